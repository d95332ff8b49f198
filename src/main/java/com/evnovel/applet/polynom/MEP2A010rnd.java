/*
 * Generates and grades exercises where a quadratic is given by its stretch factor a and its two
 * zeros, and the learner must type the coefficients of the expanded form a x^2 + b x + c. restart
 * reads the module parameters and calls genF1, which draws random fractions into the shared fields
 * a, x1 and x2 and derives b and c. The formatters, the checker and the solver all read those five
 * fields. Check compares three typed fractions with a, b and c within a tolerance, Solve fills
 * them in and shows the expansion step by step, and New draws a fresh task. The exercise and the
 * solution can also be transferred as plain text, HTML, formula markup or a rendered image.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Exercise module that plugs into BaseModule's check, solve and new hooks. Its widgets are created
 * in the get...Components methods and filled by restart and the action handlers.
 */
public class MEP2A010rnd extends BaseModule implements java.awt.event.ActionListener
{
  /**
   * Parses the learner's three inputs in actionPerformedCheck. It is created once and reused for
   * every check.
   */
  FractionParser fp;
  /**
   * The current task: x1 and x2 are the zeros, a is the stretch factor, and b and c are derived
   * from them in genF1. All five are replaced together for each new exercise.
   */
  TFraction x1, x2, a, b, c;
  String name, nullName;
  /**
   * When stretchable is false, a is fixed at 1. eqOrFnc selects the equation notation "name : y"
   * instead of the function notation "name(x)".
   */
  boolean stretchable, eqOrFnc;
  String equationLeftSide;
  /**
   * Absolute deviation allowed for each coefficient when checking. The value 0 demands an exact
   * match.
   */
  double t;
  String exercise;
  /**
   * HTML version of the exercise, rebuilt by genF1 together with the coefficients.
   */
  String term;
  /**
   * Upper limit passed to TFraction.random when drawing a, x1 and x2. It falls back to 2.
   */
  int maxDenominator;
  
  JEditorPane edtExercise;
  MDisplay mdTerm, mdSolution;
  JLabel lEquationLeftSide;
  JTextField tfA, tfB, tfC;
  
  /**
   * Default captions and messages. init replaces all of them except strMsg3 when the matching
   * parameter is present.
   */
  String strCheck = "Prüfen";
  String strSolve = "Lösung";
  String strNew   = "Neue Aufgabe";
  String strCnt   = "Aufgabe";

  String strMsg1  = "Richtig!";
  String strMsg2  = "Falsch!";
  String strMsg3  = "Das sind die gesuchten Koeffizienten!";

  /**
   * Ranges parsed from "low;high" parameters, each defaulting to -5..5.
   */
  Range  xRange, yRange, aRange;
  
  private static final long       serialVersionUID = 1L;

  /**
   * The parser is created before init so that it exists before any check can run. init then builds
   * the GUI and the first exercise.
   */
  public MEP2A010rnd(ParameterPool pool)
  {
    super(pool);
    
    fp = new FractionParser();
    
    init();
  }

  /**
   * Reads the texts first because they are passed to initGUI. restart comes last because it writes
   * into widgets that must already exist.
   */
  public void init()
  {
    String val = getParameter("EXERCISE");
    if (val != null)
      exercise = val;
    else
      exercise = "";

    val = getParameter("BUTTON_CHECK");
    if (val!=null) strCheck= val;

    val = getParameter("BUTTON_SOLVE");
    if (val!=null) strSolve= val;

    val = getParameter("BUTTON_NEW");
    if (val!=null) strNew= val;

    val = getParameter("COUNTER");
    if (val!=null) strCnt= val;
    
    val = getParameter("MESSAGE01");
    if (val!=null) strMsg1= val;

    val = getParameter("MESSAGE02");
    if (val!=null) strMsg2= val;
    
    // restart dereferences edtExercise, mdTerm, mdSolution, lEquationLeftSide and the three text
    // fields, which are assigned only in the get...Components methods, so those must have run
    // before this point.
    initGUI(strCheck, strSolve, strNew, strCnt);

    restart();
  }

