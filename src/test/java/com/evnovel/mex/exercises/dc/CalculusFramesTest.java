/*
 * Drives every calculus trainer module of IFDC and a few solver modules of IFSlvrDC as they sit in
 * their frames. Both frames are built once for the class, so each module keeps its current
 * exercise between tests. For a trainer, newWrongRight presses New and types a wrong or empty
 * answer. It expects the refusal message with the check button still enabled. It then types the
 * answer worked out from the module's own generated fields and expects the acceptance message with
 * the button disabled. Every Swing access goes through onEdt, and buttons are pressed by their
 * German labels. Solver tests type a function, press Lösung and read the last entry of the
 * module's polynoms.
 */
package com.evnovel.mex.exercises.dc;

import static com.evnovel.mex.MexTestSupport.base;
import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.frame;
import static com.evnovel.mex.MexTestSupport.module;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JEditorPane;import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.frames.IFDC;
import com.evnovel.mex.application.frames.IFSlvrDC;
import com.evnovel.mex.guielements.FuncTermField;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ExpTerm;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
import com.evnovel.mex.guielements.functermfield.terms.TrigTerm;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

/**
 * Each calculus module as MEX builds it in its frame: New, a wrong or empty answer refused, the
 * right answer (worked out from the generated exercise) accepted; each solver solves a typed task.
 */
class CalculusFramesTest {
	/**
	 * Shared by all tests. A module fetched from these frames carries over the exercise left by an
	 * earlier test, which is why each test presses New first.
	 */
	static IFDC trainer;
	static IFSlvrDC solver;

	@BeforeAll
	static void frames() {
		trainer = frame(IFDC.class);
		solver = frame(IFSlvrDC.class);
	}

	static String response(BaseModule m) {
		// The response pane holds HTML. Tags are stripped with (?s) so that tags spanning lines
		// also go, then the text is trimmed: "<html><body>Richtig!</body></html>" becomes
		// "Richtig!".
		JEditorPane r = base(m, "lResponse");
		return onEdt(() -> r.getText().replaceAll("(?s)<[^>]*>", "").trim());
	}

	/**
	 * Presses New (again until the exercise is usable), types the wrong answer and checks (refused
	 * with its message), types the right one and checks (accepted).
	 */
	static void newWrongRight(BaseModule m, Callable<Boolean> usable, Runnable wrong, Runnable right, String refused,
			String accepted) {
		// Looked up by field name, not by label, because its enabled state is what the test reads.
		JButton check = base(m, "btCheck");
		click(m, "Neue Aufgabe");
		// Up to 500 extra New presses until usable holds. If no usable exercise appears, the test
		// goes on with the last one and the assertions decide.
		for (int i = 0; i < 500 && !onEdt(usable); i++)
			click(m, "Neue Aufgabe");
		onEdt(wrong);
		click(m, "Pr\u00fcfen");
		assertEquals(refused, response(m));
		// A refused answer must leave the check enabled so the user can try again.
		assertTrue(onEdt(check::isEnabled));
		onEdt(right);
		click(m, "Pr\u00fcfen");
		assertEquals(accepted, response(m));
		assertFalse(onEdt(check::isEnabled), "an accepted answer locks the check");
	}

	static void newWrongRight(BaseModule m, Runnable wrong, Runnable right, String refused, String accepted) {
		// Every exercise counts as usable, so exactly one New is pressed.
		newWrongRight(m, () -> true, wrong, right, refused, accepted);
	}

	@SuppressWarnings("rawtypes")
	static BaseTerm[] derivativeOfPowers(Vector f) {
		List<BaseTerm> d = new ArrayList<>();
		for (Object o : f) {
			MEDCA001rnd.Term t = (MEDCA001rnd.Term) o;
			if (t.e.doubleValue() != 0)
				d.add(new PowerTerm(t.c.arithmetic('*', t.e), t.e.arithmetic('-', 1L)));
		}
		if (d.isEmpty()) // f a constant: the module writes its derivative as 0
			d.add(new PowerTerm(new TFraction(0L), new TFraction(0L)));
		return d.toArray(new BaseTerm[0]);
	}

