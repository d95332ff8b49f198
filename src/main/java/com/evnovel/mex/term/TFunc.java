/*
 * Applies one of a fixed set of functions, chosen by a numeric code, to its subterm values: the
 * LCM of rounded values, sine, or cosine. The constructor checks the argument count for the code.
 * All subterms are evaluated before the function is applied, and toOOStr writes the function name
 * followed by its bracketed argument list.
 */
package com.evnovel.mex.term;

import com.evnovel.mex.math.MathUtil;

import java.util.Hashtable;

// TODO implement equals(object)

public class TFunc extends BasicTerm {
    
    /**
     * Only these codes are accepted by the constructor; any other value raises a RuntimeException.
     */
    public static final int LCM    = 1;
    
    public static final int SIN    = 10;
    public static final int COS    = 11;
    
    int func;
    
    public TFunc(int func, BasicTerm[] ps) throws WrongNumberOfArgumentException {
        
        this.func = func;
        
        switch (func) {
            case LCM:
                // LCM needs at least two arguments, SIN and COS exactly one, and a null array
                // fails for each.
                if (ps == null) {
                    throw new WrongNumberOfArgumentException();
                }
                if (ps.length < 2) {
                    throw new WrongNumberOfArgumentException();
                }
            break;
            case SIN:
                if (ps == null) {
                    throw new WrongNumberOfArgumentException();
                }
                if (ps.length != 1) {
                    throw new WrongNumberOfArgumentException();
                }
            break;
            case COS:
                if (ps == null) {
                    throw new WrongNumberOfArgumentException();
                }
                if (ps.length != 1) {
                    throw new WrongNumberOfArgumentException();
                }
            break;
            default:
                throw new RuntimeException("unknown function " + func);
        }
        this.sts = ps;
        // Rang 4 lies above the arithmetic terms, so getFirstOp with r below 4 stops at a function
        // call instead of descending into its arguments.
        this.rang = RANG_4;
    }

    public double calc(Hashtable vars) {

        double[] vs; 

        vs = new double[this.sts.length];
        for (int i = 0; i<this.sts.length; i++) {
            
            vs[i] = this.sts[i].calc(vars);
        }
        
        double result = 0.0;
        
        switch (this.func) {
            case LCM:{
                long[] ls;
                
                ls = new long[vs.length];
                for (int i = 0; i < this.sts.length; i++) {
                    // Each value is rounded to the nearest long before the LCM; e.g. 2.4 and 3.6
                    // become 2 and 4.
                    ls[i] = Math.round(vs[i]);
                }
                result = MathUtil.lcm(ls);
            }
            break;
            case SIN:
                // Math.sin and Math.cos take radians.
                result = Math.sin(vs[0]);
            break;
            case COS:
                result = Math.cos(vs[0]);
            break;
        }
        return result;
    }
    
    public String toString() {

        String str;

        // The debug text shows the numeric code, e.g. "@10(...)" for SIN, with comma-separated
        // arguments.
        str = "@" + this.func + "(";
        String sep = "";
        for (int i = 0; i < this.sts.length; i++) {
            
            str += sep + this.sts[i];
            sep = ", ";
        }
        return str + ")";
    }
    
    public String toOOStr() {
        
        String oom;

        oom = "";
        switch (this.func) {
            case LCM:
                oom += " nitalic{kgV} ";
            break;
            case SIN:
                oom += " sin ";
            break;
            case COS:
                oom += " cos ";
            break;
        }
        oom += " left( ";
        for (int i = 0; i < this.sts.length; i++) {
            
            if (i > 0) {

                oom += ",` ";
            }
            oom += this.sts[i].toOOStr();
        }
        oom += " right) ";
        return oom;
    }
}
