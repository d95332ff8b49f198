package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.Parable;
import com.evnovel.mex.types.TFraction;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates exercises to guess parameter a in functionterm f<sub>a</sub>(x)=ax&sup2; with fraction denominator &le; precision and presents a graphical representation of the function term.
 *<br><br>
 *<b>Parameters:</b><br>
 *<br>
 * EXERCISE<br>
 * 'Exercise' text displayed above the exercise box above text area where the steps are presented. This text should explain what to do with the exercise.<br>
 *<br>
 * BUTTON_CHECK<br>
 * Text on 'Check' button<br>
 *<br>
 * BUTTON_SOLVE<br>
 * Text on 'Full Solution' button<br>
 *<br>
 * MESSAGE01<br>
 * Message shown when wrong solution is submitted.<br>
 *<br>
 * MESSAGE02<br>
 * Message shown when right solution is submitted.<br>
 *<br>
 * MESSAGE03<br>
 * Message shown when full solution is displayed.<br>
 *<br>
 * COUNTER<br>
 * EXpression for the counter.<br>
 *<br>
 * TOLERANCE<br>
 * Represents a margin in which the solution of the student is considered to be correct. <br>
 *<br>
 * X_RANGE<br>
 * Range of x values represented on coordinate system.<br>
 *<br>
 * Y_RANGE<br>
 * Range of y values represented on coordinate system.<br>
 *<br>
 * X_AXIS_NAME<br>
 * Name of x axis in result panel/result plottet graph.<br>
 *<br>
 * Y_AXIS_NAME<br>
 * Name of y axis in result panel/result plottet graph.<br>
 *<br>
 * EQUATION_LEFT_SIDE<br>
 * Name of the variable on the left side of the equation.<br>
 *<br>
 * PARABLE_NAME<br>
 * A short name displayed on graph.<br>
 *<br>
 * PRECISION<br>
 * Fraction Denominator &le; specified.<br>
 *<br>
 */
public class MEP2A003rnd extends BaseModule {
	
	TFraction a;
		
	Parable pf;
	PolynomParser pfp;
	
    String name, equationLeftSide;
    
    int minC, rangeC;
    
    double t;
  
    String exercise, term, xAxisName, yAxisName;
    
    int precision;
    
    FractionParser fp;
    
    JEditorPane edtExercise, edtTerm;
    
    Container textarea;
    
    DisplayF display;
    MDisplay renderer;
    
    JTextField tfA;
    
	// I18N
    String strCheck = "Prüfen";
	String strSolve = "Lösung";
  	String strNew = "Neue Aufgabe";
  	String strCnt = "Aufgabe";
  	String strMsg1 = "Falscher Wert!";
  	String strMsg2 = "Richtig";
  	String strMsg3 = "Das ist der gesuchte y-Achsenabschnitt!";
  	
  	Range xRange;
  	Range yRange;

	private static final long serialVersionUID = 1L;


	/**
	 * Creates new instance of exercise.
	 * 
	 * @param params ParameterPool of the exercise.
	 */
	public MEP2A003rnd(ParameterPool params) {
		super(params);
		this.renderer = new MDisplay();
		init();
	}

	public void init(){

		fp = new FractionParser();
		pfp = new PolynomParser();
        
        String val = getParameter("EXERCISE");
        if(val!=null) exercise = val;
        else exercise = "";
        
        if((val = getParameter("BUTTON_CHECK"))!=null) strCheck = val;
        if((val = getParameter("BUTTON_SOLVE"))!=null) strSolve = val;
        if((val = getParameter("BUTTON_NEW"))!=null) strNew = val;
        if((val = getParameter("COUNTER"))!=null) strCnt = val;
        if((val = getParameter("MESSAGE01"))!=null) strMsg1 = val;
        if((val = getParameter("MESSAGE02"))!=null) strMsg2 = val;
        if((val = getParameter("MESSAGE03"))!=null) strMsg3 = val;
    
		// initGUI creates display, edtTerm and tfA through the get*Components methods; restart
		// needs them afterwards.
		initGUI(strCheck, strSolve, strNew, strCnt);
 
		restart();
	}

