package com.evnovel.mex.guielements.functermfield.terms;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.types.TFraction;

/**
 * Term type which classificates an exponential component like
 * a*e^(a*x+b) where:
 * a may be any real number (integer of fraction)
 * a*x is the polynominal facor of x (includes sub facor) 
 * b is an constant number (real number)
 */
public class ExpTerm
	extends  BaseTerm
{

	/**
	 * Exponent factor contains
	 * the factor in front of the exponent.
	 * sum = a*e^(1*x+0) ; a, e in Q
	 */
	protected TFraction e;
	
	/**
	 * True iff x occurs in the exponent; otherwise false.
	 */
	protected boolean v;

	/**
	 * b is an constant number (real number)
	 * sum = a*e^(b*x+c) ; a,b,c in Q
	 */
	protected TFraction b;

	/**
	 * Creates a new exponent term with the given atributes.
	 * 
	 * @param f Factor in front of the exponential function.
	 * @param e Exponent factor.
	 * @param v True iff x occurs in exponent; otherwise false.
	 * @param b Constant number.
	 */
	public ExpTerm(
			TFraction f,
			TFraction e,
			boolean v,
			TFraction b
			){
		super(f);
		this.e = e;
		this.v = v;
		this.b = b;
	}
	
	/**
	 * Creates a copy of the given exp-term.
	 * 
	 * @param t Term to copy.
	 */
	public ExpTerm(
			ExpTerm t
			){
		super(t.getFactor());
		this.e = t.getExponentFactor();
		this.v = t.containsExpVar();
		this.b = t.getExponentConst();
	}

	public TFraction getExponentFactor(){
		return this.e;
	}

	public boolean containsExpVar(){
		return this.v;
	}

	public TFraction getExponentConst(){
		return this.b;
	}

	public String getTermID(){
		// A purely constant exponent (0x+0) gets an extra prefix so that, e.g., e^0 terms get an
		// ID of their own; doubles are used so equal fractions in different forms match.
		return (e.doubleValue()==0 && b.doubleValue()==0 ? "x^0/" : "")+
				"e^"+e.doubleValue()+(v?"x":"")+"+("+b.doubleValue()+")";
	}

	public BaseTerm union(BaseTerm t){
		BaseTerm rt = null;
		if(t instanceof ExpTerm){
			ExpTerm pt = (ExpTerm) t;
			// Only terms with identical exponent factor, variable flag and constant can be merged;
			// their front factors are then added.
			if (pt.getExponentFactor().doubleValue()==this.e.doubleValue() &&
				pt.containsExpVar() == this.v &&
				pt.getExponentConst().doubleValue()==this.b.doubleValue()){
				rt = new ExpTerm(pt.getFactor().arithmetic('+',this.f),this.e,this.v,this.b);
			}
		}
		return rt;
	}

	public String toOOMath(){
		String term = "";
		// With exponent 0 the power is 1, so only the factor is printed.
		if (this.getExponentFactor().doubleValue()==0 && this.getExponentConst().doubleValue()==0){
			term += this.getFactor();
		} else {
					//"f*func e^{...}"
			if (this.getFactor().doubleValue()==-1){
				term += "- ";
			} else if(this.getFactor().doubleValue()!=1){
				term += this.getFactor().toOOMath()+" ";
			}
			if (v==true){
				term +=" func e^{"+
						BaseModule.polynomToOO(new TFraction[]{this.e,this.b})+
						"}";
			} else {
				// Without x the exponent is the constant e+b, e.g. e=2, b=1 prints e^{3}.
				term +=" func e^{"+this.e.arithmetic('+',this.b).toOOMath()+"}";
			}
		}
		term += " ";
		return term;
	}
	
}
