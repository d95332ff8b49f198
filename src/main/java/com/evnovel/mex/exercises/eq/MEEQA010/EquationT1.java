/*
 * Generates random linear equations in x, with a list of signed summands on each side, solves them
 * with exact fractions and renders the exercise, the answer set and a worked solution as formula
 * markup strings. restart reads the module parameters into fields and must run before gen, which
 * fills subTermsL and subTermsR and stores the solution in x and result; the three gen...OO
 * methods only read that state. The inner SubTerm holds one summand (operation, coefficient,
 * sorted Var array) and prints itself in several brace styles. The worked solution replays the
 * steps of resolving braces, clearing denominators, merging like terms, moving terms across and
 * dividing.
 */
package com.evnovel.mex.exercises.eq.MEEQA010;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EquationT1 implements Equation {

	/**
	 * Brace styles passed as the brace argument of SubTerm.toOOMath and containsBraces; restart
	 * picks one from BRACES, and the solution rewrites both sides with BRACE_NEVER once braces are
	 * resolved.
	 */
	static final int BRACE_NEVER     = 0;
	static final int BRACE_IF_NEEDED = 1;
	static final int BRACE_ALWAYS    = 2;

	/**
	 * cd is the configured codomain code (-1 for a fresh random pick on each gen) and currCd the
	 * one used for the current equation; 0, 1, 2 and any other value select the base set N, Z, Q
	 * and R in the markup and filter the answer set. brace holds one of the BRACE_ constants.
	 */
	int currCd, cd, brace;
	/**
	 * Bounds handed to TFraction.random for each coefficient; -5 to 5 unless C_RANGE gives a valid
	 * pair.
	 */
	Range cRange;
	/**
	 * elimFrac enables the denominator-clearing step, which also needs fraqOrDec to be false;
	 * fraqOrDec is passed to TFraction whenever a coefficient is created.
	 */
	boolean elimFrac, fraqOrDec;
	/**
	 * Both are passed to TFraction.random for every coefficient; restart defaults them to -1 and
	 * 4.
	 */
	int precision, maxDenominator;
	/**
	 * Names printed for the base set and for the solution set, G and L when not configured.
	 */
	String setG, setL;

	// sub terms of left hand side
	Vector subTermsL;

	// sub terms of right hand side
	Vector subTermsR;

	// solution term
	TFraction x;

	// solution set
	TFraction[] result;

	/**
	 * Bounds for the number of summands drawn per side.
	 */
	Range numOfSubTerms;

	/**
	 * Step labels written into the solution notes: 01 marks merging like terms and 02 resolving
	 * braces. The constructor lets TEMPLATE01 to TEMPLATE05 replace them.
	 */
	String strTemplate01 = "zusammenfassen";
	String strTemplate02 = "Klammern aufl\u00f6sen";
	String strTemplate03 = "einsetzen";
	String strTemplate04 = "multiplizieren";
	String strTemplate05 = "addieren/subtrahieren";

	/**
	 * The constructor. Reads the step templates and creates the sub term
	 * lists of both sides.
	 */
	public EquationT1(BaseModule env) {
		// Each template parameter replaces its default only when present; a missing one keeps the
		// text above.
		String val = env.getParameter("TEMPLATE01");
		if (val != null) {
			strTemplate01 = val;
		}
		val = env.getParameter("TEMPLATE02");
		if (val != null) {
			strTemplate02 = val;
		}
		val = env.getParameter("TEMPLATE03");
		if (val != null) {
			strTemplate03 = val;
		}
		val = env.getParameter("TEMPLATE04");
		if (val != null) {
			strTemplate04 = val;
		}
		val = env.getParameter("TEMPLATE05");
		if (val != null) {
			strTemplate05 = val;
		}

		// The lists are created once and refilled in place by gen, so the same two Vectors serve
		// every exercise.
		subTermsL = new Vector();
		subTermsR = new Vector();
	}

	/**
	 * @see Equation#coDomain()
	 */
	public int coDomain() {
		// Set by gen; before the first gen this is the field default 0.
		return currCd;
	}

	/**
	 * @see Equation#domain()
	 */
	public TFraction[] domain() {
		return null;
	}

	/**
	 * @see Equation#gen()
	 */
	public void gen() {
		// Math.round(Math.random() * 3) yields 0 for draws below 0.5, 1 up to 1.5, 2 up to 2.5 and
		// 3 above, so 1 and 2 come twice as often as 0 and 3.
		if (cd == -1) {
			currCd = (int)Math.round(Math.random() * 3);
		} else {
			currCd = cd;
		}

		// generate left hand
		gen(subTermsL);

		// generate right hand
		gen(subTermsR);

		// calculate sum of all constants and variables on the left hand
		TFraction cL = TFraction.ZERO;
		TFraction vL = TFraction.ZERO;
		// Folding each summand into a running total with its own operation turns '+' into addition
		// and '-' into subtraction, with x summands and constants kept apart. gen(Vector) only
		// ever creates the letter x with exponent 1, so var() means an x term here.
		for (int i = 0; i < subTermsL.size(); i++) {
			SubTerm st = (SubTerm)subTermsL.elementAt(i);
			if (st.var()) {
				vL = vL.arithmetic(st.getOp(), st.getCoefficient());
			} else {
				cL = cL.arithmetic(st.getOp(), st.getCoefficient());
			}
		}

		// calculate sum of all constants and variables on the right hand
		TFraction cR = TFraction.ZERO;
		TFraction vR = TFraction.ZERO;
		for (int i = 0; i < subTermsR.size(); i++) {
			SubTerm st = (SubTerm)subTermsR.elementAt(i);
			if (st.var()) {
				vR = vR.arithmetic(st.getOp(), st.getCoefficient());
			} else {
				cR = cR.arithmetic(st.getOp(), st.getCoefficient());
			}
		}

		// Moving the right-hand x terms left and the left-hand constants right gives (vL - vR) x =
		// cR - cL. Example: left + 2x - 3 and right + 1x + 5 give vL = 1 and cR = 8, so x = 8.
		vL = vL.arithmetic('-', vR);
		cR = cR.arithmetic('-', cL);

		// A zero variable coefficient leaves no x to solve for, so x stays null and the solution
		// set is empty (a contradiction). The case where every value solves it is generated anew.
		if (vL.doubleValue() == 0.0 && cR.doubleValue() == 0.0) {
			// The recursive call draws everything again, including currCd when cd is -1, until the
			// equation is not an identity.
			gen();
			return;
		}
		if (vL.doubleValue() == 0.0) {
			x = null;
		} else {
			x = cR.arithmetic('/', vL);
		}
		if (x != null) {
			// x is kept in reduced form, which the answer-set checks for denominator 1 rely on; cR
			// = 3 and vL = -6 give x = -1/2. result holds either that one value or no value at
			// all.
			x = x.cancelDown();
			result = new TFraction[] {x};
		} else {
			result = new TFraction[0];
		}
	}

	/**
	 * Fills the given list with randomly generated sub terms.
	 */
	protected void gen(Vector ses) {
		// Clearing first lets the same Vector be refilled for every exercise.
		ses.setSize(0);

		// determine the number of summands
		int noft = (int)(numOfSubTerms.getB1() + Math.round(Math.random() * 
			numOfSubTerms.getRange()));
		// noft is numOfSubTerms.getB1() plus a rounded random share of getRange(). cv records
		// whether any x summand has been drawn; if none has by the last summand, that one is
		// forced to contain x, so every non-empty side has at least one x term.
		boolean cv = false;
		for (int i = 0; i < noft; i++) {
			// determine the operation : addition or subtraction
			char op = Math.random() < 0.5 ? SubTerm.OP_ADD : SubTerm.OP_SUB;

			// determine the coefficient : fraction or integer
			TFraction c = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(), fraqOrDec, precision);

			// determine the variable : variable or no variable
			char v = Math.random() < 0.5 ? SubTerm.NO_VAR : 'x';
			cv = cv || v != SubTerm.NO_VAR;
			if (i == noft - 1 && !cv) {
				v = 'x';
			}

			// A zero coefficient would vanish from the printed side, so it becomes 1 built with
			// the same display settings.
			if (c.doubleValue() == 0.0) {
				c = new TFraction(1, fraqOrDec, precision);
			}

			// combine :
			ses.add(new SubTerm(op, c, v));
		}

		// sum up the coefficients of equal variables
		Hashtable usedVars = new Hashtable();
		for (int i = 0; i < ses.size(); i++) {
			SubTerm st = (SubTerm)ses.elementAt(i);
			if (usedVars.get(st.vars()) == null) {
				usedVars.put(st.vars(), "");
				TFraction c = st.getCoefficient();
				if (st.getOp() == SubTerm.OP_SUB) {
					c = c.arithmetic('*', -1);
				}
				for (int j = i + 1; j < ses.size(); j++) {
					SubTerm stt = (SubTerm)ses.elementAt(j);
					if (stt.vars().equals(st.vars())) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == SubTerm.OP_SUB) {
							ct = ct.arithmetic('*', -1);
						}
						c = c.arithmetic('+', ct);
					}
				}
			}
		}
	}

	/**
	 * @see Equation#genExerciseOO()
	 */
	public String genExerciseOO() {
		// The exercise is two lines: the base set chosen by currCd, then both sides joined by an
		// equals sign. Only the first summand of each side is printed with first set, which drops
		// its leading plus.
		String ooStr = "";

		// base set
		ooStr += "alignl{ " + setG + " `=` ";
		switch (currCd) {
			case 0  : ooStr += " setN "; break;
			case 1  : ooStr += " setZ "; break;
			case 2  : ooStr += " setQ "; break;
			default : ooStr += " setR "; break;
		}
		ooStr += "} newline alignl{";

		// left hand side
		for (int i = 0; i < subTermsL.size(); i++) {
			ooStr += ((SubTerm)subTermsL.elementAt(i)).toOOMath(i == 0, brace);
		}

		ooStr += " `=` ";

		// right hand side
		for (int i = 0; i < subTermsR.size(); i++) {
			ooStr += ((SubTerm)subTermsR.elementAt(i)).toOOMath(i == 0, brace);
		}

		ooStr += "}";

		return ooStr;
	}

	/**
	 * @see Equation#genResultOO()
	 */
	public String genResultOO() {
		// The answer depends on currCd: for 0 only a whole number that is not negative is kept,
		// for 1 any whole number, for 2 and above any value; otherwise the set is empty. Example:
		// x = -3 gives emptyset for 0 and {-3} for 1.
		String term = setL + " `=` ";
		if (x == null) {
			term += " emptyset ";
		} else {
			x.cancelDown();
			switch (currCd) {
				case 0  :	
					term += (x.getDenominator() == 1 && !(x.doubleValue() < 0) ? " left lbrace " + x.toOOMath() + " right rbrace " : " emptyset ");
					break;
				case 1  : 
					term += (x.getDenominator() == 1 ? " left lbrace " + x.toOOMath() + " right rbrace " : " emptyset ");
					break;
				case 2  : 
				default : term += " left lbrace " + x.toOOMath() + " right rbrace ";
			}
		}

		return term;
	}

	/**
	 * @see Equation#genSolutionOO()
	 */
	public String genSolutionOO() {
		// sub-terms to work on
		Vector subTermsLTmp = subTermsL;
		// The working lists start as the very same Vectors as the fields; later steps replace them
		// with new Vectors rather than changing them, so the stored exercise stays as generated
		// for the other methods.
		Vector subTermsRTmp = subTermsR;

		// The solution is one matrix whose rows have four cells: the left side right-aligned, the
		// equals sign, the right side left-aligned and a note naming the step to the next row.
		// Each note is appended to the current row and followed by ## to open the next one.
		String term = "";

		// start table
		term += "alignl{ matrix{ alignr{";

		// start first equation
		String tterm = "";
		// The first row shows the equation exactly as the exercise prints it, in the configured
		// brace style.
		for (int i = 0; i < subTermsLTmp.size(); i++) {
			tterm += ((SubTerm)subTermsLTmp.elementAt(i)).toOOMath(i == 0, brace);
		}

		// left hand side, if not set, then set to 0
		if (tterm.trim().length() == 0) {
			tterm = "0";
		}
		term += tterm + " } # {}={} # alignl{ ";
		tterm = "";
		for (int i = 0; i < subTermsRTmp.size(); i++) {
			tterm += ((SubTerm)subTermsRTmp.elementAt(i)).toOOMath(i == 0, brace);
		}

		// right hand side, if not set, then set to 0
		if (tterm.trim().length() == 0) {
			tterm = "0";
		}
		term += tterm + " } # ";

		// resolve braces
		boolean cb = false;
		// Each scan stops at the first summand that would show braces. With BRACE_ALWAYS any
		// summand counts and with BRACE_NEVER none does, so the brace-resolving row is added only
		// when some summand carries braces.
		for (int i = 0; i < subTermsLTmp.size() && !cb; i++) {
			cb = cb || ((SubTerm)subTermsLTmp.elementAt(i)).containsBraces(brace);
		}
		for (int i = 0; i < subTermsRTmp.size() && !cb; i++) {
			cb = cb || ((SubTerm)subTermsRTmp.elementAt(i)).containsBraces(brace);
		}
		// The resolved row repeats both sides with BRACE_NEVER, where each summand's operation and
		// coefficient sign fold into one sign.
		if (cb) {
			// second equation
			term += "alignl{ left lline ~ \"" + strTemplate02 + "\" right none } ## alignr{";

			// left hand side
			tterm = "";
			for (int i = 0; i < subTermsLTmp.size(); i++) {
				tterm += ((SubTerm)subTermsLTmp.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
			}

			// left hand side, if not set, then set to 0
			if (tterm.trim().length() == 0) {
				tterm = "0";
			}
			term += tterm + " } # {}={} # alignl{ ";

			// right hand side
			tterm = "";
			for (int i = 0; i < subTermsRTmp.size(); i++) {
				tterm += ((SubTerm)subTermsRTmp.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
			}

			// right hand side, if not set, then set to 0
			if (tterm.trim().length() == 0) {
				tterm = "0";
			}
			term += tterm + " } # ";
		}

		// eliminate fractions
		if (elimFrac && !fraqOrDec) {
			// ds collects one denominator per summand of both sides, and their least common
			// multiple scales every coefficient. Example: coefficients 1/2 and 2/3 give
			// denominators 2 and 3, lcm 6, and new coefficients 3 and 4.
			long[] ds = new long[subTermsLTmp.size() + subTermsRTmp.size()];
			int n = 0;
			for (int i = 0; i < subTermsLTmp.size(); i++) {
				ds[n] = ((SubTerm)subTermsLTmp.elementAt(i)).getCoefficient().getDenominator();
				n++;
			}
			for (int i = 0; i < subTermsRTmp.size(); i++) {
				ds[n] = ((SubTerm)subTermsRTmp.elementAt(i)).getCoefficient().getDenominator();
				n++;
			}

			long lcm = MathUtil.lcm(ds);
			// With lcm 1 every coefficient is already whole, so no row is added and the working
			// lists stay as they are.
			if (lcm != 1) {
				// multiply by the lcm
				term += " alignl{ left lline ~ cdot " + lcm + " right none } ## alignr{ ";
				// Each scaled summand keeps its operation and a copy of its variable array; the
				// new lists replace the working lists so the merge step below works on whole
				// coefficients.
				subTermsLTmp = new Vector();
				for (int i = 0; i < subTermsL.size(); i++) {
					SubTerm st = (SubTerm)subTermsL.elementAt(i);
					subTermsLTmp.add(new SubTerm(st.getOp(), 
						st.getCoefficient().arithmetic('*', lcm), st.varList()));
				}
				subTermsRTmp = new Vector();
				for (int i = 0; i < subTermsR.size(); i++) {
					SubTerm st = (SubTerm)subTermsR.elementAt(i);
					subTermsRTmp.add(new SubTerm(st.getOp(), 
						st.getCoefficient().arithmetic('*', lcm), st.varList()));
				}

				// left hand side
				tterm = "";
				for (int i = 0; i < subTermsLTmp.size(); i++) {
					tterm += ((SubTerm)subTermsLTmp.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
				}

				// left hand side, if not set, then set to 0
				if (tterm.trim().length() == 0) {
					tterm = "0";
				}
				term += tterm + " } # {}={} # alignl{ ";

				// right hand side
				tterm = "";
				for (int i = 0; i < subTermsRTmp.size(); i++) {
					tterm += ((SubTerm)subTermsRTmp.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
				}

				// right hand side, if not set, then set to 0
				if (tterm.trim().length() == 0) {
					tterm = "0";
				}
				term += tterm + " } # ";
			}
		}

		// merge variables
		boolean zf = false;
		// Each distinct key from vars() becomes one summand with op '+' and the signed sum of all
		// its coefficients, placed where the key first occurs. zf records whether any key occurred
		// more than once, which is when the merge row is shown. Example: + 3x - 5 + 2x becomes 5x
		// and -5, in that order.
		Vector subTermsZFL = new Vector();
		Hashtable usedVarsL = new Hashtable();
		for (int i = 0; i < subTermsLTmp.size(); i++) {
			SubTerm st = (SubTerm)subTermsLTmp.elementAt(i);
			if (usedVarsL.get(st.vars()) == null) {
				usedVarsL.put(st.vars(), "");
				// combine each equal variable into one summand :
				TFraction c = st.getCoefficient();
				if (st.getOp() == SubTerm.OP_SUB) {
					c = c.arithmetic('*', -1);
				}
				for (int j = i + 1; j < subTermsLTmp.size(); j++) {
					SubTerm stt = (SubTerm)subTermsLTmp.elementAt(j);
					if (stt.vars().equals(st.vars())) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == SubTerm.OP_SUB) {
							ct = ct.arithmetic('*', -1);
						}
						c = c.arithmetic('+', ct);
						zf = true;
					}
				}
				subTermsZFL.add(new SubTerm(SubTerm.OP_ADD, c, st.varList()));
			}
		}
		// The right side is merged the same way and shares the zf flag, so a single merge row
		// covers both sides.
		Vector subTermsZFR = new Vector();
		Hashtable usedVarsR = new Hashtable();
		for (int i = 0; i < subTermsRTmp.size(); i++) {
			SubTerm st = (SubTerm)subTermsRTmp.elementAt(i);
			if (usedVarsR.get(st.vars()) == null) {
				usedVarsR.put(st.vars(), "");
				// combine each equal variable into one summand :
				TFraction c = st.getCoefficient();
				if (st.getOp() == SubTerm.OP_SUB) {
					c = c.arithmetic('*', -1);
				}
				for (int j = i + 1; j < subTermsRTmp.size(); j++) {
					SubTerm stt = (SubTerm)subTermsRTmp.elementAt(j);
					if (stt.vars().equals(st.vars())) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == SubTerm.OP_SUB) {
							ct = ct.arithmetic('*', -1);
						}
						c = c.arithmetic('+', ct);
						zf = true;
					}
				}
				subTermsZFR.add(new SubTerm(SubTerm.OP_ADD, c, st.varList()));
			}
		}
		// The merged lists are printed only when something merged, but every later step reads them
		// in all cases.
		if (zf) {
			term += "alignl{ left lline ~ \"" + strTemplate01 + "\" right none } ## alignr{";

			// left hand side
			tterm = "";
			for (int i = 0; i < subTermsZFL.size(); i++) {
				tterm += ((SubTerm)subTermsZFL.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
			}

			// left hand side, if not set, then set to 0
			if (tterm.trim().length() == 0) {
				tterm = "0";
			}
			term += tterm + " } # {}={} # alignl{ ";

			// right hand side
			tterm = "";
			for (int i = 0; i < subTermsZFR.size(); i++) {
				tterm += ((SubTerm)subTermsZFR.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
			}

			// right hand side, if not set, then set to 0
			if (tterm.trim().length() == 0) {
				tterm = "0";
			}
			term += tterm + " } # ";
		}	

		// determine the c's and x's on both sides 
		TFraction cL = null;
		// After merging, each side holds at most one constant and, as only x is generated, at most
		// one x summand, so the first of each is the whole total; a missing one counts as zero.
		// These coefficients already carry their sign, because the merged summands all use op '+'.
		for (int i = 0; i < subTermsZFL.size() && cL == null; i++) {
			SubTerm st = (SubTerm)subTermsZFL.elementAt(i);
			if (!st.var()) {
				cL = st.getCoefficient();
			}
		}
		TFraction vL = null;
		for (int i = 0; i < subTermsZFL.size() && vL == null; i++) {
			SubTerm st = (SubTerm)subTermsZFL.elementAt(i);
			if (st.var()) {
				vL = st.getCoefficient();
			}
		}
		TFraction cR = null;
		for (int i = 0; i < subTermsZFR.size() && cR == null; i++) {
			SubTerm st = (SubTerm)subTermsZFR.elementAt(i);
			if (!st.var()) {
				cR = st.getCoefficient();
			}
		}
		TFraction vR = null;
		for (int i = 0; i < subTermsZFR.size() && vR == null; i++) {
			SubTerm st = (SubTerm)subTermsZFR.elementAt(i);
			if (st.var()) {
				vR = st.getCoefficient();
			}
		}
		if (vL == null) {
			vL = TFraction.ZERO;
		}
		if (vR == null) {
			vR = TFraction.ZERO;
		}
		if (cL == null) {
			cL = TFraction.ZERO;
		}
		if (cR == null) {
			cR = TFraction.ZERO;
		}

		// Moving terms is needed only when a constant sits on the left or an x term on the right.
		// The note shows the negations of vR x and cL, with an explicit plus before a negation
		// that is positive; for example vR = 2 and cL = -3 give -2 x followed by + 3.
		if (cL.doubleValue() != 0.0 || vR.doubleValue() != 0.0) {
			// substract sub-term 
			term += " alignl{left lline ~ " + 
				(vR.doubleValue() != 0.0 ? (vR.doubleValue() < 0.0 ? " + " : "") + 
					vR.arithmetic('*', -1).toOOMath() + " x " : "") + 
				(cL.doubleValue() != 0.0 ? (cL.doubleValue() < 0.0 ? " + " : "") + 
					cL.arithmetic('*', -1).toOOMath() : "") + 
				" right none } ## alignr{" ;

			// The same rearrangement as in gen, giving (vL - vR) x = cR - cL; the new row is built
			// by BaseModule.polynomToOO from the two coefficient arrays.
			vL = vL.arithmetic('-', vR);
			cR = cR.arithmetic('-', cL);	
			term += BaseModule.polynomToOO(new TFraction[] {vL, TFraction.ZERO}) + 
				" } # {}={} # alignl{ " + BaseModule.polynomToOO(new TFraction[] {TFraction.ZERO, cR}) + 
				" } # ";
		}

		// When the move step was skipped, cL and vR are zero, so vL and cR are already final. vL
		// zero means no x remains, the case in which gen left x null, and the contradiction note
		// closes the matrix. A coefficient other than 1 adds a division note, with a negative
		// divisor in parentheses, and a last row printing the field x; with coefficient 1 the
		// previous row already isolates x and only an empty note cell is written.
		if (vL.doubleValue() == 0.0) {
			// no variable left
			term += " alignl{ %Widerspruch } }}"; 

		} else if (vL.doubleValue() != 1.0) {
			// divide by coefficient
			term += " alignl{left lline ~ div " + 
				(vL.doubleValue() < 0.0 ? " left( " : "") + vL.toOOMath() + 
					(vL.doubleValue() < 0.0 ? " right) " : "") + 
				" right none } ## alignr{ x } # {}={} # alignl{ " + 
				x.toOOMath() + " } # {} }}";
		} else {
			term += " {} }}";
		}

		// The closing line repeats the answer-set rules of genResultOO after an implication arrow.
		term += " newline alignl{{}drarrow ~ " + setL + " `=` ";
		if (x == null) {
			term += " emptyset ";
		} else {
			x.cancelDown();
			switch (currCd) {
				case 0  :	
					term += (x.getDenominator() == 1 && !(x.doubleValue() < 0) ? " left lbrace " + x.toOOMath() + " right rbrace " : " emptyset ");
					break;
				case 1  : 
					term += (x.getDenominator() == 1 ? " left lbrace " + x.toOOMath() + " right rbrace " : " emptyset ");
					break;
				case 2  : 
				default : term += " left lbrace " + x.toOOMath() + " right rbrace ";
			}
		}
		term += " }";

		return term;
	}

	/**
	 * @see Equation#restart(BaseModule)
	 */
	public void restart(BaseModule env) {
		String val;

		// Every parameter falls back to a default when missing or unparsable, so each call resets
		// all settings. C_RANGE and NUM_OF_TERMS take two integers split by ';' with text before
		// it: '-3;7' gives -3 to 7, while ';7', '4' or 'a;b' fall back to the default.
		cRange = new Range(-5, 5);
		val = env.getParameter("C_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					// start of the interval
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					// end of the interval
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					cRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					cRange = new Range(-5, 5);
				}
			} else {
				cRange = new Range(-5, 5);
			}
		} else {
			cRange = new Range(-5, 5);
		}

		val = env.getParameter("SET_G");
		if (val != null) {
			setG = val;
		} else {
			setG = "G";
		}

		val = env.getParameter("SET_L");
		if (val != null) {
			setL = val;
		} else {
			setL = "L";
		}

		// MIXED stores -1 so that gen draws the codomain anew each time; otherwise only the first
		// character counts, N, Z and Q giving 0 to 2 and anything else 3.
		val = env.getParameter("CODOMAIN");
		if (val != null) {
			if (val.equals("MIXED")) {
				cd = -1;
			} else {
				char ch = val.charAt(0);
				switch (ch) {
					case 'N' : cd = 0; break;
					case 'Z' : cd = 1; break;
					case 'Q' : cd = 2; break;
					default  : cd = 3;
				}
			}
		} else {
			cd = 3;
		}

		// Any value other than NEVER or IF_NEEDED, like a missing one, gives BRACE_ALWAYS.
		val = env.getParameter("BRACES");
		if (val != null) {
			if (val.equals("NEVER")) {
				brace = BRACE_NEVER;
			} else if (val.equals("IF_NEEDED")) {
				brace = BRACE_IF_NEEDED;
			} else {
				brace = BRACE_ALWAYS;
			}
		} else {
			brace = BRACE_ALWAYS;
		}

		// Only the exact text YES turns a flag on; ELIMINATE_FRACTIONS is on when missing but off
		// for any other value given.
		val = env.getParameter("DISPLAY_FP");
		if (val != null) {
			fraqOrDec = val.equals("YES");
		} else {
			fraqOrDec = false;
		}

		val = env.getParameter("ELIMINATE_FRACTIONS");
		if (val != null) {
			elimFrac = val.equals("YES");
		} else {
			elimFrac = true;
		}

		// A missing or non-numeric PRECISION gives -1, which is passed on to TFraction unchanged.
		val = env.getParameter("PRECISION");
		if (val != null) {
			try {
				precision = Integer.parseInt(val);
			} catch (NumberFormatException nfe) {
				precision = -1;
			}
		} else {
			precision = -1;
		}

		val = env.getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException nfe) {
				maxDenominator = 4;
			}
		} else {
			maxDenominator = 4;
		}

		// Every branch below reassigns numOfSubTerms, so without a valid NUM_OF_TERMS each side
		// gets exactly two summands.
		numOfSubTerms = new Range(1, 1);
		val = env.getParameter("NUM_OF_TERMS");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					// start of the interval
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					// end of the interval
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					numOfSubTerms = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					numOfSubTerms = new Range(2, 2);
				}
			} else {
				numOfSubTerms = new Range(2, 2);
			}
		} else {
			numOfSubTerms = new Range(2, 2);
		}
	}

	/**
	 * @see Equation#setCodomain(int)
	 */
	public void setCodomain(int cd) {
		// Takes effect at the next gen; a later restart overwrites it from CODOMAIN.
		this.cd = cd;
	}

	/**
	 * @see Equation#result()
	 */
	public TFraction[] result() {
		// The array built by the last gen: one reduced solution, or empty when no x remains; null
		// before any gen.
		return result;
	}

	/**
	 * A variable with its exponent.
	 */
	class Var implements Comparable {
		/**
		 * v is the letter and e the exponent; exponent 0 prints as nothing and 1 as the bare
		 * letter.
		 */
		char v;
		int e;

		public Var(char v) {
			this(v, 1);
		}

		public Var(char v, int e) {
			this.v = v;
			this.e = e;
		}

		public char getVarName() {
			return v;
		}

		public int getExponent() {
			return e;
		}

		public String toOOMath() {
			if (e == 0) {
				return "";
			} else if (e == 1) {
				return "" + v;
			} else {
				return "" + v + "^{" + e + "}";
			}
		}

		/**
		 * @see Object#toString()
		 */
		public String toString() {
			if (e == 0) {
				return "";
			} else if (e == 1) {
				return "" + v;
			} else {
				return "" + v + "^" + e;
			}
		}

		/**
		 * @see java.lang.Comparable#compareTo(Object)
		 */
		public int compareTo(Object o) {
			// Ordering looks at the letter only, while equals also compares exponents. SubTerm
			// sorts its variables in this order, so the same letters always appear in the same
			// sequence in vars().
			char vt =((Var)o).getVarName();
			if (v < vt) {
				return -1;
			} else if (v > vt) {
				return 1;
			} else {
				return 0;
			}
		}

		/**
		 * @see Object#equals(Object)
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof Var)) {
				return false;
			} else if (v == ((Var)obj).getVarName() && e == ((Var)obj).getExponent()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * A summand: operation, coefficient and variables.
	 */
	class SubTerm {
		/// SerialVersionUID
		private static final long serialVersionUID = 1L;

		/**
		 * NO_VAR passed as the variable letter marks a constant summand.
		 */
		public static final char NO_VAR = '#';
		public static final char OP_ADD = '+';
		public static final char OP_SUB = '-';

		// operation
		char op;

		// pre-factor
		TFraction c;

		// the variables
		Var[] vs;

		/**
		 * Standard constructor.
		 *
		 * @param op a addition-sign <code>char</code>
		 * @param c a <code>TFraction</code> pre-factor
		 * @param v a letter <code>char</code> that represents a variable
		 */
		public SubTerm(char op, TFraction c, char v) {
			this(op, c, v == NO_VAR ? new Var[] {} : new Var[] {new Var(v)});
		}

		public SubTerm(char op, TFraction c) {
			this(op, c, new Var[] {});
		}

		public SubTerm(char op, TFraction c, Var[] vs) {
			this.op  = op;
			this.c   = c;
			this.vs  = vs;
			// Sorts the given array in place, so the caller's array is reordered too.
			Arrays.sort(this.vs);
		}

		public TFraction getCoefficient() {
			return c;
		}

		/**
		 * True when the summand has any variable, whatever its exponent.
		 */
		public boolean var() {
			if (vs.length > 0) {
				return true;
			} else {
				return false;
			}
		}

		public Var[] varList() {
			// A copy, so callers cannot reorder this summand's array; the Var objects in it are
			// shared.
			return (Var[])vs.clone();
		}

		public String vars() {
			// Concatenated variable text used as a grouping key: empty for a constant, 'x' for x,
			// and for x squared times y the text x^2 followed by y.
			String str = "";
			for (int i = 0; i < vs.length; i++) {
				str += vs[i].toString();
			}
			return str;
		}

		public char varName(int idx) {
			return vs[idx].getVarName();
		}

		public int varExp(int idx) {
			return vs[idx].getExponent();
		}

		/**
		 * @return the operation
		 */
		public char getOp() {
			return op;
		}

		public boolean equalVars(SubTerm s) {
			Var[] vl = s.varList();
			// Arrays of different length are unequal at once; otherwise the sorted arrays are
			// compared position by position.
			boolean eq = vs.length == vl.length;
			for (int i = 0; eq && i < vs.length; i++) {
				eq = vs[i].equals(vl[i]);
			}
			return eq;
		}

		public boolean containsBraces(int brace) {
			// With BRACE_IF_NEEDED the result is true exactly when the coefficient is negative,
			// whatever the operation.
			boolean cb = false;
			switch (brace) {
				case BRACE_NEVER     :
					cb = false;
					break;
				case BRACE_IF_NEEDED :
					cb = 
						(op == SubTerm.OP_SUB && c.doubleValue() < 0.0) ||
						c.doubleValue() < 0.0;
					break;
				case BRACE_ALWAYS    :
				default              :
					cb = true;
			}
			return cb;
		}

		public TFraction eval(TFraction val) {
			// The operation becomes the coefficient's sign; val multiplies only summands that have
			// a variable, regardless of exponent.
			TFraction r = getCoefficient();
			if (getOp() == SubTerm.OP_SUB) {
				r = r.arithmetic('*', -1);
			}
			return var() ? r.arithmetic('*', val) : r;
		}

		public TFraction eval(Hashtable vals) {
			// Each variable's value is raised to its exponent; a letter missing from vals counts
			// as zero, which makes the whole product zero.
			TFraction r = getCoefficient();
			if (getOp() == SubTerm.OP_SUB) {
				r = r.arithmetic('*', -1);
			}
			for (int i = 0; i < vs.length; i++) {
				Var v = vs[i];
				TFraction f = (TFraction)vals.get("" + v.getVarName());
				if (f == null) {
					f = TFraction.ZERO;
				}
				f = f.pow(v.getExponent());
				r = r.arithmetic('*', f);
			}
			return r;
		}

		public SubTerm mul(SubTerm st) {
			return mul(TFraction.ONE, st);
		}

		public SubTerm mul(TFraction f, SubTerm st) {
			// Both operations are folded into the factor f, so the product always uses op '+' with
			// a signed coefficient. Example: ('-', 2, x) times ('+', 3, x) gives f = -1,
			// coefficient -6 and x with exponent 2.
			if (op == SubTerm.OP_SUB) {
				f = f.arithmetic('*', -1);
			}
			if (st.op == SubTerm.OP_SUB) {
				f = f.arithmetic('*', -1);
			}
			TFraction c = f.arithmetic('*', getCoefficient().arithmetic('*', st.getCoefficient()));
			// Exponents of shared letters add up; the Hashtable's iteration order is arbitrary,
			// but the SubTerm constructor sorts the result.
			Hashtable vars = new Hashtable();
			for (int i = 0; i < vs.length; i++) {
				vars.put("" + vs[i].getVarName(), new Var(vs[i].getVarName(), 
					vs[i].getExponent()));
			}
			Var[] stvs = st.varList();
			for (int i = 0; i < stvs.length; i++) {
				Var v = (Var)vars.get("" + stvs[i].getVarName());
				if (v != null) {
					vars.put("" + stvs[i].getVarName(), new Var(v.getVarName(), 
						v.getExponent() + stvs[i].getExponent()));
				} else {
					vars.put("" + stvs[i].getVarName(), stvs[i]);
				}
			}
			Var[] nvs = new Var[vars.size()];
			Enumeration ve = vars.elements();
			int i = 0;
			while (ve.hasMoreElements()) {
				nvs[i++] = (Var)ve.nextElement();
			}

			return new SubTerm('+', c, nvs);
		}

		public String toOOMath(boolean first, TFraction val, boolean eval) {
			String tStr = "";

			if (!var()) {
				// A constant is treated as multiplied by one, so it is printed even when val is
				// zero.
				val = new TFraction(1, fraqOrDec, precision);
			}

			// A zero coefficient, or a zero value for a variable summand, prints nothing. A plus
			// is added only when the summand is not first and its signed value is not negative.
			// Unevaluated, a coefficient of 1 is left out, -1 becomes a bare minus, and a negative
			// value goes in parentheses: r = 2 with val = -3 prints 2 cdot and then -3 in
			// parentheses.
			if (getCoefficient().doubleValue() != 0.0 && val.doubleValue() != 0.0) {
				TFraction r = getCoefficient();
				if (getOp() == SubTerm.OP_SUB) {
					r = r.arithmetic('*', -1);
				}
				if (eval) {
					r = r.arithmetic('*', val);

					if (!first && 0 <= r.doubleValue()) {
						tStr += " + ";
					}
					tStr += r.toOOMath();

				} else {
					if (!first && 0 <= r.doubleValue()) {
						tStr += " + ";
					}
					if (var()) {
						if (r.doubleValue() == -1.0) {
							tStr += " - ";
						} else if (r.doubleValue() != 1.0) {
							tStr += r.toOOMath() + " cdot";
						}
						if (val.doubleValue() < 0.0) {
							tStr += " left(";
						}
						tStr += " " + val.toOOMath();
						if (val.doubleValue() < 0.0) {
							tStr += " right)";
						}
					} else {
						tStr += r.toOOMath();
					}
				}
			}

			return tStr;
		}

		public String toOOMath(boolean first, Hashtable vals, boolean eval) {
			String tStr = "";

			// With eval, the signed coefficient times each value raised to its exponent is
			// printed, and a zero product prints nothing. Otherwise the values are written with
			// cdot between them, negative ones in parentheses and exponents other than 1 as
			// superscripts. Every variable of the summand needs an entry in vals.
			if (getCoefficient().doubleValue() != 0.0) {
				TFraction r = getCoefficient();
				if (getOp() == SubTerm.OP_SUB) {
					r = r.arithmetic('*', -1);
				}
				if (eval) {
					TFraction val = TFraction.ONE;
					for (int i = 0; i < vs.length; i++) {
						TFraction vval = (TFraction)vals.get("" + vs[i].getVarName());
						val = val.arithmetic('*', vval.pow(vs[i].getExponent()));
					}

					r = r.arithmetic('*', val);
					if (r.doubleValue() != 0.0) {
						if (!first && 0 <= r.doubleValue()) {
							tStr += " + ";
						}
						tStr += r.toOOMath();
					}
				} else {
					if (!first && 0 <= r.doubleValue()) {
						tStr += " + ";
					}
					if (var()) {
						if (r.doubleValue() == -1.0) {
							tStr += " - ";
						} else if (r.doubleValue() != 1.0) {
							tStr += r.toOOMath() + " cdot";
						}

						for (int i = 0; i < vs.length; i++) {
							// insert the value of each variable with its exponent
							TFraction vval = (TFraction)vals.get("" + vs[i].getVarName());
							if (i > 0) {
								tStr += " cdot";
							}
							if (vval.doubleValue() < 0.0) {
								tStr += " left(";
							}
							tStr += " " + vval.toOOMath();
							if (vval.doubleValue() < 0.0) {
								tStr += " right)";
							}
							if (vs[i].getExponent() != 1) {
								tStr += "^{" + vs[i].getExponent() + "}";
							}
						}
					} else {
						tStr += r.toOOMath();
					}
				}
			}

			return tStr;
		}

		public String toOOMath(boolean first, int brace) {
			String tStr = "";

			// A zero coefficient gives an empty string, which the callers show as 0 when a whole
			// side is empty. BRACE_NEVER merges the operation with the coefficient sign: op '-'
			// with -3 and x prints plus 3 x (no plus when first), op '+' with -3 prints the
			// negative coefficient as it is, and coefficients 1 and -1 are left out before
			// variables.
			if (getCoefficient().doubleValue() != 0.0) {
				switch (brace) {
					case BRACE_NEVER     :
						if (op == SubTerm.OP_ADD) {
							if (c.doubleValue() == 1.0) {
								if (var()) {
									for (int i = 0; i < vs.length; i++) {
										tStr += " " + vs[i].toOOMath();
									}
									if (tStr.trim().length() <= 0) {
										tStr = " 1 ";
									}
									tStr = (first ? " " : " + ") + tStr;
								} else {
									tStr += (first ? " " : " + ") + " 1 ";
								}
							} else if (c.doubleValue() == -1.0) {
								if (var()) {
									for (int i = 0; i < vs.length; i++) {
										tStr += " " + vs[i].toOOMath();
									}
									if (tStr.trim().length() <= 0) {
										tStr = " 1 ";
									}
									tStr = " - " + tStr;
								} else {
									tStr += " - 1 ";
								}
							} else {
								if (c.doubleValue() < 0.0) {
									tStr += " " + c.toOOMath();
									if (var()) {
										for (int i = 0; i < vs.length; i++) {
											tStr += " " + vs[i].toOOMath();
										}
									}
								} else {
									tStr += (first ? " " : " + ") + c.toOOMath();
									if (var()) {
										for (int i = 0; i < vs.length; i++) {
											tStr += " " + vs[i].toOOMath();
										}
									}
								}
							}
						} else {
							if (c.doubleValue() == 1.0) {
								if (var()) {
									for (int i = 0; i < vs.length; i++) {
										tStr += " " + vs[i].toOOMath();
									}
									if (tStr.trim().length() <= 0) {
										tStr = " 1 ";
									}
									tStr = " - " + tStr;
								} else {
									tStr += " - 1 ";
								}
							} else if (c.doubleValue() == -1.0) {
								if (var()) {
									for (int i = 0; i < vs.length; i++) {
										tStr += " " + vs[i].toOOMath();
									}
									if (tStr.trim().length() <= 0) {
										tStr = " 1 ";
									}
									tStr = (first ? " " : " + ") + tStr;
								} else {
									tStr += (first ? " " : " + ") + " 1 ";
								}
							} else {
								if (c.doubleValue() < 0.0) {
									tStr += (first ? " " : " + ") + c.arithmetic('*', -1).toOOMath();
									if (var()) {
										for (int i = 0; i < vs.length; i++) {
											tStr += " " + vs[i].toOOMath();
										}
									}
								} else {
									tStr += " - " + c.toOOMath();
									if (var()) {
										for (int i = 0; i < vs.length; i++) {
											tStr += " " + vs[i].toOOMath();
										}
									}
								}
							}
						}
						break;

					// BRACE_IF_NEEDED writes the operation itself, except a '+' on the first
					// summand, and puts a negative coefficient with its variables in parentheses:
					// op '-' with -2 and x gives a minus and then -2 x in parentheses.
					case BRACE_IF_NEEDED :
						if (!first || op == SubTerm.OP_SUB) {
							tStr += " " + op;
						}
						boolean b = (op == SubTerm.OP_SUB && c.doubleValue() < 0.0) ||
							c.doubleValue() < 0.0;
						if (b) {
							tStr += " left(";
							if (0 < c.doubleValue()) {
								tStr += " +";
							}
						}
						if (c.doubleValue() == 1.0) {
							if (var()) {
								for (int i = 0; i < vs.length; i++) {
									tStr += " " + vs[i].toOOMath();
								}
								if (tStr.trim().length() <= 0) {
									tStr = " 1";
								}
							} else {
								tStr += " 1";
							}
						} else if (c.doubleValue() == -1.0) {
							if (var()) {
								String tmpStr = "";
								for (int i = 0; i < vs.length; i++) {
									tmpStr += " " + vs[i].toOOMath();
								}
								if (tmpStr.trim().length() <= 0) {
									tmpStr = " 1 ";
								}
								tStr += " -" + tmpStr;
							} else {
								tStr += " -1";
							}
						} else {
							tStr += " " + c.toOOMath();
							if (var()) {
								for (int i = 0; i < vs.length; i++) {
									tStr += " " + vs[i].toOOMath();
								}
							}
						}
						if (b) {
							tStr += " right)";
						}
						break;

					// BRACE_ALWAYS puts every summand in parentheses with an explicit plus for a
					// positive coefficient: a first '+' summand 3x prints left( + 3 x right).
					case BRACE_ALWAYS    :
					default              :
						if (!first || op == SubTerm.OP_SUB) {
							tStr += " " + op;
						}
						tStr += " left(";
						if (0 < c.doubleValue()) {
							tStr += " +";
						}
						if (c.doubleValue() == 1.0) {
							if (var()) {
								for (int i = 0; i < vs.length; i++) {
									tStr += " " + vs[i].toOOMath();
								}
								if (tStr.trim().length() <= 0) {
									tStr = " 1 ";
								}
							} else {
								tStr += " 1";
							}
						} else if (c.doubleValue() == -1.0) {
							if (var()) {
								String tmpStr = "";
								for (int i = 0; i < vs.length; i++) {
									tmpStr += " " + vs[i].toOOMath();
								}
								if (tmpStr.trim().length() <= 0) {
									tmpStr = " 1 ";
								}
								tStr += " -" + tmpStr;
							} else {
								tStr += " -1";
							}
						} else {
							tStr += " " + c.toOOMath();
							if (var()) {
								for (int i = 0; i < vs.length; i++) {
									tStr += " " + vs[i].toOOMath();
								}
							}
						}
						tStr += " right)";
				}
			}

			return tStr;
		}

		public String toString(boolean first) {
			// Plain-text counterpart of the BRACE_NEVER rendering, writing exponents with ^
			// instead of superscript braces.
			String tStr = "";

			if (op == SubTerm.OP_ADD) {
				if (c.doubleValue() == 1.0) {
					if (var()) {
						for (int i = 0; i < vs.length; i++) {
							tStr += " " + vs[i].toString();
						}
						if (tStr.trim().length() <= 0) {
							tStr = " 1";
						}
						tStr = (first ? "" : "+") + tStr;
					} else {
						tStr += (first ? " " : " + ") + "1";
					}
				} else if (c.doubleValue() == -1.0) {
					if (var()) {
						for (int i = 0; i < vs.length; i++) {
							tStr += " " + vs[i].toString();
						}
						if (tStr.trim().length() <= 0) {
							tStr = " 1";
						}
						tStr = "-" + tStr;
					} else {
						tStr += "-1 ";
					}
				} else {
					if (c.doubleValue() < 0.0) {
						tStr += c.toString();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toString();
							}
						}
					} else {
						tStr += (first ? "" : "+") + c.toString();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toString();
							}
						}
					}
				}
			} else {
				if (c.doubleValue() == 1.0) {
					if (var()) {
						for (int i = 0; i < vs.length; i++) {
							tStr += " " + vs[i].toString();
						}
						if (tStr.trim().length() <= 0) {
							tStr = " 1";
						}
						tStr = "-" + tStr;
					} else {
						tStr += "-1";
					}
				} else if (c.doubleValue() == -1.0) {
					if (var()) {
						for (int i = 0; i < vs.length; i++) {
							tStr += " " + vs[i].toString();
						}
						if (tStr.trim().length() <= 0) {
							tStr = " 1";
						}
						tStr = (first ? "" : "+") + tStr;
					} else {
						tStr += (first ? "" : "+") + "1";
					}
				} else {
					if (c.doubleValue() < 0.0) {
						tStr += (first ? "" : "+") + c.arithmetic('*', -1).toString();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toString();
							}
						}
					} else {
						tStr += "-" + c.toString();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toString();
							}
						}
					}
				}
			}

			return tStr;
		}
	}
}
