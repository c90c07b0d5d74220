/*
 * Starts a standalone server and two windows, alice and bob, which connect to it over TCP under
 * those names and join group arena before any test. connect sets the server model as the server
 * dialog's OK does. It then hands over a group model with no selected row, so the new group name
 * is the group joined. The tests check the server status, a game shared by the group, messages to
 * the group, and that choosing another server logs out over the old connection and closes it.
 */
package de.selvodor.troff.client.gui;

import static de.selvodor.troff.client.gui.TroffWindows.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.selvodor.tools.Marshaller;
import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.middleware.GroupInfo;
import de.selvodor.troff.middleware.Message;
import de.selvodor.troff.middleware.ServerInfo;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.server.logic.TroffGameProperties;

import java.awt.event.KeyEvent;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Two clients playing through a standalone server over TCP, in one group.
 */
class NetworkPlayTest
{
	private static TroffMainWindow alice;
	private static TroffMainWindow bob;
	private static int port;

	/** Connects the window to the server as the server dialog's OK does, then joins the group. */
	private static void connect(final TroffMainWindow window, final int port, final String name, final String groupName)
			throws Exception
	{
		window.updateServerModel(new ServerSelectionModel(false, 0, "", ServerSelectionModel.HostType.PORT_EXTERNAL_OWN,
				"localhost", port, name, 1));
		// The status lists no groups; with row -1 selected, the new group name decides the group
		// joined.
		final ServerInfo none = new ServerInfo("Server", null, null);
		final GroupSelectionModel group = new GroupSelectionModel(none, "Group", "Players");
		group.setNewGroupName(groupName);
		group.setSelectedRow(-1);
		window.updateGroupModel(group);
	}

	@BeforeAll
	static void startServerAndClients() throws Exception
	{
		port = TroffWindows.startServer();
		alice = TroffWindows.start();
		bob = TroffWindows.start();
		connect(alice, port, "alice", "arena");
		connect(bob, port, "bob", "arena");
	}

	@Test
	void serverStatusListsTheGroupWithBothClients()
	{
		final ClientThread client = bob.getClientThread();
		// Logs in again as bob before asking for the status.
		client.requestLogin("bob", (byte) 1);
		client.requestServerStatus();
		await("the server status", 5000, () -> null != client.getServerStatus());
		final ServerInfo info = client.getServerStatus();
		assertEquals("Server", info.getName());
		assertEquals("arena", info.getGroupOfClient());
		// Group arena must list both clients as its players.
		final GroupInfo arena = info.getGroups().stream().filter(g -> "arena".equals(g.getName())).findFirst().get();
		assertEquals(2, arena.getNumberOfPlayers());
	}

	@Test
	void newGameOfOneClientRunsInBothAndKeysOfEitherSteer()
	{
		final TroffGameProperties props = new TroffGameProperties();
		props.setBoardIndex(2);
		props.setNumberOfPlayers(1);
		props.setSpeedIndex(5);
		alice.getClientThread().requestStartGame(props);
		// Alice's game must step in both windows, since both are in arena.
		for (final TroffMainWindow window : new TroffMainWindow[] { alice, bob })
			await("the game in both windows", 10000, () -> null != window.getClientThread().getGameState()
					&& window.getClientThread().getGameState().getStep() > 0);
		final int direction = alice.getClientThread().getGameState().getBoardInfo().getPlayerPosInfo(0).getDirection();
		// Bob's S turns player 0 right, so alice must see (d + 1) % 4, for example 3 becomes 0.
		bob.keyPressed(new KeyEvent(bob, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_S,
				KeyEvent.CHAR_UNDEFINED));
		await("bob's turn in alice's window", 5000, () -> alice.getClientThread().getGameState().getBoardInfo()
				.getPlayerPosInfo(0).getDirection() == (direction + 1) % 4);
	}

	@Test
	void selectingAnotherServerLogsOutAndClosesTheOldConnection() throws Exception
	{
		final TroffMainWindow dave = TroffWindows.start();
		connect(dave, port, "dave", "red");
		// A bare listening socket plays the other server; dave's client connects to it and the
		// test reads what it sends.
		try (ServerSocket other = new ServerSocket(0))
		{
			connect(dave, other.getLocalPort(), "dave", "blue");
			final ClientThread previous = dave.getClientThread();
			try (Socket old = other.accept())
			{
				old.setSoTimeout(10000);
				// Switching back must log out and close the old connection; readAllBytes returns
				// only at close, within the 10000 ms timeout.
				connect(dave, port, "dave", "blue");
				final byte[] sent = old.getInputStream().readAllBytes();
				assertFalse(previous.isAlive());
				// The bytes are read as messages until they run out, and the last one must be a
				// LOGOUT request.
				final Marshaller reader = new Marshaller();
				reader.writeFixedLengthBytesArray(sent, sent.length);
				Message last = null;
				try
				{
					while (true)
						last = (Message) reader.readMarshallable(Message.createMessageFactory());
				}
				catch (Marshaller.UnexpectedEOFException end)
				{
				}
				assertEquals(Message.getMsgType(Message.LOGOUT, Message.REQUEST), last.getMsgType());
			}
		}
		final ClientThread client = dave.getClientThread();
		client.requestServerStatus();
		// Dave must be in blue, and group red, which he left, must no longer be listed.
		await("dave back under his name, in blue", 5000, () -> null != client.getServerStatus()
				&& "blue".equals(client.getServerStatus().getGroupOfClient())
				&& client.getServerStatus().getGroups().stream().noneMatch(group -> "red".equals(group.getName())));
	}

	@Test
	void messageReachesEveryMemberOfTheGroup()
	{
		// A message from alice must reach every member of arena, headed "Server alice:".
		alice.getClientThread().requestSendMessage("hi all");
		for (final TroffMainWindow window : new TroffMainWindow[] { alice, bob })
		{
			final JTextPane status = TroffWindows.find(window.getContentPane(), JTextPane.class).get(0);
			await("the message", 5000, () -> status.getText().contains("Server alice: hi all"));
		}
	}
}
