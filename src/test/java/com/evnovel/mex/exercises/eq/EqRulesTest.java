/*
 * Tests the equation modules' generation, domain and check rules by calling their methods directly
 * on the event thread rather than through clicks. One IFEQ frame is built before all tests. The
 * T1, T3 and T6 equation types of MEEQA010rnd are regenerated 2000 times each, and each draw is
 * checked against its worked solution or domain. For MEEQA001rnd, set() writes fixed coefficients
 * together with the expected solution ix, and check() types an answer and runs the module's own
 * check.
 */
package com.evnovel.mex.exercises.eq;

import static com.evnovel.mex.MexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.frames.IFEQ;
import com.evnovel.mex.exercises.eq.MEEQA010.Equation;
import com.evnovel.mex.types.TFraction;

/** Solving and checking rules of the equation exercises. */
class EqRulesTest {
	static IFEQ eq;

	@BeforeAll
	static void frame() {
		eq = com.evnovel.mex.MexTestSupport.frame(IFEQ.class);
	}

	@Test
	void linearSolutionStepsHoldForEveryGeneratedEquation() {
		MEEQA010rnd m = (MEEQA010rnd) module(eq, "MEEQA010rnd");
		Equation t1 = (Equation) m.eqTypes.get("T1");
		onEdt(() -> {
			// 2000 random draws exercise the generator's cases; whenever a draw has no solution,
			// its worked solution must show the empty set.
			for (int i = 0; i < 2000; i++) {
				t1.gen();
				String solution = t1.genSolutionOO();
				if (t1.result().length == 0) {
					assertTrue(solution.contains("emptyset"), solution);
				}
			}
		});
	}

	/** x in a denominator: no solution of T3 or T6 is a value left out of the domain; all x in T3 shows the set. */
	@Test
	void fractionalSolutionsLieInTheDomain() {
		MEEQA010rnd m = (MEEQA010rnd) module(eq, "MEEQA010rnd");
		onEdt(() -> {
			for (String type : new String[] { "T3", "T6" }) {
				Equation t = (Equation) m.eqTypes.get(type);
				for (int i = 0; i < 2000; i++) {
					t.gen();
					TFraction[] r = t.result(), d = t.domain();
					// A null result stands for the case where every x of the domain solves the
					// equation; its result text must then not be the empty set.
					if (r == null) {
						assertFalse(t.genResultOO().contains("emptyset"), t.genResultOO());
						continue;
					}
					for (TFraction x : r) {
						for (TFraction v : d) {
							// Compares each solution by value against each value the domain leaves
							// out.
							assertNotEquals(v.doubleValue(), x.doubleValue(), type + ": " + t.genExerciseOO());
						}
					}
				}
			}
		});
	}

	@Test
	void domainIsCheckedAsASetAndSolutionByValue() {
		MEEQA010rnd m = (MEEQA010rnd) module(eq, "MEEQA010rnd");
		onEdt(() -> {
			// Redraws until the exercise has at least one excluded value, exactly one solution and
			// a nonempty solution set, so that each of the messages below can be reached.
			do {
				m.actionPerformedNew();
			} while (m.domain == null || m.domain.length < 1 || m.result == null || m.result.length != 1
					|| m.getSolSet().isEmpty());
			String dom = "";
			// Lists the domain in reverse order, so the check passes only if it compares the
			// domain as a set rather than in order.
			for (int i = m.domain.length - 1; i >= 0; i--) {
				dom += m.domain[i] + (i > 0 ? ";" : "");
			}
			StringBuffer msg = new StringBuffer();
			m.tfDomain.setText("1/0");
			assertFalse(m.actionPerformedCheck(msg));
			assertEquals("Definitionsbereich enthält ungültige Werte.", msg.toString());

			msg.setLength(0);
			// One extra value makes the set differ even though every listed value is readable.
			m.tfDomain.setText(dom + ";12345");
			assertFalse(m.actionPerformedCheck(msg));
			assertEquals("Definitionsbereich ist falsch.", msg.toString());

			msg.setLength(0);
			m.tfDomain.setText(dom);
			m.tfSolSet.setText(m.result[0].arithmetic('+', 1).toString());
			assertFalse(m.actionPerformedCheck(msg));
			assertEquals("Lösungsmenge ist falsch.", msg.toString());

			msg.setLength(0);
			TFraction x = m.result[0];
			// Doubling numerator and denominator keeps the value, so for example 1/3 typed as 2/6
			// must be accepted, because the solution is compared by value.
			m.tfSolSet.setText(x.getNumerator() * 2 + "/" + x.getDenominator() * 2);
			assertTrue(m.actionPerformedCheck(msg), msg.toString());
		});
	}

	@Test
	void linearCheckKnowsNoneAndEverySolutionAndTolerance() {
		MEEQA001rnd m = (MEEQA001rnd) module(eq, "MEEQA001rnd");
		onEdt(() -> {
			// 2x + 1 = 2x + 1: every x
			set(m, 2, 1, 2, 1);
			assertFalse(check(m, "-"));
			assertTrue(check(m, "x"));
			// 2x + 1 = 2x + 3: none
			set(m, 2, 1, 2, 3);
			assertFalse(check(m, "x"));
			assertTrue(check(m, "-"));
			assertTrue(check(m, ""));
			// 2x + 1 = -x + 2: x = 1/3, within the tolerance only
			set(m, 2, 1, -1, 2);
			assertEquals(1.0 / 3, m.ix.doubleValue(), 1e-12);
			// t is the tolerance: |0.333 − 1/3| ≈ 0.0003 is within 0.01, while |0.32 − 1/3| ≈
			// 0.013 is not. It is set back to 0.0 afterwards because the module is shared.
			m.t = 0.01;
			assertTrue(check(m, "0.333"));
			assertFalse(check(m, "0.32"));
			assertFalse(check(m, "abc"));
			m.t = 0.0;
		});
	}

	@Test
	void linearResultIsTheCurrentExercisesSolution() {
		MEEQA001rnd m = (MEEQA001rnd) module(eq, "MEEQA001rnd");
		onEdt(() -> {
			// 2x + 1 = -x + 2: L = {1/3}, before any worked solution is shown
			set(m, 2, 1, -1, 2);
			assertTrue(m.genResultOO().contains("left lbrace {{alignc{1}} over {alignc{3}}} right rbrace"), m.genResultOO());
		});
	}

	static void set(MEEQA001rnd m, long m1, long b1, long m2, long b2) {
		m.m1 = new TFraction(m1);
		m.b1 = new TFraction(b1);
		m.m2 = new TFraction(m2);
		m.b2 = new TFraction(b2);
		// ix = (b2 − b1) / (m1 − m2), left null when the slopes are equal (no solution or every
		// x); for example 2, 1, −1, 2 gives (2 − 1) / (2 + 1) = 1/3.
		m.ix = m1 == m2 ? null : m.b2.arithmetic('-', m.b1).arithmetic('/', m.m1.arithmetic('-', m.m2));
	}

	static boolean check(MEEQA001rnd m, String answer) {
		m.tfIX.setEditable(true);
		m.tfIX.setText(answer);
		return m.actionPerformedCheck(new StringBuffer());
	}
}
