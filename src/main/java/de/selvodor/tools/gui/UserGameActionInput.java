package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * A key bound to an action of a player. The key comes from the texts, such as "A" or
 * "CAPS_LOCK", so that each language can bind its own; where the texts name none, the
 * default key is bound.
 */
public class UserGameActionInput
{
	/**
	 * @param inputs the bindings
	 * @param playerIdx the player
	 * @param playerAction the action
	 * @return the first binding of that player and action, or null
	 */
	public static UserGameActionInput find(final UserGameActionInput[] inputs, final int playerIdx,
			final int playerAction)
	{
		for (final UserGameActionInput input : inputs)
		{
			if (input.playerIdx == playerIdx && input.playerAction == playerAction)
			{
				return input;
			}
		}
		return null;
	}

	/** The key code, a KeyEvent.VK_ value. */
	public final int keyCode;
	/** The player. */
	public final int playerIdx;
	/** The player's action. */
	public final int playerAction;
	/** The key's name. */
	public final String keyCodeString;

	/**
	 * @param messages the texts
	 * @param keyStrokeKey the key of the key stroke's text
	 * @param defaultKeyCode the key code where the texts name none
	 * @param playerIdx the player
	 * @param playerAction the player's action
	 */
	public UserGameActionInput(final Messages messages, final String keyStrokeKey, final int defaultKeyCode,
			final int playerIdx, final int playerAction)
	{
		final String keyStrokeText = messages.getString(keyStrokeKey, null);
		final KeyStroke keyStroke = (null == keyStrokeText) ? null : KeyStroke.getKeyStroke(keyStrokeText);
		this.keyCode = (null == keyStroke) ? defaultKeyCode : keyStroke.getKeyCode();
		this.playerIdx = playerIdx;
		this.playerAction = playerAction;
		this.keyCodeString = KeyEvent.getKeyText(keyCode);
	}
}
