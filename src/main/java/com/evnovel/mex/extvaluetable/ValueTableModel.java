/*
 * Table model with a label column 0 followed by string value cells. Row 0 holds values computed by
 * the first function, and the other rows start empty for user input. setData replaces both arrays
 * and fills them through setValueAt, so each cell written fires an event to every registered
 * listener.
 */
package com.evnovel.mex.extvaluetable;

import com.evnovel.mex.types.TFraction;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This model consists of two major parts:
 * <ul>
 * <li>labels: consists of String entries entered by the user</li>
 * <li>data: these are functions and produce the values to enter</li>
 * </ul>
 *
 */

public class ValueTableModel implements TableModel {

	String[] labels;
	
	Function[] data; 
	
	String[][] vals; 

	Vector listener;
	
	/**
	 * Construct an empty model.
	 *
	 */
	
	public ValueTableModel() {
		super();
		labels = new String[0]; 
		vals = new String[0][0]; 
		listener = new Vector();
	}

	@Override
	public void addTableModelListener(TableModelListener listenerToAdd) {
		if (listenerToAdd != null)
			listener.add(listenerToAdd);
	}

	@Override
	public Class getColumnClass(int col) {
		return String.class;
	}

	@Override
	public int getColumnCount() {
		// An empty model still reports one column, the label column.
		return vals.length <= 0 ? 1 : vals[0].length+1;
	}

	@Override
	public String getColumnName(int col) {
		return "";
	}

	@Override
	public int getRowCount() {
		return vals.length;
	}

	@Override
	public Object getValueAt(int row, int col) {
		return col <= 0 ? labels[row] : vals[row][col-1];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Labels and row 0 are read-only; only value cells of later rows accept input.
		boolean edit = (col <= 0 ? false : (row > 0));
		return edit;
	}

	@Override
	public void removeTableModelListener(TableModelListener listenerToRemove) {
		if (listenerToRemove != null)
			listener.remove(listenerToRemove);
	}

	@Override
	public void setValueAt(Object v, int row, int col) {
		// Null values are dropped without firing any event.
		if (v != null) {
			
			if(col > 0) {
				vals[row][col-1] = v.toString();
			} else {
				labels[row] = v.toString();
			}
			
			for(int i=0;i<listener.size();i++) {
				// A change in row 0 is sent as a HEADER_ROW event, which JTable treats as a
				// structure change; other rows send a whole-table change.
				if(row == 0)
					((TableModelListener)listener.elementAt(i)).tableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
				else
					((TableModelListener)listener.elementAt(i)).tableChanged(new TableModelEvent(this));
			}
		}
	}

	public void setData(String[] labels, Function[] data) {
		// Only data[0] is evaluated here, and its length sets the value columns: labels {"x","y"}
		// with values {0, 0.5} give 2 rows and 3 columns, with row 0 reading "0.0" and "0.5".
		double[] vs = data[0].calc();
		this.labels = new String[labels.length];
		this.vals = new String[labels.length][vs.length];
		
		for(int i=0;i<labels.length;i++) {
			setValueAt(labels[i],i,0);
			if(i == 0) { 
				for(int j=0;j<vs.length;j++)
					setValueAt(vs[j]+"",i,j+1);
			} else {
				for(int j=0;j<vs.length;j++) 
					setValueAt("",i,j+1);
			}
		}
	}

	/**
	 * Same layout as the Double variant, but row 0 shows each fraction's toOOMath text.
	 */
	public void setData(String[] labels, QFunction[] data) {
		TFraction[] vs = data[0].calc();
		this.labels = new String[labels.length];
		this.vals = new String[labels.length][vs.length];
		
		for(int i=0;i<labels.length;i++) {
			setValueAt(labels[i],i,0);
			if(i == 0) { 
				for(int j=0;j<vs.length;j++)
					setValueAt(vs[j].toOOMath(),i,j+1);
			} else {
				for(int j=0;j<vs.length;j++) 
					setValueAt("",i,j+1);
			}
		}
	}

}
