/*
 * Models a straight segment between two points as a plottable Function, storing its endpoints so
 * that x1 is at most x2. calc turns the segment into a step: it returns y1 left of the midpoint x
 * and y2 from there on. Renaming notifies the registered change listeners, and the label is placed
 * near the midpoint only once an owner display and a name are both set. The segment reports itself
 * as not draggable.
 */
package com.evnovel.mex.geometry;

import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.display.Function;
import com.evnovel.mex.display.FunctionChangeEvent;
import com.evnovel.mex.display.FunctionChangeListener;
import com.evnovel.mex.display.Label;

import java.util.Vector;

public class Segment implements Function {
	protected String name;
    protected Vector fcl;
    double lXOffs,lYOffs;
    Long id;
    DisplayF owner;
    int lineStyle;
    float lineWidth;
    double x1,y1,x2,y2;

    
    /**
     * Endpoints are swapped unless x1 < x2, so (3,5,1,2) stores x1=1, y1=2, x2=3, y2=5; equal x
     * values are swapped too.
     */
    public Segment(double x1,double y1,double x2,double y2) {
    	if(x1<x2) {
    		this.x1=x1;
    		this.y1=y1;
    		this.x2=x2;
    		this.y2=y2;
    	} else {
    		this.x1=x2;
    		this.y1=y2;
    		this.x2=x1;
    		this.y2=y1;    		
    	}
        lXOffs=0;
        lYOffs=0;
        this.id=DisplayF.generateId();
        fcl=new Vector();
        lineStyle=0;
        lineWidth=1;
    }

    public void setLineStyle(int style) {
        lineStyle=style;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineWidth(float lw) {
        lineWidth=lw;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public DraggeblePoint[] draggablePoints() {
        return null;
    }

    public boolean isDraggable() {
        return false;
    }

    public void setDraggeblePoint(DraggeblePoint dp) {
        
    }

    /**
     * Offsets the midpoint by fixed fractions of the owner's stretch plus the user offset; e.g.
     * (0,0)-(4,2), stretch 1 and 1, zero offset gives (2.125, 1.25).
     */
    public Label getLabel() {
        if((owner==null)||(name==null))
            return null;
        
        double x,y,xt,yt;
        x=(x1+x2)/2;
        y=(y1+y2)/2;
        xt=x+0.125*owner.getStretchX()+lXOffs;
        yt=y+0.25*owner.getStretchY()+lYOffs;
        return new Label(xt,yt,name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name=name;
        notifyChanges();
    }

    /**
     * Synchronized like add and remove, so the listener list cannot change mid-loop; listeners are
     * called in registration order.
     */
    protected synchronized void notifyChanges() {
        FunctionChangeEvent evt=new FunctionChangeEvent(this);
        for(int i=0;i<fcl.size();i++) {
            ((FunctionChangeListener)fcl.elementAt(i)).notifyFunctionChange(evt);
        }
    }

    public synchronized void addFunctionChangeListener(FunctionChangeListener l) {
        if(l != null)
            fcl.add(l);
    }

    public synchronized void removeFunctionChangeListener(FunctionChangeListener l) {
        if(l != null)
            fcl.remove(l);
    }

    public Long getId() {
        return id;
    }

    public void setLabelOffset(double x,double y) {
        lXOffs=x;
        lYOffs=y;
    }

    public double getX1() {
		return x1;
	}

	public double getX2() {
		return x2;
	}

	public double getY1() {
		return y1;
	}

	public double getY2() {
		return y2;
	}

	/**
	 * With x1=0 and x2=4, calc(1.9) gives y1, while calc(2) gives y2, since the midpoint itself
	 * falls to y2.
	 */
	public double calc(double x) {
		if(x < (x1+x2)/2) {
			return y1;
		} else {
			return y2;
		}
	}

	/**
	 * getLabel returns null until this is called with a non-null display.
	 */
	public void setOwner(DisplayF plotter) {
		owner=plotter;
		
	}

}
