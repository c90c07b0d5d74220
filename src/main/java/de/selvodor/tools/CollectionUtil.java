package de.selvodor.tools;

/**
 * Emptiness checks.
 */
public class CollectionUtil
{
	/**
	 * @param text the text
	 * @return true for null or ""
	 */
	public static boolean isNullOrEmpty(final String text)
	{
		return null == text || text.isEmpty();
	}
}
