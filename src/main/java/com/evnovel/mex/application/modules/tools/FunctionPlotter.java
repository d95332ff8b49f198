/*
 * Lets the user enter functions and points in an editable table, plots the visible rows on a
 * DisplayF graph and shows a value table as an OpenOffice math formula in an MDisplay. The
 * constructor creates the shared vectors, then init reads the labels, builds the GUI and calls
 * restart. restart re-reads the view settings from parameters with defaults, sizes the graph and
 * calls actionPerformedSolve. actionPerformedSolve rebuilds everything plotted from the table
 * rows, using fs, names and vals as shared state. Save and Load write and read the table and view
 * settings as a Properties file; Load pushes the settings back through setParameter and then calls
 * restart.
 */
package com.evnovel.mex.application.modules.tools;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.MEX;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Function;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.FunctionTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.TermParser;

import java.awt.BorderLayout;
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
import java.text.NumberFormat;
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

public class FunctionPlotter extends BaseModule{
	/**
	 * File extension used both by the chooser filter and when a saved name lacks it.
	 */
	String suffix = "mpl";//mex plotter
	
	/**
	 * Kept so the row popup menu can look up its item labels.
	 */
	ParameterPool pp;
	
	/**
	 * Header labels whose index fixes each model column's meaning: 0 type, 1 term, 2 name, 3 label
	 * offset, 4 value-table heading, 5 in value table, 6 colour, 7 plotted.
	 */
	String[] colNames;
	
	String strButtonAdd;
	String strButtonRemove;
	String strButtonSave;
	String strButtonLoad;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Context menu on the table that moves the selected row one place up or down in the model.
	 */
	class PlotterPopupMenu extends JPopupMenu implements ActionListener{
		private static final long serialVersionUID = 1L;
		
		JTable table;
		
		JMenuItem miUp;
		JMenuItem miDown;
		
