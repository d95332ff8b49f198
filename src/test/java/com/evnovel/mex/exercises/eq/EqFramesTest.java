/*
 * Tests the equation frames IFEQ and IFSlvrEQ, built once and shared by all tests. Each exercise
 * module goes through the wrong-then-right check of the statically imported support helpers.
 * MEEXPA002rnd is regenerated by reflection until it shows a given exercise, and then its zeros
 * are typed and checked. Solver tests type coefficients or roots and read the module's fields and
 * formula text. The solve helper is expected to return null when input is accepted and
 * "Eingabefehler!" when it is unreadable.
 */
package com.evnovel.mex.exercises.eq;

import static com.evnovel.mex.MexTestSupport.*;
import static com.evnovel.mex.exercises.eq.EqExpSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import com.evnovel.mex.application.frames.IFEQ;
import com.evnovel.mex.application.frames.IFSlvrEQ;
import com.evnovel.mex.exercises.exp.MEEXPA002rnd;

/** The equation frames as MEX builds them: each exercise module of IFEQ, each solver of IFSlvrEQ. */
class EqFramesTest {
	/**
	 * Shared by all tests, so a module keeps its last exercise and combo box choice between tests.
	 */
	static IFEQ eq;
	static IFSlvrEQ slvr;

	@BeforeAll
	static void frames() {
		eq = frame(IFEQ.class);
		slvr = frame(IFSlvrEQ.class);
	}

	@ParameterizedTest
	@ValueSource(strings = { "MEEQA010rnd", "MEEQA001rnd", "MEEQA002rnd", "MEEQA003rnd", "MEEQA004rnd", "MEEXPA002rnd" })
	void exerciseModule(String name) {
		// The module is looked up by tab name; null means the frame has no such tab.
		Component m = module(eq, name);
		assertNotNull(m, name + " is no tab of IFEQ");
		newWrongRight(m);
	}

	/** MEEXPA002rnd, a x e^(p1 x) + b x = d x (or d x e^(p1 x)): the zeros 0 and ln(-b/a)/p1 with the p1 shown are accepted, and Solve shows them. */
	@ParameterizedTest
	@CsvSource({ "-6 x^{1} func e^{- x} +5 x^{1} `=` -3 x^{1} func e^{- x}, -0.511",
			"-2 x^{1} func e^{-3 x} +2 x^{1} `=` x^{1}, 0.231" })
	void exponentialZeroOfFormWithXFactor(String shown, String zero) throws Exception {
		Component m = module(eq, "MEEXPA002rnd");
		// The generator methods are reached by reflection, and setAccessible lets the test call
		// them whatever their access.
		Method generate = MEEXPA002rnd.class.getDeclaredMethod("genF1");
		Method exercise = MEEXPA002rnd.class.getDeclaredMethod("genExcerciseOO");
		generate.setAccessible(true);
		exercise.setAccessible(true);
		click(m, "Neue Aufgabe");
		String generated = onEdt(() -> {
			// Regenerates on the event thread, up to 20 million times, until the exercise text
			// matches the wanted one with spaces ignored. If it never matches, the assertion below
			// fails.
			for (int i = 0; i < 20_000_000 && !exercise.invoke(m).toString().replace(" ", "").equals(shown.replace(" ", "")); i++) {
				generate.invoke(m);
			}
			return exercise.invoke(m).toString();
		});
		assertEquals(shown.replace(" ", ""), generated.replace(" ", ""));
		// All text fields are taken in component order. The first two receive the zeros 0 and the
		// given value, and the rest receive "-". For example, −6x e^(−x) + 5x = −3x e^(−x) gives
		// −3x e^(−x) + 5x = 0, so x = 0 or e^(−x) = 5/3, that is x = −ln(5/3) ≈ −0.511.
		List<JTextField> fields = onEdt(() -> findAll(m, JTextField.class, t -> true));
		String[] typed = { "0", zero, "-", "-" };
		onEdt(() -> {
			for (int i = 0; i < typed.length; i++) {
				fields.get(i).setText(typed[i]);
			}
		});
		click(m, "Prüfen");
		assertTrue(response(m).startsWith("Richtig"), shown + ": " + response(m));
		// The solution button is enabled explicitly before it is clicked.
		onEdt(() -> find(m, AbstractButton.class, b -> "Lösung".equals(b.getText())).setEnabled(true));
		click(m, "Lösung");
		// Solve must write the same three-decimal text into the second field that was typed.
		assertEquals(zero, onEdt(() -> fields.get(1).getText()));
	}

