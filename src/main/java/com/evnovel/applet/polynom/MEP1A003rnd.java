/*
 * Runs an exercise where the learner drags two movable straight lines on a plot to match two
 * randomly generated linear equations, then types the coordinates of where they cross. Labels and
 * messages are read once in init. Axis ranges, tolerances, names and equation style are re-read on
 * every restart, which also sizes the plot and places two horizontal starting lines. genF1 draws
 * exact fractional coefficients m1, b1, m2, b2, builds the HTML term and computes the exact
 * crossing ix, iy. actionPerformedCheck compares these with the dragged lines and typed values;
 * checking or solving swaps the draggable lines for solution lines, and actionPerformedNew
 * restores draggable ones.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.polynom.Point;
import com.evnovel.mex.polynom.StraightLine;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The fields display, lIpName, tfIX, tfIY and mdTerm are assigned only in the get...Components
 * factories, so any method that uses them needs those factories to have run first.
 */
public class MEP1A003rnd extends BaseModule {

  private static final long serialVersionUID = 1L;

  /** Anstieg des 1. linearen Polynoms */
  TFraction m1;
  
  /** y-Achsenabschnitt des 1. linearen Polynoms */
  TFraction b1;
  
  /** Anstieg des 2. linearen Polynoms */
  TFraction m2;
  
  /** y-Achsenabschnitt des 2. linearen Polynoms */
  TFraction b2;

  /** x-Wert des Schnittpunktes der zwei linearen Polynom's */
  TFraction ix;
  
  /** y-Wert des Schnittpunktes der zwei linearen Polynom's */
  TFraction iy;
  
  /** Toleranz */
  double t;
  
  /** Toleranzfeld fuer die Steigung */
  double tm;

  /** Toleranzfeld fuer den y-Achsenabschnitt */
  double tb;

  /** Angezeigte Aufgabe */
  String exercise;
  
  /** Formel der Aufgabe */
  String term;

  /** Bezeichnung der linken Seite der Geradengleichung des 1. linearen Polynom */
  String equationLeftSide1;

  /** Bezeichnung der linken Seite der Geradengleichung des 2. linearen Polynom */
  String equationLeftSide2;

  /** Bezeichnung des 1. linearen Polynoms */
  String lineName1;

  /** Bezeichnung des 2. linearen Polynoms */
  String lineName2;
  
  /** Typ der Geradengleichung */
  boolean eqOrFnc;
  
  /** Bezeichnung des Schnittpunktes der zwei linearen Polynome */
  String ipName;
  
  /** Parser fuer Bruecheste wie '2/3' */
  FractionParser fp;
  
  /** Komponente fuer die Aufgabe */
  JEditorPane edtExercise;

  /** Komponente fuer den Term */
  MDisplay mdTerm;
  
  /** Komponente fuer die Anzeige der linearen Polynome */
  DisplayF display;
  
  /** Bezeichnung des Schnittpunktes der zwei linearen Polynome */
  JLabel lIpName;
  
  /** Komponente fuer die Eingabe des x-Wertes des Schnittpunktes der zwei linearen Polynome */
  JTextField tfIX;

  /** Komponente fuer die Eingabe des y-Wertes des Schnittpunktes der zwei linearen Polynome */
  JTextField tfIY;

  /** Bezeichnung der Pruef-Schaltflaeche */
  String strCheck = "Pr\u00fcfen";

  /** Bezeichnung der Loesungs-Schaltflaeche */
  String strSolve = "L\u00f6sung";

  /** Bezeichnung der Neue-Aufgabe-Schaltflaeche */
  String strNew = "Neue Aufgabe";

  /** Bezeichnung der Aufgaben-Nr. */
  String strCnt = "Aufgabe";
  
  /** Ausgabe-Text, wenn die Steigung der Gerade falsch ist */
  String strMsg1 = "Steigung ist falsch";

  /** Ausgabe-Text, wenn der y-Achenabschnitt falsch ist */
  String strMsg2 = "Y-Achsenabschnitt ist falsch";

  /** Ausgabe-Text, wenn die x-Wert des Schnittpunktes der zwei Gerade falsch ist */
  String strMsg3 = "X-Wert des Schnittpunkt ist falsch";

  /** Ausgabe-Text, wenn die y-Wert des Schnittpunktes der zwei Gerade falsch ist */
  String strMsg4 = "Y-Wert des Schnittpunkt ist falsch";

  /** Ausgabe-Text, wenn die Loesung angezeigt wurde */
  String strMsg5 = "Das ist der gesuchte Schnittpunkt!";

  /** Ausgabe-Text, wenn die Loesung richtig ist */
  String strMsg6 = "Richtig";

