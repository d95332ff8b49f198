/*
 * Applet entry point that wraps an MEEXPA005rnd panel, fed with this applet's parameters, into its
 * content pane.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEEXPA005rnd extends JApplet {
	
	private static final long serialVersionUID = 1L;
	
	public AppletMEEXPA005rnd() {
	}
	
	public void init() {
		this.getContentPane().add(new MEEXPA005rnd(new AppletParameterPool(this)));
	}
}
