/*
 * Subtracts each later subterm from the first, needs at least two operands and has the lowest
 * rang, RANG_0. toOOStr writes the first operand bare and brackets each later one in left( ...
 * right) unless it is a non-negative constant, a TVar, or a TPow whose text does not begin with a
 * minus.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

/**
 * 	A term, that consists of substracting several terms
 *
 */

public class TDiff extends BasicTerm {

    public TDiff() throws WrongNumberOfArgumentException {

        throw new WrongNumberOfArgumentException();
    }
    
    public TDiff(BasicTerm sts[]) throws WrongNumberOfArgumentException {

        if (sts == null) {
            
            throw new WrongNumberOfArgumentException();
        }
        // Zero or one operand is rejected here.
        if (sts.length <= 1) {
            
            throw new WrongNumberOfArgumentException();
        }
        this.sts = sts;
        this.rang = RANG_0;
    }

    public double calc(Hashtable vars) {

        double s;
        
        s = this.sts[0].calc(vars);
        for (int i = 1; i < this.sts.length; i++) {
    
            // Evaluates left to right: [10, 3, 2] gives 10 - 3 - 2 = 5.
            s -= this.sts[i].calc(vars);
        }
        return s;
    }
    
    public String toString() {
    
        String str = "[" + this.sts[0];
        for (int i = 1; i < this.sts.length; i++) {
            
            str += "-" + this.sts[i];
        }
        return str + "]";
    }
    
    public String toOOStr() {
        
        String oom;

        oom = this.sts[0].toOOStr();
        for (int i = 1; i < this.sts.length; i++) {

            oom += " - ";
            // The constant's sign is read by evaluating it at 0; e.g. 5 minus the constant -3
            // prints as "5 -  left( -3 right) ", so no "- -" appears.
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
        return oom;
    }
}
