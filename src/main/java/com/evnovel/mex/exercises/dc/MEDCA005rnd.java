/*
 * Sets a tangent/normal exercise: a random polynomial and point x0 are generated, the slope and
 * y-intercept of the tangent (and, depending on the mode, of the normal) at x0 are computed, and
 * the learner types these values into text fields that are checked within tolerances. The
 * constructor runs init, which reads text parameters, builds the GUI and then calls restart;
 * restart reads generator parameters, rebuilds the input rows for the mode and calls
 * actionPerformedNew, which runs genF1 to refill p, x0, mT, bT, mN and bN. The check, solve,
 * transfer and formula methods all read those shared fields, so genF1 must have run before any of
 * them. The mode is a bit mask in which MODE_BOTH (3) is MODE_TANGENT (1) plus MODE_NORMAL (2), so
 * every "(mode & X) == X" test is true for BOTH.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.polynom.Polynom;
import com.evnovel.mex.polynom.RCoefficient;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Diserationstafel MEDCA005rnd: Bestimmung der Parameters einer Tangente mit Berührung an einer vorgegebenen Stelle.
 */
public class MEDCA005rnd extends BaseModule
{
	//=====================================================================
	// constants
	
  /** Konstante fuer eine Aufgabe nur mit Tangente */
  public static final int MODE_TANGENT = 1;
  /** Konstante fuer eine Aufgabe nur mit Normale */
  public static final int MODE_NORMAL  = 2;
  /** Konstante fuer eine Aufgabe sowohl mit Tangente als auch mit Normale */
  public static final int MODE_BOTH    = 3;

	//=====================================================================
	// attributes
	
	TFraction x0;
	/**
	 * Curve of the current exercise, set by genF1; read by the check, solution and
	 * exercise-formula methods.
	 */
	Polynom p;
	/**
	 * Absolute tolerance for slopes: an answer is accepted if it lies in [m - tm, m + tm]; 0.0
	 * when the parameter is missing or unparseable, which demands an exact double match.
	 */
	double tm;
	/**
	 * Absolute tolerance for y-intercepts, used like tm.
	 */
	double tb;
	/**
	 * Tangent slope p'(x0); in modes that include the normal, genF1 guarantees it is non-zero.
	 */
	TFraction mT;
	/**
	 * Tangent intercept, p(x0) - mT * x0.
	 */
	TFraction bT;
	/**
	 * Normal slope -1 / mT; only set when the mode includes the normal, otherwise it keeps its
	 * previous value or null.
	 */
	TFraction mN;
	TFraction bN;	
	/**
	 * Function name shown in formulas; defaults to "P".
	 */
	String fName;
	String lineName1;
  String lineName2;
	boolean eqOrFnc;
	/**
	 * Passed to TFraction.random and MathUtil.round; -1 when the parameter is missing or
	 * unparseable.
	 */
	int precision;

	String exercise;
	String term;
	FractionParser fp;

	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
    /**
     * True only for the parameter value "YES"; selects decimal rather than fraction display for
     * generated numbers and for the values written into the fields.
     */
    boolean dfp = false;
    /**
     * Largest denominator passed to TFraction.random; defaults to 4.
     */
    int denominatorMax;
    JLabel lEquationLeftSideT;
    JTextField tfTM;
    JTextField tfTB;
    JLabel lEquationLeftSideN;
    JTextField tfNM;
    JTextField tfNB;    
    /**
     * Vertical box whose content restart rebuilds for the mode; it holds inputT, inputN or both.
     */
    Box input;
    Box inputT;
    Box inputN;

// Standardtexte
	String strCheck = "Pr\u00fcfen";
  String strSolve = "L\u00f6sung";
  String strNew   = "Neue Aufgabe";
  String strCnt   = "Aufgabe";
  String strMsg1  = "Steigung ist falsch";
  String strMsg2  = "y-Achsenabschnitt ist falsch";
  String strMsg3  = "Das ist die gesuchte Gleichung!";
  String strMsg4  = "Richtig";
  String strTempl01 = "Steigung der Tangente";
  String strTempl02 = "y-Achsenabschnitt der Tangente";
  String strTempl03 = "Die Tangente ber\u00fchrt die Funktion an der Stelle";
  String strTempl04 = "Funktionsgleichung der Tangente";
  String strTempl05 = "Steigung der Normale";
  String strTempl06 = "y-Achsenabschnitt der Normale";
  String strTempl07 = "Die Normale schneidet die Kurve an der Stelle";
  String strTempl08 = "Funktionsgleichung der Normale";
  
