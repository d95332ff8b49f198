/*
 * Applet entry point that wraps an MEEXPA004rnd panel, fed with this applet's parameters, into its
 * content pane.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEEXPA004rnd extends JApplet {

	private static final long serialVersionUID = 1L;
	
	public AppletMEEXPA004rnd() {
	}
	
	public void init() {
		this.getContentPane().add(new MEEXPA004rnd(new AppletParameterPool(this)));
	}
}
