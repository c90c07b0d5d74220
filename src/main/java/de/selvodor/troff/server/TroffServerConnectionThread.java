/*
 * Serves one client connection on its own thread. It opens the Connector, then loops: each request
 * goes to the shared rounds manager, and any response is sent back, until the connector reports it
 * is terminating. When it leaves the loop, or if connecting fails, it removes itself from the
 * parent server thread, whose remove also calls terminate.
 */
package de.selvodor.troff.server;

import de.selvodor.tools.FinishableThread;
import de.selvodor.troff.middleware.Connector;
import de.selvodor.troff.middleware.Message;

import java.io.IOException;
import java.net.Socket;

public class TroffServerConnectionThread extends FinishableThread {
	private final Connector connector;
	private final TroffServerThread parent;
	private final TroffRoundsManagerImpl manager;

	public TroffServerConnectionThread(final TroffServerThread parent, final TroffRoundsManagerImpl manager, final Socket socket) {
		super("TroffServerConnection" + parent.getInstanceID() + "_");
		setLogger(TroffServerThread.logger);
		this.parent = parent;
		this.manager = manager;
		connector = new Connector(parent.getEnvironment(), socket, null, true, TroffServerThread.logger);
	}

	@Override
	public void terminate() {
		connector.disconnect();
	}

	@Override
	public void run() {
		try {
			logger.debug("Started.");
			connector.connect();
			while (!connector.isTerminating()) {
				try {
					// A null result means nothing arrived during this wait, so the loop goes back
					// to check isTerminating.
					final Message request = connector.receiveWaiting(100L);
					if (null != request) {
						final Message response = manager.handleMessage(connector, request);
						if (null != response) {
							connector.send(response);
						} else {
							logger.debug("No response for request " + request);
						}
					}
				} catch (IOException ioe) {
				}
			}
			terminate();
			parent.remove(this);
			logger.debug("Stopped.");
		} catch (IOException e) {
			e.printStackTrace();
			parent.remove(this);
		}
	}
}
