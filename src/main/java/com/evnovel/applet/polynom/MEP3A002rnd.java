/*
 * Generates random exercises in which the intersection points of a cubic f and a second function p
 * of degree 1, 2 or 3 are to be found, checks the user's entries and renders a worked solution as
 * formula markup. genF1 draws up to three points, fits p through them, builds a cubic with a root
 * at each drawn x (in the one-point case x1 times a quadratic factor) and stores f as that cubic
 * plus p, so f − p is exactly the cubic. The points, coefficients and the quadratic factor stay in
 * fields that actionPerformedCheck (through checkValue) and actionPerformedSolve (through
 * genSolutionOO and its helpers) read afterwards. Construction runs init, which reads the texts
 * and calls restart; restart reads ranges and options and generates the first exercise.
 * genSolutionOO has to run as a whole, because it reloads the working coefficients that
 * genSolutionOOsub1 may rescale and that the later steps read.
 */
package com.evnovel.applet.polynom;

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
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Every exercise lives in the fields below: genF1 writes them, and the check, solve and transfer
 * paths only read them, apart from the check flags, the working copies and hn, which those paths
 * rewrite on each call.
 */
public class MEP3A002rnd extends BaseModule implements ActionListener {

	/**
	 * Solving paths for f − p = 0: a cube root when only the x³ and constant terms remain,
	 * factoring out x when the constant is zero, otherwise x1 plus Horner and the quadratic
	 * formula.
	 */
	static final int METHOD_MIXED       = 0;
	static final int METHOD_EXTRACT_ROOT= 1;
	static final int METHOD_TO_FACTOR_OUT=2;
	static final int METHOD_FORMULA     = 3;

	/**
	 * Degree of p chosen through FTYPE: 1, 2 or 3 for STRAIGHT_LINE, PARABLE and QPARABLE; MIXED
	 * lets genF1 pick one anew for each exercise.
	 */
	static final int MIXED = 0;
	static final int STRAIGHT_LINE = 1;
	static final int PARABLE = 2;
	static final int QPARABLE = 3;

	/**
	 * Reads the user's coordinate entries in checkValue, where each result is cast to Double and
	 * compared as a double.
	 */
	FractionParser fp;

	/**
	 * Set from FTYPE in restart; genF1 copies it into a local, so a MIXED setting is resolved per
	 * exercise without changing this field.
	 */
	int secondFunc;
	int method;
	/**
	 * genF1 sets this, but genSolutionOO recomputes it from the final difference f − p before
	 * switching on it, so only that later value picks the solution path.
	 */
	int currMethod;

	//Beliebige Schnittpunkte des Graphen
	TFraction x1, x2, x3;
	/**
	 * Each y is p's value at the matching x, so (xk | yk) lies on both graphs. x2, y2, x3 and y3
	 * are either all set or all null (a single intersection); in the touching case x3 and y3 equal
	 * x2 and y2.
	 */
	TFraction y1, y2, y3;
	/**
	 * One flag per generated point, set when an entry has been matched to it in the current check
	 * so no point is credited twice; actionPerformedCheck clears all three first.
	 */
	boolean[] checked;

	//Die vollständige Funktion
	TFraction a1,b1,c1,d1;
	/**
	 * Coefficients in the order x³, x², x, constant, as passed to polynomToOO; set 1 is f after
	 * genF1 has added p into it, set 2 is p.
	 */
	TFraction a2,b2,c2,d2;

	//Die zusammengelegte Funktion
	TFraction a1t,b1t,c1t,d1t;
	/**
	 * Working copies that genSolutionOO reloads from a1..d2 on each call and genSolutionOOsub1 may
	 * multiply by hn; the difference and Horner steps read these, not the originals.
	 */
	TFraction a2t,b2t,c2t,d2t;

	//Multiplikator für die ganzzahlige Umformung
	long hn;

	//Abgespeicherte Koeffizienten der ursprünglichen Funktion
	//zum Zweck der Ganzzahligkeit der Koeffizienten
	TFraction bt, ct, dt;

	//Membersvariable from setup
	String name1;
	String name2;
	/**
	 * True when EQUATION_OR_FUNCTION is EQUATION: functions are then written as "name : y" and the
	 * solution shows full polynomials instead of name(x).
	 */
	boolean eqOrFnc;
	/**
	 * Set by ELIMINATE_FRACTIONS = YES; makes genSolutionOOsub1 multiply the equation by the
	 * common denominator hn.
	 */
	boolean elimFraq;
	String equationLeftSide1;
	String equationLeftSide2;
	/**
	 * Half-width of the accepted interval around each coordinate in checkValue; 0 demands the
	 * exact value.
	 */
	double t;
	String exercise;
	String term;
	/**
	 * Largest denominator passed to TFraction.random for the points and coefficients; 2 when
	 * MAX_DENOMINATOR is absent or not an integer.
	 */
	int maxDenominator;

	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;

	/**
	 * Name placed before the point index in the input labels and the solution; S unless IP_NAME is
	 * set.
	 */
	String ipName;

	JEditorPane lIP1;
	/**
	 * Each point has an x and a y field; a single "-" in both states that the point does not
	 * exist.
	 */
	JTextField tfIP1x;
	JTextField tfIP1y;
	JEditorPane lIP2;
	JTextField tfIP2x;
	JTextField tfIP2y;
	JEditorPane lIP3;
	JTextField tfIP3x;
	JTextField tfIP3y;

	String strCheck="Pr\u00fcfen";
	String strSolve="L\u00f6sung";
	String strNew="Neue Aufgabe";
	String strCnt="Aufgabe";
	/**
	 * strMsg1 means all correct, strMsg2 to strMsg8 are chosen by the error bitmask in
	 * actionPerformedCheck. init lets MESSAGE01 to MESSAGE04 replace the first four; the others
	 * keep this text.
	 */
	String strMsg1="Richtig!";
	String strMsg2="Schnittpunkt 1 ist falsch!";
	String strMsg3="Schnittpunkt 2 ist falsch!";
	String strMsg4="Schnittpunkte 1 und 2 sind falsch!";
	String strMsg5="Schnittpunkt 3 ist falsch!";
	String strMsg6="Schnittpunkte 1 und 3 sind falsch!";
	String strMsg7="Schnittpunkte 2 und 3 sind falsch!";
	String strMsg8="Schnittpunkte 1, 2 und 3 sind falsch!";
	String strMsg9="Das sind die Schnittpunkte!";
	/**
	 * Sentence parts for the worked solution, each replaceable through TEMPLATE01 to TEMPLATE09 in
	 * init; sOld and sNew label the Horner rows and come from LABEL_OLD and LABEL_NEW.
	 */
	String strTempl01="Setze";
	String strTempl02="oder";
	String strTempl03="in die Mitternachstformel ein";
	String strTempl04="hat keine L\u00f6sung";
	String strTempl05="Berechne die erste L\u00f6sung mit dem GTR und wende das Horner-Schema an:";
	String strTempl06="und";
	String strTempl07="gleich";
	String strTempl08="in";
	String strTempl09="ein";
	String sOld="alt";
	String sNew="neu";

	/**
	 * x and y coordinates are drawn one unit inside xRange and yRange, the leading factor a1 over
	 * the full aRange.
	 */
	Range xRange;
	Range yRange;
	Range aRange;

	private static final long serialVersionUID = 1L;

	/**
	 * Builds the parser and the three check flags, then runs init, which ends with the first
	 * generated exercise.
	 */
	public MEP3A002rnd(ParameterPool pp) {
		super(pp);
		fp=new FractionParser();
		checked=new boolean[3];
		init();
	}

