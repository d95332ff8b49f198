/*
 * Generates practice exercises on cubic polynomials a x^3 + b x^2 + c x + d, checks the user's
 * entered roots, and renders a worked solution as OpenOffice Math markup. The constructor runs
 * init, which reads the label texts, builds the GUI and then calls restart. restart reads the
 * numeric and mode parameters and calls actionPerformedNew, which uses genF1 to draw the roots
 * tfn1..tfn3, derive the coefficients and choose currMethod. actionPerformedCheck feeds each input
 * field through checkValue against those shared roots and the per-slot checked flags.
 * actionPerformedSolve renders genSolutionOO, which picks its steps from currMethod and, on the
 * Horner path, hands the remaining quadratic to genSolution2DegreeOO.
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

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MEP3A001rnd extends BaseModule implements ActionListener {
	/**
	 * Solving strategies. METHOD_MIXED is only a configuration value that tells genF1 to pick one
	 * of the other three at random; the other three also select the branch taken in genSolutionOO
	 * and genSolution2DegreeOO.
	 */
	static final int METHOD_MIXED = 0;
	static final int METHOD_EXTRACT_ROOT = 1;
	static final int METHOD_TO_FACTOR_OUT = 2;
	static final int METHOD_FORMULA = 3;
	
	FractionParser fp;
	/**
	 * method holds the configured strategy from the METHOD parameter, while currMethod holds the
	 * strategy of the current exercise. genF1 sets currMethod and may later override it from the
	 * final coefficients, so the two can differ even when method is not mixed.
	 */
	int method;
	int currMethod;

	/**
	 * Expected roots, one per input slot. A null slot means that slot has no real root: the user
	 * must enter "-" there, and actionPerformedSolve shows "-" for it.
	 */
	TFraction tfn1;
	TFraction tfn2;
	TFraction tfn3;
	/**
	 * One flag per root slot, set by checkValue once an input has matched that slot, so the same
	 * root can't satisfy two input fields. actionPerformedCheck clears all flags before each
	 * check.
	 */
	boolean[] checked;
	/**
	 * Coefficients of the displayed cubic, from x^3 down to the constant. genF1 rebuilds them for
	 * every exercise.
	 */
	TFraction a;
	TFraction b;
	TFraction c;
	TFraction d;
	/**
	 * Coefficients of the quadratic bt x^2 + ct x + dt that remains after dividing the cubic by (x
	 * - tfn1). The Horner step in genSolutionOO displays them and passes them to
	 * genSolution2DegreeOO.
	 */
	TFraction bt;
	TFraction ct;
	TFraction dt;
	String name;
	/**
	 * True when the parameter asks for an equation. The left side is then written "name : y" and
	 * the solution sets "y = 0" instead of "name(x) = 0".
	 */
	boolean eqOrFnc;
	/**
	 * When true, genSolutionOO first multiplies every coefficient by the least common multiple of
	 * their denominators, so the worked solution uses whole numbers.
	 */
	boolean elimFraq;
	String equationLeftSide;
	/**
	 * Absolute tolerance for accepting an entered root. An input x matches root r when r - t <= x
	 * <= r + t; the default 0 demands exact equality of the doubles.
	 */
	double t;
	String exercise;
	String term;
	/**
	 * Passed to every TFraction.random call as the denominator argument; it defaults to 2 when the
	 * parameter is missing or unparsable.
	 */
	int maxDenominator;

	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	
	/**
	 * Symbol for the roots. It is used in the input labels (N1, N2, N3) and in the solution's
	 * final point notation N(x | 0).
	 */
	String nullName;
	JEditorPane lN1;
	JTextField tfN1;
	JEditorPane lN2;
	JTextField tfN2;
	JEditorPane lN3;
	JTextField tfN3;
	
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	
	/**
	 * strMsg2 to strMsg8 are selected by the error bitmask in actionPerformedCheck, where the bits
	 * 1, 2 and 4 mark wrong inputs 1, 2 and 3. Mask value err picks strMsg(err+1); for example 6
	 * (inputs 2 and 3 wrong) picks strMsg7.
	 */
	String strMsg1 = "Richtig!";
	String strMsg2 = "Nullstelle 1 ist falsch!";
	String strMsg3 = "Nullstelle 2 ist falsch!";
	String strMsg4 = "Nullstellen 1 und 2 sind falsch!";
	String strMsg5 = "Nullstelle 3 ist falsch!";
	String strMsg6 = "Nullstellen 1 und 3 sind falsch!";
	String strMsg7 = "Nullstellen 2 und 3 sind falsch!";
	String strMsg8 = "Nullstellen 1, 2 und 3 sind falsch!";
	String strMsg9 = "Das sind die Nullstellen!";
	
	/**
	 * Text fragments inserted as quoted text into the OpenOffice Math solution strings. strTempl01
	 * opens the "set ... = 0" lines, strTempl02 joins the two factor cases, strTempl04 marks a
	 * negative radicand and strTempl06 introduces the Horner scheme.
	 */
	String strTempl01 = "Setze";
	String strTempl02 = "oder";
	String strTempl03 = "in die Mitternachstformel ein";
	String strTempl04 = "hat keine L\u00f6sung";
	String strTempl05 = "Es gibt keine Nullstellen";
	String strTempl06 = "Berechne die erste Nullstelle mit dem GTR und wende das Horner-Schema an:";
	
	/**
	 * Row labels handed to MathFormatOO.hornerScheme for the coefficient rows before and after the
	 * division.
	 */
	String sOld = "alt";
	String sNew = "neu";
	
	/**
	 * xRange bounds the random roots, yRange bounds the constant dt of a quadratic factor without
	 * real roots, and aRange bounds the leading factors a and bt. restart re-reads all three every
	 * time it runs.
	 */
	Range xRange;
	Range yRange;
	Range aRange;
	
	private static final long serialVersionUID = 1L;

	/**
	 * fp and checked are created before init because init ends in restart. That call builds the
	 * first exercise, and the module can be checked straight afterwards.
	 */
	public MEP3A001rnd(ParameterPool pp) {
		super(pp);
		this.fp = new FractionParser();
		this.checked = new boolean[3];
		init();
	}

	/**
	 * Each getParameter result replaces its default only when it is non-null, so a missing
	 * parameter keeps the built-in German text. initGUI is called before restart because restart
	 * writes into lN1..lN3, edtExercise and mdTerm, which getInputComponents and
	 * getExerciseComponents create.
	 */
	public void init() {
		// parse parameter exercise
		String val = getParameter("EXERCISE");
		if (val != null) {
			this.exercise = val;
		} else {
			this.exercise = "";
		}
		// parse parameter check button label
		val = getParameter("BUTTON_CHECK");
		if (val != null) {
			this.strCheck = val;
		}
		// parse parameter solution button label
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			this.strSolve = val;
		}
		// parse parameter new exercise button label
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			this.strNew = val;
		}
		// parse parameter counter label
		val = getParameter("COUNTER");
		if (val != null) {
			this.strCnt = val;
		}
		// parse parameter message for correct result
		val = getParameter("MESSAGE01");
		if (val != null) {
			this.strMsg1 = val;
		}
		// parse parameter message for an incorrect first root
		val = getParameter("MESSAGE02");
		if (val != null) {
			this.strMsg2 = val;
		}
		// parse parameter message for an incorrect second root
		val = getParameter("MESSAGE03");
		if (val != null) {
			this.strMsg3 = val;
		}
		// parse parameter message for incorrect first and second roots
		val = getParameter("MESSAGE04");
		if (val != null) {
			this.strMsg4 = val;
		}
		// parse parameter template string 01
		val = getParameter("TEMPLATE01");
		if (val != null) {
			this.strTempl01 = val;
		}
		// parse parameter template string 02
		val = getParameter("TEMPLATE02");
		if (val != null) {
			this.strTempl02 = val;
		}
		// parse parameter template string 03
		val = getParameter("TEMPLATE03");
		if (val != null) {
			this.strTempl03 = val;
		}
		// parse parameter template string 04
		val = getParameter("TEMPLATE04");
		if (val != null) {
			this.strTempl04 = val;
		}
		// parse parameter template string 05
		val = getParameter("TEMPLATE05");
		if (val != null) {
			this.strTempl05 = val;
		}
		// parse parameter template string 06
		val = getParameter("TEMPLATE06");
		if (val != null) {
			this.strTempl06 = val;
		}
		// parse parameter label "old" of the Horner scheme
		val = getParameter("LABEL_OLD");
		if (val != null) {
			this.sOld = val;
		}
		// parse parameter label "new" of the Horner scheme
		val = getParameter("LABEL_NEW");
		if (val != null) {
			this.sNew = val;
		}

		// display the basic components of the module
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	
	/*
	 * restart the module with new parameter values (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#restart()
	 */
	public void restart() {
		super.restart();
		
		// parse parameter range for the roots
		this.xRange = new Range(-5, 5);
		// The default is assigned first, so a missing parameter, one without a separator, or one
		// with an unparsable bound leaves -5..5 in place. For example, "-3;4" becomes Range(-3,
		// 4).
		String val = getParameter("X_RANGE");
		if (val != null) {
			String str = val;
			// The value needs the form "low;high" with a non-empty lower part. A number that
			// cannot be parsed throws NumberFormatException, which is caught so the default stays.
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					this.xRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// parse parameter range for the constant term of the quadratic factor
		this.yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if (val != null) {
			String str = val;
			// Same "low;high" format as X_RANGE. A malformed number is swallowed here without
			// output and the -5..5 default is kept.
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					this.yRange = new Range(b1, b2);
				} catch (NumberFormatException e) {}
			}
		}
		
		// parse parameter method
		String methodStr = getParameter("METHOD");
		// Only the exact strings EXTRACT_ROOT, TO_FACTOR_OUT and FORMULA select a fixed strategy.
		// Anything else, including a different letter case, falls back to mixed.
		if (methodStr != null) {
			if (methodStr.equals("EXTRACT_ROOT")) {
				this.method = METHOD_EXTRACT_ROOT;
			} else if (methodStr.equals("TO_FACTOR_OUT")) {
				this.method = METHOD_TO_FACTOR_OUT;
			} else if (methodStr.equals("FORMULA")) {
				this.method = METHOD_FORMULA;
			} else {
				this.method = METHOD_MIXED;
			}
		} else {
			this.method = METHOD_MIXED;
		}
		
		// parse parameter range for factor a
		this.aRange = new Range(-2, 2);
		// aRange feeds the leading coefficient a and, when the quadratic factor has no real roots,
		// its leading coefficient bt.
		val = getParameter("A_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					this.aRange = new Range(b1, b2);
				} catch (NumberFormatException e) {}
			}
		}
		
		// parse parameter tolerance
		this.t = 0;
		// The tolerance is reset to 0 on every restart, so an unparsable value means exact
		// matching rather than the previous tolerance.
		val = getParameter("TOLERANCE");
		if (val != null) {
			try {
				this.t = Double.parseDouble(val);
			} catch (NumberFormatException e) {}
		}
		// parse parameter maximum denominator for the fractions
		val = getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				this.maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				this.maxDenominator = 2;
			}
		} else {
			this.maxDenominator = 2;
		}
		// parse parameter name of the parable
		val = getParameter("PARABLE_NAME");
		if (val != null) {
			this.name = val;
		} else {
			this.name = "f";
		}
		// parse parameter name of the roots
		val = getParameter("NULL_NAME");
		if (val != null) {
			this.nullName = val;
		} else {
			this.nullName = "N";
		}
		
		// The labels are HTML so the root symbol can be bold italic with a subscript index. This
		// runs on each restart, so a changed NULL_NAME takes effect immediately.
		this.lN1.setText("<html><body><b><i>" + this.nullName + "</i></b><sub>1</sub></body></html>");
		this.lN2.setText("<html><body><b><i>" + this.nullName + "</i></b><sub>2</sub></body></html>");
		this.lN3.setText("<html><body><b><i>" + this.nullName + "</i></b><sub>3</sub></body></html>");
		
		// parse parameter equation or function
		val = getParameter("EQUATION_OR_FUNCTION");
		if (val != null) {
			// Only the exact value "EQUATION" selects equation form; every other value, like a
			// missing one, selects function form.
			this.eqOrFnc = (val.equals("EQUATION")) ? true : false;
		} else {
			this.eqOrFnc = false;
		}
		
		// eliminate fractions
		this.elimFraq = false;
		val = getParameter("ELIMINATE_FRACTIONS");
		if (val != null) {
			// Only the exact value "YES" turns fraction elimination on; it is reset to false on
			// each restart.
			this.elimFraq = (val.equals("YES")) ? true : false;
		}
		
		// Example: with name "g" this gives "g : y" in equation form and "g(x)" in function form;
		// genF1 and genExcerciseOO prefix the polynomial with it.
		this.equationLeftSide = (this.eqOrFnc) ? this.name + " : y" : this.name + "(x)";

		// display the exercise
		this.edtExercise.setText(this.exercise);
		// Every restart also discards the current exercise and generates a new one with the
		// freshly read ranges.
		actionPerformedNew();
	}
	

	/**
	 * Draws new roots and a leading factor, expands them into the cubic's coefficients and the
	 * quadratic factor bt, ct, dt, and settles currMethod. Every later step (display, check,
	 * solution) reads the fields set here.
	 */
	void genF1() {
		if (this.method == METHOD_MIXED) {
			// Math.round(Math.random() * 2) gives 0 for [0, 0.5), 1 for [0.5, 1.5) and 2 for [1.5,
			// 2). So mixed mode yields EXTRACT_ROOT with probability 1/4, TO_FACTOR_OUT with 1/2
			// and FORMULA with 1/4, and never METHOD_MIXED itself.
			this.currMethod = 1 + (int) Math.round(Math.random() * 2);
		} else {
			this.currMethod = this.method;
		}
		switch (this.currMethod) {
			case METHOD_MIXED :
				break;
			case METHOD_EXTRACT_ROOT :
				// A single real root: the polynomial becomes a x^3 + d further down, and the two
				// other slots are null so the user must enter "-" there.
				this.tfn1 = TFraction.random(this.maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				this.tfn2 = null;
				this.tfn3 = null;
				break;
			case METHOD_TO_FACTOR_OUT :
				// A zero first root gives d = 0, so x can be factored out. The zero-replacement
				// below tests the configured method, not currMethod, so in mixed mode tfn2 or tfn3
				// may stay 0.
				this.tfn1 = new TFraction(0);
				// generate random roots within the x range
				this.tfn2 = TFraction.random(this.maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				this.tfn3 = TFraction.random(this.maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				// set a root to 1 if it is 0
				if (this.method != METHOD_MIXED) {
					if (this.tfn2.doubleValue() == 0.) {
						this.tfn2 = new TFraction(1);
					}
					if (this.tfn3.doubleValue() == 0.) {
						this.tfn3 = new TFraction(1);
					}
				}
				break;
			case METHOD_FORMULA :
				// generate random roots within the x range
				this.tfn1 = TFraction.random(this.maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				this.tfn2 = TFraction.random(this.maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				this.tfn3 = TFraction.random(this.maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
				// set roots to -1, 1/2 and -1/2 if they are 0
				if (this.method != METHOD_MIXED) {
					if (this.tfn1.doubleValue() == 0.) {
						this.tfn1 = new TFraction(-1);
					}
					if (this.tfn2.doubleValue() == 0.) {
						this.tfn2 = new TFraction(1, 2);
					}
					if (this.tfn3.doubleValue() == 0.) {
						this.tfn3 = new TFraction(-1, 2);
					}
					// avoid roots that are the opposite of the first root
					if (this.tfn1.doubleValue() == this.tfn2.doubleValue() * -1.) {
						this.tfn2 = new TFraction(1, 2);
					}
					if (this.tfn1.doubleValue() == this.tfn3.doubleValue() * -1.) {
						this.tfn3 = new TFraction(-1, 2);
					}
					// move the smallest root first and keep the first root distinct from the others
					if (this.tfn2.doubleValue() < this.tfn1.doubleValue()) {
						TFraction t = this.tfn1;
						this.tfn1 = this.tfn2;
						this.tfn2 = t;
					}
					if (this.tfn3.doubleValue() < this.tfn1.doubleValue()) {
						TFraction t = this.tfn1;
						this.tfn1 = this.tfn3;
						this.tfn3 = t;
					}
					// Example: roots 2, 2, 3 are ordered to tfn1 = 2, tfn2 = 2, tfn3 = 3. tfn1
					// equals tfn2, so tfn1 and tfn3 are swapped, giving 3, 2, 2. The Horner step
					// then divides by a simple root and the double root stays in the quadratic
					// factor.
					if (this.tfn1.doubleValue() == this.tfn2.doubleValue()) {
						TFraction t = this.tfn1;
						this.tfn1 = this.tfn3;
						this.tfn3 = t;
					}
					if (this.tfn1.doubleValue() == this.tfn3.doubleValue()) {
						TFraction t = this.tfn1;
						this.tfn1 = this.tfn2;
						this.tfn2 = t;
					}
				}
				break;
		}

		// generate random fraction a
		this.a = TFraction.random(this.maxDenominator, this.aRange.getB1(), this.aRange.getB2()).cancelDown();
		// A zero leading factor would make the polynomial quadratic, so it is replaced by 1.
		if (this.a.doubleValue() == 0.)    this.a = new TFraction(1);
		
		// Only in mixed mode, and never for a single-root exercise, does a second random pass
		// change the root structure. The first test has probability 0.15. The second uses a fresh
		// random number and is reached only otherwise, so its overall probability is 0.85 * 0.15 =
		// 0.1275.
		if (this.method == MEP3A001rnd.METHOD_MIXED && this.currMethod != METHOD_EXTRACT_ROOT) {
			if (Math.random() <= 0.15) {
				// Copying tfn2 into tfn1 makes that value a double root, e.g. roots 0, 2, 3 become
				// 2, 2, 3. The exercise is then solved by Horner with tfn1.
				this.tfn1 = (TFraction)this.tfn2.clone();
				this.currMethod = MEP3A001rnd.METHOD_FORMULA;
			} else if (Math.random() <= 0.15) {
				// Dropping tfn2 and tfn3 leaves tfn1 as the only real root. The branch below
				// builds a quadratic factor without real roots around it.
				this.tfn2 = null;
				this.tfn3 = null;
				this.currMethod = MEP3A001rnd.METHOD_FORMULA;
			}
		}
		
		// Both slots are null only for a single-root exercise or after the mixed-mode change
		// above. currMethod then decides between Horner with a root-free quadratic and the pure a
		// x^3 + d form.
		if (this.tfn2 == null && this.tfn3 == null) {
			if (this.currMethod == MEP3A001rnd.METHOD_FORMULA) {
				// generate random leading factor bt of the quadratic factor
				this.bt = TFraction.random(this.maxDenominator, this.aRange.getB1(), this.aRange.getB2()).cancelDown();
				if (this.bt.doubleValue() == 0.)    this.bt = new TFraction(1);
	
				// generate random constant dt with the same sign as bt
				if (this.bt.doubleValue() < 0) {
					this.dt = TFraction.random(this.maxDenominator, this.yRange.getB1(), -1.);
				} else {
					this.dt = TFraction.random(this.maxDenominator, 1., this.yRange.getB2() - 1);
				}

				// keep |ct| below 2 * sqrt(bt * dt), so the quadratic factor has no real roots
				int max = Math.abs(((int)(2 * Math.sqrt(this.dt.arithmetic('*', this.bt).doubleValue()))) - 1);
				this.ct = TFraction.random(this.maxDenominator, -1 * max, max);
				
				// These are the coefficients of (x - tfn1)(bt x^2 + ct x + dt) expanded. They
				// overwrite the a drawn earlier, so the leading factor of the cubic is bt.
				this.a = this.bt;
				this.b = this.ct.arithmetic('-', this.tfn1.arithmetic('*', this.bt));
				this.c = this.dt.arithmetic('-', this.tfn1.arithmetic('*', this.ct));
				this.d = this.tfn1.arithmetic('*', this.dt).arithmetic('*', -1L);
			} else {
				// generate a x^3 + d with the single root tfn1
				this.b = new TFraction(0);
				this.c = new TFraction(0);
				this.d = this.tfn1.pow(3).arithmetic('*', -1L).arithmetic('*', this.a);
			}
		} else {
			// generate degree 3 with three possible real roots
			this.b = this.a.arithmetic('*', this.tfn1.arithmetic('+', this.tfn2.arithmetic('+', this.tfn3)).arithmetic('*', new TFraction(-1)));
			this.c = this.a.arithmetic('*', this.tfn3.arithmetic('*', this.tfn1.arithmetic('+', this.tfn2)).arithmetic('+', this.tfn1.arithmetic('*', this.tfn2)));
			this.d = this.a.arithmetic('*', this.tfn1.arithmetic('*', this.tfn2.arithmetic('*', this.tfn3))).arithmetic('*', -1);
			// coefficients of the quadratic factor after dividing out the first root
			this.bt = (TFraction)this.a.clone();
			this.ct = this.tfn2.arithmetic('+', this.tfn3).arithmetic('*', new TFraction(-1)).arithmetic('*', this.a);
			this.dt = this.tfn2.arithmetic('*', this.tfn3).arithmetic('*', this.a);
		}
		
		this.term = "<html><body><i>" + this.equationLeftSide + "</i> = " + polynomToHTML(new TFraction[] { this.a, this.b, this.c, this.d }) + "</body></html>";
		// The overrides follow the final coefficients, not the planned method. d = 0 means x is a
		// factor, e.g. when a zero root survived in mixed mode. The b and c test runs second, so a
		// x^3 alone (b = c = d = 0) ends as EXTRACT_ROOT.
		if (this.d.doubleValue() == 0.) {
			this.currMethod = METHOD_TO_FACTOR_OUT;
		}
		if (this.b.doubleValue() == 0. && this.c.doubleValue() == 0.) {
			this.currMethod = METHOD_EXTRACT_ROOT;
		}
		
		// generate exercise
		this.mdTerm.setFormula(genExcerciseOO());
	}


	/**
	 * The entries are looked up from the resource bundle. getTransferObject compares item against
	 * the same bundle strings, so both must use the same keys.
	 */
	public String[] getTransferList() {
		return new String[] {
			rb.getString("TRANSFER.EXERCISE"),
			rb.getString("TRANSFER.SOLUTION")
		};
	}

	/**
	 * Returns the exercise or the solution in the format requested by the settings. For the image
	 * format it renders the OpenOffice Math string through the matching display. An unknown item
	 * or format gives null.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;

		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (s.getTextFormat()) {
				case TransferSettings.TEXT_FORMAT_PLAIN :
					obj = "not implemented jet";
					break;
				case TransferSettings.TEXT_FORMAT_HTML :
					obj = "not implemented jet";
					break;
				case TransferSettings.TEXT_FORMAT_OO :
					obj = genExcerciseOO();
					break;
				case TransferSettings.TEXT_FORMAT_IMG :
					obj = this.mdTerm.getRenderedFormula(genExcerciseOO(), s);
					break;
				default :
					obj = null;
					break;
			}
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (s.getTextFormat()) {
				case TransferSettings.TEXT_FORMAT_PLAIN :
					obj = genSolutionPlain();
					break;
				case TransferSettings.TEXT_FORMAT_HTML :
					obj = genSolutionHTML();
					break;
				case TransferSettings.TEXT_FORMAT_OO :
					obj = genSolutionOO();
					break;
				case TransferSettings.TEXT_FORMAT_IMG :
					obj = this.mdSolution.getRenderedFormula(genSolutionOO(), s);
					break;
				default :
					obj = null;
					break;
			}
		}
		return obj;
	}

	/**
	 * Generates the solution as plain text string.
	 *
	 * @return string with the solution.
	 */
	String genSolutionPlain() {
		String str = "not implemented jet";

		return str;
	}

	String genSolutionHTML() {
		String str = "not implemented jet";

		return str;
	}

	/**
	 * Generates the exercise as OpenOffice.org Math formatted string.
	 *
	 * @return string with the exercise.
	 */
	String genExcerciseOO() {
		// The coefficient array runs from the x^3 term down to the constant, the same order the
		// solution uses.
		String term = this.equationLeftSide + " = " + MEP3A001rnd.polynomToOO(new TFraction[] { this.a, this.b, this.c, this.d });

		return term;
	}

	/**
	 * Generates the solution as OpenOffice.org Math formatted string.
	 *
	 * @return string with the solution.
	 */
	String genSolutionOO() {
		// The opening sets the polynomial to zero and starts an aligned matrix of equation rows
		// (left side, "=", right side, note). Each branch of the switch below appends rows and
		// closes that matrix itself.
		String str = "alignl{ \"" + this.strTempl01 + " \" " + ((this.eqOrFnc) ? " y = 0 \":\" }" : " " + toOOStr(this.name) + "(x) = 0 nitalic{:} }") + " newline " +
			"alignl{ matrix{ " +
				"alignr{ " + polynomToOO(new TFraction[] { this.a, this.b, this.c, this.d }) + " } # alignc{{}={}} # alignl{ " + "0" + " } # ";
		// Local copies let fraction elimination scale the displayed values without touching the
		// fields that genF1, checkValue and actionPerformedSolve rely on.
		TFraction a1 = this.a;
		TFraction b1 = this.b;
		TFraction c1 = this.c;
		TFraction d1 = this.d;
		TFraction bt1 = this.bt;
		TFraction ct1 = this.ct;
		TFraction dt1 = this.dt;
		if (this.elimFraq) {
            // Example: a = 1/2, b = -3/2, c = 1, d = 0 gives an lcm of 2, so the coefficients
            // become 1, -3, 2, 0. Multiplying by a nonzero constant keeps the roots, so tfn1..tfn3
            // still apply.
            long hn = MathUtil.lcm(new long[] { a1.getDenominator(), b1.getDenominator(), c1.getDenominator(), d1.getDenominator() });
            if (hn != 1) {
            	a1 = a1.arithmetic('*', hn);
        		b1 = b1.arithmetic('*', hn);
        		c1 = c1.arithmetic('*', hn);
        		d1 = d1.arithmetic('*', hn);
        		// bt, ct and dt are only assigned on some genF1 paths and start out null. They are
        		// scaled only when present, and scaled by the same factor, so they still match the
        		// cubic in the Horner step.
        		if (bt1 != null)    bt1 = bt1.arithmetic('*', hn);
        		if (ct1 != null)    ct1 = ct1.arithmetic('*', hn);
        		if (dt1 != null)    dt1 = dt1.arithmetic('*', hn);
        		
        		str += "alignl{ left lline ~ cdot`" + hn + " right none } ## " +
        				"alignr{" + polynomToOO(new TFraction[] { a1, b1, c1, d1  }) + " } # {}={} # alignl{ " + "0" + " } # ";
            }
		}
		switch (this.currMethod) {
			case METHOD_EXTRACT_ROOT : 
					// Rows for a x^3 + d = 0: subtract d (shown as "+|d|" when d is negative),
					// divide by a (in parentheses when negative) and take the cube root. Example:
					// 2x^3 + 16 = 0 becomes 2x^3 = -16, then x^3 = -8, then x = -2.
					str += "alignl{ left lline " + ((d1.doubleValue() < 0.) ? ("+" + d1.arithmetic('*', -1).toOOMath()) : ("-" + d1.toOOMath())) + " right none " + " } ## " +
								"alignr{ " + a1.toOOMath() + " x^3" + " } # alignc{{}={}} # alignl{ " + d1.arithmetic('*', -1).toOOMath() + " } # " +
								"alignl{ " + "left lline {} div " + ((a1.doubleValue() < 0.) ? (" left( " + a1.toOOMath() + " right) ") : (a1.toOOMath())) + " right none " + " } ## " +
								"alignr{ " + "x^3" + " } # alignc{{}={}} # alignl{ " + d1.arithmetic('*', -1).arithmetic('/', a1).toOOMath() + " } # " +
								"alignl{ " + "left lline {} nroot {3} {~} right none " + " } ";
					str += " ## alignr{ x } # alignc{{}={}} # alignl{ nroot{3}{" + d1.arithmetic('*', -1).arithmetic('/', a1).toOOMath() + "}" + " } # alignl{} ## " +
								"alignr{ " + "x" + " } # alignc{{}={}} # alignl{ " + this.tfn1.toOOMath() + " } # alignl{} " +
							"} } newline newline " +
						"alignl{ {}drarrow " + toOOStr(this.nullName) + " left( left none " + this.tfn1.toOOMath() + " ~ right lline ~ 0 right)}";
					break;
			case METHOD_TO_FACTOR_OUT : 
					// Since d = 0, the cubic equals x(a x^2 + b x + c). One root is 0 and the rest
					// come from the quadratic, which is solved by one of three sub-cases depending
					// on which of b1 and c1 are zero.
					str += "alignl{} ## alignr{ x left ( " + polynomToOO(new TFraction[] { a1, b1, c1 }) + " right ) " + " } # alignc{{}={}} # alignl{ " + "0" +
								" } # alignl{} } } newline " + 
							"alignl{ {} drarrow ~ x = 0 \" " + this.strTempl02 + " \" " + polynomToOO(new TFraction[] { a1, b1, c1 }) + " = 0" + " } newline ";
					// With no linear term, a x^2 + c = 0 is solved for x^2 = -c/a. r is
					// non-negative in the example 2x^2 - 8 = 0 (r = 4, giving x = 2 and -2);
					// otherwise only the "no solution" text and N1 follow.
					if (b1.doubleValue() == 0.) {
						str += "alignl{ matrix{ " +
								"alignr{ " + polynomToOO(new TFraction[] { a1, new TFraction(0), c1 }) + " } # alignc{{}={}} # alignl{ " + "0" +
									" } # " +
								"alignl{ " + "left lline " + ((c1.doubleValue() < 0.) ? ("+" + c1.arithmetic('*', -1).toOOMath()) : ("-" + c1.toOOMath())) + " right none " + " } ## " +
								"alignr{ " + polynomToOO(new TFraction[] { a1, new TFraction(0), new TFraction(0) }) +	" } # alignc{{}={}} # alignl{ " + c1.arithmetic('*', -1).toOOMath() + " } # " +
								"alignl{ " + "left lline {} div " + ((a1.doubleValue() < 0.) ? (" left( " + a1.toOOMath() + " right) ") : (a1.toOOMath())) + " right none " + " } ## " +
								"alignr{ " + "x^2" + " } # alignc{{}={}} # alignl{ " + c1.arithmetic('*', -1).arithmetic('/', a1).toOOMath() + " } # " +
								"alignl{ " + "left lline {} sqrt{~} right none " + " } ";
						TFraction r = c1.arithmetic('*', -1).arithmetic('/', a1);
						if (0 <= r.doubleValue()) {
							str += "## {} # {} # {} # {} ## " +
										"alignr{ x_2 } # alignc{{}={}} # alignl{ " + "sqrt{" + c1.arithmetic('*', -1).arithmetic('/', a1).toOOMath() + "}" + " } # alignl{} ## " +
										"alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + "- ` sqrt{" + c1.arithmetic('*', -1).arithmetic('/', a1).toOOMath() + "}" + " } # alignl{} " +
									"} } newline " + 
									"alignl{ {}drarrow " +  toOOStr(this.nullName) + "_1 left( left none " + this.tfn1.toOOMath() + " ~ right lline ~ 0 right)," +
										"~~~" + toOOStr(this.nullName) + "_2 left( left none " + this.tfn2.toOOMath() + " ~ right lline ~ 0 right)," +
										"~~~" + toOOStr(this.nullName) + "_3 left( left none " + this.tfn3.toOOMath() + " ~ right lline ~ 0 right) }";
						} else {
							str += " } } newline " + 
									"alignl{ sqrt{ " + r.toOOMath() + " } \" " + this.strTempl04 + " \" drarrow ~ " +
										toOOStr(this.nullName) + "_1 left( left none " + this.tfn1.toOOMath() + " ~ right lline ~ 0 right)" +
									"}";
						}
					} else if (c1.doubleValue() == 0.) {
						// With no constant term the quadratic is x(a x + b). The rows solve a x +
						// b = 0 by subtraction and division, and the shown result is the stored
						// tfn2.
						str += "alignl{ matrix{ " +
								"alignr{ " + polynomToOO(new TFraction[] { a1, b1, new TFraction(0) }) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## " +
								"alignr{ x left (" + polynomToOO(new TFraction[] { a1, b1 }) + " right ) " + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{}" +
							" } } newline " + 
						"alignl{ {} drarrow ~ x = 0 \" " + this.strTempl02 + " \" " + a1.toOOMath() + " x" +
							((b1.doubleValue() == 0.) ? "" : ((b1.doubleValue() < 0.) ? (" - " + b1.arithmetic('*', -1).toOOMath()) : (" + " + b1.toOOMath()))) +
							" = 0" + " } newline " + 
						"alignl{ matrix { " + 
							((b1.doubleValue() == 0.) ? "" :
								("alignr{ " + polynomToOO(new TFraction[] { a1, b1 }) + " } # alignc{{}={}} # alignl{ " + "0" + " } # " +
									"alignl{ " + " left lline " + ((b1.doubleValue() < 0.) ? ("+" + b1.arithmetic('*', -1).toOOMath()) : ("-" + b1.toOOMath())) + " right none " + " } ## ")
								) +
								"alignr{ " + a1.toOOMath() + " x" + " } # alignc{{}={}} # alignl{ " + 
										((b1.doubleValue() == 0.) ? "0" : ((b1.doubleValue() < 0.) ? b1.arithmetic('*', -1).toOOMath() : ("-" + b1.toOOMath()))) + " } # " +
								"alignl{ " + " left lline {} div " + ((a1.doubleValue() < 0.) ? ("(" + a1.toOOMath() + ")") : (a1.toOOMath())) + " right none " + " } ## " +
								"alignr{ x" + " } # alignc{{}={}} # alignl{ " + this.tfn2.toOOMath() + " } # alignl{}" +
						" } } newline " + 
						"alignl{ {} drarrow " + toOOStr(this.nullName) + "_1 left( left none " + this.tfn1.toOOMath() + " ~ right lline ~ 0 right),~~" +
								toOOStr(this.nullName) + "_2 left( left none " + this.tfn2.toOOMath() + " ~ right lline ~ 0 right),~~" +
								toOOStr(this.nullName) + "_3 left( left none " + this.tfn3.toOOMath() + " ~ right lline ~ 0 right) }";
					} else {
						// calulate 00 = 2 * a
						TFraction tmp00 = a1.arithmetic('*', 2); 
						// calulate 01 = b^2
						TFraction tmp01 = b1.arithmetic('*', b1);
						// calulate 02 = 4 * a * c
						TFraction tmp02 = a1.arithmetic('*', c1.arithmetic('*', 4));
						// calulate 03 = b^2 - 4 * a * c
						TFraction tmp03 = tmp01.arithmetic('-', tmp02);
						// calculate 04 = sqrt(b^2 - 4 * a * c)
						TFraction tmp04 = new TFraction((long)Math.sqrt(tmp03.getNumerator()), (long)Math.sqrt(tmp03.getDenominator()));
						
						// tmp04 takes the square roots of numerator and denominator separately,
						// truncated to long. It is exact when both are perfect squares, e.g. 25/4
						// gives 5/2. The x_2 and x_3 values printed afterwards are the stored tfn2
						// and tfn3, not computed from tmp04.
						str += "alignl{ matrix{ " +
								"alignr{ " + polynomToOO(new TFraction[] { a1, b1, c1 }) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{}" +
							" } } newline " + 
							"alignl{ \"" + this.strTempl01 + " \" " + " a = " + a1.toOOMath() + ",~ b = " + b1.toOOMath() + ",~ c = " +
									c1.toOOMath() + " \" " + this.strTempl03 + ":\" }" +
							" newline " + 
							"alignl{ matrix{ " +
								"alignr{ x_{2,`3}" + " } # alignc{{}={}} # alignl{ " +
										"{{alignc{ ~ " + b1.arithmetic('*', -1).toOOMath() + " +- " +
													"sqrt{ left( " + b1.toOOMath() + " right)^2 `-` 4 `cdot` " +
														((a1.doubleValue() < 0.) ? (" left( " + a1.toOOMath() + " right) ") : (a1.toOOMath())) +
														" `cdot` " + ((c1.doubleValue() < 0.) ? (" left( " + c1.toOOMath() + " right) ") : (c1.toOOMath())) + " } ~ }} over " +
												"{alignc{ ~ 2 `cdot` " + ((a1.doubleValue() < 0.) ? (" left( " + a1.toOOMath() + " right) ") : (a1.toOOMath())) + " ~ }}}" +
									" } # alignl{} ## " +
								"alignr{} # alignc{{}={}} # alignl{ " +
										"{{alignc{ ~ " + b1.arithmetic('*', -1).toOOMath() + " +- " +
													"sqrt{ " + tmp01.toOOMath() +
														((tmp02.doubleValue() < 0.) ? (" + " + tmp02.arithmetic('*', -1).toOOMath()) : (" - " + tmp02.toOOMath())) +
														" } ~ }} over " +
												"{alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
									" } # alignl{} ## " +
								"alignr{} # alignc{{}={}} # alignl{ " +
										"{{alignc{ ~ " + b1.arithmetic('*', -1).toOOMath() + " +- " +
													"sqrt{ " + tmp03.toOOMath() + " } ~ }} over " +
												"{alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
									" } # alignl{} ";
						// A negative discriminant ends the matrix and adds only the "no solution"
						// text with N1, so tfn2 and tfn3 are not read on that path.
						if (0 <= tmp03.doubleValue()) {
								str += " ## " +
									"alignr{} # alignc{{}={}} # alignl{ " + 
											"{{alignc{ ~ " + b1.arithmetic('*', -1).toOOMath() + " +- " +
													((tmp04.doubleValue() < 0.) ? (" left( " + tmp04.toOOMath() + " right) ") : (tmp04.toOOMath())) +
													" ~ }} over " +
												"{alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
									" } # alignl{} ## " +
								"alignr{ " + "x_2" + " } # alignc{{}={}} # alignl{ " + this.tfn2.toOOMath() + " } # alignl{} ## " +
								"alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + this.tfn3.toOOMath() + " } # alignl{}" +
							" } } newline " + 
							"alignl{ {} drarrow " + toOOStr(this.nullName) + "_1 left( left none " + this.tfn1.toOOMath() + " ~ right lline ~ 0 right)," +
								"~~" + toOOStr(this.nullName) + "_2 left( left none " + this.tfn2.toOOMath() + " ~ right lline ~ 0 right)," +
								"~~" + toOOStr(this.nullName) + "_3 left( left none " + this.tfn3.toOOMath() + " ~ right lline ~ 0 right) }";
						} else {
							str += " } } newline " + 
									"alignl{ sqrt{ " + tmp03.toOOMath() + " } \" " + this.strTempl04 + " \" drarrow ~ " +
										toOOStr(this.nullName) + "_1 left( left none " + this.tfn1.toOOMath() + " ~ right lline ~ 0 right)" +
									"}";
						}
					}
					break;
			case METHOD_FORMULA :
					// The first matrix holds only the polynomial row and is closed at once. The
					// steps then name tfn1 as the root to find with a calculator, run the Horner
					// scheme with it and show the factored form (x - tfn1)(bt x^2 + ct x + dt). A
					// negative tfn1 is printed as "x + |tfn1|", e.g. tfn1 = -2 gives "x + 2". The
					// quadratic's working comes from genSolution2DegreeOO.
					str += " {} }} newline ";
					// generate the description
					str += "alignl{ \"" + this.strTempl06 + "\" } newline ";

					// show the first root
					str += "alignl{{} drarrow " + toOOStr(this.nullName) + "_1 left( left none " + this.tfn1.toOOMath() + " ~ right lline ~ 0 right) } newline ";
					// generate horner scheme
					str += "alignl{ " + MathFormatOO.hornerScheme(this.tfn1, new TFraction[] { a1, b1, c1, d1 }, MEP3A001rnd.this.sOld, MEP3A001rnd.this.sNew) + " } newline " +
						// generate new function
						"alignl{{} drarrow " + ((this.eqOrFnc) ? (" y = ") : (" " + toOOStr(this.name) + "(x) = ")) + "left ( x " +
							((this.tfn1.doubleValue() < 0.) ? (" + " + this.tfn1.arithmetic('*', -1).toOOMath()) : (" - " + this.tfn1.toOOMath())) +  " right ) left ( " +
							polynomToOO(new TFraction[] { bt1, ct1, dt1 }) + " right ) } newline " + 
						// generate 0 = ...
						"alignl{ \"" + this.strTempl01 + " \" " + polynomToOO(new TFraction[] { bt1, ct1, dt1 }) + " = 0 } newline ";
					// generate 2 degree solution
					str += genSolution2DegreeOO(bt1, ct1, dt1);
					break;
		}

		return str;
	}

	/**
	 * Generates the 2 degree solution as OpenOffice.org Math formatted string.
	 *
	 * @return string with the solution.
	 */
	String genSolution2DegreeOO(TFraction a, TFraction b, TFraction c) {
		// The parameters a, b and c hide the coefficient fields, and the local currMethod hides
		// the field, so nothing here changes the exercise's state. The root values printed come
		// from the fields tfn2 and tfn3.
		String str = "";

		// determine the method which is to be used to solve the equation
		int currMethod = METHOD_FORMULA;
		// The c test comes last and wins: b = c = 0 (a x^2 = 0) is handled by factoring out.
		// Otherwise the formula is the default.
		if (b.doubleValue() == 0.) {
			currMethod = METHOD_EXTRACT_ROOT;
		}
		if (c.doubleValue() == 0.) {
			currMethod = METHOD_TO_FACTOR_OUT;
		}
		
		switch (currMethod) {
			case METHOD_TO_FACTOR_OUT : 
					// a x^2 + b x is written as x(a x + b). The linear factor is solved by
					// subtracting b and dividing by a, and the printed solution is the stored
					// tfn2.
					str = "alignl{ matrix{ " +
								"alignr{ " + a.toOOMath() + " x^2" +
									((b.doubleValue() == 0.) ? "" : (((b.doubleValue() < 0.) ? (" - " + b.arithmetic('*', -1).toOOMath()) : (" + " + b.toOOMath())) + " x")) +
									" } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## " +
								"alignr{ x (" + a.toOOMath() + " x" +
									((b.doubleValue() == 0.) ? "" : ((b.doubleValue() < 0.) ? (" - "  + b.arithmetic('*', -1).toOOMath()) : (" + "  + b.toOOMath()))) + ")"+
									" } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{}" +
							" } } newline " + 
						"alignl{ {} drarrow ~ x = 0 \" " + this.strTempl02 + " \" " + a.toOOMath() + " x" +
							((b.doubleValue() == 0.) ? "" : ((b.doubleValue() < 0.) ? (" - " + b.arithmetic('*', -1).toOOMath()) : (" + " + b.toOOMath()))) +
							" = 0" + " } newline " + 
						"alignl{ matrix { " + 
							((b.doubleValue() == 0.) ? "" :
								("alignr{ " + a.toOOMath() + " x" +
									((b.doubleValue() == 0.) ? "" : ((b.doubleValue() < 0.) ? (" - "  + b.arithmetic('*', -1).toOOMath()) : (" + "  + b.toOOMath()))) +
									" } # alignc{{}={}} # alignl{ " + "0" + " } # " +
								"alignl{ " + " left lline " + ((b.doubleValue() < 0.) ? ("+" + b.arithmetic('*', -1).toOOMath()) : ("-" + b.toOOMath())) + " right none " + " } ## ")
								) +
								"alignr{ " + a.toOOMath() + " x" + " } # alignc{{}={}} # alignl{ " +
										((b.doubleValue() == 0.) ? "0" : ((b.doubleValue() < 0.) ? b.arithmetic('*', -1).toOOMath() : ("-" + b.toOOMath()))) + " } # " +
								"alignl{ " + " left lline {} div " + ((a.doubleValue() < 0.) ? ("(" + a.toOOMath() + ")") : (a.toOOMath())) + " right none " + " } ## " +
								"alignr{ x" + " } # alignc{{}={}} # alignl{ " + this.tfn2.toOOMath() + " } # alignl{}" +
						" } } newline " + 
						"alignl{ {} drarrow " + toOOStr(this.nullName) + "_2 left( left none " + this.tfn2.toOOMath() + " ~ right lline ~ 0 right),~~" +
								toOOStr(this.nullName) + "_3 left( left none " + this.tfn3.toOOMath() + " ~ right lline ~ 0 right) }";
					break;
			case METHOD_EXTRACT_ROOT : 
					// The constant is moved to the right and divided by a. With r = -c/a negative
					// nothing but the "no solution" text is added, which is the path taken by the
					// root-free quadratics built in genF1 when ct is 0.
					str = "alignl{ matrix{ " +
								"alignr{ " + polynomToOO(new TFraction[] { a, b, c }) + " } # alignc{{}={}} # alignl{ " + "0" +
									" } # " +
								"alignl{ " + "left lline " + ((c.doubleValue() < 0.) ? ("+" + c.arithmetic('*', -1).toOOMath()) : ("-" + c.toOOMath())) + " right none " + " } ## " +
								"alignr{ " + polynomToOO(new TFraction[] { a, b, new TFraction(0) }) +	" } # alignc{{}={}} # alignl{ " + c.arithmetic('*', -1).toOOMath() + " } # " +
								"alignl{ " + "left lline {} div " + ((a.doubleValue() < 0.) ? (" left( " + a.toOOMath() + " right) ") : (a.toOOMath())) + " right none " + " } ## " +
								"alignr{ " + "x^2" + " } # alignc{{}={}} # alignl{ " + c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + " } # " +
								"alignl{ " + "left lline {} sqrt{~} right none " + " } ";
					TFraction r = c.arithmetic('*', -1).arithmetic('/', a);
					if (0 <= r.doubleValue()) {
						str += "## {} # {} # {} # {} ## " +
									"alignr{ x_2 } # alignc{{}={}} # alignl{ " + "sqrt{" + c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}" + " } # alignl{} ## " +
									"alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + "- ` sqrt{" + c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}" + " } # alignl{} " +
								"} } newline " + 
								"alignl{ {}drarrow " +  toOOStr(this.nullName) + "_2 left( left none " + this.tfn2.toOOMath() + " ~ right lline ~ 0 right)," +
									"~~~" + toOOStr(this.nullName) + "_3 left( left none " + this.tfn3.toOOMath() + " ~ right lline ~ 0 right) }";
					} else {
						str += " } } newline " + 
								"alignl{ sqrt{ " + r.toOOMath() + " } \" " + this.strTempl04 + "\" " +
									"}";
					}
					break;
			case METHOD_FORMULA :
					// calulate 00 = 2 * a
					TFraction tmp00 = a.arithmetic('*', 2); 
					// calulate 01 = b^2
					TFraction tmp01 = b.arithmetic('*', b);
					// calulate 02 = 4 * a * c
					TFraction tmp02 = a.arithmetic('*', c.arithmetic('*', 4));
					// calulate 03 = b^2 - 4 * a * c
					TFraction tmp03 = tmp01.arithmetic('-', tmp02);
					// calculate 04 = sqrt(b^2 - 4 * a * c)
					TFraction tmp04 = new TFraction((long)Math.sqrt(tmp03.getNumerator()), (long)Math.sqrt(tmp03.getDenominator()));
					
					// Same layout as the formula rows in genSolutionOO: the substituted values,
					// then b^2 and 4ac separately, then the discriminant. For a quadratic from the
					// root-free branch of genF1 the discriminant is negative, so only the text
					// follows and the null tfn2 and tfn3 are never printed.
					str = "alignl{ matrix{ " +
							"alignr{ " + polynomToOO(new TFraction[] { a, b, c }) + " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{}" +
						" } } newline " + 
						"alignl{ \"" + this.strTempl01 + " \" " + " a = " + a.toOOMath() + ",~ b = " + b.toOOMath() + ",~ c = " +
								c.toOOMath() + " \" " + this.strTempl03 + ":\" }" +
						" newline " + 
						"alignl{ matrix{ " +
							"alignr{ x_{2,`3}" + " } # alignc{{}={}} # alignl{ " +
									"{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- " +
												"sqrt{ left( " + b.toOOMath() + " right)^2 `-` 4 `cdot` " +
													((a.doubleValue() < 0.) ? (" left( " + a.toOOMath() + " right) ") : (a.toOOMath())) +
													" `cdot` " + ((c.doubleValue() < 0.) ? (" left( " + c.toOOMath() + " right) ") : (c.toOOMath())) + " } ~ }} over " +
											"{alignc{ ~ 2 `cdot` " + ((a.doubleValue() < 0.) ? (" left( " + a.toOOMath() + " right) ") : (a.toOOMath())) + " ~ }}}" +
								" } # alignl{} ## " +
							"alignr{} # alignc{{}={}} # alignl{ " +
									"{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- " +
												"sqrt{ " + tmp01.toOOMath() +
													((tmp02.doubleValue() < 0.) ? (" + " + tmp02.arithmetic('*', -1).toOOMath()) : (" - " + tmp02.toOOMath())) +
													" } ~ }} over " +
											"{alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
								" } # alignl{} ## " +
							"alignr{} # alignc{{}={}} # alignl{ " +
									"{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- " +
												"sqrt{ " + tmp03.toOOMath() + " } ~ }} over " +
											"{alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
								" } # alignl{} ";
					if (0 <= tmp03.doubleValue()) {
							str += " ## " +
								"alignr{} # alignc{{}={}} # alignl{ " + 
										"{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- " +
												((tmp04.doubleValue() < 0.) ? (" left( " + tmp04.toOOMath() + " right) ") : (tmp04.toOOMath())) +
												" ~ }} over " +
											"{alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
								" } # alignl{} ## " +
							"alignr{ " + "x_2" + " } # alignc{{}={}} # alignl{ " + this.tfn2.toOOMath() + " } # alignl{} ## " +
							"alignr{ " + "x_3" + " } # alignc{{}={}} # alignl{ " + this.tfn3.toOOMath() + " } # alignl{}" +
						" } } newline " + 
						"alignl{ {} drarrow " + toOOStr(this.nullName) + "_2 left( left none " + this.tfn2.toOOMath() + " ~ right lline ~ 0 right)," +
							"~~" + toOOStr(this.nullName) + "_3 left( left none " + this.tfn3.toOOMath() + " ~ right lline ~ 0 right) }";
					} else {
						str += " } } newline " + 
								"alignl{ sqrt{ " + tmp03.toOOMath() + " } \" " + this.strTempl04 + "\" " +
									"}";
					}
					break;
		}
		
		return str;
	}

	/**
	 * Checks if the value x is correct.
	 *
	 * @param strX string value to check
	 * @return string value to check is correct.
	 */
	boolean checkValue(String strX) {
		// Each input tries the slots in order 0, 1, 2 and claims the first unmatched slot whose
		// root fits, so roots may be entered in any order. Example: roots 0, 2, -1 with input "-1"
		// skip slot 0 and slot 1 and match slot 2.
		for (int i = 0; i < this.checked.length; i++) {
			if (this.checked[i] == false) {
				// "-" is the token for "no root". It matches only a slot whose expected root is
				// null; any other text is parsed as a number.
				if (!strX.equals("-")) {
					try {
						double x = (Double)this.fp.parse(new ParserString(strX));
						TFraction xfn = null;
						switch (i) {
							case 0 :
								xfn = this.tfn1;
								break;
							case 1 :
								xfn = this.tfn2;
								break;
							case 2 :
								xfn = this.tfn3;
								break;
						}
						// Null slots are skipped for numeric input. Because matched slots are
						// skipped too, a double root 2, 2 needs two separate inputs of 2, while a
						// second 2 for a single root 2 fails.
						if (xfn != null && xfn.doubleValue() - this.t <= x && x <= xfn.doubleValue() + this.t) {
							this.checked[i] = true;
							return true;
						}
					} catch (ParserException exp) {
						// A parse error fails this input at once without trying the remaining
						// slots.
						return false;
					}
				} else {
					boolean ok = false;
					switch (i) {
						case 0 :
							ok = (this.tfn1 == null) ? true : false;
							break;
						case 1 :
							ok = (this.tfn2 == null) ? true : false;
							break;
						case 2 :
							ok = (this.tfn3 == null) ? true : false;
							break;
					}
					if (ok) {
						this.checked[i] = true;
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/*
	 * event handling for user clicks on the 'check' button (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#actionPerformedCheck(java.lang.StringBuffer)
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// The flags are cleared first so slots matched by an earlier check don't block this one.
		for (int i = 0; i < this.checked.length; i++)    this.checked[i] = false;
		
		// Each wrong input adds its own bit: 1 for field 1, 2 for field 2 and 4 for field 3.
		// Example: fields 1 and 3 wrong gives 5, which selects strMsg6.
		int err = 0;
		
		// test first answer
		if (!checkValue(this.tfN1.getText().trim()))
			err++;

		// test second answer
		if (!checkValue(this.tfN2.getText().trim()))
			err += 2;

		// test third answer
		if (!checkValue(this.tfN3.getText().trim()))
			err += 4;

		switch (err) {
			case 0 :
				// Only a fully correct answer locks the fields; after any error they stay editable
				// for another try.
				this.tfN1.setEditable(false);
				this.tfN2.setEditable(false);
				this.tfN3.setEditable(false);
				msg.append(strMsg1);
				return true;
			case 1 :
				msg.append(strMsg2);
				break;
			case 2 :
				msg.append(strMsg3);
				break;
			case 3 :
				msg.append(strMsg4);
				break;
			case 4 :
				msg.append(strMsg5);
				break;
			case 5 :
				msg.append(strMsg6);
				break;
			case 6 :
				msg.append(strMsg7);
				break;
			case 7 :
				msg.append(strMsg8);
				break;
		}
		return false;
	}

	/*
	 * event handling for user clicks on the 'new' button (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#actionPerformedNew()
	 */
	protected void actionPerformedNew() {
		// generate new fractions for the exercise
		genF1();
		
		// generate new exercise
		this.mdTerm.setFormula(genExcerciseOO());
		
		// clear solution
		this.mdSolution.setBackground(null);			
		// The cleared solution display and the editable, empty fields get ready for the exercise
		// genF1 has just drawn.
		this.mdSolution.setFormula("");
		
		// set text fields for the roots to empty and enable them
		this.tfN1.setText("");
		this.tfN2.setText("");
		this.tfN3.setText("");
		this.tfN1.setEditable(true);
		this.tfN2.setEditable(true);
		this.tfN3.setEditable(true);

	}
	
	/*
	 * event handling for user clicks on the 'solve' button (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#actionPerformedSolve()
	 */
	protected String actionPerformedSolve() {
		// set the root text fields to the exercise result values
		this.tfN1.setText((this.tfn1 != null) ? this.tfn1.toString() : "-");
		// Null roots appear as "-", the same token checkValue accepts for an empty slot, so the
		// filled-in answers would pass a check.
		this.tfN2.setText((this.tfn2 != null) ? this.tfn2.toString() : "-");
		this.tfN3.setText((this.tfn3 != null) ? this.tfn3.toString() : "-");
		// disable root text fields 
		this.tfN1.setEditable(false);
		this.tfN2.setEditable(false);
		this.tfN3.setEditable(false);
		
		// generate and display the solution
		this.mdSolution.setFormula(genSolutionOO());
		this.mdSolution.setBackground(Color.WHITE);
		
		return strMsg9;
	}

	/*
	 * display the solution display component (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getDisplayComponents()
	 */
	protected JComponent[] getDisplayComponents() {
		// mdSolution is created here, inside a scroll pane because the step-by-step solution can
		// be taller than the area. restart and the solve handler rely on it existing.
		setLayoutSettigngs(1, 1, 10);
		this.mdSolution = new MDisplay();
		this.mdSolution.setBackground(null);
		return new JComponent[] { new JScrollPane(this.mdSolution) };
	}
	
	/*
	 * display the exercise text(s) (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getExerciseComponents()
	 */
	protected JComponent[] getExerciseComponents() {
		// The exercise text is HTML from the EXERCISE parameter. mdTerm copies the editor's
		// background so the formula blends in below the text.
		this.edtExercise = new JEditorPane("text/html", "");
		this.edtExercise.setEditable(false);
		this.mdTerm = new MDisplay();
		this.mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] { this.edtExercise, this.mdTerm };
	}

	/*
	 * display the input text fields (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getInputComponents()
	 */
	protected JComponent[] getInputComponents() {
		// A three-row, four-column grid: root label, "(", text field and " | 0)", so each row
		// reads like the point N(x | 0). The weight 0.5 on the outer columns and 0 on the middle
		// ones keeps the label anchored east and the closing text anchored west around the field.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel p = new JPanel();
		p.setLayout(layout);
		
		this.lN1 = new JEditorPane("text/html", "");
		this.lN1.setEditable(false);
		this.lN1.setBackground(null);
		this.tfN1 = new JTextField(8);
		this.lN2 = new JEditorPane("text/html", "");
		this.lN2.setEditable(false);
		this.lN2.setBackground(null);
		this.tfN2 = new JTextField(8);
		this.lN3 = new JEditorPane("text/html", "");
		this.lN3.setEditable(false);
		this.lN3.setBackground(null);
		this.tfN3 = new JTextField(8);

		// add label N1
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		// addLayoutComponent stores a copy of the constraints for this component, so gbc can be
		// reused for the next one. The following p.add passes no constraints and leaves the stored
		// ones in place; reversing the two calls would lose them.
		layout.addLayoutComponent(this.lN1, gbc);
		p.add(this.lN1);

		// paranthesis
		JLabel l = new JLabel("(");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// add text field N1
		gbc.gridx = 2;
		gbc.gridy = 0;
		// RELATIVE makes the text field the next-to-last cell of its row, and REMAINDER on the
		// closing label ends the row. The rows use the same pattern vertically: RELATIVE for row 1
		// and REMAINDER for row 2.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(this.tfN1, gbc);
		p.add(this.tfN1);

		// paranthesis
		l = new JLabel(" | 0)");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// add label N2
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(this.lN2, gbc);
		p.add(this.lN2);

		// paranthesis
		l = new JLabel("(");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// add text field N2
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(this.tfN2, gbc);
		p.add(this.tfN2);

		// paranthesis
		l = new JLabel(" | 0)");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// add label N3
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(this.lN3, gbc);
		p.add(this.lN3);

		// paranthesis
		l = new JLabel("(");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// add text field N3
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(this.tfN3, gbc);
		p.add(this.tfN3);

		// paranthesis
		l = new JLabel(" | 0)");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 3;
		gbc.gridy = 2;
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
