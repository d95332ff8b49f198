/*
 * Generates random quadratic equations in one unknown, shows them, checks the learner's two
 * x-values and renders a step-by-step solution as formula markup for MDisplay. init reads the text
 * parameters, builds the GUI and calls restart, which reads ranges and options and then calls
 * actionPerformedNew. genF1 picks a solution method and the roots tfn1/tfn2, derives the reduced
 * coefficients al, bl, cl from them, and adds a random polynomial ar, br, cr to both sides.
 * genExcerciseOO, genSolutionOO and genResultOO only read these shared fields, so they must run
 * after genF1. checkValue compares the inputs against tfn1/tfn2 in either order.
 */
package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.ParameterPool;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/*
Aufgabe: Gleichungen mit einer Unbekannten, quadratisch (z.B. x^2=2; 3*x^2=15; ~~~(x+1)*(x-1)=0)
*/
public class MEEQA002rnd extends BaseModule implements ActionListener {
	/**
	 * Solution methods; with METHOD_MIXED, genF1 draws one of the other three for each new
	 * exercise.
	 */
	final static int METHOD_MIXED = 0;
	final static int METHOD_EXTRACT_ROOT = 1;
	final static int METHOD_TO_FACTOR_OUT = 2;
	final static int METHOD_FORMULA = 3;
	/**
	 * Turns the learner's input into a Double in checkValue.
	 */
	FractionParser fp = new FractionParser();
	/**
	 * method is the configured choice; currMethod is the one used for the current exercise, and
	 * genF1 may override it when bl or cl turns out to be zero.
	 */
	int method;
	int currMethod;
	/**
	 * -2 means random per exercise, -1 a zero right side, 0 a constant, 1 a linear and 2 a
	 * quadratic polynomial on the right.
	 */
	int equationRightSideType;
	int currEquationRightSideType;
	/**
	 * The two solutions; both null means there is no real solution, and equal values mark a double
	 * root.
	 */
	TFraction tfn1, tfn2;
	/**
	 * Marks which root an input has already matched during one check, so two inputs cannot both
	 * match the same root.
	 */
	boolean[] checked = new boolean[2];
	/**
	 * al x^2 + bl x + cl = 0 is the reduced equation; the displayed equation adds ar x^2 + br x +
	 * cr to both sides.
	 */
	TFraction al, bl, cl, ar, br, cr;
	/**
	 * True shows expanded polynomials; false shows the form a(x + d)^2 + e where possible.
	 */
	boolean general;
	boolean stretchable;
	/**
	 * When set, the solution multiplies the equation by the lcm of all denominators before
	 * solving.
	 */
	boolean elimFraq;
	int minC, rangeC;
	/**
	 * Absolute tolerance for accepting an input; 0 requires exact equality of the double values.
	 */
	double t;
	String exercise;
	/**
	 * Largest denominator passed to TFraction.random for roots and coefficients.
	 */
	int maxDenominator;
	
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	JTextField tfx1;
	JTextField tfx2;
	boolean isSymmetric;
	
	/**
	 * Default button and message texts; each one can be replaced by a parameter in init.
	 */
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "1. x-Wert ist falsch!";
	String strMsg3 = "2. x-Wert ist falsch!";
	String strMsg4 = "Beide x-Werte sind falsch!";
	String strMsg5 = "Das sind die x-Werte!";
	
	/**
	 * Text pieces placed inside the solution markup as quoted strings.
	 */
	String strTempl01 = "Setze";
	String strTempl02 = "oder";
	String strTempl03 = "in die Lösungsformel ein";
	String strTempl04 = "hat keine Lösung";
	String strTempl05 = "Es gibt keine Nullstellen";
	
	/**
	 * Bounds for the roots and right-side coefficients (xRange), for the constant when there is no
	 * real root (yRange), and for al (aRange).
	 */
	Range xRange;
	Range yRange;
	Range aRange;

	private static final long serialVersionUID = 1L;

	public MEEQA002rnd(ParameterPool pp) {
		super(pp);
		init();
	}

