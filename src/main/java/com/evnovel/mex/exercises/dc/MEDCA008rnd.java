/*
 * Generates random polynomial exercises in which the learner finds the local maxima, minima and
 * saddle points of a function P, checks the entered points and builds a worked solution as OO
 * formula markup. genF1 first chooses the critical x values and multiplies the factors (x - x_i)
 * into the derivative P'. It then integrates P' into P with a random constant, differentiates
 * repeatedly, and keeps all polynomials in ps and the expected points with their kinds in tps.
 * actionPerformedCheck compares the four input panels against tps, and actionPerformedSolve fills
 * the panels in; both draw the curve and points through plot and the solution text through
 * genSolutionOO. The component getters must have created the panels, displays and plotter before
 * restart runs, because restart labels the panels and ends by generating a new exercise.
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListDataListener;

/**
 * Exercise module on BaseModule. Each round keeps one generated function in ps, its expected
 * critical points in tps, and the chosen method and derivative degree in currMethod and
 * currDegree. The check, solve and new handlers below serve the buttons labelled strCheck,
 * strSolve and strNew.
 */
public class MEDCA008rnd extends BaseModule
{
    
    /** Value indicates that all methods (see Constants below) can appear in an exercise. */
    static final int METHOD_MIXED        = -1;
    /** Value indicating that the exercise set should generate exercises that will
     *  be solved by determining the root of a polynom. */
    static final int METHOD_ROOT         = 0;
    /** Value indicating that the exercise set should generate exercises that will
     *  be solved by factoring out a common factor. */
    static final int METHOD_FACTOR_OUT   = 1;
    /** Value indicating that the exercise set should generate exercises that will
     *  be solved by substituting a parameter and using a known or found formula. */
    static final int METHOD_FORMULA      = 2;
    /**
     * Alias of METHOD_FORMULA, so the METHOD parameter values FORMULA and SUBSTITUTION select the
     * same generation branch.
     */
    static final int METHOD_SUBSTITUTION = METHOD_FORMULA;
    /** Value indicating that the exercise set should generate exercises that will
     *  be solved with a solver. */
    static final int METHOD_SOLVER       = 3;

    /**
     * Name written in front of "(x)" in the exercise and solution formulas, e.g. "P(x)";
     * genSolutionOO appends one prime per derivative order. It is set from FUNCTION_NAME, with "P"
     * as the default.
     */
    String fName;
    /**
     * Labels for local minimum, local maximum and saddle point. They are used as combo box
     * entries, plot point names and in the final point notation of the solution; restart sets them
     * from parameters with the defaults "T", "H" and "S".
     */
    String lminName, lmaxName, spName;
    /**
     * True only when DISPLAY_FP is exactly "YES". It is handed to every generated TFraction as its
     * double view flag and, together with a precision above -1, makes randomC scale coefficients.
     */
    boolean fracOrDec;
    /**
     * Precision passed to each generated TFraction; -1 when PRECISION is missing or not an
     * integer.
     */
    int precision;
    
    double tx, ty;
    /**
     * HTML text shown read-only above the function term; an empty string when EXERCISE is absent.
     */
    String exercise;
    String solution;
    
    FractionParser fp;

    JEditorPane edtExercise;
    /**
     * mdTerm shows the exercise formula and mdSolution the generated solution; the component
     * getters create both, so they are null before those getters have run.
     */
    MDisplay mdTerm, mdSolution;
    DisplayF plotter;

    /**
     * Bound passed to TFraction.randomR for every random value drawn here; it is 4 when
     * MAX_DENOMINATOR is missing or unparsable.
     */
    int maxDenominator;
    /**
     * Read from ELIMINATE_FRACTIONS ("YES" only) and forwarded to MathFormatOO.solve when the
     * solving of P'(x) = 0 is written out.
     */
    boolean elimFraq;
    
    /**
     * Four input rows, one per possible critical point. No generator creates more than four points
     * (gen4 at most), so every expected point has a row.
     */
    TurningPointInputPanel tp01;
    TurningPointInputPanel tp02;
    TurningPointInputPanel tp03;
    TurningPointInputPanel tp04;
    

    /**
     * Built-in button, counter and message texts; init replaces each one whose parameter is
     * present.
     */
    String strCheck = "Prüfen";
    /** Text in the Solve button. */
    String strSolve = "Lösung";
    /** Text in the new button. */
    String strNew = "Neue Aufgabe";
    
    String strCnt = "Aufgabe";
    
    String strMsg1 = "Richtig!";
    String strMsg2 = "Eine oder mehrere Extrempunkte oder doppelt!";
    String strMsg3 = "Das sind die gesuchten Extrempunkte!";
    
    /**
     * Text fragments of the generated solution: the derivative list heading, the instruction to
     * solve P'(x) = 0, the per-point heading, "no extremum", the three point kinds, "at the
     * position", and the calculator step used for METHOD_SOLVER.
     */
    String strTempl01 = "Die Funktion und alle benötigten Ableitungen";
    String strTempl02 = "Berechne die Nullstellen der 1. Ableitung";
    String strTempl03 = "Setze";
    String strTempl04 = "Untersuche die Stelle";
    String strTempl05 = "keine Extremstelle";
    String strTempl06 = "Hochpunkt";
    String strTempl07 = "Tiefpunkt";
    String strTempl08 = "Sattelpunkt";
    String strTempl09 = "an der Stelle";
    String strTempl10 = "Löse die Gleichung mit dem GTR";
    
    
    private static final long serialVersionUID = 1L;
    /** Dictionary for the OO formula generation. */
    Properties dic;

    /**
     * Bounds for the random critical x values. Each range defaults to -5..5 and can be replaced by
     * an "lo;hi" parameter in restart.
     */
    Range xRange;
    Range yRange;
    /**
     * Bounds for the random factor drawn in randomC and for the integration constant added in
     * genF1.
     */
    Range cRange;
    /**
     * Degree range of the first derivative, not of the function. restart subtracts one from both
     * DEGREE bounds, so the default Range(2,2) yields functions of degree 3.
     */
    Range degree;

    /**
     * Configured method from METHOD; METHOD_MIXED makes genF1 draw a method for each exercise.
     */
    int method;

    /** The in this exercise iteration used method of the three (or four) methods. See above. */
    int currMethod;
    /** The in this exercise iteration/set used degree of the function of the four possible. */
    int currDegree;
    
    /**
     * Expected critical points of the current function. The x values are the roots the generators
     * put into P', and genF1 fills in y and the category. The same x can appear twice when a
     * generator builds a double root.
     */
    TurningPoint[] tps;
    /**
     * Polynomials of the current exercise as TFraction coefficient arrays, highest power first.
     * Index 0 is P, index 1 is P', index 2 is P'' and so on, and the list ends with the
     * single-zero array produced when a constant is differentiated.
     */
    Vector ps;
    
    /**
     * Highest derivative order genF1 had to inspect to classify any point, at least 2;
     * genSolutionOO lists P and its derivatives up to this order.
     */
    int maxNeededD;


    /**
     * init reads the parameters, builds the GUI and generates the first exercise, so the instance
     * is ready to display once the constructor returns.
     */
    public MEDCA008rnd( ParameterPool pp )
    {
        super( pp );

        fp = new FractionParser();

        init();
    }


    /**
     * The order of steps matters: text parameters first, then initGUI with the button texts, then
     * ps and eps, and restart last. restart ends in genF1 and clearPlotter, which need both
     * vectors and the GUI parts.
     */
    public void init(){

        String val = null;
        
        // Each text parameter replaces its built-in default only when it is present; a missing
        // parameter keeps the default.
        val = getParameter("EXERCISE");
        if ( val != null ) exercise = val;
        else exercise = "";
        
        val = getParameter("BUTTON_CHECK");
        if ( val != null ) strCheck = val;
        
        val = getParameter("BUTTON_SOLVE");
        if ( val != null ) strSolve = val;
        
        val = getParameter("BUTTON_NEW");
        if ( val != null ) strNew = val;
        
        val = getParameter("COUNTER");
        if ( val != null ) strCnt = val;
        
        val = getParameter("MESSAGE01");
        if ( val != null ) strMsg1 = val;

        val = getParameter("MESSAGE02");
        if ( val != null ) strMsg2 = val;

        val = getParameter("MESSAGE03");
        if ( val != null ) strMsg3 = val;
        
        val = getParameter("TEMPLATE01");
        if ( val!= null ) strTempl01 = val;

        val = getParameter("TEMPLATE02");
        if ( val!= null ) strTempl02 = val;

        val = getParameter("TEMPLATE03");
        if ( val!= null ) strTempl03 = val;

        val = getParameter("TEMPLATE04");
        if ( val!= null ) strTempl04 = val;

        val = getParameter("TEMPLATE05");
        if ( val!= null ) strTempl05 = val;

        val = getParameter("TEMPLATE06");
        if ( val!= null ) strTempl06 = val;

        val = getParameter("TEMPLATE07");
        if ( val!= null ) strTempl07 = val;

        val = getParameter("TEMPLATE08");
        if ( val!= null ) strTempl08 = val;

        val = getParameter("TEMPLATE09");
        if ( val!= null ) strTempl09 = val;

        val = getParameter("TEMPLATE10");
        if ( val!= null ) strTempl10 = val;

        val = getParameter("TEMPLATE11");

        dic = loadDictionary();
        
        initGUI(strCheck, strSolve, strNew, strCnt);

        ps  = new Vector();
        eps = new Vector();

        restart();
    }
    