  /**
   * Re-reads every parameter on each call, then draws a new task and resets the displays and
   * inputs.
   */
  @Override
  public void restart()
  {
    super.restart();

    // read range of x values
    xRange= new Range(-5, 5);
    String val= getParameter("X_RANGE");
    if (val!=null) {
      String rangeText=val;
      // There must be at least one character before the first ';' (indexOf > 0). For example,
      // "-4;6" gives Range(-4, 6), while ";6" or "6" keep the default. Everything after the first
      // ';' is taken as the upper bound, so "1;2;3" keeps the default.
      if (rangeText.indexOf(";")>0) 
        try
        {
          // A non-numeric bound throws NumberFormatException, which is caught so the default stays.
          int b1 = Integer.parseInt(rangeText.substring(0,rangeText.indexOf(";")));
          int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1));
          xRange= new Range(b1, b2);
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
        }
    }

    // read range of y values
    yRange= new Range(-5, 5);
    // Same "low;high" format as X_RANGE. A malformed value silently keeps -5..5.
    val= getParameter("Y_RANGE");
    if (val!=null) {
      String rangeText=val;
      if (rangeText.indexOf(";")>0) 
        try
        {
          int b1 = Integer.parseInt(rangeText.substring(0,rangeText.indexOf(";")));
          int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1));
          yRange= new Range(b1, b2);
        }
        catch (NumberFormatException e) { /**/ }
    }

    // read range of a values
    aRange= new Range(-5, 5);
    // Only consulted by genF1 when STRETCHABLE is YES.
    val= getParameter("A_RANGE");
    if (val!=null) {
      String rangeText=val;
      if (rangeText.indexOf(";")>0) 
        try
        {
          int b1= Integer.parseInt(rangeText.substring(0,rangeText.indexOf(";")));
          int b2= Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1));
          aRange= new Range(b1, b2);
        }
        catch (NumberFormatException e) { /**/ }
    }
    
    // read tolerance
    t= 0;
    // An unparsable tolerance leaves t at 0, so answers must then match exactly.
    val= getParameter("TOLERANCE");
    if (val!=null) {
      try 
      {
        t= Double.parseDouble(val);
      } catch (NumberFormatException e) { /**/ }
    }
    
    // Falls back to 2 both when the parameter is missing and when it cannot be parsed.
    val= getParameter("MAX_DENOMINATOR");
    if (val!=null) {
      try 
      {
        maxDenominator= Integer.parseInt(val);
      } catch (NumberFormatException e) { maxDenominator= 2; }
    }
    else
      maxDenominator= 2;

    val= getParameter("PARABLE_NAME");
    if (val!=null)
      name= val;
    else
      name= "f";

    val= getParameter("NULL_NAME");
    if (val!=null)
      nullName= val;
    else
      nullName= "N";

    // Only the exact, case-sensitive text "YES" enables stretching, so "yes" counts as false.
    val= getParameter("STRETCHABLE");
    if (val!=null)
      stretchable= val.equals("YES");
    else
      stretchable= false;

    // Only the exact text "EQUATION" selects equation notation. Any other value gives function
    // notation.
    val= getParameter("EQUATION_OR_FUNCTION");
    if (val!=null)
      eqOrFnc= val.equals("EQUATION");
    else
      eqOrFnc= false;
    
    // For example, with name "f" this gives "f : y" or "f(x)". The label later appends " = ".
    equationLeftSide= eqOrFnc ? name+" : y" : name+"(x)";

    edtExercise.setText(exercise);

    // Must run before genExerciseOO, which reads the freshly drawn a, x1 and x2.
    genF1();

    mdTerm.setFormula(genExerciseOO());
    // Empties the solution and undoes the white background set by actionPerformedSolve.
    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    
    lEquationLeftSide.setText(equationLeftSide+" = ");
    // Inputs are emptied and unlocked because a successful check or solve leaves them
    // non-editable.
    tfA.setText("");
    tfA.setEditable(true);
    tfB.setText("");
    tfB.setEditable(true);
    tfC.setText("");
    tfC.setEditable(true);
  }

  /**
   * The zeros are drawn from bounds one inside xRange on each side, so the default -5..5 passes -4
   * and 4. b and c follow from a(x-x1)(x-x2) = a x^2 - a(x1+x2) x + a x1 x2. For example, a=2,
   * x1=1 and x2=-3 give b = -(2*(-2)) = 4 and c = 2*(-3) = -6, that is 2x^2 + 4x - 6.
   */
  void genF1()
  {
    x1= TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1).cancelDown();
    x2= TFraction.random(maxDenominator, xRange.getB1()+1, xRange.getB2()-1).cancelDown();
    if (stretchable)
      a= TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown(); 
    else
      a= new TFraction(1L);
    // A zero stretch factor, possible when aRange includes 0, would make the whole polynomial
    // vanish, so it is forced to 1.
    if (a.doubleValue()==0)
      a= new TFraction(1L);
    // Computed as a*(x1+x2) and then multiplied by -1, which gives the linear coefficient of the
    // expanded product.
    b= a.arithmetic('*', x1.arithmetic('+', x2)).arithmetic('*', -1L);
    c= a.arithmetic('*', x1.arithmetic('*', x2));
    term=   "<html><body><b>" +
            "<i>a</i>&nbsp;=&nbsp;" + a + ",&nbsp;&nbsp;" +
            "<i>"+toHTMLStr(nullName)+"</i><sub>1</sub>(" + x1.toString() + "&nbsp;|&nbsp;0)" + ",&nbsp;&nbsp;" +
            "<i>"+toHTMLStr(nullName)+"</i><sub>2</sub>(" + x2.toString() + "&nbsp;|&nbsp;0)" +
            "</b></body></html>";
  }
  
  /**
   * Both labels come from the resource bundle. getTransferObject matches against the same keys, so
   * the two must stay in step.
   */
  @Override
  public String[] getTransferList()
  {
    return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION") };
  }
  
  @Override
  protected Object getTransferObject(String item, TransferSettings s)
  {
    // Stays null for an unknown item or for a text format not handled by either switch.
    Object obj= null;
    
    if (item.equals(rb.getString("TRANSFER.EXERCISE")))
      switch (s.getTextFormat()) {
        // Plain text has no subscripts, so the indices are written as [1] and [2].
        case TransferSettings.TEXT_FORMAT_PLAIN:        obj= 
            "a = " + a + ",  "+nullName+"[1]("+x1.toString()+" | 0),  "+nullName+"[2]("+x2.toString()+" | 0)"; 
            break;
        case TransferSettings.TEXT_FORMAT_HTML:   obj= 
            "<html><body>"+
            "<i>a</i>&nbsp;=&nbsp;" + a + ",&nbsp;&nbsp;" +
            "<i>"+toHTMLStr(nullName)+"</i><sub>1</sub>(" + x1.toString() + "&nbsp;|&nbsp;0)" + ",&nbsp;&nbsp;" +
            "<i>"+toHTMLStr(nullName)+"</i><sub>2</sub>(" + x2.toString() + "&nbsp;|&nbsp;0)" +
            "</body></html>"; 
            break;
        case TransferSettings.TEXT_FORMAT_OO: obj= 
            genExerciseOO(); 
            break;
        // The exercise image is also rendered through mdSolution's renderer, from the same markup
        // as the OO format.
        case TransferSettings.TEXT_FORMAT_IMG:      obj= 
            mdSolution.getRenderedFormula(genExerciseOO(), s); 
            break;
      }
    else
      if (item.equals(rb.getString("TRANSFER.SOLUTION")))
        switch (s.getTextFormat()) {
          case TransferSettings.TEXT_FORMAT_PLAIN:            obj= genSolutionPlain(); break;
          case TransferSettings.TEXT_FORMAT_HTML:       obj= genSolutionHTML(); break;
          case TransferSettings.TEXT_FORMAT_OO:   obj= genSolutionOO(); break;
          case TransferSettings.TEXT_FORMAT_IMG:          obj= mdSolution.getRenderedFormula(genSolutionOO(), s); break;
        }

    return obj;
  }

  
  /**
   * In this markup "~" adds a space and alignl left-aligns. "left none ... right lline" draws only
   * a vertical bar between the x coordinate and 0, giving N_1(x1 | 0).
   */
  String genExerciseOO()
  {
    return 
      "a ~=~ "+a.toOOMath()+" ~;~~ "+
      "alignl{ "+toOOStr(nullName)+"_1 left( left none "+x1.toOOMath()+" ~ right lline ~ 0 right ) } ~;~~ "+
      "alignl{ "+toOOStr(nullName)+"_2 left( left none "+x2.toOOMath()+" ~ right lline ~ 0 right ) } ";
  }
  
  /**
   * Builds five lines, each ending in a newline: the factored form, the multiplied-out brackets,
   * the grouped linear term, a distributed over the terms, and finally polynomToPlain of {a, b,
   * c}. Negative values are wrapped in parentheses so that subtraction reads "x - (-3)" rather
   * than "x - -3". For example, a=2, x1=1 and x2=-3 start with "f(x) = 2 * (x - 1) * (x - (-3))".
   */
  String genSolutionPlain()
  {
    String solution= "";

    solution+= (eqOrFnc ? name+": y " : name+"(x)")+" = "+a+" * (x - "+(x1.doubleValue()<0 ? "("+x1+")" : x1)+") * (x - "+
        (x2.doubleValue()<0 ? "("+x2+")" : x2)+")\n";
    solution+= " = "+a+" * (x^2 - "+(x2.doubleValue()<0 ? "("+x2+")" : x2)+" x - "+
        (x1.doubleValue()<0 ? "("+x1+")" : x1)+" x + "+(x1.doubleValue()<0 ? "("+x1+")" : x1)+" * "+
        (x2.doubleValue()<0 ? "("+x2+")" : x2)+")\n";
    solution+= " = "+a+" * (x^2 - ("+x1+" + "+(x2.doubleValue()<0 ? "("+x2+")" : x2)+") x + "+
        (x1.doubleValue()<0 ? "("+x1+")" : x1)+" * "+(x2.doubleValue()<0 ? "("+x2+")" : x2)+")\n";
    solution+= " = "+a+" x^2 - "+(a.doubleValue()<0 ? "("+a+")" : a)+"("+x1+" + "+
        (x2.doubleValue()<0 ? "("+x2+")" : x2)+") x + "+(a.doubleValue()<0 ? "("+a+")" : a)+" * "+
        (x1.doubleValue()<0 ? "("+x1+")" : x1)+" * "+(x2.doubleValue()<0 ? "("+x2+")" : x2)+"\n";
    solution+= " = "+polynomToPlain(new TFraction[] {a, b, c});
    
    return solution;
  }
  
  /**
   * Builds the same five steps as the plain version, as a three-column HTML table. Only the first
   * row carries the left side, and the later rows leave that cell empty so the equals signs line
   * up in the middle column.
   */
  String genSolutionHTML()
  {
    String solution= "";
    
    solution= 
        "<html><body>"+
        "<table>"+
        "<tr>"+
        "<td align=\"right\" valign=\"middle\">"+
        (eqOrFnc ? "<i>"+toHTMLStr(name)+"</i>:&nbsp;<i>y</i>" : "<i>"+toHTMLStr(name)+"</i>(<i>x</i>)") +
        "</td>"+
        "<td align=\"center\" valign=\"middle\">"+
        "&nbsp;=&nbsp;"+
        "</td>"+
        "<td align=\"left\" valign=\"middle\">"+
        a+"&nbsp;*&nbsp;(<i>x</i>&nbsp;-&nbsp;"+(x1.doubleValue()<0 ? "("+x1+")" : x1)+")&nbsp;*&nbsp;(<i>x</i>&nbsp;-&nbsp;"+
        (x2.doubleValue()<0 ? "("+x2+")" : x2)+")"+
        "</td>"+
        "</tr>"+
        "<tr>"+
        "<td align=\"right\" valign=\"middle\">"+
        "</td>"+
        "<td align=\"center\" valign=\"middle\">"+
        "&nbsp;=&nbsp;"+
        "</td>"+
        "<td align=\"left\" valign=\"middle\">"+
        a+"&nbsp;*&nbsp;(<i>x</i><sup>2</sup>&nbsp;-&nbsp;"+(x2.doubleValue()<0 ? "("+x2+")" : x2)+"&nbsp;<i>x</i>&nbsp;-&nbsp;"+
        (x1.doubleValue()<0 ? "("+x1+")" : x1)+"&nbsp;<i>x</i>&nbsp;+&nbsp;"+(x1.doubleValue()<0 ? "("+x1+")" : x1)+"&nbsp;*&nbsp;"+
        (x2.doubleValue()<0 ? "("+x2+")" : x2)+")"+
        "</td>"+
        "</tr>"+
        "<tr>"+
        "<td align=\"right\" valign=\"middle\">"+
        "</td>"+
        "<td align=\"center\" valign=\"middle\">"+
        "&nbsp;=&nbsp;"+
        "</td>"+
        "<td align=\"left\" valign=\"middle\">"+
        a+"&nbsp;*&nbsp;(<i>x</i><sup>2</sup>&nbsp;-&nbsp;("+x1+"&nbsp;+&nbsp;"+(x2.doubleValue()<0 ? "("+x2+")" : x2)+")&nbsp;<i>x</i>&nbsp;+&nbsp;"+
        (x1.doubleValue()<0 ? "("+x1+")" : x1)+"&nbsp;*&nbsp;"+(x2.doubleValue()<0 ? "("+x2+")" : x2)+")"+
        "</td>"+
        "</tr>"+
        "<tr>"+
        "<td align=\"right\" valign=\"middle\">"+
        "</td>"+
        "<td align=\"center\" valign=\"middle\">"+
        "&nbsp;=&nbsp;"+
        "</td>"+
        "<td align=\"left\" valign=\"middle\">"+
        a+"&nbsp;<i>x</i><sup>2</sup>&nbsp;-&nbsp;"+
        (a.doubleValue()<0 ? "("+a+")" : a)+"("+x1+"&nbsp;+&nbsp;"+(x2.doubleValue()<0 ? "("+x2+")" : x2)+")&nbsp;<i>x</i>&nbsp;+&nbsp;"+
        (a.doubleValue()<0 ? "("+a+")" : a)+"&nbsp;*&nbsp;"+(x1.doubleValue()<0 ? "("+x1+")" : x1)+"&nbsp;*&nbsp;"+
        (x2.doubleValue()<0 ? "("+x2+")" : x2)+
        "</td>"+
        "</tr>"+
        "<tr>"+
        "<td align=\"right\" valign=\"middle\">"+
        "</td>"+
        "<td align=\"center\" valign=\"middle\">"+
        "&nbsp;=&nbsp;"+
        "</td>"+
        "<td align=\"left\" valign=\"middle\">"+
        polynomToHTML(new TFraction[] {a, b, c})+
        "</td>"+
        "</tr>"+
        "</table><br>"+
    
        "</body></html>";            
    
    return solution;
  }
  
  /**
   * Builds the same five steps as a markup matrix, where "#" separates columns and "##" separates
   * rows. "{}={}" gives the equals sign empty operands so it can stand alone in its cell, and the
   * backquotes add small spaces around operators.
   */
  String genSolutionOO()
  {
    String solution = "";
    
    solution += 
        "matrix{ "+
        "alignr{ "+
        (eqOrFnc ? toOOStr(name)+" nitalic{:} ~ y " : toOOStr(name)+" (x) ") + " } # {}={} # "+
        "alignl{ "+a.toOOMath()+" ~ "+
          "left( x `-` "+(x1.doubleValue()<0 ? " left( "+x1.toOOMath()+" right) " : x1.toOOMath() )+" right) ~ "+
          "left( x `-` "+(x2.doubleValue()<0 ? " left( "+x2.toOOMath()+" right) " : x2.toOOMath() )+" right) "+
        "} ## "+
        "{} # {}={} # "+
        "alignl{ "+a.toOOMath()+" ~ "+
          "left( x^2 `-` "+(x2.doubleValue()<0 ? " left( "+x2.toOOMath()+" right) " : x2.toOOMath() )+" x `-` "+
          (x1.doubleValue()<0 ? " left( "+x1.toOOMath()+" right) " : x1.toOOMath() )+" x `+` "+
          (x1.doubleValue()<0 ? " left( "+x1.toOOMath()+" right) " : x1.toOOMath() )+" `cdot` "+
          (x2.doubleValue()<0 ? " left( "+x2.toOOMath()+" right) " : x2.toOOMath() )+
        " right) "+
        "} ## "+
        "{} # {}={} # "+
        "alignl{ "+a.toOOMath()+" ~ "+
          "left( x^2 `-` left( "+x1.toOOMath()+" `+` "+(x2.doubleValue()<0 ? " left( "+x2.toOOMath()+" right) " : x2.toOOMath() )+" right) x `+` "+
          (x1.doubleValue()<0 ? " left( "+x1.toOOMath()+" right) " : x1.toOOMath() )+" `cdot` "+
          (x2.doubleValue()<0 ? " left( "+x2.toOOMath()+" right) " : x2.toOOMath() )+
        " right) "+
        "} ## "+
        "{} # {}={} # "+
        "alignl{ "+a.toOOMath()+" x^2 `-` "+
          (a.doubleValue()<0 ? " left( "+a.toOOMath()+" right) " : a.toOOMath() )+" left( "+x1.toOOMath()+" `+` "+
          (x2.doubleValue()<0 ? " left( "+x2.toOOMath()+" right) " : x2.toOOMath() )+" right) x `+` "+
          (a.doubleValue()<0 ? " left( "+a.toOOMath()+" right) " : a.toOOMath() )+" `cdot` "+
          (x1.doubleValue()<0 ? " left( "+x1.toOOMath()+" right) " : x1.toOOMath() )+" `cdot` "+
          (x2.doubleValue()<0 ? " left( "+x2.toOOMath()+" right) " : x2.toOOMath() )+
        " } ## "+
        "{} # {}={} # "+
        "alignl{ "+polynomToOO(new TFraction[] {a, b, c})+" } "+
        "}";
        
    return solution;
  }
  
  /**
   * Returns true only when all three inputs carry an explicit sign, parse, and each lies within t
   * of a, b and c. For example, with t=0.01 and b=4, any B from 3.99 to 4.01 is accepted, while
   * "4" without a sign is rejected before parsing. The outcome message is appended to msg.
   */
  @Override
  protected boolean actionPerformedCheck(StringBuffer msg)
  {
    String aStr= tfA.getText().trim();
    String bStr= tfB.getText().trim();
    String cStr= tfC.getText().trim();
    
    // The sign requirement matches the format that actionPerformedSolve writes into the fields.
    if ((aStr.startsWith("-") || aStr.startsWith("+")) 
        && (bStr.startsWith("-") || bStr.startsWith("+")) 
          && (cStr.startsWith("-") || cStr.startsWith("+"))) {
      
      try 
      {
        // The untrimmed field text is parsed. The trimmed copies are used only for the sign test.
        double uA= (Double) (fp.parse(new ParserString(tfA.getText())));
        double uB= (Double) (fp.parse(new ParserString(tfB.getText())));
        double uC= (Double) (fp.parse(new ParserString(tfC.getText())));

        if (!(a.doubleValue()-t <= uA && uA <= a.doubleValue()+t &&
              b.doubleValue()-t <= uB && uB <= b.doubleValue()+t &&
              c.doubleValue()-t <= uC && uC <= c.doubleValue()+t)) 
        {
          msg.append(strMsg2);
          return false;
        }
        // A correct answer locks the fields until New or restart unlocks them.
        tfA.setEditable(false);
        tfB.setEditable(false);
        tfC.setEditable(false);

        msg.append(strMsg1);
        return true;

      } catch (ParserException e) {
        msg.append(strMsg2);
        return false;
      }
    } else {
      msg.append(strMsg2);
      return false;
    }
  }

  /**
   * Draws a fresh task with the current settings. Unlike restart, it does not re-read any
   * parameter.
   */
  @Override
  protected void actionPerformedNew()
  {
    genF1();
    
    mdTerm.setFormula(genExerciseOO());

    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    
    tfA.setText("");
    tfB.setText("");
    tfC.setText("");
    tfA.setEditable(true);
    tfB.setEditable(true);
    tfC.setEditable(true);
  }

  /**
   * Non-negative values get an explicit "+" (zero included), so the filled-in text has the form
   * the checker accepts. The fields are locked, and the full derivation is shown on a white
   * background.
   */
  @Override
  protected String actionPerformedSolve()
  {
    tfA.setText((a.doubleValue() < 0 ? "" : "+") + a.toString());
    tfB.setText((b.doubleValue() < 0 ? "" : "+") + b.toString());
    tfC.setText((c.doubleValue() < 0 ? "" : "+") + c.toString());
    tfA.setEditable(false);
    tfB.setEditable(false);
    tfC.setEditable(false);

    mdSolution.setFormula(genSolutionOO());
    mdSolution.setBackground(java.awt.Color.WHITE);
  
    return strMsg3;
  }

  /**
   * A single MDisplay in a scroll pane. Its null background keeps it transparent until a solution
   * is shown.
   */
  @Override
  protected javax.swing.JComponent[] getDisplayComponents()
  {
    setLayoutSettigngs(1, 1, 10);
    
    mdSolution= new MDisplay();
    mdSolution.setBackground(null);

    return new javax.swing.JComponent[] { new JScrollPane(mdSolution) };
  }

  /**
   * mdTerm copies edtExercise's background so that the formula blends in under the intro text.
   */
  @Override
  protected javax.swing.JComponent[] getExerciseComponents()
  {
    edtExercise= new javax.swing.JEditorPane("text/html", "");
    edtExercise.setEditable(false);
    
    mdTerm= new MDisplay();
    mdTerm.setBackground(edtExercise.getBackground());
    
    return new javax.swing.JComponent[] { edtExercise, mdTerm };
  }

  /**
   * Lays out one row in columns 0 to 5: the label, tfA, "x²", tfB, "x" and tfC. Only the label and
   * tfC have weightx 0.5, so spare width is split evenly between the outer cells, and with the
   * label anchored EAST and tfC anchored WEST the row stays centred. gridheight 0 is
   * GridBagConstraints.REMAINDER.
   */
  @Override
  protected javax.swing.JComponent[] getInputComponents()
  {
    java.awt.GridBagLayout layout= new java.awt.GridBagLayout();
    java.awt.GridBagConstraints gbc= new java.awt.GridBagConstraints();

    JPanel p= new JPanel();
    p.setLayout(layout);

    javax.swing.JEditorPane l;

    // initialise input components
    lEquationLeftSide= new JLabel();
    lEquationLeftSide.setFont(lEquationLeftSide.getFont().deriveFont(Font.BOLD));
    tfA= new JTextField(8);
    tfB= new JTextField(8);
    tfC= new JTextField(8);

    // insert on gridbag
    gbc.gridx= 0;
    gbc.gridy= 0;
    gbc.gridwidth= 1;
    gbc.gridheight= 0;
    gbc.fill= java.awt.GridBagConstraints.NONE;
    gbc.weightx= 0.5;
    gbc.weighty= 1;
    gbc.anchor= java.awt.GridBagConstraints.EAST;
    // The constraints are registered directly on the layout, so p.add is then called without
    // constraints.
    layout.addLayoutComponent(lEquationLeftSide, gbc);
    p.add(lEquationLeftSide);

    gbc.gridx= 1;
    gbc.gridy= 0;
    gbc.gridwidth= 1;
    gbc.gridheight= 0;
    gbc.fill= java.awt.GridBagConstraints.NONE;
    gbc.weightx= 0;
    gbc.weighty= 1;
    gbc.anchor= java.awt.GridBagConstraints.CENTER;
    layout.addLayoutComponent(tfA, gbc);
    p.add(tfA);
    
    // A non-editable HTML pane with a null background serves as an inline "x²" caption between the
    // fields.
    l= new JEditorPane("text/html", "<b><i>x</i><sup>2</sup></b>");
    l.setEditable(false);
    l.setBackground(null); 

    gbc.gridx= 2;
    gbc.gridy= 0;
    gbc.gridwidth= 1;
    gbc.gridheight= 0;
    gbc.fill= java.awt.GridBagConstraints.NONE;
    gbc.weightx= 0;
    gbc.weighty= 1;
    gbc.anchor= java.awt.GridBagConstraints.CENTER;
    layout.addLayoutComponent(l,gbc);
    p.add(l);

    
    gbc.gridx= 3;
    gbc.gridy= 0;
    gbc.gridwidth= 1;
    gbc.gridheight= 0;
    gbc.fill= java.awt.GridBagConstraints.NONE;
    gbc.weightx= 0;
    gbc.weighty= 1;
    gbc.anchor= java.awt.GridBagConstraints.CENTER;
    layout.addLayoutComponent(tfB, gbc);
    p.add(tfB);

    l= new JEditorPane("text/html", "<b><i>x</i></b>");
    l.setEditable(false);
    l.setBackground(null); 

    gbc.gridx= 4;
    gbc.gridy= 0;
    // RELATIVE makes this the next-to-last cell of the row, and tfC's REMAINDER closes the row.
    gbc.gridwidth= GridBagConstraints.RELATIVE;
    gbc.gridheight= 0;
    gbc.fill= java.awt.GridBagConstraints.NONE;
    gbc.weightx= 0;
    gbc.weighty= 1;
    gbc.anchor= java.awt.GridBagConstraints.CENTER;
    layout.addLayoutComponent(l,gbc);
    p.add(l);

    gbc.gridx= 5;
    gbc.gridy= 0;
    gbc.gridwidth= GridBagConstraints.REMAINDER;
    gbc.gridheight= 0;
    gbc.fill= java.awt.GridBagConstraints.NONE;
    gbc.weightx= 0.5;
    gbc.weighty= 1;
    gbc.anchor= java.awt.GridBagConstraints.WEST;
    layout.addLayoutComponent(tfC, gbc);
    p.add(tfC);

    return new javax.swing.JComponent[] { p };
  }

}
