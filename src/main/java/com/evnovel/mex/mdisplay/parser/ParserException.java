/*
 * Parse error that keeps the parser, the ParserString and a message, and renders them by marking
 * the error position in the source with '^^^'.
 */
package com.evnovel.mex.mdisplay.parser;

/**
 * Parser-Exception
 * 
 */
public class ParserException extends Exception
{
	private static final long serialVersionUID = 1L;

	Object			source;
	ParserString	ps;
	String			message;
	
	public ParserException(Object source, ParserString ps, String message)
	{
		this.source = source;
		this.ps = ps;
		this.message = message;
	}
	
	/**
	 * Rewinds the shared ParserString to the start of the last token, moving the parser's
	 * position: a '{ expected' error on 'matrix x' prints 'matrix ^^^x'.
	 */
	public String toString()
	{
		ps.rewind();
		
		return ("Parse error ("
			+ message + "): '"
			+ ps.getSource().substring(0, ps.getCurrentPoition()) 
			+ "^^^"
			+ ps.getSource().substring(ps.getCurrentPoition()) + "'");
	}
}
