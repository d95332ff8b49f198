/*
 * Runs every module of the fraction-arithmetic frame through New, Check and Solve, and tests the
 * rules the fraction checks follow. One frame is built before all tests. trainer() takes suppliers
 * for a wrong and a right answer, read only after New, so they see the freshly generated exercise.
 * Later tests set module fields or parameters directly, restart the module, and inspect the
 * generated solution text or the messages in the editor panes.
 */
package com.evnovel.mex.exercises.fracarith;

import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.find;
import static com.evnovel.mex.MexTestSupport.findAll;
import static com.evnovel.mex.MexTestSupport.frame;
import static com.evnovel.mex.MexTestSupport.module;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.frames.IFFA;
import com.evnovel.mex.types.TFraction;

/** IFFA built as MEX builds it: each module's New / Check / Solve, and the fraction check rules. */
class FracArithTest {
	static IFFA frame;

	@BeforeAll
	static void build() {
		frame = frame(IFFA.class);
	}

	/**
	 * Joins the text of every editor pane with '|', so messages can be found with contains().
	 */
	static String texts(Component module) {
		StringBuilder sb = new StringBuilder();
		for (JEditorPane p : findAll(module, JEditorPane.class, x -> true)) {
			sb.append(onEdt(() -> p.getDocument().getText(0, p.getDocument().getLength()))).append('|');
		}
		return sb.toString();
	}

	/**
	 * Types only into the first text field that findAll returns.
	 */
	static void type(Component module, String text) {
		List<JTextField> fields = findAll(module, JTextField.class, x -> true);
		onEdt(() -> fields.get(0).setText(text));
	}

	static boolean checkEnabled(Component module) {
		return find(module, AbstractButton.class, b -> "Prüfen".equals(b.getText())).isEnabled();
	}

	/** New, an empty and a wrong answer refused, the right answer accepted, then Solve. */
	static void trainer(Component m, Supplier<String> wrong, Supplier<String> right) {
		click(m, "Neue Aufgabe");
		type(m, "");
		click(m, "Prüfen");
		assertFalse(texts(m).contains("Richtig!"), texts(m));
		assertTrue(checkEnabled(m));
		type(m, wrong.get());
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Falsch!"), texts(m));
		assertTrue(checkEnabled(m));
		type(m, right.get());
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Richtig!"), texts(m));
		assertFalse(checkEnabled(m));
		click(m, "Neue Aufgabe");
		click(m, "Lösung");
		assertTrue(texts(m).contains("Das ist das Ergebnis!"), texts(m));
	}

	/**
	 * Adding one always changes the value, which makes this answer certainly wrong.
	 */
	static String plusOne(TFraction f) {
		return f.arithmetic('+', 1L).toString();
	}

	@Test
	void addition() {
		MEFAA001rnd m = (MEFAA001rnd) module(frame, "MEFAA001rnd");
		trainer(m, () -> plusOne(m.result), () -> m.result.toString());
	}

	@Test
	void subtraction() {
		MEFAA002rnd m = (MEFAA002rnd) module(frame, "MEFAA002rnd");
		trainer(m, () -> plusOne(m.result), () -> m.result.toString());
	}

	@Test
	void multiplication() {
		MEFAA003rnd m = (MEFAA003rnd) module(frame, "MEFAA003rnd");
		trainer(m, () -> plusOne(m.result), () -> m.result.toString());
	}

	@Test
	void division() {
		MEFAA004rnd m = (MEFAA004rnd) module(frame, "MEFAA004rnd");
		trainer(m, () -> plusOne(m.result), () -> m.result.toString());
	}

	@Test
	void mixedNumberToFraction() {
		MEFAA006rnd m = (MEFAA006rnd) module(frame, "MEFAA006rnd");
		trainer(m, () -> plusOne(m.result), () -> m.result.toString());
		// The whole-number part of the mixed number lies between 1 and 5.
		assertTrue(m.n >= 1 && m.n <= 5);
	}

	@Test
	void fractionToMixedNumber() {
		MEFAA007rnd m = (MEFAA007rnd) module(frame, "MEFAA007rnd");
		trainer(m, () -> plusOne(m.fResult), () -> m.fResult.toString());
		// The fraction splits into a whole part and a remaining fraction; for example 7/3 = 2 +
		// 1/3.
		assertEquals(m.f.doubleValue(), m.nResult + m.fResult.doubleValue(), 1e-12);
	}

