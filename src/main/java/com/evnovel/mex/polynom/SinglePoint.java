/*
 * Defines a named point whose label sits (0.125, 0.25) away from the point, plus any offset from
 * setLabelOffset. The label appears only once the visible ranges and a name are both set.
 * SinglePoint keeps its own name field, used by getName, setName and getLabel, and two flags for
 * showing its coordinates that are only stored and read back through their accessors here.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.display.Label;
import com.evnovel.mex.display.Range;

public class SinglePoint extends Point
{
boolean showHorizontalCoordinate;
boolean showVerticalCoordinate; 
Range xRange; 
Range yRange; 
String name; 
double lXOffs;
double lYOffs;

public SinglePoint(double x, double y)
	{
	this(x, y, false, false); 
	}

public SinglePoint(double x, double y, boolean showHC, boolean showVC)
	{
	super(x, y);
	
	this.showHorizontalCoordinate = showHC;
	this.showVerticalCoordinate = showVC;
	lXOffs = 0; 
	lYOffs = 0;
	}

public void setVisibleRanges(Range xRange, Range yRange)
	{
	this.xRange = xRange;
	this.yRange = yRange;
	}

public String getName() 
	{
	return name;
	}

public void setName(String name)
	{
	// Unlike Point.setName, this sends no change event.
	this.name = name;
	}

public Label getLabel() 
	{
	if ((xRange != null) && (yRange != null) && (name != null))
		{
		double xt = x + 0.125 + lXOffs; 
		double yt = y + 0.25 + lYOffs; 
		
		return new Label(xt, yt, name);
		}
	else 
		return null;
	}

public boolean isShowHorizontalCoordinate()
	{
	return showHorizontalCoordinate;
	}

public void setShowHorizontalCoordinate(boolean showHorizontalCoordinate)
	{
	this.showHorizontalCoordinate = showHorizontalCoordinate;
	}

public boolean isShowVerticalCoordinate()
	{
	return showVerticalCoordinate;
	}

public void setShowVerticalCoordinate(boolean showVerticalCoordinate)
	{
	this.showVerticalCoordinate = showVerticalCoordinate;
	}

public void setLabelOffset(double x, double y)
	{
	lXOffs = x;
	lYOffs = y; 
	}
}
