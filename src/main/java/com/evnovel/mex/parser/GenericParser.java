/*
 * Common base: each parser consumes tokens from a ParserString and returns the value it read.
 */
package com.evnovel.mex.parser;

public abstract class GenericParser {
    public abstract Object parse (ParserString ps) throws ParserException;
}
