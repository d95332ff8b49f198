/*
 * Generates random exercises in which a cubic f(x) = a x^3 + b x^2 + c x + d must be found from
 * given points, and checks the four coefficients the learner types in. The constructor calls init,
 * which reads text parameters, calls initGUI and then restart. restart reads numeric settings and
 * ends in actionPerformedNew, which calls genF1 to draw the coefficients a–d and the points p1–p4
 * and then shows the exercise. The fields a–d, p1–p4 and currMode, set by genF1, are the shared
 * state that genExerciseOO, the genSolutionOO methods, actionPerformedCheck, actionPerformedSolve
 * and getTransferObject read, so each of them describes the task genF1 last produced.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;
import java.util.Hashtable;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * One instance holds one task at a time; genF1 replaces the whole task, coefficients and points
 * together, so the display and check methods never mix data from two tasks.
 */
public class MEP3A003rnd extends BaseModule {
    
    /**
     * Task kinds. TYPE_MIXED is only a setting for mode: genF1 turns it into one of the values 1
     * to 4, which must stay consecutive because genF1 picks them by adding a random offset of 0 to
     * 3 to TYPE_NORMAL.
     */
    static final int TYPE_MIXED = 0;
    static final int TYPE_NORMAL = 1;
    static final int TYPE_Y_AXIS = 2;
    static final int TYPE_SYMMETRIC_1 = 3;
    static final int TYPE_SYMMETRIC_2 = 4;
    
    /**
     * Each point is a two-element array holding x at index 0 and y at index 1. p4 is not allocated
     * here; it gets its value only in genF1, like the replacements genF1 makes for p1 to p3.
     */
    TFraction[] p1;
    TFraction[] p2;
    TFraction[] p3;
    TFraction[] p4;
    /**
     * Coefficients of a x^3 + b x^2 + c x + d for the current task; actionPerformedCheck compares
     * the input against them, and the solution text prints them directly.
     */
    TFraction a;
    TFraction b;
    TFraction c;
    TFraction d;
    TFraction[][] vector;
     
    
    /**
     * When true, the augmented matrix and the fields filled by actionPerformedSolve show decimals
     * rounded to precision instead of fraction markup; restart sets it only for the exact value
     * "YES".
     */
    boolean dfp = false;

    /**
     * Allowed distance between the rounded input and the rounded coefficient in
     * actionPerformedCheck; 0 means the two rounded values must be equal.
     */
    double t;
    String name;
    String equationLeftSide;
    /**
     * True gives the left side "name : y", false gives "name(x)"; see the assembly of
     * equationLeftSide in restart.
     */
    boolean eqOrFnc;
    /**
     * Digit count handed to MathUtil.round for checking and for decimal display; restart stores -1
     * when PRECISION is missing or not an integer.
     */
    int precision;
    /**
     * First argument to TFraction.random when genF1 draws the coefficients; restart falls back to
     * 4 when DENOMINATOR_MAX is missing or not an integer.
     */
    int denominatorMax;
    String pointName;
        
    String exercise;
    String term;
    
    /**
     * Shared parser for the four input fields; it is created in the constructor, before init can
     * trigger a check.
     */
    FractionParser fp;
    
    /**
     * mdTerm shows the points of the exercise and mdSolution the worked solution; both displays
     * are created in the get…Components methods, not in the constructor.
     */
    JEditorPane edtExercise;
    MDisplay mdTerm;
    MDisplay mdSolution;
    JLabel lEquationLefSide;
    JTextField tfA;
    JTextField tfB;
    JTextField tfC;
    JTextField tfD;
    
    /**
     * Default captions, messages and sentence pieces; init replaces each one only when the
     * matching parameter exists, so a missing parameter keeps the default shown here.
     */
    String strCheck = "Pr\u00fcfen";
    String strSolve = "L\u00f6sung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Parameter a ist falsch";
    String strMsg2 = "Parameter b ist falsch";
    String strMsg3 = "Parameter c ist falsch";
    String strMsg4 = "Parameter d ist falsch";
    String strMsg5 = "Das ist die gesuchte Funktionsgleichung!";
    String strMsg6 = "Richtig";
    String strTempl01 = "Das Schaubild geht durch folgende Punkte:";
    String strTempl02 = "Setze";
    String strTempl03 = "und";
    String strTempl04 = "in";
    String strTempl05 = "ein";
    String strTempl06 = "bilde die erweiterte Koeffizintenmatrix";
    String strTempl07 = "l\u00f6se das LGS mit dem GTR";
    String strTempl08 = "Das Schaubild schneidet die y-Achse bei";
    String strTempl09 = "und geht durch folgende Punkte:";
    String strTempl10 = "Das Schaubild ist symmetrisch zum Ursprung";
    String strTempl11 = "weiterer Punkt, durch den das Schaubild geht:";
    String strTempl12 = "weiterere Punkte, durch die das Schaubild geht:";
    
    /**
     * mode is the configured kind, possibly TYPE_MIXED; currMode is the concrete kind of the
     * current task that genF1 chose, and every method that formats the task switches on it.
     */
    int mode;
    int currMode;
    
    /**
     * Range from which genF1 draws the coefficients; restart resets it to -5..5 before reading
     * CS_RANGE.
     */
    Range csRange;
    
    private static final long serialVersionUID = 1L;

    /**
     * p1 to p3 are preallocated, but genF1 replaces all point arrays before any of them is read.
     * init runs last, because restart and actionPerformedNew need fp and the point fields to
     * exist.
     */
    public MEP3A003rnd(ParameterPool pp) {
        super(pp);
        fp = new FractionParser();
        p1 = new TFraction[2];
        p2 = new TFraction[2];
        p3 = new TFraction[2];
        vector = new TFraction[3][2];
        init();
    }

