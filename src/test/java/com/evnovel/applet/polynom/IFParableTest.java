/*
 * Builds the parabola frame once and finds each module in it. PolynomSupport.run is given the
 * module, a step entering a wrong answer, the message expected for it, a step entering the right
 * answer, and its message. Wrong answers come from the module's own solution fields: one is added
 * with arithmetic('+', 1L), a field is left empty, or text that is not a number is typed.
 */
package com.evnovel.applet.polynom;

import static com.evnovel.applet.polynom.PolynomSupport.run;

import static com.evnovel.applet.polynom.PolynomSupport.accepted;
import static com.evnovel.applet.polynom.PolynomSupport.signed;
import static com.evnovel.applet.polynom.PolynomSupport.type;
import static com.evnovel.mex.MexTestSupport.find;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.frames.IFParable;
import com.evnovel.mex.display.DraggeblePoint;

/** One run per module of the parabola frame: New, a wrong answer refused, the right one accepted. */
class IFParableTest {
	static IFParable frame;

	@BeforeAll
	static void build() {
		frame = PolynomSupport.frame(IFParable.class);
	}

	@Test
	void allModulesAreTabs() {
		// Counts the tabs of the first JTabbedPane that find returns; ten are expected.
		assertEquals(10, onEdt(() -> find(frame, JTabbedPane.class, t -> true).getTabCount()));
	}

	@Test
	void yIntercept() {
		MEP2A001rnd m = PolynomSupport.module(frame, MEP2A001rnd.class);
		// c + 1 is the wrong answer, expected to give strMsg1; c itself is expected to give
		// strMsg2.
		run(m, () -> type(m.tfC, signed(m.c.arithmetic('+', 1L), 1)), m.strMsg1,
				() -> type(m.tfC, signed(m.c, m.c.doubleValue())), m.strMsg2);
	}

	@Test
	void xShift() {
		MEP2A002rnd m = PolynomSupport.module(frame, MEP2A002rnd.class);
		// Here the wrong answer is an empty field, expected to give strMsg4.
		run(m, () -> type(m.tfB, ""), m.strMsg4, () -> type(m.tfB, signed(m.b, m.b.doubleValue())), m.strMsg2);
	}

	@Test
	void stretchFactor() {
		MEP2A003rnd m = PolynomSupport.module(frame, MEP2A003rnd.class);
		run(m, () -> type(m.tfA, "abc"), m.strMsg1, () -> type(m.tfA, m.a.toString()), m.strMsg2);
	}

	@Test
	void movedParabola() {
		MEP2A004rnd m = PolynomSupport.module(frame, MEP2A004rnd.class);
		// wrong: the vertex one unit too high (the untouched start parabola may share the target's c)
		run(m, () -> drag(m, 1), m.strMsg2, () -> drag(m, 0), m.strMsg1);
	}

	/** Drags the vertex to (-xShift | yShift + dy), then the stretch handle one unit left of it. */
	private static void drag(MEP2A004rnd m, double dy) {
		onEdt(() -> {
			// The vertex x is the negative of xShift. For example, xShift 2, yShift 3 and dy 0
			// give a vertex at (-2 | 3); a stretch factor of 0.5 then puts the stretch handle at
			// (-3 | 3.5).
			double vx = -m.xShift.doubleValue(), vy = m.yShift.doubleValue() + dy;
			m.pf.setDraggeblePoint(new DraggeblePoint("MOVE_POINT", vx, vy));
			m.pf.setDraggeblePoint(new DraggeblePoint("STRETCH_POINT", vx - 1, vy + m.stretchFactor.doubleValue()));
		});
	}

	@Test
	void symmetry() {
		MEP2A005rnd m = PolynomSupport.module(frame, MEP2A005rnd.class);
		// The wrong step selects nothing; the right step selects the radio button that matches
		// isSymmetric.
		run(m, () -> { }, m.strMsg3, () -> onEdt(() -> (m.isSymmetric ? m.rbIsSym : m.rbIsNotSym).setSelected(true)),
				m.strMsg1);
	}

	@Test
	void intersections() {
		MEP2A007rnd m = PolynomSupport.module(frame, MEP2A007rnd.class);
		run(m, () -> {
			type(m.tfIP1x, "99");
			type(m.tfIP1y, "99");
		}, m.strMsg4, () -> {
			// A null intersection coordinate is typed as "-".
			type(m.tfIP1x, m.x1 != null ? m.x1.toString() : "-");
			type(m.tfIP1y, m.y1 != null ? m.y1.toString() : "-");
			type(m.tfIP2x, m.x2 != null ? m.x2.toString() : "-");
			type(m.tfIP2y, m.y2 != null ? m.y2.toString() : "-");
		}, m.strMsg1);
	}

	@Test
	void parableFromRoots() {
		MEP2A010rnd m = PolynomSupport.module(frame, MEP2A010rnd.class);
		run(m, () -> type(m.tfA, ""), m.strMsg2, () -> {
			type(m.tfA, signed(m.a, m.a.doubleValue()));
			type(m.tfB, signed(m.b, m.b.doubleValue()));
			type(m.tfC, signed(m.c, m.c.doubleValue()));
		}, m.strMsg1);
	}

	@Test
	void parableThroughThreePoints() {
		MEP2A011rnd m = PolynomSupport.module(frame, MEP2A011rnd.class);
		run(m, () -> {
			// Only a is off by one here; b and c are already right, so the right step retypes only
			// tfA.
			type(m.tfA, signed(m.a.arithmetic('+', 1L), 1));
			type(m.tfB, signed(m.b, m.b.doubleValue()));
			type(m.tfC, signed(m.c, m.c.doubleValue()));
		}, m.strMsg1, () -> type(m.tfA, signed(m.a, m.a.doubleValue())), m.strMsg5);
	}

	@Test
	void secantSlope() {
		MEP2A012rnd m = PolynomSupport.module(frame, MEP2A012rnd.class);
		run(m, () -> type(m.tfM, m.m.arithmetic('+', 1L).toString()), m.strMsg1, () -> type(m.tfM, m.m.toString()), m.strMsg3);
	}

	@Test
	void vertex() {
		MEP2A013rnd m = PolynomSupport.module(frame, MEP2A013rnd.class);
		run(m, () -> {
			// The x field is right and y is one too big; the right step corrects only tfY and
			// keeps the typed x.
			type(m.tfX, m.sX.toString());
			type(m.tfY, m.sY.arithmetic('+', 1L).toString());
		}, m.strMsg3, () -> type(m.tfY, m.sY.toString()), m.strMsg1);
	}
}
