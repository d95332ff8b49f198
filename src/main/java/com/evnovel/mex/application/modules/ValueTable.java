/*
 * Edits a named table of string rows that is stored as numbered property entries, and can import
 * or export it through a properties file. setDefs reads the column list, separator, key column and
 * display name from the definition properties. reset loads rows from the entries name.0000,
 * name.0001 and so on into the table model, and updateVal writes the current rows back under the
 * same keys. The buttons add and delete rows, or open a modal chooser to import or export rows
 * whose key column matches a regular expression. A popup menu moves the selected row up or down.
 */
package com.evnovel.mex.application.modules;

import com.evnovel.mex.application.icons.MEXLogo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Swing component called ValueTable.
 */
public class ValueTable extends Value implements FocusListener, ActionListener {
	/**
	 * Used when the definition has no SEPARATOR entry.
	 */
	static final String DEFAULT_SEP =  "|";

	private static final long serialVersionUID = 1L;

	/**
	 * Used by the file chooser filter, and appended to chosen file names that lack it.
	 */
	String suffix = "mex";

	/**
	 * Used as a StringTokenizer delimiter set, so each of its characters is a delimiter on its own
	 * and adjacent delimiters yield no empty token.
	 */
	String sep;
	
	/**
	 * Index into cols of the column named by KEY_COLUMN, or 0 when that entry is absent or matches
	 * no column. Import and export filter rows on it.
	 */
	int keyCol;
	/**
	 * Localized column headings, and their count fixes the model's column count.
	 */
	String[] cols;

	Vector rows;
	  
	JTable table;
	FunctionTableModel ftm;
	
	JButton btAdd;
	JButton btDelete;
	JButton btExport;
	JButton btImport;
	
	/**
	 * Number of rows held in vals after the last reset or updateVal. updateVal uses it to remove
	 * entries beyond the new row count.
	 */
	int cnt;
	
	/**
	 * Created on the first import or export and then reused, so its text fields keep what was last
	 * typed.
	 */
	ChooseDialog cd;
	
	public ValueTable(String modName, String name, Properties def, Properties vals, ResourceBundle rb) {
		super(modName, name, def, vals, rb);
	}

	/**
	 * COLS is a semicolon list of resource keys, each trimmed and localized. KEY_COLUMN is
	 * compared with the raw key, not the heading: COLS "A; B" with KEY_COLUMN "B" gives keyCol 1.
	 */
	protected void setDefs() {
		// set def
		if (def.containsKey(name+".SEPARATOR")) {
			sep = def.getProperty(name+".SEPARATOR");
		} else {
			sep = DEFAULT_SEP;
		}
		String kC = "";
		if (def.containsKey(name+".KEY_COLUMN")) {
			kC = def.getProperty(name+".KEY_COLUMN");
		}
		keyCol = 0;
		if (def.containsKey(name+".COLS")) {
			StringTokenizer st = new StringTokenizer(def.getProperty(name+".COLS"), ";", false);
			cols = new String[st.countTokens()];
			for (int i = 0; i < cols.length; i++) {
				String col = st.nextToken().trim();
				cols[i] = rb.getString(col);
				if (kC.equals(col)) keyCol = i;   
			}
		} else {
			cols = new String[0];
		}
		if (def.containsKey(name+".NAME")) {
			valName = rb.getString(def.getProperty(name+".NAME"));
		} else {
			valName = name;
		}
	}

	protected void setValue(String val) {
		
	}
	
	/**
	 * Pads to four digits by prefixing "0000" and keeping the last four characters: 7 gives
	 * "00007", then "0007". 12345 gives "2345".
	 */
	public static String intToStr(int i) {
		String str = "0000" + i;
		return str.substring(str.length() - 4);
	}

