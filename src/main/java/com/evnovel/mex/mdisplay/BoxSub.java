/*
 * Places a subscript to the right of its base, separated by an inset, with their bottom edges
 * aligned. The ascent, descent and height follow only the base.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxSub extends BoxBase {
	MDisplayBox base, sub;

	int inset;
	
	public BoxSub(Environment env, MDisplayBox base, MDisplayBox sub) {
		super(env);
		this.base = base;
		this.sub = sub;
		// The inset is a fifth of a space width, but at least 2 pixels. For example, a space 15
		// pixels wide gives an inset of 3.
		inset = Math.max(2,env.getFontMetrics().stringWidth(" ")/5);
	}

	protected int calcAscent() {
		return base.getAscent();
	}
	protected int calcDescent() {
		return base.getDescent();
	}
	protected Size calcSize() {
		return new Size(base.getSize().getWidth()+inset+sub.getSize().getWidth(),
				base.getSize().getHeight());
	}

	public void draw(Graphics g, int x, int y) {
		base.draw(g, x, y);
		// The subscript's top is set so that its bottom meets the base's bottom. A subscript
		// taller than the base therefore starts above y.
		sub.draw(g, x + inset+base.getSize().getWidth(), y + base.getSize().getHeight()-sub.getSize().getHeight());
	}
	
}
