/*
 * Shows one text field for a whole number. checkValues parses it with Integer and, when a ValueSet
 * is given, tests it against that set, marking the field red on failure. removeAnnotation restores
 * white.
 */
package com.evnovel.mex.application.modules.ic;

import com.evnovel.mex.application.modules.InputContainer;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JTextField;

/**
 * Type to enter integers
 * 
 *
 */
public class TInteger extends Type {

	private static final long serialVersionUID = 1L;

	JTextField tfI;
	
	ValueSet vs;
	
	public TInteger(InputContainer parent, ValueSet vs) {
		super(parent);	
		
		this.vs = vs;
		
		Box line = Box.createHorizontalBox();
		tfI = new JTextField(8);
		tfI.setMinimumSize(tfI.getPreferredSize());
		if(vs!=null)tfI.setToolTipText(vs.toString());
		registerElement(tfI);
		line.add(tfI);
		line.add(Box.createHorizontalGlue());				
		
		setLayout(new BorderLayout());
		add(line,BorderLayout.CENTER);
	}

	
	/**
	 * Returns the entered number as an Integer object
	 */
	public Object getValue(int p) {
		// Empty or non-numeric text, or a number outside the int range, throws
		// NumberFormatException here. Nothing catches it in this method, so checkValues is where
		// such input is reported.
		return new Integer(tfI.getText());
	}

	/**
	 * The object's string representation is taken to display !
	 */
	public void setValue(Object v) {
		tfI.setText(v.toString());
	}

	public void reset() {
		tfI.setText("");
	}

	public void setElementsEnabled(boolean b) {
		tfI.setEnabled(b);
	}

	public boolean checkValues() {
		boolean ok = true;
		try {
			Integer i = new Integer(tfI.getText());
			// The int is widened to double for the ValueSet, so ValueSet(1, 9, 5) accepts 4 but
			// rejects 5 and 10.
			if(vs!=null)if(!vs.check(i.intValue())) {
				ok = false;
				tfI.setBackground(COL_F);
			}
		}catch(NumberFormatException e) {
			ok = false;
			tfI.setBackground(COL_F);
		}
		return ok;
	}

	public void removeAnnotation() {
		tfI.setBackground(COL_N);
	}
	
}
