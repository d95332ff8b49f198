/*
 * Generates a random parabola y = ±x² + c and asks for its y-intercept c. restart reads the
 * ranges, tolerance, names and precision, sizes the display and calls genF1, which picks a new
 * sign and c, shows the term and redraws the curve. actionPerformedCheck accepts a signed answer
 * within the tolerance of c. actionPerformedSolve reveals c, and actionPerformedNew draws a fresh
 * task. The transfer methods export the current equation as plain text, HTML, OpenOffice Math or a
 * rendered image, or export the graph as an image. restart and genF1 use display, edtTerm and tfC,
 * so the component getters that create them must run first.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.Parable;
import com.evnovel.mex.types.TFraction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MEP2A001rnd extends BaseModule implements ActionListener
{
	MDisplay renderer;
	
	TFraction c;
	Parable pf;
	PolynomParser pfp;
	String name=null, equationLeftSide;
	/**
	 * leadSign records the sign of the x² term chosen by genF1, so the transfer output matches the
	 * displayed term.
	 */
	int minC, rangeC, leadSign = 1;
	double t; // tolerance
	String exercise, term, xAxisName, yAxisName;
	int precision;
	FractionParser fp;
	JEditorPane edtExercise, edtTerm;
	DisplayF display;
	JTextField tfC;
	String strCheck="Prüfen", strSolve="Lösung", strNew="Neue Aufgabe", strCnt="Aufgabe";
	String strMsg1="Y-Achsenabschnitt ist falsch!", strMsg2="Richtig", 
			strMsg3="Das ist der gesuchte y-Achsenabschnitt!", strMsg4="Fehler im Funktionsterm!";
	Range xRange, yRange;
	
	private static final long serialVersionUID = 1L;
	
	public MEP2A001rnd(ParameterPool pp)
	{
		super(pp);
		renderer = new MDisplay();
		// The constructor calls init itself, so the parameters are read and a first task is
		// generated as soon as the object exists.
		init();
	}
	
	public void init()
	{
		fp = new FractionParser();
		pfp = new PolynomParser();
		String s = getParameter("EXERCISE");
		if (s != null) exercise = s; else exercise = "";
		s = getParameter("BUTTON_CHECK");
		if (s != null) strCheck = s;
		s = getParameter("BUTTON_SOLVE");
		if (s != null) strSolve = s;
		s = getParameter("BUTTON_NEW");
		if (s != null) strNew = s;
		s = getParameter("COUNTER");
		if (s != null) strCnt = s;
		s = getParameter("MESSAGE01");
		if (s != null) strMsg1 = s;
		s = getParameter("MESSAGE02");
		if (s != null) strMsg2 = s;
		s = getParameter("MESSAGE03");
		if (s != null) strMsg3 = s;
		s = getParameter("MESSAGE04");
		if (s != null) strMsg4 = s;
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}
	
	public void restart()
	{
		super.restart();
		xRange = new Range(-5, 5);
		String s = getParameter("X_RANGE");
		if (s != null)
		{
			// The separator must not lead; a malformed X_RANGE keeps -5..5 and prints the stack
			// trace, while a malformed Y_RANGE fails silently.
			if (s.indexOf(";") > 0)
			{
				try
				{
					int b1 = Integer.parseInt(s.substring(0, s.indexOf(";")));
					int b2 = Integer.parseInt(s.substring(s.indexOf(";")+1));
					xRange = new Range(b1, b2);
				}
				catch (java.lang.NullPointerException e)
				{
					e.printStackTrace();
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		yRange = new Range(-5, 5);
		s = getParameter("Y_RANGE");
		if (s != null)
		{
			if (s.indexOf(";") > 0)
			{
				try
				{
					int b1 = Integer.parseInt(s.substring(0, s.indexOf(";")));
					int b2 = Integer.parseInt(s.substring(s.indexOf(";")+1));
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
		// A missing or unreadable tolerance is 0, which demands an exact match in
		// actionPerformedCheck.
		s = getParameter("TOLERANCE");
		if (s != null)
		{
			try
			{
				t = Double.parseDouble(s);
			}
			catch (NumberFormatException e)
			{
				t = 0;
			}
		}
		else
			t = 0;
		s = getParameter("X_AXIS_NAME");
		if (s != null) xAxisName = s; else xAxisName = "x";
		s = getParameter("Y_AXIS_NAME");
		if (s != null) yAxisName = s; else yAxisName = "y";
		s = getParameter("EQUATION_LEFT_SIDE");
		if (s != null) equationLeftSide = s; else equationLeftSide = "y";
		if ((s = getParameter("PARABLE_NAME")) != null) name = s; else name = null;
		s = getParameter("PRECISION");
		if (s != null)
		{
			try
			{
				precision = Integer.parseInt(s);
			}
			catch (NumberFormatException e)
			{
				// Without a valid PRECISION, 2 is passed to TFraction.random.
				precision = 2;
			}
		}
		else
			precision = 2;
		int xr = xRange.getB2()-xRange.getB1();
		int yr = yRange.getB2()-yRange.getB1();
		// unit is 380 divided by the larger span, in integer arithmetic; the default 10 by 10
		// ranges give 38, so the display is 380x380, while x 0..20 with y -5..5 gives unit 19 and
		// 380x190.
		int unit = 380/(yr < xr ? xr : yr);
		display.setMinimumSize(new Dimension(xr*unit, yr*unit));
		display.setMaximumSize(new Dimension(xr*unit, yr*unit));
		display.setPreferredSize(new Dimension(xr*unit, yr*unit));
		display.setSize(new Dimension(xr*unit, yr*unit));
		display.setXRange(xRange);
		display.setYRange(yRange);
		display.setXAxisName(xAxisName);
		display.setYAxisName(yAxisName);
		genF1();
		tfC.setText("");
		tfC.setEditable(true);
	}
	
	void genF1()
	{
		// Removes the previous curve first, so that only one parabola is ever drawn.
		if (pf != null)
			display.remove(pf);
		int sign = +1;
		if (Math.random() < 0.5)
			sign = -1;
		
		// Shrinking the y range by 0.5 at each end keeps the intercept strictly inside the visible
		// area; a zero result becomes 1, so c is never 0.
		c = TFraction.random(precision, yRange.getB1()+0.5, yRange.getB2()-0.5);
		if (c.doubleValue() == 0)
			c = new TFraction(1L, 1L);
		term = "<html><body><b><i>"+equationLeftSide+"</i> = "+(sign < 0 ? "-" : "")+
				"<i>x</i><sup>2</sup></b></body></html>";
		edtTerm.setText(term);
		leadSign = sign;
		// Drawn with the same sign and c as the term in edtTerm.
		pf = new Parable(sign, 0.0, c.doubleValue());
		pf.setName(name);
		display.add(pf);
	}
	
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		// An answer without a leading + or - is treated as a wrong function term: "3" is rejected
		// here, while "+3" goes on to be parsed.
		if (tfC.getText().trim().startsWith("+") || tfC.getText().trim().startsWith("-"))
		{
			try
			{
				double uv = ((Double)fp.parse(new ParserString(tfC.getText()))).doubleValue();
				// Accepts any value in the closed interval c±t; with c = 1.5 and t = 0.1, a parsed
				// value from 1.4 to 1.6 is correct.
				if (c.doubleValue()-t <= uv && uv <= c.doubleValue()+t)
				{
					tfC.setEditable(false);
					msg.append(strMsg2);
					return true;
				}
				else
				{
					msg.append(strMsg1);
					return false;
				}
			}
			catch (ParserException e)
			{
				msg.append(strMsg1);
				return false;
			}
		}
		else
		{
			msg.append(strMsg4);
			return false;
		}
	}
	
	protected void actionPerformedNew()
	{
		genF1();
		tfC.setText("");
		tfC.setEditable(true);
	}
	
	protected String actionPerformedSolve()
	{
		tfC.setEditable(false);
		// A non-negative c is shown with "+ " before it, which matches the signed form the check
		// expects; a negative one gets no prefix.
		tfC.setText((c.doubleValue() < 0 ? "" : "+ ")+c.toString());
		return strMsg3;
	}
	
	protected JComponent[] getDisplayComponents()
	{
		display = new DisplayF();
		return new JComponent[]{display};
	}
	
	protected JComponent[] getExerciseComponents()
	{
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		return new JComponent[]{edtExercise};
	}
	
	protected JComponent[] getInputComponents()
	{
		JPanel p = new JPanel();
		GridBagLayout pl = new GridBagLayout();
		GridBagConstraints pc = new GridBagConstraints();
		p.setLayout(pl);
		pc.gridx = 0;
		pc.gridy = 0;
		// -1 is RELATIVE. The term sits at row 0, column 0, the text field ends that row, and an
		// empty label below spans both columns and takes up the remaining space.
		pc.gridwidth = -1;
		pc.gridheight = -1;
		pc.fill = GridBagConstraints.NONE;
		pc.weightx = 0.5;
		pc.weighty = 0.5;
		pc.anchor = GridBagConstraints.SOUTHEAST;
		edtTerm = new JEditorPane("text/html", "");
		edtTerm.setEditable(false);
		edtTerm.setText(term);
		edtTerm.setBackground(getBackground());
		p.add(edtTerm);
		pl.setConstraints(edtTerm, pc);
		pc.gridx = 1;
		pc.gridy = 0;
		pc.gridwidth = GridBagConstraints.REMAINDER;
		pc.gridheight = -1;
		pc.fill = GridBagConstraints.NONE;
		pc.weightx = 0.5;
		pc.weighty = 0.5;
		pc.anchor = GridBagConstraints.SOUTHWEST;
		tfC = new JTextField("", 8);
		p.add(tfC);
		pl.setConstraints(tfC, pc);
		pc.gridx = 0;
		pc.gridy = 1;
		pc.gridwidth = 2;
		pc.gridheight = 0;
		pc.fill = GridBagConstraints.BOTH;
		pc.weightx = 1;
		pc.weighty = 0.5;
		pc.anchor = GridBagConstraints.SOUTH;
		JLabel l = new JLabel();
		p.add(l);
		pl.setConstraints(l, pc);
		return new JComponent[]{p};
	}
	
	public String[] getTransferList()
	{
		// The labels come from the resource bundle, and getTransferObject matches the item against
		// those same strings.
		return new String[]{rb.getString("TRANSFER.GRAPH"), rb.getString("TRANSFER.SOLUTION")};
	}
	
	protected Object getTransferObject(String item, TransferSettings s)
	{
		Object obj = null;
		// The solution is the equation itself. For leadSign -1 and c = 2, the plain text is "y=
		// -x^2 +2"; a zero c would be left out.
		if (item.equals(rb.getString("TRANSFER.SOLUTION")))
    	{
    		switch (s.getTextFormat())
    		{
    		case TransferSettings.TEXT_FORMAT_PLAIN: // plain text
    			obj = equationLeftSide+"= "+(leadSign < 0 ? "-" : "")+"x^2 "+
    			(c.doubleValue() != 0 ? (c.doubleValue()<0 ? "" : "+")+c : "");
    			break;
    		case TransferSettings.TEXT_FORMAT_HTML: // HTML
    			obj = "<html><body><i>"+equationLeftSide+"</i> = "+(leadSign < 0 ? "-" : "")+"x<sup>2</sup> "+
    			(c.doubleValue() != 0 ? (c.doubleValue()<0 ? "" : "+")+c : "")+
    			"</body></html>";
    			break;
    		case TransferSettings.TEXT_FORMAT_OO: // OpenOffice math
    			obj = equationLeftSide+" ~=~ "+(leadSign < 0 ? " -" : "")+" x^2 "+
    			(c.doubleValue() != 0 ? (c.doubleValue()<0 ? "" : "+")+c.toOOMath() : "");
    			break;
    		// Renders the same OpenOffice Math string as the case above into an image, using the
    		// transfer settings.
    		case TransferSettings.TEXT_FORMAT_IMG: // rendered formula
    			obj = renderer.getRenderedFormula(equationLeftSide+" ~=~ "+
    			(leadSign < 0 ? " -" : "")+" x^2 "+(c.doubleValue() != 0 ? (c.doubleValue()<0 ? "" : "+")+c.toOOMath() : ""), s);
    			break;
    		default:
    			obj = null;
    			break;
    		}
    	} 
    	else if (item.equals(rb.getString("TRANSFER.GRAPH")))
        	obj = display.getImage(s.getUnitResolution(), s.getThickness());
		return obj;
	}
}
