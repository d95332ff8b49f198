/*
 * Runs a practice exercise in which a random straight line is drawn in a coordinate display and
 * the learner types its gradient and, unless only the gradient is asked for, its y-intercept. init
 * reads the text parameters and builds the GUI, then restart reads the range, tolerance and naming
 * parameters, sizes the display and calls genF1, which stores the exact answer in m and b and
 * their display terms in mTerm and bTerm. The check, new and solve actions all work on that shared
 * answer and on the two input fields. restart needs display, tfM, tfB, labelX, edtExercise and
 * lEquationLeftSide, which are created by the get…Components factory methods, so those methods
 * must have run before it.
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
import com.evnovel.mex.polynom.StraightLine;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MEP1A001rnd extends BaseModule 
{
	/**
	 * Used only when the solution is transferred as a rendered formula image.
	 */
	MDisplay			renderer;
	JLabel 				labelX;
	
	/**
	 * When true, the intercept is fixed at 0, the intercept field and the " x " label are hidden,
	 * and exercise1 is shown instead of exercise2.
	 */
	boolean				gradientOnly;
	String 				mTerm;
	String 				bTerm;
	/**
	 * m and b hold the exact expected answer; the check compares the parsed input against their
	 * double values.
	 */
	TFraction			m;
	TFraction			b;
	/**
	 * Tolerances for gradient and intercept, read in restart.
	 */
	double				tm,tb;
	String				exercise1,exercise2;
	String 				equationLeftSide;
	String				lineName;
	String 				term;

	JEditorPane			edtExercise;
	JLabel 				lEquationLeftSide;
	DisplayF 			display; 
	JTextField 			tfM;
	JTextField 			tfB;
	
	String 				xAxisName;		// label of the x-axis
	String 				yAxisName;		// label of the y-axis
	String 				strCheck = "Prüfen";
	String 				strSolve = "Lösung";
	String 				strNew   = "Neue Aufgabe";
	String 				strCnt   = "Aufgabe";
	String 				strMsg1  = "Steigung: richtig, Y-Achsenabschnitt: falsch";
	String 				strMsg2  = "Steigung: falsch, Y-Achsenabschnitt: richtig";
	String 				strMsg3  = "Steigung: falsch, Y-Achsenabschnitt: falsch";
	String 				strMsg4  = "Das ist die gesuchte Gerade!";
	String 				strMsg5  = "Richtig";
	String 				strMsg6  = "Steigung enthält unzulässigen Wert.";
	String 				strMsg7  = "Y-Achsenabschnitt enthält unzulässigen Wert.";
	String 				strMsg8  = "Kein Wert für die Steigung angegeben.";
	String 				strMsg9  = "Kein Wert für den Y-Achsenabschnitt angegeben.";
	Range 				xRange;
	Range 				yRange;

	/**
	 * The line currently drawn; it is removed from the display before a new one is added.
	 */
	StraightLine 		sl;

	/**
	 * Exclusive upper bound for random denominators. Draws of 0 or 1 become 2, so the default of 4
	 * yields denominators 2 or 3.
	 */
	int 				maxDenominator;
   	
	private static final long serialVersionUID = 1L;
	public MEP1A001rnd(ParameterPool pp)	{
		super(pp);
		renderer = new MDisplay();
		init();
	}

	/**
	 * Each parameter that is present overrides the built-in default text. Missing exercise texts
	 * become empty strings. restart runs only after initGUI.
	 */
	public void init() 
	{
		String val= getParameter("EXERCISE1");
		if(val != null) exercise1 = val;
        else  exercise1 = "";
		
		val= getParameter("EXERCISE2");
		if(val != null) exercise2 = val;
        else  exercise2 = "";
		
		val= getParameter("BUTTON_CHECK");
        if(val != null) strCheck = val;

        val= getParameter("BUTTON_SOLVE");
        if(val != null) strSolve = val;

        val= getParameter("BUTTON_NEW");
        if(val != null) strNew   = val;

        val= getParameter("COUNTER");
        if(val != null) strCnt = val;

		val= getParameter("MESSAGE01");
        if(val != null) strMsg1 = val; 

        val= getParameter("MESSAGE02");
        if(val != null) strMsg2 = val;

        val= getParameter("MESSAGE03");
        if(val != null) strMsg3 = val; 

        val= getParameter("MESSAGE04");
        if(val != null) strMsg4 = val;
                
        val= getParameter("MESSAGE05");
        if(val != null) strMsg5 = val;

        val= getParameter("MESSAGE06");
        if(val != null) strMsg6 = val;

        val= getParameter("MESSAGE07");
        if(val != null) strMsg7 = val; 

        val= getParameter("MESSAGE08");
        if(val != null) strMsg8 = val; 

        val= getParameter("MESSAGE09");
        if(val != null) strMsg9 = val; 

        initGUI(strCheck,strSolve,strNew,strCnt);    
        
        restart();
 	}

   /**
    * Re-reads every layout and answer parameter on each call, so a changed parameter takes effect
    * on the next restart.
    */
   public void restart() 
   {
      super.restart();

      xRange                 = new Range(-5,5);
      String val             = getParameter("X_RANGE");
      if(val!=null) {
			String str = val;
			// A range parameter has the form "low;high". The index must be above 0, so a value
			// that starts with ';' keeps the default.
			if(str.indexOf(";") > 0) {
				// A non-numeric bound throws NumberFormatException, which is caught so the
				// default stays.
				try {
				   	int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1,b2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
      }
      
      yRange                 = new Range(-5,5);
	  val                    = getParameter("Y_RANGE");
	  if(val!=null) 
	  {
			String str = val;
			if(str.indexOf(";") > 0) 
			{
				try {
				   	int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1,b2);
				} catch (NumberFormatException e) {}
			}
     }

      val = getParameter("TOLERANCE_M");
      // A missing or malformed tolerance becomes 0. With the inclusive comparison in
      // actionPerformedCheck, that accepts only the exact value.
      if(val != null) try { tm = Double.parseDouble(val); } catch(NumberFormatException e) { tm = 0.0; }
      else tm = 0.0;

      val = getParameter("TOLERANCE_B");
      if(val != null) try { tb = Double.parseDouble(val); } catch(NumberFormatException e) { tb = 0.0; }
      else tb = 0.0;

      val = getParameter("MAX_DENOMINATOR");
      if(val != null) try { maxDenominator = Integer.parseInt(val); } catch(NumberFormatException e) { maxDenominator = 4; }
      else maxDenominator = 4;
      
      val = getParameter("GRADIENT_ONLY");
      
      // Only the exact string "YES" turns on gradient-only mode.
      if(val != null)  gradientOnly = val.equals("YES"); 
      else gradientOnly = false;

      val = getParameter("X_AXIS_NAME");
      if(val != null) xAxisName = val;
      else xAxisName = "x";
      
      val = getParameter("Y_AXIS_NAME");
      if(val != null) yAxisName = val;
      else yAxisName = "y";

      val = getParameter("EQUATION_LEFT_SIDE");
      if(val != null) equationLeftSide = val;
      else equationLeftSide = "y";

      val = getParameter("LINE_NAME");
      if(val != null) lineName = val;
      else lineName = "g";
      
      lEquationLeftSide.setText(equationLeftSide+" =");
      
      // The pixel unit is 380 divided by the larger span. With the default ranges -5..5, both
      // spans are 10, u is 38 and the display is 380×380. With x -10..10 and y -5..5, u is 19 and
      // the display is 380×190.
      int xr = xRange.getB2() - xRange.getB1();
      int yr = yRange.getB2() - yRange.getB1();
      int u = 380 / (yr<xr?xr:yr);
      display.setMinimumSize((new Dimension(xr*u,yr*u)));
      display.setMaximumSize((new Dimension(xr*u,yr*u)));
      display.setPreferredSize((new Dimension(xr*u,yr*u)));
      display.setSize((new Dimension(xr*u,yr*u)));
      
      display.setXRange(xRange);
      display.setYRange(yRange);
      display.setXAxisName(xAxisName);
      display.setYAxisName(yAxisName);
 
      // sl is null on the first call. Later calls remove the old line so that the lines don't pile
      // up.
      if(sl!=null) display.remove(sl);
      
      // genF1 reads its bounds from display.getXRange and getYRange, so the ranges must be set
      // first.
      genF1();
      sl = new StraightLine(m.doubleValue(),b.doubleValue(),xRange,yRange);
      sl.setName(lineName);
      display.add(sl,Color.BLUE);
      
      tfM.setEditable(true);
      tfB.setEditable(true);
      tfM.setText("");
      tfB.setText("");
      
      labelX.setVisible(!gradientOnly);
      tfB.setVisible(!gradientOnly);
      
      edtExercise.setText(gradientOnly?exercise1:exercise2);
   }

	/**
	 * Drops all spaces, then splits at the first '/' if it is not the first character. For
	 * example, " 3 / 4 " becomes "3/4", which gives 0.75. Anything else goes to
	 * Double.parseDouble, and a NumberFormatException passes to the caller.
	 */
	double parseNumber(String str)
	{
		String s = "";
		str = str.trim();
		for(int i=0;i<str.length();i++)
		{
		  if(str.charAt(i)!=' ') s += str.charAt(i); 
		}
		if(s.indexOf("/")>0)
		{
			double v1 = Double.parseDouble(s.substring(0,s.indexOf("/")));
			double v2 = Double.parseDouble(s.substring(s.indexOf("/")+1));
			return v1/v2;
		}
		else  
		{
			return Double.parseDouble(s);
		}	
	}

	/**
	 * The gradient and the intercept are each drawn as a fraction or as an integer, with even
	 * odds. The numerator is (int)(random·span + low). With -5..5 that is random·10−5, and
	 * truncation toward zero maps the whole interval (-1, 1) to 0, so 0 comes up about twice as
	 * often as any other value.
	 */
	void genF1() 
	{	
		if(0.5<Math.random())
		{ 	
			int v1 = (int)(Math.random() * (display.getXRange().getB2()-display.getXRange().getB1())+display.getXRange().getB1());
			int v2 = (int)(Math.random() * maxDenominator);
			if(v2==0||v2==1) v2=2; 
			if(v1==0) 
			{
				mTerm = "0";
				m = new TFraction(0L);
			}
			else 
			{
				mTerm = v1+"/"+v2; 
				m = new TFraction(v1,v2); 			
			}

		}
		else 
		{
			int v1 = (int)( Math.random() * (display.getXRange().getB2()-display.getXRange().getB1())+display.getXRange().getB1());
			if(v1==0)
			{
				mTerm = "0"; 
				m = new TFraction(0L);
			}
			else 
			{
				mTerm = v1 + ""; 
				m = new TFraction(v1); 
			}
		}
		
		// In gradient-only mode the intercept is always 0.
		if (!gradientOnly)
		{
			if(0.5<Math.random())
			{
				int v1 = (int)(Math.random() * (display.getYRange().getB2()-display.getYRange().getB1())+display.getYRange().getB1());
			  	int v2 = (int)(Math.random() * maxDenominator); if(v2==0||v2==1) v2=2;
			  	
			  	if(v1==0){bTerm = " + 0"; b = new TFraction(0L);}
			  	else {bTerm = (v1<0?"":" + ") + v1 + "/" + v2; b = new TFraction(v1,v2);}
			}
			else 
			{
			  	int v1 = (int)( Math.random() * (display.getYRange().getB2()-display.getYRange().getB1())+display.getYRange().getB1());
				if(v1==0){bTerm = " + 0"; b = new TFraction(0L);}
				else {
					bTerm = (v1<0?"":" + ")+v1; b = new TFraction(v1);
				}
			}	
		}
		else
		{
			bTerm = "+ 0";
			b = new TFraction(0L);
		}
		if(m.doubleValue()==0.0 && b.doubleValue()==0.0) {mTerm = "0";bTerm=" + 0";}
		
		// The final terms are rebuilt from the cancelDown results, overriding the terms set above.
		// A non-negative b gets a "+ " prefix, and a negative b uses its own toString.
		m   = m.cancelDown();
		b   = b.cancelDown();
		mTerm = m.toString();
		bTerm = b.doubleValue()<0.0?b.toString():"+ "+b.toString();
	}

   /**
    * Returns true only when both values lie within tolerance; it then locks both fields. msg
    * receives exactly one message on each path.
    */
   protected boolean actionPerformedCheck(StringBuffer msg) 
   {
		// Intercept input without a sign is rewritten in the field itself with " + " in front, so
		// "3" becomes " + 3" before it is parsed.
		if(tfB.getText().trim().length() > 0 && !tfB.getText().trim().startsWith("+") && !tfB.getText().trim().startsWith("-"))
			 tfB.setText(" + "+tfB.getText().trim());
    
		double mu = 0.0;
		double bu = 0.0;
   		
   		FractionParser fp=new FractionParser();
		try {
			mu = (Double)fp.parse( new ParserString(tfM.getText()));
		} catch(ParserException e) {
			// The parse fails on empty input as well, so the text length decides between the "no
			// value" and "invalid value" messages.
			if(tfM.getText().length() <= 0) msg.append(strMsg8); else msg.append(strMsg6);
			return false;
		}
		if (!gradientOnly)
		{
			// A blank intercept counts as 0 rather than as an error.
			if(tfB.getText().trim().length() <= 0) 
				bu = 0.0;
			else 
			{		
				try {
					bu = (Double)fp.parse( new ParserString(tfB.getText()));
				} catch(ParserException e) {
					if(tfB.getText().length() <= 0) msg.append(strMsg9); else msg.append(strMsg7);
					return false;
				}		
			}
		}
		// Bounds are inclusive, so a tolerance of 0 (the default) accepts only the exact value.
		// A positive tolerance widens the accepted interval.
		boolean mOk = m.doubleValue() - tm <= mu  && mu <= (m.doubleValue()+tm);
		// In gradient-only mode the intercept always counts as correct.
		boolean bOk = (gradientOnly?true:(b.doubleValue() - tb <= bu  && bu <= (b.doubleValue()+tb)));
		if(mOk&&bOk) {
			tfM.setEditable(false);
			tfB.setEditable(false);
			msg.append(strMsg5);
			return true;
		} else {
			// The gradient result takes precedence. A correct gradient with a wrong intercept
			// gives strMsg1; a wrong gradient with a correct intercept gives strMsg2; both wrong
			// gives strMsg3.
			if(mOk) msg.append(strMsg1); else if(bOk) msg.append(strMsg2); else msg.append(strMsg3); 
			return false;
		} 
   }

   /**
    * Draws a new line like restart does, but keeps the current parameters, ranges and display
    * size.
    */
   protected void actionPerformedNew()
   {
      display.remove(sl);
      genF1();
      sl = new StraightLine(m.doubleValue(),b.doubleValue(),xRange,yRange);
      sl.setName(lineName);
      display.add(sl,Color.BLUE);
      tfM.setEditable(true);
      tfB.setEditable(true);
      tfM.setText("");
      tfB.setText("");
   }

   /**
    * Shows the stored terms in locked fields. bTerm gets a "+ " prefix if it has no sign, so the
    * intercept field reads like the continuation of the equation.
    */
   protected String actionPerformedSolve()
   {
      tfM.setEditable(false);
      tfB.setEditable(false);
      if(!bTerm.trim().startsWith("+") && !bTerm.trim().startsWith("-"))
         bTerm = "+ "+bTerm.trim();
      tfM.setText(mTerm);
      tfB.setText(bTerm);				
      return strMsg4;
   }

	/**
	 * Creates the display that restart and the transfer methods later configure and read.
	 */
	protected JComponent[] getDisplayComponents()
	{
		display = new DisplayF();
    	return new JComponent[] {display};
	}

	/**
	 * The pane shows HTML. It starts with exercise1, and restart picks the text that matches the
	 * mode.
	 */
	protected JComponent[] getExerciseComponents()
	{
		edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise1);
		return new JComponent[] {edtExercise};
	}

	/**
	 * Builds one centered row of the form "left side =", gradient field, " x ", intercept field.
	 * restart later sets the label text and the visibility of " x " and the intercept field.
	 */
	protected JComponent[] getInputComponents() 
	{
		lEquationLeftSide = new JLabel(equationLeftSide+" =",SwingConstants.RIGHT);
		lEquationLeftSide.setFont(lEquationLeftSide.getFont().deriveFont(Font.BOLD | Font.ITALIC));
      
		tfM = new JTextField("",8);
		tfB = new JTextField("",8);
		labelX = new JLabel(" x ");
		labelX.setFont(labelX.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		
		Box p = Box.createHorizontalBox();
		int s = 3;
		
		p.add(lEquationLeftSide);
		p.add(Box.createHorizontalStrut(s));
		p.add(tfM);
		p.add(Box.createHorizontalStrut(s));
		p.add(labelX);
		p.add(Box.createHorizontalStrut(s));
		p.add(tfB);
		p.add(Box.createHorizontalGlue());
		
		JPanel polynom = new JPanel();
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		polynom.setLayout(layout);
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0; 
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;

		layout.addLayoutComponent(p,gbc);
		polynom.add(p);
		
		return new JComponent[] {polynom};
	}

/**
 * The item names come from the resource bundle rb, and getTransferObject matches against the same
 * keys.
 */
public String[] getTransferList() 
{
	return new String[]{rb.getString("TRANSFER.GRAPH"), 
								rb.getString("TRANSFER.SOLUTION")
	};
}

/**
 * Formats the stored answer. A gradient of 0 omits the x term, ±1 becomes x or -x, and an
 * intercept of 0 is left out. For example, with m = -1, b = 0 and the default left side, plain
 * text gives "y= -x".
 */
protected Object getTransferObject(String item,TransferSettings s) 
{
	Object obj=null;

	if(item.equals(rb.getString("TRANSFER.SOLUTION"))) {
		switch(s.getTextFormat()) {
		case TransferSettings.TEXT_FORMAT_PLAIN: // plain text
			obj = equationLeftSide + "= " + 
					(m.doubleValue() == 0.0?"":
							 (m.doubleValue() ==  1.0?"x":
                        (m.doubleValue() == -1.0?"-x":m.toString() + "x"))) 
				+ (b.doubleValue() != 0.0?(b.doubleValue()<0.0?"":"+")+b.toString():"");   
			break;
		case TransferSettings.TEXT_FORMAT_HTML: // HTML
			obj = "<html><body><i>" + equationLeftSide + "</i> = " + 
					 (m.doubleValue() == 0.0?"":
						 (m.doubleValue() == 1.0?"<i>x</i>":
							 (m.doubleValue() == -1.0?"-<i>x</i>":m.toString() + "<i>x</i>"))) 
							 	+ (b.doubleValue() != 0.0?(b.doubleValue()<0.0?"":"+")+b.toString():"") + "</body></html>";   
			break;
		// The OpenOffice Math and image cases use toOOMath and " ~=~ ", and the image case passes
		// the same string to the renderer.
		case TransferSettings.TEXT_FORMAT_OO: // OpenOffice Math
			obj = equationLeftSide + " ~=~ " + 
					 (m.doubleValue() == 0.0?"":
					 	 (m.doubleValue() == 1.0?"x":
							 (m.doubleValue() == -1.0?"- x":m.toOOMath() + " x"))) 
							 	+ (b.doubleValue() != 0.0?(b.doubleValue()<0.0?"":"+")+b.toOOMath():"");   
			break;
		case TransferSettings.TEXT_FORMAT_IMG: // rendered formula image
			obj = renderer.getRenderedFormula(equationLeftSide + " ~=~ " + 
					 (m.doubleValue() == 0.0?"":
					 	 (m.doubleValue() == 1.0?"x":
							 (m.doubleValue() == -1.0?"- x":m.toOOMath() + " x"))) 
							 	 + (b.doubleValue() != 0.0?(b.doubleValue()<0.0?"":"+")+b.toOOMath():""),s);  				
			break;
		// An unknown text format gives null.
		default:
			obj = null;
		}
	}
	else if(item.equals(rb.getString("TRANSFER.GRAPH"))) {
		// The graph item returns the display drawn at the requested unit resolution and line
		// thickness.
		obj = display.getImage(s.getUnitResolution(),s.getThickness());
	}
 	return obj;
}

}
