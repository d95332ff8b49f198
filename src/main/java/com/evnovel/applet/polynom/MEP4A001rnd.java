/*
 * Generates random polynomial equations of degree up to four from randomly chosen rational zeros,
 * checks the zeros a learner types into four fields, and renders a worked solution as formula
 * markup. Setup runs init, which reads label parameters and calls restart, which reads ranges,
 * method, tolerance and naming parameters and then calls actionPerformedNew. That method calls
 * genF1, which picks the zeros tfn1 to tfn4 and derives coefficients a to e from them;
 * genExcerciseOO then shows the term. Checking resets checked and matches each field through
 * checkValue. Solving fills the fields and builds genSolutionOO from the same shared zeros,
 * coefficients, currMethod and facOutMode, so genF1 must have run first.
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
 * Each instance holds exactly one exercise at a time; every button action reads or replaces the
 * shared zero and coefficient fields declared below.
 */
public class MEP4A001rnd extends BaseModule implements ActionListener {

	// ----------------------------------------------------------------------------
	// -- defines

	static final int		METHOD_MIXED			= 0;
	/**
	 * The four concrete methods are numbered 1 to 4 in a row because genF1 picks a mixed method as
	 * METHOD_EXTRACT_ROOT plus a random offset of 0 to 3; METHOD_MIXED itself is only a setting
	 * and is never stored in currMethod.
	 */
	static final int		METHOD_EXTRACT_ROOT		= 1;
	static final int		METHOD_TO_FACTOR_OUT	= 2;
	static final int		METHOD_SUBSTITUTION		= 3;
	static final int		METHOD_GTR				= 4;

	// ----------------------------------------------------------------------------
	// -- vars
	FractionParser 	fp;
	
	/**
	 * method is the configured choice from the METHOD parameter, while currMethod is the method
	 * actually used for the current exercise and drives both generation and the solution text.
	 */
	int				method;
	int				currMethod;
	/**
	 * Number of decimal places passed to MathUtil.round when the GTR solution prints its zeros as
	 * decimals.
	 */
	int				precision;
	
	/**
	 * Zeros of the current polynomial; a null slot means that slot has no zero, and both the check
	 * and the solve action then use "-" for it.
	 */
	TFraction		tfn1;
	TFraction		tfn2;
	TFraction		tfn3;
	TFraction		tfn4;
	/**
	 * One flag per zero slot, set when an entered value has already been matched to that slot, so
	 * a single zero cannot satisfy two fields.
	 */
	boolean[]		checked;

	/**
	 * Coefficients in descending degree order; genF1 always computes them from the chosen zeros,
	 * so the zeros are exact by construction.
	 */
	TFraction		a,				// ax^4 + bx^3 + cx^2 + dx + e = y
					b,
					c, 
					d,
					e;
	TFraction		bt, ct, dt;
	String			name;
	/**
	 * True only when EQUATION_OR_FUNCTION is exactly "EQUATION"; it switches the left side between
	 * an equation form and a function form.
	 */
	boolean			eqOrFnc;
	/**
	 * When true, genSolutionOO first multiplies the equation by the least common denominator of
	 * the coefficients, except for the GTR method.
	 */
	boolean			elimFraq;
	
	/**
	 * Which of four factoring layouts genF1 chose; genSolutionOO must use the same value to print
	 * matching steps.
	 */
	int				facOutMode;

	/**
	 * Rendered left side of the term, e.g. with name "f" it is "f(x)" for a function or "f
	 * nitalic{:}~ y" for an equation.
	 */
	String			equationLeftSide;

	/**
	 * Absolute tolerance for accepted answers; the default 0 demands exact equality of the parsed
	 * double and the zero's double value.
	 */
	double			t;

	String			exercise;
	String			term;
	/**
	 * Largest denominator handed to TFraction.random for zeros and the leading factor.
	 */
	int				maxDenominator;

	JEditorPane				edtExercise;
	MDisplay				mdTerm;
	MDisplay				mdSolution;

	/**
	 * Symbol printed before the zero indices in the input labels and in the solution points.
	 */
	String			nullName;
	JEditorPane				lN1;
	JTextField				tfN1;
	JEditorPane				lN2;
	JTextField				tfN2;
	JEditorPane				lN3;
	JTextField				tfN3;
	JEditorPane				lN4;
	JTextField				tfN4;

	/**
	 * Defaults for the button and counter captions; init replaces each one only when its parameter
	 * is present.
	 */
	String 			strCheck = "Prüfen";
	String 			strSolve = "Lösung";
	String 			strNew = "Neue Aufgabe";
	String 			strCnt = "Aufgabe";

	/**
	 * MESSAGE01 to MESSAGE04 override strMsg1 to strMsg4; strMsg5 and strMsg6 always keep these
	 * defaults.
	 */
	String			strMsg1 = "Richtig!";
	String			strMsg2 = "Nullstelle 1 ist falsch!";
	String			strMsg3 = "Nullstelle 2 ist falsch!";
	String			strMsg4 = "Nullstelle 3 ist falsch!";
	String			strMsg5 = "Nullstelle 4 ist falsch!";
	String			strMsg6 = "Das sind die Nullstellen!";
	
	/**
	 * TEMPLATE01 to TEMPLATE08 override the first eight texts; strTempl09 always keeps its
	 * default.
	 */
	String			strTempl01 = "Setze";
	String			strTempl02 = "oder";
	String			strTempl03 = "in die Mitternachstformel ein";
	String			strTempl04 = "hat keine Lösung";
	String			strTempl05 = "Es gibt keine Nullstellen";
	String			strTempl06 = "Berechne die erste Nullstelle mit dem GTR und wende das Horner-Schema an:";
	String			strTempl07 = "Substitution";
	String			strTempl08 = "Rücksubstitution";
	String			strTempl09 = "Löse die Gleichung mit dem GTR";
	
	/**
	 * xRange bounds the random zeros and its upper bound B2 is the target used by unique; aRange
	 * bounds the random leading factor.
	 */
	Range			xRange;
	Range			aRange;
	
	private static final long serialVersionUID = 1L;

	// ----------------------------------------------------------------------------
	// -- construktor

	public MEP4A001rnd(ParameterPool pp) {
		// fp and checked are created before init because init ends in restart, which generates the
		// first exercise, and later checks need both.
		super(pp);
		fp 				= new FractionParser();
		checked			= new boolean[4];
		init();
	}

	/**
	 * Reads every caption parameter before initGUI so the GUI is built with the final texts, then
	 * calls restart; restart writes to lN1 to lN4, edtExercise and the input fields, so the
	 * components from the get*Components methods must exist by then.
	 */
	public void init() {
		// nimm die uebergebenen parameter
		String val;

		// Aufgabenstellung lesen
		val = getParameter("EXERCISE");
		// A missing EXERCISE parameter leaves an empty exercise text rather than null, since
		// restart passes it to setText.
		if (val != null)
			exercise = val;
		else
			exercise = "";

		// Beschriftungen lesen
		val = getParameter("BUTTON_CHECK");
		// Each caption keeps its field default unless the parameter is given.
		if (val != null)
			strCheck = val;
		val = getParameter("BUTTON_SOLVE");
		if (val != null)
			strSolve = val;
		val = getParameter("BUTTON_NEW");
		if (val != null)
			strNew = val;
		val = getParameter("COUNTER");
		if (val != null)
			strCnt = val;
		// Only four message parameters are read; see the field declarations for which messages
		// stay fixed.
		val = getParameter("MESSAGE01");
		if (val != null)
			strMsg1 = val;
		val = getParameter("MESSAGE02");
		if (val != null)
			strMsg2 = val;
		val = getParameter("MESSAGE03");
		if (val != null)
			strMsg3 = val;
		val = getParameter("MESSAGE04");
		if (val != null)
			strMsg4 = val;
		val = getParameter("TEMPLATE01");
		if (val != null)
			strTempl01 = val;
		val = getParameter("TEMPLATE02");
		if (val != null)
			strTempl02 = val;
		val = getParameter("TEMPLATE03");
		if (val != null)
			strTempl03 = val;
		val = getParameter("TEMPLATE04");
		if (val != null)
			strTempl04 = val;
		val = getParameter("TEMPLATE05");
		if (val != null)
			strTempl05 = val;
		val = getParameter("TEMPLATE06");
		if (val != null)
			strTempl06 = val;

		// TEMPLATE07 and TEMPLATE08 are the substitution and back-substitution headings used only
		// by the substitution solution.
		val = getParameter("TEMPLATE07");
		if (val != null)
			strTempl07 = val;
		val = getParameter("TEMPLATE08");
		if (val != null)
			strTempl08 = val;

		// oberflaeche aufbauen
		initGUI(strCheck, strSolve, strNew, strCnt);
		// Aufgabe starten
		restart();
	}

