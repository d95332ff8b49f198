/*
 * Builds the function plotter, the polynomial finder and the formula editor in their own frames
 * through tool, then drives them with click on their German button labels and with direct table
 * edits on the event thread. Drawing is judged by counting near-pure blue or red pixels in
 * rendered images. Two plotter tests only require painting to finish within 30 seconds. The finder
 * tests check the rebuilt polynomial and its handover to a linked plotter, and the formula editor
 * test reads the display's private root box by reflection.
 */
package com.evnovel.mex.application.modules.tools;

import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.Modal;
import com.evnovel.mex.application.MexResourceBundle;
import com.evnovel.mex.application.frames.BaseInternalFrame;
import com.evnovel.mex.mdisplay.BoxNumber;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.BigTFraction;

/** The three tools, each built as MEX.initIFs builds it. */
class ToolsTest {
	static final String PKG = "com.evnovel.mex.application.modules.tools";

	/** A tool frame as MEX.initIFs makes it: BaseInternalFrame plus addModule. */
	static BaseInternalFrame tool(String id, String module) {
		// home is called so that MEX.home is set before the frame reads its files.
		MexTestSupport.home();
		MexResourceBundle rb = MexTestSupport.bundle();
		return onEdt(() -> {
			BaseInternalFrame f = new BaseInternalFrame(new JDesktopPane(), id, 850, 600, rb);
			f.addModule(PKG, module, rb);
			return f;
		});
	}

	/** Pixels whose colour is mainly the given pure colour (lines are drawn smoothed). */
	static int pixels(BufferedImage img, Color c) {
		// Counts pixels whose summed RGB distance to the colour is under 200. For example, a
		// smoothed 60,60,250 matches pure blue 0,0,255 with a distance of 125.
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				Color p = new Color(img.getRGB(x, y));
				int d = Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
						+ Math.abs(p.getBlue() - c.getBlue());
				n += d < 200 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	void plotterDrawsTwoTypedFunctionsWithValueTableAndClearsAll() {
		FunctionPlotter fp = (FunctionPlotter) tool("IF_PLOTTER.NAME", "FunctionPlotter").getActiveModule();
		// The empty display is the baseline, so only pixels added by curves count.
		BufferedImage empty = onEdt(() -> fp.display.getImage(20, 0.04f));
		// Two clicks add two rows. Column 1 takes the term, 2 the name and 6 the colour: red for
		// g, while f keeps the colour the blue check relies on.
		click(fp, "Hinzufügen");
		click(fp, "Hinzufügen");
		onEdt(() -> {
			fp.table.setValueAt("x^2-4", 0, 1);
			fp.table.setValueAt("f", 0, 2);
			fp.table.setValueAt("2*x+1", 1, 1);
			fp.table.setValueAt("g", 1, 2);
			fp.table.setValueAt(Color.RED, 1, 6);
		});
		click(fp, "Anzeigen");

		assertEquals(2, fp.fs.size());
		String vt = onEdt(fp::genVTabelsOO);
		// x = -5: f = 21, g = -9; x = 5: g = 11
		assertTrue(vt.contains("alignc{ 21 }") && vt.contains("alignc{ -9 }") && vt.contains("alignc{ 11 }"), vt);
		BufferedImage img = onEdt(() -> fp.display.getImage(20, 0.04f));
		// More than 20 extra blue and extra red pixels over the empty image show that both curves
		// were drawn.
		assertTrue(pixels(img, Color.BLUE) > pixels(empty, Color.BLUE) + 20);
		assertTrue(pixels(img, Color.RED) > pixels(empty, Color.RED) + 20);

		// Clear all asks for confirmation in a modal dialog, so it runs via later while answer
		// says yes.
		CompletableFuture<Void> clear = Modal.later(() -> {
			fp.btClearAll.doClick();
			return null;
		});
		Modal.answer(JOptionPane.YES_OPTION);
		Modal.result(clear);
		assertEquals(0, (int) onEdt(fp.ftm::getRowCount));
	}

	@Test
	void plotterPaintsAFunctionUndefinedEverywhereWithoutHanging() {
		FunctionPlotter fp = (FunctionPlotter) tool("IF_PLOTTER.NAME", "FunctionPlotter").getActiveModule();
		BufferedImage empty = onEdt(() -> fp.display.getImage(20, 0.04f));
		click(fp, "Hinzufügen");
		// -1 - x^2 is negative for every x, so its square root is defined nowhere, and no blue
		// pixel may be added.
		onEdt(() -> fp.table.setValueAt("(-1-x^2)^0.5", 0, 1));
		click(fp, "Anzeigen");
		assertEquals(1, fp.fs.size());
		// assertTimeoutPreemptively runs the paint on another thread and fails if it has not
		// returned after 30 s.
		BufferedImage img = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> onEdt(() -> fp.display.getImage(20, 0.04f)));
		assertEquals(pixels(empty, Color.BLUE), pixels(img, Color.BLUE));
	}

