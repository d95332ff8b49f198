/*
 * Starts the four arithmetic applets through TestAppletHost, which passes them NAME=VALUE
 * parameters and runs init and start. The tests then read private fields such as btNew, btCheck,
 * tfSolution, lResponse, sol and lCounter by reflection. Clicks and text changes are run through
 * MexTestSupport.onEdt on the Swing event thread.
 */
package com.evnovel.applet.arithmetic;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.evnovel.applet.TestAppletHost;
import com.evnovel.mex.MexTestSupport;

import org.junit.jupiter.api.Test;

@SuppressWarnings("removal")
class ArithmeticAppletTest {

	@Test
	void addition() throws Exception {
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith001rnd(),
				"MAX_HIGH_DIGITS=3", "MAX_LOW_DIGITS=2", "NUM_OF_SUMS=3"));
	}

	@Test
	void subtraction() throws Exception {
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith002rnd(),
				"MAX_HIGH_DIGITS=3", "MAX_LOW_DIGITS=2"));
	}

	@Test
	void multiplication() throws Exception {
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith003rnd(),
				"MAX_HIGH_DIGITS_F1=2", "MAX_LOW_DIGITS_F1=2", "MAX_HIGH_DIGITS_F2=1", "MAX_LOW_DIGITS_F2=1"));
	}

	@Test
	void division() throws Exception {
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith004rnd(),
				"MAX_HIGH_DIGITS_D=3", "MAX_LOW_DIGITS_D=2", "MAX_HIGH_DIGITS_Q=1", "MAX_LOW_DIGITS_Q=0"));
	}

	@Test
	void withoutDigitParameters() throws Exception {
		// Without digit parameters, each applet must still make and check a task from its own
		// defaults.
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith001rnd()));
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith002rnd()));
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith003rnd()));
		newTaskThenCheck(TestAppletHost.start(new AppletMEArith004rnd()));
	}

	@Test
	void rightAnswerCountsForTheUser() throws Exception {
		// For each applet, one task is answered wrong and then right; after New is clicked, the
		// counter label must end in "(1:0)".
		for (JApplet applet : new JApplet[] { TestAppletHost.start(new AppletMEArith001rnd(), "MAX_HIGH_DIGITS=2", "NUM_OF_SUMS=2"),
				TestAppletHost.start(new AppletMEArith003rnd(), "MAX_HIGH_DIGITS_F1=2", "MAX_HIGH_DIGITS_F2=1"),
				TestAppletHost.start(new AppletMEArith004rnd(), "MAX_HIGH_DIGITS_D=1", "MAX_HIGH_DIGITS_Q=1") }) {
			newTaskThenCheck(applet);
			MexTestSupport.onEdt(() -> ((JButton) get(applet, "btNew")).doClick());
			assertTrue(((JLabel) field(applet, "lCounter")).getText().endsWith("(1:0)"));
		}
	}

	/** New task; a wrong answer gets "Falsch", the task's own result "Richtig" and locks Check. */
	static void newTaskThenCheck(JApplet applet) throws Exception {
		JButton check = (JButton) field(applet, "btCheck");
		JTextField input = (JTextField) field(applet, "tfSolution");
		JTextComponent response = (JTextComponent) field(applet, "lResponse");
		MexTestSupport.onEdt(() -> ((JButton) get(applet, "btNew")).doClick());
		// sol is read after New is clicked, so it is the result of the new task.
		double sol = (Double) field(applet, "sol");

		MexTestSupport.onEdt(() -> {
			// sol + 1 always differs from sol, so the answer is wrong. The dot becomes a decimal
			// comma: for example, sol 12.5 is typed as "13,5".
			input.setText(String.valueOf(sol + 1).replace('.', ','));
			check.doClick();
		});
		assertTrue(response.getText().contains("Falsch"));

		MexTestSupport.onEdt(() -> {
			// The task's own result is typed the same way: 12.5 becomes "12,5", and 3.0 becomes
			// "3,0".
			input.setText(String.valueOf(sol).replace('.', ','));
			check.doClick();
		});
		assertTrue(response.getText().contains("Richtig"));
		// After a right answer, Check must be disabled.
		assertFalse(check.isEnabled());
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared in the runtime class itself; a field
		// inherited from a superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Object get(Object o, String name) {
		// Same as field, but any failure is rethrown as an unchecked IllegalStateException, so it
		// can be called inside the lambdas without a throws clause.
		try {
			return field(o, name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
