/*
 * Drives the power-function exercise and its solver through their frames as the application builds
 * them, filling answer fields, clicking buttons and reading the shown text. Helpers join every
 * editor pane's text into one string, turn a missing root into "-" and set the four answers on the
 * event thread before each check. Tests get exercises with wanted values by regenerating until the
 * module's fields match. They then assert the messages for wrong and right answers, the bracketing
 * of the shown formula, and the solver's roots and error text.
 */
package com.evnovel.mex.exercises.pot;

import static com.evnovel.mex.MexTestSupport.clickAndCloseMessage;
import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.find;
import static com.evnovel.mex.MexTestSupport.findAll;
import static com.evnovel.mex.MexTestSupport.frame;
import static com.evnovel.mex.MexTestSupport.module;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static com.evnovel.mex.exercises.eq.EqExpSupport.formula;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.frames.IFPF;
import com.evnovel.mex.application.frames.IFSlvrPF;

/** IFPF and IFSlvrPF built as MEX builds them, and the asymptote / root rules. */
class PowerFunctionTest {

	/**
	 * Joins the text of every editor pane of the module, each followed by '|', so one contains
	 * check finds a message in whichever pane shows it; each document is read on the event thread.
	 */
	static String texts(Component module) {
		StringBuilder sb = new StringBuilder();
		for (JEditorPane p : findAll(module, JEditorPane.class, x -> true)) {
			sb.append(onEdt(() -> p.getDocument().getText(0, p.getDocument().getLength()))).append('|');
		}
		return sb.toString();
	}

	/**
	 * A null root becomes "-", the answer the module takes for no such root; any other value
	 * becomes its Double text, for example 2.0 gives "2.0".
	 */
	static String root(Double r) {
		return r == null ? "-" : String.valueOf(r);
	}

	/**
	 * Sets the vertical asymptote, horizontal asymptote and both roots in one event-thread call,
	 * so a check never sees half the answers.
	 */
	static void answer(MEPFA001rnd m, String va, String ha, String n1, String n2) {
		onEdt(() -> {
			m.inputCont.setVA(va);
			m.inputCont.setHA(ha);
			m.inputCont.setN1(n1);
			m.inputCont.setN2(n2);
		});
	}

	@Test
	void powerFunction() {
		MEPFA001rnd m = (MEPFA001rnd) module(frame(IFPF.class), "MEPFA001rnd");
		click(m, "Neue Aufgabe");
		// The negated m.xO is the accepted first answer; it is kept so the right answer can be
		// entered after the wrong one.
		String va = m.xO.arithmetic('*', -1L).toString();
		// The first answer is one more than the accepted value and the rest are right, so only the
		// vertical asymptote message is expected.
		answer(m, m.xO.arithmetic('*', -1L).arithmetic('+', 1L).toString(), m.yO.toString(), root(m.n1), root(m.n2));
		click(m, "Prüfen");
		assertTrue(texts(m).contains("senkrechte Asymtote falsch!"), texts(m));
		answer(m, va, m.yO.toString(), root(m.n1), root(m.n2));
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Richtig!"), texts(m));
		click(m, "Neue Aufgabe");
		click(m, "Lösung");
		assertTrue(texts(m).contains("Das sind die gesuchten Werte!"), texts(m));
	}

	/** Rules: a/x^n has no root ("-"), a wrong root is named, the tolerance widens the check. */
	@Test
	void asymptoteAndRootRules() {
		MEPFA001rnd m = (MEPFA001rnd) module(frame(IFPF.class), "MEPFA001rnd");
		// LEVEL_01 yields an exercise without a first root, which the assertion after restart
		// confirms.
		m.setParameter("LEVEL", "LEVEL_01");
		onEdt((Runnable) m::restart);
		assertNull(m.n1);
		// Entering 0 as first root where there is none must be refused, with that root named.
		answer(m, "0", "0", "0", "-");
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Nullstelle 1 ist falsch!"), texts(m));
		answer(m, "0", "0", "-", "-");
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Richtig!"), texts(m));

		m.setParameter("LEVEL", "LEVEL_04");
		m.setParameter("TOLERANCE", "0.01");
		onEdt((Runnable) m::restart);
		// Regenerates up to 500 times until the exercise has a first root, since not every
		// exercise at this level has one.
		for (int i = 0; i < 500 && m.n1 == null; i++) {
			onEdt((Runnable) m::actionPerformedNew);
		}
		// Rounds the root to two places, e.g. 2.5811 gives round(258.11) = 258, so 2.58; with
		// TOLERANCE 0.01 the rounded values must still pass, and the second root is rounded the
		// same way when present.
		double rounded = Math.round(m.n1 * 100) / 100.0;
		answer(m, m.xO.arithmetic('*', -1L).toString(), m.yO.toString(), String.valueOf(rounded), root(m.n2 == null ? null : Math.round(m.n2 * 100) / 100.0));
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Richtig!"), texts(m));
	}

