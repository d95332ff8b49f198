/*
 * Generates and grades a random exercise asking whether a point with fractional coordinates lies
 * on the graph of a random polynomial. restart reads the range and naming settings, sizes the
 * display and calls actionPerformedNew. That method builds the coefficients and the point through
 * genF1 and shows the term. The user answers with two radio buttons, and both check and solve draw
 * the curve and point and show a substitution worked out by genSolutionOO. The fields cs, p1 and
 * isOnLine tie generation, grading, solution and transfer output together, so those methods only
 * make sense once genF1 has run.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.PolynomFunction;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class MEPnA002rnd extends BaseModule {
	/**
	 * Point of the exercise: index 0 is x and index 1 is y; y equals the polynomial value at x
	 * only when isOnLine is true.
	 */
	TFraction[] p1;
	/**
	 * Polynomial coefficients, highest power first: cs[i] belongs to x^(cs.length-1-i), so {2, 0,
	 * -1} stands for 2x^2 - 1.
	 */
	TFraction[] cs;
	/**
	 * Bounds for the random polynomial degree drawn in genF1; the default is 1..5.
	 */
	Range dRange;
	
	/**
	 * Correct answer of the current exercise, set in genF1 and compared with the selected radio
	 * button.
	 */
	boolean isOnLine;	//yes or no

	String pointName;
	String fName1;
	String kName;
	/**
	 * True when EQUATION_OR_FUNCTION is EQUATION; the term is then written with "f: y =" instead
	 * of "f(x) =".
	 */
	boolean eqOrFnc;

	
	String exercise;
	String term;
	JEditorPane edtExercise;
	MDisplay mdTerm;

	
	DisplayF display;
	MDisplay mdSolution;	
	
	PolynomFunction pf;
	SinglePoint point;
	
	Color colorPoint;
	Color colorLine;

	

	/**
	 * Passed to every TFraction.random call and sets the step 1/denominatorMax of the search walk
	 * in genF1; it falls back to 4 when missing or not an integer.
	 */
	int denominatorMax;

	JRadioButton rbYes, rbNo;
	ButtonGroup bg;

	
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig";
	String strMsg2 = "Falsch";
	String strMsg3 = "Keine Antwort eingegeben!";
	String strMsg4 = "Der Punkt liegt auf der Kurve.";
	String strMsg5 = "Der Punkt liegt nicht auf der Kurve.";
	String strLabel = "Liegt der Punkt auf der Kurve?";
	String strYes = "Ja";
	String strNo = "Nein";
	/**
	 * The x of the point is drawn from xRange, its y from yRange and the coefficients from cRange;
	 * all three default to -5..5.
	 */
	Range xRange;
	Range yRange;
	Range cRange;
	

	String strTempl01 = "Setze";
	String strTempl02 = "in";
	String strTempl03 = "ein";
	String strTempl04 = "liegt auf";
	String strTempl05 = "liegt nicht auf";

	private static final long serialVersionUID = 1L;

	public MEPnA002rnd(ParameterPool pp) {
		super(pp);
		init();
	}	

	public void init() {

		p1 = new TFraction[2];
		String val;
		
		// Each parameter that is present replaces the built-in text; absent ones keep the field
		// initializer, except EXERCISE, which falls back to an empty string.
		if ((val = getParameter("EXERCISE")) != null) { exercise = val; }
		else { exercise = ""; }
		if ((val = getParameter("BUTTON_CHECK")) != null) { strCheck = val; }
		if ((val = getParameter("BUTTON_SOLVE")) != null) { strSolve = val; }
		if ((val = getParameter("BUTTON_NEW")) != null) { strNew = val; }
		if ((val = getParameter("COUNTER")) != null) { strCnt = val; }

		if ((val = getParameter("MESSAGE01")) != null) { strMsg1 = val; }
		if ((val = getParameter("MESSAGE02")) != null) { strMsg2 = val; }
		if ((val = getParameter("MESSAGE03")) != null) { strMsg3 = val; }
		if ((val = getParameter("MESSAGE04")) != null) { strMsg4 = val; }
		if ((val = getParameter("MESSAGE05")) != null) { strMsg5 = val; }
		if ((val = getParameter("LABEL01")) != null) { strLabel = val; }
		if ((val = getParameter("LABEL_YES")) != null) { strYes = val; }
		if ((val = getParameter("LABEL_NO")) != null) { strNo = val; }
		
		if ((val = getParameter("TEMPLATE01")) != null) { strTempl01 = val; }
		if ((val = getParameter("TEMPLATE02")) != null) { strTempl02 = val; }
		if ((val = getParameter("TEMPLATE03")) != null) { strTempl03 = val; }
		if ((val = getParameter("TEMPLATE04")) != null) { strTempl04 = val; }
		if ((val = getParameter("TEMPLATE05")) != null) { strTempl05 = val; }

		

		// The button captions must be read before initGUI receives them.
		initGUI(strCheck, strSolve, strNew, strCnt);
		
		// restart uses display, mdSolution, mdTerm, bg and the radio buttons, which are assigned
		// only in the get...Components methods, so those components must exist before it runs.
		restart();

	}

	
	/**
	 * restart - reads parameters, create module
	 * 
	 */
	@Override
	public void restart() {
		super.restart();

		String val;
		String str;
		int b1, b2;

		xRange = new Range(-5,5);
		// Expects "low;high", e.g. "-3;4"; indexOf > 0 rejects a missing or leading separator, and
		// a parse failure silently keeps the default range.
		if ((val = getParameter("X_RANGE")) != null) {
			if ((str = val).indexOf(";") > 0) {
				try {
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				} catch (NumberFormatException e) {};
			}
		}
		
		yRange = new Range(-5,5);
		if ((val = getParameter("Y_RANGE")) != null) {
			if ((str = val).indexOf(";") > 0) {
				try {
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				} catch (NumberFormatException e) {};
			}
		}

		cRange = new Range(-5,5);
		if ((val = getParameter("C_RANGE")) != null) {
			if ((str = val).indexOf(";") > 0) {
				try {
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					cRange = new Range(b1, b2);
				} catch (NumberFormatException e) {};
			}
		}

		// Same "low;high" parsing, here for the degree bounds.
		dRange = new Range(1, 5);
		if ((val = getParameter("D_RANGE")) != null) {
			if ((str = val).indexOf(";") > 0) {
				try {
					b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					dRange = new Range(b1, b2);
				} catch (NumberFormatException e) {};
			}
		}
		
		if ((val = getParameter("DENOMINATOR_MAX")) != null) {
			try {
				denominatorMax = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				denominatorMax = 4;
			}
		} else {
			denominatorMax = 4;
		}

		if ((val = getParameter("POINT_NAME")) != null) {pointName = val; }
		else { pointName = "P"; }
		
		if ((val = getParameter("FUNC_NAME")) != null) { fName1 = val; }
		else { fName1 = "f"; }

		if ((val = getParameter("GRAPH_NAME")) != null) { kName = val; }
		else { kName = "K"; }
		
		if ((val = getParameter("EQUATION_OR_FUNCTION")) != null) { eqOrFnc = val.equals("EQUATION"); }
		else { eqOrFnc = false; }
		
		//resize display if needed
		display.setXRange(
				new Range(
						Math.min(xRange.getB1()-1, -1), 
						Math.max(xRange.getB2()+1, 1))
		);
		// Each axis, like the x axis above, is widened by one unit on both sides and always
		// includes -1..1, so Y_RANGE "2;6" gives -1..7 and a point at a range border is not drawn
		// on the edge.
		display.setYRange(new Range(
						Math.min(yRange.getB1()-1, -1), 
						Math.max(yRange.getB2()+1, 1)));

		
		// Generated last, so the new exercise uses the ranges and names just read.
		actionPerformedNew();
	
	}

	
	
	String genSolutionPlain() {
		String str = "not implemented";

		return str;
	}

	String genSolutionHTML() {
		String str = "not implemented";

		
		return str;
	}

	String genSolutionOO() {
		
		polynomToOO(cs, p1[0]);
		
		// First line asks to substitute the x value into f or f(x), depending on eqOrFnc.
		String ooStr = "alignl{ \"" + strTempl01 + " \" x`=` " + p1[0].toOOMath() + " \" " + strTempl02 + " \" " + fName1 + (eqOrFnc ? "" : "(x)") + " \" " + strTempl03 + ":\"}";
		// Second line shows the substituted polynomial and its value from evalPolynom, the same
		// call genF1 uses to place the point on the curve.
		ooStr += " newline alignl{x `=` " + p1[0].toOOMath() + " ~drarrow~ y `=` " + polynomToOO(cs, p1[0], false) + " `=` " + MathUtil.evalPolynom(cs, p1[0]).toOOMath() ;
		// For a point off the curve, the computed value is shown as unequal to the point's y.
		if (!isOnLine) { ooStr += " `<>` " + p1[1].toOOMath(); }
		ooStr += "}";
		// Conclusion names the point and the graph label kName_fName1, e.g. K_f.
		ooStr += " newline alignl{{}drarrow~ " + pointName + " \" " + (isOnLine ? strTempl04 : strTempl05) + " \" " + kName + "_" + fName1 + "}"; 
		
		
		return ooStr;
	}
	
	

	void genF1() {
		
		// Degree d is dRange's lower bound plus a rounded random share of dRange.getRange().
		int  d = (int)Math.round(Math.random() * dRange.getRange()) + dRange.getB1();
		if ((cs == null) || (cs.length != d)) { 
			// d+1 coefficients, one per power from x^d down to x^0.
			cs = new TFraction[d + 1];
		}
		for (int i = 0; i < cs.length; i++) {
			cs[i] = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2());
		}
		// cs[0] belongs to x^d, so replacing a zero with one keeps the degree at d.
		if (cs[0].doubleValue() == 0) { cs[0] = TFraction.ONE; };
		p1 = new TFraction[2];
		// About half the exercises start as on-curve points; the walk below can still turn one
		// into an off-curve exercise.
		isOnLine = Math.random() < 0.5;	//ja or nein
		p1[0] = TFraction.random(denominatorMax, xRange.getB1(), xRange.getB2());
		p1[1] = MathUtil.evalPolynom(cs, p1[0]);
		if (isOnLine) {
			//check the point, might be off screen
			boolean up = ((xRange.getB2() - p1[0].doubleValue()) > (p1[0].doubleValue() - xRange.getB1()));
			// up is true when x lies nearer the lower end of xRange, so the walk heads toward the
			// farther end; e.g. with xRange -5..5, x = 2 and denominatorMax 4, it steps by -1/4.
			TFraction delta = new TFraction(up ? 1 : -1, denominatorMax);
			TFraction x = p1[0], y = p1[1];
			// Moves x along the curve until y falls inside yRange or x reaches a border of xRange.
			while (!((y.doubleValue() >= yRange.getB1()) && (y.doubleValue() <= yRange.getB2()))
					&& (x.doubleValue() < xRange.getB2()) && (x.doubleValue() > xRange.getB1())) {
				x = x.arithmetic('+', delta);
				y = MathUtil.evalPolynom(cs, x);
			}
			// Reaching the border means no visible curve point was found in that direction; the
			// exercise becomes a "no" case, keeping the original p1[0] and drawing a new y below.
			if ((x.doubleValue() <= xRange.getB1()) ||  (x.doubleValue() >= xRange.getB2())) {
				// oops, it's offscreen, -> 'NEIN'
				isOnLine = false;
			} else {
				p1[0] = x;
				p1[1] = y;
			}
		}
		// Also entered when the on-curve search above failed.
		if (!isOnLine) {
			//make sure p1[1] in range and not on line
			TFraction y = TFraction.random(denominatorMax, yRange.getB1(), yRange.getB2());
			// If the random y hit the curve value exactly, a new y is drawn from the larger part
			// of yRange split at y; e.g. with yRange -5..5 and y = 3, it is drawn from -5..3.
			if (y.equals(p1[1])) {
				//are we closer to the min of range?
				if ((y.doubleValue() - yRange.getB1()) > (yRange.getB2() - y.doubleValue())) {
					p1[1] = TFraction.random(denominatorMax, yRange.getB1(), y.doubleValue());
				} else {
					p1[1] = TFraction.random(denominatorMax, y.doubleValue(), yRange.getB2());
				}
			} else {
				p1[1] = y;
			}
		}
	}

	
	/*
	 * actionPerformedCheck
	 * - checks if an answer was given
	 * - if it is correct, sets a correct status msg
	 *   and puts the plot to the display
	 * 
	 * - else sets an error status msg
	 */
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg) {
		boolean ok = true;

		// With neither button selected, message 3 is set and nothing is graded.
		if (!(rbYes.isSelected() || rbNo.isSelected())) {
			//no answer
			msg.append(strMsg3);
			ok = false;
		} else if (isOnLine == rbYes.isSelected()) { 
			// The buttons are locked so the answer cannot change while the solution is shown;
			// actionPerformedNew enables them again.
			rbYes.setEnabled(false);
			rbNo.setEnabled(false);
			//it's correct!!!!!
			msg.append(strMsg1);
			// Converts cs to Coefficient objects with exponents from cs.length-1 down to 0, so {2,
			// 0, -1} plots 2x^2 - 1.
			Coefficient[] tmpCs = new Coefficient[cs.length];
			for (int i = 0; i < cs.length; i++) {
				tmpCs[i] = new Coefficient(cs[i].doubleValue(), cs.length-1-i);
			}
			pf = new PolynomFunction(tmpCs);
			pf.setVisibleRanges(display.getXRange(), display.getYRange());
			pf.setName(kName + "_" + fName1);

			point = new SinglePoint(p1[0].doubleValue(), p1[1].doubleValue());
			point.setVisibleRanges(display.getXRange(), display.getYRange());
			point.setName(pointName);
			
			// The curve and point stay on the display until actionPerformedNew removes them
			// through pf and point.
			display.add(pf, colorLine);
			display.add(point, colorPoint);
			
			mdSolution.setFormula(genSolutionOO());
			mdSolution.setBackground(Color.WHITE);
			
			
		} else {
			//was not correct
			msg.append(strMsg2);
			ok = false;
		} 

			
		
		return ok;
	}


	/**
	 * actionPerformedNew
	 * 
	 * create a new exercise
	 */
	@Override
	protected void actionPerformedNew() {
		// genF1 runs first so the term and later grading use the fresh cs and p1.
		genF1();
		// pf and point are null before the first check or solve; otherwise the previous curve and
		// point are taken off.
		if (pf != null) { display.remove(pf); }
		if (point != null) { display.remove(point); }
		
		mdSolution.setFormula("");
		mdSolution.setBackground(null);

		mdTerm.setFormula(genExerciseOO());
		
		// Clearing the selection makes check report "no answer" until the user picks again.
		bg.clearSelection();
		rbYes.setEnabled(true);
		rbNo.setEnabled(true);
		
	}



	/**
	 * actionPerformedSolve
	 * 
	 * shows the solution and returns the matching status msg
	 */
	@Override
	protected String actionPerformedSolve() {
		if (isOnLine) {
			// doClick selects the matching button as if the user had clicked it, so the correct
			// answer becomes visible.
			rbYes.doClick();
		} else {
			rbNo.doClick();
		};
		rbYes.setEnabled(false);
		rbNo.setEnabled(false);
		// Builds the curve and point in the same way as a correct check.
		Coefficient[] tmpCs = new Coefficient[cs.length];
		for (int i = 0; i < cs.length; i++) {
			tmpCs[i] = new Coefficient(cs[i].doubleValue(), cs.length-1-i);
		}
		pf = new PolynomFunction(tmpCs);
		pf.setVisibleRanges(display.getXRange(), display.getYRange());
		pf.setName(kName + "_" + fName1);

		point = new SinglePoint(p1[0].doubleValue(), p1[1].doubleValue());
		point.setVisibleRanges(display.getXRange(), display.getYRange());
		point.setName(pointName);
		
		display.add(pf, colorLine);
		display.add(point, colorPoint);
		
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		// The returned status text states whether the point lies on the curve.
		return isOnLine ? strMsg4 : strMsg5;
	}

 
	/**
	 * Override getDisplayComponents
	 * 
	 * @returns the panel with the graph display and the solution
	 */
	@Override
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
		GridBagLayout l = new GridBagLayout();
		JPanel p = new JPanel(l);
		GridBagConstraints c = new GridBagConstraints();


		// The display is created here; restart and every exercise step draw on it.
		display = new DisplayF();
		colorPoint = new Color(0,153,0);
		colorLine = new Color(0,0,255);

		mdSolution = new MDisplay();
		mdSolution.setBackground(null);


		// The display sits in row 0 at its natural size, and the bordered solution panel in row 1
		// takes all remaining space through weighty 1.
		int ind = 5;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(ind, ind, 0, ind);
		l.addLayoutComponent(display, c);
		p.add(display);


		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(ind, ind, ind, ind);
		JPanel ps = new JPanel(new BorderLayout());
		ps.add(mdSolution, BorderLayout.CENTER);
		ps.setBorder(BorderFactory.createEtchedBorder());
		l.addLayoutComponent(ps, c);
		p.add(ps);
		
		return new JComponent[] {
			new JScrollPane(p)
		};
	}
	


