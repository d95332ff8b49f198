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
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates exercises to guess parameter b in function term f(x)=(x+b)&sup2; or f(x)=-(x+b)&sup2; with fraction denominator &le; precision.
 * Presents a graphical representation of the function term.
 *<br>
 *<b>Parameters:</b><br>
 *
 *EXERCISE<br>
 * 'Exercise' text displayed above the exercise box above text area where the steps are presented. This text should explain what to do with the exercise.<br>
 *<br>
 * BUTTON_CHECK<br>
 * Text on 'Check' button<br>
 *<br>
 * BUTTON_SOLVE<br>
 * Text on 'Full Solution' buton<br>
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
public class MEP2A002rnd extends BaseModule implements ActionListener {

	MDisplay renderer;
  	
	TFraction b;
	
	int s;
	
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
    
    JTextField tfB;
    
    // I18N
    String strCheck = "Prüfen";
	String strSolve = "Lösung";
  	String strNew = "Neue Aufgabe";
  	String strCnt = "Aufgabe";
  	String strMsg1 = "Y-Achsenabschnitt ist falsch!";
  	String strMsg2 = "Richtig";
  	String strMsg3 = "Das ist der gesuchte y-Achsenabschnitt!";
  	String strMsg4 = "Fehler im Funktionsterm!";
  
  	Range xRange;
  	Range yRange;

    
	private static final long serialVersionUID = 1L;


	/**
	 * Creates new instance of exercise.
	 * 
	 * @param params ParameterPool of the exercise.
	 */
	public MEP2A002rnd(ParameterPool params) {
		super(params);
		this.renderer = new MDisplay();
		init();
	}

