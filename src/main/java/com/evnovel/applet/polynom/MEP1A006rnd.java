/*
 * Generates random straight lines with fraction coefficients, asks the learner where each line
 * meets the x- and y-axis, and checks the entered values against a tolerance. init reads display
 * strings and builds the GUI, then calls restart, which reads the ranges and mode and calls
 * actionPerformedNew; that calls genF1 to fill slope, intercept, termM, termB and the intersection
 * fields. actionPerformedCheck, actionPerformedSolve, the solution generators and
 * getTransferObject all read those fields, so genF1 must have run before any of them. tfX, tfY and
 * the two MDisplay fields are created by the get*Components methods and are shared by every later
 * step.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MEP1A006rnd extends BaseModule {

	TFraction slope; // g(x) = slope * x + intercept
	TFraction intercept;
	/**
	 * Absolute distance an answer may lie from the exact value; with 0 an answer must match the
	 * double value exactly.
	 */
	double tolerance;

	/**
	 * genF1 makes these the same references as rootX and rootY, so the identity tests in
	 * genSolutionHTML pick "=" rather than "≈".
	 */
	TFraction interceptX;
	TFraction interceptY;
	/**
	 * Null when the slope is zero, because such a line has no x-axis crossing; interceptX is then
	 * null too.
	 */
	TFraction rootX;
	TFraction rootY;
	int precision;

	String lineName;
	String exercise;
	String term;

	/**
	 * Text forms written as an integer or as unreduced "v1/v2"; genSolutionHTML parses termB back
	 * by splitting at "/".
	 */
	String termM; // slope
	String termB; // intercept

	JEditorPane edtExercise;
	MDisplay mdTerm;
	Container textarea;
	MDisplay mdSolution;

	JTextField tfX;
	JTextField tfY;

	/**
	 * German defaults; init replaces each one only when the matching parameter is present.
	 */
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";

	String strMsg1 = "Das ist die gesuchte Lösung!";
	String strMsg2 = "Richtig!";
	String strMsg3 = "Schnitt mit der X-Achse ist falsch";
	String strMsg4 = "Schnitt mit der Y-Achse ist falsch";

	String strLabel01 = "Schnittpunkte mit den Achsen:";
	String strLabel02 = "x-Achse bei x = ";
	String strLabel03 = "y-Achse bei y = ";

	String strTempl1 = "Lösungsweg:";
	String strTempl2 = "Schnitt mit der x-Achse:";
	String strTempl3 = "kein Schnittpunkt mit der x-Achse";
	String strTempl4 = "Setze";
	String strTempl5 = "Schnitt mit der y-Achse:";

	/**
	 * True only for the EQUATION mode, which writes "g : y = …" instead of "g(x) = …".
	 */
	boolean eqOrFnc;

	/**
	 * Integer bounds that genF1 draws numerators and denominators from; restart resets them to
	 * -5..5 unless parameters say otherwise.
	 */
	Range xRange;
	Range yRange;

	FractionParser fp;

	private static final long serialVersionUID = 1L;

	public MEP1A006rnd(ParameterPool pp) {
		super(pp);
		init();
	}

	/**
	 * Initialize the applet
	 */
	public void init() {

		// The parser converts the learner's text entries to numbers in actionPerformedCheck.
		fp = new FractionParser();
		String val = this.getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}

		val = this.getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck = val;
		}

		val = this.getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}

		val = this.getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}

		val = this.getParameter("COUNTER");
		if (val != null) {
			strCnt = val;
		}

		val = this.getParameter("MESSAGE01");
		if (val != null) {
			strMsg1 = val;
		}

		val = this.getParameter("MESSAGE02");
		if (val != null) {
			strMsg2 = val;
		}

		val = this.getParameter("MESSAGE03");
		if (val != null) {
			strMsg3 = val;
		}

		val = this.getParameter("MESSAGE04");
		if (val != null) {
			strMsg4 = val;
		}

		val = this.getParameter("LABEL01");
		if (val != null) {
			strLabel01 = val;
		}

		val = this.getParameter("LABEL02");
		if (val != null) {
			strLabel02 = val;
		}

		val = this.getParameter("LABEL03");
		if (val != null) {
			strLabel03 = val;
		}

		val = this.getParameter("TEMPLATE01");
		if (val != null) {
			strTempl1 = val;
		}

		val = this.getParameter("TEMPLATE02");
		if (val != null) {
			strTempl2 = val;
		}

		val = this.getParameter("TEMPLATE03");
		if (val != null) {
			strTempl3 = val;
		}

		val = this.getParameter("TEMPLATE04");
		if (val != null) {
			strTempl4 = val;
		}

		val = this.getParameter("TEMPLATE05");
		if (val != null) {
			strTempl5 = val;
		}

		// edtExercise is used right after this call, so the exercise components must already exist
		// once initGUI returns.
		initGUI(strCheck, strSolve, strNew, strCnt);
		edtExercise.setText(exercise);

		// restart reads the numeric settings and produces the first exercise.
		restart();
	}

	public void restart() {
		super.restart();

		// X_RANGE has the form "lower;upper", e.g. "-3;7" gives Range(-3, 7); a missing ";", a
		// leading ";" (indexOf 0) or a bad number keeps -5..5.
		xRange = new Range(-5, 5);
		String val = this.getParameter("X_RANGE");
		if (val != null) {
			String spec = val;
			if (spec.indexOf(";") > 0) {
				try {
					int lower = Integer.parseInt(spec.substring(0,
							spec.indexOf(";")));
					int upper = Integer.parseInt(spec.substring(spec
							.indexOf(";") + 1));
					xRange = new Range(lower, upper);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// Same format as X_RANGE, but parse errors here are dropped without output.
		yRange = new Range(-5, 5);
		val = this.getParameter("Y_RANGE");
		if (val != null) {
			String spec = val;
			if (spec.indexOf(";") > 0) {
				try {
					int lower = Integer.parseInt(spec.substring(0,
							spec.indexOf(";")));
					int upper = Integer.parseInt(spec.substring(spec
							.indexOf(";") + 1));
					yRange = new Range(lower, upper);
				} catch (NumberFormatException e) {
				}
			}
		}

		// A missing or unparsable TOLERANCE gives 0.0, i.e. exact checking.
		val = this.getParameter("TOLERANCE");
		if (val != null) {
			try {
				tolerance = Double.parseDouble(val);
			} catch (NumberFormatException e) {
				tolerance = 0.0;
			}
		} else {
			tolerance = 0.0;
		}

		val = this.getParameter("PRECISION");
		if (val != null) {
			try {
				precision = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				precision = -1;
			}
		} else {
			precision = -1;
		}

		val = this.getParameter("LINE_NAME");
		if (val != null) {
			lineName = val;
		} else {
			lineName = "g";
		}

		// Any value other than exactly "EQUATION" selects function mode.
		val = this.getParameter("EQUATION_OR_FUNCTION");
		if (val != null) {
			eqOrFnc = (val.equals("EQUATION")) ? true : false;
		} else {
			eqOrFnc = false;
		}

		// Each restart discards the current exercise and generates a new one.
		actionPerformedNew();
	}

	/**
	 * Draws b first, then a numerator and denominator for m whose sign depends on b, and builds
	 * the HTML text term next to the TFraction values; the shown display path uses genExerciseOO
	 * instead.
	 */
	void genF1() {
		// built line: g(x) = slope * x + intercept

		this.term = "<html><body>" 
				+ toHTMLStr(lineName) 
				+ ((eqOrFnc) ? "&nbsp;:&nbsp;y" : "(x)")
				+ "&nbsp;=&nbsp;";

		String tmp = "";
		String sign = "";

		// Coin flip: the intercept becomes a fraction v1/v2 or a whole number.
		if (0.5 < Math.random()) {
			// With the default -5..5 the product lies in [-5, 5); the cast truncates toward zero,
			// so v1 is -5..4, and 0 comes up about twice as often because all of (-1, 1) maps to
			// it.
			int v1 = (int) (Math.random() * (yRange.getB2() - yRange.getB1())
					+ yRange.getB1());
			// With the defaults the factor is 5 - (-5) = 10, so v2 is 0..9; 0 and 1 become 2,
			// which keeps the denominator in 2..9.
			int v2 = (int) (Math.random() * (yRange.getB2() - xRange.getB1()));
			if (v2 == 0 || v2 == 1)
				v2 = 2;
			// A zero intercept leaves tmp and sign empty, so no "+ 0" appears in the term.
			if (v1 == 0) {
				intercept = new TFraction(0);
				termB = "0";
			} else {
				tmp += v1 + "/" + v2;
				// A negative numerator already carries its minus sign, so " + " is needed only for
				// positive values.
				sign = (v1 < 0) ? "" : " + ";
				intercept = new TFraction((long) v1, v2);
				termB = v1 + "/" + v2;
			}
		} else {
			int v1 = (int) (Math.random() * (yRange.getB2() - yRange.getB1())
					+ yRange.getB1());
			if (v1 == 0) {
				intercept = new TFraction(0);
				termB = "0";
			} else {
				tmp += v1;
				sign = (v1 < 0) ? "" : " + ";
				intercept = new TFraction(v1);
				termB = "" + v1;
			}
		}

		// compute slope
		if (0.0 < intercept.doubleValue()) {
			// v2 can be negative, which the sign flip below moves into the numerator so the
			// denominator stays positive.
			int v2 = (int) (Math.random() * (xRange.getB2() - xRange.getB1()) + xRange
					.getB1());
			// Precedence is (random * B1) - b; with B1 = -5 and b = 2 the value lies in (-7, -2],
			// so v1 is -6..-2 and the slope is negative for a positive intercept.
			int v1 = (int) (Math.random() * yRange.getB1() - intercept
					.doubleValue());
			if (v2 < 0) {
				v1 *= -1;
				v2 *= -1;
			}
			if (v2 == 0 || v2 == 1)
				v2 = 2;
			if (v1 == 0) {
				slope = new TFraction(0);
				termM = "0";
			} else {
				// A whole quotient is written as an integer, e.g. -6/3 becomes -2; otherwise the
				// unreduced fraction, e.g. -6/4, is kept in termM.
				if (v1 % v2 == 0) {
					v1 /= v2;
					this.term += v1 + " x ";
					slope = new TFraction((long) v1);
					termM = "" + v1;
				} else {
					this.term += v1 + "/" + v2 + " x ";
					slope = new TFraction((long) v1, v2);
					termM = v1 + "/" + v2;
				}
			}
		} else {
			// Taken for b ≤ 0: dv1 - b lies in [-b, 5 - b), e.g. b = -3 gives v1 in 3..7, so the
			// slope is not negative here.
			double dv2 = (Math.random() * (xRange.getB2() - xRange.getB1()));
			double dv1 = (Math.random() * yRange.getB2());
			int v2 = (int) (dv2 + xRange.getB1());
			int v1 = (int) (dv1 - intercept.doubleValue());
			if (v2 < 0) {
				v1 *= -1;
				v2 *= -1;
			}
			if (v2 == 0 || v2 == 1)
				v2 = 2;
			if (v1 == 0) {
				slope = new TFraction(0);
				termM = "0";
			} else {
				if (v1 % v2 == 0) {
					v1 /= v2;
					this.term += v1 + " x ";
					slope = new TFraction((long) v1);
					termM = "" + v1;
				} else {
					this.term += v1 + "/" + v2 + " x ";
					slope = new TFraction((long) v1, v2);
					termM = v1 + "/" + v2;
				}
			}
		}

		// With a zero slope there is no x term, so the constant is appended without a leading " +
		// ".
		if (slope.doubleValue() == 0.0) {
			this.term += tmp;
		} else {
			this.term += sign + tmp;
		}
		// When both coefficients are zero nothing else was written, so "0" makes the right-hand
		// side non-empty.
		if (slope.doubleValue() == 0.0 && intercept.doubleValue() == 0.0) {
			this.term += "0";
		}

		this.term += "</body></html>";

		// Root of m·x + b = 0 is x = -b/m; e.g. b = 2, m = -3/2 gives 2 / (3/2) = 4/3.
		rootX = (slope.doubleValue() == 0.0) 
				? null
				: intercept.arithmetic('*', -1).arithmetic('/', slope);
		rootY = intercept;
		interceptX = rootX;
		interceptY = rootY;
	}

	/**
	 * Builds an HTML walkthrough of both intersections; getTransferObject uses it for the HTML
	 * solution transfer.
	 */
	String genSolutionHTML() {
		// compute solution
		String html = "<html><body><u><b>" 
				+ strTempl1 
				+ "</b></u><br><b>" 
				+ strTempl2 
				+ "</b><br>";
		if (slope.doubleValue() == 0.0) {
			html += "m = 0 => " + strTempl3;
		} else {
			String termBNeg; // = -(termB)
			// Negates fraction text by its numerator, e.g. "3/4" becomes "-3/4"; the two sign
			// checks keep any minus on the numerator.
			if (termB.indexOf("/") > 0) {
				int v1 = Integer.parseInt(termB.substring(0, termB.indexOf("/")));
				int v2 = Integer.parseInt(termB.substring(termB.indexOf("/") + 1));
				v1 *= -1;
				if (v2 < 0) {
					v1 *= -1;
					v2 *= -1;
				}
				if (v1 < 0 && v2 < 0) {
					v1 *= -1;
					v2 *= -1;
				}
				termBNeg = v1 + "/" + v2;
			} else {
				// For whole-number text the negation comes from the TFraction, and a zero
				// intercept gives "0".
				termBNeg = (intercept.doubleValue() == 0) ? "0" : "" + intercept.arithmetic('*', -1);
			}
			html += strTempl4 + " y = 0 => 0 = m x + b<br>" + "m = " + termM
					+ ";&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; b =" + termB + "<br>"

					+ "<table>" 
					+ "<tr>"
					   + "<td>" + "=>" + "</td>" 
					   + "<td>" + "0" + "</td>" 
					   + "<td>" + "=" + "</td>"
					   + "<td>" + termM + " x "
							   + ((0.0 <= intercept.doubleValue()) ? "+" : "") + termB
							   + "</td>" 
					   + "<td>" + ((intercept.doubleValue() == 0) 
								   ? ""
								   : "&nbsp;&nbsp;&nbsp;&nbsp;| "
									 + ((intercept.doubleValue() < 0) ? "+" : "") + termBNeg)
						+ "</td>" 
					+ "<td>"
				+ "</tr>"
				
				+ "<tr>" 
				   + "<td>"
				   + "=>" + "</td>"
				   + "<td>" + termBNeg + "</td>" 
				   + "<td>" + "=" + "</td>"
				   + "<td>" + termM + " x " + "</td>"
				   + "<td>" + "&nbsp;&nbsp;&nbsp;&nbsp;| &divide;(" + termM + ")" + "</td>"
				   + "<td>"
				+ "</tr>"
				
				+ "<tr>" 
				   + "<td>" + "=>" + "</td>"
				   + "<td>" + interceptX + "</td>" 
				   + "<td>"
						   + ((interceptX == rootX) ? "=" : "&asymp;") + "</td>"
				   + "<td>" + " x " + "</td>" 
				   + "<td>" + "&nbsp;" + "</td>"
				   + "<td>" 
				+ "</tr>"
				
				+ "</table>";
		}
		// compute y
		html += "<br><b>" + strTempl5 + "</b><br>" 
				+ strTempl4 + " x = 0 => y = b <br>"
				+ "b =" + termB + "<br>" 
				+ "=> y = " 
				+ termB + ((rootY == interceptY)
				   	? ((termB.indexOf("/") > 0) ? (" = " + interceptY) : "")
					: (" &asymp; " + interceptY));
		html += "</body></html>";
		return html;
	}

	/**
	 * Builds formula markup for MDisplay: a heading, then either the no-crossing note or a
	 * three-row matrix "0 = m x + b | -b", "-b = m x | ÷ m", "x0 = x", then the y-axis steps.
	 */
	String genSolutionOO() {
		String oo = "alignl{ nitalic{ "
				+ toOOStr(strTempl2)
				+ " } } newline ";

		// interceptX is null for a zero slope, so this branch must come before any
		// interceptX.toOOMath call below.
		if (slope.doubleValue() == 0.0) {
			oo += "alignl{ m `=` 0 ~ drarrow ~ nitalic{ " 
					+ toOOStr(strTempl3)
					+ " } }";
		} else {
			oo += " alignl{ nitalic { "
					+ toOOStr(strTempl4) 
					+ " } ~ " 
					+ ((eqOrFnc) 
					   ? "y"
					   : toOOStr(lineName) + "(x)") 
					+ " `=` 0 ~ drarrow ~ 0 `=` m x + b } newline "

					+ "alignl{ m `=` " 
					+ slope.toOOMath() 
					+ " ~;~~ b `=` "
					+ intercept.toOOMath() 
					+ " } newline "

					+ "alignl{ matrix { "
					// <1. row> 
					+ "alignc{{}drarrow{}}"
					+ " # "
					+ "alignr{0}" 
					+ " # " 
					+ " {}={} " 
					+ " # " 
					+ "alignl{ " + slope.toOOMath() + " x "
					+ ((0.0 <= intercept.doubleValue()) ? " + " : " ")
					+ intercept.toOOMath() + " } "
					+ " # "
					+ ((intercept.doubleValue() == 0) 
						? "{}" 
						: "alignl{ left lline " 
						  + ((intercept.doubleValue() < 0) ? " + " : " ") 
						  + intercept.arithmetic('*', -1).toOOMath() + " right none } ") 
						  							+ " ## "
					// <2. row> 
					+ "alignc{{}drarrow{}}" 
					+ " # " 
					+ "alignr{ " 
					+ intercept.arithmetic('*', -1).toOOMath()							
							+ " } "
					+ " # " 
					+ " {}={} " 
					+ " # "	
					+ " alignl{ "
					+ slope.toOOMath() + " x } " 
					+ " # "							
					+ " alignl{ left lline {} div left ( " 
							+ slope.toOOMath() + " right ) right none } " 
							+ " ## "
					// <3. row> 
					+ "alignc{{}drarrow{}}" 
					+ " # "
					+ " alignr{ " + interceptX.toOOMath() + " } " 
					+ " # " 
					+ " {}={} " 
					+ " # " 
					+ " alignl{  x } " 
					+ " # "														
					+ " {} "
					+ " } } ";
		}
		// compute y
		oo += " newline newline alignl{ nitalic { " 
				+ toOOStr(strTempl5) 
				+ " } } newline "
				+ " alignl{ nitalic{ " 
				+ toOOStr(strTempl4) 
				+ " } ~ x `=` 0 ~ drarrow ~ " 
				+ ((eqOrFnc) ? "y" : toOOStr(lineName) + "(0)") 
				+ " `=` b } newline "
				+ " alignl{ b `=` " 
				+ intercept.toOOMath()
				+ " } newline "
				+ " alignl{ {} drarrow ~ " 
				+ ((eqOrFnc) ? "y" : toOOStr(lineName) + "(0)") 
				+ " `=` " 
				+ intercept.toOOMath();
		oo += " }";
		return oo;
	}

	/**
	 * This method is called by the parent, if User pushed the button "CHECK"
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// Both flags start false, so an entry that fails to parse counts as wrong and adds its
		// message.
		boolean xOk = false;
		boolean yOk = false;
		// A horizontal line has no x crossing, so only "-" or an empty field is accepted.
		if (slope.doubleValue() == 0.0) {
			xOk = tfX.getText().equals("-") || tfX.getText().equals("");
		} else {
			try {
				double x = (Double) fp.parse(new ParserString(tfX.getText()));
				// Accepts x in [x0 - tolerance, x0 + tolerance]; e.g. x0 = 4/3 and tolerance 0.01
				// accept 1.333 but reject 1.3.
				xOk = (interceptX.doubleValue() - tolerance <= x && x <= interceptX
						.doubleValue()
						+ tolerance);
			} catch (ParserException e) {
				// ok
			}
		}
		if (!xOk)
			msg.append(strMsg3 + "<br>");

		try {
			// The y answer is checked the same way in every case, since each generated line meets
			// the y-axis.
			double y = (Double) fp.parse(new ParserString(tfY.getText()));
			yOk = (interceptY.doubleValue() - tolerance <= y && y <= interceptY
					.doubleValue()
					+ tolerance);
		} catch (ParserException e) {
			// ok
		}
		if (!yOk)
			msg.append(strMsg4 + "<br>");

		// On success the fields are replaced with the exact values, locked, and the worked
		// solution is shown; on failure they stay editable for another try.
		if (xOk && yOk) {
			if (slope.doubleValue() == 0.0) {
				tfX.setText("-");
			} else {
				tfX.setText("" + interceptX);
			}
			tfY.setText("" + interceptY);

			tfX.setEditable(false);
			tfY.setEditable(false);
			mdSolution.setBackground(Color.WHITE);
			mdSolution.setFormula(genSolutionOO()); // show solution

			msg.append(strMsg2 + "<br>");
			return true;
		}
		return false;
	}

	/**
	 * This method contains the specific implemented behavior of the Applet,
	 * when the method actionPerformedNew() of the super class is called from the
	 * parent.
	 */
	protected void actionPerformedNew() {
		// The solution display is cleared and made transparent before new coefficients are drawn,
		// so no old solution stays visible.
		mdSolution.setFormula("");
		mdSolution.setBackground(null);

		// genF1 must run first because genExerciseOO reads the new slope and intercept.
		genF1();
		mdTerm.setFormula(genExerciseOO()); // show new exercise
		tfX.setText("");
		tfY.setText("");
		tfX.setEditable(true);
		tfY.setEditable(true);
	}
	
	String genExerciseOO() {
		// Coefficients are passed as {slope, intercept}, so both the formula view and the transfer
		// formats show m·x + b.
		return toOOStr(lineName) + ((eqOrFnc) ? " ~ nitalic{:} ~ y " : " (x) ") + " ~=~ "			
				+ polynomToOO(new TFraction[] {slope, intercept});
	}

	/**
	 * This method contains the specific implemented behavior of the Applet,
	 * when the UP pushed the button "SOLVE".
	 */
	protected String actionPerformedSolve() {
		// Does the same as the success path of actionPerformedCheck but without checking the
		// entries.
		if (slope.doubleValue() == 0.0) {
			tfX.setText("-");
		} else {
			tfX.setText("" + interceptX);
		}
		tfY.setText("" + interceptY);
		tfX.setEditable(false);
		tfY.setEditable(false);
		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(genSolutionOO());
		return strMsg1;
	}

	/**
	 * This method initializes the display components for showing the exercise.
	 */
	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		// The formula area takes the editor pane's background so both exercise parts look like one
		// panel.
		mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] { edtExercise, mdTerm };
	}

	/**
	 * This method initializes the display components for showing the user the
	 * solution.
	 */
	protected JComponent[] getDisplayComponents() {
		// The solution display stays transparent until a check succeeds or the solution is shown,
		// which set it to white.
		setLayoutSettigngs(1, 1, 10);
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[] { new JScrollPane(mdSolution) };
	}

	/**
	 * This method initializes the User input components.
	 */
	protected JComponent[] getInputComponents() {
		// A single GridBagConstraints is reused for every component, so each block resets all
		// fields it relies on; row 0 holds the heading across four columns, and row 1 holds the x
		// label, tfX, the y label and tfY.
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel inputPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		inputPanel.setLayout(layout);
		JLabel label = new JLabel(strLabel01);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.weightx = 1;
		gbc.weighty = 0.5;
		layout.addLayoutComponent(label, gbc);
		inputPanel.add(label);

		label = new JLabel(strLabel02);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		layout.addLayoutComponent(label, gbc);
		inputPanel.add(label);

		tfX = new JTextField("", 8);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		layout.addLayoutComponent(tfX, gbc);
		inputPanel.add(tfX);

		label = new JLabel(strLabel03);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 1;
		gbc.weighty = 0.5;
		// The 15-pixel left gap separates the y pair from tfX and is set back to zero for tfY,
		// which would otherwise inherit it.
		gbc.insets = new Insets(0, 15, 0, 0);
		layout.addLayoutComponent(label, gbc);
		inputPanel.add(label);

		tfY = new JTextField("", 8);
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.insets = new Insets(0, 0, 0, 0);
		layout.addLayoutComponent(tfY, gbc);
		inputPanel.add(tfY);
		return new JComponent[] { inputPanel };
	}

	/**
	 * This method returns the list of items to transfer with the
	 * action performed TRANSFER.
	 */
	public String[] getTransferList() {
		// The resource strings returned here are the same keys getTransferObject compares against,
		// so the two methods must use matching lookups.
		return new String[]{rb.getString("TRANSFER.EXERCISE"), 
							rb.getString("TRANSFER.SOLUTION")};
	}

	/**
	 * This method returns the objects to transfer with the
	 * action performed TRANSFER.
	 */
	protected Object getTransferObject(String item, TransferSettings settings) {
		// An unknown item or text format returns null; IMG renders the same markup as the OO
		// format through the matching MDisplay.
		Object obj = null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (settings.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = lineName + ((eqOrFnc) ? " : y" : "(x)")
								+ " = " 
								+ polynomToPlain(new TFraction[] {slope, intercept});
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "<html><body><i>" 
						+ toHTMLStr(lineName)
						+ ((eqOrFnc) ? "</i> : <i>y</i>" : "</i>(<i>x</i>)") 
						+ "&nbsp;=&nbsp;"					
						+ polynomToHTML(new TFraction[] {slope, intercept})
						+ "</body></html>";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genExerciseOO(), settings);
				break;
			default:
				obj = null;
				break;
			}
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (settings.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				// Plain-text solution transfer returns this fixed string rather than a worked
				// solution.
				obj = "not supported jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = genSolutionHTML();
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genSolutionOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdSolution.getRenderedFormula(genSolutionOO(), settings);
				break;
			default:
				obj = null;
				break;
			}
		}
		return obj;
	}
}
