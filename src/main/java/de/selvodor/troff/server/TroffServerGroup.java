/*
 * Keeps one named round of clients and its current game, and connects the two. Clients join or
 * leave only after checks on naming, game state and player count, and each join or leave is
 * announced to the clients. Game states and player actions are passed on to every client. Pause
 * and resume are decided for the whole group: each client holds a resume wish, and the game runs
 * only while every client wants it to. Identity, hashing and ordering rest on the name alone, so
 * two groups with the same name count as equal.
 */
package de.selvodor.troff.server;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.server.logic.TroffGame;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;

import java.io.Serializable;
import java.util.LinkedList;

public class TroffServerGroup implements Comparable<TroffServerGroup>, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String DEFAULT_NAME = "New round";
	protected transient Logger logger = TroffServerThread.logger;
	protected String name;
	protected ClientSet clients = new ClientSet();
	protected transient TroffGame game;
	/**
	 * Gives the server name used as the first fill-in of join and leave messages; with the no-arg
	 * constructor it is null, and that fill-in becomes null.
	 */
	private TroffRoundsManagerImpl parent;

	public TroffServerGroup() {
		this(null, DEFAULT_NAME);
	}

	public TroffServerGroup(final TroffRoundsManagerImpl parent, final String name) {
		this.name = name;
		this.parent = parent;
	}

	public boolean contains(final TroffServerClient client) {
		return clients.contains(client);
	}

	/**
	 * Joining needs a client, a name other than DEFAULT_NAME, and either no game or one whose
	 * state is not alive. The players already present plus the client's own must not exceed the
	 * maximum. Example: with 3 players present, a client bringing 2 passes only if
	 * MAX_NUMBER_OF_PLAYERS is at least 5.
	 */
	@SuppressWarnings("nls") public boolean isAllowedToJoin(final TroffServerClient client) {
		boolean result = false;
		if (null != client && isNamed() && (null == game || !game.getGameState().isAlive())
				&& clients.getNumberOfPlayers() + client.getNumberOfPlayers() <= TroffGameProperties.MAX_NUMBER_OF_PLAYERS) {
			result = true;
		}
		return result;
	}

	@SuppressWarnings("nls") public boolean join(final TroffServerClient client) {
		boolean result = false;
		if (isAllowedToJoin(client)) {
			// add returns false for a client already in the set, so a duplicate join sends no
			// message and leaves the pause state alone.
			result = clients.add(client);
			if (result) {
				final I18NStringWithFillIns outMsg = new I18NStringWithFillIns("Game.Message.Join",
						"%0: %1 +%2", new String[] { (null == parent ? null : parent.getName()), getName(),
								client.getName() });
				receiveMessage(outMsg);
				logger.debug("Client " + client.getName() + " joined group " + getName());
				// The pause state is decided again because the new client's resume wish now
				// counts.
				pauseOrResumeGame();
			}
		}
		return result;
	}

	public void leave(final TroffServerClient client) {
		if (clients.remove(client)) {
			final I18NStringWithFillIns outMsg = new I18NStringWithFillIns("Game.Message.Leave",
					"%0: %1 -%2", new String[] { (null == parent ? null : parent.getName()), getName(),
							client.getName() });
			// The client has already been removed, so it gets the leave message separately.
			receiveMessage(outMsg);
			client.receiveMessage(outMsg);
			logger.debug("Client " + client.getName() + " has left group " + getName());
			pauseOrResumeGame();
		}
	}

	/**
	 * Fails with IllegalStateException while the group still carries DEFAULT_NAME. A new game
	 * replaces any earlier one. After the start, the game is paused or resumed at once from the
	 * clients' current wishes.
	 */
	public void startGame(final TroffGameProperties properties) {
		logger.trace("startGame()");
		if (!isNamed()) {
			throw new IllegalStateException("Round is not named");
		}
		this.game = new TroffGame(properties, this);

		for (final TroffServerClient client : getClients()) {
			client.receiveStartGame(game);
		}
		// The clients learn of the new game before its first state.
		game.start();
		pauseOrResumeGame();
	}

	/**
	 * Stores this client's wish, then decides for the whole group; returns whether the game now
	 * runs.
	 */
	public boolean pauseOrResumeGame(final TroffServerClient client, final boolean resume) {
		client.setToResume(resume);
		return pauseOrResumeGame();
	}

	protected boolean pauseOrResumeGame() {
		final TroffServerClient[] clients = getClients();
		final boolean resume;

		// The game resumes only if every client wants it to resume.
		{
			// With no clients the loop never runs, and the result stays true.
			boolean toResume = true;
			for (final TroffServerClient client : clients) {
				toResume = toResume && client.isToResume();
			}
			resume = toResume;
		}
		logger.trace("pauseOrResumeGame() to " + resume);
		if (null != game) {
			logger.trace("pauseOrResumeGame() found game, trying to pause or resume it to " + resume);
			game.pauseOrResume(resume);
			logger.trace("pauseOrResumeGame() paused or resumed game.");
		} else {
			logger.trace("pauseOrResumeGame() found no game.");
		}
		// Clients are told the decision even when there is no game.
		for (final TroffServerClient client : clients) {
			logger.trace("pauseOrResumeGame() informs client.");
			client.receivePauseOrResume(resume);
		}
		return resume;
	}

	/**
	 * The game, if there is one, gets the action first; clients receive the action even when there
	 * is no game.
	 */
	public void suggestUserGameAction(final int playerIdx, final int action) {
		final TroffGame game = getGame();
		if (null != game) {
			game.suggestUserGameAction(playerIdx, action);
		}
		for (final TroffServerClient client : getClients()) {
			client.receiveGameActionInput(playerIdx, action);
		}
	}

	public TroffGameProperties getGameProperties() {
		return null == game ? null : game.getProperties();
	}

	public void receiveMessage(final I18NStringWithFillIns i18nMessage) {
		for (final TroffServerClient client : getClients()) {
			client.receiveMessage(i18nMessage);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final TroffServerGroup other = (TroffServerGroup)obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(final TroffServerGroup o) {
		return name.compareTo(o.name);
	}

	/**
	 * Sent by a game when something changed.
	 * If the game is this group's game, its current state is passed on to all clients.
	 */
	public void update(final TroffGame game, final TroffGameState gameState) {
		logger.debug("TroffServerGroup.update " + game + " - " + gameState);
		// Updates from any game other than the current one, such as one replaced by startGame, are
		// dropped. Clients get this.game's own state, not the gameState argument.
		if (game == this.game) {
			for (final TroffServerClient client : getClients()) {
				client.receiveGameState(this.game.getGameState());
			}
		}
		logger.debug("TroffServerGroup.update " + game + " - " + gameState + " finished.");
	}

	public TroffServerClient[] getClients() {
		return clients.getClients();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A group counts as named once its name differs from DEFAULT_NAME; a null name counts as named
	 * too.
	 */
	public boolean isNamed() {
		return !DEFAULT_NAME.equals(name);
	}

	public TroffGame getGame() {
		return game;
	}

	/**
	 * Guards the client list with its own lock: every method is synchronized, so concurrent joins,
	 * leaves and reads do not interleave.
	 */
	private static class ClientSet implements Serializable {
		private LinkedList<TroffServerClient> clients = new LinkedList<TroffServerClient>();

		private synchronized boolean add(TroffServerClient client) {
			boolean result = false;
			if (!clients.contains(client)) {
				result = clients.add(client);
			}
			return result;
		}

		private synchronized boolean remove(TroffServerClient client) {
			boolean result = false;
			// Loops until no copy is left, so a client listed more than once is removed
			// completely; returns true if at least one copy was removed.
			while (clients.remove(client)) {
				result = true;
			}
			return result;
		}

		private synchronized int getNumberOfPlayers() {
			int result = 0;
			for (TroffServerClient c : clients) {
				result += c.getNumberOfPlayers();
			}
			return result;
		}

		private synchronized boolean contains(TroffServerClient client) {
			return clients.contains(client);
		}

		/**
		 * Callers iterate this array rather than the list, so they hold no lock while they send to
		 * clients.
		 */
		private synchronized TroffServerClient[] getClients() {
			return clients.toArray(TroffRoundsManagerImpl.CLIENT_ARRAY_TEMPLATE);
		}
	}
}
