/*
 * Wraps another TableCellEditor and forwards every call to it, except isCellEditable. That method
 * accepts any mouse event with at least one click, so a JTable starts editing on a single click.
 */
package com.evnovel.mex.valuetable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Wraps a table's cell editor so that a single click starts editing.
 */
public class OneClickTableCellEditor implements TableCellEditor {
	/**
	 * The wrapped editor must not be null, since every method dereferences it.
	 */
	TableCellEditor editor;

	public OneClickTableCellEditor(TableCellEditor editor) {
		this.editor = editor;
	}

	public boolean isCellEditable(EventObject evt) {
		// Mouse events skip the wrapped editor's own click rule, while keyboard and other events
		// still go to it. A mouse event with a click count of 0 returns false.
		if (evt instanceof MouseEvent) {
			return ((MouseEvent) evt).getClickCount() >= 1;
		}
		return editor.isCellEditable(evt);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public Object getCellEditorValue() {
		return editor.getCellEditorValue();
	}

	public boolean shouldSelectCell(EventObject evt) {
		return editor.shouldSelectCell(evt);
	}

	public boolean stopCellEditing() {
		return editor.stopCellEditing();
	}

	public void cancelCellEditing() {
		editor.cancelCellEditing();
	}

	public void addCellEditorListener(CellEditorListener l) {
		editor.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		editor.removeCellEditorListener(l);
	}
}
