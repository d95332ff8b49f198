/*
 * Generates random fraction-division exercises, shows them as OpenOffice Math markup and checks
 * the typed answer. init reads the button and message texts, then calls restart. restart reads the
 * range, denominator and flag parameters and calls actionPerformedNew, which runs genF1 to set the
 * dividend d1, the divisor d2 and their quotient result. The Check, Solve and transfer handlers
 * all read these three shared fields, so genF1 must have run before any of them. genSolutionOO
 * rewrites the division as multiplication by the reciprocal and adds a cancel-down step when one
 * is needed.
 */
package com.evnovel.mex.exercises.fracarith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MEFAA004rnd extends BaseModule implements ActionListener
{

	/**
	 * Dividend, divisor and quotient of the current exercise; each genF1 call replaces all three
	 * together.
	 */
	TFraction d1, d2, result;

	String exercise;
	int maxDenominator;
	/**
	 * Set from SAME_DENOMINATOR, DIVIDEND_FRACTION, DIVISOR_FRACTION, CANCEL_DOWN and
	 * REAL_FRACTION; each is true only for the exact string YES, and only realFrac defaults to
	 * true when its parameter is absent.
	 */
	boolean sameDenominator, fFF,sFF, cd, realFrac;


	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	JLabel lResult;
	JTextField tfResult;


	/**
	 * Default texts, each replaced in init when the matching parameter is present.
	 */
	String strCheck	= "Prüfen";
	String strSolve	= "Lösung";
	String strNew	= "Neue Aufgabe";
	String strCnt   = "Aufgabe";
	String strMsg1    	= "Richtig!";
	String strMsg2	    	= "Falsch!";
	String strMsg3	    	= "Kürzen!";
	String strMsg4    = "Das ist das Ergebnis!";	

	String strLabel01   	= "Ergebnis:";
	String strLabelCD = "kürzen";
	
	Range vRange;

	private static final long serialVersionUID = 1L;
 
	public MEFAA004rnd(ParameterPool pp)
	{
		super(pp);
		init();
	}

	/**
	 * Texts are read before initGUI so the GUI gets the configured labels; restart comes last
	 * because it fills edtExercise and generates the first exercise.
	 */
	public void init(){

		String val;
		val=getParameter("EXERCISE");
		if(val!=null){
			exercise=val;
		}else{
			exercise="";
		}

		val=getParameter("BUTTON_CHECK");
		if(val!=null){strCheck=val;}

		val=getParameter("BUTTON_SOLVE");
		if(val!=null){strSolve=val;}

		val=getParameter("BUTTON_NEW");
		if(val!=null){strNew=val;}

		val=getParameter("COUNTER");
		if(val!=null){strCnt=val;}

		val=getParameter("MESSAGE01");
		if(val!=null){strMsg1=val;}

		val=getParameter("MESSAGE02");
		if(val!=null){strMsg2=val;}

		val=getParameter("MESSAGE03");
		if(val!=null){strMsg3=val;}

		val=getParameter("MESSAGE04");
		if(val!=null){strMsg4=val;}
		
		val=getParameter("LABEL01");
		if(val!=null){strLabel01=val;}

		val=getParameter("LABEL_CANCEL_DOWN");
		if(val!=null){strLabelCD=val;}
		
		initGUI(strCheck, strSolve, strNew, strCnt);
		
		restart();
		
	}	


	@Override
	public void restart(){
		
		super.restart();
		
		String val;

		// The default -5..5 stays when V_RANGE is missing, has no semicolon after its first
		// character, or either half fails to parse; "-3;7" gives Range(-3, 7).
		vRange = new Range(-5, 5);
		val=getParameter("V_RANGE");
		if(val!=null){
			String str=val;
			if(str.indexOf(";")>0){
				try{
					int b1=Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2=Integer.parseInt(str.substring(str.indexOf(";")+1));
					vRange = new Range(b1, b2);
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
			}

		}
		
		val=getParameter("MAX_DENOMINATOR");
		if(val!=null){
			try{
				maxDenominator= Integer.parseInt(val);
			}catch(NumberFormatException e){
				maxDenominator =2;
			}
		}else{
			maxDenominator=2;
		}
		
		val=getParameter("SAME_DENOMINATOR");
		if(val!=null){
			sameDenominator=val.equals("YES");
		}else{
			sameDenominator=false;
		}
		
		val=getParameter("DIVIDEND_FRACTION");
		if(val!=null){
			fFF=val.equals("YES");
		}else{
			fFF=false;
		}

		val=getParameter("DIVISOR_FRACTION");
		if(val!=null){
			sFF=val.equals("YES");
		}else{
			sFF=false;
		}
		
		val=getParameter("CANCEL_DOWN");
		if(val!=null){
			cd=val.equals("YES");
		}else{
			cd=false;
		}
		
		val=getParameter("REAL_FRACTION");
		if(val!=null){
			realFrac=val.equals("YES");
		}else{
			realFrac=true;
		}
		
		
		
		// edtExercise, mdTerm and tfResult are created in getExerciseComponents and
		// getInputComponents, so those must have run before restart.
		edtExercise.setText(exercise);

		actionPerformedNew();
	}
	

	
	/**
	 * With realFrac the numerator lies in 0..d-1; otherwise it is getB1()*d plus a random share of
	 * getRange()*d, so n/d lies between getB1() and getB1()+getRange().
	 */
	void genF1(){
		int maxTries=10;
		long d, n;
		if(fFF){
			// Math.round gives 0..maxDenominator, and 0 or 1 become 2, so a fractional denominator
			// is at least 2; maxDenominator 6 with random 0.1 gives round(0.6)=1 and then 2.
			d=Math.round(Math.random()*maxDenominator);
			if((d==0) || (d==1)) d=2;
		}else{
			d=1;
		}
		n= (realFrac)? Math.round(Math.random()*(d-1)) : vRange.getB1()*d + Math.round(Math.random()*vRange.getRange()*d);  		
		
		d1=new TFraction(n,d).cancelDown();
		
		// When cancelDown turned the dividend into a whole number, the numerator is raised by one
		// to get a fraction again, e.g. 2/2 becomes 3/2.
		if(fFF && (d1.getDenominator()==1)) {
			for (int i=0; (i< maxTries) && (d1.getDenominator()==1); ) {
				d1=new TFraction(n+1,d).cancelDown(); 
			}
		}

		// With sameDenominator the divisor reuses the dividend's d.
		if(!sameDenominator){
			if(sFF){
				d=Math.round(Math.random()*maxDenominator);
				if((d==0) || (d==1)) d=2;
			}else{
				d=1;
			}
		}
		n= (realFrac)? Math.round(Math.random()*(d-1)) : vRange.getB1()*d + Math.round(Math.random()*vRange.getRange()*d);
		// A zero divisor numerator becomes 1, so the quotient never divides by zero.
		if(n==0) n=1;
		
		d2=new TFraction(n,d).cancelDown();
		
		// Only a denominator d > 1 can turn n+1 into a proper fraction (and n+1 is then never 0); with
		// SAME_DENOMINATOR and a whole dividend d is 1 and d2 stays n.
		if(sFF && (d2.getDenominator()==1) && d>1) {
			for (int i=0; (i< maxTries) && (d2.getDenominator()==1); i++) {
				d2=new TFraction(n+1,d).cancelDown(); 
			}
		}

		// The quotient computed here is what Check compares against and Solve displays.
		result=d1.arithmetic('/', d2);
	}	


	
	@Override
	public String[] getTransferList(){
		// The item names come from rb, and getTransferObject matches against the same strings.
		return new String[]{	rb.getString("TRANSFER.EXERCISE"),
								rb.getString("TRANSFER.SOLUTION")	};
	}

	@Override
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj=null;

		if (item.equals(rb.getString("TRANSFER.EXERCISE"))){
			
			// Only the OO and image formats yield a formula; the image format renders the OO
			// markup through mdSolution.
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
					obj=mdSolution.getRenderedFormula(genExerciseOO(),s);
					break;
				default:
					obj=null;
			}
		}else if (item.equals(rb.getString("TRANSFER.SOLUTION"))){
			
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
					obj=mdSolution.getRenderedFormula(genSolutionOO(), s);
					break;
				default:
					obj=null;
			}
		}

		return obj;
		
	}
	

	String genExerciseOO(){
		// A negative divisor is wrapped in left( … right), so its minus sign never follows div
		// directly.
		return d1.toOOMath()+" `div` "+((d2.doubleValue()<0)?" left( ":"")+d2.toOOMath()+((d2.doubleValue()<0)?" right) ":"")+ " ~={}";
	}

	String genSolutionPlain(){
		String str="not implemented" ;
		

		return str;
	}
	
	String genSolutionHTML(){

		String str="";
		str="not implemented"; 

		return str;
	}

	String genSolutionOO(){
		String str;

		str=d1.toOOMath()+" `div` "+((d2.doubleValue()<0)?" left( ":"")+d2.toOOMath()+((d2.doubleValue()<0)?" right) ":"")+ " ~=~ ";		
		// ft1 is the reciprocal of d2, built by swapping its numerator and denominator.
		TFraction ft1=new TFraction(d2.getDenominator(),d2.getNumerator());
		str+=d1.toOOMath()+" `cdot` "+((ft1.doubleValue()<0)?" left( ":"")+ft1.toOOMath()+((ft1.doubleValue()<0)?" right) ":"")+" ~=~ ";
		// ft is the product taken factor by factor, e.g. 3/4 div 3/2 becomes 3/4 cdot 2/3 with ft
		// = 6/12.
		TFraction ft=new TFraction(d1.getNumerator()*ft1.getNumerator(),d1.getDenominator()*ft1.getDenominator());
		// A cancel step appears only when ft's denominator differs from result's; its label shows
		// the factor ft.den / result.den, so 12 / 2 = 6 when result is 1/2.
		if(ft.getDenominator()!=result.getDenominator()){
			str+= ft.toOOMath()+ " ~ {{}={}} csub {\""+strLabelCD+"\" ("+ (ft.getDenominator()/result.getDenominator())+ ")} ~";
		}
		str+=result.toOOMath()+"";
		
		return str;
	}

	
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg){

		boolean rc=false;
		
		try{
			TFraction uf= new TFraction(tfResult.getText().trim());
			// Values are compared as doubles, so 2/4 matches 1/2; with CANCEL_DOWN set, that
			// unreduced answer gets strMsg3 and the field stays editable for another try.
			if(uf.doubleValue()==result.doubleValue()){
				if(cd&&(uf.getDenominator()!=result.getDenominator())){
					msg.append(strMsg3);
				}else{
					msg.append(strMsg1);
					tfResult.setEditable(false);
					rc=true;
				}
			}else msg.append(strMsg2);
		}
		catch(NumberFormatException e1){
			// Text that does not parse as a TFraction counts as a wrong answer.
			msg.append(strMsg2);
		} 
		
		return rc;
	}

	
	@Override
	protected void actionPerformedNew(){
		// The new fractions are generated first because genExerciseOO reads them; the solution
		// view is then cleared and the input reopened.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfResult.setText("");
		tfResult.setEditable(true);
	}

	
	@Override
	protected String actionPerformedSolve(){
		// The answer is filled in and locked, the worked OO solution is shown, and the returned
		// text is the message to display.
		tfResult.setText(result.toString());
		tfResult.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color. WHITE);
		return strMsg4;
	}


	@Override
	protected JComponent[] getDisplayComponents(){

		setLayoutSettigngs(1, 1, 10);
		
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);
		
		return new JComponent[] {new JScrollPane(mdSolution)};
	}


	@Override
	protected JComponent[] getExerciseComponents() {
		// The HTML pane holds the EXERCISE text set in restart; mdTerm holds the generated formula
		// and takes the pane's background.
		edtExercise = new JEditorPane("text/html", ""); 
		edtExercise.setEditable(false); 

		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		
		return new JComponent[] {edtExercise,mdTerm};
	}

	@Override
	protected JComponent[] getInputComponents() {
		setLayoutSettigngs(2, 0, 10);
		
		Box p = Box.createHorizontalBox();
		lResult = new JLabel(strLabel01);
		lResult.setFont(lResult.getFont().deriveFont(Font.BOLD));
		// Check reads this field and New clears it, so it must exist before restart runs.
		tfResult = new JTextField(8);
		p.add(lResult);
		p.add(Box.createHorizontalStrut(5));
		p.add(tfResult);

		return new JComponent[] {p};
	}
	
}
