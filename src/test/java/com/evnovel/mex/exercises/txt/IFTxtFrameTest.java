package com.evnovel.mex.exercises.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFTxt;
import com.evnovel.mex.types.ToDoubleValue;
import com.evnovel.mex.valuetable.ExtValueTable;
import com.evnovel.mex.valuetable.ValueTable;

/**
 * The three text-exercise modules through the IFTxt frame as MEX builds it: New, wrong values
 * refused, the values of the generated exercise accepted.
 */
class IFTxtFrameTest {
	static IFTxt frame;

	@BeforeAll
	static void build() {
		frame = MexTestSupport.frame(IFTxt.class);
		JTabbedPane tabs = MexTestSupport.find(frame, JTabbedPane.class, t -> true);
		assertEquals(3, tabs.getTabCount());
	}

	@Test
	void wordProblemFromTemplate() {
		METxtA001rnd m = (METxtA001rnd) MexTestSupport.module(frame, "METxtA001rnd");
		MexTestSupport.click(m, "Neue Aufgabe");
		assertNotNull(m.currExercise, "a template was read");
		assertTrue(text(m, 0).contains("Aufgabe:"));
		assertFalse(text(m, 0).contains("<VAR:"), "every variable of the text is replaced");
		ExtValueTable table = MexTestSupport.find(m, ExtValueTable.class, t -> true);

		fill(m, table, 1000);
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Falsch!", plain(m));
		fill(m, table, 0);
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Richtig!", plain(m));
		assertFalse(button(m, "Prüfen").isEnabled());
	}

	@Test
	void valueTableFromText() {
		METxtA002rnd m = (METxtA002rnd) MexTestSupport.module(frame, "METxtA002rnd");
		MexTestSupport.click(m, "Neue Aufgabe");
		assertNotNull(m.te);
		assertTrue(text(m, 0).contains("Wertetabelle"), "the intro text is shown");
		ValueTable table = MexTestSupport.find(m, ValueTable.class, t -> true);

		fill(table, m.te.getFunction()[1].calc(), 1000);
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Es sind einige Werte falsch.", plain(m));
		fill(table, m.te.getFunction()[1].calc(), 0);
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Richtig", plain(m));
		assertFalse(button(m, "Prüfen").isEnabled());
	}

	@Test
	void linearFunctionFromText() {
		METxtA003rnd m = (METxtA003rnd) MexTestSupport.module(frame, "METxtA003rnd");
		MexTestSupport.click(m, "Neue Aufgabe");
		assertNotNull(m.te);
		String right = m.te.getPolynom().printString();

		MexTestSupport.onEdt(() -> m.tfTerm.setText(right + "+1x^2"));
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Es sind einige Werte falsch.", plain(m));
		MexTestSupport.onEdt(() -> m.tfTerm.setText(right));
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Richtig", plain(m), right);
		assertFalse(button(m, "Prüfen").isEnabled());
	}

	/** Types each asked value of the exercise, plus offset, into the checker's table. */
	static void fill(TextExerciseBase m, ExtValueTable table, double offset) {
		MexTestSupport.onEdt(() -> {
			StringTokenizer rows = new StringTokenizer(m.currExercise.getResultDefs(), ";");
			for (int i = 0; rows.hasMoreTokens(); i++) {
				StringTokenizer f = new StringTokenizer(rows.nextToken(), "|");
				f.nextToken();
				String var = f.nextToken().toUpperCase();
				double v = ((ToDoubleValue) m.currExercise.getMem().get(var)).doubleValue();
				table.setValueAt(String.valueOf(v + offset), i, 1);
			}
		});
	}

	static void fill(ValueTable table, double[] ys, double offset) {
		MexTestSupport.onEdt(() -> {
			for (int j = 0; j < ys.length; j++) {
				table.setValueAt(String.valueOf(ys[j] + offset), 1, j + 1);
			}
		});
	}

	static AbstractButton button(Component m, String text) {
		return MexTestSupport.find(m, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static String text(Component m, int index) {
		List<JEditorPane> panes = MexTestSupport.findAll(m, JEditorPane.class, p -> true);
		return MexTestSupport.onEdt(() -> panes.get(index).getText());
	}

	/** The response pane's text without its HTML frame. */
	static String plain(Component m) {
		List<JEditorPane> panes = MexTestSupport.findAll(m, JEditorPane.class, p -> true);
		return MexTestSupport.onEdt(() -> panes.get(panes.size() - 1).getText()).replaceAll("<[^>]*>", "").trim();
	}
}
