/*
 * Builds a TExercise from arguments with an empty x unit and a zero x range. f scales the slope,
 * and text without the Y_VALUE placeholder fixes y at 0.
 */
package com.evnovel.mex.polynom.texercise;

public class GenericP1TExercise extends GenericTExercise {
	
	public GenericP1TExercise(String t, String yu, double[] yR, int prec, boolean vDep, double f) {
		super(t,"",yu,yR,prec,vDep,new double[]{0,0},0);
		fac = f;
		if (t.indexOf(Y_VALUE) < 0) {
			valueDependency=false;
			genYValue=false;
		}
	}
	
	protected void init() {}
	
}
