/*
 * Poses a random exercise of two straight lines, y = m1 x + b1 and y = m2 x + b2, asks for their
 * intersection point, and checks or reveals the answer. init reads the display strings from
 * parameters, builds the GUI and calls restart. restart reads ranges, tolerance and names, then
 * lets genF1 draw the coefficients and precompute the point ix, iy. Those six TFraction fields are
 * the shared state: genF1 writes them, and the check, solve, transfer and solution builders read
 * them. When the slopes are equal, ix and iy are null, so each reader of them first branches on m1
 * == m2 and then on b1 == b2. The worked solution is produced as plain text, HTML or OOMath
 * markup, and the markup form is shown in mdSolution.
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
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Answers are typed as coordinates into tfIX and tfIY. For identical lines the letters x and y
 * stand for every point; for parallel lines an empty field or "-" says there is none.
 */
public class MEP1A004rnd extends BaseModule {

    /**
     * Slope and intercept of the first line, then of the second. genF1 sets all four for each new
     * exercise, and every equality test on them goes through doubleValue().
     */
    TFraction m1;
    TFraction b1;
    TFraction m2;
    TFraction b2;

    /**
     * Intersection point computed by genF1 from the four coefficients; both are null when m1 and
     * m2 have equal double values.
     */
    TFraction ix;
    TFraction iy;

    /**
     * Allowed absolute deviation of a typed coordinate from ix or iy, read from TOLERANCE. It is 0
     * when the parameter is absent or unparsable, which demands an exact match.
     */
    double t;

    /**
     * exercise is the HTML task text shown in edtExercise; term receives the HTML form of both
     * equations, built by genF1 alongside the coefficients.
     */
    String exercise;
    String term;
	/**
	 * Display names of the two lines: "g" and "h" unless LINE_NAME_1 and LINE_NAME_2 say
	 * otherwise.
	 */
	String lineName1;
	String lineName2;
    /**
     * Left sides of the two equations, derived in restart from the names and eqOrFnc, e.g. "g : y"
     * in equation form or "g(x)" in function form.
     */
    String equationLeftSide1;
    String equationLeftSide2;
    /**
     * True only when EQUATION_OR_FUNCTION is exactly "EQUATION". The lines are then written as
     * equations, and the OOMath solution leaves out its g(x) = h(x) row.
     */
    boolean eqOrFnc;
	/**
	 * Name of the intersection point, "S" by default, used in the input label and in every
	 * solution text.
	 */
	String ipName;

    /**
     * Turns the learner's coordinate text into a number in actionPerformedCheck.
     */
    FractionParser fp;

    /**
     * Widgets created by the get...Components methods. restart and the action methods write into
     * them, so they must exist before restart runs.
     */
    JEditorPane edtExercise;
    MDisplay mdTerm;
    MDisplay mdSolution;
    JLabel lIpName;
    JTextField tfIX;
    JTextField tfIY;

    /**
     * Default labels and messages; init replaces each one whose parameter is present.
     */
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "X-Wert ist falsch";
    String strMsg2 = "Y-Wert ist falsch";
    String strMsg3 = "Das ist der gesuchte Schnittpunkt!";
    String strMsg4 = "Richtig";

    /**
     * Phrases joined into the worked solutions; each can be replaced by its TEMPLATEnn parameter.
     */
    String strTempl01 = "L&ouml;sungsweg:";
    String strTempl02 = "einsetzen in";
    String strTempl03 = "die Geraden sind parallel";
    String strTempl04 = "es gibt keinen Schnittpunkt";
    String strTempl05 = "und";
    String strTempl06 = "die Geraden sind identisch";
    String strTempl07 = "gleichsetzen";
    String strTempl08 = "in";
    String strTempl09 = "einsetzen";

	/**
	 * Bounds read from X_RANGE and Y_RANGE; they scale the random numbers genF1 draws for m2 when
	 * the intercepts differ.
	 */
	Range xRange;
	Range yRange;

	private static final long serialVersionUID = 1L;


	/**
	 * Hands the pool to BaseModule, then runs init at once, so the module is set up when
	 * construction ends.
	 */
	public MEP1A004rnd(ParameterPool pp) {
		super(pp);
		init();
	}

    /**
     * Reads labels, messages and templates, keeping a default wherever getParameter returns null;
     * exercise becomes an empty string when EXERCISE is absent. exercise is set before initGUI,
     * and restart comes last because it writes into widgets such as lIpName, mdTerm and the text
     * fields.
     */
    public void init() {

        String val;

        val = getParameter("EXERCISE");
        if(val != null)
            exercise = val;
        else {
            exercise = "";
        }
        val = getParameter("BUTTON_CHECK");
        if(val != null) {
            strCheck  = val;
        }
        val = getParameter("BUTTON_SOLVE");
        if(val != null) {
            strSolve  = val;
        }
        val = getParameter("BUTTON_NEW");
        if(val != null) {
            strNew  = val;
        }
        val = getParameter("COUNTER");
        if(val != null) {
            strCnt  = val;
        }
        val = getParameter("MESSAGE01");
        if(val != null) {
            strMsg1  = val;
        }
        val = getParameter("MESSAGE02");
        if(val != null) {
            strMsg2  = val;
        }
        val = getParameter("MESSAGE03");
        if(val != null) {
            strMsg3  = val;
        }
        val = getParameter("MESSAGE04");
        if(val != null) {
            strMsg4  = val;
        }
        val = getParameter("TEMPLATE01");
        if(val != null) {
            strTempl01  = val;
        }
        val = getParameter("TEMPLATE02");
        if(val != null) {
            strTempl02  = val;
        }
        val = getParameter("TEMPLATE03");
        if(val != null) {
            strTempl03  = val;
        }
        val = getParameter("TEMPLATE04");
        if(val != null) {
            strTempl04  = val;
        }
        val = getParameter("TEMPLATE05");
        if(val != null) {
            strTempl05  = val;
        }
        val = getParameter("TEMPLATE06");
        if(val != null) {
            strTempl06  = val;
        }
        val = getParameter("TEMPLATE07");
        if(val != null) {
            strTempl07  = val;
        }
        val = getParameter("TEMPLATE08");
        if(val != null) {
            strTempl08  = val;
        }
        val = getParameter("TEMPLATE09");
        if(val != null) {
            strTempl09  = val;
        }

        fp = new FractionParser();

        initGUI(strCheck, strSolve, strNew, strCnt);

        restart();

    }

