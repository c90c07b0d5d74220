package de.selvodor.tools;

/**
 * What an application hands its main window: its settings, resources and texts.
 */
public interface ApplicationEnvironment
{
	/** @return true where the application is to start with sound off */
	boolean isSilent();

	/** @return the finder of the application's resources */
	ResourceFinder resources();

	/** @return the application's texts */
	Messages getMessages();
}