	/**
	 * Loads the display texts from parameters, keeping the built-in text for any that is absent,
	 * then builds the GUI and starts the first exercise.
	 */
	public void init() {

		String val=getParameter("EXERCISE");
		if (val!=null) {
			exercise=val;
		} else {
			exercise="";
		}

		val=getParameter("BUTTON_CHECK");
		if (val!=null) strCheck=val;

		val=getParameter("BUTTON_SOLVE");
		if (val!=null) strSolve=val;

		val=getParameter("BUTTON_NEW");
		if (val!=null) strNew=val;

		val=getParameter("COUNTER");
		if (val!=null) strCnt=val;

		val=getParameter("MESSAGE01");
		if (val!=null) strMsg1=val;

		val=getParameter("MESSAGE02");
		if (val!=null) strMsg2=val;

		val=getParameter("MESSAGE03");
		if (val!=null) strMsg3=val;

		val=getParameter("MESSAGE04");
		if (val!=null) strMsg4=val;

		val=getParameter("TEMPLATE01");
		if (val!=null) strTempl01=val;

		val=getParameter("TEMPLATE02");
		if (val!=null) strTempl02=val;

		val=getParameter("TEMPLATE03");
		if (val!=null) strTempl03=val;

		val=getParameter("TEMPLATE04");
		if (val!=null) strTempl04=val;

		val=getParameter("TEMPLATE05");
		if (val!=null) strTempl05=val;

		val=getParameter("TEMPLATE06");
		if (val!=null) strTempl06=val;

		val=getParameter("TEMPLATE07");
		if (val!=null) strTempl07=val;

		val=getParameter("TEMPLATE08");
		if (val!=null) strTempl08=val;

		val=getParameter("TEMPLATE09");
		if (val!=null) strTempl09=val;

		val=getParameter("LABEL_OLD");
		if (val!=null) sOld=val;

		val=getParameter("LABEL_NEW");
		if (val!=null) sNew=val;

		// restart writes to lIP1..lIP3, edtExercise and the two displays, which the
		// get...Components methods create, so the GUI has to be built before restart runs.
		initGUI(strCheck,strSolve,strNew,strCnt);
		restart();
	}

