/*
 * Passes the source object and the coefficient array, as given, to listeners when a
 * ModularPolynom's coefficients change.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.types.BigTFraction;

public class ModularPolynomCCEvent {
    Object src;
    BigTFraction [] cs;

    public ModularPolynomCCEvent(Object src, BigTFraction [] cs){
        super ();
        this.src = src;
        this.cs = cs;
    }

    public Object getSource () {
        return src;
    }

    public BigTFraction [] getCoefficients () {
        return cs;
    }
}
