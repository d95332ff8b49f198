/*
 * Plots y = m·x + b with two drag handles near where the line crosses the top and bottom of the
 * visible range; dragging either handle refits m and b through both. setIntersectionLine links a
 * second line: this line then listens to it and keeps the returned marker point at the crossing,
 * recomputing it when either line changes.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.display.FunctionChangeEvent;
import com.evnovel.mex.display.FunctionChangeListener;
import com.evnovel.mex.display.Label;
import com.evnovel.mex.display.Range;

import java.util.Vector;

public class StraightLine extends PolynomFunction implements FunctionChangeListener
{
static final String MOVE_POINT_1 = "MOVE_POINT_1"; 
static final String MOVE_POINT_2 = "MOVE_POINT_2"; 

double m; 
double b; 
boolean movable; 
Long id;

DraggeblePoint[] dps; 
StraightLine isl; 
Point ip;

public StraightLine(double m, double b)
	{
	// Without explicit ranges, the visible area spans the whole int range.
	this(m, b, new Range(Integer.MIN_VALUE, Integer.MAX_VALUE), new Range(Integer.MIN_VALUE, Integer.MAX_VALUE));
	}

public StraightLine(double m, double b, Range xRange, Range yRange)
	{
	super(new Coefficient[] {
			new Coefficient(m, 1), 
			new Coefficient(b, 0)
			});

	this.m = m;
	this.b = b;
	
	this.xRange = xRange; 
	this.yRange = yRange; 
	this.name = null; 
	this.fcl = new Vector();
	this.isl = null; 
	}

public DraggeblePoint[] draggablePoints()
	{
	double sX = 1;
	double sY = 1; 
	if (owner != null)
		{
		sX = owner.getStretchX();
		sY = owner.getStretchY(); 
		}

	if (dps == null)
		{
		// Handles are computed once and cached. The first goes where the line meets the scaled top
		// bound, is clamped to the x range, then moved one stretch unit inward and rounded. With
		// m=1, b=0, bounds -10 and 10 and stretch 1, x1 goes from 10 to 9 and x2 from -9 to -8,
		// which gives handles (9, 9) and (-8, -8).
		double x1 = ((sY * yRange.getB2()) - b) / m;
		if (x1 < (sX * xRange.getB1()))
			x1 = sX * xRange.getB1();
		if ((sX * xRange.getB2()) < x1)
			x1 = sX * xRange.getB2();
		if (m < 0)
			x1 = Math.round(x1 + (1 * sX));
		else 
			x1 = Math.round(x1 - (1 * sX));
		
		double y1 = calc(x1);

		// The second handle aims at the bottom bound plus one vertical stretch unit.
		double x2 = (yRange.getB1() + sY - b) / m;
		if (x2 < (sX * xRange.getB1()))
			x2 = sX * xRange.getB1();
		if ((sX * xRange.getB2()) < x2)
			x2 = sX * xRange.getB2();
		if (0 <= m)
			x2 = Math.round(x2 + (1 * sX));
		else 
			x2 = Math.round(x2 - (1 * sX));
		
		double y2 = calc(x2);
		
		dps =  new DraggeblePoint[] {
				new DraggeblePoint(MOVE_POINT_1, x1, y1), 
				new DraggeblePoint(MOVE_POINT_2, x2, y2), 
				}; 
		}
	
	return movable?dps:null;
	}

public boolean isDraggable()
	{
	return movable;
	}

public void setDraggeblePoint(DraggeblePoint dp)
	{
	if (dp.getName().equals(MOVE_POINT_1))
		{
		// dps must exist, which draggablePoints ensures. The slope through both handles is
		// recomputed, so handles (0, 1) and (2, 5) give m = 2 and b = 1. Handles with equal x give
		// an infinite or NaN slope, which calcIntersection treats as a vertical line.
		dps[0] = dp; 
		m = (dps[1].getY() - dps[0].getY()) / (dps[1].getX() - dps[0].getX());
		b = dps[1].getY() - (m * dps[1].getX());

		cs = new Coefficient[] {
				new Coefficient(m, 1), 
				new Coefficient(b, 0)
				}; 
		
		notifyChanges();
		}
	else if (dp.getName().equals(MOVE_POINT_2))
		{
		dps[1] = dp; 
		m = (dps[1].getY() - dps[0].getY()) / (dps[1].getX() - dps[0].getX());
		b = dps[1].getY() - (m * dps[1].getX());
		cs = new Coefficient[] {
				new Coefficient(m, 1), 
				new Coefficient(b, 0)
				}; 
		
		notifyChanges();
		}
	// This runs after either handle moves, so the linked marker follows.
	if (ip != null)
		calcIntersection();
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

public boolean isMovable()
	{
	return movable;
	}

public void setMovable(boolean movable)
	{
	this.movable = movable;
	notifyChanges();
	}

public double getM()
	{
	return m;
	}

public double getB()
	{
	return b;
	}

public Point setIntersectionLine(StraightLine sl)
	{
	isl = sl; 
	// Listening to the other line lets notifyFunctionChange recompute the crossing whenever that
	// line changes.
	sl.addFunctionChangeListener(this);
	ip = new MarkedPoint(0, 0);
	
	calcIntersection();
	return ip;
	}

void calcIntersection()
	{
	double x, y; 
	// A vertical line (infinite or NaN slope) has no usable m, so the x of its first handle is
	// taken and the other line is evaluated there.
	if (Double.isInfinite(m) || Double.isNaN(m))
		{
		if (dps == null)
			draggablePoints();
		x = dps[0].getX();
		y = isl.calc(x);
		}
	else if (Double.isInfinite(isl.getM()) || Double.isNaN(isl.getM()))
		{
		if (isl.dps == null)
			isl.draggablePoints();
		x = isl.dps[0].getX();
		y = calc(x);
		}
	else 
		{
		// Solves m·x + b = m'·x + b': with m=2, b=1 and m'=-1, b'=4, x = 3/3 = 1 and y = 3. Equal
		// slopes make the denominator zero, so x comes out infinite or NaN.
		x = (isl.getB() - getB()) / (getM() - isl.getM());
		y = (getM() * x) + getB();
		}
	
	// setCoordinates also notifies the marker's own listeners.
	ip.setCoordinates(x, y);
	}

public void notifyFunctionChange(FunctionChangeEvent evt)
	{
	// Events from any other source are ignored.
	if (evt.getSource().equals(isl))
		{
		calcIntersection();
		}
	}
}
