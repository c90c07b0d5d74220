package de.selvodor.tools.gui;

import de.selvodor.tools.ResourceFinder;

/**
 * An action with an on/off state, shown as a check box menu item.
 */
public class CheckBoxMenuItemAction extends PedAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param defaultIsOn the state at start
	 * @param key the key of its text
	 * @param window the window that performs it
	 * @param folder the resource folder of its icon; no icons are shipped
	 */
	public CheckBoxMenuItemAction(final boolean defaultIsOn, final String key, final ApplicationMainWindow window,
			final ResourceFinder.Folder folder)
	{
		super(key, window, folder, false);
		setOn(defaultIsOn);
	}

	/** @return the state */
	public boolean isOn()
	{
		return Boolean.TRUE.equals(getValue(SELECTED_KEY));
	}

	/** @param isOn the new state */
	public void setOn(final boolean isOn)
	{
		putValue(SELECTED_KEY, isOn);
	}
}