  Range xRange;
  Range cRange;
  Range degree;
  
  int mode;

  private static final long serialVersionUID = 1L;

	//=====================================================================
	// life cycle
	
  /**
   * Konstruktor initialisiert das Modul.
   * 
   * @param pPool die Parameter.
   */
	public MEDCA005rnd (ParameterPool pPool)
	{
		// The superclass constructor runs before fp exists, and init needs fp for later checks, so
		// fp is created before init is called.
		super (pPool);
		fp = new FractionParser ();
		init ();
	}	
  
	//=====================================================================
  // operations

  /**
   * Initialisierungen von Parameter, String, Objecten....
   */
	public void init ()
	{
    // Parameter auslesen
		String val;
    // Aufgabe
    val = getParameter("EXERCISE");
    // Each text parameter overrides its default only if present; the exercise text alone falls
    // back to an empty string.
    if (val != null)
      exercise = val;
    else
      exercise = "";
    // Button "Pruefen"
    val = getParameter("BUTTON_CHECK");
    if (val != null)
      strCheck = val;
    // Button "Loesung"
    val = getParameter("BUTTON_SOLVE");
    if (val != null)
      strSolve = val;
    // Button "Neue Aufgabe"
    val = getParameter("BUTTON_NEW");
    if (val != null)
      strNew = val;
    // Zaehler
    val = getParameter("COUNTER");
    if (val != null)
      strCnt = val;    
    // Meldung01
    val = getParameter("MESSAGE01");
    if (val != null)
      strMsg1 = val;    
    // Meldung02
    val = getParameter("MESSAGE02");
    if (val != null)
      strMsg2 = val;    
    // Meldung03
    val = getParameter("MESSAGE03");
    if (val != null)
      strMsg3 = val;    
    // Meldung04
    val = getParameter("MESSAGE04");
    if (val != null)
      strMsg4 = val;    
    // Template01
    val = getParameter("TEMPLATE01");
    if (val != null)
      strTempl01 = val;
    // Template02
    val = getParameter("TEMPLATE02");
    if (val != null)
      strTempl02 = val;
    // Template03
    val = getParameter("TEMPLATE03");
    if (val != null)
      strTempl03 = val;
    // Template04
    val = getParameter("TEMPLATE04");
    if (val != null)
      strTempl04 = val;
    // Template05
    val = getParameter("TEMPLATE05");
    if (val != null)
      strTempl05 = val;
    // Template06
    val = getParameter("TEMPLATE06");
    if (val != null)
      strTempl06 = val;
    // Template07
    val = getParameter("TEMPLATE07");
    if (val != null)
      strTempl07 = val;
    // Template08
    val = getParameter("TEMPLATE08");
    if (val != null)
      strTempl08 = val;

    // Oberflaeche bauen...
    initGUI(strCheck, strSolve, strNew, strCnt);
    
    // Aufgabe erstellen
    restart ();
   }
  
