/*
 * Holds a number either as an exact BigInteger fraction (isFrac) or as a plain double, together
 * with a display precision p and a flag that shows fractions as decimals. Arithmetic goes through
 * arithmetic(char, BigTFraction). It uses the BigInteger form when the operand is exact and double
 * math otherwise. Exact results are reduced by cancelDown and, when decimal display is on, rounded
 * by makeItReal into a fraction over a power of ten. Static random helpers draw values in a range,
 * and toString and toOOMath render a value as text or formula markup.
 */
package com.evnovel.mex.types;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;

import java.math.BigInteger;
import java.text.DecimalFormatSymbols;

public class BigTFraction implements Comparable,ToDoubleValue {

	public static final BigTFraction ZERO = new BigTFraction(0);
	public static final BigTFraction ONE = new BigTFraction(1);

	public static final char ADD = '+', SUB = '-', DIV = '/', MUL = '*';

	/**
	 * Used only when isFrac is true; the four-argument BigInteger constructor rejects a zero
	 * denominator and moves any sign onto the numerator.
	 */
	BigInteger numerator, denominator;
	boolean isFrac, showAsDouble;
	/**
	 * v holds the value when isFrac is false; p is the number of decimal places used for display,
	 * with -1 meaning unset, which makeItReal treats as no rounding.
	 */
	double v;
	int p;


	/**
	 * pl. 1/3
	 */
	public BigTFraction(String s) throws NumberFormatException,
			ArithmeticException {
		// Text with a slash is read as two integers and not reduced, so "2/6" stays 2/6. Other
		// text is tried as an integer and then as a double with a comma accepted, so "1,5" becomes
		// the double 1.5 with isFrac false.
		p = -1;
		s = s.trim();
		int i = s.indexOf('/');
		if (i > 0) {
			String s1 = s.substring(0, i).trim();
			String s2 = s.substring(i + 1).trim();
			numerator = new BigInteger(s1);
			denominator = new BigInteger(s2);
			if (denominator.signum() == 0)
				throw new ArithmeticException("/ by zero");
			isFrac = true;
		} else {
			try {
				numerator = new BigInteger(s);
				denominator = BigInteger.valueOf(1);
				isFrac = true;
			} catch (NumberFormatException e) {
				v = Double.parseDouble(s.replace(',', '.'));
				isFrac = false;
			}
		}
		showAsDouble = false;
	}

	public BigTFraction(double v) {
		p = -1;
		this.v = v;
		isFrac = false;
		showAsDouble = false;
	}

	public BigTFraction(TFraction f) {
		isFrac = f.isFrac;
		showAsDouble = f.showAsDouble;
		p = f.precision;
		if (f.isFrac) {
			numerator = BigInteger.valueOf(f.getNumerator());
			denominator = BigInteger.valueOf(f.getDenominator());
		} else
			v = f.value;
	}

	public BigTFraction(long v) {
		this(v, 1, false, -1);
	}

	public BigTFraction(long v, boolean dfp, int precision) {
		this(v, 1, dfp, precision);
	}

	public BigTFraction(long v1, long v2) {
		this(v1, v2, false, -1);

	}

	public BigTFraction(BigInteger v1) {
		this(v1, BigInteger.valueOf(1), false, -1);
	}

	public BigTFraction(BigInteger v1, boolean dfp, int precision) {
		this(v1, BigInteger.valueOf(1), dfp, precision);
	}

	public BigTFraction(BigInteger v1, BigInteger v2) {
		this(v1, v2, false, -1);
	}

	public BigTFraction(long v1, long v2, boolean dfp, int precision) {
		this(BigInteger.valueOf(v1), BigInteger.valueOf(v2), dfp, precision);
	}

	/**
	 * A zero numerator forces the denominator to 1, and a negative denominator flips both signs,
	 * so (3, -4) becomes -3/4. With dfp set, the value is rounded at once into a decimal fraction.
	 */
	public BigTFraction(BigInteger v1, BigInteger v2, boolean dfp, int precision) {
		p = precision;
		if (v2.signum() == 0)
			throw new ArithmeticException("/ by zero");

		numerator = v1;
		denominator = v1.signum() == 0 ? BigInteger.valueOf(1) : v2;
		if (denominator.compareTo(BigInteger.valueOf(0)) <= 0) {
			numerator = numerator.multiply(BigInteger.valueOf(-1));
			denominator = denominator.multiply(BigInteger.valueOf(-1));
		}
		isFrac = true;
		showAsDouble = dfp;
		if ((dfp) && isFrac) {
			BigTFraction f = makeItReal(numerator, denominator, precision);
			numerator = f.getNumerator();
			denominator = f.getDenominator();
		}
	}

