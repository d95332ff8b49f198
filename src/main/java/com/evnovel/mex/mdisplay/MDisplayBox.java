package com.evnovel.mex.mdisplay;

import java.awt.Graphics;

/**
 * Abstract box in display package.
 * Environment is stored directly in every single box object, to ensure, that the values can be accessed
 * everywhere with little effort. There is a need to use information about fonts in rather every formatting
 * operation, but only passing it round.
 */
public interface MDisplayBox {
	
	
	
	/**
	 * Should determine size and return it immeditely as a uneditable organized Size 
	 * object.
	 * @return the size of the box
	 */
	public Size getSize();
	
	
	/**
	 * vertical distance above baseline
	 * @return height in pixels above baseline
	 */
	public int getAscent();
	
	/**
	 * vertical distance beneath baseline
	 * @return height in pixels beneath baseline
	 */
	public int getDescent();
	
	/**
     * Paints the box on the specified position.
     *
     * @param g The given graphics context.
     */
	public void draw(Graphics g, int x, int y);
	
	/**
	 * Returns the environment of the current objekt.
	 * It is advised to store an environment in the objekt, so that it can always be
	 * accessed in very simple manner.
	 * @return the environment of the box
	 */
	public Environment getEnvironment();
}
