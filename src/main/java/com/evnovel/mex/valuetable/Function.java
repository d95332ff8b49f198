/*
 * Supplies one row of table numbers; calc returns the whole row.
 */
package com.evnovel.mex.valuetable;

public interface Function {
  
  public double[] calc();
}
