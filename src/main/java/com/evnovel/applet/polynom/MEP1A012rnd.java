/*
 * Generates and grades an exercise in which a random point P(x|y) and a slope m are given, and the
 * learner must enter m and the y-intercept b of the line through P. restart reads ranges,
 * tolerances, names and display options from parameters, then actionPerformedNew draws new
 * fractions through genF1 and genP and computes b = y - m·x exactly with fraction arithmetic.
 * actionPerformedCheck parses both text fields and compares them with m and b within the
 * tolerances. A successful check and actionPerformedSolve both lock the fields and show the worked
 * steps from genSolutionOO. The same steps are also rendered as plain text and HTML and handed out
 * through getTransferObject, and the GUI parts created in the get...Components methods must exist
 * before restart runs.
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

/**
 * The fields hold one exercise at a time; genF1 replaces point, mInitial, m and b together, so
 * every renderer sees one consistent set.
 */
public class MEP1A012rnd extends BaseModule {
  /**
   * The given point as {x, y}, always two entries: x is drawn from xRange and y from yRange by
   * genP.
   */
  TFraction[] point;
  /**
   * The slope as drawn; genF1 copies it into m, and genSolution prints it.
   */
  TFraction mInitial;
  /**
   * Largest absolute difference from m that an entered slope may have and still pass; 0.0 unless
   * TOLERANCE_M parses, so by default only an exact match passes. Example: m = 0.5 with 0.1
   * accepts 0.4 through 0.6.
   */
  double toleranceM;
  /**
   * Same rule for the intercept, read from TOLERANCE_B.
   */
  double toleranceB;
  /**
   * The expected answer: m is the slope and b = y - m·x, both exact fractions.
   */
  TFraction m, b;

  String pointName;
  String gradientName;
  String lineName;
  String equationLeftSide;
  /**
   * True only when EQUATION_OR_FUNCTION is exactly "EQUATION" (case matters); it selects "g : y"
   * instead of "g(x)" as the left side.
   */
  boolean eqOrFnc;
  /**
   * Passed to MathUtil.round whenever displayFp is set; it is -1 when PRECISION is absent or not
   * an integer.
   */
  int precision;
  String exercise;
  String term;
  FractionParser fp;
  JEditorPane edtExercise;
  MDisplay mdTerm, mdSolution;
  /**
   * When true, every shown value is the rounded double instead of the fraction.
   */
  boolean displayFp = false;

  /**
   * First argument to TFraction.random for each drawn value; 4 unless DENOMINATOR_MAX parses as an
   * integer.
   */
  int denominatorMax;

  JLabel lEquationLeftSide;
  JTextField tfM;
  JTextField tfB;

  // default strings (override with param)
  String strCheck = "Prüfen";
  String strSolve = "Lösung";
  String strNew = "Neue Aufgabe";
  String strCnt = "Aufgabe";
  String strMsg1 = "Steigung ist falsch";
  String strMsg2 = "y-Achsenabschnitt ist falsch";
  String strMsg3 = "Das ist die gesuchte Gleichung!";
  String strMsg4 = "Richtig";
  String strTempl01 = "Lösungsweg:";
  String strTempl02 = "und";
  String strTempl03 = "in";
  String strTempl04 = "einsetzen";
  /**
   * Integer bounds for the x coordinate and also for the slope, because genF1 takes the slope from
   * the first entry of a genP result.
   */
  Range xRange;
  /**
   * Integer bounds for the y coordinate.
   */
  Range yRange;

  private static final long serialVersionUID = 1L;

  /**
   * The parser is created before init, so it is ready for the first check; init then builds the
   * GUI and draws the first exercise.
   */
  public MEP1A012rnd(ParameterPool pp) {
    super(pp);
    fp = new FractionParser();
    init();
  }// MEP1A012rnd

