/*
 * Runs the client side of a game on its own thread. Request methods wrap user actions as messages
 * to the rounds manager, update reacts to the responses it is handed, and threadStep reads
 * incoming messages. Starting a game stores the properties, restarts the intro clock and marks the
 * game as running. While the intro lasts the thread redraws on its own; after it, each received
 * game state triggers a step that plays event sounds and stops running once the state is no longer
 * alive. Over HTTP the thread also polls for game states, with a lock keeping that poll and a join
 * apart.
 */
package de.selvodor.troff.client.logic;

import de.selvodor.tools.FinishableThread;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.client.gui.TroffMainWindow;
import de.selvodor.troff.middleware.Environment;
import de.selvodor.troff.middleware.Message;
import de.selvodor.troff.middleware.ServerInfo;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.middleware.TroffRoundsManager;
import de.selvodor.troff.server.logic.Event;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

public class ClientThread extends FinishableThread
{
	public static final long HEARTBEAT_TICKS = 10;

	public static final long INTRO_DRAW_STEPS = 80;

	private final TroffMainWindow window;
	
	private final Environment environment;
	
	private TroffGameProperties props = new TroffGameProperties();
	
	/**
	 * Volatile so that a change is seen by threads calling isRunning.
	 */
	private volatile boolean isRunning = true;
	
	/**
	 * Zero until the first game, so until then the elapsed time is the whole clock value and the
	 * intro counts as over.
	 */
	private long timeOfIntroStart = 0;
	
	private TroffRoundsManager server;
	
	/** Over HTTP the client receives only with the answers to its own requests. */
	private final boolean isHttp;
	
	/** Set when a game starts; a join clears it, as the group joined has no game known yet. */
	private boolean hasGame = false;
	
	/** Keeps a join and the asking for a game state from overtaking each other. */
	private final Object requestLock = new Object();
	
	public ClientThread(final TroffMainWindow window
			          , final Environment environment
			          , final ServerSelectionModel serverModel           
			          ) throws UnknownHostException, IOException
	{
		super("ClientThread", HEARTBEAT_TICKS); // $NON-NLS-1$
		setLogger(Logger.getLogger(getClass()));
		this.logger.setToShowThread(true);
		this.window = window;
		// With a window present, its environment is used and the parameter is ignored.
		this.environment = null==window?environment:window.getEnvironment();
		// Decides whether threadStep must poll for game states.
		this.isHttp = ServerSelectionModel.HostType.HTTP_LOCALHOST == serverModel.getHostType();

		server = new TroffRoundsManager(
				  this
				, serverModel.getHostName()
				, serverModel.getHostPortNo()
				, this.logger);
	}

	public Environment getEnvironment()
	{
		return environment;
	}

	private void startNewGame(TroffGameProperties props)
	{
		this.props = props;
		this.window.startNewGame(props);
		// Restarts the intro clock, so step and threadStep take the intro path until INTRO_DELAY
		// has passed.
		startIntro();
		this.isRunning = true;
		this.hasGame = true;
		this.window.playSound(Event.INTRO);
	}
	
	public TroffGameProperties getGameProperties()
	{
		return props;
	}

	public TroffGameState getGameState()
	{
		return null==server?null:server.getLastReceivedGameState();
	}
	
	public ServerInfo getServerStatus()
	{
		return null==server?null:server.getLastReceivedServerStatus();
	}
	
	public long getIntroTicks()
	{
		final long introAgeT = System.currentTimeMillis() - timeOfIntroStart;
		// Counts down linearly from INTRO_DRAW_STEPS to zero over INTRO_DELAY milliseconds and
		// goes negative afterwards; with a delay of 4000 ms, 1000 ms in gives 80 - 80000 / 4000 =
		// 60.
		return INTRO_DRAW_STEPS  - (( introAgeT * INTRO_DRAW_STEPS  ) / TroffRoundsManager.INTRO_DELAY);
	}

	private void startIntro()
	{
		timeOfIntroStart = System.currentTimeMillis();
	}

	public boolean isIntroRunning()
	{
		// The intro length here must match the one in getIntroTicks.
		return TroffRoundsManager.INTRO_DELAY > (System.currentTimeMillis() - timeOfIntroStart);
	}

