package com.evnovel.mex.display;

import java.awt.Color;

/**
 * A named line through (x1, y1) and (x2, y2); an infinite one is drawn across the whole x range.
 */
public class Line {
	/**
	 * All fields are public; slope and intercept are recomputed from them on every call.
	 */
	public double x1, y1, x2, y2;
	public Color color;
	public String name;
	public boolean draggable;
	public boolean inifinitive;

	public Line(double x1, double y1, double x2, double y2, Color color, String name,
			boolean draggable, boolean inifinitive) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.color = color;
		this.name = name;
		this.draggable = draggable;
		this.inifinitive = inifinitive;
	}

	/**
	 * Returns the slope; a vertical line gives an infinite value or NaN.
	 */
	public double getM() {
		return (y2 - y1) / (x2 - x1);
	}

	/**
	 * Returns the y-intercept.
	 */
	public double getB() {
		// Through (1|3) and (3|7): m = 2, b = 3 - 2*1 = 1, and getY(5) = 11. A vertical line gives
		// NaN here.
		return y1 - getM() * x1;
	}

	public double getY(double x) {
		return getM() * x + getB();
	}
}
