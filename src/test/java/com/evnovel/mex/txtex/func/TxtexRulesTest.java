/*
 * Checks the text-exercise rules. VarDefs.parse reads ';'-ended definitions of the form
 * name=term|min:max|places. getVars then draws values for them, and replace fills <VAR:...>
 * placeholders in text. A Calculator parses a program of step calls, runs it with calc against a
 * memory table that also receives each step's result, and renders the working with toOOString.
 */
package com.evnovel.mex.txtex.func;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.application.modules.tools.ExecutionException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.txtex.expr.Range;
import com.evnovel.mex.txtex.expr.VarDefs;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

/** Variable definitions and programs of the text exercises. */
class TxtexRulesTest {

	@Test
	void variablesAreDrawnWithinTheirRangeAndWrittenIntoTheText() throws Exception {
		VarDefs vd = new VarDefs();
		vd.parse("A=RND|2:5|1;B=A*2|0:100|2;H=FCD(6\\8);");
		// A is drawn at random, so the range and the B = A*2 rule are checked over 20 draws.
		for (int i = 0; i < 20; i++) {
			Hashtable vars = vd.getVars(new Range(0, 1, 0));
			double a = ((ToDoubleValue) vars.get("A")).doubleValue();
			assertTrue(2 <= a && a <= 5, "A=" + a);
			assertEquals(a * 2, ((ToDoubleValue) vars.get("B")).doubleValue(), 1e-9);
			assertEquals("3/4", vd.replace("<VAR:h>"));
		}
		assertTrue(vd.containsFractions());
		// "<VAR:B,3>" writes B with a decimal comma and exactly three places.
		assertTrue(vd.replace("<VAR:B,3> kg").matches("[0-9]+,[0-9]{3} kg"), vd.replace("<VAR:B,3> kg"));
		// An undefined variable is written as "?".
		assertEquals("? €", vd.replace("<VAR:C> €"));

		assertThrows(ParserException.class, () -> vd.parse("A RND;"));
		// A definition without its closing ';' is refused.
		assertThrows(ParserException.class, () -> vd.parse("A=RND|1:5|2"));
		assertThrows(ParserException.class, () -> vd.parse("A=RND|1:x|2;"));
		assertThrows(ParserException.class, () -> vd.parse("A=RND|1:5|x;"));
	}

	@Test
	void programComputesStepByStepAndRefusesWhatItCannotRead() throws Exception {
		Calculator calc = new Calculator("Hauptnenner", "kürzen");
		calc.parse("SUB1('€', [2|2], [A|'Guthaben'], [B|'Abhebung'], [R|'Rest']); DIV1('€', [2|0|2], [R|''], [N|''], [E|'je Kind']);");
		assertEquals("SD", calc.getExerciseClass());
		Hashtable mem = new Hashtable();
		mem.put("A", new DoubleValue(100.5));
		mem.put("B", new DoubleValue(20.5));
		mem.put("N", new DoubleValue(3.0));
		// R = 100.5 - 20.5 = 80, then 80 / 3 = 26.666..., rounded to 26.67 by the step's two
		// places.
		assertEquals(26.67, calc.calc(mem), 1e-9);
		assertEquals(80.0, ((ToDoubleValue) mem.get("R")).doubleValue(), 1e-9, "results are kept for later steps");
		assertTrue(calc.toOOString(mem).contains("2 6 , 6 7"));

		Hashtable missing = new Hashtable();
		missing.put("A", new DoubleValue(1.0));
		// B and N are absent from this memory, so running the program fails.
		assertThrows(ExecutionException.class, () -> calc.calc(missing));
		assertThrows(ParserException.class, () -> calc.parse("FOO('€', [2], [A|''], [B|'']);"));
		assertThrows(ParserException.class, () -> calc.parse("SUM1('€' [2], [A|''], [B|'']);"));
		assertThrows(ParserException.class, () -> calc.parse("SUM1('€', [2], [A|''], [B|''])"));
	}

	@Test
	void functionTestRunsTheSampleProgram() throws Exception {
		// System.out is restored in the finally block, so later output is not lost in the buffer
		// even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			FunctionTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString("UTF-8").contains("result: 6.75"), buf.toString("UTF-8"));
	}
}
