/*
 * Picks a computer player's turn at random among the turns whose target field the game's
 * isLegalMove reports as free. If no such turn exists, it goes straight instead.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.MathUtil;
import de.selvodor.tools.log.Logger;

public class ComputerPlayerRandom extends TroffPlayer {

	private static Logger logger = Logger.getRootLogger();

	public ComputerPlayerRandom(TroffGame theGame, byte theIndex, PlayerPosInfo thePos, int theMode) {
		super(theGame, theIndex, thePos, theMode);
	}

	@Override
	public int decideTurn() {
		int y;
		int x;
		int turn;
		int[] availableMoves = new int[3];
		int _retVal;
		boolean canMove = false;
		for (turn = TURN_LEFT; turn <= TURN_RIGHT; ++turn) {
			x = calculateX(turn);
			y = calculateY(turn);
			if (getGame().isLegalMove(this, x, y)) {
				// Marks the turn as available at index turn + 1. The decrement after the random
				// pick undoes this shift.
				availableMoves[turn + 1] = 1;
				canMove = true;
				logger.trace("Player " + getIndex() + " could turn " + turn + " to (" + x + ", " + y + ").");
			}
		}
		if (canMove) {
			_retVal = MathUtil.randomDistributed(availableMoves);
			_retVal--;
			logger.trace("Player " + getIndex() + " will turn " + _retVal);
		} else {
			// When no turn reaches a free field, straight is returned rather than a random pick.
			_retVal = TURN_STRAIGHT;
		}
		return _retVal;
	}
}
