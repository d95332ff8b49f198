/*
 * Runs a check-only exercise in which a polynomial is determined from points the user enters, with
 * no random generation in this class. init reads the page parameters and builds the GUI, and
 * restart reads the task settings and clears the form. On a check, genF1 reads up to four points
 * and, in the symmetric modes, fills the remaining points itself. It rejects any repeated
 * x-coordinate, then derives the four coefficients a to d with MathUtil.genCoefficients.
 * actionPerformedCheck then locks the input and shows the solution and the term.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;
import java.util.Hashtable;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class MEP3A003slv extends MEP3A003rnd {

//Serial number ///////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 1L;
	
// Members, fields ////////////////////////////////////////////////////////////
	InputContainer ic;
	/**
	 * Maps the x-coordinate of each point accepted so far in genF1 to its y-coordinate; it is
	 * cleared at the start of every genF1 call.
	 */
	Hashtable used;

//Parameters //////////////////////////////////////////////////////////////////
	String errMsg01 = "Punkte mit gleicher x-Koordinate!";

// Methods ////////////////////////////////////////////////////////////////////

    public MEP3A003slv(ParameterPool pp)
    {
        super(pp);
    }

    /**
     * Each parameter that is present replaces the inherited default, and only EXERCISE falls back
     * to an empty string. The lookup table must be created before restart, because restart leads
     * into the input reset.
     */
    public void init()
    {
		String val;

		val = getParameter("EXERCISE");
		if (val != null)
			exercise = val;
		else
			exercise = "";

		val = getParameter("BUTTON_SOLVE");
		if (val != null) strSolve = val;

		val = getParameter("BUTTON_NEW");
		if (val != null) strNew = val;

		val = getParameter("TEMPLATE01");
		if (val != null) strTempl01 = val;
		val = getParameter("TEMPLATE02");
		if (val != null) strTempl02 = val;
		val = getParameter("TEMPLATE03");
		if (val != null) strTempl03 = val;
		val = getParameter("TEMPLATE04");
		if (val != null) strTempl04 = val;

		val = getParameter("TEMPLATE05");
		if (val != null) strTempl05 = val;
		val = getParameter("TEMPLATE06");
		if (val != null) strTempl06 = val;
		val = getParameter("TEMPLATE07");
		if (val != null) strTempl07 = val;
		val = getParameter("TEMPLATE08");
		if (val != null) strTempl08 = val;

		val = getParameter("TEMPLATE09");
		if (val != null) strTempl09 = val;
		val = getParameter("TEMPLATE10");
		if (val != null) strTempl10 = val;
		val = getParameter("TEMPLATE11");
		if (val != null) strTempl11 = val;
		val = getParameter("TEMPLATE12");
		if (val != null) strTempl12 = val;

		val = getParameter("ERRMSG01");
		if (val != null) errMsg01 = val;

		initGUI(strSolve, strNew);

		used = new Hashtable();

		restart();
    }

    /**
     * Rereads the task settings after minRestart, then clears input and display through
     * actionPerformedNew, so ic and mdSolution must already exist here.
     */
    public void restart()
    {
	    String val;

	    super.minRestart();

		/* Wertebereich der x-/y-Koordinate */
		csRange = new Range(-5, 5);
	    // "-3;7" gives the range -3 to 7. A value like ";7" fails the index test, and "2; 5"
	    // throws on " 5", so both keep the default -5 to 5.
	    val = getParameter("CS_RANGE");
	    if (val != null)
	    {
		    String str = val;
		    int b1, b2;
		    if (str.indexOf(";") > 0)
		    {
			    try
			    {
				    b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
				    b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
				    csRange = new Range(b1, b2);
			    }
			    catch (NumberFormatException e) {e.printStackTrace();}
		    }
	    }
	    
	    /* Name der Funktion */
	    val = getParameter("FUNCTION_NAME");
	    if (val != null)
		    name = val;
	    else
		    name = "f";
	    
	    /* Name des Punktes */
	    val = getParameter("POINT_NAME");
	    if (val != null)
		    pointName = val;
	    else
		    pointName = "P";

	    /* Art der Beschriftung des Parabelterms (f(x) : y) */
	    val = getParameter("EQUATION_OR_FUNCTION");
	    // Only the exact text "EQUATION" selects the "name : y" form; any other value selects
	    // "name(x)".
	    if (val != null)
		    eqOrFnc = val.equals("EQUATION");
	    else
		    eqOrFnc = false;

	    /* Bruch-Dezimalbruch */
	    val = getParameter("DISPLAY_FP");
	    if (val != null)
		    dfp = val.equals("YES");
	    else
		    dfp = false;

	    /* Linke seite der Parabelterm-Gleichung */
	    equationLeftSide = eqOrFnc ? name + " : y" : name + "(x)";

		/* Kommastellen beim darstellen */
		val = getParameter("PRECISION");
		if (val != null)
			try{precision = Integer.parseInt(val);}
			catch(NumberFormatException e){precision = -1;}
		else
			precision = -1;

	    /* Art der aufgabe */
	    String methodStr = getParameter("ETYPE");
	    // Any unknown or missing ETYPE falls back to mode 1, the plain four-point task.
	    if (methodStr != null)
	    {
	    	if(methodStr.equals("NORMAL")) mode = 1;
		    else if(methodStr.equals("Y_AXIS")) mode = 2;
		    else if(methodStr.equals("SYMMETRIC_1")) mode = 3;
		    else if(methodStr.equals("SYMMETRIC_2")) mode = 4;
		    else mode = 1;
	    }
	    else
	    {
		    mode = 1;
	    }
	    
	    /* Eingabe und Anzeige zurücksetzen */
	    actionPerformedNew();
    }
    
    /**
     * Throws RuntimeException after showing errMsg01 when two points share an x-coordinate;
     * actionPerformedCheck relies on that exception to report failure.
     */
    void genF1()
    {
	    p1 = (TFraction[])ic.getValue("P1");
	    p2 = (TFraction[])ic.getValue("P2");
	    // Mode 4 takes P3 from P2 instead of the form, and modes 3 and 4 fix P4 at the origin, so
	    // those fields are not read.
	    if (mode != 4) p3 = (TFraction[])ic.getValue("P3");
	    if (mode < 3) p4 = (TFraction[])ic.getValue("P4");

	    currMode = mode;
	  	switch(currMode)
	    {
		  	case 3: //symmetrischer Typ - Punkt,0 + 0,0
			  	p4 = new TFraction[] {TFraction.ZERO, TFraction.ZERO};
			  	break;
			case 4: //symmetrischer Typ - Punkt,y - Punkt,-y - 0,0
				// Mirrors P2 through the origin; for example, P2 = (2, 3) gives P3 = (-2, -3).
				p3 = new TFraction[] {p2[0].arithmetic('*', -1L), p2[1].arithmetic('*', -1L)};
				p4 = new TFraction[] {TFraction.ZERO, TFraction.ZERO};
				break;
	    	default:
	    		break;
	    }
	    
	    used.clear();
	    used.put(p1[0], p1[1]);
	    if(used.get(p2[0]) != null)
	    {
	    	JOptionPane.showMessageDialog(this, errMsg01);
	    	throw new RuntimeException();
	    }
	    used.put(p2[0], p2[1]);
	    if(used.get(p3[0]) != null)
	    {
	    	JOptionPane.showMessageDialog(this, errMsg01);
	    	throw new RuntimeException();
	    }
	    used.put(p3[0], p3[1]);
	    // P4 is only checked against the first three and never stored, because no later point is
	    // compared with it.
	    if(used.get(p4[0]) != null)
	    {
	    	JOptionPane.showMessageDialog(this, errMsg01);
	    	throw new RuntimeException();
	    }
	    
	    // The points are passed in the order P1 to P4, and the four returned values become a, b, c
	    // and d in that order.
	    TFraction[] cs = MathUtil.genCoefficients(new TFraction[][] {p1, p2, p3, p4});
	    a = cs[0];
	    b = cs[1];
	    c = cs[2];
	    d = cs[3];
    }
    
    protected void actionPerformedNew()
    {
	    ic.setEnabled(true);
	    mdSolution.setBackground(null);
	    mdSolution.setFormula("");
	    mdTerm.setFormula("");
    }

    /**
     * Any RuntimeException, from the duplicate check or from the coefficient computation, leaves
     * the input enabled and returns false without adding text to msg.
     */
    protected boolean actionPerformedCheck(StringBuffer msg)
    {
    	try
    	{
		    genF1();
	    	ic.setEnabled(false);
	    	mdSolution.setBackground(Color.WHITE);
	    	mdSolution.setFormula(genSolutionOO());
	    	mdTerm.setFormula(genExerciseOO());
	    	return true;
	    }
    	catch(RuntimeException e)
    	{
    		return false;
    	}
    }

    /**
     * Creates ic, which genF1 and actionPerformedNew read, so this must run before either of them;
     * the four points are keyed "P1" to "P4".
     */
    protected JComponent[] getInputComponents()
    {
        ic = new InputContainer();
        ic.addPoint("P1", "P<sub>1</sub>", null);
        ic.addPoint("P2", "P<sub>2</sub>", null);
        ic.addPoint("P3", "P<sub>3</sub>", null);
        ic.addPoint("P4", "P<sub>4</sub>", null);
        return new JComponent[] {new JScrollPane(ic.getContainer())};
    }

}
