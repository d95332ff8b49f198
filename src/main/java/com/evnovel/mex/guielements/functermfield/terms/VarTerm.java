package com.evnovel.mex.guielements.functermfield.terms;

import com.evnovel.mex.types.TFraction;

/**
 * "Represents a variable part in an expression in the
 * language of the FunctermField.
 * A variable part is self to be represented by the following<br>
 * notation of the this term:
 *     '+-number*var^exponent'
 *                        
 * where 
 *     number := '[0-9]*(\. [0-9]*)?'
 *     sign   := '+-'
 *     var    := 'any_as_string'
 *     exponent := 'real_number'
 *      
 * To generate the operator symbol use the static class variables:
 *    VarTerm.SML - for mathematical sml
 *    VarTerm.ADD - for mathematical add;
 *    VarTerm.SUB - for mathematical sub.
 *    VarTerm.MUL - for mathematical mult.
 *    VarTerm.DIV - for mathematical div.
 * "
 */
public class VarTerm
	extends  BaseTerm
    implements Comparable
{

	/** Seperator symbol must be set for the first const in expresion*/
	public static final char SML = ' ';
	/** Operator char for mathematical add: +*/
	public static final char ADD = '+';
	/** Operator char for mathematical sub: -*/
	public static final char SUB = '-';
	/** Operator char for mathematical mult: **/
	public static final char MUL = '*';
	/** Operator char for mathematical div: /**/
	public static final char DIV = '/';
    
	/**
	 * Operator to add/sub/mul/div this term and an other term.
	 */
    protected char op;
 
	/**
	 * Inner variabel: v
	 */
    protected String v;

	/**
	 * Variable factor e.
	 * sum = a*f^e ; a, e in Q
	 * ==> a*x^e
	 */
    protected TFraction e;

	/**
	 * Creates a new variable term from the given parameters.
     *
	 * @param op Operator char as type constant.
	 * @param c Constant as fraction.
     * @param ipv inner part variable symbol
     * @param e the exponent of inner part
	 */
	public VarTerm(char op, TFraction c, String ipv, TFraction e){
            super(c);
            this.op = op;
            this.v = ipv;
            this.e = e;
	}

	/**
	 * Creates a copy of a variabel term by given one.
	 * 
	 * @param vt VarTerm to copy.
	 */
	public VarTerm(VarTerm vt){
            super(vt.getFactor());
            this.op = vt.getOp();
            this.v = vt.getVar();
            this.e = vt.getExponent();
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
	 * Returns the variable of this term.
	 * 
	 * @return Variable of term as string.
	 */
	public String getVar(){
            return v;
	}

	/**
	 * Returns the exponent of this term.
	 * 
	 * @return Exponent.
	 */
	public TFraction getExponent(){
            return e;
	}

	/**
	 * Creates a unique ID from this term.
	 * 
	 * @return Term ID
	 */
	public String getTermID(){
        // The ID includes operator and factor, so two terms of the same variable and power have
        // different IDs when their coefficients differ.
        return op + "" + this.getFactor() + this.v + "^" + this.getExponent();
	}

	/**
	 * For two Terms of the same type a union is
	 * definied. This operation combines this term with
	 * an other.
	 * 
	 * @param t the term to combine
	 * @return new term containing the result of the combination; null if not compatible
	 */
	public BaseTerm union(BaseTerm t){
            BaseTerm rt = null;
            if(t instanceof VarTerm){
                VarTerm pt = (VarTerm) t;
                // Only terms of the same variable name combine; a different name or non-VarTerm
                // yields null.
                if(pt.getVar().equals(this.v)){
                    switch(pt.getOp()){
                        case MUL:
                        // Multiplication adds exponents and multiplies factors, e.g. 2x^2 * 3x^1
                        // gives 6x^3; a leading separator counts as multiplication.
                        case SML:
                            // The result keeps this term's operator, not the other term's.
                            rt = new VarTerm(this.op, this.getFactor().arithmetic(MUL, pt.getFactor()), this.v, this.e.arithmetic('+', pt.getExponent()));
                            break;
                        case ADD:
                            // Addition and subtraction need equal exponents (compared as doubles);
                            // otherwise the switch leaves the result null.
                            if (pt.getExponent().doubleValue() == this.getExponent().doubleValue())
                                rt = new VarTerm(this.op, this.getFactor().arithmetic(ADD, pt.getFactor()), this.v, this.e);
                            break;
                        case SUB:
                            if (pt.getExponent().doubleValue() == this.getExponent().doubleValue())
                                rt = new VarTerm(this.op, this.getFactor().arithmetic(SUB, pt.getFactor()), this.v, this.e);
                            break;
                        case DIV:
                            // Division divides factors and subtracts exponents, e.g. 6x^3 / 2x^1
                            // gives 3x^2.
                            rt = new VarTerm(this.op, this.getFactor().arithmetic(DIV, pt.getFactor()), this.v, this.e.arithmetic('-', pt.getExponent()));
                            break;
                    }
                }
            }
            return rt;
	}

	/**
	 * Provides a string in Formula format of this term.
	 */
	public String toOOMath(){
            String term = "";
            switch (this.getOp()){
                case MUL : term+="`cdot` "; break;
                case ADD : term+="`+` "; break;
                case SUB : term+="`-` "; break;
                case DIV : term+="`div` "; break;
            }

            boolean rBrace = false; //Right brace needed?
            //Different cases for sign output:
            if(this.getFactor().doubleValue()!=1) {
                if (this.getOp()==SUB && this.getFactor().doubleValue()<0){
                        // SUB with a negative factor turns into an addition of the absolute value;
                        // -1 leaves only "`+` ".
                        term = "`+` "+(this.getFactor().doubleValue()!=-1 ? this.getFactor().arithmetic(MUL, (long)-1).toOOMath() : "");
                } else if (this.getOp()==ADD && this.getFactor().doubleValue()<0){
                        // ADD with a negative factor drops the '+' prefix and relies on the
                        // factor's own minus sign; -1 becomes "`-` ".
                        term = (this.getFactor().doubleValue()!=-1 ? this.getFactor().toOOMath() : "`-` ");
                } else if (this.getFactor().doubleValue()<0){
                        // The assignment to rBrace inside the condition both tests and records
                        // whether parentheses are needed: only after an operator, not for the
                        // first term.
                        term += (this.getFactor().doubleValue()!=-1 ? ((rBrace = this.getOp() != SML) ? " left ( " : "")+this.getFactor().toOOMath()+(rBrace == true ? " right ) " : "") : "-");
                } else {
                    term += this.getFactor().toOOMath();
                }
            }
            // Exponent 0 leaves the variable out, so the term prints as its factor only.
            if(this.getExponent().doubleValue() != 0){
                term += " "+this.v;
                if(this.getExponent().doubleValue() != 1)
                    term += "^{"+this.getExponent().toOOMath()+"}";
            } else if (Math.abs(this.getFactor().doubleValue()) == 1) {
                term += "1";
            }
            return term;
	}
	
	/**
     * Compares this object with the specified object for order by the
     * variable name. Returns a negative integer, zero, or a positive
     * integer as this object is less than, equal to, or greater than
     * the specified object; zero if o is no VarTerm.
     *
     *
     * @param o the Object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     *		  is less than, equal to, or greater than the specified object.
     */
	public int compareTo(Object o){
		// Terms are ordered by variable name only; anything that is not a VarTerm compares as
		// equal, so this order is not consistent with equals.
		if (o instanceof VarTerm)
			return this.getVar().compareTo(((VarTerm)o).getVar());
		else
			return 0;
	}
	
}
