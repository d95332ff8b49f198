/*
 * Builds step-by-step worked solutions as OpenOffice Math markup while computing the exact
 * TFraction results: polynomial equations of degree one to four, synthetic division by the Horner
 * scheme, and local extrema found from the first and second derivatives. Coefficient arrays run
 * from the highest power down, so {a, b, c} stands for ax^2 + bx + c. solve dispatches on array
 * length to solveEQ1 through solveEQ4; each appends its derivation to the caller's StringBuffer
 * and returns the roots. The higher-degree solvers call the lower ones after factoring or
 * substitution, and solveEQ3 calls hornerScheme to split off a root the caller supplies.
 * turningPoint calls solve on the first derivative and classifies each root with the second
 * derivative, and every phrase shown is looked up in a Properties map that has a built-in default.
 */
package com.evnovel.mex.math;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.types.TFraction;

import java.util.Properties;
import java.util.Vector;

/**
 * Holds only static members and no instance state, so results flow through return values, the
 * caller's StringBuffer and, for hornerScheme, the caller's Vector.
 */
public class MathFormatOO {

    /**
     * Property keys for the phrases placed in the markup. Each is passed to dic.getProperty
     * together with the DD_ constant of the same suffix, so a Properties map without the key falls
     * back to that default.
     */
    public static final String DI_NO_SOLUTION = "DI_NO_SOLUTION", DI_FACTOR_OUT = "DI_FACTOR_OUT", DI_RULE_NULL_PROD = "DI_RULE_NULL_PROD",
		DI_OR = "DI_OR", DI_SET = "DI_SET", DI_SET_FORMULA = "DI_SET_FORMULA", DI_SUBST = "DI_SUBST", DI_RSUBST = "DI_RSUBST",
	    DI_DERIVATIONS = "DI_DERIVATIONS", DI_NO_TURNING_POINTS = "DI_NO_TURNING_POINTS", DI_INTO1 = "DI_INTO1", DI_INTO2 = "DI_INTO2",
	    DI_NO_TURNING_POINT = "DI_NO_TURNING_POINT", DI_LOCAL_MAXIMUM = "DI_LOCAL_MAXIMUM", DI_LOCAL_MINIMUM = "DI_LOCAL_MINIMUM",
	    DI_AT_LOCATION = "DI_AT_LOCATION", DI_OLD = "DI_OLD", DI_NEW = "DI_NEW", DI_SECOND_FROM_GTR = "DI_SECOND_FROM_GTR",
	    DI_HORNER_SCHEME = "DI_HORNER_SCHEME";

    /**
     * German fallback texts for the DI_ keys above. They are inserted verbatim whenever dic has no
     * entry for the matching key, as in main, where the map is empty.
     */
    public static final String DD_NO_SOLUTION = "hat keine Lösung", DD_FACTOR_OUT = "ausklammern von", DD_RULE_NULL_PROD = "Satz vom Nullprodukt",
		DD_OR = "oder", DD_SET = "setze", DD_SET_FORMULA = "in die Lösungsformel ein", DD_SUBST = "Substitution", DD_RSUBST = "Rücksubstitution",
	    DD_DERIVATIONS = "Ableitungen", DD_NO_TURNING_POINTS = "keine Extremstellen", DD_INTO1 = "in", DD_INTO2 = "ein",
	    DD_NO_TURNING_POINT = "keine Extremstelle", DD_LOCAL_MAXIMUM = "Hochpunkt", DD_LOCAL_MINIMUM = "Tiefpunkt",
	    DD_AT_LOCATION = "an der Stelle", DD_OLD = "alt", DD_NEW = "neu", DD_SECOND_FROM_GTR = "zweite Lösung mit dem GTR",
	    DD_HORNER_SCHEME = "wende das Hornerschema an";

    /**
     * Shortest form: no polynomial-division line (pr false), no remainder vector, and label index
     * 1, reached through the boolean overloads.
     */
    public static String hornerScheme(TFraction x, TFraction[] p, String sOld, String sNew) {
	return hornerScheme(x, p, sOld, sNew, false);
    }

    /**
     *	Fuehrt das Hornerschema durch und geibt den Stammbruchterm in OpenOffice-Math Syntax zurueck.
     *  @return Der Stammbruchterm als OpenOffice-Math Syntax und als Seitenparameter das Restpolynom.
     */
    public static String hornerScheme(TFraction x, TFraction[] p, String sOld, String sNew, Vector rpol) {
        // Delegates with label index 1; rpol receives the carried products as described at the
        // full overload.
        return hornerScheme(x, p, sOld, sNew , 1, rpol);
    }

    /**
     *	Fuehrt das Hornerschema durch und geibt den Stammbruchterm in OpenOffice-Math Syntax zurueck.
     *  @return Der Stammbruchterm als OpenOffice-Math Syntax und als Seitenparameter das Restpolynom.
     */
    public static String hornerScheme(TFraction x, TFraction[] p, String sOld, String sNew, int sc, Vector rpol) {
	// Routes through the boolean overload with pr false, so no factorisation line is appended.
	return (hornerScheme(x, p, sOld, sNew, false, rpol));
    }

    /**
	*	Fuehrt das Hornerschema durch und geibt den Stammbruchterm in OpenOffice-Math Syntax zurueck.
	*   Wenn <code>pr</code> gesetzt ist, dann werden dann auch die Polynomdivision mit herausgegeben.  
	*/
    public static String hornerScheme(TFraction x, TFraction[] p, String sOld, String sNew, boolean pr) {
        // Passes a null rpol, so no carried products are handed back to the caller.
        return hornerScheme(x, p, sOld, sNew, pr, null);
    }

	/**
	*	Fuehrt das Hornerschema durch und geibt den Stammbruchterm in OpenOffice-Math Syntax zurueck.
	*   Wenn <code>pr</code> gesetzt ist, dann werden dann auch die Polynomdivision mit herausgegeben.  
	*/
	public static String hornerScheme(TFraction x, TFraction[] p, String sOld, String sNew, boolean pr, Vector rpol) {
    // Fixes the label index of x to 1.
    return hornerScheme(x, p, sOld, sNew, 1, pr, rpol);
}
	/**
	*	Fuehrt das Hornerschema durch und geibt den Stammbruchterm in OpenOffice-Math Syntax zurueck.
	*   Wenn <code>pr</code> gesetzt ist, dann werden dann auch die Polynomdivision mit herausgegeben.  
	*/
	public static String hornerScheme(TFraction x, TFraction[] p, String sOld, String sNew, int sc, boolean pr, Vector rpol) {
		// Builds a three-row table: the power labels x^n down to x^0 over the coefficient row p,
		// the carried products beneath it, and below the rule the column sums with power labels
		// one lower. sOld and sNew are optional captions on the left, and blank ones are omitted.
		// x_{sc} = x is written beside the second row. Each column sum becomes the next quotient
		// coefficient, and that sum times x is carried into the next column.
		String strTerm, space;

		// Needs at least three coefficients, i.e. a quadratic. Shorter input yields the empty
		// string and leaves rpol untouched.
		if (p.length < 3 )
			return "";
		
		// With pr the whole output sits in an outer left-aligned matrix, so the factorisation line
		// can follow beneath the table.
		if (pr)
			strTerm = "matrix{ alignl{ ";
		else
			strTerm = "";
		
		// Invisible filler that sets the width of every power-label column, so the header and
		// result rows stay aligned with the number columns.
		space = "phantom{00000000}";
	
		// Left block: the optional old caption, a blank cell and the x_{sc} = x label, underlined
		// to line up with the coefficient rows; then the optional new caption beside the result
		// row. A vertical rule separates this block from the numbers.
		strTerm += ( "left none matrix { alignr{ underline { matrix { alignr{phantom{x^1} nitalic{" +
					((sOld.trim().length() > 0) ? "„" + sOld + "“" : "") +
					"}}" +
					" ## " + "phantom { 0 over 0}" +
					" ## " + "alignr{phantom{0 over 0} x_{" + sc +"} `=` " + x.toOOMath() + " }" +
					" } } }" + " ## " +  
				" alignr{ matrix { " +
						"phantom{0 over 0}" +
						" ## " +
						"alignr{phantom{x^1} nitalic{ " +
						(sNew.trim().length() > 0 ? "„" + sNew + "“" : "") + " }} " +
					 "} } } " +
					"right rline " +
				"matrix { underline { matrix { ");

		// Header labels run from the highest power p.length-1 down to x^0, matching the
		// highest-first order of p.
		for (int i = p.length-1; i >= 0; i--) 
			strTerm += "alignr{" + space + " x^{" + i + "} } # ";
		
		// Ends the header row; the coefficient row starts in the next matrix line.
		strTerm += "{} ## ";
	
		// Before each step r holds the product carried from the previous column. It starts at
		// zero, so the first sum is just the leading coefficient.
		TFraction r = new TFraction(0);

		// tmp collects the middle row of carried products and result the bottom row of sums. tmp
		// starts with an empty cell, so each product sits one column to the right of the column
		// that produced it.
		String tmp = "{} ";
		String result = "";
		// np and cs each have one slot fewer than p, because the last column yields the remainder,
		// which belongs to neither.
		TFraction[] np = new TFraction[p.length-1]; // Comp. Poly
		TFraction[] cs = new TFraction[p.length-1]; // Comp. Poly Syn. Coeff's
		// Example with x = 2 and p = {1, -3, 0, 4}: the sums are 1, -1, -2, 0, so cs = {1, -1, -2}
		// (quotient x^2 - x - 2, remainder 0), and the carried products 2, -2, -4 fill np.
		for (int i = 0; i < p.length; i++) {
			strTerm += ("alignr { " + p[i].toOOMath() + " } # ");
			// Adds the carried product to this coefficient. The sum is the column's entry in the
			// bottom row and, except in the last column, a quotient coefficient.
			r = p[i].arithmetic('+', r);
			result += ("alignr { " + r.toOOMath() + " } # ");
			if (i < cs.length)
				cs[i] = r;
			// Multiplies by x for the next column. After the last column, r therefore holds the
			// final sum times x rather than the sum itself.
			r = r.arithmetic('*', x);
			if (i < np.length)
				np[i] = r;
			// The product from the last column is not shown, because no column follows it; an
			// invisible spacer keeps the row width.
			if (i < p.length-1)
				tmp += ("# alignr { " + r.toOOMath() + " } "); // Komponentenpoly, in den naechsten eintragen
			else 
				tmp += ("# phantom{0 over 0} "); // End-"0", nicht in den naechsten eintragen!
		}
		// Closes the rows: the coefficient row gets a spacer cell, the carry row is closed under
		// the underline, and the result row opens its own matrix.
		result += "phantom{0 over 0} ## ";
		strTerm += (" phantom{0 over 0} ## " + tmp + "} } ## " +
					"matrix { " + result);
	
		// Labels under the result row run one power lower, from p.length-2 down to x^0, because
		// the quotient has degree one less than p.
		for (int i = p.length-2; i >= 0; i--) 
			strTerm += "alignr {" + space + " x^{" + i + "} } # ";
		
		strTerm += space + " {} # {} }}";
		// With pr and r zero, appends the factorisation (x minus the value of x) times the
		// quotient, equal to the original polynomial; for x = 2 and the example above this reads
		// (x - 2)(x^2 - x - 2) = x^3 - 3x^2 + 4. A negative x is written as x + |x| to avoid a
		// double sign.
		if (pr && r.doubleValue() == 0)
			strTerm += " } ## alignl { {} drarrow ~ left ( x " + (
				x.doubleValue() < 0 ? "`+` " + x.arithmetic('*',-1).toOOMath() + " " : "`-` " + x.toOOMath() ) + " " +
				"right) left( " + BaseModule.polynomToOO(cs) + " " +
				"right ) `=` " + BaseModule.polynomToOO(p) + " ";
		// Closes the outer matrix that was opened when pr was set.
		if (pr)
			strTerm += (" }}");

		// rpol is cleared first and then receives np in order. These are the carried products,
		// equal to each quotient coefficient times x: for the example 2, -2, -4. The same string
		// is returned whether or not rpol is given.
		if (rpol != null) {
			rpol.setSize(0);
			for (int i = 0; i < np.length; i++)
				rpol.add(np[i]);
			return strTerm;
		}
		else return strTerm;		
	}

