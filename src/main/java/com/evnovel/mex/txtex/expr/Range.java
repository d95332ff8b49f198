/*
 * Holds a lower and upper bound with a decimal precision. getRange returns upper minus lower,
 * which VarDefs scales random draws by.
 */
package com.evnovel.mex.txtex.expr;

public class Range
{
    double lowerBound,upperBound;
    int precision;
    
    public Range(double lb,double ub,int prec)
    {
        lowerBound=lb;
        upperBound=ub;
        precision=prec;
    }
    public double getB1()
    {
        return lowerBound;
    }
    public double getB2()
    {
        return upperBound;
    }
    public double getRange()
    {
        return upperBound-lowerBound;
    }
    public int getPrecision()
    {
        return precision;
    }
}
