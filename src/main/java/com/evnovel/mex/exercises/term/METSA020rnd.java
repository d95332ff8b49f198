/*
 * Builds exercises that ask the pupil to simplify the square root of a random integer into an
 * integer factor times a square root. It checks the pupil's two answers and renders a worked
 * solution. restart reads the numeric parameters, grows a shared prime table and sets the index
 * window for random primes. It then calls actionPerformedNew, whose genF1 builds val, its prime
 * factorization pfs and the expected fac and rad. actionPerformedCheck and actionPerformedSolve
 * compare or fill the two text fields and show markup from genSolutionOO, which reads the same
 * pfs, fac and rad, so genF1 must run first.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 
 * Primfaktorzerlegung
 * 
 */  
public class METSA020rnd extends BaseModule {

  /**
   * HTML text shown read-only in edtExercise; it becomes the empty string when the EXERCISE
   * parameter is missing.
   */
  String        exercise;
  /** Oberste Grenze für die zu bestimmende Zahl */
  int           maxVal;
  /** Bereich, aus dem Primfaktoren ausgewählt werden */
  Range         primeRange;
  /** Maximale Anzahl an Primfaktoren */
  int           maxPrims;
  /** Tabelle mit Primzahlen */
  Vector        primeTable;
  /** Größter Index in Primzahlentabelle zur Auswahl von Primzahlen */
  int           maxIndex;
  /** Kleinster Index in Primzahlentabelle zur Auswahl von Primzahlen */
  int           minIndex;

  /** die zu bestimmende Zahl */
  long          val;

  /**
   * Prime factorization of val as MathUtil.PrimeFac entries (prime p, exponent n). genF1 rebuilds
   * it and then adjusts it in place, and genSolutionOO walks it in stored order.
   */
  Vector        pfs;
  /** gesuchter ganzzahliger Faktor */
  long          fac;
  /** gesuchter Faktor als irrationale Zahl (Radikand) */
  long          rad;
  /** Auch Aufgaben mit ganzzahliger Wurzel zulassen */
  boolean       mixed;

  /**
   * The pupil's integer factor, parsed in actionPerformedCheck and compared with fac.
   */
  JTextField    tfFac;
  /**
   * The pupil's radicand; leaving it empty counts as 1.
   */
  JTextField    tfRad;
  JEditorPane   edtExercise;
  /**
   * Shows the exercise formula sqrt{val}.
   */
  MDisplay      mdTerm;
  /**
   * Shows the worked solution; it stays blank with no background until a correct check or a solve.
   */
  MDisplay      mdSolution;
  /**
   * Column headings of the division ladder: the left column holds successive quotients, the right
   * the prime divisors.
   */
  String        strTemplate01 = "Zahl";
  String        strTemplate02 = "Primfaktor";
  String        strCheck      = "Prüfen";
  String        strSolve      = "Lösung";
  String        strNew        = "Neue Aufgabe";
  String        strCnt        = "Aufgabe";
  String        strMsg1       = "Richtig!";
  String        strMsg2       = "Nicht vollständig berechnet oder falsch!";
  String        strMsg3       = "Das ist die Lösung!";

  private static final long serialVersionUID = 1L;
  
  /**
   * The table is seeded with 2 so that lastElement in restart always finds a value to extend from.
   */
  public METSA020rnd(ParameterPool pp) {
    super(pp);
    primeTable = new Vector();
    primeTable.add(new Long(2));
    init();
  }

  public void init() {
    // This local val shadows the long field val and only carries parameter strings.
    String val = null;
    if ((val = getParameter("BUTTON_CHECK")) != null) {
      strCheck = val;
    }
    if ((val = getParameter("BUTTON_SOLVE")) != null) {
      strSolve = val;
    }
    if ((val = getParameter("BUTTON_NEW")) != null) {
      strNew = getParameter("BUTTON_NEW");
    }
    if ((val = getParameter("COUNTER")) != null) {
      strCnt = val;
    }
    if ((val = getParameter("MESSAGE01")) != null) {
      strMsg1 = getParameter("MESSAGE01");
    }
    if ((val = getParameter("MESSAGE02")) != null) {
      strMsg2 = val;
    }
    if ((val = getParameter("MESSAGE03")) != null) {
      strMsg3 = val;
    }
    if ((val = getParameter("EXERCISE")) != null) {
      exercise = val;
    } else {
      exercise = "";
    }
    if ((val = getParameter("TEMPLATE01")) != null) {
      strTemplate01 = val;
    }
    if ((val = getParameter("TEMPLATE02")) != null) {
      strTemplate02 = val;
    }
    // The labels go to initGUI first; actionPerformedNew, reached through restart, uses tfFac,
    // tfRad and mdTerm, which are only assigned in the get...Components methods.
    initGUI(strCheck, strSolve, strNew, strCnt);
    /**
     * restart muss ganz am Schluss stehen, da sonst die Einstellungen übergangen
     * werden.
     */
    restart();
  }

