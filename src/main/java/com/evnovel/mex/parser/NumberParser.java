/*
 * Reads a decimal number with an optional leading sign and returns it as a Double, accepting
 * either "." or "," as the decimal separator. Example: "-3,25" arrives as the tokens "-", "3",
 * ",", "25" and becomes -1 * 3.25.
 */
package com.evnovel.mex.parser;

public class NumberParser extends GenericParser {

    public Object parse (ParserString ps) throws ParserException {
        double sign = 1.0;
        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "Number expected");

        String tok1 = ps.getNextToken ();
        if (tok1.equals ("-")) {
            sign = -1;
            if (!ps.hasMoreTokens ())
                throw new ParserException (this, ps, "Number expected");
            tok1 = ps.getNextToken ();
        } else if (tok1.equals ("+")) {
            if (!ps.hasMoreTokens ())
                throw new ParserException (this, ps, "Number expected");
            tok1 = ps.getNextToken ();
        }

        if (ps.hasMoreTokens ()) {
            String tok2 = ps.getNextToken ();

            // A comma is mapped to a point so both separators take the same path; the digits after
            // it come as one more token and are joined back as "int.frac" before parsing.
            if (tok2.equals (",")) tok2 = ".";
            if (tok2.equals (".")) {
                if (!ps.hasMoreTokens ())
                    throw new ParserException (this, ps, "Number expected");
                tok2 = ps.getNextToken ();
                try{
                    return new Double ( sign * Double.parseDouble (tok1 + "." + tok2));
                } catch (NumberFormatException e) {
                    throw new ParserException (this, ps, "Number expected");
                }
            }

            // The token after the integer part was not a separator, so it is pushed back for the
            // caller, e.g. the "x" in "3x".
            ps.rewind ();

            try{
                return new Double (sign * Double.parseDouble (tok1));
            } catch (NumberFormatException e) {
                throw new ParserException (this, ps, "Number expected");
            }

        } else {
            try{
                return new Double (sign * Double.parseDouble (tok1));
            } catch (NumberFormatException e) {
                throw new ParserException (this, ps, "Number expected");
            }
        }
    }

}
