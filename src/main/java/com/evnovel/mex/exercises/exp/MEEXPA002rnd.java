/*
 * Generates randomized exponential equations, shows them as OOMath formulas, checks up to four
 * typed answers and renders a worked solution. genF1 draws a method (logarithm, factoring out or
 * substitution), a subtype, the coefficients a to d and the exponent parameters into fields, and
 * stores the numeric roots in tfn1 to tfn4, where null marks a slot with no solution. The three
 * renderers first copy a to d into the working fields at to dt, because genZeroForm and the
 * fraction-clearing steps rescale those copies. checkValue lets each input claim the first free
 * slot it matches, so answers may come in any order.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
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
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * MEEXP A002 - Exponential equations type A randomized
 */
public class MEEXPA002rnd extends BaseModule implements ActionListener {

    /* Method */
    /**
     * Mixed
     */
    protected final static int METHOD_MIXED = 0;
    /**
     * logarithm
     */
    protected final static int METHOD_LN = 1;
    /**
     * factoring a exponential term out
     */
    protected final static int METHOD_TO_FACTOR_OUT = 2;
    /**
     * substitution
     */
    protected final static int METHOD_SUBSTITUTION = 3;

    /**
     * parser for input of fractions
     */
    FractionParser fp;

    /**
     * The used method
     */
    int method;

    /**
     * current method
     */
    int currMethod;

    /**
     * current type
     */
    int currType;

    /**
     * precision of calculations and output
     */
    int precision;

    /**
     * should there be a x-term?
     */
    boolean useXTerm;

    /**
     * should the equation be in nullform
     */
    boolean zeroForm;

    /**
     * should be fraction eliminated?
     */
    boolean elimFraq;

    /**
     * x_1-solution
     */
    Double tfn1;

    /**
     * x_2-solution
     */
    Double tfn2;

    /**
     * x_3-solution
     */
    Double tfn3;

    /**
     * x_4-solution
     */
    Double tfn4;

    /**
     * array for remembering checked solutions
     */
    boolean[] checked;

    /**
     * The range of the (other) constants of the equation
     */
    Range c1Range;

    /**
     * The range of the (other) constants of the equation (exponant)
     */
    Range c2Range;

    /**
     * The maximal exponation for x
     */
    int maxExp;

    /* Coefficients of the Equation */
    /**
     * Coeffizent of the term x
     */
    TFraction a;
    /**
     * Coeffizent of the term x
     */
    TFraction b;
    /**
     * Coeffizent of the numeric term
     */
    TFraction c;
    /**
     * Coeffizent of the constant term (in Nullform)
     */
    TFraction d;

    /**
     * Current Coeffizent of the term x
     */
    TFraction at;
    /**
     * Current Coeffizent of the term x
     */
    TFraction bt;
    /**
     * Current Coeffizent of the numeric term
     */
    TFraction ct;
    /**
     * Current Coeffizent of the constant term (in Nullform)
     */
    TFraction dt;

    /* Parameters */
    /**
     * parameter polynome for the exponant
     */
    TFraction p1;

    /**
     * parameter polynome for the exponant
     */
    TFraction q1;

    /**
     * parameter polynome for the exponant
     */
    TFraction p2;

    /**
     * parameter polynome for the exponant
     */
    TFraction q2;

    /**
     * parameter for the exponation of x
     */
    int n1;

    /**
     * parameter for the exponation of x
     */
    int n2;

    /**
     * last term-id (for ZERO_FORM="no") Values: 0 -> x +/- c on left side 1 ->
     * x on left side and +/- c on right side
     */
    int termId;

    /**
     * Solution set name
     */
    String name;

    /**
     * true if an equation if to be solved, otherwise false (function)
     */
    boolean eqOrFnc;

    /**
     * left side of the equation or function
     */
    String equationLeftSide;

    /**
     * mode for factoring out.
     */
    int facOutMode;

    /**
     * Berechnungsgenauigkeit
     */
    double t;

    /**
     * Aufgabentext
     */
    String exercise;

    /**
     * Funktionsterm
     */
    String term;

    /**
     * maximal Nenner für Bruch 01
     */
    int maxDenominator1;

    /**
     * maximal Nenner für Bruch 02
     */
    int maxDenominator2;

    /**
     * Read-only HTML pane that holds the EXERCISE text; created in getExerciseComponents and
     * filled by restart before the first equation is drawn.
     */
    JEditorPane edtExercise;
    /**
     * Formula display for the equation itself; actionPerformedNew fills it from genExcerciseOO,
     * and getTransferObject renders the same OOMath text to an image through it.
     */
    MDisplay mdTerm;
    /**
     * Display for the worked solution: actionPerformedNew empties it and clears its background,
     * actionPerformedSolve fills it and sets the background to white; getTransferObject also
     * renders solution and result images through it.
     */
    MDisplay mdSolution;
    /**
     * Symbol written in front of every rendered solution set; restart takes it from SOLUTION_SET
     * and falls back to L.
     */
    String solutionSetName;
    /**
     * Label and field pairs for the answers x1 to x4. The field number does not tie an answer to
     * one solution: checkValue matches each field against whichever stored solution slot is still
     * free.
     */
    JEditorPane lN1;
    JTextField tfN1;
    JEditorPane lN2;
    JTextField tfN2;
    JEditorPane lN3;
    JTextField tfN3;
    JEditorPane lN4;
    JTextField tfN4;

    /* specific texts */
    String strCheck = "Prüfen";
    /**
     * Button and counter captions; init replaces each with its BUTTON_* or COUNTER parameter when
     * present, before initGUI receives them.
     */
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";

    /**
     * strMsg1 is appended only when all four fields match; strMsg2 to strMsg5 name the wrong
     * fields in order, joined by <br>; strMsg6 is the message returned after the solution is
     * revealed. The defaults contain HTML markup.
     */
    String strMsg1 = "Richtig!";
    String strMsg2 = "x<sub>1</sub> ist falsch!";
    String strMsg3 = "x<sub>2</sub> ist falsch!";
    String strMsg4 = "x<sub>3</sub> ist falsch!";
    String strMsg5 = "x<sub>4</sub> ist falsch!";
    String strMsg6 = "Das sind die L&ouml;sungen!";

    /**
     * Text pieces that the solution renderers place inside double quotes in OOMath, as headings
     * and step notes; each can be replaced through TEMPLATE01 to TEMPLATE13.
     */
    String strTempl01 = "In Nullform bringen:";
    String strTempl02 = "Löse nach";
    String strTempl03 = "auf:";
    String strTempl04 = "hat keine Lösung";
    String strTempl05 = "ausklammern";
    String strTempl06 = "für alle";
    String strTempl07 = "(Satz vom Nullprodukt)";
    String strTempl08 = "oder";
    String strTempl09 = "Substituton:";
    String strTempl10 = "Rücksubstituton:";
    String strTempl11 = "mit";
    String strTempl12 = "und";
    String strTempl13 = "in die Mitternachtsformel einsetzen:";

    private static final long serialVersionUID = 1L;

    /**
     * constructor
     *
     * @param pp parameters for applet
     */
    public MEEXPA002rnd(ParameterPool pp) {
        super(pp);
        // fp is used only in checkValue, where the typed text is passed to fp.parse and the result
        // is cast to Double.
        fp = new FractionParser();
        // One claim flag per solution slot tfn1 to tfn4; actionPerformedCheck clears them and
        // checkValue sets a flag when an input matches that slot.
        checked = new boolean[4];
        // init reads parameters, builds the GUI and then calls restart, so the first exercise is
        // already drawn when the constructor returns.
        init();
    }

    /**
     * initialise the object
     */
    public void init() {
        /* get parameters */
        String val;

        // EXERCISE is the task text shown above the equation; a missing parameter gives an empty
        // text.
        val = getParameter("EXERCISE");
        if (val != null) {
            exercise = val;
        } else {
            exercise = "";
        }

        /* get display parameters */
        // button caption
        val = getParameter("BUTTON_CHECK");
        // Each caption and message keeps its built-in default unless its parameter is present; the
        // four captions must be final before initGUI receives them below.
        if (val != null) {
            strCheck = val;
        } // if
        val = getParameter("BUTTON_SOLVE");
        if (val != null) {
            strSolve = val;
        } // if
        val = getParameter("BUTTON_NEW");
        if (val != null) {
            strNew = val;
        } // if
        // counter caption
        val = getParameter("COUNTER");
        if (val != null) {
            strCnt = val;
        } // if
        // messages
        val = getParameter("MESSAGE01");
        // MESSAGE01 to MESSAGE06 replace strMsg1 to strMsg6 one to one, so MESSAGE02 to MESSAGE05
        // belong to the answer fields x1 to x4 in order.
        if (val != null) {
            strMsg1 = val;
        } // if
        val = getParameter("MESSAGE02");
        if (val != null) {
            strMsg2 = val;
        } // if
        val = getParameter("MESSAGE03");
        if (val != null) {
            strMsg3 = val;
        } // if
        val = getParameter("MESSAGE04");
        if (val != null) {
            strMsg4 = val;
        } // if
        val = getParameter("MESSAGE05");
        if (val != null) {
            strMsg5 = val;
        } // if
        val = getParameter("MESSAGE06");
        if (val != null) {
            strMsg6 = val;
        } // if
        // tempaltes
        val = getParameter("TEMPLATE01");
        // TEMPLATE01 to TEMPLATE13 replace strTempl01 to strTempl13 one to one; they are read only
        // when a solution is rendered, not here.
        if (val != null) {
            strTempl01 = val;
        } // if
        val = getParameter("TEMPLATE02");
        if (val != null) {
            strTempl02 = val;
        } // if
        val = getParameter("TEMPLATE03");
        if (val != null) {
            strTempl03 = val;
        } // if
        val = getParameter("TEMPLATE04");
        if (val != null) {
            strTempl04 = val;
        } // if
        val = getParameter("TEMPLATE05");
        if (val != null) {
            strTempl05 = val;
        } // if
        val = getParameter("TEMPLATE06");
        if (val != null) {
            strTempl06 = val;
        } // if
        val = getParameter("TEMPLATE07");
        if (val != null) {
            strTempl07 = val;
        } // if
        val = getParameter("TEMPLATE08");
        if (val != null) {
            strTempl08 = val;
        } // if
        val = getParameter("TEMPLATE09");
        if (val != null) {
            strTempl09 = val;
        } // if
        val = getParameter("TEMPLATE10");
        if (val != null) {
            strTempl10 = val;
        } // if
        val = getParameter("TEMPLATE11");
        if (val != null) {
            strTempl11 = val;
        } // if
        val = getParameter("TEMPLATE12");
        if (val != null) {
            strTempl12 = val;
        } // if
        val = getParameter("TEMPLATE13");
        if (val != null) {
            strTempl13 = val;
        } // if

        // build GUI
        initGUI(strCheck, strSolve, strNew, strCnt);

        // restart must come after initGUI because it writes to edtExercise and, through
        // actionPerformedNew, to mdTerm, mdSolution and the four answer fields.
        restart();
    }

