/*
 * Generates exercises in which two random points with fractional coordinates are given, and the
 * learner must enter the slope m and the intercept b of the line through them. The program then
 * checks the input and shows a worked solution. The constructor calls init, which reads text
 * parameters, builds the GUI through initGUI and then calls restart; restart reads the numeric and
 * display parameters and ends in actionPerformedNew. actionPerformedNew draws the points in genF1,
 * which precomputes the elimination steps into matrix, m and b. Those shared fields are read later
 * by actionPerformedCheck, actionPerformedSolve and the solution generators, which emit HTML, OO
 * formula markup, or images rendered from that markup, for either the Gauss or the addition
 * method. Point pairs with equal x-coordinates leave m and b null and are handled as separate
 * cases throughout.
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
 * Each call to genF1 replaces p1, p2, m, b and the used rows of matrix together, so every renderer
 * assumes they describe the same task. The component fields tfM, tfB, lEquationLefSide, mdTerm and
 * mdSolution are assigned only inside the get*Components factory methods, so those factories must
 * have run before restart or any action method touches them.
 */
public class MEP1A011rnd extends BaseModule {

    /**
     * Values for the solver field. Every switch on solver in this class sends SOLVER_ADD to the
     * addition renderers and sends SOLVER_GAUSS, or any value it does not match, to the Gauss
     * renderers through its default branch.
     */
    protected static final int SOLVER_GAUSS = 1;
    protected static final int SOLVER_ADD = 2;

    /**
     * Chosen in restart from the SOLVER parameter; it starts as SOLVER_GAUSS there and changes
     * only for the exact text "ADD".
     */
    protected int solver;
    /**
     * Point coordinates as a two-element array: index 0 is x and index 1 is y. genF1 replaces both
     * arrays with fresh ones from genP on every new task.
     */
    protected TFraction[] p1;
    protected TFraction[] p2;
    /**
     * Gauss elimination steps, one row per displayed equation [1] to [8]. Column 0 is the
     * coefficient of m, column 1 the coefficient of b, column 2 the right-hand side, and column 3
     * the factor printed in the annotation cell beside the row (null where no operation is shown).
     * The x1 = 0 case fills rows 0 to 5 and nulls rows 6 and 7; the general case fills all eight
     * rows.
     */
    protected TFraction[][] matrix;
    /**
     * When true, numbers are shown as decimals via MathUtil.round(value, precision) instead of
     * TFraction text; restart sets it from DISPLAY_FP.
     */
    protected boolean dfp = false;
    /**
     * Absolute tolerance for the slope: actionPerformedCheck accepts input within tm of the
     * rounded m. tb below plays the same role for the intercept.
     */
    protected double tm;
    protected double tb;
    /**
     * Solution slope and intercept stored by genF1. They stay null when both x-coordinates are
     * equal, and actionPerformedSolve tests exactly that to choose its "-" output.
     */
    protected TFraction m;
    protected TFraction b;
    protected String lineName1;
    /**
     * Left side printed before the input fields and in every final solution line. restart builds
     * it from lineName1 and eqOrFnc, e.g. "g(x)" in function form or "g : y" in equation form.
     */
    protected String equationLeftSide;
    protected boolean eqOrFnc;   // true = equation; false = function
    /**
     * Handed to MathUtil.round both for display when dfp is set and for comparing input in
     * actionPerformedCheck; it is -1 when PRECISION is absent or not an integer.
     */
    protected int precision;
    /**
     * First argument to TFraction.random for both coordinates in genP; it is 4 unless
     * DENOMINATOR_MAX parses as an integer.
     */
    protected int denominatorMax;
    protected String pointName;
    protected String exercise;
    /**
     * HTML rendering of the two points with pointName and subscripts 1 and 2, rebuilt by genF1 for
     * each task.
     */
    protected String term;

    /**
     * Parses the slope and intercept typed by the learner; actionPerformedCheck casts its result
     * to Double and treats a ParserException as a wrong answer.
     */
    protected FractionParser fp;

    /**
     * Shows the EXERCISE text as HTML; getExerciseComponents creates it and sets it read-only.
     */
    protected JEditorPane edtExercise;
    /**
     * mdTerm renders the points formula from genExerciseOO, and mdSolution renders the solution
     * formula once the learner checks correctly or asks for the solution.
     */
    protected MDisplay mdTerm;
    protected MDisplay mdSolution;
    /**
     * Label in front of the slope field. restart rewrites its text each time equationLeftSide is
     * recomputed.
     */
    protected JLabel lEquationLefSide;
    /**
     * Input fields for slope and intercept. actionPerformedCheck reads them; a successful check or
     * a solve request overwrites them with the canonical answer and makes them read-only, and
     * actionPerformedNew clears and unlocks them.
     */
    protected JTextField tfM;
    protected JTextField tfB;

    /**
     * Default German captions for the buttons and the counter. init replaces each one whose
     * parameter is present and then hands all four to initGUI.
     */
    protected String strCheck = "Prüfen";
    protected String strSolve = "Lösung";
    protected String strNew = "Neue Aufgabe";
    protected String strCnt = "Aufgabe";

    /**
     * Feedback texts: strMsg1 is appended for a wrong slope and strMsg2 for a wrong intercept,
     * strMsg4 is appended after a correct check, and strMsg3 is returned by actionPerformedSolve.
     */
    protected String strMsg1 = "Steigung ist falsch";
    protected String strMsg2 = "y-Achsenabschnitt ist falsch";
    protected String strMsg3 = "Das ist die gesuchte Funktionsgleichung!";
    protected String strMsg4 = "Richtig";

    /**
     * Text fragments placed into the solution output. The OO renderers wrap them in double quotes
     * so the formula renderer prints them as text, and the HTML renderers pass most of them
     * through toHTMLStr.
     */
    protected String strTempl01 = "Lösungsweg:";
    protected String strTempl02 = "Die Punkte sind identisch => es gibt unendlich viele Geraden durch die beiden Punkte.";
    protected String strTempl03 = "Das LGS besitzt keine Lösung.";
    protected String strTempl04 = "Stelle das LGS auf";
    protected String strTempl05 = "Löse das LGS mit dem Additionsverfahren";
    protected String strTempl06 = "in die Gleichung";
    protected String strTempl07 = "einsetzen";

    /**
     * Value ranges for random x and y coordinates. restart rebuilds them on every call from
     * X_RANGE and Y_RANGE, with -5 to 5 as the default.
     */
    protected Range xRange;
    protected Range yRange;

    private static final long serialVersionUID = 1L;


    /**
     * The arrays are allocated before init because init's call chain (restart, actionPerformedNew,
     * genF1) needs them already present. genF1 replaces p1 and p2 with new arrays but writes into
     * this matrix in place, so its 8 by 4 size fixes how many steps can be stored.
     */
    public MEP1A011rnd(ParameterPool pp) {
        super(pp);

        fp = new FractionParser();
        p1 = new TFraction[2];
        p2 = new TFraction[2];
        matrix = new TFraction[8][4];

        init();
    }

    /**
     * Liest die Texte aus den Parametern, baut die GUI auf und ruft restart() auf.
     */
    public void init() {
        // Aufgabenstellung (optional)
        String val = getParameter("EXERCISE");
        // A missing EXERCISE gives an empty exercise text; getExerciseComponents later loads this
        // value into the HTML editor pane.
        if (val != null) {
            exercise = val;
        } else {
            exercise = "";
        }

        // BUTTON_CHECK (optional = "Prüfen")
        val = getParameter("BUTTON_CHECK");
        // Every optional text parameter in this method follows the same rule: if the parameter is
        // present it replaces the initial German default of its field, and if it is absent the
        // default stays.
        if (val != null) {
            strCheck = val;
        }

        // BUTTON_SOLVE (optional = "Lösung")
        val = getParameter("BUTTON_SOLVE");
        if (val != null) {
            strSolve = val;
        }

        // BUTTON_NEW (optional = "Neue Aufgabe")
        val = getParameter("BUTTON_NEW");
        if (val != null) {
            strNew = val;
        }

        // COUNTER (optional = "Aufgabe")
        val = getParameter("COUNTER");
        if (val != null) {
            strCnt = val;
        }

        // MESSAGE01 (optional = "Steigung ist falsch")
        val = getParameter("MESSAGE01");
        // MESSAGE01 to MESSAGE04 set the feedback texts that actionPerformedCheck and
        // actionPerformedSolve append or return.
        if (val != null) {
            strMsg1 = val;
        }

        // MESSAGE02 (optional = "y-Achsenabschnitt ist falsch")
        val = getParameter("MESSAGE02");
        if (val != null) {
            strMsg2 = val;
        }

        // MESSAGE03 (optional = "Das ist die gesuchte Funktionsgleichung!")
        val = getParameter("MESSAGE03");
        if (val != null) {
            strMsg3 = val;
        }

        // MESSAGE04 (optional = "Richtig")
        val = getParameter("MESSAGE04");
        if (val != null) {
            strMsg4 = val;
        }

        // TEMPLATE01 (optional = "Lösungsweg:")
        val = getParameter("TEMPLATE01");
        // TEMPLATE01 to TEMPLATE07 feed the solution renderers. They must be read before restart,
        // because restart ends by generating a task whose solution may be rendered right away.
        if (val != null) {
            strTempl01 = val;
        }

        // TEMPLATE02 (optional = "Die Punkte sind identisch => es gibt unendlich viele Geraden durch die beiden Punkte.")
        val = getParameter("TEMPLATE02");
        if (val != null) {
            strTempl02 = val;
        }

        // TEMPLATE03 (optional = "Das LGS besitzt keine Lösung.")
        val = getParameter("TEMPLATE03");
        if (val != null) {
            strTempl03 = val;
        }

        // TEMPLATE04 (optional = "Stelle das LGS auf")
        val = getParameter("TEMPLATE04");
        if (val != null) {
            strTempl04 = val;
        }

        // TEMPLATE05 (optional = "Löse das LGS mit dem Additionsverfahren")
        val = getParameter("TEMPLATE05");
        if (val != null) {
            strTempl05 = val;
        }

        // TEMPLATE06 (optional = "in die Gleichung")
        val = getParameter("TEMPLATE06");
        if (val != null) {
            strTempl06 = val;
        }

        // TEMPLATE07 (optional = "einsetzen")
        val = getParameter("TEMPLATE07");
        if (val != null) {
            strTempl07 = val;
        }

        // Button and counter captions must be final before initGUI receives them. restart
        // dereferences lEquationLefSide, tfM, tfB, mdTerm and mdSolution, which only the component
        // factory methods assign, so those factories must have run before restart is called here.
        initGUI(strCheck, strSolve, strNew, strCnt);
        restart();

    }

