/*
 * Takes a sum of power terms typed into the input field and computes its derivatives, rather than
 * generating a random exercise. init reads the labels and the exercise text, then calls restart,
 * which reads the derivative count and function name and clears the view. Pressing check runs
 * genF1, which stores the entered function at index 0 of polynoms and the i-th derivative at index
 * i, and then renders both.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

public class MEDCA001slv extends MEDCA001rnd implements ActionListener
{
	public MEDCA001slv(ParameterPool pp)
	{
		super(pp);
	}

    @Override
	public void init()
	{
		String v;
		v = getParameter("EXERCISE");
		if(v != null) this.exercise = v;
		else this.exercise = "";

		v = getParameter("BUTTON_SOLVE");
		if(v != null) this.strSolve = v;

		v = getParameter("BUTTON_NEW");
		if(v != null) this.strNew = v;

		v = getParameter("TEMPLATE01");
		if(v != null) this.strTempl01 = v;

		initGUI(strSolve, strNew);

		this.restart();
	}
	
    @Override
	public void restart()
	{
		minRestart();

		String v;
		v = getParameter("NUMBER_OF_DERIVATION");
		if(v != null)
		{
			try { this.numOfDiff = Integer.parseInt(v); }
			catch (NumberFormatException e) { this.numOfDiff = 1; }
		}
		else this.numOfDiff = 1;
		
		v = getParameter("FUNCTION_NAME");
		if(v != null) this.fName = v;
		else this.fName = "f";

		
		String txt = this.exercise;
		// The first <???> in the exercise text is replaced by the derivative count, so "Derivative
		// no. <???>" with a count of 2 becomes "Derivative no. 2".
		if(txt.indexOf("<???>")>0)
		{
			txt = txt.substring(0, txt.indexOf("<???>")) +
					this.numOfDiff +
					txt.substring(txt.indexOf("<???>")+"<???>".length());
		}
		this.edtExercise.setText(txt);

		this.inputField.setFunctionName(this.fName);

		this.actionPerformedNew();
	}
	
    @Override
	void genF1()
	{
		BaseTerm[] terms = this.inputField.getValues();
		Vector poly = new Vector();
		// Every entered term must be a PowerTerm, because of the cast; its factor and exponent are
		// copied into a Term.
		for(int i = 0; i < terms.length; i++) poly.add(new Term(terms[i].getFactor(), ((PowerTerm) terms[i]).getExponent()));

		this.polynoms.setSize(0);
		this.polynoms.add(poly);

		for(int i = 0; i < this.numOfDiff; i++)
		{	// Differenzieren: -----------------------------------------------------------------------------------------
			// f(x) = (c_1)*x^(e_1) + (c_2)*x^(e_2) ==> f'(x) = (c_1*e_1)*x^(e_1-1) + (c_2*e_2)*x^(e_2-1)
			
			Vector old = poly;
			poly = new Vector();

			for(int j = 0; j < old.size(); j++)
			{
				Term t = (Term) old.elementAt(j);
				
				// Constant terms (exponent 0) vanish, and the others follow c*x^e ->
				// (c*e)*x^(e-1): 3x^2 becomes 6x^1, then 6x^0, and then it disappears.
				if(t.e.doubleValue() != 0.0) poly.add(new Term(t.c.arithmetic('*', t.e), t.e.arithmetic('-', 1L)));
			}
			// A sum that has become empty is stored as the single term 0*x^0, so every derivative
			// level holds at least one term.
			if(poly.size() == 0) poly.add(new Term(new TFraction(0L), new TFraction(0L)));

			this.polynoms.add(poly);
		}
	}
	
    /**
     * Only clears both formulas and unlocks the input; nothing is computed until check.
     */
    @Override
	protected void actionPerformedNew()
	{
		this.mdTerm.setFormula("");

		this.mdSolution.setBackground(null);
		this.mdSolution.setFormula("");

		this.inputField.setEditable(true);
	}

    /**
     * Always returns true, since the entered function is taken as given; its derivatives are shown
     * and the input stays locked until new.
     */
    @Override
	protected boolean actionPerformedCheck(StringBuffer std)
	{
		this.genF1();

		this.mdTerm.setFormula(this.genExcerciseOO());

		// anzeigen -----------
		this.mdSolution.setBackground(Color.WHITE);
		this.mdSolution.setFormula(this.genSolutionOO());
		this.inputField.setEditable(false);

		return true;
	}

    private static final long serialVersionUID = 1L;
}
