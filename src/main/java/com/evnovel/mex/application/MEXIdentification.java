/*
 * Constants identifying the application: a window title, version and release parts, and a spaced
 * display name.
 */
package com.evnovel.mex.application;

public class MEXIdentification {
	public final static String MEX_TITLE = "MEX -- (C) 2008-2010 Copyright John Sample";
	public final static String VERSION   = "1";
	public final static String RELEASE   = "0.20101216";
	public final static String NAME      = "M  a  t  h  e  m  a  t  i  c  s      E  x  e  r  c  i  s  e  s";
}
