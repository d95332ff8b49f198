/*
 * Generates random exercises in which the learner puts a list of fractions into ascending order,
 * typing them separated by "≤". init reads the label and message parameters once, builds the GUI
 * and calls restart. restart rereads the generation parameters and calls actionPerformedNew.
 * actionPerformedNew has genF1 fill args and its sorted copy result, which every later step
 * shares: actionPerformedCheck compares parsed input with result, actionPerformedSolve writes
 * result into the input field, and genSolutionOO renders the worked comparison for display and
 * transfer.
 */
package com.evnovel.mex.exercises.fracarith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Aufgabe <b>Vergleich von Br&uuml;chen - zuf&auml;llig</b>.
 *
 *
 * Parameter:
 *
 * <ul> <li>EXERCISE<br/>Text (Anweisung f&uuml;r die Aufgabe). </li>
 * <li>BUTTON_CHECK<br/>Beschriftung des Buttons &quot;Pr&uuml;fen&quot;</li>
 * <li>BUTTON_SOLVE<br/>Beschriftung des Buttons &quot;L&ouml;sung&quot;</li>
 * <li>BUTTON_NEW<br/>Beschriftung des Buttons &quot;Neue Aufgabe&quot;</li>
 * <li>COUNTER<br/>Beschriftung des Z&auml;hlers</li>
 * <li>MESSAGE01<br/>Meldungstext &quot;Richtig!&quot;</li>
 * <li>MESSAGE02<br/>Meldungstext &quot;Falsch!&quot;</li>
 * <li>MESSAGE03<br/>Meldungstext &quot;Unzul&auml;ssige Eingabe!&quot;</li>
 * <li>MESSAGE04<br/>Meldungstext &quot;Zuwenig oder zuviele eingegeben!&quot;</li>
 * <li>MESSAGE05<br/>Meldungstext (nach Lösung)</li>
 * <li>LABEL01<br/>Beschriftung der Eingabezeile.</li>
 * <li>V_RANGE<br/>Wertebereich.</li>
 * <li>MAX_DENOMINATOR<br/>Gr&ouml;&szlig;ter Nenner.</li>
 * <li>NUMBER_OF_ARGS<br/>Anzahl der Br&uuml;che.</li>
 * <li>SAME_DENOMINATOR<br/>Gleichnamige Br&uuml;che (YES/NO).</li>
 * <li>USE_COMMON_DENOMINATOR<br/>Verwende einen gemeinsamen Nenner (YES/NO).</li>
 * <li>UNIQUE_FRACTION<br/>Keine gleichwertigen Br&uuml;che (YES/NO).</li>
 * <li>REAL_FRACTION<br/>Echte Br&uuml;che (YES/NO).</li>
 * </ul>
 *
 * @see com.evnovel.mex.application.BaseModule
 */
public class MEFAA008rnd extends BaseModule implements ActionListener {

  /**
   * args holds the fractions in the order they are shown in the exercise; result is the same
   * fractions in ascending order and is the reference for checking and solving. Both are replaced
   * by each call to genF1.
   */
  TFraction args[], result[];

  /**
   * Aufgabentext
   */
  String exercise;

  /**
   * Maximum denominator.
   */
  int maxDenominator;

  /**
   * Number of arguments.
   */
  int numberOfArgs;

  /**
   * use different denominators / common denominator (yes/no).
   */
  boolean sameDenominator, useCD, uniqueFraction, realFrac;

  /**
   * Komponenten
   */
  JEditorPane edtExercise;

  /**
   * mdTerm shows the exercise formula; mdSolution shows the worked solution and is also used to
   * render transfer images.
   */
  MDisplay mdTerm, mdSolution;
  JLabel lResult;
  JTextField tfResult;
  /**
   * Button that appends a "≤" to tfResult, so the learner does not need to type the symbol.
   */
  JButton btLEq;

