/*
 * Works on a function supplied by the user instead of a random one. The terms typed into the input
 * field become the function, and check differentiates them numOfDiff times and displays every
 * level. restart reads only the derivative count and function name, and actionPerformedNew only
 * clears the view, so genF1 runs only from check.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ExpTerm;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

// Aufgaben Löser: Summen von Exponentialtermen differenzieren

public class MEDCA002slv extends MEDCA002rnd implements ActionListener
{
	public MEDCA002slv(ParameterPool pp)
	{
		super(pp);
	}

    @Override
	public void init()
	{
		String v;
		v = this.getParameter("EXERCISE");
		if(v != null) this.exercise = v;
		else this.exercise = "";

		v = this.getParameter("BUTTON_SOLVE");
		if(v != null) this.strSolve = v;

		v = this.getParameter("BUTTON_NEW");
		if(v != null) this.strNew = v;

		v = this.getParameter("TEMPLATE01");
		if(v != null) this.strTempl01 = v;

		this.initGUI(this.strSolve, this.strNew);

		this.restart();
	}
	
    @Override
	public void restart()
	{
		// minRestart is called in place of the parent's restart, so C_RANGE, the term counts and
		// the flags are not read here.
		this.minRestart();

		String v;
		v = this.getParameter("NUMBER_OF_DERIVATION");
		if(v != null)
		{
			try { this.numOfDiff = Integer.parseInt(v); }
			catch (NumberFormatException e) { this.numOfDiff = 1; }
		}
		else this.numOfDiff = 1;
		
		v = this.getParameter("FUNCTION_NAME");
		if(v != null) this.fName = v;
		else this.fName = "f";

		String txt = this.exercise;
		// The first <???> is replaced by the derivative count, as in the parent.
		if(txt.indexOf("<???>")>0)
		{
			txt = txt.substring(0, txt.indexOf("<???>")) +
					this.numOfDiff +
					txt.substring(txt.indexOf("<???>")+"<???>".length());
		}
		this.edtExercise.setText(txt);

		txt = this.fName;
		for(int i = 0; i < this.numOfDiff; i++) txt = txt + "'";
		this.inputField.setFunctionName(txt);

		this.actionPerformedNew();
	}
	
    @Override
	void genF1()
	{
		BaseTerm[] terms = this.inputField.getValues();
		Vector poly = new Vector();
		// The terms from the input field are stored directly; each must be an ExpTerm, because the
		// differentiation loop casts them.
		for(int i = 0; i < terms.length; i++) poly.add(terms[i]);

		this.polynoms.setSize(0);
		this.polynoms.add(poly);

		for(int i = 0; i < this.numOfDiff; i++)
		{	// Differenzieren: -----------------------------------------------------------------------------------------
			// f(x) = (c_1)*e^(k_1*x+b_1) + (c_2)*e^(k_2*x+b_2) ==> f'(x) = (c_1*k_1)*e^(k_1*x+b_1) + (c_2*k_2)*e^(k_2*x+b_2)
			
			Vector old = poly;
			poly = new Vector();

			for(int j = 0; j < old.size(); j++)
			{
				ExpTerm t = (ExpTerm) old.elementAt(j);

				TFraction c = t.getFactor();
				TFraction K = t.getExponentFactor();
				TFraction B = t.getExponentConst();

				// Only the factor changes at each step (c*K, with K and B kept), so 4e^(-x) gives
				// -4e^(-x), then 4e^(-x).
				c = c.arithmetic('*', K);
				poly.add(new ExpTerm(c, K, true, B));
			}
			// An empty input leaves each level empty, so the term 0*e^(0x+0) is stored in its
			// place.
			if(poly.size() == 0) poly.add(new ExpTerm(new TFraction(0L), new TFraction(0L), true, new TFraction(0L)));

			this.polynoms.add(poly);
		}
	}
	
    @Override
	protected boolean actionPerformedCheck(StringBuffer std)
	{
		// Always returns true; the entered function and its derivatives are shown, and the input
		// stays locked until new.
		this.genF1();

		this.mdTerm.setFormula(this.genExcerciseOO());

		// anzeigen -----------
		this.mdSolution.setBackground(Color.WHITE);
		this.mdSolution.setFormula(this.genSolutionOO());
		this.inputField.setEditable(false);

		return true;
	}

    @Override
	protected void actionPerformedNew()
	{
		// Nothing is generated here: both formulas are cleared and the input is unlocked without
		// being reset.
		this.mdTerm.setFormula("");

		this.mdSolution.setBackground(null);
		this.mdSolution.setFormula("");

		this.inputField.setEditable(true);
	}

	private static final long serialVersionUID = 1L;
}