  public void restart() {
    super.restart();
    String val = null;
    if ((val = getParameter("MAX_VAL")) != null) {
      try {
        maxVal = Integer.parseInt(val);
      } catch (NumberFormatException e) {
        maxVal = 100;
      }
    } else {
      maxVal = 100;
    }
    if ((val = getParameter("PRIME_RANGE")) != null) {
      String str = val;
      // The ";" must follow at least one character; inputs like "50" or ";50" fall back to 2..100.
      if (str.indexOf(";") > 0) {
        int b1, b2;
        try {
          b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          primeRange = new Range(b1, b2);
        } catch (NumberFormatException e) {
          primeRange = new Range(2, 100);
        }
      } else {
        primeRange = new Range(2, 100);
      }
    } else {
      primeRange = new Range(2, 100);
    }
    if ((val = getParameter("MAX_PRIMS")) != null) {
      try {
        // A negative count is turned positive instead of being rejected.
        maxPrims = Math.abs(Integer.parseInt(val));
      } catch (NumberFormatException e) {
        maxPrims = 10;
      }
    } else {
      maxPrims = 10;
    }
    if ((val = getParameter("MIXED")) != null) {
      // Only the exact, case-sensitive value "YES" enables exercises whose root comes out whole.
      mixed = val.equals("YES");
    } else {
      mixed = false;
    }
    /**
     * PrimzahlTabelle füllen
     */
    Long p = (Long) primeTable.lastElement();
    // The table only grows. Primes strictly below B2 are appended, so with the seed 2 and B2 = 100
    // it ends at 97 and maxIndex becomes 24.
    if (p < primeRange.getB2()) {
      for (long i = p + 1; i < primeRange.getB2(); i++) {
        if (MathUtil.isPrime(i)) {
          primeTable.add(new Long(i));
        }
      }
      maxIndex = primeTable.size() - 1;
    } else {
      // The table already reaches B2, so maxIndex becomes the index of the last prime not above
      // B2; setting i to size ends the scan.
      int i = 0;
      while (i < primeTable.size()) {
        p = (Long) primeTable.elementAt(i);
        if (primeRange.getB2() < p.intValue()) {
          i = primeTable.size();
        } else {
          maxIndex = i;
        }
        i++;
      }
    }
    // After this scan minIndex equals the number of table primes not above B1, i.e. the index of
    // the first prime above B1; with B1 = 2 it is 1.
    minIndex = 0;
    int i = 0;
    while (i < primeTable.size()) {
      p = (Long) primeTable.elementAt(i);
      if (primeRange.getB1() < p.intValue()) {
        i = primeTable.size();
      } else {
        minIndex = i + 1;
      }
      i++;
    }
    actionPerformedNew();
  }

