/*
 * Draws a plus sign above a minus sign, with both positions measured up from the bottom of the
 * ascent using margin and line-width offsets.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxPlusMinus extends BoxMSign {
	public BoxPlusMinus(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		this.drawPlus(g, x, y + getAscent()-3*margin-getLineWidth()-this.getAscent()/3);
		this.drawMinus(g, x, y + getAscent()-margin-getLineWidth()/2);
	}

}
