/*
 * Builds equation exercises that are solved with logarithms. The user picks one of three methods
 * in a combo box and enters coefficients in the matching input card. On solve or new, genF1 copies
 * the selected method and its values into inherited fields, then computes up to four rounded
 * solutions into tfn1..tfn4, where null means no solution. The inherited genExcerciseOO and
 * genSolutionOO then render the exercise and the solution. Invalid input shows a dialog and throws
 * RuntimeException, which actionPerformedCheck catches and turns into a false result.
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

/**
 * Creates exercises on equations that are solved with logarithms.
 */
public class MEEXPA005slv extends MEEXPA005rnd implements java.awt.event.ActionListener
{
/**
 * Created in getInputComponents. genF1 reads the method and values from it, so it must exist
 * before any exercise is generated.
 */
ConfigPanel cp;

/**
 * Error message shown if the input values are invalid.
 */
String errMsg01 = "Eingabefehler!";

/**
 * Label of the ln solving method.
 */
String strLn;

/**
 * Combo box label of the factor-out method, with a fixed fallback set in init.
 */
String strFO;
/**
 * Combo box label of the substitution method, with a fixed fallback set in init.
 */
String strSU;

/**
 * Type labels for the enumeration inputs. They have no fallback and stay null when their parameter
 * is absent.
 */
String strT0;
String strT1;
String strT2;

private static final long serialVersionUID = 1L;

public MEEXPA005slv(ParameterPool pp) {super(pp);}
/**
 *  do initialization.
 */
public void init() {
	// Each parameter overrides the inherited default only when present. A missing EXERCISE becomes
	// the empty string.
	String val = getParameter("EXERCISE");
	if (val != null) 
		exercise = val;
	else
		exercise = "";
	val = getParameter("BUTTON_SOLVE");
	if (val != null) 
		strSolve = val;
	val = getParameter("BUTTON_NEW");
	if (val != null) 
		strNew = val;
	val = getParameter("TEMPLATE01");
	if (val != null)
		strTempl01 = val;
	val = getParameter("TEMPLATE02");
	if (val != null)
		strTempl02 = val;
	val = getParameter("TEMPLATE03");
	if (val != null)
		strTempl03 = val;
	val = getParameter("TEMPLATE04");
	if (val != null)
		strTempl04 = val;
	val = getParameter("TEMPLATE05");
	if (val != null)
		strTempl05 = val;
	val = getParameter("TEMPLATE06");
	if (val != null)
		strTempl06 = val;
	val = getParameter("TEMPLATE07");
	if (val != null)
		strTempl07 = val;
	val = getParameter("TEMPLATE08");
	if (val != null)
		strTempl08 = val;
	val = getParameter("TEMPLATE09");
	if (val != null)
		strTempl09 = val;
	val = getParameter("TEMPLATE10");
	if (val != null)
		strTempl10 = val;
	val = getParameter("TEMPLATE11");
	if (val != null)
		strTempl11 = val;
	val = getParameter("TEMPLATE12");
	if (val != null)
		strTempl12 = val;
	val = getParameter("TEMPLATE13");
	if (val != null)
		strTempl13 = val;
	val = getParameter("TEMPLATE14");
	if (val != null)
		strTempl14 = val;
	val = getParameter("ERROR_MESSAGE01");
	if (val != null)
		errMsg01 = val;
	val = getParameter("METHOD_NAME_LN");
	strLn = val != null ? val : "LN";
	val = getParameter("METHOD_NAME_FACTOR_OUT");
	strFO = val != null ? val : "FACTOR_OUT";
	val = getParameter("METHOD_NAME_SUBSTITUTION");
	strSU = val != null ? val : "SUBSTITUTION";
	strT0 = getParameter("TYPE_0");
	strT1 = getParameter("TYPE_1");
	strT2 = getParameter("TYPE_2");
	// All labels are read before the GUI is built and the first restart runs.
	initGUI(strSolve, strNew);
	restart();
}
public void restart() {
	minRestart();
	String val = getParameter("FUNCTION_NAME");
	if (val != null) 
		fName = val;
	else
		fName = null;
	val = getParameter("NULL_NAME");
	if (val != null) 
		nName = val;
	else
		nName = null;
	// Rounding precision passed to MathUtil.round for every solution. A missing or non-numeric
	// value gives 3.
	val = getParameter("PRECISION");
	if (val != null) 
		try {
			precision = Integer.parseInt(val);
		} catch (NumberFormatException e) {precision = 3;}
	else
		precision = 3;
	edtExercise.setText(exercise);
}
/**
 *  creates a new logarithmic exercise.
 * 
 */
void genF1() {
	// getMethod is 1-based: combo index 0 gives 1 (ln), 1 gives 2 (factor out) and 2 gives 3
	// (substitution).
	currMethod = cp.getMethod();
	InputContainer ic = cp.getInputContainer();

	/** type of logarithmic term to create given by local exercise type.
	 *  Can be:<ul>
	 *  <li> 0: ln()
	 *  <li> 1: x^n1 +/- x^n2 = 0
	 *  <li> 2: mixing ln() and polynomial terms
	 *  </ul>
	 */
	currType = 0;
	
	termId = 0;

	// d is reset to zero on every call, and zeroForm below is derived from it.
	d = new TFraction(0L);
	switch (currMethod) {
	case 1:
		// load parameters from input container
		if (ic.checkValues()) {
			currType = 0;
			a = (TFraction)ic.getValue("a");
			b = (TFraction)ic.getValue("b");
			// c is zero for methods 1 and 2; only the substitution method reads c from input.
			c = new TFraction(0L);
			p1 = (TFraction)ic.getValue("p1");
			q1 = (TFraction)ic.getValue("q1");
		} else {
			JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();
		}
		break;
	case 2:
		if (ic.checkValues()) {
			currType = (Integer)ic.getValue("type");
			a = (TFraction)ic.getValue("a");
			b = (TFraction)ic.getValue("b");
			c = new TFraction(0L);
			p1 = (TFraction)ic.getValue("p1");
			q1 = (TFraction)ic.getValue("q1");
			p2 = (TFraction)ic.getValue("p2");
			q2 = (TFraction)ic.getValue("q2");
			// Type 1 reads both exponents, type 2 uses only n1 with n2 forced to 0, and type 0
			// reads both.
			if (currType > 0) {
				switch (currType) {
				case 1:
					n1 = (Integer)ic.getValue("n1");
					n2 = (Integer)ic.getValue("n2");
					break;
				case 2:
					n1 = (Integer)ic.getValue("n1");
					n2 = 0;
					break;
				default:
					break;
				}
			} else {
				n1 = (Integer)ic.getValue("n1");
				n2 = (Integer)ic.getValue("n2");
			}
			// Orders the exponents so that n1 > n2. Equal exponents lower n2, so 3,3 becomes 3,2,
			// and a smaller n1 is swapped, so 2,5 becomes 5,2. For type 2, n2 is 0 and n1 is at
			// least 1, so nothing changes.
			if (n1 == n2) {
				n2 = n1 - 1;
			} else {
				if (n1 < n2) {
					int t = n1;
					n1 = n2;
					n2 = t;
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();
		}
		break;
	case 3:
		if (ic.checkValues()) {
			currType = (Integer)ic.getValue("type");
			a = (TFraction)ic.getValue("a");
			b = (TFraction)ic.getValue("b");
			c = (TFraction)ic.getValue("c");
			p1 = (TFraction)ic.getValue("p1");
			q1 = (TFraction)ic.getValue("q1");
			p2 = (TFraction)ic.getValue("p2");
			q2 = (TFraction)ic.getValue("q2");
		} else {
			JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();
		}
		break;
	}
	zeroForm = d.doubleValue() == 0;
	Double tfns[] = new Double[4];
	switch (currMethod) {
	case 1:
			// create solution to ln()-term
		TFraction lnArg = b.arithmetic('*', -1L).arithmetic('/', a);
		if (lnArg.doubleValue() <= 0) {
			tfns[0] = null;
		} else {
			tfns[0] = new Double(MathUtil.round((Math.log(lnArg.doubleValue()) - q1.doubleValue()) / p1.doubleValue(), precision));
		}
		tfns[1] = null;
		tfns[2] = null;
		tfns[3] = null;
		break;
	case 2:
		switch (currType) {
		case 0:
			// create solution to ln-part of 'factor-out-x'-equation
			lnArg = b.arithmetic('*', -1L).arithmetic('/', a);
			if (lnArg.doubleValue() <= 0) {
				tfns[0] = null;
			} else {
				tfns[0] = new Double(MathUtil.round((Math.log(lnArg.doubleValue()) - q2.doubleValue()) / p2.doubleValue(), precision));
			}
			tfns[1] = null;
			tfns[2] = null;
			tfns[3] = null;
			break;
		case 1: 
			// a*x^n1 + b*x^n2 -term
			TFraction at = a;
			TFraction bt = b;
			int nt1 = n1;
			int nt2 = n2;
	
			// Puts the higher exponent and its coefficient first so that nDiff is the exponent
			// left after factoring.
			if (n1 < n2) {
				at = b;
				bt = a;
				nt1 = n2;
				nt2 = n1;
			}
	
			int i = 0;
			int nDiff = nt1 - nt2;
	
			// x = 0 is always a zero point
			tfns[i++] = new Double(0);
	
			// Factoring out x^nt2 leaves at*x^nDiff + bt = 0, so x = 0 is one root. For an even
			// nt2 it is listed twice.
			if (nt2 % 2 == 0) { // n2 even
				// 0 is stated twice
				tfns[i++] = new Double(0);
			}
	
			// ft = -bt/at is the value x^nDiff must reach. For example, a = 1, b = -8, n1 = 5 and
			// n2 = 2 give nDiff = 3, ft = 8 and root 2.
			TFraction ft = bt.arithmetic('*', -1L).arithmetic('/', at);
			if (nDiff > 0) {
				// An even nDiff gives the two roots ±ft^(1/nDiff), so ft = 16 and nDiff = 4 give 2
				// and -2. A negative ft gives two nulls. Zero is not negated, so the second entry
				// is not a negative zero.
				if (nDiff % 2 == 0) { // even
					// real roots exist only for a non-negative factor-term
					if (ft.doubleValue() < 0) {
						tfns[i++] = null;
						tfns[i++] = null;
					} else {
						double nt = MathUtil.round(((ft.doubleValue() < 0) ? -1 : 1) * Math.pow(Math.abs(ft.doubleValue()), (double)1 / nDiff), precision);
						tfns[i++] = new Double(nt);
						if (nt != 0)
							nt = MathUtil.round(-1.0 * nt, precision);
						tfns[i++] = new Double(nt);
					}
				} else { // odd
					// An odd nDiff gives one real root that keeps the sign of ft, so ft = -27 and
					// nDiff = 3 give -3. The fourth slot is null.
					tfns[i++] = new Double(MathUtil.round(((ft.doubleValue() < 0) ? -1 : 1) * Math.pow(Math.abs(ft.doubleValue()), (double)1 / nDiff), precision));
					tfns[i++] = null;
				}
			} else { // nDiff not positive
				// Computed with the same signed-root formula as the odd case.
				tfns[i++] = new Double(MathUtil.round(((ft.doubleValue() < 0) ? -1 : 1) * Math.pow(Math.abs(ft.doubleValue()), (double)1 / nDiff), precision));
				tfns[i++] = null;
			}
	
			break;
		case 2:
			i = 0;

			// x = 0 is a zero point
			tfns[i++] = new Double(0);
			// Type 2 factors out x^n1: 0 is listed once, or twice for an even n1. The ln part is
			// then solved with p2 and q2, and the remaining slots are null.
			if (n1 % 2 == 0) // n1 even
				tfns[i++] = new Double(0);
			
			// create solution to ln-part of 'polynomial-plus-ln'-equation
			lnArg = b.arithmetic('*', -1L).arithmetic('/', a);
			if (lnArg.doubleValue() <= 0) {
				tfns[i++] = null;
			} else {
				tfns[i++] = new Double(MathUtil.round((Math.log(lnArg.doubleValue()) - q2.doubleValue()) / p2.doubleValue(), precision));
			}
			while (i < tfns.length) tfns[i++] = null;

			break;
		}
		break;
	case 3:
		switch (currType) {
		case 0:
			// a*x^2 + b*x + c = 0 (quadratic formula)
			// x_1/2 = (-1 * b.doubleValue() +/- sqrt((b.doubleValue()^2 - 4 * a * c)) / (2 * a)
			double z1 = ((-1 * b.doubleValue()) + Math.sqrt(Math.pow(b.doubleValue(), 2) - 4 * a.doubleValue() * c.doubleValue())) / (2 * a.doubleValue());
			double z2 = ((-1 * b.doubleValue()) - Math.sqrt(Math.pow(b.doubleValue(), 2) - 4 * a.doubleValue() * c.doubleValue())) / (2 * a.doubleValue());
			int i = 0;
			if (0 < z1)
				tfns[i++] = new Double(MathUtil.round((Math.log(z1) - q1.doubleValue()) / p1.doubleValue(), precision));
			if (0 < z2)
				tfns[i++] = new Double(MathUtil.round((Math.log(z2) - q1.doubleValue()) / p1.doubleValue(), precision));
			while (i < tfns.length) tfns[i++] = null;
			break;
		case 1:
			// a*x^2 + c*x + b = 0
			// x_1/2 = (-1 * c.doubleValue() +/- sqrt((c.doubleValue()^2 - 4 * a * b)) / (2 * a)
			z1 = ((-1 * c.doubleValue()) + Math.sqrt(Math.pow(c.doubleValue(), 2) - 4 * a.doubleValue() * b.doubleValue())) / (2 * a.doubleValue());
			z2 = ((-1 * c.doubleValue()) - Math.sqrt(Math.pow(c.doubleValue(), 2) - 4 * a.doubleValue() * b.doubleValue())) / (2 * a.doubleValue());
			i = 0;
			if (0 < z1)
				tfns[i++] = new Double(MathUtil.round((Math.log(z1) - q1.doubleValue()) / p1.doubleValue(), precision));
			if (0 < z2)
				tfns[i++] = new Double(MathUtil.round((Math.log(z2) - q1.doubleValue()) / p1.doubleValue(), precision));
			while (i < tfns.length) tfns[i++] = null;
			break;
		// Any other type leaves all four slots null.
		default:
			break;
		}
		break;
	}
	// Copies the slots into the inherited fields that the solution rendering reads.
	tfn1 = tfns[0];
	tfn2 = tfns[1];
	tfn3 = tfns[2];
	tfn4 = tfns[3];
}

/**
 * Returns false when the input is invalid. Otherwise it locks the config panel while the exercise
 * and its solution are shown.
 */
protected boolean actionPerformedCheck(StringBuffer msg) {
	try {
		genF1();
	} catch (RuntimeException e) {
		return false;
	}
	cp.setEnabled(false);

	mdTerm.setFormula(genExcerciseOO());
	// Clears the previous solution before the new one is rendered on a white background.
	mdSolution.setBackground(null);
	mdSolution.setFormula("");
	mdSolution.setFormula(genSolutionOO());
	mdSolution.setBackground(Color.WHITE);
	return true;
}
/**
 * Regenerates the exercise from the current inputs, hides the solution and unlocks the config
 * panel. A RuntimeException from genF1 is not caught here.
 */
protected void actionPerformedNew() {
	genF1();
	mdTerm.setFormula(genExcerciseOO());
	mdSolution.setBackground(null);
	mdSolution.setFormula("");
	cp.setEnabled(true);
	return;
}
/**
 * Creates the configuration panel.
 * 
 * @return JComponent[] - array of input components
 */
protected JComponent[] getInputComponents() {
	// The panel is wrapped in a scroll pane and kept in cp for genF1.
	cp = new ConfigPanel(strLn, strFO, strSU, strT0, strT1, strT2);
	return new JComponent[] {new JScrollPane(cp)};
}
/**
 * Combo box on top selecting one of three input cards. Index 0 is ln, 1 is factor out and 2 is
 * substitution, and this mapping is the same in getMethod, getInputContainer and actionPerformed.
 */
class ConfigPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	JComboBox cbMethod;
	JPanel ic;
	InputContainer icLN;
	InputContainer icFO;
	InputContainer icSUB;
	String LN_PANEL = "LN_PANEL";
	String FO_PANEL = "FO_PANEL";
	String SUB_PANEL = "SUB_PANEL";
	
	public ConfigPanel(String methodLn, String methodFo, String methodSub, 
			String type0, String type1, String type2) {
		super();
		String methods[] = new String[] {methodLn, methodFo, methodSub};
		cbMethod = new JComboBox(methods);
		cbMethod.addActionListener(this);

		icLN = new InputContainer();
        icLN.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icLN.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icLN.addFraction("p1", "p<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icLN.addFraction("q1", "q<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));

		icFO = new InputContainer();
        icFO.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icFO.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        // The chosen enumeration index becomes currType in genF1. Factor out offers three types,
        // matching its three cases.
        icFO.addEnumeration("type", "t", new String[] {type0, type1, type2});
        // n1 must be at least 1 and n2 at least 2.
        icFO.addInteger("n1", "n<sub>1</sub>", new ValueSet(1d, Double.POSITIVE_INFINITY));
        icFO.addInteger("n2", "n<sub>2</sub>", new ValueSet(2d, Double.POSITIVE_INFINITY));
        icFO.addFraction("p1", "p<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icFO.addFraction("q1", "q<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
        icFO.addFraction("p2", "p<sub>2</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icFO.addFraction("q2", "q<sub>2</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));

		icSUB = new InputContainer();
        icSUB.addFraction("a", "a", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icSUB.addFraction("b", "b", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icSUB.addFraction("c", "c", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        // Substitution offers only types 0 and 1, the two quadratic forms handled in genF1.
        icSUB.addEnumeration("type", "t", new String[] {type0, type1});
        icSUB.addFraction("p1", "p<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0d));
        icSUB.addFraction("q1", "q<sub>1</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
        
        // CardLayout shows one container at a time, keyed by the panel names above.
        ic = new JPanel(new CardLayout());
        ic.add(icLN.getContainer(), LN_PANEL);
        ic.add(icFO.getContainer(), FO_PANEL);
        ic.add(icSUB.getContainer(), SUB_PANEL);
        
        setLayout(new BorderLayout());
        add(cbMethod, BorderLayout.NORTH);
        add(ic, BorderLayout.CENTER);
	}
	public int getMethod() {
		// Made 1-based to match the method cases in genF1.
		return cbMethod.getSelectedIndex() + 1;
	}
	public InputContainer getInputContainer() {
		InputContainer currIC = null;
		// With no selection (index -1), null is returned.
		switch (cbMethod.getSelectedIndex()) {
		case 0:
			currIC = icLN;
			break;
		case 1: 
			currIC = icFO;
			break;
		case 2: 
			currIC = icSUB;
			break;
		}
		return currIC;
	}
	/**
	 * Disables all three containers, not just the visible one, so switching cards cannot re-enable
	 * input.
	 */
	public void setEnabled(boolean enabled) {
		cbMethod.setEnabled(enabled);
		icLN.setEnabled(enabled);
		icFO.setEnabled(enabled);
		icSUB.setEnabled(enabled);
	}
	public void actionPerformed(ActionEvent e) {
		// Switches the visible card when the combo selection changes. Events from other sources
		// are ignored.
		if (e.getSource().equals(cbMethod)) {
			CardLayout cl = (CardLayout)ic.getLayout();
			switch (cbMethod.getSelectedIndex()) {
			case 0:
				cl.show(ic, LN_PANEL);
				break;
			case 1:
				cl.show(ic, FO_PANEL);
				break;
			case 2:
				cl.show(ic, SUB_PANEL);
				break;
			}
		}
		
	}
}
}
