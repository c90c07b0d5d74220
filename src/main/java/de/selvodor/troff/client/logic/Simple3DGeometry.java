/*
 * Draws board cells with a simple perspective. Each level gets a precomputed top, height and cell
 * width that halve from one level to the next, columns sit side by side around the horizontal
 * center, and a level's back edge is the next level's front. getX and getY return corner pixels
 * using the same 0 to 7 numbering as Cube3D's CORNER_* constants. calcBoxSide joins four corners
 * into a face, and the four-argument version shrinks that face into an eye with
 * linearTransformTrapez.
 */
package de.selvodor.troff.client.logic;

public class Simple3DGeometry extends Abstract3DGeometry
{
	/**
	 * Pixels by which each cell edge is pulled inward, leaving a 2-pixel gap between neighboring
	 * cells.
	 */
	protected static final int BORDER_THICKNESS = 1;
	/**
	 * The smallest bottom edge (ypos + yh) over all levels.
	 */
	protected final int horizonY;
	/**
	 * Indexed per level from 0 to maxLevel - 1: top pixel row, band height and cell width.
	 */
	protected final int[] ypos, yh, xw;

	protected static final double LAIDBACK = 0.7;

	public Simple3DGeometry(int sizeInPixelX, int sizeInPixelY, int maxLevel)
	{
		super(sizeInPixelX, sizeInPixelY, maxLevel);

		// Starts at 2^0.3, about 1.231, and halves per level. With sizeInPixelY = 400, level 0
		// gets ypos = -46 - 12 = -58 and yh = 492, and level 1 gets ypos = 77 - 8 = 69 and yh =
		// 246.
		double factor = Math.pow(2.0, 1.0 - LAIDBACK);
		int hy = sizeInPixelY;
		ypos = new int[maxLevel];
		yh = new int[maxLevel]; // height of one level
		xw = new int[maxLevel]; // width of one level

		for(int i = 0; i < maxLevel; i++)
		{
			// (3 - i) * sizeInPixelY / 100 uses integer division; it subtracts from ypos for
			// levels below 3, does nothing at level 3 and adds for later levels.
			ypos[i] = (int) Math.round((sizeInPixelY / 2.0) * (1.0 - factor)) - (3 - i) * sizeInPixelY / 100;
			yh[i] = (int) Math.round(sizeInPixelY * factor);
			xw[i] = (int) Math.round(sizeInPixelX * factor * 1.2);

			hy = Math.min(hy, ypos[i] + yh[i]);
			factor /= 2.0;
		}

		horizonY = hy;
	}

	/**
	 * Column 0 is centered on the screen, and each column steps one level width, so negative
	 * columns lie to the left.
	 */
	protected int calcLeftX(int level, int col)
	{
		return (sizeInPixelX / 2) - (xw[level] / 2) + (col * xw[level]);
	}
	
	/**
	 * Bit 1 (value 2) picks the right edge and bit 2 (value 4) the next level, so level + 1 must
	 * be below maxLevel for what 4 to 7; any value outside 0 to 7 throws.
	 */
	public int getX(int level, int col, int what)
	{
		int x;
		
		switch(what)
		{
			case 0: case 1:
				x = calcLeftX(level, col) + BORDER_THICKNESS; break;
			case 2: case 3:
				x = calcLeftX(level, col + 1) - BORDER_THICKNESS; break;
			case 4: case 5:
				x = calcLeftX(level + 1, col) + BORDER_THICKNESS; break;
			case 6: case 7:
				x = calcLeftX(level + 1, col + 1) - BORDER_THICKNESS; break;
			default: throw new IllegalArgumentException();
		}
		
		return x;
	}
	
	/**
	 * Bit 0 (value 1) picks the bottom of the level band and bit 2 (value 4) the next level; each
	 * edge is moved inward by BORDER_THICKNESS.
	 */
	public int getY(int level, int col, int what)
	{
		int y;
		
		switch(what)
		{
			case 0: case 2:
				y = ypos[level] + BORDER_THICKNESS; break;
			case 1: case 3:
				y = ypos[level] + yh[level] - BORDER_THICKNESS; break;
			case 4: case 6:
				y = ypos[level + 1] + BORDER_THICKNESS; break;
			case 5: case 7:
				y = ypos[level + 1] + yh[level + 1] - BORDER_THICKNESS; break;
			default: throw new IllegalArgumentException();
		}
		
		return y;
	}

	/**
	 * Returns {left, top, width, height} of the front face, inset by the border on all four edges.
	 */
	public int[] calcBoxFront(int level, int col)
	{
		int left = calcLeftX(level, col) + BORDER_THICKNESS;
		int top = ypos[level] + BORDER_THICKNESS;
		int w = xw[level] - BORDER_THICKNESS * 2;
		int h = yh[level] - BORDER_THICKNESS * 2;

		return new int[]
		{left, top, w, h};
	}

