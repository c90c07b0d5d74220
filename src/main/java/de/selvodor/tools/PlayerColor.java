package de.selvodor.tools;

import java.awt.Color;

/**
 * One of the colours a player can have, known by its id once {@link #init(PlayerColor[])} has
 * registered it.
 */
public class PlayerColor implements Idable
{
	private static PlayerColor[] colors = new PlayerColor[0];

	/**
	 * Registers the colours; each one's id is its index.
	 * @param playerColors the colours
	 */
	public static void init(final PlayerColor[] playerColors)
	{
		colors = playerColors;
	}

	/**
	 * @param id the id
	 * @return the registered colour with that id
	 */
	public static PlayerColor get(final int id)
	{
		return colors[id];
	}

	/** @return all registered colours */
	public static PlayerColor[] all()
	{
		return colors;
	}

	private final int id;
	private final String key;
	private final Color color;
	private final Color darkColor;

	/**
	 * @param id the id
	 * @param key the key of its name
	 * @param rgb the colour as hex RGB, such as FF0000
	 * @param darkRgb a darker shade as hex RGB
	 */
	public PlayerColor(final int id, final String key, final String rgb, final String darkRgb)
	{
		this.id = id;
		this.key = key;
		this.color = new Color(Integer.parseInt(rgb, 16));
		this.darkColor = new Color(Integer.parseInt(darkRgb, 16));
	}

	@Override
	public int getId()
	{
		return id;
	}

	/** @return the key of its name */
	public String getKey()
	{
		return key;
	}

	/** @return the colour */
	public Color getColor()
	{
		return color;
	}

	/** @return the darker shade */
	public Color getDarkColor()
	{
		return darkColor;
	}
}
