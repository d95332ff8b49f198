package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

/**
 * <p>Applet hosting the MEEQA010rnd exercise</p>
 */
public class AppletMEEQA010rnd extends JApplet
{
	/**
	 * Serialization version
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This method is called by the browser to init the applet now
	 */
	public void init()
	{
		// The exercise reads its parameters from this applet through the parameter pool.
		getContentPane().add(new MEEQA010rnd(new AppletParameterPool(this)));
	}
}
