/*
 * Renders the label column as an HTML editor pane with a label-coloured background and an empty
 * 5-pixel border, so descriptions can carry markup and span several lines. It shares the rhs
 * height table with the value renderers and resizes rows the same way.
 */
package com.evnovel.mex.valuetable;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class LineLabelCellRenderer extends JEditorPane implements TableCellRenderer {
  
  private static final long serialVersionUID = 1L;
  
  int[][] rhs;
  
  JTable parent;
  
  /**
   * @param parent
   */
  public LineLabelCellRenderer(JTable parent) {
    super("text/html", "");
    
    this.parent = parent;
    
    setOpaque(true);
    setFont(null);
    setBackground(new JLabel().getBackground());
    
    setBorder(BorderFactory.createEmptyBorder(5,5,5,5)); // Rahmen einbauen
  }
  
  public Component getTableCellRendererComponent(JTable table, Object lineLabel, boolean isSelected, boolean hasFocus, int row, int column) {
    
    // A null label keeps the previous text and skips the height update.
    if ( lineLabel!=null ) {
      setText(lineLabel.toString());
      
      // Only a changed preferred height triggers a resize: first this row to its largest cell,
      // then every row to the table-wide maximum.
      if ( rhs[row][column]!=getPreferredSize().height ) {
        rhs[row][column]=getPreferredSize().height;
        
        int mrh = 0;
        
        for(int i=0 ; i<rhs[row].length ; i++) {
          mrh = Math.max(mrh, rhs[row][i]);
        }
        
        parent.setRowHeight(row, mrh);
        
        mrh = 0;
        
        for(int j=0 ; j<rhs.length ; j++) {
          for(int i=0 ; i<rhs[j].length ; i++) {
            mrh = Math.max(mrh, rhs[j][i]);
          }
        }
        
        parent.setRowHeight(mrh);
      }
    }
    
    return this;
  }
  
  void setRHTable(int[][] rhs) {
    this.rhs = rhs;
  }
}
