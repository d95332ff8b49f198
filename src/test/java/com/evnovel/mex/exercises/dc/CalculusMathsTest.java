/*
 * Checks the maths behind the calculus trainers over many generated exercises by recomputing each
 * result in doubles, independently of the modules. The helpers at (Horner evaluation) and derive
 * work on coefficient arrays with the highest power first, and close compares with a relative
 * tolerance. Some tests change module parameters and call restart. Because the trainer frame is
 * shared by the whole class, those tests set the parameters again afterwards so that later tests
 * do not see the changed generator. The last tests check that the trainers' check refuses
 * unreadable, incomplete, repeated or wrong answers.
 */
package com.evnovel.mex.exercises.dc;

import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.frame;
import static com.evnovel.mex.MexTestSupport.module;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.frames.IFDC;
import com.evnovel.mex.math.MathFormatOO;
import com.evnovel.mex.types.TFraction;

/**
 * The maths the calculus exercises rest on, over many generated exercises: derivatives, tangents
 * and normals, extreme and turning points; and the check refusing incomplete or repeated answers.
 */
class CalculusMathsTest {
	static IFDC trainer;

	@BeforeAll
	static void frame7() {
		trainer = frame(IFDC.class);
	}

	/** Value of the polynomial with coefficients highest first. */
	static double at(TFraction[] cs, double x) {
		double r = 0;
		for (TFraction c : cs)
			r = r * x + c.doubleValue();
		return r;
	}

	static TFraction[] derive(TFraction[] cs) {
		// The result has one coefficient fewer, but at least one. d[0] is preset to 0 so that a
		// constant gives [0]; otherwise the loop overwrites it. For example, [1, 0, −3] gives [2,
		// 0].
		TFraction[] d = new TFraction[Math.max(cs.length - 1, 1)];
		d[0] = new TFraction(0L);
		for (int i = 0; i < cs.length - 1; i++)
			d[i] = cs[i].arithmetic('*', (long) (cs.length - 1 - i));
		return d;
	}

	static boolean checkEnabled(BaseModule m) {
		// An enabled check button after pressing Prüfen means the answer was refused, because an
		// accepted answer disables it.
		JButton check = MexTestSupport.base(m, "btCheck");
		return onEdt(check::isEnabled);
	}

	static void close(double expected, double actual, String what) {
		// The tolerance is 1e-9 times |expected|, but never below 1e-9. For example, expected 2000
		// allows 2e-6 and expected 0.5 allows 1e-9.
		assertEquals(expected, actual, 1e-9 * Math.max(1, Math.abs(expected)), what);
	}

	@Test
	void higherDerivativesFollowThePowerRule() {
		MEDCA001rnd m = (MEDCA001rnd) module(trainer, "MEDCA001rnd");
		onEdt(() -> {
			// The parameters take effect only after restart, and both run on the event thread.
			m.setParameter("NUMBER_OF_DERIVATION", "2");
			m.setParameter("MAX_TERMS", "4");
			m.setParameter("COEFFICIENTS", "YES");
			m.restart();
		});
		for (int n = 0; n < 30; n++) {
			click(m, "Neue Aufgabe");
			Vector<?> ps = onEdt(() -> (Vector<?>) m.polynoms.clone());
			// With two derivations polynoms holds three entries: f, f' and f''.
			assertEquals(3, ps.size(), "f, f', f''");
			for (double x : new double[] { -1.5, 0.5, 2 }) {
				double f2 = 0, g2 = 0;
				for (Object o : (Vector<?>) ps.elementAt(0)) {
					MEDCA001rnd.Term t = (MEDCA001rnd.Term) o;
					double c = t.c.doubleValue(), e = t.e.doubleValue();
					// f'' is computed directly from f's terms; terms with e < 2 vanish. For
					// example, 4x^3 at x = 2 gives 4·3·2·2 = 48.
					f2 += e < 2 ? 0 : c * e * (e - 1) * Math.pow(x, e - 2);
				}
				for (Object o : (Vector<?>) ps.elementAt(2)) {
					MEDCA001rnd.Term t = (MEDCA001rnd.Term) o;
					g2 += t.c.doubleValue() * Math.pow(x, t.e.doubleValue());
				}
				close(f2, g2, "f''(" + x + ")");
			}
		}
		// The parameters are set back here so that later tests on the shared module do not
		// generate second derivatives with up to four terms.
		onEdt(() -> {
			m.setParameter("NUMBER_OF_DERIVATION", "1");
			m.setParameter("MAX_TERMS", "1");
			m.setParameter("COEFFICIENTS", "NO");
			m.restart();
		});
	}

