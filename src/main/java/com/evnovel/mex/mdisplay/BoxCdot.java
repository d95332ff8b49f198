/*
 * Shows a period raised to about two thirds of the font ascent, so it reads as a centred dot.
 * Vertical metrics come from the text font; width and glyph come from the environment font.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxCdot extends BoxBase {

	public BoxCdot(Environment env) {
		super(env);
	}

	@Override
	protected int calcAscent() {
		return env.getTextFontMetrics().getAscent();
	}

	@Override
	protected int calcDescent() {
		return env.getTextFontMetrics().getDescent();
	}

	@Override
	protected Size calcSize() {
		// The width of "." in the environment font, while the height uses the text-font metrics.
		return new Size(env.getFontMetrics().stringWidth("."),
				  getAscent() + getDescent());
	}

	
	@Override
	public void draw(Graphics g, int x, int y) {
		g.setFont(env.getFont());
		g.setColor(env.getColor());
		// The baseline sits two thirds of the ascent below the top. For example, ascent 12 puts it
		// 8 pixels down.
		g.drawString(".", x, y + 2 * env.getFontMetrics().getAscent() / 3);
	}
}
