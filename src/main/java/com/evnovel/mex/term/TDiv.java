/*
 * Divides the first subterm by each later one in turn and floors the final quotient, with rang
 * RANG_1 and at least two operands. toOOStr builds an OO fraction: the first operand is the
 * numerator, and the rest, joined by cdot, form the denominator, each bracketed by the same rules
 * as TDiff's subtrahends.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

/**
 * 
 * A term, that consists of dividing several terms
 *
 */

public class TDiv extends BasicTerm {

    public TDiv() throws WrongNumberOfArgumentException {

        throw new WrongNumberOfArgumentException();
    }
    
    public TDiv(BasicTerm sts[]) throws WrongNumberOfArgumentException {

        if (sts == null) {
            
            throw new WrongNumberOfArgumentException();
        }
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
    
            s /= this.sts[i].calc(vars);
        }
        // Flooring happens once, after all divisions, and rounds toward negative infinity: 7 / 2 =
        // 3.5 gives 3.0, -7 / 2 gives -4.0, and [20, 3, 2] gives floor(3.333...) = 3.0.
        return Math.floor(s);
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
            
            // The cdot goes before every denominator factor except the first, so [a, b, c] gives a
            // over b cdot c.
            if (1 < i) {
                
                oom += " `cdot` ";
            }
            if (	(this.sts[i] instanceof TConst) && 
            		(0 <= this.sts[i].calc(0))) {
                
                oom +=  	this.sts[i].toOOStr();
            } else if (this.sts[i] instanceof TVar) {
                
                oom += 		this.sts[i].toOOStr();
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
