/*
 * Backs ExtValueTable with a fixed two-column model: column 0 holds read-only descriptions, column
 * 1 the user's editable answers, and the row count follows the answers array. It keeps its own
 * listener list and notifies each registered listener itself on every change. setData replaces
 * both arrays with copies and sends a HEADER_ROW event, while setValueAt sends a plain change
 * event.
 */
package com.evnovel.mex.valuetable;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class ExtValueTableModel extends AbstractTableModel {
  
  private static final long serialVersionUID = 1L;
  
  String[] descr = new String[0];
  Object[] vals = new Object[0];
  
  /**
   * Listeners registered through addTableModelListener; null is ignored on add and remove.
   */
  Vector listener = new Vector();
  
  String[] headers;
  
  public ExtValueTableModel(String descriptionHeader, String valueHeader) {
    headers = new String[] {descriptionHeader, valueHeader};
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
   */
  public void addTableModelListener(TableModelListener l) {
    if ( l!=null ) {
      listener.add(l);
    }
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  public Class getColumnClass(int col) {
    return String.class;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    return 2;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  public String getColumnName(int col) {
    // col must be 0 or 1, the two entries built from the constructor's header texts.
    return headers[col];
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    return vals.length;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int row, int col) {
    return (col==0) ? descr[row] : vals[row];
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int row, int col) {
    if ( col>0 ) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
   */
  public void removeTableModelListener(TableModelListener l) {
    if ( l!=null ) {
      listener.remove(l);
    }
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
   */
  public void setValueAt(Object v, int row, int col) {
    // A null value leaves the cell unchanged and sends no event.
    if ( v==null ) {
      return;
    }
    
    if ( col==0 ) {
      // Description cells must receive a String; answer cells accept any object.
      descr[row]=(String) v;
    }
    else {
      vals[row]=v;
    }
    
    
    for(int i=0 ; i<listener.size() ; i++) {
      ((TableModelListener) listener.elementAt(i)).tableChanged(new TableModelEvent(this));
    }
  }
  
  public void setData(String[] descr, Object[] vals) {
    
    // Copies are taken so later changes to the caller's arrays do not reach the table. getValueAt
    // indexes both arrays with the same row, up to vals.length.
    this.descr = new String[descr.length];
    this.vals = new Object[vals.length];
    
    System.arraycopy(descr, 0, this.descr, 0, descr.length);
    System.arraycopy(vals, 0, this.vals, 0, vals.length);
    
    for(int i=0 ; i<listener.size() ; i++) {
      ((TableModelListener) listener.elementAt(i)).tableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
    }
  }
}
