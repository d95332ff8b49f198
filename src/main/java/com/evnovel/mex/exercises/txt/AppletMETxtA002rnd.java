/*
 * Applet entry point: wraps the applet's parameters in an AppletParameterPool and places a
 * METxtA002rnd panel in the content pane.
 */
package com.evnovel.mex.exercises.txt;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMETxtA002rnd extends JApplet{

	private static final long serialVersionUID = 1L;

	public void init() {
		getContentPane().add(new METxtA002rnd(new AppletParameterPool(this)));
	}
}
