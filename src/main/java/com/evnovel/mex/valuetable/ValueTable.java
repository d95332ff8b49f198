/*
 * Shows a function value table: row 0 lists the given inputs, and each further row is filled in by
 * the user and graded against numbers from a Function. setData copies the expected numbers into
 * vars, sizes the shared rhs height table for both renderers and hands labels and functions to
 * ValueTableModel. checkValues and showSolution first end any open edit so the typed text reaches
 * the model, then switch the value renderer's mode and repaint.
 */
package com.evnovel.mex.valuetable;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.NumberParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ValueTable extends JTable {
  
  public static final int DO_NOT_ROUND = 0;
    
  private static final long serialVersionUID = 1L;
  
  LineLabelCellRenderer lr;
  InputCellRenderer ir;
  int[][] rhs;
  ValueTableModel model;
  double[][] vars;
  /**
   * Rounding setting passed to MathUtil.round for both sides of every comparison; the value
   * renderer reads it directly.
   */
  int round;
  
  public ValueTable() {
    super();
    
    init();
  }
  
  void init() {
    vars = new double[0][0];
    
    getTableHeader().setReorderingAllowed(false); // Spalten dürfen nicht verschoben werden
    getTableHeader().setVisible(false); // Der Tabellenkopf soll nicht angezeigt werden
    setRowSelectionAllowed(false); // Zeilen sollen auch nicht angeklickt werden können.
    setGridColor(Color.BLACK);
    setDefaultEditor(String.class, new OneClickTableCellEditor(getDefaultEditor(String.class)));
    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    
    model = new ValueTableModel();
    
    setModel(model);
    
    lr = new LineLabelCellRenderer(this);
    ir = new InputCellRenderer(this, model);
  }
  
  public void setData(String[] labels, Function[] data, int round) {
    this.round = round;
    vars = new double[data.length][];
    
    // Row 0 comes from the model's copy of data[0] and is never graded, so vars[0] stays null.
    for(int i=1 ; i<vars.length ; i++) {
      
      double[] vs = data[i].calc();
      
      vars[i] = new double[vs.length];
      
      System.arraycopy(vs, 0, vars[i], 0, vs.length);
    }
    
    // rhs needs one column per value plus the label column; three values per function give rows of
    // length 4.
    if ( 2<=vars.length ) {
      rhs = new int[vars.length][vars[1].length+1];
    }
    else {
      rhs = new int[vars.length][data[0].calc().length+1];
    }
    
    ir.setRHTable(rhs);
    lr.setRHTable(rhs);
    
    model.setData(labels, data);
    setModel(model);
  }
  
  public TableCellEditor getCellEditor() {
    return super.getCellEditor();
  }
  
  /* (non-Javadoc)
   * @see javax.swing.JTable#getCellRenderer(int, int)
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    // Column 0 is drawn by the label renderer, every other column by the value renderer.
    if ( column==0 ) {
      return lr;
    }
    
    return ir;
  }
  
  double getExpectedValue(int row, int col) {
    return vars[row][col];
  }
  
  public boolean checkValues() {
    TableCellEditor editor = getCellEditor();
    
    if ( editor!=null ) {
      editor.stopCellEditing();
    }
    
    ir.colorCells(true);
    repaint();
    
    NumberParser np = new NumberParser();
    boolean ok = true;
    
    // Scans all user rows and columns, stopping at the first entry that differs after rounding or
    // cannot be parsed; row 0 and the label column are skipped.
    for(int i=1 ; i<getRowCount() && ok ; i++) {
      for(int j=1 ; j<getColumnCount() && ok ; j++) {
        try {
          double d = MathUtil.round(((Double)np.parse(new ParserString(getValueAt(i, j).toString()))).doubleValue(), round);
          double y = MathUtil.round(getExpectedValue(i, j-1), round);
          
          ok = ok && d==y;
        }
        catch (ParserException e) {
          ok = false;
        }
      }
    }
    
    return ok;
  }
  
  public void showSolution(boolean b) {
    TableCellEditor editor = getCellEditor();
    
    if ( editor!=null ) {
      editor.stopCellEditing();
    }
    
    ir.showSolutions(b);
    
    repaint();
  }
  
  /* (non-Javadoc)
   * @see javax.swing.JTable#tableChanged(javax.swing.event.TableModelEvent)
   */
  public void tableChanged(TableModelEvent e) {
    // Any model change clears the green/red marking; ir is still null when init installs the model
    // before creating the renderers.
    if ( ir!=null ) {
      ir.colorCells(false);
    }
    
    super.tableChanged(e);
  }
}
