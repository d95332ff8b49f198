/*
 * Turns a sum the learner types into a column-addition layout and solves it, rather than
 * generating an exercise. The input container ic holds the expression. genF1 splits it into
 * operands and pads them to common integer and decimal widths. It then fills exerc with the
 * operand rows, a carry row, a rule, the result row and a closing row, and parses the result.
 * actionPerformedCheck runs genF1, shows the rendered solution and locks the input;
 * actionPerformedNew clears the displays and unlocks it. ic is assigned only in
 * getInputComponents, and every other method here reads it.
 */
package com.evnovel.mex.exercises.basearith;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Exercise: addition of natural numbers
 * 
 * Solving/check
 * 
 * @see com.evnovel.mex.application.BaseModule
 */
public class MEBAA001slv extends MEBAA001rnd implements ActionListener {
	private static final long serialVersionUID = 1L;
	InputContainer ic;
	/**
	 * Caption of the expression field, replaced by the EXPRESION_NAME parameter in init and
	 * wrapped in HTML for the label.
	 */
	String strExprName="Summe";
	/**
	 * Dialog text shown by genF1 when the expression fails ic's check; replaced by the
	 * ERRORMESSAGE01 parameter.
	 */
	String strErrMsg1="Eingabefehler!";

	public MEBAA001slv(ParameterPool pp) {
		super(pp);
	}
	/**
	 * Initialize applet
	 */
	public void init() {

		String val;

		/* get parameters */

		/* basic parameters */
		val=getParameter("EXERCISE");
		if (val != null) {
			exercise=val;
		} else {
			exercise="";
		}
		val=getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck=val;
		}
		val=getParameter("BUTTON_NEW");
		if (val != null) {
			strNew=val;
		}


		/* labels */
		val=getParameter("EXPRESION_NAME");
		if (val != null) {
			strExprName=val;
		}
		val=getParameter("ERRORMESSAGE01");
		if (val != null) {
			strErrMsg1=val;
		}
		val=getParameter("LABEL01");
		if (val != null) {
			strLabel01=val;
		}

		/* init GUI */
		initGUI(strSolve,strNew);

		/* set labels */
		ic.changeLabel("Expr","<html><body>"+toHTMLStr(strExprName)+"</body></html>");