  /**
   * Beschriftungen und Meldungen
   */
  String strCheck = "Pr\u00fcfen";
  String strSolve = "L\u00f6sung";
  String strNew = "Neue Aufgabe";
  String strCnt = "Aufgabe";
  String strMsg1 = "Richtig!";
  String strMsg2 = "Falsch!";
  String strMsg3 = "Unzul\u00e4ssige Eingabe!";
  String strMsg4 = "Zuwenig oder zuviele Br\u00fcche eingegeben!";
  String strMsg5 = "Das ist das Ergebnis!";
  String strLabel01 = "Ergebnis:";

  /**
   * Wertebereich.
   */
  Range vRange;

  /**
   * Serialization version tag required because the module class is serializable through its Swing
   * ancestry.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Konstruktor
   *
   * @param pp	Parameter.
   */
  public MEFAA008rnd(ParameterPool pp) {
    super(pp);
    // The parameter pool is passed to the superclass first, so init can already read parameters
    // through getParameter.
    init();
  }

  /**
   * Programminitialisierung.
   */
  public void init() {
    String val;

    // A missing EXERCISE parameter leaves the instruction text empty rather than null, because
    // restart passes it straight to setText.
    val = getParameter("EXERCISE");
    if (val != null) {
      exercise = val;
    } else {
      exercise = "";
    }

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

    val = getParameter("LABEL01");
    if (val != null) {
      strLabel01 = val;
    }

    // The GUI has to be built before restart, because restart writes to edtExercise, and
    // actionPerformedNew writes to mdTerm, mdSolution and tfResult.
    initGUI(strCheck, strSolve, strNew, strCnt);

    restart();
  }

  /**
   * Rereads every generation parameter on each restart, then generates a new exercise. Missing or
   * unparsable values fall back to defaults: range -5..5, largest denominator 2, two fractions,
   * proper fractions only.
   */
  public void restart() {

    super.restart();

    String val;

    vRange = new Range(-5, 5);
    val = getParameter("V_RANGE");
    if (val != null) {
      String str = val;
      // Only a value of the form "b1;b2" with something before the separator is used. A leading
      // ";" is ignored, and a non-numeric bound keeps the default range.
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          vRange = new Range(b1, b2);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }

    val = getParameter("MAX_DENOMINATOR");
    if (val != null) {
      try {
        maxDenominator = Integer.parseInt(val);
      } catch (NumberFormatException e) {
        maxDenominator = 2;
      }
    } else {
      maxDenominator = 2;
    }

    val = getParameter("NUMBER_OF_ARGS");
    if (val != null) {
      try {
        // At least two fractions are always requested, since ordering a single value would be
        // meaningless. For example, "1" becomes 2.
        numberOfArgs = Math.max(Integer.parseInt(val), 2);
      } catch (NumberFormatException e) {
        numberOfArgs = 2;
      }
    } else {
      numberOfArgs = 2;
    }

    val = getParameter("SAME_DENOMINATOR");
    if (val != null) {
      // Only the exact string "YES" turns an option on; "yes" or any other value turns it off.
      sameDenominator = val.equals("YES");
    } else {
      sameDenominator = false;
    }

    val = getParameter("USE_COMMON_DENOMINATOR");
    if (val != null) {
      useCD = val.equals("YES");
    } else {
      useCD = false;
    }

    val = getParameter("UNIQUE_FRACTION");
    if (val != null) {
      uniqueFraction = val.equals("YES");
    } else {
      uniqueFraction = false;
    }

    val = getParameter("REAL_FRACTION");
    if (val != null) {
      realFrac = val.equals("YES");
    } else {
      // Unlike the other options, REAL_FRACTION defaults to true when absent.
      realFrac = true;
    }

    edtExercise.setText(exercise);

    actionPerformedNew();
  }