  /**
   * Setzt alles wieder auf neu.
   */
  public void restart()
  {
    // Runs on every restart, so all generator parameters below are re-read each time.
    super.restart();
    
    // Generator-Berich
    xRange = new Range(-5,5);
    String val = getParameter("X_RANGE");
    if(val != null) {
      String str = val;
      // Range parameters have the form "low;high"; a leading ";" or none leaves the default. A
      // non-integer part throws NumberFormatException; the default range is then kept.
      if (str.indexOf(";") > 0){
        try {
          int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          xRange = new Range(b1, b2);
        } catch(NullPointerException e) {e.printStackTrace();} catch(NumberFormatException e) {e.printStackTrace();};
      }
    }    
    // Same "low;high" format as X_RANGE, but a parse failure here is dropped without output and
    // the default range stays.
    cRange = new Range(-5,5);
    val = getParameter("C_RANGE");
    if(val != null) {
      String str = val;
      if (str.indexOf(";") > 0){
        try {
          int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          cRange = new Range(b1, b2);
        } catch(NullPointerException npe) {} catch(NumberFormatException npe) {};
      }
    }
    // Default degree range 2;2, so without a DEGREE parameter every curve is quadratic.
    degree = new Range(2, 2);
    val = getParameter("DEGREE");
    if(val != null) {
      String str = val;
      if (str.indexOf(";") > 0){
        try {
          int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
          degree = new Range(b1, b2);
        } catch(NullPointerException npe) {} catch(NumberFormatException npe) {};
      }
    }
    // Toleranz Steigung
		val = getParameter("TOLERANCE_M");
		// Tolerance parameters are doubles, e.g. "0.01" accepts slopes within 0.01 of the exact
		// value.
		if (val != null) 
		{
			try 
			{
				tm = Double.parseDouble(val);
			} 
			catch (NumberFormatException e) 
			{
				tm = 0.0;
			}
		}
		else
		{
			tm = 0.0;
		} 
    // Toleranz y-Achsenabschnitt
		val = getParameter("TOLERANCE_B");
		if (val != null) 
		{
			try 
			{
				tb = Double.parseDouble(val);
			} 
			catch (NumberFormatException e) 
			{
				tb = 0.0;
			}
		}
		else
    {
      tb = 0.0;
    } 
    // Parameter DENOMINATOR_MAX holen
    val = getParameter("DENOMINATOR_MAX");
    if (val != null) 
    {
      try 
      {
        denominatorMax = Integer.parseInt(val);
      } 
      catch (NumberFormatException e) 
      {
        denominatorMax = 4;
      }
    }
    else
      denominatorMax = 4;   
    // FunktionName
    val = getParameter("FUNCTION_NAME");
    if (val != null)
      fName = val;
    else
      fName = "P";
    // Tangentenname
    val = getParameter("TANGENT_NAME");
    if (val != null)
      lineName1 = val;
    else
      lineName1 = "t";
    // Normalenname
    val = getParameter("NORMAL_NAME");
    if (val != null)
      lineName2 = val;
    else
      lineName2 = "h";
    // Dezimal-Darstellung oder Bruch?
    val = getParameter("DISPLAY_FP");
    if(val != null)
      dfp = val.equals("YES") ? true : false;
    else
      dfp = false;
    // Funktionsmodus
    val = getParameter("MODE");
    // Any value other than the two exact names, including an empty string, selects MODE_BOTH.
    if(val != null) 
    {
      if (val.equals("MODE_TANGENT"))
        mode = MODE_TANGENT;
      else if(val.equals("MODE_NORMAL"))
        mode = MODE_NORMAL;
      else
        mode = MODE_BOTH;
    }
    else
      mode = MODE_BOTH;
    
    // Genauigkeit
    val = getParameter("PRECISION");
    if(val != null)
      try {
        precision = Integer.parseInt(val);
       } catch (NumberFormatException ne) {precision = -1;}
    else
      precision = -1;
    
    // ggf. Eingabefelder
    lEquationLeftSideT.setText(" " + lineName1 + "(x) = ");
    lEquationLeftSideN.setText(" " + lineName2 + "(x) = ");
    // The rows are removed and re-added so a changed MODE takes effect; the strut is added before
    // the normal row even when the tangent row is absent.
    input.removeAll();
    if((mode & MODE_TANGENT) == MODE_TANGENT)
      input.add(inputT);
    if((mode & MODE_NORMAL) == MODE_NORMAL) {
      input.add(Box.createVerticalStrut(3));
      input.add(inputN);
    }
    // Needed so the layout updates after the box content changes while it is displayed.
    input.revalidate();
    
    // aktuelle Aufgabe erstellen
    actionPerformedNew();
  }
  
	/**
	 * Liefert die Lösung als Plain-Text
	 * 
	 * @return Lösung als String in Plain-Format
	 */
  String genSolutionPlain ()
	{
		String str = "not implemented";		
		return str;
	}
	
	/**
	 * Liefert die Lösung als HTML.
	 * 
	 * @return Lösung als String in HTML
	 */
  String genSolutionHTML ()
	{
		String str = "not implemented";		
		return str;
	}
	
