/*
 * Negates its single subterm and binds as tightly as a constant (RANG_A).
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

public class TNeg extends BasicTerm {
    
    public TNeg(BasicTerm st) throws WrongNumberOfArgumentException {

        super(new BasicTerm[] {st});
        this.rang = RANG_A;
    }

    public double calc(Hashtable vars) {

        return -1.0 * this.sts[0].calc(vars);
    }
    
    public String toString() {
    
        return "[-" + this.sts[0] + "]";
    }
    
    public String toOOStr() {
        
        String oom;

        oom = " - ";
        
        String tmp;

        tmp = this.sts[0].toOOStr();
        // Brackets an operand that already starts with a minus, so TNeg of the constant -2 prints
        // " -  left( -2 right) " instead of "- -2".
        if (tmp.trim().startsWith("-")) {
        
            oom += " left( " + tmp + " right) ";
        } else {
            oom += tmp;
        }
        return oom;
    }
}