	public void setPrecision(int p) {
		this.p = p;
	}

	/**
	 * Exact values multiply numerator and denominator |v| times without reducing, so (2/3).pow(-2)
	 * gives 9/4 and v of 0 gives 1/1.
	 */
	public BigTFraction pow(int v) {
		BigTFraction res;
		if (isFrac) {
			BigInteger num = BigInteger.valueOf(1);
			BigInteger den = BigInteger.valueOf(1);
			// A negative v gives the reciprocal power, as in TFraction.
			for (int i = 0; i < Math.abs(v); i++) {
				num = num.multiply(numerator);
				den = den.multiply(denominator);
			}
			res = v < 0 ? new BigTFraction(den, num) : new BigTFraction(num, den);

		} else
			res = new BigTFraction(Math.pow(this.v, v));
		if ((showAsDouble) && (res.isFrac)) {
			res = makeItReal(res.getNumerator(), res.getDenominator(), p);
		}
		res.setPrecision(p);
		res.setDoubleView(showAsDouble);
		return res;
	}

	/**
	 * Exact sums and differences bring both sides to the lcm of the denominators, so 1/6 + 1/4
	 * becomes 2/12 + 3/12 = 5/12. Products and quotients multiply crosswise, then reduce. A zero
	 * divisor throws, and unknown operators return null.
	 */
	BigTFraction arithmetic(char op, BigInteger v1, BigInteger v2) {
		BigTFraction res;
		if (isFrac) {
			switch (op) {
			case '+':
				if (numerator.compareTo(BigInteger.valueOf(0)) == 0)
					res = new BigTFraction(v1, v2);
				else if (v1.compareTo(BigInteger.valueOf(0)) == 0)
					res = new BigTFraction(numerator, denominator);
				else {
					BigInteger lcm = MathUtil.lcm(denominator, v2);
					BigInteger d = denominator.compareTo(BigInteger.valueOf(0)) == 0 ? BigInteger
							.valueOf(0) : lcm.divide(denominator);
					BigInteger V1 = numerator.multiply(d);
					d = lcm.divide(v2);
					BigInteger V2 = v1.multiply(d);
					res = new BigTFraction(V1.add(V2), lcm).cancelDown();
				}
				break;
			case '-':
				if (numerator.compareTo(BigInteger.valueOf(0)) == 0)
					res = new BigTFraction(v1.multiply(BigInteger.valueOf(-1)),
							v2);
				else if (v1.compareTo(BigInteger.valueOf(0)) == 0)
					res = new BigTFraction(numerator, denominator);
				else {
					BigInteger lcm = MathUtil.lcm(denominator, v2);
					BigInteger d = lcm.divide(denominator);
					BigInteger V1 = numerator.multiply(d);
					d = lcm.divide(v2);
					BigInteger V2 = v1.multiply(d);
					res = new BigTFraction(V1.subtract(V2), lcm).cancelDown();
				}
				break;
			case '/':
				BigInteger n, d;
				if (v1.compareTo(BigInteger.valueOf(0)) == 0)
					throw new ArithmeticException("/ by zero");
				if (numerator.compareTo(BigInteger.valueOf(0)) == 0)
					res = new BigTFraction(0);
				else {
					n = numerator.multiply(v2);
					d = denominator.multiply(v1);
					if (d.compareTo(BigInteger.valueOf(0)) < 0) {
						n = n.multiply(BigInteger.valueOf(-1));
						d = d.multiply(BigInteger.valueOf(-1));
					}
					res = new BigTFraction(n, d).cancelDown();
				}
				break;
			case '*':
				if ((numerator.compareTo(BigInteger.valueOf(0)) == 0)
						|| (v1.compareTo(BigInteger.valueOf(0)) == 0))
					res = new BigTFraction(0);
				else {
					n = numerator.multiply(v1);
					d = denominator.multiply(v2);
					if (d.compareTo(BigInteger.valueOf(0)) < 0) {
						n = n.multiply(BigInteger.valueOf(-1));
						d = d.multiply(BigInteger.valueOf(-1));
					}
					res = new BigTFraction(n, d).cancelDown();
				}
				break;
			default:
				res = null;
			}

		} else {
			// In double mode the operand fraction is turned into a double first, so 0.5 + 1/4
			// gives 0.75.
			switch (op) {
			case '+':
				res = new BigTFraction(v + v1.doubleValue() / v2.doubleValue());
				break;
			case '-':
				res = new BigTFraction(v - v1.doubleValue() / v2.doubleValue());
				break;
			case '/':
				res = new BigTFraction(v / (v1.doubleValue() / v2.doubleValue()));
				break;
			case '*':
				res = new BigTFraction(v * (v1.doubleValue() / v2.doubleValue()));
				break;
			default:
				res = null;
			}

		}
		return res;
	}

