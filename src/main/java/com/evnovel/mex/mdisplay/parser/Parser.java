/*
 * Contract for parsers that build a display box from the shared ParserString within a given
 * Environment.
 */
package com.evnovel.mex.mdisplay.parser;

import com.evnovel.mex.mdisplay.Environment;
import com.evnovel.mex.mdisplay.MDisplayBox;

/**
 * Parser für MDisplayBox Objekte
 * 
 */
public interface Parser
{
	public MDisplayBox parse(Environment env, ParserString src) throws ParserException;
}
