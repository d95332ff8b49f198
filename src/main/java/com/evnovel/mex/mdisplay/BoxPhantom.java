/*
 * Takes up the wrapped box's ascent, descent and size but draws nothing, so it reserves that space
 * in a layout without showing any content.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxPhantom extends BoxBase {
	MDisplayBox mdb;
	
    public BoxPhantom(Environment env, MDisplayBox mdb) {
	    super(env);
	    this.mdb = mdb;
   	}

	public void draw(Graphics g, int x, int y) {}

	protected int calcAscent() { return mdb.getAscent(); }
	protected int calcDescent() { return mdb.getDescent(); }
    protected Size calcSize() { return mdb.getSize(); }
}
