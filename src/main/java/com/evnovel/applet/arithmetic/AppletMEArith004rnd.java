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
 * This Applet provides exercises for
 * calculations with rational numbers: division
 * of decimal numbers.
 */
public class AppletMEArith004rnd extends JApplet implements ActionListener {
    // -- String variables:
    String[] exerc;            // array for exercise
    String exercise;           // displayed text
    String term;               // calculation term
    String solution;           // solution path
    double sol;                // solution value
	// -- dialog items:
	JEditorPane edtExercise;   // html editor for exercise
    JEditorPane edtTerm;       // html editor for arithmetic term
    Container textarea;        // work area
    JEditorPane edtSolution;   // html editor for solution path
    JTextField tfSolution;     // textfield for solution value
	JButton btCheck;           // 'check' button
	JButton btSolve;           // 'solve' button
	JButton btNew;             // 'new' button
	JLabel lCounter;           // label for counter
	JEditorPane lResponse;     // label for result message
    Container controlbar;      // bottom area
    // -- control variables:
    int cnt = 1;               // exercise counter
    int cntUsr = 0;            // user solution counter
    int cntCom = 0;            // computer solution counter
    // -- GUI strings:
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Das ist das richtige Ergebnis!";
    String strMsg2 = "Richtig";
    String strMsg3 = "Falsch";
    String strLabel01 = "Ergebnis: ";
    String strTempl1 = "L&ouml;sungsweg:";
    String strTempl2 = "Gegebenenfalls Kommma verschieben und dividieren:";
    // -- exercise parameters:
    int maxHighDigitsD = 3;    // number of divisor's high digits
    int maxLowDigitsD;         // number of divisor's low digits
    int maxHighDigitsQ = 3;    // number of quota's high digits
    int maxLowDigitsQ;         // number of quota's low digits
    boolean varDigits = false; // variable number of digits?
    boolean fixSize = false;   // equal number of divisor digits and quota digits?
	
	private static final long serialVersionUID = 1L;

	/**
	 * Init routine:
	 * Read parameters and prepare dialog objects.
	 */
    public void init() {
        // Prepare calculating parameters:
        if (getParameter("EXERCISE") != null) {
      		exercise = getParameter("EXERCISE");
      	} else { 
      		exercise = "";
      	}
        if (getParameter("MAX_HIGH_DIGITS_D") != null) {
        	try {
        		// A missing or unparsable parameter gives 3; non-negative minimums keep the
        		// generator's digit loops well formed.
        		maxHighDigitsD = Math.max(1, Integer.parseInt(getParameter("MAX_HIGH_DIGITS_D")));
        	} catch (NumberFormatException e) {
        		maxHighDigitsD = 3;
        	}
        }
        if (getParameter("MAX_LOW_DIGITS_D") != null) {
        	try {
        		// Zero low digits is allowed here, unlike the high digits which are clamped to at
        		// least 1.
        		maxLowDigitsD = Math.max(0, Integer.parseInt(getParameter("MAX_LOW_DIGITS_D")));
        	} catch (NumberFormatException e) {
        		maxLowDigitsD = 2;
        	}
        }
        if (getParameter("MAX_HIGH_DIGITS_Q") != null) {
        	try {
        		maxHighDigitsQ = Math.max(1, Integer.parseInt(getParameter("MAX_HIGH_DIGITS_Q")));
        	} catch (NumberFormatException e) {
        		maxHighDigitsQ = 3;
        	}
        }
        if (getParameter("MAX_LOW_DIGITS_Q") != null) {
        	try {
        		maxLowDigitsQ = Math.max(0, Integer.parseInt(getParameter("MAX_LOW_DIGITS_Q")));
        	} catch (NumberFormatException e) {
        		maxLowDigitsQ = 2;
        	}
        }
        if (getParameter("VAR_NUM_OF_DIGITS") != null) {
	  		// Any value other than exactly "true", including "TRUE", leaves the flag false.
	  		varDigits = getParameter("VAR_NUM_OF_DIGITS").equals("true");
        }
        if (getParameter("FIX_SIZE") != null) {
	  		fixSize = getParameter("FIX_SIZE").equals("true");
        }
        if (getParameter("BUTTON_CHECK") != null) {
        	strCheck = getParameter("BUTTON_CHECK");
        }
        if (getParameter("BUTTON_SOLVE") != null) {
        	strSolve = getParameter("BUTTON_SOLVE");
        }
        if (getParameter("BUTTON_NEW") != null) {
        	strNew = getParameter("BUTTON_NEW");
        }
        if (getParameter("COUNTER") != null) {
        	strCnt = getParameter("COUNTER");
        }
        if (getParameter("MESSAGE01") != null) {
        	strMsg1 = getParameter("MESSAGE01");
        }
        if (getParameter("MESSAGE02") != null) {
        	strMsg2 = getParameter("MESSAGE02");
        }
        if (getParameter("MESSAGE03") != null) {
        	strMsg3 = getParameter("MESSAGE03");
        }
        if (getParameter("LABEL01") != null) {
        	strLabel01 = getParameter("LABEL01");
        }
        if (getParameter("TEMPLATE01") != null) {
        	strTempl1 = getParameter("TEMPLATE01");
        }
        if (getParameter("TEMPLATE02") != null) {
        	strTempl2 = getParameter("TEMPLATE02");
        }
        
        textarea = new Container();
        GridBagLayout layoutmanager = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        textarea.setLayout(layoutmanager);
        
        // -- H E A D E R --------------------------------------------------------------------------
        JLabel title = new JLabel("MEX © 2008-2010 Sam Example", SwingConstants.RIGHT);
        title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
        title.setForeground(Color.GRAY);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        layoutmanager.addLayoutComponent(title, gbc);
        textarea.add(title);
        
        // -- E X E R C I S E ------------------------------------------------------------------------
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        edtExercise.setBackground(title.getBackground());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        layoutmanager.addLayoutComponent(edtExercise, gbc);
        textarea.add(edtExercise);
        
        // -- T E R M ------------------------------------------------------------------------------
        edtTerm = new JEditorPane("text/html", "");
        edtTerm.setEditable(false);
        // term is still null at this point; the real term is set after genF1() at the end of
        // init().
        edtTerm.setText(term);
        edtTerm.setBackground(title.getBackground());
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.2;
        layoutmanager.addLayoutComponent(edtTerm, gbc);
        textarea.add(edtTerm);
        
        // -- S O L U T I O N ----------------------------------------------------------------------
        edtSolution = new JEditorPane("text/html", "");
        edtSolution.setEditable(false);
        edtSolution.setBackground(null);
        
        // -- C O N T R O L  B A R ----------------------------------------------------------------
        controlbar = new Container();
        layoutmanager = new GridBagLayout();
        controlbar.setLayout(layoutmanager);
        
        // -- C O N T A I N E R  F O R  I N P U T  F I E L D  +  L A B E L ------------------------
        Container inputPanel = new Container();
        GridBagLayout inputLayout = new GridBagLayout();
        inputPanel.setLayout(inputLayout);
        
        // -------------------- L A B E L
        JLabel label = new JLabel(strLabel01);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        inputLayout.addLayoutComponent(label, gbc);
        inputPanel.add(label);
        
        // -------------------- T E X T F I E L D
        tfSolution = new JTextField("", 8);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        inputLayout.addLayoutComponent(tfSolution, gbc);
        inputPanel.add(tfSolution);

        // -------------------- I N P U T  F I E L D ( C O N T A I N E R ) 
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,2,2,2);   // top left, bottom right
        layoutmanager.addLayoutComponent(inputPanel, gbc);
        controlbar.add(inputPanel);
        