	@Test
	void tangentsAndNormalsTouchTheCurve() {
		MEDCA005rnd m5 = (MEDCA005rnd) module(trainer, "MEDCA005rnd");
		MEDCA006rnd m6 = (MEDCA006rnd) module(trainer, "MEDCA006rnd");
		MEDCA007rnd m7 = (MEDCA007rnd) module(trainer, "MEDCA007rnd");
		for (int n = 0; n < 30; n++) {
			click(m5, "Neue Aufgabe");
			onEdt(() -> {
				double x0 = m5.x0.doubleValue(), y0 = m5.p.calc(m5.x0).doubleValue();
				// A central difference with h = 1e-4 estimates P'(x0) independently of the
				// module's derivative, so the comparison uses a looser absolute tolerance of 1e-4.
				double slope = (m5.p.calc(x0 + 1e-4) - m5.p.calc(x0 - 1e-4)) / 2e-4;
				assertEquals(slope, m5.mT.doubleValue(), 1e-4, "tangent slope = P'(x0)");
				close(y0, m5.mT.doubleValue() * x0 + m5.bT.doubleValue(), "tangent through (x0|P(x0))");
				// Perpendicular lines have slopes whose product is −1.
				close(-1, m5.mT.doubleValue() * m5.mN.doubleValue(), "normal perpendicular to the tangent");
				close(y0, m5.mN.doubleValue() * x0 + m5.bN.doubleValue(), "normal through (x0|P(x0))");
			});

			click(m6, "Neue Aufgabe");
			onEdt(() -> {
				TFraction[] xs = { m6.x1, m6.x2, m6.x3, m6.x4 };
				TFraction[] bs = { m6.b1, m6.b2, m6.b3, m6.b4 };
				for (int i = 0; i < 4; i++) {
					// A null intercept marks an unused tangent slot.
					if (bs[i] == null)
						continue;
					double x = xs[i].doubleValue();
					close(m6.m.doubleValue(), m6.p.differentiate().calc(xs[i]).doubleValue(), "slope of the given line");
					close(m6.p.calc(x), m6.m.doubleValue() * x + bs[i].doubleValue(), "tangent touches P");
				}
			});

			click(m7, "Neue Aufgabe");
			onEdt(() -> {
				TFraction[] us = { m7.uf1, m7.uf2, m7.uf3, m7.uf4 };
				TFraction[] ms = { m7.m1, m7.m2, m7.m3, m7.m4 };
				TFraction[] bs = { m7.b1, m7.b2, m7.b3, m7.b4 };
				// At least the first slot must be filled for every generated point.
				assertTrue(bs[0] != null, "a tangent through the point exists");
				for (int i = 0; i < 4; i++) {
					if (bs[i] == null)
						continue;
					double u = us[i].doubleValue();
					close(at(derive(m7.cs), u), ms[i].doubleValue(), "slope P'(u)");
					close(at(m7.cs, u), ms[i].doubleValue() * u + bs[i].doubleValue(), "tangent touches P at u");
					// Besides touching P at u, each tangent must also pass through the given point
					// (xp|yp).
					close(m7.yp.doubleValue(), ms[i].doubleValue() * m7.xp.doubleValue() + bs[i].doubleValue(),
							"tangent passes through the given point");
				}
			});
		}
	}

