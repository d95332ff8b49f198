/*
 * Represents a fixed point through the plotting Function interface: calc ignores its argument and
 * returns y, and a single MOVE_POINT handle, built on first use, mirrors the coordinates. Drags
 * and setCoordinates update x, y and the handle together. Every state change, including name and
 * movability, is sent to registered listeners as a FunctionChangeEvent.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.display.Function;
import com.evnovel.mex.display.FunctionChangeEvent;
import com.evnovel.mex.display.FunctionChangeListener;
import com.evnovel.mex.display.Label;

import java.util.Vector;

public class Point implements Function
{
static final String MOVE_POINT = "MOVE_POINT"; 

double x; 
double y; 
String name;
DraggeblePoint[] dps; 
boolean movable;
Vector ls; 
Long id;
DisplayF owner; 

public Point(double x, double y)
	{
	this.x = x; 
	this.y = y; 
	this.ls = new Vector(); 
	// Each point takes its own id from DisplayF when it is built.
	this.id = DisplayF.generateId(); 
	}

public synchronized void addFunctionChangeListener(FunctionChangeListener l)
	{
	if (l != null)
		ls.add(l);
	}

public double calc(double x)
	{
	return y; 
	}

public DraggeblePoint[] draggablePoints()
	{
	// The handle is built on the first request and then cached, even when the point is not
	// movable, so getLabel can read it.
	if (dps == null)
		dps = new DraggeblePoint[] {
				new DraggeblePoint(MOVE_POINT, x, y)
				}; 
	return movable?dps:null;
	}

public Long getId()
	{
	return id; 
	}

public Label getLabel()
	{
	if (name != null)
		{
		if (dps == null)
			draggablePoints();
		return new Label(dps[0].getX(), dps[0].getY(), name);
		}
	else 
		return null;
	}

public boolean isDraggable()
	{
	return movable;
	}

public void removeFunctionChangeListener(FunctionChangeListener l)
	{
	if (l != null)
		ls.remove(l);
	}

public void setDraggeblePoint(DraggeblePoint dp)
	{
	if (dp.getName().equals(MOVE_POINT))
		{
		// dps must already exist, which draggablePoints or getLabel ensures; the dragged handle
		// replaces the cached one and its coordinates become the point's.
		this.dps[0] = dp; 
		this.x = dps[0].getX();
		this.y = dps[0].getY();		
		notifyChanges(); 
		}
	}

/**
 * Moves the point and refreshes its drag handle. StraightLine uses this to place its
 * intersection marker.
 */
void setCoordinates(double x, double y)
	{
	this.x = x; 
	this.y = y; 
	// Before the handle is first built there is nothing to refresh; draggablePoints later builds
	// it from the new x and y.
	if (dps != null)
		dps[0] = new DraggeblePoint(MOVE_POINT, x, y);

	notifyChanges(); 
	}

public boolean isMovable()
	{
	return movable;
	}

public void setMovable(boolean movable)
	{
	this.movable = movable;
	notifyChanges();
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

public double getX()
	{
	return x;
	}

public double getY()
	{
	return y;
	}

synchronized void notifyChanges()
	{
	// One event object is shared by all listeners, and the loop runs under this object's lock, as
	// addFunctionChangeListener does.
	FunctionChangeEvent evt = new FunctionChangeEvent(this);
	for (int i = 0; i < ls.size(); i++)
		{
		((FunctionChangeListener) ls.elementAt(i)).notifyFunctionChange(evt);
		}
	}

public void setOwner(DisplayF plotter)
	{
	this.owner = plotter; 
	}

}
