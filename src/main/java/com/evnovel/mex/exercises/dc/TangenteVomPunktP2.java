package com.evnovel.mex.exercises.dc;

import com.evnovel.mex.display.Range;
import com.evnovel.mex.types.TFraction;

import java.util.Vector;

/**
 * Generates a degree 2 polynomial together with tangent points, slopes and intercepts for tangent
 * exercises.
 */
public class TangenteVomPunktP2
{
	// Polynom coefficients
	TFraction[] cs;

	// On tangente line
	TFraction[] xs;
	TFraction[] ys;
	TFraction[] ms;
	TFraction[] bs;

	// Not on tangente line
	TFraction x;
	TFraction y;

	// Ranges
	Range cRange;
	Range xRange;
	Range mRange;
	Range pxRange;
	Range pyRange;


	int maxDenominaor;

	/**
	 * Constructor
	 */
	public TangenteVomPunktP2(TFraction xp, long maxDenominator)
	{
		TFraction[] vs = genD(xp, maxDenominator);
		System.out.println("v/ "+(16)+" * "+vs[0].pow(2)+" * "+xp.pow(2)+" + " + vs[1].pow(2));
	}

	/**
	 * Generate function F1 and all other values in ranges: first set for tangente line, second
	 * set of values not on tangente line
	 */
	public void genF1()
	{
		// Generate Pnt
		x = TFraction.random(maxDenominaor, pxRange.getB1(), pxRange.getB2());
		y = TFraction.random(maxDenominaor, pyRange.getB1(), pyRange.getB2());

		// Generate values
		int degree = 2;
		// For degree 2 this yields 1 or 2 tangent points.
		int nt = (int) Math.round(Math.random() * (degree-1)) + 1;
		xs = new TFraction[nt];
		ys = new TFraction[nt];
		ms = new TFraction[nt];
		bs = new TFraction[nt];

		// Generate previous slope
		for (int i=0; i<ms.length; i++)
			ms[i] = TFraction.random(maxDenominaor, mRange.getB1(), mRange.getB2());

		// Generate new cs>0, degree=2
		cs = new TFraction[3];
		for (int i=0; i<cs.length; i++)
		{
			cs[i] = TFraction.random(maxDenominaor, cRange.getB1(), cRange.getB2());
			// A zero leading coefficient is replaced by 1, so the polynomial stays of degree 2.
			if (i==0 && cs[i].doubleValue() == 0)
				cs[i] = new TFraction(1);
		}

		// Differentiate F1
		TFraction[] dcs = differentiate(cs);

		// Generate values
		for (int i=0; i<xs.length; i++)
		{
			xs[i] = TFraction.random(maxDenominaor, xRange.getB1(), xRange.getB2());
			ys[i] = evalPol(cs, xs[i]);
			ms[i] = evalPol(dcs, xs[i]);

			// Intercept of the tangent, b = y - m*x; for example y=4, m=4, x=2 gives b=-4.
			bs[i] = (TFraction) ys[i].arithmetic('-', ms[i].arithmetic('*', xs[i]));
		}
	}

	/**
	 * Generate function F1 and all other values in ranges: first set for tangente line, second
	 * set of values not on tangente line
	 */
	public void genF1_()
	{
		// Generate new cs>0, degree=2
		cs = new TFraction[3];
		for (int i=0; i<cs.length; i++)
		{
			cs[i] = TFraction.random(maxDenominaor, cRange.getB1(), cRange.getB2());
			if (i==0 && cs[i].doubleValue() == 0)
				cs[i] = new TFraction(1);
		}

		// Generate values
		xs = new TFraction[cs.length-1];
		ys = new TFraction[cs.length-1];
		ms = new TFraction[cs.length-1];
		bs = new TFraction[cs.length-1];

		// Differentiate F1
		TFraction[] dcs = differentiate(cs);

		// Generate values
		for (int i=0; i<xs.length; i++)
		{
			xs[i] = TFraction.random(maxDenominaor, xRange.getB1(), xRange.getB2());
			ys[i] = evalPol(cs, xs[i]);
			ms[i] = evalPol(dcs, xs[i]);

			bs[i] = (TFraction) ys[i].arithmetic('-', ms[i].arithmetic('*', xs[i]));
		}
	}


	TFraction[] solve(TFraction[] cs) throws RuntimeException
	{
		TFraction[] sols;
		Vector solset = new Vector();

		switch (cs.length)
		{
			case 2:
				// Single solution
				solset.add(cs[1].arithmetic('*', -1).arithmetic('/', cs[0]));
				sols = null;
				break;

			default:
				throw new RuntimeException("can't solve");
		}

		return null;
	}

	/**
	 * Coefficients run from the highest power down, so {1,0,2} at x=3 gives 9+0+2=11.
	 */
	TFraction evalPol(TFraction cs[], TFraction x)
	{
		TFraction r = new TFraction(0);
		for (int i=0; i<cs.length; i++)
			r = r.arithmetic('+', cs[i].arithmetic('*', x.pow(cs.length-1-i)));

		return r;
	}

	/**
	 * Differentiate a ploynom
	 * @param cs Coefficiente
	 * @return Coefficiente from derivation
	 */
	TFraction[] differentiate(TFraction[] cs)
	{
		// Derivative coefficients follow the same ordering, e.g. {1,0,2} gives {2,0}; the constant
		// is dropped.
		TFraction[] dcs = new TFraction[cs.length-1];

		for (int i=0; i<dcs.length; i++)
			dcs[i] = cs[i].arithmetic('*', cs.length-1-i);

		return dcs;
	}

	public void printEx()
	{
	}

	boolean isQN(long n)
	{
		double nr = Math.sqrt(n);
		// Exact only while sqrt(n) is representable in a double; a negative n yields NaN and
		// returns false.
		if (nr == (long) nr)
			return true;

		return false;
	}

	TFraction[] genD(TFraction xp, long maxDenominator)
	{
		long numerator = Math.abs(xp.getNumerator());
		long factor = 1;
		// The loop ends only once 8*factor*|numerator|+1 is a perfect square; for numerator 2 that
		// happens at factor 3 (17 and 33 are not squares, 49 is).
		long t = 4*factor*numerator;
		// Search the smallest factor making 2*t+1 a square number
		while (!isQN(2*t + 1))
		{
			factor++;
			t = 4*factor*numerator;
		}

		long d = 1;
		if (xp.getDenominator() != d)
		{
			// A non-integer xp gets a random squared denominator between 1 and maxDenominator
			// squared.
			d = 1 + (long) (Math.random()*maxDenominator);
			d *= d;
		}

		return new TFraction[] {
			new TFraction(factor, d),
			new TFraction((long) Math.sqrt(2*t + 1), d*xp.getDenominator())
		};
	}

	public static void main(String[] args)
	{
		new TangenteVomPunktP2(new TFraction(2), 4);
	}
}
