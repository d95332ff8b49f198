/*
 * Tracks the selected field among the BaseFields added to it. Each added field reports its
 * selection changes here, and a newly selected field causes the previous one to be deselected. The
 * group's own listeners hear true when a selection appears where there was none, and false when
 * the selected field is removed.
 */
package com.evnovel.mex.guielements.functermfield;

import java.util.Vector;

public class FieldGroup implements SelectionChangedListener{


	BaseField selPF;
	Vector listeners = new Vector();
    
	
	public void add(BaseField pf){
		if(pf != null){
			pf.addSelectionChangedListener(this);
		}
	}
	
	public void remove(BaseField pf){
		if(pf != null){
			pf.removeSelectionChangedListener(this);
			if(pf == selPF){
				selPF = null;
				notifySelectionChangedEvent(false);
			}
		}
	}
	
	
	/**
	 * Any event with a non-null source counts as a selection of that field; the event's isSelected
	 * flag is not read.
	 */
	public void selectionChanged(SelectionChangedEvent evt){
		if(selPF != null && selPF != evt.getSource()){
			selPF.setSelected(false);
		}
		
		if(evt.getSource() != null ){
			if( selPF == null){
				notifySelectionChangedEvent(true);
			}
			selPF = (BaseField)evt.getSource();
		}
	}

	public BaseField getSelctedField(){
		return selPF;
	}
	    
    public synchronized void addSelectionChangedListener(SelectionChangedListener l) {
        if (l == null) {
            return;
        }
        listeners.add(l);
    }
    
    public synchronized void removeSelectionChangedListener(SelectionChangedListener l) {
        if (l == null) {
            return;
        }
        listeners.remove(l);
    }
    
    /**
     * The event source is the group itself, not a field.
     */
    protected synchronized void notifySelectionChangedEvent(boolean isSelected){
    	SelectionChangedEvent evt = new SelectionChangedEvent(this, isSelected);
        for(int i = 0; i < listeners.size(); i++) {
            ((SelectionChangedListener)listeners.elementAt(i)).selectionChanged(evt);
        }
    }
}
