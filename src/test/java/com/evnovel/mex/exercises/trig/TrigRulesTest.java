/*
 * Tests the trig module's graph function and its check rules on one module instance shared by both
 * tests. The check runs through a helper that fills the three fields and calls the module's check
 * directly on the event thread. The helper returns the check's boolean, so no button or message is
 * involved.
 */
package com.evnovel.mex.exercises.trig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFTRIG;
import com.evnovel.mex.types.TFraction;

/** The graph term and the checking rules of METRIGA001rnd. */
class TrigRulesTest {
	/**
	 * Shared by both tests; checkingRules replaces its func and tolerance.
	 */
	static METRIGA001rnd m;

	@BeforeAll
	static void build() {
		m = (METRIGA001rnd) MexTestSupport.module(MexTestSupport.frame(IFTRIG.class), "METRIGA001rnd");
	}

	@Test
	void graphIsTheFunctionOfTheExercise() {
		for (int i = 0; i < 30; i++) {
			MexTestSupport.click(m, "Neue Aufgabe");
			METRIGA001rnd.TrigFunc f = m.func;
			for (double x = -3; x <= 3; x += 0.7) {
				double arg = f.getK().doubleValue() * x;
				// Computes a times sin or cos of k times x, plus b, and compares it with the
				// graph's function for x from -3 upward in steps of 0.7.
				double y = f.getA().doubleValue() * (f.isSin() ? Math.sin(arg) : Math.cos(arg)) + f.getB().doubleValue();
				assertEquals(y, f.getFunction().calc(x), 1e-9, "a=" + f.getA() + " k=" + f.getK() + " b=" + f.getB());
			}
		}
	}

	@Test
	void checkingRules() {
		MexTestSupport.onEdt(() -> {
			// false builds a cos function, since index 2 is accepted for it and index 1 is refused
			// as sin instead of cos.
			m.func = m.new TrigFunc(false, new TFraction(-1L), new TFraction(1, 2), new TFraction(0L));
			m.cbFuncSelection.setSelectedIndex(2);
		});
		assertTrue(check("-", "1/2", ""), "- stands for -1, an empty b for 0");
		assertTrue(check("-1", "0.5", "+0"));
		assertFalse(check("", "1/2", ""), "an empty a means 1");
		assertFalse(check("-1", "1/2", "x"));
		MexTestSupport.onEdt(() -> m.cbFuncSelection.setSelectedIndex(1));
		assertFalse(check("-1", "1/2", ""), "sin instead of cos");

		MexTestSupport.onEdt(() -> {
			m.func = m.new TrigFunc(true, new TFraction(2L), new TFraction(1L), new TFraction(3, 2));
			m.cbFuncSelection.setSelectedIndex(1);
		});
		assertTrue(check("2", "", "+3/2"));
		assertFalse(check("2", "", "3/2"), "b needs its sign");
		MexTestSupport.onEdt(() -> m.tolerance = 0.1);
		// 2.05 and 1.45 are each 0.05 from 2 and 3/2, inside 0.1; 2.2 is 0.2 off and is refused.
		assertTrue(check("2.05", "", "+1.45"), "within the tolerance");
		assertFalse(check("2.2", "", "+1.5"));
		// Sets the tolerance to 0 again so the shared module checks exactly afterwards.
		MexTestSupport.onEdt(() -> m.tolerance = 0.0);
	}

	static boolean check(String a, String k, String b) {
		return MexTestSupport.onEdt(() -> {
			m.tfA.setText(a);
			m.tfK.setText(k);
			m.tfB.setText(b);
			// A fresh buffer takes any message; only the returned boolean is used.
			return m.actionPerformedCheck(new StringBuffer());
		});
	}
}
