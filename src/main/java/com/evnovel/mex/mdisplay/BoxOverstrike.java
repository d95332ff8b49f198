/*
 * Draws the wrapped box unchanged, then a one-pixel line across its full width at half its height
 * to strike it through. Ascent, descent and size come directly from the wrapped box.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxOverstrike extends BoxBase {
	MDisplayBox mdb;
    public BoxOverstrike(Environment env, MDisplayBox mdb) {
    	super(env);
		this.mdb = mdb;
  	}

	public void draw(Graphics g, int x, int y) {
		mdb.draw(g, x, y);
		
		g.setColor(env.getColor());
		g.drawLine((int)(x), (int)(y + getSize().getHeight()/ 2),
				(int)(x + getSize().getWidth()), (int)(y + getSize().getHeight()/ 2));
	}

	protected int calcAscent() { return mdb.getAscent(); }
	protected int calcDescent() {  return mdb.getDescent(); }
    protected Size calcSize() { return mdb.getSize(); }
}
