/*
 * A TExercise configured by its constructor. init is empty because the TExercise constructor calls
 * it before these fields are assigned.
 */
package com.evnovel.mex.polynom.texercise;

public class GenericTExercise extends TExercise {
	
	public GenericTExercise(String t, String xu, String yu, double[] yR, int prec, boolean vDep, double[] xR, double s) {
		text = t;
		xUnit = xu;
		yUnit = yu;
		yRange = yR;
		precision = prec;
		valueDependency = vDep;
		xRange = xR;
		this.s = s;
	}
	
	protected void init() {}
	
}
