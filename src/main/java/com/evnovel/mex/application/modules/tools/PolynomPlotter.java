/*
 * A Swing module for plotting polynomial functions and single points listed in an editable table,
 * each row holding type, term, name, label offset, color and visibility. Pressing the show button
 * makes actionPerformedSolve remove everything drawn before, parse each visible row and add the
 * result to the DisplayF, keeping the drawn objects in fs for the next redraw. Rows can be added,
 * removed, moved up or down, and saved to or loaded from a Properties file. init reads the
 * parameters, then calls initGUI and then restart. restart uses display and edtInstruction, which
 * only getDisplayComponents and getExerciseComponents create.
 */
package com.evnovel.mex.application.modules.tools;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Function;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.Polynom;
import com.evnovel.mex.polynom.PolynomFunction;
import com.evnovel.mex.polynom.SinglePoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PolynomPlotter extends BaseModule {

	/**
	 * HTML text for the read-only instruction pane; it is empty when the INSTRUCTION parameter is
	 * missing.
	 */
	String instruction;
	JEditorPane edtInstruction;
	DisplayF display;
	JButton btShow;

	/**
	 * Default label, replaced by the BUTTON_SHOW parameter; strClear has no parameter and always
	 * keeps its default.
	 */
	String strShow = "Anzeigen";
	String strClear = "Löschen";

	String inputLabel = "Eingabe:";
	String nameLabel = "Name:";

	/**
	 * The Function objects currently on the display, PolynomFunction and SinglePoint alike, kept
	 * so the next redraw can remove them.
	 */
	Vector fs;
	/**
	 * A single parser, reused for the term of every function row.
	 */
	PolynomParser parser;

	/**
	 * Set by restart, -5 to 5 unless overridden; used to size the display and as the visible
	 * ranges of plotted objects.
	 */
	Range xRange;
	Range yRange;
	String xAxisName;
	String yAxisName;

	JTable table;
	FunctionTableModel ftm;
	JButton btAdd;
	JButton btDelete;
	JButton btSave;
	JButton btLoad;
	JFileChooser fc;
	/**
	 * File extension without its dot, shared by the chooser filter and the save-name check.
	 */
	String suffix = "mpl";
	JMenuItem miUp;
	JMenuItem miDown;

	String colNames[];
	String strButtonAdd;
	String strButtonRemove;
	String strButtonSave;
	String strButtonLoad;

	/**
	 * Kept so the table's popup menu can read its item labels.
	 */
	ParameterPool pp;

	private static final long serialVersionUID = 1L;

	public PolynomPlotter(ParameterPool pp) {
		super(pp);

		this.pp = pp;
		fs = new Vector();
		parser = new PolynomParser();

		init();
	}

	/**
	 * The labels and column names must be read before initGUI, because the component factories
	 * build the buttons and table model from these fields.
	 */
	public void init() {
		String val = getParameter("INSTRUCTION");
		if (val != null) {
			instruction = val;
		} else {
			instruction = "";
		}

		val = getParameter("BUTTON_SHOW");
		if (val != null) {
			strShow = val;
		}

		// This order fixes the column indexes that actionPerformedSolve and the save and load code
		// use: 0 type, 1 term, 2 name, 3 label offset, 4 color, 5 visible.
		colNames = new String[] { getParameter("COL_NAME_TYPE"),
				getParameter("COL_NAME_TERM"), getParameter("COL_NAME_NAME"),
				getParameter("COL_NAME_LOFFS"), getParameter("COL_NAME_COLOR"),
				getParameter("COL_NAME_VISIBLE") };

		strButtonAdd = getParameter("BUTTON_ADD");
		strButtonRemove = getParameter("BUTTON_REMOVE");
		strButtonSave = getParameter("BUTTON_SAVE");
		strButtonLoad = getParameter("BUTTON_LOAD");

		initGUI("", strShow, strClear, "");

		restart();
	}

	/**
	 * Rebuilds the plotting area from the parameters: ranges, axis names and display size, then
	 * restores the instruction text.
	 */
	public void restart() {
		super.restart();

		xRange = new Range(-5, 5);
		String val = getParameter("X_RANGE");
		if (val != null) {
			String str = (String) val;
			// The separator must follow at least one character, so ";5" and a value without a
			// separator keep the default -5;5. A non-numeric bound also keeps the default.
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// Same "b1;b2" rules as X_RANGE, but a bad number keeps the default without printing
		// anything.
		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if (val != null) {
			String str = (String) val;
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
				}
			}
		}

		val = getParameter("X_AXIS_NAME");
		if (val != null) {
			xAxisName = val;
		} else {
			xAxisName = "x";
		}

		val = getParameter("Y_AXIS_NAME");
		if (val != null) {
			yAxisName = val;
		} else {
			yAxisName = "y";
		}

		// The larger span is drawn 380 pixels wide, and integer division sets the pixels per unit.
		// Example: X_RANGE "-10;10" with the default y range gives xr=20, yr=10, u=19, so the
		// display is 380 by 190; with both defaults it is 380 by 380.
		int xr = xRange.getB2() - xRange.getB1();
		int yr = yRange.getB2() - yRange.getB1();
		int u = 380 / (yr < xr ? xr : yr);
		// Minimum, maximum, preferred and actual size are all set to the same value, so the
		// display keeps a fixed size inside its scroll pane.
		display.setMinimumSize(new Dimension(xr * u, yr * u));
		display.setMaximumSize(new Dimension(xr * u, yr * u));
		display.setPreferredSize(new Dimension(xr * u, yr * u));
		display.setSize(new Dimension(xr * u, yr * u));
		display.setXRange(xRange);
		display.setYRange(yRange);
		display.setXAxisName(xAxisName);
		display.setYAxisName(yAxisName);

		edtInstruction.setText(instruction);
	}

	/**
	 * No check step exists; it always reports false and leaves msg untouched.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg) {
		return false;
	}

	protected void actionPerformedNew() {

	}

	/**
	 * Redraws from scratch. Each object drawn before is removed, then every row with column 5
	 * checked is turned into a PolynomFunction ("f(x)=") or a SinglePoint ("P=") and added in
	 * table order. The result is always the empty string.
	 */
	protected String actionPerformedSolve() {
		for (int i = 0; i < fs.size(); i++) {
			display.remove((Function) fs.elementAt(i));
		}
		// Emptying fs after removal means a second press never removes the same objects twice.
		fs.setSize(0);
		for (int i = 0; i < ftm.getRowCount(); i++) {
			try {
				if (((Boolean) ftm.getValueAt(i, 5)).booleanValue()) {
					// The type is compared by its text, so a Type built from any other string is
					// never drawn.
					if (((Type) ftm.getValueAt(i, 0)).toString().equals("f(x)=")) {
						// The term passes through ooTohtml first, so "x^2" reaches the parser as
						// "x<sup>2</sup>".
						String pStr = ooTohtml((String) ftm.getValueAt(i, 1)
								.toString());

						// A ParserException here skips only this row, because the try block sits
						// inside the loop.
						Polynom p = (Polynom) parser.parse(new ParserString(pStr));
						PolynomFunction f = new PolynomFunction(p);

						// A blank name means no label; for functions, setVisibleRanges is also
						// called only inside this branch.
						String name = ftm.getValueAt(i, 2).toString().trim();
						if (!name.equals("")) {
							f.setVisibleRanges(xRange, yRange);
							f.setName(name);

							// Label offset is "dx;dy". For example "0.5;-1" calls
							// setLabelOffset(0.5, -1). No separator, a leading separator, or a
							// non-number keeps the default offset.
							String lOffs = ftm.getValueAt(i, 3).toString().trim();
							if (lOffs.indexOf(";") > 0) {
								try {
									double b1 = Double.parseDouble(lOffs.substring(0, lOffs.indexOf(";")));
									double b2 = Double.parseDouble(lOffs.substring(lOffs.indexOf(";") + 1));
									f.setLabelOffset(b1, b2);
								} catch (NumberFormatException e) {
								}
							}
						}

						// Added to fs before the display so the next redraw can remove it.
						fs.add(f);
						display.add(f, (Color) ftm.getValueAt(i, 4));
					} else if (((Type) ftm.getValueAt(i, 0)).toString().equals("P=")) {
						String pStr = ftm.getValueAt(i, 1).toString().trim();
						// Text without enclosing parentheses, or with fewer than three separators
						// inside, is silently not drawn.
						if (pStr.startsWith("(") && pStr.endsWith(")")) {
							pStr = pStr.substring(1, pStr.length() - 1);
							int idx = pStr.indexOf(";");
							if (idx >= 0) {
								FractionParser fp = new FractionParser();
								// The coordinates come from a FractionParser, whose result is cast
								// to Double.
								double x = ((Double) fp
										.parse(new ParserString(pStr.substring(0,
												idx)))).doubleValue();
								pStr = pStr.substring(idx + 1);
								idx = pStr.indexOf(";");
								if (idx >= 0) {
									double y = ((Double) fp
											.parse(new ParserString(pStr.substring(0,
													idx)))).doubleValue();
									pStr = pStr.substring(idx + 1);
									idx = pStr.indexOf(";");
									if (idx >= 0) {
										boolean h = pStr.substring(0, idx).trim().equals(
												"x");
										pStr = pStr.substring(idx + 1);
										idx = pStr.indexOf(";");
										if (pStr.length() >= 0) {
											boolean v = pStr.trim().equals("x");
											SinglePoint sp = new SinglePoint(x, y, h,
													v);
											// Unlike functions, points get visible ranges whether
											// or not they are named.
											sp.setVisibleRanges(xRange, yRange);
											String name = ftm.getValueAt(i, 2).toString().trim();
											if (!name.equals("")) {
												sp.setVisibleRanges(xRange, yRange);
												sp.setName(name);

												String lOffs = ftm.getValueAt(i, 3).toString().trim();
												if (lOffs.indexOf(";") > 0) {
													try {
														double b1 = Double.parseDouble(lOffs.substring(0, lOffs.indexOf(";")));
														double b2 = Double.parseDouble(lOffs.substring(lOffs.indexOf(";") + 1));
														sp.setLabelOffset(b1, b2);
													} catch (NumberFormatException e) {
													}
												}
											}

											fs.add(sp);
											display
											.add(sp, (Color) ftm
													.getValueAt(i, 4));

										}
									}
								}
							}
						}
					}
				}
			} catch (ParserException e) {
			}
		}

		return "";
	}

	/**
	 * Creates the display that restart, the redraw and the transfer image all use.
	 */
	protected JComponent[] getDisplayComponents() {
		display = new DisplayF();
		return new JComponent[] { new JScrollPane(display) };
	}

	/**
	 * Builds the instruction pane, the table with its model, and the buttons, in a grid:
	 * instruction on row 0, table on row 1, buttons on row 2. Renderers and editors are registered
	 * by column class, so getColumnClass decides which cells show a color swatch, a check box or
	 * the type combo.
	 */
	protected JComponent[] getExerciseComponents() {

		edtInstruction = new JEditorPane("text/html", "");
		edtInstruction.setEditable(false);
		edtInstruction.setText(instruction);

		ftm = new FunctionTableModel(colNames);
		table = new JTable(ftm);
		table.setDefaultRenderer(Color.class, new ColorRenderer());
		table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
		table.setDefaultRenderer(Type.class, new TypeRenderer());

		table.setDefaultEditor(Color.class, new ColorEditor());
		table.setDefaultEditor(Boolean.class, new BooleanEditor());
		table.setDefaultEditor(Type.class, new TypeEditor());

		table.setFillsViewportHeight(true);

		JPopupMenu pm = new JPopupMenu("TEST");

		JMenuItem menuItem = new JMenuItem("A popup menu item");
		menuItem.addActionListener(this);
		pm.add(menuItem);

		// The popup menu moves the selected row up or down in the model.
		table.setComponentPopupMenu(new PlotterPopupMenu(table, pp));

		btAdd = new JButton(strButtonAdd);
		btDelete = new JButton(strButtonRemove);
		btSave = new JButton(strButtonSave);
		btLoad = new JButton(strButtonLoad);

		// All four buttons report to this object's actionPerformed, which dispatches on the event
		// source.
		btAdd.addActionListener(this);
		btDelete.addActionListener(this);
		btSave.addActionListener(this);
		btLoad.addActionListener(this);

		JPanel p = new JPanel();
		GridBagLayout layoutmanager = new GridBagLayout();
		p.setLayout(layoutmanager);
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		// Constraints are passed straight to the layout after the component is added.
		// GridBagLayout stores a copy, so reusing gbc for the next component does not affect this
		// one.
		p.add(edtInstruction);
		layoutmanager.addLayoutComponent(edtInstruction, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		// Only the table row takes extra vertical space when the panel grows.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10, 0, 0, 0);
		JScrollPane sp = new JScrollPane(table);
		p.add(sp);
		layoutmanager.addLayoutComponent(sp, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 5, 5, 5);
		p.add(btAdd);
		layoutmanager.addLayoutComponent(btAdd, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 0, 5, 5);
		p.add(btDelete);
		layoutmanager.addLayoutComponent(btDelete, gbc);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 0, 5, 5);
		p.add(btSave);
		layoutmanager.addLayoutComponent(btSave, gbc);

		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		// The last button alone takes the spare width, keeping all four buttons packed to the
		// left.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 0, 5, 0);
		p.add(btLoad);
		layoutmanager.addLayoutComponent(btLoad, gbc);
		
		return new JComponent[] { p };
	}

	protected JComponent[] getInputComponents() {

		// This module supplies null instead of input components.
		return null;
	}

	/**
	 * The only transferable item is the graph, named by a resource string; getTransferObject
	 * matches that same string.
	 */
	public String[] getTransferList() {
		return new String[] { rb.getString("TRANSFER.GRAPH") };
	}

	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj = null;
		if (item.equals(rb.getString("TRANSFER.GRAPH"))) {
			// The image is rendered at the settings' unit resolution and line thickness; any other
			// item yields null.
			obj = display.getImage(s.getUnitResolution(), s.getThickness());
		}
		return obj;
	}

	// Drops "left"/"right" and turns "^digits" into <sup>digits</sup>
	String ooTohtml(String str) {
		// Every occurrence is removed, including one inside a longer word.
		str = str.replaceAll("left", "");
		str = str.replaceAll("right", "");
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int j = 0;
		// j marks where uncopied text begins. Each caret becomes "<sup>", and the digits after it
		// go inside the tag. Example: "x^12+x^3" becomes "x<sup>12</sup>+x<sup>3</sup>". A caret
		// not followed by a digit gives an empty pair, as in "x^y" to "x<sup></sup>y".
		while ((i = str.indexOf("^", i)) >= 0) {
			sb.append(str.substring(j, i));
			sb.append("<sup>");
			i++;
			while ((i < str.length()) && ('0' <= str.charAt(i))
					&& (str.charAt(i) <= '9')) {
				sb.append(str.charAt(i));
				i++;
			}
			sb.append("</sup>");
			j = i;
		}
		// Copies the text after the last caret, or the whole string when it has none.
		sb.append(str.substring(j));
		return sb.toString();
	}

	// Create control panel inits the control panel, without check, solve and
	// reset
	// button
	protected JPanel createControlPanel(String strCheck, String strShow,
			String strClear, String strCnt, boolean solverModule) {
		// create Panels for position management
		JPanel controlbar;
		GridBagLayout layoutmanager;
		GridBagConstraints gbc;
		controlbar = new JPanel();
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		gbc = new GridBagConstraints();
		// binset is inherited and sets the inner padding on all four sides.
		Border b = BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.black, 1), BorderFactory
				.createEmptyBorder(binset, binset, binset, binset));
		controlbar.setBorder(b);
		// The inherited check, solve, new, counter and response components are created but never
		// added, so the show button is the only control shown; the strCheck, strClear, strCnt and
		// solverModule arguments are not used.
		btCheck = new JButton();
		btSolve = new JButton();
		btNew = new JButton();
		lCounter = new JLabel();
		lResponse = new JEditorPane();
		btShow = new JButton(strShow);
		btShow.addActionListener(this);
		int i = 0;

		gbc.gridx = i;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(btShow, gbc);
		controlbar.add(btShow);

		return controlbar;
	}

	// handles actions from control panel and create panel
	public void actionPerformed(ActionEvent evt) {
		// The event source chooses the action: show redraws, add appends a default row, delete
		// removes the selected row, and save or load go through a file chooser.
		if (evt.getSource().equals(btShow)) {
			actionPerformedSolve();
		} else if (evt.getSource().equals(btAdd)) {
			ftm.addRow();
		} else if (evt.getSource().equals(btDelete)) {
			// Without a selection, getSelectedRow is -1 and delete does nothing.
			if (table.getSelectedRow() >= 0) {
				ftm.removeRow(table.getSelectedRow());
			}
		} else if (evt.getSource().equals(btSave)) {
			// Each cell is saved as E_row_col with a type prefix, plus COUNT. For a default row
			// this gives E_0_0=TYPE:f(x)=, E_0_4=COLOR:-16776961 (the RGB int of Color.BLUE), and
			// E_0_5=BOOLEAN:true. Only the first getColumnCount elements of a row are written, so
			// addRow's seventh element is not saved.
			Properties p = new Properties();
			int cnt = ftm.getRowCount();
			p.setProperty("COUNT", "" + cnt);
			int c = ftm.getColumnCount();
			for (int i = 0; i < cnt; i++) {
				for (int j = 0; j < c; j++) {
					Object cell = ftm.getValueAt(i, j);
					String v = "";
					if (cell instanceof Color) {
						Color color = (Color) cell;
						v = "COLOR:"+color.getRGB();
					} else if (cell instanceof Boolean) {
						v = "BOOLEAN:"+((Boolean)cell).booleanValue();
					} else if (cell instanceof Type) {
						v = "TYPE:"+((Type)cell).toString();
					} else {
						v = "STRING:"+cell.toString();
					}
					p.setProperty("E_"+i+"_"+j, v);
				}
			}
					 
			// One chooser is created on first use and shared by save and load, so it keeps the
			// last directory.
			if (fc == null) {
				fc = new JFileChooser();
				FileFilter ff = new FileFilter() {
					public boolean accept(File f) {
						// The match lacks the dot, so a name such as "x.ampl" also passes;
						// directories pass so the user can navigate.
						if (f.getName().toLowerCase().endsWith(suffix)
								|| f.isDirectory()) {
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
			switch (fc.showSaveDialog(this)) {
			case JFileChooser.APPROVE_OPTION:
				String fn = fc.getSelectedFile().toString();
				// The check ignores case, so "A.MPL" is kept as it is, while "A" becomes "A.mpl".
				if (!fn.toLowerCase().endsWith("." + suffix)) {
					fn += "." + suffix;
				}
				File nf = new File(fn);
				boolean doWrite = true;
				// showConfirmDialog's Yes returns the same value as OK_OPTION, so Yes overwrites
				// and any other answer cancels.
				if (nf.exists()) {
					doWrite = (JOptionPane
							.showConfirmDialog(
									this,
									rb
											.getString(
													"[MEX]DIALOG.OVERWRITE_FILE_QUESTION",
													new String[] { fn })) == JOptionPane.OK_OPTION);
				}
				if (doWrite) {
					try {
						FileOutputStream os = new FileOutputStream(nf);
						p.store(os, "MEX Plotter File -- Version1.0.20101216");
						os.close();
					} catch (FileNotFoundException e) {
						// Write errors are only shown in a dialog; the table is unaffected.
						JOptionPane.showMessageDialog(this,e.getMessage());
					} catch (IOException e) {
						JOptionPane.showMessageDialog(this,e.getMessage());						
					}
				}
				break;
			// Cancel and error results from the chooser do nothing.
			case JFileChooser.CANCEL_OPTION:
			}
		} else if (evt.getSource().equals(btLoad)) {
			if (fc == null) {
				fc = new JFileChooser();
				FileFilter ff = new FileFilter() {
					public boolean accept(File f) {
						if (f.getName().toLowerCase().endsWith(suffix)
								|| f.isDirectory()) {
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
			Properties p = new Properties();
			switch (fc.showOpenDialog(this)) {
			case JFileChooser.APPROVE_OPTION:
				File f = fc.getSelectedFile();
				try {
					FileInputStream is = new FileInputStream(f);
					p.load(is);
					is.close();
				} catch (FileNotFoundException e) {
					JOptionPane.showMessageDialog(this,e.getMessage());
					// Setting p to null after a read error leaves the table as it was.
					p = null;
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this,e.getMessage());						
					p = null;
				}
				if (p != null) {
					try {
						// A missing COUNT or cell makes parseInt or startsWith throw. The
						// RuntimeException catch shows the message, and because setData runs only
						// after every cell is parsed, the table stays unchanged.
						int cnt = Integer.parseInt(p.getProperty("COUNT"));
						int c = ftm.getColumnCount();
						Object[][] data = new Object[cnt][c];
						for (int i = 0; i < cnt; i++) {
							for (int j = 0; j < c; j++) {
								String v = p.getProperty("E_"+i+"_"+j);
								if (v.startsWith("COLOR:")) {
									// Color(int) ignores the alpha bits, so -16776961 comes back
									// as opaque blue.
									data[i][j] = new Color(Integer.parseInt(v.substring("COLOR:".length())));
								} else if (v.startsWith("BOOLEAN:")) {
									data[i][j] = new Boolean(Boolean.parseBoolean(v.substring("BOOLEAN:".length())));
								} else if (v.startsWith("TYPE:")) {
									data[i][j] = new Type(v.substring("TYPE:".length()));
								} else {
									// Any value without one of the other three prefixes has the
									// length of "STRING:" cut from its front.
									data[i][j] = v.substring("STRING:".length());
								}
							}
						}
						ftm.setData(data);
					} catch (RuntimeException e) {
						JOptionPane.showMessageDialog(this,e.getMessage());
					}
				}
				break;
			case JFileChooser.CANCEL_OPTION:
			}
		}
	}

	/**
	 * Stores one Object[] per row in the column order set up by init; every cell is editable.
	 */
	class FunctionTableModel extends AbstractTableModel {
		Vector<Object[]> data = new Vector<Object[]>();
		String colNames[];

		private static final long serialVersionUID = 1L;

		public FunctionTableModel(String colNames[]) {
			super();
			this.colNames = colNames;
		}

		public int getColumnCount() {
			return colNames.length;
		}

		public int getRowCount() {
			return data.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return ((Object[]) data.elementAt(rowIndex))[columnIndex];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		/**
		 * Finds the column's header in colNames and maps that position to a class. Because
		 * getColumnName returns colNames[c], the first equal name wins, so two identical headers
		 * both get the earlier column's class.
		 */
		public Class getColumnClass(int c) {
			String name = this.getColumnName(c);
			for (int i = 0; i < colNames.length; i++) {
				if (name.equals(colNames[i])) {
					switch (i) {
					case 0:
						return Type.class;
					case 1:
						return String.class;
					case 2:
						return String.class;
					case 3:
						return String.class;
					case 4:
						return Color.class;
					case 5:
						return Boolean.class;
					default:
						return Object.class;
					}
				}
			}
			return Object.class;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			((Object[]) data.elementAt(rowIndex))[columnIndex] = aValue;
		}

		/**
		 * A new row is a visible, blue function with empty text fields. Its seventh element lies
		 * beyond getColumnCount, so it is never shown.
		 */
		public void addRow() {
			data.add(new Object[] { new Type("f(x)="), "", "", "", Color.BLUE,
					new Boolean(true), "-;-" });
			fireTableStructureChanged();
		}

		public void removeRow(int rowIndex) {
			data.remove(rowIndex);
			fireTableStructureChanged();
		}

		public String getColumnName(int column) {
			return colNames[column];
		}

		/**
		 * Stores the given row arrays themselves, replacing all rows in one step and firing a
		 * single structure change.
		 */
		public void setData(Object[][] data) {
			this.data.setSize(0);
			for (int i = 0; i < data.length; i++) {
				this.data.addElement(data[i]);
			}
			fireTableStructureChanged();
		}
		
		/**
		 * Needs 1 <= i < size; the popup enables "up" only then. Example: rows [A,B,C] and up(2)
		 * give [A,C,B].
		 */
		public void up(int i) {
			Object[] o = data.elementAt(i);
			data.remove(i);
			data.add(i-1, o);
			fireTableStructureChanged();
		}
		
		/**
		 * Needs 0 <= i < size-1. Example: rows [A,B,C] and down(0) remove A, giving [B,C], then
		 * insert it at 1, giving [B,A,C].
		 */
		public void down(int i) {
			Object[] o = data.elementAt(i);
			data.remove(i);
			data.add(i+1, o);
			fireTableStructureChanged();
		}
	}

	/**
	 * Draws a 10-pixel swatch of the cell's color. The same image is repainted on every call and
	 * wrapped in a new ImageIcon.
	 */
	class ColorRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		Image img;
		int size = 10;
		Color color = Color.BLACK;

		public ColorRenderer() {
			super();
			setHorizontalAlignment(CENTER);
			setOpaque(true);
			img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			changeColor((Color) value);
			return this;
		}

		protected void changeColor(Color c) {
			color = c;
			Graphics g = img.getGraphics();
			g.setColor(c);
			g.fillRect(0, 0, size, size);
			Icon icon = new ImageIcon(img);
			this.setIcon(icon);
		}
	}

	/**
	 * Edits a color cell through a button. Clicking opens a modal chooser; its OK sets
	 * currentColor. Because the dialog is modal, fireEditingStopped runs only after it closes and
	 * commits currentColor, which stays the cell's old color when the user cancels.
	 */
	public class ColorEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {

		private static final long serialVersionUID = 1L;
		Color currentColor;
		JButton button;
		JColorChooser colorChooser;
		JDialog dialog;
		/**
		 * This one listener receives both the button click and the chooser's OK; the action
		 * command tells them apart.
		 */
		protected static final String EDIT = "edit";
		Image img;
		int size = 10;

		public ColorEditor() {
			button = new JButton();
			button.setActionCommand(EDIT);
			button.addActionListener(this);
			button.setBorderPainted(false);

			// Set up the dialog that the button brings up.
			colorChooser = new JColorChooser();
			dialog = JColorChooser.createDialog(button, "Pick a Color", true, // modal
					colorChooser, this, // OK button handler
					null); // no CANCEL button handler
			img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		}

		public void actionPerformed(ActionEvent e) {
			if (EDIT.equals(e.getActionCommand())) {
				// Fired from button, so bring up color chooser
				button.setBackground(currentColor);
				colorChooser.setColor(currentColor);
				dialog.setVisible(true);

				fireEditingStopped(); // Make the renderer reappear.
			} else {
				// User pressed dialog's "OK" button.
				currentColor = colorChooser.getColor();
			}
		}

		// Implement the one CellEditor method that AbstractCellEditor doesn't.
		public Object getCellEditorValue() {
			return currentColor;
		}

		// Implement the one method defined by TableCellEditor.
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {

			// Starting from the cell's value means a cancelled dialog returns the color unchanged.
			currentColor = (Color) value;
			setColor(currentColor);
			return button;
		}

		protected void setColor(Color c) {
			Graphics g = img.getGraphics();
			g.setColor(c);
			g.fillRect(0, 0, size, size);
			Icon icon = new ImageIcon(img);
			button.setIcon(icon);
		}

	}

	class BooleanRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		boolean selected = true;

		public BooleanRenderer() {
			super();
			this.setAlignmentX(0.5f);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			changeValue((Boolean) value);
			return this;
		}

		protected void changeValue(Boolean b) {
			selected = b.booleanValue();
			this.setSelected(selected);
		}
	}

	public class BooleanEditor extends AbstractCellEditor implements
			TableCellEditor, ChangeListener {
		private static final long serialVersionUID = 1L;

		/**
		 * The committed value; the edit stops when the box's state differs from this.
		 */
		boolean selected;
		JCheckBox cb = new JCheckBox();

		public BooleanEditor() {
			cb.addChangeListener(this);
			cb.setAlignmentX(0.5f);
		}

		// Implement the one CellEditor method that AbstractCellEditor doesn't.
		public Object getCellEditorValue() {
			return new Boolean(selected);
		}

		// Implement the one method defined by TableCellEditor.
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {

			// selected is set before the box is updated. The change event from setSelected then
			// finds no difference and does not end the edit too early.
			selected = ((Boolean) value).booleanValue();
			setValue(selected);
			return cb;
		}

		protected void setValue(boolean b) {
			cb.setSelected(b);
		}

		/**
		 * A change of the check box's selection ends the edit at once, so one click commits the
		 * new value.
		 */
		public void stateChanged(ChangeEvent e) {
			// Change events also fire for rollover and pressing without a selection change;
			// comparing with selected ignores those.
			if (cb.isSelected() != selected) {
				selected = cb.isSelected();
				fireEditingStopped();
			}
		}
	}

	/**
	 * Wraps the row type text. The redraw compares it by toString, and the editor's combo offers
	 * the two strings in types.
	 */
	class Type {
		public static final String TYPE_FUNCTION = "f(x)=";
		public static final String TYPE_POINT = "P=";

		final String[] types = { TYPE_FUNCTION, TYPE_POINT };
		String type;

		public Type(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	/**
	 * Shows the type text right-aligned in a borderless field.
	 */
	class TypeRenderer extends JTextField implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		Type type;

		public TypeRenderer() {
			super();
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder());
			setHorizontalAlignment(RIGHT);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			changeValue((Type) value);
			return this;
		}

		protected void changeValue(Type t) {
			type = t;
			setText(t.toString());
		}
	}

	/**
	 * A combo box over Type.types. Picking an entry fires actionPerformed, which ends the edit at
	 * once, and getCellEditorValue wraps the selected string in a new Type.
	 */
	public class TypeEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		private static final long serialVersionUID = 1L;

		Type t;
		JComboBox cb;

		public TypeEditor() {
			t = new Type(Type.TYPE_FUNCTION);
			cb = new JComboBox(t.types);
			cb.addActionListener(this);
			cb.setAlignmentX(0.5f);
		}

		// Implement the one CellEditor method that AbstractCellEditor doesn't.
		public Object getCellEditorValue() {
			return new Type((String) cb.getSelectedItem());
		}

		// Implement the one method defined by TableCellEditor.
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {

			t = (Type) value;
			setValue(t.toString());
			return cb;
		}

		protected void setValue(String t) {
			cb.setSelectedItem(t);
		}

		public void actionPerformed(ActionEvent e) {
			t = new Type((String) cb.getSelectedItem());
			fireEditingStopped();
		}

	}
	
	/**
	 * Table popup that moves the selected row up or down within the model.
	 */
	class PlotterPopupMenu extends JPopupMenu implements ActionListener {
		private static final long serialVersionUID = 1L;

		JTable table;
		JMenuItem miUp;
		JMenuItem miDown;
		
		public PlotterPopupMenu(JTable table, ParameterPool pp) {
			super();
			this.table = table;
			miUp = new JMenuItem(pp.getParameter("MENU_ITEM_UP"));
			miUp.addActionListener(this);
			add(miUp);
			
			miDown = new JMenuItem(pp.getParameter("MENU_ITEM_DOWN"));
			miDown.addActionListener(this);
			add(miDown);
		}
		
		/**
		 * Items are enabled from the current selection each time the menu opens, which keeps the
		 * move preconditions: "up" needs a row above the selection, "down" a row below it.
		 */
		public void show(Component invoker, int x, int y) {
			miUp.setEnabled(table.getSelectedRow() > 0);
			miDown.setEnabled(table.getSelectedRow() >= 0 && table.getSelectedRow() < (table.getRowCount()-1));
			super.show(invoker, x, y);
		}
		
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(miUp)) {
				// The table's model is the FunctionTableModel built in getExerciseComponents, so
				// this cast matches it.
				FunctionTableModel ftm = (FunctionTableModel)table.getModel();
				ftm.up(table.getSelectedRow());
			} else if (e.getSource().equals(miDown)) {
				FunctionTableModel ftm = (FunctionTableModel)table.getModel();
				ftm.down(table.getSelectedRow());
			}
		}
	}
}
