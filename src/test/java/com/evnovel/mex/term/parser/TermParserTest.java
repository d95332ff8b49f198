/*
 * Checks that TermParser turns formula text into a term whose calc evaluates it against a variable
 * table in which X is 3 and A is 2. Good input is compared as numbers within 1e-12. Bad input must
 * raise a ParserException whose text holds the expected message, or a
 * WrongNumberOfArgumentException when a function gets the wrong number of arguments.
 */
package com.evnovel.mex.term.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.term.WrongNumberOfArgumentException;

/**
 * TermParser: precedence and associativity, implied products, brackets, functions, and the errors
 * for bad input.
 */
class TermParserTest {

	private static double calc(String s, boolean multipleVars) throws Exception {
		Hashtable<String, Double> vars = new Hashtable<>();
		vars.put("X", 3.0);
		vars.put("A", 2.0);
		return TermParser.parse(s, multipleVars).calc(vars);
	}

	@Test
	void goodInput() throws Exception {
		// Worked cases with x = 3: "-x^2" gives -9, so the power binds before the sign, and "1/2x"
		// gives 0.5 * 3 = 1.5, not 1/(2*3).
		String[][] cases = {
				{ "2x+1", "7" }, { "2-3*4", "-10" }, { "2*3^2", "18" }, { "2^3*2", "16" },
				{ "8/2/2", "2" }, { "8-2-2", "4" }, { "-2+3", "1" }, { "-x^2", "-9" },
				{ "(1+2)*3", "9" }, { "2(x+1)", "8" }, { "x^2-2x+1", "4" }, { "1/2x", "1.5" },
				{ "10\\3", "3" }, { "lcm(4:6)", "12" }, { "sin(0)+cos(0)", "1" }, };
		for (String[] c : cases) {
			assertEquals(Double.parseDouble(c[1]), calc(c[0], false), 1e-12, c[0]);
		}
		assertEquals(Math.sin(3), calc("sin(x)", false), 1e-12);
		// With multipleVars true, "a*x" reads A = 2 and X = 3, giving 6.
		assertEquals(6.0, calc("a*x", true));
		assertEquals(Math.PI * 2, calc("2pi", false), 1e-12);
	}

	@Test
	void negativeBaseWithWholeExponent() throws Exception {
		// A negative base with a whole exponent gives (-2)^(-2) = 1/4 = 0.25.
		assertEquals(0.25, calc("(-2)^(-2)", false), 1e-12);
		assertEquals(1.0, calc("(-x)^0", false), 1e-12);
	}

	@Test
	void badInput() {
		String[][] cases = { { "1+(2", "missing brace" }, { "1+2)", "too many closing braces" },
				{ "y+1", "illegal token" }, { "lcm 4", "( expected" }, { "lcm(4:6", ": or ) expected" } };
		for (String[] c : cases) {
			ParserException e = assertThrows(ParserException.class, () -> calc(c[0], false), c[0]);
			assertTrue(e.toString().contains(c[1]), c[0] + ": " + e);
		}
		// The single-argument parse overload is used here, since these errors come from the parse
		// itself.
		assertThrows(WrongNumberOfArgumentException.class, () -> TermParser.parse("sin(1:2)"));
		assertThrows(WrongNumberOfArgumentException.class, () -> TermParser.parse("lcm(4)"));
	}
}
