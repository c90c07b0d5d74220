package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;

import javax.swing.JMenu;

/**
 * A menu whose text is the text of its key in the current language.
 */
public class PedJMenu extends JMenu
{
	private static final long serialVersionUID = 1L;

	private final String key;

	PedJMenu(final String key)
	{
		this.key = key;
	}

	void updateText(final Messages messages)
	{
		setText(messages.getText(key));
	}
}
