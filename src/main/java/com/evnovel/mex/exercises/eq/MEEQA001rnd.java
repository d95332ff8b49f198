/*
 * Generates random linear equations of the form m1·x + b1 = m2·x + b2 with fractional
 * coefficients, checks the learner's value for x and renders a step-by-step solution as
 * OpenOffice.Math markup. init reads the text parameters, builds the GUI and calls restart.
 * restart reads the coefficient ranges, denominator limit, tolerance and equation type, then calls
 * genF1, which fills the shared fields m1, b1, m2, b2 and the solution ix. The check, solve,
 * new-exercise and transfer handlers all read those shared fields, and genSolutionOO reuses csl
 * and csr as scratch arrays.
 */
package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.ParameterPool;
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
import javax.swing.SwingConstants;

public class MEEQA001rnd extends BaseModule {
	private static final long serialVersionUID = 1L;

	/**
	 * Equation kinds: MIXED picks ZERO or CONST at random for each exercise, ZERO makes the right
	 * side 0, CONST makes it a nonzero constant, and LINEAR gives both sides an x term.
	 */
	static final int EQ_TYPE_MIXED		= -2;
	static final int EQ_TYPE_ZERO		= -1;
	static final int EQ_TYPE_CONST		=  0;
	static final int EQ_TYPE_LINEAR	=  1;
	
	/**
	 * eqType is the configured kind; if EQUATION_TYPE is missing or unrecognised it keeps its
	 * previous value, which starts as 0 (EQ_TYPE_CONST). currEqType is the kind actually used for
	 * the current exercise.
	 */
	int eqType;
	int currEqType;
	
	/**
	 * Coefficients of the current exercise m1·x + b1 = m2·x + b2.
	 */
	TFraction m1;
	TFraction b1;
	TFraction m2;
	TFraction b2;
	/**
	 * Unique solution (b2 - b1)/(m1 - m2); it is null when m1 equals m2.
	 */
	TFraction ix;
	/**
	 * Accepted absolute deviation of the entered x from ix; with 0 the input must match exactly as
	 * a double.
	 */
	double t;
	
	String exercise;
	FractionParser fp;
	
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	JTextField tfIX;
	
	String strCheck   = "Prüfen";
	String strSolve   = "Lösung";
	String strNew     = "Neue Aufgabe";
	
	String strCnt     = "Aufgabe";
	
	String strMsg1    = "x-Wert ist falsch";
	String strMsg2    = "Das ist der gesuchte Schnittpunkt!"; 
	String strMsg3    = "Richtig";
	String strTempl01 = "Es gibt unendlich viele Lösungen";
	String strTempl02 = "Es gibt keine Lösung";
	Range mRange;
	Range bRange;
	int maxDenominator;
	boolean elimFraq;
	
	/**
	 * Scratch coefficients [x term, constant] for the left and right sides; genSolutionOO
	 * overwrites them on every call, possibly with values scaled by the common denominator.
	 */
	TFraction[] csl = new TFraction[2];
	TFraction[] csr = new TFraction[2];
	
	public MEEQA001rnd(ParameterPool pp){
		super(pp);
		init();
	}
	
	public void init(){
		String val = getParameter("EXERCISE");
		if (val != null){
			exercise = val;
		}else{
			exercise = "";
		}
		
		val = getParameter("BUTTON_CHECK");
		if (val != null){
			strCheck = val;
		}
		
		val = getParameter("BUTTON_SOLVE");
		if (val != null){
			strSolve = val;
		}
		
		val = getParameter("BUTTON_NEW");
		if (val != null){
			strNew = getParameter("BUTTON_NEW");
		}
		
		val = getParameter("COUNTER");
		if (val != null){
			strCnt = val;
		}
		
		val = getParameter("MESSAGE01");
		if (val != null){
			strMsg1 = getParameter("MESSAGE01");
		}
		
		val = getParameter("MESSAGE02");
		if (val != null){
			strMsg2 = val;
		}
		
		val = getParameter("MESSAGE03");
		if (val != null){
			strMsg3 = val;
		}
				
		val = getParameter("TEMPLATE01");
		if (val != null){
			strTempl01 = val;
		}
		
		val = getParameter("TEMPLATE02");
		if (val != null){
			strTempl02 = val;
		}
		
		fp = new FractionParser();
		
		initGUI(strCheck, strSolve, strNew, strCnt);
		
		// restart dereferences mdTerm, mdSolution and tfIX, so the component methods that create
		// them must already have run.
		restart();
	}
	
