package com.evnovel.mex.mdisplay;

public class BoxSetMinus extends BoxNumber {
	/**
	 * Create a new box which displays "\" ...
	 *  
	 * @param env the display environment
	 */
	public BoxSetMinus(Environment env) {
		// The backslash is escaped in Java source, so it displays as a single "\".
		super(env, "\\");
	}

}
