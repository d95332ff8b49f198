/*
 * Holds a ValueTable's cells as strings: column 0 has the row labels, and columns 1 onward have
 * one cell per value of the first Function. setData fills row 0 with the first function's numbers
 * and every other row with empty strings. setValueAt stores text and notifies each listener in its
 * own Vector. Only cells below row 0 and right of the label column are editable.
 */
package com.evnovel.mex.valuetable;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ValueTableModel implements TableModel {
  
  String[] labels = new String[0];
  Function[] data;
  String[][] vals = new String[0][0];
  
  Vector listener = new Vector();
  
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
    // With no rows only the label column exists; otherwise there is one column per stored value
    // plus the label column.
    return (vals.length<=0) ? 1 : vals[0].length+1;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  public String getColumnName(int col) {
    return "";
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
    return (col<=0) ? labels[row] : vals[row][col-1];
  }
  
  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int row, int col) {
    boolean edit = (col<=0) ? false : row>0;
    
    return edit;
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
    if ( v==null ) {
      return;
    }
    
    if ( col>0 ) {
      vals[row][col-1]=v.toString();
    }
    else {
      labels[row]=v.toString();
    }
    
    for(int i=0 ; i<listener.size() ; i++) {
      // A change in row 0 is announced as HEADER_ROW, which JTable treats as a structure change,
      // while other rows send a plain change event.
      if ( row==0 ) {
        ((TableModelListener) listener.elementAt(i)).tableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
      }
      else {
        ((TableModelListener) listener.elementAt(i)).tableChanged(new TableModelEvent(this));
      }
    }
  }
  
  public void setData(String[] labels, Function[] data) {
    double[] vs = data[0].calc();
    
    this.labels = new String[labels.length];
    // Every row gets as many cells as data[0] supplies, whatever the other functions return. For
    // labels {"x","y"} and values {0, 1, 2} that is a 2 by 3 grid with row 0 holding "0.0", "1.0",
    // "2.0".
    vals = new String[labels.length][vs.length];
    
    for(int i=0 ; i<labels.length ; i++) {
      // Each cell goes through setValueAt, so listeners are notified once per cell.
      setValueAt(labels[i], i, 0);
      
      if ( i==0 ) {
        for(int j=0 ; j<vs.length ; j++) {
          setValueAt(vs[j]+"", i, j+1);
        }
      }
      else {
        for(int j=0 ; j<vs.length ; j++) {
          setValueAt("", i, j+1);
        }
      }
    }
  }
}
