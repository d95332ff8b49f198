/*
 * Runs an exercise in which an improper fraction n/d is split into a whole part and a remaining
 * proper fraction, with the worked answer drawn as a written long division. init reads text
 * parameters and builds the GUI, then restart reads the number ranges and calls
 * actionPerformedNew, which draws a new fraction through genF1. genF1 fills the shared state f,
 * nResult, fResult and exerc. genSolution turns the division into plain text lines, and genOOStr
 * converts those lines into OpenOffice Math markup for the solution display and for transfer.
 * Checking compares the typed fraction with fResult by value, while Solve writes fResult into the
 * input field and shows the markup.
 */
package com.evnovel.mex.exercises.fracarith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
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

/**
 * Übung: unechten Bruch in eine gemischte Zahl umwandeln,
 * der Lösungsweg wird als schriftliche Division dargestellt
 */
public class MEFAA007rnd extends BaseModule implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Text lines of the long division from genSolution: index 0 the plain equation, index 1 the
	 * equation with the quotient, then alternating product and partial-dividend lines, and the
	 * last entry the final remainder; genOOStr reads it by these positions.
	 */
	String[] exerc;
    /**
     * Whole part k = n / d of the current exercise.
     */
    long nResult;
    TFraction f;
    /**
     * Remainder part (n % d)/d; actionPerformedCheck and actionPerformedSolve both use it as the
     * expected answer.
     */
    TFraction fResult;
    String  exercise;
    /**
     * Largest random offset added to the minimum denominator 2 in genF1.
     */
    int maxDenominator;
    boolean realFrac;
    JEditorPane  edtExercise;
    MDisplay mdTerm, mdSolution;
    JLabel lResult;
    JTextField tfResult;
    /**
     * Default German button, counter, message and label texts; init replaces each one whose
     * parameter is present.
     */
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Richtig!";
    String strMsg2 = "Falsch!";
    String strMsg3 = "Das ist das Ergebnis!";
    String strLabel01 = "Ergebnis:";
    String strLabelCD = "kürzen";
    /**
     * Bound for the numerator, parsed from V_RANGE as "a;b"; defaults to -5..5.
     */
    Range vRange;

    /**
     * Modul mit den übergebenen Parametern anlegen und initialisieren
     * @param pp Parameter
     */
    public MEFAA007rnd(ParameterPool pp) {
        super(pp);
        init();
    }

    /**
     * Initialisierungsarbeiten
     */
    public void init() {
        String val;
        val = getParameter("EXERCISE");
        if ( val != null ) exercise = val;
        else exercise = "";
        val = getParameter("BUTTON_CHECK");
        if ( val != null ) strCheck = val;
        val = getParameter("BUTTON_SOLVE");
        if ( val != null ) strSolve = val;
        val = getParameter("BUTTON_NEW");
        if ( val != null ) strNew = val;
        val = getParameter("COUNTER");
        if ( val != null ) strCnt = val;
        val = getParameter("MESSAGE01");
        if ( val != null ) strMsg1 = val;
        val = getParameter("MESSAGE02");
        if ( val != null ) strMsg2 = val;
        val = getParameter("MESSAGE03");
        if ( val != null ) strMsg3 = val;
        val = getParameter("LABEL01");
        if ( val != null ) strLabel01 = val;
        val = getParameter("LABEL_CANCEL_DOWN");
        if ( val != null ) strLabelCD = val;
        // The GUI has to exist before restart, since restart and actionPerformedNew write into
        // edtExercise, mdTerm, mdSolution and tfResult.
        initGUI(strCheck, strSolve, strNew, strCnt);

        restart();
    }

    /**
     * Hole Parameter und setzte Applet zurueck
     */
    @Override
    public void restart() {

        super.restart();

        vRange = new Range(-5,5);
        int b1, b2;

        String val = getParameter("V_RANGE");
        if ( val != null )  {
            String str = val;
            // Only a semicolon after at least one character is accepted; without it, or when
            // either side is not a whole number, vRange keeps the default -5..5.
            if ( str.indexOf(";") > 0 )
            try {
                b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
                b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
                vRange = new Range(b1,b2);
            }
            catch( NumberFormatException e ) {
                e.printStackTrace();
            }
        }
        val = getParameter("MAX_DENOMINATOR");
        if ( val != null )  {
            try {
                // A missing or unparsable MAX_DENOMINATOR falls back to 2, so denominators then
                // lie between 2 and 4.
                maxDenominator = Integer.parseInt(val);
            }
            catch( NumberFormatException e ) {
                maxDenominator = 2;
            }
        }
        else maxDenominator = 2;
        val = getParameter("REAL_FRACTION");
        if ( val != null )  {
           // Only the exact text YES gives true; any other given value gives false, and an absent
           // parameter gives true.
           realFrac = val.equals("YES");
        }
        else realFrac = true;

        // The exercise text goes in before the first task is drawn; actionPerformedNew then fills
        // the formula and clears the answer.
        edtExercise.setText(exercise);
        actionPerformedNew();
    }

    /**
     * Aufgabe anhand der Parameter erzeugen
     */
    void genF1() {
        long n, d, k, l ;

        // Math.round of random times maxDenominator yields 0..maxDenominator, so d runs from 2 to
        // 2 + maxDenominator.
        d = 2 + Math.round(Math.random()*maxDenominator);
        // The numerator starts at d + 1, so n / d is at least 1; the random spread is
        // vRange.getRange() - d - 1, and when that would be negative the spread is 0 and n = d +
        // 1.
        n = d + 1 + Math.round(Math.random()*Math.max(vRange.getRange() - d - 1,0));
        // Bumping a multiple of d by one keeps the remainder non-zero, so fResult is never 0/d;
        // for example d = 3, n = 9 becomes 10.
        if ( (n%d) == 0 ) ++n;
        f = new TFraction(n,d);

        // Example: n = 17, d = 5 gives k = 3 and l = 2, so nResult = 3 and fResult = 2/5.
        k = n / d;
        l = n % d;
    	nResult = k;
    	fResult = new TFraction(l,d);

        // Only integer strings are passed, so genSolution skips its decimal-comma branch.
        exerc = genSolution(Long.toString(n), Long.toString(d), Long.toString(k));
        String strQuotient = exerc[1].substring(exerc[1].indexOf('=')+1).trim().replace(',', '.');
    }

    /**
     * Ermittelt die Liste der transferierbaren Objekte
     * @return Liste der Bezeichner
     */
    @Override
    public String[] getTransferList() {
        // The two names come from the resource bundle and must match the strings getTransferObject
        // compares against.
        return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION") };
    }

    /**
     * @param item Bezeichner des Gegenstandes, der transferiert werden soll
     * @param s Einstellungen für Formatierung des Transferobjektes
     * @return Transferobjekt (für Formeln ein OpenOffice Formel Code)
     */
    @Override
    protected Object getTransferObject(String item, TransferSettings s) {
        // Unknown item names or formats return null; the image format passes the same OpenOffice
        // Math code as the OO format, with the settings, to mdSolution.getRenderedFormula.
        Object obj = null;
        if ( item.equals(rb.getString("TRANSFER.EXERCISE")) ) {
            switch ( s.getTextFormat() ) {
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
                    break;
            }
        }
        else if ( item.equals(rb.getString("TRANSFER.SOLUTION")) ){
            switch ( s.getTextFormat() ) {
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
                    break;
            }
        }
        return obj;
    }

    String genExerciseOO() {
        // The fraction's OO code followed by an equals sign with an empty right side, shown in
        // mdTerm as the task.
        return (f.toOOMath()) + " ~={}";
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

    String genSolutionOO() {
        String ooStr = "";


        // Two left-aligned rows: the long-division block from genOOStr(true), then a double arrow
        // with the whole part written before the remainder fraction, for 17/5 the 3 followed by
        // the code of 2/5; it relies on exerc from the same genF1 call.
        ooStr += "alignl{ " + genOOStr(true) + " } newline alignl{ {}drarrow ~ " + nResult + " " + fResult.toOOMath() + " }";

        return ooStr;
    }

    /**
     * Ergebniseingabe überprüfen
     * @param msg für Rückgabe der Meldungen
     * @return true bei korrektem Ergebnis
     */
    @Override
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean rc = false;

        try {
            // If TFraction rejects the text with a NumberFormatException, the answer counts as
            // wrong instead of the exception propagating.
            TFraction uf = new TFraction(tfResult.getText().trim());
            // Comparison is by doubleValue, not by numerator and denominator; a correct answer
            // locks the field.
            if ( uf.doubleValue() == fResult.doubleValue() ) {
                msg.append(strMsg1);
                tfResult.setEditable(false);
                rc = true;
            }
            else msg.append(strMsg2);
        } catch ( NumberFormatException e1 ) {
            msg.append(strMsg2);
        }
        return rc;
    }

    /**
     * Neue Aufgabe stellen
     */
    @Override
    protected void actionPerformedNew() {

        // genF1 must run first, because the formula and later checks read the f, fResult and exerc
        // it replaces.
        genF1();

        mdTerm.setFormula(genExerciseOO());
        // Clearing the background and formula hides the previous solution until Solve is pressed
        // again.
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfResult.setText("");
        tfResult.setEditable(true);

    }

    /**
     * Zeige eine Lösung
     */
    @Override
    protected String actionPerformedSolve() {
        // Solve fills the input with the expected fraction and locks it, then shows the markup on
        // a white background, which actionPerformedNew resets.
        tfResult.setText(fResult.toString());
        tfResult.setEditable(false);
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        return strMsg3;
    }

    /**
     * Lösungsanzeige
     */
    @Override
    protected JComponent[] getDisplayComponents() {
    	setLayoutSettigngs(1, 1, 10);
        // mdSolution is created here and used by restart, actionPerformedNew and transfer, so it
        // must exist before those run.
        mdSolution = new MDisplay();
        mdSolution.setBackground(null);
        return new JComponent[] { new JScrollPane(mdSolution) };
    }

    /**
     * Komponenten für die Aufgabenstellung
     * @return Aufgabentext und Formelanzeige
     */
    @Override
    protected JComponent[] getExerciseComponents() {
        edtExercise = new JEditorPane("text/html","");
        edtExercise.setEditable(false);
        mdTerm = new MDisplay();
        // mdTerm takes the editor's background so the formula sits on the same colour as the task
        // text.
        mdTerm.setBackground(edtExercise.getBackground());
        return new JComponent[] { edtExercise, mdTerm };
    }

    /**
     * Eingabefelder
     */
    @Override
    protected JComponent[] getInputComponents() {
    	setLayoutSettigngs(2, 0, 10);
        Box p = Box.createHorizontalBox();

        lResult = new JLabel(strLabel01);
        lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
        // Eight columns wide; its text is the learner's answer that actionPerformedCheck parses as
        // a fraction.
        tfResult = new JTextField(8);

        p.add(lResult);
        p.add(Box.createHorizontalStrut(5));
        p.add(tfResult);

        return new JComponent[] { p };
    }

    /**
     * Trittverfahren generieren
     * @param strDividend Dividend
     * @param strDivisor Divisor
     * @param strQuotient Quotient (Ergebnis)
     * @return Stellungen der Einzelberechnungen
     */
    String[] genSolution(String strDividend, String strDivisor, String strQuotient) {
        // string manipulation of decimal numbers !
        // move decimal point for dividend ...
        String strDividend2 = strDividend;
        // When the divisor has a decimal comma, both numbers are shifted by the same number of
        // places so the divisor becomes whole, for example 1,5 : 0,25 becomes 150 : 025; integer
        // input leaves both strings unchanged.
        String strDivisor2 = strDivisor;
        int idx = strDividend.indexOf(',');
        if ( strDivisor.indexOf(',') >= 0 ) {
            strDividend2 = idx >= 0 ? strDividend.substring(0,idx) : strDividend;
            String frac = idx >= 0 ? (idx < (strDividend.length()+1)? strDividend.substring(strDividend.indexOf(',')+1) : "") : "";
            // Trailing zeros of the divisor are dropped first so they do not count as decimal
            // places; at least one character is kept.
            while ( 1 < strDivisor.length() && strDivisor.endsWith("0") ) {
                strDivisor=strDivisor.substring(0, strDivisor.length()-1);
            }
            int l = strDivisor.length();
            // One character moves from the decimal digits into the dividend per divisor decimal
            // place; when they run out, zeros are appended.
            for ( int i = strDivisor.indexOf(',')+1; i < l; i++ ) {
                if ( frac.length() > 0 ) {
                    strDividend2 = strDividend2 + frac.charAt(0);
                    frac = frac.substring(1);
                }
                else strDividend2 = strDividend2 + "0";
            }
            // Trailing zeros of the remaining decimal digits are trimmed, and a lone 0 is dropped,
            // before the comma is put back.
            l = frac.length()-1;
            while ( l > 0 && frac.charAt(l) == '0' ) {
                frac = frac.substring(0, l--);
            }
            if ( frac.equals("0") ) frac = "";
            if ( frac.length() > 0 ) strDividend2 = strDividend2 + "," + frac;
            strDivisor2 = strDivisor.replaceAll(",", "");
        }
        Vector calc = new Vector();
        // Entry 0 keeps the original numbers without the quotient; entry 1 shows the shifted
        // numbers with the quotient passed in.
        calc.add(strDividend + ":" + strDivisor + "=");
        calc.add(strDividend2 + ":" + strDivisor2 + "=" + strQuotient);
        int divLen = strDivisor2.length();
        // k is the count of integer digits of the shifted dividend, the whole length when it has
        // no comma.
        int k = strDividend2.indexOf(',');
        if ( k < 0 ) k = strDividend2.length();
        String indent = "";
        String relInd = " ";
        String fracEnd = "";
        String subLine = "--";
        for ( int i = 0; i < Math.min(k, divLen)-1; i++ ) {
            subLine += "-";
        }
        // parseInt of a divisor with a leading zero such as 025 gives 25, while divLen still
        // counts 3 characters.
        int div = Integer.parseInt(strDivisor2);
        int f = 0, res, mul;
        String frac = "";
        boolean divZero = false;
        // The first partial dividend is the first divLen characters, padded with zeros to divLen
        // digits when a comma was removed from them.
        if ( k >= divLen ) {
            frac = strDividend2.substring(0, divLen);
            if ( frac.indexOf(',') >= 0 ) frac = frac.replaceAll(",","");
            int l = frac.length();
            for ( int i = 0; i < divLen-l; i++ ) frac += "0";
            strDividend2 = strDividend2.substring(divLen);
        }
        else if ( k == strDividend2.length() ) {
            frac = strDividend2;
            if ( frac.indexOf(',') >= 0 ) frac = frac.replaceAll(",","");
            int l = frac.length();
            for ( int i = 0; i < divLen-l; i++ ) frac += "0";
        }
        else {
            // With a comma and fewer integer digits than the divisor, only the integer part is
            // taken, and divZero forces its zero product to be shown.
            frac = strDividend2.substring(0,k);
            if ( frac.indexOf(',') >= 0 ) frac = frac.replaceAll(",","");
            strDividend2 = strDividend2.substring(k);
            divZero = true;
        }
        f = Integer.parseInt(frac);
        // Example 17 : 5: the first chunk is 1, so res = 0 and mul = 0.
        res = f / div;
        mul = res * div;
        String strMul = "" + mul;
        int mulLen = strMul.length();
        for ( int i = 0; i < Math.min(divLen, k) - mulLen; i++) {
            strMul = " " + strMul;
        }
        // A zero product before any digit is brought down is left out unless divZero asks for it;
        // the matching partial dividend is then skipped through ignoreFirstDiv, so the first
        // visible product still lands at index 2.
        if ( (mul != 0) || divZero ) calc.add(indent + strMul);
        int rest = f - mul;
        String strRest = "" + rest;
        int resLen = strRest.length();
        // Left padding to min(k, divLen) characters right-aligns the remainder under the product.
        for ( int i = 0; i < Math.min(k, divLen) - resLen; i++) {
            strRest = " " + strRest;
        }
        boolean ignoreFirstDiv = (mul == 0) && !divZero;
        // Each pass brings down the next digit behind the previous remainder, writes the new
        // partial dividend and product, and moves later rows one space right through indent.
        while( strDividend2.length() > 0 ) {
            frac = strRest;
            if ( strDividend2.length() <= 0 ) {
                frac += "0";
            }
            else {
                // A comma is skipped; a comma at the end is replaced by 0 so a zero is brought
                // down.
                if ( strDividend2.charAt(0) == ',' ) {
                    if ( strDividend2.length() == 1 ) strDividend2 = "0";
                    else strDividend2 = strDividend2.substring(1);
                }
                frac += strDividend2.charAt(0);
                strDividend2 = strDividend2.substring(1);
            }
                    if ( !ignoreFirstDiv ) calc.add(indent + frac);
                ignoreFirstDiv = false;
                f = Integer.parseInt(frac.trim());
                res = f / div;
                mul = res * div;
                strMul = "" + mul;
                mulLen = strMul.length();
                // Products inside the loop get one extra column because the partial dividend is
                // one digit wider than the remainder before it; for 17 : 5 the product 15 lines up
                // under 17.
                for ( int i = 0; i < Math.min(k, divLen) - mulLen+1; i++) {
                    strMul = " " + strMul;
                }
                calc.add(indent + strMul);
                rest = f - mul;
                strRest = "" + rest;
                resLen = strRest.length();
                for ( int i = 0; i < Math.min(k, divLen) - resLen; i++) {
                    strRest = " " + strRest;
                }
                indent += relInd;
        }
        // The last remainder closes the list; for 37 : 2 the entries are 37:2=, 37:2=18, 2, 17, 16
        // and 1 indented by one space.
        calc.add(indent + strRest);

        String[] exerc = new String[calc.size()];
        for ( int i = 0; i < exerc.length; i++ ) exerc[i] = (String)calc.elementAt(i);
        return exerc;
    }

    /**
     * OpenOffice - Code Generator
     * @param solution true Generiere Lösungsgleichungen
     * @return erzeugter OOOFormel Code
     */
    String genOOStr(boolean solution) {
        String ooStr = "", ooStr1 = "", ooStr2 = "", ooStr3 = "";
        int k = 0;
        char c;
        String space = "";
        int cnt = 0;
        int cc = 0;
        // The exercise form reads entry 0 and returns only the equation with an empty right side;
        // the solution form reads entry 1 and builds the whole division block.
        if ( !solution ) {
	        while ( exerc[0].charAt(k) != ':' ) {
	            c = exerc[0].charAt(k++);
	            // Characters are joined with spaces, but a comma and the character after it get
	            // none, so 1,5 stays 1,5 while 15 becomes 1 5.
	            if ( c == ',' ) {
	                cnt = 2;
	                ++cc;
	            }
	            ooStr += (cnt == 0 ? space : "") + c;
	            space = " ";
	            if ( cnt > 0 ) --cnt;
	        }
	        k++;
	        ooStr += " `div`";
	        while ( exerc[0].charAt(k) != '=' ) {
	            c = exerc[0].charAt(k++);
	            if ( c == ',' ) {
	                cnt = 2;
	                ++cc;
	            }
	            ooStr += (cnt == 0 ? space : "") + c;
	            if ( cnt > 0 ) --cnt;
	        }
	        k++;
	        ooStr += " ~={}";
        }
        else {
	        while ( exerc[1].charAt(k) != ':' ) {
	            c = exerc[1].charAt(k++);
	            if ( c == ',' ) {
	                cnt = 2;
	                ++cc;
	            }
	            ooStr1 += (cnt == 0 ? space : "") + c;
	            space = " ";
	            if ( cnt > 0 ) --cnt;
	        }
	        k++;
	        ooStr1 += " `div`";
	        while ( exerc[1].charAt(k) != '=' ) {
	            c = exerc[1].charAt(k++);
	            if ( c == ',' ) {
	                cnt = 2;
	                ++cc;
	            }
	            ooStr1 += (cnt == 0 ? space : "") + c;
	            if ( cnt > 0 ) --cnt;
	        }
	        k++;
	        // The quotient is underlined twice; space stays empty in the next loop, so its digits
	        // are written without separators.
	        ooStr1 += " ~=~ underline{ underline{";
	        space = "";
	        while ( k < exerc[1].length() ) {
	            c = exerc[1].charAt(k++);
	            if ( c == ',' ) {
	                cnt = 2;
	                ++cc;
	            }
	            ooStr1 += (cnt == 0 ? space : "") + c;
	            if ( cnt > 0 ) --cnt;
	        }
	        // For 7 : 3 this part is 7 `div` 3 ~=~ underline{ underline{2}} at this point.
	        ooStr1 += "}} ";
	        ooStr2 += " ## alignl{ underline{ ";
	        // Leading spaces of the first product become one invisible 0 each inside phantom, so
	        // the product keeps its column; the phantom is added only when entry 2 starts with a
	        // space.
	        String indent = " phantom{";
	        space = "";
	        for ( int i = 0; i < exerc[2].length() && exerc[2].charAt(i) == ' '; i++) {
	            indent += space + "0";
	            space = " ";
	        }
	        indent += "} ";
	        if ( exerc[2].charAt(0) == ' ' ) ooStr2 += indent;
	        space = "";
	        for ( int i = 0; i < exerc[2].length(); i++) {
	            if ( exerc[2].charAt(i) != ' ' ) ooStr2 += space + exerc[2].charAt(i);
	            space = " ";
	        }
	        ooStr2 += " }} ";
	        // Entries from index 3 are taken in pairs: a partial dividend or the final remainder
	        // as a new row and, while a product still follows, that product underlined in the row
	        // after; ## separates the rows.
	        for ( int i = 3; i < exerc.length; i+=2 ) {
	            ooStr3 += " ## alignl{ phantom{";
	            space = "";
	            int il;
	            for (il = 0; il < exerc[i].length() && exerc[i].charAt(il) == ' '; il++) {
	                ooStr3 += space + "0";
	                space = " ";
	            }
	            ooStr3 += "} matrix{ alignl{";
	            space = "";
	            for ( int j = 0; j < exerc[i].length(); j++) {
	                if ( exerc[i].charAt(j) != ' ' ) ooStr3 += space + exerc[i].charAt(j);
	                space = " ";
	            }
	            ooStr3 += "} ";
	            if ( i < (exerc.length-2)) {
	                ooStr3 += " ## alignl{ underline{";
	                indent = "";
	                int j = il;
	                for (; il < exerc[i+1].length() && exerc[i+1].charAt(j) == ' '; j++) {
	                    if ( indent.length() <= 0 ) indent = " phantom{";
	                    indent += " 0";
	                }
	                if ( indent.length() > 0 ) indent += " } ";
	                ooStr3 += indent;
	                for ( j = 0; j < exerc[i+1].length(); j++) {
	                    if ( exerc[i+1].charAt(j) != ' ' ) ooStr3 += space + exerc[i+1].charAt(j);
	                    space = " ";
	                }
	                ooStr3 += "}} ";
	            }
	            ooStr3 += " }} ";
	        }
        }
        // Only the solution form wraps the three parts in nested left-aligned matrices; the
        // exercise form returns the equation built in ooStr.
        if ( solution ) ooStr = "matrix{ alignl{ matrix{ alignl{ " +
		    ooStr1 +
            "} " + ooStr2 +
            " }} " + ooStr3 +
            " }";

        return ooStr;
    }
}
