/*
 * Runs a random equation exercise: six equation-type objects are built once, the ones enabled by
 * SELECT_T1 to SELECT_T6 go into usedEq, and one of them is picked and generated for each new
 * exercise. genF1 caches the chosen equation's result and domain arrays and its coDomain letter in
 * currEq, result, domain and cd; the check, solve, solution-set and transfer methods all read this
 * shared state. The input widgets are created in getInputComponents and getDisplayComponents, and
 * restart writes to lSolSet and mdTerm, so the GUI has to exist before restart runs. The user's
 * domain and solution-set entries are checked against the cached arrays, and the canonical answers
 * then replace the entries.
 */
package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.exercises.eq.MEEQA010.Equation;
import com.evnovel.mex.exercises.eq.MEEQA010.EquationT1;
import com.evnovel.mex.exercises.eq.MEEQA010.EquationT2;
import com.evnovel.mex.exercises.eq.MEEQA010.EquationT3;
import com.evnovel.mex.exercises.eq.MEEQA010.EquationT4;
import com.evnovel.mex.exercises.eq.MEEQA010.EquationT5;
import com.evnovel.mex.exercises.eq.MEEQA010.EquationT6;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.types.TFraction;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Equation exercise with random generator
 */
public class MEEQA010rnd extends BaseModule	
{
	private static final long serialVersionUID = 1L;  
	
	int eqType; 		// number of current equation type
	int currEqType; 	// number of current equation 
	FractionParser fp;
	
	JEditorPane edtExercise;

	MDisplay mdTerm;
	MDisplay mdSolution;
  
	JLabel  	lSolSet, lDomain;
	JTextField	tfDomain, tfSolSet;

	String exerc1;					// instruction for equations without domain input
	String exerc2;					// instruction for equations with domain input

	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung"; 
	String strNew = "Neue Aufgabe" ;
	String strCnt = "Aufgabe" ;
	String strMsg1 = "Definitionsbereich enth\u00e4lt ung\u00fcltige Werte.";
	String strMsg2 = "Definitionsbereich ist falsch.";
	String strMsg3 = "L\u00f6sungsmenge ist falsch.";
	String strMsg4 = "Richtig" ;
	String strMsg5 = "Das ist die L\u00f6sung.";
	
	// parameter ranges
	Range f3aRange;
	Range f3cRange;

	Hashtable eqTypes;	// all possible equation types;
						// key is string representation of equation type ("T1", "T2", ...)   
	Vector usedEq;		// exercise selected equation types for generator  
	
	Equation currEq;	// current equation

	String setG;		// G = Introduction set
	String setD;		// D = Domain
	String setL;		// L = Solution set
	/**
	 * Also used whole as the expected solution-set text when result is null, and its first letter
	 * selects the membership test in getSolSet.
	 */
	String cd;			// current variable coDomain: N, Z, Q, R

	String EMPTYPANEL = "EMPTYPANEL";
	String INPUTPANEL = "INPUTPANEL";
	
	/**
	 * Holds an empty card and the domain-input card, switched by showDomainInput.
	 */
	JPanel pDomain;

	// result is cached
	TFraction[] result, domain;
			
	// ***** ***** ***** ***** ***** ***** ***** 
  
	public MEEQA010rnd(ParameterPool pp)
	{
		super(pp);
		// The constructor calls init itself, so construction alone yields a module with a first
		// exercise.
		init();
	}

	// initialization
	public void init() 
	{
		String val;
        
		// exercise instruction
		val=getParameter("EXERCISE1");
		if (val!=null) exerc1=val; else exerc1="";
		val=getParameter("EXERCISE2");
		if (val!=null) exerc2=val; else exerc2="";
		 
    	// button text overlays
		val= getParameter("BUTTON_CHECK");
		if (val!=null) strCheck=val;
		val= getParameter("BUTTON_SOLVE");
		if (val!=null) strSolve=val;
		val= getParameter("BUTTON_NEW");
		if (val!=null) strNew=getParameter("BUTTON_NEW");
		val= getParameter("COUNTER");
		if (val!=null) strCnt=val;
    
		// messages
		val= getParameter("MESSAGE01");
		if (val!=null) strMsg1=getParameter("MESSAGE01");
		val= getParameter("MESSAGE02");
		if (val!=null) strMsg2=val;
		val= getParameter("MESSAGE03");
		if (val!=null) strMsg3=val;
	
		fp=new FractionParser();
	  
		// show GUI
		initGUI(strCheck, strSolve, strNew, strCnt);

		// init data, get module parameters
		eqTypes=new Hashtable(); // equation types
		usedEq=new Vector();     // equation types for generator
  	
	    eqTypes.put("T1", new EquationT1(this));
	    eqTypes.put("T2", new EquationT2(this));
	    eqTypes.put("T3", new EquationT3(this));
	    eqTypes.put("T4", new EquationT4(this));
	    eqTypes.put("T5", new EquationT5(this));
	    eqTypes.put("T6", new EquationT6(this));
  	
		// Reads the remaining parameters, lets every equation type parse its own, and generates
		// the first exercise.
		restart();
	}
		