	/**
	 * The result precision is the smaller of two set precisions, or whichever one is set: p 2 with
	 * p 4 gives 2, and p -1 with p 3 gives 3. An unknown operator with a double operand leaves res
	 * null.
	 */
	public BigTFraction arithmetic(char op, BigTFraction p) {
		int pNew;
		BigTFraction res = null;
		if (p.isFrac)
			res = arithmetic(op, p.getNumerator(), p.getDenominator());
		else
			switch (op) {
			case '+':
				res = new BigTFraction(doubleValue() + p.doubleValue());
				break;
			case '-':
				res = new BigTFraction(doubleValue() - p.doubleValue());
				break;
			case '/':
				res = new BigTFraction(doubleValue() / p.doubleValue());
				break;
			case '*':
				res = new BigTFraction(doubleValue() * p.doubleValue());
				break;
			}
		if (this.p >= 0 && p.p >= 0)
			pNew = this.p < p.p ? this.p : p.p;
		else if (this.p < 0)
			pNew = p.p;
		else
			pNew = this.p;
		if (res != null) {
			// The result shows as a decimal if either operand does, and is then rounded to pNew
			// places.
			boolean dfp = showAsDouble || p.showAsDouble;
			if (dfp && res.isFrac)
				res = makeItReal(res.getNumerator(), res.getDenominator(), pNew);
			res.setPrecision(pNew);
			res.setDoubleView(dfp);
		}
		return res;
	}

	public BigTFraction arithmetic(char op, long v) {
		return arithmetic(op, BigInteger.valueOf(v), true);
	}

	public BigTFraction arithmetic(char op, BigInteger v) {
		return arithmetic(op, v, true);
	}

	/**
	 * Without sp, makeItReal gets -1, so the exact fraction is kept and only switched to decimal
	 * display.
	 */
	public BigTFraction arithmetic(char op, BigInteger v, boolean sp) {
		BigTFraction res = arithmetic(op, v, BigInteger.valueOf(1));
		if (showAsDouble && res.isFrac) {
			res = makeItReal(res.getNumerator(), res.getDenominator(), sp ? p
					: -1);
		}
		if (sp)
			res.setPrecision(p);
		res.setDoubleView(showAsDouble);
		return res;
	}

	/**
	 * Divides both parts by their gcd, so 6/8 becomes 3/4. The gcd is zero only when both parts
	 * are zero, and then 1 is used. Double values are cloned unchanged.
	 */
	public BigTFraction cancelDown() {
		BigTFraction res;
		if (isFrac) {
			BigInteger n = numerator, d = denominator;
			BigInteger gcd = n.gcd(d);
			if (gcd.compareTo(BigInteger.valueOf(0)) == 0)
				gcd = BigInteger.valueOf(1);
			res = new BigTFraction(n.divide(gcd), d.divide(gcd));
		} else
			res = (BigTFraction) clone();
		if (showAsDouble && res.isFrac)
			res = makeItReal(res.getNumerator(), res.getDenominator(), p);
		res.setPrecision(p);
		res.setDoubleView(showAsDouble);
		return res;
	}

	@Override
	public Object clone() {
		BigTFraction c;
		if (isFrac)
			c = new BigTFraction(numerator, denominator);
		else
			c = new BigTFraction(v);
		c.setPrecision(p);
		c.setDoubleView(showAsDouble);
		return c;
	}