	/**
	 * pos[0] holds the four x values and pos[1] the four y values, walking around the face; BACK
	 * leaves all eight entries at 0.
	 */
	protected int[][] calcBoxSide(int level, int col, Side side)
	{
		int[][] pos = new int[2][4];

		switch(side)
		{
		case TOP:
			pos[0][0] = getX(level, col, 0); pos[1][0] = getY(level, col, 0);
			pos[0][1] = getX(level, col, 4); pos[1][1] = getY(level, col, 4);
			pos[0][2] = getX(level, col, 6); pos[1][2] = getY(level, col, 6);
			pos[0][3] = getX(level, col, 2); pos[1][3] = getY(level, col, 2);
			break;

		case BOTTOM:
			pos[0][0] = getX(level, col, 1); pos[1][0] = getY(level, col, 1);
			pos[0][1] = getX(level, col, 5); pos[1][1] = getY(level, col, 5);
			pos[0][2] = getX(level, col, 7); pos[1][2] = getY(level, col, 7);
			pos[0][3] = getX(level, col, 3); pos[1][3] = getY(level, col, 3);
			break;

		case FRONT:
			pos[0][0] = getX(level, col, 0); pos[1][0] = getY(level, col, 0);
			pos[0][1] = getX(level, col, 2); pos[1][1] = getY(level, col, 2);
			pos[0][2] = getX(level, col, 3); pos[1][2] = getY(level, col, 3);
			pos[0][3] = getX(level, col, 1); pos[1][3] = getY(level, col, 1);
			break;

		case BACK:
			// is not visible
			break;

		case LEFT:
			pos[0][0] = getX(level, col, 0); pos[1][0] = getY(level, col, 0);
			pos[0][1] = getX(level, col, 4); pos[1][1] = getY(level, col, 4);
			pos[0][2] = getX(level, col, 5); pos[1][2] = getY(level, col, 5);
			pos[0][3] = getX(level, col, 1); pos[1][3] = getY(level, col, 1);
			break;

		case RIGHT:
			pos[0][0] = getX(level, col, 2); pos[1][0] = getY(level, col, 2);
			pos[0][1] = getX(level, col, 6); pos[1][1] = getY(level, col, 6);
			pos[0][2] = getX(level, col, 7); pos[1][2] = getY(level, col, 7);
			pos[0][3] = getX(level, col, 3); pos[1][3] = getY(level, col, 3);
			break;

		// Reached only by a Side constant that has no case here.
		default:
			throw new IllegalArgumentException("side was " + side);
		}

		return pos;
	}

	// what: BOX_SIDE = whole cube, BOX_EYE1 or BOX_EYE2 = small cube shifted in opposite directions
	@Override
	protected int[][] calcBoxSide(int level, int col, Side side, int what)
	{
		int[][] pos = calcBoxSide(level, col, side);

		if(BOX_SIDE == what)
			return pos;

		if(BOX_EYE1 != what && BOX_EYE2 != what)
			throw new IllegalArgumentException("what was " + what);

		// The x range starts at 0.625 of the face width for BOX_EYE1 and at 0.125 for BOX_EYE2,
		// each 0.25 wide; y covers 0.125 to 0.375 of the height.
		return linearTransformTrapez(pos, 0.5 + ((BOX_EYE1 == what) ? 1.0 : -1.0) * 0.25 - 0.125, 0.125, 0.25, 0.25);
	}

	/**
	 * Maps value into the sub-range that starts at fraction start with width fraction end. For 100
	 * to 200 with start 0.625 and end 0.25, the value 200 becomes 100 + round(25 + 62.5) = 188.
	 */
	public static int linearTransform(int value, int oldStart, int oldEnd, double start, double end)
	{
		return oldStart + (int) Math.round(((value - oldStart) * end) + ((oldEnd - oldStart) * start));
	}
	
	/**
	 * Uses the min and max of oldVals as the old range; newVals needs at least oldVals.length
	 * slots, and empty input writes nothing.
	 */
	public static void linearTransform(int[] newVals, int[] oldVals, double start, double end)
	{
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		
		for(int p : oldVals)
		{
			min = Math.min(min, p);
			max = Math.max(max, p);
		}

		for(int i = 0; i < oldVals.length; i++)
			newVals[i] = linearTransform(oldVals[i],  min, max, start, end);
	}

	/**
	 * Returns null unless pos holds exactly two rows of four coordinates.
	 */
	public static int[][] linearTransformTrapez(int[][] pos, double startx, double starty, double endx, double endy)
	{
		if(null == pos || null == pos[0])
			return null;

		if(2 != pos.length || 4 != pos[0].length || 4 != pos[1].length)
			return null;
		
		int[][] newPos = new int[pos.length][pos[0].length];
		linearTransform(newPos[0], pos[0], startx, endx);
		linearTransform(newPos[1], pos[1], starty, endy);
		return newPos;
	}
}