	@Test
	void medca001PolynomialDerivative() {
		// The module is found by its tab name in the trainer frame and cast so that its fields can
		// be read.
		MEDCA001rnd m = (MEDCA001rnd) module(trainer, "MEDCA001rnd");
		// The wrong answer is an emptied input field. The right answer is the derivative of
		// element 0 of polynoms, the exercise function f.
		newWrongRight(m, () -> m.inputField.reset(),
				() -> m.inputField.setValues(derivativeOfPowers((Vector) m.polynoms.elementAt(0))),
				"Falsch!", "Richtig!");
	}

	@Test
	void medca002ExponentialDerivative() {
		MEDCA002rnd m = (MEDCA002rnd) module(trainer, "MEDCA002rnd");
		// The same derivative is used twice, once with every factor doubled (wrong) and once as is
		// (right).
		newWrongRight(m, () -> m.inputField.setValues(expDerivative(m, 2L)), () -> m.inputField.setValues(expDerivative(m, 1L)),
				"Falsch!", "Richtig!");
	}

	/** (c e^(kx+b))' = ck e^(kx+b), each factor times w (w = 2 gives a wrong answer). */
	static BaseTerm[] expDerivative(MEDCA002rnd m, long w) {
		List<BaseTerm> d = new ArrayList<>();
		for (Object o : (Vector<?>) m.polynoms.elementAt(0)) {
			ExpTerm t = (ExpTerm) o;
			// The new factor is factor · exponent factor · w, and the exponent is unchanged. For
			// example, 2e^(3x+1) becomes 6e^(3x+1) with w = 1 and 12e^(3x+1) with w = 2.
			d.add(new ExpTerm(t.getFactor().arithmetic('*', t.getExponentFactor()).arithmetic('*', w), t.getExponentFactor(),
					true, t.getExponentConst()));
		}
		return d.toArray(new BaseTerm[0]);
	}

	@Test
	void medca004MixedDerivative() {
		MEDCA004rnd m = (MEDCA004rnd) module(trainer, "MEDCA004rnd");
		// The derivative is built term by term according to each term's class; a term that is
		// neither a PowerTerm nor an ExpTerm is cast to TrigTerm.
		newWrongRight(m, () -> m.inputField.reset(), () -> {
			List<BaseTerm> d = new ArrayList<>();
			for (Object o : (Vector) m.polynoms.elementAt(0)) {
				if (o instanceof PowerTerm) {
					PowerTerm t = (PowerTerm) o;
					if (t.getExponent().doubleValue() != 0)
						d.add(new PowerTerm(t.getFactor().arithmetic('*', t.getExponent()), t.getExponent().arithmetic('-', 1L)));
				} else if (o instanceof ExpTerm) {
					ExpTerm t = (ExpTerm) o;
					d.add(new ExpTerm(t.getFactor().arithmetic('*', t.getExponentFactor()), t.getExponentFactor(), true,
							t.getExponentConst()));
				} else {
					TrigTerm t = (TrigTerm) o;
					// The chain rule factor a = factor · k. sin turns into cos with a, and cos
					// turns into sin with −a. For example, 2 sin 3x gives 6 cos 3x and 2 cos 3x
					// gives −6 sin 3x; isSin is flipped to match.
					TFraction a = t.getFactor().arithmetic('*', t.getFactorK());
					d.add(new TrigTerm(t.isSin() ? a : a.arithmetic('*', -1L), !t.isSin(), t.getFactorK(), true));
				}
			}
			// As in derivativeOfPowers, if only constants were present the expected answer is
			// 0·x^0.
			if (d.isEmpty())
				d.add(new PowerTerm(new TFraction(0L), new TFraction(0L)));
			m.inputField.setValues(d.toArray(new BaseTerm[0]));
		}, "Falsch!", "Richtig!");
	}

