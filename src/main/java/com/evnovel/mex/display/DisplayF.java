/*
 * Plots a set of Function objects over the grid drawn by the Display superclass and lets the user
 * drag their marked points with the mouse. add and remove keep three collections in step: fs maps
 * each function's id to the function, cs maps the same id to its color, and fOrder holds the
 * painting order. paint renders the grid and then each function into an offscreen image before
 * copying it to the screen, and getImage reuses that path at a chosen resolution for the
 * clipboard. Mouse drags hit-test draggable points within a pixel tolerance and hand the clamped
 * coordinate back to the function, while a change event from any added function triggers a
 * repaint.
 */
package com.evnovel.mex.display;

import com.evnovel.mex.images.ImageTransferHandler;
import com.evnovel.mex.images.TransferImage;
import com.evnovel.mex.polynom.MarkedPoint;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.polynom.StraightLine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.TransferHandler;

public class DisplayF extends Display 
                      implements MouseListener, MouseMotionListener,
                                 FunctionChangeListener {
	private static final long serialVersionUID = 1L;	
	/**
	 * Counter behind generateId; it is only incremented inside that synchronized method.
	 */
	static long idCnt = 0;
	
	/**
	 * fs and cs share the Long key from getId; Hashtable enumeration order is unspecified, so
	 * fOrder is what fixes the painting order.
	 */
	Hashtable fs, cs;
	Vector fOrder;
	/**
	 * Half-width of the square hit box around a draggable point, shared by mouseDragged and
	 * mouseMoved.
	 */
	final static int mouseCursorTol = 10; // pixels
	/**
	 * Non-null only between the first matching drag event and mouseReleased; dragPoint supplies
	 * the name of the point being moved.
	 */
	Function dragging;
	DraggeblePoint dragPoint;
	
	/**
	 * Settings for exported images: font size 8 and no draggable-point markers; getImage rescales
	 * all of them through setFactor before each use.
	 */
	PaintSettings cbPS = new PaintSettings(1.0f, 1.5f, 1.0f, 1.0f, 8, Font.PLAIN, false);
	
	public DisplayF() {
		fs = new Hashtable();
		cs = new Hashtable();
		fOrder = new Vector();
		dragging = null;
		dragPoint = null;
		addMouseMotionListener(this);
		addMouseListener(this);
	}
	
	public void add(Function f) {
		add(f, Color.blue);
	}

	/**
	 * Adding the same function twice replaces its map entries but appends it to fOrder again, so
	 * it would be painted twice.
	 */
	public void add(Function f, Color c) {
		f.setOwner(this);
		Long id = f.getId();
		fs.put(id, f);
		cs.put(id, c);
		fOrder.addElement(f);
		f.addFunctionChangeListener(this);
		repaint();
	}
	
	/**
	 * Vector.remove drops only the first occurrence of f from the painting order.
	 */
	public void remove(Function f) {
		f.setOwner(null);
		Long id = f.getId();
		fs.remove(id);
		cs.remove(id);
		fOrder.remove(f);
		f.removeFunctionChangeListener(this);
		repaint();
	}
	
	/**
	 * World to pixel mapping used throughout: column = (x / stretchX - xRange.b1) * xUnits, so
	 * with b1 = -5, xUnits = 20 and x = 2 the point lands at column 140; calc receives stretched x
	 * and its result is divided by stretchY to get grid units.
	 */
	protected void plotFunction(Graphics2D g, PaintSettings ps, Function f, Color col) {
		double x1 = xRange.getB1();
		double y1 = f.calc(x1 * stretchX) / stretchY;

		g.setColor(col);
		if (f instanceof SinglePoint) {
			// Punkt mit optionalem X- und Y-Lot
			SinglePoint sp = (SinglePoint) f;
			if (!Double.isInfinite(sp.getX())) {
				// Column of the y axis, or the left edge when the range starts at or above zero:
				// b1 = -5 and xUnits = 20 give 100, b1 = 2 gives 0; the dashed line runs between
				// the point and this column.
				int xOrigin = Math.abs(Math.min(0, xRange.b1)) * xUnits;
				int xt = (int)Math.round((sp.getX() / stretchX - xRange.b1) * xUnits);
				int sh = Math.min(xt, xOrigin);
				int eh = Math.max(xt, xOrigin);
				
				// Row of the x axis, or the top edge when the range ends at or below zero: b2 = 5
				// and yUnits = 20 give 100.
				int yOrigin = Math.abs(Math.max(0, yRange.b2)) * yUnits;
				// Counts up from the bottom of the clip, so the point's row grows as its y value
				// falls.
				int yt = g.getClipBounds().height + yRange.getB1() * yUnits - (int)(sp.getY() / stretchY * yUnits);
				int sv = Math.min(yt, yOrigin);
				int ev = Math.max(yt, yOrigin);

				int size = (int)(4.0f * ps.getCurveWidth());
				g.fillOval(xt - size / 2, yt - size / 2, size, size);
				// The horizontal dashed line is drawn only while the point's column lies inside
				// the clip width.
				if (sp.isShowHorizontalCoordinate() && (xt >= 0) && (xt <= g.getClipBounds().width)) {
			        float dash1[] = {10.0f};
					BasicStroke dashed = new BasicStroke(ps.getCurveWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
			        g.setStroke(dashed);
					g.drawLine(sh, yt, eh, yt);
				}
				if (sp.isShowVerticalCoordinate() && (yt >= 0) && (yt <= g.getClipBounds().height)) {
			        float dash1[] = {10.0f};
					BasicStroke dashed = new BasicStroke(ps.getCurveWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
			        g.setStroke(dashed);
					g.drawLine(xt, sv, xt, ev);
				}
			}
		}
		else if (f instanceof MarkedPoint) {
			// von diesem wird an allen Achsen das LOT eingezeichnet
			MarkedPoint mp = (MarkedPoint) f;
			if (!Double.isInfinite(mp.getX())) {
				int xOrigin = Math.abs(Math.min(0, xRange.b1)) * xUnits;
				int xt = (int)Math.round((mp.getX() / stretchX - xRange.b1) * xUnits);
				int sh = Math.min(xt, xOrigin);
				int eh = Math.max(xt, xOrigin);
				
				int yOrigin = Math.abs(Math.max(0, yRange.b2)) * yUnits;
				int yt = g.getClipBounds().height + yRange.getB1() * yUnits - (int)(mp.getY() / stretchY * yUnits);
				int sv = Math.min(yt, yOrigin);
				int ev = Math.max(yt, yOrigin);

				// Unlike SinglePoint, both dashed lines are drawn, in red, and only when the point
				// lies inside the clip on both axes.
				if ((xt >= 0) && (xt <= g.getClipBounds().width) &&
					(yt >= 0) && (yt <= g.getClipBounds().height)) {
					g.setColor(Color.RED);
			        float dash1[] = {10.0f};
					BasicStroke dashed = new BasicStroke(ps.getCurveWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
			        g.setStroke(dashed);
					g.drawLine(sh, yt, eh, yt);
					g.drawLine(xt, sv, xt, ev);
				}
			}
		}
		else {
			if (!(f instanceof StraightLine)) {
					// Pixels per grid unit taken from the clip width; integer division drops any
					// remainder.
					int xu = g.getClipBounds().width / xRange.getRange();
					int range = g.getClipBounds().width;
					int offs = 1;
					// Skips leading columns where the function is undefined, stopping at the
					// right edge.
					while ((Double.isNaN(y1) || Double.isInfinite(y1)) && offs < range) {
						x1 = (double)offs / xu + xRange.getB1();
						y1 = f.calc(x1 * stretchX) / stretchY;
						offs++;
					}
					// A function first defined in the last two columns has no segment to draw; the
					// sampling loop below needs at least one step to advance.
					if (offs < range - 1) {
						// Sized for every column left after the skipped ones, which bounds the
						// longest possible segment.
						int xs[] = new int[range - 1 - offs];
						int ys[] = new int[range - 1 - offs];
						// setup initial position
						int j = offs - 1;
						int o = offs;
						
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						g.setStroke(new BasicStroke(ps.getCurveWidth()));
						while (o < range) {
							// first, collect the points of a defined segment
							int i;
							// Collects points until the next sample is undefined; i ends as the
							// number of points stored for this segment.
							for (i = 1; i < range - offs; i++) {
								double x2 = (double)(o) / xu + xRange.getB1();
								double y2 = f.calc(x2 * stretchX) / stretchY;
								xs[i-1] = j;
								// clamp values outside the int range
								int yu = g.getClipBounds().height / yRange.getRange();
								double tv = g.getClipBounds().height + (yRange.getB1() - y1) * yu;
								// Rows too large for an int are pinned to the bottom edge, too
								// small ones to the top edge, instead of overflowing the cast.
								if (Integer.MAX_VALUE <= tv) {
									ys[i-1] = g.getClipBounds().height;
								}
								else {
									if (tv <= Integer.MIN_VALUE) {
										ys[i-1] = 0;		
									}
									else {
										ys[i-1] = g.getClipBounds().height 
											+ (int)((yRange.getB1() - y1) * yu);
									}
								}
								
								// A next value whose row would not fit in an int is treated as
								// undefined, which ends the segment rather than drawing a line off
								// to a pinned edge.
								if (Integer.MAX_VALUE < Math.abs((yRange.getB1() - y2) * yu)) {
									y2 = Double.POSITIVE_INFINITY;
								}

								// Keeping the undefined value in y1 lets the skip loop below pick
								// up from it.
								if (Double.isNaN(y2) || Double.isInfinite(y2)) {
									x1 = x2;
									y1 = y2;
									break;
								}
								j = o;
								o++;
								x1 = x2;
								y1 = y2;
							}
							// then draw it and skip undefined values
							g.drawPolyline(xs, ys, Math.min(xs.length, i));
							// Advances past undefined columns; the next segment then starts at
							// column j = o - 1 with the first defined value.
							while ((Double.isNaN(y1) || Double.isInfinite(y1)) && o < range) {
								x1 = (double)(o) / xUnits + xRange.getB1();
								y1 = f.calc(x1 * stretchX) / stretchY;
								j = o;
								o++;
							}
						}
					}
			}
			else {
				// A vertical line is placed at the x of its first draggable point and spans the
				// full height; nothing is drawn when draggablePoints returns null.
				if (Double.isInfinite(((StraightLine)f).getM())) {
					DraggeblePoint dps[] = f.draggablePoints();
					if (dps != null) {
						g.setStroke(new BasicStroke(ps.getCurveWidth()));
						int x = (int) Math.round(((dps[0].getX() / stretchX) - xRange.getB1()) * xUnits);
						g.drawLine(x, 0, x, g.getClipBounds().height);						
					}
				}
				else {
					// A non-vertical line is fully described by its values at the two range
					// bounds, joined edge to edge in one stroke.
					double x2 = xRange.getB2();
					double y2 = f.calc(x2 * stretchX) / stretchY;
					
					g.setStroke(new BasicStroke(ps.getCurveWidth()));
					g.drawLine(0, g.getClipBounds().height + (int)(yRange.getB1() * yUnits) 
							- (int)(y1 * yUnits),
							g.getClipBounds().width, g.getClipBounds().height + (int)(yRange.getB1() * yUnits)
							- (int)(y2 * yUnits));
				}
			}
		}
		
		// Markers are small circles filled with the background color and outlined in the curve
		// color; their row counts down from the top via (y - b1) subtracted from the height.
		if (f.isDraggable() && ps.isShowDP()) {
			DraggeblePoint dps[] = f.draggablePoints();
			g.setStroke(new BasicStroke(ps.getDpWidth()));
			for (int i = 0; i<dps.length; i++) {
				int x = (int)Math.round((dps[i].x / stretchX - xRange.getB1()) * xUnits);
				int y = (int)Math.round(g.getClipBounds().height -
				                            (dps[i].y / stretchY - yRange.getB1()) * yUnits);
				g.setColor(colBackground);
				g.fillOval(x-2, y-2, 4, 4);

				g.setColor(col);
				g.drawOval(x-2, y-2, 4, 4);
			}			
		}
		
		// Text after the first underscore becomes a subscript: for "x_1", "x" is drawn normally
		// and "1" at 0.8 size, to its right and lower by half the main ascent.
		Label l = f.getLabel();
		if (l != null) {	
			String hStr = l.label;
			String lStr = null;
			int idx = hStr.indexOf('_');
			if (idx >= 0) {
				lStr = hStr.substring(idx+1);
				hStr = hStr.substring(0, idx);
			}

			// getFontSize already includes the settings factor, so exported images get larger
			// text.
			g.setFont(getFont().deriveFont(ps.getFontStyle(), ps.getFontSize()));
			int x = (int)Math.round((l.x / stretchX - xRange.getB1()) * xUnits);
			int y = (int)Math.round(g.getClipBounds().height - (l.y / stretchY - yRange.getB1()) * yUnits);
			FontMetrics fm = g.getFontMetrics();
			int lineHeight = fm.getHeight();
			int ascent = fm.getAscent();
			int strWidth = fm.stringWidth(hStr); 
			g.setColor(col);
			g.drawString(hStr, x + 3, y + 3 + lineHeight);
			if (lStr != null) {
				g.setFont(getFont().deriveFont(ps.getFontStyle(), ps.getFontSize() * 0.8f));
				x = (int)Math.round(((l.x / stretchX - xRange.getB1()))* xUnits) + strWidth;
				y = (int)Math.round(g.getClipBounds().height - (l.y / stretchY - yRange.getB1()) * yUnits);
				fm = g.getFontMetrics();
				strWidth = fm.stringWidth(lStr); 
				g.setColor(col);
				g.drawString(lStr, x + 3, y + 3 + (ascent / 2) + fm.getHeight());
			}
		}
	}
	
	public void paint(Graphics g) {
		paint(g, stdPS, getSize());
	}	
	
	/**
	 * The clip is set to the target size because plotFunction reads every extent from
	 * getClipBounds; the grid is drawn first and functions on top in fOrder order.
	 */
	public void paint(Graphics g, PaintSettings ps, Dimension size) {
		int w = size.width;
		int h = size.height;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = img.createGraphics();
		g2d.setClip(0, 0, w, h);
		super.paint(g2d, ps);
		for (int i = 0; i < fOrder.size(); i++) {
			Function f = (Function) fOrder.elementAt(i);
			plotFunction(g2d, ps, f, (Color)cs.get(f.getId()));
		}					
		
		g.drawImage(img, 0, 0, this);
	}
	
	public BufferedImage getImage(int unitResolution) {
		return getImage(unitResolution, 0.04f);
	}
	/**
	 * With unitResolution 100 and xRange -5..5 the image is 1000 pixels wide, and the default fac
	 * of 0.04 makes the factor 4.0, so curves become 4 pixels wide and fonts 32.
	 */
	public BufferedImage getImage(int unitResolution, float fac) {
		int xr = xRange.getB2() - xRange.getB1();
		int yr = yRange.getB2() - yRange.getB1();

		cbPS.setFactor(unitResolution * fac);

		BufferedImage bi = new BufferedImage(Math.round(unitResolution * xr), 
				                             Math.round(unitResolution * yr), 
				                             BufferedImage.TYPE_INT_RGB);
		
		Graphics g = bi.getGraphics();
		g.setClip(0, 0, bi.getWidth(), bi.getHeight());

		paint(g, cbPS, new Dimension(bi.getWidth(), bi.getHeight()));
		
		return bi;
	}
	
	/**
	 * Renders at 100 pixels per grid unit and exports through ImageTransferHandler; the result is
	 * true whether or not the export succeeded.
	 */
	public boolean toClipboard() {
		TransferImage ti = new TransferImage(getImage(100));
		ti.setTransferHandler(new ImageTransferHandler());
		TransferHandler th = ti.getTransferHandler();
		th.exportToClipboard(ti, getToolkit().getSystemClipboard(), 
				TransferHandler.COPY);
		return true;
	}

	/**
	 * Only the first event of a drag hit-tests; later events reuse the chosen point so a fast
	 * movement cannot lose it.
	 */
	public void mouseDragged(MouseEvent evt) {
		double x, y;
		Point p = evt.getPoint();
		if (dragging == null) {
			Enumeration list = fs.elements();
			while (list.hasMoreElements()) {
				Function f = (Function)list.nextElement();
				if (f.isDraggable()) {
					DraggeblePoint dps[] = f.draggablePoints();
					for (int i = 0; i < dps.length; i++) {
						// Same mapping as plotFunction, with the row measured from the top as (b2
						// - y) * yUnits.
						int x1 = (int) ((dps[i].x / stretchX - xRange.b1) * xUnits);
						int y1 = (int) ((yRange.b2 - dps[i].y / stretchY) * yUnits);
						if (x1 - mouseCursorTol < p.x && 
							p.x < x1 + mouseCursorTol &&
							y1 - mouseCursorTol < p.y &&
							p.y < y1 + mouseCursorTol) {
							// that's the one!
							x = ((double)p.x / xUnits + xRange.b1) * stretchX;
							y = (yRange.b2 - (double)p.y / yUnits) * stretchY;
							x = Math.min(Math.max(x, xRange.b1 * stretchX), xRange.b2 * stretchX);
							y = Math.min(Math.max(y, yRange.b1 * stretchY), yRange.b2 * stretchY);
							dragging = f;
							dragPoint = dps[i];
							// The function receives a new point carrying the old name and the
							// clamped coordinates.
							dragging.setDraggeblePoint(new DraggeblePoint(dragPoint.getName(), x, y));	
							break;
						}
					}
				}
			}
		}
		else {
			x = ((double)p.x / xUnits + xRange.b1) * stretchX;
			y = (yRange.b2 - (double)p.y / yUnits) * stretchY;
			x = Math.min(Math.max(x, xRange.b1 * stretchX), xRange.b2 * stretchX);
			y = Math.min(Math.max(y, yRange.b1 * stretchY), yRange.b2 * stretchY);
			dragging.setDraggeblePoint(new DraggeblePoint(dragPoint.getName(), x, y));
		}
	}

	/**
	 * Shows the hand cursor while over any draggable point; each miss resets it to the default,
	 * and the first hit stops the scan.
	 */
	public void mouseMoved(MouseEvent evt) {
		Point p = evt.getPoint();
		Enumeration list = fs.elements();
		boolean run = true;
		while (list.hasMoreElements() && run) {
			Function f = (Function)list.nextElement();
			if (f.isDraggable()) {
				DraggeblePoint dps[] = f.draggablePoints();
				for (int i = 0; i < dps.length; i++) {
					int x = (int) ((dps[i].x / stretchX - xRange.b1) * xUnits);
					int y = (int) ((yRange.b2 - dps[i].y / stretchY) * yUnits);
					if (x - mouseCursorTol < p.x && 
						p.x < x + mouseCursorTol &&
						y - mouseCursorTol < p.y &&
						p.y < y + mouseCursorTol) {
						// that's the one!
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						run = false;
						break;
					}
					else {
						setCursor(Cursor.getDefaultCursor());
					}
				}
			}
		}
	}

	public void mouseClicked(MouseEvent arg0) {}

	public void mouseEntered(MouseEvent arg0) {}

	public void mouseExited(MouseEvent arg0) {}

	public void mousePressed(MouseEvent arg0) {}

	/**
	 * Ends the drag so the next drag event hit-tests again.
	 */
	public void mouseReleased(MouseEvent arg0) {
		dragging = null;
		dragPoint = null;
	}

	public void notifyFunctionChange(FunctionChangeEvent evt) {
		repaint();
	}

	/**
	 * Synchronized so concurrent callers never receive the same id.
	 */
	public static synchronized Long generateId() {
		return new Long(idCnt++);
	}
}