	/**
	 * Decimal display drops a trailing ".0" so whole values print bare. Exact display prints only
	 * the numerator when the denominator is 1 or the numerator is 0.
	 */
	public String toString() {
		String str;
		if (isFrac) {
			if (showAsDouble) {
				str = MathUtil.round(doubleValue(), p) + "";
				if (str.endsWith(".0"))
					str = str.substring(0, str.length() - 2);
				str.replace('.', ',');
			} else {
				String s = "";
				if (denominator.compareTo(BigInteger.valueOf(0)) == 0)
					s = "NaN";
				str = numerator
						+ (denominator.compareTo(BigInteger.valueOf(1)) != 0
								&& numerator.compareTo(BigInteger.valueOf(0)) != 0 ? ("/" + denominator)
								: "");
			}
		} else {
			str = MathUtil.round(v, p) + "";
			if (str.endsWith(".0"))
				str = str.substring(0, str.length() - 2);
			str.replace('.', ',');
		}
		return str;
	}

	public void setDoubleView(boolean b) {
		showAsDouble = b;
	}

	/**
	 * Exact fractions become markup with the minus sign outside, so -3/4 renders as -{{alignc{3}}
	 * over {alignc{4}}}.
	 */
	public String toOOMath() {
		if (isFrac) {
			if (showAsDouble) {
				return MathUtil.toString(MathUtil.round(doubleValue(), p));
			} else {
				if (denominator.compareTo(BigInteger.valueOf(0)) == 0) {
					return " nitalic {NaN} ";
				} else if (denominator.compareTo(BigInteger.valueOf(1)) != 0
						&& numerator.compareTo(BigInteger.valueOf(0)) != 0) {
					return ((numerator.compareTo(BigInteger.valueOf(0)) < 0) ? "-"
							: "")
							+ "{{alignc{"
							+ numerator.abs()
							+ "}} over {alignc{" + denominator + "}}}";

				} else {
					return numerator + "";
				}
			}
		} else
			return MathUtil.toString(MathUtil.round(v, p));
	}

	/**
	 * Both parts are drawn in start..start+range. A zero numerator becomes 1 and a denominator
	 * below 2 becomes 2.
	 */
	public static BigTFraction random(boolean realF, int start, int range) {
		long n = start + Math.round(range * Math.random());
		long d = start + Math.round(range * Math.random());
		if (n == 0)
			n = 1;
		if (d < 2)
			d = 2;
		if (realF) {
			while (n < d && n % d == 0)
				d++;
		}
		if ((n < 0) && (d < 0))
			n *= -1;
		return new BigTFraction(n, d);
	}

	public static BigTFraction random(int maxDenoinator, double min, double max) {
		return random(maxDenoinator, min, max, true);
	}

	public static BigTFraction random(int maxDenominator, double min,
			double max, boolean realFrac) {
		// d falls in 1..maxDenominator and n keeps n/d within min..max up to rounding. For
		// example, d 4, min 0.5 and max 2 give range 6 and n in 2..8.
		long d = Math.max(Math.round((Math.random() * maxDenominator)), 1);
		if (d == 0)
			d = 1;
		long range = Math.round((max - min) * d);
		long n = Math.round(Math.random() * (double) range + (double) d * min);
		return (realFrac) ? new BigTFraction(n, d).cancelDown()
				: new BigTFraction(n, d);
	}

	/**
	 * With d 3 and precision 1, n steps from 1 through 2 to 3, where 3/3 prints as 1.0 and ends
	 * the loop.
	 */
	public static BigTFraction randomR(int maxDenominator, double min,
			double max, int precision, boolean sd) {
		String s;
		long d = Math.max(Math.round((Math.random() * maxDenominator)), 1);
		if (d == 0)
			d = 1;
		long range = Math.round((max - min) * d);
		long n = Math.round(Math.random() * (double) range + (double) d * min);
		if (sd && ((-1) < precision)) {
			s = n / (double) d + "";
			s = s.substring(s.indexOf('.') + 1);
			// This loop increases n until at most precision decimal digits remain or the value is
			// whole.
			while (precision < s.length() && !s.equals("0")) {
				n++;
				if (n == 0)
					n++;
				s = n / (double) d + "";
				s = s.substring(s.indexOf('.') + 1);
			}
		}
		BigTFraction f = new BigTFraction(n, d);
		f.setDoubleView(sd);
		f.setPrecision(precision);
		return f;
	}

	public static BigTFraction random(int maxDenominator, double min,
			double max, boolean dfp, int precision) {
		return random(maxDenominator, min, max, true, dfp, precision);
	}