	/**
	 * Convenience overloads that default elimFraq to false and sols to null.
	 */
	public static TFraction[] solve(TFraction[] cs, String vn, String svn, int sc, int precision, Properties dic, StringBuffer ooStr) {
		return solve(cs, false, vn, svn, sc, precision, dic, ooStr);
	}

	public static TFraction[] solve(TFraction[] cs, boolean elimFraq, String vn, String svn, int sc, int precision, Properties dic, StringBuffer ooStr) {
		return solve(cs, elimFraq, vn, svn, sc, precision, dic, ooStr, null);
	}

	public static TFraction[] solve(TFraction[] cs, String vn, String svn, int sc, int precision, Properties dic, StringBuffer ooStr, TFraction[] sols) {
		return solve(cs, false, vn, svn, sc, precision, dic, ooStr, sols);
	}

	/**
	 * Dispatches on the number of coefficients, highest power first. sc is the first subscript for
	 * the solution labels, and svn is used only by the quartic solver, as its substitution
	 * variable.
	 */
	public static TFraction[] solve(TFraction[] cs, boolean elimFraq, String vn, String svn, int sc, int precision, Properties dic, StringBuffer ooStr, TFraction[] sols) {
		// A positive precision is set on the caller's own TFraction objects, so it stays in effect
		// after the call. Zero or less, as turningPoint passes with -1, leaves them unchanged.
		if (precision > 0)
			for (int i = 0; i < cs.length; i++)
				cs[i].setPrecision(precision);
		
		// 2 coefficients give a linear equation, 3 a quadratic, 4 a cubic and 5 a quartic.
		switch (cs.length) {
			case 2: return solveEQ1(cs[0], cs[1], elimFraq, vn, sc, dic, ooStr, sols);
			case 3: return solveEQ2(cs[0], cs[1], cs[2], elimFraq, vn, sc, dic, ooStr, sols);
			case 4: return solveEQ3(cs[0], cs[1], cs[2], cs[3], elimFraq, vn, sc, dic, ooStr, sols);
			case 5: return solveEQ4(cs[0], cs[1], cs[2], cs[3], cs[4], elimFraq, vn, svn, sc, dic, ooStr, sols);
		}
		// Any other length returns null and appends nothing to ooStr.
		return null;
	}

