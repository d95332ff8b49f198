/*
 * Exercises each straight-line trainer module and two solver modules inside frames built by
 * MexTestSupport, finding each module as a tab by its class's simple name. The two frames are
 * built once and shared by all tests, so each test starts with New to get a fresh task. Right
 * answers come from the module's own task fields, such as slope, intercept or intersection. Wrong
 * answers shift one of those values by one. Each step compares the response text with the module's
 * message strings.
 */
package com.evnovel.applet.polynom;

import static com.evnovel.applet.polynom.StraightLineTestKit.NEW;
import static com.evnovel.applet.polynom.StraightLineTestKit.SOLVE;
import static com.evnovel.applet.polynom.StraightLineTestKit.check;
import static com.evnovel.mex.MexTestSupport.clickAndCloseMessage;
import static com.evnovel.applet.polynom.StraightLineTestKit.drag;
import static com.evnovel.applet.polynom.StraightLineTestKit.type;
import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.findAll;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFSlvrStraightLine;
import com.evnovel.mex.application.frames.IFStraightLine;
import com.evnovel.mex.types.TFraction;

/**
 * The straight-line trainer and solver frames, built as MEX builds them, one short run
 * per module: New, a wrong answer refused, the right answer (taken from the generated exercise)
 * accepted; for the solvers a typed task solved.
 */
class StraightLineFramesTest {
	/**
	 * These frames are shared by all tests, and module state carries over between tests, which is
	 * why each test clicks New first.
	 */
	static IFStraightLine trainer;
	static IFSlvrStraightLine solver;

	@BeforeAll
	static void frames() {
		trainer = MexTestSupport.frame(IFStraightLine.class);
		solver = MexTestSupport.frame(IFSlvrStraightLine.class);
	}

	/**
	 * Fails with a clear message, instead of a later NullPointerException, when no tab has the
	 * class's simple name.
	 */
	static <T> T mod(Object frame, Class<T> type) {
		Object m = MexTestSupport.module((com.evnovel.mex.application.frames.BaseInternalFrame) frame,
				type.getSimpleName());
		assertNotNull(m, type.getSimpleName() + " is no tab of its frame");
		return type.cast(m);
	}

	@Test
	void framesHoldEveryModuleAsNamedTab() {
		JTabbedPane tabs = MexTestSupport.find(trainer, JTabbedPane.class, t -> true);
		// Nine trainer modules and two solver modules, each in its own tab.
		assertEquals(9, tabs.getTabCount());
		assertEquals("Achsenschnittpunkte berechnen", tabs.getTitleAt(0));
		JTabbedPane stabs = MexTestSupport.find(solver, JTabbedPane.class, t -> true);
		assertEquals(2, stabs.getTabCount());
		assertEquals("Löser: Geraden", solver.getTitle());
	}

	@Test
	void mep1a006AxisIntercepts() {
		MEP1A006rnd m = mod(trainer, MEP1A006rnd.class);
		click(m, NEW);
		// With nothing typed, the response contains strMsg4.
		assertTrue(check(m).contains(m.strMsg4), "empty answer refused");
		// A slope of 0 gives a horizontal line with no zero, which is answered by "-".
		type(m.tfX, m.slope.doubleValue() == 0 ? "-" : m.rootX.toString());
		// Adding one to the intercept makes the y answer wrong while x stays right, so the exact
		// response is strMsg4.
		type(m.tfY, m.interceptY.arithmetic('+', 1L).toString());
		assertEquals(m.strMsg4, check(m));
		type(m.tfY, m.interceptY.toString());
		assertEquals(m.strMsg2, check(m));
		// Once the answer is accepted, the answer field is locked.
		assertFalse(m.tfX.isEditable());
	}

	@Test
	void mep1a001ReadLineEquation() {
		MEP1A001rnd m = mod(trainer, MEP1A001rnd.class);
		click(m, NEW);
		// Checking the empty fields right after New gives strMsg8.
		assertEquals(m.strMsg8, check(m));
		type(m.tfM, m.m.arithmetic('+', 1L).toString());
		type(m.tfB, m.b.toString());
		assertEquals(m.strMsg2, check(m));
		type(m.tfM, m.m.toString());
		assertEquals(m.strMsg5, check(m));
	}

	@Test
	void mep1a002DrawLine() {
		MEP1A002rnd m = mod(trainer, MEP1A002rnd.class);
		click(m, NEW);
		// drag puts the line's handles at (0, b) and (1, m + b), so slope + 1 draws a wrong line.
		drag(m.sl, m.m.doubleValue() + 1, m.b.doubleValue());
		assertEquals(m.strMsg2, check(m));
		drag(m.sl, m.m.doubleValue(), m.b.doubleValue());
		assertEquals(m.strMsg5, check(m));
	}

	@Test
	void mep1a003DrawIntersection() {
		MEP1A003rnd m = mod(trainer, MEP1A003rnd.class);
		click(m, NEW);
		assertTrue(check(m).contains(m.strMsg3), "empty point refused");
		drag(m.sl1, m.m1.doubleValue(), m.b1.doubleValue());
		drag(m.sl2, m.m2.doubleValue(), m.b2.doubleValue());
		// Equal slopes mean there is no single intersection, and the answer fields then take "-".
		boolean parallel = m.m1.doubleValue() == m.m2.doubleValue();
		type(m.tfIX, parallel ? "-" : m.ix.toString());
		type(m.tfIY, parallel ? "-" : m.iy.toString());
		assertEquals(m.strMsg6, check(m));
	}

