/*
 * Follows the same wrong-then-right pattern for the cubic, quartic and general polynomial frames.
 * Each test builds its own frame and finds its module there. Right answers come from the module's
 * own solution fields.
 */
package com.evnovel.applet.polynom;

import static com.evnovel.applet.polynom.PolynomSupport.run;

import static com.evnovel.applet.polynom.PolynomSupport.accepted;
import static com.evnovel.applet.polynom.PolynomSupport.signed;
import static com.evnovel.applet.polynom.PolynomSupport.type;
import static com.evnovel.mex.MexTestSupport.onEdt;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.frames.IFP3;
import com.evnovel.mex.application.frames.IFP4;
import com.evnovel.mex.application.frames.IFPn;
import com.evnovel.mex.types.TFraction;

/** One run per module of IFP3, IFP4 and IFPn: New, a wrong answer refused, the right one accepted. */
class PolynomFramesTest {

	/**
	 * A missing root (null) is typed as "-".
	 */
	private static String root(TFraction x) {
		return x != null ? x.toString() : "-";
	}

	@Test
	void cubicRoots() {
		MEP3A001rnd m = PolynomSupport.module(PolynomSupport.frame(IFP3.class), MEP3A001rnd.class);
		// The wrong step types nothing, so the empty fields are expected to give strMsg8.
		run(m, () -> { }, m.strMsg8, () -> {
			type(m.tfN1, root(m.tfn1));
			type(m.tfN2, root(m.tfn2));
			type(m.tfN3, root(m.tfn3));
		}, m.strMsg1);
	}

	@Test
	void cubicIntersections() {
		MEP3A002rnd m = PolynomSupport.module(PolynomSupport.frame(IFP3.class), MEP3A002rnd.class);
		run(m, () -> { }, m.strMsg8, () -> {
			type(m.tfIP1x, root(m.x1));
			type(m.tfIP1y, root(m.y1));
			type(m.tfIP2x, root(m.x2));
			type(m.tfIP2y, root(m.y2));
			type(m.tfIP3x, root(m.x3));
			type(m.tfIP3y, root(m.y3));
		}, m.strMsg1);
	}

	@Test
	void cubicFromPoints() {
		MEP3A003rnd m = PolynomSupport.module(PolynomSupport.frame(IFP3.class), MEP3A003rnd.class);
		run(m, () -> {
			type(m.tfA, m.a.arithmetic('+', 1L).toString());
			type(m.tfB, signed(m.b, m.b.doubleValue()));
			type(m.tfC, signed(m.c, m.c.doubleValue()));
			type(m.tfD, signed(m.d, m.d.doubleValue()));
		}, m.strMsg1, () -> type(m.tfA, m.a.toString()), m.strMsg6);
	}

	@Test
	void quarticRoots() {
		MEP4A001rnd m = PolynomSupport.module(PolynomSupport.frame(IFP4.class), MEP4A001rnd.class);
		// "x" in the first root field is the unreadable wrong answer, expected to give strMsg2.
		run(m, () -> type(m.tfN1, "x"), m.strMsg2, () -> {
			type(m.tfN1, root(m.tfn1));
			type(m.tfN2, root(m.tfn2));
			type(m.tfN3, root(m.tfn3));
			type(m.tfN4, root(m.tfn4));
		}, m.strMsg1);
	}

	@Test
	void valueTable() {
		MEPnA001rnd m = PolynomSupport.module(PolynomSupport.frame(IFPn.class), MEPnA001rnd.class);
		run(m, () -> { }, m.strMsg2, () -> onEdt(() -> {
			// The right values are computed from the module's own function. The y value at index j
			// goes to row 1, column j + 1, so column 0 is left alone.
			double[] ys = m.f.getYValues().calc();
			for (int j = 0; j < ys.length; j++) {
				m.table.setValueAt(Double.toString(ys[j]), 1, j + 1);
			}
		}), m.strMsg1);
	}

	@Test
	void pointOnCurve() {
		MEPnA002rnd m = PolynomSupport.module(PolynomSupport.frame(IFPn.class), MEPnA002rnd.class);
		run(m, () -> { }, m.strMsg3, () -> onEdt(() -> (m.isOnLine ? m.rbYes : m.rbNo).setSelected(true)), m.strMsg1);
	}

	@Test
	void symmetry() {
		MEPnA003rnd m = PolynomSupport.module(PolynomSupport.frame(IFPn.class), MEPnA003rnd.class);
		// The wrong step selects the opposite of the right button, expected to give strMsg2.
		run(m, () -> onEdt(() -> (m.isSymmetric ? m.rbNo : m.rbYes).setSelected(true)), m.strMsg2,
				() -> onEdt(() -> (m.isSymmetric ? m.rbYes : m.rbNo).setSelected(true)), m.strMsg1);
	}

	@Test
	void shiftedFunction() {
		MEPnA004rnd m = PolynomSupport.module(PolynomSupport.frame(IFPn.class), MEPnA004rnd.class);
		run(m, () -> { }, m.strMsg2, () -> {
			for (int i = 0; i < m.newCs.length; i++) {
				JTextField tf = m.tfCs[i];
				// Coefficient 0 is typed with toString, and the others through signed. For
				// example, with three coefficients, only tfCs[0] skips signed.
				type(tf, i > 0 ? signed(m.newCs[i], m.newCs[i].doubleValue()) : m.newCs[i].toString());
			}
		}, m.strMsg1);
	}
}