	@Test
	void medca005TangentAndNormal() {
		MEDCA005rnd m = (MEDCA005rnd) module(trainer, "MEDCA005rnd");
		// An unreadable slope and three empty fields; the expected message reports both slope and
		// intercept as wrong.
		newWrongRight(m, () -> {
			m.tfTM.setText("abc");
			m.tfTB.setText("");
			m.tfNM.setText("");
			m.tfNB.setText("");
		}, () -> {
			// Tangent slope f'(x0), intercept y − m·x0; normal slope −1/m with the same intercept
			// rule. For example, with f = x², x0 = 1: mt = 2, y = 1, tangent b = −1, normal slope
			// −1/2, normal b = 3/2.
			TFraction mt = m.p.differentiate().calc(m.x0);
			TFraction y = m.p.calc(m.x0);
			TFraction mn = new TFraction(-1L).arithmetic('/', mt);
			m.tfTM.setText(mt.toString());
			m.tfTB.setText(y.arithmetic('-', mt.arithmetic('*', m.x0)).toString());
			m.tfNM.setText(mn.toString());
			m.tfNB.setText(y.arithmetic('-', mn.arithmetic('*', m.x0)).toString());
		}, "Steigung ist falsch; y-Achsenabschnitt ist falsch", "Richtig");
	}

	/**
	 * Fills the four slope and intercept field pairs. A null intercept leaves both fields of that
	 * pair blank, so null marks an unused slot, and two all-null arrays clear every field.
	 */
	static void typeTangents(JTextField[] ms, JTextField[] bs, TFraction[] m, TFraction[] b) {
		for (int i = 0; i < 4; i++) {
			ms[i].setText(b[i] == null ? "" : m[i].toString());
			bs[i].setText(b[i] == null ? "" : b[i].toString());
		}
	}

	@Test
	void medca006TangentsWithGivenSlope() {
		MEDCA006rnd m = (MEDCA006rnd) module(trainer, "MEDCA006rnd");
		JTextField[] ms = { m.tfM1, m.tfM2, m.tfM3, m.tfM4 };
		JTextField[] bs = { m.tfB1, m.tfB2, m.tfB3, m.tfB4 };
		// In MEDCA006rnd all tangents share the one given slope m and differ only in their
		// intercepts.
		newWrongRight(m, () -> typeTangents(ms, bs, new TFraction[4], new TFraction[4]),
				() -> typeTangents(ms, bs, new TFraction[] { m.m, m.m, m.m, m.m }, new TFraction[] { m.b1, m.b2, m.b3, m.b4 }),
				"Eine oder mehrere Tangenten sind falsch oder doppelt!", "Richtig!");
	}

	@Test
	void medca007TangentsThroughAPoint() {
		MEDCA007rnd m = (MEDCA007rnd) module(trainer, "MEDCA007rnd");
		JTextField[] ms = { m.tfM1, m.tfM2, m.tfM3, m.tfM4 };
		JTextField[] bs = { m.tfB1, m.tfB2, m.tfB3, m.tfB4 };
		newWrongRight(m, () -> typeTangents(ms, bs, new TFraction[4], new TFraction[4]),
				() -> typeTangents(ms, bs, new TFraction[] { m.m1, m.m2, m.m3, m.m4 }, new TFraction[] { m.b1, m.b2, m.b3, m.b4 }),
				"Eine oder mehrere Extrempunkte sind falsch oder doppelt!", "Richtig!");
	}