	/**
	 * The model and table must exist before reset runs, because reset fills rows through both.
	 */
	protected void createGUI() {
		setLayout(new BorderLayout());

		ftm = new FunctionTableModel(cols);
		table = new JTable(ftm);
		table.setFillsViewportHeight(true);
		table.setComponentPopupMenu(new PlotterPopupMenu(table, rb));
		
		reset();
		
		btAdd = new JButton(rb.getString("[MEX]DIALOG.BUTTON_ADD"));
		btDelete = new JButton(rb.getString("[MEX]DIALOG.BUTTON_REMOVE"));
		btImport = new JButton(rb.getString("[MEX]DIALOG.BUTTON_IMPORT"));
		btExport = new JButton(rb.getString("[MEX]DIALOG.BUTTON_EXPORT"));
		
		btAdd.addActionListener(this);
		btDelete.addActionListener(this);
		btImport.addActionListener(this);
		btExport.addActionListener(this);

		Box hbox = Box.createHorizontalBox();
		int i = 5;
		hbox.add(btAdd);
		hbox.add(Box.createHorizontalStrut(i));
		hbox.add(btDelete);
		hbox.add(Box.createHorizontalStrut(i));
		hbox.add(btImport);
		hbox.add(Box.createHorizontalStrut(i));
		hbox.add(btExport);
		hbox.add(Box.createHorizontalGlue());

		Box vbox = Box.createVerticalBox();
		vbox.add(new JScrollPane(table));
		vbox.add(Box.createVerticalStrut(i));
		vbox.add(hbox);
		vbox.add(Box.createVerticalGlue());

		add(vbox,BorderLayout.CENTER);
		
		setBorder();
	}

	/**
	 * Clears the model, then reads consecutive entries from name.0000 until the first missing
	 * index. Tokens beyond the column count are dropped, and missing tokens leave "". Example:
	 * "a|b" and "c" with no name.0002 give two rows, and the second row's column 1 stays "".
	 */
	public void reset() {
		while (ftm.getRowCount() > 0) {
			ftm.removeRow(0); 
		}
		cnt = 0;
		while (vals.containsKey(name + "." + intToStr(cnt))) {
			StringTokenizer st = new StringTokenizer(vals.getProperty(name + "." + intToStr(cnt)), sep, false);
			int c = 0;
			ftm.addRow();
			while (st.hasMoreTokens() && c < cols.length) {
				// Rows are appended, so index cnt is the row just added.
				table.setValueAt(st.nextToken(),cnt,c);
				c++;
			}
			cnt++;
		}
	}
	
	/**
	 * Joins each row's cells with sep and stores the result under its zero-padded index through
	 * the two-argument updateVal. It then removes the indices from the new row count up to the old
	 * cnt. Example: with 5 stored rows and 3 now, it writes 0000 to 0002 and removes 0003 and
	 * 0004.
	 */
	public void updateVal() {
		StringBuffer sb = new StringBuffer(100);
		int r = 0;
		for (; r < table.getRowCount(); r++) {
			sb.setLength(0);
			for (int c = 0; c < table.getColumnCount(); c++) {
				// The separator goes only between cells, so n columns give n-1 separators.
				if (c > 0) sb.append(sep);
				sb.append(table.getValueAt(r, c));
			}
			updateVal(intToStr(r), sb.toString());
		}
		for (; r < cnt; r++) {
			removeVal(intToStr(r));			
		}
		// Lets the next call know how many entries now exist.
		cnt = table.getRowCount(); 
	}
	
	public void updateValue() {
		updateVal();
	}
	
	/**
	 * Holds each row as an Object array of the column count. Every cell is editable and reported
	 * as String.
	 */
	class FunctionTableModel extends AbstractTableModel {

		Vector data = new Vector();
		String[] colNames;
		/**
		 * addRow clones this template, so no two rows share an array.
		 */
		Object[] emptyRow;
		
		public FunctionTableModel(String[] colNames) {
			super();
			this.colNames = colNames;
			emptyRow = new Object[colNames.length];
			for (int i = 0; i < emptyRow.length; i++) {
				emptyRow[i] = "";   
			}
		}

		private static final long serialVersionUID = 1L;

		public int getColumnCount() {
			return colNames.length;
		}

