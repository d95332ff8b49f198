/*
 * Wraps a child box in square brackets, each made of a vertical stroke with top and bottom serifs.
 * The mode bits choose the left side, the right side or both. Stroke thickness scales with the
 * width of "(" in the current font. Height, ascent and descent come from the child.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxBracket extends BoxBase {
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
	

	public BoxBracket(Environment env, MDisplayBox mdb, int mode) {
		super(env);
		this.mdb = mdb;
		this.mode = mode;
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		if ((mode & LEFT) == LEFT) {
			int dx = x;
			g.setColor(env.getColor());
			int w = getBraceWidth();
			// The stroke is w/5 pixels thick, at least 1, and is centred in the slot. For example,
			// w 10 gives lw 2 and dx = x+4.
			int lw = Math.max(w / 5, 1);
			dx += w / 2 - lw / 2;
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + i, dx + w / 2, y + i);
			lw = Math.max(w / 5, 1);
			for (int i = 0;i < lw; i++)
				g.drawLine(dx + i, y, dx + i, y + getSize().getHeight());
			lw = Math.max(w / 5, 1);
			int h = getSize().getHeight();
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + h - i, dx + w / 2, y + h - i);
		}
		// The child is offset by the bracket width, plus inset only in BOTH mode.
		mdb.draw(g, x + ((mode & LEFT) == LEFT ? getBraceWidth() + (mode == BOTH ? inset : 0) : 0), y);
		if ((mode & RIGHT) == RIGHT) {
			g.setColor(env.getColor());
			int w = getBraceWidth();
			// For BOTH with w 10, inset 2 and child width 30, dx = x+44, then +4 for centring
			// gives x+48. Right-hand serifs point left via dx - w/2.
			int dx = x + (mode == BOTH ? w + inset : 0) + mdb.getSize().getWidth() + inset;
			int lw = Math.max(w / 5, 1);
			dx += w / 2 - lw / 2;
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + i, dx - w / 2, y + i);
			lw = Math.max(w / 5, 1);
			for (int i = 0;i < lw; i++)
				g.drawLine(dx + i, y, dx + i, y + getSize().getHeight());
			lw = Math.max(w / 5, 1);
			int h = getSize().getHeight();
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + h - i, dx - w / 2, y + h - i);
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
		// Width is one slot of bracket width plus inset per side: two for BOTH, one otherwise,
		// added to the child width.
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
