package com.evnovel.mex.display;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * <p>
 * Base class for displaying an axis.<br>
 * All subclasses should call <code>repaint()</code> if they paint or change a value of an object.<br>
 * The ranges are the exact ends of the range, the grid is drawn within.<br>
 * </p>
 */
public class Display extends JComponent{

  /** Backgroundcolor */
  Color    colBackground;

  /** Ranges */
  Range    xRange,
           yRange;

  /** Color of the axis */
  Color    colAxis;
  /** Name of the axis */
  String   xAxisName,
           yAxisName;

  /** Should the grid be drawn */
  boolean  drawXGrid,
           drawYGrid;
  /** Color of the grid */
  Color    colGrid;
  /** Units per x and y scale */
  int      xUnits = 0,
           yUnits = 0;

  /** Scale on axis */
  double scale,
         /** Stretch on x axis */
         stretchX,
         /** Stretch on y axis */
         stretchY,
         /** Precission x axis */
         precissionXAxis,
         /** Precission y axis */
         precissionYAxis;

  /** Did anything change that needs a complete reinit and redraw ? */
  private boolean viewChanged;

  BufferedImage offImage;

  /**
   * The paint settings that are used if no other are given
   */
  PaintSettings stdPS = new PaintSettings();
  /**
   * 
   */
  private static final long serialVersionUID = 8743957652878426535L;

  /**
   * init() runs from this constructor, so a subclass override runs before that subclass's field
   * initializers. Fields it sets must not have initializers, or they are reset afterwards.
   */
  public Display(){
    super();
    setPreferredSize(new Dimension(400, 400));
    init();
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension ps = super.getPreferredSize();
    Dimension ms = super.getMaximumSize();
    // The preferred size is capped by the maximum size in each dimension.
    return new Dimension (Math.min(ps.width, ms.width), Math.min(ps.height, ms.height));
  }

  /**
   * Initializes on the internal level
   */
  protected void init(){
    colBackground = Color.WHITE;

    xRange = new Range(-5, 5);
    yRange = new Range(-5, 5);
    scale = 1;
    stretchX = 1;
    stretchY = 1;
    setPrecissionXAxis(2);
    setPrecissionYAxis(2);
    colAxis = Color.BLACK;
    xAxisName = "x";
    yAxisName = "y";
    drawXGrid = true;
    drawYGrid = true;
    colGrid = Color.LIGHT_GRAY;

    viewChanged = false;
  }

  /**
   * Paints the axis.
   *
   * @param g  Graphics to be painted on
   *
   * @see #paint(Graphics, PaintSettings)
   */
  public void paint(Graphics g){
    super.paint(g);
    g.setClip(0, 0, getWidth(), getHeight());
    paint(g, stdPS);
  }

  /**
   * Paints the axis.
   *
   * @param g  Graphics to be painted on
   * @param ps PaintSettings to be used for painting
   *
   * @see PaintSettings
   */
  public void paint(Graphics g, PaintSettings ps){
    // Layout is taken from the clip rectangle, not the component size. Integer division gives
    // whole pixels per unit: 400 px over the range -5..5 gives 40. If the area is narrower than
    // the range span, the result is 0 and nothing is painted. Equal range ends divide by zero and
    // throw.
    Rectangle bounds = g.getClipBounds();
    xUnits = bounds.width / (xRange.getB2() - xRange.getB1());
    yUnits = bounds.height / (yRange.getB2() - yRange.getB1());

    if((xUnits == 0) || (yUnits == 0))
      return;

    // The offscreen image is reallocated on the first paint, on a size change, or after a setter
    // marked the view changed. The axes are redrawn into it on every paint.
    if(offImage == null){
      offImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
      drawAxis(offImage.createGraphics(), ps, bounds);
    }else{
      int w = offImage.getWidth(this);
      int h = offImage.getHeight(this);
      if((w != bounds.width) || (h != bounds.height) || viewChanged){
        offImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
        viewChanged = false;
      }
      drawAxis(offImage.createGraphics(), ps, bounds);
    }

    if(offImage != null)
      g.drawImage(offImage, 0, 0, this);
  }

