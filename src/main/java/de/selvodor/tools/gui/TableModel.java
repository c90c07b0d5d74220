package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.log.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose columns are described by {@link TableColumnModel}s, with headings in the
 * current language.
 */
public abstract class TableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	/** The logger of the model. */
	protected final Logger logger = Logger.getRootLogger();

	private final Messages messages;

	/**
	 * @param messages the texts of the headings
	 */
	public TableModel(final Messages messages)
	{
		this.messages = messages;
	}

	/** @return the columns */
	public abstract TableColumnModel[] getColumns();

	@Override
	public int getColumnCount()
	{
		return getColumns().length;
	}

	@Override
	public String getColumnName(final int column)
	{
		return messages.getText(getColumns()[column].getKey());
	}

	@Override
	public Class<?> getColumnClass(final int column)
	{
		return getColumns()[column].getColumnClass();
	}
}