  String genSolutionOO() {
    String row1 = strTemplate01;
    String row2 = strTemplate02;
    String res1 = "";
    String res2 = "";
    String facS = "";
    String radS = "";
    boolean res2d = false;
    // Both headings are padded to the width of "  " plus val's digits, row1 on the left and row2
    // on the right, so the columns line up.
    int maxL = ("  " + val).length();
    int curL = Math.max(0, maxL - row1.length());
    for (int i = 0; i < curL; i++) {
      row1 = " " + row1;
    }
    curL = Math.max(0, maxL - row2.length());
    for (int i = 0; i < curL; i++) {
      row2 += " ";
    }
    String strTmp1 = "alignr{underline{\"" + row1 + "\" csub {\" \"}}}";
    String strTmp2 = "alignl{underline{\"" + row2 + "\" csub {\" \"}}}";
    long currVal = val;
    String sep = "";
    // Each prime contributes one ladder row per power. For val = 135 = 3^3 · 5 the rows are 135|3,
    // 45|3, 15|3, 5|5.
    for (int i = 0; i < pfs.size(); i++) {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(i);
      for (int j = 0; j < pf.n; j++) {
        strTmp1 += " ## alignr{" + currVal + "}";
        strTmp2 += " ## alignr{" + pf.p + "}";
        currVal /= pf.p;
      }
      res1 += sep + pf.p + ((1 < pf.n) ? "^" + pf.n : "");
      res2 += sep;
      // An even exponent is written as a square, e.g. 3^4 becomes (3^2)^2, and contributes p^(n/2)
      // to the factor text.
      if (pf.n % 2 == 0) {
        int n2 = pf.n / 2;
        res2 += ((1 < n2) ? " left( " + pf.p + "^" + n2 + " right)^2"
            : "" + pf.p + "^2");
        facS += (facS.length() > 0) ? " `cdot` " : "";
        facS += pf.p + ((1 < n2) ? "^" + n2 : "");
        res2d = res2d || (1 < n2);
      } else {
        // An odd exponent above 1 splits into p times a square: 3^3 becomes 3 · 3^2, with 3 going
        // to the factor and 3 to the radicand. res2d then requests the extra rewritten line.
        if (1 < pf.n) {
          int n2 = (pf.n - 1) / 2;
          res2 += pf.p + " cdot "
              + ((1 < n2) ? " left( " + pf.p + "^" + n2 + " right)^2"
                  : "" + pf.p + "^2");
          facS += (facS.length() > 0) ? " `cdot` " : "";
          facS += pf.p + ((1 < n2) ? "^" + n2 : "");
          radS += ((radS.length() > 0) ? " `cdot` " : "") + pf.p;
          res2d = true;
        } else {
          res2 += "" + pf.p;
          radS += ((radS.length() > 0) ? " `cdot` " : "") + pf.p;
        }
      }
      sep = " `cdot` ";
    }
    String ooStr = "";
    // The output is a ladder matrix followed by val = res1, then a matrix whose rows are separated
    // by ## and columns by #.
    ooStr += "alignl{ left none matrix{" + strTmp1 + "} right rline matrix{"
        + strTmp2 + "}} newline newline alignl{" + val + " `=` " + res1
        + "} newline newline alignl{ matrix{ alignr{sqrt{" + val + "}";
    // The intermediate steps appear only when a radicand remains. For a perfect square the lines
    // reduce to sqrt{val} = fac.
    if (1 < rad) {
      ooStr += "} # {}={} # alignl{sqrt{" + res1 + "}} ";
      if (res2d) {
        ooStr += " ## {} # {}={} # alignl{sqrt{" + res2 + "}} ";
      }
      ooStr += " ## {} # {}={} # alignl{" + facS;
      ooStr += " `cdot` sqrt{" + radS + "}} ## {";
    }
    // This final cell is always written; for 135 it reads 3 · sqrt{15}.
    ooStr += "} # {}={} # alignl{" + fac + "";
    if (1 < rad) {
      ooStr += " `cdot` sqrt{" + rad + "}";
    }
    ooStr += "}}}";
    return ooStr;
  }