  /**
   * Here the axis will be drawn
   *
   * @param g      Graphics object to paint
   * @param ps     PaintSettings to paint with
   * @param bounds Bounds of area to paint in
   */
  protected void drawAxis(Graphics2D g, PaintSettings ps, Rectangle bounds){
    // Decorations grow half as fast as the paint factor: a factor of 3 gives 2, and a factor of 1
    // gives 1.
    float factor = (float) (0.5*(ps.getFactor() - 1) + 1);

    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setColor(colBackground);
    g.fillRect(0, 0, bounds.width, bounds.height);

    g.setStroke(new BasicStroke(ps.getGridWidth()));

    if(drawXGrid){
      g.setColor(colGrid);
      // The first grid value is 0 when the lower end lies within one scale step of 0; otherwise it
      // is the lower end itself. A value on the lower edge moves one step in, so no line is drawn
      // on the border. With -5..5 and scale 1 the lines run from -4 to 4.
      double gridValue = Math.abs(xRange.getB1()) < scale ? 0 : (xRange.getB1() / scale) * scale;
      if(gridValue == xRange.getB1())
        gridValue += scale;
      // The pixel column of value 0 is the negated lower end in pixels. With 40 px per unit and a
      // lower end of -5 it is 200, so value -4 lands at 200 - 160 = 40.
      int origin = (bounds.width / xRange.getRange()) * -xRange.getB1();
      int pixelsPerUnit = bounds.width / xRange.getRange();
      while(gridValue < xRange.getB2()){
        g.drawLine((int)(origin + gridValue * pixelsPerUnit), 0, (int)(origin + gridValue * pixelsPerUnit), bounds.height);
        gridValue += scale;
      }
      // The outer border lines are drawn separately because the loop stops inside the range.
      g.drawLine(0, 0, 0, bounds.height);
      g.drawLine(bounds.width - 1, 0, bounds.width - 1, bounds.height);

      g.setColor(colAxis);
    }

    if(drawYGrid){
      g.setColor(colGrid);
      g.drawLine(0, bounds.height - 1, bounds.width, bounds.height - 1);
      double gridValue = Math.abs(yRange.getB1()) < scale ? 0 : (yRange.getB1() / scale) * scale;
      if(gridValue == yRange.getB1())
        gridValue += scale;
      int origin = (bounds.height / yRange.getRange()) * -yRange.getB1();
      int pixelsPerUnit = bounds.height / yRange.getRange();
      while(gridValue < yRange.getB2()){
        g.drawLine(0, bounds.height - (int)(origin + gridValue * pixelsPerUnit), bounds.width, bounds.height - (int)(origin + gridValue * pixelsPerUnit));
        gridValue += scale;
      }
      g.drawLine(0, 0, bounds.width, 0);

      g.setColor(colAxis);
    }

    g.setColor(colAxis);
    g.setStroke(new BasicStroke(ps.getAxisWidth()));
    g.setFont(getFont().deriveFont(ps.getFontStyle(), ps.getFontSize()));
    FontMetrics fm = g.getFontMetrics();

    boolean xAxisVisible = (yRange.getB1() < 0) && (yRange.getB2() > 0);
    boolean yAxisVisible = (xRange.getB1() < 0) && (xRange.getB2() > 0);

    // This is the number of ticks per label, chosen so a label as wide as "0.00" fits between
    // labels. A 24 px label with 40 px per step gives 0.6 + 0.49, rounded to 1. With 10 px per
    // step it gives 2.4 + 0.49, rounded to 3. The same step is also used for the y axis labels.
    int labelStep = (int)Math.round(fm.stringWidth("0.00") / (scale * (bounds.width / xRange.getRange())) + 0.49);

    if(xAxisVisible){
      int yorigin = (bounds.height / yRange.getRange()) * Math.abs(yRange.getB1());
      int pixelsPerUnit = bounds.width / xRange.getRange();

      // The axis line stops short of the arrow tip, which the polygon fills out to the right edge.
      g.drawLine(0, bounds.height - yorigin, bounds.width - (int)(factor * 5), bounds.height - yorigin);
      Polygon p = new Polygon();
      p.addPoint(bounds.width - (int)(factor * 10), bounds.height - yorigin - (int)(factor * 6));
      p.addPoint(bounds.width, bounds.height - yorigin);
      p.addPoint(bounds.width - (int)(factor * 10), bounds.height - yorigin + (int)(factor * 7));
      p.addPoint(bounds.width - (int)(factor * 8), bounds.height - yorigin);
      g.fillPolygon(p);

      double gridValue = Math.abs(xRange.getB1()) < scale ? 0 : (xRange.getB1() / scale) * scale;
      if(gridValue == xRange.getB1())
        gridValue += scale;
      int xorigin = (bounds.width / xRange.getRange()) * -xRange.getB1();
      // Labels switch to multiples of pi when the stretch equals pi within 0.0001.
      boolean usePi = Math.abs(stretchX - Math.PI) < 0.0001;

      Font oldFont = g.getFont();
      g.setFont(new Font("Serif", Font.BOLD, oldFont.getSize() + 1));
      // The index counts grid steps from 0, so labels land on multiples of labelStep whatever the
      // range start is. With -5..5, scale 1 and a step of 2, labels appear at -4, -2, 2 and 4.
      int labelIndex = (int)(xRange.getB1()/scale) + 1;
      // The last tick stays one step before the upper end, so it does not collide with the
      // arrowhead.
      while(gridValue <= xRange.getB2() - scale){
        double valueX = gridValue * stretchX;
        String label;

        if(usePi){
          double valuePi = valueX / Math.PI;
          // Multiples of pi are rounded to whole numbers: 2 pi is labelled with 2 and the pi sign,
          // and 0 gets an empty label.
          switch((int)Math.round(valuePi)){
            case 0:
              label = "";
              break;
            case 1:
              label = "\u03C0";
              break;
            case -1:
              label = "-\u03C0";
              break;
            default:
              label = ((int)Math.round(valuePi) + "").replace('.', ',') + " \u03C0";
          }
        }else{
          // Values within 1/precision of a whole number print as integers; other values are
          // rounded to the precision. With precision 100, 2.004 prints "2" and 2.346 prints "2,35"
          // once the decimal point is replaced by a comma.
          label = (Math.abs(Math.round(valueX) - valueX) < 1/precissionXAxis ? Math.round(valueX) + "" : (Math.round(valueX * precissionXAxis) / precissionXAxis) + "");
          label = label.replace('.', ',');
        }
        // Trailing zeros are trimmed only when the label contains character code 46, and never
        // below three characters.
        if(0 > label.indexOf(46))
          ; // nothing to do
        else
          while(label.length() > 3 && label.endsWith("0"))
            label = label.substring(0, label.length() - 1);

        // The zero tick and its label are left out when the other axis crosses here, so they do
        // not overlap that axis.
        if(!label.equals("0") || !yAxisVisible){
          g.drawLine((int)(xorigin + gridValue * pixelsPerUnit), bounds.height - yorigin - (int)(factor * 3), (int)(xorigin + gridValue * pixelsPerUnit), bounds.height - yorigin + (int)(factor * 3));
          if(labelIndex % labelStep == 0){
            g.drawString(label, (int)(xorigin + gridValue * pixelsPerUnit) - fm.stringWidth(label) / 2, bounds.height - yorigin + 2 + fm.getHeight());
          }
        }
        gridValue += scale;
        labelIndex++;
      }
      g.setFont(oldFont);

      g.setColor(colBackground);
      // A background box is cleared behind the axis name so grid lines do not run through it.
      g.fillRect((bounds.width - 9) - fm.stringWidth(xAxisName) - (int)(factor * 2), bounds.height - yorigin + (int)(factor * 8) + fm.getDescent(), fm.stringWidth(xAxisName) + 8, fm.getHeight());
      g.setColor(colAxis);
      g.drawString(xAxisName, (bounds.width - 5) - fm.stringWidth(xAxisName) - (int)(factor * 2), bounds.height - yorigin + (int)(factor * 8) + fm.getHeight());
    }

    if(yAxisVisible){
      int xorigin = (bounds.width / xRange.getRange()) * Math.abs(xRange.getB1());
      int pixelsPerUnit = bounds.height / yRange.getRange();

      g.drawLine(xorigin, (int)(factor * 5), xorigin, bounds.height);
      Polygon p = new Polygon();
      p.addPoint(xorigin - (int)(factor * 6), (int)(factor * 10));
      p.addPoint(xorigin, 0);
      p.addPoint(xorigin + (int)(factor * 7), (int)(factor * 10));
      p.addPoint(xorigin, (int)(factor * 8));
      g.fillPolygon(p);

      double gridValue = Math.abs(yRange.getB1()) < scale ? 0 : (yRange.getB1() / scale) * scale;
      if(gridValue == yRange.getB1())
        gridValue += scale;
      int yorigin = (bounds.height / yRange.getRange()) * -yRange.getB1();
      boolean usePi = Math.abs(stretchY - Math.PI) < 0.0001;

      Font oldFont = g.getFont();
      g.setFont(new Font("Serif", Font.BOLD, oldFont.getSize() + 1));
      int labelIndex = (int)(yRange.getB1()/scale) + 1;
      // Unlike the x axis, ticks here run up to just below the upper end.
      while(gridValue < yRange.getB2()){
        double valueY = gridValue * stretchY;
        String label = "";

        if(usePi){
          double valuePi = valueY / Math.PI;
          switch((int)Math.round(valuePi)){
            case 0:
              label = "";
              break;
            case 1:
              label = "\u03C0";
              break;
            case -1:
              label = "-\u03C0";
              break;
            default:
              label = ((int)Math.round(valuePi) + "").replace('.', ',') + " \u03C0";
          }
        }else{
          label = (Math.abs(Math.round(valueY) - valueY) < 1/precissionYAxis ? Math.round(valueY) + "" : (Math.round(valueY * precissionYAxis) / precissionYAxis) + "");
          label = label.replace('.', ',');
        }
        if(0 > label.indexOf(46))
          ; // nothing to do
        else
          while(label.length() > 3 && label.endsWith("0"))
            label = label.substring(0, label.length() - 1);

        if(!label.equals("0") || !xAxisVisible){
          g.drawLine(xorigin - (int)(factor * 3), bounds.height - (int)(yorigin + gridValue * pixelsPerUnit), xorigin + (int)(factor * 3), bounds.height - (int)(yorigin + gridValue * pixelsPerUnit));
          if(labelIndex % labelStep == 0){
            g.drawString(label, xorigin - ps.getFactor() * 8 - fm.stringWidth(label), bounds.height - (int)(yorigin + gridValue * pixelsPerUnit) + fm.getHeight() / 2);
          }
        }
        gridValue += scale;
        labelIndex++;
      }
      g.setFont(oldFont);

      g.setColor(colBackground);
      g.fillRect(xorigin - 5 - fm.stringWidth(yAxisName) - (int)(factor * 9), (int)(factor * 2) + fm.getDescent(), fm.stringWidth(yAxisName), fm.getHeight());
      g.setColor(colAxis);
      g.drawString(yAxisName, xorigin - (int)(factor * 10) - fm.stringWidth(yAxisName), (int)(factor * 2) + fm.getHeight());
    }
  }

