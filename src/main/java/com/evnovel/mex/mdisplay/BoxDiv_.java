/*
 * Draws a division sign from text glyphs: two overlapping "-" and a ":" on a baseline at five
 * sixths of the ascent. Vertical metrics come from the text font.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxDiv_ extends BoxBase {

	public BoxDiv_(Environment env) {
		super(env);
	}

	protected int calcAscent() {
		return env.getTextFontMetrics().getAscent();
	}

	protected int calcDescent() {
		return env.getTextFontMetrics().getDescent();
	}

	protected Size calcSize() {
		// The width is 1.5 minus widths, to cover the second minus shifted by half a width. For
		// example, minus width 8 gives a box of 12.
		return new Size((int)(env.getFontMetrics().stringWidth("-") * 1.5),
				  getAscent() + getDescent());
	}

	
	public void draw(Graphics g, int x, int y) {
		g.setFont(env.getFont());
		g.setColor(env.getColor());
		g.drawString("-", x, y + 5*env.getFontMetrics().getAscent()/6); 
		// With minus width 8, the second minus starts at x+4 and the colon at x+3, since 3.2
		// truncates.
		g.drawString("-", x + (int)(env.getFontMetrics().stringWidth("-") * 0.5),
				y + 5*env.getFontMetrics().getAscent()/6);
		g.drawString(":", x + (int)(env.getFontMetrics().stringWidth("-") * 0.4),
				y + 5*env.getFontMetrics().getAscent()/6);
	}

}
