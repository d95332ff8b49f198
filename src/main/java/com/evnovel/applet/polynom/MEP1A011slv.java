/*
 * Poses a two-point exercise: the learner enters points P1 and P2, and the code works out the line
 * y = m·x + b through them. It shows the elimination steps in the inherited matrix. init reads the
 * texts from parameters, builds the GUI and calls restart, which reads the display settings and
 * relabels the two point inputs. On a check, genF1 fills the matrix rows, m and b from the entered
 * fractions, and then the chosen solver renders the solution. actionPerformedNew clears the points
 * and re-enables input.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class MEP1A011slv extends MEP1A011rnd {
	String errMsg01 = "Eingabefehler!";
	
	InputContainer ic;
	
	private static final long serialVersionUID = 1L;

	public MEP1A011slv(ParameterPool pp) {
		super(pp);
	}

	/**
	 * Any parameter that is absent keeps the text inherited from the superclass, except EXERCISE,
	 * which falls back to an empty string.
	 */
	public void init() {
		String val = getParameter("EXERCISE");
		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}
		val = getParameter("TEMPLATE01");
		if (val != null) {
			strTempl01 = val;
		}
		val = getParameter("TEMPLATE02");
		if (val != null) {
			strTempl02 = val;
		}
		val = getParameter("TEMPLATE03");
		if (val != null) {
			strTempl03 = val;
		}
		val = getParameter("TEMPLATE04");
		if (val != null) {
			strTempl04 = val;
		}
		val = getParameter("TEMPLATE05");
		if (val != null) {
			strTempl05 = val;
		}
		val = getParameter("TEMPLATE06");
		if (val != null) {
			strTempl06 = val;
		}
		val = getParameter("TEMPLATE07");
		if (val != null) {
			strTempl07 = val;
		}
		val = getParameter("ERROR_MESSAGE01");
		if (val != null) {
			errMsg01 = val;
		}

		initGUI(strSolve, strNew);
		
		restart();
	}
	/**
	 * ic must already exist when this runs, because its precision and its P1 and P2 labels are set
	 * here. A PRECISION that is missing or not an integer becomes -1, and any SOLVER other than
	 * ADD keeps solver 1.
	 */
	public void restart()  {
		super.minRestart();
		
		String val = getParameter("LINE_NAME");
		if (val != null) {
			lineName1 = val;
		} else {
			lineName1 = "g";
		}
		val = getParameter("POINT_NAME");
		if (val != null) {
			pointName = val;
		} else {
			pointName = "P"; 
		}
		val = getParameter("EQUATION_OR_FUNCTION");
		if (val != null) {
			eqOrFnc = val.equals("EQUATION");
		} else {
			eqOrFnc = false;
		}
		val = getParameter("DISPLAY_FP");
		if (val != null) {
			dfp = val.equals("YES");
		} else {
			dfp = false;
		}
		equationLeftSide = eqOrFnc ? lineName1 + " : y" : lineName1 + "(x)";
		
		val = getParameter("PRECISION");
		if (val != null) {
			try {
				precision = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				precision = -1;
			}
		} else {
			precision = -1;
		}
		solver = 1;
		val = getParameter("SOLVER");
		if (val != null) {
			String strSolv = val;
			if (strSolv.equals("GAUSS")) {
				solver = 1;
			} else if (strSolv.equals("ADD")) {
				solver = 2;
			}
		}
		ic.setPrecision(precision);
		ic.changeLabel("P1", "<html><body>" + toHTMLStr(pointName) + "<sub>1</sub></body></html>");
		ic.changeLabel("P2", "<html><body>" + toHTMLStr(pointName) + "<sub>2</sub></body></html>");
		
	} 
	/**
	 * Each matrix row holds the x coefficient, the b coefficient, the right side and, in the last
	 * column, the factor shown for that step, or null. If the input is invalid, a dialog appears
	 * and a RuntimeException ends the check.
	 */
	void genF1() {
		if (ic.checkValues()) {
			p1 = (TFraction[]) ic.getValue("P1");
			p2 = (TFraction[]) ic.getValue("P2");
			term = "<html><body>" + toHTMLStr(pointName) + "<sub>1</sub>(&nbsp;" + p1[0] + "&nbsp;|&nbsp;"
			+ p1[1] + "&nbsp;)&nbsp;&nbsp;&nbsp;" +
				toHTMLStr(pointName) + "<sub>2</sub>(&nbsp;" + p2[0] + "&nbsp;|&nbsp;" + p2[1] + "&nbsp;)"
			+ "</body></html>";
			// If both x values are equal (case C), no line of the form y = m·x + b exists, so m
			// and b stay null.
			if (p1[0].doubleValue() != p2[0].doubleValue()) {					// Normalfall und Sonderfall A)
				// When x1 = 0, row 1 already gives b = y1. Row 3 is row 2 minus row 1, scaled by
				// 1/x2. For example, P1(0|3) and P2(2|7) give the rows 2m = 4 and m = 2, so b = 3.
				if (p1[0].doubleValue() == 0) {								// Fall B)
					matrix[0][0] = p1[0];
					matrix[0][1] = new TFraction(1,1);
					matrix[0][2] = p1[1];
					matrix[0][3] = null;
					matrix[1][0] = p2[0];
					matrix[1][1] = new TFraction(1,1);
					matrix[1][2] = p2[1];
					matrix[1][3] = new TFraction(-1,1);
					matrix[2][0] = p1[0];
					matrix[2][1] = new TFraction(1,1);
					matrix[2][2] = p1[1];
					matrix[3][0] = p2[0];
					matrix[3][1] = new TFraction(0,1);
					matrix[3][2] = p2[1].arithmetic('-', p1[1]);
					matrix[3][3] = new TFraction(1,1).arithmetic('/', p2[0]);
					matrix[4][0] = p1[0];
					matrix[4][1] = new TFraction(1,1);
					matrix[4][2] = p1[1];
					matrix[4][3] = null;
					matrix[5][0] = p2[0].arithmetic('*', matrix[3][3]);
					matrix[5][1] = new TFraction(0,1);
					matrix[5][2] = matrix[3][2].arithmetic('*', matrix[3][3]);
					matrix[5][3] = null;
					matrix[6][0] = null;
					matrix[6][1] = null;
					matrix[6][2] = null;
					matrix[6][3] = null;
					matrix[7][0] = null;
					matrix[7][1] = null;
					matrix[7][2] = null;
					matrix[7][3] = null;
					b = matrix[4][2];
					m = matrix[5][2];
				} else {											// Fall D)
					// fac = -x2/x1 removes m when row 1 is added to row 2. The second fac =
					// -1/(1+fac) then removes b from row 1. This division is defined because 1+fac
					// = (x1-x2)/x1 and x1 ≠ x2. For P1(1|3) and P2(2|5): fac = -2, so row 3 is -b
					// = -1. Then fac = 1, so row 4 is m = 3 + 1·(-1) = 2. This gives m = 2 and b =
					// 1.
					TFraction fac = new TFraction(-1,1).arithmetic('*', p2[0].arithmetic('/', p1[0]));
					matrix[0][0] = p1[0];
					matrix[0][1] = new TFraction(1,1);
					matrix[0][2] = p1[1];
					matrix[0][3] = null;
					matrix[1][0] = p2[0];
					matrix[1][1] = new TFraction(1,1);
					matrix[1][2] = p2[1];
					matrix[1][3] = fac;
					matrix[2][0] = p1[0];
					matrix[2][1] = new TFraction(1,1);
					matrix[2][2] = p1[1];
					matrix[3][0] = new TFraction(0,1);
					matrix[3][1] = new TFraction(1,1).arithmetic('+', fac);
					matrix[3][2] = p2[1].arithmetic('+', fac.arithmetic('*', p1[1]));
					matrix[3][3] = null;
					fac = new TFraction(-1,1).arithmetic('/', new TFraction(1,1).arithmetic('+', fac));
					matrix[2][3] = fac;
					matrix[4][0] = p1[0];
					matrix[4][1] = new TFraction(0,1);
					matrix[4][2] = p1[1].arithmetic('+', fac.arithmetic('*', matrix[3][2]));
					matrix[4][3] = matrix[4][0].doubleValue() == 0 ? new TFraction(0,1) : 
						new TFraction(1,1).arithmetic('/', matrix[4][0]);
					matrix[5][0] = new TFraction(0,1);
					matrix[5][1] = matrix[3][1];
					matrix[5][2] = matrix[3][2];
					matrix[5][3] = matrix[5][1].doubleValue() == 0 ? new TFraction(0,1) : 
						new TFraction(1,1).arithmetic('/', matrix[5][1]);
					matrix[6][0] = new TFraction(1,1);
					matrix[6][1] = new TFraction(0,1);
					matrix[6][2] = matrix[4][2].arithmetic('/', matrix[4][0]);
					matrix[6][3] = null;
					matrix[7][0] = new TFraction(0,1);
					matrix[7][1] = new TFraction(1,1);
					matrix[7][2] = matrix[5][2].arithmetic('/', matrix[5][1]);
					matrix[7][3] = null;
					m = matrix[6][2];
					b = matrix[7][2];
				}
			} else {														// Fall C)
				// Variablen nicht belegen; null!!
				m = null;
				b = null;
			}
		} else {
	    	JOptionPane.showMessageDialog(this, errMsg01);
			throw new RuntimeException();
		}
	}
	/**
	 * Fresh, empty arrays replace the previous points, so the next check reads only the new input.
	 */
	protected void actionPerformedNew() {
		p1 = new TFraction[2];
		p2 = new TFraction[2];
		ic.setEnabled(true);
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
	}

	/**
	 * Every RuntimeException thrown in this block is caught and reported as false, including the
	 * one from invalid input in genF1. The input stays locked only after a successful check.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		try {
			genF1();
			ic.setEnabled(false);
			mdSolution.setBackground(Color.WHITE);
			String sol = "";
			switch(solver) {
			case 2: sol = genSolutionOOAdd(); break;
			default:sol = genSolutionOOGauss();
			}
			mdSolution.setFormula(sol);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
	/**
	 * This creates ic, which restart and genF1 then use.
	 */
	protected JComponent[] getInputComponents() {
		ic = new InputContainer();
		ic.addPoint("P1", "", null);
		ic.addPoint("P2", "", null);
		return new JComponent[] {ic.getContainer()};
	}
}
