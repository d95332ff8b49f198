/*
 * Sets up a randomized exercise: the learner finds the slope of the line through two points of a
 * parabola a·x²+b·x+c. init reads labels and builds the GUI, then restart reads the numeric
 * settings and calls actionPerformedNew. That calls genF1, which fills the shared fraction fields
 * a, b, c, x1, x2, y1, y2 and m, and then shows the exercise. Checking, solving and transfer all
 * read those fields, so genF1 must have run first. actionPerformedNew dereferences mdTerm,
 * mdSolution and tfM, which are assigned only in the get…Components methods, so those must run
 * before restart.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 
 * generates an exercise to determine the slope of the
 * line through 2 parable points<br><br>
 * 
 */
public class MEP2A012rnd extends BaseModule {

	/**
	 * genF1 sets all of these: a, b, c are the coefficients, y1 and y2 the parabola values at x1
	 * and x2, and m the slope of the line through both points.
	 */
	TFraction x1,x2,y1,y2,a,b,c,m;	// Teilfunktionen, alle Operationen hiermit

	TFraction[][] vector ;		// Hilfsvariablen

	boolean dfp = false;
	
	/**
	 * Half-width of the accepted answer band in actionPerformedCheck; 0.0 when TOLERANCE is
	 * missing or not a number.
	 */
	double t;					// Toleranz
	
	String name;				// Funktionsname
	String equationLeftSide;
	
	boolean eqOrFnc;			// true -> Equation; false -> Function;
	
	/**
	 * Decimal places handed to MathUtil.round for both the answer and the solution; -1 when
	 * PRECISION is missing or invalid.
	 */
	int precision;				// fix precision
	
	/**
	 * Largest denominator passed to TFraction.random for every generated coefficient and x value;
	 * defaults to 4.
	 */
	int denominatorMax;
	
	String exercise;			// Aufgabenstellung
		
	String term;				// Ausgangsfunktion
			
	FractionParser fp;
		
									
	JEditorPane edtExercise;    // UI Controls ...
	MDisplay    mdTerm;
	MDisplay    mdSolution;
	JTextField  tfM;            // Anzeige endg. Lösung
	
	/**
	 * Defaults; init overrides only the check, solve, new, counter and first message texts from
	 * parameters.
	 */
	String strCheck     = "Prüfen";
	String strSolve     = "Lösung";
	String strNew       = "Neue Aufgabe";
	String strCnt       = "Aufgabe";
	String strMsg1      = "Falsch";
	String strMsg2      = "Das ist die gesuchte Steigung!";
	String strMsg3      = "Richtig";
					
	Range xRange;
	Range yRange;

	private static final long serialVersionUID = 1L;
	
	// --------------------------------------------------------------------------------
	// public Methods
	// --------------------------------------------------------------------------------
	
	public MEP2A012rnd(ParameterPool pp) {
		super(pp);
		this.fp     = new FractionParser();
		this.vector = new TFraction[3][2];
		init();		
	}
		
	/**
	 * Reads the exercise text and button labels, builds the GUI with them, and only then calls
	 * restart, which needs the GUI fields.
	 */
	public void init() {
		
		String val = getParameter("EXERCISE");
		if ( val != null )	exercise = val;
		else exercise = "";

		val = getParameter("BUTTON_CHECK");
		if ( val != null ) strCheck = val;		
		val = getParameter("BUTTON_SOLVE");
		if ( val != null ) strSolve = val;		
		val = getParameter("BUTTON_NEW");
		if ( val != null ) strNew = val;		
		val = getParameter("COUNTER");
		if ( val != null ) strCnt = val;
		val = getParameter("MESSAGE01");
		if ( val != null ) strMsg1 = val;
		initGUI(strCheck, strSolve, strNew, strCnt);
		restart();
	}

