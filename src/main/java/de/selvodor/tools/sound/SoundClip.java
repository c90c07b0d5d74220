package de.selvodor.tools.sound;

import de.selvodor.tools.log.Logger;

import java.io.IOException;
import java.util.ArrayDeque;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * A sound held in memory, so that it can be played again and again.
 */
public class SoundClip
{
	/**
	 * Plays clips, at most a given number at once: a new one stops the oldest.
	 */
	public static class RingBuffer
	{
		private final int maxCount;
		private final ArrayDeque<Clip> playing = new ArrayDeque<Clip>();

		/**
		 * @param maxCount how many clips may play at once
		 */
		public RingBuffer(final int maxCount)
		{
			this.maxCount = maxCount;
		}

		/**
		 * Plays the clip; a null clip plays nothing. Where the machine has no audio line,
		 * this logs and goes on.
		 * @param clip the clip
		 * @param info what the clip is for, for the log
		 */
		public synchronized void play(final SoundClip clip, final String info)
		{
			if (null == clip)
			{
				return;
			}
			playing.removeIf(line -> {
				final boolean finished = !line.isRunning() && line.getFramePosition() > 0;
				if (finished)
				{
					line.close();
				}
				return finished;
			});
			if (playing.size() >= maxCount)
			{
				playing.poll().close();
			}
			try
			{
				final Clip line = AudioSystem.getClip();
				line.open(clip.format, clip.data, 0, clip.data.length);
				line.start();
				playing.add(line);
			}
			catch (Exception e)
			{
				LOGGER.debug("Cannot play " + info + ": " + e);
			}
		}
	}

	private static final Logger LOGGER = Logger.getRootLogger();

	private final AudioFormat format;
	private byte[] data = new byte[0];

	/**
	 * Reads the whole stream.
	 * @param audioInputStream the audio
	 */
	public SoundClip(final AudioInputStream audioInputStream)
	{
		format = audioInputStream.getFormat();
		try
		{
			data = audioInputStream.readAllBytes();
		}
		catch (IOException e)
		{
			LOGGER.error("Cannot read sound", e);
		}
	}
}
