package com.evnovel.mex.mdisplay;

import java.awt.Graphics;
import java.awt.Polygon;

public class BoxWiderspruch extends BoxMSign {

	int[][] points; // needed to calculate the arrow ...
	/**
	 * Creates a new box which displays a contradiction sign,
	 * a zigzag line ending in an arrow head.
	 * @param env the env
	 */
public BoxWiderspruch(Environment env) {
	super(env);
	// The sign is narrowed to two thirds of the width BoxMSign sets.
	width = 2*width/3;
}

	public void draw(Graphics g, int x, int y) {
		// the zigzag is drawn once per pixel row of the line width
		points = new int[][] {
				{ x+margin+width/2, y }, 
				{ x+margin, y+getAscent()/2 },
				{ x+margin+width, y+getAscent()/2-getLineWidth() }, // upper right 
				{ x+margin+width/2, y+getAscent()-getLineWidth() }}; // lower middle
		g.setColor(this.env.getColor());
		for (int j=0; j<getLineWidth(); j++) {
			Polygon p = new Polygon();
			for (int i=0; i<points.length; i++) { // down 
				p.addPoint(points[i][0], points[i][1]+j);
				}
			for (int i=points.length-1; i>=0; i--) { // up
				p.addPoint(points[i][0], points[i][1]+j);
			}
			g.drawPolygon(p);
		}
		// arrow head at the last point
		Polygon p = new Polygon();
		int xr = points[points.length-1][0];
		int yr = points[points.length-1][1];
		// The head is a filled quadrilateral whose tip is the last zigzag point, at the lower
		// middle.
		p.addPoint(xr-getLineWidth()/2, yr+2*getLineWidth());
		p.addPoint(xr-2*getLineWidth(), yr-2*getLineWidth());
		p.addPoint(xr, yr );
		p.addPoint(xr+3*getLineWidth(), yr);
		g.fillPolygon(p);
	}
	
}
