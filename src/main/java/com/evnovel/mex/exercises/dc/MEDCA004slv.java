package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.guielements.FuncTermField;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ExpTerm;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
import com.evnovel.mex.guielements.functermfield.terms.TrigTerm;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * <p>Shows the derivations of an entered function</p>
 */
// Parameters:
// EXERCISE
// TEMPLATE01
// BUTTON_SOLVE
// BUTTON_NEW
// NUMBER_OF_DERIVATION
// FUNCTION_NAME
//
// Exercise string:
// - <???>:					Replaced from parameter NUMBER_OF_DERIVATION
//
// Static texts:
// BUTTON_SOLVE:			Button to solve the task
// BUTTON_NEW:				Button to create a new task
public class MEDCA004slv extends MEDCA004rnd implements ActionListener
{
	/**
	 * Serialization version
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param p We need an applet pool
	 */
	public MEDCA004slv(ParameterPool p)
	{
		super(p);
	}

	/**
	 * This method is called by the browser to build the applet
	 */
	public void init()
	{
		// A missing EXERCISE parameter becomes an empty string so that restart() can search it for
		// the placeholder without a null check.
		String val = getParameter("EXERCISE");
		if (val != null)
			exercise = val;
		else
			exercise = "";

		// Button texts and the template keep the values inherited from the superclass unless a
		// parameter overrides them.
		val = getParameter("BUTTON_SOLVE");
		if (val != null)
			strSolve = val;

		val = getParameter("BUTTON_NEW");
		if (val != null)
			strNew = val;

		val = getParameter("TEMPLATE01");
		if (val != null)
			strTempl01 = val;

		// Init GUI now
		initGUI(strSolve, strNew);

		// We are ready. Generate and init GUI.
		restart();
	}

	/**
	 * This method is called to restart the task
	 * Reinitialize all data and generate a new set of data
	 */
	public void restart()
	{
		// Reinitialize helper control variable
		minRestart();

		// Get parameters for task
		String val = getParameter("NUMBER_OF_DERIVATION");
		if (val != null)
		{
			// A NUMBER_OF_DERIVATION value that is not a number falls back to a single derivation,
			// the same as an absent parameter.
			try { numOfDiff = Integer.parseInt(val); }
			catch (NumberFormatException e) { numOfDiff = 1; }
		}
		else
			numOfDiff = 1;

		// Get general parameters
		fName = getParameter("FUNCTION_NAME");
		if (fName == null)
			fName = "f";

		// Prepare exercise text
		String str = exercise;
		// - <???>:					Replaced from parameter NUMBER_OF_DERIVATION
		if (str.indexOf("<???>") >= 0)
			str = str.substring(0, str.indexOf("<???>")) + numOfDiff + str.substring(str.indexOf("<???>") + "<???>".length());

		// Modify static text and set text
		edtExercise.setText(str);

		// Init input box
		String dFName = fName;
		// Appends one prime per derivation, so "f" with three derivations is shown as f'''.
		for (int i = 0; i < numOfDiff; i++)
			dFName = dFName + "'";
		inputField.setFunctionName(dFName);

		// Reinitialize helper control variable
		actionPerformedNew();
	}

