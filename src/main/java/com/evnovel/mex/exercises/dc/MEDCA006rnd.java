/*
 * Builds and grades a random tangent exercise: for a polynomial P and a line g with slope m, the
 * learner enters the tangents of P that also have slope m. genF1 first gets an equation P'(x) − m
 * = 0 with known rational roots from one of the inner helpers P1 to P4 (degree 1 to 4). It then
 * integrates that equation term by term into P with a random constant, so those roots are exactly
 * the touching points. The fields m, p, p1e, x1 to x4 and b1 to b4 are the state that
 * genExerciseOO, genSolutionOO, actionPerformedCheck and actionPerformedSolve read, so genF1 has
 * to run, through actionPerformedNew, before any of them. Solutions are formula markup strings in
 * which matrix rows are joined by ## and cells by #, and with SOLVE_EQUATION set to YES the
 * helper's own solving steps for P'(x) = m are inserted.
 */
package com.evnovel.mex.exercises.dc;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.Polynom;
import com.evnovel.mex.polynom.RCoefficient;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Exercise: find the tangents of a random polynomial that have the
 * slope of a given line.
 */
public class MEDCA006rnd extends BaseModule {
	/**
	 * Coefficients of the equation P'(x) − m = 0 from the highest power down, copied from the
	 * helper in genF1; letters the chosen degree does not use stay null, so a degree-3 P sets a, b
	 * and c only.
	 */
	TFraction a;
	TFraction b;
	TFraction c;
	TFraction d;
	TFraction e;
	/**
	 * Touching points, i.e. roots of P'(x) = m, copied from the helper; a slot is null when the
	 * equation has fewer real roots, and two slots may hold equal values for a double root.
	 */
	TFraction x1;
	TFraction x2;
	TFraction x3;
	TFraction x4;
	/**
	 * y-intercepts of the tangents at x1 to x4, set by genF1 only at the first occurrence of each
	 * distinct touching point; a repeated or missing root leaves its slot null, and
	 * actionPerformedCheck builds its expected answers from the non-null ones.
	 */
	TFraction b1;
	TFraction b2;
	TFraction b3;
	TFraction b4;
	/**
	 * Slope shared by the given line g and each wanted tangent; the checker compares every entered
	 * slope with it.
	 */
	TFraction m;
	/**
	 * Intercept of the given line g, drawn like m from cRange; it appears in the exercise formula
	 * but in no tangent computation.
	 */
	TFraction bLine;
	
	/**
	 * The function P; genF1 builds it so that its derivative equals p1e plus m.
	 */
	Polynom p;
	/**
	 * Left side of P'(x) − m = 0, whose roots are the touching points x1 to x4; genSolutionOO
	 * shows it as the last row before solving.
	 */
	Polynom p1e;

	/**
	 * Names of the function, of the tangents and of the given line, used in labels and formulas;
	 * restart sets them from FUNCTION_NAME, TANGENT_NAME and LINE_NAME or to P, t and g.
	 */
	String fName;
	String lineName1;
	String lineName2;
	String equationLeftSide;

	boolean eqOrFnc;
	/**
	 * Set by ELIMINATE_FRACTIONS = YES; the solution text then multiplies equations by the least
	 * common multiple of their denominators before solving, here and in the helpers, which read
	 * this field directly.
	 */
	boolean elimFraq;

	/**
	 * HTML text shown above the formula in the exercise pane; EXERCISE or the empty text.
	 */
	String exercise;
	String term;

	FractionParser fp;
	
	JEditorPane edtExercise;

	/**
	 * mdTerm shows P and g, mdSolution the worked solution; both render the markup built by the
	 * gen methods.
	 */
	MDisplay mdTerm;
	MDisplay mdSolution;

	/**
	 * Largest denominator of the random fractions, passed to TFraction.random here and to each
	 * helper; DENOMINATOR_MAX or 4.
	 */
	int denominatorMax;

	/**
	 * Four input rows of the form t_i(x) = [slope] x [intercept]; a degree-5 P has at most four
	 * touching points, one per row, and the labels get their text in restart.
	 */
	JEditorPane lEquationLeftSide1;
	JTextField  tfM1;
	JTextField  tfB1;
	JEditorPane lEquationLeftSide2;
	JTextField  tfM2;
	JTextField  tfB2;	
	JEditorPane lEquationLeftSide3;
	JTextField  tfM3;
	JTextField  tfB3;	
	JEditorPane lEquationLeftSide4;
	JTextField  tfM4;
	JTextField  tfB4;	

	/**
	 * Default German texts for buttons and messages; init replaces each one with the matching
	 * parameter when it is present.
	 */
	String strCheck     = "Pr\u00fcfen";
	String strSolve     = "L\u00f6sung";
	String strNew       = "Neue Aufgabe";	
	String strCnt       = "Aufgabe";
	String strMsg1      = "Richtig!";
	String strMsg2      = "Eine oder mehrere Tangenten sind falsch oder doppelt!";
	String strMsg3      = "Das sind die gesuchten Funktionsgleichungen der tangenten!";

	/**
	 * Templates of the solution text, overridable through TEMPLATE01 to TEMPLATE11; strTempl05 and
	 * strTempl06 appear only when solveEq is off.
	 */
	String strTempl01   = "Bestimme die Stellen, an denen die Funktion";
	String strTempl02   = "die Steigung";
	String strTempl03   = "hat";
	String strTempl04   = "Setze";
	String strTempl05   = "L\u00f6se die Gleichung";
	String strTempl06   = "Die Gleichung hat keine L\u00f6sung";

	String strTempl07   = "Die Funktion hat keine Tangenten mit der gesuchten Steigung";
	String strTempl08   = "Tangente an der Stelle";
	String strTempl09   = "y-Achsenabschnitt der Tangente";
	String strTempl10   = "Die Tangente ber\u00fchrt die Funktion an der Stelle";
	String strTempl11   = "Funktionsgleichung der Tangente";
	
	/**
	 * The TEMPLATEP texts belong to the helpers: P101 is read by P1 through this outer field,
	 * while the P2xx, P3xx and P4xx texts are handed to the constructors of P2, P3 and P4.
	 */
	String strTemplP101 = "keine L\u00f6sung";

	String strTemplP201 = 	"Setze";
	String strTemplP202 = 	"oder";
	String strTemplP203 = 	"in die L\u00f6sungsformel ein";
	String strTemplP204 = 	"hat keine L\u00f6sung";

	String strTemplP301 = 	"Setze";
	String strTemplP302 = 	"oder";
	String strTemplP303 = 	"in die L\u00f6sungsformel ein";
	String strTemplP304 = 	"hat keine L\u00f6sung";
	String strTemplP305 =   "Berechne die erste Nullstelle mit dem GTR und wende das Horner-Schema an:";
	
	String strTemplP401 =   "hat keine L\u00f6sung";
	String strTemplP402 =   "Substitution";
	String strTemplP403 =   "R\u00fccksubstitution";
	String strTemplP404 =   "L\u00f6se die Gleichung mit dem GTR";
	String strTemplP405 =   "oder";
	String strTemplP406 =   "Setze";
	String strTemplP407 =   "in die L\u00f6sungsformel ein";

	/**
	 * xRange bounds the roots built by P2 to P4, cRange the slope, the constants and the helpers'
	 * coefficients, degree the degree of P; restart rebuilds all three from defaults and
	 * parameters.
	 */
	Range xRange;
	Range cRange;
	Range degree;

	/**
	 * Degree of P chosen by the last genF1.
	 */
	int currDegree;
	
	// items for solving of equations
	boolean solveEq;
	/**
	 * Solving steps for P'(x) = m produced by the helper during genF1 when solveEq is set, and
	 * inserted unchanged by genSolutionOO.
	 */
	String solveEqSolution;
	/**
	 * Helpers for derivative equations of degree 1 to 4, created on first use in genF1 and reused
	 * afterwards; each keeps its last coefficients and roots in public fields that genF1 copies
	 * out.
	 */
	P1 p1;
	P2 p2;
	P3 p3;
	P4 p4;
	
	private static final long serialVersionUID = 1L;
	// ==========================================================================
	/**
	 * Constructor
	 * @param pp Reference of a ParameterPool
	 */
	public MEDCA006rnd(ParameterPool pp) {
		// super(pp) runs first; init then reads the parameters, builds the GUI and, through
		// restart, generates the first exercise, so the module is ready when the constructor
		// returns.
		super(pp);
		fp = new FractionParser();
		init();
	}
	// --------------------------------------------------------------------------
	/**
	 * Loads the applet parameters and creates the graphic interface
	 */
	public void init() {		
		// Each parameter overrides its default only when present; an absent EXERCISE becomes the
		// empty text.
		String val;
		val = getParameter("EXERCISE");
		if (val !=null) {
			exercise = val;
		}
		else {
			exercise = "";
		}

		val = getParameter("BUTTON_CHECK");
		if (val != null) strCheck = val;

		val = getParameter("BUTTON_SOLVE");
		if (val != null) strSolve = val;

		val = getParameter("BUTTON_NEW");
		if (val != null) strNew   = val;

		val = getParameter("COUNTER");
		if (val != null) strCnt   = val;

		val = getParameter("MESSAGE01");
		if (val != null) strMsg1   = val;

		val = getParameter("MESSAGE02");
		if (val != null) strMsg2   = val;

		val = getParameter("MESSAGE03");
		if (val != null) strMsg3   = val;

		val = getParameter("TEMPLATE01");
		if (val!=null) strTempl01     = val;

		val = getParameter("TEMPLATE02");
		if (val!=null) strTempl02     = val;

		val = getParameter("TEMPLATE03");
		if (val!=null) strTempl03     = val;

		val = getParameter("TEMPLATE04");
		if (val!=null) strTempl04     = val;

		val = getParameter("TEMPLATE05");
		if (val!=null) strTempl05     = val;

		val = getParameter("TEMPLATE06");
		if (val!=null) strTempl06     = val;

		val = getParameter("TEMPLATE07");
		if (val!=null) strTempl07     = val;

		val = getParameter("TEMPLATE08");
		if (val!=null) strTempl08     = val;

		val = getParameter("TEMPLATE09");
		if (val!=null) strTempl09     = val;

		val = getParameter("TEMPLATE10");
		if (val!=null) strTempl10     = val;

		val = getParameter("TEMPLATE11");
		if (val!=null) strTempl11     = val;
		
		// The helper templates are read here, before restart, because genF1 hands them to a
		// helper's constructor only when that helper is first created.
		val = getParameter("TEMPLATEP101");
		if (val!=null) strTemplP101     = val;

		val = getParameter("TEMPLATEP201");
		if (val!=null) strTemplP201     = val;

		val = getParameter("TEMPLATEP202");
		if (val!=null) strTemplP202     = val;

		val = getParameter("TEMPLATEP203");
		if (val!=null) strTemplP203     = val;

		val = getParameter("TEMPLATEP204");
		if (val!=null) strTemplP204     = val;

		val = getParameter("TEMPLATEP301");
		if (val!=null) strTemplP301     = val;

		val = getParameter("TEMPLATEP302");
		if (val!=null) strTemplP302     = val;

		val = getParameter("TEMPLATEP303");
		if (val!=null) strTemplP303     = val;

		val = getParameter("TEMPLATEP304");
		if (val!=null) strTemplP304     = val;

		val = getParameter("TEMPLATEP305");
		if (val!=null) strTemplP305     = val;		
		
		val = getParameter("TEMPLATEP401");
		if (val!=null) strTemplP401     = val;

		val = getParameter("TEMPLATEP402");
		if (val!=null) strTemplP402     = val;

		val = getParameter("TEMPLATEP403");
		if (val!=null) strTemplP403     = val;

		val = getParameter("TEMPLATEP404");
		if (val!=null) strTemplP404     = val;	
		
		val = getParameter("TEMPLATEP405");
		if (val!=null) strTemplP405     = val;

		val = getParameter("TEMPLATEP406");
		if (val!=null) strTemplP406     = val;
		
		val = getParameter("TEMPLATEP407");
		if (val!=null) strTemplP407 = val;	

		// restart writes into the input labels and fields and shows the first exercise, so the
		// components have to exist before it is called.
		initGUI(
			strCheck,
			strSolve,
			strNew,
			strCnt
		);
		restart();
	}

