package com.evnovel.mex.exercises.eq.MEEQA010;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.types.TFraction;

/**
 * interface Equation declares all the functions
 * which have to be implemented to generate
 * instances of class Equation with different
 * levels of difficulty.
 *
 * interface Equation and all classes which 
 * implement this interface are located at the 
 * subdirectory  "exercises/eq/MEEQA010/" .
 */
public interface Equation
{
  /**
   * MIXED is the only negative code; N, Z, Q and R run from 0 to 3, so a random pick over 0..3
   * always lands on a concrete codomain.
   */
  public static final int MIXED = -1 ;
  public static final int N = 0 ;
  public static final int Z = 1 ;
  public static final int Q = 2 ;
  /**
   * R is the widest set; implementations that accept any result, such as the default branch in
   * EquationT2, treat unknown codes like R.
   */
  public static final int R = 3 ;

  /** 
   * function restart (re-)initializes the 
   * internal parameters of the Equation object
   * using the parameter configuration of 
   * the outside environment. 
   *
   * @param env the outside environment
   *    of this Equation object. 
   */
  public void restart(BaseModule env) ;

  /**
   * set the mathematical problem domain of 
   * the Equation object explicitly by 
   * providing the constants MIXED,
   * N, Z, Q, R.  
   */
  public void setCodomain(int cd) ;

  /** 
   * generate an object instance of type
   * Equation. 
   */
  public void gen() ;

  /**
   * compute a string containing the equation 
   * (the problem) of the Equation object in 
   * SMath/OOMath syntax. 
   *
   * @return exercise formula in OOMath
   *    syntax, to appear in the exercise part
   *    of the exercise document.
   */
  public String genExerciseOO();

  /**
   * compute a string containing the solution 
   * of the Equation object in SMath/OOMath 
   * syntax.
   *
   * @return solution formula in OOMath
   *    syntax, to appear in the solution part
   *    of the exercise document.
   */
  public String genSolutionOO();

  /**
   * compute a string defining the solutions
   * of this Equation object in SMath/OOMath 
   * syntax.
   *
   * @return string with OOMath syntax which
   *    defines all the Equation solutions as a
   *    set of TFraction objects. The output
   *    should be derived from the actual content
   *    of parameter result[].
   */
  public String genResultOO();
  // empty set, singleton

  /**
   * return the solutions of the Equation object.
   *
   * @return an array of TFraction objects
   *    containing all the solution.
   */
  public TFraction[] result();

  /**
   * return the domain of the Equation object.
   *
   * @return an array of TFraction objects
   *    containing all the possible values of
   *    the function variable.
   */
  public TFraction[] domain();

  /**
   * return the codomain of the Equation object.
   *
   * @return the codomain, must be one of the
   *    predefined values of R, Q, Z, N or
   *    MIXED.
   */
  public int coDomain() ;
  // values of result[] should be elements of the codomain
}
