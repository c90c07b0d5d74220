/*
 * Holds a player's board position, heading and alive flag, keeping the heading normalized to an
 * index into TroffGame.DIRECTIONS. All four fields are marshalled. TroffGame compares a player's
 * copy against the board's copy after every move, using equals. equals compares position and
 * heading but not the alive flag.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;
import de.selvodor.tools.MathUtil;

import java.io.Serializable;

public class PlayerPosInfo implements Cloneable, Serializable, Marshallable {

	private static final long serialVersionUID = 1L;

	private int xpos;
	
	private int ypos;
	
	private int direction;
	
	private boolean isAlive = true;

	/**
	 * Reduces any direction modulo the four DIRECTIONS entries, so for example 5 becomes 1 (EAST).
	 */
	public static int normDirection(int theDir) {
		return MathUtil.modulo(theDir, TroffGame.DIRECTIONS.length);
	}
	
	/**
	 * Adds a turn offset to a heading; for example, WEST (3) plus 1 gives 4, which normalizes to 0
	 * (NORTH).
	 */
	public static int calculateTurnRight(int theCurrentDir, int theTurnRight) {
		return normDirection(theCurrentDir + theTurnRight);
	}	
	
	public PlayerPosInfo (int x, int y, int dir) {
		setAll(x, y, dir);
	}
	
	/**
	 * copyFrom does not touch isAlive, so the copy keeps the field initializer's value of true.
	 */
	public PlayerPosInfo (PlayerPosInfo theFrom) {
		copyFrom(theFrom);
	}
	
	public PlayerPosInfo (Marshaller theFrom) {
		theFrom.readMarshallable(this);
	}
	
	public PlayerPosInfo clone() {
		return new PlayerPosInfo(this);
	}
	
	/**
	 * Combines heading, x and y; isAlive is left out, matching equals.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + direction;
		result = prime * result + xpos;
		result = prime * result + ypos;
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final PlayerPosInfo other = (PlayerPosInfo) obj;
		if (direction != other.direction)
			return false;
		if (xpos != other.xpos)
			return false;
		if (ypos != other.ypos)
			return false;
		return true;
	}
 	
 	/**
 	 * Writes x, y, direction and isAlive in exactly the order demarshal reads them.
 	 */
 	public void marshal(Marshaller theWriter) {
 		theWriter.writeInt(xpos);
 		theWriter.writeInt(ypos);
 		theWriter.writeInt(direction);
 		theWriter.writeBoolean(isAlive);
    }
 	
 	/**
 	 * The direction read here is stored as is, without normalization.
 	 */
 	public Marshallable demarshal(Marshaller theReader) {
 		xpos = theReader.readInt();
 		ypos = theReader.readInt();
 		direction = theReader.readInt();
 		isAlive = theReader.readBoolean();
 		return this;
    }

	public void setAll(int xpos, int ypos, int direction) {
		this.xpos = xpos;
		this.ypos = ypos;
		this.direction = normDirection(direction);
	}

	/**
	 * Copies position and heading only; this object's alive flag is kept.
	 */
	public void copyFrom(PlayerPosInfo theFrom) {
		this.xpos = theFrom.xpos;
		this.ypos = theFrom.ypos;
		this.direction = theFrom.direction;
	}

	public int getXPos() {
		return this.xpos;
	}

	public void setXPos(int theXpos) {
		this.xpos = theXpos;
	}

	public int getYPos() {
		return this.ypos;
	}

	public void setYPos(int theYpos) {
		this.ypos = theYpos;
	}

	public void setXYPos(int theXpos, int theYpos) {
		this.xpos = theXpos;
		this.ypos = theYpos;
	}

	public int getDirection() {
		return this.direction;
	}

	public void setDirection(int dir) {
		this.direction = normDirection(dir);
	}

	public boolean isAlive() {
		return isAlive;
	}

	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

}
