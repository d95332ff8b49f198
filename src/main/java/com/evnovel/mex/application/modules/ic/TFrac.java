/*
 * Shows one text field for a fraction, parsed into a TFraction and optionally limited by a
 * ValueSet whose text form becomes the field's tooltip. checkValues parses the text and marks the
 * field red on failure, getValue parses it again with the requested precision, and
 * removeAnnotation turns the field white again. checkValues never clears the red itself, so
 * removeAnnotation has to run before a recheck.
 */
package com.evnovel.mex.application.modules.ic;

import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JTextField;

/**
 * Type to enter fractions
 * 
 *
 */
public class TFrac extends Type {

	private static final long serialVersionUID = 1L;

	JTextField tfF;
	
	/**
	 * Null means any parsable fraction is accepted.
	 */
	ValueSet vs;
	
	public TFrac(InputContainer parent, ValueSet vs) {
		super(parent);	
		this.vs = vs;
		
		Box line = Box.createHorizontalBox();
		tfF = new JTextField(8);
		tfF.setMinimumSize(tfF.getPreferredSize());
		if(vs!=null)tfF.setToolTipText(vs.toString());
		registerElement(tfF);
		line.add(tfF);
		line.add(Box.createHorizontalGlue());				
		
		setLayout(new BorderLayout());
		add(line,BorderLayout.CENTER);
	}

	
	/**
	 * Returns a fraction of type <code>TFraction</code>
	 */
	public Object getValue(int p) {
		TFraction tf = new TFraction(tfF.getText()); 
		tf.setPrecision(p);
		return tf;
	}

	/**
	 * The object's string representation is taken to display !
	 */
	public void setValue(Object v) {
		tfF.setText(v.toString());
	}

	public void reset() {
		tfF.setText("");
	}

	public void setElementsEnabled(boolean b) {
		tfF.setEnabled(b);
	}

	public boolean checkValues() {
		boolean ok = true;
		try {
			TFraction f = new TFraction(tfF.getText());
			// The range test uses the fraction's double value, so bounds and excluded points are
			// compared as doubles.
			if(vs!=null)if(!vs.check(f.doubleValue())) {
				ok = false;
				tfF.setBackground(COL_F);
			}
		}catch(NumberFormatException e) {
			ok = false;
			tfF.setBackground(COL_F);
		}
		return ok;
	}
	
	public void removeAnnotation() {
		tfF.setBackground(COL_N);
	}
	
}
