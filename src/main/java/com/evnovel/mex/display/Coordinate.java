package com.evnovel.mex.display;

/**
 * A point of the coordinate system.
 */
public class Coordinate {
	/**
	 * Both fields are public and may change after construction.
	 */
	public double x, y;

	public Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
