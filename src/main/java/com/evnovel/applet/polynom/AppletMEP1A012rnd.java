/*
 * Shows an MEP1A012rnd component, built from this applet's parameters, as content.
 */
package com.evnovel.applet.polynom;

import javax.swing.JApplet;

public class AppletMEP1A012rnd extends JApplet {
	private static final long serialVersionUID = 1L;

	public void init() {
		getContentPane().add(new MEP1A012rnd(new AppletParameterPool(this)));
	}
}
