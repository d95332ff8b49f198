/*
 * Draws a set of named line segments on top of the parent display and lets the user drag the
 * endpoints of draggable lines with the mouse. Lines live in the Hashtable ls, keyed by name. Both
 * painting and mouse handling map between values and pixels with the counts xUnits and yUnits,
 * which Display.paint(Graphics, PaintSettings) sets when it paints. mouseMoved only changes the
 * cursor. mouseDragged picks an endpoint on the first drag event and keeps it in dragging and
 * dragPoint until mouseReleased clears them.
 */
package com.evnovel.mex.display;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class DisplayDP1 extends DisplayP1 implements MouseListener, MouseMotionListener{

  /**
   * 
   */
  private static final long serialVersionUID = 1L;

  /**
   * Half-width in pixels of the square around an endpoint that counts as a hit; the strict
   * comparisons mean the pointer must be within 9 px on both axes.
   */
  static final int mouseCursorTol = 10;

  /**
   * Name to Line; putting a name that already exists replaces that line, and a null name is
   * rejected because Hashtable allows no null keys.
   */
  Hashtable ls;
  /**
   * Line whose endpoint is being moved, or null while no drag is in progress; dragPoint is 1 or 2
   * for the endpoint, or -1 for none.
   */
  Line dragging;
  int dragPoint;

  /**
   * Indicates whether to draw the line names
   */
  boolean drawLineNames;
  /**
   * Color in which to paint the line name
   */
  Color lineNameColor;

  /**
   * Initializes on all levels
   */
  protected void init(){
    // Display's constructor calls init, so this runs during construction; the parent state is set
    // up first, then the lines table and both listeners.
    super.init();

    ls = new Hashtable();
    dragging = null;
    dragPoint = -1;
    addMouseMotionListener(this);
    addMouseListener(this);

    drawLineNames = false;
    lineNameColor = Color.BLACK;
  }

  /**
   * Sets the flag wheter line names should be painted
   * @param b
   */
  public void setDrawLineNames(boolean b){
    drawLineNames = b;
    // The flag is read only while painting, so a repaint is needed for it to take effect.
    repaint();
  }

  /**
   * Draw all the lines
   * @param g
   */
  protected void drawLines(Graphics g){
    // A value x maps to pixel (x - xRange.b1) * xUnits, and a value y to pixel (yRange.b2 - y) *
    // yUnits, so the top edge is b2. With range -5..5 over 400 px, xUnits is 40 and the value -4
    // lands at pixel 40.
    Enumeration list = ls.elements();
    while(list.hasMoreElements()){
      Line l = (Line)list.nextElement();

      int x1, y1, x2, y2;
      // Infinite lines are drawn from the left edge to the right edge using getY. When getY
      // returns an infinite or NaN value at an edge, that end is drawn at the stored x and at the
      // bottom or top of the range.
      if(l.inifinitive){
        x1 = 0;
        double y = l.getY(xRange.b1);
        if(Double.isInfinite(y) || Double.isNaN(y)){
          y = yRange.b1;
          x1 = (int)((l.x1 - xRange.b1) * xUnits);
        }
        y1 = (int)((yRange.b2 - y) * yUnits);

        x2 = (xRange.b2 - xRange.b1) * xUnits;
        y = l.getY(xRange.b2);
        if(Double.isInfinite(y) || Double.isNaN(y)){
          y = yRange.b2;
          x2 = (int)((l.x2 - xRange.b1) * xUnits);
        }
        y2 = (int)((yRange.b2 - y) * yUnits);

        g.setColor(l.color);
        g.drawLine(x1, y1, x2, y2);

        // After drawing, the coordinates are reset to the stored points, so the handles and the
        // name mark the defining points rather than the edge ends.
        y1 = (int)((yRange.b2 - l.y1) * yUnits);
        y2 = (int)((yRange.b2 - l.y2) * yUnits);

        x1 = (int)((l.x1 - xRange.b1) * xUnits);
        x2 = (int)((l.x2 - xRange.b1) * xUnits);

      }else{
        x1 = (int)((l.x1 - xRange.b1) * xUnits);
        y1 = (int)((yRange.b2 - l.y1) * yUnits);
        x2 = (int)((l.x2 - xRange.b1) * xUnits);
        y2 = (int)((yRange.b2 - l.y2) * yUnits);

        g.setColor(l.color);
        g.drawLine(x1, y1, x2, y2);
      }
      if(l.draggable){
        // Each handle is a 4 px circle filled with the background and then outlined in the line
        // colour, so it shows as a hollow ring over the line.
        g.setColor(colBackground);
        g.fillOval(x1 - 2, y1 - 2, 4, 4);
        g.fillOval(x2 - 2, y2 - 2, 4, 4);
        g.setColor(l.color);
        g.drawOval(x1 - 2, y1 - 2, 4, 4);
        g.drawOval(x2 - 2, y2 - 2, 4, 4);
      }
      if(drawLineNames){
        FontMetrics fm = g.getFontMetrics();
        g.setColor(lineNameColor);
        // The name sits 3 px right of the first endpoint and one font height plus 3 px below it.
        g.drawString(l.name, x1 + 3, y1 + 3 + fm.getHeight());
      }
    }
  }

  /** (non-Javadoc)
   * @see com.evnovel.mex.display.DisplayP1#paint(java.awt.Graphics)
   */
  public void paint(Graphics g){
    // The lines are drawn after the parent's painting so they appear over the grid and axes and
    // use the xUnits and yUnits the parent has just computed.
    super.paint(g);
    drawLines(g);
  }

  /**
   * Adds a line.
   * @param name
   */
  public void addLine(String name){
    addLine(name, -4, 4, -2, 4, Color.BLUE);
  }
  /**
   * Adds a line.
   * @param name
   * @param color
   */
  public void addLine(String name, Color color){
    addLine(name, -4, 4, -2, 4, color);
  }
  /**
   * Adds a line. Calculates both points from slope, intercept and the range limits.
   * @param name
   * @param m
   * @param b
   * @param color
   */
  public void addLine(String name, double m, double b, Color color) {
    // Both endpoints lie at the current ends of the x range, and y = m*x + b is evaluated there.
    // The values are stored, so they do not follow later changes to the range.
    double x1 = xRange.getB1();
    double y1 = m*x1 + b;
    double x2 = xRange.getB2();
    double y2 = m*x2 + b;
    ls.put(name, new Line(x1, y1, x2, y2, color, name, true, false));
    repaint();
  }
  /**
   * Adds a line.
   * @param name
   * @param x1
   * @param y1
   * @param x2
   * @param y2
   * @param color
   */
  public void addLine(String name, int x1, int y1, int x2, int y2, Color color) {
    ls.put(name, new Line(x1, y1, x2, y2, color, name, false, true));
    repaint();
  }

  /**
   * Adds a infinitive line.
   * @param name
   */
  public void addInfinitiveLine(String name){
    addInfinitiveLine(name, -4, 4, -2, 4, Color.BLUE);
  }
  /**
   * Adds a infinitive line.
   * @param name
   * @param x1
   * @param y1
   * @param x2
   * @param y2
   * @param color
   */
  public void addInfinitiveLine(String name, double x1, double y1, double x2, double y2, Color color) {
    ls.put(name, new Line(x1, y1, x2, y2, color, name, true, true));
    repaint();
  }

  /**
   * Removes a line.
   * @param name
   */
  public void removeLine(String name){
    // Removing a name that is not present changes nothing, but still repaints.
    ls.remove(name);
    repaint();
  }

  /**
   * Returns a line.
   * @param name
   * @return <code>Line</code>
   */
  public Line getLine(String name){
    // Returns null for an unknown name.
    return((Line)ls.get(name));
  }

  /** (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent evt){
    Point p = evt.getPoint();

    // With no drag in progress, the lines are searched in the Hashtable's unspecified order, and
    // the first draggable line with an endpoint inside the tolerance square is picked. Endpoint 1
    // is tested before endpoint 2, so when both lie close together endpoint 1 wins.
    if(dragging == null){
      Enumeration list = ls.elements();
      while(list.hasMoreElements()){
        Line l = (Line)list.nextElement();

        if(l.draggable){
          int x1 = (int)((l.x1 - xRange.b1) * xUnits);
          int y1 = (int)((yRange.b2 - l.y1) * yUnits);
          int x2 = (int)((l.x2 - xRange.b1) * xUnits);
          int y2 = (int)((yRange.b2 - l.y2) * yUnits);

          if((x1 - mouseCursorTol < p.x) && (p.x < x1 + mouseCursorTol) && (y1 - mouseCursorTol < p.y) && (p.y < y1 + mouseCursorTol)){
            // This inverts the pixel mapping: with xUnits 40 and xRange.b1 -5, pixel 60 gives 1.5
            // - 5 = -3.5. The result is then clamped into the range.
            double x = (double)p.x/xUnits + xRange.b1;
            double y = yRange.b2 - (double)p.y/yUnits;
            l.x1 = Math.min(Math.max(x, xRange.b1), xRange.b2);
            l.y1 = Math.min(Math.max(y, yRange.b1), yRange.b2);
            repaint();
            dragging = l;
            dragPoint = 1;
            break;
          }else if((x2 - mouseCursorTol < p.x) && (p.x < x2 + mouseCursorTol) && (y2 - mouseCursorTol < p.y) && (p.y < y2 + mouseCursorTol)){
            double x = (double)p.x/xUnits + xRange.b1;
            double y = yRange.b2 - (double)p.y/yUnits;
            l.x2 = Math.min(Math.max(x, xRange.b1), xRange.b2);
            l.y2 = Math.min(Math.max(y, yRange.b1), yRange.b2);
            repaint();
            dragging = l;
            dragPoint = 2;
            break;
          }
        }
      }
    }else{
      // Once an endpoint is picked, it follows the pointer wherever it goes, clamped to the
      // ranges, until the button is released.
      switch(dragPoint){
        case 1:
          double x = (double)p.x/xUnits + xRange.b1;
          double y = yRange.b2 - (double)p.y/yUnits;
          dragging.x1 = Math.min(Math.max(x, xRange.b1), xRange.b2);
          dragging.y1 = Math.min(Math.max(y, yRange.b1), yRange.b2);
          repaint();
          break;
        case 2:
          x = (double)p.x/xUnits + xRange.b1;
          y = yRange.b2 - (double)p.y/yUnits;
          dragging.x2 = Math.min(Math.max(x, xRange.b1), xRange.b2);
          dragging.y2 = Math.min(Math.max(y, yRange.b1), yRange.b2);
          repaint();
          break;
      }
    }
  }

  /** (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent evt){
    Point p = evt.getPoint();

    Enumeration list = ls.elements();
    while(list.hasMoreElements()){
      Line l = (Line)list.nextElement();
      
      int x1 = (int)((l.x1 - xRange.b1) * xUnits);
      int y1 = (int)((yRange.b2 - l.y1) * yUnits);
      int x2 = (int)((l.x2 - xRange.b1) * xUnits);
      int y2 = (int)((yRange.b2 - l.y2) * yUnits);

      // The cursor is reset for every line that does not match, and the loop stops at the first
      // match. The hand cursor therefore stays only when some draggable endpoint is under the
      // pointer; with no lines the cursor is left unchanged.
      if((((x1 - mouseCursorTol < p.x) && (p.x < x1 + mouseCursorTol) && (y1 - mouseCursorTol < p.y) && (p.y < y1 + mouseCursorTol)) ||
         ((x2 - mouseCursorTol < p.x) && (p.x < x2 + mouseCursorTol) && (y2 - mouseCursorTol < p.y) && (p.y < y2 + mouseCursorTol))) && l.draggable){
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        break;
      }else{
        setCursor(Cursor.getDefaultCursor());
      }
    }
  }


  /** (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent arg0){}
  /** (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  public void mouseEntered(MouseEvent arg0){}
  /** (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  public void mouseExited(MouseEvent arg0){}
  /** (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent arg0){}
  /** (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent arg0){
    // Clearing the drag state makes the next drag search for an endpoint again.
    dragging = null;
    dragPoint = -1;
  }

  class OldLine{
    public boolean firstTime;
    public int x1, y1, x2, y2;
    public Color color;

    public OldLine(int x1, int y1, int x2, int y2, Color color){
      firstTime = true;
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
      this.color = color;
    }
  }

  public class LineLocation{
    /**
     * Start point
     */
    public double x1, y1;
    /**
     * End point
     */
    public double x2, y2;

    public LineLocation(double x1, double y1, double x2, double y2){
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
    }

    public String toString(){
      return("LineLocation: x1=" + x1 + " y1=" + y1 + " x2=" + x2 + " y2=" + y2);
    }
  }
}
