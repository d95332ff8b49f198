package com.evnovel.mex.guielements.functermfield.terms;

import com.evnovel.mex.types.TFraction;

/**
 * "Abstract class for integer and fractional terms of the input expression.
 * Examples of terms:
 * 
 * a) Constant Term:
 *    number = a ; a in Q
 *                        
 * b) Powerterm:
 *    number = a*x^e ; a, e in Q
 *
 * "
 */
public abstract class BaseTerm {

	/** Factor infront of x.
	 * sum = f*x^e ; f, e in Q
	 */
	protected TFraction f;

	/**
	 * Creates a new Base Term with the given factor.
	 * @param f factor of term.
	 */
	public BaseTerm(TFraction f){
		this.f = f;
	}

	/**
	 * Combines two Terms of the same type and returns the result
	 * as new term.
	 * @param t term to be combined.
	 * @return new term containing the result; null if not compatible
	 */
	public abstract BaseTerm union(BaseTerm t);

	/**
	 * Return factor of term.
	 * @return factor of term.
	 */
	public TFraction getFactor(){
		// The stored fraction is returned as is, and copy constructors share it rather than
		// duplicating it.
		return f;
	}

	/**
	 * Returns an unique ID of this term.
	 */
	public abstract String getTermID();

	/**
	 * Returns a string conatining the data formatted as OpenOffice.org Math notations.
	 */
	public abstract String toOOMath();

	/**
	 * Overrides default's objects equals method.
	 * @return true iff o is a term with the same factor value and the same term ID
	 */
	public boolean equals(Object o){
		if (o instanceof BaseTerm){
			// Factors are compared by their double values, so two fractions that are unequal but
			// round to the same double count as equal; hashCode is not overridden, so equal terms
			// may land in different hash buckets.
			return (((BaseTerm)o).getFactor().doubleValue()==this.getFactor().doubleValue())&&
                                   ((BaseTerm)o).getTermID().equals(this.getTermID());
		}else{
			return false;
		}
	}

}