  public void init() {
    point = new TFraction[2];

    String val;

    // read exercise, override default string
    if ((val = getParameter("EXERCISE")) != null) {
      exercise = val;
    } else {
      exercise = "";
    }

    // read strings, override default
    if ((val = getParameter("BUTTON_CHECK")) != null)
      strCheck = val;
    if ((val = getParameter("BUTTON_SOLVE")) != null)
      strSolve = val;
    if ((val = getParameter("BUTTON_NEW")) != null)
      strNew = val;
    if ((val = getParameter("COUNTER")) != null)
      strCnt = val;
    if ((val = getParameter("MESSAGE01")) != null)
      strMsg1 = val;
    if ((val = getParameter("MESSAGE02")) != null)
      strMsg2 = val;
    if ((val = getParameter("MESSAGE03")) != null)
      strMsg3 = val;
    if ((val = getParameter("MESSAGE04")) != null)
      strMsg4 = val;
    // read solution template strings, override default
    if ((val = getParameter("TEMPLATE01")) != null)
      strTempl01 = val;
    if ((val = getParameter("TEMPLATE02")) != null)
      strTempl02 = val;
    if ((val = getParameter("TEMPLATE03")) != null)
      strTempl03 = val;
    if ((val = getParameter("TEMPLATE04")) != null)
      strTempl04 = val;

    // The GUI is built before restart, because restart writes to lEquationLeftSide, tfM, tfB,
    // mdTerm and mdSolution, which are only assigned in the get...Components methods.
    initGUI(strCheck, strSolve, strNew, strCnt);

    restart();
  }

  /**
   * Re-reads every range, tolerance, name and display parameter with fresh defaults, so a changed
   * parameter takes effect on the next restart, and then draws a new exercise.
   */
  public void restart() {
    super.restart();
    String val;

    // read param
    xRange = new Range( -5, 5);
    if ((val = getParameter("X_RANGE")) != null) {
      String str = val;
      // The format is "lower;upper", for example "-3;7". A value without ';', or with ';' first,
      // keeps the default -5..5. Non-integer parts throw NumberFormatException, which these catch
      // blocks handle, so the default stays.
      if (str.indexOf(";") > 0) {
        try {
          int lower = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int upper = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          xRange = new Range(lower, upper);
        } catch (NumberFormatException npe) {
          npe.printStackTrace();
        }
      }
    }
    // Same "lower;upper" rule as X_RANGE, but a parse failure here keeps -5..5 without printing
    // anything.
    yRange = new Range( -5, 5);
    if ((val = getParameter("Y_RANGE")) != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        try {
          int lower = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int upper = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          yRange = new Range(lower, upper);
        } catch (NumberFormatException npe) {}
      }
    }

    // A missing or unparsable tolerance falls back to 0.0, so the answer must then match exactly.
    if ((val = getParameter("TOLERANCE_M")) != null) {
      try {
        toleranceM = Double.parseDouble(val);
      } catch (NumberFormatException nfe) {
        toleranceM = 0.0;
      }
    } else {
      toleranceM = 0.0;
    }
    if ((val = getParameter("TOLERANCE_B")) != null) {
      try {
        toleranceB = Double.parseDouble(val);
      } catch (NumberFormatException nfe) {
        toleranceB = 0.0;
      }
    } else {
      toleranceB = 0.0;
    }
    // A missing or non-integer DENOMINATOR_MAX falls back to 4.
    if ((val = getParameter("DENOMINATOR_MAX")) != null) {
      try {
        denominatorMax = Integer.parseInt(val);
      } catch (NumberFormatException nfe) {
        denominatorMax = 4;
      }
    } else {
      denominatorMax = 4;
    }
    // read names parameter, override default
    if ((val = getParameter("POINT_NAME")) != null) {
      pointName = val;
    } else {
      pointName = "P";
    }
    if ((val = getParameter("GRADIENT_NAME")) != null) {
      gradientName = val;
    } else {
      gradientName = "m";
    }
    if ((val = getParameter("LINE_NAME")) != null) {
      lineName = val;
    } else {
      lineName = "g";
    }
    // Any value other than exactly "EQUATION", including "equation", gives the function form.
    if ((val = getParameter("EQUATION_OR_FUNCTION")) != null) {
      eqOrFnc = val.equals("EQUATION");
    } else {
      eqOrFnc = false;
    }
    // if floating point display required
    if ((val = getParameter("DISPLAY_FP")) != null) {
      displayFp = val.equals("YES");
    } else {
      displayFp = false;
    }
    // Example: with lineName "g" this is "g : y" in equation form and "g(x)" in function form;
    // every renderer inserts it as the left side.
    equationLeftSide = eqOrFnc ? lineName + " : y" : lineName + "(x)";

