/*
 * Applet entry point that adds an MEESA001rnd panel, built from this applet's parameters, to its
 * content pane.
 */
package com.evnovel.mex.exercises.es;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEESA001rnd extends JApplet {

	private static final long serialVersionUID = 1L;

	public AppletMEESA001rnd() {
	}

	public void init() {
		this.getContentPane().add(new MEESA001rnd(new AppletParameterPool(this)));
	}
}
