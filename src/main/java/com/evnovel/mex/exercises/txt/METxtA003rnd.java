/*
 * Runs a polynomial text exercise inside the BaseModule frame. restart reads EXERCISE.0000,
 * EXERCISE.0001 and onward, parses each pipe-separated row in setExercise into a
 * GenericP1TExercise, and collects the results in exercises. actionPerformedNew draws one at
 * random through genF1 and getNextExercise, shows its text and clears the input.
 * actionPerformedCheck parses the typed term with PolynomParser and compares it to the exercise's
 * polynomial, while actionPerformedSolve fills in the answer. The component getters create the
 * display, editors, label and text field these handlers share, and getTransferObject exports
 * exercise or solution as OpenOffice math or a rendered image.
 */
package com.evnovel.mex.exercises.txt;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.images.GIF0001;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.Polynom;
import com.evnovel.mex.polynom.texercise.GenericP1TExercise;
import com.evnovel.mex.polynom.texercise.TExercise;

import java.awt.Color;
import java.awt.Container;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class METxtA003rnd extends BaseModule {
	
	/**
	 * Created on the first check and reused for every later check.
	 */
	PolynomParser polyp;
	/**
	 * Exercise currently shown, or null when no row was accepted; the handlers test it before use.
	 */
	TExercise te;
	
	String exerciseTxt;
	/**
	 * Intro text from the EXERCISE parameter, shown in the first exercise pane; empty when the
	 * parameter is absent.
	 */
	String exercise;

	JEditorPane edtExerciseTxt;
	JEditorPane edtExercise;
	
	Container textarea;
	JLabel lMap;
	JTextField tfTerm;
	
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Es sind einige Werte falsch.";
	String strMsg2 = "Richtig";
	String strMsg3 = "Das sind die Werte.";    
    
	Vector exercises; // of type TExercise
	
	MDisplay display;
	
	/**
	 * Set from the EQUATION parameter in restart; it decides both the input label and the prefix
	 * of the OpenOffice solution.
	 */
	boolean map = true; // x --> f(x)

  private static final long serialVersionUID = 1L;
	
	/**
   * @param pp
   */
  public METxtA003rnd(final ParameterPool pp) {
    super(pp);
    
    // Must exist before init runs, because restart clears and fills it.
    exercises = new Vector();
    
    init();
  }
  
	public void init() {
    String val;
    
    if( (val = getParameter( "EXERCISE" )) != null )
    	exercise = val;
    else
    	exercise = "";
    
    if( (val = getParameter( "BUTTON_CHECK" )) != null )
    	strCheck = val;
    if( (val = getParameter( "BUTTON_SOLVE" )) != null )
    	strSolve = val;
    if( (val = getParameter( "BUTTON_NEW" )) != null )
    	strNew = val;
    if( (val = getParameter( "COUNTER" )) != null )
    	strCnt = val;    
    if( (val = getParameter( "MESSAGE01" )) != null )
    	strMsg1 = val;    
    if( (val = getParameter( "MESSAGE02" )) != null )
    	strMsg2 = val;    
    if( (val = getParameter( "MESSAGE03" )) != null )
    	strMsg3 = val;    

    initGUI(strCheck,strSolve,strNew,strCnt);
    	    
    // edtExerciseTxt is only assigned in getExerciseComponents, which has to have run before this
    // line, or setText fails with a NullPointerException.
    edtExerciseTxt.setText(exercise);

    restart();
  }
  
	public void restart() {
		String val;
		int i = 0;
		String ex;
		
		// Clears earlier rows so a repeated restart does not add duplicates.
		exercises.setSize(0);
    // The plain EXERCISE parameter acts as the switch: without it no numbered rows are read and
    // the list stays empty.
    if( (val = getParameter( "EXERCISE" )) != null ) {
    	ex = getParameter( "EXERCISE."+nr(i++) );
    	// Rows are read from index 0 until the first missing one. When row k is read, i is k+1, so
    	// the i < 1001 bound stops after index 999: at most 1000 rows load, and the row read as
    	// index 1000 is dropped.
    	while( i < 1001 && ex != null ) {
    		setExercise( ex );
    		ex = getParameter( "EXERCISE."+nr(i++) );
    	}
    }
    
    // When EQUATION is absent, map keeps its earlier value, which is true on the first call.
    if( (val = getParameter( "EQUATION" )) != null )
    	map = !val.equals( "YES" );

    if( map ) {
    	lMap.setIcon( new ImageIcon( GIF0001.bytes ) );
      lMap.setText("");
    } else {
    	lMap.setIcon( null );
      lMap.setText(" y = ");
    }
    
		actionPerformedNew();
	}

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getTransferList()
	 */
	public String[] getTransferList() {
		// The labels come from the resource bundle rb, and getTransferObject matches the requested
		// item against the same keys.
		return new String[]{rb.getString( "TRANSFER.EXERCISETXT" ), rb.getString( "TRANSFER.EXERCISE" ), rb.getString( "TRANSFER.SOLUTION" )};	}

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getTransferObject(java.lang.String, com.evnovel.mex.application.TransferSettings)
	 */
	protected Object getTransferObject(String item, TransferSettings settings) {
		// An item matching no key, or a format not handled by a switch, leaves obj null.
		Object obj = null;
		
		if( item.equals(rb.getString( "TRANSFER.EXERCISE" )) ) {
			switch( settings.getTextFormat() ) {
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
				obj = display.getRenderedFormula( genExerciseOO(), settings );
				break;
			}
		} else if( item.equals(rb.getString( "TRANSFER.EXERCISETXT" )) ) {
			switch( settings.getTextFormat() ) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				// Unlike the EXERCISE entry, this returns the raw exercise text without the
				// OpenOffice line wrapping.
				obj = te == null ? "" : te.getText();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = display.getRenderedFormula( genExerciseOO(), settings );
				break;
			}
		} else if( item.equals(rb.getString( "TRANSFER.SOLUTION" )) ) {
			switch( settings.getTextFormat() ) {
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
				obj = display.getRenderedFormula( genSolutionOO(), settings );
				break;
			}
		}
		
		return obj;
	}

	/**
	 * @return - The text formatted for OpenOffice.
	 */
	String genExerciseOO() {
		int i;
		int j;
		// Lines are broken at a space near this width, and each line becomes its own alignl group.
		int maxLineLength = 80;
		String nl;
		String txt;
		String stxt;
		String ooStr = "";
		
		if( te != null ) {
			txt = te.getText();
			
			nl = "";
			
			ooStr += "alignl{ \"";
			
			// Worked example: for a 100-character text with spaces at 30, 75 and 85, the inner
			// loop ends with j = 75 and i = 85. The first line is the text up to index 75, the
			// trimmed rest is handled in the next pass, and the output reads alignl{ "first"}
			// newline alignl{ "rest"}.
			while( txt.length() > 0 ) {
				if( txt.length() <= maxLineLength ) {
					ooStr += nl + txt;
					txt = "";
				} else {
					ooStr += nl;
					
					i = 0;
					j = 0;

					// Walks from space to space: j ends as the last space below maxLineLength, and
					// i as the first space at or past it, or -1. Because the search starts at i+1,
					// a space at index 0 never counts as a break.
					while( i >= 0 && i < maxLineLength ) {
						j = i;
						i = txt.indexOf( ' ', i+1 ); 
					}
					
					stxt = txt;
					// If j is 0, no space was found before column 80, so the cut falls at the
					// first space after it. If the text has no space at all, stxt is the whole
					// text and txt is emptied.
					if( j == 0 ) {
						if( i > 0 ) {
							stxt = txt.substring(0,i).trim();
							txt = txt.substring(i).trim();							
						} else {
							txt = "";
						}
					} else {
						stxt = txt.substring(0,j).trim();
						txt = txt.substring(j).trim();
					}
					ooStr += stxt;
				}
				
				// Each line after the first gets this close, newline and reopen sequence; the
				// first line used the empty nl.
				nl = "\"} newline alignl{ \"";
			}
			
			// Closes the last group; an empty exercise text still yields alignl{ ""}.
			ooStr += "\"}";
			
			return ooStr;
		} else
			return ooStr;
	}
	
	/**
	 * @return - The solution of the exercise.
	 */
	String genSolutionPlain() {
		String str = "not implemented";
		return str;		
	}

	/**
	 * @return - The solution of the exercise as html.
	 */
	String genSolutionHTML() {
		String str = "";
		str = "not implemented";
		return str;
	}
	/**
	 * @return - The solution of the exercise as OpenOffice math commands.
	 */
	String genSolutionOO() {
		String ooStr = "";
		if( te != null )
			ooStr = (map ? "x `rightarrow` f(x) `=` " : "y `=` ") + te.getPolynom().printString();
		return ooStr;
	}
  
  protected boolean actionPerformedCheck(StringBuffer msg) {
  	boolean rc = false;
  	
  	// With no exercise it reports failure without adding a message.
  	if( te == null )
  		return false;
  	
  	String term = tfTerm.getText();
  	if( polyp == null )
  		polyp = new PolynomParser();
  	
  	try {
  		Polynom p1 = te.getPolynom();
  		Polynom p2 = (Polynom)polyp.parse( new ParserString( term ) );
  		
  		// Correctness is decided by equal printString text of the expected and the parsed
  		// polynomial, not by evaluating them.
  		if( p1.printString().equals( p2.printString() ) ) {
  			// The field stays locked and the solution stays shown until actionPerformedNew unlocks
  			// the field.
  			tfTerm.setEditable(false);
  			display.setFormula( genSolutionOO() );
  			display.setBackground( Color.WHITE );
  			msg.append( strMsg2 );
  			rc = true;
  		} else
  			msg.append( strMsg1 );
  	} catch( ParserException e ) {
  		// A term that fails to parse gets the same message as a wrong polynomial.
  		msg.append( strMsg1 );
  	}
  	
    return rc;
	}
  
  protected void actionPerformedNew() {
  	genF1();
  	
  	// With no exercise the pane keeps its previous text, while the input and display are still
  	// reset.
  	if( te != null )
      edtExercise.setText( te.getText() );
  	
  	tfTerm.setText("");
  	tfTerm.setEnabled(true);
  	tfTerm.setEditable(true);
  	display.setFormula("");
  	display.setBackground( null );
	}
  
  protected String actionPerformedSolve() {
  	// The field is disabled even when no exercise exists, and strMsg3 is returned in both cases.
  	tfTerm.setEnabled(false);
  	if( te != null ) {
  		tfTerm.setText(te.getPolynom().printString());
  		display.setFormula(genSolutionOO());
  		display.setBackground( Color.WHITE );
  	}
  	return strMsg3;
	}
  
  protected JComponent[] getDisplayComponents() {
    JScrollPane sp;
    
    setLayoutSettigngs(1,1,10);
    
    // display is created only here; check, solve, new and transfer all use it, so they need this
    // method to have run.
    display = new MDisplay();
    display.setBackground(null);
    
    sp = new JScrollPane(display);
    
    return new JComponent[]{sp};
  }
  
  protected JComponent[] getExerciseComponents() {
    edtExerciseTxt = new JEditorPane("text/html", "");
    edtExerciseTxt.setEditable( false );
    edtExercise = new JEditorPane("text/html", "");
    edtExercise.setEditable( false );
    return new JComponent[]{edtExerciseTxt,edtExercise};
  }
  
  protected JComponent[] getInputComponents() {
  	setLayoutSettigngs(2,0,10);
  	    
    Box box = Box.createHorizontalBox();
    // lMap and tfTerm are created here. restart sets the label's icon or text, and the handlers
    // read and reset the field.
    lMap = new JLabel();
    tfTerm = new JTextField(16);
    box.add(lMap);
    box.add(tfTerm);
    box.add(Box.createHorizontalGlue());
    
    return new JComponent[]{box};
	}

	/**
	 * 
	 * @param te
	 */
	public void addExercise(final TExercise te) {
		// Appends without a duplicate check, so an exercise added twice is drawn twice as often.
		exercises.add(te);
	}
	
	/**
	 * @return - The next exercise or <b>null</b>.
	 */
	TExercise getNextExercise() {
		if( exercises.size() <= 0 )
			return null;
		
		// For size n, r lies in [0, n-1) and is rounded. With three exercises, indexes 0, 1 and 2
		// come up with chances 1/4, 1/2 and 1/4; a single exercise gives r = 0 and index 0.
		double r = Math.random() * (exercises.size()-1);
		return (TExercise)exercises.elementAt((int)Math.round(r));
	}
	
  public void genF1() {
  	// te becomes null when the list is empty.
  	te = getNextExercise();
  	if( te != null )
  		te.genNewExcercise();
  }
  
  /**
   * @param i
   * @return  - String of length 4.
   */
  String nr( int i ) {
  	// Zero-pads to the last four digits: nr(7) gives 0007 and nr(12345) gives 2345.
  	String str = "0000"+i;
  	return str.substring(str.length()-4);
  }
  
  /**
   * 
   * @param ex
   */
  void setExercise( String ex ) {
  	// Expects text|yUnit|yl,yr|precision|valueDependency|factor, for example
  	// Task|m|0,10|2|true|1.5. A row with a missing separator or an unparsable number is dropped
  	// without notice.
  	int i;
  	
  	// text
  	if( (i = ex.indexOf("|")) <= 0 )
  		return;
  	// Each separator test treats index 0 like a missing separator, so an empty field drops the
  	// whole row.
  	String text = ex.substring( 0, i );
  	ex = ex.substring(i+1);
  	
  	// yUnit
  	if( (i = ex.indexOf("|")) <= 0 )
  		return;
  	String yUnit = ex.substring( 0, i );
  	ex = ex.substring(i+1);  	
  	
  	// y-range left
  	if( (i = ex.indexOf(",")) <= 0 )
  		return;
  	double yl;
  	{
    	try  {
    		yl = Double.parseDouble(ex.substring(0,i));
    	} catch( NumberFormatException e ) {
    		return;
    	}
  	}
  	ex = ex.substring(i+1);
  	
  	// y-range right
  	if( (i = ex.indexOf("|")) <= 0 )
  		return;
  	double yr;
  	{
    	try  {
    		yr = Double.parseDouble(ex.substring(0,i));
    	} catch( NumberFormatException e ) {
    		return;
    	}
  	}
  	ex = ex.substring(i+1);
  	
  	// precision
  	if( (i = ex.indexOf("|")) <= 0 )
  		return;
  	int precision;
  	{
    	try  {
    		precision = Integer.parseInt(ex.substring(0,i));
    	} catch( NumberFormatException e ) {
    		return;
    	}
  	}
  	ex = ex.substring(i+1);  	
  	
  	// valueDependency
  	if( (i = ex.indexOf("|")) <= 0 )
  		return;
  	// Boolean.parseBoolean gives true only for true in any letter case; any other text becomes
  	// false rather than dropping the row.
  	boolean valueDependency = Boolean.parseBoolean(ex.substring(0,i));
  	ex = ex.substring(i+1);

  	// factor
  	double fac;
  	{
    	try  {
    		// The factor is everything after the last separator, so trailing text that is not a
    		// number drops the row.
    		fac = Double.parseDouble(ex);
    	} catch( NumberFormatException e ) {
    		return;
    	}
  	}
  	
  	addExercise( new GenericP1TExercise( text, yUnit, new double[]{yl,yr}, precision, valueDependency, fac ) );
  }
}
