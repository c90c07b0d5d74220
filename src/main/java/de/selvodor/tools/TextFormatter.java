package de.selvodor.tools;

/**
 * Text conversions.
 */
public class TextFormatter
{
	/**
	 * @param data the bytes
	 * @param offset the first byte
	 * @param length how many bytes
	 * @param separator what stands between two bytes
	 * @return the bytes as two lower-case hex digits each
	 */
	public static String hexdump(final byte[] data, final int offset, final int length, final String separator)
	{
		final StringBuilder result = new StringBuilder();
		for (int i = offset; i < offset + length; ++i)
		{
			if (i > offset)
			{
				result.append(separator);
			}
			result.append(String.format("%02x", data[i] & 0xFF));
		}
		return result.toString();
	}

	/**
	 * @param lines the lines
	 * @return the lines as one text, one a line; null where there are none
	 */
	public static String unwrap(final String[] lines)
	{
		return (null == lines || 0 == lines.length) ? null : String.join("\n", lines);
	}
}