	// --------------------------------------------------------------------------
	/**
	 * Initializes or reinitializes all operational parameters
	 */
	@Override
	public void restart() {
		String val;
		// super.restart runs first; the ranges and settings below are rebuilt from defaults and
		// parameters on every call.
		super.restart();
		
		// X_RANGE is written low;high, for example -3;4 gives Range(-3, 4); the ';' must follow at
		// least one character, so ';4' or a text without ';' keeps -5..5.
		xRange = new Range(-5,5);
		val = getParameter("X_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					// Non-numeric text in X_RANGE, C_RANGE or DEGREE throws NumberFormatException;
					// the default range is then kept.
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				} 
				catch (NullPointerException e) {
			        e.printStackTrace();
				}
				catch (NumberFormatException e) {
			        e.printStackTrace();
				}
			}
		}

		// C_RANGE uses the same low;high format and bounds the slope, the constants and the helper
		// coefficients.
		cRange = new Range(-5,5);
		val = getParameter("C_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					cRange = new Range(b1, b2);
				}
				catch (NullPointerException e) {
				}
				catch (NumberFormatException e) {
				}
			}
		}
		
		// DEGREE bounds the degree of P, default 2..2 so P is quadratic; genF1 has cases for
		// degrees 2 to 5, which use the derivative helpers P1 to P4.
		degree = new Range(2,2);
		val = getParameter("DEGREE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					degree = new Range(b1, b2);
				}
				catch (NullPointerException e) {
				}
				catch (NumberFormatException e) {
				}
			}
		}

		// A missing or unparsable DENOMINATOR_MAX gives 4.
		val = getParameter("DENOMINATOR_MAX");
		if (val != null) {
			try {
				denominatorMax = Integer.parseInt(val);
			} 
			catch (NumberFormatException e) {
				denominatorMax = 4;
			}
		}
		else {
			denominatorMax = 4;
		}

		val = getParameter("FUNCTION_NAME");
		if (val != null) fName = val;
		else fName = "P";
		
		val = getParameter("TANGENT_NAME");
		if (val != null) lineName1 = val;
		else lineName1 = "t";
		
		val = getParameter("LINE_NAME");
		if (val != null) lineName2 = val;
		else lineName2 = "g";		
		
		// equals("YES") makes both switches case sensitive: only the exact text YES turns them on,
		// while yes or an absent parameter leaves them off.
		val = getParameter("SOLVE_EQUATION");
		if (val != null) solveEq = val.equals("YES");
		else solveEq = false;
		
		elimFraq = false;
		val = getParameter("ELIMINATE_FRACTIONS");
		if (val != null) elimFraq = val.equals("YES");
		
		// HTML labels such as t with subscript 1 followed by (x) =, built from the tangent name.
		lEquationLeftSide1.setText(" <b>" + lineName1 + "<sub>1</sub>(<i>x</i>) =</b> ");
		lEquationLeftSide2.setText(" <b>" + lineName1 + "<sub>2</sub>(<i>x</i>) =</b> ");
		lEquationLeftSide3.setText(" <b>" + lineName1 + "<sub>3</sub>(<i>x</i>) =</b> ");
		lEquationLeftSide4.setText(" <b>" + lineName1 + "<sub>4</sub>(<i>x</i>) =</b> ");
		
		// Generates the first exercise with the settings just read; this also clears and unlocks
		// the input fields.
		actionPerformedNew();

	}
	// --------------------------------------------------------------------------
	String genSolutionPlain() {
		return "not implemented";
	}
	// --------------------------------------------------------------------------
	String genSolutionHTML() {
		String str = "not implemented";
		return str;
	}
	// --------------------------------------------------------------------------
	String genSolutionOO() {
		// p1 is a local that hides the P1 helper field; p1 and pd both start as P', pd stays the
		// form shown to the learner while p1 may be replaced by a scaled copy.
		Polynom p1 = p.differentiate();
		Polynom pd = p.differentiate();
		// p1et and mt start as a clone of p1e and as m, and are replaced by scaled versions when
		// fractions are removed below.
		Polynom p1et = (Polynom) p1e.clone();
		TFraction mt = m;

		// hn is the factor the equation is multiplied by, 1 when nothing is scaled; rf first
		// records whether every coefficient is an RCoefficient whose denominator can be read, then
		// whether scaling really happened, and the row showing the multiplication by hn appears
		// only when elimFraq and rf are both true.
		long hn = 1L;
		boolean rf = true;
		if (elimFraq) {			// Brüche entfernen 
			Coefficient[] cs = p1.getCS();
			// ds has one slot more than P' has coefficients; the last slot receives the
			// denominator of m once all coefficients have proved to be RCoefficients.
			long[]        ds = new long[cs.length + 1];
			for( int i=0; i<cs.length && rf; i++) {
				rf = cs[i] instanceof RCoefficient;
				if (rf)
					ds[i] = ((RCoefficient) cs[i]).getRCoefficient().getDenominator();
			}
			// The same type test runs over p1e's coefficients; a single non-RCoefficient in P' or
			// p1e makes rf false and skips all scaling.
			Coefficient[] cse = p1et.getCS();
			long[]        dse = new long[cse.length];
			for( int i=0; i<cse.length && rf; i++) {
				rf = cse[i] instanceof RCoefficient;
				if (rf)
					dse[i] = ((RCoefficient) cse[i]).getRCoefficient().getDenominator();
			}
			// rf is reset and becomes true again only if hn differs from 1, so a P' and m that are
			// already integer leave the text without the multiplication row.
			if (rf) {
				rf = false;
				// multipliere die Gleichung mit dem kgV aller Nenner
				ds[ds.length - 1] = mt.getDenominator();
				// The lcm covers P' and m; p1e's denominators are covered too, since each of its
				// coefficients is a coefficient of P' or P''s constant term minus m. Example:
				// P'(x) = 1/2 x + 1/3 and m = 3/4 give ds = {2, 3, 4} and hn = 12, so P'(x) = m
				// becomes 6x + 4 = 9 and p1e = 1/2 x − 5/12 becomes 6x − 5 = 0.
				hn = MathUtil.lcm(ds);
				if (hn != 1L) {
					for( int i=0; i<cse.length; i++)
						cse[i] = new RCoefficient(((RCoefficient) cse[i]).getRCoefficient().arithmetic('*', hn), cse[i].getExponent());
					rf = true;
				}
				// Both polynomials are rebuilt from the arrays; when hn is 1 they carry the same
				// values as before.
				p1et = new Polynom(cse);
				if (hn != 1L) {
					for( int i=0; i<cs.length; i++)
						cs[i] = new RCoefficient(((RCoefficient) cs[i]).getRCoefficient().arithmetic('*', hn), cs[i].getExponent());
					mt  = mt.arithmetic('*', hn);
					rf = true;
				}
				p1  = new Polynom(cs);
			}
		}
		
		String oom = "";
		// Text: the task, P and P', the choice m = P'(x), then an aligned matrix of rows ⇒ left =
		// right | operation: optionally P' = m times hn, then subtracting mt (left out when mt is
		// 0), ending in p1e = 0; after that either the helper's steps or the plain list of roots.
		oom += 
			"alignl{ \"" + strTempl01 + "\" ~ " + toOOStr(fName) + "}"
			+ " newline alignl{ \"" + strTempl02 + "\"~ m `=` " + m.toOOMath() + " ~ \"" + strTempl03 + ":\"}"
			+ " newline alignl{ " + toOOStr(fName) + "(x) ~=~ " + p.toOOMath() + "}"
			+ " newline alignl{{} drarrow " + toOOStr(fName) + "'(x) ~=~ " + pd.toOOMath() + "}"
			+ " newline alignl{ \"" + strTempl04 + "\" ~ m ~=~ " + toOOStr(fName) + "'(x) }"
			+ " newline alignl{ matrix{ "
			+ (elimFraq && rf
				? "alignl{{} drarrow {}} # alignr{ " + pd.toOOMath()
					+ " } # {}={} # alignl{ " + m.toOOMath() + " } # alignl{left lline ~cdot` "
					+ hn + " right none } ## "
				: "")
			+ (mt.doubleValue() != 0.0
				? "alignl{{} drarrow {}} # alignr{ " + p1.toOOMath()
					+ " } # {}={} # alignl{ " + mt.toOOMath() + " } # alignl{left lline "
					+ (mt.doubleValue() < 0.0 ? " + " : "") + mt.arithmetic('*', -1).toOOMath()
					+ " right none} ## "
				: "")
			+ "alignl{{} drarrow {}} # alignr{ " + p1et.toOOMath() + " } # {}={} # alignl{ 0 } # alignl{} }} "
			+ (solveEq
				? " newline " + solveEqSolution + " "
				: " newline alignl{ \"" + strTempl05 + ":\"} "
					+ " newline alignl{ "
					+ (x1 == null && x2 == null && x3 == null && x4 == null
						? " \"" + strTempl06 + "\" "
						: (x1 != null ? "x_1 `=` " + x1.toOOMath() : "")
							+ (x2 != null ? " ~;~~ x_2 `=` " + x2.toOOMath() : "")
							+ (x3 != null ? " ~;~~ x_3 `=` " + x3.toOOMath() : "")
							+ (x4 != null ? " ~;~~ x_4 `=` " + x4.toOOMath() : ""))
					+ "}")
		;
		
		// No touching point means no tangent has slope m, for example when the quadratic helper
		// drew an equation without real roots; the text then says so instead of listing tangents.
		if (x1 == null && x2 == null && x3 == null && x4 == null) {
			oom += " newline alignl{ \"" + strTempl07 + "\" }";
		}
		else {
			// each distinct touching point gets its own tangent
			Hashtable done = new Hashtable();
			// A tangent keeps the index of the first root that produced it, so with x1 = x2 only
			// blocks 1 and 3 appear, matching the slots b1 and b3 that genF1 fills.
			if (x1 != null && done.get(x1) == null) {
				oom += " " + genSolutionTangentOO(1, x1, m);
				done.put(x1, x1);
			}
			if (x2 != null && done.get(x2) == null) {
				oom += " " + genSolutionTangentOO(2, x2, m);
				done.put(x2, x2);
			}
			if (x3 != null && done.get(x3) == null) {
				oom += " " + genSolutionTangentOO(3, x3, m);
				done.put(x3, x3);
			}
			if (x4 != null && done.get(x4) == null) {
				oom += " " + genSolutionTangentOO(4, x4, m);
				done.put(x4, x4);
			}
		}
		return oom;
	}
	// --------------------------------------------------------------------------
	String genSolutionTangentOO(int num, TFraction x, TFraction m) {
		// y = P(x) and b = y − m·x, the same formula genF1 uses for b1 to b4; for example x = 2, m
		// = 3 and P(2) = 5 give b = 5 − 6 = −1 and the tangent 3x − 1.
		TFraction y = p.calc(x);
		TFraction b = y.arithmetic('-', m.arithmetic('*', x));
		String mTerm = "";
		// mTerm is m·x as it is written out: empty for m = 0, just x for m = 1, otherwise m · x
		// with a negative x in parentheses, e.g. 3 · (−2).
		if (m.doubleValue() != 0.0) {
			if (m.doubleValue() == 1.0)
				mTerm = " " + x.toOOMath() + " ";
			else
				mTerm = " " + m.toOOMath() + " `cdot` "
					+ (x.doubleValue() < 0.0 ? " left( " : "") + x.toOOMath()
					+ (x.doubleValue() < 0.0 ? " right) " : " ");
		}
		String oom = "";
		// With m = 0 the tangent is y = b, so the '+' before b and the row solving for b are left
		// out and the final row shows b as the constant.
		oom += 
			" newline newline alignl{ \"" + strTempl08 + "\" ~ x_" + num + " `=` " + x.toOOMath() + " \":\"}"
			+ " newline alignl{ \"" + strTempl09 + ":\"}"
			+ " newline alignl{ \"" + strTempl10 + "\" ~ x_" + num + "}"
			+ " newline alignl{{} drarrow " + toOOStr(lineName1) + "_" + num + " left ( " + x.toOOMath()
			+ " right ) ~=~ " + toOOStr(fName) + " left ( " + x.toOOMath()
			+ " right ) ~=~ " + y.toOOMath() + "}"
			+ " newline alignl{{} drarrow " + toOOStr(lineName1) + "_" + num + " left ( " + x.toOOMath()
			+ " right ) ~=~ " + y.toOOMath() + " ~=~ " + mTerm
			+ (m.doubleValue() != 0.0 ? " `+`" : "") + " b}"
			+ (m.doubleValue() != 0.0
				? " newline alignl{{} drarrow b ~=~ " + y.toOOMath() + " `-` left ( "
					+ mTerm + " right ) ~=~ " + b.toOOMath() + "}"
				: "")
			+ " newline newline alignl{ \"" + strTempl11 + ":\"}"
			+ " newline alignl{" + toOOStr(lineName1) + "_" + num + "(x) ~=~ "
			+ polynomToOO(new TFraction[] {m, b}) + "}"
		;
		return oom;
	}
	// --------------------------------------------------------------------------
	void genF1() {
		// n is the lower bound of degree plus Math.round of a random share of degree.getRange();
		// with an integer range width the two end degrees are half as likely as each one between.
		// n is kept in currDegree.
		int n = currDegree = degree.getB1() + (int) Math.round(Math.random() * degree.getRange());
		m = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2());
		bLine = TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2());
		// Everything is reset first, because each case below sets only the coefficients and roots
		// its degree uses, and values from a previous, higher degree would otherwise be read by
		// the solution and the checker.
		a = null;
		b = null;
		c = null;
		d = null;
		e = null;
		x1 = null;
		x2 = null;
		x3 = null;
		x4 = null;
		
		// Each case takes P'(x) − m from the helper of degree n − 1 and integrates it: the
		// coefficient of x^k is divided by k + 1, m is added to the linear coefficient and the
		// constant is random, so P' equals the helper's polynomial plus m and P'(x) = m holds
		// exactly at the helper's roots.
		switch(n) {
			case 2:
				// P1 draws its coefficients from cRange and has no root range; the higher helpers
				// get xRange for their roots.
				if (p1 == null) p1 = new P1(denominatorMax, cRange);
				p1.genF1();
				a = p1.a;
				b = p1.b;
				x1 = p1.tfn1;
				
				RCoefficient[] cs = new RCoefficient[3];
				// Example: a = 2, b = −3 (root 3/2) and m = 1 give P(x) = x² − 2x + C, so P'(x) =
				// 2x − 2, which equals 1 at x = 3/2.
				cs[0] = new RCoefficient(a.arithmetic('/', 2), 2);
				cs[1] = new RCoefficient(b.arithmetic('+', m), 1);
				cs[2] = new RCoefficient(TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2()), 0);
				p = new Polynom(cs);
				
				cs = new RCoefficient[2];
				cs[0] = new RCoefficient(a, 1);
				cs[1] = new RCoefficient(b, 0);
				// p1e = a x + b is the same polynomial the helper solved, shown as the last row of
				// the rearranged equation.
				p1e = new Polynom(cs);
				
				// The helper's steps are produced right after its genF1, while its fields still
				// describe this equation.
				if (solveEq) solveEqSolution = p1.genSolutionOO();
				break;
			case 3:
				// Method 0 lets the helper draw its solving method anew on each genF1; the
				// templates passed here stay with the helper for later calls.
				if (p2 == null) p2 = new P2(denominatorMax, xRange, cRange, cRange, 0, strTemplP201, strTemplP202, strTemplP203, strTemplP204);
				p2.genF1();
				a = p2.a;
				b = p2.b;
				c = p2.c;
				x1 = p2.tfn1;
				x2 = p2.tfn2;
				
				cs = new RCoefficient[4];
				// P = a/3 x³ + b/2 x² + (c + m) x + C, so P'(x) − m = a x² + b x + c with the
				// helper's roots x1 and x2.
				cs[0] = new RCoefficient(a.arithmetic('/', 3), 3);
				cs[1] = new RCoefficient(b.arithmetic('/', 2), 2);
				cs[2] = new RCoefficient(c.arithmetic('+', m), 1);
				cs[3] = new RCoefficient(TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2()), 0);
				p = new Polynom(cs);
				
				cs = new RCoefficient[3];
				cs[0] = new RCoefficient(a, 2);
				cs[1] = new RCoefficient(b, 1);
				cs[2] = new RCoefficient(c, 0);
				p1e = new Polynom(cs);
				
				if (solveEq) solveEqSolution = p2.genSolutionOO();
				break;
			case 4:
				if (p3 == null) p3 = new P3(denominatorMax, xRange, cRange, cRange, 0, strTemplP301, strTemplP302, strTemplP303, strTemplP304, strTemplP305);
				p3.genF1();
				a = p3.a;
				b = p3.b;
				c = p3.c;
				d = p3.d;
				x1 = p3.tfn1;
				x2 = p3.tfn2;
				x3 = p3.tfn3;
				
				cs = new RCoefficient[5];
				// P = a/4 x⁴ + b/3 x³ + c/2 x² + (d + m) x + C, so P'(x) − m is the helper's cubic
				// with up to three roots.
				cs[0] = new RCoefficient(a.arithmetic('/', 4), 4);
				cs[1] = new RCoefficient(b.arithmetic('/', 3), 3);
				cs[2] = new RCoefficient(c.arithmetic('/', 2), 2);
				cs[3] = new RCoefficient(d.arithmetic('+', m), 1);
				cs[4] = new RCoefficient(TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2()), 0);
				p = new Polynom(cs);
				
				cs = new RCoefficient[4];
				cs[0] = new RCoefficient(a, 3);
				cs[1] = new RCoefficient(b, 2);
				cs[2] = new RCoefficient(c, 1);
				cs[3] = new RCoefficient(d, 0);
				p1e = new Polynom(cs);
				if (solveEq) solveEqSolution = p3.genSolutionOO();
				break;
			case 5:
				if (p4 == null) p4 = new P4(denominatorMax, xRange, cRange, 0, strTemplP401, strTemplP402, strTemplP403, strTemplP404, strTemplP405, strTemplP406, strTemplP407);
				p4.genF1();
				a = p4.a;
				b = p4.b;
				c = p4.c;
				d = p4.d;
				e = p4.e;
				x1 = p4.tfn1;
				x2 = p4.tfn2;
				x3 = p4.tfn3;
				x4 = p4.tfn4;
				
				cs = new RCoefficient[6];
				// Degree-5 P from the quartic helper: each coefficient of x^k is divided by k + 1
				// and m is added to the linear term, giving up to four touching points.
				cs[0] = new RCoefficient(a.arithmetic('/', 5), 5);
				cs[1] = new RCoefficient(b.arithmetic('/', 4), 4);
				cs[2] = new RCoefficient(c.arithmetic('/', 3), 3);
				cs[3] = new RCoefficient(d.arithmetic('/', 2), 2);
				cs[4] = new RCoefficient(e.arithmetic('+', m), 1);
				cs[5] = new RCoefficient(TFraction.random(denominatorMax, cRange.getB1(), cRange.getB2()), 0);
				p = new Polynom(cs);
				
				cs = new RCoefficient[5];
				cs[0] = new RCoefficient(a, 4);
				cs[1] = new RCoefficient(b, 3);
				cs[2] = new RCoefficient(c, 2);
				cs[3] = new RCoefficient(d, 1);
				cs[4] = new RCoefficient(e, 0);
				p1e = new Polynom(cs);
				if (solveEq) solveEqSolution = p4.genSolutionOO();
				break;
		}
		
		// y-intercepts of the tangents at the distinct touching points
		Hashtable done = new Hashtable();
		b1 = null; 
		b2 = null; 
		b3 = null; 
		b4 = null;
		// b = P(x) − m·x makes y = m x + b pass through (x, P(x)); the done table uses the roots
		// as keys, so a root equal to an earlier one, by TFraction's equals and hashCode, gets no
		// intercept.
		if (x1 != null && done.get(x1) == null) {
			done.put(x1, x1);
			TFraction y = p.calc(x1);
			b1 = y.arithmetic('-', m.arithmetic('*', x1));
		}
		if (x2 != null && done.get(x2) == null) {
			done.put(x2, x2);
			TFraction y = p.calc(x2);
			b2 = y.arithmetic('-', m.arithmetic('*', x2));
		}
		if (x3 != null && done.get(x3) == null) {
			done.put(x3, x3);
			TFraction y = p.calc(x3);
			b3 = y.arithmetic('-', m.arithmetic('*', x3));
		}
		if (x4 != null && done.get(x4) == null) {
			done.put(x4, x4);
			TFraction y = p.calc(x4);
			b4 = y.arithmetic('-', m.arithmetic('*', x4));
		}
	}
	// --------------------------------------------------------------------------
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// ok turns false at the first failed row and stays false; later rows are then not
		// examined.
		boolean ok = true;
		TFraction um, ub;
		// Every entered tangent must have the slope m and one of the expected
		// y-intercepts; each intercept may be used only once.

		Hashtable notFound = new Hashtable();
		// Expected intercepts are Hashtable keys, so equal intercepts collapse into one entry and
		// lookups depend on TFraction's equals and hashCode. Example with intercepts −1 and 4:
		// rows (m, −1) and (m, 4) pass, (m, −1) twice fails at the second row, (m, −1) alone fails
		// because 4 is left over, and with no tangents at all blank rows pass.
		if (b1 != null) notFound.put(b1, b1);
		if (b2 != null) notFound.put(b2, b2);
		if (b3 != null) notFound.put(b3, b3);
		if (b4 != null) notFound.put(b4, b4);

		// 1st function
		if (ok && (tfM1.getText().trim().length() > 0 || tfB1.getText().trim().length() > 0)) {
			// A row is examined only when its slope or intercept field has text; fully blank rows
			// are skipped.
			try {
				um = new TFraction(tfM1.getText().trim());
				String strB = tfB1.getText().trim();
				// A leading + is removed before parsing, since actionPerformedSolve writes
				// nonnegative intercepts as +b so the row reads like m x + b.
				if (strB.startsWith("+")) strB = strB.substring(1);
				ub = new TFraction(strB);
				// The slope is compared as double values; the intercept must still be in notFound
				// and is removed on success, so the same tangent entered in two rows fails the
				// second time.
				if (m.doubleValue() != um.doubleValue()) ok = false;
				TFraction b = (TFraction) notFound.get(ub);
				if (b == null) ok = false;
				else notFound.remove(b); 
			}
			catch(NumberFormatException e) {
				ok = false;
			}
			catch(ArithmeticException e) {
				ok = false;
			}
		}
		
		// 2nd function
		if (ok && (tfM2.getText().trim().length() > 0 || tfB2.getText().trim().length() > 0)) {
			// Same test as the first row, against the intercepts still left in notFound.
			try {
				um = new TFraction(tfM2.getText().trim());
				String strB = tfB2.getText().trim();
				if (strB.startsWith("+")) strB = strB.substring(1);
				ub = new TFraction(strB);
				if (m.doubleValue() != um.doubleValue()) ok = false;
				TFraction b = (TFraction) notFound.get(ub);
				if (b == null) ok = false;
				else notFound.remove(b); 
			}
			catch(NumberFormatException e) {
				ok = false;
			}
			catch(ArithmeticException e) {
				ok = false;
			}
		}
		
		// 3rd function
		if (ok && (tfM3.getText().trim().length() > 0 || tfB3.getText().trim().length() > 0)) {
			// Same test again for the third row.
			try {
				um = new TFraction(tfM3.getText().trim());
				String strB = tfB3.getText().trim();
				if (strB.startsWith("+")) strB = strB.substring(1);
				ub = new TFraction(strB);
				if (m.doubleValue() != um.doubleValue()) ok = false;
				TFraction b = (TFraction) notFound.get(ub);
				if (b == null) ok = false;
				else notFound.remove(b); 
			}
			catch(NumberFormatException e) {
				ok = false;
			}
			catch(ArithmeticException e) {
				ok = false;
			}
		}
		
		// 4th function
		if (ok && (tfM4.getText().trim().length() > 0 || tfB4.getText().trim().length() > 0)) {
			// Same test for the fourth row.
			try {
				um = new TFraction(tfM4.getText().trim());
				String strB = tfB4.getText().trim();
				if (strB.startsWith("+")) strB = strB.substring(1);
				ub = new TFraction(strB);
				if (m.doubleValue() != um.doubleValue()) ok = false;
				TFraction b = (TFraction) notFound.get(ub);
				if (b == null) ok = false;
				else notFound.remove(b); 
			}
			catch(NumberFormatException e) {
				ok = false;
			}
			catch(ArithmeticException e) {
				ok = false;
			}
		}

		// Empty rows are skipped, so success also requires that every expected tangent was entered.
		ok = ok && (notFound.size() == 0);

		// On success the fields are locked and the full solution is shown, as after solve, and
		// strMsg1 replaces whatever msg held.
		if (ok) {
			tfM1.setEditable(false);
			tfB1.setEditable(false);

			tfM2.setEditable(false);
			tfB2.setEditable(false);
			
			tfM3.setEditable(false);
			tfB3.setEditable(false);
			
			tfM4.setEditable(false);
			tfB4.setEditable(false);

			mdSolution.setFormula(genSolutionOO());
			mdSolution.setBackground(Color.WHITE);
			msg.setLength(0);
			msg.append(strMsg1);
			return true;
		}
		else {
			// msg is cleared before writing, so the caller receives only strMsg2.
			msg.setLength(0);
			msg.append(strMsg2);
			return false;
		}
	}
	// --------------------------------------------------------------------------
	@Override
	protected void actionPerformedNew() {
		// genF1 runs first because the exercise formula, the solution and the checker all read the
		// fields it sets.
		genF1();
		mdTerm.setFormula(genExerciseOO());
		// The solution area loses its white background and its formula until the next successful
		// check or solve.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		
		// All eight fields are cleared and unlocked for the new exercise, undoing the locking done
		// by check and solve.
		tfM1.setText("");
		tfB1.setText("");

		tfM1.setEditable(true);
		tfB1.setEditable(true);
		
		tfM2.setText("");
		tfB2.setText("");

		tfM2.setEditable(true);
		tfB2.setEditable(true);
		
		tfM3.setText("");
		tfB3.setText("");

		tfM3.setEditable(true);
		tfB3.setEditable(true);
		
		tfM4.setText("");
		tfB4.setText("");

		tfM4.setEditable(true);
		tfB4.setEditable(true);
	}
	// --------------------------------------------------------------------------
	@Override
	protected String actionPerformedSolve() {
		// Locking the fields gives the same state as after a correct check.
		tfM1.setEditable(false);
		tfB1.setEditable(false);

		tfM2.setEditable(false);
		tfB2.setEditable(false);
		
		tfM3.setEditable(false);
		tfB3.setEditable(false);
		
		tfM4.setEditable(false);
		tfB4.setEditable(false);

		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(genSolutionOO());
		// Rows follow the root index: a null intercept, from a missing or repeated touching point,
		// leaves that row blank; intercepts of 0 or more get a leading + so the row reads like m x
		// + b, which actionPerformedCheck strips again.
		if (b1 != null) {
			tfM1.setText(m.toString());
			tfB1.setText((0.0 <= b1.doubleValue() ? "+" : "") + b1.toString());
		}
		else {
			tfM1.setText("");
			tfB1.setText("");
		}
		if (b2 != null) {
			tfM2.setText(m.toString());
			tfB2.setText((0.0 <= b2.doubleValue() ? "+" : "") + b2.toString());
		}
		else {
			tfM2.setText("");
			tfB2.setText("");
		}
		if (b3 != null) {
			tfM3.setText(m.toString());
			tfB3.setText((0.0 <= b3.doubleValue() ? "+" : "") + b3.toString());
		}
		else {
			tfM3.setText("");
			tfB3.setText("");
		}
		if (b4 != null) {
			tfM4.setText(m.toString());
			tfB4.setText((0.0 <= b4.doubleValue() ? "+" : "") + b4.toString());
		}
		else {
			tfM4.setText("");
			tfB4.setText("");
		}
		// Returned to the caller as the message for this action.
		return strMsg3;
	}
	// --------------------------------------------------------------------------
	@Override
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1, 1, 10);
		// mdSolution starts without a background; check and solve make it white when a solution is
		// shown, and actionPerformedNew resets it.
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);

		return new JComponent[]{ new JScrollPane(mdSolution) };
	}
	// --------------------------------------------------------------------------
	@Override
	protected JComponent[] getExerciseComponents() {
		// The read-only pane shows the EXERCISE HTML, which init reads before the GUI is built;
		// mdTerm below it shows P and g and takes the pane's background so both look like one
		// area.
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		
		mdTerm = new MDisplay();
		mdTerm.setBackground(edtExercise.getBackground());
		
		JScrollPane sp = new JScrollPane(mdTerm); 
		// The empty border keeps the scroll pane from drawing a frame around the formula.
		sp.setBorder(BorderFactory.createEmptyBorder());
		return new JComponent[] { 	edtExercise, sp };
	}
	// --------------------------------------------------------------------------
	@Override
	protected JComponent[] getInputComponents() {
		// The labels start empty; restart fills them with the tangent names.
		lEquationLeftSide1  = new JEditorPane("text/html", "");
		lEquationLeftSide2  = new JEditorPane("text/html", "");
		lEquationLeftSide3  = new JEditorPane("text/html", "");
		lEquationLeftSide4  = new JEditorPane("text/html", "");
        lEquationLeftSide1.setBackground(null);
		lEquationLeftSide2.setBackground(null);
		lEquationLeftSide3.setBackground(null);
		lEquationLeftSide4.setBackground(null);
        
		// cols = 8 sets the preferred width of every slope and intercept field in columns.
		int cols = 8;
		tfM1 = new JTextField(cols);
		tfM2 = new JTextField(cols);
		tfM3 = new JTextField(cols);
		tfM4 = new JTextField(cols);
		
		tfB1 = new JTextField(cols);
		tfB2 = new JTextField(cols);
		tfB3 = new JTextField(cols);
		tfB4 = new JTextField(cols);

		// s is the vertical gap in pixels between the four rows.
		int s = 3;
		Box t1 = Box.createHorizontalBox();
		// Each row reads label, slope field, an x label, intercept field, with glue taking the
		// remaining width on the right; the x labels are read-only HTML panes.
		t1.add(lEquationLeftSide1); t1.add(tfM1); JEditorPane lX = new JEditorPane("text/html", "<b><i>x</i></b> "); lX.setBackground(null); lX.setEditable(false);  t1.add(lX); t1.add(tfB1); t1.add(Box.createHorizontalGlue()); 
		Box t2 = Box.createHorizontalBox();
		t2.add(lEquationLeftSide2); t2.add(tfM2); lX = new JEditorPane("text/html", "<b><i>x</i></b> "); lX.setBackground(null); lX.setEditable(false);  t2.add(lX); t2.add(tfB2); t2.add(Box.createHorizontalGlue()); 
		Box t3 = Box.createHorizontalBox();
		t3.add(lEquationLeftSide3); t3.add(tfM3); lX = new JEditorPane("text/html", "<b><i>x</i></b> "); lX.setBackground(null); lX.setEditable(false);  t3.add(lX); t3.add(tfB3); t3.add(Box.createHorizontalGlue()); 
		Box t4 = Box.createHorizontalBox();
		t4.add(lEquationLeftSide4); t4.add(tfM4); lX = new JEditorPane("text/html", "<b><i>x</i></b> "); lX.setBackground(null); lX.setEditable(false);  t4.add(lX); t4.add(tfB4); t4.add(Box.createHorizontalGlue()); 
		Box p = Box.createVerticalBox();
		p.add(t1);
		p.add(Box.createVerticalStrut(s));
		p.add(t2);
		p.add(Box.createVerticalStrut(s));
		p.add(t3);
		p.add(Box.createVerticalStrut(s));
		p.add(t4);
		p.add(Box.createVerticalGlue());
		
		JPanel panel = new JPanel();
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(l);

		// gridwidth and gridheight 0 are GridBagConstraints.REMAINDER; with both weights 1, fill
		// NONE and anchor CENTER the box keeps its preferred size and stays centered in the
		// scrolled panel.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 0;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		// The constraints are registered on the layout directly before the box is added to the
		// panel.
		l.addLayoutComponent(p, gbc);
		
		panel.add(p);

		return new JComponent[] { new JScrollPane(panel) };
	}
	// --------------------------------------------------------------------------
	@Override
	public String[] getTransferList() {
		// The item names come from rb, and getTransferObject matches exactly these strings.
		return new String[] {
			rb.getString("TRANSFER.EXERCISE"),
			rb.getString("TRANSFER.SOLUTION")
		};
	}
	// --------------------------------------------------------------------------
	@Override
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;
		// For either item, the OO format returns the markup and IMG renders the same markup
		// through the matching display with the settings s; an unmatched item or format leaves obj
		// null.
		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch(s.getTextFormat()) {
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
			}
		}
		else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch(s.getTextFormat()) {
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
	// --------------------------------------------------------------------------
	String genExerciseOO() {
		// P(x) and g(x) = m x + bLine on one line, separated by markup spacing; it reads p, m and
		// bLine from the last genF1.
		return 
			toOOStr(fName) + "(x) ~=~ " + p.toOOMath() + "~;~~" +
			toOOStr(lineName2) + "(x) ~=~ " + polynomToOO(new TFraction[] {m, bLine});
	}
	// --------------------------------------------------------------------------	
	class P1 {
		/**
		 * Linear helper for a degree-2 P: a x + b = 0 with root tfn1; it draws a and b from cRange
		 * and has no root range.
		 */
		public TFraction a;
		public TFraction b;
		public TFraction tfn1;
	    int maxDenominator;
		Range cRange;


		public P1(int maxDenominator, Range cRange) {
			this.maxDenominator = maxDenominator;
			this.cRange = cRange;
	    }
	    
		// ------------------------------------------------------------------
		void genF1() {
			// a is made nonzero because the root is −b/a; for example a = 2 and b = −3 give tfn1 =
			// 3/2.
			a = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2());
			if (a.doubleValue() == 0.0)
				a = new TFraction(1);
			b = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2());

			tfn1 = b.arithmetic('*', -1).arithmetic('/', a);
		}
		// ------------------------------------------------------------------
		String genSolutionOO() {
			// at and bt are the coefficients as shown; with elimFraq both are multiplied by the
			// lcm of their denominators, which leaves the root tfn1 unchanged. Example: a = 1/2, b
			// = 1/3 give hn = 6, the equation 3x + 2 = 0 and x_1 = −2/3.
			TFraction at = a;
			TFraction bt = b;

			if (elimFraq) {
				// remove fraction
				long hn = MathUtil.lcm(new long[] {
					at.getDenominator(), 
					bt.getDenominator()
				});
				
				if (hn != 1L) {
					at  = at.arithmetic('*', hn);
					bt  = bt.arithmetic('*', hn);
				}
			}
			
			// Rows: subtract b (left out when b = 0), divide by a (left out when a = 1), then x_1
			// = tfn1; 2x − 3 = 0 becomes 2x − 3 = 0 | +3, then 2x = 3 | ÷ (2), then x_1 = 3/2.
			String str = "";
			if (at.doubleValue() == 0.0)
				str += 
					"alignl{ {} ~ drarrow ~ \"" + strTemplP101 + "\" }"
				;
			
			else		
				str +=
					"alignl{ matrix { "
					+	(bt.doubleValue() != 0.0 ?
						"alignc{} # "
						+ "alignr{" + polynomToOO(new TFraction[] {at, bt, }) + "}"
						+ " # " 
						+ " {}={} "
						+ " # "
						+ "alignl{0}"
						+ " # "
						+ "alignl{ left lline " + (bt.doubleValue() < 0.0 ? " + " : " ") + bt.arithmetic('*', -1).toOOMath() + " right none } "
						+ " ## "
						: "")
						
					+	(at.doubleValue() != 1.0 ?
						"alignc{} # "
						+ "alignr{" + polynomToOO(new TFraction[] {at, new TFraction(0)}) + "}"
						+ " # " 
						+ " {}={} "
						+ " # "
						+ "alignl{ " + bt.arithmetic('*', -1).toOOMath() + " } "
						+ " # "
						+ " alignl{ left lline {} div left ( " + at.toOOMath() + " right ) right none } "
						+ " ## "
						: "")
										
					+ "alignc{}"
					+ " # " 
					+ " alignr{ x_1 } "
					+ " # "
					+ " {}={} "
					+ " # "
					+ " alignl{ " + tfn1.toOOMath() + " } " 
					+ " # "
					+ " {} "
					+ " } } "
					;
			
			return str;
		}
	}
	// --------------------------------------------------------------------------	
	class P2 {
		/**
		 * Solving methods; the outer class passes METHOD_MIXED, so genF1 draws one of the other
		 * three each time.
		 */
		static final int METHOD_MIXED             = 0;
		static final int METHOD_EXTRACT_ROOT      = 1;
		static final int METHOD_TO_FACTOR_OUT     = 2;
		static final int METHOD_FORMULA           = 3;
		
		int method = METHOD_MIXED;
		/**
		 * Method used for the current equation, set by genF1 and read by genSolutionOO, so both
		 * must refer to the same genF1 call.
		 */
		int currMethod;
		
		public TFraction tfn1;
		public TFraction tfn2;
		public TFraction a;
		public TFraction b;
		public TFraction c;
	    int maxDenominator;
	    /**
	     * xRange bounds the roots, yRange the constant c of an equation without real roots, aRange
	     * the leading coefficient; the outer class passes cRange for both of the last two.
	     */
	    Range xRange;
	    Range yRange;
		Range aRange;

		/**
		 * Defaults only; the constructor replaces all four with the texts it is given.
		 */
		String strTempl01   = "Setze";
		String strTempl02   = "oder";
		String strTempl03   = "in die L\u00f6sungsformel ein";
		String strTempl04   = "hat keine L\u00f6sung";

		public P2(int maxDenominator, Range xRange, Range yRange, Range aRange, int method, String strTempl01, String strTempl02, String strTempl03, String strTempl04) {
			this.maxDenominator = maxDenominator;
			this.xRange         = xRange;
			this.yRange         = yRange;
			this.aRange         = aRange;
	    	this.method = method;
			this.strTempl01 = strTempl01;
			this.strTempl02 = strTempl02;
			this.strTempl03 = strTempl03;
			this.strTempl04 = strTempl04;
	    }

		// ==================================================================
		void genF1() {
			// calculate method
			if (method == METHOD_MIXED) {
				// 1 + round(2·random) gives EXTRACT_ROOT with probability 1/4, TO_FACTOR_OUT with
				// 1/2 and FORMULA with 1/4.
				currMethod = 1 + (int) Math.round(Math .random() * 2.0);
			}
			else {
				currMethod = method;
			}
			// roots
			switch(currMethod) {
				case METHOD_EXTRACT_ROOT:
					// 85 % of draws give the pair ±r, the rest no real root; r = 0 yields the
					// double root 0.
					if (0.15 < Math.random()) {
						tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
						tfn2 = ((TFraction) tfn1.clone()).arithmetic('*', -1);
					}
					else {
						tfn1 = null;
						tfn2 = null;
					}
					break;
				case METHOD_TO_FACTOR_OUT:
					// One root is 0, so the equation has no constant term and x can be factored
					// out.
					tfn1 = new TFraction(0);
					tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					// Only a fixed method keeps tfn2 away from 0; in mixed mode a 0 gives the
					// double root 0.
					if (method != METHOD_MIXED && tfn2.doubleValue() == 0.0) tfn2 = new TFraction(1);
					break;
				case METHOD_FORMULA:
					// 85 % of draws give two random roots, 12.75 % a double root and the remaining
					// 2.25 % no real root.
					if (0.15 < Math.random()) {
						tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
						tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
						
						// for manual selection make some tests
						if (method != METHOD_MIXED) {
							// For a fixed method, zero and opposite roots are replaced, since a
							// zero root would make c = 0 and opposite roots b = 0.
							if (tfn1.doubleValue() == 0.0) tfn1 = new TFraction(-1);
							if (tfn2.doubleValue() == 0.0) tfn2 = new TFraction(1, 2);
							if (tfn1.doubleValue() == tfn2.doubleValue() * -1.0) tfn2 = new TFraction(1, 2);
						} 
						
						break;
					}
					
					// double root
					if (0.15 < Math.random()) {
						tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
						tfn2 = (TFraction) tfn1.clone();
						break;
					}
					
					// no roots
					tfn1 = null;
					tfn2 = null;
					break;
				default: 
					break;
			}
			
			// a is drawn after the roots and made nonzero, since the solution divides by it.
			a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
			if (a.doubleValue() == 0.0) a = new TFraction(1);

			// Example: roots 3 and −2 with a = 1 give b = −1 and c = −6, i.e. x² − x − 6.
			if (tfn1 != null && tfn2 != null) {
				// a (x - x1)(x - x2) = a x^2 - a (x1 + x2) x + a x1 x2
				b = tfn1.arithmetic('+', tfn2).arithmetic('*', new TFraction(-1, 1)).arithmetic('*', a);
				c = tfn1.arithmetic('*', tfn2).arithmetic('*', a);
			}
			else {
				// No real root wanted: c takes the sign of a, so a·c > 0 and −c/a < 0.
				if (a.doubleValue() < 0.0)
					c = TFraction.random(maxDenominator, yRange.getB1(), -1.0);
				else 
					c = TFraction.random(maxDenominator, 1.0, yRange.getB2() - 1);
				
				// With b = 0 the equation a x² + c = 0 has no real root, because −c/a < 0.
				if (currMethod == METHOD_EXTRACT_ROOT)
					b = new TFraction(0);
				else {
					// max is the integer part of 2√(ac), so b² ≤ max² ≤ 4ac and the discriminant
					// is not positive. Example: a = 1, c = 4 give max = 4; if b = 4 is drawn, b² =
					// 4ac = 16.
					int max = Math.abs((int) (2.0 * Math.sqrt(c.arithmetic('*', a).doubleValue())));
					b = TFraction.random(maxDenominator, -1 *max, max); 
					// b² = 4ac at the bound gives a double root -b/(2a)
					if (b.arithmetic('*', b).doubleValue() == c.arithmetic('*', a).arithmetic('*', 4L).doubleValue()) {
						// Example continued: b = 4 and a = 1 give tfn1 = tfn2 = −4/2 = −2.
						tfn1 = b.arithmetic('/', a.arithmetic('*', 2L)).arithmetic('*', -1);
						tfn2 = (TFraction) tfn1.clone();
					}
				}
			}
		}
		// ------------------------------------------------------------------
		String genSolutionOO() {
			String str = "";

			// at, bt and ct are the coefficients as shown; elimFraq multiplies all three by the
			// lcm of their denominators, which changes neither the roots nor the sign of the
			// discriminant.
			TFraction at = a;
			TFraction bt = b;
			TFraction ct = c;
			
			if (elimFraq) {
				// remove fractions
				long hn = MathUtil.lcm(new long[] {at.getDenominator(), bt.getDenominator(), ct.getDenominator()});
				if (hn != 1L) {
					at  = at.arithmetic('*', hn);
					bt  = bt.arithmetic('*', hn);
					ct  = ct.arithmetic('*', hn);
				}
			}
			
			switch(currMethod) {
				// Root extraction rows: move c across, divide by a (left out when a = 1, the
				// square root step then joins the previous row), take the square root and write
				// x_{1,2} = ±√(−c/a).
				case METHOD_EXTRACT_ROOT: {
					// rootExtraction
					str += 
						"alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {at, bt, ct})
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
						+ "left lline "
						+ (ct.doubleValue() < 0.0 ? "+" + ct.arithmetic('*', -1).toOOMath() : "-" + ct.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ "
						+ polynomToOO(new TFraction[] {at, new TFraction(0), new TFraction(0)})
						+ " } # alignc{{}={}} # alignl{ "
						+ ct.arithmetic('*', -1).toOOMath() + " } # alignl{ "
						+ (at.doubleValue() != 1.0
							? "left lline {} div "
								+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())
								+ " right none "
								+ " } ## " + "alignr{ " + "x^2"
								+ " } # alignc{{}={}} # alignl{ "
								+ ct.arithmetic('*', -1).arithmetic('/', at).toOOMath() + " } # alignl{ "
								+ "left lline {} sqrt{~} right none "
							: " left lline {} sqrt{~} right none  ")
						+ "} ## "
						+ "alignr{ x_{1,~2} } # alignc{{}={}} # alignl{ " + "+- sqrt{ "
						+ ct.arithmetic('*', -1).arithmetic('/', at).toOOMath() + " }"
						+ " } # alignl{} "
						;
					// r = −c/a equals tfn1² when genF1 built the pair ±r; in the no-root draw c
					// has a's sign, so r is negative and the text ends with √r and strTempl04.
					TFraction r = ct.arithmetic('*', -1).arithmetic('/', at);
					if (0.0 <= r.doubleValue()) {
						TFraction t1 = tfn1;
						TFraction t2 = tfn2;
						// The nonnegative root is listed first, e.g. tfn1 = −3/2 shows x_1 = 3/2
						// and x_2 = −3/2.
						if (tfn1.doubleValue() < 0.0) {
							t1 = tfn2;
							t2 = tfn1;
						}
						str += 
							"## {} # {} # {} # {} ## alignr{ x_1 } # alignc{{}={}} # alignl{ "
							+ t1.toOOMath() + " } # alignl{} ## " + "alignr{ " + "x_2"
							+ " } # alignc{{}={}} # alignl{ " + t2.toOOMath()
							+ " } # alignl{} } }"
							;
						break;
					}
					str += " } } newline alignl{ sqrt{ " + r.toOOMath() + " } ~ \"" + strTempl04 + "\" }";
					break;
				}
				// Factoring rows: a x² + b x = 0 becomes x(a x + b) = 0, so x_1 = 0, and a x + b =
				// 0 is solved like P1 with x_2 = tfn2; the subtraction row is left out for b = 0
				// and the division row for a = 1.
				case METHOD_TO_FACTOR_OUT: 
					// outside x ausklammern
					str += "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {at, bt, ct})
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
						+ "alignr{ x left (" + polynomToOO(new TFraction[] {at, bt})
						+ " right )" + " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x_1 = 0 ~ \""
						+ strTempl02 + "\" ~ " + polynomToOO(new TFraction[] {at, bt})
						+ " = 0" + " } newline alignl{ matrix { "
						+ (bt.doubleValue() == 0.0 ? "" :
							"alignr{ " + polynomToOO(new TFraction[] {at, bt})
							+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
							+ " left lline "
							+ (bt.doubleValue() < 0.0 ? "+" + bt.arithmetic('*', -1).toOOMath() : "-" + bt.toOOMath())
							+ " right none "
							+ " } ## ")
						+ (at.doubleValue() != 1.0 ?
							"alignr{ " + polynomToOO(new TFraction[] {at, new TFraction(0)})
							+ " } # alignc{{}={}} # alignl{ "
							+ (bt.doubleValue() == 0.0 ? "0"
								: bt.doubleValue() < 0.0 ? bt.arithmetic('*', -1).toOOMath() : "-" + bt.toOOMath())
							+ " } # alignl{ "
							+ " left lline {} div "
							+ (at.doubleValue() < 0.0 ? "(" + at.toOOMath() + ")" : at.toOOMath())
							+ " right none "
							+ " } ## "
							: "")
						+ "alignr{ x_2" + " } # alignc{{}={}} # alignl{ " + tfn2.toOOMath() + " } # alignl{} } }"
						;
					break;
				case METHOD_FORMULA: {
					// tmp00 = 2a, tmp01 = b², tmp02 = 4ac and tmp03 the discriminant; tmp04 casts
					// the square roots of numerator and denominator to long separately, which is
					// exact only for perfect squares, and x_1, x_2 themselves come from tfn1 and
					// tfn2.
					TFraction tmp00 = at.arithmetic('*', 2L);
					TFraction tmp01 = bt.arithmetic('*', bt);
					TFraction tmp02 = at.arithmetic('*', ct.arithmetic('*', 4L));
					TFraction tmp03 = tmp01.arithmetic('-', tmp02);
					
					TFraction tmp04 = new TFraction((long) Math.sqrt(tmp03.getNumerator()), (long) Math.sqrt(tmp03.getDenominator()));

					// Rows substitute a, b, c into (−b ± √(b² − 4ac)) / 2a with negative a and c
					// in parentheses, then show b² and 4ac as numbers and finally the
					// discriminant; a negative tmp02 is written as + its negation.
					str += "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {at, bt, ct})
						+ " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline " 
						+ "alignl{ \"" + strTempl01 + "\" ~ " 
						+ " a = " + at.toOOMath() + ",~ b = "
						+ bt.toOOMath() + ",~ c = " + ct.toOOMath() + "~ \"" + strTempl03 + ":\" }"
						+ " newline alignl{ matrix{ "
						+ "alignr{ x_{(1,`2)}" + " } # alignc{{}={}} # alignl{ "
						+ "{{alignc{ ~ " + bt.arithmetic('*', -1).toOOMath() 
						+ " +- sqrt{ left( " + bt.toOOMath() + " right)^2 `-` 4 `cdot` " 
						+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())  
						+ " `cdot` "
						+ (ct.doubleValue() < 0.0 ? " left( " + ct.toOOMath() + " right) " : ct.toOOMath())  
						+ " } ~ }} over {alignc{ ~ 2 `cdot` "
						+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())  
						+ " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ bt.arithmetic('*', -1).toOOMath() + " +- sqrt{ " 
						+ tmp01.toOOMath() 
						+ (tmp02.doubleValue() < 0.0 ? " + " + tmp02.arithmetic('*', -1).toOOMath() : " - " + tmp02.toOOMath())
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ bt.arithmetic('*', -1).toOOMath() + " +- sqrt{ " 
						+ tmp03.toOOMath() + " } ~ }} over {alignc{ ~ " + tmp00.toOOMath()
						+ " ~ }}}" + " } # alignl{} "
						;
			
					// solutions
					if (0.0 <= tmp03.doubleValue()) {
						// Example: a = 1, b = −1, c = −6 give tmp03 = 1 + 24 = 25 and tmp04 = 5,
						// so the row shows (1 ± 5)/2 followed by x_1 = 3 and x_2 = −2.
						str += 
							" ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ " 
							+ bt.arithmetic('*', -1).toOOMath() + " +- "
							+ (tmp04.doubleValue() < 0.0 ? " left( " + tmp04.toOOMath() + " right) " : tmp04.toOOMath())  
							+ " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
							+ " } # alignl{} ## alignr{ " + "x_1"
							+ " } # alignc{{}={}} # alignl{ " + tfn1.toOOMath()
							+ " } # alignl{} ## alignr{ " + "x_2"
							+ " } # alignc{{}={}} # alignl{ " + tfn2.toOOMath()
							+ " } # alignl{} } }"
							;
						break;
					}
					// A negative discriminant closes the matrix and ends with √D and strTempl04.
					str += " } } newline alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl04 + "\" }";
					break;
				}
				default:
					break;
			}
	    	
			return str;
	    }
	}
	// --------------------------------------------------------------------------	
	class P3 {
		/**
		 * Same method numbers as P2; with METHOD_MIXED genF1 draws one and may still change it
		 * afterwards, at the end of genF1.
		 */
		static final int METHOD_MIXED         = 0;
		static final int METHOD_EXTRACT_ROOT  = 1;
		static final int METHOD_TO_FACTOR_OUT = 2;
		static final int METHOD_FORMULA       = 3;
		
		int method = METHOD_MIXED;
		int currMethod;

		public TFraction tfn1;
		public TFraction tfn2;
		public TFraction tfn3;
		public TFraction a;
		public TFraction b;
		public TFraction c;
		public TFraction d;
		
		/**
		 * Quadratic factor bt x² + ct x + dt left after dividing the cubic by (x − tfn1); the
		 * FORMULA solution shows and solves it.
		 */
		public TFraction bt;
		public TFraction ct;
		public TFraction dt;
		
	    int   maxDenominator;
	    Range xRange;
	    Range yRange;
		Range aRange;

		String strTempl01   = "Setze";
		String strTempl02   = "oder";
		String strTempl03   = "in die L\u00f6sungsformel ein";
		String strTempl04   = "hat keine L\u00f6sung";
		/**
		 * strTempl06 opens the FORMULA solution, which takes the first root as given and then
		 * divides it out.
		 */
		String strTempl06   = "Berechne die erste Nullstelle mit dem GTR und wende das Horner-Schema an:";

		public P3(int maxDenominator, Range xRange, Range yRange, Range aRange, int method, String strTempl01, String strTempl02, String strTempl03, String strTempl04, String strTempl06) {
			this.maxDenominator = maxDenominator;
			this.xRange         = xRange;
			this.yRange         = yRange;
			this.aRange         = aRange;
	    	this.method = method;
			this.strTempl01 = strTempl01;
			this.strTempl02 = strTempl02;
			this.strTempl03 = strTempl03;
			this.strTempl04 = strTempl04;
			this.strTempl06 = strTempl06;
	    }

		// ==================================================================
		public void genF1() {
			// calculate method
			if (method == METHOD_MIXED) {
				// Probabilities as in P2: 1/4 for EXTRACT_ROOT, 1/2 for TO_FACTOR_OUT, 1/4 for
				// FORMULA.
				currMethod = 1 + (int) Math.round(Math .random() * 2.0);
			}
			else {
				currMethod = method;
			}
			// roots
			
			switch(currMethod) {
				case METHOD_EXTRACT_ROOT:
					// A single real root; the equation is built below as a x³ + d.
					tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn2 = null;
					tfn3 = null;
					break;
				case METHOD_TO_FACTOR_OUT:
					// Root 0 plus two random roots; in mixed mode either of those may also be 0.
					tfn1 = new TFraction(0);
					tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					if (method != METHOD_MIXED && tfn2.doubleValue() == 0.0) tfn2 = new TFraction(1);
					if (method != METHOD_MIXED && tfn3.doubleValue() == 0.0) tfn3 = new TFraction(1);
					break;
				case METHOD_FORMULA:
					// Three random roots; the replacements and sorting that follow apply only to a
					// fixed method.
					tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					
					// for manual selection make some tests
					if (method != METHOD_MIXED) {
						if (tfn1.doubleValue() == 0.0) tfn1 = new TFraction(-1);
						if (tfn2.doubleValue() == 0.0) tfn2 = new TFraction(1, 2);
						if (tfn3.doubleValue() == 0.0) tfn2 = new TFraction(-1, 2);
						if (tfn1.doubleValue() == tfn2.doubleValue() * -1.0) tfn2 = new TFraction(1, 2);
						if (tfn1.doubleValue() == tfn3.doubleValue() * -1.0) tfn3 = new TFraction(-1, 2);
						
						// sort the roots
						if (tfn2.doubleValue() < tfn1.doubleValue()) {
							TFraction t = tfn1;
							tfn1 = tfn2;
							tfn2 = t;
						}
						if (tfn3.doubleValue() < tfn1.doubleValue()) {
							TFraction t = tfn1;
							tfn1 = tfn3;
							tfn3 = t;
						}
						if (tfn1.doubleValue() == tfn2.doubleValue()) {
							TFraction t = tfn1;
							tfn1 = tfn3;
							tfn3 = t;
						}
						if (tfn1.doubleValue() == tfn3.doubleValue()) {
							TFraction t = tfn1;
							tfn1 = tfn2;
							tfn2 = t;
						}
					}
					break;
			}

			// a is drawn after the roots and made nonzero.
			a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
			
			if (a.doubleValue() == 0.0) a = new TFraction(1);

			// In mixed mode with tfn2 and tfn3 set, 15 % of draws make tfn1 a copy of tfn2, a
			// double root solved with FORMULA; of the rest another 15 %, 12.75 % overall, drop
			// tfn2 and tfn3 and use EXTRACT_ROOT.
			if (method == METHOD_MIXED && currMethod != METHOD_EXTRACT_ROOT) {
				if (Math.random() <= 0.15) {
					tfn1 = (TFraction) tfn2.clone();
					currMethod = METHOD_FORMULA;
				}
				else if (Math.random() <= 0.15) {
					tfn2 = null;
					tfn3 = null;
					currMethod = METHOD_EXTRACT_ROOT;
				}
			}
			
			
			// Three roots: Vieta's formulas for a(x − t1)(x − t2)(x − t3), and bt, ct, dt as the
			// factor a(x − t2)(x − t3). Example: a = 1 and roots 1, 2, 3 give b = −6, c = 3·3 + 2
			// = 11, d = −6, and bt = 1, ct = −5, dt = 6.
			if (tfn2 != null || tfn3 != null) {
				b =         a.arithmetic('*', tfn1.arithmetic('+', tfn2.arithmetic('+', tfn3)).arithmetic('*', new TFraction(-1)));
				c = a.arithmetic('*', tfn3.arithmetic('*', tfn1.arithmetic('+', tfn2)).arithmetic('+', tfn1.arithmetic('*', tfn2)));
				d =         a.arithmetic('*', tfn1.arithmetic('*', tfn2.arithmetic('*', tfn3))).arithmetic('*', -1);
				bt = (TFraction) a.clone();
				ct = tfn2.arithmetic('+', tfn3).arithmetic('*', new TFraction(-1)).arithmetic('*', a);
				dt = tfn2.arithmetic('*', tfn3).arithmetic('*', a);
			}
			else {
				// Only tfn1 known: for FORMULA a quadratic factor with no or a double real root is
				// drawn as in P2 and multiplied by (x − tfn1), which gives b = ct − t1·bt, c = dt
				// − t1·ct and d = −t1·dt.
				if (currMethod == METHOD_FORMULA) {
					bt = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
					
					if (bt.doubleValue() == 0.0) bt = new TFraction(1);
					if (bt.doubleValue() < 0.0)
						dt = TFraction.random(maxDenominator, yRange.getB1(), -1.0);
					else 
						dt = TFraction.random(maxDenominator, 0.0, yRange.getB2() - 1);
					int max = Math.abs(
						(int) (2.0 * Math.sqrt(dt.arithmetic('*', bt).doubleValue())) 
						- 
						1
					);
					ct = TFraction.random(maxDenominator, -1 * max, max); 
					a = bt;
					b = ct.arithmetic('-',  tfn1.arithmetic('*', bt)); 
					c = dt.arithmetic('-',  tfn1.arithmetic('*', ct)); 
					d = tfn1.arithmetic('*', dt).arithmetic('*', -1); 
				}
				else {
					// Pure cube a x³ + d with d = −a t1³; for example t1 = 2 and a = 1 give x³ − 8
					// = 0.
					b = new TFraction(0);
					c = new TFraction(0);
					d = tfn1.pow(3).arithmetic('*', -1).arithmetic('*', a);
				}
			}
			
 
			// repair method
			if (d.doubleValue() == 0.0)
				currMethod = METHOD_TO_FACTOR_OUT;
			// The coefficients decide last: d = 0 means a root at 0, so x is factored out; b = c =
			// 0 means a pure cube, and this later test wins when both hold, e.g. for the triple
			// root 0.
			if (b.doubleValue() == 0.0 && c.doubleValue() == 0.0)
				currMethod = METHOD_EXTRACT_ROOT;
		}
		// ------------------------------------------------------------------
		public String genSolutionOO() {
			// at1 to dt1 are the cubic's coefficients as shown; elimFraq multiplies all four by
			// the lcm of their denominators.
			TFraction at1 = a;
			TFraction bt1 = b;
			TFraction ct1 = c;
			TFraction dt1 = d;
			
			if (elimFraq) {
				// remove fractions
				long hn = MathUtil.lcm(new long[] {at1.getDenominator(), bt1.getDenominator(), ct1.getDenominator(), dt1.getDenominator()});
				if (hn != 1L) {
					at1  = at1.arithmetic('*', hn);
					bt1  = bt1.arithmetic('*', hn);
					ct1  = ct1.arithmetic('*', hn);
					dt1  = dt1.arithmetic('*', hn);
				}
			}
			
			String str = "";
			switch(currMethod) {
				// Rows move d across (left out when d = 0), divide by a (left out when a = 1) and
				// take the cube root; a cube root of a negative number is real, so there is no
				// no-solution branch, and x³ = −8 ends in x = −2 from tfn1.
				case METHOD_EXTRACT_ROOT:
					// rootExtraction
					str = 
						"alignl{ matrix{ "
						+ (dt1.doubleValue() != 0.0 
							? 	"alignr{ " + at1.toOOMath() + " x^3"
								+ (dt1.doubleValue() < 0.0 ? " - " + dt1.arithmetic('*', -1).toOOMath() : " + " + dt1.toOOMath())
								+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
								+ "left lline "
								+ (dt1.doubleValue() < 0.0 ? "+" + dt1.arithmetic('*', -1).toOOMath() : "-" + dt1.toOOMath())
								+ " right none "
								+ " } ## "
							: "")
						+ (at1.doubleValue() != 1.0 
							?	"alignr{ " + at1.toOOMath() + " x^3"
								+ " } # alignc{{}={}} # alignl{ " + dt1.arithmetic('*', -1).toOOMath()
								+ " } # alignl{ " + "left lline {} div "
								+ (at1.doubleValue() < 0.0 ? " left( " + at1.toOOMath() + " right) " : at1.toOOMath())
								+ " right none "
								+ " } ## "
							: "")
						+ "alignr{ " + "x^3"
						+ " } # alignc{{}={}} # alignl{ "
						+ dt1.arithmetic('*', -1).arithmetic('/', at1).toOOMath() + " } # alignl{ "
						+ "left lline {} nroot {3} {~} right none " + " } "
						;
					str += 
						" ## alignr{ x } # alignc{{}={}} # alignl{ nroot{3}{"
						+ dt1.arithmetic('*', -1).arithmetic('/', at1).toOOMath() + "}"
						+ " } # alignl{} ## " + "alignr{ " + "x"
						+ " } # alignc{{}={}} # alignl{ " + tfn1.toOOMath() + " } # alignl{} "
						+ "} }"
						;
					break;
					
				// x(a x² + b x + c) = 0 gives x = 0 or the quadratic, which is solved by root
				// extraction when b = 0, by factoring again when c = 0 and by the formula
				// otherwise.
				case METHOD_TO_FACTOR_OUT: {
					// outside x ausklammern
					str += "alignl{ matrix{ alignr{ "
						+ polynomToOO(new TFraction[] {at1, bt1, ct1, dt1})
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
						+ "alignr{ x left ( "
						+ polynomToOO(new TFraction[] {at1, bt1, ct1}) + " right ) "
						+ " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x = 0 ~ \""
						+ strTempl02 + "\" ~ "
						+ polynomToOO(new TFraction[] {at1, bt1, ct1}) + " = 0"
						+ " } newline "
						;
					if (bt1.doubleValue() == 0.0) {
						str += "alignl{ matrix{ alignr{ "
							+ polynomToOO(new TFraction[] {at1, new TFraction(0), ct1})
							+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
							+ "left lline "
							+ (ct1.doubleValue() < 0.0 ? "+" + ct1.arithmetic('*', -1).toOOMath() : "-" + ct1.toOOMath())
							+ " right none "
							+ " } ## " + "alignr{ "
							+ polynomToOO(new TFraction[] {at1, new TFraction(0), new TFraction(0)})
							+ " } # alignc{{}={}} # alignl{ "
							+ ct1.arithmetic('*', -1).toOOMath() + " } # alignl{ "
							+ "left lline {} div "
							+ (at1.doubleValue() < 0.0 ? " left( " + at1.toOOMath() + " right) " : at1.toOOMath())
							+ " right none "
							+ " } ## " + "alignr{ " + "x^2"
							+ " } # alignc{{}={}} # alignl{ "
							+ ct1.arithmetic('*', -1).arithmetic('/', at1).toOOMath()
							+ " } # alignl{ " + "left lline {} sqrt{~} right none " + " } "
							;
						// r = −c/a; r ≥ 0 gives x_2 = √r and x_3 = −√r, while a negative r ends
						// with √r and strTempl04.
						TFraction r = ct1.arithmetic('*', -1).arithmetic('/', at1);
						if (0.0 <= r.doubleValue()) {
							str += 
								"## {} # {} # {} # {} ## alignr{ x_2 } # alignc{{}={}} # alignl{ sqrt{"
								+ ct1.arithmetic('*', -1).arithmetic('/', at1).toOOMath() + "}"
								+ " } # alignl{} ## " + "alignr{ " + "x_3"
								+ " } # alignc{{}={}} # alignl{ " + "- ` sqrt{"
								+ ct1.arithmetic('*', -1).arithmetic('/', at1).toOOMath() + "}"
								+ " } # alignl{} } }"
								;
							break;
						}
						str += " } } newline alignl{ sqrt{ " + r.toOOMath() + " } ~ \"" + strTempl04 + "\" }";
						break;
					}
					// c = 0: x(a x + b) = 0 again; the final x is computed as −b/a rather than
					// taken from a stored root.
					if (ct1.doubleValue() == 0.0) {
						str += "alignl{ matrix{ alignr{ "
							+ polynomToOO(new TFraction[] {at1, bt1, new TFraction(0)})
							+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
							+ "alignr{ x left ("
							+ polynomToOO(new TFraction[] {at1, bt1}) + " right ) "
							+ " } # alignc{{}={}} # alignl{ " + "0"
							+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x = 0 ~ \""
							+ strTempl02 + "\" ~ " + at1.toOOMath() + " x"
							+ (bt1.doubleValue() == 0.0 ? ""
								: bt1.doubleValue() < 0.0 ? " - " + bt1.arithmetic('*', -1).toOOMath() : " + " + bt1.toOOMath())
							+ " = 0"
							+ " } newline alignl{ matrix { "
							+ (bt1.doubleValue() == 0.0 ? "" :
								"alignr{ " + polynomToOO(new TFraction[] {at1, bt1})
								+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
								+ " left lline "
								+ (bt1.doubleValue() < 0.0 ? "+" + bt1.arithmetic('*', -1).toOOMath() : "-" + bt1.toOOMath())
								+ " right none "
								+ " } ## ")
							+ "alignr{ " + at1.toOOMath() + " x"
							+ " } # alignc{{}={}} # alignl{ "
							+ (bt1.doubleValue() == 0.0 ? "0"
								: bt1.doubleValue() < 0.0 ? bt1.arithmetic('*', -1).toOOMath() : "-" + bt1.toOOMath())
							+ " } # alignl{ "
							+ " left lline {} div "
							+ (at1.doubleValue() < 0.0 ? "(" + at1.toOOMath() + ")" : at1.toOOMath())
							+ " right none "
							+ " } ## " + "alignr{ x" + " } # alignc{{}={}} # alignl{ "
							+ bt1.arithmetic('*', -1).arithmetic('/', at1).toOOMath() + " } # alignl{} } }"
							;
						break;
					}
					
					// Same formula rows as in P2, with the roots x_2 and x_3 taken from tfn2 and
					// tfn3.
					TFraction tmp00 = at1.arithmetic('*', 2L);
					TFraction tmp01 = bt1.arithmetic('*', bt1);
					TFraction tmp02 = at1.arithmetic('*', ct1.arithmetic('*', 4L));
					TFraction tmp03 = tmp01.arithmetic('-', tmp02);
					
					TFraction tmp04 = new TFraction((long) Math.sqrt(tmp03.getNumerator()), (long) Math.sqrt(tmp03.getDenominator()));

					str += "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {at1, bt1, ct1})
						+ " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline " 
						+ "alignl{ \"" + strTempl01 + "\" ~ " 
						+ " a = " + at1.toOOMath() + ",~ b = "
						+ bt1.toOOMath() + ",~ c = " + ct1.toOOMath() + "~ \"" + strTempl03 + ":\" }"
						+ " newline alignl{ matrix{ "
						+ "alignr{ x_{(2,`3)}" + " } # alignc{{}={}} # alignl{ "
						+ "{{alignc{ ~ " + bt1.arithmetic('*', -1).toOOMath() 
						+ " +- sqrt{ left( " + bt1.toOOMath() + " right)^2 `-` 4 `cdot` " 
						+ (at1.doubleValue() < 0.0 ? " left( " + at1.toOOMath() + " right) " : at1.toOOMath())  
						+ " `cdot` "
						+ (ct1.doubleValue() < 0.0 ? " left( " + ct1.toOOMath() + " right) " : ct1.toOOMath())  
						+ " } ~ }} over {alignc{ ~ 2 `cdot` "
						+ (at1.doubleValue() < 0.0 ? " left( " + at1.toOOMath() + " right) " : at1.toOOMath())  
						+ " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ bt1.arithmetic('*', -1).toOOMath() + " +- sqrt{ " 
						+ tmp01.toOOMath() 
						+ (tmp02.doubleValue() < 0.0 ? " + " + tmp02.arithmetic('*', -1).toOOMath() : " - " + tmp02.toOOMath())
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ bt1.arithmetic('*', -1).toOOMath() + " +- sqrt{ " 
						+ tmp03.toOOMath() + " } ~ }} over {alignc{ ~ " + tmp00.toOOMath()
						+ " ~ }}}" + " } # alignl{} "
						;
			
					// solutions
					if (0.0 <= tmp03.doubleValue()) {
						str += 
							" ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ " 
							+ bt1.arithmetic('*', -1).toOOMath() + " +- "
							+ (tmp04.doubleValue() < 0.0 ? " left( " + tmp04.toOOMath() + " right) " : tmp04.toOOMath())  
							+ " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
							+ " } # alignl{} ## alignr{ " + "x_2"
							+ " } # alignc{{}={}} # alignl{ " + tfn2.toOOMath()
							+ " } # alignl{} ## alignr{ " + "x_3"
							+ " } # alignc{{}={}} # alignl{ " + tfn3.toOOMath()
							+ " } # alignl{} } }"
							;
						break;
					}
					str += " } } newline alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl04 + "\" }";
					break;
				}
				
				case METHOD_FORMULA: {
					// first root by GTR, then Horner scheme
					TFraction btt1 = bt;
					TFraction ctt1 = ct;
					TFraction dtt1 = dt;
					// The quadratic factor gets its own lcm, independent of the cubic's; the text
					// then shows cubic = (x − x_1)(factor) and passes factor = 0 to
					// genSolution2DegreeOO.
					if (elimFraq) {
						long hn = MathUtil.lcm(new long[] {btt1.getDenominator(), ctt1.getDenominator(), dtt1.getDenominator()});
						if (hn != 1L) {
							btt1 = btt1.arithmetic('*', hn);
							ctt1 = ctt1.arithmetic('*', hn);
							dtt1 = dtt1.arithmetic('*', hn);
						}
					}
					str = 
						"alignl{ \"" + strTempl06 + "\" } newline "
						+ "alignl{{} drarrow x_1 ~=~ " + tfn1.toOOMath() + " } newline "
						+ "alignl{{} drarrow "
						+ polynomToOO(new TFraction[] {at1, bt1, ct1, dt1})
						+ " ~=~ left ( x "
						+ (tfn1.doubleValue() < 0.0 ? " + " + tfn1.arithmetic('*', -1).toOOMath() : " - " + tfn1.toOOMath())
						+ " right ) left ( "
						+ polynomToOO(new TFraction[] {btt1, ctt1, dtt1})
						+ " right ) } newline " + "alignl{ \"" + strTempl01 + "\" ~ "
						+ polynomToOO(new TFraction[] {btt1, ctt1, dtt1})
						+ " = 0 } newline " + genSolution2DegreeOO(btt1, ctt1, dtt1)
						;
					break;
				}
				default:
					break;
			}
			
			return str;
		}
		// ------------------------------------------------------------------
		String genSolution2DegreeOO(TFraction a, TFraction b, TFraction c) {
			// The method is chosen again from zero coefficients in a local currMethod that hides
			// the field: formula by default, root extraction when b = 0, factoring when c = 0, and
			// c wins when both are 0; roots are labelled x_2 and x_3 after the cubic's x_1.
			String str = "";
			int currMethod = METHOD_FORMULA;
			if (b.doubleValue() == 0.0) currMethod = METHOD_EXTRACT_ROOT;
			if (c.doubleValue() == 0.0) currMethod = METHOD_TO_FACTOR_OUT;

			switch(currMethod) {
				case METHOD_EXTRACT_ROOT: {
					// rootExtraction
					str = 
						"alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {a, b, c})
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
						+ "left lline "
						+ (c.doubleValue() < 0.0 ? "+" + c.arithmetic('*', -1).toOOMath() : "-" + c.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ "
						+ polynomToOO(new TFraction[] {a, b, new TFraction(0L)})
						+ " } # alignc{{}={}} # alignl{ " + c.arithmetic('*', -1).toOOMath()
						+ " } # alignl{ " + "left lline {} div "
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ " + "x^2"
						+ " } # alignc{{}={}} # alignl{ "
						+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + " } # alignl{ "
						+ "left lline {} sqrt{~} right none " + " } "
						;
					
					// r = −c/a; r ≥ 0 lists x_2 = √r and x_3 = −√r.
					TFraction r = c.arithmetic('*', -1).arithmetic('/', a);
					if (0.0 <= r.doubleValue()) {
						str += 
							"## {} # {} # {} # {} ## alignr{ x_2 } # alignc{{}={}} # alignl{ sqrt{"
							+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}"
							+ " } # alignl{} ## " + "alignr{ " + "x_3"
							+ " } # alignc{{}={}} # alignl{ " + "- ` sqrt{"
							+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}"
							+ " } # alignl{} } }"
							;
						break;
					}
					str += " } } newline alignl{ sqrt{ " + r.toOOMath() + " } ~ \"" + strTempl04 + "\" " + "}";
					break;
				}
				// x(a x + b) = 0: the rows lead to a x = −b and then to x, whose value is taken
				// from tfn2.
				case METHOD_TO_FACTOR_OUT: 
					// outside x ausklammern
					str = "alignl{ matrix{ alignr{ " + a.toOOMath() + " x^2"
						+ (b.doubleValue() == 0.0 ? ""
							: (b.doubleValue() < 0.0 ? " - " + b.arithmetic('*', -1).toOOMath() : " + " + b.toOOMath()) + " x")
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
						+ "alignr{ x (" + a.toOOMath() + " x"
						+ (b.doubleValue() == 0.0 ? ""
							: b.doubleValue() < 0.0 ? " - " + b.arithmetic('*', -1).toOOMath() : " + " + b.toOOMath())
						+ ")"
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline "
						+ "alignl{ {} drarrow ~ x = 0 ~ \"" + strTempl02 + "\" ~ "
						+ a.toOOMath() + " x"
						+ (b.doubleValue() == 0.0 ? ""
							: b.doubleValue() < 0.0 ? " - " + b.arithmetic('*', -1).toOOMath() : " + " + b.toOOMath())
						+ " = 0"
						+ " } newline alignl{ matrix { "
						+ (b.doubleValue() == 0.0 ? "" :
							"alignr{ " + a.toOOMath() + " x"
							+ (b.doubleValue() == 0.0 ? ""
								: b.doubleValue() < 0.0 ? " - " + b.arithmetic('*', -1).toOOMath() : " + " + b.toOOMath())
							+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
							+ " left lline "
							+ (b.doubleValue() < 0.0 ? "+" + b.arithmetic('*', -1).toOOMath() : "-" + b.toOOMath())
							+ " right none "
							+ " } ## ")
						+ "alignr{ " + a.toOOMath() + " x"
						+ " } # alignc{{}={}} # alignl{ "
						+ (b.doubleValue() == 0.0 ? "0"
							: b.doubleValue() < 0.0 ? b.arithmetic('*', -1).toOOMath() : "-" + b.toOOMath())
						+ " } # alignl{ "
						+ " left lline {} div "
						+ (a.doubleValue() < 0.0 ? "(" + a.toOOMath() + ")" : a.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ x" + " } # alignc{{}={}} # alignl{ "
						+ tfn2.toOOMath() + " } # alignl{} } }"
						;
					break;
				// Same formula rows as above for the factor, with results tfn2 and tfn3.
				case METHOD_FORMULA: {
					TFraction tmp00 = a.arithmetic('*', 2L);
					TFraction tmp01 = b.arithmetic('*', b);
					TFraction tmp02 = a.arithmetic('*', c.arithmetic('*', 4L));
					TFraction tmp03 = tmp01.arithmetic('-', tmp02);
					
					TFraction tmp04 = new TFraction((long) Math.sqrt(tmp03.getNumerator()), (long) Math.sqrt(tmp03.getDenominator()));

					str = "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {a, b, c})
						+ " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline " 
						+ "alignl{ \"" + strTempl01 + "\" ~ " 
						+ " a = " + a.toOOMath() + ",~ b = "
						+ b.toOOMath() + ",~ c = " + c.toOOMath() + "~ \"" + strTempl03 + ":\" }"
						+ " newline alignl{ matrix{ "
						+ "alignr{ x_{(2,`3)}" + " } # alignc{{}={}} # alignl{ "
						+ "{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() 
						+ " +- sqrt{ left( " + b.toOOMath() + " right)^2 `-` 4 `cdot` " 
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath())  
						+ " `cdot` "
						+ (c.doubleValue() < 0.0 ? " left( " + c.toOOMath() + " right) " : c.toOOMath())  
						+ " } ~ }} over {alignc{ ~ 2 `cdot` "
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath())  
						+ " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ b.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp01.toOOMath() 
						+ (tmp02.doubleValue() < 0.0 ? " + " + tmp02.arithmetic('*', -1).toOOMath() : " - " + tmp02.toOOMath())
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ b.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp03.toOOMath()
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
						+ " } # alignl{} "
						;
			
					// solutions
					if (0.0 <= tmp03.doubleValue()) {
						str += 
							" ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ " 
							+ b.arithmetic('*', -1).toOOMath() + " +- "
							+ (tmp04.doubleValue() < 0.0 ? " left( " + tmp04.toOOMath() + " right) " : tmp04.toOOMath())  
							+ " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
							+ " } # alignl{} ## alignr{ " + "x_2"
							+ " } # alignc{{}={}} # alignl{ " + tfn2.toOOMath()
							+ " } # alignl{} ## alignr{ " + "x_3"
							+ " } # alignc{{}={}} # alignl{ " + tfn3.toOOMath()
							+ " } # alignl{} } }"
							;
						break;
					}
					str += " } } newline alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl04 + "\" " + "}";
					break;
				}
				default:
					break;
			}
			return str;
	    }
	}
	// --------------------------------------------------------------------------	
	class P4 {
		/**
		 * Solving methods; with METHOD_MIXED genF1 draws one of the four others, and METHOD_GTR
		 * only lists the roots after the template text.
		 */
		static final int METHOD_MIXED        = 0;
		static final int METHOD_EXTRACT_ROOT = 1;
		static final int METHOD_TO_FACTOR_OUT  = 2;
		static final int METHOD_SUBSTITUTION = 3;
		static final int METHOD_GTR           = 4;
		
		int method = METHOD_MIXED;
		int currMethod;

		
		public TFraction tfn1;
		public TFraction tfn2;
		public TFraction tfn3;
		public TFraction tfn4;
		public TFraction a;
		public TFraction b;
		public TFraction c;
		public TFraction d;
		public TFraction e;
		
		TFraction bt;
		TFraction ct;
		TFraction dt;
		
		
	    int   maxDenominator;
	    Range xRange;
		Range aRange;

		/**
		 * Defaults only; the constructor overwrites each one.
		 */
		String strTempl00   = "hat keine L\u00f6sung";
		String strTempl01   = "Substitution";
		String strTempl02   = "R\u00fccksubstitution";
		String strTempl03   = "L\u00f6se die Gleichung mit dem GTR";

		String strTempl04   = "oder";
		String strTempl05   = "Setze";
		String strTempl06   = "in die L\u00f6sungsformel ein";

		/**
		 * Which factored form TO_FACTOR_OUT built, 0 to 3; genSolutionOO reads it back, so both
		 * must refer to the same genF1 call.
		 */
		int facOutMode;

		public P4(int maxDenominator, Range xRange, Range aRange, int method, String strTempl01, String strTempl02, String strTempl03, String strTempl04, String strTempl05, String strTempl06, String strTempl07) {
			// The text parameters are shifted by one: field strTemplN receives parameter
			// strTempl(N+1), so strTempl00 holds the no-solution text; the outer class passes
			// TEMPLATEP401 to P407 in this order.
			this.maxDenominator = maxDenominator;
			this.xRange			= xRange;
			this.aRange			= aRange;
	    	this.method			= method;
			strTempl00			= strTempl01;
			this.strTempl01		= strTempl02;
			this.strTempl02		= strTempl03;
			this.strTempl03		= strTempl04;
			this.strTempl04		= strTempl05;
			this.strTempl05		= strTempl06;
			this.strTempl06		= strTempl07;
	    }

		// ==================================================================
		/**
		 * Moves tf away from the given values (and, if noCompl, from their negatives).
		 */
		TFraction unique(TFraction tf, TFraction[] tfs, boolean noCompl) {
			// Single pass over tfs in array order: a match moves tf halfway from that entry to
			// max, the upper x bound, and with noCompl an opposite value moves it halfway from the
			// entry's absolute value to max. Example with max = 5: tf = 1 against {0, 1} becomes 1
			// + (5 − 1)/2 = 3, and tf = −1 against {1} becomes 3 too.
			TFraction max = new TFraction(xRange.getB2());
			for (int i = 0; i < tfs.length; i++) {
				if (tf.doubleValue() == tfs[i].doubleValue())
					tf = tfs[i].arithmetic('+', max.arithmetic('-', tfs[i]).arithmetic('/', 2));
				else if (noCompl && tf.doubleValue() == tfs[i].doubleValue() * -1.0) {
					TFraction tmp = tfs[i].doubleValue() < 0.0 ? tfs[i].arithmetic('*', -1) : tfs[i];
					tf = tmp.arithmetic('+', max.arithmetic('-', tmp).arithmetic('/', 2));
				}
			}
			return tf;
		}
		// ------------------------------------------------------------------
		public void genF1() {
			// calculate method
			if (method == METHOD_MIXED) {
				// 1 + round(3·random) gives EXTRACT_ROOT and METHOD_GTR with probability 1/6 each,
				// TO_FACTOR_OUT and SUBSTITUTION with 1/3 each.
				currMethod = 1 + (int) Math.round(Math .random() * 3.0);
			}
			else {
				currMethod = method;
			}
			
			// get roots
			switch(currMethod) {
				case METHOD_EXTRACT_ROOT:
					// Roots ±r sorted so tfn1 ≥ tfn2; the equation is a x⁴ + e with e = −a r⁴, for
					// example r = 2 and a = 1 give x⁴ − 16 = 0.
					tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn2 = tfn1.arithmetic('*', -1);
					tfn3 = null;
					tfn4 = null;
					
					if (tfn1.doubleValue() < tfn2.doubleValue()) {
						TFraction tmp = tfn1;
						tfn1 = tfn2;
						tfn2 = tmp;
					}
						
					// calculate coefficients
					a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2());
					if (a.doubleValue() == 0.0) a = new TFraction(1);
					b = new TFraction(0);
					c = new TFraction(0);
					d = new TFraction(0);
					
					e = a.arithmetic('*', tfn1.pow(4)).arithmetic('*', -1);
					break;
				case METHOD_TO_FACTOR_OUT:
					// round(3·random) selects modes 0 and 3 with probability 1/6 each and modes 1
					// and 2 with 1/3 each.
					facOutMode = (int) Math.round(Math.random() * 3.0);
					switch(facOutMode) {
						case 0:
							// ax4 + bx3 + cx2 
							tfn1 = new TFraction(0);
							// Double root 0 plus t3 and t4; t3 = 0 becomes 1, and a t4 of 0 or
							// equal to t3 is rebuilt as t3's numerator plus one over t4's
							// denominator, e.g. t3 = t4 = 2 gives t4 = 3.
							tfn2 = new TFraction(0);
							tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
							tfn4 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
							
							if (tfn3.doubleValue() == 0.0) tfn3 = new TFraction(1);
							if (tfn4.doubleValue() == 0.0 || tfn4.doubleValue() == tfn3.doubleValue()) 
								tfn4 = new TFraction(tfn3.getNumerator() + 1L, tfn4.getDenominator());
							
							a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
							if (a.doubleValue() == 0.0) a = new TFraction(1);
							// a x²(x − t3)(x − t4) gives b = −a(t3 + t4) and c = a t3 t4; e.g. t3
							// = 1, t4 = 3, a = 1 give x⁴ − 4x³ + 3x².
							b = a.arithmetic('*', tfn3.arithmetic('+', tfn4)).arithmetic('*',-1);
							c = a.arithmetic('*', tfn3.arithmetic('*', tfn4));
							d = new TFraction(0);
							e = new TFraction(0);
							break;
						case 1:
							// ax4 + bx3
							tfn1 = new TFraction(0);
							// Triple root 0 and t2: a x³(x − t2), so b = −a t2.
							tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
							tfn3 = null;
							tfn4 = null;
							
							a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
							if (a.doubleValue() == 0.0) a = new TFraction(1);
							b = a.arithmetic('*', tfn2).arithmetic('*', -1);
							c = new TFraction(0);
							d = new TFraction(0);
							e = new TFraction(0);
							break;
						case 2:
							// ax4 + dx
							tfn1 = new TFraction(0);
							// Root 0 and the nonzero t2: x(a x³ + d) with d = −a t2³, e.g. t2 = 1
							// and a = 2 give 2x⁴ − 2x.
							tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
							if (tfn2.doubleValue() == 0.0) tfn2 = new TFraction(1);
							tfn3 = null;
							tfn4 = null;
							
							a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
							if (a.doubleValue() == 0.0) a = new TFraction(1);
							b = new TFraction(0);
							c = new TFraction(0);
							d = a.arithmetic('*', tfn2.pow(3)).arithmetic('*', -1);
							e = new TFraction(0);
							break;
						case 3:
							// ax4 + cx2
							tfn1 = new TFraction(0);
							tfn2 = new TFraction(0);
							// t3 is made positive (0 becomes 1) and t4 = −t3: x²(a x² + c) with c
							// = −a t3², e.g. t3 = 3 and a = 1 give x⁴ − 9x².
							tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
							if (tfn3.doubleValue() < 0.0) tfn3 = tfn3.arithmetic('*', -1);
							else if (tfn3.doubleValue() == 0.0) tfn3 = new TFraction(1);
							tfn4 = tfn3.arithmetic('*', -1);
							
							a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
							if (a.doubleValue() == 0.0) a = new TFraction(1);
							b = new TFraction(0);
							c = a.arithmetic('*', tfn3.pow(2)).arithmetic('*', -1);
							d = new TFraction(0);
							e = new TFraction(0);
							break;
					}
					
					break;
				case METHOD_SUBSTITUTION:
					// Substitution zweiter Ordnung
					tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					// Nonzero pairs ±t1 and ±t3, each sorted so the positive value comes first.
					if (tfn1.doubleValue() == 0.0) tfn1 = new TFraction(1);
					tfn2 = tfn1.arithmetic('*', -1);
					
					tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					if (tfn3.doubleValue() == 0.0) tfn3 = new TFraction(1);
					tfn4 = tfn3.arithmetic('*', -1);
					
					if (tfn1.doubleValue() < 0.0) {
						TFraction tmp = tfn1;
						tfn1 = tfn2;
						tfn2 = tmp;
					}
					if (tfn3.doubleValue() < 0.0) {
						TFraction tmp = tfn3;
						tfn3 = tfn4;
						tfn4 = tmp;
					}
					
					// calculate coefficients
					a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
					if (a.doubleValue() == 0.0) a = new TFraction(1);

					b = new TFraction(0);
					
					// a(x² − t1²)(x² − t3²) expands to a x⁴ − a(t1² + t3²) x² + a t1² t3²; e.g. t1
					// = 1, t3 = 2, a = 1 give x⁴ − 5x² + 4.
					c = a.arithmetic('*', tfn1.pow(2).arithmetic('+', tfn3.pow(2))).arithmetic('*', -1);
					
					d = new TFraction(0);
					
					e = a.arithmetic('*', tfn1.pow(2).arithmetic('*', tfn3.pow(2)));

					break;
				case METHOD_GTR:
					// random roots and coefficients
					TFraction zero = new TFraction(0);
					// Each root is passed through unique against 0 and the roots drawn before it,
					// including their negatives.
					tfn1 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn1 = unique(tfn1, new TFraction[] { zero }, true);
					tfn2 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn2 = unique(tfn2, new TFraction[] { zero, tfn1 }, true);
					
					tfn3 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn3 = unique(tfn3, new TFraction[] { zero, tfn1, tfn2 }, true);
					
					tfn4 = TFraction.random(maxDenominator, xRange.getB1(), xRange.getB2()).cancelDown();
					tfn4 = unique(tfn4, new TFraction[] { zero, tfn1, tfn2, tfn3 }, true);
					
					a = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2()).cancelDown();
					if (a.doubleValue() == 0.0) a = new TFraction(1);

					// Vieta for a(x − t1)(x − t2)(x − t3)(x − t4): c groups the pairwise products
					// as t1t2 + (t1 + t2)(t3 + t4) + t3t4, d the triple products as t1t2(t3 + t4)
					// + t3t4(t1 + t2). Example: roots 1, −2, 3, 4 and a = 1 give b = −6, c = −2 −
					// 7 + 12 = 3, d = 14 + 12 = 26, e = −24.
					b = a.arithmetic('*', tfn1.arithmetic('+', tfn2.arithmetic('+', tfn3.arithmetic('+', tfn4)))).arithmetic('*',-1);
					
					c = a.arithmetic('*',
						tfn1.arithmetic('*', tfn2)
						.	arithmetic('+',
							tfn1.arithmetic('+', tfn2)
							.arithmetic('*', tfn3.arithmetic('+', tfn4))
						)
						.arithmetic('+',
							tfn3.arithmetic('*', tfn4)
						)
					);
					
					d = a.arithmetic('*', 
						tfn1.arithmetic('*', tfn2)
						.arithmetic('*', tfn3.arithmetic('+', tfn4))
						.arithmetic('+', 
							tfn3.arithmetic('*', tfn4)
							.arithmetic('*', tfn1.arithmetic('+', tfn2))
						)
					)
					.arithmetic('*', -1)
					;
					
					e = a.arithmetic('*',
						tfn1.arithmetic('*', tfn2.arithmetic('*', tfn3.arithmetic('*', tfn4)))
					);
					
					break;
			}
		}
		// ------------------------------------------------------------------
		public String genSolutionOO() {
			// The locals bt, ct and dt hide the fields of the same names; elimFraq multiplies all
			// five coefficients by the lcm of their denominators.
			TFraction at = a;
			TFraction bt = b;
			TFraction ct = c;
			TFraction dt = d;
			TFraction et = e;
			
			if (elimFraq) {
				// remove fractions
				long hn = MathUtil.lcm(new long[] {at.getDenominator(), bt.getDenominator(), ct.getDenominator(), dt.getDenominator(), et.getDenominator()});
				if (hn != 1L) {
					at  = at.arithmetic('*', hn);
					bt  = bt.arithmetic('*', hn);
					ct  = ct.arithmetic('*', hn);
					dt  = dt.arithmetic('*', hn);
					et  = et.arithmetic('*', hn);
				}
			}
			
			String str = "";
			switch(currMethod) {
				// Rows move e across (left out when e = 0), divide by a with ±x⁴ spelled out for a
				// = ±1, take the fourth root and end with ±r and x_1, x_2; x⁴ = 16 gives x_{1,2} =
				// ±2, x_1 = 2, x_2 = −2.
				case METHOD_EXTRACT_ROOT:
					// rootExtraction
					str = 
						" newline alignl{ matrix{ "
						+ (et.doubleValue() == 0.0 ? "" :
							"alignr{ " + polynomToOO(new TFraction[] {at, bt, ct, dt, et})
							+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
							+ "left lline "
							+ (et.doubleValue() < 0.0 ? "+" + et.arithmetic('*', -1).toOOMath() : "-" + et.toOOMath())
							+ " right none "
							+ " } ## ")
						+ "alignr{ " 
						+ (at.doubleValue() == 1.0 ? "x^4"
							: at.doubleValue() == -1.0 ? "-x^4" : at.toOOMath() + " x^4")
						+ " } # alignc{{}={}} # alignl{ " + et.arithmetic('*', -1).toOOMath()
						+ " } # alignl{ " + "left lline {} div "
						+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ " + "x^4" + " } # alignc{{}={}} # alignl{ "
						+ et.arithmetic('*', -1).arithmetic('/', at).toOOMath() + " } # alignl{ "
						+ "left lline {} nroot {4} {~} right none " + " } ## " + "alignr{ "
						+ "x_{1,`2}" + " } # alignc{{}={}} # alignl{ +- nroot {4} { "
						+ et.arithmetic('*', -1).arithmetic('/', at).toOOMath() + " } } # alignl{ "
						+ " } ## " + "alignr{ " + "x_{1,`2}"
						+ " } # alignc{{}={}} # alignl{ +- "
						+ (tfn1.doubleValue() < 0.0 ? tfn2.toOOMath() : tfn1.toOOMath())
						+ " } # alignl{ " + " } "
						;
					str += 
						" ## alignr{ x_1 } # alignc{{}={}} # alignl{ " + tfn1.toOOMath() + " } # alignl{} "
						+ " ## alignr{ " + "x_2" + " } # alignc{{}={}} # alignl{ " + tfn2.toOOMath() + " } # alignl{} "
						+ "} }"
						;
					break;
					
				// The text follows facOutMode, so genF1 and this method must belong to the same
				// exercise.
				case METHOD_TO_FACTOR_OUT: 
					// outside x ausklammern

					switch (facOutMode) {
						// x²(a x² + b x + c) = 0 gives x_1 = x_2 = 0; the quadratic is handed to
						// genSolution2DegreeOO, which labels its roots x_3 and x_4.
						case 0:
							// x^2 (a x^2 + b x + c)
							str += "alignl{ matrix{ alignr{ "
								+ polynomToOO(new TFraction[] {at, bt, ct, dt, et})
								+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
								+ "alignr{ x^2 left ( "
								+ polynomToOO(new TFraction[] {at, bt, ct}) + " right ) "
								+ " } # alignc{{}={}} # alignl{ " + "0"
								+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x^2 = 0 ~ \""
								+ strTempl04 + "\" ~ "
								+ polynomToOO(new TFraction[] {at, bt, ct}) + " = 0"
								+ " } newline " + "alignl{x_1 = 0,~~ x_2 = 0" + " } newline "
								;
							// zweiter grad 
							str += genSolution2DegreeOO(at, bt, ct);
							break;
						// x³(a x + b) = 0 gives x_1 = 0; the rows move b across, divide by a and
						// show x = tfn2.
						case 1:
							// x^3 (a x + b)
							str += "alignl{ matrix{ alignr{ "
								+ polynomToOO(new TFraction[] {at, bt, ct, dt, et})
								+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
								+ "alignr{ x^3 left ( "
								+ polynomToOO(new TFraction[] {at, bt}) + " right ) "
								+ " } # alignc{{}={}} # alignl{ " + "0"
								+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x^3 = 0 ~ \""
								+ strTempl04 + "\" ~ "
								+ polynomToOO(new TFraction[] {at, bt}) + " = 0"
								+ " } newline " + "alignl{ x_{1} = 0 } newline "
								+ "alignl { matrix{ " + "alignr{ "
								+ polynomToOO(new TFraction[] {at, bt})
								+ " } # {}={} # alignl{ 0 } # alignl{ left lline ~ "
								+ (bt.doubleValue() > 0.0 ? "-" + bt.toOOMath() : "+" + bt.arithmetic('*', -1).toOOMath())
								+ " right none} ## " + "alignr{ "
								+ polynomToOO(new TFraction[] {at, new TFraction(0)})
								+ " } # {}={} # alignl{ " + bt.arithmetic('*', -1).toOOMath()
								+ " } # alignl{ left lline ~ {} div "
								+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())
								+ " right none } ## " + "alignr{ x"
								+ " } # {}={} # alignl{ " + tfn2.toOOMath() + " } # {} "
								+ " }}"
								;
							break;
						// x(a x³ + d) = 0 gives x_1 = 0; the rows move d across, divide by a (left
						// out when a = 1), take the cube root and show x_2 = tfn2.
						case 2:
							// x (a x^3 + d)
							str += "alignl{ matrix{ alignr{ "
								+ polynomToOO(new TFraction[] {at, bt, ct, dt, et})
								+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
								+ "alignr{ x left ( "
								+ polynomToOO(new TFraction[] {at, bt, ct, dt})
								+ " right ) " + " } # alignc{{}={}} # alignl{ " + "0"
								+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x_1 = 0 ~ \""
								+ strTempl04 + "\" ~ "
								+ polynomToOO(new TFraction[] {at, bt, ct, dt}) + " = 0"
								+ " } newline " + "alignl { matrix{ " + "alignr{ "
								+ polynomToOO(new TFraction[] {at, bt, ct, dt})
								+ " } # {}={} # alignl{ 0 } # alignl{ left lline ~ "
								+ (dt.doubleValue() > 0.0 ? "-" + dt.toOOMath() : dt.arithmetic('*', -1).toOOMath())
								+ " right none} ## "
								+ (at.doubleValue() == 1.0 ? "" :
									"alignr{ " + polynomToOO(new TFraction[] {at, bt, ct, new TFraction(0)})
									+ " } # {}={} # alignl{ " + dt.arithmetic('*', -1).toOOMath()
									+ " } # alignl{ left lline ~ {} div "
									+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())
									+ " right none } ## ")
								+ "alignr{ x^3" + " } # {}={} # alignl{ "
								+ dt.arithmetic('*', -1).arithmetic('/', at).toOOMath()
								+ " } # alignl{ left lline ~ nroot {3} {~} " + " right none } ## "
								+ "alignr{ x" + " } # {}={} # alignl{ nroot {3} { "
								+ dt.arithmetic('*', -1).arithmetic('/', at).toOOMath()
								+ " } } # alignl{} ## " + "alignr{ x_2" + " } # {}={} # alignl{ "
								+ tfn2.toOOMath() + " } # {} " + " }}"
								;
							break;
						// x²(a x² + c) = 0 gives x_{1,2} = 0; then x² = −c/a, and since t3 is
						// positive the rows end with x_{3,4} = ±t3, x_3 = t3 and x_4 = −t3.
						case 3:
							// x^2 (a x^2 + c)
							str += "alignl{ matrix{ alignr{ "
								+ polynomToOO(new TFraction[] {at, bt, ct, dt, et})
								+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
								+ "alignr{ x^2 left ( "
								+ polynomToOO(new TFraction[] {at, bt, ct}) + " right ) "
								+ " } # alignc{{}={}} # alignl{ " + "0"
								+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x^2 = 0 ~ \""
								+ strTempl04 + "\" ~ "
								+ polynomToOO(new TFraction[] {at, bt, ct}) + " = 0"
								+ " } newline " + "alignl{ x_{1,`2} = 0 } newline "
								+ "alignl { matrix{ " + "alignr{ "
								+ polynomToOO(new TFraction[] {at, bt, ct})
								+ " } # {}={} # alignl{ 0 } # alignl{ left lline ~ "
								+ (ct.doubleValue() > 0.0 ? "-" + ct.toOOMath() : ct.arithmetic('*', -1).toOOMath())
								+ " right none} ## "
								+ (at.doubleValue() == 1.0 ? "" :
									"alignr{ " + polynomToOO(new TFraction[] {at, bt, new TFraction(0)})
									+ " } # {}={} # alignl{ " + ct.arithmetic('*', -1)
									+ " } # alignl{ left lline ~ {} div "
									+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())
									+ " right none } ## ")
								+ "alignr{ x^2" + " } # {}={} # alignl{ "
								+ ct.arithmetic('*', -1).arithmetic('/', at)
								+ " } # alignl{ left lline ~ sqrt {~} " + " right none } ## "
								+ "alignr{ x_{3,`4}" + " } # {}={} # alignl{ +- sqrt { "
								+ ct.arithmetic('*', -1).arithmetic('/', at).toOOMath()
								+ " } } # alignl{} ## " + "alignr{ x_{3,`4}"
								+ " } # {}={} # alignl{ +- "
								+ (tfn3.doubleValue() < 0.0 ? tfn4.toOOMath() : tfn3.toOOMath())
								+ " } # alignl{} ## " + "alignr{ x_3" + " } # {}={} # alignl{ "
								+ tfn3.toOOMath() + " } # {} ## " + "alignr{ x_4"
								+ " } # {}={} # alignl{ " + tfn4.toOOMath() + " } # {} "
								+ " }}"
								;
							break;
						default:
							break;
					}
					break;	
				
				case METHOD_SUBSTITUTION: {
					// Substitution x^2 -> u, quadratic formula for u
					str += "alignl{ matrix{ alignr{ "
						+ polynomToOO(new TFraction[] {at, bt, ct, dt, et})
						+ " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{left lline ~ \"" + strTempl01
						+ ":\" ~ x^2 rightarrow u right none } ## " + "alignr{ "
						+ polynomToOO(new TFraction[] {at, ct, et}, "u")
						+ " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline "
						;
					// With u = x² the formula is applied to a u² + c u + e, so its a, b and c are
					// a, c and e here; u_1 = t1² and u_2 = t3² come from the stored roots and are
					// back-substituted to ±t1 and ±t3. Example x⁴ − 5x² + 4: discriminant 25 − 16
					// = 9, tmp04 = 3, u = (5 ± 3)/2 and the rows show u_1 = 1 and u_2 = 4.
					TFraction tmp00 = at.arithmetic('*', 2L);
					TFraction tmp01 = ct.arithmetic('*', ct);
					TFraction tmp02 = at.arithmetic('*', et.arithmetic('*', 4L));
					TFraction tmp03 = tmp01.arithmetic('-', tmp02);
					
					TFraction tmp04 = new TFraction((long) Math.sqrt(tmp03.getNumerator()), (long) Math.sqrt(tmp03.getDenominator()));

					str += 
						"alignl{ \"" + strTempl05 + "\" ~ " 
						+ " a = " + at.toOOMath() + ",~ b = "
						+ ct.toOOMath() + ",~ c = " + et.toOOMath() + "~ \"" + strTempl06 + ":\" }"
						+ " newline alignl{ matrix{ "
						+ "alignr{ u_{1,`2}" + " } # alignc{{}={}} # alignl{ "
						+ "{{alignc{ ~ " + ct.arithmetic('*', -1).toOOMath() 
						+ " +- sqrt{ left( " + ct.toOOMath() + " right)^2 `-` 4 `cdot` " 
						+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())  
						+ " `cdot` "
						+ (et.doubleValue() < 0.0 ? " left( " + et.toOOMath() + " right) " : et.toOOMath())  
						+ " } ~ }} over {alignc{ ~ 2 `cdot` "
						+ (at.doubleValue() < 0.0 ? " left( " + at.toOOMath() + " right) " : at.toOOMath())  
						+ " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ ct.arithmetic('*', -1).toOOMath() + " +- sqrt{ " 
						+ tmp01.toOOMath() 
						+ (tmp02.doubleValue() < 0.0 ? " + " + tmp02.arithmetic('*', -1).toOOMath() : " - " + tmp02.toOOMath())
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ ct.arithmetic('*', -1).toOOMath() + " +- sqrt{ " 
						+ tmp03.toOOMath() + " } ~ }} over {alignc{ ~ " + tmp00.toOOMath()
						+ " ~ }}}" + " } # alignl{} "
						;
			
					// solutions
					if (0.0 <= tmp03.doubleValue()) {
						str += 
							" ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ " 
							+ ct.arithmetic('*', -1).toOOMath() + " +- "
							+ (tmp04.doubleValue() < 0.0 ? " left( " + tmp04.toOOMath() + " right) " : tmp04.toOOMath())  
							+ " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
							+ " } # alignl{} ## alignr{ " + "u_1"
							+ " } # alignc{{}={}} # alignl{ " + tfn1.pow(2).toOOMath()
							+ " } # alignl{} ## alignr{ " + "u_2"
							+ " } # alignc{{}={}} # alignl{ " + tfn3.pow(2).toOOMath()
							+ " } # alignl{} } } newline " + "alignl{ \"" + strTempl02
							+ ":\" ~ u rightarrow x^2 } newline " + "alignl{ matrix { "
							+ "alignl{u_1} # {} rightarrow {} # alignr{x^2} # {}={} # alignl{"
							+ tfn1.pow(2).toOOMath()
							+ "} # alignl{left lline ~ sqrt{~} right none } ## "
							+ "alignl{} # {} # alignr{x_{1,`2}} # {}={} # alignl{+- sqrt{"
							+ tfn1.pow(2).toOOMath() + "}} # alignl{} ## "
							+ "alignl{} # {} # alignr{x_{1,`2}} # {}={} # alignl{+- "
							+ (tfn1.doubleValue() < 0.0 ? tfn2.toOOMath() : tfn1.toOOMath())
							+ "} # alignl{} ## "
							+ "alignl{} # {} # alignr{x_{1}} # {}={} # alignl{ " + tfn1.toOOMath()
							+ "} # alignl{} ## "
							+ "alignl{} # {} # alignr{x_{2}} # {}={} # alignl{ " + tfn2.toOOMath()
							+ "} # alignl{} " + " } } newline " + "alignl{ matrix { "
							+ "alignl{u_2} # {} rightarrow {} # alignr{x^2} # {}={} # alignl{"
							+ tfn3.pow(2).toOOMath()
							+ "} # alignl{left lline ~ sqrt{~} right none } ## "
							+ "alignl{} # {} # alignr{x_{3,`4}} # {}={} # alignl{+- sqrt{"
							+ tfn3.pow(2).toOOMath() + "}} # alignl{} ## "
							+ "alignl{} # {} # alignr{x_{3,`4}} # {}={} # alignl{+- "
							+ (tfn3.doubleValue() < 0.0 ? tfn4.toOOMath() : tfn3.toOOMath())
							+ "} # alignl{} ## "
							+ "alignl{} # {} # alignr{x_{3}} # {}={} # alignl{ " + tfn3.toOOMath()
							+ "} # alignl{} ## "
							+ "alignl{} # {} # alignr{x_{4}} # {}={} # alignl{ " + tfn4.toOOMath()
							+ "} # alignl{} " + " } }"
							;
						break;
					}
					// A negative discriminant ends with √D and strTempl00, the no-solution text.
					str += " } } newline alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl00 + "\" }";
					break;
				}
				// Only the equation, the instruction text and the four stored roots are shown.
				case METHOD_GTR:
					str += 
						"alignl{ matrix{ alignr{ "
						+ polynomToOO(new TFraction[] {at, bt, ct, dt, et})
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} } } newline "
						+ "alignl{ \"" + strTempl03 + ":\" } newline "
						+ "alignl{ {} drarrow x_1 ~=~ " + tfn1.toOOMath() + " ~,~~"
						+               "x_2 ~=~ " + tfn2.toOOMath() + " ~,~~"
						+               "x_3 ~=~ " + tfn3.toOOMath() + " ~,~~"
						+               "x_4 ~=~ " + tfn4.toOOMath() + " }"
						;

					break;
				default:
					break;
			}
	    	    	
			return str;
		}
		// ------------------------------------------------------------------
		String genSolution2DegreeOO(TFraction a, TFraction b, TFraction c) {
			// A local currMethod hides the field, and METHOD_GTR stands for the formula branch
			// here; only facOutMode 0 calls this method, after x_1 = x_2 = 0, so the roots are
			// labelled x_3 and x_4 and taken from tfn3 and tfn4.
			String str = "";
			// quadratic formula unless b or c vanish
			int currMethod = METHOD_GTR;
			if (b.doubleValue() == 0.0) currMethod = METHOD_EXTRACT_ROOT;
			if (c.doubleValue() == 0.0) currMethod = METHOD_TO_FACTOR_OUT;

			switch(currMethod) {
				case METHOD_EXTRACT_ROOT: {
					// rootExtraction
					str = 
						"alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {a, b, c})
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
						+ "left lline "
						+ (c.doubleValue() < 0.0 ? "+" + c.arithmetic('*', -1).toOOMath() : "-" + c.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ "
						+ polynomToOO(new TFraction[] {a, b, new TFraction(0L)})
						+ " } # alignc{{}={}} # alignl{ " + c.arithmetic('*', -1).toOOMath()
						+ " } # alignl{ " + "left lline {} div "
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ " + "x^2"
						+ " } # alignc{{}={}} # alignl{ "
						+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + " } # alignl{ "
						+ "left lline {} sqrt{~} right none " + " } "
						;
					
					// r = −c/a; r ≥ 0 lists x_3 = √r and x_4 = −√r.
					TFraction r = c.arithmetic('*', -1).arithmetic('/', a);
					if (0.0 <= r.doubleValue()) {
						str += 
							"## {} # {} # {} # {} ## alignr{ x_3 } # alignc{{}={}} # alignl{ sqrt{"
							+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}"
							+ " } # alignl{} ## " + "alignr{ " + "x_4"
							+ " } # alignc{{}={}} # alignl{ " + "- ` sqrt{"
							+ c.arithmetic('*', -1).arithmetic('/', a).toOOMath() + "}"
							+ " } # alignl{} } }"
							;
						break;
					}
					str += " } } newline alignl{ sqrt{ " + r.toOOMath() + " } ~ \"" + strTempl00 + "\" " + "}";
					break;
				}
				// x(a x + b) = 0 with x_3 = 0; the last row shows tfn4, or tfn3 when tfn4 is 0.
				case METHOD_TO_FACTOR_OUT: 
					// outside x ausklammern
					str = "alignl{ matrix{ alignr{ "
						+ polynomToOO(new TFraction[] {a, b, c})
						+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{} ## "
						+ "alignr{ x left( " + polynomToOO(new TFraction[] {a, b})
						+ " right)" + " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline " + "alignl{ {} drarrow ~ x_3 = 0 ~ \""
						+ strTempl04 + "\" ~ " + polynomToOO(new TFraction[] {a, b})
						+ " = 0" + " } newline alignl{ matrix { "
						+ (b.doubleValue() == 0.0 ? "" :
							"alignr{ " + polynomToOO(new TFraction[] {a, b})
							+ " } # alignc{{}={}} # alignl{ " + "0" + " } # alignl{ "
							+ " left lline "
							+ (b.doubleValue() < 0.0 ? "+" + b.arithmetic('*', -1).toOOMath() : "-" + b.toOOMath())
							+ " right none "
							+ " } ## ")
						+ "alignr{ "
						+ polynomToOO(new TFraction[] {a, new TFraction(0L)})
						+ " } # alignc{{}={}} # alignl{ "
						+ (b.doubleValue() == 0.0 ? "0"
							: b.doubleValue() < 0.0 ? b.arithmetic('*', -1).toOOMath() : "-" + b.toOOMath())
						+ " } # alignl{ "
						+ " left lline {} div "
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath())
						+ " right none "
						+ " } ## " + "alignr{ x_4" + " } # alignc{{}={}} # alignl{ "
						+ (tfn4.doubleValue() == 0.0 ? tfn3.toOOMath() : tfn4.toOOMath())
						+ " } # alignl{} } }"
						;
					break;
				case METHOD_GTR: {
					// Same formula rows as in P2, with results tfn3 and tfn4; a negative
					// discriminant ends with √D and strTempl00.
					TFraction tmp00 = a.arithmetic('*', 2L);
					TFraction tmp01 = b.arithmetic('*', b);
					TFraction tmp02 = a.arithmetic('*', c.arithmetic('*', 4L));
					TFraction tmp03 = tmp01.arithmetic('-', tmp02);
					
					TFraction tmp04 = new TFraction((long) Math.sqrt(tmp03.getNumerator()), (long) Math.sqrt(tmp03.getDenominator()));

					str = "alignl{ matrix{ alignr{ " + polynomToOO(new TFraction[] {a, b, c})
						+ " } # alignc{{}={}} # alignl{ " + "0"
						+ " } # alignl{} } } newline " 
						+ "alignl{ \"" + strTempl05 + "\" ~ " 
						+ " a = " + a.toOOMath() + ",~ b = "
						+ b.toOOMath() + ",~ c = " + c.toOOMath() + "~ \"" + strTempl06 + ":\" }"
						+ " newline alignl{ matrix{ "
						+ "alignr{ x_{(3,`4)}" + " } # alignc{{}={}} # alignl{ "
						+ "{{alignc{ ~ " + b.arithmetic('*', -1).toOOMath() 
						+ " +- sqrt{ left( " + b.toOOMath() + " right)^2 `-` 4 `cdot` " 
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath())  
						+ " `cdot` "
						+ (c.doubleValue() < 0.0 ? " left( " + c.toOOMath() + " right) " : c.toOOMath())  
						+ " } ~ }} over {alignc{ ~ 2 `cdot` "
						+ (a.doubleValue() < 0.0 ? " left( " + a.toOOMath() + " right) " : a.toOOMath())  
						+ " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ b.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp01.toOOMath() 
						+ (tmp02.doubleValue() < 0.0 ? " + " + tmp02.arithmetic('*', -1).toOOMath() : " - " + tmp02.toOOMath())
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
						+ " } # alignl{} ## alignr{} # alignc{{}={}} # alignl{ " + "{{alignc{ ~ " 
						+ b.arithmetic('*', -1).toOOMath() + " +- sqrt{ " + tmp03.toOOMath()
						+ " } ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
						+ " } # alignl{} "
						;
			
					// solutions
					if (0.0 <= tmp03.doubleValue()) {
						str += 
							" ## alignr{} # alignc{{}={}} # alignl{ {{alignc{ ~ " 
							+ b.arithmetic('*', -1).toOOMath() + " +- "
							+ (tmp04.doubleValue() < 0.0 ? " left( " + tmp04.toOOMath() + " right) " : tmp04.toOOMath())  
							+ " ~ }} over {alignc{ ~ " + tmp00.toOOMath() + " ~ }}}"
							+ " } # alignl{} ## alignr{ " + "x_3"
							+ " } # alignc{{}={}} # alignl{ " + tfn3.toOOMath()
							+ " } # alignl{} ## alignr{ " + "x_4"
							+ " } # alignc{{}={}} # alignl{ " + tfn4.toOOMath()
							+ " } # alignl{} } }"
							;
						break;
					}
					str += " } } newline alignl{ sqrt{ " + tmp03.toOOMath() + " } ~ \"" + strTempl00 + "\" " + "}";
					break;
				}
				default:
					break;
			}

			return str;
	    }
	}
	// --------------------------------------------------------------------------
}
