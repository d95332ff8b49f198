/*
 * Applet entry point that hosts an MEDCA007rnd module fed with this applet's parameters.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEDCA007rnd extends JApplet {

	private static final long serialVersionUID = 1L;

	public void init(){
		// start module
		getContentPane().add(new MEDCA007rnd(new AppletParameterPool(this)));
	}	
}
