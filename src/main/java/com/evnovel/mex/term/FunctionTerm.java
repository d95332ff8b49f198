/*
 * Wraps a BasicTerm as a plottable Function: calc(x) delegates to the term, while the display side
 * supplies the visible ranges, owner, name and label offsets. getLabel needs the name and both
 * ranges to place a label on the curve. setName informs the registered change listeners, and
 * listener access shares the object's monitor.
 */
package com.evnovel.mex.term;

import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.display.Function;
import com.evnovel.mex.display.FunctionChangeEvent;
import com.evnovel.mex.display.FunctionChangeListener;
import com.evnovel.mex.display.Label;
import com.evnovel.mex.display.Range;

import java.util.Vector;

public class FunctionTerm implements Function {

	protected Range	xRange;
	protected Range	yRange;
	protected String	name;
	protected Vector		fcl;	
	double lXOffs;
	double lYOffs;
	Long            id;
	BasicTerm t;
	DisplayF owner;
	
	public FunctionTerm( BasicTerm t ) {
		
		this.t = t;
        
	    this.xRange = null;
	    this.yRange = null;
	    
        this.lXOffs = 0.0;
        this.lYOffs = 0.0;
        
	    this.id = DisplayF.generateId();
	    
		this.fcl = new Vector();
	}
		
    /*
     * (non-Javadoc)
     * 
     * @see com.evnovel.mex.display.Function#setVisibleRanges(com.evnovel.mex.display.Range,
     *      com.evnovel.mex.display.Range)
     */
    public void setVisibleRanges(Range xRange, Range yRange) {

	    this.xRange = xRange;
	    this.yRange = yRange;
	}
	    
	public DraggeblePoint[] draggablePoints() {
	    
	    // Term-based functions have no draggable points; callers get null, not an empty array.
	    return null;
	}
	    
	public boolean isDraggable() {
	    
	    return false;
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.evnovel.mex.display.Function#setDraggeblePoint(com.evnovel.mex.display.DraggeblePoint)
     */
    public void setDraggeblePoint(DraggeblePoint dp) {
    }
    
    /*
     * Places the label at the first x (in steps of 0.5) whose value lies
     * inside the visible y range.
     */
    public Label getLabel() {

        Label l;
        
        double x;
        double y;

        if ((this.name == null) || (this.xRange == null) || (this.yRange == null)) {
    		
    	    return null;
    	}
    	
        // Starts half a step inside the left x bound and accepts y only with a 0.5 margin inside
        // the y range; the first y is unrounded, later ones are rounded. E.g. x from -5 to 5, y
        // from -3 to 3, term x^2: -4.5, -4, ... all fail until x = -1.5 gives round(2.25) = 2, so
        // the label goes at (-1.5, 2) plus the offsets.
        x = this.xRange.getB1() + 0.5;
        y = this.calc(x);

    	while ((y < this.yRange.getB1() + 0.5) || (this.yRange.getB2() - 0.5 < y)) {

            // Without a match, the loop stops at the first x at or past the right bound, and the
            // label is placed there even if y lies outside.
            if (this.xRange.getB2() <= x) {
                
                break;
            }
            
    	    x += 0.5;
    	    y = Math.round(this.calc(x));
    	}

    	l = new Label(x + this.lXOffs, y + this.lYOffs, this.name);
        
        return l;
	}
	    
	public String getName() {
	    
	    return this.name;
	}
	    
	public void setName(String name) {
	
	    this.name = name;
	    this.notifyChanges();
	}

	/**
	 * Shares the monitor with add and remove, so those cannot change the list mid-loop; listeners
	 * are called in registration order.
	 */
	protected synchronized void notifyChanges() {
	    FunctionChangeEvent evt = new FunctionChangeEvent(this);
	    
	    for (int i = 0; i < this.fcl.size(); ++i) {
	        ((FunctionChangeListener)this.fcl.elementAt(i)).notifyFunctionChange(evt);
	    }
	}

	public synchronized void addFunctionChangeListener(FunctionChangeListener l) {
	    
	    if (l != null) {
	    	
	        // Duplicates are kept and notified once per entry; remove drops only the first match.
	        this.fcl.add(l);
	    }
	}

	public synchronized void removeFunctionChangeListener(FunctionChangeListener l) {
	
	    if (l != null) {
	    	
	        this.fcl.remove(l);
	    }
	}

	public Long getId() {
	
	    return this.id;
	}
	    
	public void setLabelOffset(double x, double y) {
	
	    this.lXOffs = x;
	    this.lYOffs = y;
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.evnovel.mex.display.Function#setOwner(com.evnovel.mex.display.DisplayF)
     */
    public void setOwner(DisplayF plotter) {

        this.owner = plotter;
    }
    
	public double calc(double x) {
		
		return this.t.calc( x );
    }
}
