/*
 * Drives the base-arithmetic trainer and solver frames through their own buttons and fields. Each
 * frame is built once before all tests; each test looks up a module by name, types into its text
 * fields, clicks its buttons, and then reads either the text of every editor pane or the module's
 * result fields. trainer() runs one fixed sequence against whatever result getter a test passes:
 * New, an empty answer, a wrong answer, the generated answer, then New and Solve. Solver tests
 * type a task, press Solve, and compare the dialog text (null when none opened) and the result.
 */
package com.evnovel.mex.exercises.basearith;

import static com.evnovel.mex.MexTestSupport.clickAndCloseMessage;
import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.find;
import static com.evnovel.mex.MexTestSupport.findAll;
import static com.evnovel.mex.MexTestSupport.frame;
import static com.evnovel.mex.MexTestSupport.module;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.frames.IFBA;
import com.evnovel.mex.application.frames.IFSlvrBA;

/** IFBA and IFSlvrBA built as MEX builds them: each module's New / Check / Solve, and the column rules. */
class BaseArithTest {
	/**
	 * Built once in frames() and shared by every test, so each test clicks "Neue Aufgabe" before
	 * typing rather than relying on fields a prior test left behind.
	 */
	static IFBA trainer;
	static IFSlvrBA solver;

	@BeforeAll
	static void frames() {
		trainer = frame(IFBA.class);
		solver = frame(IFSlvrBA.class);
	}

	/**
	 * Joins the text of every editor pane, each followed by '|', so a message can be found with
	 * contains() whichever pane shows it.
	 */
	static String texts(Component module) {
		StringBuilder sb = new StringBuilder();
		for (JEditorPane p : findAll(module, JEditorPane.class, x -> true)) {
			sb.append(onEdt(() -> p.getDocument().getText(0, p.getDocument().getLength()))).append('|');
		}
		return sb.toString();
	}

	/**
	 * The field index counts text fields in the order findAll returns them; get throws if the
	 * module has fewer.
	 */
	static void type(Component module, int field, String text) {
		List<JTextField> fields = findAll(module, JTextField.class, x -> true);
		onEdt(() -> fields.get(field).setText(text));
	}

	/** New, an empty and a wrong answer refused, the generated result accepted. */
	static void trainer(Component c, BaseArithModule m) {
		click(c, "Neue Aufgabe");
		type(c, 0, "");
		click(c, "Prüfen");
		assertTrue(texts(c).contains("Falsch!"));
		// Adding one to the result gives a value that cannot match it, so this answer must be
		// refused.
		type(c, 0, String.valueOf(m.result() + 1));
		click(c, "Prüfen");
		assertTrue(texts(c).contains("Falsch!"));
		// The module reads decimal commas, so the dot from String.valueOf is swapped; for example
		// 16.25 is typed as "16,25".
		type(c, 0, String.valueOf(m.result()).replace('.', ','));
		click(c, "Prüfen");
		assertTrue(texts(c).contains("Richtig!"));
		// A correct answer disables Check until the next New.
		assertFalse(find(c, AbstractButton.class, b -> "Prüfen".equals(b.getText())).isEnabled());
		click(c, "Neue Aufgabe");
		click(c, "Lösung");
		assertTrue(texts(c).contains("Das ist das Ergebnis!"));
	}

	/**
	 * Lets each test hand over its module's own result field as a lambda, since the four module
	 * classes are used here through no common type.
	 */
	interface BaseArithModule {
		double result();
	}

	@Test
	void addition() {
		MEBAA001rnd m = (MEBAA001rnd) module(trainer, "MEBAA001rnd");
		trainer(m, () -> m.result);
		assertEquals(3, m.maxHighDigits);
	}

	@Test
	void subtraction() {
		MEBAA002rnd m = (MEBAA002rnd) module(trainer, "MEBAA002rnd");
		trainer(m, () -> m.result);
	}

	@Test
	void multiplication() {
		MEBAA003rnd m = (MEBAA003rnd) module(trainer, "MEBAA003rnd");
		trainer(m, () -> m.result);
	}

