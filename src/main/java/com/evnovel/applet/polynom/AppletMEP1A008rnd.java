/*
 * Applet shell whose init throws an Error on every call, so it never adds any content to its pane.
 */
package com.evnovel.applet.polynom;

import javax.swing.JApplet;

public class AppletMEP1A008rnd extends JApplet{
	private static final long serialVersionUID = 1L;

	@Override
	public void init(){
		
		throw new Error("Unresolved compilation problem: \n\tMEP1A008rnd cannot be resolved to a type\n");
	}
}
