package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action of a main window, named by the text of its key; performing it calls the window's
 * {@link ApplicationMainWindow#pedAbstractActionPerformed(PedAction, ActionEvent)}.
 */
public class PedAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final String key;
	private final boolean visible;
	private final ApplicationMainWindow window;

	/**
	 * @param key the key of its text
	 * @param window the window that performs it
	 * @param folder the resource folder of its icon; no icons are shipped
	 * @param visible whether performing it opens a window; its text then ends in "..."
	 */
	public PedAction(final String key, final ApplicationMainWindow window, final ResourceFinder.Folder folder,
			final boolean visible)
	{
		this.key = key;
		this.visible = visible;
		this.window = window;
		window.register(this);
		updateText(window.getMessages());
	}

	void updateText(final Messages messages)
	{
		putValue(NAME, messages.getText(key) + (visible ? "..." : ""));
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		window.pedAbstractActionPerformed(this, event);
	}
}
