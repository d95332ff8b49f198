/*
 * Holds one parsed definition: a name plus either a single term, or numerator and denominator
 * terms with a flag for cancelling down. value doubles as the numerator, so getValue and
 * getNumerator return the same term. A null value marks a random variable, and a non-null
 * denominator marks a fraction.
 */
package com.evnovel.mex.txtex.expr;

import com.evnovel.mex.term.BasicTerm;

public class Variable
{
    String name;
    BasicTerm value;
    BasicTerm denominator;
    boolean cancelDownFlag;

    public Variable(String nm,BasicTerm val)
    {
        name=nm;
        value=val;
        denominator=null;
        cancelDownFlag=false;
    }
    public Variable(String nm,BasicTerm numerator,BasicTerm denominator)
    {
        this(nm,numerator,denominator,false);
    }
    public Variable(String nm,BasicTerm numerator,BasicTerm denominator,boolean cancelDown)
    {
        name=nm;
        value=numerator;
        this.denominator=denominator;
        this.cancelDownFlag=cancelDown;
    }
    public String getName()
    {
        return name;
    }
    public BasicTerm getValue()
    {
        return value;
    }
    public BasicTerm getNumerator()
    {
        return value;
    }
    public BasicTerm getDenominator()
    {
        return denominator;
    }
    public boolean isFraction()
    {
        if(denominator!=null)
        {
            return true;
        }
        return false;
    }
    public boolean cancelDown()
    {
        return cancelDownFlag;
    }
}
