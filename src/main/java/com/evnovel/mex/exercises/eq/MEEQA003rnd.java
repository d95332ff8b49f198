/*
 * Generates random cubic equations with rational roots, shows them as OpenOffice Math formulas,
 * checks the three x values a learner types in and builds a worked solution. restart reads the
 * applet parameters into ranges and modes, then calls actionPerformedNew, which calls genF1 to
 * pick the roots tfx1..tfx3, derive the left coefficients al..dl and the quadratic factor bt, ct,
 * dt from them, and add a random right side ar..dr to both sides. genExcerciseOO, genSolutionOO
 * and genResultOO read these shared fields, so they give meaningful output only after genF1 has
 * run. genSolutionOO follows the path in currMethod: cube root, factoring out x, or Horner plus
 * the quadratic formula via genSolution2DegreeOO.
 */
package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathFormatOO;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Exercise: solving a cubic equation.
 */

public class MEEQA003rnd extends BaseModule implements ActionListener
{
	/**
	 * Values for method and currMethod. genF1 turns 1, 2 and 3 into three root patterns: a single
	 * root (cube root), a zero root (factor out x), or three roots solved by Horner. The value 0
	 * makes genF1 draw one of them for each exercise.
	 */
	static final int METHOD_MIXED 		= 0;
	static final int METHOD_EXTRACT_ROOT 	= 1;
	static final int METHOD_TO_FACTOR_OUT 	= 2;
	static final int METHOD_FORMULA 		= 3;

	/**
	 * Parser for the learner's inputs; checkValue casts its result to Double.
	 */
	FractionParser fp;

	/**
	 * method is the configured choice from the METHOD parameter. currMethod is the path used for
	 * the current exercise: it is drawn for each exercise when method is METHOD_MIXED, and genF1
	 * may switch it to METHOD_FORMULA.
	 */
	int method, currMethod;
	/**
	 * Exact roots of the current exercise. tfx2 and tfx3 are null when the equation has only one
	 * real root; the input fields express a missing root as '-'.
	 */
	TFraction tfx1, tfx2, tfx3;
	/**
	 * One flag per root slot, set when an input has been matched to that root during one check, so
	 * that two inputs cannot claim the same root.
	 */
	boolean[] checked;

	// Left side
	TFraction al, bl, cl, dl;
	// Right side
	TFraction ar, br, cr, dr;
	// term
	TFraction bt, ct, dt;
	// used right side type
	int equationRightSideType, currEquationRightSideType;

	/**
	 * Accepted absolute deviation of an entered value from a root, read from TOLERANCE. At 0.0 the
	 * parsed double must equal the root's double exactly.
	 */
	double t;
	/**
	 * HTML shown above the formula; taken from EXERCISE, or empty when the parameter is missing.
	 */
	String exercise;
	String term;
	/**
	 * Passed to every TFraction.random call. Defaults to 2 when MAX_DENOMINATOR is missing or not
	 * an integer.
	 */
	int maxDenominator;
	/**
	 * When true, genSolutionOO starts by multiplying the whole equation by the least common
	 * multiple of all denominators.
	 */
	boolean elimFraq; // eliminate the fraction

	/**
	 * Created by getExerciseComponents, getDisplayComponents and getInputComponents. restart and
	 * the action methods write into them, so those methods must have run before restart.
	 */
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	JTextField tfX1, tfX2, tfX3;

	//defaults
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	/**
	 * actionPerformedCheck selects strMsg1 to strMsg8 from a bitmask of wrong fields, and strMsg9
	 * is returned when the solution is shown. init overrides only MESSAGE01 to MESSAGE04; the
	 * other texts keep these defaults.
	 */
	String strMsg1 = "Richtig!";
	String strMsg2 = "1. x-Wert ist falsch!";
	String strMsg3 = "2. x-Wert ist falsch!";
	String strMsg4 = "1. und 2. x-Wert sind falsch!";
	String strMsg5 = "3. x-Wert ist falsch!";
	String strMsg6 = "1. und 3. x-Wert sind falsch!";
	String strMsg7 = "2. und 3. x-Wert sind falsch!";
	String strMsg8 = "Alle x-Werte sind falsch!";
	String strMsg9 = "Das sind die x-Werte!";
	/**
	 * Text pieces quoted into the solution formula; init overrides them from TEMPLATE01 to
	 * TEMPLATE06.
	 */
	String strTempl01 = "Setze";
	String strTempl02 = "oder";
	String strTempl03 = "in die L\u00f6sungsformel ein";
	String strTempl04 = "hat keine L\u00f6sung";
	String strTempl05 = "Es gibt keine L\u00f6sung";
	String strTempl06 = "Berechne die erste L\u00f6sung mit dem GTR und wende das Horner-Schema an:";
	/**
	 * Column labels passed to MathFormatOO.hornerScheme for the Horner table.
	 */
	String sOld = "alt";
	String sNew = "neu";

	/**
	 * xRange bounds the roots and the right-side coefficients. yRange bounds only the constant dt
	 * of a quadratic factor without real roots. aRange bounds the leading coefficient al and bt.
	 * restart parses each range from 'low;high'.
	 */
	Range xRange;
	Range yRange;
	Range aRange;

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the parser and the three check flags, then calls init. init loads the parameters,
	 * builds the GUI and produces the first exercise through restart.
	 */
	public MEEQA003rnd(ParameterPool pp)
	{
		super(pp);
		fp = new FractionParser();
		checked = new boolean[3];
		init();
	}

	/**
	 * Initialising the applet.
	 */
	public void init()
	{
		//load parameters

		String val;

		// Each optional parameter replaces its default only when it is present.
		val = this.getParameter("EXERCISE");
		if (val != null)
		{
			exercise = val;
		}
		else
		{
			exercise = "";
		}

		val = this.getParameter("BUTTON_CHECK");
		if (val != null)
		{
			strCheck = val;
		}

		val = this.getParameter("BUTTON_SOLVE");
		if (val != null)
		{
			strSolve = val;
		}

		val = this.getParameter("BUTTON_NEW");
		if (val != null)
		{
			strNew = val;
		}

		val = this.getParameter("COUNTER");
		if (val != null)
		{
			strCnt = val;
		}

		val = this.getParameter("MESSAGE01");
		if (val != null)
		{
			strMsg1 = val;
		}

		val = this.getParameter("MESSAGE02");
		if (val != null)
		{
			strMsg2 = val;
		}

		val = this.getParameter("MESSAGE03");
		if (val != null)
		{
			strMsg3 = val;
		}

		val = this.getParameter("MESSAGE04");
		if (val != null)
		{
			strMsg4 = val;
		}

		val = this.getParameter("TEMPLATE01");
		if (val != null)
		{
			strTempl01 = val;
		}

		val = this.getParameter("TEMPLATE02");
		if (val != null)
		{
			strTempl02 = val;
		}

		val = this.getParameter("TEMPLATE03");
		if (val != null)
		{
			strTempl03 = val;
		}
		val = this.getParameter("TEMPLATE04");
		if (val != null)
		{
			strTempl04 = val;
		}
		val = this.getParameter("TEMPLATE05");
		if (val != null)
		{
			strTempl05 = val;
		}
		val = this.getParameter("TEMPLATE06");
		if (val != null)
		{
			strTempl06 = val;
		}
		val = this.getParameter("LABEL_OLD");
		if (val != null)
		{
			sOld = val;
		}
		
		val = this.getParameter("LABEL_NEW");
		if (val != null)
		{
			sNew = val;
		}
		
		// The GUI must exist before restart runs. restart writes into edtExercise and, through
		// actionPerformedNew, into the formula displays and the input fields.
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	@Override
	public void restart()
	{
		// Each range is reset to its default on every restart and replaced only by a well-formed
		// 'low;high' value; for example, '-3;4' gives Range(-3, 4). A value without ';', with ';'
		// in first position, or with parts that are not integers leaves the default.
		super.restart();

		xRange = new Range(-5, 5);
		String val = getParameter("X_RANGE");
		if (val != null)
		{
			int b1, b2;
			String str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}

		// Same 'low;high' format as X_RANGE; a value that fails to parse is ignored without
		// output.
		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if (val != null)
		{
			int b1, b2;
			String str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				}
				catch (NullPointerException e)
				{
				}
				catch (NumberFormatException e)
				{
				}
			}
		}

