/*
 * Applet entry point that wraps an MEEXPA003rnd panel, fed with this applet's parameters, into its
 * content pane.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEEXPA003rnd extends JApplet {

	private static final long serialVersionUID = 1L;
	
	public AppletMEEXPA003rnd() {
	}

	public void init() {
		this.getContentPane().add(new MEEXPA003rnd(new AppletParameterPool(this)));
	}
}