  /** Ausgabe-Text, wenn es keinen Schnittpunkt gibt */
  String strTempl01 = "Keine L\u00f6sung";
  
  /** Erste Gerade */
  StraightLine sl1;

  /** Zweite Gerade */
  StraightLine sl2;

  /** Schnittpunkt */
  Point ip;
  
  /** Gerade der 1. Gleichung laut Loesungsvorschlag */
  StraightLine sl1Solution;

  /** Gerade der 2. Gleichung laut Loesungsvorschlag */
  StraightLine sl2Solution;
  
  /** Schnittpunkt laut Loesungsvorschlag */
  Point ipSolution;
  
  /** Bezeichnung der x-Achse */
  String xAxisName;
  
  /** Bezeichnung der y-Achse */
  String yAxisName;
  
  /** Wertebereich der x-Achse */
  Range xRange;
  
  /** Wertebereich der y-Achse */
  Range yRange;
  
  /** Farbe der 2. Geraden */
  Color colLine2 = new Color (0,150,0);
 
  /**
   * Passes the parameter pool to the base module and then runs init, so the labels and the first
   * task are set up by the time construction returns.
   */
  public MEP1A003rnd(ParameterPool pp) {
    super(pp);
    init();
  }

  /**
   * Reads the text parameters. A missing parameter keeps the default already held by its field,
   * except EXERCISE, which falls back to the empty string.
   */
  public void init() {
    this.fp = new FractionParser();

    String val = getParameter("EXERCISE");
    if(val != null) exercise = val;
    else exercise = "";

    val = getParameter("BUTTON_CHECK");
    if(val != null) this.strCheck = val;
    
    val = getParameter("BUTTON_SOLVE");
    if(val != null) this.strSolve = val;
    
    val = getParameter("BUTTON_NEW");
    if(val != null) this.strNew = val;
    
    val = getParameter("COUNTER");
    if(val != null) this.strCnt = val;
    
    val = getParameter("MESSAGE01");
    if(val != null) this.strMsg1 = val;

    val = getParameter("MESSAGE02");
    if(val != null) this.strMsg2 = val;
    
    val = getParameter("MESSAGE03");
    if(val != null) this.strMsg3 = val;
    
    val = getParameter("MESSAGE04");
    if(val != null) this.strMsg4 = val;
    
    val = getParameter("MESSAGE05");
    if(val != null) this.strMsg5 = val;

    val = getParameter("MESSAGE06");
		if(val != null) this.strMsg6 = val;
    
    val = getParameter("NO_SOLUTION");
    if(val != null) this.strTempl01 = val;

    // The button and counter labels are passed only after the overrides above, so the buttons show
    // the configured text. restart comes last because it dereferences display, lIpName and mdTerm.
    initGUI(this.strCheck, this.strSolve, this.strNew, this.strCnt);
    
    this.restart();
  }