	public void restart() {
		super.restart();
		
		int b1,b2;
		
		// X_RANGE is "lower;upper". The ';' must not be the first character, so "-3;4" gives
		// Range(-3,4), while ";4" or a value with no ';' keeps Range(-5,5).
		xRange = new Range(-5,5);
		String val = getParameter("X_RANGE");
		if ( val != null ) {
			String str = val;
			if ( str.indexOf(";") > 0 ) { 
				try {
					// A non-numeric bound throws NumberFormatException, which is caught so the
					// default stays.
					b1 = Integer.parseInt( str.substring(0,str.indexOf(";")));
					b2 = Integer.parseInt( str.substring( str.indexOf(";") + 1 ) );
					xRange = new Range(b1,b2);
				} catch (NumberFormatException e) {
					// use default value
					e.printStackTrace();
				}
			} 
		}
		
		// Same format as X_RANGE, but a parse failure here falls back silently to Range(-5,5).
		yRange = new Range(-5,5);
		val = getParameter("Y_RANGE");
		if ( val != null ) {
			String str = val;
			if ( str.indexOf(";") > 0 ) { 
				try {
					b1 = Integer.parseInt( str.substring(0,str.indexOf(";")));
					b2 = Integer.parseInt( str.substring( str.indexOf(";") + 1 ) );
					yRange = new Range(b1,b2);
				} catch (NumberFormatException e) {
					// use default value 
				}
			} 
		}
		
		
		val = getParameter("TOLERANCE");
		if ( val != null ) {
			try { t = Double.parseDouble( val ); } 
			catch (NumberFormatException e) { 
				t = 0.0;
			}
		} else {
			t = 0.0;
		}
		
		val = getParameter("DENOMINATOR_MAX");
		if ( val != null ) {
			try { denominatorMax = Integer.parseInt( val ); } 
			catch (NumberFormatException e) { 
				denominatorMax = 4;
			}
		} else {
			denominatorMax = 4;
		}
		
		val = getParameter("PARABLE_NAME");
		if (val != null) name = val;
		else name = "f";		// Default
		
		val = getParameter("EQUATION_OR_FUNCTION");
		// Only the exact text "EQUATION" selects the equation form; any other value gives the
		// function form.
		if (val != null) eqOrFnc = (val.equals("EQUATION") ? true : false);
		else eqOrFnc = false;		// Default
		
		val = getParameter("DISPLAY_FP");
		if (val != null) dfp = (val.equals("YES") ? true : false);
		else dfp = false;		// Default	

		// With the default name "f", this gives "f : y" for equations and "f(x)" for functions.
		equationLeftSide = eqOrFnc ? name + " : y" : name + "(x)";
			
		val = getParameter("PRECISION");
		if ( val != null ) {
			try { precision = Integer.parseInt(val); }
			catch ( NumberFormatException e ) {
				precision = -1;
			}
		} else {
			precision = -1;
		}	
		
		// Generates and shows the first exercise once all settings above are in place.
		actionPerformedNew();
	}
	
	/**
	 * generates a text only solution
	 * 
	 * @return String         - contains instructions how to calculate the solution
	 */
	String genSolutionPlain() {
		String str = "not implemented jet!";
		return str;
	}
	
	/**
	 * generates a HTML solution
	 * 
	 * @return String         - instructions how to calculate the solution in HTML-tags
	 */
	String genSolutionHTML() {
		String str = "<html><body><b>not implemented jet</b></body></html>>";
		
		return str;
	}
	
	/**
	 * generates a OpenOffice-Math solution
	 * 
	 * @return String         - OOMath String instructions how to calculate the solution
	 */
	String genSolutionOO(){		
	// Builds three left-aligned OpenOffice Math lines: the given parabola with x1 and x2, then
	// both function values, then the slope quotient worked out step by step down to m.
	String oom = "";
	
	// Spaces in equationLeftSide become '~', the OpenOffice Math spacing symbol, so "f : y" keeps
	// its gaps.
	oom += "alignl{"+
		" matrix { "+
			"alignr{ "+ equationLeftSide.replace(' ', '~') + " } # {}={} # "+
			"alignl{ " + polynomToOO(new TFraction[] {a,b,c} ) + " } ## " +
			"alignr{ x_1 } # {}={} # "+ 
			"alignl{ " + x1.toOOMath() + " } ## " +
			"alignr{ x_2 } # {}={} # "+ 
			"alignl{ " + x2.toOOMath() + " } " +
		" } } newline " ;
	oom += "alignl{ {}drarrow{} } newline ";
	oom += "alignl{ matrix { " +
			"alignr{ x_1 } # {}={} # "+ "alignl{ " + x1.toOOMath() + " }" +
			" # alignc{{}drarrow{}} # " +
			"alignr{ " + (eqOrFnc ? "y_1":name+" left( x_1 right) ")+ " } # "+
			"{}={} # "+ "alignl{ " + y1.toOOMath() + "} ## " +
			"alignr{ x_2 } # {}={} # "+ "alignl{ " + x2.toOOMath() + " }" + 
			" # alignc{{}drarrow{}} # " +
			"alignr{ " + (eqOrFnc ? "y_2":name+" left( x_2 right) ")+ " } # "+
			"{}={} # "+ "alignl{ " + y2.toOOMath() + "} " +
			" } } newline " ;
	// Only the function form adds the f(x2)−f(x1) over x2−x1 step. A negative x1 or y1 is wrapped
	// in parentheses so the subtraction reads, for example, 2 − (−3) rather than 2 − −3.
	oom += "alignl{ {} drarrow{} ~ " + "m " + (eqOrFnc ? "" : "~=~ " +
		 "{{alignc{~"+name+" left( "+x2.toOOMath()+" right) - "+ name + " left( "+x1.toOOMath()+" right) ~}} over " +
	     "{alignc{~"+x2.toOOMath()+" - "+(x1.doubleValue()<0.0 ? " left( "+x1.toOOMath()+" right) " : x1.toOOMath() ) +"~}}} ") +
	    "~=~ " + "{{alignc{~" + y2.toOOMath() + " - " + (y1.doubleValue()<0.0 ? " left( "+y1.toOOMath()+" right) " : y1.toOOMath() ) + "~}} " +
		"over {alignc{~"+ x2.toOOMath() + " - " + (x1.doubleValue()<0.0 ? " left( "+x1.toOOMath()+" right) " : x1.toOOMath() ) +"~}}}" +
		" ~=~ " + "{{alignc{~"+ y2.arithmetic('-',y1).toOOMath() +"~}} over {alignc{~"+ x2.arithmetic('-',x1).toOOMath()+"~}}}" + 
		" ~=~ " + m.toOOMath() + " }";
	return oom;
	}

