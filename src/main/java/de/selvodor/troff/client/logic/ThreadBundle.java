/*
 * Owns the server thread and the client thread built for one ServerSelectionModel.
 * setServerSelectionModel terminates any earlier pair, pauses, resets the environment's socket
 * state and creates a fresh pair without starting it. start then launches the server before the
 * client, and terminate stops both.
 */
package de.selvodor.troff.client.logic;

import de.selvodor.tools.log.Logger;
import de.selvodor.troff.client.gui.TroffMainWindow;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.server.TroffServerThread;

import java.io.IOException;
import java.net.UnknownHostException;

public class ThreadBundle
{
	protected final Logger logger;
	protected ServerSelectionModel serverSelectionModel;
	protected ClientThread clientThread;
	protected TroffServerThread serverThread;
	protected TroffMainWindow parent;
	
	public ThreadBundle(TroffMainWindow parent)
	{
		this.parent = parent;
		logger = parent.logger;
	}

	public ServerSelectionModel getServerSelectionModel()
	{
		return serverSelectionModel;
	}

	/**
	 * The first call finds no model and skips termination. Later calls replace both threads, so a
	 * client obtained earlier from getClientThread is the terminated one.
	 */
	public void setServerSelectionModel(ServerSelectionModel serverSelectionModel)
	throws UnknownHostException, IOException
	{		
		if(this.serverSelectionModel != null) 
		{
			terminate();
			clientThread = null;
			serverThread = null;
		}
		
		try
		{
			// Pauses 100 ms after any termination; an interrupt only shortens the wait.
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
		}
		
		parent.getEnvironment().resetNullSocketInstance();
		this.serverSelectionModel = serverSelectionModel;
		
		serverThread = new TroffServerThread(parent.getEnvironment(), serverSelectionModel);
		clientThread = new ClientThread(parent, parent.getEnvironment(), serverSelectionModel);
	}

	public ClientThread getClientThread()
	{
		return clientThread;
	}

	/**
	 * Does nothing until a model has been set.
	 */
	public void start()
	{
		if(null != serverSelectionModel)
		{
			serverThread.start();
			clientThread.start();
		}
	}

	/**
	 * Both thread fields are null until setServerSelectionModel has run, so calling this earlier
	 * throws NullPointerException.
	 */
	public boolean isStarted()
	{
		return serverThread.isStarted() && clientThread.isStarted();
	}
	
	/**
	 * Skips whichever thread is still null.
	 */
	public void terminate()
	{
		if(null != clientThread)
			clientThread.terminate();
		
		if(null != serverThread)
			serverThread.terminate();
	}
}
