/*
 * Builds an axis-aligned cube from a center and an edge length as eight corner vectors, and hands
 * out its faces as four-corner Rectangle3D objects. Corners are numbered by three bits (bottom,
 * right, back). The CORNER_* constants therefore double as indexes into the corner array and into
 * CORNER_NAMES, and SIDE_VERTEX_INDEXES maps each Side ordinal to the four corners of that face.
 * createPlanesVisibleFrom compares a camera position with the cube's extent on each axis and uses
 * createSide to return only the faces that can face it. A cube also carries a display color and
 * optional field info.
 */
package de.selvodor.troff.client.logic;

import de.selvodor.tools.MathVector;
import de.selvodor.troff.server.logic.BoardInfo;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Model of a 3D cube that provides methods to create planes, hence rectangles
 * in-space that are sides of the cube. 
 */
public class Cube3D
{
	// these skalars indicate positions, which has to be addressed by ORing them together:
	public static final int CORNER_MASK_TOP = 0;
	/**
	 * Bit 0 selects bottom, bit 1 right and bit 2 back, while top, left and front are the zero
	 * states, so ORing one mask per axis gives an index from 0 to 7; for example right|bottom|back
	 * = 2|1|4 = 7.
	 */
	public static final int CORNER_MASK_BOTTOM = 1;
	public static final int CORNER_MASK_LEFT = 0;
	public static final int CORNER_MASK_RIGHT = 2;
	public static final int CORNER_MASK_FRONT = 0;
	public static final int CORNER_MASK_BACK = 4;

	public static final int CORNER_TOP_LEFT_FRONT = CORNER_MASK_LEFT | CORNER_MASK_TOP | CORNER_MASK_FRONT;
	public static final int CORNER_TOP_LEFT_BACK = CORNER_MASK_LEFT | CORNER_MASK_TOP | CORNER_MASK_BACK;
	public static final int CORNER_TOP_RIGHT_FRONT = CORNER_MASK_RIGHT | CORNER_MASK_TOP | CORNER_MASK_FRONT;
	public static final int CORNER_TOP_RIGHT_BACK = CORNER_MASK_RIGHT | CORNER_MASK_TOP | CORNER_MASK_BACK;
	public static final int CORNER_BOTTOM_LEFT_FRONT = CORNER_MASK_LEFT | CORNER_MASK_BOTTOM | CORNER_MASK_FRONT;
	public static final int CORNER_BOTTOM_LEFT_BACK = CORNER_MASK_LEFT | CORNER_MASK_BOTTOM | CORNER_MASK_BACK;
	public static final int CORNER_BOTTOM_RIGHT_FRONT = CORNER_MASK_RIGHT | CORNER_MASK_BOTTOM | CORNER_MASK_FRONT;
	public static final int CORNER_BOTTOM_RIGHT_BACK = CORNER_MASK_RIGHT | CORNER_MASK_BOTTOM | CORNER_MASK_BACK;
	
	/**
	 * Ordered by corner index, so CORNER_NAMES[CORNER_BOTTOM_RIGHT_FRONT] is CORNER_NAMES[3],
	 * "BottomRightFront".
	 */
	public static final String[] CORNER_NAMES =
	{
		"TopLeftFront", "BottomLeftFront", "TopRightFront", "BottomRightFront",
		"TopLeftBack", "BottomLeftBack", "TopRightBack", "BottomRightBack"
	};

	
	/**
	 * One row per Side in ordinal order (FRONT, BACK, LEFT, RIGHT, TOP, BOTTOM), so reordering
	 * this table or the enum mismatches faces; each row walks around the face, so consecutive
	 * entries share an edge.
	 */
	public static final int[][] SIDE_VERTEX_INDEXES =
	{
		{CORNER_TOP_LEFT_FRONT, CORNER_TOP_RIGHT_FRONT, CORNER_BOTTOM_RIGHT_FRONT, CORNER_BOTTOM_LEFT_FRONT},
		{CORNER_TOP_LEFT_BACK, CORNER_TOP_RIGHT_BACK, CORNER_BOTTOM_RIGHT_BACK, CORNER_BOTTOM_LEFT_BACK},
		{CORNER_TOP_LEFT_FRONT, CORNER_TOP_LEFT_BACK, CORNER_BOTTOM_LEFT_BACK, CORNER_BOTTOM_LEFT_FRONT},
		{CORNER_TOP_RIGHT_FRONT, CORNER_TOP_RIGHT_BACK, CORNER_BOTTOM_RIGHT_BACK, CORNER_BOTTOM_RIGHT_FRONT},
		{CORNER_TOP_LEFT_FRONT, CORNER_TOP_LEFT_BACK, CORNER_TOP_RIGHT_BACK, CORNER_TOP_RIGHT_FRONT},
		{CORNER_BOTTOM_LEFT_FRONT, CORNER_BOTTOM_LEFT_BACK, CORNER_BOTTOM_RIGHT_BACK, CORNER_BOTTOM_RIGHT_FRONT}
	};
	
	/**
	 * A face with exactly four corner slots; the array reference is final but its entries can be
	 * replaced, and getVertexes returns that same array.
	 */
	public static class Rectangle3D
	{
		public final MathVector[] vertexes = new MathVector[4];
		
		public MathVector[] getVertexes()
		{
			return vertexes;
		}
	}
	
