/*
 * Raises the first of exactly two subterms to the second, at RANG_2, and writes the base bare only
 * for a TConst or TVar.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

public class TPow extends BasicTerm {
    
    public TPow(BasicTerm sts[]) throws WrongNumberOfArgumentException {

        if (sts == null) {
            
            throw new WrongNumberOfArgumentException();
        }
        if (sts.length != 2) {
            
            throw new WrongNumberOfArgumentException();
        }
        this.sts = sts;
        this.rang = RANG_2;
    }

    public double calc(Hashtable vars) {

        double s;
        double a;
        double b;
        
        a = this.sts[0].calc(vars);
        b = this.sts[1].calc(vars);
        
        s = Double.NaN;
        // negative base with fractional exponent: take the odd root if it exists
        if ((a < 0) && (b < 1) && (b != Math.rint(b))) {

            // E.g. a = -8, b = 1/3 gives about -2, and (-2)^3 = -8 keeps a's sign, so that value
            // is returned; a = -4, b = 0.5 gives -2, but (-2)^2 = 4 flips the sign, so NaN.
            s = Math.pow( Math.abs(a), b) * -1.0;
            if (Math.signum(Math.pow(s, 1/b)) != Math.signum(a)) {
                s = Double.NaN;
            }
        } else {
            // Negative bases with a fractional exponent of 1 or more also land here, where
            // Math.pow returns NaN.
            s = Math.pow(a, b);
        }
        return s;
    }
    
    public String toString() {
        
        return "[" + this.sts[0] + "^" + this.sts[1] + "]";
    }
    
    public String toOOStr() {
        
        String oom;

        oom = "";
        if (this.sts[0] instanceof TConst) {

            oom += this.sts[0].toOOStr();
        } else if (this.sts[0] instanceof TVar) {
            
            oom +=  this.sts[0].toOOStr();
        } else {
            
            oom += " left( " + this.sts[0].toOOStr() + " right) ";
        }
        oom += "^{ " + this.sts[1].toOOStr() + "}"; 
        
        
        return oom;
    }
}
