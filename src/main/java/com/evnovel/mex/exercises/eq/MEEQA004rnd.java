/*
 * Generates random polynomial equations of degree up to four whose rational roots are known in
 * advance, shows the exercise and a step-by-step solution as OpenOffice Math-style formula
 * strings, and checks the four x-values the learner enters. restart reads the parameters and then
 * calls actionPerformedNew, which calls genF1. genF1 picks a solving method, draws the roots into
 * tfx1..tfx4, builds left-side coefficients from them, and draws a right side that is added to
 * both sides of the shown equation. genSolutionOO, genSolution2DegreeOO and genResultOO build
 * their text from these same fields. checkValue matches entries against the roots through the
 * shared checked flags, which actionPerformedCheck clears before each round.
 */
package com.evnovel.mex.exercises.eq;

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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Exercise module: solving polynomial equations up to degree four.
 */
public class MEEQA004rnd extends BaseModule implements ActionListener {

    /**
     * Method codes stored in method and currMethod; genF1 draws 1 to 4 at random for METHOD_MIXED,
     * so currMethod never holds 0.
     */
    static final int METHOD_MIXED              = 0;
    static final int METHOD_EXTRACT_ROOT       = 1;
    static final int METHOD_TO_FACTOR_OUT      = 2;
    static final int METHOD_SUBSTITUTION       = 3;
    static final int METHOD_GTR                = 4;

    /**
     * Parses the learner's x entries in checkValue; its result is cast to Double there.
     */
    FractionParser  fp;
    /**
     * Configured method from the METHOD parameter; currMethod holds the one actually used for the
     * current exercise.
     */
    int             method;
    int             currMethod;
    /**
     * Maximum fraction digits for the decimal solution set shown with METHOD_GTR.
     */
    int             precision;
    /**
     * Roots of the current equation in input order; null marks a root slot that does not exist,
     * which the learner answers with "-".
     */
    TFraction         tfx1, tfx2, tfx3, tfx4;
    /**
     * One flag per root slot, set when an entry has matched that slot, so no slot is used twice
     * within one check.
     */
    boolean[]       checked;
    /**
     * Coefficients of x^4 down to x^0 of the polynomial genF1 builds from the roots; the equation
     * left side minus the right side equals this polynomial.
     */
    TFraction         al, bl, cl, dl, el;
    /**
     * Right-side coefficients for x^4 down to x^0; genExcerciseOO adds them to both sides, so the
     * roots stay the same.
     */
    TFraction         ar, br, cr, dr, er;
    TFraction         bt, ct, dt;
    /**
     * Sub-case 0 to 3 of METHOD_TO_FACTOR_OUT; genF1 sets it and genSolutionOO reads it to pick
     * the matching solution text.
     */
    int             facOutMode;
    /**
     * Tolerance from the TOLERANCE parameter; an entry counts as correct if it lies within plus or
     * minus this value of a root. The default 0 requires an exact match.
     */
    double          t;
    /**
     * HTML task text from the EXERCISE parameter, shown in edtExercise.
     */
    String          exercise;
    String          term;
    /**
     * Passed to TFraction.random as the largest denominator for drawn roots and coefficients;
     * defaults to 2.
     */
    int             maxDenominator;
    JEditorPane     edtExercise;
    MDisplay        mdTerm;
    MDisplay        mdSolution;
    /**
     * When true, genSolutionOO first multiplies both sides by the lcm of all denominators.
     */
    boolean         elimFraq;
    /**
     * Input fields for x1 to x4, read in this order by actionPerformedCheck.
     */
    JTextField      tfX1, tfX2, tfN3, tfX4;
    /**
     * -2 means a random right side per exercise, -1 a zero right side, 0 to 4 the degree of the
     * right-hand polynomial.
     */
    int             equationRightSideType;
    /**
     * Right-side degree actually used for the current exercise, resolved from
     * equationRightSideType in genF1.
     */
    int             currEquationRightSideType;
    /**
     * Default texts; init replaces those it reads when a parameter of the matching name is set.
     */
    String strCheck     = "Pr\u00fcfen";
    String strSolve     = "L\u00f6sung";
    String strNew       = "Neue Aufgabe";
    String strCnt       = "Aufgabe";
    String strMsg1      = "Richtig!";
    String strMsg2      = "1. x-Wert ist falsch!";
    String strMsg3      = "2. x-Wert ist falsch!";
    String strMsg4      = "3. x-Wert ist falsch!";
    String strMsg5      = "4. x-Wert ist falsch!";
    String strMsg6      = "Das sind die x-Werte!";
    String strTempl01   = "Setze";
    String strTempl02   = "oder";
    String strTempl03   = "in die L\u00f6sungsformel ein";
    String strTempl04   = "hat keine L\u00f6sung";
    String strTempl05   = "Es gibt keine L\u00f6sungen";
    String strTempl06   = "Berechne die erste L\u00f6sung mit dem GTR und wende das Horner-Schema an:";
    String strTempl07   = "Substitution";
    String strTempl08   = "R\u00fccksubstitution";
    String strTempl09   = "L\u00f6se die Gleichung mit dem GTR";
    /**
     * Range for drawn roots and for right-side coefficients; restart resets it to -5..5 before
     * applying X_RANGE.
     */
    Range           xRange;
    /**
     * Range for the leading coefficient of the left side; restart resets it to -5..5 before
     * applying A_RANGE.
     */
    Range           aRange;
	private static final long serialVersionUID = 1L;

    /**
     * fp and checked are created before init, because init builds the GUI and restart then
     * generates the first exercise.
     */
    public MEEQA004rnd(ParameterPool pp) {
        super(pp);
        fp = new FractionParser();
        checked = new boolean[4];
        init();
    }

    /**
     * Reads the text parameters, keeping each default when its parameter is missing. It then
     * builds the GUI and starts the first exercise.
     */
    public void init() {
        String val = getParameter("EXERCISE");
        if (val != null) exercise = val;
        else exercise = "";
        val = getParameter("BUTTON_CHECK");
        if (val != null) strCheck = val;
        val = getParameter("BUTTON_SOLVE");
        if (val != null) strSolve = val;
        val = getParameter("BUTTON_NEW");
        if (val != null) strNew = val;
        val = getParameter("COUNTER");
        if (val != null) strCnt = val;
        val = getParameter("MESSAGE01");
        if (val != null) strMsg1 = val;
        val = getParameter("MESSAGE02");
        if (val != null) strMsg2 = val;
        val = getParameter("MESSAGE03");
        if (val != null) strMsg3 = val;
        val = getParameter("MESSAGE04");
        if (val != null) strMsg4 = val;
        val = getParameter("TEMPLATE01");
        if (val != null) strTempl01 = val;
        val = getParameter("TEMPLATE02");
        if (val != null) strTempl02 = val;
        val = getParameter("TEMPLATE03");
        if (val != null) strTempl03 = val;
        val = getParameter("TEMPLATE04");
        if (val != null) strTempl04 = val;
        val = getParameter("TEMPLATE05");
        if (val != null) strTempl05 = val;
        val = getParameter("TEMPLATE06");
        if (val != null) strTempl06 = val;
        val = getParameter("TEMPLATE07");
        if (val != null) strTempl07 = val;
        val = getParameter("TEMPLATE08");
        if (val != null) strTempl08 = val;
        // The GUI must exist before restart, which writes to edtExercise and, through
        // actionPerformedNew, to mdTerm and the input fields.
        initGUI(strCheck, strSolve, strNew, strCnt);
        restart();
    }

