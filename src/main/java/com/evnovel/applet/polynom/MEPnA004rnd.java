/*
 * Generates random exercises on shifting a polynomial graph and checks the learner's answer. A
 * random polynomial f (coefficients cs) and a horizontal and vertical shift (p1) are drawn, and
 * the coefficients of h(x) = f(x − p1[0]) + p1[1] are computed into newCs. The learner types those
 * coefficients into the text fields in tfCs. init reads the text parameters, builds the GUI and
 * calls restart, which reads numeric ranges and flags and then starts a new exercise through
 * actionPerformedNew → genF1 → clearInputPanel. The get…Components methods must have created
 * display, mdTerm, mdSolution and spInputPanel before restart runs, because restart and
 * actionPerformedNew use them. Check compares each field with newCs, and Solve draws both graphs,
 * shows the derivation as OpenOffice Math markup and fills in the wrong fields.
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
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.FocusListener;

/**
 * Module for one exercise type; also listens for focus on its own coefficient fields so check
 * colours are reset when the learner edits again.
 */
public class MEPnA004rnd extends BaseModule implements FocusListener {
	/**
	 * Shift pair: [0] is the horizontal amount a substituted as x − a, and [1] is the constant
	 * added afterwards.
	 */
	TFraction[] p1;
	/**
	 * Coefficients of f, highest power first, so a polynomial of degree d has d + 1 entries.
	 */
	TFraction[] cs;
	/**
	 * Bounds for the random degree of f.
	 */
	Range dRange;

	String fName1;
	String fName2;
	String kName;
	String leName;
	/**
	 * When false, Solve does not draw the graph of f (showKf2 does the same for h).
	 */
	boolean showKf1;
	boolean showKf2;
		
	String exercise;
	String term;
	javax.swing.JEditorPane edtExercise;
	MDisplay mdTerm;
	DisplayF display;
	MDisplay mdSolution;
	PolynomFunction pf1;
	PolynomFunction pf2;
	java.awt.Color colorLine1;
	java.awt.Color colorLine2;
	
	/**
	 * Background colours of the input fields: neutral, correct, wrong, and filled in by Solve.
	 */
	java.awt.Color colIFNormal = java.awt.Color.WHITE;
	java.awt.Color colIFOk = java.awt.Color.GREEN;
	java.awt.Color colIFWrong = java.awt.Color.RED;
	java.awt.Color colIFSolve = java.awt.Color.ORANGE;
	/**
	 * Largest denominator for random coefficients of f; denominatorMaxM is the same limit for the
	 * two shift amounts.
	 */
	int denominatorMaxC;
	int denominatorMaxM;
	boolean isSymmetric;
	/**
	 * Coefficients of the target h, highest power first; check and solve compare the input fields
	 * with these by index.
	 */
	TFraction[] newCs;
	/**
	 * When true, the derivation skips the substitution and expansion rows and goes straight to the
	 * final polynomial.
	 */
	boolean shortResult = false;
	javax.swing.JLabel lbExercise;
	/**
	 * Default German UI texts; init replaces each one whose parameter is present.
	 */
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Einige oder alle Koeffizienten sind falsch!";
	String strMsg3 = "Das ist die gesuchte Funktionsgleichung!";
	String strLabel1 = "<u>Hinweis:</u> Ist ein Koeffizient Null, dann geben Sie bitte +0 ein.";
	/**
	 * Bounds for the random horizontal and vertical shift amounts.
	 */
	Range xMoveRange;
	Range yMoveRange;
	Range xRange;
	Range yRange;
	/**
	 * Stretch factors handed to the display; restart takes their absolute value.
	 */
	double xScale;
	double yScale;
	/**
	 * Bounds for the random coefficients of f.
	 */
	Range cRange;
	
	/**
	 * Pieces of the exercise sentence that genExerciseOO joins with names and numbers; 12/13 give
	 * the horizontal direction and 14/15 the vertical one.
	 */
	String strTempl01 = "Sei";
	String strTempl02 = "das Schaubild von";
	String strTempl03 = "mit";
	String strTempl04 = "Bestimmen Sie eine Funktion";
	String strTempl05 = ", so dass";
	String strTempl06 = "gleich";
	String strTempl07 = "um";
	String strTempl08 = "horizontal";
	String strTempl09 = "und um";
	String strTempl10 = "vertikal";
	String strTempl11 = "verschoben ist.";
	String strTempl12 = "nach rechts";
	String strTempl13 = "nach links";
	String strTempl14 = "nach oben";
	String strTempl15 = "nach unten";
	