		public PlotterPopupMenu(JTable table, ParameterPool pp){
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
		 * Up is enabled only for a selected row after the first, and Down only for a selected row
		 * before the last, so the model's up and down get an index with a neighbour on that side.
		 */
		public void show(Component invoker, int x, int y){
			miUp.setEnabled(table.getSelectedRow() > 0);
			miDown.setEnabled((table.getSelectedRow() >= 0) && (table.getSelectedRow() < (table.getRowCount() - 1)));
			
			super.show(invoker, x, y);
		}

		/**
		 * Passes the selected row to the table model, which reorders its row vector and refreshes
		 * the table.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource().equals(miUp)){
				FunctionTableModel ftm = (FunctionTableModel)table.getModel();
				ftm.up(table.getSelectedRow());
			}
			else if(e.getSource().equals(miDown)){
				FunctionTableModel ftm = (FunctionTableModel)table.getModel();
				ftm.down(table.getSelectedRow());
			};
		};
	};
	
	/**
	 * HTML text shown above the table, taken from the INSTRUCTION parameter or empty.
	 */
	String instruction;
	JEditorPane edtInstruction;
	
	String strShow = "Anzeigen";
	String strClear = "Löschen";
	
	JButton btShow;
	
	/**
	 * Graph; created in getDisplayComponents and needed by restart and actionPerformedSolve.
	 */
	DisplayF display;
	
	/**
	 * Renders the value-table formula built by genVTabelsOO.
	 */
	MDisplay vTabels;
	
	String inputLabel = "Eingabe:";
	String nameLabel = "Name:";

	/**
	 * Objects currently on the graph, kept so the next solve can remove them before adding new
	 * ones.
	 */
	Vector fs;
	PolynomParser parser;
	/**
	 * Heading for each value-table column; index 0 is always "x", and each entry matches the entry
	 * at the same index in vals.
	 */
	Vector names;
	/**
	 * One double array per value-table column, in the same order as names; index 0 holds the x
	 * samples.
	 */
	Vector vals;
	
	/**
	 * View settings filled by restart and written out by Save under the same keys.
	 */
	Range xRange;
	Range yRange;
	double scale;
	double stretchX;
	double stretchY;
	double thickness;
	String xAxisName;
	String yAxisName;
	int precissionXAxis;
	int precissionYAxis;
	
	JTable table;
	FunctionTableModel ftm;
	
	JButton btAdd;
	JButton btDelete;
	
	JButton btSave;
	JButton btLoad;
	
	JButton btClearAll;
	
	JFileChooser fc;
	
	JMenuItem miUp;
	JMenuItem miDown;
	
	/**
	 * The vectors and parser must exist before init, because init runs restart, which calls
	 * actionPerformedSolve and fills them.
	 */
	public FunctionPlotter(ParameterPool pp){
		super(pp);
		this.pp = pp;
		fs = new Vector();
		parser = new PolynomParser();
		names = new Vector();
		vals = new Vector();
		init();
		};
	
	/**
	 * Reads the labels before initGUI so the table model and buttons can be built with them.
	 */
	public void init(){
		String val;
		
		
		val = getParameter("INSTRUCTION");
		if(val != null) {instruction = val;}
		else{instruction = "";};
		
		val = getParameter("BUTTON_SHOW");
		if(val != null) {strShow = val;};
		
		// The order here must match the column indices used by FunctionTableModel.getColumnClass
		// and actionPerformedSolve.
		colNames = new String[] {
				getParameter("COL_NAME_TYPE"),
				getParameter("COL_NAME_TERM"),
				getParameter("COL_NAME_NAME"),
				getParameter("COL_NAME_LOFFS"),
				getParameter("COL_NAME_VTID"),
				getParameter("COL_NAME_VTVISIBLE"),
				getParameter("COL_NAME_COLOR"),
				getParameter("COL_NAME_VISIBLE")
			};
		
		strButtonAdd = getParameter("BUTTON_ADD");
		strButtonRemove = getParameter("BUTTON_REMOVE");
		strButtonSave = getParameter("BUTTON_SAVE");
		strButtonLoad = getParameter("BUTTON_LOAD");
		
		// restart comes after this call, because restart uses display and edtInstruction, which
		// the component factories create.
		initGUI("", strShow, strClear, "");
		
		restart();
		};
	
	/**
	 * A missing or malformed value leaves its default in place. For ranges the value must be "a;b"
	 * with the semicolon not first, for example "-3;7" gives Range(-3, 7).
	 */
	public void restart(){
		
		super.restart();
		
		String val;
		
		xRange = new Range(-5, 5);
		val = getParameter("X_RANGE");
		if(val != null){
			String str = (String)val;
			if(str.indexOf(";") > 0){
				try{
				int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
				int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
				xRange = new Range(b1, b2);
				}
				catch(NumberFormatException e){e.printStackTrace();}
				};
			};
			
		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if(val != null){
			String str = (String)val;
			if(str.indexOf(";") > 0){
				try{
				int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
				int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
				yRange = new Range(b1, b2);
				}
				catch(NumberFormatException e){};
				};
			};
			
		// Defaults used when a parameter is missing: scale, both stretch factors 1, two axis
		// decimals, line thickness 0.04.
		scale = 1;
		val = getParameter("SCALE");
		if(val != null){
			try{
				scale = Double.parseDouble(val);
				}
				catch(NumberFormatException e){};
			};
		
		stretchX = 1;
		val = getParameter("STRETCHX");
		if(val != null){
			try{
				stretchX = Double.parseDouble(val);
				}
				catch(NumberFormatException e){};
			};
			
		stretchY = 1;
		val = getParameter("STRETCHY");
		if(val != null){
			try{
				stretchY = Double.parseDouble(val);
				}
				catch(NumberFormatException e){};
			};
		
		precissionXAxis = 2;
		val = getParameter("PRECISSION_X_AXIS");
		if(val != null){
			try{
				precissionXAxis = Integer.parseInt(val);
				}
				catch(NumberFormatException e){};
			};
		
		precissionYAxis = 2;
		val = getParameter("PRECISSION_Y_AXIS");
		if(val != null){
			try{
				precissionYAxis = Integer.parseInt(val);
				}
				catch(NumberFormatException e){};
			};
			
		thickness = 0.04;
		val = getParameter("THICKNESS");
		if(val != null){
			try{
				thickness = Double.parseDouble(val);
				}
				catch(NumberFormatException e){};
			};
			
		
		val = getParameter("X_AXIS_NAME");
		if(val != null) {xAxisName = val;}
		else{xAxisName = "x";};
		
		val = getParameter("Y_AXIS_NAME");
		if(val != null) {yAxisName = val;}
		else{yAxisName = "y";};
		
		// Fits the larger axis span into 380 pixels. With x from -10 to 10 and y from -5 to 5, xr
		// is 20, yr is 10 and u is 19, so the graph is 380 by 190.
		int xr = (xRange.getB2() - xRange.getB1());
		int yr = (yRange.getB2() - yRange.getB1());
		int u = 380 / (yr<xr?xr:yr);
		// Minimum, maximum, preferred and current size are all set, so the layout keeps the graph
		// at exactly this size.
		display.setMinimumSize(new Dimension(xr * u, yr * u));
		display.setMaximumSize(new Dimension(xr * u, yr * u));
		display.setPreferredSize(new Dimension(xr * u, yr * u));
		display.setSize(new Dimension(xr * u, yr * u));
		
		display.setXRange(xRange);
		display.setYRange(yRange);
		display.setXAxisName(xAxisName);
		display.setYAxisName(yAxisName);
		display.setScale(scale);
		display.setStretchX(stretchX);
		display.setStretchY(stretchY);
		display.setPrecissionXAxis(precissionXAxis);
		display.setPrecissionYAxis(precissionYAxis);
		
		edtInstruction.setText(instruction);
		
		// Replots so the graph and value table reflect the settings just read.
		actionPerformedSolve();
		};
	
	/**
	 * Always reports false; this tool has no answer checking.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg){
		return false;
		};

	protected void actionPerformedNew(){};

	/**
	 * Looks up the row by its name column. If the name is found and that row is a function row,
	 * only the term and colour are replaced. Otherwise a new row is appended, including when the
	 * name belongs to a point row.
	 */
	public void setFunction(String name, String term, Color color){
		int i;
		for(i = 0; i < ftm.getRowCount(); i++){
			if(ftm.getValueAt(i, 2).equals(name)) {break;};
			};
		
		if((i < ftm.getRowCount())&&(ftm.getValueAt(i, 0).toString().equals("f(x)="))){
			ftm.setValueAt(term, i, 1);
			ftm.setValueAt(color, i, 6);
			}
			else{
				ftm.addRow();
				i = ftm.getRowCount() - 1;
				ftm.setValueAt(term, i, 1);
				ftm.setValueAt(name, i, 2);
				ftm.setValueAt(color, i, 6);
				};
		};
		
	/**
	 * Rebuilds the graph and value table from scratch on every call. Rows are handled in table
	 * order, and a row whose term fails to parse is skipped without a message while the other rows
	 * are still plotted.
	 */
	protected String actionPerformedSolve(){

		// Removing the previous objects first makes each call replace the plot instead of adding
		// to it.
		for(int i = 0; i < fs.size(); i++){
			display.remove((Function)fs.elementAt(i));
			};
		fs.setSize(0);
		names.setSize(0);
		vals.setSize(0);
		
		//Einträge für die Wertetabelle
		names.add("x");
		// The x column has getRange()+1 samples at whole steps from B1, each scaled by stretchX.
		// For example, with B1 = -5 and stretchX = 0.5 it starts -2.5, -2.0, -1.5.
		double[] vs = new double[display.getXRange().getRange() + 1];
		for(int j = 0; j < (display.getXRange().getRange() + 1); j++){
			vs[j] = (display.getXRange().getB1() + j) * display.getStretchX();
			};
		vals.add(vs);
		
		for(int i = 0; i < ftm.getRowCount(); i++){

			try{
				// Column 7 unchecked leaves the row off both the graph and the value table.
				if((Boolean)ftm.getValueAt(i, 7)){
					if(((Type)ftm.getValueAt(i, 0)).toString().equals(Type.TYPE_FUNCTION)){
						String pStr = ftm.getValueAt(i, 1).toString();
						BasicTerm t = TermParser.parse(pStr);
						FunctionTerm f = new FunctionTerm(t);
						String name = ftm.getValueAt(i, 2).toString().trim();
						// A label is attached only when the name is non-empty; its offset is read
						// from "dx;dy" in column 3 and ignored when malformed.
						if(!name.equals("")){
							f.setVisibleRanges(xRange, yRange);
							f.setName(name);
							String lOffs = ftm.getValueAt(i, 3).toString().trim();
							if(lOffs.indexOf(";") > 0){
								try{
								double b1 = Double.parseDouble(lOffs.substring(0, lOffs.indexOf(";")));
								double b2 = Double.parseDouble(lOffs.substring(lOffs.indexOf(";") + 1));
								f.setLabelOffset(b1, b2);
								}
								catch(NumberFormatException e){};
								};
							};
							
						// The column heading defaults to f_{k}(x) with k the current column count.
						// The first function column therefore gets f_{1}(x), because x already
						// holds index 0.
						if((Boolean)ftm.getValueAt(i, 5)){
							String n = ftm.getValueAt(i, 4).toString().trim();
							if(n.equals("")) {n = "f_{" + names.size() + "}(x)";};
							names.add(n);
							// Samples the function at the same x positions as the x column, so
							// every value array has the same length.
							vs = new double[display.getXRange().getRange() + 1];
							for(int j = 0; j < (display.getXRange().getRange() + 1); j++){
								vs[j] = f.calc((display.getXRange().getB1() + j) * display.getStretchX());
								};
							vals.add(vs);
							};
						
						// Recorded in fs so the next call can remove it from the graph.
						fs.add(f);
						display.add(f, (Color)ftm.getValueAt(i, 6));
						}
					else{
						// A point term has the form "(x;y;h;v)" and needs three semicolons;
						// otherwise the row is ignored. x and y are parsed by FractionParser, and
						// h and v are true only when their field, trimmed, is exactly "x". For
						// example, "(2;3;x;-)" gives h true and v false.
						if(((Type)ftm.getValueAt(i, 0)).toString().equals(Type.TYPE_POINT)){
							String pStr = ftm.getValueAt(i, 1).toString().trim();
							if((pStr.startsWith("(")) && (pStr.endsWith(")"))){
								pStr = pStr.substring(1, pStr.length() - 1);
								int idx = pStr.indexOf(";");
								if(idx >= 0){
									FractionParser fp = new FractionParser();
									double x = (Double)fp.parse(new ParserString(pStr.substring(0, idx)));
									pStr = pStr.substring(idx + 1);
									
									idx = pStr.indexOf(";");
									if(idx >= 0){
										double y = (Double)fp.parse(new ParserString(pStr.substring(0, idx)));
										pStr = pStr.substring(idx + 1);
										
										boolean h, v;
										idx = pStr.indexOf(";");
										if(idx >= 0){
											h = pStr.substring(0, idx).trim().equals("x");
											pStr = pStr.substring(idx + 1);
											
											idx = pStr.indexOf(";");
											if(pStr.length() >= 0){
												v = pStr.trim().equals("x");
												
												SinglePoint sp = new SinglePoint(x, y, h, v);
												sp.setVisibleRanges(xRange, yRange);
												String name = ftm.getValueAt(i, 2).toString().trim();
												if(!name.equals("")){
													sp.setVisibleRanges(xRange, yRange);
													sp.setName(name);
													String lOffs = ftm.getValueAt(i, 3).toString().trim();
													if(lOffs.indexOf(";") > 0){
														try{
														double b1 = Double.parseDouble(lOffs.substring(0, lOffs.indexOf(";")));
														double b2 = Double.parseDouble(lOffs.substring(lOffs.indexOf(";") + 1));
														sp.setLabelOffset(b1, b2);
														}
														catch(NumberFormatException e){};
														};
													};
												
												fs.add(sp);
												display.add(sp, (Color)ftm.getValueAt(i, 6));
												
												};
											};
										};
									};
								};
							};
						};
					};
				}
				catch(ParserException e){
				}
				catch(com.evnovel.mex.term.parser.ParserException e){
				}
				catch(WrongNumberOfArgumentException e){
				};
			};
		
		// Builds the formula from the names and vals just collected; with only the x column it is
		// empty.
		vTabels.setFormula(genVTabelsOO());
		
		vTabels.setBackground(Color.WHITE);
		
		return "";
		};
		
	protected JComponent[] getInputComponents(){
		return null;
		};
	
	/**
	 * The two items offered for transfer: the graph and the value table.
	 */
	public String[] getTransferList(){
		return new String[] {rb.getString("TRANSFER.GRAPH"), rb.getString("TRANSFER.VTABELS")};
		};
	
	/**
	 * The graph is returned as an image at the requested unit resolution, drawn with the current
	 * line thickness. For the value table, the OO format returns the formula text and the image
	 * format renders that formula. Any other format yields null.
	 */
	protected Object getTransferObject(String item, TransferSettings s){
		Object obj = null;
		
		if(item.equals(rb.getString("TRANSFER.GRAPH"))){
			obj = display.getImage(s.getUnitResolution(), (float)thickness);
			}
		else if(item.equals(rb.getString("TRANSFER.VTABELS"))){
			switch(s.getTextFormat()){
				case TransferSettings.TEXT_FORMAT_PLAIN: obj = "not implemented"; break;
				case TransferSettings.TEXT_FORMAT_HTML: obj = "not implemented"; break;
				case TransferSettings.TEXT_FORMAT_OO: obj = genVTabelsOO(); break;
				case TransferSettings.TEXT_FORMAT_IMG: obj = vTabels.getRenderedFormula(genVTabelsOO(), s); break;
				default: obj = null; break;
				};
			};
		
		return obj;
		};
	
	/**
	 * Creates display and vTabels, which restart and actionPerformedSolve both rely on. The graph
	 * sits in the first row at its fixed size, the value table fills the rest, and the whole panel
	 * scrolls.
	 */
	protected JComponent[] getDisplayComponents(){
		
		
		
		display = new DisplayF();
		vTabels = new MDisplay();
		vTabels.setBackground(null);
		
		this.setLayoutSettigngs(1, 1, 10);

		GridBagLayout layout = new GridBagLayout();
		JPanel panel = new JPanel(layout);
		GridBagConstraints c = new GridBagConstraints();
		
		int ind = 5;
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 0;
		c.insets = new Insets(ind, ind, 0, ind);
		layout.addLayoutComponent(display, c);
		panel.add(display);
		
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(ind, ind, ind, ind);
		JPanel ps = new JPanel(new BorderLayout());
		ps.add(vTabels, BorderLayout.CENTER);
		ps.setBorder(BorderFactory.createEtchedBorder());
		layout.addLayoutComponent(ps, c);
		panel.add(ps);
		
		return new JComponent[]{new JScrollPane(panel)};
		};
	
	/**
	 * The table gets its own renderers and editors chosen by column class, so getColumnClass
	 * decides which cells show a type box, checkbox or colour swatch. All buttons report to this
	 * module's actionPerformed.
	 */
	protected JComponent[] getExerciseComponents(){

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
		
		
		table.setComponentPopupMenu(new PlotterPopupMenu(table, pp));
		
		btAdd = new JButton(strButtonAdd);
		btDelete = new JButton(strButtonRemove);
		
		btSave = new JButton(strButtonSave);
		btLoad = new JButton(strButtonLoad);
		
		btClearAll = new JButton(new ImageIcon(IconTrash.png));
		
		btAdd.addActionListener(this);
		btDelete.addActionListener(this);
		
		btSave.addActionListener(this);
		btLoad.addActionListener(this);
		
		btClearAll.addActionListener(this);
		

		JPanel p = new JPanel();
		GridBagLayout layoutmanager = new GridBagLayout();
		p.setLayout(layoutmanager);
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Row 0 holds the instruction across five grid columns and row 1 holds the table, which
		// takes all extra height. Row 2 holds the buttons, where the last button's weightx of 1
		// absorbs spare width so the buttons stay packed to the left.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 5;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(edtInstruction);
		layoutmanager.addLayoutComponent(edtInstruction, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 5;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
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
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 5, 5, 5);
		p.add(btAdd);
		layoutmanager.addLayoutComponent(btAdd, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 0, 5, 5);
		p.add(btDelete);
		layoutmanager.addLayoutComponent(btDelete, gbc);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 0, 5, 5);
		p.add(btSave);
		layoutmanager.addLayoutComponent(btSave, gbc);
		
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 0, 5, 5);
		p.add(btLoad);
		layoutmanager.addLayoutComponent(btLoad, gbc);

		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 0, 5, 0);
		p.add(btClearAll);
		layoutmanager.addLayoutComponent(btClearAll, gbc);
		
