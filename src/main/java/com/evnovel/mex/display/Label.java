package com.evnovel.mex.display;

/**
 * A text drawn at a point of the coordinate system.
 */
public class Label {
	/**
	 * Position in axis units, not pixels; all fields are public.
	 */
	public double x, y;
	public String label;

	public Label(double x, double y, String label) {
		this.x = x;
		this.y = y;
		this.label = label;
	}
}
