/*
 * Drives the new-game and server dialogs through the main window the way its menu does. Each test
 * calls the menu method on a thread of its own, waits for the dialog to become visible, edits its
 * controls on the event thread and clicks its buttons, then joins the menu thread. What the dialog
 * hands on is then checked where it lands: the client thread's game properties and canvases, or
 * the window's server selection model. One window is started before both tests and shared by them.
 */
package de.selvodor.troff.client.gui;

import static de.selvodor.troff.client.gui.TroffWindows.await;
import static de.selvodor.troff.client.gui.TroffWindows.find;
import static de.selvodor.troff.client.gui.TroffWindows.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selvodor.tools.PlayerColor;
import de.selvodor.tools.gui.JInfoDialog;
import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.middleware.ServerSelectionModel.HostType;
import de.selvodor.troff.server.logic.TroffGameProperties;

import java.net.ServerSocket;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The new-game and server dialogs, run as the menu runs them.
 */
class DialogsTest
{
	/**
	 * Started once in startClient and used by both tests.
	 */
	private static TroffMainWindow window;

	@BeforeAll
	static void startClient()
	{
		window = TroffWindows.start();
	}

	@Test
	void newGameDialogStartsTheChosenGame() throws InterruptedException
	{
		// The menu call runs on its own thread so that this thread stays free to find and drive
		// the dialog it opens; it is joined after OK.
		final Thread menu = new Thread(() -> window.startNewGame());
		menu.start();
		final TroffGamePropertiesDialog dialog = TroffWindows.awaitVisible(TroffGamePropertiesDialog.class);
		onEdt(() -> {
			// Index 2 is checked below as three players, and index 0 of the view choice as
			// absolute view.
			dialog.choiceNumberOfPlayers.setSelectedIndex(2);
			dialog.choiceAbsoluteView.setSelectedIndex(0);
			final JTable table = find(dialog.getContentPane(), JTable.class).get(0);
			// Row 1, column 4 gets colour 4 and row 2, column 5 the name "Zed"; the asserts read
			// these back as player 1's colour id and player 2's name, and expect player 4 to hold
			// colour id 1.
			table.setValueAt(PlayerColor.get(4), 1, 4);
			table.setValueAt("Zed", 2, 5);
			dialog.getButtonOk().doClick();
		});
		menu.join(5000);
		final ClientThread client = window.getClientThread();
		// The new properties come back through the client thread, so the player count is polled
		// with a limit of 5000 ms rather than read once.
		await("the new game", 5000, () -> client.getGameProperties().getNumberOfPlayers() == 3);
		final TroffGameProperties props = client.getGameProperties();
		assertTrue(props.isAbsoluteView());
		assertEquals("Zed", props.getPlayerName(2));
		assertEquals(4, props.getPlayers()[1].getPlayerColorId());
		assertEquals(1, props.getPlayers()[4].getPlayerColorId());
		// The new game's view must leave exactly one player view canvas and one main canvas in the
		// window.
		await("the new game's view", 5000, () -> 1 == find(window.getContentPane(), TroffPlayerViewCanvas.class).size());
		assertEquals(1, find(window.getContentPane(), TroffMainCanvas.class).size());
		await("the status on the new canvas", 5000, () -> find(window.getContentPane(), JTextPane.class).get(0).getText()
				.contains("local: default +unnamed"));
	}

	@Test
	void serverDialogFieldsReachTheModelAndAFailedConnectRollsBack() throws Exception
	{
		// A free port is bound and closed at once, so a later connect to it is expected to fail.
		final int closedPort;
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		final Thread menu = new Thread(() -> window.selectServer());
		menu.start();
		final ServerSelectionDialog dialog = TroffWindows.awaitVisible(ServerSelectionDialog.class);
		final List<JTextField> fields = find(dialog.getContentPane(), JTextField.class);
		onEdt(() -> {
			// The radio buttons are found in HostType order, so the ordinal picks
			// PORT_EXTERNAL_OWN.
			find(dialog.getContentPane(), JRadioButton.class).get(HostType.PORT_EXTERNAL_OWN.ordinal()).setSelected(true);
			// Field 3 is read back as the port and field 4 as the client name.
			fields.get(3).setText("no number");
			fields.get(4).setText("zoe");
		});
		// OK is queued rather than run through onEdt, so this thread stays free to find and close
		// the info dialog that the bad port number opens.
		SwingUtilities.invokeLater(() -> dialog.getButtonOk().doClick());
		final JInfoDialog notANumber = TroffWindows.awaitVisible(JInfoDialog.class);
		onEdt(() -> notANumber.getButtonOk().doClick());
		// Input that is not a number keeps the dialog open and leaves the model's host type at
		// LOCALLY.
		assertTrue(dialog.isVisible());
		assertEquals(HostType.LOCALLY, dialog.getModel().getHostType());

		onEdt(() -> {
			fields.get(3).setText(Integer.toString(closedPort));
			dialog.getButtonOk().doClick();
		});
		// With a valid port, the model holds the chosen values even though the connect to the
		// closed port fails afterwards.
		final ServerSelectionModel chosen = dialog.getModel();
		assertEquals(HostType.PORT_EXTERNAL_OWN, chosen.getHostType());
		assertEquals("localhost", chosen.getHostName());
		assertEquals(closedPort, chosen.getHostPortNo());
		assertEquals("zoe", chosen.getClientName());

		final JInfoDialog error = TroffWindows.awaitVisible(JInfoDialog.class);
		onEdt(() -> error.getButtonOk().doClick());
		await("the dialog again", 10000, dialog::isVisible);
		// Cancel ends the menu call, after which the window's model is back at LOCALLY and the
		// earlier game must still run past step 1.
		onEdt(() -> dialog.getButtonCancel().doClick());
		menu.join(1000);
		assertEquals(HostType.LOCALLY, window.getServerSelectionModel().getHostType());
		final ClientThread client = window.getClientThread();
		await("the previous server's game", 10000, () -> null != client.getGameState() && client.getGameState().getStep() > 1);
	}
}
