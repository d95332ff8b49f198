package com.evnovel.mex.mdisplay;

import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.mdisplay.parser.PFormula;
import com.evnovel.mex.mdisplay.parser.ParserException;

/**
 * MDisplay: a formula's size follows from its boxes (sums side by side, fractions and lines
 * stacked, matrices in columns), the panel adds its inset, cells are aligned as asked, and a
 * formula that does not parse is shown as its error text.
 */
class MDisplayTest {

	private static Size size(MDisplay md, String f) {
		try {
			return new PFormula(md.env).parse(f).getSize();
		} catch (ParserException e) {
			throw new AssertionError(e.toString());
		}
	}

	@Test
	void formulaSizeFollowsItsBoxes() {
		MDisplay md = onEdt(() -> new MDisplay());
		// Half a space of the text font, cut down by integer division: a space 9 pixels wide gives
		// a gap of 4.
		int gap = md.env.getTextFontMetrics().stringWidth(" ") / 2;
		Size a = size(md, "a"), plus = size(md, "+"), b = size(md, "b"), wide = size(md, "bbbbbbbb");

		// side by side: widths plus one gap between neighbours, one line high
		Size sum = size(md, "a + b");
		assertEquals(a.getWidth() + gap + plus.getWidth() + gap + b.getWidth(), sum.getWidth());
		assertEquals(a.getHeight(), sum.getHeight());

		// a fraction is as wide as its wider part plus the inset on both sides, and its parts
		// stand above each other
		Size over = size(md, "{a} over {bbbbbbbb}");
		// A fraction adds 5 on each side of its wider part.
		assertEquals(wide.getWidth() + 2 * 5, over.getWidth());
		assertTrue(over.getHeight() >= a.getHeight() + wide.getHeight());

		// lines and matrix rows stack with the gap of the matrix; columns take their widest cell
		int pad = (int) (2.5 * md.env.getFontMetrics().stringWidth(" "));
		Size lines = size(md, "a newline bbbbbbbb");
		assertEquals(wide.getWidth(), lines.getWidth());
		assertEquals(a.getHeight() + pad + wide.getHeight(), lines.getHeight());
		Size m = size(md, "matrix{a # b ## bbbbbbbb # a}");
		// The first column takes its widest cell, bbbbbbbb, and the second takes the wider of b
		// and a. Cells in one row are one pad apart.
		assertEquals(wide.getWidth() + pad + Math.max(a.getWidth(), b.getWidth()), m.getWidth());
		// Both rows hold only letters one line high, so the height is two lines and one pad.
		assertEquals(2 * a.getHeight() + pad, m.getHeight());

		// the panel takes the formula's size plus its inset of 10 on every side, also after
		// setFormula and setFontSize
		onEdt(() -> md.setFormula("{a} over {bbbbbbbb}"));
		assertEquals(new Dimension(over.getWidth() + 20, over.getHeight() + 20), md.getPreferredSize());
		assertEquals(md.getPreferredSize(), md.getMinimumSize());
		onEdt(() -> md.setFontSize(36));
		// rootSize is read straight after setFontSize, so the test expects it to be recomputed
		// there.
		Size big = md.rootSize;
		assertTrue(big.getWidth() > over.getWidth() && big.getHeight() > over.getHeight());
		assertEquals(new Dimension(big.getWidth() + 20, big.getHeight() + 20), md.getPreferredSize());
	}

	/** Leftmost and rightmost dark column in the rows y0..y1 of the image. */
	private static int[] ink(BufferedImage img, int y0, int y1) {
		// The starting values mean a band with no ink gives r = -1, which the check after the call
		// catches.
		int l = Integer.MAX_VALUE, r = -1;
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				// Only the lowest byte (blue) is tested. A value below 100 counts as ink.
				if ((img.getRGB(x, y) & 0xff) < 100) {
					l = Math.min(l, x);
					r = Math.max(r, x);
				}
			}
		}
		return new int[] { l, r };
	}

	@Test
	void cellsAreAlignedAsAsked() {
		MDisplay md = onEdt(() -> new MDisplay());
		for (String align : new String[] { "alignl", "alignr" }) {
			BufferedImage img = onEdt(() -> {
				md.setFormula("matrix{ " + align + "{x} ## " + align + "{xxxxxx} }");
				Formula f = md.getRenderedFormula(new com.evnovel.mex.application.TransferSettings(18));
				BufferedImage bi = new BufferedImage(f.getRenderedFormula().getWidth(null),
						f.getRenderedFormula().getHeight(null), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = bi.createGraphics();
				g.drawImage(f.getRenderedFormula(), 0, 0, null);
				g.dispose();
				return bi;
			});
			int h = img.getHeight();
			// The first matrix row is in the top half of the image and the second in the bottom
			// half.
			int[] first = ink(img, 0, h / 2), second = ink(img, h / 2, h);
			assertTrue(first[1] > 0 && second[1] > 0, align);
			if (align.equals("alignl")) {
				assertTrue(Math.abs(first[0] - second[0]) <= 2, align + " " + first[0] + " " + second[0]);
				// The second cell is six x wide, so its right edge must lie well beyond that of
				// the first.
				assertTrue(second[1] - first[1] > 20, align);
			} else {
				assertTrue(Math.abs(first[1] - second[1]) <= 2, align + " " + first[1] + " " + second[1]);
				// With alignr the right edges match, and the wide cell starts more than 20 pixels
				// further left.
				assertTrue(first[0] - second[0] > 20, align);
			}
		}
	}

	@Test
	void aFractionLooksTheSameOnEveryPaint() {
		MDisplay md = onEdt(() -> {
			MDisplay d = new MDisplay("{4x^2} over {y+4} = 1");
			d.setFontSize(80);
			return d;
		});
		Dimension s = md.getPreferredSize();
		BufferedImage[] img = new BufferedImage[2];
		for (int i = 0; i < 2; i++) {
			BufferedImage bi = new BufferedImage(s.width, s.height, BufferedImage.TYPE_INT_RGB);
			onEdt(() -> {
				Graphics2D g = bi.createGraphics();
				// Both paints get the same full-panel clip, so any difference between them comes
				// from paint itself.
				g.setClip(0, 0, s.width, s.height);
				md.paint(g);
				g.dispose();
			});
			img[i] = bi;
		}
		for (int y = 0; y < s.height; y++) {
			for (int x = 0; x < s.width; x++) {
				assertEquals(img[0].getRGB(x, y), img[1].getRGB(x, y), "pixel " + x + "," + y);
			}
		}
	}

	@Test
	void aFormulaThatDoesNotParseIsShownAsItsError() {
		MDisplay md = onEdt(() -> new MDisplay("a"));
		int oneLetter = md.getPreferredSize().width;
		// Each input is left open: a matrix without its closing brace, left without right, and a
		// quote without its end.
		for (String bad : new String[] { "matrix{ a # b", "left ( a", "\"text" }) {
			onEdt(() -> md.setFormula(bad));
			assertTrue(md.root instanceof BoxNumber, bad);
			String text = ((BoxNumber) md.root).str;
			assertTrue(text.startsWith("Parse error"), text);
			// The error text is wider than the one letter, so the panel has been resized to it.
			assertTrue(md.getPreferredSize().width > oneLetter, bad);
		}
	}
}
