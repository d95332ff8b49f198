package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

/**
 * A box to represent some blank space.
 */
public class BoxSpace extends BoxBase {
	public static final int SMALL = 0;
	public static final int BIG = 1;
	
	int size;

	/**
	 * Creates a space box. </br>
	 * Value can be 'BoxSpace.SMALL' or 'BoxSpace.BIG'
	 * 
	 * @param env the environment
	 * @param size the size of the box (small or big)
	 */
	public BoxSpace(Environment env, int size) {
		super(env);
		this.size = size;
	}

	protected int calcAscent() {
		return env.getFontMetrics().getAscent();
	}
	protected int calcDescent() {
		return env.getFontMetrics().getDescent();
	}
	
	protected Size calcSize() {
		// Any value other than SMALL gives the width of a space. SMALL gives the width of a comma.
		return new Size(size==SMALL ? env.getFontMetrics().stringWidth(",") 
				: env.getFontMetrics().stringWidth(" "),
				env.getFontMetrics().getHeight());
	}

	public void draw(Graphics g, int x, int y) {
		// draws nothing ...
	}

}
