/*
 * Checks host type HTTP_LOCALHOST from end to end. A standalone server is started, and the web app
 * in stubs/ is run in front of it as a separate Java process on port 8080, for the whole class. A
 * client window set to that host type then asks for the server status, joins a group, starts and
 * resumes a game, and reads the status again. The process is destroyed after the class.
 */
package de.selvodor.troff.client.gui;

import static de.selvodor.troff.client.gui.TroffWindows.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.server.logic.TroffGameProperties;

import java.io.File;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Host type HTTP_LOCALHOST through the web app stand-in in stubs/, in front of a standalone server.
 */
class HttpHostTypeTest
{
	private static Process webApp;

	@BeforeAll
	static void startServerAndWebApp() throws Exception
	{
		final int port = TroffWindows.startServer();
		// The launcher of the running JVM runs the single source file directly, with the web app's
		// port 8080 followed by the server's host and port.
		final String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		webApp = new ProcessBuilder(java, "stubs/TroffWebApp.java", "8080", "localhost", Integer.toString(port))
				.inheritIO().start();
		// Starting the process returns before the web app listens, so a socket connect to 8080 is
		// retried for up to 30000 ms.
		await("the web app", 30000, () -> {
			try (Socket socket = new Socket("localhost", 8080)) { return true; } catch (Exception e) { return false; }
		});
	}

	@AfterAll
	static void stopWebApp()
	{
		webApp.destroy();
	}

	@Test
	void clientLogsInJoinsAndAsksForTheStatesOfItsRunningGame() throws Exception
	{
		final TroffMainWindow window = TroffWindows.start();
		final ServerSelectionModel model = new ServerSelectionModel();
		model.setHostType(ServerSelectionModel.HostType.HTTP_LOCALHOST);
		model.setClientName("carol");
		window.updateServerModelChecked(model);
		final ClientThread client = window.getClientThread();
		client.requestServerStatus();
		await("the server status", 5000, () -> null != client.getServerStatus());
		assertEquals("Server", client.getServerStatus().getName());

		// The game starts and resumes in group "web", which the second status must report.
		client.requestJoin("web");
		final TroffGameProperties props = new TroffGameProperties();
		props.setBoardIndex(2);
		props.setNumberOfPlayers(1);
		props.setSpeedIndex(6);
		client.requestStartGame(props);
		client.requestPauseOrResumeRun(true);
		// Steps past 5 show that states keep arriving over HTTP, not just one.
		await("the game's states", 10000, () -> null != client.getGameState() && client.getGameState().getStep() > 5);
		// The first status predates the join, so it is asked for again.
		client.requestServerStatus();
		await("the group", 5000, () -> "web".equals(client.getServerStatus().getGroupOfClient()));
	}
}