    /**
     * Rereads the parameters that shape an exercise, derives the equation left sides, refreshes
     * the point label and starts a fresh exercise. Defaults are: both ranges -5..5, tolerance 0,
     * names g and h, point S, and function form.
     */
    public void restart() {

    	super.restart();
    	
        String val;

        // The default is assigned before parsing, so any rejected X_RANGE keeps it.
        xRange = new Range(-5, 5);
        val = getParameter("X_RANGE");
        if(val != null) {
            String str = val;
            // The range is written as "low;high". A separator at index 0 or one that is missing
            // leaves the default -5..5 in place, and so does a non-integer bound
            // (NumberFormatException is caught).
            if(str.indexOf(";") > 0) {
                try {
                    // For "-3;7" the bounds become -3 and 7, while "a;7" throws and is caught.
                    // These locals shadow the fields b1 and b2 only inside this block.
                    int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
                    xRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }


        yRange = new Range(-5, 5);
        val = getParameter("Y_RANGE");
        if(val != null) {
            String str = val;
            // Uses the same "low;high" format as X_RANGE. A bad number leaves -5..5 in place
            // without printing a stack trace.
            if(str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
                    yRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                }
            }
        }

        // A value such as "0.05" accepts answers within 0.05 of the exact coordinate; "abc" or a
        // missing parameter gives 0.
        val = getParameter("TOLERANCE");
        if(val != null) {
            try {
                t = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                t = 0;
            }
        } else {
            t = 0;
        }

        val = getParameter("LINE_NAME_1");
        if(val != null)
            lineName1 = val;
        else {
            lineName1 = "g";
        }

        val = getParameter("LINE_NAME_2");
        if(val != null)
            lineName2 = val;
        else {
            lineName2 = "h";
        }

        // The comparison is case-sensitive, so "equation" selects the function form.
        val = getParameter("EQUATION_OR_FUNCTION");
        if(val != null)
            eqOrFnc = val.equals("EQUATION");
        else 
            eqOrFnc = false;

        val = getParameter("INTERSECTION_POINT");
        if(val != null)
            ipName = val;
        else 
        	ipName = "S";


            // Must be computed before genF1, which writes these left sides into term, and before
            // genExerciseOO reads them.
            equationLeftSide1 =
            	eqOrFnc ?
            			lineName1 + " : y" : lineName1 +"(x)";
            equationLeftSide2 =
            	eqOrFnc ?
            			lineName2 + " : y" : lineName2 +"(x)";
            // Keeps the input label in step with the current point name, e.g. "S( " in front of
            // the x field.
            lIpName.setText(ipName + "( ");
            // Draws new coefficients, which genExerciseOO then reads, so this order matters.
            genF1();
            mdTerm.setFormula(genExerciseOO());
            // Clears the previous solution and unlocks the fields, the same reset that
            // actionPerformedNew performs.
            mdSolution.setBackground(null);
            mdSolution.setFormula("");
            tfIX.setText("");
            tfIY.setText("");
            tfIX.setEditable(true);
            tfIY.setEditable(true);

        
    }

    /**
     * Builds the plain-text worked solution, writing indices as m[g]. Equal slopes give either the
     * identical-lines case (equal intercepts) or the parallel case. Otherwise it states x = (b[h]
     * - b[g]) / (m[g] - m[h]), substitutes the numbers and then evaluates y = m[g] x + b[g]. The
     * substitution rewrites a subtracted negative as an addition, so b1 = -2 appears as "+ 2", and
     * the y line puts a negative x in parentheses.
     */
    String genSolutionPlain() {
        String str = "";

        if(m1.doubleValue() == m2.doubleValue()) {
            if(b1.doubleValue() == b2.doubleValue()) {
                str =
                	  strTempl01 + "\n"
 					+ "(1) " + lineName1 + ": y = m[" + lineName1 +"] x + b[" + lineName1 + "]" + "\n"
 					+ "(2) " + lineName2 + ": y = m[" + lineName2 +"] x + b[" + lineName2 + "]" + "\n"
 					+ "m[" + lineName1 + "] = " + m1 +";    b[" + lineName1 + "] = " + b1 + "\n"
 					+ "m[" + lineName2 + "] = " + m2 +";    b[" + lineName2 + "] = " + b2 + "\n"
 					+ "m[" + lineName1 + "] = m[" + lineName2 + "] " + strTempl05 + " b[" + lineName1 + "] = b[" + lineName2 + "] => " + strTempl06;
            } else {
                str =
              	 	  strTempl01 + "\n"
					+ "(1) " + lineName1 + ": y = m[" + lineName1 +"] x + b[" + lineName1 + "]" + "\n"
					+ "(2) " + lineName2 + ": y = m[" + lineName2 +"] x + b[" + lineName2 + "]" + "\n"
					+ "m[" + lineName1 + "] = " + m1 +";    b[" + lineName1 + "] = " + b1 + "\n"
					+ "m[" + lineName2 + "] = " + m2 +";    b[" + lineName2 + "] = " + b2 + "\n"
					+ "m[" + lineName1 + "] = m[" + lineName2 + "] => " + strTempl03 +" => " + strTempl04;
            }
        } else {

            // Uses the same formula genF1 used for ix. For m1 = 2, b1 = 1, m2 = -1, b2 = 4 it
            // gives (4 - 1) / (2 - (-1)) = 1, and iy = 2 * 1 + 1 = 3.
            TFraction xs = b2.arithmetic('-', b1).arithmetic('/', m1.arithmetic('-', m2));

            // The final y value and the point are taken from the fields iy and ix, not from xs.
            str =
          		    strTempl01 + "\n"
				+ "(1) " + lineName1 + ": y = m[" + lineName1 +"] x + b[" + lineName1 + "]" + "\n"
				+ "(2) " + lineName2 + ": y = m[" + lineName2 +"] x + b[" + lineName2 + "]" + "\n"
				+ "(3) x[" + ipName + "] = (b[" + lineName2  +"] - b[" + lineName1 + "]) / (m[" + lineName1 + "] - m[" + lineName2 + "])" + "\n"
				+ "(4) y[" + ipName + "] = m[" + lineName1 +"] x[" + ipName + "] + b[" + lineName1 + "]" + "\n\n"
				+ "m[" + lineName1 + "] = " + m1 + ";    b[" + lineName1 + "] = " + b1 + "\n"
				+ "m[" + lineName2 + "] = " + m2 + ";    b[" + lineName2 + "] = " + b2 + "\n\n"
				+ "m[" + lineName1 + "], b[" + lineName1 + "], m[" + lineName2 + "], b[" + lineName2 + "] " + strTempl02 + " (3):\n"
				+ "x[" + ipName + "] = (" + b2 + ((0 <= -1 * b1.doubleValue()) ? " + " + b1.arithmetic('*', new TFraction(-1)) : " - " + b1) + ") / (" + m1 + ((0 <= -1 * m2.doubleValue()) ? " + " + m2.arithmetic('*', new TFraction(-1)) : " - " + m2) + ") = " 
					+ b2.arithmetic('-', b1) + " / " + m1.arithmetic('-', m2) + " = " + xs + "\n\n"
				
				+ "x[" + ipName + "] " + strTempl02 + " (4):\n"
				+ "y[" + ipName + "] = " + m1 + " * " + ((xs.doubleValue() < 0.0) ? ("(" + xs + ")") : (xs + "")) + ((0 <= b1.doubleValue()) ? " + " + b1 : " - " + b1.arithmetic('*', new TFraction(-1))) + " = " + iy + "\n"
				+ "=> " + ipName + "(" + ix + "|" + iy + ")";
        }
        return str;
    }

    /**
     * Follows the same three cases and steps as genSolutionPlain, wrapped in an html/body
     * document. Names and templates pass through toHTMLStr, indices become <sub> and line breaks
     * become <br>.
     */
    String genSolutionHTML() {
        String str = "";

        if(m1.doubleValue() == m2.doubleValue()) {
            if(b1.doubleValue() == b2.doubleValue()) {
                str =
                	  "<html><body>"
                	+           toHTMLStr(strTempl01) + "<br>"
 					+ "(1) " + toHTMLStr(lineName1) + ": y = m<sub>" + toHTMLStr(lineName1) +"</sub> x + b<sub>" + toHTMLStr(lineName1) + "</sub><br>"
 					+ "(2) " + toHTMLStr(lineName2) + ": y = m<sub>" + toHTMLStr(lineName2) +"</sub> x + b<sub>" + toHTMLStr(lineName2) + "</sub><br>"
 					+ "m<sub>" + toHTMLStr(lineName1) + "</sub> = " + m1 +";&nbsp;&nbsp;&nbsp;" + "b<sub>" + toHTMLStr(lineName1) + "</sub> = " + b1 + "<br>"
 					+ "m<sub>" + toHTMLStr(lineName2) + "</sub> = " + m2 +";&nbsp;&nbsp;&nbsp;" + "b<sub>" + toHTMLStr(lineName2) + "</sub> = " + b2 + "<br>"
 					+ "m<sub>" + toHTMLStr(lineName1) + "</sub> = " + "m<sub>" + toHTMLStr(lineName2) + "</sub> " + toHTMLStr(strTempl05) + " " + "b<sub>" + toHTMLStr(lineName1) + "</sub> = b<sub>" + toHTMLStr(lineName2) + "</sub> => " + toHTMLStr(strTempl06) + "<br>" 
 					+ "</body>"
 					+ "</html>";
            } else {
                str =
                	  "<html><body>"
                	+           toHTMLStr(strTempl01) + "<br>"
					+ "(1) " + toHTMLStr(lineName1) + ": y = m<sub>" + toHTMLStr(lineName1) +"</sub> x + b<sub>" + toHTMLStr(lineName1) + "</sub><br>"
					+ "(2) " + toHTMLStr(lineName2) + ": y = m<sub>" + toHTMLStr(lineName2) +"</sub> x + b<sub>" + toHTMLStr(lineName2) + "</sub><br>"
					+ "m<sub>" + toHTMLStr(lineName1) + "</sub> = " + m1 +";&nbsp;&nbsp;&nbsp;" + "b<sub>" + toHTMLStr(lineName1) + "</sub> = " + b1 + "<br>"
					+ "m<sub>" + toHTMLStr(lineName2) + "</sub> = " + m2 +";&nbsp;&nbsp;&nbsp;" + "b<sub>" + toHTMLStr(lineName2) + "</sub> = " + b2 + "<br>"
					+ "m<sub>" + toHTMLStr(lineName1) + "</sub> = "  + "m<sub>" + toHTMLStr(lineName2) + "</sub> => " + toHTMLStr(strTempl03) + " => " + toHTMLStr(strTempl04) + "<br>" 
					+ "</body>"
					+ "</html>";
            }
        } else {

            // Same formula as in genSolutionPlain; the sign rewriting and parentheses below follow
            // it too.
            TFraction xs = b2.arithmetic('-', b1).arithmetic('/', m1.arithmetic('-', m2));

            str =
          		  "<html><body>"
          		+ toHTMLStr(strTempl01) + "<br>"
				+ "(1) " + toHTMLStr(lineName1) + ": y = m<sub>" + toHTMLStr(lineName1) +"</sub> x + b<sub>" + toHTMLStr(lineName1) + "</sub><br>"
				+ "(2) " + toHTMLStr(lineName2) + ": y = m<sub>" + toHTMLStr(lineName2) +"</sub> x + b<sub>" + toHTMLStr(lineName2) + "</sub><br>"
				+ "(3) x<sub>" + ipName + "</sub> = (b<sub>" + toHTMLStr(lineName2)  +"</sub> - b<sub>" + toHTMLStr(lineName1) + "</sub>) / (m<sub>" + toHTMLStr(lineName1) + "</sub> - m<sub>" + toHTMLStr(lineName2) + "</sub>)<br>"
				+ "(4) y<sub>" + toHTMLStr(ipName) + "</sub> = m<sub>" + toHTMLStr(lineName1) +"</sub> x<sub>" + toHTMLStr(ipName) + "</sub> + b<sub>" + toHTMLStr(lineName1) + "</sub><br><br>"
				+ "m<sub>" + toHTMLStr(lineName1) + "</sub> = " + m1 + ";&nbsp;&nbsp;&nbsp;" + "b<sub>" + toHTMLStr(lineName1) + "</sub> = " + b1 + "<br>"
				+ "m<sub>" + toHTMLStr(lineName2) + "</sub> = " + m2 + ";&nbsp;&nbsp;&nbsp;" + "b<sub>" + toHTMLStr(lineName2) + "</sub> = " + b2 + "<br><br>"
				+ "m<sub>" + toHTMLStr(lineName1) + "</sub>, b<sub>" + toHTMLStr(lineName1) + "</sub>, m<sub>" + toHTMLStr(lineName2) + "</sub>, b<sub>" + toHTMLStr(lineName2) + "</sub> " + toHTMLStr(strTempl02) + " (3):<br>"
				+ "x<sub>" + toHTMLStr(ipName) + "</sub> = (" + b2 + ((0 <= -1 * b1.doubleValue()) ? " + " + b1.arithmetic('*', new TFraction(-1)) : " - " + b1) + ") / (" + m1 + ((0 <= -1 * m2.doubleValue()) ? " + " + m2.arithmetic('*', new TFraction(-1)) : " - " + m2) + ") = " 
					+ b2.arithmetic('-', b1) + " / " + m1.arithmetic('-', m2) + " = " + xs + "<br><br>"
				
				+ "x<sub>" + toHTMLStr(ipName) + "</sub> " + toHTMLStr(strTempl02) + " (4):<br>"
				+ "y<sub>" + toHTMLStr(ipName) + "</sub> = " + m1 + " * " + ((xs.doubleValue() < 0.0) ? ("(" + xs + ")") : (xs + "")) + ((0 <= b1.doubleValue()) ? " + " + b1 : " - " + b1.arithmetic('*', new TFraction(-1))) + " = " + iy + "<br>"
				+ "=> " + toHTMLStr(ipName) + "(" + ix + "|" + iy + ")" 
				+ "<br>"
 					+ "</body>"
 					+ "</html>";
        }
        return str;
    }

    /**
     * Builds the OOMath worked solution shown in mdSolution and used for the OO transfer. For
     * equal slopes it lists both lines with their coefficients and concludes identical or
     * parallel. Otherwise, unlike the plain and HTML versions, it solves by equating, as a matrix
     * of rows: m1 x + b1 = m2 x + b2 | - b1, then m1 x = m2 x + (b2 - b1) | - m2 x, then (m1 - m2)
     * x = b2 - b1 | div (m1 - m2), then x = ix. It then substitutes ix into the first line and
     * states the point.
     */
    String genSolutionOO() {
        String str = "";
        // Replaces the spaces in strTempl03 and strTempl04 in the parallel case, where those two
        // templates are used without toOOStr.
        String space = "´";

        if(m1.doubleValue() == m2.doubleValue()) {
            if(b1.doubleValue() == b2.doubleValue()) {
                str =
                	  "alignl{nitalic{" + toOOStr(strTempl01) + "}} newline "
                	+ "alignl{(1)~" + toOOStr(lineName1) + " nitalic{:}~y~=~m_{" + lineName1 +"} x + b_{" + toOOStr(lineName1) + "}} newline "
 					+ "alignl{(2)~" + toOOStr(lineName2) + " nitalic{:}~y~=~m_{" + lineName2 +"} x + b_{" + toOOStr(lineName2) + "}} newline "
 					+ "alignl{ matrix { alignr{m_{" + toOOStr(lineName1) + "}} # {}={} # alignl{"  + m1.toOOMath() +"} # ;~~~~ # alignr{b_{" + toOOStr(lineName1) + "}} # {}={} # alignl{"  + b1.toOOMath() +"} ## "
 						+ "alignr{m_{" + toOOStr(lineName2) + "}} # {}={} # alignl{"  + m2.toOOMath() +"} # ;~~~~ # alignr{b_{" + toOOStr(lineName2) + "}} # {}={} # alignl{"  + b2.toOOMath() +"}}} newline newline "
 					+ "alignl{ m_{" + toOOStr(lineName1) + "}~=~m_{" + toOOStr(lineName2) + "}~ nitalic{" + toOOStr(strTempl05) + "}~b_{" + toOOStr(lineName1) + "}~=~b_{" + toOOStr(lineName2) + "}~drarrow~ nitalic{" + toOOStr(strTempl06) + "}}"
 					;
            } else {
                str =
              	 	  "alignl{nitalic{" + toOOStr(strTempl01) + "}} newline "
					+ "alignl{(1)~" + toOOStr(lineName1) + " nitalic{:}~y~=~m_{" + toOOStr(lineName1) + "} x + b_{" + toOOStr(lineName1) + "}} newline "
					+ "alignl{(2)~" + toOOStr(lineName2) + " nitalic{:}~y~=~m_{" + toOOStr(lineName2) + "} x + b_{" + toOOStr(lineName2) + "}} newline "
 					+ "alignl{ matrix { alignr{m_{" + toOOStr(lineName1) + "}} # {}={} # alignl{"  + m1.toOOMath() +"} # ;~~~~ # alignr{b_{" + toOOStr(lineName1) + "}} # {}={} # alignl{"  + b1.toOOMath() +"} ## "
 						+ "alignr{m_{" + toOOStr(lineName2) + "}} # {}={} # alignl{"  + m2.toOOMath() +"} # ;~~~~ # alignr{b_{" + toOOStr(lineName2) + "}} # {}={} # alignl{"  + b2.toOOMath() +"}}} newline newline "
					+ "alignl{m_{" + lineName1 + "}~=~m_{" + lineName2 + "}~drarrow~ nitalic{" + strTempl03.replace(" ", space) + "} ~drarrow~ nitalic{" + strTempl04.replace(" ", space) + "}}" ;
          }
        } else {

            // tf1 is the constant on the right after subtracting b1, and tf2 is the x coefficient
            // after subtracting m2 x. For m1 = 2, b1 = 1, m2 = -1, b2 = 4 both are 3, so the rows
            // amount to 2x + 1 = -x + 4, 2x = -x + 3, 3x = 3, x = 1.
            TFraction tf1 = b2.arithmetic('-', b1);
            TFraction tf2 = m1.arithmetic('-', m2);

            // The g(x) = h(x) row appears only in function form. The subtract-b1 row is skipped
            // when b1 is 0, since the left side then has no constant. Each annotation after lline
            // flips the sign, so a negative b1 or m2 shows as adding its absolute value, and a
            // negative tf2 is put in parentheses after div.
            str =
            	      "alignl{"
	            	+ toOOStr(lineName1)
	            	+ " ~ nitalic{" + toOOStr(strTempl05) + "} ~ "
	            	+ toOOStr(lineName2)
	            	+ " ~ nitalic{ " + toOOStr(strTempl07) + " }} newline "
            		+ "alignl{ matrix { "
            		+   (eqOrFnc ?
            				"" :
            				"alignr{ " + toOOStr(lineName1) + " (x)} "
            				+ " # {}={} # "
            				+ "alignl{ " + toOOStr(lineName2) + " (x)} "
            				+ " # {} ## " 
                			)
            		+   (b1.doubleValue() == 0.0 ?
            				""
        					: "alignr{ " + polynomToOO(new TFraction[]{m1, b1}) + " } "
        	                + "# {}={} # "
        	                + "alignl{ " + polynomToOO(new TFraction[]{m2, b2}) + " } "
        	                + "# "

        	                + "alignl{left lline " + ((b1.doubleValue() < 0.0) ?
                    				(" + " + b1.arithmetic('*', -1).toOOMath()) :
                    					(" - " + b1.toOOMath())) + " right none} ## "
                )
        			+ "alignr{ " + polynomToOO(new TFraction[]{m1, new TFraction(0)}) + " } "
	                + "# {}={} # "
	                + "alignl{ " + 	polynomToOO(new TFraction[]{m2, tf1}) + " } "
	                + "# "

	                + "alignl{left lline " + ((m2.doubleValue() < 0.0) ?
                			(" + " + m2.arithmetic('*', -1).toOOMath()) :
                				(" - " + m2.toOOMath())) + " x right none} ## "
	                + "alignr{ " + tf2.toOOMath() + " x } "
	                + "# {}={} # "
	                + "alignl{ " + tf1.toOOMath() + " } "
	                + "# "
	                + "alignl{left lline {} div " + ((tf2.doubleValue() < 0.0) ?
	            			(" left ( " + tf2.toOOMath() + " right ) ") :
	            				tf2.toOOMath()) + " right none} ## "
	                + "alignr{ x } # {}={} # "
	                + "alignl{ " + ix.toOOMath() + " } "
	                + "# "
	                + "{} }} newline "
            ;

            // Announces substituting x into the first line, adding (x) to the line's name in
            // function form.
            str = str
	            + "alignl{ x `=` " + ix.toOOMath() + " ~ nitalic{ " + toOOStr(strTempl08) + "} ~ " + toOOStr(lineName1) + (eqOrFnc ? "" : "(x)" ) + " ~ nitalic{ " + toOOStr(strTempl09) + ":}} newline "
	        ;

            // The left side is y in equation form and g(ix) otherwise. The substituted expression
            // is left out when m1 is 0, since y then equals b1 directly.
            str = str
	            + "alignl{ " + (eqOrFnc ? "y" : toOOStr(lineName1) + " left ( " + ix.toOOMath() + " right ) ")  + (m1.doubleValue() == 0.0 ? "" : (" ~ = ~ " + polynomToOO(new TFraction[]{m1, b1}, ix))) + " ~ = ~ " + iy.toOOMath() + " } newline "
	        ;

            // Closes with the point written as S(ix | iy).
            str = str
    	        + "alignl{{} drarrow ~ " + toOOStr(ipName) + " left( left none " + ix.toOOMath() + " ~ right lline ~ " + iy.toOOMath() + " right) }" 
    	        ;
        }
        return str;
    }


    /**
     * Draws a random exercise: first m1 and b1, then b2, then m2, appending the HTML form of both
     * equations to term along the way. Afterwards it sets ix and iy, or null for equal slopes. It
     * reads equationLeftSide1, equationLeftSide2, xRange and yRange, so restart must have set
     * them.
     */
    void genF1() {

        term =
        	  "<html><body>"
        	+ equationLeftSide1 + " = "
        ;

        // Each coefficient is a fraction or an integer with equal odds. (int)(Math.random()*10-5)
        // truncates toward zero, so the numerator is -4..4; 0 covers the whole interval -1..1 and
        // is therefore twice as likely as any other value. For example, -4.7 becomes -4.
        if (0.5 < Math.random()) {
            int v1 = (int)(Math.random()*10-5);
            // The denominator is 0..9, with 0 and 1 raised to 2, so it ends up in 2..9.
            int v2 = (int)(Math.random()*10);
            if (v2 == 0 || v2 == 1) {
                v2 = 2;
            }
            // A zero slope writes no x term.
            if (v1 == 0) {
                m1 = new TFraction(0);
            } else {
                term += v1 + "/" + v2 + " x ";
                m1 =  new TFraction(v1, v2);
            }
        } else {
        	int v1 = (int)(Math.random()*10-5);
            if (v1 == 0) {
                m1 = new TFraction(0);
            } else {
                term += v1 + " x ";
                m1 = new TFraction(v1);
            }
        }

        if (0.5 < Math.random()) {
            int v1 = (int)(Math.random()*10-5);
            int v2 = (int)(Math.random()*10);
            if (v2 == 0 || v2 == 1) {
                v2 = 2;
            }
            if (v1 == 0) {
                b1 = new TFraction(0);
            } else {
                // A negative intercept carries its own minus sign; a positive one gets " + " only
                // when an x term comes before it.
                term += (v1 < 0 ? "" : (m1.doubleValue() == 0.0 ? "" : " + ")) + v1 + "/" + v2;
                b1 = new TFraction(v1, v2);
            }
        } else {
            int v1 = (int)(Math.random()*10-5);
            if (v1 == 0) {
                b1 = new TFraction(0);
            } else {
                term += (v1 < 0 ? "" : (m1.doubleValue() == 0.0 ? "" : " + ")) + v1;
                b1 = new TFraction(v1);
            }
        }

        // With both terms zero the right side would be empty, so it reads 0.
        if (m1.doubleValue() == 0.0 && b1.doubleValue() == 0.0) {
        	term += "0";
        }
        
    	term += "<br>" + equationLeftSide2 + " = "
    		;

    	// b2 is drawn before m2, but its text waits in tmp and sign, because whether it needs a
    	// leading plus depends on the m2 term written afterwards.
    	String tmp = "";
        String sign = "";
        if (0.5 < Math.random()) {
            int v1 = (int)(Math.random()*10-5);
            int v2 = (int)(Math.random()*10);
            if (v2 == 0 || v2 == 1) {
                v2 = 2;
            }
            if (v1 == 0) {
                b2 = new TFraction(0);
            } else {
                tmp += v1 + "/" + v2;
                sign = (v1 < 0 ? "" : " + ");
                b2 = new TFraction(v1, v2);
            }
        } else {
            int v1 = (int)(Math.random()*10-5);
            if (v1 == 0) {
                b2 = new TFraction(0);
            } else {
                tmp += v1;
                sign = (v1 < 0 ? "" : " + ");
                b2 = new TFraction(v1);
            }
        }

        // With equal intercepts the slope m2 is drawn freely.
        if (b2.doubleValue() == b1.doubleValue()) {
        	if (0.5 < Math.random()) {
        			int v1 = (int)(Math.random()*10-5);
        			int v2 = (int)(Math.random()*10);
        			if (v2 == 0 || v2 == 1) {
        				v2 = 2;
        			}
        			// When v1 is 0 and m1 is 0 too, m2 = 0 would make both lines the same
        			// horizontal line, so m2 becomes 1 and an x term is written.
        			if (v1 == 0) {
        				if (m1.doubleValue() == 0.0) {
        					term += " x ";
        					m2 =  new TFraction(1);
        				} else {
        					m2 =  new TFraction(0);
        				}
        			} else {
        				term += v1 + "/" + v2 + " x ";
        				m2 =  new TFraction(v1, v2);
        			}
        	} else {
        		int v1 = (int)(Math.random()*10-5);
        		// Same rule as in the fraction branch above.
        		if (v1 == 0) {
        			if (m1.doubleValue() == 0.0) {
        				term += " x ";
        				m2 =  new TFraction(1);
        			} else {
        				m2 =  new TFraction(0);
        			}
        		} else {
        			term += v1 + " x ";
        			m2 = new TFraction(v1);
        		}
        	}
        } else {


        	// With different intercepts, v1 is scaled by getB2() - getB1() of xRange, e.g. 0..9
        	// for a difference of 10. v2 is scaled by the distance from the first line's value at
        	// x = v1 up to yRange.getB2(). For m1 = 1, b1 = 0, v1 = 3 and getB2() at 5, that
        	// distance is 2, so v2 is 0 or 1, is raised to 2, and m2 = 3/2.
        	if (b1.doubleValue() < b2.doubleValue()) {
        		int v1 = (int)(Math.random()*(xRange.getB2() - xRange.getB1()));
        		int v2 = (int)(Math.random()*(yRange.getB2() - (m1.doubleValue() * v1 + b1.doubleValue())));

        		// A negative scale gives a negative v2. Negating both keeps v1/v2 unchanged but
        		// makes the denominator positive.
        		if(v2 < 0) {
        			v1 *= -1;
        			v2 *= -1;
        		}

        		if (v2 == 0 || v2 == 1) {
        			v2 = 2;
        		}
        		if (v1 == 0) {
        			if (m1.doubleValue() == 0.0) {
        				term += " x ";
        				m2 =  new TFraction(1);
        			} else {
        				m2 =  new TFraction(0);
        			}
        		} else {
        			// A numerator divisible by the denominator is reduced to an integer slope,
        			// e.g. 6/2 becomes 3.
        			if(v1 % v2 == 0) {
        				v1 = v1 / v2;
            			term += v1 + " x ";
            			m2 = new TFraction(v1);
        			} else {
            			term += v1 + "/" + v2 + " x ";
        				m2 =  new TFraction(v1, v2);
        			}
        		}
        	} else {
        		// For b1 > b2, v2 is instead scaled by b2 minus the first line's value at x = v1,
        		// less yRange.getB1(). The sign handling and reduction match the branch above.
        		int v1 = (int)(Math.random()*(xRange.getB2() - xRange.getB1()));
        		int v2 = (int)(Math.random()*(b2.doubleValue() - (m1.doubleValue() * v1 + b1.doubleValue()) - yRange.getB1()));
        		if(v2 < 0) {
        			v1 *= -1;
        			v2 *= -1;
        		}
        		if (v2 == 0 || v2 == 1) {
        			v2 = 2;
        		}
        		if (v1 == 0) {
        			if (m1.doubleValue() == 0.0) {
        				term += " x ";
        				m2 =  new TFraction(1);
        			} else {
        				m2 =  new TFraction(0);
        			}
        		} else {
        			if(v1 % v2 == 0) {
        				v1 = v1 / v2;
            			term += v1 + " x ";
            			m2 = new TFraction(v1);
        			} else {
            			term += v1 + "/" + v2 + " x ";
        				m2 =  new TFraction(v1, v2);
        			}
        		}
    		}
    	}

        // The stored sign is added only after an x term; with m2 = 0 a positive b2 is written
        // bare.
        if (m2.doubleValue() == 0.0) {
        	term += tmp;
        } else {
            term += sign + tmp;
        }
        // As for the first line, an empty right side reads 0.
        if (m2.doubleValue() == 0.0 && b2.doubleValue() == 0.0) {
        	term += "0";
        }

		term += "</body></html>";

		// Equal slopes leave no single point, so ix and iy become null. Otherwise x = (b2 - b1) /
		// (m1 - m2) and y = m1 x + b1; e.g. m1 = 1/2, b1 = 1, m2 = -1, b2 = 4 give x = 3 / (3/2) =
		// 2 and y = 2.
		if(m1.doubleValue() == m2.doubleValue()) {
			ix = null;
			iy = null;				
		} else {
			ix = b2.arithmetic('-', b1).arithmetic('/', m1.arithmetic('-', m2));
			iy = m1.arithmetic('*', ix).arithmetic('+', b1);
		}

   }

    /**
     * Checks both fields against the current exercise, appends strMsg4 or the collected error
     * messages to msg, and returns whether both were right. Identical lines expect x or X and y or
     * Y; parallel lines expect an empty field or "-". Otherwise each text is parsed and must lie
     * within t of ix or iy, bounds included, so with ix = 1/3 and t = 0.01 the input 0.33 passes.
     * Error messages are joined with "; ".
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean ok = true;
        String tmpMsg = "";
        if(m1.doubleValue() == m2.doubleValue()) {
            if(b1.doubleValue() == b2.doubleValue()) {
                if(!(tfIX.getText().equals("x") || tfIX.getText().equals("X"))) {
                    tmpMsg += strMsg1;
                    ok = false;
                }
                if(!(tfIY.getText().equals("y") || tfIY.getText().equals("Y"))) {
                    if(tmpMsg.length() > 0)
                        tmpMsg += "; ";
                    tmpMsg += strMsg2;
                    ok = false;
                }

            } else {
                if(!(tfIX.getText().equals("") || tfIX.getText().equals("-"))) {
                    tmpMsg += strMsg1;
                    ok = false;
                }
                if(!(tfIY.getText().equals("") || tfIY.getText().equals("-"))) {
                    if(tmpMsg.length() > 0)
                        tmpMsg += "; ";
                    tmpMsg += strMsg2;
                    ok = false;
                }
            }
        } else {

                try {
                    // Text the parser rejects counts as a wrong x value.
                    double ux = (Double)fp.parse(new ParserString(tfIX.getText()));
                    if(ux < ix.doubleValue() - t || ix.doubleValue() + t < ux) {
                        tmpMsg += strMsg1;
                        ok = false;
                    }
                } catch (ParserException e) {
                    tmpMsg += strMsg1;
                    ok = false;
                }

                try {
                    double uy = (Double)fp.parse(new ParserString(tfIY.getText()));
                    if(uy < iy.doubleValue() - t || iy.doubleValue() + t < uy) {
                        if(tmpMsg.length() > 0)
                            tmpMsg += "; ";
                        tmpMsg += strMsg2;
                        ok = false;
                    }
                } catch (ParserException e) {
                    if(tmpMsg.length() > 0)
                        tmpMsg += "; ";
                    tmpMsg += strMsg2;
                    ok = false;
                }
        }

        // On success the fields receive the exact answer and are locked, and the worked solution
        // is shown, as in actionPerformedSolve but without changing the solution's background.
        if(ok) {
            msg.append(strMsg4);
            if(m1.doubleValue() == m2.doubleValue()) {
                if(b1.doubleValue() == b2.doubleValue())
                    tfIX.setText("x");
                else
                    tfIX.setText("-");
            } else {
                // Replaces the accepted approximation with the exact fraction text.
                tfIX.setText(ix.toString());
            }
            if(m1.doubleValue() == m2.doubleValue()) {
                if(b1.doubleValue() == b2.doubleValue())
                    tfIY.setText("y");
                else
                    tfIY.setText("-");
            } else {
                tfIY.setText(iy.toString());
            }
            tfIX.setEditable(false);
            tfIY.setEditable(false);

            mdSolution.setFormula(genSolutionOO());

            return true;
        } else {
            msg.append(tmpMsg);
            return false;
        }
    }


    /**
     * Starts another exercise with the settings restart last read. Unlike restart it rereads no
     * parameters, so ranges, tolerance and names stay as they are.
     */
    protected void actionPerformedNew() {
        genF1();
        mdTerm.setFormula(genExerciseOO());
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfIX.setText("");
        tfIY.setText("");
        tfIX.setEditable(true);
        tfIY.setEditable(true);
    }

    /**
     * Reveals the answer by filling in the expected entries: x and y for identical lines, "-" for
     * parallel ones, else the exact fractions. It then locks the fields, shows the worked solution
     * on white and returns strMsg3 as the message.
     */
    protected String actionPerformedSolve() {

        if(m1.doubleValue() == m2.doubleValue()) {
            if(b1.doubleValue() == b2.doubleValue())
                tfIX.setText("x");
            else
                tfIX.setText("-");
        } else {
            tfIX.setText(ix.toString());
        }

        if(m1.doubleValue() == m2.doubleValue()) {
            if(b1.doubleValue() == b2.doubleValue())
                tfIY.setText("y");
            else
                tfIY.setText("-");
        } else {
            tfIY.setText(iy.toString());
        }

        tfIX.setEditable(false);
        tfIY.setEditable(false);

        mdSolution.setBackground(Color.WHITE);
        mdSolution.setFormula(genSolutionOO());

        return strMsg3;
    }

	/**
	 * Builds the solution display. Its null background makes Swing use the parent's colour until
	 * actionPerformedSolve sets white.
	 */
	protected JComponent[] getDisplayComponents() {

		setLayoutSettigngs(1,1,10);

		mdSolution = new MDisplay();
		mdSolution.setBackground(null);

		return new JComponent[] {
			new JScrollPane(mdSolution)
		};
	}

	/**
	 * The task text goes into a read-only HTML editor pane. mdTerm, which shows the two equations
	 * from genExerciseOO, takes the pane's background so both look like one area.
	 */
	protected JComponent[] getExerciseComponents() {

		edtExercise = new JEditorPane("text/html", "");

	    edtExercise.setEditable(false);
	    edtExercise.setText(exercise);

	    mdTerm = new MDisplay();
	    mdTerm.setBackground(edtExercise.getBackground());

		return new JComponent[] {
			edtExercise, mdTerm
		};
	}

	/**
	 * Builds the answer row S( [x] | [y] ) on a GridBagLayout. The outer labels carry weightx 0.5
	 * and the inner parts 0, so extra width is split on both sides and the group stays centred;
	 * gridheight 0 is GridBagConstraints.REMAINDER. addLayoutComponent stores a copy of gbc, so
	 * reusing gbc for the next part leaves earlier parts unchanged, and the plain add that follows
	 * keeps those constraints.
	 */
	protected JComponent[] getInputComponents() {

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel point = new JPanel();
		point.setLayout(layout);

		// restart sets this text again from ipName.
		lIpName = new JLabel(ipName + "( ", SwingConstants.RIGHT);
		lIpName.setFont(lIpName.getFont().deriveFont(Font.BOLD));


        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lIpName, gbc);
        point.add(lIpName);

        // Eight columns wide; the check and solve actions read and overwrite it.
        tfIX = new JTextField("", 8);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfIX, gbc);
        point.add(tfIX);