	@Test
	void extremeAndTurningPointsMeetTheirConditions() {
		MEDCA008rnd m8 = (MEDCA008rnd) module(trainer, "MEDCA008rnd");
		MEDCA009rnd m9 = (MEDCA009rnd) module(trainer, "MEDCA009rnd");
		for (int n = 0; n < 30; n++) {
			click(m8, "Neue Aufgabe");
			onEdt(() -> {
				// Element 0 of ps is f as a coefficient array, highest power first.
				TFraction[] f = (TFraction[]) m8.ps.elementAt(0);
				TFraction[] f1 = derive(f), f2 = derive(f1);
				for (MEDCA008rnd.TurningPoint tp : m8.tps) {
					if (tp.getCat() == MEDCA008rnd.TurningPoint.NULL)
						continue;
					double x = tp.getX().doubleValue();
					close(0, at(f1, x), "f'(x) = 0");
					close(at(f, x), tp.getY().doubleValue(), "y = f(x)");
					// Only strict extremes are tested for the sign of f''; other categories are
					// checked only for f' = 0 and y.
					if (tp.isLMax())
						assertTrue(at(f2, x) < 0, "maximum: f''(x) < 0");
					if (tp.isLMin())
						assertTrue(at(f2, x) > 0, "minimum: f''(x) > 0");
				}
			});

			click(m9, "Neue Aufgabe");
			onEdt(() -> {
				TFraction[] f = (TFraction[]) m9.ps.elementAt(0);
				TFraction[] f1 = derive(f), f2 = derive(f1);
				for (MEDCA009rnd.TurningPoint tp : m9.tps) {
					if (tp.getCat() == MEDCA009rnd.TurningPoint.NULL)
						continue;
					double x = tp.getX().doubleValue();
					// A turning point needs f''(x) = 0; a saddle point must also have f'(x) = 0.
					close(0, at(f2, x), "f''(x) = 0");
					close(at(f, x), tp.getY().doubleValue(), "y = f(x)");
					if (tp.getCat() == MEDCA009rnd.TurningPoint.SADDLE_POINT)
						close(0, at(f1, x), "saddle point: f'(x) = 0");
				}
			});
		}
	}

	/** A double root of f'' (the ROOT method of degree 2 makes one) is no turning point. */
	@Test
	void medca009v1ShowsOnlyPointsWhereTheCurvatureChanges() {
		// Only DEGREE is answered ("2;4"); every other parameter lookup gets null.
		MEDCA009rndv1 m = onEdt(() -> new MEDCA009rndv1(n -> n.equals("DEGREE") ? "2;4" : null));
		for (int n = 0; n < 100; n++) {
			click(m, "Neue Aufgabe");
			onEdt(() -> {
				TFraction[] f2 = derive(derive((TFraction[]) m.ps.elementAt(0)));
				for (MEDCA009rndv1.TurningPoint tp : m.tps) {
					double x = tp.getX().doubleValue();
					if (tp.getCat() != MEDCA009rndv1.TurningPoint.NULL)
						assertTrue(at(f2, x - 1e-3) * at(f2, x + 1e-3) < 0, "f'' changes sign at x = " + x);
				}
			});
		}
	}

	@Test
	void rootMethodGivesTheConfiguredDegree() {
		MEDCA008rnd m8 = (MEDCA008rnd) module(trainer, "MEDCA008rnd");
		MEDCA009rnd m9 = (MEDCA009rnd) module(trainer, "MEDCA009rnd");
		onEdt(() -> {
			// Equal bounds fix the degree; the coefficient array then has degree + 1 entries.
			m8.setParameter("DEGREE", "5;5");
			m8.setParameter("METHOD", "ROOT");
			m8.restart();
			m9.setParameter("DEGREE", "6;6");
			m9.setParameter("METHOD", "ROOT");
			m9.restart();
		});
		// The finally block sets the parameters again even if an assertion fails, so the shared
		// modules do not keep the ROOT method.
		try {
			for (int n = 0; n < 10; n++) {
				click(m8, "Neue Aufgabe");
				click(m9, "Neue Aufgabe");
				onEdt(() -> {
					// Six coefficients mean degree 5, and seven mean degree 6.
					assertEquals(6, ((TFraction[]) m8.ps.elementAt(0)).length, "MEDCA008rnd: f of degree 5");
					assertEquals(7, ((TFraction[]) m9.ps.elementAt(0)).length, "MEDCA009rnd: f of degree 6");
				});
			}
		} finally {
			onEdt(() -> {
				m8.setParameter("DEGREE", "3;3");
				m8.setParameter("METHOD", "MIXED");
				m8.restart();
				m9.setParameter("DEGREE", "4;4");
				m9.setParameter("METHOD", "MIXED");
				m9.restart();
			});
		}
	}

