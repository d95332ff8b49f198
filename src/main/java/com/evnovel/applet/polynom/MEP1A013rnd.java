/*
 * Generates and grades an exercise asking whether a point lies on the line y = m·x + b, with the
 * slope, intercept and point drawn at random as fractions within ranges given by parameters. init
 * reads the caption parameters and calls initGUI, then restart reads the range and display
 * parameters, sizes the graph and calls actionPerformedNew, which runs genF1 to make a new task
 * and renders it with genExerciseOO. The fields m, b, p1 and isOnLine hold the task state that the
 * check, solve, solution markup and transfer methods read. A correct check or a solve adds the
 * line and point to the graph, and the next new task removes them.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.PolynomFunction;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class MEP1A013rnd extends BaseModule {

	/**
	 * Point coordinates: index 0 is x and index 1 is y, replaced by genF1 for each task.
	 */
	TFraction p1[];
	TFraction m;
	TFraction b;
	/**
	 * True when p1 satisfies y = m·x + b, as computed at the end of genF1; check and solve compare
	 * against it.
	 */
	boolean isOnLine;
	
	String pointName;
	String lineName1;
	
	/**
	 * True only when EQUATION_OR_FUNCTION equals EQUATION; the line is then written as "g: y =
	 * ..." instead of "g(x) = ...", in the exercise and the solution alike.
	 */
	boolean eqOrFnc;
	
	int precision;
	

	String exercise;
	String term;
	
	JEditorPane edtExercise;
	MDisplay mdTerm;
	DisplayF display;
	MDisplay mdSolution;
	
	PolynomFunction pf;
	SinglePoint point;
	
	Color colorPoint;
	Color colorLine;
	
	/**
	 * When set, genF1 fixes b to zero, so the line passes through the origin.
	 */
	boolean originLine;
	
	/**
	 * When set, the exercise shows m, b and the point as doubles rounded with precision instead of
	 * as fractions.
	 */
	boolean dfp = false;
	
	/**
	 * Largest denominator passed to TFraction.random; it is 4 when the parameter is missing or not
	 * an integer.
	 */
	int denominatorMax;
	
	JRadioButton rbYes;
	JRadioButton rbNo;
	ButtonGroup bg;
	
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Richtig";
	String strMsg2 = "Falsch";
	String strMsg3 = "Keine Antwort eingegeben!";
	String strMsg4 = "Der Punkt liegt auf der Geraden.";
	String strMsg5 = "Der Punkt liegt nicht auf der Geraden.";
	String strLabel = "Liegt der Punkt auf der Geraden?";
	String strYes = "Ja";
	String strNo = "Nein";

	/**
	 * xRange bounds the point's x, yRange bounds both b and the point's y, and mRange bounds the
	 * slope; restart reads each as "low;high".
	 */
	Range xRange;
	Range yRange;
	Range mRange;
	
	String strTempl01 = "Setze";
	String strTempl02 = "in";
	String strTempl03 = "ein";
	String strTempl04 = "liegt auf";
	String strTempl05 = "liegt nicht auf";
	
	private static final long serialVersionUID = 1L;

	public MEP1A013rnd(ParameterPool pp)
	{
		super(pp);
		init();
	}
	
	/**
	 * Captions are read before initGUI is called, so the values passed to it use the overridden
	 * texts; restart then creates the first task.
	 */
	public void init()
	{
		p1 = new TFraction[2];
		String val;
		val = getParameter("EXERCISE");
		if(val!=null) exercise = val; else exercise = "";
		val = getParameter("BUTTON_CHECK");
		if(val!=null) strCheck = val;
		val = getParameter("BUTTON_SOLVE");
		if(val!=null) strSolve = val;
		val = getParameter("BUTTON_NEW");
		if(val!=null) strNew = val;
		val = getParameter("COUNTER");
		if(val!=null) strCnt = val;
		val = getParameter("MESSAGE01");
		if(val!=null) strMsg1 = val;
		val = getParameter("MESSAGE02");
		if(val!=null) strMsg2 = val;
		val = getParameter("MESSAGE03");
		if(val!=null) strMsg3 = val;
		val = getParameter("MESSAGE04");
		if(val!=null) strMsg4 = val;
		val = getParameter("MESSAGE05");
		if(val!=null) strMsg5 = val;
		val = getParameter("LABEL01");
		if(val!=null) strLabel = val;
		val = getParameter("LABEL_YES");
		if(val!=null) strYes = val;
		val = getParameter("LABEL_NO");
		if(val!=null) strNo = val;
		val = getParameter("TEMPLATE01");
		if(val!=null) strTempl01 = val;
		val = getParameter("TEMPLATE02");
		if(val!=null) strTempl02 = val;
		val = getParameter("TEMPLATE03");
		if(val!=null) strTempl03 = val;
		val = getParameter("TEMPLATE04");
		if(val!=null) strTempl04 = val;
		val = getParameter("TEMPLATE05");
		if(val!=null) strTempl05 = val;
		initGUI(strCheck,strSolve,strNew,strCnt);
		restart();
	}
	
	/**
	 * Uses display, mdSolution, mdTerm, bg and the radio buttons, which are assigned only in the
	 * get...Components methods, so it must run after those have built the GUI.
	 */
	public void restart()
	{
		super.restart();			
		xRange = new Range(-5,5);
		String val = getParameter("X_RANGE");
		if(val!=null){
			String str = val;
			// A separator at index 0 (no lower bound) is ignored and the default range is kept. A
			// non-numeric bound throws NumberFormatException, which is caught so the default stays.
			if(str.indexOf(";")>0) {
				try{
				int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
				int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
				xRange = new Range(b1,b2);
				}catch (NumberFormatException e){}
			}
	  }
		yRange = new Range(-5,5);
		val = getParameter("B_RANGE");
		if(val!=null){
			String str = val;
			if(str.indexOf(";")>0) {
				try{
				int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
				int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
				yRange = new Range(b1,b2);
				}catch (NumberFormatException e){}
			}
	  }
		mRange = new Range(-5,5);
		val = getParameter("M_RANGE");
		if(val!=null){
			String str = val;
			if(str.indexOf(";")>0) {
				try{
					int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
				int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
				mRange = new Range(b1,b2);
				}catch (NumberFormatException e){}
			}
		}
		val = getParameter("DENOMINATOR_MAX");
		if(val!=null){
			try{
				denominatorMax = Integer.parseInt(val);
			}catch (NumberFormatException e){
				denominatorMax = 4;
			}
		}else{
			denominatorMax = 4;
		}
		val = getParameter("POINT_NAME");
		if(val!=null) pointName = val;
		else pointName="P";
		val = getParameter("LINE_NAME");
		if(val!=null) lineName1 = val;
		else lineName1="g";
		val = getParameter("EQUATION_OR_FUNCTION");
		if(val!=null) eqOrFnc = val.equals("EQUATION");
		else eqOrFnc=false;
		val = getParameter("ORIGIN_LINE");
		if(val!=null) originLine = val.equals("YES");
		else originLine=false;
    val = getParameter("DISPLAY_FP");
    if(val!=null) dfp = val.equals("YES");
    else dfp=false;
    // A missing or non-integer PRECISION falls back to -1, which is passed unchanged to
    // MathUtil.round.
    val = getParameter("PRECISION");
			if(val!=null){
				try{
					precision = Integer.parseInt(val);
				}catch (NumberFormatException e){
					precision = -1;
				}
			}else{
				precision = -1;
			}
		// Widens the graph one unit beyond each range and always includes -1..1; for example,
		// xRange 2..6 gives a display range of -1..7.
		display.setXRange(new Range(Math.min(xRange.getB1()-1,-1),Math.max(xRange.getB2()+1,1)));
		display.setYRange(new Range(Math.min(yRange.getB1()-1,-1),Math.max(yRange.getB2()+1,1)));
		actionPerformedNew();
			
	}
	
	String genSolutionPlain()
	{
		String str="not implemented";
		return str;
	}
	
	String genSolutionHTML()
	{
		String str="not implemented";
		return str;
	}
	
	/**
	 * Builds three lines of solution markup: substitute x into the line, evaluate y = m·x + b,
	 * then state the result. A negative x is wrapped in parentheses, and b is added with "+" when
	 * positive, left out when zero and written with its own sign when negative. For example, m=2,
	 * x=-1 and b=-3 give y = 2 · (-1) -3 = -5. When the point is off the line, "<>" and the
	 * point's y follow.
	 */
	String genSolutionOO()
	{
		String ooStr = "alignl{ \"" + strTempl01 + " \" x`=` " + p1[0].toOOMath() + " \" " + strTempl02 + " \" " + lineName1 + (eqOrFnc?"":"(x)") + " \" " + strTempl03 + ":\"} newline alignl{x `=` " + p1[0].toOOMath() + " ~drarrow~ y `=` " + m.toOOMath() + " `cdot` " + (p1[0].doubleValue()<0?" left( ":"") + p1[0].toOOMath() + (p1[0].doubleValue()<0?" right) ":"") + (0<=b.doubleValue()?(b.doubleValue()==0?"":(" + " + b.toOOMath())):b.toOOMath()) + " `=` " + m.arithmetic('*',p1[0]).arithmetic('+', b).toOOMath();
		if(!isOnLine) ooStr += " `<>` " + p1[1].toOOMath();
		ooStr += "} newline alignl{{}drarrow~ "+pointName+" \" " + (isOnLine?strTempl04:strTempl05) + " \" " + lineName1 + "}";
		return ooStr;
	}
	
	void genF1()
	{
		// m and b are random fractions with denominators up to denominatorMax.
		m = TFraction.random(denominatorMax, mRange.getB1(), mRange.getB2());
		b = originLine?(TFraction.ZERO):TFraction.random(denominatorMax, yRange.getB1(),yRange.getB2());
		p1 = new TFraction[2];
		// Starts with a fair coin for on or off the line, then forces off-line when no point on
		// the line can fit both ranges.
		isOnLine = (Math.random()<0.5);
		// The line is monotone, so if its values at both x bounds lie below yRange, or both above
		// it, the whole segment misses the y band. For example, with both ranges -5..5, m=1 and
		// b=11 give 6 and 16, both above 5.
		if((0<=m.doubleValue() && ((xRange.getB1()*m.doubleValue()+b.doubleValue()<yRange.getB1() && xRange.getB2()*m.doubleValue()+b.doubleValue()<yRange.getB1()) || (yRange.getB2()<xRange.getB1()*m.doubleValue()+b.doubleValue() && yRange.getB2()<xRange.getB2()*m.doubleValue()+b.doubleValue()))) )	isOnLine = false;
		else if((m.doubleValue()<0 && ((yRange.getB2()<xRange.getB1()*m.doubleValue()+b.doubleValue() && yRange.getB2()<xRange.getB2()*m.doubleValue()+b.doubleValue()) || (xRange.getB1()*m.doubleValue()+b.doubleValue()<yRange.getB1() && xRange.getB2()*m.doubleValue()+b.doubleValue()<yRange.getB1()))) )	isOnLine = false;
		if(isOnLine){
			double lx,hx;
			// Keeps x where m·x + b stays in yRange by solving y = low and y = high for x; a
			// negative m swaps which bound gives the smaller x. For example, with ranges -5..5,
			// m=2 and b=1, lx = max(-5,-3) = -3 and hx = min(5,2) = 2, so y runs from -5 to 5.
			lx = Math.max(xRange.getB1(), m.doubleValue()<0 ? (yRange.getB2()-b.doubleValue())/m.doubleValue() : (yRange.getB1()-b.doubleValue())/m.doubleValue());
			hx = Math.min(xRange.getB2(), m.doubleValue()<0 ? (yRange.getB1()-b.doubleValue())/m.doubleValue() : (yRange.getB2()-b.doubleValue())/m.doubleValue());
			p1[0] = TFraction.random(denominatorMax, lx, hx);
			// y is computed in fraction arithmetic, so the point lies exactly on the line.
			p1[1] = m.arithmetic('*', p1[0]).arithmetic('+', b);
		}else{
			// The coordinates are independent random fractions, so they can still happen to
			// satisfy the line equation.
			p1[0] = TFraction.random(denominatorMax,xRange.getB1(), xRange.getB2());
			p1[1] = TFraction.random(denominatorMax,yRange.getB1(), yRange.getB2());
		}
		// Recomputes the flag from the chosen point, so it holds whichever branch ran. For
		// example, m=1, b=0 and a random point (2|2) count as on the line. The comparison is exact
		// double equality of the fraction values.
		isOnLine = (p1[1].doubleValue()==(m.arithmetic('*',p1[0]).arithmetic('+', b).doubleValue()));
	}
	
	/**
	 * Returns false with strMsg3 when nothing is selected, and with strMsg2 when the choice
	 * differs from isOnLine. A correct answer locks the buttons, draws the line as the
	 * coefficients m at degree 1 and b at degree 0, draws the point in the graph's current ranges
	 * and shows the solution markup.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		boolean ok=true;
		if(!rbYes.isSelected() && !rbNo.isSelected()){
			msg.append(strMsg3);
			ok = false;
		}else if(isOnLine==rbYes.isSelected()){
			rbYes.setEnabled(false);
			rbNo.setEnabled(false);
			msg.append(strMsg1);
			pf = new PolynomFunction(new Coefficient[]{new Coefficient(m.doubleValue(),1),new Coefficient(b.doubleValue(),0)});
			pf.setVisibleRanges(display.getXRange(),display.getYRange());
			pf.setName(lineName1);
			point = new SinglePoint(p1[0].doubleValue(),p1[1].doubleValue());
			point.setVisibleRanges(display.getXRange(),display.getYRange());
			point.setName(pointName);
			display.add(pf, colorLine);
			display.add(point, colorPoint);			
			mdSolution.setFormula(genSolutionOO());
			mdSolution.setBackground(Color.WHITE);					
		}else{
			msg.append(strMsg2);
			ok = false;
		}
		return ok;
	}
		
	/**
	 * Makes the new task first, then removes the previous graph objects if any were added, clears
	 * the solution and the selection, and re-enables the buttons.
	 */
	protected void actionPerformedNew()
	{ 		
		genF1();
		if(pf != null) display.remove(pf);
		if(point != null) display.remove(point);
		mdSolution.setFormula("");
		mdSolution.setBackground(null);
		mdTerm.setFormula(genExerciseOO());
		bg.clearSelection();
		rbYes.setEnabled(true);
		rbNo.setEnabled(true);
	}
	
	/**
	 * doClick selects the correct button and the ButtonGroup clears the other one. The buttons are
	 * then locked, and the line, point and solution are shown as on a correct check; the returned
	 * message is strMsg4 or strMsg5.
	 */
	protected String actionPerformedSolve()
	{
		if(isOnLine) rbYes.doClick(); 
		else rbNo.doClick();
		rbYes.setEnabled(false);
		rbNo.setEnabled(false);
		pf = new PolynomFunction(new Coefficient[]{new Coefficient(m.doubleValue(),1),new Coefficient(b.doubleValue(),0)});
		pf.setVisibleRanges(display.getXRange(),display.getYRange());
		pf.setName(lineName1);
		point = new SinglePoint(p1[0].doubleValue(),p1[1].doubleValue());
		point.setVisibleRanges(display.getXRange(),display.getYRange());
		point.setName(pointName);
		display.add(pf, colorLine);
		display.add(point, colorPoint);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color.WHITE);					
		return (isOnLine?strMsg4:strMsg5);
	}
	
	/**
	 * The graph sits in row 0 at its own size, and the etched solution panel in row 1 fills the
	 * remaining space through weighty 1; both are wrapped in one scroll pane.
	 */
	protected JComponent[] getDisplayComponents()
	{
		setLayoutSettigngs(1,1,10);
		GridBagLayout l = new GridBagLayout();
		JPanel p = new JPanel(l);
		GridBagConstraints c = new GridBagConstraints();
		display = new DisplayF();
		colorPoint = new Color(0,153,0);
		colorLine = new Color(0,0,255);
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		int ind=5;
		c.gridx=0;
		c.gridy=0;
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.gridheight=GridBagConstraints.RELATIVE;
		c.fill=GridBagConstraints.NONE;
		c.anchor=GridBagConstraints.WEST;
		c.weightx=1.0;
		c.weighty=0.0;				
		c.insets=new Insets(ind,ind,0,ind);
		l.addLayoutComponent(display,c);
		p.add(display);
		c.gridx=0;
		c.gridy=1;
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.gridheight=0;
		c.fill=GridBagConstraints.BOTH;
		c.anchor=GridBagConstraints.WEST;
		c.weightx=1.0;
		c.weighty=1.0;				
		c.insets=new Insets(ind,ind,ind,ind);
		JPanel ps = new JPanel(new BorderLayout());
		ps.add(mdSolution,BorderLayout.CENTER);
		ps.setBorder(BorderFactory.createEtchedBorder());
		l.addLayoutComponent(ps,c);
		p.add(ps);
		return new JComponent[]{new JScrollPane(p)};
	}
	
	protected JComponent[] getExerciseComponents()
	{
		// The exercise text is HTML from the EXERCISE parameter; mdTerm takes the editor's
		// background, so the formula matches it.
		edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		return new JComponent[]{edtExercise,mdTerm};
	}
	
	/**
	 * The label spans both columns in row 0. Yes is anchored east in column 0 and No west in
	 * column 1, so with equal weights the pair meets in the middle. Both buttons share one
	 * ButtonGroup, so at most one is selected and clearSelection resets both.
	 */
	protected JComponent[] getInputComponents(){
		rbYes = new JRadioButton(strYes);
		rbNo = new JRadioButton(strNo); 
		bg = new ButtonGroup();
		bg.add(rbYes);
		bg.add(rbNo);
		JPanel panel = new JPanel();
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(l);
		JLabel label = new JLabel(strLabel);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		l.addLayoutComponent(label,gbc);
		panel.add(label);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		l.addLayoutComponent(rbYes,gbc);
		panel.add(rbYes);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		l.addLayoutComponent(rbNo,gbc);
		panel.add(rbNo);
		return new JComponent[]{panel};
	}
	
	public String[] getTransferList()
	{
		return new String[]{rb.getString("TRANSFER.EXERCISE"),rb.getString("TRANSFER.GRAPH"),rb.getString("TRANSFER.SOLUTION")};
	}
	
	/**
	 * Matches item against the same localized names that getTransferList returns; an unknown item
	 * or text format yields null. The graph item ignores the text format and returns the display's
	 * image.
	 */
	protected Object getTransferObject(String item,TransferSettings s)
	{
		Object obj = null;
		if(item.equals(rb.getString("TRANSFER.EXERCISE"))){
			switch(s.getTextFormat()){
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
				obj=mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj=null;
			}
		}else if(item.equals(rb.getString("TRANSFER.SOLUTION"))){
			switch(s.getTextFormat()){
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj=genSolutionPlain();
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj=genSolutionHTML();
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj=genSolutionOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				// The solution image is rendered through mdTerm as well.
				obj=mdTerm.getRenderedFormula(genSolutionOO(), s);
				break;	
			default:
				obj=null;				
			}
		}else if(item.equals(rb.getString("TRANSFER.GRAPH"))){
			obj = display.getImage(s.getUnitResolution(),s.getThickness());
		}
		return obj;
	}
	
	/**
	 * Writes the line as name(x) = ... or name: y = ..., followed by the point with its two
	 * coordinates. With dfp, m and b become fractions built from rounded doubles and the
	 * coordinates become rounded numbers; otherwise the fraction markup is used.
	 */
	String genExerciseOO(){
		return toOOStr(lineName1)+(eqOrFnc?":~y":"(x)")+" ~=~ "+polynomToOO(new TFraction[] {(dfp?(new TFraction(MathUtil.round(m.doubleValue(), precision))):m),(dfp?(new TFraction(MathUtil.round(b.doubleValue(), precision))):b)})+" ~;~~"+toOOStr(pointName)+" left( left none "+(dfp?MathUtil.round(p1[0].doubleValue(),precision):p1[0].toOOMath())+" ~ right lline ~ "+(dfp?MathUtil.round(p1[1].doubleValue(),precision):p1[1].toOOMath()) + " right)";
	}
}