	/**
	 * Liefert die Lösung als OO-String.
	 * 
	 * @return Lösung als OO-String
	 */
  String genSolutionOO() 
	{
    // Tangent part, then a blank-line separator only when both bits are set, then the normal part.
    String ooStr = "";
    // Tangente
    if((mode & MODE_TANGENT) == MODE_TANGENT)
		  ooStr += genSolutionTOO();
    // ggf. Abstand
    if((mode & MODE_BOTH) == MODE_BOTH)
      ooStr += " newline newline ";
    // Normale
    if((mode & MODE_NORMAL) == MODE_NORMAL)
      ooStr += genSolutionNOO();
    
    return ooStr;
	}
	
	/**
	 * Liefert nur den OO-String für die Tangenten-Lösung.
	 * 
	 * @return OO-String mit der TAngenten-Lösung
	 */
  String genSolutionTOO() 
  {
    // Ableitung der Funktion bilden
		Polynom p1 = p.differentiate();
		// Funktionswert an der Stelle x0
		TFraction y = p.calc(x0);
    // Builds the product "m · x0" for the substitution steps; a negative x0 is wrapped in
    // parentheses, and m = 1 gives x0 alone.
    String mTerm = "";
    // With m = 0 the term stays empty and the step that solves for b is left out below, since then
    // b equals y directly.
    if(mT.doubleValue() != 0.0)
    {
      if (mT.doubleValue() == new Double(1.0).doubleValue())
        mTerm = " " + x0.toOOMath() + " ";
      else
        mTerm = " " + mT.toOOMath() +
                " `cdot` " +
                (x0.doubleValue() < 0.0 ? " left( " : "") +
                x0.toOOMath() + 
                (x0.doubleValue() < 0.0 ? " right) " : " " );
    }
    String oom = "";
    // Derivation in order: f(x), f'(x), m = f'(x0), the point condition t(x0) = f(x0) = m·x0 + b,
    // b solved out, and the final line t(x) = m x + b. For p = x² + 0x and x0 = 3: f'(x) = 2x, m =
    // 6, y = 9, b = 9 - 18 = -9. The b shown is bT from genF1, not recomputed here.
    oom += "alignl{ " + '\"' + strTempl01 + ":" + '\"' + "}" +
      " newline alignl{ " + toOOStr(fName) + "(x) ~=~ " + 
                            p.toOOMath() + "}" +
      " newline alignl{{} drarrow " + toOOStr(fName) + "'(x) ~=~ " +
                                     p1.toOOMath() + "}" +
      " newline alignl{{} drarrow m ~=~ " + toOOStr(fName) + "' left( " +
                                            x0.toOOMath() + " right) ~=~ " +
                                            p1.calc(x0).toOOMath() + "}" +
      " newline newline alignl{ " + '\"' + strTempl02 + ":" + '\"' + "}" +
      " newline alignl{ " + '\"' + strTempl03 + '\"' + " ~ x_0}" +
      " newline alignl{{} drarrow " + toOOStr(lineName1) + " left ( " + 
                                      x0.toOOMath() + " right ) ~=~ " + toOOStr(fName) +
                                      " left ( " + x0.toOOMath() + " right ) ~=~ " + y.toOOMath() + "}" +
      " newline alignl{{} drarrow " + toOOStr(lineName1) + " left ( " +
                                      x0.toOOMath() +
                                      " right ) ~=~ " + y.toOOMath() + " ~=~ " +
                                      mTerm +
                                      " `+` b}" +
      ((mT.doubleValue() != 0.0) ? " newline alignl{{} drarrow b ~=~ " + y.toOOMath() + " `-` left ( " + mTerm + " right ) ~=~ " +
       bT.toOOMath() + "}" : "") +
      " newline newline alignl{ "  + '\"' + strTempl04 + ":" + '\"' + "}" +
      " newline alignl{" + toOOStr(lineName1) + "(x) ~=~ " + polynomToOO(new TFraction[] {mT, bT}) + "}";
    return oom;
  }

