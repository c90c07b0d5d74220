package de.selvodor.troff.client.gui;

import static de.selvodor.troff.client.gui.TroffWindows.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.middleware.GroupInfo;
import de.selvodor.troff.middleware.ServerInfo;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.server.logic.TroffGameProperties;

import java.awt.event.KeyEvent;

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

	/** Connects the window to the server as the server dialog's OK does, then joins the group. */
	private static void connect(final TroffMainWindow window, final int port, final String name) throws Exception
	{
		window.updateServerModel(new ServerSelectionModel(false, 0, "", ServerSelectionModel.HostType.PORT_EXTERNAL_OWN,
				"localhost", port, name, 1));
		final ServerInfo none = new ServerInfo("Server", null, null);
		final GroupSelectionModel group = new GroupSelectionModel(none, "Group", "Players");
		group.setNewGroupName("arena");
		group.setSelectedRow(-1);
		window.updateGroupModel(group);
	}

	@BeforeAll
	static void startServerAndClients() throws Exception
	{
		final int port = TroffWindows.startServer();
		alice = TroffWindows.start();
		bob = TroffWindows.start();
		connect(alice, port, "alice");
		connect(bob, port, "bob");
	}

	@Test
	void serverStatusListsTheGroupWithBothClients()
	{
		final ClientThread client = bob.getClientThread();
		client.requestLogin("bob", (byte) 1);
		client.requestServerStatus();
		await("the server status", 5000, () -> null != client.getServerStatus());
		final ServerInfo info = client.getServerStatus();
		assertEquals("Server", info.getName());
		assertEquals("arena", info.getGroupOfClient());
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
		for (final TroffMainWindow window : new TroffMainWindow[] { alice, bob })
			await("the game in both windows", 10000, () -> null != window.getClientThread().getGameState()
					&& window.getClientThread().getGameState().getStep() > 0);
		final int direction = alice.getClientThread().getGameState().getBoardInfo().getPlayerPosInfo(0).getDirection();
		bob.keyPressed(new KeyEvent(bob, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_S,
				KeyEvent.CHAR_UNDEFINED));
		await("bob's turn in alice's window", 5000, () -> alice.getClientThread().getGameState().getBoardInfo()
				.getPlayerPosInfo(0).getDirection() == (direction + 1) % 4);
	}

	@Test
	void messageReachesEveryMemberOfTheGroup()
	{
		alice.getClientThread().requestSendMessage("hi all");
		for (final TroffMainWindow window : new TroffMainWindow[] { alice, bob })
		{
			final JTextPane status = TroffWindows.find(window.getContentPane(), JTextPane.class).get(0);
			await("the message", 5000, () -> status.getText().contains("Server alice: hi all"));
		}
	}
}