  /**
   * Fills args with numberOfArgs random fractions using one of three strategies: all with one
   * shared denominator, denominators whose least common multiple is given to one chosen fraction,
   * or denominators limited to the primes of a random main denominator. It then stores a sorted
   * copy in result.
   */
  void genF1() {
    if (args == null) {
      args = new TFraction[numberOfArgs];
    }

    // The array is reallocated when NUMBER_OF_ARGS changed between restarts. Otherwise the old
    // array is overwritten in place.
    if (args.length != numberOfArgs) {
      args = new TFraction[numberOfArgs];
    }

    if (sameDenominator) {

      // d is drawn from 0..maxDenominator, and 0 and 1 are mapped to 2. For example,
      // maxDenominator 6 gives d in 2..6.
      long d = Math.round(Math.random() * maxDenominator);
      if (d == 1 || d == 0) {
        d = 2;
      }

      long n, r, o;

      // For proper fractions r and o are unused. Otherwise the numerator is o plus a random value
      // up to r, with both scaled by d, so the fraction value stays in the span set by vRange.
      r = realFrac ? 0 : vRange.getRange() * d;
      o = realFrac ? 0 : vRange.getB1() * d;

      for (int i = 0; i < args.length; i++) {

        // With realFrac the numerator lies in 0..d-1, and the zero case is lifted to 1. For
        // example, d = 4 gives 1/4, 2/4 or 3/4.
        n = realFrac ? Math.round(Math.random() * (d - 1)) : o
          + Math.round(Math.random() * r);
        if (n == 0) {
          n = 1;
        }

        args[i] = new TFraction(n, d);
      }
    } else if (useCD) {

      // Hauptnenner
      long denum = Math.round(Math.random() * (maxDenominator - 1)) + 1;
      if (denum == 1 || denum == 0) {
        denum = 2;
      }

      // The primes of the main denominator are keyed by prime so each candidate denominator can be
      // filtered by membership.
      Vector pfs = MathUtil.getPF(denum);
      Hashtable pfList = new Hashtable();
      for (int i = 0; i < pfs.size(); i++) {

        MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(i);

        pfList.put(new Long(pf.p), pf);
      }

      // ds gets one slot fewer than args, because the fraction at random index k is built last
      // from the lcm of the others; offs shifts the indices after k down by one.
      long[] ds = new long[args.length - 1];
      int k = (int) Math.round(Math.random() * (args.length - 1));

      int offs = 0;
      Hashtable usedVals = new Hashtable();

      for (int i = 0; i < args.length; i++) {

        if (i != k) {
          long d = Math.round(Math.random() * maxDenominator);
          if (d == 1 || d == 0) {
            d = 2;
          }

          // Variiere Teiler
          Vector dpfs = MathUtil.getPF(d);

          // Nur Nenner, wo alle Primzahlen im
          // Hauptnenner enthalten sind.
          for (int j = 0; j < dpfs.size();) {

            MathUtil.PrimeFac pf = (MathUtil.PrimeFac) dpfs.elementAt(j);

            if (pfList.get(new Long(pf.p)) == null) {
              dpfs.remove(j);
            } else {
              j++;
            }
          }

          // The denominator is rebuilt from the remaining prime powers, keeping their full
          // exponents. For example, main denominator 12 and d = 10 leave only 2, so d = 2; d = 9
          // stays 9. If no prime survives, the main denominator itself is used.
          d = 1;

          if (dpfs.size() != 0) {
            for (int p = 0; p < dpfs.size(); p++) {

              MathUtil.PrimeFac pf = (MathUtil.PrimeFac) dpfs.elementAt(p);

              long v = 1;
              for (int q = 0; q < pf.n; q++) {
                v *= pf.p;
              }

              d *= v;
            }
          } else {
            d = denum;
          }

          long n, r, o;

          r = realFrac ? 0 : vRange.getRange() * d;
          o = realFrac ? 0 : vRange.getB1() * d;

          ds[i - offs] = d;

          n = realFrac ? Math.round(Math.random() * (d - 1)) : o
            + Math.round(Math.random() * r);
          if (n == 0) {
            n = 1;
          }
          args[i] = new TFraction(n, d);

          // For equal values, n is stepped up until the fraction's double value has not been used
          // yet, so no two fractions in this loop are equivalent.
          if (uniqueFraction) {
            while (usedVals.get(new Double(args[i].doubleValue())) != null) {
              n++;
              args[i] = new TFraction(n, d);
            }
            usedVals.put(new Double(args[i].doubleValue()), args[i]);
          }
        } else {
          offs = 1;
        }
      }

      // The reserved fraction gets the lcm of all other denominators, so it can act as the common
      // denominator of the set. For example, denominators 2, 3 and 4 give 12.
      long cd = MathUtil.lcm(ds);

      long n, r, o;

      r = realFrac ? 0 : vRange.getRange() * cd;
      o = realFrac ? 0 : vRange.getB1() * cd;

      n = realFrac ? Math.round(Math.random() * (cd - 1)) : o
        + Math.round(Math.random() * r);
      if (n == 0) {
        n = 1;
      }
      // Fractions in this branch keep their generated form, while the last branch reduces each
      // fraction with cancelDown.
      args[k] = new TFraction(n, cd);

    } else {

      // Hauptnenner
      long denum = Math.round(Math.random() * (maxDenominator - 1)) + 1;
      if (denum == 1 || denum == 0) {
        denum = 2;
      }

      Vector pfs = MathUtil.getPF(denum);
      Hashtable pfList = new Hashtable();
      for (int i = 0; i < pfs.size(); i++) {

        MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(i);

        pfList.put(new Long(pf.p), pf);
      }

      Hashtable usedVals = new Hashtable();

      for (int i = 0; i < args.length; i++) {

        long d = Math.round(Math.random() * maxDenominator);
        if (d == 1 || d == 0) {
          d = 2;
        }

        // Variiere Teiler
        Vector dpfs = MathUtil.getPF(d);

        // Nur Nenner, wo alle Primzahlen im
        // Hauptnenner enthalten sind.
        for (int j = 0; j < dpfs.size();) {

          MathUtil.PrimeFac pf = (MathUtil.PrimeFac) dpfs.elementAt(j);

          if (pfList.get(new Long(pf.p)) == null) {
            dpfs.remove(j);
          } else {
            j++;
          }
        }

        d = 1;

        if (dpfs.size() != 0) {
          for (int p = 0; p < dpfs.size(); p++) {

            MathUtil.PrimeFac pf = (MathUtil.PrimeFac) dpfs.elementAt(p);

            long v = 1;
            for (int q = 0; q < pf.n; q++) {
              v *= pf.p;
            }

            d *= v;
          }
        } else {
          d = denum;
        }

        long n, r, o;

        r = realFrac ? 0 : vRange.getRange() * d;
        o = realFrac ? 0 : vRange.getB1() * d;

        n = realFrac ? Math.round(Math.random() * (d - 1)) : o
          + Math.round(Math.random() * r);
        if (n == 0) {
          n = 1;
        }
        // Reducing before the uniqueness check has no effect on it, because equality is tested on
        // the double value.
        args[i] = new TFraction(n, d).cancelDown();

        if (uniqueFraction) {
          while (usedVals.get(new Double(args[i].doubleValue())) != null) {
            n++;
            args[i] = new TFraction(n, d).cancelDown();
          }
          usedVals.put(new Double(args[i].doubleValue()), args[i]);
        }
      }
    }

    // The sorted copy is a separate array holding the same fraction objects, so sorting it leaves
    // the display order of args untouched. The ordering is TFraction's natural ordering.
    result = Arrays.copyOf(args, args.length);

    Arrays.sort(result);
  }