	/** With the shipped tolerance, the roots 1 ± sqrt(5/2) of 5/(x-1)^2 - 2 are accepted as Solve rounds them. */
	@Test
	void rootsRoundedToPrecisionAccepted() {
		MEPFA001rnd m = (MEPFA001rnd) module(frame(IFPF.class), "MEPFA001rnd");
		m.setParameter("LEVEL", "LEVEL_03");
		onEdt((Runnable) m::restart);
		onEdt(() -> {
			// Calls genF1 directly, up to a million times in one event-thread call, until it
			// yields the values the doc comment names; sqrt(5/2) is about 1.5811, so the roots are
			// about 2.5811 and -0.5811, typed as 2.58 and -0.58, and 1 is the negated m.xO.
			for (int i = 0; i < 1000000 && !(m.a.doubleValue() == 5 && m.xO.doubleValue() == -1 && m.yO.doubleValue() == -2 && m.n == 2); i++) {
				m.genF1();
			}
		});
		answer(m, "1", "-2", "2.58", "-0.58");
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Richtig!"), texts(m));
	}

	/** Display modes 2 and 3 bracket x + x0, in the exercise and the solution, also for the coefficient 1 and n = 1: (x - 3)^{-1}, not x - 3^{-1}. */
	@Test
	void powerOfShiftedXInBrackets() {
		MEPFA001rnd m = (MEPFA001rnd) module(frame(IFPF.class), "MEPFA001rnd");
		m.setParameter("LEVEL", "LEVEL_03");
		for (String mode : new String[] {"FRACTION_AND_DECIMAL", "DECIMAL"}) {
			m.setParameter("DISPLAY_MODE", mode);
			onEdt((Runnable) m::restart);
			// Looks for an exercise with m.a 1, m.n 1 and nonzero m.xO and m.yO, the case in which
			// a missing bracket would show.
			for (int i = 0; i < 10000 && !(m.a.doubleValue() == 1 && m.n == 1 && m.xO.doubleValue() != 0 && m.yO.doubleValue() != 0); i++) {
				onEdt((Runnable) m::actionPerformedNew);
			}
			// The exercise formula must show the exponent -1 right after a closing bracket.
			assertTrue(formula(m).contains("right) ^{-1}"), formula(m));
			click(m, "Lösung");
			// the term, the factor (x + x0) and the two steps with y0 (x + x0)
			assertEquals(4, formula(m).split("left\\(  x ", -1).length - 1, formula(m));
		}
	}

	/** Clicks the solver's button and closes the message dialog it may open; returns its text. */
	static String solve(Component module) {
		// Null means no message dialog appeared; on bad input the dialog text, such as
		// "Eingabefehler!", comes back.
		return clickAndCloseMessage(module, "Lösung");
	}

	@Test
	void powerFunctionSolver() throws InterruptedException {
		MEPFA001slv m = (MEPFA001slv) module(frame(IFSlvrPF.class), "MEPFA001slv");
		// The solver's text fields in component order; the tests address them by index.
		List<JTextField> fields = findAll(m, JTextField.class, x -> true);
		click(m, "Neue Aufgabe");
		onEdt(() -> {
			// At the default level only the first two fields are filled; the solve then shows no
			// message, sets no first root and leaves the solve button disabled.
			fields.get(0).setText("2");
			fields.get(1).setText("2");
		});
		assertNull(solve(m));
		assertNull(m.n1);
		assertFalse(find(m, AbstractButton.class, b -> "Lösung".equals(b.getText())).isEnabled());

		// level 2: a/(x+x0)^n+y0 with a=4, y0=-1, n=2 has the roots 2 and -2
		m.setParameter("LEVEL", "LEVEL_02");
		// restart applies the new level before the fields are filled again.
		onEdt((Runnable) m::restart);
		click(m, "Neue Aufgabe");
		onEdt(() -> {
			fields.get(2).setText("4");
			fields.get(3).setText("0");
			fields.get(4).setText("-1");
			fields.get(5).setText("2");
		});
		assertNull(solve(m));
		// With x0 = 0 the equation is 4/x^2 - 1 = 0, so x^2 = 4 and the roots come out as 2 then
		// -2.
		assertEquals(2.0, m.n1, 1e-12);
		assertEquals(-2.0, m.n2, 1e-12);

		click(m, "Neue Aufgabe");
		// A letter where a number is expected makes the solve show the input-error message.
		onEdt(() -> fields.get(2).setText("x"));
		assertEquals("Eingabefehler!", solve(m));
	}
}
