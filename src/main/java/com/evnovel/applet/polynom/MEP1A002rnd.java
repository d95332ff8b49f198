/*
 * Shows a random straight-line equation and a movable line on a coordinate grid, and checks
 * whether the user has dragged the line onto the graph of that equation. init reads button labels
 * and messages, builds the GUI through initGUI and then calls restart. restart re-reads ranges,
 * tolerances and names, sizes the diagram, places a fresh line and draws new coefficients through
 * genF1; genExerciseOO turns m and b into the formula shown in mdTerm. restart dereferences
 * display and mdTerm, so the component factories that create them must have run before it. The
 * check, solve and new actions all work on the shared fields m, b, sl and solution.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.polynom.StraightLine;
import com.evnovel.mex.types.TFraction;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

//--------------------------------------------------------------------------------
//---
//--- Eine Gerade im Koordinatensystem bestimmen
//---
//--------------------------------------------------------------------------------
public class MEP1A002rnd extends BaseModule {

  //----------------------------------------
  // Attribute
  //----------------------------------------
  TFraction m, b;
	/**
	 * Allowed deviation of the dragged line's slope (tm) and intercept (tb); restart sets 0.0 when
	 * missing or unparsable, and then only an exact match passes.
	 */
	double tm, tb;
  String exercise, term, equationLeftSide;
  JEditorPane edtExercise;
  MDisplay mdTerm;

  // Funktionsdiagramm
  DisplayF display;

  // Beschriftungen der Knöpfe
  String strCheck = "Prüfen";
  /**
   * Labels for the check, solve and new buttons and the counter; init overrides them with
   * parameters before it hands them to initGUI.
   */
  String strSolve = "Lösung";
  String strNew = "Neue Aufgabe";
  String strCnt = "Aufgabe";
  
  // Meldungen an den User
  String strMsg1  = "Steigung: richtig, Y-Achsenabschnitt: falsch";
  /**
   * actionPerformedCheck chooses among strMsg1 to strMsg3 and strMsg5 from the two tolerance
   * tests, and actionPerformedSolve returns strMsg4.
   */
  String strMsg2  = "Steigung: falsch, Y-Achsenabschnitt: richtig";
  String strMsg3  = "Steigung: falsch, Y-Achsenabschnitt: falsch";
  String strMsg4  = "Das ist die gesuchte Gerade!";
  String strMsg5  = "Richtig";

  //----------------------------------------
  // Geraden
  //----------------------------------------
	StraightLine sl, solution;
  
  /**
   * Name given to both the movable line and the solution line, so the shown label stays the same
   * when one replaces the other.
   */
  String lineName;
  String xAxisName, yAxisName;

	//----------------------------------------
  // Graphenbereich
  //----------------------------------------
  Range xRange, yRange;

  //----------------------------------------
  // Konstanten
  //----------------------------------------
  private static final long serialVersionUID = 1L;

  /**
   * Anwendungen erzeugen
   **/
  public MEP1A002rnd(ParameterPool pp){
    // init runs right after the base setup, so every parameter default in the field declarations
    // is already in place when it reads overrides.
    super(pp);
    init();
  }

  /**
   * create GUI
   **/
  public void init() {

    // Bestimme Anwendungsspezifische Anzeigeelemente
    // Aufgabenbeschreibung
    String val = getParameter("EXERCISE");
    // A missing EXERCISE parameter leaves an empty description instead of null.
    if (val != null) exercise = val;
    else exercise = "";

    // Knöpfe
    val = getParameter("BUTTON_CHECK");
    if (val != null)
      strCheck = val;
    val = getParameter("BUTTON_SOLVE");
    if (val != null)
      strSolve = val;
    val = getParameter("BUTTON_NEW");
    if (val != null)
      strNew = val;
    val = getParameter("COUNTER");
    if (val != null)
      strCnt = val;
    
    // Meldungen an den User
    val = getParameter("MESSAGE01");
    if (val != null) strMsg1 = val;
    val = getParameter("MESSAGE02");
    if (val != null) strMsg2 = val;
    val = getParameter("MESSAGE03");
    if (val != null) strMsg3 = val;
    val = getParameter("MESSAGE04");
    if (val != null) strMsg4 = val;
    val = getParameter("MESSAGE05");
    if (val != null) strMsg5 = val;
    
    // Called after all parameter overrides so the buttons get the final texts.
    initGUI(strCheck, strSolve, strNew, strCnt);
     
    // Allgemeinen Belange festlegen
    restart();
  }

  /**
   * restart
   **/
  public void restart() {
  	// Each restart re-reads every parameter, so ranges and tolerances fall back to defaults
  	// whenever a parameter is absent.
  	super.restart();
        
		// Bestimme Anwendungsspezifische Parameter
    // X-Achse
    xRange = new Range(-5, 5);
    // X_RANGE has the form "lower;upper", e.g. "-3;7" gives Range(-3, 7); indexOf > 0 rejects a
    // missing separator or one at position 0, and since xRange is replaced only after both numbers
    // parse, bad input keeps -5..5.
    String val = getParameter("X_RANGE");
    if (val != null) {
      String rangeText = val;
      if (rangeText.indexOf(";") > 0) {
        try{
	        int lower = Integer.parseInt(rangeText.substring(0, rangeText.indexOf(";")));
  	      int upper = Integer.parseInt(rangeText.substring(rangeText.indexOf(";") + 1));
    	    xRange = new Range(lower, upper);
        }
        catch(NumberFormatException e){e.printStackTrace();}
      }
    }
    // Y-Achse
    yRange = new Range(-5, 5);
    // Same format as X_RANGE, but a parse failure is ignored silently and the default -5..5 stays.
    val = getParameter("Y_RANGE");
    if (val != null) {
      String rangeText = val;
      if (rangeText.indexOf(";") > 0) {
        try{
          int lower = Integer.parseInt(rangeText.substring(0, rangeText.indexOf(";")));
          int upper = Integer.parseInt(rangeText.substring(rangeText.indexOf(";") + 1));
          yRange = new Range(lower, upper);
        }
        catch(NumberFormatException e){}
      }
    }
    
    // Toleranzen der Polynombeiwerte
    val = getParameter("TOLERANCE_M");
    // A missing or unparsable tolerance becomes 0.0.
    if (val != null ){
      try{
     	tm = Double.parseDouble(val);
      }
      catch(NumberFormatException e){tm = 0.0;}
    }
    else tm = 0.0;
    val = getParameter("TOLERANCE_B");
    if (val != null ){
      try{
      	tb = Double.parseDouble(val);
      }
      catch(NumberFormatException e){tb = 0.0;}
    }
    else tb = 0.0;
    
    val = getParameter("X_AXIS_NAME");
    if (val != null) xAxisName = val;
    else xAxisName = "x";
    
    val = getParameter("Y_AXIS_NAME");
    if (val != null) yAxisName = val;
    else yAxisName = "y";
      
    val = getParameter("EQUATION_LEFT_SIDE");
    if (val != null) equationLeftSide = val;
    else equationLeftSide = "y";
      
    val = getParameter("LINE_NAME");
    if (val != null) lineName = val;
    else lineName = "g";
      
	  // Hauptfenster - und Einheitengröße
    int xr = xRange.getB2() - xRange.getB1();
    int yr = yRange.getB2() - yRange.getB1();
    // Unit size in pixels from the larger span, by integer division: spans 10 and 10 give u = 38
    // and a 380x380 diagram; spans 12 and 8 give u = 31 and 372x248.
    int u = 380 / ((yr<xr) ? xr : yr);
		// Funktionsdiagramm
  	display.setMinimumSize(new Dimension(xr * u, yr * u));
  	display.setMaximumSize(new Dimension(xr * u, yr * u));
		display.setPreferredSize(new Dimension(xr * u, yr * u));
    display.setSize(new Dimension(xr * u, yr * u));

    // Graphenbereich uebertragen
    display.setXRange(xRange); 
    display.setYRange(yRange);
    
    // Achsennamen übertragen
    display.setXAxisName(xAxisName); 
    display.setYAxisName(yAxisName);
    
    //----------------------------------------
    // Gerade generieren und ins Koordinatensystem legen
    //----------------------------------------
    if (sl!=null) display.remove(sl);
    if (solution!=null) display.remove(solution);
  	// The user's line starts horizontal (slope 0) at an intercept computed from the lower y bound
  	// and the y range.
  	sl = new StraightLine(0, yRange.getB1() + yRange.getRange() / 2 + 1, xRange, yRange);
    sl.setName(lineName);
  	sl.setMovable(true);
    display.add(sl);

    // Funktion generieren
    genF1();

    // Aufgabenstellung uebertragen
    mdTerm.setFormula(genExerciseOO());
    
  }

  /**
   * Zufällige Steigung und Achsenabschnitt erzeugen und den Term aufbauen
   **/
  void genF1() {

		// term collects an HTML version of the equation while the coefficients are drawn.
		term = "<html><body>"+equationLeftSide + " = ";

    // Half of the time the slope is a fraction. With x range -5..5, num = (int)(random * 10 - 5)
    // lies in -5..4, because the cast truncates toward zero and -5 occurs only when Math.random
    // returns exactly 0.
    if (0.5 < Math.random()) { 
    	int num = (int) (Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()) + display.getXRange().getB1());
    	// den is 0..9 before the fix-up below; 0 and 1 become 2, so den ends in 2..9.
    	int den = (int) (Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()));
   		if (den==0 || den==1) den = 2;
   		if (num != 0) {
    		term += num + "/" + den + " x ";
    		m = new TFraction(num, den);
   		} else {
    		m = new TFraction(0);
   		}
    } else {
    	int num = (int) (Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()) + display.getXRange().getB1());
   		if (num != 0) {
    		term += num + " x ";
    		m = new TFraction(num);
   		} else { 
    		m = new TFraction(0);
   		}
    }

    // The intercept uses the same scheme on the y range; a negative num already carries its minus
    // sign, so " + " is added only for positive values.
    if (0.5 < Math.random()) {  
    	int num = (int) (Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()) + display.getYRange().getB1());
    	int den = (int) (Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()));
   		if (den==0 || den==1) den = 2;
   		if (num != 0) {
    		term += (num<0 ? "" : " + ") + num + "/" + den;
    		b = new TFraction(num, den);
   		} else {
    		b = new TFraction(0);
   		}
    } else { 
    	int num = (int) (Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()) + display.getYRange().getB1());
   		if (num != 0) {
    		term += (num<0 ? "" : " + ") + num;
    		b = new TFraction(num);
   		} else {
    		b = new TFraction(0);
   		}
    }

    // When both coefficients are zero nothing has been appended yet, so the equation reads as "y =
    // 0".
    if (m.doubleValue() == 0 && b.doubleValue() == 0) {
    	term += "0";
    }
    
    term += "</body></html>";
  }

  /**
   * This method can complete the actionPerformedCheck event of the specific
   * application template
   **/
  protected boolean actionPerformedCheck(StringBuffer msg) {

    //----------------------------------------
    // Polynom abgreifen
    //----------------------------------------

		double ml = sl.getM();
		double bl = sl.getB();

		// Test ob Lösung erreicht ist
    boolean mOk = (m.doubleValue()-tm <= ml && ml <= m.doubleValue()+tm);
    boolean bOk = (b.doubleValue()-tb <= bl && bl <= b.doubleValue()+tb);
    // Only when both tests pass does the exact line replace the user's line and the method return
    // true; otherwise the message names which coefficient is off.
    if (mOk) {
      if (bOk) {
      	// Lösungsgerade darstellen
				solution = new StraightLine(m.doubleValue(), b.doubleValue(), xRange, yRange);
                                solution.setName(lineName);
      	display.remove(sl);
      	display.add(solution);
        msg.append(strMsg5);
        return true;
      }
      msg.append(strMsg1);
		} else {
      if (bOk) {
				msg.append(strMsg2);
			} else {
        msg.append(strMsg3);
      }
    }
    return false;
  }

  /**
   * This method can complete the actionPerformedNew event of the specific
   * application template
   **/
  protected void actionPerformedNew() {
    // Removes both the user line and any solution line shown earlier. solution is still null
    // here if no check or solve has happened yet.
    display.remove(sl);
    if (solution!=null) display.remove(solution);
    // New coefficients are drawn before the new line is placed; the ranges are those read by the
    // last restart.
    genF1();

  	// Same start position as in restart.
  	sl = new StraightLine(0, yRange.getB1() + yRange.getRange() / 2 + 1, xRange, yRange);
          sl.setName(lineName);
  	sl.setMovable(true);
    display.add(sl);

    // Aufgabenstellung uebertragen
    mdTerm.setFormula(genExerciseOO());
  }

  /**
   * This method can complete the actionPerformedSolution event of the specific
   * application template
   **/
  protected String actionPerformedSolve() {

    // Ergebnisfunktion anwählen
		solution = new StraightLine(m.doubleValue(), b.doubleValue(), xRange, yRange);
                solution.setName(lineName);

    display.remove(sl);
    display.add(solution);

    return strMsg4;
  }

  /**
   * Creates display components.
   **/
  protected JComponent[] getDisplayComponents() {
  	//----------------------------------------
    // Koordinatensystem erzeugen
  	//----------------------------------------
		display = new DisplayF();
    //----------------------------------------
    // register all displays components
    //----------------------------------------
    return new JComponent[]{display};
  }

  /**
   * Creates exercise components.
   **/
  protected JComponent[] getExerciseComponents() {

    //----------------------------------------
    // Aufgabe erzeugen
    //----------------------------------------
    edtExercise = new JEditorPane("text/html", "");
    // Read-only HTML view of the exercise text read in init.
    edtExercise.setEditable(false);
    edtExercise.setText(exercise);

    //----------------------------------------
    // Gleichung
    //----------------------------------------
  	mdTerm = new MDisplay();
  	// Matches the formula's background to the exercise pane so both look like one area.
  	mdTerm.setBackground(edtExercise.getBackground());
    //----------------------------------------
    // register all exercise components
    //----------------------------------------
    return new JComponent[]{edtExercise, mdTerm};
  }

  /**
   * Creates input components.
   **/
  protected JComponent[] getInputComponents() {
    //----------------------------------------
    // no input components
    //----------------------------------------
    return null;
  }

  /**
   * This method can complete the getTransferList method of the specific
   * application template
   **/
  public String[] getTransferList() {
    // Offers two transfer items, named by localized resource strings that getTransferObject
    // compares against.
    return new String[]{rb.getString("TRANSFER.EXERCISE"), rb.getString("TRANSFER.GRAPH")};
  }

  /**
   * This method can complete the getTransferObject method of the specific
   * application template
   **/
  protected Object getTransferObject(String item, TransferSettings s) {

    // Transfer Object
    Object obj = null;

    // Is selected element
    if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
    	// Exercise
      switch (s.getTextFormat()) {
      	// Plain text omits zero terms, writes slope 1 or -1 as x or -x and prefixes a positive
      	// intercept with "+"; fractions appear as TFraction's toString renders them.
      	case TransferSettings.TEXT_FORMAT_PLAIN:
          obj =  equationLeftSide+"= "
                      + (m.doubleValue() == 0 ? "" : m.doubleValue() == 1 ? "x" : m.doubleValue() == -1 ? "-x" : (m.toString() + "x"))
                      + (b.doubleValue() == 0 ? "" : ((b.doubleValue() < 0 ? "" : "+") + b.toString()))
                      ;
      	break;
      	case TransferSettings.TEXT_FORMAT_HTML:
        	obj =	 "<html><body>" +
        				"<i>"+ equationLeftSide+"</i> = "
                      + (m.doubleValue() == 0 ? "" : m.doubleValue() == 1 ? "<i>x</i>" : m.doubleValue() == -1 ? "-<i>x</i>" : (m.toString() + "<i>x</i>"))
                      + (b.doubleValue() == 0 ? "" : ((b.doubleValue() < 0 ? "" : "+") + b.toString()))
                      + "</body></html>"
                      ;
      	break;
      	case TransferSettings.TEXT_FORMAT_OO:
      		obj = genExerciseOO();
      	break;
      	case TransferSettings.TEXT_FORMAT_IMG:
        	// The image format renders the OpenOffice formula through mdTerm.
        	obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
      	break;
      }
    } 
    else if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
      // The graph is exported with the resolution and line thickness chosen in the transfer
      // settings.
      obj = display.getImage(s.getUnitResolution(), s.getThickness());
    }
    // Stays null for an unknown item or a text format not handled by the switch.
    return obj;
  }

  /**
   * Generate exercise as OpenOffice code.
   * 
   * @return the equation in OpenOffice math notation
   */
  String genExerciseOO() {
  	
    // Spaces in the left side become "~", the OpenOffice Math hard space; e.g. m = 1, b = -2 gives
    // "y ~=~ x" followed by b.toOOMath(), and m = b = 0 gives "y ~=~ 0".
    return equationLeftSide.replace(' ','~')+" ~=~ "
        + (	m.doubleValue()==0 ?		""	: 
          	m.doubleValue()==1 ? 		"x" : 
          	m.doubleValue()==-1 ? 	"- x" : 
          	(m.toOOMath()+" x"))
        + (	b.doubleValue()==0 ?		"" : 
        		((b.doubleValue() < 0 ? "" : "+") + b.toOOMath()))
        + (	m.doubleValue()==0 && b.doubleValue()==0 ? "0" : "");
  }

}
