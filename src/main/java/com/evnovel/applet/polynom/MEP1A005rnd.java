/*
 * Poses a randomly generated linear function as a formula, gives the student a movable straight
 * line to drag onto its graph, and asks for the points where that graph meets the x- and y-axes.
 * The constructor runs init, which reads text parameters, builds the components and calls restart;
 * restart reads axis ranges, tolerances and naming, sizes the display, then calls
 * actionPerformedNew, which runs genF1 to draw new values. actionPerformedCheck compares the
 * dragged line and the typed intercepts with the generated values, and actionPerformedSolve shows
 * the exact answer. getTransferObject exports the exercise, solution or graph in several text and
 * image formats.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.polynom.StraightLine;
import com.evnovel.mex.types.TFraction;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Zeichnet eindeutigen Graph einer linearen Funktion au, Achsenabschnitte
 * wird angefordert.
 * 
 * Title: Mathematik-Uebungen
 * Description: Grundlegende linear Gleichungen
 */
public class MEP1A005rnd extends BaseModule
{
	private static final long serialVersionUID = 1L;

	String xAxisName;
    String yAxisName;

    /**
     * Slope and y-intercept of the generated line, set together in genF1; every check, the
     * solution line and every export read them.
     */
    TFraction m;
    TFraction b;
    /**
     * Tolerances set in restart: tm for the dragged slope, tb for the dragged y-intercept, and t
     * for both typed axis intersections.
     */
    double tm;
    double tb;
    double t;
    /**
     * x-intersection computed as -b/m, or null when the slope is zero; iy always equals b.
     */
    TFraction ix;
    TFraction iy;
    
    int precision;
    
    String exercise;
    String term;
    
    /**
     * sl is the movable line the student drags and solution is the fixed line shown after a
     * correct check or a solve; each is removed from the display before it is replaced.
     */
    StraightLine sl;
    StraightLine solution;
    
    String lineName;
    
    JEditorPane edtExercise;
    MDisplay mdTerm;
    Container textarea;
    DisplayF display;

    // SteuerElemente
    JTextField tfX;
    JTextField tfY;
    JButton btCheck;
    JButton btSolve;
    JButton btNew;
    JLabel lCounter;
    JEditorPane lResponse;
    Container controlbar;

    int cnt = 1;
    int cntUsr = 0;
    int cntCom = 0;
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Steigung: richtig, Y-Achsenabschnitt: falsch";
    String strMsg2 = "Steigung: falsch, Y-Achsenabschnitt: richtig";
    String strMsg3 = "Steigung: falsch, Y-Achsenabschnitt: falsch";
    String strMsg4 = "Das ist die gesuchte Lösung!";
    String strMsg5 = "Richtig";
    String strMsg6 = "Schnitt mit der X-Achse ist falsch";
    String strMsg7 = "Schnitt mit der Y-Achse ist falsch";
    String strLabel01 = "Schnittpunkte mit den Achsen:";
    String strLabel02 = "x-Achse bei x = ";
    String strLabel03 = "y-Achse bei y = ";
    
    // Wertebereiche
    Range xRange;
    Range yRange;
    
    /**
     * Parses the student's typed intersection values; actionPerformedCheck casts each parse result
     * to Double.
     */
    FractionParser fp;
    /**
     * True when LINE_NAME is shown as an equation "g : y =", false for the function form "g(x) =".
     */
    boolean eqOrFnc;
    
    /**
     *  Initialize
     * 
     * @param parameters
     */
    public MEP1A005rnd(ParameterPool parameters){
        super(parameters);
        init();
    }

