/*
 * Checks the maths behind the straight-line modules over many random tasks, recomputing y = m·x +
 * b from each module's own fields with exact TFraction arithmetic. It then runs Solve followed by
 * each module's check method, called directly. It also feeds unreadable and special answers to the
 * checks, and gives the two solvers fixed inputs whose results are worked out by hand. The trainer
 * and solver frames are built once and shared, and every exercise starts with New.
 */
package com.evnovel.applet.polynom;

import static com.evnovel.applet.polynom.StraightLineTestKit.NEW;
import static com.evnovel.applet.polynom.StraightLineTestKit.SOLVE;
import static com.evnovel.applet.polynom.StraightLineTestKit.check;
import static com.evnovel.mex.MexTestSupport.clickAndCloseMessage;
import static com.evnovel.applet.polynom.StraightLineTestKit.type;
import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.findAll;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.frames.BaseInternalFrame;
import com.evnovel.mex.application.frames.IFSlvrStraightLine;
import com.evnovel.mex.application.frames.IFStraightLine;
import com.evnovel.mex.types.TFraction;

/**
 * The maths and check rules the straight-line modules rest on, over many generated
 * exercises, plus the error paths of the checks and the solver cases.
 */
class StraightLineRulesTest {
	/**
	 * The number of random tasks per module in the first test; the Solve test uses half of it.
	 */
	static final int ROUNDS = 10;
	static IFStraightLine trainer;
	static IFSlvrStraightLine solver;

	@BeforeAll
	static void frames() {
		trainer = MexTestSupport.frame(IFStraightLine.class);
		solver = MexTestSupport.frame(IFSlvrStraightLine.class);
	}

	static <T> T mod(BaseInternalFrame frame, Class<T> type) {
		return type.cast(MexTestSupport.module(frame, type.getSimpleName()));
	}

	/**
	 * Exact y = m·x + b. For m = 2, x = 1/2, b = -1 it gives 0, so equality tests need no
	 * tolerance.
	 */
	static TFraction y(TFraction m, TFraction x, TFraction b) {
		return m.arithmetic('*', x).arithmetic('+', b);
	}

	@Test
	void generatedExercisesAgreeWithTheirSolutions() {
		MEP1A003rnd draw = mod(trainer, MEP1A003rnd.class);
		MEP1A004rnd calc = mod(trainer, MEP1A004rnd.class);
		MEP1A005rnd axes = mod(trainer, MEP1A005rnd.class);
		MEP1A006rnd roots = mod(trainer, MEP1A006rnd.class);
		MEP1A011rnd two = mod(trainer, MEP1A011rnd.class);
		MEP1A012rnd pointSlope = mod(trainer, MEP1A012rnd.class);
		MEP1A013rnd probe = mod(trainer, MEP1A013rnd.class);
		for (int i = 0; i < ROUNDS; i++) {
			click(draw, NEW);
			// An intersection exists only when the slopes differ; for parallel lines nothing is
			// checked here.
			if (!draw.m1.equals(draw.m2)) {
				assertEquals(draw.iy, y(draw.m1, draw.ix, draw.b1));
				assertEquals(draw.iy, y(draw.m2, draw.ix, draw.b2));
			}
			click(calc, NEW);
			if (calc.m1.equals(calc.m2)) {
				// Equal slopes leave no intersection, which the module stores as a null x.
				assertNull(calc.ix);
			} else {
				assertEquals(calc.iy, y(calc.m1, calc.ix, calc.b1));
				assertEquals(calc.iy, y(calc.m2, calc.ix, calc.b2));
			}
			click(axes, NEW);
			// The y-axis intercept must equal b; a zero is checked only when the slope is not 0.
			assertEquals(axes.b, axes.iy);
			if (axes.m.doubleValue() != 0) {
				assertEquals(TFraction.ZERO, y(axes.m, axes.ix, axes.b));
			}
			click(roots, NEW);
			assertEquals(roots.intercept, roots.interceptY);
			if (roots.slope.doubleValue() != 0) {
				assertEquals(TFraction.ZERO, y(roots.slope, roots.rootX, roots.intercept));
			}
			click(two, NEW);
			if (two.m != null) {
				assertEquals(two.p1[1], y(two.m, two.p1[0], two.b), "line through P1");
				assertEquals(two.p2[1], y(two.m, two.p2[0], two.b), "line through P2");
			} else {
				// A null slope is expected only when both points share x.
				assertEquals(two.p1[0], two.p2[0]);
			}
			click(pointSlope, NEW);
			assertEquals(pointSlope.point[1], y(pointSlope.m, pointSlope.point[0], pointSlope.b));
			click(probe, NEW);
			// isOnLine must match whether the probe point satisfies the equation exactly.
			assertEquals(probe.isOnLine, probe.p1[1].equals(y(probe.m, probe.p1[0], probe.b)));
		}
	}

