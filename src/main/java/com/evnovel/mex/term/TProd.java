/*
 * Multiplies its subterms at RANG_1 and, unlike TDiff and TQuot, accepts a single operand. toOOStr
 * joins the factors with cdot: the first is bare when it is a TConst of any sign, a TVar, a TPow
 * or a TNeg, while later ones are bare only as a non-negative constant, a TVar, or a TPow not
 * starting with a minus.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

/**
 * 
 * A term, that consists of multiplying several terms
 *
 */

public class TProd extends BasicTerm {
    
    public TProd() throws WrongNumberOfArgumentException {
    
        throw new WrongNumberOfArgumentException();
    }
    
    public TProd(BasicTerm sts[]) throws WrongNumberOfArgumentException {

        if (sts == null) {
            
            throw new WrongNumberOfArgumentException();
        }
        // Only null or empty arrays fail; [x] alone is a valid product equal to x.
        if (sts.length <= 0) {
            
            throw new WrongNumberOfArgumentException();
        }
        this.sts = sts;
        this.rang = RANG_1;
    }

    public double calc(Hashtable vars) {

        double s;
        
        // Starting at 1 keeps a one-factor product equal to that factor; [2, 3, 4] gives 24.
        s = 1;
        for (int i = 0; i < this.sts.length; i++) {
    
            s *= this.sts[i].calc(vars);
        }
        return s;
    }
    
    public String toString() {
    
        String str = "[" + this.sts[0];
        for (int i = 1; i < this.sts.length; i++) {
            
            str += "*" + this.sts[i];
        }
        return str + "]";
    }
    
    public String toOOStr() {
        
        String oom;

        oom = "";
        if (this.sts[0] instanceof TConst) {

            oom += this.sts[0].toOOStr();
        } else if (this.sts[0] instanceof TVar) {
            
            oom +=  this.sts[0].toOOStr();
        } else if (this.sts[0] instanceof TPow) {
            
            oom +=  this.sts[0].toOOStr();
        } else if (this.sts[0] instanceof TNeg) {
            
            oom +=  this.sts[0].toOOStr();
        } else {
            
            // Any other first factor, such as a TDiff, is bracketed so that its parts are not read
            // as separate factors.
            oom += " left( " + this.sts[0].toOOStr() + " right) ";
        }
        for (int i = 1; i < this.sts.length; i++) {
            
            oom += " `cdot` ";
            // E.g. [3, -1] prints "3 `cdot`  left( -1 right) ", while a leading -1 prints bare.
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
        return oom;
    }
}
