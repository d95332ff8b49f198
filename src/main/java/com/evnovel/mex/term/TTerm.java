/*
 * Wraps one parenthesised subterm, passing calc through and printing brackets; its maximal rang
 * fails every TermParser threshold, so getFirstOp is never called on it.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

public class TTerm extends BasicTerm {

  public TTerm(BasicTerm st) throws WrongNumberOfArgumentException{
    super(new BasicTerm[]{st});
    rang=Integer.MAX_VALUE;
  }
  
  public double calc(Hashtable vars){
    return sts[0].calc(vars);
  }
  
  public String toString(){
    return "["+sts[0]+"]";
  }

  public String toOOStr(){
    return " left( "+sts[0].toOOStr()+" right) ";
  }

}
