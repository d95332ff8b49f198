/*
 * Generates random decimal multiplication exercises and checks the product the learner types.
 * restart reads digit limits and flags from parameters, then actionPerformedNew has
 * genRealMultiplication build the whole long-multiplication worksheet as text rows in exerc and
 * takes the expected value from its result row. genOOStr turns those rows into formula markup: the
 * bare exercise for mdTerm, or the full column layout for mdSolution and for transfers. The GUI
 * components must exist before restart runs, since restart and the action methods write to them.
 */
package com.evnovel.mex.exercises.basearith;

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

public class MEBAA003rnd extends BaseModule implements ActionListener {

	/**
	 * Worksheet rows from genRealMultiplication: 0 and 1 hold the factors and 2 a dash rule. From
	 * 3 come one partial product per digit of the second factor, then a dash rule, the result row
	 * and a row of equal signs; every row from 2 on has the same width.
	 */
	String[] exerc;
	TFraction[] args;
	/**
	 * Expected product, parsed from the second-to-last worksheet row with its decimal comma read
	 * as a point.
	 */
	double result;
	
	String exercise;
	/**
	 * High bounds the integer digits and Low the decimal digits of each factor; restart clamps
	 * them to at least 1 and at least 0.
	 */
	int maxHighDigitsF1, maxLowDigitsF1;
	int maxHighDigitsF2, maxLowDigitsF2;
	/**
	 * varDigits lets the decimal part be shortened at random; fixSize keeps both parts at full
	 * length and overrides varDigits.
	 */
	boolean varDigits;
	boolean fixSize;

	// Components
	JEditorPane edtExercise;
	MDisplay mdTerm, mdSolution;

	JLabel lResult;
	JTextField tfResult;

	// Text-constants
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Falsch!";
	String strMsg3 = "Das ist das Ergebnis!";
	String strLabel01 = "Ergebnis:";

	private static final long serialVersionUID = 1L;

	public MEBAA003rnd(ParameterPool pp) {
		super(pp);
		init();
	}
	
	public void init() {

		String val = getParameter("EXERCISE");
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

		val = getParameter("LABEL01");
		if(val != null)
			strLabel01 = val;

		// restart writes to edtExercise, mdTerm, mdSolution and tfResult, which are only created
		// in the get*Components methods, so the GUI is set up before it runs.
		initGUI(strCheck, strSolve, strNew, strCnt);

		restart();
	}
		
	@Override
	public void restart() {
		super.restart();
		
		// Limits are read again on each restart. A missing or unparsable value falls back to 3
		// integer or 2 decimal digits, and a parsed value below the minimum is raised to it.
		String val = getParameter("MAX_HIGH_DIGITS_F1");
		if(val != null) {
			try {
				maxHighDigitsF1 = Math.max(1, Integer.parseInt(val));
			} catch (NumberFormatException nfe) {
				maxHighDigitsF1 = 3;
			}
		}
		else
			maxHighDigitsF1 = 3;

		val = getParameter("MAX_LOW_DIGITS_F1");
		if(val != null) {
			try {
				maxLowDigitsF1 = Math.max(0, Integer.parseInt(val));
			} catch (NumberFormatException nfe) {
				maxLowDigitsF1 = 2;
			}
		}
		else
			maxLowDigitsF1 = 2;

		val = getParameter("MAX_HIGH_DIGITS_F2");
		if(val != null) {
			try {
				maxHighDigitsF2 = Math.max(1, Integer.parseInt(val));
			} catch (NumberFormatException nfe) {
				maxHighDigitsF2 = 3;
			}
		}
		else
			maxHighDigitsF2 = 3;

		val = getParameter("MAX_LOW_DIGITS_F2");
		if(val != null) {
			try {
				maxLowDigitsF2 = Math.max(0, Integer.parseInt(val));
			} catch (NumberFormatException nfe) {
				maxLowDigitsF2 = 2;
			}
		}
		else
			maxLowDigitsF2 = 2;

		// Only the exact text YES turns a flag on; any other value, or no value, leaves it off.
		val = getParameter("VAR_NUM_OF_DIGITS");
		if(val != null)
			varDigits = val.equals("YES")? true : false;
		else
			varDigits = false;

		val = getParameter("FIX_SIZE");
		if(val != null)
			fixSize = val.equals("YES")? true : false;
		else
			fixSize = false;

		edtExercise.setText(exercise);

		actionPerformedNew();
	}
	
