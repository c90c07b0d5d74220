package de.selvodor.troff.middleware;

import java.io.IOException;

public class Environment {
	
	/** The local {@link NullSocket} instance. */
	protected volatile NullSocket nullSocket;
	
	/**
	 * This method creates or returns the single instance.
	 * 
	 * @return the single instance of a {@link NullSocket}.
	 * @throws IOException if the {@link NullSocket} cannot be created
	 */
	public synchronized NullSocket getOrCreateNullSocketInstance() throws IOException {
		if (null == nullSocket) {
			nullSocket = new NullSocket();
		}
		return nullSocket;
	}
	
	/**
	 * Drops the single instance, so the next call creates a new one.
	 */
	public void resetNullSocketInstance() {
		this.nullSocket = null;
	}
}
