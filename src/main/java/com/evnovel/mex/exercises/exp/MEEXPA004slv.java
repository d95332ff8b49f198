/*
 * Runs an exercise that fits y = a·e^(kx) + b through two entered points for a given k. init reads
 * applet parameters and builds the GUI, then restart sets the ranges, precision, names and scale
 * and sizes the plot. Checking computes and rounds a and b, plots the curve and shows solution
 * formulas; New clears them again. The input container ic is shared by every step: it is built in
 * getInputComponents, relabelled in restart, read in genF1 and switched on and off by the two
 * button handlers.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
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
 * Exercise e^x.
 * <br>
 * <table style="margin-left: 30px">
 * <tr><td>ERROR_MESSAGE01</td><td>&nbsp;</td><td>Error message, if an input error occurs.</td></tr>
 * </table>
 *
 * @see com.evnovel.mex.exercises.exp.MEEXPA004rnd
 */
public class MEEXPA004slv
  extends MEEXPA004rnd
  implements ActionListener
{

  /**
   * Holds the inputs P1, P2 and k, which genF1 reads as TFraction values.
   */
  InputContainer       ic;

  /** Error message for input error. */
  String               errMsg01 = "Eingabefehler!";


// ----------------------------------------------------------
// Serialversion
// ----------------------------------------------------------


  private static final long serialVersionUID = 1L;



// ----------------------------------------------------------
// Constructor
// ----------------------------------------------------------


  /**
   * Constructor.
   *
   * @param pp  Parameter pool.
   */
  public MEEXPA004slv (ParameterPool pp)
  {
    super(pp);
  }



// ----------------------------------------------------------
// Initialization
// ----------------------------------------------------------


  /**
   * Initialize applet.
   */
  @Override
  public void init() {
    String val = getParameter("EXERCISE");
    // Only the exercise text falls back to an empty string; the button and template strings keep
    // their inherited values when a parameter is missing.
    if (val != null) exercise = val; else exercise = "";

    val = getParameter("BUTTON_SOLVE");
    if (val != null) strSolve = val;

    val = getParameter("BUTTON_NEW");
    if (val != null) strNew = val;

    
    val = getParameter("TEMPLATE01");
    if (val != null) strTempl01 = val;
    
    val = getParameter("TEMPLATE02");
    if (val != null) strTempl02 = val;
    
    val = getParameter("TEMPLATE03");
    if (val != null) strTempl03 = val;
    
    val = getParameter("TEMPLATE04");
    if (val != null) strTempl04 = val;
    
    val = getParameter("TEMPLATE05");
    if (val != null) strTempl05 = val;
    
    val = getParameter("TEMPLATE06");
    if (val != null) strTempl06 = val;
    
    val = getParameter("TEMPLATE07");
    if (val != null) strTempl07 = val;
    
    val = getParameter("TEMPLATE08");
    if (val != null) strTempl08 = val;
    
    val = getParameter("ERROR_MESSAGE01");
    if (val != null) errMsg01 = val;
    
    // restart writes to display, ic and edtExercise, so the GUI is set up before it runs.
    initGUI(strSolve, strNew);
    
    restart();
  }



  /**
   * Restart applet.
   */
  @Override
  public void restart() {
    super.minRestart();
    
    String range;
    int begin, end;
    
    // X_RANGE has the form "begin;end", e.g. "-3;7" gives Range(-3,7). The separator must not be
    // the first character, and if either number fails to parse the default -5..5 stays.
    xRange = new Range(-5,5);
    String val = getParameter("X_RANGE");
    if (val != null) {
      range = val;
      if (range.indexOf(";") > 0) {
        try {  
          begin = Integer.parseInt(range.substring(0,range.indexOf(";")));
          end   = Integer.parseInt(range.substring(range.indexOf(";")+1));
          xRange = new Range(begin, end);
        } catch (NumberFormatException e) {}
      }
    }
    
    yRange = new Range(-5,5);
    val = getParameter("Y_RANGE");
    if (val != null) {
      range = val;
      if (range.indexOf(";") > 0) {
        try {  
          begin = Integer.parseInt(range.substring(0,range.indexOf(";")));
          end   = Integer.parseInt(range.substring(range.indexOf(";")+1));
          yRange = new Range(begin, end);
        } catch (NumberFormatException e) {}
      }
    }
    
    // A missing or unparsable PRECISION gives p = -1, which makes t zero; otherwise t = 10^-p,
    // e.g. p = 2 gives t = 0.01.
    val = getParameter("PRECISION");
    if (val != null) {
      try {
        p = Integer.parseInt(val);
      } catch (NumberFormatException e) {p=-1;}
    } else p=-1;
    if (p<0) t = 0;
    else     t = 1/Math.pow(10,(double)p);
    
    val = getParameter("X_AXIS_NAME");
    if (val != null) xAxisName = val; else xAxisName = "x";
    val = getParameter("Y_AXIS_NAME");
    if (val != null) yAxisName = val; else yAxisName = "y";
    
    val = getParameter("FUNCTION_NAME");
    if (val != null) fName = val; else fName = "f";
    
    val = getParameter("POINT_NAME");
    if (val != null) pName = val; else pName = "P";
    
    scale = 1.0;
    val = getParameter("SCALE");
    if (val != null) {
      try {
        scale = Double.parseDouble(val);
      } catch (NumberFormatException e) {}
    }
    
    int xSpan = xRange.getB2() - xRange.getB1();
    int ySpan = yRange.getB2() - yRange.getB1();
    // Integer pixels per unit, based on the larger span, keep the plot square per unit: -5..5 on
    // both axes gives spans of 10, unit 38 and a 380×380 display.
    int unit = 380/((ySpan<xSpan)?xSpan:ySpan);
    display.setMinimumSize (new Dimension(xSpan*unit, ySpan*unit));
    display.setMaximumSize (new Dimension(xSpan*unit, ySpan*unit));
    display.setPreferredSize   (new Dimension(xSpan*unit, ySpan*unit));
    display.setSize(new Dimension(xSpan*unit, ySpan*unit));
    display.setXRange(xRange);
    display.setYRange(yRange);
    display.setXAxisName(xAxisName);
    display.setYAxisName(yAxisName);
    display.setScale(scale);
    
    // The labels are HTML, so a point name "P" shows as P with subscript 1 and 2.
    ic.changeLabel("P1", "<html><body>"+pName+"<sub>1</sub></body></html>");   
    ic.changeLabel("P2", "<html><body>"+pName+"<sub>2</sub></body></html>");   
    
    edtExercise.setText(exercise);
  }


// ----------------------------------------------------------
// Calculate a and b
// ----------------------------------------------------------


  /**
   * Calculate a and b for the exercise.
   *
   */
  @Override
  void genF1() {
    
    // Each point array holds the x coordinate at index 0 and the y coordinate at index 1.
    TFraction p1[] = null, p2[] = null;

    // On invalid input the dialog is shown and a RuntimeException ends the method;
    // actionPerformedCheck turns that into a failed check.
    if (ic.checkValues()) {
      p1 = (TFraction[])ic.getValue("P1");
      p2 = (TFraction[])ic.getValue("P2");
      k= (TFraction)     ic.getValue("k");
    } else {
      JOptionPane.showMessageDialog(this, errMsg01);
      throw new RuntimeException();
    }

    x1 = p1[0];
    y1 = p1[1];
    x2 = p2[0];
    y2 = p2[1];

    // Equal x coordinates would make both denominators below zero, so they are reported as an
    // input error.
    if (x1.doubleValue() == x2.doubleValue()) {
      JOptionPane.showMessageDialog(this, errMsg01);
      throw new RuntimeException();
    }

    // Fits y = a·e^(kx) + b through P1 and P2: a = (y2−y1)/(e^(k·x2) − e^(k·x1)). Example: k=1,
    // P1=(0,1), P2=(1,e+1) gives a=1. The denominator is never zero: equal x values are rejected
    // above and the input check excludes k = 0.
    aExact = y2.arithmetic('-',y1).doubleValue()/(Math.pow(Math.E, k.arithmetic('*', x2).doubleValue())-Math.pow(Math.E, k.arithmetic('*', x1).doubleValue()));
    // b = (e^(k·x2)·y1 − e^(k·x1)·y2)/(e^(k·x2) − e^(k·x1)). Example: k=1, P1=(0,1), P2=(1,2)
    // gives a = 1/(e−1) ≈ 0.582 and b = (e−2)/(e−1) ≈ 0.418, and a + b = 1 matches P1.
    bExact = (Math.pow(Math.E, k.arithmetic('*', x2).doubleValue())*y1.doubleValue()-Math.pow(Math.E, k.arithmetic('*', x1).doubleValue())*y2.doubleValue())/(Math.pow(Math.E, k.arithmetic('*', x2).doubleValue())-Math.pow(Math.E, k.arithmetic('*', x1).doubleValue()));

    // The exact values stay in aExact and bExact; the rounded a and b go into the plotted term.
    a=MathUtil.round(aExact,p);
    b=MathUtil.round(bExact,p);
  }


// ----------------------------------------------------------
// Handle actions after solve button was pressed
// ----------------------------------------------------------

  /**
   * Handle action after check button was pressed.
   *
   * @param msg   Message buffer, may be empty.
   *
   * @return    true, if check was successful/false otherwise
   */
  @Override
  protected boolean actionPerformedCheck(StringBuffer msg) {
    try {
      // A failed computation returns before the inputs are disabled, so the user can correct them.
      genF1(); 
    } catch (RuntimeException e) {
      return false;
    }

    // Disabling the inputs keeps them in step with the solution shown until New re-enables them.
    ic.setEnabled(false);
    
    try {
      // The term is built as text, e.g. "0.582 * e^(1 * x) + 0.418". Parse errors are ignored: no
      // curve is added, but the solution is still shown and the check succeeds.
      BasicTerm t = TermParser.parse(a+" * e^("+k+" * x) + "+b);
      f = new FunctionTerm(t);
      display.add(f);
    } catch (ParserException  e) {
    } catch (WrongNumberOfArgumentException  e) {};

    
    // The white background marks a shown solution; actionPerformedNew sets it back to null.
    mdSolution.setFormula(genSolutionOO());
    mdSolution.setBackground(Color.WHITE);
    mdTerm.setFormula(genExerciseOO());
    return true;
  }

  
// ----------------------------------------------------------
// Handle actions after new button was pressed
// ----------------------------------------------------------
  
  /**
   * Handle action after new button was pressed.
   */
  @Override
  protected void actionPerformedNew() {
    
    ic.setEnabled(true);
    // f is only set once a term has parsed, so this test avoids removing a curve that was never
    // added.
    if (f!=null)
      display.remove(f);

    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    mdTerm.setFormula("");
  }
  

// ----------------------------------------------------------
// Add components for entering data 
// ----------------------------------------------------------


  /**
   * Add components for entering data for specific exercise.
   * The components are returned in the order they shall be displayed.
   */
  @Override
  protected JComponent[] getInputComponents() {

    setLayoutSettigngs(2, 1, 10);
    // ic is created here, so restart and genF1 can rely on it only after this method has run.
    ic = new InputContainer();

    // Both points accept any real coordinates.
    ic.addPoint("P1", "", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    ic.addPoint("P2", "", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    ic.addFraction("k", "k", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
    // The whole input container is returned as one scrollable component.
    return new JComponent[] {new JScrollPane(ic.getContainer())};
  }

}
