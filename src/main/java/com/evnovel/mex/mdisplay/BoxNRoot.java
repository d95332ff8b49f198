/*
 * Draws an nth root: a radical sign twice the width of "(", an index box exp above its left
 * stroke, a bar over the radicand and the radicand mdb after it. The sign width and stroke widths
 * are measured once and cached. calcAscent raises the box when the index reaches higher than the
 * bar.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxNRoot extends BoxBase {
	MDisplayBox exp;
	MDisplayBox mdb;
	int inset = 2;
	int lwidth = -1;
	int swidth = -1;

    public BoxNRoot(Environment env, MDisplayBox exp, MDisplayBox mdb) {
	    super(env);
	    this.exp = exp;
	    this.mdb = mdb;
   	}

	public void draw(Graphics g, int x, int y) {

		int dx = x;
		// a is the height the radical must cover: the bar, the gap and the radicand's ascent.
		int a = (int) (getLineWidth() + inset + mdb.getAscent());
		int w = getSqrtWidth();
		int lw = (int) getLineWidth();
		// The short stroke runs from a third of a above the baseline down to the bottom at
		// mid-sign. A thinner stroke then climbs to the top at the sign's right edge, and the bar
		// runs from there to the right end.
		int dy = (int) (y + getAscent() - a / 3);
		int dy2 = (int) (y + getAscent() + getDescent());
		int dx2 = x + w / 2 - lw /2;

		// The index's bottom-right corner sits a quarter sign width right of the middle and a
		// third sign width above where the short stroke starts.
		exp.draw(g, dx2 + w / 4 - (int) exp.getSize().width,
		 			dy - w / 3 - (int) exp.getSize().height);

		g.setColor(env.getColor());
		for(int i = 0; i < lw; i++)
			g.drawLine(dx + i, dy, dx2 + i, dy2);
		int lw2 = Math.max(lw / 2, 1);
		dx += w / 2 + lw / 2 - lw2;
		dx2 = x + getSqrtWidth() - lw2 + 1;
		for(int i = 0; i < lw2; i++)
			g.drawLine(dx + i, dy2, dx2 + i, y);
		dx = (int) (x + getSqrtWidth());
		dx2 = (int) (x + getSize().getWidth());
		for(int i = 0; i < lw; i++)
			g.drawLine(dx, (int) (y + i), dx2, (int) (y + i));
		mdb.draw(g, x + getSqrtWidth() + inset, y + getAscent() - mdb.getAscent());
	}

	protected int calcAscent() {
		int a = (int) (getLineWidth() + inset + mdb.getAscent());
		int w = getSqrtWidth();
		int dy = a / 3;
		// For example, line width 2, inset 2, radicand ascent 12, sign width 12 and index height
		// 10 give a = 16, and 5 + 4 + 10 = 19, so the ascent is 19.
		return (int) (Math.max(a, dy + w / 3 + (int) exp.getSize().height));
	}
	protected int calcDescent() { return mdb.getDescent(); }
    protected Size calcSize() {
    	return new Size(
    		(int) Math.max(getSqrtWidth(), exp.getSize().width + getSqrtWidth() / 2)
    			+ inset + (int) mdb.getSize().getWidth(),
    		(int) (getAscent() + getDescent()));
	}

	int getSqrtWidth() {
		if(swidth < 0) {
			swidth = (int) (2 * env.getFontMetrics().stringWidth("("));
		}
		return swidth;
	}
	int getLineWidth() {
		if(lwidth < 0) {
			lwidth = (int) Math.max(getSqrtWidth() / 6, 1);
		}
		return lwidth;
	}
}
