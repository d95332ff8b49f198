/*
 * Drives the stand-alone straight-line applets, started in a stub host with applet parameters, by
 * pressing their buttons on the event thread and then reading their fields and response label
 * directly. Most tests go through wrongThenSolved. It first has a nonsense answer refused, then
 * checks that the answer Solve writes is accepted. The other tests set up a given task first, or
 * loop over New until the random task has the wanted shape.
 */
package com.evnovel.applet.polynom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.evnovel.applet.TestAppletHost;
import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.display.Line;

import org.junit.jupiter.api.Test;

/**
 * The stand-alone straight-line applets in a stub host: a new task, a wrong answer refused, and
 * the answer that Solve shows for the same task accepted by Check.
 */
@SuppressWarnings("removal")
class StandAloneAppletTest {

	@Test
	void equationFromGivenSlopeAndIntercept() {
		// The parameters fix the task as slope 1/2 and intercept -3. The wrong slope 2 below must
		// give strMsg2, and the given values must give strMsg5.
		AppletMEP1A001 a = TestAppletHost.start(new AppletMEP1A001(), "m=1/2", "b=-3", "TERM=y = 1/2 x - 3");
		MexTestSupport.onEdt(() -> {
			a.tfM.setText("2");
			a.tfB.setText("-3");
			a.btCheck.doClick();
		});
		assertEquals(a.strMsg2, a.lResponse.getText());
		MexTestSupport.onEdt(() -> {
			a.tfM.setText("1/2");
			a.tfB.setText("-3");
			a.btCheck.doClick();
		});
		assertEquals(a.strMsg5, a.lResponse.getText());
		// An accepted answer leaves Check disabled.
		assertFalse(a.btCheck.isEnabled());
	}

	@Test
	void interceptOfALine() {
		AppletMEP1A009rnd a = TestAppletHost.start(new AppletMEP1A009rnd());
		wrongThenSolved(a, a.btNew, a.btCheck, a.btSolve, a.lResponse, a.strMsg3);
	}

	@Test
	void zeroOfALine() {
		AppletMEP1A010rnd a = TestAppletHost.start(new AppletMEP1A010rnd());
		wrongThenSolved(a, a.btNew, a.btCheck, a.btSolve, a.lResponse, a.strMsg4);
	}

	@Test
	void lineThroughTwoPoints() {
		AppletMEP1A011arnd a = TestAppletHost.start(new AppletMEP1A011arnd());
		// Points on one vertical line have their own answers ("m"/"b" or "-"), not checked here.
		while (a.p1[0].doubleValue() == a.p2[0].doubleValue()) {
			// Each click draws a new random task; the loop stops at the first task whose two
			// points have different x values.
			MexTestSupport.onEdt(() -> a.btNew.doClick());
		}
		// btNew is null so that the task the loop picked is kept instead of being replaced by a
		// new one.
		wrongThenSolved(a, null, a.btCheck, a.btSolve, a.lResponse, a.strMsg4);
	}

	@Test
	void lineFromPointAndSlope() {
		AppletMEP1A012arnd a = TestAppletHost.start(new AppletMEP1A012arnd());
		wrongThenSolved(a, a.btNew, a.btCheck, a.btSolve, a.lResponse, a.strMsg4);
	}

	@Test
	void unreadableRangeKeepsTheDefault() {
		// Both ranges have an unreadable bound, and the applets are still expected to produce
		// tasks that Solve and Check handle as usual.
		AppletMEP1A009rnd a = TestAppletHost.start(new AppletMEP1A009rnd(), "X_RANGE=a;5", "Y_RANGE=-5;b");
		wrongThenSolved(a, a.btNew, a.btCheck, a.btSolve, a.lResponse, a.strMsg3);
		AppletMEP1A010rnd z = TestAppletHost.start(new AppletMEP1A010rnd(), "X_RANGE=a;5", "Y_RANGE=-5;b");
		wrongThenSolved(z, z.btNew, z.btCheck, z.btSolve, z.lResponse, z.strMsg4);
	}

