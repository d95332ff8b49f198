/*
 * Checks which templates the module keeps after each restart, given its class, composition and id
 * settings, which carry over from one call to the next. Each step changes a few settings and
 * compares the list of template types in order.
 */
package com.evnovel.mex.exercises.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.IFTxt;

/** Which templates of METxtA001rnd its settings let through. */
class TextTemplateRulesTest {

	@Test
	void settingsSelectTheTemplates() {
		METxtA001rnd m = (METxtA001rnd) MexTestSupport.module(MexTestSupport.frame(IFTxt.class), "METxtA001rnd");
		// With the settings as built, all four templates are kept.
		assertEquals(List.of("A01", "S01", "M01", "D01"), types(m));

		m.setParameter("CLASS_MUL", "NO");
		assertEquals(List.of("A01", "S01", "D01"), types(m), "OR: templates without multiplication");

		m.setParameter("COMPOSITION", "AND");
		m.setParameter("CLASS_SUB", "NO");
		m.setParameter("CLASS_DIV", "NO");
		m.setParameter("CLASS_FCT", "NO");
		m.setParameter("CLASS_ROT", "NO");
		assertEquals(List.of("A01"), types(m), "AND: exactly the addition templates");

		m.setParameter("COMPOSITION", "OR");
		m.setParameter("CLASS_MUL", "YES");
		// The id pattern, together with the NO settings still in force from above, must leave only
		// M01.
		m.setParameter("EXERCISE_ID", "[MD]0.");
		assertEquals(List.of("M01"), types(m), "the id pattern narrows the choice");
	}

	static List<String> types(METxtA001rnd m) {
		return MexTestSupport.onEdt(() -> {
			// restart rebuilds the exercise list from the current settings before it is read.
			m.restart();
			List<String> out = new ArrayList<>();
			for (Object e : m.exercises) {
				out.add(((TextExerciseBase.Exercise) e).getType());
			}
			return out;
		});
	}
}
