/*
 * Multiplies two numbers and shows the step as a two-row OpenOffice Math matrix: the underlined
 * line "f1 unit · f2" above the product, followed by the unit and the result text. setValues
 * stores the factors, measures their places and computes the rounded product; calc and toOOString
 * then read that stored state.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

/**
 * Calculates the product of two factors.
 */
public class Mult1 extends Function {
  double f1, f2;
  double result;
  String unit, resultMsg;
  boolean showDetails; // off by default
  /**
   * Fraction places for f1, f2 and the product, taken in that order from the precision vector. A
   * missing entry becomes -1, and formatValue prints all digits for -1.
   */
  int pF1, pF2, pResult; //precision

  public Mult1(String unit, String resultMsg, Vector precision) {
    this(unit, resultMsg, precision, false);
  }

  public Mult1(String unit, String resultMsg, Vector precision, boolean showDetails) {
    this.unit = toOOStr(unit);
    this.resultMsg = toOOStr(resultMsg);
    if (precision.size() > 0) {
      pF1 = ((Integer)precision.elementAt(0)).intValue();
    } else {
      pF1 = -1;
    }
    if (1 < precision.size()) {
      pF2 = ((Integer)precision.elementAt(1)).intValue();
    } else {
      pF2 = -1;
    }
    if (2 < precision.size()) {
      pResult = ((Integer)precision.elementAt(2)).intValue();
    } else {
      pResult = -1;
    }
    this.showDetails = showDetails;
    result = 0.0;
  }

  public String getOpClass() {
    return ""+MUL;
  }

  public ToDoubleValue calc() {
    return new DoubleValue(result);
  }

  public boolean setValues(ToDoubleValue[] vs) {
    boolean rc = true;
    // With fewer than two values, the missing factor keeps its earlier value and false is
    // returned, but the product is still computed.
    if (vs.length > 0) {
      f1 = vs[0].doubleValue();
    } else {
      rc = false;
    }
    if (1 < vs.length) {
      f2 = vs[1].doubleValue();
    } else {
      rc = false;
    }
    maxNumOfLowDigits = 0;
    maxNumOfHighDigits = 0;
    // Once rc is false, the && skips the next getNumOfDigits call, so a failing first factor
    // leaves the second one unmeasured.
    rc = rc && getNumOfDigits(f1); // sets maxNumOfLowDigits, maxNumOfHighDigits
    rc = rc && getNumOfDigits(f2); // updates maxNumOfLowDigits and maxNumOfHighDigits, if necessary
    result = MathUtil.round(f1 * f2, pResult);
    return rc;
  }

  /**
   * Returns false for a number that Double.toString writes in E notation. The fraction count
   * includes the point, so 1.25 gives 3; the integer count is the text before the point, so 1.25
   * gives 1.
   */
  boolean getNumOfDigits(double v) {
              //also updates maxNumOfLowDigits and maxNumOfHighDigits
    boolean ok = true;
    if ((""+v).toLowerCase().contains("e")) {
      ok = false;
    }
    String str = ""+v;
    if (str.indexOf('.') >= 0
        && Double.parseDouble(str.substring(str.indexOf('.') + 1)) == 0) {
      str = str.substring(0, str.indexOf('.'));
    }
    if (str.indexOf('.') >= 0) {
      //fractional part
      maxNumOfLowDigits = Math.max(maxNumOfLowDigits, str.length() - str.indexOf('.'));
    }
    if (str.indexOf('.') >= 0) {
      maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.indexOf('.'));
    } else {
      maxNumOfHighDigits = Math.max(maxNumOfHighDigits, str.length());
    }
    return ok;
  }

  public String toOOString() {
    // Cells are split by # and rows by ##; the unit follows f1 and the product but not f2.
    String str = " matrix"+"{ "
                 +"alignr{ "+"underline"+"{ "+formatValue(f1, pF1)+" nitalic{ "+unit+" } `cdot` "+formatValue(f2, pF2)+" }}"+" # {} "+"## alignr{ "+formatValue(result, pResult)+" } "+"# alignl{ nitalic{ "+unit+" ~ "+resultMsg+" }}}"+" ";

    return str;
  }
}
