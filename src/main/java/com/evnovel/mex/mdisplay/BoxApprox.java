/*
 * A symbol box whose text is the approximately-equal character.
 */
package com.evnovel.mex.mdisplay;

public class BoxApprox extends BoxSymbol {
	public BoxApprox(Environment env) {
		super(env, "\u2248");
	}
}
