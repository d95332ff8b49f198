/*
 * Runs an exercise in which a random parabola y = a(x+d)^2 + e is shown as a formula, and the
 * learner drags and stretches a parabola on a coordinate display until it matches. restart reads
 * the parameters, sizes the display, draws an exercise with genF1 and places a movable start
 * parabola. actionPerformedNew repeats only the exercise and start-parabola steps. The fields
 * stretchFactor, xShift and yShift hold the exercise. actionPerformedCheck and
 * actionPerformedSolve expand them into a, b, c of a x^2 + b x + c, and the check compares these
 * with pf.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.Parable;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MEP2A004rnd extends BaseModule implements ActionListener {
	/**
	 * The exercise parabola is stretchFactor·(x + xShift)^2 + yShift. genF1 sets all three values,
	 * and the check, solve and export code read them.
	 */
	TFraction stretchFactor, xShift, yShift;
	boolean stretchable;
	/**
	 * pf is the learner's draggable parabola. solution is the blue answer parabola added by
	 * actionPerformedSolve and removed again by restart or a new exercise.
	 */
	Parable pf, solution;
	PolynomParser pfp;
	String name, equationLeftSide;
	int minC, rangeC;
	/**
	 * Allowed absolute difference per coefficient in actionPerformedCheck. With 0 the coefficients
	 * must match exactly.
	 */
	double tolerance;
	String exercise, term;
	String xAxisName, yAxisName;
	int precision;
	FractionParser fp;
	JEditorPane edtExercise;
	MDisplay mdTerm;
	JComponent textarea;
	DisplayF display;
	JButton btCheck, btSolve, btNew;
	JLabel lCounter;
	JEditorPane lResponse;
	JPanel controlbar;
	int cnt = 1, cntUsr = 0, cntCom = 0;
	String strCheck = "Prüfen", strSolve = "Lösung", strNew = "Neue Aufgabe", strCnt = "Aufgabe";
	String strMsg1 = "Richtig!", strMsg2 = "vertikale Verschiebung falsch", strMsg3 = "horizontale Verschiebung falsch", strMsg4 = "Streckung falsch";
	String strMsg5 = "Das ist die gesuchte Parabel!";

	/**
	 * Axis ranges in whole units, read from X_RANGE and Y_RANGE in restart. They bound the random
	 * shifts and place the start parabola.
	 */
	Range	xRange;
	Range	yRange;


    private static final long serialVersionUID = 1L;
	
	public MEP2A004rnd(ParameterPool pp) {
		super(pp);
		init();
	}
	
	/**
	 * Parameters override the German default labels and messages, and absent ones keep the field
	 * values. restart runs after initGUI because it writes to edtExercise, display and mdTerm.
	 */
	public void init() {
		fp = new FractionParser();
		pfp = new PolynomParser();
		
		String val;
		val = getParameter("EXERCISE");		if (val != null) exercise = val; else exercise="";
		val = getParameter("BUTTON_CHECK");	if (val != null) strCheck = val;
		val = getParameter("BUTTON_SOLVE");	if (val != null) strSolve = val;
		val = getParameter("BUTTON_NEW");	if (val != null) strNew = val;
		val = getParameter("COUNTER");		if (val != null) strCnt = val;
		val = getParameter("MESSAGE01");	if (val != null) strMsg1 = val;
		val = getParameter("MESSAGE02");	if (val != null) strMsg2 = val;
		val = getParameter("MESSAGE03");	if (val != null) strMsg3 = val;

		initGUI(strCheck, strSolve, strNew, strCnt);

		restart();
	}

	/**
	 * Draws a new exercise and builds term, the same equation as bold HTML.
	 */
	void genF1() {
		// stretch
		if ( stretchable ) {
			// A random stretch of 0 would flatten the parabola to a line, so it becomes 1. Without
			// STRETCHABLE only -1 or 1 is chosen, each with probability one half.
			stretchFactor = TFraction.random(precision, -2.0, 2.0);
			if ( stretchFactor.doubleValue() == 0.0 )
				stretchFactor = new TFraction(1, 1);
		} else {
			if ( Math.random() < 0.5 )
				stretchFactor = new TFraction(-1, 1);
			else
				stretchFactor =  new TFraction(1, 1);
		}
					
		// x und y Verschiebung
		xShift = TFraction.random(precision, -xRange.getB2()+0.5, -xRange.getB1()-0.5);
		// xShift ranges from -B2+0.5 to -B1-0.5, so the vertex x = -xShift lies at least half a
		// unit inside the x-range. yShift is the vertex height and stays half a unit inside the
		// y-range. With the default -5..5, both fall in -4.5..4.5.
		yShift = TFraction.random(precision, yRange.getB1()+0.5, yRange.getB2()-0.5);
		if ( xShift.doubleValue() == 0.0 )
			xShift = new TFraction(1, 1);
		if ( yShift.doubleValue() == 0.0 )
			yShift = new TFraction(1, 1);
		// A negative shift's text already carries its minus sign, so only positive shifts get an
		// explicit plus. A stretch of 1 or -1 is written as nothing or a bare minus.
		term = "<html><body>"
			+ "<b><i>"
			+ equationLeftSide
			+ "</i>"
			+ " = "
			+ (stretchFactor.doubleValue() == 1.0 	? "" : 
				  stretchFactor.doubleValue() == -1.0 	? "-" :
				  stretchFactor.toString() )
			+ ( xShift.doubleValue() != 0.0 ? 
				" (<i>x</i> " + 
				(xShift.doubleValue() < 0.0 ? "" : "+") +
				xShift + ")<sup>2</sup> "  :
				"x<sup>2</sup> " ) 
			+ ( yShift.doubleValue() != 0.0 ? 
				(yShift.doubleValue() < 0.0 ? "" : "+") +
				yShift + "</b></body></html>" : "" ) 
			;
	}
	
	
	/**
	 * Resource-bundle names of the two transferable items. getTransferObject matches against the
	 * same keys.
	 */
	@Override
	public String[] getTransferList() {
		return new String[] {
				rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.GRAPH"),
		};
	}

	/**
	 * Returns the exercise in the requested text format, or the graph as an image. An unknown item
	 * or format leaves the result null.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;
		
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch(s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = equationLeftSide+"= "
					+ (stretchFactor.doubleValue() == 1.0 	? "" : 
						  stretchFactor.doubleValue() == -1.0 	? "-" :
						  stretchFactor.toString() )
					+ ( xShift.doubleValue() != 0.0 ? 
						" (x " + 
						(xShift.doubleValue() < 0.0 ? "" : "+") +
						xShift + ")^2 "  :
						"x^2 " ) 
					+ ( yShift.doubleValue() != 0.0 ? 
						(yShift.doubleValue() < 0.0 ? "" : "+") +
						yShift: "" ) ;
				
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "<html><body>"
					+ "<i>"
					+ equationLeftSide
					+ "</i>"
					+ " = "
					+ (stretchFactor.doubleValue() == 1.0 	? "" : 
						  stretchFactor.doubleValue() == -1.0 	? "-" :
						  stretchFactor.toString() )
					+ ( xShift.doubleValue() != 0.0 ? 
						" (<i>x</i> " + 
						(xShift.doubleValue() < 0.0 ? "" : "+") +
						xShift + ")<sup>2</sup> "  :
						"x<sup>2</sup> " ) 
					+ ( yShift.doubleValue() != 0.0 ? 
						(yShift.doubleValue() < 0.0 ? "" : "+") +
						yShift : "" ) + "</body></html>";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				// The image is rendered from the formula markup that genExerciseOO builds.
				obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				term = null;
			}
		} else if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
			// The display renders the graph at the unit resolution and line thickness from the
			// settings.
			obj = display.getImage(s.getUnitResolution(), s.getThickness());
		}
		
		return obj;
	}
	
	/**
	 * Builds the equation as formula markup for the OO format and the formula display. Here ~ is a
	 * space and left( … right) are brackets that scale. Spaces in the left side are turned into ~
	 * so they stay visible.
	 */
	String genExerciseOO() {
		return equationLeftSide.replace(' ','~')+" ~=~ "
		+ (stretchFactor.doubleValue() == 1.0 	? "" : 
			  stretchFactor.doubleValue() == -1.0 	? "-" :
			  stretchFactor.toOOMath() )
		+ ( xShift.doubleValue() != 0.0 ? 
			" left( x " + 
			(xShift.doubleValue() < 0.0 ? "" : "+") +
			xShift.toOOMath() + " right)^2 "  :
			" x^2 " ) 
		+ ( yShift.doubleValue() != 0.0 ? 
			(yShift.doubleValue() < 0.0 ? "" : "+") +
			yShift.toOOMath() : "" );		
	}
	
	/**
	 * Rereads every parameter, resets the display and starts a new exercise. The ranges are read
	 * before genF1 because it uses them to bound the shifts.
	 */
	public void restart() {
		super.restart();

		xRange = new Range(-5,5);
		String val = getParameter("X_RANGE");
		if (val != null) {
			String text = val;
			// The expected form is b1;b2, for example -2;8. The semicolon must not be the first
			// character, and a value that fails to parse keeps -5..5.
			if (text.indexOf(";") > 0) {
				try {
					int b1 =
						Integer.parseInt(text.substring(0, text.indexOf(";")));
					int b2 =
						Integer.parseInt(text.substring(text.indexOf(";") + 1));
					xRange = new Range(b1,b2);
				} catch (NumberFormatException e) { e.printStackTrace();}
			}
		}

		yRange = new Range(-5,5);
		val = getParameter("Y_RANGE");
		if (val != null) {
			String text = val;
			// Same format as X_RANGE. A parse error silently keeps -5..5.
			if (text.indexOf(";") > 0) {
				try {
					int b1 =
						Integer.parseInt(text.substring(0, text.indexOf(";")));
					int b2 =
						Integer.parseInt(text.substring(text.indexOf(";") + 1));
					yRange = new Range(b1,b2);
				} catch (NumberFormatException e) { }
			}
		}
		

				
		val = getParameter("TOLERANCE");	
		if (val != null) {
			try {
				tolerance = Double.parseDouble(val);
			} catch (NumberFormatException e) {
				tolerance = 0.0;
			}
		} else {
			tolerance = 0.0;
		}

		val = getParameter("X_AXIS_NAME");	if (val != null) xAxisName = val; else xAxisName = "x";
		val = getParameter("Y_AXIS_NAME");	if (val != null) yAxisName = val; else yAxisName = "y";
		val = getParameter("EQUATION_LEFT_SIDE");	if (val != null) equationLeftSide = val; else equationLeftSide = "y";
		val = getParameter("PARABLE_NAME");	if (val != null) name = val; else name = "f";
		// Only the exact text YES enables random stretch factors. Anything else limits them to -1
		// or 1.
		val = getParameter("STRETCHABLE");	if (val != null) stretchable = val.equals("YES"); else stretchable = false;

		// A missing or non-numeric PRECISION falls back to 2.
		val = getParameter("PRECISION");	if (val != null) 
			try {
				precision = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				precision = 2;
			}
		else
			precision = 2;

		edtExercise.setText(exercise);

		int xr = xRange.getB2() - xRange.getB1();
		int yr = yRange.getB2() - yRange.getB1();
		// unit is the pixel size of one axis unit, chosen so the longer range spans about 380
		// pixels. Example: x-range -5..15 and y-range -5..5 give xr 20, yr 10, unit 19 and a 380 ×
		// 190 display. Integer division can leave the longer side short, as with xr 7, giving unit
		// 54 and 378 pixels.
		int unit = 380 / (yr<xr?xr:yr);
		display.setMinimumSize(new Dimension(xr*unit, yr*unit));
		display.setMaximumSize(new Dimension(xr*unit, yr*unit));
		display.setPreferredSize(new Dimension(xr*unit, yr*unit));
		display.setSize(new Dimension(xr*unit, yr*unit));
		

		display.setXRange(xRange); display.setYRange(yRange);
		display.setXAxisName(xAxisName); display.setYAxisName(yAxisName);

		// The displayed formula is regenerated for the new exercise. The old pf and any solution
		// are removed so that only the new start parabola remains.
		genF1(); mdTerm.setFormula(genExerciseOO());
		if (pf!=null) display.remove(pf);
		if (solution != null) {
			display.remove(solution); 
			solution = null;
		}

		// The draggable start parabola is (x-bTemp)^2 + cTemp. Normally bTemp and cTemp are 0. If
		// a range does not reach from -1 to 1, the start value is moved to B1+1. For example,
		// x-range 2..8 gives bTemp 3 and the coefficients b=-6, c=9+cTemp.
		int bTemp = 0, cTemp = 0;
		if ( (-1 < xRange.getB1()) || (xRange.getB2() < 1) ) 
			bTemp = xRange.getB1() + 1;
		if ( (-1 < yRange.getB1()) || (yRange.getB2() < 1) ) 
			cTemp = yRange.getB1() + 1;
		pf = new Parable(1, -2*bTemp, bTemp*bTemp + cTemp);
		// The learner may move and stretch the start parabola. Its a, b and c are what
		// actionPerformedCheck reads.
		pf.setMovable(true);
		pf.setStretchable(true);
		pf.setName(name);
		display.add(pf);
	}

	/**
	 * Expands a(x+d)^2 + e into a x^2 + 2ad x + (a d^2 + e). Each of pf's coefficients is then
	 * checked against these within inclusive bounds of ± tolerance. Example: a = 1/2, d = -2, e =
	 * 3 give p1 = -2 and p2 = 5.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// check
		TFraction p1 = xShift.arithmetic('*', stretchFactor.arithmetic('*',new TFraction(2,1)));
		TFraction p2 = yShift.arithmetic('+', stretchFactor.arithmetic('*', xShift.arithmetic('*',xShift)));

		boolean ok = true;
		String response="<html><body>", sep="";
		// Each wrong coefficient adds its own message: a for stretch, b for horizontal shift and c
		// for vertical shift, separated by <br>. Because b and c also depend on a, a wrong stretch
		// alone can raise all three messages.
		if (! (stretchFactor.doubleValue()-tolerance <= pf.getA() && pf.getA() <= stretchFactor.doubleValue()+tolerance)) {
			ok = false;
			response += strMsg4;
			sep = "<br>";
		}
		if (! (p1.doubleValue()-tolerance <= pf.getB() && pf.getB() <= p1.doubleValue() + tolerance)) {
			ok = false;
			response += sep + strMsg3;
			sep = "<br>";
		}
		if (! (p2.doubleValue()-tolerance <= pf.getC() && pf.getC() <= p2.doubleValue() + tolerance ) ) {
			ok = false;
			response += sep + strMsg2;
		}
		response += "</body></html>";
		// On success pf is frozen and only strMsg1 is appended. The HTML response is used only on
		// failure.
		if (ok) {
			pf.setMovable(false);
			pf.setStretchable(false);
			msg.append(strMsg1);
			return true;
		} else {
			msg.append(response);
			return false;
		}
	}

	/**
	 * Repeats the end of restart without rereading parameters, so ranges, tolerance and precision
	 * stay as they are.
	 */
	protected void actionPerformedNew() {
		genF1(); mdTerm.setFormula(genExerciseOO());
		if (pf!=null) display.remove(pf);
		if (solution != null) {
			display.remove(solution); 
			solution = null;
		}

		int bTemp = 0, cTemp = 0;
		if ( (-1 < xRange.getB1()) || (xRange.getB2() < 1) ) 
			bTemp = xRange.getB1() + 1;
		if ( (-1 < yRange.getB1()) || (yRange.getB2() < 1) ) 
			cTemp = yRange.getB1() + 1;
		pf = new Parable(1, -2*bTemp, bTemp*bTemp + cTemp);
		pf.setMovable(true);
		pf.setStretchable(true);
		pf.setName(name);
		display.add(pf);
	}

	/**
	 * Freezes pf and swaps it on the display for the exact answer in blue. The coefficients are
	 * computed the same way as in the check.
	 */
	protected String actionPerformedSolve() {
		// solution
		pf.setMovable(false);
		pf.setStretchable(false);

		TFraction p1 = xShift.arithmetic('*', stretchFactor.arithmetic('*',new TFraction(2,1)));
		TFraction p2 = yShift.arithmetic('+', stretchFactor.arithmetic('*', xShift.arithmetic('*',xShift)));
		solution = new Parable(stretchFactor.doubleValue(), p1.doubleValue(), p2.doubleValue());
		solution.setName(name);
		display.remove(pf);
		display.add(solution, Color.blue);
		return strMsg5;
	}

	/**
	 * Creates the DisplayF that restart, the exercise code and the graph export draw into.
	 */
	protected JComponent[] getDisplayComponents() {
		display = new DisplayF();
		return new JComponent[] { display };
	}
	
	/**
	 * The exercise text goes into a read-only HTML pane, and the formula into mdTerm with the
	 * pane's background.
	 */
	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);

		mdTerm = new MDisplay(); 
		mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] {edtExercise, mdTerm};
	}
	
	/**
	 * There are no input fields. The answer is the position and shape of pf.
	 */
	protected JComponent[] getInputComponents() {
		return null;
	}
}
