package de.selvodor.tools;

import de.selvodor.tools.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread that repeats a step, with a pause after each, until it is terminated or
 * interrupted; once started, it takes at least one step. Subclasses fill the hooks.
 */
public class FinishableThread extends Thread
{
	private static final AtomicInteger INSTANCES = new AtomicInteger();

	/** The logger of the thread. */
	protected Logger logger = Logger.getRootLogger();

	private final int instanceID = INSTANCES.incrementAndGet();
	private long tickLength;
	private volatile boolean toTerminate = false;
	private final Object pause = new Object();
	private volatile boolean started = false;

	/**
	 * A thread with no pause between steps.
	 * @param name the thread's name
	 */
	public FinishableThread(final String name)
	{
		this(name, -1L);
	}

	/**
	 * @param name the thread's name
	 * @param tickLength the pause after each step in ms; -1 for none
	 */
	public FinishableThread(final String name, final long tickLength)
	{
		super(name);
		this.tickLength = tickLength;
	}

	/** @param logger the logger to use */
	public void setLogger(final Logger logger)
	{
		this.logger = logger;
	}

	/** @param tickLength the pause after each step in ms; -1 for none */
	public void setTickLength(final long tickLength)
	{
		this.tickLength = tickLength;
	}

	/** @return the pause after the step just done, in ms; negative for none */
	public long getSleepDelay()
	{
		return tickLength;
	}

	/** Runs once before the first step. */
	public void onRunStart()
	{
	}

	/** One step. */
	public void threadStep()
	{
	}

	/** Runs when termination is asked for. */
	public void onTerminate()
	{
	}

	/** Runs once after the last step. */
	public void onRunEnd()
	{
	}

	/** Asks the thread to end after its current step; a pause after the step ends at once. */
	public void terminate()
	{
		synchronized (pause)
		{
			toTerminate = true;
			pause.notifyAll();
		}
		onTerminate();
	}

	/** @return true once termination is asked for */
	public boolean isToTerminate()
	{
		return toTerminate;
	}

	/** @return true once the thread runs */
	public boolean isStarted()
	{
		return started;
	}

	/** @return a number unique to this thread object */
	public int getInstanceID()
	{
		return instanceID;
	}

	@Override
	public void run()
	{
		started = true;
		onRunStart();
		try
		{
			do
			{
				threadStep();
				final long delay = getSleepDelay();
				if (0 < delay)
				{
					synchronized (pause)
					{
						if (!toTerminate) pause.wait(delay);
					}
				}
			}
			while (!toTerminate && !isInterrupted());
		}
		catch (InterruptedException e)
		{
			logger.debug(getName() + " interrupted");
		}
		onRunEnd();
	}
}
