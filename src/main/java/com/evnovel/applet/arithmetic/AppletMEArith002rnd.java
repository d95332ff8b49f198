/*
 * Shows a randomly generated decimal subtraction exercise in an applet, checks the result the user
 * types, can reveal a worked solution, and can replace the exercise with a new one. init reads
 * applet parameters into the configuration and caption fields, builds nested GridBagLayout
 * containers, and then calls genF1 to fill exerc, term and sol. actionPerformed dispatches on the
 * clicked button: check compares the parsed input with sol, solve renders the remaining exerc
 * entries through genSolution, and new calls genF1 again and re-enables the controls. genF1 must
 * have run before any button handler, because all of them read exerc or sol.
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
import javax.swing.SwingConstants;

/**
 * The applet is its own listener for all three buttons, and it keeps the current exercise and the
 * counters in fields shared by init and actionPerformed.
 */
public class AppletMEArith002rnd extends JApplet implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	// layout itmes
	Container textarea, controlbar;
	JEditorPane edtExercise, edtTerm, edtSolution;
	JTextField  tfSolution;
	JButton btCheck, btSolve, btNew;
	JLabel lCounter;
	JEditorPane lResponse;
	
	// counter
	int cnt = 1;	// counts the generated exercises
	/**
	 * Raised at most once per exercise, because a correct check disables the check button until a
	 * new exercise is made.
	 */
	int cntUsr = 0;	// counts the exercises solved by user
	int cntCom = 0;	// counts the exercises solved by computer
	
	// labels
	String strCheck  = "Pr\u00fcfen";		// button caption
	String strSolve  = "L\u00f6sung";		// button caption
	String strNew    = "Neue Aufgabe";		// button caption
	String strCnt    = "Aufgabe";			// label caption
	String strMsg1   = "Das ist das richtige Ergebnis!";	// label caption
	String strMsg2   = "Richtig";			// label caption
	String strMsg3   = "Falsch";			// label caption
	String strLabel01= "Ergebnis: ";		// label caption
	/**
	 * Holds an HTML entity rather than a Unicode escape because it is inserted into the HTML
	 * solution pane.
	 */
	String strTempl1 = "L&ouml;sungsweg:";		// label caption
	String strTempl2 = "Untereinander schreiben und abziehen:";	// label caption

	// exercise
	String exercise;	// exercise text
	
	// variables
	String  exerc[];	// exercise and solution (as HTML string list)
	String  term;		// term exercise			
	String  solution;	// solution template
	/**
	 * Parsed from the second-to-last exerc entry and compared exactly with the user's parsed
	 * input.
	 */
	double  sol;		// solution value
	// configuration
	int    maxHighDigits = 3;	// maximum number of digits left of the decimal point
	/**
	 * Has no initializer, so it stays 0 when MAX_LOW_DIGITS is absent; it becomes 2 only when the
	 * parameter is present but not an integer.
	 */
	int    maxLowDigits;	// maximum number of digits right of the decimal point
	boolean varDigits = false; 	// random number of digits for digits right of the decimal point (up to the maximum)
	boolean fixSize = false;	// defines if the exercise provides simply the number of digits in order to size the input field
	
	
	/**
	 * Initializes the Applet, retrieves parameters and defines the Layout of the Applet.
	 */
	@Override
	public void init() {
		// retrieve parameters
		if (getParameter("EXERCISE") != null)
			exercise = getParameter("EXERCISE"); else exercise = "";
		if (getParameter("MAX_HIGH_DIGITS") != null)
			try {
				// Clamped to at least 1: "0" or "-4" gives 1, and an unparsable value such as
				// "abc" falls back to 3.
				maxHighDigits = Math.max(1, Integer.parseInt(getParameter("MAX_HIGH_DIGITS"))); // force positive number -> min 1
			} catch (NumberFormatException e) {
				maxHighDigits = 3;
			}
		if (getParameter("MAX_LOW_DIGITS") != null)
			try {
				// Clamped to at least 0, so "-1" gives 0.
				maxLowDigits = Math.max(0, Integer.parseInt(getParameter("MAX_LOW_DIGITS"))); // force non-negative number
			} catch (NumberFormatException e) {
				maxLowDigits = 2;
			}
		if (getParameter("VAR_NUM_OF_DIGITS") != null)
			varDigits = getParameter("VAR_NUM_OF_DIGITS").equals("true");
		if (getParameter("FIX_SIZE") != null)
			fixSize = getParameter("FIX_SIZE").equals("true");
		if (getParameter("BUTTON_CHECK") != null)
			strCheck = getParameter("BUTTON_CHECK");
		if (getParameter("BUTTON_SOLVE") != null)
			strSolve = getParameter("BUTTON_SOLVE");
		if (getParameter("BUTTON_NEW") != null)
			strNew = getParameter("BUTTON_NEW");
		if (getParameter("COUNTER") != null)
			strCnt = getParameter("COUNTER");
		if (getParameter("MESSAGE01") != null)	// solution shown
			strMsg1 = getParameter("MESSAGE01");
		if (getParameter("MESSAGE02") != null)	// input ok
			strMsg2 = getParameter("MESSAGE02");
		if (getParameter("MESSAGE03") != null)	// input not ok
			strMsg3 = getParameter("MESSAGE03");
		if (getParameter("LABEL01") != null)	// label "result"
			strLabel01 = getParameter("LABEL01");
		if (getParameter("TEMPLATE01") != null)	// template "calculation path"
			strTempl1 = getParameter("TEMPLATE01");
		if (getParameter("TEMPLATE02") != null)	// template "underneath each other..."
			strTempl2 = getParameter("TEMPLATE02");
		// Layout
		// Create top-level Container
		textarea = new Container();
		// One GridBagConstraints object is reused for every component in all containers; anchor
		// and insets keep whatever was last set, so the first two panes use the defaults until the
		// input panel sets them.
		GridBagLayout layoutmanager = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		textarea.setLayout(layoutmanager); 
		// Add Title
		JLabel title = new JLabel("MEX \u00a9 2008-2010 Jane Doe", SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
		gbc.fill = GridBagConstraints.BOTH; gbc.weightx=1.0; gbc.weighty=0.0;
		layoutmanager.addLayoutComponent(title, gbc);
		textarea.add(title);
		// Add exercise text
		edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		// The exercise text is set only here; the new-exercise handler changes only the term and
		// solution panes.
		edtExercise.setText(exercise);
		edtExercise.setBackground(title.getBackground());
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
		gbc.fill = GridBagConstraints.BOTH; gbc.weightx=1.0; gbc.weighty=0.0;
		layoutmanager.addLayoutComponent(edtExercise, gbc);
		textarea.add(edtExercise);
		// Add Term
		edtTerm = new JEditorPane("text/html","");
		edtTerm.setEditable(false);
		// term is still null here because genF1 has not yet run; the real text is set after
		// generation at the end of init.
		edtTerm.setText(term);
		edtTerm.setBackground(title.getBackground());
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH; gbc.weightx=1.0; gbc.weighty=0.2;
		layoutmanager.addLayoutComponent(edtTerm, gbc);
		textarea.add(edtTerm);
		// Add solution (template)
		edtSolution = new JEditorPane("text/html","");
		edtSolution.setEditable(false);
		// A null background makes the pane show its parent's background; solve switches it to
		// white and new resets it to null.
		edtSolution.setBackground(null);
		// Create control panel
		controlbar = new Container();
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager); 
		// Add result comparison
		Container inputPanel = new Container();
		GridBagLayout inputLayout = new GridBagLayout();
		inputPanel.setLayout(inputLayout);
		JLabel label = new JLabel(strLabel01);
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL; gbc.weightx=0.0; gbc.weighty=0.0;
		inputLayout.addLayoutComponent(label, gbc);
		inputPanel.add(label);
		tfSolution = new JTextField("", 8);
		gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE; gbc.weightx=1.0; gbc.weighty=0.0;
		inputLayout.addLayoutComponent(tfSolution, gbc);
		inputPanel.add(tfSolution);
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=4; gbc.gridheight=1;
		gbc.fill = GridBagConstraints.NONE; gbc.weightx=0.0; gbc.weighty=0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(5,2,2,2);
		// The input panel spans four columns on row 0, above the three buttons on row 1 and the
		// response pane starting at column 3.
		layoutmanager.addLayoutComponent(inputPanel, gbc);
		controlbar.add(inputPanel);
		// Add Control-Buttons
		btCheck = new JButton(strCheck);
		btCheck.addActionListener(this);
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE; gbc.weightx=0.0; gbc.weighty=0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(btCheck, gbc);
		controlbar.add(btCheck);
		btSolve = new JButton(strSolve);
		btSolve.addActionListener(this);
		gbc.gridx=1; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE; gbc.weightx=0.0; gbc.weighty=0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btSolve, gbc);
		controlbar.add(btSolve);
		btNew = new JButton(strNew);
		btNew.addActionListener(this);
		gbc.gridx=2; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE; gbc.weightx=0.0; gbc.weighty=0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(5,2,2,2);
		layoutmanager.addLayoutComponent(btNew, gbc);
		controlbar.add(btNew);
		// Add counter
		lCounter = new JLabel(strCnt);
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=3; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE; gbc.weightx=0.0; gbc.weighty=1.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(5,0,2,2);
		layoutmanager.addLayoutComponent(lCounter, gbc);
		controlbar.add(lCounter);
		// Add result / response
		lResponse = new JEditorPane("text/html","");
		lResponse.setEditable(false);
		lResponse.setEditable(false);
		lResponse.setBackground(null);
		gbc.gridx=3; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=2;
		gbc.fill = GridBagConstraints.BOTH; gbc.weightx=1.0; gbc.weighty=1.0;
		gbc.anchor = GridBagConstraints.EAST; gbc.insets = new Insets(5,2,2,2);
		// The response pane sits in a borderless scroll pane so longer messages can scroll without
		// a visible frame.
		JScrollPane scrollPane = new JScrollPane(lResponse);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		layoutmanager.addLayoutComponent(scrollPane, gbc);
		controlbar.add(scrollPane);
		// Set up Main Panel
		JPanel mainPanel = new JPanel();
		layoutmanager = new GridBagLayout();
		mainPanel.setLayout(layoutmanager);
		// Add Exercise Panel
		gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
		gbc.fill = GridBagConstraints.HORIZONTAL; gbc.weightx=1.0; gbc.weighty=0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(0,0,0,0);
		layoutmanager.addLayoutComponent(textarea, gbc);
		mainPanel.add(textarea);
		// Add Solution Panel
		scrollPane = new JScrollPane(edtSolution);
		gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH; gbc.weightx=1.0; gbc.weighty=1.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(0,0,0,0);
		layoutmanager.addLayoutComponent(scrollPane, gbc);
		mainPanel.add(scrollPane);
		// Add Control Panel
		gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL; gbc.weightx=1.0; gbc.weighty=0.0;
		gbc.anchor = GridBagConstraints.WEST; gbc.insets = new Insets(0,0,0,0);
		layoutmanager.addLayoutComponent(controlbar, gbc);
		mainPanel.add(controlbar);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// Generate Exercise
		genF1();
		edtTerm.setText(term);
		lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
	}
	
	/**
	 * Generates an exercise (subtraction)
	 */
	void genF1()
	{
		// Entry 0 is used as the displayed term, entries 1 and after form the solution template,
		// and the second-to-last entry holds the numeric result, possibly with a decimal comma.
		exerc = RealSubtraction.genRealSubtraction(maxHighDigits, maxLowDigits, varDigits, fixSize);
		term = "<html><body>"+exerc[0]+"</body></html>";
		// For example " 12,5 " becomes " 12.5 ", then "12.5", then 12.5; a non-numeric entry would
		// throw NumberFormatException, which is not caught here.
		sol = Double.parseDouble(exerc[exerc.length-2].replace(',', '.').trim());
	}
	
	/**
	 * Renders the solution
	 * @return solution template
	 */
	String genSolution()
	{
		// The template captions are inserted without escaping, so parameter values are interpreted
		// as HTML.
		String str = "<html><body><u><b>"+strTempl1+"</b></u><br><b>"+strTempl2+"</b><br><pre>";
		// Starting at 1 skips the term; each entry is placed on its own line inside the pre block,
		// so its spacing is shown as given.
		for (int i=1; i<exerc.length; i++)
		{
			str+="\n";
			str+=exerc[i];
		}
		str+="</pre></body></html>";
		return str;
	}
	
	/**
	 * Handles the button clicks
	 * @param evt the action event
	 */
	@Override
    public void actionPerformed(ActionEvent evt)
	{
    	if (evt.getSource().equals(btCheck)) {
    		try {
    			// Commas are replaced so "7,25" parses as 7.25; empty or non-numeric input throws
    			// and is answered with the wrong-answer message.
    			double inp = Double.parseDouble(tfSolution.getText().trim().replace(',', '.')); // replace commas by points and parse the number
    			// This is an exact double comparison: "3,50" and "3.5" both parse to 3.5 and
    			// match, but any input that parses to a different double counts as wrong.
    			if (inp == sol) {
    				lResponse.setText(strMsg2);
    				// Locking the field and both buttons after a correct answer stops it from
    				// being counted twice; after a wrong answer everything stays enabled so the
    				// user can retry.
    				tfSolution.setEditable(false);
    				btCheck.setEnabled(false);
    				btSolve.setEnabled(false);
    				//counter
    				cntUsr++;
    			}
    			else {
    				lResponse.setText(strMsg3);
    			}
    		}
    		catch (NumberFormatException nfe){
    			lResponse.setText(strMsg3);
    		}
    	}
    	else if (evt.getSource().equals(btSolve)) {
    		// The field shows the stored result string itself, not a reformatting of sol.
    		tfSolution.setText(exerc[exerc.length-2].trim());
			tfSolution.setEditable(false);
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);
			// show template solution
			edtSolution.setBackground(Color.WHITE);
			edtSolution.setText(genSolution());
			// Moving the caret to 0 scrolls the solution pane back to its top.
			edtSolution.setCaretPosition(0);
			// show result
			lResponse.setText(strMsg1);
			// The response pane scrolls back to its top so the start of the message is visible.
			lResponse.setCaretPosition(0);
			//counter
    		cntCom++;
    	}
    	else if (evt.getSource().equals(btNew)) {
    		//reset solution
    		edtSolution.setBackground(null);
    		// The old template must be cleared here because genF1 replaces exerc but does not
    		// touch this pane.
    		edtSolution.setText("");
    		//generate new task
    		genF1();
    		edtTerm.setText(term);
    		lResponse.setText("");
    		//counter
    		cnt++;
    		// The counter reads caption, number, then user:computer solves; after the third
    		// exercise with one solved by each it shows "Aufgabe 3 (1:1)".
    		lCounter.setText(strCnt+" "+cnt+" ("+cntUsr+":"+cntCom+")");
    		//enable check, solve
    		btCheck.setEnabled(true);
			btSolve.setEnabled(true);
			//enable text field
			tfSolution.setText("");
			// The field is cleared and made editable again because a correct check or a solve left
			// it read-only.
			tfSolution.setEditable(true);
    	}
    }

}
