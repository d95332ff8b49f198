package com.evnovel.applet.polynom;

import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.text.JTextComponent;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.MEX;
import com.evnovel.mex.application.frames.BaseInternalFrame;

/** Small helpers for the tests of the parabola and polynomial modules. */
final class PolynomSupport {

	private PolynomSupport() {
	}

	/** Builds the frame as MEX does, with the two-column layout of the MEX application. */
	static <F extends BaseInternalFrame> F frame(Class<F> type) {
		// Set before the frame is built; the static field stays set for every later test in the
		// same JVM.
		MEX.application = "MEX";
		return MexTestSupport.frame(type);
	}

	@SuppressWarnings("unchecked")
	static <M extends Component> M module(BaseInternalFrame frame, Class<M> type) {
		// Unchecked cast: a tab of another class with the same simple name fails only where the
		// result is used. No matching tab gives null.
		return (M) MexTestSupport.module(frame, type.getSimpleName());
	}

	static void type(JTextComponent field, String text) {
		onEdt(() -> field.setText(text));
	}

	/** Text shown in the module's response pane, without markup. */
	static String response(BaseModule m) {
		JEditorPane p = MexTestSupport.<JEditorPane>base(m, "lResponse");
		return onEdt(() -> p.getDocument().getText(0, p.getDocument().getLength()).trim());
	}

	/** The check button is disabled exactly when the module accepted the answer. */
	static boolean accepted(BaseModule m) {
		JButton b = MexTestSupport.<JButton>base(m, "btCheck");
		return onEdt(() -> !b.isEnabled());
	}

	/**
	 * Sign prefix for a term. A negative value's text carries its own minus, so nothing is added:
	 * signed(3, 3) is "+3", signed(-3, -3) is "-3", and zero gives "+0".
	 */
	static String signed(Object v, double d) {
		return (d < 0 ? "" : "+") + v;
	}

	/** New, then the wrong answer is refused with its message, then the right one is accepted. */
	static void run(BaseModule m, Runnable wrong, String wrongMsg, Runnable right, String rightMsg) {
		// Button texts must match exactly; click throws for an unknown text.
		MexTestSupport.click(m, "Neue Aufgabe");
		wrong.run();
		MexTestSupport.click(m, "Prüfen");
		// A refused answer leaves Check enabled.
		assertFalse(accepted(m));
		assertTrue(response(m).contains(wrongMsg), response(m));
		right.run();
		MexTestSupport.click(m, "Prüfen");
		assertTrue(accepted(m), response(m));
		assertTrue(response(m).contains(rightMsg), response(m));
	}
}
