/*
 * Generates random exercises in which tangents must be drawn from a given point g to a polynomial
 * curve of degree 2, 3 or 4. It checks the learner's slopes and intercepts, and renders a StarMath
 * solution and a plot. After construction, init reads the display texts, builds the GUI and calls
 * restart, which reads ranges and options and starts the first exercise through
 * actionPerformedNew. genF1 picks degree and method and hands off to gen2, gen3 or gen4. These set
 * the coefficients cs and the point (xp, yp) so that the touching equation has solvable roots,
 * call calcPolynoms and genStartSequenceOO, and leave the solver steps in solveEquation and the
 * touching abscissas in u1 to u4. genF1 then turns the distinct abscissas into the slope and
 * intercept pairs m1..m4 and b1..b4, which actionPerformedCheck, actionPerformedSolve and plot
 * read.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathFormatOO;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.PolynomFunction;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.polynom.StraightLine;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Practical module used to generate exercises to find the
 * tangent functions of a polynome through a specified point.
 */
public class  MEDCA007rnd extends BaseModule {

    /**
     * Values for method and currMethod, set in restart from the METHOD parameter; METHOD_MIXED
     * makes genF1 draw a method for each exercise. gen2, gen3 and gen4 branch only on METHOD_ROOT
     * and METHOD_FACTOR_OUT; every other value runs their default branch.
     */
    static final int    METHOD_MIXED        = -1;
    static final int    METHOD_ROOT         = 0;
    static final int    METHOD_FACTOR_OUT   = 1;
    static final int    METHOD_FORMULA      = 2;
    /**
     * Shares the value 2 with METHOD_FORMULA, so SOLVER and FORMULA select the same behaviour.
     */
    static final int    METHOD_SOLVER       = 2;
    static final int    METHOD_SUBSTITUTION = 3;

    /** Name of the boundary points. */
    String bpName;
    /**
     * Variable name handed to MathFormatOO.solve together with bpName.
     */
    String svnName = "w";
    /** Name of the function. */
    String fName;
    /** Name of the tangent. */
    String tangentName;
    /** Name of the point. */
    String pointName;

    /**
     * True when DISPLAY_FP is YES; passed as the view flag to most TFraction constructors and
     * randomR calls, and when set it turns elimFraq off.
     */
    boolean fracOrDec;
    /**
     * Display precision for TFraction values; -1 when PRECISION is missing or not an integer.
     * randomC scales by its div argument only when this is 0 or more.
     */
    int precision;

    /** The tolerance used to check the solution. */
    double tm;
    /** The tolerance used to check the solution. */
    double tb;
    /** The text/html exercise description. */
    String exercise;
    /** The text/html solution. */
    String solution;

    FractionParser fp;

    JEditorPane edtExercise;
    MDisplay mdTerm;
    MDisplay mdSolution;
    
    /** The graphic display. */
    DisplayF plotter;

    /**
     * Upper bound on random denominators passed to TFraction.randomR and genD; 4 unless
     * DENOMINATOR_MAX gives an integer.
     */
    int maxDenominator;
    /**
     * When true, genStartSequenceOO multiplies the expanded touching equation by the lcm of its
     * denominators; restart forces it off while decimals are displayed.
     */
    boolean elimFraq;
    /**
     * Lcm of the denominators of p2 and p3, set by genStartSequenceOO only when elimFraq is on;
     * gen2 reads it afterwards to scale its quadratic the same way as the shown equation.
     */
    long hn;

    /**
     * StarMath start of the solution from genStartSequenceOO. It is cached because that method
     * rescales p2, p3 and p4 in place when elimFraq is on, so a second call would scale them
     * again.
     */
    String startSeq;

	/**
	 * Read-only HTML labels showing t_i(x) = for the four input rows; restart fills them with
	 * tangentName.
	 */
	JEditorPane lEquationLeftSide1;
	/**
	 * Slope and intercept fields of the first row; actionPerformedCheck matches rows to tangents
	 * in any order.
	 */
	JTextField tfM1;
	JTextField tfB1;

	JEditorPane lEquationLeftSide2;
	JTextField tfM2;
	JTextField tfB2;

	JEditorPane lEquationLeftSide3;
	JTextField tfM3;
	JTextField tfB3;

	JEditorPane lEquationLeftSide4;
	JTextField tfM4;
	JTextField tfB4;

    /**
     * Default button and counter texts, replaced in init by BUTTON_CHECK, BUTTON_SOLVE, BUTTON_NEW
     * and COUNTER.
     */
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";

    /**
     * Messages for a correct check, a failed check and the shown solution; MESSAGE01 to MESSAGE03
     * override them.
     */
    String strMsg1 = "Richtig!";
    String strMsg2 = "Eine oder mehrere Extrempunkte sind falsch oder doppelt!";
    String strMsg3 = "Das sind die gesuchten Extrempunkte!";

    /**
     * Text pieces of the StarMath solution that TEMPLATE01 to TEMPLATE10 can replace: 01 to 03
     * introduce equation (1), 04 and 05 label the derivative and solve steps, 06 to 09 label the
     * tangent part, and 10 introduces the roots listed by gen3.
     */
    String strTempl01 = "Berechne die Stellen";
    String strTempl02 = ", an denen die";
    String strTempl03 = "Tangenten die Kurve berühren";
    String strTempl04 = "Bilde die 1. Ableitung";
    String strTempl05 = "Löse die Gleichung";
    String strTempl06 = "Bestimme die Funktionsgleichungen der Tangenten";
    String strTempl07 = "Es gibt keine Tangenten vom Punkt";
    String strTempl08 = "an die Kurve.";
    String strTempl09 = "Tangente";
    String strTempl10 = "Der GTR liefert die Ergebnisse";

    /** Dictionary used by the solver. */
    Properties dic;
    /** Range of the x-axis */
    Range xRange;
    /** Range of the y-axis */
    Range yRange;
    /** Range of the coefficients */
    Range cRange;
    /** Degrees allowed. */
    Range degree;
    /** Actual degree. */
    int currDegree;

    /** The method used to calculate the tangent functions. */
    int method;
    /**
     * Method used for the current exercise: method itself, or a random 0 to 3 when MIXED, capped
     * at 2 for degree 3 or less; gen4 switches it to METHOD_ROOT when its factor-out case fails.
     */
    int currMethod;
    
    /**
     * Coordinates of the point g from which the tangents are drawn.
     */
    TFraction xp;
    TFraction yp;

    /**
     * Curve coefficients, highest power first: cs[0] multiplies x^(cs.length-1) and the last entry
     * is the constant.
     */
    TFraction[] cs;
    /**
     * Derivative coefficients built by calcPolynoms, in the same order and one entry shorter.
     */
    TFraction[] cs1;

    /**
     * Touching abscissas, returned by the solver or set directly by a generator; they may repeat,
     * and they stay null when there are fewer roots.
     */
    TFraction u1;
    TFraction u2;
    TFraction u3;
    TFraction u4;

    /**
     * Slope, intercept and touching abscissa of each distinct tangent, filled by genF1; a null
     * slope means that slot is unused.
     */
    TFraction m1;
    TFraction b1;
    TFraction uf1;
    TFraction m2;
    TFraction b2;
    TFraction uf2;
    TFraction m3;
    TFraction b3;
    TFraction uf3;
    TFraction m4;
    TFraction b4;
    TFraction uf4;

    /**
     * Polynomials of the touching equation after clearing the fraction: p2 = f'(u)·(u − xp), p3 =
     * f(u) − yp and p4 = p2 − p3, whose roots are the touching abscissas.
     */
    TFraction[] p2;
    TFraction[] p3;
    TFraction[] p4;
    
    private static final long serialVersionUID = 1L;

    /**
     * Sets the parent.
     *
     * @param pp The ParameterPool (parent)
     */
    public MEDCA007rnd(ParameterPool pp) {
        super(pp);
        fp = new FractionParser();
        // init builds the GUI and, through restart, creates the first exercise, so a new instance
        // is ready for use.
        init();
    }

    /**
     * Read parameters.
     */
    public void init() {

    	String val;

        // EXERCISE is the HTML text shown above the formula; when it is missing the description is
        // empty.
        val = getParameter("EXERCISE");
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

        val = getParameter("MESSAGE03");
        if (val != null)
            strMsg3 = val;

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

        val = getParameter("TEMPLATE07");
        if (val != null)
            strTempl07 = val;

        val = getParameter("TEMPLATE08");
        if (val != null)
            strTempl08 = val;

        val = getParameter("TEMPLATE09");
        if (val != null)
            strTempl09 = val;

        val = getParameter("TEMPLATE10");
        if (val != null)
            strTempl10 = val;

        val = getParameter("TEMPLATE11");

        // Dictionary for MathFormatOO.solve, loaded once and reused for every exercise.
        dic = loadDictionary();
        initGUI(strCheck, strSolve, strNew, strCnt);

        // Must exist before restart, because restart creates an exercise and each generator clears
        // this buffer and appends to it.
        solveEquation = new StringBuffer(100);

        restart();
    }

