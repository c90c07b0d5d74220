/*
 * Drives client windows that each play a local game, with keys fed straight into keyPressed. Most
 * tests share one window and its client thread. Tests that change group or hold up the client
 * thread start a window of their own, so that the shared one keeps its default group and keeps
 * reading. startOnePlayerGame resets a window to a running one-player game before the tests that
 * steer or pause. Every check polls the client's game state or the first text pane's status text,
 * since both are updated from the client thread.
 */
package de.selvodor.troff.client.gui;

import static de.selvodor.troff.client.gui.TroffWindows.await;
import static de.selvodor.troff.client.gui.TroffWindows.find;
import static de.selvodor.troff.client.gui.TroffWindows.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.middleware.ServerInfo;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;

import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client window with its local game over the in-JVM NullSocket.
 */
class LocalGameTest
{
	/**
	 * The shared window and its client, used by every test that does not start its own.
	 */
	private static TroffMainWindow window;
	private static ClientThread client;

	@BeforeAll
	static void startClient()
	{
		window = TroffWindows.start();
		client = window.getClientThread();
	}

	/** Starts a running one-player game on the 40x40 torus: a human prey going north. */
	private static TroffGameState startOnePlayerGame(final TroffMainWindow window)
	{
		final ClientThread client = window.getClientThread();
		final TroffGameProperties props = new TroffGameProperties();
		props.setBoardIndex(2);
		props.setNumberOfPlayers(1);
		props.setSpeedIndex(5);
		// Resume is asked for before the start so that the new game runs.
		window.pauseOrResume(true);
		client.requestStartGame(props);
		// Requiring one player position and a step above 0 makes sure the state returned is from
		// this game, not from the one before it.
		await("the one-player game", 10000, () -> client.getGameProperties().getNumberOfPlayers() == 1
				&& null != client.getGameState() && client.getGameState().getBoardInfo().getPlayerPosInfosSize() == 1 && client.getGameState().getStep() > 0);
		return client.getGameState();
	}

