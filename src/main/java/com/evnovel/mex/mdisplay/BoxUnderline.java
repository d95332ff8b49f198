/*
 * Wraps a box and draws a line beneath it. The descent and height are enlarged by margin pixels so
 * the line falls below the wrapped content.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxUnderline extends BoxBase {

	MDisplayBox mdb;
	int margin = 3;
	public BoxUnderline(Environment env, MDisplayBox mdb) {
		super(env);
		this.mdb = mdb;
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		mdb.draw(g, x, y);
		g.setColor(this.env.getColor());
		// The line is drawn on the last pixel row, at height minus 1. For example, wrapped content
		// 20 pixels high gives a height of 23, so the line is at y+22.
		g.drawLine(x, y+this.getSize().getHeight()-1, x+this.getSize().getWidth(),y+this.getSize().getHeight()-1);
	}

	@Override
	protected int calcAscent() {
		return mdb.getAscent();
	}

	@Override
	protected int calcDescent() {
		return mdb.getDescent()+margin;
	}

	@Override
	protected Size calcSize() {
		return new Size(mdb.getSize().getWidth(), mdb.getSize().getHeight() + margin);
	}

}
