/*
 * Holds an expected number with a tolerance and checks a user's typed answer against it. equals
 * accepts only a String, parses it with NumberParser and is true when the result lies within
 * value±precision, bounds included; a parse error leaves it false.
 */
package com.evnovel.mex.valuetable;

import com.evnovel.mex.parser.NumberParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;

/**
 * Speichert einen double-Wert mit einer Abweichung.
 */
public class DoubleValue {
  
  double value, precision;
  NumberParser np;
  
  /**
   * @param value
   * @param precision
   */
  public DoubleValue(double value, double precision) {
    super();
    this.value = value;
    this.precision = precision;
    this.np = new NumberParser();
  }
  
  /**
   * @param v
   * @param precision
   */
  public DoubleValue(String v, double precision) {
    this(Double.parseDouble(v), precision);
  }
  
  public double doubleValue() {
    return value;
  }
  
  public double getPrecision() {
    return precision;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object o) {
    boolean eq = false;
    
    if ( o instanceof String ) {
      String v = (String)o;
      
      try {
        double d = ((Double)np.parse(new ParserString(v))).doubleValue();
        
        // With value 1.0 and precision 0.0 only a string parsing to exactly 1.0 matches; with
        // precision 0.5 anything from 0.5 to 1.5 does.
        eq = value-precision<=d && d<=value+precision;
      }
      catch (ParserException e) { }
    }
    
    return eq;
  }
  
  public String toString() {
    return value + "";
  }
}
