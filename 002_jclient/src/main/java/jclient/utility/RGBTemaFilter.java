/*
 * An image filter that gives every pixel one theme colour and keeps each pixel's own alpha, so
 * shapes survive the recolouring.
 */
package jclient.utility;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class RGBTemaFilter extends RGBImageFilter {

	private Color filterColor = null;
	private Color lastColor;
	private int lastRGB = -1;

	public RGBTemaFilter(Color c) {
		this.canFilterIndexColorModel = true;
		this.filterColor = c;
	}

	@Override
	public int filterRGB(int x, int y, int rgb)	{
		// Reuses the Color for a repeated input value. For example, 0x80FF0000 with filter colour
		// (10,20,30) gives 0x800A141E.
		if (this.lastRGB == rgb && lastColor != null) {
			return lastColor.getRGB();
		} else {
			Color current = new Color(rgb,true);
			lastRGB = rgb;
			lastColor = new Color(filterColor.getRed(),filterColor.getGreen(),filterColor.getBlue(),current.getAlpha());
		}
		return lastColor.getRGB();
	}
}
