package com.evnovel.mex.display;

import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.evnovel.mex.polynom.Parable;
import com.evnovel.mex.polynom.StraightLine;

/**
 * DisplayF: how values map to pixels when plotting, and how dragging a point (pixels back to
 * values) reshapes its function. The display is 400 x 400 pixels, so -5..5 gives 40 pixels a unit.
 */
class DisplayFTest {

	/** A DisplayF in a packed (not shown) frame, so it has its size and font as in a window. */
	private static DisplayF display() {
		return onEdt(() -> {
			DisplayF d = new DisplayF();
			JFrame f = new JFrame();
			f.add(d);
			f.pack();
			assertEquals(400, d.getWidth());
			assertEquals(400, d.getHeight());
			return d;
		});
	}

	private static BufferedImage render(DisplayF d) {
		return onEdt(() -> {
			BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setClip(0, 0, 400, 400);
			d.paint(g);
			g.dispose();
			return img;
		});
	}

	/** True if a blue curve pixel lies within 2 pixels of (x, y). */
	private static boolean blueNear(BufferedImage img, int x, int y) {
		for (int i = x - 2; i <= x + 2; i++) {
			for (int j = y - 2; j <= y + 2; j++) {
				if (i < 0 || j < 0 || i >= img.getWidth() || j >= img.getHeight()) {
					continue;
				}
				int rgb = img.getRGB(i, j);
				int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				// Counts as blue only when blue is strong and red and green are both weak, so
				// black axes and grey grid lines never match.
				if (b > 150 && r < 130 && g < 130) {
					return true;
				}
			}
		}
		return false;
	}

	private static void drag(DisplayF d, int[][] path) {
		onEdt(() -> {
			for (int[] p : path) {
				d.mouseDragged(new MouseEvent(d, MouseEvent.MOUSE_DRAGGED, 0L, MouseEvent.BUTTON1_DOWN_MASK,
						p[0], p[1], 1, false));
			}
			// The release ends the drag at the last point of the path.
			d.mouseReleased(new MouseEvent(d, MouseEvent.MOUSE_RELEASED, 0L, 0, path[path.length - 1][0],
					path[path.length - 1][1], 1, false));
		});
	}

	@Test
	void plotsValuesAtTheirPixelsForAnyRangeAndStretch() {
		DisplayF d = display();
		d.add(new Parable(1, 0, 0));
		BufferedImage img = render(d);
		// x = 2 -> column 280; y = 4 -> row 40 (y grows upwards), not row 360
		assertTrue(blueNear(img, 280, 40));
		// x = -2 maps to column 200 - 2 * 40 = 120.
		assertTrue(blueNear(img, 120, 40));
		// Row 360 is where y = 4 would land if the y axis were not flipped.
		assertFalse(blueNear(img, 280, 360));

		// a range that does not start at zero: x 0..10, y -2..8
		onEdt(() -> {
			d.setXRange(new Range(0, 10));
			d.setYRange(new Range(-2, 8));
		});
		img = render(d);
		// (2, 4) -> column 80, row 400 - (4 + 2) * 40 = 160
		assertTrue(blueNear(img, 80, 160));
		// The old position must be empty, or the new ranges were ignored.
		assertFalse(blueNear(img, 280, 40));

		// a vertical straight line on a stretched x axis lies at its points' x: x = 3 with
		// stretch 2 is 1.5 grid units -> column 260
		DisplayF v = display();
		onEdt(() -> v.setStretchX(2));
		StraightLine sl = new StraightLine(1, 0, new Range(-5, 5), new Range(-5, 5));
		sl.setMovable(true);
		onEdt(() -> v.add(sl));
		DraggeblePoint[] dps = sl.draggablePoints();
		assertEquals(3.0, dps[0].getX());
		sl.setDraggeblePoint(new DraggeblePoint(dps[1].getName(), 3.0, -3.0));
		// Moving the second point to the first point's x makes the line vertical, with infinite
		// slope.
		assertTrue(Double.isInfinite(sl.getM()));
		img = render(v);
		assertTrue(blueNear(img, 260, 200));
		// Column 280 is where x = 3 would lie without the stretch.
		assertFalse(blueNear(img, 280, 200));
	}

	@Test
	void draggingAPointReshapesItsFunction() {
		DisplayF d = display();
		Parable p = new Parable(1, 0, 0);
		p.setMovable(true);
		p.setStretchable(true);
		onEdt(() -> d.add(p));
		render(d); // units per pixel are taken at painting

		// a drag that starts away from every point changes nothing
		drag(d, new int[][] { { 300, 100 }, { 320, 120 } });
		assertEquals(1.0, p.getA());
		assertEquals(0.0, p.getB());
		assertEquals(0.0, p.getC());

		// vertex (0,0) at pixel (200,200) dragged to (240,240): vertex (1,-1), same shape
		drag(d, new int[][] { { 201, 199 }, { 220, 220 }, { 240, 240 } });
		assertEquals(1.0, p.getA(), 1e-9);
		assertEquals(-2.0, p.getB(), 1e-9);
		assertEquals(0.0, p.getC(), 1e-9);
		assertEquals(-1.0, p.calc(1.0), 1e-9);

		// the stretch point stays one unit left of the vertex: (0, 0) -> pixel (200,200);
		// dragged up to (200,120) = (0, 2) it makes a = 3 around the same vertex
		drag(d, new int[][] { { 200, 200 }, { 200, 120 } });
		assertEquals(3.0, p.getA(), 1e-9);
		assertEquals(-1.0, p.calc(1.0), 1e-9);

		// a point dragged out of the window stays on the edge of the ranges
		drag(d, new int[][] { { 240, 240 }, { -100, 600 } });
		assertEquals(-5.0, p.calc(-5.0), 1e-9);
		assertEquals(-5.0, -p.getB() / (2 * p.getA()), 1e-9);
	}
}
