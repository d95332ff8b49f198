package com.evnovel.mex.display;

/**
 * A named handle of a function that can be moved with the mouse.
 */
public class DraggeblePoint {
	/**
	 * The name tells the handles apart; the tests use MOVE_POINT and STRETCH_POINT.
	 */
	public String name;
	public double x, y;

	public DraggeblePoint(String name, double x, double y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
