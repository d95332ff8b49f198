/*
 * Builds each Value type of the module preferences directly from hand-made .def and .cnf
 * Properties, with a module bundle under the prefix Test. Input goes through enter, which sets the
 * text and calls the focus listeners as leaving the field would. updateValue then writes the
 * accepted value back into the values Properties, which the tests read. The table's export and
 * import open modal dialogs, so their buttons run through Modal.later while choose and
 * Modal.answer fill and confirm them from the test thread.
 */
package com.evnovel.mex.application.modules;

import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.findAll;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evnovel.mex.Modal;
import com.evnovel.mex.application.ModuleResourceBundle;

/** Each Value type of the module preferences: how it reads its .def/.cnf and keeps its bounds. */
class ValuesTest {
	/**
	 * Names given in a .def come back with the prefix Test, as the Test.PARAM and Test.B checks
	 * show. MEX-bundle keys are written with a [MEX] prefix, as in choose.
	 */
	static final ResourceBundle RB = new ModuleResourceBundle(ResourceBundle.getBundle("MEX"), "Test");

	@TempDir
	Path tmp;

	/**
	 * Takes key and value pairs; an odd count makes kv[i + 1] run past the array on the last key.
	 */
	static Properties props(String... kv) {
		Properties p = new Properties();
		for (int i = 0; i < kv.length; i += 2) {
			p.setProperty(kv[i], kv[i + 1]);
		}
		return p;
	}

	/** Types into the field and leaves it, as the user does. */
	static void enter(JTextField f, String text) {
		onEdt(() -> {
			f.setText(text);
			FocusEvent e = new FocusEvent(f, FocusEvent.FOCUS_LOST);
			for (FocusListener l : f.getFocusListeners()) {
				l.focusLost(e);
			}
		});
	}

	@Test
	void irangeReadsItsLimitsAndClampsBoundsAndWidths() {
		Properties def = props("R.MIN", "-10", "R.MAX", "10", "R.MIN_RANGE", "2", "R.MAX_RANGE", "8", "R.DEFAULT", "-5;5");
		Properties vals = props("R", "-3;3");
		ValueIRange r = onEdt(() -> new ValueIRange("M", "R", def, vals, RB));
		assertEquals("-3", r.tfL.getText());
		assertEquals("3", r.tfH.getText());

		// Traced: low -50 becomes -10, and the width 3 - (-10) = 13 exceeds 8, so high drops to
		// -10 + 8 = -2. Then high 40 becomes 10, and the width 20 exceeds 8, so low rises to 10 -
		// 8 = 2.
		enter(r.tfL, "-50"); // below MIN: MIN; the width limit 8 pulls high down
		assertEquals(-10, r.low);
		assertEquals(-2, r.high);
		enter(r.tfH, "40"); // above MAX: MAX; low follows
		assertEquals(2, r.low);
		assertEquals(10, r.high);
		// 11 lies above the current high 10, so the field goes back to 2. Then high 3 gives width
		// 1, under 2, so low drops to 3 - 2 = 1.
		enter(r.tfL, "11"); // above high: refused
		assertEquals("2", r.tfL.getText());
		enter(r.tfH, "3"); // width below 2: low follows
		assertEquals(1, r.low);
		// Text that is not a number puts the field back to its last value, 3.
		enter(r.tfH, "x");
		assertEquals("3", r.tfH.getText());
		onEdt(r::updateValue);
		assertEquals("1;3", vals.getProperty("R"));

		// bad limits and values fall back as the class says
		ValueIRange b = onEdt(() -> new ValueIRange("M", "R",
				props("R.MIN", "a", "R.MAX", "-9", "R.MAX_RANGE", "b"), props("R", "a;b"), RB));
		// With MIN unreadable and MAX -9, the fallbacks are min -5, max -4 and both widths -1. The
		// unreadable a;b leaves the default range -5;5.
		assertEquals(-5, b.getMin());
		assertEquals(-4, b.getMax());
		assertEquals(-1, b.getMaxRange());
		assertEquals(-1, b.getMinRange());
		assertEquals(-5, b.low);
		assertEquals(5, b.high);
		// With an empty .def the minimum is Integer.MIN_VALUE, and the name is the bare key,
		// without the Test prefix.
		ValueIRange none = onEdt(() -> new ValueIRange("M", "R", new Properties(), props("R", "7"), RB));
		assertEquals(Integer.MIN_VALUE, none.getMin());
		assertEquals(-5, none.low); // "7" has no ';': the default stays
		assertEquals("R", none.getValName());
	}

	@Test
	void irangeKeepsTheMinimumWidthWithinMinAndMax() {
		Properties vals = props("R", "0;10");
		// Limits -10..10 with a minimum width of 4, and no maximum width.
		ValueIRange r = onEdt(() -> new ValueIRange("M", "R", props("R.MIN", "-10", "R.MAX", "10", "R.MIN_RANGE", "4"), vals, RB));
		enter(r.tfL, "9"); // width 4 would push high to 13: low gives way instead
		assertEquals(6, r.low);
		assertEquals(10, r.high);
		// Traced: low is -10, then high -9 leaves width 1. Pulling low to -13 would leave the
		// limits, so high is raised to -10 + 4 = -6.
		enter(r.tfL, "-10");
		enter(r.tfH, "-9"); // width 4 would pull low to -13: high gives way instead
		assertEquals(-10, r.low);
		assertEquals(-6, r.high);
		onEdt(r::updateValue);
		assertEquals("-10;-6", vals.getProperty("R"));
	}

