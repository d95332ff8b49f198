package com.evnovel.mex.valuetable;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.polynom.Polynom;

/**
 * Diese Klasse berechnet aus einem Polynom eine bestimmte Menge an Ergebnissen.
 * Dabei wird unterschieden zwischen den Eingaben {@code x} und den Ausgaben {@code y}.
 */
public class PolynomFunction {
  
  ValueProducer xValues, yValues;
  
  /**
   * @param p Polynom
   * @param l linke Grenze
   * @param r rechte Grenze
   * @param s Schrittweite
   */
  public PolynomFunction(Polynom p, double l, double r, double s, int precision) {
    // The number of points is rounded so floating-point steps still reach r. With l=0, r=1 and
    // s=0.25 this gives 5 points.
    double[] xs = new double[(int)Math.round((r-l)/s)+1];
    double[] ys = new double[xs.length];
    
    double x = l;
    
    for(int i=0 ; i<xs.length ; i++) {
      xs[i] = MathUtil.round(x, precision);
      // The function value is taken at the unrounded x, and only the result is rounded.
      ys[i] = MathUtil.round(p.calc(x), precision);
      
      // x accumulates by repeated addition, so small rounding drift can build up. The stored xs
      // are rounded to hide it.
      x += s;
    }
    
    xValues = new ValueProducer(xs);
    yValues = new ValueProducer(ys);
  }
  
  /**
   * @return Die Eingabewerte.
   */
  public Function getXValues() {
    return xValues;
  }
  
  /**
   * @return Die Ausgabewerte.
   */
  public Function getYValues() {
    return yValues;
  }
  
  class ValueProducer implements Function {
    
    double[] vs;
    
    public ValueProducer(double[] vs) {
      this.vs = vs;
    }
    
    public double[] calc() {
      return vs;
    }
  }
}
