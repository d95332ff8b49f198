/*
 * Generates a random polynomial exercise on turning points, checks the lines y = m x + b the
 * learner enters for them, and builds a step-by-step solution in OpenOffice Math together with a
 * plot. The constructor runs init, which reads texts and dictionary entries, builds the GUI and
 * calls restart; restart reads the numeric settings and ends in actionPerformedNew. In genF1,
 * gen2, gen3 or gen4 first choose the roots of the second derivative, store them in tps and return
 * P'' as coefficients; genF1 then integrates P'' twice into P, stores P and all its derivatives in
 * ps, and classifies each root by its first non-vanishing higher derivative. actionPerformedCheck,
 * actionPerformedSolve, genSolutionOO and plot all read the shared tps and ps, so they depend on
 * genF1 having filled them first.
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
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Exercise on the turning points of a random polynomial function.<br/>
 * <br/>
 * Parameter:<br/>
 * <ul>
 * <li>COUNTER</li><br/>
 * Description of the exercise counter.
 * <li>METHOD</li><br/>
 * Specifies the method ("ROOT", "FACTOR_OUT", "FORMULA", "SUBSTITUTION", "SOLVER", "MIXED").
 * "MIXED" is the default.
 * <li>DISPLAY_FP</li><br/>
 * Accepts "YES" or "NO" (default).
 * <li>PRECISION</li><br/>
 * Must be a Integer. Defines the decimal places for the display
 * <li>DENOMINATOR_MAX</li><br/>
 * Specifies the upper bound of the maximum denominator of every
 * random number.
 * <li>DEGREE</li><br/>
 * Specifies the lower and upper degree range.
 * <li>X_RANGE</li><br/>
 * The lower and upper range for the x-values as string like "-5;5"
 * <li>Y_RANGE</li><br/>
 * The lower and upper range for the y-values as string like "-5;5"
 * <li>C_RANGE</li><br/>
 * The lower and upper range for the constant terms as string like "-5;5"
 * <li>MATHFORMAT.DI_NO_SOLUTION, MATHFORMAT.DI_FACTOR_OUT, MATHFORMAT.DI_RULE_NULL_PROD,
 * MATHFORMAT.DI_OR, MATHFORMAT.DI_SET, MATHFORMAT.DI_SET_FORMULA, MATHFORMAT.DI_SUBST,
 * MATHFORMAT.DI_RSUBST</li><br/>
 * Dictionary entries for the generated solution steps.
 * <li>BUTTON_CHECK</li><br/>
 * Button text can be defined e.g. "Prüfen"
 * <li>BUTTON_SOLVE</li><br/>
 * Button text can be defined e.g. "Lösung"
 * <li>BUTTON_NEW</li><br/>
 * Button text can be defined e.g. "Neue Aufgabe"
 * <li>EXERCISE</li><br/>
 * Text of the exercise.
 * </ul>
 */
public class MEDCA009rndv1 extends BaseModule
{
	// Calculation methods
	final static int METHOD_MIXED		= -1;
	/**
	 * Method codes chosen by the METHOD parameter and tested in the switches of gen2, gen3 and
	 * gen4; a code with no case of its own there falls into that method's default branch, which
	 * rewrites currMethod.
	 */
	final static int METHOD_ROOT 		= 0;
	final static int METHOD_FACTOR_OUT 	= 1;
	final static int METHOD_FORMULA		= 2;
	final static int METHOD_SUBSTITUTION= 2;
	final static int METHOD_SOLVER		= 3;
	
	// The formats
	String fName;
	/**
	 * Point labels: tpName is used for turning points in the solution text and on the plot, spName
	 * for points of the saddle category; restart falls back to W and S.
	 */
	String tpName;
	String spName;
	/**
	 * When true, every generated coefficient switches to its decimal view through setDoubleView;
	 * only DISPLAY_FP=YES sets it.
	 */
	boolean fracOrDec;
	/**
	 * Decimal places handed to every generated TFraction; -1 when PRECISION is missing or not an
	 * integer.
	 */
	int precision;
	/**
	 * Tolerances read from TOLERANCE_X and TOLERANCE_Y; each is 0.0 when missing or unparsable.
	 */
	double tx, ty;
	
	/**
	 * HTML text from EXERCISE, shown above the formula; empty when the parameter is missing.
	 */
	String exercise;
	String solution;
		
	FractionParser fp;
	
	// GUI
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	
	/**
	 * Created in getDisplayComponents; plot and clearPlotter add the curve and point markers to it
	 * and remove them again.
	 */
	DisplayF plotter;
	
	/**
	 * Upper bound handed to every TFraction.random call; 4 when DENOMINATOR_MAX is missing or not
	 * an integer.
	 */
	int maxDenominator;

	JEditorPane lEquationLeftSide1;
	/**
	 * Each of the four rows pairs a slope field tfM with an intercept field tfB for one line y = m
	 * x + b; actionPerformedCheck reads the rows in order 1 to 4.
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

	
	// Multilingual hooks
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	
	/**
	 * strMsg1 and strMsg2 are the results of a check, strMsg3 is returned by actionPerformedSolve;
	 * MESSAGE01 to MESSAGE03 override them.
	 */
	String strMsg1 = "Richtig!";
	String strMsg2 = "Eine oder mehrere Tangenten sind falsch oder doppelt!";
	String strMsg3 = "Das sind die gesuchten Funktionsgleichungen der tangenten!";
	
	/**
	 * Text blocks of the generated solution, overridable through TEMPLATE01 to TEMPLATE10; there
	 * is no block numbered 07.
	 */
	String strTempl01 = "Die Funktion und alle benötigten Ableitungen";
	String strTempl02 = "Berechne die Nullstellen der 2. Ableitung";
	String strTempl03 = "Setze";
	String strTempl04 = "Untersuche die Stelle";
	String strTempl05 = "keine Wendestelle";
	String strTempl06 = "Wendestelle";
	String strTempl08 = "Sattelpunkt";
	String strTempl09 = "an der Stelle";
	String strTempl10 = "Löse die Gleichung mit dem GTR";
	
	/**
	 * Holds only those MATHFORMAT.* entries that are given, stored without the prefix, and is
	 * handed to MathFormatOO.solve.
	 */
	Properties dic;

	// Internal
	Range xRange;
	Range yRange;
	Range cRange;
	Range degree;
	/**
	 * method is the configured choice and may be METHOD_MIXED; currMethod is the method of the
	 * current exercise, which gen2, gen3 and gen4 may rewrite to their default; currDegree is the
	 * degree chosen for P'', so P has two more degrees.
	 */
	int method;
	int currMethod;
	int currDegree;
	
	// Internal
	TurningPoint[] tps;
	/**
	 * Coefficient arrays with the highest power first: index 0 is P, 1 is P', 2 is P'', and so on;
	 * genF1 appends the zero polynomial {0} as the last entry.
	 */
	Vector ps;
	/**
	 * Highest derivative index looked at while classifying roots, never below 3; genSolutionOO
	 * lists P and its derivatives up to this index.
	 */
	int maxNeededD;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Hands pp to BaseModule, creates fp and runs init, which does all further set-up including
	 * the first exercise.
	 */
	public MEDCA009rndv1(ParameterPool pp)
	{
	    super(pp);
	    fp = new FractionParser();
	    init();
	}
	