	/**
	 * Re-reads all parameters, so a new parameter set takes effect without rebuilding the equation
	 * table.
	 */
	public void restart()
	{
		super.restart();

		String val;
	    	
		// variable set symbols
		val=getParameter("SET_D"); if (val!=null) setD=val; else setD="D"; 
		val=getParameter("SET_L"); if (val!=null) setL=val; else setL="L"; 

		lSolSet.setText(setL+" = {");

		// parse each equation type specific parameters
		Enumeration eqs=eqTypes.elements();
		while (eqs.hasMoreElements()) 
		{
			Equation eq=(Equation)eqs.nextElement();
			eq.restart(this);
		}

		// parse equation selections for generator
		usedEq.setSize(0);
		// usedEq was emptied just above, so selections never pile up across restarts; only the
		// exact, case-sensitive value "YES" enables a type, and the list keeps the T1 to T6 order.
		val=getParameter("SELECT_T1"); if (val!=null && val.equals("YES")) usedEq.add(eqTypes.get("T1"));
		val=getParameter("SELECT_T2"); if (val!=null && val.equals("YES")) usedEq.add(eqTypes.get("T2"));
		val=getParameter("SELECT_T3"); if (val!=null && val.equals("YES")) usedEq.add(eqTypes.get("T3"));
		val=getParameter("SELECT_T4"); if (val!=null && val.equals("YES")) usedEq.add(eqTypes.get("T4"));
		val=getParameter("SELECT_T5"); if (val!=null && val.equals("YES")) usedEq.add(eqTypes.get("T5"));
		val=getParameter("SELECT_T6"); if (val!=null && val.equals("YES")) usedEq.add(eqTypes.get("T6"));

		mdTerm.setFormula(genExerciseOO());

		actionPerformedNew();
	}

	// ***** ***** ***** ***** ***** ***** ***** 

	// generate solution as plain text
	String genSolutionPlain()
	{
		String str="not implemented jet"; 
		
		return str;
	}

	// generate solution as html
	String genSolutionHTML()
	{
		String str="not implemented jet";
		
		return str;
	}

	// generate exercise solution oo format
	String genSolutionOO()
	{
		String ooStr="";
		
		// Gives an empty string while no equation is chosen, for example when no type is selected.
		if (currEq!=null) ooStr+=currEq.genSolutionOO(); 

		return ooStr;
	}

	// generate result oo format
	String genResultOO()
	{
    	return (currEq!=null) ? currEq.genResultOO() : "";  
	}


	// create a new function
	void genF1()
	{	
		// Reset first, so an empty usedEq leaves every later step in the no-equation state.
		currEq=null;

		if (usedEq.size()>0)
		{			
			// Rounds random*(n-1) to pick an index. For n=3 the value lies in [0,2): [0,0.5) gives
			// 0, [0.5,1.5) gives 1 and [1.5,2) gives 2, so the end entries get half the weight of
			// an inner one; n=1 always gives 0.
			int idx= (int)Math.round(Math.random()*(usedEq.size()-1));
			
			currEq=(Equation)usedEq.elementAt(idx);
		}
			
		// Caches the arrays from the freshly generated equation. A null domain means no domain
		// input is asked for this exercise.
		if(currEq!=null) { currEq.gen(); result=currEq.result(); domain=currEq.domain(); }
		
		if(currEq!=null)
		{
			// coDomain: 0 = N, 1 = Z, 2 = Q, otherwise R
			switch( currEq.coDomain())
			{
				case 0:  cd="N"; break;
				case 1:  cd="Z"; break;
				case 2:  cd="Q"; break;
				default: cd="R"; break;
			}

			// The instruction text is chosen by whether a domain must be entered. The editor pane
			// renders it as HTML.
			edtExercise.setText(domain==null ? exerc1 : exerc2);
			
			// Together with the "}" label after the field, this shows set-minus notation, e.g. "D
			// = R\{ ... }".
			lDomain.setText(setD+" = "+cd+"\\{");			
		}
		else { domain=null; result=null; }
		
		// Without an equation, domain is null here, so the domain row is hidden.
		showDomainInput(domain!=null);
	}
	
