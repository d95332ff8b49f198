package com.evnovel.mex.exercises.eq;

import static com.evnovel.mex.MexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.mdisplay.MDisplay;

/** Steps shared by the frame tests: check, solve and solver runs through a module's own buttons. */
public final class EqExpSupport {
	private EqExpSupport() {
	}

	/** The response pane's text: the module's message after Check or Solve. */
	public static String response(Component module) {
		return onEdt(() -> {
			// Only read-only editor panes are considered, and the last one found is taken as the
			// response pane. With no such pane, get(-1) throws.
			List<JEditorPane> panes = findAll(module, JEditorPane.class, p -> !p.isEditable());
			// The text comes from the document model, not from getText(), so any markup is left
			// out.
			JEditorPane p = panes.get(panes.size() - 1);
			return p.getDocument().getText(0, p.getDocument().getLength()).trim();
		});
	}

	static AbstractButton button(Component module, String text) {
		return find(module, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * New; a wrong answer in every input field is refused (Check stays enabled, the module says
	 * why); Solve fills the fields with the answer of the exercise generated; that answer, checked,
	 * is accepted (Check is disabled and the module says "Richtig").
	 */
	public static void newWrongRight(Component module) {
		click(module, "Neue Aufgabe");
		// "12345" goes into every editable field, so no field keeps a value that could be right by
		// chance.
		onEdt(() -> findAll(module, JTextField.class, t -> t.isEditable()).forEach(t -> t.setText("12345")));
		click(module, "Prüfen");
		assertTrue(onEdt(() -> button(module, "Prüfen").isEnabled()), "a wrong answer is accepted");
		String refused = response(module);
		assertFalse(refused.isEmpty() || refused.startsWith("Richtig"), "no refusal message: " + refused);

		click(module, "Lösung");
		assertFalse(formula(module).isEmpty(), "Solve shows no worked solution");
		// Check is enabled again so that the answer Solve filled in is checked, whatever state
		// Solve left the button in.
		onEdt(() -> button(module, "Prüfen").setEnabled(true));
		click(module, "Prüfen");
		assertTrue(response(module).startsWith("Richtig"), "the generated answer is refused: " + response(module));
		assertFalse(onEdt(() -> button(module, "Prüfen").isEnabled()));
	}

	/** The longest formula shown in the module's formula displays; fails on one that does not parse. */
	public static String formula(Component module) {
		return onEdt(() -> {
			String best = "";
			// formula and root are private fields of MDisplay. They are read by reflection, which
			// needs setAccessible.
			Field f = MDisplay.class.getDeclaredField("formula");
			Field r = MDisplay.class.getDeclaredField("root");
			f.setAccessible(true);
			r.setAccessible(true);
			for (MDisplay md : findAll(module, MDisplay.class, x -> true)) {
				String s = (String) f.get(md);
				// Only formulas longer than 20 characters are tested for parsing. A root of class
				// BoxNumber counts as a formula that did not parse.
				if (s != null && s.length() > 20) {
					assertNotEquals("BoxNumber", r.get(md).getClass().getSimpleName(), "formula does not parse: " + s);
				}
				// On equal lengths the first display found wins. The result is "" when no display
				// holds a formula.
				if (s != null && s.length() > best.length()) {
					best = s;
				}
			}
			return best;
		});
	}

	/**
	 * Types the values into the solver's input fields (in their order on screen) and presses its
	 * Solve button. Returns the message of a dialog the module opened, or null; the dialog is closed
	 * from this thread, so the event thread is never left blocked.
	 */
	public static String solve(BaseModule module, String... values) throws Exception {
		onEdt(() -> {
			List<JTextField> fields = findAll(module, JTextField.class, t -> t.isEditable());
			// More values than fields throws. With fewer values, the later fields keep their old
			// text.
			for (int i = 0; i < values.length; i++) {
				fields.get(i).setText(values[i]);
			}
		});
		AbstractButton b = onEdt(() -> button(module, "Lösung"));
		// a solved task leaves the button disabled until New, which some solvers fill from the fields
		onEdt(() -> b.setEnabled(true));
		return clickAndCloseMessage(module, "Lösung");
	}
}
