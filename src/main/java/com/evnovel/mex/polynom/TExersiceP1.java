/*
 * Builds a Swing panel where the user fills in a value table for a generated exercise and gets
 * feedback from three buttons. Exercises are registered with addExercise. start picks one at
 * random, has it generate new data, and pushes its HTML text into the editor pane and its labels,
 * function and precision into the ValueTable. actionPerformed then drives the cycle: check or
 * solve lock the table and buttons and raise the user or solution count, and new calls start again
 * and unlocks everything. The counter label is rebuilt from strCnt, cnt, cntUsr and cntCom after
 * every change.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.polynom.texercise.TExercise;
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
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class TExersiceP1 extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	String   exercise;
	JLabel   title;
	JEditorPane  edtExercise;
	JScrollPane  sp;
	Container   textarea;	
	ValueTable  table;
	JButton  	btCheck,btSolve,btNew;
	JLabel  	lResponse;
	JLabel		lCounter;
	Container   controlbar;
	
	/**
	 * cnt is the number of the exercise on screen, starting at 1. cntUsr counts exercises passed
	 * with check and cntCom those revealed with solve, so the counter reads for example "Aufgabe 3
	 * (1:1)".
	 */
	int			cnt,cntUsr,cntCom;
	/**
	 * strMsg1 is shown after a failed check, strMsg2 after a passed check and strMsg3 after solve.
	 * The German defaults set in the constructor can be replaced by setLabelsAndMessages.
	 */
	String		strCheck,strSolve,strNew,strCnt;
	String		strMsg1,strMsg2,strMsg3;
	
	/**
	 * Pool of TExercise objects filled by addExercise, from which start draws at random.
	 */
	Vector exercises;
	
	/**
	 * Nests three GridBagLayout containers: textarea holds the title above the scrollable exercise
	 * text, controlbar holds the buttons in row 1 and the counter and response in row 2, and a
	 * bordered panel p stacks textarea, table and controlbar and fills this panel through a
	 * BorderLayout. No exercise is loaded here, so the editor stays empty until start is called.
	 */
	public TExersiceP1()
	{
		cnt = 1;
		cntUsr = 0;
		cntCom = 0;
		strCheck = "Prüfen";
		strSolve = "Lösung";
		strNew   = "Neue Aufgabe";
		strCnt   = "Aufgabe";
		strMsg1 = "Es sind einige Werte falsch.";
		strMsg2 = "Richtig";
		strMsg3 = "Das sind die Werte.";
		
		textarea = new Container();		
		
		GridBagLayout layoutmanager = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		textarea.setLayout(layoutmanager);
		
		// Titel
		title = new JLabel("MEX © 2008-2010 Jane Doe",SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif",Font.PLAIN,8));
		title.setForeground(Color.GRAY);
		gbc.gridx     = 0;
		gbc.gridy     = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight= 1;
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.weightx   = 1.0;
		gbc.weighty   = 0.0;
		// GridBagLayout stores its own copy of the constraints, and the add call that follows
		// passes none, so the registered ones stay and the same gbc can be edited for the next
		// component.
		layoutmanager.addLayoutComponent(title,gbc);
		textarea.add(title);
		
		// Aufgabe
		edtExercise	= new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		edtExercise.setBackground(title.getBackground());
		
		gbc.gridx     = 0;
		gbc.gridy     = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight= GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.weightx   = 1.0;
		gbc.weighty   = 1.0;
		
		sp = new JScrollPane(edtExercise);
		layoutmanager.addLayoutComponent(sp,gbc);
		textarea.add(sp);
		
		// Wertetabelle
		table = new ValueTable();
		
		// Steuerleiste/Buttons
		controlbar = new Container();
		// controlbar gets a fresh GridBagLayout so its constraints are kept apart from those
		// registered for textarea.
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		
		// Steuerleiste - Prüfen-Button
		btCheck = new JButton(strCheck);
		btCheck.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth   = 1;
		gbc.gridheight  = GridBagConstraints.RELATIVE;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor  = GridBagConstraints.WEST;
		gbc.insets  = new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(btCheck,gbc);
		controlbar.add(btCheck);
		
		// Steuerleiste - Lösen-Button
		btSolve = new JButton(strSolve);
		btSolve.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth   = GridBagConstraints.RELATIVE;
		gbc.gridheight  = GridBagConstraints.RELATIVE;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor  = GridBagConstraints.WEST;
		gbc.insets  = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btSolve,gbc);
		controlbar.add(btSolve);
		
		// Steuerleiste - Weiter-Button
		btNew = new JButton(strNew);
		btNew.addActionListener(this);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;
		gbc.gridheight  = GridBagConstraints.RELATIVE;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor  = GridBagConstraints.WEST;
		gbc.insets  = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btNew,gbc);
		controlbar.add(btNew);
		
		// Aufgabenzähler
		lCounter = new JLabel(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth   = 2;
		gbc.gridheight  = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor  = GridBagConstraints.WEST;
		gbc.insets  = new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(lCounter,gbc);
		controlbar.add(lCounter);
		
		// Antworttext
		lResponse = new JLabel("");
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;
		gbc.gridheight  = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor  = GridBagConstraints.EAST;
		gbc.insets  = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(lResponse,gbc);
		controlbar.add(lResponse);
		
		// Gesamtanzeige: Aufgabe, Tabelle, Steuerleiste
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5,5,5,5)));
		GridBagLayout layout = new GridBagLayout();
		p.setLayout(layout);
		
		// Aufgabe
		gbc.gridx     = 0;
		gbc.gridy     = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight= 1;
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.weightx   = 1.0;
		gbc.weighty   = 1.0;
		gbc.anchor    = GridBagConstraints.WEST;
		gbc.insets    = new Insets(0,0,0,0);
		layout.addLayoutComponent(textarea,gbc);
		p.add(textarea);
		
		// Ergebnistabelle
		gbc.gridx     = 0;
		gbc.gridy     = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight= GridBagConstraints.RELATIVE;
		gbc.fill      = GridBagConstraints.HORIZONTAL;
		gbc.weightx   = 1.0;
		gbc.weighty   = 0.0;
		gbc.anchor    = GridBagConstraints.WEST;
		gbc.insets    = new Insets(0,0,0,0);
		// The table spans the full width but gets no extra height, so vertical growth goes to
		// textarea with its weighty of 1.
		layout.addLayoutComponent(table,gbc);
		p.add(table);
		
		// Steuerleiste/Buttons
		gbc.gridx     = 0;
		gbc.gridy     = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight= GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.NONE;
		gbc.weightx   = 1.0;
		gbc.weighty   = 0.0;
		gbc.anchor    = GridBagConstraints.WEST;
		gbc.insets    = new Insets(0,0,0,0);
		layout.addLayoutComponent(controlbar,gbc);
		p.add(controlbar);
		
		// Einsetzen
		setLayout(new BorderLayout());
		add(p,BorderLayout.CENTER);
		
		// Liste von möglichen Aufgaben
		exercises = new Vector();
	}
	
	/**
	 * Only the seven keys below are read, and any other key is ignored. Each value is cast to
	 * String, so a non-String value throws ClassCastException. The buttons and the counter label
	 * are updated too.
	 */
	public void setLabelsAndMessages(Hashtable lms)
	{
		Enumeration keys=lms.keys();
		while(keys.hasMoreElements())
		{
			String k = (String)keys.nextElement();
			if(k.equals("BUTTON_CHECK"))
				strCheck = (String)lms.get(k);
			else if(k.equals("BUTTON_SOLVE"))
				strSolve = (String)lms.get(k);
			else if(k.equals("BUTTON_NEW"))
				strNew = (String)lms.get(k);
			else if(k.equals("COUNTER"))
				strCnt = (String)lms.get(k);
			else if(k.equals("MESSAGE01"))
				strMsg1 = (String)lms.get(k);
			else if(k.equals("MESSAGE02"))
				strMsg2 = (String)lms.get(k);
			else if(k.equals("MESSAGE03"))
				strMsg3 = (String)lms.get(k);
		}
		// Only button and counter texts are refreshed here; the new messages appear the next time
		// actionPerformed writes lResponse.
		btCheck.setText(strCheck);
		btSolve.setText(strSolve);
		btNew.setText(strNew);
		lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
	}
	
	public void addExercise(TExercise te)
	{
		exercises.add(te);
	}
	
	/**
	 * Rounds a value r in [0, size-1) to get the index. With three exercises r lies in [0,2):
	 * index 0 comes from [0,0.5), 1 from [0.5,1.5) and 2 from [1.5,2), so the end entries are
	 * drawn with 1/4 each and the middle one with 1/2. One exercise always gives index 0; none
	 * gives null.
	 */
	TExercise getNextExercise()
	{
		if (exercises.size()<=0)
		{
			return null;
		}
		double r = Math.random()*(exercises.size()-1);
		return (TExercise)exercises.elementAt((int)Math.round(r));
	}
	
	/**
	 * Returns without change when no exercise is registered, leaving the previous text and table.
	 * Otherwise genNewExcercise runs first, so text and table data are read after the new values
	 * exist; the text is also printed to standard output.
	 */
	public void start()
	{
		TExercise te = getNextExercise();
		if (te == null)
		{
			return;
		}
		te.genNewExcercise();
		System.out.println(te.getText());
		edtExercise.setText(te.getText());
		table.setData(te.getLabels(), te.getFunction(), te.getPrecision());
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// Buttons are told apart by comparing the event source with the three button fields.
		if(evt.getSource().equals(btCheck))
		{
			// Button Pruefen
			if(table.checkValues())
			{
				// A passed check locks both buttons and the table, so the same exercise cannot be
				// counted twice; only the new-exercise button stays active.
				btCheck.setEnabled(false);
				btSolve.setEnabled(false);
				table.setEnabled(false);
				lResponse.setText(strMsg2);
				cntUsr++;
				lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
			}
			else
			{
				// A failed check changes no count and leaves everything enabled, so the user can
				// correct values and check again.
				lResponse.setText(strMsg1);
			}
		}
		else if (evt.getSource().equals(btSolve))
		{
			// Button Lösen
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);
			table.setEnabled(false);
			// The table is disabled before the solution is shown, and check is disabled too, so
			// revealed values cannot be checked afterwards.
			table.showSolution(true);
			lResponse.setText(strMsg3);
			cntCom++;
			lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
		}
		else if(evt.getSource().equals(btNew))
		{
			// start runs first so the table holds new data before its solution view is switched
			// off and it is re-enabled. cnt and the controls are reset even when start found no
			// exercise.
			start();
			
			btCheck.setEnabled(true);
			btSolve.setEnabled(true);
			table.showSolution(false);
			table.setEnabled(true);
			lResponse.setText("");
			cnt++;
			lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
		}
	}
}
