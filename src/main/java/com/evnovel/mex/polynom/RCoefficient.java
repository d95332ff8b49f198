package com.evnovel.mex.polynom;

import com.evnovel.mex.types.TFraction;

/**
 * Keeps an exact fraction next to its double value, which the base Coefficient gets through
 * doubleValue.
 */
public class RCoefficient extends Coefficient
{
TFraction rc; 

public RCoefficient(TFraction c, int e)
	{
	super(c.doubleValue(), e);
	this.rc = c; 
	}

public TFraction getRCoefficient()
	{
	return rc;
	}

public String toString()
	{
	return rc + "x^" + e;
	}
}