	@Test
	void mep1a004ComputeIntersection() {
		MEP1A004rnd m = mod(trainer, MEP1A004rnd.class);
		click(m, NEW);
		type(m.tfIX, "abc");
		type(m.tfIY, "abc");
		// Unreadable coordinates report both field errors, joined by "; ".
		assertEquals(m.strMsg1 + "; " + m.strMsg2, check(m));
		boolean parallel = m.m1.doubleValue() == m.m2.doubleValue();
		boolean same = parallel && m.b1.doubleValue() == m.b2.doubleValue();
		// Identical lines (same slope and same intercept) are answered with "x" and "y"; parallel
		// but distinct lines are answered with "-".
		type(m.tfIX, same ? "x" : parallel ? "-" : m.ix.toString());
		type(m.tfIY, same ? "y" : parallel ? "-" : m.iy.toString());
		assertEquals(m.strMsg4, check(m));
	}

	@Test
	void mep1a005DrawLineAndAxisIntercepts() {
		MEP1A005rnd m = mod(trainer, MEP1A005rnd.class);
		click(m, NEW);
		type(m.tfX, m.m.doubleValue() == 0 ? "-" : m.ix.toString());
		type(m.tfY, m.iy.toString());
		drag(m.sl, m.m.doubleValue() + 1, m.b.doubleValue());
		assertEquals(m.strMsg2, check(m));
		drag(m.sl, m.m.doubleValue(), m.b.doubleValue());
		assertEquals(m.strMsg5, check(m));
	}

	@Test
	void mep1a011LineThroughTwoPoints() {
		MEP1A011rnd m = mod(trainer, MEP1A011rnd.class);
		click(m, NEW);
		type(m.tfM, "abc");
		assertTrue(check(m).startsWith(m.strMsg1));
		// A null slope marks a task whose two points share x. Equal y values then take "m" and
		// "b", different ones "-".
		if (m.m == null) {
			boolean same = m.p1[1].equals(m.p2[1]);
			type(m.tfM, same ? "m" : "-");
			type(m.tfB, same ? "b" : "-");
		} else {
			type(m.tfM, m.m.toString());
			type(m.tfB, m.b.toString());
		}
		assertEquals(m.strMsg4, check(m));
		assertFalse(m.tfM.isEditable());
	}

	@Test
	void mep1a012LineThroughPointWithGradient() {
		MEP1A012rnd m = mod(trainer, MEP1A012rnd.class);
		click(m, NEW);
		type(m.tfM, m.m.toString());
		type(m.tfB, m.b.arithmetic('-', 1L).toString());
		assertEquals(m.strMsg2, check(m));
		type(m.tfB, m.b.toString());
		assertEquals(m.strMsg4, check(m));
	}

	@Test
	void mep1a013PointOnLine() {
		MEP1A013rnd m = mod(trainer, MEP1A013rnd.class);
		click(m, NEW);
		assertEquals(m.strMsg3, check(m));
		// Choosing the wrong radio button gives strMsg2 and the right one gives strMsg1; with none
		// chosen the response is strMsg3.
		onEdt(() -> (m.isOnLine ? m.rbNo : m.rbYes).doClick());
		assertEquals(m.strMsg2, check(m));
		onEdt(() -> (m.isOnLine ? m.rbYes : m.rbNo).doClick());
		assertEquals(m.strMsg1, check(m));
	}

	@Test
	void mep1a011slvSolvesTypedPoints() {
		MEP1A011slv m = mod(solver, MEP1A011slv.class);
		click(m, NEW);
		// The first four text fields, in depth-first order, hold x1, y1, x2 and y2.
		List<JTextField> f = findAll(m, JTextField.class, x -> true);
		type(f.get(0), "2");
		type(f.get(1), "3");
		type(f.get(2), "4");
		type(f.get(3), "7");
		click(m, SOLVE);
		// For points (2, 3) and (4, 7): m = (7 - 3)/(4 - 2) = 2 and b = 3 - 2·2 = -1.
		assertEquals(new TFraction(2), m.m);
		assertEquals(new TFraction(-1), m.b);
		// After a solve, the input fields are disabled.
		assertFalse(f.get(0).isEnabled());
	}

	@Test
	void mep1a013slvTestsTypedPoint() {
		MEP1A013slv m = mod(solver, MEP1A013slv.class);
		click(m, NEW);
		List<JTextField> f = findAll(m, JTextField.class, x -> true);
		type(f.get(0), "2");
		type(f.get(1), "5");
		// Here the fields hold x, y, slope and intercept: 3/2·2 + 2 = 5, so (2, 5) lies on the
		// line.
		type(f.get(2), "3/2");
		type(f.get(3), "2");
		click(m, SOLVE);
		assertTrue(m.isOnLine);
		assertTrue(m.genSolutionOO().contains(m.strTempl04));
		click(m, NEW);
		type(f.get(1), "a");
		// An unreadable y makes Solve open a message dialog holding errMsg01, which the helper
		// reads and closes.
		assertEquals(m.errMsg01, clickAndCloseMessage(m, SOLVE));
	}
}