	/**
	 * The event goes to keyPressed directly, with a key code and no key char.
	 */
	private static void press(final int keyCode)
	{
		window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
				KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void startsLoggedInJoinedAndPlaying()
	{
		// The shared window must be logged in, joined and stepping with no action from the test.
		await("game steps", 15000, () -> null != client.getGameState() && client.getGameState().getStep() > 2);
		final JTextPane status = TroffWindows.find(window.getContentPane(), JTextPane.class).get(0);
		await("login and join texts", 5000, () -> status.getText().contains("local: +unnamed")
				&& status.getText().contains("local: default +unnamed"));
	}

	@Test
	void keysTurnAndActPlayerOne()
	{
		final int direction = startOnePlayerGame(window).getBoardInfo().getPlayerPosInfo(0).getDirection();
		// Directions run mod 4: A turns left, so 0 becomes (0 + 3) % 4 = 3, and S then turns right
		// back to the start.
		press(KeyEvent.VK_A);
		await("a left turn", 5000,
				() -> client.getGameState().getBoardInfo().getPlayerPosInfo(0).getDirection() == (direction + 3) % 4);
		press(KeyEvent.VK_S);
		await("a right turn", 5000,
				() -> client.getGameState().getBoardInfo().getPlayerPosInfo(0).getDirection() == direction);
		// CAPS_LOCK is expected to set the prey tracing for player 0.
		press(KeyEvent.VK_CAPS_LOCK);
		await("the prey tracing", 5000, () -> client.getGameState().isTracing(0));
	}

	@Test
	void pauseStopsAndResumeMovesThePlayers() throws InterruptedException
	{
		startOnePlayerGame(window);
		window.pauseOrResume(false);
		await("the pause", 5000, () -> !client.isRunning());
		// The first sleep lets a step already on its way arrive; the step must then stay the same
		// for a further 500 ms.
		Thread.sleep(300);
		final int step = client.getGameState().getStep();
		Thread.sleep(500);
		assertEquals(step, client.getGameState().getStep());
		window.pauseOrResume(true);
		await("the players moving on", 5000, () -> client.isRunning() && client.getGameState().getStep() > step);
	}

	@Test
	void pauseReachesAClientThatFellBehind() throws InterruptedException
	{
		// An own window, since holding its status document stalls its client thread.
		final TroffMainWindow own = TroffWindows.start();
		final ClientThread ownClient = own.getClientThread();
		startOnePlayerGame(own);
		onEdt(() -> {});
		// While the status text is read here, the client thread waits to show a new one and reads nothing.
		final AbstractDocument status = (AbstractDocument) find(own.getContentPane(), JTextPane.class).get(0).getDocument();
		status.readLock();
		// The message makes the client thread wait for the locked document, so the pause is sent
		// while it lags; once unlocked it must still reach the pause.
		ownClient.requestSendMessage("behind");
		Thread.sleep(1000);
		own.pauseOrResume(false);
		Thread.sleep(500);
		status.readUnlock();
		await("the pause", 5000, () -> !ownClient.isRunning());
	}

	@Test
	void messageReachesTheSendersGroup()
	{
		// The shared window is in group default, so the message comes back to its own status text.
		client.requestSendMessage("hello group");
		final JTextPane status = TroffWindows.find(window.getContentPane(), JTextPane.class).get(0);
		await("the message", 5000, () -> status.getText().contains("local unnamed: hello group"));
	}

	@Test
	void listedGroupIsJoinedByItsOwnName()
	{
		// An own window, since this test leaves group default.
		final TroffMainWindow own = TroffWindows.start();
		final ClientThread ownClient = own.getClientThread();
		final TroffGameProperties props = new TroffGameProperties();
		props.setBoardIndex(0);
		props.setNumberOfPlayers(1);
		props.setSpeedIndex(6);
		ownClient.requestStartGame(props);
		// The game in default has to be over before the join.
		await("the game over in default", 15000, () -> ownClient.getGameProperties().getBoardIndex() == 0
				&& null != ownClient.getGameState() && !ownClient.getGameState().isAlive());
		ownClient.requestJoin("side");
		ownClient.requestServerStatus();
		await("the side group", 5000, () -> null != ownClient.getServerStatus()
				&& "side".equals(ownClient.getServerStatus().getGroupOfClient()));
		final ServerInfo info = ownClient.getServerStatus();
		// The model built from the status lists "_default" in row 0; choosing that row must join
		// "default", and no group name listed by the server may start with "_".
		final GroupSelectionModel model = new GroupSelectionModel(info, "Group", "Players");
		model.setSelectedRow(0);
		assertEquals("_default", model.getValueAt(0, 0));
		own.updateGroupModel(model);
		ownClient.requestServerStatus();
		await("the default group", 5000, () -> "default".equals(ownClient.getServerStatus().getGroupOfClient()));
		assertTrue(ownClient.getServerStatus().getGroups().stream().noneMatch(group -> group.getName().startsWith("_")));
	}

	/** Opens the group dialog as the menu does, lets the user act on it and returns the group chosen. */
	private static String chooseInGroupDialog(final TroffMainWindow own, final Consumer<GroupSelectionDialog> user) throws InterruptedException
	{
		// The menu call blocks until the dialog closes, so it runs on its own thread and the
		// dialog's choice is read after the join.
		final Thread menu = new Thread(own::selectGroup);
		menu.start();
		final GroupSelectionDialog dialog = TroffWindows.awaitVisible(GroupSelectionDialog.class);
		onEdt(() -> user.accept(dialog));
		menu.join(5000);
		return dialog.getSelectedGroup();
	}

	@Test
	void groupDialogJoinsTheNameTypedInItsTableAndStaysWhenNothingIsTyped() throws InterruptedException
	{
		final TroffMainWindow own = TroffWindows.start();
		final ClientThread ownClient = own.getClientThread();
		chooseInGroupDialog(own, dialog -> {
			final JTable table = find(dialog.getContentPane(), JTable.class).get(0);
			// The last table row is the one for a new group's name.
			final int newGroupRow = table.getRowCount() - 1;
			table.setValueAt("blue", newGroupRow, 0);
			table.setRowSelectionInterval(newGroupRow, newGroupRow);
			dialog.getButtonOk().doClick();
		});
		// The status is asked for anew after the join.
		ownClient.requestServerStatus();
		await("the blue group", 5000, () -> "blue".equals(ownClient.getServerStatus().getGroupOfClient()));
		// Enter in the empty new group field
		assertEquals("blue", chooseInGroupDialog(own, dialog -> dialog.newGroupTextField.postActionEvent()));
	}
}