  void genF1() {
    /**
     * Zahl zusammensetzen
     */
    val = 1;
    long nextVal = 1;
    // At least two primes are drawn, even when maxPrims is 0 or 1.
    long n = Math.max(2, Math.round(Math.random() * maxPrims));
    long m;
    // The loop stops once the product reaches maxVal, and val keeps the last product that stayed
    // below it.
    for (int i = 0; (i < n) && (nextVal < maxVal); i++) {
      val = nextVal;
      // The rounded index always lies between minIndex and maxIndex inclusive.
      m = (Long) primeTable.elementAt((int) Math.round(Math.random()
          * (maxIndex - minIndex) + minIndex));
      nextVal *= m;
    }
    if (nextVal < maxVal)
      val = nextVal;
    // Raising val to at least 4 keeps getPF working on a number with a prime factor.
    val = Math.max(4, val);
    pfs = MathUtil.getPF(val);
    /**
     * Wenn jeder Primfaktor nur in 1. Potenz vorkommt => ersten Primfaktor um
     * eine Potenz erhöhen und letzten um eine Potenz verringern
     */
    int eSum = 0;
    for (int i = 0; i < pfs.size(); i++) {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(i);
      eSum += pf.n;
    }
    // When every exponent is 1, the first prime is raised and the last lowered. For example, 105 =
    // 3·5·7 becomes 45 = 3^2·5, and a single prime 7 becomes 49.
    if (eSum == pfs.size()) {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(0);
      val *= pf.p;
      pf.n++;
      if (1 < pfs.size()) {
        pf = (MathUtil.PrimeFac) pfs.lastElement();
        val /= pf.p;
        pf.n--;
        if (pf.n < 1) {
          pfs.setSize(pfs.size() - 1);
        }
      }
    }
    /**
     * Wenn alle Primfaktoren gerade Exponenten haben und keine gemischten
     * Aufgaben gewünscht sind => Exponenten so ändern, dass einer ungerade wird
     */
    boolean realRoot = true;
    for (int i = 0; i < pfs.size(); i++) {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(i);
      realRoot = realRoot && (pf.n % 2 == 0);
    }
    // When every exponent is even and mixed is off, the same shift makes one exponent odd: 225 =
    // 3^2·5^2 becomes 135 = 3^3·5, and 49 becomes 343.
    if (!mixed && realRoot) {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(0);
      val *= pf.p;
      pf.n++;
      if (1 < pfs.size()) {
        pf = (MathUtil.PrimeFac) pfs.lastElement();
        val /= pf.p;
        pf.n--;
        if (pf.n < 1) {
          pfs.setSize(pfs.size() - 1);
        }
      }
    }
    /**
     * gesuchten rationalen und irrationalen Teil der Wurzel berechnen
     */
    fac = 1;
    rad = 1;
    for (int i = 0; i < pfs.size(); i++) {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs.elementAt(i);
      if (pf.n % 2 == 0) {
        for (int j = 0; j < pf.n / 2; j++) {
          fac *= pf.p;
        }
      } else {
        rad *= pf.p;
        for (int j = 0; j < (pf.n - 1) / 2; j++) {
          fac *= pf.p;
        }
      }
    }
  }

  String genExerciseOO() {
    String term = "sqrt{" + val + "}";
    return term;
  }

  // **************************************************************************
  // Top Level Functionality
  // **************************************************************************
  protected void actionPerformedNew() {
    // Draws a new number, shows it, and clears and re-enables both answer fields.
    genF1();
    mdTerm.setFormula(genExerciseOO());
    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    tfFac.setText("");
    tfFac.setEnabled(true);
    tfRad.setText("");
    tfRad.setEnabled(true);
  }

  protected boolean actionPerformedCheck(StringBuffer msg) {
    boolean ok = true;
    // Integer.parseInt rejects empty text and values outside int, and either case marks the answer
    // wrong.
    int uFac = 0, uRad = 0;
    try {
      uFac = Integer.parseInt(tfFac.getText().trim());
    } catch (NumberFormatException e) {
      ok = false;
    }
    if (tfRad.getText().trim().length() > 0) {
      try {
        uRad = Integer.parseInt(tfRad.getText().trim());
      } catch (NumberFormatException e) {
        ok = false;
      }
    } else {
      uRad = 1;
    }
    // The answer counts only when both parts match exactly, so an unsimplified answer such as 1 ·
    // sqrt{135} fails.
    ok = ok && (uFac == fac) && (uRad == rad);
    if (ok) {
      msg.append(strMsg1);
      mdSolution.setBackground(Color.WHITE);
      mdSolution.setFormula(genSolutionOO());
      tfFac.setEnabled(false);
      tfRad.setEnabled(false);
    } else {
      msg.append(strMsg2);
    }
    return ok;
  }

  protected String actionPerformedSolve() {
    String msg;
    msg = strMsg3;
    mdSolution.setBackground(Color.WHITE);
    mdSolution.setFormula(genSolutionOO());
    tfFac.setText("" + fac);
    tfFac.setEnabled(false);
    // A radicand of 1 is shown as an empty field, matching how actionPerformedCheck reads an empty
    // field.
    tfRad.setText((1 < rad) ? "" + rad : "");
    tfRad.setEnabled(false);
    return msg;
  }

  protected JComponent[] getInputComponents() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel term = new JPanel();
    term.setLayout(layout);

