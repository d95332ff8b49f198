/*
 * Generates random linear terms made of signed coefficient–variable summands, shows them as
 * OpenOffice math for the learner to simplify, checks the typed answer and can render a
 * step-by-step solution. init reads the label texts and creates the empty data structures, then
 * restart reads the numeric and layout settings and calls actionPerformedNew, which runs genF1 to
 * fill subTerms, vars and result before genExerciseOO renders subTerms. actionPerformedCheck turns
 * the typed text into SubTerm objects with parse and matches them against result, while
 * actionPerformedSolve renders genSolutionOO, which repeats the collection of like terms from
 * subTerms. The Swing fields used by restart and the actions are assigned only in the
 * get...Components methods, so those must have run before restart.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Exercise module on top of BaseModule; all per-exercise state lives in the fields below and genF1
 * rebuilds it for each new exercise.
 */
public class METSA001rnd_OK extends BaseModule {
	/**
	 * Modes for bracketing summands in the displayed term: NEVER folds the operator into the
	 * coefficient's sign, IF_NEEDED brackets only negative coefficients, ALWAYS brackets every
	 * summand; restart reads the mode from BRACES.
	 */
	static final int BRACE_NEVER     = 0;
	static final int BRACE_IF_NEEDED = 1;
	static final int BRACE_ALWAYS    = 2;

	/**
	 * HTML task texts; restart shows exercise2 when variable values are drawn and exercise1
	 * otherwise.
	 */
	String         exercise1;
	String         exercise2;
	JEditorPane    edtExercise;
	MDisplay       mdTerm;
	MDisplay       mdSolution;
	JTextField     tfTerm;

	// strings
	String strCheck        =   "Prüfen";
	String strSolve        =   "Lösung";
	String strNew          =   "Neue Aufgabe";
	String strCnt          =   "Aufgabe";
	String strMsg1         =   "Richtig!";
	String strMsg2         =   "Nicht vollständig berechnet oder falsch!";
	String strMsg3         =   "Das ist die Lösung!";
	/**
	 * Step labels shown beside the transformation rows of genSolutionOO; the first four can be
	 * replaced through TEMPLATE01 to TEMPLATE04.
	 */
	String strTemplate01   =   "Klammern auflösen";
	String strTemplate02   =   "zusammenfassen";
	String strTemplate03   =   "einsetzen";
	String strTemplate04   =   "multiplizieren";
	String strTemplate05   =   "addieren/subtrahieren";

	// parameters
	Range   cRange;
	/**
	 * Largest denominator passed to TFraction.random when drawing coefficients and variable
	 * values; 4 when MAX_DENOMINATOR is missing or not an integer.
	 */
	int     maxDenominator;
	/**
	 * Bounds for how many summands genF1 draws per exercise.
	 */
	Range   numOfSubTerms;
	/**
	 * Candidate variable letters, lower-cased; genF1 picks them by index counting from the start
	 * of the string.
	 */
	String  varnames;
	int     brace;
	/**
	 * Set only when REPLACE_VARS equals "YES"; then genF1 draws a value for every variable and the
	 * expected answer becomes one number instead of a simplified term.
	 */
	boolean rv;

	// data
	Vector      subTerms;
	/**
	 * Maps a variable name, as a one-character string, to its drawn TFraction value; stays empty
	 * unless rv is set.
	 */
	Hashtable   vars;
	/**
	 * Expected answer: one OP_ADD summand per distinct letter carrying the collected signed
	 * coefficient, or a single NO_VAR constant when rv is set.
	 */
	Vector      result;
	/**
	 * Scratch table reused by actionPerformedCheck and cleared at the start of every check.
	 */
	Hashtable	rTable;

	// misc
	boolean		fraqOrDec;
	/**
	 * -1 when PRECISION is missing or not an integer.
	 */
	int			precision;


	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ------------------------------------------------------------------------
	 * Constructor
	 * ------------------------------------------------------------------------
	 */
	public METSA001rnd_OK(ParameterPool parameters) {
		super(parameters);
		// init ends by calling restart, which draws the first exercise, so the module shows a task
		// once the constructor returns.
		init();
	}

