/*
 * Runs each term module of the frame through the same cycle. The cycle is a new exercise, a wrong
 * answer refused, the answer taken from the generated exercise accepted, and a fresh exercise that
 * can be answered again. Each test supplies how to read the right answer from the module and how
 * to type an answer into it. roundTrip holds the shared steps and asserts on the check button's
 * state and the last editor pane's text. The frame is built once and shared by all tests.
 */
package com.evnovel.mex.exercises.term;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFTS;
import com.evnovel.mex.math.MathUtil;

/**
 * Each term module through the IFTS frame as MEX builds it: New, a wrong answer refused, the
 * answer computed from the generated exercise accepted.
 */
class IFTSFrameTest {
	/**
	 * Built once before all tests; each test fetches its module tab from it.
	 */
	static IFTS frame;

	@BeforeAll
	static void build() {
		frame = MexTestSupport.frame(IFTS.class);
	}

	@Test
	void frameHasEveryModuleAsTab() {
		JTabbedPane tabs = MexTestSupport.find(frame, JTabbedPane.class, t -> true);
		// Seven modules are expected as tabs, the first titled for combining terms.
		assertEquals(7, tabs.getTabCount());
		assertEquals("Terme zusammenfassen", tabs.getTitleAt(0));
	}

	@Test
	void combineTerms() {
		roundTrip("METSA001rnd", m -> termOf((METSBase) m), (m, a) -> fields(m).get(0).setText(a));
	}

	@Test
	void multiplyOutBrackets() {
		roundTrip("METSA002rnd", m -> termOf((METSBase) m), (m, a) -> fields(m).get(0).setText(a));
	}

	@Test
	void factorOut() {
		// Factor and term travel as one string joined by '|' and are split again at the first '|'
		// into the two fields; the wrong-answer digit change keeps the '|'.
		roundTrip("METSA003rnd", m -> ((METSA003rnd) m).fac.toString(true) + "|" + termOf((METSBase) m), (m, a) -> {
			((METSA003rnd) m).tfFac.setText(a.substring(0, a.indexOf('|')));
			((METSA003rnd) m).tfTerm.setText(a.substring(a.indexOf('|') + 1));
		});
	}

	@Test
	void primeFactors() {
		// Builds the answer as p^n entries joined by '*', e.g. 2^3*5^1 for two prime factors.
		roundTrip("METSA010rnd", m -> {
			String s = "";
			for (Object o : ((METSA010rnd) m).pfs) {
				MathUtil.PrimeFac pf = (MathUtil.PrimeFac) o;
				s += (s.isEmpty() ? "" : "*") + pf.p + "^" + pf.n;
			}
			return s;
		}, (m, a) -> ((METSA010rnd) m).tfPrims.setText(a));
	}

	@Test
	void greatestCommonDivisor() {
		roundTrip("METSA011rnd", m -> "" + ((METSA011rnd) m).valr, (m, a) -> ((METSA011rnd) m).tfResult.setText(a));
	}

	@Test
	void leastCommonMultiple() {
		METSA012rnd m = (METSA012rnd) MexTestSupport.module(frame, "METSA012rnd");
		// The module's own result must equal the least common multiple of its two values before
		// the round trip starts.
		assertEquals(MathUtil.lcm(m.val1, m.val2), m.valr);
		roundTrip("METSA012rnd", x -> "" + ((METSA012rnd) x).valr, (x, a) -> ((METSA012rnd) x).tfResult.setText(a));
	}

	@Test
	void simplifyRoot() {
		roundTrip("METSA020rnd", m -> ((METSA020rnd) m).fac + "|" + ((METSA020rnd) m).rad, (m, a) -> {
			((METSA020rnd) m).tfFac.setText(a.substring(0, a.indexOf('|')));
			((METSA020rnd) m).tfRad.setText(a.substring(a.indexOf('|') + 1));
		});
	}

	interface Input {
		void set(Component module, String answer);
	}

	/** New, then a wrong answer and the right one, checked through the module's own buttons. */
	static void roundTrip(String name, Function<Component, String> answer, Input input) {
		Component m = MexTestSupport.module(frame, name);
		assertNotNull(m, name + " is a tab of the frame");
		MexTestSupport.click(m, "Neue Aufgabe");
		String right = MexTestSupport.onEdt(() -> answer.apply(m));

		// Prefixes 9 to each run of digits, e.g. "3x+12" becomes "93x+912"; an answer without
		// digits gets "+7z^9" appended instead so it still differs.
		String wrong = right.replaceAll("[0-9]+", "9$0");
		String w = wrong.equals(right) ? right + "+7z^9" : wrong;
		MexTestSupport.onEdt(() -> input.set(m, w));
		MexTestSupport.click(m, "Prüfen");
		// A refused answer must leave the check button enabled and put a message other than
		// "Richtig" in the response pane.
		assertTrue(button(m, "Prüfen").isEnabled(), "wrong answer refused: " + right);
		assertFalse(response(m).isEmpty());
		assertFalse(response(m).contains("Richtig"), response(m));

		MexTestSupport.onEdt(() -> input.set(m, right));
		MexTestSupport.click(m, "Prüfen");
		assertTrue(response(m).contains("Richtig"), right + " -> " + response(m));
		// Accepting the answer disables the check button until the next new exercise.
		assertFalse(button(m, "Prüfen").isEnabled());

		MexTestSupport.click(m, "Neue Aufgabe");
		assertTrue(button(m, "Prüfen").isEnabled());
		// A new exercise must re-enable checking and clear the first text field.
		assertEquals("", fields(m).get(0).getText());
	}

	static String termOf(METSBase m) {
		String t = "";
		for (int i = 0; i < m.result.size(); i++) {
			// Only the first sub-term is printed with true for its flag.
			t += ((METSBase.SubTerm) m.result.elementAt(i)).toString(i == 0);
		}
		return t;
	}

	static List<JTextField> fields(Component m) {
		return MexTestSupport.findAll(m, JTextField.class, f -> true);
	}

	static AbstractButton button(Component m, String text) {
		return MexTestSupport.find(m, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The response pane of the control bar: the last editor pane of the module. */
	static String response(Component m) {
		// The panes are found in component order, the response pane being last; its text is read
		// on the event thread.
		List<JEditorPane> panes = MexTestSupport.findAll(m, JEditorPane.class, p -> true);
		return MexTestSupport.onEdt(() -> panes.get(panes.size() - 1).getText());
	}
}
