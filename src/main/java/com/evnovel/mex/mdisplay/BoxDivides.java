/*
 * A symbol box whose text is a single vertical bar character.
 */
package com.evnovel.mex.mdisplay;

public class BoxDivides extends BoxSymbol {

	public BoxDivides(Environment env) {
		super(env, "|");
	}

}
