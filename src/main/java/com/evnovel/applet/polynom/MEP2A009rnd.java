/*
 * Builds an exercise on the average rate of change of a second-degree polynomial over an interval.
 * genF1 draws three random points with different x values, fits a parabola through them with
 * MathUtil.genCoefficients, and shows the parabola together with x1 and x2. The expected answer m
 * is the slope between the first two points. restart reads the applet parameters and then calls
 * genF1, and the check, solve and new actions work on the shared fields x1, x2, y1, y2, m and a,
 * b, c. restart writes to lGradient, edtExercise, edtTerm and edtSolution, which are only assigned
 * in the get…Components methods, so those methods must run before restart.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 
 * Durchschnittliche Aenderungsrate eines Polynoms 2. Grades
 * 
 */

public class MEP2A009rnd extends BaseModule implements ActionListener {
    /**
     * Parses the text typed as the answer; actionPerformedCheck casts the parse result to Double.
     */
    FractionParser fp;

    /**
     * x1/y1 and x2/y2 are two of the three points the parabola passes through, and m is the slope
     * between them. a, b and c are the fitted coefficients in the order genCoefficients returns
     * them, and they are always passed together as {a, b, c}.
     */
    TFraction x1, x2, y1, y2, m, a, b, c;
    String name;
    boolean stretchable;
    /**
     * True only when EQUATION_OR_FUNCTION is exactly "EQUATION". It switches the left side and the
     * solution labels between "y" and name(x).
     */
    boolean eqOrFnc;
    String equationLeftSide;
    /**
     * Half-width of the accepted answer band. At 0 the answer must equal m as a double.
     */
    double t;
    String exercise;
    String term;
    /**
     * Passed to TFraction.random. It falls back to 2 when the parameter is missing or is not an
     * integer.
     */
    int maxDenominator;
   
    JEditorPane edtExercise;
    JEditorPane edtTerm;
    JEditorPane edtSolution;
    
    String gradientName;
    JLabel lGradient;
    JTextField tfGradient;

    /**
     * Defaults that init replaces with parameters when they are present. strMsg3 is never read
     * from a parameter.
     */
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Richtig!";
    String strMsg2 = "Falsch!";
    String strMsg3 = "Das ist die gesuchte durchschnittliche Änderungsrate!";

    Range xRange;
    Range yRange;
    Range aRange;

    private static final long serialVersionUID = 1L;

    // Constructor
    public MEP2A009rnd(ParameterPool pp) {
        super(pp);
        fp = new FractionParser();
        init();
    }

    public void init() {
        String val;

        // exercise
        val = getParameter("EXERCISE");
        // A missing EXERCISE leaves the exercise pane empty rather than null.
        if (val != null)
            exercise = val;
        else
            exercise = "";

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
        val = getParameter("MESSAGE01");
        if (val != null)
            strMsg1 = val;
        val = getParameter("MESSAGE02");
        if (val != null)
            strMsg2 = val;

        // Runs after the parameters are read, so overridden button labels reach the GUI.
        initGUI(strCheck, strSolve, strNew, strCnt);

        restart();
    }