	/**
	 * Rereads ranges, tolerance, denominator limit, names and display options, using built-in
	 * defaults where a parameter is absent or unparsable, reads FTYPE, updates labels and exercise
	 * text, and generates a new exercise.
	 */
	@Override
	public void restart() {
		super.restart();

		xRange=new Range(-5,5);
		String val=getParameter("X_RANGE");
		if (val!=null) {
			String str=val;
			// The separator must come after at least one character. A non-numeric bound throws
			// NumberFormatException, which is caught so the default range stays.
			if (str.indexOf(";") >0 ) {
				try {
					int b1=Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2=Integer.parseInt(str.substring(str.indexOf(";")+1));
					xRange=new Range(b1,b2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// Same "lower;upper" form as X_RANGE, with bad numbers ignored silently. Example: "-6;6"
		// yields Range(-6,6), from which genF1 draws y values between -5 and 5.
		yRange=new Range(-5,5);
		val=getParameter("Y_RANGE");
		if (val!=null) {
			String str=val;
			if (str.indexOf(";") >0 ) {
				try {
					int b1=Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2=Integer.parseInt(str.substring(str.indexOf(";")+1));
					yRange=new Range(b1,b2);
				} catch (NumberFormatException e) {}
			}
		}

		// Any FTYPE value other than the three names selects MIXED.
		String methodStr=getParameter("FTYPE");
		if (methodStr!=null) {
			if (methodStr.equals("STRAIGHT_LINE")) {
				secondFunc=STRAIGHT_LINE;
			} else if (methodStr.equals("PARABLE")) {
				secondFunc=PARABLE;
			} else if (methodStr.equals("QPARABLE")) {
				secondFunc=QPARABLE;
			} else {
				secondFunc=MIXED;
			}
		} else {
			method=MIXED;
		}

		// A_RANGE bounds are used as given, so with the default -2;2 the factor a1 is drawn
		// between -2 and 2; genF1 turns a 0 into 1.
		aRange=new Range(-2,2);
		val=getParameter("A_RANGE");
		if (val!=null) {
			String str=val;
			if (str.indexOf(";") >0 ) {
				try {
					int b1=Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2=Integer.parseInt(str.substring(str.indexOf(";")+1));
					aRange=new Range(b1,b2);
				} catch (NumberFormatException e) {}
			}
		}

		// Tolerance defaults to 0 and stays 0 when TOLERANCE is not a number.
		t=0;
		val=getParameter("TOLERANCE");
		if (val!=null) {
			try {
				t=Double.parseDouble(val);
			} catch (NumberFormatException e) {
			}
		}

		val=getParameter("MAX_DENOMINATOR");
		if (val!=null) {
			try {
				maxDenominator=Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxDenominator=2;
			}
		} else {
			maxDenominator=2;
		}

		val=getParameter("FUNCTION_NAME_1");
		if (val!=null) {
			name1=val;
		} else {
			name1="f";
		}

		val=getParameter("FUNCTION_NAME_2");
		if (val!=null) {
			name2=val;
		} else {
			name2="p";
		}

		val=getParameter("IP_NAME");
		if (val!=null) {
			ipName=val;
		} else {
			ipName="S";
		}
		// Each label shows the point name in bold italics with its index as subscript.
		lIP1.setText("<html><body><b><i>"+ipName+"</i></b><sub>1</sub></body></html>");
		lIP2.setText("<html><body><b><i>"+ipName+"</i></b><sub>2</sub></body></html>");
		lIP3.setText("<html><body><b><i>"+ipName+"</i></b><sub>3</sub></body></html>");

		val=getParameter("EQUATION_OR_FUNCTION");
		if (val!=null) {
			eqOrFnc=val.equals("EQUATION");
		} else {
			eqOrFnc=false;
		}
		// With the default name f this gives "f(x)" in function mode and "f : y" in equation mode;
		// genExcerciseOO puts these left of the equals signs.
		equationLeftSide1 = (eqOrFnc?name1+" : y":name1+"(x)");
		equationLeftSide2 = (eqOrFnc?name2+" : y":name2+"(x)");

		elimFraq=false;
		val=getParameter("ELIMINATE_FRACTIONS");
		if (val!=null) {
			elimFraq=val.equals("YES");
		}

		edtExercise.setText(exercise);
		// Starts a fresh exercise so the new settings apply at once.
		actionPerformedNew();
	}

	/**
	 * Generates one exercise: draws the intersection points, fits p through them, builds a cubic
	 * that vanishes at those x values and stores f = cubic + p, so f − p is exactly that cubic and
	 * its factorisation is known. bt, ct and dt keep the quadratic factor left after dividing the
	 * cubic by (x − x1), which the Horner solution shows.
	 */
	void genF1() {

		//Zufällige Schnittpunkte des Graphen der Funktion
		x1 = TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown();
		x2 = TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown();
		x3 = TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown();
		y1 = TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown();
		y2 = TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown();
		y3 = TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown();

		// Equal x values are shifted apart, as one function cannot be fitted through two points
		// with the same x. Example: x1 = x2 = 1 turns x1 into 3/2; a following x3 = 3/2 would then
		// become 7/4.
		if (x1.doubleValue() == x2.doubleValue()) {
			x1 = x2.arithmetic('+',new TFraction(1L, 2L));
		}
		if (x3.doubleValue() == x1.doubleValue()) {
			x3 = x1.arithmetic('+',new TFraction(1L, 4L));
		}
		if (x3.doubleValue() == x2.doubleValue()) {
			x3 = x2.arithmetic('+',new TFraction(1L, 8L));
		}

		// About 15% of exercises copy x2 into x3, so the graphs touch there and the cubic has a
		// double root; of the rest another 15% (about 12.75% overall) drop points 2 and 3, leaving
		// one intersection.
		if (Math.random() <= 0.15) {
			x3 = (TFraction)x2.clone();//x3 ist folglich der Berührpunkt
			y3 = (TFraction)y2.clone();
			currMethod = METHOD_FORMULA;
		} else if (Math.random() <= 0.15) {
			x2 = null;
			y2 = null;
			x3 = null;
			y3 = null;
			currMethod = METHOD_FORMULA;
		}

		//gesuchte Koeffizienten a',b',c',d' der Zusatzfunktion
		int sf=secondFunc;
		// Math.round(random*3) yields 0..3; taking the max with 1 means a MIXED setting ends up
		// as one of STRAIGHT_LINE, PARABLE or QPARABLE.
		if (sf==MIXED) {
			// Rounding gives 0 and 3 half the chance of 1 and 2, so after the max a line is chosen
			// with probability 1/2, a parabola 1/3 and a cubic 1/6.
			sf=(int)Math.round(Math.random()*3);
			sf=Math.max(sf, 1);
		}

		switch (sf) {
		case STRAIGHT_LINE:// Gerade für Ausgleichsfunktion anpassen
			// A line fills only c2 and d2 and is fitted through two points.
			a2 = new TFraction((long)0);
			b2 = new TFraction((long)0);

			TFraction x2t;
			TFraction y2t;
			// When point 2 is absent, a randomly drawn second point only shapes p and is never
			// shown as an intersection.
			x2t=(x2!=null?x2:TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown());
			y2t=(y2!=null?y2:TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown());
			if (x1.doubleValue()==x2t.doubleValue()) {
				x2t=x1.arithmetic('+', new TFraction(1L,2L));
			}
			TFraction[] xs;
			xs = MathUtil.genCoefficients(new TFraction[][]{{x1,y1},{x2t,y2t}});
			c2 = xs[0];
			d2 = xs[1];
			// A line cannot pass through three free points, so y3 becomes the line's value at x3;
			// in the touching case this reproduces y2.
			if (x3!=null) { 
				y3 = c2.arithmetic('*',x3).arithmetic('+',d2);				
			}
			break;
		case PARABLE:// Parabel für Ausgleichsfunktion anpassen

			// A parabola through three points, with a2 = 0 keeping p at most quadratic.
			a2 = new TFraction((long)0);

			x2t=(x2!=null?x2:TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown());
			y2t=(y2!=null?y2:TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown());

			// In the touching case x3 equals x2, so a random x is drawn instead while y3t keeps y3
			// (equal to y2); the parabola still passes through both real intersections.
			TFraction x3t=(x3!=null && x3.doubleValue()!=x2.doubleValue()?x3:TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown());
			TFraction y3t=(y3!=null?y3:TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown());

			if (x2t.doubleValue() == x1.doubleValue()) {
				x2t = x1.arithmetic('+',new TFraction(1L, 2L));
			}
			if (x3t.doubleValue() == x1.doubleValue()) {
				x3t = x1.arithmetic('+',new TFraction(1L, 4L));
			}
			if (x3t.doubleValue() == x2t.doubleValue()) {
				x3t = x2t.arithmetic('+',new TFraction(1L, 8L));
			}

			//Löse das Gleichungssystem für die b', c', d' Koeffizienten
			xs = MathUtil.genCoefficients(new TFraction[][]{
					{x1,y1},
					{x2t,y2t},
					{x3t,y3t}});

			b2 = xs[0];
			c2 = xs[1];
			d2 = xs[2];
			break;
		case QPARABLE:

			x2t=(x2!=null?x2:TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown());
			y2t=(y2!=null?y2:TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown());

			x3t=(x3!=null && x3.doubleValue()!=x2.doubleValue()?x3:TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown());
			y3t=(y3!=null?y3:TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown());

			// A cubic p needs a fourth point, always drawn at random; it is shifted by 1/6 past
			// any earlier x it collides with.
			TFraction x4t=TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1 ).cancelDown();
			TFraction y4t=TFraction.random(maxDenominator, yRange.getB1()+1, yRange.getB2()-1 ).cancelDown();
			if (x2t.doubleValue() == x1.doubleValue()) {
				x2t = x1.arithmetic('+',new TFraction(1L, 2L));
			}
			if (x3t.doubleValue() == x1.doubleValue()) {
				x3t = x1.arithmetic('+',new TFraction(1L, 4L));
			}
			if (x3t.doubleValue() == x2t.doubleValue()) {
				x3t = x2t.arithmetic('+',new TFraction(1L, 8L));
			}
			if (x4t.doubleValue() == x1.doubleValue()) {
				x4t = x1.arithmetic('+',new TFraction(1L, 6L));
			}
			if (x4t.doubleValue() == x2t.doubleValue()) {
				x4t = x2t.arithmetic('+',new TFraction(1L, 6L));
			}
			if (x4t.doubleValue() == x3t.doubleValue()) {
				x4t = x3t.arithmetic('+',new TFraction(1L, 6L));
			}
			//Löse das Gleichungssystem für die a', b', c', d' Koeffizienten
			xs = MathUtil.genCoefficients(new TFraction[][]{
					{x1,y1},
					{x2t,y2t},
					{x3t,y3t},
					{x4t,y4t}});
			a2 = xs[0];
			b2 = xs[1];
			c2 = xs[2];
			d2 = xs[3];
			break;
		default:
			break;
		}

		//Der Faktor a' für die Originalfunktion
		a1 = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
		if (a1.doubleValue()==0) a1=new TFraction(1L);

		//Zufällige Koeffizienten b', c', d' der Originalfunktion
		if (x2!=null && x3!=null) {
			//die kubische Funktion aus den 3 Nullstellen berechnen
			b1 = a1.arithmetic('*',x1.arithmetic('+', x2.arithmetic('+',x3))).arithmetic('*',-1L);
			// Expands a1(x − x1)(x − x2)(x − x3): b = −a1(x1 + x2 + x3), c = a1(x1x2 + x1x3 +
			// x2x3), d = −a1·x1x2x3. Example: a1 = 1 and roots 1, 2, 3 give x³ − 6x² + 11x − 6.
			c1 = a1.arithmetic('*',x1.arithmetic('*',x2.arithmetic('+',x3)).arithmetic('+',x2.arithmetic('*',x3)));
			d1 = a1.arithmetic('*',x1.arithmetic('*',x2.arithmetic('*',x3))).arithmetic('*',-1L);
			// bt, ct, dt expand a1(x − x2)(x − x3), the cubic divided by (x − x1); for roots 1, 2,
			// 3 this is x² − 5x + 6.
			bt=a1;
			ct=a1.arithmetic('*', x2.arithmetic('+',x3)).arithmetic('*',-1L);
			dt=a1.arithmetic('*', x2.arithmetic('*',x3));
		} else {
			// One intersection: a quadratic factor b1x² + c1x + d1 with nonzero outer coefficients
			// is drawn and later multiplied by (x − x1).
			b1 = TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1);
			d1 = TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1);
			if (b1.doubleValue()==0) b1=new TFraction(1L);
			if (d1.doubleValue()==0) d1=new TFraction(1L);

			// d1 gets the sign of b1 so b1·d1 > 0; only then can c1 be small enough for a negative
			// discriminant, and a zero c1 later leads to x² = −d1/b1 < 0.
			if (b1.doubleValue() < 0 && 0 < d1.doubleValue()) {
				d1=d1.arithmetic('*',-1L);
			}
			if (0 < b1.doubleValue() && d1.doubleValue() < 0) {
				d1=d1.arithmetic('*',-1L);
			}

			//c so wählen, dass der quadratische Faktor keine reellen Nullstellen hat
			int max = (int)(2*Math.sqrt(Math.abs(d1.arithmetic('*',b1).doubleValue())))-1;
			c1 = TFraction.random(maxDenominator, -1*max, max);
			bt=b1;
			ct=c1;
			dt=d1;
			// Multiplies out (x − x1)(b x² + c x + d) using the values just saved: x³ gets b, x²
			// gets c − b·x1, x gets d − c·x1 and the constant −d·x1. Each line reads its inputs
			// before the next one overwrites them, so the order matters.
			a1 = b1;
			b1 = c1.arithmetic('-',b1.arithmetic('*',x1));
			c1 = d1.arithmetic('-',c1.arithmetic('*',x1));
			d1 = d1.arithmetic('*',x1).arithmetic('*',-1L);
		}

		currMethod = METHOD_FORMULA;

		if (c1.doubleValue()==0) {
			currMethod=METHOD_TO_FACTOR_OUT;
		}
		if (b1.doubleValue()==0) {
			currMethod=METHOD_EXTRACT_ROOT;
		}

		// Adding p to the cubic gives the displayed f; f − p then equals the cubic again, whose
		// roots are the x values of the intersection points.
		a1=a1.arithmetic('+', a2);
		b1=b1.arithmetic('+', b2);
		c1=c1.arithmetic('+', c2);
		d1=d1.arithmetic('+', d2);

		mdTerm.setFormula(genExcerciseOO());
	}

	/**
	 * Creates the module with a parameter pool that answers every key with the same value and
	 * generates once more; the constructor has already produced one exercise through init and
	 * restart.
	 */
	public static void main(String[] args) {
		MEP3A002rnd moduleMex=new MEP3A002rnd(new ParameterPool() {
			@Override
			public String getParameter(String key) {
				return "";
			}
		});
		moduleMex.genF1();
	}

	@Override
	public String[] getTransferList() {
		// Both item names come from the resource bundle rb; getTransferObject matches items by the
		// same names.
		return new String[] {rb.getString("TRANSFER.EXERCISE"),rb.getString("TRANSFER.SOLUTION")};
	}

	@Override
	protected Object getTransferObject(String item,TransferSettings s) {
		Object obj=null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {   		    
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN: 
				obj="not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML: 
				obj="not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_OO: 
				obj=genExcerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				// Rendered from the same markup mdTerm displays, so the image matches the screen.
				obj=mdTerm.getRenderedFormula(genExcerciseOO(),s);
				break;
			default:
				obj=null;
			}
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj=genSolutionPlain();
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj=genSolutionHTML();
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				// Each call rebuilds the solution; genSolutionOO reloads its working copies first,
				// so repeated transfers do not compound the hn scaling.
				obj=genSolutionOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj=mdSolution.getRenderedFormula(genSolutionOO(),s);            		
				break;
			default:
				obj=null;
			}
		}
		return obj;		
	}	

	String genSolutionPlain() {
		String str="not implemented jet";
		return str;
	}

	String genSolutionHTML() {
		String str="not implemented jet";
		return str;
	}

	/**
	 * Two-row matrix of right-aligned left side, equals sign and left-aligned polynomial, for f
	 * and then p; in the markup "#" separates columns and "##" rows.
	 */
	String genExcerciseOO() {
		String term;
		term="matrix{ " +
				"alignr{ "+equationLeftSide1+" } # {}={} # " +
				"alignl { "+polynomToOO(new TFraction[]{a1,b1,c1,d1})+" } " +
				"## " +
				" alignr{ "+equationLeftSide2+" } # {}={} # " +
				"alignl { "+polynomToOO(new TFraction[]{a2,b2,c2,d2})+" } }";
		return term;
	}

	/**
	 * Builds the first block: the sentence setting f and p equal, then a matrix showing f = p
	 * (after name1(x) = name2(x) in function mode), optionally multiplied by hn, then p subtracted
	 * on both sides to reach (f − p) = 0. A fourth column carries the operation applied to reach
	 * the next row.
	 */
	String genSolutionOOsub1() {
		String str;
		str="alignl{ "+
				"\""+strTempl01+" \" "+
				(eqOrFnc?
						polynomToOO(new TFraction[]{a1,b1,c1,d1})
						:toOOStr(name1)+"(x)")+" "+
						"\" "+strTempl06+" \" "+
				(eqOrFnc?
						polynomToOO(new TFraction[]{a2,b2,c2,d2})
						:toOOStr(name2)+"(x)")+" \" "+
						strTempl07+":\" }"+
						" newline "+
						"alignl{ matrix{ "+
						(eqOrFnc?
								"":"alignr{"+toOOStr(name1)+"(x)"+" } # {}={} # alignl{ "+toOOStr(name2)+"(x)"+" } # "+"{} "+"## ")+
						"alignr{ "+polynomToOO(new TFraction[]{a1,b1,c1,d1})+" } # {}={} # "+
						"alignl{ "+polynomToOO(new TFraction[]{a2,b2,c2,d2})+" } # ";
		
		// hn stays 1 unless scaling happens; the METHOD_FORMULA branch of genSolutionOO reads it
		// afterwards.
		hn=1;
		if (elimFraq) {
			//Umformung zum Zweck der Ganzzahligkeit der Koeffizienten
			hn = 
					MathUtil.lcm(new long[]{
							a1t.getDenominator(),
							b1t.getDenominator(),
							c1t.getDenominator(),
							d1t.getDenominator(),
							a2t.getDenominator(),
							b2t.getDenominator(),
							c2t.getDenominator(),
							d2t.getDenominator()});			    			    		    		
			// hn is the least common multiple of all eight denominators. Example: f = x³ + 1/2 x
			// and p = 1/3 x + 1 give denominators 1, 2, 3 and hn = 6, turning 1/2 x into 3x and
			// 1/3 x into 2x.
			if (hn!=1) {
				a1t=a1t.arithmetic('*',hn);
				b1t=b1t.arithmetic('*',hn);
				c1t=c1t.arithmetic('*',hn);
				d1t=d1t.arithmetic('*',hn);
				a2t=a2t.arithmetic('*',hn);
				b2t=b2t.arithmetic('*',hn);
				c2t=c2t.arithmetic('*',hn);
				d2t=d2t.arithmetic('*',hn);
				str+="alignl{ left lline ~ cdot`"+hn+" right none }"+
						" ## alignr{"+
						polynomToOO(new TFraction[]{a1t,b1t,c1t,d1t})+
						" } # {}={} # "+
						"alignl{ "+polynomToOO(new TFraction[]{a2t,b2t,c2t,d2t})+" } # ";
			}
		}

		// pTemp is −p, the term added to both sides; a "+" is put before it when it does not
		// already start with a minus, so the annotation reads as an addition.
		String pTemp=polynomToOO(new TFraction[]{
				a2t.arithmetic('*',-1L),
				b2t.arithmetic('*',-1L),
				c2t.arithmetic('*',-1L),
				d2t.arithmetic('*',-1L)});
		str+="alignl{ left lline "+(pTemp.trim().startsWith("-")?"":"+")+pTemp+" right none } "+
				"## "+
				"alignr{ "+	polynomToOO(new TFraction[]{
						a1t.arithmetic('-',a2t),
						b1t.arithmetic('-',b2t),
						c1t.arithmetic('-',c2t),
						d1t.arithmetic('-',d2t)})+
						" } # {}={} # "+
						"alignl{ 0 } # {} "+
						"} } ";

		return str;
	}

	/**
	 * Builds the closing block: for each existing point it substitutes x_k into p, shows the value
	 * y_k and states the point with its name and index. In the touching case the second block
	 * carries both indices 2 and 3 and the third block is left out.
	 */
	String genSolutionOOsub2() {
		//Berechne f(xk) oder g(xk)
		String str=" newline"+
				" alignl{ \""+strTempl01+" \" x_1 = "+x1.toOOMath()+" \" "+strTempl08+" \" "+
				(eqOrFnc?
						polynomToOO(new TFraction[]{a2,b2,c2,d2})
						:toOOStr(name2)+"(x)")+" \" "+
						strTempl09+":\" } newline "+
						"alignl{ matrix{ "+
						"alignr{ "+(eqOrFnc?
								"y"
								:
									toOOStr(name2)+" left( "+x1.toOOMath()+" right) ")+" } # {}={} # "+
									"alignl{ "+polynomToOO(new TFraction[]{a2,b2,c2,d2},x1)+" } # "+" {} "+"## "+
									"alignl{"+" } # {}={} # "+
									"alignl{ "+y1.toOOMath()+" } # {} "+
									" } } newline "+
									"alignl{ {} drarrow ~"+toOOStr(ipName)+"_1 left( left none "+x1.toOOMath()+" ~ right lline ~ "+y1.toOOMath()+" right) } ";

		if (x2 != null) {
			String sub="2";
			// x3 is non-null whenever x2 is, because genF1 clears both together or copies x2 into
			// x3.
			if (x2.doubleValue() == x3.doubleValue()) sub="{2,` 3}";
			str+=" newline newline"+
					" alignl{ nitalic{ "+toOOStr(strTempl01)+" } ~ x_"+sub+" = "+x2.toOOMath()+" \" "+strTempl08+" \" "+
					(eqOrFnc?
							polynomToOO(new TFraction[]{a2,b2,c2,d2})
							:toOOStr(name2)+"(x)")+" \" "+
							strTempl09+":\" } newline "+
							"alignl{ matrix{ "+
							"alignr{ "+(eqOrFnc?
									"y"
									:
										toOOStr(name2)+" left( "+x2.toOOMath()+" right) ")+" } # {}={} # "+
										"alignl{ "+polynomToOO(new TFraction[]{a2,b2,c2,d2},x2)+" } # " +" {} "+"## "+
										"alignl{"+" } # {}={} # "+
										"alignl{ "+y2.toOOMath()+" } # {} "+
										" } } newline "+
										"alignl{ {} drarrow ~"+toOOStr(ipName)+"_"+sub+" left( left none "+x2.toOOMath()+" ~ right lline ~ "+y2.toOOMath()+" right) }";
		}
		// x3 non-null implies x2 non-null, so the comparison never reads a null x2.
		if (x3 != null && x2.doubleValue() != x3.doubleValue()) {
			str+=" newline newline"+
					" alignl{ \""+strTempl01+" \" x_3 = "+x3.toOOMath()+" \" "+strTempl08+" \" "+
					(eqOrFnc?
							polynomToOO(new TFraction[]{a2,b2,c2,d2})
							:toOOStr(name2)+"(x)")+" \" "+
							strTempl09+":\" } newline "+
							"alignl{ matrix{ "+
							"alignr{ "+(eqOrFnc?
									"y"
									:
										toOOStr(name2)+" left( "+x3.toOOMath()+" right) ")+" } # {}={} # "+
										"alignl{ "+polynomToOO(new TFraction[]{a2,b2,c2,d2},x3)+" } # " +" {} "+"## "+
										"alignl{"+" } # {}={} # "+
										"alignl{ "+y3.toOOMath()+" } # {} "+
										" } } newline "+
										"alignl{ {} drarrow ~"+toOOStr(ipName)+"_3 left( left none "+x3.toOOMath()+" ~ right lline ~ "+y3.toOOMath()+" right) }";
		}

		return str;
	}	    

	/**
	 * Builds the full worked solution: reloads the working copies from the exercise, lets
	 * genSolutionOOsub1 write the first block (possibly scaling the copies by hn), solves the
	 * difference on the path chosen below and ends with genSolutionOOsub2. Starting from a1..d2
	 * each time makes repeated calls give the same text.
	 */
	String genSolutionOO() {
		a1t=a1;
		b1t=b1;
		c1t=c1;
		d1t=d1;
		a2t=a2;
		b2t=b2;
		c2t=c2;
		d2t=d2;

		//Differenz der beiden Funktionen gleich null setzen
		String str=genSolutionOOsub1()+" newline newline ";
		// The difference f − p, already scaled when hn ≠ 1; by the construction in genF1 it is hn
		// times the cubic built from the intersection points.
		TFraction a=a1t.arithmetic('-', a2t);
		TFraction b=b1t.arithmetic('-', b2t);
		TFraction c=c1t.arithmetic('-', c2t);
		TFraction d=d1t.arithmetic('-', d2t);

		// b = c = 0 is tested last so it overrides d = 0. Example: 2x³ − 16 = 0 takes the
		// cube-root path, 2x³ − 4x² + 2x = 0 the factoring path, anything with a nonzero constant
		// and x² or x term the Horner path.
		currMethod = METHOD_FORMULA;
		if (d.doubleValue()==0) {
			currMethod=METHOD_TO_FACTOR_OUT;
		}
		if (b.doubleValue()==0 && c.doubleValue()==0) {
			currMethod=METHOD_EXTRACT_ROOT;
		}

		switch (currMethod) {
		// Rows: ax³ ± |d| = 0 with d subtracted, ax³ = −d divided by a (bracketed when negative),
		// then x³ = −d/a with a cube-root annotation. For 2x³ − 16 this shows 2x³ = 16 and x³ = 8.
		case METHOD_EXTRACT_ROOT: //Form: a'x^3+d'= 0
			str+=(" alignl{ matrix{ "+

					"alignr{ "+a.toOOMath()+" x^3"+(d.doubleValue()<0?" - "+d.arithmetic('*', -1L).toOOMath():" + "+d.toOOMath())+" } # alignc{{}={}} # "+
					"alignl{ 0 } # alignl{ "+

					"left lline "+(d.doubleValue()<0?"+"+d.arithmetic('*', -1L).toOOMath():"-"+d.toOOMath())+" right none "+
					" } ## "+

					"alignr{ "+a.toOOMath()+" x^3"+" } # alignc{{}={}} # "+
					"alignl{ "+d.arithmetic('*', -1L).toOOMath()+" } # alignl{ "+

					"left lline {} div "+(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath().toString())+" right none "+" } ## "+

					"alignr{ "+ "x^3"+" } # alignc{{}={}} # "+
					"alignl{ "+d.arithmetic('*', -1L).arithmetic('/',a).toOOMath()+" } # alignl{ "+

					"left lline {} nroot {3} {~} right none "+" } ");
			// After an empty row the result x_1 is given as the cube root of −d/a, left
			// unevaluated in the markup.
			str+="## {} # {} # {} # {} ## "+
					"alignr{ x_1 } # alignc{{}={}} # alignl{ "+
					"nroot{3}{"+d.arithmetic('*', -1L).arithmetic('/',a).toOOMath()+"}" +		    						
					" } # "+
					"alignl{} "+
					"} } ";
			break;
		case METHOD_TO_FACTOR_OUT://Form: a'x^3+b'x^2+c'x= 0
			// Shows (f − p) = 0, the same with x factored out since d is 0 here, and the split
			// into x = 0 or the remaining quadratic = 0.
			str+=" alignl{ matrix{ "+
					"alignr{ "+polynomToOO(new TFraction[]{a,b,c,d})+" } # alignc{{}={}} # "+
					"alignl{ 0 } # alignl{} ## "+

					"alignr{ x left ( "+polynomToOO(new TFraction[]{a,b,c})+" right ) "+" } # alignc{{}={}} # "+
					"alignl{ 0 } # alignl{} } } newline "+
					"alignl{ {} drarrow ~ x = 0 "+"\" "+strTempl02+" \" "+polynomToOO(new TFraction[]{a,b,c})+" = 0 } newline ";

			// A quadratic without x term cannot have c = 0 here, because b = c = 0 already chose
			// the cube-root path; x² is isolated and ±√(−c/a) taken.
			if (b.doubleValue()==0) {
				str+="alignl{ matrix{ "+
						"alignr{ "+polynomToOO(new TFraction[]{a,new TFraction(0L),c})+" } # alignc{{}={}} # "+
						"alignl{ 0 } # alignl{ "+

						"left lline "+(c.doubleValue()<0?"+"+c.arithmetic('*', -1L).toOOMath():"-"+c.toOOMath())+" right none "+
						" } ## "+

						"alignr{ "+polynomToOO(new TFraction[]{a,new TFraction(0L),new TFraction(0L)})+" } # alignc{{}={}} # "+
						"alignl{ "+c.arithmetic('*', -1L).toOOMath()+" } # alignl{ "+

						"left lline {} div "+(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath().toString())+" right none "+" } ## "+

						"alignr{ "+ "x^2"+" } # alignc{{}={}} # "+
						"alignl{ "+c.arithmetic('*', -1L).arithmetic('/', a).toOOMath()+" } # alignl{ "+

						"left lline {} sqrt{~} right none "+" } ";

				// r = −c/a; a negative r has no real root, so the matrix is closed and strTempl04
				// follows √r. Example: 2x² − 8 gives r = 4, x_2 = √4 and x_3 = −√4.
				TFraction r = c.arithmetic('*', -1L).arithmetic('/',a); 
				if (0<=r.doubleValue()) {
					str+="## {} # {} # {} # {} ## "+
							"alignr{ x_2 } # alignc{{}={}} # alignl{ "+
							"sqrt{"+c.arithmetic('*', -1L).arithmetic('/',a).toOOMath()+"}" +		    						
							" } # "+
							"alignl{} ## "+
							"alignr{ "+"x_3"+" } # alignc{{}={}} # alignl{ "+
							"- ` sqrt{"+c.arithmetic('*', -1L).arithmetic('/',a).toOOMath()+"}" +		    						
							" } # "+
							"alignl{} "+
							"} } ";
				} else {
					str+=" } } newline alignl{ sqrt{ "+r.toOOMath()+" } \" "+strTempl04+"\" }";
				}
			} else if (c.doubleValue()==0) {
				// Constant and x term both zero: x(ax + b) = 0, so besides x = 0 the linear factor
				// is solved by subtracting b and dividing by a; the final row shows the generated
				// x1.
				str+="alignl{ matrix{ "+
						"alignr{ "+polynomToOO(new TFraction[]{a,b,new TFraction(0L)})+" } # alignc{{}={}} # "+
						"alignl{ 0 } # alignl{} ## "+
						"alignr{ x left ("+polynomToOO(new TFraction[]{a,b})+" right ) "+" } # alignc{{}={}} # "+
						"alignl{ 0 } # alignl{} } } newline "+
						"alignl{ {} drarrow ~ x = 0 \" "+strTempl02+" \" "+a.toOOMath()+" x"+(b.doubleValue()==0?"":(b.doubleValue()<0?" - "+b.arithmetic('*', -1L).toOOMath():" + "+b.toOOMath()))+" = 0 } newline "+

						"alignl{ matrix { "+
						(b.doubleValue()==0?"":"alignr{ "+polynomToOO(new TFraction[]{a,b})+" } # alignc{{}={}} # "+
								"alignl{ 0 } # alignl{ "+

								" left lline "+(b.doubleValue()<0?"+"+b.arithmetic('*', -1L).toOOMath():"-"+b.toOOMath())+" right none "+" } ## ")+

						"alignr{ "+a.toOOMath()+" x"+" } # alignc{{}={}} # "+
						"alignl{ "+(b.doubleValue()==0?"0":(b.doubleValue()<0?b.arithmetic('*', -1L).toOOMath().toString():"-"+b.toOOMath()))+" } # alignl{ "+

						" left lline {} div "+(a.doubleValue()<0?"("+a.toOOMath()+")":a.toOOMath().toString())+" right none "+" } ## "+

						"alignr{ x"+" } # alignc{{}={}} # "+
						"alignl{ "+x1.toOOMath()+" } # alignl{} "+
						"} } newline ";		    					
			} else {
				//Mitternachtsformel anwenden			
				TFraction tmp00=a.arithmetic('*', 2L);
				// Quadratic formula for ax² + bx + c with 2a, b², 4ac and the discriminant b² −
				// 4ac in tmp00 to tmp03.
				TFraction tmp01=b.arithmetic('*',b); 
				TFraction tmp02=a.arithmetic('*',c.arithmetic('*',4L)); 
				TFraction tmp03=tmp01.arithmetic('-',tmp02);
				// Square roots of numerator and denominator are taken separately and truncated to
				// long, so tmp04 equals √(b² − 4ac) when both are perfect squares: 9/4 gives 3/2.
				TFraction tmp04=new TFraction((long)Math.sqrt(tmp03.getNumerator()),(long)Math.sqrt(tmp03.getDenominator()));    	    	

				str+="alignl{ matrix{ "+

						"alignr{ "+polynomToOO(new TFraction[]{a,b,c})+" } # alignc{{}={}} # "+
						"alignl{ 0 } # alignl{} } } newline "+
						"alignl{ \""+strTempl01+" \" "+

						" a = "+a.toOOMath()+",~ b = "+b.toOOMath()+",~ c = "+c.toOOMath()+
						" \" "+strTempl03+":\" }"+

						" newline alignl{ matrix{ "+

						"alignr{ x_{(2,`3)}"+" } # alignc{{}={}} # "+
						"alignl{ {{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- sqrt{ left( "+b.toOOMath()+" right)^2 `-` 4 `cdot` "+(a.doubleValue()<0? " left( "+a.toOOMath()+" right) ":a.toOOMath())+" `cdot` "+(c.doubleValue()<0? " left( "+c.toOOMath()+" right) ":c.toOOMath())+" } ~ }} over {alignc{ ~ 2 `cdot` "+(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath())+" ~ }}}"+" } # "+
						"alignl{} ## "+

						"alignr{} # alignc{{}={}} # alignl{ "+
						"{{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- sqrt{ "+tmp01.toOOMath()+(tmp02.doubleValue()<0?" + "+tmp02.arithmetic('*', -1L).toOOMath():" - "+tmp02.toOOMath())+" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}}"+" } # "+
						"alignl{} ## "+
						"alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- sqrt{ "+tmp03.toOOMath()+" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}}"+" } # "+
						"alignl{} ";

				// The rendered roots are the generated points other than the root zero, not taken
				// from the formula. A negative discriminant ends the matrix and states that there
				// is no solution.
				if (0<=tmp03.doubleValue()) {
					// Whichever of x1 and x3 is the zero root is replaced by x2. Example: points
					// at x = 0, 2, −1 show x_2 = 2 and x_3 = −1.
					TFraction r2=(x1.doubleValue()==0?x2:x1);
					TFraction r3=(x3.doubleValue()==0?x2:x3);
					str+=" ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- "+(tmp04.doubleValue()<0? " left( "+tmp04.toOOMath() +" right) ":tmp04.toOOMath())+" ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}}"+" } # alignl{}"+
							" ## "+ "alignr{ x_2 } # alignc{{}={}} # alignl{ "+r2.toOOMath()+" } # "+"alignl{}"+
							" ## "+ "alignr{ x_3 } # alignc{{}={}} # alignl{ "+r3.toOOMath()+" } # "+"alignl{}"+
							" } } ";
				} else {
					str+=" } } newline alignl{ sqrt{ "+tmp03.toOOMath()+" } \" "+strTempl04+"\" }";
				}
			}
			break;
		case METHOD_FORMULA:
			//Horner-Schema anwenden

			TFraction bt1=bt;
			TFraction ct1=ct;
			TFraction dt1=dt;

			//Die Umformung zur Ganzzahligkeit auch auf den quadratischen Faktor anwenden
			if (elimFraq) {
				// The Horner scheme on the scaled difference ends with hn·bt, hn·ct, hn·dt, so the
				// quadratic factor is scaled the same way before it is solved.
				if (hn!=1) {
					bt1=bt1.arithmetic('*', hn);
					ct1=ct1.arithmetic('*', hn);
					dt1=dt1.arithmetic('*', hn);
				}
			}

			// Tells the user to find x1 numerically, shows x1, the Horner scheme dividing f − p by
			// (x − x1), the factored form 0 = (x − x1)(bt x² + ct x + dt) with x + |x1| for
			// negative x1, then hands the quadratic to genSolution2DegreeOO.
			str+="alignl{ \""+strTempl05+"\" } newline "+  
					"alignl{{} drarrow x_1 `=` "+x1.toOOMath()+" } newline "+
					"alignl{ "+MathFormatOO.hornerScheme(
							x1,
							new TFraction[]{
									a1t.arithmetic('-',a2t),
									b1t.arithmetic('-',b2t),
									c1t.arithmetic('-',c2t),
									d1t.arithmetic('-',d2t)},
									sOld,sNew)+" } newline "+
									"alignl{{} drarrow 0 `=` left ( x "+ (x1.doubleValue()<0?
											" + "+x1.arithmetic('*', -1L).toOOMath():
												" - "+x1.toOOMath())+" right ) left ( "+polynomToOO(new TFraction[]{bt,ct,dt})+
												" right ) } newline "+

												"alignl{ \""+strTempl01+" \" "+
												polynomToOO(new TFraction[]{bt1,ct1,dt1})+" = 0 }"+
												" newline "+
												genSolution2DegreeOO(bt1,ct1,dt1);
			break;
		default:			
			break;
		}

		str+=genSolutionOOsub2();
		return str;
	}

	/**
	 * Solves ax² + bx + c = 0 for the second and third roots in one of three layouts; the local
	 * path choice leaves the field currMethod untouched.
	 */
	String genSolution2DegreeOO(TFraction a, TFraction b, TFraction c) {
		String str="";
		int currMethod = METHOD_FORMULA;
		if (b.doubleValue()==0) {
			currMethod=METHOD_EXTRACT_ROOT;
		}
		// A zero c overrides a zero b, so a lone x² term takes the factoring layout.
		if (c.doubleValue()==0) {
			currMethod=METHOD_TO_FACTOR_OUT;
		}

		switch (currMethod) {
		case METHOD_EXTRACT_ROOT: //Form: a'x^2+c'= 0
			// Isolates x² = −c/a. In the one-intersection case genF1 gave bt and dt the same sign,
			// so −c/a is negative there and the "no solution" line follows. Example: x² + 4 gives
			// x² = −4.
			str="alignl{ matrix{ "+
					"alignr{ "+polynomToOO(new TFraction[]{a,b,c})+" } # alignc{{}={}} # "+
					"alignl{ 0 } # alignl{ "+

					"left lline "+(c.doubleValue()<0?"+"+c.arithmetic('*', -1L).toOOMath():"-"+c.toOOMath())+" right none "+
					" } ## "+

					"alignr{ "+polynomToOO(new TFraction[]{a,b,new TFraction(0L)})+" } # alignc{{}={}} # "+
					"alignl{ "+c.arithmetic('*', -1L).toOOMath()+" } # alignl{ "+

					"left lline {} div "+(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath().toString())+" right none "+" } ## "+

					"alignr{ "+ "x^2"+" } # alignc{{}={}} # "+
					"alignl{ "+c.arithmetic('*', -1L).arithmetic('/', a).toOOMath()+" } # alignl{ "+

					"left lline {} sqrt{~} right none "+" } ";

			TFraction r = c.arithmetic('*', -1L).arithmetic('/',a); 
			if (0<=r.doubleValue()) {
				str+="## {} # {} # {} # {} ## "+
						"alignr{ x_2 } # alignc{{}={}} # alignl{ "+
						"sqrt{"+c.arithmetic('*', -1L).arithmetic('/',a).toOOMath()+"}" +		    						
						" } # "+
						"alignl{} ## "+
						"alignr{ "+"x_3"+" } # alignc{{}={}} # alignl{ "+
						"- ` sqrt{"+c.arithmetic('*', -1L).arithmetic('/',a).toOOMath()+"}" +		    						
						" } # "+
						"alignl{} "+
						"} } ";
			} else {
				str+=" } } newline alignl{ sqrt{ "+r.toOOMath()+" } \" "+strTempl04+"\" }";			
			}
			break;
		case METHOD_TO_FACTOR_OUT://Form: a'x^2+b'x= 0
			// x(ax + b) = 0: after x = 0 the linear factor is solved for x, and the result row
			// shows the generated x2.
			str= "alignl{ matrix{ "+
					"alignr{ "+a.toOOMath()+" x^2" +
					(b.doubleValue()==0?"":(b.doubleValue()<0?
							" - "+b.arithmetic('*', -1L).toOOMath():
								" + "+b.toOOMath())+" x")+" } # alignc{{}={}} # "+
								"alignl{ 0 } # alignl{} ## "+
								"alignr{ x ("+a.toOOMath()+" x" +
								(b.doubleValue()==0?"":(b.doubleValue()<0?" - "+b.arithmetic('*', -1L).toOOMath():" + "+b.toOOMath()))+")"
								+" } # alignc{{}={}} # "+
								"alignl{ 0 } # alignl{} } } newline "+
								"alignl{ {} drarrow ~ x = 0 \" "+strTempl02+" \" "+a.toOOMath()+" x"+(b.doubleValue()==0?"":(b.doubleValue()<0?" - "+b.arithmetic('*', -1L).toOOMath():" + "+b.toOOMath()))+" = 0 } newline "+

								"alignl{ matrix { "+
								(b.doubleValue()==0?"":"alignr{ "+a.toOOMath()+" x"+(b.doubleValue()==0?"":(b.doubleValue()<0?" - "+b.arithmetic('*', -1L).toOOMath():" + "+b.toOOMath()))+" } # alignc{{}={}} # "+
										"alignl{ 0 } # alignl{ "+

										" left lline "+(b.doubleValue()<0?"+"+b.arithmetic('*', -1L).toOOMath():"-"+b.toOOMath())+" right none "+" } ## ")+

								"alignr{ "+a.toOOMath()+" x"+" } # alignc{{}={}} # "+
								"alignl{ "+(b.doubleValue()==0?"0":(b.doubleValue()<0?b.arithmetic('*', -1L).toOOMath().toString():"-"+b.toOOMath()))+" } # alignl{ "+

								" left lline {} div "+(a.doubleValue()<0?"("+a.toOOMath()+")":a.toOOMath().toString())+" right none "+" } ## "+

								"alignr{ x"+" } # alignc{{}={}} # "+
								"alignl{ "+x2.toOOMath()+" } # alignl{} "+
								"} } ";		    					

			break;
		case METHOD_FORMULA:
			//Mitternachtsformel anwenden			
			TFraction tmp00=a.arithmetic('*', 2L);
			// Same quadratic-formula steps as in genSolutionOO: 2a, b², 4ac and the discriminant.
			TFraction tmp01=b.arithmetic('*',b); 
			TFraction tmp02=a.arithmetic('*',c.arithmetic('*',4L)); 
			TFraction tmp03=tmp01.arithmetic('-',tmp02);
			// Exact only when numerator and denominator are perfect squares, since each square
			// root is truncated to long.
			TFraction tmp04=new TFraction((long)Math.sqrt(tmp03.getNumerator()),(long)Math.sqrt(tmp03.getDenominator()));    	    	

			str="alignl{ matrix{ "+

					"alignr{ "+polynomToOO(new TFraction[]{a,b,c})+" } # alignc{{}={}} # "+
					"alignl{ 0 } # alignl{} } } newline "+
					"alignl{ \""+strTempl01+" \" "+

					" a = "+a.toOOMath()+",~ b = "+b.toOOMath()+",~ c = "+c.toOOMath()+
					" \" "+strTempl03+":\" }"+

					" newline alignl{ matrix{ "+

					"alignr{ x_{(2,`3)}"+" } # alignc{{}={}} # "+
					"alignl{ {{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- sqrt{ left( "+b.toOOMath()+" right)^2 `-` 4 `cdot` "+(a.doubleValue()<0? " left( "+a.toOOMath()+" right) ":a.toOOMath())+" `cdot` "+(c.doubleValue()<0? " left( "+c.toOOMath()+" right) ":c.toOOMath())+" } ~ }} over {alignc{ ~ 2 `cdot` "+(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath())+" ~ }}}"+" } # "+
					"alignl{} ## "+

					"alignr{} # alignc{{}={}} # alignl{ "+
					"{{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- sqrt{ "+tmp01.toOOMath()+(tmp02.doubleValue()<0?" + "+tmp02.arithmetic('*', -1L).toOOMath():" - "+tmp02.toOOMath())+" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}}"+" } # "+
					"alignl{} ## "+
					"alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- sqrt{ "+tmp03.toOOMath()+" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}}"+" } # "+
					"alignl{} ";

			// For a non-negative discriminant the roots are shown as the generated x2 and x3, not
			// computed from tmp04; otherwise the matrix closes with the "no solution" line.
			if (0<=tmp03.doubleValue()) {
				str+=" ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1L).toOOMath()+" +- "+(tmp04.doubleValue()<0? " left( "+tmp04.toOOMath() +" right) ":tmp04.toOOMath())+" ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}}"+" } # alignl{}"+
						" ## "+ "alignr{ x_2 } # alignc{{}={}} # alignl{ "+x2.toOOMath()+" } # "+"alignl{}"+
						" ## "+ "alignr{ x_3 } # alignc{{}={}} # alignl{ "+x3.toOOMath()+" } # "+"alignl{}"+
						" } } ";
			} else {
				str+=" } } newline alignl{ sqrt{ "+tmp03.toOOMath()+" } \" "+strTempl04+"\" }";			
			}
			break;
		default:
			break;
		}
		return str;
	}

	//Funktion überprüft, ob die eingegebenen Werte richtig sind
	//"-" steht für einen nicht vorhandenen Schnittpunkt
	boolean checkValue(String strX, String strY) {		
		// Returns true when the entry pair matches a generated point not yet claimed in this
		// check; "-" in only one of the two fields is rejected at once.
		if ((strX.equals("-") && !strY.equals("-")) || (!strX.equals("-") && strY.equals("-")) ) {
			return false;
		} else {
			//Für alle 3 Schnittpunkte
			forloop:for (int i=0; i<checked.length; i++) {
				// Points are tried in order 1, 2, 3 and claimed ones are skipped, so field order
				// does not matter but one point cannot satisfy two fields. In the touching case x2
				// and x3 are separate slots, so the touching point must be entered twice.
				if (checked[i]) continue forloop;
				if (!strX.equals("-")) {
					//x und y parsen
					try {
						// A parse error in either coordinate rejects the entry at once without
						// trying the remaining points.
						double x=(Double)fp.parse(new ParserString(strX));
						double y=(Double)fp.parse(new ParserString(strY));

						//zugehörigen Schnittpunkt der Funktion auswählen
						TFraction xip=null;
						TFraction yip=null;
						switch (i) {
						case 0 : xip=x1; yip=y1; break;
						case 1 : xip=x2; yip=y2; break;
						case 2 : xip=x3; yip=y3; break;
						}
						// A missing point cannot match numeric input.
						if (xip==null || yip==null) continue forloop;

						//überprüfen, ob die Eingabe im Toleranzintervall liegt
						if (xip.doubleValue()-t <= x && x<= xip.doubleValue()+t &&
								yip.doubleValue()-t <= y && y<= yip.doubleValue()+t) {
							// Both coordinates lay within ±t. Example: t = 0.1 and point (1/2 |
							// −3/2) accept x from 0.4 to 0.6 and y from −1.6 to −1.4.
							checked[i]=true;
							return true;
						}				
					} catch (ParserException exp) {
						return false;
					}
				} else {
					// "-" claims the first unclaimed slot whose point is missing; in the
					// one-intersection case slots 2 and 3 are missing, so two fields need "-".
					boolean ok=false;
					switch (i) {
					case 0 :
						ok=(x1==null);
						break;
					case 1 :
						ok=(x2==null);
						break;
					case 2 :
						ok=(x3==null);		
						break;
					}					
					if (ok) {
						checked[i]=true;
						return true;
					}
				}
			}
			return false;
		}
	}

	//FUNKTIONSBESCHREIBUNG:
	//.liefert true wenn alle 3 Schnittpunkte richtig sind
	//.liefert sonst false
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// Claims from the previous check are cleared before the three fields compete for the
		// points.
		for (int i=0; i<checked.length; i++) {
			checked[i]=false;
		}
		// A wrong field 1 adds 1, field 2 adds 2, field 3 adds 4, so err names every wrong field:
		// fields 1 and 3 wrong give 5 and strMsg6. Fields are checked in order, so when the
		// tolerance lets one entry fit several points, earlier fields claim first.
		int err=0;
		if (!checkValue(tfIP1x.getText().trim(), tfIP1y.getText().trim())) {
			err++;			
		}		
		if (!checkValue(tfIP2x.getText().trim(), tfIP2y.getText().trim())) {
			err+=2;
		}
		if (!checkValue(tfIP3x.getText().trim(), tfIP3y.getText().trim())) {
			err+=4;
		}
		switch (err) {
		case 0 :		
			// All correct: the fields stay locked until actionPerformedNew unlocks them.
			tfIP1x.setEditable(false);
			tfIP2x.setEditable(false);
			tfIP3x.setEditable(false);
			tfIP1y.setEditable(false);
			tfIP2y.setEditable(false);
			tfIP3y.setEditable(false);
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
	protected void actionPerformedNew() {
		// Generates the next exercise, clears and hides the old solution, and empties and unlocks
		// all six fields.
		genF1();
		mdTerm.setFormula(genExcerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfIP1x.setText("");
		tfIP2x.setText("");
		tfIP3x.setText("");
		tfIP1y.setText("");
		tfIP2y.setText("");
		tfIP3y.setText("");
		tfIP1x.setEditable(true);
		tfIP2x.setEditable(true);
		tfIP3x.setEditable(true);
		tfIP1y.setEditable(true);
		tfIP2y.setEditable(true);
		tfIP3y.setEditable(true);
	}

	@Override
	protected String actionPerformedSolve() {
		// Shows the generated points with "-" for missing ones, locks the fields and renders the
		// full solution on a white background.
		tfIP1x.setText((x1!=null?x1.toString():"-"));
		tfIP2x.setText((x2!=null?x2.toString():"-"));
		tfIP3x.setText((x3!=null?x3.toString():"-"));
		tfIP1y.setText((y1!=null?y1.toString():"-"));
		tfIP2y.setText((y2!=null?y2.toString():"-"));
		tfIP3y.setText((y3!=null?y3.toString():"-"));
		tfIP1x.setEditable(false);
		tfIP2x.setEditable(false);
		tfIP3x.setEditable(false);
		tfIP1y.setEditable(false);
		tfIP2y.setEditable(false);
		tfIP3y.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg9;
	}

	@Override
	protected JComponent[] getDisplayComponents() {
		// The solution display starts without background and turns white only once a solution is
		// shown.
		setLayoutSettigngs(1,1,10);
		mdSolution=new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[] {new JScrollPane(mdSolution)};
	}

	@Override
	protected JComponent[] getExerciseComponents() {
		// The exercise text is HTML; the term display copies the editor's background so both read
		// as one area, and its scroll pane never scrolls vertically.
		edtExercise=new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		mdTerm=new MDisplay();                        	
		mdTerm.setBackground(edtExercise.getBackground());
		JScrollPane sp=new JScrollPane(mdTerm,JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setBorder(BorderFactory.createEmptyBorder());
		return new JComponent[] {edtExercise,sp};
	}

	@Override
	protected JComponent[] getInputComponents() {
		// Three rows, one per point, each laid out as name, "(", x field, "|", y field, ")". Only
		// the outer cells have weightx 0.5, so extra width goes to both sides and each row stays
		// centred.
		GridBagLayout layout=new GridBagLayout();
		GridBagConstraints gbc=new GridBagConstraints();
		JPanel p=new JPanel();
		p.setLayout(layout);

		lIP1=new JEditorPane("text/html","");
		lIP1.setEditable(false);
		lIP1.setBackground(null);
		tfIP1x=new JTextField(8);
		tfIP1y=new JTextField(8);

		lIP2=new JEditorPane("text/html","");
		lIP2.setEditable(false);
		lIP2.setBackground(null);
		tfIP2x=new JTextField(8);
		tfIP2y=new JTextField(8);

		lIP3=new JEditorPane("text/html","");
		lIP3.setEditable(false);
		lIP3.setBackground(null);
		tfIP3x=new JTextField(8);
		tfIP3y=new JTextField(8);

		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.EAST;
		layout.addLayoutComponent(lIP1,gbc);
		p.add(lIP1);

		JLabel l=new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		gbc.gridx=2;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP1x,gbc);
		p.add(tfIP1x);

		l=new JLabel(" | ");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=3;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		gbc.gridx=4;
		gbc.gridy=0;
		gbc.gridwidth=GridBagConstraints.RELATIVE;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP1y,gbc);
		p.add(tfIP1y);

		l=new JLabel(")");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=5;
		gbc.gridy=0;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.WEST;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		//Ab hier 2. Zeile
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.EAST;
		layout.addLayoutComponent(lIP2,gbc);
		p.add(lIP2);

		l=new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		gbc.gridx=2;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP2x,gbc);
		p.add(tfIP2x);


		l=new JLabel(" | ");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=3;
		gbc.gridy=1;
		gbc.gridwidth=1;
		gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		gbc.gridx=4;
		gbc.gridy=1;
		gbc.gridwidth=GridBagConstraints.RELATIVE;
		gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP2y,gbc);
		p.add(tfIP2y);

		l=new JLabel(")");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=5;
		gbc.gridy=1;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;
		gbc.weighty=0.0;
		gbc.anchor=GridBagConstraints.WEST;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		//Ab hier 3. Zeile
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.gridwidth=1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.EAST;
		layout.addLayoutComponent(lIP3,gbc);
		p.add(lIP3);

		l=new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=1;
		gbc.gridy=2;
		gbc.gridwidth=1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		gbc.gridx=2;
		gbc.gridy=2;
		gbc.gridwidth=1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP3x,gbc);
		p.add(tfIP3x);

		l=new JLabel(" | ");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=3;
		gbc.gridy=2;
		gbc.gridwidth=1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		gbc.gridx=4;
		gbc.gridy=2;
		gbc.gridwidth=GridBagConstraints.RELATIVE;
		gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfIP3y,gbc);
		p.add(tfIP3y);

		l=new JLabel(")");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx=5;
		gbc.gridy=2;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;
		gbc.weighty=0.5;
		gbc.anchor=GridBagConstraints.WEST;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		return new JComponent[] {p};
	}
}
