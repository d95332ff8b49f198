/*
 * Number and polynomial helpers: rounding, gcd and lcm (by Euclid or by merging prime
 * factorisations from getPF, which uses the cached isPrime sieve), decimal formatting of floating
 * values, and Gaussian elimination over TFraction and BigTFraction. Polynomials are coefficient
 * arrays with the highest power first. genCoefficients turns point pairs into a Vandermonde
 * system, which gauss then solves in place. isPrime keeps static cache state in prims, primsLst
 * and gPrim that grows across calls, and the toString methods reuse static one-element argument
 * arrays. main and tangente only print worked examples.
 */
package com.evnovel.mex.math;

import com.evnovel.mex.types.BigTFraction;
import com.evnovel.mex.types.TFraction;
import java.util.Hashtable;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

public class MathUtil {

	/**
	 * Scales by 10^decN, rounds to a whole number with Math.round, then scales back; e.g.
	 * round(3.14159, 2) gives 314.159, then 314, then 3.14. A negative decN returns f untouched.
	 */
	public static double round(double f, int decN) {
		if (decN < 0)
			return f;

		if (decN == 0)
			return Math.round(f);

		int _f = 1;
		for (int i = 0; i < decN; i++)
			_f *= 10;
		f *= _f;

		f = Math.round(f);
		f /= _f;
		return f;
	}

	/**
	 * Uses lcm = |a·b| / gcd; e.g. lcm(4, 6) = 24 / 2 = 12. The product is formed before dividing,
	 * so it must fit in a long.
	 */
	public static long lcm(long a, long b) {
		a = Math.abs(a);
		b = Math.abs(b);
		return (a * b) / gcd(a, b);
	}

	/**
	 * Same identity on BigInteger, so the product cannot overflow.
	 */
	public static BigInteger lcm(BigInteger a, BigInteger b) {
		a = a.abs();
		b = b.abs();
		return (a.multiply(b)).divide(a.gcd(b));
	}

	/**
	 * Builds the lcm from prime factorisations. getPF lists primes in rising order, and the loop
	 * walks both lists like a merge, multiplying each prime in with its larger exponent. E.g. 12 =
	 * 2²·3 and 18 = 2·3²: prime 2 gives max(2,1), r = 4; prime 3 gives max(1,2), r = 36. Inputs
	 * are cast to int before factoring.
	 */
	public static long lcm_(long a, long b) {
		a = Math.abs(a);
		b = Math.abs(b);
		if (Math.min(a, b) == 0) {
			return 0;
		}
		if (Math.min(a, b) == 1) {
			return Math.max(a, b);
		}
		int r = 1;
		Enumeration e1 = getPF((int) a).elements();
		Enumeration e2 = getPF((int) b).elements();
		// Both lists are non-empty here, because both values are at least 2 after the checks
		// above.
		if (e1.hasMoreElements() && e2.hasMoreElements()) {
			PrimeFac pf1 = (PrimeFac) e1.nextElement();
			PrimeFac pf2 = (PrimeFac) e2.nextElement();
			boolean goOn = true;
			do {
				if (pf1.p == pf2.p) {
					for (int i = 0; i < Math.max(pf1.n, pf2.n); i++)
						r *= pf1.p;
					// When only one list has entries left, neither cursor moves; the trailing
					// while loops below multiply in that list's remaining primes.
					if (e1.hasMoreElements() && e2.hasMoreElements()) {
						pf1 = (PrimeFac) e1.nextElement();
						pf2 = (PrimeFac) e2.nextElement();
					} else
						goOn = false;
				} else if (pf1.p < pf2.p) {
					for (int i = 0; i < pf1.n; i++)
						r *= pf1.p;
					// If e1 runs out, the pending pf2 is multiplied in here, because the trailing
					// loop for e2 only sees entries not yet read.
					if (e1.hasMoreElements())
						pf1 = (PrimeFac) e1.nextElement();
					else {
						for (int i = 0; i < pf2.n; i++)
							r *= pf2.p;
						goOn = false;
					}
				} else if (pf1.p > pf2.p) {
					for (int i = 0; i < pf2.n; i++)
						r *= pf2.p;
					if (e2.hasMoreElements())
						pf2 = (PrimeFac) e2.nextElement();
					else {
						for (int i = 0; i < pf1.n; i++)
							r *= pf1.p;
						goOn = false;
					}
				}
			} while (goOn);
			while (e1.hasMoreElements()) {
				pf1 = (PrimeFac) e1.nextElement();
				for (int i = 0; i < pf1.n; i++)
					r *= pf1.p;
			}
			while (e2.hasMoreElements()) {
				pf2 = (PrimeFac) e2.nextElement();
				for (int i = 0; i < pf2.n; i++)
					r *= pf2.p;
			}
			return r;
		}
		return 1;
	}