	private static final long serialVersionUID = 1L;
	/**
	 * One field per coefficient of h; index i matches newCs[i], and field 0 holds the leading
	 * coefficient.
	 */
	javax.swing.JTextField[] tfCs;
	/**
	 * Scroll pane whose viewport clearInputPanel replaces each time the number of coefficients
	 * changes.
	 */
	javax.swing.JScrollPane spInputPanel;

	/** Constructor for MEPnA004rnd */
	public MEPnA004rnd(ParameterPool pp) {
		super(pp);
		init();
	}

	/**
	 * Reads the texts once; numeric settings are read again on every restart.
	 */
	public void init() {
		// Placeholder shift pair until genF1 draws the real one.
		p1 = new TFraction[2];
		
		String val = getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		} // if val

		val = getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck = val;
		} // if val
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		} // if val
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		} // if val
		val = getParameter("COUNTER");
		if (val != null) {
			strCnt = val;
		} // if val
		val = getParameter("MESSAGE01");
		if (val != null) {
			strMsg1 = val;
		} // if val
		val = getParameter("MESSAGE02");
		if (val != null) {
			strMsg2 = val;
		} // if val
		val = getParameter("MESSAGE03");
		if (val != null) {
			strMsg3 = val;
		} // if val
		val = getParameter("MESSAGE04");
		if (val != null) {
			strLabel1 = val;
		} // if val
		val = getParameter("LABEL01");
		
		val = getParameter("TEMPLATE01");
		if (val != null) {
			strTempl01 = val;
		} // if val
		val = getParameter("TEMPLATE02");
		if (val != null) {
			strTempl02 = val;
		} // if val
		val = getParameter("TEMPLATE03");
		if (val != null) {
			strTempl03 = val;
		} // if val
		val = getParameter("TEMPLATE04");
		if (val != null) {
			strTempl04 = val;
		} // if val
		val = getParameter("TEMPLATE05");
		if (val != null) {
			strTempl05 = val;
		} // if val
		val = getParameter("TEMPLATE06");
		if (val != null) {
			strTempl06 = val;
		} // if val
		val = getParameter("TEMPLATE07");
		if (val != null) {
			strTempl07 = val;
		} // if val
		val = getParameter("TEMPLATE08");
		if (val != null) {
			strTempl08 = val;
		} // if val
		val = getParameter("TEMPLATE09");
		if (val != null) {
			strTempl09 = val;
		} // if val
		val = getParameter("TEMPLATE10");
		if (val != null) {
			strTempl10 = val;
		} // if val
		val = getParameter("TEMPLATE11");
		if (val != null) {
			strTempl11 = val;
		} // if val
		val = getParameter("TEMPLATE12");
		if (val != null) {
			strTempl12 = val;
		} // if val
		val = getParameter("TEMPLATE13");
		if (val != null) {
			strTempl13 = val;
		} // if val
		val = getParameter("TEMPLATE14");
		if (val != null) {
			strTempl14 = val;
		} // if val
		val = getParameter("TEMPLATE15");
		if (val != null) {
			strTempl15 = val;
		} // if val

		// The GUI must exist before restart, because restart sets the display ranges and creates
		// the first exercise.
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
		
	} // init

	/**
	 * Rereads all numeric settings, applies them to the display and draws a new exercise.
	 */
	public void restart() {
		super.restart();
		String val;
		
		// Range parameters use the form "b1;b2", e.g. "-3;4" gives Range(-3, 4). indexOf > 0
		// requires text before the separator, and the range is assigned only after both parts
		// parse, so any bad input keeps the default.
		xMoveRange = new Range(-5, 5);
		val = getParameter("X_MOVE_RANGE");
		if (val != null) {
			String str = val;
			if(str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xMoveRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// wrong input - keep default
				} // catch NumberFormat
			} // if indexOf(;)
		} // if null
		
		yMoveRange = new Range(-5, 5);
		val = getParameter("Y_MOVE_RANGE");
		if (val != null) {
			String str = val;
			if(str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yMoveRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// wrong input - keep default
				} // catch NumberFormat
			} // if indexOf(;)
		} // if null

		xRange = new Range(-5, 5);
		val = getParameter("X_RANGE");
		if (val != null) {
			String str = val;
			if(str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// wrong input - keep default
				} // catch NumberFormat
			} // if indexOf(;)
		} // if null
		val = getParameter("X_SCALE");
		if(val != null) {
			try {
				// The sign is dropped, so "-2" gives a stretch of 2; unparsable text gives 1.
				xScale = Math.abs(Double.parseDouble(val));
			} catch(NumberFormatException nfe) {
				xScale = 1;
			} // catch NumberFormat
		}else {
			xScale = 1;
		}
		
		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if (val != null) {
			String str = val;
			if(str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// wrong input - keep default
				} // catch NumberFormat
			} // if indexOf(;)
		} // if null
		val = getParameter("Y_SCALE");
		if(val != null) {
			try {
				yScale = Math.abs(Double.parseDouble(val));
			} catch(NumberFormatException nfe) {
				yScale = 1;
			} // catch NumberFormat
		}else {
			yScale = 1;
		}
		
		cRange = new Range(-5, 5);
		val = getParameter("C_RANGE");
		if (val != null) {
			String str = val;
			if(str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					cRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// wrong input - keep default
				} // catch NumberFormat
			} // if indexOf(;)
		} // if null
		
		// Default degree bounds of 1 to 5.
		dRange = new Range(1, 5);
		val = getParameter("D_RANGE");
		if (val != null) {
			String str = val;
			if(str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					dRange = new Range(b1, b2);
				} catch (NumberFormatException nfe) {
					// wrong input - keep default
				} // catch NumberFormat
			} // if indexOf(;)
		} // if null

		val = getParameter("MAX_DENOMINATOR_C");
		if(val != null) {
			try{
				denominatorMaxC = Integer.parseInt(val); 
			} catch(NumberFormatException exc) {
				denominatorMaxC = 4;
			} // catch NumberFormat
		} else {
			denominatorMaxC = 4;
		} // if null
		
		val = getParameter("MAX_DENOMINATOR_M");
		if(val != null) {
			try{
				denominatorMaxM = Integer.parseInt(val); 
			} catch(NumberFormatException exc) {
				denominatorMaxM = 1;
			} // catch NumberFormat
		} else {
			denominatorMaxM = 1;
		} // if null
		
		val = getParameter("SHORT_RESULT");
		if(val != null) {
			// Only the exact text "YES" turns the flag on; any other value turns it off.
			shortResult = val.equals("YES");
		} else {
			shortResult = false;
		} // if null
		
		val = getParameter("SHOW_K1");
		if(val != null) {
			showKf1 = val.equals("YES");
		} else {
			showKf1 = true;
		} // if null

		val = getParameter("SHOW_K2");
		if(val != null) {
			showKf2 = val.equals("YES");
		} else {
			showKf2 = true;
		} // if null

		val = getParameter("FUNC1_NAME");
		if(val != null) {
			fName1 = val;
		} else {
			fName1 = "f";
		} // if null
		
		val = getParameter("FUNC2_NAME");
		if(val != null) {
			fName2 = val;
		} else {
			fName2 = "h";
		} // if null
		
		val = getParameter("GRAPH_NAME");
		if(val != null) {
			kName = val;
		} else {
			kName = "K";
		} // if null
		
		val = getParameter("LE_NAME");
		if(val != null) {
			leName = val;
		} else {
			leName = "LE";
		} // if null
		
		// The visible axes extend the ranges by one unit and always include −1..1. For example,
		// xRange (−5, 5) gives (−6, 6), and xRange (2, 4) gives (min(1, −1), max(5, 1)) = (−1, 5).
		display.setXRange(new Range(Math.min(xRange.getB1() - 1, -1), Math.max(xRange.getB2() + 1, 1)));
		display.setYRange(new Range(Math.min(yRange.getB1() - 1, -1), Math.max(yRange.getB2() + 1, 1)));
		
		display.setStretchX(xScale);
		display.setStretchY(yScale);
		
		// Every restart discards the current exercise.
		actionPerformedNew();
	} // reStart()
	
	
	String genSolutionPlain() {
		String str = "not implemented";
				
		return str;
	} // genSolutionPlain

	
	String genSolutionHTML() {
		String str = "not implemented";
		
		return str;
	} // genSolutionHTML


	/**
	 * Builds the derivation as a matrix of "name = term" rows: h(x) = f(x − a) + b, then f with (x
	 * − a) substituted, optionally the expanded terms, and finally newCs.
	 */
	String genSolutionOO() {
		String ooStr = "";
		
		TFraction[] tmpCs = MathUtil.clonePolynom(cs);
		
		// par is the shifted argument. For a = −3, −a is 3 and the " + " must be written
		// explicitly, giving "x + 3"; for a positive a, the formatted −a is expected to carry its
		// own minus sign.
		String par = "x";
		if(p1[0].doubleValue() != 0) {
			if(p1[0].doubleValue() < 0) {
				par += " + ";
			} // if minus
			par += p1[0].arithmetic('*', -1).toOOMath();
		} // if
		// Parentheses are needed only when a shift is present, so that powers apply to the whole
		// argument.
		String varName = (p1[0].doubleValue() == 0) ? par : " left( " + par + " right) ";
				
		ooStr +=
		"matrix{ " +
		"alignr{" + toOOStr(fName2) + "(x) }" +
		" # " + "{}" + "={}" +
		" # " + "alignl{" + toOOStr(fName1) + " left( " + par + " right) ";
		
		// A positive constant needs an explicit plus; a negative one brings its sign through
		// toOOMath.
		if(p1[1].doubleValue() != 0) {
			ooStr += ((p1[1].doubleValue() < 0) ? "" : " + ") + p1[1].toOOMath();
		} // if p1[1]
		ooStr += "}";

		// The intermediate rows are written only in the long form.
		if(!shortResult) {
			ooStr +=
			" ## {}" +
			" # {}" + "={}" +
			" # " + "alignl{ " + polynomToOO(tmpCs, varName);
			if(p1[1].doubleValue() != 0) {
				ooStr += ((p1[1].doubleValue() < 0) ? "" : " + ") + p1[1].toOOMath();
			} // if p1[1]
			// tmpCs now holds f's coefficients with the vertical shift added as a constant
			// polynomial, so the constant term is shown together with b.
			tmpCs = MathUtil.addPolynom(tmpCs, new TFraction[] { p1[1] });
			
			boolean multipleLine = p1[0].doubleValue() != 0 || 2 < tmpCs.length;
			
			// The expansion rows appear only for degree 2 or higher with a non-zero horizontal
			// shift; otherwise the substituted row goes straight to the final polynomial.
			if(2 < tmpCs.length && p1[0].doubleValue() != 0) {
				for(int i = 0; i < tmpCs.length; i++) {
					if(tmpCs[i].doubleValue() != 0) {
						if(i < tmpCs.length - 1) {
							// Each non-zero term opens its own matrix row, and only the row for
							// the first index carries the equals sign.
							if(multipleLine) ooStr += " } ## {} # {}" + ((i == 0) ? "={}" : "") + " # alignl{ ";
							
							// A coefficient of 1 is left out together with its parentheses, and −1
							// is written as a bare minus.
							if(tmpCs[i].doubleValue() != 1) {
								ooStr += " " +
								((i > 0 && 0 < tmpCs[i].doubleValue()) ? " + " : "") +
								((tmpCs[i].doubleValue() == -1) ? " - " : tmpCs[i].toOOMath()) +
								" left( ";
							} // if != 1
							
							// Expands (x − a)^k for k = tmpCs.length − 1 − i; with a = 2 and k = 2
							// this gives the coefficients 1, −4, 4.
							TFraction[] ts = MathUtil.powPolynom(new TFraction[] { TFraction.ONE, p1[0].arithmetic('*', -1) }, tmpCs.length - 1 -i);
							ooStr += polynomToOO(ts);

							if(tmpCs[i].doubleValue() != 1) {
								ooStr += " right) ";
							} // if != 1
						} else {
							if(tmpCs[i].doubleValue() != 0) {
								if(multipleLine) ooStr += " } ## {} # {}" + ((i == 0) ? "={}" : "") + " # alignl{ ";
								ooStr += " " + ((i > 0 && 0 < tmpCs[i].doubleValue()) ? " + " : "") + tmpCs[i].toOOMath();
							} // if != 0
						} // if last
					} // if != 0
				} // for i
				// Second pass multiplies each coefficient into its expansion, e.g. 3·(x − 2)² is
				// shown as 3x² − 12x + 12. The last index again prints the combined constant from
				// tmpCs.
				for(int i = 0; i < tmpCs.length; i++) {
					if(tmpCs[i].doubleValue() != 0) {
						if(i < tmpCs.length - 1) {
							if(multipleLine) ooStr += " } ## {} # {}" + ((i == 0) ? "={}" : "") + " # alignl{ ";
							
							TFraction[] ts =
								MathUtil.mulPolynom(new TFraction[] { cs[i] }, // x^n coefficient
									MathUtil.powPolynom(new TFraction[] { TFraction.ONE, p1[0].arithmetic('*', -1) }, tmpCs.length - 1 -i)
								);
							ooStr += polynomToOO(ts);
						} else {
							if(tmpCs[i].doubleValue() != 0) {
								if(multipleLine) ooStr += " } ## {} # {}" + ((i == 0) ? "={}" : "") + " # alignl{ ";
								ooStr += " " + ((i > 0 && 0 < tmpCs[i].doubleValue()) ? " + " : "") + tmpCs[i].toOOMath();
							} // if != 0
						} // if last
					} // if != 0
				} // for i
			} // if tmpCs.length > 2
			ooStr += " }";
		} // if shortResult
		
		
		// Final row: the fully expanded h, which is what the input fields must match.
		ooStr += " ## {}" +
		" # {}" + "={}" +
		" # " + "alignl{ " + polynomToOO(newCs) + " }" +
		"}";

		return ooStr;
	} // genSolutionOO
	
	
	/**
	 * One-line form of the answer, used for the RESULT transfer item.
	 */
	String genResultOO() {
		return toOOStr(fName2) + "(x) `=` " + polynomToOO(newCs);
	} // genResultOO
	
	void genF1() {
		// initialize coefficients
		int d = (int)Math.round(Math.random() * dRange.getRange()) + dRange.getB1();
		// d is B1 plus a rounded random multiple of dRange.getRange(); cs gets d + 1 slots, so d
		// is the degree.
		if(cs == null || cs.length != d) cs = new TFraction[d + 1];
		// Every coefficient is a random fraction within cRange with a denominator of at most
		// denominatorMaxC.
		for(int i = 0; i < cs.length; i++)
			cs[i] = TFraction.random(denominatorMaxC, cRange.getB1(), cRange.getB2());
		// A zero leading coefficient would lower the degree, so it is replaced by 1.
		if(cs[0].doubleValue() == 0) cs[0] = TFraction.ONE;

		// initialize move part
		p1 = new TFraction[2];
		p1[0] = TFraction.random(denominatorMaxM, xMoveRange.getB1(), xMoveRange.getB2()); // x move
		p1[1] = TFraction.random(denominatorMaxM, yMoveRange.getB1(), yMoveRange.getB2()); // y move
		
		// if both moves are zero, use the range maxima (the minima where a maximum is zero)
		if((p1[0].doubleValue() == 0) && (p1[1].doubleValue() == 0)) {
			p1[0] = new TFraction((xMoveRange.getB2() == 0) ? xMoveRange.getB1() : xMoveRange.getB2());
			p1[1] = new TFraction((yMoveRange.getB2() == 0) ? yMoveRange.getB1() : yMoveRange.getB2());
		} // if
				
		// the horizontal move substitutes x - p1[0] for x in the polynomial
		TFraction[] movp = new TFraction[] { TFraction.ONE, p1[0].arithmetic('*', -1) }; // -> x - p1[0]
		// Accumulator starting at the zero polynomial. For example, f = x² (cs = [1, 0, 0]) with a
		// = 1 and b = 2 gives (x − 1)² + 2 = x² − 2x + 3, so newCs = [1, −2, 3].
		newCs = new TFraction[] { TFraction.ZERO };
		for(int i = 0; i < cs.length; i++) {
			// cs[i] * (x - p1[0])^(cs.length -1 - i)
			newCs = MathUtil.addPolynom(newCs,
				MathUtil.mulPolynom(new TFraction[] { cs[i] }, // x^n coefficient
					MathUtil.powPolynom(movp, cs.length - 1 -i)
				)
			);
		} // for i
		
		// then add the vertical move (p1[1])
		newCs = MathUtil.addPolynom(newCs, new TFraction[] { p1[1] });
	} // genF1
	
	/**
	 * Colours every field green or red and appends the matching message for the caller. It returns
	 * true only when every field is correct.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		boolean ok = true;
		// The loop continues after a wrong field, so all fields are coloured, not just the first
		// one that fails.
		for(int i = 0; i < cs.length; i++) {
			boolean cOk = true;
			// Every field after the leading one must start with an explicit sign, so "3" in the
			// second field is wrong even when its value is correct.
			if(i > 0) {
				// ensure + sign to be present
				cOk = tfCs[i].getText().trim().startsWith("-") || tfCs[i].getText().trim().startsWith("+");
				ok = ok && cOk;
				if(!cOk) {
					tfCs[i].setBackground(colIFWrong);
				} // if != ok
			} // if i > 0
			if(cOk) {
				try {
					// Input is parsed as a fraction; any RuntimeException from parsing marks the
					// field wrong.
					TFraction tfInput = new TFraction(tfCs[i].getText());
					
					// Values are compared as doubles, so equal fractions written differently, such
					// as 2/4 and 1/2, both count as correct.
					cOk = tfInput.doubleValue() == newCs[i].doubleValue();
					ok = ok && cOk;
					if(cOk) {
						tfCs[i].setBackground(colIFOk);
					} else {
						tfCs[i].setBackground(colIFWrong);
					} // cOk
				} catch (RuntimeException re){
					tfCs[i].setBackground(colIFWrong);
					ok = false;
				} // try - catch
			} // if cOk
		} // for i

		if(ok) {
			msg.append(strMsg1);
		} else {
			msg.append(strMsg2);
		} // if ok
		
		return ok;
	} // actionPerformedCheck

	/**
	 * Replaces the whole exercise: new f and shifts, old graphs removed, solution area cleared,
	 * new exercise formula, empty input fields.
	 */
	protected void actionPerformedNew() {
		genF1();
		// The graphs exist only after a Solve, hence the null checks.
		if(pf1 != null) {
			display.remove(pf1);
			pf1 = null;
		}
		if(pf2 != null) {
			display.remove(pf2);
			pf2 = null;
		}
		mdSolution.setFormula(""); // remove old solution
		mdSolution.setBackground(null);
		mdTerm.setFormula(genExerciseOO());
		
		clearInputPanel();
	} // actionPerformedNew

	/**
	 * Shows graphs and derivation, then overwrites only the fields that are wrong or unparsable
	 * with the correct value, locked and coloured orange. Correct entries stay as typed and turn
	 * green.
	 */
	protected String actionPerformedSolve() {
		displaySolution();
		for(int i = 0; i < newCs.length; i++) {
			boolean replace = false;
			try {
				TFraction tfInput = new TFraction(tfCs[i].getText());
				replace = tfInput.doubleValue() != newCs[i].doubleValue();
			} catch(RuntimeException re) {
				replace = true;
			} // try - catch
			if(replace) {
				// Fields after the first get an explicit "+" on non-negative values, matching the
				// sign rule that check applies.
				tfCs[i].setText( ((0 <= newCs[i].doubleValue()) && i > 0 ? "+" : "") + newCs[i].toString());
				tfCs[i].setEditable(false);
				tfCs[i].setBackground(colIFSolve);
			} else {
				tfCs[i].setBackground(colIFOk);
			} // if
		} // for i
		
		return strMsg3;
	} // actionPerformedSolve

	/**
	 * Converts the fraction coefficients to the display's Coefficient form with exponents counting
	 * down. For 3 coefficients the exponents are 2, 1, 0. f is drawn in grey and h in blue.
	 */
	void displaySolution() {
		if(showKf1) {
			Coefficient[] tmpCs = new Coefficient[cs.length];
			for(int i = 0; i < cs.length; i++) {
				tmpCs[i] = new Coefficient(cs[i].doubleValue(), cs.length - 1 - i);
			} // for i
			pf1 = new PolynomFunction(tmpCs);
			pf1.setVisibleRanges(display.getXRange(), display.getYRange());
			pf1.setName(kName + "_" + fName1);
			display.add(pf1, colorLine1);
		} // if
		
		if(showKf2) {
			Coefficient[] tmpCs = new Coefficient[newCs.length];
			for(int i = 0; i < newCs.length; i++) {
				tmpCs[i] = new Coefficient(newCs[i].doubleValue(), newCs.length - 1 - i);
			} // for i
			pf2 = new PolynomFunction(tmpCs);
			pf2.setVisibleRanges(display.getXRange(), display.getYRange());
			pf2.setName(kName + "_" + fName2);
			display.add(pf2, colorLine2);
		} // if
		
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(java.awt.Color.WHITE);
	} // displaySolution
	
	/**
	 * Builds the graph area above a framed solution area; the solution row takes all extra space,
	 * and the whole panel scrolls.
	 */
	protected javax.swing.JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
		java.awt.GridBagLayout l = new java.awt.GridBagLayout();
		javax.swing.JPanel p = new javax.swing.JPanel(l);
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();

		
		// Line colours are fixed here; displaySolution uses them to tell f from h.
		display = new DisplayF();
		colorLine1 = new java.awt.Color(0x66, 0x66, 0x66);
		colorLine2 = new java.awt.Color(0x00, 0x00, 0xff);
		
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		
		
		int ind = 5;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;

		// The graph keeps its own size and is anchored to the left.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new java.awt.Insets(ind, ind, 0, ind);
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
		c.insets = new java.awt.Insets(ind, ind, ind, ind);
		javax.swing.JPanel ps = new javax.swing.JPanel(new java.awt.BorderLayout());
		ps.add(mdSolution, "Center");
		ps.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		l.addLayoutComponent(ps, c);
		p.add(ps);
		javax.swing.JScrollPane sp = new javax.swing.JScrollPane(p);
		
		return new javax.swing.JComponent[] { sp };
	} // getDisplayComponents

	/**
	 * Returns an HTML pane and, below it, the formula view for the exercise, with the formula
	 * view's background matched to the pane.
	 */
	protected javax.swing.JComponent[] getExerciseComponents() {
		edtExercise = new javax.swing.JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText("");
		
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		javax.swing.JScrollPane sp = new javax.swing.JScrollPane(mdTerm);
		sp.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		
		return new javax.swing.JComponent[] { edtExercise, sp };
	} // getExerciseComponents

	/**
	 * Resets the input fields for a new exercise. The existing fields are cleared and reused when
	 * the count matches cs.length; otherwise the whole row is rebuilt.
	 */
	void clearInputPanel() {
		if(tfCs != null && tfCs.length == cs.length) {
			for(int i = 0; i < tfCs.length; i++) {
				tfCs[i].setText("");
				tfCs[i].setEditable(true);
				tfCs[i].setBackground(colIFNormal);
			} // for i
			// reuse the existing fields if the degree is unchanged
			return;
		} // if tfCs
		
		tfCs = new javax.swing.JTextField[cs.length];
		
		javax.swing.JPanel subPanel = new javax.swing.JPanel();
		java.awt.GridBagLayout l = new java.awt.GridBagLayout();
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
		subPanel.setLayout(l);
		
		javax.swing.JEditorPane ep = new javax.swing.JEditorPane("text/html", "");
		ep.setEditable(false);
		// Row label "h(x) =", using the configured function name.
		ep.setText("<b><i>" + fName2 + "</i>(<i>x</i>)</b>&nbsp;=&nbsp;");
		ep.setBackground(getBackground());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = (cs.length == 0) ? GridBagConstraints.REMAINDER
				: (cs.length == 1) ? -1 : 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		l.addLayoutComponent(ep, gbc);
		subPanel.add(ep);
		
		// Fields sit in odd columns 1, 3, 5…, and power labels in the even columns after them. For
		// cs.length 4 this gives labels x³, x² and x, and no label after the constant field.
		for (int i = 0; i < tfCs.length; i++) {
			tfCs[i] = new javax.swing.JTextField(4);
			tfCs[i].setBackground(colIFNormal);
			tfCs[i].addFocusListener(this);
			gbc.gridx = 1 + 2 * i;
			gbc.gridy = 0;
			gbc.gridwidth = (i == cs.length - 1) ? GridBagConstraints.REMAINDER
					: 1;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = (i == cs.length - 1) ? 0.5 : 0.0;
			gbc.weighty = 1.0;
			gbc.anchor = (i == cs.length - 1) ? GridBagConstraints.WEST
					: GridBagConstraints.CENTER;
			l.addLayoutComponent(tfCs[i], gbc);
			subPanel.add(tfCs[i]);
			if (i < cs.length - 1) {
				ep = new javax.swing.JEditorPane("text/html", "");
				ep.setEditable(false);
				// The exponent is shown only for powers 2 and above; the field before the constant
				// gets an empty superscript, so it reads plain x.
				ep.setText("<b><i>x</i><sup>"
								+ (i < cs.length - 2 ? ("" + (tfCs.length - 1 - i))
										: "") + "</sup></b>");
				ep.setBackground(getBackground());
				gbc.gridx = 2 + 2 * i;
				gbc.gridy = 0;
				gbc.gridwidth = (i < cs.length - 2) ? 1
						: GridBagConstraints.RELATIVE;
				gbc.gridheight = GridBagConstraints.REMAINDER;
				gbc.fill = GridBagConstraints.NONE;
				gbc.weightx = 0.0;
				gbc.weighty = 1.0;
				gbc.anchor = GridBagConstraints.SOUTH;
				l.addLayoutComponent(ep, gbc);
				subPanel.add(ep);
			} // if
		} // for i
		
		// Empty panels with equal vertical weight above and below keep the coefficient row centred
		// vertically.
		javax.swing.JPanel panel = new javax.swing.JPanel();
		l = new java.awt.GridBagLayout();
		panel.setLayout(l);
		
		javax.swing.JPanel emptyPanel = new javax.swing.JPanel();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		l.addLayoutComponent(emptyPanel, gbc);
		panel.add(emptyPanel);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		l.addLayoutComponent(subPanel, gbc);
		panel.add(subPanel);

		emptyPanel = new javax.swing.JPanel();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		l.addLayoutComponent(emptyPanel, gbc);
		panel.add(emptyPanel);
		
		// Swapping the viewport makes the new row visible without changing the surrounding layout.
		spInputPanel.setViewportView(panel);
	} // clearInputPanel

	
	/**
	 * Input area: the hint text on top and the scroll pane that clearInputPanel fills.
	 */
	protected javax.swing.JComponent[] getInputComponents() {
		javax.swing.JEditorPane ep = new javax.swing.JEditorPane("text/html", "");
		ep.setEditable(false);
		ep.setText(strLabel1);
		ep.setBackground(getBackground());
		
		spInputPanel = new javax.swing.JScrollPane();
		
		javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(ep, BorderLayout.NORTH);
		panel.add(spInputPanel, BorderLayout.CENTER);
		
		return new javax.swing.JComponent[] { panel };
	} // getInputComponents
	
	/**
	 * Item names come from the resource bundle; getTransferObject matches against the same
	 * strings.
	 */
	public String[] getTransferList() {
		return new String[] {
				rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.GRAPH"),
				rb.getString("TRANSFER.SOLUTION"),
				rb.getString("TRANSFER.RESULT")
		};
	} // getTransferList

	/**
	 * Returns the requested item in the requested text format, or null for an unknown format.
	 * Image formats are rendered through mdTerm's renderer even for the solution.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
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
				obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj = null;
			} // switch s.getTextFormat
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
				obj = mdTerm.getRenderedFormula(genSolutionOO(), s);
				break;
			default:
				obj = null;
			} // switch s.getTextFormat
		} else if (item.equals(rb.getString("TRANSFER.RESULT"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genResultOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genResultOO(), s);
				break;
			default:
				obj = null;
			} // switch s.getTextFormat
		} else if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
			// The graph is exported as an image at the requested resolution and line thickness,
			// whatever the text format.
			obj = display.getImage(s.getUnitResolution(), s.getThickness());
		} // if TRANSFER.GRAPH
		return obj;
	} // getTransferObject

	String genExerciseOO() {
		// First line introduces the graph K_f of f, the centred second line gives f(x), and the
		// third asks for h with K_h equal to K_f shifted. The shift clause is appended below.
		String ooStr =
			"alignl{" +
			"\""+strTempl01+"\" ~ " + toOOStr(kName) + "_{" + toOOStr(fName1) + "}" + " ~ " + "\""+strTempl02+"\" ~ "+
			toOOStr(fName1) + " ~ \""+strTempl03+"\"}" +
			" newline alignc{" + toOOStr(fName1) + "(x) `=` " + polynomToOO(cs) + "}" +
			" newline alignl{" + "\""+strTempl04+"\" ~ " + toOOStr(fName2) + " ~ " + "\""+strTempl05+"\" ~ " +
			toOOStr(kName) + "_{" + toOOStr(fName2) + "}" + " ~ " + "\""+strTempl06+"\" ~ " +
			kName + "_{" + toOOStr(fName1) + "}" + " }" +
			" newline alignl{";
		
		// The horizontal clause also appears when both shifts are zero, so the sentence always
		// names a shift. The amount is printed without sign, and the sign picks the direction: a ≥
		// 0 uses strTempl12.
		if(p1[0].doubleValue() != 0 || (p1[0].doubleValue() == 0 && p1[1].doubleValue() == 0)) {
			ooStr += "\""+strTempl07+"\" ~ " + ((p1[0].doubleValue() < 0) ? p1[0].arithmetic('*', -1).toOOMath() : p1[0].toOOMath()) + " " + toOOStr(leName) + " ~ " + 
			"\"" + ((0 <= p1[0].doubleValue()) ? strTempl12 : strTempl13);
		} // if p1[0]
		
		if(p1[1].doubleValue() != 0) {
			// The horizontal clause leaves its quoted text open. If there was one, a space
			// continues that text; if not, a new quote is opened here.
			ooStr += (p1[0].doubleValue() == 0 && (p1[0].doubleValue() != 0 || p1[1].doubleValue() != 0)) ? " \"" :
				" ";
			// Example: a = 2 and b = −1 give roughly "strTempl07" 2 LE "strTempl12 strTempl09" 1
			// LE "strTempl15 strTempl11".
			ooStr += (p1[0].doubleValue() == 0) ? strTempl07 : strTempl09;
			ooStr += "\" ~ " + ((p1[1].doubleValue() < 0) ? p1[1].arithmetic('*', -1).toOOMath() : p1[1].toOOMath()) + " " + toOOStr(leName) + " ~ " + 
			"\"" + ((0 <= p1[1].doubleValue()) ? strTempl14 : strTempl15);
		} // if p1[1]
		// Closes the quoted text left open by the last clause.
		ooStr += " "+strTempl11+"\"}";
		
		return ooStr;
	} // genExerciseOO
	
	// focus listeners 
	public void focusGained(java.awt.event.FocusEvent e) {
		// Clears check colours on all editable fields when any field gains focus; fields filled by
		// Solve are not editable and stay orange.
		for(int i = 0; i < tfCs.length; i++) {
			if(tfCs[i].isEditable()) {
				tfCs[i].setBackground(colIFNormal);
			} // if editable
		} // for i
	} // focusGained

	public void focusLost(java.awt.event.FocusEvent e) {
	}
	
} // class MEPnA004rnd
