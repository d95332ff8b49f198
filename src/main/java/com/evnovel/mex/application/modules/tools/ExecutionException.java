/*
 * Checked exception that records the object that raised it and a message; toString returns only
 * that message, without the class name.
 */
package com.evnovel.mex.application.modules.tools;

public class ExecutionException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	Object source = null;
	String msg = null;
	
	public ExecutionException(Object source, String msg)
	{
		this.source = source;
		this.msg = msg;
	}

	public String toString()
	{
		return msg;
	}

}