	@Test
	void cubicSingleRootHasNoOtherZero() {
		MEEQA003rnd m = (MEEQA003rnd) module(eq, "MEEQA003rnd");
		// single-root exercises (x - x1)(bt x^2 + ct x + dt) with bt > 0; about one New in twenty
		javax.swing.AbstractButton next = button(m, "Neue Aufgabe");
		int seen = 0;
		for (int i = 0; i < 20000 && seen < 100; i++) {
			onEdt(() -> next.doClick(0));
			// No second root, the formula method and bt > 0 together select the single-root case.
			if (m.tfx2 == null && m.currMethod == MEEQA003rnd.METHOD_FORMULA && m.bt.doubleValue() > 0.0) {
				seen++;
				// the quadratic factor must have no real zero, else the equation has zeros the module refuses
				assertTrue(m.ct.doubleValue() * m.ct.doubleValue() < 4.0 * m.bt.doubleValue() * m.dt.doubleValue(),
						"bt = " + m.bt + ", ct = " + m.ct + ", dt = " + m.dt + " in " + formula(m) + ", stored only x1 = " + m.tfx1);
			}
		}
		assertEquals(100, seen);
	}

	@Test
	void linearSolver() throws Exception {
		MEEQA001slv m = (MEEQA001slv) module(slvr, "MEEQA001slv");
		// 3x - 4 = x + 2
		assertNull(solve(m, "3", "-4", "1", "2"));
		assertEquals(3.0, m.ix.doubleValue());
		assertTrue(formula(m).contains("lbrace 3 right rbrace"), formula(m));
	}

	@Test
	void quadraticSolver() throws Exception {
		MEEQA002slv m = (MEEQA002slv) module(slvr, "MEEQA002slv");
		// The first combo box is set to index 1 before typing. (x − 2)(x + 3) = x² + x − 6 gives
		// bl = 1 and cl = −6.
		onEdt(() -> ((javax.swing.JComboBox<?>) find(m, javax.swing.JComboBox.class, c -> true)).setSelectedIndex(1));
		// two solutions 2 and -3, a_l = 1, right side 0
		assertNull(solve(m, "2", "-3", "1", "0", "0", "0"));
		assertEquals(1.0, m.bl.doubleValue());
		assertEquals(-6.0, m.cl.doubleValue());
		assertFalse(formula(m).isEmpty());
	}

	@Test
	void cubicSolver() throws Exception {
		MEEQA003slv m = (MEEQA003slv) module(slvr, "MEEQA003slv");
		onEdt(() -> ((javax.swing.JComboBox<?>) find(m, javax.swing.JComboBox.class, c -> true)).setSelectedIndex(2));
		// roots 1, 2, 3 with a_l = 1: x^3 - 6x^2 + 11x - 6
		assertNull(solve(m, "1", "2", "3", "1", "0", "0", "0", "0"));
		assertEquals(-6.0, m.bl.doubleValue());
		assertEquals(11.0, m.cl.doubleValue());
		assertEquals(-6.0, m.dl.doubleValue());
		assertFalse(formula(m).isEmpty());
	}

	@Test
	void cubicSolverWithZeroSolutionsChosenKeepsX1AndAQuadraticFactorWithoutZeros() throws Exception {
		MEEQA003slv m = (MEEQA003slv) module(slvr, "MEEQA003slv");
		// choice "0": x1 = 2 times a random quadratic factor; x2, x3 are ignored
		for (int i = 0; i < 100; i++) {
			click(m, "Neue Aufgabe");
			// The choice is set again after every New, before typing.
			onEdt(() -> ((javax.swing.JComboBox<?>) find(m, javax.swing.JComboBox.class, c -> true)).setSelectedIndex(0));
			assertNull(solve(m, "2", "5", "7", "1", "0", "0", "0", "0"));
			// Only x1 = 2 may appear in the solution set, and the random quadratic factor must
			// have a negative discriminant.
			assertTrue(formula(m).contains("L `=` left lbrace 2 right rbrace"), formula(m));
			assertTrue(m.ct.doubleValue() * m.ct.doubleValue() < 4.0 * m.bt.doubleValue() * m.dt.doubleValue(),
					"bt = " + m.bt + ", ct = " + m.ct + ", dt = " + m.dt);
		}
	}

	@Test
	void quarticSolver() throws Exception {
		MEEQA004slv m = (MEEQA004slv) module(slvr, "MEEQA004slv");
		// four solutions 1, -1, 2, -2 with a_l = 1, right side 0
		onEdt(() -> ((javax.swing.JComboBox<?>) find(m, javax.swing.JComboBox.class, c -> true)).setSelectedIndex(1));
		// (x² − 1)(x² − 4) = x⁴ − 5x² + 4; the formula must list −2 among the solutions.
		assertNull(solve(m, "1", "-1", "2", "-2", "1", "0", "0", "0", "0", "0"));
		assertTrue(formula(m).contains("-2"), formula(m));
	}

	@Test
	void solversRefuseUnreadableInput() throws Exception {
		for (String name : new String[] { "MEEQA001slv", "MEEQA002slv", "MEEQA003slv", "MEEQA004slv" }) {
			com.evnovel.mex.application.BaseModule m = (com.evnovel.mex.application.BaseModule) module(slvr, name);
			click(m, "Neue Aufgabe");
			// A single unreadable value must give the input error and leave the formula empty.
			assertEquals("Eingabefehler!", solve(m, "abc"), name);
			assertEquals("", formula(m), name);
		}
	}
}