    // read precision
    if ((val = getParameter("PRECISION")) != null) {
      try {
        precision = Integer.parseInt(val);
      } catch (NumberFormatException nfe) {
        precision = -1;
      }
    } else {
      precision = -1;
    }

    // update labels
    lEquationLeftSide.setText(" " + equationLeftSide + " = ");

    // generate first exercise
    actionPerformedNew();

  }// restart

  /**
   * Builds the worked steps as an HTML table and also prints the exercise and the same steps as
   * formula markup to standard output; it returns only the HTML.
   */
  String genSolution() {
    String str = "<html><body><b>" + strTempl01 + "</b><br>";

    // line 1
    str += strTempl02 + "<br>";
    str += "<table border=\"0\">";
    str += "<tr>";
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1]) + "</td>"
        + "<td> = </td>"
        + "<td align=\"left\">"
        + (displayFp ? MathUtil.round(m.doubleValue(), precision) : m) + " * "
        + (point[0].doubleValue() < 0 ? "(" : "")
        + (displayFp ? MathUtil.round(point[0].doubleValue(), precision) : point[0])
        + (point[0].doubleValue() < 0 ? ")" : "") + " + b" + "</td>"
        + "<td align=\"right\"></td>";
    str += "</tr><tr>";

    // line 2
    TFraction temp = m.arithmetic( '*', point[0]);
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1]) + "</td>"
        + "<td> = </td>"
        + "<td align=\"left\">"
        + (displayFp ? MathUtil.round(temp.doubleValue(), precision) : temp) + " + b" + "</td>"
        + "<td align=\"right\"> | "
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? temp.doubleValue() * -1 : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp)
        : temp)) + "</td>";
    str += "</tr><tr>";

    // line 3
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1])
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? -1 * temp.doubleValue() : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp)
        : temp)) + "</td>" + "<td> = </td>"
        + "<td align=\"left\"> b</td><td align=\"right\"></td>";
    str += "</tr><tr>";

    // line 4
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue() - temp.doubleValue(), precision) :
        point[1].arithmetic('-', temp)) + "</td>" + "<td> = </td>"
        + "<td align=\"left\"> b</td><td align=\"right\"></td>";
    str += "</tr>";

    str += "</table>";

    // line 5
    str += "=&gt; " + equationLeftSide + " = "
        + ( (m.doubleValue() == 0.0) ? ""
        : ( (displayFp ? MathUtil.round(m.doubleValue(), precision) : m) + " x "))
        + ( (b.doubleValue() == 0.0) ? "" : ( (b.doubleValue() < 0 || m.doubleValue() == 0.0 ? "" : "+")
        + (displayFp ? MathUtil.round(b.doubleValue(), precision) : b)));

    str += "</body></html>";

    String oom = "";
    // line 1
    oom += "alignl{ matrix{ ";
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1].toOOMath())
        + " } # {}={} # alignl{ "
        + (displayFp ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath())
        + " `cdot` "
        + (point[0].doubleValue() < 0 ? " left( " : "")
        + (displayFp ? MathUtil.round(point[0].doubleValue(), precision) : point[0].toOOMath())
        + (point[0].doubleValue() < 0 ? " right) " : "") + " + b} # {}";
    oom += " ## ";

    // line 2
    temp = m.arithmetic( '*', point[0]);
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1].toOOMath())
        + " } # {}={} # alignl{ "
        + (displayFp ? MathUtil.round(temp.doubleValue(), precision) : temp.toOOMath()) + " + b }"
        + " # alignr{ left lline " + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? temp.doubleValue() * -1 : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp).toOOMath() :
        temp.toOOMath())) + " right none } ";
    oom += " ## ";

    // line 3
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1].toOOMath())
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? -1 * temp.doubleValue() : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp).toOOMath() :
        temp))
        + "} # {}={} # alignl{ b } # {} ";
    oom += " ## ";

    // line 4
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue() - temp.doubleValue(), precision) :
        point[1].arithmetic('-', temp).toOOMath()) + "} # {}={} # alignl{ b } # {} ";

    oom += " }} newline ";

    // line 5
    oom += "alignl{ {} drarrow  "
        + equationLeftSide
        + " = "
        + ( (m.doubleValue() == 0.0) ? ""
        : ( (displayFp ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath()) + " x "))
        + ( (b.doubleValue() == 0.0) ? "" : ( (b.doubleValue() < 0 || m.doubleValue() == 0.0 ? "" : "+")
        + (displayFp ? MathUtil.round(b.doubleValue(), precision) : b.toOOMath()))) + "}";

    System.out.println("Aufgabe:");
    if (point[0].getDenominator() != 1) {
      System.out.println(" P left( left none " + point[0].toOOMath() + " ~ right lline ~" +
          point[1].toOOMath() + " right)");
    } else {
      System.out.println(" P left( " + point[0].toOOMath() + " ~ left lline ~" + point[1].toOOMath() +
          " right none right)");
    }
    System.out.println(" m `=` " + mInitial.toOOMath());
    System.out.println("Lösung:");
    System.out.println(" " + oom);

    return str;
  }// genSolution

  /**
   * Plain-text version of the steps, one per line. Example with P(2|3) and m = 2: temp = 4, and
   * the lines read 3 = 2 * 2 + b, 3 = 4 + b | - 4, 3 - 4 = b, -1 = b, then => g(x) = 2 x -1, with
   * each value written as TFraction prints it.
   */
  String genSolutionPlain() {
    String str = strTempl01 + "\n";

    // line 0
    str += pointName + " " + strTempl02 + " " + gradientName + " " + strTempl03 + " "
        + equationLeftSide + " = " +
        gradientName + " x + b " + strTempl04 + "\n";

    // line 1
    str += (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1]) + " = "
        + (displayFp ? MathUtil.round(m.doubleValue(), precision) : m) + " * "
        + (point[0].doubleValue() < 0 ? "(" : "")
        + (displayFp ? MathUtil.round(point[0].doubleValue(), precision) : point[0])
        + (point[0].doubleValue() < 0 ? ")" : "") + " + b\n";

    // line 2
    TFraction temp = m.arithmetic( '*', point[0]);
    str += (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1]) + " = "
        + (displayFp ? MathUtil.round(temp.doubleValue(), precision) : temp) + " + b | "
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? temp.doubleValue() * -1 : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp)
        : temp)) + "\n";

    // line 3
    str += (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1])
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? -1 * temp.doubleValue() : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp)
        : temp))
        + " =  b\n";

    // line 4
    str += (displayFp ? MathUtil.round(point[1].doubleValue() - temp.doubleValue(), precision) :
        point[1].arithmetic('-', temp)) + " =  b\n";

    // line 5
    str += "\n";
    // The slope term is dropped when m is 0 and the intercept when b is 0. A "+" is written only
    // before a positive b that follows a slope term, since a negative b carries its own minus.
    // Example: m = 0 and b = 3 gives "g(x) = 3".
    str += "=> "
        + equationLeftSide
        + " = "
        + ( (m.doubleValue() == 0.0) ? ""
        : ( (displayFp ? MathUtil.round(m.doubleValue(), precision) : m) + " x "))
        + ( (b.doubleValue() == 0.0) ? "" : ( (b.doubleValue() < 0 || m.doubleValue() == 0.0 ? "" : "+")
        + (displayFp ? MathUtil.round(b.doubleValue(), precision) : b)));

    return str;
  }// genSolutionPlain

  /**
   * HTML version of the same steps: the opening sentence passes names and templates through
   * toHTMLStr, and the four equations form a borderless table with the cells left side, "=", right
   * side and step note.
   */
  String genSolutionHTML() {
    String str = "<html><body><b>" + toHTMLStr(strTempl01) + "</b><br>";

    // line 0
    str += "<i>" + toHTMLStr(pointName) + "</i>&nbsp;" + toHTMLStr(strTempl02) + "&nbsp;"
        + "<i>"
        + toHTMLStr(gradientName) + "</i>&nbsp;" + toHTMLStr(strTempl03) + "&nbsp;" +
        equationLeftSide + "&nbsp;=&nbsp;"
        + "<i>" + toHTMLStr(gradientName) + "&nbsp;x</i>" + "&nbsp+&nbsp;<i>b</i>&nbsp;" +
        toHTMLStr(strTempl04) + "<br>";

    // line 1
    str += "<table border=\"0\">";
    str += "<tr>";
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1]) + "</td>"
        + "<td> = </td>"
        + "<td align=\"left\">"
        + (displayFp ? MathUtil.round(m.doubleValue(), precision) : m) + " * "
        + (point[0].doubleValue() < 0 ? "(" : "")
        + (displayFp ? MathUtil.round(point[0].doubleValue(), precision) : point[0])
        + (point[0].doubleValue() < 0 ? ")" : "") + " + b" + "</td>"
        + "<td align=\"right\"></td>";
    str += "</tr><tr>";

    // line 2
    TFraction temp = m.arithmetic( '*', point[0]);
    // The fourth cell holds the step applied to both sides, "| - temp", with the sign flipped for
    // a negative temp as in genSolutionPlain.
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1]) + "</td>"
        + "<td> = </td>"
        + "<td align=\"left\">"
        + (displayFp ? MathUtil.round(temp.doubleValue(), precision) : temp) + " + b" + "</td>"
        + "<td align=\"right\"> | "
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? temp.doubleValue() * -1 : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp)
        : temp)) + "</td>";
    str += "</tr><tr>";

    // line 3
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1])
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? -1 * temp.doubleValue() : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp)
        : temp)) + "</td>" + "<td> = </td>"
        + "<td align=\"left\"> b</td><td align=\"right\"></td>";
    str += "</tr><tr>";

    // line 4
    str += "<td align=\"right\">"
        + (displayFp ? MathUtil.round(point[1].doubleValue() - temp.doubleValue(), precision) :
        point[1].arithmetic('-', temp)) + "</td>" + "<td> = </td>"
        + "<td align=\"left\"> b</td><td align=\"right\"></td>";
    str += "</tr>";

    str += "</table>";

    // line 5
    str += "=&gt; " + equationLeftSide + " = "
        + ( (m.doubleValue() == 0.0) ? ""
        : ( (displayFp ? MathUtil.round(m.doubleValue(), precision) : m) + " x "))
        + ( (b.doubleValue() == 0.0) ? "" : ( (b.doubleValue() < 0 || m.doubleValue() == 0.0 ? "" : "+")
        + (displayFp ? MathUtil.round(b.doubleValue(), precision) : b)));

    str += "</body></html>";
    return str;
  }// genSolutionHTML

  /**
   * Formula-markup form of the steps, used by the on-screen solution and the OO and image
   * transfers. Matrix rows are separated by ## and cells by #, each row having the same four cells
   * as the HTML table; {}={} gives the equals sign empty operands so it can stand alone in its
   * cell.
   */
  String genSolutionOO() {
    String oom = "";
    // line 0
    oom += "alignl{ " + toOOStr(pointName) + " ~ nitalic{ " + toOOStr(strTempl02) + " } ~ " +
        toOOStr(gradientName) + " ~ nitalic{ " + toOOStr(strTempl03) + " } ~ " + equationLeftSide +
        " `=` " + toOOStr(gradientName) + " x `+` b ~ nitalic{ " + toOOStr(strTempl04) + ":} }" +
        " newline newline ";
    // line 1
    oom += "alignl{ matrix{ ";
    // A negative x is wrapped in left( ... right), so m · (-2) keeps its brackets.
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1].toOOMath())
        + " } # {}={} # alignl{ "
        + (displayFp ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath())
        + " `cdot` "
        + (point[0].doubleValue() < 0 ? " left( " : "")
        + (displayFp ? MathUtil.round(point[0].doubleValue(), precision) : point[0].toOOMath())
        + (point[0].doubleValue() < 0 ? " right) " : "") + " + b} # {}";
    oom += " ## ";

    // line 2
    TFraction temp = m.arithmetic( '*', point[0]);
    // left lline ... right none draws only the opening bar in front of the step note.
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1].toOOMath())
        + " } # {}={} # alignl{ "
        + (displayFp ? MathUtil.round(temp.doubleValue(), precision) : temp.toOOMath()) + " + b }"
        + " # alignr{ left lline " + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? temp.doubleValue() * -1 : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp).toOOMath() :
        temp.toOOMath())) + " right none } ";
    oom += " ## ";

    // line 3
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue(), precision) : point[1].toOOMath())
        + (temp.doubleValue() < 0 ? " + " : " - ")
        + (displayFp ? MathUtil.round( (temp.doubleValue() < 0 ? -1 * temp.doubleValue() : temp.
        doubleValue()), precision) : (temp.doubleValue() < 0 ? (new TFraction( -1, 1)).arithmetic('*', temp).toOOMath() :
        temp.toOOMath()))
        + "} # {}={} # alignl{ b } # {} ";
    oom += " ## ";

    // line 4
    oom += "alignr{ "
        + (displayFp ? MathUtil.round(point[1].doubleValue() - temp.doubleValue(), precision) :
        point[1].arithmetic('-', temp).toOOMath()) + "} # {}={} # alignl{ b } # {} ";

    oom += " }} newline newline ";

    // line 5
    oom += "alignl{ {} drarrow  "
        + equationLeftSide
        + " = "
        + ( (m.doubleValue() == 0.0) ? ""
        : ( (displayFp ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath()) + " x "))
        + ( (b.doubleValue() == 0.0) ? "" : ( (b.doubleValue() < 0 || m.doubleValue() == 0.0 ? "" : "+")
        + (displayFp ? MathUtil.round(b.doubleValue(), precision) : b.toOOMath()))) + "}";

    return oom;
  }// genSolutionOO


  /**
   * Draws a new exercise. The point and the slope come from two separate genP calls: the slope
   * takes the x-range value of the second call and its y value is dropped.
   */
  void genF1() {
    point = genP();
    mInitial = genP()[0];
    m = mInitial;
    // Exact fraction arithmetic: with P(2|3) and m = 2, b = 3 - 2·2 = -1.
    b = point[1].arithmetic('-', m.arithmetic( '*', point[0]));
    // Stores an HTML line listing P and m in term.
    term = "<html><body>" + toHTMLStr(pointName) + "(&nbsp;" + point[0] +
        "&nbsp;|&nbsp;" + point[1] +
        "&nbsp;)" +
        "&nbsp;&nbsp;&nbsp;" +
        toHTMLStr(gradientName) + "="
        + m
        + "</body></html>";
  }// genF1

  /**
   * Returns {x, y}, each made by TFraction.random with denominatorMax and the lower and upper
   * bound of the matching range.
   */
  TFraction[] genP() {
    return new TFraction[] {
        TFraction.random(denominatorMax, xRange.getB1(), xRange.getB2()),
        TFraction.random(denominatorMax, yRange.getB1(), yRange.getB2())};
  }

  /**
   * Grades both fields independently, so msg can name both errors. An entry passes when m -
   * toleranceM <= entry <= m + toleranceM, and the same holds for b; a parse failure counts as
   * wrong. On success the fields are overwritten with the exact values, locked, the solution is
   * shown and msg is set to strMsg4. On failure msg keeps the error text and the fields stay
   * editable.
   */
  protected boolean actionPerformedCheck(StringBuffer msg) {
    boolean ok = true;
    double um;
    // check m
    try {
      // The parse result is cast to Double, and the comparison is done on doubles.
      um = ( (Double) fp.parse(new ParserString(tfM.getText()))).doubleValue();
      if (um < this.m.doubleValue() - toleranceM || this.m.doubleValue() + toleranceM < um) {
        msg.append(strMsg1);
        ok = false;
      }
    } catch (ParserException pe) {
      msg.append(strMsg1);
      ok = false;
    }
    // check b
    try {
      double ub = ( (Double) fp.parse(new ParserString(tfB.getText()))).doubleValue();
      if (ub < this.b.doubleValue() - toleranceB || this.b.doubleValue() + toleranceB < ub) {
        // The "; " separator is added only when the slope message is already in msg.
        if (msg.length() > 0)
          msg.append("; ");
        msg.append(strMsg2);
        ok = false;
      }
    } catch (ParserException pe) {
      if (msg.length() > 0)
        msg.append("; ");
      msg.append(strMsg2);
      ok = false;
    }

    if (ok) {
      tfM
          .setText( (displayFp ? "" + MathUtil.round(m.doubleValue(), precision) : m.toString()));
      // A non-negative b gets an explicit "+", so the field after the " x " label reads as the
      // rest of m x + b.
      tfB
          .setText( (0 <= this.b.doubleValue() ? "+" : "")
          + (displayFp ? MathUtil.round(b.doubleValue(), precision) : b.toString()));

      tfM.setEditable(false);
      tfB.setEditable(false);
      mdSolution.setFormula(genSolutionOO());
      mdSolution.setBackground(Color.WHITE);
      // Cleared before strMsg4, so any text the caller left in msg is dropped.
      msg.setLength(0);
      msg.append(strMsg4);
      return true;
    }
    return false;
  }// actionPerformedCheck

  /**
   * Draws new values and resets the view: the solution display loses its formula and white
   * background, and both fields are emptied and unlocked.
   */
  protected void actionPerformedNew() {
    genF1();

    mdTerm.setFormula(genExerciseOO());
    // A null background marks the display as empty; check and solve set it to white when a
    // solution is shown.
    mdSolution.setBackground(null);
    mdSolution.setFormula("");

    tfM.setText("");
    tfB.setText("");
    tfM.setEditable(true);
    tfB.setEditable(true);
  }// actionPerformedNew

  /**
   * Reveals the answer without grading. It leaves the same state as a successful check and returns
   * strMsg3 for the caller to show.
   */
  protected String actionPerformedSolve() {
    tfM.setEditable(false);
    tfB.setEditable(false);
    mdSolution.setBackground(Color.WHITE);
    mdSolution.setFormula(genSolutionOO());
    tfM.setText( (displayFp ? "" + MathUtil.round(m.doubleValue(), precision) : m.toString()));
    tfB
        .setText( (0 <= this.b.doubleValue() ? "+" : "")
        + (displayFp ? MathUtil.round(b.doubleValue(), precision) : b.toString()));
    return strMsg3;
  }// actionPerformedSolve

  /**
   * mdSolution is created only here, so restart and the action methods depend on this method
   * having run.
   */
  protected JComponent[] getDisplayComponents() {
    setLayoutSettigngs(1, 1, 10);
    mdSolution = new MDisplay();
    mdSolution.setBackground(null);
    return new JComponent[] {new JScrollPane(mdSolution)};
  }// getDisplayComponents

  protected JComponent[] getExerciseComponents() {
    // exercise editor pane
    edtExercise = new JEditorPane("text/html", "");
    edtExercise.setEditable(false);
    // exercise is read in init before initGUI, so its text is available here.
    edtExercise.setText(exercise);

    // term display
    mdTerm = new MDisplay();
    // The background is copied from the editor pane, so the exercise text and the formula below it
    // share one colour.
    mdTerm.setBackground(edtExercise.getBackground());

    return new JComponent[] {edtExercise, mdTerm};
  }// getExerciseComponents

  /**
   * Builds one row: the bold left side, the slope field, " x ", the intercept field and an empty
   * label. The two outer cells have weightx 0.5 and the inner ones 0, so spare width is split
   * evenly between them and the inputs stay centred, with the left label anchored east and the
   * filler west.
   */
  protected JComponent[] getInputComponents() {
    JPanel panel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(layout);

    // restart overwrites this text once equationLeftSide has been read.
    lEquationLeftSide = new JLabel(" " + equationLeftSide + " = ");
    lEquationLeftSide.setFont(lEquationLeftSide.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE; // not assign excess space
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    // The constraints are given to the layout directly before the component is added, so panel.add
    // needs no constraint argument.
    layout.addLayoutComponent(lEquationLeftSide, gbc);
    panel.add(lEquationLeftSide);

    tfM = new JTextField("", 8);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE; // not assign excess space
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    layout.addLayoutComponent(tfM, gbc);
    panel.add(tfM);

    JLabel label = new JLabel(" x ");
    label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE; // not assign excess space
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    layout.addLayoutComponent(label, gbc);
    panel.add(label);

    tfB = new JTextField("", 8);
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE; // not assign excess space
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    layout.addLayoutComponent(tfB, gbc);
    panel.add(tfB);

    label = new JLabel("");
    gbc.gridx = 4;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE; // not assign excess space
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    layout.addLayoutComponent(label, gbc);
    panel.add(label);

    return new JComponent[] {panel};
  }// getInputComponents


  /**
   * Item names come from the resource bundle rb, and getTransferObject compares against the same
   * keys, so both must stay in step.
   */
  public String[] getTransferList() {
    return new String[] {
        rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION")};
  }

  /**
   * Returns the exercise or the solution in the requested format; an unknown item or format yields
   * null. Plain and HTML exercise text are built inline, OO text uses the markup generators, and
   * images are rendered from that markup by the matching display.
   */
  protected Object getTransferObject(String item, TransferSettings s) {
    Object obj = null;
    if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
      switch (s.getTextFormat()) {
      case TransferSettings.TEXT_FORMAT_PLAIN:
        // m is shown here and always equals mInitial after genF1.
        obj = pointName + "(" + point[0] + " | " + point[1] + ") ;  " + gradientName + "=" + m;
        break;
      case TransferSettings.TEXT_FORMAT_HTML:
        obj = "<html><body>" + toHTMLStr(pointName) + "(&nbsp;" + point[0] +
            "&nbsp;|&nbsp;" + point[1] +
            "&nbsp;)" +
            "&nbsp;&nbsp;&nbsp;" +
            toHTMLStr(gradientName) + "="
            + m
            + "</body></html>";
        break;
      case TransferSettings.TEXT_FORMAT_OO:
        obj = genExerciseOO();
        break;
      case TransferSettings.TEXT_FORMAT_IMG:
        obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
        break;
      default:
        obj = null;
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
      }
    }
    return obj;
  }// getTransferObject

  /**
   * Formula markup for "P( x | y ) ; m = ...": left none ... right lline draws the bar between the
   * coordinates inside one pair of brackets, and ~ adds spacing.
   */
  String genExerciseOO() {
    return toOOStr(pointName) + " left( left none " +
        point[0].toOOMath() + " ~ right lline ~ " + point[1].toOOMath() + " right) ~;~~ " +
        toOOStr(gradientName) + " `=` " +
        m.toOOMath();
  }

}// MEP1A012rnd
