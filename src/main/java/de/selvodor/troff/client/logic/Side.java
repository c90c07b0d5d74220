/*
 * The declaration order fixes the rows of Cube3D.SIDE_VERTEX_INDEXES through ordinal().
 */
package de.selvodor.troff.client.logic;

public enum Side
{
	FRONT, BACK, LEFT, RIGHT, TOP, BOTTOM;
}