	@Override
	public void restart(){
		super.restart();
		
		String val;
		
		this.mRange = new Range(-5,5);
		val = getParameter("M_RANGE");
		if (val != null){
			String str = val;
			
			// Accepts only "low;high" with the separator after the first character, e.g. "-3;4"
			// gives Range(-3,4); a value starting with ';' or without one falls back to -5..5.
			if (str.indexOf(";") > 0){
				try{
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
				mRange = new Range(b1,b2);
				}catch(NumberFormatException e){
					mRange = new Range(-5,5);
				}
			}else{
				this.mRange = new Range(-5,5);
			}
		}else{
			mRange = new Range(-5,5);
		}
		
		this.bRange = new Range(-5,5);
		val = getParameter("B_RANGE");
		if (val != null){
			String str = val;
			if (str.indexOf(";") > 0){
				try{
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
				this.bRange = new Range(b1,b2);
				}catch(NumberFormatException e){
					bRange = new Range(-5,5);
				}
			}else{
				bRange = new Range(-5,5);
			}
		}else{
			bRange = new Range(-5,5);
		}
		
		val = getParameter("MAX_DENOMINATOR");
		if (val != null){
			try{
				this.maxDenominator = Integer.parseInt(val);
			}catch(NumberFormatException e){
				this.maxDenominator = 4;
			}
		}else{
			this.maxDenominator = 4;
		}

		val = getParameter("TOLERANCE");
		if (val != null){
			try{
				this.t = Double.parseDouble(val);
			}catch(NumberFormatException e){
				this.t = 0.0;
			}
		}else{
			this.t = 0.0;
		}
		
		val = getParameter("EQUATION_TYPE");
		if (val != null){
            if (val.equals("MIXED")){
            	eqType = EQ_TYPE_MIXED;
            }else if (val.equals("TYPE0")){
            	eqType = EQ_TYPE_ZERO;
            }else if (val.equals("TYPE1")){
            	eqType = EQ_TYPE_CONST;
            } else if (val.equals("TYPE2")){
            	eqType = EQ_TYPE_LINEAR;
            }
		}
		
		elimFraq = false;
		val = getParameter("ELIMINATE_FRACTIONS");
		if (val != null){
			elimFraq = val.equals("YES");
		}
		
		// New coefficients must exist before the exercise formula is rendered from them.
		genF1();

		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfIX.setText("");
		tfIX.setEditable(true);
	}

	String genSolutionPlain(){
		String str = "not implemented jet";
    	
    	return str;
    }
    
    String genSolutionHTML(){
    	String str = "not implemented jet";
    	return str;
    }
    
