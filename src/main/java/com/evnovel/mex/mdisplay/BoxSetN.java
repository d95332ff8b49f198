package com.evnovel.mex.mdisplay;

public class BoxSetN extends BoxSetR {
	/**
	 * Create a new box which displays "\mathbb N" as "IN".
	 * 
	 * @param env the display environment
	 */
	public BoxSetN(Environment env) {
		super(env);
		// This replaces the default "IR" after super returns. Metrics computed later use "IN".
		str ="IN";
	}

}
