/*
 * Records one thing that happened during a game step as a type code with an optional board
 * position. Steps, shots, hits, deaths, trace changes and the intro are all events of this kind.
 * The three ints are written to and read from a Marshaller in a fixed order.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;

import java.io.Serializable;

public class Event implements Cloneable, Serializable, Marshallable  {

	private static final long serialVersionUID = 1L;

	public static final int UNDEFINED = -1;
	public static final int STEP = 0;
	public static final int SHOOT_FAILED = 1;
	public static final int SHOOT_SUCCEEDED = 2;
	public static final int HIT_WALL = 3;
	public static final int HIT_SOLID_WALL = 4;
	public static final int NO_HIT = 5;
	public static final int DEATH = 6;
	public static final int TRACE_ON = 7;
	public static final int TRACE_OFF = 8;
	public static final int INTRO = 9;

	private int type;

	private int xpos;

	private int ypos;
	
	public Event(int theType) {
		type = theType;
		// -1 for both coordinates marks an event that has no position.
		xpos = ypos = -1;
	}
	
	public Event(int theType, int theXPos, int theYPos) {
		type = theType;
		xpos = theXPos;
		ypos = theYPos;
	}
	
	/**
	 * Fills the new event from the stream by passing this instance to readMarshallable.
	 */
	Event (Marshaller theFrom) {
		theFrom.readMarshallable(this);
	}
 	
 	/**
 	 * Writes type, x and y in this order; demarshal must read them back in the same order.
 	 */
 	public void marshal(Marshaller theWriter) {
 		theWriter.writeInt(type);
 		theWriter.writeInt(xpos);
 		theWriter.writeInt(ypos);
    }
 	
 	public Marshallable demarshal(Marshaller theReader) {
 		type = theReader.readInt();
 		xpos = theReader.readInt();
 		ypos = theReader.readInt();
 		return this;
    }

	public int getType() {
		return type;
	}

	public int getXPos() {
		return xpos;
	}

	public int getYPos() {
		return ypos;
	}
}
