package de.selvodor.tools.sound;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Random;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

/**
 * Makes mono waves as samples between -1 and 1, and turns them into 16-bit PCM audio.
 */
public class SoundMonoWaveCreator
{
	/** Samples per second. */
	public static final float SAMPLE_RATE = 22050f;

	private static final int PINK_ROWS = 8;

	private final Random random = new Random();

	private static double[] samples(final double secs)
	{
		return new double[(int)Math.round(secs * SAMPLE_RATE)];
	}

	/**
	 * @param secs the length in seconds
	 * @param hz the frequency
	 * @return a triangle wave of amplitude 1
	 */
	public double[] triangleWave(final double secs, final double hz)
	{
		final double[] result = samples(secs);
		for (int i = 0; i < result.length; ++i)
		{
			final double phase = (i * hz / SAMPLE_RATE) % 1.0;
			result[i] = phase < 0.5 ? 4 * phase - 1 : 3 - 4 * phase;
		}
		return result;
	}

	/**
	 * @param secs the length in seconds
	 * @param hz the frequency
	 * @return a sine wave of amplitude 1
	 */
	public double[] sinusWave(final double secs, final double hz)
	{
		final double[] result = samples(secs);
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE);
		}
		return result;
	}

	/**
	 * @param secs the length in seconds
	 * @param from the first value
	 * @param to the value reached at the end
	 * @return a straight ramp, to multiply a wave by
	 */
	public double[] envelopePartWave(final double secs, final double from, final double to)
	{
		final double[] result = samples(secs);
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = from + (to - from) * i / result.length;
		}
		return result;
	}

	/**
	 * Pink noise by summing random rows, row k renewed every 2^k samples.
	 * @param secs the length in seconds
	 * @param amplitude the largest value
	 * @return the noise
	 */
	public double[] pinkNoise(final double secs, final double amplitude)
	{
		final double[] result = samples(secs);
		final double[] rows = new double[PINK_ROWS];
		for (int i = 0; i < result.length; ++i)
		{
			final int row = Integer.numberOfTrailingZeros(i + 1);
			if (row < PINK_ROWS)
			{
				rows[row] = 2 * random.nextDouble() - 1;
			}
			double sum = 2 * random.nextDouble() - 1;
			for (final double value : rows)
			{
				sum += value;
			}
			result[i] = amplitude * sum / (PINK_ROWS + 1);
		}
		return result;
	}

	/**
	 * @param a a wave
	 * @param b another wave
	 * @return their product, as long as the shorter
	 */
	public double[] multiply(final double[] a, final double[] b)
	{
		final double[] result = new double[Math.min(a.length, b.length)];
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = a[i] * b[i];
		}
		return result;
	}

	/**
	 * @param a a wave
	 * @param b the wave that follows it
	 * @return the two one after the other
	 */
	public double[] concat(final double[] a, final double[] b)
	{
		final double[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/**
	 * @param wave samples between -1 and 1; others are clipped
	 * @return the wave as mono, 16-bit, little-endian PCM
	 */
	public AudioInputStream toAudioInputStream(final double[] wave)
	{
		final byte[] bytes = new byte[2 * wave.length];
		for (int i = 0; i < wave.length; ++i)
		{
			final int sample = (int)Math.round(32767 * Math.max(-1.0, Math.min(1.0, wave[i])));
			bytes[2 * i] = (byte)sample;
			bytes[2 * i + 1] = (byte)(sample >> 8);
		}
		final AudioFormat format = new AudioFormat(SAMPLE_RATE, 16, 1, true, false);
		return new AudioInputStream(new ByteArrayInputStream(bytes), format, wave.length);
	}
}
