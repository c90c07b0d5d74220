package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell with the combo box of a {@link TableCellComboBoxRenderer}; choosing an
 * item ends the edit, and the cell's new value is the chosen item's Idable.
 */
public class TableCellComboBoxEditor extends AbstractCellEditor implements TableCellEditor, ItemListener
{
	private static final long serialVersionUID = 1L;

	/** The texts of the items. */
	protected final Messages messages;
	/** The combo box of the current edit. */
	protected TableCellComboBoxRenderer comboBox;

	/**
	 * @param messages the texts of the items
	 */
	public TableCellComboBoxEditor(final Messages messages)
	{
		this.messages = messages;
	}

	/** @return a combo box with the items to choose from; this one has none */
	protected TableCellComboBoxRenderer createRenderer()
	{
		return new TableCellComboBoxRenderer();
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
			final int row, final int column)
	{
		comboBox = createRenderer();
		comboBox.selectItemOf(value);
		comboBox.addItemListener(this);
		return comboBox;
	}

	@Override
	public Object getCellEditorValue()
	{
		return ((TableCellComboBoxRenderer.TableCellComboBoxItem)comboBox.getSelectedItem()).getIdable();
	}

	@Override
	public void itemStateChanged(final ItemEvent event)
	{
		if (ItemEvent.SELECTED == event.getStateChange())
		{
			stopCellEditing();
		}
	}
}