	/**
	 * Folds lcm pairwise starting from the first element; an empty array gives 1.
	 */
	public static long lcm(long[] a) {
		long r = 1;
		if (a.length > 0) {
			r = a[0];
			for (int i = 1; i < a.length; i++) {
				r = lcm(r, a[i]);
			}
			return r;
		}
		return r;
	}

	/**
	 * One prime p with its exponent n. It is an inner, non-static class, so instances need an
	 * enclosing MathUtil, which getPF creates.
	 */
	public class PrimeFac {
		public long p;
		public int n;
	}

	/**
	 * Trial division: each candidate p is divided out as often as it goes and the count is
	 * recorded; then p steps to the next prime not above the remaining a. Factors come out in
	 * increasing order, which lcm_ and gcd_ rely on. E.g. for 12, p=2 gives n=2 and a=3, then p=3
	 * gives n=1 and a=1, and the loop ends. Values below 2 give an empty Vector.
	 */
	public static Vector getPF(long a) {
		a = Math.abs(a);
		Vector v = new Vector();
		if (a < 2) {
			return v;
		}
		MathUtil sst = new MathUtil();
		int p = 2;
		do {
			PrimeFac pf = sst.new PrimeFac();
			pf.p = p;
			for (pf.n = 0; a % p == 0; a = a / p)
				pf.n++;
			if (pf.n > 0) {
				v.add(pf);
			}
			do {
				p++;
			} while (p <= a && !isPrime(p));
		} while (p <= a);
		return v;
	}

	/**
	 * prims holds every prime found so far for lookup, and primsLst holds the same primes in
	 * increasing order for trial division. gPrim is the largest number already examined, so any
	 * value up to it that is missing from prims is composite.
	 */
	static Hashtable prims;
	static Vector primsLst;
	static long gPrim = 2;

	/**
	 * Above 200000 it tests divisors from 2 up to sqrt(a). Otherwise it extends the shared prime
	 * cache up to a and looks a up. E.g. a first call isPrime(10) tests 3 through 10 against the
	 * cached primes, adds 3, 5 and 7, sets gPrim to 10 and returns false.
	 */
	public static boolean isPrime(long a) {
		// trial division
		if (200000 < a) {
			boolean isPrime = true;
			long max = ((long) Math.sqrt(a)) + 1;
			for (long j = 2; j < max; j++) {
				if (a % j == 0) {
					isPrime = false;
					break;
				}
			}
			return isPrime;
		} else { // sieve
			if (prims == null) {
				prims = new Hashtable();
				primsLst = new Vector();
				gPrim = 2;
				prims.put(new Long(gPrim), new Long(gPrim));
				primsLst.add(new Long(gPrim));
			}
			if (a < 2)
				return false;
			Long r = (Long) prims.get(new Long(a));
			if (r == null) {
				// Every number up to gPrim was already examined, so a missing entry means a is
				// composite.
				if (a <= gPrim)
					return false;
				for (long i = gPrim + 1; i <= a; i++) {
					boolean isPrime = true;
					long j;
					int idx = 0;
					long max = ((long) Math.sqrt(i)) + 1;
					// Divides i by cached primes in order, stopping once a divisor reaches
					// sqrt(i)+1 or the list ends. The list already holds every prime below i
					// because i grows one at a time; e.g. i = 9 fails at 3.
					do {
						j = ((Long) primsLst.elementAt(idx++)).longValue();
						if (i % j == 0) {
							isPrime = false;
							break;
						}
					} while (j < max && idx < primsLst.size());
					if (isPrime) {
						prims.put(new Long(i), new Long(i));
						primsLst.add(new Long(i));
					}
				}
				gPrim = a;
				r = (Long) prims.get(new Long(a));
				if (r == null)
					return false;
				return true;
			} else
				return true;
		}
	}

