package de.selvodor.troff.server.logic;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;
import de.selvodor.tools.MathUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Representation of a game state
 */
public class TroffGameState implements Cloneable, Serializable, Marshallable  {

	/**
	 * Bump only when the Serializable form changes; marshal/demarshal keep their own field order
	 * and do not use this.
	 */
	private static final long   serialVersionUID = 1L;
	
	/**
	 * step of this state
	 */
	protected int step;
	
	/**
	 * is game alive?
	 */
	protected boolean isAlive;
	
	/**
	 * boardinfo
	 */
	protected BoardInfo boardInfo;
	
	/**
	 * player states included
	 */
	protected TroffPlayerState[] playerState;
	
	/**
	 * Null until set; marshal writes a count of -1 for null and 0 for an empty list, so the two
	 * cases survive a round trip.
	 */
	protected ArrayList<Event> events;
	
	/**
	 * CTor
	 * @param nrOfPlayers
	 */
	public TroffGameState(int nrOfPlayers) {
		super();
		
		step = 0;
		// The array length fixes how many players the state holds; the constructor that reads from
		// a Marshaller takes the count from the stream instead.
		playerState = new TroffPlayerState[nrOfPlayers];
		for (int i = 0; i < playerState.length; i++) {
			playerState[i] = new TroffPlayerState();
		}
		isAlive = true;
	}
	/**
	 * CTor
	 * @param marshaller
	 */
	public TroffGameState(Marshaller marshaller) {
		super();
		marshaller.readMarshallable(this);
	}
	
	/**
	 * @return returns the step
	 */
	public int getStep() {
		return step;
	}
	
	/**
	 * increment the step
	 */
	public void incStep() {
		step++;
	}
	
	/**
	 * @return the boardInfo
	 */
	public BoardInfo getBoardInfo() {
		return boardInfo;
	}
	
	/**
	 * @param boardInfo the boardInfo to set
	 */
	public void setBoardInfo(BoardInfo boardInfo) {
		this.boardInfo = boardInfo;
	}
	
	/**
	 * @return the events
	 */
	public ArrayList<Event> getEvents() {
		return events;
	}
	
	/**
	 * setter
	 * @param events
	 */
	public void setEvents(ArrayList<Event> events) {
		this.events = events;
	}
	
	/**
	 * setter - set the last shot of playerIndex to the current step
	 * @param playerIdx
	 */
	public void setLastShot(int playerIdx) {
		playerState[playerIdx].setLastShot(getStep());
	}

	/**
	 * getter - calculate next shot in x steps
	 * @param playerIdx
	 * @return, a value in the range [0,10]
	 */
	public int nextShotIn(int playerIdx) {
		// Ten steps must pass between shots. Example: lastShot 5 at step 8 gives 5 + 10 - 8 = 7.
		// At step 20 it gives -5, which is bounded to 0. A fresh state at step 0 gives 10.
		return MathUtil.bound(playerState[playerIdx].getLastShot() + TroffGameProperties.SHOOTING_FREQUENCY - getStep(), 0,
				TroffGameProperties.SHOOTING_FREQUENCY);
	}

	/**
	 * setter
	 * @param playerIdx
	 * @param isTracing
	 */
	public void setTracing(int playerIdx, boolean isTracing) {
		playerState[playerIdx].setTracing(isTracing);
	}
	
	/**
	 * getter
	 * @param playerIdx
	 * @return
	 */
	public boolean isTracing(int playerIdx) {
		return playerState[playerIdx].isTracing();
	}
	
	/**
	 * setter
	 * @param isAlive the isAlive to set
	 */
	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}
	
	/**
	 * @return the isAlive
	 */
	public boolean isAlive() {
		return isAlive;
	}
	
	@Override
	public void marshal(Marshaller marshaller) {
		// The write order here must match the read order in demarshal exactly. The player count is
		// written before the states and the event count before the events.
		marshaller.writeInt(step);
		marshaller.writeBoolean(isAlive);
		marshaller.writeMarshallable(boardInfo);
		marshaller.writeInt(this.playerState.length);
		for (TroffPlayerState state : this.playerState) {
			marshaller.writeMarshallable(state);
		}
		if (null == events) {
			marshaller.writeInt(-1);
		} else {
			marshaller.writeInt(events.size());
			for (Event event : events) {
				marshaller.writeMarshallable(event);
			}
		}
	}

	@Override
	public Marshallable demarshal(Marshaller marshaller) {
		this.step = marshaller.readInt();
		this.isAlive = marshaller.readBoolean();
		this.boardInfo = (BoardInfo) marshaller.readMarshallable(new BoardInfo());
		int nrOfPlayers = marshaller.readInt();
		ArrayList<TroffPlayerState> states = new ArrayList<TroffPlayerState>();
		for (int i = 0; i < nrOfPlayers; i++) {
			states.add(new TroffPlayerState(marshaller));
		} 
		this.playerState = states.toArray(new TroffPlayerState[states.size()]);
		// -1 restores a null list; any other count builds a new list, so an empty list stays
		// empty.
		int size = marshaller.readInt();
		if (-1 == size) {
			events = null;
		} else {
			events = new ArrayList<Event>();
			for (int i = 0; i < size; i++) {
				Event event = new Event(marshaller);
				events.add(event);
			}
		}
		
		return this;
	}
	
}
