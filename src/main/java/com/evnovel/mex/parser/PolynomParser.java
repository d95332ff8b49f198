/*
 * Parses a whole polynomial as x-terms until the input runs out, summing terms that share an
 * exponent in a Hashtable keyed by exponent. It then builds a Polynom from the merged terms in the
 * table's enumeration order, not in input order. Example: "x<sup>2</sup> + 3x - x" merges to (1,
 * 2) and (2, 1); empty input gives an empty array.
 */
package com.evnovel.mex.parser;

import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.Polynom;

import java.util.Enumeration;
import java.util.Hashtable;

public class PolynomParser extends GenericParser {
    XTermParser xp = new XTermParser ();

    public Object parse (ParserString ps) throws ParserException {
        int maxExp = Integer.MIN_VALUE;

        Hashtable cs = new Hashtable ();
        for (Coefficient ctmp, c; ps.hasMoreTokens (); ) {
            c = (Coefficient) xp.parse (ps);

            Integer e = new Integer (c.getExponent ());
            ctmp = (Coefficient) cs.get (e);
            if (ctmp != null) {
                c = new Coefficient (c.getCoefficient() + ctmp.getCoefficient(), e);
            }

            cs.put (e, c);
            maxExp = Math.max (maxExp, e.intValue ());
        }

        Coefficient[] cl = new Coefficient [cs.size()];
        Enumeration ce = cs.elements ();
        for (int i = 0 ; i < cs.size(); i++) {
            cl [i] = (Coefficient) ce.nextElement ();
        }

        return new Polynom (cl);
    }
}
