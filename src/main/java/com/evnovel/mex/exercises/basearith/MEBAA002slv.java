/*
 * Builds a worked column subtraction of two decimal numbers entered in two input fields. init
 * reads applet parameters, relabels the inputs and calls restart, which reads the layout flags and
 * clears the display. On a check, genF1 reads both values and lays them out as right-aligned text
 * rows with the larger value on top. It then subtracts column by column from right to left, writes
 * borrows into a correction row and stores the numeric result. Any runtime exception in that path
 * makes the check report failure.
 */
package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class MEBAA002slv extends MEBAA002rnd implements ActionListener {
	/**
	 * Holds the fraction inputs V1 and V2; it is assigned only in getInputComponents.
	 */
	InputContainer ic;
	String strV1Name = "Minuend";
	String strV2Name = "Subtrahend";
	String strErrMsg1 = "Eingabefehler!";
	private static final long serialVersionUID = 1L;

	public MEBAA002slv(ParameterPool pp) {
		super(pp);
	}

	public void init() {
		String val;

		val = getParameter("EXERCISE");
		if (val != null)
			exercise = val;
		else
			exercise = "";
		val = getParameter("BUTTON_CHECK");
		if (val != null)
			strCheck = val;
		val = getParameter("BUTTON_NEW");
		if (val != null)
			strNew = val;
		val = getParameter("V1_NAME");
		if (val != null)
			strV1Name = val;
		val = getParameter("V2_NAME");
		if (val != null)
			strV2Name = val;
		val = getParameter("ERRORMESSAGE01");
		if (val != null)
			strErrMsg1 = val;
		val = getParameter("LABEL01");
		if (val != null)
			strLabel01 = val;

		initGUI(strSolve, strNew);
		// ic must already have been created through getInputComponents, or these calls fail with a
		// null reference.
		ic.changeLabel("V1", new StringBuilder("<html><body>").append(toHTMLStr(strV1Name)).append("</body></html>").toString());
		ic.changeLabel("V2", new StringBuilder("<html><body>").append(toHTMLStr(strV2Name)).append("</body></html>").toString());
		restart();
	}

	public void restart() {
		super.minRestart();
		// Both flags are re-read on every restart; a missing parameter or any value other than YES
		// gives false.
		String val = getParameter("VAR_NUM_OF_DIGITS");
		if (val != null)
			if (val.equals("YES"))
				varDigits = true;
			else
				varDigits = false;
		else
			varDigits = false; // default-Wert
		val = getParameter("EXERCISE_AS_TERM");
		if (val != null)
			if (val.equals("YES"))
				exerciseAsTerm = true;
			else
				exerciseAsTerm = false;
		else
			exerciseAsTerm = false; // default-Wert
		edtExercise.setText(exercise);
		actionPerformedNew();
	}

	void genF1() {
		String val, strHighVal, strLowVal;
		int idx, highVal, lowVal;

		// Each token is the double printed by Java, e.g. 12.5 gives "12.5" and 3 gives "3.0".
		String[] toks = new String[2];

		if (ic.checkValues()) {
			toks[0] = "" + ((TFraction) ic.getValue("V1")).doubleValue();
			toks[1] = "" + ((TFraction) ic.getValue("V2")).doubleValue();
		} else {
			JOptionPane.showMessageDialog(this, strErrMsg1);
			// actionPerformedCheck catches this and returns false, so no solution is shown.
			throw new RuntimeException(); // damit das nicht als Lösung akzeptiert wird
		}

		maxHighDigits = 0;
		maxLowDigits = 0;
		// Finds the widest integer part and the widest fraction; a zero fraction such as "3.0" is
		// cut to "3", so it adds no decimal columns.
		for (int i = 0; i < toks.length; i++) {
			val = toks[i];
			// Nachkommateil 0 wird weggelassen
			if (Integer.parseInt(val.substring(val.indexOf('.') + 1).trim()) == 0)
				val = val.substring(0, val.indexOf('.'));
			idx = val.indexOf('.');
			if (idx < 0) {
				highVal = Integer.parseInt(val);
				lowVal = 0;
				strHighVal = "" + highVal;
				strLowVal = "";
			} else {
				highVal = Integer.parseInt(val.substring(0, idx));
				lowVal = Integer.parseInt(val.substring(idx + 1));
				strHighVal = "" + highVal;
				strLowVal = val.substring(idx + 1);
			}
			maxHighDigits = Math.max(maxHighDigits, strHighVal.length());
			maxLowDigits = Math.max(maxLowDigits, strLowVal.length());
		}
		int maxHighVal = 0;
		int maxHighVal2 = 0;
		for (int i = 0; i < maxHighDigits; i++) {
			maxHighVal = maxHighVal * 10 + 9;
			if (maxHighVal2 == 0)
				maxHighVal2 = 1;
			else
				maxHighVal2 *= 10;
		}
		int maxLowVal = 0;
		int maxLowVal2 = 0;
		for (int i = 0; i < maxLowDigits + 1; i++) { // Komma mit zählen
			maxLowVal = maxLowVal * 10 + 9;
			if (maxLowVal2 == 0)
				maxLowVal2 = 1;
			else
				maxLowVal2 *= 10;
		}
		// Row layout: 0 task text, 1 minuend, 2 subtrahend, 3 borrow row, 4 single rule, 5 result,
		// 6 double rule. Rows 1 and 2 start with two prefix characters, then maxHighDigits integer
		// digits, then comma and fraction.
		exerc = new String[7];
		for (int i = 1; i < 3; i++) {
			highVal = Integer.parseInt(toks[i - 1].substring(0, toks[i - 1].indexOf('.')));
			lowVal = Integer.parseInt(toks[i - 1].substring(toks[i - 1].indexOf('.') + 1));
			strHighVal = "" + highVal;
			strLowVal = toks[i - 1].substring(toks[i - 1].indexOf('.') + 1);
			// Unless varDigits is set, fractions are zero-padded to equal length, e.g. "5" becomes
			// "50" next to "75".
			if (!varDigits) {
				for (int k = strLowVal.length(); k < maxLowDigits; k++)
					strLowVal = strLowVal + "0"; // '0' anfügen
			}
			exerc[i] = strHighVal;
			for (int j = exerc[i].length(); j < maxHighDigits; j++)
				exerc[i] = " " + exerc[i]; // rechtsbündig ' ' voranstellen
			if (maxLowDigits > 0) {
				exerc[i] = exerc[i] + "," + strLowVal;
				for (int j = exerc[i].length(); j < maxHighDigits + maxLowDigits + 1; j++)
					exerc[i] = exerc[i] + " "; // ' ' anfügen
			}
			// der Zweite wird der Subtrahend und bekommt ein Minus vorn dran
			if (i == 2)
				exerc[i] = "- " + exerc[i];
			else
				exerc[i] = "  " + exerc[i];
		}
		// If the top value is smaller, the rows are swapped and their first characters rebuilt, so
		// the top row keeps a blank and the bottom row keeps the minus.
		if (Double.parseDouble(exerc[1].replace(',', '.').trim()) < Double.parseDouble(exerc[2].substring(1).replace(',', '.').trim())) {
			String str = exerc[1];
			exerc[1] = exerc[2];
			exerc[2] = str;
			exerc[1] = " " + exerc[1].substring(1);
			exerc[2] = "-" + exerc[2].substring(1);
		}
		// Aufgabe
		exerc[0] = exerc[1].substring(1).trim() + " - " + exerc[2].substring(1).trim() + " =";
		exerc[exerc.length - 4] = ""; // Minuend mit Korrekturzahlen
		exerc[exerc.length - 3] = ""; // Trennstrich
		exerc[exerc.length - 2] = ""; // Ergebnis mit Korrekturzahlen
		exerc[exerc.length - 1] = ""; // Doppelstrich
		for (int i = 0; i < exerc[1].length(); i++) {
			exerc[exerc.length - 4] += " ";
			exerc[exerc.length - 3] += "-";
			// The comma sits at index 2 + maxHighDigits, right after the prefix and integer
			// digits.
			if (i == 1 + maxHighDigits + 1)
				exerc[exerc.length - 2] += ","; // korrekturen unterhalb des Striches
			else
				exerc[exerc.length - 2] += " "; // korrekturen unterhalb des Striches
			exerc[exerc.length - 1] += "=";
		}

		// After this, 1 + maxHighDigits + maxLowDigits is the index of the rightmost digit.
		if (maxLowDigits > 0)
			maxLowDigits++; // Komma mit zählen

		int minuendDigit, subtrahendDigit, diff;
		int carry = 0;

		boolean bDigits;
		// Subtraktion von rechts nach links mit Korrekturnotierung
		for (int i = 1 + maxHighDigits + maxLowDigits; 1 < i; i--) {
			if (i == 1 + maxHighDigits + 1) {
				i--; // Komma überspringen
			}

			bDigits = exerc[1].charAt(i) != ' ' || exerc[2].charAt(i) != ' ';
			diff = 0;
			minuendDigit = 0;
			subtrahendDigit = 0;
			if (exerc[1].charAt(i) != ' ')
				minuendDigit = Integer.parseInt("" + exerc[1].charAt(i));
			if (exerc[2].charAt(i) != ' ')
				subtrahendDigit = Integer.parseInt("" + exerc[2].charAt(i));

			if (bDigits) {
				if (carry > 0) {
					// The borrow is added to the subtrahend digit and shown in the borrow row
					// above this column.
					subtrahendDigit += carry;
					if (99 < subtrahendDigit)
						throw new IndexOutOfBoundsException("too big carry");
					exerc[exerc.length - 4] = exerc[exerc.length - 4].substring(0, i) + carry
							+ exerc[exerc.length - 4].substring(i + 1);
					carry = 0;
				}
				if (minuendDigit < subtrahendDigit) {
					minuendDigit += 10;
					carry = 1;
				}

				diff = minuendDigit - subtrahendDigit;
				// Ergebnis
				exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, i) + diff
						+ exerc[exerc.length - 2].substring(i + 1);
			} else if (carry > 0) { // keine Ziffern an dieser Stelle
				// Übertrag
				exerc[exerc.length - 4] = exerc[exerc.length - 4].substring(0, i) + carry
						+ exerc[exerc.length - 4].substring(i + 1);
				// Ergebnis
				exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, i) + carry
						+ exerc[exerc.length - 2].substring(i + 1);
				carry = 0;
			}
		}

		// Index 1 is the column left of all digits, the only place a borrow left over after the
		// loop can go.
		if (carry > 0) {
			// Übertrag
			exerc[exerc.length - 4] = exerc[exerc.length - 4].substring(0, 1) + carry
					+ exerc[exerc.length - 4].substring(2);
			// Ergebnis
			exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, 1) + carry
					+ exerc[exerc.length - 2].substring(2);
		}

		// führende Nullen im Ergebnis entfernen
		boolean digit = false;
		char c1, c2;
		String sol = exerc[exerc.length - 2];
		// Blanks zeros up to the first nonzero digit, but keeps a zero directly before the comma,
		// so "  08,75" becomes "   8,75" and "  00,75" becomes "   0,75".
		for (int i = 0; 1 < sol.length() && i < sol.length() - 1 && !digit; i++) {
			c1 = sol.charAt(i);
			c2 = sol.charAt(i + 1);
			if (c1 == '0') {
				if (c2 == ',')
					; // Komma, Ende der Vorkommazahl
				else
					sol = sol.replaceFirst("0", " ");
			} else if (c1 != ' ')
				digit = true;
		}
		exerc[exerc.length - 2] = sol;

		// The result is read back from the displayed row, e.g. "   8,75" gives 8.75.
		result = Double.parseDouble(exerc[exerc.length - 2].replace(',', '.').trim());
	}

	protected boolean actionPerformedCheck(final StringBuffer msg) {
		try {
			genF1();
			// Inputs are disabled only after genF1 succeeded; if it throws, they stay editable.
			ic.setEnabled(false);
			mdSolution.setBackground(Color.WHITE);
			mdSolution.setFormula(genSolutionOO());
			mdTerm.setFormula(genExerciseOO());
		} catch (RuntimeException e) { // Eingabefehler
			return false;
		}
		return true;
	}

	protected void actionPerformedNew() {
		// Clears both formula displays and re-enables input for a new exercise.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		mdTerm.setFormula("");
		ic.setEnabled(true);
	}

	protected JComponent[] getInputComponents() {
		// Creates ic here; both fields use the names V1 and V2 that genF1 and init look up.
		ic = new InputContainer();
		ic.addFraction("V1", "", null);
		ic.addFraction("V2", "", null);
		return new JComponent[] { ic.getContainer() };
	}

}
