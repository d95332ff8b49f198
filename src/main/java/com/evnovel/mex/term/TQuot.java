/*
 * Divides the first subterm by each later one in plain floating point, at RANG_1 with at least two
 * operands. toOOStr matches TDiv's layout: the first operand is the numerator, and the rest,
 * joined by cdot, form the denominator, each bracketed under the same rules as TDiff's
 * subtrahends.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

/**
 * 
 * Term, der aus dem Dividieren von Untertermen besteht
 *
 */

public class TQuot extends BasicTerm {

    public TQuot() throws WrongNumberOfArgumentException {

        throw new WrongNumberOfArgumentException();
    }
    
    public TQuot(BasicTerm sts[]) throws WrongNumberOfArgumentException {

        if (sts == null) {
            
            throw new WrongNumberOfArgumentException();
        }
        // Zero or one operand is rejected, since a quotient needs a numerator and at least one
        // divisor.
        if (sts.length <= 1) {
            
            throw new WrongNumberOfArgumentException();
        }
        this.sts = sts;
        this.rang = RANG_1;
    }

    public double calc(Hashtable vars) {

        double s;
        
        s = this.sts[0].calc(vars);
        for (int i = 1; i < this.sts.length; i++) {
    
            // Division follows IEEE rules, so a zero divisor gives Infinity or NaN instead of an
            // exception: 1 / 0 gives Infinity, 0 / 0 gives NaN, and [12, 2, 3] gives 2.0.
            s /= this.sts[i].calc(vars);
        }
        return s;
    }
    
    public String toString() {
    
        String str = "[" + this.sts[0];
        for (int i = 1; i < this.sts.length; i++) {
            
            str += "/" + this.sts[i];
        }
        return str + "]";
    }
    
    public String toOOStr() {
        
        String oom;

        oom = "{{alignc{ " + this.sts[0].toOOStr() + " }} over {alignc{ ";
        for (int i = 1; i < this.sts.length; i++) {

            if(1 < i) {
                
                oom += " `cdot` ";
            }
            // A negative constant divisor such as -2 is bracketed as left( -2 right).
            if (	(this.sts[i] instanceof TConst) && 
            		(0 <= this.sts[i].calc(0))) {
                
                oom += this.sts[i].toOOStr();
            } else if (this.sts[i] instanceof TVar) {
                
                oom +=  	this.sts[i].toOOStr();
            } else if (this.sts[i] instanceof TPow) {
                
                String tmp;
                
                tmp = this.sts[i].toOOStr();
                if (tmp.trim().startsWith("-")) {
                    
                    oom += " left( " + tmp + " right) ";
                } else {
                    
                    oom += tmp;
                }
            } else {
                
                oom += " left( " + this.sts[i].toOOStr() + " right) ";
            }
        }
        oom += " }}}";
        return oom;
    }
}
