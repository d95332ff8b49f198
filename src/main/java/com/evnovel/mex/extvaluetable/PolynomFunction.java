package com.evnovel.mex.extvaluetable;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.polynom.Polynom;

/**
 * Class to calculate the values of a given {@link Polynom}
 * within a given range and in a given step length.
 */
public class PolynomFunction {

	ValueProducer xValues; 
	ValueProducer yValues;

	/**
	 * Creates a new instance of <code>PolynomFunction</code>.
	 * This object calculates the values of the given polynom.
	 *
	 * @param p
	 * 		- the polynom
	 * @param l
	 * 		- the left side of the range
	 * @param r
	 * 		- the right side of the range
	 * @param s
	 * 		- the step length of the range
	 * @param precision
	 * 		- the precision after the radix point
	 */

	public PolynomFunction(Polynom p, double l, double r, double s, int precision) {

		// Number of points including both ends, e.g. l=0, r=1, s=0.25 gives 5 points; rounding
		// absorbs division error.
		long cnt = Math.round((r-l)/s) + 1;
		double[] xs = new double[(int)cnt];
		double[] ys = new double[(int)cnt];
		double x = l;
		for(int i=0;i<xs.length;i++) {
			// x accumulates s, so it may drift; rounding to precision hides that in the stored
			// values.
			xs[i] = MathUtil.round(x,precision);
			ys[i] = MathUtil.round(p.calc(x),precision);
			x += s;
		}
		
		xValues = new ValueProducer(xs); 
		yValues = new ValueProducer(ys);
		
	}
	
	public Function getXValues() {
		return xValues;
	}

	public Function getYValues() {
		return yValues;
	}

	/**
	 * Returns the same array on every call, so callers share it.
	 */
	class ValueProducer implements Function {

		double[] vs;
		
		public ValueProducer(double[] vs) {
			super();
			this.vs = vs;
		}

		@Override
		public double[] calc() {
			return vs;
		}
		
	}

}
