/*
 * Builds step-by-step solutions, as formula markup, for finding the zeros of functions made from
 * exponentials with a linear exponent p·x+q. It also checks four zero points typed by the learner.
 * init reads applet parameters into the message and template strings, builds the GUI and calls
 * restart. restart reads the ranges, method, precision and name settings and then starts a new
 * exercise. genSolutionOO picks a layout by currMethod and currType, and hands the
 * exponential-equation steps to genSolutionLN: directly, after factoring out, or once per root of
 * the quadratic in genSolutionSubstitution. Results are rounded to precision places, and marked
 * approx when rounding changes them.
 */
package com.evnovel.mex.exercises.exp;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds four zero-point answer rows and the exponential-equation solution texts to the parent
 * exercise; the coefficients a, b, c, d, p1, q1, p2, q2, n1, n2 and the helpers toTerm,
 * polynomToOO and toOOStr used here are inherited.
 */
public class MEEXPA005rnd extends MEEXPA002rnd implements ActionListener {
	/**
	 * fName names the function in the exercise and in the solution header. nName prefixes every
	 * listed zero point and every error message. restart sets both, defaulting to f and N.
	 */
	String fName, nName;
	/**
	 * Final text written when a solution ends with no zeros; the TEMPLATE14 parameter replaces it.
	 */
	String strTempl14 = "Es gibt keine Nullstellen.";
	/**
	 * Opening word of every solution, written before fName(x) = 0 in genSolutionOO.
	 */
	String strTempl15 = "Setze";
	private static final long serialVersionUID = 1L;

	/**
	 * Replaces the parent's error suffixes with HTML subscripts. actionPerformedCheck prepends
	 * nName, so a wrong second field with the default name yields N<sub>2</sub> ist falsch!.
	 */
	public MEEXPA005rnd(ParameterPool pp) {
		super(pp);

		strMsg2 = "<sub>1</sub> ist falsch!";
		strMsg3 = "<sub>2</sub> ist falsch!";
		strMsg4 = "<sub>3</sub> ist falsch!";
		strMsg5 = "<sub>4</sub> ist falsch!";
		strMsg6 = "Das sind die L&ouml;sungen!";
	}

	/**
	 * Parameters are read before initGUI because the button and counter captions are passed to it.
	 * restart comes last because it writes into edtExercise and lN1 to lN4, which must already
	 * exist. A missing parameter keeps the current field value, except EXERCISE, which becomes
	 * empty.
	 */
	@Override
	public void init() {
		String val = getParameter("EXERCISE");

		if (val != null) {
			exercise = val;
		} else {
			exercise = "";
		}
		val = getParameter("BUTTON_CHECK");
		if (val != null) {
			strCheck = val;
		}
		val = getParameter("BUTTON_SOLVE");
		if (val != null) {
			strSolve = val;
		}
		val = getParameter("BUTTON_NEW");
		if (val != null) {
			strNew = val;
		}
		val = getParameter("COUNTER");
		if (val != null) {
			strCnt = val;
		}
		val = getParameter("MESSAGE01");
		if (val != null) {
			strMsg1 = val;
		}
		val = getParameter("MESSAGE02");
		if (val != null) {
			strMsg2 = val;
		}
		val = getParameter("MESSAGE03");
		if (val != null) {
			strMsg3 = val;
		}
		val = getParameter("MESSAGE04");
		if (val != null) {
			strMsg4 = val;
		}
		val = getParameter("MESSAGE05");
		if (val != null) {
			strMsg5 = val;
		}
		val = getParameter("MESSAGE06");
		if (val != null) {
			strMsg6 = val;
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
		val = getParameter("TEMPLATE08");
		if (val != null) {
			strTempl08 = val;
		}
		val = getParameter("TEMPLATE09");
		if (val != null) {
			strTempl09 = val;
		}
		val = getParameter("TEMPLATE10");
		if (val != null) {
			strTempl10 = val;
		}
		val = getParameter("TEMPLATE11");
		if (val != null) {
			strTempl11 = val;
		}
		val = getParameter("TEMPLATE12");
		if (val != null) {
			strTempl12 = val;
		}
		val = getParameter("TEMPLATE13");
		if (val != null) {
			strTempl13 = val;
		}
		val = getParameter("TEMPLATE14");
		if (val != null) {
			strTempl14 = val;
		}

		initGUI(strCheck, strSolve, strNew, strCnt);

		restart();
	}

	@Override
	public void restart() {
		// The parent's minRestart runs first. Every setting below is re-read from the parameters
		// on each restart, and a new exercise is generated at the end.
		super.minRestart();

		// Range parameters have the form low;high, e.g. C1_RANGE=-3;7 gives Range(-3, 7).
		// indexOf(";") > 0 demands text before the separator, so ";5" or a value without ";" keeps
		// -5..5.
		c1Range = new Range(-5, 5);
		String val = getParameter("C1_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				// A badly formed number also keeps the default.
				try {
					int b1 = Integer.parseInt(str.substring(0,
							str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")
							+ 1));
					c1Range = new Range(b1, b2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// Parsed like C1_RANGE, but a badly formed number is dropped without printing a stack
		// trace.
		c2Range = new Range(-5, 5);
		val = getParameter("C2_RANGE");
		if (val != null) {
			String str = val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0,
							str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")
							+ 1));
					c2Range = new Range(b1, b2);
				} catch (NumberFormatException e) {
				}
			}
		}
		// LN maps to 1, TO_FACTOR_OUT to 2 and SUBSTITUTION to 3. Any other text or a missing
		// parameter maps to 0. The match is case-sensitive.
		String methodStr = getParameter("METHOD");
		if (methodStr != null) {
			if (methodStr.equals("LN")) {
				method = 1;
			} else if (methodStr.equals("TO_FACTOR_OUT")) {
				method = 2;
			} else if (methodStr.equals("SUBSTITUTION")) {
				method = 3;
			} else {
				method = 0;
			}
		} else {
			method = 0;
		}
		// The tolerance starts at 0 and stays 0 when the parameter is missing or is not a number.
		t = 0;
		val = getParameter("TOLERANCE");

		if (val != null) {
			try {
				t = Double.parseDouble(val);
			} catch (java.lang.NumberFormatException e) {
			}
		}
		// Each numeric setting falls back to its default on a missing or unparsable value: 2 for
		// both denominator limits, 3 for precision and 0 for maxExp.
		val = getParameter("MAX_DENOMINATOR_01");
		if (val != null) {
			try {
				maxDenominator1 = Integer.parseInt(val);
			} catch (java.lang.NumberFormatException e) {
				maxDenominator1 = 2;
			}
		} else {
			maxDenominator1 = 2;
		}
		val = getParameter("MAX_DENOMINATOR_02");
		if (val != null) {
			try {
				maxDenominator2 = Integer.parseInt(val);
			} catch (java.lang.NumberFormatException e) {
				maxDenominator2 = 2;
			}
		} else {
			maxDenominator2 = 2;
		}
		// precision is the places count passed to MathUtil.round in every solution renderer below.
		// It also decides, through the approx tests, whether a result is written with approx or
		// with =.
		val = getParameter("PRECISION");
		if (val != null) {
			try {
				precision = Integer.parseInt(val);
			} catch (java.lang.NumberFormatException e) {
				precision = 3;
			}
		} else {
			precision = 3;
		}
		val = getParameter("MAX_X_EXP");
		if (val != null) {
			try {
				maxExp = Integer.parseInt(val);
			} catch (java.lang.NumberFormatException e) {
				maxExp = 0;
			}
		} else {
			maxExp = 0;
		}
		val = getParameter("FUNCTION_NAME");
		if (val != null) {
			fName = val;
		} else {
			fName = "f";
		}
		val = getParameter("NULL_NAME");
		if (val != null) {
			nName = val;
		} else {
			nName = "N";
		}
		// Only the exact text YES turns x terms on; "yes" or any other value turns them off.
		val = getParameter("USE_X_TERMS");

		if (val != null) {
			useXTerm = val.equals("YES");
		} else {
			useXTerm = false;
		}

		// zeroForm is passed to genLeftEquationSide by genExcerciseOO. It also makes method 1 pass
		// termIdp -1 to genSolutionLN, so the rows that move a d term are skipped.
		zeroForm = true;

		edtExercise.setText(exercise);
		// Each label shows nName through toHTMLStr with its row index as subscript, e.g.
		// N<sub>1</sub> for the first field.
		lN1.setText("<html><body>" + toHTMLStr(nName) + "<sub>1</sub>" + "</body></html>");
		lN2.setText("<html><body>" + toHTMLStr(nName) + "<sub>2</sub>" + "</body></html>");
		lN3.setText("<html><body>" + toHTMLStr(nName) + "<sub>3</sub>" + "</body></html>");
		lN4.setText("<html><body>" + toHTMLStr(nName) + "<sub>4</sub>" + "</body></html>");

		// The new exercise is generated only after every setting above is in place.
		actionPerformedNew();
	}

