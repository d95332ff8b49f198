/*
 * Lets the user enter a point and the slope and intercept of a line, then draws both and shows a
 * formatted solution. init reads the text parameters, builds the GUI and calls restart. restart
 * reads the axis ranges, names, mode flags and precision, then sets up the display and the input
 * container. On a check, genF1 reads the three entered values and decides whether the point lies
 * on y = m·x + b. actionPerformedCheck then locks the input, adds the line and point to the
 * display and fills the solution view, while actionPerformedNew unlocks the input and removes them
 * again. restart uses ic, which only getInputComponents creates, so that method must run first.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.PolynomFunction;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class MEP1A013slv extends MEP1A013rnd
{
	InputContainer ic;
	String errMsg01 = "Eingabefehler!";
	
	private static final long serialVersionUID = 1L;
	
	public MEP1A013slv(ParameterPool pp)
	{
		super(pp);
	}
	
	public void init()
	{
		// Holds two fractions for the point's x and y until genF1 replaces the array with the
		// entered point.
		p1 = new TFraction[2];
		String val = getParameter("EXERCISE");
		if (val != null)
			exercise = val;
		else
			exercise = "";
		val = getParameter("BUTTON_SOLVE");
		if (val != null)
			strSolve = val;
		val = getParameter("BUTTON_NEW");
		if (val != null)
			strNew = val;
		val = getParameter("LABEL01");
		if (val != null)
			strLabel = val;
		val = getParameter("LABEL_YES");
		if (val != null)
			strYes = val;
		val = getParameter("LABEL_NO");
		if (val != null)
			strNo = val;
		val = getParameter("TEMPLATE01");
		if (val != null)
			strTempl01 = val;
		val = getParameter("TEMPLATE02");
		if (val != null)
			strTempl02 = val;
		val = getParameter("TEMPLATE03");
		if (val != null)
			strTempl03 = val;
		val = getParameter("TEMPLATE04");
		if (val != null)
			strTempl04 = val;
		val = getParameter("TEMPLATE05");
		if (val != null)
			strTempl05 = val;
		val = getParameter("ERROR_MESSAGE01");
		if (val != null)
			errMsg01 = val;
		initGUI(strSolve, strNew);
		restart();
	}
	
	public void restart()
	{
		super.minRestart();
		xRange = new Range(-5, 5);
		String val = getParameter("X_RANGE");
		if (val != null)
		{
			String str = val;
			// The separator must not be the first character; "-3;7" gives Range(-3, 7), while a
			// malformed value quietly keeps the default -5..5.
			if (str.indexOf(";") > 0)
			{
				try
				{
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					xRange = new Range(b1, b2);
				}
				catch (java.lang.NullPointerException e)
				{
				}
				catch (NumberFormatException e)
				{
				}
			}
		}
		// B_RANGE bounds the y axis, as X_RANGE bounds the x axis.
		yRange = new Range(-5, 5);
		val = getParameter("B_RANGE");
		if (val != null)
		{
			String str = val;
			if (str.indexOf(";") > 0)
			{
				try
				{
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					yRange = new Range(b1, b2);
				}
				catch (java.lang.NullPointerException e)
				{
				}
				catch (NumberFormatException e)
				{
				}
			}
		}
		val = getParameter("POINT_NAME");
		if (val != null)
			pointName = val;
		else
			pointName = "P";
		val = getParameter("LINE_NAME");
		if (val != null)
			lineName1 = val;
		else
			lineName1 = "g";
		val = getParameter("EQUATION_OR_FUNCTION");
		if (val != null)
			eqOrFnc = val.equals("EQUATION");
		else
			eqOrFnc = false;
		val = getParameter("DISPLAY_FP");
		if (val != null)
			dfp = val.equals("YES");
		else
			dfp = false;
		val = getParameter("PRECISION");
		if (val != null)
		{
			try
			{
				precision = Integer.parseInt(val);
			}
			catch (NumberFormatException e)
			{
				precision = -1;
			}
		}
		else
			precision = -1;
		// Each axis is widened by one unit on both sides and always covers -1..1; X_RANGE "2;4"
		// gives a display range of min(1,-1)=-1 to max(5,1)=5.
		display.setXRange(new Range(Math.min(xRange.getB1()-1, -1),
				Math.max(xRange.getB2()+1, 1)));
		display.setYRange(new Range(Math.min(yRange.getB1()-1, -1),
				Math.max(yRange.getB2()+1, 1)));
		ic.setPrecision(precision);
		ic.changeLabel("P", "<htlm><body>"+toHTMLStr(pointName)+"</body></html>");
		ic.changeLabel("m", "<htlm><body>m</body></html>");
		ic.changeLabel("b", "<htlm><body>b</body></html>");
	}
	
	void genF1()
	{
		if (ic.checkValues())
		{
			m = (TFraction)ic.getValue("m");
			b = (TFraction)ic.getValue("b");
			p1 = (TFraction[])ic.getValue("P");
			// The test compares m·x + b with y as doubles and needs exact equality, with no
			// tolerance.
			isOnLine = m.arithmetic('*', p1[0]).arithmetic('+',
					b).doubleValue() == p1[1].doubleValue();
		}
		else
		{
			// After the dialog, the exception makes actionPerformedCheck return false before
			// anything is drawn.
			JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();
		}
	}
	
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		try
		{
			genF1();
			mdTerm.setFormula(genExerciseOO());
			ic.setEnabled(false);
			// The line is built from two coefficients: m with exponent 1 and b with exponent 0.
			pf = new PolynomFunction(new Coefficient[]{new Coefficient(
					m.doubleValue(), 1), new Coefficient(b.doubleValue(), 0)});
			pf.setVisibleRanges(display.getXRange(), display.getYRange());
			pf.setName(lineName1);
			point = new SinglePoint(p1[0].doubleValue(),
					p1[1].doubleValue());
			point.setVisibleRanges(display.getXRange(), display.getYRange());
			point.setName(pointName);
			display.add(pf, colorLine);
			display.add(point, colorPoint);
			mdSolution.setBackground(Color.WHITE);
			mdSolution.setFormula(genSolutionOO());
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}
	
	protected void actionPerformedNew()
	{
		ic.setEnabled(true);
		// Both objects can still be null when New is pressed before any successful check.
		if (pf != null)
			display.remove(pf);
		if (point != null)
			display.remove(point);
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
	}
	
	protected JComponent[] getInputComponents()
	{
		ic = new InputContainer();
		// All three inputs accept any finite or infinite value; checkValues in genF1 decides
		// whether they are valid.
		ic.addPoint("P", "", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
		ic.addFraction("m", "", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
		ic.addFraction("b", "", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
		return new JComponent[]{ic.getContainer()};
	}
}
