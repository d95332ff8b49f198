/*
 * Generates random linear equations m1·x + b1 = m2·x + b2 with fractional coefficients, lets the
 * learner type the x value, checks it against a precomputed answer and can show a step-by-step
 * solution as formula markup. init reads label and message texts from parameters, builds the GUI
 * and then calls restart, which reads ranges, denominator limit, tolerance and equation type
 * before genF1 draws the coefficients. The overridden actionPerformed methods then work on the
 * shared fields m1, b1, m2, b2 and ix. When both sides have equal slope, the expected answer is
 * "x" if the sides are identical (every x solves) and "" or "-" if they are parallel (no
 * solution). The transfer methods export the exercise or the solution as markup or as a rendered
 * image.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class METSA002rnd_ extends BaseModule {

  /**
   * Set only by the parameter value "MIXED"; genF1 then draws currEqType anew for each exercise.
   */
  static final int EQ_TYPE_MIXED = -2;
  static final int EQ_TYPE_ZERO = -1; // mx + n = 0
  static final int EQ_TYPE_CONST = 0; // x + y = const

  static final int EQ_TYPE_LINEAR = 1; // mx + n = mx + n
  /**
   * Stays 0 (EQ_TYPE_CONST) when EQUATION_TYPE is absent, and keeps its previous value when the
   * parameter is unknown.
   */
  int eqType; // predefined equation type
  int currEqType; // current equation type (if mixed)

  TFraction m1, b1; // f(x) = m1 * x + b1
  TFraction m2, b2; // g(x) = m2 * x + b2
  /**
   * Null when m1 equals m2, so every use of ix is guarded by that same comparison.
   */
  TFraction ix; // x = (b2 - b1) / (m1 - m2)
  // if m1 != m2 then (x, f(x)) means the intersection point

  double t; // inaccuracy tolerance

  String exercise;

  FractionParser fp;

  JEditorPane edtExercise;
  MDisplay mdTerm;
  MDisplay mdSolution;
  JTextField tfIX;

  String strCheck = "Prüfen";
  String strSolve = "Lösung";
  String strNew = "Neue Aufgabe";
  String strCnt = "Aufgabe";

  String strMsg1 = "x-Wert ist falsch";
  String strMsg2 = "Das ist der gesuchte Schnittpunkt!";
  String strMsg3 = "Richtig";

  String strTempl01 = "Es gibt unendlich viele Lösungen";
  String strTempl02 = "Es gibt keine Lösung";

  /**
   * Bounds for the random slopes m1 and m2, taken from M_RANGE; bRange does the same for the
   * intercepts using B_RANGE.
   */
  Range mRange;
  Range bRange;

  /**
   * Passed to TFraction.random as the denominator limit for every drawn coefficient; defaults to
   * 4.
   */
  int maxDenominator;

  private static final long serialVersionUID = 1L;

  public METSA002rnd_(ParameterPool pp) {
    super(pp);
    // restart writes to mdTerm, mdSolution and tfIX, which are assigned only in the
    // get...Components methods, so initGUI must run first.
    init();
  }

  public void init() {
    String val;
    // Each parameter that is present replaces the built-in default text; an absent one leaves the
    // default in place.
    val = getParameter("EXERCISE");
    if (val != null)
      exercise = val;
    else
      exercise = "";
    val = getParameter("BUTTON_CHECK");
    if (val != null)
      strCheck = val;
    val = getParameter("BUTTON_SOLVE");
    if (val != null)
      strSolve = val;
    val = getParameter("BUTTON_NEW");
    if (val != null)
      strNew = getParameter("BUTTON_NEW");
    val = getParameter("COUNTER");
    if (val != null)
      strCnt = val;
    val = getParameter("MESSAGE01");
    if (val != null)
      strMsg1 = getParameter("MESSAGE01");
    val = getParameter("MESSAGE02");
    if (val != null)
      strMsg2 = val;
    val = getParameter("MESSAGE03");
    if (val != null)
      strMsg3 = val;

    val = getParameter("TEMPLATE01");
    if (val != null)
      strTempl01 = val;

    val = getParameter("TEMPLATE02");
    if (val != null)
      strTempl02 = val;

    fp = new FractionParser();

    initGUI(strCheck, strSolve, strNew, strCnt);
    restart();
  }

  @Override
  public void restart() {
    super.restart();
    String val;
    mRange = new Range(-5, 5);
    val = getParameter("M_RANGE");
    if (val != null) {
      String str = val;
      // The separator must come after at least one character, so "2;7" gives Range(2, 7) and
      // "-3;3" gives Range(-3, 3), while ";5", a missing ";" or a non-integer part all fall back
      // to -5..5.
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          mRange = new Range(b1, b2);
        } catch (NumberFormatException e) {
          mRange = new Range(-5, 5);
        }
      } else
        mRange = new Range(-5, 5);
    } else
      mRange = new Range(-5, 5);
    bRange = new Range(-5, 5);
    val = getParameter("B_RANGE");
    if (val != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          bRange = new Range(b1, b2);
        } catch (NumberFormatException e) {
          bRange = new Range(-5, 5);
        }
      } else
        bRange = new Range(-5, 5);
    } else
      bRange = new Range(-5, 5);
    val = getParameter("MAX_DENOMINATOR");
    if (val != null) {
      try {
        maxDenominator = Integer.parseInt(val);
      } catch (NumberFormatException e) {
        maxDenominator = 4;
      }
    } else
      maxDenominator = 4;
    val = getParameter("TOLERANCE");
    if (val != null) {
      try {
        // With the default 0.0 the typed value must equal ix exactly as a double.
        t = Double.parseDouble(val);
      } catch (NumberFormatException e) {
        t = 0.0;
      }
    } else
      t = 0.0;
    val = getParameter("EQUATION_TYPE");
    if (val != null) {
      if (val.equals("MIXED")) {
        this.eqType = EQ_TYPE_MIXED;
      } else if (val.equals("TYPE0")) {
        this.eqType = EQ_TYPE_ZERO;
      } else if (val.equals("TYPE1")) {
        this.eqType = EQ_TYPE_CONST;
      } else if (val.equals("TYPE2")) {
        this.eqType = EQ_TYPE_LINEAR;
      }
    }
    // Draws a new exercise and clears the previous answer and solution, like actionPerformedNew,
    // but after re-reading all parameters.
    genF1();
    mdTerm.setFormula(genExerciseOO());
    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    tfIX.setText("");
    tfIX.setEditable(true);
  }

  String genSolutionPlain() {
    String str = "not implemented jet";
    return str;
  }

  String genSolutionHTML() {
    String str = "not implemented jet";
    return str;
  }

  /**
   * Builds a matrix of rows, each holding left side, "=", right side and the operation applied to
   * get the next row, with rows separated by "##". An operation row is left out when it would
   * change nothing.
   */
  String genSolutionOO() {
    String str = "";
    if (m1.doubleValue() == m2.doubleValue()) {
      // Identical sides: subtract b1 (unless it is 0), divide by m1 (unless it is 1) and end with
      // x = x and the "infinitely many solutions" text.
      if (b1.doubleValue() == b2.doubleValue()) { // same function
        str = "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] { m1, b1 }) + " } # {}={} # " + "alignl{ "
            + polynomToOO(new TFraction[] { m2, b2 }) + " } # "
            + (b1.doubleValue() == 0 ? ""
                : ("alignl{left lline " + ((b1.doubleValue() < 0)
                    ? (" + " + b1.arithmetic('*', -1).toOOMath()) : (" - " + b1.toOOMath()))
                    + " right none} ## " + "alignr{ " + polynomToOO(new TFraction[] { m1, new TFraction(0) })
                    + " } # {}={} # " + "alignl{ "
                    + polynomToOO(new TFraction[] { m2, new TFraction(0) }) + " } # "))
            + (m1.doubleValue() == 1 ? ""
                : ("alignl{left lline `div` "
                    + ((m1.doubleValue() < 0) ? (" left( " + m1.toOOMath() + " right) ") : (m1.toOOMath()))
                    + " right none} ## " + "alignr{x} # {}={} # alignl{x} # "))
            + "{} }} newline {}drarrow~ \"" + strTempl01 + "\"}";
      } else { // parallel and not equal
        // Parallel sides: subtracting m1·x leaves b1 = b2, which the row marks as a contradiction
        // before the "no solution" text.
        str = "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] { m1, b1 }) + " } # {}={} # " + "alignl{ "
            + polynomToOO(new TFraction[] { m2, b2 }) + " } # " + "alignl{left lline `-` "
            + ((m1.doubleValue() < 0) ? (" left( " + m1.toOOMath() + " x right) ") : (m1.toOOMath() + " x "))
            + " right none} ## " + "alignr{ " + b1.toOOMath() + " } # {}={} # " + "alignl{ " + b2.toOOMath()
            + " } # " + "alignl{ %Widerspruch }}}" + "newline alignl{ {}drarrow~ \"" + strTempl02 + "\"}";
      }
    } else { // solve
      // Example m1=2, b1=1, m2=-1, b2=4: rows 2x+1=-x+4 |-1, then 2x=-x+3 |+x, then 3x=3 |:3, then
      // x=1, giving L={1}.
      TFraction tf1 = b2.arithmetic('-', b1); // b2 - b1
      TFraction tf2 = m1.arithmetic('-', m2); // m1 - m2
      // Same value as tf1 divided by tf2 and as ix; tf2 is nonzero here because this branch only
      // runs when m1 differs from m2.
      TFraction x = (b2.arithmetic('-', b1)).arithmetic('/', m1.arithmetic('-', m2));
      str = "alignl{ matrix { alignr{ " + polynomToOO(new TFraction[] { m1, b1 }) + " } # {}={} # " + "alignl{ "
          + polynomToOO(new TFraction[] { m2, b2 }) + " } # "
          + (b1.doubleValue() == 0 ? ""
              : ((" alignl{left lline "
                  + ((b1.doubleValue() < 0) ? (" + " + b1.arithmetic('*', -1).toOOMath())
                      : (" - " + b1.toOOMath()))
                  + " right none} ## " + "alignr{ " + polynomToOO(new TFraction[] { m1, new TFraction(0) })
                  + " } # {}={} # " + "alignl{ "
                  + polynomToOO(new TFraction[] { m2, tf1 }) + " } # ")))
          + (m2.doubleValue() == 0 ? ""
              : ("alignl{left lline "
                  + ((m2.doubleValue() < 0) ? (" + " + m2.arithmetic('*', -1).toOOMath())
                      : (" - " + m2.toOOMath()))
                  + " x right none} ## " + "alignr{ " + polynomToOO(new TFraction[] { tf2, new TFraction(0) })
                  + " } # {}={} # " + "alignl{ " + tf1.toOOMath() + " } # "))
          + (tf2.doubleValue() == 1 ? ""
              : ("alignl{left lline {} div "
                  + ((tf2.doubleValue() < 0) ? (" left ( " + tf2.toOOMath() + " right ) ")
                      : (tf2.toOOMath()))
                  + " right none} ## " + "alignr{ x } # {}={} # " + "alignl{ " + x.toOOMath() + " } # "))
          + "{} }} newline ";
      // Appended after the matrix as the solution set L.
      str += "alignl{ L `=` left lbrace " + x.toOOMath() + " right rbrace }";
    }
    return str;
  }

  void genF1() {
    // Math.random()*1-1 lies in [-1, 0), and Math.round gives -1 below -0.5 and 0 from -0.5 on, so
    // "mixed" chooses between EQ_TYPE_ZERO and EQ_TYPE_CONST with about equal chance.
    if (eqType == EQ_TYPE_MIXED)
      this.currEqType = (int) Math.round(Math.random() * 1 - 1);
    else
      this.currEqType = eqType;
    m1 = TFraction.random(maxDenominator, mRange.getB1(), mRange.getB2());
    // Forcing a nonzero m1 means the ZERO and CONST cases, where m2 is 0, always have m1 ≠ m2 and
    // therefore a single solution.
    if (m1.doubleValue() == 0)
      m1 = new TFraction(1);
    b1 = TFraction.random(maxDenominator, bRange.getB1(), bRange.getB2());
    switch (currEqType) {
    case EQ_TYPE_ZERO:
      m2 = new TFraction(0);
      b2 = new TFraction(0);
      break;
    case EQ_TYPE_CONST:
      m2 = new TFraction(0);
      b2 = TFraction.random(maxDenominator, bRange.getB1(), bRange.getB2());
      if (b2.doubleValue() == 0)
        b2 = new TFraction(1);
      break;
    default:
      // In this case m2 can equal m1, which gives the parallel or identical cases that
      // genSolutionOO and the actions handle separately.
      m2 = TFraction.random(maxDenominator, mRange.getB1(), mRange.getB2());
      if (m2.doubleValue() == 0)
        m2 = new TFraction(1);
      b2 = TFraction.random(maxDenominator, bRange.getB1(), bRange.getB2());
      if (b2.doubleValue() == 0)
        b2 = new TFraction(1);
    }
    // (b2 - b1) / (m1 - m2)
    if (m1.doubleValue() == m2.doubleValue())
      ix = null;
    else
      ix = (b2.arithmetic('-', b1)).arithmetic('/', m1.arithmetic('-', m2));
  }

  @Override
  protected boolean actionPerformedCheck(StringBuffer msg) {
    boolean ok = true;
    String tmpMsg = "";
    // The equal-slope cases are checked as text: identical sides accept only "x" or "X", parallel
    // ones only an empty field or "-".
    if (m1.doubleValue() == m2.doubleValue()) {
      if (b1.doubleValue() == b2.doubleValue()) { // same function
        if (!(tfIX.getText().equals("x") || tfIX.getText().equals("X"))) {
          tmpMsg += this.strMsg1;
          ok = false;
        }
      } else { // parallel and not equal
        if (!(tfIX.getText().equals("") || tfIX.getText().equals("-"))) {
          tmpMsg += this.strMsg1;
          ok = false;
        }
      }
    } else {
      try {
        double ux = (Double) fp.parse(new ParserString(tfIX.getText()));
        // Accepts ux inside [ix - t, ix + t]; with ix = 1/3 and t = 0.01, "0.33" passes because it
        // lies in [0.3233, 0.3433].
        if (ux < (ix.doubleValue() - t) || (ix.doubleValue() + t) < ux) {
          tmpMsg += this.strMsg1;
          ok = false;
        }
      } catch (ParserException e) {
        tmpMsg += this.strMsg1;
        ok = false;
      }
    }
    // On success the field is replaced by the canonical answer and locked, and the solution is
    // shown; on failure only the message is appended.
    if (ok) {
      msg.append(strMsg3);
      if (m1.doubleValue() == m2.doubleValue()) {
        if (b1.doubleValue() == b2.doubleValue()) { // same function
          tfIX.setText("x");
        } else { // parallel and not equal
          tfIX.setText("-");
        }
      } else {
        tfIX.setText(ix.toString());
      }
      tfIX.setEditable(false);
      mdSolution.setFormula(genSolutionOO());
      return true;
    }
    msg.append(tmpMsg);
    return false;
  }

  @Override
  protected void actionPerformedNew() {
    // Same reset as the end of restart, but it keeps the ranges, tolerance and type already read.
    genF1();
    mdTerm.setFormula(genExerciseOO());
    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    tfIX.setText("");
    tfIX.setEditable(true);
  }

  @Override
  protected String actionPerformedSolve() {
    if (m1.doubleValue() == m2.doubleValue()) {
      if (b1.doubleValue() == b2.doubleValue()) { // same function
        tfIX.setText("x");
      } else { // parallel and not equal
        tfIX.setText("-");
      }
    } else {
      // Shows ix through TFraction.toString, the same text a correct check leaves in the field.
      tfIX.setText(ix.toString());
    }
    tfIX.setEditable(false);
    // Unlike a successful check, solving also gives the solution area a white background; new and
    // restart set it back to null.
    mdSolution.setBackground(Color.WHITE);
    mdSolution.setFormula(genSolutionOO());
    return strMsg2;
  }

  @Override
  protected JComponent[] getDisplayComponents() {
    setLayoutSettigngs(1, 1, 10);
    mdSolution = new MDisplay();
    mdSolution.setBackground(null);
    // The solution display is wrapped in a scroll pane so that long step matrices stay reachable.
    return new JComponent[] { new JScrollPane(mdSolution) };
  }

  @Override
  protected JComponent[] getExerciseComponents() {
    edtExercise = new JEditorPane("text/html", "");
    edtExercise.setEditable(false);
    edtExercise.setText(exercise);
    mdTerm = new MDisplay();
    // Matches the term display to the exercise text pane so both look like one block.
    mdTerm.setBackground(edtExercise.getBackground());
    return new JComponent[] { edtExercise, mdTerm };
  }

  @Override
  protected JComponent[] getInputComponents() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    JPanel point = new JPanel();
    point.setLayout(layout);

    JLabel lEq = new JLabel("x = ", SwingConstants.RIGHT);
    lEq.setFont(lEq.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    // A gridheight of 0 is GridBagConstraints.REMAINDER, so each component takes the rest of its
    // column.
    gbc.gridheight = 0;
    gbc.fill = GridBagConstraints.NONE;
    // The equal weights and the EAST/WEST anchors push label and field together at the middle of
    // the panel.
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    layout.addLayoutComponent(lEq, gbc);
    point.add(lEq);

    tfIX = new JTextField("", 8);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    layout.addLayoutComponent(tfIX, gbc);
    point.add(tfIX);

    return new JComponent[] { point };
  }

  @Override
  public String[] getTransferList() {
    return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION"), };
  }

  @Override
  protected Object getTransferObject(String item, TransferSettings s) {
    Object obj = null;
    // item is matched against the same resource strings that getTransferList returns; an unknown
    // item or format yields null.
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
        // The exercise image is rendered from freshly built markup, while the solution image takes
        // what mdSolution currently shows.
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
        obj = mdSolution.getRenderedFormula(s);
        break;
      default:
        obj = null;
        break;
      }
    }
    return obj;
  }

  String genExerciseOO() {
    // Both sides come from polynomToOO with the coefficients in order slope, intercept, so a zero
    // m2 and b2 give the "= 0" form of the ZERO type.
    return polynomToOO(new TFraction[] { m1, b1 }) + " ~=~ " + polynomToOO(new TFraction[] { m2, b2 });
  }
}
