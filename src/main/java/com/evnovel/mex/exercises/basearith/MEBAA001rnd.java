/*
 * Poses random written-addition exercises with decimal numbers and checks the typed sum. init
 * reads the display texts, builds the GUI and then calls restart. restart reads the number
 * settings and starts an exercise through actionPerformedNew. genF1 fills the exercise rows, and
 * genOOStr turns them into OpenOffice Math column layouts. These layouts are shown in mdTerm and
 * mdSolution and are also handed out through the transfer methods. The check, new and solve
 * handlers share the exerc rows, result and tfResult.
 */
package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.arithmetic.RealAddition;
import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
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

/**
 * Written addition of randomly generated decimal numbers.
 */
public class MEBAA001rnd extends BaseModule implements ActionListener {
	   
	/**
	 * Rows as indexed here: 0 is the exercise as one term, 1 to numOfSums are the summand rows,
	 * numOfSums+1 is the carry row, and length-2 is the result row.
	 */
	String[] exerc; 
	TFraction[] args;
	/**
	 * Numeric sum taken from the result row; typed answers are compared against it.
	 */
	double result;
	
	String exercise;
			
	/**
	 * Generation settings, read again on every restart.
	 */
	int     maxHighDigits;
	int     maxLowDigits;
	boolean varDigits;
	int     numOfSums;
	boolean exerciseAsTerm;
	
	// GUI
	JEditorPane edtExercise;
	MDisplay	mdTerm;
	MDisplay	mdSolution;
	JLabel lResult;
	JTextField tfResult;

	/**
	 * Default texts; init replaces each one that has a matching parameter.
	 */
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew   = "Neue Aufgabe";
	String strCnt   = "Aufgabe";
	String strMsg1  = "Richtig!";
	String strMsg2  = "Falsch!";
	String strMsg3  = "Das ist das Ergebnis!";
	
	String strLabel01 = "Ergebnis:";
	
	private static final long serialVersionUID = 1L;

	public MEBAA001rnd(ParameterPool pp) {
		super(pp);
		init();
	}
	
	/**
	 * Text parameters are read once here, while the number settings are re-read in restart, so a
	 * restart does not change button or message texts.
	 */
	public void init() {
        String val;

        val = getParameter("EXERCISE");
        if(val != null) {
            exercise = val;
        } else {
            exercise = "";
        }
		
        val = getParameter("BUTTON_CHECK");
        if(val != null) {
            strCheck = val;
        }
        val = getParameter("BUTTON_SOLVE");
        if(val != null) {
            strSolve = val;
        }
        val = getParameter("BUTTON_NEW");
        if(val != null) {
            strNew = val;
        }
        val = getParameter("COUNTER");
        if(val != null) {
            strCnt = val;                        
        }
        val = getParameter("MESSAGE01");
        if(val != null) {
            strMsg1 = val;                        
        }
        val = getParameter("MESSAGE02");
        if(val != null) {
            strMsg2 = val;                        
        }
        val = getParameter("MESSAGE03");
        if(val != null) {
            strMsg3 = val;                        
        }
        val = getParameter("LABEL01");
        if(val != null) {
            strLabel01 = val;                        
        }
        
		// Must come before restart, which writes into edtExercise and, through actionPerformedNew,
		// into mdTerm, mdSolution and tfResult.
		initGUI(strCheck, strSolve, strNew, strCnt);

		restart();
	}
	
