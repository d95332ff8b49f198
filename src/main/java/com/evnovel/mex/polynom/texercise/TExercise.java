/*
 * Models a linear word problem. genNewExcercise draws a start value y and a change deltaY; getText
 * puts them with the y unit into the placeholders. getFunction and getPolynom build deltaY*fac*x +
 * y. Subclasses fill the fields in init, called by the constructor, and genNewExcercise must run
 * before the getters read y and deltaY.
 */
package com.evnovel.mex.polynom.texercise;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.Polynom;
import com.evnovel.mex.valuetable.Function;
import com.evnovel.mex.valuetable.PolynomFunction;

public abstract class TExercise {

	final protected static String Y_VALUE = "<Y_VALUE>";
	final protected static String DELTA_Y_VALUE = "<DELTA_Y_VALUE>";
		
	String  text;
	String  yUnit;
	String xUnit;
	double   s;
	double[] xRange;
	double[] yRange;
	int      precision;
	
	boolean valueDependency;
	boolean genYValue = true;
	
	double y;
	double deltaY;
	double fac=1;
	
	public TExercise() { init(); }
	
	abstract protected void init();
	
	public void genNewExcercise() {
		if (genYValue)
			y = MathUtil.round(Math.max(Math.random()*(yRange[1]-yRange[0]),yRange[0]),precision);
		else y = 0;
		// With value dependency, deltaY is drawn below y but raised to at least yRange[0]; y=10
		// and a draw of 0.3 give 3.
		if (valueDependency)
			deltaY = MathUtil.round(Math.max(Math.random()*y,yRange[0]),precision);
		else 
			deltaY = MathUtil.round(Math.max(Math.random()*(yRange[1]-yRange[0]),yRange[0]),precision);
	}
	
	public String getText() {
		String t = text;
		int i = t.indexOf(Y_VALUE);
		// Only the first occurrence of each placeholder is replaced, e.g. y=12.5 with unit m gives
		// "12.5m".
		if (i >= 0) t = t.substring(0,i)+y+yUnit+t.substring(i+Y_VALUE.length());
		i = t.indexOf(DELTA_Y_VALUE);
		if (i >= 0) t = t.substring(0,i)+deltaY+yUnit+t.substring(i+DELTA_Y_VALUE.length());
		return t;
	}
	
	public String[] getLabels() {
		return new String[]{xUnit,yUnit};
	}
	
	public Function[] getFunction() {
		PolynomFunction pf = new PolynomFunction(
				new Polynom(
						new Coefficient[]{
								new Coefficient(deltaY*fac,1),
								new Coefficient(y,0)
						}), xRange[0],xRange[1],s, precision);
		return new Function[] {pf.getXValues(),pf.getYValues()};
	}
	
	public Polynom getPolynom() {
		String dyStr = (""+deltaY);
		String facStr = (""+fac);
		// The digits are the decimals of deltaY plus those of fac. With deltaY 2.25 and fac 1.0,
		// that is 2+1=3, so the product is rounded to 3 places.
		int p = Math.max(0,dyStr.indexOf('.')<0?0:dyStr.substring(dyStr.indexOf('.')+1).length())
				+Math.max(0,dyStr.indexOf('.')<0?0:facStr.substring(facStr.indexOf('.')+1).length());
		return new Polynom(
				new Coefficient[]{
						new Coefficient(MathUtil.round(deltaY*fac,p),1),
						new Coefficient(y,0)
				});
	}
	
	public int getPrecision() {
		return precision;
	}
	
}
