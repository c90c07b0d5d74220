package de.selvodor.tools;

/**
 * A check that is always on.
 */
public class Assert
{
	/**
	 * @param condition what must hold
	 * @throws AssertionError where it does not
	 */
	public static void assertTrue(final boolean condition)
	{
		if (!condition)
		{
			throw new AssertionError("Assertion failed");
		}
	}
}
