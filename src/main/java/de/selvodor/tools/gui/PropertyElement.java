package de.selvodor.tools.gui;

import java.awt.Component;

/**
 * A field of a dialog with the key of its label.
 */
public class PropertyElement
{
	private final String key;
	private final Component component;

	/**
	 * @param key the key of the label
	 * @param component the field, or null for a label alone
	 */
	public PropertyElement(final String key, final Component component)
	{
		this.key = key;
		this.component = component;
	}

	/** @return the key of the label */
	public String getKey()
	{
		return key;
	}

	/** @return the field, or null */
	public Component getComponent()
	{
		return component;
	}
}
