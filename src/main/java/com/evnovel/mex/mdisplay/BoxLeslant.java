/*
 * Passes the less-than-or-equal character U+2264 to BoxSymbol for display.
 */
package com.evnovel.mex.mdisplay;

public class BoxLeslant extends BoxSymbol {
	public BoxLeslant(Environment env) { super(env, "\u2264"); }
}
