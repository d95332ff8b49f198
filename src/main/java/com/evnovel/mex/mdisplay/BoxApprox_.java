/*
 * Draws the approximately-equal sign as two stacked tildes, each built from two opposite arcs. It
 * relies on the width, margin and line width that BoxMSign supplies. The tildes sit around two
 * thirds of the ascent, like the bars of BoxEqual.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxApprox_ extends BoxMSign implements TextMetrics {
	public BoxApprox_(Environment env) {
		super(env);
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		drawTilde(g, x, y + 2*getAscent()/3 - 2*getLineWidth());
		drawTilde(g, x, y + 2*getAscent()/3 + getLineWidth());
	}
	
	@Override
	protected Size calcSize() {
		if (size == null) {
			int hw = width / 2;
			// s is about hw divided by the square root of two, with integer division inside. For
			// example, width 12 gives hw 6 and 36/2 = 18, so s = 4 and dm = 1, and the box grows
			// by 2 pixels.
			int s = (int)Math.round(Math.sqrt(hw * hw / 2));
			int dm = s - hw / 2;
			size = new Size(width + 2*margin + 2*dm, getAscent() + getDescent());
		}
		return size;
	}

	public void drawTilde(Graphics g, int x, int y) {
		int dy = y;
		int hw = width / 2;
		
		g.setColor(env.getColor());
		dy -= getLineWidth() /2;
		int s = (int)Math.round(Math.sqrt(hw * hw / 2));
		int dm = s - hw / 2;

		// The first arc is an upper arc from 45 to 155 degrees. The second is a lower arc from 225
		// to 335 degrees, shifted right by hw. Repeating each arc one pixel lower, getLineWidth
		// times, thickens the stroke.
		int xo = x + margin + hw / 2  -s + dm;
		int yo = dy + hw / 2  -s;
		for (int i = 0;i < getLineWidth(); i++)
			g.drawArc(xo, yo + i, 2*s, 2*s, 45, 110);
		xo = x + margin + hw + hw / 2  -s + 1 + dm;
		yo = dy - hw / 2  -s;
		for (int i = 0;i < getLineWidth(); i++)
			g.drawArc(xo, yo + i, 2*s, 2*s, 225, 110);
	}

	/**
	 * The offset of the upper tilde from the box top, matching BoxEqual's upper bar.
	 */
	public int getRealAscent() {
		return 2 * getAscent() / 3 - 2*getLineWidth();
	}
}
