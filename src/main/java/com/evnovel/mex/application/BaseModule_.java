/*
 * Base Swing component for exercise modules. It lays out the exercise, display and input panels
 * that subclasses supply above a control bar. It sends button clicks to abstract check, solve and
 * new hooks and keeps counters of exercises, successful checks and solve requests. It exports
 * module results as text, image or rendered formula to a file or the system clipboard, and builds
 * a settings dialog from property definitions. It also formats polynomial coefficient arrays as
 * plain text, HTML or OpenOffice Math strings. initGUI must run before restart, setEnvironment or
 * any click, because those use the labels and buttons it creates.
 */
package com.evnovel.mex.application;

import com.evnovel.mex.application.modules.Value;
import com.evnovel.mex.application.modules.ValueBoolean;
import com.evnovel.mex.application.modules.ValueDouble;
import com.evnovel.mex.application.modules.ValueEnumerarion;
import com.evnovel.mex.application.modules.ValueFloat;
import com.evnovel.mex.application.modules.ValueIRange;
import com.evnovel.mex.application.modules.ValueInteger;
import com.evnovel.mex.application.modules.ValueString;
import com.evnovel.mex.images.ImageTransferHandler;
import com.evnovel.mex.images.TransferImage;
import com.evnovel.mex.mdisplay.Formula;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.Border;

