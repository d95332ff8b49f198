/*
 * Draws a short arrow: a minus stroke at two thirds of the ascent, capped by a smaller head (f=2)
 * whose center is shifted one pixel down. A background-colored polygon is painted first, then the
 * foreground head is filled over it.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;
import java.awt.Polygon;

public class BoxStrebt extends BoxMSign {


	public BoxStrebt(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		int dy = y + 2*this.getAscent()/3;
		this.drawMinus(g, x, dy);
		// Moves the head's center one pixel below the position that was passed to drawMinus.
		dy++;
		
		int f = 2;
		g.setColor(env.getBgColor());
		Polygon p = new Polygon();
		p.addPoint(x+margin+width+1, dy);
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy + f*getLineWidth());
		p.addPoint(x+margin+width+1, dy + f*getLineWidth());
		p.addPoint(x+margin+width+1, dy  - f*getLineWidth());
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy - f*getLineWidth());
		g.fillPolygon(p);

		g.setColor(env.getColor());
		p = new Polygon();
		p.addPoint(x+margin+width+1, dy);
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy + f*getLineWidth());
		// The notch lies three quarters of the head length back from the tip. With a line width of
		// 2, the head is 4 pixels long and the notch is 3 pixels back.
		p.addPoint(x+margin+width+1-3*f*getLineWidth()/4, dy);
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy - f*getLineWidth());
		g.fillPolygon(p);
	}

}
