package com.evnovel.mex.application.modules.ic;

import com.evnovel.mex.application.modules.InputContainer;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base class for all types usable with an <code>InputContainer</code>,
 * defines 3 methods for setting and returning values and checking them.
 * 
 *
 */
public abstract class Type extends JPanel {
	/** default red highlighting */
	protected static Color FAILED_COLOR = Color.RED;
	/** red */
	protected static final Color COL_F = Color.RED;
	/** white */	
	protected static final Color COL_N = Color.WHITE;
	
	/** signals a change in state to the parent <code>InputContainer</code> */
	InputContainer parent;
	
	/**
	 * The parent must exist before elements are registered, since it becomes their focus listener.
	 */
	public Type(InputContainer parent) {
		this.parent = parent;
	}
	
	/**
	 * Registers an element of the type to signal focus changes
	 * to the parent <code>InputContainer</code>.
	 * @param c the element that has been added
	 */
	protected void registerElement(JComponent c) {
		// The parent is notified of focus changes on every registered element; null components are
		// skipped.
		if(c!=null)c.addFocusListener(parent);
	}
	
	/**
	 * Checks the type's values and annotates non-matching elements
	 * @return true if every value is ok, else false
	 */
	public abstract boolean checkValues();
	/** removes all annotations */
	public abstract void removeAnnotation();
	
	/** Sets the value of the type 
	 * @param v the value, the data type depends on the
	 * subclass used
	 * */	
	public abstract void setValue(Object v);
	/** 
	 * Returns the value of the type 
	 * @param precision the precision that should be used
	 * for fractions. This parameter is ignored, if the
	 * implementation does not support precision settings.
	 * @return the value of the type, see concrete
	 * implementations for details
	 * */
	public abstract Object getValue(int precision);
	/** Resets all values to something like "null" (i.e. "")
	 * The called method must ensure cascading to certain
	 * sub elements of a type.
	 * */
	public abstract void reset();
	/** Enables or disables the type's components. */
	public abstract void setElementsEnabled(boolean b);
}
