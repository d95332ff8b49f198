/*
 * Draws straight lines y = m x + b over the Display grid. Each line is stored under a key built
 * from m and b, so adding the same pair again replaces it and remove needs only those two numbers.
 */
package com.evnovel.mex.display;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;

public class DisplayP1 extends Display {
	private static final long serialVersionUID = 1L;
	
        Hashtable fs;

        @Override
	protected void init() {
		super.init();
		fs = new Hashtable();
	}

    /**
     * Evaluates the line at both range bounds and draws one segment between them in pixels.
     */
    protected void plotFunction(Graphics g, double m, double b, Color col) {
		int x1 = xRange.getB1();
		double y1 = m * x1 + b;

		int x2 = xRange.getB2();
		double y2 = m = m * x2 + b;

		int xr = x2 - x1;
		// Ends the line on the largest whole multiple of the range width that fits: width 405 with
		// a range of 10 gives 400.
		x2 = (g.getClipBounds().width / xr) * xr;
		g.setColor(col);
		g.drawLine(0, g.getClipBounds().height + yRange.getB1() * yUnits -
		 	(int)(y1 * yUnits), x2, g.getClipBounds().height + yRange.getB1() * yUnits 
					- (int)(y2 * yUnits));
	}
		
    @Override
	public void paint(Graphics g) {
		super.paint(g);
		Enumeration list = fs.elements();
		while (list.hasMoreElements()) {
			F1 f = (F1) list.nextElement();
			plotFunction(g, f.m, f.b, f.col);
		}					
	}
	
	public void add(double m, double b, Color col) {
		F1 f = new F1(m, b, col);
		fs.put("m=" + m + " b=" + b, f);
		repaint();
	}
	
	public void remove(double m, double b) {
		fs.remove("m=" + m + " b=" + b);
		repaint();
	}
	
	class F1 {
		public double m, b;
		public Color col;
		
		public F1(double m, double b, Color col) {
			this.m = m;
			this.b = b;
			this.col = col;
		}
	}
}
