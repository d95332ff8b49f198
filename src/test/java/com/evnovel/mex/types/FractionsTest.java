package com.evnovel.mex.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * TFraction and BigTFraction arithmetic: reduced results with the sign on the numerator, zero and
 * division by zero, the decimal view with its precision, mixing with decimals, and where long
 * overflows and BigTFraction does not.
 */
class FractionsTest {

	private static final String[] OPS = { "+", "-", "*", "/" };

	/** a op b for a, b in {1/4, -1/6, 0}, as TFraction and as BigTFraction (same results) */
	@Test
	void exactArithmetic() {
		long[][] fs = { { 1, 4 }, { -1, 6 }, { 0, 1 } };
		String[][][] expected = {
				// 1/4 op 1/4, 1/4 op -1/6, 1/4 op 0
				{ { "1/2", "0", "1/16", "1" }, { "1/12", "5/12", "-1/24", "-3/2" }, { "1/4", "1/4", "0", null } },
				{ { "1/12", "-5/12", "-1/24", "-2/3" }, { "-1/3", "0", "1/36", "1" }, { "-1/6", "-1/6", "0", null } },
				{ { "1/4", "-1/4", "0", "0" }, { "-1/6", "1/6", "0", "0" }, { "0", "0", "0", null } }, };
		for (int i = 0; i < fs.length; i++) {
			for (int j = 0; j < fs.length; j++) {
				for (int k = 0; k < OPS.length; k++) {
					char op = OPS[k].charAt(0);
					TFraction a = new TFraction(fs[i][0], fs[i][1]), b = new TFraction(fs[j][0], fs[j][1]);
					BigTFraction ba = new BigTFraction(fs[i][0], fs[i][1]), bb = new BigTFraction(fs[j][0], fs[j][1]);
					String e = expected[i][j][k];
					String what = a + " " + op + " " + b;
					if (e == null) {
						assertThrows(ArithmeticException.class, () -> a.arithmetic(op, b), what);
						assertThrows(ArithmeticException.class, () -> ba.arithmetic(op, bb), what);
					} else {
						assertEquals(e, a.arithmetic(op, b).toString(), what);
						assertEquals(e, ba.arithmetic(op, bb).toString(), what);
					}
				}
			}
		}
		// signs and reduction when built, parsing, whole numbers, powers and roots
		assertEquals("-3/4", new TFraction(3, -4).toString());
		assertEquals("3/4", new BigTFraction(-3, -4).toString());
		assertEquals("3/4", new TFraction("6/8").cancelDown().toString());
		assertEquals("3/4", new BigTFraction("6/8").cancelDown().toString());
		assertThrows(ArithmeticException.class, () -> new TFraction("1/0"));
		assertThrows(ArithmeticException.class, () -> new BigTFraction(1, 0));
		assertEquals("9/4", new TFraction(1, 4).arithmetic('+', 2).toString());
		assertEquals("-1/2", new BigTFraction(1, 4).arithmetic('*', -2).toString());
		assertEquals("-27/8", new TFraction(-3, 2).pow(3).toString());
		assertEquals("-27/8", new BigTFraction(-3, 2).pow(3).toString());
		assertEquals("-8/27", new BigTFraction(-3, 2).pow(-3).toString());
		assertEquals("3/2", new TFraction(9, 4).sqrt().toString());
		assertEquals("-3/2", new TFraction(-27, 8).root(3).toString());
		assertFalse(new TFraction(2, 4).sqrt().isFraction());
		assertEquals("-{{alignc{2}} over {alignc{3}}}", new TFraction(-2, 3).toOOMath());
		assertEquals(new TFraction(-2, 3).toOOMath(), new BigTFraction(-2, 3).toOOMath());
	}

	@Test
	void decimalsAndPrecision() {
		// decimal view: kept over a power of ten, rounded to the smaller precision
		TFraction third = new TFraction(1, 3, true, 2);
		assertEquals("0.33", third.toString());
		assertEquals(33, third.getNumerator());
		TFraction sum = third.arithmetic('+', new TFraction(1, 3));
		assertEquals("0.66", sum.toString());
		assertEquals("0.6", third.arithmetic('+', new TFraction(1, 3, true, 1)).toString());
		assertEquals("0.33", new BigTFraction(1, 3, true, 2).toString());
		assertEquals("0.66", new BigTFraction(1, 3, true, 2).arithmetic('+', new BigTFraction(1, 3)).toString());

		// a decimal operand makes the result a decimal
		TFraction half = new TFraction("0,5");
		assertFalse(half.isFraction());
		assertEquals(0.75, new TFraction(1, 4).arithmetic('+', half).doubleValue());
		assertEquals(0.125, half.arithmetic('*', new TFraction(1, 4)).doubleValue());
		assertEquals(2.0, new BigTFraction(1, 4).arithmetic('/', new BigTFraction(0.125)).doubleValue());

		// decimals to fractions, and equality by value (also against typed text)
		assertEquals("9/4", TFraction.makeFraction(2.25).toString());
		assertEquals("9/4", BigTFraction.makeFraction(2.25).toString());
		assertTrue(new TFraction(1, 2).equals("2/4"));
		assertTrue(new BigTFraction(1, 2).equals("0,5"));
		assertTrue(new TFraction(1, 2).equals(new TFraction(0.5)));
		assertEquals(0, new TFraction(1, 2).compareTo(new TFraction(2, 4)));
		assertTrue(new BigTFraction(-1, 2).compareTo(new BigTFraction(1, 3)) < 0);
	}

	/** random decimals at few places, as the calculus modules draw them with a set precision */
	@Test
	void randomDecimalsKeepTheirPrecision() {
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			for (int i = 0; i < 200; i++) {
				for (int p = 0; p < 3; p++) {
					double v = TFraction.randomR(10, -5, 5, p, true).doubleValue() * Math.pow(10, p);
					assertEquals(Math.rint(v), v, 1e-9, "randomR at precision " + p);
					v = TFraction.random(10, -5, 5, true, p).doubleValue() * Math.pow(10, p);
					assertEquals(Math.rint(v), v, 1e-9, "random at precision " + p);
				}
			}
		});
	}

	@Test
	void bigFractionsStayExactWhereLongOverflows() {
		// the example of both classes' main: 229007641/298786761 - (-13148/31603 * -1613013659/335914110)
		BigTFraction t = new BigTFraction(229007641L, 298786761L).arithmetic('-',
				new BigTFraction(-13148L, 31603L).arithmetic('*', new BigTFraction(-1613013659L, 335914110L)));
		assertEquals("-41052701/33341165", t.toString());
		BigTFraction big = new BigTFraction(new BigInteger("123456789012345678901234567890"), BigInteger.valueOf(3));
		assertEquals("61728394506172839450617283945", big.arithmetic('*', new BigTFraction(3, 2)).toString());
		// a BigTFraction made from a TFraction keeps its value, view and precision
		BigTFraction fromSmall = new BigTFraction(new TFraction(1, 3, true, 2));
		assertEquals("0.33", fromSmall.toString());
		assertEquals("3/4", new BigTFraction(new TFraction(3, 4)).tfractionValue().toString());
	}
}
