/*
 * Builds the cube scene for a board by repeating the board in a three-by-three tiling around the
 * original, so a 10 by 8 board yields 720 cubes, each colored by its field. Also orders projected
 * rectangles by their mean depth for drawing.
 */
package de.selvodor.troff.client.logic;

import de.selvodor.tools.MathVector;
import de.selvodor.troff.server.logic.BoardInfo;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

public class Board3D
{
	private ArrayList<Cube3D> cubes = new ArrayList<Cube3D>();
	
	public final static Color[] PLAYER_COLORS =
	{
		Color.red,
		Color.magenta,
		Color.green,
		Color.yellow,
		Color.cyan,
		Color.blue,
		Color.pink,
		Color.orange,
	};

	public final static Color[] WALL_COLORS =
	{
		Color.black,
		Color.black,
		Color.gray,
		Color.white,
	};
	
	/**
	 * Non-negative fields index the player colors, with a head shown orange; negative fields index
	 * the wall colors by their negation, so -3 gives white.
	 */
	public static Color fieldColor(final int field, final BoardInfo.FieldInfo info)
	{
		Color result;
		if(0 <= field)
		{
			result = PLAYER_COLORS[field];
			if(null!=info && info.isHead()) result = Color.orange;
		} else
		{
			result = WALL_COLORS[-field];
		}
		return result;
	}
	
	@SuppressWarnings("boxing")
	public Board3D(final BoardInfo info)
	{
		for(int wx = -1; wx<=1; wx++)
		{
			final int x0 = wx * info.getSize().getWidth();
			for(int wy = -1; wy<=1; wy++)
			{
				final int y0 = wy * info.getSize().getHeight();
				for(int x=0; x<info.getSize().getWidth(); x++)
				{
					for(int y=0; y<info.getSize().getHeight(); y++)
					{
						final BoardInfo.FieldInfo fi = info.calcFieldInfoAt(x, y);
						final byte field	= fi.getField();
						final Cube3D cube = new Cube3D(x0 + x + 0.5, y0 + y + 0.5, 0.5, 0.9);
						cube.setFieldInfo(fi);
						// Empty fields are dark gray, and passing null as info skips the head
						// color.
						cube.setColor(field==0 ? Color.darkGray : fieldColor(field, null));
						cubes.add(cube);
					}
				}
			}
		}
	}
	
	public ArrayList<Cube3D> getCubes()
	{
		return cubes;
	}
	
	/**
	 * Averages the projected third coordinate over the vertexes, dividing by 4 because a rectangle
	 * has four.
	 */
	public double calcZ(Cube3D.Rectangle3D r, HashMap<MathVector, MathVector> projectedCubes)
	{
		double result = 0;
		
		for(MathVector p : r.vertexes)
		{
			result += projectedCubes.get(p).get(2);
		}
		return result/4;
	}
	
	/**
	 * Sorts in place into ascending mean depth: each new item is swapped against every earlier
	 * one, which keeps the prefix sorted, at quadratic cost with depths recomputed for each
	 * comparison.
	 */
	public void sortZ(ArrayList<Cube3D.Rectangle3D> result, HashMap<MathVector, MathVector> projectedCubes)
	{
		for(int i=1; i<result.size(); i++)
		{
			for(int j=0; j<i; j++)
			{
				if(calcZ(result.get(i), projectedCubes) < calcZ(result.get(j), projectedCubes))
				{
					Cube3D.Rectangle3D temp = result.get(i);
					result.set(i, result.get(j));
					result.set(j, temp);
				}
			}
		}
	}

}
