package de.selvodor.tools.gui;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a row number, centred.
 */
public class TableRowNumberRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/** A centred renderer. */
	public TableRowNumberRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