		public int getRowCount() {
			return data.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return ((Object[])data.elementAt(rowIndex))[columnIndex];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		public Class getColumnClass(int c) {
			return String.class;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			((Object[])data.elementAt(rowIndex))[columnIndex] = aValue;
		}
		
		public void addRow() {
			data.add(emptyRow.clone());
			// Fires a full structure change rather than a row insert, so the JTable rebuilds its
			// columns as well as its rows.
			fireTableStructureChanged();
		}
		
		public void removeRow(int rowIndex) {
			data.remove(rowIndex);
			fireTableStructureChanged();
		}
		
		public String getColumnName(int column) {
			return colNames[column];
		}

		
		public void setData(Object[][] data) {
			this.data.setSize(0);
			for (int i = 0; i < data.length; i++) {
				this.data.addElement(data[i]);
			}
			fireTableStructureChanged();
		}
		
		/**
		 * Requires i > 0. The popup enables the item only then. Example: i = 2 removes the row and
		 * inserts it at 1.
		 */
		public void up(int i) {
			Object o = data.elementAt(i);
			data.remove(i);
			data.add(i-1, o);
			fireTableStructureChanged();
		}
		
		/**
		 * After the removal the size is one less, so i+1 is valid only when i < rowCount-1. The
		 * popup menu checks exactly that.
		 */
		public void down(int i) {
			Object o = data.elementAt(i);
			data.remove(i);
			data.add(i+1, o);
			fireTableStructureChanged();
		}

	}

	/**
	 * Context menu bound to the table. It enables its items from the current selection each time
	 * it is shown.
	 */
	class PlotterPopupMenu extends JPopupMenu implements ActionListener {
		  
		private static final long serialVersionUID = 1L;

		JTable table; 
		
		JMenuItem miUp;
		JMenuItem miDown;
		  
		public PlotterPopupMenu(JTable targetTable, ResourceBundle rb) {
			table = targetTable;

			miUp = new JMenuItem(rb.getString("[MEX]DIALOG.MENU_ITEM_UP"));
			miUp.addActionListener(this);
			add(miUp);

			miDown = new JMenuItem(rb.getString("[MEX]DIALOG.MENU_ITEM_DOWN"));
			miDown.addActionListener(this);
			add(miDown);
		}
	  
