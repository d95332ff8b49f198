/*
 * Shows one polynomial value-table exercise at a time. It renders the generated term in an HTML
 * pane, gives the axis labels, value functions and precision to a ValueTable, and reacts to three
 * buttons. The constructor builds nested GridBag layouts: a title row, the symbol and term row,
 * the table, and a control bar. The exercise supplied through setExercise drives start;
 * actionPerformed then locks, reveals or restarts the table and updates the shared counters shown
 * in lCounter.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.images.GIF0001;
import com.evnovel.mex.polynom.texercise.PnExercise;
import com.evnovel.mex.valuetable.ValueTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TExersiceP1b extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	String exercise;
	Container textarea;
	JLabel title;
	JLabel lMap;
	JEditorPane edtTerm;
	ValueTable table;
	JButton btCheck;
	JButton btSolve;
	JButton btNew;
	JLabel lResponse;
	JLabel lCounter;
	Container controlbar;
	
	/**
	 * cnt is the current task number and starts at 1; cntUsr grows when Check succeeds and cntCom
	 * when Solve is pressed. All three appear in lCounter as label, task number and the pair, e.g.
	 * "Aufgabe 3 (1:1)".
	 */
	int cnt=1;
	int cntUsr=0;
	int cntCom=0;
	
	/**
	 * Default German labels; setLabelsAndMessages replaces them and also updates the buttons and
	 * the counter label.
	 */
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew   = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Es sind einige Werte falsch.";
	String strMsg2 = "Richtig";
	String strMsg3 = "Das sind die Werte.";

	
	Vector exercises;
	/**
	 * Null until setExercise is called; while null, start returns without generating anything.
	 */
	PnExercise pne;
	
	
	/**
	 * map chooses what stands left of the term: the embedded GIF image when true, the text " y = "
	 * when false.
	 */
	public TExersiceP1b(boolean map) {
		super();
		GridBagConstraints gbc;
		
		textarea = new Container();
		GridBagLayout layoutmanager = new GridBagLayout();
		// This one constraints object is reused for every component, so each field that is not
		// reset keeps its previous value for the next component.
		gbc = new GridBagConstraints();

		textarea.setLayout(layoutmanager);
		
		title = new JLabel("MEX © 2008-2010 Jan Beispiel",SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif",Font.PLAIN,8));
		title.setForeground(Color.GRAY);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		// The constraints are registered before add, and add without a constraints argument leaves
		// them in place.
		layoutmanager.addLayoutComponent(title, gbc);
		textarea.add(title);
		
		lMap = map?new JLabel(new ImageIcon(GIF0001.bytes)):new JLabel(" y = ");
		edtTerm = new JEditorPane("text/html", "");
		edtTerm.setEditable(false);
		edtTerm.setText(exercise);
		// The read-only term pane takes the label's font and the title's background so it matches
		// the text around it.
		edtTerm.setFont(lMap.getFont());
		edtTerm.setBackground(title.getBackground());
		JPanel mapPanel = new JPanel();
		GridBagLayout ipl = new GridBagLayout();
		mapPanel.setLayout(ipl);
		gbc.gridx = 0;
		gbc.gridy = 0;
		// RELATIVE makes lMap the next-to-last cell of its row and edtTerm takes the REMAINDER;
		// with weightx 0 against 1, all extra width goes to the term.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		ipl.addLayoutComponent(lMap, gbc);
		mapPanel.add(lMap);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		ipl.addLayoutComponent(edtTerm, gbc);
		mapPanel.add(edtTerm);
		gbc.gridx = 0;
		// mapPanel goes in row 1 of textarea, below the title.
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		layoutmanager.addLayoutComponent(mapPanel,gbc);
		textarea.add(mapPanel);
		
		// Stays empty until start passes it data through setData.
		table = new ValueTable();
		
		
		// Buttons sit on row 1 of the control bar; the counter and the response text sit on row 2.
		controlbar = new Container();
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		
		btCheck = new JButton(strCheck);
		btCheck.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(btCheck, gbc);
		controlbar.add(btCheck);
		
		btSolve = new JButton(strSolve);
		btSolve.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btSolve, gbc);
		controlbar.add(btSolve);
		
		btNew = new JButton(strNew);
		btNew.addActionListener(this);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		// Only btNew has weightx 1, so it takes the leftover width; with anchor WEST, the three
		// buttons stay packed to the left.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btNew, gbc);
		controlbar.add(btNew);
		
		// Built from the default label, giving "Aufgabe 1 (0:0)" until setLabelsAndMessages
		// replaces the label.
		lCounter = new JLabel(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(lCounter, gbc);
		controlbar.add(lCounter);
		lResponse = new JLabel("");
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// The response text is right-aligned in the cells from column 2 onwards, opposite the
		// left-aligned counter.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(lResponse, gbc);
		controlbar.add(lResponse);
		
		// The outer panel stacks textarea, table and control bar inside an etched border with 5
		// pixels of padding.
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createCompoundBorder(
		            BorderFactory.createEtchedBorder(),
		            BorderFactory.createEmptyBorder(5,5,5,5)));
		GridBagLayout layout = new GridBagLayout();
		p.setLayout(layout);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		// Insets go back to zero here; otherwise the last control bar value (5,2,2,2) would carry
		// over to these three rows.
		gbc.insets = new Insets(0,0,0,0);
		layout.addLayoutComponent(textarea, gbc);
		p.add(textarea);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,0);
		layout.addLayoutComponent(table, gbc);
		p.add(table);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,0);
		layout.addLayoutComponent(controlbar, gbc);
		p.add(controlbar);
		
		setLayout(new BorderLayout());
		add(p,BorderLayout.CENTER);
		
		exercises = new Vector();

	}
	
	/**
	 * Only the seven known keys replace a string; other keys are ignored and absent keys keep
	 * their current text. Each value is cast to String, so a non-String value throws
	 * ClassCastException.
	 */
	public void setLabelsAndMessages(Hashtable lms) {
		Enumeration keys = lms.keys();
        while (keys.hasMoreElements()) {
        	String k = (String)keys.nextElement();
        	if (k.equals("BUTTON_CHECK"))
        			strCheck = (String)lms.get(k);
        	else if (k.equals("BUTTON_SOLVE"))
    			strSolve = (String)lms.get(k);
        	else if (k.equals("BUTTON_NEW"))
    			strNew = (String)lms.get(k);
        	else if (k.equals("COUNTER"))
    			strCnt = (String)lms.get(k);
        	else if (k.equals("MESSAGE01"))
    			strMsg1 = (String)lms.get(k);
        	else if (k.equals("MESSAGE02"))
    			strMsg2 = (String)lms.get(k);
        	else if (k.equals("MESSAGE03"))
    			strMsg3 = (String)lms.get(k);
        }
        // The new texts are applied at once to the buttons and the counter. lResponse is not
        // refreshed, so a message already shown keeps its old wording until the next button press.
        btCheck.setText(strCheck);
        btSolve.setText(strSolve);
        btNew.setText(strNew);
        lCounter.setText(strCnt +" "+cnt+" ("+cntUsr+":"+cntCom+")");
	}
	
	public void setExercise(PnExercise pne) {
		this.pne = pne;
	}
	
	/**
	 * Draws a new random exercise, shows its term in bold and reloads the table. Button states,
	 * the response and the counters are left to actionPerformed.
	 */
	public void start() {
		if (pne==null) return;
		
		pne.genNewExcercise();
		
		edtTerm.setText("<b>"+pne.getTerm()+"</b>");
		table.setData(pne.getLabels(),pne.getFunction(),pne.getPrecision());
	}
	
	/**
	 * Dispatches on which of the three buttons fired.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(btCheck)) {
			// A correct table locks the check, the solve button and the table. A wrong one only
			// shows strMsg1, leaving everything enabled and the counters unchanged so the user can
			// retry.
			if (table.checkValues()) {
				btCheck.setEnabled(false);
				btSolve.setEnabled(false);
				table.setEnabled(false);
				lResponse.setText(strMsg2);
				cntUsr++;
				lCounter.setText(strCnt +" "+cnt+" ("+cntUsr+":"+cntCom+")");
				
			} else {
				lResponse.setText(strMsg1);
			}
		} else if (evt.getSource().equals(btSolve)) {
			// Solve locks the same controls as a correct check, so for each task at most one of
			// cntUsr and cntCom grows.
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);
			table.setEnabled(false);
			table.showSolution(true);
			lResponse.setText(strMsg3);
			cntCom++;
			lCounter.setText(strCnt +" "+cnt+" ("+cntUsr+":"+cntCom+")");
		} else if (evt.getSource().equals(btNew)) {
			// start runs first so the table holds new data before the controls are re-enabled;
			// showSolution(false) hides the values revealed for the previous task.
			start();
			btCheck.setEnabled(true);
			btSolve.setEnabled(true);
			table.showSolution(false);
			table.setEnabled(true);
			lResponse.setText("");
			cnt++;
			lCounter.setText(strCnt +" "+cnt+" ("+cntUsr+":"+cntCom+")");

		}
	}
	
}