	/**
	 * Folds gcd pairwise and stops early once the running value is 1, since it cannot fall
	 * further; an empty array gives 1.
	 */
	public static long gcd(long[] a) {
		long r = 1;
		if (a.length > 0) {
			r = a[0];
			for (int i = 1; i < a.length && r != 1; i++) {
				r = gcd(r, a[i]);
			}
		}
		return r;
	}

	/**
	 * Euclid's algorithm on absolute values: gcd(-15, 10) goes (15,10) → (10,5) → (5,0) and
	 * returns 5. gcd(0, 0) returns 0.
	 */
	public static long gcd(long a, long b) {
		a = Math.abs(a);
		b = Math.abs(b);
		while (b != 0) {
			long h = a % b;
			a = b;
			b = h;
		}
		return a;
	}

	/**
	 * Merges the two prime factor lists from getPF, multiplying each shared prime in with its
	 * smaller exponent; primes in only one list are skipped. E.g. for 12 and 18, prime 2 gives
	 * min(2,1), r = 2, and prime 3 gives min(1,2), r = 6. A zero input returns 0; 1 has no factors
	 * and gives 1.
	 */
	public static int gcd_(long a, long b) {
		a = Math.abs(a);
		b = Math.abs(b);
		if (Math.min(a, b) == 0) {
			return 0;
		}
		int r = 1;
		Enumeration e1 = getPF((int) a).elements();
		Enumeration e2 = getPF((int) b).elements();
		if (e1.hasMoreElements() && e2.hasMoreElements()) {
			PrimeFac pf1 = (PrimeFac) e1.nextElement();
			PrimeFac pf2 = (PrimeFac) e2.nextElement();
			boolean goOn = true;
			do {
				if (pf1.p == pf2.p) {
					for (int i = 0; i < Math.min(pf1.n, pf2.n); i++)
						r *= pf1.p;
					if (e1.hasMoreElements())
						pf1 = (PrimeFac) e1.nextElement();
					else
						goOn = false;
					if (e2.hasMoreElements())
						pf2 = (PrimeFac) e2.nextElement();
					else
						goOn = false;
				} else if (pf1.p < pf2.p) {
					if (e1.hasMoreElements())
						pf1 = (PrimeFac) e1.nextElement();
					else
						goOn = false;
				} else if (pf1.p > pf2.p) {
					if (e2.hasMoreElements())
						pf2 = (PrimeFac) e2.nextElement();
					else
						goOn = false;
				}
			} while (goOn);
			return r;
		}
		return 1;
	}

	/**
	 * One-element array reused as the varargs argument to String.format, shared by every call of
	 * toString(double).
	 */
	static Double[] d2s = new Double[1];

	/**
	 * Picks width and precision for %f from Double's own string form, so the digits come out
	 * without scientific notation. Plain form: precision is the number of decimals after trailing
	 * zeros are dropped, so 1.25 gives %1.2f → "1.25" and 2.0 gives %1.0f → "2". Negative
	 * exponent: 1.5E-5 gives precision 5 + 3 − 1 − 1 = 6, so "0.000015". Positive exponent: 1.5E10
	 * gives width 11 and precision 0, so "15000000000".
	 */
	public static String toString(double d) {
		String s = "" + d;
		int i = s.indexOf("E-");
		int l1 = 0, l2 = 0;
		if (i >= 0) {
			l1 = s.indexOf('.');
			l2 = Integer.parseInt(s.substring(i + 2)) + i - l1 - 1;
		} else {
			i = s.indexOf("E");
			if (i < 0) {
				l1 = s.indexOf('.');
				l2 = Math.max(s.length() - s.indexOf('.') - 1, 0);
				int k = s.length() - 1;
				// Stops at the decimal point at the latest, since Double's plain form contains
				// one.
				while (s.charAt(k) == '0') {
					k--;
					l2--;
				}
			} else {
				l1 = s.indexOf('.') + Integer.parseInt(s.substring(i + 1));
				l2 = Math.max(i - s.indexOf('.') - l1, 0);
			}
		}
		d2s[0] = new Double(d);
		s = String.format("%1$" + l1 + "." + l2 + "f", d2s);
		return s;
	}

	static Float[] f2s = new Float[1];