	/**
	 * Rereads all exercise-shaping parameters on every restart, so changed parameters take effect,
	 * and ends by generating a new exercise.
	 */
	public void restart() {
		super.restart();

		int		b1, b2;
		String	val;
		
		// The default range -5..5 is replaced only when X_RANGE holds a ";" after the first
		// character and both sides parse as integers; "-3;4" gives Range(-3,4), while ";4" is
		// ignored because indexOf returns 0.
		xRange = new Range(-5,5);
		val = getParameter("X_RANGE");
		if (val != null)
		{
			String str = val;
			if (str.indexOf(";")>0)
			{
				try {
					// A non-integer part throws NumberFormatException, which is caught here, so
					// the default stays.
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					xRange = new Range(b1,b2);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Same parsing as X_RANGE, but a malformed value fails silently and the default -5..5
		// stays.
		aRange = new Range(-5,5);
		val = getParameter("A_RANGE");
		if (val != null)
		{
			String str = val;
			if (str.indexOf(";")>0)
			{
				try {
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					aRange = new Range(b1,b2);
				}
				catch (NumberFormatException e)
				{
				}
			}
		}
		
		// Any unrecognised METHOD value, like a missing one, falls back to the mixed method.
		String methodStr = getParameter("METHOD");
		if (methodStr!=null)
		{
			if (methodStr.equals("EXTRACT_ROOT"))
				method = METHOD_EXTRACT_ROOT;
			else if (methodStr.equals("TO_FACTOR_OUT"))
				method = METHOD_TO_FACTOR_OUT;
			else if (methodStr.equals("SUBSTITUTION"))
				method = METHOD_SUBSTITUTION;
			else if (methodStr.equals("GTR"))
				method = METHOD_GTR;
			else
				method = METHOD_MIXED;
		}
		else method = METHOD_MIXED;
		
		// t is reset to 0 before parsing so an unparsable TOLERANCE means exact matching again.
		t = 0;
		val = getParameter("TOLERANCE");
		if (val != null) {
			try {
				t = Double.parseDouble(val);
			} catch (NumberFormatException e) {}
		}

		// Both a missing and an unparsable MAX_DENOMINATOR give 2.
		val = getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxDenominator = 2;}
		} else
			maxDenominator = 2;

		// Both a missing and an unparsable PRECISION give 3 decimal places.
		val = getParameter("PRECISION");
		if (val != null) {
			try	{
				precision = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				precision = 3;}
		} else
			precision = 3;
		
		val = getParameter("PARABLE_NAME");
		if (val != null) {
			name = val;
		} else
			name = "f";
		
		val = getParameter("NULL_NAME");
		if (val != null) {
			nullName = val;
		} else
			nullName = "N";

		// The labels are rebuilt on each restart so a changed NULL_NAME shows, as the name in bold
		// italics with subscripts 1 to 4.
		lN1.setText("<html><body><b><i>"+nullName+"</i></b><sub>1</sub></body></html>");
		lN2.setText("<html><body><b><i>"+nullName+"</i></b><sub>2</sub></body></html>");
		lN3.setText("<html><body><b><i>"+nullName+"</i></b><sub>3</sub></body></html>");
		lN4.setText("<html><body><b><i>"+nullName+"</i></b><sub>4</sub></body></html>");
		
		val = getParameter("EQUATION_OR_FUNCTION");
		if (val != null) {
			eqOrFnc = val.equals("EQUATION")?true:false;
		} else
			eqOrFnc = false;

		// Must come after eqOrFnc and name are set, because both feed into the text;
		// genExcerciseOO prepends it to every term.
		equationLeftSide = eqOrFnc?name+" nitalic{:}~ y":name+"(x)";

		// Reset first so a missing ELIMINATE_FRACTIONS parameter turns elimination off; only the
		// exact value "YES" turns it on.
		elimFraq = false;
		val = getParameter("ELIMINATE_FRACTIONS");
		if (val != null) {
			elimFraq = val.equals("YES")?true:false;
		}
		
		edtExercise.setText(exercise);
		// restlichen initialisierungen werden in actionlistener new
		// vorgenommen
		actionPerformedNew();
	}

	// verschiebt tf, falls es mit einem wert aus tfs (oder dessen negation) uebereinstimmt
	TFraction unique(TFraction tf, TFraction[] tfs, boolean noCompl) {
		// Compares tf once with each entry of tfs in array order; on an equal value, or with
		// noCompl on the negated value, tf is replaced by the midpoint between that entry's
		// absolute value and the range's upper bound B2. With range -5..5 and tfs {0, 2}: tf 2
		// becomes 2 + (5 - 2) / 2 = 7/2, tf -2 with noCompl also becomes 7/2, and tf 0 becomes 5/2
		// at the first entry.
		TFraction max = new TFraction(xRange.getB2());
		for(int i=0;i<tfs.length;i++)
			if (tf.doubleValue() == tfs[i].doubleValue())
				tf =tfs[i].arithmetic('+',max.arithmetic('-',tfs[i]).arithmetic('/', 2));
			else if (noCompl && tf.doubleValue() == tfs[i].doubleValue()*-1)
			{
				TFraction tmp;
				// tmp is the non-negative member of the pair, so the replacement always lies
				// between |tfs[i]| and B2.
				if (tfs[i].doubleValue() < 0)
					tmp = tfs[i].arithmetic('*', -1);
				else
					tmp = tfs[i];
				tf =tmp.arithmetic('+',(max.arithmetic('-',tmp)).arithmetic('/', 2));
			}
		return tf;
	}
	
	/**
	 * Chooses the method and zeros, then sets a to e so the polynomial a·x^4 + b·x^3 + c·x^2 + d·x
	 * + e has exactly those zeros; for every method, a random leading factor of 0 is replaced by 1
	 * so the degree stays four.
	 */
	void genF1() {
		
		// Math.round of random*3 gives offsets 0 and 3 with probability 1/6 each and 1 and 2 with
		// 1/3 each, so extract-root and GTR come up half as often as factoring and substitution.
		if (method == METHOD_MIXED)
			currMethod = METHOD_EXTRACT_ROOT+
						(int)Math.round(Math.random()*3);
		else
			currMethod = method;

		// ax^4 + bx^3 + cx^2 + dx + e = y
		switch(currMethod)
		{
		// a·x^4 + e with e = -a·n^4 equals a·(x^4 - n^4), whose real zeros are n and -n; tfn3 and
		// tfn4 stay null. If the random n is 0, e is 0 and both zeros are 0.
		case METHOD_EXTRACT_ROOT:
			// ax^4 + e = y mit den nullstellen tfn1 und -tfn1
			tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
			tfn2 = tfn1.arithmetic('*', -1);
			tfn3 = null;
			tfn4 = null;

			// sortieren
			if (tfn1.doubleValue()<tfn2.doubleValue())
			{
				TFraction tmp = tfn1;
				tfn1 = tfn2;
				tfn2 = tmp;
			}
			
			a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2());
			if (a.doubleValue() == 0)
				a = new TFraction(1);
			b = new TFraction(0);
			c = new TFraction(0);
			d = new TFraction(0);
			// Example: a = 2, n = 3/2 gives n^4 = 81/16 and e = -81/8, so 2x^4 - 81/8 = 0 leads to
			// x^4 = 81/16 and x = ±3/2.
			e = a.arithmetic('*', tfn1.pow(4)).arithmetic('*',-1); // e = -a*n^4
			break;

		case METHOD_TO_FACTOR_OUT:
			// Picks one of four factoring layouts, with the same 1/6, 1/3, 1/3, 1/6 weighting as
			// the mixed method choice.
			facOutMode = (int)Math.round(Math.random()*3);

			switch(facOutMode)
			{
			// x^2 times a·(x - x3)(x - x4) gives b = -a·(x3 + x4) and c = a·x3·x4; with a = 1, x3
			// = 2, x4 = -3 this is x^2(x^2 + x - 6). Zero 0 fills two slots.
			case 0: // x^2 (ax^2 + bx + c)
				tfn1 = new TFraction(0);
				tfn2 = new TFraction(0);
				tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				tfn4 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();

				// x3 is kept non-zero so the quadratic factor has a constant term.
				if (tfn3.doubleValue()==0)
					tfn3 = new TFraction(1);
				
				// A zero or duplicate x4 is replaced by tfn3's numerator plus one over tfn4's
				// denominator; with tfn3 = tfn4 = 2 over 1 this gives 3/1.
				if (tfn4.doubleValue()==0 || tfn4.doubleValue() == tfn3.doubleValue())
					tfn4 = new TFraction(tfn3.getNumerator()+1,tfn4.getDenominator());

				a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
				if (a.doubleValue()==0)
					a = new TFraction(1);
				b = a.arithmetic('*',tfn3.arithmetic('+', tfn4)).arithmetic('*', -1); // b = -a(x3+x4)
				c = a.arithmetic('*', tfn3.arithmetic('*', tfn4));  // c = a*x3*x4
				d = new TFraction(0);
				e = new TFraction(0);
				break;

			// x^3·(a·x + b) with b = -a·x2 has the triple zero 0 in slot 1 and x2 in slot 2; slots
			// 3 and 4 are null, so "-" is the expected entry there.
			case 1: // x^3 (ax + b)
				tfn1 = new TFraction(0);
				tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				tfn3 = null;
				tfn4 = null;

				a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
				if (a.doubleValue()==0)
					a = new TFraction(1);
				b = a.arithmetic('*',tfn2).arithmetic('*', -1); // b = -a*x2
				c = new TFraction(0);
				d = new TFraction(0);
				e = new TFraction(0);
				break;

			// d = -a·x2^3 makes a·x^3 + d vanish at x2; with a = 2, x2 = -1, d = 2 and 2x^4 + 2x =
			// 2x(x^3 + 1) has zeros 0 and -1.
			case 2: // x (ax^3 + d)
				tfn1 = new TFraction(0);
				tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				if (tfn2.doubleValue()==0)
					tfn2 = new TFraction(1);
				tfn3 = null;
				tfn4 = null;

				a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
				if (a.doubleValue()==0)
					a = new TFraction(1);
				b = new TFraction(0);
				c = new TFraction(0);
				d = a.arithmetic('*',tfn2.pow(3)).arithmetic('*',-1);     // d = -a*x2^3
				e = new TFraction(0);
				break;

			// x3 is forced positive and x4 = -x3, so c = -a·x3^2 makes a·x^2 + c vanish at ±x3;
			// with a = 1, x3 = 2, c = -4 and x^2(x^2 - 4).
			case 3: // x^2 (ax^2 + c)
				tfn1 = new TFraction(0);
				tfn2 = new TFraction(0);
				tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				if (tfn3.doubleValue()<0)
					tfn3 = tfn3.arithmetic('*',-1);
				else if (tfn3.doubleValue()==0)
					tfn3 = new TFraction(1);
				tfn4 = tfn3.arithmetic('*', -1);

				a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
				if (a.doubleValue()==0)
					a = new TFraction(1);
				b = new TFraction(0);
				c = a.arithmetic('*',tfn3.pow(2)).arithmetic('*', -1); // c = -a*x3^2
				d = new TFraction(0);
				e = new TFraction(0);
				break;

			}
			break;
			
		// a·(x^2 - x1^2)(x^2 - x3^2) expands to a·x^4 - a·(x1^2 + x3^2)·x^2 + a·x1^2·x3^2; with a
		// = 1, x1 = 1, x3 = 2 this is x^4 - 5x^2 + 4. The two random magnitudes may coincide,
		// which the solution handles.
		case METHOD_SUBSTITUTION:
			// ax^4 + cx^2 + e = y mit den nullstellen +-tfn1 und +-tfn3
			tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
			if (0==tfn1.doubleValue())
				tfn1 = new TFraction(1);
			tfn2 = tfn1.arithmetic('*', -1);
			tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
			if (0==tfn3.doubleValue())
				tfn3 = new TFraction(1);
			tfn4 = tfn3.arithmetic('*', -1);
			// sortieren
			if (tfn1.doubleValue()<0)
			{
				TFraction tmp = tfn1;
				tfn1 = tfn2;
				tfn2 = tmp;
			}
			// After both swaps tfn1 and tfn3 are the positive zeros and tfn2 and tfn4 their
			// negatives.
			if (tfn3.doubleValue()<0)
			{
				TFraction tmp = tfn3;
				tfn3 = tfn4;
				tfn4 = tmp;
			}
			a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
			if (a.doubleValue()==0)
				a = new TFraction(1);
			b = new TFraction(0);
			c = a.arithmetic('*', tfn1.pow(2).arithmetic('+',tfn3.pow(2))).arithmetic('*',-1); // c = -a(x1^2+x3^2)
			d = new TFraction(0);
			e = a.arithmetic('*',tfn1.pow(2).arithmetic('*',tfn3.pow(2)));
			break;

		// Coefficients follow from expanding a·(x - x1)(x - x2)(x - x3)(x - x4); zeros 1, 2, 3, 4
		// with a = 1 give b = -10, c = 2 + 3·7 + 12 = 35, d = -(2·7 + 12·3) = -50, e = 24.
		case METHOD_GTR:
			// vier verschiedene, von null verschiedene nullstellen
			TFraction zero = new TFraction(0);
			// Each zero is passed through unique against 0 and all earlier zeros with noCompl set,
			// so no zero is 0, equal to an earlier one, or the negation of an earlier one at the
			// moment it is checked.
			tfn1 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(), new TFraction[] {zero}, true);
			tfn2 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(), new TFraction[] {zero,tfn1}, true);
			tfn3 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(), new TFraction[] {zero,tfn1,tfn2}, true);
			tfn4 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(), new TFraction[] {zero,tfn1,tfn2,tfn3}, true);

			a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
			if (a.doubleValue()==0)
				a = new TFraction(1);
			b = a.arithmetic('*', tfn1.arithmetic('+', tfn2.arithmetic('+', tfn3.arithmetic('+', tfn4)))).arithmetic('*', -1);
			c =a.arithmetic('*',
					tfn1.arithmetic('*', tfn2)
					.arithmetic('+',
							tfn1.arithmetic('+',tfn2).arithmetic('*',tfn3.arithmetic('+',tfn4)))
							.arithmetic('+',
									tfn3.arithmetic('*',tfn4)));
			d = a.arithmetic('*',
					tfn1.arithmetic('*',tfn2).arithmetic('*',tfn3.arithmetic('+',tfn4))
					.arithmetic('+',
							tfn3.arithmetic('*',tfn4).arithmetic('*',tfn1.arithmetic('+',tfn2))))
							.arithmetic('*',-1);
			e =a.arithmetic('*',
					tfn1.arithmetic('*',tfn2.arithmetic('*',tfn3.arithmetic('*',tfn4))));
			break;
		}
	}

	// ----------------------------------------------------------------------------
	// -- generierung des transfer-strings

	public String[] getTransferList() {
		// Item labels come from the resource bundle, and getTransferObject matches the requested
		// item against the same bundle strings.
		return new String[] {
				rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.SOLUTION")
		};
	}

	/**
	 * Returns null for an unknown item or text format; the image formats render the same OO markup
	 * that the OO format returns.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExcerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genExcerciseOO(), s);
				break;
			default:
				obj = null;
				break;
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
				break;
			}
		}
		return obj;
	}

	String genSolutionPlain() {
		String	str = "not implemented jet";
		return str;
	}

	String genSolutionHTML() {
		String	str = "not implemented jet";
		return str;
	}

	/**
	 * Coefficients are passed highest degree first, so index 0 is the x^4 coefficient.
	 */
	String genExcerciseOO() {
		String 	term;

		term = equationLeftSide+" = "+
				polynomToOO(new TFraction[]{a,b,c,d,e});

		return term;
	}

	/**
	 * Builds the whole worked solution as one OO markup string: a lead-in line, then a matrix
	 * whose rows are separated by "##" and columns by "#". The matrix opened here is closed by
	 * each method branch with "} }", so every branch must keep that pairing. It reads the zeros,
	 * coefficients, currMethod and facOutMode that genF1 left.
	 */
	String genSolutionOO() {
		
		String	str;
		TFraction	at, bt, ct, dt, et;

		// aufgabenstellen
		str = "alignl{ \""+strTempl01+" \" "+
				(eqOrFnc?" y = 0 nitalic{:} }":
					" "+toOOStr(name)+"(x) = 0 nitalic{:} }")+
		" newline alignl{ matrix{ "+
		// y = 0
		"alignr{ "+(eqOrFnc?"y":toOOStr(name)+"(x)")+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} ## "+
		// --> ganzrationale funktion 
		"alignr{ "+polynomToOO(new TFraction[]{a,b,c,d,e})+" } # alignc{{}={}} # alignl{ "+"0"+" } # "+
		"";
		
		// brueche eliminieren?
		at = a;
		// Local copies let fraction elimination scale only the displayed equation; the fields a to
		// e and all zeros stay unchanged.
		bt = b;
		ct = c;
		dt = d;
		et = e;
		// GTR is excluded because its solution shows no algebraic steps that the scaled
		// coefficients could feed.
		if (elimFraq && currMethod != METHOD_GTR)
		{
			// hn is the least common multiple of the five denominators; denominators 2, 1, 4, 1, 1
			// give hn = 4, turning 1/2·x^4 - 3/4·x^2 + 1 into 2x^4 - 3x^2 + 4.
			long hn = MathUtil.lcm(new long[] {
					at.getDenominator(),
					bt.getDenominator(),
					ct.getDenominator(),
					dt.getDenominator(),
					et.getDenominator() });
			
			// hn = 1 means every coefficient is already an integer, so no extra scaling row is
			// printed.
			if (hn != 1)
			{
				at = at.arithmetic('*', hn);
				bt = bt.arithmetic('*', hn);
				ct = ct.arithmetic('*', hn);
				dt = dt.arithmetic('*', hn);
				et = et.arithmetic('*', hn);

				// mit dem hauptnenner multiplizieren
				str += 
						"alignl{ left lline ~ cdot`"+hn+" right none } ## "+
						"alignr{"+polynomToOO(new TFraction[]{at,bt,ct,dt,et})+
						" } # {}={} # alignl{ 0 } # ";
			}
		}
		
		switch(currMethod)
		{
		// Rows: move e across (left out when e is 0), divide by a, take the fourth root to get ±n,
		// then list x1 and x2 and the two points; the ± value is the non-negative one of tfn1 and
		// tfn2. The operation shown in each row's last column is chosen by sign so that it cancels
		// the term.
		case METHOD_EXTRACT_ROOT: 
			// ax^4 = -e
			str += (et.doubleValue()==0?"":
				" alignl{ left lline "+
				(et.doubleValue()<0?"+"+et.arithmetic('*', -1).toOOMath():
					"-"+et.toOOMath())+" right none "+
				" } ## "+
				"alignr{ "+(at.doubleValue()==1?"x^4":at.doubleValue()==-1?"-x^4":at.toOOMath()+" x^4")+" }"+
				" # alignc{{}={}} # "+
				"alignl{ "+et.arithmetic('*', -1).toOOMath()+" } # ")+
			// x^4 = -e/a
			" alignl{ left lline {} div "+
				(at.doubleValue()<0?" left( "+at.toOOMath()+" right) ":at.toOOMath())+
				" right none "+
				" } ## "+
				"alignr{ x^4 } # alignc{{}={}} #"+
				" alignl{ "+et.arithmetic('*', -1).arithmetic('/', at).toOOMath()+
				" } #"+
				// vierte wurzel ziehen
				" alignl{ left lline {} nroot {4} {~} right none "+
				" } ## "+
				"alignr{ "+
				"x_{1,`2}"+
				" } # alignc{{}={}} #"+
				" alignl{ +- nroot {4} { "+et.arithmetic('*', -1).arithmetic('/', at).toOOMath()+" } } # "+
				"alignl{  } ## "+
				"alignr{ x_{1,`2} } # alignc{{}={}} #"+
				" alignl{ +- "+(tfn1.doubleValue()<0?tfn2.toOOMath():tfn1.toOOMath())+" } #"+
				" alignl{  } "
				;
			
			// loesungen
			str += " ## alignr{ x_1 } # alignc{{}={}} # alignl{ "+tfn1.toOOMath()+" } #"+
					" alignl{} "+
					" ## alignr{ x_2 } # alignc{{}={}} # alignl{ "+tfn2.toOOMath()+" } #"+
					" alignl{}"+
					" } } newline newline ";
			// N1|0 N2|0
			str += "alignl{ {}drarrow "+toOOStr(nullName)+"_1 left( left none "+tfn1.toOOMath()+" ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
					"_2 left( left none "+tfn2.toOOMath()+" ~ right lline ~ 0 right) }";
			break;

		// Each layout prints the factored form, splits it by the zero-product rule and solves the
		// remaining factor, using the same facOutMode that genF1 chose.
		case METHOD_TO_FACTOR_OUT: 
			switch(facOutMode)
			{
			case 0: // x^2 ausklammern, rest ist quadratisch
				// The quadratic factor is solved by genSolution2DegreeOO, which also writes the
				// final points for zeros 3 and 4.
				str += " alignl{} ## alignr{ x^2 left ( "+polynomToOO(new TFraction[]{at,bt,ct})+" right ) "+
						" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} } } newline "+
						"alignl{ {} drarrow ~ x^2 = 0 \" "+strTempl02+" \" "+polynomToOO(new TFraction[]{at,bt,ct})+
						" = 0"+
						" } newline "+
						"alignl{x_1 = 0,~~ x_2 = 0"+
						" } newline "
						;
				
				str += genSolution2DegreeOO(at, bt, ct);
				break;

			case 1: // x^3 ausklammern, rest ist linear
				// Solves the linear factor a·x + b = 0 by subtracting b and dividing by a, ending
				// in tfn2.
				str += " alignl{} ## alignr{ x^3 left ( "+polynomToOO(new TFraction[]{at,bt})+" right ) "+
						" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} } } newline "+
						"alignl{ {} drarrow ~ x^3 = 0 \" "+strTempl02+" \" "+polynomToOO(new TFraction[]{at,bt})+
						" = 0"+
						" } newline "+
						"alignl{ x_{1} = 0 } newline "+
						// ax + b = 0
						"alignl { matrix{ "+ "alignr{ "+polynomToOO(new TFraction[]{at, bt})+" } # {}={} # alignl{ 0 } # " +
						"alignl{ left lline ~ "+ (bt.doubleValue()>0?"-"+bt.toOOMath():"+"+bt.arithmetic('*', -1).toOOMath()) + " right none}"+
						" ## "+

						"alignr{ "+ polynomToOO(new TFraction[]{at, new TFraction(0)})+" } # {}={} # alignl{ "+bt.arithmetic('*', -1).toOOMath()+" } # "+
						"alignl{ left lline ~ {} div "+
						(at.doubleValue()<0?" left( "+at.toOOMath()+" right) ":at.toOOMath())+
						" right none"+
						" }"+
						" ## "+
						
						"alignr{ x" +
						" } # {}={} # alignl{ "+tfn2.toOOMath()+" } # {} "+
						" }} newline newline "+
					// N1|0 N2|0
					"alignl{ {}drarrow "+toOOStr(nullName)+"_{1} left( left none 0 ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
					"_2 left( left none "+tfn2.toOOMath()+" ~ right lline ~ 0 right) }";
				break;

			case 2: // x ausklammern, rest ist ax^3 + d
				// When a is 1 the division row is left out and the cube root follows directly; the
				// point list reports zero 0 once and tfn2.
				str += " alignl{} ## alignr{ x left ( "+polynomToOO(new TFraction[]{at,bt,ct,dt})+" right ) "+
						" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} } } newline "+
						"alignl{ {} drarrow ~ x_1 = 0 \" "+strTempl02+" \" "+polynomToOO(new TFraction[]{at,bt,ct,dt})+
						" = 0"+
						" } newline "+
						"alignl { matrix{ "+ "alignr{ "+polynomToOO(new TFraction[]{at, bt, ct, dt})+" } # {}={} # alignl{ 0 } # " +
						"alignl{ left lline ~ "+ (dt.doubleValue()>0?"-"+dt.toOOMath():"+"+dt.arithmetic('*', -1).toOOMath())+" right none}"+
						" ## "+
						(at.doubleValue()==1?"":
							"alignr{ "+ polynomToOO(new TFraction[]{at, bt, ct, new TFraction(0)})+" } # {}={} # alignl{ "+dt.arithmetic('*',-1).toOOMath()+" } # "+
							"alignl{ left lline ~ {} div "+
							(at.doubleValue()<0?" left( "+at.toOOMath()+" right) ":at.toOOMath())+
							" right none"+
							" }"+
							" ## ")+
						
							"alignr{ x^3" +
							" } # {}={} # alignl{ "+dt.arithmetic('*', -1).arithmetic('/', at).toOOMath()+" } # "+
							"alignl{ left lline ~ nroot {3} {~} " +
							" right none"+
							" } ## "+
							
								"alignr{ x" +
								" } # {}={} # alignl{ nroot {3} { "+dt.arithmetic('*', -1).arithmetic('/', at).toOOMath()+" } } # alignl{} ## "+
					
								"alignr{ x_2" +
									" } # {}={} # alignl{ "+tfn2.toOOMath()+" } # {} "+
									" }} newline newline "+
							// N1|0 N2|0
							"alignl{ {}drarrow "+toOOStr(nullName)+"_{1} left( left none 0 ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
							"_2 left( left none "+tfn2.toOOMath()+" ~ right lline ~ 0 right) }";
					break;
				
			case 3: // x^2 ausklammern, rest ist ax^2 + c
				// Solves a·x^2 + c = 0 by moving c, dividing by a (left out when a is 1) and
				// taking the square root; the ± value is the non-negative one of tfn3 and tfn4.
				str += " alignl{} ## alignr{ x^2 left ( "+polynomToOO(new TFraction[]{at,bt,ct})+" right ) "+
						" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} } } newline "+
						"alignl{ {} drarrow ~ x^2 = 0 \" "+strTempl02+" \" "+polynomToOO(new TFraction[]{at,bt,ct})+
						" = 0"+
						" } newline "+
						"alignl{ x_{1,`2} = 0 } newline "+
						"alignl { matrix{ "+ "alignr{ "+polynomToOO(new TFraction[]{at, bt, ct})+" } # {}={} # alignl{ 0 } # " +
						"alignl{ left lline ~ "+ (ct.doubleValue()>0?"-"+ct.toOOMath():"+"+ct.arithmetic('*', -1).toOOMath())+" right none}"+
						" ## "+
						(at.doubleValue()==1?"":
							"alignr{ "+ polynomToOO(new TFraction[]{at, bt, new TFraction(0)})+" } # {}={} # alignl{ "+ct.arithmetic('*', -1).toOOMath()+" } # "+
							"alignl{ left lline ~ {} div "+
							(at.doubleValue()<0?" left( "+at.toOOMath()+" right) ":at.toOOMath())+
							" right none"+
							" }"+
							" ## ")+
							"alignr{ x^2" +
							" } # {}={} # alignl{ "+ct.arithmetic('*', -1).arithmetic('/', at).toOOMath()+" } # "+
							"alignl{ left lline ~ sqrt {~} " +
							" right none"+
							" } ## "+
							"alignr{ x_{3,`4}" +
							" } # {}={} # alignl{ +- sqrt { "+ct.arithmetic('*', -1).arithmetic('/', at).toOOMath()+" } } # "+
							"alignl{} ## "+
							"alignr{ x_{3,`4}" +
							" } # {}={} # alignl{ +- "+(tfn3.doubleValue()<0?tfn4.toOOMath():tfn3.toOOMath())+" } # "+
							"alignl{} ## "+
							// x_3   x_4
						    "alignr{ x_3" +
						    " } # {}={} # alignl{ "+tfn3.toOOMath()+" } # {} ## "+
						    "alignr{ x_4" +
						    " } # {}={} # alignl{ "+tfn4.toOOMath()+" } # {} "+
						    " }} newline newline "+
						    // N1|0 N2|0 N3|0 N4|0
						    "alignl{ {}drarrow "+toOOStr(nullName)+"_{1,`2} left( left none 0 ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
						    "_3 left( left none "+tfn3.toOOMath()+" ~ right lline ~ 0 right),~~ "+toOOStr(nullName)+"_4 left( left none "+tfn4.toOOMath()+" ~ right lline ~ 0 right) }"
						    ;
					break;
			}
			break;

		// Substitutes u for x^2, solves a·u^2 + c·u + e = 0 with the quadratic formula, and
		// substitutes back to get ±√u for each root.
		case METHOD_SUBSTITUTION: 
			// substitution x^2 -> u
			str += " alignl{left lline \" "+strTempl07+": \" x^2 rightarrow u right none } ## "+
					"alignr{ "+polynomToOO(new TFraction[]{at,ct,et},"u")+
					" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} } } newline "
			;
			
			// tmp00 = 2a, tmp01 = c^2, tmp02 = 4ae, tmp03 the discriminant, and tmp04 its root
			// from the integer square roots of numerator and denominator; for x^4 - 5x^2 + 4 these
			// are 2, 25, 16, 9 and 3/1.
			TFraction	tmp00 = at.arithmetic('*',2),
						tmp01 = ct.arithmetic('*',ct),
						tmp02 = at.arithmetic('*',et.arithmetic('*',4)),
						tmp03 = tmp01.arithmetic('-', tmp02),
						tmp04 = new TFraction((long)Math.sqrt(tmp03.getNumerator()), (long)Math.sqrt(tmp03.getDenominator()));
			// mitternachtsformel
			str += "alignl{ \""+strTempl01+" \" "+
					" a = " + at.toOOMath() + ",~ b = " + ct.toOOMath() + ",~ c = " + et.toOOMath() +
					" \" "+strTempl03+":\" }"+
					" newline alignl{ matrix{ "+
					"alignr{ u_{(1,`2)}" +
                    " } # alignc{{}={}} # alignl{ {{alignc{ ~ "+ct.arithmetic('*', -1).toOOMath()+" +- sqrt{ left( "+ct.toOOMath()+" right)^2 `-` 4 `cdot` "+
					(at.doubleValue()<0?" left( "+at.toOOMath()+" right) ":at.toOOMath())+" `cdot` "+
					(et.doubleValue()<0?" left( "+et.toOOMath()+" right) ":et.toOOMath())+
					" } ~ }} over {alignc{ ~ 2 `cdot` "+
					(at.doubleValue()<0?" left( "+at.toOOMath()+" right) ":at.toOOMath())+" ~ }}} } # alignl{} ## alignr{} # "+
					"alignc{{}={}} # alignl{ {{alignc{ ~ "+ct.arithmetic('*', -1).toOOMath()+" +- sqrt{ "+tmp01.toOOMath() + 
					(tmp02.doubleValue()<0?" + "+tmp02.arithmetic('*', -1).toOOMath():" - "+tmp02.toOOMath())+
					" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}} } # alignl{} ## alignr{} # "+
					"alignc{{}={}} # alignl{ {{alignc{ ~ "+ct.arithmetic('*', -1).toOOMath()+" +- sqrt{ "+tmp03.toOOMath() + 
					" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}} } # alignl{} "
					;
			// With a non-negative discriminant the two u values are printed as tfn1^2 and tfn3^2
			// taken from the stored zeros rather than from the formula.
			if (0<=tmp03.doubleValue()) {
				str += " ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ "+ct.arithmetic('*', -1).toOOMath()+" +- "+
						(tmp04.doubleValue()<0?" left( "+tmp04.toOOMath()+" right) " : tmp04.toOOMath())+
						" ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}} } # alignl{} ## alignr{ "+
						"u_1" +
	                    " } # alignc{{}={}} # alignl{ "+tfn1.pow(2).toOOMath()+" } # alignl{} ## alignr{ "+
	                    "u_2" +
	                    " } # alignc{{}={}} # alignl{ "+tfn3.pow(2).toOOMath()+" } # alignl{} } } newline "+ 
					    // ruecksubstitution u_1 -> x^2
					    "alignl{ \""+strTempl08+": \" u rightarrow x^2 } newline "+
					    "alignl{ matrix { "+
					    "alignl{u_1} # {} rightarrow {} # alignr{x^2} # {}={} # alignl{"+tfn1.pow(2).toOOMath()+"} # alignl{left lline ~ sqrt{~} right none } ## "+
					    "alignl{} # {} # alignr{x_{1,`2}} # {}={} # alignl{+- sqrt{"+tfn1.pow(2).toOOMath()+"}} # alignl{} ## "+
					    "alignl{} # {} # alignr{x_{1,`2}} # {}={} # alignl{+- "+(tfn1.doubleValue()<0?tfn2.toOOMath():tfn1.toOOMath())+"} # alignl{} ## "+
					    "alignl{} # {} # alignr{x_{1}} # {}={} # alignl{ "+tfn1.toOOMath()+"} # alignl{} ## "+
					    "alignl{} # {} # alignr{x_{2}} # {}={} # alignl{ "+tfn2.toOOMath()+"} # alignl{} "+
					    " } } newline "+
					    // ruecksubstitution u_2 -> x^2
					    "alignl{ matrix { "+
					    "alignl{u_2} # {} rightarrow {} # alignr{x^2} # {}={} # alignl{"+tfn3.pow(2).toOOMath()+"} # alignl{left lline ~ sqrt{~} right none } ## "+
					    "alignl{} # {} # alignr{x_{3,`4}} # {}={} # alignl{+- sqrt{"+tfn3.pow(2).toOOMath()+"}} # alignl{} ## "+
					    "alignl{} # {} # alignr{x_{3,`4}} # {}={} # alignl{+- "+(tfn3.doubleValue()<0?tfn4.toOOMath():tfn3.toOOMath())+"} # alignl{} ## "+
					    "alignl{} # {} # alignr{x_{3}} # {}={} # alignl{ "+tfn3.toOOMath()+"} # alignl{} ## "+
					    "alignl{} # {} # alignr{x_{4}} # {}={} # alignl{ "+tfn4.toOOMath()+"} # alignl{} "+
					    " } } newline ";
					    // N1|0 N2|0 N3|0 N4|0
					    if (tfn1.doubleValue() == tfn3.doubleValue())
					    {
					    	// Equal magnitudes mean u1 = u2, so the four slots hold only two
					    	// distinct zeros and are printed as paired indices 1,3 and 2,4.
					    	str += "alignl{ {} drarrow "+toOOStr(nullName)+"_{1,`3} left( left none "+tfn1.toOOMath()+" ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
					    		"_{2,`4} left( left none "+tfn2.toOOMath()+" ~ right lline ~ 0 right) }";
					    }
					    else {
					    	str += "alignl{ {} drarrow "+toOOStr(nullName)+"_1 left( left none "+tfn1.toOOMath()+" ~ right lline ~ 0 right),~~"+
					    toOOStr(nullName)+"_2 left( left none "+tfn2.toOOMath()+" ~ right lline ~ 0 right),~~"+
					    toOOStr(nullName)+"_3 left( left none "+tfn3.toOOMath()+" ~ right lline ~ 0 right),~~"+
					    toOOStr(nullName)+"_4 left( left none "+tfn4.toOOMath()+" ~ right lline ~ 0 right) }";
					    } 
			} else
			{
				// negative diskriminante
				str += " } } newline alignl{ sqrt{ "+tmp03.toOOMath()+" } \" "+strTempl04+" \" drarrow ~ "+toOOStr(nullName)+"_1 left( left none "+
				tfn1.toOOMath()+" ~ right lline ~ 0 right)"+
				"}";
			}
			break;

			// GTR -> N1 N2 N3 N4
		case METHOD_GTR: 

			// GTR zeros are shown as decimals rounded to precision places, with no intermediate
			// steps.
			str += " alignl{} } } newline alignl{ nitalic{ "+toOOStr(strTempl09)+": } } newline "+
				   // N1|0 N2|0 N3|0 N4|0
				   "alignl{ {} drarrow "+toOOStr(nullName)+"_1 left( left none "+MathUtil.round(tfn1.doubleValue(),precision)+" ~ right lline ~ 0 right),~~"+
				   toOOStr(nullName)+"_2 left( left none "+MathUtil.round(tfn2.doubleValue(),precision)+" ~ right lline ~ 0 right),~~"+
				   toOOStr(nullName)+"_3 left( left none "+MathUtil.round(tfn3.doubleValue(),precision)+" ~ right lline ~ 0 right),~~"+
				   toOOStr(nullName)+"_4 left( left none "+MathUtil.round(tfn4.doubleValue(),precision)+" ~ right lline ~ 0 right) }";
			break;
		}
		

		return str;
	}

	// loesung des quadratischen restfaktors ax^2 + bx + c = 0 (nullstellen x_3, x_4)
	String genSolution2DegreeOO(TFraction a, TFraction b, TFraction c) {
		// The parameters a, b and c shadow the coefficient fields and are the quadratic factor's
		// coefficients; the zeros printed as x3 and x4 still come from the fields tfn3 and tfn4.
		String	str = "";

		// Local case selector: 4 is the general quadratic formula, 1 has no linear term, 2 has no
		// constant term; the constant test runs last, so it wins when b and c are both 0.
		int		currMethod = 4;

		// kein linearer term
		if (b.doubleValue()==0)
			currMethod = 1;
		// kein konstanter term
		if (c.doubleValue()==0)
			currMethod = 2;

		switch(currMethod)
		{
		// Moves c, divides by a, and takes the square root; r = -c/a decides whether real roots
		// exist, e.g. a = 1, c = -4 gives r = 4 and x = ±2.
		case 1: // ax^2 + c = 0
			str += 
					"alignl{ matrix{ "+
					"alignr{ "+polynomToOO(new TFraction[]{a,b,c})+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{ "+
					"left lline "+ (c.doubleValue()<0?"+"+c.arithmetic('*', -1).toOOMath():"-"+c.toOOMath())+" right none "+
					" } ## "+
					"alignr{ "+polynomToOO(new TFraction[]{a,b, new TFraction(0)})+" } # alignc{{}={}} # alignl{ "+c.arithmetic('*', -1).toOOMath()+" } # "+
					"alignl{ left lline {} div "+
					(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath())+
					" right none "+
					" } ## "+
					"alignr{ "+
					"x^2" +
                    " } # alignc{{}={}} #"+
                    " alignl{ "+c.arithmetic('*', -1).arithmetic('/', a).toOOMath()+
                    " } # alignl{ left lline {} sqrt{~} right none "+
					" } "
					;
			// -c/a >= 0?
			TFraction r = c.arithmetic('*', -1).arithmetic('/', a);
			if (0<=r.doubleValue())
			{
					str += ""+
							"## {} # {} # {} # {} ##"+
						    " alignr{ x_3 } # alignc{{}={}} #"+
							" alignl{ sqrt{"+c.arithmetic('*', -1).arithmetic('/', a).toOOMath()+"}"+
							" } # alignl{} ## "+
						    "alignr{ "+
						    "x_4" +
		                    " } # alignc{{}={}} #"+
		                    " alignl{ - ` sqrt{"+c.arithmetic('*', -1).arithmetic('/', a).toOOMath()+"}"+
		                    " } # alignl{}"
		                    ;
			
			// loesungen
			str += " } } newline "+
				    // N1|0 N2|0 N3|0 N4|0
				    "alignl{ {}drarrow "+toOOStr(nullName)+"_{1,`2} left( left none 0 ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
				    "_3 left( left none "+tfn3.toOOMath()+" ~ right lline ~ 0 right),~~"+toOOStr(nullName)+"_4 left( left none "+tfn4.toOOMath()+" ~ right lline ~ 0 right) }"
				    ;
			} else
			{
				
				// A negative r closes the matrix, prints the root with the no-solution text and
				// lists only the double zero at 0.
				str += " } } newline alignl{ sqrt{ "+r.toOOMath()+" } \" "+strTempl04+"\" "+
				"} newline "+
				// N1|0 N2|0
				"alignl{ {}drarrow "+toOOStr(nullName)+"_{1,`2} left( left none 0 ~ right lline ~ 0 right)}";
				
			}
			break;
	
		// Factors out x; x4 prints tfn4 unless that is 0, in which case tfn3 is printed, and the
		// points report zero 0 three times.
		case 2: // x(ax + b) = 0
			str +=  "alignl{ matrix{ alignr{ "+polynomToOO(new TFraction[]{a,b,c})+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} ## "+
					"alignr{ x left( "+polynomToOO(new TFraction[]{a,b})+" right)"+
					" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} } } newline "+
					"alignl{ {} drarrow ~ x_3 = 0 \" "+strTempl02+" \" "+polynomToOO(new TFraction[]{a,b})+
					" = 0"+
					" } newline "+
					"alignl{ matrix { "+ 
					(b.doubleValue()==0?"":
						"alignr{ "+polynomToOO(new TFraction[]{a,b})+" } # alignc{{}={}} # alignl{ 0 } # alignl{ "+
						" left lline "+(b.doubleValue()<0?"+"+ b.arithmetic('*', -1).toOOMath():"-"+b.toOOMath())+" right none "+
						" } ## "
					)+
					"alignr{ "+polynomToOO(new TFraction[]{a, new TFraction(0)})+" } # alignc{{}={}} # alignl{ "+
					(b.doubleValue()==0?"0":b.doubleValue()<0?b.arithmetic('*', -1).toOOMath():"-"+b.toOOMath())+" } # alignl{ "+
					" left lline {} div "+
					(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath())+
					" right none "+
					" } ## "+
					
					"alignr{ x_4 } # alignc{{}={}} # alignl{ "+(tfn4.doubleValue()==0?tfn3.toOOMath():tfn4.toOOMath())+
					" } # alignl{} } } newline "+
				    // N1|0 N2|0 N3|0 N4|0
				    "alignl{ {} drarrow "+toOOStr(nullName)+"_{1,`2,`3} left( left none 0 ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
				    "_4 left( left none "+(tfn4.doubleValue()==0?tfn3.toOOMath():tfn4.toOOMath())+" ~ right lline ~ 0 right) }"
				    ;
			break;
			
		// Temporaries as in the substitution case: a = 1, b = 1, c = -6 give 2a = 2, b^2 = 1, 4ac
		// = -24, discriminant 25 and root 5/1, so x = (-1 ± 5)/2, that is 2 and -3.
		case 4: // ax^2 + bx + c = 0
			TFraction	tmp00 = a.arithmetic('*',2),
						tmp01 = b.arithmetic('*',b),
						tmp02 = a.arithmetic('*',c.arithmetic('*',4)),
						tmp03 = tmp01.arithmetic('-', tmp02),
						tmp04 = new TFraction((long)Math.sqrt(tmp03.getNumerator()), (long)Math.sqrt(tmp03.getDenominator()));
			// mitternachtsformel
			str =  "alignl{ matrix{ alignr{ "+polynomToOO(new TFraction[]{a,b,c})+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} } } newline "+
				"alignl{ \""+strTempl01+" \" "+
					" a = " + a.toOOMath() + ",~ b = " + b.toOOMath() + ",~ c = " + c.toOOMath() +
					" \" "+strTempl03+":\" }"+
					" newline alignl{ matrix{ "+
					"alignr{ x_{(3,`4)}" +
                    " } # alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1).toOOMath()+" +- sqrt{ left( "+b.toOOMath()+" right)^2 `-` 4 `cdot` "+
					(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath())+" `cdot` "+
					(c.doubleValue()<0?" left( "+c.toOOMath()+" right) ":c.toOOMath())+
					" } ~ }} over {alignc{ ~ 2 `cdot` "+
					(a.doubleValue()<0?" left( "+a.toOOMath()+" right) ":a.toOOMath())+" ~ }}} } # alignl{} ## alignr{} # "+
					"alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1).toOOMath()+" +- sqrt{ "+tmp01.toOOMath() + 
					(tmp02.doubleValue()<0?" + "+tmp02.arithmetic('*', -1).toOOMath():" - "+tmp02.toOOMath())+
					" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}} } # alignl{} ## alignr{} # "+
					"alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1).toOOMath()+" +- sqrt{ "+tmp03.toOOMath() + 
					" } ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}} } # alignl{} "
					;
			// The printed x3 and x4 are the stored zeros, not values recomputed from tmp04.
			if (0<=tmp03.doubleValue()) {
				str += " ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ "+b.arithmetic('*', -1).toOOMath()+" +- "+
						(tmp04.doubleValue()<0?" left( "+tmp04.toOOMath()+" right) " : tmp04.toOOMath())+
						" ~ }} over {alignc{ ~ "+tmp00.toOOMath()+" ~ }}} } # alignl{} ## alignr{ "+
						"x_3" +
	                    " } # alignc{{}={}} # alignl{ "+tfn3.toOOMath()+" } # alignl{} ## alignr{ "+
	                    "x_4" +
	                    " } # alignc{{}={}} # alignl{ "+tfn4.toOOMath()+" } # alignl{} } } newline "+ 
					    // N1|0 N2|0 N3|0 N4|0
					    "alignl{ {} drarrow "+toOOStr(nullName)+"_{1,`2} left( left none 0 ~ right lline ~ 0 right),~~"+toOOStr(nullName)+
					    "_3 left( left none "+tfn3.toOOMath()+" ~ right lline ~ 0 right),~~"+toOOStr(nullName)+"_4 left( left none "+tfn4.toOOMath()+" ~ right lline ~ 0 right) }"
					    ;
			} else
			{
				// negative diskriminante
				str += " } } newline alignl{ sqrt{ "+tmp03.toOOMath()+" } \" "+strTempl04+"\" "+
				"} newline "+
				// N1|0 N2|0
				"alignl{ {} drarrow "+toOOStr(nullName)+"_{1,`2} left( left none 0 ~ right lline ~ 0 right) }";
			}
			break;
		}
		return str;
	}

	/**
	 * Tries the input against the slots in order and claims the first unchecked slot it matches,
	 * so fields may be filled in any order; for zeros 0, 0, 2, -3 the entries "2", "0", "0", "-3"
	 * claim slots 3, 1, 2 and 4. "-" claims the first unchecked slot whose zero is null.
	 */
	boolean checkValue(String strX) {
		// loop through remaining checks
		for (int i=0;i<checked.length;i++)
			if (!checked[i])
			{
				// Any text other than "-" must parse as a number, even for slots whose zero is
				// null.
				if (!strX.equals("-"))
				{
					try {
						// The parser result is read as a Double and compared as a double with the
						// interval [zero - t, zero + t], both ends included.
						double x = ((Double) fp.parse(new ParserString(strX))).doubleValue();
						TFraction xfn = null;
						switch(i)
						{
						case 0: xfn = tfn1; break;
						case 1: xfn = tfn2; break;
						case 2: xfn = tfn3; break;
						case 3: xfn = tfn4; break;
						}
						// nicht vorhandene nullstelle ueberspringen
						if (xfn != null && (xfn.doubleValue()-t) <= x &&
								x <= (xfn.doubleValue()+t)) {
							checked[i] = true;
							return true;
						}
					} catch (ParserException exp) {
						// A parse error returns false at once, without trying the remaining slots.
						return false;}
				} else
				{
					boolean ok = false;
					switch(i)
					{
					case 0: ok= tfn1 == null; break;
					case 1: ok= tfn2 == null; break;
					case 2: ok= tfn3 == null; break;
					case 3: ok= tfn4 == null; break;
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

	/**
	 * Resets checked before every check so each press starts with all slots free, then tests the
	 * four fields in order. Error messages are joined with " <br> " only between entries; with
	 * fields 2 and 4 wrong, msg gets strMsg3, " <br> ", strMsg5. Only when all four match are the
	 * fields locked and true returned.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		for(int i=0;i<checked.length;i++) checked[i] = false;
		int err = 0;
		String sep = "";
		if (!checkValue(tfN1.getText().trim()))
		{
			err++;
			msg.append(strMsg2);
			sep = " <br> ";
		}
		if (!checkValue(tfN2.getText().trim()))
		{
			err++;
			msg.append(sep+strMsg3);
			sep = " <br> ";
		}
		if (!checkValue(tfN3.getText().trim()))
		{
			err++;
			msg.append(sep+strMsg4);
			sep = " <br> ";
		}
		if (!checkValue(tfN4.getText().trim()))
		{
			err++;
			msg.append(sep+strMsg5);
			sep = " <br> ";
		}
		if (err == 0) {
			tfN1.setEditable(false);
			tfN2.setEditable(false);
			tfN3.setEditable(false);
			tfN4.setEditable(false);
			msg.append(strMsg1);
			return true;
		}
		return false;
	}

	/**
	 * genF1 must run before genExcerciseOO because the term is rendered from the new coefficients;
	 * the solution view and inputs are cleared and reopened for the new exercise.
	 */
	protected void actionPerformedNew() {
		genF1();
		mdTerm.setFormula(genExcerciseOO());
		// Background is reset to null here and set to white only while a solution is shown.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfN1.setText("");
		tfN2.setText("");
		tfN3.setText("");
		tfN4.setText("");
		tfN1.setEditable(true);
		tfN2.setEditable(true);
		tfN3.setEditable(true);
		tfN4.setEditable(true);
	}

	/**
	 * Fills each field with its zero, or "-" for a null slot, which are the same entries
	 * checkValue accepts; the fields are then locked and the full solution rendered.
	 */
	protected String actionPerformedSolve() {
		tfN1.setText(tfn1 != null ? tfn1.toString() : "-");
		tfN2.setText(tfn2 != null ? tfn2.toString() : "-");
		tfN3.setText(tfn3 != null ? tfn3.toString() : "-");
		tfN4.setText(tfn4 != null ? tfn4.toString() : "-");
		tfN1.setEditable(false);
		tfN2.setEditable(false);
		tfN3.setEditable(false);
		tfN4.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg6;
	}

	/**
	 * Creates mdSolution here, so it exists before restart's first actionPerformedNew clears it.
	 */
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1,1,10);
                
                mdSolution 		= new MDisplay();
                mdSolution.setBackground(null);

		return new JComponent[] { 
                    new JScrollPane(mdSolution)
		};
	}

	/**
	 * mdTerm takes the editor pane's background so the formula blends with the exercise text above
	 * it.
	 */
	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);

		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());

		return new JComponent[] { edtExercise, mdTerm };
	}

	/**
	 * Builds a four-row grid, one row per zero: label, "(", input field and " | 0)", so each entry
	 * reads as a point on the x-axis. The outer columns get weightx 0.5 and the inner ones 0, so
	 * extra width is split evenly and the middle stays centered. The label and field components
	 * are created here; restart later sets the label texts.
	 */
	protected JComponent[] getInputComponents() {
		JLabel			l;
		GridBagLayout	layout;
		GridBagConstraints	gbc;

		layout = new GridBagLayout();
		gbc = new GridBagConstraints();

		JPanel p = new JPanel();
		p.setLayout(layout);

		lN1 = new JEditorPane("text/html", "");
		lN1.setEditable(false);
		// A null background makes the editor pane take its parent's background, so the label shows
		// no box.
		lN1.setBackground(null);
		// Eight columns is only the preferred width; the fill NONE below keeps the field at that
		// size.
		tfN1 = new JTextField(8);
		lN2 = new JEditorPane("text/html", "");
		lN2.setEditable(false);
		lN2.setBackground(null);
		tfN2 = new JTextField(8);
		lN3 = new JEditorPane("text/html", "");
		lN3.setEditable(false);
		lN3.setBackground(null);
		tfN3 = new JTextField(8);
		lN4 = new JEditorPane("text/html", "");
		lN4.setEditable(false);
		lN4.setBackground(null);
		tfN4 = new JTextField(8);
		
		// jede zeile: name ( eingabe | 0)
		// erste zeile
		gbc.gridx					= 0;
		gbc.gridy					= 0;
		gbc.gridwidth 				= 1;
		gbc.gridheight				= 1;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0.5;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.EAST;
		layout.addLayoutComponent(lN1, gbc);
		p.add(lN1);
		// klammerauf
		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 1;
		gbc.gridy				= 0;
		gbc.gridwidth 			= 1;
		gbc.gridheight			= 1;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);
		// eingabefeld
		gbc.gridx					= 2;
		gbc.gridy					= 0;
		gbc.gridwidth 				= GridBagConstraints.RELATIVE;
		gbc.gridheight				= 1;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN1, gbc);
		p.add(tfN1);
		// klammerzu
		l = new JLabel(" | 0)");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 3;
		gbc.gridy				= 0;
		gbc.gridwidth			= GridBagConstraints.REMAINDER;
		gbc.gridheight			= 1;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0.5;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// zweite zeile
		gbc.gridx					= 0;
		// Second row mirrors the first with gridy 1.
		gbc.gridy					= 1;
		gbc.gridwidth 				= 1;
		gbc.gridheight				= 1;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0.5;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.EAST;
		layout.addLayoutComponent(lN2, gbc);
		p.add(lN2);
		// klammerauf
		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 1;
		gbc.gridy				= 1;
		gbc.gridwidth 			= 1;
		gbc.gridheight			= 1;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);
		// eingabefeld
		gbc.gridx					= 2;
		gbc.gridy					= 1;
		gbc.gridwidth 				= GridBagConstraints.RELATIVE;
		gbc.gridheight				= 1;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN2, gbc);
		p.add(tfN2);
		// klammerzu
		l = new JLabel(" | 0)");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 3;
		gbc.gridy				= 1;
		gbc.gridwidth			= GridBagConstraints.REMAINDER;
		gbc.gridheight			= 1;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0.5;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// dritte zeile
		gbc.gridx					= 0;
		// Third row uses gridheight RELATIVE, marking it as the next-to-last row in the grid.
		gbc.gridy					= 2;
		gbc.gridwidth 				= 1;
		gbc.gridheight				= GridBagConstraints.RELATIVE;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0.5;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.EAST;
		layout.addLayoutComponent(lN3, gbc);
		p.add(lN3);
		// klammerauf
		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 1;
		gbc.gridy				= 2;
		gbc.gridwidth 			= 1;
		gbc.gridheight			= GridBagConstraints.RELATIVE;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);
		// eingabefeld
		gbc.gridx					= 2;
		gbc.gridy					= 2;
		gbc.gridwidth 				= GridBagConstraints.RELATIVE;
		gbc.gridheight				= GridBagConstraints.RELATIVE;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN3, gbc);
		p.add(tfN3);
		// klammerzu
		l = new JLabel(" | 0)");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 3;
		gbc.gridy				= 2;
		gbc.gridwidth			= GridBagConstraints.REMAINDER;
		gbc.gridheight			= GridBagConstraints.RELATIVE;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0.5;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// vierte zeile
		gbc.gridx					= 0;
		// Fourth row uses gridheight REMAINDER, marking it as the last row.
		gbc.gridy					= 3;
		gbc.gridwidth 				= 1;
		gbc.gridheight				= GridBagConstraints.REMAINDER;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0.5;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.EAST;
		layout.addLayoutComponent(lN4, gbc);
		p.add(lN4);
		// klammerauf
		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 1;
		gbc.gridy				= 3;
		gbc.gridwidth 			= 1;
		gbc.gridheight			= GridBagConstraints.REMAINDER;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);
		// eingabefeld
		gbc.gridx					= 2;
		gbc.gridy					= 3;
		gbc.gridwidth 				= GridBagConstraints.RELATIVE;
		gbc.gridheight				= GridBagConstraints.REMAINDER;
		gbc.fill 					= GridBagConstraints.NONE;
		gbc.weightx 				= 0;
		gbc.weighty 				= 0.5;
		gbc.anchor 					= GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN4, gbc);
		p.add(tfN4);
		// klammerzu
		l = new JLabel(" | 0)");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx				= 3;
		gbc.gridy				= 3;
		gbc.gridwidth			= GridBagConstraints.REMAINDER;
		gbc.gridheight			= GridBagConstraints.REMAINDER;
		gbc.fill 				= GridBagConstraints.NONE;
		gbc.weightx 			= 0.5;
		gbc.weighty 			= 0.5;
		gbc.anchor 				= GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// The whole input block is returned as one panel.
		return new JComponent[] { p };
	}
}