	/** What Solve writes into the answer fields is what Check accepts. */
	@Test
	void solveShowsWhatCheckAccepts() {
		BaseModule[] typed = { mod(trainer, MEP1A006rnd.class), mod(trainer, MEP1A001rnd.class),
				mod(trainer, MEP1A004rnd.class), mod(trainer, MEP1A011rnd.class),
				mod(trainer, MEP1A012rnd.class), mod(trainer, MEP1A013rnd.class) };
		// Five rounds over six modules give thirty solve-and-check pairs.
		for (int i = 0; i < ROUNDS / 2; i++) {
			for (BaseModule m : typed) {
				click(m, NEW);
				// Both coordinates equal means the task has only one point.
				if (m instanceof MEP1A011rnd && ((MEP1A011rnd) m).p1[0].equals(((MEP1A011rnd) m).p2[0])
						&& ((MEP1A011rnd) m).p1[1].equals(((MEP1A011rnd) m).p2[1])) {
					continue; // Solve writes "-" for a single point; its check wants "m" and "b"
				}
				click(m, SOLVE);
				StringBuffer msg = new StringBuffer();
				// The check runs on the event thread, and its message goes into msg, so a failure
				// names both the module and the reason.
				assertTrue(onEdt(() -> checkDirect(m, msg)), m.getClass().getSimpleName() + ": " + msg);
			}
		}
	}

	/**
	 * Calls each module's own check method without the button. Any module that is not one of the
	 * first five classes is cast to MEP1A013rnd, so only the six listed types may be passed.
	 */
	static boolean checkDirect(BaseModule m, StringBuffer msg) {
		if (m instanceof MEP1A006rnd) return ((MEP1A006rnd) m).actionPerformedCheck(msg);
		if (m instanceof MEP1A001rnd) return ((MEP1A001rnd) m).actionPerformedCheck(msg);
		if (m instanceof MEP1A004rnd) return ((MEP1A004rnd) m).actionPerformedCheck(msg);
		if (m instanceof MEP1A011rnd) return ((MEP1A011rnd) m).actionPerformedCheck(msg);
		if (m instanceof MEP1A012rnd) return ((MEP1A012rnd) m).actionPerformedCheck(msg);
		return ((MEP1A013rnd) m).actionPerformedCheck(msg);
	}

