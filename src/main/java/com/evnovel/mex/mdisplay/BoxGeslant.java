package com.evnovel.mex.mdisplay;

/**
 * Greater-or-equal relation drawn as a single character.
 */
public class BoxGeslant extends BoxSymbol {

	public BoxGeslant(Environment env) {
		super(env, "\u2265");
	}
}
