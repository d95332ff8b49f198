/*
 * Builds random exercises that ask for the vertex of a quadratic, checks the learner's x and y
 * answers, and can show a worked derivation of the vertex. The constructor runs init, which reads
 * display texts, builds the GUI and calls restart; restart reads the task parameters and calls
 * actionPerformedNew, which draws new coefficients through genF1. The coefficients a, b, c and the
 * vertex sX, sY are shared by checking, solving and transfer. The derivation shifts the parabola
 * through the origin, factors it, takes the midpoint of its zeros as x and substitutes back for y.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MEP2A013rnd extends	BaseModule
							implements	ActionListener {

	/**
	 * Parses the learner's typed coordinates in actionPerformedCheck.
	 */
	FractionParser fp;
	
	/**
	 * Vertex coordinates of the current parabola, set by genF1 and used as the reference answer.
	 */
	TFraction		sX;
	TFraction		sY;
	TFraction		a;
	TFraction		b;
	TFraction		c;
	/**
	 * Together with a, these give the vertex form a(x + b2)² + c2, which expands back to ax² + bx
	 * + c because b2 = b/(2a) and c2 = c − b²/(4a).
	 */
	TFraction		b2;
	TFraction		c2;
	/**
	 * When false, the leading coefficient is fixed at 1.
	 */
	boolean		stretchable;
	String		name;
	/**
	 * True selects equation notation ("f : y") over function notation ("f(x)") in the generated
	 * formulas.
	 */
	boolean		eqOrFnc;
	String		equationLeftSide;
	
	int			minC;
	int			rangeC;
	
	
	/**
	 * Absolute tolerance for accepting an answer; 0 requires an exact match.
	 */
	double		t;
	String		exercise;
	String		term;
	
	/**
	 * Passed to TFraction.random together with the kRange bounds whenever a coefficient is drawn.
	 */
	int		maxDenominator;
	
	//GUI
	JEditorPane	edtExercise;
	/**
	 * Shows the exercise formula; mdSolution shows the derivation only after solving.
	 */
	MDisplay 	mdTerm;
	MDisplay 	mdSolution;
	String		sName;
	String		nullName;
	JEditorPane	lS;
	JTextField	tfX;
	JTextField	tfY;
	
	// TEXTS
	String	strCheck	=	"Prüfen";
	String	strSolve	=	"Lösung";
	String 	strNew		=	"Neue Aufgabe";
	String	strCnt		=	"Aufgabe";
	String	strMsg1		=	"Richtig!";
	String	strMsg2		=	"x-Koordinate ist falsch!";
	String	strMsg3		=	"y-Koordinate ist falsch!";
	String	strMsg4		=	"x- und y-Koordinate sind falsch!";
	String	strMsg5		=	"Das ist der Scheitelpunkt!";
	String	strTempl01	=	"Berechnung des Scheitelpunktes";
	String	strTempl02	=	"Verschiebe die Parabel, dass sie durch den Ursprung geht";
	String	strTempl03	=	"Berechne die Nullstellen von";
	String	strTempl04	=	"Setze";
	String	strTempl05	=	"oder";
	String	strTempl06	=	"Berechne die x-Koordinate des Scheitelpunktes";
	String	strTempl07	=	"Einsetzen von";
	String	strTempl08	=	"in";
	String	strTempl09	=	"liefert die y-Koordinate";
	Range	kRange;
	
	final private static long serialVersionUID = 1L;
	
	
	public MEP2A013rnd(ParameterPool parameters) {
		super(parameters);
		fp = new FractionParser();
		init();
	}
	
	public void init() {
		String val;
		
		
		val = getParameter("EXERCISE");
		if (val != null) exercise = val;
		else			 exercise = "";
		
		//TEXTS
		val = getParameter("BUTTON_CHECK");
		if (val != null) strCheck = val;
		val = getParameter("BUTTON_SOLVE");
		if (val != null) strSolve = val;
		val = getParameter("BUTTON_NEW");
		if (val != null) strNew = val;
		val = getParameter("COUNTER");
		if (val != null) strCnt = val;
		val = getParameter("MESSAGE01");
		if (val != null) strMsg1 = val;
		val = getParameter("MESSAGE02");
		if (val != null) strMsg2 = val;
		val = getParameter("MESSAGE03");
		if (val != null) strMsg3 = val;
		val = getParameter("MESSAGE04");
		if (val != null) strMsg4 = val;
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
		initGUI(strCheck,strSolve,strNew,strCnt);
		restart();
	}
	
	@Override
	public void restart() {
		super.restart();
		String val;
		// The default range stays in effect when K_RANGE is missing, malformed or not parseable.
		// The assignment comes after both parses, so if only the second number fails, the default
		// is kept.
		kRange = new Range(-5,5);
		val = getParameter("K_RANGE");
		if (val != null) {
			String		str	=	val;
			// The value must look like "b1;b2". A semicolon at index 0 fails the check and the
			// parameter is ignored.
			if (str.indexOf(";")>0) {
				try {
					int b1	=	Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2	=	Integer.parseInt(str.substring(str.indexOf(";")+1));
					kRange	=	new Range(b1,b2); 
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		// get STRETCHABLE
		val = getParameter("STRETCHABLE");
		// Only the exact text "YES" enables a random leading coefficient.
		if (val != null)	stretchable = val.equals("YES") ? true : false;
		else				stretchable = false;
			
		// get TOLERANCE
		t = 0.0;
		val = getParameter("TOLERANCE");
		if (val != null) {
			try {
				// An unparsable value leaves the tolerance at 0.
				t = Double.parseDouble(val);
			} catch (NumberFormatException e) {
				/* do nothing */
			}
		} 
		
		// get MAX_DENOMINATOR
		val = getParameter("MAX_DENOMINATOR");
		if (val != null) {
			try {
				maxDenominator = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				maxDenominator = 2;
			}
		} else {
			maxDenominator = 2;
		}
		
		// get PARABLE_NAME
		val = getParameter("PARABLE_NAME");
		if (val != null) name = val;
		else			 name = "f";
		// get NULL_NAME
		val = getParameter("NULL_NAME");
		if (val != null) nullName = val;
		else			 nullName = "N";
		
		// get VERTEX_NAME
		val = getParameter("VERTEX_NAME");
		if (val != null) sName = val;
		else			 sName = "S";
		// Labels the input row with the vertex name and a subscript 1. lS must already exist, so
		// the GUI has to be built before restart runs.
		lS.setText("<html><body><b><i>"+sName+"</i></b><sub>1</sub></body></html>");
		
		// get EQUATION_OR_FUNCTION
		val = getParameter("EQUATION_OR_FUNCTION");
		if (val != null) eqOrFnc = val.equals("EQUATION");
		else			 eqOrFnc = false;
		
		// Left side for the exercise and the solution, e.g. "f nitalic{:}~ y" for equations or
		// "f(x)" for functions.
		equationLeftSide = (eqOrFnc) ? (name+" nitalic{:}~ y") : (name+"(x)");
		
		edtExercise.setText(exercise);
		// Draws the first task. This relies on mdTerm, mdSolution, tfX and tfY already existing.
		actionPerformedNew();
	}
	
	/**
	 * generate a random quadratic function and its vertex
	 */
		
	void genF1() {
		if (stretchable) a = TFraction.random(maxDenominator, kRange.getB1(), kRange.getB2());
		else			 a = new TFraction(1L);
		// A zero leading coefficient would divide by zero in b/(2a) and c − b²/(4a), so it is
		// replaced by 1.
		if (a.doubleValue()==0) a = new TFraction(1L);
		b 		= TFraction.random(maxDenominator, kRange.getB1(), kRange.getB2());
		c 		= TFraction.random(maxDenominator, kRange.getB1(), kRange.getB2());
		// Worked example: a = 1, b = 4, c = 1 gives b2 = 2, c2 = 1 − 16/4 = −3, and so the vertex
		// is (−2 | −3). Check: f(−2) = 4 − 8 + 1 = −3.
		b2 		= b.arithmetic('/',a.arithmetic('*',2L));
		c2 		= c.arithmetic('-',b.pow(2).arithmetic('/',a.arithmetic('*',4L)));
		sX		= b2.arithmetic('*',-1L);
		sY		= c2;
	}
	
	@Override
	public String[] getTransferList() {
		return new String[] {rb.getString("TRANSFER.EXERCISE"),
							 rb.getString("TRANSFER.SOLUTION")};
	}
	
	@Override
	protected Object getTransferObject(String item, TransferSettings s) {
		// Matches the requested item against the localized resource names. It stays null for an
		// unknown item or format.
		Object obj = null;
		if ( item.equals(rb.getString("TRANSFER.EXERCISE")) ) {
			switch ( s.getTextFormat() ) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented jet";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExcerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genExcerciseOO(),s);
				break;
			}
		}
		else if ( item.equals(rb.getString("TRANSFER.SOLUTION")) ) {
			switch ( s.getTextFormat() ) {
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
			}
		}
		return obj;
	}
	
	String genSolutionPlain() { return "not implemented jet";}
	String genSolutionHTML()  { return "not implemented jet";}
	String genExcerciseOO() {
		// The exercise formula: the left side, then the polynomial built from a, b and c.
		String term = equationLeftSide+" = "+polynomToOO(new TFraction[] {a,b,c});
		return term;
	}
	String genSolutionOO() {
		String str = "";

		str = "alignl{ nitalic{ "+toOOStr(strTempl01)+": } } newline ";
		// With c = 0 the parabola already passes through the origin. The shift step is skipped and
		// the name is used without a prime, as on the lines that follow.
		if (c.doubleValue()==0) {
			str += "alignl{ nitalic{ "+toOOStr(strTempl03)+" } ~ "+name+" nitalic{:} } newline ";	
		} else {
			str += "alignl{ "+equationLeftSide+ " `=` "+polynomToOO(new TFraction[] {a,b,c}) + "} newline "
					+"alignl{ nitalic{ "+toOOStr(strTempl02)+" :} } newline "
					+"alignl{ "+ ((eqOrFnc) ? (name+"´ nitalic{:}~ y"):(name+"´(x)")) +" `=` "+polynomToOO(new TFraction[] {a,b,new TFraction(0L)}) + "} newline "
					+"alignl{ nitalic{ "+toOOStr(strTempl03)+" } ~ "+name+"´ nitalic{:} } newline ";
		}
		str += "alignl{ nitalic{ "+toOOStr(strTempl04)+" } ~ "
				+ ((eqOrFnc) ? (" y = 0 nitalic{:} }") :
								(" "+toOOStr(name)+((c.doubleValue()==0)?"":"´")+"(x) = 0 nitalic{:} }") );
												
		// With b = 0 the shifted polynomial is just a·x². It is solved by dividing by a (shown
		// only when a ≠ 1, in parentheses if a is negative) and then taking a square root.
		if (b.doubleValue()==0) {
			TFraction cZero = new TFraction(0L);
			str += " newline "
				+"alignl{ matrix{ "
				+"alignr{ "+((eqOrFnc) ? ("y"):(toOOStr(name)+"(x)"))+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} ## "
				+"alignr{ "+polynomToOO(new TFraction[] {a,new TFraction(0L),new TFraction(0L)})
				+" } # alignc{{}={}} # alignl{ "+cZero.arithmetic('*',-1L).toOOMath()+" } # alignl{ "
				+((a.doubleValue()!=1)?(
					"left lline {} div "+((a.doubleValue()<0)?(" left( "+a.toOOMath()+" right) "):(a.toOOMath()+""))
					+" right none "+" } ## "
					+"alignr{ "+"x^2"+" } # alignc{{}={}} # alignl{ "
					+cZero.arithmetic('*',-1L).arithmetic('/',a).toOOMath()+" } # alignl{ "
					+"left lline {} sqrt{~} right none "): " left lline {} sqrt{~} right none  " )
				+"} ## "
				+"alignr{ x_{1,~2} } # alignc{{}={}} # alignl{ "+
				"+- sqrt{ "+cZero.arithmetic('*',-1L).arithmetic('/',a).toOOMath()+" }"
				+" } # alignl{} "
			;
			// r is the value under the root, computed from cZero and a as in the displayed steps.
			// When it is non-negative, both zeros are listed as points on the x-axis.
			TFraction r = cZero.arithmetic('*',-1L).arithmetic('/',a);
			if (0<=r.doubleValue()) {
				TFraction t1= new TFraction(0L);
				TFraction t2= new TFraction(0L);
				str += "## {} # {} # {} # {} ## "
					+"alignr{ x_1 } # alignc{{}={}} # alignl{ "
					+t1.toOOMath()+" } # alignl{} ## "
					+"alignr{ "+"x_2"+" } # alignc{{}={}} # alignl{ "
					+t2.toOOMath()+" } # alignl{} "
					+"} } newline "
					+"alignl{ {}drarrow "+toOOStr(nullName)+"_1 left( left none "+
					t1.toOOMath() +" ~ right lline ~ 0 right),~~~"+
					toOOStr(nullName)+"_2 left( left none "+
					t2.toOOMath()+" ~ right lline ~ 0 right) } newline "
				;
			} else {
				str += " } } newline "
						+"alignl{ sqrt{ "+r.toOOMath()+" } ~ nitalic{ "
						+toOOStr(strTempl04)+" } ~ drarrow ~ nitalic { "
						+toOOStr(strTempl05)+" } "
						+"} newline "
				;

			}
			
		} else {
		// Factors ax² + bx as x(ax + b), so x1 = 0 and x2 comes from ax + b = 0. The steps are:
		// move b across, then divide by a (this row is omitted when a = 1). Here x2 = 2·sX = −b/a;
		// e.g. a = 1, b = 4 gives N2(−4 | 0).
		str += " newline "
			+"alignl{ matrix{ "
			+"alignr{ "+((eqOrFnc) ? ("y"):(toOOStr(name)+((c.doubleValue()==0)?"":"´")+"(x)"))+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} ## "
			+"alignr{ "+polynomToOO(new TFraction[] {a,b,new TFraction(0L)})
			+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} ## "
			+"alignr{ x left ("+ polynomToOO(new TFraction[] {a,b}) +" right )"
			+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{} "
			+"} } newline "
			+"alignl{ {} drarrow ~ x_1 = 0 ~ nitalic{ "+toOOStr(strTempl05)
			+" } ~ "+polynomToOO(new TFraction[] {a,b})+
			" = 0"+" } newline "
			+"alignl{ matrix { "
			+((b.doubleValue()==0)?"":(
				"alignr{ "+polynomToOO(new TFraction[] {a,b})
				+" } # alignc{{}={}} # alignl{ "+"0"+" } # alignl{ "
				+" left lline "+ ((b.doubleValue()<0) ? ("+"+b.arithmetic('*',-1L).toOOMath()) : ("-"+b.toOOMath()))
				+" right none "+" } ## " ))
			+((a.doubleValue()!=1)?(
				"alignr{ "+polynomToOO(new TFraction[] {a,new TFraction(0L)})
				+" } # alignc{{}={}} # alignl{ "+
				((b.doubleValue()==0)?("0"):((b.doubleValue()<0)?(b.arithmetic('*',-1L).toOOMath()+""):("-"+b.toOOMath())))
				+" } # alignl{ "
				+" left lline {} div "
				+((a.doubleValue()<0)?("("+a.toOOMath()+")"):(a.toOOMath()+""))
				+" right none "+" } ## " ):""
			)
			+"alignr{ x_2"
			+" } # alignc{{}={}} # alignl{ "
			+ sX.arithmetic('*', 2L).toOOMath()
			+" } # alignl{} "
			+"} } newline "
			+"alignl{ {} drarrow "+toOOStr(nullName)+"_1 left( left none 0" +
			" ~ right lline ~ 0 right),~~"+toOOStr(nullName)+"_2 left( left none "+
			sX.arithmetic('*', 2L).toOOMath()+" ~ right lline ~ 0 right)"+ " } newline "; 
		}
		
		
		// The vertex x is the midpoint of the zeros 0 and x2. It is printed as 2·sX over 2 and
		// then reduced, e.g. −4 over 2 = −2.
		str += "alignl{ nitalic{ "+toOOStr(strTempl06)+" :} } newline "
			+"alignl{ x_{S} `=` "+"{{alignc{"+sX.arithmetic('*', 2L).toOOMath()+"}} over {alignc{"+2+"}}} "
				+((sX.doubleValue()==0.5)?"":(" `=` "+sX.toOOMath()))
			+" } newline "
			+"alignl{ nitalic{ "+toOOStr(strTempl07)+"} ~ x_{S} ~ nitalic{ "
				+toOOStr(strTempl08)+" } ~ "+((eqOrFnc) ? (name):(name+"(x)"))+
				" ~nitalic{ "+toOOStr(strTempl09)+" :} } newline "
			+"alignl{ y_{S} `=` "+a.toOOMath()+" `cdot` "
			+((sX.getDenominator()==1 && !(sX.doubleValue()<0)) ? (sX.toOOMath()+"") : ("left( "+sX.toOOMath()+" right)")) + "^2 "
			+ ((b.doubleValue()==0) ? 
					("")
					:
				  (((b.doubleValue()<0) ? (b.toOOMath()+"") : ("+ "+b.toOOMath())) +
					((sX.getDenominator()==1 && !(sX.doubleValue()<0)) ? ("  `cdot` "+sX.toOOMath()): (" `cdot` left( "+sX.toOOMath()+" right) ")))
				)
			+( (c.doubleValue()==0)?"":((c.doubleValue()<0) ? (c.toOOMath()+"") : ("+ "+c.toOOMath())))+
						" `=` "+ sY.toOOMath()+" } newline ";
		
		// The bar between the coordinates belongs to the group around x when x is a fraction, and
		// to the group around y otherwise.
		boolean xIsFraction = sX.getDenominator()==1 ?false:true; 
		str += "alignl{ {} drarrow ~ "+sName+" left( "+ (xIsFraction?" left none ":"")
		    +sX.toOOMath()+ (xIsFraction?"~ right lline ~ ":"~ left lline ~ ") + sY.toOOMath()+ (xIsFraction?"":" right none " )+ " right) "+ "}";		
			
		return str;
	}
	
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg) {
		double xv;
		double yv;
		int err=0;
		try {
			// An answer counts as right if it lies within [sX − t, sX + t]; e.g. sX = −2 and t =
			// 0.01 accepts −2.005. If x fails to parse, the method returns at once and y is not
			// examined.
			xv = (Double)fp.parse(new ParserString(tfX.getText().trim()));
			if (xv < sX.doubleValue()-t || sX.doubleValue()+t<xv) err++;
		} catch (ParserException e) {
			msg.append(strMsg2);
			return false;
		}
		
		try { 
			yv = (Double)fp.parse(new ParserString(tfY.getText().trim()));
			if (yv < sY.doubleValue()-t || sY.doubleValue()+t<yv) err+=2;
		} catch (ParserException e) {
			msg.append(strMsg3);
			return false;
		}
		
		// err is a bit mask: 1 means x is wrong, 2 means y is wrong, and 3 means both, so each
		// case picks its message.
		switch (err) {
		case 0:
			// A correct answer locks both fields so it cannot be edited after being accepted.
			tfX.setEditable(false);
			tfY.setEditable(false);
			
			msg.append(strMsg1);
			return true;
		case 1:
			msg.append(strMsg2);
			return false;
		case 2:
			msg.append(strMsg3);
			return false;
		case 3:
			msg.append(strMsg4);
			return false;
		default:
			return false;
		}
	}

	@Override
	protected void actionPerformedNew() {
		genF1();
		mdTerm.setFormula(genExcerciseOO());
		// Clears the solution display; actionPerformedSolve sets the white background again when
		// it shows a derivation.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfX.setText("");
		tfY.setText("");
		tfX.setEditable(true);
		tfY.setEditable(true);
	}

	@Override
	protected String actionPerformedSolve() {
		// Fills in the exact fraction values rather than decimals, then locks the fields.
		tfX.setText(sX.toString());
		tfY.setText(sY.toString());
		tfX.setEditable(false);
		tfY.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);
		return strMsg5;
	}

	@Override
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1,1,10);
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		// The scroll pane keeps a long derivation reachable inside a fixed area.
		return new JComponent[] {new JScrollPane(mdSolution)};
	}

	@Override
	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		mdTerm	=	new MDisplay();
		// Gives the formula display the same background as the exercise text, so the two read as
		// one block.
		mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[] {edtExercise,mdTerm };
	}

	@Override
	protected JComponent[] getInputComponents() {
		GridBagLayout		layout	=	new GridBagLayout();
		GridBagConstraints	gbc		=	new GridBagConstraints(); 
		JLabel				l;
		JPanel				p		=	new JPanel();
		p.setLayout(layout);
		lS = new JEditorPane("text/html","");
		lS.setEditable(false);
		// A null background lets the label take the look of its surroundings instead of a pane's
		// default.
		lS.setBackground(null);
		tfX = new JTextField(8);
		tfY = new JTextField(8);
		
		// The row is built as "S₁ ( x | y )". The outer cells, the label (anchored east) and ")"
		// (anchored west), each get weightx 0.5, so spare width is split between them and the
		// group stays centered.
		gbc.gridx		=	0;
		gbc.gridy		=	0;
		gbc.gridwidth	=	1;
		gbc.gridheight	=	GridBagConstraints.REMAINDER;
		gbc.fill		=	GridBagConstraints.NONE;
		gbc.weightx		=	0.5;
		gbc.weighty		=	1;
		gbc.anchor		=	GridBagConstraints.EAST;
		layout.addLayoutComponent(lS,gbc);
		p.add(lS);
		
		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx		=	1;
		gbc.gridy		=	0;
		gbc.gridwidth	=	1;
		gbc.gridheight	=	GridBagConstraints.REMAINDER;
		gbc.fill		=	GridBagConstraints.NONE;
		gbc.weightx		=	0;
		gbc.weighty		=	1;
		gbc.anchor		=	GridBagConstraints.CENTER;
		layout.addLayoutComponent(l,gbc);
		p.add(l);
		
		gbc.gridx		=	2;
		gbc.gridy		=	0;
		gbc.gridwidth	=	1;
		gbc.gridheight	=	GridBagConstraints.REMAINDER;
		gbc.fill		=	GridBagConstraints.NONE;
		gbc.weightx		=	0;
		gbc.weighty		=	1;
		gbc.anchor		=	GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfX,gbc);
		p.add(tfX);

		l = new JLabel(" | ");		
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx		=	3;
		gbc.gridy		=	0;
		gbc.gridwidth	=	1;
		gbc.gridheight	=	GridBagConstraints.REMAINDER;
		gbc.fill		=	GridBagConstraints.NONE;
		gbc.weightx		=	0;
		gbc.weighty		=	1;
		gbc.anchor		=	GridBagConstraints.WEST;
		layout.addLayoutComponent(l,gbc);
		p.add(l);

		gbc.gridx		=	4;
		gbc.gridy		=	0;
		// RELATIVE makes tfY the next-to-last cell in the row, and the closing parenthesis with
		// REMAINDER ends it.
		gbc.gridwidth	=	GridBagConstraints.RELATIVE;
		gbc.gridheight	=	GridBagConstraints.REMAINDER;
		gbc.fill		=	GridBagConstraints.NONE;
		gbc.weightx		=	0;
		gbc.weighty		=	1;
		gbc.anchor		=	GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfY,gbc);
		p.add(tfY);
		
		l = new JLabel(")");
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		gbc.gridx		=	5;
		gbc.gridy		=	0;
		gbc.gridwidth	=	GridBagConstraints.REMAINDER;
		gbc.gridheight	=	GridBagConstraints.REMAINDER;
		gbc.fill		=	GridBagConstraints.NONE;
		gbc.weightx		=	0.5;
		gbc.weighty		=	1;
		gbc.anchor		=	GridBagConstraints.WEST;
		layout.addLayoutComponent(l,gbc);
		p.add(l);
		
		return new JComponent[] {p};
	}

}
