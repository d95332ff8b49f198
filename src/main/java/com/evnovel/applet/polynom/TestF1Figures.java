/*
 * Runs a line-fitting exercise as an applet. init reads the target slope m, the intercept b, their
 * tolerances and all texts from applet parameters. It then stacks the exercise text, a DisplayDP1
 * holding a line named "user", and a control bar with Check, Solve and a response label.
 * actionPerformed handles both buttons: Check reads the user line's slope and intercept and
 * reports which of the two lie within tolerance, while Solve draws the target line. Solve, and a
 * fully correct Check, end the exercise by disabling both buttons. All state lives in fields that
 * init writes and the handler reads.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.display.DisplayDP1;
import com.evnovel.mex.display.Line;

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
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Acts as the listener of both buttons, so actionPerformed tells them apart by comparing the event
 * source.
 */
public class TestF1Figures extends JApplet implements ActionListener {
	
	/**
	 * Target slope and intercept; a missing parameter leaves 0, so the default target is the line
	 * y = 0.
	 */
	double m;
	double b;
    
    /**
     * Half-widths of the accepted bands around m and b, compared inclusively in actionPerformed.
     */
    double tm;
    double tb;
    
    /**
     * HTML shown in the two read-only panes, empty when the parameter is absent.
     */
    String exercise;
    String term;
    
    JEditorPane edtExercise;
    JEditorPane edtTerm;
    Container textarea;
    DisplayDP1 display;
    
    JButton btCheck;
    JButton btSolve;
    JLabel lResponse;
    Container controlbar;
    
    /**
     * Defaults for the button and message texts; each is replaced only when init finds the
     * matching parameter, and it must be set before the components that use it are built.
     */
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strMsg1 = "Steigung: richtig, Y-Achsenabschnitt: falsch";
    String strMsg2 = "Steigung: falsch, Y-Achsenabschnitt: richtig";
    String strMsg3 = "Steigung: falsch,\n Y-Achsenabschnitt: falsch";
    String strMsg4 = "Das ist die gesuchte Gerade!";
    String strMsg5 = "Richtig";
    
	private static final long serialVersionUID = 1L;