  /**
   * The transfer item names come from the resource bundle, and getTransferObject matches requests
   * against the same keys.
   */
  public String[] getTransferList() {
    return new String[]{rb.getString("TRANSFER.EXERCISE"),
                        rb.getString("TRANSFER.SOLUTION"),};
  }

  /**
   * Returns the requested item in the requested format, or null for an unknown item or format. The
   * image formats render the same OpenOffice Math text as the OO format through mdSolution.
   */
  protected Object getTransferObject(String item, TransferSettings s) {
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
        obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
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
  }

  /**
   * Joins the fractions in their shown order as OpenOffice Math, separated by a semicolon and a
   * small space.
   */
  String genExerciseOO() {

    String str = "";
    String sep = "";

    for (int i = 0; i < args.length; i++) {

      boolean brace = args[i].doubleValue() < 0 && i > 0;

      str += sep + args[i].toOOMath();

      sep = ";` ";
    }

    return str;
  }

  String genSolutionPlain() {
    String str = "not implemented";
    return str;
  }

  String genSolutionHTML() {
    String str = "";

    str = "not implemented";

    return str;
  }

  /**
   * Builds the OpenOffice Math solution. If the denominators differ, it first shows each fraction
   * expanded to their lcm in a matrix of at most five columns, then the expanded fractions in
   * order. It always ends with the original fractions joined by ≤ in sorted order.
   */
  String genSolutionOO() {
    String ooStr = "";

    // Alle Nenner gleich?
    boolean cd = true;
    long[] denums = new long[args.length];

    for (int i = 0; i < args.length; i++) {

      if (i > 0) {
        // cd stays true only if each denominator equals its predecessor. With two fractions, 1/4
        // and 3/4 keep it true, while 1/4 and 1/3 make it false.
        cd = cd && denums[i - 1] == args[i].getDenominator();
      }

      denums[i] = args[i].getDenominator();
    }

    if (!cd) {
      ooStr += "alignl{matrix{ ";

      long hn = MathUtil.lcm(denums);

      TFraction[] argsCD = new TFraction[args.length];

      int maxCols = 5;

      int k;
      for (k = 0; k < args.length; k++) {
        if (k > 0) {
          // Every fifth entry starts a new matrix row ("##"); the other entries are separated by
          // column breaks ("#").
          if (k % maxCols == 0) {
            ooStr += " ## ";
          } else {
            ooStr += " # ";
          }
        }

        // Each numerator is scaled by hn divided by its own denominator, which divides hn exactly.
        // For example, 2/3 with hn = 12 becomes 8/12.
        argsCD[k] = new TFraction(args[k].getNumerator() * hn
          / args[k].getDenominator(), hn);

        ooStr += " alignc{" + args[k].toOOMath() + " `=` "
          + argsCD[k].toOOMath() + (k == args.length - 1 ? "" : "\";\"")
          + "} ";
      }

      // Pads the last row with empty cells so every row has five columns. For example, seven
      // fractions give a row of five and a row of two plus three empty cells.
      for (; k % maxCols != 0; ++k) {
        ooStr += " # {}";
      }

      ooStr += "}} newline ";

      ooStr += "alignl{{}drarrow ~ ";

      // Sorting the expanded copies yields the same order as result, because they equal the
      // originals in value.
      Arrays.sort(argsCD);

      String sep = "";
      for (int i = 0; i < argsCD.length; i++) {
        ooStr += sep + argsCD[i].toOOMath();
        sep = " `leslant` ";
      }

      ooStr += "} newline ";
    }

    ooStr += " alignl{" + (!cd ? "{} drarrow ~" : "");

    String sep = "";
    for (int i = 0; i < result.length; i++) {
      ooStr += sep + result[i].toOOMath();
      sep = " `leslant` ";
    }

    ooStr += "}";

    return ooStr;
  }