	/**
	 * Re-reads the generation settings and starts a fresh exercise.
	 */
	@Override
	public void restart() {
		super.restart();
        String val;
		
		val = getParameter("MAX_HIGH_DIGITS");
		if(val != null) {
			try {
				// Clamped to at least 1, so "0" becomes 1; text that is not a number, such as
				// "abc", falls back to 3.
				maxHighDigits = Math.max(1, Integer.parseInt(val));
			} catch(NumberFormatException e) {
				maxHighDigits = 3;
			}
		} else {
			maxHighDigits = 3;
		}
		
		val = getParameter("MAX_LOW_DIGITS");
		if(val != null) {
			try {
				maxLowDigits = Math.max(0, Integer.parseInt(val));
			} catch(NumberFormatException e) {
				maxLowDigits = 2;
			}
		} else {
			maxLowDigits = 2;
		}
		
		val = getParameter("VAR_NUM_OF_DIGITS");
		if(val != null) {
			// Only the exact, case-sensitive string "YES" switches this on; "yes" counts as off.
			varDigits = val.equals("YES");
		} else {
			varDigits = false;
		}
		
		val = getParameter("NUM_OF_SUMS");
		if(val != null) {
			try {
				// At least two summands; for example, "1" becomes 2.
				numOfSums = Math.max(2, Integer.parseInt(val));
			} catch(NumberFormatException e) {
				numOfSums = 2;
			}
		} else {
			numOfSums = 2;
		}
		
		val = getParameter("EXERCISE_AS_TERM");
		if(val != null) {
			exerciseAsTerm = val.equals("YES");
		} else {
			exerciseAsTerm = false;
		}

		// edtExercise is an HTML pane, so EXERCISE may hold markup.
		edtExercise.setText(exercise);
		actionPerformedNew();
	}
	void genF1() {
		exerc = RealAddition.genRealAddition(maxHighDigits, maxLowDigits, varDigits, numOfSums);
		// Commas are turned into dots before parsing, so a result row of " 12,5" gives 12.5.
		result = Double.parseDouble(exerc[exerc.length-2].replace(',', '.').trim());
	}

	//-----
	//--- Transfer  
	//-----
	@Override
	public String[] getTransferList() {
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION") };
	}
	
