/*
 * Generates a random function f(x) = a·e^(kx) + b, plots it, and checks the a and b the user types
 * against the generated values within a tolerance. The constructor creates the parser and calls
 * init. init reads button, message and template texts from parameters, builds the GUI through
 * initGUI, then calls restart. restart reads the ranges, precision and axis settings, sizes the
 * display, and calls actionPerformedNew, which draws new parameters with genF1 and plots them.
 * Check, solve, the solution text and the transfer exports all read the shared fields a, b and k
 * that genF1 writes.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.FunctionTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.TermParser;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Module for determining the parameters of functions of the form f(x) = a * e^(kx) + b.
 */
public class MEEXPA003rnd extends BaseModule implements ActionListener {

    Color failedCol = Color.RED;

    String exercise;
    /**
     * Largest denominator passed to TFraction.random in genF1; it is set from MAX_DENOMINATOR and
     * falls back to 2 when the parameter is missing or unparsable.
     */
    int    maxDenominator;
    /**
     * When true, genF1 sets k to 1 or -1 with equal chance, otherwise k is always 1; it is true
     * only when USE_K_VALUE is exactly YES.
     */
    boolean kValue;
    double scale;
    String xAxisName;
    String yAxisName;
    String fName;

    /**
     * Exact parameters of the current function; genF1 writes them, and the check, solve, solution
     * text and plotted term all read them.
     */
    TFraction a;
    TFraction b;
    TFraction k;
    
    /**
     * Function currently plotted on display, kept so the next actionPerformedNew can remove it
     * before adding its successor.
     */
    FunctionTerm f;

    /**
     * Answer tolerance used in actionPerformedCheck, derived from p in restart: a negative p gives
     * 0, meaning an exact match, and p = 2 gives 1/10^2 = 0.01.
     */
    double    t;
    int       p;

    JTextField tfA;
    JTextField tfB;
    
    JEditorPane edtExercise;

    MDisplay mdTerm;

    DisplayF display;
    MDisplay mdSolution;

    JLabel     lResult;
    JTextField tfResult;


    // strings
    String strCheck   = "Prüfen";
    String strSolve   = "Lösung";
    String strNew     = "Neue Aufgabe";
    String strCnt     = "Aufgabe";

    /**
     * Feedback texts chosen by actionPerformedCheck: MESSAGE01 when all is correct, 02 when only a
     * is wrong, 03 when only b is wrong, 04 when both are wrong; actionPerformedSolve returns 05.
     */
    String strMsg1   = "Richtig!";
    String strMsg2   = "Wert a ist falsch!";
    String strMsg3   = "Wert b ist falsch!";
    String strMsg4   = "Wert a und b sind falsch!";
    String strMsg5   = "Das ist das Ergebnis!";

    /**
     * Captions genSolutionOO places after the asymptote row and after the curve-point row.
     */
    String strTempl01 = "ist waagerechte Asymptote";
    String strTempl02 = "ist ein Kurvenpunkt";

    /**
     * Visible axis ranges, reset on every restart; genF1 draws y and b from yRange shrunk by 1 on
     * each side.
     */
    Range xRange;
    Range yRange;


    /**
     * Parses the text of tfA and tfB in actionPerformedCheck; it is created before init so it
     * already exists when the GUI becomes usable.
     */
    FractionParser fp;

    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor.
     * @param pp Parameter-Pool
     */
    public MEEXPA003rnd(ParameterPool pp) {
        super(pp);
        fp = new FractionParser();
        // init builds the GUI and then calls restart, which already draws the first function.
        init();
    }

    /**
     * Initializes the module.
     *
     */
    public void init() {
  
        String val;

        // A missing EXERCISE becomes an empty string so restart can always put it into
        // edtExercise.
        val = getParameter("EXERCISE");
        if (val != null) {
            exercise = val;
        } else {
            exercise = "";
        }

        // initialize buttons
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

        // initialize messages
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
        val = getParameter("MESSAGE05");
        if (val != null) {
            strMsg5 = val;
        }

        // Initialize templates
        val = getParameter("TEMPLATE01");
        if (val != null) {
            strTempl01 = val;
        }
        val = getParameter("TEMPLATE02");
        if (val != null) {
            strTempl02 = val;
        }

        // The GUI must exist before restart runs, because restart configures display and
        // edtExercise and actionPerformedNew fills the input fields.
        initGUI(strCheck, strSolve, strNew, strCnt);

        restart();
    }

