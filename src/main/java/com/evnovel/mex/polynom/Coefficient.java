/*
 * Holds one polynomial term as a double coefficient and an int exponent; toString prints it as,
 * for example, 2.5x^3. compareTo orders by exponent alone, so terms with equal exponents compare
 * as 0, and so does any argument that is not a Coefficient.
 */
package com.evnovel.mex.polynom;

public class Coefficient implements Comparable {
    double c;
    int e;
    public Coefficient (double c, int e) {
        this.c = c;
        this.e = e;
    }

    public double getCoefficient () {
        return c;
    }

    public int getExponent () {
        return e;
    }

    public String toString () {
        return String.valueOf(c) + "x^" + e;
    }

    public int compareTo(Object arg0) {
        if (arg0 instanceof Coefficient) {
            if (e < ((Coefficient) arg0).getExponent()) return -1;
            else if (e == ((Coefficient) arg0).getExponent()) return 0;
            else return 1;
        } else return 0;
    }
}
