package com.evnovel.mex.valuetable;

import com.evnovel.mex.parser.NumberParser;

/**
 * Speichert einen Zeitwert in der Form {@code hh:mm}. Es ist auch eine Wertdifferenz
 * möglich, wie beispielsweise {@code 1:30}
 */
public class TimeValue {
  
  int h, m;
  double precision;
  NumberParser np;
  
  /**
   * @param h
   * @param m
   * @param precision
   */
  public TimeValue(int h, int m, double precision) {
    super();
    
    this.h = h;
    this.m = m;
    this.precision = precision;
  }
  
  /**
   * @param t
   * @param precision
   */
  public TimeValue(String t, double precision) {
    super();
    
    // Only exactly "hh:mm" with two digits each is accepted.
    if ( t.indexOf(':')!=2 || t.length()!=5 ) {
      throw new NumberFormatException();
    }
    
    this.h = Integer.parseInt(t.substring(0, 2));
    this.m = Integer.parseInt(t.substring(3));
    this.precision = precision;
  }
  
  /**
   * Wandelt einen dezimalen Zeitwert in Stunden und Minuten um.
   * 
   * @param t Zeitwert
   * @param precision Genauigkeit
   */
  public TimeValue(double t, double precision) {
    super();
    
    // Hours wrap at 24.
    long total = Math.round(t*60);
    this.h = (int)((total/60) % 24);
    // Minutes come from the value rounded to whole minutes, so a carry goes into the hours.
    // For 16.033333… (16:02) that gives two minutes, and 16.999 gives 17:00.
    this.m = (int)(total % 60);
    this.precision = precision;
  }
  
  /**
   * @return Zeitwert als double
   */
  public double doubleValue() {
    return h+m/60.0;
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
      
      if ( v.indexOf(':')==2 && v.length()==5 ) {
        try {
          int uh = Integer.parseInt(v.substring(0, 2));
          int um = Integer.parseInt(v.substring(3));
          
          // Zero precision requires exact hour and minute. Otherwise the tolerance band excludes
          // its ends, unlike DoubleValue.
          if ( this.precision==0.0 ) {
            eq = this.h==uh && this.m==um;
          }
          else {
            double ut = uh+um/60.0;
            
            eq = (doubleValue()-precision)<ut && ut<(doubleValue()+precision);
          }
        }
        catch (NumberFormatException e) { }
      }
    }
    
    return eq;
  }
  
  public String toString() {
    // Values are zero-padded to two digits. Values of 100 or more keep only their last two digits.
    String sh = "00" + h;
    String mh = "00" + m;
    
    return sh.substring(sh.length()-2) + ":" + mh.substring(mh.length()-2);
  }
  
}
