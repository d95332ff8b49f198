package com.evnovel.applet.polynom;

import com.evnovel.mex.display.Range;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

/**
 *
 * <p><b>Terminerkennung der Linearfunktion</b> ({@link AppletMEP1A009rnd})</p>
 * 
 * <p>Der y-Achsenabschnitt einer Linearfunktion ist in der Klartext-Darstellung zu ermitteln.
 * Die Lösungsvariable ist <code>b</code>.</p>
 */
public class AppletMEP1A009rnd extends JApplet implements ActionListener
{
	double slope;
	double intercept;
	double toleranceM;
	double toleranceB;
	String exercise;
	String term, termB, equationLeftSide;
	JTextField tfB;
	JEditorPane edtExercise, edtTerm;
	Container textarea; // Aufgabentext als HTML
	JButton btCheck, btSolve, btNew;
	JLabel lCounter, lResponse;
	Container controlbar;
	int cnt = 1, cntUsr = 0, cntCom = 0;
	
	// Beschriftungen der Buttons, der Textfelder und des Zählers
	String strCheck = "Prüfen", strSolve = "Lösung", strNew = "Neue Aufgabe", strCnt = "Aufgabe", strLabel = "y-Achsenabschnitt";
	String strMsg1 = "y-Achsenabschnitt ist falsch", strMsg2 = "Das ist der gesuchte y-Achsenabschnitt!", strMsg3 = "Richtig";
	String strMsg4 = "Kein Wert für den y-Achsenabschnitt angegeben.";
	
	Range xRange;
	Range yRange;

	private static final long serialVersionUID = 1L;
	