	@Test
	void integerAcceptsOnlyNumbersWithinMinMax() {
		Properties vals = props("I", "7");
		// The stored 7 is shown. Entries 11 and 1 are outside 2..10, and abc is not a number, so
		// each one puts 7 back.
		ValueInteger v = onEdt(() -> new ValueInteger("M", "I",
				props("I.MIN", "2", "I.MAX", "10", "I.DEFAULT", "4", "I.NAME", "PARAM"), vals, RB));
		assertEquals("7", v.tfI.getText());
		assertEquals("Test.PARAM", v.getValName());
		enter(v.tfI, "11");
		assertEquals("7", v.tfI.getText());
		enter(v.tfI, "1");
		assertEquals("7", v.tfI.getText());
		enter(v.tfI, "abc");
		assertEquals("7", v.tfI.getText());
		enter(v.tfI, "10");
		onEdt(v::updateValue);
		assertEquals("10", vals.getProperty("I"));

		// With MIN equal to MAX and an unreadable DEFAULT, the fallbacks are max 4 and current -5;
		// setValue with a non-number leaves -5.
		ValueInteger b = onEdt(() -> new ValueInteger("M", "I", props("I.MIN", "3", "I.MAX", "3", "I.DEFAULT", "z"),
				new Properties(), RB));
		assertEquals(4, b.getMax());
		assertEquals(-5, b.current);
		onEdt(() -> b.setValue("q"));
		assertEquals(-5, b.current);
	}

	@Test
	void doubleAndFloatAcceptOnlyNumbersWithinMinMax() {
		Properties vals = props("D", "0.5", "F", "0.5");
		Properties def = props("D.MIN", "0", "D.MAX", "1", "F.MIN", "0", "F.MAX", "1");
		ValueDouble d = onEdt(() -> new ValueDouble("M", "D", def, vals, RB));
		ValueFloat f = onEdt(() -> new ValueFloat("M", "F", def, vals, RB));
		// 1.5 lies above D's maximum 1 and -0.1 below F's minimum 0, so both fields return to 0.5.
		enter(d.tfF, "1.5");
		enter(f.tfF, "-0.1");
		assertEquals("0.5", d.tfF.getText());
		assertEquals("0.5", f.tfF.getText());
		enter(d.tfF, "0.25");
		enter(f.tfF, "1");
		onEdt(d::updateValue);
		onEdt(f::updateValue);
		assertEquals("0.25", vals.getProperty("D"));
		// F's entry 1 is stored as "1.0", the text form of the float, while D keeps "0.25".
		assertEquals("1.0", vals.getProperty("F"));

		// D's limits are both unreadable, F's MAX is unreadable and F has no MIN at all. F's
		// missing MIN yields -Float.MAX_VALUE, while D's unreadable one yields -5.
		Properties bad = props("D.MIN", "x", "D.MAX", "y", "F.MAX", "y");
		ValueDouble bd = onEdt(() -> new ValueDouble("M", "D", bad, props("D", "n"), RB));
		ValueFloat bf = onEdt(() -> new ValueFloat("M", "F", bad, new Properties(), RB));
		assertEquals(-5.0, bd.getMin());
		assertEquals(5.0, bd.getMax());
		assertEquals(-5.0, bd.value);
		assertEquals(-Float.MAX_VALUE, bf.getMin());
		assertEquals(5.0f, bf.getMax());
		assertEquals(-5.0f, bf.value);
	}

	@Test
	void booleanStringAndEnumerationTakeTheUsersChoice() {
		Properties vals = props("B", "YES", "S", "abc", "E", "C");
		ValueBoolean b = onEdt(() -> new ValueBoolean("M", "B", props("B.DEFAULT", "yes"), vals, RB));
		assertTrue(b.rbYes.isSelected());
		// The cast picks the Runnable overload of onEdt, because doClick returns nothing.
		onEdt((Runnable) b.rbNo::doClick);
		onEdt(b::updateValue);
		assertEquals("NO", vals.getProperty("B"));
		assertFalse(onEdt(() -> new ValueBoolean("M", "X", props("X.DEFAULT", "yes"), vals, RB)).yes);

		// Without a .def entry the stored abc is shown; text containing a space is stored as
		// typed.
		ValueString s = onEdt(() -> new ValueString("M", "S", new Properties(), vals, RB));
		assertEquals("abc", s.tfStr.getText());
		enter(s.tfStr, "x y");
		onEdt(s::updateValue);
		assertEquals("x y", vals.getProperty("S"));

		// The LIST "A; B;;C" gives three entries, A, B and C. The empty item is dropped and B has
		// no leading space, so the stored C selects index 2.
		Properties def = props("E.LIST", "A; B;;C", "E.DEFAULT", "B");
		ValueEnumerarion e = onEdt(() -> new ValueEnumerarion("M", "E", def, vals, RB));
		assertEquals(3, e.getValueList().length);
		assertEquals("Test.B", e.getValueList()[1].toString());
		assertEquals(2, e.cbSelection.getSelectedIndex());
		onEdt(() -> e.cbSelection.setSelectedIndex(0));
		onEdt(e::updateValue);
		assertEquals("A", vals.getProperty("E"));
		ValueEnumerarion d = onEdt(() -> new ValueEnumerarion("M", "X", props("X.LIST", "A;B", "X.DEFAULT", "B"),
				new Properties(), RB));
		// With no stored value the selection is the DEFAULT, B.
		assertEquals("B", d.selItem);
	}