	// return the end part of the solution
	protected String getSolSet()
	{
		// Null result means every value of cd solves the equation, so the answer is cd itself. An
		// empty array gives an empty set. Otherwise only the reduced first element counts, and it
		// is shown only if it lies in cd.
		String sol="";
		
		if(  result==null)
			{ sol+=cd; }
		else if ( result.length==0)
			{ sol+=""; }
		else
		{
			// should be final most simple form
			TFraction x=result[0]; x.cancelDown();
			// Under N a value needs denominator 1 and must not be negative; under Z it needs
			// denominator 1; Q and R accept any value. For x = -2, N gives "" while Z gives its
			// text.
			switch( cd.charAt(0))
			{
				case 'N': sol+= x.getDenominator()==1 && !(x.doubleValue()<0.0) ? x.toString() : ""; break;
				case 'Z': sol+= x.getDenominator()==1 ? x.toString() : ""; break;
				default:  sol+= x.toString(); break;
			}		
		}
		
		return sol;
	}

	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		// The check stops at the first failure, appends the matching message and returns false;
		// msg receives exactly one message per call.
		boolean ok=true;
		
		String tmpMsg="";
		
		// check domain, if there is one
		if( domain!=null)
		{
			// get user input
			StringTokenizer st=new StringTokenizer( tfDomain.getText(), ";");
		
			// Entries split on ";" are keys of this table, so a repeated value counts once. Any
			// token that does not parse aborts with strMsg1.
			Hashtable elems=new Hashtable();
			while( ok && st.hasMoreTokens())
			{
				try { TFraction tf=new TFraction( st.nextToken()); elems.put( tf, tf); }
				
				catch(NumberFormatException e) 
					{ msg.append( strMsg1); return false; }

				catch(ArithmeticException e) 
					{ msg.append( strMsg1); return false; }
			}
			
			// Equal size plus every domain element present means the sets are equal. For domain
			// {2, -3}, "2;-3" and "2;2;-3" pass, while "2" fails on the count.
			if( elems.size()!=domain.length) { msg.append( strMsg2); return false; }
			
			
			// check elements of domain
			for(int i=0; i<domain.length;i++) if( elems.get(domain[i])==null) { msg.append( strMsg2); return false; }
		}
    
		// check solution set
		if( result==null) { if( !tfSolSet.getText().trim().equals( cd)) { msg.append( strMsg3); return false; } }
		else
		{
			// get user input
			if( !getSolSet().equals("")) // if end part not empty
			{
				// The solution is compared by double value, so equivalent spellings of the same
				// fraction pass. If getSolSet is empty (empty result or value outside cd), only a
				// blank field is accepted.
				try { TFraction ux=new TFraction( tfSolSet.getText()); if( ux.doubleValue()!=result[0].doubleValue()) { msg.append( strMsg3); return false; } }
				
				catch(NumberFormatException e) 
					{ msg.append( strMsg3); return false; }

				catch(ArithmeticException e) 
					{ msg.append( strMsg3); return false; }
			}
			else if( !tfSolSet.getText().trim().equals("")) { msg.append( strMsg3); return false; }
			
		}
		
    // general solution - max. one solution ---------------------------------------------------------------------------- 

		mdSolution.setBackground(Color.WHITE);
		// After a correct answer the worked solution is shown, and the fields are overwritten with
		// the canonical answers.
		mdSolution.setFormula(genSolutionOO());
    
		// show editable fields (return to the original)
		if( domain!=null)
		{
			String dom="",sep="";
			
			// sep becomes "; " only after the first element, so {2, -3} yields "2; -3", which
			// splits again on the same ";" used when checking.
			for(int i=0; i<domain.length;i++,sep="; ") dom+=sep+domain[i].toString();	
			tfDomain.setText( dom);
		}
		
		tfSolSet.setText( getSolSet());