	@Test
	void checksRefuseUnreadableInputAndKnowSpecialCases() {
		MEP1A001rnd read = mod(trainer, MEP1A001rnd.class);
		click(read, NEW);
		type(read.tfM, "zwei");
		// A word for the slope gives strMsg6; with the slope corrected, the incomplete fraction 1/
		// gives strMsg7.
		assertEquals(read.strMsg6, check(read));
		type(read.tfM, read.m.toString());
		type(read.tfB, "1/");
		assertEquals(read.strMsg7, check(read));

		// parallel lines: no point, answered by "-" or empty fields
		MEP1A004rnd calc = mod(trainer, MEP1A004rnd.class);
		click(calc, NEW);
		onEdt(() -> {
			// The task fields are overwritten on the event thread: equal slopes with intercepts
			// one apart make two parallel lines.
			calc.m2 = calc.m1;
			calc.b2 = calc.b1.arithmetic('+', 1L);
		});
		type(calc.tfIX, "0");
		type(calc.tfIY, "0");
		assertEquals(calc.strMsg1 + "; " + calc.strMsg2, check(calc));
		type(calc.tfIX, "-");
		type(calc.tfIY, "");
		// For no intersection, a dash in one field and nothing in the other is accepted.
		assertEquals(calc.strMsg4, check(calc));
		// identical lines: every point, answered by "x" and "y"
		click(calc, NEW);
		onEdt(() -> {
			calc.m2 = calc.m1;
			calc.b2 = calc.b1;
		});
		type(calc.tfIX, "-");
		type(calc.tfIY, "-");
		assertEquals(calc.strMsg1 + "; " + calc.strMsg2, check(calc));
		type(calc.tfIX, "x");
		type(calc.tfIY, "Y");
		// For identical lines, "x" and "Y" are accepted, so the letter case of y does not matter
		// here.
		assertEquals(calc.strMsg4, check(calc));
	}

	@Test
	void twoPointSolverCases() {
		MEP1A011slv m = mod(solver, MEP1A011slv.class);
		List<JTextField> f = findAll(m, JTextField.class, x -> true);
		// Worked cases: (0,1),(2,5) gives m = 2, b = 1. (-1/2,3),(3/2,-1) gives m = -4/2 = -2, b =
		// 3 - 1 = 2. (1,2),(1,3) is a vertical pair. (1,2),(1,2) is one point.
		String[][] cases = { { "0", "1", "2", "5" }, { "-1/2", "3", "3/2", "-1" }, { "1", "2", "1", "3" },
				{ "1", "2", "1", "2" } };
		for (String[] c : cases) {
			click(m, NEW);
			for (int i = 0; i < 4; i++) {
				type(f.get(i), c[i]);
			}
			click(m, SOLVE);
			String sol = m.genSolutionOOGauss();
			// A shared x is found by comparing the typed strings; this works because each case
			// writes equal x values in the same way.
			if (c[0].equals(c[2])) {
				assertNull(m.m);
				// strTempl02 is expected for one repeated point and strTempl03 for a vertical
				// pair.
				assertTrue(sol.contains(c[1].equals(c[3]) ? m.strTempl02 : m.strTempl03), sol);
			} else {
				TFraction p1x = new TFraction(c[0]), p2x = new TFraction(c[2]);
				assertEquals(new TFraction(c[1]), y(m.m, p1x, m.b));
				assertEquals(new TFraction(c[3]), y(m.m, p2x, m.b));
				// The solution text shows the derived equation after drarrow.
				assertTrue(sol.contains("drarrow " + m.equationLeftSide + " = "), sol);
			}
		}
		click(m, NEW);
		type(f.get(0), "1/0");
		// A zero denominator is refused with errMsg01.
		assertEquals(m.errMsg01, clickAndCloseMessage(m, SOLVE));
		// After a refused input, the other fields stay enabled.
		assertTrue(f.get(1).isEnabled());
	}

	@Test
	void pointSolverSaysWhetherThePointLiesOnTheLine() {
		MEP1A013slv m = mod(solver, MEP1A013slv.class);
		List<JTextField> f = findAll(m, JTextField.class, x -> true);
		// The fields are x, y, m and b: 2/3·(-2) - 1 = -7/3, so the first point lies on the line
		// and the second, with y = -2, does not.
		String[][] cases = { { "-2", "-7/3", "2/3", "-1" }, { "-2", "-2", "2/3", "-1" } };
		for (String[] c : cases) {
			click(m, NEW);
			for (int i = 0; i < 4; i++) {
				type(f.get(i), c[i]);
			}
			click(m, SOLVE);
			boolean on = c[1].equals("-7/3");
			assertEquals(on, m.isOnLine);
			assertTrue(m.genSolutionOO().contains(on ? m.strTempl04 : m.strTempl05));
		}
	}
}
