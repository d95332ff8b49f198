/*
 * Generates and checks exercises in which two functions built from exponential and power terms are
 * set equal, with up to four x-values to enter. genF1 computes the numeric answers into tfy1 to
 * tfy4 by one of three routes chosen through currMethod and currType: taking a logarithm,
 * factoring out a nonzero or power factor, or substituting u for the exponential and solving a
 * quadratic. genSolutionOO builds the matching step-by-step derivation as formula markup, handing
 * logarithm steps to genSolutionLN and quadratic steps to genSolutionSubstitution, which also
 * collect solution objects. restart rereads the parameters for ranges, precision and names before
 * actionPerformedNew starts an exercise, and actionPerformedCheck validates the four text fields
 * that getInputComponents lays out.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds on MEEXPA002rnd's coefficients, exercise state and markup helpers (toTerm, polynomToOO,
 * toOOStr, genLeftEquationSide) and widens the answer form to four entries; the nested SolTyp
 * classes hold solution terms collected while the derivation text is built.
 */
public class MEEXPA006rnd extends MEEXPA002rnd 
implements ActionListener 
{
    //Globala Definitionen
    //**********************************************************************************************
    String f1Name;
    /**
     * Display name of the second function, printed before (x) in the exercise and in the first
     * solution line; restart takes it from FUNCTION2_NAME, else "f", and sets f1Name the same way
     * from FUNCTION1_NAME.
     */
    String f2Name;
    /**
     * Prefix for the four answer labels: restart shows it with subscripts 1 to 4, and
     * actionPerformedCheck puts it in front of each per-field error text. Defaults to "S" when
     * INTERSECTION_NAME is absent.
     */
    String iName;
        
    //Texteingabefelder für die Zahlen
    JTextField tfY1; //Eingabefeldfür Eingabe
    JTextField tfY2; //Eingabefeldfür Eingabe
    JTextField tfY3; //Eingabefeldfür Eingabe
    JTextField tfY4; //Eingabefeldfür Eingabe
    
    //Werte für die Lösungen
    Double tfy1;
    /**
     * tfy1 to tfy4 receive genF1's four slots in order; every branch there fills found x-values
     * from the front and leaves later slots null, so a null marks an answer that does not exist.
     */
    Double tfy2;
    Double tfy3;
    Double tfy4;

    /**
     * Final line of genSolutionSubstitution when the discriminant is negative; init replaces it
     * with TEMPLATE14 if that parameter is set.
     */
    String strTempl14           = "Es gibt keine Schnittpunkte.";
    /**
     * Lead word of the first line of genSolutionOO, placed before f1(x) = f2(x); init reads no
     * parameter for it.
     */
    String strTempl15           = "Setze";

    private static final long serialVersionUID = 1L;
    
    //Konstruktor
    //**********************************************************************************************
    public MEEXPA006rnd(ParameterPool pp)
    {
        super(pp);
        // Messages 2 to 5 begin with a subscript because actionPerformedCheck appends each one
        // directly after iName, giving the name with subscript 1 to 4 followed by the text; init
        // may replace any of them through MESSAGE02 to MESSAGE06.
        strMsg2                 = "<sub>1</sub> ist falsch!";
        strMsg3                 = "<sub>2</sub> ist falsch!";
        strMsg4                 = "<sub>3</sub> ist falsch!";
        strMsg5                 = "<sub>4</sub> ist falsch!";
        strMsg6                 = "Das sind die L&ouml;sungen!";
     }

    //Init-Methode die die Parametern initialisiert
    //**********************************************************************************************
    public void init()
    {
        // Each parameter replaces its text only when present, so a missing one keeps the
        // constructor's or the inherited default; EXERCISE alone falls back to an empty string.
        String val; //Stringelement zur Einlesung der Daten
        //Lesen der Parameter-Tag
        val = this.getParameter("EXERCISE");
        if(val != null) exercise = val;
        else exercise = "";

        val = this.getParameter("BUTTON_CHECK"); //Holt Text für BUTTON_CHECK
        if(val != null) strCheck = val;

        val = this.getParameter("BUTTON_SOLVE"); //Holt Text für BUTTON_SOLVE
        if(val != null) strSolve = val;

        val = this.getParameter("BUTTON_NEW"); //Holt Text für BUTTON_NEW
        if(val != null) strNew = val;

        val = this.getParameter("COUNTER"); //Holt Text für COUNTER
        if(val != null) strCnt = val;

        val = this.getParameter("MESSAGE01"); //Holt Text für MESSAGE01
        if(val != null) strMsg1 = val;

        val = this.getParameter("MESSAGE02"); //Holt Text für MESSAGE02
        if(val != null) strMsg2 =  val;

        val = this.getParameter("MESSAGE03"); //Holt Text für MESSAGE03
        if(val != null) strMsg3 =  val;

        val = this.getParameter("MESSAGE04"); //Holt Text für MESSAGE04
        if(val != null) strMsg4 =  val;

        val = this.getParameter("MESSAGE05"); //Holt Text für MESSAGE05
        if(val != null) strMsg5 =  val;

        val = this.getParameter("MESSAGE06"); //Holt Text für MESSAGE06
        if(val != null) strMsg6 =  val;

        val = this.getParameter("TEMPLATE01"); //Holt Text für TEMPLATE01
        if(val != null) strTempl01 = val;

        val = this.getParameter("TEMPLATE02"); //Holt Text für TEMPLATE02
        if(val != null) strTempl02 = val;

        val = this.getParameter("TEMPLATE03"); //Holt Text für TEMPLATE03
        if(val != null) strTempl03 = val;

        val = this.getParameter("TEMPLATE04"); //Holt Text für TEMPLATE04
        if(val != null) strTempl04 = val;

        val = this.getParameter("TEMPLATE05"); //Holt Text für TEMPLATE05
        if(val != null) strTempl05 = val;

        val = this.getParameter("TEMPLATE06"); //Holt Text für TEMPLATE06
        if(val != null) strTempl06 = val;

        val = this.getParameter("TEMPLATE07"); //Holt Text für TEMPLATE07
        if(val != null) strTempl07 = val;

        val = this.getParameter("TEMPLATE08"); //Holt Text für TEMPLATE08
        if(val != null) strTempl08 = val;

        val = this.getParameter("TEMPLATE09"); //Holt Text für TEMPLATE09
        if(val != null) strTempl09 = val;

        val = this.getParameter("TEMPLATE10"); //Holt Text für TEMPLATE10
        if(val != null) strTempl10 = val;

        val = this.getParameter("TEMPLATE11"); //Holt Text für TEMPLATE11
        if(val != null) strTempl11 = val;

        val = this.getParameter("TEMPLATE12"); //Holt Text für TEMPLATE12
        if(val != null) strTempl12 = val;

        val = this.getParameter("TEMPLATE13"); //Holt Text für TEMPLATE13
        if(val != null) strTempl13 = val;

        val = this.getParameter("TEMPLATE14"); //Holt Text für TEMPLATE14
        if(val != null) strTempl14 = val;

        // The interface is built before restart because restart writes the answer names into lN1
        // to lN4, which getInputComponents creates.
        initGUI(strCheck, strSolve, strNew, strCnt); //init Oberfläche
        restart(); //aktualisiert sich 
    }
    
    //Generiert die erste Funktion
    //**********************************************************************************************
    void genF1()
    {
        // The inherited generator runs first; every formula below reads a, b, c, p1, q1, p2, q2,
        // n1 and n2 as they stand after it returns, and currMethod with currType picks the branch.
        super.genF1();

        // A new Double array starts with four nulls, so a slot no branch assigns, including all
        // four when currMethod matches no case, stays null.
        Double tfys[] = new Double[4];
        //Werte für die Lösungen

        switch(currMethod) {
            // Solves a·e^(p1·x+q1) + b = 0 as x = (ln(-b/a) - q1) / p1. Example: a = 1, b = -2, q1
            // = 0, p1 = 1 gives ln 2, about 0.693, before MathUtil.round with precision. Only the
            // first slot can be filled.
            case 1 : {
                TFraction lnArg = b.arithmetic('*', (long)(-1)).arithmetic('/', a);
                // A quotient -b/a of zero or below has no real logarithm, so the single answer is
                // null.
                if(lnArg.doubleValue() <= 0) tfys[0] = null;
                else tfys[0] = new Double( MathUtil.round((Math.log(lnArg.doubleValue()) - q1.doubleValue()) / p1.doubleValue(), precision));
                tfys[1] = null;
                tfys[2] = null;
                tfys[3] = null;
                break;
            }

            // Substitution: z1 and z2 are the quadratic-formula roots of a·z² + b·z + c, and each
            // positive root gives x = (ln z - q1) / p1. Example: a = 1, b = -3, c = 2 gives z = 2
            // and z = 1, so with q1 = 0 and p1 = 1 the answers are ln 2 and 0. A negative
            // discriminant makes both roots NaN; 0.0 < NaN is false, so both slots stay null.
            case 3 :
                switch(currType) {
                case 0 : {
                    double z1 = (-1.0 * b.doubleValue() + Math.sqrt( Math.pow( b.doubleValue(), 2) - 4 * a.doubleValue() * c.doubleValue())) / ( 2 * a.doubleValue());
                    double z2 = (-1.0 * b.doubleValue() - Math.sqrt( Math.pow( b.doubleValue(), 2) - 4 * a.doubleValue() * c.doubleValue())) / ( 2 * a.doubleValue());
                    // i counts only accepted roots, so a rejected z1 lets z2's answer move up to
                    // the first slot; a zero discriminant yields the same x twice, once per root.
                    int i = 0;
                    if(0.0 < z1) {
                        tfys[i++] = new Double( MathUtil.round((Math.log(z1) - q1.doubleValue()) / p1.doubleValue(),precision));
                    }
                    if(0.0 < z2) {
                        tfys[i++] = new Double( MathUtil.round((Math.log(z2) - q1.doubleValue()) / p1.doubleValue(),precision));
                    }
                    while(i < tfys.length) tfys[i++] = null;
                    break;
                }

                // Same roots and answers as type 0; the two types differ only in the derivation
                // genSolutionOO requests from genSolutionSubstitution, where type 1 passes mult =
                // true.
                case 1 : {
                    double z1 = (-1.0 * b.doubleValue() + Math.sqrt( b.doubleValue() *  b.doubleValue() - 4 * a.doubleValue() * c.doubleValue())) / ( 2 * a.doubleValue());
                    double z2 = (-1.0 * b.doubleValue() - Math.sqrt( b.doubleValue() *  b.doubleValue() - 4 * a.doubleValue() * c.doubleValue())) / ( 2 * a.doubleValue());
                    int i = 0;
                    if(0.0 < z1) {
                        tfys[i++] = new Double( MathUtil.round((Math.log(z1) - q1.doubleValue()) / p1.doubleValue(),precision));
                    }
                    if(0.0 < z2) {
                        tfys[i++] = new Double( MathUtil.round((Math.log(z2) - q1.doubleValue()) / p1.doubleValue(),precision));
                    }
                    while(i < tfys.length) tfys[i++] = null;
                    break;
                }
                }
                break;

            case 2 :
                switch(currType) {
                    // Factoring out: the solution text divides away e^(p1·x+q1), which is never
                    // zero, leaving a·e^(p2·x+q2) + b = 0, so this branch uses p2 and q2 where
                    // method 1 uses p1 and q1.
                    case 0 : {
                        TFraction lnArg = b.arithmetic('*', (long)(-1)).arithmetic('/', a);
                        if(lnArg.doubleValue() <= 0) tfys[0] = null;
                        else tfys[0] = new Double( MathUtil.round((Math.log(lnArg.doubleValue()) - q2.doubleValue()) / p2.doubleValue(), precision));
                        tfys[1] = null;
                        tfys[2] = null;
                        tfys[3] = null;
                        break;
                    }
                    // Solves a·x^n1 + b·x^n2 = 0 by taking out x to the smaller power. The swap
                    // below makes nt1 the larger exponent with at as its coefficient, so the
                    // remaining factor is at·x^nDiff + bt. Example: a = 1, b = -4, n1 = 3, n2 = 1
                    // gives slot 0 = 0, then ft = 4 and nDiff = 2, so 2 and -2 follow.
                    case 1 : {
                        TFraction at = a;
                        TFraction bt = b;
                        int nt1 = n1;
                        int nt2 = n2;
                        if(n1 < n2) {
                            at = b;
                            bt = a;
                            nt1 = n2;
                            nt2 = n1;
                        }
                        int i = 0;
                        int nDiff = nt1 - nt2;
                        tfys[i++] = new Double( 0.0 );
                        // x^nt2 = 0 is a root of multiplicity nt2; for an even nt2 the zero is
                        // listed twice, matching the x_{1,2} = 0 row genSolutionOO writes for that
                        // case.
                        if(nt2 % 2 == 0) tfys[i++] = new Double( 0.0 );
                        TFraction ft = bt.arithmetic('*', (long)(-1)).arithmetic('/', at);
                        if(nDiff > 0) {
                            if(nDiff % 2 == 0) {
                                // An even root of a negative quotient has no real value, so both
                                // slots for the second factor are null.
                                if(ft.doubleValue() < 0) {
                                    tfys[i++] = null;
                                    tfys[i++] = null;
                                } else {
                                    // ft is zero or more here, so the sign factor is 1; the
                                    // positive root goes first and its negative second.
                                    double nt= MathUtil.round((ft.doubleValue() < 0 ? -1 : 1) * Math.pow( Math.abs(ft.doubleValue()), 1.0/nDiff), precision);
                                    tfys[i++] = new Double( nt );
                                    // Skipping the negation when nt is zero keeps the second
                                    // answer at 0.0 rather than -0.0, which would print with a
                                    // minus sign.
                                    if(nt != 0.0) nt = MathUtil.round(-1.0 * nt, precision);
                                    tfys[i++] = new Double( nt );
                                }
                            } else {
                                // An odd root keeps the sign of ft: taking the root of |ft| and
                                // reapplying the sign avoids the NaN Math.pow returns for a
                                // negative base with a fractional exponent. Example: ft = -8,
                                // nDiff = 3 gives -2. Only one real root exists, so the next slot
                                // is null.
                                tfys[i++] = new Double( MathUtil.round((ft.doubleValue() < 0 ? -1 : 1) * Math.pow( Math.abs(ft.doubleValue()), 1.0/nDiff), precision) );
                                tfys[i++] = null;                                
                            }
                        } else {
                                tfys[i++] = new Double( MathUtil.round((ft.doubleValue() < 0 ? -1 : 1) * Math.pow( Math.abs(ft.doubleValue()), 1.0/nDiff), precision) );
                                tfys[i++] = null;                                
                        }
                        break;
                    }
                    // Solves x^n1·(a·e^(p1·x+q1) + b) = 0: zero once, or twice for even n1, then
                    // the logarithm answer of the bracket, then nulls. Example: n1 = 2, a = 1, b =
                    // -1 gives 0, 0 and (ln 1 - q1)/p1 = -q1/p1.
                    case 2 : {
                        int i = 0;
                        tfys[i++] = new Double( 0.0 );
                        if(n1 % 2 == 0) tfys[i++] = new Double( 0.0 );
                        TFraction lnArg = b.arithmetic('*', (long)(-1)).arithmetic('/', a);
                        // The bracket is solved as in method 1; a quotient -b/a of zero or below
                        // leaves this slot null and the loop below nulls the rest.
                        if(lnArg.doubleValue() <= 0) tfys[i++] = null;
                        else tfys[i++] = new Double( MathUtil.round((Math.log(lnArg.doubleValue()) - q1.doubleValue()) / p1.doubleValue(), precision));
                        while(i < tfys.length) tfys[i++] = null;
                        break;
                    }
                }
                break;

        }
      // The slots become tfy1 to tfy4 unchanged, keeping the found-values-first order.
      tfy1 = tfys[0];
      tfy2 = tfys[1];
      tfy3 = tfys[2];
      tfy4 = tfys[3];
    }
    
    //Setzt die Anwendung zurück
    //**********************************************************************************************
    public void restart()
    {
        // Runs the inherited minimal reset first; every setting below is then reread on each
        // restart and falls back to its default whenever the parameter is missing or malformed, so
        // no value parsed on an earlier restart survives.
        super.minRestart();
        // C1_RANGE has the form "low;high", so "-3;7" gives Range(-3, 7). The separator must come
        // after the first character, so a value without ';' or starting with it keeps Range(-5,
        // 5); a part that is not an integer throws before the new Range is made, so the default
        // also stays, after the stack trace is printed.
        c1Range = new Range(-5,5);
        String val = getParameter("C1_RANGE");
        if(getParameter("C1_RANGE") != null) {
           String str = val;
           if(str.indexOf(";") > 0) {
             try {
               int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
               int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
               c1Range = new Range(b1,b2);
             }
             catch (NumberFormatException e) {
               e.printStackTrace();
             }
           }
        }

        // C2_RANGE follows the same "low;high" rules as C1_RANGE and also defaults to Range(-5,
        // 5), but a malformed number is ignored without any output.
        c2Range = new Range(-5,5);
        val = getParameter("C2_RANGE");        
        if(val != null) {
           String str = val;
           if(str.indexOf(";") > 0) {
             try {
               int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
               int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
               c2Range = new Range(b1,b2);
             }
             catch (NumberFormatException e) {
              ;     
             }
           }            
        }
 
        // Maps the exact, case-sensitive names LN, TO_FACTOR_OUT and SUBSTITUTION to 1, 2 and 3,
        // the case numbers the switches on currMethod use in genF1 and genSolutionOO; any other
        // text or no parameter gives 0.
        String methodStr = getParameter("METHOD"); 
        if(methodStr != null) {
          if(methodStr.equals("LN")) method = 1;
          else if(methodStr.equals("TO_FACTOR_OUT")) method = 2;
          else if(methodStr.equals("SUBSTITUTION")) method = 3;
          else method = 0;
        } else method = 0; 
        
        // t is set to 0 before parsing, so an unreadable TOLERANCE leaves it at 0 just as a
        // missing one does.
        t =0;
        val = getParameter("TOLERANCE");        
        if(val != null) {        
          try {
            t = Double.parseDouble(val);
          }
          catch(NumberFormatException e) {
             ;
          }
        } 
        
        // A missing or non-integer value falls back to 2, here and for MAX_DENOMINATOR_02 below.
        val = getParameter("MAX_DENOMINATOR_01");        
        if(val != null) { 
          try {       
            maxDenominator1 = Integer.parseInt(val);
          }
          catch(NumberFormatException e) {
            maxDenominator1 = 2;
          }          
        } else maxDenominator1 = 2;

        val = getParameter("MAX_DENOMINATOR_02");        
        if(val != null) { 
          try {       
            maxDenominator2 = Integer.parseInt(val);
          }
          catch(NumberFormatException e) {
            maxDenominator2 = 2;
          }          
        } else maxDenominator2 = 2;

        // precision is the digit argument handed to MathUtil.round in genF1 and in the solution
        // builders; it defaults to 3 when missing or not an integer.
        val = getParameter("PRECISION");        
        if(val != null) { 
          try {       
            precision = Integer.parseInt(val);
          }
          catch(NumberFormatException e) {
            precision = 3;
          }          
        } else precision = 3;

        // MAX_X_EXP defaults to 0 when missing or not an integer.
        val = getParameter("MAX_X_EXP");        
        if(val != null) { 
          try {       
            maxExp = Integer.parseInt(val);
          }
          catch(NumberFormatException e) {
            maxExp = 0;
          }          
        } else maxExp = 0;
        
        val = getParameter("FUNCTION1_NAME");        
        if(val != null) { 
          f1Name = val;
        } else f1Name = "f";

        val = getParameter("FUNCTION2_NAME");
        if(val != null) { 
          f2Name = val;
        } else f2Name = "f";

        val = getParameter("INTERSECTION_NAME");
        if(val != null) { 
          iName = val;
        } else iName = "S";

        // Only the exact text YES enables x terms; "yes", any other value or no parameter leaves
        // useXTerm false.
        val = getParameter("USE_X_TERMS");
        if(val != null) { 
          useXTerm = val.equals("YES");
        } else useXTerm = false;

        // zeroForm goes to genLeftEquationSide and genRightEquationSide in genExcerciseOO, and
        // while it is false genSolutionOO hands termId instead of -1 to genSolutionLN in method 1.
        // restart ends with actionPerformedNew, so every setting read above is in place before a
        // new exercise starts.
        zeroForm = false;
        edtExercise.setText(exercise); //Ausgabe der Textaufgabe
        // The labels are HTML so the subscripts render in the editor panes; iName passes through
        // toHTMLStr before being embedded.
        lN1.setText("<html><body>" + toHTMLStr(iName) + "<sub>1</sub></body></html>");
        lN2.setText("<html><body>" + toHTMLStr(iName) + "<sub>2</sub></body></html>");      
        lN3.setText("<html><body>" + toHTMLStr(iName) + "<sub>3</sub></body></html>");
        lN4.setText("<html><body>" + toHTMLStr(iName) + "<sub>4</sub></body></html>");      

        //Übergang
        actionPerformedNew();
    }
    //**********************************************************************************************
    String genSolutionLN(TFraction ap, Object bp, TFraction p1p, TFraction q1p, int termIdp, Object dp, String nidx, String solSet[], Vector resSolSet)
    {
        // Builds the markup that solves ap·e^(p1p·x+q1p) + bp = 0 row by row in a matrix and adds
        // one SolTyp1 to resSolSet when a logarithm exists. bp and dp may each be a TFraction or a
        // Double. termIdp < 0 starts from the zero form, 0 starts with dp·e^(...) on the right
        // side, 1 with the constant dp on the right. A non-null nidx adds a closing line x_{nidx}
        // = ....
        String str = "";

        // The headline with strTempl02 and strTempl03 is written only for a null solSet; its
        // contents are never read. Every call in this file passes an array, so the matrix opens
        // directly.
        if(solSet == null) {
           str = "alignl{ nitalic{ " + toOOStr(strTempl02) + " } ~x~ nitalic{ " + toOOStr(strTempl03) + " }} newline alignl{ matrix{ ";
        } else {
          str = "alignl{ matrix{ ";
        }

        // t1 is the exponential term e^(p1p·x + q1p) reused in every row.
        String t1 = "func e^{" + polynomToOO(new TFraction[]{p1p, q1p}) + "}";

        // bp is read as a number once for the sign choices below; a value that is neither
        // TFraction nor Double fails the cast.
        double bpVal = bp instanceof TFraction ? ((TFraction)bp).doubleValue() : ((Double)bp).doubleValue();
        // Zero form: the first row is ap·t1 + bp = 0 with the step note "| -bp"; a plus sign is
        // written when bp is negative, because -bp then prints without a sign of its own.
        if(termIdp < 0) {
            str += "alignr{ " + toTerm((TFraction)null, ap, bp, "", t1) + " } # {}={} # alignl { 0 } # alignl{ left lline ~ " + (bpVal < 0.0 ? "+ " : "") + (bp instanceof TFraction ? ((TFraction)bp).arithmetic('*', -1).toOOMath() :  MathUtil.round(-1.0 * ((Double)bp).doubleValue(), precision)) + " right none } ## ";
        } else {
            // dpVal gives the sign of the step note in case 0 and feeds the sum bp + dp in case 1.
            double dpVal = dp instanceof TFraction ? ((TFraction)dp).doubleValue() : ((Double)dp).doubleValue();
            switch(termIdp) {
                // termIdp 0: the left side shows (ap + dp)·t1 + bp and the right side dp·t1;
                // subtracting dp·t1 gives ap·t1 + bp = 0. Example: ap = 2, dp = 1 shows 3·t1 + bp
                // = 1·t1, then 2·t1 + bp = 0.
                case 0 : Object at = dp instanceof TFraction ? ap.arithmetic('+', (TFraction)dp) : new Double(ap.doubleValue() + ((Double)dp).doubleValue());
                          str += "alignr{ " + toTerm((TFraction)null, at, bp, "", t1) + " } # {}={} # alignl{ " + toTerm(dp, (TFraction)null, (Object)null, t1, "") + " } # alignl{ left lline ~ " + (dpVal < 0.0 ? "+ " : "") + toTerm((TFraction)null,  (dp instanceof TFraction ? ((TFraction)dp).arithmetic('*', -1) : new Double(-1.0 * ((Double)dp).doubleValue())), (Object)null, "", t1) + " right none } ## alignr{ " + toTerm((TFraction)null, ap, bp, "", t1) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + (bpVal < 0.0 ? "+ " : "") + (bp instanceof TFraction ? ((TFraction)bp).arithmetic('*', -1).toOOMath() :  MathUtil.round(-1.0 * ((Double)bp).doubleValue(), precision)) + " right none } ## ";
                          break;
                case 1 : 
                        // termIdp 1: the constant dp sits on the right, so the left shows ap·t1 +
                        // (bp + dp); the sum stays a TFraction only when both bp and dp are
                        // TFractions and becomes a Double otherwise.
                        Object bt = bp instanceof TFraction ? (dp instanceof TFraction ?  ((TFraction)bp).arithmetic('+', (TFraction)dp) : new Double(((TFraction)bp).doubleValue()+dpVal)) : new Double(((Double)bp).doubleValue()+dpVal);
                        double btVal = bt instanceof TFraction ? ((TFraction)bt).doubleValue() : ((Double)bt).doubleValue();
                        // When bp + dp is zero the first row would already read ap·t1 = dp,
                        // identical to the row added next, so it is skipped.
                        // genSolutionSubstitution relies on this by passing ap = 1, bp = -u, dp =
                        // u.
                        if(btVal != 0.0) {
                            str += "alignr{ " + toTerm((TFraction)null, ap, bt, "", t1) + " } # {}={} # alignl{ " + toTerm((TFraction)null, (TFraction)null, dp, "", "") + " } # alignl{ left lline ~ " + (btVal < 0.0 ? "+ " : "") + (bt instanceof TFraction ? ((TFraction)bt).arithmetic('*', -1).toOOMath() :  MathUtil.round(-1.0 * ((Double)bt).doubleValue(), precision)) + " right none } ## ";
                        }
                        break;
            }
        }

        // Every path reaches ap·t1 = -bp here; the last column is left open for the step note that
        // follows.
        str += "alignr{ " + toTerm(ap, (TFraction)null, (TFraction)null, t1, "") + " } # {}={} # alignl{ " + (bp instanceof TFraction ? ((TFraction)bp).arithmetic('*', -1).toOOMath() :  MathUtil.round(-1.0 * ((Double)bp).doubleValue(), precision)) + " } # ";

        // lnExpr = -bp/ap is the value e^(p1p·x+q1p) must take; it stays an exact TFraction when
        // bp is one and is a Double otherwise.
        Object lnExpr = bp instanceof TFraction ?  ((TFraction)bp).arithmetic('*', -1).arithmetic('/', ap) : new Double(-1.0 * ((Double)bp).doubleValue() / ap.doubleValue()); 

        // The division note and the row t1 = lnExpr appear only when ap is not 1; a negative ap is
        // put in parentheses after the division sign.
        if(ap.doubleValue() != 1.0) {
            str += "alignl{ left lline ~ {} div " + (ap.doubleValue() < 0.0 ? "left ( " : "") + ap.toOOMath() + (ap.doubleValue() < 0.0 ? " right ) " : "") + " right none } ## alignr{ " + t1 + " } # {}={} # alignl{ " + (lnExpr instanceof TFraction ? ((TFraction)lnExpr).toOOMath() :  MathUtil.round(((Double)lnExpr).doubleValue(), precision)) + " } #  ";
        }

        double lnExprVal = lnExpr instanceof TFraction ? ((TFraction)lnExpr).doubleValue() : ((Double)lnExpr).doubleValue();
        // An exponential is always positive, so a lnExpr of zero or below closes the matrix with
        // strTempl04 and records no solution.
        if(lnExprVal <= 0) {
            str += " {} }} newline alignl{{}drarrow ~ nitalic{ " + toOOStr(strTempl04) + " }}";
        } else {
            String rterm = " ln left( " + (lnExpr instanceof TFraction ? ((TFraction)lnExpr).toOOMath() :  MathUtil.round(((Double)lnExpr).doubleValue(), precision)) + " right) ";
            // rterm gathers the right-hand side as each step is applied: first ln(lnExpr), then
            // minus q1p, then the division by p1p.
            String pterm = rterm;
            str += "alignl{ left lline ~ ln right none } ## alignr{ " + polynomToOO(new TFraction[]{p1p, q1p}) + " } # {}={} # alignl{ " + rterm + " } #  ";
            TFraction q1pNeg = q1p.arithmetic('*', -1);
            // The subtraction row for q1p appears only when q1p is not zero; q1pNeg gets a leading
            // plus when positive so it reads as an added term.
            if(q1p.doubleValue() != 0.0) {
                rterm += (0.0 < q1pNeg.doubleValue() ? "+ ": "") + q1pNeg.toOOMath();
                pterm = rterm;
                str += "alignl{ left lline " + (0.0 < q1pNeg.doubleValue() ? "+ ": "") + q1pNeg.toOOMath() + " right none } ## alignr{ " + polynomToOO(new TFraction[]{p1p, new TFraction(0L)}) + " } # {}={} # alignl{ " + rterm + " } #  ";
            }

            if(p1p.doubleValue() != 1.0) {
                // For a fractional p1p = num/den, dividing by it is multiplying by den/num, so f
                // is den carrying num's sign. With |num| = 1, x = f·ln(lnExpr) + f·(-q1p).
                // Example: p1p = 1/2, q1p = 3 gives f = 2 and x = 2·ln(lnExpr) - 6, recorded as v1
                // = 2, v3 = -6 and no v4.
                if(p1p.getDenominator() != 1) {
                    long f =  (p1p.getNumerator() < 0 ? -1 : 1) * p1p.getDenominator();
                    if(Math.abs(p1p.getNumerator()) == 1) {
                      rterm = " ln left( " + (lnExpr instanceof TFraction ? ((TFraction)lnExpr).toOOMath() :  MathUtil.round(((Double)lnExpr).doubleValue(), precision)) + " right) " + (q1pNeg.doubleValue() == 0.0 ? "" : ((0.0 < q1pNeg.arithmetic('*', f).doubleValue() ? "+ ": "") + q1pNeg.arithmetic('*', f).toOOMath())) ;
                      rterm = f +  " `cdot` " + rterm;
                      SolTyp1 st1 = new SolTyp1();
                      st1.v1 = new TFraction(f);
                      // A Double lnExpr is turned into a TFraction here, so v2 is a TFraction
                      // whichever type lnExpr has.
                      st1.v2 = lnExpr instanceof TFraction ? (TFraction)lnExpr : new TFraction(((Double)lnExpr).doubleValue());
                      st1.v3 = q1pNeg.arithmetic('*', f);
                      st1.v4 = null;
                      if(resSolSet != null) resSolSet.add(st1);
                    } else {
                      // With |num| > 1 the result is (den·ln(lnExpr) - den·q1p) / |num|, negated
                      // as a whole for a negative p1p. Example: p1p = 2/3, q1p = 1 gives
                      // {3·ln(lnExpr) - 3} over 2, stored as v1 = 3, v3 = -3, v4 = 2; for p1p =
                      // -2/3 the stored v1 = -3 and v3 = 3 carry the sign instead.
                      rterm = " ln left( " + (lnExpr instanceof TFraction ? ((TFraction)lnExpr).toOOMath() :  MathUtil.round(((Double)lnExpr).doubleValue(), precision)) + " right) " + (q1pNeg.doubleValue() == 0.0 ? "" : ((0.0 < q1pNeg.arithmetic('*', Math.abs(f)).doubleValue() ? "+ ": "") + q1pNeg.arithmetic('*', Math.abs(f)).toOOMath())) ;

                      rterm = (p1p.doubleValue() < 0.0 ? "-" : "") + " {{alignc{ " + p1p.getDenominator() + " `cdot` " + rterm + " }} over {alignc{ " + Math.abs(p1p.getNumerator()) + " }}} ";
                      SolTyp1 st1 = new SolTyp1();
                      st1.v1 = new TFraction(f);
                      st1.v2 = lnExpr instanceof TFraction ? (TFraction)lnExpr : new TFraction(((Double)lnExpr).doubleValue());
                      st1.v3 = q1pNeg.arithmetic('*', f);
                      st1.v4 = new TFraction(Math.abs(p1p.getNumerator()));
                      if(resSolSet != null) resSolSet.add(st1);
                    }
                } else {
                    // For a whole-number p1p the logarithm expression is written directly over
                    // p1p.
                    rterm = " {{alignc{ " + rterm + " }} over {alignc{ " + p1p.toOOMath() + " }}} ";
                    // finale Lösung 
                    SolTyp1 st1 = new SolTyp1();
                    st1.v1 = null;
                    st1.v2 = lnExpr instanceof TFraction ? (TFraction)lnExpr : new TFraction(((Double)lnExpr).doubleValue());
                    st1.v3 = q1pNeg.doubleValue() == 0.0 ? null : q1pNeg;
                    st1.v4 = null;
                    if(resSolSet != null) resSolSet.add(st1);
                }
                pterm = " {{alignc{ " + p1p.toOOMath() + " }} over {alignc{ " + pterm + " }}} ";

                // Division row ending in x = rterm; a negative p1p is put in parentheses after the
                // division sign.
                str += "alignl{ left lline {} div " + (p1p.doubleValue() < 0.0 ? "left( " : "") + p1p.toOOMath() + (p1p.doubleValue() < 0.0 ? " right) " : "") + " right none } ## alignr{ x } # {}={} # alignl{ " + rterm + " } #  ";   
            } else {
                // finale Lösung 
                SolTyp1 st1 = new SolTyp1();
                // With p1p = 1 no division is needed: x = ln(lnExpr) - q1p, stored without v1 and
                // v4, and with v3 only when q1p is not zero.
                st1.v1 = null;
                st1.v2 = lnExpr instanceof TFraction ? (TFraction)lnExpr : new TFraction(((Double)lnExpr).doubleValue());
                st1.v3 = q1pNeg.doubleValue() != 0.0 ? q1pNeg : null;
                st1.v4 = null;
                if(resSolSet != null) resSolSet.add(st1);
            }

            // Chooses = or approx for the decimal answer. A Double lnExpr is always approximate; a
            // fraction counts as exact only when e raised to its rounded logarithm gives back
            // exactly the same double, as for lnExpr = 1, where ln 1 = 0.
            boolean approx = lnExpr instanceof TFraction ? ((TFraction)lnExpr).doubleValue() != Math.pow(2.718281828459045, MathUtil.round(Math.log(((TFraction)lnExpr).doubleValue()), precision)) : true;
            double x = MathUtil.round((Math.log(lnExprVal) - q1p.doubleValue()) / p1p.doubleValue(),precision);
            // The answer is also approximate when the rounded x, put back into p1p·x + q1p, misses
            // ln(lnExpr). Example: lnExpr = 1, p1p = 1, q1p = 0 gives x = 0 and 1·0 + 0 = ln 1, so
            // the row reads x = 0.
            approx = approx || (x * p1p.doubleValue() + q1p.doubleValue()) != Math.log(lnExprVal);
            // Comparing with 0.0 also matches -0.0, so a zero answer prints as 0 without a sign.
            String sol = x == 0.0 ? "0" : "" + x;
            str += " {} ## alignr{ x } # {}" + (approx ? "approx" : "=") + "{} # alignl{ " + sol + " } # {} }}";
            // The closing x_{nidx} line repeats the exact expression rterm when the decimal is
            // only approximate, and the decimal itself when it is exact.
            if(nidx != null) {
                str += " newline alignl{ x_{"+nidx+"} ~=~ " + (approx ? rterm : sol) + "}";
            }
        }
        return str;
    }
    //**********************************************************************************************
    String genExcerciseOO()
    {
       // Two lines, f1(x) = left side and f2(x) = right side, both produced by the inherited side
       // generators with the current zeroForm and d.
       return "alignl{ " + toOOStr(f1Name) + "(x) `=` " + genLeftEquationSide(zeroForm) + " } newline alignl{ " + toOOStr(f2Name) + "(x) `=` " + genRightEquationSide(zeroForm, d); 
    }
    //**********************************************************************************************
    String genSolutionOO() {
        // solSet gathers SolTyp1, SolTyp2 and SolTyp3 objects in the order the x-values are
        // numbered, one per answer and two for a double root; the text itself is built separately
        // in str.
        Vector solSet = new Vector();
        String str = "alignl{ nitalic{ " + toOOStr(strTempl15) + " } ~ " + toOOStr(f1Name) + "(x) `=` "  + toOOStr(f2Name) + "(x) nitalic{:}} newline ";

        switch(currMethod) {
            case 1 :
                // Method 1: in zero form, -1 makes genSolutionLN start from ... = 0; otherwise
                // termId selects which of its two starting layouts is used.
                str += genSolutionLN(a, b, p1, q1, zeroForm ? -1 : termId, d, null, new String[0], solSet);
                break;
            // Substitution: both types print the same headline; type 1 passes mult = true, so
            // genSolutionSubstitution adds its multiplication row first.
            case 3 :
                switch(currType) {
                    case 0 :
                        str += "alignl{ nitalic{ " + toOOStr(strTempl02) + " } ~x~ nitalic{ " + toOOStr(strTempl03) + " }} newline " + genSolutionSubstitution(a, b, c, p1, q1, false, solSet);
                        break;
                    case 1 :
                        str += "alignl{ nitalic{ " + toOOStr(strTempl02) + " } ~x~ nitalic{ " + toOOStr(strTempl03) + " }} newline " + genSolutionSubstitution(a, b, c, p1, q1, true, solSet);
                        break;
                }
                break;

            case 2 :
                switch(currType) {
                    case 0 :
                        // Type 0: e^(p1·x+q1) is factored out; since it is greater than zero only
                        // the bracket a·e^(p2·x+q2) + b can vanish, and that equation goes to
                        // genSolutionLN with p2 and q2 in zero form.
                        str += "alignl{ nitalic{ " + toOOStr(strTempl02) + " } ~x~ nitalic{ " + toOOStr(strTempl03) + " }} newline alignl{ matrix{ alignr{ " + genLeftEquationSide(true) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "} ~ nitalic{ " + toOOStr(strTempl05) + " } right none } ## alignr{ func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "} left( " + toTerm(a, b, (TFraction)null, "func e^{" + polynomToOO(new TFraction[]{p2, q2}) + "}", "") +
                                        " right) } # {}={} # alignl{ 0 } # {} }} newline alignl{ func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "} > 0 ~ nitalic{ " + toOOStr(strTempl06) + " } ~ x ~drarrow~ " + toTerm(a, b, (TFraction)null, "func e^{" + polynomToOO(new TFraction[]{p2, q2}) + "}", "") + " = 0 ~ nitalic{ " + toOOStr(strTempl07) + " }} newline newline " + genSolutionLN(a, b, p2, q2, -1, new TFraction(0), null, new String[0], solSet);
                        break;

                    case 1 :
                        // Exponent 1 is written as plain x and larger exponents as x^{n}; xdterm
                        // is the power left in the bracket after x^{n2} is taken out.
                        String x1term = 1 < n1 ? "x^{" + n1 + "}" : "x";
                        String x2term = 1 < n2 ? "x^{" + n2 + "}" : "x";
                        String xdterm = 1 < (n1- n2) ? "x^{" + (n1 - n2) + "}" : "x";

                        // Two factoring steps are shown: first e^(p1·x+q1), which is never zero,
                        // then x^{n2}, so the equation splits into x^{n2} = 0 and a·x^{n1-n2} + b
                        // = 0.
                        str += "alignl{ nitalic{ " + toOOStr(strTempl02) + " } ~x~ nitalic{ " + toOOStr(strTempl03) + " }} newline alignl{ matrix{ alignr{ " + genLeftEquationSide(true) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "} ~ nitalic{ " + toOOStr(strTempl05) + " } right none } ## alignr{ func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "} left( " + toTerm(a, b, (TFraction)null, x1term, x2term) +
                                        " right) } # {}={} # alignl{ 0 } # {} }} newline alignl{ func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "} > 0 ~ nitalic{ " + toOOStr(strTempl06) + " } ~ x ~drarrow~ " + toTerm(a, b, (TFraction)null, x1term, x2term) + " = 0 ~ nitalic{ " + toOOStr(strTempl07) + " }} newline newline alignl{ matrix{ alignr{ " + toTerm(a, b, (TFraction)null, x1term, x2term) +
                                        " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + x2term + " ~ nitalic{ " + toOOStr(strTempl05) + " } right none } ## alignr{ " + x2term + " left( " + toTerm(a, b, (TFraction)null, xdterm, Math.abs(b.doubleValue()) == 1.0 ? "1" : "") +
                                        " right) } # {}={} # alignl{ 0 } # {} }} newline alignl{ " + x2term + " = 0 ~ nitalic{ " + toOOStr(strTempl08) + " } ~ " + toTerm(a, b, (TFraction)null, xdterm, Math.abs(b.doubleValue()) == 1.0 ? "1" : "") + " = 0 ~ nitalic{ " + toOOStr(strTempl07) + " }} newline newline ";
                        // n is how many x-values the zero factor uses up, so the second factor's
                        // roots are numbered from n + 1.
                        int n = 1;
                        // An even n2 makes x = 0 a double root, written x_{1,2} = 0 and stored as
                        // two SolTyp3 zeros, matching genF1, which also lists 0 twice.
                        if(n2 % 2 == 0) {
                            // einfacher Fall
                            str += "alignl{ matrix{ alignr{ " + x2term + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + (n2 == 2 ? "sqrt{~}" : "nroot{" + n2 + "}{~}") + " right none } ## alignr{ x_{1,`2}} # {}={} # alignl{0} # {} }} newline ";
                            n = 2;
                            SolTyp3 st3 = new SolTyp3();
                            st3.v = new TFraction(0);
                            solSet.add(st3);
                            st3 = new SolTyp3();
                            st3.v = new TFraction(0);
                            solSet.add(st3);
                        } else {
                            // For n2 = 1 the zero root is written directly, with no root-taking
                            // row.
                            if(n2 == 1) {
                                str  += "alignl{ matrix{ alignr{ x_1 } # {}={} # alignl{ 0 } }} newline ";
                            } else {
                                str += "alignl{ matrix{ alignr{ " + x2term + " } # {}={} # alignl{ 0 } #  alignl{ left lline ~ nroot{" + n2 + "}{~} right none }" + " ## alignr{ x_1 } # {}={} # alignl{0} # {} }} newline ";
                            }
                            SolTyp3 st3 = new SolTyp3();
                            st3.v = new TFraction(0);
                            solSet.add(st3);
                        }
                        
                        // zweiter Faktor
                        str += " newline alignl{ matrix{ alignr{ " + toTerm(a, b, (TFraction)null, xdterm, Math.abs(b.doubleValue()) == 1.0 ? "1" : "") + " } # {}={} # alignl{ " + 0 + " } # ";

                        // The second factor a·x^{n1-n2} + b = 0 is solved by subtracting b,
                        // dividing by a and taking the (n1-n2)-th root; rterm holds the right-hand
                        // side after each step.
                        String rterm = "0";
                        // Each step row is added only when needed: subtraction when b is not 0,
                        // division when a is not 1. With a = 1 and difference 1 the subtraction
                        // row already yields x_{n+1}.
                        if(b.doubleValue() != 0.0) {
                            rterm  = b.arithmetic('*', -1).toOOMath();
                            str += " alignl{ left lline ~ " + (b.doubleValue() < 0.0 ? "+ " : "") + b.arithmetic('*', -1).toOOMath() + " right none } ## alignr{ " + (a.doubleValue() == 1.0 && (n1 - n2) == 1 ? "x_{" + (n + 1) + "}" :  toTerm(a, (TFraction)null, (TFraction)null, xdterm, "")) + " } # {}={} # alignl{ " + rterm + " } # ";
                        }

                        if(a.doubleValue() != 1.0) {
                            rterm  = b.arithmetic('*', -1).arithmetic('/', a).toOOMath();
                            str += " alignl{ left lline ~ {} div " + (a.doubleValue() < 0.0 ? " left( " : "") + a.toOOMath() + (a.doubleValue() < 0.0 ? " right) " : "") + " right none } ## alignr{ " +  ((n1 - n2) == 1 ? "x_{" + (n + 1) + "}" : xdterm) + " } # {}={} # alignl{ " + rterm + " } # ";
                        }

                        // v = -b/a; approx is true when the rounded root raised back to the power
                        // n1-n2 misses v. Example: v = 4 with difference 2 gives root 2 and 2² =
                        // 4, so ±2 is exact and stored as two SolTyp3; v = 2 gives a rounded √2
                        // whose square is not 2, so SolTyp2 entries ±√2 are stored instead.
                        double v = b.arithmetic('*', -1).arithmetic('/', a).doubleValue();
                        boolean approx = v != (v < 0 ? -1 : 1)*Math.pow( MathUtil.round(Math.pow( Math.abs(v), 1.0/(n1 - n2)), precision),(n1 - n2));
                        if((n1 - n2) > 1) {
                            // erster Fall:
                            if((n1 - n2) % 2 == 0) {
                                // gerader Exponent
                                if(0.0 <= b.arithmetic('*', -1).arithmetic('/', a).doubleValue()) {
                                    // A non-negative v under an even root gives two roots, x_{n+1}
                                    // and x_{n+2}; exponent 2 is written with sqrt, higher even
                                    // exponents with nroot.
                                    if((n1 - n2) == 2) {
                                        // zweite Wurzel
                                        rterm = "sqrt{ " + rterm +" }";
                                        str += " alignl{ left lline ~ sqrt{~} right none } ## alignr{ x_{"+(n+1)+","+"`"+(n+2)+"} } # {}={} # alignl{ +- " + rterm + " } # ";

                                        if(approx) {
                                            // The approximate row shows ± the rounded root; v is
                                            // not negative here, so Math.pow needs no sign
                                            // handling.
                                            str += " {} ## alignr{ x_{"+(n+1)+","+"`"+(n+2)+"} } # {}approx{} # alignl{ +- " + MathUtil.round(Math.pow(v, 1.0/(n1 - n2)),precision) + " } # ";
                                            SolTyp2 st2 = new SolTyp2();
                                            st2.f = new TFraction(1);
                                            st2.n = 2;
                                            st2.v = b.arithmetic('*', -1).arithmetic('/', a);
                                            solSet.add(st2);
                                            st2 = new SolTyp2();
                                            st2.f = new TFraction(-1);
                                            st2.n = 2;
                                            st2.v = b.arithmetic('*', -1).arithmetic('/', a);
                                            solSet.add(st2);
                                        } else {
                                            double x = MathUtil.round(Math.pow(v, 1.0/(n1 - n2)),precision);
                                            str += " {} ## alignr{ x_{"+(n+1)+","+"`"+(n+2)+"} } # {}={} # alignl{ +- "  + x + " } # ";
                                            SolTyp3 st3 = new SolTyp3();
                                            st3.v = new TFraction(x);
                                            solSet.add(st3);
                                            st3 = new SolTyp3();
                                            st3.v = new TFraction(-1.0*x);
                                            solSet.add(st3);
                                        }
                                    } else {
                                        rterm = "nroot{" + (n1 - n2) + "}{ " + rterm + " }";
                                        str += " alignl{ left lline ~ nroot{" + (n1 - n2) + "}{~} right none } ## alignr{ x_{"+(n+1)+","+"`"+(n+2)+"} } # {}={} # alignl{ +- " + rterm + " } # ";

                                        if(approx) {
                                            str += " {} ## alignr{ x_{"+(n+1)+","+"`"+(n+2)+"} } # {}approx{} # alignl{ +- " + MathUtil.round(Math.pow(v, 1.0/(n1 - n2)),precision) + " } # ";
                                            SolTyp2 st2 = new SolTyp2();
                                            st2.f = new TFraction(1);
                                            st2.n = (n1 - n2);
                                            st2.v = b.arithmetic('*', -1).arithmetic('/', a);
                                            solSet.add(st2);
                                            st2 = new SolTyp2();
                                            st2.f = new TFraction(-1);
                                            st2.n = (n1 - n2);
                                            st2.v = b.arithmetic('*', -1).arithmetic('/', a);
                                            solSet.add(st2);
                                        } else {
                                            double x = MathUtil.round(Math.pow(v, 1.0/(n1 - n2)),precision);
                                            str += " {} ## alignr{ x_{"+(n+1)+","+"`"+(n+2)+"} } # {}={} # alignl{ +- "  + x + " } # ";
                                            SolTyp3 st3 = new SolTyp3();
                                            st3.v = new TFraction(x);
                                            solSet.add(st3);
                                            st3 = new SolTyp3();
                                            st3.v = new TFraction(-1.0*x);
                                            solSet.add(st3);
                                        }

                                    }
                                    str += " {} }} ";
                                } else {
                                    // Lösungsmenge ist leer, weil die Wurzel nicht gezogen werden kann
                                    str += " {} }} newline alignl{ nitalic{ " + toOOStr(strTempl04) + " }} ";
                                }
                            } else {
                                // ungerader Exponent
                                rterm = "nroot{" + (n1 - n2) + "}{ " + rterm + " }";
                                // An odd root exists for either sign, giving one answer x_{n+1},
                                // computed as sign·|v|^(1/k) to avoid Math.pow's NaN for a
                                // negative base. Example: v = -8, k = 3 gives -2.
                                str += " alignl{ left lline ~ nroot{" + (n1 - n2) + "}{~} right none } ## alignr{ x_{"+(n+1)+"} } # {}={} # alignl{ " + rterm + " } # ";
                                if(approx) {
                                    double x = MathUtil.round((v < 0 ? -1 : 1)*Math.pow( Math.abs(v), 1.0/(n1 - n2)),precision);
                                    str += " {} ## alignr{ x_{"+(n+1)+"} } # {}approx{} # alignl{ "  + x + " } # ";
                                    SolTyp2 st2 = new SolTyp2();
                                    st2.f = new TFraction(1);
                                    st2.n = (n1 - n2);
                                    st2.v = b.arithmetic('*', -1).arithmetic('/', a);
                                    solSet.add(st2);
                                } else {
                                    double x = MathUtil.round((v < 0 ? -1 : 1)*Math.pow( Math.abs(v), 1.0/(n1 - n2)),precision);
                                    str += " {} ## alignr{ x_{"+(n+1)+"} } # {}={} # alignl{ "  + x + " } # ";
                                    SolTyp3 st3 = new SolTyp3();
                                    st3.v = new TFraction(x);
                                    solSet.add(st3);
                                }
                                str += " {} }} ";
                            }
                        } else {
                            // Difference 1: x_{n+1} = -b/a already stands in the last row. A
                            // fraction gets an extra decimal row marked = or approx, while a whole
                            // number only closes the matrix; in both cases the exact fraction is
                            // stored as SolTyp3.
                            TFraction ft = b.arithmetic('*', -1).arithmetic('/', a);
                            if(ft.getDenominator() != 1) {
                                str += " {} ## alignr{ x_{"+(n+1)+"" + "}" + " } # {}" + (approx ? "approx" : "=") + "{} # alignl{ " +  MathUtil.round(v, precision) + " } # {} }} ";
                                SolTyp3 st3 = new SolTyp3();
                                st3.v = (TFraction)ft.clone();
                                solSet.add(st3);
                           } else {
                                str += " {} }} ";
                                SolTyp3 st3 = new SolTyp3();
                                st3.v = (TFraction)ft.clone();
                                solSet.add(st3);
                            }
                            
                        }

                        break;

                    case 2 :
                        // Type 2: x^{n1} is factored out of x^{n1}·(a·e^(p1·x+q1) + b) = 0. The
                        // zero root is counted once, or twice for even n1, then genSolutionLN
                        // solves the bracket in zero form and labels its answer x_{n+1}; the
                        // string array it receives is only tested for null.
                        String xterm = 1 < n1 ? "x^{"+n1+"}" : "x";
                        str += "alignl{ nitalic{ " + toOOStr(strTempl02) + " } ~x~ nitalic{ " + toOOStr(strTempl03) + " }} newline alignl{ matrix{ alignr{ " + genLeftEquationSide(true) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + xterm + " ~ nitalic{ " + toOOStr(strTempl05) + " } right none } ## alignr{ " + xterm + " left( " + toTerm(a, b, (TFraction)null, "func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "}", "") +
                                        " right) } # {}={} # alignl{ 0 } # {} }} newline alignl{ " + xterm + " = 0 ~ nitalic{ " + toOOStr(strTempl08) + " } ~ " + toTerm(a, b, (TFraction)null, "func e^{" + polynomToOO(new TFraction[]{p1, q1}) + "}", "") + " = 0 ~ nitalic{ " + toOOStr(strTempl07) + " }} newline newline ";
                        n = 1;
                        if(n1 % 2 == 0) {
                            // einfacher Fall
                            str += "alignl{ matrix{ alignr{ " + xterm + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + (n1 == 2 ? "sqrt{~}" : "nroot{" + n1 + "}{~}") + " right none } ## alignr{ x_{1,`2}} # {}={} # alignl{0} # {} }} newline newline ";
                            n = 2;
                            SolTyp3 st3 = new SolTyp3();
                            st3.v = new TFraction(0);
                            solSet.add(st3);
                            st3 = new SolTyp3();
                            st3.v = new TFraction(0);
                            solSet.add(st3);
                        } else {
                            if(n1 == 1) {
                                str  += "alignl{ matrix{ alignr{ x_1 } # {}={} # alignl{ 0 } }} newline newline ";
                            } else {
                                str += "alignl{ matrix{ alignr{ " + xterm + " } # {}={} # alignl{ 0 } #  alignl{ left lline ~ nroot{" + n1 + "}{~} right none }" + " ## alignr{ x_1 } # {}={} # alignl{0} # {} }} newline newline ";
                            }
                            SolTyp3 st3 = new SolTyp3();
                            st3.v = new TFraction(0);
                            solSet.add(st3);
                        }

                        // zweiter Faktor
                        str += genSolutionLN(a, b, p1, q1, -1, new TFraction(0), (n+1) +"", (n1 % 2 == 0) ? new String[]{"0","0"} : new String[]{"0"}, solSet);

                        break;
                    }
                break;
       }
        // The collected solution objects are written to standard output through their toString;
        // the returned markup is built without them.
        if(solSet.size() > 0) {
            Vector result = new Vector();
            for(int i=0;i<solSet.size();i++) System.out.println(solSet.elementAt(i));
        }

        return str;
    }
    //**********************************************************************************************
    String genSolutionSubstitution(TFraction ap, TFraction bp, TFraction cp, TFraction p1p, TFraction q1p, boolean mult, Vector solSet)
    {
        // Builds the substitution derivation for a·e^(2(p1p·x+q1p)) + b·e^(p1p·x+q1p) + c = 0: the
        // squared exponential is rewritten in three equal forms, u replaces e^(p1p·x+q1p), the
        // quadratic formula gives u1 and u2, and each positive u is turned back into x by
        // genSolutionLN, whose SolTyp1 entries land in solSet.
        String eTerm1 = "func e^{" + polynomToOO(new TFraction[]{p1p, q1p}) + "}";
        String eTerm2 = "func e^{"+polynomToOO(new TFraction[]{p1p.arithmetic('*', 2), q1p.arithmetic('*', 2)})+"}"; //e^{2 p1 x + 2 q1}
        String eTerm3 = "func e^{2 left( "+polynomToOO(new TFraction[]{p1p, q1p})+" right) }"; // e^{2(p1 x + q1)}
        String eTerm4 = " left( func e^{ left( "+polynomToOO(new TFraction[]{p1p, q1p})+" right) } right)^2 "; // (e^{p1 x +  q1})^2
        String eTerm5 = "func e^{"+polynomToOO(new TFraction[]{p1p.arithmetic('*', -1), q1p.arithmetic('*', -1)})+"}"; //e^{-p1 x -  q1}
        
        String str="alignl{ matrix { alignr{ ";
        // With mult, the first row holds a term in e^(-(p1p·x+q1p)), given as toTerm(ap, cp, bp,
        // eTerm1, eTerm5), and is multiplied through by e^(p1p·x+q1p), which turns that term into
        // a constant and e^(...) into its square.
        if(mult) {
            str += toTerm(ap, cp, bp, eTerm1, eTerm5) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ `cdot` " + eTerm1 + " right none } ## alignr{ ";
        }
        str += toTerm(ap, bp, cp, eTerm2, eTerm1) + " } # {}={} # alignl{ 0 } # {} ## alignr{ " + toTerm(ap, bp, cp, eTerm3, eTerm1) + " } # {}={} # alignl{ 0 } # {} ## alignr{ " + toTerm(ap, bp, cp, eTerm4, eTerm1) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ nitalic{ " + toOOStr(strTempl09) + " } ~ " + eTerm1 + " ~rightarrow~ u right none } ## alignr{ " + toTerm(ap, bp, cp, "u^{2}", "u") + " } # {}={} # alignl{ 0 } # {} }} newline alignl { nitalic{ " + toOOStr(strTempl11) + " } ~ a=" + ap.toOOMath() + ",`b=" + bp.toOOMath() + "`nitalic{ " + toOOStr(strTempl12) + " }`c=" + cp.toOOMath() + " ~ nitalic{ " + toOOStr(strTempl13) + " }} newline ";
        // Quadratic formula with the symbolic coefficients: b is parenthesised when negative or
        // fractional because it is squared, a and c when negative because they follow a
        // multiplication dot.
        str += "alignl{ " + " u_{1,`2} ~=~ {{alignc{" + bp.arithmetic('*', -1).toOOMath() + " +- sqrt{ "+ (bp.doubleValue() < 0.0 || bp.getDenominator() != 1 ? " left( " : "") + bp.toOOMath() + (bp.doubleValue() < 0.0 || bp.getDenominator() != 1 ? " right) " : "") + "^{2} - 4 `cdot` " + (ap.doubleValue() < 0.0 ? " left( " : "") + ap.toOOMath() + (ap.doubleValue() < 0.0 ? " right) " : "") + " `cdot` " + (cp.doubleValue() < 0.0 ? " left( " : "") + cp.toOOMath() + (cp.doubleValue() < 0.0 ? " right) " : "") + "} }} over {alignc{2 `cdot` " + (ap.doubleValue() < 0.0 ? " left( " : "") + ap.toOOMath() + (ap.doubleValue() < 0.0 ? " right) " : "") + "}}}} newline ";
    
        // Diskriminante berechnen
        TFraction d = (bp.pow(2)).arithmetic('-', (ap.arithmetic('*', cp.arithmetic('*', 4))));
        // The local d = b² - 4ac hides the inherited d. Below zero there is no real u, so the text
        // ends with strTempl04 and strTempl14 and nothing is added to solSet.
        if(d.doubleValue() < 0.0) {
            // finale Lösung Leeren Menger
            str += " alignl { nitalic { " + toOOStr(strTempl04) + " }} newline newline alignl{ {} drarrow ~ nitalic{ " + toOOStr(strTempl14) + " }}";
        } else {

            // Berechnet die beiden Wurzeln
            // Prüft, ob Zähler und Nenner der Diskriminante Quadratzahlen sind
            boolean exact = d.getNumerator() == (long)Math.sqrt(d.getNumerator()) * (long)Math.sqrt(d.getNumerator());
            // exact holds when both numerator and denominator of d are perfect squares, so the
            // root stays a fraction: d = 9/4 gives 3/2 and keeps u1 and u2 as TFractions, while d
            // = 2 fails and every value below becomes a Double.
            exact &= d.getDenominator() == (long)Math.sqrt(d.getDenominator()) * (long)Math.sqrt(d.getDenominator());

            // tmp01 is √d, built from the two integer roots when exact and as a Double otherwise;
            // d is not negative here, so Math.sqrt returns a real number.
            Object tmp01 = exact ? new TFraction((long)Math.sqrt(d.getNumerator()), (long)Math.sqrt(d.getDenominator())) : new Double(Math.sqrt(d.doubleValue()));
            // u1 takes +√d and u2 takes -√d, each over 2·a; in the Double path the numerator is
            // rounded before the division.
            Object u1 = exact ? (bp.arithmetic('*', -1).arithmetic('+',(TFraction)tmp01)).arithmetic('/',ap.arithmetic('*',2)) : new Double( MathUtil.round(-1.0 * b.doubleValue() + ((Double)tmp01).doubleValue(),precision) / (2 * a.doubleValue()));
            Object u2 = exact ? ((bp.arithmetic('*', -1).arithmetic('-',(TFraction)tmp01)).arithmetic('/',ap.arithmetic('*',2))) : new Double( MathUtil.round(-1.0 * b.doubleValue() - ((Double)tmp01).doubleValue(), precision) / (2 * a.doubleValue()));


            // Lösungen berechnen
            // Da der Typ TFraction keine Wurzel berechnen kann, muss der Lösungsterm in Double umgewandelt werden.
            // Es wird in diesem Fall nicht mehr eine quadratische Gleichung, sondern eine exponentialle Gleichung gelöst
            str += " alignl{ matrix { alignr{ u_{1,`2} } # {}={} # alignl{ {{alignc{" + bp.arithmetic('*', -1).toOOMath() + " +- " + ((exact ? ((TFraction)tmp01).doubleValue() : ((Double)tmp01).doubleValue()) < 0.0 ?  " left( " : "") + (exact ? ((TFraction)tmp01).toOOMath() : MathUtil.round(((Double)tmp01).doubleValue(),precision)) + ((exact ? ((TFraction)tmp01).doubleValue() : ((Double)tmp01).doubleValue()) < 0.0 ?  " right) " : "") + "}} over {alignc{" + ap.arithmetic('*', 2).toOOMath() + "}}}" + " } ## alignr { u_{1} } # {}={} # alignl{ " + (exact ? ((TFraction)u1).toOOMath() : ((Double)u1).toString()) + " } ## alignr { u_{2} } # {}={} # alignl{ " + (exact ? ((TFraction)u2).toOOMath() : ((Double)u2).toString()) + "} }} newline ";

            str += "alignl{ nitalic{ " + toOOStr(strTempl10) + " } ~ u ~rightarrow~ " + eTerm1 + "} newline ";

            Vector subSet;
            double u1Val = exact ? ((TFraction)u1).doubleValue() : ((Double)u1).doubleValue();
            double u2Val = exact ? ((TFraction)u2).doubleValue() : ((Double)u2).doubleValue();
            // Equal roots mean d = 0, so only one back-substitution is shown, collected into its
            // own subSet; its first entry is then added twice so solSet holds one entry per x
            // slot, as genF1 also lists that x twice.
            if(u1Val == u2Val) {
                // Doppelte Wurzel
                // Die Formel Lautet: (-b +- sqrt(d))/(2 `cdot` a)
                // Sind beide Wurzeln gleich, gilt: 
                // d = 0
                // (-b +- sqrt(d))/(2 `cdot` a) = (-b +- 0)/(2 `cdot` a) = -b/(2 `cdot` a) ( als Wurzel 0)
                str += "alignl{ u_{1,`2} nitalic{:} ~~ " + eTerm1 + "~=~" + (exact ? ((TFraction)u1).toOOMath() : ((Double)u1).toString()) + " } newline ";
                subSet = new Vector();
                // e^(...) is always positive, so a u of zero or below yields no x.
                if(u1Val <= 0.0) {
                    str += "alignl{ nitalic{ "+ toOOStr(strTempl04) + "}}";
                } else {
                    // The arguments make bp + dp zero, so genSolutionLN starts directly at
                    // e^(p1p·x+q1p) = u.
                    str += genSolutionLN(new TFraction(1), (exact ? ((TFraction)u1).arithmetic('*',-1) : new Double(-1.0*u1Val)), p1p, q1p, 1, (exact ?(TFraction)u1 : (Double)u1), "1,`2", new String[0], subSet);
                }
                if(subSet.size() > 0) {
                    solSet.add(subSet.elementAt(0));
                    solSet.add(subSet.elementAt(0));
                }
                
            } else {
                // einfache Wurzel 1
                str += "alignl{ u_{1} nitalic{:} ~~ " + eTerm1 + "~=~" + (exact ? ((TFraction)u1).toOOMath() : ((Double)u1).toString()) + " } newline ";
                if(u1Val <= 0.0) {
                    str += "alignl{ nitalic{ "+ toOOStr(strTempl04) + "}}";
                } else {
                    str += genSolutionLN(new TFraction(1), (exact ? ((TFraction)u1).arithmetic('*',-1) : new Double(-1.0*u1Val)), p1p, q1p, 1, (exact ?(TFraction)u1 : (Double)u1), "1", new String[0], solSet);
                }
                // einfache Wurzel 2
                str += " newline alignl{ u_{2} nitalic{:} ~~ " + eTerm1 + "~=~" + (exact ? ((TFraction)u2).toOOMath() : ((Double)u2).toString()) + " } newline ";
                if(u2Val <= 0.0) {
                    str += "alignl{ nitalic{ "+ toOOStr(strTempl04) + "}}";
                } else {
                    // The second answer is numbered 1 when the first u was rejected, keeping the x
                    // indices consecutive. Example: u1 = -1, u2 = 3 gives no x from u1 and x_1 =
                    // (ln 3 - q1p)/p1p from u2.
                    str += genSolutionLN(new TFraction(1), (exact ? ((TFraction)u2).arithmetic('*',-1) : new Double(-1.0*u2Val)), p1p, q1p, 1, (exact ?(TFraction)u2 : (Double)u2), (u1Val <= 0.0) ? "1" : "2", new String[0], solSet);
                }            
            }
       }        
        return str;
    }
    //**********************************************************************************************
    String genYEval(Object x, int idx, Vector resultSet) { 
        throw new Error("Unresolved compilation problems: \n\tCannot invoke doubleValue() on the primitive type int\n\tSyntax error on token \"q1\", delete this token\n\tSyntax error, insert \";\" to complete Statement\n");
    }
    String genYEval(Object x, TFraction d, TFraction p, TFraction q, int n1, int n2, int idx, Vector resultSet) {
        throw new Error("Unresolved compilation problem: \n\tThis method must return a result of type String\n");
    }
    //**********************************************************************************************
    protected boolean actionPerformedCheck(StringBuffer msg)
    {
        //Wenn kein Fehler entdeckt wird soll "true" zurück gegeben werden
        //anderenfalls "false"

        for(int i=0;i<checked.length;i++) checked[i] = false;
        // Each of the four fields is checked with checkValue regardless of earlier failures, so
        // msg lists every wrong answer. sep stays empty until the first message and is " <br> "
        // afterwards, so entries are joined without a leading break. Example: with iName S and
        // fields 2 and 4 wrong, msg gets S + strMsg3, then <br>, then S + strMsg5, and false is
        // returned.
        int err = 0; //zählt die Fehler
        String sep = "";

        if(!checkValue(tfN1.getText().trim())) {
            err++;
            msg.append(iName + strMsg2);
            sep = " <br> ";
        }

        if(!checkValue(tfN2.getText().trim())) {
            err++;
            msg.append(sep + iName + strMsg3);
            sep = " <br> ";
        }

        if(!checkValue(tfN3.getText().trim())) {
            err++;
            msg.append(sep + iName + strMsg4);
            sep = " <br> ";
        }

        if(!checkValue(tfN4.getText().trim())) {
            err++;
            msg.append(sep + iName + strMsg5);
            sep = " <br> ";
        }

        //wenn keine Fehler entdeckt wurden...
        if(err == 0) {
            // When all four answers pass, the fields are locked, strMsg1 is appended and true is
            // returned; after a failure they stay editable for another attempt.
            tfN1.setEditable(false);
            tfN2.setEditable(false);
            tfN3.setEditable(false);
            tfN4.setEditable(false);
            msg.append(strMsg1);
            return true;
        }
        else return false;
    }
    //**********************************************************************************************
    protected JComponent[] getInputComponents()
    {
        //Definiert ein GridBagLayout
        GridBagLayout layout = new GridBagLayout();
        // Lays out four rows, one per answer, with the columns name pane, "(", text field and " |
        // 0 )". gbc is reused for every component: GridBagLayout.addLayoutComponent stores a copy
        // of the constraints, and the following p.add without constraints leaves that stored entry
        // in place.
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel p = new JPanel();
        p.setLayout(layout);

        // The HTML content type lets restart's <sub> markup render; a null background makes the
        // pane show its parent's color, and with editing off it reads as a label.
        lN1 = new JEditorPane("text/html","");
        lN1.setEditable( false );
        lN1.setBackground(null);
        // Eight-column field for the first answer; actionPerformedCheck trims its text before
        // checking it.
        tfN1 = new JTextField(8);

        lN2 = new JEditorPane("text/html","");
        lN2.setEditable( false );
        lN2.setBackground(null);
        tfN2 = new JTextField(8);

        lN3 = new JEditorPane("text/html","");
        lN3.setEditable( false );
        lN3.setBackground(null);
        tfN3 = new JTextField(8);

        lN4 = new JEditorPane("text/html","");
        lN4.setEditable( false );
        lN4.setBackground(null);
        tfN4 = new JTextField(8);

        // Columns 0 and 3 get weightx 0.5 and the middle columns 0, so spare width is split
        // between the outer columns; with the name anchored EAST and the closing label WEST, each
        // row's content stays grouped in the middle.
        gbc.gridx = 0; //Gitterkoordinate x
        gbc.gridy = 0; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN1,gbc); //fue Instruktion in Layout
        p.add(lN1); //GridBagLayout zum Panel hinzufuegen

        JLabel l = new JLabel("(");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1; //Gitterkoordinate x
        gbc.gridy = 0; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l,gbc); //fue Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen

        gbc.gridx = 2; //Gitterkoordinate x
        gbc.gridy = 0; //Gitterkoordinate y
        // RELATIVE width marks the field as next to last in its row, and REMAINDER on the closing
        // label ends the row.
        gbc.gridwidth = GridBagConstraints.RELATIVE; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN1,gbc); //fue Instruktion in Layout
        p.add(tfN1); //GridBagLayout zum Panel hinzufuegen

        l = new JLabel(" | 0 )");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3; //Gitterkoordinate x
        gbc.gridy = 0; //Gitterkoordinate y
        gbc.gridwidth = GridBagConstraints.REMAINDER; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l,gbc); //fue Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen




        gbc.gridx = 0; //Gitterkoordinate x
        gbc.gridy = 1; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN2,gbc); //fue Instruktion in Layout
        p.add(lN2); //GridBagLayout zum Panel hinzufuegen

        l = new JLabel("( ");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1; //Gitterkoordinate x
        gbc.gridy = 1; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l,gbc); //fue Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen

        gbc.gridx = 2; //Gitterkoordinate x
        gbc.gridy = 1; //Gitterkoordinate y
        gbc.gridwidth = GridBagConstraints.RELATIVE; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN2,gbc); //fue Instruktion in Layout
        p.add(tfN2); //GridBagLayout zum Panel hinzufuegen

        l = new JLabel(" | 0 )");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3; //Gitterkoordinate x
        gbc.gridy = 1; //Gitterkoordinate y
        gbc.gridwidth = GridBagConstraints.REMAINDER; //Zellenbreite
        gbc.gridheight = 1; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l,gbc); //fue Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen







        gbc.gridx = 0; //Gitterkoordinate x
        gbc.gridy = 2; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        // Row 2 uses gridheight RELATIVE and row 3 REMAINDER, marking them as the next-to-last and
        // last rows of the grid.
        gbc.gridheight = GridBagConstraints.RELATIVE; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN3,gbc); //fue Instruktion in Layout
        p.add(lN3); //GridBagLayout zum Panel hinzufuegen

        l = new JLabel("( ");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1; //Gitterkoordinate x
        gbc.gridy = 2; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        gbc.gridheight = GridBagConstraints.RELATIVE; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l,gbc); //fue Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen

        gbc.gridx = 2; //Gitterkoordinate x
        gbc.gridy = 2; //Gitterkoordinate y
        gbc.gridwidth = GridBagConstraints.RELATIVE; //Zellenbreite
        gbc.gridheight = GridBagConstraints.RELATIVE; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN3,gbc); //fue Instruktion in Layout
        p.add(tfN3); //GridBagLayout zum Panel hinzufuegen

        l = new JLabel(" | 0 )");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3; //Gitterkoordinate x
        gbc.gridy = 2; //Gitterkoordinate y
        gbc.gridwidth = GridBagConstraints.REMAINDER; //Zellenbreite
        gbc.gridheight = GridBagConstraints.RELATIVE; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l,gbc); //fue Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen








        gbc.gridx = 0; //Gitterkoordinate x
        gbc.gridy = 3; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        gbc.gridheight = GridBagConstraints.REMAINDER; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lN4,gbc); //fue Instruktion in Layout
        p.add(lN4); //GridBagLayout zum Panel hinzufuegen

        l = new JLabel("( ");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 1; //Gitterkoordinate x
        gbc.gridy = 3; //Gitterkoordinate y
        gbc.gridwidth = 1; //Zellenbreite
        gbc.gridheight = GridBagConstraints.REMAINDER; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(l,gbc); //fuer Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen

        gbc.gridx = 2; //Gitterkoordinate x
        gbc.gridy = 3; //Gitterkoordinate y
        gbc.gridwidth = GridBagConstraints.RELATIVE; //Zellenbreite
        gbc.gridheight = GridBagConstraints.REMAINDER; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .0; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfN4,gbc); //fue Instruktion in Layout
        p.add(tfN4); //GridBagLayout zum Panel hinzufuegen

        l = new JLabel(" | 0 )");
        l.setFont( l.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 3; //Gitterkoordinate x
        gbc.gridy = 3; //Gitterkoordinate y
        gbc.gridwidth = GridBagConstraints.REMAINDER; //Zellenbreite
        gbc.gridheight = GridBagConstraints.REMAINDER; //Zellenhöhe
        gbc.fill = GridBagConstraints.NONE; //...keine Änderung wenn sich
        //wenn sich Fenster verändert
        gbc.weightx = .5; //Gewichtung von x
        gbc.weighty = .5; //Gewichtung von y
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(l,gbc); //fue Instruktion in Layout
        p.add(l); //GridBagLayout zum Panel hinzufuegen

        // The whole answer form is returned as a single panel.
        return new JComponent[]{p};
    }

    class SolTyp1 {
        // x = (v1 * ln(v2) + v3) / v4
        // var v1 muss nicht ausgegeben werden, wenn v1 = 1
        // var v2 immer angeben
        // var v3 muss nicht ausgegeben werden, wenn v3 = 0
        // var v4 muss nicht ausgegeben werden, wenn v4 = 1
        public TFraction v1 = null;
        public TFraction v2 = null;
        public TFraction v3 = null;
        public TFraction v4 = null;
        public int  exp = 1;

        public SolTyp1() {}

        public String toString() {
            // A missing v1 or v4 prints as the literal '1' instead of being dropped, and v3 gets
            // an explicit plus when zero or positive. v2 must be set, which every creation in
            // genSolutionLN does. Example: v1 = 2, v2 = 5, v3 = -6 and no v4 give 2 · ln(5) - 6
            // over '1'.
            return "{{alignc{ " + (v1 != null ?  v1.toOOMath() : "'1'" ) + " `cdot` ln left( " + v2.toOOMath() + " right) " + ( v3 != null ?  (0.0 <= v3.doubleValue() ? "+ " : "") + v3.toOOMath() : "" ) + " }} over {alignc{ " + ( v4 != null ?  v4.toOOMath() : "'1'" ) + " }}}";
        }
    }
    /**
     * Root answer f·nroot{n}{v}; genSolutionOO uses only f = 1 or -1 and stores v = -b/a, and n =
     * 2 is also written as nroot{2} here even though the derivation text uses sqrt.
     */
    class SolTyp2 {
        // x = f nroot{n}{v}
        public TFraction f;
        public int n;
        public TFraction v;
        public String toString() {
            return f.toOOMath() + " nroot{" + n + "}{" + v.toOOMath() + "}";
        }
    }
    /**
     * Answer held as a single fraction, such as the root 0 or a rounded decimal passed to new
     * TFraction(double).
     */
    class SolTyp3 {
        // x = v
        public TFraction v;
        public String toString() {
            return v.toOOMath();
        }
    }

    class Tupel {
        public Object v1;
        public Object v2;
        public int exp;
        /**
         * String concatenation prints a null member as the text null.
         */
        public String toString() {
            return v1 + " `cdot` " + v2;
        }
    }

}
