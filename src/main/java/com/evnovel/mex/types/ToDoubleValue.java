package com.evnovel.mex.types;

/** Interface das einen <code>double</code>-Wert liefert
 * */
public interface ToDoubleValue {
  /**
   * Value as a double, used for comparing and mixed arithmetic.
   */
  public double doubleValue();

}