  /**
	 * Liefert nur den OO-String für die Normalen-Lösung.
	 * 
	 * @return OO-String mit der Normalen-Lösung
	 */
  String genSolutionNOO() 
  {
    // Ableitung der Funktion bilden
		Polynom p1 = p.differentiate();
		// Funktionswert an der Stelle x0
		TFraction y = p.calc(x0);
    // Same value as mN; division by mT is defined because genF1 keeps mT non-zero whenever the
    // normal is part of the mode.
    TFraction m = new TFraction(-1l).arithmetic('/', mT);
    String mTerm = "";
    if(m.doubleValue() != 0.0)
    {
      // Same "m · x0" construction as in the tangent solution, with the normal slope.
      if (m.doubleValue() == new Double(1.0).doubleValue())
        mTerm = " " + x0.toOOMath() + " ";
      else
        mTerm = " " + m.toOOMath() +
                " `cdot` " +
                (x0.doubleValue() < 0.0 ? " left( " : "") +
                x0.toOOMath() + 
                (x0.doubleValue() < 0.0 ? " right) " : " " );
    }
    String oom = "";
    // Mirrors the tangent derivation, with m shown as -1 over f'(x0). For p = x² and x0 = 3: m =
    // -1/6, and b = 9 - (-1/6 · 3) = 9.5, which is bN.
    oom += "alignl{ " + '\"' + strTempl05 + ":" + '\"' + "}" +
      " newline alignl{ " + toOOStr(fName) + "(x) ~=~ " + 
                            p.toOOMath() + "}" +
      " newline alignl{{} drarrow " + toOOStr(fName) + "'(x) ~=~ " +
                                     p1.toOOMath() + "}" +
      " newline alignl{{} drarrow m ~=~ -{{alignc{1}} over {alignc{ " + 
                                        toOOStr(fName) + "' left( " + x0.toOOMath() + 
                                        " right) }}} ~=~ " + 
                                        new TFraction(-1l).arithmetic('/', p1.calc(x0)).toOOMath() + "}" +
      " newline newline alignl{ " + '\"' + strTempl06 + ":" + '\"' + "}" +
      " newline alignl{ " + '\"' + strTempl07 + '\"' + " ~ x_0}" +
      " newline alignl{{} drarrow " + toOOStr(lineName2) + " left ( " + 
                                      x0.toOOMath() + " right ) ~=~ " + toOOStr(fName) +
                                      " left ( " + x0.toOOMath() + " right ) ~=~ " + y.toOOMath() + "}" +
      " newline alignl{{} drarrow " + toOOStr(lineName2) + " left ( " +
                                      x0.toOOMath() +
                                      " right ) ~=~ " + y.toOOMath() + " ~=~ " +
                                      mTerm +
                                      " `+` b}" +
      ((m.doubleValue() != 0.0) ? " newline alignl{{} drarrow b ~=~ " + y.toOOMath() + " `-` left ( " + mTerm + " right ) ~=~ " +
       bN.toOOMath() + "}" : "") +
      " newline newline alignl{ "  + '\"' + strTempl08 + ":" + '\"' + "}" +
      " newline alignl{" + toOOStr(lineName2) + "(x) ~=~ " + polynomToOO(new TFraction[] {m, bN}) + "}";
    return oom;
  }
  
  /**
	 * Ermittelt für die Kurve ein Polynom
	 */
	void genF1 ()
	{
		// Degree d is drawn from the DEGREE range; d terms are created below.
		int d = degree.getB1() + (int)Math.round(Math.random() * degree.getRange());
		
		RCoefficient[] cs;
		// Exponents run from d down to 1, one per slot, so the polynomial has no constant term;
		// for d = 2 it is c0·x² + c1·x.
		cs = new RCoefficient[d];

		TFraction c = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2(), dfp, precision);
    int e = d;
    // A zero leading coefficient is replaced by 1 so the curve really has degree d.
    if (c.doubleValue() == 0.0)
      c = new TFraction(1l);

