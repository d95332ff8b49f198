/*
 * Division step that computes exactly as Div1 and differs only in the fraction rendering of
 * toOOString.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.types.TFraction;

import java.util.Vector;

public class Div2 extends Div1 {
  
  public Div2(String unit, String resultMsg, Vector precision) {  
    super(unit, resultMsg, precision);
  }
  
  public Div2(String unit, String resultMsg, Vector precision, boolean showDetails) {  
    super(unit, resultMsg, precision, showDetails);
  }  
  
  //supports Openoffice-Math to show step-by-step calculation
  public String toOOString() {
    
    boolean fOnly = true;
    TFraction tf1 = null, tf2 = null, tfr = null;
    
    // Same branch test as Div1.setValues, so the TFraction casts of result match the quotient
    // type.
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
    
    // Unlike Div1, the unit also follows the divisor and is left off the fraction quotient; the
    // decimal form below is the same as Div1's.
    if (fOnly) str += tf1.toOOMath() + (unit.length()>0?" nitalic{ " + unit + " } ~ ":"") + " `div` " + tf2.toOOMath() + (unit.length()>0?" nitalic{ " + unit + " } ~ ":"") 
                     + " `=` " + tf1.toOOMath() + (unit.length()>0?" nitalic{ " + unit + " } ":"") 
                     + " `cdot` " + new TFraction(tf2.getDenominator(),tf2.getNumerator()).toOOMath()
                     + " `=` " + tfr.toOOMath() + (resultMsg.length()>0?" ~ nitalic{ " + resultMsg + " } ":"");  
    else str += formatValue(n.doubleValue(),pN) + (unit.length()>0?" nitalic{ " + unit + " } ~ ":"") + " `div` " + formatValue(d.doubleValue(),pD) + " = " + formatValue(result.doubleValue(),pResult) + (unit.length()>0?" nitalic{ " + unit + " } ":"") + (resultMsg.length()>0?" ~ nitalic{ " + resultMsg + " } ":"");  
    
    return str;
  }
  
  
}