		// disable input fields after check
		tfDomain.setEnabled( false);
		// The fields stay disabled until actionPerformedNew enables them again.
		tfSolSet.setEnabled( false);

		// Tell the user the result
		msg.append( strMsg4);
		
		return true;
	}
 
	/**
	 * Generates the next exercise and returns the display and the fields to their input state.
	 */
	protected void actionPerformedNew()
	{
		// new exercise - max. one solution  ------------------------------------------------------------------------------

		genF1();		
		mdTerm.setFormula(genExerciseOO());

		// A null background marks an empty solution area; check and solve set it to white when
		// they fill it.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
    
		// prepare input fields 
		tfDomain.setText( "");
		tfSolSet.setText( "");
    
		// enable input fields after new
		tfDomain.setEnabled( true); 
		tfSolSet.setEnabled( true);
	}

	// always succeeds
	protected String actionPerformedSolve()
	{
		// show original solution
    mdSolution.setBackground(Color.WHITE);
    // Shows the same end state as a successful check, but without validating any input.
    mdSolution.setFormula(genSolutionOO());
    
    // show editable fields (return to the original)
  	if( domain!=null)
  	{
  	  String dom="",sep="";
  	  
  	  for(int i=0; i<domain.length;i++,sep="; ") dom+=sep+domain[i].toString();	
  	  tfDomain.setText( dom);
  	}
  	
  	tfSolSet.setText( getSolSet());
 
		// disable input fields after answer
		tfDomain.setEnabled( false);
		tfSolSet.setEnabled( false);

    // Always returns the "this is the solution" message, because nothing is checked.
    return strMsg5;
	}

	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1,1,10);

		// Created here, so check, solve and image transfers need the display components built
		// first.
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		
		return new JComponent[] {
        	new JScrollPane(mdSolution)
        };
	}

	protected JComponent[] getExerciseComponents() {
	    
		// instruction panel
		edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		
		mdTerm = new MDisplay();
		// Matches the instruction pane's background so the formula blends into the exercise area.
		mdTerm.setBackground(edtExercise.getBackground());

		JScrollPane sp=new JScrollPane(mdTerm); sp.setBorder(BorderFactory.createEmptyBorder());
		
		return new JComponent[] {
	    	edtExercise,
	    	sp
		};
	}

	/**
	 * Builds two rows of bold label, text field and bold "}", one for the domain and one for the
	 * solution set, and also creates the lDomain and lSolSet labels that genF1 and restart
	 * relabel.
	 */
	protected JComponent[] getInputComponents() {
	    
		JLabel label;
		GridBagLayout 	 layout;
		GridBagConstraints gbc = new GridBagConstraints();

		// {...
  	
		layout=new GridBagLayout(); 
		
		JPanel pDomainInput=new JPanel(); pDomainInput.setLayout( layout);
		
	    lDomain=new JLabel("", SwingConstants.RIGHT); lDomain.setFont( lDomain.getFont().deriveFont( Font.BOLD));
	    
		// The outer labels get weightx 0.5 and the field 0, so extra width is split evenly and
		// each field stays centered between its braces.
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=0; gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;  gbc.weighty=1.0; gbc.anchor=GridBagConstraints.EAST;

		// The constraints are registered before add. Container.add then passes null constraints,
		// which GridBagLayout ignores, so the registered ones remain.
		layout.addLayoutComponent(lDomain,gbc); pDomainInput.add(lDomain);

		tfDomain=new JTextField("", 8);

		// gridwidth -1 is RELATIVE and 0 is REMAINDER, so the field sits next to last and the
		// closing brace ends the row.
		gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=-1; gbc.gridheight=0; gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;  gbc.weighty=1.0; gbc.anchor=GridBagConstraints.CENTER;
		
		layout.addLayoutComponent(tfDomain,gbc);  pDomainInput.add(tfDomain);

		// ...}
		label=new JLabel("}", SwingConstants.LEFT); label.setFont( label.getFont().deriveFont( Font.BOLD));
	    
		gbc.gridx=2; gbc.gridy=0; gbc.gridwidth=0; gbc.gridheight=0; gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;  gbc.weighty=1.0; gbc.anchor=GridBagConstraints.WEST;

		layout.addLayoutComponent(label,gbc); pDomainInput.add(label);  

		// {...
  	
		layout=new GridBagLayout();
		JPanel pSolSet=new JPanel(); pSolSet.setLayout( layout);

	    lSolSet=new JLabel(setL+" = {", SwingConstants.RIGHT); lSolSet.setFont( lSolSet.getFont().deriveFont( Font.BOLD));
	    
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=0; gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;  gbc.weighty=1.0; gbc.anchor=GridBagConstraints.EAST;

		layout.addLayoutComponent(lSolSet,gbc); pSolSet.add(lSolSet);

		tfSolSet=new JTextField("", 8);

		gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=-1; gbc.gridheight=0; gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;  gbc.weighty=1.0; gbc.anchor=GridBagConstraints.CENTER;
		
		layout.addLayoutComponent(tfSolSet,gbc);  pSolSet.add(tfSolSet);

		// ...}
		label=new JLabel("}", SwingConstants.LEFT); label.setFont( label.getFont().deriveFont( Font.BOLD));
	    
		gbc.gridx=2; gbc.gridy=0; gbc.gridwidth=0; gbc.gridheight=0; gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.5;  gbc.weighty=1.0; gbc.anchor=GridBagConstraints.WEST;

		layout.addLayoutComponent(label,gbc); pSolSet.add(label);  

		// split into two input groups
		
		pDomain=new JPanel(); CardLayout cl; pDomain.setLayout( cl= new CardLayout());

		// CardLayout first shows the first card added, so the domain row stays hidden until
		// showDomainInput asks for it.
		pDomain.add( EMPTYPANEL, new JPanel());	
		pDomain.add( INPUTPANEL, pDomainInput);	
 
		// vertical arrangement of input groups

		Box vbox=Box.createVerticalBox();
		// Glue on both sides centers the two rows vertically in the input area.
		vbox.add( Box.createVerticalGlue());   
		vbox.add( pDomain);
		vbox.add( pSolSet);
		vbox.add( Box.createVerticalGlue());
 
		// ***** ***** ***** ***** ***** ***** ***** 
		
		return new JComponent[] { vbox };
	}

	/**
	 * Switches between the empty card and the input card. The empty card still keeps the row's
	 * place in the box.
	 */
	void showDomainInput( boolean inputVisible)
	{
		((CardLayout)pDomain.getLayout()).show(pDomain, inputVisible ? INPUTPANEL : EMPTYPANEL);	
	}

  public String[] getTransferList()
  {
    // The labels come from the resource bundle, and getTransferObject matches requested items
    // against the same strings.
    return new String[] {rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.SOLUTION"), rb.getString("TRANSFER.RESULT")};
  }

  // text formats: 1 = plain text, 2 = html, 3 = oo, 4 = image
  protected Object getTransferObject(String item, TransferSettings s)
  {
    // Stays null for an unrecognized item or text format.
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
        // Renders the exercise through mdTerm, the display that shows it on screen.
        obj=mdTerm.getRenderedFormula(genExerciseOO(), s);
        break;
      }
    }
    else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
      switch (s.getTextFormat()) {
      case TransferSettings.TEXT_FORMAT_PLAIN: // no solution in the module
        obj=genSolutionPlain();
        break;
      case TransferSettings.TEXT_FORMAT_HTML: // no solution in the module
        obj=genSolutionHTML();
        break;
      case TransferSettings.TEXT_FORMAT_OO:
        obj=genSolutionOO();
        break;
      case TransferSettings.TEXT_FORMAT_IMG:
        obj=mdSolution.getRenderedFormula(genSolutionOO(), s);
        break;
      }
    }
    else if (item.equals(rb.getString("TRANSFER.RESULT"))) {
      switch (s.getTextFormat()) {
      case TransferSettings.TEXT_FORMAT_PLAIN: // no solution in the module
        obj="not implemented jet";
        break;
      case TransferSettings.TEXT_FORMAT_HTML: // no solution in the module
        obj="not implemented jet";
        break;
      case TransferSettings.TEXT_FORMAT_OO: 
        obj=genResultOO();
        break;
      case TransferSettings.TEXT_FORMAT_IMG:
        // The result is rendered with the solution display's settings.
        obj=mdSolution.getRenderedFormula(genResultOO(), s);
        break;
      }
    }
    return obj;
  }

  String genExerciseOO()
  {
  	// An empty string stands for "no exercise" when no equation type is selected.
  	return currEq!=null ? currEq.genExerciseOO() : ""; 
  }
  
} /* MEEQA010rnd */
