/*
 * Draws a minus-plus sign: a minus stroke near the top third, above a full plus centred at two
 * thirds of the ascent. Both use BoxMSign's shared width, margin and line width.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxMinusPlus extends BoxMSign {
	public BoxMinusPlus(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		drawMinus(
			g,
			x,
			(int) (y + getAscent() / 3 - margin - getLineWidth()));
		drawPlus(g, x, (int) (y + 2 * getAscent() / 3));
	}
}
