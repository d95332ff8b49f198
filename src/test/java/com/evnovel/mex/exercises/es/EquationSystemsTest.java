/*
 * Tests the linear-system trainer MEESA001rnd and solver MEESA001slv, partly by clicks and partly
 * by setting fields and calling methods on the event thread. response() reads the lResponse pane
 * with its markup removed. infinite() decides from the generated coefficients whether the two
 * equations are multiples, which selects the answer the trainer expects for x. The solver test
 * types a point and coefficients, picks a method in the combo box, and reads back the constants
 * and method the solver derived.
 */
package com.evnovel.mex.exercises.es;

import static com.evnovel.mex.MexTestSupport.base;
import static com.evnovel.mex.MexTestSupport.clickAndCloseMessage;
import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.findAll;
import static com.evnovel.mex.MexTestSupport.frame;
import static com.evnovel.mex.MexTestSupport.module;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.frames.IFES;
import com.evnovel.mex.application.frames.IFSlvrES;
import com.evnovel.mex.types.TFraction;

/**
 * The linear-system trainer and solver as MEX builds them, and the rules they rest on: the
 * generated system is solved by (x|y), the typed task is solved, unreadable input gets its message.
 */
class EquationSystemsTest {

	static String response(BaseModule m) {
		JEditorPane r = base(m, "lResponse");
		// The tags are stripped with a DOTALL pattern, so a tag that spans lines is removed too.
		return onEdt(() -> r.getText().replaceAll("(?s)<[^>]*>", "").trim());
	}

	static boolean infinite(MEESA001rnd m) {
		// f = c_y1 / c_y2 scales equation 2 onto equation 1; if its x coefficient and constant
		// match under the same factor, the system is dependent. For 2x + 4y = 6 and x + 2y = 3: f
		// = 2, 1·2 = 2 and 3·2 = 6.
		TFraction f = m.cs1[1].arithmetic('/', m.cs2[1]);
		return m.cs1[0].doubleValue() == m.cs2[0].arithmetic('*', f).doubleValue()
				&& m.cs1[2].doubleValue() == m.cs2[2].arithmetic('*', f).doubleValue();
	}

	@Test
	void trainerRefusesAWrongSolutionAndAcceptsTheRightOne() {
		MEESA001rnd m = (MEESA001rnd) module(frame(IFES.class), "MEESA001rnd");
		JButton check = base(m, "btCheck");
		click(m, "Neue Aufgabe");
		onEdt(() -> {
			// x + 1 with the right y is a wrong pair.
			m.tfXVal.setText(m.x.arithmetic('+', 1L).toString());
			m.tfYVal.setText(m.y.toString());
		});
		click(m, "Pr\u00fcfen");
		assertEquals("Eine oder mehrere Extrempunkte oder doppelt!", response(m));
		assertTrue(onEdt(check::isEnabled));
		onEdt(() -> {
			// A dependent system takes "x" in the x field instead of a number.
			m.tfXVal.setText(infinite(m) ? "x" : m.x.toString());
			m.tfYVal.setText(m.y.toString());
		});
		click(m, "Pr\u00fcfen");
		assertEquals("Richtig!", response(m));
		assertFalse(onEdt(check::isEnabled));
	}

	@Test
	void insertionWithDependentEquationsShowsInfinitelyManySolutions() {
		MEESA001rnd m = (MEESA001rnd) module(frame(IFES.class), "MEESA001rnd");
		click(m, "Neue Aufgabe");
		// 2x + 4y = 6 and x + 2y = 3, (2) solved for x, then for y
		for (boolean xVar : new boolean[] { true, false }) {
			String sol = onEdt(() -> {
				// Fields are set directly to force the insertion method on a fixed dependent
				// system; xVar chooses whether equation (2) is solved for x or for y.
				m.currMethod = MEESA001rnd.METHOD_INS;
				m.methodInsXVar = xVar;
				m.x = new TFraction(1);
				m.y = new TFraction(1);
				m.cs1 = new TFraction[] { new TFraction(2), new TFraction(4), new TFraction(6) };
				m.cs2 = new TFraction[] { new TFraction(1), new TFraction(2), new TFraction(3) };
				return m.genSolutionOO();
			});
			assertTrue(sol.contains("unendlich viele"), sol);
			assertFalse(sol.contains("rbrace"), "no single pair is shown: " + sol);
		}
	}

	@Test
	void generatedSystemsAreSolvedByTheirPoint() {
		MEESA001rnd m = (MEESA001rnd) module(frame(IFES.class), "MEESA001rnd");
		// 40 draws; at (x|y), each equation c_x x + c_y y = c must hold within 1e-9.
		for (int n = 0; n < 40; n++) {
			click(m, "Neue Aufgabe");
			onEdt(() -> {
				for (TFraction[] cs : new TFraction[][] { m.cs1, m.cs2 }) {
					assertEquals(cs[2].doubleValue(), cs[0].doubleValue() * m.x.doubleValue() + cs[1].doubleValue() * m.y.doubleValue(),
							1e-9, "c_x x + c_y y = c");
				}
			});
		}
	}

	@Test
	void solverSolvesATypedSystemAndFlagsUnreadableInput() throws Exception {
		MEESA001slv m = (MEESA001slv) module(frame(IFSlvrES.class), "MEESA001slv");
		List<JTextField> in = onEdt(() -> findAll(m.ic.getContainer(), JTextField.class, t -> true));
		assertEquals(6, in.size(), "x, y, c_x1, c_y1, c_x2, c_y2");
		// Typed as x = 1, y = −2 with coefficients 2, 3 and 1, −1, the point gives constants 2·1 +
		// 3·(−2) = −4 and 1·1 − 1·(−2) = 3.
		String[] task = { "1", "-2", "2", "3", "1", "-1" };
		onEdt(() -> {
			for (int i = 0; i < 6; i++)
				in.get(i).setText(task[i]);
			// Combo index 2 selects the method, which shows up as currMethod 2.
			findAll(m.ic.getContainer(), JComboBox.class, c -> true).get(0).setSelectedIndex(2);
		});
		click(m, "L\u00f6sung");
		onEdt(() -> {
			// 2x + 3y = -4 and x - y = 3 with the addition method
			assertEquals(-4.0, m.cs1[2].doubleValue());
			assertEquals(3.0, m.cs2[2].doubleValue());
			assertEquals(2, m.currMethod);
			assertFalse(m.genSolutionOO().isEmpty());
		});

		click(m, "Neue Aufgabe");
		// "zwei" cannot be read as a number, so Solve must report an input error.
		onEdt(() -> in.get(2).setText("zwei"));
		JButton solve = base(m, "btCheck");
		// The Solve button is the component named btCheck, and it is clicked by its label.
		assertEquals("Eingabefehler!", clickAndCloseMessage(m, solve.getText()));
		assertTrue(onEdt(() -> in.get(2).isEnabled()), "the input stays open for a correction");
	}
}
