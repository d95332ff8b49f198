/*
 * Renders the answer column of ExtValueTable as a right-aligned label. Once checking or solution
 * mode is switched on, it compares each cell's text with the row's expected value object through
 * that object's equals. It also keeps the shared per-cell height table rhs, set by setRHTable
 * before any paint, so that rows grow to fit their content.
 */
package com.evnovel.mex.valuetable;

import com.evnovel.mex.parser.NumberParser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ExtInputCellRenderer extends JLabel implements TableCellRenderer {
  
  private static final long serialVersionUID = 1L;
  
  ExtValueTable tab;
  TableModel model;
  
  boolean color;
  int[][] rhs;
  boolean showSol;
  NumberParser np;
  
  /**
   * @param tab
   */
  public ExtInputCellRenderer(ExtValueTable tab, TableModel model) {
    super();
    
    this.tab = tab;
    this.model = model;
    
    this.color = false;
    this.showSol = false;
    this.np = new NumberParser();
    
    setOpaque(true);
    setFont(null);
    
    setHorizontalAlignment(JLabel.RIGHT);
    setBorder(BorderFactory.createEmptyBorder(5,5,5,5)); // Rahmen einbauen
  }
  
  /**
   * Zeichnet Komponente neu.
   * 
   * @param table
   * @param value
   * @param isSelected
   * @param hasFocus
   * @param row
   * @param column
   * @return
   * 
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setBackground(Color.WHITE);
    
    if ( value==null ) {
      setText(""); 
    }
    else {
      setText(value.toString());
    }
    
    if ( showSol ) {
      Object val = tab.getExpectedValue(row);
      
      // In solution mode a match turns green and anything else orange, and the expected value's
      // own text replaces the user's entry.
      if ( val.equals(value.toString()) ) {
        setBackground(Color.GREEN);
      }
      else {
        setBackground(Color.ORANGE);
      }
      
      setText(val.toString());
    }
    else if ( color ) {
      Object val = tab.getExpectedValue(row);
      
      // In checking mode the user's text stays visible and only the colour shows right (green) or
      // wrong (red).
      if ( val.equals(value.toString()) ) {
        setBackground(Color.GREEN);
      }
      else {
        setBackground(Color.RED);
      }
      
      setText((String)value);
    }
    
    // Heights are cached per cell, and only a change in this cell's preferred height recomputes
    // the row and table heights. The final setRowHeight(int) gives every row the largest cached
    // height, so cached heights 20 and 26 yield 26 for all rows.
    if ( rhs[row][column]!=getPreferredSize().height ) {
      
      rhs[row][column]=getPreferredSize().height;
      
      int mrh = 0;
      
      for(int i=0 ; i<rhs[row].length ; i++) {
        mrh = Math.max(mrh, rhs[row][i]);
      }
      
      tab.setRowHeight(row, mrh);
      
      mrh = 0;
      
      for(int j=0 ; j<rhs.length ; j++) {
        for(int i=0 ; i<rhs[j].length ; i++) {
          mrh = Math.max(mrh, rhs[j][i]);
        }
      }
      
      tab.setRowHeight(mrh);
    }
    
    return this;
  }
  
  public void colorCells(boolean b) {
    this.color = b;
  }
  
  public void showSolutions(boolean b) {
    this.showSol = b;
  }
  
  void setRHTable(int[][] rhs) {
    this.rhs = rhs;
  }
}
