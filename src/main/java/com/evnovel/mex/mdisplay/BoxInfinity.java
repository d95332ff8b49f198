/*
 * Draws an infinity sign as two ellipses side by side, each half the width of "oo" in the font.
 * The arcs are redrawn several times with shrinking width to thicken the stroke. The constructor
 * replaces BoxMSign's plus-based width with this wider one, and the cached size uses it.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxInfinity extends BoxMSign implements TextMetrics {
    public BoxInfinity(Environment env) {
    	super(env);
		width = env.getFontMetrics().stringWidth("oo");
    }

	public void draw(Graphics g, int x, int y) {
		drawCircle(g, x, y);
	}

	protected Size calcSize() {
		if(size == null) {
			size = new Size(width + 2 * margin,
							getAscent() + getDescent());
		}
		return size;
	}

	public void drawCircle(Graphics g, int x, int y) {
		int dy = y;
		int hw = width / 2;

		g.setColor(env.getColor());
		dy -= getLineWidth() / 2 + hw / 2;
		// The ellipses are hw tall and their tops sit hw above y + ascent, so they rest on that
		// baseline.
		dy = y + getAscent() - hw;
		int xo = x + margin;
		int yo = dy;
		for (int i = 0; i < getLineWidth(); i++) {
			g.drawArc(xo + i, yo, hw - i,hw, 0, 360); 
			g.drawArc(xo + hw, yo, hw - i,hw, 0, 360); 
		}	
	}

	//
	// interface TextMetrics
	//
	public int getRealAscent() { return getAscent() * 2 / 3 - 2 * getLineWidth(); }
}