	/**
	 * Solves ap·e^(p1p·x+q1p) + bp = 0 row by row: optionally move a dp term, isolate the
	 * exponential, take ln, subtract q1p, divide by p1p. bp and dp must be TFraction or Double,
	 * because any other type fails the casts. termIdp < 0 means zero form; 0 means dp·e stood on
	 * the right; 1 means dp was a constant on the right. nidx labels the result x_nidx. solSet
	 * holds earlier zeros to list first. A non-null resSolSet receives the result instead of it
	 * being listed.
	 */
	String genSolutionLN(TFraction ap, Object bp, TFraction p1p, TFraction q1p,
			int termIdp, Object dp, String nidx, String[] solSet, Vector resSolSet) {
		String str = "";

		// A null solSet marks a standalone call, so the strTempl02/strTempl03 heading is written
		// here. Callers that wrote the heading themselves pass an array.
		if (solSet == null) {
			str = "alignl{ \"" + strTempl02 + "\" ~x~ \"" + strTempl03 + "\"} newline alignl{ matrix{ ";
		} else {
			str = "alignl{ matrix{ ";
		}
		// t1 is the exponential whose exponent is polynomToOO of p1p and q1p; it is the term on
		// every row.
		String t1 = "func e^{" + polynomToOO(new TFraction[] { p1p, q1p }) + "}";
		// Numeric value of bp for either type, used only for sign decisions.
		double bpVal = (bp instanceof TFraction) ? ((TFraction) bp).doubleValue() : ((Double) bp).doubleValue();

		if (termIdp < 0) {
			// The annotation subtracts bp. It writes "+" only when bp < 0, i.e. when the amount
			// -bp being added is positive.
			str += "alignr{ " + toTerm(null, ap, bp, "", t1) + " } # {}={} # alignl { 0 } # " + "alignl{ left lline ~ " + (bpVal < 0 ? "+ " : "") + (bp instanceof TFraction
					? ((TFraction) bp).arithmetic('*', -1).toOOMath()
					: MathUtil.round(-1 * ((Double) bp).doubleValue(), precision)) + " right none } ## ";
		} else {
			// Numeric value of dp, used for the sign of its annotation.
			double dpVal = (dp instanceof TFraction) ? ((TFraction) dp)
					.doubleValue() : ((Double) dp).doubleValue();

			switch (termIdp) {
			case 0:
				// Case 0: the left coefficient is ap + dp, so subtracting dp·e from both sides
				// leaves ap·e + bp = 0. E.g. ap = 2, dp = 3 first shows 5·e + bp = 3·e.
				Object at = (dp instanceof TFraction ? ap
						.arithmetic('+', (TFraction) dp) : new Double(ap
						.doubleValue() + ((Double) dp).doubleValue()));
				str += "alignr{ " + toTerm(null, at, bp, "", t1) + " } # {}={} # alignl{ " + toTerm(dp, null, null, t1, "") + " } #" + " alignl{ left lline ~ " + (dpVal < 0 ? "+ " : "")
						+ toTerm(null, (dp instanceof TFraction ? ((TFraction) dp).arithmetic('*', -1) : new Double(-1 * ((Double) dp).doubleValue())), null, "", t1) + " right none } ## " + "alignr{ " + toTerm(null, ap, bp, "", t1)
						+ " } # {}={} # alignl{ 0 } # " + "alignl{ left lline ~ " + (bpVal < 0 ? "+ " : "")
						+ (bp instanceof TFraction ? ((TFraction) bp).arithmetic('*', -1).toOOMath() : MathUtil.round(-1 * ((Double) bp).doubleValue(), precision)) + " right none } ## ";

				break;
			case 1:
				// Case 1: the left constant is bp + dp and dp stands on the right. Subtracting bt
				// gives ap·e = dp - bt = -bp, the shared row written below. E.g. bp = -4, dp = 1
				// gives bt = -3 and the row ap·e - 3 = 1. A Double on either side turns bt into a
				// Double.
				Object bt = (bp instanceof TFraction ? (dp instanceof TFraction ? ((TFraction) bp).arithmetic('+', (TFraction) dp)
						: new Double(((TFraction) bp).doubleValue() + dpVal)) : new Double(((Double) bp).doubleValue() + dpVal));
				double btVal = (bt instanceof TFraction) ? ((TFraction) bt).doubleValue() : ((Double) bt).doubleValue();
				// When bt is 0 the equation already reads ap·e = dp, the same as the next row, so
				// the move is skipped.
				if (btVal != 0) {
					str += "alignr{ " + toTerm(null, ap, bt, "", t1) + " } # {}={} # alignl{ " + toTerm(null, null, dp, "", "") + " } #" + " alignl{ left lline ~ " + (btVal < 0 ? "+ " : "")
							+ (bt instanceof TFraction ? ((TFraction) bt).arithmetic('*', -1).toOOMath() : MathUtil.round(-1 * ((Double) bt).doubleValue(), precision)) + " right none } ## ";
				}
			}
		}
		// Shared row ap·e = -bp, reached by every termIdp.
		str += "alignr{ " + toTerm(ap, null, null, t1, "") + " } # {}={} # alignl{ "
				+ (bp instanceof TFraction ? ((TFraction) bp).arithmetic('*', -1).toOOMath() : MathUtil.round(-1 * ((Double) bp).doubleValue(), precision)) + " } # ";

		// lnExpr = -bp/ap is the value the exponential must take, e.g. ap = 2, bp = -6 gives 3. It
		// stays an exact TFraction when bp is one.
		Object lnExpr = (bp instanceof TFraction) ? ((TFraction) bp).arithmetic(
				'*', -1).arithmetic('/', ap) : new Double(-1
				* ((Double) bp).doubleValue() / ap.doubleValue());

		// The division row appears only when ap is not 1. A negative ap is put in parentheses
		// after div.
		if (ap.doubleValue() != 1) {
			str += "alignl{ left lline ~ {} div " + (ap.doubleValue() < 0 ? "left ( " : "") + ap.toOOMath() + (ap.doubleValue() < 0 ? " right ) " : "") + " right none } ## " + "alignr{ " + t1
					+ " } # {}={} # alignl{ "
					+ (lnExpr instanceof TFraction ? ((TFraction) lnExpr).toOOMath() : MathUtil.round(((Double) lnExpr).doubleValue(), precision)) + " } #  ";
		}
		final double lnExprVal = (lnExpr instanceof TFraction) ? ((TFraction) lnExpr).doubleValue() : ((Double) lnExpr).doubleValue();
		// An exponential is always positive, so a right side of 0 or less ends here with
		// strTempl04. The matrix is closed and, if solSet was given, the earlier zeros are listed,
		// or strTempl14 when there are none. Nothing is added to resSolSet on this path.
		if (lnExprVal <= 0) {
			str += " {} }} newline alignl{{}drarrow ~ \"" + strTempl04 + "\"}";
			if(solSet!=null) {
				str+=" newline ";
				if(solSet.length>0) {
					int i;
					for ( i = 0; i < solSet.length; i++) {
						str += " newline alignl{ "
								+ toOOStr(nName) + "_"
								+ (i + 1)
								+ " left( left none "
								+ solSet[i]
										+ " ~ right lline ~ 0 right) } ";
					}
				} else {
					str += " newline alignl{ {} drarrow ~ \"" + strTempl14 + "\"}";				
				}
			}
			return str;
		}

		// rterm builds the symbolic right side for x step by step. It is written in place of the
		// decimal whenever the result is approximate.
		String rterm = " ln left( " + (lnExpr instanceof TFraction ? ((TFraction) lnExpr).toOOMath() : MathUtil.round(((Double) lnExpr).doubleValue(), precision)) + " right) ";
		String pterm = rterm;

		// ln row: the exponent expression equals ln(lnExpr).
		str += "alignl{ left lline ~ ln right none } ## " + "alignr{ " + polynomToOO(new TFraction[] { p1p, q1p })
				+ " } # {}={} # alignl{ " + rterm + " } #  ";

		// Subtracting q1p appends its negation to rterm, with "+" only when that negation is
		// positive; e.g. q1p = 2 gives ln(3) -2.
		final TFraction q1pNeg = q1p.arithmetic('*',-1);
		if (q1p.doubleValue() != 0) {
			rterm += (0 < q1pNeg.doubleValue()) ? "+ " : "";
			rterm += q1pNeg.toOOMath();
			pterm = rterm;
			
			str += "alignl{ left lline " + (0 < q1pNeg.doubleValue() ? "+ " : "") + q1pNeg.toOOMath() + " right none } ## " + "alignr{ " + polynomToOO(new TFraction[] { p1p, new TFraction(0) })
					+ " } # {}={} # alignl{ " + rterm + " } #  ";
		}

		// Dividing by p1p is rewritten to avoid a fraction inside a fraction when p1p has a
		// denominator. f is the denominator carrying the numerator's sign.
		if (p1p.doubleValue() != 1) {
			if (p1p.getDenominator() != 1) {
				final long f = (p1p.getNumerator() < 0 ? -1 : 1) * p1p.getDenominator();
				// A unit numerator makes division by ±1/den a multiplication by f, so both parts
				// are scaled. E.g. p1p = -1/2, q1p = 3 gives f = -2 and rterm -2 · ln(…) +6.
				if (Math.abs(p1p.getNumerator()) == 1) {
					rterm = " ln left( " + (lnExpr instanceof TFraction ? ((TFraction) lnExpr).toOOMath() : MathUtil.round(((Double) lnExpr).doubleValue(), precision)) + " right) "
							+ (q1pNeg.doubleValue() == 0 ? "" :
									((0 < q1pNeg.arithmetic('*', f).doubleValue()) ? "+ " : "")+q1pNeg.arithmetic('*', f).toOOMath());
					rterm = f + " `cdot` "+rterm;							
				} else {
					// Other fractions give x = den·(ln − q1p)/|num| with p1p's sign in front. E.g.
					// p1p = 2/3, q1p = 1 gives {3 · ln(…) -3} over 2.
					rterm = " ln left( " + (lnExpr instanceof TFraction ? ((TFraction) lnExpr).toOOMath() : MathUtil.round(((Double) lnExpr).doubleValue(), precision)) + " right) "
							+ (q1pNeg.doubleValue() == 0 ? "" : 
								((0 < q1pNeg.arithmetic('*', Math.abs(f)).doubleValue()) ? "+ " : "")+q1pNeg.arithmetic('*', Math.abs(f)).toOOMath());
					rterm = ( p1p.doubleValue() < 0 ? "-" : "") + 
							" " +
								"{{alignc{ " + p1p.getDenominator() + " `cdot` " + rterm + " }} over {alignc{ " + Math.abs(p1p.getNumerator()) +  " }}} ";
				}
			} else {
				// An integer p1p puts the accumulated right side over p1p.
				rterm = " {{alignc{ "+rterm+" }} over {alignc{ "+p1p.toOOMath() + " }}} ";
			}

			pterm = " {{alignc{ " + p1p.toOOMath()  + " }} over {alignc{ " + pterm + " }}} ";
			
			str += "alignl{ left lline {} div " + (p1p.doubleValue() < 0 ? "left( " : "") + p1p.toOOMath() +
					(p1p.doubleValue() < 0 ? " right) " : "") + " right none } ## " + "alignr{ x } # {}={} # alignl{ " + rterm + " } #  ";
		}

		// A fractional lnExpr counts as exact only if e raised to its rounded logarithm gives it
		// back exactly; a Double lnExpr is always approximate. E.g. lnExpr = 1 has log 0 and e^0 =
		// 1, so it is exact.
		boolean approx = (lnExpr instanceof TFraction ? ((TFraction)lnExpr).doubleValue() != 
			Math.pow(Math.E, MathUtil.round(Math.log(((TFraction)lnExpr).doubleValue()), precision)) : true);
		
		// x is rounded to precision places. If p1p·x + q1p rebuilt from it misses ln(lnExpr), the
		// result is marked approx as well.
		double x = MathUtil.round((Math.log(lnExprVal) - q1p.doubleValue()) / p1p.doubleValue(), precision);
		approx = approx || x * p1p.doubleValue() + q1p.doubleValue() != Math.log(lnExprVal);
		// x == 0 also holds for -0.0, so both zeros print as 0 instead of 0.0 or -0.0.
		String sol = x == 0 ? "0" : "" + x;
		str += " {} ## " + "alignr{ x } # {}" + (approx ? "approx" : "=") + "{} # alignl{ " + sol + " } # {} }}";
		
		// With nidx, the line x_nidx shows rterm when approximate, else the decimal. When
		// resSolSet is null, solSet must be non-null here because its length is read. Its entries
		// are listed as N_1, N_2, … and the new zero takes the next number, or N_nidx when solSet
		// is empty.
		if (nidx != null) {
			str += " newline alignl{ x_{"+nidx+"} ~=~ "+(approx? rterm : sol)+"}";
			if(resSolSet == null) {
				str += " newline ";
				if(solSet.length>0) {
					int i;
					for ( i = 0; i < solSet.length; i++) {
						str += " newline alignl{ "
								+ toOOStr(nName) + "_"
								+ (i + 1)
								+ " left( left none "
								+ solSet[i]
										+ " ~ right lline ~ 0 right) } ";
					}
					str += " newline alignl{ "
							+ toOOStr(nName) + "_"
							+ (i + 1)
							+ " left( left none "
							+ (approx? rterm : sol)
									+ " ~ right lline ~ 0 right) } ";
				} else {
					str += " newline alignl{ "+toOOStr(nName) + "_{"+nidx+"} left( left none "
							+ (approx? rterm : sol)
									+ " ~ right lline ~ 0 right) } ";				
				}
			} else {
				// Collecting mode: the caller numbers and lists the entries itself.
				resSolSet.add(approx? rterm : sol);			
			}
		} else if (resSolSet == null) {
			if (approx) {
				str += " newline newline alignl{ " + toOOStr(nName)
						+ (nidx != null ? "_{" + nidx + "} " : "")
						+ " left( left none " + rterm + " ~ right lline ~ 0 right) ~~ left( "
						+ toOOStr(nName)
						+ (nidx != null ? "_{" + nidx + "} " : "")
						+ " left( left none " + sol + " ~ right lline ~ 0 right) right) } ";
			} else {
				str += " newline newline alignl{ " + toOOStr(nName)
						+ (nidx != null ? "_{" + nidx + "} " : "")
						+ " left( left none " + sol + " ~ right lline ~ 0 right) }";
			}
		} else {
			// Collecting mode without an index: the result text is added without any listing.
			resSolSet.add(approx? rterm : sol);
		}
		return str;
	}