	/**
	 * generates the parable coefficients a, b, c, the two x values
	 * and the resulting slope m
	 *
	 */
	void genF1() {	
	    
		// Every random value is drawn between getB1()+0.5 and getB2()−0.5 of xRange; the
		// coefficients use this same x range.
		a = TFraction.random(denominatorMax,
				xRange.getB1()+0.5, xRange.getB2()-0.5 );
		b = TFraction.random(denominatorMax,
				xRange.getB1()+0.5, xRange.getB2()-0.5 );		
		c = TFraction.random(denominatorMax,
				xRange.getB1()+0.5, xRange.getB2()-0.5 );
		// A zero leading coefficient is replaced by 1 so the curve stays a parabola.
		if ( a.doubleValue() == 0.0) a = new TFraction(1L);
								
		x1 = TFraction.random(denominatorMax,
				xRange.getB1()+0.5, xRange.getB2()-0.5 );
		x2 = TFraction.random(denominatorMax,
				xRange.getB1()+0.5, xRange.getB2()-0.5 );	
		// Equal x values would make the slope denominator zero, so x2 is moved to x1 + 1/2.
		if (x1.doubleValue() == x2.doubleValue()) x2 = x1.arithmetic('+', new TFraction(1L,2L));
									
		term =  "<html><body>" +
				equationLeftSide + "&nbsp;=&nbsp;" + polynomToHTML(new TFraction[] {a,b,c})+"<br>"+
				"<i>x</i><sub>1</sub>&nbsp;=&nbsp;"+x1+"<br>"+
				"<i>x</i><sub>2</sub>&nbsp;=&nbsp;"+x2+
				"</body></html>";
		
		// Both y values are evaluated exactly as fractions. Example: a=1, b=0, c=0, x1=1, x2=3
		// give y1=1 and y2=9.
		y1 = a.arithmetic('*',x1.pow(2)).arithmetic('+',b.arithmetic('*',x1)).arithmetic('+',c);
		y2 = a.arithmetic('*',x2.pow(2)).arithmetic('+',b.arithmetic('*',x2)).arithmetic('+',c);

		// Secant slope (y2−y1)/(x2−x1); for the example above, m = 8/2 = 4.
		m = ((y2.arithmetic('-',y1)).arithmetic('/', (x2.arithmetic('-',x1))));
	}

	protected boolean actionPerformedCheck(StringBuffer msg) {

		boolean ok = true;

		try {
			// The input is parsed by FractionParser and compared as a rounded double, so fraction
			// input such as 8/2 is accepted as well as decimals.
			double ua = MathUtil.round( ((Double)fp.parse( new ParserString(tfM.getText().trim()) )).
					doubleValue(), precision );
			double sol = MathUtil.round( m.doubleValue(), precision );
			// The answer counts as correct when it lies in [sol−t, sol+t]; with t = 0, the rounded
			// values must match exactly.
			if ( ua < sol-t  || 
				 ua > sol+t  ) {
				msg.append(strMsg1);
				ok = false;
			}
		} catch (ParserException e) {
			msg.append(strMsg1);
			ok = false;
		}

			 // On success the field is locked and the worked solution is shown; on failure only
			 // strMsg1 is appended and the input stays editable.
			 if (ok) {
					msg.append(strMsg3);
					tfM.setEditable(false);
					mdSolution.setFormula(genSolutionOO());
					return true;
			 }

		return false;
	}

