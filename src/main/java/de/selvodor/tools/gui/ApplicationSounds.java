package de.selvodor.tools.gui;

import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.log.Logger;
import de.selvodor.tools.sound.SoundClip;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * The sounds of an application, made or read from its resources and found by a key.
 */
public abstract class ApplicationSounds
{
	private final ResourceFinder resourceFinder;

	/**
	 * @param resourceFinder the application's resources
	 */
	public ApplicationSounds(final ResourceFinder resourceFinder)
	{
		this.resourceFinder = resourceFinder;
	}

	/**
	 * @param key the sound's key
	 * @return the sound, or null where there is none
	 */
	public abstract SoundClip findSound(Object key);

	/** Makes the sounds. */
	public abstract void init();

	/**
	 * @param key the sound's key
	 * @return the sound's audio, or null
	 */
	public abstract AudioInputStream createSound(Object key);

	/**
	 * @param fileName a sound file among the application's resources
	 * @return its audio, or null where it is missing or unreadable
	 */
	protected AudioInputStream read(final String fileName)
	{
		final InputStream in = resourceFinder.open(fileName);
		if (null != in)
		{
			try
			{
				return AudioSystem.getAudioInputStream(new BufferedInputStream(in));
			}
			catch (UnsupportedAudioFileException | IOException e)
			{
				Logger.getRootLogger().error("Cannot read sound " + fileName, e);
			}
		}
		else
		{
			Logger.getRootLogger().error("Missing sound " + fileName);
		}
		return null;
	}
}