    /**
     * Builds an OpenOffice.Math matrix with one row per step: left side, "=", right side, and the
     * operation applied to reach the next row. The case is chosen by comparing doubleValue of the
     * coefficients: equal slopes with equal constants give infinitely many solutions, equal slopes
     * alone give none, and otherwise the unique x is derived.
     */
    String genSolutionOO(){
    	csl[0] = m1;
    	csl[1] = b1;
    	csr[0] = m2;
    	csr[1] = b2;
    	String str = "";

    	if (m1.doubleValue() == m2.doubleValue()){
    		//m1 = m2
    		//m1x + b1 = m1x +b2
    		
    		if (b1.doubleValue() == b2.doubleValue()){
    			// unendlich viele
    			//  m1x + b1 = m1x + b1
    			//          0 = 0
    			str = "alignl{ matrix{ alignr{ ";
    			str += polynomToOO(csl);
    			str += " } # {}={} # ";
    			str += "alignl{ "; 
    			str += polynomToOO(csr);
    			str += " } # ";
    			
    			// Multiplies every coefficient by the lcm of the four denominators so the rows
    			// that follow are shown without fractions, e.g. 1/2 x + 1/3 = … gives hn = 6 and
    			// 3x + 2 = …; the row is only shown when hn > 1.
    			if (this.elimFraq){
    				long hn = MathUtil.lcm(new long[]{
    						m1.getDenominator(), 
    						b1.getDenominator(),
    						m2.getDenominator(), 
    						b2.getDenominator()
				    });
    				
    				csl[0] = m1.arithmetic('*', hn);
    				csl[1] = b1.arithmetic('*', hn);
    				csr[0] = m2.arithmetic('*', hn);
    				csr[1] = b2.arithmetic('*', hn);
    				
    				if (hn > 1){
    	    			str += "alignl{left lline ~ cdot` ";
    	    			str += hn;
    	    			str += " right none } ## ";
    	    			
    	    			str += "alignr{ ";
    	    			str += polynomToOO(csl); 
    	    			str += " } # {}={} # ";
    	    			
    	    			str += "alignl{ "; 
    	    			str += polynomToOO(csr);
    	    			str += " } # ";
        			}
    			}
    			// Subtracts the constant from both sides; a negative constant is shown as adding
    			// its absolute value.
    			str += (b1.doubleValue() == 0? "" : "alignl{left lline "
    				  + (csl[1].doubleValue() < 0 ? 
    						" + " + csl[1].arithmetic('*', -1).toOOMath() 
    						: " - " + csl[1].toOOMath()) + " right none} ## "
    				  + "alignr{ "
    				  + polynomToOO(new TFraction[]{csl[0],new TFraction(0)})
    				  + " } # {}={} # "
    				  + "alignl{ "
    				  + polynomToOO(new TFraction[]{csr[0],new TFraction(0)})
    				  + " } # ");
    			
    			// The division row is left out when the x coefficient is already 1.
    			str += (m1.doubleValue() == 1 ? "": 
    				"alignl{left lline `div` "
        			+ (csl[0].doubleValue() < 0 ? 
        					" left( " + csl[0].toOOMath() + " right) "
        					: csl[0].toOOMath())
        			+ " right none} ## "
        			+ "alignr{x} # {}={} # alignl{x} # ");
    			
    			str += "{} }} newline {}drarrow~ \"" + strTempl01 + "\"}";
    		}else{
    			//kein Schnittpunkt
    			//m1x + b1 = m1x + b2    | -m1x
    			//b1               = b2
    			str = "alignl{ matrix{ alignr{ ";
    			
    			str += polynomToOO(csl);
    			str += " } # {}={} # ";
    			
    			str += "alignl{ "; 
    			str += polynomToOO(csr);
    			str += " } # ";
    			
    			// Subtracts the x term from both sides, leaving the constants b1 = b2, which
    			// differ, so no x satisfies the equation.
    			str += "alignl{left lline `-` "
    				+ (csl[0].doubleValue() < 0 ? 
    						" left( " + csl[0].toOOMath() + " x right) "
    						: csl[0].toOOMath() + " x ")
    				+ " right none} ## ";
    			
    			str += "alignr{ "; 
    			str += csl[1].toOOMath();
    			str += " } # {}={} # ";
    			
    			str += "alignl{ " + csr[1].toOOMath() + " } # ";
    			
    			str += "alignl{ %Widerspruch }}}";
    			str += "newline alignl{ {}drarrow~ \"" + strTempl02 + "\"}";
    		}
    	}else {
    		str = "alignl{ matrix { alignr{ ";
    		
    		str += polynomToOO(new TFraction[]{m1, b1});
    		str += " } # {}={} # ";
    		str += "alignl{ ";
    		str += polynomToOO(new TFraction[]{m2, b2});
    		str += " } # ";
    		
    		// Denominators of 0 are replaced by 1 before the lcm is taken.
    		if (this.elimFraq){
    			long hn = MathUtil.lcm(new long[]{
    					(m1.getDenominator() == 0 ? 1 : m1.getDenominator()), 
    					(b1.getDenominator() == 0 ? 1 : b1.getDenominator()),
    					(m2.getDenominator() == 0 ? 1 : m2.getDenominator()), 
    					(b2.getDenominator() == 0 ? 1 : b2.getDenominator())
    			});
				
				csl[0] = m1.arithmetic('*', hn);
				csl[1] = b1.arithmetic('*', hn);
				csr[0] = m2.arithmetic('*', hn);
				csr[1] = b2.arithmetic('*', hn);
				
				if (hn > 1){
	    			str += "alignl{left lline ~ cdot` ";
	    			str += hn;
	    			str += " right none } ## ";
	    			
	    			str += "alignr{ ";
	    			str += polynomToOO(csl); 
	    			str += " } # {}={} # ";
	    			
	    			str += "alignl{ "; 
	    			str += polynomToOO(csr);
	    			str += " } # ";
    			}
    		}

    		//m1x + b1 = m2x + b2
    		//m1x - m2x = b2 - b1   | 1 / (m1 - m2)
    		// x = (b2 - b1)/(m1 - m2)
    		TFraction tb1 = csr[1].arithmetic('-', csl[1]);
    		TFraction tb2 = csl[0].arithmetic('-', csr[0]);
    		TFraction x = csr[1].arithmetic('-', csl[1]).arithmetic('/', 
    				  	  csl[0].arithmetic('-', csr[0]));
    		
    		// Moves the left constant to the right, leaving left csl[0]·x and right csr[0]·x +
    		// tb1; skipped when the constant is 0.
    		str += (csl[1].doubleValue() == 0 ? "" : " alignl{left lline "
    				  + (csl[1].doubleValue() < 0 ? 
    						" + " + csl[1].arithmetic('*', -1).toOOMath() 
    						: " - " + csl[1].toOOMath()) + " right none} ## "
    				  + "alignr{ "
    				  + polynomToOO(new TFraction[]{csl[0],new TFraction(0)})
    				  + " } # {}={} # "
    				  + "alignl{ "
    				  + polynomToOO(new TFraction[]{csr[0], tb1})
    				  + " } # ");
			
			// Moves the right x term to the left, leaving tb2·x = tb1; for -x this is shown as "+
			// 1 x".
			str += (csr[0].doubleValue() == 0 ? "" : "alignl{left lline "
				  + (csr[0].doubleValue() < 0 ? 
						" + " + csr[0].arithmetic('*', -1).toOOMath() 
						: " - " + csr[0].toOOMath()) + " x right none} ## "
				  + "alignr{ "
				  + polynomToOO(new TFraction[]{tb2,new TFraction(0)})
				  + " } # {}={} # "
				  + "alignl{ "
				  + tb1.toOOMath()
				  + " } # ");
    		
			// Divides by tb2, putting it in parentheses when it is negative; skipped when tb2 is
			// 1.
			str += (tb2.doubleValue() == 1 ? "": 
			"alignl{left lline {} div "
    		+ (tb2.doubleValue() < 0 ? 
    				" left ( " + tb2.toOOMath() + " right ) "
    				: tb2.toOOMath())
    		+ " right none} ## "
    		+ "alignr{ x } # {}={} # "
    		+ "alignl{ "
			+ x.toOOMath() 
			+ " } # ");
			
    		str += "{} }} newline ";
    		
    		str += "alignl{ L `=` left lbrace "
    			+ x.toOOMath()
    			+ " right rbrace }";
    		
    	}
    	
    	return str;
    }
    
