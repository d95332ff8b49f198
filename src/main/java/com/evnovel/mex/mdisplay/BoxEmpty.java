/*
 * An invisible placeholder: zero width, one font line tall, and it draws nothing.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

public class BoxEmpty extends BoxBase implements TextMetrics {

	public BoxEmpty(Environment env) {
		super(env);
	}

	protected int calcAscent() {
		return env.getFontMetrics().getAscent();
	}

	protected int calcDescent() {
		return env.getFontMetrics().getDescent();
	}

	protected Size calcSize() {
		return new Size(0, env.getFontMetrics().getHeight());
	}

	public void draw(Graphics g, int x, int y) {
	}

	/**
	 * Reporting zero ink height makes BoxHat place its hat at this box's baseline.
	 */
	public int getRealAscent() {
		return 0;
	}
}
