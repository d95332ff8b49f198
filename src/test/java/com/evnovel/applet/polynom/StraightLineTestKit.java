package com.evnovel.applet.polynom;

import java.lang.reflect.Field;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.polynom.StraightLine;

/**
 * Small helpers for the straight-line tests: typing, the response pane, dragging a
 * movable line and closing the error dialog a solver opens on the event thread.
 */
final class StraightLineTestKit {
	static final String CHECK = "Prüfen";
	static final String SOLVE = "Lösung";
	static final String NEW = "Neue Aufgabe";

	private StraightLineTestKit() {
	}

	/**
	 * The name must be declared in BaseModule itself; a field of a subclass is not found.
	 */
	static Object baseField(BaseModule m, String name) {
		try {
			Field f = BaseModule.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(m);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text of the module's response pane. */
	static String response(BaseModule m) {
		JEditorPane p = (JEditorPane) baseField(m, "lResponse");
		return MexTestSupport.onEdt(() -> {
			try {
				// trim drops the whitespace around the shown text.
				return p.getDocument().getText(0, p.getDocument().getLength()).trim();
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	static void type(JTextComponent field, String text) {
		MexTestSupport.onEdt(() -> field.setText(text));
	}

	/** Clicks the check button and returns the response shown. */
	static String check(BaseModule m) {
		MexTestSupport.click(m, CHECK);
		return response(m);
	}

	/** Moves both handles of a movable line as a mouse drag does, so it becomes y = mx + b. */
	static void drag(StraightLine sl, double m, double b) {
		MexTestSupport.onEdt(() -> {
			DraggeblePoint[] dps = sl.draggablePoints();
			// Handles at x = 0 and x = 1 give slope (m + b - b) / 1 = m. For example m = 2, b = 1
			// puts them at (0, 1) and (1, 3).
			sl.setDraggeblePoint(new DraggeblePoint(dps[0].getName(), 0, b));
			sl.setDraggeblePoint(new DraggeblePoint(dps[1].getName(), 1, m + b));
		});
	}
}