    /**
     * Rebuilds all numeric and naming settings from the parameters on every call, then starts a
     * new exercise, so parameter changes made between calls take effect here.
     */
    public void restart()
    {
        super.restart();

        String val = null;


        // The value is read as two integers around a semicolon; for example "-3;8" gives
        // Range(-3,8), while text without a semicolon keeps the default.
        xRange = new Range(-5,5);
        val = getParameter("X_RANGE");

        if (val != null){
            StringBuffer range = new StringBuffer(val);
            // Only "lo;hi" with text before the semicolon is read. A non-numeric part raises
            // NumberFormatException; the default range is then kept.
            if ( 0 < range.indexOf(";") ){
                try {
                    int lo  = Integer.parseInt( range.substring(0, range.indexOf(";")) );
                    int hi  = Integer.parseInt( range.substring(range.indexOf(";")+1) );

                    xRange = new Range(lo, hi);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                } // End catch
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                } // End catch
                
            }
        }


        yRange = new Range(-5,5);
        val = getParameter("Y_RANGE");

        if (val != null){
            StringBuffer range = new StringBuffer(val);
            if ( 0 < range.indexOf(";") ){
                try{
                    int lo  = Integer.parseInt( range.substring(0, range.indexOf(";")) );
                    int hi  = Integer.parseInt( range.substring(range.indexOf(";")+1) );

                    yRange = new Range(lo, hi);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                } // End catch
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                } // End catch
            }
        }
        
        
        // For C_RANGE and DEGREE, parse failures are swallowed without a trace, and the default
        // range is kept just as for X_RANGE and Y_RANGE.
        cRange = new Range(-5,5);
        val = getParameter("C_RANGE");

        if (val != null){
            StringBuffer range = new StringBuffer(val);
            if ( 0 < range.indexOf(";") ){
                try {
                    int lo  = Integer.parseInt( range.substring(0, range.indexOf(";")) );
                    int hi  = Integer.parseInt( range.substring(range.indexOf(";")+1) );

                    cRange = new Range(lo, hi);
                }
                catch (NullPointerException e)
                {} // End catch
                catch (NumberFormatException e)
                {} // End catch
                
            }
        }

        
        // Example: DEGREE "3;4" becomes Range(2,3), so genF1 draws derivatives of degree 2 or 3
        // and the functions have degree 3 or 4. genF1 has generators only for derivative degrees 1
        // to 4, i.e. DEGREE values 2 to 5.
        degree = new Range(2,2);
        val = getParameter("DEGREE");

        if (val != null){
            StringBuffer range = new StringBuffer(val);
            if ( 0 < range.indexOf(";") ){
                try {
                    int lo  = Integer.parseInt( range.substring(0, range.indexOf(";")) ) - 1;
                    int hi  = Integer.parseInt( range.substring(range.indexOf(";")+1) ) - 1;

                    degree = new Range(lo, hi);
                }
                catch (NullPointerException e)
                {} // End catch
                catch (NumberFormatException e)
                {} // End catch
                
            }
        }
        
        
        val = getParameter("MAX_DENOMINATOR");
        if (val != null){
            try {
                maxDenominator = Integer.parseInt(val);
            }
            catch (NumberFormatException e)
            {
                maxDenominator = 4;
            } // End catch
        }
        else
            maxDenominator = 4;
            
        
        
        
        val = getParameter("LOCAL_MAXIMUM_NAME");
        if ( val != null ) this.lmaxName = val;
        else this.lmaxName = "H";

        val = getParameter("LOCAL_MINIMUM_NAME");
        if ( val != null ) this.lminName = val;
        else this.lminName = "T";

        val = getParameter("SADDLE_POINT_NAME");
        if ( val != null ) this.spName = val;
        else this.spName = "S";

        val = getParameter("FUNCTION_NAME");
        if ( val != null ) this.fName = val;
        else this.fName = "P";

        
        // An unrecognised METHOD value matches no branch and leaves method as it was; only a
        // missing parameter sets METHOD_MIXED.
        val = getParameter("METHOD");
        if ( val != null ){
            if      ( val.equals("ROOT")         ) this.method = METHOD_ROOT;
            else if ( val.equals("FACTOR_OUT")   ) this.method = METHOD_FACTOR_OUT;
            else if ( val.equals("FORMULA")      ) this.method = METHOD_FORMULA;
            else if ( val.equals("SOLVER")       ) this.method = METHOD_SOLVER;
            
            else if ( val.equals("SUBSTITUTION") ) this.method = METHOD_SUBSTITUTION;

            else if ( val.equals("MIXED")        ) this.method = METHOD_MIXED;
        }
        else
            this.method = METHOD_MIXED;
        
        
        val = getParameter("DISPLAY_FP");
        if ( val != null ) this.fracOrDec = val.equals("YES");
        else fracOrDec = false;

        val = getParameter("PRECISION");
        if (val != null){
            try {
                this.precision = Integer.parseInt(val);
            }
            catch (NumberFormatException e)
            {
                this.precision = -1;
            } // End catch
        }
        else
            this.precision = -1;   // Unbegrenzte Genauigkeit.

        
        elimFraq = false;
        val = getParameter("ELIMINATE_FRACTIONS");
        if ( val != null )
            elimFraq = val.equals("YES");


        // setLabels clears each combo model and leaves it without a selection; actionPerformedNew
        // below resets every panel to index 0, the "-" entry.
        tp01.setLabels(lminName, lmaxName, spName);
        tp02.setLabels(lminName, lmaxName, spName);
        tp03.setLabels(lminName, lmaxName, spName);
        tp04.setLabels(lminName, lmaxName, spName);

        
        actionPerformedNew();
    }
    

    String genSolutionPlain(){
        
        String str = "not implemented";
        
        return str;
    }
    
    
    String genSolutionHTML(){
        
        String str = "not implemented";
        
        return str;
    }
    
    
    /**
     * Builds the worked solution as OO markup in three parts: the list of P and its derivatives up
     * to maxNeededD, the solving of P'(x) = 0, and a classification block for each solution that
     * matches an expected point. It reads ps, tps, currMethod and maxNeededD from the last genF1.
     */
    String genSolutionOO(){
        
        String nl, nd;
        String ooStr = "";
        
        ooStr += "alignl{ \"" + strTempl01 + ":\"} newline alignl{ matrix{";
        
        nl = "";
        nd = "";
        // nl separates matrix rows and nd grows by one prime per pass, giving the rows P(x),
        // P'(x), P''(x) and so on up to order maxNeededD.
        for ( int i = 0 ; i <= maxNeededD ; i++ ){
            ooStr += nl + " alignr{ " + fName + nd + "(x) } # {}={} # alignl{ " + polynomToOO( (TFraction[])ps.elementAt(i) ) + " }";
            nl = " ## ";
            nd += "'";
        }
        
        ooStr += " }} newline newline alignl{ \"" + strTempl02 + ":\" } newline alignl{ \"" + strTempl03 + "\" ~ " + fName + "'(x) `=` 0 \":\" } newline ";
        
        StringBuffer  sbooStr = new StringBuffer(ooStr);
        TFraction[] solSet = null;
        
        // currMethod 3 is METHOD_SOLVER. No algebraic steps are generated; the x values of tps are
        // listed as the calculator results x_1, x_2 and so on, separated by commas.
        if ( 3 == currMethod ){
            solSet = new TFraction[tps.length];
            
            sbooStr.append("alignl{ \"");
            sbooStr.append(strTempl10);
            sbooStr.append(":\" } newline alignl{ ");
            
            String sep = "";
            for ( int i = 0 ; i < tps.length ; i++){
                solSet[i] = tps[i].getX();
                
                sbooStr.append(sep);
                sbooStr.append("x_{");
                sbooStr.append(i+1);
                sbooStr.append("} `=` ");
                sbooStr.append( solSet[i].toOOMath() );
                
                sep = ", ~ ";
            }
            
            sbooStr.append("}");
        }
        else {
            TFraction[] sols = new TFraction[tps.length];
            for ( int i = 0 ; i < tps.length; i++ )
                sols[i] = tps[i].getX();
            
            // For the other methods MathFormatOO.solve appends the solving steps for P' to
            // sbooStr, using x as the variable and u for a substitution, and returns the solution
            // set. The known x values of tps are passed along as sols.
            solSet = MathFormatOO.solve( (TFraction[])ps.elementAt(1), elimFraq,
                    "x", "u", 1, precision, dic, sbooStr,
                    sols );
        }
        
        // Maps each expected x to its point. Because an entry is removed once it has been used, a
        // solution that appears twice in solSet is classified only once.
        Hashtable tpsSet = new Hashtable();
        for ( int i = 0 ; i < tps.length ; i++)
            tpsSet.put( tps[i].getX(), tps[i] );
        
        // Solutions that match no entry in tpsSet get no classification block.
        for ( int i = 0 ; i < solSet.length ; i++ ){
            TurningPoint tp = (TurningPoint)tpsSet.get(solSet[i]);
            if ( null != tp ){
                tpsSet.remove(solSet[i]);
    
                sbooStr.append(" newline newline alignl{ \"");
                sbooStr.append(strTempl04);
                sbooStr.append("\" ~ x `=` ");
                sbooStr.append( tp.getX().toOOMath() );
                sbooStr.append("\":\" } newline alignl{ matrix{ ");

                // Evaluates P'', P''' and so on at the point until one derivative is non-zero,
                // writing one matrix row per derivative. n ends as the order of that derivative
                // and nd as its primes. Example: for P'(x) = (x-1)^2 at x = 1, P''(1) = 0 and
                // P'''(1) = 2, so n = 3.
                nl = "";
                nd = "''";
                boolean done = false;
                TFraction f = TFraction.ZERO;
                int n = 2;
                while ( ( n < ps.size() ) && !done ){
                    f = MathUtil.evalPolynom( (TFraction[])ps.elementAt(n), tp.getX() );
                    
                    sbooStr.append(nl);
                    sbooStr.append("alignr{ ");
                    sbooStr.append(fName);
                    sbooStr.append(nd);
                    sbooStr.append(" left( ");
                    sbooStr.append( tp.getX().toOOMath() );
                    sbooStr.append(" right) } # {}={} # alignl{ ");
                    sbooStr.append( f.toOOMath() );
                    sbooStr.append(" } ");
                    
                    done = ( f.doubleValue() != 0.0 );
                    if ( !done ){
                        n++;
                        nl = " ## ";
                        nd += "'";
                    }
                }
                sbooStr.append(" }} newline alignl{ ");

                
                // f is still zero only if the loop ran to the end of ps. Otherwise an even order
                // with a negative value gives a maximum, an even order with a positive value gives
                // a minimum, and an odd order gives a saddle point.
                if ( f.doubleValue() == 0.0 )
                    sbooStr.append("{} drarrow ~ \"" + strTempl05 + "\"");
                else if ( n%2 == 0){
                    // lb is true for an x that is a fraction with a denominator other than 1. The
                    // point is then written with a scalable bar that closes a group opened by
                    // "left none"; otherwise the bar opens a group that "right none" closes.
                    boolean lb = ( tp.getX().isFraction() && !( tp.getX().getDenominator() == 1 ) );
                    
                    if ( f.doubleValue() < 0.0 ){
                        sbooStr.append(fName);
                        sbooStr.append(nd);
                        sbooStr.append(" left( ");
                        sbooStr.append( tp.getX().toOOMath() );
                        sbooStr.append( " right) `<` 0 ~ drarrow~ \"");
                        sbooStr.append(strTempl06);
                        sbooStr.append(" ");
                        sbooStr.append(strTempl09);
                        sbooStr.append("\" ~ x `=` ");
                        sbooStr.append( tp.getX().toOOMath() );
                        sbooStr.append( "} newline alignl{ " );
                        
                        sbooStr.append( fName );
                        sbooStr.append(" left( ");
                        sbooStr.append( tp.getX().toOOMath() );
                        sbooStr.append( " right) `=` ");
                        sbooStr.append( tp.getY().toOOMath() );
                        sbooStr.append( " ~ drarrow ~ ");
                        sbooStr.append( lmaxName );
                        sbooStr.append(" left( ");
                        if (lb)
                            // Leere erste Klammer, damit möglich ist: . 1 ~ right rline ~ 1/2 zu erhalten
                            sbooStr.append(" left none ");
                        sbooStr.append( tp.getX().toOOMath() );
                        if (lb)
                            sbooStr.append( " ~ right rline ~ ");
                        else
                            sbooStr.append( " ~ left lline ~ ");
                        sbooStr.append( tp.getY().toOOMath() );
                        if (!lb)
                            sbooStr.append(" right none ");
                        sbooStr.append(" right) ");
                    }
                    else {
                        sbooStr.append(fName);
                        sbooStr.append(nd);
                        sbooStr.append(" left( ");
                        sbooStr.append( tp.getX().toOOMath() );
                        sbooStr.append( " right) `>` 0 ~ drarrow~ \"");
                        sbooStr.append(strTempl07);
                        sbooStr.append(" ");
                        sbooStr.append(strTempl09);
                        sbooStr.append("\" ~ x `=` ");
                        sbooStr.append( tp.getX().toOOMath() );
                        sbooStr.append( "} newline alignl{ " );
                        
                        sbooStr.append( fName );
                        sbooStr.append(" left( ");
                        sbooStr.append( tp.getX().toOOMath() );
                        sbooStr.append( " right) `=` ");
                        sbooStr.append( tp.getY().toOOMath() );
                        sbooStr.append( " ~ drarrow ~ ");
                        sbooStr.append( lminName );
                        sbooStr.append(" left( ");
                        if (lb)
                            // Leere erste Klammer, damit möglich ist: . 1 ~ right rline ~ 1/2 zu erhalten
                            sbooStr.append(" left none ");
                        sbooStr.append( tp.getX().toOOMath() );
                        if (lb)
                            sbooStr.append( " ~ right rline ~ ");
                        else
                            sbooStr.append( " ~ left lline ~ ");
                        sbooStr.append( tp.getY().toOOMath() );
                        if (!lb)
                            sbooStr.append(" right none ");
                        sbooStr.append(" right) ");
                    }
                }
                else {
                    boolean lb = ( tp.getX().isFraction() && !( tp.getX().getDenominator() == 1 ) );
                    
                    sbooStr.append(fName);
                    sbooStr.append(nd);
                    sbooStr.append(" left( ");
                    sbooStr.append( tp.getX().toOOMath() );
                    sbooStr.append( " right) `<>` 0 ~ drarrow~ \"");
                    sbooStr.append(strTempl08);
                    sbooStr.append(" ");
                    sbooStr.append(strTempl09);
                    sbooStr.append("\" ~ x `=` ");
                    sbooStr.append( tp.getX().toOOMath() );
                    sbooStr.append( "} newline alignl{ " );
                    
                    sbooStr.append( fName );
                    sbooStr.append(" left( ");
                    sbooStr.append( tp.getX().toOOMath() );
                    sbooStr.append( " right) `=` ");
                    sbooStr.append( tp.getY().toOOMath() );
                    sbooStr.append( " ~ drarrow ~ ");
                    sbooStr.append( spName);
                    sbooStr.append(" left( ");
                    if (lb)
                        // Leere erste Klammer, damit möglich ist: . 1 ~ right rline ~ 1/2 zu erhalten
                        sbooStr.append(" left none ");
                    sbooStr.append( tp.getX().toOOMath() );
                    if (lb)
                        sbooStr.append( " ~ right rline ~ ");
                    else
                        sbooStr.append( " ~ left lline ~ ");
                    sbooStr.append( tp.getY().toOOMath() );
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
     * Creates the next exercise. It draws the derivative degree and method, lets gen1 to gen4 fill
     * tps and return P' with those x values as roots, and integrates P' into P with a random
     * constant. It then collects all derivatives in ps and classifies each point by its first
     * non-zero higher derivative.
     */
    void genF1(){

        // currDegree is the degree of P'; with the default range it is 2, which selects gen2.
        currDegree = degree.getB1() + (int)Math.round( Math.random() * degree.getRange() );

        // Math.round(Math.random()*2) yields 0, 1 or 2, with 1 about half the time. Mixed mode
        // therefore draws ROOT, FACTOR_OUT or FORMULA, never SOLVER directly; gen3 turns FORMULA
        // into SOLVER in its default branch.
        if ( METHOD_MIXED == method )
            currMethod = (int)Math.round( Math.random()*2 );
        else
            currMethod = method;
        
        if ( 3 >= currDegree )
            currMethod = Math.min(currMethod, METHOD_SOLVER);
            
        TFraction[] poly = null;
        
        switch ( currDegree ){
            case 1:
                poly = gen1();
                break;
            case 2:
                poly = gen2();
                break;
            case 3:
                poly = gen3();
                break;
                
            case 4:
                poly = gen4();
                break;
        }
        
        // Integration:
        // Jeder Koeffizient wird durch die Potenz (+1) geteilt, ein neuer Koeffizient wird eingefügt
        // und mit der Konstanten belegt.
        TFraction p[] = new TFraction[poly.length+1];
        // poly[i] belongs to the power poly.length-1-i, so dividing by poly.length-i integrates
        // that term. For example P' = 3x^2 - 3, stored as {3,0,-3}, becomes {1,0,-3,C}, i.e. x^3 -
        // 3x + C.
        for ( int i = 0 ; i < poly.length ; i++ )
            p[i] = poly[i].arithmetic('/',  poly.length-i,  false);
            
        // Konstanter Koeffizient zufällig wählen.
        p[p.length-1] = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);
        
        // ps is rebuilt from scratch: P first, P' second, then the loop appends each further
        // derivative.
        ps.setSize(0);
        ps.add(p);
        ps.add(poly);
        while (poly != null){
            // Differentiation:
            // Ist die aktuelle Funktionsvorschrift eine Konstante ungleich 0, so ist die Ableitung TF(0);
            // sonst wird jede Potenz nach x multipliziert und die resultierende Potenz um eins reduziert.
            TFraction next[] = null;
            // next[i] = poly[i]*(next.length-i) multiplies each coefficient by its power and drops
            // the constant. For example {3,0,-3} gives {6,0}, then {6}, then the single-zero
            // array.
            if ( ( poly.length != 1 ) || ( poly[0].doubleValue() == 0.0 ) ){
                next = new TFraction[poly.length-1];
                
                for ( int i = 0 ; i < next.length ; i++ )
                    next[i] = poly[i].arithmetic('*', next.length-i);
            }
            else {
                TFraction z = new TFraction(0);
                z.setPrecision(precision);
                z.setDoubleView(fracOrDec);
                next = new TFraction[] { z };
            }
            
            // A single zero ends the loop but is still appended, so ps always ends with it; the
            // classification below therefore meets a zero value when every higher derivative
            // vanishes.
            if ( ( next != null ) && ( next.length == 1 ) && ( next[0].doubleValue() == 0.0 ) )
                poly = null;
            else
                poly = next;
            
            if (next != null)
                ps.add(next);
        }
        
        
        // Classification starts at P'' (index 2) because every x in tps is a root of P'. Example:
        // for P' = 3x^2 - 3 at x = 1, P'' = 6x gives 6 > 0 at order 2, so the point is a LOCAL_MIN
        // with y = P(1) = C - 2.
        maxNeededD = 2;
        
        int noep = 0;

        for ( int i = 0 ; i < tps.length ; i++ ){
            tps[i].setY( MathUtil.evalPolynom(p, tps[i].getX()) );
                    
            boolean done = false;
            
            for ( int n = 2 ; ( !done ) && ( n < ps.size() ) ; n++ ){
                maxNeededD = Math.max(maxNeededD, n);
                
                TFraction[] pn = (TFraction[])ps.elementAt(n);
                
                TFraction f = MathUtil.evalPolynom(pn, tps[i].getX() );
                    
                if ( f.doubleValue() != 0.0 ){
                    done = true;

                    if ( n%2 == 0){
                        if ( f.doubleValue() > 0.0 )
                            tps[i].setCat( TurningPoint.LOCAL_MIN );
                        else if ( f.doubleValue() < 0.0 )
                            tps[i].setCat( TurningPoint.LOCAL_MAX );
                    }
                    else
                        tps[i].setCat( TurningPoint.SADDLE_POINT );
                }
            }
            
            // A point where no derivative of order 2 or higher is non-zero keeps category NULL;
            // check and plot treat it as not being a point.
            if (done)
                noep++;
            else
                tps[i].setCat(TurningPoint.NULL);
        }
    }
    
    
    /**
     * Draws a coefficient from cRange; with z false a zero draw becomes 1, so the factor never
     * wipes out the polynomial. In decimal view with precision above -1 the value is also
     * multiplied by div. gen2 and the root branches of gen3 and gen4 pass the divisor that
     * integration later applies to the leading coefficient (3, 4, 5), e.g. a drawn 0.7 becomes 2.1
     * in P' and 0.7 again in P.
     */
    TFraction randomC(int div, boolean z){
        TFraction c = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), precision, fracOrDec);
        
        if ( !z && ( c.doubleValue() == 0.0 ) )
            c = (TFraction)TFraction.ONE.clone();
        
        if ( fracOrDec && ( -1 < precision ) )
            if ( 0 != div )
                c = c.arithmetic('*', div);
        
        // Falls c eine Dezimalbruch ist, wird versucht diesen zu kürzen.
        c = c.cancelDown();
        
        
        return c;
    }

    
    /**
     * Degree-one derivative: one random x0 and P' = c(x - x0), so P is a parabola with its single
     * extremum at x0. Each factor {one, -x_i} is the array form of x - x_i, highest power first.
     */
    TFraction[] gen1(){

        // tps is reused when it already has the needed length; every slot is overwritten below, so
        // no old point remains.
        if ( ( tps == null ) || ( tps.length != 1 ) )
            tps = new TurningPoint[1];
        
        TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
        tps[0] = new TurningPoint(x);

        TFraction one = new TFraction(1);
        one.setPrecision(precision);
        one.setDoubleView(fracOrDec);
        TFraction[] poly = { randomC(3, false) };
        for ( int i = 0 ; i < tps.length ; i++ )
            poly = MathUtil.mulPolynom( poly, new TFraction[] { one , tps[i].getX().arithmetic('*', -1) });

        return poly;
    }
    
    
    /**
     * Quadratic derivative with two points, shaped by currMethod. ROOT gives x0 and -x0, i.e. P' =
     * c(x^2 - x0^2); FACTOR_OUT gives x0 and 0, i.e. P' = c·x(x - x0). Every other method becomes
     * FORMULA with two general roots.
     */
    TFraction[] gen2(){

        if ( ( tps == null ) || ( tps.length != 2 ) )
            tps = new TurningPoint[2];
        
        
        switch ( currMethod ){
            case METHOD_ROOT:
                {
                    TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    tps[0] = new TurningPoint(x);
                    // When x0 is 0 both points coincide and P' = c·x^2, which genF1 classifies as
                    // a saddle point at 0.
                    tps[1] = new TurningPoint( x.arithmetic('*', -1) );
                }
                break;

            case METHOD_FACTOR_OUT:
                {
                    TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    
                    // x0 is forced away from 0 so that the two roots x0 and 0 differ.
                    if ( x.doubleValue() == 0.0 )
                        x = (TFraction)TFraction.ONE.clone();

                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);
                    
                    tps[0] = new TurningPoint(x);
                    
                    TFraction z = new TFraction(0);
                    z.setPrecision(precision);
                    z.setDoubleView(fracOrDec);
                    tps[1] = new TurningPoint(z);
                }
                break;

            default:
                currMethod = METHOD_FORMULA;
                TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                if ( x.doubleValue() == 0.0 )
                    x = (TFraction)TFraction.ONE.clone();

                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                
                tps[0] = new TurningPoint(x);

                // With probability 0.8 a second root is drawn; otherwise tps[1] reuses x0, a
                // double root that becomes a saddle point. A second root equal to -x0 is replaced
                // by 1 - x0, so the root sum is 1 and the quadratic keeps a linear term.
                if ( 0.2 < Math.random() ){
                    x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    if ( x.doubleValue() == -1.0*tps[0].getX().doubleValue() )
                        x = tps[0].getX().arithmetic('*', -1).arithmetic('+', 1);

                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);
                }
                tps[1] = new TurningPoint(x);
                break;
            }
        
        TFraction one = new TFraction(1);
        one.setPrecision(precision);
        one.setDoubleView(fracOrDec);
        TFraction[] poly = { randomC(3, false) };
        for ( int i = 0 ; i < tps.length ; i++ )
            poly = MathUtil.mulPolynom( poly, new TFraction[] { one , tps[i].getX().arithmetic('*', -1) });

        return poly;
    }
    
    
    /**
     * Cubic derivative. ROOT uses P' = a(x^3 - x0^3), whose only real root is x0 because x^2 +
     * x0·x + x0^2 has no real zero unless x0 is 0. FACTOR_OUT always includes 0 as a root. Every
     * other method becomes SOLVER with one or three general roots.
     */
    TFraction[] gen3(){
        
        TFraction[] poly = null;
        
        switch ( currMethod ){
            case METHOD_ROOT:
                if ( ( tps == null ) || ( tps.length != 1 ) )
                    tps = new TurningPoint[1];
                
                {
                    TFraction x = TFraction.randomR(maxDenominator,  xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);
                    
                    tps[0] = new TurningPoint(x);
                }

                {
                    TFraction a = randomC(4, false);
                    a.setPrecision(precision);
                    a.setDoubleView(fracOrDec);
                    TFraction z = new TFraction(0);
                    z.setPrecision(precision);
                    z.setDoubleView(fracOrDec);
                    
                    // Coefficients {a, 0, 0, -a·x0^3}; for example a = 1 and x0 = 2 give x^3 - 8.
                    poly = new TFraction[] { a, z, z, tps[0].getX().pow(3).arithmetic('*', a).arithmetic('*', -1) };
                }
                break;
                
            case METHOD_FACTOR_OUT:
                {
                    // One point with probability 0.3, otherwise three.
                    int nos = ( 0.3 > Math.random() ? 1 : 3 );
                    if ( ( tps == null ) || ( tps.length != nos ) )
                        tps = new TurningPoint[nos];
                    
                    {
                        TFraction z = new TFraction(0);
                        z.setPrecision(precision);
                        z.setDoubleView(fracOrDec);
                        
                        tps[0] = new TurningPoint(z);
                    }
                    
                    if (  nos == 1 ){
                        TFraction a = randomC(4, false);
                        TFraction b = randomC(3, false);
                        
                        // c = (b^2 + r)/(4a), with r from randomR between 1.0 and 2.0, makes the
                        // discriminant of a·x^2 + b·x + c equal -r. The trailing ZERO constant
                        // then leaves 0 as the only real root; for example a = 1, b = 2, r = 1
                        // give c = 5/4 and a discriminant of 4 - 5 = -1.
                        TFraction c = b.pow(2).arithmetic('+', TFraction.randomR(maxDenominator,1.0,2.0, precision, fracOrDec)).arithmetic('/', a.arithmetic('*', 4) );
                        c.setPrecision(precision);
                        c.setDoubleView(fracOrDec);
                        
                        poly = new TFraction[] { a , b, c , TFraction.ZERO };
                    }
                    else {
                        TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                        x.setPrecision(precision);
                        x.setDoubleView(fracOrDec);
                        tps[1] = new TurningPoint(x);

                        x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                        if ( x.doubleValue() == 0.0 )
                            x = (TFraction)TFraction.ONE.clone();
                        x.setPrecision(precision);
                        x.setDoubleView(fracOrDec);
                        tps[2] = new TurningPoint(x);
                        
                        TFraction one = new TFraction(1);
                        one.setPrecision(precision);
                        one.setDoubleView(fracOrDec);
                        poly = new TFraction[] { randomC(3, false) };
                        for ( int i = 0 ; i < tps.length ; i++ )
                            poly = MathUtil.mulPolynom( poly, new TFraction[] { one , tps[i].getX().arithmetic('*', -1) });
                    }

                break;
                }
            
            case METHOD_SOLVER:
            default:
            
                // Every x drawn in this branch that comes out 0 is replaced by 1 or 2, so 0 is
                // never one of these points.
                currMethod = METHOD_SOLVER;
                
                {
                    int nos = ( 0.3 > Math.random() ? 1 : 3 );
                    
                    if ( ( tps == null ) || ( tps.length != nos ) )
                        tps = new TurningPoint[nos];
                    
                    {
                        TFraction x = TFraction.randomR(maxDenominator,  xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                        if ( x.doubleValue() == 0.0 )
                            x = (TFraction)TFraction.ONE.clone();
                        x.setPrecision(precision);
                        x.setDoubleView(fracOrDec);
                        
                        tps[0] = new TurningPoint(x);
                    }

                    if ( 1 == nos ){

                        TFraction a = randomC(3, false);
                        TFraction b = randomC(3, false);
                        
                        TFraction c = randomC(0, false);
                        
                        // c is given the sign of a (randomC(0, false) draws a non-zero value
                        // without scaling), then b^2/(4a) is added. That makes b^2 - 4ac =
                        // -4·a·c_drawn < 0. Example: a = 2, b = 2, c = 1 give c = 3/2 and a
                        // discriminant of 4 - 12 = -8, leaving x0 as the only real root of P'.
                        if ( Math.signum( c.doubleValue() ) != Math.signum( a.doubleValue() ) )
                            c = c.arithmetic('*', -1);

                        c = c.arithmetic('+', b.pow(2).arithmetic('/', a.arithmetic('*', 4)) );

                        poly = new TFraction[] { a, b, c };

                        TFraction one = new TFraction(1);
                        one.setPrecision(precision);
                        one.setDoubleView(fracOrDec);
                        poly = MathUtil.mulPolynom(poly, new TFraction[] { one, tps[0].getX().arithmetic('*', -1) } );
                    }
                    else {

                        TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                        if ( x.doubleValue() == 0.0 )
                            x = new TFraction(2);
                        x.setPrecision(precision);
                        x.setDoubleView(fracOrDec);
                        tps[1] = new TurningPoint(x);

                        x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                        if ( x.doubleValue() == 0.0 )
                            x = new TFraction(2);
                        x.setPrecision(precision);
                        x.setDoubleView(fracOrDec);
                        tps[2] = new TurningPoint(x);

                        poly = new TFraction[] { randomC(3, false) };

                        TFraction one = (TFraction)TFraction.ONE.clone();
                        one.setDoubleView(fracOrDec);
                        one.setPrecision(precision);

                        for ( int i = 0 ; i < tps.length ; i++ )
                            poly = MathUtil.mulPolynom(poly, new TFraction[] { one , tps[i].getX().arithmetic('*', -1) });
                    }
                
                break;
                }
        }
        return poly;
    }
    
    
    /**
     * Quartic derivative. ROOT uses P' = c(x^4 - x0^4) with the points ±x0, and FACTOR_OUT uses 0
     * plus three random roots. Every other method is treated as FORMULA with a P' made of even
     * powers only.
     */
    TFraction[] gen4(){
        
        TFraction[] poly = null;
        
        switch ( currMethod ){
        
        case METHOD_ROOT:
            if ( ( tps == null ) || ( tps.length != 2 ) )
                tps = new TurningPoint[2];
            
            {
                TFraction x = TFraction.randomR(maxDenominator,  xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                
                tps[0] = new TurningPoint(x);
                tps[1] = new TurningPoint( tps[0].getX().arithmetic('*', -1) );
                
                poly = new TFraction[] { randomC(5, false) };
                
                TFraction one = new TFraction(1);
                one.setPrecision(precision);
                one.setDoubleView(fracOrDec);

                for ( int i = 0 ; i < tps.length ; i++ )
                    poly = MathUtil.mulPolynom( poly, new TFraction[] { one , tps[i].getX().arithmetic('*', -1) });
                // The last factor {1, 0, x0^2} is x^2 + x0^2, which has no real root, so only ±x0
                // are critical points; for example x0 = 1 gives c(x^4 - 1).
                poly = MathUtil.mulPolynom( poly, new TFraction[] { one , one.arithmetic('*', 0), tps[0].getX().pow(2) });
            }
            break;
            
        case METHOD_FACTOR_OUT:
            {
                // Four points: 0, a non-zero x1 and two draws that may be zero or repeat another
                // root.
                int nos = 4;
                if ( ( tps == null ) || ( tps.length != nos ) )
                    tps = new TurningPoint[nos];
                
                {
                    TFraction z = new TFraction(0);
                    z.setPrecision(precision);
                    z.setDoubleView(fracOrDec);
                    
                    tps[0] = new TurningPoint(z);
                }
                
                {
                    TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    if ( x.doubleValue() == 0.0 )
                        x = (TFraction)TFraction.ONE.clone();
                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);
                    tps[1] = new TurningPoint(x);
                }

                if (  nos == 4 ){
                    TFraction x = TFraction.randomR(maxDenominator,  xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);
                    tps[2] = new TurningPoint(x);

                    x = TFraction.randomR(maxDenominator,  xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);
                    tps[3] = new TurningPoint(x);
                    
                    TFraction one = new TFraction(1);
                    one.setPrecision(precision);
                    one.setDoubleView(fracOrDec);
                    poly = new TFraction[] { randomC(3, false) };
                    
                    for ( int i = 0 ; i < tps.length ; i++ )
                        poly = MathUtil.mulPolynom( poly, new TFraction[] { one , tps[i].getX().arithmetic('*', -1) });
                }
                else {
                    TFraction a = randomC(3, false);
                    
                    TFraction d = tps[1].getX().pow(3).arithmetic('*', a);
                    TFraction z = new TFraction(0);
                    poly = new TFraction[] { a, z, z, d, z };
                }

            break;
            }
        
        case METHOD_SOLVER:
        default:
        
            currMethod = METHOD_FORMULA;
            
            {
                // No point with probability 0.3, otherwise four.
                int nos = ( 0.3 > Math.random() ? 0 : 4 );
                
                if ( ( tps == null ) || ( tps.length != nos ) )
                    tps = new TurningPoint[nos];

                if ( 0 == nos ){
                    TFraction a = randomC(5, false);
                    TFraction b = randomC(3, false);
                    
                    // P' = a·x^4 + b·x^2 + c with c = (b^2 + r)/(4a). Substituting u = x^2 gives a
                    // quadratic with discriminant -r, so P' has no real root and tps stays empty.
                    TFraction c = b.pow(2).arithmetic('+', TFraction.randomR(maxDenominator,1.0,2.0, precision, fracOrDec)).arithmetic('/', a.arithmetic('*', 4) );
                    c.setPrecision(precision);
                    c.setDoubleView(fracOrDec);
                    
                    TFraction z = new TFraction(0);
                    z.setPrecision(precision);
                    z.setDoubleView(fracOrDec);
                    
                    poly = new TFraction[] { a, z , b, z , c };
                }
                else {
                    TFraction x = TFraction.randomR(maxDenominator,   xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    if ( x.doubleValue() == 0.0 )
                        x = (TFraction)TFraction.ONE.clone();
                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);

                    // The points come in pairs ±x0 and ±x2, so P' = c(x^2 - x0^2)(x^2 - x2^2)
                    // contains only even powers and can be solved by substitution.
                    tps[0] = new TurningPoint(x);
                    tps[1] = new TurningPoint( tps[0].getX().arithmetic('*', -1) );

                    x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), precision, fracOrDec);
                    if ( x.doubleValue() == 0.0 )
                        x = new TFraction(2);
                    x.setPrecision(precision);
                    x.setDoubleView(fracOrDec);

                    tps[2] = new TurningPoint(x);
                    tps[3] = new TurningPoint( tps[2].getX().arithmetic('*', -1) );

                    poly = new TFraction[] { randomC(3, false) };
                    
                    TFraction one = new TFraction(1);
                    one.setPrecision(precision);
                    one.setDoubleView(fracOrDec);
                
                    for ( int i = 0 ; i < tps.length ; i++ )
                        poly = MathUtil.mulPolynom( poly, new TFraction[] { one , tps[i].getX().arithmetic('*', -1) });
                }
            
            break;
            }
        }
       
        return poly;
    }

    
    /**
     * Curve currently on the plotter, or null when there is none.
     */
    PolynomFunction pf = null;
    /**
     * Point markers currently on the plotter, kept so they can be removed before the next drawing.
     */
    Vector eps = null;
    
    /**
     * Removes the curve and every point marker that plot added, so a second plot or a new exercise
     * leaves no stale markers; the stretch factors stay as they were set.
     */
    void clearPlotter(){
        if ( pf != null )
            plotter.remove(pf);
        if ( eps != null ){
            for ( int i = 0 ; i < eps.size() ; i++ )
                plotter.remove( (SinglePoint)eps.elementAt(i) );
            eps.setSize(0);
        }
        pf = null;
    }
    

    /**
     * Draws P from ps[0] in blue and each classified point in red, then chooses stretch factors
     * from the largest absolute coordinates among those points.
     */
    void plot(){
        clearPlotter();
        
        TFraction[] p = (TFraction[])ps.elementAt(0);
        Coefficient[] cc = new Coefficient[ p.length ];
        // Coefficient arrays are stored highest power first, so element i gets the exponent
        // length-1-i; for example {1,0,-3,2} becomes x^3 - 3x + 2.
        for ( int i = 0 ; i < p.length ; i++ )
            cc[i] = new Coefficient(p[i].doubleValue(),  cc.length-1-i);
        
        pf = new PolynomFunction(cc);
        pf.setVisibleRanges( plotter.getXRange(), plotter.getYRange() );
        pf.setName("K_" + fName);
        
        plotter.add( pf, Color.BLUE );
        
        long xMax = 0;
        long yMax = 0;
        for ( int i = 0 ; i < tps.length ; i++){
            // Points of category NULL are neither drawn nor counted for the stretch.
            if ( tps[i].getCat() != TurningPoint.NULL ){
                SinglePoint sp = new SinglePoint( tps[i].getX().doubleValue(), tps[i].getY().doubleValue() );
                sp.setVisibleRanges( plotter.getXRange(), plotter.getYRange() );
                
                switch ( tps[i].getCat() ){
                    case TurningPoint.LOCAL_MAX:
                        sp.setName(lmaxName);
                        break;

                    case TurningPoint.LOCAL_MIN:
                        sp.setName(lminName);
                        break;
                        
                    case TurningPoint.SADDLE_POINT:
                        sp.setName(spName);
                        break;
                }
                sp.setShowVerticalCoordinate(true);
                
                plotter.add(sp, Color.RED);
                
                eps.add(sp);

                xMax = Math.max( Math.round( Math.abs( tps[i].getX().doubleValue() ) ), xMax );
                yMax = Math.max( Math.round( Math.abs( tps[i].getY().doubleValue() ) ), yMax );
            }
        }        
        
        double stretchX = 1.0;
        double stretchY = 1.0;
        
        // The stretch steps by the largest rounded coordinate: above 900 gives 1000, above 400
        // gives 200, above 90 gives 100, above 40 gives 50, above 9 gives 10, above 4 gives 5,
        // otherwise 1. For example, a single point at (12|3) sets stretchX to 10 and stretchY to
        // 1.
        if ( 900 < xMax )
            stretchX = 1000;
        else if ( 400 < xMax )
            stretchX = 200;
        else if ( 90 < xMax )
            stretchX = 100;
        else if ( 40 < xMax )
            stretchX = 50;
        else if ( 9 < xMax )
            stretchX = 10;
        else if ( 4 < xMax )
            stretchX = 5;
        
        if ( 900 < yMax )
            stretchY = 1000;
        else if ( 400 < yMax )
            stretchY = 200;
        else if ( 90 < yMax )
            stretchY = 100;
        else if ( 40 < yMax )
            stretchY = 50;
        else if ( 9 < yMax )
            stretchY = 10;
        else if ( 4 < yMax )
            stretchY = 5;
        
        plotter.setStretchX(stretchX);
        plotter.setStretchY(stretchY);
    }
    
    
    /**
	 * Is invoked if the "check" button is pushed. Has to check, if the current inputs are sufficient for the 
	 * solution.
	 * @param msg will be displayed to give feedback about the check process
	 * @return "true"  - input is in right order
	 *         "false" - input has to be improved
	 */
    protected boolean actionPerformedCheck( StringBuffer msg )
    {

        // Matching uses canonical strings such as "T(0.5|0.75)", built from the kind letter and
        // the double values. Entries are compared by value, and two expected points at the same
        // place share one key.
        boolean ok = true;
        
        Hashtable notFound = new Hashtable();
        
        if ( 0 < tps.length )
            notFound.put( tps[0].toString(true), tps[0] );
        if ( 1 < tps.length )
            notFound.put( tps[1].toString(true), tps[1] );
        if ( 2 < tps.length )
            notFound.put( tps[2].toString(true), tps[2] );
        if ( 3 < tps.length )
            notFound.put( tps[3].toString(true), tps[3] );

        // A null result means a coordinate could not be parsed, which fails the check; a panel set
        // to "-" is skipped. Each matched key is removed, so the same point entered in a second
        // panel fails there.
        if ( null == tp01.getValues() )
            ok = false;
        else if ( TurningPoint.NULL != tp01.getValues().getCat() ){
            TurningPoint tp = (TurningPoint)notFound.get( tp01.getValues().toString(true) );
            ok = ok && ( null != tp );
            
            if ( null != tp )
                notFound.remove( tp.toString(true) );
        }

        if ( null == tp02.getValues() )
            ok = false;
        else if ( TurningPoint.NULL != tp02.getValues().getCat() ){
            TurningPoint tp = (TurningPoint)notFound.get( tp02.getValues().toString(true) );
            ok = ok && ( null != tp );
            
            if ( null != tp )
                notFound.remove( tp.toString(true) );
        }
        
        if ( null == tp03.getValues() )
            ok = false;
        else if ( TurningPoint.NULL != tp03.getValues().getCat() ){
            TurningPoint tp = (TurningPoint)notFound.get( tp03.getValues().toString(true) );
            ok = ok && ( null != tp );
            
            if ( null != tp )
                notFound.remove( tp.toString(true) );
        }
        
        if ( null == tp04.getValues() )
            ok = false;
        else if ( TurningPoint.NULL != tp04.getValues().getCat() ){
            TurningPoint tp = (TurningPoint)notFound.get( tp04.getValues().toString(true) );
            ok = ok && ( null != tp );
            
            if ( null != tp )
                notFound.remove( tp.toString(true) );
        }

        // Panels left at "-" are skipped, so success also requires that every expected point that
        // is not of category NULL (solve shows none of those) was entered.
        for ( Enumeration e = notFound.elements() ; e.hasMoreElements() ; )
            ok = ( TurningPoint.NULL == ((TurningPoint)e.nextElement()).getCat() ) && ok;

        // On success the panels are locked and the full solution and graph appear as on solve,
        // while the learner's entries stay in the panels.
        if ( ok ){
            
            tp01.setEditable(false);
            tp02.setEditable(false);
            tp03.setEditable(false);
            tp04.setEditable(false);

            mdSolution.setFormula( genSolutionOO() );
            mdSolution.setBackground(Color.WHITE);
            
            plot();
            
            // No errors.
            msg.setLength(0);
            msg.append(strMsg1);

            return true;
        }

        msg.setLength(0);
        msg.append(strMsg2);
        
        return false;
    }
    

    /**
     * Generates a new function and resets the views. The plotter is cleared, so no graph shows
     * until a check succeeds or solve is pressed.
     */
    protected void actionPerformedNew()
    {
        
        genF1();
        
        mdTerm.setFormula(genExerciseOO());
        
        mdSolution.setBackground( null );
        mdSolution.setFormula("");
        

        clearPlotter();
        
        tp01.reset();
        tp01.setEditable(true);
        tp02.reset();
        tp02.setEditable(true);
        tp03.reset();
        tp03.setEditable(true);
        tp04.reset();
        tp04.setEditable(true);
    }
    

    /**
	 * Is invoked if the solve button is pushed. Shows the solution of the current exercise.
	 */
    protected String actionPerformedSolve()
    {
        tp01.setEditable(false);
        tp02.setEditable(false);
        tp03.setEditable(false);
        tp04.setEditable(false);

        // Keys are the canonical strings, so duplicate points fill a single panel. Hashtable key
        // order is unspecified, so which panel a point lands in is not fixed; panels without a
        // point are reset to "-".
        Hashtable tpsTmp = new Hashtable();
        for ( int i = 0 ; i < tps.length ; i++ )
            tpsTmp.put( tps[i].toString(true), tps[i] );
        
        Enumeration ks  = tpsTmp.keys();
        if ( ks.hasMoreElements() )
            tp01.setValues( (TurningPoint) tpsTmp.get( ks.nextElement() ) );
        else
            tp01.reset();
        if ( ks.hasMoreElements() )
            tp02.setValues( (TurningPoint) tpsTmp.get( ks.nextElement() ) );
        else
            tp02.reset();
        if ( ks.hasMoreElements() )
            tp03.setValues( (TurningPoint) tpsTmp.get( ks.nextElement() ) );
        else
            tp03.reset();
        if ( ks.hasMoreElements() )
            tp04.setValues( (TurningPoint) tpsTmp.get( ks.nextElement() ) );
        else
            tp04.reset();

        plot();
        
        mdSolution.setBackground(Color.WHITE);
        mdSolution.setFormula( genSolutionOO() );
        
        return strMsg3;
    }

    
    /**
	 * Has to return the display components in the proper order.
	 * @return Components for the left hand space of the exercise.
	 */
    protected JComponent[] getDisplayComponents()
    {
        // Creates plotter and mdSolution, which plot and the handlers use. The plotter keeps its
        // natural size in the top row, and the bordered solution display takes all remaining space
        // below, all inside one scroll pane.
        int ind;

        setLayoutSettigngs(1, 1, 10);

        GridBagLayout  l = new GridBagLayout();
        JPanel         p = new JPanel(l);
        GridBagConstraints c = new GridBagConstraints();

        plotter     = new DisplayF();
        mdSolution  = new MDisplay();
        mdSolution.setBackground(null);
        ind = 5;
        
        c.gridx   = 0;
        c.gridy   = 0;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.fill    = GridBagConstraints.NONE;
        c.anchor  = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets  = new Insets(ind, ind, 0, ind);
        
        l.addLayoutComponent(plotter, c);
        p.add(plotter);
        

        c.gridx   = 0;
        c.gridy   = 1;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill    = GridBagConstraints.BOTH;
        c.anchor  = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets  = new Insets(ind, ind, ind, ind);

        JPanel ps = new JPanel( new BorderLayout() );
        
        ps.add(mdSolution, BorderLayout.CENTER);
        ps.setBorder(BorderFactory.createEtchedBorder());

        l.addLayoutComponent(ps, c);
        p.add(ps);
        
        return new JComponent[] { new JScrollPane(p)};
    }


    /**
	 * Has to return the exercise components in the proper order.
	 * @return Components for the upper space of the exercise: the exercise text
	 *         and the function term.
	 */
    protected JComponent[] getExerciseComponents()
    {
        // The exercise text is read-only HTML; mdTerm shows P(x) on the same background in a
        // borderless scroll pane.
        edtExercise = new JEditorPane( "text/html", "");
		edtExercise.setEditable(false);
        edtExercise.setText(exercise);

        mdTerm = new MDisplay();
        mdTerm.setBackground(edtExercise.getBackground());
        JScrollPane sp = new JScrollPane(mdTerm);
        sp.setBorder( BorderFactory.createEmptyBorder() );
        
		return new JComponent[] { edtExercise, sp };
    }


    /**
	 * Has to return the input components in the proper order.
	 * @return Components for the user input of the turning points.
	 */
    protected JComponent[] getInputComponents()
    {
    	// The four panels are created here, and restart calls setLabels on them, so this method
    	// must have run before restart.
    	tp01 = new TurningPointInputPanel();
    	tp02 = new TurningPointInputPanel();
    	tp03 = new TurningPointInputPanel();
    	tp04 = new TurningPointInputPanel();
    	
        // The rows are stacked with 3-pixel gaps, and the glue keeps them at the top. The whole
        // box is centred without stretching inside a scrolled panel.
        int s = 3;

        Box p = Box.createVerticalBox();
        p.add( tp01 );
        p.add( Box.createVerticalStrut(s) );
        p.add( tp02 );
        p.add( Box.createVerticalStrut(s) );
        p.add( tp03 );
        p.add( Box.createVerticalStrut(s) );
        p.add( tp04 );
        p.add( Box.createVerticalGlue() );


        
        JPanel panel = new JPanel();
        
        GridBagLayout  l = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(l);
        
        gbc.gridx = 0; 
        gbc.gridy = 0;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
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
	 * Has to return an String-Array with all items for the transfer list.
	 */
    public String[] getTransferList() 
    {
		// Item names come from the resource bundle rb; getTransferObject compares against the same
		// keys.
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.GRAPH"), rb.getString("TRANSFER.SOLUTION") };
    }
    

    /**
	 * Has to return the object to be transferred. The different formats are indicated by TransferSettings.getTextFormat().
	 */
    protected Object getTransferObject(String item, TransferSettings s)
    {
    	// Returns null for an unknown item or an unlisted text format. Images are rendered by the
    	// displays from freshly generated markup, and the graph is taken from the plotter's
    	// current drawing.
    	Object obj = null;
    	
    	if ( item.equals(rb.getString("TRANSFER.EXERCISE")) ){
    		switch ( s.getTextFormat() ){
		    	case TransferSettings.TEXT_FORMAT_PLAIN : obj = "not implemented"; break;
		    	case TransferSettings.TEXT_FORMAT_HTML : obj = "not implemented"; break;
		    	case TransferSettings.TEXT_FORMAT_OO : obj = genExerciseOO(); break;
                case TransferSettings.TEXT_FORMAT_IMG : obj = mdTerm.getRenderedFormula( genExerciseOO(), s); break;

                default: obj = null;
			}
    	}
    	else if ( item.equals(rb.getString("TRANSFER.SOLUTION")) ){
    		switch ( s.getTextFormat() ){
		    	case TransferSettings.TEXT_FORMAT_PLAIN : obj = genSolutionPlain(); break;
		    	case TransferSettings.TEXT_FORMAT_HTML : obj = genSolutionHTML(); break;
		    	case TransferSettings.TEXT_FORMAT_OO : obj = genSolutionOO(); break;
                case TransferSettings.TEXT_FORMAT_IMG : obj = mdSolution.getRenderedFormula( genSolutionOO(), s); break;

                default: obj = null;
			}
    	}
    	else if ( item.equals(rb.getString("TRANSFER.GRAPH")) ){
            obj = plotter.getImage( s.getUnitResolution(), s.getThickness() );
    	}
    	
    	return obj;
    }

    
    /**
     * Exercise formula "P(x) = ..." built from ps[0]; genF1 must have run first.
     */
    String genExerciseOO(){
        
        return fName + "(x) `=` " + polynomToOO( (TFraction[])ps.elementAt(0) ) ;

    }
    
    /**
     * One input row: a kind combo box, then the x and y fields between "(", "|" and ")". The combo
     * index minus 2 gives NULL, LOCAL_MIN, SADDLE_POINT or LOCAL_MAX, which is why setLabels adds
     * the entries in the order "-", minimum, saddle, maximum.
     */
    class TurningPointInputPanel extends JPanel {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Minimal combo box model over a Vector plus the selected index. Listener registration
		 * does nothing, so the combo box gets no change notice from clear or add.
		 */
		class CM implements ComboBoxModel {
        	Vector items;
            int selection;
        	
        	public CM(){
        		items = new Vector();
        		selection = -1;
        	}
        	
        	public void clear(){
        		items.setSize(0);
                selection = -1;
        	}
        	
        	public void add(Object item){
        		items.add(item);
        	}
        	
			public Object getSelectedItem() {
				if ( ( selection >= 0 ) && ( selection < items.size() ) )
					return items.elementAt(selection); 
				else
					return null;
			}

			public void setSelectedItem(Object anItem) {
				// indexOf uses equals, so if two labels are equal strings the first one is
				// selected; an unknown item gives -1, i.e. no selection.
				selection = items.indexOf(anItem);
			}

			public void addListDataListener(ListDataListener l) {
				
			}

			public Object getElementAt(int index) {
				if ( ( index >= 0 ) && ( index < items.size() ) )
					return items.elementAt(index); 
				else
					return null;
			}

			public int getSize() {
				return items.size();
			}

			public void removeListDataListener(ListDataListener l) {
				
			}
        	
        }
        
        CM          m           = new CM();
        JComboBox   kindOfPoint = new JComboBox(m);
        JTextField  xVal        = new JTextField(8);
        JTextField  yVal        = new JTextField(8);
        
		/**
		 * The row keeps its preferred size inside a GridBag cell without fill.
		 */
		public TurningPointInputPanel(){
        	Box p = Box.createHorizontalBox();
        	
        	p.add(kindOfPoint);
        	p.add( new JLabel(" (") );
        	p.add(xVal);
        	p.add( new JLabel(" | ") );
        	p.add(yVal);
        	p.add( new JLabel(")") );
        	p.add( Box.createHorizontalGlue() );
        	
        	GridBagLayout  l = new GridBagLayout();
        	GridBagConstraints c = new GridBagConstraints();

        	c.gridx = 0;
            c.gridy = 0;
            c.gridwidth  = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            this.setLayout(l);
            this.add(p);
            l.addLayoutComponent(p, c);

        	
		}
		
		
        /**
         * clear leaves no selection, so reset or setValues must follow before getValues is used.
         */
        public void setLabels(String minName, String maxName, String spName){
        	m.clear();
        	
        	m.add("-");
        	m.add(minName);
        	m.add(spName);
        	m.add(maxName);
        }
        
        
        /**
         * Locks or unlocks the whole row; check and solve lock it, and actionPerformedNew unlocks
         * it.
         */
        public void setEditable(boolean b){
        	kindOfPoint.setEnabled(b);
        	xVal.setEditable(b);
        	yVal.setEditable(b);
        }
        
        
        public void reset(){
        	kindOfPoint.setSelectedIndex(0);
        	xVal.setText("");
        	yVal.setText("");
        }
        
        
        public void setValues(TurningPoint tp){
        	// cat + 2 inverts the mapping in getValues; for example LOCAL_MAX (1) selects index 3.
        	kindOfPoint.setSelectedIndex(tp.getCat() + 2);
        	xVal.setText(tp.getX().toString());
        	yVal.setText(tp.getY().toString());
        	
        	repaint();
        }
        
        
        /**
         * Returns null when a kind other than "-" is chosen and either field cannot be turned into
         * a TFraction. For "-" the fields are ignored, and zero coordinates with category NULL are
         * returned.
         */
        public TurningPoint getValues(){
        
        	TFraction x, y;
        	
        	int cat = kindOfPoint.getSelectedIndex();
        	
        	
        	if ( cat > 0 ){

                try {
                    x = new TFraction(xVal.getText());
                }
                catch (NumberFormatException e)
                {
                    return null;
                } // End catch
                catch (ArithmeticException e1)
                {
                    return null;
                }

                try {
                    y = new TFraction(yVal.getText());
                }
                catch (NumberFormatException e)
                {
                    return null;
                } // End catch
                catch (ArithmeticException e1)
                {
                    return null;
                }
            }
            else {
                x = TFraction.ZERO;
                y = TFraction.ZERO;
            }

            
            // Example: index 1 (the minimum name) gives category -1, LOCAL_MIN.
            return new TurningPoint(x, y, cat - 2);
        }
        
    }
    
    
    /**
     * A critical point with exact coordinates and a kind; y is null until genF1 sets it, and cat
     * stays NULL until classification.
     */
    class TurningPoint{

        /**
         * The values are spaced so that cat + 2 is the combo box index used by the input panel.
         */
        public final static int NULL    = -2;
        public final static int LOCAL_MIN  = -1;
        public final static int SADDLE_POINT = 0;
        public final static int LOCAL_MAX  = 1;

        TFraction x;
        TFraction y;
        
        int  cat;
        
        public TurningPoint(TFraction x, TFraction y, int cat){
            super();
            this.x = x;
            this.y = y;
            
            this.cat = cat;
        }
        
        /**
         * Used by the generators, which know only x; genF1 sets y and the category later.
         */
        public TurningPoint(TFraction x){
            this(x, null, NULL);
        }

        public TFraction getX()
        {
            return x;
        }

        public void setX( TFraction x )
        {
            this.x = x;
        }

        public TFraction getY()
        {
            return y;
        }

        public void setY( TFraction y )
        {
            this.y = y;
        }

        public boolean isLMax()
        {
            if ( cat == LOCAL_MAX )
                return true;
            else
                return false;
        }

        public boolean isLMin()
        {
            if ( cat == LOCAL_MIN )
                return true;
            else
                return false;
        }

        public boolean isSP()
        {
            if ( cat == SADDLE_POINT )
                return true;
            else
                return false;
        }

        public int getCat()
        {
            return cat;
        }

        public void setCat( int cat )
        {
            this.cat = cat;
        }

        /**
         * Compares the kind and the double values of x and y, so points whose coordinates differ
         * only in how they are written, such as 1/2 and 0.5, count as equal.
         */
        public boolean equals( Object o )
        {
            if ( o instanceof TurningPoint ){
                TurningPoint tp = (TurningPoint)o;
                
                if (    ( tp.cat == cat )
                     && ( tp.x.doubleValue() == x.doubleValue() )
                     && ( tp.y.doubleValue() == y.doubleValue() ) )
                    
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
        

        public String toString(){
        	return toString(false);
        }
        

        /**
         * The letters H, T, S and - are fixed and do not follow the configured names. With
         * canonical set, the coordinates are the double values, e.g. "H(0.5|3.0)"; otherwise the
         * TFraction texts are used. A NULL point yields "-" alone.
         */
        public String toString( boolean canonical ){
            String s = "";
            
            switch ( cat ){
                case LOCAL_MAX:
                    s += "H";
                    break;

                case LOCAL_MIN:
                    s += "T";
                    break;
					
				case SADDLE_POINT:
					s += "S";
                    break;
					
				case NULL:
					s += "-";
			}
            
            if ( NULL < cat )
                if ( canonical )
                    s += "(" + x.doubleValue() + "|" + y.doubleValue() + ")";
                else
                    s += "(" + x + "|" + y + ")";
            
            return s;
        }



    }

}
