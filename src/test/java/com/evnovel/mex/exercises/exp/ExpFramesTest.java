/*
 * Runs the exponential exercise and solver modules as built in their frames, with each frame built
 * once before all tests. Trainer modules go through the shared New, wrong, Solve and right
 * sequence. The zero test regenerates MEEXPA005rnd until it shows a given function, then checks
 * fixed zeros. Solver tests type values through EqExpSupport.solve, which returns the text of any
 * dialog (null when none opened), and then read the formula shown or a result field.
 */
package com.evnovel.mex.exercises.exp;

import static com.evnovel.mex.MexTestSupport.*;
import static com.evnovel.mex.exercises.eq.EqExpSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.frames.IFEXP;
import com.evnovel.mex.application.frames.IFSlvrEQ;
import com.evnovel.mex.application.frames.IFSlvrExp;

/** The exponential frames as MEX builds them: each exercise module of IFEXP, each solver of IFSlvrExp (and MEEXPA002slv of IFSlvrEQ). */
class ExpFramesTest {
	static IFEXP exp;
	static IFSlvrExp slvr;
	static IFSlvrEQ slvrEq;

	@BeforeAll
	static void frames() {
		exp = frame(IFEXP.class);
		slvr = frame(IFSlvrExp.class);
		slvrEq = frame(IFSlvrEQ.class);
	}

	@ParameterizedTest
	@ValueSource(strings = { "MEEXPA001rnd", "MEEXPA003rnd", "MEEXPA004rnd", "MEEXPA005rnd" })
	void exerciseModule(String name) {
		Component m = module(exp, name);
		assertNotNull(m, name + " is no tab of IFEXP");
		newWrongRight(m);
	}

	/** a x e^(p1 x) + b x: the zeros 0 and ln(-b/a)/p1 with the p1 shown are accepted, and Solve shows them. */
	@ParameterizedTest
	@CsvSource({ "5 x^{1} func e^{- x} -3 x^{1}, 0.511", "-3 x^{1} func e^{3 x} +2 x^{1}, -0.135",
			"5 x^{1} func e^{-4 x} -4 x^{1}, 0.056" })
	void zeroOfFormWithXFactor(String shown, String zero) {
		MEEXPA005rnd m = (MEEXPA005rnd) module(exp, "MEEXPA005rnd");
		click(m, "Neue Aufgabe");
		String exercise = onEdt(() -> {
			// Regenerates up to 3,000,000 times until the shown formula matches, with spaces
			// removed on both sides; for 5x e^(−x) − 3x the zero is ln(3/5)/(−1) ≈ 0.511, and for
			// −3x e^(3x) + 2x it is ln(2/3)/3 ≈ −0.135.
			for (int i = 0; i < 3_000_000 && !m.genExcerciseOO().replace(" ", "").equals("%f(x)`=`" + shown.replace(" ", "")); i++) {
				m.genF1();
			}
			m.mdTerm.setFormula(m.genExcerciseOO());
			// Types the zeros 0 and the expected one, with "-" in the two remaining fields.
			m.tfN1.setText("0");
			m.tfN2.setText(zero);
			m.tfN3.setText("-");
			m.tfN4.setText("-");
			return m.genExcerciseOO();
		});
		// Fails here if no draw produced the wanted function.
		assertEquals("%f(x)`=`" + shown.replace(" ", ""), exercise.replace(" ", ""));
		click(m, "Prüfen");
		assertTrue(response(m).startsWith("Richtig"), shown + ": " + response(m));
		// A correct check can leave Solve disabled, so it is re-enabled before clicking.
		onEdt(() -> find(m, AbstractButton.class, b -> "Lösung".equals(b.getText())).setEnabled(true));
		click(m, "Lösung");
		assertEquals(zero, onEdt(() -> m.tfN2.getText()));
	}

	@Test
	void functionSolver() throws Exception {
		MEEXPA001slv m = (MEEXPA001slv) module(slvr, "MEEXPA001slv");
		// f(x) = 2 e^x - 4 crosses the x-axis at ln 2
		assertNull(solve(m, "2", "-4", "1"));
		assertTrue(formula(m).contains("ln"), formula(m));
	}

	@Test
	void parameterSolver() throws Exception {
		MEEXPA003slv m = (MEEXPA003slv) module(slvr, "MEEXPA003slv");
		assertNull(solve(m, "2", "-1", "1"));
		assertFalse(formula(m).isEmpty());
	}

	@Test
	void twoPointsSolver() throws Exception {
		MEEXPA004slv m = (MEEXPA004slv) module(slvr, "MEEXPA004slv");
		// P1(0|3), P2(1|5), k = 1
		assertNull(solve(m, "0", "3", "1", "5", "1"));
		assertFalse(formula(m).isEmpty());
	}

	@Test
	void twoPointsSolverRefusesPointsAboveEachOther() throws Exception {
		MEEXPA004slv m = (MEEXPA004slv) module(slvr, "MEEXPA004slv");
		// P1(1|3), P2(1|5): no curve a e^(kx) + b runs through both
		assertEquals("Eingabefehler!", solve(m, "1", "3", "1", "5", "1"));
	}

	@Test
	void equationSolvers() throws Exception {
		// a e^(p1 x + q1) + b = 0 with a = 2, b = -4, p1 = 1, q1 = 0 by the logarithm: x = ln 2
		MEEXPA002slv eq = (MEEXPA002slv) module(slvrEq, "MEEXPA002slv");
		assertNull(solve(eq, "2", "-4", "1", "0", "0"));
		assertTrue(formula(eq).contains("ln"), formula(eq));
		MEEXPA005slv zeros = (MEEXPA005slv) module(slvr, "MEEXPA005slv");
		assertNull(solve(zeros, "2", "-4", "1", "0"));
		// tfn1 holds the zero ln 2 ≈ 0.693, to within 1e-3.
		assertEquals(Math.log(2), ((Number) zeros.tfn1).doubleValue(), 1e-3);
	}

	@Test
	void solversRefuseUnreadableInput() throws Exception {
		for (BaseModule m : new BaseModule[] { (BaseModule) module(slvr, "MEEXPA001slv"),
				(BaseModule) module(slvr, "MEEXPA003slv"), (BaseModule) module(slvr, "MEEXPA004slv"),
				(BaseModule) module(slvr, "MEEXPA005slv"), (BaseModule) module(slvrEq, "MEEXPA002slv") }) {
			// "abc" goes into the first field only; each solver must answer with the error dialog.
			assertEquals("Eingabefehler!", solve(m, "abc"), m.getClass().getSimpleName());
		}
	}
}