    /**
     * Computes the solution set directly from the unscaled fields, with no check for equal slopes.
     */
    String genResultOO(){
    	return "alignl{ L `=` left lbrace "
			+ b2.arithmetic('-', b1).arithmetic('/', 
			  	   m1.arithmetic('-', m2)).toOOMath()
			+ " right rbrace }";
    }
	
	void genF1(){
		// mixed: EQ_TYPE_ZERO or EQ_TYPE_CONST, chosen at random
		if (eqType == EQ_TYPE_MIXED){
			// Math.random() - 1.0 lies in [-1, 0), and Math.round maps it to -1 or 0, since
			// Math.round(-0.5) is 0.
			currEqType = ((int)Math.round(Math.random() * 1.0 - 1.0));
		}else{
			currEqType = eqType;
		}
		
		m1 = TFraction.random(maxDenominator, mRange.getB1(), mRange.getB2());
		
		// m1 is never 0 here. In the ZERO and CONST kinds m2 is 0, so those kinds always have
		// exactly one solution.
		if (m1.doubleValue() == 0.0){
			m1 = new TFraction(1);
		}
		
		b1 = TFraction.random(maxDenominator, bRange.getB1(), bRange.getB2());
		
		switch(currEqType){
		case EQ_TYPE_ZERO:
			m2 = new TFraction(0);
			b2 = new TFraction(0);
			break;
		case EQ_TYPE_CONST:
			m2 = new TFraction(0);
			b2 = TFraction.random(maxDenominator, bRange.getB1(), bRange.getB2());
			
			// A zero constant is replaced by 1, so CONST never turns into the ZERO kind.
			if (b2.doubleValue() == 0.0){
				b2 = new TFraction(1);
			}
			break;
		case EQ_TYPE_LINEAR:
		default:
			m2 = TFraction.random(maxDenominator, mRange.getB1(), mRange.getB2());
			
			if (m2.doubleValue() == 0.0){
				m2 = new TFraction(1);
			}
			
			b2 = TFraction.random(maxDenominator, bRange.getB1(), bRange.getB2());
			
			if (b2.doubleValue() == 0.0){
				b2 = new TFraction(1);
			}
			
			break;
		}
		
		// Only the LINEAR kind can draw equal slopes; ix then stays null, and every caller checks
		// m1 == m2 before using it.
		if (m1.doubleValue() == m2.doubleValue()){
			ix = null;
		}else{
			ix = b2.arithmetic('-', b1).arithmetic('/', 
					m1.arithmetic('-', m2));
		}
	}
	
