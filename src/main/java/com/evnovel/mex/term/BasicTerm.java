/*
 * Base of an expression tree whose terms keep their subterms in sts and evaluate against a table
 * of variable values; calc(double) binds a single value under "X". Rang orders the terms for
 * getFirstOp and setFirstOp, which walk the leftmost branch of the tree.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

public abstract class BasicTerm {

    public final static int RANG_A      = Integer.MAX_VALUE;
    public final static int RANG_0      = 0;
    public final static int RANG_1      = 1;
    public final static int RANG_2      = 2;
    public final static int RANG_3      = 3;
    public final static int RANG_4      = 4;
    
    BasicTerm[] sts;
	int rang = RANG_0;
    
    public BasicTerm() throws WrongNumberOfArgumentException {
        
        this.sts = null;
    }
    
    public BasicTerm(BasicTerm[] sts) throws WrongNumberOfArgumentException {

        this.sts = sts;
    }
    
    public double calc(double x) {

        Hashtable input = new Hashtable();
        input.put("X", new Double(x));
		return calc( input ); 
    }
    
    public abstract double calc(Hashtable vars);
    
    public int getRang() {
        
        return rang;
    }
    
    public BasicTerm getFirstOp(int r) {
        
        // Descends while the first subterm's rang is at most r; e.g. for r = 1, a TDiff that
        // starts with a TProd that starts with a TConst passes the TProd (rang 1) and returns the
        // TConst.
        if (this.sts[0].getRang() <= r) {

            return this.sts[0].getFirstOp(r);
        }
        return this.sts[0];
    }
    
    public void setFirstOp(BasicTerm t, int r) {
        
        // Takes the same path as getFirstOp and puts t where the subterm it would return sits.
        if (this.sts[0].getRang() <= r) {

            this.sts[0].setFirstOp(t, r);
        } else { 
            this.sts[0] = t;
        }
    }
    
    public BasicTerm[] getSubTerms() {
        
        return this.sts;
    }
    
    public abstract String toOOStr();
}
