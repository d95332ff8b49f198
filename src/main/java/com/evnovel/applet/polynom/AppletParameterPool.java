package com.evnovel.applet.polynom;

import java.applet.Applet;

/**
 * The parameters an applet was given by its host page.
 */
public class AppletParameterPool implements ParameterPool {
	Applet applet;

	public AppletParameterPool(Applet applet) {
		this.applet = applet;
	}

	/**
	 * Asks the applet anew on every call; nothing is cached here.
	 */
	public String getParameter(String name) {
		return applet.getParameter(name);
	}
}
