package de.selvodor.tools;

import java.io.Serializable;

/**
 * A text to be translated on the receiving side: a message key, a default text, and fill-ins
 * that replace %0, %1, ... in the translated text.
 */
public class I18NStringWithFillIns implements Marshallable, Serializable
{
	private static final long serialVersionUID = 1L;

	private String key;
	private String defaultText;
	private String[] fillIns;

	/**
	 * @param key the message key
	 * @param defaultText the text used when the key is missing; may be null
	 * @param fillIns the values of %0, %1, ...; a null fill-in is empty text
	 */
	public I18NStringWithFillIns(final String key, final String defaultText, final String[] fillIns)
	{
		this.key = key;
		this.defaultText = defaultText;
		this.fillIns = fillIns;
	}

	/**
	 * Reads one written by {@link #marshal(Marshaller)}.
	 * @param marshaller the buffer to read from
	 */
	public I18NStringWithFillIns(final Marshaller marshaller)
	{
		demarshal(marshaller);
	}

	/** @return the message key */
	public String getKey()
	{
		return key;
	}

	/**
	 * Replaces each %N of the text by fill-in N.
	 * @param text the translated text
	 * @return the text with its fill-ins
	 */
	public String fillIn(final String text)
	{
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length(); ++i)
		{
			final char c = text.charAt(i);
			final int index = (i + 1 < text.length()) ? Character.digit(text.charAt(i + 1), 10) : -1;
			if ('%' == c && 0 <= index && null != fillIns && index < fillIns.length)
			{
				result.append(null == fillIns[index] ? "" : fillIns[index]);
				++i;
			}
			else
			{
				result.append(c);
			}
		}
		return result.toString();
	}

	/** @return the default text, or the key where there is none */
	public String getDefaultText()
	{
		return null == defaultText ? key : defaultText;
	}

	@Override
	public void marshal(final Marshaller marshaller)
	{
		marshaller.writeString(key);
		marshaller.writeString(defaultText);
		marshaller.writeInt(null == fillIns ? -1 : fillIns.length);
		if (null != fillIns)
		{
			for (final String fillIn : fillIns)
			{
				marshaller.writeString(fillIn);
			}
		}
	}

	@Override
	public Marshallable demarshal(final Marshaller marshaller)
	{
		key = marshaller.readString();
		defaultText = marshaller.readString();
		final int count = marshaller.readInt();
		fillIns = (-1 == count) ? null : new String[count];
		for (int i = 0; i < count; ++i)
		{
			fillIns[i] = marshaller.readString();
		}
		return this;
	}
}
