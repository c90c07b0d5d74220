package de.selvodor.troff.client.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.selvodor.tools.MathVector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Which sides of a cube the 3D view takes as visible from a camera.
 */
class Cube3DTest
{
	/** The sides of the cube of size 2 at the origin that a camera at the point sees. */
	private static List<Side> sidesSeenFrom(final double x, final double y, final double z)
	{
		final Cube3D cube = new Cube3D(0, 0, 0, 2);
		final List<Side> result = new ArrayList<Side>();
		for (final Cube3D.Rectangle3D plane : cube.createPlanesVisibleFrom(new MathVector(new double[] { x, y, z })))
			for (final Side side : Side.values())
				if (Arrays.equals(cube.createSide(side).getVertexes(), plane.getVertexes()))
					result.add(side);
		return result;
	}

	@Test
	void cameraSeesTheSidesFacingItAndAllFromInside()
	{
		assertEquals(List.of(Side.FRONT), sidesSeenFrom(0, -5, 0));
		assertEquals(List.of(Side.BACK, Side.TOP), sidesSeenFrom(0, 5, 5));
		assertEquals(List.of(Side.values()), sidesSeenFrom(0, 0, 0));
	}
}