		cs[0] = new RCoefficient(c, e);
    for (int i = 1; i < d; i++) {
      e = e - 1;
      c = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2(), dfp, precision);
      // The leading coefficient gets no explicit setPrecision/setDoubleView call; only the lower
      // ones do here.
      c.setPrecision(precision);
      c.setDoubleView(dfp);
      cs[i] = new RCoefficient(c, e);
    }
    
    // Polynom
    p = new Polynom(cs);
    // Was will der an der Stelle a
    x0 = TFraction.random(denominatorMax, xRange.getB1(), xRange.getB2(), dfp, precision);

    // Anstieg errechnen
    Polynom p1 = p.differentiate();
    mT = p1.calc(x0);
    // The normal slope is -1/mT, so when the normal is asked for, x0 is moved right in steps of 1
    // until the slope is non-zero; in tangent-only mode a horizontal tangent is allowed.
    while ((mT.doubleValue() == new Double(0.0).doubleValue()) && ((mode & MODE_NORMAL) == MODE_NORMAL)) {
      x0 = x0.arithmetic('+', 1l);
      mT = p1.calc(x0);
    } 
    
    // From t(x) = mT x + b passing through (x0, p(x0)): b = p(x0) - mT·x0. For p = x² and x0 = 3
    // this gives 9 - 6·3 = -9.
    bT = p.calc(x0).arithmetic('-', mT.arithmetic('*', x0));
    // Normale
    if((mode & MODE_NORMAL) == MODE_NORMAL) {
      // The normal is perpendicular, so its slope is -1/mT and its intercept follows from the same
      // point as the tangent.
      mN = new TFraction(-1l).arithmetic('/', mT);
      bN = p.calc(x0).arithmetic('-', mN.arithmetic('*', x0));
    }
	}

	//=====================================================================
  // action handler

	/**
	 * Reagiert auf "Prüfen"-Button.
	 */
	@Override
	protected boolean actionPerformedCheck (StringBuffer msg)
	{
    // Slopes and intercepts are checked in two separate try blocks, so an unparseable slope still
    // lets the intercepts be checked; within one block a parse error skips the remaining entries.
    boolean ok = true;
		try 
		{
      // Steigung
      if((mode & MODE_TANGENT) == MODE_TANGENT) {
        // The parser result is cast to Double; the answer passes if it lies in [mT - tm, mT + tm],
        // e.g. mT = 6 with tm = 0.1 accepts 5.9 through 6.1.
        double um = (Double)fp.parse(new ParserString (tfTM.getText ()));
        if ((um < mT.doubleValue() - tm) || (mT.doubleValue() + tm < um))
        {
          msg.append(strMsg1);
          ok = false;
        }
      }
      if((mode & MODE_NORMAL) == MODE_NORMAL) {
        double um = (Double)fp.parse(new ParserString (tfNM.getText ()));
        if ((um < mN.doubleValue() - tm) || (mN.doubleValue() + tm < um))
        {
          msg.append(strMsg1);
          ok = false;
        }
      }
		} 
		catch (ParserException p) 
		{
			// Any unparseable slope entry reports the slope message.
			msg.append(strMsg1);
			ok = false;
		}
    try 
    {
      // y-Achsenabschnittd
      if((mode & MODE_TANGENT) == MODE_TANGENT) {
        double ub = (Double)fp.parse (new ParserString (tfTB.getText ()));
        if ((ub < bT.doubleValue() - tb) || (bT.doubleValue() + tb < ub))
        {
          // Intercept messages are joined to earlier ones with "; ".
          if (msg.length() > 0) 
            msg.append("; ");
          msg.append(strMsg2);
          ok = false;
        }
      }
      if((mode & MODE_NORMAL) == MODE_NORMAL) {
        double ub = (Double)fp.parse (new ParserString (tfNB.getText ()));
        if ((ub < bN.doubleValue() - tb) || (bN.doubleValue() + tb < ub))
        {
          if (msg.length() > 0) {msg.append("; ");}
          msg.append(strMsg2);
          ok = false;
        }
      }
    } 
    catch (ParserException p) 
    {
      if (msg.length() > 0) {msg.append("; ");}
      msg.append(strMsg2);
      ok = false;
    }
    
    // On success the fields are overwritten with the exact values; the intercept gets a leading
    // "+" when non-negative because it follows the " x " label, giving a readable "m x +b".
    if(ok) {
      // Korrigieren und sperren
      if((mode & MODE_TANGENT) == MODE_TANGENT) {
        tfTM.setText(dfp ? MathUtil.round(mT.doubleValue(), precision) + "" : mT.toString());
        tfTB.setText( ((0.0 <= bT.doubleValue()) ? "+" : "") + (dfp ? MathUtil.round(bT.doubleValue(), precision) + "" : bT.toString()));
      }
      if((mode & MODE_NORMAL) == MODE_NORMAL) {
        tfNM.setText(dfp ? MathUtil.round(mN.doubleValue(), precision) + "" : mN.toString());
        tfNB.setText( ((0.0 <= bN.doubleValue()) ? "+" : "") + (dfp ? MathUtil.round(bN.doubleValue(), precision) + "" : bN.toString()));
      }
      // All four fields are locked, including the hidden ones of an unused mode;
      // actionPerformedNew unlocks them.
      tfTM.setEditable(false);
      tfTB.setEditable(false);
      tfNM.setEditable(false);
      tfNB.setEditable(false);
      mdSolution.setFormula(genSolutionOO());
      mdSolution.setBackground(Color.WHITE);
      // Replaces any collected text with the success message.
      msg.setLength(0);
      msg.append(strMsg4);
      return true;
    }
    else
      return false;
	}

	/**
	 * Reagiert auf "Neue Aufgabe"-Button.
	 */
	@Override
  protected void actionPerformedNew() 
	{
		// genF1 must run first because genExerciseOO reads the new p and x0.
		genF1();
		mdTerm.setFormula (genExerciseOO());
		// Null background marks the empty solution area; check and solve set it to white when a
		// solution is shown.
		mdSolution.setBackground (null);
		mdSolution.setFormula("");
    // Both rows are cleared and unlocked regardless of mode, so switching modes never leaves stale
    // or locked fields.
    tfTM.setText("");
		tfTB.setText("");
    tfTM.setEditable(true);
		tfTB.setEditable(true);
    tfNM.setText("");
		tfNB.setText("");
    tfNM.setEditable(true);
		tfNB.setEditable(true);
	}

	/**
	 * Reagiert auf "Lösung zeigen"-Button.
	 */
	@Override
  protected String actionPerformedSolve() 
	{
    // Locks the inputs so the displayed solution cannot be edited into a later check.
    tfTM.setEditable(false);
    tfTB.setEditable(false);
    tfNM.setEditable(false);
    tfNB.setEditable(false);
		mdSolution.setBackground (Color.WHITE);
		mdSolution.setFormula (genSolutionOO());
    // Fills the fields with the same formatting as a successful check, including the "+" before a
    // non-negative intercept.
    if((mode & MODE_TANGENT) == MODE_TANGENT) {
		  tfTM.setText(dfp ? MathUtil.round(mT.doubleValue(), precision) + "" : mT.toString());
		  tfTB.setText( ((0.0 <= bT.doubleValue()) ? "+" : "") + (dfp ? MathUtil.round(bT.doubleValue(), precision) + "" : bT.toString()));
    }
    if((mode & MODE_NORMAL) == MODE_NORMAL) {
		  tfNM.setText(dfp ? MathUtil.round(mN.doubleValue(), precision) + "" : mN.toString());
		  tfNB.setText( ((0.0 <= bN.doubleValue()) ? "+" : "") + (dfp ? MathUtil.round(bN.doubleValue(), precision) + "" : bN.toString()));
    }
		// Returned text is the message shown for the solve action.
		return strMsg3;
	}

	//=====================================================================
  // GUI layout

  /**
   * Erzeugt das Ausgabefeld im GUI.
   */
	@SuppressWarnings("deprecation")
	@Override
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
		// Created with a null background; check and solve set it to white while a solution is
		// shown.
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		JComponent []comp = {new JScrollPane(mdSolution)};
		return comp;
	}

	/**
	 * Erzeugt das Display für die Aufgabe.
	 */
	@SuppressWarnings("deprecation")
	@Override
  protected JComponent[] getExerciseComponents() {
		// The exercise text is HTML, shown read-only above the formula.
		edtExercise = new JEditorPane ("text/html", "");
		edtExercise.setEditable (false);
		edtExercise.setText (exercise);

		mdTerm = new MDisplay();
		// Matches the formula's background to the editor pane so both read as one area.
		mdTerm.setBackground (edtExercise.getBackground ());
		JScrollPane sp = new JScrollPane (mdTerm);
		sp.setBorder (BorderFactory.createEmptyBorder ());
		JComponent[] comp = {edtExercise, sp};
		return comp;
	}

	/**
	 * Erzeugt die Eingabefelder.
	 */
	@Override
	protected JComponent[] getInputComponents() 
  {
    // Each row reads "name(x) = [slope] x [intercept]"; the label text is reset in restart once
    // the line names are known.
    lEquationLeftSideT = new JLabel(" " + lineName1 + "(x) = "); 
    lEquationLeftSideT.setFont(lEquationLeftSideT.getFont().deriveFont( Font.BOLD));
    tfTM = new JTextField("", 8);
    JLabel label = new JLabel(" x "); 
    label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
    tfTB = new JTextField("", 8);
    inputT = Box.createHorizontalBox();
    inputT.add(lEquationLeftSideT);
    inputT.add(tfTM);
    inputT.add(label);
    inputT.add(tfTB);
    inputT.add(Box.createHorizontalGlue());
    // Normale
    lEquationLeftSideN = new JLabel(" " + lineName2 + "(x) = "); 
    lEquationLeftSideN.setFont(lEquationLeftSideN.getFont().deriveFont( Font.BOLD));
    tfNM = new JTextField("", 8);
    label = new JLabel(" x "); 
    label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
    tfNB = new JTextField("", 8);
    // Normal row, built the same way as the tangent row; restart decides which rows go into input.
    inputN = Box.createHorizontalBox();
    inputN.add(lEquationLeftSideN);
    inputN.add(tfNM);
    inputN.add(label);
    inputN.add(tfNB);
    inputN.add(Box.createHorizontalGlue());
    
    // input starts empty; restart adds the rows for the current mode.
    input = Box.createVerticalBox();
    JPanel panel = new JPanel();
    GridBagLayout l = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(l);
    
    gbc.gridx      = 0;
    gbc.gridy      = 0;
    // A width and height of 0 equal GridBagConstraints.REMAINDER, and with fill NONE and CENTER
    // the box keeps its preferred size, centered in the scrollable panel.
    gbc.gridwidth  = 0;
    gbc.gridheight = 0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.weightx    = 1;
    gbc.weighty    = 1;
    gbc.anchor     = GridBagConstraints.CENTER;
    // The constraints are registered directly on the layout before the panel adds the box.
    l.addLayoutComponent(input, gbc);
    panel.add(input);
    
    JComponent[] comp = {new JScrollPane(panel)};
		return comp;
	}

  /**
   * Fülle das Übertragungsmenü.
   */
  @Override
  public String[] getTransferList() {
    // Both entries come from the resource bundle, and getTransferObject matches against the same
    // keys.
    String [] terms = {rb.getString ("TRANSFER.EXERCISE"),
                       rb.getString ("TRANSFER.SOLUTION")};
    return terms;
  }
  
  /**
   * Für die Übertragung notwendige Objekte erzeugen.
   */
  @Override
  protected Object getTransferObject(String item, TransferSettings s) {
    Object obj = null;
    // The exercise can be transferred only as a formula string or rendered image; plain and HTML
    // give a placeholder text.
    if (item.equals (rb.getString ("TRANSFER.EXERCISE"))) {
      switch (s.getTextFormat ()) {
      case TransferSettings.TEXT_FORMAT_PLAIN: // Plain
        obj = "not implemented";
        break;
      case TransferSettings.TEXT_FORMAT_HTML: // HTML
        obj = "not implemented";
        break;
      case TransferSettings.TEXT_FORMAT_OO: // OO
        obj = genExerciseOO();
        break;
      case TransferSettings.TEXT_FORMAT_IMG: // gerenderte Formel
        obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
        break;
      // An unknown format yields null, as does an item matching neither entry.
      default:
        obj = null;
        break;
      }
    }
    else if (item.equals (rb.getString ("TRANSFER.SOLUTION"))) {
      switch (s.getTextFormat ()) {
      case TransferSettings.TEXT_FORMAT_PLAIN: // Plain
        obj = genSolutionPlain ();
        break;
      case TransferSettings.TEXT_FORMAT_HTML: // HTML
        obj = genSolutionHTML ();
        break;
      case TransferSettings.TEXT_FORMAT_OO: // OO
        obj = genSolutionOO ();
        break;
      case TransferSettings.TEXT_FORMAT_IMG: // gerenderte Formel
        // The image is rendered from a freshly generated string, so it reflects the current
        // exercise even if the solution area is empty.
        obj = mdSolution.getRenderedFormula (genSolutionOO(), s);
        break;
      default:
        obj = null;
        break;
      }
    }
    return obj;
  }

  String genExerciseOO()
  {
    // Formula string such as "P(x) ~=~ … ~;~~ x_0 ~=~ 3"; needs p and x0 from genF1.
    return toOOStr(fName) + "(x) ~=~ " + p.toOOMath() + 
      "~;~~ x_0 ~=~ " + x0.toOOMath();
  }
}
