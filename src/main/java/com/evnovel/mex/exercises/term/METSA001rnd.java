/*
 * Builds random practice terms made of signed coefficient-and-variable subterms and renders the
 * exercise and a step-by-step solution as formula markup strings. sinit reads the exercise texts
 * and step captions from parameters, and srestart sets the bracket mode and the shown exercise
 * text. genF1 fills the shared subTerms, vars and result, which genExerciseOO and genSolutionOO
 * then read. The rv flag decides whether variables get random values that are substituted and
 * summed to a single number.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.types.TFraction;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class METSA001rnd extends METSBase {
	
	String exercise1;
	String exercise2;
	
	/**
	 * Bracket mode passed to toOOMath and containsBraces: 0 for NEVER, 1 for IF_NEEDED, 2
	 * otherwise; set in srestart.
	 */
	int brace;

	/**
	 * Default step captions for the solution; sinit replaces each with its TEMPLATE01 to
	 * TEMPLATE05 parameter when present.
	 */
	String strTemplate01 = "Klammern aufl\u00F6sen"; // Klammern auflösen
	String strTemplate02 = "zusammenfassen"; // zusammenfassen
	String strTemplate03 = "einsetzen"; // einsetzen
	String strTemplate04 = "multiplizieren"; // multiplizieren
	String strTemplate05 = "addieren/subtrahieren"; // addieren/subtrahieren
	
	private static final long serialVersionUID = 1L;

	public METSA001rnd(ParameterPool pp) {
		super(pp);
	}
	
	@Override
	public void sinit() {
		String val;
		
		// Missing exercise parameters become empty strings, so srestart always has a non-null text
		// to show.
		val = getParameter("EXERCISE_01");
		if (val != null) {
			exercise1 = val;
		} else {
			exercise1 = "";
		}
		val = getParameter("EXERCISE_02");
		if (val != null) {
			exercise2 = val;
		} else {
			exercise2 = "";
		}
		val = getParameter("TEMPLATE01");
		if (val != null) {
			strTemplate01 = val;
		}
		val = getParameter("TEMPLATE02");
		if (val != null) {
			strTemplate02 = val;
		}
		val = getParameter("TEMPLATE03");
		if (val != null) {
			strTemplate03 = val;
		}
		val = getParameter("TEMPLATE04");
		if (val != null) {
			strTemplate04 = val;
		}
		val = getParameter("TEMPLATE05");
		if (val != null) {
			strTemplate05 = val;
		}
	}
	
	@Override
	public void srestart() {
		String val;
		
		// Any value other than NEVER or IF_NEEDED, and an absent parameter, gives mode 2.
		val = getParameter("BRACES");
		if (val != null) {
			if (val.equals("NEVER")) { brace = 0; } // never
			else if (val.equals("IF_NEEDED")) { brace = 1; } // if needed
			else { brace = 2; } // always
		} else {
			brace = 2; // always
		}

		// With values substituted (rv) the second exercise text is shown, otherwise the first.
		if (rv) {
			edtExercise.setText(exercise2);
		} else {
			edtExercise.setText(exercise1);
		}
	}
	
	@Override
	String genSolutionOO() {
		// with braces
		String term = "";
		
		// term
		term += "matrix{ {} # alignl{";
		// The first row uses the configured bracket mode; a blank rendering is replaced by "0", as
		// in every later row.
		String tterm = "";
		for (int i = 0; i < subTerms.size(); i++) {
			tterm += ((SubTerm)subTerms.elementAt(i)).toOOMath(i==0,brace);
		}
		if (tterm.trim().length() == 0) {
			tterm = "0";
		}
		term += tterm;
		term += " } # ";
		
		// Klammern auflösen
		boolean hasBraces = false;
		// Stops at the first subterm that would be drawn with brackets; only then is the bracket
		// step added, re-rendered with mode 0.
		for (int i = 0; i < subTerms.size() && !hasBraces; i++) {
			hasBraces = hasBraces || ((SubTerm)subTerms.elementAt(i)).containsBraces(brace);
		}
		if (hasBraces) {
			term += "alignl{ left lline ~ \"";
			term += strTemplate01; // Klammern auflösen
			term += "\" right none } ## {}={} # alignl{";
			tterm = "";
			for (int i = 0; i < subTerms.size(); i++) {
				tterm += ((SubTerm)subTerms.elementAt(i)).toOOMath(i==0, 0);
			}
			if (tterm.trim().length() == 0) {
				tterm = "0";
			}
			term += tterm;
			term += " } # ";
		}
		// zusammenfassen
		Vector subTermsZF = new Vector();
		boolean combined = false;
		{
			// Like terms are merged: the first subterm with a given vars() key sums the signed
			// coefficients of all later ones with the same key, and usedVars skips those later
			// ones. Example: +3x, -2y, -5x gives x: 3 + (-5) = -2 and y: -2, so two '+' subterms
			// with negative coefficients.
			Hashtable usedVars = new Hashtable();
			for (int i = 0; i < subTerms.size(); i++) {
				SubTerm st = (SubTerm)subTerms.elementAt(i);
				if (usedVars.get(st.vars()) == null) {
					usedVars.put(st.vars(), "");
					TFraction c = st.getCoefficient();
					if (st.getOp() == '-') {
						c = c.arithmetic('*', -1L);
					}
					for (int j = i + 1; j < subTerms.size(); j++) {
						SubTerm stt = (SubTerm)subTerms.elementAt(j);
						if (stt.vars().equals(st.vars())) {
							TFraction ct = stt.getCoefficient();
							if (stt.getOp() == '-') {
								ct = ct.arithmetic('*', -1L);
							}
							c = c.arithmetic('+', ct);
							combined = true;
						}
					}
					subTermsZF.add(new SubTerm('+', c, st.varList()));
				}
			}
			if (combined) {
				term += "alignl{ left lline ~ \"";
				term += strTemplate02; // zusammenfassen
				term += "\" right none } ## {}={} # alignl{";
				tterm = "";
				for (int i = 0; i < subTermsZF.size(); i++) {
					tterm += ((SubTerm)subTermsZF.elementAt(i)).toOOMath(i==0, 0);
				}
				if (tterm.trim().length() == 0) {
					tterm = "0";
				}
				term += tterm;
				term += " } # ";
			} else {
				// When nothing was merged the step is not shown and the later steps keep the
				// original subterms and their signs.
				subTermsZF = subTerms;
			}
		}

		// variable einsetzen
		if (rv && vars.size() > 0) {
			term += "alignl{ left lline ~ \"";
			term += strTemplate03; // einsetzen
			term += ":\" right none} ## {} # {} # alignl{left lline ~";
			
			// Vars mit Werten anzeigen
			String[] vs = new String[vars.size()];
			// Names are sorted so the assignment list does not depend on Hashtable order.
			Enumeration keys = vars.keys();
			int i = 0;
			while (keys.hasMoreElements()) {
				vs[i++] = (String)keys.nextElement();
			}
			Arrays.sort(vs);
			for (i = 0; i < vs.length; i++) {
				if (i > 0) {
					// Three assignments per row: for a, b, c, d the first row holds a; b; c and d
					// starts a new row.
					if (i % 3 == 0) { // new row
						term += " right none } ## {} # {} # alignl{ left lline ~";
					} else {
						term += " \";\"`";
					}
				}
				term += " " + vs[i] + " `=` " + ((TFraction)vars.get(vs[i])).toOOMath();
			}
			term += " right none } ## {}={} # alignl{";
			
			// Einsetzen
			tterm = "";
			for (i = 0; i < subTermsZF.size(); i++) {
				SubTerm st = (SubTerm)subTermsZF.elementAt(i);
				// Constant subterms (var() false) get a null value.
				TFraction val = st.var() ? (TFraction)vars.get(st.vars()) : null;
				// The third argument is false for the substitution row here and true for the
				// multiplication row below.
				tterm += st.toOOMath(i == 0, val, false);
			}
			if (tterm.trim().length() == 0) {
				tterm = "0";
			}
			term += tterm;
			term += " } # alignl{ left lline ~ \"";

			// multiplizieren
			term += strTemplate04; // multiplizieren
			term += "\" right none } ## {}={} # alignl{";
			tterm = "";
			for (i = 0; i < subTermsZF.size(); i++) {
				SubTerm st = (SubTerm)subTermsZF.elementAt(i);
				TFraction val = st.var() ? (TFraction)vars.get(st.vars()) : null;
				tterm += st.toOOMath(i == 0, val, true);
			}
			if (tterm.trim().length() == 0) {
				tterm = "0";
			}
			term += tterm;
			term += " } # ";

			// addieren/subtrahieren
			if (1 < subTermsZF.size()) {
				// The final sum adds eval of every subterm and is shown only when there is more
				// than one subterm.
				TFraction r = new TFraction(0L, fraqOrDec, precision);
				
				term += "alignl{left lline ~ \"";
				term += strTemplate05; // addieren/subtrahieren
				term += "\" right none} ## {}={} # alignl{";
				for (i = 0; i < subTermsZF.size(); i++) {
					SubTerm st = (SubTerm)subTermsZF.elementAt(i);
					TFraction val = st.var() ? (TFraction)vars.get(st.vars()) : null;
					r = r.arithmetic('+', st.eval(val));
				}

				term += r.toOOMath();
				term += " } # ";
			}
		} else {
			// With rv but no variable drawn, the substitution rows are skipped and only the sum
			// row is added for two or more subterms.
			if (rv && vars.size() == 0 && 1 < subTermsZF.size()) {
				// addieren/subtrahieren
				term += " {} ## {}={} # alignl{ ";
				
				TFraction r = new TFraction(0L, fraqOrDec, precision);

				for (int i = 0; i < subTermsZF.size(); i++) {
					SubTerm st = (SubTerm)subTermsZF.elementAt(i);
					TFraction val = st.var() ? (TFraction)vars.get(st.vars()) : null;
					r = r.arithmetic('+', st.eval(val));
				}

				term += r.toOOMath();
				term += " } # ";
			}
		}
		
		term += " {} }";
		
		return term;
	}
	
	@Override
	void genF1() {
		subTerms.setSize(0);
		vars.clear();

		// subterms
		int noft = (int)(numOfSubTerms.getB1() + Math.round(Math.random() * numOfSubTerms.getRange()));
		
		for (int i = 0; i < noft; i++) {
			char op = Math.random() < 0.5 ? '+' : '-';
			TFraction c = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(), fraqOrDec, precision);
			// The index is capped at min(length - 1, noft / 2), so five subterms use at most the
			// first three names; '#' among them marks a constant.
			char v = varnames.charAt((int)Math.round(Math.random() * Math.min(varnames.length() - 1, noft / 2))); // not too much different variables 
			if (rv && v != '#') {
				// Each variable gets its random value once, on first appearance, and keeps it for
				// later subterms.
				if (vars.get("" + v) == null) {
					vars.put("" + v, TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(), fraqOrDec, precision));
				}
			}
			// A zero coefficient is replaced by 1.
			if (c.doubleValue() == 0) {
				c = new TFraction(1L, fraqOrDec, precision); // zero not allowed
			}
			subTerms.add(new SubTerm(op, c, v));
		}
		
		// result
		result.setSize(0);
		// The same like-term merging as in the solution, stored in result.
		Hashtable usedVars = new Hashtable();
		for (int i = 0; i < subTerms.size(); i++) {
			SubTerm st = (SubTerm)subTerms.elementAt(i);
			if (usedVars.get(st.vars()) == null) {
				usedVars.put(st.vars(), "");
				TFraction c = st.getCoefficient();
				if (st.getOp() == '-') {
					c = c.arithmetic('*', -1L);
				}
				for (int j = i + 1; j < subTerms.size(); j++) {
					SubTerm stt = (SubTerm)subTerms.elementAt(j);
					if (stt.vars().equals(st.vars())) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == '-') {
							ct = ct.arithmetic('*', -1L);
						}
						c = c.arithmetic('+', ct);
					}
				}
				result.add(new SubTerm('+', c, st.varList()));
			}
		}
		// With rv the merged terms collapse to one constant: variables are evaluated with their
		// values, constants with 1, and the sum becomes a single '#' subterm.
		if (rv) {
			TFraction c = new TFraction(0L, fraqOrDec, precision);
			for (int i = 0; i < result.size(); i++) {
				SubTerm st = (SubTerm)result.elementAt(i);
				if (st.var()) {
					c = c.arithmetic('+', st.eval((TFraction)vars.get(st.vars())));
				} else {
					c = c.arithmetic('+', st.eval(new TFraction(1L, fraqOrDec, precision)));
				}
			}
			result.setSize(0);
			result.add(new SubTerm('+', c, '#'));
		}
	}
	
	@Override
	String genExerciseOO() {
		String term = "alignl{";
		// Unlike the solution, all assignments go on one line separated by semicolons above the
		// term.
		if (rv && vars.size() > 0) {
			String[] vs = new String[vars.size()];
			Enumeration keys = vars.keys();
			int i = 0;
			while (keys.hasMoreElements()) {
				vs[i++] = (String)keys.nextElement();
			}
			Arrays.sort(vs);
			for (i = 0; i < vs.length; i++) {
				if (i > 0) { // not alligned
					term += " \";\"`";
				}
				term += " " + vs[i] + " `=` " + ((TFraction)vars.get(vs[i])).toOOMath();
			}
			term += " } newline alignl{";
		}
		for (int i = 0; i < subTerms.size(); i++) {
			term += ((SubTerm)subTerms.elementAt(i)).toOOMath(i==0,brace);
		}
		term += "}";

		return term;
	}
}
