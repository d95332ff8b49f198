package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

/**
 * Superscript token.
 */
public class BoxSup extends BoxBase {
	
	MDisplayBox base, sup;

	int inset;
	
	
	/**
	 * Create a new superscript token
	 * 
	 * @param env the display environment
	 * @param base the base part
	 * @param sup the superscript part
	 */
	public BoxSup(Environment env, MDisplayBox base, MDisplayBox sup) {
		super(env);
		this.base = base;
		this.sup = sup;
		inset = Math.max(2,env.getFontMetrics().stringWidth(" ")/5);
	}

	protected int calcAscent() {
		// The superscript's baseline sits one third of the way up the base's ascent. The ascent
		// grows only when the superscript reaches above the base's top.
		return base.getAscent()+Math.max(0, sup.getAscent()-base.getAscent()/3);
	}
	
	protected int calcDescent() {
		return base.getDescent();
	}
	
	protected Size calcSize() {
		return new Size(base.getSize().getWidth()+inset+sup.getSize().getWidth(),
				base.getSize().getHeight()+Math.max(0, sup.getAscent()-base.getAscent()/3));
	}
	
	public void draw(Graphics g, int x, int y) {
		// dy pushes the base down so the raised superscript starts at y. It is 0 when the
		// superscript fits within the base.
		int dy = Math.max(0, sup.getAscent()-base.getAscent()/3);
		base.draw(g, x, y+dy);
		sup.draw(g, x + inset+base.getSize().getWidth(), y + dy+base.getAscent()/3-sup.getAscent());
	}
}
