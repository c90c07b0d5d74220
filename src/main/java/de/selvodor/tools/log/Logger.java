package de.selvodor.tools.log;

import java.io.PrintStream;

/**
 * A named logger writing to standard error. Levels: 1 error, 3 info, 4 debug, 5 trace; a
 * logger shows what is at or below its level, info by default.
 */
public class Logger
{
	private static final Logger ROOT = new Logger("root");

	/** @return the logger shared by the whole application */
	public static Logger getRootLogger()
	{
		return ROOT;
	}

	/**
	 * @param name the name
	 * @return a logger of that name
	 */
	public static Logger getLogger(final String name)
	{
		return new Logger(name);
	}

	/**
	 * @param type the class that logs
	 * @return a logger named after it
	 */
	public static Logger getLogger(final Class<?> type)
	{
		return getLogger(type.getSimpleName());
	}

	private final String name;
	private volatile int logLevel = 3;
	private volatile boolean toShowThread = false;

	/**
	 * @param name the name shown with each line
	 */
	public Logger(final String name)
	{
		this.name = name;
	}

	/** @param logLevel the highest level shown: 4 shows debug, 5 trace */
	public void setLogLevel(final int logLevel)
	{
		this.logLevel = logLevel;
	}

	/** @param toShowThread whether each line names the thread that wrote it */
	public void setToShowThread(final boolean toShowThread)
	{
		this.toShowThread = toShowThread;
	}

	private void log(final int level, final String label, final String message, final Throwable throwable)
	{
		if (level <= logLevel)
		{
			final PrintStream out = System.err;
			synchronized (out)
			{
				out.println(label + " " + name + (toShowThread ? " [" + Thread.currentThread().getName() + "]" : "")
						+ ": " + message);
				if (null != throwable)
				{
					throwable.printStackTrace(out);
				}
			}
		}
	}

	/** @param message the text */
	public void trace(final String message)
	{
		log(5, "TRACE", message, null);
	}

	/** @param message the text */
	public void debug(final String message)
	{
		log(4, "DEBUG", message, null);
	}

	/**
	 * @param message the text
	 * @param throwable its cause
	 */
	public void debug(final String message, final Throwable throwable)
	{
		log(4, "DEBUG", message, throwable);
	}

	/** @param message the text */
	public void info(final String message)
	{
		log(3, "INFO", message, null);
	}

	/**
	 * @param message the text
	 * @param throwable its cause
	 */
	public void info(final String message, final Throwable throwable)
	{
		log(3, "INFO", message, throwable);
	}

	/** @param message the text */
	public void error(final String message)
	{
		log(1, "ERROR", message, null);
	}

	/**
	 * @param message the text
	 * @param throwable its cause
	 */
	public void error(final String message, final Throwable throwable)
	{
		log(1, "ERROR", message, throwable);
	}
}