	private void introStep()
	{
		this.window.update();
	}

	public boolean isRunning()
	{
		return isRunning;
	}

	private void request(Message msg)
	{
		// Messages are dropped without notice when there is no server.
		if(null != server) server.sendMessage(msg);
	}
	
	public void requestLogin(String name, byte clientType)
	{
		request(Message.createLoginReq(name, clientType));		
	}

	public void requestLogout()
	{
		request(Message.createLogoutReq());		
	}
	
	public void requestJoin(final String name)
	{
		synchronized(requestLock)
		{
			// Cleared under the lock, so a poll in threadStep cannot ask for a state of the old
			// game once the join has been sent.
			hasGame = false;
			request(Message.createJoinReq(name));
		}
	}
	
	public void requestLeave()
	{
		request(Message.createLeaveReq());				
	}
	
	public void requestServerStatus()
	{
		request(Message.createServerStatusReq());		
	}
	
	public void requestStartGame(TroffGameProperties props)
	{
		request(Message.createStartGameReq(props));
		
		this.logger.debug("Still alive in requestStartGame."); // $NON-NLS-1$
	}
	
	public void requestPauseOrResumeRun(boolean pause)
	{
		request(Message.createPauseResumeReq(pause));
		
		this.logger.debug("Still alive in requestPauseOrResumeRun."); // $NON-NLS-1$
	}
	
	public void requestGameActionInput(int playerIdx, int action)
	{
		request(Message.createGameActionReq(playerIdx, action));
	}
	
	public void requestSendMessage(String msg)
	{
		request(Message.createSendMessageReq(msg));
	}

	private void gameStep()
	{
		if(null!=this.server)
		{
			final TroffGameState state = this.server.getLastReceivedGameState();
			
			if(null!=state)
			{
				final List<Event> events = state.getEvents();
				
				// Sounds play only with sound on; each event in the state plays the sound keyed by
				// its type.
				if(this.window.isSoundOn() && null!=events)
				{
					for(Event event : events)
					{
						this.window.playSound(event.getType());
					}
				}
				
				if(!state.isAlive()) isRunning = false;
			}
		}
	}
	
	public void step()
	{
		// During the intro no game state is handled, so its events play no sound.
		if(isIntroRunning())
		{
			introStep();
		} else
		{
			gameStep();
		}
		
		this.window.update();
	}

	public void update(TroffRoundsManager roundsManager, Message msg)
	{
		logger.debug(this.getClass().getSimpleName() + " received notification " + msg); // $NON-NLS-1$
		
		// Message types combine a kind with the RESPONSE flag bitwise, so only responses match
		// here.
		switch (msg.getMsgType())
		{
		// Any other message type is ignored.
		case Message.MESSAGES | Message.RESPONSE:
			this.window.setStatusText(msg.getGroupMessages());
			break;
		case Message.START_GAME | Message.RESPONSE:
			startNewGame(msg.getProperties());
			break;
		case Message.PAUSE_RESUME | Message.RESPONSE:
			this.isRunning = msg.isRunning();
			this.window.update();
			break;
		case Message.GAME_STATE | Message.RESPONSE:
			// Each game state received drives one step, so after the intro, sound and redraw
			// follow the server's pace.
			step();
			break;
		}
		
		logger.debug(this.getClass().getSimpleName() + " received notification " + msg + " finished."); // $NON-NLS-1$
	}

	private void readMessages()
	{
		if(null!=this.server)
		{
			try
			{
				this.server.readMessages();
			} catch (IOException e)
			{
				// A read failure is logged and swallowed, so threadStep returns normally.
				this.logger.debug("", e); // $NON-NLS-1$
			}
		}
	}
	
	@Override
	public void threadStep()
	{
		// While the intro runs, the thread steps and redraws on each call without waiting for game
		// states.
		if(isIntroRunning())
		{
			step();
		}
		// Over HTTP the states of a started, running game come only when asked for.
		if(isHttp) synchronized(requestLock)
		{
			if(isRunning && hasGame) request(Message.createGameStateReq());
		}
		readMessages();
	}

	@Override
	public void onRunEnd()
	{
		// Frees the client's name on the server, then closes the connection.
		requestLogout();
		if(null != server) server.disconnect();
	}
	
}