	/**
	 * ------------------------------------------------------------------------
	 * init()
	 * ------------------------------------------------------------------------
	 */
	public void init() {
		// get parameters
		// exercise 1 as html
		String val = getParameter("EXERCISE_01");
		// Missing task texts become empty strings so that setText in restart never receives null.
		if (val != null) {
			this.exercise1 = val;
		} else {
			this.exercise1 = "";
		}
		// exercise 2 (used if variables are replaced) as html
		val = getParameter("EXERCISE_02");
		if (val != null) {
			this.exercise2 = val;
		} else {
			this.exercise2 = "";
		}
		// check button
		val = getParameter("BUTTON_CHECK");
		if (val != null) {
			this.strCheck = val;
		}
		// solve button
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			this.strSolve = val;
		}
		// new button
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			this.strNew = getParameter("BUTTON_NEW");
		}
		// counter for exercises
		val = getParameter("COUNTER");
		if (val != null) {
			this.strCnt = val;
		}
		// msg richtig
		val = getParameter("MESSAGE01");
		if (val != null) {
			this.strMsg1 = getParameter("MESSAGE01");
		}
		// msg nicht richtig
		val = getParameter("MESSAGE02");
		if (val != null) {
			this.strMsg2 = val;
		}
		// msg das ist die lösung
		val = getParameter("MESSAGE03");
		if (val != null) {
			this.strMsg3 = val;
		}
		// Hinweis klammern
		val = getParameter("TEMPLATE01");
		if (val != null) {
			this.strTemplate01 = val;
		}
		// Hinweis zusammenfassen
		val = getParameter("TEMPLATE02");
		if (val != null) {
			this.strTemplate02 = val;
		}
		// Hinweis einsetzten
		val = getParameter("TEMPLATE03");
		if (val != null) {
			this.strTemplate03 = val;
		}
		// Hinweis multiplizieren
		val = getParameter("TEMPLATE04");
		if (val != null) {
			this.strTemplate04 = val;
		}

		// Created once here and afterwards only emptied (genF1 resets subTerms, vars and result,
		// actionPerformedCheck clears rTable), so the same instances live as long as the module.
		this.subTerms  = new Vector();
		this.vars      = new Hashtable();
		this.result    = new Vector();
		this.rTable    = new Hashtable();

		// The GUI must exist before restart, because restart writes to edtExercise and
		// actionPerformedNew writes to mdTerm, mdSolution and tfTerm.
		initGUI(this.strCheck, this.strSolve, this.strNew, this.strCnt );
		restart();
	}

	@Override
	public void restart() {
		super.restart();
		String val;

		// get parameters
		// C_RANGE
		this.cRange = new Range(-5,5);
		val = getParameter("C_RANGE");
		if (val != null) {
			String str = val;
			// indexOf must be above 0, so a value starting with ';' also falls back; "-3;7" gives
			// Range(-3,7) because the minus belongs to the first part.
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					this.cRange = new Range(b1,b2);
				} catch (NumberFormatException x) {
					this.cRange = new Range(-5,5);
				}
			} else {
				this.cRange = new Range(-5,5);
			}
		} else {
			this.cRange = new Range(-5,5);
		}

		// MAX_DENOMINATOR
		val = getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				this.maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException x) {
				this.maxDenominator = 4;
			}
		} else {
			this.maxDenominator = 4;
		}

		// NUM_OF_TERMS
		this.numOfSubTerms = new Range(1,1);
		// Same "a;b" form as C_RANGE, e.g. "2;4" gives Range(2,4); every missing or malformed
		// value gives Range(2,2).
		val = getParameter("NUM_OF_TERMS");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					this.numOfSubTerms = new Range(b1,b2);
				} catch (NumberFormatException x) {
					this.numOfSubTerms = new Range(2,2);
				}
			} else {
				this.numOfSubTerms = new Range(2,2);
			}
		} else {
			this.numOfSubTerms = new Range(2,2);
		}

		// VAR_NAMES
		val = getParameter("VAR_NAMES");
		if (val != null) {
			// Lower-cased because parse accepts only 'a' to 'z' as variable letters, so upper-case
			// names could never be typed back.
			this.varnames = val.toLowerCase();
		} else {
			this.varnames = "xyz";
		}

		// BRACES
		val = getParameter("BRACES");
		// Any value other than NEVER or IF_NEEDED, including a misspelling, selects BRACE_ALWAYS.
		if (val != null) {
			if (val.equals("NEVER") ) {
				this.brace = BRACE_NEVER;
			} else if (val.equals("IF_NEEDED") ) {
				this.brace = BRACE_IF_NEEDED;
			} else {
				this.brace = BRACE_ALWAYS;
			}
		} else {
			this.brace = BRACE_ALWAYS;
		}

		// REPLACE_VARS
		val = getParameter("REPLACE_VARS");
		if (val != null) {
			// Only the exact text "YES" switches this on; "yes" or "true" leave it off.
			this.rv = val.equals("YES");
		} else {
			this.rv = false;
		}

		// display numbers as decimals or as fractions
		val = getParameter("DISPLAY_FP");
		if (val != null) {
			this.fraqOrDec = val.equals("YES");
		} else {
			this.fraqOrDec = false;
		}
		// set/get precision
		val = getParameter("PRECISION");
		if (val != null) {
			try {
				this.precision = Integer.parseInt(val);
			} catch (NumberFormatException x) {
				this.precision = -1;
			}
		} else {
			this.precision = -1;
		}

		// exercise
		if (rv) {
			edtExercise.setText(exercise2);
		} else {
			edtExercise.setText(exercise1);
		}

		// first term:
		actionPerformedNew();
	}

	/*
	 * 'genSolutionPlain()
	 * ***********************************************************************
	 * generates the solution as plain text (not implemented)
	 * ***********************************************************************
	 */
	String genSolutionPlain() {
		String str = "not implemented jet";
		return str;
	}

	/*
	 * 'genSolutionHTML()
	 * ***********************************************************************
	 * generates the solution as HTML (not implemented)
	 * ***********************************************************************
	 */
	String genSolutionHTML() {
		String str = "not implemented jet";
		return str;
	}

	/*
	 * 'genSolutionOO()
	 * ***********************************************************************
	 * returns the solution in OpenOffice - math
	 * ***********************************************************************
	 */
	String genSolutionOO() {
		//
		String term = "";
		// Builds one OpenOffice matrix whose rows are the derivation steps; each later row holds a
		// step label inside left lline … right none, and after "## {}={} #" the transformed term,
		// so the '=' signs line up in one column.
		term = term + "matrix{ {} # alignl{";
		String tterm = "";
		// display original term
		for (int i = 0;i < subTerms.size();i++)
			tterm = tterm + ((SubTerm)subTerms.elementAt(i)).toOOMath(i == 0, brace);
		// When every summand renders as empty, "0" is shown so the row is not blank.
		if (tterm.trim().length() == 0)
			tterm = "0";
		term = term + tterm + " } # ";

		// check/display removed braces
		boolean cb = false;
		// Stops at the first summand that would be bracketed; with BRACE_NEVER the row is never
		// added, with BRACE_ALWAYS any non-empty exercise adds it, with IF_NEEDED only a negative
		// coefficient does.
		for (int i = 0;i < subTerms.size() && !cb;cb = cb || ((SubTerm)subTerms.elementAt(i)).containsBraces(brace), i++);
		if (cb) {
			// Bracket-removal row: the same summands redrawn with BRACE_NEVER, where each operator
			// is folded into the coefficient's sign.
			term = term + "alignl{ left lline ~ \"" + strTemplate01 + "\" right none } ## {}={} # alignl{";
			tterm = "";
			for (int i = 0;i < subTerms.size();i++)
				tterm = tterm + ((SubTerm)subTerms.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
			if (tterm.trim().length() == 0)
				tterm = "0";
			term = term + tterm + " } # ";
		}


		// collect terms with same variable
		boolean zf = false;
		Vector subTermsZF = new Vector();
		Hashtable usedVars = new Hashtable();
		// Each letter's first summand starts a sum of signed coefficients and every later summand
		// with that letter adds to it, e.g. +2x, -3y, -1x gives 1x and -3y in order of first
		// appearance; zf records whether any merge happened, which decides if the collected row
		// appears.
		for (int i = 0;i < subTerms.size();i++) {
			SubTerm st = (SubTerm)subTerms.elementAt(i);
			// Keyed by the letter as a string; NO_VAR constants are collected under their own key
			// too.
			if (usedVars.get(st.varName() + "") == null) {
				usedVars.put(st.varName() + "", "");
				TFraction c = st.getCoefficient();
				if (st.getOp() == SubTerm.OP_SUB)
					c = c.arithmetic('*', -1L);
				for (int j = i+1; j < subTerms.size();j++) {
					SubTerm stt = (SubTerm)subTerms.elementAt(j);
					// Letters are chars, so == compares their values.
					if (stt.varName() == st.varName()) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == SubTerm.OP_SUB)
							ct = ct.arithmetic('*', -1L);
						c = c.arithmetic('+', ct);
						zf = true;
					}
				}
				// The collected summand always uses OP_ADD with the sign in its coefficient, which
				// is zero when the terms cancel.
				subTermsZF.add(new SubTerm(
						SubTerm.OP_ADD,
						c,
						st.varName()));
			}
		}

		// check/display collected terms
		if (zf) {
			term = term + "alignl{ left lline ~ \"" + strTemplate02 + "\" right none } ## {}={} # alignl{";
			tterm = "";
			for (int i = 0;i < subTermsZF.size();i++)
				tterm = tterm + ((SubTerm)subTermsZF.elementAt(i)).toOOMath(i == 0, BRACE_NEVER);
			if (tterm.trim().length() == 0)
				tterm = "0";
			term = term + tterm + " } # ";
		}
		// use zf-subTerm vector from here. if terms were contracted subTermsZF contains the contracted terms.
		// if no terms were contracted subTermsZF is set to subTerms.
		else {
			// Without merges the original list is used as is, not copied, so later rows still show
			// the original operators.
			subTermsZF = subTerms;
		}



		// check/display inserted numbers
		if (rv && (vars.size() > 0)) {
			int i;
			term = term + "alignl{ left lline ~ \"" + strTemplate03 + ":\" right none} ## {} # {} # alignl{left lline ~";
			// Keys are sorted so the assignments always read alphabetically, whatever order the
			// Hashtable yields.
			String[] vs = new String[vars.size()];
			Enumeration keys = vars.keys();
			for (i = 0;keys.hasMoreElements();)
				vs[i++] = (String)keys.nextElement();
			Arrays.sort(vs);
			for (i = 0;i < vs.length;i++) {
				// After every third assignment a new matrix row opens, otherwise a quoted ';'
				// separates them; four values give three on one row and one on the next.
				if (i > 0)
					if ((i % 3) == 0)
						term = term + " right none } ## {} # {} # alignl{ left lline ~";
					else term = term + " \";\"`";
				term = term + " " + vs[i] + " `=` " + ((TFraction)vars.get(vs[i])).toOOMath();
			}
			term = term + " right none } ## {}={} # alignl{";
			// display term with inserted values
			tterm = "";
			for (i = 0;i < subTermsZF.size();i++) {
				SubTerm st = (SubTerm)subTermsZF.elementAt(i);
				// Constants get null here; toOOMath treats them as having value 1.
				TFraction val = st.var() ? (TFraction)vars.get(st.varName() + "") : null;
				// With eval false each summand shows as coefficient cdot value, a negative value
				// in parentheses.
				tterm = tterm + st.toOOMath(i == 0, val, false);
			}
			if (tterm.trim().length() == 0)
				tterm = "0";
			term = term + tterm + " } # alignl{ left lline ~ \"" +
					strTemplate04 + "\" right none } ## {}={} # alignl{";
			// display multiplication
			tterm = "";
			for (i = 0;i < subTermsZF.size();i++) {
				SubTerm st = (SubTerm)subTermsZF.elementAt(i);
				TFraction val = st.var() ? (TFraction)vars.get(st.varName() + "") : null;
				// With eval true the coefficient is already multiplied by the value, so each
				// summand shows as a single number.
				tterm = tterm + st.toOOMath(i == 0, val, true);
			}
			if (tterm.trim().length() == 0)
				tterm = "0";
			term = term + tterm + " } # ";

			// check/display addition/subtraction
			if (1 < subTermsZF.size()) {
				TFraction r = new TFraction(0L,fraqOrDec,precision);
				term = term + "alignl{left lline ~ \"" + strTemplate05 + "\" right none} ## {}={} # alignl{";
				for (i = 0;i < subTermsZF.size();i++) {
					SubTerm st = (SubTerm)subTermsZF.elementAt(i);
					TFraction val = st.var() ? (TFraction)vars.get(st.varName() + "") : null;
					// eval ignores val for constants, so the null passed for them is never used.
					r = r.arithmetic('+', st.eval(val));
				}
				term = term + r.toOOMath() + " } # ";
			}
		} else if (rv && (vars.size() == 0) && 1 < subTermsZF.size()) {
			term = term + " {} ## {}={} # alignl{ ";
			TFraction r = new TFraction(0L,fraqOrDec,precision);
			for (int i = 0;i < subTermsZF.size();i++) {
				SubTerm st = (SubTerm)subTermsZF.elementAt(i);
				TFraction val = st.var() ? (TFraction)vars.get(st.varName() + "") : null;
				r = r.arithmetic('+', st.eval(val));
			}
			term = term + r.toOOMath() + " } # ";
		}

		term = term + " {} }";
		return term;
	}

	//---generate random term exercise--------------------------------------------------------------
	void genF1() {
		int   noft;
		char  op, v;
		//
		subTerms.setSize(0);
		vars.clear();
		// Summand count is getB1() plus a rounded random multiple of getRange(); with getB1()=2,
		// getRange()=2 and a draw of 0.3, round(0.6)=1 gives 3 summands.
		noft = (int)(numOfSubTerms.getB1() + Math.round(Math.random() * numOfSubTerms.getRange()));
		for (int i = 0;i < noft;i++) {
			//
			op = (Math.random() < 0.5) ? SubTerm.OP_ADD : SubTerm.OP_SUB;
			TFraction c = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(),fraqOrDec,precision);
			// The index is capped at min(length-1, noft/2), so few summands draw from few letters
			// and like terms are likely; with noft=3 and "xyz" the cap is 1, so only x or y
			// appear, and with noft=1 only the first letter.
			v = varnames.charAt((int)Math.round(Math.random() *
					Math.min(varnames.length() - 1,noft/2)));
			// Each letter gets a value on its first appearance only, so repeated letters share it;
			// NO_VAR never gets one.
			if (rv && v != '#' && vars.get(v + "") == null)
				vars.put(v + "",
						TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(),fraqOrDec,precision));
			// A zero coefficient becomes 1 because zero summands render as nothing and would
			// vanish from the exercise.
			if (c.doubleValue() == 0)
				c = new TFraction(1L,fraqOrDec,precision);
			subTerms.add(new SubTerm(op, c, v));
		}

		// make Term
		result.setSize(0);
		Hashtable usedVars = new Hashtable();
		for (int i = 0;i < subTerms.size();i++) {
			SubTerm st = (SubTerm)subTerms.elementAt(i);
			// check if var already used
			if (usedVars.get(st.varName() + "") == null) {
				// put var into used table
				usedVars.put(st.varName() + "","");
				TFraction c = st.getCoefficient();
				// c negative?
				if (st.getOp() == SubTerm.OP_SUB)
					c = c.arithmetic('*', -1L);
				// collect terms
				for (int j = i+1; j < subTerms.size();j++) {
					SubTerm stt = (SubTerm)subTerms.elementAt(j);
					if (stt.varName() == st.varName()) {
						TFraction ct = stt.getCoefficient();
						if (stt.getOp() == SubTerm.OP_SUB)
							ct = ct.arithmetic('*', -1L);
						c = c.arithmetic('+', ct);
					}
				}
				result.add(new SubTerm(SubTerm.OP_ADD, c, st.varName()));
			}
		}
		// With values drawn the answer collapses to one number: each collected summand is
		// evaluated with its letter's value, constants with 1, and the sum is stored under NO_VAR;
		// e.g. x=2, y=-1 with 1x and -3y gives 2+3=5.
		if (rv) {
			TFraction c = new TFraction(0L,fraqOrDec,precision);
			for (int i = 0;i < result.size();i++) {
				SubTerm st = (SubTerm)result.elementAt(i);
				if (st.var()) {
					c = c.arithmetic('+', st.eval((TFraction)vars.get(st.varName() + "")));
				} else {
					c = c.arithmetic('+', st.eval(new TFraction(1L,fraqOrDec,precision)));
				}
			}
			result.setSize(0);
			result.add(new SubTerm(SubTerm.OP_ADD, c, SubTerm.NO_VAR));
		}
	}

	//---'actionPerformed-new------------------------------------------------------------------
	@Override
	protected void actionPerformedNew() {
		// genF1 must run first because genExerciseOO reads the freshly filled subTerms and vars.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		// Clears the previous solution and re-enables the input field that actionPerformedSolve
		// disabled.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfTerm.setText("");
		tfTerm.setEnabled(true);
	}
	//---'actionPerformed-check----------------------------------------------------------------
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg) {
		boolean ok;
		String  uTerm;
		Vector  rt;
		//
		uTerm = tfTerm.getText().trim();
		// parse returns null on a syntax error, which is reported like a wrong answer.
		rt = parse(uTerm);
		if (rt != null) {
			rTable.clear();
			// One entry per expected summand keyed by its letter; keys are unique because result
			// holds each letter once, or only the NO_VAR constant.
			for (int i = 0;i < result.size();i++)
				rTable.put(((SubTerm)result.elementAt(i)).varName() + "", result.elementAt(i));
			//
			ok = true;
			// Each typed summand must hit an unused expected letter with the same double value;
			// matches are removed, so typing a letter twice fails on its second occurrence. Order
			// is free: for expected x and -3y both "x-3y" and "-3y+x" pass.
			for (int i = 0;i < rt.size() && ok;i++) {
				SubTerm st1 = (SubTerm)rt.elementAt(i);
				SubTerm st2 = (SubTerm)rTable.get(st1.varName() + "");
				if (st2 != null) {
					if (st1.getCoefficient().doubleValue() != st2.getCoefficient().doubleValue()) ok = false;
					rTable.remove(st2.varName() + "");
				} else {
					ok = false;
				}
			}
			// Every expected summand must be consumed, so omitting one fails, including one whose
			// collected coefficient is 0, which must be typed as e.g. 0x.
			ok = ok && rTable.size() == 0;
			//
			if (ok)
				msg.append(strMsg1);
			else
				msg.append(strMsg2);
		} else {
			msg.append(strMsg2);
			ok = false;
		}
		return ok;
	}
	//---'actionPerformed-solve----------------------------------------------------------------
	@Override
	protected String actionPerformedSolve() {
		// Shows the derivation, locks the input and writes the expected answer into it as plain
		// text via SubTerm.toString, e.g. "2x-3y".
		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(genSolutionOO());
		tfTerm.setEnabled(false);
		String t = "";
		for (int i = 0;i < result.size();i++)
			t = t + ((SubTerm)result.elementAt(i)).toString(i == 0);
		tfTerm.setText(t);
		return strMsg3;
	}
	//---'parse-string-------------------------------------------------------------------------
	Vector parse(String term) {
		int     ptr;
		char    chr;
		boolean first;
		int     state;
		int     fac;
		String  num;
		String  denum;
		Vector  userTerm;
		//
		userTerm = new Vector();
		// first lets the opening summand omit its sign; every later summand needs '+' or '-'.
		first = true;
		state = 0;
		ptr = 0;
		fac = 1;
		num = "";
		denum = "";
		while (ptr < term.length()) {
			// Spaces are skipped everywhere, even inside numbers, so "1 2x" reads as 12x, and they
			// don't clear first.
			chr = term.charAt(ptr++);
			//
			if (chr == ' ') continue;
			//
			switch (state) {
				case 0:
				{
					// expect sign
					switch (chr) {
						case '+':
							fac = 1;
							state = 1;
							break;
						case '-':
							fac = -1;
							state = 1;
							break;
						default:
							if (first) {
								fac = 1;
								// The character is pushed back and re-read in state 1 as the start
								// of the first number or letter.
								ptr--;
								state = 1;
							} else {
								ptr = term.length();
								userTerm = null;
								state = -1;
							}
							break;
					}
					num = "";
					denum = "";
					break;
				}
				case 1:
				{
					// expect number or f0 or var
					if (chr == '0')
						state = 5;
					else
					if ('1' <= chr && chr <= '9') {
						// Only 1 to 9 start a numerator, so a coefficient never has leading zeros;
						// '0' goes to state 5 instead.
						num = chr + "";
						state = 2;
					} else
					if ('a' <= chr && chr <= 'z') {
						// A bare letter means coefficient ±1, e.g. "-x" gives -1x.
						userTerm.add(new SubTerm(SubTerm.OP_ADD,new TFraction(fac, fraqOrDec, precision),chr));
						state = 0;
					} else {
						ptr = term.length();
						userTerm = null;
						state = -1;
					}
					break;
				}
				case 2:
				{
					// 0-9,/,a-z
					if ('0' <= chr && chr <= '9') {
						num = num + chr + "";
					} else
					if ('a' <= chr && chr <= 'z') {
						// Digits directly followed by a letter form a coefficient–variable
						// summand, e.g. "12x".
						userTerm.add(new SubTerm(SubTerm.OP_ADD,new TFraction(fac * Integer.parseInt(num), fraqOrDec, precision),chr));
						state = 0;
					} else
					if (chr == '/') {
						state = 3;
					} else {
						// Any other character ends a constant and is pushed back so state 0 reads
						// it as the next sign; "5+x" yields 5 and 1x.
						userTerm.add(new SubTerm(SubTerm.OP_ADD,new TFraction(fac * Integer.parseInt(num), fraqOrDec, precision),SubTerm.NO_VAR));
						ptr--;
						state = 0;
					}
					break;
				}
				case 3:
				{
					// expect 1-9
					if ('1' <= chr && chr <= '9') {
						// The denominator must start with 1 to 9, so "3/0x" is rejected instead of
						// building a zero denominator.
						denum = chr + "";
						state = 4;
					} else {
						ptr = term.length();
						userTerm = null;
						state = -1;
					}
					break;
				}
				case 4:
				{
					// 0-9,a-z
					if ('0' <= chr && chr <= '9')
						denum = denum + chr + "";
					else
					if ('a' <= chr && chr <= 'z') {
						// "3/4x-2" yields 3/4 x here, then -2 as a constant once the input ends in
						// state 2.
						userTerm.add(new SubTerm(SubTerm.OP_ADD,new TFraction(fac * Integer.parseInt(num), Integer.parseInt(denum), fraqOrDec, precision),chr));
						state = 0;
					} else {
						userTerm.add(new SubTerm(SubTerm.OP_ADD,
								new TFraction(fac * Integer.parseInt(num), Integer.parseInt(denum), fraqOrDec, precision),
								SubTerm.NO_VAR));
						ptr--;
						state = 0;
					}
					break;
				}
				case 5:
				{
					// expect var
					if ('a' <= chr && chr <= 'z') {
						// A leading 0 gives a zero coefficient, e.g. "0x", which is how a summand
						// whose terms cancel is matched.
						userTerm.add(new SubTerm(SubTerm.OP_ADD,new TFraction(0L, fraqOrDec, precision),chr));
					} else {
						userTerm.add(new SubTerm(SubTerm.OP_ADD,new TFraction(0L, fraqOrDec, precision),chr));
						ptr--;
					}
					state = 0;
					break;
				}
			}
			//
			first = false;
		}

		// At the end an unfinished number becomes a constant; a dangling sign, a trailing '/' or a
		// final '0' (states 1, 3, 5) make the input invalid. Empty or all-space input returns an
		// empty list.
		if (state == 2)
			userTerm.add(new SubTerm(SubTerm.OP_ADD,new TFraction(fac * Integer.parseInt(num), fraqOrDec, precision), SubTerm.NO_VAR));
		else
		if (state == 4)
			userTerm.add(new SubTerm(SubTerm.OP_ADD,
					new TFraction(fac * Integer.parseInt(num), Integer.parseInt(denum), fraqOrDec, precision),
					SubTerm.NO_VAR));
		else
		if (state != 0)
			userTerm = null;
		//
		return userTerm;
	}

	/**
	 *  Methods
	 */
	@Override
	protected JComponent[] getDisplayComponents() {
		JComponent[] component;
		setLayoutSettigngs(1, 1, 10);
		// Starts blank without background; actionPerformedSolve gives it a white background when
		// showing the derivation.
		this.mdSolution = new MDisplay();
		this.mdSolution.setBackground(null);

		component = new JComponent[1];
		JScrollPane sp = new JScrollPane(mdSolution);
		component[0] = sp;

		return component;
	}

	@Override
	protected JComponent[] getExerciseComponents() {
		JComponent[] component;
		//
		JScrollPane sp;

		// Read-only HTML pane for the task text; restart later replaces its content with exercise1
		// or exercise2.
		this.edtExercise = new JEditorPane("text/html","");
		this.edtExercise.setEditable(false);
		edtExercise.setText(exercise1);
		this.mdTerm = new MDisplay();
		// Same background as the task pane so the formula looks like part of the text; the scroll
		// pane's border is removed for the same reason.
		this.mdTerm.setBackground(edtExercise.getBackground());

		//
		component = new JComponent[2];
		component[0] = this.edtExercise;

		sp = new JScrollPane(mdTerm);
		sp.setBorder(BorderFactory.createEmptyBorder());
		component[1] = sp;

		return component;
	}

	@Override
	protected JComponent[] getInputComponents() {
		JComponent[]            component;
		GridBagLayout           layout;
		GridBagConstraints      gbc;
		JLabel					lEq;

		//
		component = new JComponent[1];
		layout = new GridBagLayout();
		gbc = new GridBagConstraints();

		JPanel term = new JPanel();
		term.setLayout(layout);

		// Row of a bold right-aligned "= " label and a 24-column text field; equal weightx with
		// EAST and WEST anchors lets the two meet in the middle of the panel.
		lEq = new JLabel("= ", JLabel.RIGHT);
		lEq.setFont(lEq.getFont().deriveFont(Font.BOLD));

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		// fill == NONE,HORIZONTAL,VERTICAL,BOTH
		gbc.fill = GridBagConstraints.NONE;
		// weigth ...
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		// anchor
		gbc.anchor = GridBagConstraints.EAST;
		
		// GridBagLayout keeps its own copy of the constraints, so gbc can be changed for the text
		// field afterwards.
		layout.addLayoutComponent(lEq,gbc);
		term.add(lEq);

		this.tfTerm = new JTextField("", 24);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;

		layout.addLayoutComponent(this.tfTerm,gbc);
		term.add(this.tfTerm);

		component[0] = term;

		return component;
	}

	@Override
	public String[] getTransferList() {
		// Both item names come from the resource bundle; getTransferObject compares against the
		// same keys, so they must stay in sync.
		String[] transferList = new String[2];
		transferList[0] = rb.getString("TRANSFER.EXERCISE");
		transferList[1] = rb.getString("TRANSFER.SOLUTION");

		return transferList;
	}

	@Override
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;

		// Exercise: OpenOffice text or an image rendered from a freshly built exercise formula;
		// other formats give a placeholder string or null.
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch(s.getTextFormat()) {
				case TransferSettings.TEXT_FORMAT_PLAIN:
					obj = "not implemented";
					break;
				case TransferSettings.TEXT_FORMAT_HTML:
					obj = "not implemented";
					break;
				case TransferSettings.TEXT_FORMAT_OO:
					obj = genExerciseOO();
					break;
				case TransferSettings.TEXT_FORMAT_IMG:
					obj = this.mdTerm.getRenderedFormula(genExerciseOO(), s);
					break;
				default:
					obj = null;
					break;
			}
		} else
		if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch(s.getTextFormat()) {
				case TransferSettings.TEXT_FORMAT_PLAIN:
					obj = genSolutionPlain();
					break;
				case TransferSettings.TEXT_FORMAT_HTML:
					obj = genSolutionHTML();
					break;
				case TransferSettings.TEXT_FORMAT_OO:
					obj = genSolutionOO();
					break;
				case TransferSettings.TEXT_FORMAT_IMG:
					// Unlike the exercise branch no formula string is passed, while the OpenOffice
					// case recomputes genSolutionOO.
					obj = this.mdSolution.getRenderedFormula(s);
					break;
				default:
					obj = null;
					break;
			}
		}

		return obj;
	}

	/*
	 * 'genExerciseOO()
	 * ***********************************************************************
	 * generate OO-math
	 * ***********************************************************************
	 */
	String genExerciseOO() {
		String term;

		// When values were drawn the sorted assignments come first, separated by a quoted ';',
		// then a newline and the summands in the configured brace mode; unlike genSolutionOO an
		// empty list gets no "0".
		term = "alignl{";
		if (rv && (vars.size() > 0)) {
			String[] vs = new String[vars.size()];
			Enumeration keys = vars.keys();
			int i;
			for (i = 0;keys.hasMoreElements();)
				vs[i++] = (String)keys.nextElement();
			Arrays.sort(vs);
			for (i = 0;i < vs.length;i++) {
				if (i > 0) 
					term = term + " \";\"`";
				term = term + " " + vs[i] + " `=` " + ((TFraction)vars.get(vs[i])).toOOMath();
			}
			term = term + " } newline alignl{";
		}
		for (int i = 0;i < subTerms.size();i++)
			term = term + ((SubTerm)subTerms.elementAt(i)).toOOMath(i == 0, brace);
		term = term + "}";
		//
		return term;
	}

	//**************************************************************************
	// class SubTerm
	//**************************************************************************
	class SubTerm {
		//
		private static final long serialVersionUID = 1L;
		/**
		 * One summand: op is its sign, c its coefficient, which may itself be negative, and v its
		 * letter or NO_VAR for a constant; op '-' with c = -2 and v 'x' means +2x. As a non-static
		 * inner class it reads the outer fraqOrDec and precision.
		 */
		public final static char NO_VAR = '#';
		public final static char OP_ADD = '+';
		public final static char OP_SUB = '-';
		//
		char            op;
		TFraction            c;
		char            v;

		//---constructor---------------------------------------------------------------------------
		public SubTerm(char op, TFraction c, char v) {
			this.op = op;
			this.c  = c;
			this.v  = v;
		}

		//---getCoefficient------------------------------------------------------------------------
		public TFraction getCoefficient() {
			return this.c;
		}

		//---var-----------------------------------------------------------------------------------
		public boolean var() {
			if (v != NO_VAR) return true;
			else return false;
		}

		//---varName-------------------------------------------------------------------------------
		public char varName() {
			return this.v;
		}

		//---getOp---------------------------------------------------------------------------------
		public char getOp() {
			return this.op;
		}

		/**
		 * ---containsBraces-----------------------------------------------------------------------
		 */
		public boolean containsBraces(int brace) {
			boolean cb;
			//
			switch (brace) {
				case BRACE_NEVER :
					cb = false;
					break;
				case BRACE_IF_NEEDED :
					// Equivalent to c being negative, since the first alternative implies the
					// second; op alone never causes brackets.
					cb = (op == OP_SUB && c.doubleValue() < 0) || c.doubleValue() < 0;
					break;
				default :
					cb = true;
			}
			//
			return cb;
		}

		/**
		 * ---eval----------------------------------------------------------------------------------
		 */
		public TFraction eval(TFraction val) {
			TFraction r;
			//
			r = getCoefficient();
			// Folds the operator into the sign; a variable summand is then multiplied by val, a
			// constant returns the signed coefficient and ignores val.
			if (getOp() == OP_SUB) r = r.arithmetic('*', -1L);
			return var() ? r.arithmetic('*', val) : r;
		}

		/**
		 * ---toOOMath------------------------------------------------------------------------------
		 */
		public String toOOMath(boolean first, TFraction val, boolean eval) {
			String tStr = "";
			//
			if (!var()) val = new TFraction(1L,fraqOrDec,precision);
			// A zero coefficient or zero value renders as an empty string, so the summand
			// disappears from the row.
			if (getCoefficient().doubleValue() == 0 || val.doubleValue() == 0) {

			} else {
				TFraction r = getCoefficient();
				if (getOp() == OP_SUB) r = r.arithmetic('*', -1L);
				if (eval) {
					r = r.arithmetic('*', val);
					// " + " is added only for non-negative later summands; a negative one relies
					// on its own minus.
					if (!first && 0 <= r.doubleValue()) tStr = tStr + " + ";
					tStr = tStr + r.toOOMath();
				} else {
					if (!first && 0 <= r.doubleValue()) tStr = tStr + " + ";
					if (var()) {
						// Coefficient 1 is omitted and -1 shows as a bare minus before the value,
						// while 3 with value -2 gives 3, cdot and the value inside left( … right).
						if (r.doubleValue() == -1) {
							tStr = tStr + " - ";
						} else
						if (r.doubleValue() != 1) {
							tStr = tStr + r.toOOMath() + " cdot";
						}
						if (val.doubleValue() < 0) tStr = tStr + " left(";
						tStr = tStr + " " + val.toOOMath();
						if (val.doubleValue() < 0) tStr = tStr + " right)";
					} else {
						tStr = tStr + r.toOOMath();
					}
				}
			}
			//
			return tStr;
		}

		/**
		 * ---toOOMath------------------------------------------------------------------------------
		 */
		public String toOOMath(boolean first, int brace) {
			String tStr = "";
			//
			if (getCoefficient().doubleValue() == 0) {

			} else {
				switch (brace) {
					// no brace, trivial cases - 1,-1
					case BRACE_NEVER :
						// Folds op into the sign so no bracket is needed: op '-' with c = -2 and x
						// prints " + " then 2 x when not first, op '-' with c = 2 prints " - "
						// then 2 x; a coefficient of ±1 next to a letter is left out.
						if (op == OP_ADD) {
							if (c.doubleValue() == 1) {
								if (v != NO_VAR) {
									tStr = tStr + (first ? " " : " + ") + v;
								} else {
									tStr = tStr + (first ? " " : " + ") + " 1 ";
								}
							} else
							if (c.doubleValue() == -1) {
								if (v != NO_VAR) {
									tStr = tStr + " - " + v;
								} else {
									tStr = tStr + " - 1 ";
								}
							} else
							if (c.doubleValue() < 0) {
								tStr = tStr + " " + c.toOOMath();
								if (v != NO_VAR)
									tStr = tStr + " " + v;
							} else {
								tStr = tStr + (first ? " " : " + ") + c.toOOMath();
								if (v != NO_VAR)
									tStr = tStr + " " + v;
							}
						} else {
							if (c.doubleValue() == 1) {
								if (v != NO_VAR) {
									tStr = tStr + " - " + v;
								} else {
									tStr = tStr + " - 1 ";
								}
							} else
							if (c.doubleValue() == -1) {
								if (v != NO_VAR) {
									tStr = tStr + (first ? " " : " + ") + v;
								} else {
									tStr = tStr + (first ? " " : " + ") + " 1 ";
								}
							} else
							if (c.doubleValue() < 0) {
								tStr = tStr + (first ? " " : " + ") + c.arithmetic('*', -1L).toOOMath();
								if (v != NO_VAR)
									tStr = tStr + " " + v;
							} else {
								tStr = tStr + " - " + c.toOOMath();
								if (v != NO_VAR)
									tStr = tStr + " " + v;
							}
						}
						break;
					// brace if needed
					case BRACE_IF_NEEDED :
						// The operator is printed for every summand except a leading '+', so a
						// first subtraction keeps its minus.
						if (!first || op == OP_SUB)
							tStr = tStr + " " + op;
						// Brackets only around a negative coefficient, e.g. op '+' with c = -3 and
						// y prints the '+' then the coefficient and y inside left( … right).
						boolean b = (op == OP_SUB && c.doubleValue() < 0) || c.doubleValue() < 0;
						if (b) {
							tStr = tStr + " left(";
							if (0 < c.doubleValue())
								tStr = tStr + " +";
						}
						if (c.doubleValue() == 1) {
							if (v != NO_VAR) {
								tStr = tStr + " " + v;
							} else {
								tStr = tStr + " 1";
							}
						} else
						if (c.doubleValue() == -1) {
							if (v != NO_VAR) {
								tStr = tStr + " - " + v;
							} else {
								tStr = tStr + " -1";
							}
						} else {
							tStr = tStr + " " + c.toOOMath();
							if (v != NO_VAR)
								tStr = tStr + " " + v;
						}
						if (b)
							tStr = tStr + " right)";
						break;
					// usual braces
					default :
						// Every summand is bracketed and a positive coefficient gets an explicit
						// '+' inside, so a later +2x reads roughly "+ left( + 2 x right)".
						if (!first || op == OP_SUB)
							tStr = tStr + " " + op;
						tStr = tStr + " left(";
						if (0 < c.doubleValue())
							tStr = tStr + " +";
						if (c.doubleValue() == 1) {
							if (v != NO_VAR) {
								tStr = tStr + " " + v;
							} else {
								tStr = tStr + " 1";
							}
						} else
						if (c.doubleValue() == -1) {
							if (v != NO_VAR) {
								tStr = tStr + " - " + v;
							} else {
								tStr = tStr + " -1";
							}
						} else {
							tStr = tStr + " " + c.toOOMath();
							if (v != NO_VAR)
								tStr = tStr + " " + v;
						}
						tStr = tStr + " right)";
						break;
				}
			}
			//
			return tStr;
		}

		//---toString------------------------------------------------------------------------------
		public String toString(boolean first) {
			// Plain-text form used to fill the answer field after solving; signs are folded as in
			// BRACE_NEVER and the letter follows the coefficient without a space, the same layout
			// parse reads, e.g. "2x-3y".
			String tStr = "";
			//
			if (op == OP_ADD) {
				if (c.doubleValue() == 1) {
					if (v != NO_VAR) {
						tStr = tStr + (first ? "" : "+") + v;
					} else {
						tStr = tStr + (first ? " " : " + ") + "1";
					}
				} else
				if (c.doubleValue() == -1) {
					if (v != NO_VAR) {
						tStr = tStr + "-" + v;
					} else {
						tStr = tStr + "-1 ";
					}
				} else
				if (c.doubleValue() < 0) {
					tStr = tStr + c.toString();
					if (v != NO_VAR)
						tStr = tStr + v;
				} else {
					tStr = tStr + (first ? "" : "+") + c.toString();
					if (v != NO_VAR)
						tStr = tStr + v;
				}
			} else {
				if (c.doubleValue() == 1) {
					if (v != NO_VAR) {
						tStr = tStr + "-" + v;
					} else {
						tStr = tStr + "-1";
					}
				} else
				if (c.doubleValue() == -1) {
					if (v != NO_VAR) {
						tStr = tStr + (first ? "" : "+") + v;
					} else {
						tStr = tStr + (first ? "" : "+") + "1";
					}
				} else
				if (c.doubleValue() < 0) {
					// op '-' with a negative c becomes a positive coefficient after '+', e.g. c =
					// -4 with y gives "+4y" when not first.
					tStr = tStr + (first ? "" : "+") + c.arithmetic('*', -1L).toString();
					if (v != NO_VAR)
						tStr = tStr + v;
				} else {
					tStr = tStr + "-" + c.toString();
					if (v != NO_VAR)
						tStr = tStr + v;
				}
			}
			//
			return tStr;
		}

	}
	//************************************************************************************************
	// end class SubTerm
	//************************************************************************************************

}
