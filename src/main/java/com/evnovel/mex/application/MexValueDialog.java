package com.evnovel.mex.application;

import javax.swing.JDialog;

/**
 * Modal dialog base class used by modules to edit their values; subclasses report changes through
 * valueChanged().
 */
public abstract class MexValueDialog extends JDialog {
	public MexValueDialog(MEX owner, String modName) {
		super(owner, modName, true);
	}
	
	/**
	 * Checks if the value was changed by the dialog and returns true in this case. 
	 * if the value was set using more then one dialog the method returns true if at least one of the values was changed.
	 * If repeated calls of this method are done the next call returns wheter the changed caused by dialog 
	 * after the last refresh or not.
	 * 
	 * @return true if the value was changed.
	 */
	public abstract boolean valueChanged();
}