	@Test
	void unreadablePointIsRefused() {
		MEDCA008rnd m8 = (MEDCA008rnd) module(trainer, "MEDCA008rnd");
		click(m8, "Neue Aufgabe");
		onEdt(() -> {
			// A point kind is chosen but x is unreadable; the check must stay enabled, meaning the
			// answer was refused.
			m8.tp01.kindOfPoint.setSelectedIndex(1);
			m8.tp01.xVal.setText("abc");
			m8.tp01.yVal.setText("1");
		});
		click(m8, "Pr\u00fcfen");
		assertTrue(checkEnabled(m8), "MEDCA008rnd: an unreadable x is refused");

		MEDCA009rnd m9 = (MEDCA009rnd) module(trainer, "MEDCA009rnd");
		click(m9, "Neue Aufgabe");
		onEdt(() -> {
			m9.tp01.kindOfPoint.setSelectedIndex(1);
			m9.tp01.xVal.setText("abc");
			m9.tp01.yVal.setText("1");
		});
		click(m9, "Pr\u00fcfen");
		assertTrue(checkEnabled(m9), "MEDCA009rnd: an unreadable x is refused");
	}

	@Test
	void checksRefuseMissingRepeatedOrWrongAnswers() {
		MEDCA006rnd m6 = (MEDCA006rnd) module(trainer, "MEDCA006rnd");
		// a cubic, and an exercise of it with two different tangents
		onEdt(() -> {
			// A cubic can have two tangents with a given slope, which the duplicate check below
			// needs.
			m6.setParameter("DEGREE", "3;3");
			m6.restart();
		});
		// Up to 500 New presses until both slots are filled with different intercepts.
		for (int i = 0; i < 500 && onEdt(() -> m6.b1 == null || m6.b2 == null || m6.b1.equals(m6.b2)); i++)
			click(m6, "Neue Aufgabe");
		onEdt(() -> {
			m6.tfM1.setText(m6.m.toString());
			m6.tfB1.setText(m6.b1.toString());
		});
		click(m6, "Pr\u00fcfen");
		// Only one of the two tangents is typed, so the answer is incomplete.
		assertTrue(checkEnabled(m6), "one tangent of two is refused");
		onEdt(() -> {
			m6.tfM2.setText(m6.m.toString());
			// The second pair repeats the first tangent.
			m6.tfB2.setText(m6.b1.toString());
		});
		click(m6, "Pr\u00fcfen");
		assertTrue(checkEnabled(m6), "the same tangent twice is refused");
		// The second intercept is now wrong by one.
		onEdt(() -> m6.tfB2.setText(m6.b2.arithmetic('+', 1L).toString()));
		click(m6, "Pr\u00fcfen");
		assertTrue(checkEnabled(m6), "a wrong intercept is refused");
		onEdt(() -> {
			// The degree is set to 2;2 before the test moves on to MEDCA008rnd.
			m6.setParameter("DEGREE", "2;2");
			m6.restart();
		});

		MEDCA008rnd m8 = (MEDCA008rnd) module(trainer, "MEDCA008rnd");
		// Up to 500 New presses until the first point is a maximum or a minimum.
		for (int i = 0; i < 500 && onEdt(() -> !m8.tps[0].isLMax() && !m8.tps[0].isLMin()); i++)
			click(m8, "Neue Aufgabe");
		onEdt(() -> {
			MEDCA008rnd.TurningPoint tp = m8.tps[0];
			// the right point named as the other kind of extreme point
			m8.tp01.kindOfPoint.setSelectedIndex(tp.isLMax() ? 1 : 3);
			m8.tp01.xVal.setText(tp.getX().toString());
			m8.tp01.yVal.setText(tp.getY().toString());
		});
		click(m8, "Pr\u00fcfen");
		assertTrue(checkEnabled(m8), "a maximum given as minimum is refused");
	}

	@Test
	void substitutionKeepsOnlyTheRealRoots() {
		// x^4 - 3x^2 - 4 = (x^2 - 4)(x^2 + 1): u = 4 gives x = 2 and x = -2, u = -1 gives none
		TFraction[] p = { new TFraction(1L), new TFraction(0L), new TFraction(-3L), new TFraction(0L), new TFraction(-4L) };
		TFraction[] xs = MathFormatOO.solve(p, "x", "u", 1, 2, new Properties(), new StringBuffer());
		assertEquals(2, xs.length, "two real roots");
		// Each returned root must make p zero; for example, at x = 2: 16 − 12 − 4 = 0.
		for (TFraction x : xs)
			close(0, at(p, x.doubleValue()), "p(x) = 0");
	}
}
