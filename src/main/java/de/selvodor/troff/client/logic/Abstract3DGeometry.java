/*
 * Provides shared geometry for drawing cubes in perspective. A subclass supplies calcBoxSide,
 * which returns the polygon for one side or eye of a box. getBoxSide checks each request, returns
 * null for distances out of range and memoizes each polygon per key. A horizon circle built from
 * the half size sets how far away boxes can be drawn.
 */
package de.selvodor.troff.client.logic;

import java.util.HashMap;

public abstract class Abstract3DGeometry
{
	public static final int X = 0;
	public static final int Y = 1;
	
	public static final int BOX_SIDE = 0;
	public static final int BOX_EYE1 = 1;
	public static final int BOX_EYE2 = 2;
	public static final int[] BOX_EYES = new int[] { BOX_EYE1, BOX_EYE2 };
	public static final String[] CUBE_NAMES = new String[] { "side", "eye1", "eye2" };
	
	public static final double EYE_SIZE = 0.25;
	public static final double EYE_CENTER_OFF_CUBE_CENTER_IN_HEIGHT = 1/6d;
	public static final double EYE_CENTER_OFF_CUBE_CENTER_IN_WIDTH = 0.25;

	/**
	 * Formats a polygon whose first row holds the x values and second row the y values, for
	 * example Polygon((1,2)(3,4)).
	 */
	public static String toString(int[][] points)
	{
		if(null==points) return null;
		StringBuffer buffer = new StringBuffer("Polygon(");
		for(int i=0; i<points[X].length; i++)
		{
			buffer.append("(");
			buffer.append(points[X][i]);
			buffer.append(",");
			buffer.append(points[Y][i]);
			buffer.append(")");
		}
		buffer.append(")");
		return buffer.toString();
	}
	
	public final int sizeInPixelX;
	public final int sizeInPixelY;
	
	protected final Circle horizonCircle;
	
	/**
	 * Memo of computed polygons; it grows with each new key and is never cleared.
	 */
	private HashMap<CubeSideKey, int[][]> map = new HashMap<CubeSideKey, int[][]>();

	public Abstract3DGeometry(int sizeInPixelX, int sizeInPixelY, final int halfHorizonCircleSize)
	{
		this.sizeInPixelX  = sizeInPixelX  ;
		this.sizeInPixelY  = sizeInPixelY  ;
		
		horizonCircle = new Circle(halfHorizonCircleSize);
	}
	
	public Circle getHorizonCircle()
	{
		return horizonCircle;
	}

	protected abstract int[][] calcBoxSide(final int dist, final int xpos, final Side what, final int eye);

	public int[][] getBoxSide(CubeSideKey key)
	{
		if(
			   key.side != Side.BACK
			&& key.side != Side.FRONT
			&& key.side != Side.LEFT
			&& key.side != Side.RIGHT
			&& key.side != Side.TOP
			&& key.side != Side.BOTTOM
		)
		{
			throw new IllegalArgumentException("side was " + key.side);
		}
		if(!(key.what == BOX_SIDE || key.what == BOX_EYE1 || key.what == BOX_EYE2))
		{
			throw new IllegalArgumentException("what was " + key.what);
		}
		// Distances past the horizon give null without calling calcBoxSide. With a
		// horizonCircle.size() of 5, a front side is drawn for dist 0 to 4 and every other side
		// only for 0 to 3.
		if(
			   (0 > key.dist)
			   || (Side.FRONT == key.side && !(key.dist < horizonCircle.size()))
			   || (Side.FRONT != key.side && !(key.dist < (horizonCircle.size() - 1)))
		)
		{
			return null;
		}
		
		int[][] result = map.get(key);
		if(null==result)
		{
			// A cached polygon is reused only for keys that are equal under CubeSideKey's own
			// equals and hashCode.
			result = calcBoxSide(key.dist, key.xpos, key.side, key.what);
			map.put(key, result);
		}
		return result;
	}

	public int[][] getBoxSide(final int dist, final int xpos, final Side what, final int eye)
	{
		return getBoxSide(new CubeSideKey(dist, xpos, what, eye));
	}
		
	public int[][] getPlayerCeiling()
	{
		return getBoxSide(0, 0, Side.TOP, BOX_SIDE);
	}

	public int[][] getPlayerFloor()
	{
		return getBoxSide(0, 0, Side.BOTTOM, BOX_SIDE);
	}
	
}
