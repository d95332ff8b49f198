/*
 * Declares what a module supplies: restart, transfer commands and running them, environment setup,
 * a value dialog and a name.
 */
package com.evnovel.mex.application;

import java.util.Properties;

public interface Module {
	void restart();
	public String[] getTransferList();
	boolean transfer(String cmd, TransferSettings ts);
	public void setEnvironment(String baseKey, ModuleResourceBundle rb, Properties param, Properties vals);
	public MexValueDialog getValueDialog(MEX owner, MexResourceBundle rb);
	public String getName();
}