        JLabel label =  new JLabel(" | ");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(label, gbc);
        point.add(label);

        tfIY = new JTextField("", 8);
        gbc.gridx = 3;
        gbc.gridy = 0;
        // RELATIVE makes tfIY the next-to-last cell, and REMAINDER below closes the row with the
        // bracket.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfIY, gbc);
        point.add(tfIY);

        label =  new JLabel(" )");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(label, gbc);
        point.add(label);

		return new JComponent[] {
			point
		};
	}

    /**
     * Both item names come from the resource bundle rb. getTransferObject matches against the same
     * keys, so the two must agree.
     */
    public String[] getTransferList() {
        return new String[] {
                rb.getString("TRANSFER.EXERCISE"),
                rb.getString("TRANSFER.SOLUTION")
        };
    }

    /**
     * Returns the exercise or the solution in the format TransferSettings asks for, or null for an
     * unknown item or format.
     */
    protected Object getTransferObject(String item, TransferSettings s) {
        Object obj = null;
        if(item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            // 1 = plain text, 2 = HTML, 3 = OOMath markup, 4 = rendered formula
            switch(s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                // Slopes 1 and -1 shrink to x and -x, zero terms are dropped, and a positive
                // intercept gets "+"; m1 = -1, b1 = 3 gives "g(x)= -x+3". Both equations go on one
                // line, separated by a space, and a line whose coefficients are both 0 gets an
                // empty right side.
                obj = equationLeftSide1 + "= "
                + (m1.doubleValue() == 0.0 ?
                    "" :
                m1.doubleValue() == 1.0 ?
                    "x" :
                m1.doubleValue() == -1.0 ?
                    "-x" :
                    (m1.toString()+ "x") )
                + (b1.doubleValue() != 0.0 ?
                    ((b1.doubleValue() < 0.0 ? "" : "+") + b1.toString()) :
                    "")
                + " " + equationLeftSide2 + "= "
                + (m2.doubleValue() == 0.0 ?
                    "" :
                m2.doubleValue() == 1.0 ?
                    "x" :
                m2.doubleValue() == -1.0 ?
                    "-x" :
                    (m2.toString()+ "x") )
                + (b2.doubleValue() != 0.0 ?
                    ((b2.doubleValue() < 0.0 ? "" : "+") + b2.toString()) :
                    "")
                ;
                break;
                case TransferSettings.TEXT_FORMAT_HTML:
                // Same rules as the plain text, with the left sides and x in italics and the
                // second equation after <br>.
                obj = "<html><body><i>" + equationLeftSide1 + "</i> = "
                + (m1.doubleValue() == 0.0 ?
                    "" :
                m1.doubleValue() == 1.0 ?
                    "<i>x</i>" :
                m1.doubleValue() == -1.0 ?
                    "-<i>x</i>" :
                    (m1.toString()+ "<i>x</i>") )
                + (b1.doubleValue() != 0.0 ?
                    ((b1.doubleValue() < 0.0 ? "" : "+") + b1.toString()) :
                    "")
                + "<br><i>" + equationLeftSide2 + "</i> = "
                + (m2.doubleValue() == 0.0 ?
                    "" :
                m2.doubleValue() == 1.0 ?
                    "<i>x</i>" :
                m2.doubleValue() == -1.0 ?
                    "-<i>x</i>" :
                    (m2.toString()+ "<i>x</i>") )
                + (b2.doubleValue() != 0.0 ?
                    ((b2.doubleValue() < 0.0 ? "" : "+") + b2.toString()) :
                    "")
                + "</body></html>";
                break;
                case TransferSettings.TEXT_FORMAT_OO:
                obj = genExerciseOO();
                break;
                case TransferSettings.TEXT_FORMAT_IMG:
                // The exercise image is rendered from the markup string, while the solution image
                // below uses the overload that takes no formula string.
                obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
                break;
            }
        } else if(item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            switch(s.getTextFormat()) {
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
                obj = mdSolution.getRenderedFormula(s);
                break;
            }
        }
        return obj;
    }


    /**
     * Builds a two-row OOMath matrix: left sides right-aligned, "=" in the middle column, right
     * sides from polynomToOO. Each space in a left side becomes '~', the markup's explicit space,
     * so "g : y" becomes "g~:~y".
     */
    String genExerciseOO() {
        return "matrix { "
		+ "alignr{" + equationLeftSide1.replace(' ', '~') +"} # {}={} # alignl{"  + polynomToOO(new TFraction[] {m1, b1}) + "} ## "
		+ "alignr{" + equationLeftSide2.replace(' ', '~') +"} # {}={} # alignl{"  + polynomToOO(new TFraction[] {m2, b2}) + "}}"
				;
    }

    /**
     * Writes the same matrix without polynomToOO. As in the plain-text transfer, slopes 1 and -1
     * shrink to x and - x, zero terms are dropped, and a positive intercept gets "+".
     */
    String genExerciseOO_() {
        return "matrix { "
		+ "alignr{" + equationLeftSide1.replace(' ', '~') +"} # {}={} # alignl{"
			+ (m1.doubleValue() == 0.0 ?
					"" :
						m1.doubleValue() == 1.0 ?
							"x" :
								m1.doubleValue() == -1.0 ?
										"- x" :
											(m1.toOOMath()+ " x") )
			+ (b1.doubleValue() != 0.0 ?
					((b1.doubleValue() < 0.0 ? "" : "+") + b1.toOOMath()) :
						"") + "} ## "
		+ "alignr{" + equationLeftSide2.replace(' ', '~') + "} # {}={} # alignl{"
			+ (m2.doubleValue() == 0.0 ?
					"" :
						m2.doubleValue() == 1.0 ?
							"x" :
								m2.doubleValue() == -1.0 ?
										"- x" :
											(m2.toOOMath() + " x") )
			+ (b2.doubleValue() != 0.0 ?
					((b2.doubleValue() < 0.0 ? "" : "+") + b2.toOOMath()) :
						"") +"}}"
		;
    }

}
