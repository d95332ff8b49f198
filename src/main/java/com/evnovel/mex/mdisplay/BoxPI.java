package com.evnovel.mex.mdisplay;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * PI
 * 
 */
public class BoxPI extends BoxBase implements TextMetrics{
	String text="\u03C0";

	/**
	 * Konstruktor
	 */
	public BoxPI(Environment env){
		super(env);
	}

	/**
	 * draw(Graphics g,int x,int y) zeichnet den Ausdruck im Graphics g an der Stelle x,y
	 */
	public void draw(Graphics g,int x,int y){
	    g.setFont(this.getFont());
		g.setColor(env.getColor());
		// y is the top of the box, so the baseline is moved down by the font ascent.
		g.drawString(text,x,y+getFontMetrics().getAscent());
	}

	protected Font getFont(){
		return env.getSSFont();
	}

	protected FontMetrics getFontMetrics(){
		return env.getSSFontMetrics();
	}

	/**
	 * calcAscent() Methode berechnet und gibt Ascent des Ausdrucks zurueck
	 */
	protected int calcAscent(){
		return getFontMetrics().getAscent();
	}

	protected int calcDescent(){
		return getFontMetrics().getDescent();
	}

	/**
	 * calcSize() Methode berechnet und gibt Groesse des Ausdrucks zurück
	 */
	protected Size calcSize(){
		// Width and height come from the same sans-serif metrics used for drawing, so layout and
		// rendering agree.
		FontMetrics fm=getFontMetrics();
		int width=fm.stringWidth(text);
		int height=fm.getAscent()+fm.getDescent();
		return new Size(width,height);
	}

	/**
	 * This returns the glyph's actual ink height above the baseline, taken from its layout bounds,
	 * rather than the font's general ascent. The bounds' y is negative above the baseline, hence
	 * the sign flip.
	 */
	public int getRealAscent(){
		TextLayout tl=new TextLayout(text,getFont(),new FontRenderContext(new AffineTransform(),true,false));
		Rectangle2D r=tl.getBounds();
	    return -1*r.getBounds().y;
	}
}