    /**
     * Every label and message is read before initGUI, because getExerciseComponents copies
     * exercise and getInputComponents copies strLabel01 to strLabel03 into components when they
     * are created, so later changes would not reach them. A missing parameter keeps its German
     * default.
     */
    public void init(){
        String val;
        
        //Parser generieren
        fp = new FractionParser();

        
        //Parameter auslesen
        val = getParameter("EXERCISE");
        if(val != null){
            exercise = val;
        }
        else exercise = "";
        
        val = getParameter("BUTTON_CHECK");
        if(val != null)
            strCheck = val;
        val = getParameter("BUTTON_SOLVE");
        if(val != null)
            strSolve = val;
        val = getParameter("BUTTON_NEW");
        if(val != null)
            strNew = val;
        val = getParameter("COUNTER");
        if(val != null)
            strCnt = val;
        
        val = getParameter("MESSAGE01");
        if(val != null)
            strMsg1 = val;
        val = getParameter("MESSAGE02");
        if(val != null)
            strMsg2 = val;
        val = getParameter("MESSAGE03");
        if(val != null)
            strMsg3 = val;
        val = getParameter("MESSAGE04");
        if(val != null)
            strMsg4 = val;
        val = getParameter("MESSAGE05");
        if(val != null)
            strMsg5 = val;
  
        
        // Label parameters must be set here, before the input panel is built from them.
        val = getParameter("LABEL01");
        if(val != null)
            strLabel01 = val;
        val = getParameter("LABEL02");
        if(val != null)
            strLabel02 = val;
        val = getParameter("LABEL03");
        if(val != null)
            strLabel03 = val;
        
        //Komponenten anlegen
        initGUI(strCheck, strSolve, strNew, strCnt);

        //Neue Aufgabe generieren
        restart();
    }

