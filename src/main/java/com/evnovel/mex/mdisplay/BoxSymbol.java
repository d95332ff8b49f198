/*
 * Draws a fixed symbol string. The ascent and descent come from the text font metrics, while the
 * width, the drawing font and the baseline offset come from the environment's default font and its
 * metrics.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxSymbol extends BoxBase {
	String symbol;
	
	protected BoxSymbol(Environment env, String s) {
		super(env);
		symbol = s;
	}

	protected int calcAscent() {
		return env.getTextFontMetrics().getAscent();
	}
	
	protected int calcDescent() {
		return env.getTextFontMetrics().getDescent();
	}
	
	protected Size calcSize() {
		return new Size(env.getFontMetrics().stringWidth(symbol),
				this.getAscent()+this.getDescent());
	}

	public void draw(Graphics g, int x, int y) {
		g.setFont(env.getFont());
		g.setColor(env.getColor());
		g.drawString(symbol, x, y + env.getFontMetrics().getAscent());
	}
}
