/*
 * Lets the user type a divisor D and a quotient Q into two fraction fields, then builds and shows
 * the exercise and its solution from those values instead of random ones. init reads the module
 * parameters, builds the GUI and calls restart, which shows the exercise text and unlocks the
 * inputs. On check, genF1 turns both values into decimal-comma strings and passes them to
 * genSolution. Invalid input makes genF1 show a dialog and throw, and actionPerformedCheck catches
 * that and returns false.
 */
package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Formatter;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class MEBAA004slv extends MEBAA004rnd implements ActionListener {

	// input fields contener
	InputContainer ic;

	/**
	 * Default field labels, replaced by the DIVISOR_NAME and QUOTIENT_NAME parameters and wrapped
	 * in HTML by init.
	 */
	String strDName = "D";
	String strQName = "Q";
	String strErrMsg1 = "Eingabefehler!";

	private static final long serialVersionUID = 1L;

	public MEBAA004slv(ParameterPool pp) {
		super(pp);
	}

	public void init() {

		// read module params
		String val;
		val = getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}
		val = getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck = val;
		}
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}
		val = getParameter("DIVISOR_NAME");
		if (val != null) {
			strDName = val;
		}
		val = getParameter("QUOTIENT_NAME");
		if (val != null) {
			strQName = val;
		}
		val = getParameter("ERRORMESSAGE01");
		if (val != null) {
			strErrMsg1 = val;
		}
		val = getParameter("LABEL01");
		if (val != null) {
			strLabel01 = val;
		}

		// init GUI
		initGUI(strSolve, strNew);
		// ic is created in getInputComponents, so that method must have run during initGUI or this
		// call fails.
		ic.changeLabel("D", "<html><body>" + toHTMLStr(strDName) + "</body></html>");
		ic.changeLabel("Q", "<html><body>" + toHTMLStr(strQName) + "</body></html>");
		restart();
	}

	public void restart() {

		super.minRestart(); // only min()
		edtExercise.setText(exercise);
		actionPerformedNew();
	}

	void genF1() {

		String[] toks = new String[2];

		// check input
		if (ic.checkValues()) {

			// format the divisor value
			Formatter f = new Formatter();
			// %f gives six decimals, and the comma replace covers locales that print a decimal
			// comma, e.g. 2.5 gives "2,500000", which becomes "2.500000".
			toks[0] = f.format("%f", (Double) (((TFraction) ic.getValue("D")).doubleValue())).toString().replace(',',
					'.');
			// Trailing zeros are stripped, so "2.500000" becomes "2.5" and "3.000000" becomes
			// "3.".
			while ((toks[0].length() > 0) && (toks[0].endsWith("0")))
				toks[0] = toks[0].substring(0, toks[0].length() - 1);
			// Restores a digit after a bare point, "3." to "3.0", so the split below always finds
			// a fractional part.
			if (toks[0].endsWith("."))
				toks[0] += "0";
			// format the quotient value
			f = new Formatter();
			toks[1] = f.format("%f", (Double) (((TFraction) ic.getValue("Q")).doubleValue())).toString().replace(',',
					'.');
			while ((toks[1].length() > 0) && (toks[1].endsWith("0")))
				toks[1] = toks[1].substring(0, toks[1].length() - 1);
			if (toks[1].endsWith("."))
				toks[1] += "0";
			String strHighVal, strLowVal, strDivisor, strQuotient;

			strHighVal = "" + toks[0].substring(0, toks[0].indexOf('.'));
			strLowVal = "" + toks[0].substring(toks[0].indexOf('.') + 1);
			// A fractional part of "0" means a whole number: 3.0 gives maxLowDigitsD 0 and divisor
			// "3", while 2.5 gives 1 and "2,5".
			if (strLowVal.equals("0"))
				maxLowDigitsD = 0;
			else
				maxLowDigitsD = strLowVal.length();
			// The strings passed to genSolution use a decimal comma.
			strDivisor = strHighVal;
			if (maxLowDigitsD > 0)
				strDivisor += "," + strLowVal;
			strHighVal = "" + toks[1].substring(0, toks[1].indexOf('.'));
			strLowVal = "" + toks[1].substring(toks[1].indexOf('.') + 1);
			if (strLowVal.equals("0"))
				maxLowDigitsQ = 0;
			else
				maxLowDigitsQ = strLowVal.length();
			strQuotient = strHighVal;
			if (maxLowDigitsQ > 0)
				strQuotient += "," + strLowVal;

			// generate exercise and solution
			exerc = genSolution(strDivisor, strQuotient);
			// end solution
			String r = exerc[1].substring(exerc[1].indexOf('=') + 1).trim().replace(',', '.');
			// The result is the text after '=' in the solution line, with commas turned back into
			// points so parseDouble accepts it.
			result = Double.parseDouble(r);

			return;
		}
		// !ic.checkValues()
		JOptionPane.showMessageDialog(this, strErrMsg1);
		// Caught in actionPerformedCheck, which turns it into a false return.
		throw new RuntimeException();
	}

	protected boolean actionPerformedCheck(StringBuffer msg) {

		try {
			genF1();
			// Inputs stay locked while a solution is shown, and actionPerformedNew unlocks them.
			ic.setEnabled(false);
			mdSolution.setBackground(Color.WHITE);
			mdSolution.setFormula(genSolutionOO());
			mdTerm.setFormula(genExerciseOO());

			return true;

		} catch (RuntimeException e1) {
		}
		return false;
	}

	protected void actionPerformedNew() {
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		mdTerm.setFormula("");
		ic.setEnabled(true);
	}

	protected JComponent[] getInputComponents() {

		// Input fields
		ic = new InputContainer();
		ic.addFraction("D", "", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
		ic.addFraction("Q", "", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));

		return new JComponent[] { ic.getContainer() };

	}
}
