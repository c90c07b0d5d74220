/*
 * Projects board cells onto the screen in perspective. getVertexes builds a cube for a whole cell,
 * or a small eye cube inside it, for a given level and column. transform moves each corner into
 * camera space with a cached homogeneous matrix, and calcBoxSide divides by depth and converts the
 * result to pixels. Columns run along x, levels along y, and the view is centered on
 * CAMERA_POSITION.
 */
package de.selvodor.troff.client.logic;

import de.selvodor.tools.MathMatrix;
import de.selvodor.tools.MathVector;

public class Real3DGeometry
extends Abstract3DGeometry
{
	public static final double BORDER_THICKNESS = 0.03;
	
	public static final MathVector CAMERA_POSITION = new MathVector(new double[] {0.5, 0.5, 0.5});
	
	/**
	 * Built on the first call to getHomogenousTranslationRotationMatrix and reused after that.
	 */
	protected MathMatrix mTransRot;
	
	public static final double WIDE_ANGLE_FACTOR = 2.1;
	public static final double ZOOM = 1.3;
	
	public Real3DGeometry(int sizeInPixelX, int sizeInPixelY, int maxLevel)
	{
		super(sizeInPixelX, sizeInPixelY, maxLevel);
	}

	protected MathMatrix getHomogenousTranslationRotationMatrix()
	{
		if(null == mTransRot)
		{
			MathMatrix rotY = MathMatrix.homRot(3, 0, 1, 0.0);
			MathMatrix rotX = MathMatrix.homRot(3, 1, 2, Math.PI / 2.0);
			MathMatrix trans = MathMatrix.homTrans(CAMERA_POSITION.minus());
			
			// Vectors are multiplied on the right, so the translation by the negated camera
			// position acts first and rotX acts last.
			mTransRot = rotX.mult(rotY).mult(trans);
		}
		
		return mTransRot;
	}
	
	protected MathVector transform(MathVector vert)
	{
		MathVector homV = vert.homogenize();
		homV = getHomogenousTranslationRotationMatrix().mult(homV);
		return homV.dehomogenize();
	}
	
	// what: BOX_SIDE = whole cube, BOX_EYE1 or BOX_EYE2 = small cube shifted in opposite directions
	protected MathVector[] getVertexes(int level, int col, Side side, int what)
	{
		// The whole cube is 0.94 wide inside a unit cell centered at (col + 0.5, level + 0.5),
		// which leaves a 0.03 gap on each side. Eye cubes are 0.25 wide: on FRONT they sit 0.25
		// either side of the cell center in x, and on LEFT and RIGHT they are shifted 0.25 along
		// y. Any other side or value of what returns null.
		if(BOX_SIDE == what)
			return new Cube3D(col + 0.5, level + 0.5, 0.5, 0.94).createSide(side).getVertexes();
		else if(BOX_EYE1 == what || BOX_EYE2 == what)
		{
			double dir = (BOX_EYE1 == what) ? 1.0 : -1.0;
			
			if(Side.FRONT == side)
				return new Cube3D(col + 0.5 + dir * 0.25, level + 0.25, 2.0 / 3.0, 0.25).createSide(side).getVertexes();
			else if(Side.LEFT == side)
				return new Cube3D(col + 1.0 / 6.0, level + 0.5 + dir * 0.25, 0.75, 0.25).createSide(side).getVertexes();
			else if(Side.RIGHT == side)
				return new Cube3D(col + 1.0 - (1.0 / 6.0), level + 0.5 + dir * 0.25, 0.75, 0.25).createSide(side).getVertexes();
		}
		
		return null;
	}
	
	@Override
	protected int[][] calcBoxSide(int level, int col, Side side, int what)
	{
		MathVector[] vertexes = getVertexes(level, col, side, what);
		
		if(null == vertexes)
			return null;
		
		int[][] pos = new int[2][vertexes.length]; 
		
		for(int i = 0; i < vertexes.length; i++)
		{
			MathVector v = transform(vertexes[i]);
			// The perspective scale shrinks with depth: z = 0 gives 1.3, and z = 1 gives 1.3 /
			// 3.1, about 0.42. It stays positive only while z > -1 / 2.1.
			double factor = ZOOM / (1.0 + WIDE_ANGLE_FACTOR * v.get(2));
			
			double xCoord = v.get(0) * factor;
			double yCoord = v.get(1) * factor;
			
			pos[0][i] = (int) Math.round(xCoord * sizeInPixelX) + sizeInPixelX / 2;
			// Adds to y the rounded distance of the cell from level 0, column 0; for example,
			// level 3, column 4 adds 5 pixels.
			int off = (int)  Math.round(Math.sqrt(level * level + col * col));
			pos[1][i] = (int) Math.round(yCoord * sizeInPixelY) + sizeInPixelY / 2 + off;
		}
		
		return pos;
	}
}
