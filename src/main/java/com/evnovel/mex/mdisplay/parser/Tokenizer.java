/*
 * Holds a source string, index and buffer, but nextToken returns null for any input.
 */
package com.evnovel.mex.mdisplay.parser;

public class Tokenizer
{
	String		src;
	int			idx;
	StringBuffer tok;
	
	public Tokenizer(String source) {
		src = source;
		tok = new StringBuffer();
	}
	
	public Token nextToken() {
		return null;
	}
}