	@Test
	void plotterPaintsAFunctionDefinedOnlyAtTheRightEdgeWithoutHanging() {
		FunctionPlotter fp = (FunctionPlotter) tool("IF_PLOTTER.NAME", "FunctionPlotter").getActiveModule();
		click(fp, "Hinzufügen");
		// x - 4.88 is non-negative only for x of at least 4.88.
		onEdt(() -> fp.table.setValueAt("(x-4.88)^0.5", 0, 1));
		click(fp, "Anzeigen");
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> onEdt(() -> fp.display.getImage(20, 0.04f)));
	}

	@Test
	void finderInCoefficientModeShowsTheConstantOfTheRebuiltPolynom() {
		PFinder pf = (PFinder) tool("IF_PFINDER.NAME", "PFinder").getActiveModule();
		onEdt(() -> {
			// Column 3 takes the coefficient mode and column 4 a NOP of 3.
			pf.ftm.setValueAt(pf.new Mode(PFinder.Mode.MODE_COEFFICIENTS), 0, 3);
			pf.ftm.setValueAt(pf.new NOP("3"), 0, 4);
		});
		// the new points of row 0 all have y = 1, so the polynom is the constant 1
		assertEquals(1.0, onEdt(() -> pf.ps[0].getCoefficients()[2].doubleValue()), 1e-9);
		// The cell in column 7 carries the constant 1 as its x value.
		PFinder.Point c = (PFinder.Point) onEdt(() -> pf.ftm.getValueAt(0, 7));
		assertEquals(1.0, c.getXValue().doubleValue(), 1e-9);
	}

	@Test
	void finderFindsPolynomThroughThreePointsAndHandsItToThePlotter() {
		BaseInternalFrame ifPlotter = tool("IF_PLOTTER.NAME", "FunctionPlotter");
		BaseInternalFrame ifFinder = tool("IF_PFINDER.NAME", "PFinder");
		FunctionPlotter fp = (FunctionPlotter) ifPlotter.getActiveModule();
		PFinder pf = (PFinder) ifFinder.getActiveModule();
		onEdt(() -> pf.setFunctionPlotter(fp));

		onEdt(() -> {
			pf.ftm.setValueAt(pf.new NOP("3"), 0, 4);
			// The points (-1,2), (0,1) and (1,2) fit y = x^2 + 1, so the coefficients are 1, 0, 1,
			// which reads the same from either end.
			long[][] pts = { { -1, 2 }, { 0, 1 }, { 1, 2 } };
			for (int i = 0; i < pts.length; i++) {
				// as the point editor does after its dialog: change the cell's point, write it back
				PFinder.Point p = (PFinder.Point) pf.ftm.getValueAt(0, 5 + i);
				p.setXValue(new BigTFraction(pts[i][0]));
				p.setYValue(new BigTFraction(pts[i][1]));
				pf.ftm.setValueAt(p, 0, 5 + i);
			}
		});
		BigTFraction[] cs = onEdt(() -> pf.ps[0].getCoefficients());
		assertEquals(3, cs.length);
		assertEquals(1.0, cs[0].doubleValue(), 1e-9);
		assertEquals(0.0, cs[1].doubleValue(), 1e-9);
		assertEquals(1.0, cs[2].doubleValue(), 1e-9);

		// The button copies the polynomial into the plotter as f_0, and after Anzeigen f_0(2) =
		// 2^2 + 1 = 5.
		click(pf, "In den Funktionsplotter übernehmen");
		click(fp, "Anzeigen");
		assertEquals("f_0", onEdt(() -> fp.ftm.getValueAt(0, 2)));
		assertEquals(4, fp.fs.size());
		assertEquals(5.0, ((com.evnovel.mex.display.Function) fp.fs.get(0)).calc(2), 1e-9);
	}

	@Test
	void formulaEditorSetsTypedFormulaAndRefusesUnparsableOneWithItsMessage() throws Exception {
		FormulaEditor fe = (FormulaEditor) tool("IF_FEDITOR.NAME", "FormulaEditor").getActiveModule();
		// root and str are private, so reflection reads the display's root box and a number box's
		// text.
		Field root = MDisplay.class.getDeclaredField("root");
		root.setAccessible(true);
		Field str = BoxNumber.class.getDeclaredField("str");
		str.setAccessible(true);

		onEdt(() -> fe.edtInput.setText("f(x) = sqrt{x} over 2"));
		click(fe, "Anzeigen");
		Object box = root.get(fe.mdSolution);
		// A parsed formula gives a root box other than BoxNumber, on a white background.
		assertNotEquals(BoxNumber.class, box.getClass());
		assertEquals(Color.WHITE, fe.mdSolution.getBackground());

		onEdt(() -> fe.edtInput.setText("left( x"));
		click(fe, "Anzeigen");
		box = root.get(fe.mdSolution);
		// An unparsable input shows its error message as the text of a BoxNumber instead.
		assertEquals(BoxNumber.class, box.getClass());
		assertTrue(((String) str.get(box)).startsWith("Parse error (bracket expected)"), (String) str.get(box));

		click(fe, "Löschen");
		assertEquals("", fe.edtInput.getText());
	}
}
