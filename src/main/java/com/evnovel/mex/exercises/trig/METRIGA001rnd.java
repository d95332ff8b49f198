/*
 * Builds a Swing exercise in which the learner reads the graph of f(x) = a·sin(k·x) + b or
 * a·cos(k·x) + b, types the coefficients a, k and b, and picks sin or cos when the type is not
 * fixed. The constructor calls init, which reads button and message texts from the parameter pool,
 * calls initGUI and then restart. restart reads ranges, denominators, tolerance and display
 * settings, sizes the plot and ends with actionPerformedNew, which builds a random TrigFunc via
 * genF1 and clears the inputs. actionPerformedCheck and actionPerformedSolve compare the inputs
 * with func within the tolerance and color them. genSolutionOO writes the answer as an OpenOffice
 * Math formula, which both the solution display and the transfer output use.
 */
package com.evnovel.mex.exercises.trig;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Function;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.FunctionTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.term.parser.TermParser;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Defines a module to create trigonometric functions.
 * 
 * Optional parameters see documentation.
 * @see  ParameterPool
 */
public class METRIGA001rnd extends BaseModule
implements  ActionListener, FocusListener
{
    /* ********************************************************************
     * Fields  
     */
    /** Indicates trigonometric function as sin(k*x) or cos*(k*x)
     *  or don't care.
     */
    static final int SIN_OR_COS = 0,
                     SIN = 1,
                     COS = 2;
    /**
     * Positions of the y-axis, chosen by Y_AXIS_POSITION; restart uses them to shift the visible x
     * range.
     */
    static final int LEFT = -1, CENTER = 0, RIGHT = 1;
    /**
     * Card names under which pFuncSelection holds the combo box and the fixed "sin" and "cos"
     * labels; restart shows one of them according to trigMode.
     */
    static final String SEL_SIN_OR_COS = "SIN_OR_COS",
                        SEL_SIN = "SIN",
                        SEL_COS = "COS";

    /** mdSolution stores and displays the solution of the exercise. */
    MDisplay mdSolution;
    TFraction c;
    /** func stores and analyzes the exercise. */
    TrigFunc func;

    /** A parser to read the function. */
    PolynomParser pfp;
    /** Name of the function. */
    String fName = null;
    /** Defines the y-value of the function. */
    String equationLeftSide;
    /** Defines a rage for the coefficients of the function. */
    int minC, rangeC;
    /**
     * Absolute tolerance for every coefficient comparison in check and solve; the default 0.0
     * makes an entry right only when its double value equals the coefficient exactly.
     */
    double tolerance;

    /**
     * exercise is HTML shown in edtExercise; the axis names are passed on to the display in
     * restart.
     */
    String exercise, term, xAxisName, yAxisName;
    boolean gridHalfSteps;

    /** A parser to read  fraction. */
    FractionParser fp;
    JEditorPane edtExercise, edtTerm;
    DisplayF display;
    JTextField tfA, tfK, tfB;
    JComboBox cbFuncSelection;
    JPanel pFuncSelection;

    /** Color results (if not checked): white */
    Color colIFNormal = Color.WHITE;
    /** Color results (if checked individually): green */
    Color colIFOk = Color.GREEN;
    /** Color results (if checked individually): red */
    Color colIFWrong = Color.RED;
    /** Color results (if filled with solution): orange */
    Color colIFSolve = Color.ORANGE;

    /** Text for the button to check the current values. */
    String strCheck = "Prüfen";
    /** Text for the button to show the solution. */
    String strSolve = "Lösung";
    /** Text for the button to load a new exercise. */
    String strNew = "Neue Aufgabe";
    /** Text for the counter of exercise. */
    String strCnt = "Aufgabe";

    /** Message when all given answers are right. */
    String strMsg1 = "Die Funktionsgleichung ist richtig!";
    /** Message when one of the given answers is wrong. */
    String strMsg2 = "Die Funktionsgleichung ist falsch!";
    /** Message when a solution is shown. */
    String strMsg3 = "Das ist die gesuchte Funktionsgleichung!";

    /**
     * Ranges for the random coefficients, read as "lower;upper"; a disabled coefficient gets a
     * fixed range (1;1 for a and k, 0;0 for b).
     */
    Range aRange, kRange, bRange;
    /**
     * Maximum denominators handed to TFraction.random, default 4; a K maximum above 4 also halves
     * the visible x range in restart.
     */
    int denominatorMaxA, denominatorMaxK, denominatorMaxB;
    int denominatorPitchA, denominatorPitchK, denominatorPitchB;
    /**
     * trigMode is the configured type and may be SIN_OR_COS; currTrigMode is the type genF1
     * actually drew, always SIN or COS.
     */
    int trigMode, currTrigMode, yAxisPosition;
    /**
     * A disabled coefficient has a fixed value, its text field is hidden and actionPerformedCheck
     * skips it.
     */
    boolean enableA, enableK, enableB;

	/** for serialization only */
	private static final long serialVersionUID = 1L;


    /* ********************************************************************
     * Constructor  
     */
    public METRIGA001rnd( ParameterPool parameters ) {
        // The base class is set up first so that getParameter works inside init.
        super(parameters);
        init();
    }


    /* ********************************************************************
     * methods  
     */
    public void init() {
        String val;

        fp = new FractionParser();
        pfp = new PolynomParser();
        val = getParameter("EXERCISE");
        if (val != null) exercise = val;
        else exercise="";

        val = getParameter("BUTTON_CHECK");
        if( val != null ) strCheck = val;
        val = getParameter("BUTTON_SOLVE");
        if( val != null ) strSolve = val;
        val = getParameter("BUTTON_NEW");
        if( val != null ) strNew = val;
        val = getParameter("COUNTER");
        if( val != null ) strCnt = val;

        val = getParameter("MESSAGE01");
        if( val != null ) strMsg1 = val;
        val = getParameter("MESSAGE02");
        if( val != null ) strMsg2 = val;
        val = getParameter("MESSAGE03");
        if( val != null ) strMsg3 = val;

        initGUI(strCheck, strSolve, strNew, strCnt);
        // edtExercise, edtTerm, display and the input fields are assigned only in the
        // get...Components methods below, so they must exist by this point for this line and for
        // restart to work.
        edtExercise.setText(exercise);

        // restart also produces the first function, so the exercise is ready once construction
        // returns.
        restart();
    }

    /** Restarts an exercise.
     *
     * Read parameters and calls generating functions and methods for 
     * a new calculation.
     */
    @Override
    public void restart() {
        String val;

        super.restart();

        /* read parameters */
        aRange = new Range(-5, 5);
        val = getParameter("A_RANGE");
        if( val != null ) {
            String rangeText = val;
            // A range is read as "lower;upper". A separator at position 0 or missing leaves the
            // default -5;5, and so does a non-numeric part.
            if( rangeText.indexOf(";") > 0 ) {
                try {
                    int b1 = Integer.parseInt(rangeText.substring(0, rangeText.indexOf(";")) );
                    int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1) );
                    aRange = new Range(b1, b2);
                } catch( NullPointerException | NumberFormatException np ) {}
            }
        }
        // Same "lower;upper" parsing as A_RANGE: "-3;4" gives -3..4, while ";4", "-3;" or "3" keep
        // the default -5..5.
        kRange = new Range(-5, 5);
        val = getParameter("K_RANGE");
        if( val != null ) {
            String rangeText = val;
            if( rangeText.indexOf(";") > 0 ) {
                try {
                    int b1 = Integer.parseInt(rangeText.substring(0, rangeText.indexOf(";")) );
                    int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1) );
                    kRange = new Range(b1, b2);
                } catch( NullPointerException | NumberFormatException np ) {}
            }
        }
        bRange = new Range(-5, 5);
        val = getParameter("B_RANGE");
        if( val != null ) {
            String rangeText = val;
            if( rangeText.indexOf(";") > 0 ) {
                try {
                    int b1 = Integer.parseInt(rangeText.substring(0, rangeText.indexOf(";")) );
                    int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1) );
                    bRange = new Range(b1, b2);
                } catch( NullPointerException | NumberFormatException np ) {}
            }
        }
        // A missing or unparsable TOLERANCE falls back to exact comparison (0.0).
        val = getParameter("TOLERANCE");
        if (val != null) {
           try { 
              tolerance = Double.parseDouble(val);
           } catch (NumberFormatException ex){
              tolerance = 0.0;
           }
        } else tolerance = 0.0;

        /* parameters maximum denominator */
        val = getParameter("MAX_DENOMINATOR_A");
        // A missing or unparsable maximum denominator defaults to 4, and each pitch below defaults
        // to 1; genF1 passes these values to TFraction.random.
        if (val != null) {
           try { 
              denominatorMaxA = Integer.parseInt(val);
           } catch (NumberFormatException ex){
              denominatorMaxA = 4;
           }
        } else denominatorMaxA = 4;
        val = getParameter("MAX_DENOMINATOR_K");
        if (val != null) {
           try { 
              denominatorMaxK = Integer.parseInt(val);
           } catch (NumberFormatException ex){
              denominatorMaxK = 4;
           }
        } else denominatorMaxK = 4;
        val = getParameter("MAX_DENOMINATOR_B");
        if (val != null) {
           try { 
              denominatorMaxB = Integer.parseInt(val);
           } catch (NumberFormatException ex){
              denominatorMaxB = 4;
           }
        } else denominatorMaxB = 4;
        /* parameters denominator pitch */
        val = getParameter("DENOMINATOR_PITCH_A");
        if (val != null) {
           try { 
              denominatorPitchA = Integer.parseInt(val);
           } catch (NumberFormatException ex){
              denominatorPitchA = 1;
           }
        } else denominatorPitchA = 1;
        val = getParameter("DENOMINATOR_PITCH_K");
        if (val != null) {
           try { 
              denominatorPitchK = Integer.parseInt(val);
           } catch (NumberFormatException ex){
              denominatorPitchK = 1;
           }
        } else denominatorPitchK = 1;
        val = getParameter("DENOMINATOR_PITCH_B");
        if (val != null) {
           try { 
              denominatorPitchB = Integer.parseInt(val);
           } catch (NumberFormatException ex){
              denominatorPitchB = 1;
           }
        } else denominatorPitchB = 1;

        /* optional: names of the x- and y-axis */
        val = getParameter("X_AXIS_NAME");
        if (val != null) xAxisName = val;
        else xAxisName = "x";
        val = getParameter("Y_AXIS_NAME");
        if (val != null) yAxisName = val;
        else yAxisName = "y";
        /* optional: name of the function */
        val = getParameter("FUNCTION_NAME");
        if( val != null ) fName = val;
        else fName = "f";

        /* optional: each scale point is half of point distance */
        val = getParameter("GRID_HALF_STEPS");
        // Any value other than exactly "YES" turns the option off; the default true applies only
        // when the parameter is missing. The same holds for the three enable flags.
        if( val != null ) gridHalfSteps = val.equals("YES");
        else gridHalfSteps = true;
        /* optional: enable/disable the coefficients a, k and b */
        val = getParameter("A_ENABLED");
        if( val != null ) enableA = val.equals("YES");
        else enableA = true;
        val = getParameter("K_ENABLED");
        if( val != null ) enableK = val.equals("YES");
        else enableK = true;
        val = getParameter("B_ENABLED");
        if( val != null ) enableB = val.equals("YES");
        else enableB = true;

        /* optional: function type */
        val = getParameter("FUNCTION_TYPE");
        // Unknown FUNCTION_TYPE values fall back to SIN_OR_COS, the mode in which the learner must
        // pick sin or cos from the combo box.
        if( val != null ) {
            if( val.equals("SIN") ) trigMode = SIN;
            else if( val.equals("COS") ) trigMode = COS;
            else trigMode = SIN_OR_COS;
        } else trigMode = SIN_OR_COS;

        /* optional: position of the y-axis */
        val = getParameter("Y_AXIS_POSITION");
        // Anything other than "LEFT" or "RIGHT" keeps the y-axis centered.
        if( val != null ) {
            if( val.equals("LEFT") ) yAxisPosition = LEFT;
            else if( val.equals("RIGHT") ) yAxisPosition = RIGHT;
            else yAxisPosition = CENTER;
        } else yAxisPosition = CENTER;

        /* Checks for inconsistent settings */
        if( !enableA ) aRange = new Range(1, 1);
        // Fixing the ranges of disabled coefficients keeps the y-range sizing below consistent
        // with the values genF1 uses for them: 1 for a and k, 0 for b.
        if( !enableK ) kRange = new Range(1, 1);
        if( !enableB ) bRange = new Range(0, 0);
        // With every coefficient fixed, the only thing left to answer is the type, so the learner
        // has to choose sin or cos.
        if( !enableA && !enableK  && !enableB ) trigMode = SIN_OR_COS;

        // Set again here because edtTerm was first filled before FUNCTION_NAME had been read.
        edtTerm.setText("<b><i>"+fName+"</i>(<i>x</i>)&nbsp;=&nbsp;</b>");

        // maxRange estimates the largest |y| from the bounds. With the default ranges, b1-|a2| =
        // -5-5 = -10 and b2+|a2| = 5+5 = 10, so maxRange = 10. Only the upper a bound enters. When
        // both a and b are disabled, maxRange stays 1.
        int maxRange = 1;
        int rangeY = 1;
        if( enableA || enableB ) {
            rangeY = (bRange.getB1()-Math.abs(aRange.getB2()));
            rangeY = Math.abs(rangeY);
            maxRange = Math.abs(rangeY);
            rangeY = (bRange.getB2()+Math.abs(aRange.getB2()));
            rangeY = Math.abs(rangeY);
            maxRange = Math.max(maxRange, Math.abs(rangeY));
        }

        /* Adjust display parameters */
        int rangeX = 10;
        int yAxisNMove;
        // A K maximum denominator above 4 shows 5 x units instead of 10. yAxisNMove is the number
        // of units left of the y-axis: 5 when centered, or 2 when rangeX is 5.
        if( 4 < denominatorMaxK ) rangeX /= 2;
        yAxisNMove = rangeX/2;
        // 0 is the value of CENTER.
        if( yAxisPosition == 0 ) {
            /* y-axis stays centered */
        }
        else {
            // Off center, the axis sits 1 unit from the chosen edge, or 2 when maxRange is 11 or
            // more. For example, RIGHT with rangeX 10 and maxRange 10 gives yAxisNMove 9 and an x
            // range of -9..1, while LEFT gives -1..9.
            if( maxRange < 11 ) yAxisNMove = 1;
            else yAxisNMove = 2;
            if( yAxisPosition == RIGHT )
                yAxisNMove = rangeX - yAxisNMove;
        }
        display.setXRange(new Range(-yAxisNMove, rangeX-yAxisNMove) );
        // The y range is the estimated extent clamped so that the lower bound lies in -5..-2 and
        // the upper in 2..5. For example, a fixed at 1 and b at 0 give -1 and 1, widened to -2..2;
        // the defaults give -10 and 10, cut to -5..5.
        display.setYRange(new Range(Math.min(Math.max(bRange.getB1()-Math.abs(aRange.getB2()), -5), -2), Math.max(Math.min(bRange.getB2()+Math.abs(aRange.getB2()), 5), 2)) );
        // Half steps apply only to the 10-unit x range, never to the 5-unit one.
        if( gridHalfSteps && 5 < rangeX ) display.setScale(0.5);
        else display.setScale(1.0);
        // The x stretch is fixed; the y stretch below grows in steps with maxRange, so the default
        // maxRange of 10 selects 2.0.
        display.setStretchX(3.1415);
        /* Adaption of y-scale */
        if( maxRange < 6 ) display.setStretchY(1.0);
        else if( maxRange < 11 ) display.setStretchY(2.0);
        else if( maxRange < 51 ) display.setStretchY(10.0);
        else if( maxRange < 101 ) display.setStretchY(20.0);
        else if( maxRange < 501 ) display.setStretchY(100.0);
        else if( maxRange < 1001 ) display.setStretchY(200.0);
        else if( maxRange < 50001 ) display.setStretchY(1000.0);
        else if( maxRange < 100001 ) display.setStretchY(2000.0);
        else display.setStretchY(10000.0);
        display.setXAxisName(xAxisName);
        display.setYAxisName(yAxisName);

        // The fixed types show a plain label instead of the combo box, which is why
        // actionPerformedCheck inspects the combo box only in SIN_OR_COS mode.
        switch( trigMode ) {
            case SIN:
                ((CardLayout)pFuncSelection.getLayout()).show(pFuncSelection, SEL_SIN);
                break;
            case COS:
                ((CardLayout)pFuncSelection.getLayout()).show(pFuncSelection, SEL_COS);
                break;
            default:
                ((CardLayout)pFuncSelection.getLayout()).show(pFuncSelection, SEL_SIN_OR_COS);
                break;
        }
        // Hidden fields keep empty text, and check skips them through the same enable flags.
        tfA.setVisible(enableA);
        tfK.setVisible(enableK);
        tfB.setVisible(enableB);

        // restart always ends with a new function, so changed parameters take effect at once.
        actionPerformedNew();
    }

    /** Produces a function of type f(x) = a * trig(k * x) + b.
     */
    void genF1() {
        TFraction a,k,b;
        // With no fixed type, sin is chosen when Math.random() falls below 0.6, so about six in
        // ten functions are sines.
        if( trigMode != SIN_OR_COS ) currTrigMode = trigMode;
        else if( Math.random() < 0.6 ) currTrigMode = SIN;
        else currTrigMode = COS;

        a = enableA ? 
            (TFraction.random(denominatorMaxA, denominatorPitchA,
                             aRange.getB1(), aRange.getB2() ))
              : TFraction.ONE;
        // A zero a would make f the constant b, so it is replaced by 1; the same is done for k
        // below, while b may stay 0.
        if( a.doubleValue() == 0.0 ) a = TFraction.ONE;

        k = enableK ? 
            (TFraction.random(denominatorMaxK, denominatorPitchK,
                             kRange.getB1(), kRange.getB2() ))
              : TFraction.ONE;
        if( k.doubleValue() == 0.0 ) k = TFraction.ONE;

        b = enableB ? 
            (TFraction.random(denominatorMaxB, denominatorPitchB,
                             bRange.getB1(), bRange.getB2() ))
              : TFraction.ZERO;

        // func replaces the previous function; actionPerformedNew removes the old graph before
        // calling this method and adds the new one after.
        func = new TrigFunc(currTrigMode == SIN, a, k, b);
    }

    /** Produces a String to show this solution in OpenOffice.org (Math).
     */
    String genSolutionOO() {
        // Coefficients 1 and -1 are written as nothing and as a bare minus, and b = 0 is left out.
        // For a = -1, k = 1 and b = 0, the text after the function name is "(x) `=` - sin left(  x
        // right) ".
        String ooStr = "";
        TFraction f;

        ooStr += toOOStr(fName) + "(x) `=` ";
        f = func.getA();
        if( f.doubleValue() != 1.0 ) {
            if( f.doubleValue() == -1.0 )
                ooStr += "-";
            else
                ooStr += f.toOOMath();
        }
        if( func.isSin() )
            ooStr += " sin left( ";
        else
            ooStr += " cos left( ";
        f = func.getK();
        if( f.doubleValue() != 1.0 ) {
            if( f.doubleValue() == -1.0 )
                ooStr += "-";
            else
                ooStr += f.toOOMath();
        }
        ooStr += " x right) ";
        f = func.getB();
        // A positive b gets an explicit " + "; for a negative b no operator is added.
        if( f.doubleValue() != 0.0 ) {
            if( f.doubleValue() > 0.0 ) ooStr += " + ";
            ooStr += f.toOOMath();
        }

        return ooStr;
    }

    /** Checks, if input is right or wrong.
     */
  	@Override
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean ok = true;

        // Combo index 1 is sin and index 2 is cos, so index 0 ("?") is never right.
        if( trigMode == SIN_OR_COS ) {
            if( func.isSin() ) ok = ok && (cbFuncSelection.getSelectedIndex() == 1);
            else ok = ok && (cbFuncSelection.getSelectedIndex() == 2);
            if( !ok ) cbFuncSelection.setBackground(colIFWrong);
            else cbFuncSelection.setBackground(colIFOk);
        }

        // Each enabled field is evaluated even after an earlier mismatch, so every field gets
        // colored. vOk starts false, so a caught parse exception leaves the field red.
        boolean vOk = false;
        if (enableA) {
           // Coefficient of the function
           try {
                TFraction f;
                // An empty field stands for a = 1 and is right only if a lies within the tolerance
                // of 1; a lone "-" stands for -1. Any other text is parsed as a fraction and must
                // lie in [a - tolerance, a + tolerance]. For example, a = 3/2 with tolerance 0.2
                // accepts values from 1.3 to 1.7.
                if (tfA.getText().trim().equals("") && (1.0 - tolerance) <= func.getA().doubleValue() &&
                func.getA().doubleValue() <= (1.0 + tolerance)) {
                   vOk = true;
                }
                else {
                    if( tfA.getText().trim().equals("-") )
                        f = new TFraction(-1L);
                    else
                        f = new TFraction(tfA.getText());

                    vOk = ((func.getA().doubleValue() - tolerance) <= f.doubleValue()) &&
                          (f.doubleValue() <= (func.getA().doubleValue() + tolerance));
                }
            } catch(NumberFormatException nfe) {
            } catch(ArithmeticException nfe) {
            }
            ok = ok && vOk;
            if( vOk ) { tfA.setBackground(colIFOk); }
            else { tfA.setBackground(colIFWrong); }
        }

        vOk = false;
        if (enableK){
            // Coefficient for the argument
            try {
                TFraction f;
                // Same rules as for a: an empty field means 1 and a lone "-" means -1.
                if (tfK.getText().trim().equals("") && (1.0 - tolerance) <= func.getK().doubleValue() &&
                func.getK().doubleValue() <= (1.0 + tolerance)) {
                   vOk = true;
                }
                else {
                    if( tfK.getText().trim().equals("-") )
                        f = new TFraction(-1L);
                    else
                        f = new TFraction(tfK.getText());

                    vOk = ((func.getK().doubleValue() - tolerance) <= f.doubleValue()) &&
                          (f.doubleValue() <= (func.getK().doubleValue() + tolerance));
                }
            } catch(NumberFormatException nfe) {
            } catch(ArithmeticException nfe) {
            }
            ok = ok && vOk;
            if( vOk ) { tfK.setBackground(colIFOk); }
            else { tfK.setBackground(colIFWrong); }
        }

        vOk = false;
        if (enableB){
            // Constant
            try {
                TFraction f;
                // An empty field counts as b = 0, so it is right only when b lies within the
                // tolerance of 0.
                if (tfB.getText().trim().equals("") && (-1.0 * tolerance) <= func.getB().doubleValue() &&
                func.getB().doubleValue() <= (tolerance)) {
                   vOk = true;
                }
                else {
                    // Unlike a and k, a non-empty b entry must carry an explicit leading sign.
                    // With b = 3, "+3" is right but "3" is marked wrong even when its value
                    // matches; a lone "-" has no special meaning here.
                    f = new TFraction(tfB.getText());
                    vOk = ((func.getB().doubleValue() - tolerance) <= f.doubleValue()) &&
                          (f.doubleValue() <= (func.getB().doubleValue() + tolerance));
                    vOk = vOk && (tfB.getText().trim().startsWith("-") || tfB.getText().trim().startsWith("+"));
                }
           } catch(NumberFormatException nfe) {
            } catch(ArithmeticException nfe) {
            }

            ok = ok && vOk;
            if( vOk ) { tfB.setBackground(colIFOk); }
            else { tfB.setBackground(colIFWrong); }
        }

        // A right answer freezes all inputs, which also stops focusGained from resetting their
        // colors, and shows the formula.
        if( ok ) {
            cbFuncSelection.setEnabled(false);
            tfA.setEditable(false);
            tfK.setEditable(false);
            tfB.setEditable(false);
            mdSolution.setFormula(genSolutionOO());
            mdSolution.setBackground(Color.WHITE);
            msg.append( strMsg1 );
        }
        else {
            msg.append( strMsg2 );
        }

        return ok;
    }


    /**
     * Generates a new function for the exercise.
     * In addition, input field are set to default and the
     * solution is removed.
     */
  	@Override
    protected void actionPerformedNew(){
        // func is null only before the first exercise; removing the old graph first keeps earlier
        // functions from staying on the plot.
        if(func != null) display.remove(func.getFunction());
        genF1();
        display.add(func.getFunction());

        /* combo box */
        cbFuncSelection.setEnabled(true);
        cbFuncSelection.setBackground(colIFNormal);
        // Index 0 is "?", so a new exercise never starts with a type already selected.
        cbFuncSelection.setSelectedIndex(0);
        /* A */
        tfA.setText("");
        tfA.setBackground(colIFNormal);
        tfA.setEditable(true);
        /* K */
        tfK.setText("");
        tfK.setBackground(colIFNormal);
        tfK.setEditable(true);
        /* B */
        tfB.setText("");
        tfB.setBackground(colIFNormal);
        tfB.setEditable(true);

        // The formula is cleared and the background reset until check or solve fills the solution
        // area again.
        mdSolution.setFormula("");
        mdSolution.setBackground(null);
    }

    /** Fills the input fields with solutions.
     */
  	@Override
    protected String actionPerformedSolve(){
        boolean done=false;

        // The type is colored green if the learner already chose it and orange otherwise; the
        // right index is then selected in either case.
        if( func.isSin() ) {
            if( cbFuncSelection.getSelectedIndex() == 1 ) cbFuncSelection.setBackground(colIFOk);
            else cbFuncSelection.setBackground(colIFSolve);
        }
        else {
            if( cbFuncSelection.getSelectedIndex() == 2 ) cbFuncSelection.setBackground(colIFOk);
            else cbFuncSelection.setBackground(colIFSolve);
        }
        cbFuncSelection.setSelectedIndex(func.isSin() ? 1 : 2);
        cbFuncSelection.setEnabled(false);

        try {
            TFraction f;
            // As in actionPerformedCheck, an entry that already matches within the tolerance is
            // kept and turned green. Otherwise done stays false and the field is overwritten with
            // the coefficient in orange.
            if (tfA.getText().trim().equals("") && (1.0 - tolerance) <= func.getA().doubleValue() &&
            func.getA().doubleValue() <= (1.0 + tolerance)) {
                tfA.setBackground(colIFOk);
                done=true;
            }
            else {
                if( tfA.getText().trim().equals("-") )
                    f = new TFraction(-1L);
                else
                    f = new TFraction(tfA.getText());

                if( ((func.getA().doubleValue() - tolerance) <= f.doubleValue()) &&
                    (f.doubleValue() <= (func.getA().doubleValue() + tolerance)))
                {
                    tfA.setBackground(colIFOk);
                    done = true;
                }
            }
        } catch(NumberFormatException nfe) {
        } catch(ArithmeticException nfe) {
        }
        if(!done) {
           tfA.setText(func.getA().toString());
           tfA.setBackground(colIFSolve);
        }
        // Fields end up non-editable, so focusGained no longer resets their colors.
        tfA.setEditable(false);

        done=false;
        try {
            TFraction f;
            if (tfK.getText().trim().equals("") && (1.0 - tolerance) <= func.getK().doubleValue() &&
            func.getK().doubleValue() <= (1.0 + tolerance)) {
                tfK.setBackground(colIFOk);
                done=true;
            }
            else {
                if( tfK.getText().trim().equals("-") )
                    f = new TFraction(-1L);
                else
                    f = new TFraction(tfK.getText());

                if( ((func.getK().doubleValue() - tolerance) <= f.doubleValue()) &&
                    (f.doubleValue() <= (func.getK().doubleValue() + tolerance)))
                {
                    tfK.setBackground(colIFOk);
                    done = true;
                }
            }
        } catch(NumberFormatException nfe) {
        } catch(ArithmeticException nfe) {
        }
        if(!done) {
           tfK.setText(func.getK().toString());
           tfK.setBackground(colIFSolve);
        }
        tfK.setEditable(false);

        done = false;
        // A b entry is considered only if it starts with a sign, matching the check, so "2" is
        // replaced even when b = 2.
        if (tfB.getText().trim().startsWith("-") || tfB.getText().trim().startsWith("+")) {
           try {
               if (tfB.getText().trim().equals("") && (-1.0 * tolerance) <= func.getB().doubleValue() &&
                func.getB().doubleValue() <= (tolerance)) {
                   tfB.setBackground(colIFOk);
                   done=true;
               }
               else {
                  TFraction f;
                  f = new TFraction(tfB.getText());
                  if( ((func.getB().doubleValue() - tolerance) <= f.doubleValue()) &&
                     (f.doubleValue() <= (func.getB().doubleValue() + tolerance)))
                 {
                     tfB.setBackground(colIFOk);
                     done = true;
                  }
                  
               }
           } catch(NumberFormatException nfe) {
           } catch(ArithmeticException nfe) {
           }
        }
        if(!done) {
           // A nonnegative b gets a "+ " prefix, which also meets the sign rule of
           // actionPerformedCheck; a negative b is written as its own text.
           tfB.setText((func.getB().doubleValue() < 0.0 ? "" : "+ ") + func.getB().toString());
           tfB.setBackground(colIFSolve);
        }
        tfB.setEditable(false);

        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        return strMsg3;
    }


    /** Calculates components to display the exercise.
     *
     * Calculates the components, adds the graph and the solution
     * display to a panel and returns it inside a scroll pane.
     *
     * @return  an array with exercise components
     */
	@Override
    protected JComponent[] getDisplayComponents() {

        setLayoutSettigngs(1, 1, 10);

        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel( layout );
        GridBagConstraints c = new GridBagConstraints();

        display = new DisplayF();
        mdSolution = new MDisplay();
        mdSolution.setBackground( null );

        // The graph takes row 0 at its own size, and the solution panel below fills row 1, taking
        // all extra height (weighty 1).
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
        layout.addLayoutComponent(display, c);
        panel.add(display);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(ind, ind, ind, ind);
        // mdSolution is wrapped in an etched, bordered panel that stretches with its row.
        JPanel ps = new JPanel(new BorderLayout());
        ps.add(mdSolution, BorderLayout.CENTER);
        ps.setBorder(BorderFactory.createEtchedBorder());
        layout.addLayoutComponent(ps, c);
        panel.add(ps);

        // Graph and solution share one scroll pane, returned as the single display component.
        return new JComponent[] {
                new JScrollPane(panel)
        };
    }


    /** Returns components to display the current exercise.
     *
     * @return  an array of JComponents
     */
	@Override
    protected JComponent[] getExerciseComponents(){
        edtExercise = new JEditorPane("text/html","");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        return new JComponent[] {
                edtExercise
        };
    }


    /** Returns components to input values. */
	@Override
    protected JComponent[] getInputComponents() {
        JPanel panel;
        JEditorPane edt;
        GridBagLayout pLayout;
        GridBagConstraints gbc;
        // Combo indices 0, 1 and 2 are "?", "sin" and "cos"; check and solve rely on this order.
        cbFuncSelection = new JComboBox<>(new String[]{"?","sin","cos"});
        pFuncSelection = new JPanel();
        // CardLayout shows one of the three children at a time; restart picks the child by
        // trigMode.
        pFuncSelection.setLayout(new CardLayout());

        pFuncSelection.add(SEL_SIN_OR_COS, cbFuncSelection);
        edt = new JEditorPane("text/html","");
        edt.setEditable(false);
        edt.setText("<b>sin</b>");
        edt.setBackground(getBackground());
        pFuncSelection.add(SEL_SIN, edt);
        edt = new JEditorPane("text/html","");
        edt.setEditable(false);
        edt.setText("<b>cos</b>");
        edt.setBackground(getBackground());
        pFuncSelection.add(SEL_COS, edt);
        // Width in columns shared by the three coefficient fields.
        int fLen = 4;

        panel = new JPanel();
        pLayout = new GridBagLayout();
        gbc = new GridBagConstraints();
        panel.setLayout(pLayout);

        // The row reads f(x) = [a] [sin|cos] ( [k] x) [b] followed by a spacer. The first cell and
        // the last two carry weightx 0.5, so extra width goes to the outer cells rather than to
        // the inputs.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        edtTerm = new JEditorPane("text/html","");
        edtTerm.setEditable(false);
        // fName may still be null here; restart rewrites this text after reading FUNCTION_NAME.
        edtTerm.setText("<b><i>"+fName+"</i>(<i>x</i>)&nbsp;=&nbsp;</b>");
        edtTerm.setBackground(getBackground());
        panel.add(edtTerm);
        pLayout.setConstraints(edtTerm, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        tfA = new JTextField("", fLen);
        tfA.setBackground(colIFNormal);
        // Each coefficient field reports focus to this class, whose focusGained resets the colors.
        tfA.addFocusListener(this);
        panel.add(tfA);
        pLayout.setConstraints(tfA, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        panel.add(pFuncSelection);
        pLayout.setConstraints(pFuncSelection, gbc);

        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        edt = new JEditorPane("text/html","");
        edt.setEditable(false);
        edt.setText("<b>(</b>");
        edt.setBackground(getBackground());
        panel.add(edt);
        pLayout.setConstraints(edt, gbc);

        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        tfK = new JTextField("", fLen);
        tfK.setBackground(colIFNormal);
        tfK.addFocusListener(this);
        panel.add(tfK);
        pLayout.setConstraints(tfK, gbc);

        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        edt = new JEditorPane("text/html","");
        edt.setEditable(false);
        edt.setText("<b><i>x</i>)</b>");
        edt.setBackground(getBackground());
        panel.add(edt);
        pLayout.setConstraints(edt, gbc);

        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        tfB = new JTextField("", fLen);
        tfB.setBackground(colIFNormal);
        tfB.addFocusListener(this);
        panel.add(tfB);
        pLayout.setConstraints(tfB, gbc);

        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;

        // An empty panel that closes the row and takes its share of the remaining width.
        JPanel spacer = new JPanel();
        panel.add(spacer);
        pLayout.setConstraints(spacer, gbc);

        return new JComponent[] {
                panel
        };
    }


    /** Returns items to transfer results to other programs.
     *
     * @return  an array with transfer items
     */
	@Override
    public String[] getTransferList() {
        // The two items on offer; getTransferObject matches these same resource strings.
        return new String[] {
                rb.getString("TRANSFER.GRAPH"),
                rb.getString("TRANSFER.RESULT")
        };
    }


    /** Returns an object for transferring this to other programs.
     *
     * @return  an object, which is interpreted in other programs
     */
	@Override
    protected Object getTransferObject( String item, TransferSettings s ) {
        Object obj = null;
        // Of the result formats, only OO text and image carry the formula, and both are built from
        // genSolutionOO. The graph item returns an image of the plot at the requested resolution
        // and line thickness.
        if( item.equals(rb.getString("TRANSFER.RESULT")) ) {
            switch( s.getTextFormat() ) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    obj = "not implemented";
                    break;

                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = "not implemented";
                    break;

                case TransferSettings.TEXT_FORMAT_OO:
                    obj = genSolutionOO();
                    break;

                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
                    break;

                default:
                    obj = null;
            }
        }
        else if( item.equals(rb.getString("TRANSFER.GRAPH")) ) {
            obj = display.getImage(s.getUnitResolution(), s.getThickness());
        }
        return obj;
    }


    /** Reacts on focus events. */
	@Override
    public void focusGained(FocusEvent event) {
    	// reset color if input fields are set to be editable
        if( tfA.isEditable() )
            tfA.setBackground(colIFNormal);
        if( tfK.isEditable() )
            tfK.setBackground(colIFNormal);
        if( tfB.isEditable() )
            tfB.setBackground(colIFNormal);
        // Any focus gain resets all editable fields, not only the focused one, so the marks of a
        // failed check vanish as soon as the learner clicks into a field.
        if( cbFuncSelection.isEnabled() )
            cbFuncSelection.setBackground(colIFNormal);
    }
    /** Reacts on focus events. Does nothing. */
	@Override
    public void focusLost(FocusEvent event) {}


    /** A convenience class to keep the function type, its three fractions and its term. */
    class TrigFunc {
        /**
         * sin is true for a sine and false for a cosine; ft is the parsed term that the display
         * plots.
         */
        boolean sin;
        TFraction a, k, b;
        FunctionTerm ft;

        public TrigFunc(boolean sin, TFraction a, TFraction k, TFraction b)
        {
            this.sin = sin;
            this.a = a;
            this.k = k;
            this.b = b;
            try {
                // The term text is built from the fractions' own strings: fractions whose text is
                // 2, 3 and 1 give "2sin(3 x) + 1", and a negative b adds no operator. If parsing
                // throws one of the caught exceptions, ft stays null and getFunction returns null.
                BasicTerm bt = TermParser.parse(
                        a.toString() + (sin ? "sin" : "cos") +
                        "("+k.toString()+" x)" +
                        (b.doubleValue() < 0.0 ? "" : " + ")+b.toString());

                ft = new FunctionTerm(bt);
            } catch (ParserException e) {
            } catch (WrongNumberOfArgumentException e) {
            }
        }

        public boolean isSin() { return sin; }
        public TFraction getA() { return a; }
        public TFraction getK() { return k; }
        public TFraction getB() { return b; }
        public Function getFunction() { return ft; }
    }
}
