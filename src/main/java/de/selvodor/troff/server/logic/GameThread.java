/*
 * Drives a TroffGame on its own thread. threadStep runs one game step and ends the thread as soon
 * as the game state reports the game no longer alive. The pause between steps comes from the game,
 * whose first getSleepDelay call also ends the intro.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.FinishableThread;
import de.selvodor.troff.server.TroffServerThread;

public class GameThread extends FinishableThread {

	protected TroffGame game;
	
	public GameThread(TroffGame game) {
		super("GameThread");
		setLogger(TroffServerThread.logger);
		this.game = game;
	}

	public void onRunStart() {
		this.logger.debug("Started.");
	}
	
	public long getSleepDelay() {
		return this.game.getSleepDelay();
	}
	
	public void threadStep() {
		this.logger.trace("step.");
		this.game.execStep();
		if (!game.getGameState().isAlive()) {
			this.terminate();
		}
	}
	
	public void onRunEnd() {
		this.logger.debug("Stopped.");
	}
	
}