	  // override
		public void show(Component invoker, int x, int y) {
			// getSelectedRow returns -1 with no selection, which disables both items.
			miUp.setEnabled(table.getSelectedRow() > 0); 
			miDown.setEnabled((table.getSelectedRow() >= 0) && (table.getSelectedRow() < table.getRowCount() - 1)); 
			super.show(invoker, x, y);
		}

	  
	  // implement
	  public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(miUp)) {
				FunctionTableModel ftm = (FunctionTableModel)table.getModel();
				ftm.up(table.getSelectedRow());
			} else if (e.getSource().equals(miDown)) {
				FunctionTableModel ftm = (FunctionTableModel)table.getModel();
				ftm.down(table.getSelectedRow());
			}
		}
	  
	}

	protected void updateGUI() {
		// empty
	}

	public void focusGained(FocusEvent e) {
		// empty
	}

	public void focusLost(FocusEvent evt) {
		// empty
	}

	/**
	 * Dispatches on the button that fired. Add and delete change only the model, and vals changes
	 * only when updateVal runs.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(btAdd)) {
			ftm.addRow();
		} else if (evt.getSource().equals(btDelete)) {
			// -1 means no row is selected, so nothing is removed.
			if (table.getSelectedRow() >= 0) {
				ftm.removeRow(table.getSelectedRow());
			}
		} else if (evt.getSource().equals(btImport)) {
			// The dialog is modal, so showDialog returns only once it is hidden. Both getters are
			// non-null only after Perform with both fields filled, and Cancel leaves them null.
			if (cd == null) cd = new ChooseDialog(this,rb);
			cd.showDialog(false);
			if ((cd.getSelectionExpression() != null) && (cd.getFilePath() != null)) {
				String fn = cd.getFilePath();
				File nf = new File(fn);
				FileInputStream is;
				try {
					is = new FileInputStream(nf);
					Properties p = new Properties();
					p.load(is);
					is.close();

					// This local counter shadows the field.
					int cnt = 0;
					Vector row = new Vector();
					boolean matches = false;
					String selExr = cd.getSelectionExpression();
					// Import reads the file's keys 0000, 0001, ... and stops at the first missing
					// index. It uses a local loop counter, so the count of stored rows that
					// updateVal relies on is left alone.
					while (p.containsKey(intToStr(cnt))) {
						// A single vector is reused for every line.
						row.setSize(0);
						matches = false;
						StringTokenizer st = new StringTokenizer(p.getProperty(intToStr(cnt)), sep, false);
						int c = 0;
						// use all cols for import !
						while (st.hasMoreTokens()) {
							String entry = st.nextToken(); 
							// At the key column the line matches only if the whole token matches
							// the expression. Otherwise reading stops and the line is discarded.
							// Lines with fewer than keyCol+1 tokens never reach this test and are
							// skipped. Example: keyCol 1, line "x|abc|y", expression "a.*"
							// matches.
							if (keyCol == c) {
								if (entry.matches(selExr)) {
									matches = true;
								} else {
									break;
								}
							}
							row.add(entry);
							c++;
						}
						if (matches) {
							ftm.addRow();
							// Tokens beyond the table's column count are dropped.
							int m = Math.min(row.size(), cols.length); 
							for (int i = 0; i < m; i++) {
								// The last row is the one just appended. Imported rows are added
								// after the existing rows.
								table.setValueAt(row.elementAt(i), table.getRowCount() - 1, i);
							}
						}
						cnt++;
					}
					JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.MSG_IMPORT_DONE"),rb.getString("[MEX]DIALOG.TITLE_INFO_MESSAGE"),JOptionPane.INFORMATION_MESSAGE);
					return;
				} catch (FileNotFoundException e) {
					JOptionPane.showMessageDialog(this,e.getMessage());
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this,e.getMessage());
				} catch (PatternSyntaxException e) {
					JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.ERRMSG_INVALID_SEL_EXPR"),rb.getString("[MEX]DIALOG.TITLE_ERROR_MESSAGE"),JOptionPane.ERROR_MESSAGE);
				}
				
				
			}
		} else if (evt.getSource().equals(btExport)) {
			if (cd == null) cd = new ChooseDialog(this,rb);
			cd.showDialog(true);
			if ((cd.getSelectionExpression() != null) && (cd.getFilePath() != null)) {
				String fn = cd.getFilePath();
				File nf = new File(fn);
				
				boolean doWrite = true;
				// Asks before replacing an existing file. Only YES writes, and NO, CANCEL or
				// closing the dialog skips the export.
				if (nf.exists()) {
					String message = rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION");
					// Replaces the five-character placeholder "<???>" with the file path, and
					// leaves the message unchanged when there is none.
					int idx = message.indexOf("<???>"); 
					if (idx >= 0) message = message.substring(0, idx) + nf + message.substring(idx + 5);
					doWrite = JOptionPane.showConfirmDialog(this, message) == JOptionPane.YES_OPTION;
				}
				if (doWrite) {				
					FileOutputStream os;
					try {
						Properties p = new Properties();
						String selExpr = cd.getSelectionExpression(); 
						StringBuffer sb = new StringBuffer(100);
						// Declared outside the row loop and set from the key column of each row.
						String key = "";
						int cnt = 0;
						for (int r = 0; r < table.getRowCount(); r++) {
							sb.setLength(0);
							for (int c = 0; c < table.getColumnCount(); c++) {
								if (c > 0) sb.append(sep);
								sb.append(table.getValueAt(r, c));
								if (c == keyCol) key = table.getValueAt(r, c).toString();
							}
							// The selection expression is a regular expression that must match the
							// whole key.
							if (key.matches(selExpr)) {
								// Exported rows are numbered consecutively from 0000, so the file
								// has no gaps, which import's stop-at-first-missing loop relies
								// on.
								p.setProperty(intToStr(cnt++), sb.toString());
							}
						}
						// The file is opened only after the rows are selected, so an invalid
						// selection expression leaves an existing file untouched.
						os = new FileOutputStream(nf);
						// Properties.store adds this comment and a timestamp. Key order in the
						// file is not fixed, which is harmless because import looks keys up by
						// index.
						p.store(os, "MEX Export File -- Version1.0.20101216");
						os.close();
						JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.MSG_EXPORT_DONE"),rb.getString("[MEX]DIALOG.TITLE_INFO_MESSAGE"),JOptionPane.INFORMATION_MESSAGE);
						return;
					} catch (FileNotFoundException e) {
						JOptionPane.showMessageDialog(this,e.getMessage());
					} catch (IOException e) {
						JOptionPane.showMessageDialog(this,e.getMessage());
					} catch (PatternSyntaxException e) {
						JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.ERRMSG_INVALID_SEL_EXPR"),rb.getString("[MEX]DIALOG.TITLE_ERROR_MESSAGE"),JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Modal dialog that collects a selection expression and a file path. exp chooses between a
	 * save and an open file chooser.
	 */
	class ChooseDialog extends JDialog implements ActionListener {
		private static final long serialVersionUID = 1L;
		
		JTextField tfKey;
		JTextField tfFilePath;
		JButton btSelectFile;
		JButton btPerform;
		JButton btCancel;
		
		JFileChooser fc;
		
		/**
		 * Both are reset each time the dialog is shown and set only by a valid Perform.
		 */
		String selExpr;
		String filePath;
		
		boolean exp;
		
		public ChooseDialog(Component parent, ResourceBundle rb) {
			setModal(true);
			setTitle(rb.getString("[MEX]DIALOG.TITLE_CHOOSE_DIALOG"));
			Toolkit tk = Toolkit.getDefaultToolkit();
			Image icon = tk.createImage (MEXLogo.gif);
			setIconImage(icon);

			JLabel lKey = new JLabel(rb.getString("[MEX]DIALOG.LABEL_SELECTION_EXPR"));
			JLabel lFilePath = new JLabel(rb.getString("[MEX]DIALOG.LABEL_FILE_PATH"));

			tfKey = new JTextField(20);
			tfFilePath = new JTextField(20);

			btSelectFile = new JButton(rb.getString("[MEX]DIALOG.BUTTON_FILE_SELECTION"));
			btPerform = new JButton(rb.getString("[MEX]DIALOG.BUTTON_PERFORM"));
			btCancel = new JButton(rb.getString("[MEX]DIALOG.BUTTON_CANCEL"));

			btSelectFile.addActionListener(this);
			btPerform.addActionListener(this);
			btCancel.addActionListener(this);
			
			int ind1 = 5; 
			int ind2 = 15; 
			Container p = getContentPane();
			GridBagLayout l = new GridBagLayout();
			p.setLayout(l);

			GridBagConstraints c = new GridBagConstraints();

			// Labels sit in column 0 anchored toward the fields, and the text fields sit in column
			// 1. Each component is added first, then its constraints are registered with
			// addLayoutComponent.
			c.gridx = 0; c.gridy = 0; 
			c.gridwidth = GridBagConstraints.RELATIVE; c.gridheight = 1;
			c.anchor = GridBagConstraints.SOUTHEAST; c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(ind2,ind2,ind1,ind1);
			c.weightx = 0.5; c.weighty = 0.5;
			p.add(lKey);
			l.addLayoutComponent(lKey,c);

			c.gridx = 1; c.gridy = 0; 
			c.gridwidth = GridBagConstraints.REMAINDER; c.gridheight = 1;
			c.anchor = GridBagConstraints.SOUTHWEST; c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(ind2,ind1,ind1,ind2);
			c.weightx = 0.5; c.weighty = 0.5;
			p.add(tfKey);
			l.addLayoutComponent(tfKey,c);

			c.gridx = 0; c.gridy = 1; 
			c.gridwidth = GridBagConstraints.RELATIVE; c.gridheight = GridBagConstraints.REMAINDER;
			c.anchor = GridBagConstraints.NORTHEAST; c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(ind1,ind2,ind2,ind1);
			c.weightx = 0.5; c.weighty = 0.5;
			p.add(lFilePath);
			l.addLayoutComponent(lFilePath,c);

			c.gridx = 1; c.gridy = 1; 
			c.gridwidth = GridBagConstraints.REMAINDER; c.gridheight = GridBagConstraints.REMAINDER;
			c.anchor = GridBagConstraints.NORTHWEST; c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(ind1,ind1,ind2,ind2);
			c.weightx = 0.5; c.weighty = 0.5;
			p.add(tfFilePath);
			l.addLayoutComponent(tfFilePath,c);

			Box cntrPanel = Box.createHorizontalBox();
			cntrPanel.add(Box.createHorizontalGlue());
			cntrPanel.add(btSelectFile);
			cntrPanel.add(Box.createHorizontalStrut(ind1));
			cntrPanel.add(btPerform);
			cntrPanel.add(Box.createHorizontalStrut(ind1));
			cntrPanel.add(btCancel);

			c.gridx = 0; c.gridy = 2; 
			// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the button row takes the
			// last row across both columns.
			c.gridwidth = 2; c.gridheight = 0;
			c.anchor = GridBagConstraints.NORTHEAST; c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(ind2,ind2,ind2,ind2);
			c.weightx = 1.0; c.weighty = 0.0;
			p.add(cntrPanel);
			l.addLayoutComponent(cntrPanel,c);

			pack();
			setLocationRelativeTo(parent);
		}

		public void showDialog(boolean exp) {
			this.exp = exp;
			setVisible(true);
		}
		
		/**
		 * Clearing the results before showing keeps earlier values from surviving a later Cancel.
		 */
		public void setVisible(boolean b) {
			if (b) {
				selExpr = null;
				filePath = null;
			}
			super.setVisible(b);
		}
		
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(btSelectFile)) {
				if (fc == null) {
					fc = new JFileChooser();
					FileFilter ff = new FileFilter() {
						public boolean accept(File f) {
							// Matches the suffix case-insensitively without a dot, and accepts
							// directories so the user can browse.
							if (f.getName().toLowerCase().endsWith(suffix) || f.isDirectory()) { 
								return true;
							} else {
								return false;
							}
						}
						public String getDescription() {
							return suffix;
						}
					};
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fc.setFileFilter(ff);
				}
				int r;
				if (exp) {
					r = fc.showSaveDialog(this);  
				} else {
					r = fc.showOpenDialog(this);
				}
				switch (r) {
				case JFileChooser.APPROVE_OPTION:
					String fn = fc.getSelectedFile().toString();
					// Example: "data" becomes "data.mex", and "DATA.MEX" is kept as is.
					if (!fn.toLowerCase().endsWith("." + suffix)) {
						fn = fn + "." + suffix;
					}
					tfFilePath.setText(fn);
					break;
				// Cancel falls through to the default case, which leaves the path field unchanged.
				case JFileChooser.CANCEL_OPTION:
					// empty
				default:
					break;
				}
			} else if (e.getSource().equals(btPerform)) {
				// The dialog hides only when both fields are non-empty. An empty expression or
				// path shows an error and keeps the dialog open. The expression is not compiled
				// here, so an invalid pattern surfaces later in import or export.
				selExpr = tfKey.getText().trim();
				if (selExpr.length() <= 0) {
					selExpr = null;
					JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.ERRMSG_INVALID_SEL_EXPR"),rb.getString("[MEX]DIALOG.TITLE_ERROR_MESSAGE"),JOptionPane.ERROR_MESSAGE);
					tfKey.requestFocus();
				} else {
					filePath = tfFilePath.getText().trim();
					if (filePath.length() <= 0) {
						selExpr = null;
						filePath = null;
						JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.ERRMSG_INVALID_FILE_PATH"),rb.getString("[MEX]DIALOG.TITLE_ERROR_MESSAGE"),JOptionPane.ERROR_MESSAGE);
						tfFilePath.requestFocus();
					} else {
						setVisible(false);
					}
				}
			} else if (e.getSource().equals(btCancel)) {
				setVisible(false);
			}
		}

		public String getSelectionExpression() {
			return selExpr;
		}
		
		public String getFilePath() {
			return filePath;
		}
		
	}

}
