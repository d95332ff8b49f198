/*
 * Wraps a child box in round parentheses drawn as half-ellipse arcs. The mode bits choose the left
 * side, the right side or both. Height, ascent and descent come straight from the child; width
 * adds one brace slot per drawn side.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxBrace extends BoxBase {
	/**
	 * LEFT and RIGHT are bit flags tested with &, and BOTH is their union.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int BOTH = 3;
	
	MDisplayBox mdb;
	int inset = 2;
	int mode;
	int bwidth = -1;
	int beheight = 12;
	
	
	public BoxBrace(Environment env, MDisplayBox mdb, int mode) {
		super(env);
		this.mdb = mdb;
		this.mode = mode;
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		if ((mode & LEFT) == LEFT) {
			g.setColor(env.getColor());
			int h = mdb.getSize().getHeight();
			int w = getBraceWidth();
			int cx = x, cy = y;
			g.setColor(env.getColor());
			// Draws the left half (90 to 270 degrees) of an ellipse 2w wide and as tall as the
			// child. The w/3 passes (at least one) each step one pixel right and narrower to
			// thicken the stroke.
			for (int i = 0;i < Math.max(w / 3, 1); i++)
				g.drawArc(cx + i, cy, 2 * w - i, h, 90, 180);
		}
		// The child shifts right by the brace width plus inset only when a left brace is drawn.
		mdb.draw(g, x + ((mode & LEFT) == LEFT ? getBraceWidth() + inset : 0), y);
		if ((mode & RIGHT) == RIGHT) {
			int h = mdb.getSize().getHeight();
			int w = getBraceWidth();
			// With w 6, inset 2 and child width 20, BOTH gives cx = x+24 and right-only gives cx =
			// x+16. The right half of the ellipse lies from cx+w to cx+2w.
			int cx = x + (mode == BOTH ? inset : -w) + mdb.getSize().getWidth() + inset, cy = y;
			for (int i = 0;i < Math.max(w / 3, 1); i++)
				g.drawArc(cx, cy, 2 * w - i, h, -90, 180);
		}
	}

	@Override
	protected int calcAscent() {
		return mdb.getAscent();
	}

	@Override
	protected int calcDescent() {
		return mdb.getDescent();
	}

	@Override
	protected Size calcSize() {
		// Reserves two slots only for BOTH, so with w 6, inset 2 and child width 20 the widths are
		// 36 or 28.
		return new Size(((mode == BOTH) ? 2 : 1 ) * (getBraceWidth() + inset)
				+ mdb.getSize().getWidth(),
				mdb.getSize().getHeight());
	}

	/**
	 * The width of "(" in the current font, looked up once and cached.
	 */
	int getBraceWidth() {
		if (bwidth < 0)
			bwidth = env.getFontMetrics().stringWidth("(");
		return bwidth;
	}
	
}