	/**
	 * Resets the view for a new task: the solution panel is cleared and loses its background, and
	 * the input field is emptied and unlocked.
	 */
	protected void actionPerformedNew() {
		genF1();		
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfM.setText("");
		tfM.setEditable(true);
	}
	
	/**
	 * Reveals the solution and locks the input. The white background set here is undone by
	 * actionPerformedNew.
	 */
	protected String actionPerformedSolve() {
	    	tfM.setEditable(false);
		mdSolution.setBackground(Color.WHITE);		
		mdSolution.setFormula(genSolutionOO());		
        // With DISPLAY_FP set to "YES" the answer is shown as a rounded decimal; otherwise it is
        // shown in TFraction's text form.
        tfM.setText( dfp ? ""+MathUtil.round(m.doubleValue(), precision) : m.toString() );

        return strMsg2;		
	}
  
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1,1,10);
		mdSolution = new MDisplay(); 
		mdSolution.setBackground(null);
		return new JComponent[] {new JScrollPane(mdSolution)};
	}

	protected JComponent[] getExerciseComponents() {		
	    	                                                        
		edtExercise    = new JEditorPane("text/html","");		
		edtExercise.setEditable(false);		
		edtExercise.setText(exercise);		
		mdTerm      = new MDisplay();		
		// Gives the formula display the editor pane's background so both read as one exercise
		// area.
		mdTerm.setBackground(edtExercise.getBackground());
	
		return new JComponent[] {
	    	  edtExercise ,
		  mdTerm };		
	}
	
	protected JComponent[] getInputComponents() {
		
		JPanel panel = new JPanel();
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();	
	 
		panel.setLayout(l);
		
		// Three grid columns: bold label, text field, empty label. The equal 0.5 x-weights of the
		// two outer cells share the extra width, keeping the field centred.
		JLabel label = new JLabel(" m = ");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		l.addLayoutComponent(label, gbc);
		panel.add(label);
		
		tfM = new JTextField("",8);					
	        gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		l.addLayoutComponent(tfM, gbc);
		panel.add(tfM);
		
		label = new JLabel("");
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		l.addLayoutComponent(label, gbc);
		panel.add(label);

		return new JComponent[] {panel};
	}
	
	public String[] getTransferList() {
		return new String[]{
				rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.SOLUTION") };		
	}

	/**
	 * Returns null for an unknown item or text format. The plain-text exercise and the plain and
	 * HTML solutions return fixed placeholder strings.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj=null;
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch ( s.getTextFormat() ) {
				case TransferSettings.TEXT_FORMAT_PLAIN : {
					obj = "not implemented jet"; 
					break;
				} // case
				case TransferSettings.TEXT_FORMAT_HTML : {
					obj =  "<html><body>" +	equationLeftSide + "&nbsp;=&nbsp;" +
					 polynomToHTML(new TFraction[] {a,b,c})+"<br>"+
					"<i>x</i><sub>1</sub>&nbsp;=&nbsp;"+x1+"<br>"+
					"<i>x</i><sub>2</sub>&nbsp;=&nbsp;"+x2+
					"</body></html>";
			
					break;
				} // case 
				case TransferSettings.TEXT_FORMAT_OO : {
					obj =  genExerciseOO();
					break;
				} // case					
				// The image is rendered through mdSolution's renderer even for the exercise
				// formula.
				case TransferSettings.TEXT_FORMAT_IMG : {
					obj = mdSolution.getRenderedFormula(
							       genExerciseOO(),	s );	
					break;
				} // case
				default : obj=null;
			}			 
			
			
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch ( s.getTextFormat() ) {
				case TransferSettings.TEXT_FORMAT_PLAIN : {
					obj = genSolutionPlain();
					break;
				} // case			
				case TransferSettings.TEXT_FORMAT_HTML : {
					obj = genSolutionHTML();
					break;
				} // case				
				case TransferSettings.TEXT_FORMAT_OO : {
					obj = genSolutionOO();
					break;
				} // case						
				case TransferSettings.TEXT_FORMAT_IMG : {
					obj = mdSolution.getRenderedFormula(
						       genSolutionOO(),
   						       s);
					break;
				} // case
				default : obj=null;				

			} // switch	
			
		} // if (item.equals())
					
		return obj;
	}

	/**
	 * One-line OpenOffice Math form of the exercise: the parabola, then x1 and x2, separated by
	 * commas.
	 */
	String genExerciseOO() {
		return equationLeftSide + " ~=~ " + 
			   polynomToOO(new TFraction[] {a,b,c}) + 
			  " ~,~~ x_1 ~=~ " + x1.toOOMath() + 
			  " ~,~~ x_2 ~=~ " + x2.toOOMath();
	}

}