public abstract class BaseModule_ extends JComponent implements Module, ClipboardOwner, ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * rb, vals and def stay null until setEnvironment. vals holds the current setting values by
	 * name. def holds metadata per name under keys such as NAME.TYPE and NAME.INDEX, which
	 * getValueDialog reads.
	 */
	protected ModuleResourceBundle rb;
	protected Properties vals, def;
	protected String modName;
	/**
	 * Built on the first getValueDialog call and returned unchanged on every later call.
	 */
	protected MexValueDialog valueDialog = null;

	JLabel title;
	JButton btCheck;
	JButton btSolve;
	JButton btNew;
	JLabel lCounter;
	JEditorPane lResponse;
	/**
	 * Inner padding in pixels inside the black line border of each area panel and of the control
	 * bar.
	 */
	int binset = 5;
	/**
	 * strCnt is the counter label prefix. cnt counts New clicks, cntUsr counts checks that
	 * returned true, and cntCom counts Solve clicks; the label shows them as "prefix cnt
	 * (cntUsr:cntCom)".
	 */
	String strCnt;
	int cnt, cntUsr, cntCom;

	/**
	 * Fill and anchor per area, passed to createPanel. They take effect only if changed through
	 * setLayoutSettigngs before initGUI builds the panels.
	 */
	int edaFill = GridBagConstraints.BOTH;
	int edaAlignment = GridBagConstraints.NORTHWEST;

	int ddaFill = GridBagConstraints.NONE;
	int ddaAlignment = GridBagConstraints.CENTER;

	int idaFill = GridBagConstraints.BOTH;
	int idaAlignment = GridBagConstraints.NORTHWEST;
	
	protected static final int EXERCISE_AREA = 0;
	protected static final int DISPLAY_AREA = 1;
	protected static final int INPUT_AREA = 2;
	
	/**
	 * When true, only a Solve button is created, so btCheck, btNew, lCounter and lResponse stay
	 * null. Every method that touches them tests this flag first or compares against them.
	 */
	boolean solverModule;
	DialogWait dw;

	/**
	 * area must be one of the three area constants; any other value changes nothing.
	 */
	protected void setLayoutSettigngs(int area, int fill, int alignment) {
		switch (area) {
		case EXERCISE_AREA:
			edaFill = fill;
			edaAlignment = alignment;
			break;
		case DISPLAY_AREA:
			ddaFill = fill;
			ddaAlignment = alignment;
			break;
		case INPUT_AREA:
			idaFill = fill;
			idaAlignment = alignment;
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.Module#restart()
	 */
	public void restart() {
		// Resets all counters. In solver mode only Solve is re-enabled. Otherwise the counter
		// label is redrawn, for example as "prefix 0 (0:0)", and the response pane is cleared.
		cnt = 0;
		cntUsr = 0;
		cntCom = 0;
		btSolve.setEnabled(true);
		if (!solverModule) {
			btCheck.setEnabled(true);
			btNew.setEnabled(true);
			lCounter.setText(strCnt + " " + cnt + " (" + cntUsr + ":" + cntCom + ")");
			lResponse.setText("");
		}
	}

	/**
	 * Solver layout: only the Solve label matters, and the check, new and counter strings are
	 * empty.
	 */
	protected void initGUI(String strSolve) {
		this.initGUI("", strSolve, "", "", true);
	}
	
	protected void initGUI(String strCheck, String strSolve, String strNew,	String strCnt) {
		this.initGUI(strCheck, strSolve, strNew, strCnt, false);
	}

	/**
	 * Grid rows: 0 holds the title, 1 holds the exercise panel on the left (weightx 0.3) and the
	 * display panel on the right (weightx 0.7), 2 holds the input panel on the left, and 3 holds
	 * the control bar. A null component array skips its panel.
	 */
	void initGUI(String strCheck, String strSolve, String strNew,	String strCnt, boolean solverModule) {
		this.solverModule = solverModule;

		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		JComponent[] ecs = getExerciseComponents();
		JComponent[] dcs = getDisplayComponents();
		JComponent[] ics = getInputComponents();

		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		// Small grey right-aligned caption in the top row; setEnvironment later sets its tooltip
		// to the module name.
		title = new JLabel("MEX \u00A9 2008-2010 Jonas Keller", SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		// With no area panels at all, the title takes RELATIVE height so the control bar directly
		// follows it.
		gbc.gridheight = (ecs == null && dcs == null && ics == null) ? GridBagConstraints.RELATIVE : 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		add(title);
		layout.addLayoutComponent(title, gbc);

		// The first panel added gets no top inset. Each added panel switches the inset to 2 pixels
		// on top, so only later panels are spaced from the one before.
		Insets ins = new Insets(0, 0, 2, 0);
		JPanel p;
		if (ecs != null) {
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.gridheight = ics == null ? GridBagConstraints.RELATIVE : 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = ins;
			gbc.weightx = 0.3;
			// The exercise panel takes all extra height when no input panel sits below it;
			// otherwise it shares height 0.7 to the input panel's 0.3.
			gbc.weighty = ics == null ? 1.0 : 0.7;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			p = createPanel(ecs, edaFill, edaAlignment);
			add(p);
			layout.addLayoutComponent(p, gbc);
			ins = new Insets(2, 0, 2, 0);
		}

		if (dcs != null) {
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			// With an input panel present, the display spans rows 1 and 2, so it stands beside
			// both the exercise and the input panel.
			gbc.gridheight = ics == null ? GridBagConstraints.RELATIVE : 2;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = ins;
			gbc.weightx = 0.7;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			p = createPanel(dcs, ddaFill, ddaAlignment);
			add(p);
			layout.addLayoutComponent(p, gbc);
			ins = new Insets(2, 0, 2, 0);
		}

		if (ics != null) {
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.gridheight = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = ins;
			gbc.weightx = 0.3;
			gbc.weighty = 0.3;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			p = createPanel(ics, idaFill, idaAlignment);
			add(p);
			layout.addLayoutComponent(p, gbc);
			ins = new Insets(2, 0, 2, 0);
		}

		// The control bar is always added. gridheight 0 equals GridBagConstraints.REMAINDER,
		// making it the last row.
		JPanel cntrPanel = createControlPanel(strCheck, strSolve, strNew, strCnt, solverModule);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		add(cntrPanel);
		layout.addLayoutComponent(cntrPanel, gbc);
	}

	protected abstract JComponent[] getExerciseComponents();

	protected abstract JComponent[] getDisplayComponents();

	protected abstract JComponent[] getInputComponents();

	/**
	 * Stacks the components one per row in a bordered panel. Row 0 gets weighty 1.0 and so takes
	 * all extra vertical height. The last row gets REMAINDER and the one before it RELATIVE; with
	 * three components the heights are 1, RELATIVE and REMAINDER. cs must not be null.
	 */
	JPanel createPanel(JComponent[] cs, int fill, int alignment) {
		JPanel p = new JPanel();
		Border b = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 1), BorderFactory.createEmptyBorder(binset, binset, binset, binset));
		p.setBorder(b);

		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout layout = new GridBagLayout();
		p.setLayout(layout);

		for (int i = 0; i < cs.length; i++) {
			gbc.gridx = 0;
			gbc.gridy = i;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = i == (cs.length - 1) ? GridBagConstraints.REMAINDER : i == (cs.length - 2) ? GridBagConstraints.RELATIVE
					: 1;
			gbc.fill = fill;
			gbc.weightx = 1.0;
			gbc.weighty = i == 0 ? 1.0 : 0.0;
			gbc.anchor = alignment;
			p.add(cs[i]);
			layout.addLayoutComponent(cs[i], gbc);
		}

		return p;
	}

	/**
	 * Also stores strCnt in the field that restart and the New handler read. In normal mode Check,
	 * Solve and New sit in row 0 with the counter below them across three columns. The response
	 * pane sits at column 3, spans both rows and takes all extra width.
	 */
	JPanel createControlPanel(String strCheck, String strSolve, String strNew, String strCnt, boolean solverModule) {
		this.strCnt = strCnt;
		JPanel controlbar = new JPanel();
		GridBagLayout layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		GridBagConstraints gbc = new GridBagConstraints();

		Border b = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 1), BorderFactory.createEmptyBorder(binset, binset, binset, binset));
		controlbar.setBorder(b);

		if (solverModule) {
			// Solve Button
			btSolve = new JButton(strSolve);
			btSolve.addActionListener(this);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 0, 2, 2);
			layoutmanager.addLayoutComponent(btSolve, gbc);
			controlbar.add(btSolve);
		} else {
			// Check Button
			btCheck = new JButton(strCheck);
			btCheck.addActionListener(this);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 0, 2, 2);
			layoutmanager.addLayoutComponent(btCheck, gbc);
			controlbar.add(btCheck);

			// Solve Button
			btSolve = new JButton(strSolve);
			btSolve.addActionListener(this);
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 2, 2, 2);
			layoutmanager.addLayoutComponent(btSolve, gbc);
			controlbar.add(btSolve);

			// New Exercise Button
			btNew = new JButton(strNew);
			btNew.addActionListener(this);
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.gridheight = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 2, 2, 2);
			layoutmanager.addLayoutComponent(btNew, gbc);
			controlbar.add(btNew);

			// Count
			lCounter = new JLabel(strCnt);
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 3;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 0, 2, 2);
			layoutmanager.addLayoutComponent(lCounter, gbc);
			controlbar.add(lCounter);

			// Response
			lResponse = new JEditorPane("text/html", "");
			lResponse.setEditable(false);
			lResponse.setBackground(null);
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = 2;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets(5, 2, 2, 2);
			// The scroll pane keeps long responses inside the bar. actionPerformed resets the
			// caret to 0 so each new message is shown from its top.
			JScrollPane sp = new JScrollPane(lResponse);
			sp.setBorder(BorderFactory.createEmptyBorder());
			layoutmanager.addLayoutComponent(sp, gbc);
			controlbar.add(sp);
		}
		return controlbar;
	}

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.Module#setEnvironment(java.lang.String, com.evnovel.mex.application.ModuleResourceBundle, java.util.Properties, java.util.Properties)
	 */
	public void setEnvironment(String modName, ModuleResourceBundle rb, Properties vals, Properties def) {
		this.modName = modName;
		this.rb = rb;
		this.vals = vals;
		this.def = def;

		// title exists only after initGUI, so setEnvironment must follow it.
		title.setToolTipText(modName);
	}

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.Module#getTransferList()
	 */
	public abstract String[] getTransferList();

	protected abstract Object getTransferObject(String item, TransferSettings s);

	/* (non-Javadoc)
	 * @see com.evnovel.mex.application.Module#transfer(java.lang.String, com.evnovel.mex.application.TransferSettings)
	 */
	public boolean transfer(String item, TransferSettings s) {
		// Daten erhalten
		Object obj = getTransferObject(item, s);
		// The subclass decides what item names; null means nothing to export. String,
		// BufferedImage and Formula objects are handled. Any other object, or a destination other
		// than file or clipboard, reaches the final return false.
		if (obj == null)
			return false;

		// Name enthält einen Term
		if (obj instanceof String) {
			String term = (String) obj;
			switch (s.getDestination()) {
			case TransferSettings.TO_FILE: // in Datei
				JFileChooser fc = new JFileChooser();
				switch (fc.showSaveDialog(this)) {
				case JFileChooser.APPROVE_OPTION:
					String fn = fc.getSelectedFile().toString();
					// The lower-cased path is compared with the suffix as given. With suffix
					// "txt", the choice "result" becomes "result.txt", while "Result.TXT" is kept
					// as is.
					if (!fn.toLowerCase().endsWith("." + s.getTextFileSuffix()))
						fn = fn + "." + s.getTextFileSuffix();
					File nf = new File(fn);
					boolean doWrite = true;
					// If the file exists, any answer other than OK skips the write but still leads
					// to a return of true.
					if (nf.exists())
						doWrite = JOptionPane.showConfirmDialog(this, rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION", new String[] { fn })) == JOptionPane.OK_OPTION;
					if (doWrite) {
						try {
							PrintWriter pw = new PrintWriter(nf);
							pw.print(term);
							pw.close();
						} catch (FileNotFoundException e) {
							return false;
						}
					}
					// A cancelled save dialog also ends at return true. True here means no write
					// error, not that a file was written.
					break;
				}
				return true;

			case TransferSettings.TO_CLIPBOARD: // in die Zwischenablage
				StringSelection strs = new StringSelection(term);
				Clipboard cb = getToolkit().getSystemClipboard();
				// This component is registered as clipboard owner; its lostOwnership does nothing.
				cb.setContents(strs, this);
				JOptionPane.showMessageDialog(this, rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_SUCCESSFUL"));
				return true;
			}
		}

		// Name enthält ein Bild
		if (obj instanceof BufferedImage) {
			// Images follow the same save flow as text, but use the graphic suffix and the ImageIO
			// format name from the settings.
			BufferedImage bi = (BufferedImage) obj;
			switch (s.getDestination()) {
			case TransferSettings.TO_FILE: // in Datei
				JFileChooser fc = new JFileChooser();
				fc.setMultiSelectionEnabled(false);
				switch (fc.showSaveDialog(this)) {
				case JFileChooser.APPROVE_OPTION:
					String fn = fc.getSelectedFile().toString();
					if (!fn.toLowerCase().endsWith("." + s.getGraphicSuffix()))
						fn = fn + "." + s.getGraphicSuffix();
					File nf = new File(fn);
					boolean doWrite = true;
					if (nf.exists())
						doWrite = JOptionPane.showConfirmDialog(this, rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION", new String[] { fn })) == JOptionPane.OK_OPTION;
					if (doWrite) {
						try {
							// Only an IOException makes the method return false here.
							ImageIO.write(bi, s.getGraphicFormat(), nf);
						} catch (IOException e) {
							return false;
						}
					}
					break;
				}
				return true;

			case TransferSettings.TO_CLIPBOARD: // in die Zwischenablage
				// The image is wrapped in a TransferImage component. Its ImageTransferHandler then
				// exports it to the system clipboard as a copy.
				TransferImage ti = new TransferImage(bi);
				ti.setTransferHandler(new ImageTransferHandler());
				TransferHandler th = ti.getTransferHandler();
				th.exportToClipboard(ti, getToolkit().getSystemClipboard(), DnDConstants.ACTION_COPY);
				JOptionPane.showMessageDialog(this, rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_SUCCESSFUL"));
				return true;
			}
		}

		// Name enthält eine Formel
		if (obj instanceof Formula) {
			// The formula is rendered to an image first; from then on the steps match the
			// BufferedImage branch.
			BufferedImage bi = ((Formula) obj).getRenderedFormula();
			switch (s.getDestination()) {
			case TransferSettings.TO_FILE: // in Datei
				JFileChooser fc = new JFileChooser();
				fc.setMultiSelectionEnabled(false);
				switch (fc.showSaveDialog(this)) {
				case JFileChooser.APPROVE_OPTION:
					String fn = fc.getSelectedFile().toString();
					if (!fn.toLowerCase().endsWith("." + s.getGraphicSuffix()))
						fn = fn + "." + s.getGraphicSuffix();
					File nf = new File(fn);
					boolean doWrite = true;
					if (nf.exists())
						doWrite = JOptionPane.showConfirmDialog(this, rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION",
								new String[] { fn })) == JOptionPane.OK_OPTION;
					if (doWrite) {
						try {
							ImageIO.write(bi, s.getGraphicFormat(), nf);
						} catch (IOException e) {
							return false;
						}
					}
					break;
				}
				return true;

			case TransferSettings.TO_CLIPBOARD: // in die Zwischenablage
				TransferImage ti = new TransferImage(bi);
				ti.setTransferHandler(new ImageTransferHandler());
				TransferHandler th = ti.getTransferHandler();
				th.exportToClipboard(ti, getToolkit().getSystemClipboard(), DnDConstants.ACTION_COPY);
				JOptionPane.showMessageDialog(this, rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_SUCCESSFUL"));
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null when no settings were given. Otherwise it creates one Value per key of vals
	 * whose def entry has a known TYPE. The array has one slot per key of vals. Keys without a
	 * TYPE entry, or with an unknown one, leave their slot null.
	 */
	public MexValueDialog getValueDialog(Frame owner, MexResourceBundle mrb) {
		if (valueDialog != null)
			return valueDialog;
		
		// Vals checken
		if (vals == null)
			return null;

		// Anzahl Vals bestimmen
		Value[] vs = new Value[vals.size()];

		// Properties enumerates keys in hash-table order, not file order, so the NAME.INDEX entry
		// is what fixes a value's place in the dialog.
		Enumeration valNames = vals.keys();
		int i = 0;
		while (valNames.hasMoreElements()) {
			String valName = (String) valNames.nextElement();

			if (def.containsKey(valName + ".TYPE")) {
				// .TYPE
				String type = def.getProperty(valName + ".TYPE");

				// Position
				int idx = i;
				if (def.containsKey(valName + ".INDEX")) {
					try {
						idx = Integer.parseInt(def.getProperty(valName + ".INDEX"));
					} catch (NumberFormatException e) { }
					// An INDEX that is not a number keeps the enumeration position i. Large
					// indices are clamped from above: with 3 values, INDEX "7" lands in slot 2.
					// Two values mapped to one slot leave only the later one.
					idx = Math.min(idx, vs.length - 1);
				}

				// Erzeuge Value-Objekte
				if (type.equals("IRANGE"))
					vs[idx] = new ValueIRange(modName, valName, def, vals, rb);
				else if (type.equals("DOUBLE"))
					vs[idx] = new ValueDouble(modName, valName, def, vals, rb);
				else if (type.equals("FLOAT"))
					vs[idx] = new ValueFloat(modName, valName, def, vals, rb);
				else if (type.equals("INTEGER"))
					vs[idx] = new ValueInteger(modName, valName, def, vals, rb);
				else if (type.equals("STRING"))
					vs[idx] = new ValueString(modName, valName, def, vals, rb);
				else if (type.equals("BOOLEAN"))
					vs[idx] = new ValueBoolean(modName, valName, def, vals, rb);
				else if (type.equals("ENUMERATION"))
					vs[idx] = new ValueEnumerarion(modName, valName, def, vals, rb);
				else
					vs[idx] = null;
			}

			i++;
		}
		// getName reads from rb, so setEnvironment must have run.
		String title = mrb.getString("DIALOG.PREFERENCES") + ": " + getName();
		valueDialog = new ValueDialog(owner, title, modName, vs, mrb);
		return valueDialog;
	}

	/**
	 * Display name of the module, the NAME entry of its resource bundle.
	 */
	public String getName() {
		return rb.getString("NAME");
	}

	/**
	 * Settings dialog. Update and OK write each non-null Value back into the shared vals and save
	 * vals to a .cnf file. OK also closes the dialog, and Cancel only hides it. valueChanged
	 * reports whether such a save happened since the dialog was last shown.
	 */
	class ValueDialog extends MexValueDialog implements ActionListener {
		private static final long serialVersionUID = 1L;
		String modName;
		Value[] vs;
		JButton btCancel, btUpdate, btOk;
		boolean vc;
		MexResourceBundle rb;

		protected ValueDialog(Frame owner, String modName, String title, Value[] vs, MexResourceBundle rb) {
			super((MEX) owner, title);
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(btCancel))
				setVisible(false);
			else if (e.getSource().equals(btUpdate) || e.getSource().equals(btOk)) {
				for (int i = 0; i < vs.length; i++)
					if (vs[i] != null)
						vs[i].updateValue();

				// new File(".").getAbsoluteFile() yields for example "/app/.", and its parent is
				// "/app", the working directory. The target is therefore "/app/cnf/" plus modName
				// plus ".cnf".
				File f = new File(new File(new File(".").getAbsoluteFile().getParentFile(), "cnf"), modName + ".cnf");
				try {
					vals.store(new FileOutputStream(f), "MEX settings for module " + modName);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				// vc becomes true after any Update or OK, even when storing printed an exception.
				vc = true;
				if (e.getSource().equals(btOk))
					setVisible(false);
			}
		}

		public void setVisible(boolean visible) {
			// Showing the dialog clears vc, so valueChanged covers only the current showing.
			if (visible)
				vc = false;
			super.setVisible(visible);
		}

		public boolean valueChanged() {
			return vc;
		}
	}

	/**
	 * Modal wait message. A modal setVisible(true) blocks its caller, so show(true) runs the
	 * dialog on its own thread. That thread polls v every 10 ms and hides the dialog once v is
	 * cleared.
	 */
	class DialogWait extends JDialog implements Runnable {
		private static final long serialVersionUID = 1L;
		String msg;
		/**
		 * volatile so the polling thread sees the change that show makes from another thread.
		 */
		volatile boolean v;

		public DialogWait(JFrame owner, String msg) {
			super(owner, "", true);
			this.msg = msg;
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(new JLabel(msg), BorderLayout.CENTER);
		}

		public void run() {
			// For a modal dialog this call blocks until the dialog is hidden, which show does by
			// clearing v and calling setVisible(false).
			if (v)
				setVisible(true);
			while (v) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached once v is false; hiding again covers the case where v was cleared before the
			// dialog appeared.
			setVisible(false);
		}

		/**
		 * Only a true argument has an effect. The first call starts the thread; a call while v is
		 * already true clears v and hides the dialog.
		 */
		public void show(boolean v) {
			if (v) {
				if (!this.v) {
					this.v = true;
					new Thread(this).start();
				} else {
					this.v = false;
					setVisible(false);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) { }

	/**
	 * The check hook writes its HTML response into msg; returning true locks Check and Solve and
	 * counts toward cntUsr. The solve hook's string becomes the response text, except in solver
	 * mode, where it is discarded. The new hook sets up a new exercise.
	 */
	protected abstract boolean actionPerformedCheck(StringBuffer msg);
	protected abstract String actionPerformedSolve();
	protected abstract void actionPerformedNew();
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		// In solver mode btCheck and btNew are null, and equals(null) is false, so only the Solve
		// branch can match.
		if (evt.getSource().equals(btCheck)) {
			StringBuffer msg = new StringBuffer();
			if (actionPerformedCheck(msg)) {
				btCheck.setEnabled(false);
				btSolve.setEnabled(false);
				cntUsr++;
			}
			lResponse.setText(msg.toString());
			lResponse.setCaretPosition(0);
		} else if (evt.getSource().equals(btSolve)) {
			if (solverModule)
				actionPerformedSolve();
			else {
				btCheck.setEnabled(false);
				btSolve.setEnabled(false);
				lResponse.setText(actionPerformedSolve());
			}
			// Counted in both modes. In normal mode Solve is disabled until New, so each exercise
			// adds at most one.
			cntCom++;
		} else if (evt.getSource().equals(btNew)) {
			actionPerformedNew();
			cnt++;
			// After the third New, with one successful check and one solve, the label reads
			// "prefix 3 (1:1)".
			lCounter.setText(strCnt + " " + cnt + " (" + cntUsr + ":" + cntCom + ")");
			lResponse.setText("");
			btCheck.setEnabled(true);
			btSolve.setEnabled(true);
		}
	}

	/**
	 * Formatiert einen String als HTML-String
	 * 
	 * @param str
	 *            Quelltext
	 * @return HTML-String
	 */
	protected String toHTMLStr(String str) {
		// Only the listed umlauts, the sharp s and spaces are replaced. Spaces become &nbsp; so
		// HTML neither collapses nor wraps them; other characters such as < and & pass through
		// unchanged.
		String html = str.replace("Ä", "&Auml;");
		html = html.replace("Ö", "&Ouml;");
		html = html.replace("Ü", "&Uuml;");
		html = html.replace("ä", "&auml;");
		html = html.replace("ö", "&ouml;");
		html = html.replace("ü", "&uuml;");
		html = html.replace("ß", "&szlig;");
		html = html.replace(" ", "&nbsp;");
		return html;
	}

	/**
	 * Formatiert einen String in einen OpenOffice-Math-String.
	 * 
	 * @param str
	 *            Quelltext
	 * @return OpenOffice-String
	 */
	protected String toOOStr(String str) {
		// Puts "%" before each word that starts with a letter, except words starting with "und" or
		// "oder" (so "undo" is skipped too), then turns spaces into backticks. Example: "a und b"
		// becomes "%a und b", then "%a und %b", then "%a`und`%b".
		String oo = str;
		if (!oo.startsWith("und") && !oo.startsWith("oder"))
			if (oo.length() > 0 && Character.isLetter(oo.charAt(0)))
				oo = "%" + oo;
		for (int i = 1; i < oo.length(); i++) {
			if (oo.charAt(i - 1) == ' ' && Character.isLetter(oo.charAt(i))) {
				if ((!oo.substring(i).startsWith("und") && !oo.substring(i).startsWith("oder"))) {
					oo = oo.substring(0, i) + "%" + oo.substring(i);
					// Skips past the inserted "%" so the scan resumes after it instead of meeting
					// the same word again.
					i++;
				}
			}
		}
		oo = oo.replace(' ', '`');
		return oo;
	}

	/**
	 * Coefficients run from the highest degree down. Each non-constant term gets "* " plus v to
	 * the power j, wrapped in parentheses when negative. forceCoeff is true, so coefficients of 1
	 * and -1 stay visible and the result reads as a substitution of v.
	 */
	protected String polynomToPlain(TFraction[] cs, TFraction v) {
		String[] vs = new String[cs.length];
		for (int i = 0, j = cs.length - 1; i < cs.length; i++, j--)
			switch (j) {
			case 0:
				vs[i] = "";
				break;
			default:
				TFraction t = v.pow(j);
				vs[i] = "* " + (t.doubleValue() < 0 ? "(" + t + ")" : t);
				break;
			}
		return polynomToPlain(cs, vs, true);
	}

	/**
	 * Variable parts are "x^j", "x" and "" for the constant term. Coefficients of 1 or -1 are left
	 * out except on the constant term.
	 */
	protected String polynomToPlain(TFraction[] cs) {
		String[] vs = new String[cs.length];
		for (int i = 0, j = cs.length - 1; i < cs.length; i++, j--)
			switch (j) {
			case 0:
				vs[i] = "";
				break;
			case 1:
				vs[i] = "x";
				break;
			default:
				vs[i] = "x^" + j;
				break;
			}
		return polynomToPlain(cs, vs, false);
	}

	/**
	 * Returns "" when there are fewer variable parts than coefficients and "0" when every
	 * coefficient is zero. Zero terms are skipped. After the first term, the sign is written as "
	 * - " or " + " followed by the absolute value. The first term joins coefficient and variable
	 * with no space, and later terms put one space between them.
	 */
	String polynomToPlain(TFraction[] cs, Object[] vs, boolean forceCoeff) {
		if (vs.length < cs.length)
			return "";

		// Prüfe Nullpolynom
		boolean zero = true;
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].doubleValue() != 0.0) {
				zero = false;
				break;
			}
		}
		if (zero)
			return "0";

		String str = "";
		boolean first = true;
		String sep = "";
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].doubleValue() != 0.0) {
				if (!first) {
					if (cs[i].doubleValue() < 0) {
						str += " - ";
						// Example for cs = [1, 0, -3, -1] without forceCoeff, with fractions
						// written by their toString: "x^3", the zero is skipped, then " - 3 x",
						// then " - 1 " because the last term keeps its coefficient.
						if (cs[i].doubleValue() != -1 || i == cs.length - 1 || forceCoeff)
							str += cs[i].arithmetic('*', -1L);
					} else {
						str += " + ";
						if (cs[i].doubleValue() != 1 || i == cs.length - 1 || forceCoeff)
							str += cs[i];
					}
				} else {
					if (cs[i].doubleValue() == -1) {
						str += "-";
						if (i == cs.length - 1 || forceCoeff)
							str += cs[i].arithmetic('*', -1L);
						sep = "";
					} else if (cs[i].doubleValue() == 1) {
						if (i == cs.length - 1 || forceCoeff)
							str += cs[i];
						sep = "";
					} else
						str += cs[i];
					first = false;
				}
				str += sep + vs[i];
				sep = " ";
			}
		}
		return str;
	}

	/**
	 * Same as the plain form, but with HTML text: "*&nbsp;" before the power of v and parentheses
	 * around negative powers.
	 */
	protected String polynomToHTML(TFraction[] cs, TFraction v) {
		String[] vs = new String[cs.length];
		for (int i = 0, j = cs.length - 1; i < cs.length; i++, j--)
			switch (j) {
			case 0:
				vs[i] = "";
				break;
			default:
				TFraction t = v.pow(j);
				vs[i] = "*&nbsp;" + (t.doubleValue() < 0 ? "(" + t + ")" : t);
				break;
			}
		return polynomToHTML(cs, vs, true);
	}

	/**
	 * Variable parts are an italic x with the exponent in a sup element, so no caret appears in
	 * HTML.
	 */
	protected String polynomToHTML(TFraction[] cs) {
		String[] vs = new String[cs.length];
		for (int i = 0, j = cs.length - 1; i < cs.length; i++, j--)
			switch (j) {
			case 0:
				vs[i] = "";
				break;
			case 1:
				vs[i] = "<i>x</i>";
				break;
			default:
				vs[i] = "<i>x</i><sup>" + j + "</sup>";
				break;
			}
		return polynomToHTML(cs, vs, false);
	}

	/**
	 * Same rules as polynomToPlain, with &nbsp; as the separator so the browser keeps terms
	 * together.
	 */
	String polynomToHTML(TFraction[] cs, Object[] vs, boolean forceCoeff) {
		if (vs.length < cs.length)
			return "";

		// Prüfe Nullpolynom
		boolean zero = true;
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].doubleValue() != 0.0) {
				zero = false;
				break;
			}
		}
		if (zero)
			return "0";

		String str = "";
		boolean first = true;
		String sep = "";
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].doubleValue() != 0.0) {
				if (!first) {
					if (cs[i].doubleValue() < 0) {
						str += "&nbsp;-&nbsp;";
						if (cs[i].doubleValue() != -1 || i == cs.length - 1 || forceCoeff)
							str += cs[i].arithmetic('*', -1L);
					} else {
						str += "&nbsp;+&nbsp;";
						if (cs[i].doubleValue() != 1 || i == cs.length - 1 || forceCoeff)
							str += cs[i];
					}
				} else {
					if (cs[i].doubleValue() == -1) {
						str += "-";
						if (i == cs.length - 1 || forceCoeff)
							str += cs[i].arithmetic('*', -1L);
						sep = "";
					} else if (cs[i].doubleValue() == 1) {
						if (i == cs.length - 1 || forceCoeff)
							str += cs[i];
						sep = "";
					} else
						str += cs[i];
					first = false;
				}
				str += sep + vs[i];
				sep = "&nbsp;";
			}
		}
		return str;
	}

	/**
	 * OpenOffice Math form: each non-constant term gets "`cdot` " and v to the power j, wrapped in
	 * "left( ... right)" when negative. Fractions are written with toOOMath.
	 */
	protected String polynomToOO(TFraction[] cs, TFraction v) {
		String[] vs = new String[cs.length];
		for (int i = 0, j = cs.length - 1; i < cs.length; i++, j--)
			switch (j) {
			case 0:
				vs[i] = "";
				break;
			default:
				TFraction t = v.pow(j);
				vs[i] = "`cdot` " + (t.doubleValue() < 0 ? " left( " + t.toOOMath() + " right) " : t.toOOMath());
				break;
			}
		return polynomToOO(cs, vs, true);
	}

	/**
	 * Exponents are wrapped in braces, as in "x^{3}", so multi-digit powers stay whole in
	 * OpenOffice Math.
	 */
	protected String polynomToOO(TFraction[] cs) {
		String[] vs = new String[cs.length];
		for (int i = 0, j = cs.length - 1; i < cs.length; i++, j--)
			switch (j) {
			case 0:
				vs[i] = "";
				break;
			case 1:
				vs[i] = " x";
				break;
			default:
				vs[i] = " x^{" + j + "} ";
				break;
			}
		return polynomToOO(cs, vs, false);
	}

	/**
	 * Same rules as polynomToPlain. Backticks serve as OpenOffice Math spacing around the
	 * operators and between coefficient and variable, and fractions are written with toOOMath.
	 */
	String polynomToOO(TFraction[] cs, Object[] vs, boolean forceCoeff) {
		if (vs.length < cs.length)
			return "";

		// Prüfe Nullpolynom
		boolean zero = true;
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].doubleValue() != 0.0) {
				zero = false;
				break;
			}
		}
		if (zero)
			return "0";

		String str = "";
		boolean first = true;
		String sep = "";
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].doubleValue() != 0.0) {
				if (!first) {
					if (cs[i].doubleValue() < 0) {
						str += "`-`";
						if (cs[i].doubleValue() != -1 || i == cs.length - 1 || forceCoeff)
							str += cs[i].arithmetic('*', -1L).toOOMath();
					} else {
						str += "`+`";
						if (cs[i].doubleValue() != 1 || i == cs.length - 1 || forceCoeff)
							str += cs[i].toOOMath();
					}
				} else {
					if (cs[i].doubleValue() == -1) {
						str += "-";
						if (i == cs.length - 1 || forceCoeff)
							str += cs[i].arithmetic('*', -1L).toOOMath();
						sep = "";
					} else if (cs[i].doubleValue() == 1) {
						if (i == cs.length - 1 || forceCoeff)
							str += cs[i].toOOMath();
						sep = "";
					} else
						str += cs[i].toOOMath();
					first = false;
				}
				str += sep + vs[i];
				sep = "`";
			}
		}
		return str;
	}
}
