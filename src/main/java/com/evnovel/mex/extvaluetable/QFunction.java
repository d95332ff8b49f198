package com.evnovel.mex.extvaluetable;

import com.evnovel.mex.types.TFraction;

/**
 * Function producing its values as fractions.
 */
public interface QFunction {

	/**
	 * Calculate the values of this function.
	 * 
	 * @return the values of this function
	 */
	public TFraction[] calc();
	
}
