/*
 * Generates random pairs of whole numbers built as products of primes, asks the learner for their
 * greatest common divisor, checks the typed answer and renders a worked solution as a formula
 * string for MDisplay. init reads the labels and text from parameters and builds the GUI, then
 * restart reads the numeric limits, extends the shared prime table and derives the index window
 * that random primes are drawn from. restart ends with actionPerformedNew, whose genF1 fills val1,
 * val2, their factor lists and valr. The check, solve and transfer methods all read those fields,
 * so genF1 must run before any of them. genSolutionOO draws both division ladders side by side,
 * then lines up the two factorizations so that shared primes form a third row equal to the result.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class METSA011rnd extends BaseModule {

	/**
	 * HTML shown above the term; an empty string when the EXERCISE parameter is absent.
	 */
	String exercise; 
	
	/**
	 * Exclusive upper bound on generated numbers. If MAX_VAL is absent it keeps its previous value
	 * (0 at first), and genF1 then yields 4 for both numbers.
	 */
	int maxVal;
	/**
	 * Bounds read from PRIME_RANGE as "b1;b2", defaulting to 2..100.
	 */
	Range primeRange; 
	/**
	 * Upper bound for the random number of prime factors multiplied per value.
	 */
	int maxPrims;
	/**
	 * Ascending primes, seeded with 2 in the constructor and only ever extended, so primes found
	 * on earlier restarts are reused.
	 */
	Vector primeTable;
	/**
	 * Inclusive index window into primeTable for random prime choice, set by restart.
	 */
	int maxIndex;
	int minIndex;
	
	long val1; 
	/**
	 * Holds MathUtil.PrimeFac entries (prime p, multiplicity n) as returned by getPF for val1;
	 * pfs2 does the same for val2.
	 */
	Vector pfs1; 
	long val2; 
	Vector pfs2;
	/**
	 * Expected answer, the gcd of val1 and val2.
	 */
	long valr;

	JTextField tfResult;	
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	
	/**
	 * Column headers of each division ladder; strTemplate03 labels the result row.
	 */
	String strTemplate01 = "Zahl";
	String strTemplate02 = "Primfaktor";
	String strTemplate03 = "ggT";
	
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig!";
	String strMsg2 = "Falsch!";
	String strMsg3 = "Das ist die Lösung!";
	
	private static final long serialVersionUID = 1L;

	public METSA011rnd(ParameterPool pp) {
		super(pp);
		// Seeding with 2 means restart's lastElement call never meets an empty vector.
		primeTable = new Vector();
		primeTable.add(new Long(2));
		init();
	}

	public void init() {
		
		String val;

		val = getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck = val;
		}
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = getParameter("BUTTON_NEW");
		}
		val = getParameter("COUNTER");
		if (val != null) {
			strCnt = val;
		}
		val = getParameter("MESSAGE01");
		if (val != null) {
			strMsg1 = getParameter("MESSAGE01");
		}
		val = getParameter("MESSAGE02");
		if (val != null) {
			strMsg2 = val;
		}
		val = getParameter("MESSAGE03");
		if (val != null) {
			strMsg3 = val;
		}
		
		val = getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		}
		else {
			exercise = "";
		}
		
		val = getParameter("TEMPLATE01");
		if (val != null) {
			strTemplate01 = val;
		}
		val = getParameter("TEMPLATE02");
		if (val != null) {
			strTemplate02 = val;
		}
		
		// restart ends in actionPerformedNew, which writes to mdTerm, mdSolution and tfResult, so
		// these must exist before it runs.
		initGUI(strCheck, strSolve, strNew, strCnt);
		
		restart();
	}

	public void restart () {
		super.restart();
		
		String val;
		
		// A non-numeric MAX_VAL falls back to 100.
		val = getParameter("MAX_VAL");
		if (val != null) {
			try {
				maxVal = Integer.parseInt(val);
			}
			catch (NumberFormatException x) {
				maxVal = 100;
			}
		}

	    val = getParameter("PRIME_RANGE");
	    if (val != null) {
	    	String str = val;
	    	// indexOf > 0 needs text before the ';', so ";50" or "50" falls back to 2..100; "3;50"
	    	// gives Range(3, 50).
	    	if (str.indexOf(";") > 0) {
	    		try {
	    			int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
	    			int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
	    			primeRange = new Range(b1, b2);
	    		}
	    		catch (NumberFormatException x) {
	    			primeRange = new Range(2, 100);
	    		}
	    	}
	    	else {
	    		primeRange = new Range (2, 100);
	    	}
	    }
	    else {
	    	primeRange = new Range (2, 100);
	    }
	    
	    val = getParameter("MAX_PRIMS");
	    if (val != null) {
	    	try {
	    		// A negative count is made positive, so "-5" gives 5.
	    		maxPrims = Math.abs(Integer.parseInt((val)));
	    	}
	    	catch (NumberFormatException x) {
	    		maxPrims = 10;
	    	}
	    }
	    
	    Long p;
	    // Adds each prime strictly between the last known prime and b2; b2 itself is never tested.
	    // From [2] with b2 = 20 this adds 3 through 19 and sets maxIndex to 7.
	    p = (Long) primeTable.lastElement();
		if (p < primeRange.getB2()) {
			for (long i = p + 1; i < primeRange.getB2(); i++) {
				if (MathUtil.isPrime(i)) {
					primeTable.add(new Long(i));
				}
			}
			maxIndex = primeTable.size() - 1;
		}
		else {
			// Table already reaches b2: maxIndex becomes the last index whose prime is at most b2,
			// and setting i to the size ends the scan early.
			for (int i = 0; i < primeTable.size(); i++) {
				p = (Long) primeTable.elementAt(i);
				if (primeRange.getB2() < p.intValue()) {
					i = primeTable.size();
				}
				else {
					maxIndex = i;
				}
			}
		}
		
		// minIndex ends as the index of the first prime greater than b1. With b1 = 2 it is 1, so
		// prime 2 itself is never drawn.
		minIndex = 0;
	    for (int i = 0; i < primeTable.size(); i++) {
			p = (Long) primeTable.elementAt(i);
			if (primeRange.getB1() < p.intValue()) {
				i = primeTable.size();
			}
			else {
				minIndex = i + 1;
			}
	    }
	    
		this.actionPerformedNew();
	}
	
	/**
	 * Builds the OpenOffice-style formula for the worked solution from val1, val2, pfs1, pfs2 and
	 * valr.
	 */
	String genSolutionOO () {
		// compute max row count
		int maxR1 = 0;
		for (int i = 0; i < pfs1.size(); i++) {
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs1.elementAt(i);
			for (int j = 0; j < pf.n; j++) {
				maxR1++;
			}
		}
		int maxR2 = 0;
		for (int i = 0; i < pfs2.size(); i++) {
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs2.elementAt(i);
			for (int j = 0; j < pf.n; j++) {
				maxR2++;
			}
		}
		int maxR = Math.max(maxR1, maxR2);
		
		// generate 1. term
		String	row1 = strTemplate01;		
		String	row2 = strTemplate02;		
		String res = val1 + " `=` ";

		// Header width is the value's length plus two. The left header is padded on its left to
		// stay right-aligned, the right header on its right.
		int maxL = ("  " + val1).length();

		int curL = Math.max(0, maxL - row1.length());
		for (int i = 0; i < curL; i++) {
			row1 = " " + row1;
		}
		curL = Math.max(0, maxL - row2.length());
		for (int i = 0; i < curL; i++) {
			row2 = row2 + " ";
		}

		String strTmp1 = "alignr{underline{\"" + row1 + "\" csub {\" \"}}}";
		String strTmp2 = "alignl{underline{\"" + row2 + "\" csub {\" \"}}}";
				
		long currVal = val1;
		String sep = "";
		int rc = 0;
		// Each copy of a prime adds one row holding the current quotient and that prime. For 12
		// the rows are 12|2, 6|2, 3|3.
		for (int i = 0; i < pfs1.size(); i++) {
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs1.elementAt(i);
			for (int j = 0; j < pf.n; j++) {
				strTmp1 = strTmp1 + " ## alignr{" + currVal + "}";
				strTmp2 = strTmp2 + " ## alignr{" + pf.p + "}";
				currVal = currVal / pf.p;
				rc++;
			}
			res = res + sep + pf.p + (1 < pf.n ? "^" + pf.n : "");
			sep = " `cdot` ";			
		}
		
		// pad with empty cells
		for (; rc < maxR; rc++) {
			strTmp1 = strTmp1 + " ## {}";
			strTmp2 = strTmp2 + " ## {}";
		}

		String ooStr = "alignl{ left none matrix{" + strTmp1 + "} right rline matrix{" + strTmp2 + "} ~~ left none matrix{";
				
		// generate 2. term
		row1 = strTemplate01;
		row2 = strTemplate02;
		res = val1 + " `=` ";

		maxL = ("  " + val1).length();

		curL = Math.max(0, maxL - row1.length());
		for (int i = 0; i < curL; i++) {
			row1 = " " + row1;
		}
		curL = Math.max(0, maxL - row2.length());
		for (int i = 0; i < curL; i++) {
			row2 = row2 + " ";
		}

		strTmp1 = "alignr{underline{\"" + row1 + "\" csub {\" \"}}}";
		strTmp2 = "alignl{underline{\"" + row2 + "\" csub {\" \"}}}";
				
		currVal = val2;
		sep = "";
		rc = 0;
		for (int i = 0; i < pfs2.size(); i++) {
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac) pfs2.elementAt(i);
			for (int j = 0; j < pf.n; j++) {
				strTmp1 = strTmp1 + " ## alignr{" + currVal + "}";
				strTmp2 = strTmp2 + " ## alignr{" + pf.p + "}";
				currVal = currVal / pf.p;
				rc++;
			}
			res = res + sep + pf.p + (1 < pf.n ? "^" + pf.n : "");
			sep = " `cdot` ";			
		}
		
		// pad with empty cells
		for (; rc < maxR; rc++) {
			strTmp1 = strTmp1 + " ## {}";
			strTmp2 = strTmp2 + " ## {}";
		}

		ooStr = ooStr + strTmp1 + "} right rline matrix{" + strTmp2 + "}}";

		// generate matrix for result
		
		strTmp1 = " `=` ";
		strTmp2 = " `=` ";
		String strTmp3 = " phantom{`=`} ";
		
		String strSep1 = " phantom{`cdot`} ";
		String strSep2 = " phantom{`cdot`} ";
		String strSep3 = " phantom{`cdot`} ";
		
		// iterate over the two prime factorizations
		int idx1 = 0;
		int idx2 = 0;
		int c1 = 0;
		int c2 = 0;
		MathUtil.PrimeFac pf1 = null;
		MathUtil.PrimeFac pf2 = null;
		// For 12 and 18: 2 is common, then 2 only in row one, then 3 common, then 3 only in row
		// two, so row three reads 2 · 3.
		while (idx1 < pfs1.size() || c1 > 0 || idx2 < pfs2.size() || c2 > 0) {
			// read next prime factor
			if (c1 == 0 && idx1 < pfs1.size()) {
				pf1 = (MathUtil.PrimeFac) pfs1.elementAt(idx1++);
				c1 = pf1.n;
			}
			if (c2 == 0 && idx2 < pfs2.size()) {
				pf2 = (MathUtil.PrimeFac) pfs2.elementAt(idx2++);
				c2 = pf2.n;
			}
			// if one of the lists is exhausted
			if (pf2 == null) {
				// set factor from list1 and phantom factor from list2
				strTmp1 = strTmp1 + strSep1 + pf1.p;
				strTmp2 = strTmp2 + " phantom{" + strSep1 + pf1.p + "}";
				strTmp3 = strTmp3 + " phantom{" + strSep1 + pf1.p + "}";
				strSep1 = " `cdot` ";
				c1--; 
			}
			else if (pf1 == null) {
				// set phantom factor from list1 and factor from list2 
				strTmp1 = strTmp1 + " phantom{" + strSep2 + pf2.p + "}";
				strTmp2 = strTmp2 + strSep2 + pf2.p;
				strTmp3 = strTmp3 + " phantom{" + strSep2 + pf2.p + "}";
				strSep2 = " `cdot` ";
				c2--; 
			}
			else if (pf1.p == pf2.p) {
				// both factors are equal add both
				strTmp1 = strTmp1 + strSep1 + pf1.p;
				strTmp2 = strTmp2 + strSep2 + pf2.p;
				strTmp3 = strTmp3 + strSep3 + pf2.p;
				strSep1 = " `cdot` ";
				strSep2 = " `cdot` ";
				strSep3 = " `cdot` ";
				c1--; 
				c2--; 
			}
			else if (pf1.p < pf2.p) {
				// add factor from list 1
				strTmp1 = strTmp1 + strSep1 + pf1.p;
				strTmp2 = strTmp2 + " phantom{" + strSep1 + pf1.p + "}";
				strTmp3 = strTmp3 + " phantom{" + strSep1 + pf1.p + "}";
				strSep1 = " `cdot` ";
				c1--; 
			}
			else { // pf1.p > pf2.p
				// add factor from list 2
				strTmp1 = strTmp1 + " phantom{" + strSep2 + pf2.p + "}";
				strTmp2 = strTmp2 + strSep2 + pf2.p;
				strTmp3 = strTmp3 + " phantom{" + strSep2 + pf2.p + "}";
				strSep2 = " `cdot` ";
				c2--; 
			}
			
			// cancel factor if factor count is 0
			if (c1 == 0) {
				pf1 = null;
			}
			if (c2 == 0) {
				pf2 = null;
			}
		}

		String sVal1 = "" + val1;
		String sVal2 = "" + val2;
		String sVal3 = "";
		
		int maxValLength = Math.max(sVal1.length(), sVal2.length());
		
		String phantom = "phantom{";
		// Shorter values are left-padded with phantom zeros so the '=' signs of all three rows
		// align; the third row is all phantom.
		for (int i = sVal1.length(); i < maxValLength; i++) {
			phantom = phantom + "0";
		}
		phantom = phantom + "}";
		sVal1 = phantom + sVal1;
		
		phantom = "phantom{";
		for (int i = sVal2.length(); i < maxValLength; i++) {
			phantom = phantom + "0";
		}
		phantom = phantom + "}";
		sVal2 = phantom + sVal2;
		
		sVal3 = "phantom{";
		for (int i = 0; i < maxValLength; i++) {
			sVal3 = sVal3 + "0";
		}
		sVal3 = sVal3 + "}";
		
		
		// The "= valr" label is visible only in the third row; the first two carry it as phantom
		// to keep equal widths.
		strTmp1 = sVal1 + strTmp1 + " phantom{`=`" + valr + " \"" + strTemplate03 + "\"} ";
		strTmp2 = sVal2 + strTmp2 + " phantom{`=`" + valr + " \"" + strTemplate03 + "\"} ";
		strTmp3 = sVal3 + strTmp3 + " `=`" + valr + " \"" + strTemplate03 + "\" ";
		
		ooStr = ooStr + " newline newline alignl{ matrix{ alignr{ underline{ " + strTmp1 + " }} ## alignr{ underline{ underline{ " + strTmp2 + " }}} ## alignr{ underline{ " + strTmp3  + " }}}}";
		
		return ooStr;
	}
	
	void genF1() {
	    val1 = 1;
	    long nextVal;
	    long nextP;
	    long maxPs;
	    
		nextVal = 1;
		// Rounds a random count in [0, maxPrims] and raises it to at least 2.
		maxPs = Math.max(2, Math.round(Math.random() * maxPrims));
		// val1 lags one step behind nextVal, so a product reaching maxVal is dropped. With maxVal
		// 100 and primes 7, 5, 3: nextVal runs 7, 35, 105, and val1 ends as 35.
		for (int i = 0; i < maxPs && nextVal < maxVal; i++) {
			val1 = nextVal;  
			// Rounding a uniform value in [minIndex, maxIndex) makes the two end indices half as
			// likely as inner ones.
			nextP = ((Long) primeTable.elementAt((int) 
					Math.round((Math.random() * (maxIndex - minIndex)) + minIndex))).longValue(); 
			nextVal = val1 * nextP;
		}
		if (nextVal < maxVal) {
			val1 = nextVal;  
		}
		// Values 1, 2 and 3 are replaced by 4.
		val1 = Math.max(4, val1);
		pfs1 = MathUtil.getPF(val1);

		val2 = 1;
		nextVal = 1;
		maxPs = Math.max(2, Math.round(Math.random() * maxPrims));
		for (int i = 0; i < maxPs && nextVal < maxVal; i++) {
			val2 = nextVal;  
			nextP = ((Long) primeTable.elementAt((int) 
					Math.round((Math.random() * (maxIndex - minIndex)) + minIndex))).longValue(); 
			nextVal = val2 * nextP;
		}
		if (nextVal < maxVal) {
			val2 = nextVal;  
		}
		val2 = Math.max(4, val2);
		pfs2 = MathUtil.getPF(val2);
		valr = genResult();
	}
	
	protected long genResult() {
		return MathUtil.gcd(val1, val2);
	}
	
	String genExerciseOO() {
		// The two numbers joined by a quoted ";" as the term shown to the learner.
		String term = val1 + "\";\"` " + val2;
		return term;
	}

	protected void actionPerformedNew() {
		genF1();
    	mdTerm.setFormula(genExerciseOO());
    	// Hides the previous solution and reopens the answer field for the new pair.
    	mdSolution.setBackground(null);
    	mdSolution.setFormula("");
    	tfResult.setText("");
    	tfResult.setEnabled(true);
	}
	
	protected boolean actionPerformedCheck(StringBuffer msg) {
		boolean ok = true;
		try {
			// Blank, non-numeric or out-of-int-range input counts as wrong.
			int uRes = Integer.parseInt(tfResult.getText().trim());
			ok = uRes == valr;
		}
		catch (NumberFormatException x) {
			ok = false;
		}
		if (ok) {
			msg.append(strMsg1);
			mdSolution.setBackground(Color.WHITE);
			// On a correct answer the worked solution appears and the field locks until a new
			// exercise.
			mdSolution.setFormula(genSolutionOO());	
	    	tfResult.setEnabled(false);
		}
		else {
			msg.append(strMsg2);
		}
		return ok;
	}
	
	protected String actionPerformedSolve() {
		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(genSolutionOO());
		// Fills in the expected answer and locks the field.
		tfResult.setText("" + valr);
    	tfResult.setEnabled(false);
		return strMsg3;
	}
	
	protected JComponent[] getInputComponents() {
		
		// One row: a bold "= " anchored east and a 16-column field anchored west. Equal weights
		// split extra width, so the two meet at the centre.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel term = new JPanel();
		term.setLayout(layout);

		JLabel lEq = new JLabel("= ", JLabel.RIGHT);
		lEq.setFont(lEq.getFont().deriveFont(Font.BOLD));
		
		gbc.gridx = 0;
		gbc.gridy = 0;
	    gbc.gridwidth = GridBagConstraints.RELATIVE; 
	    gbc.gridheight = GridBagConstraints.REMAINDER; 
	    gbc.fill = GridBagConstraints.NONE;  
	    gbc.weightx = 0.5;
	    gbc.weighty = 1.0;
	    gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lEq, gbc);
		term.add(lEq);
		
		// tfResult is created here, so actionPerformedNew cannot run before this method.
		tfResult = new JTextField("", 16);
		gbc.gridx = 1;
		gbc.gridy = 0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER; 
	    gbc.gridheight = GridBagConstraints.REMAINDER; 
	    gbc.fill = GridBagConstraints.NONE; 
	    gbc.weightx = 0.5;
	    gbc.weighty = 1.0;
	    gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(tfResult, gbc);
		term.add(tfResult);
		
		return new JComponent[] {term};
	}

	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
    	mdSolution = new MDisplay();
    	// No background until a solution is shown, when it turns white.
    	mdSolution.setBackground(null);
		return new JComponent[] {new JScrollPane(mdSolution)};
	}
	
	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", exercise);
		edtExercise.setEditable(false);
		mdTerm = new MDisplay();
		// Gives the term the editor's background so both look like one area.
		mdTerm.setBackground(edtExercise.getBackground());
		JScrollPane sp = new JScrollPane(mdTerm);
		sp.setBorder(BorderFactory.createEmptyBorder());
		return new JComponent[] {edtExercise, sp};
	}
	
	public String[] getTransferList() {
		// Item names come from the resource bundle; getTransferObject matches against the same
		// keys.
		return new String[] {rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION")};
	}
	
	/**
	 * Returns null for an unknown item or format. The exercise image is rendered from a freshly
	 * built formula; the solution image comes from whatever mdSolution currently shows.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				// not yet implemented
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				// not yet implemented
				obj = "not implemented"; 
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj = null;
			}
		}
		else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (s.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				// not yet implemented
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				// not yet implemented
				obj = "not implemented jet"; 
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genSolutionOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdSolution.getRenderedFormula(s);
				break;
			default:
				obj = null;
			}
		}
		return obj;
	}
	
	/**
	 * Splits on '*' into "p" or "p^e" tokens and sums repeated primes: "2^2*3*2" gives 2 with
	 * exponent 3 and 3 with exponent 1. Any unparsable token returns null; an empty string gives
	 * an empty vector. Order follows Hashtable enumeration, not prime order.
	 */
	Vector parser(String str) {
		PF pf;
		Hashtable pfs = new Hashtable();
		StringTokenizer tok = new StringTokenizer(str, "*");
		while (tok.hasMoreTokens()) {
			long p;
			int e, i;
			String spf = tok.nextToken();
			i = spf.indexOf("^");
			if (i < 0) {
				try {
					p = Long.parseLong(spf.trim());
					e = 1;
				}
				catch (NumberFormatException x) {
					return null;
				}
			}
			else {
				try {
			    	p = Long.parseLong(spf.substring(0, i).trim());
					e = Integer.parseInt(spf.substring(i + 1).trim());
				}
				catch (NumberFormatException x) {
					return null;
				}
			}
			
			pf = (PF) pfs.get(new Long(p));
			if (pf != null) {
				pf.e += e;
			}
			else {
				pfs.put(new Long(p), new PF(p, e));
			}
		}
		
		Enumeration pfEnum = pfs.elements();
		Vector res = new Vector();
		while (pfEnum.hasMoreElements()) {
			res.add(pfEnum.nextElement());
		}
		
		return res;
	}
	
	/**
	 * Prime and exponent pair built by parser.
	 */
	class PF {
		public long p;
		public int e;
		
		public PF(long p, int e) {
			this.p = p;
			this.e = e;
		}
	}
}