	/**
	 * Reads every parameter before building any component, because the buttons, panes and later
	 * messages take their texts from the fields set here.
	 */
	public void init() {
		
		//SLOPE
		if (this.getParameter("m") != null) this.m = Double.parseDouble(this.getParameter("m"));
		else this.m = 0;
		
		//DELTA_Y
		if (this.getParameter("b") != null) this.b = Double.parseDouble(this.getParameter("b"));
		else this.b = 0;
		
		//TOLERANCE_M
		if (this.getParameter("TOLERANCE_M") != null) {
			// A tolerance parameter that is missing or not a number becomes 0. Combined with the
			// inclusive check in actionPerformed, Check then accepts only the exact value.
			try { this.tm = Double.parseDouble(this.getParameter("TOLERANCE_M")); } 
			catch (NumberFormatException e) { this.tm = 0; }
		} else this.tm = 0;
		
		//TOLERANCE_B
		if (this.getParameter("TOLERANCE_B") != null) {
			try { this.tb = Double.parseDouble(this.getParameter("TOLERANCE_B")); } 
			catch (NumberFormatException e) { this.tb = 0; }
		} else this.tb = 0;
		
		//EXERCISE
		if (this.getParameter("EXERCISE") != null) this.exercise = this.getParameter("EXERCISE");
		else this.exercise = "";
		
		//TERM
		if (this.getParameter("TERM") != null) this.term = this.getParameter("TERM");
		else this.term = "";
		
		//BUTTON_CHECK
		if (this.getParameter("BUTTON_CHECK") != null) strCheck = this.getParameter("BUTTON_CHECK");
		//BUTTON_SOLVE
		if (this.getParameter("BUTTON_SOLVE") != null) strSolve = this.getParameter("BUTTON_SOLVE");
		//MESSAGE01
		if (this.getParameter("MESSAGE01") != null) strMsg1 = this.getParameter("MESSAGE01");
		//MESSAGE02
		if (this.getParameter("MESSAGE02") != null) strMsg2 = this.getParameter("MESSAGE02");
		//MESSAGE03
		if (this.getParameter("MESSAGE03") != null) strMsg3 = this.getParameter("MESSAGE03");
		//MESSAGE04
		if (this.getParameter("MESSAGE04") != null) strMsg4 = this.getParameter("MESSAGE04");
		//MESSAGE05
		if (this.getParameter("MESSAGE05") != null) strMsg5 = this.getParameter("MESSAGE05");
		
		
        // ====== Textarea =======
		textarea = new Container();
		// Constraints are handed straight to the layout before add; GridBagLayout keeps its own
		// copy, so one gbc object can be reused for every component, and the plain add call leaves
		// the stored constraints untouched.
		GridBagLayout layoutmanager = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		textarea.setLayout(layoutmanager);
		JLabel title;
		title = new JLabel("MEX © 2008-2010 Jane Doe",SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		// weighty 0 keeps the credit row at its preferred height.
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		layoutmanager.addLayoutComponent(title, gbc);
		textarea.add(title);
		
		edtExercise=new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(this.exercise);
		// Matching the label's background makes the read-only panes look like plain text on the
		// panel.
		edtExercise.setBackground(title.getBackground());
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		layoutmanager.addLayoutComponent(edtExercise, gbc);
	    textarea.add(edtExercise);
	    
	    edtTerm=new JEditorPane("text/html", "");
	    edtTerm.setEditable(false);
	    edtTerm.setText(this.term);
	    edtTerm.setBackground(title.getBackground());
	    gbc.gridx = 0; gbc.gridy = 2;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Last row: REMAINDER height and the only non-zero weighty in the textarea hand all spare
		// vertical space to the term pane.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 0.2;
		layoutmanager.addLayoutComponent(edtTerm, gbc);
	    textarea.add(edtTerm);
        
        // ====== Display ======
		display = new DisplayDP1();
		// The name "user" is the key actionPerformed uses with getLine and removeLine, so all
		// three must match.
		display.addLine("user");

		// ====== Control bar =======
		
	    controlbar = new Container();
	    // A fresh layout for the control bar, but gbc still carries the textarea values; every
	    // field these cells depend on is therefore set again, and anchor and insets are set here
	    // for the first time.
	    layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		
		// -- Check --
		
		btCheck=new JButton(strCheck);
		btCheck.addActionListener(this);
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(btCheck, gbc);
		controlbar.add(btCheck);
		
		// -- Solve --
		
		btSolve=new JButton(strSolve);
		btSolve.addActionListener(this);
		gbc.gridx = 1; gbc.gridy = 0;
		// RELATIVE makes Solve the next-to-last cell of the row, leaving the rest of the row to
		// the response label.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(btSolve, gbc);
		controlbar.add(btSolve);
		
		// -- Respond --
		
		lResponse = new JLabel("");
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		// The label alone has weightx 1.0, so it takes all spare width and, anchored EAST, shows
		// its text at the right while the buttons stay packed at the left.
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(lResponse, gbc);
		controlbar.add(lResponse);
		
	    JPanel p = new JPanel();
	    p.setBorder(BorderFactory.createCompoundBorder(
	    	    BorderFactory.createEtchedBorder(),
	    	    BorderFactory.createEmptyBorder(5,5,5,5)));
	    // Stacks the text, the display and the control bar top to bottom, in the order they are
	    // added.
	    p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
	    p.add(textarea);
	    p.add(display);
	    p.add(controlbar);
	    
	    this.getContentPane().setLayout(new BorderLayout());
	    this.getContentPane().add(p, BorderLayout.CENTER);
	}
	
	
	
	public void actionPerformed(ActionEvent evt) {
		
		// ====== Check ======
		if(evt.getSource().equals(btCheck)) {

			// -- Compare slope and intercept --
			
			Line l = display.getLine("user");
			double ml = l.getM();
			double bl = l.getB();
			
			// Both bounds are inclusive. With m=2 and tm=0.5 slopes from 1.5 to 2.5 pass.
			// A tolerance of 0 therefore accepts only exactly m.
			boolean mOk = (this.m-this.tm<=ml && ml<=this.m+this.tm) ;
			// Example: b=-1 with tb=0.25 accepts intercepts from -1.25 to -0.75.
			boolean bOk = (this.b-this.tb<=bl && bl<=this.b+this.tb) ;
			
			// Four outcomes: both in range gives strMsg5, only the slope gives strMsg1, only the
			// intercept gives strMsg2, and neither gives strMsg3; only the first ends the
			// exercise.
			if(mOk) {
				if(bOk) {
					// -- Game over --
					
					//disable controls
					btCheck.setEnabled(false);
					btSolve.setEnabled(false);
					// The user's line is replaced by the target line, drawn in blue under the name
					// "g".
					display.removeLine("user");
					display.addLine("g",  this.m, this.b, Color.BLUE);
					//add congratulation Message
					lResponse.setText(strMsg5);
				} else {
					lResponse.setText(strMsg1);
				}
			} else {
				if(bOk) {
					lResponse.setText(strMsg2);
				} else {
					lResponse.setText(strMsg3);
				}
			}
		
		// ====== Solve ======
		} else if(evt.getSource().equals(btSolve)) {
			// Solve ends the exercise too; the user's line stays, so the red target line "s" is
			// drawn alongside it, and the disabled buttons keep it from being added twice or
			// checked afterwards.
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);
			
			this.display.addLine("s",  this.m, this.b, Color.RED);
			this.lResponse.setText(strMsg4);
		}
	}
}
