/*
 * Draws a not-equal sign by drawing BoxEqual's sign and then a slash from lower left to upper
 * right. The slash is getLineWidth lines thick, centred at two thirds of the ascent and kept about
 * 1.5 line widths from each side.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxNotEqual extends BoxEqual {
    public BoxNotEqual(Environment env) {
    	super(env);
  	}

	public void draw(Graphics g, int x, int y) {
		super.draw(g, x, y);
		for(int i = 0; i < getLineWidth(); i++){
			g.drawLine((int) (x + 3 * getLineWidth() / 2 + i),
					(int) (y + 2 * getAscent() / 3 + 3 * getLineWidth()),
					(int) (x + getSize().getWidth() - 3 * getLineWidth() / 2 - getLineWidth() + i  + 1), 
					(int) (y + 2 * getAscent() / 3 - getLineWidth() * 3 + 1));
		}
	}
}
