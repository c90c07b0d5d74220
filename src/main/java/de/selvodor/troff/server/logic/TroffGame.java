/*
 * Runs one game: builds the board state and players from properties, then advances all players
 * once per tick on a GameThread. Shots and deaths are turned into Event lists, and each resulting
 * TroffGameState is pushed to the server group. While the intro runs, execStep only sends the
 * state; the first getSleepDelay call ends the intro. pauseOrResume starts and stops the thread.
 * The game counts as alive while more than one player lives, or, with a single player, while that
 * player lives.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.log.Logger;
import de.selvodor.troff.middleware.TroffRoundsManager;
import de.selvodor.troff.server.TroffServerGroup;

import java.util.ArrayList;

public class TroffGame {

	private Logger logger = Logger.getLogger(toString());
	
	public static final int NORTH = 0;

	public static final int EAST = 1;

	public static final int SOUTH = 2;

	public static final int WEST = 3;

	/**
	 * Unit x/y offsets indexed by NORTH, EAST, SOUTH and WEST; y grows southward, so NORTH is
	 * {0,-1}.
	 */
	public static final int[][] DIRECTIONS = {{0,-1}, {1,0}, {0,1}, {-1,0}};
	
	/**
	 * The properties with which the game was initialized. 
	 */
	private TroffGameProperties properties;
	
	private TroffServerGroup serverGroup;
	
	private TroffGameState gameState;
	
	private TroffPlayer[] players;
	
	private boolean isRunning;
	
	/**
	 * Starts true, so execStep only broadcasts the state until getSleepDelay ends the intro.
	 */
	private boolean isIntroRunning = true;

	private GameThread gameThread;
	
	public TroffGame() {
		this.logger.info("Game created: " + this.toString());
	}
	
	public TroffGame(TroffGameProperties props, TroffServerGroup theServerGroup) {
		this.serverGroup = theServerGroup; 
		setProperties(props);
		this.logger.info("Game created: " + this.toString());
	}

	public TroffGameProperties getProperties() {
		return properties;
	}

    /**
     * Creates a fresh TroffGameState and board, then one player per configured slot, each built on
     * the board's PlayerPosInfo for that slot. Every player type other than human becomes a random
     * computer player. The start fields are marked only after all players exist.
     */
    protected void setProperties(TroffGameProperties properties) {
        this.properties = properties;
        this.gameState = new TroffGameState(this.properties.getNumberOfPlayers());
        this.gameState.setBoardInfo(BoardFactory.createBoard(this.properties.getBoardIndex(),
                this.properties.getNumberOfPlayers()));
        this.players = new TroffPlayer[this.properties.getNumberOfPlayers()];
        BoardInfo bi = this.gameState.getBoardInfo();
        for (byte ii=0; ii<players.length; ++ii) {
            TroffPlayer player;
            switch(this.properties.getPlayerType(ii)) {
                case TroffGameProperties.PLAYERTYPE_HUMAN:
                    player = new HumanPlayer(this, ii, bi.playerPosInfos[ii], this.properties.getPlayerMode(ii));
                    break;
                case TroffGameProperties.PLAYERTYPE_RANDOM:
                default:
                    player = new ComputerPlayerRandom(this, ii, bi.playerPosInfos[ii], this.properties.getPlayerMode(ii));
                    break;
            }
            this.players[ii] = player; 
        }
        for (TroffPlayer player : this.players) {
            this.setAt(player.getX(), player.getY(), BoardInfo.playerIdx2fieldValue(player.getIndex()));
        }
    }
	
	public BoardInfo getBoardInfo() {
		return this.gameState.getBoardInfo();
	}
	
	public void setAt(int theX, int theY, byte theValue) {
		this.gameState.getBoardInfo().setAt(theX, theY, theValue);
	}
	
	public TroffPlayer getPlayer(int theIdx) {
		return this.players[theIdx];
	}	

	public TroffPlayer[] getPlayers() {
		return this.players;
	}	
	
	/**
	 * Only whether the target field is free matters; the player argument is not consulted. The
	 * offsets are used as board coordinates.
	 */
	public boolean isLegalMove(TroffPlayer thePlayer, int theXOffs, int theYOffs) {
		boolean _retVal = true;
		byte fieldValue = this.gameState.getBoardInfo().getAt(theXOffs, theYOffs);
		if (!BoardInfo.isFree(fieldValue)) {
			_retVal = false;
		}
		
		return _retVal;
	}

	/**
	 * Advances one step and returns its events, or null when the game is no longer alive. Players
	 * are handled in index order. A shooting hunter fires first, then the old head field is
	 * cleared unless the player leaves a trail. Finally the player moves and its new head value is
	 * written.
	 */
	private ArrayList<Event> step() {
		ArrayList<Event> _retVal = null;
		if (isAlive()) {
			_retVal = new ArrayList<Event>();
			this.gameState.incStep();
			_retVal.add(new Event(Event.STEP));
			for (int playerIdx = 0; playerIdx < players.length; ++playerIdx) {
				TroffPlayer player = players[playerIdx];
				int currentPlayerMode = this.properties.getPlayerMode(playerIdx);
				int playerModeMask = TroffGameProperties.MODE_INFOS[currentPlayerMode].getModeMask();
				if ((0 != (playerModeMask & TroffGameProperties.ModeInfo.PLAYERMODEMASK_HUNTER)) 
					&& player.isShooting()) 
				{
					this.shoot(playerIdx, _retVal);
				}
				// The old head is cleared only for modes without the TRACE bit, and for prey only
				// while not tracing. Prey (mask 1) that is tracing keeps its trail; a plain hunter
				// (mask 4) never leaves one.
				if ((0 == (playerModeMask & TroffGameProperties.ModeInfo.PLAYERMODEMASK_TRACE)) 
					&& ((0 == (playerModeMask & TroffGameProperties.ModeInfo.PLAYERMODEMASK_PREY)) 
						|| (!player.isTracing()))) 
				{
					this.setAt(player.getX(), player.getY(), BoardInfo.FREE);					
				}
				// The death event records the position after the move.
				boolean hasDied = player.move();
				if (hasDied) {
					_retVal.add(new Event(Event.DEATH, player.getX(), player.getY()));
				}
				this.setAt(player.getX(), player.getY(), BoardInfo.playerIdx2fieldValue(player.getIndex()));
				PlayerPosInfo playerPosInfo = player.getPlayerPosInfo();
				// The player's own position record and the board's copy must still be equal after
				// the move, otherwise the step aborts with an exception.
				if (!playerPosInfo.equals(this.gameState.getBoardInfo().playerPosInfos[playerIdx])) {
					throw new IllegalStateException("Player position redundancy fail");
				}
			}
		}
		return _retVal;
	}
	
	/**
	 * Runs a step only after the intro, then copies its events, each player's tracing flag and the
	 * alive state into the shared game state. The state is sent to the server group on every call,
	 * including during the intro.
	 */
	public void execStep() {
		if (!isIntroRunning) {
			 ArrayList<Event> events = this.step();
		     this.gameState.setEvents(events); 
			for (int playerIdx = 0; playerIdx < players.length; ++playerIdx) {
				this.gameState.setTracing(playerIdx, this.getPlayer(playerIdx).isTracing());
			}
			this.gameState.setAlive(this.isAlive());
		}
		this.serverGroup.update(this, this.gameState);
	}

	/**
	 * A shot succeeds only when nextShotIn returns 0 for the shooter. It then scans up to
	 * SHOOTING_DISTANCE fields ahead and acts on the first field that is not free. A live player's
	 * head kills that player and frees the field; any other non-solid field is freed as a
	 * destroyed wall; a solid wall only reports a hit.
	 */
	private void shoot(int theIdx, ArrayList<Event> theEvents) {
		if (0 == this.gameState.nextShotIn(theIdx)) {
			theEvents.add(new Event(Event.SHOOT_SUCCEEDED, this.players[theIdx].getX(), this.players[theIdx].getY()));
			this.gameState.setLastShot(theIdx);
			boolean done = false;
			BoardInfo.FieldInfo fieldInfo = new BoardInfo.FieldInfo();
			for(int dist=1; !done && (dist <= TroffGameProperties.SHOOTING_DISTANCE); ++dist) {
				// fieldInfo is reused for every distance; if the loop ends without a hit, the
				// NO_HIT event reports whatever coordinates it last held.
				byte fieldValue = this.gameState.getBoardInfo().getAtForwardPosition(theIdx, dist, 0, fieldInfo);
				if (!BoardInfo.isFree(fieldValue)) {
					done = true;
					int playerIdx = BoardInfo.fieldValue2playerIdx(fieldValue);
					// The head of an already dead player falls through to the wall branches, so it
					// is freed and reported as HIT_WALL.
					if (fieldInfo.isHead && this.players[playerIdx].isAlive()) {
						this.players[playerIdx].setAlive(false);
						this.setAt(fieldInfo.getX(), fieldInfo.getY(), BoardInfo.FREE);
						theEvents.add(new Event(Event.DEATH, fieldInfo.getX(), fieldInfo.getY()));
					} else if (BoardInfo.SOLID_WALL != fieldValue) {
						this.setAt(fieldInfo.getX(), fieldInfo.getY(), BoardInfo.FREE);
						theEvents.add(new Event(Event.HIT_WALL, fieldInfo.getX(), fieldInfo.getY()));
					} else {
						// a solid wall cannot be destroyed
						theEvents.add(new Event(Event.HIT_SOLID_WALL, fieldInfo.getX(), fieldInfo.getY()));
					}
				}
			}
			if (!done) {
				theEvents.add(new Event(Event.NO_HIT, fieldInfo.getX(), fieldInfo.getY()));
			}
		} else {
			theEvents.add(new Event(Event.SHOOT_FAILED, this.players[theIdx].getX(), this.players[theIdx].getY()));
		}
	}
	
	/**
	 * A null players array means the game was never set up. With several players at least two must
	 * live, so 3 players with 1 left ends the game.
	 */
	private boolean isAlive() {
		boolean _retVal;
		if(null == this.players) {
			_retVal = false;
		} else if (1 == this.players.length) {
			_retVal = this.players[0].isAlive();
		} else {
			int numAlive = 0;
			for (TroffPlayer player : players) {
				if (player.isAlive()) {
					++numAlive;
				}
			}
			_retVal = numAlive > 1;
		}
		return _retVal;
	}
	
	/**
	 * The index must not be negative; indexes at or past the player count are ignored.
	 */
	public void suggestUserGameAction(int theIdx, int theDirection) {
		if ((null != this.players) && (this.players.length > theIdx)) {
			this.players[theIdx].actionGameInput(theDirection);
		}
	}
			
	/**
	 * The first call during the intro ends the intro and returns INTRO_DELAY, in the same units as
	 * the SPEED_INFOS delays.
	 */
	public long getSleepDelay() {
		long _retVal;
		if (isIntroRunning) {
			isIntroRunning = false;
			_retVal = TroffRoundsManager.INTRO_DELAY;
		} else {
			// After the intro, the delay comes from the configured speed; for example, speed index
			// 2 gives 500.
			_retVal = TroffGameProperties.SPEED_INFOS[this.properties.getSpeedIndex()].getDelay();
		}
		return _retVal;
	}

	public TroffGameState getGameState() {
		return gameState;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public boolean isIntroRunning() {
		return isIntroRunning;
	}
	
	/**
	 * Setting the intro flag again makes the next run open with the intro delay and state-only
	 * broadcasts.
	 */
	public void start() {
		this.isIntroRunning = true;
		this.pauseOrResume(true);
	}
	
	/**
	 * true resumes and false pauses. The method is synchronized so that calls from different
	 * threads do not interleave their changes to gameThread and isRunning.
	 */
	public synchronized void pauseOrResume(boolean resumeOrPause) {
		if (resumeOrPause) {
			this.logger.info("pauseOrResume(" + resumeOrPause + ") - trying to resume");
			this.resumeRun();
			this.logger.info("pauseOrResume(" + resumeOrPause + ") - finished resume");
		} else {
			this.logger.info("pauseOrResume(" + resumeOrPause + ") - trying to pause");
			this.pauseRun();
			this.logger.info("pauseOrResume(" + resumeOrPause + ") - finished pause");
		}
	}
	
	/**
	 * A thread cannot be started twice, which is why pauseRun drops the reference and the next
	 * resume creates a new GameThread. If start throws IllegalThreadStateException, the reference
	 * is dropped and isRunning stays false.
	 */
	private void resumeRun() {
		if (!isRunning) {
			boolean created = false;
			if (null == this.gameThread) {
				this.gameThread = new GameThread(this);
				created = true;
			}
			try {
				if (!created) {
					this.logger.error("Starting a thread I have not created now??");
				}
				this.gameThread.start();
				this.isRunning = true;
			} catch (IllegalThreadStateException ex) {
				this.gameThread = null;
			}
		}
	}

	/**
	 * Ends the thread after its current step, then waits in join until it has ended; an interrupt
	 * could cut short a state being sent. The reference is dropped even if the wait itself is
	 * interrupted.
	 */
	private void pauseRun() {
		this.isRunning = false;
		if (null != this.gameThread) {
			this.logger.info("pauseRun() - trying to terminate");
			this.gameThread.terminate();
			try {
				this.logger.info("pauseRun() - trying to join");
				this.gameThread.join();
				this.logger.info("pauseRun() - joined");
			} catch (InterruptedException ex) {
				this.logger.error(ex.getMessage(), ex);
			}
			this.gameThread = null;
		} else {
			this.logger.info("pauseRun() - no game thread, so we are fine");
		}
	}
}
