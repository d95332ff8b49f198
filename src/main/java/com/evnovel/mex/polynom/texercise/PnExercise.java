/*
 * Generates a random polynomial of degree noc and an x window of nof equal steps. It then exposes
 * the term, axis labels, value functions and precision for a value table. Subclasses set the
 * fields in init, which the constructor calls. genNewExcercise must run before getTerm,
 * getFunction or getPolynom, since p and the window are filled only there.
 */
package com.evnovel.mex.polynom.texercise;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.Polynom;
import com.evnovel.mex.valuetable.Function;
import com.evnovel.mex.valuetable.PolynomFunction;

public abstract class PnExercise {
	
	String  yLabel;
	String xLabel;
	double  s;
	double  swidth;
	double[] xRange;
	double[] yRange;
	int    precision;
	double[] xValRange;
	double   currStep;
	
	int noc=1;
	int nof=5;
	
	Polynom p;
	
	public PnExercise() { 
		xValRange = new double[2];
		init(); 
	}
	
	abstract protected void init();
	
	public void genNewExcercise() {
		
		Coefficient[] cs = new Coefficient[noc+1];
		for (int i=0; i< cs.length; i++) {
			// cs[0] gets exponent noc and the last entry exponent 0. Each value is random below
			// yRange[1]-yRange[0], raised to at least yRange[0]; with {1,5}, 0.1*4=0.4 becomes 1.
			cs[cs.length-1-i]= new Coefficient(
					MathUtil.round(
						Math.max(Math.random()*(yRange[1]-yRange[0]),yRange[0])
					,precision)
					, i);
		}
		
		xValRange[0] = MathUtil.round(Math.random()*(xRange[1]-xRange[0])+xRange[0],precision);
		xValRange[0] = Math.round(xValRange[0]/swidth)*swidth;
		
		currStep = Math.random()*s; //just pick one of the step sizes
		currStep = Math.round(currStep/swidth)*swidth;
		// A step rounded to 0 becomes swidth. For example, with s=2 and swidth=0.5, a draw of 0.2
		// gives 0.5; a start of 1.0 and nof=5 then give an end of 3.5.
		if (currStep==0) currStep = swidth;
		xValRange[1] = xValRange[0] + (currStep * nof);
		
		p = new Polynom(cs);
		
	}
	
	public String getTerm() {
		return p.printString();
	}
	
	public String[] getLabels() {
		return new String[]{xLabel,yLabel};
	}
	
	public Function[] getFunction() {
		PolynomFunction pf = new PolynomFunction(p, xValRange[0],xValRange[1],currStep, precision);
		return new Function[] {pf.getXValues(),pf.getYValues()};
	}
	
	public Polynom getPolynom() {
		return p;
	}
	
	public int getPrecision() {
		return precision;
	}
		
}
