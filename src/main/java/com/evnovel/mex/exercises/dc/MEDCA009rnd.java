/*
 * Generates random polynomial exercises in which the learner must find inflection points and
 * saddle points, checks the points entered in four input panels, and renders a worked solution and
 * a graph. genF1 builds the second derivative from chosen roots, integrates it twice with random
 * constants, then differentiates down to zero, keeping every derivative in ps so that element n
 * holds the nth derivative. It then classifies each root in tps by its first nonzero higher
 * derivative and by f'. actionPerformedCheck, actionPerformedSolve, genSolutionOO, plot and
 * genExerciseOO all read the shared ps and tps, so genF1 must run before any of them.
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
 * Differentialrechnung: Wende- und Sattelpunkte bestimmen.
 */
public class MEDCA009rnd extends BaseModule {
    /**
     * Ways of solving f''(x)=0. METHOD_FORMULA and METHOD_SUBSTITUTION share the value 2, so the
     * generators handle both in one branch. METHOD_MIXED is only read by genF1, which replaces it
     * with a random method from 0 to 2.
     */
    static final int METHOD_MIXED = -1;
    static final int METHOD_ROOT = 0;
    static final int METHOD_FACTOR_OUT = 1;
    static final int METHOD_FORMULA = 2;
    static final int METHOD_SUBSTITUTION = 2;
    static final int METHOD_SOLVER = 3;

    /**
     * Display names of the function, the inflection point and the saddle point. restart() sets
     * them from FUNCTION_NAME, TURNING_POINT_NAME and SADDLE_POINT_NAME, with the defaults P, W
     * and S.
     */
    String fName, tpName, spName;
    /**
     * True only when DISPLAY_FP is exactly YES. It is passed to every generated TFraction as its
     * double view, and it also forces elimFraq to false.
     */
    boolean fracOrDec;
    /**
     * Precision given to each generated TFraction. It is -1 when PRECISION is absent or not an
     * integer, and randomC only scales coefficients when it is 0 or more.
     */
    int precision;
    double tx, ty;
    String exercise;
    String solution;
    FractionParser fp;

    JEditorPane edtExercise;
    MDisplay mdTerm;
    MDisplay mdSolution;
    DisplayF plotter;
    /**
     * Largest denominator passed to TFraction.randomR. It falls back to 4 when MAX_DENOMINATOR is
     * missing or not an integer.
     */
    int maxDenominator;
    /**
     * Passed on to MathFormatOO.solve. restart() sets it false whenever decimal display is on,
     * whatever ELIMINATE_FRACTIONS says.
     */
    boolean elimFraq;

    /** Benutzereingabefelder */
    TurningPointInputPanel tp01, tp02, tp03, tp04;

    /**
     * Button, counter and message texts. init() replaces each one with the parameter of the same
     * role when that parameter is present.
     */
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Richtig!";
    String strMsg2 = "Eine oder mehrere Extrempunkte oder doppelt!";
    String strMsg3 = "Das sind die gesuchten Extrempunkte!";

    /**
     * Text pieces of the worked solution assembled by genSolutionOO. init() can override them
     * through TEMPLATE01 to TEMPLATE10.
     */
    String strTempl01 = "Die Funktion und alle benötigten Ableitungen";
    String strTempl02 = "Berechne die Nullstellen der 2. Ableitung";
    String strTempl03 = "Setze";
    String strTempl04 = "Untersuche die Stelle";
    String strTempl05 = "keine Wendestelle";
    String strTempl06 = "Wendestelle";
    String strTempl07 = "keine Wenderstelle bei";
    String strTempl08 = "an der Stelle";
    String strTempl09 = "Löse die Gleichung mit dem GTR";
    String strTempl10 = "Sattelpunkt an der Stelle";
    String strTempl11 = "kein Sattelpunkt an der Stelle";

    /**
     * Dictionary from loadDictionary(), handed to MathFormatOO.solve when the solving steps for
     * f'' are written.
     */
    Properties dic;
    /**
     * Integer ranges read in restart(). xRange bounds the generated roots, cRange bounds the
     * random coefficients and constants, and degree holds the degree of the second derivative,
     * which is DEGREE minus 2.
     */
    Range xRange, yRange, cRange, degree;
    /** Eingestelltes und aktuelles Lösungsverfahren (METHOD_*), aktueller Grad */
    int method, currMethod, currDegree;

    /**
     * Candidate points, that is, the roots of the second derivative as each generator chose them;
     * genF1 then gives each one a y value and a category. Its length is 0 to 4 in every generator
     * branch, which matches the four input panels.
     */
    TurningPoint[] tps;
    /**
     * Derivative chain built by genF1. Element n is the coefficient array of the nth derivative,
     * highest power first, and the chain ends with a one-element zero array.
     */
    Vector ps;
    /**
     * Highest derivative order that genF1 had to evaluate while classifying the points.
     * genSolutionOO lists the function and its derivatives from order 0 up to this order.
     */
    int maxNeededD;

    /**
     * Serial
     */
    private static final long serialVersionUID = 1L;

    /**
     * Konstruktor MEDCA009rnd.
     * 
     * @param pp ParameterPool
     */
    public MEDCA009rnd(ParameterPool pp) {
        super(pp);

        fp = new FractionParser();
        // init() reads the parameters, builds the GUI and generates the first exercise, so the
        // module is usable as soon as the constructor returns.
        init();
    }

    /**
     * Alle Objekte werden instanziert und erhalten ihre Anfangswerte, ihr Aussehen und ihre Anfangsanzeige.
     * 
     */
    public void init() {
        String val;

        // EXERCISE is the HTML text shown above the formula; an empty string is used when it is
        // absent.
        val = getParameter("EXERCISE");
        if (val != null) {
            exercise = val;
        } else {
            exercise = "";
        }
        // Sprachunterstuetzung initialisieren
        if ((val = getParameter("BUTTON_CHECK")) != null) {
            strCheck = val;
        }
        if ((val = getParameter("BUTTON_SOLVE")) != null) {
            strSolve = val;
        }
        if ((val = getParameter("BUTTON_NEW")) != null) {
            strNew = val;
        }
        if ((val = getParameter("COUNTER")) != null) {
            strCnt = val;
        }
        if ((val = getParameter("MESSAGE01")) != null) {
            strMsg1 = val;
        }
        if ((val = getParameter("MESSAGE02")) != null) {
            strMsg2 = val;
        }
        if ((val = getParameter("MESSAGE03")) != null) {
            strMsg3 = val;
        }
        if ((val = getParameter("TEMPLATE01")) != null) {
            strTempl01 = val;
        }
        if ((val = getParameter("TEMPLATE02")) != null) {
            strTempl02 = val;
        }
        if ((val = getParameter("TEMPLATE03")) != null) {
            strTempl03 = val;
        }
        if ((val = getParameter("TEMPLATE04")) != null) {
            strTempl04 = val;
        }
        if ((val = getParameter("TEMPLATE05")) != null) {
            strTempl05 = val;
        }
        if ((val = getParameter("TEMPLATE06")) != null) {
            strTempl06 = val;
        }
        if ((val = getParameter("TEMPLATE07")) != null) {
            strTempl07 = val;
        }
        if ((val = getParameter("TEMPLATE08")) != null) {
            strTempl08 = val;
        }
        if ((val = getParameter("TEMPLATE09")) != null) {
            strTempl09 = val;
        }
        if ((val = getParameter("TEMPLATE10")) != null) {
            strTempl10 = val;
        }

        // Loaded before any exercise exists, because genSolutionOO passes it to
        // MathFormatOO.solve.
        dic = loadDictionary();

        // Runs before restart(), which uses tp01 to tp04, mdTerm, mdSolution and plotter. Those
        // are created by getInputComponents, getExerciseComponents and getDisplayComponents.
        initGUI(strCheck, strSolve, strNew, strCnt);
        // ps and eps must exist before restart() reaches genF1 and clearPlotter through
        // actionPerformedNew.
        ps = new Vector();
        eps = new Vector();

        // Beispieldaten
        restart();
    }