	/**
	 * Solves ax + b = 0. The output is an aligned matrix with one row per step: the equation, an
	 * optional multiplication by the common denominator, subtraction of b, division by a, and the
	 * labelled result x_{sc}. Example: a = 2, b = -6 gives the rows 2x - 6 = 0, | +6 → 2x = 6, |
	 * ÷2 → x_{sc} = 3.
	 */
	static TFraction[] solveEQ1(TFraction a, TFraction b, boolean elimFraq, String vn, int sc, Properties dic, StringBuffer ooStr, TFraction[] sols) {
		// The root -b/a is computed once from the unscaled coefficients; rescaling for elimFraq
		// multiplies both by the same factor, so it does not change the root.
		TFraction[] solSet = { b.arithmetic('*', -1).arithmetic('/', a) };
		// For x = 0 the answer is immediate, so the single line x_{sc} = 0 replaces the step
		// table.
		if (a.doubleValue() == 1 && b.doubleValue() == 0) {
			ooStr.append("alignl{ ");
			ooStr.append(vn);
			ooStr.append("_{");
			ooStr.append(sc);
			ooStr.append("} ~=~ 0 }");
		} else {
			ooStr.append("alignl{ matrix{ alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b} , vn));
			ooStr.append(" } # {}={} # alignl{ 0 } # ");
			
			// Multiplies both coefficients by the least common multiple hn of their denominators
			// to clear fractions: a = 1/2, b = 1/3 gives hn = 6 and the row 3x + 2 = 0. The row is
			// skipped when hn is 1.
			if (elimFraq) {
				long hn = MathUtil.lcm(new long[] { a.getDenominator(), b.getDenominator() });
				if (hn != 1) {
					a = a.arithmetic('*', hn);
					b = b.arithmetic('*', hn);
					ooStr.append("alignl{ left lline ~cdot` ");
					ooStr.append(hn);
					ooStr.append(" right none } ## ");
					ooStr.append("alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b}, vn));
					ooStr.append(" } # {}={} # alignl{ 0 } # ");
				}
			} // if (elimFraq)
			
			// Moves b to the right side. The operation label shows the opposite sign and the
			// absolute value, so b = -6 is labelled + 6 and the row reads ax = 6.
			if (b.doubleValue() != 0) {
				ooStr.append("alignl{ left lline ~ ");
				ooStr.append(b.doubleValue() < 0 ? "+ " : "- ");
				ooStr.append(b.doubleValue() < 0 ? b.arithmetic('*', -1).toOOMath() : b.toOOMath());
				ooStr.append(" right none } ## alignr { ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, new TFraction(0) }, vn));
				ooStr.append(" } # {}={} # alignl{ ");
				ooStr.append(b.arithmetic('*', -1).toOOMath());
				ooStr.append(" } # ");
			} // if (b != 0)
			
			// Divides by a unless a is 1. A negative or non-integer a is bracketed in the label so
			// that ÷ (-2) or ÷ (1/2) reads correctly. For a = 1 an empty label cell keeps the
			// result row aligned.
			if (a.doubleValue() != 1) {
				boolean braces = a.doubleValue() < 0 || (a.isFraction() && a.getDenominator() != 1);
				ooStr.append("alignl{ left lline ~ div ");
				ooStr.append(braces ? " left( " : "");
				ooStr.append(a.toOOMath());
				ooStr.append(braces ? " right) " : "");
				ooStr.append(" right none } ## alignr { ");				
			} else // if (a != 1)
				ooStr.append("alignl{} ## alignr{ ");
			// The result row always shows solSet[0], the root taken from the unscaled
			// coefficients.
			ooStr.append(vn);
			ooStr.append("_{");
			ooStr.append(sc);
			ooStr.append("} } # {}={} # alignl{ ");
			ooStr.append(solSet[0].toOOMath());
			ooStr.append(" } # {} ");
			ooStr.append(" }}");
		} // if (a != 1 || b != 0)
		return solSet;
	}

	/**
	 * Solves ax^2 + bx + c = 0 along one of three routes, chosen by which coefficients vanish.
	 * With b = 0 (including b = c = 0) it isolates x^2 and takes the square root; with c = 0 it
	 * factors out x and uses the null product rule; otherwise it uses the quadratic formula.
	 * Returns two roots, or an empty array when there is no real root.
	 */
	static TFraction[] solveEQ2(TFraction a, TFraction b, TFraction c, boolean elimFraq, String vn, int sc, Properties dic, StringBuffer ooStr, TFraction[] sols) {
		// The two labels are sc and sc+1 by post-increment: sc = 1 gives x_1 and x_2.
		TFraction zero = new TFraction(0);
		TFraction[] solSet = null;
		// In diesem Fall wird nicht TFraction.root() verwandt, um keine Komplexen Zahlen zu erhalten
		int sc1 = sc++, sc2 = sc++;

		// bx = 0
		if (b.doubleValue() == 0) {
			// x2 is -c/a, the value of x^2. For a = 2, c = -8 it is 4, giving roots 2 and -2; for
			// c = 8 it is -4, giving an empty solution set.
			TFraction x2 = c.arithmetic('*', -1).arithmetic('/', a);
			if (x2.doubleValue() < 0) {
				// Lösungsmenge leer
				solSet = new TFraction[0];
			} else {
				// The positive root comes first, then its negation. For x2 = 0 both entries are
				// zero.
				solSet = new TFraction[] { x2.sqrt(), x2.sqrt().arithmetic('*', -1) };
			}
			ooStr.append("alignl{ matrix { alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, c }, vn));
			ooStr.append(" } # {}={} # alignl{ 0 } # ");
			
			// Clears fractions with the common denominator of a and c. Both are scaled by hn, so
			// the -c/a shown in later rows keeps its value.
			if (elimFraq) {
				long hn = MathUtil.lcm(new long[] { a.getDenominator(), c.getDenominator() });
				if (hn != 1) {
					a = a.arithmetic('*', hn);
					c = c.arithmetic('*', hn);
					ooStr.append("alignl{ left lline ~cdot` ");
					ooStr.append(hn);
					ooStr.append(" right none } ## ");
					ooStr.append("alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, c}, vn));
					ooStr.append(" } # {}={} # alignr{ 0 } # ");
				} // if (hn != 1)
			} // if (elimFraq)
			
			// c wird noch alleine gesetzt
			if (c.doubleValue() != 0) {
				// Minus c einsetzen
				ooStr.append("alignl{ left lline ~ ");
				// The operation label carries the opposite sign of c and its absolute value, so c
				// = -8 is labelled + 8, leaving ax^2 = 8.
				ooStr.append(c.doubleValue() < 0 ? "+ " : "- ");
				ooStr.append(c.doubleValue() < 0 ? c.arithmetic('*', -1).toOOMath() : c.toOOMath());
				ooStr.append(" right none } ## alignr { ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, zero }, vn));
				ooStr.append(" } # {}={} # alignl{ ");
				ooStr.append(c.arithmetic('*', -1).toOOMath());
				ooStr.append(" } # ");
			} // if (c != 0) 

			// a wird ausgleichen
			if (a.doubleValue() != 1) {
				// Division step. Only a negative a is bracketed here, unlike the linear solver,
				// which also brackets fractions.
				ooStr.append("alignl{ left lline ~ div ");
				ooStr.append(a.doubleValue() < 0 ? " left( " : "");
				ooStr.append(a.toOOMath());
				ooStr.append(a.doubleValue() < 0 ? " right) " : "");
				ooStr.append(" right none } ## alignr { ");
				ooStr.append(vn);
				ooStr.append("^2 } # {}={} # alignl{ ");
				ooStr.append(c.arithmetic('*', -1).arithmetic('/', a).toOOMath());
				ooStr.append(" } # ");
			} // if (a != 1)

			// Wurzel aus Beiden Seiten ziehen
			if (x2.doubleValue() != 0) {
				// Shown only when x^2 is non-zero; for x^2 = 0 the result rows follow directly
				// with 0 for both labels.
				ooStr.append("alignl{ left lline ~ sqrt{~} right none } ## alignr { ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc1);
				ooStr.append(",`");
				ooStr.append(sc2);
				ooStr.append("} } # {}={} # alignl{ +- sqrt{ ");
				ooStr.append(c.arithmetic('*', -1).arithmetic('/', a).toOOMath());
				ooStr.append(" }} # ");
			} // if (x2 != 0)
			
			// The result rows read solSet, which has two entries only when x2 is not negative.
			// Otherwise the matrix is closed and the square root of the negative value is shown
			// with the no-solution phrase.
			if (0 <= x2.doubleValue()) {
				// Ergebnis
				ooStr.append("alignl{} ## alignr { ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc1);
				ooStr.append("} } # {}={} # alignl{ ");
				ooStr.append(solSet[0].toOOMath());
				ooStr.append(" } # alignl{} ## alignr { ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc2);
				ooStr.append("} } # {}={} # alignl{ ");
				ooStr.append(solSet[1].toOOMath());
				ooStr.append(" } # alignl{} } }");
			} else {
				// hat keine Lösung
				ooStr.append(" alignl{} } } newline alignl{ sqrt{ ");
				ooStr.append(x2.toOOMath());
				ooStr.append(" } ~ \"");
				ooStr.append(dic.getProperty(DI_NO_SOLUTION, DD_NO_SOLUTION));
				ooStr.append("\" }");
			} // if (x2 < 0)
		// ax^2 + bx = 0
		} else if (c.doubleValue() == 0) { 
			// Klammer zeug
			TFraction x1 = zero, x2 = b.arithmetic('*', -1).arithmetic('/', a);
			solSet = new TFraction[] { x1, x2 };			
			
			// Writes the factoring as text lines, factor out x, then x(ax + b) = 0, then the
			// null-product split into x_{sc1} = 0 or ax + b = 0, before the step matrix for the
			// linear factor.
			ooStr.append("alignl{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, zero }, vn));
			ooStr.append(" `=` 0 ~ \"");
			ooStr.append(dic.getProperty(DI_FACTOR_OUT, DD_FACTOR_OUT));
			ooStr.append("\" ~ ");
			ooStr.append(vn);
			ooStr.append(" \":\" } newline alignl{ ");
			ooStr.append(vn);
			ooStr.append(" left( ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b}, vn));
			ooStr.append(" right) `=` 0 } newline alignl{ {{}drarrow{}} csub {\"");
			ooStr.append(dic.getProperty(DI_RULE_NULL_PROD, DD_RULE_NULL_PROD));
			ooStr.append("\"} ~ ");
			ooStr.append(vn);
			ooStr.append("_{");
			ooStr.append(sc1);
			ooStr.append("} `=` 0 ~ \"");
			ooStr.append(dic.getProperty(DI_OR, DD_OR));
			ooStr.append("\" ~ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b}, vn));
			ooStr.append(" `=` 0 } newline alignl{ matrix { alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b} , vn));
			ooStr.append(" } # {}={} # alignl{ 0 } # ");
			
			// Clears fractions in the linear factor; the rows below then use the scaled a and b.
			if (elimFraq) {
				long hn = MathUtil.lcm(new long[] { a.getDenominator(), b.getDenominator() });
				if (hn != 1) {
					a = a.arithmetic('*', hn);
					b = b.arithmetic('*', hn);
					ooStr.append("alignl{ left lline ~cdot` ");
					ooStr.append(hn);
					ooStr.append(" right none } ## ");
					ooStr.append("alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b}, vn));
					ooStr.append(" } # {}={} # alignr{ 0 } # ");
				}
			} // if (elimFraq)
			
			// With a = 1 only the subtraction label is written here, and the result row follows
			// directly: x^2 + 3x = 0 ends with | -3 → x_{sc2} = -3. Otherwise ax = -b is shown and
			// the division row follows.
			if (b.doubleValue() != 0) {
				ooStr.append("alignl{ left lline ~ ");
				ooStr.append(b.doubleValue() < 0 ? "+ " : "- ");
				ooStr.append(b.doubleValue() < 0 ? b.arithmetic('*', -1).toOOMath() : b.toOOMath());
				ooStr.append(" right none } ## alignr { ");
				if (a.doubleValue() != 1) {
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero }, vn));
					ooStr.append(" } # {}={} # alignl{ ");
					ooStr.append(b.arithmetic('*', -1).toOOMath());
					ooStr.append(" } # ");
				} // if (a != 1)
			} // if (b != 0)
			
			if (a.doubleValue() != 1) {
				ooStr.append("alignl{ left lline ~ div ");
				ooStr.append(a.doubleValue() < 0 ? " left( " : "");
				ooStr.append(a.toOOMath());
				ooStr.append(a.doubleValue() < 0 ? " right) " : "");
				ooStr.append(" right none } ## alignr { ");				
			}
			ooStr.append(vn);
			ooStr.append("_{");
			ooStr.append(sc2);
			ooStr.append("} } # {}={} # alignl{ ");
			ooStr.append(solSet[1].toOOMath());
			ooStr.append(" } # alignl{} } }");
		// ax^2 + bx + c = 0
		} else {
			// Discriminant b^2 - 4ac. Example a = 1, b = -3, c = 2: d = 9 - 8 = 1, x1 = (1 + 3)/2
			// = 2 and x2 = (-1 + 3)/2 = 1.
			TFraction d = b.pow(2).arithmetic('-', a.arithmetic('*', 4).arithmetic('*', c));
			TFraction x1 = null, x2 = null;
			if (d.doubleValue() < 0) {
				// Lösungsmenge leer
				solSet = new TFraction[0];
			} else {
				// On a runtime failure the coefficients are printed to standard output, and then
				// the exception is rethrown unchanged.
				try {
					x1 = d.sqrt().arithmetic('-', b).arithmetic('/', a.arithmetic('*', 2));
					x2 = d.sqrt().arithmetic('*', -1).arithmetic('-', b).arithmetic('/', a.arithmetic('*', 2));
					solSet = new TFraction[] { x1, x2 };
				} catch (RuntimeException e) {
					System.out.println("x1=" + x1 + " a=" + a + " b=" + b + " c=" + c);
					throw e;
				}
			}

			// Lösungsformel
			ooStr.append("alignl{ \"");
			// The values of a, b and c are announced first; then the formula is written with them
			// substituted symbolically.
			ooStr.append(dic.getProperty(DI_SET, DD_SET));
			ooStr.append("\" ~ a `=` ");
			ooStr.append(a.toOOMath());
			ooStr.append(",` b `=` ");
			ooStr.append(b.toOOMath());
			ooStr.append(",` c `=` ");
			ooStr.append(c.toOOMath());
			ooStr.append(" } newline alignl{ \"");
			ooStr.append(dic.getProperty(DI_SET_FORMULA, DD_SET_FORMULA));
			ooStr.append(":\" } newline alignl{ matrix{ alignr{ ");
			ooStr.append(vn);
			ooStr.append("_{");
			ooStr.append(sc1);
			ooStr.append(",`");
			ooStr.append(sc2);
			ooStr.append("} } # {}={} # alignl{ ");
			ooStr.append("{{alignc{~ ");
			ooStr.append(b.arithmetic('*', -1).toOOMath());
			ooStr.append(" +- sqrt { ");
			// b is bracketed inside the square when it is negative or a non-integer fraction, so
			// (-3)^2 is not read as -3^2.
			if (b.doubleValue() < 0 || ( b.isFraction() && b.getDenominator() != 1 ))
				ooStr.append(" left( ");
			ooStr.append(b.toOOMath());
			if (b.doubleValue() < 0 || ( b.isFraction() && b.getDenominator() != 1 ))
				ooStr.append(" right)");
			ooStr.append("^2 ");
			// Factors equal to 1 are left out of the 4·a·c product: a = 1, c = 2 prints 4 · 2.
			// Negative factors are bracketed.
			if (a.doubleValue() != 0 && c.doubleValue() != 0) {
				ooStr.append("`-` 4 ");
				if (a.doubleValue() != 1) {
					ooStr.append("`cdot` ");
					if (a.doubleValue() < 0)
						ooStr.append(" left( ");
					ooStr.append(a.toOOMath());
					if (a.doubleValue() < 0)
						ooStr.append(" right) ");
				}
				if (c.doubleValue() != 1) {
					ooStr.append("`cdot` ");
					if (c.doubleValue() < 0)
						ooStr.append(" left( ");
					ooStr.append(c.toOOMath());
					if (c.doubleValue() < 0)
						ooStr.append(" right) ");
				}
			}
			ooStr.append(" } ");
			ooStr.append(" ~}} over {alignc{~ ");
			ooStr.append("2");
			// The denominator reads 2, or 2 · a when a is not 1.
			if (a.doubleValue() != 1) {
				ooStr.append("`cdot` ");
				if (a.doubleValue() < 0)
					ooStr.append(" left( ");
				ooStr.append(a.toOOMath());
				if (a.doubleValue() < 0)
					ooStr.append(" right) ");
			}
			ooStr.append(" }}} } ## alignr{} # {}={} # alignl{ ");

			// a2 = 2a is the evaluated denominator. When it is 1 (a = 1/2) the fraction wrapper is
			// omitted in the rows below, leaving just the numerator.
			TFraction a2 = a.arithmetic('*', 2);
			// Second row: b^2 and -4ac evaluated separately. The sign is taken from d1 and its
			// absolute value is printed, so the example reads 3 ± sqrt{9 - 8} over 2. The row is
			// skipped only when a, b and c are all 1.
			if (a.doubleValue() != 1 || b.doubleValue() != 1 || c.doubleValue() != 1) {
				if (a2.doubleValue() != 1) {
					ooStr.append("{{alignc{~ ");
				}
		ooStr.append(b.arithmetic('*', -1).toOOMath());
		ooStr.append(" +- sqrt { ");
		ooStr.append(b.pow(2).toOOMath());
		if (a.doubleValue() != 0 && c.doubleValue() != 0) {
			TFraction d1 = (a.arithmetic('*', -4)).arithmetic('*', c);
			if (0 <= d1.doubleValue()) {
				ooStr.append(" `+` ");
			} else {
				ooStr.append(" `-` ");
			} // if (0 <= d)
			ooStr.append(d1.doubleValue() < 0 ? d1.arithmetic('*', -1).toOOMath()
								: d1.toOOMath());
		}
		ooStr.append(" } ");
				if (a2.doubleValue() != 1) {
					ooStr.append(" ~}} over {alignc{~ ");
					ooStr.append(a2.toOOMath());
					ooStr.append(" ~}}} ");
				}
		ooStr.append(" } ## alignr{} # {}={} # alignl{ ");
			}

			// Third row, always written: the evaluated discriminant under the root, as in 3 ±
			// sqrt{1} over 2. It also appears when d is negative.
			if (a2.doubleValue() != 1) {
				ooStr.append("{{alignc{~ ");
			}
		ooStr.append(b.arithmetic('*', -1).toOOMath());
		ooStr.append(" +- sqrt { ");
		ooStr.append(d.toOOMath());
		ooStr.append(" } ");
			if (a2.doubleValue() != 1) {
				ooStr.append(" ~}} over {alignc{~ ");
				ooStr.append(a2.toOOMath());
				ooStr.append(" ~}}} ");
			}
		ooStr.append(" } ");
		// Only a non-negative discriminant gets the row with the root evaluated (3 ± 1 over 2) and
		// the two labelled results from solSet. Otherwise the matrix is closed and the radical is
		// shown with the no-solution phrase.
		if (0 <= d.doubleValue()) {
			ooStr.append("## alignr{} # {}={} # alignl{ ");
			if (a2.doubleValue() != 1) {
				ooStr.append("{{alignc{~ ");
			}
		ooStr.append(b.arithmetic('*', -1).toOOMath());
		ooStr.append(" +- ");
		ooStr.append(d.sqrt().toOOMath());
		ooStr.append(" } ");
			if (a2.doubleValue() != 1) {
				ooStr.append(" ~}} over {alignc{~ ");
				ooStr.append(a2.toOOMath());
				ooStr.append(" ~}}} ");
			}
		ooStr.append(" ## alignr{ ");
		ooStr.append(vn);
		ooStr.append("_{");
		ooStr.append(sc1);
		ooStr.append("}} # {}={} # alignl{ ");
		ooStr.append(solSet[0].toOOMath());
		ooStr.append(" } ## alignr{ ");
		ooStr.append(vn);
		ooStr.append("_{");
		ooStr.append(sc2);
		ooStr.append("}} # {}={} # alignl{ ");
		ooStr.append(solSet[1].toOOMath());
		ooStr.append(" }}}");
		} else {
			// hat keine Lösung
			ooStr.append(" } } newline alignl{ sqrt{ ");
			ooStr.append(d.toOOMath());
			ooStr.append(" } ~ \"");
			ooStr.append(dic.getProperty(DI_NO_SOLUTION, DD_NO_SOLUTION));
			ooStr.append("\" }");
		}

		}
		// Empty when there is no real root, otherwise the two roots in the order of the labels sc1
		// and sc2.
		return solSet;

	} // solveEQ2()


	/**
	 * Solves ax^3 + bx^2 + cx + d = 0 along one of three routes. With b = c = 0 it isolates x^3
	 * and gives one real cube root. With d = 0 it factors out x or x^2 and reduces to a quadratic
	 * or linear equation. In the general case it needs a known root in sols, which it splits off
	 * with the Horner scheme.
	 */
	static TFraction[] solveEQ3(TFraction a, TFraction b, TFraction c, TFraction d, boolean elimFraq, String vn, int sc, Properties dic, StringBuffer ooStr, TFraction[] sols) {
		TFraction zero = new TFraction(0);
		TFraction[] solSet = null;

		// ax^3 + d = 0
		if (b.doubleValue() == 0 && c.doubleValue() == 0) {
			// The single real root is root(3) of -d/a: 2x^3 - 16 = 0 gives 8 and the root 2.
			TFraction x1 = d.arithmetic('*', -1).arithmetic('/', a).root(3);
			solSet = new TFraction[] { x1 };
			
			ooStr.append("alignl{ matrix{ alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, zero, d }, vn));
			ooStr.append(" } # {}={} # alignl{ 0 } # ");

			if (elimFraq) {
				// Clears fractions using the denominators of the two non-zero coefficients a and
				// d.
				long hn = MathUtil.lcm(a.getDenominator(), d.getDenominator());
				if (hn != 1) {
					a = a.arithmetic('*', hn);
					d = d.arithmetic('*', hn);
					ooStr.append("alignl{ left lline ~cdot` ");
					ooStr.append(hn);
					ooStr.append(" right none } ## ");
					ooStr.append("alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, zero, d }, vn));
					ooStr.append(" } # {}={} # alignl{ 0 } # ");
				}
			} // if (elimFraq)

			// d wird noch alleine gesetzt
			if (d.doubleValue() != 0) {
				// - d einsetzen
				ooStr.append("alignl{ left lline ~ ");
				ooStr.append(d.doubleValue() < 0 ? "+ " : "- ");
				ooStr.append(d.doubleValue() < 0 ? d.arithmetic('*', -1).toOOMath() : d.toOOMath());
				ooStr.append(" right none } ## alignr { ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, zero, zero }, vn));
				ooStr.append(" } # {}={} # alignl{ ");
				ooStr.append(d.arithmetic('*', -1).toOOMath());
				ooStr.append(" } # ");
			} // if (d != 0)

			// a wird ausgleichen
			if (a.doubleValue() != 1) {
				ooStr.append("alignl{ left lline ~ div ");
				ooStr.append(a.doubleValue() < 0 ? " left( " : "");
				ooStr.append(a.toOOMath());
				ooStr.append(a.doubleValue() < 0 ? " right) " : "");
				ooStr.append(" right none } ## alignr { ");
				ooStr.append(vn);
				ooStr.append("^3 } # {}={} # alignl{ ");
				ooStr.append(d.arithmetic('*', -1).arithmetic('/', a).toOOMath());
				ooStr.append(" } # ");
			} // if (a != 1)

			// dritte Wurzel ziehen
			ooStr.append("alignl{ left lline ~ nroot{3}{~} right none } ## alignr { ");
			// For a root of 0 or 1 the nroot row is skipped and the result follows directly.
			// Otherwise x = nroot{3}{8} is shown before x_{sc} = 2.
			if (x1.doubleValue() != 0 && x1.doubleValue() != 1) {
				ooStr.append(vn);
				ooStr.append(" } # {}={} # alignl{ nroot{3}{ ");
				ooStr.append(d.arithmetic('*', -1).arithmetic('/', a).toOOMath());
				ooStr.append(" }} # alignl{} ## alignr{ ");
			} // if (x1 != 0 && x1 != 1)
			ooStr.append(vn);
			ooStr.append("_{");
			ooStr.append(sc);
			ooStr.append("} } # {}={} # alignl{ ");
			ooStr.append(x1.toOOMath());
			ooStr.append(" } # alignl{}  }}");
		// ax^3 + bx^2 + cx = 0
		} else if (d.doubleValue() == 0) {
			// exp is the power of x that is factored out: x when c is non-zero, x^2 when c is zero
			// as well.
			int exp = 1;
			if (c.doubleValue() == 0) {
				exp = 2;
			}

			// gemeinsamer komponent
			ooStr.append("alignl{ matrix{ alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, zero }, vn));
			ooStr.append(" } # {}={} # alignl{ 0 } # ");
			
			if (elimFraq) {
				long hn = MathUtil.lcm(new long[] { a.getDenominator(), b.getDenominator(), c.getDenominator() });
				if (hn != 1) {
					a = a.arithmetic('*', hn);
					b = b.arithmetic('*', hn);
					c = c.arithmetic('*', hn);
					ooStr.append(" alignl{ left lline ~cdot` ");
					ooStr.append(hn);
					ooStr.append(" right none } ## ");
					ooStr.append("alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, zero }, vn));
					ooStr.append(" } # {}={} # alignl{ 0 } # ");
				}
			} // if (elimFraq)

			ooStr.append("alignl{ \"");
			ooStr.append(dic.getProperty(DI_FACTOR_OUT, DD_FACTOR_OUT));
			ooStr.append(" \" ");
			ooStr.append(vn);
			// The factored power and, for exp 2, the double-root label x_{sc,sc+1} both depend on
			// exp.
			ooStr.append( 1<exp?"^2":"");
			ooStr.append(" \":\" } } } newline alignl{ ");
			ooStr.append(vn);
			ooStr.append( 1<exp?"^2":"");
			ooStr.append(" left( ");
			if (1<exp) {
				ooStr.append(BaseModule.polynomToOO(new TFraction[] {
					a, b}, vn));
			} else {
				ooStr.append(BaseModule.polynomToOO(new TFraction[] {
					a, b, c }, vn));
			}
			ooStr.append(" right) `=` 0 } newline alignl{ {{}drarrow{}} csub {\"");
			ooStr.append(dic.getProperty(DI_RULE_NULL_PROD, DD_RULE_NULL_PROD));
			ooStr.append("\"} ~ ");
			ooStr.append(vn);
			ooStr.append("_{");
			ooStr.append(sc);
			if (1<exp)
				ooStr.append(",`" + (sc+1));
			ooStr.append("} `=` 0 ~ \"");
			ooStr.append(dic.getProperty(DI_OR, DD_OR));
			ooStr.append("\" ~ ");
			if (1<exp) {
				ooStr.append(BaseModule.polynomToOO(new TFraction[] {
					a, b}, vn));
			} else {
				ooStr.append(BaseModule.polynomToOO(new TFraction[] {
					a, b, c }, vn));
			}
			ooStr.append(" `=` 0 } newline ");

			// With x factored out, the quadratic ax^2 + bx + c is solved with labels from sc+1,
			// and zero is appended last: x^3 - 3x^2 + 2x = 0 gives {2, 1, 0}.
			if (1 >= exp) {
				// Restpolynom ax^2 + bx + c loesen, 0 ist eine weitere Loesung
				TFraction[] tmpSolSet = solveEQ2(a, b, c, elimFraq, vn, sc+1, dic, ooStr, sols);
				solSet = new TFraction[tmpSolSet.length+1];
				for (int i = 0;i < tmpSolSet.length;i++) {
					solSet[i] = tmpSolSet[i];
				}
				solSet[solSet.length - 1] = zero;
			} else { // ax + b = 0, 0 ist doppelte Loesung
				// With x^2 factored out, ax + b = 0 is solved in a step matrix with label sc+2.
				// The result lists zero twice and then -b/a: 2x^3 - 6x^2 = 0 gives {0, 0, 3}.
				ooStr.append("alignl{ matrix { alignr{ ");
				
				if (a.doubleValue() == 1 && b.doubleValue() == 0) {
					ooStr.append(vn);
					ooStr.append("_{");
					ooStr.append(sc+2);
					ooStr.append("} # {}={} # alignl{ 0 } # aligl{} }}} ");
				} else {
					// gemeinsamer komponent
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b }, vn));
					ooStr.append(" } # {}={} # alignl{ 0 } # ");
					
					if (elimFraq) {
						long hn = MathUtil.lcm(a.getDenominator(), b.getDenominator());
						if (hn != 1) {
							a = a.arithmetic('*', hn);
							b = b.arithmetic('*', hn);
							ooStr.append("alignl{ left lline ~cdot` ");
							ooStr.append(hn);
							ooStr.append(" right none } ## ");
							ooStr.append("alignr{ ");
							ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b }, vn));
							ooStr.append(" } # {}={} # alignl{ 0 } # ");
						}
					} // if (elimFraq)
					
					// The operation label carries the opposite sign of b and its absolute value;
					// with a = 1 this row is already the result.
					if (b.doubleValue() != 0) {
						ooStr.append("alignl{ left lline ~ ");
						ooStr.append(b.doubleValue() < 0 ? "+`" : "-`");
						ooStr.append(b.doubleValue() < 0 ? b.arithmetic('*', -1).toOOMath() : b.toOOMath());
						ooStr.append(" right none } ## ");

						ooStr.append("alignr{ ");
						if (a.doubleValue() == 1) {
							ooStr.append(vn);
							ooStr.append("_{");
							ooStr.append(sc+2);
							ooStr.append("} } # {}={} # alignl{ ");
							ooStr.append(b.arithmetic('*', -1).toOOMath());
							ooStr.append(" } # alignl{ ");
						} else {
							// gemeinsamer komponent
							ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero }, vn));
							ooStr.append(" } # {}={} # alignl{ ");
							ooStr.append(b.arithmetic('*', -1).toOOMath());
							ooStr.append(" } # alignl{ ");
						}
					} // if (b != 0)

					// Division row, needed only when a is not 1; a negative a is bracketed.
					if (a.doubleValue() != 1) {
						ooStr.append("left lline ~ div ");
						ooStr.append(a.doubleValue() < 0 ? " left( " : "");
						ooStr.append(a.toOOMath());
						ooStr.append(a.doubleValue() < 0 ? " right) " : "");
						ooStr.append(" right none } ## alignr{ ");
						ooStr.append(vn);
						ooStr.append("_{");
						ooStr.append(sc+2);
						ooStr.append("} } # {}={} # alignl{ ");
						ooStr.append(b.arithmetic('*', -1).arithmetic('/', a).toOOMath());
						ooStr.append(" } # alignl{");
					}

					ooStr.append(" } }}");
					solSet = new TFraction[] { zero, zero, b.arithmetic('*', -1).arithmetic('/', a) };
				}
			}
		} else {
			// sols[0] is taken as a known root f and announced under the DI_SECOND_FROM_GTR
			// phrase, while the remaining entries are passed on as sols2. hornerScheme divides by
			// (x - f) with the factorisation line enabled and fills rpol. sc is then advanced so
			// that the quadratic's labels follow the label of f.
			if (sols != null && sols.length>0) {
				TFraction f = sols[0];
				TFraction[] sols2 = new TFraction[sols.length-1];
				for (int i = 0;i < sols2.length; i++)
					sols2[i] = sols[i+1];
				Vector rpol = new Vector();
				ooStr.append(" alignl{\"");
					ooStr.append(dic.getProperty(DI_SECOND_FROM_GTR, DD_SECOND_FROM_GTR));
				ooStr.append(":\" ~ x_{");
				ooStr.append(sc);
				ooStr.append("} `=` ");
				ooStr.append(f.toOOMath());
				ooStr.append("} ");
				ooStr.append(" newline alignl{\"");
					ooStr.append(dic.getProperty(DI_HORNER_SCHEME, DD_HORNER_SCHEME));
				ooStr.append("\"} newline ");
				ooStr.append( hornerScheme(f, new TFraction[] { a,b,c,d }, 
					dic.getProperty(DI_OLD, DD_OLD), dic.getProperty(DI_NEW, DD_NEW), sc, true, rpol) );
				ooStr.append(" newline ");
				sc++;

				// For four coefficients rpol holds three entries, the quotient coefficients each
				// multiplied by f. tp is therefore a quadratic with the same roots as the quotient
				// whenever f is non-zero, and it is printed as the second factor of the
				// null-product split.
				TFraction[] tp = new TFraction[rpol.size()];
				for (int i = 0;i < rpol.size(); i++)
					tp[i] = (TFraction)rpol.elementAt(i);
				ooStr.append(" newline alignl{{{}drarrow{}} csub {\"");
				ooStr.append(dic.getProperty(DI_RULE_NULL_PROD, DD_RULE_NULL_PROD));
				ooStr.append("\"} x `=` ");
				ooStr.append(f.toOOMath());
				ooStr.append(" ~ \"");
				ooStr.append(dic.getProperty(DI_OR,DD_OR));
				ooStr.append("\" ~ ");
				ooStr.append(BaseModule.polynomToOO(tp));
				ooStr.append(" `=` 0}} newline ");
				// The quadratic's steps continue in the same buffer, with labels from the advanced
				// sc.
				TFraction[] solSetTmp = solveEQ2(tp[0], tp[1], tp[2], elimFraq, vn, sc, dic, ooStr, sols2);
				solSet = new TFraction[solSetTmp.length+1];
				solSet[0] = f; // erste Loesung merken
				for (int i = 0; i < solSetTmp.length; i++)
					solSet[1+i] = solSetTmp[i];
			} else {
				ooStr.append("alignl{ \"HORNER-SCHEMA\" }");
			}
			// In this branch the method returns sols as given, whatever was computed above: the
			// callers (MEDCA008rnd, MEDCA009rnd) look the returned roots up among their exact
			// points, which the computed roots miss in the decimal view. When sols is null or
			// empty, only a placeholder label is printed.
			solSet = sols;
		}

		return solSet;
	} // solveEQ3()


	/**
	 * Solves ax^4 + bx^3 + cx^2 + dx + e = 0 by the first route that matches. b = c = d = 0 gives
	 * a fourth root. e = 0 factors out the lowest power of x and hands the rest to solveEQ3,
	 * solveEQ2 or a linear step. b = d = 0 substitutes x^2 by svn and solves the resulting
	 * quadratic. Any other quartic gets only a placeholder label and a null result.
	 */
	static TFraction[] solveEQ4(TFraction a, TFraction b, TFraction c, TFraction d, TFraction e, boolean elimFraq, String vn, String svn, int sc, Properties dic, StringBuffer ooStr, TFraction[] sols) {
		TFraction zero = new TFraction(0);
		TFraction[] solSet = null;

		// ax^4 + e = 0
		if (b.doubleValue() == 0 && c.doubleValue() == 0 && d.doubleValue() == 0) {
			// t = -e/a is the value of x^4. 2x^4 - 32 = 0 gives t = 16 and the roots 2 and -2; a
			// negative t gives an empty set.
			TFraction t = e.arithmetic('*', -1).arithmetic('/', a);

			if (0 <= t.doubleValue()) {
				solSet = new TFraction[] { t.root(4), t.root(4).arithmetic('*', -1) };
			} else {
				// Loesungsmenge ist leer
				solSet = new TFraction[0];
			}
			ooStr.append("alignl{ matrix{ alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] {
					a, zero, zero, zero, e }, vn));
			ooStr.append(" } # {}={} # alignl{ 0 } # ");
			if (elimFraq) {
				long hn = MathUtil.lcm(a.getDenominator(), e.getDenominator());
				if (hn != 1) {
					a = a.arithmetic('*', hn);
					e = e.arithmetic('*', hn);
					ooStr.append("alignl{ left lline ~cdot` ");
					ooStr.append(hn);
					ooStr.append(" right none } ## ");
					ooStr.append("alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, zero, zero, e }, vn));
					ooStr.append(" } # {}={} # alignl{ 0 } # ");
				}
			} // if (elimFraq)

			if (e.doubleValue() != 0) {
				ooStr.append("alignl{ left lline ~ ");
				ooStr.append(e.doubleValue() < 0 ? "+ " : "- ");
				ooStr.append(e.doubleValue() < 0 ? e.arithmetic('*', -1).toOOMath() : e.toOOMath());
				ooStr.append(" right none } ## alignr { ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, zero, zero, zero }, vn));
				ooStr.append(" } # {}={} # alignl{ ");
				ooStr.append(e.arithmetic('*', -1).toOOMath());
				ooStr.append(" } # ");
			} // if (e != 0)			

			if (a.doubleValue() != 1) {
				ooStr.append("alignl{ left lline ~ div ");
				ooStr.append(a.doubleValue() < 0 ? " left( " : "");
				ooStr.append(a.toOOMath());
				ooStr.append(a.doubleValue() < 0 ? " right) " : "");
				ooStr.append(" right none } ## alignr { ");
				ooStr.append(vn);
				ooStr.append("^4 } # {}={} # alignl{ ");
				ooStr.append(e.arithmetic('*', -1).arithmetic('/', a).toOOMath());
				ooStr.append(" } # ");
			}

			ooStr.append("alignl{ left lline ~ nroot{4}{~} right none } ## alignr { ");
			// With a non-negative t the ± row and both labelled results follow. Otherwise the
			// fourth root of the negative t is shown with the no-solution phrase.
			if (0 <= t.doubleValue()) {
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc);
				ooStr.append(",`");
				ooStr.append(sc+1);
				ooStr.append("} } # {}={} # alignl{ +- nroot{4}{ ");
				ooStr.append(t.toOOMath());
				ooStr.append(" }} # alignl{} ## alignr{ ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc);
				ooStr.append("} } # {}={} # alignl{ ");
				ooStr.append(solSet[0].toOOMath());
				ooStr.append(" } # alignl{} ## alignr{ ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc+1);
				ooStr.append("} } # {}={} # alignl{ ");
				ooStr.append(solSet[1].toOOMath());
				ooStr.append(" } # alignl{}  }}");
			} else {
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc);
				ooStr.append(",`");
				ooStr.append(sc+1);
				ooStr.append("} } # {}={} # alignl{ nroot{4}{ ");
				ooStr.append(t.toOOMath());
				ooStr.append(" }} # alignl{} }}");

				ooStr.append(" newline alignl{ nroot{4}{ ");
				ooStr.append(t.toOOMath());
				ooStr.append(" } ~ \"");
				ooStr.append(dic.getProperty(DI_NO_SOLUTION, DD_NO_SOLUTION));
				ooStr.append("\" }");
			}
		// e = 0
		} else if (e.doubleValue() == 0) {
			// Menge prüfen (bei welchen ungg == 0 rekursiv aufgerufen werden kann)
			if (d.doubleValue() != 0) {
				// With d non-zero only x factors out, leaving the cubic ax^3 + bx^2 + cx + d,
				// which solveEQ3 handles with labels from sc+1.
				ooStr.append("alignl{ ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, d, zero }, vn));
				ooStr.append(" `=` 0 ~ \"");
				ooStr.append(dic.getProperty(DI_FACTOR_OUT, DD_FACTOR_OUT));
				ooStr.append("\" ~ ");
				ooStr.append(vn);
				ooStr.append(" \":\" } newline alignl{ ");
				ooStr.append(vn);
				ooStr.append(" left( ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, d }, vn));
				ooStr.append(" right) `=` 0 } newline alignl{ {{}drarrow{}} csub {\"");
				ooStr.append(dic.getProperty(DI_RULE_NULL_PROD, DD_RULE_NULL_PROD));
				ooStr.append("\"} ~ ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc);
				ooStr.append("} `=` 0 ~ \"");
				ooStr.append(dic.getProperty(DI_OR, DD_OR));
				ooStr.append("\" ~ ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, d }, vn));
				ooStr.append(" `=` 0 } newline ");

				// Here the rescaling is written as its own step matrix, between the factoring
				// lines and the cubic's steps.
				if (elimFraq) {
					long hn = MathUtil.lcm(new long[] { a.getDenominator(), b.getDenominator(), c.getDenominator(), d.getDenominator() });
					if (hn != 1) {
						ooStr.append("alignl{ matrix{ alignr{ ");
						ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, d }, vn));
						ooStr.append(" } # {}={} # alignl{ 0 } # ");
						ooStr.append("alignl{ left lline ~cdot` ");
						ooStr.append(hn);
						ooStr.append(" right none } ## ");
						ooStr.append("alignr{ ");
						a = a.arithmetic('*', hn);
						b = b.arithmetic('*', hn);
						c = c.arithmetic('*', hn);
						d = d.arithmetic('*', hn);
						ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, d }, vn));
						ooStr.append(" } # {}={} # alignl{ 0 } # alignl{} }} newline ");
					}
				}
				
				// Removes the zero root, which this branch adds itself, before sols reaches the
				// Horner route of solveEQ3. sols1 has one slot fewer than sols, so exactly one
				// zero entry is expected. With none the copy throws
				// ArrayIndexOutOfBoundsException, and with several the last slots stay null.
				if (sols != null) {
					TFraction[] sols1 = new TFraction[sols.length-1];
					int j = 0;
					for (int i=0;i<sols.length;i++) {
						if (sols[i].doubleValue() != 0) {
							sols1[j++] = sols[i];
						}
					} // for(i...)
					sols = sols1;
				} // if (sols != null)
				
				// solveEQ3 returns null from its general case when sols is null, and that null is
				// returned unchanged. Otherwise zero is appended after the cubic's roots.
				TFraction[] tmpSolSet = solveEQ3(a, b, c, d, elimFraq, vn, sc+1, dic, ooStr, sols);
				if (tmpSolSet == null)
					return null;
				solSet = new TFraction[tmpSolSet.length+1];
				for (int i = 0; i < tmpSolSet.length; i++) {
					solSet[i] = tmpSolSet[i];
				}
				solSet[solSet.length - 1] = zero;
				return solSet;
			} //if d != 0
			else if (c.doubleValue() != 0) {
				// Menge pruefen (bei welchen ungg == 0 rekursiv aufgerufen werden kann)
				ooStr.append("alignl{ ");
				// With d = 0 and c non-zero, x^2 factors out. Zero becomes the double root
				// x_{sc,sc+1}, and the quadratic ax^2 + bx + c is solved with labels from sc+2.
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, d, zero }, vn));
				ooStr.append(" `=` 0 ~ \"");
				ooStr.append(dic.getProperty(DI_FACTOR_OUT, DD_FACTOR_OUT));
				ooStr.append("\" ~ ");
				ooStr.append(vn);
				ooStr.append("^2 \":\" } newline alignl{ ");
				ooStr.append(vn);
				ooStr.append("^2 left( ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c }, vn));
				ooStr.append(" right) `=` 0 } newline alignl{ {{}drarrow{}} csub {\"");
				ooStr.append(dic.getProperty(DI_RULE_NULL_PROD, DD_RULE_NULL_PROD));
				ooStr.append("\"} ~ ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc);
				ooStr.append(",`");
				ooStr.append(sc+1);
				ooStr.append("} `=` 0 ~ \"");
				ooStr.append(dic.getProperty(DI_OR, DD_OR));
				ooStr.append("\" ~ ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c }, vn));
				ooStr.append(" `=` 0 } newline ");

				if (elimFraq) {
					long hn = MathUtil.lcm(new long[] { a.getDenominator(), b.getDenominator(), c.getDenominator() });
					if (hn != 1) {
						ooStr.append("alignl{ matrix{ alignr{ ");
						ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c }, vn));
						ooStr.append(" } # {}={} # alignl{ 0 } # ");
						ooStr.append("alignl{ left lline ~cdot` ");
						ooStr.append(hn);
						ooStr.append(" right none } ## ");
						ooStr.append("alignr{ ");
						a = a.arithmetic('*', hn);
						b = b.arithmetic('*', hn);
						c = c.arithmetic('*', hn);
						ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c }, vn));
						ooStr.append(" } # {}={} # alignl{ 0 } # alignl{} }} newline ");
					}
				}

				// The quadratic's roots come first, then two zeros: x^4 - 3x^3 + 2x^2 = 0 gives
				// {2, 1, 0, 0}.
				TFraction[] tmpSolSet = solveEQ2(a, b, c, elimFraq, vn, sc+2, dic, ooStr, sols);
				solSet = new TFraction[tmpSolSet.length+2];
				for (int i = 0; i < tmpSolSet.length; i++)
					solSet[i] = tmpSolSet[i];
				solSet[solSet.length - 2] = zero;
				solSet[solSet.length - 1] = zero;
				return solSet;
			} else {
				// Menge pruefen (bei welchen ungg == 0 rekursiv aufgerufen werden kann)
				ooStr.append("alignl{ ");
				// With c = d = e = 0, x^3 factors out and ax + b = 0 is solved in a step matrix
				// with label sc+1.
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b, c, d, zero }, vn));
				ooStr.append(" `=` 0 ~ \"");
				ooStr.append(dic.getProperty(DI_FACTOR_OUT, DD_FACTOR_OUT));
				ooStr.append("\" ~ ");
				ooStr.append(vn);
				ooStr.append("^3 \":\" } newline alignl{ ");
				ooStr.append(vn);
				ooStr.append("^3 left( ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b }, vn));
				ooStr.append(" right) `=` 0 } newline alignl{ {{}drarrow{}} csub {\"");
				ooStr.append(dic.getProperty(DI_RULE_NULL_PROD, DD_RULE_NULL_PROD));
				ooStr.append("\"} ~ ");
				ooStr.append(vn);
				ooStr.append("_{");
				ooStr.append(sc);
				ooStr.append("} `=` 0 ~ \"");
				ooStr.append(dic.getProperty(DI_OR, DD_OR));
				ooStr.append("\" ~ ");
				ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b }, vn));
				ooStr.append(" `=` 0 } newline ");
				
				if (a.doubleValue() == 1 && b.doubleValue() == 0) {
					ooStr.append("alignl{ ");
					ooStr.append(vn);
					ooStr.append("_{");
					ooStr.append(sc+1);
					ooStr.append("} ~=~ 0 }");
				} else {
					// gemeinsamer komponent
					ooStr.append("alignl{ matrix{ alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b }, vn));
					ooStr.append(" } # {}={} # alignl{ 0 } # ");

					if (elimFraq) {
						long hn = MathUtil.lcm(a.getDenominator(), b.getDenominator());
						if (hn != 1) {
							a = a.arithmetic('*', hn);
							b = b.arithmetic('*', hn);
							ooStr.append("alignl{ left lline ~cdot` ");
							ooStr.append(hn);
							ooStr.append(" right none } ## ");
							ooStr.append("alignr{ ");
							ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, b }, vn));
							ooStr.append(" } # {}={} # alignl{ 0 } # ");
						}
					} // if (elimFraq)
					
					if (b.doubleValue() != 0) {
						ooStr.append("alignl{ left lline ~ ");
						ooStr.append(b.doubleValue() < 0 ? "+ " : "- ");
						ooStr.append(b.doubleValue() < 0 ? b.arithmetic('*', -1).toOOMath() : b.toOOMath());
						ooStr.append(" right none } ## alignr { ");
						// With a = 1 the subtraction row already gives the result x_{sc+1} = -b,
						// and no division row follows.
						if (a.doubleValue() == 1) {
							ooStr.append(vn);
							ooStr.append("_{");
							ooStr.append(sc+1);
							ooStr.append("} } # {}={} # alignl{ ");
							ooStr.append(b.arithmetic('*', -1).toOOMath());
							ooStr.append(" } # ");
						} else {
							ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero }, vn));
							ooStr.append(" } # {}={} # alignl{ ");
							ooStr.append(b.arithmetic('*', -1).toOOMath());
							ooStr.append(" } # ");
						}
					} // if (b != 0)

					if (a.doubleValue() != 1) {
						ooStr.append("alignl{ left lline ~ div ");
						ooStr.append(a.doubleValue() < 0 ? " left( " : "");
						ooStr.append(a.toOOMath());
						ooStr.append(a.doubleValue() < 0 ? " right) " : "");
						ooStr.append(" right none } ## alignr { ");
						ooStr.append(vn);
						ooStr.append("_{");
						ooStr.append(sc+1);
						ooStr.append("} } # {}={} # alignl{ ");
						ooStr.append(b.arithmetic('*', -1).arithmetic('/', a).toOOMath());
						ooStr.append(" } # ");
					}
					ooStr.append("alignl{} }}");
				}
				// Zero appears once and is followed by -b/a: 2x^4 + 6x^3 = 0 gives {0, -3}.
				solSet = new TFraction[] {zero, b.arithmetic('*', -1).arithmetic('/', a) };
			}
		} else if ((b.doubleValue() == 0 && d.doubleValue() == 0)) {
			// Biquadratic case. The substitution row rewrites ax^4 + cx^2 + e as a quadratic in
			// svn with the same a, c and e.
			ooStr.append("alignl{ matrix{ alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, zero, c, zero, e }, vn));
			ooStr.append(" } # {}={} # ");
			ooStr.append("alignl{ 0 } # ");
			ooStr.append("alignl{ left lline ~ \"");
			ooStr.append(dic.getProperty(DI_SUBST, DD_SUBST));
			ooStr.append(":\" ~ ");
			ooStr.append(vn);
			ooStr.append("^2 `rightarrow` ");
			ooStr.append(svn);
			ooStr.append(" right none } ## ");
			ooStr.append("alignr{ ");
			ooStr.append(BaseModule.polynomToOO(new TFraction[] {a, c, e}, svn));
			ooStr.append(" } # {}={} # alignl{ 0 } # ");

			if (elimFraq) {
				long hn = MathUtil.lcm(new long[] {
						a.getDenominator(), c.getDenominator(), e.getDenominator() });
				if (hn != 1) {
					a = a.arithmetic('*', hn);
					c = c.arithmetic('*', hn);
					e = e.arithmetic('*', hn);
					ooStr.append("alignl{ left lline ~cdot` ");
					ooStr.append(hn);
					ooStr.append(" right none } ## ");
					ooStr.append("alignr{ ");
					ooStr.append(BaseModule.polynomToOO(new TFraction[] { a, c, e }, svn));
					ooStr.append(" } # {}={} # alignl{ 0 } # ");
				}
			} // if (elimFraq)
			
			ooStr.append(" alignl{} }} newline ");

			// The quadratic in svn is solved with labels starting at 1, matching the svn_{i+1}
			// labels of the back-substitution rows below. Example x^4 - 5x^2 + 4 = 0: the svn
			// roots are 4 and 1, giving {2, -2, 1, -1}.
			TFraction[] tmpSolset = solveEQ2(a, c, e, elimFraq, svn, 1, dic, ooStr, sols);
			// Each non-negative u root yields two entries, +sqrt(u) and -sqrt(u), so the result
			// holds up to 4 entries. A negative u adds none.
			Vector rsol = new Vector();
			for (int i = 0; i < tmpSolset.length; i++) {
				if (0 <= tmpSolset[i].doubleValue()) {
					rsol.add(tmpSolset[i].sqrt());
					rsol.add(tmpSolset[i].sqrt().arithmetic('*',-1));
				}
			} // Es können mgls. bis zu 4 L.o. sein.
			solSet = new TFraction[rsol.size()];
			rsol.copyInto(solSet);
			// Rückeinsetzen
			if (tmpSolset.length > 0) {
				// Back-substitution is written only when the quadratic had real roots. Each svn
				// root gets its own step matrix with the square root taken.
				ooStr.append(" newline alignl{ \"");
				ooStr.append(dic.getProperty(DI_RSUBST, DD_RSUBST));
				ooStr.append(":\" ~ ");
				ooStr.append(svn);
				ooStr.append(" `rightarrow` ");
				ooStr.append(vn);
				ooStr.append("^2 } ");
				for (int i = 0; i < tmpSolset.length; i++) {
					ooStr.append("newline alignl{ matrix{ ");
					ooStr.append("alignl{ ");
					ooStr.append(svn);
					ooStr.append("_{");
					ooStr.append(i+1);
					ooStr.append("}} # {}rightarrow{} # alignr{ ");
					ooStr.append(vn);
					ooStr.append("^2 } # {}={} # alignl{ ");
					ooStr.append(tmpSolset[i].toOOMath());
					ooStr.append(" } # alignl{ left lline ~ sqrt{~} right none } ## ");
					ooStr.append("alignl{} # {} # alignr{ ");
					ooStr.append(vn);
					ooStr.append("_{");
					ooStr.append(sc);
					ooStr.append(",`");
					ooStr.append(sc+1);
					ooStr.append("} } # {}={} # alignl{ +- sqrt{ ");
					ooStr.append(tmpSolset[i].toOOMath());
					ooStr.append(" }} # alignl{}");
					// The label pair advances by two only after a root yields a real pair. A
					// negative svn root therefore reuses the current pair in its ± row and is then
					// shown with the no-solution phrase.
					if (0 <= tmpSolset[i].doubleValue()) {
						ooStr.append(" ## ");
						ooStr.append("alignl{} # {} # alignr{ ");
						ooStr.append(vn);
						ooStr.append("_{");
						ooStr.append(sc);
						ooStr.append("} } # {}={} # alignl{ ");
						ooStr.append(tmpSolset[i].sqrt().toOOMath());
						ooStr.append(" } # alignl{}");
						ooStr.append(" ## ");
						ooStr.append("alignl{} # {} # alignr{ ");
						ooStr.append(vn);
						ooStr.append("_{");
						ooStr.append(sc+1);
						ooStr.append("} } # {}={} # alignl{ ");
						ooStr.append(tmpSolset[i].sqrt().arithmetic('*',-1).toOOMath());
						ooStr.append(" } # alignl{} }}");
						sc += 2; // um zwei värschoben
					} else {
						ooStr.append(" }} newline alignl{ sqrt{ ");
						ooStr.append(tmpSolset[i].toOOMath());
						ooStr.append(" } ~ \"");
						ooStr.append(dic.getProperty(DI_NO_SOLUTION, DD_NO_SOLUTION));
						ooStr.append("\" }");
					} // tmpSolset[i] < 0
				} // for(i...)
				
			} //if tmpSolset.length > 0
		} else {
			// Any other quartic gets only a placeholder label. solSet stays null, and solve passes
			// that null on to its caller.
			ooStr.append("alignl{ \"GTR\" }");
		}
		
	return solSet;
	} // solveEQ4()

	/**
	 *	Bestimmt die Extremstellen; liefert die x-Werte der Hochpunkte und der Tiefpunkte.
	 */
	public static TFraction[][] turningPoint(TFraction[] cs, String fName, String maxPName, String minPName, boolean derivation, Properties dic, StringBuffer ooStr) {
		 	// dcs1 and dcs2 are the coefficient arrays of f' and f''. Both are computed even when
		 	// the derivatives are not printed, because the classification below needs them.
		 	TFraction[] dcs1 = MathUtil.derivation(cs), dcs2 = MathUtil.derivation(dcs1);
			Vector max = new Vector(), min = new Vector();

			// Optionally lists f, f' and f'' in one aligned block under the derivations phrase.
			if (derivation) {
				ooStr.append("alignl{ \"");
				ooStr.append(dic.getProperty(DI_DERIVATIONS,DD_DERIVATIONS));				
				ooStr.append("\" } newline alignl{ matrix{ alignr{ ");
				ooStr.append(fName);
				ooStr.append("(x) } # {}={} # alignl{ ");
				ooStr.append(BaseModule.polynomToOO(cs));
				ooStr.append(" } ## ");
				ooStr.append("alignr{ ");
				ooStr.append(fName);
				ooStr.append("'(x) } # {}={} # alignl{ ");
				ooStr.append(BaseModule.polynomToOO(dcs1));
				ooStr.append(" } ## ");
				ooStr.append("alignr{ ");
				ooStr.append(fName);
				ooStr.append("''(x) } # {}={} # alignl{ ");
				ooStr.append(BaseModule.polynomToOO(dcs2));
				ooStr.append(" } }} ");
			}
				// A second derivative given as the single coefficient 0 stops here with the
				// no-turning-points phrase, and f' = 0 is not solved.
				if (dcs2.length == 1 && dcs2[0].doubleValue() == 0) {
					ooStr.append(" newline alignl{ ");
					ooStr.append(fName);
					ooStr.append("''(x) `=` 0 ~drarrow~ \"");
					ooStr.append(dic.getProperty(DI_NO_TURNING_POINTS, DD_NO_TURNING_POINTS));
					ooStr.append("\" }");
				} else {
					ooStr.append(" newline newline alignl{ \"");
					ooStr.append(dic.getProperty(DI_SET, DD_SET));
					ooStr.append("\" ~ ");
					ooStr.append(fName);
					ooStr.append("'(x) `=` 0 \":\" } newline ");
		 	
					// Solves f'(x) = 0 with variable x, substitution variable u, labels from 1 and
					// precision left unchanged (-1). A null result, from an unsupported degree or
					// a placeholder route, adds no further text and leaves both returned arrays
					// empty.
					TFraction[] tps = solve(dcs1, "x", "u", 1, -1, dic, ooStr);
					if (tps != null) {
					if (tps.length == 0) {
						ooStr.append(" newline newline alignl{ {}drarrow~ \"");
						ooStr.append(dic.getProperty(DI_NO_TURNING_POINTS, DD_NO_TURNING_POINTS));
						ooStr.append("\" }");
					} else { // tps.length != 0
						TFraction f;
						// Second-derivative test for each critical point: f''(x_i) < 0 marks a
						// maximum, > 0 a minimum, and exactly 0 gets the no-turning-point phrase.
						for (int i = 0;i < tps.length; i++) {
							// 1. Einsetzen und Zwischenwerte
							f = MathUtil.evalPolynom(dcs2, tps[i]);
							ooStr.append(" newline newline alignl{ \"");
							ooStr.append(dic.getProperty(DI_SET, DD_SET));
							ooStr.append("\" ~ x_{");
							ooStr.append(i+1);
							ooStr.append("} ~\"");
							ooStr.append(dic.getProperty(DI_INTO1, DD_INTO1));
							ooStr.append("\" ~ ");
							ooStr.append(fName);
							ooStr.append("''(x) ~\"");
							ooStr.append(dic.getProperty(DI_INTO2, DD_INTO2));
							ooStr.append(":\" } newline alignl{ ");
							ooStr.append(fName);
							ooStr.append("'' left( ");
							ooStr.append(tps[i].toOOMath());
							ooStr.append(" right) `=` ");
							ooStr.append(f.toOOMath());
							// The comparison with 0 is printed only for a non-zero f''; a zero
							// value stands alone.
							if (f.doubleValue() < 0) {
								ooStr.append(" `<` 0 ");
							} else if (f.doubleValue() > 0) {
								ooStr.append(" `>` 0 ");
							}							
							// 2. Abschliessen und fmax/ftief Notation
							ooStr.append(" } ");
							
							// f is reused: from here on it holds f(x_i), the y-coordinate of the
							// point.
							if (f.doubleValue() < 0) {
								// prüfen, ob der x-Wert ein Bruch ist
								f = MathUtil.evalPolynom(cs, tps[i]);
								// The point index is max.size() after adding, so maxima are
								// numbered 1, 2, ... separately from minima, while x_i keeps the
								// position of the root in tps.
								max.add(tps[i]);
								// A non-integer x-coordinate changes the separator of the
								// coordinate pair: right rline after x instead of left lline
								// before y with right none after it.
								boolean br = tps[i].isFraction() && tps[i].getDenominator()!=1;
								
								ooStr.append(" newline alignl{ {} drarrow ~ \"");
								ooStr.append(dic.getProperty(DI_LOCAL_MAXIMUM,DD_LOCAL_MAXIMUM));
								ooStr.append(" ");
								ooStr.append(dic.getProperty(DI_AT_LOCATION,DD_AT_LOCATION));
								ooStr.append("\" ~ ");
								ooStr.append(tps[i].toOOMath());
								ooStr.append(" } newline alignl{ \"");
								ooStr.append(dic.getProperty(DI_SET,DD_SET));
								ooStr.append("\" ~ x_{");
								ooStr.append(i+1);
								ooStr.append("} ~\"");
								ooStr.append(dic.getProperty(DI_INTO1,DD_INTO1));
								ooStr.append("\" ~ ");
								ooStr.append(fName);
								ooStr.append("(x) ~\"");
								ooStr.append(dic.getProperty(DI_INTO2,DD_INTO2));
								ooStr.append(":\" } newline alignl{ ");
								ooStr.append(fName);
								ooStr.append(" left( ");
								ooStr.append(tps[i].toOOMath());
								ooStr.append(" right) `=` ");
								ooStr.append(f.toOOMath());
								ooStr.append(" } newline alignl{ {}drarrow ~ ");
								ooStr.append(maxPName);
								ooStr.append("_{");
								ooStr.append(max.size());
								ooStr.append("} left( ");
								if (br) {
									ooStr.append(" left none ");
								}
								ooStr.append(tps[i].toOOMath());
								if (br) {
									ooStr.append(" ~ right rline ~ ");
								} else {
									ooStr.append(" ~ left lline ~ ");
								}
								ooStr.append(f.toOOMath());
								if (!br) {
									ooStr.append(" right none ");
								}
								ooStr.append(" right) }");
							} else if (f.doubleValue() > 0) {
								f = MathUtil.evalPolynom(cs, tps[i]);
								// Same steps as the maximum branch, with minPName and its own
								// counter in min.
								min.add(tps[i]);
								boolean br = tps[i].isFraction() && tps[i].getDenominator()!=1;
								ooStr.append(" newline alignl{ {} drarrow ~ \"");
								ooStr.append(dic.getProperty(DI_LOCAL_MINIMUM,DD_LOCAL_MINIMUM));
								ooStr.append(" ");
								ooStr.append(dic.getProperty(DI_AT_LOCATION,DD_AT_LOCATION));
								ooStr.append("\" ~ ");
								ooStr.append(tps[i].toOOMath());
								ooStr.append(" } newline alignl{ \"");
								ooStr.append(dic.getProperty(DI_SET,DD_SET));
								ooStr.append("\" ~ x_{");
								ooStr.append(i+1);
								ooStr.append("} ~\"");
								ooStr.append(dic.getProperty(DI_INTO1,DD_INTO1));
								ooStr.append("\" ~ ");
								ooStr.append(fName);
								ooStr.append("(x) ~\"");
								ooStr.append(dic.getProperty(DI_INTO2,DD_INTO2));
								ooStr.append(":\" } newline alignl{ ");
								ooStr.append(fName);
								ooStr.append(" left( ");
								ooStr.append(tps[i].toOOMath());
								ooStr.append(" right) `=` ");
								ooStr.append(f.toOOMath());
								ooStr.append(" } newline alignl{ {}drarrow ~ ");
								ooStr.append(minPName);
								ooStr.append("_{");
								ooStr.append(min.size());
								ooStr.append("} left( ");
								if (br) {
									ooStr.append(" left none ");
								}
								ooStr.append(tps[i].toOOMath());
								if (br) {
									ooStr.append(" ~ right rline ~ ");
								} else {
									ooStr.append(" ~ left lline ~ ");
								}
								ooStr.append(f.toOOMath());
								if (!br) {
									ooStr.append(" right none ");
								}
								ooStr.append(" right) }");
							} else {
								ooStr.append(" newline alignl{ {} drarrow ~ \"");
								ooStr.append(dic.getProperty(DI_NO_TURNING_POINT,DD_NO_TURNING_POINT));
								ooStr.append("\" }");
							}
						}
					}
					}
				}
			
		// Converts both vectors to arrays. result[0] holds the x-values of the maxima and
		// result[1] those of the minima, each in the order of tps and possibly empty.
		TFraction[] maxPs = new TFraction[max.size()];
		for (int i=0;i<maxPs.length;i++)
			maxPs[i] = (TFraction)max.elementAt(i);
		TFraction[] minPs = new TFraction[min.size()];
		for (int i=0;i<minPs.length;i++)
			minPs[i] = (TFraction)min.elementAt(i);
		return new TFraction[][] { maxPs, minPs };
	}

	/**
	 * Demonstration run. The empty Properties map makes every phrase fall back to its DD_ default.
	 * The coefficients 5, -5, 0 and -1/4 (highest power first) get setDoubleView(true) and
	 * setPrecision(6) before turningPoint builds the markup, which is printed to standard output.
	 */
	public static void main(String[] args) {
	    Properties dic = new Properties();
	    StringBuffer ooStr = new StringBuffer(100);
	    TFraction[] cs = { new TFraction( 5), new TFraction(-5), new TFraction(0), new TFraction(-1, 4) };
	    for (int i=0;i<cs.length;i++) {
	    	cs[i].setDoubleView(true);
	    	cs[i].setPrecision(6);
	    }
	    turningPoint(cs, "f", "H", "T", true, dic, ooStr);
	    System.out.println(ooStr.toString());
	}


}
