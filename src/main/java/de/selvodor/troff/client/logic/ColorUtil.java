/*
 * Blends packed RGB colors by percentage, mostly to fade colors toward a dark gray.
 */
package de.selvodor.troff.client.logic;

import java.awt.Color;

public class ColorUtil
{
	public static final int FADE_RGB = 0x202020;

	public static int mix(final int a, final int b, final int mix)
	{
		return (a * (100-mix) + b * mix) / 100;
	}
	
	public static int mixRGB(final int a, final int b, final int mix)
	{
		return
			a & 0xFF000000
			| (mix(0xFF & (a>>16), 0xFF & (b>>16), mix)) << 16
			| (mix(0xFF & (a>> 8), 0xFF & (b>> 8), mix)) <<  8
			| (mix(0xFF & (a>> 0), 0xFF & (b>> 0), mix))
			;
	}
	
	public static Color rgbToColor(final int rgb)
	{
		return Color.decode("0x" + Integer.toHexString(rgb & 0xFFFFFF));
	}

	public static int fade(final int rgb, final int perHundred)
	{
		// Each unit of perHundred moves the color 15 percent toward 0x202020: red 0xFF0000 at 2
		// gives 0xBC0909.
		return mixRGB(rgb, FADE_RGB, perHundred * 15);
	}

	public static Color fade(final Color color, final int perHundred)
	{
		return rgbToColor(fade(color.getRGB(), perHundred));
	}
	
}
