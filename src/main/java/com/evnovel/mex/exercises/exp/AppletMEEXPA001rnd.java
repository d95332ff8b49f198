/*
 * Applet entry point that wraps an MEEXPA001rnd panel, fed with this applet's parameters, into its
 * content pane.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEEXPA001rnd extends JApplet {

	private static final long serialVersionUID = 1L;

	public AppletMEEXPA001rnd() {
	}

	public void init() {
		this.getContentPane().add(
				new MEEXPA001rnd(new AppletParameterPool(this)));
	}
}
