/*
 * Division step for Calculator. setValues takes the dividend and divisor, checks their digit form
 * and computes the quotient at once; calc only hands back that stored quotient, and toOOString
 * renders the step as OpenOffice Math. When one operand is a TFraction and the other is a fraction
 * or a whole number, the quotient stays a fraction and is shown as multiplication by the
 * reciprocal; otherwise it is a rounded double. The three precision entries apply to dividend,
 * divisor and quotient in that order, with -1 when an entry is missing.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

public class Div1 extends Function{  
  
  ToDoubleValue n, d, result;
  String unit, resultMsg;
  boolean showDetails;  
  protected int pN, pD, pResult; 
  
  
  public Div1(String unit, String resultMsg, Vector precision) {
    this(unit, resultMsg, precision, false);
  }
  
  public Div1(String unit, String resultMsg, Vector precision, boolean showDetails) {
    
    this.unit = toOOStr(unit); 
    this.resultMsg = toOOStr(resultMsg);   
    this.showDetails = showDetails;
    
    if (precision.size()>0) pN = ((Integer)precision.elementAt(0)).intValue();
    else pN = -1;
    if (1<precision.size()) pD = ((Integer)precision.elementAt(1)).intValue();
    else pD = -1;
    if (2<precision.size()) pResult = ((Integer)precision.elementAt(2)).intValue();
    else pResult = -1;
    
    result = new DoubleValue(0.0);
  }
  
  /**
   * Returns the value computed in setValues, so setValues must be called first.
   */
  public ToDoubleValue calc() {
    return result;
  }
  
  /**
   * Returns false if fewer than two values are given or either value has an exponent form; each &&
   * stops running the digit check once rc is false.
   */
  public boolean setValues(ToDoubleValue[] vs) {
    
    boolean rc = true;
    
    if (vs.length>0) n = vs[0];
    else rc=false;
    if (1<vs.length) d = vs[1];
    else rc=false;

    maxNumOfLowDigits = 0;
    maxNumOfHighDigits = 0;
    
    rc = rc && getNumOfDigits(n.doubleValue());
    rc = rc && getNumOfDigits(d.doubleValue());
    
    // Branch order decides the type: 3/4 divided by a plain 2.0 takes the second branch as
    // division by the int 2, while 7.0 divided by 2.0 with no fractions gives 3.5, passed through
    // MathUtil.round with pResult.
    if ((n instanceof TFraction) && (d instanceof TFraction)) result = ((TFraction)n).arithmetic('/', (TFraction)d);
    else if ((n instanceof TFraction) && (Math.round(d.doubleValue())==d.doubleValue()))  
      result = ((TFraction)n).arithmetic('/', (int)Math.round(d.doubleValue()));
    else if ((d instanceof TFraction) && (Math.round(n.doubleValue())==n.doubleValue()))  
      result = new TFraction(Math.round(n.doubleValue())).arithmetic('/', (TFraction)d);
    else result = new DoubleValue(MathUtil.round(n.doubleValue()/d.doubleValue(), pResult));
    
    return rc;
  }
  
  /**
   * Updates the inherited digit maxima: 3.25 gives 3 low digits (the point counts) and 1 high
   * digit, while 21.0 is cut to "21" and gives 2 high digits. Returns false when the string form
   * uses an exponent, such as 1.0E7.
   */
  boolean getNumOfDigits(double v) {
    
    boolean ok = true;
    
    if ((""+v).toLowerCase().contains("e")) ok = false;  //too big/small numbers not allowed
    String str = ""+v;
    
    //test if  eg 21.0000
    if (str.indexOf('.') >= 0) {
      if (Double.parseDouble(str.substring(str.indexOf('.') + 1)) == 0.0) str = str.substring(0, str.indexOf('.'));
    }
    
    if (str.indexOf('.') >= 0) maxNumOfLowDigits = Math.max(maxNumOfLowDigits, str.length() - str.indexOf('.'));
    if (str.indexOf('.') >= 0) maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.indexOf('.'));
    else maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.length());
    
    return ok;
  }
  
  public String toOOString() {
    
    boolean fOnly = true;
    TFraction tf1 = null, tf2 = null, tfr = null;
    
    // Repeats the branch test from setValues, so result is cast to TFraction only in the cases
    // where a fraction quotient was produced.
    if ((n instanceof TFraction) && (d instanceof TFraction)) {
      tf1 = (TFraction)n;
      tf2 = (TFraction)d;
      tfr = (TFraction)result;
    }
    else if ((n instanceof TFraction) && (Math.round(d.doubleValue())==d.doubleValue())) {
      tf1 = (TFraction)n;
      tf2 = new TFraction((int)Math.round(d.doubleValue()));
      tfr = (TFraction)result;
    }
    else if ((d instanceof TFraction) && (Math.round(n.doubleValue())==n.doubleValue())) {
      tf1 = new TFraction((int)Math.round(n.doubleValue()));
      tf2 = (TFraction)d;
      tfr = (TFraction)result;
    }
    else fOnly = false;

    String str = "";
    
    // Fraction form: a ÷ b = a · (b with numerator and denominator swapped) = quotient, with the
    // unit after the first dividend, the second dividend and the quotient.
    if (fOnly) str += tf1.toOOMath() + (unit.length()>0?" nitalic{ " + unit + " } ~ ":"") + " `div` " + tf2.toOOMath() + " `=` " + tf1.toOOMath() + (unit.length()>0?" nitalic{ " + unit + " } ":"") 
                     + " `cdot` " + new TFraction(tf2.getDenominator(),tf2.getNumerator()).toOOMath() + " `=` " + tfr.toOOMath() + (unit.length()>0?" nitalic{ " + unit + " } ":"") + (resultMsg.length()>0?" ~ nitalic{ " + resultMsg + " } ":"");  
    else str += formatValue(n.doubleValue(),pN) + (unit.length()>0?" nitalic{ " + unit + " } ~ ":"") + " `div` " + formatValue(d.doubleValue(),pD) + " = " + formatValue(result.doubleValue(),pResult) + (unit.length()>0?" nitalic{ " + unit + " } ":"") + (resultMsg.length()>0?" ~ nitalic{ " + resultMsg + " } ":"");  
    
    
    return str;
  }  
  
  public String getOpClass() {
    return "D";
  }  

}
