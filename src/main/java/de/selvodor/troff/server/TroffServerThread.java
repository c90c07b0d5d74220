/*
 * Runs the server side. instance() lazily creates one server on port 8082 and starts it. The
 * server listens on a ServerSocket and starts one connection thread per accepted socket, and all
 * of them share one rounds manager. At start it also opens one connection without a socket.
 * Running connection threads are kept in a set under this object's lock. When the thread ends, the
 * listening socket is closed and every connection is terminated and removed.
 */
package de.selvodor.troff.server;

import de.selvodor.tools.FinishableThread;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.middleware.Environment;
import de.selvodor.troff.middleware.ServerSelectionModel;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;

public class TroffServerThread extends FinishableThread {
	public final static Logger logger = new Logger("Server"); //$NON-NLS-1$
	static {
		logger.setToShowThread(true);
		logger.setLogLevel(4);
	}

	private static TroffServerThread instance;

	public static void main(final String[] args) {
		instance();
	}
	/**
	 * On an IOException, for example when the port is taken, the exception is printed and instance
	 * stays null, so the next call tries again.
	 */
	public static TroffServerThread instance() {
		if (null == instance) {
			IOException e = null;
			try {
				final Environment environment = new Environment();
				final ServerSelectionModel model = new ServerSelectionModel();
				model.setServer(true);
				model.setServerPortNo(8082);
				model.setServerName("Server"); //$NON-NLS-1$
				final TroffServerThread thread = new TroffServerThread(environment, model);
				thread.start();
				instance = thread;
			} catch (final IOException e1) {
				e = e1;
			}
			if (null != e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	protected final TroffRoundsManagerImpl manager;
	protected final ServerSocket serverSocket;
	protected Environment environment;

	HashSet<TroffServerConnectionThread> threads = new HashSet<TroffServerConnectionThread>();

	public TroffServerThread(final Environment environment, final ServerSelectionModel model) throws IOException {
		super("TroffServer", -1L); //$NON-NLS-1$
		setLogger(logger);
		this.environment = environment;
		manager = new TroffRoundsManagerImpl();
		manager.setName(model.getServerNameForNaming());
		// Without server mode there is no ServerSocket: threadStep then does nothing, and a tick
		// length of 100L is set instead.
		if (model.isServer()) {
			serverSocket = new ServerSocket(model.getServerPortNo());
		} else {
			serverSocket = null;
			setTickLength(100L);
		}
	}

	public Environment getEnvironment() {
		return environment;
	}

	protected synchronized void startConnection(Socket socket) {
		TroffServerConnectionThread tsct = new TroffServerConnectionThread(this, manager, socket);
		add(tsct);
		tsct.start();
	}

	protected synchronized void add(TroffServerConnectionThread tsct) {
		threads.add(tsct);
	}

	protected synchronized void remove(TroffServerConnectionThread tsct) {
		tsct.terminate();
		threads.remove(tsct);
	}

	/**
	 * Removes one thread at a time and waits briefly. wait releases this object's lock, so
	 * connection threads that end at the same moment can enter remove themselves.
	 */
	protected synchronized void removeAll() {
		while (!threads.isEmpty()) {
			remove(threads.iterator().next());
			try {
				wait(1L);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void onRunStart() {
		logger.debug("Started.");
		startConnection(null);
	}

	@Override
	public void threadStep() {
		Socket socket = null;
		if (null != serverSocket) {
			try {
				// accept blocks until a client connects. onTerminate closes the socket, which
				// makes accept throw, and that expected exception is not logged while terminating.
				socket = serverSocket.accept();
			} catch (final IOException e) {
				if (!isToTerminate()) logger.debug("Catched exception", e);   //$NON-NLS-1$
			}
			// A failed accept starts nothing, as a null socket would stand for the in-JVM NullSocket.
			if (null != socket) startConnection(socket);
		}
	}

	@Override
	public void onTerminate() {
		if (null != serverSocket) {
			try {
				serverSocket.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void onRunEnd() {
		if (null != serverSocket) {
			try {
				serverSocket.close();
			} catch (final IOException e) {
				logger.debug("Catched exception", e);   //$NON-NLS-1$
			}
		}
		removeAll();
		logger.debug("Stopped.");
	}
}
