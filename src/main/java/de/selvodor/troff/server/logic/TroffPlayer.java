package de.selvodor.troff.server.logic;

import de.selvodor.tools.MathUtil;
import de.selvodor.tools.log.Logger;

/**
 * Describes the properties of a player on a board
 * and the strategy used by that player
 */
public abstract class TroffPlayer {

	/**
	 * Same value as TURN_STRAIGHT, so an ACTION input and a straight input are the same code in
	 * actionGameInput.
	 */
	public static final int ACTION = 0;

	public static final int TURN_LEFT = -1;
	public static final int TURN_STRAIGHT = 0;
	public static final int TURN_RIGHT = 1;
    
    private static Logger logger = Logger.getRootLogger();

    /**
     * index of player
     */
    private byte idx;

    /**
     * the game this player acts on
     */
    private TroffGame game;

    /**
     * the x and y position and the actual direction for this player
     */
	private PlayerPosInfo posInfo;
	
	/**
	 * a number between -1 and 1 specifies the turn direction
	 */
	private int turnSuggestion = 0;

	/**
	 * pending action (tracing or shooting, depending on the player mode)
	 */
	private boolean actionSuggestion = false;
	
	/**
	 * the mode of this player
	 */
	private int playerMode;
	
	/**
	 * CTor
	 */
	public TroffPlayer(TroffGame game, byte idx, PlayerPosInfo newPlayerPosInfo,
			int playerMode) {
		super();
		this.game = game;
		this.idx = idx;
		this.posInfo = newPlayerPosInfo;
		this.playerMode = playerMode;
	}
	
    /**
     * Width is taken as the modulus so a step off one edge wraps to the opposite edge; newDir
     * indexes TroffGame.DIRECTIONS.
     */
    public int calculateMoveX(int xpos, int newDir) {
        return MathUtil.modulo(xpos + TroffGame.DIRECTIONS[newDir][0], game.getBoardInfo().getSize().getWidth());
    }

    public int calculateMoveY(int ypos, int newDir) {
        return MathUtil.modulo(ypos + TroffGame.DIRECTIONS[newDir][1], game.getBoardInfo().getSize().getHeight());
    }
    
	/**
	 * @return the game
	 */
	public TroffGame getGame() {
		return game;
	}

	/**
	 * @param game the game to set
	 */
	public void setGame(TroffGame game) {
		this.game = game;
	}

	/**
	 * @return the idx
	 */
	public byte getIndex() {
		return idx;
	}

	/**
	 * @param idx the idx to set
	 */
	public void setIndex(byte idx) {
		this.idx = idx;
	}

	/**
	 * @return the mode
	 */
	public int getPlayerMode() {
		return playerMode;
	}

	PlayerPosInfo getPlayerPosInfo() {
		return posInfo;		
	}
	
	public int getDirection() {
		return posInfo.getDirection();
	}

	public int getDirectionToShow() {
		return posInfo.getDirection();
	}
	
	/**
	 * get suggested turn direction
	 * @return, one of the values LEFT, STRAIGHT, RIGHT
	 */
	public int getTurnSuggestion() {
		return turnSuggestion;
	}
	
	/**
	 * Ignored while the player is dead, so a dead player keeps its last suggestion.
	 */
	protected void setTurnSuggestion(int newTurnSuggestion) {
		if (this.isAlive()) {
			this.turnSuggestion = newTurnSuggestion;
		}
	}
	
	/**
	 * @return action suggestion 
	 */
	public boolean getActionSuggestion() {
		return actionSuggestion;
	}
	
	/**
	 * @param newActionSuggestion the action suggestion to set (only while alive)
	 */
	public void setActionSuggestion(boolean newActionSuggestion) {
		if (this.isAlive()) {
			this.actionSuggestion = newActionSuggestion;
		}
	}
	
	/**
	 * UI has issued a gameAction - turns set the turn suggestion, ACTION toggles the action suggestion
	 * @param gameAction, one of the values LEFT, RIGHT or ACTION
	 */
	public void actionGameInput(int gameAction) {
		if (this.isAlive()) {
			if ((TroffPlayer.TURN_LEFT == gameAction) || (TroffPlayer.TURN_RIGHT == gameAction)) {
				setTurnSuggestion(gameAction);
			} else if (TroffPlayer.TURN_STRAIGHT == gameAction) {
				// Input 0 toggles the action instead of steering. Two presses cancel each other.
				setActionSuggestion(!actionSuggestion);
				logger.debug("Set action suggestion to " + getActionSuggestion());
			} else {
				assert false;
			}
		}
	}
	
