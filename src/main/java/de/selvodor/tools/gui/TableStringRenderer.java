package de.selvodor.tools.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a text cell as plain text.
 */
public class TableStringRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
}
