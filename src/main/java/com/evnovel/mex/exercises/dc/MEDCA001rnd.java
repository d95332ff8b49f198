/*
 * Builds a random polynomial, differentiates it a configured number of times and asks the user to
 * enter the last derivative. The constructor calls init, which reads labels and builds the GUI,
 * then restart, which rereads the exercise parameters and calls actionPerformedNew. That call runs
 * genF1, which fills polynoms with the function and each derivative. The check and solve actions
 * both compare against or show the last element of polynoms. genPolynomOO renders any stored
 * polynomial as a formula string for the displays and for transfer.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.guielements.FuncTermField;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class MEDCA001rnd extends BaseModule implements ActionListener {

	/**
	 * One term c·x^e, with coefficient and exponent held as fractions.
	 */
	public class Term {
		public TFraction c;
		public TFraction e;
		public Term(TFraction c, TFraction e) {
			this.c = c;
			this.e = e;
		}
	}
	
	/**
	 * Index 0 holds the generated function and index i its i-th derivative, so the last element is
	 * the expected answer.
	 */
	Vector polynoms;
	
	int numOfDiff;
	
	// Exercise parameter
	int minTerms;
	int maxTerms;
	int maxDenominator;
	int maxExponent;
	boolean coefficients;
	String fName; // Function name for the call > f(x)?

	// GUI components
	String exercise;
	String term;
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	FuncTermField inputField;

	// button labels and messages
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Falsch!";
	String strMsg3 = "Das ist die Ableitung!";
	String strTempl01 = "Ableitung";
	
	// other parameters
	Range cRange;

	private static final long serialVersionUID = 1L;

	/**
	 * Construction runs init right away, so parameters are read and the GUI is built before the
	 * module is shown.
	 */
	public MEDCA001rnd(ParameterPool pp) {
		super(pp);
		polynoms = new Vector();
		init();
	}

	public void init() {

		// read module params
		String val = getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}
		val = getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck = val;
		}
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}
		val = getParameter("COUNTER");
		if (val != null) {
			strCnt = val;
		}
		val = getParameter("MESSAGE01");
		if (val != null) {
			strMsg1 = val;
		}
		val = getParameter("MESSAGE02");
		if (val != null) {
			strMsg2 = val;
		}
		val = getParameter("MESSAGE03");
		if (val != null) {
			strMsg3 = val;
		}
		val = getParameter("TEMPLATE01");
		if (val != null) {
			strTempl01 = val;
		}
		
		// restart writes to edtExercise and inputField, which the GUI building creates, so this
		// order is required.
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	public void restart() {

		super.restart();

		// read module parameters
		cRange = new Range(-5, 5);
		// C_RANGE takes the form "low;high". A separator at position 0 or unparsable numbers leave
		// the default -5..5.
		String val = getParameter("C_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					cRange = new Range(b1, b2);
				} catch (NumberFormatException e) {e.printStackTrace();}
			}
		}
		val = getParameter("MIN_TERMS");
		if (val != null) {
			try {
				minTerms = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				minTerms = 1;
			}
		} else {
			minTerms = 1;
		}
		val = getParameter("MAX_TERMS");
		if (val != null) {
			try {
				maxTerms = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxTerms = 1;
			}
		} else {
			maxTerms = 1;
		}
		val = getParameter("MAX_EXPONENT");
		if (val != null) {
			try {
				maxExponent = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxExponent = 5;
			}
		} else {
			maxExponent = 5;
		}
		val = getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxDenominator = 2;
			}
		} else {
			maxDenominator = 2;
		}
		val = getParameter("NUMBER_OF_DERIVATION");
		if (val != null) {
			try {
				numOfDiff = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				numOfDiff = 1;
			}
		} else {
			numOfDiff = 1;
		}
		val = getParameter("COEFFICIENTS");
		if (val != null) {
			// Only the exact value "YES" enables random coefficients; otherwise every coefficient
			// is 1.
			coefficients = val.equals("YES");
		} else {
			coefficients = false;
		}
		
		fName = getParameter("FUNCTION_NAME");
		if (fName == null) fName = "f";

		// set exercise form
		String str = exercise;		
		// The "<???>" placeholder is replaced by the derivative count, but only when it is not at
		// position 0.
		if (str.indexOf("<???>") > 0) {
			str = str.substring(0, str.indexOf("<???>"))+numOfDiff+str.substring(str.indexOf("<???>")+"<???>".length());
		}
		edtExercise.setText(str);
		
		// calculate derivation function name
		String dFName = fName;
		// One prime per derivative, so 2 derivatives label the input f''.
		for (int i=0;i<numOfDiff;i++) dFName = dFName + "'";
		inputField.setFunctionName(dFName);
		
		actionPerformedNew();
	}

	void genF1() {

		// generate functerm
		int numOfTerms = ((int) Math.round(Math.random() * (this.maxTerms - this.minTerms))) + this.minTerms;
		Vector p = new Vector();
		// The start exponent is at least numOfTerms-1, and each next one is at most the previous
		// minus 1 but at least numOfTerms-2-i. Exponents therefore strictly fall, stay distinct
		// and end at 0 or more, e.g. 4, 2, 0 for three terms.
		int currExp = Math.max((int) Math.round(Math.random() * this.maxExponent), numOfTerms - 1);
		for (int i = 0; i < numOfTerms; i++) {
			TFraction c = (coefficients) ? TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2()) : new TFraction(1L);
			// A random zero coefficient is replaced by 1, so every generated term is visible.
			if (c.doubleValue() == 0.0) c = new TFraction(1L);
			p.add(new Term(c, new TFraction(currExp)));
			currExp = Math.max((int) Math.round(Math.random() * (currExp - 1)), numOfTerms - 2 - i);
		}

		// The previous exercise is dropped before the new function is stored at index 0.
		polynoms.setSize(0);
		polynoms.add(p);
		
		for (int i=0;i<numOfDiff;i++) {
			Vector p1 = new Vector();
			for (int j=0;j<p.size();j++) {
				Term t = (Term)p.elementAt(j);
				// Power rule c·x^e to (c·e)·x^(e-1), e.g. 3x^4 gives 12x^3. Constant terms are
				// dropped.
				if (t.e.doubleValue() != 0.0)
					p1.add(new Term(t.c.arithmetic('*', t.e), t.e.arithmetic('-',1L)));
			}
			// If every term was constant, the derivative is stored as a single zero term so it is
			// never empty.
			if (p1.size() == 0) p1.add(new Term(new TFraction(0L), new TFraction(0L)));
			p = p1;
			polynoms.add(p);
		}
	}

	/******************************************************************
	 * Implementation of TransferableItems for Base Module ************
	 * 
	 ******************************************************************/
	
	public String[] getTransferList() {
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION") };
	}

	protected Object getTransferObject(String item, TransferSettings s) {

		Object obj = null;

		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			// exercise was requested
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExcerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genExcerciseOO(), s);
				break;
			default:
				obj = null;
			}

		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			// solution was requested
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
				obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
				break;
			default:
				obj = null;
			}
		}

		return obj;
	}

	String genSolutionPlain() {
		String str = "not implemented jet";
		return str;
	}

	String genSolutionHTML() {
		String str = "not implemented jet";
		return str;
	}

	String genPolynomOO(Vector p,int nod) {

		// Adds one prime per derivative level, so level 0 shows f(x) and level 2 shows f''(x).
		String term = toOOStr(fName);
		for (int i=0;i<nod;i++) term += "'";
		term += "(x) ~=~ ";
		
		for (int i = 0; i < p.size(); i++) {
			Term t = (Term) p.elementAt(i);
			if (t.c.doubleValue() != 0.0) {
				// A plus is added only before later non-negative coefficients; no plus goes before
				// negative ones.
				if ((i > 0) && (0.0 <= t.c.doubleValue())) {
					term += " + ";
				}
				// A coefficient of 1 is written only for a constant term, so 1·x^2 renders as
				// x^{2}. A coefficient of -1 renders as a bare minus.
				if (t.c.doubleValue() == 1.0) {
					if (t.e.doubleValue() == 0.0) {
						term += " 1 ";
					}
				} else if (t.c.doubleValue() == -1.0) {
					term += " - ";
					if (t.e.doubleValue() == 0.0) {
						term += " 1 ";
					}
				} else {
					term += t.c.toOOMath();
				}
				if (t.e.doubleValue() != 0.0) {
					term += " x";
					if (t.e.doubleValue() != 1.0) {
						term += "^{" + t.e + "}";
					}
					term += " ";
				}
			} else {
				// Zero terms are skipped, except that a zero last term prints 0, which covers the
				// all-constant derivative.
				if (i == (p.size() - 1)) {
					term += " 0 ";
				}
			}
		}

		return term;
	}

	String genExcerciseOO() {
		return genPolynomOO((Vector)polynoms.elementAt(0), 0);
	}

	String genSolutionOO() {
		String str = "";
		for (int i=1; i<polynoms.size();i++) {
			// Derivatives are separated by newlines, each headed by its number and the TEMPLATE01
			// label, e.g. "1. Ableitung:".
			if ((1) < i) {
				str += " newline ";
			}
			str += "alignl{ \"" + i + ". " + strTempl01 + ":\"} newline " + 
				   "alignl{ " + genPolynomOO((Vector)polynoms.elementAt(i),i) + " }";
		}
		return str;
	}

	/******************************************************************
	 * Interface implementations ***************************************
	 * 
	 ******************************************************************/

	protected boolean actionPerformedCheck(StringBuffer msg) {

		// The expected terms of the last derivative are keyed by term ID for the input field to
		// compare against.
		Hashtable hp = new Hashtable();
		Vector p = (Vector) polynoms.lastElement();
		for (int i = 0; i < p.size(); i++) {
			Term t = (Term) p.elementAt(i);
			BaseTerm bt = new PowerTerm(t.c, t.e);
			hp.put(bt.getTermID(), bt);
		}
		boolean ok = inputField.checkInput(hp);
		if (ok) {
			// After a correct answer the input is locked until the next exercise.
			inputField.setEditable(false);
			msg.append(strMsg1);
		} else {
			msg.append(strMsg2);
		}
		return ok;
	}

	protected void actionPerformedNew() {
		genF1();
		mdTerm.setFormula(genExcerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		inputField.reset();
		inputField.setEditable(true);
	}

	protected String actionPerformedSolve() {
		// Fills the input with the expected last derivative, locks it and shows every derivative
		// step.
		Vector p = (Vector)polynoms.lastElement();
		BaseTerm[] ts = new BaseTerm[p.size()];
		for (int i = 0; i < ts.length; i++) {
			Term t = (Term) p.elementAt(i);
			ts[i] = new PowerTerm(t.c, t.e);
		}
		inputField.setValues(ts);
		inputField.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg3;
	}

	/******************************************************************
	 * Methods to generate the GUI *************************************
	 * 
	 ******************************************************************/

	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[] { new JScrollPane(mdSolution) };
	}

	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		JScrollPane sp = new JScrollPane(mdTerm);
		sp.setBorder(BorderFactory.createEmptyBorder());
		return new JComponent[] { edtExercise, sp };
	}

	protected JComponent[] getInputComponents() {
		setBigInputPanel();
		inputField = new FuncTermField(1);
		return new JComponent[] { new JScrollPane(inputField) };
	}
}