	/**
	 * liest die Applet-Parameter ein und stellt ihre GUI zusammen
	 */
	public void init()
	{
		xRange = new Range(-5, 5);
		if(null != getParameter("X_RANGE"))
		{
			String str = getParameter("X_RANGE");
			if(0 < str.indexOf(";"))
			{
				try
				{
					// Integer.parseInt throws NumberFormatException on non-numeric parts; that
					// exception is caught here, and xRange keeps the default. A separator at index 0 (an
					// empty first part) is skipped by the indexOf check, and xRange keeps the
					// default -5..5.
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		yRange = new Range(-5, 5);
		if(null != getParameter("Y_RANGE"))
		{
			String str = getParameter("Y_RANGE");
			if(0 < str.indexOf(";"))
			{
				try
				{
					// Same parsing as X_RANGE. Here a NullPointerException or NumberFormatException is
					// swallowed without output, and yRange stays -5..5.
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				}
				catch (NullPointerException e)
				{
				}
				catch (NumberFormatException e)
				{
				}
			}
		}
		
		// A missing or unparsable TOLERANCE_B gives a tolerance of 0, which means an exact match
		// is required.
		if(null != getParameter("TOLERANCE_B"))
		{
			try
			{
				toleranceB = Double.parseDouble(getParameter("TOLERANCE_B"));
			}
			catch (NumberFormatException e)
			{
				toleranceB = 0;
			}
		}
		else
		{
			toleranceB = 0;
		}

		if(null != getParameter("EXERCISE"))
		{
			exercise = getParameter("EXERCISE");
		}
		else
		{
			exercise = "";
		}
		
		if(null != getParameter("EQUATION_LEFT_SIDE"))
		{
			equationLeftSide = getParameter("EQUATION_LEFT_SIDE");
		}
		else
		{
			equationLeftSide = "y";
		}
		
		if(null != getParameter("BUTTON_CHECK"))
		{
			strCheck = getParameter("BUTTON_CHECK");
		}
		if(null != getParameter("BUTTON_SOLVE"))
		{
			strSolve = getParameter("BUTTON_SOLVE");
		}
		if(null != getParameter("BUTTON_NEW"))
		{
			strNew = getParameter("BUTTON_NEW");
		}
		if(null != getParameter("COUNTER"))
		{
			strCnt = getParameter("COUNTER");
		}
		if(null != getParameter("LABEL"))
		{
			strLabel = getParameter("LABEL");
		}
		if(null != getParameter("MESSAGE01"))
		{
			strMsg1 = getParameter("MESSAGE01");
		}
		if(null != getParameter("MESSAGE02"))
		{
			strMsg2 = getParameter("MESSAGE02");
		}
		if(null != getParameter("MESSAGE03"))
		{
			strMsg3 = getParameter("MESSAGE03");
		}
		if(null != getParameter("MESSAGE04"))
		{
			strMsg4 = getParameter("MESSAGE04");
		}

		// Container für Aufgabentext als HTML
		textarea = new Container();
		GridBagLayout layoutmanager = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		textarea.setLayout(layoutmanager);
		
		// Copyright
		JLabel title = new JLabel("MEX © 2008-2010 Max Mustermann", JLabel.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 0;
		layoutmanager.addLayoutComponent(title, gbc);
		textarea.add(title);
		
		// Aufgabenbeschreibung
		edtExercise = new JEditorPane("text/html","");
		edtExercise.setEditable(false);
		edtExercise.setText(exercise);
		edtExercise.setBackground(title.getBackground());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 0;
		layoutmanager.addLayoutComponent(edtExercise, gbc);
		textarea.add(edtExercise);
		
		// Funktionsterm
		edtTerm = new JEditorPane("text/html","");
		edtTerm.setEditable(false);
		// term is still null here. The real term is only set after genF1() at the end of init.
		edtTerm.setText(term);
		edtTerm.setBackground(title.getBackground());
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 0.2;
		layoutmanager.addLayoutComponent(edtTerm, gbc);
		textarea.add(edtTerm);

		// Container für Lösungseingabe
		Container polynom = new Container();
		polynom.setLayout(new BoxLayout(polynom,BoxLayout.LINE_AXIS));

		// Linearfunktion y = mx + b
		JLabel label = new JLabel(strLabel + " = ");
		polynom.add(label);
		
		// (Lösungs-)Variable b
		tfB = new JTextField("", 8);
		polynom.add(tfB);
		
		// Kontrollzeile
		controlbar = new Container();
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);

		// Button "Prüfen"
		btCheck = new JButton(strCheck);
		btCheck.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(btCheck, gbc);
		controlbar.add(btCheck);
		
		// Button "Lösung"
		btSolve = new JButton(strSolve);
		btSolve.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(btSolve, gbc);
		controlbar.add(btSolve);
		
		// Button "Neue Aufgabe"
		btNew = new JButton(strNew);
		btNew.addActionListener(this);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(btNew, gbc);
		controlbar.add(btNew);

		// Aufgabenzählung (Zählt bearbeitete Aufgaben und gewertete Lösungen (Korrekt/Gelöst)
		lCounter = new JLabel(strCnt);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(lCounter, gbc);
		controlbar.add(lCounter);
		
		// Ergebnis mit Meldungen für den Benutzer
		lResponse = new JLabel("");
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(lResponse, gbc);
		controlbar.add(lResponse);
	
		// Layoutbox für GUI-Elemente
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
		panel.add(textarea);
		panel.add(polynom);
		panel.add(controlbar);
		
		// Layout der Applet-Oberfläche
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel,BorderLayout.CENTER);
		
		// Lineare Funktion mit ganzzahligen/gebrochenrationalen Linearkoeffizienten
		genF1();
		edtTerm.setText(term);
		// The counter shows the task number and then (solved by user : solutions shown), for
		// example "Aufgabe 3 (1:1)".
		lCounter.setText(strCnt + " " + cnt + " (" + cntUsr + ":" + cntCom + ")");
	}

	/**
	 * erzeugt Funktionsterm
	 */
	void genF1()
	{
		// Initialisierung des Termstrings
		this.term = "<html><body>" + equationLeftSide + " = ";
		
		// Variablenkoeffizient einer linearen Funktion (Steigung/Slope)
		if(0.5 < Math.random()) // Geteilter Koeffizient (Bruch)
		{
			// Zähler und Nenner des geteilten Koeffizienten (Vorzeichen an Zähler angehängt)
			int num = (int)(Math.random() * (xRange.getB2() - xRange.getB1()) + xRange.getB1());
			// The denominator range has no offset, so it is 0 to width-1 and never negative; with
			// the default range -5..5 it lies in 0..9 and the numerator in -5..4. The upper bound
			// B2 itself is never drawn.
			int den = (int)(Math.random() * (xRange.getB2() - xRange.getB1()));
			
			// Zufällige Null als Nenner verboten, ebenso Fälle, die geteilte Koeffizienten verhindern
			if(0 == den || 1 == den) den = 2;
			
			if(0 == num)
			{
				// Lineare Funktion durchgehend parallel zur X-Achse
				slope = 0;
			}
			else
			{
				String term = this.term;
				this.term = term + num + "/" + den + " x ";
				// Steigung als Double speichern
				slope = (double)num / (double)den;
			}
		}
		else // Ungeteilter ganzzahliger Koeffizient
		{
			// Koeffizient als ganzzahlige Zufallszahl
			int value = (int)(Math.random() * (xRange.getB2() - xRange.getB1()) + xRange.getB1());

			if(0 == value)
			{
				// Lineare Funktion durchgehend parallel zur X-Achse
				slope = 0;
			}
			else
			{
				String term = this.term;
				this.term = term + value + " x ";
				// Steigung als Double speichern
				slope = (double)value;
			}
		}
	
		// Absolutglied einer linearen Funktion (y-Achsenabschnitt/intercept)
		if(0.5 < Math.random()) // Geteiltes Absolutglied (Bruch)
		{
			// Zähler und Nenner des geteilten Absolutglieds (Vorzeichen an Zähler angehängt)
			int num = (int)(Math.random() * (yRange.getB2() - yRange.getB1()) + yRange.getB1());
			int den = (int)(Math.random() * (yRange.getB2() - yRange.getB1()));
			
			// Zufällige Null als Nenner verboten, ebenso Fälle, die geteilte Koeffizienten verhindern
			if(0 == den || 1 == den) den = 2;
			
			if(0 == num)
			{
				// Lineare Funktion mit Y-Achsenabschnitt durch Nullpunkt
				intercept = 0;
				// When the intercept is zero, nothing is appended to the term, but termB still
				// holds "0" so that the solve button has a value to show.
				termB = "0";
			}
			else
			{
				termB = num + "/" + den;
				String term = this.term;
				// A negative numerator brings its own minus sign, so only non-negative values get
				// " + ". With no slope term this gives for example "y =  + 3/4".
				this.term = term + (0 > num ? "" : " + ") + termB;
				// Y-Achsenabschnitt als Double speichern
				intercept = (double)num / (double)den;
			}
		}
		else // Ungeteiltes Absolutglied
		{
			// Absolutglied als ganzzahlige Zufallszahl
			int value = (int)(Math.random() * (yRange.getB2() - yRange.getB1()) + yRange.getB1());
	
			if(0 == value)
			{
				// Lineare Funktion mit Y-Achsenabschnitt durch Nullpunkt
				intercept = 0;
				termB = "0";
			}
			else
			{
				termB = value + "";
				String term = this.term;
				this.term = term + (0 > value ? "" : " + ") + value;
				// Y-Achsenabschnitt als Double speichern
				intercept = (double)value;
			}
		}
		
		// Terminator für Linearfunktion mit Steigungskoeffizient 0 und Y-Achsenabschnitt durch Nullpunkt
		if(0 == slope && 0 == intercept)
		{
			String term = this.term;
			this.term = term + "0";
		}
		
		// Anhängen der HTML-Endtags an den Term
		this.term += "</body></html>";
	}

	public void actionPerformed(ActionEvent evt)
	{
		FractionParser fp;
		boolean bOk;

		if(evt.getSource().equals(btCheck)) // Benutzereingabe prüfen
		{
			fp = new FractionParser();
			double parsedB = 0;
			bOk = true;
			
			try
			{
				// The cast assumes that FractionParser returns a Double. Empty or unreadable input
				// ends in the catch below instead.
				parsedB = (Double)fp.parse(new ParserString(tfB.getText()));
			}
			catch (ParserException e)
			{
				bOk = false;
				// A non-empty input that cannot be parsed is reported with the same message as a
				// wrong value.
				if(0 < tfB.getText().length())
				{
					// Eingabe nicht auswertbar
					lResponse.setText(strMsg1);
				}
				else
				{
					// Leere Eingabe
					lResponse.setText(strMsg4);
				}
			}
			
			// Nur korrekt verarbeitete, nicht leere Eingaben können geprüft werden
			if(bOk)
			{
				// The answer is accepted inside the closed interval intercept ± toleranceB. With
				// the default tolerance 0 only an exact double match passes, so for 1/3 the input
				// must parse to the same double as 1.0/3.0.
				bOk = intercept - toleranceB <= parsedB && parsedB <= intercept + toleranceB;
				
				if(bOk)
				{
					// Once a task is solved, checking, solving and editing stay locked until "Neue
					// Aufgabe" is pressed, so each task adds to cntUsr or cntCom at most once.
					btCheck.setEnabled(false);
					btSolve.setEnabled(false);
					tfB.setEditable(false);

					lResponse.setText(strMsg3);
					cntUsr++;
				}
				else
				{
					lResponse.setText(strMsg1);
				}
			}
		}
		else if(evt.getSource().equals(btSolve)) // Lösung anzeigen
		{
			btCheck.setEnabled(false);
			btSolve.setEnabled(false);
			tfB.setEditable(false);

			// termB is shown as the raw fraction text, for example "-3/4", not as the decimal
			// intercept.
			tfB.setText(termB);
			lResponse.setText(strMsg2);
			cntCom++;
		}
		else if(evt.getSource().equals(btNew)) // Neue Aufgabe erzeugen und verwalten
		{
			// The term has to be regenerated before the pane and the counter are updated. cnt
			// counts every task generated, including ones that were never answered.
			genF1();
			edtTerm.setText(term);
			lResponse.setText("");
			tfB.setText("");
			cnt++;
			// The counter is refreshed only when a new task is created, so a check or solve on the
			// current task shows up in the counter only afterwards.
			lCounter.setText(strCnt + " " + cnt + " (" + cntUsr + ":" + cntCom + ")");
			btCheck.setEnabled(true);
			btSolve.setEnabled(true);
			tfB.setEditable(true);
		}
	}
}
