/*
 * Source of named text settings, handed to the module's constructor.
 */
package com.evnovel.applet.polynom;

public interface ParameterPool {
	public String getParameter(String name);
}