	@Test
	void tableReadsRowsUpToTheFirstGapWritesThemBackAndExportsAndImports() throws Exception {
		// Rows are stored as T.0000, T.0001 and so on, with columns joined by |. T.0003 is
		// missing, so reading stops after three rows and T.0004 is never loaded.
		Properties def = props("T.COLS", "K;V", "T.KEY_COLUMN", "K");
		Properties vals = props("T", "", "T.0000", "a|1", "T.0001", "b|2", "T.0002", "ab|3", "T.0004", "d|4");
		ValueTable t = onEdt(() -> new ValueTable("M", "T", def, vals, RB));
		assertEquals(3, t.table.getRowCount());
		assertEquals("2", t.table.getValueAt(1, 1));

		Path file = tmp.resolve("rows.mex");
		CompletableFuture<Void> export = Modal.later(() -> {
			t.btExport.doClick();
			return null;
		});
		// Exports every row (expression .*) to the file, then OK dismisses the message that
		// follows.
		choose(".*", file.toString());
		Modal.answer(JOptionPane.OK_OPTION);
		Modal.result(export);

		// Removing row 1 (b|2) moves ab|3 up; the write-back stores it as 0001 and drops 0002.
		onEdt(() -> t.ftm.removeRow(1));
		onEdt(t::updateValue);
		assertEquals("ab|3", vals.getProperty("T.0001"));
		assertFalse(vals.containsKey("T.0002"));
		assertEquals("d|4", vals.getProperty("T.0004")); // beyond the gap: never read, left alone

		Properties other = props("T", "");
		ValueTable u = onEdt(() -> new ValueTable("M", "T", def, other, RB));
		CompletableFuture<Void> imp = Modal.later(() -> {
			u.btImport.doClick();
			return null;
		});
		choose("a.*", file.toString()); // rows whose key column matches
		Modal.answer(JOptionPane.OK_OPTION);
		Modal.result(imp);
		// Of a, b and ab, only the keys matching a.* come in, a and ab, in file order.
		assertEquals(2, u.table.getRowCount());
		assertEquals("ab", u.table.getValueAt(1, 0));
		onEdt(u::updateValue);
		assertEquals("a|1", other.getProperty("T.0000"));
	}

	@Test
	void tableImportLeavesTheStoredRowCountSoDeletedRowsAreRemoved() throws Exception {
		Properties def = props("T.COLS", "K;V", "T.KEY_COLUMN", "K");
		Properties vals = props("T", "", "T.0000", "a|1", "T.0001", "b|2", "T.0002", "c|3");
		ValueTable t = onEdt(() -> new ValueTable("M", "T", def, vals, RB));
		Path file = tmp.resolve("one.mex");
		// One row, z|9, is imported on top of the three stored rows, giving four in the table.
		Files.writeString(file, "0000=z|9\n");
		CompletableFuture<Void> imp = Modal.later(() -> {
			t.btImport.doClick();
			return null;
		});
		choose(".*", file.toString());
		Modal.answer(JOptionPane.OK_OPTION);
		Modal.result(imp);
		assertEquals(4, t.table.getRowCount());

		// Rows are removed from the end so the lower indexes stay valid; only a|1 remains.
		onEdt(() -> {
			t.ftm.removeRow(3);
			t.ftm.removeRow(2);
			t.ftm.removeRow(1);
		});
		onEdt(t::updateValue);
		// After the write-back only T.0000 is left of the three stored rows.
		assertEquals("a|1", vals.getProperty("T.0000"));
		assertFalse(vals.containsKey("T.0001"));
		assertFalse(vals.containsKey("T.0002"));
	}

	/** Fills the table's choose dialog (selection expression, file) and performs. */
	static void choose(String expr, String path) {
		// Waits for any showing dialog with a text field and takes its window. Fields 0 and 1, in
		// component order, are the expression and the path.
		JTextField first = Modal.await(JTextField.class);
		Window w = SwingUtilities.getWindowAncestor(first);
		List<JTextField> fields = findAll(w, JTextField.class, f -> true);
		onEdt(() -> {
			fields.get(0).setText(expr);
			fields.get(1).setText(path);
		});
		// The Perform button's label comes from the MEX bundle through the [MEX] prefix.
		click(w, RB.getString("[MEX]DIALOG.BUTTON_PERFORM"));
	}
}