	/**
	 * Uses the pending suggestion even when the player is dead, unlike calculateTurnRight.
	 */
	public int getSuggestedDirection() {
		return PlayerPosInfo.calculateTurnRight(posInfo.getDirection(), turnSuggestion);
	}
	
	/**
	 * calculates the direction after the given turn; if the player is dead, the current direction is kept.
	 * @return returns the new direction
	 */
	private int calculateTurnRight(int turnToDo) {
		int newDirection = posInfo.getDirection();
		if (this.isAlive()) {
			newDirection = PlayerPosInfo.calculateTurnRight(posInfo.getDirection(), turnToDo);
		}
		return newDirection;
	}

	/**
	 * turns the player either (a) in the direction calculated from the current direction and the turnToDo 
	 * @return returns the new direction
	 */
	private int turnRight(int turnToDo) {
		int newDirection = this.calculateTurnRight(turnToDo);
		posInfo.setDirection(newDirection);
		return newDirection;
	}
	
	/**
	 * @return the xpos
	 */
	public int getX() {
		return posInfo.getXPos();
	}

	/**
	 * @param xpos the xpos to set
	 */
	public void setX(int xpos) {
		posInfo.setXPos(xpos);
	}

	/**
	 * @return the ypos
	 */
	public int getY() {
		return posInfo.getYPos();
	}

	/**
	 * @param ypos the ypos to set
	 */
	public void setY(int ypos) {
		posInfo.setYPos(ypos);
	}

	/**
	 * @return the isAlive
	 */
	public boolean isAlive() {
		return posInfo.isAlive();
	}

	/**
	 * @param isAlive the isAlive to set
	 */
	public void setAlive(boolean isAlive) {
		posInfo.setAlive(isAlive);
	}

	/**
	 * Preview only. The position and direction are not changed.
	 */
	public int calculateX(int turnToDo) {
		return calculateMoveX(posInfo.getXPos(), calculateTurnRight(turnToDo));
	}

	public int calculateY(int turnToDo) {
		return calculateMoveY(posInfo.getYPos(), calculateTurnRight(turnToDo));
	}

	/**
	 * is the player shooting?
	 * @return true if player is shooting. 
	 */
	public boolean isShooting() {
		boolean isShooting = false;
		// only a hunter shoots
		if (this.isAlive() && (0 != (TroffGameProperties.MODE_INFOS[playerMode].getModeMask() & TroffGameProperties.ModeInfo.PLAYERMODEMASK_HUNTER))) {
			// Shooting consumes the suggestion, so one press gives one shot. Tracing in isTracing
			// leaves it set until toggled again.
			isShooting = getActionSuggestion();
			if (isShooting) {
				setActionSuggestion (false);
			}
		}
		return isShooting;
	}
	
	/**
	 * is the player tracing?
	 * @return true if player is tracing. 
	 */
	public boolean isTracing() {
		boolean isTracing = false;
		// only a prey traces on its action
		if (this.isAlive() && (0 != (TroffGameProperties.MODE_INFOS[playerMode].getModeMask() & TroffGameProperties.ModeInfo.PLAYERMODEMASK_PREY))) {
			isTracing = getActionSuggestion();
		}
		return isTracing;
	}

	/**
	 * move the player (if he is alive).
	 * If he is alive he will turn right in the direction to look at
	 * and may move or die.
	 * @return true if the player dies. 
	 */
	public boolean move() {
		boolean died = false;
		if (this.isAlive()) {
			// The turn is applied before the move, so the step goes in the new direction.
			int turnToDo = decideTurn();
			int newDirection = turnRight(turnToDo);

			posInfo.setDirection(newDirection);
			// Cleared after every move so a left or right input turns the player for one step
			// only.
			this.turnSuggestion = TURN_STRAIGHT;
			int newX = calculateMoveX(posInfo.getXPos(), newDirection);
			int newY = calculateMoveY(posInfo.getYPos(), newDirection); 
			boolean isLegal = game.isLegalMove(this, newX, newY);
			if (isLegal) {
				posInfo.setXYPos(newX, newY);
			} else {
				// On an illegal target the player stays at its old position and is marked dead. A
				// dead player is skipped by later calls to move.
				setAlive(false);
				died = true;
			}
		}
		return died;
	}
	
	/**
	 * Must return TURN_LEFT, TURN_STRAIGHT or TURN_RIGHT, because the result is used as a turn
	 * offset.
	 */
	public abstract int decideTurn();
}
