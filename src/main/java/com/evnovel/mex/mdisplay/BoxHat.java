/*
 * Draws a child box with a caret-shaped hat above it. The hat is either as wide as the child or as
 * wide as "i". The ascent grows by the hat height plus a margin, and the descent by the margin.
 * When the child reports its real ink height, the hat drops to sit just above that ink.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxHat extends BoxBase {
	/**
	 * Values for the wide flag: WIDE spans the whole child, SMALL uses the width of "i".
	 */
	public static final boolean SMALL = false;
	public static final boolean WIDE = true;

	int margin = 3;
	boolean wide;
	MDisplayBox mdb;
	int margin2;
	
	public BoxHat(Environment env, MDisplayBox mdb, boolean wide) {
		super(env);
		this.mdb = mdb;
		this.wide = wide;
		// A tenth of the "+" width, at least 1, trimmed from each end of the hat.
		margin2 = Math.max(env.getFontMetrics().stringWidth("+") / 10, 1);
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		int w = getHatWidth();
		// The child is centred under a wider hat and pushed down by the hat height plus margin.
		mdb.draw(g, x + Math.max(0, (w - mdb.getSize().getWidth()) / 2),
				y + getHatHight() + margin);
		g.setColor(env.getColor());
		// The hat is centred over a wider child.
		int dx = x +Math.max(0, (mdb.getSize().getWidth() - w) / 2);
		int dy = y;
		if (mdb instanceof TextMetrics) {
			// For example, box ascent 20, real ascent 8, margin 3 and hat height 2 give dy = y+7.
			dy = y + getAscent() - ((TextMetrics)mdb).getRealAscent() - margin - getHatHight(); 
		}
		// The stroke is a third of the hat height thick, at least 1. Each pass lowers only the
		// apex by one pixel.
		int c = Math.max(1, getHatHight() / 3);
		int h = getHatHight();
		for (int i = 0;i < c;i++) {
			g.drawLine(dx + margin2, dy + h, dx + w / 2, dy + i);
			g.drawLine(dx + w / 2, dy + i, dx + w - margin2, dy + h);
		}
		
	}

	@Override
	protected int calcAscent() {
		return mdb.getAscent() + margin + getHatHight();
	}

	@Override
	protected int calcDescent() {
		return mdb.getDescent() + margin;
	}

	@Override
	protected Size calcSize() {
		return new Size(Math.max(mdb.getSize().getWidth(), getHatWidth()),
				getAscent() + getDescent());
	}

	int getHatHight() {
		// A sixth of the font line height, but at least 1 pixel.
		return Math.max(env.getFontMetrics().getHeight() / 6, 1);
	}

	int getHatWidth() {
		return wide ? mdb.getSize().getWidth() : env.getFontMetrics().stringWidth("i");
	}
}
