/*
 * Tests the wire format by marshalling each Message kind, reading it back through the message
 * factory and marshalling it again; the two byte arrays must match. A few fields are also checked
 * after the trip. A game state, made by running one step of a real game, feeds both the round trip
 * and a test on a pair of Connectors in which a long message is read in pieces. Another test
 * checks that a rounds manager forgets its last game state when a new game starts.
 */
package de.selvodor.troff.middleware;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.Marshaller;
import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.server.TroffServerGroup;
import de.selvodor.troff.server.logic.TroffGame;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Messages on the wire: each kind survives a round trip, and a message read in pieces arrives
 * whole.
 */
class MessageTest
{
	private static byte[] marshal(final Message message)
	{
		final Marshaller writer = new Marshaller();
		writer.writeMarshallable(message);
		// pack returns the bytes as they would go onto the wire.
		return writer.pack();
	}

	private static Message roundTrip(final Message message)
	{
		final byte[] bytes = marshal(message);
		final Marshaller reader = new Marshaller();
		// The bytes are loaded into a fresh Marshaller with their exact length, so the read starts
		// from the same stream a receiver would get.
		reader.writeFixedLengthBytesArray(bytes, bytes.length);
		// The factory chooses the concrete message kind from the bytes, so the caller needs no
		// type knowledge.
		return (Message) reader.readMarshallable(Message.createMessageFactory());
	}

	private static TroffGameState gameState()
	{
		final TroffGameProperties props = new TroffGameProperties();
		props.setBoardIndex(1);
		final TroffGame game = new TroffGame(props, new TroffServerGroup(null, "test"));
		// getSleepDelay is called before the first step, the same order the game tests use. One
		// execStep then leaves a state worth carrying.
		game.getSleepDelay();
		game.execStep();
		return game.getGameState();
	}

	@Test
	void everyKindSurvivesARoundTrip()
	{
		// The single client counts 2 players, which the status check below expects back as the
		// server's player count.
		final ArrayList<ClientInfo> clients = new ArrayList<ClientInfo>(Arrays.asList(new ClientInfo("ann", "local", (byte) 2)));
		final ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>(Arrays.asList(new GroupInfo("default", clients),
				new GroupInfo("arena", null)));
		final ServerInfo serverInfo = new ServerInfo("Server", groups, "default");
		final TroffGameProperties props = new TroffGameProperties();
		props.setPlayerName(3, "Zed");
		// The positions in this array matter: 9 is the status answer, 10 the messages answer, 11
		// the start-game request and 18 the chat text.
		final Message[] messages = {
			Message.createLoginReq("ann", (byte) 2), Message.createLoginRes("ann", (byte) 2, true),
			Message.createLogoutReq(), Message.createLogoutRes(serverInfo), Message.createJoinReq("arena"),
			Message.createJoinRes("arena", false), Message.createLeaveReq(), Message.createLeaveRes(),
			Message.createServerStatusReq(), Message.createServerStatusRes(serverInfo),
			Message.createMessagesRes(new I18NStringWithFillIns[] {
				new I18NStringWithFillIns("Game.Message.Login", null, new String[] { "Server", null }), null }),
			Message.createStartGameReq(props), Message.createStartGameRes(props), Message.createPauseResumeReq(true),
			Message.createPauseResumeRes(false), Message.createGameStateRes(gameState()),
			Message.createGameActionReq(3, -1), Message.createGameActionRes(3, 1), Message.createSendMessageReq("hi ä"),
		};
		for (final Message message : messages)
			assertArrayEquals(marshal(message), marshal(roundTrip(message)), message.toString());
		final Message status = roundTrip(messages[9]);
		// One client with 2 players gives 2.
		assertEquals(2, status.getServerInfo().getNumberOfPlayers());
		assertEquals("default", status.getServerInfo().getGroupOfClient());
		// The null entry must come back as null rather than as an empty string.
		assertNull(roundTrip(messages[10]).getGroupMessages()[1]);
		assertEquals("Zed", roundTrip(messages[11]).getProperties().getPlayerName(3));
		assertEquals("hi ä", roundTrip(messages[18]).getText());
	}

	@Test
	void startOfANewGameDropsTheOldGamesState() throws Exception
	{
		final ClientThread client = new ClientThread(null, new Environment(), new ServerSelectionModel());
		final TroffRoundsManager manager = new TroffRoundsManager(client, null, 0, null);
		manager.updateStateForReceivingMessage(Message.createGameStateRes(gameState()));
		// The start-game answer follows a received game state, and the manager must then report no
		// last state.
		manager.updateStateForReceivingMessage(Message.createStartGameRes(new TroffGameProperties()));
		assertNull(manager.getLastReceivedGameState());
	}

	@Test
	void messageReadInPiecesArrivesWhole() throws Exception
	{
		final Environment environment = new Environment();
		// Both connectors share one Environment. The test relies on what the client side sends
		// being read by the server side after both connect.
		final Connector client = new Connector(environment, null, null, Connector.CLIENT_SIDE, null);
		final Connector server = new Connector(environment, null, null, Connector.SERVER_SIDE, null);
		client.connect();
		server.connect();
		final Message sent = Message.createGameStateRes(gameState());
		// The message is made longer than 512 bytes so that, as the loop below checks, it cannot
		// arrive whole in one call.
		assertTrue(marshal(sent).length > 2 * 256);
		client.send(sent);
		int incomplete = 0;
		Message received = null;
		while (null == received)
		{
			// receive returns null while the message is still incomplete; each such call is
			// counted.
			received = server.receive();
			if (null == received)
				++incomplete;
		}
		assertTrue(incomplete >= 2);
		assertArrayEquals(marshal(sent), marshal(received));
		// Nothing may remain after the whole message is taken.
		assertNull(server.receive());
		client.send(Message.createLoginReq("ann", (byte) 1));
		assertNotNull(server.receiveWaiting(1000));
		// Reading the login request sets the name that the server-side connector reports.
		assertEquals("ann", server.getClientName());
	}
}
