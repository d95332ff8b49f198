/*
 * Makes a Polynom plottable by adding a display name, a listener list, an id, label placement and
 * an optional owning display whose stretch factors scale the label search. By default the curve
 * cannot be dragged; subclasses override the drag methods and use notifyChanges to inform
 * listeners.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.display.Function;
import com.evnovel.mex.display.FunctionChangeEvent;
import com.evnovel.mex.display.FunctionChangeListener;
import com.evnovel.mex.display.Label;
import com.evnovel.mex.display.Range;

import java.util.Vector;

public class PolynomFunction extends Polynom implements Function
{
protected Range xRange = null; 
protected Range yRange = null; 
protected String name;
protected Vector fcl; 
double lXOffs = 0;
double lYOffs = 0;
Long id = DisplayF.generateId(); 
protected DisplayF owner; 

public PolynomFunction(Polynom p)
	{
	// Only the array is copied; the Coefficient objects are shared with p.
	this((Coefficient[])p.cs.clone());
	}

public PolynomFunction(Coefficient[] cs)
	{
	super(cs);
	
	fcl = new Vector(); 
	}

public void setVisibleRanges(Range xRange, Range yRange)
	{
	this.xRange = xRange;
	this.yRange = yRange;
	}

public DraggeblePoint[] draggablePoints()
	{
	return null;
	}

public boolean isDraggable()
	{
	return false;
	}

public void setDraggeblePoint(DraggeblePoint dp)
	{
	}

public Label getLabel()
	{
	if ((name != null) && (xRange != null) && (yRange != null))
		{
		double sX = 1;
		double sY = 1; 
		if (owner != null)
			{
			sX = owner.getStretchX();
			sY = owner.getStretchY(); 
			}
		
		// The search starts half a unit right of the left x bound, scaled by the owner's
		// horizontal stretch; with a left bound of -5 and stretch 1, the first try is x = -4.5.
		double x = (xRange.getB1() + 0.5) * sX;
		double y = calc(x); 
		// walk right until the curve enters the visible vertical range
		while ((y < ((yRange.getB1() + 0.5) * sY)) || ((yRange.getB2() - 0.5) * sY) < y)
			{
			// The walk stops at the right x bound, so the label can sit outside the vertical range
			// when the curve never enters it.
			if (sX * xRange.getB2() <= x)
				break; 
			else 
				{
				x = x + 0.5 * sX; 
				// From the first step on, values are rounded to whole numbers before the range
				// test and before placing the label.
				y = Math.round(calc(x));
				}
			}

		// The offsets from setLabelOffset move only the label, not the search.
		return new Label(x + lXOffs, y + lYOffs, name);
		}
	else 
		return null;
	}

public String getName()
	{
	return name;
	}

public void setName(String name)
	{
	this.name = name;
	notifyChanges();
	}

protected synchronized void notifyChanges()
	{
	FunctionChangeEvent evt = new FunctionChangeEvent(this);
	for (int i = 0; i < fcl.size(); i++)
		((FunctionChangeListener) fcl.elementAt(i)).notifyFunctionChange(evt);
	}


public synchronized void addFunctionChangeListener(FunctionChangeListener l)
	{
	if (l != null)
		fcl.add(l);
	}

public synchronized void removeFunctionChangeListener(FunctionChangeListener l)
	{
	if (l != null)
		fcl.remove(l);
	}

public Long getId()
	{
	return id;
	}

public void setLabelOffset(double x, double y)
	{
	lXOffs = x;
	lYOffs = y; 
	}

public void setOwner(DisplayF plotter)
	{
	this.owner = plotter; 
	}

}