		/* start first exercise */
		restart();
	} /* init() */

	/**
	 * Reads only the layout switches, because the operands come from the learner;
	 * actionPerformedNew therefore just resets the displays instead of generating a sum.
	 */
	public void restart() {

		/* initailize common members */
		super.minRestart();
		
		String val;
		
		/* number of number of digits? */
		val=getParameter("VAR_NUM_OF_DIGITS");
		if (val != null) {
			// Only the exact string YES enables the switch; yes or Yes leave it false.
			varDigits=val.equals("YES");
		} else {
			varDigits=false;
		}
		
		/* exercise as term? */
		val=getParameter("EXERCISE_AS_TERM");
		if (val != null) {
			exerciseAsTerm=val.equals("YES");
		} else {
			exerciseAsTerm=false;
		}
		/* put */
		edtExercise.setText(exercise);
		/* start first exercise */
		actionPerformedNew();
	} /* restart() */
	/**
	 * Generate sums
	 */
	void genF1() {

		if (ic.checkValues()) {

			int highVal,lowVal;
			String strHighVal,strLowVal;
			String val;
			int idx;

			// Operands sit at even indices with the operators between them, so the tokens 95, +, 7
			// give numOfSums 2.
			String toks[]=(String [])ic.getValue("Expr");

			/* find largest number of digits */

			maxHighDigits=0;
			maxLowDigits=0;
			numOfSums=toks.length/2+1;

			for (int i=1;i<numOfSums+1;i++) {

				val=toks[(i-1)*2];
				idx=val.indexOf('.');

				if (idx < 0) {
					// parseInt drops leading zeros from the integer part, while the decimal part
					// keeps the typed text, so 007.50 counts 1 integer and 2 decimal digits; a
					// non-numeric token throws NumberFormatException.
					highVal=Integer.parseInt(val);
					lowVal=0;
					strHighVal=highVal+"";
					strLowVal="";
				} else {
					highVal=Integer.parseInt(val.substring(0,idx));
					lowVal=Integer.parseInt(val.substring(idx+1));
					strHighVal=highVal+"";
					strLowVal=val.substring(idx+1);
				}

				/* find largest number of digits */
				maxHighDigits=Math.max(maxHighDigits,strHighVal.length());
				maxLowDigits=Math.max(maxLowDigits,strLowVal.length());

			}
			/* generate exercise */
			
			String op="";
			
			/* prepare sums and result: 0 is the term */
			exerc=new String[numOfSums+5];
			// Slot 0 collects the term, slots 1..numOfSums the operand rows, and the last four the
			// carry row, the dashed rule, the result row and a row of '='.
			exerc[0]="";

			/* format sums */
			for (int i=1;i<numOfSums+1;i++) {

				val=toks[(i-1)*2];
				idx=val.indexOf('.');

				if (idx < 0) {
					highVal=Integer.parseInt(val);
					lowVal=0;
				} else {
					highVal=Integer.parseInt(val.substring(0,idx));
					lowVal=Integer.parseInt(val.substring(idx+1));
				}
				strHighVal=highVal+"";
				strLowVal=(idx < 0) ? lowVal+"" : val.substring(idx+1);

				/* adjust number of digits */
				if (! varDigits) {
					// Without varDigits, shorter decimal parts are zero-padded, so 1,5 and 2,25
					// become 1,50 and 2,25.
					for (int k=strLowVal.length();k<maxLowDigits;k++) {
						strLowVal+="0";
					}
				}
				/* high digits */
				exerc[i]=strHighVal;
				for (int j=exerc[i].length();j<maxHighDigits;j++) {
					exerc[i]=" "+exerc[i];
				}
				/* for real numbers add a , */
				if (maxLowDigits > 0) {
					exerc[i]+=","+strLowVal;

					/* flush right */
					for (int j=exerc[i].length();j<maxHighDigits+maxLowDigits+1;j++) {
						// With varDigits the gap stays as spaces instead, and the column sum below
						// skips spaces.
						exerc[i]+=" ";
					}
				}
				exerc[0]+=(op+exerc[i].trim());
				op=" + ";
				/* final sum */
				if (i==numOfSums) {
					// The two-character prefix makes every row 2+maxHighDigits long, plus
					// maxLowDigits+1 with decimals; digits start at index 2 and the comma sits at
					// 2+maxHighDigits.
					exerc[i]="+ "+exerc[i];
				} else {
					exerc[i]="  "+exerc[i];
				}
			}
			/* prepare result: additional ", =" and evtl. carry */
			/* generate separation line etc. */
			exerc[exerc.length-4]="";
			exerc[exerc.length-3]="";
			exerc[exerc.length-2]="";
			exerc[exerc.length-1]="";

			/* filling line */
			for (int i=0;i<exerc[1].length();i++) {
				exerc[exerc.length-4]+=" ";
				exerc[exerc.length-3]+="-";
				// Puts the result row's comma in the same column as the operands' comma.
				if (i==1+maxHighDigits+1) {
					exerc[exerc.length-2]+=",";
				} else {
					exerc[exerc.length-2]+=" ";
				}
				exerc[exerc.length-1]+="=";
			}
			/* carry */
			if (maxLowDigits > 0) {
				// From here maxLowDigits also counts the comma, so 1+maxHighDigits+maxLowDigits is
				// the last column index and the loop starts there.
				maxLowDigits++;
			}
			int carry=0;

			/* sum individually */
			for (int i=1+maxHighDigits+maxLowDigits;i>1;i--) {

				/* point in sum */
				if (i==1+maxHighDigits+1) {
					// Steps over the comma column, so a carry from the first decimal goes straight
					// to the last integer digit.
					i--;
				}
				boolean reali=false;
				int sum=0;

				for (int j=1;j<numOfSums+1;j++) {
					/* sum and carry */
					if (exerc[j].charAt(i) != ' ') {
						reali=true;
						sum+=Integer.parseInt(exerc[j].charAt(i)+"");
					}
				}
				/* store result: carry first*/
				if (reali) {
					/* overflow */
					if (carry > 0) {
						// The carry is added to the column it lands in and is also printed in that
						// column of the carry row.
						sum+=carry;
						exerc[exerc.length-4]=
							exerc[exerc.length-4].substring(0,i)+carry+
							exerc[exerc.length-4].substring(i+1);
						carry=0;
					}
					// A column sum above 99 would need a two-digit carry in a one-character slot,
					// so it throws, and actionPerformedCheck reports false.
					if (99<sum) {
						throw new IndexOutOfBoundsException("too big sum");
					} else if (9 < sum) {
						carry=sum/10;
						sum%=10;
					}
					exerc[exerc.length-2]=
						exerc[exerc.length-2].substring(0,i)+sum+
						exerc[exerc.length-2].substring(i+1);
				} else {
					/* no digits in this column: carry goes to the result */
					if (carry > 0) {
						exerc[exerc.length-4]=
							exerc[exerc.length-4].substring(0,i)+carry+
							exerc[exerc.length-4].substring(i+1);
						exerc[exerc.length-2]=
							exerc[exerc.length-2].substring(0,i)+carry+
							exerc[exerc.length-2].substring(i+1);
						carry=0;
					}
				}
			}
			/* remaining carry: represent carry below */
			if (carry>0) {
				// Example 95 + 7: the units column gives 12, writing 2 and carrying 1; the tens
				// column gives 9+1=10, writing 0 and carrying 1. The remaining 1 goes into column
				// 1, the result row reads " 102" and result is 102.0.
				exerc[exerc.length-4]=
					exerc[exerc.length-4].substring(0,1)+carry+
					exerc[exerc.length-4].substring(2);
				exerc[exerc.length-2]=
					exerc[exerc.length-2].substring(0,1)+carry+
					exerc[exerc.length-2].substring(2);
			}
			/* destination */
			exerc[0]+=" =";
			// The result row uses a comma as separator, so it is swapped for a point before
			// parsing.
			result=Double.parseDouble(exerc[exerc.length-2].replace(',', '.').trim());
		} else {
			JOptionPane.showMessageDialog(this,strErrMsg1);
			// The plain RuntimeException ends genF1 without filling result; actionPerformedCheck
			// catches it and returns false.
			throw (new RuntimeException());
		}
	} /* genF1() */

	 /**
	  * Here checking means solving the entered sum. Any RuntimeException from genF1, including the
	  * error path and a too large column sum, returns false and leaves the input enabled.
	  */
	 protected boolean actionPerformedCheck(StringBuffer msg) {
		 try {
			genF1();
			ic.setEnabled(false);
			mdSolution.setBackground(Color.WHITE);
			mdSolution.setFormula(genSolutionOO());
			mdTerm.setFormula(genExerciseOO());
			return true;
		 } catch (RuntimeException e) {
			return false;
		 }
	 }

	 /**
	  * Generates nothing: the next sum is whatever the learner types once ic is enabled again.
	  */
	 protected void actionPerformedNew() {
			mdSolution.setBackground(null);
			mdSolution.setFormula("");
			mdTerm.setFormula("");
			ic.setEnabled(true);
	 }

	 protected JComponent[] getInputComponents() {
		 	
		 	ic = new InputContainer();
		 	// Only '+' is accepted as operator, and genF1 joins the operands with " + " without
		 	// reading the operator tokens.
		 	ic.addArithExpr("Expr","",new char[]{'+'});
			return new JComponent[] {
					ic.getContainer(),
			};
	 }
}