	/** g(0|2/4): b typed reduced, as a user works it out; a slope typed unreduced counts as well. */
	@Test
	void medca007TangentsThroughAPointWithUnreducedY() {
		MEDCA007rnd m = (MEDCA007rnd) module(trainer, "MEDCA007rnd");
		JTextField[] ms = { m.tfM1, m.tfM2, m.tfM3, m.tfM4 };
		JTextField[] bs = { m.tfB1, m.tfB2, m.tfB3, m.tfB4 };
		// Usable means the point lies on the y axis and yp is stored unreduced, with its
		// denominator changing under cancelDown. Each used slope is then typed with numerator and
		// denominator doubled, for example 3 as 6/2, and each intercept reduced.
		newWrongRight(m, () -> m.xp.doubleValue() == 0 && m.yp.getDenominator() != m.yp.cancelDown().getDenominator(),
				() -> typeTangents(ms, bs, new TFraction[4], new TFraction[4]), () -> {
					TFraction[] s = { m.m1, m.m2, m.m3, m.m4 }, b = { m.b1, m.b2, m.b3, m.b4 };
					for (int i = 0; i < 4; i++)
						if (b[i] != null) {
							s[i] = new TFraction(2 * s[i].getNumerator(), 2 * s[i].getDenominator());
							b[i] = b[i].cancelDown();
						}
					typeTangents(ms, bs, s, b);
				}, "Eine oder mehrere Extrempunkte sind falsch oder doppelt!", "Richtig!");
	}

	@Test
	void medca008ExtremePoints() {
		MEDCA008rnd m = (MEDCA008rnd) module(trainer, "MEDCA008rnd");
		// The input panels are listed in screen order and filled from the first one on.
		MEDCA008rnd.TurningPointInputPanel[] ps = { m.tp01, m.tp02, m.tp03, m.tp04 };
		// an exercise with at least one extreme point, so that the empty answer is wrong
		newWrongRight(m, () -> countCats(m.tps, MEDCA008rnd.TurningPoint.NULL) < m.tps.length, () -> { }, () -> {
			int j = 0;
			Set<String> typed = new HashSet<>(); // a double root is one point, typed once
			for (MEDCA008rnd.TurningPoint tp : m.tps) {
				// toString(true) serves as the key, so a point found twice is typed only once. The
				// category is shifted by 2 to give its combo box index, while MEDCA009rnd below
				// uses the category directly.
				if (tp.getCat() != MEDCA008rnd.TurningPoint.NULL && typed.add(tp.toString(true))) {
					ps[j].kindOfPoint.setSelectedIndex(tp.getCat() + 2);
					ps[j].xVal.setText(tp.getX().toString());
					ps[j++].yVal.setText(tp.getY().toString());
				}
			}
		}, "Eine oder mehrere Extrempunkte oder doppelt!", "Richtig!");
	}

	static int countCats(Object[] tps, int cat) {
		// Works for both modules' TurningPoint classes; any other element would fail the cast.
		int n = 0;
		for (Object o : tps) {
			int c = o instanceof MEDCA008rnd.TurningPoint ? ((MEDCA008rnd.TurningPoint) o).getCat()
					: ((MEDCA009rnd.TurningPoint) o).getCat();
			if (c == cat)
				n++;
		}
		return n;
	}

	@Test
	void medca009TurningPoints() {
		MEDCA009rnd m = (MEDCA009rnd) module(trainer, "MEDCA009rnd");
		MEDCA009rnd.TurningPointInputPanel[] ps = { m.tp01, m.tp02, m.tp03, m.tp04 };
		newWrongRight(m, () -> countCats(m.tps, MEDCA009rnd.TurningPoint.NULL) < m.tps.length, () -> { }, () -> {
			int j = 0;
			for (MEDCA009rnd.TurningPoint tp : m.tps) {
				if (tp.getCat() != MEDCA009rnd.TurningPoint.NULL) {
					ps[j].kindOfPoint.setSelectedIndex(tp.getCat());
					ps[j].xVal.setText(tp.getX().toString());
					ps[j++].yVal.setText(tp.getY().toString());
				}
			}
		}, "Eine oder mehrere Extrempunkte oder doppelt!", "Richtig!");
	}

