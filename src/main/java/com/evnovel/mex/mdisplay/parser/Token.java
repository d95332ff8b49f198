package com.evnovel.mex.mdisplay.parser;

/**
 * Ein Aus einem Formelausdruck parsbares Token
 * 
 */
public class Token
{
	/**
	 * One of the TOK_TYPE constants of ParserString.
	 */
	int type;
	String tok;
	
	public Token(int type, String tok) 
	{
		this.type = type;
		this.tok = tok;
	}
	
	public int getType() 
	{
		return (type);
	}
	
	public String getToken()
	{
		return (tok);
	}
}