	/**
	 * Indexed by the CORNER_* constants, filled by the constructor and shared with every
	 * Rectangle3D made from this cube.
	 */
	private MathVector[] vertexes = new MathVector[8];
	Color color = Color.white;
	/**
	 * Stays null until setFieldInfo is called.
	 */
	BoardInfo.FieldInfo fieldInfo;
	
	/**
	 * (x, y, z) is the center, with x running left to right, y front to back and z bottom to top;
	 * with center (0.5, 0.5, 0.5) and size 0.94 the cube spans 0.03 to 0.97 on each axis.
	 */
	public Cube3D(double x, double y, double z, double size)
	{
		double s2 = size / 2.0;
		
		vertexes[CORNER_BOTTOM_LEFT_FRONT] = new MathVector(new double[] {x - s2, y - s2, z- s2});
		vertexes[CORNER_BOTTOM_RIGHT_FRONT] = new MathVector(new double[] {x + s2, y - s2, z- s2});
		vertexes[CORNER_BOTTOM_LEFT_BACK] = new MathVector(new double[] {x - s2, y + s2, z- s2});
		vertexes[CORNER_BOTTOM_RIGHT_BACK] = new MathVector(new double[] {x + s2, y + s2, z- s2});
		vertexes[CORNER_TOP_LEFT_FRONT] = new MathVector(new double[] {x - s2, y - s2, z + s2});
		vertexes[CORNER_TOP_RIGHT_FRONT] = new MathVector(new double[] {x + s2, y - s2, z + s2});
		vertexes[CORNER_TOP_LEFT_BACK] = new MathVector(new double[] {x - s2, y + s2, z + s2});
		vertexes[CORNER_TOP_RIGHT_BACK] = new MathVector(new double[] {x + s2, y + s2, z + s2});
	}

	public MathVector[] getVertexes()
	{
		return vertexes;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public BoardInfo.FieldInfo getFieldInfo()
	{
		return fieldInfo;
	}

	public void setFieldInfo(BoardInfo.FieldInfo fieldInfo)
	{
		this.fieldInfo = fieldInfo;
	}

	/**
	 * Copies references, not coordinates: the rectangle's corners are the cube's own MathVector
	 * objects, in the order of the side's row in SIDE_VERTEX_INDEXES.
	 */
	public Rectangle3D createSide(Side side)
	{
		Rectangle3D rect = new Rectangle3D();
		for(int i = 0; i < rect.vertexes.length; i++)
		{
			int index = SIDE_VERTEX_INDEXES[side.ordinal()][i];
			rect.vertexes[i] = vertexes[index];
		}
		
		return rect;
	}
	
	/**
	 * A coordinate lying exactly on a bound counts as inside and yields 0.
	 */
	private int calcBoundaryValue(double cameraCoordinate, double minValue, double maxValue)
	{
		int boundary = 0; // 0 = no decision, -1 = must be less than min-Value, 1 = must be above max-Value
		
		if(cameraCoordinate < minValue)
			boundary = -1;
		else if (cameraCoordinate > maxValue)
			boundary = 1;
		
		return boundary;
	}
	
	/**
	 * Returns all six faces when the camera is null, inside the cube or on its boundary; otherwise
	 * it returns one face per axis on which the camera lies outside, at most three, in x, y, z
	 * order. For a cube spanning 0.03 to 0.97 and a camera at (2, 0.5, -1), x gives 1 and z gives
	 * -1, so the list is RIGHT then BOTTOM.
	 */
	public ArrayList<Rectangle3D> createPlanesVisibleFrom(MathVector cameraPosition)
	{
		ArrayList<Rectangle3D> planes = new ArrayList<Rectangle3D>();
		
		if(null == cameraPosition)
		{
			for(Side side : Side.values())
				planes.add(createSide(side));
		}
		else
		{
			// These two corners are diagonally opposite, so together they give both bounds on each
			// axis; the first is a top one, so on z the second gives the minimum.
			int xSureBorder = calcBoundaryValue(cameraPosition.get(0), vertexes[CORNER_TOP_LEFT_FRONT].get(0), vertexes[CORNER_BOTTOM_RIGHT_BACK].get(0));
			int ySureBorder = calcBoundaryValue(cameraPosition.get(1), vertexes[CORNER_TOP_LEFT_FRONT].get(1), vertexes[CORNER_BOTTOM_RIGHT_BACK].get(1));
			int zSureBorder = calcBoundaryValue(cameraPosition.get(2), vertexes[CORNER_BOTTOM_RIGHT_BACK].get(2), vertexes[CORNER_TOP_LEFT_FRONT].get(2));
			
			if(0 == xSureBorder && 0 == ySureBorder && 0 == zSureBorder)
			{
				// we are inside. Can see all sides!
				for(Side side : Side.values())
					planes.add(createSide(side));
			}
			else
			{
				if(-1 == xSureBorder)
					planes.add(createSide(Side.LEFT)); // definetly visible
				if(1 == xSureBorder)
					planes.add(createSide(Side.RIGHT)); // definetly visible
				if(-1 == ySureBorder)
					planes.add(createSide(Side.FRONT)); // definetly visible
				if(1 == ySureBorder)
					planes.add(createSide(Side.BACK)); // definetly visible
				if(-1 == zSureBorder)
					planes.add(createSide(Side.BOTTOM)); // definetly visible
				if(1 == zSureBorder)
					planes.add(createSide(Side.TOP)); // definetly visible
			}
		}
		
		return planes;
	}	
}
