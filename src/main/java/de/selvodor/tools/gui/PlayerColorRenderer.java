/*
 * Fills the combo box with one item for each colour that PlayerColor.all() returns, in that order,
 * each labelled with the text of the colour's key and carrying the colour as its Idable. A custom
 * list renderer adds a small swatch icon before each item's text.
 */
package de.selvodor.tools.gui;

import de.selvodor.tools.LocalizedString;
import de.selvodor.tools.Messages;
import de.selvodor.tools.PlayerColor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A combo box of the registered player colours, each shown with a swatch of its colour.
 */
public class PlayerColorRenderer extends TableCellComboBoxRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param messages the texts of the colours' names
	 */
	public PlayerColorRenderer(final Messages messages)
	{
		for (final PlayerColor color : PlayerColor.all())
		{
			addItem(new TableCellComboBoxItem(new LocalizedString(messages, color.getKey()), color));
		}
		setRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus)
			{
				final JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Other values, such as null when nothing is selected, keep the plain label with
				// no swatch.
				if (value instanceof TableCellComboBoxItem)
				{
					// The cast holds because the constructor adds only items whose Idable is a
					// PlayerColor.
					label.setIcon(new Swatch((PlayerColor)((TableCellComboBoxItem)value).getIdable()));
				}
				return label;
			}
		});
	}

	private static class Swatch implements Icon
	{
		private final PlayerColor color;

		Swatch(final PlayerColor color)
		{
			this.color = color;
		}

		@Override
		public void paintIcon(final Component component, final Graphics g, final int x, final int y)
		{
			g.setColor(color.getColor());
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			g.setColor(color.getDarkColor());
			// drawRect with width w covers w+1 pixels, so 12 - 1 keeps the outline inside the
			// filled 12 by 12 square.
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		@Override
		public int getIconWidth()
		{
			return 12;
		}

		@Override
		public int getIconHeight()
		{
			return 12;
		}
	}
}
