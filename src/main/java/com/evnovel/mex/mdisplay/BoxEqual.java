/*
 * Draws an equal sign as two minus bars placed around two thirds of the ascent, using BoxMSign's
 * drawing and line width.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxEqual extends BoxMSign implements TextMetrics {
	public BoxEqual(Environment env) {
		super(env);
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		// The upper bar is two line widths above the two-thirds line and the lower bar one line
		// width below it.
		drawMinus(g, x, y + 2*getAscent()/3 - 2*getLineWidth());
		drawMinus(g, x, y + 2*getAscent()/3 + getLineWidth());
	}

	/**
	 * The offset of the upper bar from the top, so a hat placed over it sits just above that bar.
	 */
	public int getRealAscent() {
		return 2 * getAscent() / 3 - 2*getLineWidth();
	}
	
}