    /**
     * restart the exercise
     */
    public void restart() {
        // The base module is reset first; everything below re-reads the applet parameters, so a
        // restart picks up changed parameters and then draws a new exercise.
        super.restart();

        /* Range of x */
        c1Range = new Range(-5, 5);
        // C1_RANGE is read as "low;high", e.g. "-3;7" gives Range(-3, 7), whose getB1 and getB2
        // bound the draws of a, b, c, d and the substitution roots. indexOf(";") > 0 rejects a
        // missing or leading semicolon, and a number that fails to parse keeps the default -5 to
        // 5.
        String val = getParameter("C1_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str
                            .indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    c1Range = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    e.printStackTrace(); // DEBUG
                }
            }
        }
        // C2_RANGE uses the same "low;high" format but bounds the exponent parameters p1, q1, p2
        // and q2; a malformed value keeps -5 to 5 without any output.
        c2Range = new Range(-5, 5);
        val = getParameter("C2_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str
                            .indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    c2Range = new Range(b1, b2);
                } catch (NumberFormatException e) {
                }
            }
        }

        /* Method */
        String methodStr = getParameter("METHOD");
        // Only the exact strings LN, TO_FACTOR_OUT and SUBSTITUTION select a fixed method; any
        // other value, like a missing parameter, gives mixed mode, where genF1 draws a method for
        // each exercise.
        if (methodStr != null) {
            if (methodStr.equals("LN")) {
                method = METHOD_LN;
            } else if (methodStr.equals("TO_FACTOR_OUT")) {
                method = METHOD_TO_FACTOR_OUT;
            } else if (methodStr.equals("SUBSTITUTION")) {
                method = METHOD_SUBSTITUTION;
            } else {
                method = METHOD_MIXED;
            }
        } else {
            method = METHOD_MIXED;
        }

        /* Berechnungsfehler */
        t = 0;
        // t is the half-width of the interval checkValue accepts around each solution. The default
        // 0 needs the typed value to equal the rounded solution exactly; with t = 0.01 a stored
        // 1.414 accepts values from about 1.404 to 1.424.
        val = getParameter("TOLERANCE");
        if (val != null) {
            try {
                t = Double.parseDouble(val);
            } catch (NumberFormatException e) {
            }
        }

        /* Nenner */
        val = getParameter("MAX_DENOMINATOR_01");
        // maxDenominator1 bounds the denominators drawn for a, b, c, d and the substitution roots,
        // maxDenominator2 those of p1, q1, p2, q2; a missing or non-numeric value gives 2.
        if (val != null) {
            try {
                maxDenominator1 = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator1 = 2;
            } // catch
        } else {
            maxDenominator1 = 2;
        }

        /* Nenner */
        val = getParameter("MAX_DENOMINATOR_02");
        if (val != null) {
            try {
                maxDenominator2 = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator2 = 2;
            } // catch
        } else {
            maxDenominator2 = 2;
        }

        /* precision */
        val = getParameter("PRECISION");
        // precision is passed to MathUtil.round for every numeric solution and every decimal in
        // the rendered text; a missing or invalid value gives 3.
        if (val != null) {
            try {
                precision = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                precision = 3;
            } // catch
        } else {
            precision = 3;
        }

        /* maximaler Exponent */
        val = getParameter("MAX_X_EXP");
        // maxExp widens the powers of x in the factoring-out types; with the default 0, type 1
        // always gets n1 = 2, n2 = 1 and type 2 gets n1 = 1.
        if (val != null) {
            try {
                maxExp = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxExp = 0;
            } // catch
        } else {
            maxExp = 0;
        }

        /* Lösungsmenge */
        val = getParameter("SOLUTION_SET");
        // The default L is used when SOLUTION_SET is absent.
        if (val != null) {
            solutionSetName = val;
        } else {
            solutionSetName = "L";
        }

        /* mit x-Therm? */
        val = getParameter("USE_X_TERMS");
        // Only the exact value YES enables x-terms in the exponent: then q1 and q2 are drawn from
        // C2_RANGE, otherwise both are 0 and each exponent is a plain multiple of x.
        if (val != null) {
            useXTerm = val.equals("YES");
        } else {
            useXTerm = false;
        }

        /* in Nullform */
        val = getParameter("ZERO_FORM");
        // With ZERO_FORM=YES, d becomes 0 and the exercise is shown as ... = 0; otherwise a
        // nonzero d is added to both sides and the solution first shows the move to zero form.
        if (val != null) {
            zeroForm = val.equals("YES");
        } else {
            zeroForm = false;
        }

        /* Brüche vermeiden */
        elimFraq = false;
        // ELIMINATE_FRACTIONS=YES makes the renderers insert a multiply-by-lcm step wherever
        // coefficients have denominators; it changes how the steps are written, not the numeric
        // solutions.
        val = getParameter("ELIMINATE_FRACTIONS");
        if (val != null) {
            elimFraq = val.equals("YES");
        } // if


        // The exercise text is set first; actionPerformedNew then draws the first equation and
        // displays it.
        edtExercise.setText(exercise);
        actionPerformedNew();
    }

    /**
     * Erzeugt eine neue Aufgabe mit ihren Lösungen.
     */
    void genF1() {
        /* select method */
        if (method == METHOD_MIXED) {
            // select random (switch)
            currMethod = METHOD_LN + (int) Math.round(Math.random() * 2);
        } else {
            // In mixed mode currMethod is METHOD_LN plus round(random·2), i.e. 1, 2 or 3 with
            // chances 1/4, 1/2, 1/4, so factoring out comes up twice as often as each of the other
            // methods.
            currMethod = method;
        } // else

        // select random (switch)
        currType = (int) Math.round(Math.random() * 2);
        // currType is 0, 1 or 2 with chances 1/4, 1/2, 1/4 and only shapes factoring out; the
        // logarithm case resets it to 0 and substitution draws it again below.
        switch (currMethod) {
            // Ansatz mit Logarithmus
            case METHOD_LN:
                // Forcing type 0 and falling into the factoring-out case lets both methods share
                // the setup: nonzero a and b, c = 0, and termId 0 or 1 with equal chance.
                currType = 0;
            case METHOD_TO_FACTOR_OUT: // intential no break
                // a and b must be different from 0
                a = TFraction.random(maxDenominator1, c1Range.getB1(),
                        c1Range.getB2());
                b = TFraction.random(maxDenominator1, c1Range.getB1(),
                        c1Range.getB2());
                // a divides in -b/a for every logarithm step, and b = 0 would make that ratio 0
                // with no logarithm, so a zero draw of either becomes 1.
                if (a.doubleValue() == 0) {
                    a = new TFraction(1);
                } // if
                if (b.doubleValue() == 0) {
                    b = new TFraction(1);
                } // if
                c = new TFraction(0);
                // select random
                termId = (int) Math.round(Math.random());
                break;
            // Ansatz mit Substitution
            case METHOD_SUBSTITUTION:
                // These locals hide the fields of the same name; here they are the roots z of a·z²
                // + b·z + c, not the x solutions stored at the end.
                TFraction tfn1;
                TFraction tfn2;
                // roots of the quadratic equation given
                if (0.15 < Math.random()) {
                    tfn1 = TFraction.random(maxDenominator1, c1Range.getB1(),
                            c1Range.getB2()).cancelDown();
                    tfn2 = TFraction.random(maxDenominator1, c1Range.getB1(),
                            c1Range.getB2()).cancelDown();
                    // Outside mixed mode, a root of 0 would make c = r1·r2·a vanish and r1 = -r2
                    // would make b vanish, so such roots are replaced by -1 or 1/2.
                    if (method != METHOD_MIXED) {
                        // avoid c = 0
                        if (tfn1.doubleValue() == 0) {
                            tfn1 = new TFraction(-1);
                        } // if
                        // avoid c = 0
                        if (tfn2.doubleValue() == 0) {
                            tfn2 = new TFraction(1, 2);
                        } // if
                        // avoid b = 0
                        if (tfn1.doubleValue() == tfn2.doubleValue() * -1.0) {
                            tfn2 = new TFraction(1, 2);
                        } // if
                    } // if
                }
                // double root
                else if (0.15 < Math.random()) {
                    tfn1 = TFraction.random(maxDenominator1, c1Range.getB1(),
                            c1Range.getB2()).cancelDown();
                    // tfn2 equals tfn1, so with root r the coefficients below become b = -2·r·a
                    // and c = r²·a and the discriminant is zero.
                    tfn2 = (TFraction) tfn1.clone();
                }
                // random coefficients, mostly without real roots
                else {
                    // Null roots send the coefficients through the direct draw in the else branch
                    // below.
                    tfn1 = null;
                    tfn2 = null;
                } // else
                a = TFraction.random(maxDenominator1, c1Range.getB1(),
                        c1Range.getB2());
                // avoid a = 0
                if (a.doubleValue() == 0) {
                    a = new TFraction(1);
                } // if
                // calculate solutions
                if (tfn1 != null && tfn2 != null) {
                    b = tfn1.arithmetic('+', tfn2)
                            .arithmetic('*', new TFraction(-1, 1)).arithmetic(
                                    '*', a);
                    c = tfn1.arithmetic('*', tfn2).arithmetic('*', a);
                }
                // calculate other
                else {
                    // c takes the sign of a, so a·c > 0 and the bound for b below is real; a
                    // negative a draws c from the lower bound up to -1, otherwise c comes from 1
                    // up to the upper bound minus 1.
                    if (a.doubleValue() < 0) {
                        c = TFraction.random(maxDenominator1, c1Range.getB1(),
                                -1);
                    } else {
                        c = TFraction.random(maxDenominator1, 1, c1Range
                                .getB2() - 1);
                    } // else
                    // b is drawn between -max and max with max = |int(2·√(a·c))|, keeping b² - 4ac
                    // at or below zero; e.g. a = 1, c = 3 give max = 3, and even b = 3 leaves 9 -
                    // 12 = -3, so no real root.
                    int max = Math.abs((int) (2.0 * Math.sqrt(c.arithmetic('*',
                            a).doubleValue())));
                    b = TFraction.random(maxDenominator1, -1 * max, max);
                } // if
                // select random
                termId = (int) Math.round(Math.random() * 2);
                // select random
                currType = (int) Math.round(Math.random() * 1);
            // Substitution draws termId as 0, 1 or 2, choosing which of its three terms absorbs d,
            // and currType as 0 or 1 with equal chance; it then reaches this empty default.
            default:
        } // switch

        // select n
        if (currMethod == METHOD_TO_FACTOR_OUT && currType > 0) {
            // Type 1 takes n1 from 2 to maxExp + 2 and n2 from 1 to n1 - 1, so n1 > n2 ≥ 1 and
            // x^n2 can be factored out. Type 2 takes n1 from 1 to maxExp + 1 with n2 = 0.
            switch (currType) {
                case 1:
                    n1 = 2 + (int) Math.round(Math.random() * maxExp);
                    n2 = 1 + (int) Math.round(Math.random() * (n1 - 2));
                    break;
                case 2:
                    n1 = 1 + (int) Math.round(Math.random() * maxExp);
                    n2 = 0;
                    break;
                default:
            } // switch
        } // if
        else {
            // n1 and n2 from this branch are read only by factoring-out types 1 and 2, which take
            // the branch above, so they have no effect on the other cases.
            n1 = (int) Math.round(Math.random() * maxExp);
            n2 = (int) Math.round(Math.random() * (n1 - 2));
        } // else
        // select parameters
        p1 = TFraction.random(maxDenominator2, c2Range.getB1(), c2Range
                .getB2());
        // p1 divides in every logarithm solution, so a zero draw becomes 1.
        if (p1.doubleValue() == 0.0) {
            p1 = new TFraction(1);
        } // if
        // Without x-terms q1 is 0 and the exponent reduces to p1·x.
        q1 = useXTerm ? TFraction.random(maxDenominator2, c2Range.getB1(),
                c2Range.getB2()) : new TFraction(0);

        p2 = TFraction.random(maxDenominator2, c2Range.getB1(), c2Range
                .getB2());
        // p2 is the divisor of the type 0 factoring-out solution, so a zero draw also becomes 1.
        if (p2.doubleValue() == 0.0) {
            p2 = new TFraction(1);
        } // if
        // Flipping p2 when it equals -p1 keeps p1 + p2, the x factor of the first factoring-out
        // term, nonzero; e.g. p1 = 2, p2 = -2 becomes p2 = 2, giving 4x.
        if (p2.doubleValue() == -1.0 * p1.doubleValue()) {
            p2 = p2.arithmetic('*', -1);
        } // if
        q2 = useXTerm ? TFraction.random(maxDenominator2, c2Range.getB1(),
                c2Range.getB2()) : new TFraction(0);

        // select random term
        if (zeroForm) {
            // d is the amount added to both sides to hide the zero form; with zeroForm it is 0 and
            // the exercise is shown as ... = 0 directly.
            d = new TFraction(0);
        } // if
        else {
            d = TFraction.random(maxDenominator1, c1Range.getB1(), c1Range
                    .getB2());
            // A nonzero d is needed because d = 0 would show the zero form even when it was not
            // requested.
            if (d.doubleValue() == 0) {
                d = new TFraction(1);
            } // if
        } // if

        /* Calculation */
        Double[] tfns;
        // The four slots are filled from the front, null marking a slot without a real solution;
        // they are copied to tfn1 to tfn4, which checkValue and actionPerformedSolve read.
        tfns = new Double[4];
        switch (currMethod) {
            // calculate solution for method using ln
            case METHOD_LN:
                // calculate solution
                TFraction lnArg = b.arithmetic('*', -1).arithmetic('/', a);
                // a·e^(p1x+q1) + b = 0 gives e^(p1x+q1) = -b/a, which needs a positive ratio.
                // Example: a = 2, b = -6, p1 = 1, q1 = 0 give x = ln 3 ≈ 1.0986 before rounding.
                if (lnArg.doubleValue() <= 0) {
                    tfns[0] = null;
                } // if
                else {
                    tfns[0] = new Double(MathUtil.round((Math.log(lnArg
                            .doubleValue())
                            - q1.doubleValue())
                            / p1.doubleValue(), precision));
                } // else
                tfns[1] = null;
                tfns[2] = null;
                tfns[3] = null;
                break;
            // calculate solution for method with factoring out
            case METHOD_TO_FACTOR_OUT:
                // Type 0 is a·e^((p1+p2)x+q1+q2) + b·e^(p1x+q1) = 0; as e^(p1x+q1) is never 0, x
                // solves a·e^(p2x+q2) + b = 0, hence p2 and q2 here.
                switch (currType) {
                    case 0:
                        // calculate solution
                        lnArg = b.arithmetic('*', -1).arithmetic('/', a);
                        if (lnArg.doubleValue() <= 0) {
                            tfns[0] = null;
                        } // if
                        else {
                            tfns[0] = new Double(MathUtil
                                    .round((Math.log(lnArg.doubleValue()) - q2
                                            .doubleValue())
                                            / p2.doubleValue(), precision));
                        } // else
                        tfns[1] = null;
                        tfns[2] = null;
                        tfns[3] = null;
                        break;
                    case 1:
                        TFraction at = a;
                        TFraction bt = b;
                        int nt1 = n1;
                        int nt2 = n2;
                        // The swap orders the exponents so nt1 ≥ nt2 and at, bt belong to them;
                        // the local at and bt hide the working fields of the same name.
                        if (n1 < n2) {
                            at = b;
                            bt = a;
                            nt1 = n2;
                            nt2 = n1;
                        } // if
                        int i = 0;
                        // value for x^(n1-n2)
                        int nDiff = nt1 - nt2;
                        // x^nt2 = 0 contributes the root 0, entered once, or twice when nt2 is
                        // even, matching the x_1 or x_{1,2} labels of the solution text.
                        tfns[i++] = new Double(0.0);
                        if (nt2 % 2 == 0) {
                            tfns[i++] = new Double(0.0);
                        } // if
                        // calculate root for 1<n
                        TFraction ft = bt.arithmetic('*', -1).arithmetic('/', at);
                        if (nDiff > 0) {
                            // even
                            if (nDiff % 2 == 0) {
                                // An even power x^nDiff = ft needs ft ≥ 0 and then yields a ±
                                // pair; e.g. a = 1, b = -4, nDiff = 2 give ft = 4 and the entries
                                // 2 and -2. A negative ft fills both slots with null.
                                if (ft.doubleValue() < 0.0) {
                                    tfns[i++] = null;
                                    tfns[i++] = null;
                                } // if
                                else {
                                    double nt = MathUtil
                                            .round((ft.doubleValue() < 0 ? -1
                                                    : 1)
                                                    * Math.pow(Math.abs(ft
                                                    .doubleValue()),
                                                    1.0 / nDiff), precision);
                                    tfns[i++] = new Double(nt);
                                    // Skipping the negation for 0 keeps the second entry at 0.0,
                                    // since -1.0·0.0 would give -0.0, which Double prints as -0.0.
                                    if (nt != 0) {
                                        nt = MathUtil.round(-1.0 * nt, precision);
                                    } // if
                                    tfns[i++] = new Double(nt);
                                } // else
                            } // if
                            // uneven
                            else {
                                // An odd power has one real root with the sign of ft: the root is
                                // taken of |ft| and the sign restored, because Math.pow returns
                                // NaN for a negative base with a fractional exponent; e.g. ft =
                                // -8, nDiff = 3 gives -2.
                                tfns[i++] = new Double(MathUtil.round(
                                        (ft.doubleValue() < 0 ? -1 : 1)
                                                * Math.pow(Math.abs(ft
                                                .doubleValue()),
                                                1.0 / nDiff), precision));
                                // Any slot not written here keeps the null the new array started
                                // with, so an odd power leaves the last one or two slots empty.
                                tfns[i++] = null;
                            } // else
                        } // if
                        // uneven
                        else {
                            tfns[i++] = new Double(MathUtil.round(
                                    (ft.doubleValue() < 0 ? -1 : 1)
                                            * Math.pow(Math.abs(ft
                                            .doubleValue()),
                                            1.0 / nDiff), precision));
                            tfns[i++] = null;
                        } // else
                        break;
                    // both terms exponatial dependent
                    case 2:
                        i = 0;
                        tfns[i++] = new Double(0.0);
                        // x^n1 gives the root 0, twice when n1 is even. The bracket a·e^(p1x+q1) + b
                        // is solved by the ln form with p1 and q1, as shown.
                        if (n1 % 2 == 0) {
                            tfns[i++] = new Double(0.0);
                        } // if
                        // calculate solution
                        lnArg = b.arithmetic('*', -1).arithmetic('/', a);
                        if (lnArg.doubleValue() <= 0) {
                            tfns[i++] = null;
                        } // if
                        else {
                            tfns[i++] = new Double(MathUtil
                                    .round((Math.log(lnArg.doubleValue()) - q1
                                            .doubleValue())
                                            / p1.doubleValue(), precision));
                        } // else
                        while (i < tfns.length) {
                            tfns[i++] = null;
                        } // while
                        break;
                } // switch
                break;
            // calculate solution for method with substitution
            case METHOD_SUBSTITUTION:
                // Both substitution types reduce to a·z² + b·z + c = 0 with z = e^(p1x+q1), type 1
                // after multiplying by z, so both cases compute the same roots and map each
                // positive z to x = (ln z - q1)/p1.
                switch (currType) {
                    case 0:
                        double z1 = (-1.0 * b.doubleValue() + Math.sqrt(Math
                                .pow(b.doubleValue(), 2.0)
                                - 4.0 * a.doubleValue() * c.doubleValue()))
                                / (2.0 * a.doubleValue());
                        double z2 = (-1.0 * b.doubleValue() - Math.sqrt(Math
                                .pow(b.doubleValue(), 2.0)
                                - 4.0 * a.doubleValue() * c.doubleValue()))
                                / (2.0 * a.doubleValue());
                        int i = 0;
                        // A negative discriminant makes Math.sqrt return NaN, comparisons with NaN
                        // are false, and no slot is filled; a nonpositive z has no logarithm. A
                        // double root fills two slots with the same x. Example: a = 1, b = -3, c =
                        // 2 give z = 2 and 1, so x = (ln 2 - q1)/p1 and -q1/p1.
                        if (0.0 < z1) {
                            tfns[i++] = new Double(MathUtil.round(
                                    (Math.log(z1) - q1.doubleValue())
                                            / p1.doubleValue(), precision));
                        } // if
                        if (0.0 < z2) {
                            tfns[i++] = new Double(MathUtil.round(
                                    (Math.log(z2) - q1.doubleValue())
                                            / p1.doubleValue(), precision));
                        } // if
                        while (i < tfns.length) {
                            tfns[i++] = null;
                        } // while
                        break;
                    case 1:
                        z1 = (-1.0 * b.doubleValue() + Math.sqrt(b.doubleValue()
                                * b.doubleValue() - 4.0 * a.doubleValue()
                                * c.doubleValue()))
                                / (2.0 * a.doubleValue());
                        z2 = (-1.0 * b.doubleValue() - Math.sqrt(b.doubleValue()
                                * b.doubleValue() - 4.0 * a.doubleValue()
                                * c.doubleValue()))
                                / (2.0 * a.doubleValue());
                        i = 0;
                        if (0.0 < z1) {
                            tfns[i++] = new Double(MathUtil.round(
                                    (Math.log(z1) - q1.doubleValue())
                                            / p1.doubleValue(), precision));
                        } // if
                        if (0.0 < z2) {
                            tfns[i++] = new Double(MathUtil.round(
                                    (Math.log(z2) - q1.doubleValue())
                                            / p1.doubleValue(), precision));
                        } // if
                        while (i < tfns.length) {
                            tfns[i++] = null;
                        } // while
                        break;
                    default:
                } // switch
            default:
        } // switch
        // The fields are written only after every slot is decided; tfn1 is null when the equation
        // has no real solution.
        tfn1 = tfns[0];
        tfn2 = tfns[1];
        tfn3 = tfns[2];
        tfn4 = tfns[3];
    }

    /* (non-Javadoc)
     * @see com.evnovel.mex.application.BaseModule#getTransferList()
     */
    public String[] getTransferList() {
        // The three item keys in this order; getTransferObject compares its item argument against
        // the same keys.
        return new String[]{rb.getString("TRANSFER.EXERCISE"),
                rb.getString("TRANSFER.SOLUTION"),
                rb.getString("TRANSFER.RESULT")};
    }

    /* (non-Javadoc)
     * @see com.evnovel.mex.application.BaseModule#getTransferObject(java.lang.String, com.evnovel.mex.application.TransferSettings)
     */
    protected Object getTransferObject(String item, TransferSettings s) {
        // The exercise and the result exist only as OOMath text or as an image rendered from it,
        // while the solution also offers plain and HTML text; an unknown format or item gives
        // null.
        Object obj = null;

        // exercise
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN: // plain text
                    obj = "not implemented jet";
                    break;
                case TransferSettings.TEXT_FORMAT_HTML: // HTML
                    obj = "not implemented jet";
                    break;
                case TransferSettings.TEXT_FORMAT_OO: // OOMath
                    obj = genExcerciseOO();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG: // image
                    // Image output renders the OOMath string through the same display that shows
                    // it on screen, using the transfer settings.
                    obj = mdTerm.getRenderedFormula(genExcerciseOO(), s);
                    break;
                default:
                    obj = null;
            } // switch

        } // if
        // solution
        else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN: // plain text
                    obj = genSolutionPlain();
                    break;
                case TransferSettings.TEXT_FORMAT_HTML: // HTML
                    obj = genSolutionHTML();
                    break;
                case TransferSettings.TEXT_FORMAT_OO: // OOMath
                    obj = genSolutionOO();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG: // image
                    obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
                    break;
                default:
                    obj = null;
            } // switch
        } // else if
        // result
        else if (item.equals(rb.getString("TRANSFER.RESULT"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN: // plain text
                    obj = "not implemented";
                    break;
                case TransferSettings.TEXT_FORMAT_HTML: // HTML
                    obj = "not implemented";
                    break;
                case TransferSettings.TEXT_FORMAT_OO: // OOMath
                    obj = genResultOO();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG: // image
                    obj = mdSolution.getRenderedFormula(genResultOO(), s);
                    break;
                default:
                    obj = null;
            } // switch
        } // else if
        return obj;
    }

    String genSolutionPlain() {
        String str = "not implemented jet";
        return str;
    }

    String genSolutionHTML() {
        String str = "not implemented jet";
        return str;
    }

    /**
     * Builds an OOMath sum coef1·p1 + coef2·p2 + constant; each coefficient is null, a TFraction
     * or a Double, anything else fails a cast. Null or zero terms are skipped, " +" goes before
     * positive terms that are not first, and negative values bring their own minus. Example: (2,
     * -1, 3, "e^u", "x") gives "2 e^u - x + 3". With no surviving term the result is "0".
     */
    String toTerm(Object a, Object b, Object c, String p1, String p2) {
        String term;
        term = "";
        boolean first = true;
        String t = "";

        double aVal = a != null ? (a instanceof TFraction ? ((TFraction) a)
                .doubleValue() : ((Double) a).doubleValue()) : 0;
        if (a != null && aVal != 0) {
            t = "";
            // A coefficient of ±1 is written only as its sign, or nothing for +1 in first place,
            // because the symbol follows directly.
            if (aVal == -1) {
                term += " -";
            } // if
            else if (aVal == 1) {
                term += (first ? "" : " +");
            } // else
            else if (0 < aVal) {
                term += (first ? "" : " +")
                        + (a instanceof TFraction ? ((TFraction) a).toOOMath()
                        : ((Double) a).toString());
            } // if
            else {
                term += a instanceof TFraction ? ((TFraction) a).toOOMath()
                        : ((Double) a).toString();
            } // else
            term += " " + p1;
            first = false;
        } // if
        double bVal = b != null ? (b instanceof TFraction ? ((TFraction) b)
                .doubleValue() : ((Double) b).doubleValue()) : 0;
        if (b != null && bVal != 0) {
            t = "";
            if (bVal == -1) {
                // In the second slot a blank symbol would leave a bare sign, so ±1 prints the
                // number 1 there; e.g. -1 with an empty p2 gives " -1 ".
                term += " -" + (p2.trim().length() <= 0 ? "1" : "");
            } // if
            else if (bVal == 1) {
                term += (first ? "" : " +") + (p2.trim().length() <= 0 ? " 1"
                        : "");
            } // else
            else if (0 < bVal) {
                term += (first ? "" : " +")
                        + (b instanceof TFraction ? ((TFraction) b).toOOMath()
                        : ((Double) b).toString());
            } // if
            else {
                term += b instanceof TFraction ? ((TFraction) b).toOOMath()
                        : ((Double) b).toString();
            } // else
            term += " " + p2;
            first = false;
        } // if
        double cVal = c != null ? (c instanceof TFraction ? ((TFraction) c)
                .doubleValue() : ((Double) c).doubleValue()) : 0;
        if (c != null && cVal != 0) {
            t = "";
            if (0 < cVal) {
                term += (first ? "" : " +");
            } // if
            term += " "
                    + (c instanceof TFraction ? ((TFraction) c).toOOMath()
                    : ((Double) c).toString());
            first = false;
        } // if
        // Every term was null or zero, so the side reads 0.
        if (first) {
            term += "0";
        }
        term += t;
        return term;
    }

    /**
     * Renders the left side from the working fields at, bt, ct, dt. With zf the zero form is
     * shown; otherwise dt is added to the coefficient chosen by termId, matching the term
     * genRightEquationSide puts on the right, so subtracting that term restores the zero form.
     * Example (logarithm, termId 0): a = 2, b = -6, d = 1 show 3·e^(p1x+q1) - 6 on the left and
     * e^(p1x+q1) on the right.
     */
    String genLeftEquationSide(boolean zf) {
        String term = "";
        switch (currMethod) {
            case METHOD_LN:
                // The logarithm form uses only the second slot for a·e^(p1x+q1) and the constant
                // slot for b, so the first argument stays null.
                String t1 = "func e^{" + polynomToOO(new TFraction[]{p1, q1})
                        + "}";
                if (zf) {
                    term += toTerm(null, at, bt, "", t1);
                } // if
                else {
                    switch (termId) {
                        case 0:
                            term += toTerm(null, at.arithmetic('+', dt), bt, "",
                                    t1);
                            break;
                        case 1:
                            term += toTerm(null, at, bt.arithmetic('+', dt), "",
                                    t1);
                            break;
                        default:
                    } // switch
                } // else
                break;
            case METHOD_TO_FACTOR_OUT:
                // For type 0 the first term carries e^((p1+p2)x + q1+q2), the product of
                // e^(p1x+q1) and e^(p2x+q2) that the solution factors apart.
                t1 = "func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "}";
                String t2 = "func e^{"
                        + polynomToOO(new TFraction[]{
                        p1.arithmetic('+', p2),
                        q1.arithmetic('+', q2)}) + "}";
                switch (currType) {
                    // both terms exponatial dependent
                    case 1:
                        // Type 1 puts x^n1 before the shared e^(p1x+q1) in the first term and x^n2
                        // in the second, writing a power of 1 as plain x; t2 is built before t1 is
                        // overwritten because both start from the same e-term.
                        if (1 < n1) {
                            t2 = " x^{" + n1 + "} " + t1;
                        } // if
                        else {
                            t2 = " x " + t1;
                        } // else
                        if (1 < n2) {
                            t1 = " x^{" + n2 + "} " + t1;
                        } // if
                        else {
                            t1 = " x " + t1;
                        } // else
                        break;
                    case 2:
                        if (n1 > 0) {
                            t2 = " x^{" + n1 + "} " + t1;
                        } // if
                        else {
                            // Type 2 multiplies the first term by x^n1 times e^(p1x+q1), and the
                            // second by x^n1.
                            t2 = t1;
                        } // else
                        if (n1 > 0) {
                            t1 = " x^{" + n1 + "} ";
                        } // if
                        else {
                            t1 = "";
                        } // else
                    default:
                } // switch
                // at goes with t2 and bt with t1, so for type 1 the shown equation is
                // a·x^n1·e^(p1x+q1) + b·x^n2·e^(p1x+q1).
                if (zf) {
                    term += toTerm(at, bt, null, t2, t1);
                } // if
                else {
                    switch (termId) {
                        case 0:
                            term += toTerm(at.arithmetic('+', dt), bt, null, t2,
                                    t1);
                            break;
                        case 1:
                            term += toTerm(at, bt.arithmetic('+', dt), null, t2,
                                    t1);
                            break;
                        default:
                    } // switch
                } // else
                break;
            case METHOD_SUBSTITUTION:
                // Type 0 shows a·e^(2(p1x+q1)) + b·e^(p1x+q1) + c, type 1 shows a·e^(p1x+q1) +
                // c·e^(-(p1x+q1)) + b.
                t1 = "";
                t2 = "";
                switch (currType) {
                    case 0:
                        t1 = "func e^{"
                                + polynomToOO(new TFraction[]{
                                p1.arithmetic('*', 2), q1.arithmetic('*', 2)})
                                + "}";
                        t2 = "func e^{" + polynomToOO(new TFraction[]{p1, q1})
                                + "}";
                        break;
                    case 1:
                        t1 = "func e^{" + polynomToOO(new TFraction[]{p1, q1})
                                + "}";
                        t2 = "func e^{"
                                + polynomToOO(new TFraction[]{
                                p1.arithmetic('*', -1),
                                q1.arithmetic('*', -1)}) + "}";
                        break;
                    default:
                } // switch
                // Type 1 swaps bt and ct so b stays the constant and c the e^(-…) coefficient;
                // multiplying by e^(p1x+q1) then gives the same a·z² + b·z + c that genF1 solves.
                TFraction btt = currType == 0 ? bt : ct;
                TFraction ctt = currType == 0 ? ct : bt;
                if (zf) {
                    term += toTerm(at, btt, ctt, t1, t2);
                } // if
                else {
                    // termId 2 adds dt to the constant, matching the right side term chosen in
                    // genRightEquationSide.
                    switch (termId) {
                        case 0:
                            term += toTerm(at.arithmetic('+', dt), btt, ctt, t1,
                                    t2);
                            break;
                        case 1:
                            term += toTerm(at, btt.arithmetic('+', dt), ctt, t1,
                                    t2);
                            break;
                        case 2:
                            term += toTerm(at, btt, ctt.arithmetic('+', dt), t1,
                                    t2);
                            break;
                        default:
                    } // switch
                } // else
                break;
            default:
        } // switch
        return term;
    }

    /**
     * Renders the right side: 0 in zero form, otherwise the parameter dt on the term chosen by
     * termId, using the same term strings as genLeftEquationSide. dt is a parameter, hiding the
     * field, so genZeroForm can pass -dt and render the subtraction step with this method.
     */
    String genRightEquationSide(boolean zf, TFraction dt) {
        String term = "";
        switch (currMethod) {
            case METHOD_LN:
                String t1 = "func e^{" + polynomToOO(new TFraction[]{p1, q1})
                        + "}";
                if (zf) {
                    term += "0";
                } // if
                else {
                    switch (termId) {
                        case 0:
                            // termId 0 shows dt on the exponential term, termId 1 as a plain
                            // constant, mirroring genLeftEquationSide.
                            term += toTerm(dt, null, null, t1, "");
                            break;
                        case 1:
                            term += toTerm(null, null, dt, "", "");
                            break;
                        default:
                    } // switch
                } // else
                break;
            case METHOD_TO_FACTOR_OUT:
                t1 = "func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "}";
                String t2 = "func e^{"
                        + polynomToOO(new TFraction[]{
                        p1.arithmetic('+', p2),
                        q1.arithmetic('+', q2)}) + "}";
                switch (currType) {
                    // both terms exponatial dependent
                    case 1:
                        if (1 < n1) {
                            t2 = " x^{" + n1 + "} " + t1;
                        } // if
                        else {
                            t2 = " x " + t1;
                        } // else
                        if (1 < n2) {
                            t1 = " x^{" + n2 + "} " + t1;
                        } // if
                        else {
                            t1 = " x " + t1;
                        } // else
                        break;
                    case 2:
                        if (n1 > 0) {
                            t2 = " x^{" + n1 + "} " + t1;
                        } // if
                        else {
                            t2 = t1;
                        } // else
                        if (n1 > 0) {
                            t1 = " x^{" + n1 + "} ";
                        } // if
                        else {
                            t1 = "";
                        } // else
                    default:
                } // switch
                if (zf) {
                    term += "0";
                } // if
                else {
                    switch (termId) {
                        case 0:
                            // termId 0 pairs dt with t2, the first term, and termId 1 with t1, the
                            // second, as the left side does.
                            term += toTerm(dt, null, null, t2, t1);
                            break;
                        case 1:
                            term += toTerm(null, dt, null, t2, t1);
                            break;
                        default:
                    } // switch
                } // else
                break;
            case METHOD_SUBSTITUTION:
                t1 = "";
                t2 = "";
                switch (currType) {
                    case 0:
                        t1 = "func e^{"
                                + polynomToOO(new TFraction[]{
                                p1.arithmetic('*', 2), q1.arithmetic('*', 2)})
                                + "}";
                        t2 = "func e^{" + polynomToOO(new TFraction[]{p1, q1})
                                + "}";
                        break;
                    case 1:
                        t1 = "func e^{" + polynomToOO(new TFraction[]{p1, q1})
                                + "}";
                        t2 = "func e^{"
                                + polynomToOO(new TFraction[]{
                                p1.arithmetic('*', -1),
                                q1.arithmetic('*', -1)}) + "}";
                        break;
                    default:
                } // switch
                if (zf) {
                    term += "0";
                } // if
                else {
                    // Each termId places dt on the term of the same slot that genLeftEquationSide
                    // increased.
                    switch (termId) {
                        case 0:
                            term += toTerm(dt, null, null, t1, t2);
                            break;
                        case 1:
                            term += toTerm(null, dt, null, t1, t2);
                            break;
                        case 2:
                            term += toTerm(null, null, dt, t1, t2);
                            break;
                        default:
                    } // switch
                } // else
                break;
            default:
        } // switch
        return term;
    }

    /**
     * Renders the move to zero form: the shown equation, an optional multiply-by-lcm step, then
     * the subtraction of dt·term with the resulting zero form. genSolutionOO calls it only for
     * factoring out and substitution, since genSolutionLN handles termId itself. With elimFraq it
     * overwrites at, bt, ct, dt with their scaled values, and the later solution steps read those
     * scaled fields.
     */
    String genZeroForm() {
        String str = "alignl{ \"" + strTempl01 + "\"} newline alignl{ matrix{ "
                + "alignr{ " + genLeftEquationSide(false)
                + " } # {}={} # alignl{ " + genRightEquationSide(false, dt)
                + " } # ";
        // elim fractions
        if (elimFraq) {
            // hn is the lcm of the four denominators; e.g. at = 1/2, bt = 1/3, ct = 1, dt = 1 give
            // hn = 6, and the equation is shown again with 3, 2, 6 and 6.
            long hn = MathUtil.lcm(new long[]{at.getDenominator(),
                    bt.getDenominator(), ct.getDenominator(),
                    dt.getDenominator()});
            if (hn != 1) {
                at = at.arithmetic('*', hn);
                bt = bt.arithmetic('*', hn);
                ct = ct.arithmetic('*', hn);
                dt = dt.arithmetic('*', hn);
                str += "alignl{ left lline ~cdot` " + hn
                        + " right none } ## " + "alignr{ "
                        + genLeftEquationSide(false) + " } # {}={} # alignl{ "
                        + genRightEquationSide(false, dt) + " } # ";
            }
        }

        // dNeg = -dt is rendered as the step note; a positive value gets an explicit "+" because
        // toTerm omits the plus before its first term. The last row shows the zero form with right
        // side 0.
        TFraction dNeg = dt.arithmetic('*', -1);
        str += "alignl{ left lline ~ " + (0 < dNeg.doubleValue() ? "+ " : "")
                + genRightEquationSide(false, dNeg)
                + " right none } ## alignr{ " + genLeftEquationSide(true)
                + " } # {}={} # alignl{ " + genRightEquationSide(true, dt)
                + " } # {} }}";

        return str;
    }

    /**
     * Renders the logarithm solution of ap·e^(p1p·x+q1p) + bp = 0. termIdp -1 means the input is
     * already in zero form; 0 that dp was added to the exponential term on both sides; 1 that it
     * was added to the constant. bp and dp are TFraction or Double. A null solSet adds the
     * heading, otherwise it holds earlier set members; nidx labels the answer as x_nidx, and a
     * non-null resSolSet collects the answer instead of a rendered set.
     */
    String genSolutionLN(TFraction ap, Object bp, TFraction p1p,
                         TFraction q1p, int termIdp, Object dp, String nidx, String solSet,
                         Vector resSolSet) {
        String str = "";
        if (solSet == null) {
            str = "alignl{ \"" + strTempl02 + "\" ~x~ \"" + strTempl03
                    + "\"} newline alignl{ matrix{ ";
        } // if
        else {
            str = "alignl{ matrix{ ";
        } // else

        String t1 = "func e^{" + polynomToOO(new TFraction[]{p1p, q1p}) + "}";

        // bpVal is taken before any scaling, and afterwards only its sign is read.
        double bpVal = bp instanceof TFraction ? ((TFraction) bp).doubleValue()
                : ((Double) bp).doubleValue();

        // elim fractions
        if (elimFraq) {
            // When hn exceeds 1 the casts below need bp and dp to be fractions; Double arguments
            // come only from substitution with ap = 1, where both contribute 1 to the lcm.
            long hn = MathUtil.lcm(new long[]{ap.getDenominator(),
                    bp instanceof TFraction ? ((TFraction) bp).getDenominator()
                            : 1,
                    dp instanceof TFraction ? ((TFraction) dp).getDenominator()
                            : 1});
            if (hn != 1) {
                // The unscaled equation is shown first with the "·hn" step; the scaled ap, bp and
                // dp are used from here on.
                str += "alignr{ " + toTerm(null, termIdp == 0 ? ap.arithmetic('+', (TFraction) dp) : ap,
                        termIdp == 1 ? ((TFraction) bp).arithmetic('+', (TFraction) dp) : bp, "", t1)
                        + " } # {}={} # alignl { "
                        + (termIdp < 0 ? "0" : termIdp == 0 ? toTerm(dp, null, null, t1, "")
                        : toTerm(null, null, dp, "", ""))
                        + " } # alignl{ left lline ~ cdot` " + hn
                        + " right none } ## ";
                ap = ap.arithmetic('*', hn);
                bp = ((TFraction) bp).arithmetic('*', hn);
                dp = ((TFraction) dp).arithmetic('*', hn);
            } // if
        } // if
        // x-term on right side?
        if (termIdp < 0) {
            // Zero form: show ap·E + bp = 0, E being the exponential, with the step subtracting
            // bp, whose sign decides whether an explicit "+" is needed.
            str += "alignr{ " + toTerm(null, ap, bp, "", t1)
                    + " } # {}={} # alignl { 0 } # alignl{ "
                    + "left lline ~ "
                    + (bpVal < 0.0 ? "+ " : "")
                    + (bp instanceof TFraction ? ((TFraction) bp).arithmetic(
                    '*', -1).toOOMath() : ""
                    + MathUtil.toString(MathUtil.round(-1.0
                    * ((Double) bp).doubleValue(), precision)))
                    + " right none } ## ";
        } // if
        else {
            double dpVal = dp instanceof TFraction ? ((TFraction) dp)
                    .doubleValue() : ((Double) dp).doubleValue();
            switch (termIdp) {
                // The shown equation is (ap+dp)·E + bp = dp·E; subtracting dp·E gives the zero
                // form, and the next row subtracts bp. Example: ap = 2, bp = -6, dp = 1 show 3E -
                // 6 = E, then 2E - 6 = 0.
                case 0:
                    /*
                     * left side initial
                     */
                    Object at = dp instanceof TFraction ? ap
                            .arithmetic('+', (TFraction) dp) : new Double(ap
                            .doubleValue()
                            + ((Double) dp).doubleValue());
                    str += "alignr{ " + toTerm(null, at, bp, "", t1)
                            + " } # {}={} # alignl{ "
                            + toTerm(dp, null, null, t1, "")
                            // left side (lower)
                            + " } # alignl{ left lline ~ "
                            + (dpVal < 0 ? "+ " : "")
                            + toTerm(null, dp instanceof TFraction ? ((TFraction) dp)
                            .arithmetic('*', -1)
                            : new Double(-1
                            * ((Double) dp).doubleValue()), null, "",
                            t1)
                            // right side
                            + " right none } ## alignr{ "
                            + toTerm(null, ap, bp, "", t1)
                            + " } # {}={} # alignl{ 0 } # alignl{ "
                            + "left lline ~ "
                            + (bpVal < 0 ? "+ " : "")
                            + (bp instanceof TFraction ? ((TFraction) bp)
                            .arithmetic('*', -1).toOOMath()
                            : ""
                            + MathUtil.toString(MathUtil.round(-1.0
                            * ((Double) bp).doubleValue(), precision)))
                            + " right none } ## ";
                    break;
                case 1:
                    // The shown equation is ap·E + (bp+dp) = dp. Substitution passes bp = -u and
                    // dp = u, so bp + dp is 0, this row is skipped, and the derivation starts
                    // directly at E = u.
                    Object bt = bp instanceof TFraction ? (dp instanceof TFraction ? ((TFraction) bp)
                            .arithmetic('+', (TFraction) dp)
                            : new Double(((TFraction) bp).doubleValue() + dpVal))
                            : new Double(((Double) bp).doubleValue() + dpVal);
                    double btVal = bt instanceof TFraction ? ((TFraction) bt)
                            .doubleValue() : ((Double) bt).doubleValue();
                    if (btVal != 0) {
                        str += "alignr{ " + toTerm(null, ap, bt, "", t1)
                                + " } # {}={} # alignl{ "
                                + toTerm(null, null, dp, "", "")
                                // left side (lower)
                                + " } # alignl{ left lline ~ "
                                + (btVal < 0 ? "+ " : "")
                                + (bt instanceof TFraction ? ((TFraction) bt)
                                .arithmetic('*', -1).toOOMath()
                                : ""
                                + MathUtil.toString(MathUtil.round(-1.0
                                * ((Double) bt).doubleValue(), precision)))
                                + " right none } ## ";
                    } // if
                    break;
                default:
            } // switch
        } // else
        // X-Term
        str += "alignr{ "
                + toTerm(ap, null, null, t1, "")
                + " } # {}={} # alignl{ "
                + (bp instanceof TFraction ? ((TFraction) bp).arithmetic('*',
                -1).toOOMath() : ""
                + MathUtil.toString(MathUtil.round(-1.0
                * ((Double) bp).doubleValue(), precision))) + " } # ";
        // ln
        // Coeffizent of x-term
        Object lnExpr = bp instanceof TFraction ? ((TFraction) bp).arithmetic(
                '*', -1).arithmetic('/', ap) : new Double(
                -1.0 * ((Double) bp).doubleValue() / ap.doubleValue());
        // lnExpr = -bp/ap stays exact when bp is a fraction. The "÷ap" row appears only for ap ≠
        // 1, with a negative divisor in brackets; e.g. 2E = 6 gives E = 3.
        if (ap.doubleValue() != 1) {
            str += "alignl{ left lline ~ {} div "
                    + (ap.doubleValue() < 0 ? "left ( " : "")
                    + ap.toOOMath() // a
                    + (ap.doubleValue() < 0 ? " right ) " : "")
                    + " right none } ## alignr{ "
                    + t1
                    + " } # {}={} # alignl{ "
                    + (lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                    .toOOMath()
                    : "" + MathUtil.toString(MathUtil.round(((Double) lnExpr)
                    .doubleValue(), precision))) + " } #  ";
        } // if
        double lnExprVal = lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                .doubleValue() : ((Double) lnExpr).doubleValue();
        // A nonpositive lnExpr has no logarithm: the text says so, and when solSet is given the
        // set follows, empty if nothing was collected before.
        if (lnExprVal <= 0) {
            str += " {} }} newline alignl{{}drarrow ~ \"" + strTempl04 + "\"}";
            if (solSet != null) {
                str += " newline newline alignl{ matrix{ alignr{ " + toOOStr(solutionSetName)
                        + " } # {}={} # alignl{ "
                        + (solSet.trim().length() == 0 ? "emptyset"
                        : "left lbrace " + solSet + " right rbrace")
                        + " }  }}";
            } // if
        } // if
        else {

            // rterm builds the right side symbolically, ln(lnExpr), then minus q1p, then divided
            // by p1p, and becomes the reported answer when the decimal is only approximate.
            String rterm = " ln left( "
                    + (lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                    .toOOMath()
                    : "" + MathUtil.toString(MathUtil.round(((Double) lnExpr)
                    .doubleValue(), precision)))
                    + " right) ";
            String pterm = rterm;
            // lnScale records the factor hn applied after taking ln, so the decimal below is
            // (hn·ln L - hn·q)/(hn·p), which equals (ln L - q)/p.
            long lnScale = 1;
            str += "alignl{ left lline ~ ln right none } ## "
                    // right side
                    + "alignr{ " + polynomToOO(new TFraction[]{p1p, q1p})
                    + " } # {}={} # alignl{ " + rterm + " } # ";
            // elim fractions
            if (elimFraq) {
                // Example: p1p = 1/2, q1p = 1/3 give hn = 6, so the row becomes 3x + 2 = 6·ln(L).
                long hn = MathUtil.lcm(new long[]{p1p.getDenominator(),
                        q1p.getDenominator()});
                if (hn != 1) {
                    p1p = p1p.arithmetic('*', hn);
                    q1p = q1p.arithmetic('*', hn);
                    rterm = hn + " " + rterm;
                    lnScale = hn;
                    str += "alignl{ left lline ~cdot` " + hn
                            + " right none } ## "
                            + "alignr{ " + polynomToOO(new TFraction[]{p1p, q1p})
                            + " } # {}={} # alignl{ " + rterm + " } # ";
                }
            }
            // q1
            TFraction q1pNeg = q1p.arithmetic('*', -1);
            // Subtracting q1p appends -q1p to rterm; with q1p = 0 the row is skipped.
            if (q1p.doubleValue() != 0) {
                rterm += (0 < q1pNeg.doubleValue() ? "+ " : "")
                        + q1pNeg.toOOMath();
                pterm = rterm;
                str += "alignl{ left lline "
                        + (0 < q1pNeg.doubleValue() ? "+ " : "")
                        + q1pNeg.toOOMath() // q1
                        + " right none } ## "
                        // right side
                        + "alignr{ "
                        + polynomToOO(new TFraction[]{p1p, new TFraction(0)})
                        + " } # {}={} # alignl{ " + rterm + " } #  ";
            } // if
            // p1
            if (p1p.doubleValue() != 1) {
                // Nenner
                if (p1p.getDenominator() != 1) {
                    // A fractional p1p = n/d becomes a product. With |n| = 1, x = f·ln(L) - f·q1p,
                    // f = ±d; e.g. p1p = -1/2, q1p = 1 give f = -2 and x = -2·ln(L) + 2. Otherwise
                    // x = ±(d·ln(L) - d·q1p)/|n|; e.g. p1p = 2/3, q1p = 1 give (3·ln(L) - 3)/2.
                    long f = (p1p.getNumerator() < 0 ? -1 : 1)
                            * p1p.getDenominator();
                    // numerator +/-1
                    if (Math.abs(p1p.getNumerator()) == 1) {
                        rterm = " ln left( "
                                + (lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                                .toOOMath()
                                : ""
                                + MathUtil.toString(MathUtil.round(((Double) lnExpr)
                                .doubleValue(), precision)))
                                + " right) ";
                        rterm += (q1pNeg.doubleValue() == 0 ? ""
                                : (0 < q1pNeg.arithmetic('*', f).doubleValue() ? "+ "
                                : "") + q1pNeg.arithmetic('*', f).toOOMath());
                        rterm = f + " `cdot` " + rterm;
                    }
                    // other numerator
                    else {
                        // right side
                        rterm = " ln left( "
                                + (lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                                .toOOMath()
                                : ""
                                + MathUtil.toString(MathUtil.round(((Double) lnExpr)
                                .doubleValue(), precision)))
                                + " right) ";
                        rterm += (q1pNeg.doubleValue() == 0 ? ""
                                : (0 < q1pNeg.arithmetic('*', Math.abs(f))
                                .doubleValue() ? "+ "
                                : "")
                                + q1pNeg.arithmetic('*', Math.abs(f))
                                .toOOMath());
                        rterm = (p1p.doubleValue() < 0 ? "-" : "")
                                + " {{alignc{ " + p1p.getDenominator()
                                + " `cdot` " + rterm
                                + " }} over {alignc{ "
                                + Math.abs(p1p.getNumerator()) + " }}} ";
                    }

                } // if
                else {
                    // An integer p1p is shown as (ln(L) - q1p) over p1p.
                    rterm = " {{alignc{ " + rterm
                            + " }} over {alignc{ " + p1p.toOOMath()
                            + " }}} ";
                }
                pterm = " {{alignc{ " + p1p.toOOMath()
                        + " }} over {alignc{ " + pterm + " }}} ";
                // The "÷p1p" row reads x = rterm, with a negative divisor in brackets.
                str += "alignl{ left lline {} div "
                        + (p1p.doubleValue() < 0 ? "left( " : "")
                        + p1p.toOOMath()
                        + (p1p.doubleValue() < 0 ? " right) " : "")
                        + " right none } ## alignr{ x } # {}={} # alignl{ "
                        + rterm + " } #  ";
            } // if
            // solution
            boolean approx = lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                    .doubleValue() != Math.pow(Math.E, MathUtil
                    .round(Math.log(((TFraction) lnExpr).doubleValue()),
                            precision))
                    : true;
            // approx holds when ln(lnExpr) is not reproduced after rounding, always for a Double
            // lnExpr, or when the rounded x fails p1p·x + q1p = lnScale·ln(lnExpr); then the row
            // uses "≈" and rterm is reported. Example: lnExpr = 1 gives ln 1 = 0 and e^0 = 1, so
            // with q1p = 0 the exact answer is 0.
            double x = MathUtil.round((lnScale * Math.log(lnExprVal) - q1p.doubleValue())
                    / p1p.doubleValue(), precision);
            approx = approx
                    || !(x * p1p.doubleValue() + q1p.doubleValue() == lnScale * Math
                    .log(lnExprVal));
            // x == 0 also holds for -0.0, so a zero result is always printed as 0.
            String sol = x == 0 ? "0" : "" + MathUtil.toString(x);
            str += " {} ## alignr{ x } # {}" + (approx ? "approx" : "=")
                    + "{} # alignl{ " + sol + " } # {} }}";

            // With an index the answer is shown as x_nidx and either appended to solSet after ",`"
            // with the set rendered, or only handed to resSolSet for the caller to assemble;
            // solSet must not be null on this path.
            if (nidx != null) {
                str += " newline alignl{ x_{" + nidx + "} `=` "
                        + (approx ? rterm : sol) + "}";
                if (resSolSet == null) {
                    if (solSet.length() > 0) {
                        solSet += ",`";
                    } // if
                    solSet += approx ? rterm : sol;

                    str += " newline newline alignl{ matrix{ alignr{ " + toOOStr(solutionSetName)
                            + " } # {}={} # alignl{ left lbrace "
                            + solSet + " right rbrace }  }}";
                } else {
                    resSolSet.add(approx ? rterm : sol);
                } // else
            } else {
                // Without an index an approximate answer is shown as {rterm} with {decimal} beside
                // it in brackets, an exact one as {decimal}.
                if (resSolSet == null) {
                    if (approx) {
                        str += " newline newline alignl{ matrix{ alignr{ " + toOOStr(solutionSetName)
                                + " } # {}={} # alignl{ left lbrace "
                                + rterm + " right rbrace } # "
                                + "alignl{ left( "
                                + "{}= left lbrace " + sol + " right rbrace "
                                + "right) } }}";
                    } // if
                    else
                        str += " newline newline alignl{ " + toOOStr(solutionSetName)
                                + " `=` left lbrace " + sol
                                + " right rbrace }";
                } // if
                else {
                    resSolSet.add(approx ? rterm : sol);
                } // else
            } // else
        } // else
        return str;
    }

    /**
     * Computes only the set member that genSolutionLN would report for the same arguments: rterm
     * when approximate, the decimal otherwise, appended to solSet without a separator. A
     * nonpositive -bp/ap returns solSet unchanged; callers add separators.
     */
    String genResultLN(TFraction ap, Object bp, TFraction p1p,
                       TFraction q1p, int termIdp, Object dp, String solSet) {
        // elim fractions
        if (elimFraq) {
            // Scaling ap and bp by the same hn leaves the value -bp/ap unchanged; only its
            // fraction form follows the scaled coefficients.
            long hn = MathUtil.lcm(new long[]{ap.getDenominator(),
                    bp instanceof TFraction ? ((TFraction) bp).getDenominator()
                            : 1,
                    dp instanceof TFraction ? ((TFraction) dp).getDenominator()
                            : 1});
            if (hn != 1) {
                ap = ap.arithmetic('*', hn);
                bp = ((TFraction) bp).arithmetic('*', hn);
                dp = ((TFraction) dp).arithmetic('*', hn);
            } // if
        } // if
        // ln
        // Coeffizent of x-term
        Object lnExpr = bp instanceof TFraction ? ((TFraction) bp).arithmetic(
                '*', -1).arithmetic('/', ap) : new Double(
                -1.0 * ((Double) bp).doubleValue() / ap.doubleValue());
        double lnExprVal = lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                .doubleValue() : ((Double) lnExpr).doubleValue();
        if (0 < lnExprVal) {
            String rterm = " ln left( "
                    + (lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                    .toOOMath()
                    : "" + MathUtil.toString(MathUtil.round(((Double) lnExpr)
                    .doubleValue(), precision)))
                    + " right) ";
            long lnScale = 1;
            // elim fractions
            if (elimFraq) {
                long hn = MathUtil.lcm(new long[]{p1p.getDenominator(),
                        q1p.getDenominator()});
                if (hn != 1) {
                    p1p = p1p.arithmetic('*', hn);
                    q1p = q1p.arithmetic('*', hn);
                    rterm = hn + " " + rterm;
                    lnScale = hn;
                }
            }
            // q1
            TFraction q1pNeg = q1p.arithmetic('*', -1);
            if (q1p.doubleValue() != 0) {
                rterm += (0 < q1pNeg.doubleValue() ? "+ " : "")
                        + q1pNeg.toOOMath();
            } // if
            // p1
            if (p1p.doubleValue() != 1) {
                // Nenner
                if (p1p.getDenominator() != 1) {
                    long f = (p1p.getNumerator() < 0 ? -1 : 1)
                            * p1p.getDenominator();
                    // numerator +/-1
                    if (Math.abs(p1p.getNumerator()) == 1) {
                        rterm = " ln left( "
                                + (lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                                .toOOMath()
                                : ""
                                + MathUtil.toString(MathUtil.round(((Double) lnExpr)
                                .doubleValue(), precision)))
                                + " right) ";
                        rterm += (q1pNeg.doubleValue() == 0 ? ""
                                : (0 < q1pNeg.arithmetic('*', f).doubleValue() ? "+ "
                                : "") + q1pNeg.arithmetic('*', f).toOOMath());
                        rterm = f + " `cdot` " + rterm;
                    }
                    // other numerator
                    else {
                        // right side
                        rterm = " ln left( "
                                + (lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                                .toOOMath()
                                : ""
                                + MathUtil.toString(MathUtil.round(((Double) lnExpr)
                                .doubleValue(), precision))) + " right) ";
                        rterm += (q1pNeg.doubleValue() == 0 ? ""
                                : (0 < q1pNeg.arithmetic('*', Math.abs(f))
                                .doubleValue() ? "+ "
                                : "")
                                + q1pNeg.arithmetic('*', Math.abs(f))
                                .toOOMath());
                        rterm = (p1p.doubleValue() < 0 ? "-" : "")
                                + " {{alignc{ " + p1p.getDenominator()
                                + " `cdot` " + rterm
                                + " }} over {alignc{ "
                                + Math.abs(p1p.getNumerator()) + " }}} ";
                    }
                } // if
                else {
                    rterm = " {{alignc{ " + rterm
                            + " }} over {alignc{ " + p1p.toOOMath()
                            + " }}} ";
                } // else
            } // if
            // Same exactness test as genSolutionLN, so both report the same form of the answer.
            boolean approx = lnExpr instanceof TFraction ? ((TFraction) lnExpr)
                    .doubleValue() != Math.pow(Math.E, MathUtil
                    .round(Math.log(((TFraction) lnExpr).doubleValue()),
                            precision))
                    : true;
            double x = MathUtil.round((lnScale * Math.log(lnExprVal) - q1p.doubleValue())
                    / p1p.doubleValue(), precision);
            approx = approx
                    || !(x * p1p.doubleValue() + q1p.doubleValue() == lnScale * Math
                    .log(lnExprVal));
            String sol = x == 0 ? "0" : "" + MathUtil.toString(x);
            // The entry is appended directly; callers insert the separators between members.
            solSet += approx ? rterm : sol;
        } // if
        return solSet;
    } // genResultLN(TFraction, Object, TFraction, TFraction, int, Object, String)

    /**
     * Resets the working coefficients from a to d before rendering, because genZeroForm and the
     * fraction-clearing step may have scaled them during an earlier solution render.
     */
    String genExcerciseOO() {
        at = a;
        bt = b;
        ct = c;
        dt = d;
        return genLeftEquationSide(zeroForm) + " `=` "
                + genRightEquationSide(zeroForm, d);
    }

    /**
     * Renders the whole worked solution as one OOMath string. Except for the logarithm method and
     * equations already in zero form it starts with genZeroForm, whose rescaling of at to dt
     * carries into the steps below; each method and type then appends its own derivation and
     * solution set.
     */
    String genSolutionOO() {
        at = a;
        bt = b;
        ct = c;
        dt = d;
        String str = "";
        if (!(zeroForm || currMethod == METHOD_LN)) {
            str += genZeroForm() + " newline ";
        } // if
        switch (currMethod) {
            case METHOD_LN:
                // The logarithm case passes termId, or -1 in zero form, together with dt, so
                // genSolutionLN shows the move to zero form itself.
                str += genSolutionLN(at, bt, p1, q1, zeroForm ? -1 : termId,
                        dt, null, "", null);
                break;
            case METHOD_TO_FACTOR_OUT:
                switch (currType) {
                    case 0:
                        // Type 0: factor out e^(p1x+q1), note that it is positive for every x,
                        // then solve a·e^(p2x+q2) + b = 0 by logarithm with termIdp -1 and dp 0;
                        // solSet "" suppresses a second heading and makes the set appear even when
                        // it is empty.
                        str += "alignl{ \""
                                + strTempl02
                                + "\" ~x~ \""
                                + strTempl03
                                + "\"} newline alignl{ matrix{ alignr{ "
                                + genLeftEquationSide(true)
                                + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ func e^{"
                                + polynomToOO(new TFraction[]{p1, q1})
                                + "} ~ \""
                                + strTempl05
                                + "\" right none } ## alignr{ func e^{"
                                + polynomToOO(new TFraction[]{p1, q1})
                                + "} left( "
                                + toTerm(at,
                                bt,
                                null,
                                "func e^{"
                                        + polynomToOO(new TFraction[]{p2, q2})
                                        + "}", "")
                                + " right) } # {}={} # alignl{ 0 } # {} }} newline "
                                + "alignl{ func e^{"
                                + polynomToOO(new TFraction[]{p1, q1})
                                + "} > 0 ~ \""
                                + strTempl06
                                + "\" ~ x ~drarrow~ "
                                + toTerm(at,
                                bt,
                                null,
                                "func e^{"
                                        + polynomToOO(new TFraction[]{p2, q2})
                                        + "}", "") + " = 0 ~ \""
                                + strTempl07 + "\"} newline newline ";
                        // for left side value
                        str += genSolutionLN(at, bt, p2, q2, -1, new TFraction(
                                0), null, "", null);
                        break;
                    case 1:
                        // A power of 1 is written as plain x; xdterm is the power left after
                        // factoring out x^n2, e.g. n1 = 3, n2 = 1 give x^{2}.
                        String x1term = (1 < n1) ? "x^{" + n1 + "}" : "x";
                        String x2term = (1 < n2) ? "x^{" + n2 + "}" : "x";
                        String xdterm = (1 < n1 - n2) ? "x^{" + (n1 - n2) + "}"
                                : "x";

                        // Shows two factoring steps, first e^(p1x+q1) and then x^n2, ending in
                        // x^n2 = 0 or a·x^(n1-n2) + b = 0. Passing "1" as the second symbol keeps
                        // a b of ±1 visible as "- 1" or "+ 1".
                        str += "alignl{ \""
                                + strTempl02
                                + "\" ~x~ \""
                                + strTempl03
                                + "\"} newline "
                                + "alignl{ matrix{ alignr{ "
                                + genLeftEquationSide(true)
                                + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ func e^{"
                                + polynomToOO(new TFraction[]{p1, q1}) + "} ~ \""
                                + strTempl05
                                + "\" right none } ## "
                                + "alignr{ func e^{"
                                + polynomToOO(new TFraction[]{p1, q1})
                                + "} left( "
                                + toTerm(at, bt, null, x1term, x2term)
                                + " right) } # {}={} # alignl{ 0 } # {} }} newline "
                                + "alignl{ func e^{"
                                + polynomToOO(new TFraction[]{p1, q1})
                                + "} > 0 ~ \""
                                + strTempl06
                                + "\" ~ x ~drarrow~ "
                                + toTerm(at, bt, null, x1term, x2term)
                                + " = 0 ~ \""
                                + strTempl07
                                + "\"} "
                                // left side (lower)
                                + "newline newline alignl{ matrix{ alignr{ "
                                + toTerm(at, bt, null,
                                x1term, x2term)
                                + " } # "
                                + "{}={} # alignl{ 0 } # alignl{ left lline ~ "
                                + x2term
                                + " ~ \""
                                + strTempl05
                                + "\" right none } ## "
                                // right side
                                + "alignr{ "
                                + x2term
                                + " left( "
                                + toTerm(at, bt, null, xdterm,
                                Math.abs(bt.doubleValue()) == 1.0 ? "1" : "")
                                + " right) } # {}={} # alignl{ 0 } # {} }} newline "
                                + "alignl{ "
                                + x2term
                                + " = 0 ~ \""
                                + strTempl08
                                + "\" ~ "
                                + toTerm(at, bt, null, xdterm,
                                Math.abs(bt.doubleValue()) == 1.0 ? "1" : "")
                                + " = 0"
                                + " ~ \"" + strTempl07 + "\"} newline newline ";

                        // solSet gathers the members separated by a quoted semicolon, with
                        // solSetSep empty before the first; n counts the labelled zero roots, so
                        // the next index is n + 1.
                        String solSet = "";
                        String solSetSep = "";
                        // lower part
                        int n = 1;

                        // n2 -> even
                        if (n2 % 2 == 0) {
                            // An even n2 shows root-taking that gives the double label x_{1,2} =
                            // 0; n2 = 1 shows x_1 = 0 at once; an odd n2 above 1 shows the n2-th
                            // root giving x_1 = 0.
                            str += "alignl{ matrix{ "
                                    + "alignr{ "
                                    + x2term
                                    + " } # {}={} # alignl{ 0 }"
                                    + " # alignl{ left lline ~ "
                                    + (n2 == 2 ? "sqrt{~}" : ("nroot{" + n2 + "}{~}"))
                                    + " right none } ## "
                                    + "alignr{ x_{1,`2}} # {}={} # alignl{0} # {} }} newline ";
                            n = 2;
                        } // if
                        // n2 == 1
                        else if (n2 == 1) {
                            // SPECIAL CASE
                            str += "alignl{ matrix{ "
                                    + "alignr{ x_1 } # {}={} # alignl{ 0 } }} newline ";
                        } // else if
                        // n2 -> uneven
                        else {
                            str += "alignl{ matrix{ "
                                    + "alignr{ "
                                    + x2term
                                    + " } # {}={} # alignl{ "
                                    + 0
                                    + " }"
                                    // left side (lower)
                                    + " #  alignl{ left lline ~ " + "nroot{"
                                    + n2 + "}{~} right none }" + " ## "
                                    // right side
                                    + "alignr{ x_1" + " } # {}={} # alignl{"
                                    + 0 + "} # {} }} newline ";
                        } // else
                        // upper part
                        // real solution
                        String rterm = "0";
                        // Starts the rows for a·x^(n1-n2) + b = 0; rterm follows the right side
                        // through subtracting b and dividing by a.
                        str += " newline alignl{ matrix{ alignr{ "
                                // left side
                                + toTerm(at, bt, null, xdterm,
                                Math.abs(bt.doubleValue()) == 1.0 ? "1" : "")
                                + " } # " + "{}={} # alignl{ " + rterm + " } # ";
                        // real solution
                        if (bt.doubleValue() != 0) {
                            // After subtracting b, a row with a = 1 and power 1 already is the
                            // answer and carries the label x_{n+1}.
                            rterm = bt.arithmetic('*', -1).toOOMath();
                            str += " alignl{ left lline ~ "
                                    + (bt.doubleValue() < 0 ? "+ " : "")
                                    + (bt.arithmetic('*', -1).toOOMath())
                                    + " right none } ## " + "alignr{ "
                                    + ((at.doubleValue() == 1 && n1 - n2 == 1) ? "x_{" + (n + 1) + "}"
                                    : toTerm(at, null, null, xdterm, ""))
                                    + " } # {}={} # alignl{ "
                                    + rterm
                                    + " } # ";
                        } // if
                        // a <> 1
                        if (at.doubleValue() != 1) {
                            // Dividing by a leaves x^(n1-n2) = -b/a as a fraction.
                            rterm = (bt.arithmetic('*', -1).arithmetic('/', at))
                                    .toOOMath();
                            str += " alignl{ left lline ~ {} div "
                                    + (at.doubleValue() < 0 ? " left( " : "")
                                    + at.toOOMath() + // a
                                    (at.doubleValue() < 0 ? " right) " : "")
                                    + " right none } ## "

                                    + "alignr{ "
                                    + ((n1 - n2 == 1) ? "x_{" + (n + 1) + "}"
                                    : xdterm) + " } # {}={} # alignl{ "
                                    + rterm + " } # ";
                        } // if

                        // solution
                        double v = (bt.arithmetic('*', -1)).arithmetic('/', at)
                                .doubleValue();
                        // v = -b/a. approx is true when the (n1-n2)-th root, rounded, does not
                        // give v back when raised again; e.g. v = 4 with power 2 gives 2 and 2² =
                        // 4, exact, while a rounded root 1.414 of 2 gives 1.999396.
                        boolean approx = v != (v < 0 ? -1 : 1)
                                * Math.pow(MathUtil.round(Math.pow(Math.abs(v),
                                1.0 / (n1 - n2)), precision),
                                (double) (n1 - n2));
                        // Even powers above 1 need v ≥ 0 and give a ± pair labelled x_{n+1,n+2};
                        // odd powers give one signed root. For an approximate result both the
                        // symbolic root and a decimal row are shown, and the symbolic form enters
                        // solSet.
                        if (1 < n1 - n2) {
                            if ((n1 - n2) % 2 == 0) {
                                if (0 <= (bt.arithmetic('*', -1)).arithmetic(
                                        '/', at).doubleValue()) {
                                    // N = 2
                                    if (n1 - n2 == 2) {
                                        // Power 2 uses a square root, higher even powers nroot;
                                        // both members, plus and minus, join solSet.
                                        rterm = "sqrt{ " + rterm + " }";

                                        str += " alignl{ left lline ~ "
                                                + "sqrt{~}"
                                                + " right none } ## "
                                                + "alignr{ x_{"
                                                + (n + 1) + "," + "`" + ((n + 2))
                                                + "} } # {}={} # alignl{ +- "
                                                + rterm + " } # ";
                                        if (approx) {
                                            str += " {} ## alignr{ x_{"
                                                    + (n + 1) + "," + "`" + ((n + 2))
                                                    + "} } # {}approx{} # alignl{ +- "
                                                    + ""
                                                    + MathUtil.toString(MathUtil.round(Math
                                                    .pow(v, 1.0 / (n1 - n2)),
                                                    precision)) + " } # ";
                                            solSet += solSetSep + rterm;
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "- " + rterm;
                                        } // if
                                        else {
                                            double x = MathUtil.round((v < 0 ? -1
                                                    : 1)
                                                            * Math.pow(Math.abs(v),
                                                            1.0 / (n1 - n2)), precision);
                                            str += " {} ## alignr{ x_{"
                                                    + (n + 1) + "," + "`"
                                                    + ((n + 2))
                                                    + "} } # {}={} # alignl{ +- "
                                                    + MathUtil.toString(x) + " }"
                                                    + " # ";
                                            solSet += solSetSep
                                                    + MathUtil.toString(x);
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "-"
                                                    + MathUtil.toString(x);
                                        } // else
                                    } // n1 != 2
                                    else {
                                        rterm = "nroot{"
                                                + (n1 - n2)
                                                + "}"
                                                + "{ "
                                                + rterm + " }";

                                        str += " alignl{ left lline ~ nroot{"
                                                + (n1 - n2)
                                                + "}{~} right none } ## "
                                                + "alignr{ x_{"
                                                + (n + 1) + "," + "`" + ((n + 2))
                                                + "} } # {}={} # alignl{ +- "
                                                + rterm + " } # ";
                                        if (approx) {
                                            str += " {} ## alignr{ x_{"
                                                    + (n + 1) + "," + "`" + ((n + 2))
                                                    + "} } # {}approx{} # alignl{ +- "
                                                    + ""
                                                    + MathUtil.toString(MathUtil.round(Math
                                                    .pow(v, 1.0 / (n1 - n2)),
                                                    precision)) + " } # ";
                                            solSet += solSetSep + rterm;
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "- " + rterm;
                                        } // if
                                        else {
                                            double x = MathUtil.round((v < 0 ? -1
                                                    : 1)
                                                            * Math.pow(Math.abs(v),
                                                            1.0 / (n1 - n2)), precision);
                                            str += " {} ## alignr{ x_{"
                                                    + (n + 1) + "," + "`"
                                                    + ((n + 2))
                                                    + "} } # {}={} # alignl{ +- "
                                                    + MathUtil.toString(x) + " }"
                                                    + " # ";
                                            solSet += solSetSep
                                                    + MathUtil.toString(x);
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "-"
                                                    + MathUtil.toString(x);
                                        } // else
                                    } // else
                                    str += " {} }} ";
                                }
                                // v < 0
                                else {
                                    // A negative v under an even power adds only the no-solution
                                    // text and no set member.
                                    str += " {} }} newline alignl{ "
                                            + "\"" + strTempl04 + "\"} ";
                                } // else
                            } // if
                            else {
                                // An odd power keeps the sign, so the root is taken of |v| and
                                // negated back; e.g. v = -8 with power 3 gives -2.
                                rterm = "nroot{"
                                        + (n1 - n2)
                                        + "}"
                                        + "{ "
                                        + rterm + " }";

                                str += " alignl{ left lline ~ nroot{"
                                        + (n1 - n2)
                                        + "}{~} right none } ## "
                                        + "alignr{ x_{"
                                        + (n + 1)
                                        + "} } # {}={} # alignl{ " + rterm + " } # ";
                                if (approx) {
                                    double x = MathUtil.round((v < 0 ? -1 : 1)
                                            * Math.pow(Math.abs(v), 1.0 / (n1 - n2)),
                                            precision);
                                    str += " {} ## alignr{ x_{"
                                            + (n + 1)
                                            + "} } # {}approx{} # alignl{ " + ""
                                            + MathUtil.toString(x) + " } # ";
                                    solSet += solSetSep + rterm;
                                    solSetSep = " \";\"` ";
                                } // if
                                else {
                                    double x = MathUtil.round((v < 0 ? -1 : 1)
                                            * Math.pow(Math.abs(v), 1.0 / (n1 - n2)),
                                            precision);
                                    str += " {} ## alignr{ x_{"
                                            + (n + 1) + "} } # {}={} # alignl{ "
                                            + MathUtil.toString(x) + " } # ";
                                    solSet += solSetSep + MathUtil.toString(x);
                                    solSetSep = " \";\"` ";
                                } // else
                                str += " {} }} ";
                            } // else
                        } // if
                        else {
                            // With n1 - n2 = 1 the answer is -b/a itself: a non-integer gets a
                            // final "=" or "≈" decimal row and enters solSet as that decimal, or
                            // as rterm when approximate; an integer was already shown by the rows
                            // above and enters as its fraction text.
                            TFraction ft = bt.arithmetic('*', -1).arithmetic(
                                    '/', at);
                            // * xq^1
                            if (ft.getDenominator() != 1) {
                                str += " {} ## alignr{ x_{"
                                        + (n + 1) + "}"
                                        + " } # {}" + (approx ? "approx" : "=")
                                        + "{} # alignl{ "
                                        + (MathUtil.toString(MathUtil.round(v,
                                                precision))) +
                                        " } # {} }} ";
                                if (approx) {
                                    solSet += solSetSep + rterm;
                                } // if
                                else {
                                    solSet += solSetSep
                                            + MathUtil.toString(MathUtil.round(v,
                                            precision));
                                } // else
                            } // if
                            // * xq!^1
                            else {
                                str += " {} }} ";
                                solSet += solSetSep + ft.toOOMath();
                            } // else
                            solSetSep = " \";\"` ";
                        } // else
                        // x-result
                        // x-term
                        solSet += solSetSep + "0";
                        solSetSep = " \";\"` ";
                        // The 0 from the x^n2 factor is listed once, after the other members,
                        // before the set is rendered.
                        str += " newline newline alignl{ "
                                + toOOStr(solutionSetName)
                                + " = left lbrace "
                                + solSet + " right rbrace }";
                        break;
                    case 2:
                        x1term = (1 < n1) ? "x^{" + n1 + "}" : "x";

                        // Type 2 factors x^n1 out of a·x^n1·e^(p1x+q1) + b·x^n1, lists the zero
                        // roots as type 1 does, then solves the bracket by logarithm with index n
                        // + 1 and solSet "0", so the set starts with 0 and is {0} when the
                        // logarithm has no solution.
                        str += "alignl{ \""
                                + strTempl02
                                + "\" ~x~ \""
                                + strTempl03
                                + "\"} newline "
                                + "alignl{ matrix{ alignr{ "
                                + genLeftEquationSide(true)
                                + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ "
                                // lower part
                                + x1term
                                + " ~ \""
                                + strTempl05
                                + "\" right none } ## "
                                // upper part
                                + "alignr{ "
                                + x1term
                                + " left( "
                                + toTerm(at, bt, null, "func e^{"
                                + polynomToOO(new TFraction[]{p1, q1}) + "}", "")
                                + " right) } # {}={} # alignl{ 0 } # {} }} newline "
                                + "alignl{ "
                                + x1term
                                + " = 0"
                                + " ~ \""
                                + strTempl08
                                + "\" ~ "
                                + toTerm(at, bt, null, "func e^{"
                                + polynomToOO(new TFraction[]{p1, q1}) + "}", "")
                                + " = 0 ~ \"" + strTempl07 + "\"} newline newline ";
                        // lower part
                        n = 1;
                        // n1 -> even
                        if (n1 % 2 == 0) {
                            str += "alignl{ matrix{ "
                                    + "alignr{ "
                                    + x1term
                                    + " } # {}={} # alignl{ 0 }"
                                    + " # alignl{ left lline ~ "
                                    + (n1 == 2 ? "sqrt{~}" : ("nroot{" + n1 + "}{~}"))
                                    + " right none } ## "
                                    + "alignr{ x_{1,`2}} # {}={} # alignl{0} # {} }} newline newline ";
                            n = 2;
                        } // if
                        // n1 == 1
                        else if (n1 == 1) {
                            // SPECIAL CASE
                            str += "alignl{ matrix{ "
                                    + "alignr{ x_1 } # {}={} # alignl{ 0 } }} newline newline ";
                        } // else if
                        // n1 -> uneven
                        else {
                            str += "alignl{ matrix{ "
                                    + "alignr{ "
                                    + x1term
                                    + " } # {}={} # alignl{ "
                                    + 0
                                    + " }"
                                    // left side (lower)
                                    + " #  alignl{ left lline ~ " + "nroot{"
                                    + n1 + "}{~} right none }" + " ## "
                                    // right side
                                    + "alignr{ x_1" + " } # {}={} # alignl{"
                                    + 0 + "} # {} }} newline newline ";
                        } // else
                        // upper part
                        str += genSolutionLN(at, bt, p1, q1, -1,
                                new TFraction(0), "" + (n + 1), "0", null);
                        break;
                    default:
                } // switch
                break;
            case METHOD_SUBSTITUTION:
                switch (currType) {
                    case 0:
                        // Both substitution types go through genSolutionSubstitution; type 1 sets
                        // mult to show the extra multiplication by e^(p1x+q1).
                        str += "alignl{ \""
                                + strTempl02
                                + "\" ~x~ \""
                                + strTempl03
                                + "\"} newline "
                                + genSolutionSubstitution(at, bt, ct, p1, q1,
                                false);
                        break;
                    case 1:
                        str += "alignl{ \""
                                + strTempl02
                                + "\" ~x~ \""
                                + strTempl03
                                + "\"} newline "
                                + genSolutionSubstitution(at, bt, ct, p1, q1,
                                true);
                        break;
                    default:
                } // switch
                break;
            default:
        }
        return str;
    }

    /**
     * Builds only the final set line, e.g. L `=` {…}, or emptyset when no member is produced. The
     * members follow the same rules and order as the rendered solution from genSolutionOO for the
     * same exercise.
     */
    String genResultOO() {
        at = a;
        bt = b;
        ct = c;
        dt = d;
        String solSet = "";
        String solSetSep;
        switch (currMethod) {
            case METHOD_LN:
                // The logarithm result depends only on -b/a, so the termId choice changes nothing
                // in the value.
                solSet += genResultLN(at, bt, p1, q1, zeroForm ? -1 : termId,
                        dt, "");
                break;
            case METHOD_TO_FACTOR_OUT:
                switch (currType) {
                    case 0:
                        // left side value
                        solSet += genResultLN(at, bt, p2, q2, -1, new TFraction(
                                0), "");
                        break;
                    case 1:
                        // solution set
                        solSetSep = "";
                        // lower part
                        // real solution
                        String rterm = "0";
                        // rterm gets the same fraction form as in genSolutionOO: -b, then -b/a
                        // when a ≠ 1.
                        if (bt.doubleValue() != 0) {
                            rterm = bt.arithmetic('*', -1).toOOMath();
                        } // if
                        // a is not 1
                        if (at.doubleValue() != 1) {
                            rterm = (bt.arithmetic('*', -1).arithmetic('/', at))
                                    .toOOMath();
                        } // if

                        // solution
                        double v = (bt.arithmetic('*', -1)).arithmetic('/', at)
                                .doubleValue();
                        // Same exactness test and root branches as genSolutionOO type 1, without
                        // the text rows.
                        boolean approx = v != (v < 0 ? -1 : 1)
                                * Math.pow(MathUtil.round(Math.pow(Math.abs(v),
                                1.0 / (n1 - n2)), precision),
                                (double) (n1 - n2));
                        if (1 < n1 - n2) {
                            if ((n1 - n2) % 2 == 0) {
                                if (0 <= (bt.arithmetic('*', -1)).arithmetic(
                                        '/', at).doubleValue()) {
                                    if (n1 - n2 == 2) {
                                        rterm = "sqrt{ " + rterm + " }";
                                        if (approx) {
                                            solSet += solSetSep + rterm;
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "- " + rterm;
                                        } // if
                                        else {
                                            double x = MathUtil.round((v < 0 ? -1
                                                    : 1)
                                                            * Math.pow(Math.abs(v),
                                                            1.0 / (n1 - n2)), precision);
                                            solSet += solSetSep
                                                    + MathUtil.toString(x);
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "-"
                                                    + MathUtil.toString(x);
                                        } // else
                                    } // if
                                    else {
                                        rterm = "nroot{"
                                                + (n1 - n2)
                                                + "}"
                                                + "{ "
                                                + rterm + " }";
                                        if (approx) {
                                            solSet += solSetSep + rterm;
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "- " + rterm;
                                        } // if
                                        else {
                                            double x = MathUtil.round((v < 0 ? -1
                                                    : 1)
                                                            * Math.pow(Math.abs(v),
                                                            1.0 / (n1 - n2)), precision);
                                            solSet += solSetSep
                                                    + MathUtil.toString(x);
                                            solSetSep = " \";\"` ";
                                            solSet += solSetSep + "-"
                                                    + MathUtil.toString(x);
                                        } // else
                                    } // else
                                } // if
                            } // if
                            else {
                                rterm = "nroot{"
                                        + (n1 - n2)
                                        + "}"
                                        + "{ "
                                        + rterm + " }";
                                if (approx) {
                                    double x = MathUtil.round((v < 0 ? -1 : 1)
                                            * Math.pow(Math.abs(v), 1.0 / (n1 - n2)),
                                            precision);
                                    solSet += solSetSep + rterm;
                                    solSetSep = " \";\"` ";
                                } // if
                                else {
                                    double x = MathUtil.round((v < 0 ? -1 : 1)
                                            * Math.pow(Math.abs(v), 1.0 / (n1 - n2)),
                                            precision);
                                    solSet += solSetSep + MathUtil.toString(x);
                                    solSetSep = " \";\"` ";
                                } // else
                            } // else
                        } // if
                        else {
                            // Power 1: a non-integer -b/a is listed as a decimal or, when
                            // approximate, symbolically; an integer as its fraction text.
                            TFraction ft = bt.arithmetic('*', -1).arithmetic(
                                    '/', at);
                            // * xq^1
                            if (ft.getDenominator() != 1) {
                                if (approx) {
                                    solSet += solSetSep + rterm;
                                } // if
                                else {
                                    solSet += solSetSep
                                            + MathUtil.toString(MathUtil.round(
                                            v, precision));
                                } // else
                            } // if
                            // * xq!^1
                            else {
                                solSet += solSetSep + ft.toOOMath();
                            } // else
                            solSetSep = " \";\"` ";
                        } // else
                        // x-result
                        solSet += solSetSep + "0";
                        solSetSep = " \";\"` ";
                        break;
                    case 2:
                        // left side value
                        solSet += genResultLN(at, bt, p1, q1, -1, new TFraction(
                                0), "");
                        // A nonblank logarithm result is placed after 0; otherwise the set is just
                        // {0}.
                        if (solSet.trim().length() > 0) {
                            solSet = "0 \";\"` " + solSet;
                        } // if
                        // no real solution
                        else {
                            solSet = "0";
                        } // else
                        break;
                    default:
                } // switch
                break;
            case METHOD_SUBSTITUTION:
                switch (currType) {
                    case 0:
                        solSet += genResultSubstitution(at, bt, ct, p1, q1, false);
                        break;
                    case 1:
                        solSet += genResultSubstitution(at, bt, ct, p1, q1, true);
                        break;
                    default:
                } // switch
                break;
            default:
        }

        // A blank member list gives emptyset rather than empty braces.
        String ooStr = "" + solutionSetName + " `=` ";
        if (solSet.trim().length() == 0) {
            ooStr += "emptyset";
        } // if
        else {
            ooStr += "left lbrace " + solSet + " right rbrace";
        }
        return ooStr;
    }

    /**
     * Renders the substitution solution: optional multiplication by e^(p1p·x+q1p), rewriting
     * e^(2(…)) as a square, substituting u, the quadratic formula, and back substitution of each
     * positive u through genSolutionLN. mult is true for type 1, whose argument order ap, cp, bp
     * shows the stored c on the e^(-…) term and b as the constant.
     */
    String genSolutionSubstitution(TFraction ap, TFraction bp, TFraction cp,
                                   TFraction p1p, TFraction q1p, boolean mult) {
        // eTerm2, eTerm3 and eTerm4 are three spellings of e^(2(p1x+q1)) shown in a row to justify
        // replacing it by u²; eTerm5 is the reciprocal term of type 1.
        String eTerm1 = "func e^{" + polynomToOO(new TFraction[]{p1p, q1p}) + "}";
        String eTerm2 = "func e^{"
                + polynomToOO(new TFraction[]{p1p.arithmetic('*', 2),
                q1p.arithmetic('*', 2)}) + "}";
        String eTerm3 = "func e^{2 left( "
                + polynomToOO(new TFraction[]{p1p, q1p}) + " right) }";
        String eTerm4 = " left( func e^{ left( "
                + polynomToOO(new TFraction[]{p1p, q1p}) + " right) } right)^2 ";
        String eTerm5 = "func e^{"
                + polynomToOO(new TFraction[]{p1p.arithmetic('*', -1),
                q1p.arithmetic('*', -1)}) + "}";
        String str = "alignl{ matrix { alignr{ ";
        // Multiplying by e^(p1x+q1) turns c·e^(-(p1x+q1)) into c and b into b·e^(p1x+q1), which
        // yields the type 0 shape.
        if (mult) {
            str += toTerm(ap, cp, bp, eTerm1, eTerm5)
                    + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ `cdot` "
                    + eTerm1 + " right none }" + " ## alignr{ ";
        } // if
        // Each following row repeats the same coefficients with a different spelling of the
        // squared term, ending in a·u² + b·u + c = 0.
        str += toTerm(ap, bp, cp, eTerm2, eTerm1)
                + " } # {}={} # " + "alignl{ 0 } # {} ## alignr{ "
                + toTerm(ap, bp, cp, eTerm3, eTerm1)
                + " } # {}={} # " + "alignl{ 0 } # {} ## alignr{ "
                + toTerm(ap, bp, cp, eTerm4, eTerm1)
                + " } # {}={} # " + "alignl{ 0 } # "
                + "alignl{ left lline ~ \""
                + strTempl09
                + "\" ~ " + eTerm1
                + " ~rightarrow~ u right none }" + " ## "
                + "alignr{ " + toTerm(ap, bp, cp, "u^{2}", "u") + " } # "
                + "{}={} # alignl{ 0 } #";
        // elim fractions
        if (elimFraq) {
            // Clearing fractions changes the shown coefficients but not the roots; e.g. (1/2)u² -
            // (3/2)u + 1 = 0 times 2 gives u² - 3u + 2 = 0, roots 2 and 1.
            long hn = MathUtil.lcm(new long[]{ap.getDenominator(),
                    bp.getDenominator(), cp.getDenominator()});
            if (hn != 1) {
                ap = ap.arithmetic('*', hn);
                bp = bp.arithmetic('*', hn);
                cp = cp.arithmetic('*', hn);
                str += " alignl{ left lline ~cdot` " + hn
                        + " right none } ## "
                        + "alignr{ " + toTerm(ap, bp, cp, "u^{2}", "u")
                        + " }"
                        + " # {}={} # alignl{ 0 } #";

            }
        }
        // States a, b and c, then writes the quadratic formula with brackets around a negative or
        // fractional b and around a negative a or c.
        str += " {} }} newline " + "alignl { \"" + strTempl11 + "\" ~ a="
                + ap.toOOMath() + ",`b=" + bp.toOOMath()
                + "`\"" + strTempl12 + "\"`c=" + cp.toOOMath() + " ~ \""
                + strTempl13 + "\"} newline " + "alignl{ "
                // solution
                + " u_{1,`2} `=` {{alignc{"
                + bp.arithmetic('*', -1).toOOMath() + " +- sqrt{ "
                + (bp.doubleValue() < 0
                || (bp.getDenominator() != 1) ? " left( "
                : "") + bp.toOOMath() +
                (bp.doubleValue() < 0
                        || (bp.getDenominator() != 1) ? " right) " : "")
                + "^{2} - 4 `cdot` "
                + (ap.doubleValue() < 0 ? " left( " : "")
                + ap.toOOMath()
                + (ap.doubleValue() < 0 ? " right) " : "")
                + " `cdot` "
                + (cp.doubleValue() < 0 ? " left( " : "")
                + cp.toOOMath()
                + (cp.doubleValue() < 0 ? " right) " : "")
                + "} }} over {alignc{2 `cdot` "
                + (ap.doubleValue() < 0 ? " left( " : "")
                + ap.toOOMath()
                + (ap.doubleValue() < 0 ? " right) " : "")
                + "}}}} newline ";

        // The discriminant b² - 4ac is computed as an exact fraction; a negative value means no
        // real u and an empty set.
        TFraction d = (bp.pow(2)).arithmetic('-',
                ap.arithmetic('*', cp.arithmetic('*', 4)));
        if (d.doubleValue() < 0) {
            str += " alignl { \"" + strTempl04 + "\"} newline " + "newline "
                    + "alignl{ " + toOOStr(solutionSetName) + " `=` emptyset }";
        } // if
        else {
            // The root is exact when numerator and denominator are both perfect squares, e.g. 9/4
            // gives 3/2; then u1 and u2 stay fractions, otherwise they become doubles, with -b ±
            // √D rounded to precision before the division by 2a.
            boolean exact = d.getNumerator() == ((long) Math.sqrt(d
                    .getNumerator()) * (long) Math.sqrt(d.getNumerator()));
            exact &= d.getDenominator() == ((long) Math.sqrt(d
                    .getDenominator()) * (long) Math.sqrt(d
                    .getDenominator()));
            Object tmp01 = exact ? new TFraction((long) Math.sqrt(d
                    .getNumerator()), (long) Math.sqrt(d.getDenominator()))
                    : new Double(Math.sqrt(d.doubleValue()));
            Object u1 = exact ? bp.arithmetic('*', -1).arithmetic(
                    '+', (TFraction) tmp01).arithmetic('/',
                    ap.arithmetic('*', 2)) : new Double(MathUtil.round(-1.0
                    * bp.doubleValue() + ((Double) tmp01).doubleValue(), precision)
                    / (2.0 * ap.doubleValue()));
            Object u2 = exact ? bp.arithmetic('*', -1).arithmetic(
                    '-', (TFraction) tmp01).arithmetic('/',
                    ap.arithmetic('*', 2)) : new Double(MathUtil.round(-1.0
                    * bp.doubleValue() - ((Double) tmp01).doubleValue(), precision)
                    / (2.0 * ap.doubleValue()));
            str += " alignl{ matrix { alignr{ u_{1,`2} }"
                    + " # {}={} # alignl{ {{alignc{"
                    + bp.arithmetic('*', -1).toOOMath() + " +- "
                    + ((exact ? ((TFraction) tmp01).doubleValue()
                            : ((Double) tmp01).doubleValue()) < 0 ? " left( " : "")
                    + (exact ? ((TFraction) tmp01).toOOMath() : ""
                    + MathUtil.toString(MathUtil.round(((Double) tmp01)
                    .doubleValue(), precision)))
                    + ((exact ? ((TFraction) tmp01).doubleValue()
                    : ((Double) tmp01).doubleValue()) < 0 ? " right) "
                    : "") + "}} " + "over {alignc{"
                    + ap.arithmetic('*', 2).toOOMath()
                    + "}}}" + " } ## "
                    + "alignr { u_{1} } # {}={} # alignl{ "
                    + (exact ? ((TFraction) u1).toOOMath() : ((Double) u1)
                    .toString())
                    + " } ## "
                    + "alignr { u_{2} } # {}={} # alignl{ "
                    + (exact ? ((TFraction) u2).toOOMath() : ((Double) u2)
                    .toString())
                    + "} }} newline "
                    // back substitution
                    + "alignl{ \""
                    + strTempl10
                    + "\" ~ u ~rightarrow~ "
                    + eTerm1 + "} newline ";
            double u1Val = exact ? ((TFraction) u1).doubleValue()
                    : ((Double) u1).doubleValue();
            double u2Val = exact ? ((TFraction) u2).doubleValue()
                    : ((Double) u2).doubleValue();
            // two solutions
            if (u1Val != u2Val) {
                // Two roots: each positive u is solved as e^(p1x+q1) = u by genSolutionLN with ap
                // 1, bp -u, dp u and termId 1, and a nonpositive u shows the no-solution text
                // instead.
                str += "alignl{ u_{1} nitalic{:} ~~ " + eTerm1 + "`=`"
                        + (exact ? ((TFraction) u1).toOOMath()
                        : ((Double) u1).toString()) + " } newline ";
                // resSolSet collects the answers of both back substitutions; they are joined with
                // quoted semicolons into the set below, or emptyset when neither u was positive.
                Vector resSolSet = new Vector();
                if (u1Val <= 0) {
                    str += "alignl{ \"" + strTempl04 + "\"}";
                } // if
                else {
                    str += genSolutionLN(new TFraction(1),
                            exact ? ((TFraction) u1).arithmetic('*',
                                    -1) : new Double(-1.0 * u1Val), p1p,
                            q1p, 1, u1, "1", "", resSolSet);
                } // else
                str += " newline " + "alignl{ u_{2} nitalic{:} ~~ " + eTerm1
                        + "`=`"
                        + (exact ? ((TFraction) u2).toOOMath()
                        : ((Double) u2).toString()) + " } newline ";
                if (u2Val <= 0) {
                    str += "alignl{ \"" + strTempl04 + "\"}";
                } // if
                else {
                    // The index 1 is reused for u2 when u1 had no solution, so the labels stay
                    // consecutive.
                    str += genSolutionLN(new TFraction(1),
                            exact ? ((TFraction) u2).arithmetic(
                                    '*', -1) : new Double(-1.0 * u2Val),
                            p1p, q1p, 1, u2, u1Val <= 0 ? "1" : "2", "",
                            resSolSet);
                } // else
                // calculate total solution set
                String solSet = "";
                String sep = "";
                for (int i = 0; i < resSolSet.size(); i++) {
                    solSet += sep + resSolSet.elementAt(i);
                    sep = " \";\"` ";
                } // for
                str += " newline alignl{ " + toOOStr(solutionSetName) + " `=` ";
                if (solSet.trim().length() == 0) {
                    str += "emptyset }";
                } // if
                else {
                    str += "left lbrace " + solSet + " right rbrace }";
                } // else
            }
            // one solution
            else {
                // Equal roots from a zero discriminant get one back substitution labelled x_{1,2};
                // with resSolSet null, genSolutionLN renders the set itself, and a nonpositive
                // root shows emptyset.
                str += "alignl{ u_{1,`2} nitalic{:} ~~ " + eTerm1
                        + "`=`"
                        + (exact ? ((TFraction) u1).toOOMath()
                        : ((Double) u1).toString()) + " } newline ";
                if (u1Val <= 0) {
                    str += "alignl{ \"" + strTempl04 + "\"} newline "
                            + "alignl{ " + toOOStr(solutionSetName) + " `=` "
                            + "emptyset }";
                } // if
                else {
                    str += genSolutionLN(new TFraction(1),
                            exact ? ((TFraction) u1).arithmetic('*',
                                    -1) : new Double(-1.0 * u1Val), p1p,
                            q1p, 1, u1, "1,`2", "", null);
                } // else
            } // else
        } // else
        return str;
    }

    String genResultSubstitution(TFraction ap, TFraction bp, TFraction cp,
                                 TFraction p1p, TFraction q1p, boolean mult) {
        String solSet = "";
        // elim fractions
        if (elimFraq) {
            // Same scaling as genSolutionSubstitution, so the exact or decimal form of u1 and u2
            // matches the rendered solution.
            long hn = MathUtil.lcm(new long[]{ap.getDenominator(),
                    bp.getDenominator(), cp.getDenominator()});
            if (hn != 1) {
                ap = ap.arithmetic('*', hn);
                bp = bp.arithmetic('*', hn);
                cp = cp.arithmetic('*', hn);
            }
        }
        // solution
        TFraction d = (bp.pow(2)).arithmetic('-',
                ap.arithmetic('*', cp.arithmetic('*', 4)));
        // Same discriminant, exactness test and u values as genSolutionSubstitution; a negative
        // discriminant returns the empty string, which genResultOO shows as emptyset.
        if (0 <= d.doubleValue()) {
            boolean exact = d.getNumerator() == ((long) Math.sqrt(d
                    .getNumerator()) * (long) Math.sqrt(d.getNumerator()));
            exact &= d.getDenominator() == ((long) Math.sqrt(d
                    .getDenominator()) * (long) Math.sqrt(d
                    .getDenominator()));
            Object tmp01 = exact ? new TFraction((long) Math.sqrt(d
                    .getNumerator()), (long) Math.sqrt(d.getDenominator()))
                    : new Double(Math.sqrt(d.doubleValue()));
            Object u1 = exact ? bp.arithmetic('*', -1).arithmetic(
                    '+', (TFraction) tmp01).arithmetic('/',
                    ap.arithmetic('*', 2)) : new Double(MathUtil.round(-1.0
                    * bp.doubleValue() + ((Double) tmp01).doubleValue(), precision)
                    / (2.0 * ap.doubleValue()));
            Object u2 = exact ? bp.arithmetic('*', -1).arithmetic(
                    '-', (TFraction) tmp01).arithmetic('/',
                    ap.arithmetic('*', 2)) : new Double(MathUtil.round(-1.0
                    * bp.doubleValue() - ((Double) tmp01).doubleValue(), precision)
                    / (2.0 * ap.doubleValue()));
            double u1Val = exact ? ((TFraction) u1).doubleValue()
                    : ((Double) u1).doubleValue();
            double u2Val = exact ? ((TFraction) u2).doubleValue()
                    : ((Double) u2).doubleValue();
            // two solutions
            if (u1Val != u2Val) {
                String solSetSep = "";
                // Each positive u gives one member via genResultLN; since lnExpr is then u itself,
                // the member is never empty.
                if (0 < u1Val) {
                    // solution for u_1
                    solSet += genResultLN(new TFraction(1),
                            exact ? ((TFraction) u1).arithmetic('*',
                                    -1) : new Double(-1.0 * u1Val), p1p,
                            q1p, 1, u1, "");
                    // The separator is set only after a first member, so a lone u2 member starts
                    // the list without one.
                    if (solSet.length() > 0) {
                        solSetSep = " \";\"` ";
                    } // if
                } // if
                if (0 < u2Val) {
                    // solution for u_2
                    solSet += solSetSep
                            + genResultLN(new TFraction(1),
                            exact ? ((TFraction) u2).arithmetic('*',
                                    -1) : new Double(-1.0 * u2Val), p1p,
                            q1p, 1, u2, "");
                } // if
            } // if
            // one solution
            else {
                if (0 < u1Val) {
                    // solution for u_1
                    solSet += genResultLN(new TFraction(1),
                            exact ? ((TFraction) u1).arithmetic('*',
                                    -1) : new Double(-1.0 * u1Val), p1p,
                            q1p, 1, u1, "");
                } // if
            } // else
        } // if
        return solSet;
    }

    /**
     * TODO: translate
     * <p>
     * Prüft, ob die Lösung x mit dem angegebenen Wert uebereinstimmt
     * und ungleich Lösungen mit bereits eingegeben Werten.
     *
     * @param strX zu prüfender Wert
     * @return richtig, falsch
     */
    boolean checkValue(String strX) {
        // Matches one typed value against the first slot not yet claimed: "-" claims a slot whose
        // solution is null, a number claims a non-null slot within ±t. Answers may come in any
        // order while each solution counts once; e.g. with tfn1 = 0, tfn2 = 2 and the rest null,
        // the inputs "2", "-", "0", "-" claim slots 2, 3, 1 and 4.
        for (int i = 0; i < checked.length; i++) {
            // array entry not checked
            if (!checked[i]) {
                if (!strX.equals("-")) {
                    try {
                        // The text goes through fp.parse and the result is cast to Double; it is
                        // parsed again for each free slot tried.
                        double x = ((Double) fp.parse((new ParserString(strX)))).doubleValue();
                        Double xfn = null;
                        switch (i) {
                            case 0:
                                xfn = tfn1;
                                break;
                            case 1:
                                xfn = tfn2;
                                break;
                            case 2:
                                xfn = tfn3;
                                break;
                            case 3:
                                xfn = tfn4;
                                break;
                            default:
                        } // switch

                        // xfn - t ≤ x ≤ xfn + t; with the default t = 0 only the exact rounded
                        // value is accepted.
                        if (xfn != null && (xfn - t <= x) && (x <= xfn + t)) {
                            checked[i] = true;
                            return true;
                        }
                    } catch (ParserException exp) {
                        // An input that fails to parse is rejected at once, without trying further
                        // slots.
                        return false;
                    } // catch
                } // if
                else {
                    // "-" matches only a free slot holding null, so entering "-" for every field
                    // is right only when all four slots are null.
                    boolean ok = false;
                    switch (i) {
                        case 0:
                            ok = tfn1 == null;
                            break;
                        case 1:
                            ok = tfn2 == null;
                            break;
                        case 2:
                            ok = tfn3 == null;
                            break;
                        case 3:
                            ok = tfn4 == null;
                            break;
                        default:
                    } // switch
                    if (ok) {
                        checked[i] = true;
                        return true;
                    } // if
                } // else
            } // if
        } // for
        // No free slot matched, so this field counts as an error.
        return false;
    } // checkValue(String)

    /**
     * Durchführung von des "check actionPerformed".
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {
        // Claims are cleared so each check starts with all slots free; the four fields are then
        // checked in order, each claiming at most one slot.
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        } // for
        // err counts wrong fields; sep stays empty until the first message so the list does not
        // start with <br>.
        int err = 0;
        String sep = "";

        // check for each edit if values are correct
        if (!checkValue(tfN1.getText().trim())) {
            err++;
            msg.append(strMsg2);
            sep = " <br> ";
        } // if
        if (!checkValue(tfN2.getText().trim())) {
            err++;
            msg.append(sep + strMsg3);
            sep = " <br> ";
        } // if
        if (!checkValue(tfN3.getText().trim())) {
            err++;
            msg.append(sep + strMsg4);
            sep = " <br> ";
        } // if

        if (!checkValue(tfN4.getText().trim())) {
            err++;
            msg.append(sep + strMsg5);
            sep = " <br> ";
        }
        // no error
        if (err == 0) {
            // All four fields matched: they are locked and only the success message is appended.
            tfN1.setEditable(false);
            tfN2.setEditable(false);
            tfN3.setEditable(false);
            tfN4.setEditable(false);
            msg.append(strMsg1);
            return true;
        } // if
        return false;
    } // actionPerformedCheck(StringBuffer)

    /**
     * Durchführung von Aktion "new".
     */
    protected void actionPerformedNew() {
        // genF1 must run first because genExcerciseOO reads the freshly drawn coefficients; the
        // solution display is then cleared and the fields reopened for input.
        genF1();
        mdTerm.setFormula(genExcerciseOO());
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfN1.setText("");
        tfN2.setText("");
        tfN3.setText("");
        tfN4.setText("");
        tfN1.setEditable(true);
        tfN2.setEditable(true);
        tfN3.setEditable(true);
        tfN4.setEditable(true);
    }

    /**
     * Durchführung von Aktion "solve".
     *
     * @return message
     */
    protected String actionPerformedSolve() {
        // A null slot is shown as "-", the same marker checkValue accepts for a slot without a
        // solution.
        tfN1.setText(tfn1 != null ? tfn1.toString() : "-");
        tfN2.setText(tfn2 != null ? tfn2.toString() : "-");
        tfN3.setText(tfn3 != null ? tfn3.toString() : "-");
        tfN4.setText(tfn4 != null ? tfn4.toString() : "-");
        tfN1.setEditable(false);
        tfN2.setEditable(false);
        tfN3.setEditable(false);
        tfN4.setEditable(false);
        // genSolutionOO resets the working coefficients itself before rendering, so earlier
        // renders do not affect it.
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        return strMsg6;
    }

    /**
     * presentation - definition of the component
     *
     * @return display components
     */
    protected JComponent[] getDisplayComponents() {
        setLayoutSettigngs(1, 1, 10);
        // The solution display sits in a scroll pane and starts without a background;
        // actionPerformedSolve later sets it to white.
        mdSolution = new MDisplay();
        mdSolution.setBackground(null);
        return new JComponent[]{new JScrollPane(mdSolution)};
    }

    /**
     * presentation - definition of the component
     *
     * @return exercise components
     */
    protected JComponent[] getExerciseComponents() {
        // The exercise pane is read-only HTML, and the formula display copies its background so
        // the equation blends with the text.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        mdTerm = new MDisplay();
        mdTerm.setBackground(edtExercise.getBackground());
        return new JComponent[]{edtExercise, mdTerm};
    }

    /**
     * presentation - definition of the component
     *
     * @return input components
     */
    protected JComponent[] getInputComponents() {
        // Builds a four-row grid, one row per answer: column 0 the x_i label anchored east, column
        // 1 an empty bold label, column 2 the field, column 3 another empty bold label anchored
        // west. The 0.5 weights on columns 0 and 3 share the spare width and keep the middle
        // columns centred.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // create panels
        JPanel p = new JPanel();
        p.setLayout(layout);

        // create components
        lN1 = new JEditorPane("text/html", "<html><body>x<sub>1</sub></body></html>");
        // Each x_i label is a read-only HTML pane so the subscript renders; a null background lets
        // the panel's background show.
        lN1.setEditable(false);
        lN1.setBackground(null);
        // Each field is eight columns wide; actionPerformedNew and the two action methods switch
        // its editability.
        tfN1 = new JTextField(8);
        lN2 = new JEditorPane("text/html", "<html><body>x<sub>2</sub></body></html>");
        lN2.setEditable(false);
        lN2.setBackground(null);
        tfN2 = new JTextField(8);
        lN3 = new JEditorPane("text/html", "<html><body>x<sub>3</sub></body></html>");
        lN3.setEditable(false);
        lN3.setBackground(null);
        tfN3 = new JTextField(8);
        lN4 = new JEditorPane("text/html", "<html><body>x<sub>4</sub></body></html>");
        lN4.setEditable(false);
        lN4.setBackground(null);
        tfN4 = new JTextField(8);

        /* first row */
        // lN1
        gbc.gridx = 0;
        // Constraints are registered with addLayoutComponent before p.add; GridBagLayout caches a
        // clone, so one gbc object is reused for every cell, and the plain add passes null
        // constraints, which leaves the registered ones in place.
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN1, gbc);
        p.add(lN1);
        // label
        JLabel l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l, gbc);
        p.add(l);
        // tfN1
        gbc.gridx = 2;
        gbc.gridy = 0;
        // RELATIVE width makes the field the next-to-last cell of its row, and the REMAINDER width
        // of the following label ends the row.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN1, gbc);
        p.add(tfN1);
        // label
        l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l, gbc);
        p.add(l);

        /* second row */
        // lN2
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN2, gbc);
        p.add(lN2);
        // label
        l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l, gbc);
        p.add(l);
        // tfN2
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN2, gbc);
        p.add(tfN2);
        // label
        l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l, gbc);
        p.add(l);

        /* third row */
        // lN3
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        // Row three uses RELATIVE height and row four REMAINDER, marking them as the next-to-last
        // and last rows of the grid.
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN3, gbc);
        p.add(lN3);
        // label
        l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l, gbc);
        p.add(l);
        // tfN3
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN3, gbc);
        p.add(tfN3);
        // label
        l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l, gbc);
        p.add(l);

        /* fourth row */
        // lN4
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN4, gbc);
        p.add(lN4);
        // label
        l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l, gbc);
        p.add(l);
        // tfN4
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN4, gbc);
        p.add(tfN4);
        // label
        l = new JLabel("");
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l, gbc);
        p.add(l);

        // The whole input grid is returned as one panel.
        return new JComponent[]{p};
    }

}
