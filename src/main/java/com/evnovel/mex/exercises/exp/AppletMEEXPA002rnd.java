/*
 * Applet entry point that wraps an MEEXPA002rnd panel, fed with this applet's parameters, into its
 * content pane.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEEXPA002rnd extends JApplet {
	
	private static final long serialVersionUID = 1L;
	
	public AppletMEEXPA002rnd() {
	}
	
	public void init() {
		this.getContentPane().add(new MEEXPA002rnd(new AppletParameterPool(this)));
	}
}
