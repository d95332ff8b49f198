/*
 * Applet entry point that, on init, puts an MEBAA001rnd exercise built from this applet's
 * parameters into the content pane.
 */
package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEBAA001rnd extends JApplet {

	private static final long serialVersionUID = 1L;

	@Override
	public void init() {
		getContentPane().add(new MEBAA001rnd(new AppletParameterPool(this)));
	}
}
