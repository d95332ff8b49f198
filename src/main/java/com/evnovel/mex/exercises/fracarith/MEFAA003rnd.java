/*
 * Builds random exercises that multiply two fractions, f1 times f2, checks the learner's typed
 * product, and can show a worked solution. restart reads the parameters and calls
 * actionPerformedNew, which runs genF1 to draw f1, f2 and result before genExerciseOO renders the
 * term. actionPerformedCheck compares the input with result, actionPerformedSolve shows result and
 * the steps from genSolutionOO, and getTransferObject exports the same formulas. restart uses
 * edtExercise, mdTerm and tfResult, which only the get...Components methods assign.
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

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

//*********************************************************
public class MEFAA003rnd
        extends BaseModule
        implements ActionListener {
    private static final long serialVersionUID = 1L;
    // Variablen
    // ------------------------------------------------------------------
    TFraction               f1, f2;
    /**
     * The product f1 times f2 from TFraction arithmetic, read by check, solve and transfer.
     */
    TFraction               result;
    // Parameter
    //------------------------------------------------------------------
    String                  exercise;
    int                     maxDenominator;
    /**
     * When true, f2 reuses the denominator drawn for f1.
     */
    boolean                 sameDenominator;
    /**
     * When false, f1 is drawn over denominator 1, giving a whole number.
     */
    boolean                 fFF;
    /**
     * When false, f2 is drawn over denominator 1; its denominator draw is skipped entirely while
     * sameDenominator holds.
     */
    boolean                 sFF;
    /**
     * When true, a correct answer must also have the same denominator as result.
     */
    boolean                 cd;
    /**
     * When true, numerators are drawn from 0..d-1 instead of the vRange scaled by d.
     */
    boolean                 realFrac;
    // Komponenten
    // ------------------------------------------------------------------
    JEditorPane             edtExercise;
    MDisplay                mdTerm;
    MDisplay                mdSolution;
    JLabel                  lResult;
    JTextField              tfResult;
    // Bedienelemente
    // ------------------------------------------------------------------
    String                  strCheck =              "Prüfen",
                            strSolve =              "Lösung",
                            strNew =                "Neue Aufgabe",
                            strCnt =                "Aufgabe",
                            strMsg1 =               "Richtig!",
                            strMsg2 =               "Falsch!",
                            strMsg3 =               "Kürzen!",
                            strMsg4 =               "Das ist das Ergebnis!",
                            strLabel01 =            "Ergebnis:",
                            strLabelCD =            "kürzen";
    // Bereiche
    // ------------------------------------------------------------------
    Range                   vRange;
    // Konstruktor
    // ------------------------------------------------------------------------
    public MEFAA003rnd(ParameterPool pp) {
        super(pp);
        init();
    }
    // init
    // ------------------------------------------------------------------------
    public void init() {
        // Present parameters override the German default texts; LABEL_CANCEL_DOWN sets the note
        // that genSolutionOO places under its cancelling step.
        String val;
        val = getParameter("EXERCISE");
        if(val != null)
            exercise = val;
        else
            exercise = "";
        val = getParameter("BUTTON_CHECK");
        if(val != null)
            strCheck = val;
        val = getParameter("BUTTON_SOLVE");
        if(val != null)
            strSolve = val;
        val = getParameter("BUTTON_NEW");
        if(val != null)
            strNew = val;
        val = getParameter("COUNTER");
        if(val != null)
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
  		val = getParameter("MESSAGE04");
  		if (val != null)
            strMsg4 = val;


  		val = getParameter("LABEL01");
  		if (val != null)
            strLabel01 = val;
          val = getParameter("LABEL_CANCEL_DOWN");
  		if (val != null)
            strLabelCD = val;
        // Labels must be final before initGUI receives them; restart runs last because it writes
        // into the exercise components.
        initGUI(strCheck, strSolve, strNew, strCnt);
        restart();
    }
    public void restart() {
        super.restart();
        String val;

        // V_RANGE given as "b1;b2" replaces the -5..5 default only when the semicolon lies past
        // index 0 and both bounds parse.
        vRange = new Range(-5, 5);
        val = getParameter("V_RANGE");
        if (val != null) {
            String str = val;
            if(str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(
                            str.substring(0,str.indexOf(";")));
                    int b2 = Integer.parseInt(
                            str.substring(str.indexOf(";") + 1));
                    vRange = new Range(b1, b2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        val = getParameter("MAX_DENOMINATOR");
        if (val != null)
            try {
                // A bad or missing MAX_DENOMINATOR means 2; values of 0 or 1 also yield
                // denominator 2 in genF1.
                maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator = 2;
            }
        else
            maxDenominator = 2;
        val = getParameter("SAME_DENOMINATOR");
        if (val != null)
            sameDenominator = val.equals("YES");
        else
            sameDenominator = false;
        val = getParameter("1ST_FACTOR_FRACTION");
        if (val != null)
            fFF = val.equals("YES");
        else
            fFF = false;
        val = getParameter("2ND_FACTOR_FRACTION");
        if (val != null)
            sFF = val.equals("YES");
        else
            sFF = false;

        val = getParameter("CANCEL_DOWN");
        if (val != null)
            cd = val.equals("YES");
        else
            cd = false;

        val = getParameter("REAL_FRACTION");
        if (val != null)
            realFrac = val.equals("YES");
        else
            realFrac = true;

        // Every restart shows a new exercise under the new settings.
        edtExercise.setText(exercise);
        actionPerformedNew();
    }
    // ------------------------------------------------------------------------
    void genF1() {
        // d and n are shared by both factors, which lets sameDenominator carry f1's denominator
        // over to f2; maxTries bounds each retry loop.
        long d, n, maxTries = 10;
        int i;
        // ----------------------
        if (fFF) {
            // round(random * maxDenominator) gives 0..maxDenominator, and 0 or 1 become 2, so a
            // fraction factor starts with a denominator of at least 2.
            d = Math.round(Math.random() * maxDenominator);
            if(d == 0L || d == 1L)
                d = 2L;
        } else {
            d = 1L;
        }
        // A proper numerator comes from 0..d-1; otherwise getB1()*d + round(random*getRange()*d)
        // places the value within vRange.
        n = realFrac ?
            Math.round(Math.random() * (d-1L)) :
            vRange.getB1() * d + Math.round(Math.random() * vRange.getRange() * d);
        f1 = new TFraction(n, d).cancelDown();
        // --- Neuversuch, wenn der Zähler durch den Nenner teilbar ist
        if(fFF && f1.getDenominator() == 1L) {
            // A numerator divisible by d cancels to a whole number, so the retry builds from n+1
            // and the same d. For example, d = 3 and n = 6 give denominator 1, and 7 over 3 is
            // tried next; since d is at least 2, n+1 is then not a multiple of d.
            i = 0;
            while(i < maxTries && f1.getDenominator() == 1L) {
                f1 = new TFraction(n+1L, d).cancelDown();
                i++;
            }
        }
        // ----------------------
        if (! sameDenominator) {
            if (sFF) {
                d = Math.round(Math.random() * maxDenominator);
                if(d == 0L || d == 1L)
                    d = 2L;
            } else {
                d = 1L;
            }
        } 
        n = realFrac ?
            Math.round(Math.random() * (d-1L)) :
            vRange.getB1() * d + Math.round(Math.random() * vRange.getRange() * d);
        f2 = new TFraction(n, d).cancelDown();
        // Same retry as for f1, again only when sFF is set.
        if(sFF && f2.getDenominator() == 1L) {
            i = 0;
            while(i < maxTries && f2.getDenominator() == 1L) {
                f2 = new TFraction(n+1L, d).cancelDown();
                i++;
            }
        }
        result = f1.arithmetic('*', f2);
    }
    // ------------------ transfer -----------------------------------------
    public String[] getTransferList() {
        // Item names come from the resource bundle rb and are matched against the same keys in
        // getTransferObject.
        return new String[]{rb.getString("TRANSFER.EXERCISE"),
                            rb.getString("TRANSFER.SOLUTION")};
    }
    protected Object getTransferObject(String item, TransferSettings s) {
        // Unmatched items or formats return null.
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
                    // Both image exports render through mdSolution.
                    obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
                    break;
            }
        } else
        if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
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
            }
        }
        return obj;
    }
    // ------------------------------------------------------------------------
    String genExerciseOO() {
        // Only a negative f2 is wrapped, as in 2/3 `cdot` left( -1/4 right) ~={}; f1 always stays
        // bare.
        String str =
            f1.toOOMath() +
            " `cdot` " +
            (f2.doubleValue() < 0.0 ? " left( " : "") +
            f2.toOOMath() +
            (f2.doubleValue() < 0.0 ? " right) " : "") +
            " ~={}"
            ;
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
    String genSolutionOO() {
        // Writes the term, then the product of numerators over the product of denominators; when
        // that fraction's denominator differs from result's, it adds a further step leading to
        // result.
        String str =
            f1.toOOMath() +
            " `cdot` " +
            (f2.doubleValue() < 0.0 ? " left( " : "") +
            f2.toOOMath() +
            (f2.doubleValue() < 0.0 ? " right) " : "") +
            " ~=~ "
            ;
            // Built from the raw products; for 2/3 times 3/4 these are 6 and 12, and if ft's
            // denominator then differs from result's, the cancelled result follows.
            TFraction ft = new TFraction(f1.getNumerator() * f2.getNumerator(),
                                         f1.getDenominator() * f2.getDenominator());
            str += ft.toOOMath();
            if(ft.getDenominator() != result.getDenominator())
            str += " ~ {{}={}} csub {\"" + strLabelCD + "\"} ~ " + result.toOOMath();
            return str;
    }
    // Button events
    // ---------------------------------------------------------------------
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean rc = false;
        try {
            // Unparsable input raises NumberFormatException and counts as wrong.
            TFraction uf = new TFraction(tfResult.getText().trim());
            // Compared as doubles. With cd set, an equal value over a denominator other than
            // result's gives strMsg3 and false, such as 2/4 when result is 1/2.
            if(uf.doubleValue() == result.doubleValue()) {
                if(cd && uf.getDenominator() !=
                            result.getDenominator())
                    msg.append(strMsg3);
                else {
                    msg.append(strMsg1);
                    // The field stays locked after a correct answer until the next exercise.
                    tfResult.setEditable(false);
                    rc = true;
                }
            } else
                msg.append(strMsg2);
        } catch (NumberFormatException e1) {
            msg.append(strMsg2);
        }
        return rc;
    }
    protected void actionPerformedNew() {
        genF1();
        mdTerm.setFormula(genExerciseOO());
        // Resetting the background undoes the white that actionPerformedSolve sets.
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfResult.setText("");
        tfResult.setEditable(true);
    }
    protected String actionPerformedSolve() {
        // Shows the product, locks input and renders the worked steps on white.
        tfResult.setText(result.toString());
        tfResult.setEditable(false);
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        return strMsg4;
    }
    // Komponenten
    // ------------------------------------------------------------------------
    protected JComponent[] getDisplayComponents() {
        setLayoutSettigngs(1,1,10);
        mdSolution = new MDisplay();
        // No background until a solution is shown.
        mdSolution.setBackground(null);
        return new JComponent[]{new JScrollPane(mdSolution)};
    }
    protected JComponent[] getExerciseComponents() {
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);

        mdTerm = new MDisplay();
        // Matches the editor pane, so the term sits on the same background.
        mdTerm.setBackground(edtExercise.getBackground());
        
        return new JComponent[]{edtExercise, mdTerm};
    }
    protected JComponent[] getInputComponents() {
        setLayoutSettigngs(2,0,10);
        Box p = Box.createHorizontalBox();
        lResult = new JLabel(strLabel01);
        lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
        // An 8-column answer field, placed 5 pixels to the right of its bold label.
        tfResult = new JTextField(8);
        p.add(lResult);
        p.add(Box.createHorizontalStrut(5));
        p.add(tfResult);
        return new JComponent[]{p};
    }
}