	void genF1() {

		exerc = genRealMultiplication(maxHighDigitsF1, maxLowDigitsF1, maxHighDigitsF2, maxLowDigitsF2, varDigits, fixSize);

		// The result row is space-padded and uses a decimal comma, e.g. "     42,50", so it is
		// trimmed and converted before it parses to 42.5.
		result = Double.parseDouble(exerc[exerc.length-2].replace(',', '.').trim());
	}

	@Override
	public String[] getTransferList() {
		return new String[] { rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION") };
	}

	@Override
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;

		// The OO format yields formula markup and the IMG format renders that same markup through
		// mdSolution; an unknown item or format returns null.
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
				obj = mdSolution.getRenderedFormula(genExerciseOO(), s);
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
	
	
	String genExerciseOO() {
		return genOOStr(false);
	}

	String genSolutionPlain() {
		String text = "not implemented";
		return text;
	}

	String genSolutionHTML() {
		String text = "";
		text = "not implemented";
		return text;
	}

	String genSolutionOO() {
		return genOOStr(true);
	}
	
	/**
	 * Digits are joined with backtick spacing, except that a comma and the digit after it attach
	 * without a gap; cnt counts those two characters. cc counts the commas in both factors and
	 * sets how many leading columns of the rows are skipped.
	 */
	String genOOStr(boolean solution) {
		String ooStr1 = "", ooStr2 ="", ooStr3 = "";
		int cc=0;
		int k=0;
		char c;
		String space = "";
		int cnt=0, wenk=0;

		while(exerc[1].charAt(k) != '*') {
			c = exerc[1].charAt(k++);
			if(c == ',') {
				cnt = 2;
				cc++;
			}
			ooStr1 += (cnt==0? space : "") + c;
			space = "`";
			if(cnt>0) cnt--;
		}
		// Skips the '*' at which the first loop stopped.
		k++;
		ooStr1 += "`cdot";
		while(k < exerc[1].length()) {
			c = exerc[1].charAt(k++);
			if(c == ',') {
				cnt = 2;
				cc++;
			}
			ooStr1 += (cnt==0? space : "") + c;
			if(cnt>0) cnt--;
		}
		if(!solution)
			return ooStr1 + " ~={}";
		// Each partial product row drops its first cc+3 columns, which leaves one column per
		// factor digit. Blanks become phantom{0} so the columns stay aligned; for 12,5 times 3,4
		// (cc 2), the row "      375 " yields " 375 ".
		for(int i=3;i<exerc.length-3; i++) {
			ooStr2 += " ## alignl{ ``";
			space = "";
			for(int j=cc+3;j<exerc[i].length(); j++) {
				if(exerc[i].charAt(j) == ' ') ooStr2 +=  space + "phantom{0}";
				else ooStr2 += space + exerc[i].charAt(j);
				space = "`";
			}
			ooStr2 += " } ";
		}
		space = "";
		ooStr3 += "``";
		// The result row holds a comma when either factor has one, so it starts one column earlier
		// to cover the same digit columns. For 12,5 times 3,4 it starts at index 4 and yields "
		// 42,50".
		wenk = cc>0? cc+2 : cc+3; 
		for(int i=wenk;i<exerc[exerc.length-2].length(); i++) {
			c = exerc[exerc.length-2].charAt(i);
			if(c == ',') {
				cnt = 2;
			}
			ooStr3 += (cnt==0? space : "") + (c == ' '? "phantom{0}" : c);
			space = "`";
			if(cnt>0) cnt--;
		}

		// The factor line and the partial rows are underlined together, and the result row is
		// double underlined beneath them.
		return "underline{ underline{ matrix{ alignl{ underline{ matrix{ alignl{ underline{ " + ooStr1 + " }} " +
				                        ooStr2 + " }}} ## alignl{ " + ooStr3 + " }}}}";
	}

	
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg) {
		boolean rc = false;

		try {
			// Input that TFraction cannot parse counts as wrong, and a correct answer locks the
			// field.
			TFraction uf = new TFraction(tfResult.getText().trim());

			// Compared exactly with the double parsed from the result row.
			if(uf.doubleValue() == result) {
				msg.append(strMsg1);
				tfResult.setEditable(false);
				rc = true;
			}
			else
				msg.append(strMsg2);
		}
		catch(NumberFormatException e1){
			msg.append(strMsg2);
		}

		return rc;
	}

	@Override
	protected void actionPerformedNew() {
		genF1();
		mdTerm.setFormula(genExerciseOO());
		// Clears the previous solution and the white background that actionPerformedSolve sets.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfResult.setText("");
		tfResult.setEditable(true);
	}

	@Override
	protected String actionPerformedSolve() {
		// Java's default double formatting uses a decimal point, e.g. 42.5.
		tfResult.setText(result + "");
		tfResult.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg3;
	}

