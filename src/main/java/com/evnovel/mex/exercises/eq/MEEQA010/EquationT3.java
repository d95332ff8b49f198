/*
 * Generates a random linear equation in x whose sub terms are shown with x in a denominator,
 * solves it, and renders the exercise, the result set and a step-by-step solution as OpenOffice
 * Math markup. restart reads the module parameters into fields. gen fills both sub term lists and
 * stores the solution x, the result array and the domain. The three genXxxOO methods only read
 * that state, so the calls must come in that order. Each side is a Vector of the inner SubTerm
 * class, which holds an operator, a fraction coefficient and a marker saying whether the term
 * carries the variable; with the variable in the denominator, a variable sub term shows only its
 * coefficient and a constant one shows its coefficient over x, so the solver works on the equation
 * as it stands after both sides are multiplied by x.
 */
package com.evnovel.mex.exercises.eq.MEEQA010;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class defines a linear equation built from random sub terms on both
 * sides. In the exercise the constant sub terms are displayed as fractions
 * with the variable <code>x</code> in the denominator.
 */
public class EquationT3 implements Equation{
 	/**
 	 * Strategies for parenthesising sub terms, chosen by the BRACES parameter and passed to
 	 * SubTerm.toOOMath and containsBraces.
 	 */
 	static final int BRACE_NEVER = 0;
	static final int BRACE_IF_NEEDED = 1;

	static final int BRACE_ALWAYS = 2;

	/**
	 * cd is the configured codomain (0 N, 1 Z, 2 Q, 3 R, -1 random); currCd is the one used for
	 * the current equation and is set by each gen call.
	 */
	int currCd, cd;
	int brace;

	/**
	 * Bounds handed to TFraction.random for each coefficient; set by restart.
	 */
	Range cRange;
	boolean elimFrac;
	/**
	 * Largest denominator allowed for random coefficients; defaults to 4.
	 */
	int maxDenominator;
	/**
	 * Names printed for the base set, the domain and the solution set.
	 */
	String setG, setD, setL;

	Vector<SubTerm> subTermsL, subTermsR;

	TFraction x;
	/**
	 * result is null when every number of the set solves the equation, empty when none does, and
	 * holds x otherwise; domain holds zero, the value the solution header removes from D, except
	 * for codomain 0 where it is empty.
	 */
	TFraction result[];
	TFraction domain[];

	/**
	 * Count of sub terms per side, parsed from NUM_OF_TERMS.
	 */
	Range numOfSubTerms;

	/**
	 * Step labels shown in the solution; the constructor lets TEMPLATE01 to TEMPLATE05 override
	 * them.
	 */
	String strTemplate01 = "zusammenfassen";

	String strTemplate02 = "Klammern auflösen";

	String strTemplate03 = "einsetzen";

	String strTemplate04 = "multiplizieren";

	String strTemplate05 = "addieren/subtrahieren";

	

	/**
	 * Constructs a new equation
	 * 
	 * @param env
	 *            environment specifying equation behavior
	 */
	public EquationT3(BaseModule env) {
		// Each template parameter replaces its default label only when present; the sub term lists
		// start empty and are refilled by every gen call.
		String val;

		val = env.getParameter("TEMPLATE01");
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

		subTermsL = new Vector<SubTerm>();
		subTermsR = new Vector<SubTerm>();
	}
	/*
	 * Returns the equation's current element of coDomain
	 */
	public int coDomain() {
		return currCd;
	}

	/*
	 * Returns the equations set of domain D
	 */
	public TFraction[] domain() {
		return domain;
	}

	/**
	 * Generates a new equation and computes its solution.
	 */
	public void gen() {

		// Each side is generated separately; with a random codomain the second call draws currCd
		// again, so the right side's draw is the one that stays and also sets domain.
		gen(subTermsL);
		gen(subTermsR);
		// Folds each side into a signed x coefficient and a signed constant by applying each sub
		// term's operator to its coefficient, starting from zero.
		TFraction cL = TFraction.ZERO, vL = TFraction.ZERO;
		for (int i = 0; i < subTermsL.size(); i++) {
			SubTerm st = (SubTerm) subTermsL.elementAt(i);
			if (st.var()) {
				vL = vL.arithmetic(st.getOp(), st.getCoefficient());	
			}
			else {
				cL = cL.arithmetic(st.getOp(), st.getCoefficient());
			}
		}

		TFraction cR = TFraction.ZERO, vR = TFraction.ZERO;
		for (int i = 0; i < subTermsR.size(); i++) {
			SubTerm st = (SubTerm) subTermsR.elementAt(i);
			if (st.var()) {
				vR = vR.arithmetic(st.getOp(), st.getCoefficient());
			}
			else
				cR = cR.arithmetic(st.getOp(), st.getCoefficient());
		}

		// Brings the equation to the form vL x = cR: vL becomes the left minus the right x
		// coefficient, cR the right minus the left constant.
		vL = vL.arithmetic('-', vR);
		cR = cR.arithmetic('-', cL);

		// With no x coefficient left the equation holds either for every allowed value or for
		// none.
		if (vL.doubleValue() == 0) {
			x = null;
			if (cR.doubleValue() == 0) {
				// every value solves the equation
				result = null;
			} else {
				// contradiction
				result = new TFraction[0];
			}
		} else {
			// Example: 2 + 1/x = 3 - 1/x has vL = 2 - 3 = -1 and cR = -1 - 1 = -2, so x = -2 / -1
			// = 2, and both sides equal 5/2.
			x = cR.arithmetic('/', vL);
			x = x.cancelDown();
			if (x.doubleValue() == 0) {
				// x stands in a denominator, so zero is not a solution
				result = new TFraction[0];
			} else switch (currCd) {
			// Codomain 0 keeps only non-negative integers, so x = -2 or 3/2 both give an empty
			// result; codomain 1 keeps any integer, and the remaining codomains accept every
			// fraction.
			case 0:
				if (x.getDenominator() != 1 || x.doubleValue() < 0) {
					result = new TFraction[0];
				} else {
					result = new TFraction[1];
					result[0] = x;
				}
				break;
			case 1:
				if (x.getDenominator() == 1) {
					result = new TFraction[1];
					result[0] = x;
				} else {
					result = new TFraction[0];
				}
				break;
			default:
				result = new TFraction[1];
				result[0] = x;
				break;
			}
		}
		if (x != null) {
			x = x.cancelDown();
		}
	}