/**
 * Override getExerciseComponents
 * 
 * @returns the exercise panel
 */
@Override
protected JComponent[] getExerciseComponents() {

	// The EXERCISE text is shown as read-only HTML, with the formula display mdTerm below it.
	edtExercise = new JEditorPane("text/html", "");
	edtExercise.setEditable(false);
	edtExercise.setText(exercise);
	mdTerm = new MDisplay();
	// Uses the same background so the formula blends with the exercise text.
	mdTerm.setBackground(edtExercise.getBackground());
	JScrollPane sp = new JScrollPane(mdTerm);
	sp.setBorder(BorderFactory.createEmptyBorder());
	return new JComponent[] {
			edtExercise,
			sp
	};

}


/**
 * Override getInputComponents
 * 
 * @returns Panel with input elements for exercise
 */
@Override
protected JComponent[] getInputComponents() {

	rbYes = new JRadioButton(strYes);
	rbNo = new JRadioButton(strNo);
	
	// The group makes the two choices exclusive; clearSelection in actionPerformedNew works on it.
	bg = new ButtonGroup();
	bg.add(rbYes);
	bg.add(rbNo);
	
	JPanel panel = new JPanel();

	GridBagLayout l = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();

	panel.setLayout(l);
	
	JLabel label = new JLabel(strLabel);

	// The label spans both columns in row 0; below it, yes is anchored east in column 0 and no
	// west in column 1, so the two buttons meet in the middle.
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 2;
	gbc.gridheight = GridBagConstraints.RELATIVE;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.WEST;
	l.addLayoutComponent(label, gbc);
	panel.add(label);
	
	
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.gridheight = GridBagConstraints.REMAINDER;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = .5;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.EAST;
	l.addLayoutComponent(rbYes, gbc);
	panel.add(rbYes);

	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.gridheight = GridBagConstraints.REMAINDER;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = .5;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.WEST;
	l.addLayoutComponent(rbNo, gbc);
	panel.add(rbNo);


	return new JComponent[] {
		panel
	};
}


