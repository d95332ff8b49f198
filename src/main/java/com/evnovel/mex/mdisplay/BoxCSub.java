/*
 * Places a sub box horizontally centred beneath a base box, separated by a small gap. The base
 * keeps its ascent, so the combined box shares the base's baseline, and everything below the base
 * goes into the descent.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxCSub extends BoxBase {
	MDisplayBox base;
	MDisplayBox sub;
	
	int inset;
	
	public BoxCSub(Environment env, MDisplayBox base, MDisplayBox sub) {
		super(env);
		
		this.base = base;
		this.sub = sub;
		
		// The gap is a fifth of a space width, but never less than 2 pixels.
		inset = Math.max(2, env.getFontMetrics().stringWidth(" ") / 5);
	}

	@Override
	protected int calcAscent() {
		return base.getAscent();
	}

	@Override
	protected int calcDescent() {
		// The gap and the full sub height add to the descent only, so the ascent stays the base's.
		return base.getDescent() + inset + sub.getSize().getHeight();
	}

	@Override
	protected Size calcSize() {
		return new Size(Math.max(base.getSize().getWidth(), sub.getSize().getWidth()),
				getAscent() + getDescent());
	}

	public void draw(Graphics g, int x, int y) {
		// dx is the centre column. For example, base width 20 and sub width 30 give width 30, with
		// the base drawn at x+5 and the sub at x.
		int dx = x + getSize().getWidth() / 2;
		base.draw(g, dx - base.getSize().getWidth() / 2, y);
		sub.draw(g, dx - sub.getSize().getWidth() / 2,
				y + base.getSize().getHeight() + inset);
	}

}
