/*
 * Draws a plus sign, passing drawPlus a vertical position two thirds of the ascent below the top
 * of the box.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxPlus extends BoxMSign {
	public BoxPlus(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		this.drawPlus(g, x, y + 2*this.getAscent()/3);
	}

}