  /**
   * Fails with a format message if parsing fails, and with a count message if the number of
   * fractions differs. Otherwise it compares the input position by position against result by
   * double value, so 2/4 is accepted in place of 1/2. It stops at the first mismatch.
   */
  protected boolean actionPerformedCheck(StringBuffer msg) {
    boolean ok = true;

    TFraction[] userInp = parse(tfResult.getText());

    if (userInp == null) {
      msg.append(strMsg3); // Falsches Eingabeformat.
      ok = false;
    } else if (userInp.length != result.length) {
      msg.append(strMsg4); // Zuwenig oder zuviele eingegeben.
      ok = false;
    } else {
      for (int i = 0; i < result.length && ok; i++) {
        ok = userInp[i].doubleValue() == result[i].doubleValue();
      }

      if (!ok) {
        msg.append(strMsg2); // Falsche Eingabe.
      }
    }

    // The worked solution is shown only after a correct answer.
    if (ok) {

      mdSolution.setFormula(genSolutionOO());
      mdSolution.setBackground(java.awt.Color.WHITE);

      msg.append(strMsg1); // Korrekte Eingabe.
    }

    return ok;
  }

  /**
   * Generates a new exercise and resets the solution display and the input field. The field is
   * made editable again because actionPerformedSolve locks it.
   */
  protected void actionPerformedNew() {

    genF1();

    mdTerm.setFormula(genExerciseOO());

    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    tfResult.setText("");
    tfResult.setEditable(true);
  }

