package com.evnovel.mex.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.polynom.Polynom;

/**
 * FractionParser and PolynomParser on good and bad input.
 */
class ParsersTest {

	private static double fraction(String s) throws ParserException {
		// parse returns an Object, which is a Double for this parser.
		return (Double) new FractionParser().parse(new ParserString(s));
	}

	/** exponent -> coefficient of the parsed polynomial */
	private static Map<Integer, Double> polynom(String s) throws ParserException {
		Map<Integer, Double> m = new TreeMap<>();
		// put overwrites the value for an exponent, so this test only passes if the parser itself
		// merges equal exponents.
		for (Coefficient c : ((Polynom) new PolynomParser().parse(new ParserString(s))).getCS()) {
			m.put(c.getExponent(), c.getCoefficient());
		}
		return m;
	}

	@Test
	void fractionParser() throws ParserException {
		assertEquals(0.75, fraction("3/4"));
		assertEquals(-1.5, fraction("-1,5"));
		assertEquals(2.25, fraction("+2.25"));
		assertEquals(-0.5, fraction(" -1 / 2 "));
		assertEquals(7.0, fraction("7"));
		// a token after the number is left for the caller
		ParserString ps = new ParserString("3 x");
		// Parsing stops after the number and leaves "x" as the next token.
		assertEquals(3.0, new FractionParser().parse(ps));
		assertEquals("x", ps.getNextToken());

		// A point or a slash must be followed by digits, and a sign alone is not a number.
		for (String bad : new String[] { "x", "", "-", "1.", "/2", "3/" }) {
			assertThrows(ParserException.class, () -> fraction(bad), bad);
		}
	}

	@Test
	void polynomParser() throws ParserException {
		assertEquals(Map.of(2, 2.0, 1, -3.0, 0, 1.0), polynom("2x<sup>2</sup>-3x+1"));
		// equal exponents are added up; "*", "X", fractions and decimal commas are taken
		assertEquals(Map.of(1, 3.0), polynom("x + 2*X"));
		assertEquals(Map.of(3, -1.0, 1, 0.5, 0, 1.5), polynom("-x<SUP>3</SUP> + 1/2x + 1,5"));
		Polynom p = (Polynom) new PolynomParser().parse(new ParserString("x<sup>2</sup>-4"));
		// At x = 3: 9 - 4 = 5.
		assertEquals(5.0, p.calc(3.0));

		// a constant must be the last term, powers are written <sup>n</sup>, only x is a variable
		for (String bad : new String[] { "2+x", "x^2", "x<sup>2", "x<sup>-2</sup>", "2y", "-", "x+" }) {
			assertThrows(ParserException.class, () -> polynom(bad), bad);
		}
	}
}