    /**
     * Restarts the module.
     * @see com.evnovel.mex.application.BaseModule#restart()
     */
    @Override
    public void restart() {
        super.restart();

        
        // Initialize x range
        xRange = new Range(-5, 5);
        // X_RANGE is read as "low;high" with integer bounds; the semicolon must not be the first
        // character, and an unparsable side keeps the default -5..5.
        String val = getParameter("X_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    xRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    // No number format!
                }
            }
        }

        // Initialize y range
        yRange = new Range(-5, 5);
        val = getParameter("Y_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    yRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    // No number format!
                }
            }
        }

        // init max denominator
        val = getParameter("MAX_DENOMINATOR");
        if (val != null) {
            try {
                this.maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                this.maxDenominator = 2;
            }
        } else {
            this.maxDenominator = 2;
        }
        
        // init precision
        val = getParameter("PRECISION");
        if (val != null) {
            try {
                this.p = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                this.p = -1;
            }
        } else {
            this.p = -1;
        }
        if (this.p < 0) {
            this.t = 0;
        } else {
            this.t = 1.0 / Math.pow(10, this.p);
        }

        // init k values flag
        val = getParameter("USE_K_VALUE");
        if (val != null) {
            kValue = val.equals("YES");
        } else {
            kValue = false;
        }

        // x axis name
        val = getParameter("X_AXIS_NAME");
        if (val != null) {
            this.xAxisName = val;
        } else {
            this.xAxisName = "x";
        }

        // y axis name
        val = getParameter("Y_AXIS_NAME");
        if (val != null) {
            this.yAxisName = val;
        } else {
            this.yAxisName = "y";
        }

        // function name
        val = getParameter("FUNCTION_NAME");
        if (val != null) {
            this.fName = val;
        } else {
            this.fName = "f";
        }
        
        // scale
        this.scale = 1.0;
        // An unparsable SCALE keeps the 1.0 set just before.
        val = getParameter("SCALE");
        if (val != null) {
            try {
                this.scale = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                // nop
            }
        }

        // Pixels per unit are chosen by integer division so the longer range spans 380 pixels:
        // -5..5 on both axes gives u = 380/10 = 38 and a 380x380 display, while x -10..10 with y
        // -5..5 gives u = 19 and a 380x190 display.
        int xr = xRange.getB2() - xRange.getB1();
        int yr = yRange.getB2() - yRange.getB1();
        int u  = 380 / (yr < xr ? xr : yr);

        // Minimum, maximum, preferred and current size are all set to the same value so the layout
        // keeps the display at exactly this size.
        display.setMinimumSize(new Dimension(xr * u, yr * u));
        display.setMaximumSize(new Dimension(xr * u, yr * u));
        display.setPreferredSize(new Dimension(xr * u, yr * u));
        display.setSize(new Dimension(xr * u, yr * u));
        display.setXRange(xRange);
        display.setYRange(yRange);
        display.setXAxisName(xAxisName);
        display.setYAxisName(yAxisName);
        display.setScale(scale);
        
        edtExercise.setText(exercise);

        // Every restart draws a fresh random function and clears the inputs.
        actionPerformedNew();

    }

    /**
     * Generates random values for a, b and k.
     */
    void genF1() {
        // y becomes the function value at x = 0. Because a is later set to y - b, f(0) = a·e^0 + b
        // = y, which is the curve point the solution text quotes.
        TFraction y = TFraction.random(this.maxDenominator, yRange.getB1() + 1, yRange.getB2() - 1);
        this.b = TFraction.random(this.maxDenominator, yRange.getB1() + 1, yRange.getB2() - 1);
        // b must differ from y, otherwise a would be 0, so b is moved by 1 toward the inside of
        // the range. With yRange -5..5 and y = b = 3, the test 3 >= 5 - 2 holds, so b = 2 and a =
        // 1; with y = b = 1/2, b becomes 3/2 and a = -1.
        if (y.doubleValue() == this.b.doubleValue()) {
            if (y.doubleValue() >= yRange.getB2() - 2) {
                this.b = y.arithmetic('-', 1L);
            } else {
                this.b = y.arithmetic('+', 1L);
            }
        }
        this.a = y.arithmetic('-', this.b);
        if (this.kValue) {
            this.k = new TFraction((Math.random() < 0.5 ? 1 : -1));
        } else {
            this.k = new TFraction(1L);
        }

        if (this.a.doubleValue() == 0) {
            this.a = new TFraction(1L);
        }
        if (this.k.doubleValue() == 0) {
            this.k = new TFraction(1L);
        }
    }

    /**
     * Overrides BaseModule#getTransferList.
     * @return Transfer list
     * @see    com.evnovel.mex.application.BaseModule#getTransferList()
     */
    @Override
    public String[] getTransferList() {
        // Exportable items in the order exercise, graph, solution; getTransferObject compares
        // incoming items against the same resource strings.
        return new String[] {
            rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.GRAPH"), rb.getString("TRANSFER.SOLUTION")
        };
    }

    /**
     * Overrides BaseModule#getTransferObject.
     * @param  item   Transfer item
     * @param  s      Transfer settings
     * @return Transfer object
     * @see    com.evnovel.mex.application.BaseModule#getTransferObject(String, com.evnovel.mex.application.TransferSettings)
     */
    @Override
    protected Object getTransferObject(String item, TransferSettings s) {
        // Returns null for an unknown item or format. The OO and image exports of the exercise and
        // solution reuse the on-screen formula strings, with images rendered through mdSolution;
        // the graph is taken as an image from display.
        Object obj = null;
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
                    obj = this.mdSolution.getRenderedFormula(genExerciseOO(), s);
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
                    obj = this.mdSolution.getRenderedFormula(genSolutionOO(), s);
                    break;
                default:
                    obj = null;
                    break;
            }
        } else if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
            obj = this.display.getImage(s.getUnitResolution(), s.getThickness());
        }
        return obj;
    }

    /**
     * Generates OO formula string for exercise.
     * @return OO formula string
     */
    String genExerciseOO() {
        // Builds the exercise line f(x) = a e^{kx} + b with a and b left as letters; only the k
        // coefficient is filled in, through formatCoefficient.
        String str = toOOStr(fName)
                + "(x) ~=~ a e^{ "
                + formatCoefficient(this.k, " x ", false)
                + " } + b";
        return str;
    }

    /**
     * Generates plain solution string.
     * @return Plain solution string
     */
    String genSolutionPlain() {
        String str = "not implemented";
        return str;
    }

    /**
     * Generates HTML solution string.
     * @return HTML solution string
     */
    String genSolutionHTML() {
        String str = "";
        str = "not implemented";
        return str;
    }

    /**
     * Generates OO solution string.
     * @return OO solution string
     */
    String genSolutionOO() {
        String str;
        // y = a + b equals f(0) because e^0 = 1, so it is the y value of the curve point at x = 0.
        TFraction y = this.a.arithmetic('+', this.b);
        // A two-row matrix: the first row reads b off the horizontal asymptote y = b, and the
        // second substitutes the point (0 | y) into a·e^0 + b to get a; after a newline comes the
        // finished function. b is left out when 0, appended as rendered when negative and prefixed
        // with "+" when positive. A coefficient a of 1 is left out and -1 becomes a lone minus, so
        // a = -1, b = 5/2 gives a leading "-" before e and "+" before 5/2.
        str = "alignl{ "
                + "matrix{ "
                    + "alignl{ "
                        + "y`=`" + this.b.toOOMath() + " ~ \"" + this.strTempl01 + "\""
                    + "} # {}drarrow{} # "
                    + "alignl{ "
                        + "b`=`" + this.b.toOOMath() + " "
                    + "} # {} # {} ## "
                    + "alignl{ "
                        + "left( 0 ~ left lline ~ " + y.toOOMath() + " right none right) ~ \"" + strTempl02 + "\""
                    + "} # {}drarrow{} # "
                    + "alignl{ "
                        + y.toOOMath() + " `=` a `cdot` func e^{0} " 
                        + (this.b.doubleValue() == 0.0
                                ? ""
                                : (this.b.doubleValue() < 0.0 
                                    ? this.b.toOOMath()
                                    : "+" + this.b.toOOMath()
                                  )
                        ) + " "
                    + "} # {}drarrow{} # "
                    + "alignl{ "
                        + "a `=` " + this.a.toOOMath()
                    + " }"
                + "}}"
                + " newline "
                + "alignl{ "
                    + toOOStr(this.fName) + "(x) ~=~ " 
                    + (this.a.doubleValue() == 1 
                            ? ""
                            : (this.a.doubleValue() == -1 
                                    ? "-"
                                    : this.a.toOOMath()
                               )
                      )
                    + " e^{ " + formatCoefficient(this.k, " x ", false) + " } "
                    + (this.b.doubleValue() == 0.0
                            ? ""
                            : (this.b.doubleValue() < 0.0 
                                ? this.b.toOOMath()
                                : "+" + this.b.toOOMath()
                              )
                    ) + " "
                + "}";
        return str;
    }

    /**
     * Overrides BaseModule#actionPerformedCheck.
     * @param  msg  Display result of check calculation
     * @return true if both values are correct
     * @see    com.evnovel.mex.application.BaseModule#actionPerformedCheck(StringBuffer msg)
     */
    @Override
    protected boolean actionPerformedCheck(StringBuffer msg) {

        // rc: 1 = a is wrong, 2 = b is wrong, 3 = both are wrong
        int rc = 0;
        
        // rc works as a bit set: 1 marks a as wrong and 2 marks b as wrong, so 3 means both; text
        // that fails to parse counts as wrong.
        double ua;
        double ub;

        try {
            ua = (Double) fp.parse(new ParserString(tfA.getText().trim()));                
            // The answer is accepted when ua lies in the closed interval [a - t, a + t]; with t =
            // 0 only the exact double value of a passes.
            if ((ua < this.a.doubleValue() - t) || (ua > this.a.doubleValue() + t)) {
                rc++;
            }
        } catch (ParserException e) {
            rc++;
        }

        try {
            ub = (Double) fp.parse(new ParserString(tfB.getText().trim()));                
            if ((ub < this.b.doubleValue() - t) || (ub > this.b.doubleValue() + t)) {
                rc += 2;
            }
        } catch (ParserException e) {
            rc += 2;
        }

        switch (rc) {
            case 0:
                msg.append(strMsg1);
                // On success the exact fractions replace the typed text and the fields are locked,
                // the same end state that actionPerformedSolve produces.
                mdSolution.setFormula(genSolutionOO());
                mdSolution.setBackground(Color.WHITE);
                tfA.setText(a.toString());
                tfB.setText(b.toString());
                tfA.setEnabled(false);
                tfB.setEnabled(false);
                break;
            case 1:
                msg.append(strMsg2);
                break;
            case 2:
                msg.append(strMsg3);
                break;
            case 3:
                msg.append(strMsg4);
                break;
        }
        if (rc == 0) {
            return true;
        }
        return false;
    }

    /**
     * Overrides BaseModule#actionPerformedNew.
     * @see com.evnovel.mex.application.BaseModule#actionPerformedNew()
     */
    @Override
    protected void actionPerformedNew() {
        // genF1 must run first because the plotted term and the exercise formula are built from
        // the new a, b and k.
        genF1();
        if (f != null) {
            // Removing the previous term keeps only the current curve on the display.
            display.remove(f);
        }
        try {
            // The term is built from each fraction's string form; a parse failure is ignored,
            // which leaves no new curve plotted.
            BasicTerm t =  TermParser.parse(this.a + " * e^(" + this.k + " * x) + " + this.b);
            this.f = new FunctionTerm(t);
            this.display.add(f);
        } catch (com.evnovel.mex.term.parser.ParserException e) {
        	// nop
        } catch (WrongNumberOfArgumentException e) {
        	// nop
        }
        mdTerm.setFormula(genExerciseOO());
        // Clears and unlocks everything that a check or solve filled in or disabled.
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfA.setText("");
        tfB.setText("");
        tfA.setEnabled(true);
        tfB.setEnabled(true);
    }

    /**
     * Overrides BaseModule#actionPerformedSolve.
     * @return Message string
     * @see com.evnovel.mex.application.BaseModule#actionPerformedSolve()
     */
    @Override
    protected String actionPerformedSolve() {
        
        String str = "";
        
        // Reveals the worked solution, puts the exact values into the fields and locks them.
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        tfA.setText(a.toString());
        tfB.setText(b.toString());
        tfA.setEnabled(false);
        tfB.setEnabled(false);

        str = strMsg5;
        
        return str;
    }

    /**
     * Overrides BaseModule#getDisplayComponents.
     * @return Array with display components
     * @see    com.evnovel.mex.application.BaseModule#getDisplayComponents()
     */
    @Override
    protected JComponent[] getDisplayComponents() {

        JPanel      ps;

        setLayoutSettigngs(1, 1, 10);

        GridBagLayout     l = new GridBagLayout();
        JPanel            p = new JPanel(l);
        GridBagConstraints c = new GridBagConstraints();
        
        // display and mdSolution are created here, and restart and the action methods use them, so
        // this method must run before those.
        display = new DisplayF();
        
        this.mdSolution = new MDisplay();
        this.mdSolution.setBackground(null);
        
        int      ind = 5;

        // Row 0 holds the fixed-size display, anchored left and not stretched.
        c.gridx      = 0;
        c.gridy      = 0;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.fill       = GridBagConstraints.NONE;
        c.anchor     = GridBagConstraints.WEST;
        c.weightx    = 1.0;
        c.weighty    = 0.0;
        c.insets     = new Insets(ind, ind, 0, ind);

        l.addLayoutComponent(display, c);
        p.add(display);

        // Row 1 holds the solution panel, which takes all remaining width and height (weighty 1.0)
        // inside an etched border.
        c.gridx      = 0;
        c.gridy      = 1;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.fill       = GridBagConstraints.BOTH;
        c.anchor     = GridBagConstraints.WEST;
        c.weightx    = 1.0;
        c.weighty    = 1.0;
        c.insets     = new Insets(ind, ind, ind, ind);

        ps = new JPanel(new BorderLayout());
        ps.add(this.mdSolution, BorderLayout.CENTER);
        ps.setBorder(BorderFactory.createEtchedBorder());        
        
        l.addLayoutComponent(ps, c);
        p.add(ps);

        // The whole panel scrolls when the display is larger than the space it is given.
        return new JComponent[] { new JScrollPane(p) };
    }

    /**
     * Overrides BaseModule#getExerciseComponents.
     * @return Array with exercise components
     * @see    com.evnovel.mex.application.BaseModule#getExerciseComponents()
     */
    @Override
    protected JComponent[] getExerciseComponents() {
        // Read-only HTML pane showing the EXERCISE text that restart sets.
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        mdTerm = new MDisplay();
        // mdTerm gets the editor's background so the exercise text and formula look like one area.
        this.mdTerm.setBackground(this.edtExercise.getBackground());
        JScrollPane sp = new JScrollPane(mdTerm);
        sp.setBorder(BorderFactory.createEmptyBorder());
        return new JComponent[] { edtExercise, sp };
    }

    /**
     * Overrides BaseModule#getInputComponents.
     * @return Array with input components
     * @see    com.evnovel.mex.application.BaseModule#getInputComponents()
     */
    @Override
    protected JComponent[] getInputComponents() {

        setLayoutSettigngs(2, 0, 10);

        GridBagLayout      l = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel             p = new JPanel(l);

        int ins = 5;
        JLabel lb;

        // Value of a
        lb           = new JLabel("a =");
        // Two-by-two grid with labels in column 0 anchored right and text fields in column 1
        // anchored left. Row 0 is anchored to the bottom and row 1 to the top, so the two rows
        // stay together in the middle of any extra height.
        c.gridx      = 0;
        c.gridy      = 0;
        c.gridwidth  = GridBagConstraints.RELATIVE;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.anchor     = GridBagConstraints.SOUTHEAST;
        c.fill       = GridBagConstraints.NONE;
        c.weightx    = 0.5;
        c.weighty    = 0.5;
        c.insets     = new Insets(ins, ins, ins, ins);
        l.addLayoutComponent(lb, c);
        p.add(lb);
        // Eight-column fields holding the answers read by actionPerformedCheck.
        tfA = new JTextField(8);
        c.gridx      = 1;
        c.gridy      = 0;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.anchor     = GridBagConstraints.SOUTHWEST;
        c.fill       = GridBagConstraints.NONE;
        c.weightx    = 0.5;
        c.weighty    = 0.5;
        c.insets     = new Insets(ins, ins, ins, ins);
        l.addLayoutComponent(tfA, c);
        p.add(tfA);

        // Value of b
        lb           = new JLabel("b =");
        c.gridx      = 0;
        c.gridy      = 1;
        c.gridwidth  = GridBagConstraints.RELATIVE;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.anchor     = GridBagConstraints.NORTHEAST;
        c.fill       = GridBagConstraints.NONE;
        c.weightx    = 0.5;
        c.weighty    = 0.5;
        c.insets     = new Insets(ins, ins, ins, ins);
        l.addLayoutComponent(lb, c);
        p.add(lb);
        tfB = new JTextField(8);
        c.gridx      = 1;
        c.gridy      = 1;
        c.gridwidth  = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.anchor     = GridBagConstraints.NORTHWEST;
        c.fill       = GridBagConstraints.NONE;
        c.weightx    = 0.5;
        c.weighty    = 0.5;
        c.insets     = new Insets(ins, ins, ins, ins);
        l.addLayoutComponent(tfB, c);
        p.add(tfB);

        return new JComponent[] { p };

    }
}
