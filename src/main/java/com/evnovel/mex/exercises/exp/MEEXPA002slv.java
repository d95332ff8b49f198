/*
 * Computes up to four rounded solutions of an equation from coefficients the user enters, using
 * natural logarithms, real roots of powers or the quadratic formula. A panel offers three solution
 * methods, each with its own input form, and genF1 copies the selected form's values into
 * inherited fields before filling tfn1 to tfn4. init reads labels and texts from applet
 * parameters, builds the GUI and then calls restart. The check action runs genF1, locks the panel
 * and shows exercise and solution; the new action runs genF1, shows only the exercise and unlocks
 * the panel.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MEEXPA002slv extends MEEXPA002rnd implements ActionListener {
	/**
	 * Created by getInputComponents and read by genF1 and both actions, so it must exist before
	 * either action runs.
	 */
	ConfigPanel cp;
	
	/** fehlermeldung zur fehlerhaften eingabe*/
	String errMsg01 = "Eingabefehler!";
	/** lösungsmethode "ln"*/
	String strLn;
	/** lösungsmethode "herausheben"*/
	String strFO;
	/** lösungsmethode "substitution"*/
	String strSU;
	
	/** bezeichnung typ 0*/
	String strT0;
	/** bezeichnung typ 1*/
	String strT1;
	/** bezeichnung typ 2*/
	String strT2;
	
	private static final long serialVersionUID = 1L;
	public MEEXPA002slv(ParameterPool pp) {
		super(pp);
	}
	/**
	 * Each parameter overrides its field only when present, so an absent parameter keeps the value
	 * the field already has.
	 */
	public void init() {
		// reads all general parameters from the applet tag
		String val = null;
		
		val = this.getParameter("EXERCISE");
		if(val != null)
			this.exercise = val;   
		else
			this.exercise = "";    
		
		val = this.getParameter("BUTTON_SOLVE");
		if(val != null)
			this.strSolve = val;
 
		val = this.getParameter("BUTTON_NEW");
		if(val != null)
			this.strNew = val;
 
		val = this.getParameter("TEMPLATE01");
		if(val != null)
			this.strTempl01 = val;
 
		val = this.getParameter("TEMPLATE02");
		if(val != null)
			this.strTempl02 = val;
 
		val = this.getParameter("TEMPLATE03");
		if(val != null)
			this.strTempl03 = val;
 
		val = this.getParameter("TEMPLATE04");
		if(val != null)
			this.strTempl04 = val;
 
		val = this.getParameter("TEMPLATE05");
		if(val != null)
			this.strTempl05 = val;
 
		val = this.getParameter("TEMPLATE06");
		if(val != null)
			this.strTempl06 = val;
 
		val = this.getParameter("TEMPLATE07");
		if(val != null)
			this.strTempl07 = val;
 
		val = this.getParameter("TEMPLATE08");
		if(val != null)
			this.strTempl08 = val;
 
		val = this.getParameter("TEMPLATE09");
		if(val != null)
			this.strTempl09 = val;
 
		val = this.getParameter("TEMPLATE10");
		if(val != null)
			this.strTempl10 = val;
 
		val = this.getParameter("TEMPLATE11");
		if(val != null)
			this.strTempl11 = val;
 
		val = this.getParameter("TEMPLATE12");
		if(val != null)
			this.strTempl12 = val;
 
		val = this.getParameter("TEMPLATE13");
		if(val != null)
			this.strTempl13 = val;
 
		val = this.getParameter("ERROR_MESSAGE01");
		if(val != null)
			this.errMsg01 = val;
 
		// The three method labels always get a fallback, so the combo box never receives a null
		// entry.
		val = this.getParameter("METHOD_NAME_LN");
		this.strLn = val != null ? val : "LN";
 
		val = this.getParameter("METHOD_NAME_FACTOR_OUT");
		this.strFO = val != null ? val : "FACTOR_OUT";
 
		val = this.getParameter("METHOD_NAME_SUBSTITUTION");
		this.strSU = val != null ? val : "SUBSTITUTION";
		
		// The type labels have no fallback and stay null when their parameters are missing; they
		// become the choices of the type enumerations.
		this.strT0 = this.getParameter("TYPE_0");
		this.strT1 = this.getParameter("TYPE_1");
		this.strT2 = this.getParameter("TYPE_2");
		
		// The method and type labels are read before this because getInputComponents builds the
		// ConfigPanel from them.
		this.initGUI(this.strSolve, this.strNew);
		this.restart();
    }
	/**
	 * Reads the per-run settings again on each restart and writes the exercise text into
	 * edtExercise.
	 */
	public void restart() {
		this.minRestart();

		String val = this.getParameter("SOLUTION_SET");
		if(val != null) {
			this.solutionSetName = val;   
		}
		else
			this.solutionSetName = "L";    
		
		// A missing or non-numeric PRECISION both fall back to 3 digits, which every
		// MathUtil.round call in genF1 uses.
		val = this.getParameter("PRECISION");
		if(val != null) {
			try {
				this.precision = Integer.parseInt(val);
			}
			catch(java.lang.NumberFormatException e) {
				this.precision = 3;
			}
		}
		else
			this.precision = 3;
		
		this.elimFraq = false;
		// Only the exact text "YES" enables the option; "yes" or any other value leaves it false.
		val = this.getParameter("ELIMINATE_FRACTIONS");
		if(val!=null) {
			this.elimFraq = val.equals("YES");
		}
		
		this.edtExercise.setText(this.exercise);
	}
	/**
	 * Throws a RuntimeException after showing errMsg01 when the selected form fails checkValues,
	 * so callers must expect that exception. Unwritten entries of tfns stay null from the
	 * allocation, and tfn1 to tfn4 are overwritten on every run.
	 */
	void genF1() {
		this.currMethod = this.cp.getMethod();
		InputContainer ic = this.cp.getInputContainer();
		this.currType = 0;
		
		// method: 1 = ln, 2 = factor out, 3 = substitution
		switch(this.currMethod) {
		case 1:
			if(ic.checkValues()) {
				this.currType = 0;
				this.a = (TFraction)ic.getValue("a");
				this.b = (TFraction)ic.getValue("b");
				// The ln method has no c input, so c is fixed at zero; method 2 does the same.
				this.c = new TFraction(0L);
				this.termId = ((Integer)ic.getValue("termId")).intValue();
				this.p1 = (TFraction)ic.getValue("p1");
				this.q1 = (TFraction)ic.getValue("q1");
				this.d = (TFraction)ic.getValue("d");
			}
			else {
				JOptionPane.showMessageDialog(this, this.errMsg01);
				throw new RuntimeException();
			}
			break;
		case 2:
			if(ic.checkValues()) {
				this.currType = ((Integer)ic.getValue("type")).intValue();
				this.a = (TFraction)ic.getValue("a");
				this.b = (TFraction)ic.getValue("b");
				this.c = new TFraction(0L);
				this.termId = ((Integer)ic.getValue("termId")).intValue();
				this.p1 = (TFraction)ic.getValue("p1");
				this.q1 = (TFraction)ic.getValue("q1");
				this.p2 = (TFraction)ic.getValue("p2");
				this.q2 = (TFraction)ic.getValue("q2");
				this.d = (TFraction)ic.getValue("d");
				
				// Type 2 has no second exponent, so n2 becomes 0; types 0 and 1 read both
				// exponents.
				if(this.currType>0) {
					switch(this.currType) {
					case 1:{
						this.n1 = ((Integer)ic.getValue("n1")).intValue();
						this.n2 = ((Integer)ic.getValue("n2")).intValue();break;}
					case 2:{
						this.n1 = ((Integer)ic.getValue("n1")).intValue();
						this.n2 = 0;
						break;}
					default:
					}
				}
				else {
					this.n1 = ((Integer)ic.getValue("n1")).intValue();
					this.n2 = ((Integer)ic.getValue("n2")).intValue();
				}
				
				// Afterwards n1 is always greater than n2. For example n1 = n2 = 3 gives n2 = 2,
				// and n1 = 2 with n2 = 5 swaps to n1 = 5 and n2 = 2.
				if(this.n1==this.n2) {
					this.n2 = this.n1-1;
				}
				else if(this.n1<this.n2) {
					int t = this.n1;
					this.n1 = this.n2;
					this.n2 = t;
				}
			}
			else {
				JOptionPane.showMessageDialog(this, this.errMsg01);
				throw new RuntimeException();
			}
			break;
		case 3:
			if(ic.checkValues()) {
				this.currType = ((Integer)ic.getValue("type")).intValue();
				this.a = (TFraction)ic.getValue("a");
				this.b = (TFraction)ic.getValue("b");
				this.c = (TFraction)ic.getValue("c");
				this.termId = ((Integer)ic.getValue("termId")).intValue();
				this.p1 = (TFraction)ic.getValue("p1");
				this.q1 = (TFraction)ic.getValue("q1");
				this.p2 = (TFraction)ic.getValue("p2");
				this.q2 = (TFraction)ic.getValue("q2");
				this.d = (TFraction)ic.getValue("d");
			}
			else {
				JOptionPane.showMessageDialog(this, this.errMsg01);
				throw new RuntimeException();
			}
			break;
		default:
		}
		
		// zeroForm is true only when d evaluates to exactly 0.0.
		this.zeroForm = (this.d.doubleValue() == 0.0);
		
		Double[] tfns = new Double[4];
		TFraction ft, at, bt;
		int nt1, nt2, nDiff;
		
		switch(this.currMethod) {
		case 1:
			// ft = -b/a. Example: a = 2, b = -8 gives ft = 4, and with q1 = 0 and p1 = 1 the
			// solution is ln 4, about 1.386, before rounding.
			ft = this.b.arithmetic('*', -1L).arithmetic('/', this.a);
			// The logarithm needs a positive argument, so ft <= 0 leaves no solution and stores
			// null.
			if(ft.doubleValue()<=0) {
				tfns[0] = null;
			}
			else {
				tfns[0] = new Double(MathUtil.round((Math.log(ft.doubleValue())-this.q1.doubleValue())/this.p1.doubleValue(), precision));
			}
			tfns[1] = null;
			tfns[2] = null;
			tfns[3] = null;
			break;
		case 2:
			switch(this.currType) {
			// Same formula as method 1, but it uses the second pair p2 and q2.
			case 0:
				ft = this.b.arithmetic('*', -1L).arithmetic('/', this.a);
				if(ft.doubleValue()<=0) {
					tfns[0] = null;
				}
				else {
					tfns[0] = new Double(MathUtil.round((Math.log(ft.doubleValue())-this.q2.doubleValue())/this.p2.doubleValue(), precision));
				}
				tfns[1] = null;
				tfns[2] = null;
				tfns[3] = null;
				break;
			// Stores 0 as a solution, stores it twice when the smaller exponent is even, and then
			// adds the real roots of ft = -b/a with exponent nDiff = n1 - n2.
			case 1:
				at = this.a;
				bt = this.b;
				nt1 = this.n1;
				nt2 = this.n2;
				if(this.n1<this.n2) {
					at = this.b;
					bt = this.a;
					nt1 = this.n2;
					nt2 = this.n1;
				}
				
				int i = 0;
				nDiff = nt1 - nt2;
				
				// i counts the filled slots, so the roots that follow land right after the zeros.
				tfns[i++] = new Double(0);
				
				if(nt2%2==0) {
					tfns[i++] = new Double(0);
				}
				
				ft = bt.arithmetic('*',-1L).arithmetic('/', at);
				
				if(nDiff>0) {
					// An even root exists only for ft >= 0 and then comes as a pair ±r. Example: a
					// = 1, b = -4, n1 = 4, n2 = 2 gives ft = 4 and nDiff = 2, so tfns = [0, 0, 2,
					// -2].
					if(nDiff%2==0) {
						if(ft.doubleValue()<0.0) {
							// Negative ft under an even root yields no real value, so both
							// remaining slots become null.
							tfns[i++] = null;
							tfns[i++] = null;
							break;
						}
						double nt = MathUtil.round(((ft.doubleValue()<0.0)?-1:1)*Math.pow(Math.abs(ft.doubleValue()),((double)1)/nDiff), precision);
						tfns[i++] = new Double(nt);
						// Negation is skipped for zero so the second entry stays 0.0 and does not
						// become -0.0.
						if(nt!=0.0) {
							nt = MathUtil.round(-1*nt, precision);
						}
						tfns[i++] = new Double(nt);
						break;
					}
					else {
						// An odd root keeps the sign of ft. Example: a = 1, b = 8, n1 = 4, n2 = 1
						// gives ft = -8 and nDiff = 3, so the root is -2 and tfns = [0, -2, null,
						// null].
						tfns[i++] = new Double(MathUtil.round(((ft.doubleValue()<0.0)?-1:1)*Math.pow(Math.abs(ft.doubleValue()),((double)1)/nDiff), precision));
						tfns[i++] = null;
						break;
					}
				}
				else {
					tfns[i++] = new Double(MathUtil.round(((ft.doubleValue()<0.0)?-1:1)*Math.pow(Math.abs(ft.doubleValue()),((double)1)/nDiff), precision));
					tfns[i++] = null;
					break;
				}
			// Stores 0 once, or twice when n1 is even, then the logarithmic solution from p2 and
			// q2 if -b/a is positive; the loop nulls the remaining slots.
			case 2:
				i = 0;
				tfns[i++] = new Double(0);
				
				if(this.n1%2==0) {
					tfns[i++] = new Double(0);
				}
				
				ft = this.b.arithmetic('*', -1L).arithmetic('/', this.a);
				if(ft.doubleValue()<=0) {
					tfns[i++] = null;
				}
				else {
					tfns[i++] = new Double(MathUtil.round((Math.log(ft.doubleValue())-this.q2.doubleValue())/this.p2.doubleValue(), precision));
				}
				while(i<tfns.length) {
					tfns[i++] = null;
				}
				break;
			default:
			}
			break;
		case 3:
			double z1, z2;
			int i;
			switch(this.currType) {
			case 0:
				// Quadratic formula on a, b, c. Example: a = 1, b = -3, c = 2 gives z1 = 2 and z2
				// = 1.
				z1 = ((double)(-1)*this.b.doubleValue()+Math.sqrt(Math.pow(this.b.doubleValue(),2)-4*this.a.doubleValue()*this.c.doubleValue()))/
						((double)2*this.a.doubleValue());
				z2 = ((double)(-1)*this.b.doubleValue()-Math.sqrt(Math.pow(this.b.doubleValue(),2)-4*this.a.doubleValue()*this.c.doubleValue()))/
						((double)2*this.a.doubleValue());
				i = 0;
				// Each positive z is turned back through (ln z - q1)/p1. A negative discriminant
				// makes sqrt return NaN, and 0.0 < NaN is false, so such roots are skipped.
				if(0.0<z1) {
					tfns[i++] = new Double(MathUtil.round((Math.log(z1)-this.q1.doubleValue())/this.p1.doubleValue(), precision));
				}
				if(0.0<z2) {
					tfns[i++] = new Double(MathUtil.round((Math.log(z2)-this.q1.doubleValue())/this.p1.doubleValue(), precision));
				}
				while(i<tfns.length) {
					tfns[i++] = null;
				}
				break;
			case 1:
				// Type 1 swaps the roles of b and c: z = (-c ± sqrt(c² - 4ab)) / (2a).
				z1 = ((double)(-1)*this.c.doubleValue()+Math.sqrt(Math.pow(this.c.doubleValue(),2)-4*this.a.doubleValue()*this.b.doubleValue()))/
						((double)2*this.a.doubleValue());
				z2 = ((double)(-1)*this.c.doubleValue()-Math.sqrt(Math.pow(this.c.doubleValue(),2)-4*this.a.doubleValue()*this.b.doubleValue()))/
						((double)2*this.a.doubleValue());
				i = 0;
				if(0.0<z1) {
					tfns[i++] = new Double(MathUtil.round((Math.log(z1)-this.q1.doubleValue())/this.p1.doubleValue(), precision));
				}
				if(0.0<z2) {
					tfns[i++] = new Double(MathUtil.round((Math.log(z2)-this.q1.doubleValue())/this.p1.doubleValue(), precision));
				}
				while(i<tfns.length) {
					tfns[i++] = null;
				}
				break;
			default:
			}
			break;
		default:
		}
		
		// tfns is only a local buffer; these four fields hold the solutions that later output
		// builds from.
		this.tfn1 = tfns[0];
		this.tfn2 = tfns[1];
		this.tfn3 = tfns[2];
		this.tfn4 = tfns[3];
	}
	/**
	 * Returns false without changing the display when genF1 rejects the input, so the panel stays
	 * editable for a correction.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		try {
			genF1();
		}
		catch(RuntimeException e) {
			return false;
		}

		// Locks method choice and every input form so the shown solution matches the values that
		// produced it.
		this.cp.setEnabled(false);
		
		this.mdTerm.setFormula(genExcerciseOO());
		
		// The solution view is emptied and its background reset before the new formula is set and
		// painted white.
		this.mdSolution.setBackground(null);
		this.mdSolution.setFormula("");
		this.mdSolution.setFormula(genSolutionOO());
		this.mdSolution.setBackground(Color.WHITE);
		
		return true;
	}
	/**
	 * genF1 is not wrapped in a try here, so its RuntimeException on invalid input propagates to
	 * the caller.
	 */
	protected void actionPerformedNew() {
		genF1();
		
		this.mdTerm.setFormula(genExcerciseOO());
		
		this.mdSolution.setBackground(null);
		this.mdSolution.setFormula("");
		
		// Unlocks the panel that a previous check locked, so new values can be entered.
		this.cp.setEnabled(true);
	}
	/**
	 * Wraps the panel in a scroll pane so a long input form stays reachable in a small applet
	 * area.
	 */
	protected JComponent[] getInputComponents() {
		this.cp = new ConfigPanel(this.strLn, this.strFO, this.strSU, this.strT0, this.strT1, this.strT2);
		return new JComponent[] {new JScrollPane(cp)};
	}
	
	/**
	 * Holds one InputContainer per method, shown as cards of a CardLayout, and switches the
	 * visible card when the combo box selection changes.
	 */
	class ConfigPanel extends JPanel implements ActionListener {
		private static final long serialVersionUID = 1L;
		JComboBox cbMethod;
		JPanel ic;
		InputContainer icLN, icFO, icSUB;
		
		/**
		 * Card keys; the same strings must be used when adding the cards and when showing them.
		 */
		String LN_PANEL = "LN_PANEL";
		String FO_PANEL = "FO_PANEL";
		String SUB_PANEL = "SUB_PANEL";
		
		public ConfigPanel(String s1, String s2, String s3, String sT0, String sT1, String sT2) {
			String[] methods = {s1, s2, s3};
			this.cbMethod = new JComboBox(methods);
			this.cbMethod.addActionListener(this);
			
			this.icLN = new InputContainer();
			// a, b, p1, p2 and c get a third ValueSet argument of 0.0, whereas q1, q2 and d do
			// not; a and p1 or p2 are divisors in genF1.
			this.icLN.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icLN.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icLN.addFraction("p1", "p<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icLN.addFraction("q1", "q<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			this.icLN.addEnumeration("termId", "id", new String[] {"1","2"});
			this.icLN.addFraction("d", "d", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			
			this.icFO = new InputContainer();
			this.icFO.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icFO.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			// The type choice is read in genF1 as an Integer and switched on as 0, 1 or 2, so the
			// label order here fixes the meaning of each type.
			this.icFO.addEnumeration("type", "t", new String[]{sT0, sT1, sT2});
			this.icFO.addInteger("n1", "n<sub>1</sub>", new ValueSet(1.0, Double.POSITIVE_INFINITY));
			this.icFO.addInteger("n2", "n<sub>2</sub>", new ValueSet(2.0, Double.POSITIVE_INFINITY));
			this.icFO.addFraction("p1", "p<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icFO.addFraction("q1", "q<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			this.icFO.addFraction("p2", "p<sub>2</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icFO.addFraction("q2", "q<sub>2</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			this.icFO.addEnumeration("termId", "id", new String[] {"1","2"});
			this.icFO.addFraction("d", "d", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			
			this.icSUB = new InputContainer();
			
			this.icSUB.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icSUB.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icSUB.addFraction("c", "c", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icSUB.addEnumeration("type", "t", new String[]{sT0, sT1});
			this.icSUB.addFraction("p1", "p<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
			this.icSUB.addFraction("q1", "q<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			// The substitution form allows three term ids, the other forms two.
			this.icSUB.addEnumeration("termId", "id", new String[] {"1","2", "3"});
			this.icSUB.addFraction("d", "d", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
			
			// Card order does not matter, since cards are shown by name, but the combo box index
			// order must match the switch in actionPerformed.
			this.ic = new JPanel(new CardLayout());
			
			this.ic.add(this.icLN.getContainer(), this.LN_PANEL);
			this.ic.add(this.icFO.getContainer(), this.FO_PANEL);
			this.ic.add(this.icSUB.getContainer(), this.SUB_PANEL);
			
			this.setLayout(new BorderLayout());
			this.add(this.cbMethod, BorderLayout.NORTH);
			this.add(this.ic, BorderLayout.CENTER);
			
			
		}
		/**
		 * The 1-based result matches the method numbers in genF1; with no selection the index -1
		 * gives 0, which genF1 falls through to its default case.
		 */
		public int getMethod() {
			return 1+this.cbMethod.getSelectedIndex();
		}
		/**
		 * Returns null when nothing is selected.
		 */
		public InputContainer getInputContainer() {
			InputContainer currIC = null;
			switch(this.cbMethod.getSelectedIndex()) {
			case 0: currIC = this.icLN;break;
			case 1: currIC = this.icFO;break;
			case 2: currIC = this.icSUB;break;
			default:
			}
			return currIC;
		}
		/**
		 * Disables all three forms, not only the visible one, so switching the method cannot
		 * unlock a hidden form.
		 */
		public void setEnabled(boolean b) {
			this.cbMethod.setEnabled(b);
			this.icLN.setEnabled(b);
			this.icFO.setEnabled(b);
			this.icSUB.setEnabled(b);
		}
		/**
		 * Only events from the combo box switch the visible card.
		 */
		public void actionPerformed(ActionEvent e) {
			if(e.getSource().equals(this.cbMethod)) {
				CardLayout cl = (CardLayout)this.ic.getLayout();
				switch(cbMethod.getSelectedIndex()) {
				case 0: cl.show(this.ic,LN_PANEL);break;
				case 1: cl.show(this.ic,FO_PANEL);break;
				case 2: cl.show(this.ic,SUB_PANEL);break;
				default:
				}
			}
		}
	}
}
