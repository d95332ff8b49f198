/*
 * Renders each value cell of the table as a formula in an MDisplay. When checking or solution
 * display is on, it compares the entered text with the expected value held by the ValueTable. Row
 * 0 only shows its content. For other rows the entry is parsed, both numbers are rounded with the
 * table's round setting, and the background is set from the result. Each rendered cell also stores
 * its preferred height in an array shared with the label renderer, so setRHTable must be called
 * before the first paint.
 */
package com.evnovel.mex.extvaluetable;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class InputCellRenderer extends MDisplay implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	ValueTable tab;
	ValueTableModel model;
	/**
	 * Set by colorCells; when true, rows after 0 turn green for a matching entry and red
	 * otherwise.
	 */
	boolean color;
	// preferred heights of the cells, shared with the label renderer
	int rhs[][];
	/**
	 * Set by showSolutions; it is checked before color and replaces a wrong entry with the
	 * expected value.
	 */
	boolean showSol;
	FractionParser np;
	
	MDisplay display;
	
	public InputCellRenderer(ValueTable tab, ValueTableModel model) {
		super();
		this.tab = tab;
		this.model = model;
		color = false;
		showSol = false;
		np = new FractionParser();
		
		setOpaque(true);
		setFont(null);
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
	}
	

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
				
		// The same component draws every cell, so the background is reset before any branch
		// colours it.
		setBackground(Color.WHITE);
		
		if(value == null) {
			setFormula("");
		} else if(value instanceof Double) {
			setFormula(value.toString());
		} else if(value instanceof TFraction) {
			setFormula(((TFraction)value).toOOMath());
		} else {
			setFormula(value.toString());
		}
		
		if ( row <= 0) {
			if(value instanceof Double) {
				setFormula(value.toString());
			} else if(value instanceof TFraction) {
				setFormula(((TFraction)value).toOOMath());
			}
		} else if(showSol) {
			// Expected values leave out the label column, hence column-1; anything that is not a
			// Double is taken to be a TFraction.
			Object obj = tab.getExpectedValue(row, column-1);
			double v = (obj instanceof Double ? ((Double)obj).doubleValue() : ((TFraction)obj).doubleValue());
			double y = MathUtil.round(v,tab.round);
			try {
				double d = MathUtil.round(
								((Double)np.parse(new ParserString(value.toString()))).doubleValue(),
								tab.round);
				// Both sides are rounded the same way before this test; e.g. entry "2" against an
				// expected 2.0 turns green, while an unparsable entry goes through the catch to
				// orange.
				if(d == y) {
					setBackground(Color.GREEN);
				} else {
					setBackground(Color.ORANGE);
					if(obj instanceof Double) {
						setFormula(y + "");
					} else {
						setFormula(((TFraction)obj).toOOMath());
					}
				}
			} catch(ParserException e) {
				setBackground(Color.ORANGE);
				if(obj instanceof Double) {
					setFormula(y + "");
				} else {
					setFormula(((TFraction)obj).toOOMath());
				}
			}
		} else if(color) {
			try {
				Object obj = tab.getExpectedValue(row, column-1);
				double v = (obj instanceof Double ? ((Double)obj).doubleValue() : ((TFraction)obj).doubleValue());
				double d = MathUtil.round(
								((Double)np.parse(new ParserString(value.toString()))).doubleValue(),
								tab.round);
				double y = MathUtil.round(v,tab.round);
				if(d == y) {
					setBackground(Color.GREEN);
				} else {
					setBackground(Color.RED);
				}
			} catch(ParserException e) {
				setBackground(Color.RED);
			}
			setFormula((String)value);
		}
		
		// Set the row height
		if (rhs[row][column] != getPreferredSize().height) {
			// When the cached height changes, it is updated, this row is sized to its tallest
			// cell, and then every row is set to the tallest cell in the table, since
			// JTable.setRowHeight(int) applies to all rows.
			rhs[row][column] = getPreferredSize().height;
			int mrh = 0;
			// find the maximum for this row
			for(int i=0;i<rhs[row].length;i++) 
				mrh = Math.max(mrh, rhs[row][i]);
			// set this row height
			tab.setRowHeight(row, mrh);
			// find the maximum row height for the entire table
			mrh = 0;
			for(int j=0;j<rhs.length;j++) 
				for(int i=0;i<rhs[j].length;i++) 
					mrh = Math.max(mrh, rhs[j][i]);
			// set the maximum
			tab.setRowHeight(mrh);
		}
		
		return this;
	}


	public void colorCells(boolean b) {
		color = b;
	}
	
	public void showSolutions(boolean b) {
		showSol = b;
	}

	void setRHTable(int[][] rhs) {
		this.rhs = rhs;
	}

}