    /**
     * Liest die Aufgabenparameter neu ein und erzeugt eine neue Aufgabe.
     * 
     */
    public void restart() {
        super.restart();

        // Each range parameter has the form "a;b" with integer bounds. indexOf(";") > 0 rejects a
        // missing separator and an empty first part, and a parse failure keeps the default.
        // Example: X_RANGE "-3;4" gives Range(-3, 4).
        xRange = new Range(-5, 5);
        // Bereichsgrenzen der x-Achse
        String val = getParameter("X_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str
                        .indexOf(";")));
                    int b2 = Integer.parseInt(str
                        .substring(str.indexOf(";") + 1));
                    xRange = new Range(b1, b2);
                } catch (NumberFormatException npe) {
                    npe.printStackTrace();
                }
            }
        }

        // Y_RANGE is read under the same "a;b" rules as X_RANGE.
        yRange = new Range(-5, 5);
        // Bereichsgrenzen der y-Achse
        val = getParameter("Y_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str
                        .indexOf(";")));
                    int b2 = Integer.parseInt(str
                        .substring(str.indexOf(";") + 1));
                    yRange = new Range(b1, b2);
                } catch (NumberFormatException npe) {
                    npe.printStackTrace();
                }
            }
        }

        // Koeffizientenbereich
        cRange = new Range(-5, 5);
        // C_RANGE bounds the random constants and coefficients. Unlike the axis ranges, a parse
        // error here keeps the default without printing anything.
        val = getParameter("C_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str
                        .indexOf(";")));
                    int b2 = Integer.parseInt(str
                        .substring(str.indexOf(";") + 1));
                    cRange = new Range(b1, b2);
                } catch (NumberFormatException npe) {
                }
            }
        }

        // Grad der Polynomfunktion
        degree = new Range(2, 2);
        // DEGREE gives the degree of the function, but the stored range is for its second
        // derivative, so both bounds lose 2. "3;6" becomes Range(1, 4). Only second-derivative
        // degrees 1 to 4 have a generator in genF1.
        val = getParameter("DEGREE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str
                        .indexOf(";"))) - 2;
                    int b2 = Integer.parseInt(str
                        .substring(str.indexOf(";") + 1)) - 2;
                    degree = new Range(b1, b2);
                } catch (NumberFormatException npe) {
                }
            }
        }

        // maximal vorkommende Nenner
        try {
            // getParameter may return null, and Integer.parseInt(null) throws
            // NumberFormatException, so a missing parameter also ends up at the default of 4.
            val = getParameter("MAX_DENOMINATOR");
            maxDenominator = Integer.parseInt(val);
        } catch (NumberFormatException nfex) {
            maxDenominator = 4;
        }

        // Bezeichnungen der Punkte und der Funktion
        val = getParameter("TURNING_POINT_NAME");
        if (val != null) {
            tpName = val;
        } else {
            tpName = "W";
        }
        val = getParameter("SADDLE_POINT_NAME");
        if (val != null) {
            spName = val;
        } else {
            spName = "S";
        }
        val = getParameter("FUNCTION_NAME");
        if (val != null) {
            fName = val;
        } else {
            fName = "P";
        }

        // Lösungsverfahren
        val = getParameter("METHOD");
        if (val != null) {
            if (val.equals("ROOT")) {
                method = METHOD_ROOT;
            } else if (val.equals("FACTOR_OUT")) {
                method = METHOD_FACTOR_OUT;
            } else if (val.equals("FORMULA")) {
                method = METHOD_FORMULA;
            } else if (val.equals("SOLVER")) {
                method = METHOD_SOLVER;
            } else if (val.equals("SUBSTITUTION")) {
                method = METHOD_SUBSTITUTION;
            } else if (val.equals("MIXED")) {
                method = METHOD_MIXED;
            }
        } else {
            method = METHOD_MIXED;
        }

        val = getParameter("DISPLAY_FP");
        if (val != null) {
            fracOrDec = val.equals("YES");
        } else {
            fracOrDec = false;
        }
        val = getParameter("PRECISION");
        if (val != null) {
            try {
                precision = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                precision = -1;
            }
        } else {
            precision = -1;
        }

        elimFraq = false;
        val = getParameter("ELIMINATE_FRACTIONS");
        // Ist Bruchfreie Darstellung gefordert (und deshalb zugelassen) ?
        if (val != null) {
            elimFraq = (val.equals("YES"));
        }
        // Fraction-free rewriting is only allowed with fraction display, so decimal display
        // overrides ELIMINATE_FRACTIONS.
        if (fracOrDec) {
            elimFraq = false;
        }

        // Must run before actionPerformedNew resets the panels, because reset selects index 0,
        // which only exists once the labels are loaded.
        tp01.setLabels(tpName, spName);
        tp02.setLabels(tpName, spName);
        tp03.setLabels(tpName, spName);
        tp04.setLabels(tpName, spName);
        // Generates and shows a new exercise under the settings just read.
        actionPerformedNew();
    }

    /**
     * genSolutionPlain.
     * 
     * @return String
     */
    String genSolutionPlain() {
        String str = "not implemented";

        return str;
    }

    /**
     * genSolutionHTML.
     * 
     * @return String
     */
    String genSolutionHTML() {
        String str = "not implemented";

        return str;
    }

    /**
     * genSolutionOO.
     * 
     * @return String
     */
    String genSolutionOO() {
        // Builds the worked solution as formula markup in this order: the function with its
        // derivatives, the solving of f''(x)=0, and then for each solution the higher-derivative
        // test, the f' test and the point's coordinates. It reads ps, tps, maxNeededD and
        // currMethod, so the output only matches the exercise after genF1.
        String ooStr = "";
        String nl, nd;

        ooStr += "alignl{ \"" + strTempl01 + ":\"} newline alignl{ matrix{";
        nl = "";
        nd = "";
        // Writes one matrix row per derivative up to maxNeededD. nd gains one prime per row, so
        // with the default name the row for order 2 reads P''(x).
        for (int i = 0; i <= maxNeededD; i++) {
            ooStr += nl + " alignr{ " + fName + nd + "(x) } # {}={} # alignl{ " + polynomToOO((TFraction[]) ps.elementAt(i)) + " }";
            nl = " ## ";
            nd += "'";
        }
        // Heading for the zero search of the second derivative; the equation is written with fName
        // followed by two primes.
        ooStr += " }} newline newline " + "alignl{ \"" + strTempl02
             + ":\" } " + "newline alignl{ \"" + strTempl03 + "\" ~ " 
             + fName + "''(x) `=` 0 \":\" } newline ";
        StringBuffer sbooStr = new StringBuffer(ooStr);

        // sols passes the expected roots to MathFormatOO.solve together with the coefficients of
        // the second derivative, which is ps element 2.
        TFraction[] sols = new TFraction[tps.length];
        for(int i=0; i<tps.length; i++) {
            sols[i]=tps[i].getX();
        }
        TFraction[] solSet = null;
        // For the solver method the roots are only listed as x_1, x_2, … in tps order, with no
        // solving steps.
        if(currMethod==METHOD_SOLVER) {
            solSet = new TFraction[tps.length]; 
            sbooStr.append("alignl{ \"");
            sbooStr.append(strTempl09);
            sbooStr.append(":\" } newline alignl{ ");
            String sep = "";
            for(int i=0; i<tps.length; i++) {
                solSet[i]=tps[i].getX();
                sbooStr.append(sep);
                sbooStr.append("x_{");
                sbooStr.append(i+1);
                sbooStr.append("} `=` ");
                sbooStr.append(solSet[i].toOOMath());
                sep=", ~ ";
            }
            sbooStr.append("}");
        } else {
            // solve appends its solving steps to sbooStr and returns the solution set it reports.
            // That set, not tps, drives the per-point analysis below; "x" and "u" are the variable
            // names it is given.
            solSet = MathFormatOO.solve((TFraction[]) ps.elementAt(2), elimFraq, 
                                        "x", "u", 1, precision, dic, sbooStr, sols);
        }

        // Maps each root to its point. Looking up a returned solution depends on TFraction equals
        // and hashCode, and because a matched entry is removed, a repeated solution is analysed
        // only once.
        Hashtable tpsSet = new Hashtable();
        for(int i=0; i<tps.length; i++) {
            tpsSet.put(tps[i].getX(), tps[i]);
        } 
        for(int i=0; i<solSet.length; i++) {
            TurningPoint tp = (TurningPoint)tpsSet.get(solSet[i]);
            // Solutions with no matching root, or whose root was already handled, add nothing.
            if( tp != null ) {
                tpsSet.remove(solSet[i]);
                sbooStr.append(" newline newline alignl{ \""); 
                sbooStr.append(strTempl04);
                sbooStr.append("\" ~ x `=` ");
                sbooStr.append(tp.getX().toOOMath());
                sbooStr.append("\":\" } ");
                StringBuffer sbTemp = new StringBuffer();
                nl="";
                nd="'''";
                boolean done = false;
                TFraction f = TFraction.ZERO;
                // Starts at the third derivative and goes upward until one derivative is nonzero
                // at x or the chain runs out. The chain always ends with the zero polynomial, so f
                // stays zero only if every higher derivative vanishes there.
                int n = 3;
                while(n<ps.size() && !done) {
                    f = MathUtil.evalPolynom((TFraction[])ps.elementAt(n), tp.getX());
                    // The small table shows a derivative only if it is the first nonzero one and
                    // its order is even; the odd case is written out in full further down. The
                    // loop stops at the first nonzero value, so the table has at most one row.
                    if((f.doubleValue()!=0.0)&&(n%2==0)) {
                        sbTemp.append(nl);
                        sbTemp.append("alignr{ ");
                        sbTemp.append(fName);
                        sbTemp.append(nd);                        
                        sbTemp.append(" left( ");
                        sbTemp.append(tp.getX().toOOMath());
                        sbTemp.append(" right) } # {}={} # alignl{ ");             
                        sbTemp.append(f.toOOMath());
                        sbTemp.append(" } ");             
                        nl = " ## ";
                    }
                    // n and nd advance together, so nd always carries exactly n primes when it is
                    // printed.
                    done = !(f.doubleValue()==0.0);
                    if(!done) {
                        n++;
                        nd+="'";
                    }
                }
                // No matrix is emitted when no even-order row was collected.
                if(sbTemp.toString().trim().length()>0) {
                    sbooStr.append(" newline alignl{ matrix{ ");
                    sbooStr.append(sbTemp.toString());
                    sbooStr.append(" }} ");
                }
                sbooStr.append(" newline alignl{ ");
                // f is the last derivative evaluated; zero means that every higher derivative
                // vanishes at x, so the text says there is no inflection point.
                if(f.doubleValue()==0.0) {
                    sbooStr.append("{} drarrow ~ \"");
                    sbooStr.append(strTempl05);
                    sbooStr.append("\"");
                } else {
                    // An odd order for the first nonzero derivative means an inflection point.
                    // Example: for f''=c(x²-1) at x=1, f'''(1)=2c≠0 with n=3, so the inflection
                    // text follows and f'(1) then decides between saddle point and plain
                    // inflection point.
                    if(n%2==1) {
                        // lb is true when x is a fraction whose denominator is not 1. It decides
                        // which side of the coordinate pair carries the vertical-bar delimiter,
                        // and each left delimiter keeps its matching right one.
                        boolean lb = (tp.getX().isFraction()&&(tp.getX().getDenominator()!=1));
                        sbooStr.append(fName);
                        sbooStr.append(nd);
                        sbooStr.append(" left( ");
                        sbooStr.append(tp.getX().toOOMath());
                        sbooStr.append(" right) ");
                        sbooStr.append(" `=` ");
                        sbooStr.append(MathUtil.evalPolynom((TFraction[])ps.elementAt(n), tp.getX()));
                        sbooStr.append(" `<>` 0 ~ drarrow~ \"");
                        sbooStr.append(strTempl06);
                        sbooStr.append(" ");
                        sbooStr.append(strTempl08);
                        sbooStr.append("\" ~ x `=` ");
                        sbooStr.append(tp.getX().toOOMath());
                        sbooStr.append("} newline alignl{ ");
                        sbooStr.append(fName);
                        sbooStr.append("'");
                        sbooStr.append(" left( ");
                        sbooStr.append(tp.getX().toOOMath());
                        sbooStr.append(" right) ");
                        sbooStr.append(" `=` ");
                        sbooStr.append(MathUtil.evalPolynom((TFraction[])ps.elementAt(1), tp.getX()).toOOMath());
                        // The category was set by genF1, which already tested f'(x)=0 for
                        // inflection points, so this test only chooses the wording.
                        if(tp.getCat()==TurningPoint.SADDLE_POINT) {
                            sbooStr.append(" ~ drarrow ~ \"");
                            sbooStr.append(strTempl10);
                        } else {
                            sbooStr.append(" `<>` 0 ~ drarrow ~ \"");
                            sbooStr.append(strTempl11);
                        }
                        sbooStr.append("\" ~ x `=` ");
                        sbooStr.append(tp.getX().toOOMath());
                        sbooStr.append("} newline alignl{ ");
                        sbooStr.append(fName);
                        sbooStr.append(" left( ");
                        sbooStr.append(tp.getX().toOOMath());
                        sbooStr.append(" right) `=` ");
                        sbooStr.append(tp.getY().toOOMath());
                        sbooStr.append(" ~ drarrow ~ ");
                        // The point is labelled with the saddle name or the inflection name taken
                        // from the parameters.
                        sbooStr.append((tp.getCat()==TurningPoint.SADDLE_POINT?spName:tpName));
                        sbooStr.append(" left( ");
                        if(lb) {
                            sbooStr.append(" left none ");
                        } 
                        sbooStr.append(tp.getX().toOOMath());
                        if(lb) {
                            sbooStr.append(" ~ right rline ~ ");    
                        } else {
                            sbooStr.append(" ~ left lline ~ ");
                        }
                        sbooStr.append(tp.getY().toOOMath());
                        if(!lb) {
                            sbooStr.append(" right none ");
                        } 
                        sbooStr.append(" right) ");
                    } else {
                        // Even order: the first nonzero higher derivative has an even order, so x
                        // is not an inflection point.
                        sbooStr.append(fName);
                        sbooStr.append(nd);
                        sbooStr.append(" left( ");
                        sbooStr.append(tp.getX());
                        sbooStr.append(" right) `<>` 0 ~ drarrow~ \"");
                        sbooStr.append(strTempl07);                   
                        sbooStr.append("\" ~ x `=` ");            
                        sbooStr.append(tp.getX().toOOMath());             
                    }                    
                }
                // Closes the alignl opened for the conclusion of this point.
                sbooStr.append("}");
            } 
        } 
        
        return sbooStr.toString();
    }

    /* ==== Generatoren === */

    /**
     * genF1.
     * 
     */
    void genF1() {
        // Picks a second-derivative degree from degree.getB1() up to degree.getB1() plus
        // degree.getRange(), rounded to an integer.
        currDegree = degree.getB1() + (int) Math.round(Math.random()
            * degree.getRange());
        // Math.round(random·2) gives 0 for draws below 0.25, 1 for draws from 0.25 up to 0.75, and
        // 2 above that. In mixed mode the factor-out method therefore comes up half the time, and
        // root and formula a quarter each.
        if (method == METHOD_MIXED) {
            currMethod = (int)Math.round(Math.random() *2.0);
        } else {
            currMethod = method;
        }
        
        // A linear second derivative has a single root that is read off directly, so the
        // substitution/formula value is used whatever was set.
        if(currDegree==1) {
            currMethod = METHOD_SUBSTITUTION;
        } else if(currDegree<=3) {
            currMethod = Math.min(currMethod, METHOD_SOLVER);
        }

        TFraction[] p2 = null;
        // 2. Ableitung abhängig vom Grad erzeugen
        switch (currDegree) {
        case 1:
            p2 = gen1();
            break;
        case 2:
            p2 = gen2();
            break;
        case 3:
            p2 = gen3();
            break;
        case 4:
            p2 = gen4();
            break;
        }
        
        // Integrates: in an array of length m, coefficient i belongs to x^(m-1-i), so dividing it
        // by m-i gives the antiderivative term. Example: p2 = {6, -12}, meaning 6x-12, gives p1 =
        // {3, -12, c1}, meaning 3x²-12x+c1, where c1 is a random constant from cRange.
        TFraction[] p1 = new TFraction[p2.length + 1];
        for (int i = 0; i < p2.length; i++) {
            p1[i] = p2[i].arithmetic('/', (p2.length-i), false);
        }
        p1[p1.length - 1] = TFraction.randomR(maxDenominator, 
                                              cRange.getB1(), cRange.getB2(), 
                                              precision, fracOrDec);
        // A second integration gives the function itself, again with a random constant term.
        TFraction[] p = new TFraction[p1.length + 1];
        for (int i = 0; i < p1.length; i++) {
            p[i] = p1[i].arithmetic('/', (p1.length-i), false);
        }
        p[p.length - 1] = TFraction.randomR(maxDenominator, 
                                            cRange.getB1(), cRange.getB2(), 
                                            precision, fracOrDec);

        // Clears the previous chain; indices 0, 1 and 2 then hold f, f' and f''.
        ps.setSize(0);
        ps.add(p);
        ps.add(p1);
        ps.add(p2);
        
        // Differentiates repeatedly by multiplying coefficient i by the new length minus i. A
        // nonzero constant produces the one-element zero array, which is stored and ends the loop.
        // Example: a quadratic f'' adds f''' with 2 terms, f'''' with 1 term, and then {0}, so ps
        // has 6 elements.
        while(p2!=null) {
            TFraction[] p3=null;
            if((p2.length==1)&&(p2[0].doubleValue()!=0.0)) {
                TFraction z = new TFraction(0L);
                z.setPrecision(precision);
                z.setDoubleView(fracOrDec);                
                p3 = new TFraction[] {z};
            } else {
                p3 = new TFraction[p2.length-1];
                for(int i=0; i<p3.length; i++){
                    p3[i] = p2[i].arithmetic('*',(p3.length-i));
                }
            }
            // Only the zero constant stops the loop, and the check comes after it has been built,
            // so it is still appended below.
            if((p3!=null)&&(p3.length==1)&&(p3[0].doubleValue()==0.0)) {
                p2=null;
            } else {
                p2=p3;
            }
            
            if(p3!=null) {
                ps.add(p3);
            }
        }

        // Classifies each root by the first derivative from order 3 upward that is nonzero there.
        // An odd order marks an inflection point, an even order leaves the category NULL, and a
        // root where all of them vanish is set to NULL. maxNeededD records the highest order
        // reached.
        maxNeededD=2;
        int noep = 0;
        for (int i = 0; i < tps.length; i++) {
            // tp.x ins Hauptpolynom p einsetzen
            tps[i].setY(MathUtil.evalPolynom(p, tps[i].getX()));
            boolean done = false;
            for(int n=3; !done && (n<ps.size()); n++) {
                maxNeededD=Math.max(maxNeededD, n);
                TFraction[] pn=(TFraction[])ps.elementAt(n);
                TFraction f = MathUtil.evalPolynom(pn, tps[i].getX());
                if(f.doubleValue()!=0.0) {
                    done=true;
                    if((n%2)==1) {
                        tps[i].setCat(TurningPoint.TURNING_POINT);
                    }
                }                
            }
            // An inflection point with f'(x)=0 is reclassified as a saddle point. Example: f=x³
            // has f''=6x with root 0, f'''(0)=6≠0 at odd order 3, and f'(0)=0, so 0 becomes
            // SADDLE_POINT.
            if(tps[i].getCat()==TurningPoint.TURNING_POINT) {
                // Wendepunkt mit f'(x)=0 ==> Sattelpunkt
                if(MathUtil.evalPolynom(p1, tps[i].getX()).doubleValue()==0.0) {
                    tps[i].setCat(TurningPoint.SADDLE_POINT);
                }                
            }
            if(done) {
                noep+=1;
            } else {
                tps[i].setCat(TurningPoint.NULL);
            }
        }
    }
    
    /**
     * randomC.
     * 
     * @param div int
     * @param z boolean
     * @return TFraction
     */
    TFraction randomC(int div, boolean z){
        // Draws a coefficient from cRange. When z is false, a zero draw is replaced by one, so the
        // result is nonzero.
        TFraction c = TFraction.randomR(maxDenominator, cRange.getB1(), cRange.getB2(), 
                                        precision, fracOrDec);
        if(!z && (c.doubleValue()==0.0)) {
            c = (TFraction)TFraction.ONE.clone();
            c.setDoubleView(fracOrDec);
            c.setPrecision(precision);
        }
        // With decimal display and a precision of 0 or more, the coefficient is multiplied by div,
        // so 2 with div 3 becomes 6; div 0 skips the scaling.
        if(fracOrDec&&(-1<precision)&&(div!=0)) {
            c = c.arithmetic('*', div);
        }
        c = c.cancelDown();
        return c;
    }

    /**
     * gen1.
     * 
     * @return TFraction
     */
    TFraction[] gen1() {
        // Wendestellen
        if((tps==null)||(tps.length!=1)) {
            tps = new TurningPoint[1];
        }
        // Each slot receives a new TurningPoint, whose category starts as NULL and whose y is
        // null, so nothing from the previous exercise carries over.
        TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                        precision, fracOrDec);
        tps[0] = new TurningPoint(x); 

        // 2. Ableitung bestimmen
        TFraction one = new TFraction(1L);
        one.setPrecision(precision);
        one.setDoubleView(fracOrDec);
        // Starts from a random nonzero factor and multiplies in (x - r) for each root, where the
        // array {1, -r} is x - r. Example: factor 2 and root 3 give {2, -6}, meaning 2x - 6.
        TFraction[] p1 = new TFraction[]{randomC(3, false)};
        for(int i=0; i<tps.length; i++) {
            p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[i].getX().arithmetic('*', -1L)});
        }
        return p1;
    }

    /**
     * gen2.
     * 
     * @return TFraction
     */
    TFraction[] gen2() {
        // Wendestellen
        if((tps==null)||(tps.length!=2)) {
            tps = new TurningPoint[2];
        }
        switch(currMethod){
        // The roots r and -r give f'' = c(x² - r²), which is solved by taking a square root.
        case METHOD_ROOT: {
            TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                            precision, fracOrDec);
            tps[0] = new TurningPoint(x); 
            tps[1] = new TurningPoint(x.arithmetic('*', -1L));
            break;
        }
        // The roots r and 0 give f'' = c·x(x - r), which is solved by factoring out x. A zero draw
        // for r becomes 1, so the two roots stay distinct.
        case METHOD_FACTOR_OUT: {
            TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                            precision, fracOrDec);
            if(x.doubleValue()==0.0){ x =(TFraction) TFraction.ONE.clone(); }            
            x.setPrecision(precision);
            x.setDoubleView(fracOrDec);
            tps[0] = new TurningPoint(x); 
            TFraction z = new TFraction(0L);
            z.setPrecision(precision);
            z.setDoubleView(fracOrDec);
            tps[1] = new TurningPoint(z);
            break;
        }
        default: {
            // Every other method, including substitution, ends up here and is reported as the
            // formula method.
            currMethod = METHOD_FORMULA;
            TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                            precision, fracOrDec);
            if(x.doubleValue()==0.0){ x =(TFraction) TFraction.ONE.clone(); }
            x.setPrecision(precision);
            x.setDoubleView(fracOrDec);
            tps[0] = new TurningPoint(x); 
            // With probability 0.8 the second root is drawn again. Otherwise x is still the first
            // root and f'' gets a double root: f''=c(x-r)² has f'''(r)=0 and f''''(r)=2c≠0, an
            // even order, so both entries stay NULL.
            if(0.2<Math.random()) { 
                x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                      precision, fracOrDec);
                // A second root equal to minus the first would give the symmetric case of the root
                // method, so it is moved by one. First root 2 with a draw of -2 gives -2+1 = -1.
                if(x.doubleValue()==(-1*tps[0].getX().doubleValue())) {
                    x = tps[0].getX().arithmetic('*', -1L).arithmetic('+', 1L);
                }
            x.setPrecision(precision);
            x.setDoubleView(fracOrDec);                
            }
            tps[1] = new TurningPoint(x);
        }
        }

        // 2. Ableitung bestimmen
        TFraction one = new TFraction(1L);
        one.setPrecision(precision);
        one.setDoubleView(fracOrDec);
        TFraction[] p1 = new TFraction[]{randomC(3, false)};
        for(int i=0; i<tps.length; i++) {
            p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[i].getX().arithmetic('*', -1L)});
        }

        return p1;
    }

    /**
     * gen3.
     * 
     * @return TFraction
     */
    TFraction[] gen3() {
        TFraction p1[] = null;

        switch(currMethod){
        // f'' = a(x³ - r³), stored as {a, 0, 0, -a·r³}. x³ = r³ has only one real solution, so r
        // is the single root. Example: r = 2 and a = 1 give x³ - 8.
        case METHOD_ROOT: {
            // Wendestellen
            if((tps==null)||(tps.length!=1)) {
                tps = new TurningPoint[1];
            }
            TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                            precision, fracOrDec);
            x.setPrecision(precision);
            x.setDoubleView(fracOrDec);
            tps[0] = new TurningPoint(x);

            // 2. Ableitung bestimmen
            TFraction a = randomC(4, false);
            // a wird niemals 0 sein, daher muss dies nicht geprüft werden
            a.setPrecision(precision);
            a.setDoubleView(fracOrDec);
            TFraction z = new TFraction(0L);
            z.setPrecision(precision);
            z.setDoubleView(fracOrDec);
            p1 = new TFraction[]{ a, z, z, tps[0].getX().pow(3).arithmetic('*', a).arithmetic('*', -1L)};
            break;
        }
        case METHOD_FACTOR_OUT: {
            // Wendestellen
            int nos = (Math.random() < 0.3 ? 1 : 3);
            if((tps==null)||(tps.length!=nos)) {
                tps = new TurningPoint[nos];
            }

            TFraction z = new TFraction(0L);
            z.setPrecision(precision);
            z.setDoubleView(fracOrDec);
            tps[0] = new TurningPoint(z);

            if(nos==1) {
                // 2. Ableitung bestimmen
                TFraction a = randomC(3, false);
                TFraction b = randomC(3, false);
                // f'' = x(ax² + bx + c) with c = 6(b² + t)/(4a), where t is the extra randomR
                // term. Then b² - 4ac = b² - 6(b² + t) = -5b² - 6t, which is negative for positive
                // t, so the quadratic factor adds no real root and 0 stays the only one.
                TFraction c = b.pow(2).arithmetic('+',
                                                  TFraction.randomR(maxDenominator, 1.0, 2.0, 
                                                  precision, fracOrDec)).
                                   arithmetic('/', a.arithmetic('*', 4L)).arithmetic('*', 6L);
                c.setPrecision(precision);
                c.setDoubleView(fracOrDec);
                p1 = new TFraction[]{a, b, c, TFraction.ZERO};

            } else {
                // The roots 0, x1 and x2, with x2 nonzero, give f'' = c·x(x - x1)(x - x2), which
                // is solved by factoring out x.
                TFraction x1 = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                                 precision, fracOrDec);
                x1.setPrecision(precision);
                x1.setDoubleView(fracOrDec);
                TFraction x2 = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                                 precision, fracOrDec);
                if(x2.doubleValue()==0.0) { x2 = (TFraction) TFraction.ONE.clone(); }
                x2.setPrecision(precision);
                x2.setDoubleView(fracOrDec);
                // When the two draws are equal, only two distinct entries, 0 and x1, are kept in a
                // new two-element array, and f'' is built from those two linear factors.
                if(x1.doubleValue()==x2.doubleValue()) {
                    tps = new TurningPoint[]{new TurningPoint(z), new TurningPoint(x1)};
                } else {
                    tps[1] = new TurningPoint(x1);
                    tps[2] = new TurningPoint(x2);
                }
                // 2. Ableitung bestimmen
                p1 = new TFraction[]{randomC(3, false)};
                TFraction one = new TFraction(1L);
                one.setPrecision(precision);
                one.setDoubleView(fracOrDec);
                for(int i=0; i<tps.length; i++) {
                    p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[i].getX().arithmetic('*', -1L)});
                }
            }
            break;
        }
        default: {
            // Any method other than root and factor-out becomes the solver method, whose solution
            // only lists the roots.
            currMethod = METHOD_SOLVER;
            // Wendestellen
            int nos = (Math.random() < 0.3 ? 1 : 3);
            if((tps==null)||(tps.length!=nos)) {
                tps = new TurningPoint[nos];
            }
            TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                            precision, fracOrDec);
            if(x.doubleValue()==0.0) { x = (TFraction) TFraction.ONE.clone(); }
            x.setPrecision(precision);
            x.setDoubleView(fracOrDec);
            
            tps[0] = new TurningPoint(x);

            if(nos==1) {
                // 2. Ableitung bestimmen
                TFraction a = randomC(6, false);
                // a wird niemals 0 sein, daher muss dies nicht geprüft werden
                TFraction b = randomC(6, false);
                TFraction c = randomC(0, false);
                // c takes the sign of a and is then replaced by c' = 6(c + b²/(4a)). For the
                // factor ax² + bx + c' this gives b² - 4ac' = -5b² - 24ac, which is negative
                // because a·c > 0, so only (x - r) contributes a real root.
                if(Math.signum(c.doubleValue())!=Math.signum(a.doubleValue())) {
                    c = c.arithmetic('*',-1L);
                }
                c = c.arithmetic('+', b.pow(2).arithmetic('/', a.arithmetic('*', 4L))).arithmetic('*',6L);
                p1= new TFraction[]{a, b, c};
                
                TFraction one = new TFraction(1L);
                one.setPrecision(precision);
                one.setDoubleView(fracOrDec);

                p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[0].getX().arithmetic('*', -1L)});

            } else {
                // The other two roots are drawn separately, and a zero draw becomes 2.
                x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                      precision, fracOrDec);
                if(x.doubleValue()==0.0){ x = new TFraction(2L); }
                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                
                tps[1] = new TurningPoint(x);
    
                x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                      precision, fracOrDec);
                if(x.doubleValue()==0.0){ x = new TFraction(2L); }
                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                
                tps[2] = new TurningPoint(x);
    
                // 2. Ableitung bestimmen
                p1 = new TFraction[]{randomC(3, false)};
                TFraction one = (TFraction) TFraction.ONE.clone();
                one.setDoubleView(fracOrDec);
                one.setPrecision(precision);
                for(int i=0; i<tps.length; i++) {
                    p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[i].getX().arithmetic('*', -1L)});
                }
            }
        }
        }
        
        return p1;
    }

    /**
     * gen4.
     * 
     * @return TFraction
     */
    TFraction[] gen4() {
        TFraction p1[] = null;

        switch(currMethod){
        case METHOD_ROOT: {

            // Wendestellen
            if((tps==null)||(tps.length!=2)) {
                tps = new TurningPoint[2];
            }
            TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                            precision, fracOrDec);
            x.setPrecision(precision);
            x.setDoubleView(fracOrDec);
            
            tps[0] = new TurningPoint(x);
            // The roots ±x0 and the factor x² + x0² give f'' = c(x⁴ - x0⁴), of degree 4.
            tps[1] = new TurningPoint(tps[0].getX().arithmetic('*',-1L));

            // 2. Ableitung bestimmen
            p1 = new TFraction[]{randomC(5, false)};
            TFraction one = new TFraction(1L);
            one.setPrecision(precision);
            one.setDoubleView(fracOrDec);

            for(int i=0; i<tps.length; i++) {
                p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[i].getX().arithmetic('*', -1L)});
            }
            p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, one.arithmetic('*', 0L), tps[0].getX().pow(2)});
            break;
        }
        case METHOD_FACTOR_OUT: {

            // Wendestellen
            int nos = 4;
            if((tps==null)||(tps.length!=nos)) {
                tps = new TurningPoint[nos];
            }

            TFraction z = new TFraction(0L);
            z.setPrecision(precision);
            z.setDoubleView(fracOrDec);
            tps[0] = new TurningPoint(z);

            TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                            precision, fracOrDec);
            if(x.doubleValue()==0.0) { x = (TFraction) TFraction.ONE.clone(); }
            x.setPrecision(precision);
            x.setDoubleView(fracOrDec);
            tps[1] = new TurningPoint(x);

            if(nos==4) {
                x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                      precision, fracOrDec);
                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                tps[2] = new TurningPoint(x);

                x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                      precision, fracOrDec);
                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                
                tps[3] = new TurningPoint(x);

                // 2. Ableitung bestimmen
                p1 = new TFraction[]{randomC(3, false)};
                TFraction one = new TFraction(1L);
                one.setPrecision(precision);
                one.setDoubleView(fracOrDec);
    
                for(int i=0; i<tps.length; i++) {
                    p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[i].getX().arithmetic('*', -1L)});
                }
            } else { 
                TFraction a = randomC(3, false);
                TFraction d = tps[1].getX().pow(3).arithmetic('*', a);
                p1= new TFraction[]{a, z, z, d, z};
            }
            break;
        }
        default: {
            // METHOD_FORMULA has the same value as METHOD_SUBSTITUTION, which covers both
            // biquadratic cases below.
            currMethod = METHOD_FORMULA;
            // Wendestellen
            int nos = (Math.random() < 0.3 ? 0 : 4);
            if((tps==null)||(tps.length!=nos)) {
                tps = new TurningPoint[nos];
            }

            if(nos==0) {
                // 2. Ableitung ohne Nullstellen bestimmen
                TFraction a = randomC(6, false);
                TFraction b = randomC(3, false);
                // f'' = ax⁴ + bx² + c is biquadratic. With u = x² the discriminant is b² - 4ac =
                // b² - (b² + t) = -t, which is negative for a positive extra term t, so there is
                // no real root and tps stays empty.
                TFraction c = b.pow(2).arithmetic('+',
                                                  TFraction.randomR(maxDenominator, 1.0, 2.0, 
                                                  precision, fracOrDec)).
                                   arithmetic('/', a.arithmetic('*', 4L));
                c.setPrecision(precision);
                c.setDoubleView(fracOrDec);
                TFraction z = new TFraction(0L);
                z.setPrecision(precision);
                z.setDoubleView(fracOrDec);
                p1 = new TFraction[]{a, z, b, z, c};

            } else {
                // The roots ±r1 and ±r2 give f'' = c(x² - r1²)(x² - r2²), which is solved by
                // substituting u = x². Zero draws become 1 and 2.
                TFraction x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                                precision, fracOrDec);
                if(x.doubleValue()==0.0) { x = (TFraction) TFraction.ONE.clone(); }
                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                tps[0] = new TurningPoint(x);
    
                tps[1] = new TurningPoint(tps[0].getX().arithmetic('*',-1L));
    
                x = TFraction.randomR(maxDenominator, xRange.getB1(), xRange.getB2(), 
                                      precision, fracOrDec);
                if(x.doubleValue()==0.0) { x = new TFraction(2L); }
                x.setPrecision(precision);
                x.setDoubleView(fracOrDec);
                tps[2] = new TurningPoint(x);
    
                tps[3] = new TurningPoint(tps[2].getX().arithmetic('*',-1L));
    
                // 2. Ableitung bestimmen
                p1 = new TFraction[]{randomC(6, false)};
                TFraction one = new TFraction(1L);
                one.setPrecision(precision);
                one.setDoubleView(fracOrDec);
    
                for(int i=0; i<tps.length; i++) {
                    p1 = MathUtil.mulPolynom(p1, new TFraction[] { one, tps[i].getX().arithmetic('*', -1L)});
                }
            }

            break;
        }
        }

        return p1;
    }

    /**
     * The curve and the points currently on the plotter, kept so that clearPlotter removes exactly
     * what plot added. init() replaces the null eps with an empty Vector.
     */
    PolynomFunction pf = null;
    Vector eps = null;
    /**
     * plot.
     * 
     */
    void plot() {
        // Removes the previous curve and points first, so repeated plot calls do not stack
        // drawings.
        this.clearPlotter();
        
        TFraction[] p = (TFraction[])ps.elementAt(0);
        // Coefficient arrays are highest power first, so element i gets the exponent length-1-i; a
        // quartic with 5 coefficients maps element 0 to x⁴.
        Coefficient[] cc = new Coefficient[p.length];
        for(int i=0; i<p.length; i++) {
            cc[i] = new Coefficient(p[i].doubleValue(), cc.length - 1 - i);
        }
        pf = new PolynomFunction(cc);
        pf.setVisibleRanges(plotter.getXRange(), plotter.getYRange());
        pf.setName("K_" + fName);

        plotter.add(pf, Color.BLUE);

        // Wende- und Sattelpunkte einzeichnen, größte Beträge für die Skalierung bestimmen
        long xMax = 0;
        long yMax = 0;
        // Only classified points are drawn, and only they set the largest absolute coordinates
        // used for scaling.
        for(int i=0; i<tps.length; i++) {
            if(tps[i].getCat() != TurningPoint.NULL) {
                SinglePoint sp = new SinglePoint(tps[i].getX().doubleValue(),
                                                 tps[i].getY().doubleValue());
                sp.setVisibleRanges(plotter.getXRange(), plotter.getYRange());                
                switch(tps[i].getCat()) {
                case TurningPoint.TURNING_POINT:
                    sp.setName(tpName);
                    break;
                case TurningPoint.SADDLE_POINT:
                    sp.setName(spName);
                    break;                    
                }
                sp.setShowVerticalCoordinate(true);
                plotter.add(sp, Color.RED);
                eps.add(sp);
                // Rounded absolute values are used, so a point at x = -12.4 contributes 12.
                xMax = Math.max(Math.round(Math.abs(tps[i].getX().doubleValue())), xMax);
                yMax = Math.max(Math.round(Math.abs(tps[i].getY().doubleValue())), yMax);                
            }
        }

        // Picks each axis stretch from the largest rounded coordinate. xMax 12 exceeds 9 but not
        // 40 and gives 10, while values up to 4 keep 1.
        double stretchX = 1.0;
        double stretchY = 1.0;
        if(4000 < xMax) {
            stretchX = 10000.0;
        } else if(900 < xMax) {
            stretchX = 1000.0;
        } else if(400 < xMax) {
            stretchX = 200.0;
        } else if(90 < xMax) {
            stretchX = 100.0;
        } else if(40 < xMax) {
            stretchX = 50.0;
        } else if(9 < xMax) {
            stretchX = 10.0;
        } else if(4 < xMax) {
            stretchX = 5.0;
        }
        if(4000 < yMax) {
            stretchY = 10000.0;
        } else if(900 < yMax) {
            stretchY = 1000.0;
        } else if(400 < yMax) {
            stretchY = 200.0;
        } else if(90 < yMax) {
            stretchY = 100.0;
        } else if(40 < yMax) {
            stretchY = 50.0;
        } else if(9 < yMax) {
            stretchY = 10.0;
        } else if(4 < yMax) {
            stretchY = 5.0;
        }
        plotter.setStretchX(stretchX);
        plotter.setStretchY(stretchY);
    }
    
    /**
     * Undoes plot: it removes the curve and every recorded point, empties eps and forgets pf. It
     * also works before anything has been plotted, because both fields are checked for null.
     */
    void clearPlotter() {
        if(pf!=null) {
            plotter.remove(pf);            
        }
        if(eps!=null) {
            for(int i=0; i<eps.size(); i++) {
                plotter.remove((SinglePoint)eps.elementAt(i));
            }
            eps.setSize(0);
        }
        pf = null;
    }

    /* === Eventbehandlung (Buttons) === */

    /**
     * actionPerformedCheck.
     * @param msg
     *            StringBuffer
     * @return boolean
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean ok = true;

        // Expected points are keyed by their canonical string, which is the category letter plus x
        // and y as doubles, so 1/2 and 0.5 give the same key. All NULL points share the single key
        // "-".
        Hashtable notFound = new Hashtable();
        if(tps.length>0) {
            notFound.put(tps[0].toString(true), tps[0]);
        }
        if(1<tps.length) {
            notFound.put(tps[1].toString(true), tps[1]);
        }
        if(2<tps.length) {
            notFound.put(tps[2].toString(true), tps[2]);
        }
        if(3<tps.length) {
            notFound.put(tps[3].toString(true), tps[3]);
        }

        // A null result means a kind was selected but x or y did not parse, and that fails the
        // check. A panel left at "-" is ignored.
        if(tp01.getValues()==null) {
            ok = false;
        } else if(tp01.getValues().getCat()!=TurningPoint.NULL) {
            // Each match is removed, so entering the same point twice fails on the second entry.
            // The category must match as well, because an S entry has a different key from a W
            // point at the same place.
            TurningPoint tp = (TurningPoint)notFound.get(tp01.getValues().toString(true));
            ok = (ok && (tp!=null));
            if(tp!=null) {
                notFound.remove(tp.toString(true));
            }
        }
        if(tp02.getValues()==null) {
            ok = false;
        } else if(tp02.getValues().getCat()!=TurningPoint.NULL) {
            TurningPoint tp = (TurningPoint)notFound.get(tp02.getValues().toString(true));
            ok = (ok && (tp!=null));
            if(tp!=null) {
                notFound.remove(tp.toString(true));
            }
        }
        if(tp03.getValues()==null) {
            ok = false;
        } else if(tp03.getValues().getCat()!=TurningPoint.NULL) {
            TurningPoint tp = (TurningPoint)notFound.get(tp03.getValues().toString(true));
            ok = (ok && (tp!=null));
            if(tp!=null) {
                notFound.remove(tp.toString(true));
            }
        }
        if(tp04.getValues()==null) {
            ok = false;
        } else if(tp04.getValues().getCat()!=TurningPoint.NULL) {
            TurningPoint tp = (TurningPoint)notFound.get(tp04.getValues().toString(true));
            ok = (ok && (tp!=null));
            if(tp!=null) {
                notFound.remove(tp.toString(true));
            }
        }
        // Panels left at "-" are skipped, so success also requires that every expected point that
        // is not of category NULL (solve shows none of those) was entered.
        for(Enumeration e = notFound.elements(); e.hasMoreElements();) {
            ok = (((TurningPoint)e.nextElement()).getCat()==TurningPoint.NULL) && ok;
        }

        // On success the panels are locked and the worked solution and the graph are shown, as in
        // actionPerformedSolve.
        if(ok) {
            tp01.setEditable(false);
            tp02.setEditable(false);
            tp03.setEditable(false);
            tp04.setEditable(false);

            mdSolution.setFormula(genSolutionOO());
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
     * actionPerformedNew.
     */
    protected void actionPerformedNew() {
        // genF1 must come first, because the exercise formula and any later solution or plot read
        // ps and tps.
        genF1();
        mdTerm.setFormula(genExerciseOO());

        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        this.clearPlotter();
        
        // Returns all four panels to "-" with empty fields and unlocks them.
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
     * actionPerformedSolve.
     * @return String
     */
    protected String actionPerformedSolve() {
        tp01.setEditable(false);
        tp02.setEditable(false);
        tp03.setEditable(false);
        tp04.setEditable(false);

        // Only classified points are shown, deduplicated by canonical key, and the Hashtable key
        // order decides which panel gets which point. There are at most four points, one per
        // panel, and unused panels are reset.
        Hashtable tpsTmp = new Hashtable();
        for(int i=0; i<tps.length; i++) {
            if(tps[i].getCat()!=TurningPoint.NULL) {
                tpsTmp.put(tps[i].toString(true), tps[i]);
            }
        }
        Enumeration ks = tpsTmp.keys();
        if(ks.hasMoreElements()) {
            tp01.setValues((TurningPoint)tpsTmp.get(ks.nextElement()));
        } else {
            tp01.reset();
        }
        if(ks.hasMoreElements()) {
            tp02.setValues((TurningPoint)tpsTmp.get(ks.nextElement()));
        } else {
            tp02.reset();
        }
        if(ks.hasMoreElements()) {
            tp03.setValues((TurningPoint)tpsTmp.get(ks.nextElement()));
        } else {
            tp03.reset();
        }
        if(ks.hasMoreElements()) {
            tp04.setValues((TurningPoint)tpsTmp.get(ks.nextElement()));
        } else {
            tp04.reset();
        }

        plot();

        mdSolution.setBackground(Color.WHITE);
        mdSolution.setFormula(genSolutionOO());

        // The returned message text is for the base module to show.
        return strMsg3;
    }

    /**
     * getDisplayComponents.
     * @return JComponent[]
     */
    protected JComponent[] getDisplayComponents() {
        setLayoutSettigngs(1, 1, 10);
        GridBagLayout l = new GridBagLayout();
        JPanel p = new JPanel(l);
        GridBagConstraints c = new GridBagConstraints();

        // Creates the plotter and the solution display used by plot, clearPlotter and the button
        // handlers.
        plotter = new DisplayF();

        mdSolution = new MDisplay();
        mdSolution.setBackground(null);
        
        int ind = 5;
        // Graph
        c.gridx = 0;
        // The graph fills the first row at its preferred size. The solution panel below takes all
        // spare height, since only it has weighty 1.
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
        // Loesungskomponente
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(ind, ind, ind, ind);
        // This local ps hides the derivative-chain field for the rest of this method.
        JPanel ps = new JPanel(new BorderLayout());
        ps.add(mdSolution, BorderLayout.CENTER);
        ps.setBorder(BorderFactory.createEtchedBorder());
        l.addLayoutComponent(ps, c);
        p.add(ps);

        // Wrapped in a scroll pane so that a long solution stays reachable.
        return new JComponent[] { new JScrollPane(p) };        
    }

    /**
     * getExerciseComponents.
     * @return JComponent[]
     */
    protected JComponent[] getExerciseComponents() {
        // Static HTML exercise text from the EXERCISE parameter, followed by the formula display,
        // whose background is set to match it.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);

        mdTerm = new MDisplay();
        mdTerm.setBackground(edtExercise.getBackground());

        JScrollPane sp;
        sp = new JScrollPane(mdTerm);
        sp.setBorder(BorderFactory.createEmptyBorder());
        return new JComponent[] { edtExercise, sp };
    }

    /**
     * getInputComponents.
     * 
     * @return JComponent[]
     */
    protected JComponent [] getInputComponents() {
        // Four panels stacked vertically with 3-pixel struts, one for each point a generator can
        // produce.
        tp01 = new TurningPointInputPanel();
        tp02 = new TurningPointInputPanel();
        tp03 = new TurningPointInputPanel();
        tp04 = new TurningPointInputPanel();        
        int s = 3;
        Box p = Box.createVerticalBox();
        p.add(tp01);
        p.add(Box.createVerticalStrut(s));
        p.add(tp02);
        p.add(Box.createVerticalStrut(s));
        p.add(tp03);
        p.add(Box.createVerticalStrut(s));
        p.add(tp04);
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
     * getTransferList.
     * @return String[]
     */
    public String[] getTransferList() {
        // The item names come from the resource bundle and must equal the strings that
        // getTransferObject compares against.
        return new String[] { rb.getString("TRANSFER.EXERCISE"), 
                              rb.getString("TRANSFER.GRAPH"),
                              rb.getString("TRANSFER.SOLUTION") };
    }

    /**
     * getTransferObject.
     * 
     * @param item String
     * @param s TransferSettings
     * @return Object
     */
    protected Object getTransferObject(String item, TransferSettings s) {
        Object obj = null;

        // The formula and image formats regenerate the markup from the current ps and tps; unknown
        // formats give null.
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch (s.getTextFormat()) {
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
        } else if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
            // The graph item renders the plotter at the requested resolution and line thickness,
            // whatever the text format.
            obj = plotter.getImage(s.getUnitResolution(), s.getThickness());
        }
        return obj;
    }

    /**
     * genExerciseOO.
     * 
     * @return String
     */
    String genExerciseOO() {
        String strExercise;

        // Shows the function itself, which is element 0 of the derivative chain.
        strExercise = fName + "(x) `=` " + polynomToOO((TFraction[])ps.elementAt(0));
        return strExercise;
    }
    
    /**
     * Eingabekomponenten-Element für einen Wende- oder Sattelpunkt.
     */
    class TurningPointInputPanel extends JPanel {
        /**
         * Serial
         */
        private static final long serialVersionUID = 1L;

        /**
         * A combo box for the kind of point plus x and y fields; the selected index is the point's
         * category.
         */
        KindModel kindModel;
        JComboBox kindOfPoint;
        JTextField xVal;
        JTextField yVal;

        /**
         * Konstruktor TurningPointInputPanel.
         * 
         */
        public TurningPointInputPanel() {
            super();
            this.kindModel = new KindModel();
            this.kindOfPoint = new JComboBox(kindModel);
            this.xVal = new JTextField(8);
            this.yVal = new JTextField(8);
            
            // Laid out as "kind (x | y)", the same shape in which the solution writes points.
            Box p = Box.createHorizontalBox();
            p.add(kindOfPoint);
            p.add(new JLabel(" ("));
            p.add(xVal);
            p.add(new JLabel(" | "));
            p.add(yVal);
            p.add(new JLabel(")"));
            p.add(Box.createHorizontalGlue());

            GridBagLayout l = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0; c.gridy = 0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.NONE;
            this.setLayout(l);
            this.add(p);
            l.addLayoutComponent(p, c);            
        }
        /**
         * The order matters: index 0 is "-", 1 the inflection name and 2 the saddle name, matching
         * TurningPoint.NULL, TURNING_POINT and SADDLE_POINT.
         */
        public void setLabels(String tpName, String spName) {
            kindModel.clear();
            kindModel.add("-");
            kindModel.add(tpName);
            kindModel.add(spName);
        }
        public void setEditable(boolean b) {
            kindOfPoint.setEnabled(b);
            xVal.setEditable(b);
            yVal.setEditable(b);
        }
        public void reset() {
            // Index 0 selects "-", meaning no point. setLabels must have filled the model first,
            // since JComboBox rejects an index outside its items.
            kindOfPoint.setSelectedIndex(0);
            xVal.setText("");
            yVal.setText("");            
        }
        public void setValues(TurningPoint tp) {
            // The category value is used directly as the combo index.
            kindOfPoint.setSelectedIndex((tp.getCat()));
            xVal.setText(tp.getX().toString());
            yVal.setText(tp.getY().toString());
            this.repaint();
        }
        public TurningPoint getValues() {
            // x and y are parsed with the TFraction string constructor only when a kind is chosen,
            // and a NumberFormatException or ArithmeticException gives null, which the check
            // counts as wrong. With "-" selected both coordinates are zero and the category is
            // NULL.
            int cat = kindOfPoint.getSelectedIndex();
            TFraction x, y;
            if(cat>0) {
                try {
                    x = new TFraction(xVal.getText());
                } catch (NumberFormatException e) {
                    return null;
                } catch (ArithmeticException e) {
                    return null;                    
                }
                try {
                    y = new TFraction(yVal.getText());
                } catch (NumberFormatException e) {
                    return null;
                } catch (ArithmeticException e) {
                    return null;
                }
            } else {
                x = TFraction.ZERO;
                y = TFraction.ZERO;
            }
            return new TurningPoint(x, y, cat);
        }

        /**
         * ComboBox-Modell für die Art des Punktes.
         */
        class KindModel implements ComboBoxModel {
            /**
             * Items and the selected index are kept by hand, with -1 meaning nothing is selected.
             * Listener registration is ignored, so the model fires no events.
             */
            Vector items;
            int selection;
            /**
             * Konstruktor KindModel.
             * 
             */
            public KindModel() {
                super();
                this.items = new Vector();
                selection = -1;
            }

            /**
             * clear also drops the selection, so after setLabels no item is selected until reset
             * or setValues.
             */
            public void clear() { items.setSize(0); selection=-1; }
            public void add(Object item) { items.add(item); }
            
            /**
             * @see javax.swing.ComboBoxModel#getSelectedItem()
             * @return Object
             */
            public Object getSelectedItem() {
                // Any out-of-range selection, including -1, gives null.
                if((selection>=0)&&(selection<items.size())) {
                    return items.elementAt(selection);
                }
                return null;
            }

            /**
             * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
             * @param anItem Object
             */
            public void setSelectedItem(Object anItem) {
                // Selecting an item that is not in the list stores -1, and getSelectedItem then
                // returns null.
                selection=items.indexOf(anItem);
            }

            /**
             * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
             * @param l ListDataListener
             */
            public void addListDataListener(ListDataListener l) {
            }

            /**
             * @see javax.swing.ListModel#getElementAt(int)
             * @param index int
             * @return Object
             */
            public Object getElementAt(int index) {
                if((index>=0)&&(index<items.size())) {
                    return items.elementAt(index);
                }
                return null;
            }

            /**
             * @see javax.swing.ListModel#getSize()
             * @return int
             */
            public int getSize() {
                return items.size();
            }

            /**
             * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
             * @param l ListDataListener
             */
            public void removeListDataListener(ListDataListener l) {
            }
        }
    }

    /**
     * Speichert Attribute eines Wendepunktes/Sattelpunktes.
     */
    class TurningPoint {
        /**
         * The category values also serve as the combo box indices of the input panel.
         */
        public static final int NULL = 0;  // no turning point/saddle point
        public static final int TURNING_POINT = 1;  // turning point
        public static final int SADDLE_POINT = 2;  // saddle point
        
        TFraction x;
        TFraction y;
        int cat;

        /**
         * Konstruktor TurningPoint.
         * 
         * @param x TFraction
         * @param y TFraction
         * @param cat int
         */
        public TurningPoint(TFraction x, TFraction y, int cat) {
            this.x = x;
            this.y = y;
            this.cat = cat;
        }
        /**
         * Konstruktor TurningPoint.
         * 
         * @param x TFraction
         */
        public TurningPoint(TFraction x) {
            // Leaves y null and the category NULL; genF1 fills both in later.
            this(x, null, NULL);
        }
        /**
         * getX.
         * 
         * @return TFraction
         */
        public TFraction getX() { return x; }
        /**
         * setX.
         * 
         * @param x TFraction
         */
        public void setX(TFraction x) { this.x = x; }
        /**
         * getY.
         * 
         * @return TFraction
         */
        public TFraction getY() { return y; }
        /**
         * setY.
         * 
         * @param y TFraction
         */
        public void setY(TFraction y) { this.y = y; }
        /**
         * isTP.
         * 
         * @return boolean
         */
        public boolean isTP() { 
            if(cat==TURNING_POINT) {
                return true;
            } else {
                return false;
            }
        }
        /**
         * isSP.
         * 
         * @return boolean
         */
        public boolean isSP(){ 
            if(cat==SADDLE_POINT) {
                return true;
            } else {
                return false;
            }
        }
        /**
         * getCat.
         * 
         * @return int
         */
        public int getCat(){ return cat; }
        /**
         * setCat.
         * 
         * @param cat int
         */
        public void setCat(int cat) { this.cat = cat; }
        /**
         * equals.
         * 
         * @param o Object
         * @return boolean
         */
        public boolean equals(Object o) {
            // Compares the category and both coordinates as doubles, so a point at 1/2 equals one
            // at 0.5.
            if(o instanceof TurningPoint) {
                TurningPoint tp = (TurningPoint) o;
                if((tp.cat==this.cat) &&
                   (tp.x.doubleValue()==this.x.doubleValue()) &&
                   (tp.y.doubleValue()==this.y.doubleValue())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        /**
         * toString.
         * @return String
         */
        public String toString(){
            return toString(false);
        }
        /**
         * toString.
         * @param canonical boolean
         * @return String
         */
        public String toString(boolean canonical){
            String s = "";
            // The letters W and S are fixed and independent of the configured display names, so
            // canonical keys stay comparable whatever tpName and spName are.
            switch(this.cat) {
            case NULL:
                s += "-";
                break;
            case TURNING_POINT:
                s += "W";
                break;
            case SADDLE_POINT:
                s += "S";
                break;
            }
            // NULL points are only "-". Others append their coordinates, as doubles in canonical
            // form (for example W(0.5|-1.25)) or in TFraction's own text otherwise.
            if(cat>NULL) {
                if(canonical) {
                    s += "(" + x.doubleValue() + "|" + y.doubleValue() + ")";
                } else {
                    s += "(" + x +"|" + y + ")";
                }
            }
            return s;
        }
    }
}
