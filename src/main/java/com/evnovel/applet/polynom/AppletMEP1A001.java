/*
 * Line-equation exercise applet. init reads the slope m and intercept b (decimals or fractions),
 * their tolerances and the display texts from applet parameters, then stacks the HTML exercise
 * text, a DisplayDP1 given the line "g" and a control bar into one panel. The control bar has
 * input fields for slope and intercept, Check and Solve buttons and a response label.
 * actionPerformed compares the typed values with m and b within the tolerances and reports which
 * part is right. A full match or a press on Solve locks the fields and buttons, so the exercise
 * ends there.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.display.DisplayDP1;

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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AppletMEP1A001 extends JApplet implements ActionListener{

	/**
	 * Parameter text kept as given, so Solve can show a fraction such as "2/3" in its original
	 * form rather than as a decimal.
	 */
	String mTerm, bTerm;
	/**
	 * m and b are the parsed target values; tm and tb are absolute tolerances, and their default
	 * of 0 demands an exact match.
	 */
	double m, b, tm, tb;
	String exercise, term;
	JEditorPane edtExercise;
	Container textarea;
	DisplayDP1 display;
	JButton btCheck, btSolve;
	JTextField tfM, tfB;
	JLabel lResponse;
	Container controlbar;
	
	/**
	 * German default texts; init replaces each one whose BUTTON_ or MESSAGE parameter is set.
	 */
	String strCheck = "Prüfen", strSolve = "Lösung",  strMsg1 = "Steigung: richtig, Y-Achsenabschnitt: falsch", strMsg2 = "Steigung: falsch, Y-Achsenabschnitt: richtig", strMsg3 = "Steigung: falsch,\n Y-Achsenabschnitt: falsch", strMsg4 = "Das ist die gesuchte Geradengleichung!", strMsg5 = "Richtig", strMsg6 = "Steigung enthält unzulässigen Wert.", strMsg7 = "Y-Achsenabschnitt enthält unzulässigen Wert.", strMsg8 = "Kein Wert für die Steigung angegeben.", strMsg9 = "Kein Wert für den Y-Achsenabschnitt angegeben.";
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public void init(){
		GridBagLayout layoutmanager;
		GridBagConstraints gbc;
		Container polynom;
		JLabel title, label;
		JPanel p;
		
		// Retrieve values from applet parameters
		if(this.getParameter("m") != null) mTerm = this.getParameter("m"); else mTerm = "0";
		if(this.getParameter("b") != null) bTerm = this.getParameter("b"); else bTerm = "0";
		// parseNumber throws NumberFormatException on a malformed m or b parameter, and nothing
		// here catches it, so init stops with that exception.
		m = parseNumber(mTerm);
		b = parseNumber(bTerm);
		if(this.getParameter("TOLERANCE_M") != null){
			try{
				// An unparsable tolerance falls back to 0 instead of aborting init.
				tm = Double.parseDouble(this.getParameter("TOLERANCE_M"));
			}catch(NumberFormatException e){
				tm = 0d;
			}
		}else{
			tm = 0d;
		}
		if(this.getParameter("TOLERANCE_B") != null){
			try{
				tb = Double.parseDouble(this.getParameter("TOLERANCE_B"));
			}catch(NumberFormatException e){
				tb = 0d;
			}
		}else{
			tb = 0d;
		}
		if(this.getParameter("EXERCISE") != null) exercise = this.getParameter("EXERCISE"); else exercise = "";	
		if(this.getParameter("TERM") != null) term = this.getParameter("TERM"); else term = "";	
		
		// Adjust local strings according to parameters
		if(this.getParameter("BUTTON_CHECK") != null) strCheck = this.getParameter("BUTTON_CHECK");
		if(this.getParameter("BUTTON_SOLVE") != null) strSolve = this.getParameter("BUTTON_SOLVE");
		if(this.getParameter("MESSAGE01") != null) strMsg1 = this.getParameter("MESSAGE01");
		if(this.getParameter("MESSAGE02") != null) strMsg2 = this.getParameter("MESSAGE02");
		if(this.getParameter("MESSAGE03") != null) strMsg3 = this.getParameter("MESSAGE03");
		if(this.getParameter("MESSAGE04") != null) strMsg4 = this.getParameter("MESSAGE04");
		if(this.getParameter("MESSAGE05") != null) strMsg5 = this.getParameter("MESSAGE05");
		if(this.getParameter("MESSAGE06") != null) strMsg6 = this.getParameter("MESSAGE06");
		if(this.getParameter("MESSAGE07") != null) strMsg7 = this.getParameter("MESSAGE07");
		if(this.getParameter("MESSAGE08") != null) strMsg8 = this.getParameter("MESSAGE08");
		if(this.getParameter("MESSAGE09") != null) strMsg9 = this.getParameter("MESSAGE09");
		
		// Text area
		textarea = new Container();
		layoutmanager = new GridBagLayout();
		gbc = new GridBagConstraints();
		textarea.setLayout(layoutmanager);
		
		// Introduction
		title = new JLabel("MEX © 2008-2010 Jan Beispiel", SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx = 0; gbc.gridy = 0; 
		gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		layoutmanager.addLayoutComponent(title, gbc);
		textarea.add(title);
		
		// Exercise HTML
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		edtExercise.setBackground(title.getBackground());
		gbc.gridx = 0; gbc.gridy = 1; 
		gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		layoutmanager.addLayoutComponent(edtExercise, gbc);
		textarea.add(edtExercise);
				
		// Display
		display = new DisplayDP1();
		// The display gets the parsed slope and intercept, not the parameter text.
		display.addLine("g", m, b, Color.BLUE);

		// Control Bar
		controlbar = new Container();
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		
		// Polynom Text
		polynom = new Container();
		polynom.setLayout(new BoxLayout(polynom, BoxLayout.LINE_AXIS));
		label = new JLabel("y =");
		polynom.add(label);
		// The typed line reads "y = [tfM] x [tfB]", so the intercept field carries its own sign,
		// as in "+ 3".
		tfM = new JTextField("", 8); polynom.add(tfM);
		label = new JLabel(" x "); polynom.add(label);
		tfB = new JTextField("", 8); polynom.add(tfB);
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 3; gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(polynom, gbc);
		controlbar.add(polynom);
			
		// Button Check
		btCheck = new JButton(strCheck); btCheck.addActionListener(this);
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 1; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(btCheck, gbc);
		controlbar.add(btCheck);
		
		// Button Solve
		btSolve = new JButton(strSolve); btSolve.addActionListener(this);
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(btSolve, gbc);
		controlbar.add(btSolve);
		
		// Response 
		lResponse = new JLabel("");
		gbc.gridx = 2; gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(lResponse, gbc);
		controlbar.add(lResponse);
		
		// Main Panel
		p = new JPanel();
		p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		
		// Assemble Layout
		p.add(textarea);
		p.add(display);
		p.add(controlbar);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
	}
	
	// Convert string to double looking for fractions
	double parseNumber(String s){
		String uaps = "";
		
		s = s.trim();
		for(int i=0; i<s.length(); i++) if(s.charAt(i) != ' ') uaps += s.charAt(i);
		if(uaps.indexOf("/") > 0){
			double v1 = Double.parseDouble(uaps.substring(0, uaps.indexOf("/")));
			double v2 = Double.parseDouble(uaps.substring(uaps.indexOf("/") + 1));
			return(v1 / v2);
		}
		return(Double.parseDouble(uaps));
	}
	
	// Read the buttons
	@Override
	public void actionPerformed(ActionEvent evt){
		double mu, bu;
		boolean mOk, bOk, ok;
		
		if(evt.getSource().equals(btCheck)){
			// Prefix the y-intercept with a sign if the user gave none
			if(!tfB.getText().trim().isEmpty() && !tfB.getText().trim().startsWith("+") && !tfB.getText().trim().startsWith("-")) tfB.setText(" + " + tfB.getText().trim());
			mu = 0; bu = 0;
			ok = true;
			
			// parse user values
			try{
				// The intercept is parsed and checked only once the slope has parsed, so the label
				// shows at most one input error at a time.
				mu = parseNumber(tfM.getText());
			}catch(java.lang.NumberFormatException e){
				ok = false;
				// The emptiness test uses the untrimmed text, so a field holding only spaces gets
				// the invalid-value message rather than the missing-value one.
				if(tfM.getText().length() <= 0) lResponse.setText(strMsg8); else lResponse.setText(strMsg6);
			}
			if(ok){
				try{
					bu = parseNumber(tfB.getText());
				}catch(java.lang.NumberFormatException e){
					ok = false;
					if(tfB.getText().length() <= 0) lResponse.setText(strMsg9); else lResponse.setText(strMsg7);
				}
				// Validate
				if(ok){
					// The bounds are inclusive. Example: m = 0.5 and tm = 0.01 accept any slope
					// from 0.49 to 0.51.
					mOk = m-tm <= mu && mu <= m+tm;
					bOk = b-tb <= bu && bu <= b+tb;
					
					if(mOk){
						if(bOk){
							// A correct answer locks both buttons and both fields, the same way
							// Solve does, so the result cannot change afterwards.
							btCheck.setEnabled(false);
							btSolve.setEnabled(false);
							tfM.setEditable(false);
							tfB.setEditable(false);
							lResponse.setText(strMsg5);
						}else{
							lResponse.setText(strMsg1);
						}
					}else{
						if(bOk){
							lResponse.setText(strMsg2);
						}else{
							lResponse.setText(strMsg3);
						}			
					}
				}
			}
		}else if(evt.getSource().equals(btSolve)){
			// Just show the solution
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);
			tfM.setEditable(false);
			tfB.setEditable(false);
			// An unsigned intercept is shown as "+ 3" so the revealed line reads like the
			// equation. bTerm itself is overwritten, but Solve disables itself, so this runs at
			// most once.
			if(!bTerm.trim().startsWith("+") && !bTerm.trim().startsWith("-")) bTerm = "+ " + bTerm.trim();
			tfM.setText(mTerm);
			tfB.setText(bTerm);
			lResponse.setText(strMsg4);
		}
	}
}
