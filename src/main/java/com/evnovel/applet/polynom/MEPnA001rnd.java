/*
 * Generates random polynomial value-table exercises. restart reads the ranges, degree, step,
 * precision and labels from the page parameters. actionPerformedNew draws fractional coefficients,
 * builds a PolynomFunction over the x range and loads its x and y values into a ValueTable, where
 * actionPerformedCheck validates them. The term and the table are also rendered as formula markup,
 * which getTransferObject exports as text or as an image, with the y row shown or hidden.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.Polynom;
import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.valuetable.Function;
import com.evnovel.mex.valuetable.PolynomFunction;
import com.evnovel.mex.valuetable.ValueTable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class MEPnA001rnd extends BaseModule {
	
// Members, fields ////////////////////////////////////////////////////////////

	FractionParser fp;
	ValueTable table;

// Params /////////////////////////////////////////////////////////////////////

	int degree; //Grad des Polynoms +1
	/**
	 * Upper bound on the denominators of the random coefficients; the default is 4.
	 */
	int maxDenominator; //maximaler Nenner der Koeffizienten der Bruchzahlen
	Range cRange; //Wertebereich der Koeffizienten
	Range xRange; //Wertebereich von X
	/**
	 * Distance between consecutive x values in the table; the default is 1.0.
	 */
	double step; //Schrittweite
	int precision; //Nachkommastellen wenn Dezimalzahl
	
	String name = "f";
	String l1 = "x";
	String l2 = "y";

	boolean eqOrFnc;

	String[] labels;
	String equationLeftSide;
	
// Inner variables ////////////////////////////////////////////////////////////

	JEditorPane edtExercise;
	MDisplay mdTerm;

	TFraction[] fs;
	Coefficient[] cs;
	PolynomFunction f;
	
//Parameters //////////////////////////////////////////////////////////////////

	String strExercise = ""; //Text der Aufgabenstellung

	String strCheck = "Prüfen"; //Name des Check-Buttons
	String strSolve = "Lösung"; //Name des Solve-Buttons
	String strNew = "Neue Aufgabe"; //Name des New-Buttons
	String strCnt = "Aufgabe"; //Name des Counters

	String strMsg1 = "Richtig!"; //Nachricht bei richtigen Werten
	String strMsg2 = "Ein Wert, bzw. einige Werte sind falsch!"; //Nachricht bei falschen Werten
	String strMsg3 = "Das sind alle Werte!"; //Nachricht
	

//Serial number ///////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 1L;

