/*
 * Multiplication exercise: turns the two fraction inputs into decimal strings and builds a written
 * long-multiplication layout as rows of text in exerc, with the product also stored in result.
 * init reads the display-text parameters, builds the GUI and calls restart, which clears the
 * display through actionPerformedNew. actionPerformedCheck runs genF1 and, if it succeeds, locks
 * the inputs and shows the exercise and solution. ic is created in getInputComponents and is read
 * by init, genF1 and actionPerformedNew.
 */
package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class MEBAA003slv extends MEBAA003rnd implements ActionListener {
    
	/**
	 * Assigned only in getInputComponents; it must have run before init reaches the label changes.
	 */
	InputContainer ic;
    
    String strV1Name = "Faktor 1";
    String strV2Name = "Faktor 2";
    String strErrMsg1 = "Eingabefehler!";

    private static final long serialVersionUID = 1L;
    
    public MEBAA003slv(ParameterPool pp) {
    	super(pp);
    }
    
    public void init () {
    	String val;
    	
    	val = getParameter("EXERCISE");
    	if(val != null) {
    		exercise = val;
    	} else {
    		exercise = "";
    	}
    	
    	val = getParameter("BUTTON_CHECK");
    	if(val != null) strCheck = val;
    	
    	val = getParameter("BUTTON_NEW");
    	if(val != null) strNew = val;
    	
    	val = getParameter("V1_NAME");
    	if(val != null) strV1Name = val;
    	
    	val = getParameter("V2_NAME");
    	if(val != null) strV2Name = val;
    	
        val = getParameter("ERRORMESSAGE01");
        if(val != null) strErrMsg1 = val;
    	
        val = getParameter("LABEL01");
        if(val != null) strLabel01 = val;

        // getInputComponents must already have run by the time ic.changeLabel is called below, or
        // ic is still null.
        initGUI(strSolve, strNew);

        ic.changeLabel("V1", "<html><body>"+ toHTMLStr(strV1Name) +"</body></html>");
        ic.changeLabel("V2", "<html><body>"+ toHTMLStr(strV2Name) +"</body></html>");
        
        restart();
    }
    
    public void restart() {
    	super.minRestart();
    	edtExercise.setText(exercise);
    	actionPerformedNew();
    }
    
    void genF1() { 
    	String[] toks = new String[2];

    	if(ic.checkValues()) {
	    	toks[0] = ((TFraction) ic.getValue("V1")).doubleValue()+ "";
	    	toks[1] = ((TFraction) ic.getValue("V2")).doubleValue()+ "";

	    	maxHighDigitsF1 = 0;
	    	maxLowDigitsF1 = 0;
	    	maxHighDigitsF2 = 0;
	    	maxLowDigitsF2 = 0;
	    	for(int i=0; i<toks.length; i++) {
	    		String val=toks[i];
	    		// A zero fractional part, as in "3.0", is dropped so the value counts as a whole
	    		// number and gets no low digits.
	    		if(Integer.parseInt(val.substring(val.indexOf('.') + 1).trim()) == 0) {
	    			val = val.substring(0, val.indexOf('.'));
	    		}

	    		String strHighVal;
	    		String strLowVal;
	    		
	    		int idx = val.indexOf('.');   // Position des Dezimalpunkts
	    		if(idx < 0 ) {
	    			int highVal = Integer.parseInt(val);
	    			int lowVal = 0;
	    			strHighVal = highVal+"";
	    			strLowVal = "";
	    		} else {
	    			int highVal = Integer.parseInt(val.substring(0, idx));
	    			int lowVal = Integer.parseInt(val.substring(idx+1));
	    			strHighVal = highVal+"";
	    			strLowVal = lowVal+"";
	    		}

	    		if(i==0) {
	    			maxHighDigitsF1 = Math.max(maxHighDigitsF1, strHighVal.length());
	    			maxLowDigitsF1 = Math.max(maxLowDigitsF1, strLowVal.length());
	    		}else {
	    			maxHighDigitsF2 = Math.max(maxHighDigitsF2, strHighVal.length());
	    			maxLowDigitsF2 = Math.max(maxLowDigitsF2, strLowVal.length());
	    		}
	    	}

	    	String strHighVal;
	    	String strLowVal;
	    	
	    	// Reads toks again rather than the trimmed values, so the decimal part is appended
	    	// only when the maxLowDigits check found a non-zero fraction.
	    	strHighVal = toks[0].substring(0, toks[0].indexOf('.'));
	    	strLowVal = toks[0].substring(toks[0].indexOf('.')+1);
    		String fac1 = strHighVal;
    		if(maxLowDigitsF1 > 0) fac1 += "," + strLowVal;
    		
	    	strHighVal = toks[1].substring(0, toks[1].indexOf('.'));
	    	strLowVal = toks[1].substring(toks[1].indexOf('.')+1);
    		String fac2 = strHighVal;
    		if(maxLowDigitsF2 > 0) fac2 += "," + strLowVal;
        	
    		// Row layout for n digits of fac2: 0 is the task, 1 is the compact form, 2 is a dash
    		// line, 3 to n+2 are the partial products, n+3 is a second dash line, n+4 is the
    		// solution and n+5 is an '=' line, giving n+6 rows in all.
    		exerc = new String[ (-1 < fac2.indexOf(",") ? fac2.length()-1 : fac2.length()) + 6 ];
    		
    		exerc[0] = fac1 + " * " + fac2 + " =";
    		exerc[1] = fac1 + "*" + fac2;
    		exerc[2] = "";
    		exerc[exerc.length-3] = "";  // 2. Ergebniszeile
    		exerc[exerc.length-1] = ""; // Streifeneinteilung

    		// Streifeneinteilung erstellen
    		for(int i=0; i<fac1.length()+fac2.length()+3; i++) {
    			exerc[2] += "-";
    			exerc[exerc.length-3] += "-";  // 2. Ergebniszeile ergaenzen
    			exerc[exerc.length-1] += "=";
    		}
    		
    		// Ergebniszeilen initialisieren
    		String space = "";
    		// Each partial-product row gets trailing spaces that shift it by place value: the
    		// first digit of fac2 gets n-1 spaces, and each later digit gets one fewer.
    		for(int i=1; i<(-1 < fac2.indexOf(',') ? fac2.length()-1 : fac2.length()); i++) space += " ";
    		int carry = 0;
    		int decp = 0;
    		for(int i=0; i<fac2.length(); i++) {
    			if(fac2.charAt(i) != ',') {
    				exerc[i+3-decp] = space;
    				if(space.length() > 0) space = space.substring(1);

    				// Walks fac1 right to left and prepends one digit at a time, carrying into the
    				// next digit. For "12"·"34", the row for '3' becomes "36 " and is then
    				// left-padded to the full width.
    				for(int j=fac1.length()-1; j>=0; j--) {
    					if(fac1.charAt(j) != ',') {
    						int f1 = Integer.parseInt(fac1.charAt(j)+"");
    						int f2 = Integer.parseInt(fac2.charAt(i)+"");
    						int r = f1*f2 + carry;
    						carry = 0;
    						if(9 < r) {
    							carry = r / 10;
    							if(9 < carry) throw new IndexOutOfBoundsException("too big carry");
    							r %= 10;
    						}
    						exerc[i + 3-decp] = r + exerc[i + 3-decp];
    					}
    				}
        			if(carry > 0) exerc[i + 3-decp] = carry + exerc[i + 3-decp];
    				carry = 0;
    				// All rows are padded to the dash-line width so that columns line up for the
    				// summation below.
    				while(exerc[i + 3-decp].length() < exerc[2].length()) {
    					exerc[i + 3-decp] = " " + exerc[i + 3-decp];
    				}
    			} else decp = 1;
    		} // alle Faktor 2 iterieren
    		
    		// Loesung zusammenbauen
    		String sol = "";
    		carry = 0;
    		for(int j=exerc[2].length()-1; j>=0; j--) {
    			int sum = carry;
    			carry = 0;
        		// Adds one column over all partial-product rows. Spaces fail the parse and count
        		// as zero. For 12·34 the column sums give "0000408".
        		for(int i=0; i<(-1 < fac2.indexOf(',') ? fac2.length()-1 : fac2.length()); i++) {
        			try {
        				int digit = Integer.parseInt(exerc[i+3].charAt(j) + "");
        				sum += digit;
        			} catch(NumberFormatException nfe) { }
        		}
    			if(9 < sum) {
    				carry = sum / 10;
    				if(9 < carry) throw new IndexOutOfBoundsException("too big carry");

    				sum %= 10;
    			}
    			sol = sum + sol;
    		}
			if(carry > 0) sol = carry + sol;
			space = "";
    		for(int i=0; i<exerc[2].length()-1-sol.length(); i++) space += " ";
    		exerc[exerc.length-2] = space + sol;  // Lueckenfuellung und Loesung

    		// Dezimaltrenner einsetzen
    		int dec1 = fac1.indexOf(',');
    		// Converted from the comma position to the number of digits after the comma.
    		if(-1 < dec1) dec1 = fac1.length()-dec1-1;
    		else		  dec1 = 0;
    		int dec2 = fac2.indexOf(',');
    		if(-1 < dec2) dec2 = fac2.length()-dec2-1;
    		else		  dec2 = 0;
    		int dec = dec1+dec2;
    		if(dec > 0) {
    			// The first character is dropped and a comma is inserted dec places from the
    			// right, which keeps the row width. For 1,5·2, "0000030" becomes "00003,0".
    			int l = exerc[3].length() - dec - 1; 
    			exerc[exerc.length-2] = exerc[exerc.length-2].substring(1);
    			exerc[exerc.length-2] = exerc[exerc.length-2].substring(0, l) + "," +
    					                exerc[exerc.length-2].substring(l);
    		}
    		
    		// das Ergebnis aufbereiten
    		boolean digit = false;
    		sol = exerc[exerc.length-2];
    		// Replaces leading zeros with spaces up to the first other digit, but keeps a zero
    		// directly before the comma. For example, "00003,0" becomes "    3,0" and a value like
    		// "0,5" keeps its zero.
    		for(int i=0; i<sol.length()-1 && !digit; i++) {
    			char c1 = sol.charAt(i);
    			char c2 = sol.charAt(i+1);
    			if(c1 == '0' && c2 != ',') {
    				sol = sol.replaceFirst("0", " ");
    			} else if(c1 != ' ') digit = true;
			}
    		exerc[exerc.length-2] = sol;

    		// The displayed decimal comma is turned back into a point to parse the numeric
    		// product.
    		result = Double.parseDouble(exerc[exerc.length-2].replace(',', '.').trim());
    	} else {
			JOptionPane.showMessageDialog(this, strErrMsg1);
    		// The dialog is shown first; the exception then makes actionPerformedCheck return
    		// false.
    		throw new RuntimeException(); // wird vom Aufrufer gefangen
    	}
    }

    // Aufgabe loesen    	
	protected boolean actionPerformedCheck(StringBuffer msg) {
		try {
			genF1();
			ic.setEnabled(false);
			mdSolution.setBackground(Color.WHITE);
			mdSolution.setFormula(genSolutionOO());
			mdTerm.setFormula(genExerciseOO());
			
			return true;
		} catch(RuntimeException re) {
			return false;
		}
    }

    // Aufgabe vorbereiten
	protected void actionPerformedNew() {
		// Resets the solution background to null, undoing the white set on a successful check, and
		// enables the inputs again for a new task.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		mdTerm.setFormula("");
		ic.setEnabled(true);
	}
	
	protected JComponent[] getInputComponents() {
        ic = new InputContainer();
        ic.addFraction("V1", "", null);
        ic.addFraction("V2", "", null);

        return new JComponent[] { ic.getContainer() };
	}
}
