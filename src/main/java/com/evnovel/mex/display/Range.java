package com.evnovel.mex.display;

/**
 * A whole-numbered interval b1..b2 of an axis.
 */
public class Range {
	/**
	 * Nothing orders b1 and b2, so b2 < b1 gives a negative length.
	 */
	public int b1, b2;

	public Range(int b1, int b2) {
		this.b1 = b1;
		this.b2 = b2;
	}

	public int getB1() {
		return b1;
	}

	public int getB2() {
		return b2;
	}

	/**
	 * Returns the length of the interval, b2 - b1.
	 */
	public int getRange() {
		// For b1 = -3 and b2 = 3 this is 6. Extreme values can overflow int.
		return b2 - b1;
	}
}
