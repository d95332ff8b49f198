/*
 * Generates random rational functions of the form a/(b·(x+x0)^n)+y0, shows them as a formula, and
 * checks the learner's answers for the vertical asymptote x=-x0, the horizontal asymptote y=y0 and
 * the real roots. init reads the texts once, and restart re-reads the numeric and mode parameters
 * before calling actionPerformedNew. Each new exercise runs genF1, which writes the coefficients
 * and the expected roots into shared fields; genExcerciseOO, genSolutionOO, actionPerformedCheck
 * and actionPerformedSolve all read those fields. The nested InputContainer switches between an
 * asymptote card, a root card and a combined card according to the exercise type. Solutions are
 * built as formula markup in which each matrix row is one step of solving the equation, and they
 * can also be handed out through the transfer interface.
 */
package com.evnovel.mex.exercises.pot;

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

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * getParameter, rb, initGUI, toOOStr and the action hooks overridden below are inherited. The
 * fields below hold two kinds of state: the configuration read by init and restart, and the
 * current exercise written by genF1, which every formula and check method reads.
 */
public class MEPFA001rnd extends BaseModule
implements ActionListener {
    
    // mode constants for the function type
    final static int MODE_MIXED = 0;
    /**
     * These values map to LEVEL_01..LEVEL_04 and to the cases in genF1. Level 1 fixes b=1 and
     * x0=y0=0, level 2 also draws b, level 3 draws x0 and y0 with b=1, and level 4 draws all four
     * coefficients. MODE_MIXED makes genF1 pick one of the four for each exercise.
     */
    final static int MODE_01 = 1;
    final static int MODE_02 = 2;
    final static int MODE_03 = 3;
    final static int MODE_04 = 4;
    
    // mode constants for the expression type
    final static int DISPLAY_MODE_MIXED = 0;
    /**
     * DISPLAY_MODE_01 shows a over b(x+x0)^n as a fraction. DISPLAY_MODE_02 shows the reduced
     * coefficient a/b with a negative exponent, and DISPLAY_MODE_03 shows the same with a/b as a
     * rounded decimal. The values 1 to 3 must match the switch cases in genExcerciseOO and
     * genSolutionOOExercise2, because currDMode is always one of them.
     */
    final static int DISPLAY_MODE_01 = 1;
    final static int DISPLAY_MODE_02 = 2;
    final static int DISPLAY_MODE_03 = 3;
    
    // fraction parser
    FractionParser fp;
    
    // function parameters
    TFraction a, b, xO, yO;
    // exponent of the function term
    int n;
    // the first root of the function
    Double n1;
    // the second root of the function
    Double n2;
    TFraction sX, sY;
    // function mode
    int mode;
    // function mode in this run
    int currMode;
    // type of the exercise
    String exerciseTypes;
    // function display mode
    int dMode;
    // function display mode in this run
    int currDMode;
    // max denominator
    int maxDenominator;
    // the functions name
    String name;
    // name of the roots
    String nullName;
    // should be function or equation displayed?
    boolean eqOrFnc;
    // left side of the equation/function
    String equationLeftSide;
    // epsilon environment
    double t;
    // precision of the decimal values
    int precision;
    // exercise texts for the 3 exercise types
    String exercise1, exercise2, exercise3;
    String term; 
    // display componentents
    JEditorPane edtExercise;
    /**
     * Shows the generated function. getTransferObject also uses it to render the exercise as an
     * image for transfer.
     */
    MDisplay mdTerm;
    /**
     * Stays empty and without a background until actionPerformedSolve fills it and sets it white;
     * actionPerformedNew clears both again.
     */
    MDisplay mdSolution;
    // GUI labels
    String strCheck = "Prüfen";
    /**
     * Default button and counter texts. init may replace each one with BUTTON_CHECK, BUTTON_SOLVE,
     * BUTTON_NEW or COUNTER before they are handed to initGUI.
     */
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    // messages
    String strMsg1 = "Richtig!";
    /**
     * strMsg2 to strMsg5 are the error texts for individual fields that actionPerformedCheck
     * appends. Only MESSAGE01 to MESSAGE04 are read in init, so strMsg5 and strMsg6 always keep
     * the texts written here.
     */
    String strMsg2 = "senkrechte Asymtote falsch!";
    String strMsg3 = "waagerechte Asymtote falsch!";
    String strMsg4 = "Nullstelle 1 ist falsch!";
    String strMsg5 = "Nullstelle 2 ist falsch!";
    String strMsg6 = "Das sind die gesuchten Werte!";
    // templates
    String strTempl01 = "Definitionslücke (Pol) ist bei";
    String strTempl02 = ". Damit ist";
    /**
     * strTempl01 and strTempl02 frame the pole and domain sentence, strTempl03 to strTempl05 the
     * asymptote sentences, strTempl06 the step that sets the function to zero, and strTempl07 and
     * strTempl08 the no-solution results. Each is inserted as a quoted literal into the solution
     * markup, and init may override it with TEMPLATE01..TEMPLATE08.
     */
    String strTempl03 = "Die Gerade mit der Gleichung";
    String strTempl04 = "ist waagerechte Asymptote";
    String strTempl05 = "ist senkrechte Asymptote";
    String strTempl06 = "Setze";
    String strTempl07 = "hat keine Lösung";
    String strTempl08 = "Es gibt keine Nullstelle";
    // labels
    String strLabelVA;
    /**
     * The four label fields have no default and are set only by LABEL_VA, LABEL_HA, LABEL_A and
     * LABEL_NULL. PAsympt and PNull concatenate them into label texts, so an absent parameter
     * shows up as the word null in front of the colon.
     */
    String strLabelHA;
    String strLabelA;
    String strLabelNull;
    // range
    Range range;
    // max value for the exponent
    int maxN;
    
    private static final long serialVersionUID = 1L;
    
    
    /**
     * Creates the fraction parser that actionPerformedCheck uses for every answer. It then runs
     * init, which builds the GUI and, through restart, produces the first exercise.
     */
    public MEPFA001rnd(ParameterPool pp) {
        super(pp);
        fp = new FractionParser();
        init();
    }
    
    /**
     * Reads only the texts. Exercise prompts default to empty strings, and buttons, messages and
     * templates keep their field defaults when a parameter is absent. initGUI must come before
     * restart here, because restart writes to edtExercise, inputCont and mdSolution, which are
     * only assigned in getExerciseComponents, getInputComponents and getDisplayComponents.
     */
    public void init() {
        String val = getParameter("EXERCISE1");
        if (val != null) {
            exercise1 = val;
        } else {
            exercise1 = "";
        }
        val = getParameter("EXERCISE2");
        if (val != null) {
            exercise2 = val;
        } else {
            exercise2 = "";
        }
        val = getParameter("EXERCISE3");
        if (val != null) {
            exercise3 = val;
        } else {
            exercise3 = "";
        }
        // get the parameters
        val = getParameter("BUTTON_CHECK");
        if (val != null) {
            strCheck = val;
        }
        val = getParameter("BUTTON_SOLVE");
        if (val != null) {
            strSolve = val;
        }
        val = getParameter("BUTTON_NEW");
        if (val != null) {
            strNew = val;
        }
        val = getParameter("COUNTER");
        if (val != null) {
            strCnt = val;
        }
        // get message templates
        val = getParameter("MESSAGE01");
        if (val != null) {
            strMsg1 = val;
        }
        val = getParameter("MESSAGE02");
        if (val != null) {
            strMsg2 = val;
        }
        val = getParameter("MESSAGE03");
        if (val != null) {
            strMsg3 = val;
        }
        val = getParameter("MESSAGE04");
        if (val != null) {
            strMsg4 = val;
        }
        // get templates
        val = getParameter("TEMPLATE01");
        if (val != null) {
            strTempl01 = val;
        }
        val = getParameter("TEMPLATE02");
        if (val != null) {
            strTempl02 = val;
        }
        val = getParameter("TEMPLATE03");
        if (val != null) {
            strTempl03 = val;
        }
        val = getParameter("TEMPLATE04");
        if (val != null) {
            strTempl04 = val;
        }
        val = getParameter("TEMPLATE05");
        if (val != null) {
            strTempl05 = val;
        }
        val = getParameter("TEMPLATE06");
        if (val != null) {
            strTempl06 = val;
        }
        val = getParameter("TEMPLATE07");
        if (val != null) {
            strTempl07 = val;
        }
        val = getParameter("TEMPLATE08");
        if (val != null) {
            strTempl08 = val;
        }
        val = getParameter("LABEL_VA");
        if (val != null) {
            strLabelVA = val;
        }
        val = getParameter("LABEL_HA");
        if (val != null) {
            strLabelHA = val;
        }
        val = getParameter("LABEL_A");
        if (val != null) {
            strLabelA = val;
        }
        val = getParameter("LABEL_NULL");
        if (val != null) {
            strLabelNull = val;
        }
        // init the components
        initGUI(strCheck, strSolve, strNew, strCnt);
        // restart the parts
        restart();
    }
    
    /**
     * Re-reads every numeric and mode parameter on each call, so values from the previous run
     * never carry over. Unlike init, it does not rebuild the GUI. It ends by selecting the prompt
     * text and input card for the exercise type and generating a fresh exercise through
     * actionPerformedNew.
     */
    @Override
    public void restart() {
        super.restart();
        // evaluate the parameters
        range = new Range(-5, 5);
        // V_RANGE has the form low;high; for example -3;4 gives Range(-3, 4), the bounds for every
        // random coefficient in genF1. The separator must follow at least one character, so ;4 is
        // ignored. range is replaced only after both halves parse, so a non-integer half leaves
        // the default -5..5.
        String val = getParameter("V_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    range = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    //TODO change to log facility
                }
            }
        }
        // Without a TOLERANCE parameter only exact values are accepted. An unparsable TOLERANCE
        // also leaves it at 0.
        t = 0;
        val = getParameter("TOLERANCE");
        if (val != null) {
            try {
                t = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                // the default value is used
            }
        }
        // Largest denominator passed to TFraction.random for every coefficient. Both an absent
        // value and an unparsable one fall back to 2.
        val = getParameter("MAX_DENOMINATOR");
        if (val != null) {
            try {
                maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator = 2;
            }
        } else {
            maxDenominator = 2;
        }
        val = getParameter("MAX_EXPONENT");
        if (val != null) {
            try {
                maxN = Integer.parseInt(val);
                // maxN stores the largest exponent minus one because genF1 adds 1 after rounding.
                // MAX_EXPONENT=3 gives maxN=2, so n ranges from 1 to 3. Values of 1 or less give
                // maxN=0, so n is always 1. The default maxN of 2 therefore means a largest
                // exponent of 3.
                maxN = Math.max(1, maxN) - 1;
            } catch (NumberFormatException e) {
                maxN = 2;
            }
        } else {
            maxN = 2;
        }
        // decimal precision
        val = getParameter("PRECISION");
        // Precision argument handed to MathUtil.round for decimal coefficients, the decimal roots
        // in the solution and the root values that actionPerformedSolve writes into the fields.
        if (val != null) {
            try {
                precision = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                // we use 2 as the default value
                precision = 2;
            }
        } else {
            precision = 2;
        }
        // function name
        val = getParameter("FUNCTION_NAME");
        // Name printed on the left side of the function and in the limit row of the solution.
        if (val != null) {
            name = val;
        } else {
            name = "f";
        }
        val = getParameter("NULL_NAME");
        // Letter written before the root indices, as in N_1 and N_2, both in the root input panels
        // and in the result rows of the solution.
        if (val != null) {
            nullName = val;
        } else {
            nullName = "N";
        }
        // equation or function?
        val = getParameter("EQUATION_OR_FUNCTION");
        // Only the exact string EQUATION selects the form name: y = ...; any other value, or none,
        // shows name(x) = ... in the term and the solution.
        if (val != null) {
            eqOrFnc = val.equals("EQUATION");
        } else {
            eqOrFnc = false;
        }
        // check for function type
        String modeStr = getParameter("LEVEL");
        // Any value other than LEVEL_01..LEVEL_04 selects mixed mode, in which genF1 draws a new
        // level for every exercise.
        if (modeStr != null) {
            if (modeStr.equals("LEVEL_01")) {
                mode = MODE_01;
            } else if (modeStr.equals("LEVEL_02")) {
                mode = MODE_02;
            } else if (modeStr.equals("LEVEL_03")) {
                mode = MODE_03;
            } else if (modeStr.equals("LEVEL_04")) {
                mode = MODE_04;
            } else {
                mode = MODE_MIXED;
            }
        } else {
            mode = MODE_MIXED;
        }
        // evaluate the exercise type
        String exerciseTypeStr = getParameter("EXERCISE_TYPE");
        // Only EXERCISE_TYPE_01 (asymptotes only) and EXERCISE_TYPE_02 (roots only) are
        // recognised; every other value, and no value, asks for both. The chosen InputContainer
        // constant decides the prompt, the visible input card, which answers actionPerformedCheck
        // tests and which parts genSolutionOO builds.
        if (exerciseTypeStr != null) {
            if (exerciseTypeStr.equals("EXERCISE_TYPE_01")) {
                exerciseTypes = InputContainer.MODE1;
            } else if (exerciseTypeStr.equals("EXERCISE_TYPE_02")) {
                exerciseTypes = InputContainer.MODE2;
            } else {
                exerciseTypes = InputContainer.MODE3;
            }
        } else {
            exerciseTypes = InputContainer.MODE3;
        }
        // check for the display type of the termes
        modeStr = getParameter("DISPLAY_MODE");
        // An unknown or absent DISPLAY_MODE falls back to mixed, in which genF1 draws one of the
        // three display forms for each exercise.
        if (modeStr != null) {
            if (modeStr.equals("FRACTION")) {
                dMode = DISPLAY_MODE_01;
            } else if (modeStr.equals("FRACTION_AND_DECIMAL")) {
                dMode = DISPLAY_MODE_02;
            } else if (modeStr.equals("DECIMAL")) {
                dMode = DISPLAY_MODE_03;
            } else {
                dMode = DISPLAY_MODE_MIXED;
            }
        } else {
            dMode = DISPLAY_MODE_MIXED;
        }
        // concatenate the equations left side
        equationLeftSide = eqOrFnc?name + " nitalic{:}~ y":name + "(x)";
        // set the term
        if (exerciseTypes.equals(InputContainer.MODE1)) {
            edtExercise.setText(exercise1);
        } else if (exerciseTypes.equals(InputContainer.MODE2)) {
            edtExercise.setText(exercise2);
        } else if (exerciseTypes.equals(InputContainer.MODE3)) {
            edtExercise.setText(exercise3);
        }
        // set the mode of the input container
        inputCont.setMode(exerciseTypes);
        // set the null name
        inputCont.setNullName(nullName);
        // call create
        actionPerformedNew();
    }
    
    /**
     * Draws one function for the current level and display mode, and precomputes the expected
     * roots. It writes currMode, a, b, xO, yO, n, currDMode, n1 and n2, and these are read by
     * every formula, check and solve method, so it must run before any of them. a and b are
     * replaced by 1 when they are drawn as zero; x0 and y0 may stay zero.
     */
    void genF1() {
        
        // round(random*3)+1 yields 1 to 4. Because rounding halves the chance of the end values,
        // levels 1 and 4 each come up about one time in six and levels 2 and 3 about one time in
        // three.
        if (mode == MODE_MIXED) {
            // randomize mode
            currMode = (int)(Math.round(Math.random() * 3 ) + 1);
        } else {
            currMode = mode;
        }
        
        // currMode is 1 to 4 here in every run, so exactly one case fills all four coefficients
        // and n. The exponent is round(random*maxN)+1; with maxN=2, n is 1 or 3 with a chance of
        // 1/4 each and 2 with a chance of 1/2.
        switch (currMode) {
            case MODE_01:
                // a/x^n function
                a = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                // A zero numerator would make the function the constant y0, with no pole, so 1 is
                // used instead.
                if (a.doubleValue() == 0) {
                    a = new TFraction(1);
                }
                // b should be 1
                b = new TFraction(1);
                // x0 should be 0
                xO = new TFraction(0);
                // y0 should be 0
                yO = new TFraction(0);
                // n
                n = (int)Math.round(Math.random() * (double)maxN) + 1;
                break;
            case MODE_02:
                // a/(bx^n) function
                a = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                if (a.doubleValue() == 0) {
                    a = new TFraction(1);
                }
                b = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                // b multiplies the denominator; zero would make the term undefined everywhere, so
                // it becomes 1.
                if (b.doubleValue() == 0) {
                    b = new TFraction(1);
                }
                // x0 should be 0
                xO = new TFraction(0);
                // y0 should be 0
                yO = new TFraction(0);
                // n
                n = (int)Math.round(Math.random() * (double)maxN) + 1;
                break;
            case MODE_03:
                // a/(x+x0)^n+y0 function
                a = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                if (a.doubleValue() == 0) {
                    a = new TFraction(1);
                }
                // b should be 1
                b = new TFraction(1);
                // x0 and y0 may be drawn as 0. The displays then drop the shift, and a zero y0
                // makes the root computation below report no roots.
                xO = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                yO = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                // n
                n = (int)Math.round(Math.random() * (double)maxN) + 1;
                break;
            case MODE_04:
                // complete random function
                a = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                if (a.doubleValue() == 0) {
                    a = new TFraction(1);
                }
                b = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                if (b.doubleValue() == 0) {
                    b = new TFraction(1);
                }
                xO = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                yO = TFraction.random(maxDenominator, range.getB1(), range.getB2());
                // n
                n = (int)Math.round(Math.random() * (double)maxN) + 1;
                break;
        }
        // round(random*2)+1 gives display mode 1 or 3 with a chance of 1/4 each and mode 2 with a
        // chance of 1/2.
        if (dMode == DISPLAY_MODE_MIXED) {
            currDMode = (int)(Math.round(Math.random() * 2 ) + 1);
        } else {
            currDMode = dMode;
        }
        
        // try to determine the function null
        if (yO.doubleValue() == 0) {
            // With y0 = 0 the function is a/(b(x+x0)^n), which is never zero because a is never 0.
            // Both roots are therefore null, and actionPerformedCheck then expects a dash in each
            // root field.
            n1 = null;
            n2 = null;
        } else {
            // calculate (x+x_0)^n = -a/(b*y_0)
            TFraction tf = a.arithmetic('*', -1).arithmetic('/', b.arithmetic('*', yO));
            // check for a even exponent and neg. value
            if (tf.doubleValue() < 0 && n % 2 == 0) {
                // From a/(b(x+x0)^n)+y0=0 it follows that (x+x0)^n = -a/(b·y0) = tf. An even power
                // is never negative, so a negative tf with even n has no real solution.
                n1 = null;
                n2 = null;
            } else {
                // get the nth roots and the function value
                double v = Math.pow(Math.abs(tf.doubleValue()), (1/(double)n));
                // v = |tf|^(1/n). An even n gives the two roots -x0+v and -x0-v. For example, a=2,
                // b=1, x0=1, y0=-1/2 and n=2 give tf=4, v=2 and the roots 1 and -3; f(1) = 2/4 -
                // 1/2 = 0. n1 always holds the +v root and n2 the -v root, and
                // actionPerformedCheck compares the two fields in that order.
                if (n % 2 == 0) {
                    n1 = new Double(-1 * xO.doubleValue() + v);
                    n2 = new Double(-1 * xO.doubleValue() - v);
                } else {
                    // if the RHS of the equation is negativ
                    // we transform the value to be neg
                    if (tf.doubleValue() < 0) {
                        // An odd root keeps the sign of tf. For example, a=1, b=1, x0=0, y0=1 and
                        // n=3 give tf=-1, v=-1 and the single root -1, because f(-1) = 1/(-1)+1 =
                        // 0; n2 stays null.
                        v *= -1;
                    }
                    n1 = new Double(-1 * xO.doubleValue() + v);
                    n2 = null;
                }
            }
        }
    }
    
    /**
     * Returns a list of applicable transfer items.
     */
    @Override
    public String[] getTransferList() {
        // The item names come from the resource bundle and must match the strings that
        // getTransferObject compares against.
        return new String[]{rb.getString("TRANSFER.EXERCISE"),
                rb.getString("TRANSFER.SOLUTION")};
    }
    
    /**
     * Returns a transfer object with the selected configuration.
     */
    @Override
    protected Object getTransferObject(String item, TransferSettings s) {
        // Returns the exercise or the solution in the requested text format. The image format
        // renders, through the matching MDisplay, the same markup that the OO format returns. An
        // item that matches neither name, or an unknown format, yields null.
        Object obj = null;
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    obj = "not implemented jet";
                    break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = "not implemented jet";
                    break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj = genExcerciseOO();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdTerm.getRenderedFormula(genExcerciseOO(), s);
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
                    obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
                    break;
                default:
                    obj = null;
                    break;
            }
        }
        return obj;
    }
    
    String genSolutionPlain() {
        return "not implemented jet";
    }
    
    String genSolutionHTML() {
        return "not implemented jet";
    }
    
    /**
     * Builds the formula markup for the function from the fields genF1 set, choosing the layout by
     * currDMode. Since currDMode is always 1 to 3 after genF1, one case always fills the result.
     * Each layout prints x0 and y0 with an explicit plus sign when positive and omits them when
     * zero. For negative values no operator is written here; the text comes entirely from
     * toOOMath.
     */
    String genExcerciseOO() {
        String term = "";
        switch (currDMode) {
            case DISPLAY_MODE_01:
            {
                // Fraction layout: a is centred over b(x+x0)^n. A b of 1 is dropped and a b of -1
                // becomes a bare minus. The parentheses around x+x0 are left out when x0 is 0, and
                // also when b and n are both 1, because x+x0 then stands alone in the denominator;
                // && binds tighter than ||. For example, a=3, b=2, x0=-1, n=2 yields 3 over
                // 2(x-1)^2, followed by y0.
                term = (eqOrFnc?(name + " nitalic{:} ~ y "):(name + "(x)")) + 
                "`=`" +
                "{" +
                "{" +
                "alignc{" + a.toOOMath() + "}" +
                "} over {" +
                "alignc{" + 
                ((b.doubleValue() == 1) ? "" : (b.doubleValue() == -1) ? "-" : b.toOOMath()) +
                ((b.doubleValue() == 1 && n == 1 || xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                ((b.doubleValue() == 1 && n == 1 || xO.doubleValue() == 0)?"":" right) ") +
                ((n != 1)? "^{" + n + "} ": "") +
                "}" +
                "}" +
                "}" +
                (yO.doubleValue() != 0? ((yO.doubleValue() > 0)?"+" + yO.toOOMath():yO.toOOMath()): "" );
                break;
            }
            case DISPLAY_MODE_02:
            {
                // Power layout: tmp1 = a/b is written as a coefficient of (x+x0)^(-n). A
                // coefficient of 1 is omitted and -1 becomes a bare minus. The exponent is always
                // printed, even when it is -1.
                TFraction tmp1 = a.arithmetic('/', b);
                term = (eqOrFnc?(name + " nitalic{:} ~ y "):(name + "(x)")) + 
                "`=`" +
                ((tmp1.doubleValue() == 1) ? "" : (tmp1.doubleValue() == -1) ? " - " : tmp1.toOOMath()) +
                ((xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                ((xO.doubleValue() == 0)?"":" right) ") +
                "^{" + 
                (-1 * n) + 
                "}" +
                (yO.doubleValue() != 0? ((yO.doubleValue() > 0)?" + " + yO.toOOMath():yO.toOOMath()): "" );
                break;
            }
            case DISPLAY_MODE_03:
            {
                // Decimal layout: the same shape, with a/b passed through MathUtil.round(…,
                // precision) and appended as a Java double. A value of exactly 1 therefore appears
                // as 1.0 and is not dropped as it is in the power layout.
                double v = MathUtil.round(a.arithmetic('/', b).doubleValue(), precision);
                term = (eqOrFnc?(name + " nitalic{:} ~ y "):(name + "(x)")) + 
                "`=`" +
                v +
                ((xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                ((xO.doubleValue() == 0)?"":" right) ") +
                "^{" + 
                (-1 * n) + 
                "}" +
                (yO.doubleValue() != 0? ((yO.doubleValue() > 0)?" +" + yO.toOOMath():yO.toOOMath()): "" );
                break;
            }
        } 
        return term;
    }
    
    /**
     * Assembles the full solution markup. For asymptote exercises it opens an outer matrix. Step 1
     * shows the pole at x=-x0, the domain R without -x0 and the vertical asymptote. Step 2 shows
     * that the function tends to y0 as x tends to plus or minus infinity, and states the
     * horizontal asymptote. Root exercises take their matrix from genSolutionOOExercise2.
     */
    String genSolutionOO() {
        String str = "";
        
        if (exerciseTypes.equals(InputContainer.MODE1) ||
            exerciseTypes.equals(InputContainer.MODE3)) {
            // exercise 1
            str = 
            // matrix 1
            "matrix { " +
            
            " alignr{" +
            "left none" +
            " 1." +
            " right)" +
            "} # alignl{" +
            " \"" + strTempl01 + "\"" + " ~ x=" + xO.arithmetic('*', -1).toOOMath() +
            " \"" + strTempl02 + "\"" + " ~ D= setR setminus left lbrace " + xO.arithmetic('*', -1).toOOMath() + " right rbrace " +
            "} ## " +
            " alignr{} # alignl{" +
            " \"" + strTempl03 + "\"" + " ~ x=" + xO.arithmetic('*', -1).toOOMath() +
            " ~ \"" + strTempl05 + "\"" +
            " } ## " + 
            " alignr{" +
            "left none" +
            " 2." +
            " right)" +
            "} # alignl{" +
            " x rightarrow +- infinity ~drarrow~ " + (eqOrFnc?"y":name + "(x)") + " rightarrow " + yO.toOOMath() +
            " } ## " + 
            " alignr{} # alignl{" +
            " {} drarrow ~ \"" + strTempl03 + "\"" + " ~ y=" + yO.toOOMath() +
            " ~ \"" + strTempl04 + "\"" +
            " } ";
        }
        
        // Brace bookkeeping: type 1 leaves the outer matrix open, and the else branch closes it
        // with a single brace. Type 3 also opens an alignl cell for step 3, inserts the inner
        // matrix, and closes the cell and the outer matrix with two braces. Type 2 starts from an
        // empty string and uses the inner matrix alone, which is complete by itself. A new row
        // must keep these openings and closings in the same order.
        if (exerciseTypes.equals(InputContainer.MODE2) ||
            exerciseTypes.equals(InputContainer.MODE3)) {
            if (exerciseTypes.equals(InputContainer.MODE3)) {
                str += 
                // matrix 2
                " ## " + 
                "alignr{" +
                "left none" +
                " 3." +
                " right)" +
                "} # alignl{" +
                "\"" + strTempl06 + "\"" + 
                " ~ " + (eqOrFnc?"y":(name + "(x)")) + "=0 nitalic{:} } ## " +
                " alignr{} # alignl{ ";
            }
            // choose the right sub procedure
            str += genSolutionOOExercise2();
            if (exerciseTypes.equals(InputContainer.MODE3)) {
                str += " } }";
            }
        } else {
            str += " }";
        }
        
        return str;
    }
    
    /**
     * Builds the pole, domain and vertical-asymptote sentences as two left-aligned lines joined by
     * newline instead of as matrix rows, using -x0 as the pole.
     */
    String genSolutionOOEx1() {
        String str = "";
        str = " alignl{\"" + strTempl01 + "\"" + " ~ x=" + xO.arithmetic('*', -1).toOOMath() +
        " \"" + strTempl02 + "\"" + " ~ D= setR setminus left lbrace " +
        xO.arithmetic('*', -1).toOOMath() + " right rbrace" + 
        "} newline " +
        "alignl{\"" + strTempl03 + "\"" + 
        " ~ x=" + xO.arithmetic('*', -1).toOOMath() + " ~ \"" + strMsg4 + "\" }";
        
        return str;
    }
    
    /**
     * Builds the limit and the horizontal-asymptote sentence as two left-aligned lines joined by
     * newline. The template passes through the inherited toOOStr and is set in nitalic instead of
     * in quotes.
     */
    String genSolutionOOEx2() {
        String str = "";
        str = " alignl{x rightarrow +- infinity " +
        "~drarrow~ " +
        (eqOrFnc?"y":"f(x)") +
        " rightarrow " +
        yO.toOOMath() +
        " } newline " +
        "alignl{{} drarrow ~ nitalic{ " +
        toOOStr(strTempl03) +
        " }~ y=" +
        yO.toOOMath() +
        " ~ \"" +
        strMsg5 +
        "\"" + "}";
        
        return str;
    }
    
    /**
     * Builds a matrix that solves f(x)=0 step by step in the current display layout. Each row has
     * four cells: the left side; =, approx or an empty cell; the right side; and an annotation
     * such as | ·b(x+x0)^n that names the operation leading to the next row. Most row chunks end
     * with #, leaving the annotation cell open; the following chunk fills it, or writes alignl{},
     * before ##. The closing alignl{} fills the last cell and ends the matrix.
     */
    String genSolutionOOExercise2() {
        String str = "";
        
        switch(currDMode) {
            case DISPLAY_MODE_01:
            {
                // Row 1 sets the fraction layout equal to 0 and annotates it with multiplication
                // by b(x+x0)^n. A negative b is wrapped in parentheses in the annotation so the
                // multiplication sign is not followed by a bare minus. If y0 is 0, the next row
                // reads a = 0, marked as a contradiction, followed by the no-root template.
                str += " matrix{" +
                " alignr{{" + 
                "{" +
                "alignc{" +
                a.toOOMath() +
                "}" +
                "} over {" +
                "alignc{" + 
                ((b.doubleValue() == 1) ? "" :
                 (b.doubleValue() == -1) ? "-" :
                     b.toOOMath()
                ) +
                ((b.doubleValue() == 1 && n == 1 || xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?
                "+" + xO.toOOMath():
                xO.toOOMath()): "" ) +
                ((b.doubleValue() == 1 && n == 1 || xO.doubleValue() == 0)?"":" right) ") +
                ((n != 1)? "^{" + n + "} ": "") +
                "}" +
                "}" +
                "}" +
                (yO.doubleValue() != 0? ((yO.doubleValue() > 0)?"+" + yO.toOOMath():yO.toOOMath()): "" ) +
                "} # {}={} # alignl{0} # alignl{ " +
                "left lline `cdot`" +
                (b.doubleValue() < 0?" left ( ":"") +
                ((b.doubleValue() == 1) ? "" :
                 (b.doubleValue() == -1) ? "-" :
                     b.toOOMath()
                ) +
                (xO.doubleValue() != 0? " left( ":"") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                (xO.doubleValue() != 0? " right) ":"") +
                ((n != 1)? "^{" + n + "} ": "") +
                (b.doubleValue() < 0?" right ) ":"") +
                " right none } ## ";
                // Multiplying out gives a + b·y0·(x+x0)^n = 0, so tmp1 = y0·b becomes the new
                // coefficient. The next rows subtract a, which gives tmp1(x+x0)^n = -a, then
                // divide by tmp1. For example, a=2, b=1, x0=1, y0=-1/2 and n=2 give tmp1 = -1/2.
                if (yO.doubleValue() != 0) {
                    // y0 != 0
                    // calculate step 1
                    TFraction tmp1 = yO.arithmetic('*', b);
                    str += "alignr{ " +
                    a.toOOMath() + " " +
                    (tmp1.doubleValue() > 0?" + ":" - ") +
                    (
                    (Math.abs(tmp1.doubleValue()) == 1)?"":
                        (tmp1.doubleValue() > 0)?(tmp1.toOOMath()):(tmp1.arithmetic('*', -1).toOOMath())
                    ) +
                    ((b.doubleValue() == 1 && n == 1 && yO.doubleValue() == 1 || xO.doubleValue() == 0)?"":" left( ") +
                    " x " +
                    (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                    ((b.doubleValue() == 1 && n == 1 && yO.doubleValue() == 1 || xO.doubleValue() == 0)?"":" right) ") +
                    ((n != 1)? "^{" + n + "} ": "") +
                    "} # {}={} # alignl{0} # alignl{ " +
                    "left lline " +
                    (a.doubleValue() < 0? " + " + a.arithmetic('*', -1).toOOMath() : " - " + a.toOOMath()) +
                    " right none } ## " +
                    "alignr{ " +
                    (tmp1.doubleValue() > 0?"":" - ") +
                    (
                    (Math.abs(tmp1.doubleValue()) == 1)?"":
                        (tmp1.doubleValue() > 0)?(tmp1.toOOMath()):(tmp1.arithmetic('*', -1).toOOMath())
                    ) +
                    ((b.doubleValue() == 1 && n == 1 && yO.doubleValue() == 1 || xO.doubleValue() == 0)?"":" left( ") +
                    " x " +
                    (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                    ((b.doubleValue() == 1 && n == 1 && yO.doubleValue() == 1 || xO.doubleValue() == 0)?"":" right) ") +
                    ((n != 1)? "^{" + n + "} ": "") +
                    "} # {}={} # alignl{ " +
                    a.arithmetic('*', -1).toOOMath() +
                    " } # ";
                    // tmp2 = -a/tmp1 is the value of (x+x0)^n, the same quantity genF1 calls tf;
                    // in the example above it is -2/(-1/2) = 4.
                    TFraction tmp2 = a.arithmetic('*', -1).arithmetic('/', tmp1);
                    // Dividing by 1 would change nothing, so that row is skipped; the previous
                    // right side, -a, already equals tmp2.
                    if (tmp1.doubleValue() != 1) {
                        // divide by b*y0
                        str += " alignl{ left lline " +
                        "{} div " + 
                        // resolve the sign of tmp1 and transform it to the formula text
                        (                    
                        tmp1.doubleValue() < 0?" left( " + tmp1.toOOMath() + " right) ":tmp1.toOOMath()) +
                        " right none } ## " +
                        "alignr{ " +
                        (((n != 1) && xO.doubleValue() != 0)?" left( ":"") +
                        " x " +
                        (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                        (((n != 1) && xO.doubleValue() != 0)?" right) ":"") +
                        ((n != 1)? "^{" + n + "} ": "") +
                        "} # {}={} # alignl{ " +
                        tmp2.toOOMath() +
                        " } # ";
                    }
                    // When tmp3 is set, it is an exact fraction that replaces both the root symbol
                    // and the decimal approximations in the rows below. It is set only when the
                    // two powers computed below are whole numbers, never for a negative tmp2 with
                    // an even n, and always for n = 1.
                    TFraction tmp3 = null;
                    // For n = 1 no root row is written and tmp2 is taken as exact. For example,
                    // a=3, b=1, x0=2 and y0=1 give tmp1 = 1 and tmp2 = -3, then x = -3 - 2 = -5;
                    // check: f(-5) = 3/(-3) + 1 = 0.
                    if (n != 1) {
                        // take the nth root
                        if (!(tmp2.doubleValue() < 0) || n % 2 != 0) {
                            double v1 = Math.pow(tmp2.getNumerator(), -1 * n);
                            double v2 = Math.pow(tmp2.getDenominator(), -1 * n);
                            if (Math.round(v1) == v1 && Math.round(v2) == v2) {
                                tmp3 = new TFraction(Math.round(v1), Math.round(v2));
                            }
                        }
                        // The root row takes the nth root of both sides. An even n puts ± in
                        // front, and the right side is tmp3 when it is set, otherwise the nth root
                        // of tmp2 in root notation.
                        str += " alignl{ " +
                        "left lline " + 
                        " nroot { " + n + " }{~} " +
                        " right none } ## " +
                        "alignr{ " +
                        " x " +
                        (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                        "} # {}={} # alignl{ " +
                        (n % 2 == 0?" +- ":"") +
                        (tmp3==null?
                        ((n != 1)?" nroot { " + n + " } { " + tmp2.toOOMath() + " } ":tmp2.toOOMath()):
                            tmp3.toOOMath()) +
                        " } # ";
                    } else {
                        // exponent 1: no root needed
                        tmp3 = tmp2;
                    }
                    // The guard above never sets tmp3 for a negative tmp2 with an even n, so this
                    // test catches every such case. It writes the rows stating that the root has
                    // no solution and that there is no root.
                    if (tmp3 == null && tmp2.doubleValue() < 0 && n % 2 == 0) {
                        // no solution
                        str += " alignl{} ## " +
                        "alignr{ " + 
                        " nroot { " + n + " } { " + tmp2.toOOMath() + " } " +
                        "} # {} # alignl{ " +
                        "\"" + strTempl07 + "\"" +
                        " } # " +
                        " alignl{} ## " +
                        "alignr{ " +
                        " {} drarrow {} " +
                        "} # {} # alignl{ " +
                        "\"" + strTempl08 + "\"" +
                        " } # ";
                    } else {
                        // The row that subtracts x0 is written only for a nonzero x0. For an even
                        // n it labels the left side x_{1,2} and keeps the ± from the root row.
                        if (xO.doubleValue() != 0) {
                            // subtract x0
                            str += " alignl{ " +
                            "left lline " +
                            (xO.doubleValue() < 0 ? " + " + xO.arithmetic('*', -1).toOOMath() :
                                " - " + xO.toOOMath()) +
                            " right none } ## " +
                            "alignr{ " +
                            " x " +
                            (n%2==0?"_{1" + "," + "`" + "2} ":"") +
                            "} # {}={} # alignl{ " +
                            (n % 2 == 0?" +- ":"") +
                            (tmp3==null?
                            (" nroot { " + n + " } { " + tmp2.toOOMath() + " } " +
                                 ((xO.doubleValue() != 0)?
                                 ((xO.doubleValue() > 0)?(" - " + xO.toOOMath()):
                                     (" + " + xO.arithmetic('*', -1).toOOMath())):"")):
                                ((tmp3.doubleValue() < 0 && n % 2 == 0? tmp3.arithmetic('*', -1).toOOMath():tmp3.toOOMath()) +
                                    ((xO.doubleValue() < 0)?
                                    (" + " + xO.arithmetic('*', -1).toOOMath()):
                                        (" - " + xO.toOOMath()))
                                )) +
                            " } # ";
                        }
                        // Decimal path: the roots are sign(tmp2)·|tmp2|^(1/n) - x0 and its
                        // negation minus x0, each rounded. With tmp2=4, n=2 and x0=1 this gives x1
                        // ≈ 1.0 and x2 ≈ -3.0. These local n1 and n2 hide the fields of the same
                        // names and are not written back to them.
                        if (tmp3 == null) {
                            // non integer after the nth root
                            // in this case we use the decimal form
                            double n1 = MathUtil.round((((tmp2.doubleValue() < 0)?-1:1) * Math.pow(Math.abs(tmp2.doubleValue()), 1/(double)n) - xO.doubleValue()), precision);
                            double n2 = MathUtil.round((((tmp2.doubleValue() < 0)?-1:1) * -1 * Math.pow(Math.abs(tmp2.doubleValue()), 1/(double)n) - xO.doubleValue()), precision);
                            // write the roots
                            str += " alignl{} ## " +
                            "alignr{ " + 
                            " x " + (n%2==0?"_{1} ":"") +
                            "} # {}approx{} # alignl{ " +
                            n1 +
                            " } # ";
                            // Only an even n has a second root, so the x_2 row and the second
                            // point row appear only then.
                            if (n % 2 == 0) {
                                str += " alignl{} ## " +
                                "alignr{ " + 
                                " x_{2} " +
                                "} # {}approx{} # alignl{ " +
                                n2 +
                                " } # ";
                            }
                            // Result rows: the points N_1(x1 ∣ 0) and, for an even n, N_2(x2 ∣ 0),
                            // written with the divides symbol as the separator.
                            str += " alignl{} ## " +
                            "alignr{ " + 
                            " {} drarrow {} " +
                            "} # {} # alignl{ " +
                            nullName + (n%2==0?"_{1} ":"") + " ( " + n1 + " ~divides~ 0 )" +
                            " } # ";
                            if (n % 2 == 0) {
                                str += " alignl{} ## " +
                                "alignr{ } # {} # alignl{ " +
                                nullName + "_{2} " + " ( " + n2 + " ~divides~ 0 )" +
                                " } # ";
                            }
                        } else {
                            // constant integer after the nth root
                            TFraction n1 = tmp3.arithmetic('-', xO);
                            // Exact path: n1 = tmp3 - x0 and n2 = -tmp3 - x0 as fractions, with n2
                            // printed only for an even n. In the n = 1 example above, n1 = -3 - 2
                            // = -5.
                            TFraction n2 = tmp3.arithmetic('*', -1).arithmetic('-', xO);
                            // write the roots
                            str += " alignl{} ## " +
                            "alignr{ " + 
                            " x " + (n%2==0?"_{1} ":"") +
                            "} # {}={} # alignl{ " +
                            n1.toOOMath() +
                            " } # ";
                            if (n % 2 == 0) {
                                str += " alignl{} ## " +
                                "alignr{ " + 
                                " x_{2} " +
                                "} # {}={} # alignl{ " +
                                n2.toOOMath() +
                                " } # ";
                            }
                            // left none … right lline makes the vertical bar inside the point
                            // render as a separator instead of as a bracket pair.
                            str += " alignl{} ## " +
                            "alignr{ " + 
                            " {} drarrow {} " +
                            "} # {} # alignl{ " +
                            nullName + (n%2==0?"_{1} ":"") + " left( left none " +
                            n1.toOOMath() + " ~ right lline ~ 0 right)" +
                            " } # ";
                            if (n % 2 == 0) {
                                str += " alignl{} ## " +
                                "alignr{ } # {} # alignl{ " +
                                nullName + "_{2} " + " left( left none " +
                                n2.toOOMath() + " ~ right lline ~ 0 right)" +
                                " } # ";
                            }
                        }
                    }
                    // TODO: display some more steps
                } else {
                    // y0 == 0
                    str += " alignr{ " +
                    a.toOOMath() +
                    " } # {} = {} # alignl{0} # alignl{%Widerspruch} ## " +
                    "alignr{ " +
                    " {} drarrow {} " +
                    "} # {} # alignl{ " +
                    "\"" + strTempl08 + "\"" +
                    " } # ";
                }
                // Fills the annotation cell left open by whichever branch ran above, and closes
                // the matrix opened at the start of this layout.
                str += " alignl{} } ";
                break;
            }
            // The power layout solves (a/b)(x+x0)^(-n) + y0 = 0. It multiplies by (x+x0)^n,
            // subtracts tmp1 = a/b and divides by y0, so tmp2 = -tmp1/y0, the same value as
            // genF1's tf. Without y0 the equation reduces to tmp1 = 0, shown as a contradiction.
            case DISPLAY_MODE_02:
            {
                // Row 1 repeats the power layout of genExcerciseOO and annotates it with
                // multiplication by (x+x0)^n; b is not named because it is already folded into
                // tmp1.
                TFraction tmp1 = a.arithmetic('/', b);
                str += " matrix{" +
                " alignr{ " +
                ((tmp1.doubleValue() == 1) ? "" :
                (tmp1.doubleValue() == -1) ? " - " :
                    tmp1.toOOMath()
                ) +
                ((xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                ((xO.doubleValue() == 0)?"":" right) ") +
                "^{" + 
                (-1 * n) + 
                "}" +
                (yO.doubleValue() != 0? ((yO.doubleValue() > 0)?" + " + yO.toOOMath():yO.toOOMath()): "" ) +
                " } # {}={} # alignl{0} # alignl{ " +
                "left lline" +
                " {} cdot` " +
                ((xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                ((xO.doubleValue() == 0)?"":" right) ") +
                ((n != 1)? "^{" + n + "}": "") +
                " right none } ## ";
                if (yO.doubleValue() != 0) {
                    // y0 != 0
                    str += "alignr{ " +
                    tmp1.toOOMath() +
                    (yO.doubleValue() > 0?" + ":" - ") +
                    (
                    (Math.abs(yO.doubleValue()) == 1)?"":
                        (yO.doubleValue() < 0)?(yO.arithmetic('*', -1).toOOMath()):(yO.toOOMath())
                    ) +
                    ((xO.doubleValue() == 0)?"":" left( ") +
                    " x " +
                    (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                    ((xO.doubleValue() == 0)?"":" right) ") +
                    ((n != 1)? "^{" + n + "}" : "") +
                    " } # " + "{}={} # alignl{0} # alignl{ " +
                    "left lline" + " {} " +
                    (tmp1.doubleValue() > 0?" - " + tmp1.toOOMath():" + " + tmp1.arithmetic('*', -1).toOOMath()) +
                    " right none } ## " + 
                    "alignr{ " +
                    (yO.doubleValue() > 0?"":" - ") +
                    (
                    (Math.abs(yO.doubleValue()) == 1)?"":
                        (yO.doubleValue() < 0)?(yO.arithmetic('*', -1).toOOMath()):(yO.toOOMath())
                    ) +
                    ((xO.doubleValue() == 0)?"":" left( ") +
                    " x " +
                    (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                    ((xO.doubleValue() == 0)?"":" right) ") +
                    ((n != 1)? "^{" + n + "}" : "") +
                    " } # " + "{}={} # alignl{ " +
                    tmp1.arithmetic('*', -1).toOOMath() +
                    " } # ";
                    TFraction tmp2 = tmp1.arithmetic('*', -1).arithmetic('/', yO);
                    // Division by a y0 of 1 is skipped; a negative y0 is shown in parentheses
                    // after the division sign.
                    if (yO.doubleValue() != 1) {
                        str += "alignl{ left lline " +
                        "{} div " + 
                        (yO.doubleValue() > 0?yO.toOOMath():" left( " + yO.toOOMath() + " right) ") +
                        " right none } ## " +
                        "alignr{ " +
                        ((tmp1.doubleValue() != 0 && n!= 1)?" left( ":"") +
                        " x " +
                        (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                        ((tmp1.doubleValue() != 0 && n!= 1)?" right) ":"") +
                        ((n != 1)? "^{" + n + "}" : "") +
                        " } # " + "{}={} # alignl{ " +
                        tmp2.toOOMath() +
                        " } # ";
                    }
                    // Root row for n > 1. For n = 1, the rows below continue from tmp2 directly.
                    if (n != 1) {
                        // remove the exponent
                        str += "alignl{ left lline " +
                        "{} nroot { " +
                        n + " }{~} " +
                        " right none } ## " +
                        "alignr{ " +
                        " x " +
                        (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                        " } # {}={} # alignl{ " +
                        (n % 2 == 0? " +- ":"") +
                        " nroot { " + n + " }{ " + tmp2.toOOMath() + " }" +
                        " } # ";
                    }
                    TFraction tmp3 = null;
                    // Unlike the fraction layout, this test does not depend on tmp3, which is
                    // computed only afterwards; any negative tmp2 with an even n leads to the
                    // no-solution rows.
                    if (tmp2.doubleValue() < 0 && n % 2 == 0) {
                        // no solution
                        str += " alignl{} ## " +
                        "alignr{ " + 
                        " nroot { " + n + " } { " + tmp2.toOOMath() + " } " +
                        "} # {} # alignl{ " +
                        "\"" + strTempl07 + "\"" +
                        " } # " +
                        " alignl{} ## " +
                        "alignr{ " +
                        " {} drarrow {} " +
                        "} # {} # alignl{ " +
                        "\"" + strTempl08 + "\"" +
                        " } # ";
                    } else {
                        // calculate: x_n = y0 - x_0
                        double v1 = Math.pow(tmp2.getNumerator(), -1 * n);
                        double v2 = Math.pow(tmp2.getDenominator(), -1 * n);
                        if (Math.round(v1) == v1 && Math.round(v2) == v2) {
                            tmp3 = new TFraction(Math.round(v1), Math.round(v2));
                        }
                        // The row that subtracts x0 is written even when x0 is 0. When tmp3 is
                        // set, an odd n shows tmp3 - x0 as one fraction, and an even n shows ±tmp3
                        // followed by the x0 term. Otherwise the row shows tmp2, or its nth root,
                        // followed by the x0 term. Decimal x1, x2 and the point rows are added
                        // only when tmp3 stays null.
                        str += "alignl{ left lline " +
                        "{} " +
                        (xO.doubleValue() < 0 ? " + " + xO.arithmetic('*', -1).toOOMath():
                            " - " + xO.toOOMath()) +
                        " right none } ## " +
                        "alignr{ " +
                        " x " +
                        (n % 2 == 0?"_{1" + "," + "`" + "2} ":"") +
                        " } # {}={} # alignl{ " +
                        (n % 2 == 0?" +- ":"") +
                        (tmp3!=null?(n % 2 != 0?tmp3.arithmetic('-', xO).toOOMath():tmp3.toOOMath() + ((xO.doubleValue() < 0)?(" + " + xO.arithmetic('*', -1).toOOMath()):(" - " + xO.toOOMath()))):
                            (((n != 1)?" nroot { " + n + " }{ " + tmp2.toOOMath() + " } ":tmp2.toOOMath()) +
                                ((xO.doubleValue() < 0)?
                                (" + " + xO.arithmetic('*', -1).toOOMath()):
                                    (" - " + xO.toOOMath()))
                            )) +
                        " } # ";
                        // The decimal roots use the same formulas as in the fraction layout,
                        // rounded to precision and marked with approx.
                        if (tmp3 == null) {
                            // non integer after the nth root
                            // in this case we use the decimal form
                            double n1 = MathUtil.round((((tmp2.doubleValue() < 0)?-1:1) * 
                            Math.pow(Math.abs(tmp2.doubleValue()), 1/(double)n) - xO.doubleValue()), precision);
                            double n2 = MathUtil.round((((tmp2.doubleValue() < 0)?-1:1) * -1 * 
                            Math.pow(Math.abs(tmp2.doubleValue()), 1/(double)n) - xO.doubleValue()), precision);
                            // write the roots
                            str += " alignl{} ## " +
                            "alignr{ " + 
                            " x " + (n%2==0?"_{1} ":"") +
                            "} # {}approx{} # alignl{ " +
                            n1 +
                            " } # ";
                            if (n % 2 == 0) {
                                str += " alignl{} ## " +
                                "alignr{ " + 
                                " x_{2} " +
                                "} # {}approx{} # alignl{ " +
                                n2 +
                                " } # ";
                            }
                            str += " alignl{} ## " +
                            "alignr{ " + 
                            " {} drarrow {} " +
                            "} # {} # alignl{ " +
                            nullName + (n%2==0?"_{1} ":"") + " ( " + n1 + " ~divides~ 0 )" +
                            " } # ";
                            if (n % 2 == 0) {
                                str += " alignl{} ## " +
                                "alignr{ } # {} # alignl{ " +
                                nullName + "_{2} " + " ( " + n2 + " ~divides~ 0 )" +
                                " } # ";
                            }
                        }
                    }
                } else {
                    // y0 == 0
                    str += " alignr{ " +
                    tmp1.toOOMath() +
                    " } # {} = {} # alignl{0} # alignl{%Widerspruch} ## " +
                    "alignr{ " +
                    " {} drarrow {} " +
                    "} # {} # alignl{ " +
                    "\"" + strTempl08 + "\"" +
                    " } # ";
                }
                str += " alignl{} } ";
                break;
            }
            case DISPLAY_MODE_03:
            {
                // The decimal layout repeats the steps of the power layout with doubles: v1 is a/b
                // rounded to precision. Every later value is derived from that already rounded
                // number and rounded again.
                double v1 = MathUtil.round(a.arithmetic('/', b).doubleValue(), precision);
                str += " matrix{" +
                " alignr{ " +
                ((v1 == 1) ? "" :
                (v1 == -1) ? " - " :
                    ("" + v1)
                ) +
                ((xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                ((xO.doubleValue() == 0)?"":" right) ") +
                "^{" + 
                (-1 * n) + 
                "}" +
                (yO.doubleValue() != 0? ((yO.doubleValue() > 0)?" + " + yO.toOOMath():yO.toOOMath()): "" ) +
                " } # {}={} # alignl{0} # alignl{ " +
                "left lline" +
                " {} cdot` " +
                ((xO.doubleValue() == 0)?"":" left( ") +
                " x " +
                (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                ((xO.doubleValue() == 0)?"":" right) ") +
                ((n != 1)? "^{" + n + "}": "") +
                " right none } ## ";
                if (yO.doubleValue() != 0) {
                    // y0 != 0
                    str += "alignr{ " +
                    v1 +
                    (yO.doubleValue() > 0?" + ":" - ") +
                    (
                    (Math.abs(yO.doubleValue()) == 1)?"":
                        (yO.doubleValue() < 0)?(yO.arithmetic('*', -1).toOOMath()):(yO.toOOMath())
                    ) +
                    ((xO.doubleValue() == 0)?"":" left( ") +
                    " x " +
                    (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                    ((xO.doubleValue() == 0)?"":" right) ") +
                    ((n != 1)? "^{" + n + "}" : "") +
                    " } # " + "{}={} # alignl{0} # alignl{ " +
                    "left lline" + " {} " +
                    (v1 > 0?" - " + v1:" + " + (-1 * v1)) +
                    " right none } ## " + 
                    "alignr{ " +
                    (yO.doubleValue() > 0?"":" - ") +
                    (
                    (Math.abs(yO.doubleValue()) == 1)?"":
                        (yO.doubleValue() < 0)?(yO.arithmetic('*', -1).toOOMath()):(yO.toOOMath())
                    ) +
                    ((xO.doubleValue() == 0)?"":" left( ") +
                    " x " +
                    (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                    ((xO.doubleValue() == 0)?"":" right) ") +
                    ((n != 1)? "^{" + n + "}" : "") +
                    " } # " + "{}={} # alignl{ " +
                    (-1 * v1) +
                    " } # ";
                    // v2 = -v1/y0 is the decimal counterpart of tmp2. For example, a/b = 2 and y0
                    // = -1/2 give v1 = 2.0 and v2 = 4.0.
                    double v2 = MathUtil.round(-1 * v1/yO.doubleValue(), precision);
                    if (yO.doubleValue() != 1) {
                        str += "alignl{ left lline " +
                        "{} div " + 
                        (yO.doubleValue() > 0?yO.toOOMath():" left( " + yO.toOOMath() + " right) ") +
                        " right none } ## " +
                        "alignr{ " +
                        ((v1 != 0 && n!= 1)?" left( ":"") +
                        " x " +
                        (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                        ((v1 != 0 && n!= 1)?" right) ":"") +
                        ((n != 1)? "^{" + n + "}" : "") +
                        " } # " + "{}={} # alignl{ " +
                        v2 +
                        " } # ";
                    }
                    if (n != 1) {
                        // remove the exponent
                        str += "alignl{ left lline " +
                        "{} nroot { " +
                        n + " }{~} " +
                        " right none } ## " +
                        "alignr{ " +
                        " x " +
                        (xO.doubleValue() != 0? ((xO.doubleValue() > 0)?"+" + xO.toOOMath():xO.toOOMath()): "" ) +
                        " } # {}={} # alignl{ " +
                        (n % 2 == 0? " +- ":"") +
                        " nroot { " + n + " }{ " + v2 + " }" +
                        " } # ";
                    }
                    // With doubles there is no exact path. After this no-solution test, the roots
                    // are always printed as rounded decimals and marked with = rather than approx.
                    if (v2 < 0 && n % 2 == 0) {
                        // no solution
                        str += " alignl{} ## " +
                        "alignr{ " + 
                        " nroot { " + n + " } { " + v2 + " } " +
                        "} # {} # alignl{ " +
                        "\"" + strTempl07 + "\"" +
                        " } # " +
                        " alignl{} ## " +
                        "alignr{ " +
                        " {} drarrow {} " +
                        "} # {} # alignl{ " +
                        "\"" + strTempl08 + "\"" +
                        " } # ";
                    } else {
                        // calculate: x_n = y0 - x_0
                        double v3 = MathUtil.round((((v2 < 0)?-1:1) * 
                        Math.pow(Math.abs(v2), 1/(double)n)), precision);
                        // v3 is the signed nth root of v2, rounded. For an even n the row shows
                        // ±|v3| followed by the x0 term; for example, v2 = 4, n = 2 and x0 = 1
                        // give ± 2.0 minus 1.
                        str += "alignl{ left lline " +
                        "{} " +
                        (xO.doubleValue() < 0 ? " + " + xO.arithmetic('*', -1).toOOMath():
                            " - " + xO.toOOMath()) +
                        " right none } ## " +
                        "alignr{ " +
                        " x " +
                        (n % 2 == 0?"_{1" + "," + "`" + "2} ":"") +
                        " } # {}={} # alignl{ " +
                        (n % 2 == 0?(" +- " + Math.abs(v3)):("" + v3)) +
                        (xO.doubleValue() < 0 ? " + " + xO.arithmetic('*', -1).toOOMath():
                            " - " + xO.toOOMath()) +
                        " } # ";
                        // The roots come straight from v2, not from the rounded v3. Continuing the
                        // example gives n1 = 1.0 and n2 = -3.0; n2 is printed only for an even n.
                        double n1 = MathUtil.round((((v2 < 0)?-1:1) * 
                        Math.pow(Math.abs(v2), 1/(double)n) - xO.doubleValue()), precision);
                        double n2 = MathUtil.round((((v2 < 0)?-1:1) * -1 * 
                        Math.pow(Math.abs(v2), 1/(double)n) - xO.doubleValue()), precision);
                        // write the roots
                        str += " alignl{} ## " +
                        "alignr{ " + 
                        " x " + (n%2==0?"_{1} ":"") +
                        "} # {}={} # alignl{ " +
                        n1 +
                        " } # ";
                        if (n % 2 == 0) {
                            str += " alignl{} ## " +
                            "alignr{ " + 
                            " x_{2} " +
                            "} # {}={} # alignl{ " +
                            n2 +
                            " } # ";
                        }
                        str += " alignl{} ## " +
                        "alignr{ " + 
                        " {} drarrow {} " +
                        "} # {} # alignl{ " +
                        nullName + (n%2==0?"_{1} ":"") + " ( " + n1 + " ~divides~ 0 )" +
                        " } # ";
                        if (n % 2 == 0) {
                            str += " alignl{} ## " +
                            "alignr{ } # {} # alignl{ " +
                            nullName + "_{2} " + " ( " + n2 + " ~divides~ 0 )" +
                            " } # ";
                        }
                    }
                } else {
                    // y0 == 0
                    str += " alignr{ " +
                    v1 +
                    " } # {} = {} # alignl{0} # alignl{%Widerspruch} ## " +
                    "alignr{ " +
                    " {} drarrow {} " +
                    "} # {} # alignl{ " +
                    "\"" + strTempl08 + "\"" +
                    " } # ";
                }
                
                str += " alignl{} } ";
                break;
            }
        }
        return str;
    }
    
    
    /**
     * Compares each answer on the visible card with the expected value and appends one message for
     * every wrong field. An answer passes when it lies in [expected - t, expected + t], so with t
     * = 0 it must equal the double exactly. Text the parser rejects gets the same message as a
     * wrong value. If everything passes, the success text is appended and the inputs are locked.
     * Returns whether all tested fields passed.
     */
    @Override
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean ok = true;
        // Stays empty until the first error is appended, so messages are joined with ,<br> and no
        // separator comes before the first one.
        String sep = ""; // separator
        // test x
        if (exerciseTypes.equals(InputContainer.MODE1) ||
            exerciseTypes.equals(InputContainer.MODE3)) {
            try {
                // The vertical asymptote is x = -x0; for example, x0 = 2 expects -2. The input is
                // trimmed, parsed and cast to Double.
                double x = (Double)fp.parse(new ParserString(inputCont.getVA().trim()));
                if (x < (-1 * xO.doubleValue()) - t ||
                    -1 * xO.doubleValue() + t < x) {
                    msg.append(strMsg2);
                    sep = ",<br>";
                    ok = false;
                }
            } catch (ParserException e) {
                msg.append(strMsg2);
                sep = ",<br>";
                ok = false;
            }
            // test y
            try {
                // The horizontal asymptote is y = y0, tested with the same tolerance window.
                double y = (Double)fp.parse(new ParserString(inputCont.getHA().trim()));
                if (y < yO.doubleValue() - t ||
                    yO.doubleValue() + t < y) {
                    msg.append(sep);
                    msg.append(strMsg3);
                    sep = ",<br>";
                    ok = false;
                }
            } catch (ParserException e) {
                msg.append(sep);
                msg.append(strMsg3);
                sep = ",<br>";
                ok = false;
            }
        }
        if (exerciseTypes.equals(InputContainer.MODE2) ||
            exerciseTypes.equals(InputContainer.MODE3)) {
            // test root 1
            if (n1 != null) {
                // Roots are compared by position: the first field against -x0+v and the second
                // against -x0-v. With expected roots 1 and -3, entering -3 first and 1 second
                // fails both fields unless t covers the gap.
                try {
                    double un1 = (Double)fp.parse(new ParserString(inputCont.getN1().trim()));
                    if (un1 < n1.doubleValue() - t ||
                        n1.doubleValue() + t < un1) {
                        msg.append(sep);
                        msg.append(strMsg4);
                        sep = ",<br>";
                        ok = false;
                    }
                } catch (ParserException e) {
                    msg.append(sep);
                    msg.append(strMsg4);
                    sep = ",<br>";
                    ok = false;
                }
            } else {
                // When no root exists, the field must hold exactly a dash after trimming; an empty
                // field counts as wrong.
                if (!inputCont.getN1().trim().equals("-")) {
                    msg.append(sep);
                    msg.append(strMsg4);
                    sep = ",<br>";
                    ok = false;
                }
            }
            // test root 2
            if (n2 != null) {
                try {
                    double un2 = (Double)fp.parse(new ParserString(inputCont.getN2().trim()));
                    if (un2 < n2.doubleValue() - t ||
                        n2.doubleValue() + t < un2) {
                        msg.append(sep);
                        msg.append(strMsg5);
                        sep = ",<br>";
                        ok = false;
                    }
                } catch (ParserException e) {
                    msg.append(sep);
                    msg.append(strMsg5);
                    sep = ",<br>";
                    ok = false;
                }
            } else {
                if (!inputCont.getN2().trim().equals("-")) {
                    msg.append(sep);
                    msg.append(strMsg5);
                    sep = ",<br>";
                    ok = false;
                }
            }
        }
        // Locking the fields keeps a correct answer from being edited until actionPerformedNew
        // unlocks them.
        if (ok) {
            msg.append(strMsg1);
            inputCont.setEditable(false);
        }
        return ok;
    }
    
    /**
     * genF1 must run first, because the term, the checks and the solution all read the fields it
     * sets. The solution view is then blanked and its background cleared, and all four input
     * fields are emptied and unlocked.
     */
    @Override
    protected void actionPerformedNew() {
        genF1();
        mdTerm.setFormula(genExcerciseOO());
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        inputCont.setHA("");
        inputCont.setVA("");
        inputCont.setN1("");
        inputCont.setN2("");
        inputCont.setEditable(true);
    }
    
    /**
     * Writes the expected answers into both copies of every field: y0 and -x0 through
     * TFraction.toString, and the roots rounded to precision or a dash when absent. It then locks
     * the inputs, shows the full solution on a white background and returns strMsg6 to the caller.
     */
    @Override
    protected String actionPerformedSolve() {
        inputCont.setHA(yO.toString());
        inputCont.setVA(xO.arithmetic('*', -1).toString());
        // The rounded value shown here can lie outside a window of t = 0 around the exact root;
        // the fields are locked at this point, so it is not checked again.
        inputCont.setN1(n1==null?"-":(MathUtil.round(n1.doubleValue(), precision)+""));
        inputCont.setN2(n2==null?"-":(MathUtil.round(n2.doubleValue(), precision)+""));
        inputCont.setEditable(false);
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        return strMsg6;
    }
    
    /**
     * Creates mdSolution inside a scroll pane so that long solution matrices can scroll.
     * actionPerformedNew writes to mdSolution, so this must run before the first restart.
     */
    @Override
    protected JComponent[] getDisplayComponents() {
        setLayoutSettigngs(GridBagConstraints.BOTH, 1, 10);
        mdSolution = new MDisplay();
        mdSolution.setBackground(null);
        return new JComponent[] {new JScrollPane(mdSolution)};
    }
    
    /**
     * Creates the read-only HTML prompt pane that restart fills, and mdTerm, whose background
     * copies the pane's so that prompt and formula look like one area.
     */
    @Override
    protected JComponent[] getExerciseComponents() {
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        mdTerm = new MDisplay();
        mdTerm.setBackground(edtExercise.getBackground());
        return new JComponent[] {edtExercise, mdTerm};
    }
    
    /**
     * Assigned only inside getInputComponents and null until that runs; restart, the check and the
     * solve method all depend on it.
     */
    InputContainer inputCont;
    /**
     * The label strings come from init before initGUI runs. nullName is assigned only in restart,
     * so its value here depends on whether restart has already run; restart calls setNullName
     * afterwards to refresh both root panels.
     */
    @Override
    protected JComponent[] getInputComponents() {
        return new JComponent[] {inputCont = new InputContainer(strLabelVA, strLabelHA, strLabelA, strLabelNull, nullName)};
    }
    
    /** Panel for entering the asymptotes and roots. */
    class InputContainer
    extends JPanel {
        private static final long serialVersionUID = 1L;
        // cards
        PAsympt pa1, pa2;
        /**
         * pa1 and pn1 each form a card of their own, while pa2 and pn2 are separate copies stacked
         * in the combined card, because a Swing component can have only one parent.
         */
        PNull pn1;
        PNull pn2;
        
        /**
         * CardLayout keyed by the three mode strings. The mode field mirrors the visible card and
         * decides which copy the getters read.
         */
        CardLayout cl;
        /**
         * The same strings serve as exerciseTypes values in the outer class and as card names
         * here, so they must stay identical in both roles.
         */
        public static final String MODE1 = "MODE1";
        public static final String MODE2 = "MODE2";
        public static final String MODE3 = "MODE3";
        
        String mode;
        
        /**
         * The MODE1 card holds the asymptote panel and the MODE2 card the root panel. The MODE3
         * card is a vertical box with the second asymptote panel above the second root panel. The
         * container starts on MODE1 until setMode is called.
         */
        public InputContainer(String strLabelVA, String strLabelHA, String strLabelA, String strLabelNull, String nullName) {
            pn1 = new PNull(strLabelNull, nullName);
            pn2 = new PNull(strLabelNull, nullName);
            // 2 panels (asymp and null)
            pa1 = new PAsympt(strLabelVA, strLabelHA, strLabelA);
            pa2 = new PAsympt(strLabelVA, strLabelHA, strLabelA);
            JPanel card1 = pa1;
            JPanel card2 = pn1;
            // Box
            Box card3 = Box.createVerticalBox();
            card3.add(pa2);
            card3.add(pn2);
            // set layout
            cl = new CardLayout();
            setLayout(cl);
            // add childs
            add(card1, MODE1);
            add(card2, MODE2);
            add(card3, MODE3);
            
            // set init state
            mode = MODE1;
            cl.show(this, mode);
        }
        
        /**
         * CardLayout.show does nothing for a name without a card, but mode is still stored, and
         * the getters then treat it like MODE3. The outer class passes only the three constants.
         */
        public void setMode(String mode) {
            this.mode = mode;
            cl.show(this, mode);
        }
        
        /**
         * Locks or unlocks every copy, whether visible or not, so a later card switch does not
         * expose editable fields.
         */
        public void setEditable(boolean b) {
            pa1.setEditable(b);
            pa2.setEditable(b);
            pn1.setEditable(b);
            pn2.setEditable(b);
        }
        
        /**
         * Reads from whichever copy sits on the visible card. The roots-only card has no asymptote
         * field, so it returns an empty string.
         */
        public String getHA() {
            if (mode.equals(MODE1)) {
                return pa1.getHA();
            } else {
                if (mode.equals(MODE2)) {
                    return "";
                } else {
                    // MODE3
                    return pa2.getHA();
                }
            }
        }
        
        /**
         * Writes both copies so that the value is present whichever card is shown later.
         */
        public void setHA(String ha) {
            pa1.setHA(ha);
            pa2.setHA(ha);
        }
        
        public String getVA() {
            if (mode.equals(MODE1)) {
                return pa1.getVA();
            } else {
                if (mode.equals(MODE2)) {
                    return "";
                } else {
                    // MODE3
                    return pa2.getVA();
                }
            }
        }
        
        public void setVA(String va) {
            pa1.setVA(va);
            pa2.setVA(va);
        }
        
        /**
         * The asymptote-only card has no root fields, hence the empty string; actionPerformedCheck
         * asks for roots only in the other two modes.
         */
        public String getN1() {
            if (mode.equals(MODE1)) {
                return "";
            } else {
                if (mode.equals(MODE2)) {
                    return pn1.getN1();
                } else {
                    // MODE3
                    return pn2.getN1();
                }
            }
        }
        
        public void setN1(String n1) {
            pn1.setN1(n1);
            pn2.setN1(n1);
        }
        
        public String getN2() {
            if (mode.equals(MODE1)) {
                return "";
            } else {
                if (mode.equals(MODE2)) {
                    return pn1.getN2();
                } else {
                    // MODE3
                    return pn2.getN2();
                }
            }
        }
        
        public void setN2(String n2) {
            pn1.setN2(n2);
            pn2.setN2(n2);
        }
        
        /**
         * Rewrites the N_1 and N_2 labels of both root panels with the current name.
         */
        public void setNullName(String nullName) {
            pn1.setNullName(nullName);
            pn2.setNullName(nullName);
        }
    }
    
    /** Defines an input panel for the asymptotes. */
    class PAsympt
    extends JPanel {
        private static final long serialVersionUID = 1L;
        JLabel lVA, lHA;
        JTextField tfVA, tfHA;
        
        /**
         * Lays out three rows: a bold heading on row 0, then the VA label ending in x= with its
         * field, then the HA label ending in y= with its field. One GridBagConstraints object is
         * reused for every component. This works because GridBagLayout stores a copy of the
         * constraints on each setConstraints or addLayoutComponent call.
         */
        public PAsympt(String strLabelVA, String strLabelHA, String strLabelA) {
            GridBagLayout l;
            GridBagConstraints c;
            l = new GridBagLayout();
            c = new GridBagConstraints();
            setLayout(l);
            lVA = new JLabel(strLabelVA + ": x=");
            lHA = new JLabel(strLabelHA + ": y=");
            tfVA = new JTextField(8);
            tfHA = new JTextField(8);
            // changing fonts
            lVA.setFont(lVA.getFont().deriveFont(Font.BOLD));
            lHA.setFont(lHA.getFont().deriveFont(Font.BOLD));
            
            // add the components
            // heading
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.WEST;
            JLabel lb = new JLabel(strLabelA + ":");
            lb.setFont(lb.getFont().deriveFont(Font.BOLD));
            add(lb);
            l.setConstraints(lb, c);
            // vertical asymptote
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridheight = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0.5;
            // Labels are anchored EAST and fields WEST, so each label and its field meet at the
            // boundary between column 0 and column 1.
            c.anchor = GridBagConstraints.EAST;
            add(lVA);
            l.addLayoutComponent(lVA, c);
            
            c.gridx = 1;
            c.gridy = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.WEST;
            add(tfVA);
            l.addLayoutComponent(tfVA, c);
            
            // horizontal asymptote
            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.EAST;
            add(lHA);
            l.addLayoutComponent(lHA, c);
            
            c.gridx = 1;
            c.gridy = 2;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.WEST;
            add(tfHA);
            l.addLayoutComponent(tfHA, c);
        }
        
        public void setEditable(boolean b) {
            tfVA.setEditable(b);
            tfHA.setEditable(b);
        }
        
        public String getHA() {
            return tfHA.getText();
        }
        
        public void setHA(String ha) {
            tfHA.setText(ha);
        }
        
        public String getVA() {
            return tfVA.getText();
        }
        
        public void setVA(String va) {
            tfVA.setText(va);
        }
    }
    
    /** Defines an input panel for the roots of the function. */
    class PNull
    extends JPanel {
        private static final long serialVersionUID = 1L;
        JEditorPane lN1;
        JTextField tfN1;
        JEditorPane lN2;
        JTextField tfN2;
        
        /**
         * Builds two rows that read N_1( field ∣ 0) and N_2( field ∣ 0), so a root is entered as
         * the x of a point on the x axis, under a bold heading. The index labels are HTML panes so
         * that the subscript renders.
         */
        public PNull(String strLabelNull, String nullName) {
            GridBagLayout l;
            GridBagConstraints c;
            l = new GridBagLayout();
            c = new GridBagConstraints();
            setLayout(l);
            lN1 = new JEditorPane("text/html", "<html><body><b><i>"+ nullName + "</i><sub>1</sub></b></body></html>");
            // The index panes are read-only and unfocusable, so Tab moves only between the text
            // fields. A null background makes them show the panel's colour.
            lN1.setEditable(false);
            lN1.setFocusable(false);
            lN1.setBackground(null);
            lN2 = new JEditorPane("text/html", "<html><body><b><i>" + nullName + "</i><sub>2</sub></b></body></html>");
            lN2.setEditable(false);
            lN2.setFocusable(false);
            lN2.setBackground(null);
            tfN1 = new JTextField(8);
            tfN2 = new JTextField(8);
            
            // add the components
            // heading label
            c.gridx = 0;
            c.gridy = 0;
            // The heading spans all four columns of the rows below: index label, opening
            // parenthesis, text field and closing part.
            c.gridwidth = 4;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 1;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.SOUTHWEST;
            JLabel lb = new JLabel(strLabelNull + ":");
            lb.setFont(lb.getFont().deriveFont(Font.BOLD));
            add(lb);
            l.addLayoutComponent(lb, c);
            // root 1
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0;
            c.anchor = GridBagConstraints.EAST;
            add(lN1);
            l.addLayoutComponent(lN1, c);
            // (
            c.gridx = 1;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            c.weighty = 0;
            c.anchor = GridBagConstraints.CENTER;
            lb = new JLabel("(");
            lb.setFont(lb.getFont().deriveFont(Font.BOLD));
            add(lb);
            l.addLayoutComponent(lb, c);
            // TextField
            c.gridx = 2;
            c.gridy = 1;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridheight = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            c.weighty = 0;
            c.anchor = GridBagConstraints.CENTER;
            add(tfN1);
            l.addLayoutComponent(tfN1, c);
            // | 0)
            c.gridx = 3;
            c.gridy = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0;
            c.anchor = GridBagConstraints.WEST;
            // Closes the point notation after the field, so the row reads as a point with y = 0.
            lb = new JLabel("| 0)");
            lb.setFont(lb.getFont().deriveFont(Font.BOLD));
            add(lb);
            l.addLayoutComponent(lb, c);
            
            // 2nd. line
            // root 2
            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = 1;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.EAST;
            add(lN2);
            l.addLayoutComponent(lN2, c);
            // (
            c.gridx = 1;
            c.gridy = 2;
            c.gridwidth = 1;
            c.gridheight = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.CENTER;
            lb = new JLabel("(");
            lb.setFont(lb.getFont().deriveFont(Font.BOLD));
            add(lb);
            l.addLayoutComponent(lb, c);
            // TextField
            c.gridx = 2;
            c.gridy = 2;
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.CENTER;
            add(tfN2);
            l.addLayoutComponent(tfN2, c);
            // | 0)
            c.gridx = 3;
            c.gridy = 2;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.anchor = GridBagConstraints.WEST;
            lb = new JLabel("| 0)");
            lb.setFont(lb.getFont().deriveFont(Font.BOLD));
            add(lb);
            l.addLayoutComponent(lb, c);
        }
        
        /**
         * Rebuilds the same HTML as the constructor with the new name.
         */
        public void setNullName(String nullName) {
            lN1.setText("<html><body><b><i>"+ nullName + "</i><sub>1</sub></b></body></html>");
            lN2.setText("<html><body><b><i>" + nullName + "</i><sub>2</sub></b></body></html>");
        }
        
        /**
         * Only the text fields change; the index panes are always read-only.
         */
        public void setEditable(boolean b) {
            tfN1.setEditable(b);
            tfN2.setEditable(b);
        }
        
        public String getN1() {
            return tfN1.getText();
        }
        
        public void setN1(String n1) {
            tfN1.setText(n1);
        }
        
        public String getN2() {
            return tfN2.getText();
        }
        
        public void setN2(String n2) {
            tfN2.setText(n2);
        }
    }
    
}
