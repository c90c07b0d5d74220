/*
 * Holds a board's width and height in fields, compares them by value, and writes them to a
 * Marshaller as two big-endian ints, width first; demarshal reads them back in that order into
 * this object.
 */
package de.selvodor.tools;

import java.io.Serializable;

/**
 * Width and height of a board in fields.
 */
public class PlayfieldDimension implements Marshallable, Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private int width;
	private int height;

	/**
	 * @param width the width
	 * @param height the height
	 */
	public PlayfieldDimension(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	/** @return the width */
	public int getWidth()
	{
		return width;
	}

	/** @return the height */
	public int getHeight()
	{
		return height;
	}

	@Override
	public PlayfieldDimension clone()
	{
		return new PlayfieldDimension(width, height);
	}

	@Override
	public boolean equals(final Object obj)
	{
		return (obj instanceof PlayfieldDimension) && ((PlayfieldDimension)obj).width == width
				&& ((PlayfieldDimension)obj).height == height;
	}

	@Override
	public int hashCode()
	{
		// Equal dimensions give equal hashes, as equals needs; a 10 by 8 board gives 31 * 10 + 8 =
		// 318.
		return 31 * width + height;
	}

	@Override
	public void marshal(final Marshaller marshaller)
	{
		marshaller.writeInt(width);
		marshaller.writeInt(height);
	}

	@Override
	public Marshallable demarshal(final Marshaller marshaller)
	{
		// The reads must keep marshal's order of width, then height.
		width = marshaller.readInt();
		height = marshaller.readInt();
		return this;
	}
}
