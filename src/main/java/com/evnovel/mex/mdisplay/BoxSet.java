package com.evnovel.mex.mdisplay;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A box for set symbols such as \mathbb Z. The symbol is drawn twice,
 * the second copy shifted to the right by a fraction of its width.
 * 
 * @see com.evnovel.mex.mdisplay.BoxSetN
 * @see com.evnovel.mex.mdisplay.BoxSetZ 
 */
public class BoxSet extends BoxBase implements TextMetrics {

	/**
	 * The symbol that is drawn twice. BoxSetZ passes it in through the constructor.
	 */
	String str;
	/**
	 * The second copy is offset by this fraction of the string width. calcSize adds the same
	 * fraction, so the two must change together.
	 */
	float d = 0.4f;

	protected BoxSet(Environment env, String symbol) {
		super(env);
		this.str = symbol;
	}

	public void draw(Graphics g, int x, int y) {
		FontMetrics fm = this.getFontMetrics();
		g.setFont(this.getFont());
		g.setColor(this.env.getColor());
		g.drawString(str, x, y + this.getFontMetrics().getAscent());
		// The offset is rounded the same way as in calcSize, so the second copy ends inside the
		// reported width.
		g.drawString(str, x + Math.round(fm.stringWidth(str)*d), y + this.getFontMetrics().getAscent());
	}

	protected Font getFont() {
		return this.env.getSSFont();
	}

	protected FontMetrics getFontMetrics() {
		return env.getSSFontMetrics();
	}

	protected int calcAscent() {
		return getFontMetrics().getAscent();
	}

	protected int calcDescent() {
		return getFontMetrics().getDescent();
	}

	protected Size calcSize() {
		FontMetrics fm = getFontMetrics();
		// A width of 50 gives round(50*1.4) = 70.
		int width = Math.round(fm.stringWidth(str)*(1.0f+d));
		int height = fm.getAscent() + fm.getDescent();
		return new Size(width, height);
	}

	/**
	 * Gives the top of the glyph ink above the baseline, not the font ascent. The Y bounds are
	 * negative above the baseline, so they are negated.
	 */
	public int getRealAscent() {
		TextLayout tl = new TextLayout(str, this.getFont(), new FontRenderContext(new AffineTransform(), 
				true, false));

		Rectangle2D r = tl.getBounds();
		return -1*((int)r.getBounds().y);
	}


}
