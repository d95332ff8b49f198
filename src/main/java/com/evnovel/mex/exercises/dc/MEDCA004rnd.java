/*
 * Builds a random differentiation exercise: a sum of power, exponential and trigonometric terms is
 * generated, differentiated numOfDiff times term by term, and the user's input is compared with
 * the last derivative. The constructor calls init, which reads the display texts, builds the GUI
 * and then calls restart. restart reads the generation parameters and ends in actionPerformedNew,
 * which calls genF1 and shows the new function. genF1 refills the shared polynoms list, and
 * checking, solving and every transfer format read from that list. restart writes into edtExercise
 * and inputField, which are only assigned in the component getters, so the GUI must exist before
 * restart runs.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.guielements.FuncTermField;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ExpTerm;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
import com.evnovel.mex.guielements.functermfield.terms.TrigTerm;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Derivatives of a sum
 * of polynomials, exponential functions and trigonometric functions.
 * 
 */
public class MEDCA004rnd extends BaseModule implements ActionListener {
  
  /**
   * Vectors of BaseTerm: element 0 is the generated function and element i is its i-th derivative,
   * so the last element is the expected answer.
   */
  Vector polynoms;
  /**
   * Number of derivatives. It sets how many derivative vectors genF1 adds, the primes on the input
   * field's function name and the number put in for the placeholder in the exercise text.
   */
  int numOfDiff;
  int minTerms;
  int maxTerms;
  /**
   * Largest denominator handed to TFraction.random for every random coefficient.
   */
  int maxDenominator;
  /**
   * Each kind flag is true only when its parameter is exactly "YES", and each range is read as
   * "b1;b2".
   */
  boolean pol;
  int maxExponent;
  Range rangePA;
  boolean exp;
  Range rangeEA;
  Range rangeEK;
  Range rangeEB;
  boolean trg;
  Range rangeTA;
  Range rangeTK;
  String fName;
  String exercise;
  String term;
  JEditorPane edtExercise;
  MDisplay mdTerm;
  MDisplay mdSolution;
  FuncTermField inputField;
  /**
   * Default texts, each replaced in init by its parameter when that parameter is present.
   */
  String strCheck = "Prüfen";
  String strSolve = "Lösung";
  String strNew = "Neue Aufgabe";
  String strCnt = "Aufgabe";
  String strMsg1 = "Richtig!";
  String strMsg2 = "Falsch!";
  String strMsg3 = "Das ist die Ableitung!";
  String strTempl01 = "Ableitung";
  
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   * 
   * @param pp the parameter pool 
   */
  public MEDCA004rnd(ParameterPool pp) {
    super(pp);
    // Created before init, because init leads through restart into genF1, which fills this vector.
    polynoms = new Vector();
    init();
  }

  /**
   * Initiates the exercise.
   */
  public void init() {
    String val;
    // The exercise text may contain the placeholder "<???>", which restart replaces with the
    // number of derivatives.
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
      strNew = val;
    val = getParameter("COUNTER");
    if (val != null)
      strCnt = val;
    val = getParameter("MESSAGE01");
    if (val != null)
      strMsg1 = val;
    val = getParameter("MESSAGE02");
    if (val != null)
      strMsg2 = val;
    val = getParameter("MESSAGE03");
    if (val != null)
      strMsg3 = val;
    val = getParameter("TEMPLATE01");
    if (val != null)
      strTempl01 = val;
    // The button texts must be read before this call, which receives them.
    initGUI(strCheck, strSolve, strNew, strCnt);
    restart();
  }

