/*
 * Builds random fraction-subtraction exercises of the form args[0] - args[1] - ... - args[n-1],
 * lets the learner type the difference, and checks or reveals it. restart reads the generation
 * parameters and calls actionPerformedNew, which runs genF1 to fill args and result and then
 * renders the term through genExerciseOO. actionPerformedCheck compares the typed fraction with
 * result, and actionPerformedSolve shows result plus the worked term from the Sub2 helper;
 * getTransferObject exports the same formulas. restart uses edtExercise, mdTerm and tfResult,
 * which only the get...Components methods assign, so those methods must run before it.
 */
package com.evnovel.mex.exercises.fracarith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.txtex.func.Sub2;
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

//*********************************************************
public class MEFAA002rnd
        extends BaseModule
        implements ActionListener {
    private static final long serialVersionUID = 1L;
    // Variablen
    // ------------------------------------------------------------------
    Sub2                    sub;
    /**
     * args[0] is the minuend and every later entry is a subtrahend; genF1 reallocates the array
     * whenever numberOfArgs no longer matches its length.
     */
    TFraction[]             args;
    /**
     * The exact difference args[0] minus the sum of the other args, recomputed by genF1 and read
     * by check, solve and transfer.
     */
    TFraction               result;
    // Parameter
    //------------------------------------------------------------------
    String                  exercise;
    /**
     * The largest denominator genF1 draws; a value of 0 or 1 makes every drawn denominator 2.
     */
    int                     maxDenominator;
    /**
     * The number of fractions in the term, never below 2 after restart.
     */
    int                     numberOfArgs;
    boolean                 sameDenominator;
    boolean                 useCD;
    boolean                 cancelDown;
    boolean                 negResult;
    /**
     * When true, drawn numerators lie in 1..d-1, so those fractions lie between 0 and 1; when
     * false, they come from vRange scaled by d.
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
                            strLabel01 =            "Ergebnis:";
    // Bereiche
    // ------------------------------------------------------------------
    Range                   vRange;
    // Konstruktor
    // ------------------------------------------------------------------------
    public MEFAA002rnd(ParameterPool pp) {
        super(pp);
        // Created once here; genSolutionOO refills it with the current args on every solve or
        // solution transfer.
        sub = new Sub2(pp, "", "", new Vector(), true);
        init();
    }
    // init
    // ------------------------------------------------------------------------
    public void init() {
        // Each text parameter replaces its German default only when it is present.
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
        // The labels must be settled before initGUI receives them, and restart comes last because
        // it writes into the exercise components.
        initGUI(strCheck, strSolve, strNew, strCnt);
        restart();
    }
    public void restart() {
        super.restart();
        String val;
        // vRange is reset to -5..5 first, so a restart without a usable V_RANGE never keeps an
        // older range.
        vRange = new Range(-5, 5);
        val = getParameter("V_RANGE");
        if (val != null) {
            String str = val;
            // A semicolon at index 0 or missing leaves the default -5..5; a non-numeric bound
            // throws NumberFormatException, which this handler catches, also leaving the default.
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
                // An unparsable MAX_DENOMINATOR falls back to 2, the same as a missing one.
                maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator = 2;
            }
        else
            maxDenominator = 2;
        
        val = getParameter("NUMBER_OF_ARGS");
        if (val != null)
            try {
                // Math.max keeps at least one subtrahend and also gives ds in genF1 the slot ds[0]
                // that it always writes; an input of 1 becomes 2.
                numberOfArgs = Math.max(Integer.parseInt(val), 2);
            } catch (NumberFormatException e) {
                numberOfArgs = 2;
            }
        else
            numberOfArgs = 2;

        val = getParameter("SAME_DENOMINATOR");
        if (val != null)
            sameDenominator = val.equals("YES");
        else
            sameDenominator = false;

        val = getParameter("USE_COMMON_DENOMINATOR");
        if (val != null)
            useCD = val.equals("YES");
        else
            useCD = false;

        val = getParameter("CANCEL_DOWN");
        if (val != null)
            cancelDown = val.equals("YES");
        else
            cancelDown = false;

        val = getParameter("NEGATIVE_RESULT");
        if (val != null)
            negResult = val.equals("YES");
        else
            negResult = false;

        val = getParameter("REAL_FRACTION");
        if (val != null)
            realFrac = val.equals("YES");
        else
            realFrac = true;

        // Regenerating here means every restart shows a fresh exercise under the new settings.
        edtExercise.setText(exercise);
        actionPerformedNew();
    }

    // ------------------------------------------------------------------------
    void genF1() {
        // d is a denominator and n a numerator; r and o are vRange.getRange() and vRange.getB1()
        // scaled by d, and s totals the numerators of the same-denominator subtrahends.
        long d, n, r, o, s;
        if(args == null)
            args = new TFraction[numberOfArgs];
        // Every slot of a reused array is overwritten below, so no fraction from an earlier
        // exercise remains.
        if (args.length != numberOfArgs)
            args = new TFraction[numberOfArgs];
        // result first accumulates the sum of the subtrahends; the last step of each branch turns
        // it into args[0] minus that sum.
        result = new TFraction(0L);

        if (sameDenominator) {
            // round(random * maxDenominator) lies in 0..maxDenominator, and 0 and 1 are remapped
            // to 2. With maxDenominator 6 the values are 2..6, and 2 comes up with probability
            // 5/12.
            d = Math.round(Math.random() * maxDenominator);
            if(d == 1L || d == 0L)
                d = 2L;
            r = vRange.getRange() * d;      // wir müssen mit dem
            o = vRange.getB1() * d;         // Nenner multiplizieren
            s = 0L;
            
            for(int i = 1; i < args.length; i++) {
                // The proper numerator round(random * (d-1)) lies in 0..d-1; otherwise o +
                // round(random * r) runs from getB1()*d up to (getB1()+getRange())*d, so the
                // fraction's value follows vRange.
                n = realFrac ? 
                    Math.round(Math.random() * (d-1L)) :
                    o + Math.round(Math.random() * r);
                // A zero numerator is bumped to 1 so that no term is 0.
                if(n == 0L) n = 1L;
                args[i] = new TFraction(n, d);
                result = result.arithmetic('+', args[i]);
                s += n;
            }
            if(! negResult) {
                // Adding s makes the difference equal to the random part over d. For example, d =
                // 4, subtrahends 1/4 and 3/4 (s = 4) and a random part of 5 give 9/4 - 1/4 - 3/4 =
                // 5/4. This path ignores realFrac, so the minuend may exceed 1.
                n = Math.round(Math.random() * vRange.getRange() * d) + s;
            } else {
                // With negResult the minuend is drawn like a subtrahend, so the difference can be
                // negative.
                n = realFrac ?                  // reale Brüche (0 < x < 1)
                    Math.round(Math.random() * (d-1L)) : 
                    o + Math.round(Math.random() * r);
            }
            if(n == 0L) n = 1L;
            args[0] = new TFraction(n, d);
            result = args[0].arithmetic('-', result);
        } else {                            // unterschiedliche Nenner
            if (useCD) {			        // mit gleichem Nenner erzeugen
				// ds holds args[0]'s denominator and those of every subtrahend except args[k],
				// which is why it is one entry shorter than args.
				long[] ds = new long[args.length - 1];
				// k lies in 1..args.length-1 and marks the subtrahend that later gets the lcm of
				// all the other denominators; with two args, k is always 1.
				int	k = 1 + (int) Math.round(Math.random() * (args.length - 2));
				int offs = 0;
				d = Math.round(Math.random() * maxDenominator);
				if(d == 1L || d == 0L)
					d = 2L;
				// ds[0] keeps this first draw as the denominator of args[0].
				ds[0] = d;
                for(int i = 1; i < args.length; i++) {
					if (i != k) {
						d = Math.round(Math.random() * maxDenominator);
						if(d == 1L || d == 0L)
							d = 2L;
						r = vRange.getRange() * d;
						o = vRange.getB1() * d;
						// offs becomes 1 once k is passed, so later entries shift down and ds has
						// no gap. For example, with three args and k = 1, ds is [denominator of
						// args[0], denominator of args[2]].
						ds[i-offs] = d;
						n = realFrac ?
							Math.round(Math.random() * (d-1L)) :
							o + Math.round(Math.random() * r);
						if(n == 0L) n = 1L;
						args[i] = new TFraction(n, d);
						result = result.arithmetic('+', args[i]);
					} else {
						offs = 1;
					}
				}
				// The common denominator: args[k] is built over the lcm of every other drawn
				// denominator, and r and o are rescaled to it.
				d = MathUtil.lcm(ds);
				r = vRange.getRange() * d;
				o = vRange.getB1() * d;
				n = realFrac ?
						Math.round(Math.random() * (d-1L)) :
						o + Math.round(Math.random() * r);
				if(n == 0L) n = 1L;
				args[k] = new TFraction(n, d);
                result = result.arithmetic('+', args[k]);
				if(! negResult) {
					// Adding the subtrahend sum to the random part and rounding makes args[0] the
					// whole number v, written over ds[0]. For example, a sum of 7/6 and a random
					// part of 2.3 give v = round(3.47) = 3, so args[0] = 3 and result = 11/6.
					long v = Math.round(Math.random() * vRange.getRange() + result.doubleValue());
					n = v * ds[0];
				} else {
					n = realFrac ?                  // reale Brüche (0 < x < 1)
							Math.round(Math.random() * (ds[0]-1L)) :
							o + Math.round(Math.random() * r);
				}
				if(n == 0L) n = 1L;
				args[0] = new TFraction(n, ds[0]);
				result = args[0].arithmetic('-', result);
            } else {
				// Without a common denominator each subtrahend draws its own denominator and goes
				// through cancelDown before it is summed.
				for(int i = 1; i < args.length; i++) {
					d = Math.round(Math.random() * maxDenominator);
					if(d == 1L || d == 0L)
						d = 2L;
					r = vRange.getRange() * d;
					o = vRange.getB1() * d;
					n = realFrac ?
							Math.round(Math.random() * (d-1L)) :
							o + Math.round(Math.random() * r);
					if(n == 0L) n = 1L;
					args[i] = new TFraction(n, d).cancelDown();
					result = result.arithmetic('+', args[i]);
				}
				// args[0] gets a fresh denominator, independent of the subtrahends.
				d = Math.round(Math.random() * maxDenominator);
				if(d == 1L || d == 0L)
					d = 2L;
				if(! negResult) {
					// As in the useCD branch, v = round(random part + subtrahend sum) and n = v*d
					// make args[0] a whole number written over d.
					long v = Math.round(Math.random() * vRange.getRange() + result.doubleValue());
					n = v * d;
				} else {
					r = vRange.getRange() * d;
					o = vRange.getB1() * d;
					n = realFrac ?                  // reale Brüche (0 < x < 1)
							Math.round(Math.random() * (d-1L)) :
							o + Math.round(Math.random() * r);
				}
				if(n == 0L) n = 1L;
				args[0] = new TFraction(n, d);
				result = args[0].arithmetic('-', result);
			}
        }
    }
    // ------------------ transfer -----------------------------------------
    public String[] getTransferList() {
        // The entries come from the resource bundle rb, and getTransferObject matches items
        // against the same keys.
        return new String[]{rb.getString("TRANSFER.EXERCISE"),
                            rb.getString("TRANSFER.SOLUTION")};
    }
    protected Object getTransferObject(String item, TransferSettings s) {
        // An item or text format that matches no case below leaves obj null.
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
                    // The image format renders through mdSolution even for the exercise, so that
                    // component must already exist.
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
        String str = "", sep = "";
        boolean brace;
        // Joins all args with a minus sign in OpenOffice Math syntax and ends with an equals sign
        // that has an empty right side.
        for (int i = 0; i < args.length;i++) {
            // wegen der Klammern
            brace = args[i].doubleValue() < 0.0 && i > 0;
            // Only negative subtrahends are wrapped, as in 1/2 `-` left( -1/3 right); a negative
            // args[0] stays bare.
            str += sep + (brace ? "left( " : "") + args[i].toOOMath()
                    + (brace ? " right)" : "");
            sep = " `-` ";
        }
        str += " ~={}";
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
        // Sub2 receives the current args on each call, so the rendered solution matches the latest
        // genF1 draw.
        sub.setValues(args);
        return sub.toOOString();
    }
    // Button events
    // ---------------------------------------------------------------------
    protected boolean actionPerformedCheck(StringBuffer msg) {
        boolean rc = false;
        try {
            // The trimmed input is parsed as a TFraction; unparsable text raises
            // NumberFormatException and counts as wrong.
            TFraction uf = new TFraction(tfResult.getText().trim());
            // Values are compared as doubles. With cancelDown set, an equal value over a
            // denominator other than result's (10/8 against 5/4, for example) only earns strMsg3
            // and returns false.
            if(uf.doubleValue() == result.doubleValue()) {
                if(cancelDown && uf.getDenominator() != result.getDenominator())
                    msg.append(strMsg3);
                else {
                    msg.append(strMsg1);
                    // A correct answer locks the field until the next exercise.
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
        // Clearing the background undoes the white set by actionPerformedSolve; the answer field
        // is emptied and unlocked.
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        tfResult.setText("");
        tfResult.setEditable(true);
    }
    protected String actionPerformedSolve() {
        // Shows the answer, locks input, and renders the worked term on a white background.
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
        // mdSolution starts without a background and only turns white when a solution is shown.
        mdSolution.setBackground(null);
        return new JComponent[]{new JScrollPane(mdSolution)};
    }
    protected JComponent[] getExerciseComponents() {
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);

        mdTerm = new MDisplay();
        // mdTerm takes the editor's background, so the term and the exercise text share one look.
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
