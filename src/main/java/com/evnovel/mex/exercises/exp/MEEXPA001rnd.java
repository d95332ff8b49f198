/*
 * Builds randomized practice exercises on the exponential function f(x) = a·e^(k·x) + b, with
 * fractional coefficients, and checks the student's answers for up to three sub-tasks: how the
 * curve runs, where it meets the x-axis and where it meets the y-axis. init reads the text labels
 * and calls restart, which reads ranges and flags, sizes the plot, fills the input box with the
 * enabled panels and calls actionPerformedNew. actionPerformedNew draws a, b and k in genF1 and
 * passes them to every input panel's setData, where each panel works out its own expected answer.
 * Check and Solve plot f and show a solution formula joined from the enabled panels' genSolutionOO
 * output. restart uses display, edtExercise, inputPanel and the three panels, so the
 * get…Components methods must have created them before it runs.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.FunctionTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.term.parser.TermParser;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MEEXPA001rnd extends BaseModule implements ActionListener {
	
	/**
	 * Background given to any answer field that fails a check; setCompColor(false) sets it back to
	 * white.
	 */
	Color failedCol=Color.RED;
	/**
	 * HTML text shown in edtExercise; ex01 to ex04 are the bullet lines for the exported exercise,
	 * one for each of bImg, bGraph, bIX and bIY.
	 */
	String exercise;
	String ex01;
	String ex02;
	String ex03;
	String ex04;

	/**
	 * Heading and label texts that getInputComponents hands to the three input panels.
	 */
	String strhX;
	String strhY;
	String strhG;

	String str01X;
	String str02X;
	String str03X;
	String str01Y;
	String str02Y;
	String str01G;
	String str02G;
	String str03G;
	String str04G;
	String str05G;
	String str06G;
	String str0MS;
	String str0MF;
	
	/**
	 * Largest denominator passed to TFraction.random; restart sets it to 2 when the parameter is
	 * missing or not a number.
	 */
	int maxDenominator;
	/**
	 * When a flag is false its coefficient is fixed in genF1 instead of drawn: a = 1, b = 0, k =
	 * 1.
	 */
	boolean aValue;
	boolean bValue;
	boolean kValue;
	/**
	 * Which sub-tasks are listed in the exercise and, except bImg, which input panels are shown
	 * and checked.
	 */
	boolean bImg;
	boolean bGraph;
	boolean bIX;
	boolean bIY;
	double scale;
	String xAxisName;
	String yAxisName;
	String fName;
	String isName;
	
	/**
	 * Current coefficients; setData passes these same references to all three input panels.
	 */
	TFraction a;
	TFraction b;
	TFraction k;

	/**
	 * Function now plotted on display; it is kept so it can be removed before a new one is added.
	 */
	FunctionTerm f;
	
	/**
	 * Tolerance for the intercept checks, taken from p in restart. InputGraph declares its own int
	 * field t, which hides this one inside that class.
	 */
	double t;
	int p;
	
	Box inputPanel;
	InputGraph inputGraph;
	InputIX inputIX;
	InputIY inputIY;
	JPanel inputIntersectionX;
	JPanel inputIntersectionY;
	JEditorPane edtExercise;
	MDisplay mdTerm;
	DisplayF display;
	MDisplay mdSolution;
	JLabel lResult;
	JTextField tfResult;

	/**
	 * Defaults used when the matching parameter is absent; init replaces them.
	 */
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Falsch!";
	String strMsg3 = "Das ist das Ergebnis!";
	String strLabel01 = "Gegeben ist die Funktion:";
	
	Range xRange;
	Range yRange;
	Range aRange;
	Range bRange;
	Range kRange;
	
	private static final long serialVersionUID = 1L;

	/**
	 * init is called straight from the constructor, so every parameter is read as soon as the
	 * module is built.
	 */
	public MEEXPA001rnd(ParameterPool pp) {
		super(pp);
		init();
	}

	public void init() {

		// Each text parameter replaces its default only when present; the four exercise texts fall
		// back to the empty string.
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

		val = getParameter("LABEL01");
		if (val != null) {
			strLabel01 = val;
		}

		val = getParameter("LABEL_INP_IX_H");
		if (val != null) {
			strhX = val;
		} else {
			strhX = "Schnittpunkt mit der x-Achse";
		}

		val = getParameter("LABEL_INP_IX_01");
		if (val != null) {
			str01X = val;
		} else {
			str01X = "Setze";
		}

		val = getParameter("LABEL_INP_IX_02");
		if (val != null) {
			str02X = val;
		} else {
			str02X = "hat keine Lösung";
		}

		val = getParameter("LABEL_INP_IX_03");
		if (val != null) {
			str03X = val;
		} else {
			str03X = "es gibt keine Nullstelle";
		}

		val = getParameter("LABEL_INP_IY_H");
		if (val != null) {
			strhY = val;
		} else {
			strhY = "Schnittpunkt mit der y-Achse";
		}

		val = getParameter("LABEL_INP_IY_01");
		if (val != null) {
			str01Y = val;
		} else {
			str01Y = "Setze";
		}

		val = getParameter("LABEL_INP_IY_02");
		if (val != null) {
			str02Y = val;
		} else {
			str02Y = "Schnittpunkt mit der y-Achse bei";
		}

		val = getParameter("LABEL_INP_GRAPH_H");
		if (val != null) {
			strhG = val;
		} else {
			strhG = "Verlauf der Kurve";
		}

		val = getParameter("LABEL_INP_GRAPH_01");
		if (val != null) {
			str01G = val;
		} else {
			str01G = "vom";
		}

		val = getParameter("LABEL_INP_GRAPH_02");
		if (val != null) {
			str02G = val;
		} else {
			str02G = "Quadranten in den";
		}

		val = getParameter("LABEL_INP_GRAPH_03");
		if (val != null) {
			str03G = val;
		} else {
			str03G = "Quadranten";
		}

		val = getParameter("LABEL_INP_GRAPH_04");
		if (val != null) {
			str04G = val;
		} else {
			str04G = "nähert sich für";
		}

		val = getParameter("LABEL_INP_GRAPH_05");
		if (val != null) {
			str05G = val;
		} else {
			str05G = "der Geraden mit";
		}

		val = getParameter("LABEL_INP_GRAPH_06");
		if (val != null) {
			str06G = val;
		} else {
			str06G = "an (waagerechte Asymptote)";
		}

		val = getParameter("LABEL_INP_GRAPH_MS");
		if (val != null) {
			str0MS = val;
		} else {
			str0MS = "monoton steigend";
		}

		val = getParameter("LABEL_INP_GRAPH_MF");
		if (val != null) {
			str0MF = val;
		} else {
			str0MF = "monoton fallend";
		}

		// The GUI gets the button and counter labels first; restart then needs the widgets it
		// creates.
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	public void restart() {
		// Every setting below is read again on each restart, so a changed parameter takes effect
		// without rebuilding the module.
		super.restart();
		String val;

		// Range parameters have the form "b1;b2", e.g. "-3;7" gives Range(-3, 7). A missing ';', a
		// ';' at position 0 or a number that won't parse keeps the default -5..5.
		xRange = new Range(-5, 5);
		val = getParameter("X_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					;
				}
			}
		}

		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					;
				}
			}
		}

		aRange = new Range(-5, 5);
		val = getParameter("A_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					aRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					;
				}
			}
		}

		bRange = new Range(-5, 5);
		val = getParameter("B_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					bRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					;
				}
			}
		}

		kRange = new Range(-5, 5);
		val = getParameter("K_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					kRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					;
				}
			}
		}

		// A missing or unparsable value gives a maximum denominator of 2.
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

		// PRECISION is a count of decimal places. For example 2 gives t = 1/10^2 = 0.01, so
		// answers within ±0.01 pass. A missing, bad or negative value gives t = 0, meaning only an
		// exact match passes.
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
		if (p < 0) {
			t = 0.0;
		} else {
			t = 1 / Math.pow(10.0, p);
		}

		// Only the exact, case-sensitive text "YES" turns a flag on; any other value or no value
		// leaves it off.
		val = getParameter("USE_A_VALUE");
		if (val != null) {
			aValue = val.equals("YES") ? true : false;
		} else {
			aValue = false;
		}

		val = getParameter("USE_B_VALUE");
		if (val != null) {
			bValue = val.equals("YES") ? true : false;
		} else {
			bValue = false;
		}

		val = getParameter("USE_K_VALUE");
		if (val != null) {
			kValue = val.equals("YES") ? true : false;
		} else {
			kValue = false;
		}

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
			bIX = getParameter("EX_IX").equals("YES") ? true : false;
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

		// Scale stays 1.0 if SCALE is missing or not a number.
		scale = 1.0;
		val = getParameter("SCALE");
		if (val != null) {
			try {
				scale = Double.parseDouble(val);
			} catch (NumberFormatException e) {
				;
			}
		}

		// Pixels per unit come from the wider of the two spans, so the plot fits in about 380
		// pixels. For x and y both -5..5: xr = yr = 10, u = 38, giving 380×380. For x -10..10 and
		// y -5..5: u = 19, giving 380×190. Integer division can leave it a little smaller, e.g.
		// span 7 gives u = 54 and 378 pixels.
		int xr = xRange.getB2() - xRange.getB1();
		int yr = yRange.getB2() - yRange.getB1();
		int u = 380 / (yr < xr ? xr : yr);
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

		// The box is rebuilt with only the enabled panels, a 10-pixel strut between neighbours and
		// glue at the end that keeps them at the top.
		inputPanel.removeAll();
		boolean firstComp = true;
		if (bGraph) {
			inputPanel.add(inputGraph);
			firstComp = false;
		}
		if (bIX) {
			if (!firstComp) {
				inputPanel.add(Box.createVerticalStrut(10));
			}
			inputPanel.add(inputIX);
			firstComp = false;
		}
		if (bIY) {
			if (!firstComp) {
				inputPanel.add(Box.createVerticalStrut(10));
			}
			inputPanel.add(inputIY);
			firstComp = false;
		}
		inputPanel.add(Box.createVerticalGlue());

		// Each restart starts straight away with a new random exercise.
		actionPerformedNew();
	}

	/**
	 * Draws a, b and k within their ranges when enabled, otherwise uses the fixed values 1, 0 and
	 * 1.
	 */
	void genF1() {

		if (aValue) {
			a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2());
		} else {
			a = new TFraction(1L);
		}
		if (bValue) {
			b = TFraction.random(maxDenominator, bRange.getB1(), bRange.getB2());
		} else {
			b = new TFraction(0L);
		}
		if (kValue) {
			k = TFraction.random(maxDenominator, kRange.getB1(), kRange.getB2());
		} else {
			k = new TFraction(1L);
		}

		// a and k must not be zero
		if (a.doubleValue() == 0.0) {
			// a = 0 would make f a constant, and the x-intercept divides by a. k = 0 would make
			// the exponent constant, and ix divides by k. Either one is replaced by 1.
			a = new TFraction(1L);
		}
		if (k.doubleValue() == 0.0) {
			k = new TFraction(1L);
		}
	}

	public String[] getTransferList() {
		// The three labels come from the resource bundle; getTransferObject compares the requested
		// item with the same strings.
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.GRAPH"),
				rb.getString("TRANSFER.SOLUTION") };
	}

	protected Object getTransferObject(String item, TransferSettings s) {
		// EXERCISE gives real content only as OO formula markup or as an image rendered from that
		// markup through mdSolution; plain and HTML return placeholder text. SOLUTION supports
		// every format. GRAPH ignores the text format and renders the display at the requested
		// resolution and line thickness. An unknown item or format gives null.
		Object obj = null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (s.getTextFormat()) {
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
				obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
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
				obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
				break;
			default:
				obj = null;
			}
		} else if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
			obj = display.getImage(s.getUnitResolution(), s.getThickness());
		}
		return obj;
	}

	String genExerciseOO() {
		String str = "";

		// The function line builds f(x) from nested formatCoefficient calls for a, k and b. A
		// matrix follows, with one bulleted row for each enabled sub-task.
		str = "alignl{ \"" + strLabel01 + "\"} newline " + toOOStr(fName) + "(x) ~=~ "
				+ formatCoefficient(a, " func e^{ " + formatCoefficient(k, " x ", false) + " } "
						+ formatCoefficient(b, "", true), false)
				+ " newline alignl{ matrix { ";

		// Row separator that is empty before the first row and becomes "##" once a row is written,
		// so the matrix never starts with an empty row.
		String newline = "";
		if (bImg) {
			str += newline + " alignc{{}-{}} # alignl{ \"" + ex01 + "\"} ";
			newline = " ## ";
		}
		if (bGraph) {
			str += newline + " alignc{{}-{}} # alignl{ \"" + ex02 + "\"} ";
			newline = " ## ";
		}
		if (bIX) {
			str += newline + " alignc{{}-{}} # alignl{ \"" + ex03 + "\"} ";
			newline = " ## ";
		}
		if (bIY) {
			str += newline + " alignc{{}-{}} # alignl{ \"" + ex04 + "\"} ";
			newline = " ## ";
		}

		str += " }}";

		return str;
	}

	/**
	 * Both the plain and the HTML solution return only placeholder text.
	 */
	String genSolutionPlain() {
		String str = "not implemented";
		return str;
	}

	String genSolutionHTML() {
		String str = "";

		str = "not implemented";
		return str;
	}

	/**
	 * Joins the enabled panels' solutions in the order graph, x-intercept, y-intercept, with a
	 * blank line between them; it returns "" when no panel is enabled.
	 */
	String genSolutionOO() {
		String str = "";
		String sep = "";

		if (bGraph) {
			str += sep + inputGraph.genSolutionOO();
			sep = " newline newline ";
		}
		if (bIX) {
			str += sep + inputIX.genSolutionOO();
			sep = " newline newline ";
		}
		if (bIY) {
			str += sep + inputIY.genSolutionOO();
			sep = " newline newline ";
		}

		return str;
	}

	/*
	 * Return true if the answer was ok else false. The message to show will be in
	 * msg.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// check() comes before && rc so every enabled panel is checked and marks its wrong fields,
		// even after an earlier panel has failed.
		boolean rc = true;

		if (bGraph) {
			rc = inputGraph.check() && rc;
		}
		if (bIX) {
			rc = inputIX.check() && rc;
		}
		if (bIY) {
			rc = inputIY.check() && rc;
		}

		// The graph and the solution are shown only when every enabled part is right.
		if (rc) {
			try {
				// The term is built from the toString of a, k and b. If parsing throws, the
				// function plotted before stays on the display and only the solution text is
				// updated.
				BasicTerm t = TermParser.parse(a + " * e^(" + k + " * x) + " + b);
				if (f != null) {
					display.remove(f);
				}
				f = new FunctionTerm(t);
				display.add(f);
			} catch (ParserException pe) {
			} catch (WrongNumberOfArgumentException we) {
			}
			// White background, so the solution stands out from the cleared state set by
			// actionPerformedNew.
			mdSolution.setFormula(genSolutionOO());
			mdSolution.setBackground(Color.WHITE);
		}

		// msg is the caller's buffer; only one of the two message texts is appended to it.
		if (rc) {
			msg.append(strMsg1);
		} else {
			msg.append(strMsg2);
		}

		return rc;
	}

	protected void actionPerformedNew() {
		// Get next f with a, b, k
		genF1();
		inputGraph.setData(a, b, k);
		inputIX.setData(a, b, k);
		inputIY.setData(a, b, k);

		mdTerm.setFormula(genExerciseOO());

		// The graph for the previous exercise is taken off the display, and the solution area is
		// emptied and given back its default background.
		if (f != null) {
			display.remove(f);
		}
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
	}

	protected String actionPerformedSolve() {
		try {
			// Same plotting as in actionPerformedCheck, but unconditional. Every panel, shown or
			// hidden, then fills in and locks its answers.
			BasicTerm t = TermParser.parse(a + " * e^(" + k + " * x) + " + b);
			if (f != null) {
				display.remove(f);
			}
			f = new FunctionTerm(t);
			display.add(f);
		} catch (ParserException pe) {
		} catch (WrongNumberOfArgumentException we) {
		}
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		inputGraph.showSolution();
		inputIX.showSolution();
		inputIY.showSolution();

		return strMsg3;
	}

	protected JComponent[] getDisplayComponents() {
		// The display is created here, and restart sizes it. The display sits in row 0 with no
		// fill and no vertical weight, so it keeps the pixel size restart gives it. The solution
		// panel in row 1 takes all remaining space.
		setLayoutSettigngs(1, 1, 10);
		GridBagLayout l = new GridBagLayout();
		JPanel p = new JPanel(l);
		GridBagConstraints c = new GridBagConstraints();

		display = new DisplayF();
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);

		int ind = 5;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(ind, ind, 0, ind);
		l.addLayoutComponent(display, c);
		p.add(display);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(ind, ind, ind, ind);
		JPanel ps = new JPanel(new BorderLayout());
		ps.add(mdSolution, BorderLayout.CENTER);
		ps.setBorder(BorderFactory.createEtchedBorder());

		l.addLayoutComponent(ps, c);
		p.add(ps);

		return new JComponent[] { new JScrollPane(p) };
	}

	protected JComponent[] getExerciseComponents() {
		// Read-only HTML pane for the exercise text. The formula display below it copies the
		// pane's background so both look like one area.
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		JScrollPane sp = new JScrollPane(mdTerm);
		sp.setBorder(BorderFactory.createEmptyBorder());
		return new JComponent[] { edtExercise, sp };
	}

	protected JComponent[] getInputComponents() {
		// Creates the input box and all three panels, even disabled ones, because
		// actionPerformedNew and actionPerformedSolve call every panel.
		setLayoutSettigngs(2, 1, 10);

		inputPanel = Box.createVerticalBox();
		int ind = 10;
		inputPanel.setBorder(BorderFactory.createEmptyBorder(ind, ind, ind, ind));

		inputGraph = new InputGraph(strhG, str01G, str02G, str03G, str04G, str05G, str06G, str0MS, str0MF);
		inputIX = new InputIX(strhX, str01X, str02X, str03X);
		inputIY = new InputIY(strhY, str01Y, str02Y);

		// Each panel registers the other two, so focusing a field in one panel calls focusGained
		// on the others and clears their red marks.
		inputGraph.addFocusListener(inputIX);
		inputGraph.addFocusListener(inputIY);
		inputIX.addFocusListener(inputGraph);
		inputIX.addFocusListener(inputIY);
		inputIY.addFocusListener(inputGraph);
		inputIY.addFocusListener(inputIX);

		return new JComponent[] { new JScrollPane(inputPanel) };
	}

	/*
	 * Klasse für Eingabe des Schnittpunkts mit der x-Achse: inline class
	 */
	class InputIX extends JPanel implements FocusListener {

		private static final long serialVersionUID = 1L;

		/**
		 * The only input; check and showSolution both read or write it.
		 */
		JTextField tfIX;
		String strh;
		String str01;
		String str02;
		String str03;
		/**
		 * True after a failed check, so the next focus gain clears the red background.
		 */
		boolean marked;
		FractionParser fp;
		TFraction a;
		TFraction b;
		TFraction k;
		/**
		 * Expected x-intercept, or null when f has no zero; then the answer "-" is expected.
		 */
		Double ix;

		/**
		 * Panels told when this one gains focus. The addFocusListener override stores listeners
		 * here and does not register them with the panel itself, so they are reached only through
		 * focusGained.
		 */
		Vector fl;

		public InputIX(String strh, String str01, String str02, String str03) {
			fp = new FractionParser();
			fl = new Vector();
			marked = false;
			this.strh = strh;
			this.str01 = str01;
			this.str02 = str02;
			this.str03 = str03;

			JLabel lh = new JLabel(strh);
			lh.setFont(lh.getFont().deriveFont(Font.BOLD));
			tfIX = new JTextField(8);
			tfIX.setMaximumSize(tfIX.getPreferredSize());

			// The panel listens to its own text field; the field's focus events carry the field as
			// source, so focusGained forwards them.
			tfIX.addFocusListener(this);

			int ind = 5;

			Box vbox = Box.createVerticalBox();

			Box hbox = Box.createHorizontalBox();
			hbox.add(lh);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalStrut(2 * ind));

			hbox = Box.createHorizontalBox();
			hbox.add(new JLabel("x="));
			hbox.add(tfIX);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalGlue());

			setLayout(new BorderLayout());
			add(vbox, BorderLayout.CENTER);
		}

		public boolean check() {
			// If there is no zero, only "-" passes once spaces are trimmed. Otherwise the input is
			// parsed as a fraction or decimal and must lie in [ix - t, ix + t]. For example, with
			// ix = ln 2 ≈ 0.6931 and t = 0.01, 0.69 passes and 0.68 fails. A parse error counts as
			// wrong. A correct answer does not repaint the field.
			boolean ok = true;

			if (ix == null) {
				if (!tfIX.getText().trim().equals("-")) {
					ok = false;
					tfIX.setBackground(failedCol);
				}
			} else {
				try {
					double uv = ((Double) fp.parse(new ParserString(tfIX.getText()))).doubleValue();
					if (uv < ix - t || ix + t < uv) {
						ok = false;
						tfIX.setBackground(failedCol);
					}
				} catch (com.evnovel.mex.parser.ParserException pe) {
					ok = false;
					tfIX.setBackground(failedCol);
				}
			}
			marked = !ok;
			return ok;
		}

		public void showSolution() {
			// Clears the marks, writes "-" or ix rounded to p places, and then locks the field.
			setCompColor(false);
			if (ix == null) {
				tfIX.setText("-");
			} else {
				tfIX.setText(MathUtil.round(ix.doubleValue(), p) + "");
			}
			setCompEditable(false);
		}

		public String genSolutionOO() {
			// Writes the solving steps as matrix rows: set f(x) = 0, then shift by b (only when b
			// ≠ 0), divide by a (only when a ≠ 1), take ln, and divide by k (only when k ≠ 1). For
			// a = 1, b = -2, k = 1 the steps are e^x − 2 = 0, then e^x = 2, then x = ln(2), and
			// finally the rounded value.
			String str = "";
			str = "alignl{ bold{\"" + strh + "\"}} newline alignl{ \"" + str01 + "\" ~ " + toOOStr(fName)
					+ "(x) `=` 0 \":\"} newline " + " alignl{ matrix { alignr{ "
					+ formatCoefficient(a, " func e^{ " + formatCoefficient(k, " x ", false) + " } "
							+ formatCoefficient(b, "", true), false)
					+ " } # {}={} # alignl{ 0 } # ";
			// bn = -b is the right-hand side after the shift, and bn/a is what the ln is applied
			// to.
			TFraction bn = b.arithmetic('*', -1L);
			if (b.doubleValue() != 0) {
				// The step is shown as "+|b|" when b is negative and as "−b" otherwise.
				str += "alignl{left lline " + "~ " + (b.doubleValue() < 0 ? "+ " + bn.toOOMath() : "- " + b.toOOMath())
						+ " right none } ## alignr{ "
						+ formatCoefficient(a, " func e^{ " + formatCoefficient(k, " x ", false) + " } ", false)
						+ " } # {}={} # alignl{ " + bn.toOOMath() + " } # ";
			}
			if (a.doubleValue() != 1) {
				str += "alignl{left lline " + "~ div "
						+ (a.doubleValue() < 0 ? "  left( " + a.toOOMath() + " right) " : a.toOOMath())
						+ " right none } ## alignr{ " + " func e^{ " + formatCoefficient(k, " x ", false) + " } "
						+ " } # {}={} # alignl{ " + bn.arithmetic('/', a).toOOMath() + " } # ";
			}
			if (ix != null) {
				String term = " ln left( " + bn.arithmetic('/', a).toOOMath() + " right) ";
				str += "alignl{left lline " + "~ ln " + " right none } ## alignr{ "
						+ formatCoefficient(k, " x ", false) + " } # {}={} # alignl{ " + term + " } # ";
				if (k.doubleValue() != 1) {
					term = " {{alignc{ ln left( " + bn.arithmetic('/', a).toOOMath() + " right)}} over {alignc{ "
							+ k.toOOMath() + " }}} ";
					str += "alignl{left lline " + "~ div "
							+ (k.doubleValue() < 0 ? "  left( " + k.toOOMath() + " right) " : k.toOOMath())
							+ " right none } ## alignr{ x } # {}={} # alignl{ " + term + " } # ";
				}
				String val = MathUtil.round(ix.doubleValue(), p) + "";
				// The decimal value is written with a decimal comma.
				val = val.replace('.', ',');
				// "=" is shown only if e raised to the rounded logarithm gives -b/a exactly, e.g.
				// -b/a = 1, where ln is 0 and e^0 = 1; otherwise "≈" is shown.
				boolean approx = bn.arithmetic('/', a).doubleValue() != Math.pow(Math.E,
						MathUtil.round(Math.log(bn.arithmetic('/', a).doubleValue()), p));
				str += " {} ## alignr{ x } # {}" + (approx ? "approx" : "=")
						+ "{} # alignl{ " + val + " } # {} }} newline " + "alignl{ {}drarrow ~ " + toOOStr(isName)
						+ "_{x} left( left none " + term + " ~ right lline ~ 0 right) } newline "
						+ "alignl{ {}drarrow ~ " + toOOStr(isName) + "_{x} left( left none " + val
						+ " ~ right lline ~ 0 right) }";
			} else {
				// With no zero, the rows stop after the last transformation, and the two
				// no-solution texts follow.
				str += " {} }} newline " + "alignl{ \"" + str02 + "\" } newline "
						+ "alignl{ {}drarrow ~ \"" + str03 + "\" }";
			}
			return str;
		}

		public void setData(TFraction a, TFraction b, TFraction k) {
			this.a = a;
			this.b = b;
			this.k = k;
			// e^(k·x) is always positive, so a·e^(kx) + b = 0 has a solution only when -b/a > 0.
			// For example, a = 2, b = -4, k = 2 gives -b/a = 2 and ix = ln 2 / 2 ≈ 0.3466. a = 1,
			// b = 3 gives -3, so ix is null.
			TFraction t1 = b.arithmetic('*', -1L).arithmetic('/', a);
			if (t1.doubleValue() <= 0.0) {
				ix = null;
			} else {
				ix = new Double(Math.log(t1.doubleValue()) / k.doubleValue());
			}
			// Empties and unlocks the field for the new exercise; a red mark left over from the
			// previous exercise is cleared only on focus or through showSolution.
			tfIX.setText("");
			setCompEditable(true);
		}

		//
		// Methoden für interne Verwaltung
		//
		void setCompColor(boolean b) {
			// true paints the failure colour and false paints white; marked always follows the
			// colour.
			Color c = b ? failedCol : Color.WHITE;
			tfIX.setBackground(c);
			marked = b;
		}

		void setCompEditable(boolean b) {
			tfIX.setEditable(b);
		}

		//
		// Methoden für FocusListener
		//
		public void focusGained(FocusEvent e) {
			// The new event takes this panel, a JPanel, as its source. A panel receiving it does
			// not forward it again, so focus never bounces endlessly among the three panels.
			if (marked) {
				setCompColor(false);
			}
			if (!(e.getSource() instanceof JPanel)) {
				FocusEvent evt = new FocusEvent(this, 0);
				for (int i = 0; i < fl.size(); i++) {
					((FocusListener) fl.elementAt(i)).focusGained(evt);
				}
			}
		}

		public void focusLost(FocusEvent e) {
		}

		//
		// Methoden für Membervariable
		//
		public void addFocusListener(FocusListener l) {
			// null is ignored, so the list never holds null entries.
			if (l != null) {
				fl.add(l);
			}
		}

		public void removeFocusListener(FocusListener l) {
			if (l != null) {
				fl.remove(l);
			}
		}
	}

	/*
	 * Klasse für Eingabe des Schnittpunkts mit der y-Achse: inline class
	 */
	class InputIY extends JPanel implements FocusListener {

		private static final long serialVersionUID = 1L;

		/**
		 * Field for the y-intercept; in genSolutionOO a local fraction of the same name hides it.
		 */
		JTextField tfIY;
		String strh;
		String str01;
		String str02;
		boolean marked;
		FractionParser fp;
		TFraction a;
		TFraction b;
		TFraction k;
		/**
		 * Expected y-intercept; setData always sets it to a value.
		 */
		Double iy;

		Vector fl;

		public InputIY(String strh, String str01, String str02) {
			fp = new FractionParser();
			fl = new Vector();
			marked = false;
			this.strh = strh;
			this.str01 = str01;
			this.str02 = str02;

			JLabel lh = new JLabel(strh);
			lh.setFont(lh.getFont().deriveFont(Font.BOLD));
			tfIY = new JTextField(8);
			tfIY.setMaximumSize(tfIY.getPreferredSize());

			tfIY.addFocusListener(this);

			int ind = 5;

			Box vbox = Box.createVerticalBox();

			Box hbox = Box.createHorizontalBox();
			hbox.add(lh);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalStrut(2 * ind));

			hbox = Box.createHorizontalBox();
			hbox.add(new JLabel("y="));
			hbox.add(tfIY);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalGlue());

			setLayout(new BorderLayout());
			add(vbox, BorderLayout.CENTER);
		}

		public boolean check() {
			// Same rule as InputIX.check: the parsed answer must lie within ±t of iy, and a parse
			// error counts as wrong.
			boolean ok = true;

			if (iy == null) {
				if (!tfIY.getText().trim().equals("-")) {
					ok = false;
					tfIY.setBackground(failedCol);
				}
			} else {
				try {
					double uv = ((Double) fp.parse(new ParserString(tfIY.getText()))).doubleValue();
					if (uv < iy - t || iy + t < uv) {
						ok = false;
						tfIY.setBackground(failedCol);
					}
				} catch (com.evnovel.mex.parser.ParserException pe) {
					ok = false;
					tfIY.setBackground(failedCol);
				}
			}
			marked = !ok;
			return ok;
		}

		/**
		 * Clears the marks, writes iy rounded to p places and locks the field.
		 */
		public void showSolution() {
			setCompColor(false);
			if (iy == null) {
				tfIY.setText("-");
			} else {
				tfIY.setText(MathUtil.round(iy.doubleValue(), p) + "");
			}
			setCompEditable(false);
		}

		public String genSolutionOO() {
			// Steps: substitute x = 0, replace e^(k·0) with e^0, show a + b written out (only when
			// b ≠ 0), then the sum and the point on the y-axis.
			String str = "";
			str += "alignl{ bold{\"" + strh + "\"}} newline alignl{ \"" + str01 + "\" ~ x `=` 0 \":\"} newline "
					+ " alignl{ matrix { alignr{ " + toOOStr(fName) + "(x) } # {}={} # alignl{ "
					+ formatCoefficient(a, " func e^{ " + k.toOOMath() + " `cdot` 0 " + " } "
							+ formatCoefficient(b, "", true), false)
					+ " } ##  alignr{} # {}={} # alignl{ "
					+ formatCoefficient(a, " func e^{0} " + formatCoefficient(b, "", true), false) + " } ## ";
			if (b.doubleValue() != 0.0) {
				str += "alignr{} # {}={} # alignl{ " + a.toOOMath()
						+ (b.doubleValue() < 0 ? b.toOOMath() : " + " + b.toOOMath()) + " } ## ";
			}
			// Inside this method tfIY is this sum, not the text field.
			TFraction tfIY = a.arithmetic('+', b);
			str += "alignr{} # {}={} # alignl{ " + tfIY.toOOMath() + " }}} newline " + "alignl{ {}drarrow ~ \"" + str02
					+ "\" ~ y `=` " + tfIY.toOOMath() + " } newline " + "alignl{ {} drarrow ~ " + toOOStr(isName)
					+ "_{y} left( 0 ~ left lline ~ " + tfIY.toOOMath() + " right none right) }";

			return str;
		}

		public void setData(TFraction a, TFraction b, TFraction k) {
			this.a = a;
			this.b = b;
			this.k = k;
			// f(0) = a·e^0 + b = a + b. For example, a = 1/2 and b = 3 give 3.5.
			iy = new Double(a.arithmetic('+', b).doubleValue());
			tfIY.setText("");
			setCompEditable(true);
		}

		//
		// Methoden für interne Verwaltung
		//
		void setCompColor(boolean b) {
			// Same marking as in InputIX: the colour and marked change together.
			Color c = b ? failedCol : Color.WHITE;
			tfIY.setBackground(c);
			marked = b;
		}

		void setCompEditable(boolean b) {
			tfIY.setEditable(b);
		}

		//
		// Methoden für FocusListener
		//
		public void focusGained(FocusEvent e) {
			// Forwards only events from its own text field, as InputIX does, so forwarding stops
			// after one step.
			if (marked) {
				setCompColor(false);
			}
			if (!(e.getSource() instanceof JPanel)) {
				FocusEvent evt = new FocusEvent(this, 0);
				for (int i = 0; i < fl.size(); i++) {
					((FocusListener) fl.elementAt(i)).focusGained(evt);
				}
			}
		}

		public void focusLost(FocusEvent e) {
		}

		//
		// Methoden für Membervariable
		//
		public void addFocusListener(FocusListener l) {
			if (l != null) {
				fl.add(l);
			}
		}

		public void removeFocusListener(FocusListener l) {
			if (l != null) {
				fl.remove(l);
			}
		}
	}

	/*
	 * Klasse für Eingabe des Verlaufs der Kurve: inline class
	 */
	class InputGraph extends JPanel implements FocusListener {

		private static final long serialVersionUID = 1L;

		/**
		 * Quadrant choosers: list index i stands for quadrant i + 1.
		 */
		JComboBox cbFromQ;
		JComboBox cbToQ;
		JTextField tfAsym;
		JComboBox cbMono;
		/**
		 * Shows the direction of x in which the curve approaches y = b; setData switches it by the
		 * sign of k.
		 */
		MDisplay f1;
		/**
		 * Custom editors whose text field can be painted red and can report focus.
		 */
		CBE cbeFromQ;
		CBE cbeToQ;
		CBE cbeMono;

		TFraction a;
		TFraction b;
		TFraction k;

		/**
		 * Expected start and end quadrants; this t hides the outer tolerance inside InputGraph.
		 */
		int f;
		int t;

		boolean marked;

		String strh;
		String str01;
		String str02;
		String str03;
		String str04;
		String str05;
		String str06;
		String strMS;
		String strMF;

		/**
		 * Tables indexed [a sign][b side][k sign], with 0 meaning negative. For example, a > 0, b
		 * ≥ 0, k > 0 gives [1][1][1]: the curve comes from quadrant 2, approaching y = b from
		 * above as x → −∞, and rises into quadrant 1. For a > 0, b < 0, k > 0 it comes from
		 * quadrant 3 instead.
		 */
		final int fromQ[][][] = { { { 3, 3 }, { 3, 2 } }, { { 2, 3 }, { 2, 2 } } };
		final int toQ[][][] = { { { 4, 4 }, { 1, 4 } }, { { 4, 1 }, { 1, 1 } } };
		/**
		 * Expected answer "increasing", which is index 0 of cbMono.
		 */
		boolean ms;

		FractionParser fp;
		Vector fl;

		public InputGraph(String strh, String str01, String str02, String str03, String str04, String str05, String str06,
				String strMS, String strMF) {
			fp = new FractionParser();
			fl = new Vector();

			marked = false;

			this.strh = strh;
			this.str01 = str01;
			this.str02 = str02;
			this.str03 = str03;
			this.str04 = str04;
			this.str05 = str05;
			this.str06 = str06;
			this.strMS = strMS;
			this.strMF = strMF;

			JLabel lh = new JLabel(strh);
			lh.setFont(lh.getFont().deriveFont(Font.BOLD));
			JLabel l1 = new JLabel(str01);
			JLabel l2 = new JLabel(str02);
			JLabel l3 = new JLabel(str03);
			JLabel l4 = new JLabel(str04);
			JLabel l5 = new JLabel(str05);
			JLabel l5a = new JLabel("y=");
			JLabel l6 = new JLabel(str06);
			cbFromQ = new JComboBox(new String[] { "1.", "2.", "3.", "4." });
			cbToQ = new JComboBox(new String[] { "1.", "2.", "3.", "4." });
			cbFromQ.setMaximumSize(cbFromQ.getPreferredSize());
			cbToQ.setMaximumSize(cbToQ.getPreferredSize());
			// Item 0 is the increasing text and item 1 the decreasing text; check and showSolution
			// rely on this order.
			cbMono = new JComboBox(new String[] { strMS, strMF });
			cbMono.setMaximumSize(cbMono.getPreferredSize());

			cbeFromQ = new CBE();
			cbeToQ = new CBE();
			cbeMono = new CBE();

			cbFromQ.setEditor(cbeFromQ);
			cbToQ.setEditor(cbeToQ);
			cbMono.setEditor(cbeMono);

			tfAsym = new JTextField(8);
			tfAsym.setMaximumSize(tfAsym.getPreferredSize());

			f1 = new MDisplay("x rightarrow - infinity");
			f1.setFontSize(l1.getFont().getSize() + 2);
			f1.setMaximumSize(f1.getSize());
			f1.setMinimumSize(f1.getSize());

			// Focus listeners go on the editors' text fields, not on the combo boxes, so the
			// source of the event is a JTextField and focusGained forwards it.
			cbeFromQ.addFocusListener(this);
			cbeToQ.addFocusListener(this);
			cbeMono.addFocusListener(this);
			tfAsym.addFocusListener(this);

			int ind = 5;

			Box vbox = Box.createVerticalBox();
			Box hbox = Box.createHorizontalBox();
			hbox.add(lh);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalStrut(2 * ind));

			hbox = Box.createHorizontalBox();
			hbox.add(l1);
			hbox.add(cbFromQ);
			hbox.add(l2);
			hbox.add(cbToQ);
			hbox.add(l3);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalStrut(ind));

			hbox = Box.createHorizontalBox();
			hbox.add(l4);
			hbox.add(f1);
			hbox.add(l5);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalStrut(ind));

			hbox = Box.createHorizontalBox();
			hbox.add(l5a);
			hbox.add(tfAsym);
			hbox.add(l6);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalStrut(ind));

			hbox = Box.createHorizontalBox();
			hbox.add(cbMono);
			hbox.add(Box.createHorizontalGlue());
			vbox.add(hbox);

			vbox.add(Box.createVerticalGlue());

			setLayout(new BorderLayout());
			add(vbox, BorderLayout.CENTER);
		}

		public boolean check() {
			// Both quadrants and the monotonic choice must match exactly. The asymptote value must
			// equal b exactly; the tolerance t is not used here. Only the wrong widgets are
			// painted.
			boolean ok = true;

			if (cbFromQ.getSelectedIndex() + 1 != f) {
				ok = false;
				cbeFromQ.setBackground(failedCol);
			}
			if (cbToQ.getSelectedIndex() + 1 != t) {
				ok = false;
				cbeToQ.setBackground(failedCol);
			}
			if (ms != (cbMono.getSelectedIndex() == 0)) {
				ok = false;
				cbeMono.setBackground(failedCol);
			}
			try {
				if (((Double) fp.parse(new ParserString(tfAsym.getText()))).doubleValue() != b.doubleValue()) {
					ok = false;
					tfAsym.setBackground(failedCol);
				}
			} catch (com.evnovel.mex.parser.ParserException pe) {
				ok = false;
				tfAsym.setBackground(failedCol);
			}
			marked = !ok;
			return ok;
		}

		public void showSolution() {
			setCompColor(false);
			// Selects the right entries, writes b's toString as the asymptote and then locks
			// everything.
			cbFromQ.setSelectedIndex(f - 1);
			cbToQ.setSelectedIndex(t - 1);
			cbMono.setSelectedIndex(ms ? 0 : 1);
			tfAsym.setText(b.toString());
			setCompEditable(false);
		}

		public String genSolutionOO() {
			// Four bullet rows: the quadrant path, the direction in which the curve approaches its
			// asymptote (+∞ when k < 0, −∞ otherwise), the line y = b, and the monotonic text.
			String str = "";
			str = "alignl{ bold{\"" + strh + "\"}} newline "
					+ "alignl{ matrix { alignc{{}-{}} # alignl{ \""
					+ str01 + "\" ~ " + f + ". ~ \"" + str02
					+ "\" ~ " + t + ". ~ \"" + str03 + "\"} ## "
					+ "alignc{{}-{}} # alignl{ \"" + str04 + "\" ~ x ~ rightarrow ~ "
					+ (k.doubleValue() < 0.0 ? "+" : "-") + " infinity ~ \""
					+ str05 + "\"} ## "
					+ "alignc{} # alignl{ " + "y `=` " + b.toOOMath()
					+ " ~ \"" + str06 + "\"} ## "
					+ "alignc{{}-{}} # alignl{ \"" + (ms ? strMS : strMF) + "\"}"
					+ "}}";
			return str;
		}

		public void setData(TFraction a, TFraction b, TFraction k) {
			this.a = a;
			this.b = b;
			this.k = k;

			// For a < 0 the curve lies below y = b, so b = 0 counts as the negative side. For a >
			// 0 it lies above, so b = 0 counts as the positive side.
			int i1 = a.doubleValue() < 0.0 ? 0 : 1;
			int i2 = (a.doubleValue() < 0.0 ? b.doubleValue() <= 0.0 : b.doubleValue() < 0.0) ? 0 : 1;
			int i3 = k.doubleValue() < 0.0 ? 0 : 1;

			f = fromQ[i1][i2][i3];
			t = toQ[i1][i2][i3];
			// f'(x) = a·k·e^(kx), so f increases exactly when a and k have the same sign.
			ms = a.doubleValue() < 0.0 ? k.doubleValue() < 0.0 : k.doubleValue() > 0.0; 
			
			setCompColor(false);
			setCompEditable(true);
			if(k.doubleValue()<0.0) {
				f1.setFormula("x ~ rightarrow ~ + infinity");
			} else {
				f1.setFormula("x ~ rightarrow ~ - infinity");
			}
			// Resets the choices to the first entries and empties the asymptote, so no answer is
			// preset.
			cbFromQ.setSelectedIndex(0);
			cbToQ.setSelectedIndex(0);
			cbMono.setSelectedIndex(0);
			tfAsym.setText("");
			setCompEditable(true);    
		}

		//
		// Methoden für interne Verwaltung
		//
		void setCompColor(boolean b) {
			// Paints all four answer widgets at once; the combo boxes are painted through their
			// CBE editors.
			Color c = b ? failedCol : Color.WHITE;
			tfAsym.setBackground(c);
			cbeFromQ.setBackground(c);
			cbeToQ.setBackground(c);
			cbeMono.setBackground(c);
			marked = b;
		}

		void setCompEditable(boolean b) {
			// An editable combo box shows its editor component, here the CBE text field, which
			// setCompColor paints. Disabling with false locks the choices after showSolution.
			cbFromQ.setEnabled(b);
			cbToQ.setEnabled(b);
			cbMono.setEnabled(b);
			cbFromQ.setEditable(b);
			cbToQ.setEditable(b);
			cbMono.setEditable(b);
			tfAsym.setEditable(b);
		}

		//
		// Methoden für FocusListener
		//
		public void focusGained(FocusEvent e) {
			// Same forwarding as the other panels: only events from its own fields are passed on,
			// with this panel as source.
			if (marked) {
				setCompColor(false);
			}
			if (!(e.getSource() instanceof JPanel)) {
				FocusEvent evt = new FocusEvent(this, 0);
				for (int i = 0; i < fl.size(); i++) {
					((FocusListener) fl.elementAt(i)).focusGained(evt);
				}
			}
		}

		public void focusLost(FocusEvent e) {
		}

		//
		// Methoden für Membervariable
		//
		public void addFocusListener(FocusListener l) {
			if (l != null) {
				fl.add(l);
			}
		}

		public void removeFocusListener(FocusListener l) {
			if (l != null) {
				fl.remove(l);
			}
		}
	}

	/**
	 * Hilfsklasse für Verwendung der Elemente in einer JComboBox und help Funktionen fuer edit und
	 * Farbsetzung
	 */
	class CBE implements ComboBoxEditor {

		/**
		 * Listeners are stored and removed here; nothing in this class calls them.
		 */
		Vector listeners;
		JTextField tf;

		public CBE() {
			listeners = new Vector();
			// Not editable, so the value changes only by picking from the list; the empty border
			// lets it fit inside the combo box.
			tf = new JTextField();
			tf.setEditable(false);
			tf.setBorder(BorderFactory.createEmptyBorder());
		}

		//
		// MemberVariable and Editorfunktionen
		//
		public void setBackground(Color c) {
			// Colours the displayed field; the combo box itself is not changed.
			tf.setBackground(c);
		}

		public void addActionListener(ActionListener l) {
			if (l != null) {
				listeners.add(l);
			}
		}

		public Component getEditorComponent() {
			return tf;
		}

		public Object getItem() {
			// The item is whatever text the field now shows.
			return tf.getText();
		}

		public void removeActionListener(ActionListener l) {
			if (l != null) {
				listeners.remove(l);
			}
		}

		public void selectAll() {
		}

		public void setItem(Object anObject) {
			// The combo box calls this with the selected entry; its toString becomes the field
			// text.
			tf.setText(anObject.toString());
		}

		//
		// Methods für inline class, means to be FocusListener
		//
		public void addFocusListener(FocusListener l) {
			// Registers directly on the text field, so a focus change in the combo box reaches
			// InputGraph.focusGained with the text field as source.
			tf.addFocusListener(l);
		}

		public void removeFocusListener(FocusListener l) {
			tf.removeFocusListener(l);
		}
	}

}
