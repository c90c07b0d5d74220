/*
 * Gives the integer half-width of a circle for each row, used for row lookups by getX, plus a
 * distance helper.
 */
package de.selvodor.troff.client.logic;

public class Circle
{
	public static final int UNDEFINED = -1;

	public static final double SQRT2 = Math.sqrt(2);
	
	public static int[] halfCircle(final double size)
	{
		// A radius of 2.5 gives three rows, the ceilings of 2.5, 2.29 and 1.5, so 3, 3 and 2.
		int[] result = new int[(int) Math.ceil(size)];
		for(int i=0; i<result.length; i++)
		{
			result[i] = (int) Math.ceil(Math.sqrt(size*size - i*i));
		}
		return result;
	}

	/**
	 * Swaps the arguments so that x is not above y before choosing a shortcut.
	 */
	public static double getDistance(int x, int y)
	{
		double result;
		if(x>y)
		{
			result = getDistance(y, x);
		} else if(x==0)
		{
			result = y;
		} else if(x==y)
		{
			result = SQRT2 * Math.abs(x);
		} else
		{
			result = Math.sqrt(x*x + y*y);
		}
		return result;
	}

	private final double size;
	private final int[] xposes;
	
	public Circle(final double aSize)
	{
		if(aSize<0) throw new IllegalArgumentException("Negative circle size"); // $NON-NLS-1$
		size = aSize;
		xposes = halfCircle(aSize);
	}
	
	public double getSize()
	{
		return size;
	}
	
	public int size()
	{
		return xposes.length;
	}
	
	public int getX(int y)
	{
		final int y0 = Math.abs(y);
		
		int result = UNDEFINED;
		// Rows at or beyond size() in either direction give UNDEFINED.
		if(y0<xposes.length) result = xposes[y0];
		return result;
	}
	
}
