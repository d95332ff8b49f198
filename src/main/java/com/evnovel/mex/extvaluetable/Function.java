package com.evnovel.mex.extvaluetable;

/**
 * Source of one row of values; the table model reads only data[0] as the header row, the table
 * keeps rows 1 and up as expected answers.
 */
public interface Function {

	/**
	 * Calculate the values of this function.
	 * 
	 * @return the values of this function
	 */
	public double[] calc();

}