// Methods ////////////////////////////////////////////////////////////////////

    public MEPnA001rnd(ParameterPool pp)
    {
        super(pp);
        fp = new FractionParser();
        init();
    }

    /**
     * Called from the constructor, so the parameters are read as soon as the module is built.
     * restart runs last because it writes into edtExercise and, through actionPerformedNew, into
     * table.
     */
    public void init()
    {
		String val;
		
		val = getParameter("EXERCISE");
		if(val != null)
			strExercise = val;
		else
			strExercise = "";

		val = getParameter("BUTTON_CHECK");
		if(val != null) strCheck = val;

		val = getParameter("BUTTON_SOLVE");
		if(val != null) strSolve = val;

		val = getParameter("BUTTON_NEW");
		if(val != null) strNew = val;

		val = getParameter("COUNTER");
		if(val != null) strCnt = val;

		val = getParameter("MESSAGE01");
		if(val != null) strMsg1 = val;

		val = getParameter("MESSAGE02");
		if(val != null) strMsg2 = val;

		val = getParameter("MESSAGE03");
		if(val != null) strMsg3 = val;

		initGUI(strCheck, strSolve, strNew, strCnt);

		labels = new String[2];

		restart();
    }

    public void restart()
    {
	    String val;

	    super.restart();
	    cRange = new Range(-5, 5);
	    val = getParameter("CS_RANGE");
	    if(val != null)
	    {
		    String str = val;
		    int b1, b2;
		    if(str.indexOf(";") > 0)
		    {
			    try
			    {
				    b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
				    b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
				    cRange = new Range(b1, b2);
			    }
			    catch(NumberFormatException e){}
		    }
	    }

	    // Same "from;to" format as CS_RANGE; unparsable values leave the default -4 to 4.
	    xRange = new Range(-4, 4);
	    val = getParameter("X_RANGE");
	    if(val != null)
	    {
		    String str = val;
		    int b1, b2;
		    if(str.indexOf(";") > 0)
		    {
			    try
			    {
				    b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
				    b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
				    xRange = new Range(b1, b2);
			    }
			    catch(NumberFormatException e){}
		    }
	    }
	    
	    val = getParameter("PRECISION");
		if (val != null)
			try{precision = Integer.parseInt(val);}
			catch(NumberFormatException e){precision = 0;}
		else
			precision = 0;

	    val = getParameter("DENOMINATOR_MAX");
		if (val != null)
			try{maxDenominator = Integer.parseInt(val);}
			catch(NumberFormatException e){maxDenominator = 4;}
		else
			maxDenominator = 4;
	    
	 	val = getParameter("STEP");
	 	if (val != null)
		    try{step = Double.parseDouble(val);}
		    catch(NumberFormatException e){step = 1.0;}
	 	else
	 		step = 1.0;
	    
	 	// DEGREE is the polynomial degree, but degree stores the coefficient count. DEGREE=3 gives
	 	// 4 coefficients for x³ down to x⁰, and the default 2 means a linear function.
	 	val = getParameter("DEGREE");
	 	if (val != null)
			try{ degree = Integer.parseInt(val); degree++; }
			catch(NumberFormatException e){degree = 2;}
		else
			degree = 2;

		/* Art der Beschriftung des Terms (f(x) : y) */
		val = getParameter("EQUATION_OR_FUNCTION");
		if (val != null)
			eqOrFnc = val.equals("EQUATION");
		else
			eqOrFnc = false;

		/* Name der Funktion */
		val = getParameter("FUNCTION_NAME");
		if (val != null)
			name = val;
		else
			name = "f";

		/* Variablenname 1 */
		val = getParameter("VAR_NAME_1");
		if (val != null)
			l1 = val;
		else
			l1 = "x";

		/* Variablenname 2 */
		val = getParameter("VAR_NAME_2");
		if (val != null)
			l2= val;
		else
			l2 = "y";

		/* Linke seite der Gleichung */
		if(eqOrFnc)
			equationLeftSide = toOOStr(name) + " nitalic{:}~ " + toOOStr(l2);
		else
			equationLeftSide = toOOStr(name) + "(x)";
			
		labels[0] = l1;
		// Header of the value row: l2 in equation mode, otherwise for example "f(x)".
		labels[1] = eqOrFnc ? l2 : name + "(x)";
		
		// Replaces the first "<???>" (five characters) with the precision, so with PRECISION=2
		// "round to <???> places" becomes "round to 2 places".
		int idx = strExercise.indexOf("<???>");
		edtExercise.setText((idx >= 0)?(strExercise.substring(0, idx)+precision+strExercise.substring(idx+5)):strExercise);
		
		actionPerformedNew();
    }

    /**
     * Keeps the last three characters after zero-padding: 7 gives "007", and 1234 gives "234".
     */
    String nr(int i)
    {
        String str = "000" + i;
        return str.substring(str.length() - 3);
    }

    /**
     * fs holds the coefficients as fractions from the highest power down, for display. cs holds
     * the same values as doubles, indexed by power, for evaluation.
     */
    void gen()
    {
    	fs = new TFraction[degree];
    	cs = new Coefficient[degree];
    	for(int i = 0; i < degree; i++)
    	{
    		fs[i] = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2());
    		// Forces the leading coefficient to 1 if it is drawn as zero, so the polynomial keeps
    		// the requested degree.
    		if(i == 0 && fs[i].doubleValue() == 0.0) fs[i] = new TFraction(1L); //a1 muss != 0 sein!
    		// With degree=3: i=0 fills cs[2] for x², and i=2 fills cs[0], the constant term.
    		cs[degree-1-i] = new Coefficient(fs[i].doubleValue(), degree-1-i);
    	}
    }
    
    String genExerciseOO()
    {
    	return equationLeftSide + " `=` " + polynomToOO(fs);
    }
    
    /**
     * Builds the table as one header column of labels followed by one column per x value. Every
     * column is padded with a hidden copy of delta, the longest number text, so all columns share
     * one width. When pv is false, each y value stays hidden but still takes up its space.
     */
    String genSolutionOO(boolean pv)
    {
    	String oom = "";
    	double[] xvs = f.getXValues().calc();
    	double[] yvs = f.getYValues().calc();
    	String xv = labels[0];
    	String yv = labels[1];
    	
    	String delta = "";
    	for(int i = 0; i < xvs.length; i++)
        {
    		xv = ""+xvs[i];
            yv = ""+yvs[i];
            // Equal lengths keep the x text. For example, x=-1.0 with y=2.5 gives "-1.0", and 0.0
            // with -10.25 gives "-10.25".
            String tmp = (xv.length() < yv.length())?yv:xv;
            if(delta.length() < tmp.length())
            	delta = tmp;
        }
    	
    	xv = labels[0];
        yv = labels[1];
        oom += "matrix{ alignc{ "+xv+" }" + " ## overstrike{phantom{ `" + delta + "` }} ## alignc{ " + yv + " } } ";
        for(int i = 0; i < xvs.length; i++)
        {
        	xv = ""+xvs[i];
            yv = ""+yvs[i];
            if(i > 0) oom += " right none ";
            oom += " left lline ";
            oom += "matrix{ alignc{ "+xv+" }" + " ## overstrike{phantom{ `" + delta + "` }} ## alignc{ " + 
            		((pv)?yv:("phantom{ " + yv + " } ")) + " } } ";
        }
        oom += " right lline";
        
        return 	oom;
    }

    /**
     * On success the table is locked so the answered values cannot be changed; on failure it stays
     * editable.
     */
    protected boolean actionPerformedCheck(StringBuffer msg)
    {
	    if (table.checkValues())
	    {
    	    table.setEnabled(false);
    	    msg.append(strMsg1);
    	    return true;
	    }
	    else
	    {
	        msg.append(strMsg2);
	        return false;
	    }
    }

    /**
     * gen must run first, because the PolynomFunction is built from the fresh cs. The solution is
     * hidden again before the new values are loaded.
     */
    protected void actionPerformedNew()
    {
    	gen();
    	f = new PolynomFunction(new Polynom(cs), xRange.getB1(), xRange.getB2(), step, precision);
    	table.showSolution(false);
    	table.setData(labels, new Function[]{f.getXValues(), f.getYValues()}, precision);
        table.setEnabled(true);
        mdTerm.setFormula(genExerciseOO());
    }

	/**
	 * Locks the table and reveals every value, returning strMsg3 as the message.
	 */
	protected String actionPerformedSolve()
	{
        table.setEnabled(false);
        table.showSolution(true);
        return strMsg3;
    }

    protected JComponent[] getDisplayComponents()
    {
    	setLayoutSettigngs(1, 2, 11);
        table = new ValueTable();
        return new JComponent[] {table};
    }

    /**
     * mdTerm takes the editor's background so the formula blends in; its pane scrolls only
     * horizontally and has no border.
     */
    protected JComponent[] getExerciseComponents()
    {
    	edtExercise = new JEditorPane("text/html", "");
	    edtExercise.setEditable(false);
	    mdTerm = new MDisplay();
	    mdTerm.setBackground(edtExercise.getBackground());
	    JScrollPane sp = new JScrollPane(mdTerm, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(BorderFactory.createEmptyBorder());
        return new JComponent[] {edtExercise, sp};
    }

    protected JComponent[] getInputComponents()
    {
        return null;
    }

    /**
     * The item names come from the resource bundle, and getTransferObject matches against the same
     * keys.
     */
    public String[] getTransferList()
    {
        return new String[] {rb.getString("TRANSFER.FTERM"), rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION")};
    }

    /**
     * Only the formula and image formats produce content; plain and HTML return a placeholder
     * text, and an unknown format or item gives null. The exercise item combines the term with the
     * table's y row hidden, while the solution item shows that row.
     */
    protected Object getTransferObject(String item, TransferSettings s)
    {
	    Object obj = null;
	    
	    if(item.equals(rb.getString("TRANSFER.FTERM")))
	    {
	    	switch(s.getTextFormat())
	    	{
	    	case TransferSettings.TEXT_FORMAT_PLAIN:{obj = "not implemented jet"; break;}
	    	case TransferSettings.TEXT_FORMAT_HTML:{obj = "not implemented jet"; break;}
	    	case TransferSettings.TEXT_FORMAT_OO:{obj = genExerciseOO(); break;}
	    	case TransferSettings.TEXT_FORMAT_IMG:{obj = mdTerm.getRenderedFormula(genExerciseOO(), s); break;}
	    	default:{obj = null; break;}
	    	}
	    }
	    else if(item.equals(rb.getString("TRANSFER.EXERCISE")))
	    {
	    	switch(s.getTextFormat())
	    	{
	    	case TransferSettings.TEXT_FORMAT_PLAIN:{obj = "not implemented jet"; break;}
	    	case TransferSettings.TEXT_FORMAT_HTML:{obj = "not implemented jet"; break;}
	    	case TransferSettings.TEXT_FORMAT_OO:{obj = "alignl{ " + genExerciseOO() + " } newline " +
	    			"alignl{ " + genSolutionOO(false) + " }"; break;}
	    	case TransferSettings.TEXT_FORMAT_IMG:{obj = mdTerm.getRenderedFormula("alignl{ " + genExerciseOO() + " } newline " +
	    			"alignl{ " + genSolutionOO(false) + " }", s); break;}
	    	default:{obj = null; break;}
	    	}
	    }
	    else if(item.equals(rb.getString("TRANSFER.SOLUTION")))
	    {
	    	switch(s.getTextFormat())
	    	{
	    	case TransferSettings.TEXT_FORMAT_PLAIN:{obj = "not implemented jet"; break;}
	    	case TransferSettings.TEXT_FORMAT_HTML:{obj = "not implemented jet"; break;}
	    	case TransferSettings.TEXT_FORMAT_OO:{obj = genSolutionOO(true); break;}
	    	case TransferSettings.TEXT_FORMAT_IMG:{obj = mdTerm.getRenderedFormula(genSolutionOO(true), s); break;}
	    	default:{obj = null; break;}
	    	}
	    }

	    return obj;
    }
    
}
