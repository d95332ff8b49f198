/*
 * Draws a fraction: the top box above a horizontal rule and the bottom box below it. Each is inset
 * 5 pixels and placed according to its own environment's alignment. The rule sits dAscent above
 * the baseline, about half the font ascent. Ascent, descent, size and line width are cached on
 * first use with -1 or null markers, so later changes to top or bottom do not affect the layout.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxOver extends BoxBase {
	MDisplayBox top;
	MDisplayBox bottom;
	int inset = 5;
	int margin = 1;
	Size size = null;
	int ascent = -1;
	int dAscent = -1;
	int descent = -1;
	int lwidth = -1;
	
    public BoxOver(Environment env, MDisplayBox top, MDisplayBox bottom) {	
    	super(env);
		this.top = top;
    	this.bottom = bottom;
  	}

	public void draw(Graphics g, int x, int y) {
		draw(g, (int) (x + inset), y, top);
		draw(g, (int) (x + inset),
			(int) (y + getAscent() - getDAscent() + 2 * margin), bottom);
		// The rule starts below the baseline minus dAscent and is moved up by half its thickness
		// to centre it.
		int dy = (int) (y + getAscent() - getDAscent() + getLineWidth());
		g.setColor(env.getColor());
		dy -= getLineWidth() / 2;
		for(int i = 0; i < getLineWidth(); i++)
			g.drawLine((int) x, (int) (dy + i),
					(int) (x + getSize().getWidth()), (int) (dy + i));
	}

	void draw(Graphics g, int x, int y, MDisplayBox mdb) {
		int dx;
		// alignment 2 centers the box, 3 aligns it right
		switch(mdb.getEnvironment().getAlignment()) {
			// x already includes the inset, so subtracting it centres the child over the whole
			// box. For example, box width 30 and child width 10 at x = x0 + 5 give x0 + 10.
			case 2: dx = (int)(x + (getSize().getWidth()
				- mdb.getSize().getWidth())/2 - inset); break;
			// The child's right edge stops one inset short of the box's right edge.
			case 3: dx = (int)(x - inset + getSize().getWidth()
				- (mdb.getSize().getWidth() + inset)); break;
			default: dx = x; break;
		}
		mdb.draw(g, dx,y);
	}
	public int getDAscent() {
		if(dAscent < 0) {
			// Half the font ascent minus two margins, never below 0. For example, ascent 12 and
			// margin 1 give 5.
			dAscent = Math.max((int) (env.getFontMetrics().getAscent()
														- margin * 2), 0) / 2;
		}
		return dAscent;
	}
	protected int calcAscent() {
		if(ascent < 0) {
			ascent = (int)(margin * 2 + getDAscent() + top.getSize().getHeight());
		}
		return ascent;
	}
	protected int calcDescent() {
		if(descent < 0) {
			descent = (int)(bottom.getSize().getHeight() - getDAscent());
		}
		return descent;
	}
    protected Size calcSize() {
    	if(size == null) {
    		int width = 2 * inset +
    					(int) Math.max(top.getSize().getWidth(), bottom.getSize().getWidth());
			size = new Size((int)(width), (int)(getAscent() + getDescent()));
		}
		return size;
	}

	int getLineWidth() {
		if(lwidth < 0) {
			// The rule is a third of the width of "(" thick.
			lwidth =
				(int) (env.getFontMetrics().stringWidth("(") / 3);
		}
		return lwidth;
	}
}
