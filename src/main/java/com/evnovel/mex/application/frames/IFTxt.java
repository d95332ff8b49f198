/*
 * Builds an internal frame holding the three text exercises, registering each class by package and
 * simple name through addModule, in listed order.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFTxt extends BaseInternalFrame {
	private static final long serialVersionUID = 1L;

	public IFTxt(JDesktopPane parent, ResourceBundle rb) {
		super(parent, "IF_TXT.NAME", 850, 600, rb);
		addModule("com.evnovel.mex.exercises.txt", "METxtA001rnd", rb);
		addModule("com.evnovel.mex.exercises.txt", "METxtA002rnd", rb);
		addModule("com.evnovel.mex.exercises.txt", "METxtA003rnd", rb);
	}
}
