/*
 * Runs a yes/no exercise on whether the graph of a random polynomial is symmetric about a given
 * point (odd degree) or a vertical axis (even degree). restart() reads ranges and options from the
 * module parameters and calls actionPerformedNew(). That method has genF1() build the shifted
 * coefficients cs, the symmetry point symPoint and the two comparison polynomials newCs1 and
 * newCs2, whose equality sets isSymmetric. Checking a correct answer or solving calls
 * displaySolution(), which plots the curve with its point or axis and shows the step-by-step
 * derivation from genSolutionOO(). Coefficient arrays are ordered highest power first, and genF1()
 * must run before anything that reads cs, symPoint, newCs1, newCs2 or currModeForDegree.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.PolynomFunction;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Exercise module: checks the graph of a polynomial function for point or axis symmetry.
 */
public class MEPnA003rnd extends BaseModule
{
	/**
	 * Values of modeForDegree and currModeForDegree: ODD asks about a point, EVEN about an axis,
	 * and ODD_OR_EVEN lets genF1 pick one at random for each exercise.
	 */
	static final int ODD_OR_EVEN = 0;
	static final int ODD = 1;
	static final int EVEN = 2;

	/**
	 * Index 0 holds the x coordinate a of the symmetry point or of the axis x = a. Index 1 holds
	 * the point's y coordinate, which genF1 sets to the curve's value at a.
	 */
	TFraction[] symPoint;
	/**
	 * Coefficients of the exercise polynomial, highest power first: cs[i] belongs to x^(cs.length
	 * - 1 - i), so a polynomial of degree d has d + 1 entries.
	 */
	TFraction[] cs;
	/**
	 * Range of the degree drawn in genF1; defaults to 1 to 5.
	 */
	Range dRange;

	/**
	 * Names used in the formulas for the point, the function and the graph; they default to P, f
	 * and K.
	 */
	String pointName;
	String fName1;
	String kName;


	/**
	 * HTML texts shown above the formula for the point case (exercise1) and the axis case
	 * (exercise2); each is empty when its parameter is missing.
	 */
	String exercise1;
	String exercise2;

	String term;

	JEditorPane edtExercise;
	MDisplay mdTerm;
	DisplayF display;
	MDisplay mdSolution;

	/**
	 * Plotted graph of the current polynomial; displaySolution creates it and actionPerformedNew
	 * removes it from the display.
	 */
	PolynomFunction pf;
	/**
	 * Marker for the symmetry point in the point case; it is null while no solution is shown.
	 */
	SinglePoint point = null;
	/**
	 * Two markers at x = a, one above and one below the y range, that stand for the axis in the
	 * axis case; both entries are null while no solution is shown.
	 */
	SinglePoint[] line = new SinglePoint[2];

	Color colorPoint;
	Color colorLine;

	/**
	 * Largest denominator passed to TFraction.random for the coefficients and the symmetry point;
	 * defaults to 4.
	 */
	int denominatorMax;

	/**
	 * Answer to the current exercise: true when newCs1 equals newCs2.
	 */
	boolean isSymmetric;

	/**
	 * For a point (a | b), newCs1 is f(a + x) - b and newCs2 is b - f(a - x). For an axis x = a,
	 * they are f(a + x) and f(a - x).
	 */
	TFraction[] newCs1;
	TFraction[] newCs2;
	/**
	 * modeForDegree is the configured choice, and currModeForDegree is the case actually used once
	 * genF1 has resolved ODD_OR_EVEN and the parity of the degree.
	 */
	int modeForDegree;
	int currModeForDegree;

	/**
	 * When true, the solution leaves out the rows that expand each power before simplifying;
	 * SHORT_RESULT = YES sets it.
	 */
	boolean shortResult = false;

	JLabel lbExercise;
	JRadioButton rbYes;
	JRadioButton rbNo;
	ButtonGroup bg;

	/**
	 * Default German interface texts; init replaces each one whose parameter is given.
	 */
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig";
	String strMsg2 = "Falsch";
	String strMsg3 = "Keine Antwort eingegeben!";
	String strMsg4 = "Die Kurve ist symmetrisch zum angegebenen Punkt.";
	String strMsg5 = "Die Kurve ist nicht symmetrisch zum angegebenen Punkt.";
	String strMsg6 = "Die Kurve ist symmetrisch zur angegebenen Achse.";
	String strMsg7 = "Die Kurve ist nicht symmetrisch zur angegebenen Achse.";
	String strLabel1 = "Ist die Kurve zum angegebenen Punkt symmetrisch?";
	String strLabel2 = "Ist die Kurve zur angegebenen Achse symmetrisch?";
	String strYes = "Ja";
	String strNo = "Nein";

	/**
	 * xSymRange and ySymRange bound the random symmetry point, xRange and yRange the visible area,
	 * and cRange the random coefficients; all default to -5 to 5.
	 */
	Range xSymRange;
	Range ySymRange;
	Range xRange;
	Range yRange;
	/**
	 * Stretch factors of the display axes; negative values are made positive and unparsable ones
	 * fall back to 1.
	 */
	double xScale;
	double yScale;
	Range cRange;

	/**
	 * Text pieces inserted as quoted strings into the OO-Math solution.
	 */
	String strTempl01 = "ungerader Grad";
	String strTempl02 = "gerader Grad";
	String strTempl03 = "pr\u00fcfe auf";
	String strTempl04 = "Punktsymmetrie";
	String strTempl05 = "Achsensymmetrie";
	String strTempl06 = "ist symmetrisch zu";
	String strTempl07 = "ist nicht symmetrisch zu";


	private static final long serialVersionUID = 1L;

	/**
	 * Contructor.
	 *
	 * @param pool ParameterPool
	 */
	public MEPnA003rnd(ParameterPool pool)
	{
		// init() reads the parameters, builds the interface and generates the first exercise, so
		// the module is ready as soon as it is constructed.
		super(pool);

		init();
	}

