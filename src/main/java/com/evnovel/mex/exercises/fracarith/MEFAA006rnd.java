/*
 * Generates random mixed numbers and asks for each one as an improper fraction, checking the typed
 * answer by value. init reads the texts, then calls restart. restart reads the range, denominator
 * and fraction parameters, then actionPerformedNew calls genF1 to set the whole part n, the
 * fraction part f and result. The Check, Solve and transfer handlers all read these shared fields.
 * genSolutionOO shows n times the denominator plus the numerator over the denominator, followed by
 * a cancel-down step when result's numerator differs.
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

public class MEFAA006rnd extends BaseModule implements ActionListener
{

	/**
	 * Whole part, fraction part and improper-fraction answer of the current exercise; genF1 sets
	 * all three together.
	 */
	long n;
	TFraction f, result;

	String exercise;
	int maxDenominator;
	boolean realFrac;
	
	JEditorPane edtExercise;
	MDisplay mdTerm;
	MDisplay mdSolution;
	JLabel lResult;
	JTextField tfResult;


	String strCheck	= "Prüfen";
	String strSolve	= "Lösung";
	String strNew	= "Neue Aufgabe";
	String strCnt   = "Aufgabe";
	String strMsg1    	= "Richtig!";
	String strMsg2	    	= "Falsch!";
	String strMsg3    = "Das ist das Ergebnis!";	

	String strLabel01   	= "Ergebnis:";
	String strLabelCD = "kürzen";
	
	Range vRange;

	private static final long serialVersionUID = 1L;
 
	public MEFAA006rnd(ParameterPool pp)
	{
		super(pp);
		init();
	}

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
		
		// The default -5..5 stays when V_RANGE has no semicolon after its first character or a
		// half fails to parse; "-3;7" gives Range(-3, 7).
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
		
		// Missing or unparseable values give 2.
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

		// Only the exact string YES sets it, and an absent parameter means true.
		val=getParameter("REAL_FRACTION");
		if(val!=null){
			realFrac=val.equals("YES");
		}else{
			realFrac=true;
		}
		
		
		// edtExercise, mdTerm, mdSolution and tfResult come from the get…Components methods, which
		// must run before restart.
		edtExercise.setText(exercise);

		actionPerformedNew();
	}
	
	void genF1(){
		// A random fraction with maximum denominator 1 is taken here for its numerator alone,
		// which becomes the whole part n.
		n=TFraction.random(1, vRange.getB1(), vRange.getB2()).getNumerator();
		f=TFraction.random(maxDenominator, vRange.getB1(), vRange.getB2());
		// A whole f (denominator ±1) gets denominator 3, so the exercise keeps a fraction part;
		// 2/1 becomes 2/3.
		if(Math.abs(f.getDenominator())==1) {
			f=new TFraction(f.getNumerator(),3);
		}
		// Converts the mixed number to an improper fraction: n=2 and f=3/4 give (2·4+3)/4 = 11/4.
		result=new TFraction(n*f.getDenominator()+f.getNumerator(),f.getDenominator());
	}	


	
	@Override
	public String[] getTransferList(){
		return new String[]{	rb.getString("TRANSFER.EXERCISE"),
								rb.getString("TRANSFER.SOLUTION")	};
	}

	@Override
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj=null;

		if (item.equals(rb.getString("TRANSFER.EXERCISE"))){
			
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
		// The whole part is written before the fraction, separated by a space, to form the mixed
		// number.
		return n+" "+f.toOOMath()+" ~={}";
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
		String ooStr="";
		// n1 is the unreduced numerator; when result's numerator differs from it, a cancel-down
		// step to result is appended.
		long n1=n*f.getDenominator()+f.getNumerator();
		ooStr+=n+" "+f.toOOMath()+" `=` {{alignc{ "+n+" `cdot` "+f.getDenominator()+" `+` "+f.getNumerator()+" }} over {alignc{ "+f.getDenominator()+" }}} `=` "+"{{alignc{ "+n1+" }} over {alignc{ "+f.getDenominator()+" }}}";
		if(n1!=result.getNumerator()){
			ooStr+=" `{{}={}} csub {\""+strLabelCD+"\"}` "+ result.toOOMath();
		}

		return ooStr;
	}

	
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg){

		boolean rc=false;
		
		try{
			TFraction uf= new TFraction(tfResult.getText().trim());
			// Values are compared as doubles, so an equal but unreduced answer such as 22/8 for
			// 11/4 is accepted; unparseable input counts as wrong.
			if(uf.doubleValue()==result.doubleValue()){
				msg.append(strMsg1);
				tfResult.setEditable(false);
				rc=true;
			}else msg.append(strMsg2);
		}
		catch(NumberFormatException e1){
			msg.append(strMsg2);
		} 
		
		return rc;
	}

	
	@Override
	protected void actionPerformedNew(){
		// genF1 runs first because genExerciseOO reads n and f.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		tfResult.setText("");
		tfResult.setEditable(true);
	}

	
	@Override
	protected String actionPerformedSolve(){
		// The answer is filled in and locked, the worked solution is shown, and the returned text
		// is the message to display.
		tfResult.setText(result.toString());
		tfResult.setEditable(false);
		mdSolution.setFormula(genSolutionOO());
		mdSolution.setBackground(Color. WHITE);
		return strMsg3;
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
