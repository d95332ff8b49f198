package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

/**
 * overline
 * 
 */
public class BoxOverline extends BoxBase{
	MDisplayBox mdb;
	int margin=3;

	public BoxOverline(Environment env,MDisplayBox mdb){
		super(env);
		this.mdb=mdb;
	}

	/**
	 * draw(Graphics g,int x,int y) zeichnet den Ausdruck im Graphics g an der Stelle x,y
	 */
	public void draw(Graphics g,int x,int y){
		// The child is drawn margin pixels lower, so the line sits above it in that gap.
		mdb.draw(g,x,y+margin);
		g.setColor(env.getColor());
		g.drawLine(x, y+margin, x+getSize().getWidth(), y+margin);
	}

	protected int calcAscent(){
		return mdb.getAscent()+margin;
	}

    protected int calcDescent(){
		return mdb.getDescent();
	}

	/**
	 * calcSize() Methode berechnet und gibt Größe des Ausdrucks zurück
	 */
	protected Size calcSize(){
		// The height grows by margin, which matches the extra ascent from calcAscent.
		return new Size(mdb.getSize().getWidth(),mdb.getSize().getHeight()+margin);
	}
}