	@Test
	void comparison() {
		MEFAA008rnd m = (MEFAA008rnd) module(frame, "MEFAA008rnd");
		// The answer is the two fractions in result order joined by ≤; the wrong one raises the
		// first fraction by one.
		Supplier<String> right = () -> m.result[0] + " \u2264 " + m.result[1];
		Supplier<String> wrong = () -> m.result[0].arithmetic('+', 1L) + " \u2264 " + m.result[1];
		trainer(m, wrong, right);
	}

	@Test
	void textExercise() {
		BaseModule m = (BaseModule) module(frame, "MEFAA005rnd");
		// Selects text exercise FA001; restart makes the module take the parameter.
		m.setParameter("EXERCISE_ID", "FA001");
		onEdt((Runnable) m::restart);
		click(m, "Neue Aufgabe");
		// The first two fractions in the text are the operands a and b; their sum goes into table
		// row 0, column 1, while a alone is refused.
		Matcher f = Pattern.compile("(\\d+)/(\\d+)").matcher(texts(m));
		assertTrue(f.find());
		TFraction a = new TFraction(Long.parseLong(f.group(1)), Long.parseLong(f.group(2)));
		assertTrue(f.find());
		TFraction b = new TFraction(Long.parseLong(f.group(1)), Long.parseLong(f.group(2)));
		JTable table = find(m, JTable.class, x -> true);
		onEdt(() -> table.setValueAt(a.toString(), 0, 1));
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Falsch!"), texts(m));
		onEdt(() -> table.setValueAt(a.arithmetic('+', b).toString(), 0, 1));
		click(m, "Prüfen");
		assertTrue(texts(m).contains("Richtig!"), texts(m));
	}

	/** Check rules: equal value not cancelled down, the worked product, the divisor, the order input. */
	@Test
	void fractionCheckRules() {
		MEFAA004rnd div = (MEFAA004rnd) module(frame, "MEFAA004rnd");
		// 200 draws, and no divisor may be zero.
		for (int i = 0; i < 200; i++) {
			onEdt((Runnable) div::actionPerformedNew);
			assertNotEquals(0.0, div.d2.doubleValue());
		}
		// With CANCEL_DOWN set to YES, a doubled fraction of equal value is refused with "Kürzen!"
		// and Check stays enabled.
		div.setParameter("CANCEL_DOWN", "YES");
		onEdt((Runnable) div::restart);
		TFraction r = div.result;
		type(div, (r.getNumerator() * 2) + "/" + (r.getDenominator() * 2));
		click(div, "Prüfen");
		assertTrue(texts(div).contains("Kürzen!"), texts(div));
		assertTrue(checkEnabled(div));

		MEFAA003rnd mul = (MEFAA003rnd) module(frame, "MEFAA003rnd");
		// 1/3 · 1/2 must end in 1/6; 1/3 · 3/4 must show the uncancelled 3/12 and end in 1/4.
		mul.f1 = new TFraction(1, 3);
		mul.f2 = new TFraction(1, 2);
		mul.result = mul.f1.arithmetic('*', mul.f2);
		assertTrue(mul.genSolutionOO().endsWith(new TFraction(1, 6).toOOMath()));
		mul.f2 = new TFraction(3, 4);
		mul.result = mul.f1.arithmetic('*', mul.f2);
		String sol = mul.genSolutionOO();
		assertTrue(sol.contains(new TFraction(3, 12).toOOMath()) && sol.endsWith(new TFraction(1, 4).toOOMath()), sol);

		MEFAA008rnd cmp = (MEFAA008rnd) module(frame, "MEFAA008rnd");
		click(cmp, "Neue Aufgabe");
		// "x" is not a fraction, so the input is refused as inadmissible.
		type(cmp, "1/2 \u2264 x");
		click(cmp, "Prüfen");
		assertTrue(texts(cmp).contains("Unzulässige Eingabe!"), texts(cmp));
		// A single fraction is too few for the comparison.
		type(cmp, cmp.result[0].toString());
		click(cmp, "Prüfen");
		assertTrue(texts(cmp).contains("Zuwenig oder zuviele"), texts(cmp));
		// The reversed order must be wrong; this is skipped when the fractions are equal, since
		// then both orders hold.
		if (cmp.result[0].doubleValue() != cmp.result[1].doubleValue()) {
			type(cmp, cmp.result[1] + " \u2264 " + cmp.result[0]);
			click(cmp, "Prüfen");
			assertTrue(texts(cmp).contains("Falsch!"), texts(cmp));
		}
	}
}