    /**
     * Restarts the test. The Exercises, etc. will be created again.
     */
    @Override
    public void restart() {
        super.restart();

        int b1, b2;

        // Range parameters have the form low;high, e.g. X_RANGE=-3;4 gives Range(-3,4). X_RANGE
        // bounds the random abscissas used by several generators.
        xRange = new Range(-5, 5);
        String val = getParameter("X_RANGE");
        if (val != null) {
            String str = val;
            // The separator must follow at least one character. A non-numeric part throws
            // NumberFormatException; the default range is then kept.
            if (str.indexOf(";")>0) {
                try {
                    b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
                    b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
                    xRange = new Range(b1,b2);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Y_RANGE bounds the random y-coordinate of g and is parsed like X_RANGE.
        yRange = new Range(-5, 5);
        val = getParameter("Y_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";")>0) {
                try {
                    b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
                    b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
                    yRange = new Range(b1,b2);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // C_RANGE bounds the random coefficients; parse errors here are ignored without output and
        // the default stays.
        cRange = new Range(-5, 5);
        val = getParameter("C_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";")>0) {
                try {
                    b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
                    b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
                    cRange = new Range(b1,b2);
                } catch (NullPointerException e) {
                    
                } catch (NumberFormatException e) {
                    
                }
            }
        }

        // DEGREE gives the lowest and highest degree; genF1 has generators only for 2, 3 and 4.
        degree = new Range(2,2);
        val = getParameter("DEGREE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";")>0) {
                try {
                    b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
                    b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
                    degree = new Range(b1,b2);
                } catch (NullPointerException e) {
                    
                } catch (NumberFormatException e) {
                    
                }
            }
        }

        // Tolerances default to 0 when missing or not a number.
        val = getParameter("TOLERANCE_M");
        if (val != null) {
        	try {
        		tm = Double.parseDouble(val);
        	} catch (NumberFormatException e) {
        		tm = 0;
        	}
        } else {
            tm = 0;
        }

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

        val = getParameter("DENOMINATOR_MAX");
        if (val != null) {
            try {
                maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator = 4;
            }
        } else
            maxDenominator = 4;

        // Names used in the formulas: bpName for the touching abscissa, fName for the curve,
        // tangentName for the tangents and pointName for g.
        val = getParameter("BOUNDARY_POINT_NAME");
        if (val != null)
            bpName = val;
        else
            bpName = "u";

        val = getParameter("FUNCTION_NAME");
        if (val != null)
            fName = val;
        else
            fName = "P";

        val = getParameter("TANGENT_NAME");
        if (val != null)
            tangentName = val;
        else
            tangentName = "t";

        val = getParameter("POINT_NAME");
        if (val != null)
            pointName = val;
        else
            pointName = "g";

        // An unrecognised value leaves method unchanged; on the first run that is the int default
        // 0, METHOD_ROOT.
        val = getParameter("METHOD");
        if (val != null) {
            if (val.equals("ROOT"))
                method = METHOD_ROOT;
            else if (val.equals("FACTOR_OUT"))
                method = METHOD_FACTOR_OUT;
            else if (val.equals("FORMULA"))
                method = METHOD_FORMULA;
            else if (val.equals("SOLVER"))
                method = METHOD_SOLVER;
            else if (val.equals("SUBSTITUTION"))
                method = METHOD_SUBSTITUTION;
            else if (val.equals("MIXED"))
                method = METHOD_MIXED;
        } else
            method = METHOD_MIXED;


        val = getParameter("DISPLAY_FP");
        if (val != null) {
            fracOrDec = val.equals("YES");
        } else
            fracOrDec = false;

        val = getParameter("PRECISION");
        if (val != null) {
            try {
                precision = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                precision = -1;
            }
        } else
            precision = -1;

        elimFraq = false;

        val = getParameter("ELIMINATE_FRACTIONS");
        if (val != null) {
            elimFraq = val.equals("YES");
        }

        // Clearing fractions only applies when fractions are displayed.
        elimFraq = elimFraq && !fracOrDec;

        // These labels are created in getInputComponents and must exist before this runs.
        lEquationLeftSide1.setText(new StringBuilder(" <b>").append(tangentName).append("<sub>1</sub>(<i>x</i>) =</b> ").toString());
        lEquationLeftSide2.setText(new StringBuilder(" <b>").append(tangentName).append("<sub>2</sub>(<i>x</i>) =</b> ").toString());
        lEquationLeftSide3.setText(new StringBuilder(" <b>").append(tangentName).append("<sub>3</sub>(<i>x</i>) =</b> ").toString());
        lEquationLeftSide4.setText(new StringBuilder(" <b>").append(tangentName).append("<sub>4</sub>(<i>x</i>) =</b> ").toString());

        // Every restart discards the current exercise and creates a new one.
        actionPerformedNew();
    }

    /**
     * The module generate a message in plain text.
     */
    String genSolutionPlain() {

        String str;

        // Fixed text; getTransferObject returns it for the plain-text solution.
        str = "not implemented";

        return str;
    }

    /**
     * The module generate a message in HTML format.
     */
    String genSolutionHTML() {

        String str;

        str = "not implemented";

        return str;
    }

    /**
     * The module generate a message in StarMath format
     * of OpenOffice.org.
     */
    String genSolutionOO() {
        
        // Joins the cached start of the solution, the solver steps that the generator wrote into
        // solveEquation, and freshly built tangent equations.
        String ooStr = "";

        ooStr += startSeq
            + " newline "
            + solveEquation.toString()
            + genEndSequenceOO();

return ooStr;
    }

    /**
     * Generates the first part of the solution (setting up the
     * equations) in StarMath format.
     */
    String genStartSequenceOO() {

        String ooStr = "";

        // Heading, then equation (1): the tangent slope f'(u) equals the slope of the line from g
        // to the curve point (u, f(u)).
        ooStr += "alignl{ \""+strTempl01+"\" ~ "+bpName+" \""+strTempl02+"\" }"
            + " newline alignl{ \""+strTempl03+":\" }"
            + " newline alignl{ \"(1)\" ~~~ ";

        ooStr += fName+"'("+bpName+") `=` {{alignc{"+fName+"("+bpName+") `-` y_{"+pointName+"}}}"
            +" over {alignc{"+bpName+" `-` x_{"+pointName+"}}}}";

        // Shows the derivative built from cs1, then announces that (1) is solved.
        ooStr += " }"

            + " newline alignl{ \""+strTempl04+":\" }"

            + " newline alignl{ "+fName+"'(x) `=` "+polynomToOO(cs1)+" }"

            + " newline alignl{ \""+strTempl05+" (1):\" }";

        // Signed text for subtracting xp, e.g. xp = -2 gives " + 2", xp = 3 gives " - 3", and xp =
        // 0 gives nothing, so u − 0 is shown as u.
        String mXp = "";

        if (xp.doubleValue() < 0)
        	mXp = " `+` "+xp.arithmetic('*',-1L).toOOMath();
        else if(xp.doubleValue() > 0)
        	mXp = " `-` "+xp.toOOMath();

        // Same sign rule for yp.
        String mYp = "";

        if (yp.doubleValue() < 0)
        	mYp = " `+` "+yp.arithmetic('*',-1L).toOOMath();
        else if(yp.doubleValue() > 0)
        	mYp = " `-` "+yp.toOOMath();

        // Matrix of steps: (1) as a fraction, multiplication by (u − xp), then the expanded left
        // side p2 equal to p3. The brackets around u − xp are dropped when xp is 0.
        ooStr += " newline alignl{ matrix { {} # alignr{ "+polynomToOO(cs1, bpName)+" }"
            +" # {}={} # alignl{" 

             + " {{alignc{~ "+polynomToOO(cs, bpName)+mYp+" ~}}"
             + " over"
             + " {alignc{~ "+bpName+mXp+" ~}}}"

             + " } # alignl{ left lline ~ cdot` "+(xp.doubleValue() != 0 ? "left( ":"")+bpName+mXp+(xp.doubleValue() != 0 ? " right)":"")+" right none } ## {}"

             + " # alignr{ left( "+polynomToOO(cs1, bpName)+" right) "+(xp.doubleValue() != 0 ? "left( ":"")+bpName+mXp+(xp.doubleValue() != 0 ? " right)":"")
             + " } # "

             + "{}={} # alignl{ "+polynomToOO(p3, bpName)+" }"

             + " # alignl{} ## {}"

             + " # alignr{ "+polynomToOO(p2, bpName)+" }"

             + " # {}={} # alignl{ "+polynomToOO(p3, bpName)+" } # "

             + "";

        // Multiplies both sides by hn so every coefficient becomes an integer, e.g. denominators 2
        // and 3 give hn = 6. p2, p3 and p4 are replaced in place, which is why gen2 later scales
        // its quadratic by hn too.
        if (elimFraq) {
            long[] ds = new long[p2.length + p3.length];
            for (int i=0; i<p2.length; i++)
                ds[i] = p2[i].getDenominator();
            for (int i=0; i<p3.length; i++)
                ds[i+p2.length] = p3[i].getDenominator();

            hn = MathUtil.lcm(ds);

            // hn = 1 means there are no denominators, so no extra step is shown.
            if (hn != 1) {

                p2 = MathUtil.mulPolynom(p2, new TFraction[]{new TFraction(hn, fracOrDec, precision)});
                p3 = MathUtil.mulPolynom(p3, new TFraction[]{new TFraction(hn, fracOrDec, precision)});
                p4 = MathUtil.mulPolynom(p4, new TFraction[]{new TFraction(hn, fracOrDec, precision)});

                ooStr += "alignl{ left lline ~cdot` "+hn+" right none } ## {}"
                    + " # alignr{ "+polynomToOO(p2, bpName)+" }"
                    + " # {}={} # alignl{ "+polynomToOO(p3, bpName)+" } # ";
            }
        }

        // Subtracting p3 brings everything to one side and yields equation (2), p4 = 0; when the
        // leading coefficient of p3 is negative the step is written with a plus sign.
        ooStr += "alignl{ left lline ~ "+(p3[0].doubleValue() < 0 ? "+`" : "")
            +polynomToOO(MathUtil.mulPolynom(p3, new TFraction[]{new TFraction(-1L, fracOrDec, precision)}), bpName)
            +" right none } ## alignl{\"(2)\" ~~~}"

            + " # alignr{ "+polynomToOO(p4, bpName)+" }"

            + " # {}={} # alignl{ 0 } # {} "

            + " }}";

        // The solver steps follow this announcement in the final text.
        ooStr += " newline alignl{ \""+strTempl05+" (2):\" }";

        return ooStr;                
    }

    /**
     * StarMath steps for solving equation (2), written by MathFormatOO.solve or directly by gen3;
     * each generator clears it first.
     */
    StringBuffer solveEquation;

    /**
     * Builds the tangent part of the solution. For each distinct touching abscissa u it shows the
     * slope m = f'(u), the intercept b = yp − m·xp that makes the line pass through g, and t_c(x)
     * = m x + b. For f(x) = x² and g = (0, −1), u = ±1 gives m = ±2 and b = −1.
     */
    String genEndSequenceOO() {

        String ooStr = "";

        // Eliminate duplicate boundary points in order to prevent additional no-solutions
        Hashtable bpsLst = new Hashtable();
        if (u1 != null)
            bpsLst.put(u1.toString(), u1);
        if (u2 != null)
            bpsLst.put(u2.toString(), u2);
        if (u3 != null)
            bpsLst.put(u3.toString(), u3);
        if (u4 != null)
            bpsLst.put(u4.toString(), u4);
        
        // An empty table means every u is null, so no tangent from g exists.
        Enumeration bps = bpsLst.keys();
        if (!bps.hasMoreElements()) {
            ooStr += "alignl{ \""+strTempl07+"\" ` "+pointName+" ` \""+strTempl08+"\" }";
        } else {

        	ooStr += " newline newline alignl{ \""+strTempl06+":\" }";
            int c = 1;
            // Walks u1..u4 in fixed order rather than the table's order. Each key is removed after
            // use, so a repeated abscissa is printed once and c counts only printed tangents.
            for (int i=0; i<4; i++) {

                String k = "";
                switch (i) {

                case 0:
                    k = (u1 != null) ? u1.toString() : "";
                    break;
                case 1:
                    k = (u2 != null) ? u2.toString() : "";
                    break;
                case 2:
                    k = (u3 != null) ? u3.toString() : "";
                    break;
                case 3:
                    k = (u4 != null) ? u4.toString() : "";
                    break;
                }

                TFraction u = (TFraction)bpsLst.get(k);
                if (u != null) {

	                TFraction m = MathUtil.evalPolynom(cs1, u);
	                // Intercept of the line through g with slope m.
	                TFraction b = yp.arithmetic('-', m.arithmetic('*', xp));

	                if (1 < c)
	                    ooStr += " newline ";

	                ooStr += " newline alignl{ \""+strTempl09+" "+c+":"+"\" ~ "+tangentName+"_{"+c+"}(x) `=` m_{"+c+"} x `+` b_{"+c+"}"
	                    + " }"
	
	                    + " newline alignl{ "
	                    + "m_{"+c+"} `=` "+fName+"' left( "+u.toOOMath()+" right) `=` "+m.toOOMath()
	                    + " }"
	
	                    + " newline alignl{ "
	                    + "b_{"+c+"} `=` "+yp.toOOMath();
	
	                // When xp is 0 the intercept is just yp, so the computation is left out; a
	                // negative xp is bracketed and a negative m turns the minus into a plus.
	                if (xp.doubleValue() != 0) {
	                	ooStr += (m.doubleValue() < 0 ? " `+` "+m.arithmetic('*', -1L).toOOMath() : " `-` "+m.toOOMath())
	                    	+ " `cdot` "+((xp.doubleValue() < 0) ? " left( " : "")+xp.toOOMath()+((xp.doubleValue() < 0) ? " right) " : "")+" `=` "+b.toOOMath();
	                }
	
	                ooStr += " }"
	
	                    + " newline alignl{ "+tangentName+"_{"+c+"}(x) `=` "+polynomToOO(new TFraction[]{m, b})
	                    + " }";

	                c++;
	                bpsLst.remove(k);
                }
            }
        }

        return ooStr;
    }

    /**
     * Same walk as genEndSequenceOO, but emits only the final tangent equations, one per line, for
     * the result transfer.
     */
    String genResultOO() {

        String ooStr = "";

        // Eliminate duplicate boundary points in order to prevent additional no-solutions
        Hashtable bpsLst = new Hashtable();
        if (u1 != null)
            bpsLst.put(u1.toString(), u1);
        if (u2 != null)
            bpsLst.put(u2.toString(), u2);
        if (u3 != null)
            bpsLst.put(u3.toString(), u3);
        if (u4 != null)
            bpsLst.put(u4.toString(), u4);

        Enumeration bps = bpsLst.keys();
        if (!bps.hasMoreElements()) {
            ooStr += "alignl{ \""+strTempl07+"\" ` "+pointName+" ` \""+strTempl08+"\" }";
        } else {

            int c = 1;
            for (int i=0; i<4; i++) {

                String k = "";
                switch (i) {

                case 0:
                    k = (u1 != null) ? u1.toString() : "";
                    break;
                case 1:
                    k = (u2 != null) ? u2.toString() : "";
                    break;
                case 2:
                    k = (u3 != null) ? u3.toString() : "";
                    break;
                case 3:
                    k = (u4 != null) ? u4.toString() : "";
                    break;
                }

                TFraction u = (TFraction)bpsLst.get(k);
                if (u != null) {

	                TFraction m = MathUtil.evalPolynom(cs1, u);
	                TFraction b = yp.arithmetic('-', m.arithmetic('*', xp));

	                if (1 < c)
	                    ooStr += " newline ";

	                ooStr += "alignl{ "+tangentName+"_{"+c+"}(x) `=` "+polynomToOO(new TFraction[]{m, b})
	                    + " }";

	                c++;
	                bpsLst.remove(k);
                }
            }
        }

        return ooStr;
    }

    /**
     * The module generate the solution in StarMath format
     * of OpenOffice.org.
     */
    String genSolutionOO2() {

        // Same content as genSolutionOO, built in two steps.
        String ooStr = "";

        ooStr += startSeq+" newline ";
        ooStr += solveEquation.toString()
            + genEndSequenceOO();

return ooStr;
    }

    /**
     * Generate a new function.
     */
    void genF1() {

        // The degree is the lower bound plus a rounded random multiple of degree.getRange(). A
        // degree outside 2 to 4 matches no case below and leaves cs from the previous exercise.
        currDegree = degree.getB1() + (int)Math.round(Math.random()*degree.getRange());

        // Rounding makes 0 and 3 half as likely as 1 and 2 when MIXED is drawn.
        if (method == METHOD_MIXED)
            currMethod = (int)Math.round(Math.random()*3);
        else
            currMethod = method;

        // Caps the method at 2 for degree 3 or less; any value above 1 reaches the default branch
        // of the generators.
        if (currDegree <= 3)
            currMethod = Math.min(currMethod, 2);

        // Results of the previous exercise are cleared, so unused slots stay null for check, solve
        // and plot.
        u1 = null;
        u2 = null;
        u3 = null;
        u4 = null;
        uf1 = null;
        uf2 = null;
        uf3 = null;
        uf4 = null;
        m1 = null;
        m2 = null;
        m3 = null;
        m4 = null;
        b1 = null;
        b2 = null;
        b3 = null;
        b4 = null;

        switch (currDegree) {
        case 2:
            gen2();
            break;
        case 3:
            gen3();
            break;
        case 4:
            gen4();
            break;
        }

        // Deduplicates the touching abscissas by their text, so a double root yields one tangent.
        Hashtable bpsLst = new Hashtable();
        if (u1 != null)
            bpsLst.put(u1.toString(), u1);
        if (u2 != null)
            bpsLst.put(u2.toString(), u2);
        if (u3 != null)
            bpsLst.put(u3.toString(), u3);
        if (u4 != null)
            bpsLst.put(u4.toString(), u4);

        // Fills slots 1 to 4 in the table's enumeration order, which need not match the order of
        // u1..u4.
        Enumeration bps = bpsLst.keys();
        int c = 1;
        while (bps.hasMoreElements()) {

            TFraction u = (TFraction)bpsLst.get(bps.nextElement());

            TFraction m = MathUtil.evalPolynom(cs1, u);
            // Slope f'(u) and the intercept that makes the tangent pass through g; b is reduced
            // before it is stored.
            TFraction b = yp.arithmetic('-', m.arithmetic('*', xp)).cancelDown();

            switch (c) {
            case 1:
                m1 = m;
                b1 = b;
                uf1 = u;
                break;
            case 2:
                m2 = m;
                b2 = b;
                uf2 = u;
                break;
            case 3:
                m3 = m;
                b3 = b;
                uf3 = u;
                break;
            case 4:
                m4 = m;
                b4 = b;
                uf4 = u;
                break;
            }

            c++;
        }
    }

    /**
     * Builds the polynomials of the touching equation from cs, xp and yp; the generators call it
     * after fixing cs and the point and before genStartSequenceOO.
     */
    void calcPolynoms() {

        cs1 = new TFraction[cs.length-1];
        for (int i=0; i<cs1.length; i++) {
            // Power rule with highest power first: entry i gets the factor cs1.length − i, e.g. cs
            // = [a, b, c] gives cs1 = [2a, b].
            cs1[i] = cs[i].cancelDown().arithmetic('*', cs1.length-i);
            cs1[i].setPrecision(precision);
        }
        
        // p2 = f'(u)·(u − xp), formed by multiplying with the factor [1, −xp].
        p2 = MathUtil.mulPolynom(cs1, new TFraction[]{new TFraction(1L, fracOrDec, precision), xp.arithmetic('*',-1L)});

        // p3 is the right side f(u) − yp, and p4 = p2 − p3 is the polynomial set to 0 in equation
        // (2).
        p3 = MathUtil.subPolynom(cs, new TFraction[]{yp});
        p4 = MathUtil.subPolynom(p2, p3);
    }

    /**
     * Has no body; the generators call it before calcPolynoms.
     */
    void setView() {
    }

    /**
     * Generate coefficients and constants for the polynome.
     *
     * @param div If non-zero and floats are displayed, the coefficient is multiplied by it.
     * @param z If false the coefficient will not Zero.
     */
    TFraction randomC(int div, boolean z) {

        // Random fraction in C_RANGE with a denominator up to maxDenominator.
        TFraction c = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);

        // With z false, a zero becomes 1, so a leading coefficient keeps its degree.
        if (!z && c.doubleValue() == 0) {
            c = (TFraction)TFraction.ONE.clone();
            c.setDoubleView(fracOrDec);
            c.setPrecision(precision);
        }

        // With decimal display and a set precision the value is multiplied by div; the callers
        // here pass 1.
        if (fracOrDec && -1 < precision && div != 0)
        	c = c.arithmetic('*', div);

        c = c.cancelDown();

        return c;
    }

    /**
     * Generator for second degree polynome functions.
     */
    void gen2() {

        // f(x) = a x² + b x + c with cs = [a, b, c]. Expanding gives p4 = a·u² − 2a·xp·u − b·xp −
        // c + yp, and each branch picks c and the point so that this quadratic has the wanted
        // roots.
        cs = new TFraction[3];

        // gen coefficients function
        for (int i=1; i<cs.length; i++) {
            cs[i] = randomC(1, true);
        }
        // The leading coefficient must be nonzero to keep degree 2.
        cs[0] = randomC(1, false);

        TFraction zero = new TFraction(0L, fracOrDec, precision);

        // Each exercise starts a fresh solution text.
        solveEquation.setLength(0);

        switch (currMethod) {

        case METHOD_ROOT:
        {

        // Coordinates of the single point of the tangent
        u1 = zero;
        // ROOT: u1 = u2 = 0 gives xp = 0, and yp = f(0) = c puts g on the curve, so p4 reduces to
        // a·u² with the double root 0.
        u2 = zero;
        xp = u1.arithmetic('+', u2).arithmetic('/', 2L);
        yp = MathUtil.evalPolynom(cs, xp);

        setView();

        calcPolynoms();

        startSeq = genStartSequenceOO();

        // The quadratic a(u − u1)(u − u2) in coefficient form, equal to p4 here. It is scaled by
        // hn when genStartSequenceOO cleared fractions, so the solver starts from the displayed
        // equation.
        TFraction at = cs[0];

        TFraction bt = cs[0].arithmetic('*',-1L).arithmetic('*', u1.arithmetic('+', u2));
        TFraction ct = cs[0].arithmetic('*', u1.arithmetic('*', u2));

        if (elimFraq && hn != 1 && !fracOrDec) {
            at = at.arithmetic('*', hn);
            bt = bt.arithmetic('*', hn);
            ct = ct.arithmetic('*', hn);
        }

        TFraction[] us = MathFormatOO.solve(new TFraction[]{at, bt, ct}, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);
        // The solver's roots replace the chosen abscissas.
        u1 = us[0];
        u2 = us[1];

        break;
        }

        case METHOD_FACTOR_OUT:
        {

        // FACTOR_OUT: one root is 0 and the other, u2, is random and nonzero, so the equation is
        // solved by factoring out u.
        u1 = zero;
        u2 = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
        if (u2.doubleValue() == 0)
            u2 = new TFraction(1L, fracOrDec, precision);

        // Coordinates of the single point of the tangent
        xp = u1.arithmetic('+', u2).arithmetic('/', 2L);
        yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

        // c = yp − b·xp with xp = u2/2 reduces p4 to a·u·(u − u2); e.g. a = 1 and u2 = 4 give xp =
        // 2 and roots 0 and 4.
        cs[2] = yp.arithmetic('-', cs[1].arithmetic('*', xp));

        setView();

        calcPolynoms();

        startSeq = genStartSequenceOO();
        
        TFraction at = cs[0];

        TFraction bt = cs[0].arithmetic('*',-1L).arithmetic('*', u1.arithmetic('+', u2));
        TFraction ct = cs[0].arithmetic('*', u1.arithmetic('*', u2));

        if (elimFraq && hn != 1) {
            at = at.arithmetic('*', hn);
            bt = bt.arithmetic('*', hn);
            ct = ct.arithmetic('*', hn);
        }

        TFraction[] us = MathFormatOO.solve(new TFraction[]{at, bt, ct}, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);
        u1 = us[0];
        u2 = us[1];

        break;
        }
        
        default:
        {

        // generate boundary points
        u1 = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
        // Default: random abscissas, with zeros replaced by −2 and 1.
        u2 = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);

        if (u1.doubleValue() == 0)
            u1 = new TFraction(-2L, fracOrDec, precision);
        if (u2.doubleValue() == 0)
            u2 = new TFraction(1L, fracOrDec, precision);
        
            // u2 is set to −u1, so the quadratic passed to the solver is a·u² − a·u1², with roots
            // ±u1.
            u2 = u1.arithmetic('*',-1L);

        TFraction[] us = MathFormatOO.solve(new TFraction[]{cs[0], cs[0].arithmetic('*',-1L).arithmetic('*', u1.arithmetic('+', u2)),
            cs[0].arithmetic('*', u1.arithmetic('*', u2))}, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);

        u1 = us[0];
        u2 = us[1];
        
        // Coordinates of the single point of the tangent
        xp = u1.arithmetic('+', u2).arithmetic('/', 2L);
        // xp is the midpoint of the solver's roots, 0 for ±u1. The c set below, yp − a·u1·u2 −
        // b·xp, turns p4 into a·u² − 2a·xp·u + a·u1·u2 = a(u − u1)(u − u2).
        yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

        // parameter c of the function
        cs[2] = yp.arithmetic('-', cs[0].arithmetic('*', u1.arithmetic('*', u2))).arithmetic('-', cs[1].arithmetic('*', xp));

        setView();

        calcPolynoms();

        startSeq = genStartSequenceOO();

        }
        
        }
    }
    
    /**
     * Generator for third degree polynome functions.
     */
    void gen3() {

        // f(x) = a x³ + b x² + c x + d with cs = [a, b, c, d]. In general p4 = 2a·u³ + (b −
        // 3a·xp)u² − 2b·xp·u − c·xp − d + yp.
        cs = new TFraction[4];

        // gen coefficients function
        for (int i=0; i<cs.length; i++) {
            cs[i] = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);
        }

        // 1. degree parameter is not zero!!!
        if (cs[0].doubleValue() == 0)
            cs[0] = new TFraction(1L, fracOrDec, precision);

        TFraction zero = new TFraction(0L, fracOrDec, precision);

        solveEquation.setLength(0);

        switch (currMethod) {

        case METHOD_ROOT:
        {

            // ROOT: v becomes the only real touching abscissa.
            TFraction v = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);

            // Coordinates of the single point of the tangent
            xp = zero;
            yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

            // With xp = 0 and b = 0, p4 = 2a·u³ − d + yp, and d = 2a·v³ + yp makes it 2a(u³ − v³);
            // e.g. a = 1 and v = 2 give 2u³ − 16 with the real root 2.
            cs[1] = zero;
            cs[3] = cs[0].arithmetic('*', 2L).arithmetic('*', v.pow(3)).arithmetic('+', yp);

            setView();

            calcPolynoms();

            startSeq = genStartSequenceOO();

        	// Solves p4, which genStartSequenceOO has already rescaled when fractions are cleared.
        	TFraction[] us = MathFormatOO.solve(p4, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);
        	u1 = us[0];

            break;
        }

        case METHOD_FACTOR_OUT:
        {

            // Three factor-out variants; in each, d is chosen so that u = 0 is a root.
            double t = Math.random();
            if (t < 0.5)
            {

            // gen parameter yp
            yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

            if (Math.random() < 0.5)
            {
	            // a third degree with xp == 0 and without linear term
                xp = zero;

	            // xp = 0 and c = 0 with a nonzero b give p4 = u²(2a·u + b): a double root 0 and
	            // −b/(2a).
	            cs[2] = zero;

                if (cs[1].doubleValue() == 0)
                    cs[1] = new TFraction(1L, fracOrDec, precision);
            } else {

                xp = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);

                // genD supplies a and v so that the quadratic left after factoring out u has
                // rational roots.
                TFraction[] vs = genD(xp, maxDenominator);
            	cs[0] = vs[0];
            	TFraction v = vs[1];

                // b = −5a·xp + sqrt(16a²·xp² + v²) makes the discriminant of 2a·u² + (b − 3a·xp)u
                // − 2b·xp equal to v². For example, xp = 1, a = 1 and v = 3 give b = −5 + 5 = 0,
                // leaving 2u² − 3u with discriminant 9.
                cs[1] = cs[0].arithmetic('*', -5L).arithmetic('*', xp).arithmetic('+',
                    cs[0].pow(2).arithmetic('*', 16L).arithmetic('*', xp.pow(2)).arithmetic('+', v.pow(2)).sqrt());
            }

            // d = yp − c·xp cancels the constant of p4, leaving the factor u.
            cs[3] = yp.arithmetic('-', cs[2].arithmetic('*', xp));

            } else {

            xp = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
            yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

            // b = 0 with a random xp leaves p4 = a·u²(2u − 3xp): roots 0 twice and 1.5·xp.
            cs[1] = zero;
            cs[3] = yp.arithmetic('-', cs[2].arithmetic('*', xp));

            }

            setView();

            calcPolynoms();

            startSeq = genStartSequenceOO();

            // The solver may return fewer roots; unfilled slots stay null from genF1.
            TFraction[] us = MathFormatOO.solve(p4, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);
            u1 = us[0];
            if (1 < us.length)
                u2 = us[1];
            if (2 < us.length)
                u3 = us[2];

        	break;
        }

