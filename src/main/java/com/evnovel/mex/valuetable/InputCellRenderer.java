/*
 * Renders the value cells of ValueTable as right-aligned labels and grades them against the
 * table's expected numbers. Row 0 is shown as plain text. For other rows the user's entry is
 * parsed with NumberParser, and both it and the expected value vars[row][column-1] are rounded
 * with the table's round setting before they are compared with ==. The flags set by showSolutions
 * and colorCells pick the mode, with solutions taking priority, and the shared rhs height table
 * drives row sizing.
 */
package com.evnovel.mex.valuetable;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.NumberParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class InputCellRenderer extends JLabel implements TableCellRenderer {
  
  private static final long serialVersionUID = 1L;
  
  ValueTable tab;
  TableModel model;
  
  boolean color;
  int[][] rhs;
  boolean showSol;
  NumberParser np;
  
  /**
   * @param tab
   */
  public InputCellRenderer(ValueTable tab, TableModel model) {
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
    
    // Row 0 holds the given input values, so it is never graded.
    if ( row<=0 ) {
      setText((String)value);
    }
    else if ( showSol ) {
      // Column 0 is the label column, hence column-1 indexes the expected values.
      double y = MathUtil.round(tab.getExpectedValue(row, column-1), tab.round);
      
      try {
        double d = MathUtil.round(((Double)np.parse(new ParserString(value.toString()))).doubleValue(), tab.round);
        
        // A match turns green; a mismatch or an unparsable entry turns the cell orange and shows
        // the expected number instead of the entry.
        if ( d==y ) {
          setBackground(Color.GREEN);
        }
        else {
          setBackground(Color.ORANGE);
          setText(y + "");
        }
      }
      catch (ParserException e) {
        setBackground(Color.ORANGE);
        setText(y + "");
      }
    }
    else if ( color ) {
      // Checking mode keeps the user's text and marks it green when it matches, red when it
      // differs or cannot be parsed.
      try {
        double d = MathUtil.round(((Double)np.parse(new ParserString(value.toString()))).doubleValue(), tab.round);
        double y = MathUtil.round(tab.getExpectedValue(row, column-1), tab.round);
        
        if ( d==y ) {
          setBackground(Color.GREEN);
        }
        else {
          setBackground(Color.RED);
        }
      }
      catch ( ParserException e ) {
        setBackground(Color.RED);
      }
      
      setText((String)value);
    }
    
    // Caches this cell's preferred height. On a change the row gets its own largest cell height,
    // then setRowHeight(int) sets every row to the largest height in the whole table.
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
