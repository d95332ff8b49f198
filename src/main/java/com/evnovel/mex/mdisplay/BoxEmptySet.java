/*
 * Draws the empty-set sign by overlaying a "/" in a font 1.2 times larger on an "O". Both glyphs
 * are centred on the wider glyph's half-width. The slash's baseline is lowered by the factor f,
 * and the box height includes that extra drop.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class BoxEmptySet extends BoxBase {
	String circle = "O";
	String slash = "/";
	/**
	 * f stretches the ascent for height and slash baseline. For example, ascent 20 becomes
	 * round(22.0) = 22.
	 */
	float f = 1.1f;

	public BoxEmptySet(Environment env) {
		super(env);
	}
	
	protected Font getSlashFont() {
		return getFont().deriveFont(getFont().getSize() * 1.2f);
		
	}

	
	protected Font getFont() {
		return env.getFont();
	}

	protected FontMetrics getFontMetrics() {
		return env.getFontMetrics();
	}
	
	
	protected int calcAscent() {
		return getFontMetrics().getAscent();
	}

	protected int calcDescent() {
		return getFontMetrics().getDescent();
	}

	protected Size calcSize() {
		FontMetrics fm = getFontMetrics();
		// The width is the wider of the two glyphs, both measured in the base font.
		int width = Math.max(fm.stringWidth(circle), fm.stringWidth(slash));
		int height = Math.round(fm.getAscent() * f) + fm.getDescent();
		return new Size(width, height);
	}
	
	/**
	 * Measures the slash's ink bounds with TextLayout under an identity transform with
	 * antialiasing. The bounds' y is negative above the baseline, so negating it gives the ink
	 * height.
	 */
	public int getRealAscent() {
		TextLayout tl = new TextLayout(slash, getSlashFont(),
				new FontRenderContext(new AffineTransform(), true, false));
		Rectangle2D r = tl.getBounds();
		return -1 * r.getBounds().y;
	}
	
	public void draw(Graphics g, int x, int y) {
		// With circle width 14 and slash width 6, wc is 7 and ws is 3. So dx = x+7, the circle
		// starts at x and the slash at x+4.
		int wc = Math.round(getFontMetrics().stringWidth(circle) / 2f);
		int ws = Math.round(getFontMetrics().stringWidth(slash) / 2f);
		int dx = x + Math.max(wc, ws);
		
		g.setFont(getFont());
		g.setColor(env.getColor());
		g.drawString(circle, dx - wc, y + env.getFontMetrics().getAscent());
		// The same enlarged font that getSlashFont derives.
		g.setFont(getFont().deriveFont(getFont().getSize() * 1.2f));
		g.drawString(slash, dx - ws, y + Math.round(env.getFontMetrics().getAscent() * f));
	}
}
