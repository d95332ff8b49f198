/*
 * Generates random exercises that add several fractions, then checks the learner's typed sum or
 * shows the worked solution. The constructor creates the Sum2 solution formatter and then calls
 * init. init reads the UI texts, builds the GUI and calls restart. restart reads the exercise
 * parameters and calls actionPerformedNew, which runs genF1 to fill args and result and then
 * displays the term. Check, solve and transfer all read that shared args/result pair, so each must
 * follow a generation step.
 */
package com.evnovel.mex.exercises.fracarith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.txtex.func.Sum2;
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

public class MEFAA001rnd 
extends BaseModule 
implements ActionListener {
	
	Sum2 sum;
	/**
	 * The summands of the current exercise, sized to numberOfArgs.
	 */
	TFraction[] args;
	/**
	 * Exact sum of args, built up term by term in genF1.
	 */
	TFraction result;
	String exercise;
	int maxDenominator;
	int numberOfArgs;
	/**
	 * Takes precedence over useCD in genF1 when both are set.
	 */
	boolean sameDenominator;
	boolean useCD; // UseCommonDenominator
	boolean cancelDown;
	boolean realFrac;
	
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	JLabel lResult;
	JTextField tfResult;
	
	// Texte
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Falsch!";
	String strMsg3 = "Kürzen!";
	String strMsg4 = "Das ist das Ergebnis!";
	String strLabel01 = "Ergebnis:";
	
	Range vRange;

	public MEFAA001rnd(ParameterPool pp) {
		super(pp);
		
		// sum must exist before init, because init ends in restart and then in genSolutionOO
		// callers.
		sum = new Sum2(pp, "","", new Vector(), true);
		init();
	}
	
	public void init(){
		// Texte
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
		if(val != null)
			strMsg1 = val;
		val = getParameter("MESSAGE02");
		if(val != null)
			strMsg2 = val;
		val = getParameter("MESSAGE03");
		if(val != null)
			strMsg3 = val;
		val = getParameter("MESSAGE04");
		if(val != null)
			strMsg4 = val;
		val = getParameter("LABEL01");
		if(val != null)
			strLabel01 = val;
        
		// restart writes to edtExercise, mdTerm and tfResult, which are only assigned in the
		// get...Components methods, so it has to come after the GUI is built.
		initGUI(strCheck, strSolve, strNew, strCnt);        
		restart();
	}
	
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#restart()
	 */
	public void restart(){
		super.restart();
        
		// Aufgabe
		String val; // temp. String
		
        // Default numerator range, used when V_RANGE is absent or malformed.
        vRange = new Range(-5, 5);
		val = getParameter("V_RANGE");
		if(val != null){
			String rangeText = val;
			// The value must have the form "b1;b2", e.g. "-3;4" gives Range(-3, 4). indexOf > 0
			// rejects a leading ";", and a parse error keeps -5..5.
			if(rangeText.indexOf(";") > 0){
				try {
					int b1 = Integer.parseInt(rangeText.substring(0, rangeText.indexOf(";")));
					int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";") + 1));
					vRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		val = getParameter("MAX_DENOMINATOR");
		if(val != null){
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
	            maxDenominator = 2;
			}
		} else 
            maxDenominator = 2;
		val = getParameter("NUMBER_OF_ARGS");
		if(val != null){
			try {
				// Values below 2 are raised to 2, e.g. "1" gives a sum of two fractions.
				numberOfArgs = Math.max(Integer.parseInt(val), 2);
			} catch (NumberFormatException e) {
	            numberOfArgs = 2;
			}
		} else 
            numberOfArgs = 2;
		val = getParameter("SAME_DENOMINATOR");
		if(val != null){
            // Only the exact, case-sensitive text "YES" turns a flag on.
            sameDenominator = val.equals("YES");
        } else 
            sameDenominator = false;
		val = getParameter("USE_COMMON_DENOMINATOR");
		if(val != null){
            useCD = val.equals("YES");
        } else 
            useCD = false;
		val = getParameter("CANCEL_DOWN");
        if(val != null){
            cancelDown = val.equals("YES");
        } else
            cancelDown = false;
		val = getParameter("REAL_FRACTION");
		if(val != null){
            realFrac = val.equals("YES");
        } else
            realFrac = true;

        edtExercise.setText(exercise);
        actionPerformedNew();
	}
	
	void genF1(){
		// The array is reallocated only when it is missing or numberOfArgs changed since the last
		// call.
		if(args == null)
			args = new TFraction[numberOfArgs];
		if(args.length != numberOfArgs)
			args = new TFraction[numberOfArgs];

		long d;
		long r;
		long o;
		long n;
		
		result = new TFraction(0L);
        if(sameDenominator){
            // d falls in 0..maxDenominator. The 0 and 1 cases are replaced by 2, so with the
            // default maximum of 2 every denominator is 2.
            d = Math.round(Math.random() * (double) (maxDenominator));
            if(d == 1 || d == 0)
                d = 2;
            // For improper fractions, the numerator starts at B1*d and adds up to getRange()*d,
            // e.g. B1 = -5 and d = 3 give a start of -15.
            r = vRange.getRange() * d;
            o = vRange.getB1() * d;
            for (int i = 0; i < args.length; i++) {
            	// With realFrac, n lies in 0..d-1, so after the zero check the fraction is a
            	// positive proper fraction.
            	if(realFrac)
            		n = (long) Math.round(Math.random() * (double) (d-1));
            	else
            		n = o + (long) Math.round(Math.random() * (double) (r));
            	// A zero numerator is bumped to 1, so no summand is zero.
            	if(n == 0)
            		n = 1;
                args[i] = new TFraction(n, d);
                result = result.arithmetic('+', args[i]);
            }
        } else if(useCD){
            // one argument (index k) gets the lcm of the other denominators
            long cd;
            // Holds the denominators of every argument except index k.
            long[] ds = new long[(int) (args.length-1)];
            int k;
            int offs = 0;
            k = (int) Math.round(Math.random() * (double) (args.length-1));
            for (int i = 0; i < args.length; i++) {
                if(i != k){
                    d = Math.round(Math.random() * (double) (maxDenominator));
                    if(d == 1 || d == 0)
                        d = 2;
                    r = vRange.getRange() * d;
                    o = vRange.getB1() * d;
                    // offs becomes 1 once k has been passed, so ds has no gap. E.g. with 3 args
                    // and k = 1, i = 0 goes to ds[0] and i = 2 to ds[1].
                    ds[i-offs] = d;
            		if(realFrac)
            			n = (long) Math.round(Math.random() * (double) (d-1));
            		else
            			n = o + (long) Math.round(Math.random() * (double) (r));
                	if(n == 0)
                		n = 1;
                    args[i] = new TFraction(n, d);
                    result = result.arithmetic('+', args[i]);
                } else
                    offs = 1;
            }
            // The k-th argument gets the least common multiple as its denominator, e.g. other
            // denominators 4 and 6 give cd = 12.
            cd = MathUtil.lcm(ds);
            r = vRange.getRange() * cd;
            o = vRange.getB1() * cd;
    		if(realFrac)
    			n = (long) Math.round(Math.random() * (double) (cd-1));
    		else
    			n = o + (long) Math.round(Math.random() * (double) (r));
        	if(n == 0)
        		n = 1;
            args[k] = new TFraction(n, cd);
            result = result.arithmetic('+', args[k]);
        } else {
            for (int i = 0; i < args.length; i++) {
                d = Math.round(Math.random() * (double) (maxDenominator));
                if(d == 1 || d == 0)
                    d = 2;
                r = vRange.getRange() * d;
                o = vRange.getB1() * d;
        		if(realFrac)
        			n = (long) Math.round(Math.random() * (double) (d-1));
        		else
        			n = o + (long) Math.round(Math.random() * (double) (r));
            	if(n == 0)
            		n = 1;
                // Only this branch reduces each summand before it is added.
                args[i] = new TFraction(n, d).cancelDown();
                result = result.arithmetic('+', args[i]);
            }
        }
	}

	// ---------- Transfer ----------------------
	
	public String[] getTransferList(){
		return new String[] {
			rb.getString("TRANSFER.EXERCISE"),
			rb.getString("TRANSFER.SOLUTION")
		};
	}
	
	/**
	 * Maps a transfer item name and text format to the exercise or the solution. Plain and HTML
	 * exercises yield placeholder text, image formats render the OO formula, and unknown items or
	 * formats give null.
	 */
	protected Object getTransferObject(String item, TransferSettings s){
		Object obj = null;
		if(item.equals(rb.getString("TRANSFER.EXERCISE"))){
			switch(s.getTextFormat()){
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
		} else if(item.equals(rb.getString("TRANSFER.SOLUTION"))){
			switch(s.getTextFormat()){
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

	
	String genExerciseOO(){
		String str = "";
		String sep = "";
		boolean brace;
		for (int i = 0; i < args.length; i++) {
			// Negative terms after the first get parentheses, so "a + (-b)" never reads as "a +
			// -b".
			brace = args[i].doubleValue() < 0 && i>0;
			str = str + sep + (brace?"left( ":"") + args[i].toOOMath() + (brace?" right)":"");
			sep = " `+` ";
		}
		// The output looks like "<a0> `+` left( <a1> right) ~={}", an equation with an empty right
		// side.
		str += " ~={}";
		return str;
	}

	String genSolutionPlain(){
        String str = "not implemented";
        return str;
    }

	String genSolutionHTML(){
        String str = "";
		// TODO needs to be implemented
		str = "not implemented";
        return str;
    }

	String genSolutionOO(){
        // The formatter is refreshed from the current args on every call, so it always reflects
        // the latest exercise.
        sum.setValues(args);
        return sum.toOOString();
    }

	protected boolean actionPerformedCheck(StringBuffer msg) {
        TFraction uf;
        boolean rc = false;
        
        try {
            uf = new TFraction(tfResult.getText().trim());
            // Compares values as doubles, so any equal form passes this test, e.g. 2/4 against a
            // result of 1/2.
            if(uf.doubleValue() == result.doubleValue()){
                // With cancelDown, the correct value with a different denominator gets strMsg3,
                // e.g. 2/4 against 1/2.
                if(cancelDown && uf.getDenominator() != result.getDenominator()){
                    msg.append(strMsg3);
                } else {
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
		// Clearing the background hides the solution pane until actionPerformedSolve turns it
		// white.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfResult.setText("");
		tfResult.setEditable(true);
	}

	protected String actionPerformedSolve() {
        // Writes the answer into the input field and locks it, so a later check compares the shown
        // result with itself.
        tfResult.setText(result.toString());
		tfResult.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg4;
	}
    
    
	protected JComponent[] getDisplayComponents(){
		
		JComponent[] retval;
		
		setLayoutSettigngs(1,
				1,
				10);
		mdSolution = new MDisplay();
		// Starts without a background, matching actionPerformedNew's hidden state.
		mdSolution.setBackground(null);
		retval = new JComponent[] {
				new JScrollPane(mdSolution)
		};
		
		return retval;
	}
	
	protected JComponent[] getExerciseComponents(){
		
		JComponent[] retval;
		
        edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
        // The formula takes the editor pane's background, so both exercise components look like
        // one area.
        mdTerm.setBackground(edtExercise.getBackground());
		retval = new JComponent[]{edtExercise, mdTerm};
		
		return retval;
	}

	protected JComponent[] getInputComponents(){
		
		JComponent[] retval;
		
		setLayoutSettigngs(2,
				0,
				10);
		Box p = Box.createHorizontalBox();
		lResult = new JLabel(strLabel01);
		lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
		// Text field 8 columns wide, for the learner's answer in the form the TFraction(String)
		// constructor parses.
		tfResult = new JTextField(8);
		p.add(lResult);
		p.add(Box.createHorizontalStrut(5));
		p.add(tfResult);
		retval = new JComponent[]{p};
		
		return retval;
	}

    
	private static final long serialVersionUID = 1L;
    
}
