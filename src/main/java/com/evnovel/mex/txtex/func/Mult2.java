/*
 * Multiplies two operands that may be fractions and writes the step as one OpenOffice Math line:
 * "f1 unit · f2 = product unit text". setValues keeps the operand objects, measures their places
 * and picks exact fraction arithmetic or rounded decimal multiplication. calc returns the stored
 * product object, and toOOString prints fractions through their own markup.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

/**
 * Calculates the product of two factors.
 */
public class Mult2 extends Function {
  /**
   * Operands are kept as objects so that toOOString can tell fractions from decimals.
   */
  ToDoubleValue f1, f2;
  ToDoubleValue result;
  String unit, resultMsg;
  boolean showDetails; // off by default
  int pF1, pF2, pResult; //precision

  public Mult2(String unit, String resultMsg, Vector precision) {
    this(unit, resultMsg, precision, false);
  }

  public Mult2(String unit, String resultMsg, Vector precision, boolean showDetails) {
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
    result = new DoubleValue(0.0);
  }

  public String getOpClass() {
    return ""+MUL;
  }

  public ToDoubleValue calc() {
    return result;
  }

  public boolean setValues(ToDoubleValue[] vs) {
    boolean rc = true;
    if (vs.length > 0) {
      f1 = vs[0];
    } else {
      rc = false;
    }
    if (1 < vs.length) {
      f2 = vs[1];
    } else {
      rc = false;
    }
    maxNumOfLowDigits = 0;
    maxNumOfHighDigits = 0;
    rc = rc && getNumOfDigits(f1.doubleValue()); // sets maxNumOfLowDigits, maxNumOfHighDigits
    rc = rc && getNumOfDigits(f2.doubleValue()); // updates maxNumOfLowDigits and maxNumOfHighDigits, if necessary
    // Exact fraction products are used when both factors are fractions, or when one is a fraction
    // and the other a whole number: 3/4 times 2 uses arithmetic('*', 2). Any other pair, such as
    // 3/4 times 2.5, is multiplied as doubles and rounded to pResult.
    if (f1 instanceof TFraction && f2 instanceof TFraction) {
      //fraction multiplied by fraction
      result = ((TFraction)f1).arithmetic('*', (TFraction)f2);
    } else if (f1 instanceof TFraction
        && (Math.round(f2.doubleValue()) == f2.doubleValue())) {
      // A factor counts as whole when it equals its Math.round value, so 2.0 qualifies; it is then
      // passed on as an int.
      result = ((TFraction)f1).arithmetic('*', (int)Math.round(f2.doubleValue()));
    } else if (f2 instanceof TFraction
        && (Math.round(f1.doubleValue()) == f1.doubleValue())) {
      result = ((TFraction)f2).arithmetic('*', (int)Math.round(f1.doubleValue()));
    } else {
      result = new DoubleValue(MathUtil.round(f1.doubleValue() * f2.doubleValue(), pResult));
    }
    return rc;
  }

  boolean getNumOfDigits(double v) {
            //also updates maxNumOfLowDigits and maxNumOfHighDigits
    boolean ok = true;
    // Returns false for E notation. The point is included in the fraction count, so 0.75 gives 3
    // fraction places and 1 integer place.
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
    // A fraction factor prints through toOOMath and ignores its precision; any other factor uses
    // formatValue.
    String sf1 = f1 instanceof TFraction ? ((TFraction)f1).toOOMath() : formatValue(f1.doubleValue(), pF1);
    String sf2 = f2 instanceof TFraction ? ((TFraction)f2).toOOMath() : formatValue(f2.doubleValue(), pF2);
    // The product prints as a fraction only when both factors are fractions; a fraction times a
    // whole number is shown in decimal form through formatValue.
    String sfr = f1 instanceof TFraction && f2 instanceof TFraction ? ((TFraction)result).toOOMath() : formatValue(result.doubleValue(), pResult);

    String str = sf1+" nitalic{ "+unit+" } `cdot` "+sf2+" = "+sfr+" ~ nitalic{ "+unit+" ~ "+resultMsg+" } ";

    return str;
  }
}
