package com.evnovel.mex.guielements.functermfield.terms;

import com.evnovel.mex.types.TFraction;

/**
 * "This class handels and calculates with expressions
 * of the form:
 *    number = a*x^e ; a, e in Q
 *                        
 * which be called a power expression.
 * "
 */
public class PowerTerm
	extends  BaseTerm
{
	/**
	 * Exponent factor contains the powers of x.
	 * sum = a*x^e ; a, e in Q
	 */
	protected TFraction e;

	/**
	 * Creates a new Power Term with the given factor and exponent.
	 * @param f Factor of this term.
	 * @param e Powerfactor of x.
	 */
	public PowerTerm(TFraction f, TFraction e){
            super(f);
            this.e = e;
	}

	/**
	 * Creates a copy of the given power-term.
	 * @param t Term to copy.
	 */
	public PowerTerm(PowerTerm t){
            super(t.getFactor());
            this.e = t.getExponent();
	}

	/**
	 * Return exponatial factor of the given power term.
	 * @return Returns exponatial factor (potency of x).
	 */
	public TFraction getExponent(){
            return this.e;
	}

	/**
	 * Provided an unique string ID of the term.
	 * Format: x^exponent
	 * @return String containing an id.
	 */
	public String getTermID(){
            // The ID depends only on the exponent, so all terms with the same power of x share it
            // regardless of factor.
            return "x^"+e.doubleValue();
	}

	/**
	 * For two Terms of the same type a union is
	 * definied. This operation combines this term with
	 * an other.
	 * @param t the term to combine
	 * @return new term containing the result of the combination; null if not compatible
	 */
	public BaseTerm union(BaseTerm t){
            BaseTerm rt = null;
            if(t instanceof PowerTerm){
                PowerTerm pt = (PowerTerm) t;
                // Like powers are merged by adding factors, e.g. 2x^3 and 5x^3 give 7x^3;
                // different exponents return null.
                if (pt.getExponent().doubleValue()==this.e.doubleValue()){
                        rt = new PowerTerm(pt.getFactor().arithmetic('+',this.f), this.e);
                }
            }
            return rt;
	}

	/**
	 * Provides a string in Formula format of this term.
	 */
	public String toOOMath(){
		String term = "";
                // A zero exponent or a zero factor collapses to the factor alone, e.g. 0*x^5
                // prints "0" and 4*x^0 prints "4".
                if(this.getExponent().doubleValue()==0 || this.getFactor().doubleValue()==0){
                        term += this.getFactor().toOOMath();
                } else {
                        if (this.getFactor().doubleValue()==-1){
                                term += "- ";
                        } else if(this.getFactor().doubleValue()!=1){
                                term += this.getFactor().toOOMath()+" ";
                        }
                        term+="x";
                        // Exponent 1 is omitted, so 3x^1 prints "3 x".
                        if (this.getExponent().doubleValue()!=1){
                                term+="^{"+this.getExponent().toOOMath()+"}";
                        }
                }
                return term;
	}
	
}
