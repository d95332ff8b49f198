/*
 * Draws a right arrow: a minus stroke at two thirds of the ascent, then an arrow head at the
 * stroke's right end, built from two filled polygons.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;
import java.awt.Polygon;

public class BoxRightarrow extends BoxMSign {
	public BoxRightarrow(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		int dy = y + 2*this.getAscent()/3;
		this.drawMinus(g, x, dy);
		// The head size is f line widths. With a line width of 2, the head reaches 8 pixels left
		// of the tip and its notch sits 6 pixels left of it.
		int f = 4;
		// This area around the right end of the stroke is painted in the background color before
		// the head is drawn over it in the foreground color.
		g.setColor(env.getBgColor());
		Polygon p = new Polygon();
		p.addPoint(x+margin+width+1, dy);
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy + getLineWidth() + f*getLineWidth());
		p.addPoint(x+margin+width+1, dy + getLineWidth()+f*getLineWidth());
		p.addPoint(x+margin+width+1, dy  - f*getLineWidth());
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy - f*getLineWidth());
		g.fillPolygon(p);

		g.setColor(env.getColor());
		p = new Polygon();
		p.addPoint(x+margin+width+1, dy);
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy + getLineWidth() + f*getLineWidth());
		p.addPoint(x+margin+width+1-3*f*getLineWidth()/4, dy + getLineWidth());
		p.addPoint(x+margin+width+1-3*f*getLineWidth()/4, dy);
		p.addPoint(x+margin+width+1-f*getLineWidth(), dy - f*getLineWidth());
		g.fillPolygon(p);
	}


}
