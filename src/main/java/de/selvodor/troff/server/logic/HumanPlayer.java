/*
 * A human player whose turn and displayed direction are the suggestions stored in the TroffPlayer
 * base, not computed here.
 */
package de.selvodor.troff.server.logic;

public class HumanPlayer extends TroffPlayer {

	public HumanPlayer(TroffGame theGame, byte theIndex, PlayerPosInfo thePos, int theMode) {
		super(theGame, theIndex, thePos, theMode);
	}

	public int decideTurn() {
		return getTurnSuggestion();
	}

	public int getDirectionToShow() {
		return getSuggestedDirection();
	}


}