	/**
	 * Every text parameter is optional and keeps its default when absent; EXERCISE falls back to
	 * an empty text.
	 */
	public void init() {
		String val = null;
		val = this.getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}
		val = this.getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck = val;
		}
		val = this.getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}
		val = this.getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}
		val = this.getParameter("COUNTER");
		if (val != null) {
			strCnt = val;
		}
		val = this.getParameter("MESSAGE01");
		if (val != null) {
			strMsg1 = val;
		}
		val = this.getParameter("MESSAGE02");
		if (val != null) {
			strMsg2 = val;
		}
		val = this.getParameter("MESSAGE03");
		if (val != null) {
			strMsg3 = val;
		}
		val = this.getParameter("MESSAGE04");
		if (val != null) {
			strMsg4 = val;
		}
		val = this.getParameter("TEMPLATE01");
		if (val != null) {
			strTempl01 = val;
		}
		val = this.getParameter("TEMPLATE02");
		if (val != null) {
			strTempl02 = val;
		}
		val = this.getParameter("TEMPLATE03");
		if (val != null) {
			strTempl03 = val;
		}
		val = this.getParameter("TEMPLATE04");
		if (val != null) {
			strTempl04 = val;
		}
		val = this.getParameter("TEMPLATE05");
		if (val != null) {
			strTempl05 = val;
		}
		// restart uses edtExercise, mdTerm, mdSolution and the text fields, which are only
		// assigned in the get...Components methods, so the GUI has to exist before restart runs.
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	public void restart() {
		super.restart();
		xRange = new Range(-5, 5);
		// Expects "b1;b2", for example "-10;10"; a malformed value keeps the default -5..5.
		String val = this.getParameter("X_RANGE");
		if (val != null) {
			String str = val;
			// A value starting with ";" has an empty lower bound and is ignored, like one without
			// a separator.
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		yRange = new Range(-5, 5);
		val = this.getParameter("Y_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				} catch (NullPointerException e) {
				} catch (NumberFormatException e) {
				}
			}
		}
		// Unknown or missing names fall back to METHOD_MIXED.
		String methodStr = this.getParameter("METHOD");
		if (methodStr != null) {
			if (methodStr.equals("EXTRACT_ROOT")) {
				method = METHOD_EXTRACT_ROOT;
			} else if (methodStr.equals("TO_FACTOR_OUT")) {
				method = METHOD_TO_FACTOR_OUT;
			} else if (methodStr.equals("FORMULA")) {
				method = METHOD_FORMULA;
			} else {
				method = METHOD_MIXED;
			}
		} else {
			method = METHOD_MIXED;
		}
		// Maps ZERO, CONST, LIN and QUAD to -1..2; anything else, or no value, gives -2, so the
		// right side is chosen at random.
		String rightSideStr = this.getParameter("EQUATION_RIGHT_SIDE");
		if (rightSideStr != null) {
			if (rightSideStr.equals("ZERO")) {
				equationRightSideType = -1;
			} else if (rightSideStr.equals("CONST")) {
				equationRightSideType = 0;
			} else if (rightSideStr.equals("LIN")) {
				equationRightSideType = 1;
			} else if (rightSideStr.equals("QUAD")) {
				equationRightSideType = 2;
			} else {
				equationRightSideType = -2;
			}
		} else {
			equationRightSideType = -2;
		}
		aRange = new Range(-2, 2);
		val = this.getParameter("A_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					aRange = new Range(b1, b2);
				} catch (NullPointerException e) {
				} catch (NumberFormatException e) {
				}
			}
		}
		// Only "YES" lets al be drawn from aRange; otherwise the squared term of the reduced
		// equation keeps coefficient 1.
		val = this.getParameter("STRETCHABLE");
		if (val != null) {
			{
				stretchable = val.equals("YES");
			}
			;
		} else {
			stretchable = false;
		}
		// An unparsable TOLERANCE leaves t at 0.
		t = 0;
		val = this.getParameter("TOLERANCE");
		if (val != null) {
			try {
				t = Double.parseDouble(val);
			} catch (NumberFormatException e) {
			}
		}
		elimFraq = false;
		val = this.getParameter("ELIMINATE_FRACTIONS");
		if (val != null) {
			elimFraq = val.equals("YES");
		}
		// Unlike the other switches, GENERAL defaults to true when absent; any value other than
		// "YES" turns it off.
		val = this.getParameter("GENERAL");
		if (val != null) {
			general = val.equals("YES");
		} else {
			general = true;
		}
		// Falls back to 2 both when the parameter is missing and when it is not an integer.
		val = this.getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxDenominator = 2;
			}
		} else {
			maxDenominator = 2;
		}
		edtExercise.setText(exercise);
		// Generates the first exercise once all options are read.
		actionPerformedNew();
	}

	/**
	 * bl^2 = 4*al*cl at the bound gives the double root -bl/(2*al), stored in tfn1 and tfn2.
	 */
	void storeDoubleRootAtBound() {
		// Called after bl is drawn in the no-root branch of genF1; bl lies within the bound there,
		// so the discriminant is at most zero. When it hits zero, for example al = 1, cl = 4, bl =
		// 4, the double root -2 is stored; without it tfn1 would stay null although the formula
		// branch of genSolutionOO prints it and checkValue would expect "-".
		if (bl.pow(2).arithmetic('-', cl.arithmetic('*', al).arithmetic('*', 4L)).doubleValue() == 0.0) {
			tfn1 = bl.arithmetic('*', -1L).arithmetic('/', al.arithmetic('*', 2L)).cancelDown();
			tfn2 = (TFraction) tfn1.clone();
		}
	}

	/**
	 * Fills tfn1, tfn2, al, bl, cl, ar, br, cr and currMethod for a new exercise and shows it in
	 * mdTerm.
	 */
	void genF1() {
		// Lösungsweg, Lösungen und Koeffizienten zufällig bestimmen
		if (this.method == METHOD_MIXED) {
			// round(2 * random) yields 0, 1 or 2 with probability 1/4, 1/2, 1/4, so factoring out
			// comes up twice as often as each of the other methods.
			this.currMethod = METHOD_EXTRACT_ROOT + (int)Math.round((METHOD_FORMULA - METHOD_EXTRACT_ROOT) * Math.random());
		} else {
			this.currMethod = this.method;
		}
		switch (this.currMethod) {
		case METHOD_EXTRACT_ROOT:
			// With probability 0.85 the roots are opposite numbers, which makes bl zero; otherwise
			// there is no real solution.
			if (0.15 < Math.random()) {
				this.tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				tfn2 = ((TFraction) tfn1.clone()).arithmetic('*', -1L);
			} else {
				this.tfn1 = null;
				this.tfn2 = null;
			}
			break;
		case METHOD_TO_FACTOR_OUT:
			this.tfn1 = new TFraction(0L);
			this.tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
			// A zero tfn2 would make both roots 0 and bl zero, which moves the exercise to
			// METHOD_EXTRACT_ROOT; this is only tolerated in mixed mode.
			if (this.method != METHOD_MIXED && this.tfn2.doubleValue() == 0.0) {
				this.tfn2 = new TFraction(1L);
			}
			break;
		case METHOD_FORMULA:
			if (0.15 < Math.random()) {
				tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				// For a fixed formula method, zero roots (cl = 0) and opposite roots (bl = 0) are
				// replaced, because either would reroute the exercise to another method below.
				if (this.method != METHOD_MIXED) {
					if (tfn1.doubleValue() == 0.0) {
						tfn1 = new TFraction(-1L);
					}
					if (tfn2.doubleValue() == 0.0) {
						tfn2 = new TFraction(1L, 2L);
					}
					if (tfn1.doubleValue() == tfn2.doubleValue() * -1.0) {
						tfn2 = new TFraction(1L, 2L);
					}
				}
			} else if (0.15 < Math.random()) {
				// Double root, reached with probability 0.85 * 0.15.
				this.tfn1 = TFraction.random(maxDenominator, this.xRange.getB1(), this.xRange.getB2()).cancelDown();
				this.tfn2 = (TFraction)this.tfn1.clone();
			} else {
				// No real solution; the coefficients are then chosen so that the discriminant is
				// not positive.
				this.tfn1 = null;
				this.tfn2 = null;
			}
			break;
		}
		if (stretchable) {
			this.al = TFraction.random(maxDenominator, this.aRange.getB1(), this.aRange.getB2()).cancelDown();
		} else {
			this.al = new TFraction(1L);
		}
		// A zero leading coefficient would make the equation linear, so it is replaced by 1.
		if (this.al.doubleValue() == 0.0) {
			this.al = new TFraction(1L);
		}
		// Vieta with the factor al: al(x - tfn1)(x - tfn2). Example: tfn1 = 2, tfn2 = -3, al = 1
		// gives bl = 1, cl = -6, that is x^2 + x - 6.
		if (tfn1 != null && tfn2 != null) {
			bl = tfn1.arithmetic('+', tfn2).arithmetic('*', new TFraction(-1L, 1L)).arithmetic('*', al);
			cl = tfn1.arithmetic('*', tfn2).arithmetic('*', al);
		} else {
			// cl gets the same sign as al, so al*cl > 0; with bl = 0, al x^2 = -cl has no real
			// solution.
			if (al.doubleValue() < 0) {
				this.cl = TFraction.random(maxDenominator, yRange.getB1(), -1.0);
			} else {
				this.cl = TFraction.random(maxDenominator, 1.0, yRange.getB2()-1);
			}
			if (this.currMethod == METHOD_EXTRACT_ROOT) {
				this.bl = new TFraction(0L);
			} else {
				// With max = |(int)(2*sqrt(al*cl))|, bl^2 <= 4*al*cl. Example: al = 1, cl = 3
				// gives max = 3 and bl in -3..3, so bl^2 <= 9 < 12 and the discriminant is
				// negative.
				int max = Math.abs((int)(2.0 * Math.sqrt(cl.arithmetic('*', al).doubleValue())));
				bl = TFraction.random(maxDenominator, -1 * max, max);
				storeDoubleRootAtBound();
			}
		}
		// A zero constant means x can be factored out; the later bl check runs afterwards and wins
		// when both are zero.
		if (this.cl.doubleValue() == 0.0) {
			this.currMethod = METHOD_TO_FACTOR_OUT;
		}
		if (this.bl.doubleValue() == 0.0) {
			this.currMethod = METHOD_EXTRACT_ROOT;
		}

		if (this.equationRightSideType == -2) {
			// round(3 * random - 1) yields -1, 0, 1, 2 with probability 1/6, 1/3, 1/3, 1/6.
			this.currEquationRightSideType = (int)Math.round(3.0 * Math.random() - 1.0);
		} else {
			this.currEquationRightSideType = this.equationRightSideType; 
		}
		// All right-side coefficients start at zero, so type -1 leaves a zero right side and lower
		// types leave the higher coefficients at zero.
		this.ar = new TFraction(0L);
		this.br = new TFraction(0L);
		this.cr = new TFraction(0L);
		switch (this.currEquationRightSideType) {
		case 0:
			this.cr = TFraction.random(maxDenominator, this.xRange.getB1(), this.xRange.getB2());
			if (this.cr.doubleValue() == 0.0) {
				this.cr = new TFraction(1L);
			}
			break;
		case 1:
			this.br = TFraction.random(maxDenominator, this.xRange.getB1(), this.xRange.getB2());
			if (this.br.doubleValue() == 0.0) {
				this.br = new TFraction(1L);
			}
			this.cr = TFraction.random(maxDenominator, this.xRange.getB1(), this.xRange.getB2());
			break;
		case 2:
			this.ar = TFraction.random(maxDenominator, this.xRange.getB1(), this.xRange.getB2());
			if (this.ar.doubleValue() == 0.0) {
				this.ar = new TFraction(1L);
			}
			this.br = TFraction.random(maxDenominator, this.xRange.getB1(), this.xRange.getB2());
			this.cr = TFraction.random(maxDenominator, this.xRange.getB1(), this.xRange.getB2());
			break;
		}
		// Replaces ar when al + ar would cancel the squared term of the displayed left side.
		if (al.arithmetic('+', ar).doubleValue() == 0.0) {
			this.ar = al.arithmetic('+', 1L);
		}
		mdTerm.setFormula(genExcerciseOO());
	}

	public String[] getTransferList() {
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION"),
				rb.getString("TRANSFER.RESULT") };
	}

	/**
	 * Each item is available as markup or as an image rendered from the same markup; plain text
	 * and HTML only give a placeholder, other formats null.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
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
				obj = genExcerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genExcerciseOO(), s);
				break;
			default:
				obj = null;
			}
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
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
		} else if (item.equals(rb.getString("TRANSFER.RESULT"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genResultOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdSolution.getRenderedFormula(genResultOO(), s);
				break;
			default:
				obj = null;
			}
		}
		return obj;
	}

	/**
	 * Builds the displayed equation; subtracting the right side from the left always gives back al
	 * x^2 + bl x + cl.
	 */
	String genExcerciseOO() {
		String term;
		if (this.general) {
			// Left coefficients are the reduced ones plus the right side's, so both sides differ
			// by the reduced polynomial.
			term = polynomToOO(new TFraction[] {al.arithmetic('+',ar),bl.arithmetic('+',br),cl.arithmetic('+',cr)}) + " ~=~ " + polynomToOO(new TFraction[] {ar,br,cr});
		} else {
			TFraction art;
			TFraction brt;
			TFraction crt;
			TFraction al1 = al.arithmetic('+',ar);
			TFraction bl1 = bl.arithmetic('+',br);
			TFraction cl1 = cl.arithmetic('+',cr);
			TFraction alt = al1;
			// Completes the square: a(x + b/(2a))^2 + c - b^2/(4a). Example: a = 2, b = 4, c = 1
			// gives blt = 1, clt = -1, shown as 2(x + 1)^2 - 1.
			TFraction blt = bl1.arithmetic('/', al1.arithmetic('*', 2L));
			TFraction clt = cl1.arithmetic('+', (bl1.pow(2)).arithmetic('*', -1L).arithmetic('/', al1.arithmetic('*', 4L)));
			art = ar;
			brt = br;
			crt = cr;
			// A factor of 1 is omitted and -1 is shown as a bare minus sign.
			term = (alt.doubleValue() == 1.0 ? "" : (alt.doubleValue() == -1.0 ? "-" : alt.toOOMath()));
			term += ((blt.doubleValue()==0) ? " x^2 " : " left( x "+((blt.doubleValue()<0) ? " - " + blt.arithmetic('*', -1L).toOOMath() : " + " + blt.toOOMath())+" right)^2 ");
			term += ((clt.doubleValue()==0) ? "" : ((clt.doubleValue()<0) ? " - " + clt.arithmetic('*', -1L).toOOMath() : " + " + clt.toOOMath()));
			term += " ~=~ ";
			// The right side uses the same squared form only when it has an x^2 term; otherwise it
			// stays a plain polynomial.
			if (ar.doubleValue() != 0.0) {
				art = ar;
				brt = br.arithmetic('/', ar.arithmetic('*', 2L));
				crt = cr.arithmetic('+', (br.pow(2)).arithmetic('*', -1L).arithmetic('/', ar.arithmetic('*', 4L)));
				term += (art.doubleValue() == 1.0 ? "" : (art.doubleValue() == -1.0 ? "-" : art.toOOMath()));
				term += ((brt.doubleValue()==0) ? " x^2 " : " left( x "+((brt.doubleValue()<0) ? " - " + brt.arithmetic('*', -1L).toOOMath() : " + " + brt.toOOMath())+" right)^2 ");
				term += ((crt.doubleValue()==0) ? "" : ((crt.doubleValue()<0) ? " - " + crt.arithmetic('*', -1L).toOOMath() : " + " + crt.toOOMath()));
			} else {
				term += polynomToOO(new TFraction[] {art,brt,crt});
			}
		}
		return term;
	}

	/**
	 * Builds the worked solution as rows of a matrix markup; each method branch below appends its
	 * own steps and closes the matrix opened here.
	 */
	String genSolutionOO() {
		String str = "";

		TFraction par;
		TFraction pbr;
		TFraction pcr;
		TFraction pal = al;
		TFraction pbl = bl;
		TFraction pcl = cl;

		pal = al;
		pbl = bl;
		pcl = cl;
		TFraction pal1 = al.arithmetic('+',ar);
		TFraction pbl1 = bl.arithmetic('+',br);
		TFraction pcl1 = cl.arithmetic('+',cr);
		par = ar;
		pbr = br;
		pcr = cr;
		// In this markup, # separates columns (left side, equals sign, right side, note) and ##
		// separates rows.
		str += "alignl{ matrix{ ";
		if (!general) {
			TFraction alt = pal1;
			TFraction blt = pbl1.arithmetic('/', pal1.arithmetic('*', 2L));
			TFraction clt = pcl1.arithmetic('+', (pbl1.pow(2)).arithmetic('*', -1L).arithmetic('/', pal1.arithmetic('*', 4L)));
			// The squared form is shown as the first row only when it differs from a plain a x^2 +
			// c, that is when the shift blt is nonzero.
			if (blt.doubleValue() != 0.0) {
				str += " alignr{ ";
				str += (alt.doubleValue() == 1.0 ? "" : (alt.doubleValue() == -1.0 ? "-" : alt.toOOMath()));
				str += ((blt.doubleValue()==0) ? " x^2 " : " left( x "+((blt.doubleValue()<0) ? " - " + blt.arithmetic('*', -1L).toOOMath() : " + " + blt.toOOMath())+" right)^2 ");
				str += ((clt.doubleValue()==0) ? "" : ((clt.doubleValue()<0) ? " - " + clt.arithmetic('*', -1L).toOOMath() : " + " + clt.toOOMath()));
				str += " } # {}={} # alignl{ ";

				if (ar.doubleValue() == 0.0) {
					str += polynomToOO(new TFraction[] {ar,br,cr});
				} else {
					TFraction art = ar;
					TFraction brt = br.arithmetic('/', ar.arithmetic('*', 2L));
					TFraction crt = cr.arithmetic('+', (br.pow(2)).arithmetic('*', -1L).arithmetic('/', ar.arithmetic('*', 4L)));
					str += (art.doubleValue() == 1.0 ? "" : (art.doubleValue() == -1.0 ? "-" : art.toOOMath()));
					str += ((brt.doubleValue()==0) ? " x^2 " : " left( x "+((brt.doubleValue()<0) ? " - " + brt.arithmetic('*', -1L).toOOMath() : " + " + brt.toOOMath())+" right)^2 ");
					str += ((crt.doubleValue()==0) ? "" : ((crt.doubleValue()<0) ? " - " + crt.arithmetic('*', -1L).toOOMath() : " + " + crt.toOOMath()));
				}
				str += " } # {} ## ";
			}
		}
		// The expanded equation is always shown before any transformation.
		str += " alignr{ " + polynomToOO(new TFraction[] {pal1,pbl1,pcl1}) + " } # {}={} # alignl { "+polynomToOO(new TFraction[] {par,pbr,pcr})+" } # ";
		if (elimFraq) {
			// lcm of all six denominators; example: denominators 1, 2, 1, 1, 3, 1 give hn = 6, and
			// every coefficient becomes an integer.
			long hn = MathUtil.lcm(new long[] {pal1.getDenominator(), pbl1.getDenominator(), pcl1.getDenominator(), par.getDenominator(), pbr.getDenominator(), pcr.getDenominator()});
			pal1 = pal1.arithmetic('*', hn);
			pbl1 = pbl1.arithmetic('*', hn);
			pcl1 = pcl1.arithmetic('*', hn);
			par = par.arithmetic('*', hn);
			pbr = pbr.arithmetic('*', hn);
			pcr = pcr.arithmetic('*', hn);
			// The multiplying step is only shown when it changes something.
			if (1 < hn) {
				str += "alignl{left lline ~ cdot` "+hn+" right none } ## "+" alignr{ " + polynomToOO(new TFraction[] {pal1,pbl1,pcl1}) + " } # {}={} # alignl { "+polynomToOO(new TFraction[] {par,pbr,pcr})+" } # ";
			}
			// The reduced coefficients are scaled too, because every later step works on pal, pbl,
			// pcl.
			pal = pal.arithmetic('*', hn);
			pbl = pbl.arithmetic('*', hn);
			pcl = pcl.arithmetic('*', hn);
		}
		// Subtracting the right side is shown when it has an x or x^2 term, or a constant outside
		// the root-extraction path, which moves the constant itself in its own branch.
		if ((par.doubleValue() != 0.0)||(pbr.doubleValue() != 0.0)||((pcr.doubleValue() != 0.0)&&(this.currMethod != METHOD_EXTRACT_ROOT))) {
			// The note shows the terms being added, so a leading "+" is inserted unless the term
			// already begins with a minus sign.
			String term = polynomToOO(new TFraction[] {par.arithmetic('*', -1L),pbr.arithmetic('*', -1L),pcr.arithmetic('*', -1L)}).trim();
			str += " alignl{ left lline `"+(term.startsWith("-")?"":"+`")+term+" right none } ## "+" alignr{ " + polynomToOO(new TFraction[] {pal,pbl,pcl}) + " } # {}={} # alignl{ 0 } # ";
		}

		switch (this.currMethod) {
		case METHOD_TO_FACTOR_OUT: {
			TFraction t1 = this.tfn1;
			TFraction t2 = this.tfn2;
			// In this branch one root is zero; the swap puts it in t1 and the other root in t2.
			if (this.tfn2.doubleValue() == 0.0) {
				t1 = this.tfn2;
				t2 = this.tfn1;
			}
			// Factors x out of pal x^2 + pbl x.
			str += " alignl{} ## alignr{ x left ("+polynomToOO(new TFraction[] {pal,pbl})+" right )"
				+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline ";

			// A product is zero when one factor is zero: x_1 = 0, then the linear factor is solved
			// by subtracting pbl (skipped when zero) and dividing by pal (skipped when it is 1).
			str += "alignl{ {} drarrow ~ x_1 = 0 ~ \""+strTempl02+"\" ~ "+polynomToOO(new TFraction[] {pal,pbl})+" = 0"
			+" } newline alignl{ matrix { "
			+ (pbl.doubleValue() == 0.0 ? "" : (
				"alignr{ " + polynomToOO(new TFraction[] {pal,pbl})
				+ " } # alignc{{}={}} # alignl{ "
				+ "0"
				+ " } # alignl{ " + " left lline "+(pbl.doubleValue()<0?"+"+pbl.arithmetic('*', -1L).toOOMath():"-"+pbl.toOOMath())+" right none "
				+ " } ## "
				))
			+(pal.doubleValue() != 1.0 ? "alignr{ " + polynomToOO(new TFraction[] {pal,new TFraction(0L)})
				+ " } # alignc{{}={}} # alignl{ "
				+ (pbl.doubleValue() == 0.0 ? "0" : (pbl.doubleValue() < 0.0 ? pbl.arithmetic('*', -1L).toOOMath() : "-"+pbl.toOOMath()))
				+ " } # alignl{ "
				+ " left lline {} div "
				+ (pal.doubleValue()<0?" left( "+pal.toOOMath()+" right) ":pal.toOOMath())
				+ " right none "
				+ " } ## " : "")
				+ "alignr{ x_2"
				+ " } # alignc{{}={}} # alignl{ " + t2.toOOMath() + " } # alignl{} } } newline ";
			// Lists the solution set, writing a double root only once.
			str += "alignl{ {} drarrow ~ L `=` left lbrace "+t1.toOOMath()+((t1.doubleValue() != t2.doubleValue())?" \";\"` "+t2.toOOMath():"")+" right rbrace }";
			break;
		}
		case METHOD_EXTRACT_ROOT: {
			// If the right side was already subtracted, the left constant is pcl; otherwise it is
			// still pcl1 and cr remains on the right.
			TFraction pc = ((par.doubleValue() != 0.0) || (pbr.doubleValue() != 0.0)) ? pcl : pcl1;
			if (pc.doubleValue() != 0.0) {
				// Moves the constant pc that is on the left side to the right side. The result
				// equals -pcl, the value left after dividing by pal in the next step.
				str += " alignl{ left lline " +(pc.doubleValue()<0?("+"+pc.arithmetic('*', -1L).toOOMath()):("-"+pc.toOOMath())) + " right none " + " } ## " + "alignr{ " + polynomToOO(new TFraction[] {pal,new TFraction(0L),new TFraction(0L)}) + " } # alignc{{}={}} # alignl{ " + pcr.arithmetic('-', pcl1).toOOMath() + " } # ";
			}
			// Divides by pal when it is not 1, then takes the square root. Example: pal = 2, pcl =
			// -8 gives x^2 = 4 and x = ±2.
			str += "alignl{ " +
					(
						(pal.doubleValue()!=1.0)
						?
						("left lline {} div "
						+ (pal.doubleValue()<0?" left( "+pal.toOOMath()+" right) ":pal.toOOMath())
						+" right none "
						+" } ## "
						+ "alignr{ " + "x^2" + " } # alignc{{}={}} # alignl{ "
						+ pcl.arithmetic('*', -1L).arithmetic('/', pal).toOOMath()
						+ " } # alignl{ "
						+ "left lline {} sqrt{~} right none ")
						: " left lline {} sqrt{~} right none  "
					) 
				+ "} ## "
				+ "alignr{ x_{1,`2} } # alignc{{}={}} # alignl{ "
				+ "+- sqrt{ " + pcl.arithmetic('*', -1L).arithmetic('/', pal).toOOMath()
				+ " }" + " } # alignl{} ";
			// r is the value of x^2; a negative r means there is no real solution.
			TFraction r = pcl.arithmetic('*', -1L).arithmetic('/', pal); 
			if (0.0 <= r.doubleValue()) {
				TFraction t1 = this.tfn1;
				TFraction t2 = this.tfn2;
				// Puts the non-negative root first, so x_1 is the positive square root.
				if (this.tfn1.doubleValue() < 0.0) {
					t1 = this.tfn2;
					t2 = this.tfn1;
				}
				str += "## {} # {} # {} # {} ## alignr{ x_1 } # alignc{{}={}} # alignl{ " + t1.toOOMath() + " } # alignl{} ## "
					+ "alignr{ " + "x_2" + " } # alignc{{}={}} # alignl{ " + t2.toOOMath() + " } # alignl{} } } newline "
					+ "alignl{ {}drarrow ~ L = left lbrace " + t1.toOOMath()
					+ ((t1.doubleValue() != t2.doubleValue()) ? " \";\"` " + t2.toOOMath() : "")
					+ " right rbrace}";
			} else {
				// Closes the matrix and states that the root of a negative number has no solution.
				str += " } } newline "+
					"alignl{ sqrt{ " + r.toOOMath() + " } ~ \""+strTempl04+"\" ~ drarrow ~ \""+strTempl05+"\" ";
				str += "}";
			}
			break;
		}
		case METHOD_FORMULA:
			// tmp00 = 2a, tmp01 = b^2, tmp02 = 4ac, tmp03 = b^2 - 4ac. Example: a = 1, b = 1, c =
			// -6 gives 2, 1, -24 and 25.
			TFraction tmp00 = pal.arithmetic('*', 2L);
			TFraction tmp01 = pbl.arithmetic('*', pbl);
			TFraction tmp02 = pal.arithmetic('*', pcl.arithmetic('*', 4L));
			TFraction tmp03 = tmp01.arithmetic('-', tmp02);
			// Square roots of numerator and denominator are truncated to long, so the shown value
			// is exact only when both are perfect squares; it is only printed when tmp03 >= 0.
			TFraction tmp04 = new TFraction((long)(Math.sqrt(tmp03.getNumerator())), (long)(Math.sqrt(tmp03.getDenominator())));
				// Closes the previous matrix and names the a, b, c inserted into the formula.
				str += " alignl{} } } newline alignl{ \""+strTempl01+"\" ~ "
				+ " a = "+pal.toOOMath()+","
				+ "~ b = "+pbl.toOOMath()+","
				+ "~ c = "+pcl.toOOMath()+""
				+ "~ \""+strTempl03+":\" }";
			
				// Three rows follow: the formula with a, b, c inserted, then with b^2 and 4ac
				// computed, then with the discriminant.
				str += " newline alignl{ matrix{ ";
				str += "alignr{ x_{1,`2}"
					+ " } # alignc{{}={}} # alignl{ "
					+ "{{alignc{ ~ "
					+ pbl.arithmetic('*', -1L).toOOMath()
					+ " +- sqrt{ left( "
					+ (pbl.toOOMath())
					+ " right)^2 `-` 4 `cdot` "
					+ (pal.doubleValue()<0?" left( "+pal.toOOMath()+" right) ":pal.toOOMath())
					+ " `cdot` "
					+ (pcl.doubleValue()<0?" left( "+pcl.toOOMath()+" right) ":pcl.toOOMath())
					+ " } ~ }} over {alignc{ ~ 2 `cdot` "
					+ (pal.doubleValue()<0?" left( "+pal.toOOMath()+" right) ":pal.toOOMath())
					+ " ~ }}}"
					+ " } # alignl{} ## ";
				str += "alignr{}"
					+ " # alignc{{}={}} # alignl{ "
					+ "{{alignc{ ~ "
					+ pbl.arithmetic('*', -1L).toOOMath()
					+ " +- sqrt{ "
					+ ((tmp01)).toOOMath()
					+ (tmp02.doubleValue()<0?" + "+(tmp02.arithmetic('*', -1L)).toOOMath():" - "+(tmp02).toOOMath())
					+ " } ~ }} over {alignc{ ~ "
					+ (tmp00.toOOMath())
					+ " ~ }}}"
					+ " } # alignl{} ## ";
				str += "alignr{}"
					+ " # alignc{{}={}} # alignl{ "
					+ "{{alignc{ ~ "
					+ pbl.arithmetic('*', -1L).toOOMath()
					+ " +- sqrt{ "
					+ ((tmp03)).toOOMath()
					+ " } ~ }} over {alignc{ ~ "
					+ (tmp00.toOOMath())
					+ " ~ }}}"
					+ " } # alignl{} ";
			// For a non-negative discriminant the root is written out, followed by x_1, x_2 and
			// the solution set; otherwise the equation has no real solution.
			if (0.0 <= tmp03.doubleValue()) {
				str += " ## alignr{}"
				+ " # alignc{{}={}} # alignl{ "
				+ "{{alignc{ ~ "
				+ pbl.arithmetic('*', -1L).toOOMath()
				+ " +- "
				+ (tmp04.doubleValue()<0?" left( "+tmp04.toOOMath()+" right) ":tmp04.toOOMath())
				+ " ~ }} over {alignc{ ~ "
				+ (tmp00.toOOMath())
				+ " ~ }}}"
				+ " } # alignl{} ## alignr{ "
				+ "x_1"
				+ " } # alignc{{}={}} # alignl{ "
				+ this.tfn1.toOOMath()
				+ " } # alignl{} ## alignr{ "
				+ "x_2"
				+ " } # alignc{{}={}} # alignl{ "
				+ this.tfn2.toOOMath()
				+ " } # alignl{} } } newline ";
				str += "alignl{ {} drarrow ~ L `=` left lbrace "+tfn1.toOOMath()+((tfn1.doubleValue() != tfn2.doubleValue())?" \";\"` "+tfn2.toOOMath():"")+" right rbrace }";
			} else {
				// Same closing text as in the root-extraction branch.
				str += " } } newline alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \""+strTempl04+"\" ~ drarrow ~ \""+strTempl05+"\" ";
				str += "}";
			}
			break;
		}
		return str;
	}

	/**
	 * Gives the solution set alone: the empty set when both roots are null, otherwise the roots
	 * with a double root listed once.
	 */
	String genResultOO() {
		String ooStr = "";
		if (this.tfn1 == null && this.tfn2 == null) {
			ooStr += "L `=` emptyset";
		} else {
			ooStr += "L `=` left lbrace ";
			String sep = "";
			if (this.tfn1 != null) {
				ooStr += this.tfn1.toOOMath();
				sep = " \";\"` ";
			}
			// tfn2 is skipped when it equals tfn1, so a double root appears once.
			if (this.tfn2 != null && (this.tfn1 == null || this.tfn1.doubleValue() != this.tfn2.doubleValue())) {
				ooStr += sep + this.tfn2.toOOMath();
			}
			ooStr += " right rbrace ";
		}
		return ooStr;
	}

	/**
	 * Returns true when strX matches an unmatched root and marks that root, so the two inputs can
	 * be entered in either order. Example: roots 2 and -3 with inputs "-3" then "2": the first
	 * call matches index 1, the second index 0.
	 */
	boolean checkValue(String strX) {
		for (int i = 0; i < this.checked.length; i++) {
			if (!this.checked[i]) {
				// "-" stands for "no solution" and only matches a slot whose root is null.
				if (strX.equals("-")) {
					boolean ok = false;
					switch (i) {
					case 0:
						ok = this.tfn1 == null;
						break;
					case 1:
						ok = this.tfn2 == null;
						break;
					}
					if (ok) {
						this.checked[i] = true;
						return true;
					}
				} else {
					try {
						double x = (Double) this.fp.parse(new ParserString(strX));
						TFraction xfn = null;
						switch (i) {
						case 0:
							xfn = this.tfn1;
							break;
						case 1:
							xfn = this.tfn2;
							break;
						}
						// Accepts x within t of the root on both sides; with t = 0 only the exact
						// double value passes.
						if (xfn != null && xfn.doubleValue() - t <= x && x <= (xfn.doubleValue()) + t) {
							this.checked[i] = true;
							return true;
						}
					} catch (ParserException exp) {
						// Unparsable input counts as wrong for this field without trying the other
						// root.
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * checked is reset first, because checkValue relies on it to keep one input from matching a
	 * root twice.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		for (int i = 0; i < this.checked.length; i++) {
			this.checked[i] = false;
		}
		// Bit 1: erster Wert falsch, Bit 2: zweiter Wert falsch
		int err = 0;
		// err is a bit mask: 1 for a wrong first field, 2 for a wrong second one, so 3 means both
		// are wrong.
		if (!checkValue(this.tfx1.getText().trim())) {
			err++;
		}
		if (!checkValue(this.tfx2.getText().trim())) {
			err += 2;
		}
		switch (err) {
		// Both correct: the fields are locked and the check reports success.
		case 0:
			tfx1.setEditable(false);
			tfx2.setEditable(false);
			msg.append(this.strMsg1);
			return true;
		case 1:
			msg.append(this.strMsg2);
			break;
		case 2:
			msg.append(this.strMsg3);
			break;
		case 3:
			msg.append(this.strMsg4);
			break;
		}
		return false;
	}

	protected void actionPerformedNew() {
		genF1();
		mdTerm.setFormula( genExcerciseOO() );
		// Clears the previous solution and unlocks the input fields for the new exercise.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfx1.setText("");
		tfx2.setText("");
		tfx1.setEditable(true);
		tfx2.setEditable(true);
	}

	/**
	 * Writes the roots into the input fields ("-" for none, the same form checkValue accepts),
	 * locks them and shows the worked solution.
	 */
	protected String actionPerformedSolve() {
		tfx1.setText(this.tfn1!=null?this.tfn1.toString():"-");
		tfx2.setText(this.tfn2!=null?this.tfn2.toString():"-");
		tfx1.setEditable(false);
		tfx2.setEditable(false);
		mdSolution.setFormula( genSolutionOO() );
		mdSolution.setBackground(Color.WHITE);
		return strMsg5;
	}

	/**
	 * Creates mdSolution, which the solve and transfer code render into.
	 */
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[] { new JScrollPane(mdSolution) };
	}

	/**
	 * Creates the exercise text pane and the formula display; restart writes into both.
	 */
	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		mdTerm.setBackground(this.edtExercise.getBackground());
		return new JComponent[] { edtExercise, mdTerm };
	}

	/**
	 * Lays out two rows, each with an HTML label (x1, x2) aligned right and an 8-column text field
	 * aligned left.
	 */
	protected JComponent[] getInputComponents() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel p = new JPanel();
		p.setLayout(layout);
		JEditorPane lx1 = new JEditorPane("text/html", "x<sub>1</sub>&nbsp;=&nbsp;");
		lx1.setEditable(false);
		lx1.setBackground(null);
		tfx1 = new JTextField(8);
		JEditorPane lx2 = new JEditorPane("text/html", "x<sub>2</sub>&nbsp;=&nbsp;");
		lx2.setEditable(false);
		lx2.setBackground(null);
		tfx2 = new JTextField(8);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		// Constraints are registered on the layout first; the plain add that follows passes none,
		// so the registered ones stay. The layout keeps its own copy, so gbc can be reused.
		layout.addLayoutComponent(lx1, gbc);
		p.add(lx1);
		gbc.gridx = 1;
		gbc.gridy = 0;
		// REMAINDER makes the field the last cell of its row, so the next label starts a new row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(tfx1, gbc);
		p.add(tfx1);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lx2, gbc);
		p.add(lx2);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(tfx2, gbc);
		p.add(tfx2);
		return new JComponent[] { p };
	}
}
