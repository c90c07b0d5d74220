package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;

/**
 * Edits a player's colour with a {@link PlayerColorRenderer}.
 */
public class PlayerColorEditor extends TableCellComboBoxEditor
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param messages the texts of the colours' names
	 */
	public PlayerColorEditor(final Messages messages)
	{
		super(messages);
	}

	@Override
	protected TableCellComboBoxRenderer createRenderer()
	{
		return new PlayerColorRenderer(messages);
	}
}