	/**
	 * at, bt, ct and dt are reset to the generated coefficients a, b, c and d before the left side
	 * is rendered. The result reads fName(x) = left side.
	 */
	@Override
	String genExcerciseOO() {
		at = a;
		bt = b;
		ct = c;
		dt = d;
		return toOOStr(fName) + "(x) `=` " + genLeftEquationSide(zeroForm);
	}

	/**
	 * Writes "strTempl15 fName(x) = 0:" and then one layout chosen by currMethod (1 ln, 2 factor
	 * out, 3 substitution) and currType. Combinations without a case add nothing after that
	 * header.
	 */
	@Override
	String genSolutionOO() {
		at = a;
		bt = b;
		ct = c;
		dt = d;
		String str = "alignl{ \"" + strTempl15 + "\" ~ " + toOOStr(fName) + "(x) `=` 0 \":\"} newline ";
		switch (currMethod) {
		case 1:
			// An empty solSet suppresses the heading, yet still makes a non-positive right side
			// end with strTempl14. termIdp follows zeroForm.
			str += genSolutionLN(a, b, p1, q1, (zeroForm ? -1 : termId), d,
					null, new String[]{}, null);
			break;
		case 2:
			switch (currType) {
			case 0:
				// Type 0: e^(p1·x+q1) is factored out. Since it is positive, the other factor must
				// be zero, and genSolutionLN solves it with exponent p2·x+q2 and no d term.
				str += "alignl{ \"" + strTempl02 + "\" ~x~ \"" + strTempl03 + "\"} newline alignl{ matrix{ alignr{ "
						+ genLeftEquationSide(false)
						+ " } # {}={} # alignl{ 0 } # alignl{ left lline ~ func e^{"+polynomToOO(new TFraction[]{p1,q1})+"} ~ \"" + strTempl05 + "\" right none } ## alignr{ func e^{"+polynomToOO(new TFraction[]{p1,q1})+"} left( "
						+ toTerm(a, b, null, ("func e^{"+polynomToOO(new TFraction[]{p2,q2})+"}"), "")
						+ " right) } # {}={} # alignl{ 0 } # {} }} newline"
						+ " alignl{ func e^{"+polynomToOO(new TFraction[]{p1,q1})+"} > 0 ~ \"" + strTempl06 + "\" ~ x ~drarrow~ " + toTerm(a, b, null, ("func e^{"+polynomToOO(new TFraction[]{p2,q2})+"}"), "") + " = 0 ~ \""
						+ strTempl07 + "\"} newline newline " + genSolutionLN(a, b, p2, q2, -1, new TFraction(0), null, new String[]{}, null);
				break;
			case 1: {
				// Type 1: after the exponential, x^n2 is factored out of the power terms. The
				// exponent texts drop ^1; e.g. n1 = 3, n2 = 1 gives x^{3}, x and xdterm x^{2}.
				String x1term = (1 < n1) ? "x^{" + n1 + "}" : "x";
				String x2term = (1 < n2) ? "x^{" + n2 + "}" : "x";
				String xdterm = (1 < n1-n2) ? "x^{" + (n1-n2) + "}" : "x";
				str += "alignl{ \"" + strTempl02 + "\" ~x~ \"" + strTempl03 + "\"} newline alignl{ matrix{ alignr{ "
						+ genLeftEquationSide(false)
						+ " } # {}={} # alignl{ 0 } # alignl{ left lline ~ func e^{"+polynomToOO(new TFraction[]{p1,q1})+"} ~ \"" + strTempl05 + "\" right none } ## alignr{ func e^{"+polynomToOO(new TFraction[]{p1,q1})+"} left( "
						+ toTerm(a, b, null, x1term, x2term)
						+ " right) } # {}={} # alignl{ 0 } # {} }} newline"
						+ " alignl{ func e^{"+polynomToOO(new TFraction[]{p1,q1})+"} > 0 ~ \"" + strTempl06 + "\" ~ x ~drarrow~ " + toTerm(a, b, null, x1term, x2term) + " = 0 ~ \""
						+ strTempl07 + "\"} newline newline alignl{ matrix{ alignr{ "
						+ toTerm(a, b, null, x1term, x2term) + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + x2term + " ~ \"" + strTempl05 + "\" right none } ## alignr{ " + x2term
						+ " left( " + toTerm(a, b, null, xdterm, (Math.abs(b.doubleValue()) != 1.0 ? "" : "1")) + " right) } # {}={} # alignl{ 0 } # {} }} newline" + " alignl{ "+x2term+" = 0 ~ \"" + strTempl08 + "\" ~ " + toTerm(a, b, null, xdterm, (Math.abs(b.doubleValue()) != 1.0 ? "" : "1")) + " = 0 ~ \""
						+ strTempl07 + "\"} newline newline ";
				
				// solSet gathers the zero texts in order. n counts the indices already used by x =
				// 0.
				Vector solSet = new Vector();
				int n = 1;
				// An even n2 lists x = 0 twice as x_{1,2} and sets n to 2, so the next zeros start
				// at x_3; an odd n2 lists it once.
				if(n2 %2 == 0) {
					str += "alignl{ matrix{ alignr{ " + x2term + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ "
							+ ((n2 == 2)? "sqrt{~}" : ("nroot{"+n2 + "}{~}")) + " right none } ## alignr{ x_{1,`2}} # {}={} # alignl{0} # {} }} newline ";
					n = 2;
					solSet.add("0");
					solSet.add("0");
				} else {
					if(n2 == 1) {
						str+="alignl{ matrix{ alignr{ x_1 } # {}={} # alignl{ 0 } }} newline ";
					} else {
						str += "alignl{ matrix{ alignr{ " + x2term + " } # {}={} # alignl{ 0 } #  alignl{ left lline ~ nroot{"+ n2 + "}{~} right none }" + " ## alignr{ x_1 } # {}={} # alignl{0} # {} }} newline ";
					}					
					solSet.add("0");
				}
				// The remaining factor a·x^(n1−n2) + b = 0 is solved by subtracting b, then
				// dividing by a. rterm follows the right side.
				String rterm = "0";
				str += " newline alignl{ matrix{ alignr{ " + toTerm(a, b, null, xdterm, (Math.abs(b.doubleValue()) != 1.0 ? "" : "1")) + " } # {}={} # alignl{ " + rterm + " } # ";
				if (b.doubleValue() != 0) {
					rterm = b.arithmetic('*', -1).toOOMath();
					str += " alignl{ left lline ~ " + (b.doubleValue() < 0 ? "+ " : "")
							+ b.arithmetic('*', -1).toOOMath() + " right none } ## " + "alignr{ "
							+ ((a.doubleValue() == 1 && (n1-n2) == 1) ? "x_{"+(n+1)+"}" : toTerm(a, null, null, xdterm, ""))
							+ " } # {}={} # alignl{ " + rterm + " } # ";
				}
				if (a.doubleValue() != 1) {
					rterm = b.arithmetic('*', -1).arithmetic('/', a).toOOMath();
					str += " alignl{ left lline ~ {} div " + (a.doubleValue() < 0 ? " left( " : "")
							+ a.toOOMath() + (a.doubleValue() < 0 ? " right) " : "") + " right none } ## "
							+ "alignr{ "
							+ ((n1-n2) == 1 ? "x_{"+(n+1)+"}" : xdterm)							
							+ " } # {}={} # alignl{ " + rterm + " } # ";
				}
				// v = -b/a. approx is true when the rounded root, raised back to the degree n1−n2,
				// misses v. E.g. degree 2 and v = 2: √2 has no finite decimal, so approx; v = 4
				// gives 2, which squares back to 4. The sign is split off because Math.pow returns
				// NaN for a negative base with a fractional exponent.
				final double v =  b.arithmetic('*', -1).arithmetic('/', a).doubleValue();
				final boolean approx = (v != (v < 0? -1 : 1)*Math.pow(
						MathUtil.round(Math.pow(Math.abs(v), 1d/(n1-n2)), precision), (n1-n2)));
				if(1 < n1-n2) {
					// For an even degree, a negative -b/a has no real root and ends with
					// strTempl04. Otherwise two zeros x_{n+1}, x_{n+2} = ± root follow.
					if((n1-n2) % 2 == 0) {
						if(0 <= b.arithmetic('*', -1).arithmetic('/', a).doubleValue()) {
							if((n1-n2) == 2){
								rterm = "sqrt{ "+rterm +" }";
								str += " alignl{ left lline ~ " + "sqrt{~} right none } ## "+
								 "alignr{ x_{" + (n + 1) + ",`" + (n + 2) + "} } # {}={} # alignl{ +- " + rterm + " } # ";
								// Approximate roots are stored as the symbolic root and its
								// negative; exact ones as the decimal and its negative.
								if(approx) {
									str += " {} ## " + "alignr{ x_{" + (n + 1) + ",`" + (n + 2) + "} } # {}approx{} # alignl{ +- "
											+ MathUtil.round(Math.pow(v, 1d/(n1-n2)), precision) + " } # ";									
									solSet.add(rterm);
									solSet.add("- "+rterm);
								} else {
									final double x; 
									str += " {} ## " + "alignr{ x_{" + (n + 1) + ",`" + (n + 2) + "} } # {}={} # alignl{ +- " + 
											(x = MathUtil.round((v< 0 ?  -1 : 1)*Math.pow(Math.abs(v), 1d/(n1-n2)), precision)) + " } # ";									
									solSet.add(""+x);
									solSet.add("-"+x);
								}
							}
							else {
								rterm = "nroot{" + (n1-n2) + "}{ "+rterm+" }";
								str += " alignl{ left lline ~ " + "nroot{" + (n1 - n2) + "}{~} right none } ## "+
								 "alignr{ x_{" + (n + 1) + ",`" + (n + 2) + "} } # {}={} # alignl{ +- " + rterm + " } # ";
								if(approx) {
									str += " {} ## " + "alignr{ x_{" + (n + 1) + ",`" + (n + 2) + "} } # {}approx{} # alignl{ +- "
											+ MathUtil.round(Math.pow(v, 1d/(n1-n2)), precision) + " } # ";									
									solSet.add(rterm);
									solSet.add("- "+rterm);
								} else {
									final double x; 
									str += " {} ## " + "alignr{ x_{" + (n + 1) + ",`" + (n + 2) + "} } # {}={} # alignl{ +- " + 
											(x = MathUtil.round((v< 0 ?  -1 : 1)*Math.pow(Math.abs(v), 1d/(n1-n2)), precision)) + " } # ";									
									solSet.add(""+x);
									solSet.add(("-"+x));
								}
							}			
							str += " {} }} ";							
						} else {
							str += " {} }} newline alignl{ \""+strTempl04+"\"} ";
						}
					} else {
						// An odd degree has one real zero for either sign of v.
						rterm = "nroot{" + (n1-n2) + "}{ "+rterm+" }";
						str += " alignl{ left lline ~ " + "nroot{" + (n1 - n2) + "}{~} right none } ## "+
							"alignr{ x_{" + (n + 1) + "} } # {}={} # alignl{ "+rterm + " } # ";
						if(approx){ 							
							final double x; 						
							str += " {} ## " + "alignr{ x_{" + (n + 1) + "} } # {}approx{} # alignl{ " +
									(x = MathUtil.round((v< 0 ?  -1 : 1)*Math.pow(Math.abs(v), 1d/(n1-n2)), precision)) + " } # ";									
							solSet.add(rterm);
						} else {
							final double x; 						
							str += " {} ## " + "alignr{ x_{" + (n + 1) + "} } # {}={} # alignl{ " +
									(x = MathUtil.round((v< 0 ?  -1 : 1)*Math.pow(Math.abs(v), 1d/(n1-n2)), precision)) + " } # ";									
							solSet.add(""+x);
						}
						str += " {} }} "; 
					}
				} else {
					// Degree 1 gives x = -b/a. A whole-number quotient needs no further row and is
					// stored as fraction text. Otherwise the rounded decimal is written with = or
					// approx, e.g. 1/3 rounds differently, so rterm is stored.
					TFraction ft = b.arithmetic('*', -1).arithmetic('/', a);
					if(ft.getDenominator() != 1) {
						str += " {} ## " + "alignr{ x_{" + (n + 1) + "}" + " } # {}"+(approx? "approx" : "=")+"{} # alignl{ " +
								MathUtil.round(v, precision) + " } # {} }} ";
						if(approx) {
							solSet.add(rterm);
						} else {
							solSet.add(""+MathUtil.round(v, precision));
						}
					} else {
						str += " {} }} ";
						solSet.add(ft.toOOMath());
					}
				}
				
				// The zeros are listed as N_1, N_2, … in the order collected.
				str += " newline ";	
				if(solSet.size()>0) {
					int i;
					for ( i = 0; i < solSet.size(); i++) {
						str += " newline alignl{ "
								+ toOOStr(nName) + "_"
								+ (i + 1)
								+ " left( left none "
								+ solSet.elementAt(i)
										+ " ~ right lline ~ 0 right) }";
					}			
				} else {
					str += " newline alignl{ \""+strTempl14+"\"}";				
				}
				
				break;
			}
			case 2: {
				// Type 2: x^n1 is factored out, and x = 0 is written as x_1, or as x_{1,2} for an
				// even n1. genSolutionLN continues numbering at n + 1 and lists those zeros ahead
				// of its own.
				String xterm = (1 < n1) ? "x^{" + n1 + "}" : "x";
				str += "alignl{ \"" + strTempl02 + "\" ~x~ \"" + strTempl03 + "\"} newline alignl{ matrix{ alignr{ "
						+ genLeftEquationSide(false)
						+ " } # {}={} # alignl{ 0 } # alignl{ left lline ~ " + xterm + " ~ \"" + strTempl05 + "\" right none } ## alignr{ " + xterm
						+ " left( " + toTerm(a, b, null, ("func e^{"+polynomToOO(new TFraction[]{p1,q1})+"}"), "")
						+ " right) } # {}={} # alignl{ 0 } # {} }} newline"
						+ " alignl{ " + xterm + " = 0 ~ \"" + strTempl08 + "\" ~ " + toTerm(a, b, null, ("func e^{"+polynomToOO(new TFraction[]{p1,q1})+"}"), "") + " = 0 ~ \""
						+ strTempl07 + "\"} newline newline ";
				int n = 1;
				if(n1 % 2 == 0) {
					str += "alignl{ matrix{ alignr{ " + xterm + " } # {}={} # alignl{ 0 } # alignl{ left lline ~ "
							+ ((n1 == 2)? "sqrt{~}" : ("nroot{"+n1 + "}{~}")) + " right none } ## alignr{ x_{1,`2}} # {}={} # alignl{0} # {} }} newline newline ";
					n = 2;
				} else if(n1 == 1) {
					str += "alignl{ matrix{ alignr{ x_1 } # {}={} # alignl{ 0 } }} newline newline ";
				} else {
					str += "alignl{ matrix{ alignr{ " + xterm + " } # {}={} # alignl{ 0 } #  alignl{ left lline ~ nroot{"+ n1 + "}{~} right none }" + " ## alignr{ x_1 } # {}={} # alignl{0} # {} }} newline newline ";
				}
				str += genSolutionLN(a, b, p1, q1, -1, new TFraction(0), "" + (n + 1),
						(n1 % 2 == 0) ? new String[]{"0", "0"} : new String[]{"0"}, null);
				break;
			}
			default:
			}
			break;
		case 3:
			// Method 3: type 1 passes mult, so the substitution starts from a form that is first
			// multiplied by the exponential.
			switch (currType) {
			case 0:
				str += "alignl{ \"" + strTempl02 + "\" ~x~ \"" + strTempl03 + "\"} newline "
						+ genSolutionSubstitution(a, b, c, p1, q1, false);
				break;
			case 1:
				str += "alignl{ \"" + strTempl02 + "\" ~x~ \"" + strTempl03 + "\"} newline "
						+ genSolutionSubstitution(a, b, c, p1, q1, true);
				break;
			default:
			}
		}
			return str;
	}

