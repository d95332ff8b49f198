/*
 * Drives the three text-exercise modules through their frame. Each test asks for a new exercise,
 * types values that are off and expects a refusal. It then types the values the module itself
 * generated and expects acceptance, with the check button disabled. For the value table a long run
 * compares the shown x values with the template's start and step, and recomputes each y exactly
 * from the polynomial's coefficients. Two fill helpers write into the tables on the event thread;
 * the response is read from the last editor pane with its tags removed.
 */
package com.evnovel.mex.exercises.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFTxt;
import com.evnovel.mex.polynom.Coefficient;
import com.evnovel.mex.types.ToDoubleValue;
import com.evnovel.mex.valuetable.ExtValueTable;
import com.evnovel.mex.valuetable.ValueTable;

/**
 * The three text-exercise modules through the IFTxt frame as MEX builds it: New, wrong values
 * refused, the values of the generated exercise accepted.
 */
class IFTxtFrameTest {
	/**
	 * Built once before all tests; its tab count is checked there.
	 */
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
		// After a new exercise the text must have no "<VAR:" placeholder left.
		assertFalse(text(m, 0).contains("<VAR:"), "every variable of the text is replaced");
		ExtValueTable table = MexTestSupport.find(m, ExtValueTable.class, t -> true);

		// Offset 1000 makes every value wrong; offset 0 types the exact values from the exercise's
		// memory.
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

		// The values of the second function are typed into row 1, first with 1000 added, then as
		// they are.
		fill(table, m.te.getFunction()[1].calc(), 1000);
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Es sind einige Werte falsch.", plain(m));
		fill(table, m.te.getFunction()[1].calc(), 0);
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Richtig", plain(m));
		assertFalse(button(m, "Prüfen").isEnabled());
	}

	/**
	 * The Pflanze (EXERCISE.0000) and Zug (EXERCISE.0001) templates show the x they use, and the
	 * values worked out from the shown x, rounded half up to the template's precision, are accepted.
	 */
	@Test
	void valueTableAcceptsValuesWorkedOutFromShownX() {
		METxtA002rnd m = (METxtA002rnd) MexTestSupport.module(frame, "METxtA002rnd");
		ValueTable table = MexTestSupport.find(m, ValueTable.class, t -> true);
		AbstractButton newButton = button(m, "Neue Aufgabe");
		AbstractButton checkButton = button(m, "Prüfen");
		int[] seen = new int[2];
		// about three in ten Pflanze exercises had a refused value; doClick(0) keeps the many clicks fast
		for (int n = 0; n < 600 && (seen[0] < 30 || seen[1] < 30); n++) {
			// Only exercises starting with the Pflanze or Zug text are checked; others are skipped
			// but still count toward the 600 tries.
			MexTestSupport.onEdt(() -> newButton.doClick(0));
			String text = m.te.getText();
			int key = text.startsWith("Eine Pflanze") ? 0 : text.startsWith("Ein Zug") ? 1 : -1;
			if (key < 0) continue;
			seen[key]++;
			// The template from the resource bundle, split on '|': field 6 holds the first x
			// before a comma, field 7 the step.
			String[] template = MexTestSupport.bundle().getString("METxtA002rnd.EXERCISE.000" + key).split("\\|");
			double xl = Double.parseDouble(template[6].split(",")[0]);
			double step = Double.parseDouble(template[7]);
			Coefficient[] cs = m.te.getPolynom().getCS();
			double[] ys = new double[table.getColumnCount() - 1];
			for (int j = 0; j < ys.length; j++) {
				int column = j + 1;
				String x = MexTestSupport.onEdt(() -> table.getValueAt(0, column).toString());
				// Column j+1 must show xl + j*step, e.g. with xl 1 and step 0.5, column 3 shows 2.
				assertEquals(xl + j * step, Double.parseDouble(x), 1e-9, "x shown is x used: " + text);
				// cs[1] plus cs[0] times x, in BigDecimal built from the decimal strings so no
				// binary error shifts a half-up case: 2 + 1.5*0.5 = 2.75 rounds to 2.8 at
				// precision 1.
				ys[j] = new BigDecimal(String.valueOf(cs[1].getCoefficient()))
						.add(new BigDecimal(String.valueOf(cs[0].getCoefficient())).multiply(new BigDecimal(x)))
						.setScale(m.te.getPrecision(), RoundingMode.HALF_UP).doubleValue();
			}
			fill(table, ys, 0);
			MexTestSupport.onEdt(() -> checkButton.doClick(0));
			assertEquals("Richtig", plain(m), text);
		}
		// Both templates must have come up at least 30 times within the 600 tries.
		assertTrue(seen[0] >= 30 && seen[1] >= 30, "both templates came up");
	}

	@Test
	void linearFunctionFromText() {
		METxtA003rnd m = (METxtA003rnd) MexTestSupport.module(frame, "METxtA003rnd");
		MexTestSupport.click(m, "Neue Aufgabe");
		assertNotNull(m.te);
		String right = m.te.getPolynom().printString();

		// Adding an x^2 term makes the entered term wrong.
		MexTestSupport.onEdt(() -> m.tfTerm.setText(right + "+1x^2"));
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Es sind einige Werte falsch.", plain(m));
		MexTestSupport.onEdt(() -> m.tfTerm.setText(right));
		MexTestSupport.click(m, "Prüfen");
		assertEquals("Richtig", plain(m), right);
		assertFalse(button(m, "Prüfen").isEnabled());
		MexTestSupport.click(m, "Neue Aufgabe");
		// After a new exercise the term field must be editable again.
		assertTrue(m.tfTerm.isEditable(), "the next exercise can be typed");
	}

	/** Types each asked value of the exercise, plus offset, into the checker's table. */
	static void fill(TextExerciseBase m, ExtValueTable table, double offset) {
		MexTestSupport.onEdt(() -> {
			// Each ';'-separated result definition gives one row; its second '|'-separated token,
			// upper-cased, names the variable whose value from the exercise memory, plus offset,
			// goes into column 1 of that row.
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
				// Writes each y into row 1, starting at column 1.
				table.setValueAt(String.valueOf(ys[j] + offset), 1, j + 1);
			}
		});
	}

	static AbstractButton button(Component m, String text) {
		return MexTestSupport.find(m, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static String text(Component m, int index) {
		List<JEditorPane> panes = MexTestSupport.findAll(m, JEditorPane.class, p -> true);
		// Returns the text of the editor pane at that index, read on the event thread; index 0 is
		// the exercise text.
		return MexTestSupport.onEdt(() -> panes.get(index).getText());
	}

	/** The response pane's text without its HTML frame. */
	static String plain(Component m) {
		List<JEditorPane> panes = MexTestSupport.findAll(m, JEditorPane.class, p -> true);
		// Removes everything between '<' and '>' and trims, so messages compare exactly.
		return MexTestSupport.onEdt(() -> panes.get(panes.size() - 1).getText()).replaceAll("<[^>]*>", "").trim();
	}
}
