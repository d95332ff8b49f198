/*
 * Generates random sums of exponential terms c*e^(Kx+B), differentiates them a configured number
 * of times and checks the learner's entry against the last derivative. The constructor creates
 * polynoms and calls init, which reads the labels, builds the GUI and calls restart; restart reads
 * the generation parameters and calls actionPerformedNew, which runs genF1 and displays the
 * function. polynoms holds the function at index 0 and the i-th derivative at index i. Check
 * compares the input with the last entry, solve fills that entry in, and the OO string builders
 * render these lists for display and transfer.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.guielements.FuncTermField;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ExpTerm;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

// Aufgaben Generator: Summen von Exponentialtermen differenzieren

public class MEDCA002rnd extends BaseModule implements ActionListener
{
	/**
	 * Index 0 holds the generated function and index i its i-th derivative, each a Vector of
	 * ExpTerm; genF1 refills it in place.
	 */
	Vector polynoms;
	int numOfDiff;
	int minTerms;
	int maxTerms;
	int maxDenominator;
	/**
	 * These three flags are set from YES parameters in restart; when a flag is false, genF1 uses 1
	 * for c, 1 for K or 0 for B.
	 */
	boolean coefficients;
	boolean expFactor;
	boolean expConst;
	String  fName;
	String  exercise;
	String  term;
	
	JEditorPane edtExercise;
	MDisplay    mdTerm;
	MDisplay    mdSolution;
	FuncTermField inputField;

	String strCheck     = "Prüfen";
	String strSolve     = "Lösung";
	String strNew       = "Neue Aufgabe";
	String strCnt       = "Aufgabe";
	String strMsg1      = "Richtig!";
	String strMsg2      = "Falsch!";
	String strMsg3      = "Das ist die Ableitung!";
	String strTempl01   = "Ableitung";

	/**
	 * Bounds passed to TFraction.random for c, K and B; restart resets them to -5..5 before
	 * reading C_RANGE.
	 */
	Range  cRange;
	
	public MEDCA002rnd(ParameterPool pp)
	{
	    super(pp);

		// polynoms must exist before init, because init leads through restart and
		// actionPerformedNew into genF1. init is a virtual call, so a subclass override runs here
		// instead.
		polynoms = new Vector();
		init();
	}

	public void init()
	{
		String v;
		v = this.getParameter("EXERCISE");
		if(v != null) this.exercise = v;
		else this.exercise = "";

		v = this.getParameter("BUTTON_CHECK");
		if(v != null) this.strCheck = v;

		v = this.getParameter("BUTTON_SOLVE");
		if(v != null) this.strSolve = v;

		v = this.getParameter("BUTTON_NEW");
		if(v != null) this.strNew = v;

		v = this.getParameter("COUNTER");
		if(v != null) this.strCnt = v;

		v = this.getParameter("MESSAGE01");
		if(v != null) this.strMsg1 = v;

		v = this.getParameter("MESSAGE02");
		if(v != null) this.strMsg2 = v;

		v = this.getParameter("MESSAGE03");
		if(v != null) this.strMsg3 = v;

		v = this.getParameter("TEMPLATE01");
		if(v != null) this.strTempl01 = v;

		this.initGUI(strCheck, strSolve, strNew, strCnt);

		this.restart();
	}
	
    @Override
	public void restart()
	{
	    super.restart();
		String v;

		//Range cRange: --------------------------------------------
		this.cRange = new Range(-5, 5);

		// C_RANGE is read as "low;high", so "-3;4" gives Range(-3, 4); without a separator, or
		// with a bound that does not parse, the -5..5 default stays.
		v = this.getParameter("C_RANGE");
		if(v != null)
		{
			String txt = v;
			if(txt.indexOf(";") > 0)
			{
				try {
						int b1 = Integer.parseInt(txt.substring(0, txt.indexOf(";")));
						int b2 = Integer.parseInt(txt.substring(txt.indexOf(";")+1));
						this.cRange = new Range(b1, b2);
				}
				catch (NumberFormatException e) { e.printStackTrace(); }
			}
		}

		//Integer minTerms: --------------------------------------------
		v = this.getParameter("MIN_TERMS");
		// A missing or unparsable value falls back to a default: 1 for the minimum and maximum
		// term count, 2 for the denominator and 1 for the derivative count.
		if(v != null)
		{
			try { this.minTerms = Integer.parseInt(v); }
			catch (NumberFormatException e) { this.minTerms = 1; }
		}
		else this.minTerms = 1;
		
		//Integer maxTerms: --------------------------------------------
		v = this.getParameter("MAX_TERMS");
		if(v != null)
		{
			try { this.maxTerms = Integer.parseInt(v); }
			catch (NumberFormatException e) { this.maxTerms = 1; }
		}
		else this.maxTerms = 1;
		
		//Integer maxDenominator: --------------------------------------------
		v = this.getParameter("MAX_DENOMINATOR");
		if(v != null)
		{
			try { this.maxDenominator = Integer.parseInt(v); }
			catch (NumberFormatException e) { this.maxDenominator = 2; }
		}
		else this.maxDenominator = 2;
		
		//Integer numOfDiff: --------------------------------------------
		v = this.getParameter("NUMBER_OF_DERIVATION");
		if(v != null)
		{
			try { this.numOfDiff = Integer.parseInt(v); }
			catch (NumberFormatException e) { this.numOfDiff = 1; }
		}
		else this.numOfDiff = 1;
		
		//Boolean coefficients: --------------------------------------------
		v = this.getParameter("COEFFICIENTS");
		// Only the exact string YES turns a flag on; any other text, including lowercase yes,
		// turns it off.
		if(v != null) this.coefficients = v.equals("YES") ? true : false;
		else this.coefficients = false;

		//Boolean expFactor: --------------------------------------------
		v = this.getParameter("EXP_COEFFICIENT");
		if(v != null) this.expFactor = v.equals("YES") ? true : false;
		else this.expFactor = false;

		//Boolean expConst: --------------------------------------------
		v = this.getParameter("EXP_CONST");
		if(v != null) this.expConst = v.equals("YES") ? true : false;
		else this.expConst = false;

		//String fName: --------------------------------------------
		v = this.getParameter("FUNCTION_NAME");
		if(v != null) this.fName = v;
		else this.fName = "f";

		String txt = this.exercise;
		if(txt.indexOf("<???>")>0)
		{
			txt = txt.substring(0, txt.indexOf("<???>")) + this.numOfDiff +
						txt.substring(txt.indexOf("<???>")+"<???>".length());
		}
		// Uses edtExercise and inputField, which are created in getExerciseComponents and
		// getInputComponents, so those must have run before restart.
		edtExercise.setText(txt);

		txt = this.fName;
		// The input field is labelled with one prime per derivative, so f with 2 derivatives
		// becomes f''.
		for(int i = 0; i < numOfDiff; i++) txt = txt + "'";
		inputField.setFunctionName(txt);

		this.actionPerformedNew();
	}

	void genF1()
	{
		// Konstruktion der Funktion ------------
		int numOfTerm = (int) Math.round(Math.random() * (this.maxTerms - this.minTerms)) + this.minTerms; // Summanden
		Vector poly = new Vector();
		Hashtable ids = new Hashtable();

		for(int i = 0; i < numOfTerm; i++)
		{
			TFraction c = this.coefficients ? TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2()) : new TFraction(1L);
			TFraction K = this.expFactor    ? TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2()) : new TFraction(1L);
			TFraction B = this.expConst     ? TFraction.random(this.maxDenominator, this.cRange.getB1(), this.cRange.getB2()) : new TFraction(0L);

			// A zero factor or zero exponent factor is replaced by 1, so no generated term starts
			// at zero and differentiating cannot zero its factor.
			if(c.doubleValue() == 0.0) c = new TFraction(1L);
			if(K.doubleValue() == 0.0) K = new TFraction(1L);
			
			ExpTerm t = new ExpTerm(c, K, true, B);
			
			// gleiche Terme vermeiden: abwechselnd K und B erhoehen
			boolean kOrB = true;
			// Clashing term IDs are resolved by raising K and B by 1 in turn. If K=1, B=0 is
			// already taken, the term moves to K=2, then to B=1, then to K=3, until its ID is
			// unused.
			while(ids.get(t.getTermID()) != null)
			{
				if(kOrB) K = K.arithmetic('+', 1L);
				else     B = B.arithmetic('+', 1L);
				t = new ExpTerm(c, K, true, B);

				kOrB = !kOrB;
			}
			// The ID recorded is that of the final term, after any raising.
			ids.put(t.getTermID(), "");
			poly.add(t);
		}
		// setSize(0) empties polynoms in place before the new function goes to index 0.
		this.polynoms.setSize(0);
		this.polynoms.add(poly);

		// Funktion differenzieren -----------
		for(int i = 0; i < this.numOfDiff; i++)
		{	// Differenzieren: -----------------------------------------------------------------------------------------
			// f(x) = (c_1)*e^(k_1*x+b_1) + (c_2)*e^(k_2*x+b_2) ==> f'(x) = (c_1*k_1)*e^(k_1*x+b_1) + (c_2*k_2)*e^(k_2*x+b_2)
			
			Vector old = poly;
			poly = new Vector();

			for(int j = 0; j < old.size(); j++)
			{
				ExpTerm t = (ExpTerm) old.elementAt(j);

				TFraction c = t.getFactor();
				TFraction K = t.getExponentFactor();
				TFraction B = t.getExponentConst();

				// d/dx c*e^(Kx+B) = (c*K)*e^(Kx+B), so only the factor changes: c=2 and K=3 give
				// 6e^(3x), then 18e^(3x).
				c = c.arithmetic('*', K);

				poly.add(new ExpTerm(c, K, true, B));
			}
			// This is only reached when the function has no terms, for example with a term count
			// of 0; the stored term is 0*e^(0x+0).
			if(poly.size() == 0) poly.add(new ExpTerm(new TFraction(0L), new TFraction(0L), true, new TFraction(0L)));

			this.polynoms.add(poly);
		}
	}

	//====================================================================================================================
	//Tranfer: ===========================================================================================================
	//====================================================================================================================
    @Override
	public String[] getTransferList()
	{
		// Both names come from the resource bundle and must match the strings that
		// getTransferObject compares against.
		String[] list = { this.rb.getString("TRANSFER.EXERCISE"), this.rb.getString("TRANSFER.SOLUTION") };
		return list;
	}

	//====================================================================================================================
	//Tranfer: get transfer objekt ---------------------------------------------------------------------------------------
    @Override
	protected Object getTransferObject(String name, TransferSettings settings)
	{
		Object obj = null;

		if(name.equals(this.rb.getString("TRANSFER.EXERCISE")))
		{
			// The exercise has no plain or HTML form; the OO and image formats both render
			// genExcerciseOO.
			switch(settings.getTextFormat())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN 	: obj = "not implemented jet"; break;
				case TransferSettings.TEXT_FORMAT_HTML	: obj = "not implemented jet"; break;
				case TransferSettings.TEXT_FORMAT_OO	:
				{
					obj = this.genExcerciseOO();
					break;
				}
				case TransferSettings.TEXT_FORMAT_IMG	:
				{
					obj = this.mdTerm.getRenderedFormula(this.genExcerciseOO(), settings);
					break;
				}
				default : obj = null;
			}
		}
		else if(name.equals(this.rb.getString("TRANSFER.SOLUTION")))
		{
			switch(settings.getTextFormat())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN 	:
				{
					obj = this.genSolutionPlain();
					break;
				}
				case TransferSettings.TEXT_FORMAT_HTML	:
				{
					obj = this.genSolutionHTML();
					break;
				}
				case TransferSettings.TEXT_FORMAT_OO	:
				{
					obj = this.genSolutionOO();
					break;
				}
				case TransferSettings.TEXT_FORMAT_IMG	:
				{
					obj = this.mdSolution.getRenderedFormula(this.genSolutionOO(), settings);
					break;
				}
				// An unknown format leaves obj null, and so does a name that matches neither
				// transfer entry.
				default : obj = null;
			}
		}
		return obj;
	}

	//====================================================================================================================
	//Tranfer: ===========================================================================================================
	//====================================================================================================================
    String genSolutionPlain()
	{
		String txt = "not implemented jet";

		return txt;
	}
	//====================================================================================================================
    String genSolutionHTML()
	{
		String txt = "not implemented jet";
		return txt;
	}

	//====================================================================================================================
    String genPolynomOO(Vector poly, int nod) // nod -> number of derivation
	{
		// The header is the function name with nod primes, so nod 2 gives f''(x) ~=~ ahead of the
		// terms.
		String txt = toOOStr(this.fName);

		for(int i = 0; i < nod; i++) txt = txt + "'";
		txt = txt + "(x) ~=~ ";

		for(int i = 0; i < poly.size(); i++)
		{
			ExpTerm t = (ExpTerm) poly.elementAt(i);

			// Terms with a zero factor are left out. A joining + is written only before a
			// non-first term with a non-negative factor, so a negative term depends on its own
			// rendering for its sign.
			if(t.getFactor().doubleValue() != 0.0)
			{
				if(i > 0 && 0.0 <= t.getFactor().doubleValue()) txt = txt + " + ";

				txt = txt + t.toOOMath();
			}
			else
			{
				// A zero term in last place adds 0, which shows the placeholder term from genF1 as
				// f'(x) ~=~ 0.
				if(i == poly.size()-1) txt += " 0 ";
			}
		}
		return txt;
	}
	//====================================================================================================================
	String genExcerciseOO()
	{
		// Index 0 is the function before differentiation, rendered without primes.
		return this.genPolynomOO((Vector) this.polynoms.elementAt(0), 0);
	}
	//====================================================================================================================
	String genSolutionOO()
	{
		String txt = "";
		// The loop starts at 1 to skip the function. Each derivative gets a left-aligned caption
		// on its own line, such as "2. Ableitung:", followed by its formula with i primes.
		for(int i = 1; i < this.polynoms.size(); i++)
		{
			if(1 < i) txt += " newline ";
			txt += "alignl{ \"" + i +". "+this.strTempl01 + ":\"} newline alignl{ " + this.genPolynomOO((Vector) this.polynoms.elementAt(i), i) + " }";
		}
		return txt;
	}

	//====================================================================================================================
    @Override
	protected boolean actionPerformedCheck(StringBuffer std)
	{
		// The terms of the last derivative are keyed by term ID for checkInput to compare against.
		Hashtable termMap = new Hashtable();
		Vector poly = (Vector) this.polynoms.lastElement();
		for(int i = 0; i < poly.size(); i++)
		{
			BaseTerm t = (BaseTerm) poly.elementAt(i);
			termMap.put(t.getTermID(), t);
		}
		boolean ok = this.inputField.checkInput(termMap);

		// On success the input is locked and strMsg1 is appended to std; on failure the input
		// stays editable and strMsg2 is appended.
		if(ok)
		{
			this.inputField.setEditable(false);
			std.append(strMsg1);
			return true;
		}

		std.append(strMsg2);
		return false;
	}

	//====================================================================================================================
    @Override
	protected void actionPerformedNew()
	{
		// A new function is generated before it is displayed; the old solution is cleared, and the
		// input is reset and unlocked for a fresh answer.
		this.genF1();

		this.mdTerm.setFormula(this.genExcerciseOO());

		this.mdSolution.setBackground(null);
		this.mdSolution.setFormula("");

		this.inputField.reset();
		this.inputField.setEditable(true);
	}

	//====================================================================================================================
    @Override
	protected String actionPerformedSolve()
	{
		// The last derivative's terms are copied into the input field as the answer, all
		// derivatives are then shown and the input is locked; strMsg3 is returned as the message
		// text.
		Vector poly = (Vector) this.polynoms.lastElement();
		BaseTerm[] terms = new BaseTerm[poly.size()];
		for(int i = 0; i < terms.length; i++) terms[i] = (ExpTerm) poly.elementAt(i);
		
		this.inputField.setValues(terms);
		this.inputField.setEditable(false);

		this.mdSolution.setFormula(this.genSolutionOO());
		this.mdSolution.setBackground(Color.WHITE);

		return strMsg3;
	}

	//====================================================================================================================
	//GUI ================================================================================================================
	//====================================================================================================================
	//Display-Container: -------------------------------------------------------------------------------------------------
    @Override
  	protected JComponent[] getDisplayComponents()
  	{
        this.setLayoutSettigngs(1, 1 ,10);
	    // mdSolution starts with no background and only turns white when a solution is shown.
	    this.mdSolution = new MDisplay();
        this.mdSolution.setBackground(null);
        JComponent[] comp = { new JScrollPane(this.mdSolution) };
		return comp;
	}

	//====================================================================================================================
	//Aufgaben-Container: ------------------------------------------------------------------------------------------------
    @Override
	protected JComponent[] getExerciseComponents()
	{
		this.edtExercise = new JEditorPane("text/html", "");
		this.edtExercise.setEditable(false);
        this.mdTerm = new MDisplay();
	    // mdTerm takes the editor pane's background and its scroll pane has no border, so the
	    // formula sits flush under the exercise text.
	    this.mdTerm.setBackground(this.edtExercise.getBackground());
	    JScrollPane scrollPane = new JScrollPane( this.mdTerm );
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );
		JComponent[] comp = { this.edtExercise, scrollPane };
		return comp;
	}

	//====================================================================================================================
	//Input-Container: ---------------------------------------------------------------------------------------------------
    @Override
	protected JComponent[] getInputComponents()
	{
        this.setBigInputPanel();
        this.inputField = new FuncTermField(2);
	    JComponent[] comp = { new JScrollPane( this.inputField ) };
		return comp;
	}

	//====================================================================================================================
	private static final long serialVersionUID = 1L;
}