	/**
	 * Solves ap·u² + bp·u + cp = 0 for u = e^(p1p·x+q1p) with the quadratic formula. Each positive
	 * u is then mapped back through genSolutionLN. With mult, an extra first row is shown and
	 * multiplied by e^(p1p·x+q1p) to reach the squared form.
	 */
	@Override
	String genSolutionSubstitution(TFraction ap, TFraction bp, TFraction cp,
			TFraction p1p, TFraction q1p, boolean mult) {
		at = a;
		bt = b;
		ct = c;
		dt = d;

		String str = "";
		// eTerm2, eTerm3 and eTerm4 write the same square three ways (doubled exponent, doubled in
		// brackets, power of 2), shown row by row to justify u². eTerm5 is the reciprocal
		// exponential used by the mult form.
		final String eTerm1 = "func e^{"+polynomToOO(new TFraction[]{p1p,q1p})+"}";
		final String eTerm2 = "func e^{"+polynomToOO(new TFraction[]{p1p.arithmetic('*',2),q1p.arithmetic('*',2)})+"}";
		final String eTerm3 = "func e^{2 left( "+polynomToOO(new TFraction[]{p1p,q1p})+" right) }";
		final String eTerm4 = " left( func e^{ left( "+polynomToOO(new TFraction[]{p1p,q1p})+" right) } right)^2 ";
		final String eTerm5 = "func e^{"+polynomToOO(new TFraction[]{p1p.arithmetic('*',-1),q1p.arithmetic('*',-1)})+"}";
				
		str += "alignl{ matrix { alignr{ ";
		if(mult) {
			str += toTerm(ap, cp, bp, eTerm1, eTerm5)
				+ " } # {}={} # alignl{ 0 } # " + "alignl{ left lline ~ `cdot` " + eTerm1 + " right none } ## " + "alignr{ ";
		}
		str += toTerm(ap, bp, cp, eTerm2, eTerm1) + " } # {}={} # alignl{ 0 } # {} ## "
				+ "alignr{ " + toTerm(ap, bp, cp, eTerm3, eTerm1) + " } # {}={} # alignl{ 0 } # {} ## "
				+ "alignr{ " + toTerm(ap, bp, cp, eTerm4, eTerm1) + " } # {}={} # alignl{ 0 } #"
				+ " alignl{ left lline ~ \"" + strTempl09 + "\" ~ "
				+ eTerm1 + " ~rightarrow~ u right none } ## alignr{ "
				+ toTerm(ap, bp, cp, "u^{2}","u")
				+ " } # {}={} # alignl{ 0 } # {} }} newline alignl { \"" + strTempl11
				+ "\" ~ a=" + ap.toOOMath() + ",`b=" + bp.toOOMath()
				+ "`\"" + strTempl12 + "\"`c=" + cp.toOOMath() + " ~ \""
				+ strTempl13 + "\"} newline alignl{ "
				+ " u_{1,`2} ~=~ {{alignc{" + bp.arithmetic('*',-1).toOOMath()
				+ " +- sqrt{ " 
				+ ((((bp.doubleValue() < 0) || (bp.getDenominator() != 1)) ? " left( " : ""))+bp.toOOMath()
				  + ((((bp.doubleValue() < 0) || (bp.getDenominator() != 1)) ? " right) " : ""))
				+ "^{2} - 4 `cdot` "
				+ (ap.doubleValue() < 0 ? " left( "  : "") + ap.toOOMath() + (ap.doubleValue() < 0 ? " right) " : "")
				+ " `cdot` "
				+ (cp.doubleValue() < 0 ?  " left( "  : "") + cp.toOOMath() + (cp.doubleValue() < 0 ? " right) " : "")
				+ "} }} over {alignc{2 `cdot` "
				+ (ap.doubleValue() < 0 ? " left( " : "" ) + ap.toOOMath() + (ap.doubleValue() < 0 ? " right) " : "")
				+ "}}}} newline ";

		// d is the discriminant b² − 4ac as a TFraction; this local shadows the coefficient field
		// d.
		final TFraction d = bp.pow(2).arithmetic('-', ap.arithmetic('*', cp.arithmetic('*', 4)));

		// A negative discriminant gives no real u, hence no zeros.
		if (d.doubleValue() < 0) {
			str += " alignl { \"" + strTempl04
					+ "\"} newline newline alignl{ {} drarrow ~ \""
					+ strTempl14 + "\"}";
		} else {
			// exact holds when numerator and denominator are both perfect squares. E.g. 9/4 gives
			// √d = 3/2 as a TFraction, while 5 falls back to the Double 2.236….
			boolean exact = ((d.getNumerator() == ((long)Math.sqrt(d.getNumerator()))*((long)Math.sqrt(d.getNumerator())))) 
				& ((d.getDenominator() == ((long)Math.sqrt(d.getDenominator()))*((long)Math.sqrt(d.getDenominator()))));

			Object tmp01 = (exact ? 
				new TFraction((long) Math.sqrt(d.getNumerator()),
							  (long) Math.sqrt(d.getDenominator()))
				 : new Double(Math.sqrt(d.doubleValue())));
			// u1 = (-b + √d)/(2a) and u2 = (-b − √d)/(2a). In the Double path the numerator is
			// rounded to precision before dividing, and the quotient is not rounded again.
			Object u1 = exact ? bp.arithmetic('*',-1).arithmetic('+', ((TFraction)tmp01)).arithmetic(
					'/', ap.arithmetic('*', 2)) : new Double(MathUtil.round(-1f *b.doubleValue()+((Double)tmp01).doubleValue(), precision)/(2f*a.doubleValue()));
			Object u2 = exact ? bp.arithmetic('*',-1).arithmetic('-', ((TFraction)tmp01)).arithmetic(
					'/', ap.arithmetic('*', 2)) : new Double(MathUtil.round(-1f *b.doubleValue()-((Double)tmp01).doubleValue(), precision)/(2f*a.doubleValue()));
			str += " alignl{ matrix { alignr{ u_{1,`2} } # {}={} # alignl{ "
					+ "{{alignc{" + bp.arithmetic('*',-1).toOOMath() + " +- "
					+ ((exact ? ((TFraction)tmp01).doubleValue() : ((Double)tmp01).doubleValue()) < 0 ? " left( " : "")
					+ (exact ? ((TFraction)tmp01).toOOMath() : MathUtil.round(((Double)tmp01).doubleValue(), precision))
					+ ((exact ? ((TFraction)tmp01).doubleValue() : ((Double)tmp01).doubleValue()) < 0 ? " right) " : "")+"}}"
							+ " over {alignc{" + ap.arithmetic('*',2).toOOMath() + "}}}"
							+ " } ## alignr { u_{1} } # {}={} # alignl{ " 
							+ (exact ? ((TFraction)u1).toOOMath() : ((Double)u1).toString())
							+ " } ## alignr { u_{2} } # {}={} # alignl{ " 
							+ (exact ? ((TFraction)u2).toOOMath() : ((Double)u2).toString())
							+ "} }} newline alignl{ \"" + strTempl10 + "\" ~ u ~rightarrow~ "
							+ eTerm1 + "} newline ";
			// Distinct roots are handled one after another with a shared resSolSet, so the zeros
			// from both u values are numbered together at the end.
			final double u1Val = exact ? ((TFraction)u1).doubleValue() : ((Double)u1).doubleValue();
			final double u2Val = exact ? ((TFraction)u2).doubleValue() : ((Double)u2).doubleValue();			
			if (u1Val != u2Val) {
				str += "alignl{ u_{1} nitalic{:} ~~ "+eTerm1+"~=~"+
						(exact ? ((TFraction)u1).toOOMath() : ((Double)u1).toString()) + " } newline ";
				Vector resSolSet = new Vector();
				// A u of 0 or less can never equal the exponential, so this branch only writes
				// strTempl04.
				if ( u1Val<= 0) {
					str += "alignl{ \"" + strTempl04 + "\"}";
				} else {
					// Passing ap = 1, bp = -u, termIdp 1 and dp = u makes genSolutionLN's bt zero.
					// That skips the move row and starts at e^(…) = u, with no division row since
					// ap is 1.
					str += genSolutionLN(new TFraction(1), (exact ? ((TFraction)u1).arithmetic('*', -1) : new Double(-1f * u1Val)), p1p, q1p,
							1, u1, "1", new String[]{}, resSolSet);
				}
				str +=  " newline alignl{ u_{2} nitalic{:} ~~ "+eTerm1+"~=~"+
				 		(exact ? ((TFraction)u2).toOOMath() : ((Double)u2).toString()) + " } newline ";
				if ( u2Val <= 0) {
					str += "alignl{ \"" + strTempl04 + "\"}";
				} else {
					// The second index becomes 1 when u1 produced no zero, keeping the x labels
					// consecutive.
					str += genSolutionLN(new TFraction(1), (exact ? ((TFraction)u2).arithmetic('*', -1) : new Double(-1f * u2Val)), p1p, q1p,
							1, u2, (u1Val <= 0)?"1":"2", new String[]{}, resSolSet);
				}
				str += " newline ";
				// Collected zeros from both roots are numbered N_1, N_2, … in order.
				for(int i=0;i<resSolSet.size();i++) {
					str += " newline alignl{ "
							+ toOOStr(nName) + "_"
							+ (i + 1)
							+ " left( left none "
							+ resSolSet.elementAt(i)
									+ " ~ right lline ~ 0 right) } ";
				}
				return str;
			} else {
				// Equal roots, as with a zero discriminant, give one case labelled x_{1,2}.
				// resSolSet is null, so genSolutionLN writes the zero itself as N_{1,2}.
				str += "alignl{ u_{1,`2} nitalic{:} ~~ "+eTerm1+"~=~"+
						(exact ? ((TFraction)u1).toOOMath() : ((Double)u1).toString()) + " } newline ";
				if ( u1Val <= 0) {
					str += "alignl{ \"" + strTempl04 + "\"} newline "
					+ "alignl{ {} drarrow ~ \"" + strTempl14 + "\"}";
				} else {
					str += genSolutionLN(new TFraction(1), (exact ? ((TFraction)u1).arithmetic('*', -1) : new Double(-1f * u1Val)), p1p, q1p,
							1, u1, "1,`2", new String[]{}, null );
				}
			}
		}
		return str;
	}

