package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.arithmetic.RealDivision;
import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** Eine Anwendung, um Divisionen von Dezimalzahlen zu üben.
 */
public class MEBAA004rnd
extends BaseModule implements ActionListener {

  String [] exerc;
  TFraction [] args;
  double result;

  String exercise;

  int maxHighDigitsD;
  int maxLowDigitsD;
  int maxHighDigitsQ;
  int maxLowDigitsQ;
  boolean varDigits;
  boolean fixSize;

  JEditorPane edtExercise;
  MDisplay mdTerm;
  MDisplay mdSolution;

  JLabel lResult;
  JTextField tfResult;

  String strCheck    = "Prüfen";
  String strSolve    = "Lösung";
  String strNew      = "Neue Aufgabe";
  String strCnt      = "Aufgabe";
  String strMsg1     = "Richtig!";
  String strMsg2     = "Falsch!";
  String strMsg3     = "Das ist das Ergebnis!";
  String strLabel01  = "Ergebnis:";

  private static final long serialVersionUID = 1L;

  /*_________________ constructor ...*/
  public MEBAA004rnd (ParameterPool pp) {
    super(pp);
    init();
  }

  /** overwritten init */
  public void init () {
    String val;

    val = getParameter("EXERCISE");
    if (val != null) exercise = val.toString( );
    else exercise = "";

    val = getParameter("BUTTON_CHECK");
    if (val != null) strCheck = val.toString( );
    val = getParameter("BUTTON_SOLVE");
    if (val != null) strSolve = val;
    val = getParameter("BUTTON_NEW");
    if (val != null) strNew = val;
    val = getParameter("COUNTER");
    if (val != null) strCnt = val;

    val = getParameter("MESSAGE01");
    if (val != null) strMsg1 = val;
    val = getParameter("MESSAGE02");
    if (val != null) strMsg2 = val;
    val = getParameter("MESSAGE03");
    if (val != null) strMsg3 = val;

    val = getParameter("LABEL01");
    if (val != null) strLabel01 = val;

    initGUI(strCheck, strSolve, strNew, strCnt);

    restart();
  } /* init */

  /** overwritten restart */
  public void restart () {
    super.restart();

    String val;

    val = getParameter("MAX_HIGH_DIGITS_D");
    if (val != null) {
      try {maxHighDigitsD = Math.max(1, Integer.parseInt(val));}
      catch (NumberFormatException e) {maxHighDigitsD = 3;}
    }
    else maxHighDigitsD = 3;

    val = getParameter("MAX_LOW_DIGITS_D");
    if (val != null) {
      try {maxLowDigitsD = Math.max(0, Integer.parseInt(val));}
      catch (NumberFormatException e) {maxLowDigitsD = 2;}
    }
    else maxLowDigitsD = 2;

    val = getParameter("MAX_HIGH_DIGITS_Q");
    if (val != null) {
      try {maxHighDigitsQ = Math.max(1, Integer.parseInt(val));}
      catch (NumberFormatException e) {maxHighDigitsQ = 3;}
    }
    else maxHighDigitsQ = 3;

    val = getParameter("MAX_LOW_DIGITS_Q");
    if (val != null) {
      try {maxLowDigitsQ = Math.max(0, Integer.parseInt(val));}
      catch (NumberFormatException e) {maxLowDigitsQ = 2;}
    }
    else maxLowDigitsQ = 2;

    val = getParameter("VAR_NUM_OF_DIGITS");
    if (val != null) varDigits = val.equals("YES");
    else varDigits = false;

    val = getParameter("FIX_SIZE");
    if (val != null) fixSize = val.equals("YES");
    else fixSize = false;

    edtExercise.setText(exercise);

    actionPerformedNew();
  } /* restart */

  /* ... generator (exercise) _________________________________________*/
  /** is used by the init method and the new button to generate the exercise. */
  void genF1 () {
    exerc = genRealDivision(maxHighDigitsD, maxLowDigitsD,
                            maxHighDigitsQ, maxLowDigitsQ,
                            varDigits, fixSize);

    // solution
    String r = exerc[1].substring(exerc[1].indexOf('=')+1).trim().replace(',', '.');
    result = Double.parseDouble(r);
  } /* genF1 */

  /* ... methods for ExerciseApplet ______________*/
  /** for the ExerciseApplet
      @return The available elements as String[]. */
  public String[] getTransferList () {
    return new String[] {rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION")};
  } /* getTransferList */

  /** for the ExerciseApplet
      @param item The name of an element.
      @param s Information about the format of formulas and the languages.
      @return The element as object. */
  protected Object getTransferObject (String item, TransferSettings s) {
    Object obj = null;
    if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {

      switch (s.getTextFormat()) {
      case TransferSettings.TEXT_FORMAT_PLAIN: {
        obj = "not implemented";
        break;
      }
      case TransferSettings.TEXT_FORMAT_HTML: {
        obj = "not implemented";
        break;
      }
      case TransferSettings.TEXT_FORMAT_OO: {
        obj = genExerciseOO();
        break;
      }
      case TransferSettings.TEXT_FORMAT_IMG: {
        obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
        break;
      }
      default : {obj = null;}
      }/* switch (s.getTextFormat()) */

    }
    else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {

      switch (s.getTextFormat()) {
      case TransferSettings.TEXT_FORMAT_PLAIN: {
        obj = genSolutionPlain();
        break;
      }
      case TransferSettings.TEXT_FORMAT_HTML: {
        obj = genSolutionHTML();
        break;
      }
      case TransferSettings.TEXT_FORMAT_OO: {
        obj = genSolutionOO();
        break;
      }
      case TransferSettings.TEXT_FORMAT_IMG: {
        obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
        break;
      }
      default : {obj = null;}
      }/* switch (s.getTextFormat()) */

    }/* if: welcher Eintrag? */
    return obj;
  } /* getTransferObject */

  String genExerciseOO () {
    return genOOStr(false);
  } /* genExerciseOO */

  String genSolutionPlain () {
    String str = "not implemented";

    return str;
  } /* genSolutionPlain */

  String genSolutionHTML () {
    String str = "";

str = "not implemented";

    return str;
  } /* genSolutionHTML */

  String genSolutionOO () {
    return genOOStr(true);
  } /* genSolutionOO */

  /**
    @param solution Wenn true, wird eine Lösung generiert. Falls false, eine Aufgabe.
    @return Die Formel im OpenOffice-Format. */
  String genOOStr (boolean solution) {
    String ooStr;
    int k;
    char c;
    int cnt;
    String space;
    int cc = 0;

    if (solution == false) {
      ooStr = "";
      k = 0;
      space = "";
      // cnt suppresses the space around a comma for two characters, so "12,5" is written as "1
      // 2,5" and stays one number in the formula.
      cnt = 0;// 0 => d oder q; 2 => ','; 1 => d für das ','.
      while (exerc[0].charAt(k) != ':') {
        c = exerc[0].charAt(k++);
        if (c == ',') {cnt=2; cc++;}
        ooStr += cnt == 0 ? (space) : ""; ooStr += c;
        space = " ";
        if (0 < cnt) cnt--;
      }
      k++; ooStr += " `div`";
      while (exerc[0].charAt(k) != '=') {
        c = exerc[0].charAt(k++);
        if (c == ',') {cnt=2; cc++;}
        ooStr += cnt == 0 ? (space) : ""; ooStr += c;
        if (0 < cnt) cnt--;
      }
      k++; ooStr += " ~={}";
      return ooStr;
    }
    /* solution ist von hier an true. */
    String ooStr1 = "";
    String ooStr2 = "";
    String ooStr3 = "";
    k = 0;
    space = "";
    cnt = 0;// 0 => d oder q; 2 => ','; 1 => d für das ','.
    while (exerc[1].charAt(k) != ':') {
      c = exerc[1].charAt(k++);
      if (c == ',') {cnt=2; cc++;}
      ooStr1 += cnt == 0 ? (space) : ""; ooStr1 += c;
      space = " ";
      if (0 < cnt) cnt--;
    }
    k++; ooStr1 += " `div`";
    while (exerc[1].charAt(k) != '=') {
      c = exerc[1].charAt(k++);
      if (c == ',') {cnt=2; cc++;}
      ooStr1 += cnt == 0 ? (space) : ""; ooStr1 += c;
      if (0 < cnt) cnt--;
    }
    k++; ooStr1 += " ~=~ underline{ underline{";

    space = "";
    while ( k < exerc[1].length() ) {
      c = exerc[1].charAt(k++);
      if (c == ',') {cnt=2; cc++;}
      ooStr1 += cnt == 0 ? (space) : ""; ooStr1 += c;
      if (0 < cnt) cnt--;
    }
    ooStr1 += "}} ";

    ooStr2 += " ## alignl{ underline{ ";
    String indent = " phantom{"; space = "";
    // Leading spaces of the first working line become phantom zeros so the OpenOffice formula
    // keeps the column alignment of the written division.
    for (int i = 0; i < exerc[2].length() && exerc[2].charAt(i) == ' '; i++) {indent += space+"0"; space=" ";}
    indent += "} ";
    if (exerc[2].charAt(0) == ' ') ooStr2 += indent;
    space = "";
    for (int i = 0; i < exerc[2].length(); i++) {if (exerc[2].charAt(i) != ' ') ooStr2 += space+exerc[2].charAt(i); space=" ";}
    ooStr2 += " }} ";

    // From index 3 on the lines come in pairs: a partial dividend followed by its underlined
    // product; the last line, the final 0, has no product.
    for (int i = 3; i < exerc.length; i += 2) {
      ooStr3 += " ## alignl{ phantom{";
      space = "";
      int il;
      for (il = 0; il < exerc[i].length() && exerc[i].charAt(il) == ' '; il++) {ooStr3 += space+"0"; space=" ";}
      ooStr3 += "} matrix{ alignl{"; space = "";
      for (int j = 0; j < exerc[i].length(); j++) {if (exerc[i].charAt(j) != ' ') ooStr3 += space+exerc[i].charAt(j); space=" ";}
      ooStr3 += "} ";
      if (i < exerc.length - 2) {
        ooStr3 += " ## alignl{ underline{";
        String indent2 = "";
        for (int j = il; il < exerc[i+1].length() && exerc[i+1].charAt(j) == ' '; j++) {
            if (indent2.length() <= 0) indent2 = " phantom{";
            indent2 += " 0";
        }
        if (indent2.length() > 0) indent2 += " } ";
        ooStr3 += indent2;
        for (int j = 0; j < exerc[i+1].length(); j++) {if (exerc[i+1].charAt(j) != ' ') ooStr3 += space+exerc[i+1].charAt(j); space=" ";}
        ooStr3 += "}} ";
      }
      ooStr3 += " }} ";
    }
    ooStr = "matrix{ alignl{ "+
            "matrix{ alignl{ " +ooStr1+"} " +ooStr2+" }} "+
            ooStr3+ " }";

    return ooStr;
  } /* genOOStr */

  /* ... methods for TestApplet and ExerciseApplet ...______*/
  /** for the ExerciseApplet and the TestApplet.
      Compares the solution of the task with a user input.
      The entire evaluation is implemented here. And `msg` could be used to pass information.
      @param msg Problem description.
      @return true, if the input is correct. */
  protected boolean actionPerformedCheck (StringBuffer msg) {
    boolean rc= false;
    try {
      TFraction uf     = new TFraction(tfResult.getText().trim());  // user

      // The comparison is exact double equality against the parsed quotient, so any input whose
      // value differs in the last bit counts as wrong; both sides come from short decimal strings,
      // which keeps this workable for typical inputs.
      if (uf.doubleValue() == result) {
        msg.append(strMsg1);
        tfResult.setEditable(false);
        rc = true;
      }
      else msg.append(strMsg2);
    }
    catch (NumberFormatException e1) {msg.append(strMsg2);}
    return rc;
  } /* actionPerformedCheck */

  /** for the ExerciseApplet and the TestApplet.
      Call the generator and if needed reset the values. */
  protected void actionPerformedNew () {
    genF1();
    mdTerm.setFormula(genExerciseOO());
    // The solution display is cleared and its background removed until the solution is requested
    // again.
    mdSolution.setBackground(null);
    mdSolution.setFormula("");
    tfResult.setText( "");
    tfResult.setEditable(true);
  } /* actionPerformedNew */

  /** for the ExerciseApplet and the TestApplet.
      Display the solution for the current task.
      @return The message */
  protected String actionPerformedSolve () {
    // The solution is shown with Java's own double text, so it uses a dot and may differ in form
    // from the comma input.
    tfResult.setText(result+"");
    tfResult.setEditable(false);
    mdSolution.setFormula(genSolutionOO());
    mdSolution.setBackground(Color.WHITE);
    return strMsg3;
  } /* actionPerformedSolve */

  /** for the ExerciseApplet and the TestApplet. */
  protected JComponent[ ] getDisplayComponents () {
    // Layout settings are set before the display is created; the values are passed to the base
    // class unchanged.
    setLayoutSettigngs(1, 1, 10);
    mdSolution = new MDisplay();
    mdSolution.setBackground(null);
    return new JComponent[ ] {new JScrollPane(mdSolution)};
  } /* getDisplayComponents */

  /** for the ExerciseApplet and the TestApplet. */
  protected JComponent[ ] getExerciseComponents () {
    edtExercise = new JEditorPane("text/html", "");
    edtExercise.setEditable(false);

    mdTerm = new MDisplay();
    mdTerm.setBackground(edtExercise.getBackground());

    return new JComponent[ ] {edtExercise, mdTerm};
  } /* getExerciseComponents */

  /** for the ExerciseApplet and the TestApplet. */
  protected JComponent[ ] getInputComponents () {
    setLayoutSettigngs(2, 0, 10);

    Box p= Box.createHorizontalBox();

    lResult = new JLabel(strLabel01);
    lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
    tfResult = new JTextField(8);
    p.add(lResult); p.add(Box.createHorizontalStrut(5)); p.add(tfResult);

    return new JComponent[ ] {p};
  } /* getInputComponents */

  /* ... more methods ..._______________________*/
  /** Erzeugt eine Aufgabe und eine Lösung.
      Die Größe, also die Anzahl der Ziffern vor dem ',' und nach dem ','  ,
      wird zufällig gewählt.
      Der Divisor ist >0. Der Quotient ist >=0.
      @param maxHighDigitsD Maximale Anzahl der Ziffern des Divisors, vor dem ','.
      @param maxLowDigitsD  Maximale Anzahl der Ziffern des Divisors, nach dem ','.
      @param maxHighDigitsQ Maximale Anzahl der Ziffern des Quotienten, vor dem ','.
      @param maxLowDigitsQ  Maximale Anzahl der Ziffern des Quotienten, nach dem ','.
      @param varDigits      Wenn true, dann ist die Anzahl der Ziffern, nach dem ',',
                            im Divisor und Quotienten variabel.
      @param fixSize        Wenn true, muss die Anzahl der Stellen mit den Werten
                            von maxHighDigitsD und maxHighDigitsQ genau übereinstimmen.
                            Wenn !varDigits, haben zudem die Anzahl der Ziffern nach dem ','
                            in Divisor und Quotient die Werte maxLowDigitsD und maxLowDigitsQ.
      @return        Die Aufgabe. */
  String[] genRealDivision (int maxHighDigitsD,
                            int maxLowDigitsD,
                            int maxHighDigitsQ,
                            int maxLowDigitsQ,
                            boolean varDigits,
                            boolean fixSize) {
    // maxHighVal becomes the all-9 value and maxHighVal2 the smallest value with the given digit
    // count, e.g. 3 digits give 999 and 100; restart guarantees at least 1 digit here.
    int maxHighVal= 0; int maxHighVal2= 0;
    for (int i= 0; i < maxHighDigitsD; i++) {
      maxHighVal= 10*maxHighVal + 9;
      if (maxHighVal2==0) maxHighVal2= 1;
      else                maxHighVal2= 10*maxHighVal2;
    }/* for: this value of this place ... */
    int maxLowVal= 0; int maxLowVal2= 0;
    for (int i= 0; i < maxLowDigitsD+1; i++) {
      maxLowVal= 10*maxLowVal + 9;
      if (maxLowVal2==0) maxLowVal2= 1;
      else              maxLowVal2= 10*maxLowVal2;
    }/* for: this value of this place ... */

    // Picks a number of exactly maxHighDigitsD digits: with 3 digits the range is 100 up to below
    // 999, so a leading 9-only value is never reached and the result never starts with 0.
    int highVal= (int)((maxHighVal-maxHighVal2)*Math.random()+maxHighVal2);
    // Draws one digit more than needed so the leading digit is never 0; it is cut off below,
    // keeping inner zeros, e.g. 2 low digits draw from 100..998 and "105" yields "05".
    int lowVal= (int)((maxLowVal-maxLowVal2)*Math.random()+maxLowVal2);
    String strHighVal= highVal + "";
    String strLowVal=  lowVal + "";
    // For maxLowDigitsD 0 the drawn value has one digit and stays whole, but it is only used when
    // maxLowDigitsD is above 0.
    if (1<strLowVal.length()) strLowVal= strLowVal.substring(1);// führende Ziffer entfernen.

    // Without fixSize the integer part is shortened to a random prefix of 1 up to its full length;
    // a prefix keeps the first digit nonzero.
    if (!fixSize) strHighVal=
      strHighVal.substring(0,
                           (int)(strHighVal.length()*Math.random()-1.0)+ 1);
    // Only when varDigits is set and fixSize is not, the decimal part is shortened to at least one
    // digit, so the divisor and quotient still show a comma.
    if (varDigits && !fixSize) strLowVal=
      strLowVal.substring(0, (int)((strLowVal.length()-1)*Math.random()+1.0));
    String strDivisor= strHighVal;
    if (0<maxLowDigitsD) strDivisor= strDivisor + "," + strLowVal;

    maxHighVal= 0; maxHighVal2= 0;
    for (int i= 0; i < maxHighDigitsQ; i++) {
      maxHighVal= 10*maxHighVal + 9;
      if (maxHighVal2==0) maxHighVal2= 1;
      else                maxHighVal2= 10*maxHighVal2;
    }/* for: this value of this place ... */
    maxLowVal= 0; maxLowVal2= 0;
    for (int i= 0; i < maxLowDigitsQ+1; i++) {
      maxLowVal= 10*maxLowVal + 9;
      if (maxLowVal2==0) maxLowVal2= 1;
      else               maxLowVal2= 10*maxLowVal2;
    }/* for: this value of this place ... */

    highVal= (int)((maxHighVal-maxHighVal2)*Math.random()+maxHighVal2);
    lowVal= (int)((maxLowVal-maxLowVal2)*Math.random()+maxLowVal2);
    strHighVal= highVal + "";
    strLowVal=  lowVal + "";
    if (1<strLowVal.length()) strLowVal= strLowVal.substring(1);// führende Ziffer entfernen.
    if (!fixSize) strHighVal=
      strHighVal.substring(0,
                           (int)(strHighVal.length()*Math.random()-1.0)+ 1);
    if (varDigits && !fixSize) strLowVal=
      strLowVal.substring(0, (int)((strLowVal.length()-1)*Math.random()+1.0));
    String strQuotient= strHighVal;
    if (0<maxLowDigitsQ) strQuotient= strQuotient + "," + strLowVal;

    return genSolution(strDivisor, strQuotient);
  } /* genRealDivision */

  /** Berechnet den Dividenden und gibt die schriftliche Lösung der Division als String[] zurück.
      @param strDivisor  Der Divisor als String.
      @param strQuotient Der Quotient als String.
      @return            Die schriftliche Lösung der Division. */
  String[] genSolution (String strDivisor, String strQuotient) {
    // The exercise is built backwards: the dividend is divisor times quotient, so the division
    // always ends without remainder and the quotient is exact.
    String strDividend= RealDivision.realMultiplication(strDivisor, strQuotient);
    int idx= strDividend.indexOf(',');
    String strDividend2= strDividend;
    String strDivisor2= strDivisor;

    // Moving the comma: the divisor's decimal places are shifted into the dividend so that the
    // long division runs with a whole-number divisor, e.g. 12,5 : 0,25 becomes 1250 : 25.
    if (strDivisor.indexOf(',')>=0){
      //Der Divisor hat Nachkommastellen: das ',' in Divisor und Dividend verschieben.
      if (idx<0) strDividend2= strDividend;
      else {
        if (idx<strDividend.length())strDividend2= strDividend.substring(0,idx);
        else strDividend2= strDividend;
      }

      String frac= "";//Nachkommastelle des Dividenden
      if (idx<0) frac= "";
      else {
        if (idx<strDividend.length()+1) frac= strDividend.substring(strDividend.indexOf(',')+1);
        else frac= "";
      }
      // Trailing zeros of the divisor's fraction are dropped first so no needless places are
      // shifted, e.g. "2,50" is treated as "2,5".
      while (1<strDivisor.length() && strDivisor.endsWith("0"))
        strDivisor= strDivisor.substring(0, strDivisor.length()-1);
      int l= strDivisor.length();
      for (int i= strDivisor.indexOf(',')+1; i<l; i++){
        if (frac.length()>0) {
          strDividend2 += frac.charAt(0);
          frac= frac.substring(1);
        }
        else strDividend2 += '0';
      }
      l= frac.length()-1;
      while (0<l && frac.charAt(l)=='0') frac= frac.substring(0,l--);
      if (frac.equals("0")) frac= "";
      if (0<frac.length()) strDividend2= strDividend2+","+frac;//nach dem Komma
      strDivisor2= strDivisor.replaceAll(",","");
    }

    Vector<String> calc= new Vector<>();
    // Index 0 holds the task as shown to the learner, index 1 the shifted task with the quotient;
    // genOOStr and genF1 rely on these two positions and on the ':' and '=' separators.
    calc.add(
      strDividend + ":" + strDivisor + "=");
    calc.add(
      strDividend2 + ":" + strDivisor2 + "=" + strQuotient);

    // From index 2 on, calc gets the lines of the written division: partial products and
    // remainders, indented one space more per step.
    int divLen= strDivisor2.length();
    int k= strDividend2.indexOf(',');//Anzahl der Stellen vor dem ','
    if (k<0) k= strDividend2.length();

    String indent="";
    String relInd= " ";
    String fracEnd= "0";//abschließende Zeile mit dem Rest 0
    String subLine= "--";

    for (int i=0; i<Math.min(k,divLen)-1; i++){
      fracEnd= " " +fracEnd;
      subLine= subLine +"-";
    }
    // strDivisor2 holds only digits here; with many digits in both divisor settings the value can
    // exceed the int range and parseInt throws.
    int div= Integer.parseInt(strDivisor2);//aktueller Divisor (strDivisor2 enthält kein ',')
    String frac= "";//aktueller Teildividend
    boolean divZero= false;//true, wenn der Dividend vor dem ',' weniger Stellen als der Divisor hat
    // The first partial dividend takes as many leading digits as the divisor has, padded with
    // zeros when a comma was removed from it.
    if (k>=divLen){
      frac= strDividend2.substring(0,divLen);

      if (frac.indexOf(',')>=0)
        frac= frac.replaceAll(",","");
      int l= frac.length();
      for (int i=0; i<divLen-l; i++) frac += "0";
      strDividend2= strDividend2.substring(divLen);
    }
    else if (k==strDividend2.length()){//strDividend2 enthält kein ','.
      frac= strDividend2;
      if (frac.indexOf(',')>=0) frac= frac.replaceAll(",","");
      int l= frac.length();
      for (int i=0; i<divLen-l; i++) frac += "0";
    }
    else {
      //Es bleibt ein <div übrig, das mit der Nachkommastelle des Dividenden aufgefüllt werden muss.
      frac= strDividend2.substring(0,k);
      if (frac.indexOf(',')>=0) frac= frac.replaceAll(",","");
      strDividend2= strDividend2.substring(k);
      divZero= true;
    }
    int f= Integer.parseInt(frac);

    int res= f/div;
    int mul= res*div;
    String strMul= mul+"";
    int mulLen= strMul.length();
      for (int i=0; i<Math.min(divLen, k)-mulLen; i++){
        strMul= " " +strMul;
      }
    // A first product of 0 is not written unless the short-dividend case applies; ignoreFirstDiv
    // then also suppresses the matching partial-dividend line.
    if (mul!=0 || divZero) calc.add(indent+strMul);

    int rest= f-mul;
    String strRest= rest+"";
    int resLen= strRest.length();
      for (int i=0; i<Math.min(k, divLen)-resLen; i++){
        strRest= " " +strRest;
      }

    boolean ignoreFirstDiv= mul==0 && !divZero;//Wenn mul==0 wird die erste Zeile geschluckt.
    // Digits are brought down until the dividend is used up and the remainder is 0; since the
    // dividend is an exact multiple, the loop ends.
    while (0<strDividend2.length() || 0<rest){
      frac= strRest;
      if (0 >= strDividend2.length()) {
        frac += "0"; //Dividend erschöpft: eine 0 herunterholen.
      }
      else {
        // A comma in the remaining dividend is skipped when bringing down digits; if it was the
        // last character a 0 is brought down instead.
        if (',' == strDividend2.charAt(0)) {
          if (1==strDividend2.length()) strDividend2= "0";
          else strDividend2= strDividend2.substring(1);
        }
        frac += strDividend2.charAt(0);
        strDividend2= strDividend2.substring(1);
      }
      if (!ignoreFirstDiv) calc.add(indent+frac);
      ignoreFirstDiv= false;
      f= Integer.parseInt(frac.trim());
      res= f/div;

      mul= res*div;
      strMul= mul+"";
      mulLen= strMul.length();
      for (int i=0; i<Math.min(k,divLen)-mulLen+1; i++){
        strMul= " " +strMul;
      }
      calc.add(indent+strMul);

      rest= f-mul;
      strRest= rest+"";
      resLen= strRest.length();
      for (int i=0; i<Math.min(k,divLen)-resLen; i++){
        strRest= " " +strRest;
      }
      indent += relInd;
    }
    // The closing line shows the final remainder 0 under the last step.
    calc.add(indent + fracEnd);

    String[] exerc= new String[calc.size()];
    for (int i=0; i<exerc.length; i++)
      exerc[i]= calc.elementAt(i);

    return exerc;
  } /* genSolution */

} /* MEBAA004rnd */