	/**
	 * Same width and precision rules as toString(double), built from Float's string form; in the
	 * negative-exponent branch the precision subtracts one more place.
	 */
	public static String toString(float d) {
		String s = "" + d;
		int i = s.indexOf("E-");
		int l1 = 0, l2 = 0;
		if (i >= 0) {
			l1 = s.indexOf('.');
			l2 = Integer.parseInt(s.substring(i + 2)) + i - l1 - 2;
		} else {
			i = s.indexOf("E");
			if (i < 0) {
				l1 = s.indexOf('.');
				l2 = Math.max(s.length() - s.indexOf('.') - 1, 0);
				int k = s.length() - 1;
				while (s.charAt(k) == '0') {
					k--;
					l2--;
				}
			} else {
				l1 = s.indexOf('.') + Integer.parseInt(s.substring(i + 1));
				l2 = Math.max(i - s.indexOf('.') - l1, 0);
			}
		}
		f2s[0] = new Float(d);
		s = String.format("%1$" + l1 + "." + l2 + "f", f2s);
		return s;
	}

	/**
	 * Solves the augmented n×(n+1) system in place. For each column, the row with the largest
	 * absolute value (compared as double) is swapped up and the rows below are reduced to zero in
	 * that column. Back substitution then fills xs from the last unknown up, and the input is left
	 * upper triangular. Returns null for an empty matrix or one with fewer than two columns.
	 */
	public static TFraction[] gauss(TFraction[][] a) {
		TFraction[] xs = null;

		if (a.length > 0) {
			int n = a[0].length - 1;
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					// Search for maximum in this column
					int maxi = i;
					for (int j = i + 1; j < n; j++)
						if (Math.abs(a[j][i].doubleValue()) > Math
								.abs(a[maxi][i].doubleValue()))
							maxi = j;

					// Swap row i (current) with maximum
					for (int k = i; k < n + 1; k++) {
						TFraction t = a[i][k];
						a[i][k] = a[maxi][k];
						a[maxi][k] = t;
					}

					// Make all rows below this one 0 in current column
					for (int j = i + 1; j < n; j++)
						for (int k = n; i <= k; k--)
							a[j][k] = a[j][k].arithmetic('-', a[i][k].arithmetic(
									'*', a[j][i]).arithmetic('/', a[i][i]));
				}

				// Solve equation Ax=b for an upper triangular matrix A
				xs = new TFraction[a.length];
				// x_j = (a[j][n] − Σ a[j][k]·x_k) / a[j][j], with every x_k for k > j already
				// known. E.g. rows [2,1,3] and [0,1/2,1/2] give x1 = 1, then x0 = (3 − 1)/2 = 1.
				for (int j = n - 1; j >= 0; j--) {
					TFraction t = new TFraction(0L);
					for (int k = j + 1; k < n; k++)
						t = t.arithmetic('+', a[j][k].arithmetic('*', xs[k]));
					xs[j] = a[j][n].arithmetic('-', t).arithmetic('/', a[j][j]);
				}
				return xs;
			}
		}
		return xs;
	}

	/**
	 * Same algorithm as the TFraction overload, over BigTFraction values.
	 */
	public static BigTFraction[] gauss(BigTFraction[][] a) {
		BigTFraction[] xs = null;
		if (a.length > 0) {
			int n = a[0].length - 1;
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					// Search for maximum in this column
					int maxi = i;
					for (int j = i + 1; j < n; j++)
						if (Math.abs(a[j][i].doubleValue()) > Math
								.abs(a[maxi][i].doubleValue()))
							maxi = j;

					// Swap row i (current) with maximum
					for (int k = i; k < n + 1; k++) {
						BigTFraction t = a[i][k];
						a[i][k] = a[maxi][k];
						a[maxi][k] = t;
					}

					// Make all rows below this one 0 in current column
					for (int j = i + 1; j < n; j++)
						for (int k = n; i <= k; k--)
							a[j][k] = a[j][k].arithmetic('-', a[i][k].arithmetic(
									'*', a[j][i]).arithmetic('/', a[i][i]));
				}

				// Solve equation Ax=b for an upper triangular matrix A
				xs = new BigTFraction[a.length];
				for (int j = n - 1; j >= 0; j--) {
					BigTFraction t = new BigTFraction(0L);
					for (int k = j + 1; k < n; k++)
						t = t.arithmetic('+', a[j][k].arithmetic('*', xs[k]));
					xs[j] = a[j][n].arithmetic('-', t).arithmetic('/', a[j][j]);
				}
				return xs;
			}
		}
		return xs;
	}

	/**
	 * Runs only the forward elimination with pivoting from gauss and returns the same array, now
	 * upper triangular.
	 */
	public static TFraction[][] gaussElem(TFraction[][] a) {
		if (a.length > 0) {
			int n = a[0].length - 1;
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					// Search for maximum in this column
					int maxi = i;
					for (int j = i + 1; j < n; j++)
						if (Math.abs(a[j][i].doubleValue()) > Math
								.abs(a[maxi][i].doubleValue()))
							maxi = j;

					// Swap row i (current) with maximum
					for (int k = i; k < n + 1; k++) {
						TFraction t = a[i][k];
						a[i][k] = a[maxi][k];
						a[maxi][k] = t;
					}

					// Make all rows below this one 0 in current column
					for (int j = i + 1; j < n; j++)
						for (int k = n; i <= k; k--)
							a[j][k] = a[j][k].arithmetic('-', a[i][k].arithmetic(
									'*', a[j][i]).arithmetic('/', a[i][i]));
				}
				return a;
			}
		}
		return a;
	}

	/**
	 * Builds the Vandermonde system for the degree n−1 polynomial through n points. Row i holds
	 * x_i^(n−1) … x_i^0 followed by y_i, so gauss returns coefficients highest power first. E.g.
	 * (1,2) and (2,3) give rows [1,1,2] and [2,1,3], which solve to [1,1], i.e. x + 1. Any pair
	 * whose length is not 2 yields null.
	 */
	public static TFraction[] genCoefficients(TFraction[][] dataPairs) {
		TFraction[] cs = null;
		if (dataPairs.length > 0) {
			int n = dataPairs.length;
			TFraction[][] matrixA = new TFraction[n][n + 1];
			for (int i = 0; i < dataPairs.length; i++) {
				if (dataPairs[i].length != 2) {
					matrixA = null;
					break;
				}
				for (int j = 0; j < n; j++)
					matrixA[i][j] = dataPairs[i][0].pow(n - 1 - j);
				matrixA[i][n] = dataPairs[i][1];
			}
			// solve by gauss
			if (matrixA != null) {
				cs = gauss(matrixA);
			}
			return cs;
		}
		return cs;
	}

	/**
	 * Same construction as the TFraction overload, solved with the BigTFraction gauss.
	 */
	public static BigTFraction[] genCoefficients(BigTFraction[][] dataPairs) {
		BigTFraction[] cs = null;
		if (dataPairs.length > 0) {
			int n = dataPairs.length;
			BigTFraction[][] matrixA = new BigTFraction[n][n + 1];
			for (int i = 0; i < dataPairs.length; i++) {
				if (dataPairs[i].length != 2) {
					matrixA = null;
					break;
				}
				for (int j = 0; j < n; j++)
					matrixA[i][j] = dataPairs[i][0].pow(n - 1 - j);
				matrixA[i][n] = dataPairs[i][1];
			}
			// solve by gauss
			if (matrixA != null) {
				cs = gauss(matrixA);
			}
			return cs;
		}
		return cs;
	}

	/**
	 * Walks the coefficients from the constant term up, keeping a running power of x1; cs[0] is
	 * the highest power. E.g. cs = [1,1] at 2: r = 1, then 1 + 1·2 = 3.
	 */
	public static TFraction evalPolynom(TFraction[] cs, TFraction x1) {
		TFraction r = new TFraction(0L);
		TFraction x = new TFraction(1L);
		for (int i = cs.length - 1; i >= 0; i--) {
			r = r.arithmetic('+', cs[i].arithmetic('*', x));
			x = x.arithmetic('*', x1);
		}
		return r;
	}

	/**
	 * Convolution: r[i+j] collects a[i]·b[j], so the inputs and the result share the same
	 * highest-first order. The swap makes a the longer array. For (x+1)(x+1), [1,1] and [1,1] give
	 * [1,1,0] after the first row, then [1,2,1].
	 */
	public static TFraction[] mulPolynom(TFraction[] a, TFraction[] b) {
		TFraction[] r = null;
		if (a.length < b.length) {
			r = a;
			a = b;
			b = r;
		}
		r = new TFraction[a.length + b.length - 1];
		for (int i = 0; i < r.length; i++)
			r[i] = new TFraction(0L);
		for (int j = 0; j < b.length; j++) {
			r[j] = a[0].arithmetic('*', b[j]);
		}
		for (int i = 1; i < a.length; i++) {
			for (int j = 0; j < b.length; j++)
				r[i + j] = r[i + j].arithmetic('+', a[i].arithmetic('*', b[j]));
		}
		return r;
	}

	/**
	 * Copies the references into a new array; the TFraction elements themselves are shared.
	 */
	public static TFraction[] clonePolynom(TFraction[] a) {
		TFraction[] r = new TFraction[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i];
		return r;
	}

	/**
	 * Compares each coefficient by double value; an empty array gives true.
	 */
	public static boolean isZeroPolynom(TFraction[] a) {
		boolean r = true;
		for (int i = 0; i < a.length && r; i++)
			r = r && a[i].doubleValue() == 0;
		return r;
	}

	/**
	 * Compares lengths first, so [0,1] and [1] count as different; entries are compared by double
	 * value.
	 */
	public static boolean equalPolynom(TFraction[] a, TFraction[] b) {
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++)
			if (a[i].doubleValue() != b[i].doubleValue())
				return false;
		return true;
	}

	/**
	 * pot 0 gives the constant 1; otherwise it multiplies a into a copy pot − 1 times, so pot 3
	 * gives a·a·a.
	 */
	public static TFraction[] powPolynom(TFraction[] a, int pot) {
		if (pot < 0)
			throw new ArithmeticException("wrong exponent (must be >=0)");
		if (pot == 0)
			return new TFraction[] { TFraction.ONE };
		TFraction[] r = new TFraction[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i];
		for (int i = 0; i < pot - 1; i++)
			r = mulPolynom(a, r);
		return r;
	}

	/**
	 * Aligns the two arrays at the constant end, since they are highest power first. At most one
	 * of the first two loops copies the longer array's extra leading terms, then the overlapping
	 * tails are added. E.g. [1,2,3] + [4,5]: r[0] = 1, then 2+4 and 3+5 give [1,6,8].
	 */
	public static TFraction[] addPolynom(TFraction[] a, TFraction[] b) {
		TFraction[] r = new TFraction[Math.max(a.length, b.length)];
		int na = 0;
		int nb = 0;
		for (na = 0; na < a.length - b.length; na++)
			r[na] = a[na];
		for (nb = 0; nb < b.length - a.length; nb++)
			r[nb] = b[nb];
		int l = Math.min(a.length, b.length);
		for (int i = 0; i < l; i++) {
			r[na + nb + i] = a[na + i].arithmetic('+', b[nb + i]);
		}
		return r;
	}

	/**
	 * Same alignment as addPolynom, but b's extra leading terms are copied negated. E.g. [1,2,3,4]
	 * − [1,2,1] gives [1,1,1,3].
	 */
	public static TFraction[] subPolynom(TFraction[] a, TFraction[] b) {
		TFraction[] r = new TFraction[Math.max(a.length, b.length)];
		int na = 0;
		int nb = 0;
		for (na = 0; na < a.length - b.length; na++)
			r[na] = a[na];
		for (nb = 0; nb < b.length - a.length; nb++)
			r[nb] = b[nb].arithmetic('*', -1L);
		int l = Math.min(a.length, b.length);
		for (int i = 0; i < l; i++) {
			r[na + nb + i] = a[na + i].arithmetic('-', b[nb + i]);
		}
		return r;
	}

	/**
	 * Multiplies each coefficient by its exponent and drops the constant, so [3,2,1] (3x²+2x+1)
	 * gives [6,2]. A constant gives [0], which keeps the result non-empty.
	 */
	public static TFraction[] derivation(TFraction[] cs) {
		TFraction[] p = new TFraction[Math.max(cs.length - 1, 1)];
		if (cs.length != 1) {
			for (int i = 0; i < p.length; i++)
				p[i] = cs[i].arithmetic('*', p.length - i);
		} else {
			p[0] = cs[0].arithmetic('*', 0L);
		}
		return p;
	}

	/**
	 * Prints a demo: a cubic through four points via genCoefficients, the input pairs, gcd(-15,
	 * 10), and then the tangente examples.
	 */
	public static void main(String[] xars) {
		BigTFraction[][] matrixA = {
				{ new BigTFraction(1L), new BigTFraction(241L, 60L) },
				{ new BigTFraction(2L), new BigTFraction(-59L, 30L) },
				{ new BigTFraction(3L), new BigTFraction(81L, 20L) },
				{ new BigTFraction(7L), new BigTFraction(367L, 60L) } };
		BigTFraction[] xs = MathUtil.genCoefficients(matrixA);
		for (int i = 0; i < xs.length; i++)
			System.out.print("; " + xs[i]);
		System.out.println("\n------------------------");
		for (int i = 0; i < matrixA.length; i++) {
			for (int j = 0; j < matrixA[i].length; j++)
				System.out.print("; " + matrixA[i][j]);
			System.out.println();
		}
		System.out.println();
		System.out.println("\n------------------------");
		System.out.println(gcd(-15L, 10L));
		tangente();
	}

	/**
	 * Fits a degree-4 polynomial to five conditions and solves them with gauss. The first three
	 * rows make the polynomial pass through (x, y), and the last two make its derivative at x
	 * equal y. It then prints a polynomial product, a difference and an array lcm.
	 */
	static void tangente() {
		System.out.println("TANGENTE -----------------------------");
		TFraction[][] matrixA = {
				{ new TFraction(-1L), new TFraction(2L) },
				{ new TFraction(3L), new TFraction(4L) },
				{ new TFraction(1L, 2L), new TFraction(0L) },
				{ new TFraction(-3L), new TFraction(-2L) },
				{ new TFraction(2L), new TFraction(1L, 3L) } };
		int n = matrixA.length;
		TFraction[][] matrixA2 = new TFraction[n][n + 1];
		for (int i = 0; i < matrixA.length; i++) {
			if (matrixA[i].length != 2) {
				matrixA2 = null;
				break;
			}
			if (i < 3) {
				for (int j = 0; j < n; j++)
					matrixA2[i][j] = matrixA[i][0].pow(n - 1 - j);
			} else {
				// Derivative row: the coefficient of x^(n−1−j) contributes (n−1−j)·x^(n−2−j), and
				// the constant column is 0. E.g. at x = 2 with n = 5, j = 0 gives 4·2³ = 32.
				for (int j = 0; j < n - 1; j++)
					matrixA2[i][j] = matrixA[i][0].pow(n - 2 - j).arithmetic('*',
							n - 1 - j);
				matrixA2[i][n - 1] = new TFraction(0L);
			}
			matrixA2[i][n] = matrixA[i][1];
		}
		System.out.println("\n------------------------");
		for (int i = 0; i < matrixA2.length; i++) {
			for (int j = 0; j < matrixA2[i].length; j++)
				System.out.print("; " + matrixA2[i][j]);
			System.out.println();
		}
		System.out.println("\n------------------------");
		TFraction[] cs = MathUtil.gauss(matrixA2);
		for (int i = 0; i < cs.length; i++)
			System.out.print("; " + cs[i]);
		System.out.println();
		System.out.println("\n------------------------mulPolynom");
		TFraction[] p1 = { new TFraction(1L), new TFraction(2L), new TFraction(3L),
				new TFraction(4L) };
		TFraction[] p2 = { new TFraction(1L), new TFraction(2L), new TFraction(1L) };
		TFraction[] p = MathUtil.mulPolynom(p1, p2);
		for (int i = 0; i < p.length; i++)
			System.out.print((p[i].doubleValue() < 0 ? "" : "+") + p[i]
					+ " x^" + (p.length - 1 - i));
		System.out.println();
		System.out.println("\n------------------------subPolynom");
		TFraction[] p3 = { new TFraction(1L), new TFraction(2L), new TFraction(3L),
				new TFraction(4L) };
		TFraction[] p4 = { new TFraction(1L), new TFraction(2L), new TFraction(1L) };
		TFraction[] p5 = MathUtil.subPolynom(p3, p4);
		for (int i = 0; i < p5.length; i++)
			System.out.print((p5[i].doubleValue() < 0 ? "" : "+") + p5[i]
					+ " x^" + (p5.length - 1 - i));
		System.out.println();

		long[] lcma={2,7,74,21,4,74,3};
		System.out.println(MathUtil.lcm(lcma));
	}
}