	/**
	 * Resets every checked flag, then tests the four fields with checkValue. Each failure appends
	 * nName plus that field's message, e.g. N<sub>2</sub> ist falsch! <br> N<sub>4</sub> ist
	 * falsch! for two wrong fields with the defaults. Only when all four pass are the fields
	 * locked, strMsg1 appended and true returned.
	 */
	@Override
	protected boolean actionPerformedCheck(StringBuffer msg) {
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
		}
		int err = 0;

		// sep stays empty until the first error, so the message never starts with a break.
		String sep = "";
		if (!checkValue(tfN1.getText().trim())) {
			err++;
			msg.append(nName + strMsg2);
			sep = " <br> ";
		}
		if (!checkValue(tfN2.getText().trim())) {
			err++;
			msg.append(sep + nName + strMsg3);
			sep = " <br> ";
		}
		if (!checkValue(tfN3.getText().trim())) {
			err++;
			msg.append(sep + nName + strMsg4);
			sep = " <br> ";
		}
		if (!checkValue(tfN4.getText().trim())) {
			err++;
			msg.append(sep + nName + strMsg5);
			sep = " <br> ";
		}
		if (err == 0) {
			tfN1.setEditable(false);
			tfN2.setEditable(false);
			tfN3.setEditable(false);
			tfN4.setEditable(false);
			
			msg.append(strMsg1);
			return true;
		}
		return false;
	}

	/**
	 * Builds one panel of four rows shaped lN_i ( field | 0 ), so each answer is entered as the x
	 * value of a zero point. The components go into lN1 to lN4 and tfN1 to tfN4, which restart and
	 * actionPerformedCheck use.
	 */
	@Override
	protected JComponent[] getInputComponents() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel p = new JPanel();
		p.setLayout(layout);

		// HTML panes let the subscript labels render. Being read-only with a null background, they
		// inherit the panel's colour and look like plain labels.
		lN1 = new JEditorPane("text/html", "");
		lN1.setEditable(false);
		lN1.setBackground(null);
		tfN1 = new JTextField(8);

		lN2 = new JEditorPane("text/html", "");
		lN2.setEditable(false);
		lN2.setBackground(null);
		tfN2 = new JTextField(8);

		lN3 = new JEditorPane("text/html", "");
		lN3.setEditable(false);
		lN3.setBackground(null);
		tfN3 = new JTextField(8);

		lN4 = new JEditorPane("text/html", "");
		lN4.setEditable(false);
		lN4.setBackground(null);
		tfN4 = new JTextField(8);

		JLabel l;

		// Constraints are registered with the layout before p.add. add passes no constraints, so
		// the registered ones stay in force, and one gbc can be reused because the layout stores a
		// copy.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		// Weight 0.5 on the outer columns and 0 on the middle ones splits spare width evenly on
		// both sides, keeping each row centred.
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;

		layout.addLayoutComponent(lN1, gbc);
		p.add(lN1);

		l = new JLabel("(");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 2;
		gbc.gridy = 0;
		// RELATIVE makes the field next-to-last in its row, leaving REMAINDER for the closing
		// label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN1, gbc);
		p.add(tfN1);

		l = new JLabel(" | 0 )");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lN2, gbc);
		p.add(lN2);

		l = new JLabel("( ");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN2, gbc);
		p.add(tfN2);

		l = new JLabel(" | 0 )");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		// Heights RELATIVE here and REMAINDER in the last row mark the third row as next-to-last
		// and the fourth as last.
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lN3, gbc);
		p.add(lN3);

		l = new JLabel("( ");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN3, gbc);
		p.add(tfN3);

		l = new JLabel(" | 0 )");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;
		layout.addLayoutComponent(lN4, gbc);
		p.add(lN4);

		l = new JLabel("( ");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		layout.addLayoutComponent(tfN4, gbc);
		p.add(tfN4);

		l = new JLabel(" | 0 )");
		l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));

		gbc.gridx = 3;
		gbc.gridy = 3;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.WEST;
		layout.addLayoutComponent(l, gbc);
		p.add(l);

		// The caller receives the whole input area as this single panel.
		return new JComponent[] { p };
	}
}