	/**
	 * Reads the texts and the dictionary once, builds the GUI, creates the two vectors and then
	 * calls restart for the numeric settings and the first exercise.
	 */
	public void init()
	{
	    String val;
	    
	    // A missing parameter keeps the German default text of its field; only EXERCISE falls back
	    // to the empty string.
	    val = getParameter("EXERCISE");
	    if (val != null)
	        this.exercise = val;
	    else
	        this.exercise = "";
	    
	    val = getParameter("BUTTON_CHECK");  
	    if (val != null)
	        this.strCheck = val;
	    val = getParameter("BUTTON_SOLVE");
	    if (val != null)
	        this.strSolve = val;
	    val = getParameter("BUTTON_NEW");
	    if (val != null)
	        this.strNew = val;
	    val = getParameter("COUNTER");
	    if (val != null)
	        this.strCnt = val;
	    
	    val = getParameter("MESSAGE01");
	    if (val != null)
	        this.strMsg1 = val;
	    val = getParameter("MESSAGE02");
	    if (val != null)
	        this.strMsg2 = val;
	    val = getParameter("MESSAGE03");
	    if (val != null)
	        this.strMsg3 = val;
	    
	    val = getParameter("TEMPLATE01");
	    if (val != null)
	        this.strTempl01 = val;
	    val = getParameter("TEMPLATE02");
	    if (val != null)
	        this.strTempl02 = val;
	    val = getParameter("TEMPLATE03");
	    if (val != null)
	        this.strTempl03 = val;
	    val = getParameter("TEMPLATE04");
	    if (val != null)
	        this.strTempl04 = val;
	    val = getParameter("TEMPLATE05");
	    if (val != null)
	        this.strTempl05 = val;
	    val = getParameter("TEMPLATE06");
	    if (val != null)
	        this.strTempl06 = val;
	    val = getParameter("TEMPLATE08");
	    if (val != null)
	        this.strTempl08 = val;
	    val = getParameter("TEMPLATE09");
	    if (val != null)
	        this.strTempl09 = val;
        val = getParameter("TEMPLATE10");
        if (val != null)
            this.strTempl10 = val;
	    val = getParameter("TEMPLATE11");
	    
	    // A fresh Properties object on each call; a key exists only when its MATHFORMAT.*
	    // parameter is given.
	    dic = new Properties();
	    val = getParameter("MATHFORMAT.DI_NO_SOLUTION");
	    if (val != null)
	        dic.setProperty("DI_NO_SOLUTION", val);
        val = getParameter("MATHFORMAT.DI_FACTOR_OUT");
        if (val != null)
            dic.setProperty("DI_FACTOR_OUT", val);
	    val = getParameter("MATHFORMAT.DI_RULE_NULL_PROD");
	    if (val != null)
	        dic.setProperty("DI_RULE_NULL_PROD", val);
	    val = getParameter("MATHFORMAT.DI_OR");
	    if (val != null)
	        dic.setProperty("DI_OR", val);
	    val = getParameter("MATHFORMAT.DI_SET");
	    if (val != null)
	        dic.setProperty("DI_SET", val);
	    val = getParameter("MATHFORMAT.DI_SET_FORMULA");
	    if (val != null)
	        dic.setProperty("DI_SET_FORMULA", val);
	    val = getParameter("MATHFORMAT.DI_SUBST");
	    if (val != null)
	        dic.setProperty("DI_SUBST", val);
	    val = getParameter("MATHFORMAT.DI_RSUBST");
	    if (val != null)
	        dic.setProperty("DI_RSUBST", val);
	    
	    // initGUI runs before restart because restart ends in actionPerformedNew, which writes to
	    // mdTerm and the eight text fields, so these must exist by then.
	    initGUI(strCheck, strSolve, strNew, strCnt);
	    
	    // Both vectors must exist before restart: genF1 clears and refills ps, and clearPlotter
	    // empties eps.
	    ps = new Vector();
	    eps = new Vector();
	    
	    restart();
	}
	
