package com.evnovel.mex.guielements.functermfield.terms;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.types.TFraction;

/**
 * "Represents a trigonometric part of a functionterm.
 * The following areprobably a couple of valid notations to
 * write down such a trigonometric part. So i've decided
 * to represent each of it with the following simplified notation of
 * wriing down a trigonometric part:
 * a * sin(k*x+0), a * sin"(k*x+0)
 * a * cos(k*x+0), a * cos"(k*x+0)
 * "
 */
public class TrigTerm
	extends  BaseTerm
{
    /** Flag indicating a sinus.*/
    public static final boolean SIN = true;
    /** Flag indicating a cosinus.*/
    public static final boolean COS = false;
    
	/**
	 * Inner variable factor k.
	 * sum = a*sin(k*x+0) ; a, k in Q
	 */
	protected TFraction k;
	
	/**
	 * If true this term is a sine; otherwise a cosine.
	 */
	protected boolean s;

	/**
	 * If true the function contains the variable else not.
	 */
	protected boolean v;

	/**
	 * Creates a new trigonometric term.
	 * @param f Factor in front of.
	 * @param s SIN or COS for a*sin(k*x) or a*cos(k*x)
	 * @param k Factor of inner variable (k).
	 * @param v If true then an x is included.
	 */
	public TrigTerm(
			TFraction f,
			boolean s,
			TFraction k,
			boolean v
			){
		super(f);
		this.s = s;
		this.k = k;
		this.v = v;
	}
	
	/**
	 * Copys a given term of this type.
	 * @param t Term to copy.
	 */
	public TrigTerm(
			TrigTerm t
			){
		super(t.getFactor());
		this.k = t.getFactorK();
		this.v = t.containsTrigVar();
		this.s = t.isSin();
	}

	/**
	 * Returns the facor of inner variable.
	 * @return factor of variable in function.
	 */
	public TFraction getFactorK(){
		return this.k;
	}

	/**
	 * Returns true if this term includes x; otherwise false.
	 * @return Flag of x iff x is included.
	 */
	public boolean containsTrigVar(){
		return this.v;
	}

	/**
	 * Returns true when this is a sin function; otherwise false.
	 * @return Flag when sin is set.
	 */
	public boolean isSin(){
		return this.s;
	}

	public String getTermID(){
		// In the ID a closing parenthesis appears only when v is false; the sin/cos flag, k and v
		// together decide which terms can be merged.
		return (s==TrigTerm.SIN?"sin":"cos")+"("+k.doubleValue()+(v?"x":")");
	}

	public BaseTerm union(BaseTerm t){
		BaseTerm rt = null;
		if(t instanceof TrigTerm){
			TrigTerm pt = (TrigTerm) t;
			// Merging requires the same function, same k and same variable flag; the factors are
			// then added.
			if (pt.isSin()==this.s && pt.getFactorK().doubleValue()==this.k.doubleValue() &&
				pt.containsTrigVar() == this.v){
				rt = new TrigTerm(pt.getFactor().arithmetic('+',this.f),this.s,this.k,this.v);
			}
		}
		return rt;
	}

	public String toOOMath(){
		String term = "";
		// With k equal to 0 the argument is 0, so sine yields "0" and cosine yields only the
		// factor (cos 0 = 1), whatever v is.
		if (k.doubleValue()==0){
			if (s==SIN)
				term = "0";
			else
				term = this.getFactor().toOOMath();
		} else {
					//"a*nitalic{sin}(k*x) ";
			if (this.getFactor().doubleValue()==-1){
				term += "- ";
			} else if(this.getFactor().doubleValue()!=1){
				term += this.getFactor().toOOMath()+" ";
			}
			term += " nitalic{"+(s==SIN?"sin":"cos")+"} left( "+
					(v==true?
						BaseModule.polynomToOO(new TFraction[]{this.getFactorK(),new TFraction(0L)}):
						this.getFactorK().toOOMath())+
					" right) ";
		}
		return term;
	}

    /**
     * Returns a string representating the object.
     *
     * @return
     *      a string representation of this object
     */
    public String toString() {
        String nlstr = "TrigTerm"+"[a="+this.getFactor()+"; func="+(s==TrigTerm.SIN?"SIN":"COS")+
                    "; k="+this.getFactorK()+
                    "; var="+(v?"x":"-")+"]";
        return nlstr;
    }

}
