/*
 * A fixed number as a leaf term that ignores the variable table, binds as tightly as any term
 * (RANG_A) and prints itself for the OO formula text.
 */
package com.evnovel.mex.term;

import java.util.Hashtable;

public class TConst extends BasicTerm {
    
    double c;
    
    public TConst( double c ) throws WrongNumberOfArgumentException {

        this.c = c;
        this.rang = RANG_A; 
    }

    public double calc(Hashtable vars) {

        return this.c;
    }
    
    public String toString() {
        
        return ""+this.c;
    }
    
    public boolean equals(Object o) {
        
        if (o instanceof TConst) {
            
            // Equal only to another TConst whose value matches by ==.
            if (((TConst)o).c == this.c) {
                
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String toOOStr() {
        
        String oom = "";
                
        // Whole values drop the ".0": 3.0 prints as "3", 2.5 as "2.5".
        if (Math.round(this.c) == this.c) {
            
            oom += Math.round(this.c);
        } else {
            oom += this.c;
        }
        return oom;
    }
}
