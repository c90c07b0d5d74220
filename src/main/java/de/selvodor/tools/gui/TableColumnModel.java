package de.selvodor.tools.gui;

/**
 * A column of a {@link TableModel}: the key of its heading, the class of its values and its
 * width.
 */
public class TableColumnModel
{
	private final String key;
	private final Class<?> columnClass;
	private final int width;

	/**
	 * @param key the key of the heading
	 * @param columnClass the class of the values
	 * @param width the width in units that {@link TableTools#adjustColumns} scales
	 */
	public TableColumnModel(final String key, final Class<?> columnClass, final int width)
	{
		this.key = key;
		this.columnClass = columnClass;
		this.width = width;
	}

	/** @return the key of the heading */
	public String getKey()
	{
		return key;
	}

	/** @return the class of the values */
	public Class<?> getColumnClass()
	{
		return columnClass;
	}

	/** @return the width in units */
	public int getWidth()
	{
		return width;
	}
}