    /**
     * Rereads every range and display parameter on each call and then generates a fresh exercise,
     * resetting the answer field and the solution pane.
     */
    public void restart() {
        super.restart();

        xRange = new Range(-5, 5);
        String val = getParameter("X_RANGE");
        if (val != null) {
            String str = val;
            // indexOf(";") > 0 needs at least one character before the separator. For example,
            // "-3;4" becomes Range(-3, 4), while ";4" or a value without ";" keeps -5..5. If
            // either bound fails to parse, the assignment is skipped and the default stays.
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    xRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same "low;high" format as X_RANGE, but parse errors are dropped silently.
        yRange = new Range(-5, 5);
        val = getParameter("Y_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    yRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                }
            }
        }

        // Reset on every restart so a missing or malformed TOLERANCE means exact matching.
        t = 0.0;

        val = getParameter("TOLERANCE");
        if (val != null) {
            try {
                t = Double.parseDouble(val);
            } catch (NumberFormatException nfe) {
            }
        }
        val = getParameter("MAX_DENOMINATOR");
        if (val != null) {
            try {
                maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator = 2;
            }
        } else
            maxDenominator = 2;

        val = getParameter("PARABLE_NAME");
        if (val != null)
            name = val;
        else
            name = "f";

        val = getParameter("GRADIENT_NAME");
        if (val != null)
            gradientName = val;
        else
            gradientName = "G";
        lGradient.setText(gradientName);

        val = getParameter("EQUATION_OR_FUNCTION");
        if (val != null)
            eqOrFnc = val.equals("EQUATION");
        else
            eqOrFnc = false;

        // Must come after name and eqOrFnc are set and before genF1, which builds this prefix into
        // term. For example, with name "f" it gives "f : y" in equation mode and "f(x)" otherwise.
        equationLeftSide = eqOrFnc ? name + " : y" : name + "(x)";

        edtExercise.setText(exercise);
        edtTerm.setText(term);

        genF1();
        edtTerm.setText(term);

        edtSolution.setBackground(null);
        edtSolution.setText("");
        lGradient.setText(gradientName);
        tfGradient.setText("");
        tfGradient.setEnabled(true);
        tfGradient.setEditable(true);
    }

    // Parabel durch drei zufaellige Punkte mit verschiedenen x-Werten
    void genF1() {
        // Each bound is moved one unit inward, so with X_RANGE -5;5 the limits passed are -4 and
        // 4.
        x1 = TFraction.random(maxDenominator, xRange.getB1() + 1, xRange.getB2() - 1).cancelDown();
        x2 = TFraction.random(maxDenominator, xRange.getB1() + 1, xRange.getB2() - 1).cancelDown();
        TFraction x3 = TFraction.random(maxDenominator, xRange.getB1() + 1, xRange.getB2() - 1).cancelDown();
        y1 = TFraction.random(maxDenominator, yRange.getB1() + 1, yRange.getB2() - 1).cancelDown();
        y2 = TFraction.random(maxDenominator, yRange.getB1() + 1, yRange.getB2() - 1).cancelDown();
        TFraction y3 = TFraction.random(maxDenominator, yRange.getB1() + 1, yRange.getB2() - 1).cancelDown();
        // Equal x1 and x2 would make the slope's divisor zero and the fit impossible, so x2 is
        // moved 1/4 to the right.
        if (x1.doubleValue() == x2.doubleValue()) {
            x2 = x1.arithmetic('+', new TFraction(1L, 4L));
        }
        // Two equal x values leave three points that cannot define a parabola, so x3 is moved 1/2
        // to the right of x1.
        if (x1.doubleValue() == x3.doubleValue()) {
            x3 = x1.arithmetic('+', new TFraction(1L, 2L));
        }
        // This test runs after x3 may have been moved, so a shifted x3 that now matches x2 is
        // still separated. x2 is moved below x3 where x3 + 1/4 is x1.
        if (x2.doubleValue() == x3.doubleValue()) {
            // For example, with x1 = 1 and x3 = 0.75, moving up would land on x1, so x2 becomes
            // 0.5 instead. With x3 = 1.5, x2 becomes 1.75.
            x2 = x3.arithmetic(x3.arithmetic('+', new TFraction(1L, 4L)).doubleValue() == x1.doubleValue() ? '-' : '+', new TFraction(1L, 4L));
        }
        // If all three y values are equal, the fitted polynomial is constant rather than of second
        // degree. Raising y2 by 1/2 prevents that, for example 2, 2, 2 becomes 2, 2.5, 2.
        if (y1.doubleValue() == y2.doubleValue() && y2.doubleValue() == y3.doubleValue()) {
            y2 = y1.arithmetic('+', new TFraction(1L, 2L));
        }

        // Each inner array is one (x, y) point. Because the fitted curve passes through them,
        // f(x1) = y1 and f(x2) = y2 without evaluating the polynomial.
        TFraction[] xs = MathUtil.genCoefficients(new TFraction[][] { { x1, y1 }, { x2, y2 }, { x3, y3 } });
        a = xs[0];
        b = xs[1];
        c = xs[2];

        // Average rate of change (f(x2) - f(x1)) / (x2 - x1). For example, x1 = 1, y1 = 2, x2 = 3,
        // y2 = -2 gives -4 / 2 = -2. The steps above keep x2 different from x1.
        m = y2.arithmetic('-', y1).arithmetic('/', x2.arithmetic('-', x1));
        term = "<html><body><b><i>" + equationLeftSide + "</i> = " + polynomToHTML(new TFraction[] { a, b, c })
                + ",&nbsp;&nbsp;<i>x</i><sub>1</sub>=" + x1 + ",&nbsp;&nbsp;<i>x</i><sub>2</sub>=" + x2 + "</b></body></html>";
        edtTerm.setText(term);
    }

