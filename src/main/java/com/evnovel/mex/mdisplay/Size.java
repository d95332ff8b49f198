package com.evnovel.mex.mdisplay;

/**
 * Width and height of a box in pixels.
 */
public class Size {
	public int width, height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
