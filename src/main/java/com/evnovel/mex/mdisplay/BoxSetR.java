/*
 * Draws a set-symbol string, IR by default, in the SS font at the box's left edge. The SS font
 * metrics supply the ascent, descent, width and height. Subclasses such as BoxSetN replace str in
 * their constructor, and str is read again on every draw and measure.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class BoxSetR extends BoxBase implements TextMetrics {

	String str ="IR";

	public BoxSetR(Environment env) {
		super(env);
	}

	public void draw(Graphics g, int x, int y) {
		g.setFont(this.getFont());
		g.setColor(this.env.getColor());
		// drawString takes a baseline position, so the SS ascent is added to move from the top of
		// the box down to the baseline.
		g.drawString(str, x, y + this.getFontMetrics().getAscent());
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
		int width = fm.stringWidth(str);
		int height = fm.getAscent() + fm.getDescent();
		return new Size(width, height);
	}

	/**
	 * Bounds y is negative above the baseline, so negating it gives the height of the glyphs' ink,
	 * which can differ from the font's nominal ascent.
	 */
	public int getRealAscent() {
		TextLayout tl = new TextLayout(str, this.getFont(), new FontRenderContext(new AffineTransform(), 
				true, false));

		Rectangle2D r = tl.getBounds();
		return -1*((int)r.getBounds().y);
	}

}
