/*
 * Solver variant of an exercise on the function a·e^(k·x) + b: the learner enters a, b and k, and
 * the code plots that curve and shows a worked solution. init reads the exercise texts and the
 * labels for the three solution panels (InputGraph, InputIX, InputIY), builds the GUI and calls
 * restart. restart re-reads the plot ranges, precision, part flags, names and scale, then sizes
 * the plot area and resets the view via actionPerformedNew. A check runs genF1 to fetch a, b and
 * k, passes them to the three panels, adds the parsed curve to the display and renders the
 * formulas. actionPerformedNew removes the curve again and unlocks the inputs.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.FunctionTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.term.parser.TermParser;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class MEEXPA001slv extends MEEXPA001rnd implements ActionListener {
	
	// Eingabe-Widget
	InputContainer ic;
	
	// string parameters
	// -- Fehlerausgaben
	String errMsg01 = "Eingabefehler!";
	
	private static final long serialVersionUID = 1L;

	public MEEXPA001slv(ParameterPool pp) {
		super(pp);
	}
	
	public void init() {
		String val;

		val = getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}
		val = getParameter("EXERCISE_01");
		if (val != null) {
			ex01 = val;
		} else {
			ex01 = "";
		}
		val = getParameter("EXERCISE_02");
		if (val != null) {
			ex02 = val;
		} else {
			ex02 = "";
		}
		val = getParameter("EXERCISE_03");
		if (val != null) {
			ex03 = val;
		} else {
			ex03 = "";
		}
		val = getParameter("EXERCISE_04");
		if (val != null) {
			ex04 = val;
		} else {
			ex04 = "";
		}

		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}

		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}

		val = getParameter("LABEL01");
		if (val != null) {
			strLabel01 = val;
		}

		val = getParameter("ERROR_MESSAGE01");
		if (val != null) {
			errMsg01 = val;
		}

		// string constants (solution)
		val = getParameter("LABEL_INP_IX_H");
		// Every solution label gets a value, either the parameter or a German default.
		// getInputComponents passes these labels to the three solution panels.
		strhX = (val != null) ? val : "Schnittpunkt mit der x-Achse";
		val = getParameter("LABEL_INP_IX_01");
		str01X = (val != null) ? val : "Setze";
		val = getParameter("LABEL_INP_IX_02");
		str02X = (val != null) ? val : "hat keine Lösung";
		val = getParameter("LABEL_INP_IX_03");
		str03X = (val != null) ? val : "es gibt keine Nullstelle";
		val = getParameter("LABEL_INP_IY_H");
		strhY = (val != null) ? val : "Schnittpunkt mit der y-Achse";
		val = getParameter("LABEL_INP_IY_01");
		str01Y = (val != null) ? val : "Setze";
		val = getParameter("LABEL_INP_IY_02");
		str02Y = (val != null) ? val : "Schnittpunkt mit der y-Achse bei";
		val = getParameter("LABEL_INP_GRAPH_H");
		strhG = (val != null) ? val : "Verlauf der Kurve";
		val = getParameter("LABEL_INP_GRAPH_01");
		str01G = (val != null) ? val : "vom";
		val = getParameter("LABEL_INP_GRAPH_02");
		str02G = (val != null) ? val : "Quadranten in den";
		val = getParameter("LABEL_INP_GRAPH_03");
		str03G = (val != null) ? val : "Quadranten";
		val = getParameter("LABEL_INP_GRAPH_04");
		str04G = (val != null) ? val : "nähert sich für";
		val = getParameter("LABEL_INP_GRAPH_05");
		str05G = (val != null) ? val : "der Geraden mit";
		val = getParameter("LABEL_INP_GRAPH_06");
		str06G = (val != null) ? val : "an (waagerechte Asymptote)";
		val = getParameter("LABEL_INP_GRAPH_MS");
		str0MS = (val != null) ? val : "monoton steigend";
		val = getParameter("LABEL_INP_GRAPH_MF");
		str0MF = (val != null) ? val : "monoton fallend";

		initGUI(strSolve, strNew);

		restart();
	}

	public void restart() {
		super.minRestart();

		// Default-Initialisierungen setzen
		xRange = new Range(-5, 5);
		// X_RANGE has the form b1;b2, so -3;7 gives Range(-3, 7). A missing or leading semicolon,
		// or a non-integer bound, keeps the default -5 to 5.
		String val = getParameter("X_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// do nothing
				}
			}
		}
		
		// Y_RANGE is parsed the same way and has the same default.
		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// do nothing
				}
			}
		}
		
		// A missing or non-integer PRECISION gives p = -1 and then epsilon t = 0. Otherwise t =
		// 1/10^p, so p = 2 gives 0.01.
		val = getParameter("PRECISION");
		if (val != null) {
			try {
				p = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				p = -1;
			}
		} else {
			p = -1;
		}
		// set epsilon
		if (p < 0)
			t = 0;
		else
			t = 1 / Math.pow(10, p);

		// Each EX_* flag is true only for the exact text YES.
		val = getParameter("EX_IMG");
		if (val != null) {
			bImg = val.equals("YES") ? true : false;
		} else {
			bImg = false;
		}

		val = getParameter("EX_GRAPH");
		if (val != null) {
			bGraph = val.equals("YES") ? true : false;
		} else {
			bGraph = false;
		}

		val = getParameter("EX_IX");
		if (val != null) {
			bIX = val.equals("YES") ? true : false;
		} else {
			bIX = false;
		}

		val = getParameter("EX_IY");
		if (val != null) {
			bIY = val.equals("YES") ? true : false;
		} else {
			bIY = false;
		}

		val = getParameter("X_AXIS_NAME");
		if (val != null) {
			xAxisName = val;
		} else {
			xAxisName = "x";
		}

		val = getParameter("Y_AXIS_NAME");
		if (val != null) {
			yAxisName = val;
		} else {
			yAxisName = "y";
		}

		val = getParameter("FUNCTION_NAME");
		if (val != null) {
			fName = val;
		} else {
			fName = "f";
		}

		val = getParameter("IS_NAME");
		if (val != null) {
			isName = val;
		} else {
			isName = "S";
		}

		// The scale stays 1 when SCALE is missing or not a number.
		scale = 1;
		val = getParameter("SCALE");
		if (val != null) {
			try {
				scale = Double.parseDouble(val);
			} catch (NumberFormatException e) {
			}
		}

		// setup plot-area
		int xr = xRange.getB2() - xRange.getB1();
		int yr = yRange.getB2() - yRange.getB1();
		// u is the integer size of a square cell, chosen so the longer axis spans at most 380
		// pixels. The default ranges give xr = yr = 10 and u = 38, a 380 by 380 area. Ranges -3;7
		// and -2;2 give u = 38 and an area of 380 by 152.
		int u = 380 / ((yr < xr) ? xr : yr);
		display.setMinimumSize(new Dimension(xr * u, yr * u));
		display.setMaximumSize(new Dimension(xr * u, yr * u));
		display.setPreferredSize(new Dimension(xr * u, yr * u));
		display.setSize(new Dimension(xr * u, yr * u));
		display.setXRange(xRange);
		display.setYRange(yRange);
		display.setXAxisName(xAxisName);
		display.setYAxisName(yAxisName);
		display.setScale(scale);

		edtExercise.setText(exercise);
		
		// set precision
		ic.setPrecision(p);

		// restart internal
		this.actionPerformedNew();
	}
	
	/**
	 * Fetches a, b and k from the validated inputs. On invalid input it shows errMsg01 and throws,
	 * so actionPerformedCheck returns false before it changes the display.
	 */
	void genF1() {
		if (ic.checkValues() == true) {
			a = (TFraction) ic.getValue("a");
			b = (TFraction) ic.getValue("b");
			k = (TFraction) ic.getValue("k");
		} else {

			JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();

		}
	}

	/**
	 * Unlocks the inputs, takes the last curve off the plot and blanks both formula areas. f is
	 * null before the first check, so nothing is removed then.
	 */
	protected void actionPerformedNew() {
		ic.setEnabled(true);
		// clear plot-area
		if (f != null) {
			display.remove(f);
		}
		// reset display
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		mdTerm.setFormula("");
	}

	protected boolean actionPerformedCheck(StringBuffer msg) {
		try {
			this.genF1();
		} catch (RuntimeException e) {
			return false;
		}
		
		// The three solution panels receive the same a, b and k; they are created in
		// getInputComponents.
		inputGraph.setData(a, b, k);
		inputIX.setData(a, b, k);
		inputIY.setData(a, b, k);

		ic.setEnabled(false);

		// enter function in plot
		try {
			// The local t is the parsed term, separate from the epsilon field t set in restart.
			// The expression a * e^(k * x) + b is built from each fraction's text. If parsing
			// fails, no curve is added, but the solution is still shown and the check succeeds.
			BasicTerm t = TermParser
					.parse(a + " * e^(" + k + " * x) + " + b);
			f = new FunctionTerm(t);
			display.add(f);
		} catch (ParserException e1) {
		} catch (WrongNumberOfArgumentException e1) {
		}

		// display solution
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		mdTerm.setFormula(genExerciseOO());

		return true;
	}

	/**
	 * Builds the three solution panels from the labels read in init and an input container for a,
	 * b and k. Only the container's scroll pane is returned; the panels stay in fields for
	 * actionPerformedCheck.
	 */
	protected JComponent[] getInputComponents() {
		inputGraph = new InputGraph(strhG, str01G, str02G,
					str03G, str04G, str05G, str06G, str0MS, str0MF);
		inputIX = new MEEXPA001rnd.InputIX(strhX, str01X, str02X, str03X);
		inputIY = new MEEXPA001rnd.InputIY(strhY, str01Y, str02Y);
		
		setLayoutSettigngs(2, 1, 10);
		ic = new InputContainer();
		
		ic.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, 0.0));
		ic.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY));
		ic.addFraction("k", "k", new ValueSet(Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, 0.0));
		
		return new JComponent[] { 
				new JScrollPane(ic.getContainer())
		};
	}
}