        // -- C O N T R O L  B U T T O N S ---------------------------------------------------------
        // -------------------- 'C H E C K' B U T T O N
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
        gbc.insets = new Insets(5,0,2,2);   // top left, bottom right
        layoutmanager.addLayoutComponent(btCheck, gbc);
        controlbar.add(btCheck);
        
        // -------------------- 'S O L V E' B U T T O N
        btSolve = new JButton(strSolve);
        btSolve.addActionListener(this);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,2,2,2);   // top left, bottom right
        layoutmanager.addLayoutComponent(btSolve, gbc);
        controlbar.add(btSolve);
        
        // -------------------- 'N E W' B U T T O N
        btNew = new JButton(strNew);
        btNew.addActionListener(this);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,2,2,2);   // top left, bottom right
        layoutmanager.addLayoutComponent(btNew, gbc);
        controlbar.add(btNew);
        
        // -------------------- E X E R C I S E  C O U N T E R
        lCounter = new JLabel(strCnt);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,0,2,2);   // top left, bottom right
        layoutmanager.addLayoutComponent(lCounter, gbc);
        controlbar.add(lCounter);
        
        // -------------------- R E S U L T  M E S S A G E
        lResponse = new JEditorPane("text/html", "");
        lResponse.setEditable(false);
        lResponse.setEditable(false);
        lResponse.setBackground(null);
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5,2,2,2);   // top left, bottom right
        JScrollPane scrollPane = new JScrollPane(lResponse);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        layoutmanager.addLayoutComponent(scrollPane, gbc);
        controlbar.add(scrollPane);
        
		// -- Z U S A M M E N B A U ----------------------------------------------------------------
	    JPanel panel = new JPanel();
	    layoutmanager = new GridBagLayout();
	    panel.setLayout(layoutmanager);
	    
	    // -------------------- T E X T  A R E A
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0,0,0,0);
	    layoutmanager.addLayoutComponent(textarea, gbc);
	    panel.add(textarea);
	   
	    // -------------------- S O L U T I O N
	    scrollPane = new JScrollPane(edtSolution);
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.gridheight = GridBagConstraints.RELATIVE;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0,0,0,0);
	    layoutmanager.addLayoutComponent(scrollPane, gbc);
	   	panel.add(scrollPane);
	   	
	    // -------------------- C O N T R O L  B A R
	    gbc.gridx = 0;
	    gbc.gridy = 2;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.gridheight = GridBagConstraints.REMAINDER;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1.0;
	    gbc.weighty = 0.0;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(0,0,0,0);
	    layoutmanager.addLayoutComponent(controlbar, gbc);
	    panel.add(controlbar);
	    
        // -- F I N  -----------------------------------------------------------------------------
	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(panel, BorderLayout.CENTER);
        
        // Must run after all components exist, because the term pane and counter label are filled
        // right after it.
        genF1();           // generate a exercise
        edtTerm.setText(term);
        // Counter format is "label n (user:computer)", for example "Aufgabe 1 (0:0)".
        lCounter.setText(strCnt + " " + cnt + " (" + cntUsr + ":" + cntCom + ")");
    }

    /**
     * Generation routine.
     * Calls a selected generator
     * and provides 'term' and 'sol'.
     *
     */
    void genF1() {
        // Index 0 holds the term; index 1 must hold a line containing '=' followed by the result,
        // which is parsed below.
        exerc = RealDivision.genRealDivision(maxHighDigitsD, maxLowDigitsD, maxHighDigitsQ, maxLowDigitsQ, varDigits, fixSize);
        term = "<html><body>" + exerc[0] + "</body></html>";
        // Text after the first '=' is the result, with a decimal comma turned into a point, so " =
        // 12,5" gives 12.5; without an '=' indexOf returns -1 and the whole line is parsed.
        sol = Double.parseDouble(exerc[1].substring(exerc[1].indexOf('=') + 1).replace(',','.').trim());
    }
    
    /**
     * Generate solution path.
     * 
     *
     */
    String genSolution() {
    	int i;
    	String str;
        // Rows go inside pre so their space padding keeps the digit columns aligned.
        str = "<html><body><u><b>"+ strTempl1+ "</b></u><br><b>"+ strTempl2+ "</b><br><pre>";
        // Starts at 1 to skip the term line at index 0.
        for (i = 1; i < exerc.length; i++) {
        	str = str + "\n" + exerc[i];
        }
        str = str + "</pre></body></html>";
        return(str);
    }

    /**
     * Action processor for user button events.
     *
     * @param  evt    Action event to process
     */
    public void actionPerformed(ActionEvent evt) {
        double inp;

        if (evt.getSource().equals(btCheck)) {
        	try {
        		// Accepts a comma or a point as decimal separator, so "12,5" and "12.5" both parse
        		// to 12.5; empty input throws and counts as wrong.
        		inp = Double.parseDouble(tfSolution.getText().trim().replace(',','.'));
        		// Exact double comparison; both sides come from parsing decimal text, so equal
        		// decimal strings give equal values.
        		if (inp == sol) {
        			lResponse.setText(strMsg2);
        			cntUsr++;
        			// A correct answer locks the field and both buttons until a new exercise is
        			// requested.
        			tfSolution.setEditable(false);
        			btCheck.setEnabled(false);
        			btSolve.setEnabled(false);
        		} else {
        			lResponse.setText(strMsg3);
        		}
        	} catch (NumberFormatException e) {
        		lResponse.setText(strMsg3);
        	}
        } else if (evt.getSource().equals(btSolve)) {
       		// Shows the result as printed by the generator, keeping its decimal comma.
       		tfSolution.setText(exerc[1].substring(exerc[1].indexOf('=') + 1).trim());
    		tfSolution.setEditable(false);
    		btCheck.setEnabled(false);
    		btSolve.setEnabled(false);
    		edtSolution.setBackground(Color.WHITE);
    		edtSolution.setText(genSolution());
    		// Scroll both panes back to the top after replacing their text.
    		edtSolution.setCaretPosition(0);
    		lResponse.setText(strMsg1);
    		lResponse.setCaretPosition(0);
        	// Only the computer counter is incremented here; a correct check increments the user
        	// counter.
        	cntCom++;
        } else if (evt.getSource().equals(btNew)) {
        	// Clears the solution pane and restores the controls disabled by a correct check or a
        	// shown solution.
        	edtSolution.setBackground(null);
        	edtSolution.setText("");
        	genF1();
        	edtTerm.setText(term);
        	lResponse.setText("");
            cnt++;
            // Counter text is rebuilt after cnt is incremented so it shows the new exercise
            // number.
            lCounter.setText(strCnt + " " + cnt + " (" + cntUsr + ":" + cntCom + ")");
    		btCheck.setEnabled(true);
    		btSolve.setEnabled(true);
    		tfSolution.setText("");
    		tfSolution.setEditable(true);
        }
    }
    

}