	@Override
	protected Object getTransferObject( String item, TransferSettings s ) {
		Object obj = null;
		// Items are matched against the localized resource strings; an item that matches neither
		// returns null.
		if(item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch(s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO();
				break;
			// The image is rendered through mdSolution even for the exercise item.
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj = null;				
			}
		} else if(item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch(s.getTextFormat()) {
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
	
	String genExerciseOO() {
		return genOOStr(false);
	}
	
	String genSolutionPlain() {
		String plain = "not implemented";
		return plain;
	}
	
	String genSolutionHTML() {
		String html = "";
		html = "not implemented";
		return html;
	}
	
	String genSolutionOO() {
		return genOOStr(true);
	}
	
	/*
	 * Builds the OpenOffice formula of the column addition; with solution set,
	 * carries and the result row are included.
	 */
	String genOOStr(boolean solution) {
		// In term mode without the solution, '+' becomes "`+`" and '=' becomes "~={}", so "12+3="
		// turns into "12`+`3~={}".
		if(!solution && exerciseAsTerm) {
			String term = exerc[0];
			
			term = term.replaceAll("\\+", "`+`");
			term = term.replaceAll("\\=", "~={}");
			return term;
		}
		
		String unit   = "";
		
		String ooStr1 = "";
		String ooStr2 = "";
		String ooStr3 = "";
		String ooStr4 = "";
		
		// Math (matrix)
		ooStr1 += " alignr{ underline{ matrix{ ";
		// Begleit	
		ooStr2 += " alignl{ matrix{ ";

		// Each row has an empty sign cell, the digits right-aligned and joined by backticks, and
		// an empty unit cell; ooStr2 gets a matching empty left cell.
		for(int i=1; i<numOfSums; i++) {
			// left
			ooStr1 += " {} # alignr{ ";

			// left
			ooStr2 += " alignl{ nitalic{} } ## ";							
			
			char[] cs = exerc[i].toCharArray();
			
			for(int j=0; j<cs.length; j++) {
				// right
				switch(cs[j]) {
				// A space becomes phantom{0} so that shorter numbers keep their column width; a
				// '.' is shown as a decimal comma.
				case ' ':
					ooStr1 += "`phantom{0}";
					break;
				case '.':
					ooStr1 += "`,";
					break;
				default:
					ooStr1 += "`"+cs[j];
				}
			}

			ooStr1 += " } # alignl{ nitalic{ "+unit+" } } ## ";
		}
		
		// Math
		ooStr1 += " alignc{{}+{}} # alignr{ ";
		// left
		ooStr2 += " alignl{ nitalic{phantom{0 csub 0}} } "; 
		
		// The carry row is read at the same positions as the last summand row, so it must be at
		// least as long or os[j] overflows.
		char[] cs = exerc[numOfSums].toCharArray();
		char[] os = exerc[numOfSums+1].toCharArray();
		for(int j=0; j<cs.length; j++) {
			switch(cs[j]) {
			case ' ':
				ooStr1 += "`{phantom{0}}"; // right
				
				break;
			// Sign characters in the row become phantoms because the plus sign is drawn in its own
			// cell.
			case '+':
				ooStr1 += "`{phantom{0}}";
				break;
			case '-':
				ooStr1 += "`{phantom{0}}";
				break;
			case '.':
				ooStr1 += "`,";
				break;
			default:
				ooStr1 += "`"+cs[j];
			}
			// Carries are drawn as small subscripts under their digit, and only in the solution.
			if(os[j]!= ' ' && solution) {
				ooStr1 += " csub{"+os[j]+"}";
			}
		}

		ooStr1 += " } # alignl{ nitalic{ "+unit+" } }";
		
		ooStr1 += " }}} ";
		ooStr2 += " }} ";
		// result
		ooStr3 += " alignr{ matrix{ alignc{phantom{{}+{}}} # alignr{ ";
		ooStr4 += " alignl{ nitalic{} } ";					

		cs = exerc[exerc.length-2].toCharArray();
		for(int j=0; j<cs.length; j++) {
			// right
			switch(cs[j]) {
			case ' ':
				ooStr3 += "`phantom{0}";
				break;
			case '.':
				ooStr3 += "`,";
				break;
			default:
				ooStr3 += "`"+cs[j];
			}
		}
		ooStr3 += " } # alignl{ nitalic{ "+unit+" } } }} ";

		// The solution appends the result row with a double underline; the exercise shows only the
		// underlined summands.
		if(solution) {
			return "matrix{ "+
					ooStr1+" # "+ooStr2+
					" ## underline{ underline{ "+ooStr3+" }} # "+ooStr4+
					" } ";
		} else {
			return "matrix{ "+
					ooStr1+" # "+ooStr2+
					" }";
		}
	}

	//-----
	//--- ActionListener and process
	//-----
	@Override
	protected boolean actionPerformedCheck( StringBuffer msg ) {
		boolean rc = false;

		try {
			TFraction uf = new TFraction(tfResult.getText().trim());
			// The comparison uses exact double equality with result.
			if(uf.doubleValue() == result) {
				msg.append(strMsg1);
				tfResult.setEditable(false);
				rc = true;
			} else {
				msg.append(strMsg2);
			}		
		} catch(NumberFormatException e) {
			// Input that cannot be parsed counts as a wrong answer rather than an error.
			msg.append(strMsg2);
		}
		
		return rc;
	}

	@Override
	protected void actionPerformedNew() {
		// genF1 must run first, since the formula is built from the new exerc rows.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		// Clears the solution and removes the white background that actionPerformedSolve set.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfResult.setText("");		
		tfResult.setEditable(true);
	}

	@Override
	protected String actionPerformedSolve() {
		// Uses Java's double text, so 12.5 shows as "12.5" with a dot, unlike the comma in the
		// formulas.
		tfResult.setText(""+result);
		tfResult.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);

		return strMsg3;
	}
	
	//-----
	//--- Set GUI by customized functions
	//-----
	@Override
	protected JComponent[] getDisplayComponents() {
    	setLayoutSettigngs(1, 1, 10);
		mdSolution = new MDisplay();
		// A null background lets the empty solution area blend in until a solution is shown.
		mdSolution.setBackground(null);
		return new JComponent[] {
				new JScrollPane(mdSolution)    			
		};
	}

	@Override
	protected JComponent[] getExerciseComponents() {
    	edtExercise = new JEditorPane("text/html", "");
    	edtExercise.setEditable(false);
    	
    	mdTerm		= new MDisplay();
    	// Matches the exercise text's background so that both look like one area.
    	mdTerm.setBackground(edtExercise.getBackground());

    	return new JComponent[] { edtExercise, mdTerm };
	}
	
	@Override
	protected JComponent[] getInputComponents() {
		setLayoutSettigngs(2, 0, 10);
		
		Box p = Box.createHorizontalBox();

		lResult = new JLabel(strLabel01);
		lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
		// The result field is eight columns wide.
		tfResult = new JTextField(8);

		p.add(lResult);
		p.add(Box.createHorizontalStrut(5));
		p.add(tfResult);

    	return new JComponent[] {p};
	}	
}