	/**
	 * Initialization.
	 */
	public void init()
	{
		String val;

		symPoint = new TFraction[2];

		// The exercise texts default to empty, while every other label keeps its field default
		// when its parameter is missing.
		val = getParameter("EXERCISE1");
		if (val != null)
		{
			exercise1 = val;
		}
		else
			exercise1 = "";

		val = getParameter("EXERCISE2");
		if (val != null)
		{
			exercise2 = val;
		}
		else
			exercise2 = "";

		val = getParameter("BUTTON_CHECK");
		if (val != null)
		{
			strCheck = val;
		}

		val = getParameter("BUTTON_SOLVE");
		if (val != null)
		{
			strSolve = val;
		}

		val = getParameter("BUTTON_NEW");
		if (val != null)
		{
			strNew = val;
		}

		val = getParameter("COUNTER");
		if (val != null)
		{
			strCnt = val;
		}

		val = getParameter("MESSAGE01");
		if (val != null)
		{
			strMsg1 = val;
		}

		val = getParameter("MESSAGE02");
		if (val != null)
		{
			strMsg2 = val;
		}

		val = getParameter("MESSAGE03");
		if (val != null)
		{
			strMsg3 = val;
		}
		val = getParameter("MESSAGE04");
		if (val != null)
		{
			strMsg4 = val;
		}
		val = getParameter("MESSAGE05");
		if (val != null)
		{
			strMsg5 = val;
		}
		val = getParameter("MESSAGE06");
		if (val != null)
		{
			strMsg6 = val;
		}
		val = getParameter("MESSAGE07");
		if (val != null)
		{
			strMsg7 = val;
		}

		val = getParameter("LABEL01");
		if (val != null)
		{
			strLabel1 = val;
		}
		val = getParameter("LABEL02");
		if (val != null)
		{
			strLabel2 = val;
		}
		val = getParameter("LABEL_YES");
		if (val != null)
		{
			strYes = val;
		}
		val = getParameter("LABEL_NO");
		if (val != null)
		{
			strNo = val;
		}

		val = getParameter("TEMPLATE01");
		if (val != null)
		{
			strTempl01 = val;
		}
		val = getParameter("TEMPLATE02");
		if (val != null)
		{
			strTempl02 = val;
		}
		val = getParameter("TEMPLATE03");
		if (val != null)
		{
			strTempl03 = val;
		}
		val = getParameter("TEMPLATE04");
		if (val != null)
		{
			strTempl04 = val;
		}
		val = getParameter("TEMPLATE05");
		if (val != null)
		{
			strTempl05 = val;
		}
		val = getParameter("TEMPLATE06");
		if (val != null)
		{
			strTempl06 = val;
		}
		val = getParameter("TEMPLATE07");
		if (val != null)
		{
			strTempl07 = val;
		}

		// initGUI runs before restart() because restart() and actionPerformedNew() write to
		// display, mdTerm, edtExercise, lbExercise and the radio buttons, which must already
		// exist.
		initGUI(strCheck, strSolve, strNew, strCnt);

		// initial retart
		restart();
	}