    // Lays out one row as "=", factor field, root image, radicand field, with the outer columns
    // sharing the spare width.
    JLabel lEq = new JLabel("= ", SwingConstants.RIGHT);
    lEq.setFont(lEq.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    layout.addLayoutComponent(lEq, gbc);
    term.add(lEq);
    tfFac = new JTextField("", 8);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    layout.addLayoutComponent(tfFac, gbc);
    term.add(tfFac);
    // The root sign is drawn from the image bytes held in IconSQRT.bin.
    ImageIcon img = new ImageIcon(IconSQRT.bin);
    JLabel sqrtLabel = new JLabel(img);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    layout.addLayoutComponent(sqrtLabel, gbc);
    term.add(sqrtLabel);
    tfRad = new JTextField("", 8);
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    layout.addLayoutComponent(tfRad, gbc);
    term.add(tfRad);
    return new JComponent[] { term };
  }

  protected JComponent[] getDisplayComponents() {
    setLayoutSettigngs(1, 1, 10);
    mdSolution = new MDisplay();
    mdSolution.setBackground(null);
    return new JComponent[] { new JScrollPane(mdSolution) };
  }

  protected JComponent[] getExerciseComponents() {
    edtExercise = new JEditorPane("text/html", exercise);
    edtExercise.setEditable(false);
    mdTerm = new MDisplay();
    // Matching the editor's background makes the formula look part of the exercise text.
    mdTerm.setBackground(edtExercise.getBackground());
    JScrollPane sp = new JScrollPane(mdTerm);
    sp.setBorder(BorderFactory.createEmptyBorder());
    return new JComponent[] { edtExercise, sp };
  }

  public String[] getTransferList() {
    return new String[] { rb.getString("TRANSFER.EXERCISE"),
        rb.getString("TRANSFER.SOLUTION") };
  }

  protected Object getTransferObject(String item, TransferSettings s) {
    Object obj = null;
    if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
      // For the exercise, only the OO markup and the rendered image produce content.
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
      }
    } else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
      switch (s.getTextFormat()) {
      case TransferSettings.TEXT_FORMAT_PLAIN:
        obj = "not implemented jet";
        break;
      case TransferSettings.TEXT_FORMAT_HTML:
        obj = "not implemented jet";
        break;
      case TransferSettings.TEXT_FORMAT_OO:
        obj = genSolutionOO();
        break;
      case TransferSettings.TEXT_FORMAT_IMG:
        // Unlike the exercise branch, this passes no formula string and renders from mdSolution
        // itself.
        obj = mdSolution.getRenderedFormula(s);
        break;
      default:
        obj = null;
      }
    }
    return obj;
  }

  Vector parser(String str) {
    // Reads a product such as "2^2*3*2" and sums the exponents of repeated primes, giving 2 with 3
    // and 3 with 1. Any part that is not a number makes the whole result null.
    Hashtable pfs = new Hashtable();
    StringTokenizer tok = new StringTokenizer(str, "*");
    while (tok.hasMoreTokens()) {
      String spf = tok.nextToken();
      long p;
      int e;
      int i = spf.indexOf("^");
      if (i < 0) {
        try {
          p = Long.parseLong(spf.trim());
          e = 1;
        } catch (NumberFormatException e1) {
          return null;
        }
      } else {
        try {
          p = Long.parseLong(spf.substring(0, i).trim());
          e = Integer.parseInt(spf.substring(i + 1).trim());
        } catch (NumberFormatException e1) {
          return null;
        }
      }
      // The Long key merges repeated primes into one PF.
      METSA020rnd.PF pf = (METSA020rnd.PF) pfs.get(new Long(p));
      if (pf != null) {
        pf.e += e;
      } else {
        pfs.put(new Long(p), this.new PF(p, e));
      }
    }
    // The result follows the Hashtable's enumeration order, not the input order.
    Enumeration pfEnum = pfs.elements();
    Vector res = new Vector();
    while (pfEnum.hasMoreElements()) {
      res.add(pfEnum.nextElement());
    }
    return res;
  }

  /**
   * Inner class holding a prime p with its exponent e; parser creates instances through this.new.
   */
  class PF {
    public long p;
    public int  e;

    public PF(long p, int e) {
      this.p = p;
      this.e = e;
    }
  }
}
