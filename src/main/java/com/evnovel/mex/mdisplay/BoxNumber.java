/*
 * Renders a string in the environment's main font. Ascent, descent and height come from the font
 * metrics, and width is the string's measured width. getRealAscent gives the height of the glyphs
 * above the baseline, which BoxHorizontal uses to find a row's real ascent.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class BoxNumber extends BoxBase implements TextMetrics {
	protected String str;
	
    public BoxNumber(Environment env, String str) {
    	super(env);
    	this.str = str;
  	}

	public void draw(Graphics g, int x, int y) {
		g.setFont(getFont());
		g.setColor(env.getColor());
		// drawString places text by its baseline, so the font ascent is added to treat y as the
		// top of the box.
		g.drawString(str, x, (int) (y + (int) getFontMetrics().getAscent()));
    }

	protected Font getFont() { return env.getFont(); }
	
	protected FontMetrics getFontMetrics() { return env.getFontMetrics(); }

    protected int calcAscent() { return (int) getFontMetrics().getAscent(); }
	protected int calcDescent() { return (int) getFontMetrics().getDescent(); }
    protected Size calcSize() {
    	FontMetrics fm = getFontMetrics();
        int width = fm.stringWidth(str);
        int height = (int) (fm.getAscent() + fm.getDescent());
        return new Size(width, height);
	}

	//
	// interface TextMetrics
	//
	public int getRealAscent() {
		// The layout uses an identity transform, antialiasing on and fractional metrics off.
		TextLayout tl = new TextLayout(str, getFont(),
				new FontRenderContext(new AffineTransform(), true, false));
		Rectangle2D r = tl.getBounds();
		// The bounds' y is negative above the baseline, so negating it gives the ink height. For
		// example, a top at -9 gives 9.
		return -1 * (int) r.getBounds().y;
	}
}
