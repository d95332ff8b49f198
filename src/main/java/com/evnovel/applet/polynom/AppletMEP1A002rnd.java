/*
 * Applet shell that wraps its own parameters in an AppletParameterPool and shows a MEP1A002rnd
 * component.
 */
package com.evnovel.applet.polynom;

import javax.swing.JApplet;

public class AppletMEP1A002rnd extends JApplet{
	private static final long serialVersionUID = 1L;

	@Override
	public void init(){
		
		getContentPane().add(new MEP1A002rnd((new AppletParameterPool(this))));
	}
}
