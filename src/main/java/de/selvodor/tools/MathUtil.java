package de.selvodor.tools;

import java.util.Random;

/**
 * Small integer helpers.
 */
public class MathUtil
{
	private static final Random RANDOM = new Random();

	/**
	 * @param value the value
	 * @param divisor a positive divisor
	 * @return value modulo divisor, never negative: modulo(-1, 4) is 3
	 */
	public static int modulo(final int value, final int divisor)
	{
		return Math.floorMod(value, divisor);
	}

	/**
	 * @param value the value
	 * @param min the lowest result
	 * @param max the highest result
	 * @return value moved into [min, max]
	 */
	public static int bound(final int value, final int min, final int max)
	{
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * @param value the value
	 * @param min the lowest result
	 * @param max the highest result
	 * @return value moved into [min, max]
	 */
	public static long bound(final long value, final long min, final long max)
	{
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * @param weights a non-negative weight per index, at least one of them positive
	 * @return an index, chosen with a probability proportional to its weight
	 */
	public static int randomDistributed(final int[] weights)
	{
		int total = 0;
		for (final int weight : weights)
		{
			total += weight;
		}
		int pick = RANDOM.nextInt(total);
		int index = 0;
		while (pick >= weights[index])
		{
			pick -= weights[index];
			++index;
		}
		return index;
	}
}
