/*
 * Lets the user type in the four coefficients and shows the same worked solution as the random
 * variant, instead of drawing an exercise and checking an answer. genF1 reads the coefficients
 * from the InputContainer, so the inherited genSolutionOO and genExerciseOO render the entered
 * equation.
 */
package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/*
 * Input and solve a linear equation.
 */
public class MEEQA001slv extends MEEQA001rnd{

	private static final long serialVersionUID = 1L;

	String errMsg01 = "Eingabefehler!";
	
	InputContainer ic;
	
	/*
	 * Public constructor.
	 */
	public MEEQA001slv(ParameterPool pp){
		super(pp);
	}
	
	/*
	 * Initialize the Program. 
	 */
	public void init(){
		String val = getParameter("EXERCISE");
		if (val != null){
			exercise = val;
		}else{
			exercise = "";
		}
		
		val = getParameter("BUTTON_SOLVE");
		if (val != null){
			strSolve = val;
		}
		
		val = getParameter("BUTTON_NEW");
		if (val != null){
			strNew = getParameter("BUTTON_NEW");
		}
		
		val = getParameter("TEMPLATE01");
		if (val != null){
			strTempl01 = val;
		}
		
		val = getParameter("TEMPLATE02");
		if (val != null){
			strTempl02 = val;
		}
		
		val = getParameter("ERROR_MESSAGE01");
		if (val != null){
			errMsg01 = val;
		}
		
		initGUI(strSolve, strNew);
		
		restart();
	}
		
	/**
	 * Skips the random setup of the inherited restart and only clears the displays through
	 * actionPerformedNew.
	 */
	public void restart(){
		minRestart();
		
		elimFraq = false;
		String val = getParameter("ELIMINATE_FRACTIONS");
		if (val != null){
			elimFraq = val.equals("YES");
		}
		
		actionPerformedNew();
	}
		
	void genF1(){
		// Invalid input shows a dialog and throws, so callers must catch the exception; ix stays
		// null when the slopes are equal.
		if (ic.checkValues()){
			m1 = (TFraction)ic.getValue("M1");
			
			b1 = (TFraction)ic.getValue("B1");
			
			m2 = (TFraction)ic.getValue("M2");
			
			b2 = (TFraction)ic.getValue("B2");
			
			if (m1.doubleValue() == m2.doubleValue()){
				ix = null;
			}else{
				ix = b2.arithmetic('-', b1).arithmetic('/', 
						m1.arithmetic('-', m2));
			}
		}else{
			JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();
		}
	}
	
	/**
	 * A failed read returns false and leaves the input editable. Success locks the input and shows
	 * the equation and its solution.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg){
		try{
			genF1();
		}catch (RuntimeException e){
			return false;
		}
		
		ic.setEnabled(false);
		
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		
		return true;
	}
	
	protected void actionPerformedNew(){
	
		mdTerm.setFormula("");
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		ic.setEnabled(true);
	}
		
	/*
	 * Create InputCopmonents
	 */
	protected JComponent[] getInputComponents(){
		ic = new InputContainer();
		ic.addFraction("M1", "m<sub>1</sub>", null);
		ic.addFraction("B1", "b<sub>1</sub>", null);
		ic.addFraction("M2", "m<sub>2</sub>", null);
		ic.addFraction("B2", "b<sub>2</sub>", null);
		
		return new JComponent[]{
				new JScrollPane(ic.getContainer())
		};
	}
	
}
