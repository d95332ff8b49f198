/*
 * Callback interface notified when a field's or group's selection changes.
 */
package com.evnovel.mex.guielements.functermfield;

public interface SelectionChangedListener {

	public void selectionChanged(SelectionChangedEvent evt);
    


    
}