	protected boolean actionPerformedCheck(StringBuffer msg){
		boolean ok = true;
		String tmpMsg = "";
		
		// Expected input is "x" or "X" for infinitely many solutions, "" or "-" for none, and
		// otherwise a number parsed by fp. For a number it must lie in [ix - t, ix + t]; with ix =
		// 2 and t = 0.1, 1.95 is accepted and 2.2 is rejected.
		if (m1.doubleValue() == m2.doubleValue()){
			if (b1.doubleValue() == b2.doubleValue()){
				if (!(tfIX.getText().equals("x") || tfIX.getText().equals("X"))){
					tmpMsg += strMsg1;
					ok = false;
				}
			}else{
				if (!(tfIX.getText().equals("") || tfIX.getText().equals("-"))){
					tmpMsg += strMsg1;
					ok = false;
				}
			}
		}else{
			try{
				double ux = ((Double)fp.parse(new ParserString(tfIX.getText()))).doubleValue();
				
				if (ux < ix.doubleValue() - t || ix.doubleValue() + t < ux){
					tmpMsg += strMsg1;
					ok = false;
				}
			}catch (ParserException e){
				tmpMsg += strMsg1;
				ok = false;
			}
			
		}
		
		// On success the field is replaced by the canonical answer, locked, and the worked
		// solution is shown.
		if (ok){
			msg.append(strMsg3);
			if (m1.doubleValue() == m2.doubleValue()){
				if (b1.doubleValue() == b2.doubleValue()){
					tfIX.setText("x");
				}else{
					tfIX.setText("-");
				}
			}else{
				tfIX.setText(ix.toString());
			}
			tfIX.setEditable(false);
			mdSolution.setFormula(genSolutionOO());
			return true;
		}else{
			msg.append(tmpMsg);
			return false;
		}
	}
	