	/**
	 * Compute all derivations of the entered function
	 */
	void genF1()
	{
		// Clear derivations vector
		polynoms.setSize(0);

		// Store polynom
		Vector poly = new Vector();
		// Slot 0 of polynoms holds the entered terms unchanged, and slot k holds the k-th
		// derivation.
		BaseTerm[] terms = inputField.getValues();
		for (int i=0; i<terms.length; i++)
			poly.add(terms[i]);
		polynoms.add(poly);

		// Make all derivations
		for (int i=0; i<numOfDiff; i++)
		{
			// Derivate one time
			Vector nextPoly = new Vector();
			// Linear terms and the zero left by constant expressions or trig terms are gathered in
			// this single constant term, so each derivation has at most one constant.
			PowerTerm constTerm = null;
			for (int j=0; j<poly.size(); j++)
			{
				BaseTerm term = (BaseTerm) poly.elementAt(j);
				if (term instanceof PowerTerm)
				{
					// PowerTerm
					PowerTerm powerTerm = (PowerTerm) term;
					// The derivative of a*x^1 is the constant a, so linear factors are summed,
					// e.g. 3x + 5x gives the constant 8.
					if (powerTerm.getExponent().doubleValue() == 1d)
					{
						// Special case exponent = 1
						if (constTerm == null)
							constTerm = new PowerTerm(
								(TFraction) powerTerm.getFactor(), new TFraction(0));
						else
							constTerm = new PowerTerm(
								(TFraction) powerTerm.getFactor().arithmetic('+', constTerm.getFactor()),
									new TFraction(0));
					}
					else if (powerTerm.getExponent().doubleValue() == 0d)
					{
						// A constant vanishes
					}
					else
					{
						// Other exponents
						nextPoly.add(new PowerTerm(
							(TFraction) powerTerm.getFactor().arithmetic('*', powerTerm.getExponent()),
							(TFraction) powerTerm.getExponent().arithmetic('-', 1)));
					}
				}
				else if (term instanceof ExpTerm)
				{
					// ExpTerm
					ExpTerm expTerm = (ExpTerm) term;
					TFraction factor = expTerm.getFactor();
					TFraction exponentFactor = expTerm.getExponentFactor();
					TFraction exponentConst = expTerm.getExponentConst();
					// An exponent factor of zero makes the term constant, so it differentiates to
					// zero and only ensures a zero constant term exists.
					if (exponentFactor.doubleValue() == 0)
					{
						if (constTerm == null)
							constTerm = new PowerTerm(new TFraction(0), new TFraction(0));
					}
					else
					{
						// Chain rule: a*e^(k*x+c) becomes (a*k)*e^(k*x+c), e.g. 2e^(3x) gives
						// 6e^(3x).
						factor = (TFraction) factor.arithmetic('*', exponentFactor);
						nextPoly.add(new ExpTerm(factor, exponentFactor, true, exponentConst));
					}
				}
				else if (term instanceof TrigTerm)
				{
					// TrigTerm
					TrigTerm trigTerm = (TrigTerm) term;
					// A trig term without the variable is constant and contributes only a zero.
					if (trigTerm.containsTrigVar())
					{
						TFraction factor = trigTerm.getFactor();
						TFraction factorK = trigTerm.getFactorK();
						boolean isSin = trigTerm.isSin();

						factor = (TFraction) factor.arithmetic('*', factorK);
						// Sine turns into k*cos, while cosine turns into -k*sin, which is why only
						// the cosine case is negated.
						if (!isSin) factor = (TFraction) factor.arithmetic('*', -1);

						nextPoly.add(new TrigTerm(
							factor, !isSin, factorK, true));
					}
					else
					{
						if (constTerm == null)
							constTerm = new PowerTerm(new TFraction(0), new TFraction(0));
					}
				}
			}
			if (constTerm != null)
				nextPoly.add(constTerm);

			// An empty result is shown as an explicit zero term, so every later derivation and the
			// display always have at least one term.
			if (nextPoly.size() == 0)
			{
				// Add zero
				nextPoly.add(new ExpTerm(new TFraction(0), new TFraction(0), true, new TFraction(0)));
			}

			// Update polynom
			poly = nextPoly;
			polynoms.add(poly);
		}
	}

	/**
	 * Check input and display result
	 * @param msg An Error message
	 * @return true chek and futher processing was OK
	 */
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		// Derive the entered function
		genF1();

		// Set text fields
		mdTerm.setFormula(genExcerciseOO());
		// The white background marks the solution as shown, and actionPerformedNew clears it to
		// null.
		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(genSolutionOO());

		// Disable input fields
		inputField.setEditable(false);

		// The check never reports an error, because this variant only displays the derivations.
		return true;
	}

	/**
	 * Action perfomed new to reinitialize input fields
	 */
	protected void actionPerformedNew()
	{
		mdTerm.setFormula("");
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		inputField.setEditable(true);
	}

	/**
	 * Get components to input data into to enter polynom and other information
	 * @return All components in order
	 */
	protected JComponent[] getInputComponents()
	{
		// Draw input panel with proportional sized components now
		setBigInputPanel();

		// Prepare input field
		inputField = new FuncTermField(7);
		
		// The input field is wrapped in a scroll pane so that long terms remain reachable.
		return new JComponent[] {
				new JScrollPane(inputField)
				};
	}
}
