/*
 * Reads an exponent written as the markup <sup>N</sup> from the token stream and returns N as an
 * Integer. Each of the nine expected tokens is taken in turn and checked, and any missing or
 * different token throws ParserException with the same message, leaving the stream just past the
 * bad token.
 */
package com.evnovel.mex.parser;

public class ExpParser extends GenericParser {
    public Object parse (ParserString ps) throws ParserException {
        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");

        String tok = ps.getNextToken ();
        if (!tok.equals ("<"))
            throw new ParserException (this, ps, "exponent expected");

        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");
        tok = ps.getNextToken ();
        if (!tok.toLowerCase().equals ("sup"))
            throw new ParserException (this, ps, "exponent expected");

        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");
        tok = ps.getNextToken ();
        if (!tok.equals (">"))
            throw new ParserException (this, ps, "exponent expected");

        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");
        int exp;
        try {
            // The tokenizer hands out digits as one number token and "-" as a separate symbol, so
            // only unsigned decimal exponents pass; "-2" fails here, as does a digit run too long
            // for an int. Example: "< SUP > 12 </sup>" yields 12, because spaces between tokens
            // are skipped and the tag name is compared case-insensitively.
            exp = Integer.parseInt (ps.getNextToken ());
        } catch (NumberFormatException e) {
            throw new ParserException (this, ps, "exponent expected");
        }

        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");
        tok = ps.getNextToken ();
        if (!tok.equals ("<"))
            throw new ParserException (this, ps, "exponent expected");

        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");
        tok = ps.getNextToken ();
        if (!tok.equals ("/"))
            throw new ParserException (this, ps, "exponent expected");

        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");
        tok = ps.getNextToken ();
        if (!tok.toLowerCase().equals ("sup"))
            throw new ParserException (this, ps, "exponent expected");

        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "exponent expected");
        tok = ps.getNextToken ();
        if (!tok.equals (">"))
            throw new ParserException (this, ps, "exponent expected");

        return new Integer (exp);
    }
}