	public void init(){

		fp = new FractionParser();
		pfp = new PolynomParser();
        
        // I18N
        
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
        if((val = getParameter("MESSAGE04"))!=null) strMsg4 = val;
    
        // initGUI calls the get*Components methods that create display, edtTerm and tfB, so it
        // must run before restart, which uses them.
        initGUI(strCheck, strSolve, strNew, strCnt);
 
        restart();
	}

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.BaseModule#restart()
	 */
	@Override
	public void restart() {
		super.restart();
		
		String val;

    	xRange = new Range(-5,5);
    	// The range must have the form "min;max" with a non-empty part before ';'; otherwise the
    	// default -5..5 stays. A non-integer part throws NumberFormatException, which is caught
    	// so the default stays too.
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
        
        // A missing or unparsable tolerance falls back to 0, meaning exact match.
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
        
        // A missing or unparsable precision falls back to 2, the largest denominator passed to
        // TFraction.random.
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
    	// One unit on both axes gets the same pixel length, chosen so the longer range fits in 380
    	// pixels; e.g. x -5..5 and y -2..8 give 10 units and 38 pixels each, so 380×380. A range
    	// of zero width on both axes would divide by zero.
    	int u = 380/(curRangeII<curRangeI ? curRangeI : curRangeII);
    	
    	// Minimum, maximum, preferred and actual size are all set to the same value so the layout
    	// cannot stretch the plot and distort the unit.
    	display.setMinimumSize(new Dimension(curRangeI*u, curRangeII*u));
        display.setMaximumSize(new Dimension(curRangeI*u, curRangeII*u));
        display.setPreferredSize(new Dimension(curRangeI*u, curRangeII*u));
        display.setSize(new Dimension(curRangeI*u, curRangeII*u));
    	
    	display.setXRange(xRange);
        display.setYRange(yRange);

    	display.setXAxisName(xAxisName);
    	display.setYAxisName(yAxisName);
    	
    	// genF1 needs display, edtTerm and the ranges, so it must run after initGUI has built the
    	// components and after the ranges above are read.
    	genF1();
        
    	tfB.setText("");
    	tfB.setEditable(true);
	}
	
    
	void genF1(){
		// The previous parabola is removed first; without this every new exercise would stack
		// another graph on the display.
		if(pf!=null)
			display.remove(pf);
		
		// The sign is a coin flip, so about half the parabolas open downward.
		s = 1;
		if(Math.random()<0.5)
			s = -1;
		
		// b is drawn half a unit inside the x range so the vertex at x = -b stays visible; with
		// the default -5..5 that is between -4.5 and 4.5.
		b = TFraction.random(precision, xRange.getB1()+0.5, xRange.getB2()-0.5);
		// A zero b would leave nothing to find, so it is replaced by 1.
		if(b.doubleValue()==0d) b = new TFraction(1,1);
		
        // Only the left part "y = (x" is shown here; the closing ")²" is a separate pane built in
        // getInputComponents, and the student's signed value goes between them.
        term = "<html><body><b><i>"+equationLeftSide+"</i> = "+(s<0 ? "-" : "")+"(<i>x</i>";
        term += "</b></body></html>";
        
        edtTerm.setText(term);
      
        // Expanding s·(x+b)² gives s·x² + 2·s·b·x + s·b²; e.g. s = -1, b = 3/2 gives -x² - 3x -
        // 9/4.
        TFraction p1 = b.arithmetic('*', new TFraction(2*s, 1)); // coefficient of x
        TFraction p2 = (new TFraction(s, 1)).arithmetic('*', b.arithmetic('*', b)); // constant term
        pf = new Parable(s, p1.doubleValue(), p2.doubleValue());
        pf.setName(name);
        
        display.add(pf);
	}
  
    
	/**
	 * Checks the input of the student.
	 * 
	 * @param msg Message for the student. Communicates wrong or right solution for subtask.
	 * @return <b>true</b> if solution is correct, <b>false</b> if not.
	 */
	@Override
    protected boolean actionPerformedCheck(StringBuffer msg){
		if(tfB.getText().trim().startsWith("+") || tfB.getText().trim().startsWith("-")) {
			try {
				Double uv = (Double) fp.parse(new ParserString(tfB.getText()));
				// Accepted when the parsed value lies within ±t of b, inclusive; with the default
				// t = 0 only an exact double match passes, e.g. b = 3/2 needs exactly 1.5.
				if(b.doubleValue()-t <= uv && uv <= b.doubleValue()+t){
	            // Locking the field after a correct answer keeps it from being changed until a new
	            // exercise resets it to editable.
	            tfB.setEditable(false);
	            msg.append(strMsg2);
	            return true;
				}
				msg.append(strMsg1);
				return false;
			} catch (ParserException e) {
				msg.append(strMsg1);
				return false;
			}
				
		  }else {
			  msg.append(strMsg4);
			  return false;
		  }
	
	}

	
	/**
	 * Creates new exercise set.
	 */
	@Override
	protected void actionPerformedNew(){
    	genF1();
        tfB.setText("");
        tfB.setEditable(true);
	}
	
	
	/**
	 * Displays solution for whole exercise.
	 */
	@Override
	protected String actionPerformedSolve() {
		tfB.setEditable(false);
        // A "+ " is added for non-negative b so the displayed solution has the same signed form
        // the check requires.
        tfB.setText((b.doubleValue() < 0 ? "" : "+ ")+b.toString());                 
        return strMsg3;
	}

	
	/**
	 * Provides JComponents for the DisplayPanel.
	 * JComponents are placed in the DisplayPanel.
	 * 
	 * @return the componentes for the DisplayPanel
	 */
	@Override
	protected JComponent[] getDisplayComponents()
	{
		display = new DisplayF();
		return new JComponent[]{display};
	}
	
	
	/**
	 * Provides JComponents for the ExercisePanel.
	 * This method is called by initGUI to provide panels for ExercisePanel.
	 * 
	 * @return Components for the ExercisePanel, placed in the panel from left to right.
	 */
	@Override
	protected JComponent[] getExerciseComponents()
	{
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		
		return new JComponent[]{edtExercise};
	}
	
	
	/**
	 * Provides JComponents for the InputPanel.
	 * This method is called by initGUI.
	 * 
	 * @return the componetes for the InputPanel.
	 */
	@Override
	protected JComponent[] getInputComponents()
	{
		JPanel panel = new JPanel();
		GridBagLayout pLayout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(pLayout);
			
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTHEAST;

    	edtTerm = new JEditorPane("text/html", "");
		edtTerm.setEditable(false);
		// term can still be null here, since getInputComponents runs during initGUI before genF1
		// first sets it.
		edtTerm.setText(term);
            	        	
    	edtTerm.setBackground(getBackground());
    	
    	panel.add(edtTerm);
    	pLayout.setConstraints(edtTerm, gbc);
    	
    	gbc.gridx = 1; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTH;
		
		tfB = new JTextField("", 8);
		panel.add(tfB);
		pLayout.setConstraints(tfB, gbc);
		
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		
		JEditorPane edtTerm2 = new JEditorPane("text/html", "");
		edtTerm2.setEditable(false);
		edtTerm2.setText("<html><body><b>)<sup>2</sup></b></body></html>");
		edtTerm2.setBackground(getBackground());
	    	
		panel.add(edtTerm2);
	    pLayout.setConstraints(edtTerm2, gbc);
		
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 3; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0d; gbc.weighty = 0.5d;
		gbc.anchor = GridBagConstraints.SOUTH;
				
		JLabel l = new JLabel();
		panel.add(l);
		pLayout.setConstraints(l, gbc);
		
		return new JComponent[]{panel}; 
	}
	
	
	// Transfer facility section
	// Mine data:
	//		definition of parabola with rational number parameter
	
