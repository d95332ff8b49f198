package com.evnovel.mex.mdisplay;

/**
 * A Box which displays "\mathbb Z" as a doubled "Z".
 * 
 * @see com.evnovel.mex.mdisplay.BoxSet
 * @see com.evnovel.mex.mdisplay.BoxSetN
 */
public class BoxSetZ extends BoxSet {
	/**
	 * Create a new box which displays "\mathbb Z".
	 * 
	 * @param env the display environment
	 */
	public BoxSetZ(Environment env) {
		super(env, "Z");
	}

}
