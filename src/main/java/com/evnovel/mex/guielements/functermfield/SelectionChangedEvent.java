/*
 * AWT event, created with id 1, that carries its source and whether that source is now selected.
 */
package com.evnovel.mex.guielements.functermfield;

import java.awt.AWTEvent;

public class SelectionChangedEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;
	boolean isSelected;
	public SelectionChangedEvent(Object source, boolean isSelected){
		super(source, 1);
         	  this.isSelected = isSelected;	
	}
	
	public boolean isSelected(){return isSelected;}
}
