package com.evnovel.mex.guielements.functermfield.terms;

import com.evnovel.mex.types.TFraction;

/**
 * "Presents a constant.
 * chiefly a constant consists only of a term with the form:
 *    number = a ; a in Q
 * but to calculate with this type of term an operator symbol is neccessary.
 *
 * The term is to represent in normalization: +-number.
 * For instance:  +4; -2; +1/2
 * To generate the operator symbol use the static class variables:
 *    ConstTerm.SML - for mathematical sml
 *    ConstTerm.ADD - for mathematical add;
 *    ConstTerm.SUB - for mathematical sub.
 *    ConstTerm.MUL - for mathematical mult.
 *    ConstTerm.DIV - for mathematical div.
 * "
 */
public class ConstTerm
	extends  BaseTerm
{

    /**Seperator symbol must be set for the first const in expresion*/
    public static final char SML = ' ';
    /**Operator char for mathematical add: +*/
    public static final char ADD = '+';
    /**Operator char for mathematical sub: -*/
    public static final char SUB = '-';
    /**Operator char for mathematical mult: **/
    public static final char MUL = '*';
    /**Operator char for mathematical div: /**/
    public static final char DIV = '/';
    
	/**
	 * Operator to add/sub/mul/div this term and an other term.
	 */
    protected char op;

	/**
	 * Creates a new constant term from the given parameters.
	 * 
	 * @param op Operator char as type constant.
	 * @param c Constant as fraction.
	 */
	public ConstTerm(char op, TFraction c){
            super(c);
            this.op = op;
	}

	/**
	 * Creates a constant by given one.
	 * 
	 * @param c Constant term to copy.
	 */
	public ConstTerm(ConstTerm c){
            super(c.getFactor());
            this.op = c.getOp();
	}

	/**
	 * Returns the operator of this term.
	 * 
	 * @return Operator.
	 */
	public char getOp(){
            return op;
	}

	/**
	 * Creates a unique ID from this term.
	 * 
	 * @return Term ID
	 */
	public String getTermID(){
            // The ID includes the operator, so +2 and -2 have different IDs even when the values
            // match.
            return op+""+this.getFactor();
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
            if(t instanceof ConstTerm){
                ConstTerm pt = (ConstTerm) t;
                // This overwrites this term's own operator with the other term's before computing,
                // so the receiver is changed by a union.
                this.op = pt.getOp();
                // A leading separator has no arithmetic meaning, so it is treated as
                // multiplication; op stays MUL afterwards and the result carries MUL.
                if (op == SML) op = MUL;
                    // The new value combines this factor with the other's using the other's
                    // operator, e.g. this 6 and other '/' 2 give '/' 3.
                    TFraction v = this.getFactor().arithmetic(op, pt.getFactor());
                    rt = new ConstTerm( this.getOp(), v);
            }
            return rt;
	}

	/**
	 * Provides a string in Formula format of this term.
	 */
	public String toOOMath(){
		String term = "";
		switch (this.getOp()){
		  case ConstTerm.MUL : term+="`cdot` "; break;
		  case ConstTerm.ADD : term+="`+` "; break;
		  case ConstTerm.SUB : term+="`-` "; break;
		  case ConstTerm.DIV : term+="`div` "; break;
		}

		boolean rBrace = false; //Right brace needed?
		//Different cases for sign output:
		if (this.getOp()==ConstTerm.SUB && this.getFactor().doubleValue()<0){
			term = "`+` "+this.getFactor().arithmetic(ConstTerm.MUL, (long)-1).toOOMath();
		} else if (this.getOp()==ConstTerm.ADD && this.getFactor().doubleValue()<0){
			term = "`-` "+this.getFactor().arithmetic(ConstTerm.MUL, (long)-1).toOOMath();
		} else if (this.getFactor().doubleValue()<0){
			// Only a negative value that follows an operator needs parentheses; as the first term
			// (SML) it is written bare.
			rBrace = this.getOp() != ConstTerm.SML;
			term += (rBrace==true?" left ( ":"")+this.getFactor().toOOMath()+(rBrace==true?" right ) ":"");
		} else {
			term += this.getFactor().toOOMath();
		}
		return term;
	}
	
}
