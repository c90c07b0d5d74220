package de.selvodor.tools.gui;

import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * The base of an application: reads its {@code name=value} arguments, creates its texts and
 * its main window, and shows that window. The application subclass names its resource path,
 * its texts and its window.
 */
public abstract class ApplicationOrApplet implements ApplicationEnvironment
{
	/**
	 * A program argument {@code name=value}; an absent one has the empty value.
	 */
	public static class Parameter
	{
		private final String value;

		private Parameter(final String value)
		{
			this.value = value;
		}

		/** @return the value, never null */
		public String getValue()
		{
			return value;
		}
	}

	private final Map<String, String> parameters = new HashMap<String, String>();
	private Messages messages;

	/**
	 * Runs before the application object is built: installs the platform's look and feel, which
	 * must happen before any Swing component exists.
	 */
	protected static void applicationPreCreate()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			System.err.println("Look and feel not set: " + e);
		}
	}

	/**
	 * Reads the arguments, creates the texts and the main window, and shows it.
	 * @param application the application
	 * @param args the program arguments, each {@code name=value}
	 */
	protected static void applicationPostCreate(final ApplicationOrApplet application, final String[] args)
	{
		for (final String arg : args)
		{
			final int equals = arg.indexOf('=');
			if (0 < equals)
			{
				application.parameters.put(arg.substring(0, equals), arg.substring(equals + 1));
			}
		}
		application.messages = application.createMessages();
		final Frame frame = application.createFrame();
		frame.setVisible(true);
	}

	/**
	 * @param name the parameter's name
	 * @return the parameter, never null
	 */
	public Parameter findParameter(final String name)
	{
		return new Parameter(parameters.getOrDefault(name, ""));
	}

	/** @return true where the argument {@code silent=true} was given */
	@Override
	public boolean isSilent()
	{
		return Boolean.parseBoolean(findParameter("silent").getValue());
	}

	@Override
	public ResourceFinder resources()
	{
		return new ResourceFinder(getPathToResources());
	}

	@Override
	public Messages getMessages()
	{
		return messages;
	}

	/** @return the slash-separated path of the application's resources */
	protected abstract String getPathToResources();

	/** @return the application's texts */
	protected abstract Messages createMessages();

	/** @return the main window */
	protected abstract Frame createFrame();
}
