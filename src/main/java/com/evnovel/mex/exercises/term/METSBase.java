/*
 * Provides the shared base for exercises where the learner types the simplified form of a
 * generated algebraic term. The term and the expected answer are lists of SubTerm monomials, each
 * a sign, a TFraction coefficient and a sorted array of Var letters with exponents. Construction
 * runs init, which reads label parameters, runs sinit, creates the collections, builds the GUI and
 * calls restart. restart reads the generation parameters, runs srestart and then
 * actionPerformedNew, which asks the subclass for a new exercise. Checking parses the typed text
 * into SubTerms with parse and matches them against result by variable signature; solving shows
 * genSolutionOO and writes result into the text field.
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
import javax.swing.SwingConstants;

public abstract class METSBase extends BaseModule {
	/**
	 * Brace modes for SubTerm.containsBraces and SubTerm.toOOMath(boolean, int); any value other
	 * than BRACE_NEVER and BRACE_IF_NEEDED takes the default branch and behaves like BRACE_ALWAYS.
	 */
	static final int BRACE_NEVER = 0;
	static final int BRACE_IF_NEEDED	= 1;
	static final int BRACE_ALWAYS	= 2;

	// GUI
	JEditorPane edtExercise;
	/**
	 * Both displays and tfTerm are created in getExerciseComponents, getDisplayComponents and
	 * getInputComponents, so those must have run before actionPerformedNew uses them.
	 */
	MDisplay mdTerm;
	MDisplay mdSolution;
	JTextField tfTerm;

	// Labels and strings
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Nicht vollst\u00e4ndig berechnet oder falsch!";
	String strMsg3 = "Das ist die L\u00f6sung!";
	// Parameters for the term to solve
	Range cRange;
	int maxDenominator;
	Range numOfSubTerms;
	String varnames;
	boolean rv;
	boolean fraqOrDec;
	int precision;

	Vector subTerms;
	Hashtable vars;
	/**
	 * The expected answer, read by actionPerformedCheck and actionPerformedSolve; nothing in this
	 * class fills it. rTable is scratch space rebuilt on each check.
	 */
	Vector result;
	Hashtable rTable;

	/**
	 * A variable letter with an integer exponent. compareTo orders by letter only, while equals
	 * also compares the exponent.
	 */
	class Var implements Comparable {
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
			return this.v;
		}

		public int getExponent() {
			return this.e;
		}

		/**
		 * Exponent 0 renders as an empty string, so the variable disappears from the output; for v
		 * = 'x' and e = 3 this gives "x^{3}", and toString gives "x^3".
		 */
		public String toOOMath() {
			if (this.e == 0) 
				return "";
			else if (this.e == 1) 
				return this.v + "";
			else
			return "" + this.v + "^{" + this.e + "}";
		}

		public String toString() {
			if (this.e == 0) 
				return "";
			else if (this.e == 1) 
				return this.v + "";
			else
				return "" + this.v + "^" + this.e;
		}

		/**
		 * Casts the argument directly, so comparing with anything other than a Var throws
		 * ClassCastException.
		 */
		public int compareTo(Object arg0) {
			char vt = ((Var) arg0).getVarName();
			if (this.v < vt)
				return -1;
			else if (this.v > vt)
				return 1;
			else
				return 0;
		}

		public boolean equals(Object obj) {
			if (!(obj instanceof Var))
				return false;
			if (this.v == ((Var)obj).getVarName() && this.e == ((Var)obj).getExponent())
				return true;
			else
				return false;
		}
	}

	/**
	 * A signed monomial. The sign is held in two places, op and the sign of c, so the value is c
	 * times the variables for '+' and -c times them for '-'.
	 */
	class SubTerm {
		private static final long serialVersionUID = 1L;

		/**
		 * Passing NO_VAR as the variable char builds a constant term with no variables.
		 */
		public static final char NO_VAR = '#';
		public static final char OP_ADD ='+';	
		public static final char OP_SUB ='-';	

		char op;
		TFraction c;
		Var[] vs;

		public SubTerm(char op, TFraction c, char v) {
			this(op, c, v == NO_VAR ? new Var[0] : new Var[]{new Var(v)});
		}

		public SubTerm(char op, TFraction c) {
			this(op, c, new Var[0]);
		}

		/**
		 * Keeps the caller's array rather than a copy and sorts it in place by letter. This makes
		 * vars() and equalVars independent of input order: y·x and x·y both become x, y.
		 */
		public SubTerm(char op, TFraction c, Var[] vs) { 
			this.op = op;
			this.c =c;
			this.vs = vs;
			Arrays.sort(this.vs);
		}

		public TFraction getCoefficient() {
			return c;
		}

		public boolean var() { // is it a variable term?
			if (vs.length > 0)
				return true;
			else
				return false;
		}

		/**
		 * Returns a clone, so callers cannot reorder or replace this term's variables.
		 */
		public Var[] varList() {
			return (Var[]) this.vs.clone();
		}

		/**
		 * Concatenates each variable's toString, e.g. x and y^2 give "xy^2". actionPerformedCheck
		 * uses this string as the match key. A variable with exponent 0 contributes nothing, so
		 * x^0·y keys as "y".
		 */
		public String vars() {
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
		
		public char getOp() {
			return op;
		}

		/**
		 * Compares position by position, which relies on both arrays having been sorted by the
		 * constructor. Var.equals requires the same exponent as well, so x^2 and x^3 differ.
		 */
		public boolean equalVars(SubTerm s) {
			Var[] vl = s.varList();
			boolean eq = vs.length == vl.length;
			for (int i=0; eq && i<vs.length; i++) {
				eq = vs[i].equals(vl[i]);
			}
			return eq;
		}

		/**
		 * Under BRACE_IF_NEEDED the expression is true exactly when c is negative, whatever op is.
		 */
		public boolean containsBraces(int brace) {
			boolean cb;
			switch(brace) {
			case METSBase.BRACE_NEVER:
				cb = false;
				break;
			case METSBase.BRACE_IF_NEEDED:
				cb = op == '-' && c.doubleValue() < 0 || c.doubleValue() < 0;
				break;
			default:
				cb = true;
			break;
		}
		return cb;
	}

	/**
	 * Applies the op sign, then multiplies by val once if there is any variable, without using
	 * exponents. For op '-', c = 3 and val = 2 the result is -6; a constant term ignores val.
	 */
	public TFraction eval(TFraction val) {
		TFraction r = getCoefficient();
		if (getOp() == OP_SUB)
			r = r.arithmetic('*', -1L);
		return var() ? r.arithmetic('*', val) : r;
	}

	/**
	 * Looks each variable up by its letter as a String key, and a missing letter counts as zero.
	 * For 2·x^2·y with x = 3 and y = 1 the result is 2·9·1 = 18.
	 */
	public TFraction eval(Hashtable vals) {
		TFraction r = getCoefficient();
		if (getOp() == OP_SUB)
			r = r.arithmetic('*', -1L);
		for (int i=0; i<vs.length; i++) {
			Var v = vs[i];
			TFraction f = (TFraction) vals.get(v.getVarName() + "");
			if (f == null) f = TFraction.ZERO;
			f = f.pow(v.getExponent());
			r = r.arithmetic('*', f);
		}
		return r;
	}

	public SubTerm mul(SubTerm st) {
		return mul(TFraction.ONE, st);
	}
	
	/**
	 * Both ops are folded into the coefficient and the result always has op '+'. For (-, 3, x)
	 * times (+, 2, x^2): f = -1, c = -1·(3·2) = -6, and the exponents of x add to 3, giving (+,
	 * -6, x^3). Variables are merged in a Hashtable keyed by letter, so its enumeration order is
	 * arbitrary, but the constructor re-sorts them. Unmerged Var objects from st are shared with
	 * the result, not copied.
	 */
	public SubTerm mul(TFraction f, SubTerm st) {
		if (op == '-') f = f.arithmetic('*', -1L);
		if (st.op == '-') f = f.arithmetic('*', -1L);
		TFraction c = f.arithmetic('*', this.getCoefficient().arithmetic('*', st.getCoefficient()));
		Hashtable vars = new Hashtable();
		for (int i=0; i<this.vs.length; i++) {
			vars.put(this.vs[i].getVarName() + "", new Var(this.vs[i].getVarName(), this.vs[i].getExponent()));
		}
		Var[] stvs = st.varList();
		for (int i=0; i<stvs.length; i++) {
			Var v = (Var) vars.get(stvs[i].getVarName() + "");
			if (v != null)
				vars.put(stvs[i].getVarName() + "", new Var(v.getVarName(),v.getExponent() + stvs[i].getExponent()));
			else
				vars.put(stvs[i].getVarName() + "", stvs[i]);
		}
		Var[] nvs = new Var[vars.size()];
		Enumeration ve = vars.elements();
		int i = 0;
		while (ve.hasMoreElements()) {
			nvs[i++] = (Var) ve.nextElement();
		}
		return new SubTerm('+',c, nvs);
	}
	
	public String toOOMath(boolean first, TFraction val, boolean eval) {
		String tStr = "";
		// A constant ignores the given value by treating it as 1, so only the coefficient is
		// printed.
		if (!var()) val = new TFraction(1L, fraqOrDec, precision);
		// A term with a zero coefficient or a zero value prints nothing, so the next term's
		// "first" flag must be set by the caller.
		if (getCoefficient().doubleValue() != 0 && val.doubleValue() != 0) {
			TFraction r = getCoefficient();
			if (getOp() == OP_SUB)
				r = r.arithmetic('*', -1L);
			if (eval) {
				r = r.arithmetic('*', val);
				// A " + " joiner is added only for a non-first term that is not negative; negative
				// terms rely on the minus sign produced by r.toOOMath().
				if (!first && 0 <= r.doubleValue())
					tStr += " + ";
				tStr += r.toOOMath();
			} else {
				if (!first && 0 <= r.doubleValue())
					tStr += " + ";
				if (var()) {
					// Coefficients -1 and 1 are shortened to a bare minus or nothing before the
					// substituted value. The value is wrapped in left( ... right) when negative,
					// so it reads as 3 cdot (-2) rather than 3 cdot -2.
					if (r.doubleValue() == -1) {
						tStr += " - ";
					} else if (r.doubleValue() != 1) {
						tStr += r.toOOMath() + " cdot";
					}
					if (val.doubleValue() < 0)
					tStr += " left(";
					tStr += " " + val.toOOMath();
					if (val.doubleValue() < 0)
						tStr += " right)";
				} else
					tStr += r.toOOMath();
			}
		}
		return tStr;
	}
	
	/**
	 * vals must hold a TFraction for every variable letter of this term; unlike eval(Hashtable),
	 * there is no zero fallback, so a missing letter fails with a NullPointerException.
	 */
	public String toOOMath(boolean first, Hashtable vals, boolean eval) {
		String tStr = "";
		if (getCoefficient().doubleValue() != 0 ) {
			TFraction r = getCoefficient();
			if (getOp() == OP_SUB)
				r = r.arithmetic('*', -1L);
			if (eval) {
				TFraction val = TFraction.ONE;
				for (int i=0; i<this.vs.length; i++) {
					TFraction v = (TFraction) vals.get(this.vs[i].getVarName() + "");
					val = val.arithmetic('*', v.pow(this.vs[i].getExponent()));
				}
				r = r.arithmetic('*', val);
				// After evaluation, a term whose product is zero is dropped entirely, e.g. 4·x·y
				// with y = 0.
				if (r.doubleValue() != 0) {
					if (!first && 0 <= r.doubleValue())
						tStr += " + ";
					tStr += r.toOOMath();
				}
			} else {
				if (!first && 0 <= r.doubleValue())
					tStr += " + ";
				if (var()) {
					if (r.doubleValue() == -1) {
						tStr += " - ";
					} else if (r.doubleValue() != 1) {
						tStr += r.toOOMath() + " cdot";
					}
					// Substitutes each value in place of its letter, joined with cdot, and appends
					// ^{e} for exponents other than 1, e.g. x^2·y with x = -1 and y = 3 becomes
					// the coefficient, then left( -1 right)^{2} cdot 3.
					for (int i=0; i<this.vs.length; i++) {
						TFraction v = (TFraction) vals.get(this.vs[i].getVarName() + "");
						if (i>0) tStr += " cdot";
						if (v.doubleValue() < 0)
							tStr += " left(";
						tStr += " " + v.toOOMath();
						if (v.doubleValue() < 0)
							tStr += " right)";
						if (this.vs[i].getExponent() != 1)
							tStr += "^{" + this.vs[i].getExponent() + "}";
					}
				} else
					tStr += r.toOOMath();
			}
		}
		return tStr;
	}
	
	/**
	 * BRACE_NEVER folds op and the sign of c into a single sign, so (-, -2, x) prints as "+ 2 x"
	 * (or without "+" when first). The other two modes keep op explicit and put the coefficient in
	 * left( ... right), either only when it is negative or always.
	 */
	public String toOOMath(boolean first, int brace) {
		String tStr = "";
		if (getCoefficient().doubleValue() != 0) {
			switch(brace) {
			case METSBase.BRACE_NEVER:
				if (op == '+') {
					if (c.doubleValue() == 1) { // c == 1
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
							// If every exponent is 0 the variable text is blank, so the term falls
							// back to printing 1.
							if (tStr.trim().length() <=0 )
								tStr = " 1 ";
							tStr = (first ? " " : " + ") + tStr;
						} else
							tStr += ((first ? " " : " + ") + " 1 ");
					} else if (c.doubleValue() == -1) { // c == -1
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
							if (tStr.trim().length() <=0 )
								tStr = " 1 ";
							tStr = " - " + tStr;
						} else
							tStr += " - 1 ";
					} else if (c.doubleValue() < 0) { // c < 0
						tStr += " " + c.toOOMath();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
						}
					} else { // c > 0
						tStr += (first ? " " : " + ") + c.toOOMath();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
						}
					}
				} else {
					if (c.doubleValue() == 1) { // c == 1
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
							if (tStr.trim().length() <=0 )
								tStr = " 1 ";
							tStr = " - " + tStr;
						} else
							tStr += " - 1 ";
					} else if (c.doubleValue() == -1) { // c == -1
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
							if (tStr.trim().length() <=0 )
								tStr = " 1 ";
							tStr = (first ? " " : " + ") + tStr;
						} else
							tStr += ((first ? " " : " + ") + " 1 ");
					} else if (c.doubleValue() < 0) { // c < 0
						// Minus times a negative coefficient is printed as a positive coefficient
						// with a plus joiner, e.g. (-, -3, x) gives "+ 3 x".
						tStr += (first ? " " : " + ") + c.arithmetic('*', -1L).toOOMath();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
						}
					} else { // c > 0
						tStr += " - " + c.toOOMath();
						if (var()) {
							for (int i = 0; i < vs.length; i++) {
								tStr += " " + vs[i].toOOMath();
							}
						}
					}
				}
				break;
			case METSBase.BRACE_IF_NEEDED:
				// The op is written for every term except a leading '+', so a first term never
				// starts with a plus.
				if (!first || op == '-')
					tStr += " " + op;
				boolean b = op == '-' && c.doubleValue() < 0 || c.doubleValue() < 0;
				if (b) {
					tStr += " left(";
					if (0 < c.doubleValue()) tStr += " +";
				}
				if (c.doubleValue() == 1) { // c == 1
					if (var()) {
						for (int i = 0; i < vs.length; i++) {
							tStr += " " + vs[i].toOOMath();
						}
						if (tStr.trim().length() <=0 )
							tStr = " 1";
					} else {
						tStr += " 1";
					}
				} else if (c.doubleValue() == -1) { // c == -1
					if (var()) {
						String tmpStr = "";
						for (int i = 0; i < vs.length; i++) {
							tmpStr += " " + vs[i].toOOMath();
						}
						if (tmpStr.trim().length() <=0 )
							tStr = " 1 ";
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
			default:
				// BRACE_ALWAYS, and any unknown mode, always brackets and gives positive
				// coefficients an explicit "+", e.g. (-, 3, x) gives "- left( + 3 x right)".
				if (!first || op == '-')
					tStr += " " + op;
				tStr += " left(";
				if (0 < c.doubleValue()) tStr += " +";
				if (c.doubleValue() == 1) { // c == 1
					if (var()) {
						for (int i = 0; i < vs.length; i++) {
							tStr += " " + vs[i].toOOMath();
						}
						if (tStr.trim().length() <=0 )
							tStr = " 1 ";
					} else {
						tStr += " 1";
					}
				} else if (c.doubleValue() == -1) { // c == -1
					if (var()) {
						String tmpStr = "";
						for (int i = 0; i < vs.length; i++) {
							tmpStr += " " + vs[i].toOOMath();
						}
						if (tmpStr.trim().length() <=0 )
							tmpStr = " 1 ";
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
			break;
			}
		}
		return tStr;
	}

	/**
	 * Plain-text counterpart of the BRACE_NEVER rendering, used by actionPerformedSolve to fill
	 * the input field. For op '+', c = -1 and variable x it gives "- x", with a space that parse
	 * skips.
	 */
	public String toString(boolean first) {
		String tStr = "";
		if (op == '+') {
			if (c.doubleValue() == 1) { // c == 1
				if (var()) {
					for (int i = 0; i < vs.length; i++) {
						tStr += " " + vs[i].toString();
					}
					if (tStr.trim().length() <=0 )
						tStr = " 1";
					tStr = (first ? "" : "+") + tStr;
				} else {
					tStr += (first ? " " : " + ") + "1";
				}
			} else if (c.doubleValue() == -1) { // c == -1
				if (var()) {
					for (int i = 0; i < vs.length; i++) {
						tStr += " " + vs[i].toString();
					}
					if (tStr.trim().length() <=0 )
						tStr = " 1";
					tStr = "-" + tStr;
				} else {
					tStr += "-1 ";
				}
			} else if (c.doubleValue() < 0) { // c < 0
				tStr += c.toString();
				if (var()) {
					for (int i = 0; i < vs.length; i++) {
						tStr += " " + vs[i].toString();
					}
				}
			} else { // c > 0
				tStr += (first ? "" : "+") + c.toString();
					if (var()) {
						for (int i = 0; i < vs.length; i++) {
							tStr += " " + vs[i].toString();
						}
					}
			}
		} else {
			// !(op == '+')
			if (c.doubleValue() == 1) { // c == 1
				if (var()) {
					for (int i = 0; i < vs.length; i++) {
						tStr += " " + vs[i].toString();
					}
					if (tStr.trim().length() <=0 )
						tStr = " 1";
					tStr = "-" + tStr;
				} else {
					tStr += "-1";
				}
			} else if (c.doubleValue() == -1) { // c == -1
				if (var()) {
					for (int i = 0; i < vs.length; i++) {
						tStr += " " + vs[i].toString();
					}
					if (tStr.trim().length() <=0 )
						tStr = " 1";
					tStr = (first ? "" : "+") + tStr;
				} else {
					tStr += (first ? "" : "+") + "1";
				}
			} else if (c.doubleValue() < 0) { // c < 0
				tStr += (first ? "" : "+") + c.arithmetic('*', -1L).toString();
				if (var()) {
					for (int i = 0; i < vs.length; i++) {
						tStr += " " + vs[i].toString();
					}
				}
			} else { // c > 0
				tStr += "-" + c.toString();
				if (var()) {
					for (int i = 0; i < vs.length; i++) {
						tStr += " " + vs[i].toString();
					}
				}
			}
		}
		return tStr;
	}	
	}
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * init runs inside this constructor, so sinit, srestart, genF1 and genExerciseOO execute
	 * before a subclass's field initializers and constructor body have run.
	 */
	public METSBase(com.evnovel.applet.polynom.ParameterPool pp) {
		super(pp);
		init();
	}
	
	/**
	 * The order matters: labels must be read before initGUI receives them, and the collections
	 * must exist before restart reaches actionPerformedNew and genF1.
	 */
	public void init() {
		String val;
		val = getParameter("BUTTON_CHECK");
		if (val != null)
			strCheck = val;
		val = getParameter("BUTTON_SOLVE");
		if (val != null)
			strSolve = val;
		val = getParameter("BUTTON_NEW");
		if (val != null)
			strNew = getParameter("BUTTON_NEW");
		val = getParameter("COUNTER");
		if (val != null)
			strCnt = val;
		val = getParameter("MESSAGE01");
		if (val != null)
			strMsg1 = getParameter("MESSAGE01");
		val = getParameter("MESSAGE02");
		if (val != null)
			strMsg2 = val;
		val = getParameter("MESSAGE03");
		if (val != null)
			strMsg3 = val;

		sinit();

		subTerms = new Vector();
		vars = new Hashtable();
		result = new Vector();
		rTable = new Hashtable();
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	/**
	 * starts subclass specific init code
	 */
	abstract void sinit();

	/**
	 * C_RANGE and NUM_OF_TERMS use the form "a;b", e.g. "-3;7" gives Range(-3, 7). Because indexOf
	 * must be greater than 0, a leading ';' or a missing ';' falls back to the default, as does a
	 * non-numeric bound.
	 */
	public void restart() {
		super.restart();

		// read the range for the c factor
		cRange = new Range(-5, 5); // default is -5..+5
		String val = getParameter("C_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					cRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					cRange = new Range(-5, 5);
				}
			} else
				cRange = new Range(-5, 5); // default is -5..+5
		} else
			cRange = new Range(-5, 5); // default is -5..+5

		val = getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxDenominator = 4;
			}
		} else {
			maxDenominator = 4;
		}

		// Every path below replaces this value, so the effective default is 2..2.
		numOfSubTerms = new Range(1, 1);
		val = getParameter("NUM_OF_TERMS");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					numOfSubTerms = new Range(b1, b2);
				} catch (NumberFormatException e) {
					numOfSubTerms = new Range(2, 2);
				}
			} else
				numOfSubTerms = new Range(2, 2); // default is 2..2
		} else
			numOfSubTerms = new Range(2, 2); // default is 2..2

		val = getParameter("VAR_NAMES");
		if (val != null) {
			// Lowercased because parse accepts only the letters a to z as variables.
			varnames = val.toLowerCase();
		} else
			varnames = "xyz";

		val = getParameter("REPLACE_VARS");
		// Only the exact, case-sensitive text "YES" switches these flags on.
		if (val != null) {
			rv = val.equals("YES");
		} else
			rv = false;

		val = getParameter("DISPLAY_FP");
		if (val != null) {
			fraqOrDec = val.equals("YES");
		} else
			fraqOrDec = false;

		// -1 is the default precision; the value is passed to every TFraction that parse builds.
		val = getParameter("PRECISION");
		if (val != null) {
			try {
				precision = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				precision = -1;
			}
		} else
			precision = -1;

		// The subclass hook runs after all shared parameters are set, so it can read them; a new
		// exercise follows at once.
		srestart();
		actionPerformedNew();

	}

	/**
	 * starts subclass specific restart code
	 */
	abstract void srestart();

	/**
	 * Called first in actionPerformedNew, before genExerciseOO renders the term;
	 * actionPerformedCheck and actionPerformedSolve read result after it.
	 */
	abstract void genF1();

	
	/**
	 * Generates the plain text format of the solution. 
	 * To be extended by the real implementation
	 */
	String genSolutionPlain() {
		String str = "not implemented jet";
		return str;
	}
	
	/**
	 * Generates the HTML format of the solution. 
	 * To be extended by the real implementation
	 */
	String genSolutionHTML() {
		String str = "not implemented jet";
		return str;
	}
	
	/**
	 * Generates the solution with the OOMath format. 
	 * To be extended by the real implementation
	 */
	abstract String genSolutionOO();
	
	/**
	 * Clears the previous solution and its white background and re-enables the input field that
	 * actionPerformedSolve disabled.
	 */
	protected void actionPerformedNew() {
		genF1();
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfTerm.setText("");
		tfTerm.setEnabled(true);
	}

	/**
	 * Returns false with strMsg2 when the input does not parse. Otherwise each nonzero typed term
	 * must find a result term with the same vars() key and an equal coefficient, and each match is
	 * removed. Writing 2x + 3x therefore fails because the second "x" finds nothing. For result 3x
	 * and -2, typing "-2+3x" matches both keys "" and "x", empties the table and succeeds. Empty
	 * input parses to an empty list and passes only if result has no nonzero term.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		String uTerm = tfTerm.getText().trim();

		Vector rt = parse(uTerm);
		if (rt != null) {
			rTable.clear();
			for (int i = 0; i < result.size(); i++) {
				// Keyed by vars(), so result must not hold two terms with the same variables, or
				// the later one replaces the earlier. Terms that cancelled to zero are not asked for.
				if (((SubTerm) result.elementAt(i)).getCoefficient().doubleValue() != 0)
					rTable.put(((SubTerm) result.elementAt(i)).vars(), result.elementAt(i));
			}
			boolean ok = true;
			for (int i = 0; i < rt.size() && ok; i++) {
				SubTerm st1 = (SubTerm) rt.elementAt(i);
				if (st1.getCoefficient().doubleValue() == 0)
					continue;
				SubTerm st2 = (SubTerm) rTable.get(st1.vars());
				if (st2 != null) {
					if (st1.getCoefficient().doubleValue() != st2.getCoefficient().doubleValue())
						ok = false;
					rTable.remove(st2.vars());
				} else {
					ok = false;
				}
			}
			// Anything left in rTable is an expected term the learner omitted.
			ok = ok && rTable.size() == 0;
			if (ok) {
				msg.append(strMsg1);
			} else {
				msg.append(strMsg2);
			}
			return ok;
		} else {
			msg.append(strMsg2);
			return false;
		}
	}

	/**
	 * Shows the OOMath solution and writes result as plain text into the now disabled field; only
	 * the first term is rendered with first = true, so later terms get their joining sign.
	 */
	protected String actionPerformedSolve() {
		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(genSolutionOO());
		tfTerm.setEnabled(false);
		String t = "";
		for (int i = 0; i < result.size(); i++) {
			t += ((SubTerm) result.elementAt(i)).toString(i == 0);
		}
		tfTerm.setText(t);
		return strMsg3;
	}

	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
		// Created with no background; actionPerformedSolve turns it white once a solution is
		// shown.
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[] { new JScrollPane(mdSolution) };
	}

	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		// Matches the editor pane's background so the formula blends with the exercise text above
		// it.
		mdTerm.setBackground(edtExercise.getBackground());
		JScrollPane sp = new JScrollPane(mdTerm);
		sp.setBorder(BorderFactory.createEmptyBorder());
		return new JComponent[] { edtExercise, sp};
	}

	protected JComponent[] getInputComponents() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc= new GridBagConstraints();

		JPanel term = new JPanel();
		term.setLayout(layout);

		JLabel lEq = new JLabel("= ", SwingConstants.RIGHT);
		lEq.setFont(lEq.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		// A gridheight of 0 is GridBagConstraints.REMAINDER. Both cells have weightx 0.5, so extra
		// width is split evenly and the right-anchored "=" meets the left-anchored field in the
		// middle.
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lEq, gbc);
		term.add(lEq);   

		tfTerm = new JTextField("", 24);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(tfTerm, gbc);
		term.add(tfTerm);

		return new JComponent[] { term };
	}

	/**
	 * Generates a string with all terms which have to be solved
	 * @return String for OOMath
	 */
	abstract String genExerciseOO();
	
	/**
	 * A character state machine that turns typed input into SubTerms. Every term gets op '+' with
	 * its sign in the coefficient, and null is returned for malformed input. Spaces are skipped.
	 * States: 0 sign, 1 start of coefficient or letter, 2 integer digits, 3 and 4 denominator, 5
	 * after a leading zero, 6 and 7 decimal digits, 8 letters, 9 after a letter, 10 to 12
	 * exponent, -1 error. Several transitions step ptr back so the next state re-reads the same
	 * character.
	 */
	Vector parse(String term) {
		Vector userTerm = new Vector();
		boolean first = true;
		int state = 0, ptr = 0;
		int fac = 1;
		boolean dec = false;
		char vn = ' ';
		String exp = "";
		Vector vars = new Vector();
		String num = "";
		String denum = "";

		// Trace for "3/4x^2-y": '3' goes through states 1 and 2, '/' goes to 3, '4' to 4, 'x' goes
		// to 8 and then 9, '^2' reaches 12. '-' stores x^2, and state 8 then emits (+, 3/4,
		// [x^2]). In state 0 the '-' sets fac = -1, and 'y' ends in state 9, where the tail code
		// emits (+, -1, [y]).
		while (ptr < term.length()) {
			char chr = term.charAt(ptr++);
			if (chr == ' ')
				continue;
			switch (state) {
			case 0: // waiting for +/-/var/num
				switch (chr) {
				case '+' :
					fac = 1;
					state = 1;
					break;
				case '-' :
					fac = -1;
					state = 1;
					break;
				default:
					// Only the very first character may start a term without a sign; after that,
					// each term must begin with '+' or '-', so "3x2" fails.
					if (first) {
						fac = 1;
						state = 1;
						ptr--;
					} else {
						ptr = term.length();
						userTerm = null;
						state = -1;
					}
					break;
				}
				// Clears the per-term accumulators for every new term, whichever sign branch was
				// taken.
				num = "";
				denum = "";
				dec = false;
				vars.setSize(0);
				break;
			case 1: // waiting for var/num
				if (chr == '0') {
					state = 5;
				} else if ('1' <= chr && chr <= '9') {
					num = chr + "";
					state = 2;
				} else if ('a' <= chr && chr <= 'z') { // [a-z]
					state = 8; //waitVar;
					ptr--;
				} else {
					ptr = term.length();
					userTerm = null;
					state = -1;
				}
				break;
			case 2: // waiting for num/div/var
				if ('0' <= chr && chr <= '9') { // [0-9]
					num += chr;
				}  else if ('a' <= chr && chr <= 'z') { // [a-z]
					ptr--;
					state = 8; //waitVar;
				} else if (chr == '/') {
					state = 3;
				} else if (chr == ',' || chr == '.') {
					num += ".";
					dec = true;
					state = 6; //waitDec;
				} else { 
					// An integer ends at any other character, e.g. the '+' in "3+x", which is
					// handed back to state 0.
					userTerm.add(new SubTerm('+', new TFraction(fac * Integer.parseInt(num),fraqOrDec, precision), '#'));
					ptr--;
					state = 0;
				}
				break;
			case 3: // waiting for div 1
				if ('1' <= chr && chr <= '9') { // [1-9]
					denum = chr + "";
					state = 4;
				} else {
					ptr = term.length();
					userTerm = null;
					state = -1;
				}
				break;
			case 4: // waiting for num/var
				if ('0' <= chr && chr <= '9') { // [0-9]
					denum += chr;
				} else if ('a' <= chr && chr <= 'z') { // [a-z]
					state = 8; //waitVar;
					ptr--;
				} else {
					userTerm.add(new SubTerm('+', new TFraction(fac * Integer.parseInt(num),Integer.parseInt(denum),fraqOrDec, precision), '#'));
					ptr--;
					state = 0;
				}
				break;
			case 5: // Zero Pos 1
				if ('a' <= chr && chr <= 'z') { // [a-z] 
					// A leading zero before a letter keeps coefficient 0, so "0x" is a zero term
					// that the checker skips. "05" emits a zero, then fails on the unsigned '5'.
					num = "0"; // a zero coefficient, not the implicit 1
					state = 8; // waitVar;
				} else if (chr == ',' || chr == '.') {
					// The ptr-- below hands the decimal point to state 2.
					num = "0";
					state = 2;
				} else {
					userTerm.add(new SubTerm('+', new TFraction(0L, fraqOrDec, precision)));
					state = 0;
				}
				ptr--;
				break;
			case 6: // waiting for dec
				if ('0' <= chr && chr <= '9') { // [0-9]
					num += chr;
					state = 7;
				} else {
					ptr = term.length();
					userTerm = null;
					state = -1;
				}
				break;
			case 7: // waiting for dec/var
				if ('0' <= chr && chr <= '9') { // [0-9]
					num += chr;
				} else if ('a' <= chr && chr <= 'z') { // [a-z]
					state = 8; //waitVar;
					ptr--;
				} else {
					// Decimal coefficients are built from a double and are given only a precision,
					// unlike the integer and fraction cases, which also get fraqOrDec.
					TFraction f = new TFraction(fac * Double.parseDouble(num));
					f.setPrecision(precision);
					userTerm.add(new SubTerm('+', f, '#'));
					ptr--;
					state = 0;
				}
				break;
			case 8: // waiting for var/exp/+/-
				if ('a' <= chr && chr <= 'z') { // [a-z]
					vn = chr;
					state = 9; //waitExp;
				} else {
					TFraction f;
					if (dec) {
						f = new TFraction(fac * Double.parseDouble(num));
						f.setPrecision(precision);
					}
					else {
						// An empty numerator means the coefficient was implicit, so "-x" gets fac
						// = -1 and numerator 1, which is -1/1.
						if (num.length() <= 0)
							num = "1";
						if (denum.length() <= 0)
							denum = "1";
						f = new TFraction(fac * Integer.parseInt(num),Integer.parseInt(denum), fraqOrDec, precision);
					}
					Var[] vl = new Var[vars.size()];
					for (int i=0; i<vl.length; i++) {
						vl[i] = (Var) vars.elementAt(i);
					}
					userTerm.add(new SubTerm('+', f, vl));
					ptr--;
					state = 0;
				}
				break;
			case 9: // waiting exp/var
				if (chr == '^') {
					state = 10; //waitExpV;
				} else {
					vars.add(new Var(vn,1));
					ptr--;
					state = 8;
				}
				break;
			case 10: // waiting exp-var/exp-num/exp-dec
				exp = "";
				// A negative exponent such as "x^-2" is accepted. The first exponent digit must be
				// 1 to 9, so "x^0" and "x^05" make the whole input invalid.
				if (chr == '-') {
					exp = "-";
				} else {
					ptr--;
				}
				state = 11;
				break;
			case 11: // waiting exp-var/exp-num/exp-dec
				 if ('1' <= chr && chr <= '9') { // [1-9]
					exp += chr;
					state = 12;
				 } else {
					 ptr = term.length();
					 userTerm = null;
					 state = -1;					 
				 }
				break;
			case 12: // waiting exp-var/exp-num/exp-dec
				 if ('0' <= chr && chr <= '9') { // [0-9]
					exp += chr;
				 } else {
					 vars.add(new Var(vn,Integer.parseInt(exp)));
					 ptr--;
					 state = 8;		
				 }
				break;
			default:
				break;
			}
			first = false;
		}
		// Input ends without a following character to close the last term, so the pending term is
		// emitted here from its final state.
		if (state == 2) { // number
			userTerm.add(new SubTerm('+', new TFraction(fac * Integer.parseInt(num), fraqOrDec, precision), '#'));
		} else if (state == 4) { //fraction
			userTerm.add(new SubTerm('+', new TFraction(fac * Integer.parseInt(num),Integer.parseInt(denum), fraqOrDec, precision), '#'));
		} else if (state == 5) { // zero
			// A trailing zero is added only when nothing else was parsed, so "0" gives one zero
			// term while "3+0" keeps just the 3.
			if ( userTerm.size() <= 0) userTerm.add(new SubTerm('+', new TFraction(0L, fraqOrDec, precision), '#'));
		} else if (state == 7) { //decimal
			TFraction f = new TFraction(fac * Double.parseDouble(num));
			f.setPrecision(precision);
			userTerm.add(new SubTerm('+', f, '#'));
		} else if (state == 9 || state == 12) { // variable
			if (state == 9)
				vars.add(new Var(vn,1));
			else
				vars.add(new Var(vn,Integer.parseInt(exp)));
			
			TFraction f;
			if (dec) {
				f = new TFraction(fac * Double.parseDouble(num));
				f.setPrecision(precision);
			}
			else {
				if (num.length() <=0)
					num = "1";
				if (denum.length() <= 0)
					denum = "1";
				f = new TFraction(fac * Integer.parseInt(num),Integer.parseInt(denum), fraqOrDec, precision);
			}

			Var[] vl = new Var[vars.size()];
			for (int i=0; i<vl.length; i++) {
				vl[i] = (Var) vars.elementAt(i);
			}
			userTerm.add(new SubTerm('+', f, vl));
		} else if (state != 0) {
				userTerm = null;
		}
		return userTerm;
	}
	
	public String[] getTransferList() {
		// The labels come from the inherited resource bundle rb; getTransferObject matches items
		// against the same localized strings.
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION") };
	}

	/**
	 * For the exercise, only the OOMath and image formats render the formula, the image from
	 * genExerciseOO() passed explicitly. The solution image instead uses mdSolution's own
	 * rendering. An unknown item or format yields null.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj="not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj="not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj =  mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj = null;
			}
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (s.getTextFormat()) {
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
				obj =  mdSolution.getRenderedFormula(s);
				break;
			default:
				obj = null;
			}
		}
			return obj;
	}
}