		// An unknown METHOD value selects METHOD_MIXED, just like a missing one.
		String methodStr = getParameter("METHOD");
		if (methodStr != null)
		{
			if (methodStr.equals("EXTRACT_ROOT"))
			{
				method = METHOD_EXTRACT_ROOT;
			}
			else if (methodStr.equals("TO_FACTOR_OUT"))
			{
				method = METHOD_TO_FACTOR_OUT;
			}
			else if (methodStr.equals("FORMULA"))
			{
				method = METHOD_FORMULA;
			}
			else
			{
				method = METHOD_MIXED;
			}
		}
		else
		{
			method = METHOD_MIXED;
		}

		// The default leading-coefficient range is -2 to 2; genF1 replaces a zero draw by 1.
		aRange = new Range(-2, 2);
		val = getParameter("A_RANGE");
		if (val != null)
		{
			int b1, b2;
			String str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					aRange = new Range(b1, b2);
				}
				catch (NullPointerException e)
				{
				}
				catch (NumberFormatException e)
				{
				}
			}
		}

		// TOLERANCE is parsed as a double. A value that cannot be parsed leaves 0.0, so answers
		// must then match the root exactly.
		t = 0.0;
		val = getParameter("TOLERANCE");
		if (val != null)
		{
			try
			{
				t = Double.parseDouble(val);
			}
			catch (NumberFormatException e)
			{
			}
		}

		val = getParameter("MAX_DENOMINATOR");
		if (val != null)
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

		// Right-side types: -1 means zero, 0 to 3 give the degree of the added polynomial, and -2
		// (missing or unknown value) makes genF1 draw the degree for each exercise.
		String rightSideStr = getParameter("EQUATION_RIGHT_SIDE");
		if (rightSideStr != null)
		{
			if (rightSideStr.equals("ZERO"))
			{
				equationRightSideType = -1;
			}
			else if (rightSideStr.equals("CONST"))
			{
				equationRightSideType = 0;
			}
			else if (rightSideStr.equals("LIN"))
			{
				equationRightSideType = 1;
			}
			else if (rightSideStr.equals("QUAD"))
			{
				equationRightSideType = 2;
			}
			else if (rightSideStr.equals("KUB"))
			{
				equationRightSideType = 3;
			}
			else
			{
				equationRightSideType = -2;
			}
		}
		else
		{
			equationRightSideType = -2;
		}

		elimFraq = false;
		val = getParameter("ELIMINATE_FRACTIONS");
		if (val != null)
		{
			// Only the exact string YES switches fraction elimination on.
			elimFraq = val.equals("YES");
		}

		edtExercise.setText(exercise);
		// Generates and shows the first exercise with the settings just read.
		actionPerformedNew();
	}


	/**
	 * Draws a new exercise. It picks the solving path, the roots and the leading coefficient, and
	 * derives the left coefficients al..dl and the quadratic factor bt, ct, dt that remains after
	 * dividing out (x − tfx1). It then adds a random right side. The display, the solution text
	 * and the check all read these fields.
	 */
	void genF1()
	{
			//generating the first type of exercise
		if (method == METHOD_MIXED )
		{
			// Math.random()*2 lies in [0, 2). Rounding gives 0 on [0, 0.5), 1 on [0.5, 1.5) and 2
			// on [1.5, 2), so currMethod becomes 1, 2 or 3 with chances 1/4, 1/2 and 1/4.
			currMethod = 1 + (int) Math.round(Math.random() * 2.0);
		}
		else
		{
			currMethod = method;
		}

		switch (currMethod)
		{
			case 1:
			{
				//only one result value
				tfx1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				// No further real roots, so checkValue expects '-' in the second and third field.
				tfx2 = null;
				tfx3 = null;

				break;
			}
			case 2:
			{
				//first result always 0
				tfx1 = new TFraction(0L);
				//second result != 0
				tfx2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				//third result != 0
				tfx3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();

				// Zeros are replaced only for a fixed method. In mixed mode tfx2 or tfx3 can stay
				// 0; then cl = al·tfx2·tfx3 is zero and genSolutionOO uses its clt == 0 branch.
				if (method != METHOD_MIXED && tfx2.doubleValue() == 0.0)
				{
					tfx2 = new TFraction(1L);
				}

				if (method != METHOD_MIXED && tfx3.doubleValue() == 0.0)
				{
					tfx3 = new TFraction(1L);
				}
				//TODO: Extrem: tfx2==tfx3 möglich
				break;
			}
			case 3:
			{
				//three random result values, 0 replaced
				tfx1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				tfx2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				tfx3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();

				// For a fixed method the three roots are made nonzero, and tfx2 and tfx3 are kept
				// from equalling the negative of tfx1. The replacement values are -1, 1/2 and
				// -1/2.
				if (method != METHOD_MIXED)
				{
					if (tfx1.doubleValue() == 0.0)
					{
						tfx1 = new TFraction(-1L);
					}
					if (tfx2.doubleValue() == 0.0)
					{
						tfx2 = new TFraction(1L, 2L);
					}
					if (tfx3.doubleValue() == 0.0)
					{
						tfx3 = new TFraction(-1L, 2L);
					}

					if (tfx1.doubleValue() == tfx2.doubleValue() * (-1.0))
					{
						tfx2 = new TFraction(1L, 2L);
					}
					if (tfx1.doubleValue() == tfx3.doubleValue() * (-1.0))
					{
						tfx3 = new TFraction(-1L, 2L);
					}

					// 'tfx1' becomes the smallest value
					// check x2
					if (tfx2.doubleValue() < tfx1.doubleValue())
					{
						TFraction t = tfx1;
						tfx1 = tfx2;
						tfx2 = t;
					}
					// check x3
					if (tfx3.doubleValue() < tfx1.doubleValue())
					{
						TFraction t = tfx1;
						tfx1 = tfx3;
						tfx3 = t;
					}
					// After the two swaps above, tfx1 is the minimum. The next two swaps move a
					// value that occurs twice into tfx2 and tfx3: (1, 1, 3) becomes (3, 1, 1) and
					// (1, 2, 1) becomes (2, 1, 1). tfx1 then holds the single root when there is
					// one.
					if (tfx1.doubleValue() == tfx2.doubleValue())
					{
						TFraction t = tfx1;
						tfx1 = tfx3;
						tfx3 = t;
					}
					if (tfx1.doubleValue() == tfx3.doubleValue())
					{
						TFraction t = tfx1;
						tfx1 = tfx2;
						tfx2 = t;
					}
				}
				break;
			}
		}

		// al != 0
		al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
		// A zero leading coefficient would remove the cubic term, so it is replaced by 1.
		if (al.doubleValue() == 0.0)
		{
			al = new TFraction(1L);
		}

		// occasionally a double root or only one root
		if (method == METHOD_MIXED && currMethod != METHOD_EXTRACT_ROOT)
		{
			// Each test draws its own random number, so the double root comes with chance 0.15 and
			// the single-root case with 0.85·0.15 ≈ 0.13. The double root copies tfx2 into tfx1,
			// which on path 2 also replaces the zero root. Both outcomes are solved by Horner and
			// the quadratic formula.
			if (Math.random() <= 0.15)
			{
				tfx1 = (TFraction) tfx2.clone();
				currMethod = METHOD_FORMULA;
			}
			else if (Math.random() <= 0.15)
			{
				tfx2 = null;
				tfx3 = null;
				currMethod = METHOD_FORMULA;
			}
		}

		// Only one real root remains. It is built either as the Horner path with a quadratic
		// factor that has no real roots, or as the pure cube equation al·x³ + dl = 0.
		if (tfx2 == null && tfx3 == null)
		{
			// use the 'delta hack'
			if (currMethod == METHOD_FORMULA)
			{
				// TODO: Wählen der Koeffizienten und Bestimmen von tfx1 via Lösungsformel
				bt = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
				if (bt.doubleValue() == 0.0)
				{
					bt = new TFraction(1L);
				}
				// delta must be negative
				if( bt.doubleValue() < 0.0 )
				{
					// dt takes the sign of bt and comes from yRange cut at -1 or 1. This makes
					// bt·dt positive, so the discriminant ct² − 4·bt·dt can be negative.
					dt = TFraction.random(maxDenominator, yRange.getB1(), -1.0 );
				}
				else
				{
					dt = TFraction.random(maxDenominator, 1.0, yRange.getB2() );
				}
				// max = | trunc(2 * sqrt( bt * dt ) ) - 1 |
				// ct relativ klein, sonst zu kompliziert (Wurzel);
				// naive Lösung, besser wäre:
				//   1. möglichst kleines delta
				//   2. ablehnen, wenn al*4*cl keinen (einigermaßen) kleinen Zähler hat
				int max = Math.abs( (int)( 2.0 * Math.sqrt(dt.arithmetic('*', bt).doubleValue()) ) - 1 );
				ct = TFraction.random(maxDenominator, -1*max, max );
				// The earlier al is overwritten so that the cubic is exactly (x − tfx1)(bt·x² +
				// ct·x + dt). For tfx1 = 1, bt = 2, ct = 3, dt = 3 the lines below give bl = 1, cl
				// = 0, dl = −3, i.e. 2x³ + x² − 3.
				al=bt;
				// Benötigte Koeffizienten bestimmen
				bl = ct.arithmetic('-', tfx1.arithmetic('*', bt) );
				cl = dt.arithmetic('-', tfx1.arithmetic('*', ct) );
				dl = tfx1.arithmetic('*', dt).arithmetic('*', -1L );
			}
			else
			{
				// get coefficients
				bl = new TFraction(0L);
				cl = new TFraction(0L);
				// Pure cube al·x³ − al·tfx1³ = 0. For example, al = 2 and tfx1 = 3/2 give dl =
				// −2·27/8 = −27/4.
				dl = tfx1.pow(3).arithmetic('*', -1L).arithmetic('*', al);
			}
		}
		else
		{
			// Coefficients now depending on the 3 result values
			bl = al.arithmetic('*', tfx1.arithmetic('+', tfx2.arithmetic('+', tfx3)).arithmetic('*', new TFraction( -1L)));
			cl = al.arithmetic('*', tfx3.arithmetic('*', tfx1.arithmetic('+', tfx2)).arithmetic('+', tfx1.arithmetic('*', tfx2)));
			dl = al.arithmetic('*', tfx1.arithmetic('*', tfx2.arithmetic('*', tfx3))).arithmetic('*', -1L);
			// used terms
			bt =(TFraction)al.clone();
			ct =tfx2.arithmetic('+', tfx3).arithmetic('*', new TFraction( -1L)).arithmetic('*', al);
			dt = tfx2.arithmetic('*', tfx3).arithmetic('*', al);
		}

		//set right side / free part
		if (equationRightSideType == -2)
		{
			// Math.random()*4 − 1 lies in [−1, 3). Rounding gives −1 with chance 1/8, each of 0, 1
			// and 2 with 1/4, and 3 with 1/8.
			currEquationRightSideType = (int) Math.round(Math.random() * 4.0 - 1.0);
		}
		else
		{
			currEquationRightSideType = equationRightSideType;
		}
		// genExcerciseOO adds the right side r to both sides. The shown equation is therefore (l +
		// r) = r and keeps the roots of the left polynomial. Type −1 leaves r at zero.
		ar = new TFraction(0L);
		br = new TFraction(0L);
		cr = new TFraction(0L);
		dr = new TFraction(0L);

		// Right-side coefficients are drawn from xRange. The coefficient that fixes the degree is
		// replaced by 1 when it comes out zero; lower coefficients may stay zero.
		switch (currEquationRightSideType)
		{
			case 0: //constant
			{
				dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				if (dr.doubleValue() == 0.0)
				{
					dr = new TFraction(1L);
				}
				break;
			}
			case 1: //linear
			{
				cr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				if (cr.doubleValue() == 0.0)
				{
					cr = new TFraction(1L);
				}
				dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				break;
			}
			case 2: //quadratic
			{
				br = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				if (br.doubleValue() == 0.0)
				{
					br = new TFraction(1L);
				}
				cr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				break;
			}
			case 3: //kubic
			{
				ar = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				if (ar.doubleValue() == 0.0)
				{
					ar = new TFraction(1L);
				}
				br = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				cr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
				break;
			}
		}

		//present the exercise
		mdTerm.setFormula(genExcerciseOO());
	}

	@Override
	public String[] getTransferList()
	{
		// The item names come from the resource bundle rb, and getTransferObject compares against
		// the same strings.
		return new String[]{rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION"), rb.getString("TRANSFER.RESULT")};
	}

	@Override
	protected Object getTransferObject(String item, TransferSettings s)
	{
		// Returns the exercise, the worked solution or the solution set in the requested text
		// format. The image formats render the OpenOffice text through the matching display. An
		// item or format not listed leaves null.
		Object obj = null;

		if (item.equals(rb.getString("TRANSFER.EXERCISE")))
		{
			switch (s.getTextFormat())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN:
					//term => plain text
					obj = "not implemented jet";
					break;

				case TransferSettings.TEXT_FORMAT_HTML:
					//term => html text
					obj = "not implemented jet";
					break;

				case TransferSettings.TEXT_FORMAT_OO:
					//term => OpenOffice formula
					obj = genExcerciseOO();
					break;

				case TransferSettings.TEXT_FORMAT_IMG:
					//term => rendered image of the formula
					obj = mdTerm.getRenderedFormula(genExcerciseOO(), s);
					break;
				default:
					obj = null;
			}
		}
		else if (item.equals(rb.getString("TRANSFER.SOLUTION")))
		{
			switch (s.getTextFormat())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN:
					//solution => plain text
					obj = genSolutionPlain();
					break;

				case TransferSettings.TEXT_FORMAT_HTML:
					//solution => html text
					obj = genSolutionHTML();
					break;

				case TransferSettings.TEXT_FORMAT_OO:
					//solution => OpenOffice formula
					obj = genSolutionOO();
					break;

				case TransferSettings.TEXT_FORMAT_IMG:
					//solution => rendered image of the formula
					obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
					break;
				default:
					obj = null;
			}
		}
		else if (item.equals(rb.getString("TRANSFER.RESULT")))
		{
			switch (s.getTextFormat())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN:
					//result => plain text
					obj = "not implemented";
					break;

				case TransferSettings.TEXT_FORMAT_HTML:
					//result => html text
					obj = "not implemented";
					break;

				case TransferSettings.TEXT_FORMAT_OO:
					//result => OpenOffice formula
					obj = genResultOO();
					break;

				case TransferSettings.TEXT_FORMAT_IMG:
					//result => rendered image of the formula
					obj = mdSolution.getRenderedFormula(genResultOO(), s);
					break;
				default:
					obj = null;
			}
		}

		return obj;
	}

	String genSolutionPlain()
	{
		// TODO: implement
		String str = "not implemented jet";
		return str;
	}

	String genSolutionHTML()
	{
		// TODO: implement
		String str = "not implemented jet";
		return str;
	}

	String genExcerciseOO()
	{
		// Both sides pass through polynomToOO in the order al..dl, which genF1 builds as the
		// coefficients from x³ down to the constant. The left side is the sum l + r, so the
		// visible equation differs from l = 0 but has the same roots.
		String term = polynomToOO(new TFraction[]
		{
			al.arithmetic('+', ar), bl.arithmetic('+', br), cl.arithmetic('+', cr), dl.arithmetic('+', dr)
		}) + " ~=~ " + polynomToOO(new TFraction[]
		{
			ar, br, cr, dr
		});
		return term;
	}

	/**
	 * Create a formatted solution for OpenOffice.
	 *
	 * @return the solution steps as OpenOffice formula
	 */
	String genSolutionOO()
	{
		// Local names so that scaling by hn rebinds only these variables, not the exercise fields.
		TFraction alt = al, blt = bl, clt = cl, dlt = dl, art = ar, brt = br, crt = cr, drt = dr;

		String str = "";
		// The steps form one OpenOffice Math matrix with rows separated by ## and columns by #.
		// Each row holds the left side, '=', the right side, and an annotation 'left lline … right
		// none' naming the operation that leads to the next row. The currMethod branches below
		// close this matrix.
		str += "alignl{ matrix{  alignr{ " + polynomToOO(
			new TFraction[]
			{
				alt.arithmetic('+', art), blt.arithmetic('+', brt), clt.arithmetic('+', crt), dlt.arithmetic('+', drt)
			})
			+ " } # {}={} # alignl{ " + polynomToOO(new TFraction[]
			{
				art, brt, crt, drt
			}) + " } # ";

		long hn = 1L;

		if (elimFraq)
		{
			//eliminate the fraction
			//find least common multiple
			hn = MathUtil.lcm(new long[]
			{
				alt.getDenominator(), blt.getDenominator(), clt.getDenominator(), dlt.getDenominator(), art.getDenominator(), brt.getDenominator(), crt.getDenominator(), drt.getDenominator()
			});

			//adapt coeffs
			alt = alt.arithmetic('*', hn);
			blt = blt.arithmetic('*', hn);
			clt = clt.arithmetic('*', hn);
			dlt = dlt.arithmetic('*', hn);

			//adapt right side
			art = art.arithmetic('*', hn);
			brt = brt.arithmetic('*', hn);
			crt = crt.arithmetic('*', hn);
			drt = drt.arithmetic('*', hn);

			if (1L < hn)
			{
				str += "alignl{left lline ~ cdot` " + hn + " right none } ## " + " alignr{ "
					+ polynomToOO(new TFraction[]
					{
						alt.arithmetic('+', art), blt.arithmetic('+', brt), clt.arithmetic('+', crt), dlt.arithmetic('+', drt)
					})
					+ " } # {}={} # alignl { " + polynomToOO(new TFraction[]
					{
						art, brt, crt, drt
					}) + " } # ";
			}
		}

		//get all elements to the left side
		if (art.doubleValue() != 0.0 || brt.doubleValue() != 0.0 || crt.doubleValue() != 0.0)
		{
			String term;

			if (currMethod != 1)
			{
				// set the right side to zero
				term = polynomToOO(new TFraction[]
				{
					art.arithmetic('*', -1L), brt.arithmetic('*', -1L), crt.arithmetic('*', -1L), drt.arithmetic('*', -1L)
				}).trim();
			}
			else
			{
				// keep the constant on the right side
				term = polynomToOO(new TFraction[]
				{
					art.arithmetic('*', -1L), brt.arithmetic('*', -1L), crt.arithmetic('*', -1L), TFraction.ZERO
				}).trim();
			}

			// A leading '+' is added to positive terms so the annotation reads as an operation.
			if (!term.startsWith("-"))
			{
				term = "+`" + term;
			}

			if (currMethod != 1)
			{
				// the right side is already zero
				str += " alignl{ left lline `" + term + " right none } ## " + " alignr{ "
					+ polynomToOO(new TFraction[]
					{
						alt, blt, clt, dlt
					})
					+ " } # {}={} # alignl{ 0 } # ";
			}
			else
			{
				str += " alignl{ left lline `" + term + " right none } ## " + " alignr{ "
					+ polynomToOO(new TFraction[]
					{
						alt, blt, clt, dlt.arithmetic('+', drt)
					})
					+ " } # {}={} # alignl{ " + drt.toOOMath() + " } # ";
			}
		}

		switch (currMethod)
		{
			case METHOD_EXTRACT_ROOT:
			{
				//bring the constant to the right side (a x^3 = ...)
				TFraction s = dlt.arithmetic('+', drt);
				if (s.doubleValue() != 0.0)
				{
					// change the sign from +S to -S or in the reverse direction
					str += " alignl{ left lline " +
						(s.doubleValue() < 0.0
						? ("+" + s.arithmetic('*', - 1L).toOOMath())
						: ("-" + s.toOOMath()))
						+ " right none " + " } ## " + "alignr{ " + polynomToOO(new TFraction[]
							{
								alt, TFraction.ZERO, TFraction.ZERO, TFraction.ZERO
							}) + " } # alignc{{}={}} # alignl{ " + dlt.arithmetic('*', -1L).toOOMath() + " } # ";
				}

				// The division row appears only when alt is not 1; a negative divisor is put in
				// parentheses.
				if (alt.doubleValue() != 1.0)
				{
					// divide by a
					str += " alignl{ left lline {} div " + (
						alt.doubleValue() < 0.0
						? (" left( " + alt.toOOMath() + " right) ")
						: alt.toOOMath())
						+ " right none " + " } ## " + "alignr{ " + "x^3" + " } # alignc{{}={}} # alignl{ " + dlt.arithmetic('*', -1L).arithmetic('/', alt).toOOMath()
						+ " } # ";
				}

				// and extract the 3. root
				str += " alignl{ left lline {} nroot {3} {~} right none  } ";
				// TODO: higher order
				str += " ## alignr{ x } # alignc{{}={}} # alignl{ nroot{3}{" + dlt.arithmetic('*', - 1L).arithmetic('/',
					alt).toOOMath() + "}" + " } # alignl{} ## " + "alignr{ " + "x" + " } # alignc{{}={}} # alignl{ " + tfx1.toOOMath() + " } # alignl{} "
					+ "} } newline newline " + "alignl{ {}drarrow ~ L `=` left lbrace "
					+ tfx1.toOOMath() + " right rbrace }";
				break;
			}
			case METHOD_TO_FACTOR_OUT:
			{
				// try to factor out
				// ( x(a*x^2 + b*x + c) = 0
				str += " alignl{} ## alignr{ x left ( "
					+ polynomToOO(new TFraction[]
				{
					alt, blt, clt
				}) + " right ) " + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline "
					+ "alignl{ {} drarrow ~ x = 0 ~ \"" + strTempl02 + "\" ~ "
					+ polynomToOO(new TFraction[]
					{
						alt, blt, clt
					}) + " = 0" + " } newline ";

				// blt = −alt(tfx2 + tfx3) is zero when tfx3 = −tfx2. Then clt = −alt·tfx2², so r =
				// −clt/alt = tfx2². Example with alt = 1, tfx2 = 2: x² − 4 = 0, then x² = 4, then
				// x = ±sqrt{4}.
				if (blt.doubleValue() == 0.0)
				{
					// trivial case
					//  ( ax^2 = -c
					str += "alignl{ matrix{ alignr{ " + polynomToOO(
						new TFraction[]
						{
							alt, new TFraction(0L), clt
						}) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
						+ "left lline " + (clt.doubleValue() < 0.0
						? ("+" + clt.arithmetic('*', - 1L).toOOMath())
						: ("-" + clt.toOOMath()))
						+ " right none " + " } ## " + "alignr{ " + polynomToOO(
							new TFraction[]
							{
								alt, new TFraction(0L), new TFraction(0L)
						}) + " } # alignc{{}={}} # alignl{ " + clt.arithmetic('*', - 1L).toOOMath() + " } # alignl{ " + "left lline {} div "
						+ (alt.doubleValue() < 0.0
						? (" left( " + alt.toOOMath() + " right) ")
						: alt.toOOMath())
						+ " right none " + " } ## " + "alignr{ " + "x^2" + " } # alignc{{}={}} # alignl{ "
						+ clt.arithmetic('*', - 1L).arithmetic('/', alt).toOOMath() + " } # alignl{ " + "left lline "
						+ "{} sqrt{~} right none " + " } ";

					TFraction r = clt.arithmetic('*', - 1L).arithmetic('/', alt);
					if (0.0 <= r.doubleValue())
					{
						// The solution set lists tfx1, then each later root that differs from all
						// roots before it, separated by ';'.
						String solSet = tfx1.toOOMath();
						if (tfx2.doubleValue() != tfx1.doubleValue())
						{
							solSet += " \";\"` " + tfx2.toOOMath();
						}
						if (tfx3.doubleValue() != tfx1.doubleValue() && tfx3.doubleValue() != tfx2.doubleValue())
						{
							solSet += " \";\"` " + tfx3.toOOMath();
						}
						// The empty four-cell row separates the steps from x2 = sqrt(r) and x3 =
						// −sqrt(r).
						str += "## {} # {} # {} # {} ## " + "alignr{ x_2 } # alignc{{}={}} # alignl{ " + "sqrt{" + clt.arithmetic('*', - 1L).arithmetic('/', alt).toOOMath() + "}" + " } # alignl{} ## " + "alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + "- ` sqrt{" + clt.arithmetic('*', - 1L).arithmetic('/', alt).toOOMath() + "}" + " } # alignl{} "
							+ "} } newline " + "alignl{ {}drarrow ~ L `=` left lbrace " + solSet + " right rbrace }";
					}
					else
					{
						// A negative r has no real root, so only tfx1 goes into the set.
						str += " } } newline "
							// "d < 0" ==> "no solution"
							+ "alignl{ sqrt{ " + r.toOOMath() + " } ~ \"" + strTempl04 + "\" ~ drarrow ~ L `=` left lbrace " + tfx1.
							toOOMath() + "  right rbrace )" + "}";
					}
				}
				else if (clt.doubleValue() == 0.0)
				{
					//  ( ax^2 + bx = x (ax + b)
					String solSet = tfx1.toOOMath();

					if (tfx2.doubleValue() != tfx1.doubleValue())
					{
						solSet += " \";\"` " + tfx2.toOOMath();
					}

					if (tfx3.doubleValue() != tfx1.doubleValue() && tfx3.doubleValue() != tfx2.doubleValue())
					{
						solSet += " \";\"` " + tfx3.toOOMath();
					}
					// clt = alt·tfx2·tfx3 is zero here, so x is factored out again and alt·x + blt
					// = 0 is solved by subtracting blt and dividing by alt. tfx2 is written as the
					// resulting x.
					str += "alignl{ matrix{ alignr{ " + polynomToOO(
						new TFraction[]
						{
							alt, blt, new TFraction(0L)
						}) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## " + "alignr{ x left (" + polynomToOO(
						new TFraction[]
						{
							alt, blt
						}) + " right ) " + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x = 0 ~ \"" + strTempl02 + "\" ~ " + alt.
						toOOMath() + " x" + (blt.doubleValue() == 0.0
						? ""
						: blt.doubleValue() < 0.0
						? (" - " + blt.arithmetic('*', - 1L).toOOMath())
						: (" + " + blt.toOOMath()))
						+ " = 0" + " } newline " + "alignl{ matrix { " + (blt.doubleValue() == 0.0
						? ""
						: "alignr{ " + polynomToOO(
							new TFraction[]
							{
								alt, blt
							}) + " } # alignc{{}={}} # alignl{ "
						+ "0" + " } # alignl{ " + " left lline " + (blt.doubleValue() < 0.0
						? ("+" + blt.arithmetic('*', - 1L).toOOMath())
						: ("-" + blt.toOOMath()))
						+ " right none " + " } ## ")
						+ "alignr{ " + alt.toOOMath() + " x" + " } # alignc{{}={}} # alignl{ " + (blt.doubleValue() == 0.0
						? "0"
						: blt.doubleValue() < 0.0
						? (blt.arithmetic('*', - 1L).toOOMath())
						: ("-" + blt.toOOMath())) + " } # alignl{ " + " left lline {} div " + (alt.doubleValue() < 0.0
						? ("(" + alt.toOOMath() + ")")
						: alt.toOOMath())
						+ " right none " + " } ## " + "alignr{ x" + " } # alignc{{}={}} # alignl{ " + tfx2.toOOMath() + " } # alignl{} "
						+ "} } newline " + "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }";
				}
				else
				{
					// (ax^2 + bx + c
					// Anwendung der Mitternachtsformel
					TFraction tmp00 = alt.arithmetic('*', 2L); // 2a
					// Parts of the quadratic formula: the line above gives 2a, then come b², 4ac
					// and the discriminant b² − 4ac. For a = 1, b = −5, c = 6 (roots 2 and 3) the
					// discriminant is 25 − 24 = 1.
					TFraction tmp01 = blt.arithmetic('*', blt); //b*b
					TFraction tmp02 = alt.arithmetic('*', clt.arithmetic('*', 4L)); // 4ac
					// tmp04 below takes the integer square roots of numerator and denominator
					// separately, truncated to long. This is exact when both are perfect squares;
					// for example, 9/4 gives 3/2.
					TFraction tmp03 = tmp01.arithmetic('-', tmp02); // b*b - 4ac
					// square root of the discriminant
					TFraction tmp04 = new TFraction( (long) Math.sqrt( tmp03.getNumerator()   )
							                       , (long) Math.sqrt( tmp03.getDenominator() ) );

					// The rows show the formula with a, b and c inserted (negative values in
					// parentheses), then with b² and 4ac evaluated, then with the discriminant
					// itself.
					str += "alignl{ matrix{ alignr{ " + polynomToOO(
						new TFraction[]
						{
							alt, blt, clt
						}) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline " + "alignl{ \"" + strTempl01 + "\" ~ " + " a = "
						+ alt.toOOMath() + ",~ b = " + blt.toOOMath() + ",~ c = " + clt.toOOMath() + "~ \"" + strTempl03 + ":\" }"
						+ " newline alignl{ matrix{ " + "alignr{ x_{2,`3}" + " } # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + blt.
						arithmetic('*', - 1L).toOOMath() + " +- sqrt{ left( " + blt.toOOMath() + " right)^2 `-` 4 `cdot` "
						+ (alt.doubleValue() < 0.0
						? (" left( " + alt.toOOMath() + " right) ")
						: alt.toOOMath())
						+ " `cdot` " + (clt.doubleValue() < 0.0
						? (" left( " + clt.toOOMath() + " right) ")
						: clt.toOOMath())
						+ " } ~ }} over {alignc{ ~ 2 `cdot` "
						+ (alt.doubleValue() < 0.0
						? (" left( " + alt.toOOMath() + " right) ")
						: alt.toOOMath())
						+ " ~ }}}" + " } # alignl{} ## alignr{} # " + "alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + blt.arithmetic('*', - 1L).toOOMath() + " +- sqrt{ " + tmp01.
						toOOMath() + (tmp02.doubleValue() < 0.0
						? ("" + " + " + tmp02.arithmetic('*', - 1L).toOOMath())
						: ("" + " - " + tmp02.toOOMath()))
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" + " } # alignl{} ## "
						+ "alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + blt.arithmetic('*', - 1L).toOOMath() + " +- sqrt{ " + tmp03.toOOMath()
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" + " } # alignl{} ";

					// A nonnegative discriminant adds the row with its square root, followed by
					// rows that state tfx2 and tfx3 directly instead of evaluating the formula.
					if (0.0 <= tmp03.doubleValue())
					{

						String solSet = tfx1.toOOMath();

						if (tfx2.doubleValue() != tfx1.doubleValue())
						{
							solSet += " \";\"` " + tfx2.toOOMath();
						}
						if (tfx3.doubleValue() != tfx1.doubleValue() && tfx3.doubleValue() != tfx2.doubleValue())
						{
							solSet += " \";\"` " + tfx3.toOOMath();
						}

						str += " ## " + "alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + blt.arithmetic('*', - 1L).toOOMath() + " +- " + (tmp04.
							doubleValue() < 0.0
							? (" left( " + tmp04.toOOMath() + " right) ")
							: tmp04.toOOMath())
							+ " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" + " } # alignl{} ## "
							+ "alignr{ " + "x_2" + " } # alignc{{}={}} # alignl{ " + tfx2.toOOMath() + " } # alignl{} ## " + "alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + tfx3.toOOMath() + " } # alignl{} "
							+ "} } newline " + "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }";
					}
					else
					{
						// no solution d<0
						str += " } } newline " +
							"alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl04 + "\" ~ drarrow ~ L `=` left lbrace " + tfx1.toOOMath() +
							" right rbrace )" + "}";
					}
				}
				break;
			}
			case METHOD_FORMULA:
			{
				// Align
				TFraction btt = bt, ctt = ct, dtt = dt;
				// hn stays 1 without fraction elimination. Otherwise the quadratic factor is
				// scaled like the equation, and btt = hn·bt = alt, because genF1 sets al and bt to
				// the same value in both cases that reach this path. (x − tfx1)(btt·x² + ctt·x +
				// dtt) thus equals the scaled left side.
				if( hn != 1 )
				{
					btt = bt.arithmetic('*', hn);
					ctt = ct.arithmetic('*', hn);
					dtt = dt.arithmetic('*', hn);
				}
				// Closes the step matrix. It then shows the first root as given (strTempl06 tells
				// the learner to find it with a calculator), the Horner table from
				// MathFormatOO.hornerScheme for tfx1 and alt..dlt, the factored form, and the
				// quadratic passed to genSolution2DegreeOO.
				str += " {}}} newline "
						+ "alignl{ \"" + strTempl06 + "\" } newline "
						+ "alignl{{} drarrow x_1 `=` " + tfx1.toOOMath() + " } newline "
						+ "alignl{ " + MathFormatOO.hornerScheme(tfx1, new TFraction[]
								{
									alt, blt, clt, dlt
								}, sOld, sNew ) + " } newline "
						+ "alignl{{} drarrow ~ left ( x " + ( tfx1.doubleValue() < 0.0
								? ( " + " + tfx1.arithmetic('*', - 1L).toOOMath() )
										: ( " - " + tfx1.toOOMath() ) ) + " right ) left ( "
								// Term: bt x^2 + ct x + dt
								// print with 'likewise Terms'
								+ polynomToOO(
										new TFraction[]{ btt, ctt, dtt })
								+ " right ) ~=~ 0 } newline "

								// P-q-formula
								+ "alignl{ \"" + strTempl01 + "\" ~ " +
								// bt x^2 + ct x  + dt = 0 
								// print with 'likewise Terms'
								polynomToOO(
										new TFraction[]
												{ btt, ctt, dtt }) +
												" = 0 } newline " +
												genSolution2DegreeOO(btt, ctt, dtt);
												break;
			}
			case METHOD_MIXED:
			default:
				break;
		}

		return str;
	}

	/**
	 * Generate the quadratic solution.
	 *
	 * @param a
	 * @param b
	 * @param c
	 * @return
	 */
	String genSolution2DegreeOO(TFraction a, TFraction b, TFraction c)
	{
		String str = "";
		// The local currMethod hides the field and selects the layout: 3 for the quadratic
		// formula, 1 when b is 0 (a·x² + c = 0), and 2 when c is 0 (factor out x). c is tested
		// last, so b = c = 0 gives 2.
		int currMethod = 3;

		if (b.doubleValue() == 0.0)
		{
			currMethod = 1;
		}
		if (c.doubleValue() == 0.0)
		{
			currMethod = 2;
		}

		switch (currMethod)
		{
			case 1:
			{
				// TODO: equ. to 'MEEQA014rnd'
				//  ( ax^2 = -c
				str += "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[]
                  {
                    a, b, c
                }) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ " + "left lline " + (c.doubleValue() < 0.0
				    ? ("+" + c.arithmetic('*', - 1L).toOOMath())
				    : ("-" + c.toOOMath())) + " right none " + " } ## " + "alignr{ " + polynomToOO(new TFraction[]
                        {
                          a, b, new TFraction(0L)
                      }) + " } # alignc{{}={}} # alignl{ " + c.arithmetic('*', - 1L).toOOMath() + " } # alignl{ " + "left lline {} div " + (a.doubleValue() < 0.0
									    ? (" left( " + a.toOOMath() + " right) ")
									    : a.toOOMath()) + " right none " + " } ## " + "alignr{ " + "x^2" + " } # alignc{{}={}} # alignl{ " + c.arithmetic('*', - 1L).arithmetic('/', a).toOOMath() + " } # alignl{ " + "left lline {} sqrt{~} right none " + " } ";
				// When the factor comes from the single-root case, c = dt has the sign of a = bt,
				// so r = −c/a is negative. For example, a = 2 and c = 3 give r = −3/2; the text
				// then says sqrt{−3/2} has no solution and L = {tfx1}.
				TFraction r = c.arithmetic('*', - 1L).arithmetic('/', a);
				if (0.0 <= r.doubleValue())
				{
					String solSet = tfx1.toOOMath();

					if (tfx2.doubleValue() != tfx1.doubleValue())
					{
						solSet += " \";\"` " + tfx2.toOOMath();
					}

					if (tfx3.doubleValue() != tfx1.doubleValue() && tfx3.doubleValue() != tfx2.doubleValue())
					{
						solSet += " \";\"` " + tfx3.toOOMath();
					}
					str += "## {} # {} # {} # {} ## " + "alignr{ x_2 } # alignc{{}={}} # alignl{ " + "sqrt{" + c.arithmetic('*', - 1L).arithmetic('/', a).toOOMath() + "}" + " } # alignl{} ## " + "alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + "- ` sqrt{" + c.arithmetic('*', - 1L).arithmetic('/', a).toOOMath() + "}" + " } # alignl{} "
							+ "} } newline " + "alignl{ {}drarrow ~ L `=` left lbrace " + solSet + " right rbrace }";
				}
				else
				{
					str += " } } newline "
							// "d < 0" = "no solution"
							+ "alignl{ sqrt{ " + r.toOOMath() + " } ~ \"" + strTempl04 + "\" " + "} newline " + "alignl{ {} drarrow ~ L `=` left lbrace " + tfx1.toOOMath() + " right rbrace }";
				}
				break;
			}
			case 2:
			{
				//  ( ax^2 + bx = x (ax + b)
				// TODO: equ. to 'MEEQA014rnd'
				String solSet = tfx1.toOOMath();
				if (tfx2.doubleValue() != tfx1.doubleValue())
				{
					solSet += " \";\"` " + tfx2.toOOMath();
				}
				if (tfx3.doubleValue() != tfx1.doubleValue() && tfx3.doubleValue() != tfx2.doubleValue())
				{
					solSet += " \";\"` " + tfx3.toOOMath();
				}
				// Same steps as the clt == 0 branch of genSolutionOO: a·x² + b·x = 0, x(a·x + b) =
				// 0, then x = 0 or a·x + b = 0, then a·x = −b and division by a. tfx2 is written
				// as the result.
				str += "alignl{ matrix{ alignr{ " + a.toOOMath() + " x^2" + (b.doubleValue() == 0.0
						? ""
						: (b.doubleValue() < 0.0
						? (" - " + b.arithmetic('*', - 1L).toOOMath())
						: (" + " + b.toOOMath()))
						+ " x")
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## alignr{ x (" + a.toOOMath() + " x" + (b.doubleValue() == 0.0
						? ""
						: (b.doubleValue() < 0.0
						? (" - " + b.arithmetic('*', - 1L).toOOMath())
						: (" + " + b.toOOMath()))) + ")" + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x = 0 ~ \"" + strTempl02 + "\" ~ " + a.toOOMath()
						+ " x" + (b.doubleValue() == 0.0
						? ""
						: (b.doubleValue() < 0.0
						? (" - " + b.arithmetic('*', - 1L).toOOMath())
						: (" + " + b.toOOMath())))
						+ " = 0" + " } newline " + "alignl{ matrix { "
						+ (b.doubleValue() == 0.0
						? ""
						: ("alignr{ " + a.toOOMath() + " x" + (b.doubleValue() == 0.0
						? ""
						: (b.doubleValue() < 0.0
						? (" - " + b.arithmetic('*', - 1L).toOOMath())
						: (" + " + b.toOOMath()))) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ " + " left lline " + (b.doubleValue() < 0.0
						? ("+" + b.arithmetic('*', - 1L).toOOMath())
						: ("-" + b.toOOMath()))
						+ " right none " + " } ## "))
						+ "alignr{ " + a.toOOMath()
						+ " x" + " } # alignc{{}={}} # alignl{ " + (b.doubleValue() == 0.0
						? "0"
						: (b.doubleValue() < 0.0
						? (b.arithmetic('*', - 1L).toOOMath())
						: ("-" + b.toOOMath())))
						+ " } # alignl{ " + " left lline {} div " + (a.doubleValue() < 0.0
										? ("(" + a.toOOMath() + ")")
										: a.toOOMath())
						+ " right none " + " } ## " + "alignr{ x" + " } # alignc{{}={}} # alignl{ " + tfx2.toOOMath() + " } # alignl{} "
						+ "} } newline " + "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }";
				break;
			}
			case 3:
			{
				// TODO: equ. to 'MEEQA014rnd'
				TFraction tmp00 = a.arithmetic('*', 2L);
				// Same quadratic-formula rows as in genSolutionOO. In the single-root case the
				// discriminant is negative; for example, a = 2, b = 3, c = 3 give 9 − 24 = −15, so
				// the text reports no solution and L = {tfx1}.
				TFraction tmp01 = b.arithmetic('*', b);
				TFraction tmp02 = a.arithmetic('*', c.arithmetic('*', 4L));
				TFraction tmp03 = tmp01.arithmetic('-', tmp02);
				TFraction tmp04 = new TFraction ((long) Math.sqrt(tmp03.getNumerator()),
						                         (long) Math.sqrt(tmp03.getDenominator()) );
				str += "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[]
                  {
                    a, b, c
                }) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline " + "alignl{ \"" + strTempl01 + "\" ~ "
						+ " a = " + a.toOOMath() + ",~ b = " + b.toOOMath() + ",~ c = " + c.toOOMath() + "~ \"" + strTempl03 + ":\" }"
						+ " newline alignl{ matrix{ " + "alignr{ x_{2,`3}" + " } # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + b.
						arithmetic('*', - 1L).toOOMath() + " +- sqrt{ left( " + b.toOOMath() + " right)^2 `-` 4 `cdot` "
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) "
						: a.toOOMath()) + " `cdot` " + (c.doubleValue() < 0.0 ? " left( " + c.toOOMath() + " right) "
							: c.toOOMath())
						+ " } ~ }} over {alignc{ ~ 2 `cdot` "
						+ (a.doubleValue() < 0.0
						? (" left( " + a.toOOMath() + " right) ")
						: a.toOOMath())
						+ " ~ }}}" + " } # alignl{} ## alignr{} # " + "alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + b.arithmetic('*', - 1L).toOOMath() + " +- sqrt{ " + tmp01.
						toOOMath() + (tmp02.doubleValue() < 0.0
						? ("" + " + " + tmp02.arithmetic('*', - 1L).toOOMath())
						: ("" + " - " + tmp02.toOOMath()))
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" + " } # alignl{} ## "
						+ "alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + b.arithmetic('*', - 1L).toOOMath() + " +- sqrt{ " + tmp03.toOOMath()
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" + " } # alignl{} ";
				if (0.0 <= tmp03.doubleValue())
				{
					// After a double root from genF1 (tfx1 equal to tfx2), the repeated value is
					// listed once; for example, roots 1, 1, 3 give {1; 3}.
					String solSet = tfx1.toOOMath();
					if (tfx2.doubleValue() != tfx1.doubleValue())
					{
						solSet += " \";\"` " + tfx2.toOOMath();
					}
					if (tfx3.doubleValue() != tfx1.doubleValue() && tfx3.doubleValue() != tfx2.doubleValue())
					{
						solSet += " \";\"` " + tfx3.toOOMath();
					}
					str += " ## " + "alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " + b.arithmetic('*', - 1L).toOOMath() + " +- " + (tmp04.doubleValue() < 0.0
							? (" left( " + tmp04.toOOMath() + " right) ")
							: tmp04.toOOMath())
							+ " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" + " } # alignl{} ## "
							+ "alignr{ " + "x_2" + " } # alignc{{}={}} # alignl{ " + tfx2.toOOMath() + " } # alignl{} ## " + "alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + tfx3.toOOMath() + " } # alignl{} "
							+ "} } newline " + "alignl{ {} drarrow ~ L `=`left lbrace " + solSet + " right rbrace }";
				}
				else
				{
					// no solution d<0
					str += " } } newline " + "alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl04 + "\" "
							+ "} newline " + "alignl{ {} drarrow ~ L `=` left lbrace " + tfx1.toOOMath() + " right rbrace }";
				}
				break;
			}
		}
		return str;
	}

	/**
	 * Create the solution set as OpenOffice formula.
	 *
	 * @return the solution set
	 */
	String genResultOO()
	{
		String ooStr = "";

		// Lists each non-null root in the order tfx1, tfx2, tfx3, with the separator only between
		// entries. With no roots the set is written as emptyset.
		ooStr = "L `=` ";

		//convert into OpenOffice
		String solSet = "";
		String sep = "";

		if (tfx1 != null)
		{
			solSet += sep + tfx1.toOOMath();
			sep = "\";\"` ";
		}
		if (tfx2 != null)
		{
			solSet += sep + tfx2.toOOMath();
			sep = "\";\"` ";
		}
		if (tfx3 != null)
		{
			solSet += sep + tfx3.toOOMath();
			sep = "\";\"` ";
		}

		if (solSet.length() == 0)
		{
			ooStr += " emptyset";
		}
		else
		{
			ooStr += " left lbrace " + solSet + " right rbrace";
		}

		return ooStr;
	}

	/**
	 * Checks a value of a result for correct.
	 * @param strX
	 * @return
	 */
	boolean checkValue(String strX)
	{
		// Tries the input against every root slot not yet claimed in this check, in slot order,
		// and claims the first match. The fields may therefore be filled in any order, and two
		// fields pass with the same value only for a root that occurs twice. '-' matches a slot
		// whose root is null. Example with roots 0, 2, −3 and inputs 2, 0, −3: 2 claims slot 1, 0
		// claims slot 0, and −3 claims slot 2.
		for (int i = 0; i < checked.length; i++)
		{
			if (!checked[i])
			{
				// x not checked before
				if (!strX.equals("-"))
				{
					try
					{
						// The input is parsed again for each slot it is tried against; a parse
						// error rejects it at once.
						double x = (Double) fp.parse(new ParserString(strX));

						TFraction xfn = null;
						switch (i)
						{
							case 0:
								xfn = tfx1;
								break;
							case 1:
								xfn = tfx2;
								break;
							case 2:
								xfn = tfx3;
								break;
							default:
								break;
						}

						// A value within ±t of the root is accepted. For root 1/3 and t = 0.01 the
						// interval is about 0.3233 to 0.3433, so 0.33 passes and 0.32 fails.
						if (xfn != null && xfn.doubleValue() - t <= x && x <= xfn.doubleValue() + t)
						{
							checked[i] = true;
							return true;
						}
					}
					catch (ParserException exp)
					{
						return false;
					}
				}
				else
				{
					boolean ok = false;

					switch (i)
					{
						case 0:
							ok = (tfx1 == null);
							break;
						case 1:
							ok = (tfx2 == null);
							break;
						case 2:
							ok = (tfx3 == null);
							break;
						default:
							break;
					}

					if (ok)
					{
						checked[i] = true;
						return true;
					}
				}
			}

		}
		return false;
	}

	@Override
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		// The flags are cleared first because checkValue claims slots across the three calls. The
		// fields are checked in order 1, 2, 3, and each field adds its bit (1, 2 or 4) to err when
		// no free slot matches.
		for (int i = 0; i < checked.length; i++)
		{
			checked[i] = false;
		}

		int err = 0;
		if (!checkValue(tfX1.getText().trim()))
		{
			err += 1;
		}
		if (!checkValue(tfX2.getText().trim()))
		{
			err += 2;
		}
		if (!checkValue(tfX3.getText().trim()))
		{
			err += 4;
		}

		// err selects the message; for example, fields 1 and 3 wrong give 1 + 4 = 5 and strMsg6.
		// err 0 locks the fields and returns true to report the exercise as completed.
		switch (err)
		{
			case 0:
				tfX1.setEditable(false);
				tfX2.setEditable(false);
				tfX3.setEditable(false);
				msg.append(strMsg1);
				return true; //all Ok == Exercise is completed
			case 1:
				msg.append(strMsg2);
				break;
			case 2:
				msg.append(strMsg3);
				break;
			case 3:
				msg.append(strMsg4);
				break;
			case 4:
				msg.append(strMsg5);
				break;
			case 5:
				msg.append(strMsg6);
				break;
			case 6:
				msg.append(strMsg7);
				break;
			case 7:
				msg.append(strMsg8);
				break;
		}

		return false;
	}

	@Override
	protected void actionPerformedNew()
	{
		// Generates the exercise and shows it, then clears the solution display and empties and
		// unlocks the input fields.
		genF1();
		mdTerm.setFormula(genExcerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfX1.setText("");
		tfX2.setText("");
		tfX3.setText("");
		tfX1.setEditable(true);
		tfX2.setEditable(true);
		tfX3.setEditable(true);
	}

	@Override
	protected String actionPerformedSolve()
	{
		// A missing root is written as '-', the same token checkValue accepts for a null root.
		tfX1.setText(tfx1 != null ? tfx1.toString() : "-");
		tfX2.setText(tfx2 != null ? tfx2.toString() : "-");
		tfX3.setText(tfx3 != null ? tfx3.toString() : "-");
		tfX1.setEditable(false);
		tfX2.setEditable(false);
		tfX3.setEditable(false);
		// genSolutionOO reads the fields of the current exercise, so it reflects the last genF1
		// run.
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg9;
	}

	@Override
	protected JComponent[] getDisplayComponents()
	{
		setLayoutSettigngs(1, 1, 10);
		// mdSolution starts without a background. actionPerformedSolve sets it white while a
		// solution is shown, and actionPerformedNew removes it again.
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);

		return new JComponent[]
			{
				new JScrollPane(mdSolution)
			};
	}

	@Override
	protected JComponent[] getExerciseComponents()
	{
		// edtExercise shows the EXERCISE HTML set in restart. mdTerm takes the same background and
		// sits in a scroll pane without a border.
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);

		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());

		JScrollPane sp = new JScrollPane(mdTerm);
		sp.setBorder(BorderFactory.createEmptyBorder());

		return new JComponent[]
			{
				edtExercise, sp
			};
	}

	@Override
	protected JComponent[] getInputComponents()
	{
		// A two-column GridBagLayout with one row per root: labels right-aligned in column 0,
		// fields left-aligned in column 1. Each constraint is registered on the layout before its
		// add call, and the layout keeps a copy, so gbc can be reused. The plain add passes no
		// constraints, which leaves the registered ones in place.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel p = new JPanel();
		p.setLayout(layout);

		JEditorPane lX1 = new JEditorPane("text/html", "x<sub>1</sub>&nbsp;=&nbsp;");
		lX1.setEditable(false);
		lX1.setBackground(null);

		tfX1 = new JTextField(8);

		JEditorPane lX2 = new JEditorPane("text/html", "x<sub>2</sub>&nbsp;=&nbsp;");
		lX2.setEditable(false);
		lX2.setBackground(null);

		tfX2 = new JTextField(8);

		JEditorPane lX3 = new JEditorPane("text/html", "x<sub>3</sub>&nbsp;=&nbsp;");
		lX3.setEditable(false);
		lX3.setBackground(null);

		tfX3 = new JTextField(8);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;

		layout.addLayoutComponent(lX1, gbc);
		p.add(lX1);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;

		layout.addLayoutComponent(tfX1, gbc);
		p.add(tfX1);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		// The middle row gets no extra vertical space; the first and last rows carry weight 0.5
		// each, so surplus height is shared between them.
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;

		layout.addLayoutComponent(lX2, gbc);
		p.add(lX2);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;

		layout.addLayoutComponent(tfX2, gbc);
		p.add(tfX2);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;

		layout.addLayoutComponent(lX3, gbc);
		p.add(lX3);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;

		layout.addLayoutComponent(tfX3, gbc);
		p.add(tfX3);

		return new JComponent[]
			{
				p
			};
	}
}