	@Test
	void division() {
		MEBAA004rnd m = (MEBAA004rnd) module(trainer, "MEBAA004rnd");
		trainer(m, () -> m.result);
	}

	/** Clicks the solver's button and closes the message dialog it may open; returns its text. */
	static String solve(Component module) {
		return clickAndCloseMessage(module, "Lösung");
	}

	@Test
	void additionSolver() throws InterruptedException {
		MEBAA001slv m = (MEBAA001slv) module(solver, "MEBAA001slv");
		click(m, "Neue Aufgabe");
		type(m, 0, "12,5+3,75");
		// Null means no message dialog opened, so the typed sum was read. 12,5 + 3,75 = 16.25 is
		// exact in binary, which is why the next line compares without a tolerance.
		assertEquals(null, solve(m));
		assertEquals(16.25, m.result);
	}

	@Test
	void subtractionSolver() throws InterruptedException {
		MEBAA002slv m = (MEBAA002slv) module(solver, "MEBAA002slv");
		click(m, "Neue Aufgabe");
		type(m, 0, "12,05");
		type(m, 1, "3,7");
		assertEquals(null, solve(m));
		// 12,05 − 3,7 = 8.35 is not exact in binary, hence the tolerance.
		assertEquals(8.35, m.result, 1e-9);
	}

	@Test
	void multiplicationSolver() throws InterruptedException {
		MEBAA003slv m = (MEBAA003slv) module(solver, "MEBAA003slv");
		click(m, "Neue Aufgabe");
		type(m, 0, "12,05");
		type(m, 1, "3,7");
		assertEquals(null, solve(m));
		// 12,05 × 3,7 = 44.585.
		assertEquals(44.585, m.result, 1e-9);
	}

	@Test
	void divisionSolver() throws InterruptedException {
		MEBAA004slv m = (MEBAA004slv) module(solver, "MEBAA004slv");
		click(m, "Neue Aufgabe");
		type(m, 0, "12,05");
		type(m, 1, "3,7");
		assertEquals(null, solve(m));
		// The division task is built from the two inputs: the dividend before ':' in exerc[0] is
		// their product, 12,05 × 3,7 = 44,585, and the quotient kept in result is the second
		// input, 3.7.
		assertEquals(44.585, Double.parseDouble(m.exerc[0].substring(0, m.exerc[0].indexOf(':')).trim().replace(',', '.')), 1e-9);
		assertEquals(3.7, m.result, 1e-9);
	}

	/** Column rules: decimal places keep their leading zeros; unreadable input gives the error message. */
	@Test
	void solverColumnsAndInputErrors() throws InterruptedException {
		MEBAA001slv add = (MEBAA001slv) module(solver, "MEBAA001slv");
		click(add, "Neue Aufgabe");
		type(add, 0, "12,05+1+0,5");
		assertEquals(null, solve(add));
		// 12,05 + 1 + 0,5 = 13.55; exerc[1] holds the first summand with the zero after its
		// decimal comma kept.
		assertEquals(13.55, add.result, 1e-9);
		assertEquals("12,05", add.exerc[1].trim());

		click(add, "Neue Aufgabe");
		type(add, 0, "12,5+");
		// A trailing '+' leaves an operand missing, which gives the error dialog; Solve then stays
		// enabled so the input can be corrected.
		assertEquals("Eingabefehler!", solve(add));
		assertTrue(find(add, AbstractButton.class, b -> "Lösung".equals(b.getText())).isEnabled());

		MEBAA002slv sub = (MEBAA002slv) module(solver, "MEBAA002slv");
		click(sub, "Neue Aufgabe");
		type(sub, 0, "3");
		type(sub, 1, "abc");
		assertEquals("Eingabefehler!", solve(sub));

		// a smaller minuend is swapped so the difference stays positive
		click(sub, "Neue Aufgabe");
		type(sub, 0, "2,5");
		type(sub, 1, "10");
		// 2,5 − 10 would be negative, so the operands are swapped: 10 − 2,5 = 7.5.
		assertEquals(null, solve(sub));
		assertEquals(7.5, sub.result, 1e-9);
	}
}
