package de.selvodor.tools;

/**
 * A key whose text is looked up when it is shown.
 */
public class LocalizedString
{
	private final Messages messages;
	private final String key;

	/**
	 * @param messages the texts
	 * @param key the key
	 */
	public LocalizedString(final Messages messages, final String key)
	{
		this.messages = messages;
		this.key = key;
	}

	/** @return the key's text, {@code getText(key)} */
	@Override
	public String toString()
	{
		return messages.getText(key);
	}
}