  /**
   * Re-reads all plot-related parameters on each call, resizes the plot, replaces any previously
   * drawn objects and generates a new task.
   */
  @Override
  public void restart() {
    super.restart();

    // X_RANGE - xmin;xmax
    this.xRange = new Range(-5,5);
    // The format is "min;max", so "-4;6" gives Range(-4,6). indexOf > 0 needs a non-empty part
    // before the semicolon; a value that does not parse leaves the default range -5..5.
    String val = getParameter("X_RANGE");
    if(val != null) {
      String str = val;
      if(str.indexOf(";")>0) {
        try {
          int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
          this.xRange = new Range(b1,b2);
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    
    // Y_RANGE - ymin;ymax
    this.yRange = new Range(-5,5);
    // Same "min;max" rule as X_RANGE; a bad value silently keeps -5..5.
    val = getParameter("Y_RANGE");
    if(val != null) {
      String str = val;
      if(str.indexOf(";")>0) {
        try {
          int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
          int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
          this.yRange = new Range(b1,b2);
        } catch (NumberFormatException e) {
        }
      }
    }
    
   // TOLERANCE_M - Eine positive Zahl
   val = getParameter("TOLERANCE_M");
   // Half-width of the accepted band for a dragged slope. A missing or unparseable value gives 0,
   // so only an exact match passes the check.
   if(val != null) {
     try {
       this.tm = Double.parseDouble(val);
     }catch (NumberFormatException e) {
       this.tm = 0;
     }
   } else {
     this.tm = 0;
   }
   
   // TOLERANCE_B - Eine positive Zahl
   val = getParameter("TOLERANCE_B");
   // Half-width of the accepted band for a dragged y-intercept, with the same 0 fallback.
   if(val != null) {
     try {
       this.tb = Double.parseDouble(val);
     }catch (NumberFormatException e) {
       this.tb = 0;
     }
   } else {
     this.tb = 0;
   }
   
   // TOLERANCE - Eine positive Zahl
   val = getParameter("TOLERANCE");
   // Half-width for the typed intersection coordinates in actionPerformedCheck.
   if(val != null) {
     try {
       this.t = Double.parseDouble(val);
     }catch (NumberFormatException e) {
       this.t = 0;
     }
   } else {
     this.t = 0;
   }
    
   // X_AXIS_NAME
   val = getParameter("X_AXIS_NAME");
   if(val != null) {
     this.xAxisName = val;
   } else {
     this.xAxisName = "x";
    }
    
   // Y_AXIS_NAME
   val = getParameter("Y_AXIS_NAME");
   if(val != null) {
     this.yAxisName = val;
   } else {
     this.yAxisName = "y";
    }
    
   // LINE_NAME_1
   val = getParameter("LINE_NAME_1");
   if(val != null) {
     this.lineName1 = val;
   } else {
     this.lineName1 = "g";
    }
    
   // LINE_NAME_2
   val = getParameter("LINE_NAME_2");
   if(val != null) {
     this.lineName2 = val;
   } else {
     this.lineName2 = "h";
    }
    
   val = getParameter("EQUATION_OR_FUNCTION");
   if(val != null) {
     // Only the exact string "EQUATION" selects the equation form; any other value gives the
     // function form.
     this.eqOrFnc = val.equals("EQUATION")?true:false;
   } else {
     this.eqOrFnc = false;
    }
    
   // INTERSECTION_POINT
   val = getParameter("INTERSECTION_POINT");
   if(val != null) {
     this.ipName = val;
   } else {
     this.ipName = "S";
    }
   
   // Linke Seiten der beiden Gleichungen
   this.equationLeftSide1 = eqOrFnc?this.lineName1+" : y":this.lineName1+"(x)";
   this.equationLeftSide2 = eqOrFnc?this.lineName2+" : y":this.lineName2+"(x)";
   
   // Groesse des Anzeigefelds ermitteln
   int xr = xRange.getB2()-xRange.getB1();
   int yr = yRange.getB2()-yRange.getB1();
   // u is the number of pixels per unit: 380 divided by the larger span. With x -4..6 and y -2..2,
   // xr=10 and yr=4, so u=38 and the plot is 380×152 pixels.
   int u = 380/(yr<xr?xr:yr);
   
   // Diagrammfeld setzen
   display.setMinimumSize(new Dimension(xr*u,yr*u));
   display.setMaximumSize(new Dimension(xr*u,yr*u));
   display.setPreferredSize(new Dimension(xr*u,yr*u));
   display.setSize(new Dimension(xr*u,yr*u));
   display.setXRange(this.xRange);
   display.setYRange(this.yRange);
   display.setXAxisName(this.xAxisName);
   display.setYAxisName(this.yAxisName);
     
   // Objects from the previous task are removed before new ones are built, so repeated restarts do
   // not pile up lines. The null checks cover the first call.
   if(this.sl1!=null) display.remove(this.sl1);
   if(this.sl2!=null) display.remove(this.sl2);
   if(this.ip!=null) display.remove(this.ip);
   if(this.sl1Solution!=null) display.remove(this.sl1Solution);
   if(this.sl2Solution!=null) display.remove(this.sl2Solution);
   if(this.ipSolution!=null) display.remove(this.ipSolution);
   
   // Erzeuge die erste Gerade
   sl1 = new StraightLine(0.0, yRange.getB1() + yRange.getRange()/2 -1, xRange, yRange);
   
   // Erzeuge die zweite Gerade
   sl2 = new StraightLine(0.0, yRange.getB1() + yRange.getRange()/2 +1, xRange, yRange);
	 
    // Bezeichnung fuer die erste Gerade
    sl1.setName(lineName1);
     
    // Bezeichnung fuer die zweite Gerade
    sl2.setName(lineName2);
     
    // Erklaere die erste Gerade fuer beweglich
    sl1.setMovable(true);
     
    // Erklaere die zweite Gerade fuer beweglich
    sl2.setMovable(true);

    // Fuege die erste Gerade zum Diagrammfeld hinzu
    display.add(sl1);
    
    // Fuege die zweite Gerade zum Diagrammfeld hinzu
    display.add(sl2,this.colLine2);

    // The point returned by sl2.setIntersectionLine(sl1) is drawn and kept in ip so it can be
    // removed later.
    ip = sl2.setIntersectionLine(sl1);
    display.add(ip);
    
    // The label forms the left part of "S( x | y )" together with the " | " and " )" labels built
    // in getInputComponents.
    lIpName.setText(this.ipName + "( ");
     
    // Generiere die zwei linearen Polynome
    genF1();
    
    // Zeige die Aufgabe an
    this.mdTerm.setFormula(this.genExerciseOO());
  }
  
  // Generiere die zwei linearen Polynome
  void genF1() {
    // Ermittle eine Aufgabe
 		this.term = "<html><body>" + this.equationLeftSide1 + " = ";
 		
 		// fuer die erste Gerade
 		int v1;
 		// v1 and v2 are reused as numerator and denominator for each coefficient drawn below.
 		int v2;
 		
 		// Berechnung des ersten Anstieg m1
		if(0.5<Math.random()) { // Bruch
      // The (int) cast truncates toward zero. With x -5..5 the value random*10-5 lies in [-5,5),
      // so v1 is almost always -4..4, and 0 comes up about twice as often as any other value. v2
      // comes out as 0..9.
      v1 = (int)(Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()) + display.getXRange().getB1());
      v2 = (int)(Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()));
      // Denominators 0 and 1 become 2, so a fraction slope always has a denominator of at least 2.
      if(v2==0 || v2==1) v2 = 2;
      
      // A zero numerator gives slope 0 and adds no x term to the displayed formula.
      if(v1==0) {
        this.m1 = new TFraction(0L);
      } else {
      	this.term += v1+"/"+v2+" x ";
        this.m1 = new TFraction(v1,v2);
      }
     } else { // ganze Zahl
     	v1 = (int)(Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()) + display.getXRange().getB1());
     	
     	if(v1==0) {
     		this.m1 = new TFraction(0L);
     	} else {
     		this.term += v1+" x ";
     		this.m1 = new TFraction(v1);
     	}
     	
     }
		
		// Berechnung des ersten y-Achsenabschnitts b1
		if(0.5<Math.random()) { // Bruch
      v1 = (int)(Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()) + display.getYRange().getB1());
      v2 = (int)(Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()));
      if(v2==0 || v2==1) v2 = 2;
      
