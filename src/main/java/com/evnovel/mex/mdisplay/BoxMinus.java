/*
 * Draws a minus sign using BoxMSign's horizontal stroke, placed two thirds of the ascent below the
 * box top.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxMinus extends BoxMSign {
	public BoxMinus(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		drawMinus(g, (int) (x), (int) (y + 2 * getAscent() / 3));
	}
}
