/*
 * Subtracts the smaller of two non-negative numbers from the larger and lays the step out as
 * written subtraction in OpenOffice Math. The numbers stand one below the other with their unit,
 * their labels beside them, and the difference and result text underneath. setValues orders the
 * operands, records the place counts, works out borrow counts per column and computes the
 * difference. toOOString reads all of that state, so setValues must run first.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

/**
 * Subtraction of two partials, written one below the other.
 */
public class PSub1 extends Function{
  //two partials
  String unit;
  /**
   * Labels in display order and in the given order; setValues copies from itemsOrig, so a swap on
   * one call does not carry into the next.
   */
  String[] items, itemsOrig;
  String resultMsg;
  double[] values;
  /**
   * Borrow count per digit column, indexed like the toArray digit arrays; printed only when built
   * with withOverflow.
   */
  int[] overFlow;
  double result;
  boolean showDetails; //on default: do not show overflow-indicator
  /**
   * Fraction places for the operands and for the difference; -1 when not given, which makes both
   * fall back to maxNumOfLowDigits.
   */
  int pSub, pResult;

  public PSub1(String unit, String[] items, String resultMsg, Vector precision) {
    this(unit, items, resultMsg, precision, false);
  }
  public PSub1(String unit, String[] items, String resultMsg, Vector precision, boolean withOverflow) {
    this.unit = toOOStr(unit);
    this.resultMsg = toOOStr(resultMsg);
    this.unit = toOOStr(unit);
    this.resultMsg = toOOStr(resultMsg);
    this.values = new double[2];
    this.items = new String[2];
    this.itemsOrig = new String[2];
    
    if (precision.size() > 0) {
      pSub = ((Integer)precision.elementAt(0)).intValue();
    } else {
      pSub = -1;
    }
    if (1 < precision.size()) {
      pResult = ((Integer)precision.elementAt(1)).intValue();
    } else {
      pResult = -1;
    }
    int i = 0;
    for (; i < Math.min(items.length, 2); i++) {
      this.values[i] = 0;
      this.items[i] = toOOStr(items[i]);
      itemsOrig[i] = toOOStr(items[i]);
    }
    for (; i < this.values.length; i++) {
      this.values[i] = 0;
      this.items[i] = "";
      itemsOrig[i] = "";
    }
    result= 0.0;
    this.showDetails = withOverflow;
  }

  public ToDoubleValue calc() {
    return new DoubleValue(result);
  }
  
  public String getOpClass() {
    return ""+SUB;
  }