  protected String actionPerformedSolve() {

    String rStr = "";
    String sep = "";
    // The solution is written in the same "≤"-separated form that parse accepts, using each
    // fraction's toString.
    for (int i = 0; i < result.length; i++) {

      rStr += sep + result[i].toString();
      sep = " \u2264 ";
    }

    tfResult.setText(rStr);

    // Locking the field keeps the revealed answer from being edited and checked as the learner's
    // own.
    tfResult.setEditable(false);

    mdSolution.setFormula(genSolutionOO());
    mdSolution.setBackground(java.awt.Color.WHITE);

    return strMsg5; // Das war die Lösung.
  }

  /**
   * mdSolution is created here, and all later formula output goes through this instance.
   */
  protected JComponent[] getDisplayComponents() {
    setLayoutSettigngs(1, 1, 10);

    mdSolution = new MDisplay();
    mdSolution.setBackground(null);

    return new JComponent[]{new JScrollPane(mdSolution),};
  }

  protected JComponent[] getExerciseComponents() {
    edtExercise = new JEditorPane("text/html", "");
    edtExercise.setEditable(false);

    mdTerm = new MDisplay();
    // The formula display takes the editor pane's background so the exercise text and term appear
    // as one area.
    mdTerm.setBackground(edtExercise.getBackground());

    return new JComponent[]{edtExercise, mdTerm,};
  }

  protected JComponent[] getInputComponents() {
    setLayoutSettigngs(2, 0, 10);

    Box p = Box.createHorizontalBox();

    lResult = new JLabel(strLabel01);
    lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
    // tfResult is created here, before restart or any action handler reads it.
    tfResult = new JTextField(20);

    btLEq = new JButton("\u2264");
    btLEq.setFont(lResult.getFont().deriveFont(Font.BOLD));
    btLEq.addActionListener(this);

    p.add(lResult);
    p.add(Box.createHorizontalStrut(5));
    p.add(tfResult);
    p.add(Box.createHorizontalStrut(5));
    p.add(btLEq);

    return new JComponent[]{p,};
  }

  /**
   * Nutzereingaben parsen. Die Br&uuml;che sind durch das Zeichen
   * &quot;&le;&quot; getrennt.
   *
   * @param str	Eingabe.
   * @return	Die Br&uuml;che oder <code>null</code> bei unzul&auml;ssiger Eingabe.
   */
  TFraction[] parse(String str) {
    // StringTokenizer drops empty tokens, so repeated or trailing "≤" signs add no entries, and
    // empty input gives an empty array that the caller rejects by length. Any token that TFraction
    // cannot parse, or that makes it throw an ArithmeticException, rejects the whole input with
    // null.
    Vector vals = new Vector();

    StringTokenizer toks = new StringTokenizer(str, "\u2264");
    while (toks.hasMoreTokens()) {
      try {
        vals.add(new TFraction(toks.nextToken().trim()));
      } catch (NumberFormatException e) {
        return null;
      } catch (ArithmeticException e) {
        return null;
      }
    }

    TFraction[] result = new TFraction[vals.size()];

    for (int i = 0; i < result.length; i++) {
      result[i] = (TFraction) vals.elementAt(i);
    }

    return result;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {

    // Clicks on the ≤ button only extend the input text; every other event, such as the check,
    // solve and new buttons, goes to BaseModule.
    if (evt.getSource().equals(btLEq)) {
      tfResult.setText(tfResult.getText() + "\u2264");
    } else {
      super.actionPerformed(evt);
    }
  }

}