        default:
        {

            // generate boundary points
            u1 = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);
            // Default: two nonzero abscissas are drawn and a third is derived. gen3 writes their
            // values directly instead of calling the solver.
            if (u1.doubleValue() == 0)
                u1 = new TFraction(1L, fracOrDec, precision);
            u2 = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);
            if (u2.doubleValue() == 0)
                u2 = new TFraction(1L, fracOrDec, precision);

            // avoid equal or opposite boundary points
            if (u2.doubleValue() == u1.doubleValue())
                u2 = new TFraction(Math.abs(u1.getNumerator())+1, u1.getDenominator(), fracOrDec, precision);
            if (u2.doubleValue() == (-1*u1.doubleValue()))
                u2 = u2.arithmetic('*', -1L);

            // u3 = −u1·u2/(u1 + u2) makes u1u2 + u1u3 + u2u3 = 0, so 2a(u − u1)(u − u2)(u − u3)
            // has no linear term and matches p4 with b = 0. xp = 2(u1 + u2 + u3)/3 then matches
            // the u² coefficient −3a·xp.
            u3 = u1.arithmetic('*', u2).arithmetic('*',-1L).arithmetic('/',u1.arithmetic('+', u2));

            // Coordinates of the single point of the tangent
            xp = u1.arithmetic('+', u2.arithmetic('+', u3)).arithmetic('*', 2L).arithmetic('/', 3L);
            yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

            // parameter c of the function
            cs[1] = zero;
            // c = (2a·u1u2u3 − d + yp)/xp matches the constant −c·xp − d + yp to −2a·u1u2u3, so
            // the three chosen values are the roots. Example: u1 = 1 and u2 = 2 give u3 = −2/3 and
            // xp = 14/9.
            cs[2] = cs[0].arithmetic('*', 2L).arithmetic('*', u1).arithmetic('*', u2).arithmetic('*', u3).arithmetic('-', cs[3]).arithmetic('+', yp).arithmetic('/', xp);

            setView();

            calcPolynoms();

            startSeq = genStartSequenceOO();

            // The roots are printed as a calculator result instead of solver steps.
            solveEquation.append(new StringBuilder("alignl{\"").append(strTempl10).append(":\"} newline alignl{ ")
                .append(bpName).append("_{1} `=` ").append(u1.toOOMath())
                .append(" ~,~~ ")
                .append(bpName).append("_{2} `=` ").append(u2.toOOMath())
                .append(" ~,~~ ")
                .append(bpName).append("_{3} `=` ").append(u3.toOOMath())
                .append(" }").toString());

        }
        
        }
    }

    /**
     * f(x) = a x⁴ + b x³ + c x² + d x + e with cs = [a, b, c, d, e]; each branch picks
     * coefficients and g so that p4 has rational roots.
     */
    void gen4() {

        cs = new TFraction[5];

        // gen coefficients function
        for (int i=0; i<cs.length; i++) {
            cs[i] = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);
        }

        // 1. degree parameter is not zero!!!
        if (cs[0].doubleValue() == 0)
            cs[0] = new TFraction(1L, fracOrDec, precision);

        TFraction zero = new TFraction(0L, fracOrDec, precision);

        solveEquation.setLength(0);
        
        switch (currMethod) {

        case METHOD_ROOT:
        {

            // ROOT: with xp = 0 and b = c = 0, p4 = 3a·u⁴ − e + yp, and e = 3a·v⁴ + yp turns it
            // into 3a(u⁴ − v⁴), with real roots ±v.
            TFraction v = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);

            // Coordinates of the single point of the tangent
            xp = zero;
            yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

            cs[1] = zero;
            cs[2] = zero;
            cs[4] = cs[0].arithmetic('*', 3L).arithmetic('*', v.pow(4)).arithmetic('+', yp);

            setView();
            calcPolynoms();
            startSeq = genStartSequenceOO();

        	TFraction[] us = MathFormatOO.solve(p4, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);
        	u1 = us[0];
        	u2 = us[1];

        	break;
        }

        case METHOD_FACTOR_OUT:
        {

        	// FACTOR_OUT: xp must be nonzero because a is divided by 12·xp.
        	xp = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
        	if (xp.doubleValue() == 0) {
        		xp = new TFraction(1L, fracOrDec, precision);
        	}
            yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

            // n is drawn from at least max(3, low bound of C_RANGE) and d from 1 to maxDenominator
            // + 1.
            long n = Math.round(Math.max(3, cRange.getB1())+(Math.random()*cRange.getRange()));
            long d = Math.round(1+(Math.random()*maxDenominator));

            // An odd n makes (n² − 1)/2 an integer.
            if ((n % 2) == 0)
                n++;

            // k = n/d and w = (n² − 1)/(8d) satisfy k² + 16w² = ((n² + 1)/(2d))², so v below is
            // exact; e.g. n = 3 and d = 1 give k = 3, w = 1 and v = 5.
            TFraction k = new TFraction(n, d);
            TFraction w = new TFraction((n*n-1)/2, 4*d);

            TFraction v = k.pow(2).arithmetic('+', w.pow(2).arithmetic('*', 16L)).sqrt();

            // sqrt(v² − 16w²) equals k, so a = k/(12·xp); e.g. n = 3, d = 1 and xp = 1 give a =
            // 1/4.
            cs[0] = v.pow(2).arithmetic('-', w.pow(2).arithmetic('*', 16L)).sqrt().arithmetic('/', xp.arithmetic('*', 12L));

            // Since 144a²·xp² = k², the square root equals v and b = (v − 20a·xp)/8; the example
            // gives b = (5 − 5)/8 = 0.
            cs[1] = cs[0].pow(2).arithmetic('*', 144L).arithmetic('*', xp.pow(2)).arithmetic('+', w.pow(2).arithmetic('*', 16L)).sqrt()
                .arithmetic('-', cs[0].arithmetic('*', xp).arithmetic('*', 20L)).arithmetic('/', 8L);

        	// When b cannot be shown exactly at the current precision, it gets one more digit.
        	if (cs[1].doubleValue() != MathUtil.round(cs[1].doubleValue(), precision))
        		cs[1].setPrecision(precision + 1);

            cs[2] = zero;
            // c = 0, and e = yp − d·xp aims at a zero constant in p4, which is tested below.
            cs[4] = yp.arithmetic('-', cs[3].arithmetic('*', xp));

            calcPolynoms();

            startSeq = genStartSequenceOO();

            // falls back to the root method if the constant term does not vanish
            if (p4[p4.length-1].doubleValue() == 0)
            {
            	TFraction[] us = MathFormatOO.solve(p4, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);
		        if (0 < us.length)
		        	u1 = us[0];
		        if (1 < us.length)
		        	u2 = us[1];
		        if (2 < us.length)
		        	u3 = us[2];
		        if (3 < us.length)
		        	u4 = us[3];
            } else {
            	// Retries as ROOT; the recursive call draws new coefficients and a new point.
            	currMethod = METHOD_ROOT;
            	gen4();
            }

        	break;
        }

        default:
        {

	        // the position of the boundary points is important for the solvability
            u1 = TFraction.randomR(maxDenominator, Math.max(1, cRange.getB1()), cRange.getB2(), precision, fracOrDec);
            // Default: two random values of at least 1, whose squares become u1 and u2.
            u2 = TFraction.randomR(maxDenominator, Math.max(1, cRange.getB1()), cRange.getB2(), precision, fracOrDec);

            // Coordinates of the single point of the tangent
            xp = zero;
            yp = TFraction.randomR(maxDenominator, yRange.getB1(), yRange.getB2(), precision, fracOrDec);

            // Squaring means the roots of p4 are plus and minus the drawn values.
            u1 = u1.pow(2);
            u2 = u2.pow(2);

            // With xp = 0 and b = 0, p4 = 3a·u⁴ + c·u² − e + yp. c = −3a(u1 + u2) and e = yp −
            // 3a·u1·u2 give 3a(u² − u1)(u² − u2). Example: draws of 1 and 2 give u1 = 1, u2 = 4
            // and roots ±1, ±2.
            cs[1] = zero;
            cs[2] = cs[0].arithmetic('*', -3L).arithmetic('*', u1.arithmetic('+', u2));
            cs[4] = yp.arithmetic('-', cs[0].arithmetic('*', 3L).arithmetic('*', u1).arithmetic('*', u2));
            
            setView();

            calcPolynoms();

            startSeq = genStartSequenceOO();

            // Up to four roots fill u1..u4.
            TFraction[] us = MathFormatOO.solve(p4, elimFraq, bpName, svnName, 1, precision, dic, solveEquation);

	        if (0 < us.length)
	        	u1 = us[0];
	        if (1 < us.length)
	        	u2 = us[1];
	        if (2 < us.length)
	        	u3 = us[2];
	        if (3 < us.length)
	        	u4 = us[3];

        }

        }
    }

    /**
     * Check if n is a square number.
     *
     * @param n A number to check.
     */
    boolean isQN(long n) {

        // Compares the square root with its truncation; this is inexact for values beyond double
        // precision, and a negative n gives NaN and so false.
        double nr = Math.sqrt(n);
        if (nr == (long) nr)
            return true;

        return false;
    }
    
    /*
     * Generates a leading coefficient a/d and a helper value so that
     * 2*t+1 with t = 4*a*|numerator of xp| is a square number.
     */
    TFraction[] genD(TFraction xp, long maxDenominator) {

        long d = 1;
        
        // An integer xp keeps d = 1; otherwise d is the square of a random 1 to maxDenominator.
        if (xp.getDenominator() != d) {
	        d = 1+(long)(Math.random()*maxDenominator);
            d *= d;
        }

        // Searches a = 1, 2, ... until 2t + 1 with t = 4a·|numerator of xp| is a perfect square,
        // e.g. numerator 1 gives 9 at a = 1. With decimals shown it also continues, up to the 20th
        // step, while a/d does not round exactly to precision.
        long x = Math.abs(xp.getNumerator());
        long a = 1;
        long t = 4*a*x;
        double v = (double)a/(double)d;

        int cnt = 0;
        while (!isQN(2*t+1)
            || (fracOrDec && v != MathUtil.round(v, precision) && cnt < 20))
        {
        	a++;
            t = 4*a*x;
            v = (double)a/(double)d;
            cnt++;
        }

        // Returns a/d as the leading coefficient, and sqrt(2t + 1)/(d·denominator of xp) as v for
        // gen3.
        return new TFraction[]{
        	new TFraction(a, d, fracOrDec, precision),
        	new TFraction((long)Math.sqrt(2*t+1), d*xp.getDenominator(), fracOrDec, precision) };
    }

    /**
     * Same search as genD on the numerator of k, but without the precision condition; the
     * denominator is drawn after the search.
     */
    TFraction[] genD2(TFraction k, long maxDenominator) {

        long x = Math.abs(k.getNumerator());
        long a = 1;
        long t = 4*a*x;

        while (!isQN(2*t+1)) {
        	a++;
            t = 4*a*x;
        }

        long d = 1;

        if (k.getDenominator() != d) {
	        d = 1+(long)(Math.random()*maxDenominator);
            d *= d;
        }

        return new TFraction[]{
        	new TFraction(a, d, fracOrDec, precision),
        	new TFraction((long)Math.sqrt(2*t+1), d*k.getDenominator(), fracOrDec, precision) };
    }

    /**
     * Visualization of the actual polynom function
     */
    PolynomFunction pf = null;

    /**
     * Tangent lines, the point g and the touching points on the plot, kept so clearPlotter can
     * remove them.
     */
    PolynomFunction t1 = null;
    PolynomFunction t2 = null;
    PolynomFunction t3 = null;
    PolynomFunction t4 = null;
    
    SinglePoint pp = null;
    SinglePoint pu1 = null;
    SinglePoint pu2 = null;
    SinglePoint pu3 = null;
    SinglePoint pu4 = null;

    /**
     * Removes every drawn object and forgets it, so the next plot starts empty and nothing is
     * removed twice.
     */
    void clearPlotter() {

        if (pf != null)
            plotter.remove(pf);
        if (t1 != null)
            plotter.remove(t1);
        if (t2 != null)
            plotter.remove(t2);
        if (t3 != null)
            plotter.remove(t3);
        if (t4 != null)
            plotter.remove(t4);
        if (pp != null)
            plotter.remove(pp);
        if (pu1 != null)
            plotter.remove(pu1);
        if (pu2 != null)
            plotter.remove(pu2);
        if (pu3 != null)
            plotter.remove(pu3);
        if (pu4 != null)
            plotter.remove(pu4);
        
        pf = null;
        
        t1 = null;
        t2 = null;
        t3 = null;
        t4 = null;

        pp = null;

        pu1 = null;
        pu2 = null;
        pu3 = null;
        pu4 = null;
    }

    /**
     * Draws the curve in blue, each present tangent with its touching point in red and g in green,
     * and picks axis stretches from the largest coordinates involved.
     */
    void plot() {

        clearPlotter();

        // The exponent cc.length − 1 − i follows the highest-first order of cs.
        Coefficient[] cc = new Coefficient[cs.length];
        for(int i=0; i<cs.length ; i++) {
            cc[i] = new Coefficient(cs[i].doubleValue(), cc.length-1-i);
        }
        pf = new PolynomFunction(cc);
        pf.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
        pf.setName("K_"+fName);
        plotter.add(pf, Color.blue);
        
        // Obtains maximum numeric ranges
        long uMax = Math.round(Math.abs(xp.doubleValue()));
        // The extents start at g; each touching point may enlarge them.
        long uyMax = Math.round(Math.abs(yp.doubleValue()));

        // Tangent 1
        if (m1 != null)
        {
        	// Touching point (uf1, f(uf1)), used for the marker and for the extents.
        	double uy1 = MathUtil.evalPolynom(cs, uf1).doubleValue();

	        uMax = Math.round(Math.max(Math.abs(uf1.doubleValue()), uMax));
	        uyMax = Math.round(Math.max(Math.abs(uy1), uyMax));

	        t1= new StraightLine(m1.doubleValue(), b1.doubleValue());
	        t1.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        t1.setName(tangentName+"_1");
	        plotter.add(t1, Color.red);

	        pu1 = new SinglePoint(uf1.doubleValue(), uy1);
	        pu1.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        pu1.setName(bpName+"_1");
	        plotter.add(pu1, Color.red);
        }

        // Tangent 2
        if (m2 != null)
        {
        	double uy2 = MathUtil.evalPolynom(cs, uf2).doubleValue();

	        uMax = Math.round(Math.max(Math.abs(uf2.doubleValue()), uMax));
	        uyMax = Math.round(Math.max(Math.abs(uy2), uyMax));

	        t2 = new StraightLine(m2.doubleValue(), b2.doubleValue());
	        t2.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        t2.setName(tangentName+"_2");
	        plotter.add(t2, Color.red);

	        pu2 = new SinglePoint(uf2.doubleValue(), uy2);
	        pu2.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        pu2.setName(bpName+"_2");
	        plotter.add(pu2, Color.red);
        }

        // Tangent 3
        if (m3 != null)
        {
        	double uy3 = MathUtil.evalPolynom(cs, uf3).doubleValue();

	        uMax = Math.round(Math.max(Math.abs(uf3.doubleValue()), uMax));
	        uyMax = Math.round(Math.max(Math.abs(uy3), uyMax));

	        t3 = new StraightLine(m3.doubleValue(), b3.doubleValue());
	        t3.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        t3.setName(tangentName+"_3");
	        plotter.add(t3, Color.red);

	        pu3 = new SinglePoint(uf3.doubleValue(), uy3);
	        pu3.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        pu3.setName(bpName+"_3");
	        plotter.add(pu3, Color.red);
        }

        // Tangent 4
        if (m4 != null)
        {
        	double uy4 = MathUtil.evalPolynom(cs, uf4).doubleValue();

	        uMax = Math.round(Math.max(Math.abs(uf4.doubleValue()), uMax));
	        uyMax = Math.round(Math.max(Math.abs(uy4), uyMax));

	        t4 = new StraightLine(m4.doubleValue(), b4.doubleValue());
	        t4.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        t4.setName(tangentName+"_4");
	        plotter.add(t4, Color.red);

	        pu4 = new SinglePoint(uf4.doubleValue(), uy4);
	        pu4.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
	        pu4.setName(bpName+"_4");
	        plotter.add(pu4, Color.red);
        }

        // The stretch grows in steps with the extent, e.g. uMax = 12 gives 10 and uMax = 3 keeps
        // 1.
        double stretchX = 1;
        double stretchY = 1;

        // Set stretch of the graph
        if (900 < uMax) {

        	stretchX = 1000;

        } else if (400 < uMax) {

        	stretchX = 200;

        } else if (90 < uMax) {

        	stretchX = 100;

        } else if (40 < uMax) {

        	stretchX = 50;

        } else if (9 < uMax) {

        	stretchX = 10;

        } else if (4 < uMax) {

        	stretchX = 5;
        }

        // Set stretch of the graph
        if (900 < uyMax) {

        	stretchY = 1000;

        } else if (400 < uyMax) {

        	stretchY = 200;

        } else if (90 < uyMax) {

        	stretchY = 100;

        } else if (40 < uyMax) {

        	stretchY = 50;

        } else if (9 < uyMax) {

        	stretchY = 10;

        } else if (4 < uyMax) {

        	stretchY = 5;
        }

        plotter.setStretchX(stretchX);
        plotter.setStretchY(stretchY);

        // graphische Anzeige
        pp = new SinglePoint(xp.doubleValue(), yp.doubleValue());
        pp.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
        pp.setName(pointName);
        plotter.add(pp, new Color(0, 204, 0));
    }

    /**
     * Checks the entered tangent functions.
     */
    @Override
    protected boolean actionPerformedCheck(StringBuffer msg) {

        // Each non-empty row must match a distinct expected tangent and every expected tangent
        // must be entered; rows may come in any order.
        boolean ok = true;

        // Keyed by slope and intercept text joined with a dot; matched entries are removed, so the
        // same tangent entered twice fails.
        Hashtable notFound = new Hashtable();
        if (b1 != null)
            notFound.put(m1+"."+b1, new TFraction[]{m1, b1});
        if (b2 != null)
            notFound.put(m2+"."+b2, new TFraction[]{m2, b2});
        if (b3 != null)
            notFound.put(m3+"."+b3, new TFraction[]{m3, b3});
        if (b4 != null)
            notFound.put(m4+"."+b4, new TFraction[]{m4, b4});

        // input of tangent 1
        if (ok && (tfM1.getText().trim().length() > 0
            || tfB1.getText().trim().length() > 0)) {

        	try {

        		// Transforms the user input in fractions
        		TFraction um = new TFraction(tfM1.getText().trim());
        		String strB = tfB1.getText().trim();

        		// A leading plus is allowed because actionPerformedSolve writes nonnegative
        		// intercepts as +b.
        		if (strB.startsWith("+"))
        			strB = strB.substring(1);

	        	TFraction ub = new TFraction(strB);

        		// Reduced so that, e.g., an input of 2/4 matches a stored 1/2.
        		um = um.cancelDown();
        		ub = ub.cancelDown();
	
        		TFraction[] v = (TFraction[])notFound.get(um+"."+ub);

	            // An unknown pair fails the check, and later rows are skipped once ok is false.
	            if (v == null)
	                ok = false;
	            else
	                notFound.remove(um+"."+ub);

	        } catch (NumberFormatException e) {
	            ok = false;
	        } catch (ArithmeticException e) {
	            ok = false;
	        }
        }

        // input of tangent 2
        if (ok && (tfM2.getText().trim().length() > 0
            || tfB2.getText().trim().length() > 0)) {

        	try {

        		// Transforms the user input in fractions
	            TFraction um = new TFraction(tfM2.getText().trim());
        		String strB = tfB2.getText().trim();

        		if (strB.startsWith("+"))
        			strB = strB.substring(1);

	        	TFraction ub = new TFraction(strB);

        		um = um.cancelDown();
        		ub = ub.cancelDown();

	            TFraction[] v = (TFraction[])notFound. get(um+"."+ub);

	            if (v == null)
	                ok = false;
	            else
	                notFound.remove(um+"."+ub);

	        } catch (NumberFormatException e) {
	            ok = false;
	        } catch (ArithmeticException e) {
	            ok = false;
	        }
        }

        // input of tangent 3
        if (ok && (tfM3.getText().trim().length() > 0
            || tfB3.getText().trim().length() > 0)) {

        	try {

        		// Transforms the user input in fractions
	            TFraction um = new TFraction(tfM3.getText().trim());
        		String strB = tfB3.getText().trim();

        		if (strB.startsWith("+"))
        			strB = strB.substring(1);

	        	TFraction ub = new TFraction(strB);

        		um = um.cancelDown();
        		ub = ub.cancelDown();

	            TFraction[] v = (TFraction[])notFound. get(um+"."+ub);

	            if (v == null)
	                ok = false;
	            else
	                notFound.remove(um+"."+ub);

	        } catch (NumberFormatException e) {
	            ok = false;
	        } catch (ArithmeticException e) {
	            ok = false;
	        }
        }

        // input of tangent 4
        if (ok && (tfM4.getText().trim().length() > 0
            || tfB4.getText().trim().length() > 0)) {

        	try {

        		// Transforms the user input in fractions
	            TFraction um = new TFraction(tfM4.getText().trim());
        		String strB = tfB4.getText().trim();

        		if (strB.startsWith("+"))
        			strB = strB.substring(1);

	        	TFraction ub = new TFraction(strB);

        		um = um.cancelDown();
        		ub = ub.cancelDown();

	            TFraction[] v = (TFraction[])notFound. get(um+"."+ub);

	            if (v == null)
	                ok = false;
	            else
	                notFound.remove(um+"."+ub);

	        } catch (NumberFormatException e) {
	            ok = false;
	        } catch (ArithmeticException e) {
	            ok = false;
	        }
        }

        // Expected tangents left unmatched also fail, e.g. when two tangents exist but only one is
        // entered.
        ok = ok && (notFound.size() == 0);

        if (ok) {
            
            // Prohibits the user to modify the inputs
            tfM1.setEditable(false);
            tfB1.setEditable(false);
            tfM2.setEditable(false);
            tfB2.setEditable(false);
            tfM3.setEditable(false);
            tfB3.setEditable(false);
            tfM4.setEditable(false);
            tfB4.setEditable(false);

            // plot is called only using check and solve
            mdSolution.setFormula(genSolutionOO());
            // On success the same locking, solution and plot as Solve are shown.
            mdSolution.setBackground(Color.WHITE);
            plot();

            msg.setLength(0);
            msg.append(strMsg1);

            return true;
        }

        msg.setLength(0);
        msg.append(strMsg2);

        return false;
    }

    /**
     * Generates a new exercise and a solution string in OpenOffice format.
     */
    @Override
    protected void actionPerformedNew() {

        // Creates the new curve and point, then resets the displays and inputs.
        genF1();

        mdTerm.setFormula(genExerciseOO());

        // Clears solution
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        // Removes the previous plot; a plot appears only after a correct check or Solve.
        clearPlotter();

        // Allows the user to modify the inputs
        tfM1.setText("");
        tfB1.setText("");
        tfM1.setEditable(true);
        tfB1.setEditable(true);

        tfM2.setText("");
        tfB2.setText("");
        tfM2.setEditable(true);
        tfB2.setEditable(true);

        tfM3.setText("");
        tfB3.setText("");
        tfM3.setEditable(true);
        tfB3.setEditable(true);

        tfM4.setText("");
        tfB4.setText("");
        tfM4.setEditable(true);
        tfB4.setEditable(true);
    }

    /**
     * Returns a message of the solution in OpenOffice format.
     */
    @Override
    protected String actionPerformedSolve() {

        // Prohibits the user to modify the inputs
        tfM1.setEditable(false);
        tfB1.setEditable(false);
        tfM2.setEditable(false);
        tfB2.setEditable(false);
        tfM3.setEditable(false);
        tfB3.setEditable(false);
        tfM4.setEditable(false);
        tfB4.setEditable(false);

        // The plot is drawn before the fields are filled.
        plot();

        mdSolution.setBackground(Color.WHITE);
        mdSolution.setFormula(genSolutionOO());

        if (b1 != null) {
        	tfM1.setText(m1.toString());
	        // Nonnegative intercepts get a plus so the row reads m x + b; actionPerformedCheck
	        // strips it again.
	        tfB1.setText(((0.0 <= b1.doubleValue()) ? "+" : "")+b1.toString());
        } else {
	        tfM1.setText("");
	        tfB1.setText("");
        }

        if (b2 != null) {
        	tfM2.setText(m2.toString());
	        tfB2.setText(((0.0 <= b2.doubleValue()) ? "+" : "")+b2.toString());
        } else {
	        tfM2.setText("");
	        tfB2.setText("");
        }

        if (b3 != null) {
        	tfM3.setText(m3.toString());
	        tfB3.setText(((0.0 <= b3.doubleValue()) ? "+" : "")+b3.toString());
        } else {
	        tfM3.setText("");
	        tfB3.setText("");
        }

        if (b4 != null) {
        	tfM4.setText(m4.toString());
	        tfB4.setText(((0.0 <= b4.doubleValue()) ? "+" : "")+b4.toString());
        } else {
	        tfM4.setText("");
	        tfB4.setText("");
        }

        return strMsg3;
    }

    /**
     * Generates the graph display and the solution display.
     *
     * @return The display components.
     */
    @Override
    protected JComponent[] getDisplayComponents() {

        // Places the plot on top and the solution display below it, filling the remaining space.
        setLayoutSettigngs(1, 1, 10);

        GridBagLayout l = new GridBagLayout();
        JPanel p = new JPanel(l);

        GridBagConstraints c = new GridBagConstraints();

        plotter = new DisplayF();

        mdSolution = new MDisplay();
        mdSolution.setBackground(null);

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
        l.addLayoutComponent(plotter, c);
        p.add(plotter);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(ind, ind, ind, ind);

        JPanel ps = new JPanel(new BorderLayout());
        ps.add(mdSolution, BorderLayout.CENTER);
        ps.setBorder(BorderFactory.createEtchedBorder());

        l.addLayoutComponent(ps, c);
        p.add(ps);

        return new JComponent[]{new JScrollPane(p)};
    }

    /**
     * Generate the visual components for the problem description.
     *
     * @return The visual input components.
     */
    @Override
    protected JComponent[] getExerciseComponents() {

        // Read-only HTML description above the generated formula.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);

        mdTerm = new MDisplay();
        // mdTerm shows genExerciseOO and takes the editor's background.
        mdTerm.setBackground(edtExercise.getBackground());

        JScrollPane sp = new JScrollPane(mdTerm);
        sp.setBorder(BorderFactory.createEmptyBorder());
        
        return new JComponent[]{edtExercise, sp};
    }
    
    /**
     * Generate the visual components for the solution inputs.
     *
     * @return The visual input components.
     */
    @Override
    protected JComponent[] getInputComponents() {

        lEquationLeftSide1 = new JEditorPane("text/html", "");
        lEquationLeftSide2 = new JEditorPane("text/html", "");
        lEquationLeftSide3 = new JEditorPane("text/html", "");
        lEquationLeftSide4 = new JEditorPane("text/html", "");
        lEquationLeftSide1.setBackground(null);
        lEquationLeftSide2.setBackground(null);
        lEquationLeftSide3.setBackground(null);
        lEquationLeftSide4.setBackground(null);
        lEquationLeftSide1.setEditable(false);
        lEquationLeftSide2.setEditable(false);
        lEquationLeftSide3.setEditable(false);
        lEquationLeftSide4.setEditable(false);

        // Each row reads t_i(x) = [m] x [b], with eight columns per field.
        int cols = 8;
        tfM1 = new JTextField(cols);
        tfM2 = new JTextField(cols);
        tfM3 = new JTextField(cols);
        tfM4 = new JTextField(cols);
        tfB1 = new JTextField(cols);
        tfB2 = new JTextField(cols);
        tfB3 = new JTextField(cols);
        tfB4 = new JTextField(cols);
        
        int s = 3;

        Box t1 = Box.createHorizontalBox();
        t1.add(lEquationLeftSide1);
        t1.add(tfM1);
        JEditorPane lX = new JEditorPane("text/html", "<b><i>x</i></b> ");
        lX.setBackground(null);
        lX.setEditable(false);
        t1.add(lX);
        t1.add(tfB1);
        t1.add(Box.createHorizontalGlue());

        Box t2 = Box.createHorizontalBox();
        t2.add(lEquationLeftSide2);
        t2.add(tfM2);
        lX = new JEditorPane("text/html", "<b><i>x</i></b> ");
        lX.setBackground(null);
        lX.setEditable(false);
        t2.add(lX);
        t2.add(tfB2);
        t2.add(Box.createHorizontalGlue());

        Box t3 = Box.createHorizontalBox();
        t3.add(lEquationLeftSide3);
        t3.add(tfM3);
        lX = new JEditorPane("text/html", "<b><i>x</i></b> ");
        lX.setBackground(null);
        lX.setEditable(false);
        t3.add(lX);
        t3.add(tfB3);
        t3.add(Box.createHorizontalGlue());

        Box t4 = Box.createHorizontalBox();
        t4.add(lEquationLeftSide4);
        t4.add(tfM4);
        lX = new JEditorPane("text/html", "<b><i>x</i></b> ");
        lX.setBackground(null);
        lX.setEditable(false);
        t4.add(lX);
        t4.add(tfB4);
        t4.add(Box.createHorizontalGlue());

        Box p = Box.createVerticalBox();
        p.add(t1);
        p.add(Box.createVerticalStrut(s));
        p.add(t2);
        p.add(Box.createVerticalStrut(s));
        p.add(t3);
        p.add(Box.createVerticalStrut(s));
        p.add(t4);
        p.add(Box.createVerticalGlue());

        JPanel panel = new JPanel();
        GridBagLayout l = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(l);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1d;
        gbc.weighty = 1d;
        gbc.anchor = GridBagConstraints.CENTER;
        l.addLayoutComponent(p, gbc);
        panel.add(p);

        return new JComponent[]{new JScrollPane(panel)};
    }

    /**
     * Transfer items are localized names; getTransferObject matches on the same strings.
     */
    @Override
    public String[] getTransferList() {
        return new String[] {
            rb.getString("TRANSFER.EXERCISE"),
            rb.getString("TRANSFER.GRAPH"),
            rb.getString("TRANSFER.SOLUTION"),
            rb.getString("TRANSFER.RESULT")
        };
    }

    @Override
    protected Object getTransferObject(String item, TransferSettings s) {

        Object obj = null;
        // Exercise and result offer StarMath and a rendered image of it, with fixed text for plain
        // and HTML; the solution uses the genSolution methods.
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch(s.getTextFormat()){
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
            }
        } else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            switch(s.getTextFormat()){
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
            }            
        } else if (item.equals(rb.getString("TRANSFER.RESULT"))) {
            switch(s.getTextFormat()){
            case TransferSettings.TEXT_FORMAT_PLAIN:
                obj = "not implemented jet";
                break;
            case TransferSettings.TEXT_FORMAT_HTML:
                obj = "not implemented jet";
                break;
            case TransferSettings.TEXT_FORMAT_OO:
                obj = genResultOO();
                break;
            case TransferSettings.TEXT_FORMAT_IMG:
                obj = mdSolution.getRenderedFormula(genResultOO(), s);
                break;
            }            
        } else if(item.equals(rb.getString("TRANSFER.GRAPH"))) {
            // The graph is rendered from the current plotter content.
            obj = plotter.getImage(s.getUnitResolution(), s.getThickness());
        }
        return obj;
    }

    /**
     * Generates the exercise text.
     */
    String genExerciseOO() {

    	// lb is true for a non-integer fraction xp. The bar between the coordinates is then
    	// attached to the x part instead of the y part, so the delimiters size with the fraction.
    	boolean lb = xp.isFraction() && xp.getDenominator() != 1;

		return fName+"(x) `=` "+polynomToOO(cs)+" ;~~ "
		+pointName
		+" left( "+(lb ? " left none " : " ")
		+xp.toOOMath()+(lb ? " ~ right rline ~ " : " ~ left lline ~ ") + yp.toOOMath()+(lb ? " " : " right none ")+" right)";
    }
}