	@Override
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);

		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[] { new JScrollPane(mdSolution) };
	}

	@Override
	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] { edtExercise, mdTerm };
	}

	@Override
	protected JComponent[] getInputComponents() {

		setLayoutSettigngs(2,0, 10);

		Box p = Box.createHorizontalBox();

		lResult = new JLabel(strLabel01);
		lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
		tfResult = new JTextField(8);
	
		p.add(lResult);
		p.add(Box.createHorizontalStrut(5));
		p.add(tfResult);

		return new JComponent[] { p };
	}
	
	/**
	 * Picks two random factors and multiplies them digit by digit, as in written long
	 * multiplication, returning the rows described for exerc. Each factor is a string with a
	 * decimal comma; a factor has no comma when its decimal limit is 0.
	 */
	String[] genRealMultiplication(
			int maxHighDigitsF1, int maxLowDigitsF1,
			int maxHighDigitsF2, int maxLowDigitsF2,
			boolean varDigits, boolean fixSize
			)
	{
		// For n digits this gives maxHighVal 10^n-1 and maxHighVal2 10^(n-1), e.g. 999 and 100 for
		// n=3, so the random value has exactly n digits.
		int maxHighVal=0, maxHighVal2=0;
		for(int i=0; i<maxHighDigitsF1; ++i) {
			maxHighVal = maxHighVal*10 + 9;
			if(maxHighVal2==0)
				maxHighVal2=1;
			else
				maxHighVal2 *= 10;
		}
		int maxLowVal=0, maxLowVal2=0;
		// The decimal part is drawn with one extra digit, and that first digit is cut off below so
		// the decimals keep leading zeros. With 2 decimals the draw is from 100..998, and 105
		// becomes "05".
		for(int i=0; i<maxLowDigitsF1+1; ++i) {
			maxLowVal = maxLowVal*10 + 9;
			if(maxLowVal2==0)
				maxLowVal2=1;
			else
				maxLowVal2 *= 10;
		}
		int highVal = (int)(Math.random()*(maxHighVal-maxHighVal2)+maxHighVal2);
		int lowVal = (int)(Math.random()*(maxLowVal-maxLowVal2)+maxLowVal2);
		String strHighVal=highVal+"", strLowVal=lowVal+"";
		if(1<strLowVal.length()) strLowVal = strLowVal.substring(1);
		// Keeps a random leading part of the integer digits; because 1 is subtracted before the
		// cast, a three-digit value keeps one or two digits.
		if(!fixSize) strHighVal = strHighVal.substring(0, 1+(int)(Math.random()*strHighVal.length()-1));
		if(varDigits && !fixSize)
			strLowVal = strLowVal.substring(0, (int)(Math.random()*(strLowVal.length()-1)+1));
		String fac1 = strHighVal;
		if(maxLowDigitsF1>0)
			fac1 += "," + strLowVal;

		maxHighVal=0; maxHighVal2=0;
		for(int i=0; i<maxHighDigitsF2; ++i) {
			maxHighVal = maxHighVal*10 + 9;
			if(maxHighVal2==0)
				maxHighVal2=1;
			else
				maxHighVal2 *= 10;
		}
		maxLowVal=0; maxLowVal2=0;
		for(int i=0; i<maxLowDigitsF2+1; ++i) {
			maxLowVal = maxLowVal*10 + 9;
			if(maxLowVal2==0)
				maxLowVal2=1;
			else
				maxLowVal2 *= 10;
		}
		highVal = (int)(Math.random()*(maxHighVal-maxHighVal2)+maxHighVal2);
		lowVal = (int)(Math.random()*(maxLowVal-maxLowVal2)+maxLowVal2);
		strHighVal=highVal+""; strLowVal=lowVal+"";
		if(1<strLowVal.length()) strLowVal = strLowVal.substring(1);
		if(!fixSize) strHighVal = strHighVal.substring(0, 1+(int)(Math.random()*strHighVal.length()-1));
		if(varDigits && !fixSize)
			strLowVal = strLowVal.substring(0, (int)(Math.random()*(strLowVal.length()-1)+1));
		String fac2 = strHighVal;
		if(maxLowDigitsF2>0)
			fac2 += "," + strLowVal;

		// Three header rows, one row per digit of fac2 (the comma does not count), then the dash
		// rule, the result and the equals rule.
		String[] exerc = new String[6+(-1<fac2.indexOf(",")? fac2.length()-1 : fac2.length())];

		exerc[0] = fac1 + " * " + fac2 + " =";
		exerc[1] = fac1 + "*" + fac2;
		exerc[2] = "";
		exerc[exerc.length-3] = "";
		exerc[exerc.length-1] = "";
		// The width is both factor lengths plus 3, which is enough for every partial product and
		// for the sum.
		for(int i=0; i<fac1.length()+fac2.length()+3; ++i) {
			exerc[2] += "-";
			exerc[exerc.length-3] += "-";
			exerc[exerc.length-1] += "=";
		}

		// The first digit of fac2 is the most significant, so its partial product gets the most
		// trailing spaces (digit count minus one), and each later digit gets one fewer.
		String space="";
		for(int i=1; i<(-1<fac2.indexOf(',')? fac2.length()-1 : fac2.length()); ++i)
			space += " ";

		int carry=0;
		int decp = 0;
		// decp becomes 1 once the comma is passed, so the partial product rows stay consecutive.
		// For 12,5 times 3,4 the digit 3 gives "375 " and the digit 4 gives "500", each
		// left-padded to width 10.
		for(int i=0; i<fac2.length(); ++i) {
			if (fac2.charAt(i) != ',') {
				exerc[i + 3 - decp] = space;
				if (space.length() > 0) space = space.substring(1);
				for (int j = fac1.length() - 1; j >= 0; --j) {
					if (fac1.charAt(j) != ',') {
						int f1 = Integer.parseInt(fac1.charAt(j) + "");
						int f2 = Integer.parseInt(fac2.charAt(i) + "");
						int r = f1 * f2 + carry;
						carry = 0;
						// A digit product plus carry is at most 9*9+8 = 89, so the carry stays a
						// single digit.
						if (9 < r) {
							carry = r / 10;
							if (9 < carry) throw new IndexOutOfBoundsException("too big carry");// must never occur
							r = r % 10;
						}
						exerc[i + 3 - decp] = r + exerc[i + 3 - decp];
					}
				}
				if (carry > 0) exerc[i + 3 - decp] = carry + exerc[i + 3 - decp];
				carry = 0;
				while (exerc[i + 3 - decp].length() < exerc[2].length())
					exerc[i + 3 - decp] = " " + exerc[i + 3 - decp];
			}
			else
				decp=1;
		}

		// Adds the partial product rows column by column from the right, with carry; blanks fail
		// to parse and count as zero. Columns with no digits give 0, so sol spans the full row
		// width with leading zeros, e.g. "0000004250".
		String sol = "";
		carry = 0;
		for(int j=exerc[2].length()-1; 0<=j; --j) {
			int sum = carry;
			carry = 0;
			for(int i=0; i<(-1<fac2.indexOf(',')? fac2.length()-1 : fac2.length()); ++i) {
				try {
					int s = Integer.parseInt(exerc[i+3].charAt(j)+"");
					sum += s;
				}
				catch(NumberFormatException e) {}
			}
			if(9<sum) {
				carry = sum/10;
				if(9<carry) throw new IndexOutOfBoundsException("too big carry"); // must never occur
				sum = sum % 10;
			}
			sol = sum + sol;
		}
		if(carry>0) sol = carry + sol;
		space = "";
		for(int i=0; i<exerc[2].length()-1-sol.length(); ++i)
			space +=" ";
		exerc[exerc.length-2] = space + sol;

		// dec1 and dec2 count the digits after each factor's comma.
		int dec1 = fac1.indexOf(',');
		if(-1<dec1) dec1 = fac1.length() - dec1 - 1;
		else dec1 = 0;
		int dec2 = fac2.indexOf(',');
		if(-1<dec2) dec2 = fac2.length() - dec2 - 1;
		else dec2 = 0;
		int dec = dec1+dec2;
		// With decimals, the first leading zero is dropped and the comma is inserted dec places
		// from the right, which keeps the row width: "0000004250" becomes "0000042,50".
		if(dec>0) {
			int l = exerc[3].length() - dec - 1;
			exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(1);
			exerc[exerc.length - 2] = exerc[exerc.length - 2].substring(0, l) + "," + exerc[exerc.length - 2].substring(l);
		}

		/* remove leading zeroes */
		boolean zero;
		zero = false;
		sol = exerc[exerc.length-2];
		// Turns leading zeros into spaces up to the first other digit, but keeps the last
		// character and a zero just before the comma. So "0000042,50" becomes "     42,50", and a
		// product below one keeps its "0,".
		for(int i=0; i<sol.length()-1 && !zero; ++i) {
			char c1 = sol.charAt(i);
			char c2 = sol.charAt(i+1);
			if(c1 == '0' && c2 != ',')
				sol = sol.replaceFirst("0", " ");
			else if(c1 != ' ')
				zero = true;
		}
		exerc[exerc.length-2] = sol;

		return exerc;
	}
	
}
