/*
 * Describes a region between two curves over an x-interval, with its fill pattern, colour,
 * background mode and optional label. The constructor sets the defaults: solid yellow, background
 * mode on, no label and zero offset. getLabel evaluates both curves at the interval's midpoint to
 * place the label.
 */
package com.evnovel.mex.display;

import com.evnovel.mex.term.FunctionTerm;

import java.awt.Color;

public class Area
{  
	public static final int PATTERN_SOLID = 0;
	public static final int PATTERN_V = 1;
	public static final int PATTERN_H = 2;
	public static final int PATTERN_45 = 3;
	public static final int PATTERN_135 = 4;
	public static final int PATTERN_C = 5;    //	グリッド
	public static final int PATTERN_C_45 = 6;	//	斜めグリッド
	public static final int NORMAL = 0;
	/**
	 * These flags sit in bits 24 and 25, clear of the pattern codes 0 to 6.
	 */
	public static final int NARROW = 0x1000000;
	public static final int WIDE = 0x2000000;
	FunctionTerm hBound1;
	FunctionTerm hBound2;
	double lBound;
	double rBound;
	String label;
	int pattern;
	Color color;
	boolean bg;
	double offsX;
	double offsY;
	public Area(FunctionTerm g0, FunctionTerm g1, double lBound, double rBound)
	{
		hBound1 = g0;
		hBound2 = g1;
		this.lBound = lBound;
		this.rBound = rBound;
		label = null;
		offsX = 0;
		offsY = 0;
		pattern = PATTERN_SOLID;
		color = Color.YELLOW;
		bg = true;
	}
	public void setColor(Color color)
	{
		this.color = color;
	}
	public void setPattern(int pattern)
	{
		this.pattern = pattern;
	}
	public void setLabel(String str)
	{
		label = str;
	}
	public void setBGMode(boolean bg)
	{
		this.bg = bg;
	}
	public void setOffs(double offsX, double offsY)
	{
		this.offsX = offsX;
		this.offsY = offsY;
	}
	public FunctionTerm getHBound1()
	{
		return hBound1;
	}
	public FunctionTerm getHBound2()
	{
		return hBound2;
	}
	public double getLBound()
	{
		return lBound;
	}
	public double getRBound()
	{
		return rBound;
	}
	/**
	 * Returns null when no label text has been set.
	 */
	public Label getLabel(Range xRange, Range yRange)
	{
		Label l = null;
		if (label != null)
		{
			//	ラベルの表示位置
			double x = (lBound + rBound) / 2.0;
			// Each curve value is clamped between B1 and B2 of yRange, so a curve leaving the view
			// does not drag the label off it. For example, values 10 and 2 in range 0..5 give 5
			// and 2, so y is 3.5.
			double y1 = Math.max(Math.min(hBound1.calc(x), yRange.getB2()), yRange.getB1());
			double y2 = Math.max(Math.min(hBound2.calc(x), yRange.getB2()), yRange.getB1());
			double y = (y1 + y2) / 2.0;
			// The offset is added after clamping, so it can move the label outside yRange.
			l = new Label(x + offsX, y + offsY, label);
		}
		return l;
	}
	public int getPattern()
	{
		return pattern;
	}
	public Color getColor()
	{
		return color;
	}
	public boolean isBGMode()
	{
		return bg;
	}
}
