/*
 * Draws a maps-to arrow: a minus stroke at two thirds of the ascent, a short vertical tick at its
 * left end and an arrowhead at its right end. To form the head, it first fills a polygon in the
 * background colour to erase the end of the shaft. It then fills the arrowhead polygon in the
 * foreground colour.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;
import java.awt.Polygon;

public class BoxMap extends BoxMSign {
	public BoxMap(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		int dy = y + 2 * getAscent() / 3;
		int factor = 4;

		drawMinus(g, x, dy);
		int half = getLineWidth() / 2;
		// The tick's half-height is four line widths minus half a line width, at least 1. For
		// example, line width 2 gives 7, so the tick spans 14 pixels.
		int extent = Math.max(factor * getLineWidth() - half, 1);
		for (int i = 0; i < Math.max(getLineWidth() / 2, 1); i++)
			g.drawLine(
				x + margin + i,
				(int) (dy - extent),
				(int) (x + margin + i),
				(int) (dy + extent));

		// Erasing here first keeps the shaft from showing through the notch of the arrowhead.
		g.setColor(env.getBgColor());
		Polygon poly = new Polygon();
		poly.addPoint((int) (x + margin + width + 1), (int) (dy));
		poly.addPoint(
			(int) (x + margin + width + 1 - factor * getLineWidth()),
			(int) (dy + getLineWidth() + factor * getLineWidth()));
		poly.addPoint(
			(int) (x + margin + width + 1),
			(int) (dy + getLineWidth() + factor * getLineWidth()));
		poly.addPoint(
			(int) (x + margin + width + 1),
			(int) (dy - factor * getLineWidth()));
		poly.addPoint(
			(int) (x + margin + width + 1 - factor * getLineWidth()),
			(int) (dy - factor * getLineWidth()));
		g.fillPolygon(poly);

		g.setColor(env.getColor());
		// The tip sits one pixel past the shaft's end and the barbs reach back four line widths.
		// The notch between them is three quarters of that depth from the tip.
		poly = new Polygon();
		poly.addPoint((int) (x + margin + width + 1), (int) (dy));
		poly.addPoint(
			(int) (x + margin + width + 1 - factor * getLineWidth()),
			(int) (dy + getLineWidth() + factor * getLineWidth()));
		poly.addPoint(
			(int) (x + margin + width + 1 - 3 * factor * getLineWidth() / 4),
			(int) (dy + getLineWidth()));

		poly.addPoint(
			(int) (x + margin + width + 1 - 3 * factor * getLineWidth() / 4),
			(int) (dy));

		poly.addPoint(
			(int) (x + margin + width + 1 - factor * getLineWidth()),
			(int) (dy - factor * getLineWidth()));
		g.fillPolygon(poly);
	}
}
