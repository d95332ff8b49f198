/*
 * Builds an exercise in which the user finds the parabola y = ax² + bx + c through three random
 * points with distinct x values. Its inputs are three coefficient fields. init reads the display
 * texts from parameters and calls initGUI before restart. restart reads the ranges and options and
 * then calls actionPerformedNew, which draws new points in genF1 and computes a, b and c with
 * MathUtil.genCoefficients. The check compares the entries with the rounded coefficients, and the
 * solve action fills them in. Both show the step-by-step solution from genSolutionOO, which the
 * transfer methods also export with the exercise in several formats.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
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

/**
 * <p>Parameterbestimmung ganzrationaler Funktionen: Parabel durch drei Punkte</p>
 */
public class MEP2A011rnd
extends BaseModule {

    /**
     * Each point is a two-element array, x at index 0 and y at index 1. a, b and c hold the
     * coefficients that genF1 derives from these three points.
     */
    TFraction p1[], p2[], p3[];
    TFraction a, b, c;
    /**
     * One row per point, each holding the same x and y references as p1, p2 and p3. genF1 fills
     * this and passes it to MathUtil.genCoefficients.
     */
    TFraction vector[][];

    /**
     * When true, the augmented matrix and the filled-in solution fields show values rounded to
     * precision instead of fraction markup.
     */
    boolean dfp = false;
    /**
     * Allowed distance between an entered coefficient and the true one, both taken after rounding.
     * It stays 0.0 when the parameter is missing or unparsable, which demands exact agreement
     * after rounding.
     */
    double tolerance;
    String name;
    String equationLeftSide;
    /**
     * True only when EQUATION_OR_FUNCTION is exactly "EQUATION". It selects the left side "name :
     * y" instead of "name(x)".
     */
    boolean eqOrFnc;
    /**
     * Passed to MathUtil.round for both the check and the decimal display. It defaults to -1 when
     * the parameter is missing or unparsable.
     */
    int precision;
    /**
     * First argument to TFraction.random in genP. It defaults to 4 when the parameter is missing
     * or unparsable.
     */
    int denominatorMax;
    String pointName;
    String exercise;
    String term;
    FractionParser fp = new FractionParser();
    JEditorPane edtExercise;
    MDisplay mdTerm, mdSolution;
    JLabel lEquationLefSide;
    JTextField tfA, tfB, tfC;

    // Templates
    String strCheck = "Pr\u00fcfen", strSolve = "L\u00f6sung", strNew = "Neue Aufgabe", strCnt = "Aufgabe";
    /**
     * Messages 1 to 3 report which coefficient is wrong, message 4 is returned by the solve action
     * and message 5 confirms a correct check. Each can be replaced by the MESSAGE parameters in
     * init.
     */
    String strMsg1 = "Parameter a ist falsch",
    strMsg2 = "Parameter b ist falsch",
    strMsg3 = "Parameter c ist falsch",
    strMsg4 = "Das ist die gesuchte Funktionsgleichung!",
    strMsg5 = "Richtig",
    strTempl01 = "Setze",
    strTempl02 = "und",
    strTempl03 = "in",
    strTempl04 = "ein",
    strTempl05 = "bilde die erweiterte Koeffizintenmatrix",
    strTempl06 = "l\u00f6se das LGS mit dem GTR";

    // Wertebereiche
    Range xRange, yRange;

    private static final long serialVersionUID = 1L;

    /**
     * Konstruktor
     *
     * @param pp Parameterpool
     */
    public MEP2A011rnd(ParameterPool pp) {
        // The arrays must exist before init runs, because init ends in restart, which calls genF1,
        // and genF1 writes into vector element by element.
        super(pp);
        p1 = new TFraction[2];
        p2 = new TFraction[2];
        p3 = new TFraction[2];
        vector = new TFraction[3][2];
        init();
    }

    /**
     * Each display text keeps its field-initializer default unless the matching parameter is
     * present. Only non-null values overwrite it.
     */
    public void init() {

        // Initialisierung der Variablen durch die Applet-Parameter

        // Aufgabentext
        String val = getParameter("EXERCISE"); // Vorschrift
        if (val != null)
            exercise = val;
        else
            exercise = "";

        // Buttons
        val = getParameter("BUTTON_CHECK");
        if (val != null)
            strCheck = val;
        val = getParameter("BUTTON_SOLVE");
        if (val != null)
            strSolve = val;
        val = getParameter("BUTTON_NEW");
        if (val != null)
            strNew = val;
        val = getParameter("COUNTER");
        if (val != null)
            strCnt = val;

        // Nachricht
        val = getParameter("MESSAGE01");
        if (val != null)
            strMsg1 = val;
        val = getParameter("MESSAGE02");
        if (val != null)
            strMsg2 = val;
        val = getParameter("MESSAGE03");
        if (val != null)
            strMsg3 = val;
        val = getParameter("MESSAGE04");
        if (val != null)
            strMsg4 = val;
        val = getParameter("MESSAGE05");
        if (val != null)
            strMsg5 = val;

        // Ausgabe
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
        val = getParameter("TEMPLATE06");
        if (val != null)
            strTempl06 = val;

        // Runs after every text has been read, because the button and counter labels are passed in
        // here. It must also come before restart, which writes to the label and fields that the
        // component methods create.
        initGUI(strCheck, strSolve, strNew, strCnt); // Als letztes

        restart();
    }

    /**
     * Rereads every option on each restart, so a changed parameter takes effect without rebuilding
     * the GUI, and ends by generating a fresh exercise.
     */
    public void restart() {
        super.restart();
        // Default-Werte fuer die globalen Variablen
        xRange = new Range(-5, 5);

        // die restlichen Variablen durch die Applet-Parameter initialisieren
        String val = getParameter("X_RANGE"); // Wertebereich X
        // The value has the form "lower;upper", for example "-3;7" gives Range(-3, 7). indexOf > 0
        // rejects a value that begins with the separator. A bad number leaves the default -5..5 in
        // place.
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int lower = Integer.parseInt(str.substring(0,
                                                               str.indexOf(";")));
                    int upper = Integer.parseInt(str.substring(str.indexOf(";") +
                                                               1));
                    xRange = new Range(lower,
                                       upper);
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Same "lower;upper" format as X_RANGE. A parse failure here is ignored silently and keeps
        // -5..5.
        yRange = new Range(-5, 5);
        val = getParameter("Y_RANGE"); // Wertebereich Y
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int lower = Integer.parseInt(str.substring(0,
                                                               str.indexOf(";")));
                    int upper = Integer.parseInt(str.substring(str.indexOf(";") +
                                                               1));
                    yRange = new Range(lower,
                                       upper);
                }
                catch (NumberFormatException e) {}
            }
        }

        val = getParameter("TOLERANCE");
        if (val != null) {
            try {
                tolerance = Double.parseDouble(val);
            }
            catch (NumberFormatException e) {
                tolerance = 0.0;
            }
        }
        else
            tolerance = 0.0;

        // The nested if/else has no braces: the else belongs to the outer null test, so a missing
        // parameter also gives 4.
        val = getParameter("DENOMINATOR_MAX");
        if (val != null)
            try {
                denominatorMax = Integer.parseInt(val);
            }
            catch (NumberFormatException e) {
                denominatorMax = 4;
            }
        else
            denominatorMax = 4;

        val = getParameter("PARABLE_NAME"); // Funktionsname (Bezeichnung)
        if (val != null)
            name = val;
        else
            name = "f";

        val = getParameter("POINT_NAME"); // Punktname (Bezeichnung)
        if (val != null)
            pointName = val;
        else
            pointName = "P";

        // Any value other than exactly "EQUATION" selects the function form.
        val = getParameter("EQUATION_OR_FUNCTION"); // Funktionsgleichung oder Funktionsterm
        if (val != null)
            eqOrFnc = val.equals("EQUATION");
        else
            eqOrFnc = false;

        // Only the exact text "YES" turns decimal display on.
        val = getParameter("DISPLAY_FP"); // Anzeige als Dezimalzahl
        if (val != null) {
            dfp = val.equals("YES") ? true : false;
        }
        else {
            dfp = false;
        }

        // For name "f" this gives "f : y" in equation mode and "f(x)" otherwise. The label then
        // shows it with a trailing " = ".
        equationLeftSide = eqOrFnc ? name + " : y" : name + "(x)";
        lEquationLefSide.setText(equationLeftSide + " = ");

        val = getParameter("PRECISION");
        if (val != null) {
            try {
                precision = Integer.parseInt(val);
            }
            catch (NumberFormatException e) {
                precision = -1;
            }
        }
        else {
            precision = -1;
        }

        // Must come last, because genF1 reads xRange, yRange and denominatorMax set above.
        actionPerformedNew();
    }

    String genSolutionPlain() {
        String str = "not implemented jet!";
        return str;
    }

    String genSolutionHTML() {
        String str = "<html><body><b>not implemented jet</b></body></html>>";
        return str;
    }

    /**
     * Erzeugt die L&ouml;sung
     *
     */
    String genSolutionOO() {
        // Builds the solution in formula markup in four blocks: the substitution sentence, one
        // equation row per point, the augmented coefficient matrix, and the values of a, b, c with
        // the resulting polynomial. genF1 must have run first, since every block reads p1 to p3
        // and a, b, c.
        String oom = "";
        // The side on which the separator bar carries its stretched delimiter depends on whether x
        // is an integer, that is, whether its denominator has absolute value 1. Non-integers,
        // which are taller fractions, get the "left none … right lline" form.
        String oomP1 = toOOStr(pointName) + "_1 left( "
                       + (Math.abs(p1[0].getDenominator()) != 1
                          ? "left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath()
                          : p1[0].toOOMath() + " ~ left lline ~ " + p1[1].toOOMath() + " right none ")
                       + " right)";

        String oomP2 = toOOStr(pointName) + "_2 left( "
                       + (Math.abs(p2[0].getDenominator()) != 1
                          ? "left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath()
                          : p2[0].toOOMath() + " ~ left lline ~ " + p2[1].toOOMath() + " right none ")

                       + " right)";

        String oomP3 = toOOStr(pointName) + "_3 left( "
                       + (Math.abs(p3[0].getDenominator()) != 1
                          ? "left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath()
                          : p3[0].toOOMath() + " ~ left lline ~ " + p3[1].toOOMath() + " right none ")

                       + " right)";

        // strTempl01 to strTempl04 are placed as quoted text around the point list and the general
        // form "a x^2 + b x + c", giving a sentence in the form "Setze P1, P2 und P3 in f(x) = …
        // ein:".
        oom = "alignl{ \"" + strTempl01 + "\" ~ " + oomP1 + " ,~ "
              + oomP2 + " ~ \"" + strTempl02 + "\" ~ "
              + oomP3 + " ~ \"" + strTempl03 + "\" ~ "
              + toOOStr(name) + "(x) ~=~ a x^2 + b x + c ~ \"" + strTempl04 + ":\""
              + " } newline ";

        // Each matrix row reads "P_i ⇒ f(x_i) = x_i² a ± |x_i| b + c = y_i". The sign column is
        // chosen from x. For x = -2 the row shows "4 a - 2 b + c", with x negated via
        // arithmetic('*', -1L) so the minus does not appear twice.
        oom += "alignl{ matrix { alignl{ " + toOOStr(pointName) + "_1 }"
               +
                " # alignc{ {} drarrow {} }"
               +
                " # alignr{ " + toOOStr(name) + " left( " + p1[0].toOOMath()
               + " right) }"
               + " # {}={}"
               +
                " # alignr{ " + p1[0].pow(2).toOOMath() + " a }"
               +
                " # {} " + (p1[0].doubleValue() < 0 ? "-" : "+") + " {}"
               + " # alignr{ " + (p1[0].doubleValue() < 0 ? p1[0].arithmetic('*', -1L).toOOMath() : p1[0].toOOMath()) + " b }"
               +
                " # {} + {} # alignr{ c } # {}={} # alignc{ " + p1[1].toOOMath() + " } ## "
               +
                "alignl{ " + toOOStr(pointName) + "_2 }"
               +
                " # alignc{ {} drarrow {} }"
               +
                " # alignr{ " + toOOStr(name) + " left( " + p2[0].toOOMath()
               + " right) }"
               + " # {}={}"
               +
                " # alignr{ " + p2[0].pow(2).toOOMath() + " a }"
               +
                " # {} " + (p2[0].doubleValue() < 0 ? "-" : "+") + " {}"
               + " # alignr{ " + (p2[0].doubleValue() < 0 ? p2[0].arithmetic('*', -1L).toOOMath() : p2[0].toOOMath()) + " b }"
               +
                " # {} + {} # alignr{ c } # {}={} # alignc{ " + p2[1].toOOMath() + " } ## "
               +
                "alignl{ " + toOOStr(pointName) + "_3 }"
               +
                " # alignc{ {} drarrow {} }"
               +
                " # alignr{ " + toOOStr(name) + " left( " + p3[0].toOOMath()
               + " right) }"
               + " # {}={}"
               +
                " # alignr{ " + p3[0].pow(2).toOOMath() + " a }"
               +
                " # {} " + (p3[0].doubleValue() < 0 ? "-" : "+") + " {}"
               + " # alignr{ " + (p3[0].doubleValue() < 0 ? p3[0].arithmetic('*', -1L).toOOMath() : p3[0].toOOMath()) + " b }"
               +
                " # {} + {} # alignr{ c } # {}={} # alignc{ " + p3[1].toOOMath() + " } "
               +
                " } } newline ";

        // The augmented matrix is drawn as two adjacent matrices joined by vertical bars. The left
        // one holds x², x and 1 for each point, and the right one holds the y values, with empty
        // binom cells used as spacers.
        oom += "alignl{ \"" + strTempl05 + ":\" } newline ";
        oom += "alignl{ left lline matrix { ";
        // With dfp each entry is the rounded double value, otherwise the exact fraction markup.
        // For x = 1/2 this is 0.25 and 0.5 with precision 2, against 1/4 and 1/2 in fraction form.
        oom += "alignc{~ "
               + (dfp ? "" + MathUtil.round(p1[0].pow(2).doubleValue(), precision) : p1[0].pow(2).toOOMath())
               + "} # {} # alignc{"
               + (dfp ? "" + MathUtil.round(p1[0].doubleValue(), precision) : p1[0].toOOMath())
               + "} # {} # alignc{ 1 "
               + "} # binom{}{} ";
        oom += " ## ";
        oom += "alignc{~ "
               + (dfp ? "" + MathUtil.round(p2[0].pow(2).doubleValue(), precision) : p2[0].pow(2).toOOMath())
               + "} # {} # alignc{"
               + (dfp ? "" + MathUtil.round(p2[0].doubleValue(), precision) : p2[0].toOOMath())
               + "} # {} # alignc{ 1 "
               + "} # binom{}{} ";
        oom += " ## ";
        oom += "alignc{~ "
               + (dfp ? "" + MathUtil.round(p3[0].pow(2).doubleValue(), precision) : p3[0].pow(2).toOOMath())
               + "} # {} # alignc{"
               + (dfp ? "" + MathUtil.round(p3[0].doubleValue(), precision) : p3[0].toOOMath())
               + "} # {} # alignc{ 1 "
               + "} # binom{}{} ";
        oom += " } ";
        // Second part of the augmented matrix: one row per point holding only y_i, in the same
        // decimal or fraction form as the left part.
        oom += " left lline matrix { ";
        oom += " binom{}{} # alignc{" + (dfp ? "" + MathUtil.round(p1[1].doubleValue(), precision) : p1[1].toOOMath()) + " ~}";
        oom += " ## ";
        oom += " binom{}{} # alignc{" + (dfp ? "" + MathUtil.round(p2[1].doubleValue(), precision) : p2[1].toOOMath()) + " ~}";
        oom += " ## ";
        oom += " binom{}{} # alignc{" + (dfp ? "" + MathUtil.round(p3[1].doubleValue(), precision) : p3[1].toOOMath()) + " ~} ";
        oom +=
                " } right none right lline } newline ";
        oom += "alignl{ \"" + strTempl06 + ":\" } newline ";
        // The coefficients are always shown as exact fractions here, whatever dfp is set to.
        oom += "alignl{ matrix { "
               + "alignr{ a } # {}={} # alignl{ " + a.toOOMath() + " } ## "
               + "alignr{ b } # {}={} # alignl{ " + b.toOOMath() + " } ## "
               + "alignr{ c } # {}={} # alignl{ " + c.toOOMath() + " } "
               + " } } newline ";
        // The final line assembles the polynomial from the coefficient array {a, b, c}, with a in
        // the x² position.
        oom += "alignl{ {} drarrow{} ~ " + toOOStr(name) + "(x) ~=~ "
               + polynomToOO(new TFraction[] {a, b, c}) + " }";

        return oom;
    }

    String genSolutionOO_() {
        String oom = "";
        oom = "alignl{ \"" + strTempl01 + "\" ~ " + toOOStr(pointName)
              + "_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath()
              + " right) ,~ " + toOOStr(pointName)
              + "_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath()
              + " right) ~ \"" + strTempl02 + "\" ~ " + toOOStr(pointName) + "_3"
              + " left( left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath()
              + " right)"
              + " ~ \"" + strTempl03 + "\" ~ " + toOOStr(name)
              + "(x) ~=~ a x^2 + b x + c ~ \"" + strTempl04 + ":\""
              + " } newline ";

        oom += "alignl{ matrix { alignl{ " + toOOStr(pointName) + "_1 }"
               +
                " # alignc{ {} drarrow {} }"
               +
                " # alignr{ " + toOOStr(name) + " left( " + p1[0].toOOMath()
               + " right) }"
               + " # {}={}"
               +
                " # alignc{ " + p1[1].toOOMath() + " }"
               + " # {}={}"
               +
                " # alignr{ " + p1[0].pow(2).toOOMath() + " a }"
               +
                " # {} " + (p1[0].doubleValue() < 0 ? "-" : "+") + " {}"
               + " # alignr{ " + (p1[0].doubleValue() < 0 ? p1[0].arithmetic('*', -1L).toOOMath() : p1[0].toOOMath()) + " b }"
               +
                " # {} + {} # alignr{ c } ## "
               +
                "alignl{ " + toOOStr(pointName) + "_2 }"
               +
                " # alignc{ {} drarrow {} }"
               +
                " # alignr{ " + toOOStr(name) + " left( " + p2[0].toOOMath()
               + " right) }"
               + " # {}={}"
               +
                " # alignc{ " + p2[1].toOOMath() + " }"
               + " # {}={}"
               +
                " # alignr{ " + p2[0].pow(2).toOOMath() + " a }"
               +
                " # {} " + (p2[0].doubleValue() < 0 ? "-" : "+") + " {}"
               + " # alignr{ " + (p2[0].doubleValue() < 0 ? p2[0].arithmetic('*', -1L).toOOMath() : p2[0].toOOMath()) + " b }"
               +
                " # {} + {} # alignr{ c } ## "
               +
                "alignl{ " + toOOStr(pointName) + "_3 }"
               +
                " # alignc{ {} drarrow {} }"
               +
                " # alignr{ " + toOOStr(name) + " left( " + p3[0].toOOMath()
               + " right) }"
               + " # {}={}"
               +
                " # alignc{ " + p3[1].toOOMath() + " }"
               + " # {}={}"
               +
                " # alignr{ " + p3[0].pow(2).toOOMath() + " a }"
               +
                " # {} " + (p3[0].doubleValue() < 0 ? "-" : "+") + " {}"
               + " # alignr{ " + (p3[0].doubleValue() < 0 ? p3[0].arithmetic('*', -1L).toOOMath() : p3[0].toOOMath()) + " b }"
               +
                " # {} + {} # alignr{ c } "
               +
                " } } newline ";

        oom += "alignl{ \"" + strTempl05 + ":\" } newline ";
        oom += "alignl{ matrix { ";
        oom += "alignr{left lline binom{}{} right none} # alignc{"
               + (dfp ? "" + MathUtil.round(p1[0].pow(2).doubleValue(), precision) : p1[0].pow(2).toOOMath())
               + "} # {} # alignc{" + (dfp ? "" + MathUtil.round(p1[0].doubleValue(), precision) : p1[0].toOOMath())
               + "} # {} # alignc{ 1 "
               + "} # left lline binom{}{} right none # alignc{" + (dfp ? "" + MathUtil.round(p1[1].doubleValue(), precision) : p1[1].toOOMath())
               + "} # left lline binom{}{} right none # {}";
        oom += " ## ";
        oom += "alignr{left lline binom{}{} right none} # alignc{"
               + (dfp ? "" + MathUtil.round(p2[0].pow(2).doubleValue(), precision) : p2[0].pow(2).toOOMath())
               + "} # {} # alignc{" + (dfp ? "" + MathUtil.round(p2[0].doubleValue(), precision) : p2[0].toOOMath())
               + "} # {} # alignc{ 1 "
               + "} # left lline binom{}{} right none # alignc{" + (dfp ? "" + MathUtil.round(p2[1].doubleValue(), precision) : p2[1].toOOMath())
               + "} # left lline binom{}{} right none # {}";

        oom += " ## ";
        oom += "alignr{left lline binom{}{} right none} # alignc{"
               + (dfp ? "" + MathUtil.round(p3[0].pow(2).doubleValue(), precision) : p3[0].pow(2).toOOMath())
               + "} # {} # alignc{" + (dfp ? "" + MathUtil.round(p3[0].doubleValue(), precision) : p3[0].toOOMath())
               + "} # {} # alignc{ 1 "
               + "} # left lline binom{}{} right none # alignc{" + (dfp ? "" + MathUtil.round(p3[1].doubleValue(), precision) : p3[1].toOOMath())
               + "} # left lline binom{}{} right none # {}";
        oom += "}} newline ";
        oom += "alignl{ \"" + strTempl06 + ":\" } newline ";

        oom += "alignl{ matrix { "
               + "alignr{ a } # {}={} # alignl{ " + a.toOOMath() + " } ## "
               + "alignr{ b } # {}={} # alignl{ " + b.toOOMath() + " } ## "
               + "alignr{ c } # {}={} # alignl{ " + c.toOOMath() + " } "
               + " } } newline ";

        oom += "alignl{ {} drarrow{} ~ " + toOOStr(name) + "(x) ~=~ "
               + polynomToOO(new TFraction[] {a, b, c}) + " }";

        return oom;
    }

    /**
     * erzeugt transferabele Paramter und einen Gleichungsterm
     *
     */
    void genF1() {

        // Draws three points, then moves x values until all three differ, because a parabola
        // through two points with the same x does not exist. If all three y values are equal, it
        // then raises p2's y by 1/4. With distinct x and equal y, the only interpolating quadratic
        // is constant, so a would be 0.
        p1 = genP();
        p2 = genP();
        p3 = genP();

        // Pruefen (alle xi unterschiedlich)
        if (p1[0].doubleValue() == p2[0].doubleValue())
            p2[0] = p1[0].arithmetic('+', new TFraction(1L, 4L));
        // Only p3 is moved here, so the p1/p2 separation from the first test is kept.
        if (p1[0].doubleValue() == p3[0].doubleValue())
            p3[0] = p1[0].arithmetic('+', new TFraction(1L, 2L));
        // Only p2 is moved, to p3 ± 1/4. Minus is chosen when p3 + 1/4 would land on p1, so p2
        // differs from both afterwards. Example: x values 1, 1 and 1.25 become 1, 1.25 and 1.25
        // after the first test, and then 1, 1.5 and 1.25 here.
        if (p2[0].doubleValue() == p3[0].doubleValue())
            p2[0] = p3[0].arithmetic(p3[0].arithmetic('+', new TFraction(1L, 4L)).doubleValue() == p1[0].doubleValue() ? '-' : '+', new TFraction(1L, 4L));

        // sind die yi alle gleich?
        if (p1[1].doubleValue() == p2[1].doubleValue() && p2[1].doubleValue() == p3[1].doubleValue())
            p2[1] = p2[1].arithmetic('+', new TFraction(1L, 4L));

        term = "<html><body>" + toHTMLStr(pointName) + "<sub>1</sub>(&nbsp;" + p1[0] + "&nbsp;|&nbsp;" + p1[1] + "&nbsp;)"
               + "&nbsp;&nbsp;&nbsp;" + toHTMLStr(pointName) + "<sub>2</sub>(&nbsp;" + p2[0] + "&nbsp;|&nbsp;" + p2[1] + "&nbsp;)"
               + "&nbsp;&nbsp;&nbsp;" + toHTMLStr(pointName) + "<sub>3</sub>(&nbsp;" + p3[0] + "&nbsp;|&nbsp;" + p3[1] + "&nbsp;)</body></html>";

        // Filled after all adjustments, so the coefficients match the points that are displayed.
        vector[0][0] = p1[0]; vector[0][1] = p1[1];
        vector[1][0] = p2[0]; vector[1][1] = p2[1];
        vector[2][0] = p3[0]; vector[2][1] = p3[1];

        // The result's indices 0, 1 and 2 are taken as a, b and c, matching the x², x and constant
        // columns of the displayed matrix.
        TFraction cs[] = MathUtil.genCoefficients(vector);
        a = cs[0]; b = cs[1]; c = cs[2];

    }

    /**
     * Returns {x, y}, each drawn by TFraction.random with denominatorMax and the range bounds
     * moved 0.5 inward on both sides. For the default -5..5 the bounds passed are -4.5 and 4.5.
     */
    TFraction[] genP() {
        return new TFraction[] {
                TFraction.random(denominatorMax, xRange.getB1() + 0.5, xRange.getB2() - 0.5),
                TFraction.random(denominatorMax, yRange.getB1() + 0.5, yRange.getB2() - 0.5),
        };
    }

    /**
     * Checks each entered coefficient against a, b and c. An entry counts as correct only if it
     * begins with an explicit sign and its rounded value lies within ±tolerance of the true value
     * rounded the same way. Every wrong or unparsable field adds its message, and the messages
     * are separated by ", ".
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {

        // Each field is tested in turn, and no field's test depends on the others. ok ends true
        // only if all three pass.
        double ua, ub, uc;
        boolean ok = true; // zu pruefen a && b && c
        // Empty before the first failure and ", " afterwards, so separators appear only between
        // messages. For example, wrong a and c give "strMsg1, strMsg3".
        String sep = "";

        // An entry without a leading sign fails at once, without parsing. A value like "2" must be
        // typed as "+2".
        if (tfA.getText().trim().startsWith("+") || tfA.getText().trim().startsWith("-")) {
            try {
                // The parsed value is rounded with the same precision as the true value, so the
                // comparison happens on the same grid of decimals.
                ua = MathUtil.round( ( (Double) fp.parse(new ParserString(tfA.getText().trim()))).doubleValue(),precision);
                double roundedA = MathUtil.round(a.doubleValue(), precision);
                // Passes when ua lies in the closed interval [roundedA - tolerance, roundedA +
                // tolerance]. With tolerance 0 this means exact equality after rounding.
                if (ua < roundedA - tolerance || roundedA + tolerance < ua) {
                    msg.append(strMsg1);
                    sep = ", ";
                    ok = false;
                }

            }
            catch (ParserException e) {
                // An entry that the parser rejects is treated exactly like a wrong value.
                msg.append(strMsg1);
                sep = ", ";
                ok = false;
            }
        }
        else {
            msg.append(strMsg1);
            sep = ", ";
            ok = false;
        }

        // Same test as for a, reported with strMsg2 and preceded by the separator.
        if (tfB.getText().trim().startsWith("+") || tfB.getText().trim().startsWith("-")) {
            try {
                ub = MathUtil.round( ( (Double) fp.parse(new ParserString(tfB.getText()))).doubleValue(),precision);

                double roundedB = MathUtil.round(b.doubleValue(), precision);

                if (ub < roundedB - tolerance || roundedB + tolerance < ub) {
                    msg.append(sep);
                    msg.append(strMsg2);
                    sep = ", ";
                    ok = false;
                }

            }
            catch (ParserException e) {
                msg.append(sep);
                msg.append(strMsg2);
                sep = ", ";
                ok = false;
            }
        }
        else {
            msg.append(sep);
            msg.append(strMsg2);
            sep = ", ";
            ok = false;
        }

        // Same test for c, reported with strMsg3.
        if (tfC.getText().trim().startsWith("+") || tfC.getText().trim().startsWith("-")) {
            try {
                uc =MathUtil.round( ( (Double) fp.parse(new ParserString(tfC.getText()))).doubleValue(),precision);
                double roundedC = MathUtil.round(c.doubleValue(), precision);
                if (uc < roundedC - tolerance || roundedC + tolerance < uc) {
                    msg.append(sep);
                    msg.append(strMsg3);
                    sep = ", ";
                    ok = false;
                }

            }
            catch (ParserException e) {
                msg.append(sep);
                msg.append(strMsg3);
                sep = ", ";
                ok = false;
            }
        }
        else {
            msg.append(sep);
            msg.append(strMsg3);
            sep = ", ";
            ok = false;
        }

        // Only a fully correct answer locks the fields and shows the solution. A wrong answer
        // leaves them editable, and the messages collected in msg are all the caller gets.
        if (ok) {
            // richtig!
            msg.append(strMsg5);
            tfA.setEditable(false);
            tfB.setEditable(false);
            tfC.setEditable(false);
            mdSolution.setFormula(genSolutionOO());
            return true;
        }
        else
            return false;
    }

    protected void actionPerformedNew() {
        // genF1 must run before genExerciseOO, which formats the newly drawn points.
        genF1();
        mdTerm.setFormula(genExerciseOO());
        // Undoes the white background that the solve action sets, and clears any solution shown
        // for the previous exercise.
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfA.setText("");
        tfB.setText("");
        tfC.setText("");
        // Reopens the fields that a correct check or the solve action locked.
        tfA.setEditable(true);
        tfB.setEditable(true);
        tfC.setEditable(true);
    }

    /**
     * Shows the solution and fills in the fields. a, b and c get an explicit "+" when they are
     * non-negative, so the row reads as a polynomial and has the leading sign that the check
     * requires.
     */
    protected String actionPerformedSolve() {
        // Locks the inputs first, so the filled-in values cannot be edited into a new attempt.
        tfA.setEditable(false);
        tfB.setEditable(false);
        tfC.setEditable(false);
        mdSolution.setBackground(Color.WHITE);
        mdSolution.setFormula(genSolutionOO());
        // Uses the same dfp choice as the matrix: a rounded decimal or the fraction text. Negative
        // values carry their own minus from the conversion, so only non-negative ones get a "+".
        tfA.setText(((0 <= a.doubleValue()) ? "+" : "") + (dfp ? "" + MathUtil.round(a.doubleValue(), precision) : a.toString()));
        tfB.setText(((0 <= b.doubleValue()) ? "+" : "") + (dfp ? "" + MathUtil.round(b.doubleValue(), precision) : b.toString()));
        tfC.setText(((0 <= c.doubleValue()) ? "+" : "") + (dfp ? "" + MathUtil.round(c.doubleValue(), precision) : c.toString()));
        return strMsg4;
    }

    /**
     * Diplay-Komponenten
     *
     */
    protected JComponent[] getDisplayComponents() {

        setLayoutSettigngs(1, 1, 10);
        // Created here rather than with the fields, and starts with no background of its own until
        // the solve action sets it to white.
        mdSolution = new MDisplay();
        mdSolution.setBackground(null);

        return new JComponent[] {new JScrollPane(mdSolution)};
    }

    /**
     * Aufgabenkomponenten
     *
     */
    protected JComponent[] getExerciseComponents() {
        // Shows the EXERCISE parameter as HTML, read-only. The MDisplay below it gets the same
        // background, so the formatted points blend into the exercise text.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        mdTerm = new MDisplay();
        mdTerm.setBackground(edtExercise.getBackground());
        return new JComponent[] {edtExercise, mdTerm};
    }

    protected JComponent[] getInputComponents() {
        // Lays out one row: left-side label, a field, "x²", b field, "x", c field, and an empty
        // filler label.
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(layout);

        // The text here comes from whatever equationLeftSide held when this method ran. restart
        // replaces it with the configured left side.
        lEquationLefSide = new JLabel(" " + equationLeftSide + " = ");
        lEquationLefSide.setFont(lEquationLefSide.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        // The label and the trailing filler share the spare width at weight 0.5 each, while the
        // fields have weight 0. Combined with the label anchored EAST and the filler anchored
        // WEST, this keeps the input group centered.
        gbc.weightx = 0.5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;

        layout.addLayoutComponent(lEquationLefSide, gbc);
        panel.add(lEquationLefSide);

        // Text-Feld
        tfA = new JTextField("", 8);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;

        layout.addLayoutComponent(tfA, gbc);
        panel.add(tfA);

        // Read-only HTML panes with a null background serve as the "x²" and "x" labels between the
        // fields.
        JEditorPane epLabel = new JEditorPane("text/html", "<html><body><b><i>x</i><sup>2</sup></b></body></html>");
        epLabel.setBackground(null);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;

        layout.addLayoutComponent(epLabel, gbc);
        panel.add(epLabel);

        tfB = new JTextField("", 8);
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfB, gbc);
        panel.add(tfB);

        epLabel = new JEditorPane("text/html", "<html><body><b><i>x</i></b></body></html>");
        epLabel.setBackground(null);
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(epLabel, gbc);
        panel.add(epLabel);

        tfC = new JTextField("", 8);
        gbc.gridx = 5;
        gbc.gridy = 0;
        // RELATIVE marks tfC as next-to-last in the row, and the filler below takes REMAINDER to
        // close it.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfC, gbc);
        panel.add(tfC);

        JLabel label = new JLabel("");
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(label, gbc);
        panel.add(label);

        return new JComponent[] {panel};
    }

    /**
     * The item names come from the resource bundle. getTransferObject compares against the same
     * keys, so the two must stay in step.
     */
    public String[] getTransferList() {
        return new String[] {
                rb.getString("TRANSFER.EXERCISE"), // "Aufgabe"
                rb.getString("TRANSFER.SOLUTION") // "Loesung"
        };
    }

    protected Object getTransferObject(String item, TransferSettings settings) {

        Object obj = null;

        // The exercise can be exported as plain text with "[i]" index notation, as HTML with
        // subscripts, as formula markup, or as an image rendered from that markup.
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch (settings.getTextFormat()) {
            case TransferSettings.TEXT_FORMAT_PLAIN: // Text
                obj = pointName + "[1](" + p1[0] + " | " + p1[1] + ") , "
                      + " " + pointName + "[2](" + p2[0] + " | " + p2[1] + ") , "
                      + " " + pointName + "[3](" + p3[0] + " | " + p3[1] + ")";
                break;
            case TransferSettings.TEXT_FORMAT_HTML: // HTML
                obj = "<html><body>" + toHTMLStr(pointName) + "<sub>1</sub>(&nbsp;" + p1[0] + "&nbsp;|&nbsp;" + p1[1] + "&nbsp;)"
                      + "&nbsp;&nbsp;&nbsp;" + toHTMLStr(pointName) + "<sub>2</sub>(&nbsp;" + p2[0] + "&nbsp;|&nbsp;" + p2[1] + "&nbsp;)"
                      + "&nbsp;&nbsp;&nbsp;" + toHTMLStr(pointName) + "<sub>3</sub>(&nbsp;" + p3[0] + "&nbsp;|&nbsp;" + p3[1] + "&nbsp;)</body></html>";
                break;
            case TransferSettings.TEXT_FORMAT_OO: // OO-Formel
                obj = genExerciseOO();
                break;
            case TransferSettings.TEXT_FORMAT_IMG: // Bild
                // The image is produced through mdSolution's renderer even for the exercise, using
                // the markup from genExerciseOO.
                obj = mdSolution.getRenderedFormula(genExerciseOO(), settings);
                break;
            // A format not handled here yields null. So does an item name that matches neither
            // transfer entry.
            default:
                obj = null;
                break;
            }
        }
        else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            switch (settings.getTextFormat()) {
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
                obj = mdSolution.getRenderedFormula(genSolutionOO(), settings);
                break;
            default:
                obj = null;
                break;
            }
        }

        return obj;
    }

    /**
     * Lists the three points as "P_i(x | y)" separated by commas. Unlike genSolutionOO, it always
     * uses the "left none … right lline" delimiter form, whether x is an integer or not.
     */
    String genExerciseOO() {
        return toOOStr(pointName) + "_1 left( left none " + p1[0].toOOMath()
               + " ~ right lline ~ " + p1[1].toOOMath() + " right) ~,~~ "
               + toOOStr(pointName) + "_2 left( left none " + p2[0].toOOMath()
               + " ~ right lline ~ " + p2[1].toOOMath() + " right) ~,~~ "
               + toOOStr(pointName) + "_3 left( left none " + p3[0].toOOMath()
               + " ~ right lline ~ " + p3[1].toOOMath() + " right)";
    }

}