		return new JComponent[] {p};
		};
	
	/**
	 * Removes every "left" and "right" substring, then wraps the digit run after each caret in sup
	 * tags. For example, "x^23+1" becomes "x<sup>23</sup>+1"; a caret followed by a non-digit
	 * gives an empty sup pair.
	 */
	String ooTohtml(String str){
		str = str.replaceAll("left", "");
		str = str.replaceAll("right", "");
		
		int i = 0, j = 0;
		StringBuffer sb = new StringBuffer();
		while(((i = str.indexOf("^", i)) >= 0)){
			sb.append(str.substring(j, i));
			sb.append("<sup>");
			i++;
			while((i < str.length()) && (('0' <= str.charAt(i)) && (str.charAt(i) <= '9'))){
				sb.append(str.charAt(i));
				i++;
				};
			sb.append("</sup>");
			j = i;
			};
		sb.append(str.substring(j));
		return sb.toString();
		};
		
	/**
	 * Produces an empty string unless at least one function column besides x exists. Whole numbers
	 * print without decimals, and others print with at most precissionYAxis fraction digits and no
	 * grouping, so 2.0 prints as 2 and 1.23456 with precision 2 prints as 1.23. The x column uses
	 * the same format.
	 */
	String genVTabelsOO(){//value table as OpenOffice math formula
		String oom = "";
		
		if(1 < names.size()){
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(precissionYAxis);
			nf.setGroupingUsed(false);

			// The zeros collected here are placed in a phantom so that every heading cell is
			// padded to a common width.
			String deltaFs = "";
			for(int i = 0; i < names.size(); i++){
				String tmp = (String)names.elementAt(i);
				for(int k = 0; k < (tmp.length() - deltaFs.length()); k++){
					deltaFs += "0";
					};
				}
				
			// A zero run grown from the longest formatted value, including "0" for NaN or infinite
			// cells, and used the same way to pad the value cells.
			String deltaVs = "";
			for(int i = 0; i < vals.size(); i++){
				double[] vs = (double[])vals.elementAt(i);
				for(int j = 0; j < vs.length; j++){
					String tmp;
					if(Double.isNaN(vs[j]) || Double.isInfinite(vs[j])){
						tmp = "0";
						}
					else{
						tmp = (Math.round(vs[j]) == vs[j]?"" + Math.round(vs[j]):nf.format(vs[j]));
						};
					for(int k = 0; k < (tmp.length() - deltaVs.length()); k++){
						deltaVs += "0";
						};
					};
				}
	
			// The header is a matrix of the column names. Each x value then gets its own matrix,
			// and these are joined and framed by vertical lines.
			oom += "matrix{ alignc{ " + names.elementAt(0) + " } ";
			
			//Header
			for(int i = 1; i < names.size(); i++){
				oom += "##" + " overstrike{phantom{ `" + deltaFs + "` }}" + " ##" + " alignc{ " + names.elementAt(i) + " } ";
				};

			oom += " } ";
			
			double[] xs = (double[])vals.elementAt(0);
			for(int i = 0; i < xs.length; i++){
				if(i > 0) {oom += " right none ";};
				oom += " left lline ";
				
				String tmp = (Math.round(xs[i]) == xs[i]?"" + Math.round(xs[i]):nf.format(xs[i]));
				
				oom += "matrix{ alignc{ " + tmp + " } ";

				for(int j = 1; j < vals.size(); j++){
					double[] vs = (double[])vals.elementAt(j);
					
					if(!Double.isNaN(vs[i]) && !Double.isInfinite(vs[i])){
						tmp = (Math.round(vs[i]) == vs[i]?"" + Math.round(vs[i]):nf.format(vs[i]));
						}
					else{
						// NaN or infinite results are shown as a dash instead of a number.
						tmp = "{}-{}";
						};
					
					oom += "##" + " overstrike{phantom{ `" + deltaVs + "` }}" + " ##" + " alignc{ " + tmp + " } ";
					};
				oom += " } ";
				};
			oom += " right lline";
			};
		return oom;
		};
	
	/**
	 * Only the Show button is placed. The check, solve, new, counter and response controls are
	 * created but never added to the bar.
	 */
	protected JPanel createControlPanel(
			String strCheck, String strShow, String strClear, String strCnt, boolean solverModule){
		JPanel controlbar = new JPanel();
		GridBagLayout layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		GridBagConstraints gbc = new GridBagConstraints();
		
		Border b = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.black, 1),
				BorderFactory.createEmptyBorder(binset, binset, binset, binset)
				);
		controlbar.setBorder(b);
		
		btCheck = new JButton();
		btSolve = new JButton();
		btNew = new JButton();
		lCounter = new JLabel();
		lResponse = new JEditorPane();
		
		btShow = new JButton(strShow);
		btShow.addActionListener(this);
		
		gbc.gridx = 0;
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
		};
	
	/**
	 * Creates the chooser once, starting in the shared working directory. Its filter lists
	 * directories and files ending in the plotter suffix, ignoring case.
	 */
	private void initFileChooser(){
		if(fc == null){
			fc = new JFileChooser(MEX.getMexSettings().getWorkingDir());
			FileFilter ff = new FileFilter(){
				public boolean accept(File f){
					return f.getName().toLowerCase().endsWith("." + suffix) || f.isDirectory();
					};
				
				public String getDescription(){
					return suffix;
					};
				};
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setFileFilter(ff);
			};
		};
	
	/**
	 * Dispatches by event source. Add and Delete only change the table, and the graph changes only
	 * after Show or Load.
	 */
	public void actionPerformed(ActionEvent evt){
		if(evt.getSource().equals(btShow)){
			actionPerformedSolve();
			}
		else if(evt.getSource().equals(btAdd)){
			ftm.addRow();
			}
		else if(evt.getSource().equals(btDelete)){
			if(table.getSelectedRow() >= 0){
				ftm.removeRow(table.getSelectedRow());
				};
			}
		else if(evt.getSource().equals(btSave)){
			// Each cell is stored as "E_row_col" with a type prefix. For example, a blue colour in
			// row 0 becomes E_0_6 = "COLOR:-16776961", the ARGB integer from getRGB.
			Properties p = new Properties();
			int cnt = ftm.getRowCount();
			p.setProperty("COUNT", "" + cnt);
			int c = ftm.getColumnCount();
			for(int i = 0; i < cnt; i++){
				for(int j = 0; j < c; j++){
					Object o = ftm.getValueAt(i, j);
					String v = "";
					if(o instanceof Color){
						v = "COLOR:" + ((Color)o).getRGB();
						}
					else if(o instanceof Boolean){
						v = "BOOLEAN:" + ((Boolean)o).booleanValue();
						}
					else if(o instanceof Type){
						v = "TYPE:" + ((Type)o).toString();
						}
					else{
						v = "STRING:" + o.toString();
						};
					p.setProperty("E_" + i + "_" + j, v);
					};
				};
			
			// View settings use the same keys as the module parameters, so Load can feed them
			// straight to setParameter.
			p.setProperty("X_RANGE", xRange.getB1() + ";" + xRange.getB2());
			p.setProperty("Y_RANGE", yRange.getB1() + ";" + yRange.getB2());
			p.setProperty("SCALE", "" + scale);
			p.setProperty("STRETCHX", "" + stretchX);
			p.setProperty("STRETCHY", "" + stretchY);
			p.setProperty("THICKNESS", "" + thickness);
			p.setProperty("X_AXIS_NAME", xAxisName);
			p.setProperty("Y_AXIS_NAME", yAxisName);
			p.setProperty("PRECISSION_X_AXIS", "" + precissionXAxis);
			p.setProperty("PRECISSION_Y_AXIS", "" + precissionYAxis);
			
			initFileChooser();
			
			if(fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
				String fn = fc.getSelectedFile().toString();
				// The suffix is appended when missing, so "plot" is saved as "plot.mpl". An
				// existing file is overwritten only after the user confirms.
				if(!fn.toLowerCase().endsWith("." + suffix)) {fn = fn + "." + suffix;};
				File nf = new File(fn);
				boolean doWrite = true;
				if(nf.exists()){
					doWrite = JOptionPane.showConfirmDialog(this,
							rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION", new String[]{fn})) == JOptionPane.YES_OPTION;
					};
				if(doWrite){
					try{
						FileOutputStream os = new FileOutputStream(nf);
						p.store(os, "MEX Plotter File -- Version1.0.20101216");
						os.close();
						}
						catch(FileNotFoundException e){
							JOptionPane.showMessageDialog(this, e.getMessage());
						}
						catch(IOException e){
							JOptionPane.showMessageDialog(this, e.getMessage());
						};
					// The working directory is updated after the write attempt, whether or not it
					// succeeded.
					MEX.getMexSettings().setWorkingDir(nf.getParentFile());
					};
				};
			}
		else if(evt.getSource().equals(btLoad)){
			initFileChooser();
			
			Properties p = new Properties();
			if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
				File f = fc.getSelectedFile();
				MEX.getMexSettings().setWorkingDir(f.getParentFile());
				try{
					FileInputStream is = new FileInputStream(f);
					p.load(is);
					is.close();
					}
					catch(FileNotFoundException e){
						JOptionPane.showMessageDialog(this, e.getMessage());
						p = null;
					}
					catch(IOException e){
						JOptionPane.showMessageDialog(this, e.getMessage());
						p = null;
					};
				
				if(p != null){
					try{
						// A missing COUNT or a bad number throws a RuntimeException. It is caught
						// below and shown, and restart still runs with whatever was loaded.
						int cnt = Integer.parseInt(p.getProperty("COUNT"));
						int c = ftm.getColumnCount();
						Object[][] data = new Object[cnt][c];
						for(int i = 0; i < cnt; i++){
							int offs = 0;
							for(int j = 0; j < c - offs; j++){
								String v = p.getProperty("E_" + i + "_" + j);
								//files without value table columns: fill them with defaults
								if(j == 4 && v.startsWith("COLOR:")){
									data[i][j] = "";
									data[i][j + 1] = new Boolean(true);
									offs = 2;
									};
								if(v.startsWith("COLOR:")){
									data[i][j + offs] = new Color(Integer.parseInt(v.substring("COLOR:".length())));
									}
								else if(v.startsWith("BOOLEAN:")){
									data[i][j + offs] = new Boolean(Boolean.parseBoolean(v.substring("BOOLEAN:".length())));
									}
								else if(v.startsWith("TYPE:")){
									data[i][j + offs] = new Type(v.substring("TYPE:".length()));
									}
								else{
									data[i][j + offs] = v.substring("STRING:".length());
									};
								};
							};
						// The table is replaced before the settings, so restart below plots the
						// new rows with the new ranges.
						ftm.setData(data);
						
						String val = p.getProperty("X_RANGE");
						if(val != null) {setParameter("X_RANGE", val);};
						val = p.getProperty("Y_RANGE");
						if(val != null) {setParameter("Y_RANGE", val);};
						val = p.getProperty("SCALE");
						if(val != null) {setParameter("SCALE", val);};
						val = p.getProperty("STRETCHX");
						if(val != null) {setParameter("STRETCHX", val);};
						val = p.getProperty("STRETCHY");
						if(val != null) {setParameter("STRETCHY", val);};
						val = p.getProperty("THICKNESS");
						if(val != null) {setParameter("THICKNESS", val);};
						val = p.getProperty("X_AXIS_NAME");
						if(val != null) {setParameter("X_AXIS_NAME", val);};
						val = p.getProperty("Y_AXIS_NAME");
						if(val != null) {setParameter("Y_AXIS_NAME", val);};
						val = p.getProperty("PRECISSION_X_AXIS");
						if(val != null) {setParameter("PRECISSION_X_AXIS", val);};
						val = p.getProperty("PRECISSION_Y_AXIS");
						if(val != null) {setParameter("PRECISSION_Y_AXIS", val);};
						}
						catch(RuntimeException e){
							JOptionPane.showMessageDialog(this, e.getMessage());
						};
					// restart re-reads the parameters just set and resizes the graph; the Show
					// click then plots again.
					restart();
					btShow.doClick();
					};
				};
			}
		else if(evt.getSource().equals(btClearAll)){
			// After confirmation, replaces the rows with an empty set; the graph keeps its current
			// plot until the next Show.
			if(JOptionPane.showConfirmDialog(this, rb.getString("[MEX]DIALOG.CLEAR_ALL", new String[0])) == JOptionPane.YES_OPTION){
				int c = ftm.getColumnCount();
				Object[][] data = new Object[0][c];
				ftm.setData(data);
				};
			};
		};
	
	/**
	 * Shows a row's type string right-aligned in a borderless text field.
	 */
	class TypeRenderer extends JTextField implements TableCellRenderer{
		private static final long serialVersionUID = 1L;
		Type type;

		public TypeRenderer(){
			super();
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder());
			setHorizontalAlignment(RIGHT);
			};
		
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
			{
			changeValue((Type)value);
			
			return this;
			};
			
		protected void changeValue(Type t){
			type = t;
			
		    this.setText(t.toString());
			};
	};
	
	/**
	 * Edits the type with a combo box of the two type strings. Picking an item stops editing at
	 * once, so one choice commits, and the value is a new Type built from the selected string.
	 */
	class TypeEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{
		private static final long serialVersionUID = 1L;
		Type t;
		JComboBox cb;
		
		public TypeEditor(){
			super();
			t = new Type(Type.TYPE_FUNCTION);
			cb = new JComboBox(t.types);
			cb.addActionListener(this);
			cb.setAlignmentX(0.5f);
			};
		
		public Object getCellEditorValue(){
	    	return new Type((String)cb.getSelectedItem());	
	    	};
	    	
		public Component getTableCellEditorComponent(
				JTable table,
				Object value,
				boolean isSelected,
				int row,
				int column)
			{
			t = (Type)value;
			
		    this.setValue(t.toString());
		    return cb;
			};
			
		protected void setValue(String t){
			cb.setSelectedItem(t);
			};

		public void actionPerformed(ActionEvent e) {
	    	t = new Type((String)cb.getSelectedItem());
	    	this.fireEditingStopped();
			};
		};
	
	/**
	 * Shows a Boolean cell as a checkbox.
	 */
	class BooleanRenderer extends JCheckBox implements TableCellRenderer{
		private static final long serialVersionUID = 1L;
		boolean selected = true;

		public BooleanRenderer(){
			super();
			setAlignmentX(0.5f);
			setOpaque(true);
			};
		
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
			{
			changeValue((Boolean)value);
			
			return this;
			};
			
		protected void changeValue(Boolean b){
			selected = b;
			
		    this.setSelected(selected);
			};
	};
	
	/**
	 * Edits a Boolean cell with its own checkbox; the value handed back is the last state recorded
	 * in selected.
	 */
	class BooleanEditor extends AbstractCellEditor implements TableCellEditor, ChangeListener{
		private static final long serialVersionUID = 1L;
		boolean selected;
		JCheckBox cb;
		
		public BooleanEditor(){
			super();
			cb = new JCheckBox();
			cb.addChangeListener(this);
			cb.setAlignmentX(0.5f);
			};
		
		public Object getCellEditorValue(){
	    	return new Boolean(selected);	
	    	};
	    	
		public Component getTableCellEditorComponent(
				JTable table,
				Object value,
				boolean isSelected,
				int row,
				int column)
			{
			selected = (Boolean)value;
			
		    this.setValue(selected);
		    return cb;
			};
			
		protected void setValue(boolean b){
			cb.setSelected(b);
			};
			
		public void stateChanged(ChangeEvent e){
	    	// Editing ends on a change of the checkbox's selection, so a single click commits the value.
	    	if (cb.isSelected() != selected) {
	    		selected = cb.isSelected();
	    		this.fireEditingStopped();
	    	}
			};
	};
	
	/**
	 * One 10-by-10 image is reused: every call repaints it in the cell's colour and wraps it in a
	 * new icon before the cell is painted.
	 */
	class ColorRenderer extends JLabel implements TableCellRenderer{
		private static final long serialVersionUID = 1L;
		
		Image img;
		int size = 10;
		
		Color color = Color.BLACK;
		
		public ColorRenderer(){
			super();
			setHorizontalAlignment(CENTER);
			setOpaque(true);
			img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
			
			};
		
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
			{
			changeColor((Color)value);
			
			return this;
			};
			
		protected void changeColor(Color c){
			color = c;
			
			Graphics g = img.getGraphics();
			g.setColor(c);
			g.fillRect(0, 0, size, size);
			
			Icon icon=(Icon)new ImageIcon(img);
			setIcon(icon);
			};
	};
	
	/**
	 * The dialog is modal, so setVisible blocks until it closes. OK runs the else branch first and
	 * stores the chosen colour; Cancel leaves currentColor unchanged, and editing stops either
	 * way.
	 */
	class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{
		private static final long serialVersionUID = 1L;
		Color currentColor;
	    JButton button;
	    JColorChooser colorChooser;
	    JDialog dialog;
	    protected static final String EDIT = "edit";
	    
	    Image img;
		int size = 10;
	    
	    public ColorEditor() {
	        
	        //Set up the editor (from the table's point of view),
	        //which is a button.
	        //This button brings up the color chooser dialog,
	        //which is the editor from the user's point of view.
	        button = new JButton();
	        button.setActionCommand(EDIT);
	        button.addActionListener(this);
	        button.setBorderPainted(false);
	        
	        //Set up the dialog that the button brings up.
	        colorChooser = new JColorChooser();
	        dialog = JColorChooser.createDialog(button,
	                                        "Pick a Color",
	                                        true,  //modal
	                                        colorChooser,
	                                        this,  //OK button handler
	                                        null); //no CANCEL button handler
	        img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
	    };
	    
		public void actionPerformed(ActionEvent e) {
	        if (EDIT.equals(e.getActionCommand())) {
	            //The user has clicked the cell, so
	            //bring up the dialog.
	            button.setBackground(currentColor);
	            colorChooser.setColor(currentColor);
	            dialog.setVisible(true);
	            
				this.fireEditingStopped(); //Make the renderer reappear.
	            
	        } else { //User pressed dialog's "OK" button.
	            currentColor = colorChooser.getColor();
	        	};
			};
		
		public Object getCellEditorValue(){
	    	return currentColor;	
	    	};
	    	
		public Component getTableCellEditorComponent(
				JTable table,
				Object value,
				boolean isSelected,
				int row,
				int column)
			{
			currentColor = (Color)value;
	        this.setColor(currentColor);
			return button;
			};
	    
		protected void setColor(Color c){
	        Graphics g = img.getGraphics();
			g.setColor(c);
			g.fillRect(0, 0, size, size);
			
			Icon icon=(Icon)new ImageIcon(img);
			button.setIcon(icon);
	        };
		};

	/**
	 * Wraps one of the two type strings. Rows are told apart by comparing toString with
	 * TYPE_FUNCTION or TYPE_POINT, never by object identity.
	 */
	class Type{
		public static final String TYPE_FUNCTION = "f(x)=";
		public static final String TYPE_POINT = "P=";
		
		final String[] types = new String[]{TYPE_FUNCTION, TYPE_POINT};
		String type;
		
		public Type(String type){
			this.type = type;
			};
		
		public String toString(){
			return type;
			};
		};
	
	/**
	 * Each row is an Object array with one slot per column, held in a Vector. Every row-level
	 * change fires a full structure change, while setValueAt fires no event.
	 */
	class FunctionTableModel extends AbstractTableModel{
		Vector data = new Vector();
		
		String[] colNames;
		
		private static final long serialVersionUID = 1L;

		public FunctionTableModel(String[] colNames){
			this.colNames = colNames;
			};
			
		public int getColumnCount(){
			return colNames.length;
			};
			
		public int getRowCount(){
			return data.size();
			};
			
		public Object getValueAt(int rowIndex,
                int columnIndex){
			return ((Object[])data.elementAt(rowIndex))[columnIndex];
			};
			
		public boolean isCellEditable(int rowIndex, int columnIndex){
			return true;
			}
			
		/**
		 * Finds the column's index by matching its header text. If two headers have the same text,
		 * the class of the first match is used.
		 */
		public Class getColumnClass(int c){
			String name = getColumnName(c);
			
			for(int i = 0; i < colNames.length; i++){
				if(name.equals(colNames[i])){
					switch(i){
						case 0: return Type.class;
						case 1: return String.class;
						case 2: return String.class;
						case 3: return String.class;
						case 4: return String.class;
						case 5: return Boolean.class;
						case 6: return Color.class;
						case 7: return Boolean.class;
						default: return Object.class;
						}
					};
				};
			
            return Object.class;
			};
			
		public void setValueAt(Object aValue,
                int rowIndex,
                int columnIndex){
			((Object[])data.elementAt(rowIndex))[columnIndex] = aValue;
			};
			
		public void addRow(){
			// A new row is a plotted blue function with empty term, name, offset and heading, and
			// it is included in the value table.
			data.add(new Object[]{new Type(Type.TYPE_FUNCTION), "", "", "", "", new Boolean(true), Color.BLUE, new Boolean(true)});
			this.fireTableStructureChanged();
			};
		
		public void removeRow(int rowIndex){
			data.remove(rowIndex);
			this.fireTableStructureChanged();
			};
		
		public String getColumnName(int column){
			return colNames[column];
			};
			
		/**
		 * Drops all rows and stores the given row arrays as they are.
		 */
		public void setData(Object[][] data){
			this.data.setSize(0);
			for(int i = 0; i < data.length; i++){
				this.data.addElement(data[i]);
				};
			this.fireTableStructureChanged();
			};
			
		/**
		 * i must be at least 1. The row is taken out and reinserted one place earlier, which swaps
		 * it with its upper neighbour.
		 */
		public void up(int i){
			Object o = data.elementAt(i);
			data.remove(i);
			data.add(i - 1, o);
			this.fireTableStructureChanged();
			};

		/**
		 * i must be below the last index. For example, down(0) on three rows swaps rows 0 and 1.
		 */
		public void down(int i){
			Object o = data.elementAt(i);
			data.remove(i);
			data.add(i + 1, o);
			this.fireTableStructureChanged();
			};
		};
}
