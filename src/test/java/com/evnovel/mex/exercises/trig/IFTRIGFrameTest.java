/*
 * Checks the trig exercise through its frame. The first attempt enters the generated values with
 * the other function type selected and must be refused. The second selects the generated type and
 * must be accepted. A second test repeats new exercises and enters the values as read from a graph
 * with k positive. Index 1 of the function box stands for sin and index 2 for cos, as the accepted
 * selections show.
 */
package com.evnovel.mex.exercises.trig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFTRIG;
import com.evnovel.mex.types.TFraction;

/**
 * METRIGA001rnd through the IFTRIG frame as MEX builds it: New, a wrong equation refused, the
 * generated one accepted, and a graph read with k > 0 accepted.
 */
class IFTRIGFrameTest {

	@Test
	void trigFunctionFromGraph() {
		IFTRIG frame = MexTestSupport.frame(IFTRIG.class);
		JTabbedPane tabs = MexTestSupport.find(frame, JTabbedPane.class, t -> true);
		assertEquals("Sinus und Kosinus", tabs.getTitleAt(0));
		METRIGA001rnd m = (METRIGA001rnd) MexTestSupport.module(frame, "METRIGA001rnd");

		MexTestSupport.click(m, "Neue Aufgabe");
		MexTestSupport.onEdt(() -> {
			// Selects the function other than the generated one, so the check must report wrong
			// although every number matches.
			m.cbFuncSelection.setSelectedIndex(m.func.isSin() ? 2 : 1);
			m.tfA.setText(m.func.getA().toString());
			m.tfK.setText(m.func.getK().toString());
			// b gets a leading "+" when not negative, since the check needs its sign.
			m.tfB.setText((m.func.getB().doubleValue() < 0 ? "" : "+") + m.func.getB());
		});
		MexTestSupport.click(m, "Prüfen");
		assertTrue(response(m).contains("falsch"), response(m));
		assertTrue(button(m, "Prüfen").isEnabled());

		MexTestSupport.onEdt(() -> {
			m.cbFuncSelection.setSelectedIndex(m.func.isSin() ? 1 : 2);
			// A b of 0 is entered as an empty field, which the check reads as 0.
			if (m.func.getB().doubleValue() == 0)
				m.tfB.setText("");
		});
		MexTestSupport.click(m, "Prüfen");
		assertTrue(response(m).contains("richtig"), response(m));
		assertFalse(button(m, "Prüfen").isEnabled());
	}

	@Test
	void graphReadWithPositiveKIsAccepted() {
		IFTRIG frame = MexTestSupport.frame(IFTRIG.class);
		METRIGA001rnd m = (METRIGA001rnd) MexTestSupport.module(frame, "METRIGA001rnd");
		// Forty new exercises, each entered as read from the graph and required to pass.
		for (int i = 0; i < 40; i++) {
			MexTestSupport.click(m, "Neue Aufgabe");
			TFraction a = m.func.getA(), k = m.func.getK(), b = m.func.getB();
			// The graph gives k > 0: a sin(kx) with k < 0 reads as (-a) sin(-kx), cos(kx) as cos(-kx).
			long aSign = m.func.isSin() && k.doubleValue() < 0 ? -1 : 1;
			MexTestSupport.onEdt(() -> {
				m.cbFuncSelection.setSelectedIndex(m.func.isSin() ? 1 : 2);
				// Worked case: sin with a = 3/2 and k = -1/2 is typed as a "-3/2" and k "1/2"; for
				// cos only k loses its sign and a stays as generated.
				m.tfA.setText(aSign * a.getNumerator() + "/" + a.getDenominator());
				m.tfK.setText(Math.abs(k.getNumerator()) + "/" + k.getDenominator());
				m.tfB.setText((b.doubleValue() < 0 ? "" : "+") + b);
			});
			MexTestSupport.click(m, "Prüfen");
			assertTrue(response(m).contains("richtig"), (m.func.isSin() ? "sin" : "cos") + " a=" + a + " k=" + k + " b=" + b);
		}
	}

	static AbstractButton button(METRIGA001rnd m, String text) {
		return MexTestSupport.find(m, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static String response(METRIGA001rnd m) {
		List<JEditorPane> panes = MexTestSupport.findAll(m, JEditorPane.class, p -> true);
		return MexTestSupport.onEdt(() -> panes.get(panes.size() - 1).getText());
	}
}
