/*
 * A symbol box whose text is the two characters "=>".
 */
package com.evnovel.mex.mdisplay;

public class BoxDrarrow extends BoxSymbol {
	public BoxDrarrow(Environment env) {
		super(env, "=>");
	}
}
