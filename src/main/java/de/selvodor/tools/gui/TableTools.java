package de.selvodor.tools.gui;

import de.selvodor.tools.ResourceFinder;

import javax.swing.JTable;

/**
 * Helpers for tables.
 */
public class TableTools
{
	/**
	 * Sets each column's preferred width to its {@link TableColumnModel} width times a factor.
	 * @param table a table with a {@link TableModel}
	 * @param pixelsPerUnit the factor
	 * @param resourceFinder the application's resources; the widths need none
	 */
	public static void adjustColumns(final JTable table, final int pixelsPerUnit, final ResourceFinder resourceFinder)
	{
		final TableColumnModel[] columns = ((TableModel)table.getModel()).getColumns();
		for (int i = 0; i < columns.length; ++i)
		{
			table.getColumnModel().getColumn(i).setPreferredWidth(columns[i].getWidth() * pixelsPerUnit);
		}
	}
}
