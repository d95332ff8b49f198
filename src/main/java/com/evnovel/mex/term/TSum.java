/*
 * Holds a sum of one or more subterms: calc adds their values, toString prints [a+b+c] and toOOStr
 * builds formula text with left( right) brackets. TermParser treats its rang of 0 as the loosest
 * level it tests.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

public class TSum extends BasicTerm {

  public TSum() throws WrongNumberOfArgumentException{
    throw new WrongNumberOfArgumentException();
  }
  
  public TSum(BasicTerm[] sts) throws WrongNumberOfArgumentException{
    if(sts==null)throw new WrongNumberOfArgumentException();
    if(sts.length<=0)throw new WrongNumberOfArgumentException();
    this.sts=sts;
    // Rang 0 is at or below every threshold TermParser checks (0, 1 and 2), so any operator may
    // call getFirstOp on a sum.
    rang=0;
  }

  public double calc(Hashtable vars){
    double s = 0;
    for (int i=0; i<sts.length; i++) s+=sts[i].calc(vars);
    return s;
  }
  
  public String toString(){
    // sts[0] always exists because the array constructor rejects null and empty arrays.
    String str = "["+sts[0];
    for (int i=1; i<sts.length; i++) str = str+"+"+sts[i];
    return str+"]";
  }
  
  public boolean equals(Object o){
    if(o instanceof TSum){
      TSum sum = (TSum)o;
      int i;
      for(i=0; i<sts.length && i<sum.sts.length; i++){
        if(!sts[i].equals(sum.sts[i]))return false;
      }
      // Equal only when both sums have the same length and match position by position, so [a+b]
      // differs from [b+a] and from [a+b+c].
      if(i==sts.length && i==sum.sts.length)return true;
      return false;
    }
    return false;
  }

  public String toOOStr(){
    String oom = "";
    if(sts[0] instanceof TConst)oom+=sts[0].toOOStr();
    else if(sts[0] instanceof TVar)oom+=sts[0].toOOStr();
    else if(sts[0] instanceof TPow)oom+=sts[0].toOOStr();
    else if(sts[0] instanceof TNeg)oom+=sts[0].toOOStr();
    else oom+=" left( "+sts[0].toOOStr()+" right) ";
    for(int i=1; i<sts.length; i++){
      oom+=" + ";
      // Later summands are bracketed more often than the first: a constant goes in bare only when
      // calc(0) is non-negative, a TNeg is always bracketed, and a TPow is bracketed when its text
      // starts with a minus.
      if(sts[i] instanceof TConst && 0<=sts[i].calc(0))oom+=sts[i].toOOStr();
      else if(sts[i] instanceof TVar)oom+=sts[i].toOOStr();
      else if(sts[i] instanceof TPow){
        String tmp = sts[i].toOOStr();
        if(tmp.trim().startsWith("-"))oom+=" left( "+tmp+" right) ";
        else oom+=tmp;
      }
      else oom+=" left( "+sts[i].toOOStr()+" right) ";
    }
    return oom;
  }

}