	protected void actionPerformedNew(){
		genF1();
		
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfIX.setText("");
		tfIX.setEditable(true);
	}
	
	/**
	 * Shows the canonical answer and the worked solution and returns the message for the solve
	 * action.
	 */
	protected String actionPerformedSolve(){
		if (m1.doubleValue() == m2.doubleValue()){
			if (b1.doubleValue() == b2.doubleValue()){
				tfIX.setText("x");
			}else{
				tfIX.setText("-");
			}
		}else{
			tfIX.setText(ix.toString());
		}
		tfIX.setEditable(false);
		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(genSolutionOO());
		return strMsg2;
	}

	/**
	 * Creates mdSolution; restart and the handlers use it later.
	 */
	protected JComponent[] getDisplayComponents(){
		this.setLayoutSettigngs(1, 1, 10);
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		return new JComponent[]{
				new JScrollPane(mdSolution)};
	}
	
	/**
	 * Creates mdTerm, with the editor pane's background so the formula sits visually inside the
	 * exercise text.
	 */
	protected JComponent[] getExerciseComponents(){
		edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		
		mdTerm = new MDisplay();
		
		
		mdTerm.setBackground(edtExercise.getBackground());
		
		return new JComponent[]{edtExercise, mdTerm};
	}
	
	/**
	 * Builds the "x = " label and the tfIX answer field side by side in a GridBagLayout, the label
	 * right-aligned and the field left-aligned.
	 */
	protected JComponent[] getInputComponents(){
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel point = new JPanel();
		point.setLayout(layout);
		JLabel lEq = new JLabel("x = ", SwingConstants.RIGHT);
		lEq.setFont(lEq.getFont().deriveFont(Font.BOLD));
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		
		layout.addLayoutComponent(lEq, gbc);
		point.add(lEq);
		
		tfIX = new JTextField("", 8);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		
		layout.addLayoutComponent(tfIX, gbc);
		point.add(tfIX);
		
		return new JComponent[]{point};
		
	}
				
	/**
	 * The localized item names returned here must match the strings that getTransferObject
	 * compares against.
	 */
	public String[] getTransferList(){
		return new String[]{
			rb.getString("TRANSFER.EXERCISE"), 
			rb.getString("TRANSFER.SOLUTION"), 
			rb.getString("TRANSFER.RESULT")};
	}
	
	// text formats: 1 = plain text, 2 = HTML, 3 = OpenOffice.Math, 4 = rendered image
	protected Object getTransferObject(String item, TransferSettings s){
		Object obj = null;

		if (item.equals(rb.getString("TRANSFER.EXERCISE"))){
			switch(s.getTextFormat()){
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
				obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj = null;
				break;
			}
		}else if (item.equals(rb.getString("TRANSFER.SOLUTION"))){
			switch(s.getTextFormat()){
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
				obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
				break;
			default:
				obj = null;
			}
		}else if (item.equals(rb.getString("TRANSFER.RESULT"))){
			switch(s.getTextFormat()){
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genResultOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdSolution.getRenderedFormula(genResultOO(), s);
				break;
			default:
				obj = null;
			}
		}

		return obj;
	}

	/**
	 * Renders the current equation without solution steps, e.g. "2x + 1 ~=~ -x + 7".
	 */
	String genExerciseOO(){
		return polynomToOO(new TFraction[]{m1, b1}) 
			+ " ~=~ " 
			+ polynomToOO(new TFraction[]{m2, b2});
	}
}