    /**
     * Rereads every parameter that shapes a task on each call, so ranges, tolerances and display
     * options fall back to their defaults whenever a parameter disappears or becomes malformed. A
     * new task is then drawn through actionPerformedNew.
     */
    public void restart() {
        super.restart();
        // X_RANGE (optional = "-5;5" [z.Zt.]) --> in der Form "-x;x"
        xRange = new Range(-5, 5);
        // The default is built before parsing, so a malformed X_RANGE yields -5 to 5 and never
        // keeps a range from an earlier restart.
        String val = getParameter("X_RANGE");
        if (val != null) {
            String str = val;
            // indexOf > 0 requires a semicolon with at least one character before it. "-3;4" gives
            // Range(-3, 4), while ";4" or a value without a semicolon keeps the default.
            if (str.indexOf(";") > 0) {
                try {
                    // Both bounds are parsed before the Range is built, so if either half fails,
                    // for example "-3 ; 4" with spaces, the assignment is skipped and the default
                    // stays.
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    xRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    // A bad X_RANGE is reported on the error stream through printStackTrace, while
                    // the Y_RANGE block below swallows the same error silently.
                    e.printStackTrace();
                }
            }
        }

        // Y_RANGE (optional = "-5;5" [z.Zt.]) --> in der Form "-y;y"
        yRange = new Range(-5, 5);
        val = getParameter("Y_RANGE");
        if (val != null) {
            String str = val;
            // Same format and fallback rules as X_RANGE: "a;b" with a non-empty first part, both
            // halves plain integers, otherwise -5 to 5.
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    yRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                }
            }
        }

        // TOLERANCE_M (optional = 0 [z.Zt.]) --> kommatisch
        val = getParameter("TOLERANCE_M");
        // Double.parseDouble needs a dot as decimal separator, e.g. "0.05". An absent or
        // unparsable value means zero tolerance, so the rounded input must equal the rounded m
        // exactly.
        if (val != null) {
            try {
                tm = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                tm = 0;
            }
        } else {
            tm = 0;
        }

        // TOLERANCE_B (optional = 0 [z.Zt.]) --> kommatisch
        val = getParameter("TOLERANCE_B");
        if (val != null) {
            try {
                tb = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                tb = 0;
            }
        } else {
            tb = 0;
        }

        // DENOMINATOR_MAX (optional = 4 [z.Zt.]) --> ganzzahlig
        val = getParameter("DENOMINATOR_MAX");
        // The default 4 applies both when the parameter is absent and when it is not a plain
        // integer.
        if (val != null) {
            try {
                denominatorMax = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                denominatorMax = 4;
            }
        } else {
            denominatorMax = 4;
        }

        // LINE_NAME (optional = "g" [z.Zt.])
        val = getParameter("LINE_NAME");
        // Name of the line used in equationLeftSide; it defaults to "g", giving "g(x)" or "g : y".
        if (val != null) {
            lineName1 = val;
        } else {
            lineName1 = "g";
        }

        // POINT_NAME (optional = "P" [z.Zt.])
        val = getParameter("POINT_NAME");
        // Label for the points in the exercise and transfer output; it defaults to "P", giving P1
        // and P2.
        if (val != null) {
            pointName = val;
        } else {
            pointName = "P";
        }

        // EQUATION_OR_FUNCTION (optional = Funktion [z.Zt.])
        val = getParameter("EQUATION_OR_FUNCTION");
        if (val != null) {
            // Only the exact, case-sensitive text "EQUATION" selects the equation form; any other
            // value, including lowercase, selects the function form.
            eqOrFnc = val.equals("EQUATION");
        } else {
            eqOrFnc = false;
        }

        // DISPLAY_FP (optional = false [z.Zt.])
        val = getParameter("DISPLAY_FP");
        if (val != null) {
            // Only the exact text "YES" switches to rounded decimals. equationLeftSide is computed
            // right after this block, so it uses the lineName1 and eqOrFnc values just read.
            dfp = (val.equals("YES")) ? true : false;
        } else {
            dfp = false;
        }

        // Equation links
        equationLeftSide = (eqOrFnc) ? lineName1 + " : y" : lineName1 + "(x)";

        // PRECISION (optional = -1 [z.Zt.]) --> ganzzahlig
        val = getParameter("PRECISION");
        // PRECISION falls back to -1 when absent or not an integer; this class only passes the
        // value on to MathUtil.round.
        if (val != null) {
            try {
                precision = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                precision = -1;
            }
        } else {
            precision = -1;
        }

        // SOLVER (optional = GAUSS [z.Zt.])
        solver = SOLVER_GAUSS;
        // A SOLVER value other than "GAUSS" or "ADD" keeps the Gauss default assigned just before.
        val = getParameter("SOLVER");
        if (val != null) {
            if (val.equals("GAUSS")) {
                solver = SOLVER_GAUSS;
            } else if (val.equals("ADD")) {
                solver = SOLVER_ADD;
            }
        }

        // The label text is refreshed here because LINE_NAME or EQUATION_OR_FUNCTION may differ
        // between restarts. With the defaults, "g" and function form, it reads " g(x) = ".
        lEquationLefSide.setText(" " + equationLeftSide + " = ");

        // Must come last: genF1 inside it uses xRange, yRange and denominatorMax, and the solution
        // display relies on dfp, precision, equationLeftSide and solver, all set above.
        actionPerformedNew();

    }

    /**
     * Eine Methode zum Erzeugen des Lösungsweges im HTML-Format
     *
     * @return Lösungsschritte
     */
    String genSolution() {
        // Builds the HTML table and, in parallel, an OO formula version in oom. oom is only
        // printed to standard output together with the points; the method returns the HTML string
        // alone.
        String str = "<html><body><b>"+strTempl01+"</b><br>";
        String oom = "";

        // Cases are tested in this order: equal x-coordinates first (identical points give
        // infinitely many lines, different y values give no solution), then x1 = 0, then the
        // general case. Equal-x tasks never reach matrix, which genF1 does not refill for them.
        if (p1[0].doubleValue() == p2[0].doubleValue()) {
            if (p1[1].equals(p2[1])) {
                // 1. selbe Punkte als Lösungseingabe
                str += strTempl02;
                oom += "\"" + strTempl02 + "\"";
            } else {
                // 2. keine Lösung -> LGS
                str += strTempl03;
                oom += "\"" + strTempl03 + "\"";
            }
        } else if (p1[0].doubleValue() == 0) {
            // 3. Lösungsweg bei P_1(0 | b)
            str += "<table border=\"0\">";
            str += "<tr>";
            // Each table row shows columns 0 to 2 of one matrix row as coefficient of m,
            // coefficient of b and right-hand side, separated by bar cells, followed by an
            // annotation cell. With dfp set the values are rounded decimals, otherwise
            // TFraction.toString.
            str += "<td>[1] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            // Row [2] gets the annotation "+ (-1) [1]". In this case matrix[1][3] is -1, and
            // negative factors are wrapped in parentheses, telling the reader to add minus one
            // times row [1].
            str += "<td>[2] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> + " + ((matrix[1][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString())) + " [1]</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Rows [3] and [4] show the system after that addition. Row [4] has lost b, giving x2
            // m = y2 - y1, and carries the factor 1/x2 from matrix[3][3]. For P1(0|2) and P2(3|8)
            // it reads 3 m = 6 with factor 1/3.
            str += "<td>[3] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td>[4] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> * " + ((matrix[3][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toString())) + "</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Rows [5] and [6] are the solved form: [5] is 0 m + 1 b = y1 and [6] is 1 m + 0 b =
            // (y2 - y1)/x2. For the example, b = 2 and m = 2.
            str += "<td>[5] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td>[6] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr>";
            str += "</table>";

            // b and m are taken again from the right sides of rows [5] and [6], the same entries
            // genF1 stored.
            b = matrix[4][2];
            m = matrix[5][2];

            // Final line rules: m = 0 drops the "m x" part, b = 0 drops b, and a negative b or a
            // missing m term prints b without an added plus. For example, m = 2 and b = 2 yield
            // "g(x) = 2 x +2", while m = 0 and b = 3 yield "g(x) = 3".
            str += "=&gt; " + equationLeftSide + " = " + ((m.doubleValue() == 0) ? "" : (((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toString()) + "&nbsp;x&nbsp;")) + ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0 || m.doubleValue() == 0) ? ((dfp) ? b : matrix[4][2].toString()) : ("+" + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString()))));

            // für OpenOffice.org
            oom="alignl{ matrix { ";
            // The OO formula is a matrix with # between columns and ## between rows. "left lline
            // binom{}{} right none" draws a bar of two-line height as a separator, and each
            // eight-cell "{} # ..." row is a blank spacer matching the empty HTML rows. The plain
            // assignment just before replaces the still empty oom.
            oom+="alignr{[1]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[2]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{+ " + ((matrix[1][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath()) + " right) " : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath())) + " [1] }";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[3]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[4]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + ((matrix[3][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toOOMath()) + " right) " : ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toOOMath())) + " }";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[5]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[6]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            // Closes the matrix and its alignl group, then newline starts the result line.
            oom+="}} newline ";
            // Same display rules as the HTML result line; drarrow draws the implication arrow.
            oom+="alignl{{}drarrow " + equationLeftSide + " = " + ((m.doubleValue() == 0) ? "" : (((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath()) + " x ")) + ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0 || m.doubleValue() == 0) ? ((dfp) ? b : matrix[4][2].toOOMath()) : ("+" + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString())))) + "}";

        } else {
            // 4. Lösungsweg bei P_1(a | b)
            str += "<table border=\"0\">";
            // General case, x1 ≠ 0 and x1 ≠ x2. Row [2] gets fac = -x2/x1 times row [1], row [3]
            // gets -1/(1 + fac) times row [4], and rows [5] and [6] are then divided by their
            // leading coefficients.
            str += "<tr>";
            str += "<td>[1] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            // The annotation "+ fac [1]" shows matrix[1][3] = -x2/x1. For P1(2|3) and P2(4|7) it
            // reads "+ (-2) [1]", which turns row [2] into 0 m + (-1) b = 1.
            str += "<td>[2] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> + " + ((matrix[1][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString())) + " [1]</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Row [3] carries "+ factor [4]" with factor -1/(1 + fac), which is 1 in the example,
            // so adding row [4] removes b from row [3] and leaves 2 m = 4.
            str += "<td>[3] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> + " + ((matrix[2][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toString())) + " [4]</td>";
            str += "</tr><tr>";
            str += "<td>[4] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Rows [5] and [6] show the divisors 1/x1 and 1/(1 + fac) after " * ". The example
            // shows the factors 1/2 and -1, the latter in parentheses.
            str += "<td>[5] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> * " + ((matrix[4][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toString())) + "</td>";
            str += "</tr><tr>";
            str += "<td>[6] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> * " + ((matrix[5][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toString())) + "</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Rows [7] and [8] are the normalized results 1 m = m and 1 b = b. The example ends
            // with m = 2 and b = -1, i.e. y = 2x - 1, which passes through (2|3) and (4|7).
            str += "<td>[7] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[6][0].doubleValue(), precision) : matrix[6][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[6][1].doubleValue(), precision) : matrix[6][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[6][2].doubleValue(), precision) : matrix[6][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td>[8] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[7][0].doubleValue(), precision) : matrix[7][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[7][1].doubleValue(), precision) : matrix[7][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[7][2].doubleValue(), precision) : matrix[7][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr>";
            str += "</table>";

            // In this branch m comes from row [7] and b from row [8], the reverse order of the x1
            // = 0 branch.
            m = matrix[6][2];
            b = matrix[7][2];

            // Same result-line rules as the x1 = 0 branch: a negative b is printed as is, so m = 2
            // and b = -1 give "2 x" followed by b's own text.
            str += "=&gt; " + equationLeftSide + " = " + ((m.doubleValue() == 0) ? "" : (((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toString()) + "&nbsp;x&nbsp;")) + ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0 || m.doubleValue() == 0) ? ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString()) : ("+" + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString()))));

            // für OpenOffice.org
            oom+="alignl{ matrix { ";
            // This branch appends to oom, which is still empty here, and uses the same matrix
            // layout and spacer rows as the x1 = 0 branch.
            oom+="alignr{[1]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[2]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ + " + ((matrix[1][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath())) + " [1] } ";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[3]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ + " + ((matrix[2][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toOOMath())) + " [4] } ";
            oom+=" ## ";
            oom+="alignr{[4]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[5]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + ((matrix[4][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toOOMath())) + " } ";
            oom+=" ## ";
            oom+="alignr{[6]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + ((matrix[5][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toOOMath())) + " } ";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[7]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[6][0].doubleValue(), precision) : matrix[6][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[6][1].doubleValue(), precision) : matrix[6][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[6][2].doubleValue(), precision) : matrix[6][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[8]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[7][0].doubleValue(), precision) : matrix[7][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[7][1].doubleValue(), precision) : matrix[7][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[7][2].doubleValue(), precision) : matrix[7][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+="}} newline ";
            // OO result line following the same omission and sign rules as the HTML line.
            oom+="alignl{{}drarrow " + equationLeftSide + " = " + ((m.doubleValue() == 0) ? "" : (((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath()) + " x ")) + ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0 || m.doubleValue() == 0) ? ((dfp) ? b : b.toOOMath()) : ("+" + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toOOMath())))) + "}";
        }
        
        // The HTML document is closed for every branch, including the two equal-x messages.
        str += "</body></html>";

        
        // Writes the points and oom to standard output. Depending on whether the x-coordinate has
        // denominator 1, one of two bracket layouts places the bar between x and y.
        System.out.println("Aufgabe:");
        if (p1[0].getDenominator() != 1) {
            System.out.println(" P_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~" + p1[1].toOOMath() + " right)");
        } else {
            System.out.println(" P_1 left( " + p1[0].toOOMath() + " ~ left lline ~" + p1[1].toOOMath() + " right none right)");
        }
        if (p2[0].getDenominator() != 1) {
            System.out.println(" P_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~" + p2[1].toOOMath() + " right)");
        } else {
            System.out.println(" P_2 left( " + p2[0].toOOMath() + " ~ left lline ~" + p2[1].toOOMath() + " right none right)");
        }
        System.out.println("Lösung:");
        System.out.println(" " + oom);
        

        // Only the HTML string is returned; oom leaves the method solely through the printed
        // output.
        return str;
    }

    /**
     * Diese Methode erzeugt den Lösungsweg per Gauß ohne HTML => nicht impl.
     * @return
     */
    String genSolutionPlainGauss() {
        String str = "not implemented jet!";
        return str;
    }


    /**
     * Diese Methode erzeugt den Lösungsweg per Gauß mit HTML
     * @return
     */
    String genSolutionHTMLGauss() {
        // Same table layout as genSolution, but the template texts pass through toHTMLStr, and m
        // and b are read from the fields exactly as genF1 left them rather than reassigned.
        // getTransferObject uses this for HTML transfer with the Gauss solver.
        String str = "<html><body><b>"+toHTMLStr(strTempl01)+"</b><br>";

        // Equal x-coordinates are tested first, so matrix, which genF1 leaves unchanged for such
        // tasks, is never read for them.
        if (p1[0].doubleValue() == p2[0].doubleValue()) {
            if (p1[1].equals(p2[1])) {
                // 1. selbe Punkte als Lösungseingabe
                str += toHTMLStr(strTempl02);
            } else {
                // 2. keine Lösung -> LGS
                str += toHTMLStr(strTempl03);
            }
        } else if (p1[0].doubleValue() == 0) {
            // 3. Lösungsweg bei P_1(0 | b)
            str += "<table border=\"0\">";
            // x1 = 0 branch: six rows taken from matrix rows 0 to 5, with spacer rows after [2]
            // and [4].
            str += "<tr>";
            str += "<td>[1] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            // The annotation of row [2] shows matrix[1][3], which is -1 in this case, in
            // parentheses, followed by the reference [1].
            str += "<td>[2] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> + " + ((matrix[1][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString())) + " [1]</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            str += "<td>[3] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            // The annotation of row [4] is the factor 1/x2 from matrix[3][3]; x2 is nonzero
            // because x1 = 0 and the x-coordinates differ.
            str += "<td>[4] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> * " + ((matrix[3][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toString())) + "</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            str += "<td>[5] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td>[6] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr>";
            str += "</table>";

            // Result line: the "m x" part is omitted for m = 0, b is omitted for b = 0, and a plus
            // is added only before a positive b that follows an m term.
            str += "=&gt; " + equationLeftSide + " = " + ((m.doubleValue() == 0) ? "" : (((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toString()) + "&nbsp;x&nbsp;")) + ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0 || m.doubleValue() == 0) ? ((dfp) ? b : matrix[4][2].toString()) : ("+" + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString()))));

        } else {
            // 4. Lösungsweg bei P_1(a | b)
            str += "<table border=\"0\">";
            // General case: eight rows with the same meaning as in genSolution, m ending in row
            // [7] and b in row [8].
            str += "<tr>";
            str += "<td>[1] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td>[2] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> + " + ((matrix[1][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toString())) + " [1]</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Row [3] carries the factor from matrix[2][3] that removes b using row [4].
            str += "<td>[3] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> + " + ((matrix[2][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toString())) + " [4]</td>";
            str += "</tr><tr>";
            str += "<td>[4] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Rows [5] and [6] carry the divisors that normalize their leading coefficients to 1.
            str += "<td>[5] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> * " + ((matrix[4][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toString())) + "</td>";
            str += "</tr><tr>";
            str += "<td>[6] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"> * " + ((matrix[5][3].doubleValue() < 0) ? "(" + ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toString()) + ")" : ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toString())) + "</td>";
            str += "</tr><tr>";
            str += "<td colspan=\"6\"></td>";
            str += "</tr><tr>";
            // Rows [7] and [8] hold the final m and b as right-hand sides.
            str += "<td>[7] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[6][0].doubleValue(), precision) : matrix[6][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[6][1].doubleValue(), precision) : matrix[6][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[6][2].doubleValue(), precision) : matrix[6][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr><tr>";
            str += "<td>[8] |</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[7][0].doubleValue(), precision) : matrix[7][0].toString()) + "</td>" +
                    "<td>&nbsp;</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[7][1].doubleValue(), precision) : matrix[7][1].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"center\">" + ((dfp) ? MathUtil.round(matrix[7][2].doubleValue(), precision) : matrix[7][2].toString()) + "</td>" +
                    "<td align=\"center\">|</td><td align=\"left\"></td>";
            str += "</tr>";
            str += "</table>";

            // Result line built with the same omission and sign rules as the x1 = 0 branch.
            str += "=&gt; " + equationLeftSide + " = " + ((m.doubleValue() == 0) ? "" : (((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toString()) + "&nbsp;x&nbsp;")) + ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0 || m.doubleValue() == 0) ? ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString()) : ("+" + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString()))));

        }

        // Closing tags are added in every branch, so even the short equal-x messages form a
        // complete HTML document.
        str += "</body></html>";
        return str;
    }

    /**
     * Diese Methode erzeugt den Lösungsweg per Gauß für OpenOffice.org
     * @return
     */
    String genSolutionOOGauss() {
        // Returns the OO formula for the Gauss steps. actionPerformedCheck and
        // actionPerformedSolve render it in mdSolution, and getTransferObject returns it as text
        // or renders it to an image.
        String oom="";

        // Returns an empty formula when any coordinate is missing, so none of the doubleValue
        // calls below runs on null.
        if (p1[0] == null || p1[1] == null || p2[0] == null || p2[1] == null) {
            return "";
        }

        // Both equal-x outcomes become quoted template text so the renderer prints them as prose.
        if (p1[0].doubleValue() == p2[0].doubleValue()) {
            if (p1[1].equals(p2[1])) {
                // 1. selbe Punkte als Lösungseingabe
                oom+="\""+strTempl02+"\"";
            } else {
                // 2. keine Lösung -> LGS
                oom+="\""+strTempl03+"\"";
            }
        } else if (p1[0].doubleValue() == 0) {
            // 3. Lösungsweg bei P_1(0 | b)
            oom="alignl{ matrix { ";
            oom+="alignr{[1]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            // Row [2] shows "+ (-1) [1]" by wrapping the negative factor in left( right).
            oom+="alignr{[2]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{+ " + ((matrix[1][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath()) + " right) " : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath())) + " [1] }";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[3]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[4]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + ((matrix[3][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toOOMath()) + " right) " : ((dfp) ? MathUtil.round(matrix[3][3].doubleValue(), precision) : matrix[3][3].toOOMath())) + " }";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[5]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[6]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+="}} newline ";
            // Result line formatted inline: m = 0 omits the "m x" term, b = 0 omits b, and a
            // negative b or an absent m term omits the plus sign.
            oom+="alignl{{}drarrow " + equationLeftSide + " = " + ((m.doubleValue() == 0) ? "" : (((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath()) + " x ")) + ((b.doubleValue() == 0) ? "" : ((b.doubleValue() < 0 || m.doubleValue() == 0) ? ((dfp) ? b : matrix[4][2].toOOMath()) : ("+" + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toString())))) + "}";

        } else {
            // 4. Lösungsweg bei P_1(a | b)
            oom+="alignl{ matrix { ";
            // General case, eight rows in the same column layout as the x1 = 0 branch.
            oom+="alignr{[1]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][0].doubleValue(), precision) : matrix[0][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[0][1].doubleValue(), precision) : matrix[0][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[0][2].doubleValue(), precision) : matrix[0][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[2]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][0].doubleValue(), precision) : matrix[1][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[1][1].doubleValue(), precision) : matrix[1][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[1][2].doubleValue(), precision) : matrix[1][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ + " + ((matrix[1][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[1][3].doubleValue(), precision) : matrix[1][3].toOOMath())) + " [1] } ";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            // Row [3] references row [4] with the factor from matrix[2][3]; negative factors get
            // parentheses.
            oom+="alignr{[3]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][0].doubleValue(), precision) : matrix[2][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[2][1].doubleValue(), precision) : matrix[2][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[2][2].doubleValue(), precision) : matrix[2][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ + " + ((matrix[2][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[2][3].doubleValue(), precision) : matrix[2][3].toOOMath())) + " [4] } ";
            oom+=" ## ";
            oom+="alignr{[4]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][0].doubleValue(), precision) : matrix[3][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[3][1].doubleValue(), precision) : matrix[3][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[3][2].doubleValue(), precision) : matrix[3][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            // Rows [5] and [6] show their normalizing factors after cdot, in backquotes for
            // spacing.
            oom+="alignr{[5]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][0].doubleValue(), precision) : matrix[4][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[4][1].doubleValue(), precision) : matrix[4][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[4][2].doubleValue(), precision) : matrix[4][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + ((matrix[4][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[4][3].doubleValue(), precision) : matrix[4][3].toOOMath())) + " } ";
            oom+=" ## ";
            oom+="alignr{[6]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][0].doubleValue(), precision) : matrix[5][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[5][1].doubleValue(), precision) : matrix[5][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[5][2].doubleValue(), precision) : matrix[5][2].toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + ((matrix[5][3].doubleValue() < 0) ? " left( " + ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toOOMath()) + " right)" : ((dfp) ? MathUtil.round(matrix[5][3].doubleValue(), precision) : matrix[5][3].toOOMath())) + " } ";
            oom+=" ## ";
            oom+="{} # {} # {} # {} # {} # {} # {} # {}";
            oom+=" ## ";
            oom+="alignr{[7]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[6][0].doubleValue(), precision) : matrix[6][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[6][1].doubleValue(), precision) : matrix[6][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[6][2].doubleValue(), precision) : matrix[6][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+=" ## ";
            oom+="alignr{[8]~left lline binom{}{} right none} # alignc{" + ((dfp) ? MathUtil.round(matrix[7][0].doubleValue(), precision) : matrix[7][0].toOOMath()) + "} # {} # alignc{" + ((dfp) ? MathUtil.round(matrix[7][1].doubleValue(), precision) : matrix[7][1].toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? MathUtil.round(matrix[7][2].doubleValue(), precision) : matrix[7][2].toOOMath()) + "} # left lline binom{}{} right none # {}";
            oom+="}} newline ";
            // The general case hands the coefficients to the inherited polynomToOO as the array
            // {m, b}, slope first.
            oom+="alignl{{}drarrow " + equationLeftSide + " = " + polynomToOO(new TFraction[]{m, b}) + "}";
        }
        
        return oom;
    }

    /**
     * Diese Methode erzeugt den Lösungsweg per Addition ohne HTML => nicht impl.
     * @return
     */
    String genSolutionPlainAdd() {
        String str = "not implemented jet!";
        return str;
    }

    /**
     * Diese Methode erzeugt den Lösungsweg per Addition mit HTML
     * @return
     */
    String genSolutionHTMLAdd() {
        // Addition method in HTML. Step 1 shows (1) y1 = m x1 + b and (2) y2 = m x2 + b, omitting
        // the m term when x is 0 and bracketing a negative x. Step 2 repeats both rows, marks (2)
        // with "* (-1)" and lists the negated row (2) under it, ready to be added to (1).
        String str = "<html><body>";

        // schritt 1: LGS formulieren
        str += toHTMLStr(strTempl04) + ":<br>" +
                "<table border=\"0\">" +
                    "<tr>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "(1)" +
                    "</td>" +
                    "<td align=\"right\" valign=\"middle\">" +
                    p1[1] +
                    "</td>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "&nbsp;=&nbsp;" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    ((p1[0].doubleValue() == 0) ? "" : "<i>m</i>&nbsp;*&nbsp;" + ((p1[0].doubleValue() < 0) ? "(" + p1[0] + ")" : ("" + p1[0])) + "&nbsp;+&nbsp;") +
                    "<i>b</<i>" +
                    "</td>" +
                    "</tr>" +
                    "<tr>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "(2)" +
                    "</td>" +
                    "<td align=\"right\" valign=\"middle\">" +
                    p2[1] +
                    "</td>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "&nbsp;=&nbsp;" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    ((p2[0].doubleValue() == 0) ? "" : "<i>m</i>&nbsp;*&nbsp;" + ((p2[0].doubleValue() < 0) ? "(" + p2[0] + ")" : ("" + p2[0])) + "&nbsp;+&nbsp;") +
                    "<i>b</<i>" +
                    "</td>" +
                    "</tr>" +
                "</table>" +
                "<br>" +
                "<br>";
        // ende schritt 1

        // schritt 2: Lösen per Additionsverfahren -> Zeile (2) wird mit (-1) multipliziert und zu Zeile (1) addiert
        // zeile (1) bleibt unangetastet
        str += toHTMLStr(strTempl05) + ":<br>" +
                "<table border=\"0\">" +
                    "<tr>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "</td>" +
                    "<td align=\"right\" valign=\"middle\">" +
                    p1[1] +
                    "</td>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "&nbsp;=&nbsp;" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    ((p1[0].doubleValue() == 0) ? "" : "<i>m</i>&nbsp;*&nbsp;" + p1[0] + "&nbsp;+&nbsp;") +
                    "<i>b</<i>" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    "</td>" +
                    "</tr>" +
                    "<tr>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "</td>" +
                    "<td align=\"right\" valign=\"middle\">" +
                    p2[1] +
                    "</td>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "&nbsp;=&nbsp;" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    ((p2[0].doubleValue() == 0) ? "" : "<i>m</i>&nbsp;*&nbsp;" + p2[0] + "&nbsp;+&nbsp;") +
                    "<i>b</<i>" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    "|&nbsp;*&nbsp;(-1)" +
                    "</td>" +
                    "</tr>" +
                    "<tr>" +
                    "<td colspan=\"5\">" +
                    "</td>" +
                    "</tr>" +
                    "<tr>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "</td>" +
                    "<td align=\"right\" valign=\"middle\">" +
                    p1[1] +
                    "</td>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "&nbsp;=&nbsp;" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    ((p1[0].doubleValue() == 0) ? "" : p1[0] + "&nbsp;<i>m</i>&nbsp;+&nbsp;") +
                    "<i>b</<i>" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    "</td>" +
                    "</tr>" +
                    "<tr>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "</td>" +
                    "<td align=\"right\" valign=\"middle\">" +
                    p2[1].arithmetic('*', -1) +
                    "</td>" +
                    "<td align=\"center\" valign=\"middle\">" +
                    "&nbsp;=&nbsp;" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    ((p2[0].doubleValue() == 0) ? "" : p2[0].arithmetic('*', -1) + "&nbsp;<i>m</i>&nbsp;") +
                    "-&nbsp;<i>b</<i>" +
                    "</td>" +
                    "<td align=\"left\" valign=\"middle\">" +
                    "+" +
                    "</td>" +
                    "</tr>" +
                    "<tr>" +
                    "<td colspan=\"5\">" +
                    "<hr>" +
                    "</td>" +
                    "</tr>" +
            "";
        // v1 = y1 - y2 and v2 = x1 - x2 are the two sides after adding (1) and minus one times
        // (2); for P1(2|3) and P2(4|7) they are -4 and -2.
        TFraction v1 = p1[1].arithmetic('+', p2[1].arithmetic('*', -1)); // Differenz der y-Werte
        TFraction v2 = p1[0].arithmetic('+', p2[0].arithmetic('*', -1)); // Differenz der x-Werte
        // v3 = v1/v2 is the slope, 2 in the example. It stays null when v2 is 0, and each later
        // use of v3 in this method sits behind a v2 ≠ 0 test.
        TFraction v3 = (v2.doubleValue() != 0) ? v1.arithmetic('/', v2) : null;
        // Row v1 = v2 m gets a ": v2" annotation, bracketed when v2 is negative; when v2 is 0 the
        // right side is just 0. A second row v3 = m is added unless v2 is 1 (already solved) or 0.
        str += "<tr><td align=\"center\" valign=\"middle\"></td><td align=\"right\" valign=\"middle\">" +
                v1 +
                "</td>" +
                "<td align=\"center\" valign=\"middle\">" +
                "&nbsp;=&nbsp;" +
                "</td>" +
                "<td align=\"left\" valign=\"middle\">" +
                ((v2.doubleValue() == 0) ? "0</td><td align=\"left\" valign=\"middle\"></td>" : (v2 + "&nbsp;<i>m</i>" +
                "</td>" +
                "<td align=\"left\" valign=\"middle\">" +
                "|&nbsp;:&nbsp;"+ ( (v2.doubleValue() < 0) ? ("(" + v2 + ")") : ("" + v2) ) +
                "</td>")) +
                "</tr>" +
                ( (v2.doubleValue() != 1 && v2.doubleValue() != 0) ? ("<tr><td align=\"center\" valign=\"middle\"></td><td align=\"right\" valign=\"middle\">" +
                v3 +
                "</td>" +
                "<td align=\"center\" valign=\"middle\">" +
                "&nbsp;=&nbsp;" +
                "</td>" +
                "<td align=\"left\" valign=\"middle\">" +
                "<i>m</i>" +
                "</td>" +
                "<td align=\"left\" valign=\"middle\">" +
                "</td>" +
                "</tr>") : "") +
                "</table>" +
                "<br>" +
                "<br>";
                // ende schritt 2
        if (v2.doubleValue() == 0) {
            // Any pair with equal x-coordinates, identical points included, ends here with the
            // no-solution template.
            str += "=>&nbsp;" + toHTMLStr(strTempl03);
        } else {
            // schritt 3: Zeile (1) mit neuer Steigung versehen, um das b zu bekommen und in die Funktionsgleichung einsetzen
            TFraction v4 = p1[0].arithmetic('*', v3);
            // With v4 = x1 times v3, row (1) becomes y1 = v4 + b, and b = y1 - v4. In the example,
            // v4 = 4 and b = 3 - 4 = -1. The bar annotation shows -v4, prefixed with "+" when v4
            // is negative so that it reads as an addition. The closing line uses the fields m and
            // b from genF1.
            str += "<i>m</i>&nbsp;=&nbsp;" + v3 + "&nbsp;" + toHTMLStr(strTempl06)+ "&nbsp;" + p1[1] + "&nbsp;=&nbsp;" + p1[0] + "&nbsp;<i>m</i>&nbsp;+&nbsp;<i>b</i>&nbsp;" + toHTMLStr(strTempl07) + ":<br>" +
                    "<table border=\"0\">" +
                        "<tr>" +
                        "<td align=\"center\" valign=\"middle\">" +
                        "</td>" +
                        "<td align=\"right\" valign=\"middle\">" +
                        p1[1] +
                        "</td>" +
                        "<td align=\"center\" valign=\"middle\">" +
                        "&nbsp;=&nbsp;" +
                        "</td>" +
                        "<td align=\"left\" valign=\"middle\">" +
                        p1[0] + "&nbsp;*&nbsp;" + ((v3.doubleValue() < 0) ? "(" + v3 + ")" : ("" + v3)) + "&nbsp;+&nbsp;" +
                        "<i>b</<i>" +
                        "</td>" +
                        "<td align=\"left\" valign=\"middle\">" +
                        "</td>" +
                        "</tr>" +
                        "<tr>" +
                        "<td align=\"center\" valign=\"middle\">" +
                        "</td>" +
                        "<td align=\"right\" valign=\"middle\">" +
                        p1[1] +
                        "</td>" +
                        "<td align=\"center\" valign=\"middle\">" +
                        "&nbsp;=&nbsp;" +
                        "</td>" +
                        "<td align=\"left\" valign=\"middle\">" +
                        v4 + "&nbsp;+&nbsp;" +
                        "<i>b</<i>" +
                        "</td>" +
                        "<td align=\"left\" valign=\"middle\">" +
                        "|&nbsp;" + ((v4.doubleValue() < 0) ? "+" : "") + v4.arithmetic('*', -1) +
                        "</td>" +
                        "</tr>" +
                        "</tr>" +
                        "<tr>" +
                        "<td align=\"center\" valign=\"middle\">" +
                        "</td>" +
                        "<td align=\"right\" valign=\"middle\">" +
                        p1[1].arithmetic('-', v4) +
                        "</td>" +
                        "<td align=\"center\" valign=\"middle\">" +
                        "&nbsp;=&nbsp;" +
                        "</td>" +
                        "<td align=\"left\" valign=\"middle\">" +
                        "<i>b</<i>" +
                        "</td>" +
                        "<td align=\"left\" valign=\"middle\">" +
                        "</td>" +
                        "</tr>" +
                    "</table>" +
                "<br>" +
                "<br>" +
                    "=>&nbsp;" + equationLeftSide + "&nbsp;=&nbsp;" + m + "&nbsp;<i>x</i>&nbsp;+&nbsp;" + b;
            // ende schritt 3
        }
        // The body and html tags are closed after either outcome.
        str += "</body></html>";

        // The HTML is returned for transfer only; this class does not display it in mdSolution.
        return str;
    }

    /**
     * Diese Methode erzeugt den Lösungsweg per Additionsverfahren für OpenOffice.org
     * @return
     */
    String genSolutionOOAdd() {

        // Returns an empty formula before any arithmetic when a coordinate is missing.
        if (p1[0] == null || p1[1] == null || p2[0] == null || p2[1] == null) {
            return "";
        }

        // Step 1 writes the quoted heading and then a two-row matrix (1) y1 = m x1 + b and (2) y2
        // = m x2 + b. An m term is omitted for x = 0, and a negative x is wrapped in left( right).
        // Each later section closes and reopens alignl and matrix groups, so every added fragment
        // must keep the braces balanced with the next.
        String str = "alignl{ ";

        // phantom reserves the width of four digits without drawing them; the phantom rows ending
        // each matrix give the columns a shared minimum width so the steps line up. In step 2 the
        // coefficient of m prints as "-" for -1, as nothing for 1 and as the fraction otherwise;
        // the negated row inverts those cases, so x2 = 1 shows "-m". A phantom fraction, used when
        // either coordinate of P2 has a denominator other than 1, sizes the closing bracket.
        String phantom="phantom{0000}";

        // schritt 1: LGS formulieren
        str += "\""+strTempl04+":\" } newline alignl{ matrix{ alignc{(1)} # {} # alignr{ " + p1[1].toOOMath() + "} # {}={} # alignl{ " + (
                (p1[0].doubleValue() == 0)
                ? ""
                : "m `cdot` " + ((p1[0].doubleValue() < 0) ? (" left( " + p1[0].toOOMath()+ " right) ") : p1[0].toOOMath()) + " `+` ") +
                " b } ## alignc{(2)} # {} # alignr{ " + p2[1].toOOMath() + "} # {}={} # alignl{ " + (
                (p2[0].doubleValue() == 0)
                ? ""
                : "m `cdot` " + ((p2[0].doubleValue() < 0) ? (" left( " + p2[0].toOOMath()+ " right) ") : p2[0].toOOMath()) + " `+` " ) + " b } ";
        // ende schritt 1


        // schritt 2: Zeile (2) mit (-1) multiplizieren
        str += "}} newline newline alignl{ \""+strTempl05+"\"} newline alignl{underline{binom{ " +

                    "matrix  {" +
                        "alignr{ " + p1[1].toOOMath() + "} # {}={} # alignr{" +
                        ( ( p1[0].doubleValue() == 0) ? "" : ((p1[0].doubleValue() == -1) ? "-" : ((p1[0].doubleValue() == 1) ? "" : p1[0].toOOMath())) + " m" ) +
                        "} # {}+{} # alignl{b} # {phantom{stack{0 # 0}}} ## " +

                        "alignr{ " + p2[1].toOOMath() + "} # {}={} # alignr{" +
                        ( ( p2[0].doubleValue() == 0) ? "" : ((p2[0].doubleValue() == -1) ? "-" : ((p2[0].doubleValue() == 1) ? "" : p2[0].toOOMath())) + " m" ) +
                        "} # {}+{} # alignl{b} # alignl{left lline {} cdot` (-1) right none phantom{stack{0 # 0}}} ## " +

                        phantom + " # phantom{{}={}} # " +
                        phantom + " # phantom{{}+{}} # phantom{b} # " +
                        phantom +
                    " } } " +

                    "{ { matrix { " +

                        "alignr{ " + p1[1].toOOMath() + "} # {}={} # alignr{" +
                        ( ( p1[0].doubleValue() == 0) ? "" : ((p1[0].doubleValue() == -1) ? "-" : ((p1[0].doubleValue() == 1) ? "" : p1[0].toOOMath())) + " m" ) +
                        "} # {}+{} # alignl{b} # {} ## " +

                        "alignr{ " + p2[1].arithmetic('*', -1).toOOMath() + "} # {}={} # alignr{" +
                        ( ( p2[0].doubleValue() == 0) ? "" : ((p2[0].doubleValue() == -1) ? "" : ((p2[0].doubleValue() == 1) ? "-" : p2[0].arithmetic('*', -1).toOOMath())) + " m" ) +
                        "} # {}-{} # alignl{b} # {} ## " +

                        phantom + " # phantom{{}={}} # " +
                        phantom + " # phantom{{}+{}} # phantom{b} # " +
                        phantom +
                    " } " +

                    "binom{left ] phantom{binom{phantom{stack{0 # 0}}}{phantom{stack{0 # 0}}}}right none + {}}{phantom{  " +
                    ( (p2[0].getDenominator() == 1 && p2[1].getDenominator() == 1) ? "0" : ("{{alignc{0}} over {alignc{0}}}") ) +
                   " }}}" +

                "}}} newline alignl{ matrix{ alignr{ ";
        // Ende schritt 2: Zeile (1) wird nicht verändert

        TFraction v1 = p1[1].arithmetic('+', p2[1].arithmetic('*', -1)); // Differenz der y-Werte
        // v1 = y1 - y2 and v2 = x1 - x2, as in genSolutionHTMLAdd; v2 is 0 exactly when the
        // x-coordinates coincide.
        TFraction v2 = p1[0].arithmetic('+', p2[0].arithmetic('*', -1)); // Differenz der x-Werte
        // Step 3 shows v1 = v2 m, writing "m" for v2 = 1, "-m" for v2 = -1 and "0" for v2 = 0. The
        // division annotation and the extra row v3 = m appear only when v2 is neither 1 nor 0, so
        // v2 = -1 still gets a division by (-1).
        TFraction v3 = (v2.doubleValue() != 0) ? v1.arithmetic('/', v2) : null;

        // schritt 3: Addition Zeile (1) & (2) um eine mit b = 0 umzuwandeln
        str += v1.toOOMath() + " } # {}={} # alignl{ " +
                ((v2.doubleValue() == 0) ? "0 }   # {} # {} # alignl{} ## " : (((v2.doubleValue() == 1) ? "" : (v2.doubleValue() == -1) ? "-" : v2.toOOMath()) + " m }   # {} # {} # " +
                ( (v2.doubleValue() != 1 && v2.doubleValue() != 0) ? ("alignl{left lline ~ {} div " + ((v2.doubleValue() < 0) ? (" left( " + v2.toOOMath()+ " right) ") : v2.toOOMath()) + " right none } ## ") : "{} ## "))) +
                ( (v2.doubleValue() != 1 && v2.doubleValue() != 0) ? ("alignr{ " + v3.toOOMath() + " }   # {}={} # alignl{m}   # {} # {} # alignl{} ## ") : "" ) +
                         phantom + " # phantom{{}={}} # " +
                         phantom + " # phantom{{}+{}} # phantom{b} # " +
                         phantom +
                " }} ";
        // ende Schritt 3


        if (v2.doubleValue() == 0) {
            // Equal x-coordinates, identical points included, end with the quoted no-solution
            // template.
            str += " newline alignl{{} drarrow ~ \"" + strTempl03 + "\" } ";
        } else {
            // schritt 4: Zeile (1) mit neuer Steigung versehen, um das b zu bekommen und in die Funktionsgleichung einsetzen
            TFraction v4 = p1[0].arithmetic('*', v3);
            // Step 4 substitutes m into (1): the introductory sentence writes the coefficient of m
            // as nothing for 1 and "-" for -1; the matrix then shows y1 = x1 cdot v3 + b, y1 = v4
            // + b with the annotation -v4 (prefixed "+" when v4 is negative), and y1 - v4 = b. The
            // result line uses polynomToOO on the fields m and b.
            str += " newline alignl{ m `=` " + v3.toOOMath() + " ~ \"" + strTempl06 + "\" ~ " + p1[1].toOOMath() + " `=` " + ( ( p1[0].doubleValue() == 1) ? "" : ((p1[0].doubleValue() == -1) ? "-" : p1[0].toOOMath()) ) + " m `+` b ~ \"" + strTempl07 + ":\"} newline" +
                             " alignl{ matrix{  alignr{ " + p1[1].toOOMath() + " } # {}={} # alignl{ " + p1[0].toOOMath() + " `cdot` " + ((v3.doubleValue() < 0) ? (" left( " + v3.toOOMath() + " right) ") : ( v3.toOOMath() ) ) +" `+` b } # " +
                             "alignl{} ## " +
                             " alignr{ " + p1[1].toOOMath() + " } # {}={} # alignl{ " + v4.toOOMath() + " `+` b } # " +
                             "alignl{left lline " + ((v4.doubleValue() < 0) ? "+" : "") + v4.arithmetic('*', -1).toOOMath() + " right none} ## " +
                             " alignr{ " + p1[1].arithmetic('-', v4).toOOMath() + " } # {}={} # alignl{ " + "b } # " +
                             "alignl{} " +
                             "}} newline newline alignl{{} drarrow ~ " + equationLeftSide + " `=` " + polynomToOO( new TFraction []{m, b} ) + "}";
            // ende schritt 4
        }

        // The formula is returned unchanged for display in mdSolution, OO transfer, or image
        // rendering.
        return str;
    }

    /**
     * Erzeuge neue Funktion mit Funktionsterm
     */
    void genF1() {

        // Both points are drawn independently, so equal x-coordinates and even identical points
        // can occur; those cases leave matrix alone and set m and b to null.
        p1=genP();
        p2=genP();

        // term mirrors the HTML exercise format used by getTransferObject, with pointName escaped
        // through toHTMLStr.
        term = "<html><body>" +
                      toHTMLStr(pointName) + "<sub>1</sub>(&nbsp;" + p1[0] + "&nbsp;|&nbsp;" + p1[1] + "&nbsp;)&nbsp;&nbsp;&nbsp;" +
                      toHTMLStr(pointName) + "<sub>2</sub>(&nbsp;" + p2[0] + "&nbsp;|&nbsp;" + p2[1] + "&nbsp;)" +
                "</body></html>";

        // matrix, m and b are computed only for distinct x-coordinates. Otherwise matrix keeps the
        // rows of the previous task, which the renderers do not read because they test for equal x
        // first.
        if (p1[0].doubleValue() != p2[0].doubleValue()) {
            if (p1[0].doubleValue() == 0) {
                // 1. x-Punkt von P_1 ist '0'
                // ermittle b und m: b direkt aus Zeile [1], m aus der Differenz der Zeilen geteilt durch p2[0]
                
                matrix[0][0] = p1[0];
                // Row [1]: 0 m + 1 b = y1, from which b is read directly; matrix[0][3] is null
                // because no operation is shown beside it.
                matrix[0][1] = new TFraction(1, 1);
                matrix[0][2] = p1[1];
                matrix[0][3] = null;
                // Row [2]: x2 m + 1 b = y2, with factor -1, meaning add minus one times row [1] to
                // remove b.
                matrix[1][0] = p2[0];
                matrix[1][1] = new TFraction(1, 1);
                matrix[1][2] = p2[1];
                matrix[1][3] = new TFraction(-1, 1);
                // Rows [3] and [4] form the system after that addition: [3] repeats [1], and [4]
                // becomes x2 m + 0 b = y2 - y1 with factor 1/x2. x2 cannot be 0 here because x1 =
                // 0 and x1 ≠ x2. matrix[2][3] is not written in this branch, and the x1 = 0
                // renderers do not read it.
                matrix[2][0] = p1[0];
                matrix[2][1] = new TFraction(1, 1);
                matrix[2][2] = p1[1];
                matrix[3][0] = p2[0];
                matrix[3][1] = new TFraction(0, 1);
                matrix[3][2] = p2[1].arithmetic('-', p1[1]);
                matrix[3][3] = new TFraction(1, 1).arithmetic('/', p2[0]);
                // Row [5] is b = y1 and row [6] is x2 times 1/x2, i.e. 1 m = (y2 - y1)/x2. For
                // P1(0|2) and P2(3|8), row [4] is 3 m = 6 with factor 1/3, giving m = 2 and b = 2.
                matrix[4][0] = p1[0];
                matrix[4][1] = new TFraction(1, 1);
                matrix[4][2] = p1[1];
                matrix[4][3] = null;
                matrix[5][0] = p2[0].arithmetic('*', matrix[3][3]);
                matrix[5][1] = new TFraction(0, 1);
                matrix[5][2] = matrix[3][2].arithmetic('*', matrix[3][3]);
                matrix[5][3] = null;
                // Rows [7] and [8] are cleared so that no values from an earlier general-case task
                // remain beside this task's six rows.
                matrix[6][0] = null;
                matrix[6][1] = null;
                matrix[6][2] = null;
                matrix[6][3] = null;
                matrix[7][0] = null;
                matrix[7][1] = null;
                matrix[7][2] = null;
                matrix[7][3] = null;

                // m und b eintragen
                b=matrix[4][2];
                // b is the right side of row [5] and m that of row [6].
                m=matrix[5][2];


            } else {
                // 2. x-Punkt von P_1 ist NICHT '0'
                // ermittle m und b; fac eliminiert die x-Spalte aus Zeile [2]
                TFraction fac = new TFraction((-1), 1).arithmetic('*', p2[0].arithmetic('/',p1[0]));

                // fac = -x2/x1 is chosen so that adding fac times row [1] removes m from row [2],
                // since x2 + fac x1 = 0. For P1(2|3) and P2(4|7), fac = -2.
                matrix[0][0] = p1[0];
                matrix[0][1] = new TFraction(1, 1);
                matrix[0][2] = p1[1];
                matrix[0][3] = null;
                matrix[1][0] = p2[0];
                matrix[1][1] = new TFraction(1, 1);
                matrix[1][2] = p2[1];
                matrix[1][3] = fac;
                matrix[2][0] = p1[0];
                matrix[2][1] = new TFraction(1, 1);
                matrix[2][2] = p1[1];
                // Row [4] after that addition: 0 m + (1 + fac) b = y2 + fac y1, which is -1 b = 1
                // in the example. 1 + fac is 0 only if x2 = x1, which this branch excludes, so
                // later divisions by it are defined.
                matrix[3][0] = new TFraction(0, 1);
                matrix[3][1] = new TFraction(1, 1).arithmetic('+', fac);
                matrix[3][2] = p2[1].arithmetic('+', fac.arithmetic('*', p1[1]));
                matrix[3][3] = null;
                // fac is reused as -1/(1 + fac), the multiple of row [4] that removes b from row
                // [3]; it is stored as row [3]'s annotation and is 1 in the example.
                fac=new TFraction((-1), 1).arithmetic('/', new TFraction(1, 1).arithmetic('+', fac));
                matrix[2][3] = fac;

                // Row [5]: x1 m + 0 b = y1 + fac times row [4]'s right side, which is 2 m = 4 in
                // the example. Its divisor 1/x1 is defined because x1 ≠ 0 in this branch.
                matrix[4][0]=p1[0];
                matrix[4][1]=new TFraction(0, 1);
                matrix[4][2]=p1[1].arithmetic('+', fac.arithmetic('*', matrix[3][2]));
                matrix[4][3]=(matrix[4][0].doubleValue()==0)?new TFraction(0, 1):new TFraction(1, 1).arithmetic('/', matrix[4][0]);
                // Row [6] repeats row [4], (1 + fac) b = y2 + fac y1, with divisor 1/(1 + fac),
                // which is -1 in the example.
                matrix[5][0]=new TFraction(0, 1);
                matrix[5][1]=matrix[3][1];
                matrix[5][2]=matrix[3][2];
                matrix[5][3]=(matrix[5][1].doubleValue()==0)?new TFraction(0, 1):new TFraction(1, 1).arithmetic('/', matrix[5][1]);
                

                // Rows [7] and [8] are the normalized results: m = 4/2 = 2 and b = 1/(-1) = -1 in
                // the example, i.e. y = 2x - 1 through (2|3) and (4|7).
                matrix[6][0]=new TFraction(1, 1);
                matrix[6][1]=new TFraction(0, 1);
                matrix[6][2]=matrix[4][2].arithmetic('/', matrix[4][0]);
                matrix[6][3]=null;
                matrix[7][0]=new TFraction(0, 1);
                matrix[7][1]=new TFraction(1, 1);
                matrix[7][2]=matrix[5][2].arithmetic('/', matrix[5][1]);
                matrix[7][3]=null;
                
                // m und b eintragen
                m=matrix[6][2];
                // Here m comes from row [7] and b from row [8].
                b=matrix[7][2];
            }
        } else {
            // null m and b mark the equal-x case for actionPerformedSolve and keep
            // actionPerformedCheck on its string comparisons.
            m = null;
            b = null;
        }

    }

    /**
     * Erzeuge einen neuen Punkt (x;y)
     */
    TFraction[] genP() {
        // Index 0 is drawn within xRange and index 1 within yRange, both through TFraction.random
        // with denominatorMax as the first argument.
        return new TFraction[]{
                        TFraction.random(denominatorMax, xRange.getB1(), xRange.getB2()),
                        TFraction.random(denominatorMax, yRange.getB1(), yRange.getB2())
                };
    }

    /**
     * Prüfe Benutzereingaben
     * @return true, wenn die Eingaben richtig sind
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {

        // ok collects both field results, so a wrong slope and a wrong intercept are reported
        // together. On failure, msg receives strMsg1 and strMsg2 joined by "; "; on success it
        // receives strMsg4.
        boolean ok = true;

        // For equal x-coordinates: identical points, with y compared numerically, expect the
        // letter m and the letter b in either case as free parameters; different y values expect
        // an empty field or "-", meaning no such line exists.
        if (p1[0].doubleValue() == p2[0].doubleValue()) {
            if (p1[1].doubleValue() == p2[1].doubleValue()) {
                if (!tfM.getText().equals("m") && !tfM.getText().equals("M")) {
                    msg.append(strMsg1);
                    ok = false;
                }

                if (!tfB.getText().equals("b") && !tfB.getText().equals("B")) {
                    // The separator is added only when a slope message already precedes it.
                    if (msg.length() > 0) {
                        msg.append("; ");
                    }
                    msg.append(strMsg2);
                    ok = false;
                }
            } else {
                // An empty field and "-" are both accepted for the no-solution case; any other
                // text counts as wrong.
                if (!tfM.getText().equals("") && !tfM.getText().equals("-")) {
                    msg.append(strMsg1);
                    ok = false;
                }

                if (!tfB.getText().equals("") && !tfB.getText().equals("-")) {
                    if (msg.length() > 0) {
                        msg.append("; ");
                    }
                    msg.append(strMsg2);
                    ok = false;
                }
            }
        } else {
            //
            // M
            //
            try {
                // The input is parsed, cast to Double and rounded with the same precision as the
                // solution before the tolerance test; a parser error counts as a wrong slope.
                double um = MathUtil.round((Double) fp.parse(new ParserString(tfM.getText())),precision);
                // Accepts um within the range [m - tm, m + tm] around the rounded m, both ends included.
                double roundedM = MathUtil.round(m.doubleValue(), precision);
                // For example, with a rounded m of 0.5 and tm = 0.1, inputs from 0.4 to 0.6 pass;
                // with tm = 0 only exact equality after rounding passes.
                if (um < roundedM - tm || roundedM + tm < um) {
                    msg.append(strMsg1);
                    ok = false;
                }
            } catch (ParserException pe) {
                msg.append(strMsg1);
                ok = false;
            }

            //
            // B
            //
            try {
                // The intercept follows the same parse, round and tolerance rules with tb; its
                // message is preceded by "; " when the slope already failed.
                double ub = MathUtil.round((Double) fp.parse(new ParserString(tfB.getText())),precision);
                // Accepts ub within the range [b - tb, b + tb] around the rounded b, both ends included.
                double roundedB = MathUtil.round(b.doubleValue(), precision);
                if (ub < roundedB - tb || roundedB + tb < ub) {
                    if (msg.length() > 0) {
                        msg.append("; ");
                    }
                    msg.append(strMsg2);
                    ok = false;
                }
            } catch (ParserException pe) {
                if (msg.length() > 0) {
                    msg.append("; ");
                }
                msg.append(strMsg2);
                ok = false;
            }

        }

        // On success the fields are overwritten with the canonical answer and locked, and the
        // solution formula for the configured solver is shown.
        if (ok) {
            // The text written back mirrors the expected input: "m" and "b" for identical points,
            // "-" and "-" for equal x with different y.
            if (p1[0].equals(p2[0])) {
                if (p1[1].equals(p2[1])) {
                    // liegen auf selben Punkt
                    tfM.setText("m");
                    tfB.setText("b");
                } else {
                    // LGS
                    tfM.setText("-");
                    tfB.setText("-");
                }
            } else {
                tfM.setText((dfp) ? "" + MathUtil.round(m.doubleValue(), precision) : m.toString());
                // b gets an explicit "+" when non-negative, so the row reads like " g(x) = 2 x
                // +3"; b = 0 becomes "+0".
                tfB.setText("" + ((0 <= b.doubleValue()) ? "+" : "") + ((dfp) ? "" + MathUtil.round(b.doubleValue(), precision) : b.toString()));
            }
            tfM.setEditable(false);
            tfB.setEditable(false);
            // A white background marks the solution as shown; actionPerformedNew sets it back to
            // null.
            mdSolution.setBackground(Color.WHITE);
            String sol="";
            // Same solver dispatch as actionPerformedSolve and getTransferObject; any value other
            // than SOLVER_ADD renders the Gauss steps.
            switch(solver) {
                case SOLVER_ADD://ADDITION
                    sol=genSolutionOOAdd();
                    break;
                case SOLVER_GAUSS://GAUSS
                default:
                    sol=genSolutionOOGauss();
                    break;
            }

            mdSolution.setFormula(sol);
            msg.append(strMsg4);
            // Returns true only after the fields, the solution view and the message have all been
            // updated.
            return true;
        } else {
            return false;
        }

    }

    /**
     * Erzeuge neue Aufgabe
     */
    protected void actionPerformedNew() {
        // genF1 must run first, because genExerciseOO and every later check or solve read the new
        // p1, p2, m and b.
        genF1();
        mdTerm.setFormula(genExerciseOO());
        // A null background makes mdSolution take its parent's color again, undoing the white set
        // when a solution was shown.
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        // Clears and unlocks both fields, which a check or solve left read-only with the previous
        // answer.
        tfM.setText("");
        tfB.setText("");
        tfM.setEditable(true);
        tfB.setEditable(true);
    }

    /**
     * Lösungsformeln in Textfeldern eintragen
     * @return Meldung, mit der die Message-Box gefüllt wird
     */
    protected String actionPerformedSolve() {
        // Follows the same display path as a successful check, but without comparing any input;
        // the returned strMsg3 is the text for the message box.
        tfM.setEditable(false);
        tfB.setEditable(false);
        mdSolution.setBackground(Color.WHITE);
        String sol="";
        switch(solver) {
            case SOLVER_ADD://ADDITION
                sol=genSolutionOOAdd();
                break;
            case SOLVER_GAUSS://GAUSS
            default:
                sol=genSolutionOOGauss();
                break;
        }
        mdSolution.setFormula(sol);
        // if null (= selbe x-Koordinate) then set text accordingly
        if (m != null && b != null) {
            tfM.setText((dfp) ? "" + MathUtil.round(m.doubleValue(), precision) : m.toString());
            // Uses the same "+" prefix for a non-negative b as actionPerformedCheck, so both paths
            // show the answer identically.
            tfB.setText("" + ((0 <= b.doubleValue()) ? "+" : "") + ((dfp) ? "" + MathUtil.round(b.doubleValue(), precision) : b.toString()));
        } else {
            tfM.setText("-");
            tfB.setText("-");
        }
        // strMsg3 is returned even when m and b are null and the fields show "-".
        return strMsg3;
    }
    
    /**
     * erzeuge die Anzeigekomponenten
     * @return JComponent[] mit den GUI-Elementen
     */
    protected JComponent [] getDisplayComponents(){

        // Komponenten erzeugen...
        setLayoutSettigngs(1, 1, 10);

        // mdSolution exists only after this factory has run. A null background lets it blend with
        // its container until a solution is shown in white.
        mdSolution = new MDisplay();
        mdSolution.setBackground(null);

        // The solution view sits in a scroll pane because the general Gauss case spans eight rows
        // plus spacers and the result line.
        return new JComponent[] {
            new JScrollPane(mdSolution)
        };
        
    }

    /**
     * erzeuge die Exercisekomponenten
     * @return JComponent[] mit den GUI-Elementen
     */
    protected JComponent [] getExerciseComponents(){
                
        // The exercise is shown as HTML from the EXERCISE text that init reads before initGUI, so
        // that field is set when this factory runs.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        
        mdTerm = new MDisplay();
        // mdTerm copies the editor pane's background so the points formula looks like part of the
        // exercise text.
        mdTerm.setBackground(edtExercise.getBackground());

        return new JComponent [] {
          edtExercise,
          mdTerm
        };

    }

    /**
     * erzeuge die Inputkomponenten
     * @return JComponent[] mit den GUI-Elementen
     */
    protected JComponent [] getInputComponents(){
                
        // Komponenten erzeugen...
        JPanel panel = new JPanel();
        // A one-row GridBag holds the left-side label, the slope field, " x ", the intercept field
        // and an empty filler. weightx 0.5 on the two outer cells splits spare width evenly, which
        // keeps the middle group centered.
        GridBagLayout l = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(l);

        // equationLeftSide may still be unset when this factory runs during initGUI; restart
        // replaces the label text once the value is known.
        lEquationLefSide = new JLabel(" " + equationLeftSide + " = ");
        lEquationLefSide.setFont(lEquationLefSide.getFont().deriveFont(Font.BOLD));

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // gridheight 0 equals GridBagConstraints.REMAINDER, making each component the last one in
        // its column of this single-row layout.
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;
        // GridBagLayout stores a copy of the constraints, so reusing gbc for the next component
        // leaves this one unchanged; panel.add without a constraint then keeps the registered
        // copy.
        l.addLayoutComponent(lEquationLefSide, gbc);
        panel.add(lEquationLefSide);

        // Eight columns wide, the same as tfB, for typed fractions or decimals.
        tfM = new JTextField("", 8);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        l.addLayoutComponent(tfM, gbc);
        panel.add(tfM);

        JLabel label = new JLabel(" x ");
        label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        l.addLayoutComponent(label, gbc);
        panel.add(label);

        tfB = new JTextField("", 8);
        gbc.gridx = 3;
        gbc.gridy = 0;
        // RELATIVE makes tfB the next-to-last cell in the row; the filler label with REMAINDER
        // ends the row.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        l.addLayoutComponent(tfB, gbc);
        panel.add(tfB);

        // Empty label that only absorbs the right half of the spare width through its weightx of
        // 0.5.
        label = new JLabel("");
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        l.addLayoutComponent(label, gbc);
        panel.add(label);

        return new JComponent [] {
          panel
        };

    }

    /**
     * Liefert die Einträge, die per "Transfer" übertragen werden können: Aufgabe und Lösung.
     */
    public String [] getTransferList() {
        // Item names come from the resource bundle rb; getTransferObject compares against the same
        // keys, so both must resolve to identical strings.
        return new String[] {
            rb.getString("TRANSFER.EXERCISE"),
            rb.getString("TRANSFER.SOLUTION")
        };
    }

    /**
     * Returns the exercise or the solution in the requested text format, or null for an unknown
     * item or format.
     */
    protected Object getTransferObject(String item, TransferSettings s) {

        // Für jeden Eintrag eine if-Abfrage
        Object obj = null;
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch(s.getTextFormat()){
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    // Plain text marks the point index in square brackets instead of a subscript
                    // and joins both points with a comma.
                    obj = pointName+"["+1+"]("+p1[0]+" | "+p1[1]+")"+
                            " ,  "+pointName+"["+2+"]("+p2[0]+" | "+p2[1]+")";
                    break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    // Same HTML as the term field built in genF1, rebuilt here from the current p1
                    // and p2.
                    obj = "<html><body>" +
                                 toHTMLStr(pointName) + "<sub>1</sub>(&nbsp;" + p1[0] + "&nbsp;|&nbsp;" + p1[1] + "&nbsp;)&nbsp;&nbsp;&nbsp;" +
                                 toHTMLStr(pointName) + "<sub>2</sub>(&nbsp;" + p2[0] + "&nbsp;|&nbsp;" + p2[1] + "&nbsp;)" +
                           "</body></html>";
                    break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj = genExerciseOO();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    // The image is produced by mdSolution's renderer even for the exercise
                    // formula, using the transfer settings s.
                    obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
                    break;
                default:
                    obj = null;
            }
        } else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            // Solution transfer picks the renderer for the current solver within each format;
            // unmatched solver values fall back to Gauss, as in the action methods.
            switch(s.getTextFormat()){
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    switch(solver) {
                        case SOLVER_ADD://ADDITION
                            obj=genSolutionPlainAdd();
                            break;
                        case SOLVER_GAUSS://GAUSS
                        default:
                            obj=genSolutionPlainGauss();
                            break;
                    }
                    break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    switch(solver) {
                        case SOLVER_ADD://ADDITION
                            // The HTML renderers read p1 and p2 directly, so they expect a task to
                            // have been generated.
                            obj=genSolutionHTMLAdd();
                            break;
                        case SOLVER_GAUSS://GAUSS
                        default:
                            obj=genSolutionHTMLGauss();
                            break;
                    }
                    break;
                case TransferSettings.TEXT_FORMAT_OO:
                    switch(solver) {
                        case SOLVER_ADD://ADDITION
                            obj=genSolutionOOAdd();
                            break;
                        case SOLVER_GAUSS://GAUSS
                        default:
                            obj=genSolutionOOGauss();
                            break;
                    }
                    break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    switch(solver) {
                        case SOLVER_ADD://ADDITION
                            // Images are rendered from the same OO formula that is shown in
                            // mdSolution.
                            obj=mdSolution.getRenderedFormula(genSolutionOOAdd(), s);
                            break;
                        case SOLVER_GAUSS://GAUSS
                        default:
                            obj = mdSolution.getRenderedFormula(genSolutionOOGauss(), s);
                            break;
                    }
                    break;
                default:
                    obj = null;
                }
        }

        return obj;
    }

    /**
     * Erstellt einen String der die Aufgabenstellung in einem parsebaren Format für OpenOffice beinhaltet
     * @return String mit Funktionstext
     */
    String genExerciseOO() {

        // Returns an empty formula until both points exist, e.g. if called before genF1.
        if (p1[0] == null || p1[1] == null || p2[0] == null || p2[1] == null) {
            return "";
        }

        // Writes the points as P_1(x | y) and P_2(x | y): "left none ... right lline" draws the
        // separating bar and ~ adds spacing. pointName passes through toOOStr, and x and y are
        // written with toOOMath.
        return toOOStr(pointName) +"_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath() + " right) ~,~~ " +
               toOOStr(pointName) +"_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath() + " right)";
    }

}
