/*
 * Builds an internal frame holding seven term exercises: it hands the base frame the string
 * IF_TS.NAME and the values 850 and 600, then registers each exercise class by package and simple
 * name, in listed order.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFTS extends BaseInternalFrame {
	private static final long serialVersionUID = 1L;

	public IFTS(JDesktopPane parent, ResourceBundle rb) {
		super(parent, "IF_TS.NAME", 850, 600, rb);
		addModule("com.evnovel.mex.exercises.term", "METSA001rnd", rb);
		addModule("com.evnovel.mex.exercises.term", "METSA002rnd", rb);
		addModule("com.evnovel.mex.exercises.term", "METSA003rnd", rb);
		addModule("com.evnovel.mex.exercises.term", "METSA010rnd", rb);
		addModule("com.evnovel.mex.exercises.term", "METSA011rnd", rb);
		addModule("com.evnovel.mex.exercises.term", "METSA012rnd", rb);
		addModule("com.evnovel.mex.exercises.term", "METSA020rnd", rb);
	}
}
