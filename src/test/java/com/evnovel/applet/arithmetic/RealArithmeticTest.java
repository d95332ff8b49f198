/*
 * Runs each real-arithmetic generator 300 times with varied arguments. The test parses the
 * operands from the term row e[0] and the result row, then compares them as BigDecimal with
 * compareTo, so a scale difference such as 2.50 versus 2.5 does not fail.
 */
package com.evnovel.applet.arithmetic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The generators behind the arithmetic applets: the rows they write come to the right result. */
class RealArithmeticTest {

	static BigDecimal num(String s) {
		// The rows use a decimal comma: " 3,25" becomes 3.25.
		return new BigDecimal(s.trim().replace(',', '.'));
	}

	/** Operands of a term such as "1,5 + 2 + 3,25 =". */
	static BigDecimal[] operands(String term, String op) {
		// The operator is escaped so that "+" or "*" is matched literally, with a space on each
		// side. "1,5 + 2 + 3,25 =" loses its "=" and splits into 1.5, 2 and 3.25.
		return Arrays.stream(term.replace("=", "").split(" \\" + op + " "))
				.map(RealArithmeticTest::num).toArray(BigDecimal[]::new);
	}

	@Test
	void sumRowIsTheSumOfTheSummands() {
		for (int k = 0; k < 300; k++) {
			// The arguments cycle with k: k = 5 gives 6, 1, false, 2.
			String[] e = RealAddition.genRealAddition(1 + k % 6, k % 4, k % 2 == 0, 2 + k % 5);
			BigDecimal sum = Arrays.stream(operands(e[0], "+")).reduce(BigDecimal.ZERO, BigDecimal::add);
			// The result is read from the second-to-last row; the joined rows become the failure
			// message.
			assertEquals(0, sum.compareTo(num(e[e.length - 2])), String.join("\n", e));
		}
	}

	@Test
	void differenceRowIsMinuendLessSubtrahend() {
		for (int k = 0; k < 300; k++) {
			String[] e = RealSubtraction.genRealSubtraction(1 + k % 6, k % 4, k % 2 == 0, k % 3 == 0);
			BigDecimal[] ops = operands(e[0], "-");
			assertEquals(0, ops[0].subtract(ops[1]).compareTo(num(e[e.length - 2])), String.join("\n", e));
		}
	}

	@Test
	void productRowIsTheProduct() {
		for (int k = 0; k < 300; k++) {
			String[] e = RealMultiplication.genRealMultiplication(1 + k % 3, k % 3, 1 + k % 2, k % 3, k % 2 == 0, false);
			BigDecimal[] ops = operands(e[0], "*");
			assertEquals(0, ops[0].multiply(ops[1]).compareTo(num(e[e.length - 2])), String.join("\n", e));
		}
	}

	@Test
	void quotientTimesDivisorIsTheDividend() {
		for (int k = 0; k < 300; k++) {
			String[] e = RealDivision.genRealDivision(1 + k % 2, 0, 1 + k % 3, k % 3, k % 2 == 0, false);
			BigDecimal[] ops = operands(e[0], ":");
			BigDecimal quotient = num(e[1].substring(e[1].indexOf('=') + 1));
			// The quotient is the text after the first '=' in row e[1]. Multiplying it back must
			// give the dividend exactly.
			assertEquals(0, quotient.multiply(ops[1]).compareTo(ops[0]), String.join("\n", e));
		}
	}
}
