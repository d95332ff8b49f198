/*
 * Reads one signed term of the form [sign][number[/number]][*]x[<sup>n</sup>], or a bare number,
 * and returns it as a Coefficient of value and exponent. The sign is consumed here through the
 * lookahead character, so the fraction and number parsers then see an unsigned value. Example:
 * "-3/4*x<sup>2</sup>" gives (-0.75, 2) and "+x" gives (1, 1).
 */
package com.evnovel.mex.parser;

import com.evnovel.mex.polynom.Coefficient;

public class XTermParser extends GenericParser {
    FractionParser fp = new FractionParser ();
    ExpParser ep = new ExpParser ();

    public Object parse (ParserString ps) throws ParserException {
        if (!ps.hasMoreTokens ())
            throw new ParserException (this, ps, "x-term expected");

        double c = 1, s = 1;
        int e = 1;
        char lu = ps.getLookupChar ();
        if (lu == '-') {
            s = -1;
            ps.getNextToken (); // '-'
            if (!ps.hasMoreTokens ())
                throw new ParserException (this, ps, "x-term expected");
            lu = ps.getLookupChar ();
        } else if (lu == '+') {
            ps.getNextToken (); // '+'
            if (!ps.hasMoreTokens ())
                throw new ParserException (this, ps, "x-term expected");
            lu = ps.getLookupChar ();
        }


        // A number counts as a constant term (exponent 0) only when nothing follows it; any
        // following token must be "x", optionally after "*", or the parse fails.
        if ('0' <= lu && lu <= '9') {
            c = ((Double) fp.parse (ps)).doubleValue();
            if (ps.hasMoreTokens ()) {
                String tok = ps.getNextToken ();
                if (tok.equals ("*")){
                    if (!ps.hasMoreTokens ())
                        throw new ParserException (this, ps, "x-term expected");
                    tok = ps.getNextToken ();
                }

                if (!tok.toLowerCase().equals ("x"))
                    throw new ParserException (this, ps, "x-term expected");
                if (!ps.eos ()) {
                    if (ps.getLookupChar () == '<') e = ((Integer) ep.parse (ps)).intValue();
                    else e = 1;
                } else e = 1;

            return new Coefficient (s * c, e);
            } else {
                return new Coefficient (s * c, 0);
            }
        } else {
            // Without a leading digit the term must be a bare x (case-insensitive), so its
            // coefficient keeps magnitude 1.
            String tok = ps.getNextToken ();
            if (!tok.toLowerCase().equals ("x"))
                throw new ParserException (this, ps, "x-term expected");

            if (ps.hasMoreTokens () && ps.getLookupChar () == '<')
                e = ((Integer) ep.parse (ps)).intValue();

            return new Coefficient (s * c, e);
        }
    }
}