	/**
	 * Restart after reload.
	 */
	@Override
	public void restart()
	{
		// Parameters are read again on each restart, and every field below is reset to its default
		// first, so a missing or bad value never keeps the previous setting.
		super.restart();

		String val;
		String text;
		int b1,b2;

		// Ranges use the form "b1;b2", and the separator must not be the first character. If
		// either part fails to parse, the default stays, e.g. "-3;x" leaves -5 to 5.
		xSymRange = new Range(-5, 5);
		val = getParameter("X_SYM_RANGE");
		if (val != null)
		{
			text = val;
			if (text.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
					b2 = Integer.parseInt(text.substring(text.indexOf(";") + 1));

					xSymRange = new Range(b1, b2);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
		ySymRange = new Range(-5, 5);
		val = getParameter("Y_SYM_RANGE");
		if (val != null)
		{
			text = val;
			if (text.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
					b2 = Integer.parseInt(text.substring(text.indexOf(";") + 1));

					ySymRange = new Range(b1, b2);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
		xRange = new Range(-5, 5);
		val = getParameter("X_RANGE");
		if (val != null)
		{
			text = val;
			if (text.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
					b2 = Integer.parseInt(text.substring(text.indexOf(";") + 1));

					xRange = new Range(b1, b2);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
		val = getParameter("X_SCALE");
		if (val != null)
		{
			try
			{
				// Math.abs turns a negative scale such as -2 into 2.
				xScale = Math.abs(Double.parseDouble(val));
			}
			catch (NumberFormatException ex)
			{
				xScale = 1;
			}
		}
		else
			xScale = 1;

		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if (val != null)
		{
			text = val;
			if (text.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
					b2 = Integer.parseInt(text.substring(text.indexOf(";") + 1));

					yRange = new Range(b1, b2);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
		val = getParameter("Y_SCALE");
		if (val != null)
		{
			try
			{
				yScale = Math.abs(Double.parseDouble(val));
			}
			catch (NumberFormatException ex)
			{
				yScale = 1;
			}
		}
		else
		{
			yScale = 1;
		}

		cRange = new Range(-5, 5);
		val = getParameter("C_RANGE");
		if (val != null)
		{
			text = val;
			if (text.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
					b2 = Integer.parseInt(text.substring(text.indexOf(";") + 1));

					cRange = new Range(b1, b2);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
		dRange = new Range(1, 5);
		val = getParameter("D_RANGE");
		if (val != null)
		{
			text = val;
			if (text.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
					b2 = Integer.parseInt(text.substring(text.indexOf(";") + 1));

					dRange = new Range(b1, b2);
				}
				catch (NumberFormatException ex)
				{
				}
			}
		}
		val = getParameter("DENOMINATOR_MAX");
		if (val != null)
		{
			try
			{
				denominatorMax = Integer.parseInt(val);
			}
			catch (NumberFormatException ex)
			{
				denominatorMax = 4;
			}
		}
		else
		{
			denominatorMax = 4;
		}

		val = getParameter("SHORT_RESULT");
		if (val != null)
		{
			// Only the exact text YES turns the short form on.
			shortResult = val.equals("YES");
		}
		else
		{
			shortResult = false;
		}

		val = getParameter("POINT_NAME");
		if (val != null)
		{
			pointName = val;
		}
		else
		{
			pointName = "P";
		}

		val = getParameter("FUNC_NAME");
		if (val != null)
		{
			fName1 = val;
		}
		else
		{
			fName1 = "f";
		}

		val = getParameter("GRAPH_NAME");
		if (val != null)
		{
			kName = val;
		}
		else
		{
			kName = "K";
		}

		val = getParameter("MODE_FOR_DEGREE");
		if (val != null)
		{
			// Any value other than ODD or EVEN, including lowercase spellings, means ODD_OR_EVEN.
			if (val.equals("ODD"))
			{
				modeForDegree = ODD;
			}
			else if (val.equals("EVEN"))
			{
				modeForDegree = EVEN;
			}
			else
			{
				modeForDegree = ODD_OR_EVEN;
			}
		}
		else
		{
			modeForDegree = ODD_OR_EVEN;
		}

		// initialize display
		display.setXRange(new Range(Math.min(xRange.getB1() - 1, -1), Math.max(xRange.getB2() + 1, 1)));
		display.setYRange(new Range(Math.min(yRange.getB1() - 1, -1), Math.max(yRange.getB2() + 1, 1)));

		display.setStretchX(xScale);
		display.setStretchY(yScale);

		// Each restart begins a new exercise with the new settings.
		actionPerformedNew();
	}

	/*
	 * Generates the solution string for plain text.
	 */
	String genSolutionPlain()
	{
		String text = "not implemented";

		return text;
	}

	/*
	 * Generates the solution string for html text.
	 */
	String genSolutionHTML()
	{
		String text = "not implemented";

		return text;
	}

	/*
	 * Generates the solution string for OO-Math.
	 */
	String genSolutionOO()
	{
		String ooStr = "";
		String sym = "";

		String leftSide = "";
		String rightSide = "";
		String par;
		String varName;

		// An even number of coefficients means odd degree, which genF1 always pairs with ODD, so
		// dotSym selects the point derivation; e.g. x^3 has four coefficients.
		boolean dotSym = ((cs.length % 2) != 1);

		ooStr = "alignl{\"" + (dotSym ? strTempl01 : strTempl02) +
				"\" ~ drarrow ~ \"" + strTempl03 + " " +
				(dotSym ? strTempl04 : strTempl05) + ":\" }";


		// replaced function and point
		if (dotSym)
		{
			// evaluated for center point

			// left side: f(a0 + x) - a1
			par = (symPoint[0].doubleValue() != 0
					?
					symPoint[0].toOOMath() + " + "
					:
					"") + " x ";

			// Without a shift the argument is just x and needs no parentheses; otherwise it is
			// wrapped, e.g. a = 2 gives (2 + x).
			varName = ((symPoint[0].doubleValue() == 0) ? par : " left( " + par + " right) ");

			// The left side reads f(a + x) - b. b is negated with arithmetic('*', -1), and a plus
			// sign is written only for negative b, e.g. b = -3 gives f(a + x) + 3.
			leftSide = fName1 + " left( " + par + " right) " +
					(symPoint[1].doubleValue() != 0
							?
							(symPoint[1].doubleValue() < 0 ? " + " : "") + symPoint[1].arithmetic('*', -1).toOOMath()
							:
							"");

			// First matrix row: the left side, an equals sign, and cs written with the substituted
			// argument, again minus b. Cells are separated by # and rows by ##.
			ooStr += " newline alignl{matrix{ alignr{" + leftSide + " } # {}={} # alignl{ " +
					polynomToOO(cs, varName) +
					(symPoint[1].doubleValue() != 0
							?
							(symPoint[1].doubleValue() < 0 ? " + " : "") + symPoint[1].arithmetic('*', -1).toOOMath()
							:
							"") + " }";

			// mp is x + a, highest power first, and its powers give the expanded (x + a)^k for
			// each term.
			TFraction[] mp = { TFraction.ONE, symPoint[0]};

			// shortcut (operations)
			if (!shortResult && symPoint[0].doubleValue() != 0)
			{
				// The term-by-term rows are shown only for degree 2 or more; a linear polynomial
				// goes straight to the multiplied-out rows below.
				if (2 < cs.length)
				{
					for (int i = 0; i < cs.length; i++)
					{
						// Zero coefficients get no row.
						if (cs[i].doubleValue() == 0)
						{
							continue;
						}

						// Only the first row (i = 0) has an equals sign in the middle cell; later
						// rows continue the sum.
						ooStr += " ## {} # {} " +
								(((i > 0)) ? "" : "={}") +
								" # alignl{ ";

						// A positive coefficient after the first needs an explicit plus; negative
						// ones get no extra sign here.
						if ((i > 0) && (0 < cs[i].doubleValue()))
						{
							ooStr += " + ";
						}

						// special case (a=-1 and not last element)
						if (Math.abs(cs[i].doubleValue()) == 1.0 && cs.length - 1 > i)
						{
							// A coefficient of ±1 in front of a power is written as just its sign,
							// e.g. -1·(x + a)^2 becomes -( … ), while for the constant term the 1
							// is kept.
							if (cs[i].doubleValue() == -1)
							{
								ooStr += " - ";
							}
						}
						else
						{
							ooStr += cs[i].toOOMath();
						}
						if (i < cs.length - 1)
						{
							// Non-constant terms are followed by the expanded power (x +
							// a)^(cs.length - 1 - i) in parentheses, e.g. (x + a)^2 for degree 3
							// and i = 1.
							ooStr += " left( " + polynomToOO(MathUtil.powPolynom(mp, cs.length - 1 - i)) + " right)";
						}

						ooStr += " }";
					}
					// The -b term gets its own row after the terms.
					if (symPoint[1].doubleValue() != 0)
					{
						ooStr += " ## {} # {}" +
								((cs.length > 0) ? "" : "={}") +
								" # alignl{ " +
								((symPoint[1].doubleValue() < 0 && cs.length > 0) ? " + " : "") +
								((cs.length == 1 || symPoint[1].doubleValue() != 0) ?
										symPoint[1].arithmetic('*', -1).toOOMath() : "") +
								" }";
					}
				}

				for (int i = 0; i < cs.length; i++)
				{
					if (cs[i].doubleValue() == 0)
					{
						continue;
					}
					// ts is cs[i]·(x + a)^k multiplied out, so this pass shows each term expanded.
					// Its leading coefficient ts[0] decides whether a joining plus is written.
					TFraction[] ts = MathUtil.mulPolynom(new TFraction[] { cs[i]}, MathUtil.powPolynom(mp, cs.length - 1 - i));

					ooStr += " ## {} # {} " +
							(((i > 0)) ? "" : "={}") +
							" # alignl{ ";

					if ((i > 0) && (0 < ts[0].doubleValue()))
					{
						ooStr += " + ";
					}

					ooStr += polynomToOO(ts);

					ooStr += " }";
				}

				if (symPoint[1].doubleValue() != 0)
				{
					ooStr += " ## {} # {}" +
							((cs.length > 0) ? "" : "={}") +
							" # alignl{ " +
							((symPoint[1].doubleValue() < 0 && cs.length > 0) ? " + " : "") +
							((cs.length == 1 || symPoint[1].doubleValue() != 0) ?
									symPoint[1].arithmetic('*', -1).toOOMath() : "") +
							" }";
				}
			}

			// The simplified polynomial newCs1 ends the left side. With a = 0 and b = 0, the
			// substitution row already is that result, so this row is left out.
			if (symPoint[0].doubleValue() != 0 || symPoint[1].doubleValue() != 0)
			{
				// evaluate polynom
				ooStr += " ## {} # {}={} # alignl{ " +
						polynomToOO(newCs1) +
						" }";
			}

			// right side: a1 - f(a0 - x)
			par = (symPoint[0].doubleValue() != 0
					?
					symPoint[0].toOOMath()
					:
					"") + " -x ";

			// The right side is b - f(a - x), and its argument always gets parentheses because of
			// the minus sign.
			varName = " left( " + par + " right) ";

			rightSide = (symPoint[1].doubleValue() != 0 ? symPoint[1].toOOMath() : "") +
					" - " +
					fName1 + " left( " + par + " right) ";

			// The whole substituted polynomial is placed inside b - ( … ) so that its signs stay
			// correct after the subtraction.
			ooStr += " ## alignr{" + rightSide + " } # {}={} # alignl{ " +
					(symPoint[1].doubleValue() != 0 ? symPoint[1].toOOMath() : "") +
					" - left( " +
					polynomToOO(cs, varName) +
					" right) }";

			// calculate polynom powers
			mp = new TFraction[] { TFraction.ONE.arithmetic('*', -1), symPoint[0]};

			// index of the last non-zero coefficient
			int l = 0;

			// l ends as the index of the last nonzero coefficient, e.g. 0 for cs = [1, 0, 0]. The
			// parenthesis opened after b - is closed in that row.
			for (int i = 0; i < cs.length; i++)
			{
				if (cs[i].doubleValue() != 0)
				{
					l = i;
				}
			}

			// shortcut (operations)
			if (!shortResult && symPoint[0].doubleValue() != 0 && 2 < cs.length)
			{
				// Each OO-Math left/right pair must be balanced within one cell. So the
				// parenthesis spanning several rows is closed on the first row with right none and
				// reopened on row l with left none before right ) closes it. nextLine holds these
				// pending closers until the next row starts.
				String nextLine = "";

				for (int i = 0; i < cs.length; i++)
				{
					// Zero coefficients are skipped, except the last one, which must still run to
					// emit the closing parenthesis.
					if (cs[i].doubleValue() == 0 && cs.length - 1 > i)
					{
						continue;
					}

					if (cs[i].doubleValue() != 0 || i == 0)
					{
						ooStr += nextLine + " ## {} # {} " +
								(((i > 0)) ? "" : "={}") +
								" # alignl{ ";
					}

					if (i == 0)
					{
						ooStr += (symPoint[1].doubleValue() == 0 ? "" : symPoint[1].toOOMath()) + " - left( ";
					}
					else if (l == i)
					{
						ooStr += " left none ";
					}

					if ((i > 0) && (0 < cs[i].doubleValue()))
					{
						ooStr += " + ";
					}

					// special case (a=-1 and not last element)
					if (Math.abs(cs[i].doubleValue()) == 1.0 && cs.length - 1 > i || cs[i].doubleValue() == 0)
					{
						if (cs[i].doubleValue() == -1)
						{
							ooStr += " - ";
						}
					}
					else
					{
						ooStr += cs[i].toOOMath();
					}
					if (cs[i].doubleValue() != 0 && i < cs.length - 1)
					{
						ooStr += " left( " + polynomToOO(MathUtil.powPolynom(mp, cs.length - 1 - i)) + " right)";
					}

					nextLine = "";
					if (i == 0)
					{
						nextLine = " right none ";
					}
					if (cs.length - 1 <= i)
					{
						nextLine = " right ) ";
					}

					if (cs.length - 1 <= i || cs[i + 1].doubleValue() != 0)
					{
						nextLine += " }";
					}
				}
				ooStr += nextLine;
			}

			// With a nonzero shift and degree 2 or more, each expanded term gets its own row;
			// otherwise all products share one row.
			boolean multipleLine = (2 < cs.length && symPoint[0].doubleValue() != 0);

			// evaluate polynom

			String nextLine = "";

			for (int i = 0; i < cs.length; i++)
			{
				// Zero terms are skipped, but the last index always runs so that the closing
				// parenthesis is written.
				if (cs[i].doubleValue() != 0 || cs.length - 1 <= i)
				{
					TFraction[] ts = MathUtil.mulPolynom(new TFraction[] { cs[i]}, MathUtil.powPolynom(mp, cs.length - 1 - i));

					// A product that is entirely zero does not start a row.
					boolean newline = multipleLine && !MathUtil.isZeroPolynom(ts);

					if (i == 0 || newline)
					{
						ooStr += nextLine + " ## {} # {} " +
								(((i > 0)) ? "" : "={}") +
								" # alignl{ ";
					}
					if (i == 0)
					{
						ooStr += (symPoint[1].doubleValue() == 0 ? "" : symPoint[1].toOOMath()) + " - left( ";
					}
					else
						if (newline && l == i)
						{
							ooStr += " left none ";
						}

					if (!MathUtil.isZeroPolynom(ts))
					{
						if ((i > 0) && (0 < ts[0].doubleValue()))
						{
							ooStr += " + ";
						}
						ooStr += polynomToOO(ts);
					}
					nextLine = "";
					if (i == 0 && multipleLine)
					{
						nextLine = " right none ";
					}
					if (cs.length - 1 <= i)
					{
						nextLine = " right ) ";
					}

					if (multipleLine || cs.length - 1 <= i)
					{
						nextLine += " }";
					}
				}
			}
			ooStr += nextLine;

			// evaluate polynom
			ooStr += " ## {} # {}={} # alignl{ " +
					polynomToOO(newCs2) +
					" }";

			// Closes the matrix and the alignl cell opened with its first row.
			ooStr += "}}";



			// The point name is followed by the coordinates a and b, separated by a vertical bar
			// built from an unmatched delimiter pair. Which side carries the bar depends on
			// whether a has a denominator other than 1.
			if (symPoint[0].getDenominator() != 1)
			{
				sym = pointName + " left( left none " +
						symPoint[0].toOOMath() + " ~ right rline ~ " + symPoint[1].toOOMath() + " right)";
			}
			else
			{
				sym = pointName + " left( " +
						symPoint[0].toOOMath() + " ~ left lline ~ " + symPoint[1].toOOMath() + " right none right)";
			}
		}
		else
		{
			// left side: f(a0 - x)
			par = (symPoint[0].doubleValue() != 0
					?
					symPoint[0].toOOMath()
					:
					"") +
					" - x ";

			// Axis case: the left side is f(a - x), so the powers below come from -x + a.
			varName = " left( " + par + " right) ";

			leftSide = fName1 + " left( " + par + " right) ";

			ooStr += " newline alignl{matrix{ alignr{" + leftSide + " } # {}={} # alignl{ " +
					polynomToOO(cs, varName) + " }";

			// calculate polynom powers
			TFraction[] mp = { TFraction.ONE.arithmetic('*', -1), symPoint[0]};

			// shortcut (operations)
			if (!shortResult && symPoint[0].doubleValue() != 0)
			{
				// cnt counts the nonzero coefficients. With a single nonzero term, e.g. f(x) =
				// 2x^2, the multiplied-out pass is skipped.
				int cnt = 0;

				for (int i = 0; i < cs.length; i++)
				{
					if (cs[i].doubleValue() != 0)
					{
						cnt++;
					}
					// Since i is always below cs.length, every zero coefficient is skipped here.
					if (cs[i].doubleValue() == 0 && cs.length > i)
					{
						continue;
					}

					ooStr += " ## {} # {} " +
							(((i > 0)) ? "" : "={}") + " # alignl{ ";

					if ((i > 0) && (0 < cs[i].doubleValue()))
					{
						ooStr += " + ";
					}

					// special case (a=-1 and not last element)
					if (Math.abs(cs[i].doubleValue()) == 1.0 && cs.length - 1 > i)
					{
						if (cs[i].doubleValue() == -1)
						{
							ooStr += " - ";
						}
					}
					else
					{
						ooStr += cs[i].toOOMath();
					}
					if (i < cs.length - 1)
					{
						ooStr += " left( " + polynomToOO(MathUtil.powPolynom(mp, cs.length - 1 - i)) + " right)";
					}

					ooStr += " }";
				}
				if (1 < cnt)
				{
					for (int i = 0; i < cs.length; i++)
					{
						if (cs[i].doubleValue() == 0 && cs.length > i)
						{
							continue;
						}

						// evaluate polynom

						TFraction[] ts = MathUtil.mulPolynom(new TFraction[] { cs[i]}, MathUtil.powPolynom(mp, cs.length - 1 - i));
						ooStr += " ## {} # {} " +
								(((i > 0)) ? "" : "={}") + " # alignl{ ";

						if ((i > 0) && (0 < ts[0].doubleValue()))
						{
							ooStr += " + ";
						}
						ooStr += polynomToOO(ts);

						ooStr += " }";
					}
				}
			}

			// evaluate polynom

			ooStr += " ## {} # {}={} # alignl{ " +
					polynomToOO(newCs2) +
					" }";

			// right side: f(a0 + x)
			par = (symPoint[0].doubleValue() != 0
					?
					symPoint[0].toOOMath() + " + "
					:
					"") + " x ";

			// The right side is f(a + x), and its argument gets parentheses only when a is
			// nonzero.
			varName = ((symPoint[0].doubleValue() == 0) ? par : " left( " + par + " right) ");

			rightSide = fName1 + " left( " + par + " right) ";

			ooStr += " ## alignr{" + rightSide + " } # {}={} # alignl{ " +
					polynomToOO(cs, varName) +
					" }";

			// calculate polynom powers
			mp = new TFraction[] { TFraction.ONE, symPoint[0]};

			// shortcut (operations)
			if (!shortResult && symPoint[0].doubleValue() != 0)
			{
				// Same row layout as for the left side, now with powers of x + a and ending in
				// newCs1. With shortResult or a = 0, the right side stops after the substitution
				// row.
				int cnt = 0;

				for (int i = 0; i < cs.length; i++)
				{
					if (cs[i].doubleValue() == 0 && cs.length > i)
					{
						continue;
					}

					cnt++;

					ooStr += " ## {} # {} " +
							(((i > 0)) ? "" : "={}") +
							" # alignl{ ";

					if ((i > 0) && (0 < cs[i].doubleValue()))
					{
						ooStr += " + ";
					}

					// special case (a=-1 and not last element)
					if (Math.abs(cs[i].doubleValue()) == 1.0 && cs.length - 1 > i)
					{
						if (cs[i].doubleValue() == -1)
						{
							ooStr += " - ";
						}
					}
					else
					{
						ooStr += cs[i].toOOMath();
					}
					if (i < cs.length - 1)
					{
						ooStr += " left( " + polynomToOO(MathUtil.powPolynom(mp, cs.length - 1 - i)) + " right)";
					}

					ooStr += " }";
				}
				if (1 < cnt)
				{
					for (int i = 0; i < cs.length; i++)
					{
						if (cs[i].doubleValue() == 0)
						{
							continue;
						}

						// evaluate polynom
						TFraction[] ts = MathUtil.mulPolynom(new TFraction[] { cs[i]}, MathUtil.powPolynom(mp, cs.length - 1 - i));
						ooStr += " ## {} # {} " +
								(((i > 0)) ? "" : "={}") +
								" # alignl{ ";

						if ((i > 0) && (0 < ts[0].doubleValue()))
						{
							ooStr += " + ";
						}
						ooStr += polynomToOO(ts);

						ooStr += " }";
					}
				}

				// evaluate polynom
				ooStr += " ## {} # {}={} # alignl{ " +
						polynomToOO(newCs1) +
						" }";
			}

			ooStr += "}}";


			// For an axis, the symmetry object is just the line x = a.
			sym = " x `=` " + symPoint[0].toOOMath();
		}

		// final...
		ooStr += " newline " +
				"alignl{ {}drarrow ~ " +
				leftSide + " `=` " + polynomToOO(dotSym ? newCs1 : newCs2);

		// Conclusion row: when symmetric, both sides simplify to the same polynomial; otherwise
		// the two results are shown as unequal. The left side's result is newCs1 for a point and
		// newCs2 for an axis.
		if (isSymmetric)
		{
			ooStr += " `=` ";
		}
		else
		{
			ooStr += " `<>` " + polynomToOO(dotSym ? newCs2 : newCs1) + " `=` ";
		}

		ooStr += rightSide + " } newline " +
				"alignl{ {} drarrow ~ " + kName + "_{" + fName1 + "} ~ ";

		// Final sentence: the graph K_f is, or is not, symmetric to the point or axis.
		if (isSymmetric)
		{
			ooStr += " \"" + strTempl06 + "\" ~ " + sym;
		}
		else
		{
			ooStr += " \"" + strTempl07 + "\" ~ " + sym;
		}

		ooStr += "}";

		return ooStr;
	}

	/*
	 * First phase of generation of exercise.
	 */
	void genF1()
	{
		// The degree d is drawn from dRange. The parity steps below may move it by one but keep it
		// within dRange.
		int d = (int)Math.round(Math.random() * dRange.getRange()) + dRange.getB1();

		currModeForDegree = modeForDegree;
		if (currModeForDegree == ODD_OR_EVEN)
		{
			// ODD_OR_EVEN is resolved to one case per exercise with equal chance.
			currModeForDegree = (Math.random() > 0.5)?EVEN:ODD;
		}

		// About four in five exercises start from a symmetric polynomial, but the final answer is
		// recomputed at the end.
		isSymmetric = (Math.random() <= 0.8);

		switch (currModeForDegree)
		{
			case ODD:
				// An odd degree is wanted, so d - 1 is tried and then d + 1, each clamped to
				// dRange. If neither is odd, e.g. dRange 2 to 2, the case switches to EVEN, so
				// currModeForDegree always matches the parity of d.
				if (d % 2 == 0)
				{
					d = Math.max(d - 1, dRange.getB1());
				}
				if (d % 2 == 0)
				{
					d = Math.min(d + 1, dRange.getB2());
				}
				if (d % 2 == 0)
				{
					currModeForDegree = EVEN;
				}
				break;
			case EVEN:
				// The same adjustment toward an even degree, falling back to ODD.
				if (d % 2 != 0)
				{
					d = Math.max(d - 1, dRange.getB1());
				}
				if (d % 2 != 0)
				{
					d = Math.min(d + 1, dRange.getB2());
				}
				if (d % 2 != 0)
				{
					currModeForDegree = ODD;
				}
				break;
		}

		// The array is reused only when its length fits the new degree.
		if (cs == null || cs.length != d + 1)
		{
			cs = new TFraction[d + 1];
		}

		if (!isSymmetric)
		{
			// Non-symmetric start: every coefficient is random.
			for (int i = 0; i < cs.length; i++)
			{
				cs[i] = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2());
			}

			if (cs.length < 4)
			{
				// special case linear or quadratic function
				isSymmetric = true;
			}
			else if (cs[1].doubleValue() == 0)
			{
				// The x^(d-1) coefficient is forced to be nonzero, which adds a term of the other
				// parity.
				cs[1] = TFraction.ONE;
			}
		}
		else
		{
			switch (currModeForDegree)
			{
				case ODD:
					// Symmetric start: odd indices are zero. For degree 3 this keeps x^3 and x, an
					// odd function symmetric about the origin.
					for (int i = 0; i < cs.length; i++)
					{
						if (i % 2 != 0)
						{
							cs[i] = TFraction.ZERO;
						}
						else
							cs[i] = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2());
					}
					break;
				case EVEN:
					// For even degree the same zeroing keeps only even powers, e.g. degree 2 keeps
					// x^2 and the constant, an even function symmetric about the y axis.
					for (int i = 0; i < cs.length; i++)
					{
						if (i % 2 != 0)
						{
							cs[i] = TFraction.ZERO;
						}
						else
							cs[i] = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2());
					}
					break;
			}
		}
		// A nonzero leading coefficient keeps the degree at d.
		if (cs[0].doubleValue() == 0)
		{
			cs[0] = TFraction.ONE;
		}

		symPoint = new TFraction[2];
		symPoint[0] = TFraction.random(denominatorMax, xSymRange.getB1(), xSymRange.getB2());
		symPoint[1] = TFraction.random(denominatorMax, ySymRange.getB1(), ySymRange.getB2());

		// movp is x - a. Summing cs[i]·(x - a)^k gives p(x - a), which moves the graph right by a,
		// and adding the constant moves it up. So a symmetry about the origin or the y axis
		// becomes one about (a | b) or about x = a.
		TFraction[] movp = { TFraction.ONE, symPoint[0].arithmetic('*', -1)};
		TFraction[] newCs = { TFraction.ZERO};
		for (int i = 0; i < cs.length; i++)
		{
			newCs = MathUtil.addPolynom(newCs, MathUtil.mulPolynom(new TFraction[] { cs[i]}, MathUtil.powPolynom(movp, cs.length - 1 - i)));
		}
		cs = newCs;
		cs = MathUtil.addPolynom(cs, new TFraction[] { symPoint[1]});

		// The point's y coordinate becomes the curve's value at a, so the shown point always lies
		// on the graph. For a symmetric odd start this equals the drawn b, since p(0) = 0.
		symPoint[1] = MathUtil.evalPolynom(cs, symPoint[0]);

		TFraction[] mp;

		// newCs1 is g(a + x), expanded with powers of x + a; in the point case b is subtracted.
		mp = new TFraction[] { TFraction.ONE, symPoint[0]};
		newCs1 = new TFraction[] { TFraction.ZERO};
		for (int i = 0; i < cs.length; i++)
		{
			newCs1 = MathUtil.addPolynom(newCs1, MathUtil.mulPolynom(new TFraction[] { cs[i]}, MathUtil.powPolynom(mp, cs.length - 1 - i)));
		}
		if (currModeForDegree == ODD)
		{
			newCs1 = MathUtil.subPolynom(newCs1, new TFraction[] { symPoint[1]});
		}


		// newCs2 is g(a - x), using -x + a; in the point case it becomes b - g(a - x).
		mp = new TFraction[] { TFraction.ONE.arithmetic('*', -1), symPoint[0]};
		newCs2 = new TFraction[] { TFraction.ZERO};
		for (int i = 0; i < cs.length; i++)
		{
			newCs2 = MathUtil.addPolynom(newCs2, MathUtil.mulPolynom(new TFraction[] { cs[i]}, MathUtil.powPolynom(mp, cs.length - 1 - i)));
		}
		if (currModeForDegree == ODD)
		{
			newCs2 = MathUtil.subPolynom(new TFraction[] { symPoint[1]}, newCs2);
		}

		// Symmetry holds exactly when both polynomials agree, replacing the flag drawn above. For
		// example, g(x) = (x - 1)^3 + 2 with point (1 | 2) gives x^3 for newCs1, and 2 - ((-x)^3 +
		// 2) = x^3 for newCs2.
		isSymmetric = MathUtil.equalPolynom(newCs1, newCs2);

		// The exercise text and the question label follow the case.
		if (currModeForDegree == ODD)
		{
			edtExercise.setText(exercise1);
			lbExercise.setText(strLabel1);
		}
		else
		{
			edtExercise.setText(exercise2);
			lbExercise.setText(strLabel2);
		}
	}

	/*
	 * Controls actions of 'checks' button.
	 */
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		boolean ok = true;
		// An answer needs one radio button selected; otherwise strMsg3 is reported and false is
		// returned.
		if (rbYes.isSelected() || rbNo.isSelected())
		{
			// A correct answer locks the buttons and shows the solution, while a wrong one leaves
			// them open for another try.
			if (isSymmetric == (rbYes.isSelected()))
			{
				rbYes.setEnabled(false);
				rbNo.setEnabled(false);
				msg.append(strMsg1);
				displaySolution();
			}
			else
			{
				msg.append(strMsg2);
				ok = false;
			}
		}
		else
		{
			// error message
			msg.append(strMsg3);
			ok = false;
		}

		return ok;
	}

	/*
	 * Controls actions of 'new' button.
	 */
	@Override
	protected void actionPerformedNew()
	{
		// A new exercise is generated first. Then the old graph objects are removed and the marker
		// references cleared, so displaySolution can add fresh ones.
		genF1();

		if (pf != null)
			display.remove(pf);
		if (point != null)
		{
			display.remove(point);
			point = null;
		}
		if (line[0] != null)
		{
			display.remove(line[0]);
			line[0] = null;
		}
		if (line[1] != null)
		{
			display.remove(line[1]);
			line[1] = null;
		}

		// The solution area is emptied and its background reset until displaySolution fills it
		// again.
		mdSolution.setFormula("");
		mdSolution.setBackground(null);

		mdTerm.setFormula(genExerciseOO());

		// Clearing the group removes the previous answer. The buttons are re-enabled because a
		// correct check or a solve disabled them.
		bg.clearSelection();
		rbYes.setEnabled(true);
		rbNo.setEnabled(true);
	}

	/*
	 * Controls actions of 'solve' button.
	 */
	@Override
	protected String actionPerformedSolve()
	{
		// doClick selects the correct answer as if it had been clicked, and then the buttons are
		// locked.
		if (isSymmetric)
			rbYes.doClick();
		else
			rbNo.doClick();
		rbYes.setEnabled(false);
		rbNo.setEnabled(false);

		displaySolution();

		// The message depends on the answer and the case: the point case uses strMsg4 or strMsg5,
		// the axis case strMsg6 or strMsg7.
		return (isSymmetric ? (currModeForDegree == ODD ? strMsg4 : strMsg6) : (currModeForDegree == ODD ? strMsg5 : strMsg7));
	}

	void displaySolution()
	{
		// Each coefficient is converted to a double and paired with its exponent, e.g. cs = [1, 0,
		// -2] becomes 1 with exponent 2, 0 with exponent 1 and -2 with exponent 0.
		Coefficient[] tmpCs = new Coefficient[cs.length];
		for (int i = 0; i < cs.length; i++)
		{
			tmpCs[i] = new Coefficient(cs[i].doubleValue(), cs.length - 1 - i);
		}
		pf = new PolynomFunction(tmpCs);
		pf.setVisibleRanges(display.getXRange(),display.getYRange());
		pf.setName(kName + "_" + fName1);

		display.add(pf, colorLine);

		// The point case marks (a | b). The axis case marks x = a with two SinglePoint objects,
		// one unit beyond each end of yRange.
		if (currModeForDegree == ODD)
		{
			point = new SinglePoint(symPoint[0].doubleValue(), symPoint[1].doubleValue());
			point.setVisibleRanges(display.getXRange(),display.getYRange());
			point.setName(pointName);

			display.add(point, colorPoint);
		}
		else
		{
			line[0] = new SinglePoint(symPoint[0].doubleValue(), yRange.getB2() + 1, false,true);
			line[1] = new SinglePoint(symPoint[0].doubleValue(), yRange.getB1() - 1, false,true);

			display.add(line[0], colorPoint);
			display.add(line[1], colorPoint);
		}

		// The derivation is regenerated from the current fields each time.
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);

	}

	/*
	 * Creates the display components. (Overwriten from 'BaseModule'.)
	 */
	@Override
	protected JComponent[] getDisplayComponents()
	{
		setLayoutSettigngs(1, 1, 10);

		GridBagLayout l = new GridBagLayout();
		JPanel p = new JPanel(l);

		GridBagConstraints c = new GridBagConstraints();

		// display
		display = new DisplayF();
		// Point or axis markers are drawn in green and the graph in blue.
		colorPoint = new Color(0, 153, 0);
		colorLine = new Color(0, 0, 255);

		mdSolution = new MDisplay();
		mdSolution.setBackground(null);

		int ind = 5;

		// Row 0 holds the graph at its own size, and row 1 holds the solution panel, which takes
		// all the extra space.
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

		// Wrapping the panel in a scroll pane keeps long derivations reachable.
		return new JComponent[] { new JScrollPane(p) };
	}

	/*
	 * Creates the exercise components. (Overwriten from 'BaseModule'.)
	 */
	@Override
	protected JComponent[] getExerciseComponents()
	{
		edtExercise = new javax.swing.JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText("");

		mdTerm = new MDisplay();
		// The formula display takes the editor's background so that both look like one area.
		mdTerm.setBackground(edtExercise.getBackground());

		JScrollPane sp = new JScrollPane(mdTerm);

		sp.setBorder(BorderFactory.createEmptyBorder());

		return new JComponent[] { edtExercise, sp};
	}

	/*
	 * Creates the input components. (Overwriten from 'BaseModule'.)
	 */
	@Override
	protected JComponent[] getInputComponents()
	{
		rbYes = new javax.swing.JRadioButton(strYes);
		rbNo = new javax.swing.JRadioButton(strNo);
		// The button group keeps the yes and no answers exclusive, and actionPerformedNew relies
		// on it to clear both at once.
		bg = new javax.swing.ButtonGroup();
		bg.add(rbYes);
		bg.add(rbNo);

		JPanel panel = new JPanel();
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();


		// layout
		panel.setLayout(l);

		// first element
		lbExercise = new javax.swing.JLabel("");
		// The label spans both columns in row 0, and the two buttons share row 1.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		l.addLayoutComponent(lbExercise, gbc);
		panel.add(lbExercise);

		// second element
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		l.addLayoutComponent(rbYes, gbc);
		panel.add(rbYes);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		l.addLayoutComponent(rbNo, gbc);
		panel.add(rbNo);

		return new JComponent[] { panel};
	}

	/*
	 * Returns a list of objects that are avalible for transfering on the system clipboard.
	 */
	@Override
	public String[] getTransferList()
	{
		// The labels come from the resource bundle rb. getTransferObject matches items against the
		// same keys, so both must use identical strings.
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.GRAPH"), rb.getString("TRANSFER.SOLUTION")};
	}

	/*
	 * Returns the requested object.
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
					obj = "not implemented";
					break;
				case TransferSettings.TEXT_FORMAT_HTML:
					obj = "not implemented";
					break;
				case TransferSettings.TEXT_FORMAT_OO:
					// OO-Math returns the exercise markup, and the image format renders that same
					// markup through mdTerm.
					obj = genExerciseOO();
					break;
				case TransferSettings.TEXT_FORMAT_IMG:
					obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
					break;
				default:
					obj = null;
					break;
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
					// The solution image is also rendered through mdTerm.
					obj = mdTerm.getRenderedFormula(genSolutionOO(), s);
					break;
				default:
					obj = null;
					break;
			}
		}
		else if (item.equals(rb.getString("TRANSFER.GRAPH")))
		{
			// The graph is exported as an image using the resolution and line thickness from the
			// settings.
			obj = display.getImage(s.getUnitResolution(), s.getThickness());
		}
		// Unknown items or formats yield null.
		return obj;
	}

	/*
	 * Generates the exercise string for OO-Math.
	 */
	String genExerciseOO()
	{
		// The exercise reads f(x) = polynomial, followed by the point P(a | b) in the point case
		// or the line x = a in the axis case.
		String ooStr = toOOStr(fName1) + "(x)" +
				" `=` " + polynomToOO(cs) + " ~;~~";
		if (currModeForDegree == ODD)
		{
			ooStr += toOOStr(pointName) + " left( left none " + symPoint[0].toOOMath() + " ~ right lline ~ " +
					symPoint[1].toOOMath() + " right)";
		}
		else
		{
			ooStr += " x `=` " + symPoint[0].toOOMath();
		}
		return ooStr;
	}
}
