/*
 * Solver variant of the exponential exercise: instead of drawing random parameters, it takes a, b
 * and k typed into an input container and plots a·e^(kx) + b with the same worked solution as its
 * parent. Check validates the input through genF1, plots the function and fills both formula
 * displays; New unlocks the input and clears the plot and formulas. init and restart follow the
 * parent's steps but build only two buttons, call minRestart, and skip the denominator and k
 * settings. They draw no function, so nothing is shown until the first successful check.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.FunctionTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.term.parser.TermParser;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Solver module for functions of the form f(x) = a * e^(kx) + b.
 */
public class MEEXPA003slv extends MEEXPA003rnd implements ActionListener {

    /**
     * Holds the a, b and k entry fields; it is created in getInputComponents and read by genF1.
     */
    InputContainer  ic;
    
    /**
     * Dialog text shown when the entries fail validation; ERROR_MESSAGE01 overrides it in init.
     */
    String errMsg01 = "Eingabefehler!";
    
    private static final long serialVersionUID = 1L;

    /**
     * Standard constructor.
     * @param pp Parameter-Pool
     */
    public MEEXPA003slv(ParameterPool pp) {
        // The parent constructor's call to init dispatches to the override here, so this module's
        // GUI and settings are set up during super(pp).
        super(pp);
    }

    /**
     * Initializes the module.
     *
     */
    @Override
    public void init() {
  
        String val;

        val = getParameter("EXERCISE");
        if (val != null) {
            exercise = val;
        } else {
            exercise = "";
        }

        // initialize buttons
        val = getParameter("BUTTON_SOLVE");
        if (val != null) {
            strSolve = val;
        }
        val = getParameter("BUTTON_NEW");

        // Initialize templates
        val = getParameter("TEMPLATE01");
        if (val != null) {
            strTempl01 = val;
        }
        val = getParameter("TEMPLATE02");
        if (val != null) {
            strTempl02 = val;
        }

        // Initialize messages
        val = getParameter("ERROR_MESSAGE01");
        if (val != null) {
            errMsg01 = val;
        }

        // Only two button captions are passed here, against four in the parent.
        initGUI(strSolve, strNew);

        restart();
    }

    /**
     * Restarts the module.
     * @see com.evnovel.mex.application.BaseModule#restart()
     */
    @Override
    public void restart() {
        // minRestart replaces the parent's full restart; unlike the parent, this restart does not
        // call actionPerformedNew, so no function is generated.
        super.minRestart();
        
        // Initialize x range
        xRange = new Range(-5, 5);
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
        val = getParameter("SCALE");
        if (val != null) {
            try {
                this.scale = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                // nop
            }
        }

        // Same sizing as the parent: the longer axis range spans 380 pixels.
        int xr = xRange.getB2() - xRange.getB1();
        int yr = yRange.getB2() - yRange.getB1();
        int u  = 380 / (yr < xr ? xr : yr);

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

    }

    /**
     * Reads a, b and k from the input container; shows an error message
     * and throws a RuntimeException if the input is invalid.
     */
    @Override
    void genF1() {

        // checkValues validates the entries before any field is written, so a, b and k are
        // replaced only by a valid set; otherwise the dialog is shown and the exception reports
        // the failure to the caller.
        if (this.ic.checkValues()) {
            this.a = (TFraction) this.ic.getValue("a");
            this.b = (TFraction) this.ic.getValue("b");
            this.k = (TFraction) this.ic.getValue("k");
        } else {
            JOptionPane.showMessageDialog(this, this.errMsg01);
            throw new RuntimeException();
        }

    }

    /**
     * Overrides BaseModule#actionPerformedCheck.
     * @param  msg  Display result of check calculation
     * @return true if the input values were valid
     * @see    com.evnovel.mex.application.BaseModule#actionPerformedCheck(StringBuffer msg)
     */
    @Override
    protected boolean actionPerformedCheck(StringBuffer msg) {
       
        try {
            // A failed validation returns false after genF1's dialog and leaves the previous
            // values and plot untouched.
            genF1();
        } catch (RuntimeException e) {
            return false;
        }

        // Locking the input keeps the shown solution matching the plotted values until New unlocks
        // it.
        ic.setEnabled(false);

        try {
            // Term parse failures are ignored, so the solution text is still shown even when no
            // curve is plotted.
            BasicTerm t =  TermParser.parse(this.a + " * e^(" + this.k + " * x) + " + this.b);
            this.f = new FunctionTerm(t);
            this.display.add(f);
        } catch (ParserException e) {
            
        } catch (WrongNumberOfArgumentException e) {
            
        }
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        mdTerm.setFormula(genExerciseOO());

        return true;
    }

    /**
     * Overrides BaseModule#actionPerformedNew.
     * @see com.evnovel.mex.application.BaseModule#actionPerformedNew()
     */
    @Override
    protected void actionPerformedNew() {
        // Unlike the parent, New generates nothing: it only unlocks the input and removes the
        // plotted curve and both formulas.
        ic.setEnabled(true);
        if (f != null) {
            display.remove(f);
        }
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        mdTerm.setFormula("");
    }

    /**
     * Overrides BaseModule#getInputComponents.
     * @return Array with input components
     * @see    com.evnovel.mex.application.BaseModule#getInputComponents()
     */
    @Override
    protected JComponent[] getInputComponents() {

        setLayoutSettigngs(2, 1, 10);
        
        ic = new InputContainer();
        // a and k get an extra 0.0 argument to ValueSet that b does not; genF1 reads all three
        // values back as TFraction.
        ic.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
        ic.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
        ic.addFraction("k", "k", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));

        return new JComponent[] { new JScrollPane(ic.getContainer()) };
    }
}
