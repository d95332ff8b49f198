/*
 * A PnExercise configured entirely by constructor arguments. init stays empty because the
 * PnExercise constructor calls it before these assignments run.
 */
package com.evnovel.mex.polynom.texercise;

public class GenericPnExercise extends PnExercise {
	
	public GenericPnExercise(int noc, String xLabel, String yLabel, double[] yRange, int prec, double[] xRange, double s, double swidth, int nof) {
		this.noc = noc;
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		this.yRange = yRange;
		this.precision = prec;
		this.xRange = xRange;
		this.s = s;
		this.swidth = swidth;
		this.nof = nof;
	}
	
	protected void init() {}
	
}