    @SuppressWarnings("deprecation")
    public void init() {
        String val = super.getParameter("EXERCISE");
        if(val != null) {
            exercise = val;
        }
        else {
            exercise = "";
        }
        
        val = super.getParameter("BUTTON_CHECK");
        if(val != null) {
            strCheck = val;
        }
        
        val = super.getParameter("BUTTON_SOLVE");
        if(val != null) {
            strSolve = val;
        }
        
        val = super.getParameter("BUTTON_NEW");
        if(val != null) {
            strNew = val;
        }
        
        val = super.getParameter("COUNTER");
        if(val != null) {
            strCnt = val;
        }
        
        val = super.getParameter("MESSAGE01");
        if(val != null) {
            strMsg1 = val;
        }
        
        val = super.getParameter("MESSAGE02");
        if(val != null) {
            strMsg2 = val;
        }
        
        val = super.getParameter("MESSAGE03");
        if(val != null) {
            strMsg3 = val;
        }
        
        val = super.getParameter("MESSAGE04");
        if(val != null) {
            strMsg4 = val;
        }
        
        val = super.getParameter("MESSAGE05");
        if(val != null) {
            strMsg5 = val;
        }
        
        val = super.getParameter("MESSAGE06");
        if(val != null) {
            strMsg6 = val;
        }
        
        val = super.getParameter("TEMPLATE01");
        if(val != null) {
            strTempl01 = val;
        }

        val = super.getParameter("TEMPLATE02");
        if(val != null) {
            strTempl02 = val;
        }

        val = super.getParameter("TEMPLATE03");
        if(val != null) {
            strTempl03 = val;
        }

        val = super.getParameter("TEMPLATE04");
        if(val != null) {
            strTempl04 = val;
        }

        val = super.getParameter("TEMPLATE05");
        if(val != null) {
            strTempl05 = val;
        }

        val = super.getParameter("TEMPLATE06");
        if(val != null) {
            strTempl06 = val;
        }

        val = super.getParameter("TEMPLATE07");
        if(val != null) {
            strTempl07 = val;
        }

        val = super.getParameter("TEMPLATE08");
        if(val != null) {
            strTempl08 = val;
        }

        val = super.getParameter("TEMPLATE09");
        if(val != null) {
            strTempl09 = val;
        }

        val = super.getParameter("TEMPLATE10");
        if(val != null) {
            strTempl10 = val;
        }

        val = super.getParameter("TEMPLATE11");
        if(val != null) {
            strTempl11 = val;
        }

        val = super.getParameter("TEMPLATE12");
        if(val != null) {
            strTempl12 = val;
        }

        initGUI(strCheck, strSolve, strNew, strCnt);
        restart();
    }
    
    @Override
    public void restart() {
        super.restart();
        
        csRange = new Range(-5, 5);
        String val = super.getParameter("CS_RANGE");
        if(val != null) {
        	String rangeStr = val;
        	// The separator must sit after at least one character, so "-3;7" gives Range(-3, 7),
        	// while ";7" or a value without ";" keeps -5..5. Because csRange is replaced only
        	// after both numbers parse, a failure in either keeps the default.
        	if(rangeStr.indexOf(";") > 0) {
        		try {
        			int b1 = Integer.parseInt(rangeStr.substring(0, rangeStr.indexOf(";")));
        			int b2 = Integer.parseInt(rangeStr.substring(rangeStr.indexOf(";")+1));
        			csRange = new Range(b1, b2);
        		} catch (NumberFormatException e) {
        			e.printStackTrace();
        		}
        	}
        }
        
        val = super.getParameter("TOLERANCE");
        if(val != null) {
            try {
                // An unparsable tolerance falls back to 0, so the check then demands equality
                // after rounding.
                t = Double.parseDouble(val);
            }
            catch(NumberFormatException e) {
                t = 0;
            }
        }
        else {
            t = 0;
        }
        
        val = super.getParameter("DENOMINATOR_MAX");
        if(val != null) {
            try {
                denominatorMax = Integer.parseInt(val);
            }
            catch(NumberFormatException e) {
                denominatorMax = 4;
            }
        }
        else {
            denominatorMax = 4;
        }

        val = super.getParameter("FUNCTION_NAME");
        if(val != null) {
            name = val;
        }
        else {
            name = "f";
        }

        val = super.getParameter("POINT_NAME");
        if(val != null) {
            pointName = val;
        }
        else {
            pointName = "P";
        }

        val = super.getParameter("EQUATION_OR_FUNCTION");
        if(val != null) {
            // The comparison is exact and case-sensitive; any other value selects the function
            // form.
            eqOrFnc = (val.equals("EQUATION"));
        }
        else {
            eqOrFnc = false;
        }

        val = super.getParameter("DISPLAY_FP");
        if(val != null) {
            dfp = (val.equals("YES") ? true : false);
        }
        else {
            dfp = false;
        }
        // With the default name "f", the label reads "f : y = " in equation form and "f(x) = " in
        // function form.
        equationLeftSide = (eqOrFnc ? (name + " : y") : (name + "(x)"));
        lEquationLefSide.setText(equationLeftSide + " = ");

        val = super.getParameter("PRECISION");
        if(val != null) {
            try {
                precision = Integer.parseInt(val);
            }
            catch(NumberFormatException e) {
                precision = -1;
            }
        }
        else {
            precision = -1;
        }

        String methodStr = super.getParameter("ETYPE");
        if(methodStr != null) {
        	// Matching is case-sensitive; a missing or unknown ETYPE falls back to TYPE_MIXED.
        	if (methodStr.equals("NORMAL")) {
        		mode = TYPE_NORMAL;
        	} else if (methodStr.equals("Y_AXIS")) {
        		mode = TYPE_Y_AXIS;
        	} else if (methodStr.equals("SYMMETRIC_1")) {
        		mode = TYPE_SYMMETRIC_1;
        	} else if (methodStr.equals("SYMMETRIC_2")) {
        		mode = TYPE_SYMMETRIC_2;
        	} else {
        		mode = TYPE_MIXED;
        	}
        } else {
        	mode = TYPE_MIXED;
        }
               
        actionPerformedNew();
    }
    
    String genSolutionPlain() {
        String plain = "not implemented jet!";
        return plain;
    }
    
    String genSolutionHTML() {
        String html = "<html><body><b>not implemented jet</b></body></html>>"; 
        return html;
    }
    
    
    
    String genSolutionOO() {
        // Picks the solution layout for the current task; the default branch returns an empty
        // formula.
        switch(currMode) {
        	case TYPE_NORMAL: return genSolutionOOType1();
        	case TYPE_Y_AXIS: return genSolutionOOType2();
        	case TYPE_SYMMETRIC_1: return genSolutionOOType3();
        	case TYPE_SYMMETRIC_2: return genSolutionOOType4();
        	default: return "";
        }
    }
    
