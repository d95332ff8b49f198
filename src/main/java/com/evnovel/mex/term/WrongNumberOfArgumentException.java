/*
 * Checked exception that term constructors throw when given no operands, as TSum does.
 */
package com.evnovel.mex.term;

public class WrongNumberOfArgumentException extends Exception {
  private static final long serialVersionUID = 1L;

}
