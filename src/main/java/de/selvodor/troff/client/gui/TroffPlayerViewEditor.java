package de.selvodor.troff.client.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.TableCellComboBoxEditor;
import de.selvodor.tools.gui.TableCellComboBoxRenderer;

/**
 * The combo box editor for the player view.
 */
public class TroffPlayerViewEditor extends TableCellComboBoxEditor {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the editor.
	 * @param messages	Messages resource.
	 */
	public TroffPlayerViewEditor(Messages messages) {
		super(messages);
	}

	/**
	 * Creates the editor&apos;s renderer.
	 * @return The created renderer. The renderer has all supported player views.
	 */
	@Override
	protected TableCellComboBoxRenderer createRenderer() {
		// The renderer gets the same messages resource this editor was built with.
		return new TroffPlayerViewRenderer(this.messages);
	}
}
