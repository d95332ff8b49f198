/*
 * Runs an exercise in which the learner finds a and b so that f(x) = a·e^(kx) + b passes through
 * two given points P1 and P2. init reads the display texts from parameters, builds the GUI and
 * calls restart. restart reads the ranges, precision, names and level, sizes the graph and calls
 * actionPerformedNew. That method has genF1 draw new points and k and compute the exact and
 * rounded a and b, then shows the task. actionPerformedCheck compares the inputs with the rounded
 * values within a tolerance, and actionPerformedSolve reveals the answer; both plot the curve and
 * render the step-by-step derivation from genSolutionOO. All methods share the point, coefficient
 * and widget fields, so genF1 must run before any formula is built.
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
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.FunctionTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.TermParser;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MEEXPA004rnd extends BaseModule implements ActionListener
{	
	Color failedCol = Color.RED;

	/**
	 * HTML text shown above the formula; empty when the EXERCISE parameter is missing.
	 */
	String exercise;

	/**
	 * Largest denominator TFraction.random may use for the points and k at the complex level;
	 * default 2.
	 */
	int maxDenominator;
	/**
	 * 0 for SIMPLE and for any unknown or missing value, 1 for COMPLEX; selects the branch in
	 * genF1.
	 */
	int level;

	/**
	 * Passed unchanged to the graph display; default 1.
	 */
	double scale;	
	
	String xAxisName;
	String yAxisName;
	String fName;
	String pName;
	
	/**
	 * The points P1(x1|y1), P2(x2|y2) and the exponent factor k, set by genF1 and read by every
	 * formula builder.
	 */
	TFraction x1;
	TFraction y1;
	TFraction x2;
	TFraction y2;
	/**
	 * a and b before rounding; actionPerformedSolve plots these.
	 */
	double aExact;
	double bExact;
	/**
	 * a and b rounded to p places: the values inputs are checked against, and the values shown and
	 * plotted after a correct check.
	 */
	double a;
	double b;
	TFraction k;

	/**
	 * Curve currently added to the graph, kept so actionPerformedNew can remove it.
	 */
	FunctionTerm f;
	/**
	 * Accepted deviation from a and b: 10^-p, or 0 when p is negative.
	 */
	double t;
	/**
	 * Decimal places for rounding a and b; -1 by default.
	 */
	int p;
	
	JTextField tfA;
	JTextField tfB;

	JEditorPane edtExercise;
	MDisplay mdTerm;
	DisplayF display;
	
	MDisplay mdSolution;

	JLabel lResult;
	JTextField tfResult;

	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";

	String strMsg1 = "Richtig!";
	String strMsg2 = "Wert a ist falsch!";
	String strMsg3 = "Wert b ist falsch!";
	String strMsg4 = "Wert a und b sind falsch!";
	String strMsg5 = "Das ist das Ergebnis!";
	
	String strTempl01 = "Setze";
	String strTempl02 = "und";
	String strTempl03 = "in";
	String strTempl04 = "ein und löse nach";
	String strTempl05 = "auf";
	String strTempl06 = "setze in";
	String strTempl07 = "ein";
	String strTempl08 = "ausklammern";

	Range xRange;
	Range yRange;
	Range kRange;
	
	/**
	 * Parses the learner's inputs; each parse result is cast to Double.
	 */
	FractionParser fp = new FractionParser();

	private static final long serialVersionUID = 1L;

	public MEEXPA004rnd(ParameterPool pp)
	{
		super(pp);
		init();		
	}

	public void init()
	{
		// Aufgabentext
		
		String val;

		// Each text below keeps its default when its parameter is absent; only EXERCISE falls back
		// to an empty string.
		if ((val = getParameter("EXERCISE")) != null)
		{
			exercise = val;
		}
		else
		{
			exercise = "";
		}

		// Button Text Check
		if ((val = getParameter("BUTTON_CHECK")) != null)
		{
			strCheck = val;
		}

		// Button Text Solve
		if ((val = getParameter("BUTTON_SOLVE")) != null)
		{
			strSolve = val;
		}

		// Button Text New
		if ((val = getParameter("BUTTON_NEW")) != null)
		{
			strNew = val;
		}
		
		// Wort Aufgabe
		if ((val = getParameter("COUNTER")) != null)
		{
			strCnt = val;
		}

		// Meldungen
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

		// Templates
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

		
		// restart writes to display and edtExercise, so these widgets must already exist when it
		// runs.
		initGUI(strCheck, strSolve, strNew, strCnt);

		restart();
	}
	
	public void restart()
	{
		super.restart();

		// initialisieren der Parameter
		// x-Bereich
		// default -5, 5
		xRange = new Range(-5, 5);

		String val;
		String str;
		
		// Each range parameter has the form lower;upper, e.g. -3;7. indexOf > 0 demands text
		// before the semicolon, and a missing or unparseable value keeps -5..5.
		if ((val = getParameter("X_RANGE")) != null)
		{
			str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					int lower = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int upper = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(lower, upper);
				}
				catch (NumberFormatException e)
				{
				}
			}
		}

		// y-Bereich
		yRange = new Range(-5, 5);

		if ((val = getParameter("Y_RANGE")) != null)
		{
			str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					int lower = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int upper = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(lower, upper);
				}
				catch (NumberFormatException e)
				{
				}
			}
		}

		kRange = new Range(-5, 5);
		
		if ((val = getParameter("K_RANGE")) != null)
		{
			str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					int lower = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int upper = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					kRange = new Range(lower, upper);
				}
				catch (NumberFormatException e)
				{
				}
			}
		}

		
		// max. denominator
		// default 2
		
		if ((val = getParameter("MAX_DENOMINATOR")) != null)
		{
			// An unparseable MAX_DENOMINATOR falls back to 2, the same as an absent one.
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

		// precision
		// default -1

		if ((val = getParameter("PRECISION")) != null)
		{
			try
			{
				p = Integer.parseInt(val);
			}
			catch (NumberFormatException e)
			{
				p = -1;
			}
		}
		else
		{
			p = -1;
		}

		// Example: p = 2 gives t = 0.01, so a = 1.16 accepts inputs from 1.15 to 1.17. With p < 0,
		// t = 0 and the input must equal a exactly.
		if (p < 0)
		{
			t = 0;
		} 
		else
		{
			t = 1 / Math.pow(10, p);
		}

		if ((val = getParameter("X_AXIS_NAME")) != null)
		{
			xAxisName = val;
		}
		else
		{
			xAxisName = "x";
		}

		if ((val = getParameter("Y_AXIS_NAME")) != null)
		{
			yAxisName = val;
		}
		else
		{
			yAxisName = "y";
		}
		

		if ((val = getParameter("FUNCTION_NAME")) != null)
		{
			fName = val;
		}
		else
		{
			fName = "f";
		}

		if ((val = getParameter("POINT_NAME")) != null)
		{
			pName = val;
		}
		else
		{
			pName = "P";
		}

		scale = 1;

		if ((val = getParameter("SCALE")) != null)
		{
			try
			{
				scale = Double.parseDouble(val);
			}
			catch (NumberFormatException e)
			{
			}
		}

		
		// Only the exact strings SIMPLE and COMPLEX are recognised.
		if ((val = getParameter("LEVEL")) != null)
		{
			if (val.equals("SIMPLE"))
			{
				level = 0;
			}
			else if (val.equals("COMPLEX"))
			{
				level = 1;
			}
			else
			{
				level = 0;
			}
		}
		else
		{
			level = 0;
		}
		
		// Pixels per unit are chosen so the longer axis span fits 380 pixels. Spans 10 and 10 give
		// unit 38 and a 380 x 380 graph; span 12 gives 31 and 372 pixels, because of integer
		// division.
		int xr = xRange.getB2() - xRange.getB1();
		int yr = yRange.getB2() - yRange.getB1();
		
		int unit = 380 / ((yr < xr) ? xr : yr);

		// Min, max, preferred and current size all get the same value, so the layout keeps the
		// graph at this size.
		display.setMinimumSize(new Dimension(xr * unit, yr * unit));
		display.setMaximumSize(new Dimension(xr * unit, yr * unit));
		display.setPreferredSize(new Dimension(xr * unit, yr * unit));
		display.setSize(new Dimension(xr * unit, yr * unit));

		display.setXRange(xRange);
		display.setYRange(yRange);
		display.setXAxisName(xAxisName);
		display.setYAxisName(yAxisName);
		display.setScale(scale);
		
		edtExercise.setText(exercise);
		
		// Every restart ends with a freshly generated task.
		actionPerformedNew();
	}
	
	void genF1()
	{
		switch (level)
		{
		case 0:
			
			// At the simple level one integer v is drawn, from a window starting at the larger
			// lower bound. It fixes P1(0|−v), P2(v|0) and k = 1/v, so k·x1 = 0 and k·x2 = 1.
			// Example v = 2: a = 2/(e − 1) ≈ 1.164 and b = −2e/(e − 1) ≈ −3.164.
			int value = (int) (Math.random() * Math.min(xRange.getRange(),
					yRange.getRange()))
					+ Math.max(xRange.getB1(), yRange.getB1());

			// v = 0 would put both points at the origin and make k = 1/0, so it is replaced by 4.
			if (value == 0)
			{
				value = 4;
			}
			
			x1 = new TFraction(0);
			y1 = new TFraction(-1*value);
			x2 = new TFraction(value);
			y2 = new TFraction(0);
			k = new TFraction(1, value);
			
			break;


		default:
			
			// At the complex level the values are random fractions with denominators up to
			// maxDenominator, drawn below the range's upper bound.
			x1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2() - 1);
			x2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2() - 1);
			
			// Equal x values would make the denominator e^(k·x2) − e^(k·x1) zero, so x2 is shifted
			// by 1/2.
			if (x2.doubleValue() == x1.doubleValue())
			{
				x2 = x1.arithmetic('+', new TFraction(1, 2));
			}

			y1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2() - 1);
			y2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2() - 1);

			// Equal y values would make a zero, so y2 is shifted by 1/2.
			if (y2.doubleValue() == y1.doubleValue())
			{
				y2 = y1.arithmetic('+', new TFraction(1, 2));
			}

			// k = 0 makes both powers of e equal 1 and the denominator 0, so k becomes 1.
			k = TFraction.random(maxDenominator, kRange.getB1(), kRange.getB2());

			if (k.doubleValue() == 0)
			{
				k = new TFraction(1);
			}

			break;
		}
		
	    // This solves a·e^(k·x1) + b = y1 and a·e^(k·x2) + b = y2. Subtracting the two gives a =
	    // (y2 − y1)/(E2 − E1), with E = e^(k·x). Then b = y1 − a·E1, which simplifies to (E2·y1 −
	    // E1·y2)/(E2 − E1).
	    aExact = (y2.arithmetic('-', y1).doubleValue() 
	    		/ 
	    		(Math.pow(Math.E, k.arithmetic('*', x2).doubleValue()) 
	    				- Math.pow(Math.E, k.arithmetic('*', x1).doubleValue())));
	    bExact = ((Math.pow(Math.E, k.arithmetic('*', x2).doubleValue())  
	    		* y1.doubleValue()
	    		- Math.pow(Math.E, k.arithmetic('*', x1).doubleValue())
	    		* y2.doubleValue())
	    		/
	    		(Math.pow(Math.E, k.arithmetic('*', x2).doubleValue())  
	    				- Math.pow(Math.E, k.arithmetic('*', x1).doubleValue())));

	    a = MathUtil.round(aExact, p);
	    b = MathUtil.round(bExact, p);
		
	}
	
	/**
	 * Names of the three transferable items, looked up in the resource bundle; getTransferObject
	 * matches on the same strings.
	 */
	public String[] getTransferList()
	{
		return new String[] {
		rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.GRAPH"),
				rb.getString("TRANSFER.SOLUTION") };
	}

	/**
	 * Builds the item chosen by name in the requested format and returns null for an unknown name
	 * or format. Image output renders the OpenOffice Math text through mdSolution.
	 */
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
				obj = genExerciseOO();
				break;

			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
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
		else if (item.equals(rb.getString("TRANSFER.GRAPH")))
		{
			obj = display.getImage(s.getUnitResolution(), s.getThickness());
		}

		return obj;
	}
	
	/**
	 * OpenOffice Math markup of the task: the function form, then both points, each written as
	 * name_i(x | y).
	 */
	String genExerciseOO()
	{
		// A fractional x is taller than the bar, so the vertical line is closed after x with left
		// none … right lline. For a whole x it is opened before y with left lline … right none.
		boolean x1IsFraction = x1.getDenominator() != 1;
		boolean x2IsFraction = x2.getDenominator() != 1;

		String str = "alignl{ " + toOOStr(fName) +  "(x) ~=~ a func e^{ "
		+ formatCoefficient(k, " x ", false) + " } + b }"
		+ " newline "
		+ "alignl{ " + toOOStr(pName) + "_1 left( "
		+ (x1IsFraction ? " left none " : "") + x1.toOOMath() 
		+ (x1IsFraction ? " ~ right lline ~ " : " ~ left lline ~ ")
		+ y1.toOOMath() + (x1IsFraction ? "" : " right none ") +  " right)"
		+ "~,~~"
		+ toOOStr(pName) + "_2 left( " 
		+ (x2IsFraction ? " left none " : "") +  x2.toOOMath() 
		+ (x2IsFraction ? " ~ right lline ~ " : " ~ left lline ~ ")
		+ y2.toOOMath() + (x2IsFraction ? "" : " right none ") 
		+ " right) }" ;	
	
		return str;
	}
	
	String genSolutionPlain()
	{
		String str = "not implemented";
		
		return str;
	}

	String genSolutionHTML()
	{
		String str = "";
		str = "not implemented";

		return str;
	}

	/**
	 * Builds the worked solution as OpenOffice Math rows. It substitutes P1 and solves for b, puts
	 * that into the P2 equation, factors out a and divides, then inserts a back into b and gives
	 * decimal values and the finished function.
	 */
	String genSolutionOO()
	{
        // Exponents at the two points; their values decide how each power of e is written.
        TFraction k1 = k.arithmetic('*', x1); 
        TFraction k2 = k.arithmetic('*', x2);

        String eTerm1 = "";
        
        // Exponent 1 is written as plain e, and exponent 0 leaves the term empty since e^0 = 1.
        // Example: k = 1/2 and x2 = 2 give eTerm2 = func e, while x1 = 0 gives an empty eTerm1.
        if (k1.doubleValue() == 1)
        {
        	eTerm1 = "func e";
        }
        else if(k1.doubleValue() != 0)
        {
        	eTerm1 = "func e^{ " + k1.toOOMath() + " }";
        }
        
        String eTerm2 = "";
        
        if (k2.doubleValue() == 1)
        {
        	eTerm2 = "func e";
        }
        else if(k2.doubleValue() != 0)
        {
        	eTerm2 = "func e^{ " + k2.toOOMath() + " }";
        }
        
		// The first block is the instruction sentence, then a matrix. Its rows read left side # =
		// # right side # note and are separated by ##.
		String str = "alignl{ \"" + strTempl01 + "\" ~ " 
				+ toOOStr(pName) + "_1" 
				+ " ~ \"" + strTempl02 + "\" ~ " 
				+ toOOStr(pName) + "_2"
				+" ~ \"" + strTempl03 + "\" ~ " 
				+ toOOStr(fName)
				+ " ~ \"" + strTempl04 + "\" ~ b ~ \"" + strTempl05 + "\"" + " }"
				+ " newline alignl{ matrix{ "
				
				// Gl 1
				+ (k.doubleValue() != 1 
						? "alignr{ a func e^{ " + k.toOOMath() + " `cdot` "
						 + (x1.doubleValue() < 0 
								 ? " left ( " + x1.toOOMath() + " right ) "
								 : x1.toOOMath()) 
						+ " } + b }" 
						+ " # {}={} # " + "alignl{ " + y1.toOOMath() + " }" 
						+ " # alignl{} ## " 
				: "")
				
				+ "alignr{ a " + eTerm1 
				+ " + b } # {}={} # " + "alignl{ " + y1.toOOMath() + " }" 
				+ " # alignl{ left lline - a "+ eTerm1 + " right none } ## " 

				// Gl 2
				+ "alignr{ b } # {}={} # " + "alignl{ " 
				+ (y1.doubleValue() != 0 ? y1.toOOMath() : "")
				+ " - a "+ eTerm1 + " } # {} }}"

				// Gl 3
				+ " newline alignl{ \"" + strTempl06 + "\" ~ " 
				+ "a func e^{ " 
				+ (k.doubleValue() != 1 
						? (k.toOOMath() + " `cdot` ")  
						: "") 
				+ (k.doubleValue() != 1 && x2.doubleValue() < 0 
						? (" left ( " + x2.toOOMath() + " right ) ") 
						: x2.toOOMath()) 
				+ " } + b ~=~ " + y2.toOOMath() 
				+ " ~ \"" + strTempl07 + "\"} newline alignl{ matrix{ ";

				// Gl 4
				if (k.doubleValue() != 1)
				{
					// Only when k ≠ 1 is the unsimplified product k·x2 shown first; a negative x2
					// is parenthesised.
					str += "alignr{ a func e^{ "
					+ k.toOOMath() + " `cdot`"
					+ (x2.doubleValue() < 0 
							 ? " left ( " + x2.toOOMath() + " right ) "
							 : x2.toOOMath()) 
					+ " } + b } # {}={} # " 
					+ "alignl{ " + y2.toOOMath() + " } # {} ## ";
				}
				
				// This row substitutes b = y1 − a·E1 into the P2 equation. When y1 ≤ 0 the
				// substituted b is bracketed, and a zero y1 leaves just the opening bracket before
				// − a.
				str += "alignr{ a "+ eTerm2 
				+ " + b } # {}={} # " + "alignl{ " + y2.toOOMath() + " }" 
				+ " # {} ## "
				+ "alignr{ a "+ eTerm2 
				+ " + " 
				+ (y1.doubleValue() != 0 
						? ((y1.doubleValue() < 0 ? " left( " : "") + y1.toOOMath()) 
						: " left( ")
				+ " - a "+  eTerm1
				+ (y1.doubleValue() <= 0 ? " right) "  : "")
				+ " } # {}={} # "
				+ "alignl{ " + y2.toOOMath() + " } # ";
				
				// Gl 5
				if (y1.doubleValue() < 0)
				{
					// For negative y1 an extra row drops the brackets, since + (−y1 …) reads
					// directly as −y1.
					str += " {} ## "
					+ "alignr{ a "+ eTerm2 
					+ y1.toOOMath() + " - a "+ eTerm1 + " } # {}={} # "
					+ "alignl{ " + y2.toOOMath() + " } # ";
				}

				
				// Gl 6
				TFraction f1  = y2.arithmetic('-', y1);
				
				// f1 = y2 − y1 is the right side once y1 is moved over. The row appears only when
				// y1 ≠ 0, noting either + |y1| or − y1.
				if (y1.doubleValue() != 0 ) 
				{
					str += 
					" alignl{ left lline " + (y1.doubleValue() < 0 
							? (" + " + y1.arithmetic('*', -1).toOOMath()) 
							: (" - " + y1.toOOMath())) 
					+ " right none } ## alignr{ a "
					+ eTerm2 
					+ " - a "+ eTerm1 + " } # {}={} # "
					+ "alignl{ " + f1.toOOMath() + " } # ";
				}
				
				// E2 − E1 as markup, writing 1 for an empty term; at the simple level this is func
				// e - 1.
				String eTerms = (eTerm2.trim().length() > 0 ? eTerm2 : "1") 
				+ " - " +  (eTerm1.trim().length() > 0 ? eTerm1 : "1");

				// The fraction for a is built from |f1| with the sign placed in front, so the
				// minus sits outside the fraction bar.
				TFraction f2 = new TFraction(Math.abs(f1.getNumerator()), f1.getDenominator());
				
				String aTerm = (f1.doubleValue() < 0 ? "-" : "") + " {{alignc{ " 
				+ f2.toOOMath() + " }} over {alignc{ " + eTerms + " }}}";  
				
				// Form of − a·… once a is negative: the two minus signs become +, or nothing when
				// y1 is 0 and the term leads the line.
				String aTermNeg = ( (f1.doubleValue() < 0 ? (y1.doubleValue() == 0 ? "" : " + ") : " - ") 
						+ " {{alignc{ " 
				+ f2.toOOMath() + " }} over {alignc{ " + eTerms + " }}}");  
				
				// These rows factor out a, divide by the bracket to get a, then write b = y1 −
				// a·E1 with that a inserted.
				str += " alignl{ left lline a ~ \"" + strTempl08 + "\" right none } ## "
				+ "alignr{ a left( "+ eTerms + " right) } # {}={} # "
				+ "alignl{ " + f1.toOOMath() + " } # "
				+ " alignl{ left lline {} div left( "+ eTerms + " right) right none } ## "
				+ "alignr{ a } # {}={} # "
				+ "alignl{ " + aTerm+ " } # {} }} "
				+ "newline alignl{ \"" + strTempl06 + "\" ~ " 
				+ "b ~=~ " + (y1.doubleValue() != 0 ? y1.toOOMath() : "")+ " - a "+ eTerm1
				+ " ~ \"" + strTempl07 + "\"} newline alignl{ matrix{ "
				+ "alignr{ b } # {}={} # "
				+ "alignl{ " + (y1.doubleValue() != 0 ? y1.toOOMath() : "") + " - " 
				+ (f1.doubleValue() < 0 ? " left( " : "") + aTerm + " "+ eTerm1 
				+ (f1.doubleValue() < 0 ? " right) " : "") + " } # ";
				
				
				// bTerm holds the latest form of b for the final function line and is replaced as
				// later rows simplify it.
				String bTerm = (y1.doubleValue() != 0 ? y1.toOOMath() : "") + " - " 
				+ (f1.doubleValue() < 0 ? " left( " : "") + aTerm + " "+ eTerm1 
				+ (f1.doubleValue() < 0 ? " right) " : "");
				
				String currATerm = " - " +  aTerm;
				
				// With negative a the double minus is resolved in one more row, and later rows
				// reuse aTermNeg.
				if (f1.doubleValue() < 0)
				{
					str += " {} ## {} # {}={} # alignl{ " 
					+ (y1.doubleValue() != 0 ? y1.toOOMath() : "") + aTermNeg + " " + eTerm1 + "} # ";

					bTerm= (y1.doubleValue() != 0 ? y1.toOOMath() : "") + aTermNeg + " " + eTerm1;
					
					currATerm = aTermNeg; 
				}

				
				// For y1 ≠ 0, y1 is brought over the common denominator. First y1·(E2 − E1)/(E2 −
				// E1) − a·E1, then y1·E2 − y1·E1 over it, then the combined numerator y1·E2 −
				// y2·E1, matching bExact.
				if (y1.doubleValue() != 0)
				{
					TFraction f3 = y1.arithmetic('*', -1);
					
					// Expanded numerator y1·E2 − y1·E1 with f3 = −y1. Coefficients of ±1 are
					// written as a sign only, and an empty power of e becomes 1 beside such a
					// coefficient.
					String eTerms2 = (y1.doubleValue() == 1 ? "" : 
						(y1.doubleValue() == -1 ? " - " : y1.toOOMath()))
						+ (Math.abs(y1.doubleValue()) == 1 && eTerm2.length() <= 0 ? " 1 " : (" " + eTerm2)) 
						+ (y1.doubleValue() != 0 && 0 < f3.doubleValue() ? " + " : "")
						+ (f3.doubleValue() == 1 ? "" : 
							(f3.doubleValue() == -1 ? " - " : f3.toOOMath())) +  " "  
						+ (Math.abs(y1.doubleValue()) == 1 && eTerm1.length() <= 0 ? " 1 " : (" " + eTerm1)); 
					
					// Final numerator y1·E2 − y2·E1; a zero y1 or y2 drops its part, and
					// coefficients of ±1 are written without the 1.
					String term = 					
							(y1.doubleValue() != 0 ? (
									(y1.doubleValue() == 1 ? "" : 
										(y1.doubleValue() == -1 ? " - " : y1.toOOMath())) + " " +  eTerm2) : "")
						+ (y2.doubleValue() != 0 ? ((y2.doubleValue() < 0 ? (" + " + (y2.doubleValue() == -1 ? "" : y2.arithmetic('*', -1).toOOMath())) 
							: (" - " +  (y2.doubleValue() == 1 ? "" : y2.toOOMath()))) 
						+ " " +  eTerm1) : "");
					
					str +=  " {} ## {} # {}={} # alignl{ {{alignc{ " 
					+ (y1.doubleValue() == 1 ? "" : 
						((y1.doubleValue() == -1 ? " - " : y1.toOOMath()) 
								+ " left( ")) + eTerms + (y1.doubleValue() != 1 ? " right) " : "") + " }} over {"
					+ "alignc{ " + eTerms + " }}} " + currATerm + " " + eTerm1 + "} # ";


					// With y1 = 1 the previous row already shows E2 − E1 unbracketed, so the
					// expanded row would repeat it.
					if (y1.doubleValue() != 1)
					{
					str +=  " {} ## {} # {}={} # alignl{ {{alignc{ "+ eTerms2 
					+ " }} over {"
					+ "alignc{ " + eTerms + " }}} "
					+ currATerm + " " + eTerm1
					+ "} # ";
					}
					
					str +=  " {} ## {} # {}={} # alignl{ {{alignc{ "+ term + " }} over {"
					+ "alignc{ " + eTerms + " }}} "
					+ "} # ";
					
					bTerm =  "{{alignc{ "+ term + " }} over {"
					+ "alignc{ " + eTerms + " }}} ";
				}			
			
				// Decimals use a comma as separator. approx appears whenever a nonzero exponent
				// occurs, and = only when both exponents are 0. A leading minus in bTerm replaces
				// the + joining it to the a term.
				str +=  " {} }} newline "
				+ "alignl{ matrix{ alignr{ a } # {}" 
				+ (k.arithmetic('*', x1).doubleValue() != 0 || k.arithmetic('*', x2).doubleValue() != 0 ? "approx"  : "=") 
				+ "{} # alignl{ " + ((a+"").replace('.', ','))+ " } ## "
				+ "alignr{ b } # {}" 
				+ (k.arithmetic('*', x1).doubleValue() != 0 || k.arithmetic('*', x2).doubleValue() != 0 ? "approx"  : "=") 
				+ "{} # alignl{ " + ((b+"").replace('.', ',')) + " }}} "
				+" newline "
				+ "alignl{ " + toOOStr(fName) +  "(x) ~=~ "  
				+ aTerm
				+ " func e^{ " + (k.doubleValue() == 1 ? "" : (k.doubleValue() == -1 ? "-" : k.toOOMath())) + " x} " 
				+ ((bTerm.trim()).startsWith("-") ? bTerm : (" + " + bTerm)) 
				+ " }";
		
		
		return str;
	}


	/**
	 * Compares both inputs with the rounded a and b. rc collects 1 for a wrong or unparseable a
	 * and 2 for b, so 3 means both are wrong; returns true only when rc is 0.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		int rc = 0;	

		double ua;

			try
			{			
				 // Whitespace around the input is removed before parsing, and a parse error counts
				 // as a wrong value. A value exactly at a ± t still passes.
				 ua = ((Double) fp.parse(new ParserString(tfA.getText()
				 		.trim()))).doubleValue();
				
				// outside the tolerance t around a
				if (ua < a - t || a + t < ua)
				{
				 	rc++;				
				}
							
			} 
			catch (ParserException e)
			{
				rc++;
			}

			
			double ub;

			try
			{			
				 ub = ((Double) fp.parse(new ParserString(tfB.getText()
				 		.trim()))).doubleValue();
				
				// outside the tolerance t around b
				if (ub < b - t || b + t < ub)
				{
				 	rc += 2;				
				}
							
			} 
			catch (ParserException e)
			{
				rc += 2;
			}

		// On success the rounded values are plotted and written back, and both fields stay locked
		// until the next task.
		switch (rc)
		{
		case 0:
			msg.append(strMsg1);
			
		    try
			{
		    	// This local t is the parsed term and hides the tolerance field t. A failed parse
		    	// only leaves the graph without the curve.
		    	BasicTerm t = TermParser.parse(a + " * e^(" + k + " * x) + " + b);

				f = new FunctionTerm(t);
				
				display.add(f);
			}
			catch (com.evnovel.mex.term.parser.ParserException e)
			{
			}
			catch (WrongNumberOfArgumentException e)
			{
			}

		    mdSolution.setFormula(genSolutionOO());
			mdSolution.setBackground(Color.WHITE);
			
			tfA.setText(a+"");
			tfB.setText(b+"");
			
			tfA.setEnabled(false);
			tfB.setEnabled(false);
			
			break;
			
		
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

		if (rc == 0)
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Draws a new task, removes the previous curve and clears the solution panel and the inputs.
	 */
	protected void actionPerformedNew()
	{
		genF1();		
		
		if (f != null)
		{
			display.remove(f);
		}

		mdTerm.setFormula(genExerciseOO());
		
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
			
		tfA.setText("");
		tfB.setText("");
		
		tfA.setEnabled(true);
		tfB.setEnabled(true);
	}


	/**
	 * Reveals the answer like a correct check, but plots aExact and bExact printed with 20 decimal
	 * places instead of the rounded values.
	 */
	protected String actionPerformedSolve()
	{
		try
		{
			BasicTerm t = TermParser.parse(
					(String.format("%1$20.20f", new Double(aExact))) + " * e^(" + k + " * x) + "
					+ (String.format("%1$20.20f", new Double(bExact))));
	
			f = new FunctionTerm(t);
			
			display.add(f);
		}
		catch (com.evnovel.mex.term.parser.ParserException e)
		{
		}
		catch (WrongNumberOfArgumentException e)
		{
		}
	
	    mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		
		tfA.setText(a+"");
		tfB.setText(b+"");
		
		tfA.setEnabled(false);
		tfB.setEnabled(false);		

		return strMsg5;
	}

	/**
	 * Creates display and mdSolution, which restart and the check, solve and new actions later
	 * use.
	 */
	protected JComponent[] getDisplayComponents()
	{
		setLayoutSettigngs(1, 1, 10);

		GridBagLayout layout = new GridBagLayout();

		JPanel p = new JPanel(layout);

		GridBagConstraints c = new GridBagConstraints();

		display = new DisplayF();
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		
		int ind = 5;

		c.gridx = 0;
		c.gridy = 0;
		// Row 0 holds the graph with no fill and weighty 0, so it keeps the size set in restart.
		// Row 1 fills both ways with weighty 1 and takes all spare height.
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		c.gridheight = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		c.weighty = 0;
		c.insets = new Insets(ind, ind, 0, ind);
		layout.addLayoutComponent(display, c);
		p.add(display);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(ind, ind, ind, ind);

		JPanel ps = new JPanel(new BorderLayout());

		ps.add(mdSolution, BorderLayout.CENTER);
		
		ps.setBorder(BorderFactory.createEtchedBorder());
		
		layout.addLayoutComponent(ps, c);
		p.add(ps);

		return new JComponent[] { new JScrollPane(p) };
	}

	protected JComponent[] getExerciseComponents()
	{
		// Read-only HTML pane for the task text. mdTerm below copies its background so both look
		// like one area.
		edtExercise = new JEditorPane("text/html", "");

		edtExercise.setEditable(false);

		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		
		JScrollPane sp = new JScrollPane(mdTerm);
		sp.setBorder(BorderFactory.createEmptyBorder());
		return new JComponent[] { edtExercise, sp };
	}

	/**
	 * Builds two rows of label and text field, with labels anchored right and fields anchored left
	 * toward each other. Row 0 anchors south and row 1 north, so the pair stays together in the
	 * middle of any spare space.
	 */
	protected JComponent[] getInputComponents()
	{
		setLayoutSettigngs(2, 0, 10);

		GridBagLayout layout = new GridBagLayout();

		GridBagConstraints c = new GridBagConstraints();

		JPanel p = new JPanel(layout);

		int ins = 5;

		JLabel label;

		/*** a ***/
		label = new JLabel("a =");
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.insets = new Insets(ins, ins, ins, ins);
		layout.addLayoutComponent(label, c);
		p.add(label);

		// Eight columns wide; actionPerformedCheck parses its text.
		tfA = new JTextField(8);

		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.insets = new Insets(ins, ins, ins, ins);
		layout.addLayoutComponent(tfA, c);
		p.add(tfA);

		/*** b ***/
		label = new JLabel("b =");

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.insets = new Insets(ins, ins, ins, ins);
		layout.addLayoutComponent(label, c);
		p.add(label);

		tfB = new JTextField(8);

		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.insets = new Insets(ins, ins, ins, ins);
		layout.addLayoutComponent(tfB, c);
		p.add(tfB);

		return new JComponent[] { p };
	}
	
}
