package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box whose items show the text of their toString() taken as a key.
 * @param <T> the type of the items
 */
public class JIconComboBox<T> extends JComboBox<T>
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param messages the texts
	 * @param items the items
	 */
	public JIconComboBox(final Messages messages, final T[] items)
	{
		super(items);
		setRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus)
			{
				return super.getListCellRendererComponent(list, messages.getText(String.valueOf(value)), index,
						isSelected, cellHasFocus);
			}
		});
	}
}
