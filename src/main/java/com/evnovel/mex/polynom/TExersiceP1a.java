/*
 * Builds a Swing panel where the user types the polynomial equation for a generated exercise and
 * can check it, reveal it or move on. Exercises are registered with addExercise. start picks one
 * at random, regenerates it, shows its HTML text and keeps it in te. On check, the typed term is
 * parsed with a lazily created PolynomParser and compared with te's polynomial by their printed
 * strings, while solve writes that printed polynomial into the field. Both make the input
 * read-only and raise cntUsr or cntCom, and new calls start again and reopens the input.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.images.GIF0001;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.texercise.TExercise;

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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TExersiceP1a extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	String   exercise;
	JLabel   title;
	JEditorPane  edtExercise;
	JScrollPane  sp;
	Container   textarea;	
	/**
	 * Sits left of the input field: the GIF0001 image when the constructor receives map true,
	 * otherwise the text " y = ".
	 */
	JLabel		lMap;
	JTextField	tfTerm;	
	JButton  	btCheck,btSolve,btNew;
	JLabel  	lResponse;
	JLabel		lCounter;
	Container   controlbar;
	
	/**
	 * cnt is the number of the exercise on screen, starting at 1. cntUsr counts terms accepted by
	 * check and cntCom solutions revealed, so the counter reads for example "Aufgabe 2 (1:0)".
	 */
	int			cnt,cntUsr,cntCom;
	String		strCheck,strSolve,strNew,strCnt;
	/**
	 * strMsg1 answers a wrong or unparsable term, strMsg2 a correct one and strMsg3 a revealed
	 * solution. setLabelsAndMessages can replace all three.
	 */
	String		strMsg1,strMsg2,strMsg3;
	
	Vector exercises;
	
	/**
	 * Created on the first check and reused for every later one.
	 */
	PolynomParser pp;
	
	/**
	 * Exercise currently on screen. It is set by start and stays null until start finds one; while
	 * it is null, check and solve return at once.
	 */
	TExercise te;
	
	/**
	 * Stacks textarea (title and exercise text), inputPanel (lMap beside tfTerm) and controlbar in
	 * a bordered panel that fills this one through a BorderLayout. map only decides whether lMap
	 * shows an image or text. No exercise is loaded here; start must be called to show one.
	 */
	public TExersiceP1a(boolean map)
	{
		cnt = 1;
		cntUsr = 0;
		cntCom = 0;
		strCheck = "Prüfen";
		strSolve = "Lösung";
		strNew   = "Neue Aufgabe";
		strCnt   = "Aufgabe";
		strMsg1 = "Die Gleichung ist falsch.";
		strMsg2 = "Richtig";
		strMsg3 = "Das ist die gesuchte Gleichung.";
		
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
		
		// Eingabe
		if(map)
		{
			ImageIcon imageIcon = new ImageIcon(GIF0001.bytes);
			lMap  = new JLabel(imageIcon);
		}
		else
		{
			lMap  = new JLabel(" y = ");
		}
		tfTerm = new JTextField();
		
		JPanel inputPanel   = new JPanel();
		GridBagLayout ipl   = new GridBagLayout();
		inputPanel.setLayout(ipl);
		
		// lMap keeps its natural width in column 0, while tfTerm in column 1 takes all extra width
		// through weightx 1 and horizontal fill.
		gbc.gridx   = 0;
		gbc.gridy   = 0;
		gbc.gridwidth   = GridBagConstraints.RELATIVE;
		gbc.gridheight  = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		ipl.addLayoutComponent(lMap,gbc);
		inputPanel.add(lMap);
		
		gbc.gridx   = 1;
		gbc.gridy   = 0;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;
		gbc.gridheight  = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		ipl.addLayoutComponent(tfTerm,gbc);
		inputPanel.add(tfTerm);
		
		// Steuerleiste/Buttons
		controlbar = new Container();
		// controlbar gets a fresh GridBagLayout so its constraints are kept apart from those of
		// textarea.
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
		// GridBagLayout stores a copy of gbc, and add passes no constraints, so the registered
		// ones stay while gbc is reused below.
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
		
		// Gesamtanzeige: Aufgabe, Eingabe, Steuerleiste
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
		
		// Eingabe
		gbc.gridx     = 0;
		gbc.gridy     = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight= GridBagConstraints.RELATIVE;
		gbc.fill      = GridBagConstraints.HORIZONTAL;
		gbc.weightx   = 1.0;
		gbc.weighty   = 0.0;
		gbc.anchor    = GridBagConstraints.WEST;
		gbc.insets    = new Insets(0,0,0,0);
		// inputPanel spans the full width with no extra height, leaving vertical growth to
		// textarea.
		layout.addLayoutComponent(inputPanel,gbc);
		p.add(inputPanel);
		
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
		// Only button and counter texts change now; new messages appear the next time
		// actionPerformed sets lResponse.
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
	 * Rounds r in [0, size-1) to an index. With three exercises, index 0 covers [0,0.5), 1 covers
	 * [0.5,1.5) and 2 covers [1.5,2), so the end entries are drawn half as often as the middle
	 * one. One exercise always gives index 0; none gives null.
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
	 * With no exercise registered, te becomes null and the shown text is left unchanged. Otherwise
	 * te keeps the regenerated exercise, whose getPolynom is what check and solve use; the text is
	 * also printed to standard output.
	 */
	public void start()
	{
		te = getNextExercise();
		if (te == null)
		{
			return;
		}
		te.genNewExcercise();
		System.out.println(te.getText());
		edtExercise.setText(te.getText());
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource().equals(btCheck))
		{
			// Without a current exercise there is nothing to compare against, so the click is
			// ignored.
			if(te==null)
			{
				return;
			}
			// Button Pruefen
			String term = tfTerm.getText();
			if(pp==null)
			{
				pp = new PolynomParser();
			}
			
			try
			{
				// The answer counts as correct only when both polynomials print the same string. A
				// ParserException is treated like a wrong answer; a parse result that is not a
				// Polynom throws ClassCastException, which is not caught here.
				Polynom p1 = te.getPolynom();
				Polynom p2 = (Polynom)pp.parse(new ParserString(term));
				
				if(p1.printString().equals(p2.printString()))
				{
					// The field is made read-only rather than disabled, so the accepted term stays
					// readable while no further check is possible.
					btCheck.setEnabled(false);
					btSolve.setEnabled(false);
					tfTerm.setEditable(false);
					lResponse.setText(strMsg2);
					cntUsr++;
					lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
				}
				else
				{
					lResponse.setText(strMsg1);
				}
			}
			catch(ParserException e)
			{
				lResponse.setText(strMsg1);
			}
		}
		else if (evt.getSource().equals(btSolve))
		{
			// Button Lösen
			if(te==null)
			{
				return;
			}
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);
			tfTerm.setEditable(false);
			// The expected polynomial's printed form replaces whatever the user typed. Check is
			// already disabled, so the revealed term cannot be counted as the user's answer.
			tfTerm.setText(te.getPolynom().printString());
			lResponse.setText(strMsg3);
			cntCom++;
			lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
		}
		else if(evt.getSource().equals(btNew))
		{
			// start runs before the reset, so the field is cleared and reopened for the new
			// exercise. If no exercise is registered, te is null, and check and solve then return
			// early even though they are enabled.
			start();
			
			btCheck.setEnabled(true);
			btSolve.setEnabled(true);
			tfTerm.setText("");
			tfTerm.setEditable(true);
			lResponse.setText("");
			cnt++;
			lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
		}
	}
}
