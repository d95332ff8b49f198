package com.evnovel.mex.extvaluetable;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the label column as HTML so labels may carry markup.
 */
class LineLabelCellRenderer extends JEditorPane implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	// preferred heights of the cells, shared with the input renderer
	int[][] rhs;
	
	JTable parent;
	
	public LineLabelCellRenderer(JTable parent) {
		super("text/html","");
		this.parent = parent;
		
		setOpaque(true);
		setFont(null);
		setBackground(new JLabel().getBackground());
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Null labels keep the previous text and do not update the height table.
		if (value != null) {
			setText(value.toString());
			
			// Same height bookkeeping as InputCellRenderer, writing into the shared array.
			if (rhs[row][column] != getPreferredSize().height) {
				rhs[row][column] = getPreferredSize().height;
				int mrh = 0;
				// find the maximum for this row
				for(int i=0;i<rhs[row].length;i++) 
					mrh = Math.max(mrh, rhs[row][i]);
				// set this row height
				parent.setRowHeight(row, mrh);
				// find the maximum row height for the entire table
				mrh = 0;
				for(int j=0;j<rhs.length;j++) 
					for(int i=0;i<rhs[j].length;i++) 
						mrh = Math.max(mrh, rhs[j][i]);
				// set the maximum
				parent.setRowHeight(mrh);
			}
		}
				
		return this;
	}


	void setRHTable(int[][] rhs) {
		this.rhs = rhs;
	}

}
