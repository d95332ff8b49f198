/*
 * Callback that ModularPolynom invokes with each recomputed coefficient array.
 */
package com.evnovel.mex.polynom;

public interface ModularPolynomCCListener {
    public void csChanged (ModularPolynomCCEvent evt);
}
