/*
 * Immutable key made of a distance, a column, a cube side and a part selector, with equality
 * comparing all four fields.
 */
package de.selvodor.troff.client.logic;

public class CubeSideKey
{
	public final int dist;
	public final int xpos;
	public final Side side;
	public final int what;
	
	public CubeSideKey(int dist, int xpos, Side side, int what)
	{
		this.dist = dist;
		this.xpos = xpos;
		this.side = side;
		this.what = what;
	}
	
	public boolean equals(Object o)
	{
		if(o instanceof CubeSideKey)
		{
			CubeSideKey sk = (CubeSideKey) o;
			return this.dist == sk.dist && this.xpos == sk.xpos && this.side == sk.side &&
				this.what == sk.what;
		}
		
		return false;
	}

	public int hashCode()
	{
		// Depends only on the fields that equals compares, so equal keys get equal hash codes.
		return (xpos << 10) & (dist << 5) & (side.ordinal() << 2) & what;
	}
	
	/**
	 * what must be a valid index into Abstract3DGeometry.CUBE_NAMES, or building the string
	 * throws.
	 */
	public String toString()
	{
		return getClass().getSimpleName() + "(dist=" + dist + ";xpos=" + xpos + ";side=" + side.name() + 
			";what=" + Abstract3DGeometry.CUBE_NAMES[what] + ")";
	}
}
