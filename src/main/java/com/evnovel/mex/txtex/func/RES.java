/*
 * Passes the first given value through as the step's result. A fraction is kept as it is; any
 * other value goes through MathUtil.round with the first precision entry, or -1 when there is
 * none. The step produces no markup and has an empty operation class.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

public class RES extends Function {
  ToDoubleValue value;
  int precission;

  public RES(Vector ps) {
    precission = ps.size() > 0 ? ((Integer)ps.elementAt(0)).intValue() : -1;
  }
  @Override
  public ToDoubleValue calc() {
    return value;
  }

  @Override
  public boolean setValues(ToDoubleValue[] vs) {
    if (vs.length > 0) {
      value = vs[0];
      if (!(value instanceof TFraction)) {
        //TFraction remains
        value = new DoubleValue(MathUtil.round(value.doubleValue(), precission));
      }
      return true;
    }
    // Without values, the result is 0 and false is returned.
    value = new DoubleValue(0.0);
    return false;
  }

  @Override
  public String toOOString() {
    return "";
  }

  @Override
  public String getOpClass() {
    return "";
  }
  
}
