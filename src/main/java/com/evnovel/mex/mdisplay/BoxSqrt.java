package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

/**
 * Creates a box for sqrt(x). The size of the root sign
 * is derived from the current font.
 */
public class BoxSqrt extends BoxBase {
	
	MDisplayBox mdb;
	/**
	 * The gap in pixels between the radical sign and the radicand.
	 */
	int inset = 2;
	/**
	 * These are computed lazily. -1 marks a value that is not computed yet, and after the first
	 * call the value stays fixed even if the font changes.
	 */
	int lwidth = -1;
	int swidth = -1;
	
	/**
	 * Creates a box for sqrt(x). The size of the root sign
	 * is derived from the current font.
	 * 
	 * @param env environment
	 * @param x the "x"
	 */
	public BoxSqrt(Environment env, MDisplayBox x) {
		super(env);
		mdb = x;
	}

	/* 
	 * @see com.evnovel.mex.mdisplay.BoxBase#draw(java.awt.Graphics, int, int)
	 */
	public void draw(Graphics g, int x, int y) {
		int dx = x, dy = y;
		g.setColor(this.env.getColor());
		int w = getSqrtWidth();
		int lw = getLineWidth();
		// The short stroke begins two thirds down the ascent and descends to the bottom of the
		// box.
		dy = y + 2*getAscent()/3;
		int dy2 = y + getSize().getHeight();
		int dx2 = x+w/2-lw/2;
		// short stroke down to the bottom
		for (int i=0; i<lw; i++) {
			g.drawLine(dx+i, dy, dx2+i, dy2);
		}
		
		// long stroke up to the top
		int lw2 = Math.max(lw/2, 1);
		dx = x + w/2+lw/2-lw2;
		dx2 = x + getSqrtWidth() - lw2 + 1;
		for (int i=0; i<lw2; i++) {
			g.drawLine(dx+i, dy2, dx2+i, y);
		}
		
		// horizontal bar over the radicand
		dx = x + getSqrtWidth();
		dx2 = x + getSize().getWidth();
		for (int i=0; i<lw; i++) {
			g.drawLine(dx, y+i, dx2, y+i);
		}
		// The radicand is shifted below the bar by its thickness plus the inset. calcAscent
		// accounts for this offset.
		mdb.draw(g, x + getSqrtWidth() + inset, y+lw+inset);
	}

	protected int calcAscent() {
		return getLineWidth()+inset+mdb.getAscent();
	}
	
	protected int calcDescent() {
		return mdb.getDescent();
	}
	
	protected Size calcSize() {
		return new Size(getSqrtWidth()+inset+mdb.getSize().getWidth(), this.getAscent()+this.getDescent());
	}
	
	int getSqrtWidth() { 
		// The radical is twice the width of "(". A width of 6 for "(" gives 12.
		if (swidth< 0 ) swidth = 2*env.getFontMetrics().stringWidth("(");
		return swidth;
	}
	int getLineWidth() { 
		// With a radical width of 12, the line width is 2. Narrow fonts still get 1.
		if (lwidth < 0 ) lwidth = Math.max(getSqrtWidth()/6, 1);
		return lwidth;
	}
	

}
