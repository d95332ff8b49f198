package com.evnovel.mex.application.modules.ic;

import com.evnovel.mex.application.modules.InputContainer;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComboBox;

/**
 * Type to enter enumerations (combo boxes)
 * 
 *
 */
public class TEnum extends Type {

	private static final long serialVersionUID = 1L;

	JComboBox cb;
	
	public TEnum(InputContainer parent, Object[] items) {
		super(parent);
				
		Box line = Box.createHorizontalBox();				
		cb = new JComboBox(items);
		registerElement(cb);
		line.add(cb);				
		line.add(Box.createHorizontalGlue());				
		
		setLayout(new BorderLayout());
		add(line,BorderLayout.CENTER);
	}

	/**
	 * Returns the index of the selected item as an Integer object
	 */
	public Object getValue(int p) {
		// Returns -1 when nothing is selected.
		return new Integer(cb.getSelectedIndex());
	}

	/**
	 * Only Integer values are accepted
	 */
	public void setValue(Object v) {
		// Other types are silently ignored, leaving the selection unchanged.
		if(v instanceof Integer)cb.setSelectedIndex(((Integer)v).intValue());
	}

	public void reset() {
		// Requires at least one item; an empty item list makes this throw.
		cb.setSelectedIndex(0);
	}

	public void setElementsEnabled(boolean b) {
		cb.setEnabled(b);
	}

	public boolean checkValues() {
		// A combo box can only hold listed items, so there is nothing to reject.
		return true;
	}
	
	public void removeAnnotation() {}
	
}