    /**
     * Uses display, mdTerm, tfX and tfY, which are only assigned in getDisplayComponents,
     * getExerciseComponents and getInputComponents, so those must have run before this method.
     */
    public void restart(){
        super.restart();
        
        //Parameter auslesen
        String val;
        
        //Wertebereich Achsen
        xRange = new Range(-5, 5);        //Default
        // Expects "lower;upper", for example "-3;7" gives Range(-3, 7). indexOf > 0 skips a string
        // that lacks a separator or starts with one, and a non-integer part keeps the default
        // -5..5.
        val = getParameter("X_RANGE");
        if(val != null){
            String str = val;
            if(str.indexOf(";") > 0){
                try{
                    int lower = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int upper = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    xRange = new Range(lower, upper);
                }
                catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
    
        //Wertebereich Achsen
        yRange = new Range(-5, 5);        //Default
        // Same format as X_RANGE, but a NumberFormatException here is swallowed without a trace
        // and the default stays.
        val = getParameter("Y_RANGE");
        if(val != null){
            String str = val;
            if(str.indexOf(";") > 0){
                try{
                    int lower = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int upper = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    yRange = new Range(lower, upper);
                }
                catch(NumberFormatException e){}
            }
        }      
        
        // A missing or unparsable tolerance becomes 0. The checks use inclusive comparisons, so
        // with 0 only the exact value counts as correct.
        val = getParameter("TOLERANCE_M");
        if(val != null)
        {
            try{
                tm = Double.parseDouble(val);
            }
            catch(NumberFormatException e){
                tm = 0.0;
            }
        }
        else tm = 0;
        
        val = getParameter("TOLERANCE_B");
        if(val != null)
        {
            try{
                tb = Double.parseDouble(val);
            }
            catch(NumberFormatException e){
                tb = 0.0;
            }
        }
        else tb = 0;
        
        // One shared tolerance for both typed intersections, compared inclusively like tm and tb.
        val = getParameter("TOLERANCE");
        if(val != null)
        {
            try{
                t = Double.parseDouble(val);
            }
            catch(NumberFormatException e){
                t = 0.0;
            }
        }
        else t = 0;
        
        val = getParameter("LINE_NAME");
        if(val != null)
            lineName = val;
        else lineName = "g";
        
        // Any value other than exactly "EQUATION", including a missing one, selects the function
        // form.
        val = getParameter("EQUATION_OR_FUNCTION");
        if(val != null)
            eqOrFnc = val.equals("EQUATION");
        else eqOrFnc = false;
        
        val = getParameter("X_AXIS_NAME");
        if(val != null)
            xAxisName = val;
        else xAxisName = "x";
        val = getParameter("Y_AXIS_NAME");
        if(val != null)
            yAxisName = val;
        else yAxisName = "y";

        //Verhältnis beibehalten
        int xr = xRange.getB2() - xRange.getB1();
        int yr = yRange.getB2() - yRange.getB1();
        
        // One unit gets the same pixel length on both axes, with the longer span fitted to 380
        // pixels using integer division. Example: x from -10 to 10 and y from -5 to 5 give xr 20,
        // yr 10, u 19, and a display of 380 by 190.
        int u = 380 / (yr < xr ? xr : yr);
        display.setMinimumSize(new Dimension(xr * u, yr * u));
        display.setMaximumSize(new Dimension(xr * u, yr * u));
        display.setPreferredSize(new Dimension(xr * u, yr * u));
        display.setSize(new Dimension(xr * u, yr * u));

        //Wertebereich Setzen
        display.setXRange(xRange);
        display.setYRange(yRange);
        display.setXAxisName(xAxisName);
        display.setYAxisName(yAxisName);
        
        // Every restart also discards the current exercise and generates a new one.
        actionPerformedNew();
    }

    /**
     * Zufällige Werte für Steigung, Y-Achsenabschnitt und Terme für die nach Schnittpunkt
     * mit den Achsen stellenden Fragen.
     */
    void genF1(){
        // tmp holds the y-intercept text and sign its separator; both stay empty when the
        // intercept is zero, so nothing for b is appended to the term.
        String tmp = "";
        String sign = "";
        
        //Term der Geraden
        term = "<html><body>" + toHTMLStr(lineName) +
            (eqOrFnc ? "&nbsp;:&nbsp;y" : "(x)") + "&nbsp;=&nbsp;";
        
        //Y-Achsenabschnitt
        if(0.5 < Math.random()){ //Bruch
            // The int cast truncates toward zero, so with the default range -5..5 the values run
            // from -4 to 4 (-5 only for a random value of exactly 0), and 0 is twice as likely as
            // any other value.
            int num = (int)(Math.random() * (yRange.getB2() - yRange.getB1()) + yRange.getB1());
            int den = (int)(Math.random() * (yRange.getB2() - yRange.getB1()));
            // Denominators 0 and 1 are turned into 2 so the fraction branch never divides by zero
            // and always writes a real fraction; num/den is written into the term as drawn.
            if(den == 0 || den == 1) den = 2;
            if(num == 0){
                b = new TFraction(0L);
            }
            else{
                tmp += num + "/" + den;
                sign = num < 0 ? "" : " + ";
                b = new TFraction(num, den);
            }
        }
        else{ //Ganze Zahl
            int num = (int)(Math.random() * (yRange.getB2() - yRange.getB1()) + yRange.getB1());
            if(num == 0){
                b = new TFraction(0L);
            }
            else{
                tmp += num;
                sign = num < 0 ? "" : " + ";
                b = new TFraction(num);
            }
        }
        //Steigung
        int xVal;
        int num;
        int den;
        // The numerator formula depends on the sign of b; in both branches the sign of a negative
        // xVal is moved onto the numerator so the denominator stays positive.
        if(0 < b.doubleValue()){ //Wenn b > 0 dann für m ein beliebiger Wert
            xVal = (int)(Math.random() * (xRange.getB2() - xRange.getB1()) + xRange.getB1());
            // Example with the default range: a random value of 0.4 and b = 3 give (int)(-2.0 - 3)
            // = -5.
            num = (int)(Math.random() * yRange.getB1() - b.doubleValue() );
            if(xVal < 0){
                num *= -1;
                xVal *= -1;
            }
            den = xVal;
            // Same guard as for the intercept denominator: 0 or 1 becomes 2, so an xVal of 0 or ±1
            // yields a denominator of 2.
            if(den == 0 || den == 1) den = 2;
            if(num == 0){
               m = new TFraction(0L);
            }
            else{
                // An exact division is written as an integer slope; for example num 6 and den 3
                // give "2 x" and m = 2.
                if(num % den == 0){
                    num = num / den;
                    term += num + " x ";
                    m = new TFraction(num);
                }
                else {
                    term += num + "/" + den + " x ";
                    m = new TFraction(num, den);
                }
            }
        }
        else{ //Wenn b <= 0
            // Here randY lies in [0, B2) and b is zero or negative, so subtracting b moves the
            // numerator up by |b| before truncation.
            double randX = (Math.random() * (xRange.getB2() - xRange.getB1()));
            double randY = (Math.random() * (yRange.getB2()));
            xVal = (int)(randX + xRange.getB1());
            num = (int)(randY - b.doubleValue());
            if(xVal < 0){
                num *= -1;
                xVal *= -1;
            }
            den = xVal;
            if(den == 0 || den == 1) den = 2;
            // A zero numerator gives slope 0 and adds no x term, which leaves the function
            // constant.
            if(num == 0){
               m = new TFraction(0L);
            }
            else{
                if(num % den == 0){
                    num = num / den;
                    term += num + " x ";
                    m = new TFraction(num);
                }
                else {
                    term += num + "/" + den + " x ";
                    m = new TFraction(num, den);
                }
            }
        }
        
        // Without an x term the intercept is written with no leading " + ", and when both parts
        // are zero the literal "0" keeps the right-hand side from being empty.
        term += (m.doubleValue() == 0 ? tmp : sign + tmp);
        if(m.doubleValue() == 0 && b.doubleValue() == 0)
            term += "0";
        term += "</body></html>";
        
        // With a zero slope the x-intersection is left null; the check, the solve and the exports
        // all treat that case as "-". Example: b = 2 and m = 1/2 give ix = -2 * 2 = -4.
        if(m.doubleValue() == 0) ix = null;
        else ix = b.arithmetic('*', -1L).arithmetic('/', m);
        iy = b;
    }

    /**
     * The dragged line's slope and intercept must lie within tm and tb of the generated values,
     * inclusive at both ends. Intersection errors are appended to msg first, followed by one
     * slope/intercept message. When the slope and intercept fit but an intersection is wrong, only
     * the intersection messages appear.
     */
    protected boolean actionPerformedCheck(StringBuffer msg){

        double ml = sl.getM();
        double bl = sl.getB();
        boolean mOk = ((m.doubleValue()-tm) <= ml && ml <= (m.doubleValue()+tm));
        boolean bOk = ((b.doubleValue()-tb) <= bl && bl <= (b.doubleValue()+tb));
        double x;
        double y;
        boolean xOk = false;
        boolean yOk = false;
        
        // With a zero slope only "-" or an empty field counts as correct for the x-intersection.
        if(m.doubleValue() == 0){
            xOk = tfX.getText().equals("-") || tfX.getText().equals("");
        }
        else{
            
            try {
                // A ParserException leaves xOk false, so unparsable input is reported as a wrong
                // intersection.
                x = ((Double)fp.parse(new ParserString(tfX.getText()))).doubleValue();
                xOk = (ix.doubleValue()-t) <= x && x <= (ix.doubleValue()+t);
            } catch (ParserException e) {}
        }
        if(!xOk) msg.append(strMsg6 + "<br>");
        
        try {
            y = ((Double)fp.parse(new ParserString(tfY.getText()))).doubleValue();
            yOk = (iy.doubleValue()-t) <= y && y <= (iy.doubleValue()+t);
        } catch (ParserException e) {}
        if(!yOk) msg.append(strMsg7 + "<br>");
        
        if(mOk){
            if(bOk){
                // Success needs all four conditions; the answer fields are then filled with the
                // exact values and locked, as in actionPerformedSolve.
                if(xOk && yOk){
                    //Lösung in die Applikation einfügen
                    if(m.doubleValue() == 0){
                        tfX.setText("-");
                    }
                    else{
                        tfX.setText("" + ix);
                    }
                    tfY.setText("" + iy);
                    tfX.setEditable(false);
                    tfY.setEditable(false);
                    
                    //Schatten der Geraden löschen und neue Gerade anlegen
                    display.remove(sl);
                    // The dragged line is replaced by a line built from the exact slope and
                    // intercept, so the display shows the correct graph, not the student's
                    // approximation.
                    solution = new StraightLine(m.doubleValue(), b.doubleValue(), xRange, yRange);
                    solution.setName(lineName);
                    display.add(solution);

                    msg.append(strMsg5 + "<br>");
                    
                    return true;
                }
            }
            else msg.append(strMsg1 + "<br>");
        }
        else if(bOk) msg.append(strMsg2 + "<br>");
        else msg.append(strMsg3 + "<br>");
        
        return false;
    }

    /**
     * Old lines are removed before genF1 so that no earlier line stays on the display. The new
     * movable line starts with slope 0, and mdTerm and the input fields are reset for the new
     * values.
     */
    protected void actionPerformedNew() {
        //ggf. vorhandene Geraden entfernen
        if(sl != null){
            display.remove(sl);
        }
        if(solution != null){
            display.remove(solution);
        }

        //Terme generieren
        genF1();
        //Aufgabenstellung in Display einfügen
        //Startpunkt
        sl = new StraightLine(0.0, yRange.getB1() + yRange.getRange() / 2 + 1, xRange, yRange);
        sl.setName(lineName);
        sl.setMovable(true);
        display.add(sl);
        
        // The formula shown above the graph comes from genExerciseOO, not from the HTML string
        // term built in genF1.
        mdTerm.setFormula(genExerciseOO());
        //Steuerfelder anpassen
        tfX.setText("");
        tfY.setText("");
        tfX.setEditable(true);
        tfY.setEditable(true);
    }

    /**
     * Shows the exact intersections, locks the fields and swaps in the solution line, then returns
     * strMsg4 for display.
     */
    protected String actionPerformedSolve(){
        
        //Lösung in die Applikation einfügen
        if(m.doubleValue() == 0){
            tfX.setText("-");
        }
        else{
            tfX.setText("" + ix);
        }
        tfY.setText("" + iy);
        tfX.setEditable(false);
        tfY.setEditable(false);
        
        //Schatten der Geraden löschen und neue Gerade anlegen
        display.remove(sl);
        solution = new StraightLine(m.doubleValue(), b.doubleValue(), xRange, yRange);
        solution.setName(lineName);
        display.add(solution);
        
        return strMsg4;
    }

    /**
	 * @see com.evnovel.mex.application.BaseModule#getDisplayComponents()
	 */
    protected JComponent[] getDisplayComponents(){
    	
		// display is created here, and restart and the action methods depend on this having run
		// first.
		display = new DisplayF();
    	return new JComponent[] {display};
    }
    
    /**
     * @see com.evnovel.mex.application.BaseModule#getExerciseComponents()
     */
    protected JComponent[] getExerciseComponents(){
        // The exercise text is set once at creation; exercise must already be read from the
        // parameters.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        
        // The formula display takes the editor's background so both parts of the exercise area
        // look alike.
        mdTerm = new MDisplay();
        mdTerm.setBackground(edtExercise.getBackground());
        
        return new JComponent[] {edtExercise, mdTerm};
    }

    /**
     * @see com.evnovel.mex.application.BaseModule#getInputComponents()
     */
    protected JComponent[] getInputComponents(){
        //Komponenten erzeugen
        GridBagConstraints gbc = new GridBagConstraints();
        // Row 0 holds the heading across four columns; row 1 holds the x label and field, then the
        // y label and field.
        JPanel inputPanel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        inputPanel.setLayout(layout);

        JLabel label = new JLabel(strLabel01);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        
        // Each component gets its constraints through addLayoutComponent and is then added to the
        // panel; gbc is reused, so every field that changes is set again for each component.
        layout.addLayoutComponent(label, gbc);
        inputPanel.add(label);

        label = new JLabel(strLabel02);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, making the row-1 components the
        // last in their columns.
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0;
        gbc.weighty = 0.5;

        layout.addLayoutComponent(label, gbc);
        inputPanel.add(label);

        tfX = new JTextField("", 8);
        
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;

        layout.addLayoutComponent(tfX, gbc);
        inputPanel.add(tfX);

        label = new JLabel(strLabel03);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        // A 15-pixel left inset separates the y pair from the x pair.
        gbc.insets = new Insets(0, 15, 0, 0);

        layout.addLayoutComponent(label, gbc);
        inputPanel.add(label);

        tfY = new JTextField("", 8);
        
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.5;
        // Insets are reset here because gbc still carries the 15-pixel inset from the y label.
        gbc.insets = new Insets(0, 0, 0, 0);

        layout.addLayoutComponent(tfY, gbc);
        inputPanel.add(tfY);

        return new JComponent[] {inputPanel};
    }

    /* (non-Javadoc)
     * @see com.evnovel.mex.application.BaseModule#getTransferList()
     */
    public String[] getTransferList() {
        // These three strings are also the keys getTransferObject compares against, so the two
        // lists must match.
        return new String[] {
            rb.getString("TRANSFER.EXERCISE"),
            rb.getString("TRANSFER.GRAPH"),
            rb.getString("TRANSFER.SOLUTION")};
    }

    /* (non-Javadoc)
     * @see com.evnovel.mex.application.BaseModule#getTransferObject(java.lang.String, TransferSettings)
     */
    protected Object getTransferObject(String item, TransferSettings s){
        // Unknown items and unknown text formats leave the result null.
        Object obj = null;
        
        if (item.equals(rb.getString("TRANSFER.EXERCISE"))){
            // Plain and HTML exports build the term from m and b, while the OO and image exports
            // reuse genExerciseOO.
            switch(s.getTextFormat()){
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    obj = lineName +
                    (eqOrFnc ? " : y" : "(x)") + " = " +
                    polynomToPlain(new TFraction[] {m, b});
                    break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = "<html><body><i>" + toHTMLStr(lineName) +
                        (eqOrFnc ? "</i> : <i>y</i>" : "</i>(<i>x</i>)") +
                        "&nbsp;=&nbsp;" + 
                        polynomToHTML(new TFraction[] {m, b})
                        + "</body></html>";
                    break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj = genExerciseOO();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
                    break;
                // Any text format other than the four handled gives null.
                default:
                    obj = null;
            }
        }
        else if (item.equals(rb.getString("TRANSFER.SOLUTION"))){
            switch(s.getTextFormat()){
                case TransferSettings.TEXT_FORMAT_PLAIN:
                        // A null x-intersection, for a zero slope, is written as "-" in every
                        // solution format.
                        obj = strLabel01 + " " + strLabel02 + " " + 
                            (ix == null ? "-" : ix.toString()) + " " +
                            strLabel03 + " " +
                            iy.toString();
                        break;
                case TransferSettings.TEXT_FORMAT_HTML:
                        obj = "<html><body>" + 
                            toHTMLStr(strLabel01) +
                            "&nbsp;" +
                            toHTMLStr(strLabel02) + "&nbsp;" + 
                            (ix == null ? "-" : ix.toString()) + "&nbsp;" +
                            toHTMLStr(strLabel03) + "&nbsp;" +
                            iy.toString() + 
                            "</body></html>";
                        break;
                case TransferSettings.TEXT_FORMAT_OO:
                    obj = "nitalic{ "+ toOOStr(strLabel01) + " } ~ " +
                         "nitalic{ " + toOOStr(strLabel02) + " } ~ " +    
                        (ix == null ? "-" : ix.toOOMath()) + " ~ " +
                        "nitalic{ " + toOOStr(strLabel03) + " } ~ " +
                        iy.toOOMath();
                    break;
                case TransferSettings.TEXT_FORMAT_IMG:
                    obj = mdTerm.getRenderedFormula(
                            "nitalic{ "+ toOOStr(strLabel01) + " } ~ " +
                            "nitalic{ " + toOOStr(strLabel02) + " } ~ " +    
                            (ix == null ? "-" : ix.toOOMath()) + " ~ " +
                            "nitalic{ " + toOOStr(strLabel03) + " } ~ " +
                            iy.toOOMath(),
                            s);
                    break;
                default:
                    obj = null;
            }
        }
        else if (item.equals(rb.getString("TRANSFER.GRAPH"))){
            // The graph is exported as an image of the display at the requested unit resolution
            // and line thickness.
            obj = display.getImage(s.getUnitResolution(), s.getThickness());
        }
        
        return obj;
    }
    
    /**
     * Builds the exercise formula in OO markup from lineName, the equation or function form, and
     * the coefficients m and b; both the on-screen formula and two export formats use it.
     */
    String genExerciseOO(){
        return toOOStr(lineName) + (eqOrFnc ? "~ nitalic{:} ~ y" : "(x)") + 
            " ~=~ " + polynomToOO(new TFraction[] {m, b});
    }
}
