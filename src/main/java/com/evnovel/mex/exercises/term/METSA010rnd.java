/*
 * Sets up a prime factorization exercise: a number is built from random primes, the learner types
 * its factorization, and the answer is checked against MathUtil.getPF. init reads the text
 * parameters, builds the GUI and calls restart. restart reads the numeric limits, grows the shared
 * primeTable and sets the index window. It then calls actionPerformedNew, which draws val with
 * genF1 and resets the display. Check, solve and transfer all read the same val and pfs, so they
 * describe the current exercise until the next draw.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class METSA010rnd
  extends BaseModule
{
  String exercise;
  int maxVal;
  Range primeRange;
  /**
   * Upper bound for the random count of prime draws in genF1; keeps its previous value when
   * MAX_PRIMS is absent.
   */
  int maxPrims;
  /**
   * Ascending Long primes; it persists across restarts and only ever grows.
   */
  Vector primeTable;
  /**
   * maxIndex and minIndex are inclusive bounds of the primeTable slice that genF1 may draw from.
   */
  int maxIndex;
  int minIndex;
  long val;
  /**
   * MathUtil.PrimeFac entries (prime p, exponent n) of val, recomputed on each new exercise.
   */
  Vector pfs;
  
  JTextField tfPrims;
  JEditorPane edtExercise;
  MDisplay mdTerm;
  MDisplay mdSolution;
  String strTemplate01 = "Zahl";
  String strTemplate02 = "Primfaktor";
  String strCheck = "Prüfen";
  String strSolve = "Lösung";
  String strNew = "Neue Aufgabe";
  String strCnt = "Aufgabe";
  String strMsg1 = "Richtig!";
  String strMsg2 = "Nicht vollständig berechnet oder falsch!";
  String strMsg3 = "Das ist die Lösung!";
  private static final long serialVersionUID = 1L;
  
  public METSA010rnd(ParameterPool pp)
  {
    super(pp);
    // Seeding with 2 gives restart a lastElement to extend from.
    this.primeTable = new Vector();
    this.primeTable.add(new Long(2L));
    init();
  }
  
  public void init()
  {
    String val = getParameter("BUTTON_CHECK");
    if (val != null) {
      this.strCheck = val;
    }
    val = getParameter("BUTTON_SOLVE");
    if (val != null) {
      this.strSolve = val;
    }
    val = getParameter("BUTTON_NEW");
    if (val != null) {
      this.strNew = getParameter("BUTTON_NEW");
    }
    val = getParameter("COUNTER");
    if (val != null) {
      this.strCnt = val;
    }
    val = getParameter("MESSAGE01");
    if (val != null) {
      this.strMsg1 = getParameter("MESSAGE01");
    }
    val = getParameter("MESSAGE02");
    if (val != null) {
      this.strMsg2 = val;
    }
    val = getParameter("MESSAGE03");
    if (val != null) {
      this.strMsg3 = val;
    }
    val = getParameter("EXERCISE");
    if (val != null) {
      this.exercise = val;
    } else {
      this.exercise = "";
    }
    val = getParameter("TEMPLATE01");
    if (val != null) {
      this.strTemplate01 = val;
    }
    val = getParameter("TEMPLATE02");
    if (val != null) {
      this.strTemplate02 = val;
    }
    // restart comes last because its actionPerformedNew writes to mdTerm, mdSolution and tfPrims,
    // which are assigned only in the component getters.
    initGUI(this.strCheck, this.strSolve, this.strNew, this.strCnt);
    restart();
  }
  
  public void restart()
  {
    super.restart();
    
    String val = getParameter("MAX_VAL");
    if (val != null) {
      try
      {
        this.maxVal = Integer.parseInt(val);
      }
      catch (NumberFormatException e)
      {
        this.maxVal = 100;
      }
    } else {
      this.maxVal = 100;
    }
    val = getParameter("PRIME_RANGE");
    if (val != null)
    {
      String str = val;
      // PRIME_RANGE has the form "b1;b2", for example "2;50"; a missing separator or an unparsable
      // side falls back to 2..100.
      if (str.indexOf(";") > 0) {
        try
        {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          this.primeRange = new Range(b1, b2);
        }
        catch (NumberFormatException e)
        {
          this.primeRange = new Range(2, 100);
        }
      } else {
        this.primeRange = new Range(2, 100);
      }
    }
    else
    {
      this.primeRange = new Range(2, 100);
    }
    val = getParameter("MAX_PRIMS");
    if (val != null) {
      try
      {
        this.maxPrims = Math.abs(Integer.parseInt(val));
      }
      catch (NumberFormatException e)
      {
        this.maxPrims = 10;
      }
    }
    Long p = (Long)this.primeTable.lastElement();
    // The table is extended only when B2 exceeds its largest prime, with primes below B2 appended.
    // Otherwise the table is scanned for the last prime not above B2.
    if (p.longValue() < this.primeRange.getB2())
    {
      for (long i = p.longValue() + 1L; i < this.primeRange.getB2(); i += 1L) {
        if (MathUtil.isPrime(i)) {
          this.primeTable.add(new Long(i));
        }
      }
      this.maxIndex = (this.primeTable.size() - 1);
    }
    else
    {
      for (int i = 0; i < this.primeTable.size(); i++)
      {
        p = (Long)this.primeTable.elementAt(i);
        if (this.primeRange.getB2() < p.intValue()) {
          // Setting i to the size ends the loop at the first prime past the bound.
          i = this.primeTable.size();
        } else {
          this.maxIndex = i;
        }
      }
    }
    this.minIndex = 0;
    // minIndex becomes the index of the first prime strictly greater than B1. For range 2..100,
    // prime 2 gives minIndex 1 and prime 3 stops the scan, so draws start at 3.
    for (int i = 0; i < this.primeTable.size(); i++)
    {
      p = (Long)this.primeTable.elementAt(i);
      if (this.primeRange.getB1() < p.intValue()) {
        i = this.primeTable.size();
      } else {
        this.minIndex = (i + 1);
      }
    }
    actionPerformedNew();
  }
  
  /**
   * Builds formula markup for a division ladder and the product form. For val 12 with factors 2^2
   * and 3, the left column lists 12, 6, 3 and the right column lists 2, 2, 3. The summary line
   * reads 12 `=` 2^2 `cdot` 3.
   */
  String genSolutionOO()
  {
    String row1 = this.strTemplate01;
    String row2 = this.strTemplate02;
    
    String res = this.val + " `=` ";
    // Both headers are padded to the width of "  " plus the digits of val. Row1 gets leading
    // spaces for right alignment and row2 gets trailing spaces for left alignment.
    int maxL = ("  " + this.val).length();
    int curL = Math.max(0, maxL - row1.length());
    for (int i = 0; i < curL; i++) {
      row1 = " " + row1;
    }
    curL = Math.max(0, maxL - row2.length());
    for (int i = 0; i < curL; i++) {
      row2 = row2 + " ";
    }
    String strTmp1 = "alignr{underline{\"" + row1 + "\" csub {\" \"}}}";
    String strTmp2 = "alignl{underline{\"" + row2 + "\" csub {\" \"}}}";
    
    long currVal = this.val;
    String sep = "";
    for (int i = 0; i < this.pfs.size(); i++)
    {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac)this.pfs.elementAt(i);
      for (int j = 0; j < pf.n; j++)
      {
        strTmp1 = strTmp1 + " ## alignr{" + currVal + "}";
        strTmp2 = strTmp2 + " ## alignr{" + pf.p + "}";
        // currVal is divided after it is printed, so the final quotient 1 never appears in the
        // left column.
        currVal /= pf.p;
      }
      res = res + sep + pf.p + (1 < pf.n ? "^" + pf.n : "");
      sep = " `cdot` ";
    }
    String ooStr = "alignl{ left none matrix{" + strTmp1 + "} right rline matrix{" + strTmp2 + "}}" + " newline " + "newline " + "alignl{" + res + "}";
    
    return ooStr;
  }
  
  /**
   * Multiplies random primes and keeps the largest partial product that stays below maxVal.
   * Example with maxVal 100 and three draws of 3, 5 and 7: the products are 3, 15 and 105. Since
   * 105 is not below 100, val stays 15.
   */
  void genF1()
  {
    this.val = 1L;
    long nextVal = 1L;
    // At least two draws are attempted, since maxPrims may be 0.
    long maxPs = Math.max(2L, Math.round(Math.random() * this.maxPrims));
    for (int i = 0; (i < maxPs) && (nextVal < this.maxVal); i++)
    {
      this.val = nextVal;
      // Rounding a uniform value over [minIndex, maxIndex] gives the two end indices half the
      // chance of each inner index.
      long nextP = ((Long)this.primeTable.elementAt((int)Math.round(Math.random() * (this.maxIndex - this.minIndex) + this.minIndex))).longValue();
      
      nextVal *= nextP;
    }
    if (nextVal < this.maxVal) {
      this.val = nextVal;
    }
    // Values below 4 are lifted to 4, so pfs always holds at least one factor.
    this.val = Math.max(4L, this.val);
    this.pfs = MathUtil.getPF(this.val);
  }
  
  String genExerciseOO()
  {
    String term = new StringBuilder().append(this.val).toString();
    return term;
  }
  
  protected void actionPerformedNew()
  {
    genF1();
    this.mdTerm.setFormula(genExerciseOO());
    this.mdSolution.setBackground(null);
    this.mdSolution.setFormula("");
    this.tfPrims.setText("");
    this.tfPrims.setEnabled(true);
  }
  
  /**
   * The answer is right only when every typed prime occurs in pfs with exactly the same total
   * exponent and no prime of pfs is left unmatched. Because parser merges repeats, "2*2*3" and
   * "2^2*3" both match 12.
   */
  protected boolean actionPerformedCheck(StringBuffer msg)
  {
    String primStr = this.tfPrims.getText();
    Vector userPs = parser(primStr);
    
    Hashtable psT = new Hashtable();
    
    // A null result means some token was not a number. Empty input yields an empty list, which
    // then fails at the remaining-factors test.
    boolean ok = userPs != null;
    if (ok)
    {
      for (int i = 0; i < this.pfs.size(); i++)
      {
        MathUtil.PrimeFac pf = (MathUtil.PrimeFac)this.pfs.elementAt(i);
        psT.put(new Long(pf.p), pf);
      }
      for (int i = 0; (i < userPs.size()) && (ok); i++)
      {
        PF upf = (PF)userPs.elementAt(i);
        MathUtil.PrimeFac pf = (MathUtil.PrimeFac)psT.get(new Long(upf.p));
        if (pf != null)
        {
          ok = pf.n == upf.e;
          // Removing matched primes lets the final size test catch primes the learner left out.
          psT.remove(new Long(upf.p));
        }
        else
        {
          ok = false;
        }
      }
      ok = ok && psT.size() == 0;
    }
    if (ok)
    {
      msg.append(this.strMsg1);
      this.mdSolution.setBackground(Color.WHITE);
      this.mdSolution.setFormula(genSolutionOO());
      // Disabling the field after a correct answer blocks further edits until actionPerformedNew
      // enables it again.
      this.tfPrims.setEnabled(false);
    }
    else
    {
      msg.append(this.strMsg2);
    }
    return ok;
  }
  
  protected String actionPerformedSolve()
  {
    this.mdSolution.setBackground(Color.WHITE);
    this.mdSolution.setFormula(genSolutionOO());
    String res = "";
    String sep = "";
    for (int i = 0; i < this.pfs.size(); i++)
    {
      MathUtil.PrimeFac pf = (MathUtil.PrimeFac)this.pfs.elementAt(i);
      // The field is filled in the same "p^e * q" syntax that parser accepts, for example "2^2 *
      // 3".
      res = res + sep + pf.p + (1 < pf.n ? "^" + pf.n : "");
      sep = " * ";
    }
    this.tfPrims.setText(res);
    this.tfPrims.setEnabled(false);
    
    return this.strMsg3;
  }
  
  protected JComponent[] getInputComponents()
  {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    
    JPanel term = new JPanel();
    term.setLayout(layout);
    
    // JLabel alignment 4 is SwingConstants.RIGHT and font style 1 is Font.BOLD.
    JLabel lEq = new JLabel("= ", 4);
    lEq.setFont(lEq.getFont().deriveFont(1));
    gbc.gridx = 0;
    gbc.gridy = 0;
    // gridwidth -1 is RELATIVE and 0 is REMAINDER. Anchor 13 is EAST and anchor 17 is WEST, so the
    // "=" label and the text field meet in the middle.
    gbc.gridwidth = -1;
    gbc.gridheight = 0;
    gbc.fill = 0;
    gbc.weightx = 0.5D;
    gbc.weighty = 1.0D;
    gbc.anchor = 13;
    layout.addLayoutComponent(lEq, gbc);
    term.add(lEq);
    
    this.tfPrims = new JTextField("", 16);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 0;
    gbc.gridheight = 0;
    gbc.fill = 0;
    gbc.weightx = 0.5D;
    gbc.weighty = 1.0D;
    gbc.anchor = 17;
    layout.addLayoutComponent(this.tfPrims, gbc);
    term.add(this.tfPrims);
    
    return new JComponent[] { term };
  }
  
  protected JComponent[] getDisplayComponents()
  {
    setLayoutSettigngs(1, 1, 10);
    this.mdSolution = new MDisplay();
    this.mdSolution.setBackground(null);
    return new JComponent[] { new JScrollPane(this.mdSolution) };
  }
  
  protected JComponent[] getExerciseComponents()
  {
    this.edtExercise = new JEditorPane("text/html", this.exercise);
    this.edtExercise.setEditable(false);
    this.mdTerm = new MDisplay();
    // Matching the editor background lets the term display blend into the exercise text.
    this.mdTerm.setBackground(this.edtExercise.getBackground());
    JScrollPane sp = new JScrollPane(this.mdTerm);
    sp.setBorder(BorderFactory.createEmptyBorder());
    return new JComponent[] { this.edtExercise, sp };
  }
  
  public String[] getTransferList()
  {
    return new String[] { this.rb.getString("TRANSFER.EXERCISE"), this.rb.getString("TRANSFER.SOLUTION") };
  }
  
  /**
   * Only the OO and IMG formats return exercise or solution content. The exercise image is
   * rendered from genExerciseOO, while the solution image renders whatever mdSolution currently
   * holds.
   */
  protected Object getTransferObject(String item, TransferSettings s)
  {
    Object obj = null;
    if (item.equals(this.rb.getString("TRANSFER.EXERCISE"))) {
      switch (s.getTextFormat())
      {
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
        obj = this.mdTerm.getRenderedFormula(genExerciseOO(), s);
        break;
      default: 
        obj = null;
      }
    } else if (item.equals(this.rb.getString("TRANSFER.SOLUTION"))) {
      switch (s.getTextFormat())
      {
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
        obj = this.mdSolution.getRenderedFormula(s);
        break;
      default: 
        obj = null;
      }
    }
    return obj;
  }
  
  // Parses "p^e * q * ..." into prime/exponent pairs; repeated primes have their exponents summed.
  Vector parser(String str)
  {
    Hashtable pfs = new Hashtable();
    StringTokenizer tok = new StringTokenizer(str, "*");
    while (tok.hasMoreTokens())
    {
      String spf = tok.nextToken();
      // A token without "^" counts as exponent 1. Any token with a non-numeric part makes the
      // whole parse return null.
      int i = spf.indexOf("^");
      long p;
      int e;
      if (i < 0)
      {
        try
        {
          p = Long.parseLong(spf.trim());
          e = 1;
        }
        catch (NumberFormatException e1)
        {
          return null;
        }
      }
      else
      {
        try
        {
          p = Long.parseLong(spf.substring(0, i).trim());
          e = Integer.parseInt(spf.substring(i + 1).trim());
        }
        catch (NumberFormatException e1)
        {
          return null;
        }
      }
      PF pf = (PF)pfs.get(new Long(p));
      if (pf != null) {
        pf.e += e;
      } else {
        pfs.put(new Long(p), new PF(p, e));
      }
    }
    // Hashtable enumeration order is unspecified, so callers must not rely on the order of the
    // returned list.
    Enumeration pfEnum = pfs.elements();
    Vector res = new Vector();
    while (pfEnum.hasMoreElements()) {
      res.add(pfEnum.nextElement());
    }
    return res;
  }
  
  /**
   * Holds one prime and its accumulated exponent from the learner's input, comparable with
   * MathUtil.PrimeFac's p and n.
   */
  class PF
  {
    public long p;
    public int e;
    
    public PF(long p, int e)
    {
      this.p = p;
      this.e = e;
    }
  }
}