	@Override
	public void restart() {
		super.restart();

		
    	xRange = new Range(-5, 5);
    	
    	String val;
    	
    	// Only "min;max" with text before ';' replaces the default -5..5; non-integer parts throw
    	// NumberFormatException, which is caught so the default stays.
    	if((val = getParameter("X_RANGE"))!=null && val.indexOf(";")>0){
    		try {
    			int x1 = Integer.parseInt(val.substring(0, val.indexOf(";")));
	            int x2 = Integer.parseInt(val.substring(val.indexOf(";")+1));
	            xRange = new Range(x1,x2);
    		}
    		catch(NumberFormatException e){ e.printStackTrace(); }
    	}
    	
    	yRange = new Range(-5,5);
    	if((val = getParameter("Y_RANGE"))!=null && val.indexOf(";")>0){
    		try {
    			int y1 = Integer.parseInt(val.substring(0, val.indexOf(";")));
    			int y2 = Integer.parseInt(val.substring(val.indexOf(";")+1));
    			yRange = new Range(y1,y2);
    		}catch (NumberFormatException e) { }
    	}	
        
        // A missing or unparsable tolerance means 0, so only an exact value is accepted.
        val = getParameter("TOLERANCE");
        if(val!=null) {
            try {
                t = Double.parseDouble(val);
            }
            catch(NumberFormatException e){
                t = 0;
            }
        }
        else
        	t = 0;
        
        val = getParameter("X_AXIS_NAME");
        if(val!=null) xAxisName = val;
        else xAxisName = "x";
        
        val = getParameter("Y_AXIS_NAME");
        if(val!=null) yAxisName = val;
        else yAxisName = "y";
        
        val = getParameter("EQUATION_LEFT_SIDE");
        if(val!=null) equationLeftSide = val;
        else equationLeftSide = "y";
        
        val = getParameter("PARABLE_NAME");
        if(val!=null) name = val;
        else name = null;
        
        // A missing or unparsable precision means 2, so the default a has a denominator of 1 or 2.
        val = getParameter("PRECISION");
        if(val!=null) {
            try {
            	precision = Integer.parseInt(val);
            }
            catch(NumberFormatException e){
            	precision = 2;
            }
        }
        else
            precision = 2;
    	
    	// Determine display size with largest range
    	int curRangeI = xRange.getB2()-xRange.getB1();
    	int curRangeII = yRange.getB2()-yRange.getB1();
    	// Both axes share one pixel-per-unit value so the parabola keeps its true shape; e.g.
    	// ranges -5..5 and -5..5 give 380/10 = 38 pixels per unit.
    	int u = 380/(curRangeII<curRangeI ? curRangeI : curRangeII);
    	
    	// All four sizes are fixed to the same dimension so the layout manager cannot resize the
    	// plot.
    	display.setMinimumSize(new Dimension(curRangeI*u, curRangeII*u));
        display.setMaximumSize(new Dimension(curRangeI*u, curRangeII*u));
        display.setPreferredSize(new Dimension(curRangeI*u, curRangeII*u));
        display.setSize(new Dimension(curRangeI*u, curRangeII*u));
    	
    	display.setXRange(xRange);
        display.setYRange(yRange);
            
    	display.setXAxisName(xAxisName);
    	display.setYAxisName(yAxisName);
    	
    	// genF1 uses display, edtTerm and precision, so it must follow both initGUI and the
    	// parameter reads above.
    	genF1();
        
    	tfA.setText("");
    	tfA.setEditable(true);
	}
	
	
	/**
	 * Generates random <i>functionterm parable</i>.
	 */
	void genF1(){
		
		// The old parabola is removed before the new one is added, so only the current exercise is
		// plotted.
		if(pf!=null)
			display.remove(pf);
		
		// a is a random fraction with denominator at most precision between -2 and 2; zero is
		// replaced by 1 because y = 0·x² would be a flat line.
		a = TFraction.random(precision, -2d, 2d);
        if(a.doubleValue()==0d) a = new TFraction(1,1);
        
        // Only "y =" is shown to the left of the input field; the "x²" to its right is a separate
        // pane built in getInputComponents.
        term = "<html><body><b><i>"+equationLeftSide+"</i> = ";
        
        edtTerm.setText(term);

        // The parabola a·x² + 0·x + 0 has its vertex at the origin, so only the stretch factor a
        // changes between exercises.
        pf = new Parable(a.doubleValue(), 0, 0);
        pf.setName(name);
        
        display.add(pf);
	}
  
    
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#actionPerformedCheck(java.lang.StringBuffer)
	 */
	@Override
    protected boolean actionPerformedCheck(StringBuffer msg){
		try {
			Double uv = (Double) fp.parse(new ParserString(tfA.getText()));
			// Accepted when the parsed value lies within ±t of a, inclusive; with t = 0 an answer
			// like 0.5 for a = 1/2 must match the double exactly.
			if(a.doubleValue()-t <= uv && uv <= a.doubleValue()+t){
	            // After a correct answer the field is locked until actionPerformedNew or restart
	            // unlocks it.
	            tfA.setEditable(false);
	            msg.append(strMsg2);
	            return true;
			}
			else{
				msg.append(strMsg1);
				return false;
			}
		} catch (ParserException e) {
			msg.append(strMsg1);
			return false;
		}
	}

	
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#actionPerformedNew()
	 */
	@Override
	protected void actionPerformedNew(){
    	genF1();
        tfA.setText("");
        tfA.setEditable(true);
	}
	
	
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#actionPerformedSolve()
	 */
	@Override
	protected String actionPerformedSolve() {

		tfA.setEditable(false);
        tfA.setText(a.toString());
        
        return strMsg3;
	}
	

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getDisplayComponents()
	 */
	@Override
	protected JComponent[] getDisplayComponents()
	{
		display = new DisplayF();
		return new JComponent[]{display};
	}
	
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getExerciseComponents()
	 */
	@Override
	protected JComponent[] getExerciseComponents()
	{
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		
		return new JComponent[]{edtExercise};
	}
	
	
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getInputComponents()
	 */
	@Override
	protected JComponent[] getInputComponents()
	{
		JComponent comp = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout pLayout = new GridBagLayout();
		comp.setLayout(pLayout);
	
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTHEAST;

    	edtTerm = new JEditorPane("text/html", "");
		edtTerm.setEditable(false);
		// term is still null when initGUI calls this method, since genF1 sets it later in restart.
		edtTerm.setText(term);
            	        	
    	edtTerm.setBackground(getBackground());
    	
    	comp.add(edtTerm);
    	pLayout.setConstraints(edtTerm, gbc);
    	
    	gbc.gridx = 1; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTH;
		
		tfA = new JTextField("", 8);
		comp.add(tfA);
		pLayout.setConstraints(tfA, gbc);
		
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		
		JEditorPane edtTerm2 = new JEditorPane("text/html", "");
		edtTerm2.setEditable(false);
		edtTerm2.setText("<html><body><b><i>x</i><sup>2</sup></b></body></html>");
		edtTerm2.setBackground(getBackground());
	    	
		comp.add(edtTerm2);
		pLayout.setConstraints(edtTerm2, gbc);
		
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 3; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTH;
				
		JLabel l = new JLabel();
		comp.add(l);
		pLayout.setConstraints(l, gbc);
		
		return new JComponent[]{comp};
	}
	
	
	// Transfer facility section
	// Mine data: definition of parabola with rational number parameter
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getTransferList()
	 */
	@Override
	public String[] getTransferList()
	{
		return new String[]{rb.getString("TRANSFER.GRAPH"), rb.getString("TRANSFER.SOLUTION")}; 
	}
	
	
	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#getTransferObject(java.lang.String, com.evnovel.mex.application.TransferSettings)
	 */
	@Override
	protected Object getTransferObject(String item, TransferSettings settings) {
		Object obj = null;
		if(item.equals(rb.getString("TRANSFER.SOLUTION")))
		{
			String term="";
			switch(settings.getTextFormat())
			{
				// A coefficient of 1 is left out and -1 becomes just "-", so the output is x^2 or
				// -x^2 rather than 1x^2.
				case TransferSettings.TEXT_FORMAT_PLAIN: term = equationLeftSide+"= "+(a.doubleValue()==1d ? "" : a.doubleValue()==-1d ? "-" : a.toString())+"x^2"; break;
				case TransferSettings.TEXT_FORMAT_HTML: term = "<html><body><i>"+equationLeftSide+"</i> = "+(a.doubleValue()==1d ? "" : a.doubleValue()==-1d ? "-" : a.toString())+"x<sup>2</sup>"+"</body></html>"; break;
				case TransferSettings.TEXT_FORMAT_OO: term = equationLeftSide+" ~=~ "+(a.doubleValue()==1d ? "" : a.doubleValue()==-1d ? "-" : a.toOOMath())+" x^2"; break;
				// The rendered formula is returned at once; falling through would overwrite obj
				// with term.
				case TransferSettings.TEXT_FORMAT_IMG: obj = renderer.getRenderedFormula(equationLeftSide+" ~=~ "+(a.doubleValue()==1d ? "" : a.doubleValue()==-1d ? "-" : a.toOOMath())+" x^2", settings); return obj;
				// Unknown text formats give null.
				default: term = null; break;
			}
			obj = term;
		}
		else if(item.equals(rb.getString("TRANSFER.GRAPH")))
		{
			// The graph is exported as an image using the requested unit resolution and line
			// thickness.
			obj = display.getImage(settings.getUnitResolution(), settings.getThickness());
		}
		return obj;
	}
	// Transfer facility section ends here
}