      if(v1==0) {
        this.b1 = new TFraction(0L);
      } else {
      	// A negative value carries its own minus sign. " + " is inserted only when an x term has
      	// already been written.
      	this.term += (v1<0?"":(this.m1.doubleValue()==0?"":" + "))+v1+"/"+v2;
        this.b1 = new TFraction(v1,v2);
      }
     } else { // ganze Zahl
     	v1 = (int)(Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()) + display.getYRange().getB1());
     	
     	if(v1==0) {
     		this.b1 = new TFraction(0L);
     	} else {
      	this.term += (v1<0?"":(this.m1.doubleValue()==0?"":" + "))+v1;
     		this.b1 = new TFraction(v1);
     	}
     }
		
		// Falls Anstieg und y-Achsenabschnitt gleich 0
		if(this.m1.doubleValue() == 0 && this.b1.doubleValue() == 0) {
      this.term += "0";
		}

		this.term += "<br>"+this.equationLeftSide2 + " = ";
		
		// tmp and sign hold b2's text because it has to be written after m2's x term, which is
		// chosen next.
		String tmp = "";
		String sign = "";
 		
    // Berechnung des zweiten y-Achsenabschnitts b2
		if(0.5<Math.random()) { // Bruch
      v1 = (int)(Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()) + display.getYRange().getB1());
      v2 = (int)(Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()));
      if(v2==0 || v2==1) v2 = 2;
      
      if(v1==0) {
        this.b2 = new TFraction(0L);
      } else {
      	tmp += v1+"/"+v2;
      	sign = v1<0?"":" + ";
        this.b2 = new TFraction(v1,v2);
      }
     } else { // ganze Zahl
     	v1 = (int)(Math.random() * (display.getYRange().getB2() - display.getYRange().getB1()) + display.getYRange().getB1());
     	
     	if(v1==0) {
     		this.b2 = new TFraction(0L);
     	} else {
     		tmp += v1;
     		sign = v1<0?"":" + ";
     		this.b2 = new TFraction(v1);
     	}
     	
     }
    
		double minX = m1.doubleValue()==0?display.getXRange().getB1():Math.min(Math.max((display.getYRange().getB1()-b1.doubleValue())/this.m1.doubleValue(),display.getXRange().getB1()),display.getXRange().getB2());
		double maxX = m1.doubleValue()==0?display.getXRange().getB2():Math.min(Math.max((display.getYRange().getB2()-b1.doubleValue())/this.m1.doubleValue(),display.getXRange().getB1()),display.getXRange().getB2());
		
		// A negative m1 yields the ends in reverse order, so they are swapped.
		if(maxX<minX) {
			double d = maxX;
			maxX=minX;
			minX=d;
		}
		
		// Halbe Einheit Abstand zum Rand
		minX+=0.5;
		maxX-=0.5;
		
		// When the intercepts are equal, both lines cross the y-axis at the same point, so m2 is
		// drawn freely. If both m1 and the drawn m2 would be 0, m2 is forced to 1 and the term
		// shows " x ", so the two lines do not coincide.
		if(this.b2.doubleValue()==this.b1.doubleValue()) {
      // Berechnung des zweiten Anstieg m2
  		if(0.5<Math.random()) { // Bruch
        v1 = (int)(Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()) + display.getXRange().getB1());
        v2 = (int)(Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()));
        if(v2==0 || v2==1) v2 = 2;
        if(v1==0) {
        	if(this.m1.doubleValue()==0) {
        		this.term += " x ";
        		this.m2 = new TFraction(1L);
        	} else {
            this.m2 = new TFraction(0L);
        	}
        } else {
          this.term += v1+"/"+v2+" x ";
          this.m2 = new TFraction(v1,v2);
        }
       } else { // ganze Zahl
       	v1 = (int)(Math.random() * (display.getXRange().getB2() - display.getXRange().getB1()) + display.getXRange().getB1());
       	if(v1==0) {
        	if(this.m1.doubleValue()==0) {
        		this.term += " x ";
        		this.m2 = new TFraction(1L);
        	} else {
            this.m2 = new TFraction(0L);
        	}
        } else {
          this.term += v1+" x ";
          this.m2 = new TFraction(v1);
        }
       }
      } else {
		  // Berechnung des zweiten Anstieg m2 anhand des zufaellig erzeugten Schnittpunktes ip[x|y]
      v2 = (int)(Math.random() * (maxX-minX)+minX);
      if(v2==0) v2 = (int)Math.floor(maxX);
      if(v2==0) v2 = (int)Math.ceil(minX);
      if(v2==0) {
      	this.m2 = new TFraction(0L);
      } else {
		    double t = this.m1.doubleValue() * v2 + this.b1.doubleValue();
		    double r1 = Math.random()*(t-display.getYRange().getB1()) + display.getYRange().getB1();
		    double r2 = display.getYRange().getB2()-Math.random()*(display.getYRange().getB2()-t);
		    
		    v1 = b1.doubleValue()<b2.doubleValue()?(int)Math.floor(r1-b2.doubleValue()):(int)Math.ceil(r2-b2.doubleValue());
		    
		    // The denominator is kept positive so the sign sits on the numerator. In the example,
		    // -6/-1 becomes 6/1.
		    if(v2<0) {
		    	v1*=-1;
		    	v2*=-1;
		    }
		    
		    if(v1==0) {
		    	if(this.m1.doubleValue()==0) {
		    		v1 = display.getXRange().getB2()-1;
		    		v2 = (int)(Math.random()*(display.getYRange().getB2()-(this.m1.doubleValue() * v1 + this.b1.doubleValue())));
		    		
		    		if(v2==0) {
		    			this.m2 = new TFraction(0L);
		    		} else {
				      this.term += v1+"/"+v2+" x ";
				      this.m2 = new TFraction(v1,v2);
		    		}
		    	} else {
		        this.m2 = new TFraction(0L);
		    	}
		    } else {
			    if(v2==0) {
			    	this.m2 = new TFraction(0L);
			    } else {
				    // A whole-number ratio is shown as an integer, so the example's 6/1 is written
				    // as "6 x" with m2=6.
				    if(v1%v2==0) {
				    	v1/=v2;
				      this.term += v1+" x ";
				      this.m2 = new TFraction(v1);
				    } else {
				      this.term += v1+"/"+v2+" x ";
				      this.m2 = new TFraction(v1,v2);
				    }
			    }
		    }
      }
      
      }
		
		// fuege y-Achsenabschnitt der 2. Gerade zum Term hinzu, ohne Vorzeichen, wenn der Anstieg gleich 0 ist
		if(this.m2.doubleValue() == 0) {
			this.term += tmp;
		} else {
			this.term += sign + tmp;
		}
		
		if(this.m2.doubleValue() == 0 && this.b2.doubleValue() == 0) {
      this.term += "0";
		}

		this.term += "</body></html>";
		
		// Equal intercepts with an equal freely drawn slope give the same line twice; draw again.
		if(this.m1.doubleValue() == this.m2.doubleValue() && this.b1.doubleValue() == this.b2.doubleValue()) {
			genF1();
			return;
		}
		
		// The crossing is computed exactly as ix=(b2-b1)/(m1-m2) and iy=m1·ix+b1. With m1=2, b1=1,
		// m2=6, b2=3, ix=2/(-4)=-1/2 and iy=-1+1=0.
		this.ix = this.b2.arithmetic('-',this.b1).arithmetic('/',this.m1.arithmetic('-',this.m2));
		this.iy = this.m1.arithmetic('*',this.ix).arithmetic('+',this.b1);
  }

  /**
   * Tests all six parts one after another and collects a message for each failure, so the learner
   * sees every error at once. It returns true only when all of them pass.
   */
  @Override
  protected boolean actionPerformedCheck(StringBuffer msg) {
    boolean ok = true;
    
    String tmpMsg = "";
    
    // The bounds are inclusive. For example, m1=2 with tm=0.1 accepts dragged slopes from 1.9 to
    // 2.1.
    if(sl1.getM() < this.m1.doubleValue()-this.tm || this.m1.doubleValue()+this.tm < sl1.getM()) {
    	tmpMsg += this.lineName1 + ": " + strMsg1 + "<br>";
      ok = false;
    }

    if(sl1.getB() < this.b1.doubleValue()-this.tb || this.b1.doubleValue()+this.tb < sl1.getB()) {
      tmpMsg += this.lineName1 + ": " + strMsg2 + "<br>";
      ok = false;
    }

    if(sl2.getM() < this.m2.doubleValue()-this.tm || this.m2.doubleValue()+this.tm < sl2.getM()) {
    	tmpMsg += this.lineName2 + ": " + strMsg1 + "<br>";
      ok = false;
    }

    if(sl2.getB() < this.b2.doubleValue()-this.tb || this.b2.doubleValue()+this.tb < sl2.getB()) {
      tmpMsg += this.lineName2 + ": " + strMsg2 + "<br>";
      ok = false;
    }

		// Equal slopes mean no single crossing, so the only accepted entry is "-" in each field.
		if(this.m1.doubleValue() == this.m2.doubleValue()) {
			if(!this.tfIX.getText().equals("-")) {
	      tmpMsg += strMsg3 + "<br>";
	      ok = false;
			}
		} else {
			try {
	      // The field text is parsed by the FractionParser and cast to Double. Text that fails to
	      // parse counts as a wrong x value.
	      double ux = (Double) this.fp.parse(new ParserString(tfIX.getText()));
	      if(ux < this.ix.doubleValue()-this.t || this.ix.doubleValue()+this.t < ux) {
	        tmpMsg += strMsg3 + "<br>";
	        ok = false;
	      }
	    } catch (ParserException e) {
	      tmpMsg += strMsg3 + "<br>";
	      ok = false;
	    } 
		}

 		if(this.m1.doubleValue() == this.m2.doubleValue()) {
			if(!this.tfIY.getText().equals("-")) {
	      tmpMsg += strMsg4 + "<br>";
	      ok = false;
			}
		} else {
	 		try {
	      double uy = (Double) this.fp.parse(new ParserString(tfIY.getText()));
	      if(uy < this.iy.doubleValue()-this.t || this.iy.doubleValue()+this.t < uy) {
	        tmpMsg += strMsg4 + "<br>";
	        ok = false;
	      } 
	    } catch (ParserException e) {
	      tmpMsg += strMsg4 + "<br>";
	      ok = false;
	    }
 		}
 		
    // On success the exact values replace the typed ones and the fields are locked. The dragged
    // lines are then swapped for solution lines built from the exact coefficients, just as in
    // actionPerformedSolve.
    if(ok) {
    	msg.append(strMsg6);
      this.tfIX.setText(this.ix + "");
      this.tfIY.setText(this.iy + "");
      this.tfIX.setEditable(false);
      this.tfIY.setEditable(false);
      
      sl1Solution = new StraightLine(m1.doubleValue(), b1.doubleValue(), xRange, yRange);
      sl2Solution = new StraightLine(m2.doubleValue(), b2.doubleValue(), xRange, yRange);
      
      sl1Solution.setName(lineName1);
      sl2Solution.setName(lineName2);
      
      display.remove(sl1);
      display.remove(sl2);
      display.remove(ip);
      display.add(sl1Solution);
      display.add(sl2Solution,this.colLine2);
      
      ipSolution = sl2Solution.setIntersectionLine(sl1Solution);
      display.add(ipSolution);
      return true;
    }
 	
    // Only failures reach this point, and msg receives every collected line, each ending in
    // "<br>".
    msg.append(tmpMsg);
    return false;
  }

  /**
   * Draws a new task first, then rebuilds the draggable lines as restart does, but without
   * re-reading parameters or resizing the plot. It also clears and unlocks the input fields.
   */
  @Override
  protected void actionPerformedNew() {
  	
    // Generiere die zwei linearen Polynome
    genF1();
    
    if(this.sl1!=null) display.remove(this.sl1);
    if(this.sl2!=null) display.remove(this.sl2);
    if(this.ip!=null) display.remove(this.ip);
    if(this.sl1Solution!=null) display.remove(this.sl1Solution);
    if(this.sl2Solution!=null) display.remove(this.sl2Solution);
    if(this.ipSolution!=null) display.remove(this.ipSolution);
    
    // Erzeuge die erste Gerade
    sl1 = new StraightLine(0.0, yRange.getB1() + yRange.getRange()/2 -1, xRange, yRange);
    
    // Erzeuge die zweite Gerade
    sl2 = new StraightLine(0.0, yRange.getB1() + yRange.getRange()/2 +1, xRange, yRange);

    // Bezeichnung fuer die erste Gerade
    sl1.setName(lineName1);
    
    // Bezeichnung fuer die zweite Gerade
    sl2.setName(lineName2);
    
    // Erklaere die erste Gerade fuer beweglich
    sl1.setMovable(true);
    
    // Erklaere die zweite Gerade fuer beweglich
    sl2.setMovable(true);
    
    // Fuege die erste Gerade zum Diagrammfeld hinzu
    display.add(sl1);
    
    // Fuege die zweite Gerade zum Diagrammfeld hinzu
    display.add(sl2,this.colLine2);
    
    ip = sl2.setIntersectionLine(sl1);
    display.add(ip);
    
    // Zeige die Aufgabe an
  	this.mdTerm.setFormula(this.genExerciseOO());

    this.tfIX.setText("");
    this.tfIY.setText("");
    this.tfIX.setEditable(true);
    this.tfIY.setEditable(true);
  }

  /**
   * Fills in the exact crossing, or "-" in both fields for equal slopes, and locks the fields. It
   * then replaces the draggable lines and point with solution lines and returns the "solution
   * shown" message.
   */
  @Override
  protected String actionPerformedSolve() {
  	if(m1.doubleValue()==m2.doubleValue()) {
      tfIX.setText("-");
      tfIY.setText("-");
  	} else {
      tfIX.setText(ix.toString());
      tfIY.setText(iy.toString());
  	}
    tfIX.setEditable(false);
    tfIY.setEditable(false);

    sl1Solution = new StraightLine(m1.doubleValue(), b1.doubleValue(), xRange, yRange);
    sl2Solution = new StraightLine(m2.doubleValue(), b2.doubleValue(), xRange, yRange);

    sl1Solution.setName(lineName1);
    sl2Solution.setName(lineName2);
    
    display.remove(sl1);
    display.remove(sl2);
    display.remove(ip);
    display.add(sl1Solution);
    display.add(sl2Solution,this.colLine2);
    
    ipSolution = sl2Solution.setIntersectionLine(sl1Solution);
    display.add(ipSolution);
    
    return strMsg5;
  }

  /**
   * Creates the plot that restart, genF1 and the check and solve paths all draw on and read ranges
   * from.
   */
  @Override
  protected JComponent[] getDisplayComponents() {
    display = new DisplayF();
    return new JComponent[] {display};
	}

	@Override
	protected JComponent[] getExerciseComponents() {
		// A read-only HTML pane shows the EXERCISE text. The formula display below it takes the
		// pane's background so the two blend.
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(this.exercise);
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] {edtExercise,mdTerm};
	}

	@Override
	protected JComponent[] getInputComponents() {
    // Builds a single row "S( [x] | [y] )". The outer labels get weightx 0.5 so spare width is
    // split evenly, and their EAST/WEST anchors keep the group centred against the fields.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    
 		JPanel point = new JPanel();
    point.setLayout(layout);
    // The label is built with the ipName known at this moment; restart overwrites its text later
    // with the configured name.
    lIpName = new JLabel(ipName+"( ", SwingConstants.RIGHT);
    lIpName.setFont(lIpName.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    layout.addLayoutComponent(lIpName, gbc);
    point.add(lIpName);
    tfIX = new JTextField("", 8);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    layout.addLayoutComponent(tfIX, gbc);
    point.add(tfIX);
    JLabel label = new JLabel(" | ");
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    layout.addLayoutComponent(label, gbc);
    point.add(label);
    tfIY = new JTextField("", 8);
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    layout.addLayoutComponent(tfIY, gbc);
    point.add(tfIY);
    label = new JLabel(" )");
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 4;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    layout.addLayoutComponent(label, gbc);
    point.add(label);
    
		return new JComponent[]{point};
	}
	
	/**
	 * Items are looked up through the resource bundle, and getTransferObject matches on the same
	 * keys.
	 */
	@Override
	public String[] getTransferList() {
        return new String[]{rb.getString("TRANSFER.EXERCISE"),rb.getString("TRANSFER.GRAPH"),rb.getString("TRANSFER.SOLUTION")};
    }

    /**
     * Returns the exercise, the solution or the plot in the format requested. An unknown item or
     * format yields null.
     */
    @Override
    protected Object getTransferObject(String item, TransferSettings s) {
        Object obj = null;
        if(item.equals(rb.getString("TRANSFER.EXERCISE"))) {
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    // A slope of 1 or -1 is written as "x" or "-x", and 0 drops the x part. A
                    // positive intercept gets a "+", and a zero intercept is left out.
                    obj = equationLeftSide1+"= "+
                            (m1.doubleValue()==0?"":(m1.doubleValue()==1?"x":(m1.doubleValue()==-1?"-x":m1.toString()+"x")))+
                            (b1.doubleValue()==0?"":((b1.doubleValue()<0?"":"+")+b1.toString()))+" "+
                            equationLeftSide2+"= "+
                            (m2.doubleValue()==0?"":(m2.doubleValue()==1?"x":(m2.doubleValue()==-1?"-x":m2.toString()+"x")))+
                            (b2.doubleValue()==0?"":((b2.doubleValue()<0?"":"+")+b2.toString()))
                            ;
                    break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    obj = "<html><body>"+
                            "<i>"+equationLeftSide1+"</i>"+" = "+
                            (m1.doubleValue()==0?"":(m1.doubleValue()==1?"<i>x</i>":(m1.doubleValue()==-1?"-<i>x</i>":m1.toString()+"<i>x</i>")))+
                            (b1.doubleValue()==0?"":((b1.doubleValue()<0?"":"+")+b1.toString()))+"<br>"+
                            "<i>"+equationLeftSide2+"</i>"+" = "+
                            (m2.doubleValue()==0?"":(m2.doubleValue()==1?"<i>x</i>":(m2.doubleValue()==-1?"-<i>x</i>":m2.toString()+"<i>x</i>")))+
                            (b2.doubleValue()==0?"":((b2.doubleValue()<0?"":"+")+b2.toString()))+
                            "</body></html>"
                            ;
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

        } else if(item.equals(rb.getString("TRANSFER.SOLUTION"))) {
            String term="";
            switch (s.getTextFormat()) {
                case TransferSettings.TEXT_FORMAT_PLAIN:
                    // Equal slopes give the no-solution text; otherwise the point is written as
                    // "S(ix|iy)".
                    term = (m1.doubleValue()==m2.doubleValue()?strTempl01:(this.ipName+"("+ix.toString()+"|"+iy.toString()+")"));
                    break;
                case TransferSettings.TEXT_FORMAT_HTML:
                    term = (m1.doubleValue()==m2.doubleValue()?"<html><body>"+toHTMLStr(strTempl01)+"</body></html>":("<html><body>"+this.ipName+"("+ix.toString()+"|"+iy.toString()+")</body></html>"));
                    break;
                case TransferSettings.TEXT_FORMAT_OO:
                    // The same result in OpenOffice Math markup, with the two coordinates split by
                    // a vertical line.
                    term = (m1.doubleValue()==m2.doubleValue()?"nitalic{"+toOOStr(strTempl01)+"}":(this.ipName + " left( left none "+ix.toOOMath()+"~ right lline ~ "+iy.toOOMath()+" right)"));
                    break;
                default:
                    term = null;
            }
            obj = term;
        } else if(item.equals(rb.getString("TRANSFER.GRAPH"))) {
            // Renders the current plot at the requested unit resolution and line thickness.
            obj = display.getImage(s.getUnitResolution(), s.getThickness());
        }
        return obj;
    }
	
	/**
	 * Spaces in the left sides become '~', the fixed space in OpenOffice Math, so "g : y" keeps
	 * its spacing. The two equations are joined by "~;~~".
	 */
	String genExerciseOO() {
		return this.equationLeftSide1.replace(' ', '~')+" ~=~ alignl{"+polynomToOO(new TFraction[] {m1,b1})+" ~;~~ "+this.equationLeftSide2.replace(' ', '~')+" ~=~ "+polynomToOO(new TFraction[] {m2,b2});
	}
}
