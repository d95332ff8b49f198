/*
 * Single-method callback that receives a Swing ChangeEvent about a module's state.
 */
package com.evnovel.mex.application;

import javax.swing.event.ChangeEvent;

public interface ModuleStateChangeListener {
	public void moduleStateChanged(ChangeEvent e);
}
