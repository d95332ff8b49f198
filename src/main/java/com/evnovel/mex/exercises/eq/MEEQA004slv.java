/*
 * Builds a degree-four equation from solutions the user types in, and shows it as an exercise with
 * its solution. `init` reads text parameters, builds the GUI and calls `restart`, which reads
 * numeric parameters and clears the display through `actionPerformedNew`. `actionPerformedCheck`
 * calls `genF1`, which reads the input container, sorts the solutions, picks a solving method in
 * `currMethod` and `facOutMode`, and derives the left-side coefficients `bl` to `el`. These
 * fields, the solution fields `tfx1` to `tfx4` and the display components are inherited and shared
 * by all of these steps.
 */
package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * <p>
 * Title: MEEQA004slv
 * </p>
 * Equations of degree four, solved from given solutions
 * <p>
 * Description: Applet for Exercises
 * </p>
 */
public class MEEQA004slv extends MEEQA004rnd implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	// parameter list
	/**
	 * <b>Applet-Parameter</b><br>
	 * - EXERCISE<br>
	 * - BUTTON_SOLVE<br>
	 * - BUTTON_NEW<br>
	 * - TEMPLATE01<br>
	 * - TEMPLATE02<br>
	 * - TEMPLATE03<br>
	 * - TEMPLATE04<br>
	 * - TEMPLATE05<br>
	 * - TEMPLATE06<br>
	 * - TEMPLATE07<br>
	 * - TEMPLATE08<br>
	 * - NUMBER_OF_SOLUTIONS<br>
	 * - ERROR_MESSAGE01<br>
	 * - X_RANGE<br>
	 * - A_RANGE<br>
	 * - MAX_DENOMINATOR<br>
	 * - PRECISION<br>
	 * - ELIMINATE_FRACTIONS<br>
	 */
	
	InputContainer ic;
	/**
	 * Shown in a dialog when the input container rejects the values; `ERROR_MESSAGE01` overrides
	 * it.
	 */
	String errMsg01 = "Eingabefehler!";
	/**
	 * Label for the "non" enumeration; `NUMBER_OF_SOLUTIONS` overrides it.
	 */
	String strNonLabel = "Anzahl L\u00f6sungen";
	/**
	 * Label for the "fm" enumeration; no parameter read in `init` replaces it.
	 */
	String strFMLabel = "Modus f\u00fcr Ausklammern";
	
	/**
	 * <b>Constructor method</b><br>
	 * 
	 * @param pp
	 *            parameter pool
	 */
	public MEEQA004slv(ParameterPool pp) {
		super(pp);
	}

	/**
	 * <b>Functionality</b><br>
	 * parameterized initialization of texts and GUI
	 */
	public void init() {
		// Each text parameter keeps its field default when absent, except `EXERCISE`, which falls
		// back to an empty string.
		String val;
		
		val = this.getParameter("EXERCISE");
		if (val != null)
			this.exercise = val;
		else
			this.exercise = "";
		
		val = this.getParameter("BUTTON_SOLVE");
		if(val!=null)
		{
			this.strSolve = val;
		}
		val = this.getParameter("BUTTON_NEW");
		if(val!=null)
		{
			this.strNew = val;
		}
		val = this.getParameter("TEMPLATE01");
		if (val != null) {
			this.strTempl01 = val;
		}
		val = this.getParameter("TEMPLATE02");
		if (val != null) {
			this.strTempl02 = val;
		}
		val = this.getParameter("TEMPLATE03");
		if (val != null) {
			this.strTempl03 = val;
		}
		val = this.getParameter("TEMPLATE04");
		if (val != null) {
			this.strTempl04 = val;
		}
		val = this.getParameter("TEMPLATE05");
		if (val != null) {
			this.strTempl05 = val;
		}
		val = this.getParameter("TEMPLATE06");
		if (val != null) {
			this.strTempl06 = val;
		}
		val = this.getParameter("TEMPLATE07");
		if (val != null) {
			this.strTempl07 = val;
		}
		val = this.getParameter("TEMPLATE08");
		if (val != null) {
			this.strTempl08 = val;
		}
		val = this.getParameter("NUMBER_OF_SOLUTIONS");
		if (val != null) {
			this.strNonLabel = val;
		}
		val = this.getParameter("ERROR_MESSAGE01");
		if (val != null) {
			this.errMsg01 = val;
		}
		
		// `ic` is assigned only in `getInputComponents`, so that must have run by this point for
		// the `changeLabel` calls below to work.
		initGUI(this.strSolve, this.strNew);
		
		this.ic.changeLabel("non", this.strNonLabel);
		this.ic.changeLabel("fm", this.strFMLabel);

		this.restart();
	}

	/**
	 * <b>Functionality</b><br>
	 * used parameters: X_RANGE, A_RANGE, MAX_DENOMINATOR, PRECISION, ELIMINATE_FRACTIONS
	 */
	public void restart() {
		minRestart();
		int lower, 
			upper;
		String val;
		
		// initialize parameters from applet parameters
		this.xRange = new Range(-5, 5);
		// `X_RANGE` has the form lower;upper, so "-3;4" gives Range(-3, 4). With no semicolon, or
		// with one at position 0, the default stays. A parse failure prints the stack trace and
		// also keeps the default.
		val = this.getParameter("X_RANGE");
		if (val != null) {
			String range = val;
			if (range.indexOf(";") > 0) {
				try {
					lower = (Integer.parseInt(range.substring(0, range
							.indexOf(";"))));
					upper = (Integer.parseInt(range.substring(range
							.indexOf(";") + 1)));
					this.xRange = new Range(lower, upper);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		this.aRange = new Range(-5, 5); // also default value
		// Same lower;upper format as `X_RANGE`, but a parse failure is ignored silently and -5..5
		// stays.
		val = this.getParameter("A_RANGE");
		if (val != null) {
			String range = val;
			if (range.indexOf(";") > 0) {
				try {
					lower = (Integer.parseInt(range.substring(0, range
							.indexOf(";"))));
					upper = (Integer.parseInt(range.substring(range
							.indexOf(";") + 1)));
					this.aRange = new Range(lower, upper);
				} catch (NumberFormatException e) {
				}
			}
		}

		// Falls back to 2 when the parameter is absent or not an integer.
		val = this.getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				this.maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				this.maxDenominator = 2;
			}
		} else {
			this.maxDenominator = 2;
		}

		// Falls back to 3 when the parameter is absent or not an integer.
		val = this.getParameter("PRECISION");
		if (val != null) {
			try {
				this.precision = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				this.precision = 3;
			}
		} else {
			this.precision = 3;
		}

		this.elimFraq = false;
		// Only the exact, case-sensitive text "YES" turns elimination on.
		val = getParameter("ELIMINATE_FRACTIONS");
		if (val != null) {
			this.elimFraq = (val.equals("YES"));
		}

		this.edtExercise.setText(this.exercise);

		actionPerformedNew();
	}
	
	/**
	 * <b>Functionality</b><br>
	 * Generates a new function from the input values and stores the method
	 * to use in currMethod.<br>
	 * The input x values are sorted into one array to assign them to x1,
	 * x2, x3, x4. Throws a RuntimeException on invalid input.
	 */
	void genF1()
	{
		// If the container rejects the input, the else branch shows `errMsg01` and throws, so the
		// caller sees a failure.
		if (this.ic.checkValues()) {
			int nos = (Integer) (this.ic.getValue("non")); // 0: two solutions, 1: four solutions
			// Enumeration index 0 or 1 becomes `facOutMode` 1 or 2, matching the order of the "fm"
			// option texts.
			this.facOutMode = ((Integer) this.ic.getValue("fm")).intValue() + 1; 
				/* 1 or 2 (0 and 3 are set below) */
			this.tfx1 = (TFraction) this.ic.getValue("x1");
			this.tfx2 = (TFraction) this.ic.getValue("x2");
			this.tfx3 = (TFraction) this.ic.getValue("x3");
			this.tfx4 = (TFraction) this.ic.getValue("x4");
			switch (nos) { // process correct values
				case 0:
					this.tfx3 = null;
					this.tfx4 = null;
					this.currMethod = -5;
					break;
				default:
			}

			// Only `al` feeds the coefficients computed below; the right-side values are only
			// stored.
			this.al = (TFraction) this.ic.getValue("al");
			this.ar = (TFraction) this.ic.getValue("ar");
			this.br = (TFraction) this.ic.getValue("br");
			this.cr = (TFraction) this.ic.getValue("cr");
			this.dr = (TFraction) this.ic.getValue("dr");
			this.er = (TFraction) this.ic.getValue("er");

			// sorting
			int i, j;
			TFraction t;
			// In the two-solution case the last two entries are null, and both loops below stop at
			// the first null.
			TFraction[] tfs = new TFraction[] { this.tfx1, this.tfx2, this.tfx3, this.tfx4 };
			// move zeros to the front of the vector
			for (i = 0; i < tfs.length && tfs[i] != null; i++) {
				if (tfs[i].doubleValue() != 0) {
					for (j = i + 1; j < tfs.length && tfs[j] != null; j++) {
						if (tfs[j].doubleValue() == 0) {
							t = tfs[i];
							tfs[i] = tfs[j];
							tfs[j] = t;
							break;
						}
					}
				}
			}

			// place values of opposite sign next to each other
			for (i = 0; i < tfs.length && tfs[i] != null; i++) {
				if (tfs[i].doubleValue() != 0) {
					for (j = i + 2; j < tfs.length && tfs[j] != null; j++) {
						if (tfs[j].doubleValue() == tfs[i].doubleValue() * -1) {
							t = tfs[(i + 1)];
							tfs[(i + 1)] = tfs[j];
							tfs[j] = t;
							i++;
							break;
						}
					}
				}
			}

			this.tfx1 = tfs[0];
			this.tfx2 = tfs[1];
			this.tfx3 = tfs[2];
			this.tfx4 = tfs[3];

			// With two solutions, an opposite pair (including 0 and 0) gives method 1. Otherwise
			// the first value must be zero after sorting; if not, the RuntimeException makes
			// `actionPerformedCheck` return false without a dialog.
			if ((this.tfx3 == null) && (this.tfx4 == null)) { // two solutions
				if (this.tfx1.doubleValue() == this.tfx2.doubleValue() * -1) {
					this.currMethod = 1;
				} else {
					if (this.tfx1.doubleValue() != 0)
						throw new RuntimeException();
					this.currMethod = 2;
				}
			} else if ((this.tfx1.doubleValue() == 0) && (this.tfx2.doubleValue() == 0)) {
				// two zeros: factor out x²
				this.currMethod = 2;

				if (this.tfx3.doubleValue() == this.tfx4.doubleValue() * -1) {
					this.facOutMode = 3; // with preselection "x² " out
				} else {
					this.facOutMode = 0; // extract standard x out
				}
			} else if ((this.tfx1.doubleValue() == this.tfx2.doubleValue() * -1)
					&& (this.tfx3.doubleValue() == this.tfx4.doubleValue() * -1)) {
				// two pairs of opposite values: biquadratic equation
				this.currMethod = 3;
			} else {
				// general case
				this.currMethod = 4;
			}

			switch (this.currMethod) {
			case 1: // a*x^4 + e = 0
				// a·x⁴ + e = 0 with roots ±x1: the larger root is put first and e = -a·x1⁴. For x1
				// = 2, a = 1 this gives e = -16.
				this.tfx2 = this.tfx1.arithmetic('*',-1);
				this.tfx3 = null;
				this.tfx4 = null;
				if(this.tfx1.doubleValue() < this.tfx2.doubleValue())
				{
					TFraction tmp=tfx1;
					this.tfx1=this.tfx2;
					this.tfx2=tmp;
				}
				// A zero leading coefficient is replaced by 1 here and in every case below, so the
				// equation keeps degree four.
				if (this.al.doubleValue() == 0)
					this.al=new TFraction(1);
				this.bl=new TFraction(0);
				this.cl=new TFraction(0);
				this.dl=new TFraction(0);
				this.el=al.arithmetic('*',tfx1.pow(4)).arithmetic('*',-1);
				break;
			case 2:
				switch (this.facOutMode) {
				case 0: // a*x^4 + b*x^3 + c*x^2 = 0, with d,e=0
					if (this.al.doubleValue() == 0)
						this.al=new TFraction(1);
					// x²·a(x−x3)(x−x4) expanded: b = -a(x3+x4), c = a·x3·x4. For x3 = 1, x4 = 2
					// this gives b = -3a, c = 2a.
					this.bl=al.arithmetic('*',tfx3.arithmetic('+',tfx4)).arithmetic('*',-1);
					this.cl=al.arithmetic('*',tfx3.arithmetic('*',tfx4));
					this.dl=new TFraction(0);
					this.el=new TFraction(0);
					// c is zero only when x3 or x4 is a third zero root. `facOutMode` changes, but
					// the coefficients just computed are kept, because the switch does not run
					// again.
					if (this.cl.doubleValue() == 0)
						this.facOutMode = 3; // preselect!
					break;
				case 1:	// a*x^4 + b*x^3 = 0, with c,d,e=0
					if (this.al.doubleValue() == 0)
						this.al=new TFraction(1);
					// a·x³(x − x2) gives b = -a·x2, using the non-zero root that sorting left in
					// `tfx2`. For x2 = 3, a = 2 this gives b = -6.
					this.bl=al.arithmetic('*',tfx2).arithmetic('*',-1);
					this.cl=new TFraction(0);
					this.dl=new TFraction(0);
					this.el=new TFraction(0);
					break;
				case 2:	// a*x^4 + d*x = 0, with b,c,e=0
					if (this.al.doubleValue() == 0)
						this.al=new TFraction(1);
					this.bl=new TFraction(0);
					this.cl=new TFraction(0);
					// a·x(x³ − x2³) gives d = -a·x2³. For x2 = 2 this gives d = -8a.
					this.dl=al.arithmetic('*',tfx2.pow(3)).arithmetic('*',-1);
					this.el=new TFraction(0);
					break;
				case 3:	// a*x^4 + c*x^2 = 0, with b,d,e=0
					if (this.al.doubleValue() == 0)
						this.al=new TFraction(1);
					this.bl=new TFraction(0);
					// a·x²(x² − x3²) gives c = -a·x3². This is reached when the two non-zero roots
					// are opposite.
					this.cl=al.arithmetic('*',tfx3.pow(2)).arithmetic('*',-1);
					this.dl=new TFraction(0);
					this.el=new TFraction(0);
					break;
				}
				break;
			case 3: // a*x^4 + c*x^2 + e = 0
				// put the positive value of each pair first
				if (this.tfx1.doubleValue() < 0) {
					t = this.tfx1;
					this.tfx1 = this.tfx2;
					this.tfx2 = t;
				}
				if (this.tfx3.doubleValue() < 0) {
					t = this.tfx3;
					this.tfx3 = this.tfx4;
					this.tfx4 = t;
				}
				if (this.al.doubleValue() == 0)
					this.al=new TFraction(1);
				this.bl=new TFraction(0);
				// a(x² − x1²)(x² − x3²) gives c = -a(x1² + x3²) and e = a·x1²·x3². For x1 = 1, x3
				// = 2 this gives c = -5a, e = 4a.
				this.cl=this.al.arithmetic('*',tfx1.pow(2).arithmetic('+',tfx3.pow(2)))
						.arithmetic('*',-1);
				this.dl=new TFraction(0);
				this.el=al.arithmetic('*',tfx1.pow(2).arithmetic('*',tfx3.pow(2)));
				break;
			case 4:
				if (this.al.doubleValue() == 0)
					this.al=new TFraction(1);
				// Vieta's formulas. For roots 1, 2, 3, 4 and a = 1: b = -10, c = 2 + 3·7 + 12 =
				// 35, d = -(2·7 + 12·3) = -50, e = 24. Exactly one zero root lands here and gives
				// e = 0.
				this.bl=al.arithmetic('*',tfx1.arithmetic('+',tfx2.arithmetic('+',tfx3.arithmetic('+',tfx4))))
						.arithmetic('*',-1);
				this.cl=al.arithmetic('*',(tfx1.arithmetic('*',tfx2)).arithmetic(
							'+',(tfx1.arithmetic('+',tfx2)).arithmetic('*',tfx3.arithmetic('+',tfx4)))
							.arithmetic('+',tfx3.arithmetic('*',tfx4)));
				this.dl=al.arithmetic('*',((tfx1.arithmetic('*',tfx2)).arithmetic('*',tfx3
							.arithmetic('+',tfx4))).arithmetic('+',(tfx3
							.arithmetic('*',tfx4)).arithmetic('*',tfx1.arithmetic('+',tfx2))))
						.arithmetic('*',-1);
				this.el=al.arithmetic('*',tfx1.arithmetic('*',tfx2.arithmetic('*', tfx3
							.arithmetic('*',tfx4))));
				break;
			}
		} else {
			// The dialog is shown first, and the throw then makes `actionPerformedCheck` report
			// failure.
			JOptionPane.showMessageDialog(this,this.errMsg01);
			throw new RuntimeException();
		}
	}

	/**
	 * <b>Functionality</b><br>
	 * generates the function from the input values x1..x4 and shows exercise
	 * and solution; returns false if the input is invalid.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// Any RuntimeException from `genF1` returns false and leaves the display and inputs
		// unchanged.
		try {
			genF1();
		} catch (RuntimeException e) {
			return false;
		}

		// Inputs stay locked until `actionPerformedNew` enables them again.
		this.ic.setEnabled(false);

		// These run only after `genF1` has succeeded, because the earlier return skips them
		// otherwise.
		this.mdTerm.setFormula(genExcerciseOO());

		this.mdSolution.setFormula(genSolutionOO());
		this.mdSolution.setBackground(Color.WHITE);

		return true;
	}

	protected void actionPerformedNew() // @override
	{
		// Undoes `actionPerformedCheck`: it blanks both formulas, resets the solution background
		// and unlocks the inputs.
		this.mdTerm.setFormula("");

		this.mdSolution.setBackground(null);
		this.mdSolution.setFormula("");

		this.ic.setEnabled(true);
	}

	protected JComponent[] getInputComponents() {
		// The keys registered here are the ones `genF1` reads. For "non", index 0 means two
		// solutions and index 1 means four.
		this.ic = new InputContainer();
		this.ic.addEnumeration("non", "", new String[] { "2","4" });
		this.ic.addEnumeration("fm", "",new String[] { "ax^4 + bx^3 =...","ax^4 + dx =..." });
		this.ic.addFraction("x1", "x<sub>1</sub>", null);
		this.ic.addFraction("x2", "x<sub>2</sub>", null);
		this.ic.addFraction("x3", "x<sub>3</sub>", null);
		this.ic.addFraction("x4", "x<sub>4</sub>", null);
		// Only `al` gets a ValueSet; every other field passes null.
		this.ic.addFraction("al", "a<sub>l</sub>", new ValueSet(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY, 0.0));
		this.ic.addFraction("ar", "a<sub>r</sub>", null);
		this.ic.addFraction("br", "b<sub>r</sub>", null);
		this.ic.addFraction("cr", "c<sub>r</sub>", null);
		this.ic.addFraction("dr", "d<sub>r</sub>", null);
		this.ic.addFraction("er", "e<sub>r</sub>", null);
		// The whole container goes into one scroll pane as the single input component.
		return new JComponent[] { new JScrollPane(this.ic.getContainer()) };
	}
}
