/*
 * Lays out child boxes left to right on a shared baseline, with a gap between them. add updates
 * the running width and the largest ascent, descent and real ascent seen so far, so these metrics
 * are ready before calcSize or draw needs them. draw then moves each child down by the row ascent
 * minus the child's own ascent.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;
import java.util.Vector;

public class BoxHorizontal extends BoxBase implements TextMetrics {
	Vector elems;
	int inset = 2;
	int nextInset;
	int width = 0;
	int realAscent;
	
    public BoxHorizontal(Environment env) {
    	super(env);
		ascent = 0;
		descent = 0;
		realAscent = 0;
    	elems = new Vector();
    	// The gap is half the width of a space in the text font.
    	inset = env.getTextFontMetrics().stringWidth(" ") / 2;
    	nextInset = 0;
    }

	public void add(MDisplayBox mdb) {
		if(mdb != null) {
			elems.add(mdb);
			// A box adds a gap only if earlier boxes already have width and it has width itself.
			// For example, with inset 3 and widths 10, 0 and 5, the width grows to 10, then stays
			// at 10, then becomes 18.
			int ni = width > 0 ? inset : 0;
			int w = mdb.getSize().getWidth();
			width += w > 0 ? ni : 0;
			width += w;
			int metric = mdb.getAscent();
			if(ascent < metric) ascent = metric;
			metric = mdb.getDescent();
			if(descent < metric) descent = metric;
			
			// A child that reports a real ascent contributes that value; any other child
			// contributes its box ascent.
			metric = mdb instanceof TextMetrics ?
				((TextMetrics) mdb).getRealAscent() :
				mdb.getAscent();
			if(realAscent < metric) realAscent = metric;
		}
	}

	public void draw(Graphics g, int x, int y) {
		int dx = x;
		int ni = 0;

		for(int i = 0; i < elems.size(); i++) {
			ni = x < dx ? inset : 0;
			dx += ni;
			
			MDisplayBox mdb = (MDisplayBox) elems.elementAt(i);
			// Offsetting by ascent minus the child's ascent places every child's baseline at y +
			// ascent.
			mdb.draw(g, dx, y + ascent - mdb.getAscent());
			int w = (int) mdb.getSize().getWidth();
			dx += w;
			ni = mdb.getSize().getWidth() > 0 ? inset : 0;
		}
	}
	public int getNumberOfElements() { return elems.size(); }

	protected int calcAscent() { return ascent; }

	protected int calcDescent() {  return descent; }

    protected Size calcSize() {
        int height = (int) (getAscent() + getDescent());
        return new Size((int) width, (int) height);
    }
    
	//
	// interface TextMetrics
	//
	public int getRealAscent() { return realAscent; }
}
