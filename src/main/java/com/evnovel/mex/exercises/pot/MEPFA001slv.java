/*
 * Lets the user enter a, b, xO, yO and n on a level-specific input panel and computes the zero
 * points of the resulting power function. init reads text parameters, builds the GUI through
 * initGUI and then calls restart. restart reads the level, exercise type, display mode and naming
 * parameters, and shows the input card for the level. On a check, actionPerformedCheck runs genF1
 * to read and solve the input, renders the exercise and solution formulas and locks the panel;
 * actionPerformedNew clears them and unlocks it. The coefficients, mode fields and zero points n1
 * and n2 are inherited fields shared with the formula generators.
 */
package com.evnovel.mex.exercises.pot;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.types.TFraction;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MEPFA001slv extends MEPFA001rnd implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Shown in a dialog whenever genF1 rejects the input.
	 */
	String errMsg01 = "Eingabefehler!";
	/**
	 * Assigned as a side effect of getInputComponents; restart and genF1 dereference it, so that
	 * call must come first.
	 */
	InputPanel ip;
	
	public MEPFA001slv( ParameterPool pp) { super( pp); }
	
	public void init() {
		
		// Exercises
		String val;
		// A missing exercise text becomes an empty string, so restart never sets null into the
		// text area.
		val = getParameter( "EXERCISE1");  if( val != null) exercise1 = val; else exercise1 = "";
		val = getParameter( "EXERCISE2");  if( val != null) exercise2 = val; else exercise2 = "";
		val = getParameter( "EXERCISE3");  if( val != null) exercise3 = val; else exercise3 = "";
		
		// User Interface Text
		val = getParameter( "BUTTON_SOLVE"); if( val != null) strSolve = val;
		// Button and template texts are only overridden when the parameter is present; otherwise
		// the inherited defaults stay.
		val = getParameter( "BUTTON_NEW");   if( val != null) strNew   = val;
		val = getParameter( "TEMPLATE01");   if( val != null) strTempl01 = val;
		val = getParameter( "TEMPLATE02");   if( val != null) strTempl02 = val;
		val = getParameter( "TEMPLATE03");   if( val != null) strTempl03 = val;
		val = getParameter( "TEMPLATE04");   if( val != null) strTempl04 = val;
		val = getParameter( "TEMPLATE05");   if( val != null) strTempl05 = val;
		val = getParameter( "TEMPLATE06");   if( val != null) strTempl06 = val;
		val = getParameter( "TEMPLATE07");   if( val != null) strTempl07 = val;
		val = getParameter( "TEMPLATE08");   if( val != null) strTempl08 = val;
		
		// Runs before restart, which writes to edtExercise and ip.
		initGUI( strSolve, strNew);
		
		restart();
	}
	
	public void restart() {
		
		super.minRestart();
		
		String val;
		
		val = getParameter( "PRECISION"); 
		if( val != null)  
			
			try { 
				// An unparseable value falls back to 2, the same as a missing one.
				precision = Integer.parseInt( val);
			} catch (NumberFormatException e) {
				precision = 2;
			}
		
		else precision = 2;
		
		// Function name
		val = getParameter( "FUNCTION_NAME"); 
		if( val != null) 
			name = val;
		else
			name = "f";
		
		// Name of the zero points
		val = getParameter( "NULL_NAME"); 
		if( val != null) 
			nullName = val;
		else
			nullName = "N";
		
		// Equation or Function
		val = getParameter( "EQUATION_OR_FUNCTION");
		// Only the exact value "EQUATION" selects equation mode; any other value means function
		// mode.
		if( val != null)
			eqOrFnc = val.equals( "EQUATION"); 
		else
			eqOrFnc = false;
		
		// Level mode
		String modeStr = getParameter( "LEVEL");
		if( modeStr != null) { 
			// Unknown or missing levels fall back to level 1.
			if( modeStr.equals( "LEVEL_01"))
				mode = 1;
			else if( modeStr.equals( "LEVEL_02"))
				mode = 2;
			else if( modeStr.equals( "LEVEL_03"))
				mode = 3;
			else if( modeStr.equals( "LEVEL_04"))
				mode = 4;
			else mode = 1;
		} else mode = 1;
		
		// Exercise type mode
		String exerciseTypeStr = getParameter("EXERCISE_TYPE");
		// Anything other than types 01 and 02, including a missing parameter, selects MODE3.
		if (exerciseTypeStr != null) {
			if (exerciseTypeStr.equals("EXERCISE_TYPE_01")) {
				exerciseTypes = "MODE1";
			} else if (exerciseTypeStr.equals("EXERCISE_TYPE_02")) {
				exerciseTypes = "MODE2";
			} else {
				exerciseTypes = "MODE3";
			}
		} else {
			exerciseTypes = "MODE3";
		}
		
	    // Display mode
		modeStr = getParameter( "DISPLAY_MODE");
		if( modeStr != null) {
			// Unknown or missing display modes fall back to 1 (fraction), so restart never leaves
			// dMode at 0.
			if( modeStr.equals( "FRACTION"))
				dMode = 1;
			else if( modeStr.equals( "FRACTION_AND_DECIMAL"))
				dMode = 2;
			else if( modeStr.equals( "DECIMAL"))
				dMode = 3;
			else dMode = 1;
		} else dMode = 1;
		
		// determine term of the equation on the left side
		equationLeftSide = 
			eqOrFnc
				? name + " nitalic{:}~ y" 
				: name + "(x)";
		
		// write exercises in the text area 
		if (exerciseTypes.equals("MODE1")) {
			edtExercise.setText(exercise1);
		} else if (exerciseTypes.equals("MODE2")) {
			edtExercise.setText(exercise2);
		} else if (exerciseTypes.equals("MODE3")) {
			edtExercise.setText(exercise3);
		}
		
		// Turns the level number into the card names "1" to "4" used by InputPanel.
		ip.setMode( mode + "");
		
	}
	
	/**
	 * Reads the coefficients of the current level from the input panel
	 * and calculates the zero points.
	 * Throws a RuntimeException if the input is invalid.
	 */
	void genF1() {
		
		// setup the current mode
		currMode = mode;
		
		// create the exercise
		if( ip.checkValues()) {
			
			// read the coefficients for the current level
			switch( currMode) {
				// Level 1 reads only a and n, with b fixed at 1 and xO and yO at 0, so the yO
				// check below leaves both zero points null.
				case 1:
					a = (TFraction)ip.getValue( "a"); 
					b = new TFraction( 1L); 
					xO = new TFraction( 0L);
					yO = new TFraction( 0L);
					n = (Integer)ip.getValue( "n"); 
					break;
				// Level 2 adds the shifts xO and yO while b stays 1.
				case 2:
					a  = (TFraction)ip.getValue( "a"); 
					b  = new TFraction( 1L); 
					xO = (TFraction)ip.getValue( "xO");
					yO = (TFraction)ip.getValue( "yO");
					n  = (Integer)ip.getValue( "n"); 
					break;
				// Level 3 reads b but fixes both shifts at 0, so both zero points again stay null.
				case 3:
					a = (TFraction)ip.getValue( "a"); 
					b = (TFraction)ip.getValue( "b"); 
					xO = new TFraction( 0L);
					yO = new TFraction( 0L);
					n  = (Integer)ip.getValue( "n"); 
					break;
				case 4:
					a  = (TFraction)ip.getValue( "a"); 
					b  = (TFraction)ip.getValue( "b"); 
					xO = (TFraction)ip.getValue( "xO");
					yO = (TFraction)ip.getValue( "yO");
					n  = (Integer)ip.getValue( "n"); 
					break;
				// Any other level leaves the previous coefficient values in place.
				default:
					break;
			}
			
			// create the currDMode
			if( dMode == 0) 	// the mode is selected randomly 
				currDMode = (int)(Math.round(Math.random()*2) + 1);
			else
				currDMode = dMode;
			
			// calculate the zero points
			if( yO.doubleValue() == 0d)
				n1 = n2 = null;
			else {
				// Computes -a / (b·yO); the zero points are x = -xO ± the n-th root of this value.
				// Example: a = -4, b = 1, yO = 1 gives 4.
				TFraction tf = a.arithmetic( '*', -1L).arithmetic( '/', b.arithmetic( '*', yO));
				
				// negative value with even n
				if( tf.doubleValue() < 0d && n % 2 == 0) {
					// An even root of a negative value has no real solution.
					n1 = n2 = null;
				} else {
					// The root is taken of the absolute value; its sign is restored below for odd
					// n.
					double v = Math.pow( Math.abs( tf.doubleValue()), (1d / (double)n)); 
					// Example: tf = 4, n = 2, xO = 1 gives v = 2, so n1 = 1 and n2 = -3.
					if( n % 2 == 0) {					// even exponent
						n1 = new Double( -1d * xO.doubleValue() + v);
						n2 = new Double( -1d * xO.doubleValue() - v);
					} else {							// odd exponent
						// Example: tf = -8, n = 3 gives v = -2, so the single zero is -xO - 2.
						if( tf.doubleValue() < 0)
							v *= -1d;
						n1 = new Double( -1d * xO.doubleValue() + v);
						n2 = null;
					}
				}
			}
			
		} else throw new RuntimeException();
	}
	
	/**
	 * Any RuntimeException from genF1, including a failed cast of an input value, counts as
	 * invalid input and returns false without touching the formulas.
	 */
	protected boolean actionPerformedCheck( StringBuffer msg) {
		
		try {
			genF1();
		} catch( RuntimeException e) {
			e.printStackTrace(); // DEBUG
			JOptionPane.showMessageDialog( this, errMsg01);
			return false;
		}
		
		// Renders the formulas only after genF1 succeeded, so they use the freshly read
		// coefficients.
		mdTerm.setFormula( genExcerciseOO());
		mdSolution.setFormula( genSolutionOO());
		mdSolution.setBackground( Color.WHITE);
		// Locks every card until actionPerformedNew re-enables them.
		ip.setEditable( false);
		return true;
	}
	
	/**
	 * Clears both formulas and resets the solution background to the default colour set before the
	 * check.
	 */
	protected void actionPerformedNew() {
		mdTerm.setFormula( "");
		mdSolution.setBackground( null);
		mdSolution.setFormula( "");
		ip.setEditable( true);
	}
	
	protected JComponent[] getInputComponents() {
		return new JComponent[] { new JScrollPane( ip = new InputPanel())};
	}
	
	/**
	 * Stacks four input containers in a CardLayout, one per level, and delegates reads and checks
	 * to the visible one.
	 */
	class InputPanel extends JPanel {
		
		private static final long serialVersionUID = 1L;
		CardLayout cl;
		
		public static final String MODE1 = "1";
		public static final String MODE2 = "2";
		public static final String MODE3 = "3";
		public static final String MODE4 = "4";
		
		String mode;
		
		com.evnovel.mex.application.modules.InputContainer ic1, ic2, ic3, ic4;
		{
			(ic1 = new com.evnovel.mex.application.modules.InputContainer()).addFraction( "a", "a", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
			ic1.addInteger( "n", "n", new ValueSet( 1d, Double.POSITIVE_INFINITY)); // exponent not lower than 1
			
			(ic2 = new com.evnovel.mex.application.modules.InputContainer()).addFraction( "a", "a", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
			ic2.addFraction( "xO", "x<sub>O</sub>", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			ic2.addFraction( "yO", "y<sub>O</sub>", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			ic2.addInteger( "n", "n", new ValueSet( 1d, Double.POSITIVE_INFINITY)); // exponent not lower than 1
			
			(ic3 = new com.evnovel.mex.application.modules.InputContainer()).addFraction( "a", "a", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
			ic3.addFraction( "b", "b", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
			ic3.addInteger( "n", "n", new ValueSet( 1d, Double.POSITIVE_INFINITY)); // exponent not lower than 1
			
			(ic4 = new com.evnovel.mex.application.modules.InputContainer()).addFraction( "a", "a", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
			ic4.addFraction( "b", "b", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
			ic4.addFraction( "xO", "x<sub>O</sub>", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			ic4.addFraction( "yO", "y<sub>O</sub>", new ValueSet( Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			ic4.addInteger( "n", "n", new ValueSet( 1d, Double.POSITIVE_INFINITY)); // exponent not lower than 1
		}
		
		/**
		 * Starts on the level 1 card until restart calls setMode.
		 */
		public InputPanel() {
			cl = new CardLayout();
			setLayout( cl);
			add( ic1.getContainer(), MODE1);
			add( ic2.getContainer(), MODE2);
			add( ic3.getContainer(), MODE3);
			add( ic4.getContainer(), MODE4);
			
			mode = MODE1;
			cl.show( this, mode);
		}
		
		/**
		 * The mode must be one of "1" to "4"; any other string leaves getValue returning null and
		 * checkValues returning false.
		 */
		public void setMode( String mode) {
			this.mode = mode;
			cl.show( this, mode);
		}
		
		/**
		 * Applies to all four cards so switching levels cannot expose an editable card.
		 */
		public void setEditable( boolean b) {
			ic1.setEnabled( b);
			ic2.setEnabled( b);
			ic3.setEnabled( b);
			ic4.setEnabled( b);
		}
		
		/**
		 * Reads from the card that matches the current mode; the caller casts the result to
		 * TFraction or Integer.
		 */
		public Object getValue( String id) {
			if( mode.equals( MODE1)) return ic1.getValue( id); else
			if( mode.equals( MODE2)) return ic2.getValue( id); else
			if( mode.equals( MODE3)) return ic3.getValue( id); else
			if( mode.equals( MODE4)) return ic4.getValue( id); else
				return null;
		}
		
		/**
		 * Validates only the fields of the visible card.
		 */
		public boolean checkValues() {
			if( mode.equals( MODE1)) return ic1.checkValues(); else
			if( mode.equals( MODE2)) return ic2.checkValues(); else
			if( mode.equals( MODE3)) return ic3.checkValues(); else
			if( mode.equals( MODE4)) return ic4.checkValues(); else
				return false;
		}
		
	}
}