	/**
	 * Provieds a list of objects that can be transeferred to wordprocessor.
	 * 
	 * @return List with objects that can be transferred.
	 */
	@Override
	public String[] getTransferList()
	{
		return new String[]{rb.getString("TRANSFER.GRAPH"), rb.getString("TRANSFER.SOLUTION")}; 
	}
	
	
	/**
	 * Provides the object for Transfer.
	 * 
	 * @param item Object for transfer.
	 * @param settings Specified in {@link TransferSettings}.
	 * 
	 * @return Object for transfer.
	 */
	@Override
	protected Object getTransferObject(String item, TransferSettings settings)
	{
		Object obj = null;
		if(item.equals(rb.getString("TRANSFER.SOLUTION")))
		{
			switch(settings.getTextFormat())
			{
				// Text formats: 1 plain text, 2 HTML, 3 OpenOffice Math markup, 4 the same markup
				// rendered by MDisplay; any other format leaves the result null.
				case TransferSettings.TEXT_FORMAT_PLAIN: obj = equationLeftSide+"= "+(s<0 ? "-" : "")+(b.doubleValue()!=0d ? " (<i>x</i> "+(b.doubleValue() < 0 ? "" : "+")+b+")^2 " : "x^2 "); break;
				case TransferSettings.TEXT_FORMAT_HTML: obj = "<html><body><b><i>"+equationLeftSide+"</i> = "+(s<0 ? "-" : "")+(b.doubleValue()!=0d ? " (<i>x</i> "+(b.doubleValue() < 0 ? "": "+")+b+")<sup>2</sup> " : "x<sup>2</sup> ")+"</body></html>"; break;
				case TransferSettings.TEXT_FORMAT_OO: obj = equationLeftSide+" ~=~ "+(s<0 ? "-" : "")+(b.doubleValue()!=0d ? " left( x "+(b.doubleValue() < 0 ? "": "+")+b.toOOMath()+" right)^2 " : " x^2 "); break;
				case TransferSettings.TEXT_FORMAT_IMG: obj = renderer.getRenderedFormula(equationLeftSide+" ~=~ "+(s<0 ? "-" : "")+(b.doubleValue()!=0d ? " left( x "+(b.doubleValue() < 0 ? "": "+")+b.toOOMath()+" right)^2 " : " x^2 "), settings); break;
			}
		}
		else if(item.equals(rb.getString("TRANSFER.GRAPH")))
		{
			// The graph is exported as an image at the requested unit resolution and line
			// thickness.
			obj = display.getImage(settings.getUnitResolution(), settings.getThickness());
		}
		return obj;
		
    }
	// Transfer facility section ends here
}
