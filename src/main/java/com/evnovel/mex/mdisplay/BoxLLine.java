/*
 * Wraps one box with vertical bars on the left, the right or both sides, chosen by the bits LEFT
 * and RIGHT (BOTH sets both). Each bar takes a slot one brace width wide and is drawn as a centred
 * stroke a fifth of that width, at least 1. Ascent, descent and height come from the wrapped box.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxLLine extends BoxBase {
	public final static int LEFT = 1;
	public final static int RIGHT = 2;
	public final static int BOTH = 3;
	MDisplayBox mdb;
	int mode;
	int inset = 2;
	int bwidth = -1;
	int beheight = 12;
	
    public BoxLLine(Environment env, MDisplayBox mdb, int mode) {
	    super(env);
	    this.mdb = mdb;
	    this.mode = mode;
   	}

	public void draw(Graphics g, int x, int y) {
		if((mode & LEFT) == LEFT) {
			g.setColor(env.getColor());
			int dx = x;
			int w = getBraceWidth();
			int lw = Math.max(w / 5, 1);
			dx += w / 2 - lw / 2;
			for(int i = 0; i < lw; i++)
			g.drawLine(dx + i, y, dx + i, (int) (y + getSize().getHeight()));
		}
		// The inner box starts after the left slot, plus an inset gap only in BOTH mode.
		mdb.draw(g, x + ((mode & LEFT) == LEFT ? getBraceWidth() + (mode == BOTH ? inset : 0) : 0), y);
		if((mode & RIGHT) == RIGHT) {
			g.setColor(env.getColor());
			// In BOTH mode the right bar follows the left slot, an inset, the box and another
			// inset. With only RIGHT set, it follows just the box and one inset.
			int dx = (int)
				(x + (mode == BOTH ? getBraceWidth() + inset : 0)
					+ mdb.getSize().getWidth() + inset);
			int w = getBraceWidth();
			int lw = Math.max(w / 5, 1);
			dx += w / 2 - lw / 2;
			for(int i = 0; i < lw; i++)
			g.drawLine(dx + i, y, dx + i, (int) (y + getSize().getHeight()));
		}
	}

	protected int calcAscent() { return mdb.getAscent(); }
	protected int calcDescent() { return mdb.getDescent(); }
    protected Size calcSize() {
		// For example, brace width 6, inset 2 and inner width 20 give 36 in BOTH mode and 28 with
		// one bar.
		return new Size(((int) ((mode == BOTH ? 2 : 1)
								* (getBraceWidth() + inset))
						+ (int) mdb.getSize().getWidth()),
						(int) mdb.getSize().getHeight());
    }

	/**
	 * The brace width is the width of "(" in the font, measured once and cached. A negative value
	 * means it has not been measured yet.
	 */
	int getBraceWidth() {
		if(bwidth < 0) {
			bwidth = (int) env.getFontMetrics().stringWidth("(");
		}
		return bwidth;
	}
}
