/*
 * Tests the joining rules of TroffServerGroup and the login handling of TroffRoundsManagerImpl.
 * Each test uses server-side Connectors on one shared Environment that already carry a login
 * request. Groups admit players by count: a client with 3 and one with 4 fit, a further 2 do not,
 * a further 1 does, and then no more. An unnamed group refuses any join and cannot start a game,
 * and a named one refuses joins once its game runs. The rounds manager accepts a repeated login on
 * the same connector but refuses the same name from another connector, and answers game-state
 * requests only after a join and a start.
 */
package de.selvodor.troff.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selvodor.troff.middleware.Connector;
import de.selvodor.troff.middleware.Environment;
import de.selvodor.troff.middleware.Message;
import de.selvodor.troff.server.logic.TroffGameProperties;

import org.junit.jupiter.api.Test;

/**
 * Who may join a group, and logging in on the server.
 */
class TroffServerGroupTest
{
	/**
	 * All connectors made in one test share this Environment.
	 */
	private final Environment environment = new Environment();

	/** A server-side connector on which a client with the name and player count has logged in. */
	private Connector loggedIn(final String name, final int players) throws Exception
	{
		final Connector connector = new Connector(environment, null, null, Connector.SERVER_SIDE, null);
		// The login request is sent on the connector itself, and the helpers treat the connector
		// as logged in from then on. It is never connected.
		connector.send(Message.createLoginReq(name, (byte) players));
		return connector;
	}

	private TroffServerClient client(final String name, final int players) throws Exception
	{
		return new TroffServerClient(loggedIn(name, players));
	}

	@Test
	void groupTakesAtMostEightPlayers() throws Exception
	{
		final TroffServerGroup group = new TroffServerGroup(null, "arena");
		// The count so far is 3.
		assertTrue(group.join(client("a", 3)));
		// 3 + 4 gives 7.
		assertTrue(group.join(client("b", 4)));
		// A client with 2 players would make 9, so it is refused, and isAllowedToJoin checks this
		// without joining.
		assertFalse(group.isAllowedToJoin(client("c", 2)));
		// A client with 1 player gives exactly 8, which is still allowed.
		assertTrue(group.join(client("d", 1)));
		// One more player would make 9.
		assertFalse(group.join(client("e", 1)));
	}

	@Test
	void runningGameAndUnnamedRoundRefuseJoining() throws Exception
	{
		final TroffServerGroup unnamed = new TroffServerGroup();
		assertFalse(unnamed.join(client("a", 1)));
		// Starting a game in an unnamed group throws instead of returning.
		assertThrows(IllegalStateException.class, () -> unnamed.startGame(new TroffGameProperties()));

		final TroffServerGroup group = new TroffServerGroup(null, "arena");
		assertTrue(group.join(client("a", 1)));
		group.startGame(new TroffGameProperties());
		// The try/finally makes pauseOrResume(false) run on the started game whether or not the
		// join assertion holds.
		try
		{
			assertFalse(group.join(client("b", 1)));
		}
		finally
		{
			group.getGame().pauseOrResume(false);
		}
	}

	@Test
	void sameNameLogsInAgainOnlyOnItsOwnConnector() throws Exception
	{
		final TroffRoundsManagerImpl manager = new TroffRoundsManagerImpl();
		final Connector first = loggedIn("ann", 1);
		final Message login = Message.createLoginReq("ann", (byte) 1);
		assertTrue(manager.handleMessage(first, login).wasSuccess());
		// A second login under the same name on the same connector still succeeds.
		assertTrue(manager.handleMessage(first, login).wasSuccess());
		// The same name from another connector is refused, and the client count stays at 1.
		assertFalse(manager.handleMessage(loggedIn("ann", 1), login).wasSuccess());
		assertEquals(1, manager.getAllClients().length);
	}

	@Test
	void gameStateIsAnsweredOnlyInAGroupWithAGame() throws Exception
	{
		final TroffRoundsManagerImpl manager = new TroffRoundsManagerImpl();
		final Connector bea = loggedIn("bea", 1);
		manager.handleMessage(bea, Message.createLoginReq("bea", (byte) 1));
		// Before joining any group, the game-state request gets no answer at all.
		assertNull(manager.handleMessage(bea, Message.createGameStateReq()));
		manager.handleMessage(bea, Message.createJoinReq("arena"));
		// A group without a started game still gives no answer.
		assertNull(manager.handleMessage(bea, Message.createGameStateReq()));
		manager.handleMessage(bea, Message.createStartGameReq(new TroffGameProperties()));
		assertNotNull(manager.handleMessage(bea, Message.createGameStateReq()).getGameState());
	}
}
