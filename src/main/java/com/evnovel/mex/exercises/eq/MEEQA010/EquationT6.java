/*
 * Generates random equations with fractions of linear factors in x, solves them, and renders the
 * exercise, the solution set and a worked solution as formula markup. restart reads the settings:
 * coefficient range, the tie between a and b, set names and number set. gen then fixes the number
 * set for this exercise and runs one of four generators, and each generator refills the shared
 * state lhs, rhs, hn, domain, x and result. genExerciseOO, genResultOO and genSolutionOO only read
 * that state, so they must follow gen, and gen must follow restart because every generator reads
 * cRange. The inner classes TermFraction and LinearFactor hold one signed fraction and one factor
 * p·x + q and render themselves.
 */
package com.evnovel.mex.exercises.eq.MEEQA010;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Number-set codes used in every method: 0 N, 1 Z, 2 Q, 3 R, as genExerciseOO renders them; the
 * generators treat 2 and 3 alike.
 */
public class EquationT6 implements Equation {
	/**
	 * Requested set code from restart or setCodomain; -1 makes gen draw a fresh code for each
	 * exercise.
	 */
	int cd; // gewünschte Kodomain
	/**
	 * Code actually used by the exercise built last; gen sets it before calling a generator,
	 * because the generators branch on it.
	 */
	int currCd; // aktuelle Kodomain
	
	/**
	 * Set from REAL_BINOM; when true, the generators derive b from a (b = a or b = -a) instead of
	 * drawing it.
	 */
	boolean realBinom;
	/**
	 * Bounds for every random coefficient; only restart sets it, so gen before restart fails with
	 * a null reference.
	 */
	Range   cRange;
	
	/**
	 * Names printed for the ground set (setG), the domain (setD) and the solution set (setL);
	 * restart sets them, defaulting to G, D and L.
	 */
	String  setG;
	String  setD;
	String  setL;
	
	/**
	 * Solution of the current equation, or null when the x coefficient left after clearing
	 * denominators is zero; genT2 always leaves it null.
	 */
	TFraction   x;
	/**
	 * Solution set as shown to the user: empty, or holding only x once the number-set and domain
	 * checks pass.
	 */
	TFraction[] result;
	/**
	 * Values excluded from the domain for the current set code, sorted; genSolutionOO lists them
	 * after setminus.
	 */
	TFraction[] domain;
	
	/**
	 * Terms on each side of the equation; a term dealt to rhs has its sign flipped, so all terms
	 * taken with their original signs sum to zero.
	 */
	Vector lhs = new Vector ();
	Vector rhs = new Vector ();
	
	/**
	 * Step labels printed in the note column of the solution; the constructor may replace each of
	 * them from TEMPLATE01 to TEMPLATE06.
	 */
	String strTemplate01 = "zusammenfassen";
	String strTemplate02 = "Klammern auflösen";
	String strTemplate03 = "einsetzen";
	String strTemplate04 = "multiplizieren";
	String strTemplate05 = "addieren/subtrahieren";
	String strTemplate06 = "ausklammern";
	
	/**
	 * Printed between the excluded values inside the setminus braces.
	 */
	String SEP           = " \";\"` ";
	
	/**
	 * Scratch slots for the three terms being built; each generator fills them and empties them
	 * again while dealing the terms to lhs and rhs.
	 */
	TermFraction[] ts; // [ 3 ]
	/**
	 * Factors of the common denominator, rebuilt by each generator; genSolutionOO prints them as
	 * the multiplier and cancels term denominators against them.
	 */
	Vector         hn; // [ 3 ]
	
	/**
	 * Reads only the step labels; a missing parameter keeps the built-in label.
	 */
	public EquationT6 (BaseModule env) {
		String val;
		
		// Schritt Vorlagen
		val = env.getParameter ("TEMPLATE01");
		
		if (val != null) {
			strTemplate01 = val;
		}
		
		val = env.getParameter ("TEMPLATE02");
		
		if (val != null) {
			strTemplate02 = val;
		}
		
		val = env.getParameter ("TEMPLATE03");
		
		if (val != null) {
			strTemplate03 = val;
		}
		
		val = env.getParameter ("TEMPLATE04");
		
		if (val != null) {
			strTemplate04 = val;
		}
		
		val = env.getParameter ("TEMPLATE05");
		
		if (val != null) {
			strTemplate05 = val;
		}
		
		val = env.getParameter ("TEMPLATE06");
		
		if (val != null) {
			strTemplate06 = val;
		}
		
        // Three slots, one for each term every generator builds.
        ts = new TermFraction [ 3 ];
        hn = new Vector       (   );
	} // EquationT6
	
	/**
	 * Returns the code used by the last gen, which can differ from cd when cd is -1.
	 */
	public int coDomain () {
		return currCd;
	} // coDomain
	
	/**
	 * Returns the field array itself, which the next gen replaces.
	 */
	public TFraction[] domain () {
		return domain;
	} // domain
	
	/**
	 * Replaces all state the render methods read, by fixing the set code and running one
	 * generator.
	 */
	public void gen () {
		int sel;
		
		// Parameter festlegen
		if (cd == -1) {
			// Math.round(random*3) yields 0 for random below 1/6, 1 below 1/2, 2 below 5/6 and 3
			// otherwise, so codes 1 and 2 come up twice as often as 0 and 3.
			currCd = (int) Math.round (Math.random () * 3);
		} else {
			currCd = cd;
		}
		
		// Same rounding, so genT2 and genT3 are each picked with probability 1/3, and genT1 and
		// genT4 with 1/6.
		sel = (int) Math.round (Math.random () * 3);
		
		switch (sel) {
			case 0 : genT1 (); break;
			case 1 : genT2 (); break;
			case 2 : genT3 (); break;
			case 3 : genT4 (); break;
		}
	} // gen
	
	/**
	 * Builds op1·f/x + op2·e/((x+a)(x+b)) − op1·f(x+d)/(x(x+b)) = 0. Multiplied by x(x+a)(x+b), it
	 * becomes op1·f·(x+a)(b−d) + op2·e·x = 0, which is linear in x and is solved below.
	 */
	protected void genT1 () {
		TFraction a;
		TFraction b;
		TFraction d;
		TFraction f;
		TFraction e;
		int op1;
		int op2;
		int rnd;
		int i;
		int j;
		Hashtable ds;
		Enumeration dsEnum;
		TFraction fn;
		TFraction fd;
		
		// op1 and op2 are signs ±1; the coefficients f and e are made positive below, so the sign
		// of each term comes only from these.
		if (Math.random () < 0.5) {
			op1 = -1;
		} else {
			op1 = +1;
		}
		
		if (Math.random () < 0.5) {
			op2 = -1;
		} else {
			op2 = +1;
		}
		
		// a != 0
		a = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());

		// Zero is replaced by one so that no coefficient vanishes; the later zero checks work the
		// same way.
		if (a.doubleValue () == 0) {
			a = TFraction.ONE;
		}
		
		// b != 0
		if (realBinom) {
			// With realBinom set, b is -a with probability 0.3 and equals a otherwise.
			if (Math.random () < 0.3) {
				b = a.arithmetic ('*', -1);
			} else {
				b = a;
			}
		} else {
			b = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
			if (b.doubleValue () == 0) {
				b = TFraction.ONE;
			}
		}

		
		// d != 0,a,b
		d = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (d.doubleValue () == 0) {
			d = TFraction.ONE;
		}
		