	/** The copy asking for y = mx + b at each turning point shown: none typed is refused, all accepted. */
	@Test
	void medca009v1TangentsAtTheTurningPoints() {
		// Built directly instead of taken from a frame. The lookup answers null for every
		// parameter name.
		MEDCA009rndv1 m = onEdt(() -> new MEDCA009rndv1(n -> null));
		JTextField[] ms = { m.tfM1, m.tfM2, m.tfM3, m.tfM4 };
		JTextField[] bs = { m.tfB1, m.tfB2, m.tfB3, m.tfB4 };
		// an exercise with at least one point shown, so that the empty answer is wrong
		newWrongRight(m, () -> Arrays.stream(m.tps).anyMatch(tp -> tp.getCat() != MEDCA009rndv1.TurningPoint.NULL),
				() -> typeTangents(ms, bs, new TFraction[4], new TFraction[4]), () -> {
			TFraction[] s = new TFraction[4], b = new TFraction[4];
			Set<Double> typed = new HashSet<>(); // a double root is one point, typed once
			int j = 0;
			for (MEDCA009rndv1.TurningPoint tp : m.tps)
				if (tp.getCat() != MEDCA009rndv1.TurningPoint.NULL && typed.add(tp.getX().doubleValue())) {
					// The slope is f'(x) from the coefficient array (highest power first), and the
					// intercept is y − s·x.
					s[j] = MathUtil.evalPolynom(CalculusMathsTest.derive((TFraction[]) m.ps.elementAt(0)), tp.getX());
					b[j] = tp.getY().arithmetic('-', s[j].arithmetic('*', tp.getX()));
					j++;
				}
			typeTangents(ms, bs, s, b);
		}, "Eine oder mehrere Tangenten sind falsch oder doppelt!", "Richtig!");
	}

	/** Types f into the solver's input field and presses its solve button. */
	static void solve(BaseModule m, FuncTermField in, BaseTerm... f) {
		// The values are set on the event thread before the solve button is pressed.
		onEdt(() -> in.setValues(f));
		click(m, "L\u00f6sung");
	}

	@Test
	void medca001SolverDerivesATypedPolynomial() {
		MEDCA001slv m = (MEDCA001slv) module(solver, "MEDCA001slv");
		// Typed as 3x^2 plus −5x^0; the constant term must vanish and leave one term.
		solve(m, m.inputField, new PowerTerm(new TFraction(3L), new TFraction(2L)), new PowerTerm(new TFraction(-5L), new TFraction(0L)));
		// The last entry of polynoms is taken as the derivative the solver produced.
		Vector<?> d = onEdt(() -> (Vector<?>) m.polynoms.lastElement());
		assertEquals(1, d.size(), "(3x^2 - 5)' = 6x");
		MEDCA001rnd.Term t = (MEDCA001rnd.Term) d.elementAt(0);
		assertEquals(6.0, t.c.doubleValue());
		assertEquals(1.0, t.e.doubleValue());
	}

	@Test
	void medca002SolverDerivesATypedExponential() {
		MEDCA002slv m = (MEDCA002slv) module(solver, "MEDCA002slv");
		// 2e^(3x+1): the factor becomes 2·3 = 6, and the exponent factor 3 and constant 1 stay.
		solve(m, m.inputField, new ExpTerm(new TFraction(2L), new TFraction(3L), true, new TFraction(1L)));
		Vector<?> d = onEdt(() -> (Vector<?>) m.polynoms.lastElement());
		ExpTerm t = (ExpTerm) d.elementAt(0);
		assertEquals(6.0, t.getFactor().doubleValue());
		assertEquals(3.0, t.getExponentFactor().doubleValue());
		assertEquals(1.0, t.getExponentConst().doubleValue());
	}

	@Test
	void medca004SolverDerivesATypedSine() {
		MEDCA004slv m = (MEDCA004slv) module(solver, "MEDCA004slv");
		// 2 sin 3x; the derivative must switch to cos, with factor 2·3 = 6 and k still 3.
		solve(m, m.inputField, new TrigTerm(new TFraction(2L), true, new TFraction(3L), true));
		Vector<?> d = onEdt(() -> (Vector<?>) m.polynoms.lastElement());
		TrigTerm t = (TrigTerm) d.elementAt(0);
		assertFalse(t.isSin(), "(2 sin 3x)' = 6 cos 3x");
		assertEquals(6.0, t.getFactor().doubleValue());
		assertEquals(3.0, t.getFactorK().doubleValue());
	}
}
