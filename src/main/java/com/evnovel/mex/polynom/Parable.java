/*
 * Models y = a·x² + b·x + c as a plottable polynomial with up to two drag handles: one at the
 * vertex that moves the curve and one left of the vertex that changes its width. The constructor
 * and each drag rebuild the inherited coefficient array from a, b and c, so calc stays in step
 * with these fields. After a drag, listeners are notified. When the curve is moved, the stretch
 * handle keeps its horizontal distance from the vertex.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.display.Coordinate;
import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.display.Label;

import java.util.Vector;

public class Parable extends PolynomFunction
{
static final String MOVE_POINT = "MOVE_POINT"; 
static final String STRETCH_POINT = "STRETCH_POINT";

double a;
double b;
double c;

double xdp;
double ydp;
boolean movable;
boolean stretchable;

Vector fcl; 

public Parable(double a, double b, double c)
	{
	super(new Coefficient[] {
			new Coefficient(a, 2), 
			new Coefficient(b, 1),
			new Coefficient(c, 0)
			});
	this.a = a;
	this.b = b;
	this.c = c;
	
	Coordinate c1 = getVertex();
	// The stretch handle starts one unit left of the vertex, on the curve.
	this.xdp = c1.x - 1; 
	this.ydp = calc(xdp);

	this.name = null; 
	this.fcl = new Vector(); 
	}

Coordinate getVertex()
	{
	// The vertex is x = -b/(2a), y = c - b²/(4a); for a=1, b=-2, c=3 this is (1, 2). Both parts
	// divide by a, so a is assumed nonzero.
	return new Coordinate(-1 * (b / (2 * a)), c - (b*b)/(4*a));
	}

public DraggeblePoint[] draggablePoints()
	{
	DraggeblePoint[] dps;
	Coordinate vertex = getVertex();
	
	// The vertex handle comes first, then the stretch handle; the result is null when neither flag
	// is set.
	if ((movable) && (stretchable))
		dps = new DraggeblePoint[] {
				new DraggeblePoint(MOVE_POINT, vertex.x, vertex.y), 
				new DraggeblePoint(STRETCH_POINT, xdp, ydp), 
				};
	else if (movable)
		dps = new DraggeblePoint[] {
				new DraggeblePoint(MOVE_POINT, vertex.x, vertex.y)
				};
	else if (stretchable)
		dps = new DraggeblePoint[] {
				new DraggeblePoint(STRETCH_POINT, xdp, ydp)
				};
	else
		dps = null;
	
	return dps; 
	}

public boolean isDraggable()
	{
	if ((movable) || (stretchable))
		return true; 
	else 
		return false; 
	}

public void setDraggeblePoint(DraggeblePoint dp)
	{
	if (dp.getName().equals(MOVE_POINT))
		{
		// This is read before b and c change, so the stretch handle keeps its offset from the
		// vertex after the move.
		double xdiff = getVertex().x - xdp; 
		double x1 = dp.getX();
		double y1 = dp.getY();
		
		// a is kept and the vertex is put at the dragged point: with a=1 and a drag to (3, 5), b =
		// -6 and c = 5 + 36/4 = 14, whose vertex is (3, 5).
		b = -1 * (x1 * 2*a);
		c = y1 + (b*b)/(4*a);
		cs = new Coefficient[] {
					new Coefficient(a, 2), 
					new Coefficient(b, 1),
					new Coefficient(c, 0)
					}; 
		
		xdp = getVertex().x - xdiff;
		ydp = calc(xdp);
		notifyChanges();
		}
	else if (dp.getName().equals(STRETCH_POINT))
		{
		Coordinate vertex = getVertex();
		// Holding the handle at least 0.01 left of the vertex keeps the denominator below from
		// being zero, and nudging y off the vertex keeps a from being zero.
		xdp = Math.min(dp.getX(), vertex.x - 0.01);
		ydp = dp.getY();
		if (ydp == vertex.y)   
			ydp = ydp + 0.001; 

		// a is fitted so the curve passes through the handle while the vertex stays put: vertex
		// (1, 2) and handle (0, 5) give a = 3, b = -6, c = 5.
		a = (ydp - vertex.y) / Math.pow(xdp - vertex.x, 2);
		b = -1 * (vertex.x * 2*a);
		c = vertex.y + (b*b)/(4*a);
		cs = new Coefficient[] {
				new Coefficient(a, 2), 
				new Coefficient(b, 1),
				new Coefficient(c, 0)
				}; 

		notifyChanges();
		}
	}

public Label getLabel()
	{
	if (name != null)
		{
		Coordinate vertex = getVertex();
		return new Label(vertex.x, vertex.y, name);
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

public boolean isStretchable()
	{
	return stretchable;
	}

public void setStretchable(boolean stretchable)
	{
	this.stretchable = stretchable;
	notifyChanges();
	}

public double getA()
	{
	return a;
	}

public double getB()
	{
	return b;
	}

public double getC()
	{
	return c;
	}
}
