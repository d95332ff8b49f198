/*
 * Base for signs drawn with lines instead of glyphs. The sign width is the width of "+" rounded up
 * to an even number, with a margin of a tenth of that width on each side and a stroke of an
 * eighth, each at least 1. Ascent and descent come from the text font. These values and the size
 * are computed once and cached, and subclasses combine drawPlus and drawMinus in their own draw.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public abstract class BoxMSign extends BoxBase {
	int width;
	Size size = null;
	int ascent = -1;
	int dAscent = -1;
	int descent = -1;
	int lwidth = -1;
	int margin = -1;

	public BoxMSign(Environment env) {
		super(env);
		width = env.getFontMetrics().stringWidth("+");
		// An even width lets width / 2 split the plus evenly around its vertical bar.
		if (width % 2 != 0)
			width++;
		margin = Math.max(
			env.getFontMetrics().stringWidth("+") / 10, 1);
	}

	/**
	 * The value -1 marks the cached metric as not yet computed.
	 */
	protected int calcAscent() {
		if (ascent < 0) {
			ascent = env.getTextFontMetrics().getAscent();
		}
		return ascent;
	}
	protected int calcDescent() {
		if (descent < 0) {
			descent = env.getTextFontMetrics().getDescent();
		}
		return descent;
	}
	protected Size calcSize() {
		if (size == null) {
			size =
				new Size(
					width + 2 * margin,
					getAscent() + getDescent());
		}
		return size;
	}
	int getLineWidth() {
		if (lwidth < 0) {
			lwidth =
				Math
					.max(
						env.getFontMetrics().stringWidth("+") / 8,
						1);
			if (lwidth % 1 != 0) {
				lwidth++;
			}
		}
		return lwidth;
	}

	public void drawPlus(Graphics g, int x, int y) {
		int dx = x;
		int dy = y;
		g.setColor(env.getColor());
		// Starting half a line width above y centres the horizontal stroke on y.
		dy -= getLineWidth() / 2;
		for (int i = 0; i < getLineWidth(); i++) {
			g.drawLine(
				(int) (x + margin),
				(int) (dy + i),
				(int) (x + margin + width),
				(int) (dy + i));
		}
		// The vertical bar is centred in the box width and spans width pixels centred on y, so
		// both strokes of the plus have the same length.
		dx = (int) (x + getSize().getWidth() / 2 - getLineWidth() / 2);
		dy = (int) (y - width / 2);
		for (int i = 0; i < getLineWidth(); i++) {
			g.drawLine(
				(int) (dx + i),
				(int) (dy),
				(int) (dx + i),
				(int) (dy + width));
		}
	}

	public void drawMinus(Graphics g, int x, int y) {
		int dy = y;
		g.setColor(env.getColor());
		dy -= getLineWidth() / 2;
		for (int i = 0; i < getLineWidth(); i++) {
			g.drawLine(
				(int) (x + margin),
				(int) (dy + i),
				(int) (x + margin + width),
				(int) (dy + i));
		}
	}
}
