package de.selvodor.troff.client.gui;

import de.selvodor.troff.middleware.Environment;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.server.TroffServerThread;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Starts Troff windows as the program does and waits for what they show.
 */
final class TroffWindows
{
	private TroffWindows()
	{
	}

	/** Starts the client with the arguments, silent, and returns its new main window once it shows its game. */
	static TroffMainWindow start(final String... args)
	{
		final List<Frame> before = Arrays.asList(Frame.getFrames());
		final String[] all = Arrays.copyOf(args, args.length + 1);
		all[args.length] = "silent=true";
		Troff.main(all);
		for (final Frame frame : Frame.getFrames())
			if (frame instanceof TroffMainWindow && !before.contains(frame))
			{
				final TroffMainWindow window = (TroffMainWindow) frame;
				await("the local game", 10000, () -> null != window.getClientThread().getGameState());
				onEdt(() -> {});
				return window;
			}
		throw new AssertionError("no window");
	}

	/** Starts a standalone server on a free port and returns the port. */
	static int startServer() throws IOException
	{
		final int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		final ServerSelectionModel model = new ServerSelectionModel();
		model.setServer(true);
		model.setServerPortNo(port);
		new TroffServerThread(new Environment(), model).start();
		return port;
	}

	/** Waits up to the time for the condition; fails with the message otherwise. */
	static void await(final String what, final long millis, final BooleanSupplier condition)
	{
		final long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** Waits for a visible window of the type and returns it. */
	static <T extends Window> T awaitVisible(final Class<T> type)
	{
		final List<T> found = new ArrayList<T>();
		await("a visible " + type.getSimpleName(), 10000, () -> {
			for (final Window window : Window.getWindows())
				if (type.isInstance(window) && window.isVisible())
					found.add(type.cast(window));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** The components of the type below the container, in the order they were added. */
	static <T> List<T> find(final Container container, final Class<T> type)
	{
		final List<T> result = new ArrayList<T>();
		for (final Component component : container.getComponents())
		{
			if (type.isInstance(component))
				result.add(type.cast(component));
			if (component instanceof Container)
				result.addAll(find((Container) component, type));
		}
		return result;
	}

	/** Runs the action on the event thread and waits for it. */
	static void onEdt(final Runnable action)
	{
		try { SwingUtilities.invokeAndWait(action); } catch (Exception e) { throw new AssertionError(e); }
	}
}