    /**
     * The same resource-bundle strings serve as the keys that getTransferObject compares item
     * against.
     */
    public String[] getTransferList() {
        return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION") };
    }

    /**
     * Returns the exercise or the worked solution as plain text, HTML or OpenOffice Math markup.
     * An unknown format gives null, and so does an item matching neither label.
     */
    protected Object getTransferObject(String item, TransferSettings s) {
        Object obj = null;
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            String term = "";
            switch (s.getTextFormat()) {
            case TransferSettings.TEXT_FORMAT_PLAIN:
                term = equationLeftSide + " = " + polynomToPlain(new TFraction[] { a, b, c }) + ",  x[1]=" + x1 + ", x[2]=" + x2;
                break;
            case TransferSettings.TEXT_FORMAT_HTML:
                term = "<html><body><i>" + equationLeftSide + "</i> = " + polynomToHTML(new TFraction[] { a, b, c })
                        + ",&nbsp;&nbsp;<i>x</i><sub>1</sub>=" + x1 + ",&nbsp;<i>x</i><sub>2</sub>=" + x2 + "</body></html>";
                break;
            case TransferSettings.TEXT_FORMAT_OO:
                term = "matrix{ alignr{ " + equationLeftSide + " } # " + "{}={} # alignl{ " + polynomToOO(new TFraction[] { a, b, c }) + " } ## "
                        + "alignr{ x_1 } # {}={} # alignl{ " + x1.toOOMath() + " } ## " + "alignr{ x_2 } # {}={} # alignl{ " + x2.toOOMath()
                        + " } }";
                break;
            default:
                term = null;
            }

            obj = term;
        } else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            String term = "";
            switch (s.getTextFormat()) {
            case TransferSettings.TEXT_FORMAT_PLAIN:
                term = genSolutionPlain();
                break;
            case TransferSettings.TEXT_FORMAT_HTML:
                term = genSolutionHTML();
                break;
            case TransferSettings.TEXT_FORMAT_OO:
                term = genSolutionOO();
                break;
            default:
                term = null;
            }
            obj = term;
        }

        return obj;
    }

    /**
     * Lists the two readings and then the difference quotient step by step. A negative x1 or y1 is
     * bracketed, so y1 = -2 prints as "y2 - (-2)" instead of "y2 - -2".
     */
    String genSolutionPlain() {
        String str = "";
        str = "x[1] = " + x1 + "  =>  " + (eqOrFnc ? "y[1]" : name + "(x[1])") + " = " + y1 + "\n" + "x[2] = " + x2 + "  =>  "
                + (eqOrFnc ? "y[2]" : name + "(x[2])") + " = " + y2 + "\n" + "=> " + gradientName + " = ("
                + (eqOrFnc ? "y[2] - y[1]" : name + "(" + x2 + ") - " + name + "(" + x1 + ")") + ") / (" + x2 + " - "
                + ((x1.doubleValue() < 0) ? "(" + x1 + ")" : ("" + x1)) + ") = (" + y2 + " - "
                + ((y1.doubleValue() < 0) ? "(" + y1 + ")" : ("" + y1)) + ") / (" + x2 + " - "
                + ((x1.doubleValue() < 0) ? "(" + x1 + ")" : ("" + x1)) + ") = " + y2.arithmetic('-', y1) + " / "
                + x2.arithmetic('-', x1) + " = " + m;

        return str;
    }

    /**
     * HTML version of the same steps: a two-row table with the readings, then the quotient chain.
     * It uses the same bracketing of negative x1 and y1. actionPerformedSolve also uses it for the
     * solution pane.
     */
    String genSolutionHTML() {
        String str = "";
        str = "<html><body><table>" + "<tr>" + "<td align=\"right\" valign=\"middle\"><i>x</i><sub>1</sub></td>"
                + "<td align=\"center\" valign=\"middle\">&nbsp;=&nbsp;</td>" + "<td align=\"left\" valign=\"middle\">" + x1 + "</td>"
                + "<td align=\"center\" valign=\"middle\">&nbsp;=>&nbsp;" + "</td>"
                + "<td align=\"right\" valign=\"middle\">"
                + (eqOrFnc ? "<i>y</i><sub>1</sub>" : ("<i>" + toHTMLStr(name) + "</i>(<i>x</i><sub>1</sub>)")) + "</td>"
                + "<td align=\"center\" valign=\"middle\">&nbsp;=&nbsp;" + "</td>" + "<td align=\"left\" valign=\"middle\">" + y1 + "</td>" + "</tr>"
                + "<tr>" + "<td align=\"right\" valign=\"middle\"><i>x</i><sub>2</sub>" + "</td>"
                + "<td align=\"center\" valign=\"middle\">&nbsp;=&nbsp;" + "</td>" + "<td align=\"left\" valign=\"middle\">" + x2 + "</td>"
                + "<td align=\"center\" valign=\"middle\">&nbsp;=>&nbsp;" + "</td>"
                + "<td align=\"right\" valign=\"middle\">"
                + (eqOrFnc ? "<i>y</i><sub>2</sub>" : ("<i>" + toHTMLStr(name) + "</i>(<i>x</i><sub>2</sub>)")) + "</td>"
                + "<td align=\"center\" valign=\"middle\">&nbsp;=&nbsp;" + "</td>" + "<td align=\"left\" valign=\"middle\">" + y2 + "</td>" + "</tr>"
                + "</table><br>" + "=> <i>" + toHTMLStr(gradientName) + "</i>&nbsp;=&nbsp;("
                + (eqOrFnc ? "<i>y</i><sub>2</sub>&nbsp;-&nbsp;<i>y</i><sub>1</sub>" : "<i>" + toHTMLStr(name) + "</i>(" + x2 + ")&nbsp;-&nbsp;<i>"
                        + toHTMLStr(name) + "</i>(" + x1 + ")")
                + ")&nbsp;/&nbsp;(" + x2 + "&nbsp;-&nbsp;" + ((x1.doubleValue() < 0) ? "(" + x1 + ")" : ("" + x1)) + ")&nbsp;=&nbsp;(" + y2
                + "&nbsp;-&nbsp;" + ((y1.doubleValue() < 0) ? "(" + y1 + ")" : ("" + y1)) + ")&nbsp;/&nbsp;(" + x2 + "&nbsp;-&nbsp;"
                + ((x1.doubleValue() < 0) ? "(" + x1 + ")" : ("" + x1)) + ")&nbsp;=&nbsp;" + y2.arithmetic('-', y1) + "&nbsp;/&nbsp;"
                + (x2.arithmetic('-', x1)) + "&nbsp;=&nbsp;" + m + "</body></html>";

        return str;
    }

    /**
     * OpenOffice Math version: a matrix with the readings, then the quotients written with "over".
     * Negative x1 and y1 are wrapped in left( … right).
     */
    String genSolutionOO() {
        String str = "";
        str = "alignl{ matrix{ alignr{ x_1 } # {}={} # alignl{ " + x1.toOOMath() + " } # ~ {} drarrow {} ~ # alignr{ "
                + (eqOrFnc ? "y_1" : (toOOStr(name) + "(x_1)")) + " } # {}={} # alignl{ " + y1.toOOMath() + " } ## "
                + "alignr{ x_2 } # {}={} # alignl{ " + x2.toOOMath() + " } # ~ {} drarrow {} ~ # alignr{ "
                + (eqOrFnc ? "y_2" : (toOOStr(name) + "(x_2)")) + " } # {}={} # alignl{ " + y2.toOOMath() + " } } } newline newline "
                + "alignl{ {} drarrow {} ~ " + toOOStr(gradientName) + "`=` {{alignc{~"
                + (eqOrFnc ? "y_2 `-` y_1" : toOOStr(name) + " left( " + x2.toOOMath() + " right) `-` " + toOOStr(name) + " left( " + x1.toOOMath() + " right) ")
                + "~}} over {alignc{~" + x2.toOOMath() + " `-` "
                + ((x1.doubleValue() < 0) ? " left( " + x1.toOOMath() + " right) " : ("" + x1.toOOMath())) + "~}}}" + "`=` {{alignc{~" + y2.toOOMath() + " `-` "
                + ((y1.doubleValue() < 0) ? " left( " + y1.toOOMath() + " right) " : ("" + y1.toOOMath())) + "~}} over {alignc{~" + x2.toOOMath()
                + " `-` " + ((x1.doubleValue() < 0) ? " left( " + x1.toOOMath() + " right) " : ("" + x1.toOOMath())) + "~}}}" + "`=` {{alignc{~"
                + y2.arithmetic('-', y1).toOOMath() + "~}} over {alignc{~" + x2.arithmetic('-', x1).toOOMath() + "~}}}" + "`=` " + m.toOOMath()
                + " }";

        return str;
    }

    /**
     * Accepts the answer when it lies in [m - t, m + t]. For example, m = -2 and t = 0.01 accepts
     * -2.005 but not -2.02. A correct answer locks the field against further edits. Text that
     * fails to parse counts as wrong, like a value outside the band.
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {
        try {
            double userM = ((Double) fp.parse(new ParserString(tfGradient.getText()))).doubleValue();
            if ((m.doubleValue() - t) <= userM && userM <= (m.doubleValue() + t)) {
                tfGradient.setEditable(false);
                msg.append(strMsg1);
                return true;
            } else {
                msg.append(strMsg2);
            }
        } catch (ParserException pe) {
            msg.append(strMsg2);
        }
        return false;
    }

    /**
     * Draws new points with the parameters already read, unlike restart, which rereads them. It
     * then clears the previous answer and solution.
     */
    protected void actionPerformedNew() {
        genF1();
        edtSolution.setBackground(null);
        edtSolution.setText("");
        tfGradient.setText("");
        tfGradient.setEnabled(true);
        tfGradient.setEditable(true);
    }

    /**
     * Puts m into the field and disables it so no further answer can be entered. Setting the caret
     * to 0 keeps the solution pane scrolled to its top.
     */
    protected String actionPerformedSolve() {
        tfGradient.setText("" + m);
        tfGradient.setEnabled(false);
        edtSolution.setText(genSolutionHTML());
        edtSolution.setCaretPosition(0);
        edtSolution.setBackground(Color.WHITE);

        return strMsg3;
    }

    protected JComponent[] getDisplayComponents() {
        setLayoutSettigngs(1, 1, 10);

        // Created here because restart, actionPerformedNew and actionPerformedSolve all write to
        // this pane.
        edtSolution = new JEditorPane("text/html", "");
        edtSolution.setEditable(false);
        edtSolution.setBackground(null);
        return new JComponent[] { new JScrollPane(edtSolution) };
    }

    protected JComponent[] getExerciseComponents() {
        // edtExercise shows the task text, and edtTerm shows the generated parabola with x1 and x2
        // written by genF1.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtTerm = new JEditorPane("text/html", "");
        edtTerm.setEditable(false);

        return new JComponent[] { edtExercise, edtTerm };
    }

    /**
     * Lays out one row with three cells: the gradient label, a bold "=", and the answer field. The
     * equal 0.5 weights on the outer cells keep the row centred in the panel.
     */
    protected JComponent[] getInputComponents() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        JPanel p = new JPanel();
        p.setLayout(layout);
        
        lGradient = new JLabel();
        tfGradient = new JTextField(8);
        
        // gradientName
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // Each cell spans all remaining rows, so the single row takes the panel's full height.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lGradient, gbc);
        p.add(lGradient);

        JLabel l = new JLabel(" = ");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l, gbc);
        p.add(l);

        // m
        gbc.gridx = 2;
        gbc.gridy = 0;
        // REMAINDER makes the answer field the last cell of the row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(tfGradient, gbc);
        p.add(tfGradient);
        
        return new JComponent[] { p };
    }
}
