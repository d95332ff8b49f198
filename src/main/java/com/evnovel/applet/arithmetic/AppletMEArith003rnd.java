/*
 * Shows an exercise built by RealMultiplication.genRealMultiplication, lets the user type a result
 * and check it, reveal the worked solution or request a new exercise. init reads applet parameters
 * for digit limits, two flags and every visible text, builds the Swing layout, then calls genF1
 * for the first exercise. genF1 keeps the generator's string array in exerc and derives the
 * displayed term and the numeric answer sol from it. actionPerformed reads this shared state when
 * one of the three buttons fires, so genF1 must have run before any button can be used.
 */
package com.evnovel.applet.arithmetic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AppletMEArith003rnd extends JApplet implements ActionListener
{
	
	/**
	 * Generator output: entry 0 is shown as the task, entries from 1 on form the worked solution,
	 * and the second-to-last entry is the result, so the array needs at least two entries.
	 */
	String[] exerc;
	String exercise, term, solution;
	/**
	 * Numeric result parsed from exerc by genF1; a typed answer must equal it exactly.
	 */
	double sol;
	
	JEditorPane edtExercise, edtTerm;
	Container textarea;
	JEditorPane edtSolution;
	JTextField tfSolution;
	JButton btCheck, btSolve, btNew;
	JLabel lCounter;
	JEditorPane lResponse;
	Container controlbar;

	/**
	 * cnt numbers the current exercise; cntUsr counts exercises the user got right and cntCom
	 * those revealed with the Solve button, shown as "Aufgabe 3 (1:1)".
	 */
	int cnt = 1;
	int cntUsr = 0;
	int cntCom = 0;
	
	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Das ist das richtige Ergebnis!";
	String strMsg2 = "Richtig";
	String strMsg3 = "Falsch";
	String strLabel01 = "Ergebnis: ";
	
	/**
	 * These go into HTML panes, hence the entity in the default text.
	 */
	String strTempl1 = "L&ouml;sungsweg:", strTempl2 = "Multiplizieren:";

	int maxHighDigitsF1 = 3;
	int maxLowDigitsF1;

	int maxHighDigitsF2 = 3;
	int maxLowDigitsF2;

	boolean varDigits = false;
	boolean fixSize = false;
	
	private static final long serialVersionUID = 1L;
	
	public void init()
	{		
		// Eigenschaften einlesen
		
		if(getParameter("EXERCISE") != null) exercise = getParameter("EXERCISE");
		else exercise = "";
		
		// When a digit parameter is absent the field keeps its default of 3 high or 0 low digits;
		// a non-numeric value falls back to 3 high or 2 low digits.
		if(getParameter("MAX_HIGH_DIGITS_F1") != null)
		{
			// Values below 1 are raised to 1, so "0" or "-2" both give one high digit.
			try { maxHighDigitsF1 = Math.max(1, Integer.parseInt(getParameter("MAX_HIGH_DIGITS_F1"))); }
			catch(NumberFormatException e) { maxHighDigitsF1 = 3; }
		}
		
		if(getParameter("MAX_LOW_DIGITS_F1") != null)
		{
			// Negative values are raised to 0 low digits.
			try { maxLowDigitsF1 = Math.max(0, Integer.parseInt(getParameter("MAX_LOW_DIGITS_F1"))); }
			catch(NumberFormatException e) { maxLowDigitsF1 = 2; }
		}
		
		if(getParameter("MAX_HIGH_DIGITS_F2") != null)
		{
			try { maxHighDigitsF2 = Math.max(1, Integer.parseInt(getParameter("MAX_HIGH_DIGITS_F2"))); }
			catch(NumberFormatException e) { maxHighDigitsF2 = 3; }
		}
		
		if(getParameter("MAX_LOW_DIGITS_F2") != null)
		{
			try { maxLowDigitsF2 = Math.max(0, Integer.parseInt(getParameter("MAX_LOW_DIGITS_F2"))); }
			catch(NumberFormatException e) { maxLowDigitsF2 = 2; }
		}
		
		// Only the exact lowercase string "true" enables the flag; "TRUE" leaves it false.
		if(getParameter("VAR_NUM_OF_DIGITS") != null) varDigits = getParameter("VAR_NUM_OF_DIGITS").equals("true");
		if(getParameter("FIX_SIZE") != null) fixSize = getParameter("FIX_SIZE").equals("true");
		
		if(getParameter("BUTTON_CHECK") != null) strCheck = getParameter("BUTTON_CHECK");
		if(getParameter("BUTTON_SOLVE") != null) strSolve = getParameter("BUTTON_SOLVE");
		if(getParameter("BUTTON_NEW") != null) strNew = getParameter("BUTTON_NEW");
		if(getParameter("COUNTER") != null) strCnt = getParameter("COUNTER");
		if(getParameter("MESSAGE01") != null) strMsg1 = getParameter("MESSAGE01");
		if(getParameter("MESSAGE02") != null) strMsg2 = getParameter("MESSAGE02");
		if(getParameter("MESSAGE03") != null) strMsg3 = getParameter("MESSAGE03");
		if(getParameter("LABEL01") != null) strLabel01 = getParameter("LABEL01");
		if(getParameter("TEMPLATE01") != null) strTempl1 = getParameter("TEMPLATE01");
		if(getParameter("TEMPLATE02") != null) strTempl2 = getParameter("TEMPLATE02");
		
		// GUI
		
		textarea = new Container();
		GridBagLayout layoutmanager = new GridBagLayout();
		// One constraints object is reused for every component; GridBagLayout stores a copy per
		// component, but fields not reassigned carry over, which is why later blocks set anchor
		// and insets again.
		GridBagConstraints gbc = new GridBagConstraints();
		textarea.setLayout(layoutmanager);
		
		JLabel title = new JLabel("MEX © 2008-2010 Max Mustermann", JLabel.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
		gbc.fill=GridBagConstraints.BOTH; gbc.weightx=1; gbc.weighty=0;
		layoutmanager.addLayoutComponent(title, gbc);
		textarea.add(title);
		
		// The HTML content type lets the EXERCISE parameter contain markup.
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		edtExercise.setBackground(title.getBackground());
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
		gbc.fill=GridBagConstraints.BOTH; gbc.weightx=1; gbc.weighty=0;
		layoutmanager.addLayoutComponent(edtExercise, gbc);
		textarea.add(edtExercise);

		edtTerm = new JEditorPane("text/html", "");
		edtTerm.setEditable(false);
		// term is still unset here; the real text is set after genF1 at the end of init.
		edtTerm.setText(term);
		edtTerm.setBackground(title.getBackground());
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.BOTH; gbc.weightx=1; gbc.weighty=0.2;
		layoutmanager.addLayoutComponent(edtTerm, gbc);
		textarea.add(edtTerm);
		
		// Not added here: it is wrapped in a scroll pane when the outer panel is built, and stays
		// blank until Solve fills it.
		edtSolution = new JEditorPane("text/html", "");
		edtSolution.setEditable(false);
		edtSolution.setBackground(null);

		// Control bar grid: input row at the top, buttons in columns 0 to 2 of row 1, counter
		// below them, and the response pane in column 3 spanning two rows.
		controlbar = new Container();
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		
		Container inputPanel = new Container();
		GridBagLayout l = new GridBagLayout();
		inputPanel.setLayout(l);
		JLabel label = new JLabel(strLabel01);
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.HORIZONTAL; gbc.weightx=0; gbc.weighty=0;
		l.addLayoutComponent(label, gbc);
		inputPanel.add(label);
		tfSolution = new JTextField("", 8);
		gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE; gbc.weightx=1; gbc.weighty=0;
		l.addLayoutComponent(tfSolution, gbc);
		inputPanel.add(tfSolution);
		
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=4; gbc.gridheight=1;
		gbc.fill=GridBagConstraints.NONE; gbc.weightx=0; gbc.weighty=0; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(inputPanel, gbc);
		controlbar.add(inputPanel);
		
		btCheck = new JButton(strCheck);
		btCheck.addActionListener(this);
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE; gbc.weightx=0; gbc.weighty=0; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(btCheck, gbc);
		controlbar.add(btCheck);

		btSolve = new JButton(strSolve);
		btSolve.addActionListener(this);
		gbc.gridx=1; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE; gbc.weightx=0; gbc.weighty=0; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btSolve, gbc);
		controlbar.add(btSolve);

		btNew = new JButton(strNew);
		btNew.addActionListener(this);
		gbc.gridx=2; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.NONE; gbc.weightx=0; gbc.weighty=0; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btNew, gbc);
		controlbar.add(btNew);

		lCounter = new JLabel(strCnt);
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=3; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE; gbc.weightx=0; gbc.weighty=1; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(lCounter, gbc);
		controlbar.add(lCounter);
		
		// Response text is HTML so message parameters may carry markup; its scroll pane has no
		// border so it blends into the bar.
		lResponse = new JEditorPane("text/html", "");
		lResponse.setEditable(false);
		lResponse.setEditable(false);
		lResponse.setBackground(null);
		gbc.gridx=3; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=2;
		gbc.fill=GridBagConstraints.BOTH; gbc.weightx=1; gbc.weighty=1; gbc.anchor=GridBagConstraints.EAST; gbc.insets=new Insets(5,2,2,2);
		JScrollPane sp = new JScrollPane(lResponse);
		sp.setBorder(BorderFactory.createEmptyBorder());
		layoutmanager.addLayoutComponent(sp, gbc);
		controlbar.add(sp);

		// Alles in ein Panel packen
		
		JPanel p = new JPanel();
		layoutmanager = new GridBagLayout();
		p.setLayout(layoutmanager);
		
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
		gbc.fill=GridBagConstraints.HORIZONTAL; gbc.weightx=1; gbc.weighty=0; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(0,0,0,0);
		layoutmanager.addLayoutComponent(textarea, gbc);
		p.add(textarea);
		
		// The solution pane is the only row with vertical weight, so it takes all extra height of
		// the applet.
		sp = new JScrollPane(edtSolution);
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill=GridBagConstraints.BOTH; gbc.weightx=1; gbc.weighty=1; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(0,0,0,0);
		layoutmanager.addLayoutComponent(sp, gbc);
		p.add(sp);
		
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.HORIZONTAL; gbc.weightx=1; gbc.weighty=0; gbc.anchor=GridBagConstraints.WEST; gbc.insets=new Insets(0,0,0,0);
		layoutmanager.addLayoutComponent(controlbar, gbc);
		p.add(controlbar);
		
		// Centre position in a BorderLayout makes the panel fill the whole applet.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);

		// genF1 only sets fields; the term pane has to be updated separately.
		genF1();
		edtTerm.setText(term);

		lCounter.setText(new StringBuilder(strCnt).append(" ").append(cnt).append(" (").append(cntUsr).append(":").append(cntCom).append(")").toString());
	}

	void genF1()
	{
		exerc = RealMultiplication.genRealMultiplication(maxHighDigitsF1, maxLowDigitsF1, maxHighDigitsF2, maxLowDigitsF2, varDigits, fixSize);
		// Wraps entry 0 in an HTML body because the term pane renders HTML.
		term = new StringBuilder("<html><body>").append(exerc[0]).append("</body></html>").toString();
		// Decimal comma is turned into a point before parsing, e.g. " 12,5" becomes 12.5; a
		// malformed entry throws NumberFormatException out of genF1.
		sol = Double.parseDouble(exerc[exerc.length-2].replace(',','.').trim());
	}

	String genSolution()
	{
		// Builds the heading from the two templates, then a pre block so column alignment in the
		// generator lines is kept.
		String str = new StringBuilder("<html><body><u><b>").append(strTempl1).append("</b></u><br>")
			.append("<b>").append(strTempl2).append("</b><br>").append("<pre>").toString();
		for(int i=1; i<exerc.length; i++)
			str = new StringBuilder(str).append("\n").append(exerc[i]).toString();
		str = new StringBuilder(str).append("</pre></body></html>").toString();
		return str;
	}
	
	public void actionPerformed(ActionEvent evt)
	{		
		// Dispatches on which button fired; all three share this listener.
		if(evt.getSource().equals(btCheck))
		{
			try
			{
				// Accepts a comma or point as decimal separator, so "12,50" parses to 12.5 and
				// equals a sol of 12.5.
				double inp = Double.parseDouble(tfSolution.getText().trim().replace(',','.'));
				if(inp==sol)
				{
					lResponse.setText(strMsg2);
					cntUsr++;
					// Locking input and both buttons after a correct answer keeps cntUsr from
					// rising twice for one exercise; wrong answers leave everything enabled for
					// another try.
					tfSolution.setEditable(false);
					btCheck.setEnabled(false);
					btSolve.setEnabled(false);
				}
				else lResponse.setText(strMsg3);
			}
			catch(NumberFormatException e)
			{
				// Text that is not a number counts as a wrong answer rather than raising an error.
				lResponse.setText(strMsg3);
			}
		}
		else if(evt.getSource().equals(btSolve))
		{
			// Shows the same entry that sol was parsed from, with its original decimal comma.
			tfSolution.setText(exerc[exerc.length-2].trim());
			tfSolution.setEditable(false);
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);

			// White background marks the pane as filled; the caret reset scrolls it back to the
			// top.
			edtSolution.setBackground(Color.WHITE);
			edtSolution.setText(genSolution());
			edtSolution.setCaretPosition(0);

			lResponse.setText(strMsg1);
			lResponse.setCaretPosition(0);
			
			// Counted once per exercise because the Solve button is disabled right above.
			cntCom++;
		}
		else if(evt.getSource().equals(btNew))
		{
			// Null background returns the pane to its inherited, empty-looking state.
			edtSolution.setBackground(null);
			edtSolution.setText("");

			genF1();
			edtTerm.setText(term);
			
			lResponse.setText("");
			// A new exercise advances the counter and re-enables the input and buttons that Check
			// or Solve had locked.
			cnt++;
			lCounter.setText(new StringBuilder(strCnt).append(" ").append(cnt).append(" (").append(cntUsr).append(":").append(cntCom).append(")").toString());
			btCheck.setEnabled(true);
			btSolve.setEnabled(true);
			tfSolution.setText("");
			tfSolution.setEditable(true);
		}
	}
}
