/*
 * Runs an exercise applet that shows a random linear function y = mx + n and asks the learner for
 * the coordinates of its zero. init reads applet parameters for ranges, tolerance, precision,
 * names and all labels, builds the Swing layout, and calls genF1 for the first exercise. genF1 is
 * the only method that writes slope, intercept, term and the intersection coordinates.
 * actionPerformed reads those fields to grade the input, reveal the answer or start a new
 * exercise, and genSolution turns them into an HTML worked solution. After an exercise is settled,
 * the check and solve buttons stay disabled until the new-exercise button enables them again.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AppletMEP1A010rnd extends JApplet implements ActionListener {

	double	slope;			// Polynom-Parameter m von y=mx+n
	double	intercept;		// Polynom-Parameter n von y=mx+n
	double	xIntersect;		// x-Koordinate des Schnittpunktes mit der x-Achse
	double	yIntersect;		// y-Koordinate des Schnittpunktes mit der x-Achse

	double	tolerance;		// Akzept. Toleranz (Differenz Nutzer-Antwort zu Computer-Lösung)
	String	exercise;		// Aufgabentext
	String	term;			// Aufgabenterm -> Gleichung
	String	lineName1;		// Gerade bzw. Funktionsname
	String	equationLeftSide; // Abhängig von eqOrFnc wird hier der linke Teil der Gleichung 'vervollständigt', also 'g : y' bzw. 'g(x)' --> 'g : y = ... x (+/-) ...' =Gleichung bzw. 'g(x) = ... x (+/-) ...' =Funktion
	/**
	 * Set to true only when EQUATION_OR_FUNCTION is exactly "EQUATION". It selects the "name : y"
	 * form over "name(x)" in both the term and the worked solution.
	 */
	boolean	eqOrFnc;		// Gleichung false = Funktion (f(x)) true = Gleichung (f: y)
	String	ipName;			// Bezeichnung des Schnittpunktes

	/**
	 * Passed unchanged to every MathUtil.round call. It is -1 when the PRECISION parameter is
	 * unset or cannot be parsed.
	 */
	int		precision;		// Genauigkeit: Anzahl der Dezimalstellen
	
	FractionParser	fp;		// Fraktionenparser
	
	JEditorPane	edtExercise;
	JEditorPane	edtTerm;
	Container	textarea;
	JEditorPane 	edtSolution;

	JButton		btCheck, btSolve, btNew;
	JLabel		lCounter, lResponse;
	JTextField	tfIX, tfIY;
	Container	controlbar;
	/**
	 * cnt numbers the current exercise from 1. cntUsr rises on each accepted check and cntCom on
	 * each press of solve, and lCounter shows all three as "label cnt (cntUsr:cntCom)".
	 */
	int		cnt = 1;		// Zähler
	int		cntUsr = 0;		// Erfolgreich
	int		cntCom = 0;		// Erfolglos
	String	strCheck = "Pr\u00fcfen";		// Beschriftung Prüfen-Button
	String	strSolve = "L\u00f6sung";		// Beschriftung Lösung-Button
	String	strNew = "Neue Aufgabe";	// Beschriftung 'Neue Aufgabe'-Button
	String	strCnt = "Aufgabe"; 		// Beschriftung für Zähler
	String	strMsg1 = "X-Wert ist falsch";
	String	strMsg2	= "Y-Wert ist falsch";
	String	strMsg3 = "Das ist die gesuchte Nullstelle!";
	String	strMsg4 = "Richtig";
	String	strTempl01 = "L&ouml;sungsweg:";		// Beschriftung 'Lösungsweg'
	String	strTempl02 = "Setze";			// Beschriftung für 'Setzen'
	String	strTempl03 = "gleich";			// Beschriftung für 'gleich'
	String	strTempl04 = "es gibt keine L&ouml;sung => es gibt keine Nullstelle";
	String	strTempl05 = "=> Nullstelle ist";
	String	strTempl06 = "es gibt unendlich viele L&ouml;sungen => die Gerade liegt auf der x-Achse";
	String	strTempl07 = "die Geraden sind parallel";

	Range	xRange;		// Wertebereich der x-Achse
	Range	yRange;		// Wertebereich der y-Achse
	
	private static final long serialVersionUID = 1L;
	public void init() {
		
		xRange = new Range(-5,5);	// Default-Wertebereich-X
		if (getParameter("X_RANGE") != null) {	// Wertebereich-X festgelegt?
			String str = getParameter("X_RANGE");
			// X_RANGE has the form lower;upper, so "-10;10" gives Range(-10,10). The test indexOf
			// > 0 requires at least one character before the separator, and a value without one
			// keeps the -5..5 default.
			if (str.indexOf(";") > 0) {
				try {
					// A non-numeric bound throws NumberFormatException, which is caught so the
					// default range stays.
					int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					xRange = new Range(b1,b2);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		yRange = new Range(-5,5);	// Default-Wertebereich-Y
		if (getParameter("Y_RANGE") != null) {	// Wertebereich-Y festgelegt?
			String str = getParameter("Y_RANGE");
			// Same parsing rule as X_RANGE; a NumberFormatException or NullPointerException is silently ignored here.
			if (str.indexOf(";") > 0) {
				try {
					int b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					yRange = new Range(b1,b2);
				} catch (NumberFormatException e) {
					
				} catch (NullPointerException e) {
					
				}
			}
		}
		// If TOLERANCE is missing or cannot be parsed, it becomes 0.0. A check then passes only
		// when the rounded input equals the rounded solution exactly.
		if (getParameter("TOLERANCE") != null) {	// Wenn Parameter 'TOLERANCE' gesetzt wurde, dann hole Fehlertoleranz
			try {
				tolerance = Double.parseDouble(getParameter("TOLERANCE"));
			} catch (NumberFormatException e) {
				tolerance = 0.0;
			}
		} else tolerance = 0.0;
		if (getParameter("EXERCISE") != null)	// Aufgabentext gesetzt?
			exercise = getParameter("EXERCISE");
		else exercise = "";
		if (getParameter("LINE_NAME") != null)	// Gerade bzw. Funktionsname
			lineName1 = getParameter("LINE_NAME");
		else lineName1 = "g";
		// Only the exact string "EQUATION" selects the equation form; any other value, including
		// lowercase, gives the function form.
		if (getParameter("EQUATION_OR_FUNCTION") != null) 
			eqOrFnc = getParameter("EQUATION_OR_FUNCTION").equals("EQUATION");
		else eqOrFnc = false;		// default = FUNCTION ...
		if (getParameter("INTERSECTION_POINT") != null)
			ipName = getParameter("INTERSECTION_POINT");
		else ipName = "N";
		// With the default name g this gives "g : y" or "g(x)", and genF1 appends " = " and the
		// terms to it.
		equationLeftSide = (eqOrFnc) ? lineName1+" : y" : lineName1+"(x)";
		
		// Beschriftungen holen ->
		if (getParameter("BUTTON_CHECK") != null) strCheck = getParameter("BUTTON_CHECK");
		if (getParameter("BUTTON_SOLVE") != null) strSolve = getParameter("BUTTON_SOLVE");
		if (getParameter("BUTTON_NEW") != null) strNew = getParameter("BUTTON_NEW");
		if (getParameter("COUNTER") != null) strCnt = getParameter("COUNTER");
		if (getParameter("MESSAGE01") != null) strMsg1 = getParameter("MESSAGE01");
		if (getParameter("MESSAGE02") != null) strMsg2 = getParameter("MESSAGE02");
		if (getParameter("MESSAGE03") != null) strMsg3 = getParameter("MESSAGE03");
		if (getParameter("MESSAGE04") != null) strMsg4 = getParameter("MESSAGE04");
		if (getParameter("TEMPLATE01") != null) strTempl01 = getParameter("TEMPLATE01");
		if (getParameter("TEMPLATE02") != null) strTempl02 = getParameter("TEMPLATE02");
		if (getParameter("TEMPLATE03") != null) strTempl03 = getParameter("TEMPLATE03");
		if (getParameter("TEMPLATE04") != null) strTempl04 = getParameter("TEMPLATE04");
		if (getParameter("TEMPLATE05") != null) strTempl05 = getParameter("TEMPLATE05");
		if (getParameter("TEMPLATE06") != null) strTempl06 = getParameter("TEMPLATE06");
		// <- Ende Beschriftungen
		
		if (getParameter("PRECISION") != null) {
			// The same precision rounds both the generated zero and the parsed answers, so the two
			// are compared on equal terms.
			try {
				precision = Integer.parseInt(getParameter("PRECISION"));
			} catch (NumberFormatException e) {
				precision = -1;		// Exaktheit wie eingegeben (exact = true)
			}
		} else precision = -1;		// Default: Exaktheit wie eingegeben (exact = true)
		
		// textarea stacks a small gray title label, the exercise text and the equation. The
		// solution pane and the control bar sit below it in the outer panel.
		textarea = new Container();
		GridBagLayout	layoutmanager = new GridBagLayout();
		GridBagConstraints	gbc = new GridBagConstraints();
		textarea.setLayout(layoutmanager);
		
			JLabel title = new JLabel("MEX \u00A9 2008-2010 Jan Beispiel", JLabel.RIGHT);
			title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
			title.setForeground(Color.GRAY);
			// GridBagLayout copies the constraints when they are registered, which is why this one
			// gbc object can be reused. Each block therefore reassigns every field it depends on
			// before registering its component.
			gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.weighty = 0;
			layoutmanager.addLayoutComponent(title, gbc);
			textarea.add(title);
			edtExercise = new JEditorPane("text/html","");
			edtExercise.setEditable(false);
			edtExercise.setText(this.exercise);
			edtExercise.setBackground(title.getBackground());
			gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.weighty = 0;
			layoutmanager.addLayoutComponent(edtExercise, gbc);
			textarea.add(edtExercise);
			edtTerm = new JEditorPane("text/html","");
			edtTerm.setEditable(false);
			// term is still unset here; init shows the real equation only after genF1 has run.
			edtTerm.setText(this.term);
			edtTerm.setBackground(title.getBackground());
			gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.weighty = 0.2;
			layoutmanager.addLayoutComponent(edtTerm, gbc);
			textarea.add(edtTerm);
			edtSolution = new JEditorPane("text/html","");
			edtSolution.setEditable(false);
			// A null background makes the pane take its parent's background. Solve later switches
			// it to white, and the new-exercise button resets it to null.
			edtSolution.setBackground(null);
			
		controlbar = new Container();
		layoutmanager = new GridBagLayout();
		controlbar.setLayout(layoutmanager);

			// point lays out ipName, the x field, a separator and the y field in one row, so the
			// entry reads like "N( x | y )".
			Container point = new Container();
			point.setLayout(new BoxLayout(point,BoxLayout.LINE_AXIS));
			JLabel label = new JLabel(this.ipName + "( ");		// Bezeichnung des Schnittpunktes
			point.add(label);
			this.tfIX = new JTextField("",8);		// Nullstelle X-Koordinate
			point.add(tfIX);
			label = new JLabel(" | ");
			point.add(label);
			this.tfIY = new JTextField("",8);		// Nullstelle Y-Koordinate
			point.add(tfIY);
			label = new JLabel(" )");
			point.add(label);
			gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 3; gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.NONE; gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5,2,2,2);
			layoutmanager.addLayoutComponent(point, gbc);
			controlbar.add(point);
		
			btCheck = new JButton(this.strCheck);		// Prüfen
			btCheck.addActionListener(this);
			// A gridheight of -1 is GridBagConstraints.RELATIVE, which places the three buttons in
			// the row before the last one.
			gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = -1;
			gbc.fill = GridBagConstraints.NONE; gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5,0,2,2);
			layoutmanager.addLayoutComponent(btCheck, gbc);
			controlbar.add(btCheck);
			btSolve = new JButton(this.strSolve);		// Lösung
			btSolve.addActionListener(this);
			gbc.gridx = 1; gbc.gridy = 1; gbc.gridwidth = 1; gbc.gridheight = -1;
			gbc.fill = GridBagConstraints.NONE; gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5,2,2,2);
			layoutmanager.addLayoutComponent(btSolve, gbc);
			controlbar.add(btSolve);
			btNew = new JButton(this.strNew);			// Neues Beispiel
			btNew.addActionListener(this);
			gbc.gridx = 2; gbc.gridy = 1; gbc.gridwidth = GridBagConstraints.RELATIVE; gbc.gridheight = -1;
			gbc.fill = GridBagConstraints.NONE; gbc.weightx = 0.0; gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5,2,2,2);
			layoutmanager.addLayoutComponent(btNew, gbc);
			controlbar.add(btNew);
		
			// The counter text is rewritten only at the end of init and by the new-exercise
			// button. A check or solve therefore appears in the tally only once the next exercise
			// starts.
			lCounter = new JLabel(this.strCnt);
			gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 2; gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.NONE; gbc.weightx = 0.0; gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5,0,2,2);
			layoutmanager.addLayoutComponent(lCounter, gbc);
			controlbar.add(lCounter);
			lResponse = new JLabel("");
			lResponse.setHorizontalAlignment(JLabel.RIGHT);
			gbc.gridx = 2; gbc.gridy = 2; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets(5,2,2,2);
			layoutmanager.addLayoutComponent(lResponse, gbc);
			controlbar.add(lResponse);
		
		JPanel panel = new JPanel();
		layoutmanager = new GridBagLayout();
		panel.setLayout(layoutmanager);
			gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL; gbc.weightx = 1.0; gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0,0,0,0);
			layoutmanager.addLayoutComponent(textarea, gbc);
			panel.add(textarea);
			// Only the scroll pane gets a weighty of 1, so any extra height goes to the worked
			// solution.
			JScrollPane scrollPane = new JScrollPane(edtSolution);
			gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = -1;
			gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1.0; gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0,0,0,0);
			layoutmanager.addLayoutComponent(scrollPane, gbc);
			panel.add(scrollPane);
			gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.HORIZONTAL; gbc.weightx = 1.0; gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0,0,0,0);
			layoutmanager.addLayoutComponent(controlbar, gbc);
			panel.add(controlbar);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		// fp is used only by the check branch of actionPerformed, where it parses the typed
		// coordinates.
		this.fp = new FractionParser();
		this.genF1();		// Erste Funktion erzeugen
		edtTerm.setText(this.term);
		// For the first exercise this shows, for example, "Aufgabe 1 (0:0)".
		lCounter.setText(this.strCnt + " " + cnt + " ("+cntUsr+":"+cntCom+")");
	}

	/**
	 **************************************************************************************
	 * Generiert die Computer-Lösung
	 * @return String Lösung
	 **************************************************************************************
	 */
	String genSolution() {
		// Builds an HTML worked solution from slope, intercept and xIntersect, picking one of
		// three cases. The cases are a line on the x-axis (m = 0 and n = 0), a line with no zero
		// (m = 0 and n ≠ 0), and the general case, solved in a three-row table. The HTML is also
		// printed to standard output.
		String str = "";
		if (this.slope == 0) {
			// Nur Konstante in der Gleichung ...
			if (this.intercept == 0) {
				/*
				 * Lösungsweg = 'es gibt unendlich viele Lösungen => die Gerade liegt auf der x-Achse'
				 */
				str = "<html><body>" + this.strTempl01 
				+ "<br>" + this.strTempl02 + " "
				+ (eqOrFnc ? "y " : this.lineName1 + "(x) ")
				+ this.strTempl03
				+ " 0<br>"
				+ "0 = 0<br>" 
				+ this.strTempl06
				+ "</body>" + "</html>";
			} else {
				// For m = 0 and n = 2 the steps read "0 = 2.0", followed by the no-solution
				// template.
				str = "<html><body>" + this.strTempl01 
				+ "<br>" + this.strTempl02 + " "
				+ (eqOrFnc ? "y " : this.lineName1 + "(x) ")
				+ this.strTempl03
				+ " 0<br>"
				+ "0 = " + intercept + "<br>" 
				+ this.strTempl04
				+ "</body>" + "</html>";
			}
		} else {
			/*
			 * m ist ungleich 0: Gleichung 0 = mx + n nach x auflösen ...
			 */
			double mNeg = MathUtil.round((-1*this.slope),precision);	/* -m */
			// Subtracting mx from both sides gives -mx = n, and dividing by -m isolates x. For m =
			// 2 and n = -3 the rows read "0 = 2.0x-3.0 | -2.0x", then "mNeg x = -3.0 | : (mNeg)",
			// then "x = 1.5". A negative intercept prints with its own minus sign; any other
			// intercept gets a "+".
			str = "<html><body>" + this.strTempl01 
			+ "<br>" + this.strTempl02 + " "
			+ (eqOrFnc ? "y " : this.lineName1 + "(x) ")
			+ this.strTempl03
			+ " 0<br>"
			+ "<table border=\"0\">"
			+ "<tr>"
			+ "<td>0 = " + this.slope + "x" + ((this.intercept < 0) ? this.intercept : ("+"+this.intercept)) + "</td>"
			+ "<td>| " + ((this.slope < 0) ? "+"+mNeg : ("-"+this.slope)) + "x</td>" // mx auf beiden Seiten abziehen
			+ "</tr>"
			+ "<tr>"
			+ "<td>" + mNeg + "x = " + ((this.intercept < 0) ? this.intercept : ("+"+this.intercept)) + "</td>"
			+ "<td>| : " + ((mNeg < 0) ? "("+mNeg+")" : ""+mNeg) + "</td>" // durch -m teilen, um x freizustellen
			+ "</tr>"
			+ "<tr>"
			+ "<td>x = " + this.xIntersect + "</td>"
			+ "<td></td>"
			+ "</tr>"
			+ "</table>" 
			+ strTempl05 + " N(" 
			+ this.xIntersect + "|" + "0.0)"
			+ "</body>" 
			+ "</html>";
		}
		// This runs on every successful check and every press of solve, so each one writes the
		// HTML to the console.
		System.out.println(str);
		return(str);
	}	

	/**
	 **************************************************************************************
	 * Erzeugt eine zufällige Geradengleichung (Zeichenkette) -> Form ist abhängig von 'eqOrFnc'
	 **************************************************************************************
	 */
	void genF1() {
		// Draws a new random line: slope and intercept each come as a fraction or an integer with
		// equal chance. A zero numerator leaves that part out of term. The method then derives
		// xIntersect as -n/m and sets yIntersect to 0, and rounds both with precision.
		this.term = "<html><body>" + this.equationLeftSide + " = ";			// Anfang der Zeichenkette
		if (0.5 < Math.random()) {
			/*
			 * Hälfte der Fälle kommt ein Bruch vor ...
			 */
			int numerator = (int)(Math.random() * 10 - 5);		/* Zähler */
			int denominator = (int)(Math.random() * 10);		/* Nenner */
			// The raw denominator is 0..9. Because 0 and 1 both become 2, the result is 2..9 and 2
			// is three times as likely as the others. Fractions are not reduced, so "4/2 x" is
			// shown while slope becomes 2.0.
			if (denominator == 0 || denominator == 1)
				denominator = 2;
			/*
			 * m 
			 */
			if (numerator == 0) {
				// Zähler 0 -> m = 0
				this.slope = 0; 
			} else {
				// A negative numerator carries its own sign, for example "-3/4 x ".
				this.term += numerator + "/" + denominator + " x ";
				this.slope = (double)numerator/denominator;
			}
		} else {
			int numerator = (int)(Math.random() * 10 - 5);			/* Zähler */
			/*
			 * m 
			 */
			if (numerator == 0) {
				this.slope = 0;			/* Falls Konstante Null ... m auf Null setzen */
			} else {
				this.term += numerator + " x "; 
				this.slope = (double)numerator;
			}
		}
		if (0.5 < Math.random()) {
			/*
			 * Hälfte der Fälle kommt ein Bruch vor ...
			 */
			int numerator = (int)(Math.random() * 10 - 5);		/* Zähler */
			int denominator = (int)(Math.random() * 10); 		/* Nenner */
			if (denominator == 0 || denominator == 1)
				denominator = 2;
			/*
			 * n 
			 */
			if (numerator == 0) {
				// Zähler 0 -> n = 0
				this.intercept = 0; 
			} else {
				// " + " is added only when n is positive and a slope term comes before it. With m
				// = 0 a positive fraction appears bare, as in "g(x) = 1/3".
				this.term +=  ((numerator < 0) ? "" : ((this.slope == 0) ? "" : " + ")) + numerator + "/" + denominator;
				this.intercept = (double)numerator/denominator;
			}
		} else {
			int numerator = (int)(Math.random() * 10 - 5);			/* Zähler */
			/*
			 * n 
			 */
			if (numerator == 0) {
				this.intercept = 0;			/* Falls Konstante Null ... n auf Null setzen */
			} else {
				// A negative n supplies its own minus, so m = 3 and n = -2 give "g(x) = 3 x -2".
				this.term += ((numerator < 0) ? "" : ((this.slope == 0) ? "" : " + ")) + numerator;
				this.intercept = (double)numerator;
			}
		}
		/*
		 * Falls Funktion = 0 (also m=0 und n=0) - sonst bliebe der Term leer ...
		 */
		if (this.slope == 0 && this.intercept == 0) {
			this.term += "0";
		}
		/*
		 * Nullstelle berechnen: 0 = mx + n  =>  x = -(n/m)
		 */
		this.xIntersect = -1 * (this.intercept / this.slope);	/* also Nullstelle */
		this.yIntersect = 0;									/* also sicher auf der x-Achse */
		// Auf die gewünschte Genauigkeit runden:
		this.xIntersect = MathUtil.round(this.xIntersect,precision);
		this.yIntersect = MathUtil.round(this.yIntersect,precision);
	}
	

	/**
	 ************************************************************************************** 
	 * Ereignisse
	 * @param evt ActionEvent
	 ************************************************************************************** 
	 */
	public void actionPerformed(ActionEvent evt) {
	        // Dispatches on the pressed button. Check grades the two fields against the stored
	        // zero, solve reveals it, and new draws the next line and resets the controls. A
	        // correct check disables solve and a solve disables check, so each exercise raises
	        // cntUsr or cntCom at most once.
	        if (evt.getSource().equals(this.btCheck)) {
	        	// ok becomes false on any wrong field, and msg collects the messages, joined with
	        	// "; " when both coordinates are wrong.
	        	boolean ok = true;
	        	String msg = "";
				// Check auf Nullstelle seitens User
				if (this.slope == 0) {
					// Nur Konstante ...
					if (this.intercept == 0) {
						// Gerade liegt auf der X-Achse, also unendlich viele Lösungen ...
						if (!this.tfIX.getText().equals("x") && !this.tfIX.getText().equals("X")) {
							// For a line lying on the x-axis, the expected entries are the letter
							// x (either case) in the x field and y in the y field, standing for
							// every value.
							msg += this.strMsg1;
							ok = false;
						}
						if (!this.tfIY.getText().equals("y") && !this.tfIY.getText().equals("Y")) {
							if (msg.length()>0) msg+="; ";
							msg += this.strMsg2;
							ok = false;						
						}
					} else {
						// When there is no zero, each field must be empty or hold "-"; anything
						// else counts as wrong.
						if (!this.tfIX.getText().equals("") && !this.tfIX.getText().equals("-")) {
							msg += this.strMsg1;
							ok = false;
						}
						if (!this.tfIY.getText().equals("") && !this.tfIY.getText().equals("-")) {
							if (msg.length()>0) msg+="; ";
							msg += this.strMsg2;
							ok = false;						
						}						
					}
				} else {
					double ux;
					try {
						// The typed x is parsed, rounded like xIntersect and accepted within
						// ±tolerance, bounds included. With xIntersect 1.5 and tolerance 0.1, any
						// value from 1.4 to 1.6 passes, and text that cannot be parsed counts as
						// wrong.
						ux = MathUtil.round(((Double)(this.fp.parse(new ParserString(this.tfIX.getText())))).doubleValue(),this.precision);
						if ((ux < this.xIntersect-this.tolerance) || (ux > this.xIntersect+this.tolerance)) {
							msg += this.strMsg1;
							ok = false;
						}
					} catch (ParserException e) {
						msg += this.strMsg1;
						ok = false;
					}
					double uy;
					try {
						// The y entry is graded the same way against yIntersect, which genF1 sets
						// to 0 before rounding.
						uy = MathUtil.round(((Double)(this.fp.parse(new ParserString(this.tfIY.getText())))).doubleValue(),this.precision);
						if ((uy < this.yIntersect-this.tolerance) || (uy > this.yIntersect+this.tolerance)) {
							if (msg.length()>0) msg+="; ";
							msg += this.strMsg2;
							ok = false;
						}							
					} catch (ParserException x) {
						if (msg.length()>0) msg+="; ";
						msg += this.strMsg2;
						ok = false;						
					}
				}
				if (ok) {
					// On success the fields are overwritten with the canonical answer ("x"/"y",
					// "-" or the numbers), replacing whatever value within tolerance the learner
					// typed.
					this.cntUsr++;
					this.lResponse.setText(this.strMsg4);
			        if (this.slope == 0) {
			        	if (this.intercept == 0) {
			        		this.tfIX.setText("x");
			        	} else {
			        		this.tfIX.setText("-");
			        	}
			        } else {
						this.tfIX.setText(""+this.xIntersect);
			        }
			        if (this.slope == 0) {
			        	if (this.intercept == 0) {
			        		this.tfIY.setText("y");
			        	} else {
			        		this.tfIY.setText("-");
			        	}
			        } else {
						this.tfIY.setText(""+this.yIntersect);
			        }
					// Locking the fields and disabling check and solve keeps the same exercise
					// from being counted again.
					this.tfIX.setEditable(false);
					this.tfIY.setEditable(false);
					this.btCheck.setEnabled(false);
					this.btSolve.setEnabled(false);
					this.edtSolution.setText(this.genSolution());
					this.edtSolution.setCaretPosition(0);
				} else {
					// On failure the fields stay editable and no counter changes, so the learner
					// can try again.
					this.lResponse.setText(msg);
				}
	        } else if (evt.getSource().equals(this.btSolve)) {
				// Solve fills in the same canonical answer as a successful check and locks the
				// exercise in the same way.
				this.lResponse.setText(this.strMsg3);
		        if (this.slope == 0) {
		        	if (this.intercept == 0) {
		        		this.tfIX.setText("x");
		        	} else {
		        		this.tfIX.setText("-");
		        	}
		        } else {
					this.tfIX.setText(""+this.xIntersect);
		        }
		        if (this.slope == 0) {
		        	if (this.intercept == 0) {
		        		this.tfIY.setText("y");
		        	} else {
		        		this.tfIY.setText("-");
		        	}
		        } else {
					this.tfIY.setText(""+this.yIntersect);
		        }
				this.tfIX.setEditable(false);
				this.tfIY.setEditable(false);
				this.btCheck.setEnabled(false);
				this.btSolve.setEnabled(false);
				// Only solve sets the white background; after a correct check the solution appears
				// on the null background.
				this.edtSolution.setBackground(Color.WHITE);
				this.edtSolution.setText(this.genSolution());
				this.edtSolution.setCaretPosition(0);
				// Solve increases cntCom; a correct check increases cntUsr.
				this.cntCom++;
	        } else if (evt.getSource().equals(this.btNew)) {
	        	// genF1 replaces slope, intercept and term, so the display is refreshed only after
	        	// it returns.
	        	this.genF1();
				this.edtTerm.setText(this.term);
				this.lResponse.setText("");
				this.edtSolution.setBackground(null);
				this.edtSolution.setText("");
	        	// cnt advances only here, and the refreshed label now also shows checks and solves
	        	// made since the previous new exercise.
	        	this.cnt++;
	        	this.lCounter.setText(this.strCnt + " " + this.cnt + " ("+this.cntUsr+":"+this.cntCom+")");
				// Clearing and unlocking the fields and re-enabling both buttons reopens grading
				// for the new line.
				this.tfIX.setText("");
				this.tfIY.setText("");
				this.tfIX.setEditable(true);
				this.tfIY.setEditable(true);
				this.btCheck.setEnabled(true);
				this.btSolve.setEnabled(true);
	        }
	}
}
