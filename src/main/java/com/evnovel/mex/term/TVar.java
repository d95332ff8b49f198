/*
 * Names a variable whose value calc looks up in the supplied table; equality compares names
 * case-sensitively, and both print forms lowercase the name.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

public class TVar extends BasicTerm {
  String name;

  public TVar() throws WrongNumberOfArgumentException{
    this("X");
  }
  
  public TVar(String name) throws WrongNumberOfArgumentException{
    this.name=name;
    rang=Integer.MAX_VALUE;
  }

  public double calc(Hashtable vars){
    // The key must match name exactly (TermParser stores names uppercased) and the value must be a
    // Double; a missing key raises a RuntimeException.
    Double d = (Double)vars.get(name);
    if(d==null)throw new RuntimeException("Variable "+name+" not found");
    return d.doubleValue();
  }
  
  public String toString(){
    return name.toLowerCase();
  }
  
  public boolean equals(Object o){
    if(o instanceof TVar)return ((TVar)o).name.equals(name);
    else return false;
  }

  public String toOOStr(){
    return name.toLowerCase();
  }

}