    /**
     * Builds the full worked solution as formula markup: a sentence naming the four points, one
     * substituted equation per point, the augmented coefficient matrix, the instruction to solve
     * it, the values of a to d and the final function. genSolutionOOType2 to Type4 prepend their
     * own sentences to this text.
     */
    String genSolutionOOType1() {
    	String oom = "";
        // A point whose x has a denominator other than 1 is set as "left none x ~ right lline ~
        // y"; an integer x is set as "x ~ left lline ~ y right none". Both print "(x | y)" and
        // differ only in which side carries the vertical bar as a delimiter.
        String oomP1 = toOOStr(pointName) + "_1 left( " + 
        		(Math.abs(p1[0].getDenominator())!=1 ? 
        				("left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath()) : 
        					(p1[0].toOOMath() + " ~ left lline ~ " + p1[1].toOOMath() + " right none ") ) + " right)";
        String oomP2 = toOOStr(pointName) + "_2 left( " + 
        		(Math.abs(p2[0].getDenominator())!=1 ? 
        				("left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath()) : 
        					(p2[0].toOOMath() + " ~ left lline ~ " + p2[1].toOOMath() + " right none ") ) + " right)";
        String oomP3 = toOOStr(pointName) + "_3 left( " + 
        		(Math.abs(p3[0].getDenominator())!=1 ? 
        				("left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath()) : 
        					(p3[0].toOOMath() + " ~ left lline ~ " + p3[1].toOOMath() + " right none ") ) + " right)";
        String oomP4 = toOOStr(pointName) + "_4 left( " + 
        		(Math.abs(p4[0].getDenominator())!=1 ? 
        				("left none " + p4[0].toOOMath() + " ~ right lline ~ " + p4[1].toOOMath()) : 
        					(p4[0].toOOMath() + " ~ left lline ~ " + p4[1].toOOMath() + " right none ") ) + " right)";
        
        // Sentence of the form "Setze P_1, P_2, P_3 und P_4 in f(x) = a x^3 + b x^2 + c x + d
        // ein:", with the words taken from strTempl02 to strTempl05.
        oom = "alignl{ \"" + strTempl02 + "\" ~ " + oomP1 + " ,~ " + oomP2 + " , } newline alignl{ " + oomP3 + 
        		" ~ \"" + strTempl03 + "\" ~ " + oomP4 + " ~ \"" + strTempl04 + "\" ~ " +
        		toOOStr(name) + "(x) ~=~ a x^3 + b x^2 + c x + d ~ \"" + strTempl05 + ":\"" + " } newline ";
        
        // Each matrix row substitutes one point into f. The sign before the c term is written
        // separately and the x value is negated when negative, so x = -2 gives "-8 a + 4 b - 2 c +
        // d = y" instead of "+ -2 c". The a and b terms keep their signs inside pow(3) and pow(2).
        oom += "alignl{ matrix { alignl{ " + toOOStr(pointName) + "_1 } # alignc{ {} drarrow {} } " + 
        		"# alignr{ " + toOOStr(name) + " left( " + p1[0].toOOMath() + " right) } # {}={} " +
        		"# alignr{ " + p1[0].pow(3).toOOMath() + " a } # {}+{} " +
        		"# alignr{ " + p1[0].pow(2).toOOMath() + " b } # {} " + 
        		(p1[0].doubleValue() < 0 ? "-" : "+") +  " {} " +
        		"# alignr{ " + (p1[0].doubleValue() < 0 ? p1[0].arithmetic('*',-1).toOOMath() : p1[0].toOOMath()) + " c } # {} + {} " +
        		"# alignr{ d } # {}={} # alignc{ " + p1[1].toOOMath() + " } ## " +
        		"alignl{ " + toOOStr(pointName) + "_2 } # alignc{ {} drarrow {} } " + 
        		"# alignr{ " + toOOStr(name) + " left( " + p2[0].toOOMath() + " right) } # {}={} " +
        		"# alignr{ " + p2[0].pow(3).toOOMath() + " a } # {}+{} " +
        		"# alignr{ " + p2[0].pow(2).toOOMath() + " b } # {} " + 
        		(p2[0].doubleValue() < 0 ? "-" : "+" ) + " {} " +
        		"# alignr{ " + (p2[0].doubleValue() < 0 ? p2[0].arithmetic('*',-1).toOOMath() : p2[0].toOOMath()) + " c } # {} + {} " +
        		"# alignr{ d } # {}={} # alignc{ " + p2[1].toOOMath() + " } ## " +
        		"alignl{ " + toOOStr(pointName) + "_3 } # alignc{ {} drarrow {} } " + 
        		"# alignr{ " + toOOStr(name) + " left( " + p3[0].toOOMath() + " right) } # {}={} " +
        		"# alignr{ " + p3[0].pow(3).toOOMath() + " a } # {}+{} " +
        		"# alignr{ " + p3[0].pow(2).toOOMath() + " b } # {} " + 
        		(p3[0].doubleValue() < 0 ? "-" : "+") +  " {} " +
        		"# alignr{ " + (p3[0].doubleValue() < 0 ? p3[0].arithmetic('*',-1).toOOMath() : p3[0].toOOMath()) + " c } # {} + {} " +
        		"# alignr{ d } # {}={} # alignc{ " + p3[1].toOOMath() + " } ## " +
        		"alignl{ " + toOOStr(pointName) + "_4 } # alignc{ {} drarrow {} } " + 
        		"# alignr{ " + toOOStr(name) + " left( " + p4[0].toOOMath() + " right) } # {}={} " +
        		"# alignr{ " + p4[0].pow(3).toOOMath() + " a } # {}+{} " +
        		"# alignr{ " + p4[0].pow(2).toOOMath() + " b } # {} " + 
        		(p4[0].doubleValue() < 0 ? "-" : "+" ) + " {} " +
        		"# alignr{ " + (p4[0].doubleValue() < 0 ? p4[0].arithmetic('*',-1).toOOMath() : p4[0].toOOMath()) + " c } # {} + {} " +
        		"# alignr{ d } # {}={} # alignc{ " + p4[1].toOOMath() + " } " +  
        		" } } newline ";
        
        oom += "alignl{ \"" + strTempl06 + ":\" } newline ";
        
        // Coefficient part of the augmented matrix: columns x^3, x^2, x and 1 per point, separated
        // by empty spacer cells; x = 1/2 gives the row 1/8, 1/4, 1/2, 1. When dfp is set, each
        // entry is printed as a rounded decimal.
        oom += "alignl{ left lline matrix { ";
        oom += "alignc{~ " + 
    		(dfp ? (MathUtil.round(p1[0].pow(3).doubleValue(),precision) + "") : p1[0].pow(3).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p1[0].pow(2).doubleValue(),precision) + "") : p1[0].pow(2).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p1[0].doubleValue(),precision) + "") : p1[0].toOOMath()) + 
    		"} # {} # alignc{ 1 " + 
    		 "} # binom{}{} ";
        
