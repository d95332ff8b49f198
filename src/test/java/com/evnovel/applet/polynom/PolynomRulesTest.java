package com.evnovel.applet.polynom;

import static com.evnovel.applet.polynom.PolynomSupport.accepted;
import static com.evnovel.applet.polynom.PolynomSupport.response;
import static com.evnovel.applet.polynom.PolynomSupport.type;
import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFParable;
import com.evnovel.mex.application.frames.IFSlvrP3;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

/** The solver behind the licence, and the checking rules the exercise modules rest on. */
class PolynomRulesTest {

	/**
	 * Values fill the text fields in the order findAll returns them: x and y of P1, then of P2,
	 * and so on.
	 */
	private static void points(MEP3A003slv m, String... xy) {
		java.util.List<JTextField> fs = MexTestSupport.findAll(m, JTextField.class, t -> true);
		for (int i = 0; i < xy.length; i++) {
			type(fs.get(i), xy[i]);
		}
	}

	/** Solver: four typed points give the cubic through them; unreadable input gives no solution. */
	@Test
	void solverSolvesTypedPointsAndRefusesUnreadableInput() {
		MEP3A003slv m = PolynomSupport.module(PolynomSupport.frame(IFSlvrP3.class), MEP3A003slv.class);
		// "abc" cannot be read, so nothing is accepted and a stays null.
		points(m, "0", "1", "1", "0", "-1", "abc", "2", "5");
		click(m, "Lösung");
		assertFalse(accepted(m));
		assertNull(m.a);

		// f(x) = x^3 - 2x + 1
		points(m, "0", "1", "1", "0", "-1", "2", "2", "5");
		click(m, "Lösung");
		assertTrue(accepted(m));
		assertEquals("1 0 -2 1", m.a + " " + m.b + " " + m.c + " " + m.d);
	}

	/** Solver, mode SYMMETRIC_1: the origin is the fourth point, the P4 field stays empty. */
	@Test
	void symmetricSolverUsesTheOrigin() {
		MEP3A003slv m = PolynomSupport.module(PolynomSupport.frame(IFSlvrP3.class), MEP3A003slv.class);
		m.setParameter("ETYPE", "SYMMETRIC_1");
		onEdt((Runnable) m::restart);
		// f(x) = x^3 - 2x
		points(m, "1", "-1", "-1", "1", "2", "4");
		click(m, "Lösung");
		// The mode is reset before the asserts, so a failing assert still leaves NORMAL.
		m.setParameter("ETYPE", "NORMAL");
		assertTrue(accepted(m));
		assertEquals("1 0 -2 0", m.a + " " + m.b + " " + m.c + " " + m.d);
	}

	/** Solver: two points with one x coordinate are refused with the module's message dialog. */
	@Test
	void solverRefusesPointsWithEqualX() throws Exception {
		MEP3A003slv m = PolynomSupport.module(PolynomSupport.frame(IFSlvrP3.class), MEP3A003slv.class);
		points(m, "1", "1", "1", "2", "-1", "2", "2", "5");
		javax.swing.AbstractButton b = MexTestSupport.find(m, javax.swing.AbstractButton.class, x -> "Lösung".equals(x.getText()));
		// The click goes through invokeLater, not onEdt, so this thread stays free to look for the
		// dialog while the click may still be running. The search polls up to 100 times 50 ms.
		SwingUtilities.invokeLater(b::doClick);
		JDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					dialog = (JDialog) w;
				}
			}
		}
		JDialog shown = dialog;
		assertTrue(shown != null && MexTestSupport.findAll(shown, javax.swing.JLabel.class,
				l -> m.errMsg01.equals(l.getText())).size() == 1);
		onEdt((Runnable) shown::dispose);
		// This empty event-thread task lets events queued before it run before accepted is read.
		onEdt(() -> null);
		assertFalse(accepted(m));
	}

	/** The solution the module shows passes its own check (MEP2A011rnd: all three coefficients). */
	@Test
	void shownSolutionPassesTheCheck() {
		MEP2A011rnd m = PolynomSupport.module(PolynomSupport.frame(IFParable.class), MEP2A011rnd.class);
		// Only tasks with a positive a are checked, so New is clicked until one comes.
		do {
			click(m, "Neue Aufgabe");
		} while (m.a.doubleValue() <= 0);
		click(m, "Lösung");
		assertTrue(onEdt(() -> m.actionPerformedCheck(new StringBuffer())), m.tfA.getText());
	}

	/** With PRECISION 2 the coefficients typed to two decimals are accepted (MEP2A011rnd). */
	@Test
	void roundedAnswerIsAccepted() {
		MEP2A011rnd m = PolynomSupport.module(PolynomSupport.frame(IFParable.class), MEP2A011rnd.class);
		m.setParameter("PRECISION", "2");
		onEdt((Runnable) m::restart);
		// New is clicked until rounding really changes a: a = 1/3 is typed as "+0.33".
		while (MathUtil.round(m.a.doubleValue(), 2) == m.a.doubleValue()) {
			click(m, "Neue Aufgabe");
		}
		for (Object[] f : new Object[][] { { m.tfA, m.a }, { m.tfB, m.b }, { m.tfC, m.c } }) {
			double v = MathUtil.round(((TFraction) f[1]).doubleValue(), 2);
			type((JTextField) f[0], (v < 0 ? "" : "+") + v);
		}
		click(m, "Prüfen");
		// PRECISION is reset before asserting, so later tests see the default.
		m.setParameter("PRECISION", "-1");
		assertTrue(accepted(m), response(m));
	}

	/** An answer without its sign is an error in the term; within the tolerance an answer counts. */
	@Test
	void signAndToleranceRules() {
		MEP2A001rnd m = PolynomSupport.module(PolynomSupport.frame(IFParable.class), MEP2A001rnd.class);
		click(m, "Neue Aufgabe");
		// The sign is stripped, so c = -3 is typed as "3" and must get strMsg4.
		type(m.tfC, m.c.toString().replace("-", ""));
		click(m, "Prüfen");
		assertEquals(m.strMsg4, response(m));

		m.setParameter("TOLERANCE", "0.5");
		onEdt((Runnable) m::restart);
		// The answer is off by exactly the tolerance, so the bound is inclusive.
		double v = m.c.doubleValue() + 0.5; // signed by its own value: c = -1/2 gives "+0.0"
		type(m.tfC, (v < 0 ? "" : "+") + v);
		click(m, "Prüfen");
		assertTrue(accepted(m), response(m));
		m.setParameter("TOLERANCE", "0.0");
	}
}
