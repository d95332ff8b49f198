/*
 * Shows two named lines from DisplayDP1 and marks where they cross. restart removes both lines and
 * re-adds them at fixed starting positions and colors. paint draws the superclass view and then
 * red dashed lines from the crossing point to the axes, using getIntersection, which solves the
 * two line equations in grid units and returns pixels, or null outside the visible ranges.
 */
package com.evnovel.mex.display;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class DisplayIDP1 extends DisplayDP1 {
	private static final long serialVersionUID = 1L;
	
	String line1, line2;
	
	public DisplayIDP1(String line1, String line2) {
		this.line1 = line1;
		this.line2 = line2;
	}
	
	public void restart() {
		removeLine(line1);
		removeLine(line2);
		addInfinitiveLine(line1, 1.0, 1.0, 3.0, 1.0, Color.BLUE);
		addInfinitiveLine(line2, 1.0, 2.0, 3.0, 2.0, new Color(0,150,0));
	}
	
	public void paint (Graphics g) {
		super.paint(g);
		Point p = getIntersection();
		if (p != null) {
			int xOrigin = Math.abs(Math.min(0, xRange.b1)) * xUnits;
			int sh = Math.min(p.x, xOrigin);
			int eh = Math.max(p.x, xOrigin);
			
			int yOrigin = Math.abs(Math.max(0, yRange.b2)) * yUnits;
			int sv = Math.min(p.y, yOrigin);
			int ev = Math.max(p.y, yOrigin);
	
	        g.setColor(Color.RED);
			int i;
			// Dashes are drawn by hand: 5 pixel strokes every 10 pixels, then one last piece
			// closes the gap up to eh.
			for (i = sh; i < eh - 5; i+=10) {
				g.drawLine(i, p.y, i+5, p.y);
			}
			g.drawLine(Math.min(i, eh),p.y,eh, p.y);

			for (i = sv; i < ev - 5; i+=10) {
				g.drawLine(p.x, i, p.x, i + 5);
			}
			g.drawLine(p.x, Math.min(i, ev),p.x, ev);
		}
	}
	
	public Point getIntersection() {
		Line l1 = getLine(line1);
		Line l2 = getLine(line2);
		double ml1 = l1.getM();
		double bl1 = l1.getB();
		double ml2 = l2.getM();
		double bl2 = l2.getB();
		
		double x, y;
		// A line with infinite or NaN slope is vertical, so its x1 fixes x and the other line
		// gives y.
		if (Double.isInfinite(ml1) || Double.isNaN(ml1)) {
			x = l1.x1; 
			y = l2.getY(x);
		}
		else if (Double.isInfinite(ml2) || Double.isNaN(ml2)) {
			x = l2.x1; 
			y = l1.getY(x);
		}
		else {
		    // Equating m1 x + b1 and m2 x + b2: for m1 = 1, b1 = 0, m2 = -1, b2 = 4 this gives x =
		    // 2, y = 2.
		    x = (bl2 - bl1) / (ml1 - ml2);
		    y = ml1 * x + bl1;
		}

		Point p = null;
		if (xRange.b1 <= x && x <= xRange.b2 &&
			yRange.b1 <= y && y <= yRange.b2) {
			p = new Point((int)Math.round((x - xRange.b1) * xUnits), 
					(int)Math.round((yRange.b2 - y) * yUnits));
		}
		return p;
	}
}
