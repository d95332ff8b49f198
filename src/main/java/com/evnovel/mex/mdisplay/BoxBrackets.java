/*
 * Wraps a child box between an arbitrary left and right bracket character, each drawn as vector
 * strokes by the four-argument draw. A space on a side means no bracket and no reserved width.
 * Other characters reserve a slot but match no case and draw nothing. Height, ascent and descent
 * come from the child, so brackets stretch to the child's full height.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxBrackets extends BoxBase {
	/**
	 * ' ' on either side means that side is empty.
	 */
	char left, right;
	
	MDisplayBox mdb;
	int inset = 2;
	int bwidth = -1;
	int beheight = 12;

	public BoxBrackets(Environment env, MDisplayBox base, char left, char right) {
		super(env);
		this.mdb = base;
		this.left = left;
		this.right = right;
	}

	@Override
	public void draw(Graphics g, int x, int y) {
		if (left != ' ')
			draw(g, x, y, left);
		// The child starts after the left slot (bracket width plus inset) when a left bracket
		// exists.
		mdb.draw(g, x + (left == ' ' ? 0 : getBraceWidth() + inset), y);
		if (right != ' ')
			draw(g, x + (left == ' ' ? 0 : getBraceWidth() + inset) + mdb.getSize().getWidth() + inset,
					y, right);
	}

	@Override
	protected int calcAscent() {
		return mdb.getAscent();
	}

	@Override
	protected int calcDescent() {
		return mdb.getDescent();
	}

	@Override
	protected Size calcSize() {
		// For example, '(' with ' ', w 6, inset 2 and child width 20 gives 8 + 20 = 28.
		return new Size((left == ' ' ? 0 : getBraceWidth() + inset)
				+ mdb.getSize().getWidth() + (right == ' ' ? 0 : inset + getBraceWidth()),
				mdb.getSize().getHeight());
	}

	int getBraceWidth() {
		if (bwidth < 0)
			bwidth = env.getFontMetrics().stringWidth("(");
		return bwidth;
	}
	
	/**
	 * Draws one bracket whose slot starts at x. Curves use the child height and line shapes use
	 * this box's height, which equal each other.
	 */
	void draw(Graphics g, int x, int y, char bracket) {
		int cx, cy;
		g.setColor(env.getColor());
		switch (bracket) {
		// Each half of the height gets two quarter arcs of an ellipse w wide and h/2 tall. One is
		// drawn at dx; the other is shifted left by w-c+1. They meet at a quarter of the height,
		// and the shifted arcs reach their leftmost point at the middle, forming the tip. The c
		// passes, w/3 and at least 1, thicken the stroke.
		case '{':
			int h = mdb.getSize().getHeight();
			int w = getBraceWidth();
			int c = Math.max(w / 3, 1);
			int dx = x + w / 2;
			for (int i = 0;i < c; i++) {
				g.drawArc(dx + i, y, w - i, h / 2, 90, 90);
				g.drawArc(dx + c - w - 1, y, w - i, h / 2, 270, 90);
				g.drawArc(dx + c - w - 1, y + h / 2, w - i, h / 2, 0, 90);
				g.drawArc(dx + i, y + h / 2, w - i, h / 2, 180, 90);
			}
			break;
		case '|':
			dx = x;
			w = getBraceWidth();
			// A single vertical stroke w/5 thick, at least 1, centred in the slot.
			int lw = Math.max(w / 5, 1);
			dx += w / 2 - lw / 2;
			for (int i = 0;i < lw; i++)
				g.drawLine(dx + i, y, dx + i, y + getSize().getHeight());
			break;
		// Mirrors '{': the arcs are swapped left to right, so the tip points right.
		case '}':
			h = mdb.getSize().getHeight();
			w = getBraceWidth();
			c = Math.max(w / 3, 1);
			dx = x + w / 2;
			for (int i = 0;i < c; i++) {
				g.drawArc(dx + c - w - 1, y, w - i, h / 2, 0, 90);
				g.drawArc(dx + i, y, w - i, h / 2, 180, 90);
				g.drawArc(dx + i, y + h / 2, w - i, h / 2, 90, 90);
				g.drawArc(dx + c - w - 1, y + h / 2, w - i, h / 2, 270, 90);
			}
			break;
			
		// The same half-ellipse as BoxBrace: the left half of an ellipse 2w wide, spanning x to
		// x+w.
		case '(':
			h = mdb.getSize().getHeight();
			w = getBraceWidth();
			cx = x;
			cy = y;
			for (int i = 0;i < Math.max(w / 3, 1); i++)
				g.drawArc(cx + i, cy, 2 * w - i, h, 90, 180);
			break;
		case ')':
			h = mdb.getSize().getHeight();
			w = getBraceWidth();
			// Starting the ellipse at x-w puts its right half between x and x+w, inside the slot.
			cx = x - w;
			cy = y;
			for (int i = 0;i < Math.max(w / 3, 1); i++)
				g.drawArc(cx, cy, 2 * w - i, h, -90, 180);
			break;
		// The same three strokes as BoxBracket's left bracket.
		case '[':
			dx = x;
			w = getBraceWidth();
			lw = Math.max(w / 5, 1);
			dx += w / 2 - lw / 2;
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + i, dx + w / 2, y + i);
			lw = Math.max(w / 5, 1);
			for (int i = 0;i < lw; i++)
				g.drawLine(dx + i, y, dx + i, y + getSize().getHeight());
			lw = Math.max(w / 5, 1);
			h = getSize().getHeight();
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + h - i, dx + w / 2, y + h - i);
			break;
		// The serifs point left from the vertical stroke.
		case ']':
			dx = x;
			w = getBraceWidth();
			lw = Math.max(w / 5, 1);
			dx += w / 2 - lw / 2;
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + i, dx - w / 2, y + i);
			lw = Math.max(w / 5, 1);
			for (int i = 0;i < lw; i++)
				g.drawLine(dx + i, y, dx + i, y + getSize().getHeight());
			lw = Math.max(w / 5, 1);
			h = getSize().getHeight();
			for (int i = 0;i < lw; i++)
				g.drawLine(dx, y + h - i, dx - w / 2, y + h - i);
			break;
		default:
			break;
		}
	}

}