	@Test
	void solveForTwoPointsOnOneVerticalLine() {
		AppletMEP1A011arnd a = TestAppletHost.start(new AppletMEP1A011arnd());
		while (a.p1[0].doubleValue() != a.p2[0].doubleValue()) {
			MexTestSupport.onEdt(() -> a.btNew.doClick());
		}
		MexTestSupport.onEdt(() -> a.btSolve.doClick());
		// For a vertical pair, Solve writes "m" into the slope field when both y values are equal
		// (one point) and "-" otherwise.
		assertEquals(a.p1[1].equals(a.p2[1]) ? "m" : "-", a.tfM.getText());
	}

	@Test
	void lineFromPointAndSlopeInRoundedDecimals() {
		AppletMEP1A012arnd a = TestAppletHost.start(new AppletMEP1A012arnd(), "DISPLAY_FP=YES", "PRECISION=2");
		// a slope such as 1/3 that two decimals only approximate
		while (a.m.doubleValue() * 100 % 1 == 0) {
			// A slope of 1/3 gives 33.33… here, which is not whole, so the loop stops; a slope of
			// 1/4 gives 25, so a new task is drawn.
			MexTestSupport.onEdt(() -> a.btNew.doClick());
		}
		wrongThenSolved(a, null, a.btCheck, a.btSolve, a.lResponse, a.strMsg4);
	}

	@Test
	void draggedLineIsChecked() {
		// The parameters give the target line m=2, b=1; the user's line is then placed by writing
		// its end points.
		TestF1Figures a = TestAppletHost.start(new TestF1Figures(), "m=2", "b=1", "TOLERANCE_M=0.1", "TOLERANCE_B=0.1");
		Line user = a.display.getLine("user");
		MexTestSupport.onEdt(() -> {
			setLine(user, 0, 3, 1, 4); // slope 1, intercept 3
			a.btCheck.doClick();
		});
		// strMsg3 is the refusal for this wrong line; the exact line below gives strMsg5 and locks
		// Check.
		assertEquals(a.strMsg3, a.lResponse.getText());
		MexTestSupport.onEdt(() -> {
			setLine(user, -1, -1, 1, 3); // slope 2, intercept 1
			a.btCheck.doClick();
		});
		assertEquals(a.strMsg5, a.lResponse.getText());
		assertFalse(a.btCheck.isEnabled());
	}

	static void setLine(Line l, double x1, double y1, double x2, double y2) {
		// Writes the two end points straight into the Line's fields without mouse events; callers
		// do this on the event thread.
		l.x1 = x1;
		l.y1 = y1;
		l.x2 = x2;
		l.y2 = y2;
	}

	/**
	 * New task (unless btNew is null); "9999" in every field is refused; Solve fills the fields with the task's solution,
	 * and Check, enabled again, accepts exactly that.
	 */
	static void wrongThenSolved(JApplet a, JButton btNew, JButton btCheck, JButton btSolve, JLabel response,
			String success) {
		// Only fields that are editable before the first click are collected, and this same list
		// is reused after Solve.
		List<JTextField> fields = MexTestSupport.findAll(a, JTextField.class, JTextField::isEditable);
		MexTestSupport.onEdt(() -> {
			if (btNew != null) {
				btNew.doClick();
			}
			// The assertion below only needs the response to differ from the success message, so
			// any refused value would do.
			fields.forEach(f -> f.setText("9999"));
			btCheck.doClick();
		});
		assertNotEquals(success, response.getText());
		MexTestSupport.onEdt(() -> {
			btSolve.doClick();
			// The fields are made editable and Check is enabled again before it is clicked, so the
			// check runs over exactly what Solve wrote.
			fields.forEach(f -> f.setEditable(true));
			btCheck.setEnabled(true);
			btCheck.doClick();
		});
		assertEquals(success, response.getText());
	}
}