  /**
   * Returns the xRange
   * @return <code>Range</code>
   */
  public Range getXRange(){
    return(xRange);
  }
  /**
   * Sets the xRange
   * @param range <code>Range</code>
   */
  public void setXRange(Range range){
    xRange = range;
    // Marking the view changed makes the next paint allocate a new offscreen image.
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the yRange
   * @return <code>Range</code>
   */
  public Range getYRange(){
    return(yRange);
  }
  /**
   * Sets the yRange
   * @param range <code>Range</code>
   */
  public void setYRange(Range range){
    yRange = range;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the colAxis
   * @return <code>Color</code>
   */
  public Color getColAxis(){
    return(colAxis);
  }
  /**
   * Sets the colAxis
   * @param colAxis <code>Color</code>
   */
  public void setColAxis(Color colAxis){
    this.colAxis = colAxis;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the colBackground
   * @return <code>Color</code>
   */
  public Color getColBackground(){
    return(colBackground);
  }
  /**
   * Sets the colBackground
   * @param colBackground <code>Color</code>
   */
  public void setColBackground(Color colBackground){
    this.colBackground = colBackground;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the colGrid
   * @return <code>Color</code>
   */
  public Color getColGrid(){
    return(colGrid);
  }
  /**
   * Sets the colGrid
   * @param colGrid <code>Color</code>
   */
  public void setColGrid(Color colGrid){
    this.colGrid = colGrid;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the drawXGrid
   * @return <code>boolean</code>
   */
  public boolean isDrawXGrid(){
    return(drawXGrid);
  }
  /**
   * Sets the drawXGrid
   * @param drawXGrid <code>boolean</code>
   */
  public void setDrawXGrid(boolean drawXGrid){
    this.drawXGrid = drawXGrid;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the drawYGrid
   * @return <code>boolean</code>
   */
  public boolean isDrawYGrid(){
    return(drawYGrid);
  }
  /**
   * Sets the drawYGrid
   * @param drawYGrid <code>boolean</code>
   */
  public void setDrawYGrid(boolean drawYGrid){
    this.drawYGrid = drawYGrid;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the xAxisName
   * @return <code>String</code>
   */
  public String getXAxisName(){
    return(xAxisName);
  }
  /**
   * Sets the xAxisName
   * @param axisName <code>String</code>
   */
  public void setXAxisName(String axisName){
    this.xAxisName = axisName;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the xUnits
   * @return <code>int</code>
   */
  public int getXUnits(){
    return(xUnits);
  }
  /**
   * Sets the xUnits
   * @param units <code>int</code>
   */
  public void setXUnits(int units){
    xUnits = units;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the yAxisName
   * @return <code>String</code>
   */
  public String getYAxisName(){
    return(yAxisName);
  }
  /**
   * Sets the yAxisName
   * @param axisName <code>String</code>
   */
  public void setYAxisName(String axisName){
    this.yAxisName = axisName;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the yUnits
   * @return <code>int</code>
   */
  public int getYUnits(){
    return(yUnits);
  }
  /**
   * Sets the yUnits
   * @param units <code>int</code>
   */
  public void setYUnits(int units){
    yUnits = units;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the scale
   * @return <code>double</code>
   */
  public double getScale(){
    return(scale);
  }
  /**
   * Sets the scale
   * @param scale <code>double</code>
   */
  public void setScale(double scale){
    this.scale = scale;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the stretchX
   * @return <code>double</code>
   */
  public double getStretchX(){
    return(stretchX);
  }
  /**
   * Sets the stretchX
   * @param stretchX <code>double</code>
   */
  public void setStretchX(double stretchX){
    this.stretchX = stretchX;
    viewChanged = true;
    repaint();
  }

  /**
   * Returns the stretchY
   * @return <code>double</code>
   */
  public double getStretchY(){
    return(stretchY);
  }
  /**
   * Sets the stretchY
   * @param stretchY <code>double</code>
   */
  public void setStretchY(double stretchY){
    this.stretchY = stretchY;
    viewChanged = true;
    repaint();
  }

  /**
   * Sets the precission for values on the X axis
   * @param precissionXAxis Number of digits after decimal point to display
   */
  public void setPrecissionXAxis(int precissionXAxis){
    // The precision is stored as the factor 10 to the given power, so 2 digits gives 100. Zero or
    // negative counts give 1. No repaint is requested.
    int f = 1;
    for(int i = 0; i < precissionXAxis; i++)
      f *= 10;
    this.precissionXAxis = f;
  }

  /**
   * Sets the precission for values on the Y axis
   * @param precissionYAxis Number of digits after decimal point to display
   */
  public void setPrecissionYAxis(int precissionYAxis){
    int f = 1;
    for(int i = 0; i < precissionYAxis; i++)
      f *= 10;
    this.precissionYAxis = f;
  }
}
