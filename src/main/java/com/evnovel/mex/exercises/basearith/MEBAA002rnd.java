/*
 * Random subtraction exercise with decimal numbers laid out in columns. restart reads digit limits
 * and layout switches from parameters. actionPerformedNew then calls genF1, which takes the rows
 * from RealSubtraction and parses the correct result from the second-to-last row. genOOStr turns
 * those rows into an OpenOffice Math matrix, with marks from row 3 and the result row only in the
 * solution. actionPerformedCheck compares the learner's entry with result and actionPerformedSolve
 * fills it in, while the transfer methods offer exercise and solution in several formats.
 */
package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.arithmetic.RealSubtraction;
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
 * Exercise: subtraction of natural numbers
 * 
 * @see com.evnovel.mex.application.BaseModule
 */
public class MEBAA002rnd extends BaseModule implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	TFraction[] args;
	/**
	 * Read as: 0 the term, 1 the minuend row, 2 the subtrahend row with its sign, 3 a row of marks
	 * aligned with row 2, second-to-last the result row.
	 */
	String[] exerc;
	/**
	 * Correct answer parsed by genF1, compared with the learner's entry in actionPerformedCheck.
	 */
	double result;
	/**
	 * default width of high value
	 * (maximum number of digits)
	 */
	int maxHighDigits;
	/**
	 * default width of low value
	 * (maximum number of digits)
	 */
	int maxLowDigits;
	/**
	 * generate number of digits randomly
	 */
	boolean varDigits;
	/**
	 * fixed layout for number of digits
	 */
	boolean fixSize;
	/**
	 * exercise displayed should be term converted to math
	 */
	boolean exerciseAsTerm;
	/**
	 * Default texts; init replaces each one with its matching parameter when that parameter is
	 * present.
	 */
	String strCheck="Prüfen";
	String strSolve="Lösung";
	String strNew="Neue Aufgabe";
	String strCnt="Aufgabe";
	String strMsg1="Richtig!";
	String strMsg2="Falsch!";
	String strMsg3="Das ist das Ergebnis!";
	String exercise;
	String strLabel01="Ergebnis:";
	JLabel lResult;
	MDisplay mdTerm,mdSolution;
	/**
	 * plain textual representation of exercise
	 */
	JEditorPane edtExercise;
	/**
	 * text entry for checking
	 */
	JTextField tfResult;
	/**
	 * Constructor
	 * @param pp ParameterPool
	 */
	public MEBAA002rnd(ParameterPool pp) {
		super(pp);
		// init runs from the constructor, so an overriding init in a subclass runs before that
		// subclass's own field initializers.
		init();
	}

	public void init() {
		
		String val;
		
		/* get parameters */
		/* basic */
		val=getParameter("EXERCISE");
		if (val != null) {
			exercise=val;
		} else {
			exercise="";
		}
		val=getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck=val;
		}
		val=getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve=val;
		}
		val=getParameter("BUTTON_NEW");
		if (val != null) {
			strNew=val;
		}
		val=getParameter("COUNTER");
		if (val != null) {
			strCnt=val;
		}
		/* messages */
		val=getParameter("MESSAGE01");
		if (val != null) {
			strMsg1=val;
		}
		val=getParameter("MESSAGE02");
		if (val != null) {
			strMsg2=val;
		}
		val=getParameter("MESSAGE03");
		if (val != null) {
			strMsg3=val;
		}
		/* labels */
		val=getParameter("LABEL01");
		if (val != null) {
			strLabel01=val;
		}
		/* initialize gui */
		initGUI(strCheck,strSolve,strNew,strCnt);
		/* start first exercise */
		restart();
	} /* init() */

	public void restart() {
		/* initialize common members */
		super.restart();
		
		String val;
		
		/* number of digits */
		val=getParameter("MAX_HIGH_DIGITS");
		if (val != null) {
			try {
				// At least 1, and 3 when missing or not a number, so "0" gives 1 and "abc" gives
				// 3.
				maxHighDigits=Math.max(1,Integer.parseInt(val));
			} catch(NumberFormatException e) {
				maxHighDigits=3;
			}
		} else {
			maxHighDigits=3;
		}
		val=getParameter("MAX_LOW_DIGITS");
		if (val != null) {
			try {
				// At least 0, and 2 when missing or not a number; 0 gives whole numbers only.
				maxLowDigits=Math.max(0,Integer.parseInt(val));
			} catch(NumberFormatException e) {
				maxLowDigits=2;
			}
		} else {
			maxLowDigits=2;
		}
		/* number of number of digits? */
		val=getParameter("VAR_NUM_OF_DIGITS");
		if (val != null) {
			// Only the exact string YES enables a switch; any other value or an absent parameter
			// leaves it false.
			varDigits=val.equals("YES");
		} else {
			varDigits=false;
		}
		/* fix size? */
		val=getParameter("FIX_SIZE");
		if (val != null) {
			fixSize=val.equals("YES");
		} else {
			fixSize=false;
		}
		/* exercise as term? */
		val=getParameter("EXERCISE_AS_TERM");
		if (val != null) {
			exerciseAsTerm=val.equals("YES");
		} else {
			exerciseAsTerm=false;
		}
		/* put */
		edtExercise.setText(exercise);
		/* start first exercise */
		actionPerformedNew();
	} /* restart() */
	/**
	 * Generate differences
	 */
	void genF1() {
		
		/* generate exercise */

		exerc=RealSubtraction.genRealSubtraction(
				maxHighDigits,maxLowDigits,
				varDigits,fixSize);
		
		/* correct result */
		result=Double.parseDouble(exerc[exerc.length-2].replace(',', '.').trim());
	} /* genF1() */

	/**
	 * getTransferObject compares items against the same bundle keys, so both methods must use the
	 * same keys.
	 */
	public String[] getTransferList() {
		return new String[] {
				rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.SOLUTION"),
		};
	}

	/**
	 * An item matching neither key, or an unknown format, yields null; the image format renders
	 * the OpenOffice string through mdSolution with the given settings.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj=null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj="not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj="not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj=genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj=mdSolution.getRenderedFormula(genExerciseOO(),s);
				break;
			default:
				obj=null;
				break;
			}
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj=genSolutionPlain();
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj=genSolutionHTML();
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj=genSolutionOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj=mdSolution.getRenderedFormula(genSolutionOO(),s);
				break;
			default:
				obj=null;
				break;
			}
		}
		return obj;
	}
	String genExerciseOO() {
		return genOOStr(false);
	}
	String genSolutionPlain() {
		String str="not implemented";
		return str;
	}
	String genSolutionHTML() {
		String str="";
		str="not implemented";
		return str;
	}
	String genSolutionOO() {
		return genOOStr(true);
	}
	/**
	 * 
	 * generate OpenOffice strings
	 * 
	 * @param solution
	 * @return
	 */
	String genOOStr(boolean solution) {
		
		if (! solution && exerciseAsTerm) {
			String term=exerc[0];
			// A backquote adds a small gap in OpenOffice Math and ~ a wider one; the {} gives = an
			// empty right operand so the trailing = is valid markup.
			term=term.replaceAll("\\-", "`-`");
			term=term.replaceAll("\\=", "~={}");
			return term;
		}
		// Kept empty, so the unit cells only hold empty nitalic text.
		String unit="";
		String ooStr1="";
		String ooStr2="";
		String ooStr3="";
		String ooStr4="";
		/* first arg */
		ooStr1+=" alignr{ underline{ matrix{ ";
		// ooStr1 builds the right-aligned number column and ooStr2 a left-aligned unit column;
		// rows are separated by ## and cells by #.
		ooStr2+=" alignl{ matrix{ ";
		/* static number of layers:
		 * take care of the static dingit length below! */
		for (int i=1;i<2;i++) {
			// The loop runs once, for exerc[1] only; row 2 is emitted separately because it
			// carries the operator and the marks.
			ooStr1+=" {} # alignr{ ";
			ooStr2+=" alignl{ nitalic{} } ## ";
			char[] cs=exerc[i].toCharArray();
			for (int j=0;j<cs.length;j++) {
				switch(cs[j]) {
					case ' ':
						// phantom{0} draws nothing but takes a digit's width, keeping the columns
						// aligned.
						ooStr1+=" phantom{0}";
						break;
					case '.':
						/* there is no '.' blind */ 
						ooStr1+=" ,";
						break;
					default:
						ooStr1+=" "+cs[j];
						break;
				} /* switch */
			} /* for j */
			ooStr1+=" } # alignl{ nitalic{ "+unit+" } } ## ";
		} /* for i */
		/* invisible operator */
		ooStr1+=" alignc{{}-{}} # alignr{ ";
		// Reserves the height of a digit with a subscript, matching the operator row when marks
		// are shown.
		ooStr2+=" alignl{ nitalic{phantom{0 csub 0}} } ";
		/* following args */
		char[] cs=exerc[2].toCharArray();
		// os is indexed in step with cs, so exerc[3] must be at least as long as exerc[2].
		char[] os=exerc[3].toCharArray();
		for (int j=0;j<cs.length;j++) {
			switch(cs[j]) {
				case ' ':
					ooStr1+=" {phantom{0}}";
					break;
				case '+':
					ooStr1+=" {phantom{0}}";
					break;
				case '-':
					ooStr1+=" {phantom{0}}";
					break;
				case '.':
					ooStr1+=" ,";
					break;
				default:
					ooStr1+=" "+cs[j];
					break;
			} /* switch */
			// Non-blank characters of row 3 become subscripts under the digit only in the
			// solution, so the exercise view does not show them.
			if (os[j]!=' ' && solution) {
				ooStr1+=" csub{"+os[j]+"}";
			}
		} /* for j */
		ooStr1+=" } # alignl{ nitalic{ "+unit+" } }";
		/* second row */
		ooStr1+=" }}} ";
		ooStr2+=" }} ";
		/* result row */
		ooStr3+=" alignr{ matrix{ alignc{phantom{{}-{}}} # alignr{ ";
		ooStr4+=" alignl{ nitalic{} } ";
		/* result */
		cs=exerc[exerc.length-2].toCharArray();
		for (int j=0;j<cs.length;j++) {
			switch(cs[j]) {
				case ' ':
					ooStr3+=" phantom{0}";
					break;
				case '.':
					/* there is no '.' blind */ 
					ooStr3+=" ,";
					break;
				default:
					ooStr3+=" "+cs[j];
					break;
			} /* switch */
		} /* for j */
		// ooStr3 and ooStr4 are only used by the solution branch below, which adds them doubly
		// underlined under the operands.
		ooStr3+=" } # alignl{ nitalic{ "+unit+" } } }} ";
		/* result */
		return solution?
				("matrix{ "+ooStr1+
				" # "+ooStr2+
				" ## underline{ underline{ " + ooStr3 + " }} # "+
				ooStr4+
				" }"):(
				"matrix{ "+ooStr1+
				" # "+ooStr2+
				" }");
	} /* genOOStr() */

	/**
	 * Correct only when the entry's double value equals result exactly. A parse failure counts as
	 * wrong; msg receives strMsg1 or strMsg2, and the field locks only on success.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		boolean rc=false;
		try {
			TFraction uf=new TFraction(tfResult.getText().trim());
			if (uf.doubleValue() == result) {
				msg.append(strMsg1);
				tfResult.setEditable(false);
				rc=true;
			} else {
				msg.append(strMsg2);
			}
		} catch (NumberFormatException e) {
			msg.append(strMsg2);
		}
		return rc;
	}

	protected void actionPerformedNew() {
		// genF1 must run first, because genExerciseOO reads the new exerc rows.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfResult.setText("");
		tfResult.setEditable(true);
	}

	protected String actionPerformedSolve() {
		// Uses Double's text form, so whole results appear as 7.0 and decimals as 12.5.
		tfResult.setText(result+"");
		tfResult.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg3;
	}

	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1,1,10);
	 	mdSolution=new MDisplay();
	 	mdSolution.setBackground(null);

		return new JComponent[] {
				new JScrollPane(mdSolution)
		};
	}

	protected JComponent[] getExerciseComponents() {
	 	edtExercise=new JEditorPane("text/html","");
	 	edtExercise.setEditable(false);
	 	mdTerm=new MDisplay();
	 	// The formula takes the editor's background, so the term blends with the exercise text
	 	// above it.
	 	mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] {
				edtExercise,
				mdTerm
		};
	}

	protected JComponent[] getInputComponents() {
		
		setLayoutSettigngs(2,0,10);

		/* check */
		Box p=Box.createHorizontalBox();
		/* result */
		lResult=new JLabel(strLabel01);
		// Only the label is bold; the text field keeps the default font.
		lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
		/* check line */
		tfResult=new JTextField(8);
		/* generate check control */
		p.add(lResult);
		// A 5-pixel gap separates the label from the entry field.
		p.add(Box.createHorizontalStrut(5));
		p.add(tfResult);
		return new JComponent[] {
				p,
		};
	}
}
