/*
 * Tests how the term modules read typed terms and judge answers, on module instances built once
 * from the IFTS frame. Each test first writes the expected result into a module's fields on the
 * event dispatch thread. It then types an answer through check and asserts whether the module
 * accepts it. The modules are static and shared, so every test sets the state it reads before
 * checking.
 */
package com.evnovel.mex.exercises.term;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFTS;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

/** The reading and checking rules of the term modules, on modules built by the IFTS frame. */
class TermRulesTest {
	/**
	 * Built once in build and shared by all tests; fields such as result and fac keep whatever the
	 * last test wrote.
	 */
	static METSA001rnd combine;
	static METSA002rnd multiply;
	static METSA003rnd factor;
	static METSA010rnd primes;
	static METSA020rnd root;

	@BeforeAll
	static void build() {
		IFTS frame = MexTestSupport.frame(IFTS.class);
		combine = (METSA001rnd) MexTestSupport.module(frame, "METSA001rnd");
		multiply = (METSA002rnd) MexTestSupport.module(frame, "METSA002rnd");
		factor = (METSA003rnd) MexTestSupport.module(frame, "METSA003rnd");
		primes = (METSA010rnd) MexTestSupport.module(frame, "METSA010rnd");
		root = (METSA020rnd) MexTestSupport.module(frame, "METSA020rnd");
	}

	@Test
	void parseReadsTermsAndRefusesWhatItCannotRead() {
		// Four terms come back. The leading minus makes 1/2y read as -0.5, and a bare x keeps
		// coefficient 1 with its sign, giving -1.
		Vector t = combine.parse("3x^2 - 1/2y + 0z - x");
		assertEquals(4, t.size());
		assertEquals("x^2", ((METSBase.SubTerm) t.get(0)).vars());
		assertEquals(-0.5, ((METSBase.SubTerm) t.get(1)).getCoefficient().doubleValue());
		assertEquals(0.0, ((METSBase.SubTerm) t.get(2)).getCoefficient().doubleValue(), "0z is zero, not z");
		assertEquals(-1.0, ((METSBase.SubTerm) t.get(3)).getCoefficient().doubleValue());
		// A trailing sign, a zero denominator, exponent zero and two terms with no sign between
		// them all make parse return null.
		assertNull(combine.parse("3x +"));
		assertNull(combine.parse("2/0x"));
		assertNull(combine.parse("x^0"));
		assertNull(combine.parse("3x 4y"));
	}

	@Test
	void combiningAcceptsOnlyTheFullyCombinedTerm() {
		// exercise 3x - 3x + 2y: x cancels
		MexTestSupport.onEdt(() -> {
			// Clearing first drops result terms that an earlier test left in the shared module.
			combine.result.setSize(0);
			// 3x - 3x leaves 0x in the result, so both "2y" and "0x + 2y" must pass.
			combine.result.add(combine.new SubTerm('+', new TFraction(0), 'x'));
			combine.result.add(combine.new SubTerm('+', new TFraction(2), 'y'));
		});
		assertTrue(check(combine, "2y"));
		assertTrue(check(combine, "0x + 2y"));
		assertFalse(check(combine, "x + 2y"));
		assertFalse(check(combine, "y + y"), "like terms left uncombined");
		assertFalse(check(combine, ""));
		assertFalse(check(combine, "2y +"));
		MexTestSupport.onEdt(() -> {
			combine.result.setSize(0);
			combine.result.add(combine.new SubTerm('+', new TFraction(0), 'x'));
		});
		// With only 0x left in the result, a bare "0" is accepted.
		assertTrue(check(combine, "0"));
	}

	@Test
	void aDecimalBelowOneIsRead() {
		// exercise 1/2 x - 1/4 x
		MexTestSupport.onEdt(() -> {
			combine.result.setSize(0);
			combine.result.add(combine.new SubTerm('+', new TFraction(0.25), 'x'));
		});
		assertTrue(check(combine, "0,25x"));
		assertTrue(check(combine, "0.25x"));
	}

	@Test
	void multiplyingOutShowsTheNegativeProductsBracketedAndThenResolved() {
		// exercise 2x(x - 3) = 2x^2 + (-6x) = 2x^2 - 6x
		String solution = MexTestSupport.onEdt(() -> {
			// The outer factor 2x goes into F1 and the bracket terms x and -3 go into F2, so the
			// product is 2x(x - 3).
			METSA002rnd.SubTermMult p = multiply.new SubTermMult('+');
			p.addF1SubTerm(multiply.new SubTerm('+', new TFraction(2), 'x'));
			p.addF2SubTerm(multiply.new SubTerm('+', new TFraction(1), 'x'));
			p.addF2SubTerm(multiply.new SubTerm('-', new TFraction(3)));
			multiply.terms.setSize(0);
			multiply.terms.add(p);
			return multiply.genSolutionOO();
		});
		// Rows are split on "##". Row 1 must show 2x * -3 bracketed as left( -6 x right), and row
		// 2 must show it resolved to -6 x with no bracket.
		String[] rows = solution.split("##");
		assertTrue(rows[1].contains("left( -6 x right)"), rows[1]);
		assertTrue(rows[1].contains(multiply.strTemplate02), rows[1]);
		assertTrue(rows[2].contains("x^{2} -6 x"), rows[2]);
		assertFalse(rows[2].contains("left("), rows[2]);
	}