/**
 * 
 * Override getTransferList
 * 
 * @returns list of transferable document items
 */
@Override
public String[] getTransferList() {
	// Item labels are looked up by key; getTransferObject compares against the same lookups, so
	// the keys must stay identical.
	return new String[] {
		rb.getString("TRANSFER.EXERCISE"),
		rb.getString("TRANSFER.GRAPH"),
		rb.getString("TRANSFER.SOLUTION"),
	};
}
	

/**
 * Override getTransferObject
 * 
 * returns transferable document items
 */
@Override
protected Object getTransferObject(String item, TransferSettings s) {
	// An unknown item or text format yields null.
	Object obj = null;
	if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
		switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				// The image is rendered from the formula text rather than copied from the screen.
				obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj = null;
				break;
			}
	} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
		switch (s.getTextFormat()) {
		case TransferSettings.TEXT_FORMAT_PLAIN:
			obj = genSolutionPlain();
			break;
		case TransferSettings.TEXT_FORMAT_HTML:
			obj = genSolutionHTML();
			break;
		case TransferSettings.TEXT_FORMAT_OO:
			obj = genSolutionOO();
			break;
		case TransferSettings.TEXT_FORMAT_IMG:
			// The solution image is also rendered through mdTerm, from the genSolutionOO text.
			obj = mdTerm.getRenderedFormula(genSolutionOO(), s);
			break;
		default:
			obj = null;
			break;
		}
	} else if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
		// The graph is exported as an image of the display at the requested resolution and line
		// thickness.
		obj = display.getImage(s.getUnitResolution(), s.getThickness());
	}
	return obj;
}




/**
 * Create a new term (formula)
 * 
 * @returns a formula OO syntax
 */
	
String genExerciseOO() {
		// Produces a term such as f(x) = polynomial ; P( x | y ) with the point's coordinates as
		// fractions; with eqOrFnc set, the head becomes f: y.
		return toOOStr(fName1) + (eqOrFnc ? ":~y" : "(x)") + " `=` " + polynomToOO(cs)  + " ~;~~" + toOOStr(pointName) + " left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath() + " right)";
}
	
}