	/**
	 * Builds a fraction from the decimal digits of the given value.
	 */
	public static BigTFraction makeFraction(double d) {
		// The digits after the separator set the power of ten. Text "0.25" gives f 100 and 25/100,
		// reduced to 1/4; text without a separator uses f 1.
		String s = MathUtil.toString(d);
		long f = s.indexOf(DecimalFormatSymbols.getInstance()
				.getDecimalSeparator());
		if (0 <= f)
			f = s.length() - f;
		else
			f = 1;
		f = Math.round(Math.pow(10, f - 1));
		return new BigTFraction(Math.round(d * f), f).cancelDown();
	}

	public static BigTFraction random(int maxDenominator, double min,
			double max, boolean realFrac, boolean dfp, int precision) {
		double v;
		long d = Math.max(Math.round((Math.random() * maxDenominator)), 1);
		if (d == 0)
			d = 1;
		long range = Math.round((max - min) * d);
		long n = Math.round(Math.random() * (double) range + (double) d * min);
		BigTFraction f = null;
		// For example, n 1, d 3 and precision 1 give 0.333 first, then 1/4 = 0.25, which still
		// differs from its rounding, and stop at 1/5 = 0.2.
		if (dfp && ((-1) < precision)) {
			v = (double) n / (double) d;
			// The denominator is raised until n/d has no more than precision decimal digits; at
			// precision 0 with |n| < d the numerator is raised instead.
			while (v != MathUtil.round(v, precision)) {
				if (precision == 0 && Math.abs(n) < d)
					n++;
				else
					d++;
				v = (double) n / (double) d;
			}
			f = makeItReal(BigInteger.valueOf(n), BigInteger.valueOf(d),
					precision);
		} else
			f = new BigTFraction(n, d);
		if (realFrac)
			f = f.cancelDown();
		return f;
	}

	/**
	 * Rounds n/d and puts it over 10^precision, so 1/3 at precision 2 becomes 33/100. The result
	 * is always flagged for decimal display.
	 */
	static BigTFraction makeItReal(BigInteger n, BigInteger d, int precision) {
		if (-1 < precision) {
			double q = n.doubleValue() / d.doubleValue();
			q = MathUtil.round(q, precision);
			d = BigInteger.valueOf((long) Math.round(Math.pow(10, precision)));
			n = BigInteger.valueOf(Math.round(q * d.doubleValue()));
		}
		BigTFraction f = new BigTFraction(n, d);
		f.setPrecision(precision);
		f.setDoubleView(true);
		return f;
	}

	public double doubleValue() {
		return isFrac ? numerator.doubleValue() / denominator.doubleValue()
				: v;
	}

	public final static void main(String[] args) {
		BigTFraction t1 = new BigTFraction(229007641L, 298786761L);
		BigTFraction t2 = new BigTFraction(-13148L, 31603L);
		BigTFraction t3 = new BigTFraction(-1613013659L, 335914110L);
		BigTFraction t4 = new BigTFraction(-2352637L, 8000L);

		BigTFraction t = t1.arithmetic('-', t2.arithmetic('*', t3));
		System.out.println(t);

	}

	public boolean isFraction() {
		return isFrac;
	}

	public BigInteger getDenominator() {
		return denominator;
	}

	public BigInteger getNumerator() {
		return numerator;
	}

	/**
	 * Compares by double value, so exact fractions closer than double resolution compare equal. A
	 * non-BigTFraction argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object other) {
		BigTFraction tf = (BigTFraction) other;
		if (doubleValue() < tf.doubleValue())
			return -1;
		else if (doubleValue() == tf.doubleValue())
			return 0;
		else
			return 1;
	}

	/**
	 * Strings are parsed by FractionParser and compared by double value; text that fails to parse
	 * gives false.
	 */
	public boolean equals(Object other) {
		if (other instanceof BigTFraction) {
			BigTFraction tf = (BigTFraction) other;
			if (doubleValue() == tf.doubleValue())
				return true;
			else
				return false;
		} else if (other instanceof String) {
			FractionParser fp = new FractionParser();
			try {
				double v = ((Double) fp.parse(new ParserString((String) other)))
						.doubleValue();
				if (doubleValue() == v)
					return true;
				else
					return false;
			} catch (ParserException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Hashing the double value matches equals, so 1/2 and 2/4 hash alike.
	 */
	@Override
	public int hashCode() {
		return new Double(doubleValue()).hashCode();
	}

	/**
	 * Exact parts narrow through longValue, which keeps only their low 64 bits.
	 */
	public TFraction tfractionValue() {
		if (isFrac)
			return  new TFraction(numerator.longValue(),denominator.longValue());
		else
			return new TFraction(doubleValue());
	}
}
