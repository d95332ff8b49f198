/*
 * A formula-editor module: the user types formula text into a plain-text editor, and the show
 * button renders it in an MDisplay, while the clear button empties both. init reads optional
 * INSTRUCTION, INPUT_LABEL, BUTTON_SHOW and BUTTON_CLEAR parameters, keeping the built-in German
 * defaults when one is absent. It then builds the GUI and calls restart. The display and exercise
 * builders create the editor and display fields that restart, the action handlers and
 * getTransferObject later use. The module has no checking step: actionPerformedCheck always
 * returns false, and only the show and clear buttons are wired to actions.
 */
package com.evnovel.mex.application.modules.tools;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.mdisplay.MDisplay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class FormulaEditor extends BaseModule
{
	String instruction = null;
	String term = null;
	
	JEditorPane edtInstruction = null;
	MDisplay mdSolution = null;
	JEditorPane edtInput = null;
	
	JButton btShow = null;
	JButton btClear = null;

	String strShow = "Anzeigen";
	String strClear = "Löschen";
	String inputLabel = "Eingabe:";

	private static final long serialVersionUID = 1L;
	
	public FormulaEditor(ParameterPool pp)
	{
		super(pp);
		
		init();
	}
	
	public void init()
	{

		String val = getParameter("INSTRUCTION");
		if (val != null)
			instruction = val;
		else
			instruction = "";
		
		val = getParameter("INPUT_LABEL");		
		if (val != null)
			inputLabel = val;

		val = getParameter("BUTTON_SHOW");		
		if (val != null)
			strShow = val;

		val = getParameter("BUTTON_CLEAR");		
		if (val != null)
			strClear = val;

		initGUI("", strShow, strClear, "");
		
		restart();
	}
	
	/**
	 * Reads edtInstruction, mdSolution and edtInput, which this class assigns only in
	 * getExerciseComponents and getDisplayComponents. Those must have run first, or this throws a
	 * NullPointerException.
	 */
	public void restart()
	{
		super.restart();
		
		edtInstruction.setText(instruction);
		
		actionPerformedNew();
	}


	protected boolean actionPerformedCheck(StringBuffer msg)
	{
		return false;
	}


	protected void actionPerformedNew()
	{
		// A null background hides the display's white area until a formula is shown.
		mdSolution.setBackground(null);
		mdSolution.setFormula("");
		edtInput.setText("");
	}


	/**
	 * Always returns an empty string. The white background marks that a formula is being
	 * displayed, and the raw input text is passed unchanged to the renderer.
	 */
	protected String actionPerformedSolve()
	{
		mdSolution.setBackground(Color.WHITE);
		mdSolution.setFormula(edtInput.getText());

		return "";
	}


	protected JComponent[] getDisplayComponents()
	{
		setLayoutSettigngs(1, 1, 10);
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);

		JScrollPane scrollPane = new JScrollPane(mdSolution);

		JComponent[] display = {scrollPane};
		return display;
	}


	/**
	 * The panel has three rows: the read-only HTML instruction spans the full width in row 0, and
	 * the bold label sits unstretched at the left in row 1. The input scroll pane in row 2 is the
	 * only cell with weighty 1.0, so it takes all spare vertical space.
	 */
	protected JComponent[] getExerciseComponents()
	{
		edtInstruction = new JEditorPane("text/html", "");
		edtInstruction.setEditable(false);
		edtInstruction.setText(instruction);
		
		JLabel lblInput = new JLabel(inputLabel);
		lblInput.setFont(lblInput.getFont().deriveFont(Font.BOLD));
		
		edtInput = new JEditorPane("text/plain", "");
		edtInput.setEditable(true);
		edtInput.setText("");
		
		JScrollPane scrollPane = new JScrollPane(edtInput);
		// Keeps the input area at least 200 by 300 pixels when the layout shrinks.
		scrollPane.setMinimumSize(new Dimension(200, 300));

		JPanel panel = new JPanel();
		GridBagLayout layoutmanager = new GridBagLayout();
		panel.setLayout(layoutmanager);
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(edtInstruction);
		layoutmanager.addLayoutComponent(edtInstruction, gbc);	

		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(lblInput);
		layoutmanager.addLayoutComponent(lblInput, gbc);	

		gbc.gridx = 0; gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(scrollPane);
		layoutmanager.addLayoutComponent(scrollPane, gbc);	

		JComponent[] exercise = {panel};
		return exercise;
	}


	/**
	 * Returns null because all input happens inside the exercise panel.
	 */
	protected JComponent[] getInputComponents()
	{
		return null;
	}


	public String[] getTransferList()
	{
		String[] list = {rb.getString("TRANSFER.FORMULA")};
		
		return list;
	}


	/**
	 * Returns null when item is not the formula entry or the text format matches no case. Plain
	 * and HTML formats give only a notice, OO format gives the raw input text, and IMG asks the
	 * display to render that text with the given settings.
	 */
	protected Object getTransferObject(String item, TransferSettings settings)
	{
		Object obj = null;
				
		if (item.equals(rb.getString("TRANSFER.FORMULA")))
		{
			switch (settings.getTextFormat())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN:
					obj = "not available for this module";
					break;
				case TransferSettings.TEXT_FORMAT_HTML:
					obj = "<html><body>not available for this module</body></html>";
					break;
				case TransferSettings.TEXT_FORMAT_OO:
					obj = edtInput.getText();
					break;
				case TransferSettings.TEXT_FORMAT_IMG:
					obj = mdSolution.getRenderedFormula(edtInput.getText(), settings);
					break;
			}
		}
		
		return obj;
	}


	/**
	 * strCheck, strCnt and solverModule are ignored. Only the show and clear buttons are placed,
	 * with clear absorbing the spare width so both stay left-aligned.
	 */
	protected JPanel createControlPanel(String strCheck, String strShow, String strClear, String strCnt, boolean solverModule)
	{
		JPanel controlbar = new JPanel();
		GridBagLayout layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		GridBagConstraints gbc = new GridBagConstraints();

		Border border = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.black, 1),
				BorderFactory.createEmptyBorder(binset, binset, binset, binset)
				);
		controlbar.setBorder(border);

		// create components (they will be used in actionPerformed() etc.)
		btCheck = new JButton();
		btSolve = new JButton();
		btNew = new JButton();
		lCounter = new JLabel();
		lResponse = new JEditorPane();
		
		btShow = new JButton(strShow);
		btShow.addActionListener(this);

		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(btShow, gbc);
		controlbar.add(btShow);

		btClear = new JButton(strClear);
		btClear.addActionListener(this);

		gbc.gridx = 1; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(btClear, gbc);
		controlbar.add(btClear);

		gbc.gridx = 2; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 2, 2, 2);

		return controlbar;
	}

	
	/**
	 * Matches the event source against the two buttons by equality. Events from any other source,
	 * including the unplaced check, solve and new buttons, are ignored.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(btShow))
			actionPerformedSolve();
		else if (evt.getSource().equals(btClear))
			actionPerformedNew();
	}

}
