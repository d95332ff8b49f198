/*
 * Draws a division sign as a minus bar at two thirds of the ascent, with a filled disc above and
 * below it. Bar, margin and line width come from BoxMSign.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxDiv extends BoxMSign {
	public BoxDiv(Environment env) {
		super(env);
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		drawMinus(g, x, y + 2*getAscent()/3);
		// Each disc is two line widths across, with its left edge at the box's horizontal centre.
		// The discs sit 5*margin/2 + 2*lineWidth + 1 above and below the bar's line.
		g.fillArc(x + getSize().getWidth()/2,
				y + 2*getAscent()/3 - 5*margin/2 - 2*getLineWidth() - 1,
				getLineWidth()*2, getLineWidth()*2,
				0, 360);
		g.fillArc(x + getSize().getWidth()/2,
				y + 2*getAscent()/3 + 5*margin/2 + 2*getLineWidth() + 1,
				getLineWidth()*2, getLineWidth()*2,
				0, 360);
	}

}
