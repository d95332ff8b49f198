package com.evnovel.mex.extvaluetable;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.NumberParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.valuetable.OneClickTableCellEditor;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Towards a table that is like in Excel
 * - a first column with data information
 * - color cells based on entered value
 * - entered values can be compared to calculated
 * <p>
 *
 */

public class ValueTable extends JTable {
	private static final long serialVersionUID = 1L;

	LineLabelCellRenderer lr;
	InputCellRenderer ir;
	
	int rhs[][];

	ValueTableModel model;
	
	Object vars[][];
	
	/**
	 * no rounding
	 */
	
	public static final int DO_NOT_ROUND = 0;
	
	/**
	 * the rounding set
	 */
	
	int round;

	/**
	 * Construct an empty table.
	 *
	 */
	
	public ValueTable() {
		super();
		init();
	}
	
	void init() {
		
		vars = new Object[0][0];

		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setVisible(false);
		setRowSelectionAllowed(false);
		setGridColor(Color.BLACK);
		setDefaultEditor(String.class,new OneClickTableCellEditor(getDefaultEditor(String.class)));
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		model = new ValueTableModel();
		setModel(model);

		lr = new LineLabelCellRenderer(this);
		ir = new InputCellRenderer(this,model);
		
	}

	/**
	 * Set the data of this table.
	 * 
	 */
	
	public void setData(String[] labels, Function[] data, int round) {

		this.round = round;
		
		// set data
		vars = new Object[data.length][];
		// Starts at 1 because data[0] supplies the header row shown in the model; vars[0] stays
		// null.
		for(int i=1;i<vars.length;i++) {
			double[] vs = data[i].calc();
			vars[i] = new Object[vs.length];
			for(int j=0;j<vs.length;j++)
				vars[i][j] = new Double(vs[j]);
		}
		
		// adapt row height table
		if(2 <= vars.length) {
			// One extra column for the labels; all value rows are assumed as long as row 1.
			rhs = new int[vars.length][vars[1].length+1]; // labels and values vector
		} else {
			// With a single function the value columns are sized from data[0], plus the label column.
			rhs = new int[vars.length][data[0].calc().length+1]; // labels and values vector
		}
		
		// Both renderers must receive the new array before the model change triggers repainting.
		ir.setRHTable(rhs);
		lr.setRHTable(rhs);
		
		// now set model in table
		model.setData(labels,data);
		setModel(model);
		
	}
		
	@Override
	public TableCellEditor getCellEditor() {
		return super.getCellEditor();
	}

	/**
	 * Column 0 shows labels, all other columns show entries.
	 */
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		if(column == 0)
			return lr;
		else
			return ir;
	}

	
	Object getExpectedValue(int row, int col) {
		return vars[row][col];
	}
	
	/**
	 * Stops editing first so a value still being typed is stored and checked; stops at the first
	 * mismatch or unparsable cell.
	 */
	public boolean checkValues() {
		TableCellEditor editor = getCellEditor();
		if(editor != null) editor.stopCellEditing();
		ir.colorCells(true);
		repaint();
		boolean ok = true;
		NumberParser np = new NumberParser();
		// Row 0 is skipped because it holds given values, not entries.
		for(int i=1;i<getRowCount() && ok;i++) {
			for(int j=1;j<getColumnCount() && ok;j++) {
				try {
					double d = MathUtil.round(((Double)np.parse(new ParserString(getValueAt(i,j).toString()))).doubleValue(),round);
					Object obj = getExpectedValue(i,j-1);
					double v = (obj instanceof Double ? ((Double)obj).doubleValue() : ((TFraction)obj).doubleValue());
					double y = MathUtil.round(v,round);
					ok = ok && d == y;
				} catch(ParserException e) { ok = false; }
			}
		}
		
		return ok;
	}
	
	public void showSolution(boolean b) {
		TableCellEditor editor = getCellEditor();
		if(editor != null) editor.stopCellEditing();
		ir.showSolutions(b);
		repaint();
	}

	/**
	 * Any edit clears the check colouring, so colours reflect only the last check; ir is null
	 * while the super constructor sets up the model.
	 */
	@Override
	public void tableChanged(TableModelEvent event) {
		if(ir != null)
			ir.colorCells(false);
		super.tableChanged(event);
	}

}
