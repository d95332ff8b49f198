package com.evnovel.mex.valuetable;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Ermöglicht es, eine Wertetabelle nicht als Funktionstabelle, sondern mit
 * verschiedenen Werten darzustellen. Die Tabelle enthält zwei Spalten.
 * Die erste Spalte nimmt die Beschreibungen der Werte auf,
 * die zweite Spalte wird dann vom Benutzer gefüllt.
 * Für die Spalten werden jeweils Überschriften angegeben.
 */
public class ExtValueTable extends JTable {
  
  public static final int DO_NOT_ROUND = 0;
  
  private static final long serialVersionUID = 1L;
  
  LineLabelCellRenderer lr;
  ExtInputCellRenderer ir;
  int[][] rhs;
  ExtValueTableModel model;
  String[] descr;
  Object[] vals;
  int round;
  
  public ExtValueTable(String descriptionHeader, String valueHeader) {
    super();
    
    init(descriptionHeader, valueHeader);
  }
  
  void init(String descriptionHeader, String valueHeader) {
    
    getTableHeader().setReorderingAllowed(false); // Spalten dürfen nicht verschoben werden
    getTableHeader().setFocusable(false); // Tabellenkopf kann keinen Fokus bekommen
    getTableHeader().setOpaque(true); // kann Hintergrundfarbe bekommen
    getTableHeader().setEnabled(false); // nicht aktivierbar
    getTableHeader().setBackground(null); // Hintergrund auf standard setzen
    getTableHeader().setFont(getTableHeader().getFont().deriveFont(Font.BOLD));
    setRowSelectionAllowed(false); // Zeilen sollen auch nicht angeklickt werden können.
    setGridColor(Color.BLACK);
    setDefaultEditor(String.class, new OneClickTableCellEditor(getDefaultEditor(String.class)));
    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    
    this.model = new ExtValueTableModel(descriptionHeader, valueHeader);
    setModel(model);
    
    lr = new LineLabelCellRenderer(this);
    ir = new ExtInputCellRenderer(this, model);
  }
  
  public void setData(String[] descr, Object[] vals) {
    // Clearing solution and colouring modes here keeps results from the previous data set off the
    // new rows.
    showSolution(false);
    ir.colorCells(false);
    
    // Copying the arrays means later changes to the caller's arrays do not affect the expected
    // values.
    this.descr = new String[descr.length];
    this.vals = new Object[vals.length];
    
    System.arraycopy(descr, 0, this.descr, 0, descr.length);
    System.arraycopy(vals, 0, this.vals, 0, vals.length);
    
    // The user column starts out empty. The expected values in vals are kept here and are never
    // shown in the model until showSolution is called.
    Object[] userVals = new Object[vals.length];
    
    for(int i=0 ; i<userVals.length ; i++) {
      userVals[i] = "";
    }
    
    // There is one cached height per cell, with two columns for description and input. This array
    // must be replaced together with the data, or the renderers would index the old row count.
    rhs = new int[descr.length][2];
    ir.setRHTable(rhs);
    lr.setRHTable(rhs);
    model.setData(descr, userVals);
    setModel(model);
  }
  
  /**
   * This only delegates to JTable.
   */
  public TableCellEditor getCellEditor() {
    return super.getCellEditor();
  }
  
  /* (non-Javadoc)
   * @see javax.swing.JTable#getCellRenderer(int, int)
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    if ( column==0 ) {
      return lr;
    }
    
    return ir;
  }
  
  /**
   * The index must be a valid row of the last setData call.
   */
  Object getExpectedValue(int row) {
    return vals[row];
  }
  
  public boolean checkValues() {
    // A pending edit is committed first so the value still being typed is included in the check.
    TableCellEditor editor = getCellEditor();
    
    if ( editor!=null ) {
      editor.stopCellEditing();
    }
    
    ir.colorCells(true);
    repaint();
    
    boolean ok = true;
    
    for(int i=0 ; i<getRowCount() && ok ; i++) {
      // The loop stops at the first mismatch. Each row is compared through the expected object's
      // equals against the cell text.
      ok = ok && (getExpectedValue(i).equals(getValueAt(i, 1).toString()));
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
    // Any model change clears the check colouring, so an old verdict is not shown for edited
    // input. ir is null while JTable's own constructor runs.
    if ( ir!=null ) {
      ir.colorCells(false);
    }
    
    super.tableChanged(e);
  }
}
