package de.selvodor.tools.gui;

import de.selvodor.tools.Idable;
import de.selvodor.tools.LocalizedString;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A combo box of {@link TableCellComboBoxItem}s that renders a table cell by selecting the item
 * whose id is the cell's value.
 */
public class TableCellComboBoxRenderer extends JComboBox<TableCellComboBoxRenderer.TableCellComboBoxItem>
		implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * An item: its text and the thing it stands for.
	 */
	public static class TableCellComboBoxItem
	{
		private final LocalizedString text;
		private final Idable idable;

		/**
		 * @param text the text shown
		 * @param idable the thing it stands for
		 */
		public TableCellComboBoxItem(final LocalizedString text, final Idable idable)
		{
			this.text = text;
			this.idable = idable;
		}

		/** @return the thing it stands for */
		public Idable getIdable()
		{
			return idable;
		}

		@Override
		public String toString()
		{
			return text.toString();
		}
	}

	/**
	 * @param value an Integer, an Idable or a {@link TableCellComboBoxItem}
	 * @return the id it stands for
	 */
	public static int getIdxOf(final Object value)
	{
		if (value instanceof TableCellComboBoxItem)
		{
			return ((TableCellComboBoxItem)value).getIdable().getId();
		}
		if (value instanceof Idable)
		{
			return ((Idable)value).getId();
		}
		return ((Integer)value).intValue();
	}

	/**
	 * Selects the item whose thing has the id of the value.
	 * @param value an Integer, an Idable or an item
	 */
	public void selectItemOf(final Object value)
	{
		final int id = getIdxOf(value);
		for (int i = 0; i < getItemCount(); ++i)
		{
			if (getItemAt(i).getIdable().getId() == id)
			{
				setSelectedIndex(i);
			}
		}
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column)
	{
		selectItemOf(value);
		return this;
	}
}