        oom += " ## ";
        
        oom += "alignc{~ " + 
    		(dfp ? (MathUtil.round(p2[0].pow(3).doubleValue(),precision) + "") : p2[0].pow(3).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p2[0].pow(2).doubleValue(),precision) + "") : p2[0].pow(2).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p2[0].doubleValue(),precision) + "") : p2[0].toOOMath()) + 
    		"} # {} # alignc{ 1 " + 
    		 "} # binom{}{} ";
        
        oom += " ## ";
        
        oom += "alignc{~ " + 
    		(dfp ? (MathUtil.round(p3[0].pow(3).doubleValue(),precision) + "") : p3[0].pow(3).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p3[0].pow(2).doubleValue(),precision) + "") : p3[0].pow(2).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p3[0].doubleValue(),precision) + "") : p3[0].toOOMath()) + 
    		"} # {} # alignc{ 1 " + 
    		 "} # binom{}{} ";

        oom += " ## ";
        
        oom += "alignc{~ " + 
    		(dfp ? (MathUtil.round(p4[0].pow(3).doubleValue(),precision) + "") : p4[0].pow(3).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p4[0].pow(2).doubleValue(),precision) + "") : p4[0].pow(2).toOOMath()) + 
    		"} # {} # alignc{" + 
    		(dfp ? (MathUtil.round(p4[0].doubleValue(),precision) + "") : p4[0].toOOMath()) + 
    		"} # {} # alignc{ 1 " + 
    		 "} # binom{}{} ";

        oom += " } ";

        // Right-hand column of the augmented matrix holding the y value of each point, in the same
        // order as the rows above, closed by a bar on the right.
        oom += " left lline matrix { "; 
        oom += " binom{}{} # alignc{" + (dfp ? (MathUtil.round(p1[1].doubleValue(),precision) + "") : p1[1].toOOMath()) + " ~}";
        oom += " ## ";
        oom += " binom{}{} # alignc{" + (dfp ? (MathUtil.round(p2[1].doubleValue(),precision) + "") : p2[1].toOOMath()) + " ~}";
        oom += " ## ";
        oom += " binom{}{} # alignc{" + (dfp ? (MathUtil.round(p3[1].doubleValue(),precision) + "") : p3[1].toOOMath()) + " ~} ";
        oom += " ## ";
        oom += " binom{}{} # alignc{" + (dfp ? (MathUtil.round(p4[1].doubleValue(),precision) + "") : p4[1].toOOMath()) + " ~} ";
        oom += " } right none right lline } newline ";
        
        oom += "alignl{ \"" + strTempl07 + ":\" } newline ";
        
        // The solution values come straight from the stored coefficients; the markup does not
        // compute them from the matrix.
        oom += "alignl{ matrix { " +
                "alignr{ a } # {}={} # alignl{ " + a.toOOMath() + " } ## " +
                "alignr{ b } # {}={} # alignl{ " + b.toOOMath() + " } ## " +
                "alignr{ c } # {}={} # alignl{ " + c.toOOMath() + " } ## " +
                "alignr{ d } # {}={} # alignl{ " + d.toOOMath() + " } " +
                " } } newline ";
        
        
        // Final line; polynomToOO receives the coefficients in descending powers, a for x^3 down
        // to d.
        oom += "alignl{ {} drarrow{} ~ " + toOOStr(name) + "(x) ~=~ " +
                polynomToOO(new TFraction[] {a, b, c, d}) + " }";
       
        return oom;
    }
    
    String genSolutionOO_() {
        String oom = "";
        String oomP1 = toOOStr(pointName) + "_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath() + " right)";
        String oomP2 = toOOStr(pointName) + "_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath() + " right)";
        String oomP3 = toOOStr(pointName) + "_3 left( left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath() + " right)";

        oom = "alignl{ \"" + strTempl02 + "\" ~ " + oomP1 + " ,~ " + oomP2 + " ~ \"" + strTempl03 + "\" ~ " +
        		oomP3 + " ~ \"" + strTempl04 + "\" ~ " + toOOStr(name) + "(x) ~=~ a x^2 + b x + c ~ \"" + strTempl05 + ":\"" + " } newline ";
               
        oom += "alignl{ matrix { alignl{ " + toOOStr(pointName) + "_1 } # alignc{ {} drarrow {} } " + 
        		"# alignr{ " + toOOStr(name) + " left( " + p1[0].toOOMath() + " right) } # {}={} # alignc{ " + p1[1].toOOMath() + " } # {}={} " +
        		"# alignr{ " + p1[0].pow(2).toOOMath() + " a } # {} " + 
        		(p1[0].doubleValue() < 0 ? "-" : "+") + " {} " + "# alignr{ " +
        		(p1[0].doubleValue() < 0 ? p1[0].arithmetic('*',-1).toOOMath() : p1[0].toOOMath()) + " b } # {} + {} # alignr{ c } ## " +
        		"alignl{ " + toOOStr(pointName) + "_2 } # alignc{ {} drarrow {} } " + 
        		"# alignr{ " + toOOStr(name) + " left( " + p2[0].toOOMath() + " right) } # {}={} # alignc{ " + p2[1].toOOMath() + " } # {}={} " +
        		"# alignr{ " + p2[0].pow(2).toOOMath() + " a } # {} " + 
        		(p2[0].doubleValue() < 0 ? "-" : "+") + " {} " +  "# alignr{ " +
        		(p2[0].doubleValue() < 0 ? p2[0].arithmetic('*',-1).toOOMath() : p2[0].toOOMath()) + " b } # {} + {} # alignr{ c } ## " +
        		"alignl{ " + toOOStr(pointName) + "_3 } # alignc{ {} drarrow {} } " + 
        		"# alignr{ " + toOOStr(name) + " left( " + p3[0].toOOMath() + " right) } # {}={} # alignc{ " + p3[1].toOOMath() + " } # {}={} " +
        		"# alignr{ " + p3[0].pow(2).toOOMath() + " a } # {} " + 
        		(p3[0].doubleValue() < 0 ? "-" : "+") + " {} " +  "# alignr{ " +
        		(p3[0].doubleValue() < 0 ? p3[0].arithmetic('*',-1).toOOMath() : p3[0].toOOMath()) + " b } # {} + {} # alignr{ c } " +
        		" } } newline ";
        
        oom += "alignl{ \"" + strTempl06 + ":\" } newline ";
        
        oom += "alignl{ matrix { ";
        oom += "alignr{left lline binom{}{} right none} # alignc{" + (dfp ? (MathUtil.round(p1[0].pow(2).doubleValue(),precision) + "") : p1[0].pow(2).toOOMath()) + 
        		"} # {} # alignc{" + (dfp ? (MathUtil.round(p1[0].doubleValue(),precision) + "") : p1[0].toOOMath()) + 
        		"} # {} # alignc{ 1 " + 
        		 "} # left lline binom{}{} right none # alignc{" + (dfp ? (MathUtil.round(p1[1].doubleValue(),precision) + "") : p1[1].toOOMath()) + 
        		                                             "} # left lline binom{}{} right none # {}";
        oom += " ## ";
        oom += "alignr{left lline binom{}{} right none} # alignc{" + (dfp ? (MathUtil.round(p2[0].pow(2).doubleValue(),precision) + "") : p2[0].pow(2).toOOMath()) + 
        		"} # {} # alignc{" + (dfp ? (MathUtil.round(p2[0].doubleValue(),precision) + "") : p2[0].toOOMath()) + 
        		"} # {} # alignc{ 1 " + 
        		 "} # left lline binom{}{} right none # alignc{" + (dfp ? (MathUtil.round(p2[1].doubleValue(),precision) + "") : p2[1].toOOMath()) +                                             
        		 "} # left lline binom{}{} right none # {}";
        oom += " ## ";
        oom += "alignr{left lline binom{}{} right none} # alignc{" + (dfp ? (MathUtil.round(p3[0].pow(2).doubleValue(),precision) + "") : p3[0].pow(2).toOOMath()) + 
        		"} # {} # alignc{" + (dfp ? (MathUtil.round(p3[0].doubleValue(),precision) + "") : p3[0].toOOMath()) + 
        		"} # {} # alignc{ 1 " + 
        		 "} # left lline binom{}{} right none # alignc{" + (dfp ? (MathUtil.round(p3[1].doubleValue(),precision) + "") : p3[1].toOOMath()) +                                             
        		 "} # left lline binom{}{} right none # {}";
        oom += "}} newline ";
        
        oom += "alignl{ \"" + strTempl07 + ":\" } newline ";
        
        oom += "alignl{ matrix { " +
                "alignr{ a } # {}={} # alignl{ " + a.toOOMath() + " } ## " +
                "alignr{ b } # {}={} # alignl{ " + b.toOOMath() + " } ## " +
                "alignr{ c } # {}={} # alignl{ " + c.toOOMath() + " } " +
                " } } newline ";
        
        
        oom += "alignl{ {} drarrow{} ~ " + toOOStr(name) + "(x) ~=~ " +
                polynomToOO(new TFraction[] {a, b, c}) + " }";
       
        return oom;
    }
    
    /**
     * For a task with a given y-intercept: states where the graph meets the y-axis, turns that
     * into the extra point P_4 = (0 | y), and then appends the full four-point solution.
     */
    String genSolutionOOType2() {
        String oomP4 = toOOStr(pointName) + "_4 left( " + 
        		(Math.abs(p4[0].getDenominator())!=1 ? 
        				("left none " + p4[0].toOOMath() + " ~ right lline ~ " + p4[1].toOOMath()) : 
        					(p4[0].toOOMath() + " ~ left lline ~ " + p4[1].toOOMath() + " right none ") ) + " right)";

        String oom = "";
        oom += "alignl{ \"" + strTempl08 + "\" ~ y=" + p4[1].toOOMath() + " } " +
        		" newline alignl{ {} drarrow {} ~ \"" + strTempl11 + "\" ~ " +
        		oomP4 + " } newline ";
        return oom + genSolutionOOType1();
    }
    
    /**
     * For a task symmetric to the origin: states the symmetry, names P_4, which genF1 sets to the
     * origin, as the extra point, and then appends the full four-point solution.
     */
    String genSolutionOOType3() {
        String oomP4 = toOOStr(pointName) + "_4 left( " + 
        		(Math.abs(p4[0].getDenominator())!=1 ? 
        				("left none " + p4[0].toOOMath() + " ~ right lline ~ " + p4[1].toOOMath()) : 
        					(p4[0].toOOMath() + " ~ left lline ~ " + p4[1].toOOMath() + " right none ") ) + " right)";

        String oom = "";
        oom += "alignl{ \"" + strTempl10 + "\" } " +
        		" newline alignl{ {} drarrow {} ~ \"" + strTempl11 + "\" ~ " +
        		oomP4 + " } newline ";
        return oom + genSolutionOOType1();
    }

    
    /**
     * For the second symmetric kind: states the symmetry, names P_3 (the origin) and P_4 (the
     * mirror of P_1) as the further points, and then appends the full four-point solution.
     */
    String genSolutionOOType4() {
        String oomP3 = toOOStr(pointName) + "_3 left( " + 
        		(Math.abs(p3[0].getDenominator())!=1 ? 
        				("left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath()) : 
        					(p3[0].toOOMath() + " ~ left lline ~ " + p3[1].toOOMath() + " right none ") ) + " right)";
        String oomP4 = toOOStr(pointName) + "_4 left( " + 
        		(Math.abs(p4[0].getDenominator())!=1 ? 
        				("left none " + p4[0].toOOMath() + " ~ right lline ~ " + p4[1].toOOMath()) : 
        					(p4[0].toOOMath() + " ~ left lline ~ " + p4[1].toOOMath() + " right none ") ) + " right)";
        String oom = "";
        oom += "alignl{ \"" + strTempl10 + "\" } " +
        		" newline alignl{ {} drarrow {} ~ \"" + strTempl12 + "\" } newline " +
        		"alignl{ " + oomP3 + " ~,~~ " + oomP4 + " } newline ";
        return oom + genSolutionOOType1();
    }

    
    /**
     * Picks an x not yet in used and returns [x, f(x)] with a small y. A random start is drawn
     * with the arguments 4, -5 and 5, the same argument slots genF1 fills with denominatorMax and
     * the csRange bounds. The chosen x is recorded in used before returning, so repeated calls on
     * one table yield distinct x values.
     */
    public static TFraction[] findBestPoints(TFraction[] p, Hashtable used) {
    	TFraction x = TFraction.random(4, -5.0d, 5.0d);
    	// Raising the numerator by one moves x by one step of its denominator, e.g. 1/2 to 3/2.
    	// The start value must avoid both x and -x among the used keys. Keys are double values, so
    	// 1/2 and 2/4 count as the same x.
    	while(used.get(new Double(x.doubleValue())) != null || used.get(new Double(-1.0d * x.doubleValue())) != null) {
    		x = new TFraction(x.getNumerator() + 1, x.getDenominator());
    	}
        TFraction y = MathUtil.evalPolynom(p, x);
        // Limits for a y that counts as simple enough: an absolute numerator above 16 or a
        // denominator of 16 or more triggers up to 10 more tries, unless y is already an integer.
        int num = 16;
        int denum = 16;
        int cnt = 10;
        TFraction tx = x;
        TFraction ty = y;
        // The loop condition tests the best y found so far, not the last candidate. For p = {1, 0,
        // 0, 0} and x = 1/2, y = 1/8 passes both limits and no retry runs. With y = 17/2 the
        // numerator exceeds 16 and the denominator is not 1, so retries start.
        for(int i=0; i < cnt && ((Math.abs(y.getNumerator()) > num || Math.abs(y.getDenominator()) >= denum) && y.getDenominator() != 1); i++) {
        	tx = new TFraction(tx.getNumerator() + 1, tx.getDenominator());
        	// Later candidates only skip x values already present as keys; unlike the start value,
        	// their negatives are not tested.
        	while(used.get(new Double(tx.doubleValue())) != null) {
        		tx = new TFraction(tx.getNumerator() + 1, tx.getDenominator());
        	}
            ty = MathUtil.evalPolynom(p, tx);
            // A candidate replaces the current point only when its y has a strictly smaller
            // denominator, so after the tries the kept y is the best one found, not the last one.
            if(ty.getDenominator() < y.getDenominator()) {
                x = tx;
                y = ty;
            }
        }
        used.put(new Double(x.doubleValue()), "");
        // cancelDown is applied to the result only, so the stepping above works on the unreduced
        // numerator and denominator of the start value.
        return (new TFraction[] {x.cancelDown(), y.cancelDown()});
    }
    
    void genF1() {
    	// TYPE_MIXED chooses 1 + floor(random * 4), which is one of TYPE_NORMAL to
    	// TYPE_SYMMETRIC_2 with equal weight; any other mode is used as it is.
    	if(mode == TYPE_MIXED) {
    		currMode = TYPE_NORMAL + (int)(Math.random() * 4.0d);
    	} else {
    		currMode = mode;
    	}
    	
    	switch (currMode) {
    		case TYPE_NORMAL:
    			// type 1 - normal polynom function
    			a = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			b = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			c = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			d = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			// A zero leading coefficient is replaced by 1 so the function stays cubic and the
    			// four-point system has a cubic to find.
    			if(a.doubleValue() == 0) {
    				a = new TFraction(1);
    			}
    			// p and used are declared in this case and only reassigned in the later cases; all
    			// cases share the scope of the switch block. A new table per task means points
    			// only need to differ within one task.
    			TFraction[] p = new TFraction[] {a, b, c, d};
    			Hashtable used = new Hashtable();
    	        p1 = findBestPoints(p, used);
    	        p2 = findBestPoints(p, used);
    	        p3 = findBestPoints(p, used);
    	        p4 = findBestPoints(p, used);
    	        break;
    		case TYPE_Y_AXIS:
    			// type 2 - normal polynom function with special point (0, y)
    			a = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			b = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			c = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			d = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			if(a.doubleValue() == 0) {
    				a = new TFraction(1);
    			}
    			p = new TFraction[] {a, b, c, d};
    			used = new Hashtable();
    			// Marking 0 as used keeps the three searched points off the y-axis, where P_4 =
    			// (0, f(0)) = (0, d) is placed.
    			used.put(new Double(0), "");
    	        p1 = findBestPoints(p, used);
    	        p2 = findBestPoints(p, used);
    	        p3 = findBestPoints(p, used);
    	        p4 = new TFraction[] {new TFraction(0), MathUtil.evalPolynom(p, new TFraction(0))};
    	        break;
    		case TYPE_SYMMETRIC_1:
    			// type 3 - symmetric to the origin, b = d = 0, known point (0, 0)
    			a = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			b = new TFraction(0);
    			c = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			d = new TFraction(0);
    			if(a.doubleValue() == 0) {
    				a = new TFraction(1);
    			}
    			p = new TFraction[] {a, b, c, d};
    			used = new Hashtable();
    			used.put(new Double(0), "");
    	        p1 = findBestPoints(p, used);
    	        p2 = findBestPoints(p, used);
    	        p3 = findBestPoints(p, used);
    	        p4 = new TFraction[] {new TFraction(0), new TFraction(0)};
    			break;
    		case TYPE_SYMMETRIC_2:
    			// type 4 - central symmetric
    			a = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			b = new TFraction(0);
    			c = TFraction.random(denominatorMax, csRange.getB1(), csRange.getB2());
    			d = new TFraction(0);
    			if(a.doubleValue() == 0) {
    				a = new TFraction(1);
    			}
    			p = new TFraction[] {a, b, c, d};
    			used = new Hashtable();
    			used.put(new Double(0), "");
    	        p1 = findBestPoints(p, used);
    	        p2 = findBestPoints(p, used);
    			// With b = d = 0 the function is odd, so f(-x1) = -f(x1). P_4 = (-x1, -y1)
    			// therefore lies on the graph without another search, and P_3 is the origin.
    			// Because findBestPoints also rejects a start value whose negative is used, P_2 is
    			// steered away from that mirror x.
    			p3 = new TFraction[] {new TFraction(0), new TFraction(0)};
    	        p4 = new TFraction[] {p1[0].arithmetic('*', -1), p1[1].arithmetic('*', -1)};
    			break;
    	}

    }
    
    @Override
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean ok = true;
        String sep = "";
        // the leading coefficient is shown without sign, so none is required here
        if(tfA.getText().trim().length() == 0) {
            msg.append(strMsg1);
            sep = ", ";
            ok = false;            
        }
        else {
            try {
                double ua = MathUtil.round((Double)fp.parse(new ParserString(tfA.getText().trim())), precision);
                double roundedA = MathUtil.round(a.doubleValue(), precision);
                if (ua < roundedA - t || roundedA + t < ua) {
                    msg.append(strMsg1);
                    sep = ", ";
                    ok = false;            
                }
            } catch (ParserException e) {
                msg.append(strMsg1);
                sep = ", ";
                ok = false;            
            }
        }
        // b, c and d follow a term in the input row, so an explicit leading "+" or "-" is
        // required; "0.5" is rejected for the sign, while "+0.5" goes on to the value test.
        if(!tfB.getText().trim().startsWith("+") && !tfB.getText().trim().startsWith("-")) {
            msg.append(sep);
            msg.append(strMsg2);
            sep = ", ";
            ok = false;            
        }
        else {
            try {
                // The parsed value and the coefficient are rounded to precision before the
                // tolerance test.
                double ub = MathUtil.round((Double)fp.parse(new ParserString(tfB.getText())), precision);
                double roundedB = MathUtil.round(b.doubleValue(), precision);
                // Accepts the closed interval [roundedB - t, roundedB + t]. With b = 1/2, t = 0.1
                // and values unchanged by rounding, "+0.55" passes and "+0.65" fails.
                if (ub < roundedB - t || roundedB + t < ub) {
                    msg.append(sep);
                    msg.append(strMsg2);
                    sep = ", ";
                    ok = false;            
                }
            } catch (ParserException e) {
                msg.append(sep);
                msg.append(strMsg2);
                sep = ", ";
                ok = false;            
            }
        }
        
        if(!tfC.getText().trim().startsWith("+") && !tfC.getText().trim().startsWith("-")) {
            msg.append(sep);
            msg.append(strMsg3);
            sep = ", ";
            ok = false;            
        }
        else {
            try {
                double uc = MathUtil.round((Double)fp.parse(new ParserString(tfC.getText())), precision);
                double roundedC = MathUtil.round(c.doubleValue(), precision);
                if (uc < roundedC - t || roundedC + t < uc) {
                    msg.append(sep);
                    msg.append(strMsg3);
                    sep = ", ";
                    ok = false;            
                }
            } catch (ParserException e) {
                msg.append(sep);
                msg.append(strMsg3);
                sep = ", ";
                ok = false;            
            }
        }
        if(!tfD.getText().trim().startsWith("+") && !tfD.getText().trim().startsWith("-")) {
            msg.append(sep);
            msg.append(strMsg4);
            sep = ", ";
            ok = false;                        
        }
        else {
            try {
                double uc = MathUtil.round((Double)fp.parse(new ParserString(tfD.getText())), precision);
                double roundedD = MathUtil.round(d.doubleValue(), precision);
                if (uc < roundedD - t || roundedD + t < uc) {
                    msg.append(sep);
                    msg.append(strMsg4);
                    sep = ", ";
                    ok = false;            
                }
            } catch (ParserException e) {
                msg.append(sep);
                msg.append(strMsg4);
                sep = ", ";
                ok = false;            
            }
        }

        // On success the fields become read-only so the accepted answer cannot be edited while the
        // solution is shown.
        if(ok) {
            msg.append(strMsg6);
            tfA.setEditable(false);
            tfB.setEditable(false);
            tfC.setEditable(false);
            tfD.setEditable(false);
            mdSolution.setFormula(genSolutionOO());
            return true;
        }
        return false;
    }

    @Override
    protected void actionPerformedNew() {
    	
        genF1();
        
        mdTerm.setFormula(genExerciseOO());
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfA.setText("");
        tfB.setText("");
        tfC.setText("");
        tfD.setText("");
        tfA.setEditable(true);
        tfB.setEditable(true);
        tfC.setEditable(true);
        tfD.setEditable(true);
    }

    @Override
    protected String actionPerformedSolve() {
        
        tfA.setEditable(false);
        tfB.setEditable(false);
        tfC.setEditable(false);
        tfD.setEditable(false);
        
        mdSolution.setBackground(Color.WHITE);
        mdSolution.setFormula(genSolutionOO());
        
        tfA.setText(dfp ? (MathUtil.round(a.doubleValue(),precision)+"") : a.toString());
        // Non-negative values, zero included, get a "+" prefix so the filled fields have the sign
        // format actionPerformedCheck requires for b, c and d. Negative values carry their minus
        // sign in their own text. a gets no prefix, as in the check.
        tfB.setText((0 <= b.doubleValue() ? "+" : "")+(dfp ? (MathUtil.round(b.doubleValue(),precision)+"") : b.toString()));
        tfC.setText((0 <= c.doubleValue() ? "+" : "")+(dfp ? (MathUtil.round(c.doubleValue(),precision)+"") : c.toString()));
        tfD.setText((0 <= d.doubleValue() ? "+" : "")+(dfp ? (MathUtil.round(d.doubleValue(),precision)+"") : d.toString()));
        
        return strMsg5;
    }

    @Override
    protected JComponent[] getDisplayComponents() {
        super.setLayoutSettigngs(1,1,10);
        
        mdSolution = new MDisplay();
        mdSolution.setBackground(null);
        
        return new JComponent[] {new JScrollPane(mdSolution)};
    }

    @Override
    protected JComponent[] getExerciseComponents() {
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        
        mdTerm = new MDisplay();
        mdTerm.setBackground(edtExercise.getBackground());
        JScrollPane sp = new JScrollPane(mdTerm, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(BorderFactory.createEmptyBorder());
        
        return new JComponent[] {edtExercise, sp};
    }

    @Override
    protected JComponent[] getInputComponents() {
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(layout);
        
        // The label starts with the current equationLeftSide; restart later overwrites the text
        // once it has read FUNCTION_NAME and EQUATION_OR_FUNCTION.
        lEquationLefSide = new JLabel(" " + equationLeftSide + " = ");
        lEquationLefSide.setFont(lEquationLefSide.getFont().deriveFont(Font.BOLD));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        layout.addLayoutComponent(lEquationLefSide, gbc);
        panel.add(lEquationLefSide);

        tfA = new JTextField("", 8);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfA, gbc);
        panel.add(tfA);
        
        JEditorPane epLabel = new JEditorPane("text/html", "<html><body><b><i>x</i><sup>3</sup></b></body></html>");
        epLabel.setBackground(null);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(epLabel, gbc);
        panel.add(epLabel);

        tfB = new JTextField("", 8);
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfB, gbc);
        panel.add(tfB);

        epLabel = new JEditorPane("text/html", "<html><body><b><i>x</i><sup>2</sup></b></body></html>");
        epLabel.setBackground(null);
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(epLabel, gbc);
        panel.add(epLabel);

        tfC = new JTextField("", 8);
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfC, gbc);
        panel.add(tfC);
        
        epLabel = new JEditorPane("text/html", "<html><body><b><i>x</i></b></body></html>");
        epLabel.setBackground(null);
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(epLabel, gbc);
        panel.add(epLabel);

        tfD = new JTextField("", 8);
        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.addLayoutComponent(tfD, gbc);
        panel.add(tfD);
        
        JLabel label = new JLabel("");
        gbc.gridx = 8;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        layout.addLayoutComponent(label, gbc);
        panel.add(label);

        return new JComponent[] {panel};
    }

    @Override
    public String[] getTransferList() {
        return new String[] {rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION")};
    }

    @Override
    protected Object getTransferObject(String item, TransferSettings s) {
        Object obj = null;
        if(item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch(s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    obj = pointName+"[1]("+p1[0]+" | "+p1[1]+") ,  "+
                            pointName+"[2]("+p2[0]+" | "+p2[1]+") ,  "+
                            pointName+"[3]("+p3[0]+" | "+p3[1]+")";
                    break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = "<html><body>" +
                            toHTMLStr(pointName)+
                            "<sub>1</sub>(&nbsp;"+p1[0]+"&nbsp;|&nbsp;"+p1[1]+"&nbsp;)&nbsp;&nbsp;&nbsp;" +
                            toHTMLStr(pointName)+
                            "<sub>2</sub>(&nbsp;"+p2[0]+"&nbsp;|&nbsp;"+p2[1]+"&nbsp;)&nbsp;&nbsp;&nbsp;" +
                            toHTMLStr(pointName)+
                            "<sub>3</sub>(&nbsp;"+p3[0]+"&nbsp;|&nbsp;"+p3[1]+"&nbsp;)" +
                            "</body></html>";
                    break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj  = genExerciseOO();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
                    break;
                default:
                    obj = null;
                    break;
            }
        }
        else {
            if(item.equals(rb.getString("TRANSFER.SOLUTION"))) {
                switch(s.getTextFormat()) {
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
        }
        return obj;
    }

    /**
     * Builds the exercise formula from currMode: the normal kind lists all four points. The y-axis
     * kind states the intercept p4[1] and lists P_1 to P_3. The first symmetric kind states the
     * symmetry and lists P_1 to P_3, the origin following from the symmetry. The second symmetric
     * kind lists only P_1 and P_2, since P_3 (origin) and P_4 (mirror of P_1) follow from the
     * symmetry. The points here always use the "left none x ~ right lline ~ y" form, and the
     * default branch leaves the formula empty.
     */
    String genExerciseOO() {
        String oom = "";
        switch(currMode) {
			case TYPE_NORMAL:
		        oom += "alignl{ \"" + strTempl01 + "\" } newline " + 
		        "alignl{ " + toOOStr(pointName) + "_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath() + " right) ~,~~ " +
		        toOOStr(pointName) + "_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath() + " right) ~,} newline " + 
		        "alignl{ " + toOOStr(pointName) + "_3 left( left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath() + " right) ~,~~ " +
		        toOOStr(pointName) + "_4 left( left none " + p4[0].toOOMath() + " ~ right lline ~ " + p4[1].toOOMath() + " right) }";
		        break;
			case TYPE_Y_AXIS:
		        oom += "alignl{ \"" + strTempl08 + "\" ~ y=" + p4[1].toOOMath() + " } newline " +
		        "alignl{ \"" + strTempl09 + "\" } newline " + 
		        "alignl{ " + toOOStr(pointName) + "_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath() + " right) ~,~~ " +
		        toOOStr(pointName) + "_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath() + " right) ~,} newline " + 
		        "alignl{ " + toOOStr(pointName) + "_3 left( left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath() + " right) }";
		        break;
			case TYPE_SYMMETRIC_1:
		        oom += "alignl{ \"" + strTempl10 + "\" } newline " + 
		        "alignl{ \"" + strTempl09 + "\" } newline " + 
		        "alignl{ " + toOOStr(pointName) + "_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath() + " right) ~,~~ " +
		        toOOStr(pointName) + "_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath() + " right) ~,} newline " + 
		        "alignl{ " + toOOStr(pointName) + "_3 left( left none " + p3[0].toOOMath() + " ~ right lline ~ " + p3[1].toOOMath() + " right) }";
				break;
			case TYPE_SYMMETRIC_2:
		        oom += "alignl{ \"" + strTempl10 + "\" } newline " + 
		        "alignl{ \"" + strTempl09 + "\" } newline " + 
		        "alignl{ " + toOOStr(pointName) + "_1 left( left none " + p1[0].toOOMath() + " ~ right lline ~ " + p1[1].toOOMath() + " right) ~,~~ " +
		        toOOStr(pointName) + "_2 left( left none " + p2[0].toOOMath() + " ~ right lline ~ " + p2[1].toOOMath() + " right) }";
				break;
			default:
				break;
        }
        return oom;
    }

}