    /**
     * Resets every setting from the parameters and then generates a new exercise, so a parameter
     * change takes effect on the next restart.
     */
    public void restart() {
        super.restart();
        xRange = new Range(-5, 5);
        String val = getParameter("X_RANGE");
        if (val != null) {
            String str = val;
            // Expects "b1;b2" with the separator after the first character. For example "-3;4"
            // gives Range(-3, 4). Unparsable bounds keep the -5..5 default.
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    xRange = new Range(b1, b2);
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same "b1;b2" format as X_RANGE; a parse failure silently keeps -5..5.
        aRange = new Range(-5, 5);
        val = getParameter("A_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    aRange = new Range(b1, b2);
                }
                catch (NumberFormatException e) {}
            }
        }
        // Any unknown METHOD value falls back to mixed mode.
        String methodStr = getParameter("METHOD");
        if (methodStr != null) {
            if (methodStr.equals("EXTRACT_ROOT")) method = METHOD_EXTRACT_ROOT;
            else if (methodStr.equals("TO_FACTOR_OUT")) method = METHOD_TO_FACTOR_OUT;
            else if (methodStr.equals("SUBSTITUTION")) method = METHOD_SUBSTITUTION;
            else if (methodStr.equals("GTR")) method = METHOD_GTR;
            else method = METHOD_MIXED;
        } else method = METHOD_MIXED;
        // ZERO maps to -1, CONST to 0, LIN to 1, QUAD to 2, KUB to 3 and QUART to 4. Anything
        // else, or a missing parameter, gives -2 (random per exercise).
        String rightSideStr = getParameter("EQUATION_RIGHT_SIDE");
        if (rightSideStr != null) {
            if (rightSideStr.equals("ZERO")) equationRightSideType = -1;
            else if (rightSideStr.equals("CONST")) equationRightSideType = 0;
            else if (rightSideStr.equals("LIN")) equationRightSideType = 1;
            else if (rightSideStr.equals("QUAD")) equationRightSideType = 2;
            else if (rightSideStr.equals("KUB")) equationRightSideType = 3;
            else if (rightSideStr.equals("QUART")) equationRightSideType = 4;
            else equationRightSideType = -2;
        } else equationRightSideType = -2;
        // Reset to 0 first, so an unparsable TOLERANCE means exact matching.
        t = 0;
        val = getParameter("TOLERANCE");
        if (val != null) {
            try { t = Double.parseDouble(val); }
            catch (NumberFormatException e) {}
        }
        val = getParameter("MAX_DENOMINATOR");
        if (val != null) try { maxDenominator = Integer.parseInt(val); } catch (NumberFormatException e) { maxDenominator = 2; }
        else maxDenominator = 2;
        val = getParameter("PRECISION");
        if (val != null) try { precision = Integer.parseInt(val); } catch (NumberFormatException e) { precision = 3; }
        else precision = 3;
        // Only the exact text "YES" turns fraction elimination on.
        elimFraq = false;
        val = getParameter("ELIMINATE_FRACTIONS");
        if (val != null) elimFraq = val.equals("YES");
        edtExercise.setText(exercise);
        // Needs edtExercise, mdTerm, mdSolution and the text fields already created by the
        // get...Components methods.
        actionPerformedNew();
    }    

    /**
     * Moves a candidate x-value away from values already in use.
     * 
     * @param tf      candidate value
     * @param tfs     values to avoid
     * @param noCompl also avoid the negated values
     * @return the adjusted value
     */
    TFraction unique(TFraction tf, TFraction tfs[], boolean noCompl) {
        // Each entry of tfs is compared once, in order, with the current candidate. A hit moves
        // the candidate halfway from that entry toward the upper x bound. For example, with bound
        // 5 and an earlier root of 2, a candidate 2 becomes 2 + (5 - 2) / 2 = 7/2.
        TFraction max = new TFraction(xRange.getB2());
        for (int i = 0; i < tfs.length; i++) {
            // Values are compared as doubles, so 1/2 and 2/4 count as equal.
            if (tf.doubleValue() == tfs[i].doubleValue()) {
                tf = tfs[i].arithmetic('+', max.arithmetic('-', tfs[i]).arithmetic('/', 2));
            }
            else if (noCompl && tf.doubleValue() == tfs[i].doubleValue() * -1) {
                // With noCompl, a candidate equal to the negation of an entry is moved from that
                // entry's absolute value. For example, candidate -3 against 3 with bound 5 gives 3
                // + (5 - 3) / 2 = 4.
                TFraction tmp = tfs[i].doubleValue() < 0 ? tfs[i].arithmetic('*', -1) : tfs[i];
                tf = tmp.arithmetic('+', max.arithmetic('-', tmp).arithmetic('/', 2));
            }
        }
        return tf;
    } 

    /**
     * Chooses the method, draws the roots, and builds the left coefficients from them by expanding
     * a times the product of the root factors. It then draws the right side. Every branch sets all
     * of tfx1..tfx4 and al..el, so no value from the previous exercise survives.
     */
    void genF1() {
        if (method == METHOD_MIXED) {
            // Math.round(random * 3) gives 0 to 3, so currMethod is 1 to 4. The end values 1 and 4
            // come half as often as 2 and 3.
            currMethod = 1 + (int) Math.round(Math.random() * 3);
        } else {
            currMethod = method;
        }
        switch (currMethod) {
            case METHOD_EXTRACT_ROOT:
                // Biquadratic equation a*x^4 + e = 0
                tfx1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                // Roots are x1 and -x1, and tfx3 and tfx4 are null, so the learner must enter "-"
                // in the last two fields.
                tfx2 = tfx1.arithmetic('*', -1);
                tfx3 = null;
                tfx4 = null;
                // Swaps so that tfx1 holds the non-negative root of the pair.
                if (tfx1.doubleValue() < tfx2.doubleValue()) {
                    TFraction tmp = tfx1;
                    tfx1 = tfx2;
                    tfx2 = tmp;
                }
                // A zero leading coefficient is replaced by 1 so the equation stays of degree
                // four.
                al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2());
                if (al.doubleValue() == 0) al  = new TFraction(1);
                bl = new TFraction(0);
                cl = new TFraction(0);
                dl = new TFraction(0);
                // From a x^4 + e = 0 with x^4 = x1^4 follows e = -a x1^4. For example, a = 2 and
                // x1 = 3/2 give e = -81/8.
                el = al.arithmetic('*', tfx1.pow(4)).arithmetic('*', -1);
                break;
            case METHOD_TO_FACTOR_OUT:
                // Round of random * 3 gives 0 to 3; the end cases 0 and 3 come half as often as 1
                // and 2.
                facOutMode = (int) Math.round(Math.random() * 3);
                switch (facOutMode) {
                    case 0:
                        // x^2 times a quadratic factor
                        tfx1 = new TFraction(0);
                        tfx2 = new TFraction(0);
                        // Roots 0, 0, x3, x4 belong to a x^2 (x - x3)(x - x4).
                        tfx3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                        tfx4 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                        if (tfx3.doubleValue() == 0) tfx3 = new TFraction(1);
                        // A zero or repeated x4 is replaced by x3's numerator plus one over x4's
                        // denominator. For example, x3 = x4 = 2 gives x4 = 3.
                        if (tfx4.doubleValue() == 0 || tfx4.doubleValue() == tfx3.doubleValue()) {
                            tfx4 = new TFraction(tfx3.getNumerator() + 1, tfx4.getDenominator());
                        }
                        al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
                        if (al.doubleValue() == 0) al  = new TFraction(1);
                        // Expanding gives b = -a(x3 + x4) and c = a x3 x4. For example, a = 2, x3
                        // = 1, x4 = 3 give 2x^4 - 8x^3 + 6x^2.
                        bl = al.arithmetic('*', tfx3.arithmetic('+', tfx4)).arithmetic('*', -1);
                        cl = al.arithmetic('*', tfx3.arithmetic('*', tfx4));
                        dl = new TFraction(0);
                        el = new TFraction(0);
                        break;
                    // a x^3 (x - x2): roots 0 and x2, with slots 3 and 4 empty.
                    case 1:
                        tfx1 = new TFraction(0);
                        tfx2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                        tfx3 = null;
                        tfx4 = null;
                        al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
                        if (al.doubleValue() == 0) al  = new TFraction(1);
                        // b = -a x2, so a x^4 + b x^3 = a x^3 (x - x2).
                        bl = al.arithmetic('*', tfx2).arithmetic('*', -1);
                        cl = new TFraction(0);
                        dl = new TFraction(0);
                        el = new TFraction(0);
                        break;
                    // a x (x^3 - x2^3): roots 0 and x2, with x2 forced nonzero so the two roots
                    // differ.
                    case 2:
                        tfx1 = new TFraction(0);
                        tfx2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                        if (tfx2.doubleValue() == 0) tfx2 = new TFraction(1);
                        tfx3 = null;
                        tfx4 = null;
                        al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
                        if (al.doubleValue() == 0) al  = new TFraction(1);
                        bl = new TFraction(0);
                        cl = new TFraction(0);
                        // d = -a x2^3. For example, a = 1 and x2 = 2 give x^4 - 8x.
                        dl = al.arithmetic('*', tfx2.pow(3)).arithmetic('*', -1);
                        el = new TFraction(0);
                        break;
                    // a x^2 (x^2 - x3^2): roots 0, 0, x3 and -x3, with x3 made positive and
                    // nonzero.
                    case 3:
                        tfx1 = new TFraction(0);
                        tfx2 = new TFraction(0);
                        tfx3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                        if (tfx3.doubleValue() < 0) tfx3 = tfx3.arithmetic('*', -1);
                        else if (tfx3.doubleValue() == 0) tfx3 = new TFraction(1);
                        tfx4 = tfx3.arithmetic('*', -1);
                        al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
                        if (al.doubleValue() == 0) al  = new TFraction(1);
                        bl = new TFraction(0);
                        // c = -a x3^2. For example, a = 1 and x3 = 2 give x^4 - 4x^2.
                        cl = al.arithmetic('*', tfx3.pow(2)).arithmetic('*', -1);
                        dl = new TFraction(0);
                        el = new TFraction(0);
                        break;
                }
                break;
            // a (x^2 - x1^2)(x^2 - x3^2): two pairs of opposite nonzero roots, each pair ordered
            // positive first by the swaps below.
            case METHOD_SUBSTITUTION:
                tfx1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                if (tfx1.doubleValue() == 0) tfx1 = new TFraction(1);
                tfx2 = tfx1.arithmetic('*', -1);
                tfx3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
                if (tfx3.doubleValue() == 0) tfx3 = new TFraction(1);
                tfx4 = tfx3.arithmetic('*', -1);
                if (tfx1.doubleValue() < 0) {
                    TFraction tmp = tfx1;
                    tfx1 = tfx2;
                    tfx2 = tmp;
                }
                if (tfx3.doubleValue() < 0) {
                    TFraction tmp = tfx3;
                    tfx3 = tfx4;
                    tfx4 = tmp;
                }
                al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
                if (al.doubleValue() == 0) al  = new TFraction(1);
                bl = new TFraction(0);
                // c = -a(x1^2 + x3^2) and e = a x1^2 x3^2. For example, a = 1, x1 = 1, x3 = 2 give
                // x^4 - 5x^2 + 4.
                cl = al.arithmetic('*', tfx1.pow(2).arithmetic('+', tfx3.pow(2))).arithmetic('*', -1);
                dl = new TFraction(0);
                el = al.arithmetic('*', tfx1.pow(2).arithmetic('*', tfx3.pow(2)));
                break;
            // Four roots kept apart from 0, from each other and from each other's negatives by
            // unique. This branch shows only a decimal solution set, with no algebraic steps.
            case METHOD_GTR:
                TFraction zero = new TFraction(0);
                tfx1 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(),
                        new TFraction[] {zero},
                        true);
                tfx2 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(),
                        new TFraction[] {zero, tfx1},
                        true);
                tfx3 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(),
                        new TFraction[] {zero, tfx1, tfx2},
                        true);
                tfx4 = unique(TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown(),
                        new TFraction[] {zero, tfx1, tfx2, tfx3},
                        true);
                al = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
                if (al.doubleValue() == 0) al  = new TFraction(1);
                // Vieta's formulas for a(x - x1)(x - x2)(x - x3)(x - x4): b, c, d and e are a
                // times the elementary symmetric sums with alternating signs. For example, roots
                // 1, 2, 3, 4 with a = 1 give x^4 - 10x^3 + 35x^2 - 50x + 24.
                bl = al.arithmetic('*', tfx1.arithmetic('+', tfx2.arithmetic('+', tfx3.arithmetic('+', tfx4)))).arithmetic('*', -1);
                cl = al.arithmetic('*',
                        tfx1.arithmetic('*', tfx2).arithmetic('+', tfx1.arithmetic('+', tfx2).arithmetic('*', tfx3.arithmetic('+', tfx4))).arithmetic('+', tfx3.arithmetic('*', tfx4))
                        );
                dl = al.arithmetic('*',
                        tfx1.arithmetic('*', tfx2).arithmetic('*', tfx3.arithmetic('+', tfx4)).arithmetic('+', tfx3.arithmetic('*', tfx4).arithmetic('*', tfx1.arithmetic('+', tfx2)))
                        ).arithmetic('*', -1);
                el = al.arithmetic('*', tfx1.arithmetic('*', tfx2.arithmetic('*', tfx3.arithmetic('*', tfx4))));
                break;
        }
        // Math.round(random * 4 - 1) gives -1 to 3. Random mode therefore never picks the quartic
        // right side, which only the QUART parameter selects.
        if (equationRightSideType == -2) currEquationRightSideType = (int) Math.round(Math.random() * 4 - 1);
        else currEquationRightSideType = equationRightSideType;
        ar = new TFraction(0);
        br = new TFraction(0);
        cr = new TFraction(0);
        dr = new TFraction(0);
        er = new TFraction(0);
        // The right side's leading coefficient is forced nonzero; lower coefficients may be zero.
        // All are drawn from xRange, not aRange.
        switch (currEquationRightSideType) {
            case -1: break;
            case 0:
                er = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                if (er.doubleValue() == 0) er = new TFraction(1);
                break;
            case 1:
                dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                if (dr.doubleValue() == 0) dr = new TFraction(1);
                er = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                break;
            case 2:
                cr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                if (cr.doubleValue() == 0) cr = new TFraction(1);
                dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                er = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                break;
            case 3:
                br = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                if (br.doubleValue() == 0) br = new TFraction(1);
                cr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                er = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                break;
            case 4:
                ar = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                if (ar.doubleValue() == 0) ar = new TFraction(1);
                br = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                cr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                dr = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                er = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2());
                break;
        }
    }

    /**
     * getTransferObject matches incoming item names against these same three lookups.
     */
    public String[] getTransferList() {
        return new String[] {
            rb.getString("TRANSFER.EXERCISE"), 
            rb.getString("TRANSFER.SOLUTION"),
            rb.getString("TRANSFER.RESULT")
        };
    }

    /**
     * Produces exercise, solution or result in the requested text format. Image output renders the
     * OO formula string through the matching MDisplay. Unmatched items or formats give null.
     */
    protected Object getTransferObject(String item, TransferSettings s) {
        Object obj = null;
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    obj = "not implemented jet"; break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = "not implemented jet"; break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj = genExcerciseOO(); break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdTerm.getRenderedFormula(genExcerciseOO(), s); break;
                default:
                    obj = null;
            }
        }
        else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    obj = genSolutionPlain(); break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = genSolutionHTML(); break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj = genSolutionOO(); break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdSolution.getRenderedFormula(genSolutionOO(), s); break;
                default:
                    obj = null;
            }
        }
        else if (item.equals(rb.getString("TRANSFER.RESULT"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    obj = "not implemented"; break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = "not implemented"; break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj = genResultOO(); break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdSolution.getRenderedFormula(genResultOO(), s); break;
                default:
                    obj = null;
            }
        }
        return obj;
    }

    /**
     * Plain text solution; not implemented.
     */    
    String genSolutionPlain() {
        // Plain-text output returns this fixed text.
        String str = "not implemented jet";
        return str;
    }    

    String genSolutionHTML() {
        String str = "not implemented jet";
        return str;
    }
    /**
     * Generates the exercise string.
     * e.g.
     * 
     * a*x^4+b*x^3+c*x^2+d*x+e = right-hand side
     * 
     * @return exercise string
     */
    String genExcerciseOO() {
        // Left side is the root polynomial plus the right side, coefficient by coefficient. For
        // example, x^2 - 4 with right side 3x gives x^2 + 3x - 4 = 3x, which has the same roots.
        String term = polynomToOO(new TFraction[] {al.arithmetic('+', ar), bl.arithmetic('+', br), cl.arithmetic('+', cr), dl.arithmetic('+', dr), el.arithmetic('+', er)})
                + " ~=~ " + polynomToOO(new TFraction[] {ar, br, cr, dr, er});
        return term;
        
    }    
    /**
     * Generates a complete solution string in OpenOffice format.
     *
     * @return solution string
     */
    String genSolutionOO() {
        // Works on local copies so scaling by the lcm does not change the fields. Scaling does not
        // move the roots, so tfx1..tfx4 stay valid for every branch below.
        TFraction    alt =   al;
        TFraction    blt =   bl;
        TFraction    clt =   cl;
        TFraction    dlt =   dl;
        TFraction    elt =   el;
        TFraction    art =   ar;
        TFraction    brt =   br;
        TFraction    crt =   cr;
        TFraction    drt =   dr;
        TFraction    ert =   er;
        String str = "";
        String solSet = "";
        String sep = "";
        // The solution set lists the roots in slot order, each distinct value once.
        Vector<TFraction> sols = new Vector<TFraction>();
        if (tfx1 != null) sols.add(tfx1);
        if (tfx2 != null) sols.add(tfx2);
        if (tfx3 != null) sols.add(tfx3);
        if (tfx4 != null) sols.add(tfx4);
        for (int i = 0; i < sols.size(); i++) {
            TFraction currX =  (TFraction) sols.elementAt(i);
            int j;
            // j stops at the first earlier equal value, so j == i means currX is new. For example,
            // roots 0, 0, 3, 5 give 0; 3; 5.
            for (j = 0; j < i && ((TFraction) sols.elementAt(j)).doubleValue() != currX.doubleValue(); j++) {}
            if (j == i) {
                solSet += sep + currX.toOOMath();
                sep = " \";\"` ";
            }
        }
        // This outer matrix is closed by the "} }" text inside each method branch below, so every
        // branch must emit it.
        str += "alignl{ matrix{ ";
        long hn = 1;
        // For example, denominators 2 and 3 give hn = 6. The shown row multiplies both sides by 6,
        // and all ten coefficients are scaled.
        if (elimFraq) {
            hn = MathUtil.lcm(new long[] {
                    alt.getDenominator(), blt.getDenominator(), clt.getDenominator(), dlt.getDenominator(), elt.getDenominator(),
                    art.getDenominator(), brt.getDenominator(), crt.getDenominator(), drt.getDenominator(), ert.getDenominator()
                    });

            if (1 < hn) {
                str += 
                        " alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # {}={} # alignl { " +  polynomToOO(new TFraction[] {art, brt, crt, drt, ert}) + " } # " +
                        "alignl{left lline ~ cdot` " + hn + " right none } ## " 
                ;
                alt = alt.arithmetic('*', hn);
                blt = blt.arithmetic('*', hn);
                clt = clt.arithmetic('*', hn);
                dlt = dlt.arithmetic('*', hn);
                elt = elt.arithmetic('*', hn);
                art = art.arithmetic('*', hn);
                brt = brt.arithmetic('*', hn);
                crt = crt.arithmetic('*', hn);
                drt = drt.arithmetic('*', hn);
                ert = ert.arithmetic('*', hn);
            }
        }
        // When any right coefficient is nonzero, a row shows subtracting the right side from both
        // sides, after which the left coefficients alone equal 0.
        if (art.doubleValue() != 0 || brt.doubleValue() != 0 || crt.doubleValue() != 0 || drt.doubleValue() != 0 || ert.doubleValue() != 0) {
            String term = polynomToOO(new TFraction[] {
                        art.arithmetic('*', -1), brt.arithmetic('*', -1), crt.arithmetic('*', -1), drt.arithmetic('*', -1), ert.arithmetic('*', -1)
                    }).trim();
            // The negated right side is printed after the bar. A leading "+" is added when it does
            // not start with "-". For example, right side -3 becomes "+ 3".
            if (!term.startsWith("-")) term = '+' + "`" + term;
            str +=
                    " alignr{ " +
                    polynomToOO(new TFraction[] {alt.arithmetic('+', art), blt.arithmetic('+', brt), clt.arithmetic('+', crt), dlt.arithmetic('+', drt), elt.arithmetic('+', ert)}) + " } # {}={} # alignl{ " +
                    polynomToOO(new TFraction[] {art, brt, crt, drt, ert}) + " } # " +
                    "alignl{ left lline `" + term + " right none } ## "
                    ;
        }
        // Each case renders rows of a two-column equation matrix followed by the solution set; #
        // separates cells and ## separates rows.
        switch (currMethod) {
            case METHOD_EXTRACT_ROOT:
                // The row that moves e is skipped when e is 0. The remaining rows divide by a,
                // take the fourth root and give plus or minus the non-negative root.
                str += (elt.doubleValue() == 0 ? "" :
                        "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{ " + "left lline " + (elt.doubleValue() < 0 ? "+" + elt.arithmetic('*', -1).toOOMath() : "-" + elt.toOOMath()) + " right none " + " } ## "
                        ) +
                        "alignr{ " + (alt.doubleValue() == 1 ? "x^4" : (alt.doubleValue() == -1 ? "-x^4" : (alt.toOOMath() + " x^4"))) + " } # " +
                        "alignc{{}={}} # alignl{ " + elt.arithmetic('*', -1).toOOMath() + " } # " +
                        "alignl{ " + "left lline " + "{} div " + (alt.doubleValue() < 0 ? " left( " + alt.toOOMath() + " right) " : "" + alt.toOOMath()) + " right none " + " } ## " +
                        "alignr{ " + "x^4" + " } # " +
                        "alignc{{}={}} # alignl{ " + elt.arithmetic('*', -1).arithmetic('/', alt).toOOMath() + " } # " +
                        "alignl{ " + "left lline " + "{} nroot {4} {~} right none " + " } ## " +
                        "alignr{ " + "x_{1,`2}" + " } # " +
                        "alignc{{}={}} # alignl{ " + "+- nroot {4} { " + elt.arithmetic('*', -1).arithmetic('/', alt).toOOMath() + " } } # " +
                        "alignl{ " + " } ## " +
                        "alignr{ " + "x_{1,`2}" + " } # " +
                        "alignc{{}={}} # alignl{ " + "+- " + (tfx1.doubleValue() < 0 ? tfx2.toOOMath() : tfx1.toOOMath()) + " } # " +
                        "alignl{ " + " } " +
                        ""
                        ;
                // Ends the matrix opened at the top and appends the deduplicated solution set.
                str +=
                        " ## alignr{ x_1 } # alignc{{}={}} # alignl{ " + tfx1.toOOMath() + " } # alignl{} " +
                        " ## alignr{ " + "x_2" + " } # alignc{{}={}} # alignl{ " + tfx2.toOOMath() + " } # alignl{} " +
                        "} } newline newline " +
                        "alignl{ {}drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                        ;
                break;
            case METHOD_TO_FACTOR_OUT:
                switch (facOutMode) {
                    case 0:
                        // Shows x^2 factored out, then hands the quadratic factor to
                        // genSolution2DegreeOO for x3 and x4.
                        str += 
                                "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} ## " +
                                "alignr{ x^2 left ( " + polynomToOO(new TFraction[] {alt, blt, clt}) + " right ) " + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} } } newline " +
                                "alignl{ {} drarrow ~ x^2 = 0 ~ \"" + strTempl02 + "\" ~ " + polynomToOO(new TFraction[] {alt, blt, clt}) + " = 0" + " } newline " +
                                "alignl{x_1 = 0,~~ x_2 = 0" + " } newline " +
                                ""
                                ;
                        // The helper adds the closing solution-set line itself, so no further text
                        // follows here.
                        str += genSolution2DegreeOO(alt, blt, clt, solSet);
                        break;
                    case 1:
                        // x^3 (a x + b) = 0 gives x1 = 0. The linear factor is solved by moving b
                        // and dividing by a.
                        str += 
                                "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} ## " +
                                "alignr{ x^3 left ( " + polynomToOO(new TFraction[] {alt, blt}) + " right ) " + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} } } newline " +
                                "alignl{ {} drarrow ~ x^3 = 0 ~ \"" + strTempl02 + "\" ~ " + polynomToOO(new TFraction[] {alt, blt}) + " = 0" + " } newline " +
                                "alignl{ x_{1} = 0 } newline " +
                                "alignl { matrix{ " +
                                "alignr{ " + polynomToOO(new TFraction[] {alt, blt}) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + (blt.doubleValue() > 0 ? "-" + blt.toOOMath() : "+" + blt.arithmetic('*', -1).toOOMath()) + " right none} ## " +
                                "alignr{ " + polynomToOO(new TFraction[] {alt, new TFraction(0)}) + " } # {}={} # alignl{ " + blt.arithmetic('*', -1).toOOMath() + " } # alignl{ left lline ~ {} div " + (alt.doubleValue() < 0 ? " left( " + alt.toOOMath() + " right) " : "" + alt.toOOMath()) + " right none } ## " +
                                "alignr{ x_{2}" + " } # {}={} # alignl{ " + tfx2.toOOMath() + " } # {} " +
                                " }} newline newline " +
                                "alignl{ {}drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                                ;
                        break;
                    case 2:
                        // x (a x^3 + d) = 0 gives x1 = 0, then x^3 = -d/a and a cube root. The
                        // division row is left out when a is 1.
                        str += 
                                "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} ## " +
                                "alignr{ x left ( " + polynomToOO(new TFraction[] {alt, blt, clt, dlt}) + " right ) " + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} } } newline " +
                                "alignl{ {} drarrow ~ x_1 = 0 ~ \"" + strTempl02 + "\" ~ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt}) + " = 0" + " } newline " +
                                "alignl { matrix{ " +
                                "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt}) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + (dlt.doubleValue() > 0 ? "-" + dlt.toOOMath() : "+" + dlt.arithmetic('*', -1).toOOMath()) + " right none} ## " +
                                (alt.doubleValue() == 1 ? "" :
                                    "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, new TFraction(0)}) + " } # {}={} # alignl{ " + dlt.arithmetic('*', -1).toOOMath() + " } #" 
                                    + " alignl{ left lline ~ {} div " + (alt.doubleValue() < 0 ? " left( " + alt.toOOMath() + " right) " : "" + alt.toOOMath()) + " right none } ## "
                                ) +
                                "alignr{ x^3" + " } # {}={} # alignl{ " + dlt.arithmetic('*', -1).arithmetic('/', alt).toOOMath() + " } # " +
                                "alignl{ left lline ~ " + "nroot {3} {~} " + " right none } ## " +
                                "alignr{ x" + " } # {}={} # alignl{ " + "nroot {3} { " + dlt.arithmetic('*', -1).arithmetic('/', alt).toOOMath() + " } } # " +
                                "alignl{} ## " +
                                "alignr{ x_2" + " } # {}={} # alignl{ " + tfx2.toOOMath() + " } # {} " +
                                " }} newline newline " +
                                "alignl{ {}drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                                ;
                        break;
                    case 3:
                        // x^2 (a x^2 + c) = 0 gives the double root 0, then x^2 = -c/a and plus or
                        // minus a square root for x3 and x4. The division row is left out when a
                        // is 1.
                        str += 
                                "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} ## " +
                                "alignr{ x^2 left ( " + polynomToOO(new TFraction[] {alt, blt, clt}) + " right ) " + " } # " +
                                "alignc{{}={}} # alignl{ " + "0" + " } # " +
                                "alignl{} } } newline " +
                                "alignl{ {} drarrow ~ x^2 = 0 ~ \"" + strTempl02 + "\" ~ " + polynomToOO(new TFraction[] {alt, blt, clt}) + " = 0" + " } newline " +
                                "alignl{ x_{1,`2} = 0 } newline " +
                                "alignl { matrix{ " +
                                "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt}) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + (clt.doubleValue() > 0 ? "-" + clt.toOOMath() : ("+" + clt.arithmetic('*', -1).toOOMath())) + " right none} ## " +
                                (alt.doubleValue() == 1 ? "" :
                                    "alignr{ " + polynomToOO(new TFraction[] {alt, blt, new TFraction(0)}) + " } # {}={} # alignl{ " + clt.arithmetic('*', -1).toOOMath() + " } # alignl{ left lline ~ {} div " + (alt.doubleValue() < 0 ? " left( " + alt.toOOMath() + " right) " : "" + alt.toOOMath()) + " right none } ## "
                                ) +
                                "alignr{ x^2" + " } # {}={} # alignl{ " + clt.arithmetic('*', -1).arithmetic('/', alt).toOOMath() + " } # " +
                                "alignl{ left lline ~ " + "sqrt {~} " + " right none } ## " +
                                "alignr{ x_{3,`4}" + " } # {}={} # alignl{ " + "+- " + "sqrt { " + clt.arithmetic('*', -1).arithmetic('/', alt).toOOMath() + " } } # " +
                                "alignl{} ## " +
                                "alignr{ x_{3,`4}" + " } # {}={} # alignl{ " + "+- " + (tfx3.doubleValue() < 0 ? tfx4.toOOMath() : tfx3.toOOMath()) + " } # " +
                                "alignl{} ## " +
                                "alignr{ x_3" + " } # {}={} # alignl{ " + tfx3.toOOMath() + " } # {} ## " +
                                "alignr{ x_4" + " } # {}={} # alignl{ " + tfx4.toOOMath() + " } # {} " +
                                " }} newline newline " +
                                "alignl{ {}drarrow ~L `=`left lbrace " + solSet + " right rbrace }"
                                ;
                        break;
                }
                break;
            case METHOD_SUBSTITUTION:
                // Rewrites a x^4 + c x^2 + e with u = x^2 as a u^2 + c u + e, passing the
                // quadratic coefficients a, c, e to polynomToOO with variable u.
                str += 
                        "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{left lline ~ \"" + strTempl07 + ":\" ~ x^2 rightarrow u right none } ## " +
                        "alignr{ " + polynomToOO(new TFraction[] {alt, clt, elt}, "u") + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{} } } newline "
                ;
                // Pieces of the quadratic formula for a u^2 + c u + e: 2a, c^2, 4ae, the
                // discriminant, and its root.
                TFraction tmp00 = alt.arithmetic('*', 2);
                TFraction tmp01 = clt.arithmetic('*', clt);
                TFraction tmp02 = alt.arithmetic('*', elt.arithmetic('*', 4));
                TFraction tmp03 = tmp01.arithmetic('-', tmp02);
                TFraction tmp04 = tmp03.sqrt();
                str +=
                        "alignl{ \"" + strTempl01 + "\" ~ " +
                        " a = " + alt.toOOMath() + ",~ b = " + clt.toOOMath() + ",~ c = " + elt.toOOMath() + "~ \"" + strTempl03 + ":\" }" + " newline " +
                        "alignl{ matrix{ " +
                        "alignr{ u_{1,`2}" + " } # alignc{{}={}} # " +
                        "alignl{ " + "{{alignc{ ~ " + clt.arithmetic('*', -1).toOOMath() + " +- sqrt{ left( " + clt.toOOMath() + " right)^2 `-` 4 `cdot` " +
                        (alt.doubleValue() < 0 ? " left( " + alt.toOOMath() + " right) " : "" + alt.toOOMath()) + " `cdot` "
                        + (elt.doubleValue() < 0 ? " left( " + elt.toOOMath() + " right) " : "" + elt.toOOMath()) +    
                        " } ~ }} over {alignc{ ~ 2 `cdot` " + (alt.doubleValue() < 0 ? " left( " + alt.toOOMath() + " right) " : "" + alt.toOOMath()) + " ~ }}}" +
                        " } # alignl{}" +
                        " ## alignr{} # alignc{{}={}} # " +
                        "alignl{ " + "{{alignc{ ~ " + clt.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp01.toOOMath()
                        + (tmp02.doubleValue() < 0 ? " + " +  tmp02.arithmetic('*', -1).toOOMath() : " - " + tmp02.toOOMath())
                        + " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
                        " } # alignl{}" +
                        " ## alignr{} # alignc{{}={}} # " +
                        "alignl{ " + "{{alignc{ ~ " + clt.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp03.toOOMath()
                        + " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
                        " } # alignl{}" +
                        " "
                        ;
                // With genF1's coefficients the discriminant equals a^2 (x1^2 - x3^2)^2, so it is
                // not negative. For example, x^4 - 5x^2 + 4 gives 25 - 16 = 9 and u = (5 ± 3) / 2,
                // which is 4 or 1.
                if (0 <= tmp03.doubleValue()) {
                    str +=
                            " ## alignr{} # alignc{{}={}} # " +
                            "alignl{ " + "{{alignc{ ~ " + clt.arithmetic('*', -1).toOOMath() + " +- " +
                            (tmp04.doubleValue() < 0 ? " left( " + tmp04.toOOMath() + " right) " : "" + tmp04.toOOMath())
                            + " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
                            " } # alignl{}" +
                            " ## alignr{ " + "u_1" + " } # alignc{{}={}} # " + "alignl{ " + tfx1.pow(2).toOOMath() + " } # alignl{}" +
                            " ## alignr{ " + "u_2" + " } # alignc{{}={}} # " + "alignl{ " + tfx3.pow(2).toOOMath() + " } # " +
                            "alignl{}" +
                            " } } newline " +
                            "alignl{ \"" + strTempl08 + ":\" ~ u rightarrow x^2 } newline " +
                            "alignl{ matrix { " +
                            "alignl{u_1} # {} rightarrow {} # alignr{x^2} # {}={} # alignl{" + tfx1.pow(2).toOOMath() + "}" +
                            " # alignl{left lline ~ " + "sqrt{~}" + " right none }" +
                            " ## alignl{} # {} # alignr{x_{1,`2}} # {}={} # alignl{" + "+- sqrt{" + tfx1.pow(2).toOOMath() + "}}" +
                            " # alignl{}" +
                            " ## alignl{} # {} # alignr{x_{1,`2}} # {}={} # alignl{" + "+- " + (tfx1.doubleValue() < 0 ? tfx2.toOOMath() : tfx1.toOOMath()) + "}" +
                            " # alignl{}" +
                            " ## alignl{} # {} # alignr{x_{1}} # {}={} # alignl{ " + tfx1.toOOMath() + "}" +
                            " # alignl{}" +
                            " ## alignl{} # {} # alignr{x_{2}} # {}={} # alignl{ " + tfx2.toOOMath() + "}" +
                            " # alignl{} " +
                            " } } newline " +
                            "alignl{ matrix { " +
                            "alignl{u_2} # {} rightarrow {} # alignr{x^2} # {}={} # alignl{" + tfx3.pow(2).toOOMath() + "}" +
                            " # alignl{left lline ~ " + "sqrt{~}" + " right none }" +
                            " ## alignl{} # {} # alignr{x_{3,`4}} # {}={} # alignl{" + "+- sqrt{" + tfx3.pow(2).toOOMath() + "}}" +
                            " # alignl{}" +
                            " ## alignl{} # {} # alignr{x_{3,`4}} # {}={} # alignl{" + "+- " + (tfx3.doubleValue() < 0 ? tfx4.toOOMath() : tfx3.toOOMath()) + "}" +
                            " # alignl{}" +
                            " ## alignl{} # {} # alignr{x_{3}} # {}={} # alignl{ " + tfx3.toOOMath() + "}" +
                            " # alignl{}" +
                            " ## alignl{} # {} # alignr{x_{4}} # {}={} # alignl{ " + tfx4.toOOMath() + "}" +
                            " # alignl{} " +
                            " } } newline "
                            ;
                    // Both branches append the same solution-set line.
                    if (tfx1.doubleValue() == tfx3.doubleValue()) {
                        str +=
                                "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                            ;
                    }
                    else {
                        str +=
                                "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                            ;
                    }
                }
                else {
                    // Shows the square root of the negative discriminant as having no solution.
                    str +=
                            " } } newline " +
                            "alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl04  + "\" ~ drarrow ~ L `=` left lbrace " + solSet + " right rbrace)}"
                        ;
                }
                break;
            case METHOD_GTR:
                // Rebuilds the solution set as decimals, formatted with the default locale and at
                // most precision fraction digits, since roots from unique may not be meant for
                // exact entry.
                solSet = "";
                sep = "";
                sols = new Vector<TFraction>();
                if (tfx1 != null) sols.add(tfx1);
                if (tfx2 != null) sols.add(tfx2);
                if (tfx3 != null) sols.add(tfx3);
                if (tfx4 != null) sols.add(tfx4);
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(precision);
                for (int i = 0; i < sols.size(); i++) {
                    TFraction currX =  (TFraction) sols.elementAt(i);
                    int j;
                    for (j = 0; j < i && ((TFraction) sols.elementAt(j)).doubleValue() != currX.doubleValue(); j++) {}
                    if (j == i) {
                        solSet += sep + nf.format(MathUtil.round(currX.doubleValue(), precision));
                        sep = " \";\"` ";
                    }
                }
                // Shows the polynomial = 0 and the instruction to solve it with a calculator,
                // followed by the decimal set.
                str += 
                        "alignr{ " + polynomToOO(new TFraction[] {alt, blt, clt, dlt, elt}) + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{} } } newline " +
                        "alignl{ \"" + strTempl09 + ":\" } newline " +
                        "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                    ;
                break;
        }
        return str;
    }

    /**
     * Renders the solution of a x^2 + b x + c = 0 for x3 and x4, closing with the given solution
     * set. The local currMethod only selects the layout here. c = 0 takes precedence over b = 0,
     * then factoring out, otherwise the quadratic formula.
     */
    String genSolution2DegreeOO(TFraction a, TFraction b, TFraction c, String solSet) {
        String str = "";
        int currMethod = METHOD_GTR;
        if (b.doubleValue() == 0) currMethod = METHOD_EXTRACT_ROOT;
        if (c.doubleValue() == 0) currMethod = METHOD_TO_FACTOR_OUT;
        switch (currMethod) {
            case METHOD_EXTRACT_ROOT:    
                str += 
                    "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {a, b, c}) + " } # " +
                    "alignc{{}={}} # alignl{ " + "0" + " } # " +
                    "alignl{ " + "left lline " + (c.doubleValue() < 0 ? "+" + c.arithmetic('*', -1).toOOMath() : "-" + c.toOOMath()) + " right none " + " } ## " + 
                    "alignr{ " + polynomToOO(new TFraction[] {a, b, new TFraction(0)}) + " } # " +
                    "alignc{{}={}} # alignl{ " + c.arithmetic('*', -1).toOOMath() + " } # " +
                    "alignl{ " + "left lline " + "{} div " + (a.doubleValue() < 0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath()) + " right none " + " } ## " + 
                    "alignr{ " + "x^2" + " } # " +
                    "alignc{{}={}} # alignl{ " + c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + " } # " + 
                    "alignl{ " + "left lline " + "{} sqrt{~} right none " + " } " 
                        ;
                // r = -c/a. A negative r has no real square root, so the text says so instead of
                // listing x3 and x4.
                TFraction r = c.arithmetic('*', -1).arithmetic('/', a);
                if (0 <= r.doubleValue()) {
                    str +=
                            "## {} # {} # {} # {} ## alignr{ x_3" + " } # alignc{{}={}} # " +
                            "alignl{ sqrt{" +  c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}" + " } # alignl{}" +
                            " ## alignr{ " + "x_4" + " } # alignc{{}={}} # " + "alignl{ " + "- ` sqrt{" + c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}" + " } # alignl{}" +
                            " } } newline " +
                            "alignl{ {}drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                        ;
                }
                else {
                    str += " } } newline " +
                            "alignl{ sqrt{ " + r.toOOMath() + " } ~ \"" + strTempl04  + "\" " + "} newline " +
                            "alignl{ {}drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                        ;
                }
                break;
            case METHOD_TO_FACTOR_OUT:
                // x (a x + b) = 0 gives x3 = 0. The linear factor is solved by dividing by a, and
                // the move of b is left out when b is 0. The shown x4 is whichever of tfx3 and
                // tfx4 is nonzero.
                str += 
                        "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {a, b, c}) + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{} ## " +                        
                        "alignr{ x left( " + polynomToOO(new TFraction[] {a, b}) + " right)" + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{} } } newline " +
                    "alignl{ {} drarrow ~ x_3 = 0 ~ \"" + strTempl02 + "\" ~ " + polynomToOO(new TFraction[] {a, b}) + " = 0" + " } newline " +
                    "alignl{ matrix { " +
                    (b.doubleValue() == 0 ? "" :
                        "alignr{ " + polynomToOO(new TFraction[] {a, b}) + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{ " + " left lline " + (b.doubleValue() < 0 ? "+" + b.arithmetic('*', -1).toOOMath() : "-" + b.toOOMath()) + " right none " + " } ## " 
                    ) +
                    "alignr{ " + polynomToOO(new TFraction[] {a, new TFraction(0)}) + " } # " +
                    "alignc{{}={}} # alignl{ " + (b.doubleValue() == 0 ? "0" : (b.doubleValue() < 0 ? b.arithmetic('*', -1).toOOMath() : "-" + b.toOOMath())) + " } # " +
                    "alignl{ " + " left lline " + "{} div " + (a.doubleValue() < 0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath()) + " right none " + " } ## " + 
                    "alignr{ x_4" + " } # alignc{{}={}} # alignl{ " + (tfx4.doubleValue() == 0 ? tfx3.toOOMath() : tfx4.toOOMath()) + " } # " +
                    "alignl{}" +
                    " } } newline " +
                    "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                ;
                break;
            case METHOD_GTR:
                // Quadratic-formula pieces: 2a, b^2, 4ac and the discriminant b^2 - 4ac.
                TFraction tmp00 = a.arithmetic('*', 2);
                TFraction tmp01 = b.arithmetic('*', b);
                TFraction tmp02 = a.arithmetic('*', c.arithmetic('*', 4));
                TFraction tmp03 = tmp01.arithmetic('-', tmp02);
                // The root is taken separately from numerator and denominator. For example, a
                // discriminant of 25/4 gives 5/2.
                TFraction tmp04 = new TFraction((long) Math.sqrt(tmp03.getNumerator()), (long) Math.sqrt(tmp03.getDenominator()));
                str += 
                        "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {a, b, c}) + " } # " +
                        "alignc{{}={}} # alignl{ " + "0" + " } # " +
                        "alignl{} } } newline " +
                        "alignl{ \"" + strTempl01 + "\" ~ " +
                            " a = " + a.toOOMath() + ",~ b = " + b.toOOMath() + ",~ c = " + c.toOOMath() + "~ \"" + strTempl03 + ":\" }" + " newline " +
                        "alignl{ matrix{ " +
                            "alignr{ x_{(3,`4)}" + " } # alignc{{}={}} # " +
                            "alignl{ " + "{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- sqrt{ left( " + b.toOOMath() + " right)^2 `-` 4 `cdot` " +
                        (a.doubleValue() < 0 ? " left( " + a.toOOMath() + " right) " : "" + a.toOOMath()) + " `cdot` "
                        + (c.doubleValue() < 0 ? " left( " + c.toOOMath() + " right) " : "" + c.toOOMath()) +    
                        " } ~ }} over {alignc{ ~ 2 `cdot` " + (a.doubleValue() < 0 ? " left( " + a.toOOMath() + " right) " : "" + a.toOOMath()) + " ~ }}}" +
                        " } # alignl{}" +
                        " ## alignr{} # alignc{{}={}} # " +
                        "alignl{ " + "{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp01.toOOMath()
                        + (tmp02.doubleValue() < 0 ? " + " +  tmp02.arithmetic('*', -1).toOOMath() : " - " + tmp02.toOOMath())
                        + " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
                        " } # alignl{}" +
                        " ## alignr{} # alignc{{}={}} # " +
                        "alignl{ " + "{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp03.toOOMath()
                        + " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
                        " } # alignl{}" +
                        " ";
                // For genF1's sub-case 0 the discriminant is a^2 (x3 - x4)^2, times the squared
                // lcm when scaled, so it is not negative.
                if (0 <= tmp03.doubleValue()) {
                    str +=
                            " ## alignr{} # alignc{{}={}} # " +
                            "alignl{ " + "{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() + " +- " +
                            (tmp04.doubleValue() < 0 ? " left( " + tmp04.toOOMath() + " right) " : "" + tmp04.toOOMath())
                            + " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}" +
                            " } # alignl{}" +
                            " ## alignr{ " + "x_3" + " } # alignc{{}={}} # " + "alignl{ " + tfx3.toOOMath() + " } # alignl{}" +
                            " ## alignr{ " + "x_4" + " } # alignc{{}={}} # " + "alignl{ " + tfx4.toOOMath() + " } # " +
                            "alignl{}" +
                            " } } newline " +
                            "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                            ;
                }
                else {
                    str +=
                            " } } newline " +
                            "alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl04  + "\" " + "} newline " +
                            "alignl{ {} drarrow ~ L `=` left lbrace " + solSet + " right rbrace }"
                        ;
                }
                break;
        }
        return str;
    }    

    /**
     * Builds "L = {...}" from the distinct roots: decimal for METHOD_GTR, exact fractions
     * otherwise, and emptyset when no root exists.
     */
    String genResultOO() {
        String ooStr = "L `=` ";
        String solSet = "";
        String sep = "";
        Vector<TFraction> sols = new Vector<TFraction>();
        if (tfx1 != null) sols.add(tfx1);
        if (tfx2 != null) sols.add(tfx2);
        if (tfx3 != null) sols.add(tfx3);
        if (tfx4 != null) sols.add(tfx4);
        // Same deduplication as in genSolutionOO, rounded to precision digits for the calculator
        // method.
        if (currMethod == METHOD_GTR) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(precision);
            for (int i = 0; i < sols.size(); i++) {
                TFraction currX =  (TFraction) sols.elementAt(i);
                int j;
                for (j = 0; j < i && ((TFraction) sols.elementAt(j)).doubleValue() != currX.doubleValue(); j++) {}
                if (j == i) {
                    solSet += sep + nf.format(MathUtil.round(currX.doubleValue(), precision));
                    sep = " \";\"` ";
                }
            }
        }
        else {
            for (int i = 0; i < sols.size(); i++) {
                TFraction currX =  (TFraction) sols.elementAt(i);
                int j;
                for (j = 0; j < i && ((TFraction) sols.elementAt(j)).doubleValue() != currX.doubleValue(); j++) {}
                if (j == i) {
                    solSet += sep + currX.toOOMath();
                    sep = " \";\"` ";
                }
            }
        }
        // An empty set text means no root slot was filled.
        if (solSet.length() == 0) {
            ooStr += " emptyset";
        }
        else ooStr += " left lbrace " + solSet + " right rbrace";
        return ooStr;
    }
    /**
     * Validates a single x value (element of the solution set).
     * 
     * @param   strX    x value
     * @return  check result
     */
    boolean checkValue(String strX) {
        // Matches one entry against the first still-unmatched slot it fits, so the roots may be
        // entered in any order. A duplicate root such as 0, 0 needs two matching entries, one per
        // slot.
        for (int i = 0; i < checked.length; i++) {
            if (!checked[i]) {
                // "-" matches only an unmatched slot whose root is null.
                if (strX.equals("-")) {
                    boolean ok = false;
                    switch (i) {
                        case 0: ok = tfx1 == null; break;
                        case 1: ok = tfx2 == null; break;
                        case 2: ok = tfx3 == null; break;
                        case 3: ok = tfx4 == null; break;
                    }
                    if (ok) {
                        checked[i] = true;
                        return true;
                    }
                }
                else {
                    try {
                        // Parsed anew for each slot tried; the parser may accept expressions, not
                        // only plain numbers.
                        double x = ((Double) fp.parse(new ParserString(strX))).doubleValue();
                        TFraction xfn = null;
                        switch (i) {
                            case 0: xfn = tfx1; break;
                            case 1: xfn = tfx2; break;
                            case 2: xfn = tfx3; break;
                            case 3: xfn = tfx4; break;
                        }
                        // The bounds are inclusive. For example, root 7/2 with t = 0.01 accepts
                        // any value from 3.49 to 3.51.
                        if (xfn != null && (xfn.doubleValue() - t <= x && x <= xfn.doubleValue() + t)) {
                            checked[i] = true;
                            return true;
                        }
                    }
                    catch (ParserException exp) { 
                        // An unparsable entry fails at once without trying further slots.
                        return false; 
                    }
                }
            }
        }
        return false;
    }
    /**
     * Validates the submitted result.
     * 
     * @param   msg     message to display
     * @return  check result
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {
        // Clears the slot flags, since checkValue consumes slots and a previous check would leave
        // them set.
        for (int i = 0; i < checked.length; i++) checked[i] = false;
        int err = 0;
        String sep = "";
        // The four fields are checked in order, each taking a slot, and each failure adds its
        // message, joined with "<br>".
        if (!checkValue(tfX1.getText().trim())) {
            err++;
            msg.append(strMsg2);
            sep = " <br> ";
        }
        if (!checkValue(tfX2.getText().trim())) {
            err++;
            msg.append(sep + strMsg3);
            sep = " <br> ";
        }
        if (!checkValue(tfN3.getText().trim())) {
            err++;
            msg.append(sep + strMsg4);
            sep = " <br> ";
        }
        if (!checkValue(tfX4.getText().trim())) {
            err++;
            msg.append(sep + strMsg5);
            sep = " <br> ";
        }
        // All four matched: the fields are locked and only the success message is added. Any
        // failure leaves them editable.
        if (err == 0) {
            tfX1.setEditable(false);
            tfX2.setEditable(false);
            tfN3.setEditable(false);
            tfX4.setEditable(false);
            msg.append(strMsg1);
            return true;
        }
        else return false;
    }
    /**
     * Generates and displays the exercise.
     */
    protected void actionPerformedNew() {
        // Generates new coefficients, then redraws the exercise and clears the solution and the
        // inputs. The inputs are made editable again because a correct check or the solve action
        // locks them.
        genF1();
        mdTerm.setFormula(genExcerciseOO());
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfX1.setText("");
        tfX2.setText("");
        tfN3.setText("");
        tfX4.setText("");
        tfX1.setEditable(true);
        tfX2.setEditable(true);
        tfN3.setEditable(true);
        tfX4.setEditable(true);
    }
    
    /**
     * Displays the x values and the solution.
     */
    protected String actionPerformedSolve() {
        // A missing root is shown as "-", the same marker checkValue accepts for an empty slot.
        tfX1.setText((tfx1 != null) ? tfx1.toString() : "-");
        tfX2.setText((tfx2 != null) ? tfx2.toString() : "-");
        tfN3.setText((tfx3 != null) ? tfx3.toString() : "-");
        tfX4.setText((tfx4 != null) ? tfx4.toString() : "-");
        tfX1.setEditable(false);
        tfX2.setEditable(false);
        tfN3.setEditable(false);
        tfX4.setEditable(false);
        // The white background marks the solution area as filled; actionPerformedNew resets it to
        // null.
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        return strMsg6;
    }
    /**
     * Constructs display components (equation solution).
     * 
     * @return  solution display
     */
    protected JComponent[] getDisplayComponents() {
        setLayoutSettigngs(1, 1, 10);
        // mdSolution is assigned only here, and actionPerformedNew and actionPerformedSolve
        // dereference it, so this must run before them.
        mdSolution = new MDisplay();
        mdSolution.setBackground(null);
        return new JComponent[] {new JScrollPane(mdSolution)};
    }
    /**
     * Constructs exercise components (equation).
     * 
     * @return exercise text and equation display
     */
    protected JComponent[] getExerciseComponents() {
        // edtExercise and mdTerm are assigned only here; restart and actionPerformedNew write to
        // them, so this must run first.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        mdTerm = new MDisplay();
        // Gives the formula display the editor's background so exercise text and equation look
        // like one area.
        mdTerm.setBackground(edtExercise.getBackground());
        JScrollPane sp = new JScrollPane(mdTerm);
        sp.setBorder(BorderFactory.createEmptyBorder());
        return new JComponent[] {edtExercise, sp};
    }
    /**
     * Constructs the input components (solution vector).
     * 
     * @return input panel
     */
    protected JComponent[] getInputComponents() {
        // Four rows of label and text field: labels in column 0 anchored east, fields in column 1
        // anchored west. The text fields created here are the ones actionPerformedCheck reads.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel p = new JPanel();
        p.setLayout(layout);
        JEditorPane lX1 = new JEditorPane("text/html", "x<sub>1</sub>&nbsp;=&nbsp;");
        lX1.setEditable(false);
        lX1.setBackground(null);
        tfX1 = new JTextField(8);
        JEditorPane lX2 = new JEditorPane("text/html", "x<sub>2</sub>&nbsp;=&nbsp;");
        lX2.setEditable(false);
        lX2.setBackground(null);
        tfX2 = new JTextField(8);
        JEditorPane lX3 = new JEditorPane("text/html", "x<sub>3</sub>&nbsp;=&nbsp;");
        lX3.setEditable(false);
        lX3.setBackground(null);
        tfN3 = new JTextField(8);
        JEditorPane lX4 = new JEditorPane("text/html", "x<sub>4</sub>&nbsp;=&nbsp;");
        lX4.setEditable(false);
        lX4.setBackground(null);
        tfX4 = new JTextField(8);
        // Line 1: x1 textfield
        gbc.gridx               = 0;
        gbc.gridy               = 0;
        // RELATIVE width makes the label next-to-last in its row and REMAINDER makes the field end
        // it, so each pair forms one row.
        gbc.gridwidth           = GridBagConstraints.RELATIVE;
        gbc.gridheight          = 1;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.EAST;
        layout.addLayoutComponent(lX1, gbc);
        p.add(lX1);
        gbc.gridx               = 1;
        gbc.gridy               = 0;
        gbc.gridwidth           = GridBagConstraints.REMAINDER;
        gbc.gridheight          = 1;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.WEST;
        layout.addLayoutComponent(tfX1, gbc);
        p.add(tfX1);
        // Line 2: x2 textfield
        gbc.gridx               = 0;
        gbc.gridy               = 1;
        gbc.gridwidth           = GridBagConstraints.RELATIVE;
        gbc.gridheight          = 1;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.EAST;
        layout.addLayoutComponent(lX2, gbc);
        p.add(lX2);
        gbc.gridx               = 1;
        gbc.gridy               = 1;
        gbc.gridwidth           = GridBagConstraints.REMAINDER;
        gbc.gridheight          = 1;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.WEST;
        layout.addLayoutComponent(tfX2, gbc);
        p.add(tfX2);
        // Line 3: x3 textfield
        gbc.gridx               = 0;
        gbc.gridy               = 2;
        gbc.gridwidth           = GridBagConstraints.RELATIVE;
        // RELATIVE height marks the third row as next-to-last, and REMAINDER on the fourth makes
        // it the last row.
        gbc.gridheight          = GridBagConstraints.RELATIVE;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.EAST;
        layout.addLayoutComponent(lX3, gbc);
        p.add(lX3);
        gbc.gridx               = 1;
        gbc.gridy               = 2;
        gbc.gridwidth           = GridBagConstraints.REMAINDER;
        gbc.gridheight          = GridBagConstraints.RELATIVE;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.WEST;
        layout.addLayoutComponent(tfN3, gbc);
        p.add(tfN3);
        // Line 4: x4 textfield
        gbc.gridx               = 0;
        gbc.gridy               = 3;
        gbc.gridwidth           = GridBagConstraints.RELATIVE;
        gbc.gridheight          = GridBagConstraints.REMAINDER;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.EAST;
        layout.addLayoutComponent(lX4, gbc);
        p.add(lX4);
        gbc.gridx               = 1;
        gbc.gridy               = 3;
        gbc.gridwidth           = GridBagConstraints.REMAINDER;
        gbc.gridheight          = GridBagConstraints.REMAINDER;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.weightx             = 0.5;
        gbc.weighty             = 0.5;
        gbc.anchor              = GridBagConstraints.WEST;
        layout.addLayoutComponent(tfX4, gbc);
        p.add(tfX4);
        return new JComponent[] {p};
    }
}
