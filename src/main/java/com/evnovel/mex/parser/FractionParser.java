/*
 * Reads a number, optionally followed by "/" and a second number, and returns their quotient as a
 * Double; for example "3/4" gives 0.75.
 */
package com.evnovel.mex.parser;

public class FractionParser extends GenericParser {
    NumberParser np = new NumberParser ();

    public Object parse (ParserString ps) throws ParserException {
        Double v1 = (Double) np.parse (ps);
        if (!ps.hasMoreTokens ())
            return v1;

        String tok = ps.getNextToken ();
        if (tok.equals ("/")) {
            Double v2 = (Double) np.parse (ps);
            return new Double (v1.doubleValue() /  v2.doubleValue());
        } else {
            // Puts the token back so the caller sees it.
            ps.rewind ();
            return v1;
        }
    }
}