  /**
   * Prepares and displays a new task.
   */
  public void restart() {
    // Every generation parameter is read again on each restart, so changed parameters take effect
    // with the next task.
    super.restart();
    String val;
    val = getParameter("POLYNOMIAL");
    if (val != null)
      pol = val.equals("YES");
    else
      pol = false;
    val = getParameter("MAX_EXPONENT");
    if (val != null) {
      try {
        maxExponent = Integer.parseInt(val);
      } catch (NumberFormatException ex) {
        maxExponent = 5;
      }
    } else {
      maxExponent = 5;
    }
    // The default range is set before parsing, so a missing, malformed or ";"-first value keeps
    // -5..5. For example, "-3;7" gives Range(-3, 7).
    rangePA = new Range(-5, 5);
    val = getParameter("POL_A_RANGE");
    if (val != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        // A non-numeric bound throws NumberFormatException; the default range is then kept.
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          rangePA = new Range(b1, b2);
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    val = getParameter("EXPONENTIAL");
    if (val != null)
      exp = val.equals("YES");
    else
      exp = false;
    rangeEA = new Range(-5, 5);
    val = getParameter("EXP_A_RANGE");
    if (val != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          rangeEA = new Range(b1, b2);
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    rangeEK = new Range(-5, 5);
    val = getParameter("EXP_K_RANGE");
    if (val != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          rangeEK = new Range(b1, b2);
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    rangeEB = new Range(-5, 5);
    val = getParameter("EXP_B_RANGE");
    if (val != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          rangeEB = new Range(b1, b2);
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    val = getParameter("TRIGONOMETRIC");
    if (val != null)
      trg = val.equals("YES");
    else
      trg = false;
    rangeTA = new Range(-5, 5);
    val = getParameter("TRG_A_RANGE");
    if (val != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          rangeTA = new Range(b1, b2);
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    rangeTK = new Range(-5, 5);
    val = getParameter("TRG_K_RANGE");
    if (val != null) {
      String str = val;
      if (str.indexOf(";") > 0) {
        try {
          int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          rangeTK = new Range(b1, b2);
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    // Both term counts default to 1, so without parameters the function has exactly one term.
    val = getParameter("MIN_TERMS");
    if (val != null) {
      try {
        minTerms = Integer.parseInt(val);
      } catch (NumberFormatException ne) {
        minTerms = 1;
      }
    } else {
      minTerms = 1;
    }
    val = getParameter("MAX_TERMS");
    if (val != null) {
      try {
        maxTerms = Integer.parseInt(val);
      } catch (NumberFormatException ne) {
        maxTerms = 1;
      }
    } else {
      maxTerms = 1;
    }
    val = getParameter("MAX_DENOMINATOR");
    if (val != null) {
      try {
        maxDenominator = Integer.parseInt(val);
      } catch (NumberFormatException ne) {
        maxDenominator = 2;
      }
    } else {
      maxDenominator = 2;
    }
    val = getParameter("NUMBER_OF_DERIVATION");
    if (val != null) {
      try {
        numOfDiff = Integer.parseInt(val);
      } catch (NumberFormatException ex) {
        numOfDiff = 1;
      }
    } else {
      numOfDiff = 1;
    }
    fName = getParameter("FUNCTION_NAME");
    if (fName == null)
      fName = "f";
    String str = exercise;
    // Only the first "<???>" is replaced, and only when it is not at the very start. For example,
    // "Bilde die <???>. Ableitung" with numOfDiff 2 becomes "Bilde die 2. Ableitung".
    if (str.indexOf("<???>") > 0) {
      str = str.substring(0, str.indexOf("<???>")) + numOfDiff + str.substring(str.indexOf("<???>") + "<???>".length());
    }
    edtExercise.setText(str);
    String dFName = fName;
    // One prime for each derivative. With fName "f" and numOfDiff 2 the input field is labelled
    // f''.
    for (int i = 0; i < numOfDiff; i++) {
      dFName += "'";
    }
    inputField.setFunctionName(dFName);
    // bit set of term kinds: 1 polynomial, 2 exponential, 4 trigonometric
    int terms = 0;
    if (pol)
      terms = terms | 1;
    if (exp)
      terms = terms | 2;
    if (trg)
      terms = terms | 4;
    // With no kind enabled, the input field still gets the polynomial kind.
    if (terms == 0)
      terms = 1;
    inputField.setKindOfTerms(terms);
    actionPerformedNew();
  }
  
  /**
   * Generates the function.
   */
  void genF1() {
    // Uniformly rounded count between minTerms and maxTerms. With min 1 and max 3, random*2 rounds
    // to 0, 1 or 2, giving 1 to 3 terms.
    int numOfTerms = (int) Math.round(Math.random() * (maxTerms - minTerms)) + minTerms;
    Vector p = new Vector();
    Hashtable ids = new Hashtable();
    // Start exponent. Each power term takes max(numOfTerms-i, round(random*(currExp-1))), which is
    // at most currExp-1 and at least numOfTerms-i. This keeps power exponents distinct, strictly
    // falling and at least 1. For example, with maxExponent 5 and 3 terms currExp starts at 6, and
    // r=0.9 at i=0 gives max(3, 5)=5.
    int currExp = Math.max(maxExponent + 1, numOfTerms);
    PowerTerm constTerm = null;
    // These flags are cleared once a kind can no longer yield a new distinct term, so that kind is
    // then skipped.
    boolean expOk = true;
    boolean sinOk = true;
    boolean cosOk = true;
    for (int i = 0; i < numOfTerms; i++) {
      // Each enabled kind draws a random score and each disabled one gets -1. The highest score
      // chooses the kind, and ties go to power, then exponential, then trigonometric. When all
      // scores are -1, no term is made in this round.
      double nextPol = pol ? Math.random() : -1;
      double nextExp = (exp && expOk) ? Math.random() : -1;
      double nextTrg = (trg && (sinOk || cosOk)) ? Math.random() : -1;
      BaseTerm t = null;
      if (nextExp <= nextPol && nextTrg <= nextPol && -1 < nextPol) {
        TFraction a = TFraction.random(maxDenominator, rangePA.getB1(), rangePA.getB2());
        if (constTerm != null && a.doubleValue() == 0)
          a = new TFraction(1);
        TFraction e = new TFraction(currExp);
        // A zero factor gives the term 0*x^0 and leaves currExp unchanged. The printer skips it,
        // and its derivative is dropped.
        if (a.doubleValue() == 0) {
          e = new TFraction(0);
        } else {
          currExp = Math.max(numOfTerms - i, (int) Math.round(Math.random() * (currExp - 1)));
          e = new TFraction(currExp);
        }
        t = new PowerTerm(a, e);
      } else if (nextPol <= nextExp && nextTrg <= nextExp && -1 < nextExp) {
        TFraction a = TFraction.random(maxDenominator, rangeEA.getB1(), rangeEA.getB2());
        TFraction k = TFraction.random(maxDenominator, rangeEK.getB1(), rangeEK.getB2());
        TFraction b = TFraction.random(maxDenominator, rangeEB.getB1(), rangeEB.getB2());
        // Zero factors are replaced by 1 so the term never vanishes.
        if (a.doubleValue() == 0)
          a = new TFraction(1);
        if (k.doubleValue() == 0)
          k = new TFraction(1);
        t = new ExpTerm(a, k, true, b);
        // k can vary unless the k range is exactly 1..1, and b can vary unless the b range is
        // exactly 0..0.
        boolean varK = (rangeEK.getB1() != 1 || rangeEK.getB2() != 1);
        boolean varB = (rangeEB.getB1() != 0 || rangeEB.getB2() != 0);
        expOk = varK || varB;
        if (varK && varB) {
          boolean kOrB = true;
          // Duplicate term IDs are resolved by adding 1 to k and b in turn until the ID is unused.
          // For example, k=2, b=1 taken becomes k=3, then b=2 if still taken.
          while (ids.get(t.getTermID()) != null) {
            if (kOrB)
              k = k.arithmetic('+', 1);
            else
              b = b.arithmetic('+', 1);
            t = new ExpTerm(a, k, true, b);
            kOrB = !kOrB;
          }
        } else if (varK) {
          while (ids.get(t.getTermID()) != null) {
            k = k.arithmetic('+', 1);
            t = new ExpTerm(a, k, true, b);
          }
        } else if (varB) {
          while (ids.get(t.getTermID()) != null) {
            b = b.arithmetic('+', 1);
            t = new ExpTerm(a, k, true, b);
          }
        } else {
          // When neither k nor b can vary, a duplicate is dropped, so the sum may have fewer than
          // numOfTerms terms.
          if (ids.get(t.getTermID()) != null)
            t = null;
        }
      } else if (nextPol <= nextTrg && nextExp <= nextTrg && -1 < nextTrg) {
        TFraction a = TFraction.random(maxDenominator, rangeTA.getB1(), rangeTA.getB2());
        TFraction k = TFraction.random(maxDenominator, rangeTK.getB1(), rangeTK.getB2());
        // Sine is chosen with probability one half. It is forced when cosine is exhausted, and
        // cosine is forced when sine is exhausted.
        boolean s = 0.5 <= Math.random();
        if (!sinOk)
          s = false;
        else if (!cosOk)
          s = true;
        if (a.doubleValue() == 0)
          a = new TFraction(1);
        if (k.doubleValue() == 0)
          k = new TFraction(1);
        t = new TrigTerm(a, s, k, true);
        boolean varK = (rangeTK.getB1() != 1 || rangeTK.getB2() != 1);
        // With fixed k, a second sine (or cosine) term would repeat the first, so that function is
        // blocked after its first use.
        if (s)
          sinOk = varK;
        else
          cosOk = varK;
        if (varK) {
          while (ids.get(t.getTermID()) != null) {
            k = k.arithmetic('+', 1);
            t = new TrigTerm(a, s, k, true);
          }
        } else {
          if (ids.get(t.getTermID()) != null)
            t = null;
        }
      }
      // Recording the ID here is what the duplicate loops above check against.
      if (t != null) {
        ids.put(t.getTermID(), "");
        p.add(t);
      }
    }
    if (constTerm != null)
      p.add(constTerm);
    // Clears the previous task before adding the new function and its derivatives.
    polynoms.setSize(0);
    polynoms.add(p);
    // Rules applied to each term of the previous vector. For a power term, a·x^e becomes
    // (a·e)·x^(e-1), and terms with exponent 0 are dropped. For an exponential term, the factor is
    // multiplied by k and k and b are kept. For a trigonometric term, the factor is multiplied by
    // k and negated for cosine, and sine and cosine are swapped. For example, 3·sin(2x) becomes
    // 6·cos(2x), and 3·cos(2x) becomes -6·sin(2x).
    for (int i = 0; i < numOfDiff; i++) {
      Vector p1 = new Vector();
      for (int j = 0; j < p.size(); j++) {
        BaseTerm bt = (BaseTerm) p.elementAt(j);
        if (bt instanceof PowerTerm) {
          PowerTerm t = (PowerTerm) bt;
          if (t.getExponent().doubleValue() != 0)
            p1.add(new PowerTerm(t.getFactor().arithmetic('*', t.getExponent()), t.getExponent().arithmetic('-', 1)));
        } else if (bt instanceof ExpTerm) {
          ExpTerm t = (ExpTerm) bt;
          TFraction a = t.getFactor();
          TFraction k = t.getExponentFactor();
          TFraction b = t.getExponentConst();
          a = a.arithmetic('*', k);
          p1.add(new ExpTerm(a, k, true, b));
        } else if (bt instanceof TrigTerm) {
          TrigTerm t = (TrigTerm) bt;
          TFraction a = t.getFactor();
          TFraction k = t.getFactorK();
          boolean s = t.isSin();
          a = a.arithmetic('*', k);
          if (!s)
            a = a.arithmetic('*', -1);
          p1.add(new TrigTerm(a, !s, k, true));
        }
      }
      // The zero derivative is the power term 0*x^0, the form in which the input field reads a zero.
      if (p1.size() == 0)
        p1.add(new PowerTerm(new TFraction(0), new TFraction(0)));
      // Each derivative is taken from the one before, so element i of polynoms is the i-th
      // derivative.
      p = p1;
      polynoms.add(p);
    }
  }

  /**
   * The two entries offered for transfer, matched by getTransferObject against the same resource
   * strings.
   */
  public String[] getTransferList() {
    return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION")};
  }

  /**
   * The exercise and the solution are produced in the requested format. The image format renders
   * the OpenOffice-style formula string with the matching display.
   */
  protected Object getTransferObject(String item, TransferSettings s) {
    Object obj = null;
    if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
      switch (s.getTextFormat()) {
      case TransferSettings.TEXT_FORMAT_PLAIN:
        obj = "not implemented jet";
        break;
      case TransferSettings.TEXT_FORMAT_HTML:
        obj = "not implemented jet";
        break;
      case TransferSettings.TEXT_FORMAT_OO:
        obj = genExcerciseOO();
        break;
      case TransferSettings.TEXT_FORMAT_IMG:
        obj = mdTerm.getRenderedFormula(genExcerciseOO(), s);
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

  String genSolutionPlain() {
    String str = "not implemented jet";
    return str;
  }

  String genSolutionHTML() {
    String str = "not implemented jet";
    return str;
  }

  /**
   * Builds "name with nod primes(x) ~=~ terms". Terms with a zero factor are skipped, and " + " is
   * inserted before a later term only when its text does not already start with "-". A lone zero
   * term prints as " + 0 ", so the zero derivative produced by genF1 is still shown.
   */
  String genPolynomOO(Vector p, int nod) {
    String term = toOOStr(fName);
    for (int i = 0; i < nod; i++)
      term += "'";
    term += "(x) ~=~ ";
    for (int i = 0; i < p.size(); i++) {
      BaseTerm t = (BaseTerm) p.elementAt(i);
      if (t.getFactor().doubleValue() != 0) {
        String str = t.toOOMath();
        if (i > 0) {
          if (!str.startsWith("-"))
            term += " + ";
        }
        term += str;
      } else if (i == 0 && i == (p.size() - 1)) {
        term += " + " + "0" + " ";
      }
    }
    return term;    
  }
  
  String genExcerciseOO() {
    return genPolynomOO((Vector) polynoms.elementAt(0), 0);
  }
  
  /**
   * One left-aligned block for each derivative, labelled "i. " plus strTempl01, with blocks
   * separated by newline.
   */
  String genSolutionOO() {
    String str = "";
    for (int i = 1; i < polynoms.size(); i++) {      
      if (1 < i)
        str += " newline ";
      str += "alignl{ \"" + i + ". " + strTempl01 + ":\"} newline "
           + "alignl{ " + genPolynomOO((Vector) polynoms.elementAt(i), i) + " }";
    }
    return str;
  }

  /**
   * Checks the function entered by the user
   * 
   */
  protected boolean actionPerformedCheck(StringBuffer msg) {
    // Expected terms are keyed by term ID, so the input field can match the user's terms by ID.
    Hashtable hp = new Hashtable();
    Vector p = (Vector) polynoms.lastElement();
    for (int i = 0; i < p.size(); i++) {
      BaseTerm bt = (BaseTerm) p.elementAt(i);
      hp.put(bt.getTermID(), bt);
    }
    boolean ok = inputField.checkInput(hp);
    if (ok) {
      // A correct answer locks the field. A wrong one leaves it editable for another try.
      inputField.setEditable(false);
      msg.append(strMsg1);
    } else {
      msg.append(strMsg2);
    }
    return ok;
  }

  /**
   * Just changes the function.
   */
  protected void actionPerformedNew() {
    // The new function must be generated before the exercise formula is built from polynoms.
    genF1();
    mdTerm.setFormula(genExcerciseOO());
    // Hides the solution area, which actionPerformedSolve colours white while showing the
    // solution.
    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    inputField.reset();
    inputField.setEditable(true);
  }

  protected String actionPerformedSolve() {
    // Fills the input field with the expected last derivative and locks it, so a later check
    // compares that same answer.
    Vector p = (Vector) polynoms.lastElement();
    BaseTerm[] ts = new BaseTerm[p.size()];
    for (int i = 0; i < ts.length; i++)
      ts[i] = (BaseTerm) p.elementAt(i);
    inputField.setValues(ts);
    inputField.setEditable(false);
    mdSolution.setFormula(genSolutionOO());
    mdSolution.setBackground(Color.WHITE);
    return strMsg3;
  }

  protected JComponent[] getDisplayComponents() {
    setLayoutSettigngs(1, 1, 10);
    mdSolution = new MDisplay();
    mdSolution.setBackground(null);
    return new JComponent[] { new JScrollPane(mdSolution) };
  }

  protected JComponent[] getExerciseComponents() {
    edtExercise = new JEditorPane("text/html", "");
    edtExercise.setEditable(false);
    mdTerm = new MDisplay();
    // Gives the formula display the editor's background so the term appears part of the exercise
    // text.
    mdTerm.setBackground(edtExercise.getBackground());
    JScrollPane sp = new JScrollPane(mdTerm);
    sp.setBorder(BorderFactory.createEmptyBorder());
    return new JComponent[] { edtExercise, sp };
  }

  protected JComponent[] getInputComponents() {
    setBigInputPanel();
    inputField = new FuncTermField(0);
    return new JComponent[] { new JScrollPane(inputField) };
  }

}