		// d must differ from a and b. On a clash it becomes one more than the larger of the two,
		// e.g. a = 2, b = -1 gives d = 3. If that sum is 0, the larger value was -1, so the
		// replacement 1 lies above both.
		if ((d.doubleValue () == a.doubleValue ()) ||
		    (d.doubleValue () == b.doubleValue ())) {
			if (a.doubleValue () == b.doubleValue ()) {
				d = a.arithmetic ('+', 1);
				
				if (d.doubleValue () == 0) {
					d = TFraction.ONE;
				}
			} else if (a.doubleValue () < b.doubleValue ()) {
				d = b.arithmetic ('+', 1);
				
				if (d.doubleValue () == 0) {
					d = TFraction.ONE;
				}
			} else {
				d = a.arithmetic ('+', 1);
				
				if (d.doubleValue () == 0) {
					d = TFraction.ONE;
				}
			}
		}
		
		// f != 0
		f = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (f.doubleValue () == 0) {
			f = TFraction.ONE;
		}
		
		// f carries no sign of its own, e.g. a draw of -3 becomes 3; op1 supplies the sign.
		if (f.doubleValue () < 0) {
			f = f.arithmetic ('*', -1);
		}
		
		// e != 0
		e = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (e.doubleValue () == 0) {
			e = TFraction.ONE;
		}
		
		if (e.doubleValue () < 0) {
			e = e.arithmetic ('*', -1);
		}
		
