/*
 * Generates and grades exercises on where two curves meet: a parabola p1 and a second curve p2,
 * which is either a straight line or a parabola, shown as functions or as equations. restart reads
 * the parameters, and it and actionPerformedNew both call genF1. genF1 picks the intersection
 * points first, builds both curves around them, then chooses how p1 − p2 = 0 is to be solved. The
 * three genSolution… families render that same worked solution as plain text, HTML or formula
 * markup, each following currMethod and the shared coefficient fields. checkValue and
 * actionPerformedCheck grade the two typed points against x1, y1, x2, y2 within tolerance t, in
 * either order.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * restart writes to lIP1, edtExercise, mdTerm and the four text fields, which are created only in
 * the get…Components overrides, so those must already have run when restart is called; init calls
 * initGUI first for this reason.
 */
public class MEP2A007rnd
	extends BaseModule
	implements ActionListener {

	/**
	 * Values for currMethod; genF1 picks one from which coefficients of the difference p1 − p2 are
	 * zero.
	 */
	static final int METHOD_EXTRACT_ROOT = 1;
	static final int METHOD_TO_FACTOR_OUT = 2;
	static final int METHOD_FORMULA = 3;

	/**
	 * Parses the typed coordinates; checkValue casts each parse result to Double.
	 */
	FractionParser fp;
	/**
	 * Chosen in genF1 and read by each genSolution… method to pick the solving path.
	 */
	int currMethod; /* 1-3 */
	/**
	 * Coordinates of the two intersection points, drawn before the curves are built; x1 and x2 are
	 * also the roots of p1 − p2.
	 */
	TFraction x1;
	TFraction x2;
	TFraction y1;
	TFraction y2;
	/**
	 * One flag per intersection point, cleared at each check, so that each point can be matched by
	 * only one input row.
	 */
	boolean checked[];
	/**
	 * Coefficients of p1 − p2, recomputed by each genSolution… method right before use.
	 */
	TFraction a, b, c;
	/**
	 * Coefficients of p1 as shown; during genF1 they first hold the stretch factor and the
	 * root-based terms, and only get p2's coefficients added at the end.
	 */
	TFraction a1, b1, c1;
	TFraction a2, b2, c2;
	/**
	 * Working copies for the formula-markup solution, which genSolutionOOsub1 may scale by a
	 * common denominator without touching a1…c2.
	 */
	TFraction a1t, b1t, c1t;
	TFraction a2t, b2t, c2t;
	/**
	 * When true, p1 − p2 gets a random leading factor from aRange instead of 1.
	 */
	boolean stretchable;
	boolean straightLine;
	String name1;
	String name2;
	boolean eqOrFnc; /* true: equation, false: function */
	boolean elimFraq;
	/**
	 * Left sides of the two rows, e.g. "p(x)" for functions or "p : y" for equations.
	 */
	String equationLeftSide1;
	String equationLeftSide2;
	int minC;
	int rangeC;
	/**
	 * Allowed deviation of a typed coordinate from the exact one, on both sides.
	 */
	double t;
	String exercise;
	String term;
	/**
	 * Passed to TFraction.random for every drawn coordinate and the stretch factor.
	 */
	int maxDenominator;
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	String intersectionName;
	JEditorPane lIP1;
	JTextField tfIP1x;
	JTextField tfIP1y;
	JEditorPane lIP2;
	JTextField tfIP2x;
	JTextField tfIP2y;
	boolean isSymmetric;
	/**
	 * Default texts for buttons, messages and the worked solution; init replaces most of them from
	 * parameters, while strMsg5, strTempl11 and strTempl12 keep these values.
	 */
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Schnittpunkt 1 ist falsch!";
	String strMsg3 = "Schnittpunkt 2 ist falsch!";
	String strMsg4 = "Schnittpunkte 1 und 2 sind falsch!";
	String strMsg5 = "Das sind die Schnittpunkte!";
	String strTempl01 = "Setze";
	String strTempl02 = "oder";
	String strTempl03 = "in die Mitternachstformel ein";
	String strTempl04 = "hat keine Lösung";
	String strTempl05 = "Es gibt keine Schnittpunkte";
	String strTempl06 = "und";
	String strTempl07 = "gleich";
	String strTempl08 = "Löse die Gleichung durch Wurzelziehen:";
	String strTempl09 = "Löse die Gleichung durch Ausklammern:";
	String strTempl10 = "Löse die Gleichung mit der Lösungsformel:";
	String strTempl11 = "in";
	String strTempl12 = "ein";
	/**
	 * Bounds for x, y and the stretch factor, reread from parameters on each restart.
	 */
	Range xRange;
	Range yRange;
	Range aRange;

	private static final long serialVersionUID = 1L;

	/**
	 * fp and checked are created before init because the check uses them. init runs after the
	 * field initializers, so the default texts are already set when parameters override them.
	 */
	public MEP2A007rnd(ParameterPool pp)
	{
		super(pp);
		fp = new FractionParser();
		checked = new boolean[2];
		init();
	}

	/**
	 * Reads the texts, builds the GUI and starts the first exercise.
	 */

	public void init()
	{
		String val;

		// A missing EXERCISE gives an empty intro text rather than null, since restart hands it to
		// edtExercise.setText.
		if ((val = getParameter("EXERCISE")) != null)
		{
			exercise = val;
		}
		else
		{
			exercise = "";
		}
		if ((val = getParameter("BUTTON_CHECK")) != null)
		{
			strCheck = val;
		}
		if ((val = getParameter("BUTTON_SOLVE")) != null)
		{
			strSolve = val;
		}
		if ((val = getParameter("BUTTON_NEW")) != null)
		{
			strNew = val;
		}
		if ((val = getParameter("COUNTER")) != null)
		{
			strCnt = val;
		}
		if ((val = getParameter("MESSAGE01")) != null)
		{
			strMsg1 = val;
		}
		if ((val = getParameter("MESSAGE02")) != null)
		{
			strMsg2 = val;
		}
		if ((val = getParameter("MESSAGE03")) != null)
		{
			strMsg3 = val;
		}
		if ((val = getParameter("MESSAGE04")) != null)
		{
			strMsg4 = val;
		}
		if ((val = getParameter("TEMPLATE01")) != null)
		{
			strTempl01 = val;
		}
		if ((val = getParameter("TEMPLATE02")) != null)
		{
			strTempl02 = val;
		}
		if ((val = getParameter("TEMPLATE03")) != null)
		{
			strTempl03 = val;
		}
		if ((val = getParameter("TEMPLATE04")) != null)
		{
			strTempl04 = val;
		}
		if ((val = getParameter("TEMPLATE05")) != null)
		{
			strTempl05 = val;
		}
		if ((val = getParameter("TEMPLATE06")) != null)
		{
			strTempl06 = val;
		}
		if ((val = getParameter("TEMPLATE07")) != null)
		{
			strTempl07 = val;
		}
		if ((val = getParameter("TEMPLATE08")) != null)
		{
			strTempl08 = val;
		}
		if ((val = getParameter("TEMPLATE09")) != null)
		{
			strTempl09 = val;
		}
		if ((val = getParameter("TEMPLATE10")) != null)
		{
			strTempl10 = val;
		}
		// initGUI comes before restart because restart writes to the components it creates.
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	/**
	 * Restart exercise.
	 */

	@Override
	public void restart()
	{
		super.restart();
		int b1, b2;
		String val, str;

		// Parses "lower;upper", e.g. "-3;4" gives Range(-3, 4). A value with no ';' after its
		// first character keeps the default -5..5, and a number that fails to parse prints its
		// stack trace and keeps the default too.
		xRange = new Range(-5, 5);
		if ((val = getParameter("X_RANGE")) != null)
		{
			str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}

		// Same format as X_RANGE; a number that fails to parse silently keeps -5..5.
		yRange = new Range(-5, 5);
		if ((val = getParameter("Y_RANGE")) != null)
		{
			str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				}
				catch (NumberFormatException e)
				{
				}
			}
		}

		// Range for the stretch factor, used only when STRETCHABLE is "YES"; default -2..2.
		aRange = new Range(-2, 2);
		if ((val = getParameter("A_RANGE")) != null)
		{
			str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					aRange = new Range(b1, b2);
				}
				catch (NumberFormatException e)
				{
				}
			}
		}

		// With the default 0 a typed value must equal the exact point as a double.
		t = 0.0;
		if ((val = getParameter("TOLERANCE")) != null)
		{
			try
			{
				t = Double.parseDouble(val);
			}
			catch (NumberFormatException e)
			{
			}
		}
		// Only the exact text "YES" turns stretching on.
		if ((val = getParameter("STRETCHABLE")) != null)
		{
			stretchable = val.equals("YES");
		}
		else
		{
			stretchable = false;
		}
		// Falls back to 2 both when the parameter is absent and when it is not an integer.
		if ((val = getParameter("MAX_DENOMINATOR")) != null)
		{
			try
			{
				maxDenominator = Integer.parseInt(val);
			}
			catch (NumberFormatException e)
			{
				maxDenominator = 2;
			}
		}
		else
		{
			maxDenominator = 2;
		}

		// Curve names default to "p" and "f", the point name to "S".
		if ((val = getParameter("NAME_1")) != null)
		{
			name1 = val;
		}
		else
		{
			name1 = "p";
		}
		if ((val = getParameter("NAME_2")) != null)
		{
			name2 = val;
		}
		else
		{
			name2 = "f";
		}
		if ((val = getParameter("INTERSECTION_NAME")) != null)
		{
			intersectionName = val;
		}
		else
		{
			intersectionName = "S";
		}
		// The point labels use the configured name with subscript 1 or 2 in italic bold HTML.
		lIP1.setText("<html><body><b><i>" + intersectionName
				+ "</i></b><sub>1</sub></body></html>");
		lIP2.setText("<html><body><b><i>" + intersectionName
				+ "</i></b><sub>2</sub></body></html>");

		// Only the exact text "EQUATION" switches to equation form; anything else means functions.
		if ((val = getParameter("EQUATION_OR_FUNCTION")) != null)
		{
			eqOrFnc = val.equals("EQUATION");
		}
		else
		{
			eqOrFnc = false; // function is default
		}

		// Only "STRAIGHT_LINE" makes p2 a line.
		if ((val = getParameter("S_LINE_OR_PARABLE")) != null)
		{
			straightLine = val.equals("STRAIGHT_LINE");
		}
		else
		{
			straightLine = false; // parable is default
		}

		// Only "YES" makes the formula-markup solution clear fractions by the common denominator.
		elimFraq = false;
		if ((val = getParameter("ELIMINATE_FRACTIONS")) != null)
		{
			elimFraq = val.equals("YES");
		}

		// Example: name1 "p" gives "p : y" in equation mode and "p(x)" in function mode.
		equationLeftSide1 = eqOrFnc ? name1 + " : y" : name1 + "(x)";
		equationLeftSide2 = eqOrFnc ? name2 + " : y" : name2 + "(x)";
		edtExercise.setText(exercise);
		// genF1 must run before genExerciseOO, which reads the coefficients genF1 sets; then the
		// solution area and the inputs are reset for the new exercise.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfIP1x.setText("");
		tfIP2x.setText("");
		tfIP1y.setText("");
		tfIP2y.setText("");
		tfIP1x.setEditable(true);
		tfIP2x.setEditable(true);
		tfIP1y.setEditable(true);
		tfIP2y.setEditable(true);
	}

	void genF1()
	{
		// Each coordinate is drawn with bounds one unit inside the configured range, e.g. -4 and 4
		// for the default -5..5, then reduced with cancelDown.
		x1 = TFraction.random(maxDenominator, xRange.getB1() + 1,
				xRange.getB2() - 1).cancelDown();
		x2 = TFraction.random(maxDenominator, xRange.getB1() + 1,
				xRange.getB2() - 1).cancelDown();
		y1 = TFraction.random(maxDenominator, yRange.getB1() + 1,
				yRange.getB2() - 1).cancelDown();
		y2 = TFraction.random(maxDenominator, yRange.getB1() + 1,
				yRange.getB2() - 1).cancelDown();
		// Equal roots would leave one intersection point. Shifting x1 by 1/2 keeps them apart, and
		// if the draws stay within the bounds passed, the one-unit margin keeps x1 inside X_RANGE.
		if (x1.doubleValue() == x2.doubleValue())
		{
			x1 = x2.arithmetic('+', new TFraction(1, 2));
		}
		if (stretchable)
		{
			a1 = TFraction.random(maxDenominator, aRange.getB1(),
					aRange.getB2()).cancelDown();
		}
		else
		{
			a1 = new TFraction(1);
		}
		// A zero factor would make b1 and c1 zero too, so p1 − p2 would vanish everywhere; 1 is
		// used instead.
		if (a1.doubleValue() == 0.0)
		{
			a1 = new TFraction(1);
		}
		// With b1 = −a1(x1 + x2) and c1 = a1·x1·x2, the polynomial a1 x² + b1 x + c1 equals a1(x −
		// x1)(x − x2). Example: x1 = 2, x2 = −1, a1 = 1 gives b1 = −1 and c1 = −2, i.e. x² − x −
		// 2.
		b1 = x1
				.arithmetic('+', x2)
				.arithmetic('*', new TFraction(-1, 1))
				.arithmetic('*', a1);
		c1 = x1.arithmetic('*', x2).arithmetic('*', a1);

		// For a line a2 is 0, and the two results of genCoefficients become b2 and c2. The worked
		// solution states y1 and y2 as p1's values at x1 and x2, which holds when this curve
		// passes through those points.
		if (straightLine)
		{
			a2 = new TFraction(0);
			TFraction[] xs = MathUtil.genCoefficients(new TFraction[][] {
					{ x1, y1 }, { x2, y2 } });
			b2 = xs[0];
			c2 = xs[1];
		}
		else
		{
			// A parabola needs a third point, drawn with the same bounds as the first two.
			TFraction x3 = TFraction.random(maxDenominator,
					xRange.getB1() + 1, xRange.getB2() - 1).cancelDown();
			TFraction y3 = TFraction.random(maxDenominator,
					yRange.getB1() + 1, yRange.getB2() - 1).cancelDown();
			// The three x values must differ for the fit to be well defined. The checks run in
			// this order so that, if x3 = x2 + 1/2 lands on x1, it is moved on to x1 + 1/4, and if
			// that lands on x2, on to x2 + 1/4, which differs from both.
			if (x3.doubleValue() == x2.doubleValue())
			{
				x3 = x2.arithmetic('+', new TFraction(1, 2));
			}
			if (x3.doubleValue() == x1.doubleValue())
			{
				x3 = x1.arithmetic('+', new TFraction(1, 4));
			}
			if (x3.doubleValue() == x2.doubleValue())
			{
				x3 = x2.arithmetic('+', new TFraction(1, 4));
			}
			// If all three y values were equal, a parabola through the points would be constant;
			// moving y3 by 1/2 prevents that.
			if ((y3.doubleValue() == y1.doubleValue())
					&& (y3.doubleValue() == y2.doubleValue()))
			{
				y3 = y1.arithmetic('+', new TFraction(1, 2));
			}
			// The three coefficients come back in xs in the order a2, b2, c2.
			TFraction[] xs = MathUtil
					.genCoefficients(new TFraction[][] { { x1, y1 },
							{ x2, y2 }, { x3, y3 } });
			a2 = xs[0];
			b2 = xs[1];
			c2 = xs[2];
		}
		// The method is chosen from the root-based coefficients, before p2 is added. c1 = 0 means
		// one root is 0, so x can be factored out. b1 = 0 means x2 = −x1, so taking a root
		// suffices, and this check wins by running last. Both cannot be 0 together, as that needs
		// x1 = x2 = 0. Example: x1 = 3, x2 = −3 gives b1 = 0 and c1 = −9·a1.
		currMethod = MEP2A007rnd.METHOD_FORMULA;
		if (c1.doubleValue() == 0.0)
		{
			currMethod = MEP2A007rnd.METHOD_TO_FACTOR_OUT;
		}
		if (b1.doubleValue() == 0.0)
		{
			currMethod = MEP2A007rnd.METHOD_EXTRACT_ROOT;
		}

		// final step.
		a1 = a1.arithmetic('+', a2);
		b1 = b1.arithmetic('+', b2);
		c1 = c1.arithmetic('+', c2);
		term = "<html><body><b><i>"
				+ equationLeftSide1
				+ "</i> = "
				+ polynomToHTML(new TFraction[] { a1, b1, c1 })
				+ "</b><br><b><i>"
				+ equationLeftSide2
				+ "</i> = "
				+ polynomToHTML(new TFraction[] { a2, b2, c2 })
				+ "</b></body></html>";
	}

	/**
	 * Both entries come from the resource bundle; getTransferObject recognises the items by
	 * comparing against these same strings.
	 */
	@Override
	public String[] getTransferList()
	{
		return new String[] { rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.SOLUTION") };
	}

	/**
	 * Returns null for an item that matches neither entry or for a text format not handled below.
	 */
	@Override
	protected Object getTransferObject(String item, TransferSettings s)
	{
		Object obj = null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE")))
		{
			switch (s.getTextFormat())
			{
			case TransferSettings.TEXT_FORMAT_PLAIN:
				// Plain form, one row per curve, e.g. "p(x) = …" and "f(x) = …" separated by a
				// newline.
				obj = equationLeftSide1
						+ " = "
						+ polynomToPlain(new TFraction[] { a1, b1, c1 })
						+ "\n"
						+ equationLeftSide2
						+ " = "
						+ polynomToPlain(new TFraction[] { a2, b2, c2 });
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "<html><body><b><i>"
						+ equationLeftSide1
						+ "</i> = "
						+ polynomToHTML(new TFraction[] { a1, b1, c1 })
						+ "</b><br><b><i>"
						+ equationLeftSide2
						+ "</i> = "
						+ polynomToHTML(new TFraction[] { a2, b2, c2 })
						+ "</b></body></html>";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				// The image is drawn with mdSolution's renderer even for the exercise; the
				// solution image below is drawn the same way.
				obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
			}
		}
		else if (item.equals(rb.getString("TRANSFER.SOLUTION")))
		{
			switch (s.getTextFormat())
			{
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
			}
		}
		return obj;
	}

	/**
	 * Builds a two-row formula matrix whose columns are name, "=" and polynomial, with the names
	 * right-aligned and the polynomials left-aligned so both "=" signs line up.
	 */
	String genExerciseOO()
	{
		return "matrix{" + " alignr{ " + equationLeftSide1 + " }"
				+ " # {}={} # " + "alignl{ "
				+ polynomToOO(new TFraction[] { a1, b1, c1 }) + " }" + " ## "
				+ "alignr{ " + equationLeftSide2 + " }" + " # {}={} # "
				+ "alignl{ " + polynomToOO(new TFraction[] { a2, b2, c2 })
				+ "}" + " }";
	}

	String genSolutionPlainsub1()
	{
		// pTemp is −p2, the term added to both sides. A '+' is put in front unless its rendering
		// already starts with '-', so "| +…" or "| -…" reads as an operation.
		String pTemp = polynomToPlain(new TFraction[] {
				a2.arithmetic('*', -1), b2.arithmetic('*', -1),
				c2.arithmetic('*', -1) });
		// Lines of the plain text: the set-equal sentence, "p(x) = f(x)" in function mode only, p1
		// = p2 with the side note, then the difference p1 − p2 = 0.
		String str = strTempl01
				+ " "
				+ (eqOrFnc ? polynomToPlain(new TFraction[] { a1, b1, c1 })
						: " " + name1 + "(x)") + " " + strTempl06 + " "
				+ (eqOrFnc ? polynomToPlain(new TFraction[] { a2, b2, c2 })
						: " " + name2 + "(x)") + " " + strTempl07 + ":\n"
				+ (eqOrFnc ? "" : name1 + "(x)" + " = " + name2 + "(x)" + "\n")
				+ polynomToPlain(new TFraction[] { a1, b1, c1 }) + " = "
				+ polynomToPlain(new TFraction[] { a2, b2, c2 }) + "  | "
				+ (pTemp.trim().startsWith("-") ? "" : "+") + pTemp + "\n"
				+ polynomToPlain(new TFraction[] { a1.arithmetic('-', a2),
						b1.arithmetic('-', b2), c1.arithmetic('-', c2) })
				+ " = " + "0" + "\n";
		return str;
	}

	String genSolutionPlainsub2()
	{
		// For each root, writes the substitution into p1, the resulting y value and the point line
		// such as "=> S[1](x1 | y1)"; this relies on y1 and y2 being p1's values at x1 and x2.
		String str = "\n" + strTempl01 + " x[1]=" + x1 + " " + strTempl11
				+ " "
				+ (eqOrFnc ? polynomToPlain(new TFraction[] { a1, b1, c1 })
						: name1 + "(x)") + " " + strTempl12 + ":\n"
				+ (eqOrFnc ? "y" : (name1 + "(" + x1 + ")")) + " = "
				+ polynomToPlain(new TFraction[] { a1, b1, c1 }, x1) + "\n"
				+ " = " + y1 + "\n" + "=> " + intersectionName + "[1](" + x1
				+ " | " + y1 + ")\n" + "\n" + strTempl01 + " x[2]=" + x2 + " "
				+ strTempl11 + " "
				+ (eqOrFnc ? polynomToPlain(new TFraction[] { a1, b1, c1 })
						: name1 + "(x)") + " " + strTempl12 + ":\n"
				+ (eqOrFnc ? "y" : (name1 + "(" + x2 + ")")) + " = "
				+ polynomToPlain(new TFraction[] { a1, b1, c1 }, x2) + "\n"
				+ " = " + y2 + "\n" + "=> " + intersectionName + "[2](" + x2
				+ " | " + y2 + ")\n";
		return str;
	}

	String genSolutionPlain()
	{
		String str = "";

		// Recomputed on each call from the current p1 and p2, so they are the root-based
		// coefficients a1(x − x1)(x − x2).
		a = a1.arithmetic('-', a2);
		b = b1.arithmetic('-', b2);
		c = c1.arithmetic('-', c2);

		TFraction tmp00, tmp01, tmp02, tmp03, tmp04, r;
		switch (currMethod)
		{
		case METHOD_EXTRACT_ROOT:
			// Text for a x² + c = 0 solved as x² = −c/a; b is 0 in this case and left out. A
			// negative a is wrapped in parentheses after the ':'. Example: a = 1, c = −9 gives
			// "x^2 = 9".
			str = genSolutionPlainsub1() + strTempl08 + a + " x^2"
					+ ((c.doubleValue() < 0)
							? (" - " + c.arithmetic('*', -1))
							: (" + " + c)) + " = " + "0" + "  | "
					+ ((c.doubleValue() < 0) ? ("+" + c.arithmetic('*', -1))
							: ("-" + c)) + "\n" + a + " x^2" + " = "
					+ c.arithmetic('*', -1) + "  | : "
					+ ((a.doubleValue() < 0) ? ("("+ a + ")") : ("" + a)) + "\n"
					+ "x^2" + " = " + c.arithmetic('*', -1).arithmetic('/', a)
					+ "  | v/";
			// r is −c/a. A negative r has no real root, and the solution ends with the no-solution
			// and no-intersection texts.
			r = c.arithmetic('*', -1).arithmetic('/', a);
			if (0.0 <= r.doubleValue())
			{
				// Each root is shown as ±√r by the sign of x1 or x2, followed by its exact value;
				// e.g. r = 9 and x1 = −3 give "x[1] = - v/ 9 = -3".
				str += "\n\n" + "x[1] = "
						+ ((x1.doubleValue() < 0) ? "- " : "")
						+ "v/ "
						+ c.arithmetic('*', -1).arithmetic('/', a) + " = "
						+ x1 + "\n" + "x[2]" + " = "
						+ ((x2.doubleValue() < 0) ? "- " : "")
						+ "v/ "
						+ c.arithmetic('*', -1).arithmetic('/',
								a) + " = " + x2 + "\n"
								+ genSolutionPlainsub2();
			}
			else
			{
				str += "\nv/ " + r + " " + strTempl04 + " => "
						+ strTempl05;
			}
			break;
		case METHOD_TO_FACTOR_OUT:
			// c is 0, so a x² + b x = 0 becomes x(a x + b) = 0, giving x = 0 or a x = −b. The
			// nonzero root is printed as whichever of x1 and x2 is not 0. Example: x1 = 0, x2 = 3,
			// a = 1 gives b = −3 and then x = 3. The step moving b over is left out when b is 0.
			str = genSolutionPlainsub1()
					+ strTempl09
					+ "\n"
					+ a
					+ " x^2"
					+ ((b.doubleValue() == 0) ? "" : (((b.doubleValue() < 0)
							? (" - " + b.arithmetic('*', -1))
							: (" + " + b))
							+ " x"))
					+ " = "
					+ "0"
					+ "\n"
					+ "x ("
					+ a
					+ " x"
					+ ((b.doubleValue() == 0) ? ""
							: ((b.doubleValue() < 0)
									? (" - " + b.arithmetic('*', -1))
									: (" + " + b)))
					+ ")"
					+ " = "
					+ "0"
					+ "\n"
					+ "=> x = 0 "
					+ strTempl02
					+ " "
					+ a
					+ " x"
					+ ((b.doubleValue() == 0) ? "" : (((b.doubleValue() < 0)
							? (" - " + b.arithmetic('*', -1))
							: (" + " + b)))) + " = 0\n"
					+ ((b.doubleValue() == 0) ? "" :
					(a
							+ " x"
							+ ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0)
									? (" - " + b.arithmetic('*', -1))
									: (" + " + b)))
							+ " = " + "0" + "  | "
							+ ((b.doubleValue() < 0) ? ("+" + b.arithmetic(
									'*', -1)) : ("-" + b))
							+ "\n"))
					+ a
					+ " x"
					+ " = "
					+ ((b.doubleValue() == 0) ? "0" : ((b.doubleValue() < 0)
							? ("" + b.arithmetic('*', -1))
							: ("-" + b)))
					+ "  | : "
					+ ((a.doubleValue() < 0) ? ("("+ a + ")") : ("" + a))
					+ "\n"
					+ " x"
					+ " = "
					+ ((x1.doubleValue() != 0) ? x1 : x2)
					+ "\n" + genSolutionPlainsub2();
			break;
		case METHOD_FORMULA:
			// tmp00 = 2a, tmp01 = b², tmp02 = 4ac, and tmp03 = b² − 4ac, the discriminant.
			tmp00 = a.arithmetic('*', 2);
			tmp01 = b.arithmetic('*', b);
			tmp02 = a.arithmetic('*', c.arithmetic('*', 4));
			tmp03 = tmp01.arithmetic('-', tmp02);
			// The root is taken separately of numerator and denominator and truncated to long,
			// which is exact when both are perfect squares. Here the discriminant equals (a(x1 −
			// x2))², so e.g. 9/4 gives 3/2. A negative numerator would give NaN from Math.sqrt,
			// cast to 0, but tmp04 is printed only when tmp03 ≥ 0.
			tmp04 = new TFraction((long) Math.sqrt(tmp03
					.getNumerator()), (long) Math.sqrt(tmp03
							.getDenominator()));

			// Example: a = 1, b = −1, c = −2 gives tmp03 = 1 + 8 = 9, tmp04 = 3 and tmp00 = 2, so
			// the text runs to x = [1 ± 3] / [2], i.e. 2 and −1. A negative 4ac is shown as "+
			// |4ac|".
			str = genSolutionPlainsub1()
					+ strTempl10
					+ "\n"
					+ a
					+ " x^2"
					+ ((b.doubleValue() == 0) ? ""
							: (((b.doubleValue() < 0) ? (" - " + b
									.arithmetic('*', -1)) : (" + " + b)) + " x"))
					+ ((c.doubleValue() == 0) ? ""
							: ((c.doubleValue() < 0) ? (" - " + c
									.arithmetic('*', -1)) : (" + " + c)))
					+ " = "
					+ "0"
					+ "\n"
					+ strTempl01
					+ " a = "
					+ a
					+ ", b = "
					+ b
					+ ", c = "
					+ c
					+ " "
					+ strTempl03
					+ ":"
					+ "\n"
					+ "x[1, 2]"
					+ " = "
					+ "["
					+ b.arithmetic('*', -1)
					+ " +/- "
					+ "v/ "
					+ "("
					+ b
					+ ")^2"
					+ " - "
					+ "4"
					+ " * "
					+ ((a.doubleValue() < 0) ? ("("+ a + ")") : ("" + a))
					+ " * "
					+ ((c.doubleValue() < 0) ? ("("+ c + ")") : ("" + c))
					+ "] / [" + "2" + " * "
					+ ((a.doubleValue() < 0) ? ("("+ a + ")") : ("" + a))
					+ "]" + "\n" + " = " + "["
					+ b.arithmetic('*', -1)
					+ " +/- " + "v/ " + tmp01
					+ ((tmp02.doubleValue() < 0)
							? (" + " + tmp02.arithmetic('*', -1))
							: (" - " + tmp02)) + "] / ["
							+ tmp00 + "]" + "\n" + " = " + "["
							+ b.arithmetic('*', -1) + " +/- "
							+ "v/ " + tmp03 + "] / ["
							+ tmp00 + "]" + "\n";

			// With a non-negative discriminant the roots and both points follow; otherwise the
			// text ends with the no-solution line.
			if (0.0 <= tmp03.doubleValue())
			{
				str += " = [" + b.arithmetic('*', -1) + " +/- "
						+ ((tmp04.doubleValue() < 0) ? ("("+ tmp04 + ")") : ("" + tmp04))
						+ "] / [" + tmp00 + "]" + "\n\n" + "x[1]" + " = "
						+ x1 + "\n" + "x[2]" + "=" + x2 + "\n\n"
						+ genSolutionPlainsub2();
			}
			else
			{
				str += "v/ " + tmp03 + " "
						+ strTempl04 + " => " + strTempl05;
			}
		}
		return str;
	}

	/**
	 * Same steps as genSolutionPlainsub1, laid out as an HTML table with four columns per row:
	 * left side, '=', right side and the side note. Names pass through toHTMLStr.
	 */
	String genSolutionHTMLsub1()
	{
		String pTemp = polynomToHTML(new TFraction[] {
				a2.arithmetic('*', -1), b2.arithmetic('*', -1),
				c2.arithmetic('*', -1) });
		String str = toHTMLStr(strTempl01)
				+ " "
				+ (eqOrFnc ? polynomToHTML(new TFraction[] { a1, b1, c1 })
						: (" <i>" + toHTMLStr(name1) + "</i>(<i>x</i>)"))
				+ " "
				+ toHTMLStr(strTempl06)
				+ " "
				+ (eqOrFnc ? polynomToHTML(new TFraction[] { a2, b2, c2 })
						: (" <i>" + toHTMLStr(name2) + "</i>(<i>x</i>)")) + " "
				+ toHTMLStr(strTempl07)
				+ ":"
				+ "<table>"
				+ (eqOrFnc ? ""
						: ("<tr>"
								+ "<td align=\"right\" valign=\"middle\" nowrap><i>"
								+ toHTMLStr(name1)
								+ "</i>(<i>x</i>)"
								+ "</td>"
								+ "<td align=\"center\" valign=\"middle\" nowrap>"
								+ "="
								+ "</td>"
								+ "<td align=\"left\" valign=\"middle\" nowrap>"
								+ "<i>"
								+ toHTMLStr(name2)
								+ "</i>(<i>x</i>)"
								+ "</td>"
								+ "<td align=\"left\" valign=\"middle\" nowrap>"
								+ "</td>" + "</tr>"))
				+ "<tr>"
				+ "<td align=\"right\" valign=\"middle\" nowrap>"
				+ polynomToHTML(new TFraction[] { a1, b1, c1 })
				+ "</td>"
				+ "<td align=\"center\" valign=\"middle\" nowrap>"
				+ "="
				+ "</td>"
				+ "<td align=\"left\" valign=\"middle\" nowrap>"
				+ polynomToHTML(new TFraction[] { a2, b2, c2 })
				+ "</td>"
				+ "<td align=\"left\" valign=\"middle\" nowrap>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;|&nbsp;"
				+ (pTemp.trim().startsWith("-") ? "" : "+")
				+ pTemp
				+ "</td>"
				+ "</tr>"
				+ "<tr>"
				+ "<td align=\"right\" valign=\"middle\" nowrap>"
				+ polynomToHTML(new TFraction[] { a1.arithmetic('-', a2),
						b1.arithmetic('-', b2), c1.arithmetic('-', c2) })
				+ "</td>" + "<td align=\"center\" valign=\"middle\" nowrap>"
				+ "=" + "</td>"
				+ "<td align=\"left\" valign=\"middle\" nowrap>" + "0"
				+ "</td>" + "<td align=\"left\" valign=\"middle\" nowrap>"
				+ "</td>" + "</tr>" + "</table>";
		return str;
	}

	/**
	 * HTML counterpart of genSolutionPlainsub2: a two-row table per root, its value in p1, then "=
	 * y", followed by the point line with x and y separated by a non-breaking '|'.
	 */
	String genSolutionHTMLsub2()
	{
		String str = toHTMLStr(strTempl01)
				+ " <i>x</i><sub>1</sub>="
				+ x1
				+ " "
				+ toHTMLStr(strTempl11)
				+ " "
				+ (eqOrFnc ? polynomToHTML(new TFraction[] { a1, b1, c1 })
						: "<i>" + toHTMLStr(name1) + "</i>(<i>x</i>)") + " "
				+ toHTMLStr(strTempl12)
				+ ":"
				+ "<table>"
				+ "<tr>"
				+ "<td align=\"right\" valign=\"middle\" nowrap>"
				+ (eqOrFnc ? "<i>y</i>" : "<i>" + toHTMLStr(name1) + "</i>("
						+ x1 + ")") + "</td>"
						+ "<td align=\"center\" valign=\"middle\" nowrap>" + "=" + "</td>"
						+ "<td align=\"left\" valign=\"middle\" nowrap>"
						+ polynomToHTML(new TFraction[] { a1, b1, c1 }, x1) + "</td>"
						+ "<td align=\"left\" valign=\"middle\" nowrap>" + "</td>" + "</tr>"
						+ "<tr>" + "<td align=\"right\" valign=\"middle\" nowrap>" + "</td>"
						+ "<td align=\"center\" valign=\"middle\" nowrap>" + "=" + "</td>"
						+ "<td align=\"left\" valign=\"middle\" nowrap>" + y1 + "</td>"
						+ "<td align=\"left\" valign=\"middle\" nowrap>" + "</td>" + "</tr>"
						+ "</table>" + "=> <i>" + toHTMLStr(intersectionName) + "</i><sub>1</sub>("
						+ x1 + "&nbsp;|&nbsp;" + y1 + ")<br>" + toHTMLStr(strTempl01)
						+ " <i>x</i><sub>2</sub>=" + x2 + " " + toHTMLStr(strTempl11) + " "
						+ (eqOrFnc ? polynomToHTML(new TFraction[] { a1, b1, c1 }) : (" <i>" + toHTMLStr(name1) + "</i>(<i>x</i>)"))
						+ " " + toHTMLStr(strTempl12) + ":" + "<table>" + "<tr>"
						+ "<td align=\"right\" valign=\"middle\" nowrap>"
						+ (eqOrFnc ? "<i>y</i>" : "<i>" + toHTMLStr(name1) + "</i>("
								+ x2 + ")")
								+ "</td>" + "<td align=\"center\" valign=\"middle\" nowrap>"
								+ "=" + "</td>"
								+ "<td align=\"left\" valign=\"middle\" nowrap>"
								+ polynomToHTML(new TFraction[] { a1, b1, c1 }, x2) + "</td>"
								+ "<td align=\"left\" valign=\"middle\" nowrap>" + "</td>"
								+ "</tr>" + "<tr>"
								+ "<td align=\"right\" valign=\"middle\" nowrap>" + "</td>"
								+ "<td align=\"center\" valign=\"middle\" nowrap>" + "="
								+ "</td>"
								+ "<td align=\"left\" valign=\"middle\" nowrap>" + y2
								+ "</td>"
								+ "<td align=\"left\" valign=\"middle\" nowrap>" + "</td>"
								+ "</tr>" + "</table>" + "=> <i>" + toHTMLStr(intersectionName)
								+ "</i><sub>2</sub>(" + x2 + "&nbsp;|&nbsp;" + y2 + ")";
		return str;
	}

	String genSolutionHTML()
	{
		String str = "";

		// Same recomputation as in genSolutionPlain; the HTML path uses the unscaled coefficients.
		a = a1.arithmetic('-', a2);
		b = b1.arithmetic('-', b2);
		c = c1.arithmetic('-', c2);

		TFraction tmp00, tmp01, tmp02, tmp03, tmp04, r;
		switch (currMethod)
		{
		case METHOD_EXTRACT_ROOT:
			// Rows for a x² + c = 0, a x² = −c and x² = −c/a, each with its operation in the
			// fourth cell; the table stays open so the branch below can add the roots.
			str = "<html><body>" + genSolutionHTMLsub1()
					+ toHTMLStr(strTempl08)
					+ "<table>"
					+ "<tr>"
					+ "<td align=\"right\" valign=\"middle\">"
					+ a
					+ " <i>x</i><sup>2</sup>"
					+ ((c.doubleValue() < 0)
							? (" - " + c.arithmetic('*', -1))
							: (" + " + c)) + "</td>"
							+ "<td align=\"center\">" + "=" + "</td>"
							+ "<td align=\"left\" valign=\"middle\">" + "0" + "</td>"
							+ "<td align=\"left\" valign=\"middle\">" + "|&nbsp; "
							+ ((c.doubleValue() < 0) ? ("+" + c.arithmetic('*', -1))
									: ("-" + c)) + "</td>" + "</tr>" + "<tr>"
									+ "<td align=\"right\" valign=\"middle\">"
									+ a
									+ " <i>x</i><sup>2</sup>"
									+ "</td>"
									+ "<td align=\"center\" valign=\"middle\">"
									+ "="
									+ "</td>"
									+ "<td align=\"left\">"
									+ c.arithmetic('*', -1)
									+ "</td>"
									+ "<td align=\"left\" valign=\"middle\">"
									+ "|&nbsp; : "
									+ ((a.doubleValue() < 0) ? ("("+ a + ")")
											: ("" + a)) + "</td>" + "</tr>"
											+ "<tr>"
											+ "<td align=\"right\" valign=\"middle\">"
											+ " <i>x</i><sup>2</sup>"
											+ "</td>"
											+ "<td align=\"center\" valign=\"middle\">"
											+ "="
											+ "</td>"
											+ "<td align=\"left\" valign=\"middle\">"
											+ c.arithmetic('*', -1).arithmetic('/', a)
											+ "</td>"
											+ "<td align=\"left\" valign=\"middle\">"
											+ "|&nbsp; v/" + "</td>" + "</tr>";
			// Same −c/a test as in the plain version; an empty row spaces the roots from the
			// steps.
			r = c.arithmetic('*', -1).arithmetic('/', a);
			if (0.0 <= r.doubleValue())
			{
				str += "<tr>"
						+ "<td align=\"right\" valign=\"middle\">"
						+ "</td>"
						+ "<td align=\"center\" valign=\"middle\">"
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "</tr>"
						+ "<tr>"
						+ "<td align=\"right\" valign=\"middle\">"
						+ "<i>x</i><sub>1</sub>"
						+ "</td>"
						+ "<td align=\"center\" valign=\"middle\">"
						+ "="
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ ((x1.doubleValue() < 0) ? "- " : "")
						+ "v/ "
						+ c.arithmetic('*', -1).arithmetic('/', a) + " = "
						+ x1
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "</tr>"
						+ "<tr>"
						+ "<td align=\"right\" valign=\"middle\">"
						+ "<i>x</i><sub>2</sub>"
						+ "</td>"
						+ "<td align=\"center\" valign=\"middle\">"
						+ "="
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ ((x2.doubleValue() < 0) ? "- " : "")
						+ "v/ "
						+ c.arithmetic('*', -1).arithmetic('/', a) + " = "
						+ x2
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">" + "</td>"
						+ "</tr>" + "</table><br>"
						+ genSolutionHTMLsub2() + "</body></html>";
			}
			else
			{
				// Closes the table opened above before the no-solution text.
				str += "</table><br>v/ " + r + " " + toHTMLStr(strTempl04)
						+ " => " + toHTMLStr(strTempl05) + "</body></html>";
			}
			break;
		case METHOD_TO_FACTOR_OUT:
			// Rows for a x² + b x = 0 and x(a x + b) = 0, then the "x = 0 or a x + b = 0" line and
			// a second table solving a x = −b; rows with b are skipped when b is 0.
			str = "<html><body>"
					+ genSolutionHTMLsub1()
					+ toHTMLStr(strTempl09) + "<table>"
					+

					"<td align=\"right\" valign=\"middle\">"
					+ a
					+ " <i>x</i><sup>2</sup>"
					+ ((b.doubleValue() == 0) ? "" : (((b.doubleValue() < 0)
							? (" - " + b.arithmetic('*', -1))
									: (" + " + b))
									+ " <i>x</i>")) + "</td>" + "<td align=\"center\">" + "="
									+ "</td>" + "<td align=\"left\" valign=\"middle\">" + "0"
									+ "</td>" + "<td align=\"left\" valign=\"middle\">" + "</td>"
									+

									"</tr>" + "<tr>" + "<td align=\"right\" valign=\"middle\">"
									+ "<i>x</i> (" + a + " <i>x</i>"
									+ ((b.doubleValue() == 0) ? "" :
										((b.doubleValue() < 0)
												? (" - " + b.arithmetic('*', -1))
														: (" + " + b))) + ")" + "</td>"
														+ "<td align=\"center\">" + "=" + "</td>"
														+ "<td align=\"left\" valign=\"middle\">" + "0"
														+ "</td>" + "<td align=\"left\" valign=\"middle\">" + "</td>"
														+

														"</tr>" + "</table>" + "=> x = 0 "
														+ toHTMLStr(strTempl02) + " " + a + " <i>x</i>"
														+ ((b.doubleValue() == 0) ? ""
																: ((b.doubleValue() < 0)
																		? (" - " + b.arithmetic('*', -1))
																				: (" + " + b))) + " = 0<br>"
																				+

																				"<table>"
																				+ ((b.doubleValue() == 0) ? ""
																						: ("<tr>"
																								+ "<td align=\"right\" valign=\"middle\">"
																								+ a
																								+ " <i>x</i>"
																								+ ((b.doubleValue() == 0) ? ""
																										: ((b.doubleValue() < 0)
																												? (" - " + b
																														.arithmetic('*', -1))
																														: (" + " + b)))
																														+ "</td>"
																														+ "<td align=\"center\" valign=\"middle\">"
																														+ "="
																														+ "</td>"
																														+ "<td align=\"left\">"
																														+ "0"
																														+ "</td>"
																														+ "<td align=\"left\" valign=\"middle\">"
																														+ "|&nbsp; "
																														+ ((b.doubleValue() < 0)
																																? ("+" + b
																																		.arithmetic('*', -1))
																																		: ("-" + b)) + "</td>"
																																		+ "</tr>"))
																																		+

																																		"<tr>"
																																		+ "<td align=\"right\" valign=\"middle\">"
																																		+ a
																																		+ " <i>x</i>"
																																		+ "</td>"
																																		+ "<td align=\"center\" valign=\"middle\">"
																																		+ "="
																																		+ "</td>"
																																		+ "<td align=\"left\">"
																																		+ ((b.doubleValue() == 0) ? "0"
																																				: ((b.doubleValue() < 0) ?
																																						("" + b
																																								.arithmetic('*',
																																										-1))
																																										: ("-" + b))) + "</td>"
																																										+ "<td align=\"left\" valign=\"middle\">"
																																										+ "|&nbsp; : "
																																										+ ((a.doubleValue() < 0) ?
																																												("("+ a + ")")
																																												: ("" + a)) + "</td>"
																																												+ "</tr>"
																																												+ "<tr>"
																																												+ "<td align=\"right\" valign=\"middle\">"
																																												+ " <i>x</i>"
																																												+ "</td>"
																																												+ "<td align=\"center\" valign=\"middle\">"
																																												+ "="
																																												+ "</td>"
																																												+ "<td align=\"left\">"
																																												+ ((x1.doubleValue() != 0) ? x1
																																														: x2)
																																														+ "</td>"
																																														+ "<td align=\"left\" valign=\"middle\">"
																																														+ "</td>"
																																														+ "</tr>"
																																														+ "</table><br>"
																																														+ genSolutionHTMLsub2() + "</body></html>";
			break;
		case METHOD_FORMULA:
			// Same discriminant values and root as in the plain version.
			tmp00 = a.arithmetic('*', 2);
			tmp01 = b.arithmetic('*', b);
			tmp02 = a.arithmetic('*', c.arithmetic('*', 4));
			tmp03 = tmp01.arithmetic('-', tmp02);
			tmp04 = new TFraction((long) Math.sqrt(tmp03
					.getNumerator()), (long) Math.sqrt(tmp03
							.getDenominator()));

			// Rows: the equation, the "set a, b, c" line, then the formula with a, b, c inserted,
			// with b² and 4ac worked out, and with the discriminant.
			str = "<html><body>"
					+ genSolutionHTMLsub1()
					+ toHTMLStr(strTempl10)
					+ "<table>"
					+
					"<tr>"
					+ "<td align=\"right\" valign=\"middle\">"
					+ a
					+ " <i>x</i><sup>2</sup>"
					+ ((b.doubleValue() == 0) ? ""
							: (((b.doubleValue() < 0) ? (" - " + b
									.arithmetic('*', -1)) : (" + " + b)) + " <i>x</i>"))
									+ ((c.doubleValue() == 0) ? ""
											: ((c.doubleValue() < 0) ? (" - " + c
													.arithmetic('*', -1)) : (" + " + c))) + "</td>"
													+ "<td align=\"center\">"
													+ "="
													+ "</td>"
													+ "<td align=\"left\" valign=\"middle\">"
													+ "0"
													+ "</td>"
													+ "<td align=\"left\" valign=\"middle\">"
													+ "</td>"
													+ "</tr>"
													+
													"</table>"

													+ toHTMLStr(strTempl01) + " <i>a</i>=" + a
													+ ",&nbsp;<i>b</i>=" + b + ",&nbsp;<i>c</i>=" + c
													+ "&nbsp;" + toHTMLStr(strTempl03) + ":" + "<table>"
													+ "<tr>"
													+ "<td align=\"right\" valign=\"middle\">"
													+ "<i>x</i><sub>(1,&nbsp;2)</sub>"
													+ "</td>"
													+ "<td align=\"center\" valign=\"middle\">"
													+ "="
													+ "</td>"
													+ "<td align=\"left\">"
													+ "["
													+ b.arithmetic('*', -1)
													+ " +/- "
													+ "v/ "
													+ "("
													+ b
													+ ")<sup>2</sup>"
													+ " - "
													+ "4"
													+ " * "
													+ ((a.doubleValue() < 0) ? ("("+ a + ")")
															: ("" + a)) + " * "
															+ ((c.doubleValue() < 0) ? ("("+ c + ")")
																	: ("" + c)) + "] / [" + "2" + " * "
																	+ ((a.doubleValue() < 0) ? ("("+ a + ")")
																			: ("" + a)) + "]"
																			+ "</td>"
																			+ "<td align=\"left\" valign=\"middle\">"
																			+ "</td>"
																			+ "</tr>"
																			+
																			"<tr>"
																			+ "<td align=\"right\" valign=\"middle\">"
																			+ "</td>"
																			+ "<td align=\"center\" valign=\"middle\">"
																			+ "="
																			+ "</td>"
																			+ "<td align=\"left\">"
																			+ "["
																			+ b.arithmetic('*', -1)
																			+ " +/- "
																			+ "v/ "
																			+ tmp01
																			+ ((tmp02.doubleValue() < 0)
																					? (" + " + tmp02
																							.arithmetic('*', -1))
																							: (" - " + tmp02))
																							+ "] / ["
																							+ tmp00
																							+ "]"
																							+ "</td>"
																							+ "<td align=\"left\" valign=\"middle\">"
																							+ "</td>"
																							+ "</tr>"
																							+
																							"<tr>"
																							+ "<td align=\"right\" valign=\"middle\">"
																							+ "</td>"
																							+ "<td align=\"center\" valign=\"middle\">"
																							+ "="
																							+ "</td>"
																							+ "<td align=\"left\">"
																							+ "["
																							+ b.arithmetic('*', -1)
																							+ " +/- "
																							+ "v/ "
																							+ tmp03
																							+ "] / ["
																							+ tmp00
																							+ "]"
																							+ "</td>"
																							+ "<td align=\"left\" valign=\"middle\">"
																							+ "</td>"
																							+ "</tr>";

			// For a non-negative discriminant, the row with its root, an empty spacer row, and x1
			// and x2 complete the table before the substitution part.
			if (0.0 <= tmp03.doubleValue())
			{
				str += "<tr>"
						+ "<td align=\"right\" valign=\"middle\">"
						+ "</td>"
						+ "<td align=\"center\" valign=\"middle\">"
						+ "="
						+ "</td>"
						+ "<td align=\"left\">"
						+ "["
						+ b.arithmetic('*', -1)
						+ " +/- "
						+ ((tmp04.doubleValue() < 0) ? ("("+ tmp04 + ")") : ("" + tmp04))
						+ "] / ["
						+ tmp00
						+ "]"
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "</tr>"
						+ "<tr>"
						+ "<td align=\"right\" valign=\"middle\">"
						+ "</td>"
						+ "<td align=\"center\" valign=\"middle\">"
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "</tr>"
						+ "<tr>"
						+ "<td align=\"right\" valign=\"middle\">"
						+ "<i>x</i><sub>1</sub>"
						+ "</td>"
						+ "<td align=\"center\" valign=\"middle\">"
						+ "="
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ x1
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "</tr>"
						+ "<tr>"
						+ "<td align=\"right\" valign=\"middle\">"
						+ "<i>x</i><sub>2</sub>"
						+ "</td>"
						+ "<td align=\"center\" valign=\"middle\">"
						+ "="
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ x2
						+ "</td>"
						+ "<td align=\"left\" valign=\"middle\">"
						+ "</td>"
						+ "</tr>"
						+ "</table><br>"
						+ genSolutionHTMLsub2()
						+ "</body></html>";
			}
			else
			{
				// Closes the open table and ends with the no-solution text.
				str += "</table><br>v/ " + tmp03 + " "
						+ toHTMLStr(strTempl04) + " => "
						+ toHTMLStr(strTempl05)
						+ "</body></html>";
			}
		}
		return str;
	}

	/**
	 * Reads the working copies a1t…c2t, which genSolutionOO must set before calling. The name row
	 * "p(x) = f(x)" appears only in function mode.
	 */
	String genSolutionOOsub1()
	{
		String str = "alignl{ \"" + strTempl01 + " \" "
				+ (eqOrFnc ? polynomToOO(new TFraction[] { a1, b1, c1 }) : (toOOStr(name1) + "(x)"))
				+ " \" " + strTempl06 + " \" "
				+ (eqOrFnc ? polynomToOO(new TFraction[] { a2, b2, c2 }) : (toOOStr(name2) + "(x)"))
				+ " \" " + strTempl07 + ":\" } newline "
				+ "alignl{ matrix{ "
				+ (eqOrFnc ? ("") : ("alignr{" + toOOStr(name1) + "(x)" + " }"
						+ " # {}={} # " + "alignl{ " + toOOStr(name2) + "(x)"
						+ " }" + " # " + "{} "
						+ "## "))
						+ "alignr{ " + polynomToOO(new TFraction[] { a1t, b1t, c1t })
						+ " } # {}={} # " + "alignl{ "
						+ polynomToOO(new TFraction[] { a2t, b2t, c2t }) + " } # ";
		// With ELIMINATE_FRACTIONS, all six working coefficients are multiplied by the lcm of
		// their denominators, and a "· hn" step is shown; e.g. denominators 2, 3 and 1 give hn =
		// 6. The scaled copies stay in the fields, so genSolutionOO continues with them.
		if (elimFraq)
		{
			long hn = MathUtil.lcm(new long[] {
					a1t.getDenominator(), b1t.getDenominator(), c1t.getDenominator(),
					a2t.getDenominator(), b2t.getDenominator(), c2t.getDenominator() });
			// An lcm of 1 means there are no fractions, so no step is added.
			if (hn != 1)
			{
				a1t = a1t.arithmetic('*', hn);
				b1t = b1t.arithmetic('*', hn);
				c1t = c1t.arithmetic('*', hn);
				a2t = a2t.arithmetic('*', hn);
				b2t = b2t.arithmetic('*', hn);
				c2t = c2t.arithmetic('*', hn);
				str += "alignl{ left lline ~ cdot`" + hn
						+ " right none } ## " + "alignr{"
						+ polynomToOO(new TFraction[] { a1t, b1t, c1t })
						+ " } # {}={} # " + "alignl{ "
						+ polynomToOO(new TFraction[] { a2t, b2t, c2t }) + " } # ";
			}
		}
		// Last rows: the side note "+/−p2" with the same sign rule as pTemp, then (p1 − p2) = 0
		// from the possibly scaled copies.
		str += "alignl{ left lline "
				+ (polynomToOO(new TFraction[] { a2t.arithmetic('*', -1),
						b2t.arithmetic('*', -1), c2t.arithmetic('*', -1) })
						.trim().startsWith("-") ? "" : "+")
						+ polynomToOO(new TFraction[] { a2t.arithmetic('*', -1),
								b2t.arithmetic('*', -1), c2t.arithmetic('*', -1) }) + " right none } "
								+ "## "
								+ "alignr{ "
								+ polynomToOO(new TFraction[] { a1t.arithmetic('-', a2t),
										b1t.arithmetic('-', b2t), c1t.arithmetic('-', c2t) })
										+ " } # {}={} # "
										+ "alignl{ "
										+ "0"
										+ " } # "
										+ "{} "
										+ "} } ";
		return str;
	}

	/**
	 * Substitutes into the unscaled p1 (a1, b1, c1), so the y values match y1 and y2 even when the
	 * steps before were scaled.
	 */
	String genSolutionOOsub2()
	{
		String str = " newline alignl{ \"" + strTempl01 + " \" x_1 = "
				+ x1.toOOMath() + " \" " + strTempl11 + " \" "
				+ (eqOrFnc ? polynomToOO(new TFraction[] { a1, b1, c1 }) : (toOOStr(name1) + "(x)"))
				+ " \" " + strTempl12 + ":\" } newline "
				+ "alignl{ matrix{ "
				+ "alignr{ "
				+ (eqOrFnc ? "y" : (toOOStr(name1) + " left( " + x1.toOOMath() + " right) "))
				+ " } # {}={} # "
				+ "alignl{ " + polynomToOO(new TFraction[] { a1, b1, c1 }, x1)
				+ " } # " + " {} "
				+ "## "
				+ "alignl{"
				+ " } # {}={} # "
				+ "alignl{ " + y1.toOOMath() + " } # " + "{} "
				+ " } } newline "
				+ "alignl{ {} drarrow ~" + toOOStr(intersectionName) + "_1 left( left none "
				+ x1.toOOMath() + " ~ right lline ~ "
				+ y1.toOOMath() + " right) } newline "
				+ " newline alignl{ \"" + strTempl01 + " \" x_2 = "
				+ x2.toOOMath() + " \" " + strTempl11 + " \" "
				+ (eqOrFnc ? polynomToOO(new TFraction[] { a1, b1, c1 }) : (toOOStr(name1) + "(x)"))
				+ " \" " + strTempl12 + ":\" } newline "
				+ "alignl{ matrix{ "
				+ "alignr{ "
				+ (eqOrFnc ? "y" : (toOOStr(name1) + " left( " + x2.toOOMath() + " right) "))
				+ " } # {}={} # "
				+ "alignl{ " + polynomToOO(new TFraction[] { a1, b1, c1 }, x2)
				+ " } # " + " {} "
				+ "## "
				+ "alignl{"
				+ " } # {}={} # "
				+ "alignl{ " + y2.toOOMath() + " } # " + "{} "
				+ " } } newline "
				+ "alignl{ {} drarrow ~" + toOOStr(intersectionName) + "_2 left( left none "
				+ x2.toOOMath() + " ~ right lline ~ "
				+ y2.toOOMath() + " right) }";
		return str;
	}

	String genSolutionOO()
	{
		// The working copies are reset from the current coefficients on every call, so a scaling
		// from an earlier call does not pile up.
		a1t = a1;
		b1t = b1;
		c1t = c1;
		a2t = a2;
		b2t = b2;
		c2t = c2;
		String str = genSolutionOOsub1();

		// Differences come from the working copies, so after scaling by hn they are hn times
		// larger. −c/a and the factored root stay the same, while tmp01, tmp02 and tmp03 grow by
		// hn², which keeps the discriminant a square.
		a = a1t.arithmetic('-', a2t);
		b = b1t.arithmetic('-', b2t);
		c = c1t.arithmetic('-', c2t);

		TFraction tmp00, tmp01, tmp02, tmp03, tmp04, r;
		switch (currMethod)
		{
		case METHOD_EXTRACT_ROOT:
			// "left lline … right none" draws the '|' side note. The division row is skipped when
			// a is 1, since x² = −c already holds.
			str += " newline alignl{ \"" + strTempl08
					+ "\" } newline " + "alignl{ matrix{ "

					+ "alignl{ "
					+ polynomToOO(new TFraction[] { a, b, c }) + " } # {}={} # "
					+ "alignl{ "
					+ "0"
					+ " } # "

					+ "alignl{ "
					+ "left lline "
					+ ((c.doubleValue() < 0) ? ("+" + c.arithmetic('*', -1).toOOMath()) : ("-" + c.toOOMath()))
					+ " right none } "

					+ "## "

					+ ((a.doubleValue() == 1) ? "" :

						("alignr{ "
						+ polynomToOO(new TFraction[] { a, b, new TFraction(0) })
						+ " } # {}={} # "
						+ "alignl{ "
						+ c.arithmetic('*', -1).toOOMath()
						+ "} # "
						+ "alignl{ "
						+ "left lline {} div "
						+ ((a.doubleValue() < 0) ? (" left( " + a.toOOMath() + " right) ") : (a.toOOMath()))
						+ " right none } "
						+ "## "))

						+ "alignr{ "
						+ " x^2 "
						+ " } # {}={} # "
						+ "alignl{ "
						+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath()
						+ "} # "

						+ "alignl{ "
						+ "left lline sqrt{~} right none "
						+ "} ";
			// Same −c/a test as in the other formats.
			r = c.arithmetic('*', -1).arithmetic('/', a);
			if (0.0 <= r.doubleValue())
			{
				// "{} # {} # {} # {}" is an empty four-cell row that spaces the roots from the
				// steps.
				str += "## "
						+ "{} # {} # {} # {} "
						+ "## "
						+ "alignr{ "
						+ "x_1 "
						+ " } # {}={} # "
						+ "alignl{ "
						+ ((x1.doubleValue() < 0) ? "- " : "")
						+ " sqrt{ "
						+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath()
						+ " } ~=~ " + x1.toOOMath() + " } # " + "{} "
						+ "## "
						+ "alignr{ "
						+ "x_2"
						+ " } # {}={} # "
						+ "alignl{ "
						+ ((x2.doubleValue() < 0) ? "- " : "")
						+ " sqrt{ "
						+ c.arithmetic('*', -1).arithmetic('/',
								a).toOOMath() + " } ~=~ " + x2.toOOMath() + " } # " + "{} "
								+ "} } newline "
								+ genSolutionOOsub2();
			}
			else
			{
				// Closes both open matrix braces before the no-solution line.
				str += "} } newline alignl{ sqrt{ " + r + " } \" "
						+ strTempl04 + " \" drarrow \" "
						+ strTempl05 + "\" }";
			}
			break;
		case METHOD_TO_FACTOR_OUT:
			// The two-element array renders the linear factor a x + b, matching the plain-text
			// form x (a x + b). The move-b row is skipped when b is 0, and the divide row is
			// skipped when a is 1.
			str += " newline newline alignl{ \""
					+ strTempl09
					+ "\" } newline "
					+ "alignl{ matrix{ "

					+ "alignr{ "
					+ polynomToOO(new TFraction[] { a, b, new TFraction(0) })
					+ " } # {}={} # "
					+ "alignl{ " + "0" + " } # "
					+ "{} "
					+ "## "

					+ "alignr { "
					+ " x left( "
					+ polynomToOO(new TFraction[] { a, b })
					+ " right) "
					+ " } # {}={} # "
					+ "alignl{ "
					+ "0"
					+ " } # " + "{} "
					+ "} } newline "

					+ "alignl{ {} drarrow x = 0 \" "
					+ strTempl02 + " \" "
					+ polynomToOO(new TFraction[] { a, b })
					+ " = 0 } newline "
					+ "alignl{ matrix{ "

					+ ((b.doubleValue() == 0) ? "" :

						("alignr{ "
						+ polynomToOO(new TFraction[] { a, b })
						+ " } # {}={} # "
						+ "alignl{ "
						+ "0"
										+ " } # "
										+ "alignl{ "
										+ "left lline "
										+ ((b.doubleValue() < 0) ? ("+" + b.arithmetic('*', -1).toOOMath()) : ("-" + b.toOOMath()))
										+ " right none  } "
										+ "## "))

										+ ((a.doubleValue() == 1) ? "" :

											("alignr{ "
													+ polynomToOO(new TFraction[] { a, new TFraction(0) })
													+ " } # {}={} # "
													+ "alignl{ "
													+ ((b.doubleValue() == 0) ? "0"
															: ((b.doubleValue() < 0)
																	? (b.arithmetic('*', -1).toOOMath())
																			: ("-" + b.toOOMath()))) + " } # "
																			+ "alignl{ "
																			+ "left lline {} div "
																			+ ((a.doubleValue() < 0) ? (" left( "
																					+ a.toOOMath() + " right) ")
																					: (a.toOOMath()))
																					+ " right none } "
																					+ "## "))

																					+ "alignr{ "
																					+ " x "
																					+ " } # {}={} # "
																					+ "alignl{ "
																					+ ((x1.doubleValue() != 0) ? x1.toOOMath() : x2.toOOMath())
																					+ "} # "
																					+ "{} "
																					+ "} } newline "
																					+ genSolutionOOsub2();
			break;
		case METHOD_FORMULA:
			// Computed from the possibly scaled a, b, c; the roots x1 and x2 printed afterwards
			// are unchanged by the scaling.
			tmp00 = a.arithmetic('*', 2);
			tmp01 = b.arithmetic('*', b);
			tmp02 = a.arithmetic('*', c.arithmetic('*', 4));
			tmp03 = tmp01.arithmetic('-', tmp02);
			tmp04 = new TFraction((long) Math.sqrt(tmp03
					.getNumerator()), (long) Math.sqrt(tmp03
							.getDenominator()));

			// Rows: the equation, the "set a, b, c" line, then a matrix with the formula inserted,
			// the formula with b² and 4ac worked out, and the formula with the discriminant; the
			// matrix stays open for the branch below.
			str += " newline alignl{ \"" + strTempl10
					+ "\" } newline " + "alignl{ matrix{ "

					+ "alignl{ "
					+ polynomToOO(new TFraction[] { a, b, c }) + " } # {}={} # "
					+ "alignl{ " + "0" + " } # "
					+ "{} "
					+ "} } newline "
					+

					"alignl{ \"" + strTempl01 + " \" a="
					+ a.toOOMath() + ",~ b=" + b.toOOMath()
					+ ",~ c=" + c.toOOMath() + " \" " + strTempl03
					+ ":\" } newline " +

					"alignl{ matrix{ "

					+ "alignr{ "
					+ " x_{1,`2}"
					+ " } # {}={} # "

					+ "alignl{ "
					+ "{ { alignc{ ~ "
					+ b.arithmetic('*', -1).toOOMath()
					+ " +- sqrt {"
					+ " left( " + b.toOOMath()
					+ " right)^2 - 4 `cdot` "
					+ ((a.doubleValue() < 0) ? (" left( " + a.toOOMath() + " right) ") : (a.toOOMath()))
					+ " `cdot` "
					+ ((c.doubleValue() < 0) ? (" left( " + c.toOOMath() + " right) ") : (c.toOOMath()))
					+ " } "
					+ " ~ } } over { "
					+ "alignc { ~ 2 `cdot` " + ((a.doubleValue() < 0) ? (" left( " + a.toOOMath() + " right) ") : (a.toOOMath())) + " ~ } } } "
					+ "} # " + "{} "
					+ "## "

					+ "alignr{ " + " } # {}={} # " + "alignl{ "
					+ "{ { alignc{ ~ "
					+ b.arithmetic('*', -1).toOOMath()
					+ " +- sqrt{ "
					+ tmp01.toOOMath()
					+ ((tmp02.doubleValue() < 0)
							? (" + " + tmp02.arithmetic('*', -1).toOOMath())
							: (" - " + tmp02.toOOMath())) + " } "
							+ " ~ } } over { "
							+ "alignc { ~ " + tmp00.toOOMath() + " ~ } } } "
							+ "} # " + "{} "
							+ "## "

							+ "alignr{ " + " } # {}={} # "
							+ "alignl{ "
							+ "{ { alignc{ ~ "
							+ b.arithmetic('*', -1).toOOMath() + " +- sqrt{ "
							+ tmp03.toOOMath()
							+ " } "
							+ " ~ } } over { "
							+ "alignc { ~ " + tmp00.toOOMath() + " ~ } } } "
							+ "} # " + "{} "

							;

			// For a non-negative discriminant, the row with its root, an empty spacer row and the
			// two roots close the matrix before the substitution part.
			if (0.0 <= tmp03.doubleValue())
			{
				str += "## "

						+ "alignl{  } # {}={} # "
						+ "alignl{ "
						+ "{ { alignc{ ~ "
						+ b.arithmetic('*', -1).toOOMath()
						+ " +- "
						+ ((tmp04.doubleValue() < 0) ? (" left( " + tmp04.toOOMath() + " right) ") : (tmp04.toOOMath()))
						+ " ~ } } over { "
						+ "alignc { ~ " + tmp00.toOOMath() + " ~ } } } "
						+ "} # " + "{} "
						+ "## "
						+ "{} # {} # {} # {} "
						+ "## "
						+ "alignr{ "
						+ " x_1 "
						+ " } # {}={} # "
						+ "alignl{ "
						+ x1.toOOMath() + " } # " + "{} "
						+ "## "
						+ "alignr{ "
						+ "x_2"
						+ " } # {}={} # "
						+ "alignl{ "
						+ x2.toOOMath() + " } # " + "{} "
						+ " } } newline "
						+ genSolutionOOsub2();
			}
			else
			{
				// Closes the open matrix before the no-solution line.
				str += " } } newline "
						+ "alignl{  sqrt{ "
						+ tmp03.toOOMath()
						+ " } " + "\" "
						+ strTempl04 + " \" "
						+ "drarrow \" " + strTempl05
						+ "\" }";
			}
			break;
		}

		return str;
	}

	/*
	 * Returns true if (x,y) matches an intersection point that has not been
	 * matched yet and marks that point as matched.
	 */

	boolean checkValue(String strX, String strY)
	{
		ParserString pz;
		boolean ok;
		double x, y;
		TFraction xip, yip;

		// A row where exactly one field holds '-' never matches.
		if ((strX.equals("-") && !strY.equals("-"))
				|| (!strX.equals("-") && strY.equals("-")))
		{
			return false;
		}
		// Points are tried in order, skipping those already matched, so a row may name either
		// point. A row matching a point marks it and returns true, and a miss moves on to the next
		// point.
		for (int i = 0; i < checked.length; i++)
		{
			if (!checked[i])
			{
				/* check values */
				if (!strX.equals("-"))
				{
					try
					{
						pz = new ParserString(strX);
						// Text the parser rejects ends the check for this row as wrong, without
						// trying the other point.
						x = ((Double) (fp.parse(pz))).doubleValue();
						pz = new ParserString(strY);
						y = ((Double) (fp.parse(pz))).doubleValue();
						xip = null;
						yip = null;
						switch (i)
						{
						case 0:
							xip = x1;
							yip = y1;
							break;
						case 1:
							xip = x2;
							yip = y2;
							break;
						}
						// Both coordinates must lie in the closed interval of ±t around the point;
						// e.g. t = 0.25 and x1 = 1/2 accept x from 0.25 to 0.75.
						if (((xip.doubleValue() - t <= x) && (x <= xip
								.doubleValue() + t))
								&& ((yip.doubleValue() - t <= y) && (y <= yip
										.doubleValue() + t)))
						{
							checked[i] = true;
							return true;
						}
						continue;
					}
					catch (ParserException exp)
					{
						return false;
					}
				}
				// A row of two dashes matches a point whose x is null.
				ok = false;
				switch (i)
				{
				case 0:
					ok = x1 == null;
					break;
				case 1:
					ok = x2 == null;
					break;
				}
				if (ok)
				{
					checked[i] = true;
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * Button prüfen wurde gedrückt
	 */

	@Override
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		// Clearing the flags lets each check start with both points unmatched. Rows in swapped
		// order still pass: row 1 = (x2|y2) fails point 1 and matches point 2, then row 2 =
		// (x1|y1) matches point 1. The same point typed twice is matched only once, so the second
		// row fails.
		for (int i = 0; i < checked.length; i++)
		{
			checked[i] = false;
		}
		// bit 1: first point wrong, bit 2: second point wrong
		int err = 0;
		if (!checkValue(tfIP1x.getText().trim(), tfIP1y.getText().trim()))
		{
			err += 1;
		}
		if (!checkValue(tfIP2x.getText().trim(), tfIP2y.getText().trim()))
		{
			err += 2;
		}
		// Example: only row 2 wrong gives err = 2 and strMsg3. With err = 0 the fields are locked
		// and true is returned; every other case returns false.
		switch (err)
		{
		case 0:
			tfIP1x.setEditable(false);
			tfIP2x.setEditable(false);
			tfIP1y.setEditable(false);
			tfIP2y.setEditable(false);
			msg.append(strMsg1);
			return true;
		case 1:
			msg.append(strMsg2);
			break;
		case 2:
			msg.append(strMsg3);
			break;
		case 3:
			msg.append(strMsg4);
			break;
		}
		return false;
	}

	/*
	 * Button neue Aufgabe wurde gedrückt
	 */

	@Override
	protected void actionPerformedNew()
	{
		// Same reset as at the end of restart, without rereading the parameters.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfIP1x.setText("");
		tfIP2x.setText("");
		tfIP1y.setText("");
		tfIP2y.setText("");
		tfIP1x.setEditable(true);
		tfIP2x.setEditable(true);
		tfIP1y.setEditable(true);
		tfIP2y.setEditable(true);
	}

	/*
	 * Button Lösung wurde gedrückt
	 */

	@Override
	protected String actionPerformedSolve()
	{
		// The fields show the exact fractions, with '-' for a point whose value is null, and are
		// locked so the shown answers cannot be edited.
		tfIP1x.setText(x1 != null ? x1.toString() : "-");
		tfIP2x.setText(x2 != null ? x2.toString() : "-");
		tfIP1y.setText(y1 != null ? y1.toString() : "-");
		tfIP2y.setText(y2 != null ? y2.toString() : "-");
		tfIP1x.setEditable(false);
		tfIP2x.setEditable(false);
		tfIP1y.setEditable(false);
		tfIP2y.setEditable(false);
		// The white background marks the solution area as filled; restart and actionPerformedNew
		// set it back to null.
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg5;
	}

	/*
	 * Methods that construct GUI
	 */

	@Override
	protected JComponent[] getDisplayComponents()
	{
		setLayoutSettigngs(1, 1, 10);
		// The solution display sits in a scroll pane because the worked solution can be taller
		// than the area.
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[] { new JScrollPane(mdSolution) };
	}

	@Override
	protected JComponent[] getExerciseComponents()
	{
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		// The formula display takes the editor pane's background so the exercise text and formula
		// look like one block.
		mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] { edtExercise, mdTerm };
	}

	@Override
	protected JComponent[] getInputComponents()
	{
		// Two rows, one per point: the label, then "(", the x field, " | ", the y field and ")".
		// The outer columns get weightx 0.5 and the inner ones 0, so each row stays centred.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel p = new JPanel();
		p.setLayout(layout);
		JLabel l;

		// The label text is not set here; restart fills it from intersectionName.
		lIP1 = new JEditorPane("text/html", "");
		lIP1.setEditable(false);
		lIP1.setBackground(null);
		tfIP1x = new JTextField(8);
		tfIP1y = new JTextField(8);

		lIP2 = new JEditorPane("text/html", "");
		lIP2.setEditable(false);
		lIP2.setBackground(null);
		tfIP2x = new JTextField(8);
		tfIP2y = new JTextField(8);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lIP1, gbc);
		p.add(lIP1);

		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP1x, gbc);
		p.add(tfIP1x);

		l = new JLabel(" | ");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP1y, gbc);
		p.add(tfIP1y);

		l = new JLabel(")");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lIP2, gbc);
		p.add(lIP2);

		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP2x, gbc);
		p.add(tfIP2x);

		l = new JLabel(" | ");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 4;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP2y, gbc);
		p.add(tfIP2y);

		l = new JLabel(")");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 5;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);
		return new JComponent[] { p };
	}
}
