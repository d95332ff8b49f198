/*
 * Runs one exercise module as a Swing applet: init wraps this applet in an AppletParameterPool and
 * adds an MEFAA001rnd panel.
 */
package com.evnovel.mex.exercises.fracarith;

import com.evnovel.applet.polynom.AppletParameterPool;

import javax.swing.JApplet;

public class AppletMEFAA001rnd extends JApplet {
	
	public void init(){

		getContentPane().add(new MEFAA001rnd(new AppletParameterPool(this)));
	}
	
	private static final long serialVersionUID = 1L;

}