	@Test
	void factoringOutAcceptsBracketsWithLikeTerms() {
		// exercise -2y - 3y = y(-2 - 3)
		MexTestSupport.onEdt(() -> {
			// fac y with result terms -2 and -3 stands for y(-2 - 3), and tfFac holds the factor
			// the learner typed.
			factor.fac = factor.new SubTerm('+', new TFraction(1), 'y');
			factor.result.setSize(0);
			factor.result.add(factor.new SubTerm('+', new TFraction(-2)));
			factor.result.add(factor.new SubTerm('+', new TFraction(-3)));
			factor.tfFac.setText("y");
		});
		// The bracket terms may come in any order. The combined -5 and the wrong -2 - 2 are
		// refused.
		assertTrue(check(factor, "-3 - 2"));
		assertFalse(check(factor, "-5"));
		assertFalse(check(factor, "-2 - 2"));
		MexTestSupport.onEdt(() -> factor.tfFac.setText("2y"));
		assertFalse(check(factor, "-2 - 3"), "wrong factor");
	}

	@Test
	void primeFactorsMustBeCompleteAndExact() {
		// 360 = 2^3 * 3^2 * 5; this is the list the typed answer is compared with.
		MexTestSupport.onEdt(() -> primes.pfs = MathUtil.getPF(360));
		assertTrue(check(primes, "2^3 * 3^2 * 5"));
		// 2 * 2^2 adds up to 2^3 and 3 * 3 to 3^2, so the product matches.
		assertTrue(check(primes, "5 * 2 * 3 * 2^2 * 3"), "repeated primes add up");
		assertFalse(check(primes, "2^3 * 3^2"));
		// 9 is not prime, so writing 3^2 as 9 fails.
		assertFalse(check(primes, "2^3 * 9 * 5"));
		assertNull(primes.parser("2^x"));
	}

	@Test
	void rootSplitsIntoFactorAndSquareFreeRadicand() {
		// Fifty fresh exercises must each split as val = fac² · rad, for example 72 = 6 · 6 · 2.
		for (int i = 0; i < 50; i++) {
			MexTestSupport.click(root, "Neue Aufgabe");
			assertEquals(root.val, root.fac * root.fac * root.rad);
			assertTrue(root.rad > 1, "without MIXED the root is never whole: " + root.val);
			assertTrue(root.fac > 1, "something can be taken out of the root: " + root.val);
			// Every prime of the radicand must have exponent n = 1, or a square could still be
			// taken out.
			for (Object o : MathUtil.getPF(root.rad)) {
				assertEquals(1, ((MathUtil.PrimeFac) o).n, "radicand " + root.rad + " is square free");
			}
		}
		// Setting the correct factor means a refusal below can only come from the radicand field.
		MexTestSupport.onEdt(() -> root.tfFac.setText("" + root.fac));
		assertFalse(check(root, ""), "an empty radicand means 1");
		assertFalse(check(root, "x"));
	}

	/** Types the answer into the module's term field and checks it as the Check button does. */
	static boolean check(com.evnovel.mex.application.BaseModule m, String answer) {
		// The typing and the check run in one task on the event dispatch thread, so the check
		// reads the text just set.
		return MexTestSupport.onEdt(() -> {
			if (m instanceof METSBase)
				((METSBase) m).tfTerm.setText(answer);
			else if (m instanceof METSA010rnd)
				((METSA010rnd) m).tfPrims.setText(answer);
			else
				((METSA020rnd) m).tfRad.setText(answer);
			// The METSA003rnd case is tested before METSBase. Each case passes a fresh
			// StringBuffer and returns the module's verdict.
			return m instanceof METSA003rnd ? ((METSA003rnd) m).actionPerformedCheck(new StringBuffer())
					: m instanceof METSBase ? ((METSBase) m).actionPerformedCheck(new StringBuffer())
					: m instanceof METSA010rnd ? ((METSA010rnd) m).actionPerformedCheck(new StringBuffer())
					: ((METSA020rnd) m).actionPerformedCheck(new StringBuffer());
		});
	}
}