  public boolean setValues(ToDoubleValue[] vs) {
    // the sequence of the values is corrected if necessary (v1, v0)
    // rows of digits and overflow indicator 'overFlow' are prepared for top row

    // BEWARE: if v0 is not greater than v1, v0 and v1 are switched!
    //         therefore building the output string and the rounding
    //         have to consider this possibility

    if (vs.length != values.length) {
      // Anything other than exactly two values gives a 0 result and false.
      result = 0;
      return false;
    }
    boolean ok = true;
    maxNumOfLowDigits = 0;
    maxNumOfHighDigits = 0;
    for (int i = 0, m = Math.min(vs.length, values.length); i < m; i++) {
      // Negative numbers and numbers written in E notation are replaced by 0 and make the call
      // return false.
      if (!(""+vs[i].doubleValue()).toLowerCase().contains("e")
          && (0 <= vs[i].doubleValue())) {
        values[i] = vs[i].doubleValue();
      } else {
        values[i] = 0;
        ok = false;
      }
      String str = ""+values[i];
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
    }
    for (int i = Math.min(vs.length, values.length); i < values.length; i++) {
      values[i] = 0;
    }
    // The larger value goes on top together with its label. On a tie the two are swapped, which
    // changes only the labels.
    if (values[1] < values[0]) {
      items[0] = itemsOrig[0];
      items[1] = itemsOrig[1];
    } else {
      double t = values[0];
      values[0] = values[1];
      values[1] = t;
      items[0] = itemsOrig[1];
      items[1] = itemsOrig[0];
    }
    overFlow = new int[maxNumOfHighDigits+maxNumOfLowDigits];
    int[][] matrix = new int[values.length][];
    for (int j = 0; j < values.length; j++) {
      matrix[j] = toArray(values[j]);
    }
        //only with v0 >= v1 + v2 (+v3 + ...)
    int o = 0;
    // Walks the columns from the right: s is the borrow carried in plus the lower digit, and o
    // counts how many tens the top digit needs to reach s. For 52 - 17, the units column has s = 7
    // against 2, so o = 1; the tens column then has s = 1 + 1 = 2 against 5, so o = 0.
    for (int j = overFlow.length - 1; j >= 0; j--) {
      int s = o;
      for (int k = 1; k < matrix.length; k++) {
        s += matrix[k][j];
      }
      o = 0;
      for (int v = matrix[0][j]; v < s; o++) {
        v += 10;
      }
      overFlow[j] = o;
    }
    result = 0.0;
    for (int j = 1; j < values.length; j++) {
      result += values[j];
    }
    result = values[0] - result;
    // Without a result precision, the difference is rounded to maxNumOfLowDigits places.
    result = MathUtil.round(result, pResult < 0 ? maxNumOfLowDigits : pResult);
    // Widens the place counts so the difference also fits the digit arrays used in toOOString.
    String str = ""+result;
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

  @Override
  public String toOOString() {
    String str1 = " alignr{ underline { matrix{ ",
        str2 = " alignl{ matrix{ ",
        newline = "";
    // One row per operand except the last: an empty sign cell, then the right-aligned number and
    // its unit, with the label in the parallel str2 column.
    for (int i = 0; i < values.length - 1; i++) {
      str1 += newline
          +" {} # alignr{ "
          +formatValue(values[i], pSub < 0 ? maxNumOfLowDigits : pSub)
          +" } # alignl{ nitalic{ "+unit+" } } ";
      str2 += newline
          +" alignl{ nitalic{ "
          +items[i]+" }} ";
      newline = " ## ";
    }
    boolean of = false;
    str1 += newline+" alignc{{}-{}} # alignr{ ";

    int[] a = toArray(values[values.length -1]);
    boolean fp = false;
    int p = pSub < 0 ? maxNumOfLowDigits : pSub;
    // Fraction columns beyond p are left out. Leading zero columns are skipped until the first
    // non-zero digit or the last integer column, so 7 in a three-place layout prints as " 7".
    for (int i = 0; i < a.length - Math.max(maxNumOfLowDigits - p, 0); i++) {
      if (fp || a[i] > 0 || maxNumOfHighDigits - 1 <= i) {
        str1 += " "+a[i];
        if (overFlow[i] > 0 && showDetails) {
          of = true;
          str1 += " csub{ "+overFlow[i] + "} ";
        }
        fp = true;
      }
      // The comma follows the last integer place unless the precision used is 0.
      if (i == maxNumOfHighDigits - 1 && p != 0) {
        str1 += " , ";
      }
    }
    for (int i = 0; i < Math.max(pSub - maxNumOfLowDigits, 0); i++) {
      str1 += " 0";
    }
    str1 += " } # alignl{ nitalic{ "+unit+" } } ";
    // A phantom digit with a subscript gives the last label the same height as a row that shows
    // borrow counts.
    str2 += newline+" alignl{ nitalic{ "+items[items.length - 1] +(of ? " phantom{0 csub 0}" : "" )+" }} ";
    str1 += " }}} ";
    str2 += " }} ";

    String str3 = " alignr{ matrix{ alignc{} # alignr{ ";

    // Writes one invisible zero for each leading zero column of the difference's digit array,
    // starting one column later when the difference is negative.
    a = toArray(this.result);
    int i = 0;
    if (result < 0) {
      i++;
    }
    for (; i < a.length && a[i] == 0; i++) {
      str3 += " phantom{0} ";
    }
    str3 += formatValue(result, pResult < 0 ? maxNumOfLowDigits : pResult)
        +" } # alignl{ nitalic{ "+unit+" }}}} ";
    String str4 = " alignl{ nitalic{ " + resultMsg + " }} ";
    // The outer two-by-two matrix holds operands and labels in the first row, and the difference
    // and result text in the second.
    return " matrix{ " + str1 + " # " + str2 + " ## "+str3+" # "+str4 + " } ";
  }
}
