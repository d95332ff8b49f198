/*
 * Solver variant of an exercise on two linear equations in x and y: the learner enters a point (x,
 * y) and the coefficients of both rows, and the code computes each row's right-hand side before
 * showing the exercise, the solution and a plot. init reads the texts and labels from the
 * parameter pool, builds the GUI, allocates the two coefficient rows and calls restart. restart
 * re-reads the per-run settings, fills the method placeholder in the exercise text and resets the
 * view through actionPerformedNew. A check runs genF1, which copies the inputs into x, y, cs1 and
 * cs2, then locks the inputs and renders the formulas and the plot. Invalid input shows errMsg01
 * and aborts through a RuntimeException, which actionPerformedCheck turns into false.
 */
package com.evnovel.mex.exercises.es;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class MEESA001slv extends MEESA001rnd {

	// Eingabe-Widgets
	InputContainer ic;

	// Bezeichner der möglichen Verfahren
	String methodLabel;
	String methodNameSeq; // Sequenzielle Elimination
	String methodNameIns; // Insertion
	String methodNameAdd; // Addition

	// Fehlerausgaben
	String errMsg01;

	private static final long serialVersionUID = 1L;

	public MEESA001slv(ParameterPool pp) {
		super(pp);
	}

	public void init() {
		// Each text parameter falls back to an empty string when it is absent, except the error
		// message, which falls back to a German default.
		String val;

		val = getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}
		val = getParameter("METHOD_MIXED");
		if (val != null) {
			methodMix = val;
		} else {
			methodMix = "";
		}
		val = getParameter("METHOD_SEQ");
		if (val != null) {
			methodSeq = val;
		} else {
			methodSeq = "";
		}
		val = getParameter("METHOD_INS");
		if (val != null) {
			methodIns = val;
		} else {
			methodIns = "";
		}
		val = getParameter("METHOD_ADD");
		if (val != null) {
			methodAdd = val;
		} else {
			methodAdd = "";
		}
		val = getParameter("METHOD_LABEL");
		if (val != null) {
			methodLabel = val;
		} else {
			methodLabel = "";
		}
		val = getParameter("ERROR_MSG_01");
		if (val != null) {
			errMsg01 = val;
		} else {
			errMsg01 = "Eingabefehler!";
		}
		val = getParameter("METHOD_NAME_SEQ");
		if (val != null) {
			methodNameSeq = val;
		} else {
			methodNameSeq = "";
		}
		val = getParameter("METHOD_NAME_INS");
		if (val != null) {
			methodNameIns = val;
		} else {
			methodNameIns = "";
		}
		val = getParameter("METHOD_NAME_ADD");
		if (val != null) {
			methodNameAdd = val;
		} else {
			methodNameAdd = "";
		}

		// Button captions and templates are overwritten only when the parameter is present;
		// otherwise the inherited fields keep their current values.
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}

		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}

		val = getParameter("TEMPLATE01");
		if (val != null) {
			strTempl01 = val;
		}

		val = getParameter("TEMPLATE02");
		if (val != null) {
			strTempl02 = val;
		}

		val = getParameter("TEMPLATE03");
		if (val != null) {
			strTempl03 = val;
		}

		val = getParameter("TEMPLATE04");
		if (val != null) {
			strTempl04 = val;
		}

		val = getParameter("TEMPLATE05");
		if (val != null) {
			strTempl05 = val;
		}

		val = getParameter("TEMPLATE06");
		if (val != null) {
			strTempl06 = val;
		}

		val = getParameter("TEMPLATE07");
		if (val != null) {
			strTempl07 = val;
		}

		val = getParameter("TEMPLATE08");
		if (val != null) {
			strTempl08 = val;
		}

		val = getParameter("TEMPLATE09");
		if (val != null) {
			strTempl09 = val;
		}

		val = getParameter("TEMPLATE10");
		if (val != null) {
			strTempl10 = val;
		}

		// methodLabel and the three method names are already loaded here, because
		// getInputComponents uses them to build the method enumeration.
		initGUI(strSolve, strNew);

		// Each row holds the x coefficient, the y coefficient and, at index 2, the value genF1
		// computes. The rows are allocated before restart so that any later check can fill them.
		cs1 = new TFraction[3];
		cs2 = new TFraction[3];

		restart();
	}

	public void restart() {
		// restart runs for every new round, so METHOD, DISPLAY_FP and PRECISION are read again
		// each time, unlike the texts that init reads once.
		super.minRestart();

		String val;

		val = getParameter("INTERSECTION_POINT");
		if (val != null) {
			ipName = val;
		} else {
			ipName = "S";
		}

		val = getParameter("SOL_SET_NAME");
		if (val != null) {
			solSetName = val;
		} else {
			solSetName = "L";
		}

		// -1 = mixed, 0 = sequential, 1 = insertion, 2 = addition
		val = getParameter("METHOD");
		// An unrecognised METHOD value leaves method unchanged; only a missing parameter forces
		// the mixed mode (-1).
		if (val != null) {
			if (val.equals("SEQ")) {
				method = 0;
			} else if (val.equals("ADD")) {
				method = 2;
			} else if (val.equals("INS")) {
				method = 1;
			} else if (val.equals("MIXED")) {
				method = -1;
			}
		} else {
			method = -1;
		}

		val = getParameter("DISPLAY_FP");
		if (val != null) {
			// Only the exact text YES turns on the double view; any other value, or no value,
			// keeps fractions.
			fracOrDec = val.equals("YES") ? true : false;
		} else {
			fracOrDec = false;
		}

		// A missing or non-integer PRECISION gives -1.
		val = getParameter("PRECISION");
		if (val != null) {
			try {
			precision = Integer.parseInt(val);
			} catch (NumberFormatException npe) {
				precision = -1;
			}
		} else {
			precision = -1;
		}

		String str = exercise;
		String met = "";
		switch (method) {
		case -1:
			met = methodMix;
			break;
		case 0:
			met = methodSeq;
			break;
		case 1:
			met = methodIns;
			break;
		case 2:
			met = methodAdd;
			break;
		}
		// Replaces the first <???> in the exercise text with the text of the selected method. For
		// example, METHOD=ADD inserts methodAdd.
		if (str.indexOf("<???>") > 0) {
			str = str.substring(0, str.indexOf("<???>")) + met
					+ str.substring(str.indexOf("<???>") + "<???>".length());
		}
		edtExercise.setText(str);

		actionPerformedNew();
	}

	/**
	 * Copies the validated inputs into x, y, cs1 and cs2. On invalid input it shows errMsg01 and
	 * throws, and actionPerformedCheck catches this to report failure.
	 */
	void genF1() {
		if (ic.checkValues() == true) {
			currMethod = (Integer) ic.getValue("method");

			x = (TFraction) ic.getValue("x");
			y = (TFraction) ic.getValue("y");
			cs1[0] = (TFraction) ic.getValue("c_x1");
			cs1[1] = (TFraction) ic.getValue("c_y1");
			cs2[0] = (TFraction) ic.getValue("c_x2");
			cs2[1] = (TFraction) ic.getValue("c_y2");

			// apply display mode and precision to the coefficients
			for (int i = 0; i < cs1.length - 1; i++) {
				// Only indices 0 and 1, the entered coefficients, receive the display mode and
				// precision; index 2 is computed below.
				cs1[i].setDoubleView(fracOrDec);
				cs2[i].setDoubleView(fracOrDec);
				cs1[i].setPrecision(precision);
				cs2[i].setPrecision(precision);
			}
			// Right-hand side c_x·x + c_y·y. For example, x = 1, y = 2, c_x1 = 3 and c_y1 = -1
			// give cs1[2] = 3 - 2 = 1.
			cs1[2] = cs1[0].arithmetic('*', x).arithmetic('+',
					cs1[1].arithmetic('*', y));
			cs2[2] = cs2[0].arithmetic('*', x).arithmetic('+',
					cs2[1].arithmetic('*', y));

		} else {

			JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();

		}
	}

	protected boolean actionPerformedCheck(StringBuffer msg) {
		try {
			this.genF1();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}

		// The inputs stay locked until actionPerformedNew enables them again.
		ic.setEnabled(false);

		// display solution
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);

		// display plot
		plot();

		return true;
	}

	/**
	 * Clears both formulas and the plot and unlocks the inputs; restart also calls this to begin a
	 * fresh round.
	 */
	protected void actionPerformedNew() {
		mdTerm.setFormula("");
		mdSolution.setBackground(null);
		mdSolution.setFormula("");

		clearPlotter();

		ic.setEnabled(true);
	}

	protected JComponent[] getInputComponents() {
		ic = new InputContainer();
		ic.addFraction("x", "x", null);
		ic.addFraction("y", "y", null);
		ic.addFraction("c_x1", "c<sub>x,1</sub>", null);
		ic.addFraction("c_y1", "c<sub>y,1</sub>", null);
		ic.addFraction("c_x2", "c<sub>x,2</sub>", null);
		ic.addFraction("c_y2", "c<sub>y,2</sub>", null);
		// The options are listed in the order of the method codes 0, 1 and 2 used in restart:
		// sequential, insertion, addition.
		ic.addEnumeration("method", methodLabel, new String[] { methodNameSeq,
				methodNameIns, methodNameAdd });

		return new JComponent[] { new JScrollPane(ic.getContainer()) };
	}
}
