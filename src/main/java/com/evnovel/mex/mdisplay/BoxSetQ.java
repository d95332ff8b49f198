package com.evnovel.mex.mdisplay;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A box which displays \mathbb Q by drawing "I" centered over "Q".
 */
public class BoxSetQ extends BoxBase {

	String chr1 = "Q";
	String chr2 = "I";
	
	public BoxSetQ(Environment env) {
		super(env);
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
		int width = Math.max(fm.stringWidth(chr1), fm.stringWidth(chr2));
		int height = fm.getAscent() + fm.getDescent();
		return new Size(width, height);
	}
	
	/**
	 * TextLayout bounds have a negative y above the baseline, so negating it gives the height of
	 * Q's ink above the baseline.
	 */
	public int getRealAscent() {
		TextLayout tl = new TextLayout(chr1, this.getFont(), new FontRenderContext(new AffineTransform(), 
				true, false));

		Rectangle2D r = tl.getBounds();
		return -1*((int)r.getBounds().y);
	}

	
	public void draw(Graphics g, int x, int y) {
		// These widths come from the SS font metrics, the same font the text is drawn with.
		int wc = getFontMetrics().stringWidth(chr1)/2;
		int ws = getFontMetrics().stringWidth(chr2)/2;
		int dx = x+Math.max(wc, ws);
		g.setFont(this.getFont());
		g.setColor(env.getColor());
		g.drawString(chr1, dx-wc, y + getFontMetrics().getAscent());
		g.drawString(chr2, dx-ws, y + getFontMetrics().getAscent());
	}
}