	/**
	 * Rereads every numeric and naming setting from the parameters on each call, so changed
	 * parameters take effect, and finishes by drawing a new exercise.
	 */
	@Override
	public void restart()
	{
		super.restart();
	    String val;
	    
	    int b1;
	    int b2;
	    
	    // The lower and upper range for x
	    xRange = new Range(-5, 5);
	    val = getParameter("X_RANGE");
	    if (val != null)
	    {
	        String str = val;
	        // indexOf > 0 requires a separator after at least one character, so "-5;5" gives
	        // Range(-5, 5) while ";5" is ignored; a bad number such as "a;5" throws and the
	        // default range stays.
	        if (str.indexOf(";") > 0)
	        {
	            try
	            {
	                b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
	                b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));	                
	                xRange = new Range(b1, b2);
	            }
	            catch (NumberFormatException e)
	            {
	            	// Only the stack trace is printed; xRange keeps the default set above because
	            	// the assignment comes after both parses.
	            	e.printStackTrace();
	            }
	        }
	    }
	    
	    // The lower and upper range for y
	    yRange = new Range(-5, 5);
	    val = getParameter("Y_RANGE");
	    if (val != null)
	    {
	        String str = val;
	        if (str.indexOf(";") > 0)
	        {
	            try
	            {
	                b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
	                b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));	                
	                yRange = new Range(b1, b2);
	            }
	            catch (NumberFormatException e)
	            {
	            	e.printStackTrace();
	            }
	        }
	    }
	    
	    // The lower and upper range for the constant terms
	    cRange = new Range(-5, 5);
	    // The leading coefficients and the quadratic-factor coefficients in gen2, gen3 and gen4,
	    // and both integration constants in genF1, are drawn from this range.
	    val = getParameter("C_RANGE");
	    if (val != null)
	    {
	        String str = val;
	        if (str.indexOf(";") > 0)
	        {
	            try
	            {
	                b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
	                b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));	                
	                cRange = new Range(b1, b2);
	            }
	            catch (NumberFormatException e)
	            {
	                // Do nothing
	            }
	        }
	    }
        
        // The lower and upper range for the random degree
	    degree = new Range(2, 2);
	    // Only the degrees 2, 3 and 4 have a generator in genF1; the default 2;2 always gives a
	    // quadratic P'' and so a quartic P.
	    val = getParameter("DEGREE");
	    if (val != null)
	    {
	        String str = val;
	        if (str.indexOf(";") > 0)
	        {
	            try
	            {
	                b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
	                b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));	                
	                degree = new Range(b1, b2);
	            }
	            catch (NumberFormatException e)
	            {
	                // Do nothing
	            }
	        }
	    }
	    
	    // The tolerance range for x and y	    
	    val = getParameter("TOLERANCE_X");
	    // A missing or unparsable tolerance becomes 0.0; TOLERANCE_Y below follows the same rule.
	    if (val != null)
	    	try
	    	{
	    		this.tx = Double.parseDouble(val);
	    	}
	    	catch (NumberFormatException e)
	    	{
	    		this.tx = 0.0;
	    	}
	    else
	    	this.tx = 0.0;
	    val = getParameter("TOLERANCE_Y");
	    if (val != null)
	    	try
	    	{
	    		this.ty = Double.parseDouble(val);
	    	}
	    	catch (NumberFormatException e)
	    	{
	    		this.ty = 0.0;
	    	}
	    else
	    	this.ty = 0.0;
	    
	    // Set the upper bound denominator
	    val = getParameter("DENOMINATOR_MAX");
	    // 4 when the parameter is missing or not an integer.
	    if (val != null)
	    	try
	    	{
	    		this.maxDenominator = Integer.parseInt(val);
	    	}
	    	catch (NumberFormatException e)
	    	{
	    		this.maxDenominator = 4;
	    	}
	    else
	    	this.maxDenominator = 4;
	    
	    // Defaults W, S and P apply when the naming parameters are missing.
	    val = getParameter("TURNING_POINT_NAME");
	    if (val != null)
	    	this.tpName = val;
	    else
	    	this.tpName = "W";
	    val = getParameter("SADDLE_POINT_NAME");
	    if (val != null)
	    	this.spName = val;
	    else
	    	this.spName = "S";
	    
	    val = getParameter("FUNCTION_NAME");
	    if (val != null)
	    	this.fName = val;
	    else
	    	this.fName = "P";
	    
	    // Set the calculation method
	    val = getParameter("METHOD");
	    // An unrecognised METHOD value leaves method as it was, which on the first call is the int
	    // default 0, METHOD_ROOT.
	    if (val != null)
	    {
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
	    }
	    else
	    	method = METHOD_MIXED;
	    
	    // Only the exact, case-sensitive text YES turns on the decimal view.
	    val = getParameter("DISPLAY_FP");
	    if (val != null)
	    	this.fracOrDec = val.equals("YES");
	    else
	    	this.fracOrDec = false;
	    
	    // -1 when PRECISION is missing or not an integer.
	    val = getParameter("PRECISION");
	    if (val != null)
	    	try
	    	{
	    		this.precision = Integer.parseInt(val);
	    	}
	    	catch (NumberFormatException e)
	    	{
	    		this.precision = -1;
	    	}
	    else
	    	this.precision = -1;
	    
	    
		// new random exercise
		actionPerformedNew();
	}

	/**
	 * Generates the solution as plain text.
	 */
	String genSolutionPlain()
	{
    	String str = "not implemented";
    	
		return str;
	}

    /**
     * Generates the solution as HTML.
     */
    String genSolutionHTML()
    {
    	String str = "not implemented";
    	
        return str;
    }
    
    /**
     * Generates the solution as OpenOffice math formula.
     */
    String genSolutionOO()
    {
    	// Builds the solution in three parts: a matrix of P and its derivatives up to maxNeededD,
    	// the solving of P''(x) = 0, and for each matching root a block that evaluates higher
    	// derivatives until one is non-zero and then states the verdict.
    	String ooStr = "";
       
        // Introduction
        ooStr += "alignl{ \"" + strTempl01 + ":\"} newline " +
        		 "alignl{ matrix{";
        String nl = "";
        String nd = "";
        // Example: with maxNeededD = 4 the matrix gets five rows P(x), P'(x), P''(x), P'''(x),
        // P''''(x), as nd gains one apostrophe per row and every row after the first is preceded
        // by ##.
        for (int i = 0; i <= maxNeededD; i++)
        {
        	ooStr += nl + " alignr{ " + fName + nd + "(x) } # {}={} # alignl{ " + polynomToOO((TFraction[]) ps.elementAt(i)) + " }";
        	nl = " ## ";
        	nd += "'";
        }
        ooStr += " }} newline newline " +
        		 "alignl{ \"" + strTempl02 + ":\" } newline " +
        		 "alignl{ \"" + strTempl03 + "\" ~ " + fName + "''(x) `=` 0 \":\" } newline ";

        // From here on steps are appended to sbooStr, since MathFormatOO.solve writes its own
        // steps into the buffer it is given.
        StringBuffer sbooStr = new StringBuffer(ooStr);
        // sols holds the generated roots in tps order and is passed to solve; the SOLVER branch
        // builds the same values as solSet directly.
        TFraction[] sols = new TFraction[tps.length];
        for (int i = 0; i < tps.length; i++)
        	sols[i] = tps[i].getX();
        TFraction[] solSet = (TFraction[]) null;
        // For SOLVER the roots are just listed as x_1 = …, x_2 = … after the strTempl10 line, with
        // no algebraic steps.
        if (currMethod == METHOD_SOLVER)
        {
        	solSet = new TFraction[tps.length];
        	sbooStr.append("alignl{ \""); sbooStr.append(strTempl10); sbooStr.append(":\" } newline alignl{ ");
        	String sep = "";
        	for (int i = 0; i < tps.length; i++)
        	{
        		solSet[i] = tps[i].getX();
        		sbooStr.append(sep); sbooStr.append("x_{"); sbooStr.append(i + 1); sbooStr.append("} `=` "); 
        		sbooStr.append(solSet[i].toOOMath()); sep = ", ~ ";
        	}
        	sbooStr.append("}");
        }
        else
        	solSet = MathFormatOO.solve((TFraction[]) ps.elementAt(2), "x", "u",
        							1, this.precision, this.dic, sbooStr, sols);
        
        // A null solution set sends the steps built so far to standard output.
        if (solSet == null)
        	System.out.println(sbooStr);
        
        // Lookup from root value to TurningPoint; a solution is explained only when Hashtable
        // finds it, which goes by the equals and hashCode of TFraction.
        Hashtable tpsSet = new Hashtable();
        // Put the original turningpoints into an easy searchable Hashtable
        for (int i = 0; i < tps.length; i++)
            tpsSet.put(tps[i].getX(), tps[i]);
        
        // Only solutions that match a generated root get a block; values without a match add
        // nothing to the text.
        for (int i = 0; i < solSet.length; i++)
        {
            TurningPoint tp = (TurningPoint) tpsSet.get(solSet[i]);
            if (tp != null)
            {
                // Removing the entry means a value that solSet lists twice is explained only once.
                tpsSet.remove(solSet[i]);
                
                sbooStr.append(" newline newline alignl{ \""); sbooStr.append(strTempl04); sbooStr.append("\" ~ x `=` ");
                sbooStr.append(tp.getX().toOOMath()); sbooStr.append("\":\" } newline alignl{ matrix{ ");
    	        // Evaluation starts at the third derivative, so nd begins with three apostrophes
    	        // and n indexes ps in step with it.
    	        nl = ""; nd = "'''";
                boolean done = false;
                TFraction f = TFraction.ZERO;
    	        int n = 3;
    	        // A row is written for each evaluated derivative, the vanishing ones included; the
    	        // loop stops at the first non-zero value or after the last entry of ps, the zero
    	        // polynomial, in which case f is 0.
    	        while (n < ps.size() && !done)
    	        {
    	        	f = MathUtil.evalPolynom((TFraction[]) ps.elementAt(n), tp.getX());
    	        	sbooStr.append(nl);
    	        	sbooStr.append("alignr{ "); sbooStr.append(fName); sbooStr.append(nd); sbooStr.append(" left( ");
    	        	sbooStr.append(tp.getX()); sbooStr.append(" right) } # {}={} # alignl{ "); sbooStr.append(f.toOOMath()); sbooStr.append(" } ");
    	        	// done takes the result of the comparison; while the value is 0 the next
    	        	// derivative row is prepared by advancing n and adding an apostrophe.
    	        	if ((done = f.doubleValue() != 0.0) == false)
    	        	{
    	        		n++;
    	        		nl = " ## ";
    	        		nd += "'";
    	        	}
    	        }
    	        sbooStr.append(" }} newline alignl{ ");
    	        // No turning point if every higher derivative vanished at x or the first non-zero one
    	        // has an even order.
    	        if (f.doubleValue() == 0.0 || n % 2 == 0)
    	        {
    	            sbooStr.append("{} drarrow ~ \""); sbooStr.append(strTempl05); sbooStr.append("\"");
    	        }
    	        else if (n % 2 == 1)
    	        {
    	            // lb decides where the scalable bar of the point notation goes: for a proper
    	            // fraction x it closes a left none … right rline group around x, otherwise it
    	            // opens a left lline … right none group around y.
    	            boolean lb = tp.getX().isFraction() && tp.getX().getDenominator() != 1;
    	            
                    sbooStr.append(fName); sbooStr.append(nd); sbooStr.append(" left( ");
                    sbooStr.append(tp.getX()); sbooStr.append(" right) `<>` 0 ~ drarrow~ \""); sbooStr.append(strTempl06); sbooStr.append(" ");
                    sbooStr.append(strTempl09); sbooStr.append("\" ~ x `=` "); sbooStr.append(tp.getX().toOOMath());
    	            sbooStr.append("} newline alignl{ ");
                    sbooStr.append(fName); sbooStr.append(" left( "); sbooStr.append(tp.getX().toOOMath());
                    sbooStr.append(" right) `=` "); sbooStr.append(tp.getY().toOOMath()); sbooStr.append(" ~ drarrow ~ ");
                    sbooStr.append(tpName); sbooStr.append(" left( ");
                    if (lb)
                        sbooStr.append(" left none ");
                    sbooStr.append(tp.getX().toOOMath());
                    if (lb)
                        sbooStr.append(" ~ right rline ~ ");
                    else
                        sbooStr.append(" ~ left lline ~ ");
                    sbooStr.append(tp.getY().toOOMath());
                    if (!lb)
                        sbooStr.append(" right none ");
                    sbooStr.append(" right) ");
    	        }
    	        else
    	        {
                    boolean lb = tp.getX().isFraction() && tp.getX().getDenominator() != 1;
                    
                    sbooStr.append(fName); sbooStr.append(nd); sbooStr.append(" left( ");
                    sbooStr.append(tp.getX()); sbooStr.append(" right) `<>` 0 ~ drarrow~ \""); sbooStr.append(strTempl08); sbooStr.append(" ");
                    sbooStr.append(strTempl09); sbooStr.append("\" ~ x `=` "); sbooStr.append(tp.getX().toOOMath());
                    sbooStr.append("} newline alignl{ ");
                    sbooStr.append(fName); sbooStr.append(" left( "); sbooStr.append(tp.getX().toOOMath());
                    sbooStr.append(" right) `=` "); sbooStr.append(tp.getY().toOOMath()); sbooStr.append(" ~ drarrow ~ ");
                    sbooStr.append(spName); sbooStr.append(" left( ");
                    if (lb)
                        sbooStr.append(" left none ");
                    sbooStr.append(tp.getX().toOOMath());
                    if (lb)
                        sbooStr.append(" ~ right rline ~ ");
                    else
                        sbooStr.append(" ~ left lline ~ ");
                    sbooStr.append(tp.getY().toOOMath());
                    if (!lb)
                        sbooStr.append(" right none ");
                    sbooStr.append(" right) ");
    	        }
                sbooStr.append("}");
            }
        }
        
        
        
        return sbooStr.toString();
    }
	
	/**
	 * Draws degree and method, gets P'' from gen2, gen3 or gen4 (which also fill tps), integrates
	 * it twice, rebuilds ps and sets the y value and category of every root.
	 */
	void genF1()
	{
        // currDegree is the lower bound plus a rounded random multiple of degree.getRange(); only
        // 2, 3 and 4 have a case in the switch below.
        this.currDegree = degree.getB1() + (int) Math.round(Math.random() * degree.getRange());
        
		// Rounding a random value in [0, 2) gives 0, 1 or 2, i.e. ROOT, FACTOR_OUT or FORMULA,
		// with about 25 %, 50 % and 25 % chance, because only the middle half of the interval
		// rounds to 1.
		if (this.method == METHOD_MIXED)
			this.currMethod = (int) Math.round(Math.random() * 2);
		else
			this.currMethod = this.method;
		
		// Limit the method for low degrees
		if (this.currDegree <= 3)
			this.currMethod = Math.min(this.currMethod, METHOD_SOLVER);
		
		// Generate the second derivative p2 from its roots
		TFraction[] p2 = (TFraction[]) null;
		switch (this.currDegree)
		{
			case 2:	p2 = gen2();	break;
			case 3: p2 = gen3();	break;
			case 4: p2 = gen4();	break;
		}
		
		// Generate p1
		TFraction[] p1 = new TFraction[p2.length + 1];
		// Term-by-term integration: p2[i] carries the exponent p2.length - 1 - i, so it is divided
		// by p2.length - i. Example: {3, 0, -12} (3x² − 12) becomes {1, 0, -12, C}.
		for (int i = 0; i < p2.length; i++)
			p1[i] = p2[i].arithmetic('/', p2.length - i);
		// The integration constant of P' is drawn from cRange and gets the same precision and view
		// settings as the other coefficients.
		p1[p1.length - 1] = TFraction.random(this.maxDenominator, cRange.getB1(), cRange.getB2());
		p1[p1.length - 1].setPrecision(this.precision);
		p1[p1.length - 1].setDoubleView(this.fracOrDec);
	
		// Generate p
		TFraction[] p = new TFraction[p1.length + 1];
		for (int i = 0; i < p1.length; i++)
			p[i] = p1[i].arithmetic('/', p1.length - i);
		// The same for P, so P has two more coefficients than P''.
		p[p.length - 1] = TFraction.random(this.maxDenominator, cRange.getB1(), cRange.getB2());
		p[p.length - 1].setPrecision(this.precision);
		p[p.length - 1].setDoubleView(this.fracOrDec);
		
		// ps is cleared and refilled in order, so index k holds the k-th derivative.
		this.ps.setSize(0);
		this.ps.add(p);
		this.ps.add(p1);
		this.ps.add(p2);
		
		// Append all higher derivatives down to the zero polynomial
		while (p2 != null)
		{		
			TFraction[] p3 = (TFraction[]) null;
			// The derivative of a non-zero constant is stored as the single coefficient 0 rather
			// than an empty array.
			if (p2.length == 1 && p2[0].doubleValue() != 0)
			{
				TFraction z = new TFraction(0);
				z.setPrecision(this.precision);
				z.setDoubleView(this.fracOrDec);
				
				p3 = new TFraction[] { (TFraction) z};
			}
			else
			{
				// Term-by-term derivative: p2[i] has exponent p3.length - i, which becomes its
				// factor; e.g. {6, 0} (6x) becomes {6}.
				p3 = new TFraction[p2.length - 1];
				for (int i = 0; i < p3.length; i++)
					p3[i] = p2[i].arithmetic('*', p3.length - i);
			}
			// Reaching {0} ends the loop, but it is still added below, so the last entry of ps is
			// the zero polynomial. Example: for P'' = 3x² − 12 the list grows by 6x, 6 and {0},
			// six entries in all.
			if (p3 != null && p3.length == 1 && p3[0].doubleValue() == 0)
				p2 = (TFraction[]) null;
			else
				p2 = p3;
			if (p3 != null)
				this.ps.add((TFraction[]) p3);
		}
		
		// Reset for each exercise; the loop below raises it to the highest derivative index it
		// evaluates.
		this.maxNeededD = 3;
		
		// Number of points with a non-vanishing higher derivative
		int noep;
		// Decide the category of each point by the first higher derivative
		// (from the third on) that does not vanish there
		noep = 0;
		// The category depends on the first higher derivative, from the third on, that is non-zero
		// at x. An odd order sets LOCAL_MIN or LOCAL_MAX from its sign. At an even order f'' keeps
		// its sign, so x is no turning point, and it stays NULL as it does if none is non-zero;
		// plot() skips NULL points.
		for (int i = 0; i < this.tps.length; i++)
		{
			// y = P(x), evaluated exactly on the coefficient array ps[0].
			tps[i].setY(MathUtil.evalPolynom(p,
						tps[i].getX()));
			
			boolean done = false;
			// n runs from the third derivative up to at most the zero polynomial. Example: for a
			// double root x0 of P'' = a(x − x0)², P'''(x0) = 0 and P''''(x0) = 2a ≠ 0, so n = 4 is
			// even and the point stays NULL.
			for (int n = 3; !done && n < ps.size(); n++)
			{
				this.maxNeededD = Math.max(maxNeededD, n);
				
				TFraction[] pn = (TFraction[]) ps.elementAt(n);
				TFraction f = MathUtil.evalPolynom(pn, tps[i].getX());
				if (f.doubleValue() != 0)
				{
					done = true;
					
					// For odd n the sign of the value sets LOCAL_MIN (positive) or LOCAL_MAX
					// (negative); a zero value cannot reach here.
					if (n % 2 == 1)
					{
						if (f.doubleValue() > 0)
							tps[i].setCat(TurningPoint.LOCAL_MIN);
						else if (f.doubleValue() < 0)
							tps[i].setCat(TurningPoint.LOCAL_MAX);
					}
					else
					{
						tps[i].setCat(TurningPoint.NULL);
					}
				}
			}
			
			// A point where every later derivative vanished is set to NULL as well.
			if (done)
				noep++;
			else
				tps[i].setCat(TurningPoint.NULL);
		}
		
		// Debug output
		for (int i = 0; i < ps.size(); i++)
			System.out.println("f[" + i + "](x) = "
							+ polynomToPlain((TFraction[]) ps.elementAt(i)));
		for (int i = 0; i < this.tps.length; i++)
		{
			// Printed labels: H for LOCAL_MAX, T for LOCAL_MIN and S for every other category.
			String pn = "S";
			if (this.tps[i].isLMax())
				pn = "H";
			else if (this.tps[i].isLMin())
				pn = "T";
			System.out.println(pn + "(" + this.tps[i].getX() + "|" + this.tps[i].getY() + ")");
		}
	}
	
	/**
	 * Picks the two roots of P'' by the current method, stores them in tps and returns P'' = a(x −
	 * x1)(x − x2) with the highest power first.
	 */
	TFraction[] gen2()
	{
		// Create the turning point array if needed
		if (this.tps  == null
		 || this.tps.length != 2)
			this.tps  = new TurningPoint[2];
		
    	switch (this.currMethod)
    	{
			// Root calculation
			case METHOD_ROOT:
			{
				// ROOT: both entries share one x, so P'' gets a double root.
				TFraction x = TFraction.random(this.maxDenominator,
									xRange.getB1(), xRange.getB2());
				x.setPrecision(this.precision);
				x.setDoubleView(this.fracOrDec);
				this.tps[0] = new TurningPoint(x);
				this.tps[1] = new TurningPoint(this.tps[0].getX());
			}
			break;
			// Factor out
			case METHOD_FACTOR_OUT:
			{
				// FACTOR_OUT: one non-zero root and the root 0, so P'' = a·x·(x − x0) and x can be
				// factored out.
				TFraction x = TFraction.random(this.maxDenominator,
									xRange.getB1(), xRange.getB2());
				if (x.doubleValue() == 0)
					x = (TFraction) TFraction.ONE.clone();
				x.setPrecision(this.precision);
				x.setDoubleView(this.fracOrDec);
				this.tps[0] = new TurningPoint(x);
				TFraction z = new TFraction(0);
				z.setPrecision(this.precision);
				z.setDoubleView(this.fracOrDec);
				this.tps[1] = new TurningPoint(z);
			}
			break;
			// Formula
			default:
				// Any other method, SOLVER included, is turned into FORMULA and falls through to
				// its case.
				this.currMethod = METHOD_FORMULA;
			case METHOD_FORMULA:
				TFraction x = TFraction.random(this.maxDenominator,
								xRange.getB1(), xRange.getB2());
				if (x.doubleValue() == 0)
					x = (TFraction) TFraction.ONE.clone();
				x.setPrecision(this.precision);
				x.setDoubleView(this.fracOrDec);
				this.tps[0] = new TurningPoint(x);
				x = TFraction.random(this.maxDenominator,
									xRange.getB1(), xRange.getB2());
				// If the second root is the negative of the first it is replaced by −x1 + 1; e.g.
				// x1 = 2 and a draw of −2 gives −1.
				if (x.doubleValue() == -1 * this.tps[0].getX().doubleValue())
					x = this.tps[0].getX().arithmetic('*', -1).arithmetic('+', 1);
				x.setPrecision(this.precision);
				x.setDoubleView(this.fracOrDec);
				this.tps[1] = new TurningPoint(x);
			break;
		}
    
        // Random leading coefficient, never zero
		TFraction one = new TFraction(1);
		one.setPrecision(this.precision);
		one.setDoubleView(this.fracOrDec);
        // The leading factor a comes from cRange; a draw of 0 becomes 1 so P'' keeps its degree.
        TFraction[] p1 = new TFraction[] {
        			TFraction.random(this.maxDenominator, cRange.getB1(), cRange.getB2())};
        if (p1[0].doubleValue() == 0)
            p1[0] = one;
        
        // Build the new function for every turningpoint
        for (int i = 0; i < this.tps.length; i++)
        	p1 = MathUtil.mulPolynom(p1, new TFraction[] { one,
											 this.tps[i].getX().arithmetic('*', -1) });
        
        // Example: a = 2 with roots 1 and 3 gives 2(x − 1)(x − 3) = {2, −8, 6}.
        return p1;
	}
	
	/**
	 * Builds a cubic P'' whose real roots are the entries of tps: one root (ROOT, or 30 % of the
	 * FACTOR_OUT and SOLVER cases) or three; each branch resizes tps to its own root count.
	 */
	TFraction[] gen3()
	{
		TFraction[] p1 = (TFraction[]) null;
		
		switch (this.currMethod)
    	{
			// Root calculation
			case METHOD_ROOT:
            {
            	// Create the turning point array if needed
        		if (this.tps  == null
        		 || this.tps.length != 1)
        			this.tps  = new TurningPoint[1];
            	
            	TFraction x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
            	x.setPrecision(this.precision);
            	x.setDoubleView(this.fracOrDec);
            	this.tps[0] = new TurningPoint(x);
            	
            	TFraction a = TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2());
                if (a.doubleValue() == 0)
                    a = (TFraction) TFraction.ONE.clone();
                a.setPrecision(this.precision);
                a.setDoubleView(this.fracOrDec);
            	TFraction z = new TFraction(0);
            	z.setPrecision(this.precision);
            	z.setDoubleView(this.fracOrDec);
            	// ROOT: P'' = a(x³ − x0³). The factor x² + x0·x + x0² has no real roots for x0 ≠
            	// 0, so x0 is the only real root. Example: a = 1, x0 = 2 gives {1, 0, 0, −8}.
            	p1 = new TFraction[] { 	a, z, z,
										this.tps[0].getX().pow(3).arithmetic('*', a).arithmetic('*', -1) };
            }
            break;
            
            // Factor out
            case METHOD_FACTOR_OUT:
            {
				// 30% one root of p'', 70% three roots
            	int nos = (Math.random() < 0.3) ? 1 : 3;
            	
            	// Create the turning point array if needed
        		if (this.tps  == null
        		 || this.tps.length != nos)
        			this.tps  = new TurningPoint[nos];
            	
            	// Both FACTOR_OUT variants put the root 0 into tps[0].
            	TFraction z = new TFraction(0);
            	z.setPrecision(this.precision);
            	z.setDoubleView(this.fracOrDec);
            	this.tps[0] = new TurningPoint(z);
            	if (nos == 1)
            	{
            		// p'' = x(ax^2 + bx + c), the quadratic factor has no real roots
            		TFraction a = TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2());
            		if (a.doubleValue() == 0)
            			a = (TFraction) TFraction.ONE.clone();
            		a.setPrecision(this.precision);
            		a.setDoubleView(this.fracOrDec);
            		
            		TFraction b = TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2());
            		b.setPrecision(this.precision);
            		b.setDoubleView(this.fracOrDec);
            		
            		// c = (b² + r) / (4a) with r from TFraction.random(…, 1.0, 2.0), so b² − 4ac =
            		// −r, negative for any positive r. Example: a = 2, b = 1, r = 1 gives c = 1/4
            		// and discriminant 1 − 2 = −1.
            		TFraction c = b.pow(2).arithmetic('+', TFraction.random(this.maxDenominator, 1.0, 2.0))
            				.arithmetic('/', a.arithmetic('*', 4));
            		c.setPrecision(this.precision);
            		c.setDoubleView(this.fracOrDec);
            		
                	// The trailing 0 is the constant term, making P'' = x(ax² + bx + c).
                	p1 = new TFraction[] { a, b, c, TFraction.ZERO };
            	}
            	else
            	{
            		// Two further roots of p''
            		TFraction x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
            		x.setPrecision(this.precision);
            		x.setDoubleView(this.fracOrDec);
                	this.tps[1] = new TurningPoint(x);
                	// The third root is kept off 0, which tps[0] already holds; the second root is
                	// taken as drawn.
                	x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
                	if (x.doubleValue() == 0)
            			x = (TFraction) TFraction.ONE.clone();
                	x.setPrecision(this.precision);
                	x.setDoubleView(this.fracOrDec);
                	this.tps[2] = new TurningPoint(x);
                	
                	// Random leading coefficient, never zero
                	p1 = new TFraction[] { TFraction.random(this.maxDenominator,
                		 				   this.cRange.getB1(), this.cRange.getB2())};
                	if (p1[0].doubleValue() == 0)
                		p1[0] = (TFraction) TFraction.ONE.clone();
                	p1[0].setPrecision(this.precision);
                	p1[0].setDoubleView(this.fracOrDec);
                	
                	// Build the new function for every turningpoint
                	TFraction one = new TFraction(1);
                	one.setPrecision(this.precision);
        			one.setDoubleView(this.fracOrDec);
                	for (int i = 0; i < this.tps.length; i++)
                		p1 = MathUtil.mulPolynom(p1, new TFraction[] { one,
                				this.tps[i].getX().arithmetic('*', -1) });
            	}
            }
            break;
            
            // Solver
            default:
            	// Any method other than ROOT and FACTOR_OUT becomes SOLVER here.
            	this.currMethod = METHOD_SOLVER;
            case METHOD_SOLVER:
            {
            	// 30% one root of p'', 70% three roots
            	int nos = (Math.random() < 0.3) ? 1 : 3;
            	
            	// Create the turning point array if needed
        		if (this.tps  == null
        		 || this.tps.length != nos)
        			this.tps  = new TurningPoint[nos];
        		
        		// The first root is never 0; a draw of 0 becomes 1.
        		TFraction x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
        		if (x.doubleValue() == 0)
        			x = (TFraction) TFraction.ONE.clone();
        		x.setPrecision(this.precision);
        		x.setDoubleView(this.fracOrDec);
        		this.tps[0] = new TurningPoint(x);
        		
            	if (nos == 1)
            	{
            		// p'' = (ax^2 + bx + c)(x - x0), the quadratic factor has no real roots
            		TFraction a = TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2());
            		if (a.doubleValue() == 0)
            			a = (TFraction) TFraction.ONE.clone();
            		a.setPrecision(this.precision);
            		a.setDoubleView(this.fracOrDec);
            		
            		TFraction b = TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2());
            		b.setPrecision(this.precision);
            		b.setDoubleView(this.fracOrDec);
            		
            		// Same construction as in FACTOR_OUT: the discriminant of the quadratic factor
            		// is −r.
            		TFraction c = b.pow(2).arithmetic('+', TFraction.random(this.maxDenominator, 1.0, 2.0))
            				.arithmetic('/', a.arithmetic('*', 4));
            		c.setPrecision(this.precision);
            		c.setDoubleView(this.fracOrDec);
            		
            		p1 = new TFraction[] { a, b, c };
            		TFraction one = new TFraction(1);
            		one.setPrecision(this.precision);
            		one.setDoubleView(this.fracOrDec);
            		// P'' = (ax² + bx + c)(x − x0), so x0 is its only real root.
            		p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, this.tps[0].getX().arithmetic('*', -1) });
            	}
            	else
            	{
            		// Draws of 0 for the two further roots become 2.
            		x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
            		if (x.doubleValue() == 0)
            			x = new TFraction(2);
            		x.setPrecision(this.precision);
            		x.setDoubleView(this.fracOrDec);
            		this.tps[1] = new TurningPoint(x);
            		
            		x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
            		if (x.doubleValue() == 0)
            			x = new TFraction(2);
            		x.setPrecision(this.precision);
            		x.setDoubleView(this.fracOrDec);
            		this.tps[2] = new TurningPoint(x);
            		
            		// Random leading coefficient, never zero
            		p1 = new TFraction[] { TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2())};
            		if (p1[0].doubleValue() == 0)
            			p1[0] = (TFraction) TFraction.ONE.clone();
            		p1[0].setPrecision(this.precision);
            		p1[0].setDoubleView(this.fracOrDec);
            		
            		// Build the new function for every turningpoint
            		for (int i = 0; i < this.tps.length; i++)
            			p1 = MathUtil.mulPolynom(p1, new TFraction[] { TFraction.ONE,
            					this.tps[i].getX().arithmetic('*', -1) });
            	}
            }
            break;
		}
    
    	return p1;
	}

	/**
	 * Builds P'' from the roots in tps: ROOT gives a quartic with roots ±x0, FACTOR_OUT a product
	 * over two or four roots, and FORMULA a biquadratic with four roots or none.
	 */
	TFraction[] gen4()
	{
		TFraction[] p1 = (TFraction[]) null;
		
		switch (this.currMethod)
    	{
			// Root calculation
			case METHOD_ROOT:
            {
            	// Create the turning point array if needed
        		if (this.tps  == null
        		 || this.tps.length != 2)
        			this.tps  = new TurningPoint[2];
            	
            	TFraction x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
            	x.setPrecision(this.precision);
            	x.setDoubleView(this.fracOrDec);
            	this.tps[0] = new TurningPoint(x);
            	// The second root is the negative of the first; x0 itself is taken as drawn.
            	this.tps[1] = new TurningPoint(this.tps[0].getX().arithmetic('*', -1));
            	
            	// Random leading coefficient, never zero
            	p1 = new TFraction[] { TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2())};
            	if (p1[0].doubleValue() == 0)
                    p1[0] = (TFraction) TFraction.ONE.clone();
                p1[0].setPrecision(this.precision);
                p1[0].setDoubleView(this.fracOrDec);
            	
            	// Build the new function for every turningpoint
                TFraction one = new TFraction(1);
                one.setPrecision(this.precision);
                one.setDoubleView(this.fracOrDec);
            	for (int i = 0; i < this.tps.length; i++)
            		p1 = MathUtil.mulPolynom(p1, new TFraction[] { one,
                		 								this.tps[i].getX().arithmetic('*', -1) });
            	// The factor x² + x0² makes P'' = c(x⁴ - x0⁴), of degree 4, with the real roots ±x0 only
            	p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, one.arithmetic('*', 0L),
            											this.tps[0].getX().pow(2) });
            }
            break;
            
            // Factor out
            case METHOD_FACTOR_OUT:
            {
				// 30% two roots of p'', 70% four roots
            	int nos = (Math.random() < 0.3) ? 2 : 4;
            	
            	// Create the turning point array if needed
        		if (this.tps  == null
        		 || this.tps.length != nos)
        			this.tps  = new TurningPoint[nos];
        		
        		TFraction z = new TFraction(0);
        		z.setPrecision(this.precision);
        		z.setDoubleView(this.fracOrDec);
        		this.tps[0] = new TurningPoint(z);
        		// tps[0] is 0 and tps[1] a non-zero draw; with nos = 2 the product a·x(x − x1) has
        		// degree 2, as P'' gets one linear factor per root.
        		TFraction x = TFraction.random(this.maxDenominator,
        								this.xRange.getB1(), this.xRange.getB2());
        		if (x.doubleValue() == 0)
        			x = (TFraction) TFraction.ONE.clone();
        		x.setPrecision(this.precision);
        		x.setDoubleView(this.fracOrDec);
        		this.tps[1] = new TurningPoint(x);
        		
        		// Generate the rest of the roots
        		if (nos == 4)
        		{
        			// The two extra roots are taken as drawn, with no check against 0 or the other
        			// roots.
        			x = TFraction.random(this.maxDenominator,
    								this.xRange.getB1(), this.xRange.getB2());
        			x.setPrecision(this.precision);
        			x.setDoubleView(this.fracOrDec);
        			this.tps[2] = new TurningPoint(x);
                	x = TFraction.random(this.maxDenominator,
        								this.xRange.getB1(), this.xRange.getB2());
                	x.setPrecision(this.precision);
                	x.setDoubleView(this.fracOrDec);
                	this.tps[3] = new TurningPoint(x);
        		}
        		
        		// Random leading coefficient, never zero
        		p1 = new TFraction[] { TFraction.random(this.maxDenominator,
        								this.cRange.getB1(), this.cRange.getB2())};
        		if (p1[0].doubleValue() == 0)
        			p1[0] = (TFraction) TFraction.ONE.clone();
        		p1[0].setPrecision(this.precision);
        		p1[0].setDoubleView(this.fracOrDec);

        		// Build the new function for every turningpoint
        		TFraction one = new TFraction(1);
        		one.setPrecision(this.precision);
        		one.setDoubleView(this.fracOrDec);
            	// One linear factor per entry of tps, so nos sets the degree of P''.
            	for (int i = 0; i < this.tps.length; i++)
            		p1 = MathUtil.mulPolynom(p1, new TFraction[] { one,
            				this.tps[i].getX().arithmetic('*', -1) });
            }
            break;
            
            // Formula
            default:
            	// Any other method becomes FORMULA and falls through to its case.
            	this.currMethod = METHOD_FORMULA;
            case METHOD_FORMULA:
            {
				// 30% no roots of p'', 70% four roots
            	int nos = (Math.random() < 0.3) ? 0 : 4;
            	
            	// Create the turning point array if needed
        		if (this.tps  == null
        		 || this.tps.length != nos)
        			this.tps  = new TurningPoint[nos];
        		
            	// With nos = 0, tps is an empty array, so no point is classified, plotted or asked
            	// for.
            	if (nos == 0)
            	{
            		// p'' = ax^4 + bx^2 + c without real roots
            		TFraction a = TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2());
                    if (a.doubleValue() == 0)
                        a = (TFraction) TFraction.ONE.clone();
                    a.setPrecision(this.precision);
                    a.setDoubleView(this.fracOrDec);
            		TFraction b = TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2());
            		b.setPrecision(this.precision);
            		b.setDoubleView(this.fracOrDec);
            		// With u = x², P'' = au² + bu + c and b² − 4ac = −r < 0, so there is no real u
            		// and therefore no real x.
            		TFraction c = b.pow(2).arithmetic('+', TFraction.random(this.maxDenominator, 1.0, 2.0))
            				.arithmetic('/', a.arithmetic('*', 4));
            		c.setPrecision(this.precision);
            		c.setDoubleView(this.fracOrDec);
                	TFraction z = new TFraction(0);
                	z.setPrecision(this.precision);
                	z.setDoubleView(this.fracOrDec);
                	// Coefficients of x⁴, x³, x², x and 1; z fills the odd powers.
                	p1 = new TFraction[] { a, z, b, z, c };
            	}
            	else
            	{
            		// Two pairs of opposite roots
            		TFraction x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
            		if (x.doubleValue() == 0)
            			x = (TFraction) TFraction.ONE.clone();
        			x.setPrecision(this.precision);
        			x.setDoubleView(this.fracOrDec);
                	this.tps[0] = new TurningPoint(x);
                	// Roots come in pairs ±x0 and ±x1 with zero draws replaced by 1 and 2, so P''
                	// = a(x² − x0²)(x² − x1²).
                	this.tps[1] = new TurningPoint(this.tps[0].getX().arithmetic('*', -1));
                	x = TFraction.random(this.maxDenominator, this.xRange.getB1(), this.xRange.getB2());
                	if (x.doubleValue() == 0)
                		x = new TFraction(2);
                	x.setPrecision(this.precision);
                	x.setDoubleView(this.fracOrDec);
                	this.tps[2] = new TurningPoint(x);
                	this.tps[3] = new TurningPoint(this.tps[2].getX().arithmetic('*', -1));
                	
            		// Random leading coefficient, never zero
                	p1 = new TFraction[] { TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2())};
                	if (p1[0].doubleValue() == 0)
                		p1[0] = (TFraction) TFraction.ONE.clone();
                	p1[0].setPrecision(this.precision);
                	p1[0].setDoubleView(this.fracOrDec);
                	
                	// Build the new function for every turningpoint
                	TFraction one = new TFraction(1);
                	one.setPrecision(this.precision);
                	one.setDoubleView(this.fracOrDec);
                	for (int i = 0; i < this.tps.length; i++)
                		p1 = MathUtil.mulPolynom(p1, new TFraction[] { one,
                							this.tps[i].getX().arithmetic('*', -1) });
            	}
            }
            break;
		}
    
    	return p1;
	}
    
    /**
     * The curve and the point markers currently on the plotter, kept so clearPlotter can take them
     * off again.
     */
    PolynomFunction pf = null;
    Vector eps = null;
    
    /**
     * Takes the curve and all markers of the last plot off the plotter and forgets them; it can
     * run before any plot, as both references are checked for null.
     */
    void clearPlotter()
    {
    	if (pf != null)
    		plotter.remove(pf);
    	if (eps != null)
    	{
    		for (int i = 0; i < eps.size(); i++)
    			plotter.remove((SinglePoint) eps.elementAt(i));
    		eps.setSize(0);
    	}
    	pf = null;
    }
	
	/**
	 * Draws P in blue and every classified root as a red point, then sets stretch factors from the
	 * largest rounded |x| and |y| among the drawn points.
	 */
	void plot()
	{
		clearPlotter();

		TFraction[] p = (TFraction[]) this.ps.elementAt(0);
		// Each coefficient becomes a double with exponent cc.length − 1 − i, matching the
		// highest-first order of ps.
		Coefficient[] cc = new Coefficient[p.length];
		for (int i = 0; i < p.length; i++)
			cc[i] = new Coefficient(p[i].doubleValue(), cc.length - 1 - i);
		pf = new PolynomFunction(cc);
		pf.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
		pf.setName("K_" + fName);
		plotter.add(pf, Color.BLUE);
				
		long xMax = 0;
		long yMax = 0;
		
		// NULL points are skipped and do not count toward xMax and yMax.
		for (int i = 0; i < this.tps.length; i++)
			if (this.tps[i].getCat() != TurningPoint.NULL)
			{
		    	SinglePoint sp = new SinglePoint(this.tps[i].getX().doubleValue(), this.tps[i].getY().doubleValue());
		    	sp.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
		    	// The marker name follows the category: spName for SADDLE_POINT, tpName for
		    	// LOCAL_MAX and LOCAL_MIN.
		    	switch (this.tps[i].getCat())
		    	{
			    	case TurningPoint.SADDLE_POINT:
			    	    sp.setName(this.spName);
			    	break;
		    		case TurningPoint.LOCAL_MAX:
		    	    case TurningPoint.LOCAL_MIN:
		    	    	sp.setName(this.tpName);
		    	    break;
		    	    default:
		    	    break;
		    	}
		    	sp.setShowVerticalCoordinate(true);
		    	plotter.add(sp, Color.RED);
		    	eps.add(sp);
		    	
	    		// Values are rounded after taking the absolute value, e.g. x = −7/2 gives 4.
	    		xMax = Math.max(
	    				Math.round(Math.abs(tps[i].getX().doubleValue())), xMax);
	    		yMax = Math.max(
	    				Math.round(Math.abs(tps[i].getY().doubleValue())), yMax);
			}
		
        double stretchX = 1;
        double stretchY = 1;
        
        // The first threshold exceeded wins: xMax 7 gives 5, 45 gives 50 and 950 gives 1000, while
        // 4 or less keeps 1.
        if (900 < xMax)
            stretchX = 1000;
        else if (400 < xMax)
            stretchX = 200;
        else if (90 < xMax)
            stretchX = 100;
        else if (40 < xMax)
            stretchX = 50;
        else if (9 < xMax)
            stretchX = 10;
        else if (4 < xMax)
            stretchX = 5;
        
        if (900 < yMax)
            stretchY = 1000;
        else if (400 < yMax)
            stretchY = 200;
        else if (90 < yMax)
    		stretchY = 100;
        else if (40 < yMax)
    		stretchY = 50;
        else if (9 < yMax)
            stretchY = 10;
        else if (4 < yMax)
            stretchY = 5;
        
        plotter.setStretchX(stretchX);
        plotter.setStretchY(stretchY);
	}
	
	/**
	 * Accepts the answer when every tangent at a classified point was entered in some row, each
	 * only once, and no row holds a wrong line; on success it locks the rows, shows the solution
	 * and plots.
	 */
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg)
	{		
		boolean ok = true;
		
		// The tangent y = m x + b at every point that is shown, keyed like the inputs below
		Hashtable notFound = new Hashtable();
		for (int i = 0; i < tps.length; i++)
			if (tps[i].getCat() != TurningPoint.NULL)
			{
				TFraction m = MathUtil.evalPolynom((TFraction[]) ps.elementAt(1), tps[i].getX());
				// Tangent at (x, y): m = P'(x) from ps[1] and b = y − m·x. Example: x = 1, y = 3
				// and m = 2 give b = 1.
				TFraction b = tps[i].getY().arithmetic('-', m.arithmetic('*', tps[i].getX())).cancelDown();
				m = m.cancelDown();
				// Both values are reduced by cancelDown and joined with a dot into the key, so an
				// entry matches when it reduces to the same fraction; points sharing a tangent
				// share one key and need only one row.
				notFound.put(m + "." + b, new TFraction[] { m, b});
			}
		
		// Read in the values
		if (ok && (tfM1.getText().trim().length() > 0 || tfB1.getText().trim().length() > 0))
		{
			// A row is checked once either of its fields holds text; a parse or arithmetic failure
			// in either marks the answer wrong.
			try
			{
				TFraction um = new TFraction(tfM1.getText().trim());
				String strB = tfB1.getText().trim();
				// The intercept field sits after the x label, so a leading + as in "+3" is dropped
				// before parsing.
				if (strB.startsWith("+"))
					strB = strB.substring(1);
				TFraction ub = new TFraction(strB);
				um = um.cancelDown();
				ub = ub.cancelDown();
				// A hit is removed, so the same tangent entered in a later row finds nothing and
				// fails.
				TFraction[] v = (TFraction[]) notFound.get(um + "." + ub);
				if (v == null)
					ok = false;
				else
					notFound.remove(um + "." + ub);
			}
			catch (NumberFormatException e)
			{
				ok = false;
			}
			catch(ArithmeticException e)
			{
				ok = false;
			}
		}
		// Each row starts with ok &&, so rows after a failed one are not read.
		if (ok && (tfM2.getText().trim().length() > 0 || tfB2.getText().trim().length() > 0))
		{
			try
			{
				TFraction um = new TFraction(tfM2.getText().trim());
				String strB = tfB2.getText().trim();
				if (strB.startsWith("+"))
					strB = strB.substring(1);
				TFraction ub = new TFraction(strB);
				um = um.cancelDown();
				ub = ub.cancelDown();
				TFraction[] v = (TFraction[]) notFound.get(um + "." + ub);
				if (v == null)
					ok = false;
				else
					notFound.remove(um + "." + ub);
			}
			catch (NumberFormatException e)
			{
				ok = false;
			}
			catch(ArithmeticException e)
			{
				ok = false;
			}
		}
		if (ok && (tfM3.getText().trim().length() > 0 || tfB3.getText().trim().length() > 0))
		{
			try
			{
				TFraction um = new TFraction(tfM3.getText().trim());
				String strB = tfB3.getText().trim();
				if (strB.startsWith("+"))
					strB = strB.substring(1);
				TFraction ub = new TFraction(strB);
				um = um.cancelDown();
				ub = ub.cancelDown();
				TFraction[] v = (TFraction[]) notFound.get(um + "." + ub);
				if (v == null)
					ok = false;
				else
					notFound.remove(um + "." + ub);
			}
			catch (NumberFormatException e)
			{
				ok = false;
			}
			catch(ArithmeticException e)
			{
				ok = false;
			}
		}
		if (ok && (tfM4.getText().trim().length() > 0 || tfB4.getText().trim().length() > 0))
		{
			try
			{
				TFraction um = new TFraction(tfM4.getText().trim());
				String strB = tfB4.getText().trim();
				if (strB.startsWith("+"))
					strB = strB.substring(1);
				TFraction ub = new TFraction(strB);
				um = um.cancelDown();
				ub = ub.cancelDown();
				TFraction[] v = (TFraction[]) notFound.get(um + "." + ub);
				if (v == null)
					ok = false;
				else
					notFound.remove(um + "." + ub);
			}
			catch (NumberFormatException e)
			{
				ok = false;
			}
			catch(ArithmeticException e)
			{
				ok = false;
			}
		}
		// Empty rows are skipped, so every tangent must have been entered
		ok = ok && (notFound.size() == 0);
		
		// On success all eight fields are locked and the solution, then the plot, are shown.
		if (ok)
		{
			tfM1.setEditable(false);
			tfB1.setEditable(false);
			tfM2.setEditable(false);
			tfB2.setEditable(false);
			tfM3.setEditable(false);
			tfB3.setEditable(false);
			tfM4.setEditable(false);
			tfB4.setEditable(false);
			
			mdSolution.setFormula(genSolutionOO());
			mdSolution.setBackground(Color.WHITE);

			plot();
			
			// The message buffer is emptied first so only the result text is returned in it.
			msg.setLength(0);
			msg.append(strMsg1);
			return true;
		}
		else
		{
			msg.setLength(0);
			msg.append(strMsg2);
			return false;
		}
	}
	
	/**
	 * Makes a fresh exercise: genF1 refills tps and ps, the formula shows the new P, and the
	 * solution, the plot and all eight fields are reset.
	 */
	@Override
	protected void actionPerformedNew()
	{
		genF1();
        // Set right after genF1, since genExerciseOO reads ps[0].
        mdTerm.setFormula(genExerciseOO());

        mdSolution.setBackground(null);
        mdSolution.setFormula("");

        // Removes the previous curve and points so the new exercise starts with an empty graph.
        clearPlotter();
        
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
	 * Locks all inputs, then plots and shows the solution of the current exercise whatever was
	 * entered, and returns strMsg3 as the message.
	 */
	@Override
	protected String actionPerformedSolve()
	{
        tfM1.setEditable(false);
        tfB1.setEditable(false);
        tfM2.setEditable(false);
        tfB2.setEditable(false);
        tfM3.setEditable(false);
        tfB3.setEditable(false);
        tfM4.setEditable(false);
        tfB4.setEditable(false);
        
        plot();
        
        mdSolution.setBackground(Color.WHITE);
        mdSolution.setFormula(genSolutionOO());

        return strMsg3;
	}
	
	/**
	 * Creates plotter and mdSolution and stacks them: the plotter in row 0 at its own size, the
	 * bordered solution below it taking all extra space, all inside a scroll pane.
	 */
	@Override
	protected JComponent[] getDisplayComponents()
	{
	    setLayoutSettigngs(1, 1, 10);
	    
		GridBagLayout l = new GridBagLayout();
		JPanel p = new JPanel(l);
	    GridBagConstraints c = new GridBagConstraints();
    
	    plotter = new DisplayF();
	    mdSolution = new MDisplay();
	    mdSolution.setBackground(null);
	    
	    // Inset in pixels around both cells.
	    int ind = 5;
	    
	    // PLOTTER
	    c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		c.weighty = 0;
		c.insets = new Insets(ind, ind, 0, ind);
		l.addLayoutComponent(plotter, c);
		p.add(plotter);
		
		// SOLUTION
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(ind, ind, ind, ind);
		// A local panel named ps, unrelated to the field ps; it only frames mdSolution with an
		// etched border.
		JPanel ps = new JPanel(new BorderLayout());
        ps.add(mdSolution, BorderLayout.CENTER);
        ps.setBorder(BorderFactory.createEtchedBorder());
		l.addLayoutComponent(ps, c);
		p.add(ps);

        return new JComponent[] { new JScrollPane(p)};
	}

	@Override
	protected JComponent[] getExerciseComponents()
	{
		// edtExercise shows the EXERCISE HTML and mdTerm below it the formula set by
		// actionPerformedNew; mdTerm takes the editor's background colour.
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(this.exercise);
		
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		
		return new JComponent[] { edtExercise, mdTerm};
	}
    
    /**
     * Builds four rows, each a label pane, the slope field, an x label and the intercept field,
     * read as rows 1 to 4 by actionPerformedCheck; the stack is centred inside a scroll pane.
     */
    @Override
	protected JComponent[] getInputComponents()
	{
    	Box t1, t2, t3, t4;
    	
    	lEquationLeftSide1 = new JEditorPane("text/html", "");   		 	
    	lEquationLeftSide2 	= new JEditorPane("text/html", "");
    	lEquationLeftSide3  = new JEditorPane("text/html", "");
    	lEquationLeftSide4 	= new JEditorPane("text/html", "");
    	lEquationLeftSide1.setBackground(null);
    	lEquationLeftSide2.setBackground(null);
    	lEquationLeftSide3.setBackground(null);
    	lEquationLeftSide4.setBackground(null);
    	
    	lEquationLeftSide1.setEditable(false);
    	lEquationLeftSide2.setEditable(false);
    	lEquationLeftSide3.setEditable(false);
    	lEquationLeftSide4.setEditable(false);
    	
    	// Width in columns for all eight fields.
    	int cols = 8;
    	
    	tfM1 	= new JTextField(cols);   		 	
    	tfM2 	= new JTextField(cols);
    	tfM3  	= new JTextField(cols);
    	tfM4 	= new JTextField(cols);
    	
    	tfB1 	= new JTextField(cols);   		 	
    	tfB2 	= new JTextField(cols);
    	tfB3  	= new JTextField(cols);
    	tfB4 	= new JTextField(cols);
    	
    	// Vertical gap in pixels between the rows.
    	int s = 3;
    	
		t1 = Box.createHorizontalBox();
		t1.add(lEquationLeftSide1);
		t1.add(tfM1);
		// Each row gets its own x label, since a Swing component can have only one parent.
		JEditorPane lX = new JEditorPane("text/html", "<b><i>x</i></b> ");
		lX.setBackground(null);
		lX.setEditable(false);
		t1.add(lX);
		t1.add(tfB1);
		t1.add(Box.createHorizontalGlue());
		
		t2 = Box.createHorizontalBox();
		t2.add(lEquationLeftSide2);
		t2.add(tfM2);
		lX = new JEditorPane("text/html", "<b><i>x</i></b> ");
		lX.setBackground(null);
		lX.setEditable(false);
		t2.add(lX);
		t2.add(tfB2);
		t2.add(Box.createHorizontalGlue());
		
		t3 = Box.createHorizontalBox();
		t3.add(lEquationLeftSide3);
		t3.add(tfM3);
		lX = new JEditorPane("text/html", "<b><i>x</i></b> ");
		lX.setBackground(null);
		lX.setEditable(false);
		t3.add(lX);
		t3.add(tfB3);
		t3.add(Box.createHorizontalGlue());
		
		t4 = Box.createHorizontalBox();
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
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		l.addLayoutComponent(p, gbc);
		panel.add(p);
		
		return new JComponent[] { new JScrollPane(panel) };
	}
    
    /**
     * Override the transfer possibilities.
     */
    @Override
    public String[] getTransferList()
    {
        // The item names come from the resource bundle rb; getTransferObject compares against the
        // same keys.
        return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.GRAPH") , rb.getString("TRANSFER.SOLUTION")};
    }
    
    /**
     * Override to send the formatted datas.
     */
    @Override
    protected Object getTransferObject(String item, TransferSettings s)
    {
        // Returns null for an unknown item or an unknown text format.
        Object obj = null;
        
        // Text formats: 1 plain, 2 HTML, 3 OpenOffice math, 4 rendered
        if (item.equals(rb.getString("TRANSFER.EXERCISE")))
        {
            switch (s.getTextFormat())
            {
                case TransferSettings.TEXT_FORMAT_PLAIN:	obj = "not implemented";	break;
                case TransferSettings.TEXT_FORMAT_HTML:	obj = "not implemented";	break;
                case TransferSettings.TEXT_FORMAT_OO:
                	obj = genExerciseOO();
                	break;
                case TransferSettings.TEXT_FORMAT_IMG:
                	// The rendered format has mdTerm render the exercise formula with the given
                	// settings.
                	obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
                	break;
                default:                	
                	obj = null;
            }
        }
        else if (item.equals(rb.getString("TRANSFER.SOLUTION")))
        {
            switch (s.getTextFormat())
            {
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
            }
        }
        else if (item.equals(rb.getString("TRANSFER.GRAPH")))
        {
        	// The graph ignores the text format and uses the resolution and line thickness from s.
        	obj = plotter.getImage(s.getUnitResolution(), s.getThickness());
        }
        
        return obj;
    }
    
    /**
     * The exercise formula: fName, an equals sign and P from ps[0].
     */
    String genExerciseOO()
    {
        return fName + " `=` " + this.polynomToOO(((TFraction[]) this.ps.elementAt(0)));
    }
    
    /**
     * A root of P'' with its function value and category; genF1 creates it with x only and then
     * fills y and cat. As an inner class, each instance belongs to an exercise object.
     */
    class TurningPoint
    {
        /**
         * NULL marks a point that is no turning point. Such points are not plotted.
         */
        public static final int NULL 			= -2;
        /**
         * Category codes: genF1 sets LOCAL_MIN, LOCAL_MAX or NULL, plot names markers by them, and
         * actionPerformedCheck and plot skip NULL.
         */
        public static final int LOCAL_MIN 		= -1;
        public static final int SADDLE_POINT 	= 0;
        public static final int LOCAL_MAX 		= 1;
    	
    	TFraction x;
    	TFraction y;
    	int cat;
    	
    	/**
    	 * y may be null until genF1 sets it.
    	 */
    	public TurningPoint(TFraction x, TFraction y, int cat)
    	{
    		this.x = x;
    		this.y = y;
    		this.cat = cat;
    	}
    	
        public TurningPoint(TFraction x)
        {
        	this(x, null, TurningPoint.NULL);
        }
    	
    	/**
    	 * @return the x
    	 */
    	public TFraction getX() { return x; }
    
    	/**
    	 * @param x the x to set
    	 */
    	public void setX(TFraction x) { this.x = x; }
    
    	/**
    	 * @return the y
    	 */
    	public TFraction getY() { return y; }
    
    	/**
    	 * @param y the y to set
    	 */
    	public void setY(TFraction y) { this.y = y; }

    	/**
    	 * Boolean views of cat, used by the console output at the end of genF1.
    	 */
    	public boolean isLMax() { if (cat == TurningPoint.LOCAL_MAX) return true; else return false; }
    	public boolean isLMin() { if (cat == TurningPoint.LOCAL_MIN) return true; else return false; }
    	public boolean isSP() { if (cat == TurningPoint.SADDLE_POINT) return true; else return false; }
    	public int getCat() { return cat; }
    	public void setCat(int cat) { this.cat = cat; }
    }
}