	/**
	 * Fills one side with a random number of sub terms and sets currCd and domain. Reads cRange,
	 * numOfSubTerms and maxDenominator, which restart assigns, so restart has to run first.
	 */
	protected void gen(Vector subTerms) {
		// a codomain of -1 picks a random one
		if (cd == -1)
		{
			// Rounding a value in [0,3) gives 0 only for draws below 0.5 and 3 only from 2.5 up,
			// so codomains 0 and 3 come up about half as often as 1 and 2.
			currCd = (int) Math.round(Math.random() * 3);
		} else
			currCd = cd;
		// Clears the list in place, so the field keeps the same Vector object.
		subTerms.setSize(0);
		// The count starts at numOfSubTerms.getB1() and adds a rounded random share of getRange().
		int noft = (int) (numOfSubTerms.getB1() + Math.round(Math.random() * numOfSubTerms.getRange()));

		boolean cv = false; // a constant sub term has been generated

		// Each sub term gets an even chance of either operator and of being constant ('#') or
		// carrying x ('x').
		for (int i = 0; i < noft; i++) {
			char op = ((Math.random() < .5) ? '+' : '-');
			TFraction c = TFraction.random(maxDenominator, cRange.getB1(),
					cRange.getB2());
			char v = ((Math.random() < .5) ? '#' : 'x');
			cv = cv || (v == '#');

			// if we are at the end and no SubTerm is constant we must
			// create a constant SubTerm
			if ((i == noft - 1) && !cv) {
				v = '#';
			}
			// Zero coefficients are replaced by 1 so no sub term vanishes from the display.
			if (c.doubleValue() == 0) {
				c = new TFraction(1L);
			}
			subTerms.add(new SubTerm(op, c, v));
		}

		// sum up the coefficients of sub terms with equal variables
		Hashtable usedVars = new Hashtable();
		for (int i = 0; i < subTerms.size(); i++) {
			SubTerm st = (SubTerm) subTerms.elementAt(i);

			if (usedVars.get(st.vars()) == null) {
				usedVars.put(st.vars(), "");

				TFraction c = st.getCoefficient();
				if (st.getOp() == '-') {
					c = c.arithmetic('*', -1L);
				}
				for (int j = i + 1; j < subTerms.size(); j++) {
					SubTerm stt = (SubTerm) subTerms.elementAt(j);
					if (stt.vars().equals(st.vars())) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == '-') {
							ct = ct.arithmetic('*', -1L);
						}
						c = c.arithmetic('+', ct);
					}
				}

			}
		}

		// Codomain 0 gets an empty domain array; every other codomain gets one holding zero.
		switch (currCd) {
		case 0:
			domain = new TFraction[0];
			break;

		default:
			domain = new TFraction[1];
			domain[0] = TFraction.ZERO;
			break;
		}
	}

	/**
	 * Returns the OpenOffice-Math String for displaying the equation.
	 * 
	 * @return the OpenOffice-Math String for displaying the equation.
	 */
	public String genExerciseOO() {
		// Builds two left-aligned lines: the base set G named after currCd, then both sides of the
		// equation with x shown in denominators (denumVar true) under the configured brace
		// strategy.
		String ooStr = "";

		ooStr += "alignl{ " + setG + " `=` ";

		switch (currCd) {
		case 0:
			ooStr += " setN ";
			break;
		case 1:
			ooStr += " setZ ";
			break;
		case 2:
			ooStr += " setQ ";
			break;
		default:
			ooStr += " setR ";
			break;
		}
		ooStr += "} newline ";

		ooStr += "alignl{";

		// Only the first sub term of a side may drop its leading plus sign, hence i == 0.
		for (int i = 0; i < subTermsL.size(); i++) {
			SubTerm st = (SubTerm) subTermsL.elementAt(i);
			ooStr += st.toOOMath(i == 0, brace, true);
		}

		ooStr += " `=` ";

		for (int i = 0; i < subTermsR.size(); i++) {
			SubTerm st = (SubTerm) subTermsR.elementAt(i);
			ooStr += st.toOOMath(i == 0, brace, true);
		}
		ooStr += "}";

		return ooStr;
	}

	/**
	 * Returns the OpenOffice-Math String for displaying the result.
	 * 
	 * @return the OpenOffice-Math String for displaying the result.
	 */
	public String genResultOO() {
		String term;

		term = setL + " `=` ";

		// x is null exactly when the x coefficients cancelled; then a null result means every
		// number of the base set solves and an empty one means none does. A zero x also lands here
		// and yields the empty set.
		if (x == null || x.doubleValue() == 0) {
			term += (result == null) ? ((currCd == 0) ? " setN " : (currCd == 1) ? " setZ "
					: (currCd == 2) ? " setQ " : " setR ") : " emptyset ";
		} else {
			x.cancelDown();
			// These checks repeat the ones in gen, so the printed set agrees with result(): for
			// codomain 1 and x = 3/2 the output is the empty set.
			switch (currCd) {
			case 0:
				if ((x.getDenominator() != 1) || (x.doubleValue() < 0)) {
					term += " emptyset ";
				} else {
					term += " left lbrace " + x.toOOMath() + " right rbrace ";
				}
				break;
			case 1:
				if (x.getDenominator() != 1) {
					term += " emptyset ";
				} else {
					term += " left lbrace " + x.toOOMath() + " right rbrace ";
				}
				break;
			default:
				term += " left lbrace " + x.toOOMath() + " right rbrace ";

				break;
			}
		}

		return term;
	}

	/**
	 * Returns the OpenOffice-Math solution String for this exercise.
	 * 
	 * @return the solution in OpenOffice.org Math Markup Language.
	 */
	public String genSolutionOO() {
		// Builds a matrix with one row per transformation step, each row holding the left side, an
		// equals sign, the right side and an annotation for the step that leads to the next row.
		// The Tmp lists start as the generated lists and are later replaced by scaled copies, so
		// the fields are not modified.
		Vector subTermsLTmp = subTermsL, subTermsRTmp = subTermsR;

		String term = "";
		term += "alignl{ " + setD + " `=` ";

		switch (currCd) {
		case 0:
			term += " setN ";
			break;
		case 1:
			term += " setZ ";
			break;
		case 2:
			term += " setQ ";
			break;
		default:
			term += " setR ";
			break;
		}

		// Every codomain except 0 removes zero from the domain, since x appears in denominators.
		if (currCd != 0) {
			term += " setminus left lbrace 0 right rbrace";
		}

		term += "} newline ";

		term += "alignl{ matrix{ alignr{";

		// SEITE LINKS

		String tterm = "";
		for (int i = 0; i < subTermsLTmp.size(); i++) {
			SubTerm st = (SubTerm) subTermsLTmp.elementAt(i);
			tterm += st.toOOMath(i == 0, brace, true);
		}

		// A side that prints nothing is shown as 0 so the row stays well formed.
		if (tterm.trim().length() == 0) {
			tterm = "0";
		}

		term += tterm + " } # {}={} # alignl{ ";

		// SEITE RECHTS

		tterm = "";
		for (int i = 0; i < subTermsRTmp.size(); i++) {
			SubTerm st = (SubTerm) subTermsRTmp.elementAt(i);
			tterm += st.toOOMath(i == 0, brace, true);
		}

		if (tterm.trim().length() == 0) {
			tterm = "0";
		}

		term += tterm + " } # ";

		// A brace-removal step is shown only if some sub term would be parenthesised under the
		// current strategy; the scans stop at the first hit.
		boolean cb = false;
		for (int i = 0; i < subTermsLTmp.size() && !cb; i++) {
			SubTerm st = (SubTerm) subTermsLTmp.elementAt(i);
			cb = cb || st.containsBraces(brace);
		}
		for (int i = 0; i < subTermsRTmp.size() && !cb; i++) {
			SubTerm st = (SubTerm) subTermsRTmp.elementAt(i);
			cb = cb || st.containsBraces(brace);
		}

		if (cb) {
			term += "alignl{ left lline ~ \"" + strTemplate02 + "\" right none } ## alignr{";

			// SEITE LINKS

			tterm = "";
			for (int i = 0; i < subTermsLTmp.size(); i++) {
				SubTerm st = (SubTerm) subTermsLTmp.elementAt(i);
				// The next row repeats both sides with BRACE_NEVER, which prints each sub term's
				// sign without parentheses.
				tterm += st.toOOMath(i == 0, BRACE_NEVER, true);
			}

			if (tterm.trim().length() == 0) {
				tterm = "0";
			}

			term += tterm + " } # {}={} # alignl{ ";

			// SEITE RECHTS

			tterm = "";
			for (int i = 0; i < subTermsRTmp.size(); i++) {
				SubTerm st = (SubTerm) subTermsRTmp.elementAt(i);
				tterm += st.toOOMath(i == 0, BRACE_NEVER, true);
			}

			if (tterm.trim().length() == 0) {
				tterm = "0";
			}

			term += tterm + " } # ";
		}

		// Collects every coefficient's denominator from both sides; their lcm clears all
		// fractions. With denominators 2, 3 and 1 the lcm is 6, so a coefficient 1/2 becomes 3 and
		// 2/3 becomes 4.
		long ds[] = new long[subTermsLTmp.size() + subTermsRTmp.size()];
		int k = 0;
		for (int j = 0; j < subTermsLTmp.size(); j++) {
			SubTerm st = (SubTerm) subTermsLTmp.elementAt(j);
			ds[k] = st.getCoefficient().getDenominator();
			k++;
		}
		for (int j = 0; j < subTermsRTmp.size(); j++) {
			SubTerm st = (SubTerm) subTermsRTmp.elementAt(j);
			ds[k] = st.getCoefficient().getDenominator();
			k++;
		}
		long lcm = MathUtil.lcm(ds);

		// The multiplier is written with polynomToOO from {lcm, ZERO}, the same slot order used
		// further down where the x coefficient vL comes first.
		term += " alignl{ left lline ~ cdot " + BaseModule
				.polynomToOO(new TFraction[] { new TFraction(lcm),
						TFraction.ZERO })
				+ " right none } ## alignr{ ";

		// Scaled copies keep operator and variable and multiply only the coefficient; from here
		// rows use denumVar false, so variable sub terms print with x and constant sub terms as
		// plain numbers.
		subTermsLTmp = new Vector();
		for (int j = 0; j < subTermsL.size(); j++) {
			SubTerm st = (SubTerm) subTermsL.elementAt(j);
			subTermsLTmp.add(new SubTerm(st.getOp(), st.getCoefficient()
					.arithmetic('*', lcm), st.varName()));
		}

		subTermsRTmp = new Vector();
		for (int j = 0; j < subTermsR.size(); j++) {
			SubTerm st = (SubTerm) subTermsR.elementAt(j);
			subTermsRTmp.add(new SubTerm(st.getOp(), st.getCoefficient()
					.arithmetic('*', lcm), st.varName()));
		}

		// SEITE LINKS

		tterm = "";
		for (int j = 0; j < subTermsLTmp.size(); j++) {
			SubTerm st = (SubTerm) subTermsLTmp.elementAt(j);
			tterm += st.toOOMath(j == 0, BRACE_NEVER, false);
		}

		if (tterm.trim().length() == 0) {
			tterm = "0";
		}

		term += tterm + " } # {}={} # alignl{ ";

		// SEITE RECHTS

		tterm = "";
		for (int j = 0; j < subTermsRTmp.size(); j++) {
			SubTerm st = (SubTerm) subTermsRTmp.elementAt(j);
			tterm += st.toOOMath(j == 0, BRACE_NEVER, false);
		}

		if (tterm.trim().length() == 0) {
			tterm = "0";
		}

		term += tterm + " } # ";

		// set if like sub terms had to be combined
		boolean zf = false;

		// Combines sub terms with the same variable key, vars(), into one sub term with operator
		// '+' and a signed coefficient, keeping first-appearance order; +3x, -1 and -5x become
		// +(-2)x and +(-1). zf becomes true only if some key occurs twice on either side.
		Vector subTermsZFL = new Vector();
		Hashtable usedVarsL = new Hashtable();
		for (int i = 0; i < subTermsLTmp.size(); i++) {
			SubTerm st = (SubTerm) subTermsLTmp.elementAt(i);

			if (usedVarsL.get(st.vars()) == null) {
				usedVarsL.put(st.vars(), "");

				TFraction c = st.getCoefficient();
				if (st.getOp() == '-') {
					c = c.arithmetic('*', -1L);
				}

				for (int j = i + 1; j < subTermsLTmp.size(); j++) {
					SubTerm stt = (SubTerm) subTermsLTmp.elementAt(j);

					if (stt.vars().equals(st.vars())) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == '-') {
							ct = ct.arithmetic('*', -1L);
						}
						c = c.arithmetic('+', ct);
						zf = true;
					}
				}

				subTermsZFL.add(new SubTerm('+', c, st.varName()));
			}
		}

		Vector subTermsZFR = new Vector();
		Hashtable usedVarsR = new Hashtable();
		for (int i = 0; i < subTermsRTmp.size(); i++) {
			SubTerm st = (SubTerm) subTermsRTmp.elementAt(i);

			if (usedVarsR.get(st.vars()) == null) {
				usedVarsR.put(st.vars(), "");

				TFraction c = st.getCoefficient();
				if (st.getOp() == '-') {
					c = c.arithmetic('*', -1L);
				}

				for (int j = i + 1; j < subTermsRTmp.size(); j++) {
					SubTerm stt = (SubTerm) subTermsRTmp.elementAt(j);

					if (stt.vars().equals(st.vars())) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == '-') {
							ct = ct.arithmetic('*', -1L);
						}
						c = c.arithmetic('+', ct);
						zf = true;
					}
				}

				subTermsZFR.add(new SubTerm('+', c, st.varName()));
			}
		}

		if (zf) {
			term += "alignl{ left lline ~ \"" + strTemplate01 + "\" right none } ## alignr{";

			// SEITE LINKS

			tterm = "";
			for (int i = 0; i < subTermsZFL.size(); i++) {
				SubTerm st = (SubTerm) subTermsZFL.elementAt(i);
				tterm += st.toOOMath(i == 0, BRACE_NEVER, false);
			}

			if (tterm.trim().length() == 0) {
				tterm = "0";
			}

			term += tterm + " } # {}={} # alignl{ ";

			// SEITE RECHTS

			tterm = "";
			for (int i = 0; i < subTermsZFR.size(); i++) {
				SubTerm st = (SubTerm) subTermsZFR.elementAt(i);
				tterm += st.toOOMath(i == 0, BRACE_NEVER, false);
			}

			if (tterm.trim().length() == 0) {
				tterm = "0";
			}

			term += tterm + " } # ";
		} else {
			// Without a combining step the right side falls back to the scaled list; the left
			// keeps its combined copy, which holds the same values in signed form.
			subTermsZFR = subTermsRTmp;
		}

		// After combining, each side has at most one constant and one x sub term, so taking the
		// first of each yields the side's totals; the operator sign is applied here, and a side
		// without such a sub term counts as zero.
		TFraction cL = null;
		for (int i = 0; i < subTermsZFL.size() && (cL == null); i++) {
			SubTerm st = (SubTerm) subTermsZFL.elementAt(i);
			if (!st.var()) {
				cL = st.getCoefficient().arithmetic('*',
						(st.getOp() == '-') ? -1 : 1);
			}
		}

		TFraction vL = null;
		for (int i = 0; i < subTermsZFL.size() && (vL == null); i++) {
			SubTerm st = (SubTerm) subTermsZFL.elementAt(i);
			if (st.var()) {
				vL = st.getCoefficient().arithmetic('*',
						(st.getOp() == '-') ? -1 : 1);
			}
		}

		TFraction cR = null;
		for (int i = 0; i < subTermsZFR.size() && (cR == null); i++) {
			SubTerm st = (SubTerm) subTermsZFR.elementAt(i);
			if (!st.var()) {
				cR = st.getCoefficient().arithmetic('*',
						(st.getOp() == '-') ? -1 : 1);
			}
		}

		TFraction vR = null;
		for (int i = 0; i < subTermsZFR.size() && (vR == null); i++) {
			SubTerm st = (SubTerm) subTermsZFR.elementAt(i);
			if (st.var()) {
				vR = st.getCoefficient().arithmetic('*',
						(st.getOp() == '-') ? -1 : 1);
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
		// The collecting step moves vR x to the left and cL to the right and is shown only when
		// one of them is nonzero; otherwise both are zero and vL and cR already have their final
		// form. Each value is printed negated, with a ' + ' in front when the original was
		// negative, so the negation reads as an addition.
		if ((cL.doubleValue() != 0) || (vR.doubleValue() != 0)) {
			term += " alignl{left lline ~ "
					+ ((vR.doubleValue() != 0) ? ((vR.doubleValue() < 0) ? " + "
							: "") + vR.arithmetic('*', -1L).toOOMath() + " x "
							: "")
					+ ((cL.doubleValue() != 0) ? ((cL.doubleValue() < 0) ? " + "
							: "") + cL.arithmetic('*', -1L).toOOMath()
							: "") + " right none } ## alignr{";

			// SEITE LINKS

			vL = vL.arithmetic('-', vR);
			cR = cR.arithmetic('-', cL);

			// The row shows vL x on the left and cR on the right through polynomToOO.
			term += BaseModule.polynomToOO(new TFraction[] { vL, TFraction.ZERO })
					+ " } # {}={} # alignl{ "
					+ BaseModule.polynomToOO(new TFraction[] { TFraction.ZERO,
							cR }) + " } # ";
		}

		// divide by the coefficient of the variable
		if (vL.doubleValue() == 0) {
			// With no x coefficient left, a true equation ends with an empty cell and a false one
			// with a text cell; the two closing braces end the matrix and the enclosing alignl.
			term += ((cR.doubleValue() == 0) ? " {} }}" : " alignl{ %Widerspruch } }}"); 

		} else if (vL.doubleValue() != 1) {
			// A coefficient other than 1 needs a division step, with parentheses around a negative
			// divisor; the last row prints x as computed by gen. With vL = 1 the previous row
			// already reads x = cR.
			term += " alignl{left lline ~ div "
					+ ((vL.doubleValue() < 0) ? " left( " : "")
					+ vL.toOOMath()
					+ ((vL.doubleValue() < 0) ? " right) " : "")
					+ " right none } ## alignr{ x } # {}={} # alignl{ "
					+ x.toOOMath() + " } # {} }}";
		} else {
			term += " {} }}";
		}

		term += " newline alignl{{}drarrow ~ " + setL + " `=` ";
		// The solution set is printed by the same rules as genResultOO.
		if (result == null) {
			switch (currCd) {
			case 0:
				term += " setN ";
				break;
			case 1:
				term += " setZ ";
				break;
			case 2:
				term += " setQ ";
				break;
			default:
				term += " setR ";
				break;
			}
		} else {
			if (x == null || x.doubleValue() == 0) {
				term += " emptyset ";
			} else {
				x.cancelDown();
				switch (currCd) {
				case 0:
					if ((x.getDenominator() != 1) || (x.doubleValue() < 0)) {
						term += " emptyset ";
					} else {
						term += " left lbrace " + x.toOOMath() + " right rbrace ";
					}
					break;
				case 1:
					if (x.getDenominator() != 1) {
						term += " emptyset ";
					} else {
						term += " left lbrace " + x.toOOMath() + " right rbrace ";
					}
					break;
				default:
					term += " left lbrace " + x.toOOMath() + " right rbrace ";
					break;
				}
			}
		}
		term += " }";

		return term;
	}

	/**
	 * Restarts the creation of equations.
	 * 
	 * @param env
	 *            Parameters for equation handling.
	 */
	public void restart(BaseModule env) {
		// Reads every generation parameter from the module, falling back to a default when a
		// parameter is missing or does not parse; C_RANGE and NUM_OF_TERMS take the form b1;b2.
		cRange = new Range(-5, 5);

		String val;
		val = env.getParameter("C_RANGE");
		if (val != null) {
			String range = val;
			// indexOf(";") > 0 demands at least one character before the separator, so "-3;7"
			// gives Range(-3, 7) while ";7" falls back to the default.
			if (range.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(range
							.substring(0, range.indexOf(";")));
					int b2 = Integer.parseInt(range
							.substring(range.indexOf(";") + 1));
					cRange = new Range(b1, b2);
				} catch (NumberFormatException ex) {
					cRange = new Range(-5, 5);
				}
			} else
				cRange = new Range(-5, 5);
		} else
			cRange = new Range(-5, 5);

		val = env.getParameter("SET_G");
		if (val != null) {
			setG = val;
		} else
			setG = "G";

		val = env.getParameter("SET_D");
		if (val != null) {
			setD = val;
		} else
			setD = "D";

		val = env.getParameter("SET_L");
		if (val != null) {
			setL = val;
		} else
			setL = "L";

		// MIXED stores -1, which makes gen draw a codomain per call; otherwise only the first
		// character counts: N gives 0, Z 1, Q 2, anything else 3.
		val = env.getParameter("CODOMAIN");
		if (val != null) {
			if (val.equals("MIXED")) {
				cd = -1;
			} else {
				switch (val.charAt(0)) {
				case 'N':
					cd = 0;
					break;
				case 'Q':
					cd = 2;
					break;
				case 'Z':
					cd = 1;
					break;
				default:
					cd = 3;
				}
			}
		} else
			cd = 3;

		// Any value other than NEVER or IF_NEEDED, and a missing one, select BRACE_ALWAYS.
		val = env.getParameter("BRACES");
		if (val != null) {
			if (val.equals("NEVER")) {
				brace = BRACE_NEVER;
			} else if (val.equals("IF_NEEDED")) {
				brace = BRACE_IF_NEEDED;
			} else {
				brace = BRACE_ALWAYS;
			}
		} else
			brace = BRACE_ALWAYS;

		val = env.getParameter("ELIMINATE_FRACTIONS");
		if (val != null) {
			// Only the exact text YES sets it; when absent it defaults to true.
			elimFrac = val.equals("YES");
		} else
			elimFrac = true;

		val = env.getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxDenominator = 4;
			}
		} else
			maxDenominator = 4;

		// The initial Range(1, 1) is replaced on every path below; the fallback is two sub terms
		// per side.
		numOfSubTerms = new Range(1, 1);
		val = env.getParameter("NUM_OF_TERMS");
		if (val != null) {
			String range = val;

			if (range.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(range
							.substring(0, range.indexOf(";")));
					int b2 = Integer.parseInt(range
							.substring(range.indexOf(";") + 1));
					numOfSubTerms = new Range(b1, b2);
				} catch (NumberFormatException ex) {
					numOfSubTerms = new Range(2, 2);
				}
			} else
				numOfSubTerms = new Range(2, 2);
		} else
			numOfSubTerms = new Range(2, 2);

	}

	/**
	 * Sets the codomain used by the next gen call, with -1 picking one at random.
	 */
	public void setCodomain(int cd) {
		this.cd = cd;

	}

	/**
	 * Returns the array set by the last gen: null when every number solves, empty when none does,
	 * else the single solution.
	 */
	public TFraction[] result() {

		return result;
	}

	/**
	 * This class represents a single sub term of the left side or right side of
	 * the equation.
	 * 
	 */
	class SubTerm {
		/**
		 * Serial version UID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * NO_VAR marks a constant sub term; VAR is the only variable name gen uses.
		 */
		public static final char NO_VAR = '#';
		public static final char VAR = 'x';

		public static final char OP_ADD = '+';
		public static final char OP_SUB = '-';

		/**
		 * op is '+' or '-' and is applied to c when a side is summed; c can itself be negative.
		 */
		char op; // operator
		TFraction c; // coefficient
		char v; // variable

		public SubTerm(char op, TFraction c, char v) {
			this.op = op;
			this.c = c;
			this.v = v;
		}

		public SubTerm(char op, TFraction c) {
			this(op, c, NO_VAR);
		}

		/**
		 * Returns the coefficient.
		 */
		public TFraction getCoefficient() {
			return c;
		}

		/**
		 * Returns true if we have a variable.
		 */
		public boolean var() {
			if (v != NO_VAR) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Gives "" for constants and the variable name otherwise; used as the hash key when like
		 * sub terms are combined.
		 */
		public String vars() {
			String s = (v != NO_VAR) ? ("" + v) : "";
			return s;
		}

		public char varName() {
			return v;
		}

		/**
		 * Every sub term is linear, so the exponent is 1 for any index.
		 */
		public int varExp(int idx) {
			return 1;
		}

		public char getOp() {
			return op;
		}

		public boolean equalVars(SubTerm s) {
			if (varName() == s.varName()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Tells whether toOOMath under this strategy wraps the sub term in parentheses; under
		 * BRACE_IF_NEEDED that is exactly when c is negative.
		 */
		public boolean containsBraces(int brace) {
			boolean cb;

			switch (brace) {
			case BRACE_NEVER:
				cb = false;
				break;
			case BRACE_IF_NEEDED:
				cb = ((op == '-') && (c.doubleValue() < 0))
						|| (c.doubleValue() < 0);
				break;
			default:
				cb = true;
				break;
			}

			return cb;
		}

		/**
		 * Value of the sub term at val: the coefficient signed by op, times val when the sub term
		 * carries the variable.
		 */
		public TFraction eval(TFraction val) {
			TFraction r = getCoefficient();
			if (getOp() == '-') {
				r = r.arithmetic('*', -1L);
			}
			return var() ? r.arithmetic('*', val) : r;
		}

		/**
		 * Returns the Math-String for this SubTerm with the specified value.
		 * 
		 * @param first
		 *            boolean if this is the first term of the entire term
		 * @param val
		 *            value which should be set for the variables
		 * @param eval
		 *            print the evaluated product instead of the multiplication
		 * @return Math-String for this SubTerm of Equation
		 */
		public String toOOMath(boolean first, TFraction val, boolean eval)
		{
			// Constants are evaluated at 1, so they drop out only when their coefficient is zero.
			String tStr = "";

			if (!var()) {
				val = new TFraction(1L);
			}

			// zero sub terms are left out
			if ((getCoefficient().doubleValue() != 0)
					&& (val.doubleValue() != 0)) {

				TFraction r = getCoefficient();
				if (getOp() == '-') {
					r = r.arithmetic('*', -1L);
				}

				// With eval the product is printed as one number; coefficient 3 with op '-' at val
				// 2 gives -6.
				if (eval) {
					r = r.arithmetic('*', val);
					if (!first && (0 <= r.doubleValue())) {
						tStr += " + ";
					}
					tStr += r.toOOMath();

				} else {

					if (!first && (0 <= r.doubleValue())) {
						tStr += " + ";
					}

					// Otherwise the signed coefficient is printed before a cdot, with -1 reduced
					// to a minus and 1 left out, and a negative substituted value gets
					// parentheses.
					if (var()) {
						if (r.doubleValue() == -1) {
							tStr += " - ";
						} else if (r.doubleValue() != 1) {
							tStr += r.toOOMath() + " cdot";
						}

						if (val.doubleValue() < 0) {
							tStr += " left(";
						}

						tStr += " " + val.toOOMath();

						if (val.doubleValue() < 0) {
							tStr += " right)";
						}
					} else {
						tStr += r.toOOMath();
					}
				}
			}

			return tStr;
		}

		/**
		 * Returns the Math-String for this SubTerm.
		 * 
		 * @param first
		 *            The first term in an equation?
		 * @param brace
		 *            Strategy for adding braces
		 * @param denumVar
		 *            print the variable in denominator?
		 * @return The OpenOffice-Math String for this SubTerm.
		 */
		public String toOOMath(boolean first, int brace, boolean denumVar) {
			// Renders the sub term for display: with denumVar true a constant sub term becomes its
			// coefficient over x and a variable sub term shows only its coefficient; with denumVar
			// false the variable name follows the coefficient.
			String tStr = "";
			// zero sub terms are left out
			if (getCoefficient().doubleValue() != 0) {

				switch (brace) {
				case BRACE_NEVER:
					// BRACE_NEVER folds op and the coefficient's sign into one leading sign, so op
					// '-' with c = -2 prints as ' + 2', without the plus when first.
					if (op == '+') {
						if (c.doubleValue() == 1) {
							if (var()) {
								if (denumVar) {
									tStr = " 1 ";
								} else {
									tStr += " " + varName();
								}
								tStr = (first ? " " : " + ") + tStr;
							} else {
								if (denumVar) {
									tStr = "{{alignc{1}} over {alignc{x}}}";
								} else {
									tStr += " 1 ";
								}
								tStr = (first ? " " : " + ") + tStr;
							}
						} else if (c.doubleValue() == -1) {
							if (var()) {
								if (denumVar) {
									tStr = " 1 ";
								} else {
									tStr += " " + varName();
								}
								tStr = " - " + tStr;
							} else {
								if (denumVar) {
									tStr = "{{alignc{1}} over {alignc{x}}}";
								} else {
									tStr += " 1 ";
								}
								tStr = " - " + tStr;
							}
						} else if (c.doubleValue() < 0) {
							if (denumVar) {
								if (var()) {
									tStr += " " + c.toOOMath();
								} else {
									// The numerator is negated because the minus is written in
									// front of the fraction, and a denominator of 1 is left out: c
									// = -3 renders as minus 3 over x, c = -3/4 as minus 3 over 4
									// x.
									tStr += " - {{alignc{"
											+ (c.getNumerator() * (-1L))
											+ "}} over {alignc{"
											+ ((c.getDenominator() != 1) ? ("" + c
													.getDenominator() + " ")
													: "") + 'x' + "}}}";
								}
							} else {
								tStr += " " + c.toOOMath();
								if (var()) {
									tStr += " " + varName();
								}
							}
						} else {
							if (denumVar) {
								tStr += (first ? " " : " + ");
								if (var()) {
									tStr += " " + c.toOOMath();
								} else {
									tStr += " {{alignc{" + c.getNumerator()
											+ "}} over {alignc{"
											+ ((c.getDenominator() != 1) ? ("" + c
													.getDenominator() + " ")
													: "") + 'x' + "}}}";
								}
							} else {
								tStr += (first ? " " : " + ") + c.toOOMath();
								if (var()) {
									tStr += " " + varName();
								}
							}
						}
					} else {
						if (c.doubleValue() == 1) {
							if (var()) {
								if (denumVar) {
									tStr += " -1 ";
								} else {
									tStr += " - " + varName();
								}
							} else {
								if (denumVar) {
									tStr = " -{{alignc{1}} over {alignc{x}}}";
								} else {
									tStr += " - 1 ";
								}
							}
						} else if (c.doubleValue() == -1) {
							if (var()) {
								if (denumVar) {
									tStr += (first ? " 1 " : " + 1 ");
								} else {
									tStr += (first ? " " : " + ") + varName();
								}
							} else {
								if (denumVar) {
									tStr += (first ? " " : " + ");
									tStr += " {{alignc{1}} over {alignc{"
											+ 'x' + "}}}";
								} else {
									tStr += (first ? " " : " + ") + " 1 ";
								}
							}

						} else if (c.doubleValue() < 0) {
							tStr += (first ? " " : " + ");
							if (denumVar) {
								if (var()) {
									tStr += c
											.arithmetic('*', -1L)
											.toOOMath();
								} else {
									TFraction ct = c.arithmetic('*', -1L);

									tStr += " {{alignc{"
											+ (ct.getNumerator())
											+ "}} over {alignc{"
											+ ((c.getDenominator() != 1) ? ("" + c
													.getDenominator() + " ")
													: "") + 'x' + "}}}";

								}
							} else {
								tStr += c.arithmetic('*', -1L).toOOMath();
								if (var()) {
									tStr += " " + varName();
								}
							}
						} else {
							if (denumVar) {
								if (var()) {
									tStr += " - " + c.toOOMath();
								} else {
									tStr += " - {{alignc{" + c.getNumerator()
											+ "}} over {alignc{"
											+ ((c.getDenominator() != 1) ? ("" + c
													.getDenominator() + " ")
													: "") + 'x' + "}}}";
								}
							} else {
								tStr += " - " + c.toOOMath();
								if (var()) {
									tStr += " " + varName();
								}
							}

						}
					}
					break;
				case BRACE_IF_NEEDED:
					// Under BRACE_IF_NEEDED op is printed except for a leading plus, followed by
					// the coefficient, which is wrapped in parentheses when negative.
					if (!first || (op == '-')) {
						tStr += " " + op;
					}

					// Vorzeichen
					boolean b = (((op == '-') && (c.doubleValue() < 0)) || (c
							.doubleValue() < 0));

					if (b) {
						tStr += " left(";
						if (0 < c.doubleValue()) {
							tStr += " +";
						}
					}

					if (c.doubleValue() == 1) {
						if (denumVar) {
							if (var()) {
								tStr += " 1";
							} else {
								tStr += " {{alignc{1}} over {alignc{ " + 'x'
										+ " }}}";
							}
						} else if (var()) {
							tStr += " " + varName();
						} else {
							tStr += " 1";
						}
					} else if (c.doubleValue() == -1) {
						if (denumVar) {
							if (var()) {
								tStr += " -1";
							} else {
								tStr += " - {{alignc{1}} over {alignc{ " + 'x'
										+ " }}}";
							}
						} else if (var()) {
							tStr += " -" + varName();
						} else {
							tStr += " -1";
						}
					} else {
						if (denumVar) {
							if (var()) {
								tStr += " " + c.toOOMath();
							} else {
								// The sign goes in front of the fraction and the absolute
								// numerator on top, so c = -3/4 gives minus 3 over 4 x.
								tStr += (c.doubleValue() < 0 ? " -" : "")
										+ " {{alignc{" + Math.abs(c.getNumerator())
										+ "}} over {alignc{"
										+ ((c.getDenominator() != 1) ? ("" + c
												.getDenominator() + " ") : "")
										+ 'x' + "}}}";
							}
						} else {
							tStr += " " + c.toOOMath();
							if (var()) {
								tStr += " " + varName();
							}
						}
					}

					if (b) {
						tStr += " right)";
					}
					break;
				default:
					// BRACE_ALWAYS parenthesises every sub term and writes an explicit plus inside
					// for positive coefficients, so op '+' with c = 2 on a later sub term opens
					// with ' + left( +'.
					if (!first || (op == '-')) {
						tStr += " " + op;
					}

					tStr += " left(";

					if (0 < c.doubleValue()) {
						tStr += " +";
					}

					if (c.doubleValue() == 1) {
						if (denumVar) {
							if (var()) {
								tStr += " 1";
							} else {
								tStr += " {{alignc{1}} over {alignc{ " + 'x'
										+ " }}}";
							}
						} else if (var()) {
							tStr += " " + varName();
						} else {
							tStr += " 1";
						}
					} else if (c.doubleValue() == -1) {
						if (denumVar) {
							if (var()) {
								tStr += " -1";
							} else {
								tStr += " - {{alignc{1}} over {alignc{x}}}";
							}
						} else if (var()) {
							tStr += " -" + varName();
						} else {
							tStr += " -1";
						}
					} else {
						if (denumVar) {
							if (var()) {
								tStr += " " + c.toOOMath();
							} else {
								tStr += " {{alignc{" + c.getNumerator()
										+ "}} over {alignc{"
										+ ((c.getDenominator() != 1) ? ("" + c
												.getDenominator() + " ") : "")
										+ 'x' + "}}}";
							}
						} else {
							tStr += " " + c.toOOMath();
							if (var()) {
								tStr += " " + varName();
							}
						}
					}

					tStr += " right)";
					break;
				}
			}

			return tStr;
		}

		/**
		 * Returns the string for this SubTerm.
		 * 
		 * @param first
		 *            Boolean if this subTerm is the first of an equation.
		 * @return The string for this SubTerm.
		 */
		public String toString(boolean first) {
			// Plain-text form with the same sign folding as BRACE_NEVER and the leading plus
			// suppressed on the first sub term; op '-' with c = -3/4 on a later sub term yields
			// '+' followed by the positive coefficient.
			String tStr = "";

			if (op == '+') {
				if (c.doubleValue() == 1) {
					if (var()) {
						tStr += " " + varName();
						tStr = tStr.trim().length() > 0 ? tStr : " 1";
						tStr = (first ? "" : "+") + tStr;
					} else {
						tStr += (first ? " " : " + ") + "1";
					}
				} else if (c.doubleValue() == -1) {
					if (var()) {
						tStr += " " + varName();
						tStr = tStr.trim().length() > 0 ? tStr : " 1";
						tStr = "-" + tStr;
					} else {
						tStr += "-1 ";
					}
				} else if (c.doubleValue() < 0) {
					tStr += c.toString();
					if (var()) {
						tStr += " " + varName();
					}
				} else {
					tStr += (first ? "" : "+") + c.toString() + "";
					if (var()) {
						tStr += " " + varName();
					}
				}
			} else {
				if (c.doubleValue() == 1) {
					if (var()) {
						tStr += " " + varName();
						tStr = tStr.trim().length() > 0 ? tStr : " 1";
						tStr = "-" + tStr;
					} else {
						tStr += "-1";
					}
				} else if (c.doubleValue() == -1) {
					if (var()) {
						tStr += " " + varName();
						tStr = tStr.trim().length() > 0 ? tStr : " 1";
						tStr = (first ? "" : "+") + tStr;
					} else {
						tStr += (first ? "" : "+") + "1";
					}
				} else if (c.doubleValue() < 0) {
					tStr += (first ? "" : "+") + c.arithmetic('*', -1L).toString();
					if (var()) {
						tStr += " " + varName();
					}
				} else {
					tStr += "-" + c.toString();
					if (var()) {
						tStr += " " + varName();
					}
				}
			}

			return tStr;
		}
	}
}
