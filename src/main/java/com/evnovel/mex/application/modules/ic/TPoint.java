/*
 * Shows two text fields framed as "( x | y )" for a point. Both coordinates are parsed as
 * TFraction values and share one optional ValueSet. checkValues tests each coordinate on its own
 * and marks only the failing field red. getValue returns both coordinates parsed with the same
 * precision, and removeAnnotation turns both fields white again.
 */
package com.evnovel.mex.application.modules.ic;

import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Type definition that allows selecting two coordinates
 * 
 *
 */
public class TPoint extends Type {

	private static final long serialVersionUID = 1L;

	JTextField tfX, tfY;
	/**
	 * One ValueSet limits both coordinates; null allows any parsable value.
	 */
	ValueSet vs;
	
	public TPoint(InputContainer parent, ValueSet vs) {
		super(parent);	
		this.vs = vs;
		Box line = Box.createHorizontalBox();
		tfX = new JTextField(8);
		tfY = new JTextField(8);
		if(vs!=null) {
		    tfX.setToolTipText(vs.toString());
		    tfY.setToolTipText(vs.toString());
		}
		registerElement(tfX);
		registerElement(tfY);
		line.add(new JLabel("("));
		line.add(tfX);		
		line.add(new JLabel(" | "));
		line.add(tfY);
		line.add(new JLabel(")"));
		line.add(Box.createHorizontalGlue());		

		
		setLayout(new BorderLayout());
		add(line,BorderLayout.CENTER);
	}

	/**
	 * Returns an array of type <code>TFraction</code> of length 2
	 */
	public Object getValue(int p) {
		TFraction x = new TFraction(tfX.getText());
		TFraction y = new TFraction(tfY.getText());
		x.setPrecision(p);
		y.setPrecision(p);
		return new TFraction[] {x, y};
	}

	/**
	 * Only an array of length 2 of type <code>TFraction</code> is accepted
	 */
	public void setValue(Object v) {
		// The cast fails for anything but a TFraction array, and the array needs at least two
		// entries: index 0 fills x and index 1 fills y.
		TFraction[] p = (TFraction[])v;
		tfX.setText(p[0].toString());
		tfY.setText(p[1].toString());
	}

	public void reset() {
		tfX.setText("");
		tfY.setText("");
	}

	public void setElementsEnabled(boolean b) {
		tfX.setEnabled(b);
		tfY.setEnabled(b);
	}

	public boolean checkValues() {
		boolean ok = true;
		try {
			TFraction x = new TFraction(tfX.getText());
			if(vs!=null)if(!vs.check(x.doubleValue())) {
				ok = false;
				tfX.setBackground(COL_F);
			}
		}catch(NumberFormatException e) {
			ok = false;
			tfX.setBackground(COL_F);
		}catch(ArithmeticException e) {
			ok = false;
			tfX.setBackground(COL_F);
		}
		// The y check runs even when x failed, so both bad fields are highlighted in one pass.
		try {
			TFraction y = new TFraction(tfY.getText());
			if(vs!=null)if(!vs.check(y.doubleValue())) {
				ok = false;
				tfY.setBackground(COL_F);
			}
		}catch(NumberFormatException e) {
			ok = false;
			tfY.setBackground(COL_F);
		}catch(ArithmeticException e) {
			ok = false;
			tfY.setBackground(COL_F);
		}	
		return ok;
	}

	public void removeAnnotation() {
		tfX.setBackground(COL_N);
		tfY.setBackground(COL_N);
	}
	
}
