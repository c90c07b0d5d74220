package de.selvodor.tools;

import java.util.Arrays;

/**
 * An immutable vector of doubles.
 */
public class MathVector
{
	private final double[] values;

	/**
	 * @param values the coordinates; the array is copied
	 */
	public MathVector(final double[] values)
	{
		this.values = values.clone();
	}

	/**
	 * @param index the coordinate's index
	 * @return the coordinate
	 */
	public double get(final int index)
	{
		return values[index];
	}

	/** @return the number of coordinates */
	public int size()
	{
		return values.length;
	}

	/** @return the negated vector */
	public MathVector minus()
	{
		final double[] result = new double[values.length];
		for (int i = 0; i < values.length; ++i)
		{
			result[i] = -values[i];
		}
		return new MathVector(result);
	}

	/** @return this vector with a last coordinate 1 appended */
	public MathVector homogenize()
	{
		final double[] result = Arrays.copyOf(values, values.length + 1);
		result[values.length] = 1.0;
		return new MathVector(result);
	}

	/** @return the coordinates but the last, each divided by the last */
	public MathVector dehomogenize()
	{
		final double w = values[values.length - 1];
		final double[] result = new double[values.length - 1];
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = values[i] / w;
		}
		return new MathVector(result);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return (obj instanceof MathVector) && Arrays.equals(values, ((MathVector)obj).values);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(values);
	}
}