		// LinearFactor(p, q) stands for p·x + q, so this term is op1·(1·f)/(1·x).
		ts [ 0 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ZERO, f),
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ONE,  TFraction.ZERO)
		);
		// op2·(1·e)/((x+a)(x+b)).
		ts [ 1 ] = new TermFraction (
			(op2 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ZERO, e),
			new LinearFactor (TFraction.ONE,  a),
			new LinearFactor (TFraction.ONE,  b)
		);
	    // Opposite sign to the first term: −op1·f(x+d)/(x(x+b)).
	    ts [ 2 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_ADD : TermFraction.OP_SUB,
			new LinearFactor (TFraction.ZERO, f),
			new LinearFactor (TFraction.ONE, d),
			new LinearFactor (TFraction.ONE,  TFraction.ZERO),
			new LinearFactor (TFraction.ONE,  b)
		);
		
		lhs.setSize (0);
		rhs.setSize (0);
		
		// rnd is how many terms go to lhs (0 to 3, same rounding as in gen). Each pick starts at a
		// random slot and walks forward to the next filled one, e.g. j = 2 with ts[2] already
		// taken moves on to ts[0].
		rnd = (int) Math.round (Math.random () * ts.length);
		
		for (i = 0; i < rnd; i++) {
			j = (int) Math.round (Math.random () * (ts.length - 1));
			
			// Terminates because, while picks remain, fewer than three slots have been emptied.
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			lhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		// The remaining terms go to rhs in slot order, e.g. lhs = {ts[1]} and rhs = {ts[0],
		// ts[2]}, the latter with negated signs.
		j = 0;
		
		for (i = 0; i < (ts.length - rnd); i++) {
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			// Negates the term as it crosses the equals sign; OP_ADD and OP_SUB are the same
			// characters '+' and '-'.
			ts [ j ].op = (ts [ j ].op == TermFraction.OP_ADD) ? '-' : '+';
			
			rhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		// Hauptnenner
		hn.setSize (0);
		// Common denominator x·(x+a)·(x+b), matching the denominators of the three terms.
		hn.add (new LinearFactor (TFraction.ONE, TFraction.ZERO));
		hn.add (new LinearFactor (TFraction.ONE, a));
		hn.add (new LinearFactor (TFraction.ONE, b));
		
		// Dominium
		ds = new Hashtable ();
		
		// Exclusions are keyed by double value, so equal values appear once, e.g. -a and -b when a
		// = b.
		switch (currCd) {
			// -a is listed only when a is a negative integer, so that -a is a natural number; 0 is
			// not listed in this case.
			case 0 : // N
				if ((a.doubleValue () < 0) && (a.getDenominator () == 1)) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if ((b.doubleValue () < 0) && (b.getDenominator () == 1)) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			// 0 is listed, plus -a and -b when they are integers.
			case 1 : // Z
				ds.put (new Double (TFraction.ZERO.doubleValue ()), TFraction.ZERO);
				
				if (a.getDenominator () == 1) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if (b.getDenominator () == 1) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			// All three zeros of the denominator are listed: 0, -a and -b.
			default  : // Q R
				ds.put (new Double (TFraction.ZERO.doubleValue ()), TFraction.ZERO);
				ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
		}
		
		// Hashtable enumeration order is unspecified, so the array is sorted by TFraction's
		// natural ordering before display.
		domain = new TFraction [ ds.size () ];
		dsEnum = ds.elements ();
		i = 0;
		
		while (dsEnum.hasMoreElements () && (i < domain.length)) {
			domain [ i++ ] = (TFraction) dsEnum.nextElement ();
		}
		
		Arrays.sort (domain);
		
		// Ergebnisse
		fn = a.arithmetic ('*', f.arithmetic ('*', op1)).arithmetic ('*', d.arithmetic ('-', b));
		// x = fn/fd, with fn = op1·f·a·(d−b) and fd = op1·f·(b−d) + op2·e from the cleared
		// equation. E.g. a = 1, b = 2, d = 3, e = 2, f = 1, op1 = op2 = +1 give fn = 1 and fd = 1,
		// so x = 1, which satisfies 1 + 1/3 − 4/3 = 0.
		fd = b.arithmetic ('*', f.arithmetic ('*', op1))
		      .arithmetic ('+', e.arithmetic ('*', op2))
		      .arithmetic ('-', d.arithmetic ('*', f.arithmetic ('*', op1)));
		      
		// With no x coefficient there is no single x; the solution set stays empty and
		// genSolutionOO ends with the contradiction note.
		if (fd.doubleValue () == 0) {
			x      = null;
			result = new TFraction [ 0 ];
		} else {
			x = (fn.arithmetic ('/', fd)).cancelDown ();

			switch (currCd) {
				// For N, x is kept only when it is whole and not below 0.
				case 0 : // N
					if ((x.getDenominator () == 1) && !(x.doubleValue () < 0)) {
						result = new TFraction [ ] { x };
					} else {
						result = new TFraction [ 0 ];
					}
					break;
				case 1 : // Z
					if (x.getDenominator () == 1) {
						result = new TFraction [ ] { x };
					} else {
						result = new TFraction [ 0 ];
					}
					break;
				default  : // Q R
					result = new TFraction [ ] { x };
			}
			
			// x equal to -a or -b would make a denominator zero, so the solution set is emptied.
			if (excluded (x, a, b)) {
				result = new TFraction [ 0 ];
			}
		}
	} // genT1
	
	/**
	 * True when v equals -a or -b, compared by double value.
	 */
	private boolean excluded (TFraction v, TFraction a, TFraction b) {
		return (v.doubleValue () == -a.doubleValue ()) ||
		       (v.doubleValue () == -b.doubleValue ());
	} // excluded
	
	/**
	 * Builds op1·c(x−a)/(x(x+a)) − op1·2c·x/((x+a)(x+b)) + op1·c(x−b)/(x(x+b)) = 0. Multiplied by
	 * x(x+a)(x+b), the x² and x terms cancel and op1·c·(−2ab) = 0 remains. With a, b and c nonzero
	 * this never holds, so the equation has no solution by construction.
	 */
	protected void genT2 () {
		TFraction a;
		TFraction b;
		TFraction c;
		int op1;
		int rnd;
		int i;
		int j;
		Hashtable ds;
		Enumeration dsEnum;
		
		if (Math.random () < 0.5) {
			op1 = -1;
		} else {
			op1 = +1;
		}
		
		// c != 0
		c = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (c.doubleValue () == 0) {
			c = TFraction.ONE;
		}
		
		if (c.doubleValue () < 0) {
			c = c.arithmetic ('*', -1);
		}
		
		// a != 0
		a = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
				
		if (a.doubleValue () == 0) {
			a = TFraction.ONE;
		}
		
		// With realBinom set, b is -a. Otherwise a drawn b equal to -a moves to a+1, and to a−1 if
		// that is 0, e.g. a = -1, b = 1 becomes 0 and then -2, so b is never 0 here.
		if (realBinom) {
			b = a.arithmetic ('*', -1);
		} else {
			b = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
			
			if (b.doubleValue () == 0) {
				b = TFraction.ONE;
			}
			
			if (b.arithmetic ('*', -1).doubleValue () == a.doubleValue ()) {
				b = a.arithmetic ('+', 1);
				
				if (b.doubleValue () == 0) {
					b = a.arithmetic ('-', 1);
				}
			}
		}
		
		// op1·c(x−a)/(x(x+a)), in LinearFactor(p, q) = p·x + q notation.
		ts [ 0 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, c),
			new LinearFactor (TFraction.ONE,  a.arithmetic ('*', -1)),
			new LinearFactor (TFraction.ONE,  TFraction.ZERO),
			new LinearFactor (TFraction.ONE,  a)
		);
	    // −op1·(2c·x)/((x+a)(x+b)); its sign is always opposite to that of the other two terms.
	    ts [ 1 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_ADD : TermFraction.OP_SUB,
			new LinearFactor (TFraction.ZERO, c.arithmetic ('*', 2)),
			new LinearFactor (TFraction.ONE,  TFraction.ZERO),
			new LinearFactor (TFraction.ONE,  a),
			new LinearFactor (TFraction.ONE,  b)
		);
		// op1·c(x−b)/(x(x+b)).
		ts [ 2 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, c),
			new LinearFactor (TFraction.ONE,  b.arithmetic ('*', -1)),
			new LinearFactor (TFraction.ONE,  TFraction.ZERO),
			new LinearFactor (TFraction.ONE,  b)
		);
		
		lhs.setSize (0);
		rhs.setSize (0);
		
		// Deals the three terms to lhs and rhs exactly as genT1 does.
		rnd = (int) Math.round (Math.random () * ts.length);
		
		for (i = 0; i < rnd; i++) {
			j = (int) Math.round (Math.random () * (ts.length - 1));
			
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			lhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		j = 0;
		
		for (i = 0; i < (ts.length - rnd); i++) {
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			ts [ j ].op = (ts [ j ].op == TermFraction.OP_ADD) ? '-' : '+';
			
			rhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		// Hauptnenner
		hn.setSize (0);
		// Common denominator x(x+a)(x+b), as in genT1.
		hn.add (new LinearFactor (TFraction.ONE, TFraction.ZERO));
		hn.add (new LinearFactor (TFraction.ONE, a));
		hn.add (new LinearFactor (TFraction.ONE, b));
		
		// Dominium
		ds = new Hashtable ();
		
		// Exclusions per set code, by the same rules as in genT1.
		switch (currCd) {
			case 0 : // N
				if ((a.doubleValue () < 0) && (a.getDenominator () == 1)) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if ((b.doubleValue () < 0) && (b.getDenominator () == 1)) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			case 1 : // Z
				ds.put (new Double (TFraction.ZERO.doubleValue ()), TFraction.ZERO);
				
				if (a.getDenominator () == 1) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if (b.getDenominator () == 1) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			default  : // Q R
				ds.put (new Double (TFraction.ZERO.doubleValue ()), TFraction.ZERO);
				ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
		}
		
		domain = new TFraction [ ds.size () ];
		dsEnum = ds.elements ();
		i = 0;
		
		while (dsEnum.hasMoreElements () && (i < domain.length)) {
			domain [ i++ ] = (TFraction) dsEnum.nextElement ();
		}
		
		Arrays.sort (domain);
		
		// Ergebnisse
		x      = null;
		// No solution by construction, so there is no x and the set is empty.
		result = new TFraction [ 0 ];
	} // genT2
	
	/**
	 * Builds op1·c/(x(x+a)) + op2·d/((x+a)(x+b)) + op3·e/(x(x+b)) = 0. Multiplied by x(x+a)(x+b),
	 * it becomes x·(op1·c + op2·d + op3·e) + op1·c·b + op3·e·a = 0.
	 */
	protected void genT3 () {
		TFraction a;
		TFraction b;
		TFraction c;
		TFraction d;
		TFraction e;
		int op1;
		int op2;
		int op3;
		int rnd;
		int i;
		int j;
		Hashtable ds;
		Enumeration dsEnum;
		TFraction fn;
		TFraction fd;
		
		if (Math.random () < 0.5) {
			op1 = -1;
		} else {
			op1 = +1;
		}
		
		if (Math.random () < 0.5) {
			op2 = -1;
		} else {
			op2 = +1;
		}
		
		if (Math.random () < 0.5) {
			op3 = -1;
		} else {
			op3 = +1;
		}
		
		// c != 0
		c = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (c.doubleValue () == 0) {
			c = TFraction.ONE;
		}
		
		if (c.doubleValue () < 0) {
			c = c.arithmetic ('*', -1);
		}
		
		// a != 0
		a = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
				
		if (a.doubleValue () == 0) {
			a = TFraction.ONE;
		}
		
		// With realBinom set, b is a or -a, each with probability 0.5; otherwise a drawn b equal
		// to -a becomes a+1.
		if (realBinom) {
			if (Math.random () < 0.5) {
				b = a;
			} else {
				b = a.arithmetic ('*', -1);
			}
		} else {
			b = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
			
			if (b.doubleValue () == 0) {
				b = TFraction.ONE;
			}
			
			if (b.arithmetic ('*', -1).doubleValue () == a.doubleValue ()) {
				b = a.arithmetic ('+', 1);
			}
		}
		
		// d != 0
		d = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (d.doubleValue () == 0) {
			d = TFraction.ONE;
		}
		
		if (d.doubleValue () < 0) {
			d = d.arithmetic ('*', -1);
		}
		
		// e != 0
		e = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (e.doubleValue () == 0) {
			e = TFraction.ONE;
		}
		
		if (e.doubleValue () < 0) {
			e = e.arithmetic ('*', -1);
		}
		
		// op1·(1·c)/(x(x+a)); both numerator factors are constants.
		ts [ 0 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ZERO, c),
			new LinearFactor (TFraction.ONE,  TFraction.ZERO),
			new LinearFactor (TFraction.ONE,  a)
		);
	    // op2·(1·d)/((x+a)(x+b)).
	    ts [ 1 ] = new TermFraction (
			(op2 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ZERO, d), 
			new LinearFactor (TFraction.ONE,  a),
			new LinearFactor (TFraction.ONE,  b)
		);
		// op3·(1·e)/(x(x+b)).
		ts [ 2 ] = new TermFraction (
			(op3 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ZERO, e),
			new LinearFactor (TFraction.ONE,  TFraction.ZERO),
			new LinearFactor (TFraction.ONE,  b)
		);
		
		lhs.setSize (0);
		rhs.setSize (0);
		
		// Deals the terms to lhs and rhs as in genT1.
		rnd = (int) Math.round (Math.random () * ts.length);
		
		for (i = 0; i < rnd; i++) {
			j = (int) Math.round (Math.random () * (ts.length - 1));
			
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			lhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		j = 0;
		
		for (i = 0; i < (ts.length - rnd); i++) {
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			ts [ j ].op = (ts [ j ].op == TermFraction.OP_ADD) ? '-' : '+';
			
			rhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		// Hauptnenner
		hn.setSize (0);
		// Common denominator x(x+a)(x+b).
		hn.add (new LinearFactor (TFraction.ONE, TFraction.ZERO));
		hn.add (new LinearFactor (TFraction.ONE, a));
		hn.add (new LinearFactor (TFraction.ONE, b));
		
		// Dominium
		ds = new Hashtable ();
		
		// Exclusions per set code, as in genT1.
		switch (currCd) {
			case 0 : // N
				if ((a.doubleValue () < 0) && (a.getDenominator () == 1)) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if ((b.doubleValue () < 0) && (b.getDenominator () == 1)) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			case 1 : // Z
				ds.put (new Double (TFraction.ZERO.doubleValue ()), TFraction.ZERO);
				
				if (a.getDenominator () == 1) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if (b.getDenominator () == 1) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			default  : // Q R
				ds.put (new Double (TFraction.ZERO.doubleValue ()), TFraction.ZERO);
				ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
		}
		
		domain = new TFraction [ ds.size () ];
		dsEnum = ds.elements ();
		i = 0;
		
		while (dsEnum.hasMoreElements () && (i < domain.length)) {
			domain [ i++ ] = (TFraction) dsEnum.nextElement ();
		}
		
		Arrays.sort (domain);
		
		// Ergebnisse
		fn = (
			   e.arithmetic ('*', op3).arithmetic ('*', a)
			.arithmetic ('+', c.arithmetic ('*', op1).arithmetic ('*', b))
		).arithmetic ('*', -1);
		// fn = −(op3·e·a + op1·c·b) and fd = op1·c + op2·d + op3·e. E.g. a = 1, b = 2, c = d = e =
		// 1, op1 = op2 = +1, op3 = -1 give fn = -1 and fd = 1, so x = -1, which equals -a and is
		// dropped below.
		fd = c.arithmetic ('*', op1).arithmetic ('+', d.arithmetic ('*', op2))
		      .arithmetic ('+', e.arithmetic ('*', op3));

		// fd = fn = 0: the equation holds for every x of the domain; such an equation is
		// generated anew.
		if ((fd.doubleValue () == 0) && (fn.doubleValue () == 0)) {
			// The recursive call draws all values again and rebuilds lhs, rhs, hn and domain, so
			// this call must not touch them afterwards.
			genT3 ();
			return;
		}

		// Empty by default; it is filled below only when x passes every check.
		result = new TFraction [ 0 ];
		      
		if (fd.doubleValue () == 0) {
			x      = null;
		} else {
			x = (fn.arithmetic ('/', fd)).cancelDown ();

			switch (currCd) {
				case 0 : // N
					// For N this shape requires x to be whole and strictly above 0.
					if ((TFraction.ZERO.doubleValue () < x.doubleValue ()) &&
                        (x.getDenominator () == 1)) {
						result = new TFraction [ ] { x };
                    }
					break;
				case 1 : // Z
					if (x.getDenominator () == 1) {
						result = new TFraction [ ] { x };
                    }
					break;
				default  : // Q R
					result = new TFraction [ ] { x };
			}
			
			// x = 0 is dropped as well, because x is a denominator factor of two terms.
			if (excluded (x, a, b) || (x.doubleValue () == 0)) {
				result = new TFraction [ 0 ];
			}
		}
	} // genT3
	
	/**
	 * Builds op1·g(x+c)/(x+a) + op2·f(x+d)/((x+a)(x+b)) − op1·g(x+e)/(x+b) = 0. Multiplied by
	 * (x+a)(x+b), the x² parts of the first and third term cancel, leaving x·(op1·g·(b+c−a−e) +
	 * op2·f) + op1·g·(bc−ae) + op2·f·d = 0.
	 */
	protected void genT4 () {
		TFraction a;
		TFraction b;
		TFraction c;
		TFraction d;
		TFraction e;
		TFraction f;
		TFraction g;
		int op1;
		int op2;
		int rnd;
		int i;
		int j;
		Hashtable ds;
		Enumeration dsEnum;
		TFraction fn;
		TFraction fd;
		
		if (Math.random () < 0.5) {
			op1 = -1;
		} else {
			op1 = +1;
		}
		
		if (Math.random () < 0.5) {
			op2 = -1;
		} else {
			op2 = +1;
		}
		
		// a != 0
		a = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());

		if (a.doubleValue () == 0) {
			a = TFraction.ONE;
		}
		
		// With realBinom set, b is a or -a, each with probability 0.5; otherwise a drawn b equal
		// to -a becomes a+1.
		if (realBinom) {
			if (Math.random () < 0.5) {
				b = a;
			} else {
				b = a.arithmetic ('*', -1);
			}
		} else {
			b = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
			
			if (b.doubleValue () == 0) {
				b = TFraction.ONE;
			}
			
			if (b.arithmetic ('*', -1).doubleValue () == a.doubleValue ()) {
				b = a.arithmetic ('+', 1);
			}
		}
		
		// c != 0,a
		c = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (c.doubleValue () == 0) {
			c = TFraction.ONE;
		}
		
		// c must differ from a, or (x+c)/(x+a) would reduce to 1. A clash adds 1, and a resulting
		// 0 gets another 1.
		if (c.doubleValue () == a.doubleValue ()) {
			c = c.arithmetic ('+', 1);
			
			if (c.doubleValue () == 0) {
				c = c.arithmetic ('+', 1);
			}
		}
		
		// d != 0,a,b
		d = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (d.doubleValue () == 0) {
			d = TFraction.ONE;
		}
		
		// d is kept off a and b the same way as in genT1, except that a 0 result becomes 1 by
		// adding 1.
		if ((d.doubleValue () == a.doubleValue ()) ||
		    (d.doubleValue () == b.doubleValue ())) {
			if (a.doubleValue () == b.doubleValue ()) {
				d = a.arithmetic ('+', 1);
				
				if (d.doubleValue () == 0) {
					d = d.arithmetic ('+', 1);
				}
			} else if (a.doubleValue () < b.doubleValue ()) {
				d = b.arithmetic ('+', 1);
				
				if (d.doubleValue () == 0) {
					d = d.arithmetic ('+', 1);
				}
			} else {
				d = a.arithmetic ('+', 1);
				
				if (d.doubleValue () == 0) {
					d = d.arithmetic ('+', 1);
				}
			}
		}
		
		// e != 0,b
		e = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (e.doubleValue () == 0) {
			e = TFraction.ONE;
		}
		
		// e must differ from b, so that (x+e)/(x+b) does not reduce to 1.
		if (e.doubleValue () == b.doubleValue ()) {
			e = e.arithmetic ('+', 1);
			
			if (e.doubleValue () == 0) {
				e = e.arithmetic ('+', 1);
			}
		}
		
		// f != 0
		f = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (f.doubleValue () == 0) {
			f = TFraction.ONE;
		}
		
		if (f.doubleValue () < 0) {
			f = f.arithmetic ('*', -1);
		}
		
		// g != 0
		g = TFraction.random (1, cRange.getB1 (), cRange.getB2 ());
		
		if (g.doubleValue () == 0) {
			g = TFraction.ONE;
		}
		
		if (g.doubleValue () < 0) {
			g = g.arithmetic ('*', -1);
		}
		
		// op1·g(x+c)/(1·(x+a)); LinearFactor(0, 1) is the constant 1.
		ts [ 0 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, g),
			new LinearFactor (TFraction.ONE, c),
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ONE,  a)
		);
	    // op2·f(x+d)/((x+a)(x+b)).
	    ts [ 1 ] = new TermFraction (
			(op2 < 0) ? TermFraction.OP_SUB : TermFraction.OP_ADD,
			new LinearFactor (TFraction.ZERO, f),
			new LinearFactor (TFraction.ONE, d),
			new LinearFactor (TFraction.ONE,  a),
			new LinearFactor (TFraction.ONE,  b)
		);
		// Opposite sign to the first term: −op1·g(x+e)/(1·(x+b)).
		ts [ 2 ] = new TermFraction (
			(op1 < 0) ? TermFraction.OP_ADD : TermFraction.OP_SUB,
			new LinearFactor (TFraction.ZERO, g),
			new LinearFactor (TFraction.ONE, e),
			new LinearFactor (TFraction.ZERO, TFraction.ONE),
			new LinearFactor (TFraction.ONE,  b)
		);
		
		lhs.setSize (0);
		rhs.setSize (0);
		
		rnd = (int) Math.round (Math.random () * ts.length);
		
		for (i = 0; i < rnd; i++) {
			j = (int) Math.round (Math.random () * (ts.length - 1));
			
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			lhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		j = 0;
		
		for (i = 0; i < (ts.length - rnd); i++) {
			while (ts [ j ] == null) {
				j = (j + 1) % ts.length;
			}
			
			ts [ j ].op = (ts [ j ].op == TermFraction.OP_ADD) ? '-' : '+';
			
			rhs.add (ts [ j ]);
            
            ts [ j ] = null;
		}
		
		// Hauptnenner
		hn.setSize (0);
		// x is no denominator factor in this shape, so the common denominator is only (x+a)(x+b).
		hn.add (new LinearFactor (TFraction.ONE, a));
		hn.add (new LinearFactor (TFraction.ONE, b));
		
		// Dominium
		ds = new Hashtable ();
		
		// Same rules as the other generators, except that 0 is never listed, since x does not
		// appear in a denominator.
		switch (currCd) {
			case 0 : // N
				if ((a.doubleValue () < 0) && (a.getDenominator () == 1)) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if ((b.doubleValue () < 0) && (b.getDenominator () == 1)) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			case 1 : // Z
				if (a.getDenominator () == 1) {
					ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				}
				
				if (b.getDenominator () == 1) {
					ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
				}
				break;
			default  : // Q R
				ds.put (new Double (a.arithmetic ('*', -1).doubleValue ()), a.arithmetic ('*', -1));
				ds.put (new Double (b.arithmetic ('*', -1).doubleValue ()), b.arithmetic ('*', -1));
		}
		
		domain = new TFraction [ ds.size () ];
		dsEnum = ds.elements ();
		i = 0;
		
		while (dsEnum.hasMoreElements () && (i < domain.length)) {
			domain [ i++ ] = (TFraction) dsEnum.nextElement ();
		}
		
		Arrays.sort (domain);
		
		// Ergebnisse
		fn = (
			   g.arithmetic ('*', op1).arithmetic ('*', b).arithmetic ('*', c)
			.arithmetic ('+',
			   d.arithmetic ('*', f.arithmetic ('*', op2))
			).arithmetic ('-',
			   a.arithmetic ('*', e).arithmetic ('*', g.arithmetic ('*', op1))
			)
		).arithmetic ('*', -1);
		// fn is the negated constant and fd the x coefficient of the cleared equation. E.g. a = 1,
		// b = 2, c = 3, d = 3, e = 4, f = g = 1, op1 = op2 = +1 give fd = 5 + 1 − 5 = 1 and fn =
		// −(6 + 3 − 4) = -5, so x = -5, which satisfies 1/2 − 1/6 − 1/3 = 0.
		fd = g.arithmetic ('*', op1).arithmetic ('*', (b.arithmetic ('+', c)))
		      .arithmetic ('+', f.arithmetic ('*', op2))
		      .arithmetic ('-', g.arithmetic ('*', op1).arithmetic ('*', (a.arithmetic ('+', e))));

		// fd = fn = 0: the equation holds for every x of the domain; such an equation is
		// generated anew.
		if ((fd.doubleValue () == 0) && (fn.doubleValue () == 0)) {
			genT4 ();
			return;
		}

		result = new TFraction [ 0 ];
		      
		if (fd.doubleValue () == 0) {
			x = null;
		} else {
			x = (fn.arithmetic ('/', fd)).cancelDown ();

			switch (currCd) {
				case 0 : // N
					if ((TFraction.ZERO.doubleValue () < x.doubleValue ()) &&
                        (x.getDenominator () == 1)) {
						result = new TFraction [ ] { x };
                    }
					break;
				case 1 : // Z
					if (x.getDenominator () == 1) {
						result = new TFraction [ ] { x };
                    }
					break;
				default  : // Q R
					result = new TFraction [ ] { x };
			}
			
			if (excluded (x, a, b)) {
				result = new TFraction [ 0 ];
			}
		}
	} // genT4
	
	/**
	 * Renders the ground-set line and the equation. An empty side prints as 0, and only the first
	 * term of a side drops its leading plus.
	 */
	public String genExerciseOO () {
		String ooStr;
		
		ooStr = "alignl{ " + setG + " `=` ";
		
		// Code 3 and any other value render as setR.
		switch (currCd) {
			case 0 : // N
				ooStr += " setN ";
				break;
			case 1 : // Z
				ooStr += " setZ ";
				break;
			case 2 : // Q
				ooStr += " setQ ";
				break;
			default  : // R
				ooStr += " setR ";
		}
		
		ooStr += "} newline alignl{ ";
		
		if (lhs.size () != 0) {
			for (int i = 0; i < lhs.size (); i++) {
				ooStr += " " + ((TermFraction) lhs.elementAt (i)).toOOMath (i == 0, false);
			}
		} else {
			ooStr += "0";
		}
		
		ooStr += " `=` ";
		
		if (rhs.size () != 0) {
			for (int i = 0; i < rhs.size (); i++) {
				ooStr += " " + ((TermFraction) rhs.elementAt (i)).toOOMath (i == 0, false);
			}
		} else {
			ooStr += "0";
		}
		
		ooStr += " }";
		
		return ooStr;
	} // genExerciseOO
	
	/**
	 * Renders the solution set as emptyset or as a set holding result[0]; the generators only ever
	 * give result zero or one element.
	 */
	public String genResultOO () {
		String ooStr;
		
		ooStr = setL + " `=` ";
		
		if (result.length == 0) {
			ooStr += " emptyset ";
		} else {
			ooStr += " left lbrace " + result [ 0 ].toOOMath () + " right rbrace ";
		}
		
		return ooStr;
	} // genResultOO
	
	/**
	 * Renders the domain line, then a matrix whose rows hold left side, '=', right side and a step
	 * note, then the solution-set line. The rows, in order, are: the equation with multiplied-out
	 * denominators; the same equation with factored denominators; each term multiplied by the hn
	 * factors it lacks; each side expanded; optionally like powers combined; terms moved so that x
	 * stays left and the constant goes right; and finally the division by the x coefficient.
	 */
	public String genSolutionOO () {
		String         ooStr;
		Hashtable         ds;
		Vector         lhsTmp;
		Vector         rhsTmp;
		boolean        zf;
		TFraction []   zfl;
		TFraction []   zfr;
		
		ooStr = "alignl{ " + setD + " `=` ";
		
		switch (currCd) {
			case 0 : // N
				ooStr += " setN ";
				break;
			case 1 : // Z
				ooStr += " setZ ";
				break;
			case 2 : // Q
				ooStr += " setQ ";
				break;
			default  : // R
				ooStr += " setR ";
		}
		
		// The setminus part is printed only when there are excluded values.
		if (domain.length > 0) {
			ooStr += " setminus left lbrace ";
			
			String sep = "";
			
			for (int i = 0; i < domain.length; i++) {
				ooStr += sep;
				ooStr += domain [ i ].toOOMath ();
				
				sep = SEP;
			}
			
			ooStr += " right rbrace ";
		}
		
		// First row: each fraction with numerator and denominator multiplied out (factorOut
		// false), noted with strTemplate06.
		ooStr += " } newline alignl{ matrix{ alignr{";
		
		if (lhs.size () != 0) {
			for (int i = 0; i < lhs.size (); i++) {
				ooStr += " " + ((TermFraction) lhs.elementAt (i)).toOOMath (i == 0, false);
			}
		} else {
			ooStr += "0";
		}
		
		ooStr += " } # {}={} # alignl{ ";
		
		if (rhs.size () != 0) {
			for (int i = 0; i < rhs.size (); i++) {
				ooStr += " " + ((TermFraction) rhs.elementAt (i)).toOOMath (i == 0, false);
			}
		} else {
			ooStr += "0";
		}
		
		// Second row: the same terms with factored denominators; its note lists the hn factors to
		// multiply by.
		ooStr += " } # alignl{ left lline ~\"" + strTemplate06 + "\" right none } ## alignr{ ";
		
		if (lhs.size () != 0) {
			for (int i = 0; i < lhs.size (); i++) {
				ooStr += " " + ((TermFraction) lhs.elementAt (i)).toOOMath (i == 0, true);
			}
		} else {
			ooStr += "0";
		}
		
		ooStr += " } # {}={} # alignl{ ";
		
		if (rhs.size () != 0) {
			for (int i = 0; i < rhs.size (); i++) {
				ooStr += " " + ((TermFraction) rhs.elementAt (i)).toOOMath (i == 0, true);
			}
		} else {
			ooStr += "0";
		}
		
		ooStr += " } # alignl{ left lline ~ cdot` ";
		
		for (int i = 0; i < hn.size (); i++) {
			String ln = ((LinearFactor) hn.elementAt (i)).toOOMath (true, false);
			
			// A factor that prints with a leading minus is bracketed, so that it reads as one
			// factor after the dot.
			if (ln.trim ().startsWith ("-")) {
				ln = " left( " + ln + " right) ";
			}
			
			ooStr += " " + ln;
		}
		
		ooStr += " right none} ## alignr{ ";
		
		// Third row: each term becomes sign × numerator × the hn factors its denominator lacks;
		// each factor list is kept in lhsTmp or rhsTmp for the next row.
		ds    = new Hashtable ();
		lhsTmp = new Vector ();
		
		if (lhs.size () != 0) {
			for (int i = 0; i < lhs.size (); i++) {
				TermFraction tf   = (TermFraction) lhs.elementAt (i);
				Vector          numt = new Vector ();
				TFraction []       prod;
				
				// Sign factor 0·x ± 1, which LinearFactor.toOOMath prints as nothing or as a bare
				// minus.
				numt.add (new LinearFactor (
					TFraction.ZERO,
					new TFraction ((tf.op == TermFraction.OP_ADD) ? +1 : -1)
				));
				
				// mulPolynom's result is read with index 0 as the highest power. When num1·num2
				// has no x² part, it is shown as one factor, e.g. 1·f as f; otherwise both factors
				// stay.
				prod = MathUtil.mulPolynom (
					new TFraction [ ] { tf.num1.constant, tf.num1.xCoef },
					new TFraction [ ] { tf.num2.constant, tf.num2.xCoef }
				);
				
				if ((prod.length == 2) ||
				    ((prod.length == 3) && (prod [ 0 ].doubleValue () == 0))) {
					numt.add (new LinearFactor (
						prod [ prod.length - 2 ],
						prod [ prod.length - 1 ]
					));
				} else {
					numt.add (tf.num1);
					numt.add (tf.num2);
				}
				
				// Nennerfaktoren, die sich gegen den Hauptnenner kürzen
				ds.clear ();
				
				// Counts each denominator factor, with 2 when both are equal. Each hn factor found
				// in the count is cancelled once, and every other hn factor joins the numerator:
				// e.g. denominators x and x+b against hn x, x+a, x+b leave x+a as the extra
				// factor.
				if (tf.denum1.equals (tf.denum2)) {
					ds.put (tf.denum1, new Integer (2));
				} else {
					ds.put (tf.denum1, new Integer (1));
					ds.put (tf.denum2, new Integer (1));
				}
				
				for (int j = 0; j < hn.size (); j++) {
					LinearFactor ln  = (LinearFactor) hn.elementAt (j);
					Integer   cnt = (Integer) ds.get (ln);
					
					if (cnt == null) {
						numt.add (ln);
					} else {
						int c = cnt.intValue () - 1;
						
						if (c == 0) {
							ds.remove (ln);
						} else {
							ds.put (ln, new Integer (c));
						}
					}
				}
				
				String mult = "";
				
				// Each factor is bracketed when it has both an x part and a constant. facOne on
				// the last factor, when everything before printed empty, keeps a product of ones
				// from vanishing.
				for (int j = 0; j < numt.size (); j++) {
					mult += " " + ((LinearFactor) numt.elementAt (j)).toOOMath (
						true,
						(j == (numt.size () - 1)) && (mult.trim ().length () == 0)
					);
				}
				
				// Terms after the first get an explicit plus unless they already start with a
				// minus.
				if (!mult.trim ().startsWith ("-") && (i > 0)) {
					mult = " + " + mult;
				}
				
				ooStr += mult;
				
				// The factor list is kept for the expansion row below.
				lhsTmp.add (numt);
			}
		} else {
			ooStr += "0";
		}
		
		ooStr += " } # {}={} # alignl{ ";
		
		rhsTmp = new Vector ();
		
		// Same construction for the right side.
		if (rhs.size () != 0) {
			for (int i = 0; i < rhs.size (); i++) {
				TermFraction tf   = (TermFraction) rhs.elementAt (i);
				Vector          numt = new Vector ();
				TFraction []       prod;
				
				numt.add (new LinearFactor (
					TFraction.ZERO,
					new TFraction ((tf.op == TermFraction.OP_ADD) ? +1 : -1)
				));
				
				prod = MathUtil.mulPolynom (
					new TFraction [ ] { tf.num1.constant, tf.num1.xCoef },
					new TFraction [ ] { tf.num2.constant, tf.num2.xCoef }
				);
				
				if ((prod.length == 2) ||
				    ((prod.length == 3) && (prod [ 0 ].doubleValue () == 0))) {
					numt.add (new LinearFactor (
						prod [ prod.length - 2 ],
						prod [ prod.length - 1 ]
					));
				} else {
					numt.add (tf.num1);
					numt.add (tf.num2);
				}
				
				ds.clear ();
				
				if (tf.denum1.equals (tf.denum2)) {
					ds.put (tf.denum1, new Integer (2));
				} else {
					ds.put (tf.denum1, new Integer (1));
					ds.put (tf.denum2, new Integer (1));
				}
				
				for (int j = 0; j < hn.size (); j++) {
					LinearFactor ln  = (LinearFactor) hn.elementAt (j);
					Integer   cnt = (Integer) ds.get (ln);
					
					if (cnt == null) {
						numt.add (ln);
					} else {
						int c = cnt.intValue () - 1;
						
						if (c == 0) {
							ds.remove (ln);
						} else {
							ds.put (ln, new Integer (c));
						}
					}
				}
				
				String mult = "";
				
				for (int j = 0; j < numt.size (); j++) {
					mult += " " + ((LinearFactor) numt.elementAt (j)).toOOMath (
						true,
						(j == (numt.size () - 1)) && (mult.trim ().length () == 0)
					);
				}
				
				if (!mult.trim ().startsWith ("-") && (i > 0)) {
					mult = " + " + mult;
				}
				
				ooStr += mult;
				
				rhsTmp.add (numt);
			}
		} else {
			ooStr += "0";
		}
		
		// Fourth row: each term's factors are multiplied into one polynomial. The Vector entry is
		// replaced by that TFraction[] array, which the combining step below reads, so this row
		// must come before it.
		ooStr += " } # alignl{} ## alignr{ ";
		
		if (lhsTmp.size () != 0) {
			String lhsStr = "";
			
			for (int i = 0; i < lhsTmp.size (); i++) {
				Vector        sum = (Vector) lhsTmp.elementAt (i);
				LinearFactor    ln = (LinearFactor) sum.elementAt (0);
				TFraction [ ]  pol = new TFraction [ ] { ln.constant, ln.xCoef };
				
				for (int j = 1; j < sum.size (); j++) {
					ln  = (LinearFactor) sum.elementAt (j);
					pol = MathUtil.mulPolynom (
						pol,
						new TFraction [ ] { ln.constant, ln.xCoef }
					);
				}
				
				String sumStr = BaseModule.polynomToOO (pol);
				
				lhsTmp.set (i, pol);
				
				// Terms that expand to 0 are left out; if all of them do, the side shows 0.
				if (sumStr.trim ().equals ("0")) {
					sumStr = "";
				} else if (!sumStr.trim ().startsWith ("-") && (i > 0)) {
					sumStr = " + " + sumStr;
				}
				
				lhsStr += sumStr;
			}
			
			if (lhsStr.trim ().length () == 0) {
				lhsStr = "0";
			}
			
			ooStr += lhsStr;
		} else {
			ooStr += "0";
		}
		
		ooStr += " } # {}={} # alignl{ ";
		
		if (rhsTmp.size () != 0) {
			String rhsStr = "";
			
			for (int i = 0; i < rhsTmp.size (); i++) {
				Vector        sum = (Vector) rhsTmp.elementAt (i);
				LinearFactor    ln = (LinearFactor) sum.elementAt (0);
				TFraction [ ]  pol = new TFraction [ ] { ln.constant, ln.xCoef };
				
				for (int j = 1; j < sum.size (); j++) {
					ln  = (LinearFactor) sum.elementAt (j);
					pol = MathUtil.mulPolynom (
						pol,
						new TFraction [ ] { ln.constant, ln.xCoef }
					);
				}
				
				String sumStr = BaseModule.polynomToOO (pol);
				
				rhsTmp.set (i, pol);
				
				if (sumStr.trim ().equals ("0")) {
					sumStr = "";
				} else if (!sumStr.trim ().startsWith ("-") && (i > 0)) {
					sumStr = " + " + sumStr;
				}

				rhsStr += sumStr;
			}
			
			if (rhsStr.trim ().length () == 0) {
				rhsStr = "0";
			}
			
			ooStr += rhsStr;
		} else {
			ooStr += "0";
		}
		
		ooStr += " } # alignl{";
		
		// zfl and zfr add up each side's coefficients of x², x and the constant at indices 0 to 2,
		// aligned from the last entry so that shorter polynomials land on the lower powers. zf
		// turns true when some power gets a nonzero coefficient from two terms of one side, which
		// is when a combining row is shown.
		zf  = false;
		zfl = new TFraction [ ] { TFraction.ZERO, TFraction.ZERO, TFraction.ZERO };
		
		for (int i = 0; i < lhsTmp.size (); i++) {
			TFraction [ ] pol = (TFraction []) lhsTmp.elementAt (i);
			
			for (int j = 1; j <= Math.min (zfl.length, pol.length); j++) {
				zf = zf || 
				     (
				     	 (zfl [ zfl.length -  j ].doubleValue () != 0) &&
				     	 (pol [ pol.length - j                     ].doubleValue () != 0)
				     )
				;
				
				zfl [ zfl.length -  j ] = zfl [ zfl.length -  j ].arithmetic ('+', pol [ pol.length -  j ]);
			}
		}
		
		zfr = new TFraction [ ] { TFraction.ZERO, TFraction.ZERO, TFraction.ZERO };
		
		for (int i = 0; i < rhsTmp.size (); i++) {
			TFraction [ ] pol = (TFraction []) rhsTmp.elementAt (i);
			
			for (int j = 1; j <= Math.min (zfr.length, pol.length); j++) {
				zf = zf || 
				     (
				     	 (zfr [ zfl.length -  j ].doubleValue () != 0) &&
				     	 (pol [ pol.length - j                      ].doubleValue () != 0)
				     )
				;
				
				zfr [ zfl.length -  j ] = zfr [ zfl.length -  j ].arithmetic ('+', pol [ pol.length -  j ]);
			}
		}
		
		// Row with both sides combined, noted with strTemplate01, shown only when zf is set.
		if (zf) {
			ooStr += "left lline ~ \"" + strTemplate01 + "\" right none } ## alignr{ ";
			
			ooStr += BaseModule.polynomToOO (zfl);
			
			ooStr += " } # {}={} # alignl{ ";
			
			ooStr += BaseModule.polynomToOO (zfr);
			
			ooStr += " } # alignl{";
		}
		
		// Moving step: the note lists subtracting the right side's x² and x parts and the left
		// side's constant, each printed with an explicit sign.
		boolean change  = false;
		String   ooStrTmp = "";
		
		if (zfr [ 0 ].doubleValue () != 0) {
			String tmpStr = BaseModule.polynomToOO (
				new TFraction [ ] {
					zfr [ 0 ].arithmetic ('*', -1),
					TFraction.ZERO,
					TFraction.ZERO
				}
			);
			
			if (!tmpStr.trim ().startsWith ("-")) {
				tmpStr = "+" + tmpStr;
			}
			
			ooStrTmp += " " + tmpStr;
			change      = true;
		}

		if (zfr [ 1 ].doubleValue () != 0) {
			String tmpStr = BaseModule.polynomToOO (
				new TFraction [ ] {
					zfr [ 1 ].arithmetic ('*', -1),
					TFraction.ZERO
				}
			);
			
			if (!tmpStr.trim ().startsWith ("-")) {
				tmpStr = "+" + tmpStr;
			}
			
			ooStrTmp += " " + tmpStr;
			change      = true;
		}
		
		if (zfl [ 2 ].doubleValue () != 0) {
			String tmpStr = zfl [ 2 ].arithmetic ('*', -1).toOOMath ();
			
			if (!tmpStr.trim ().startsWith ("-")) {
				tmpStr = "+" + tmpStr;
			}
			
			ooStrTmp += " " + tmpStr;
			change      = true;
		}
		
		// After moving, n is the right constant minus the left constant and d is the left x
		// coefficient minus the right one, e.g. zfl = (0, 3, 2) and zfr = (0, 1, 6) give 2x = 4.
		TFraction n = zfr [ 2 ].arithmetic ('-', zfl [ 2 ]);
		TFraction d = zfl [ 1 ].arithmetic ('-', zfr [ 1 ]);
		
		// The moved row appears only if something moved; the left side keeps zfl[0] − zfr[0] as
		// its x² coefficient.
		if (change) {
			ooStr += "left lline ~ " + ooStrTmp + " right none } ## alignr{ ";
			
			ooStr += BaseModule.polynomToOO (
				new TFraction [ ] {
					zfl [ 0 ].arithmetic ('-', zfr [ 0 ]),
					d,
					TFraction.ZERO
				}
			);
			
			ooStr += " } # {}={} # alignl{ ";
			
			ooStr += BaseModule.polynomToOO (
				new TFraction [ ] { TFraction.ZERO, TFraction.ZERO, n }
			);
			
			ooStr += " } # alignl{ ";
		}
		
		// Without x the derivation ends in the contradiction note. Otherwise a division by d is
		// shown, bracketed when d is negative, and the final value is the generator's x rather
		// than one recomputed from n and d. With d = 1 the division row is left out.
		if (x == null) {
			ooStr += " %Widerspruch }";
		} else if (d.doubleValue () != 1) {
			ooStr += "left lline ~ div " + ((d.doubleValue () < 0) ? " left( " : "") + d.toOOMath () + ((d.doubleValue () < 0) ? " right) " : "") +
			         " right none } ## alignr{ x } # {}={} # alignl{ " + x.toOOMath () + "} # {}";
		} else {
			ooStr += "}";
		}
		
		// The last line repeats the solution set as genResultOO renders it.
		ooStr += " }} newline alignl{ " + setL + " `=` ";
		
		if (result.length == 0) {
			ooStr += " emptyset ";
		} else {
			ooStr += " left lbrace " + result [ 0 ].toOOMath () + " right rbrace ";
		}
		
		ooStr += " }";

		return ooStr;
	} // genSolutionOO
	
	/**
	 * Reads the per-run settings; a missing or unusable value falls back to the defaults: range -5
	 * to 5, no tie between a and b, names G, D and L, and set code 3.
	 */
	public void restart (BaseModule env) {
		String val;
		
		cRange = new Range (-5, 5);
		
		val = env.getParameter ("C_RANGE");
		
		if (val != null) {
			String str = val;
			
			// C_RANGE has the form b1;b2 with a non-empty first part, e.g. -3;7 gives Range(-3,
			// 7). A missing ';', a leading ';' or a non-integer part gives -5 to 5.
			if (str.indexOf (";") > 0) {
				int b1 = 0;
				int b2 = 0;
				
				try {
					b1 = Integer.parseInt (str.substring (0, str.indexOf (";")));
					b2 = Integer.parseInt (str.substring (str.indexOf (";") + 1));
					
					cRange = new Range (b1, b2);
				} catch (NumberFormatException e) {
					cRange = new Range (-5, 5);
				}
			} else {
				cRange = new Range (-5, 5);
			}
		} else {
			cRange = new Range (-5, 5);
		}
		
		val = env.getParameter ("REAL_BINOM");
		
		if (val != null) {
			// Only the exact text YES enables the tie.
			realBinom = val.equals ("YES");
		} else {
			realBinom = false;
		}
		
		val = env.getParameter ("SET_G");
		
		if (val != null) {
			setG = val;
		} else {
			setG = "G";
		}
		
		val = env.getParameter ("SET_D");
		
		if (val != null) {
			setD = val;
		} else {
			setD = "D";
		}
		
		val = env.getParameter ("SET_L");
		
		if (val != null) {
			setL = val;
		} else {
			setL = "L";
		}
		
		val = env.getParameter ("CODOMAIN");
		
		if (val != null) {
			// MIXED gives -1, so gen draws the set for each exercise. Otherwise only the first
			// character counts: N, Z or Q, and anything else means 3.
			if (val.equals ("MIXED")) {
				cd = -1;
			} else {
				switch (val.charAt (0)) {
					case 'N' :
						cd = 0;
						break;
					case 'Z' :
						cd = 1;
						break;
					case 'Q' :
						cd = 2;
						break;
					default  :
						cd = 3;
				}
			}
		} else {
			cd = 3;
		}
	} // restart
	
	/**
	 * Returns the field array itself, which the next gen replaces.
	 */
	public TFraction[] result () {
		return result;
	} // result
	
	/**
	 * Overrides the code from restart and takes effect on the next gen; -1 lets gen draw the code.
	 */
	public void setCodomain (int cd) {
		this.cd = cd;
	} // setCodomain
	
	/**
	 * One signed term op·(num1·num2)/(denum1·denum2); the generators flip op when the term is
	 * dealt to the right side.
	 */
	class TermFraction {
		public static final char OP_ADD = '+';
		public static final char OP_SUB = '-';
		
		/**
		 * OP_ADD or OP_SUB; toOOMath prints it as it stands.
		 */
		char op;
		
		LinearFactor num1;
		LinearFactor num2;
		LinearFactor denum1;
		LinearFactor denum2;
		
		public TermFraction (char op, LinearFactor num1, LinearFactor num2,
				             LinearFactor denum1, LinearFactor denum2) {
			super ();
			
			this.op     = op;
			this.num1   = num1;
			this.num2   = num2;
			this.denum1 = denum1;
			this.denum2 = denum2;
		} // TermFraction    
		
		/**
		 * A minus is always printed, a plus only when the term is not first on its side. The
		 * numerator is always multiplied out. With factorOut, the denominator shows its two
		 * factors: a first factor of 1 prints empty, the second factor is then not bracketed, and
		 * facOne makes it print even when it is ±1.
		 */
		public String toOOMath (boolean first, boolean factorOut) {
			String ooStr = "";
			
			if (op == OP_SUB) {
				ooStr += op + " ";
			} else if (!first) {
				ooStr += op + " ";
			}
			
			if (factorOut) {
				String d1 = denum1.toOOMath (true, false).trim ();
				
				ooStr +=
					"{{alignc{ " + num1.toOOMath (num2, false) +            " }} over {alignc{ " +
					d1 + " " + denum2.toOOMath (d1.length () > 0, true) + " }}}";
			} else {
				ooStr +=
					"{{alignc{ " + num1.toOOMath (num2, false) +   " }} over {alignc{ " +
					denum1.toOOMath (denum2, false)                + " }}}";
			}
			
			return ooStr;
		} // toOOMath
	} // class TermFraction
	
	/**
	 * Linear polynomial constant·x + xCoef: as toString and every generator use it, constant is
	 * the coefficient of x and xCoef the absolute term. The arrays handed to polynomToOO and
	 * mulPolynom list the x part first.
	 */
	class LinearFactor {
		public static final char VAR = 'x';
		
		TFraction constant;
		TFraction xCoef;
		
		public LinearFactor (TFraction constant, TFraction xCoef) {
			super ();
			
			this.constant = constant;
			this.xCoef    = xCoef;
		} // LinearFactor
		
		/**
		 * Without facOne, a factor of 1 prints empty and -1 prints as a bare minus, so sign and
		 * unit factors merge into the product. brace wraps factors whose two parts are both
		 * nonzero in left( … right).
		 */
		public String toOOMath (boolean brace, boolean facOne) {
			String ooStr;
			
			if ((constant.doubleValue () == 0) &&
			    (xCoef.doubleValue () == 1) && !facOne) {
				ooStr = "";
			} else if ((constant.doubleValue () == 0) &&
			           (xCoef.doubleValue () == -1) && !facOne) {
				ooStr = "-";
			} else {
				ooStr = BaseModule.polynomToOO (
					new TFraction [ ] { constant, xCoef }
				);
			}
			
			if ((constant.doubleValue () != 0) &&
			    (xCoef.doubleValue () != 0) && brace) {
			    ooStr = "left( " + ooStr + " right)";
			}
			
			return ooStr;
		} // toOOMath
		
		/**
		 * Multiplies this factor by f and renders the expanded product; brace wraps it when the
		 * text contains a plus or minus sign.
		 */
		public String toOOMath (LinearFactor f, boolean brace) {
			String ooStr = 
				BaseModule.polynomToOO (
					MathUtil.mulPolynom (
						new TFraction [ ] { constant, xCoef },
						new TFraction [ ] { f.constant, f.xCoef }
					)
				)
			;
			
			if (((ooStr.indexOf ('+') >= 0) || (ooStr.indexOf ('-') >= 0)) && brace) {
			    ooStr = "left( " + ooStr + " right)";
			}
			
			return ooStr;
		} // toOOMath

		/**
		 * Text such as (1 x  +3) for x + 3; hashCode is derived from it.
		 */
		public String toString () {
			return
				"(" + constant.toString () + " x " + ((0 <= xCoef.doubleValue ()) ? " +" : "") +
				xCoef.toString  () + ")"
            ;
        } // toString
		
		/**
		 * Equal when both parts have the same double value; this is how genSolutionOO matches
		 * denominator factors against hn in its Hashtable.
		 */
		public boolean equals (Object obj) {
			if (!(obj instanceof LinearFactor)) {
				return false;
			}
			
			LinearFactor lf = (LinearFactor) obj;
			
			if ((constant.doubleValue () == lf.constant.doubleValue ()) &&
			    (xCoef.doubleValue () == lf.xCoef.doubleValue ())) {
			    return true;
			} else {
				return false;
			}
		} // equals
		
		/**
		 * Built from toString, so it follows the printed form of both fractions.
		 */
		public int hashCode () {
			return toString ().hashCode ();
		} // hashCode
	} // class LinearFactor
	
} // class EquationT6
