/*
 * Generates random systems of two linear equations in x and y with a known rational solution,
 * shows them as OpenOffice.org Math markup, checks the typed answer and builds a step-by-step
 * solution for the equating, substitution or addition method. The constructor runs init, which
 * reads the text parameters, builds the GUI and calls restart; restart reads ranges and settings
 * and then calls actionPerformedNew. That in turn calls genF1 to fill x, y, cs1, cs2, currMethod
 * and methodInsXVar. genExerciseOO, genSolutionOO, plot and the check and solve handlers all read
 * that shared state, so genF1 must run before any of them.
 */
package com.evnovel.mex.exercises.es;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.polynom.SinglePoint;
import com.evnovel.mex.polynom.StraightLine;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** <p>Lineares Gleichungssystem mit verschiedenen L&ouml;sungsverfahren bearbeiten.</p>
 * 
 * <table border=1><tr><td>Parameter</td><td>Beschreibung</td><td>Erforderlich</td></tr>
 * <tr><td>EXERCISE</td><td>Aufgabenstellung langen Text</td><td>nein</td></tr>
 * <tr><td>X_RANGE</td><td value="X_RANGE">x-Bereich. Bsp: '-5;5'</td><td>nein</td></tr>
 * <tr><td>Y_RANGE</td><td value="Y_RANGE">y-Bereich. Bsp: '-5;5'</td><td>nein</td></tr>
 * <tr><td>C_RANGE</td><td value="C_RANGE">Bereich der Koeffizienten. Bsp: '-5;5'</td><td>nein</td></tr>
 * <tr><td>MAX_DENOMINATOR</td><td value="MAX_DENOMINATOR">Hauptnenner bei Zufallsbestimmungen. Bsp: '4'</td><td>nein</td></tr>
 * <tr><td>BUTTON_CHECK</td><td value="BUTTON_CHECK">Beschriftung für 'Pr&uuml;fen'-Button</td><td>nein</td></tr>
 * <tr><td>BUTTON_SOLVE</td><td value="BUTTON_SOLVE">Beschriftung für 'L&ouml;sen'-Button</td><td>nein</td></tr>
 * <tr><td>BUTTON_NEW</td><td value="BUTTON_NEW">Beschriftung für 'Neue Aufgabe'-Button</td><td>nein</td></tr>
 * <tr><td>COUNTER</td><td value="COUNTER">Beschriftung für Z&auml;hler</td><td>nein</td></tr>
 * <tr><td>MESSAGE01</td><td value="MESSAGE01">Nachricht bei richtiger L&ouml;sung</td><td>nein</td></tr>
 * <tr><td>MESSAGE02</td><td value="MESSAGE02">Nachricht bei falscher L&ouml;sung</td><td>nein</td></tr> 
 * <tr><td>MESSAGE03</td><td value="MESSAGE03">Nachricht bei Aufdecken der L&ouml;sung</td><td>nein</td></tr>
 * <tr><td>METHOD_MIXED</td><td value="METHOD_MIXED">Zeichenkette f&uuml;r zuf&auml;llige Methode in <tt>EXERCISE</tt></td><td>nein</td></tr>
 * <tr><td>METHOD_SEQ</td><td value="METHOD_SEQ">Zeichenkette f&uuml;r Gleichsetzungsverfahren in <tt>EXERCISE</tt></td><td>nein</td></tr>
 * <tr><td>METHOD_INS</td><td value="METHOD_INS">Zeichenkette f&uuml;r Einsetzverfahren in <tt>EXERCISE</tt></td><td>nein</td></tr>
 * <tr><td>METHOD_ADD</td><td value="METHOD_ADD">Zeichenkette f&uuml;r das Additionsverfahren in <tt>EXERCISE</tt></td><td>nein</td></tr>
 * <tr><td>METHOD</td><td value="METHOD">Methode LGS zu l&ouml;sen:<ul>
 *   <li>SEQ: Gleichsetzungsverfahren
 *   <li>INS: Einsetzverfahren
 *   <li>ADD: Additionsverfahren
 *   <li>MIXED: zuf&auml;llige Methode</ul></td><td>nein</td></tr>
 * <tr><td>DISPLAY_FP (default: 'NO')</td><td value="DISPLAY_FP">Darstellung als Bruch oder als Dezimalzahl:<ul>
 *   <li>NO: als Bruch
 *   <li>YES: als Dezimalzahl</ul></td><td>nein</td></tr>
 * <tr><td>PRECISION</td><td value="PRECISION">Genauigkeit für Dezimalzahl</td><td>nein</td></tr>
 * <tr><td>TEMPLATE01</td><td value="TEMPLATE01">Gleichungen gleichsetzen</td><td>nein</td></tr>
 * <tr><td>TEMPLATE02</td><td value="TEMPLATE02">und nach ... aufl&ouml;sen</td><td>nein</td></tr>
 * <tr><td>TEMPLATE03</td><td value="TEMPLATE03">auf</td><td>nein</td></tr>
 * <tr><td>TEMPLATE04</td><td value="TEMPLATE04">einsetzen</td><td>nein</td></tr>
 * <tr><td>TEMPLATE05</td><td value="TEMPLATE05">in</td><td>nein</td></tr>
 * <tr><td>TEMPLATE06</td><td value="TEMPLATE06">ein</td><td>nein</td></tr>
 * <tr><td>TEMPLATE07</td><td value="TEMPLATE07">LGS mit Additionsverfahren l&ouml;sen</td><td>nein</td></tr>
 * <tr><td>TEMPLATE08</td><td value="TEMPLATE08">unendlich viele L&ouml;sungen</td><td>nein</td></tr>
 * <tr><td>TEMPLATE09</td><td value="TEMPLATE09">Gleichung auflösen</td><td>nein</td></tr> 
 * <tr><td>TEMPLATE10</td><td value="TEMPLATE10">in Gleichung einsetzen</td><td>nein</td></tr>
 * <tr><td>TOLERANCE</td><td value="TOLERANCE">Toleranz</td><td>nein</td></tr> 
 * <tr><td>INTERSECTION_POINT</td><td value="INTERSECTION_POINT">Schnittpunkt-Bezeichnung im Graphen</td><td>nein</td></tr> 
 * <tr><td>SOL_SET_NAME</td><td value="SOL_SET_NAME">Lösungsmengen-Bezeichnung <i>SOL_SET_NAME</i> = {...}</td><td>nein</td></tr> 
 * </table></p>
 *
 * <p>Der Aufgabentext kann die Zeichenkette <tt>&lt;???&gt;</tt> enthalten. Diese wird je nach
 * Methode durch einen der Parameter <tt>METHOD_MIXED</tt>, <tt>METHOD_SEQ</tt>, <tt>METHOD_INS</tt>
 * oder <tt>METHOD_ADD</tt> ersetzt.</p>
 */
public class
	MEESA001rnd
		extends BaseModule
{
	/**
	 * Sentinel for "choose a method per exercise". genF1 maps it to one of the three values below,
	 * which are also the numbers Math.round(Math.random () * 2) can return.
	 */
	static final int
		METHOD_MIXED = -1;

	/**
	 * Equating method: both equations are given solved for y.
	 */
	static final int
		METHOD_SEQ = 0;

	/**
	 * Substitution method: equation (2) is given solved for one variable.
	 */
	static final int
		METHOD_INS = 1;

	/**
	 * Addition method: both equations are given with the constant on the left.
	 */
	static final int
		METHOD_ADD = 2;

	/**
	 * Darker green for the second line in the plot, used instead of the very light Color.GREEN.
	 */
	static final Color
		GREEN = new Color(0, 128, 0);

/**
 * <p>
 * Beim Einsetzverfahren: Gleichung (2) ist nach <i>x</i> (<tt>true</tt>)
 * bzw. nach <i>y</i> (<tt>false</tt>) aufgel&ouml;st.
 * </p>
 */
	boolean
		methodInsXVar;

/**
 * <p>
 * Vorgabe der Methode. Default: Zuf&auml;llige Auswahl der Methode bei jeder
 * neuen Aufgabe.
 * </p>
 *
 * Folgende Methoden werden unterst&uuml;tzt:
 * <ul>
 * <li>METHOD_MIXED: Methode wird zuf&auml;llig bestimmt
 * <li>METHOD_ADD: Additionsverfahren
 * <li>METHOD_INS: Einsetzverfahren
 * <li>METHOD_SEQ: Gleichsetzungsverfahren
 * </ul>
 */
	int
		method;

/**
 * <p>
 * Methode der aktuellen Aufgabe.
 * </p>
 */
	int
		currMethod;

/**
 * <p>
 * Darstellung im Dezimalformat oder als Bruch.
 * </p>
 */
	boolean
		fracOrDec;

/**
 * <p>
 * Anzahl der Nachkommastellen falls <tt>dezimal</tt> gewählt.
 * </p>
 */
	int
		precision;

/**
 * <p>
 * Toleranz bei der Prüfung der Eingabe.
 * </p>
 */
	double
		tolerance;

/**
 * <p>
 * Bezeichner für neue Schnittpunkte. Standard ist Bezeichner
 * "S".
 * </p>
 */
	String
		ipName;

/**
 * <p>
 * Bezeichner für neue Lösungsmenge. Standard ist Bezeichner
 * "L".
 * </p>
 */
	String
		solSetName;

	/**
	 * Exercise text from EXERCISE. restart replaces a <???> placeholder in it with the text for
	 * the configured method before it is shown.
	 */
	String
		exercise;

	/**
	 * Replacement text for <???> when METHOD is MIXED or absent; empty when the parameter is
	 * missing.
	 */
	String
		methodMix;

	/**
	 * Replacement text for <???> when METHOD is SEQ.
	 */
	String
		methodSeq;

	/**
	 * Replacement text for <???> when METHOD is INS.
	 */
	String
		methodIns;

	/**
	 * Replacement text for <???> when METHOD is ADD.
	 */
	String
		methodAdd;

	String
		solution;

	/** <p>
	    Parser for <tt>TFraction</tt>.
	    </p> */
	FractionParser
		fp;

	/**
	 * HTML pane created in getExerciseComponents. restart later overwrites its text with the
	 * placeholder-substituted exercise, so it must exist before restart runs.
	 */
	JEditorPane
		edtExercise;

	/**
	 * Formula display for the system itself; its content comes from genExerciseOO on each new
	 * exercise.
	 */
	MDisplay
		mdTerm;

	/**
	 * Formula display for the step-by-step solution. It has a null background while empty and a
	 * white one once a solution is shown.
	 */
	MDisplay
		mdSolution;

	/**
	 * Plot area created in getDisplayComponents; plot adds the two lines and the intersection
	 * point to it.
	 */
	DisplayF
		plotter;

	/** <p>
	 Textfeld f&uuml;r die L&ouml;sung von <i>x</i>.
	 </p> */
	JTextField
		tfXVal;

	/** <p>
	 Textfeld f&uuml;r die L&ouml;sung von <i>y</i>.
	 </p> */
	JTextField
		tfYVal;

	/**
	 * Denominator bound passed to TFraction.randomR for x, y and all coefficients; restart sets it
	 * to 4 when MAX_DENOMINATOR is absent or not an integer.
	 */
	int
		maxDenominator;

	/** <p>
	    L&ouml;sung <tt>x</tt>.
	    </p> */
	TFraction
		x;

	/** <p>
	    L&ouml;sung <tt>y</tt>.
	    </p> */
	TFraction
		y;

	/** <p>
	    Koeffizienten der ersten Gleichung:<br>
	    <tt>{@link #cs1}[0] * {@link #x} + {@link #cs1}[1] * {@link #y} = {@link #cs1}[2]</tt>
	    </p> */
	TFraction []
		cs1;

	/** <p>
	    Koeffizienten der zweiten Gleichung:<br>
	    <tt>{@link #cs2}[0] * {@link #x} + {@link #cs2}[1] * {@link #y} = {@link #cs2}[2]</tt>
	    </p> */
	TFraction []
		cs2;

	/**
	 * Default labels and messages. Each one is replaced in init only when its parameter is
	 * present, so even an empty parameter value overrides the default.
	 */
	String
		strCheck = "Pr\u00fcfen";

	String
		strSolve = "L\u00f6sung";

	String
		strNew = "Neue Aufgabe";

	String
		strCnt = "Aufgabe";

	String
		strMsg1 = "Richtig!";

	String
		strMsg2 = "Eine oder mehrere Extrempunkte oder doppelt!";

	String
		strMsg3 = "Das sind die gesuchten Extrempunkte!";

	/**
	 * Text fragments placed inside quoted text in the solution markup of genSolutionOO; they can
	 * be overridden by TEMPLATE01 to TEMPLATE10.
	 */
	String
		strTempl01 = "Setze die Gleichungen gleich";

	String
		strTempl02 = "und l\u00f6se nach";

	String
		strTempl03 = "auf";

	String
		strTempl04 = "Setze";

	String
		strTempl05 = "in";

	String
		strTempl06 = "ein";

	String
		strTempl07 = "L\u00f6se das LGS mit dem Additionsverfahren";

	String
		strTempl08 = "Es gibt unendlich viele L\u00f6sungen";

	String
		strTempl09 = "Setze Gleichung";

	String
		strTempl10 = "in Gleichung";

	/** <p>
		<i>x</i>-Zufallsbereich.
		</p> */
	Range
		xRange;

	/** <p>
		<i>y</i>-Zufallsbereich.
		</p> */
	Range
		yRange;

	/** <p>
		<i>c</i>-Zufallsbereich.
		</p> */
	Range
		cRange;

	private static final long
		serialVersionUID = 1L;

/**
 * <p>
 * Initialisierung Applet.
 * </p>
 *
 * @param pp
 *            ParameterPool
 */
	public
	MEESA001rnd (ParameterPool pp)
	{
		super (pp);

		fp = new FractionParser ();

		// Calling init here means all parameters are read and a first exercise is generated during
		// construction.
		init ();
	}

/**
 * <p>
 * Applet initialisieren.
 * </p>
 */
	public void
	init ()
	{
		String
			val
			;
		

		
		// Aufgabentext.
		val = getParameter ("EXERCISE");

		// A missing EXERCISE becomes the empty string, so restart can call indexOf and substring
		// on it without a null check.
		if (val != null)
			exercise = val;
		else
			exercise = "";

		// Methoden "gemischt"
		val = getParameter ("METHOD_MIXED");
		// Missing method texts default to empty, so the placeholder is then replaced by nothing.
		if (val != null)
			methodMix = val;
		else
			methodMix = "";

		// Methoden "Gleichsetzungsverfahren"
		val = getParameter ("METHOD_SEQ");
		if (val != null)
			methodSeq = val;
		else
			methodSeq = "";

		// Methoden "Einsetzverfahren"
		val = getParameter ("METHOD_INS");
		if (val != null)
			methodIns = val;
		else
			methodIns = "";

		// Methoden "Additionsverfahren"
		val = getParameter ("METHOD_ADD");
		if (val != null)
			methodAdd = val;
		else
			methodAdd = "";

		// Button labels and counter label are read here, before initGUI receives them.
		val = getParameter ("BUTTON_CHECK");

		if (val != null)
			strCheck = val;

		val = getParameter ("BUTTON_SOLVE");
		
		if (val != null)
			strSolve = val;

		val = getParameter ("BUTTON_NEW");
		
		if (val != null)
			strNew = val;

		val = getParameter ("COUNTER");
		
		if (val != null)
			strCnt = val;

		val = getParameter ("MESSAGE01");
		
		if (val != null)
			strMsg1 = val;

		val = getParameter ("MESSAGE02");
		
		if (val != null)
			strMsg2 = val;

		val = getParameter ("MESSAGE03");
		
		if (val != null)
			strMsg3 = val;

		// Template fragments used by genSolutionOO; each keeps its German default unless a
		// parameter is given.
		val = getParameter ("TEMPLATE01");
		
		if (val != null)
			strTempl01 = val;

		val = getParameter ("TEMPLATE02");
		
		if (val != null)
			strTempl02 = val;

		val = getParameter ("TEMPLATE03");
		
		if (val != null)
			strTempl03 = val;

		val = getParameter ("TEMPLATE04");
		
		if (val != null)
			strTempl04 = val;

		val = getParameter ("TEMPLATE05");
		
		if (val != null)
			strTempl05 = val;

		val = getParameter ("TEMPLATE06");
		
		if (val != null)
			strTempl06 = val;

		val = getParameter ("TEMPLATE07");
	
		if (val != null)
			strTempl07 = val;

		val = getParameter ("TEMPLATE08");
		
		if (val != null)
			strTempl08 = val;

		val = getParameter ("TEMPLATE09");
		 
		if (val != null)
			strTempl09 = val;

		val = getParameter ("TEMPLATE10");
		
		if (val != null)
			strTempl10 = val;

		/*
		 * Oberfläche erzeugen. Muss vor weiteren Aktionen sein!
		 */
		initGUI (strCheck, strSolve, strNew, strCnt);

		// Slots 0 and 1 hold the x and y coefficients and slot 2 the right-hand side. The arrays
		// are allocated once here and refilled by genF1, and they must exist before restart
		// triggers the first genF1.
		cs1 = new TFraction [3];

		cs2 = new TFraction [3];

		// restart reads the remaining settings and creates the first exercise.
		restart ();
	}

/**
 * <p>
 * Exercise zurücksetzen.
 * </p>
 */
	@Override
	public void
	restart ()
	{
		String
			str,
			val
			;
		int
			b1,
			b2
			;

		// Lets the base class reset its own state before the module settings are re-read.
		super.restart ();
		
		// The default range -5 to 5 stays unless X_RANGE holds two integers separated by ';'. For
		// example "-10;10" gives b1 = -10 and b2 = 10.
		xRange = new Range (-5, 5);

		val = getParameter ("X_RANGE");

		if (val != null)
		{
			str = val;

			// indexOf > 0 requires text before the ';', so a value such as ";5" is ignored and the
			// default is kept.
			if (str.indexOf (";") > 0)
			{
				try
				{
					// For "-3;8" the lower bound is parsed from "-3" and the upper from "8". A
					// non-integer part throws and leaves the default in place.
					b1 = Integer.parseInt (str.substring (0, str.indexOf (";")));

					b2 = Integer.parseInt (str.substring (str.indexOf (";") + 1));

					xRange = new Range (b1, b2);
				} catch (NumberFormatException ex)
				{
					ex.printStackTrace ();
				}
			}
		}

		// Same parsing as X_RANGE: "a;b" with integers, otherwise -5 to 5.
		yRange = new Range (-5, 5);

		val = getParameter ("Y_RANGE");

		if (val != null)
		{
			str = val;

			if (str.indexOf (";") > 0)
			{
				try
				{
					b1 = Integer.parseInt (str.substring (0, str.indexOf (";")));

					b2 = Integer.parseInt (str.substring (str.indexOf (";") + 1));

					yRange = new Range (b1, b2);
				} catch (NumberFormatException ex)
				{
					ex.printStackTrace ();
				}
			}
		}

		// Range for the random coefficients. A malformed value keeps -5 to 5 without printing
		// anything.
		cRange = new Range (-5, 5);

		val = getParameter ("C_RANGE");

		if (val != null)
		{
			str = val;

			if (str.indexOf (";") > 0)
			{
				try
				{
					b1 = Integer.parseInt (str.substring (0, str.indexOf (";")));

					b2 = Integer.parseInt (str.substring (str.indexOf (";") + 1));

					cRange = new Range (b1, b2);
				} catch (NumberFormatException ex)
				{
					/* Standardbereich beibehalten */
				}
			}
		}

		// An absent or non-integer MAX_DENOMINATOR both fall back to 4.
		val = getParameter ("MAX_DENOMINATOR");

		if (val != null)
		{
			try
			{
				maxDenominator = Integer.parseInt (val);
			} catch (NumberFormatException ex)
			{
				maxDenominator = 4;
			}
		} else
			maxDenominator = 4;

		/*
		 * Toleranz (Abweichung, die noch als "korrekt" gilt).
		 */
		val = getParameter ("TOLERANCE");

		// With the default 0.0 an answer counts only if its double value equals the solution
		// exactly, because the check uses inclusive bounds x - tolerance to x + tolerance.
		if (val != null)
		{
			try
			{
				tolerance = Double.parseDouble (val);
			} catch (NumberFormatException ex)
			{
				tolerance = 0.0;
			}
		} else
			tolerance = 0.0;

		/*
		 * Bezeichner für neue Punkte.
		 */
		val = getParameter ("INTERSECTION_POINT");

		// Label for the intersection point in the plot; defaults to "S".
		if (val != null)
			ipName = val;
		else
			ipName = "S";

		val = getParameter ("SOL_SET_NAME");

		// Name written before the solution set, as in L = {(x | y)}; defaults to "L".
		if (val != null)
			solSetName = val;
		else
			solSetName = "L";

		/*
		 * Methode.
		 */
		val = getParameter ("METHOD");
		// Matches SEQ, ADD, INS and MIXED exactly. An absent parameter selects MIXED, while any
		// other value leaves method unchanged (0, METHOD_SEQ, on the first call, as int fields
		// start at zero).
		if (val != null)
		{
			if (val.equals ("SEQ"))
				method = METHOD_SEQ;
			else if (val.equals ("ADD"))
				method = METHOD_ADD;
			else if (val.equals ("INS"))
				method = METHOD_INS;
			else if (val.equals ("MIXED"))
				method = METHOD_MIXED;
		} else
			method = METHOD_MIXED;
		
		/*
		 * Darstellung im Dezimalformat / als Bruch.
		 */
		val = getParameter ("DISPLAY_FP");
		
		// Only the exact, case-sensitive value "YES" turns on decimal display; any other value
		// keeps fractions.
		if (val != null)
			/* Only "YES" selects decimal display */
			fracOrDec = val.equals ("YES");
		else
			/* Default is display as fraction */
			fracOrDec = false;

		/*
		 * Genauigkeit bei Dezimaldarstellung.
		 */
		val = getParameter ("PRECISION");
		
		// -1 means no precision was set; randomC treats only values above -1 as a decimal
		// precision.
		if (val != null)
		{
			try
			{
				precision = Integer.parseInt (val);
			} catch (NumberFormatException ex)
			{
				precision = -1;
			}
		} else
			precision = -1;

		/*
		 * Einfügen der Methode, falls Platzhalter im Aufgabentext vorhanden
		 * sind.
		 */
		str = exercise;
		
		String met = "";
		// Picks the replacement text for the placeholder from the configured method, not from the
		// method drawn for the current exercise.
		switch (method)
		{
			case METHOD_MIXED:
				met = methodMix;
				break;
	
			case METHOD_SEQ:
				met = methodSeq;
				break;
				
			case METHOD_INS:
				met = methodIns;
				break;
				
			case METHOD_ADD:
				met = methodAdd;
				break;
		}
		
		// Only the first <???> is replaced, and only when it does not stand at the very start of
		// the text. For example "Löse mit <???>." becomes "Löse mit " + met + ".".
		if (str.indexOf ("<???>") > 0)
			str =
				str.substring (0, str.indexOf ("<???>"))
				+ met
				+
				str.substring (str.indexOf ("<???>") + "<???>".length ())
				;

		// edtExercise already exists here because initGUI ran earlier in init.
		edtExercise.setText (str);

		// Generates and shows the first exercise with the settings just read.
		actionPerformedNew ();
	}

/**
 * <p>
 * Liefert die Lösung als einfachen Text.
 * </p>
 *
 * @return Lösung als <tt>String</tt>
 */
	String
	genSolutionPlain ()
	{
		String
			str
			;

		str = "not implemented";

		return str;
	}

/**
 * <p>
 * Liefert die Lösung als HTML.
 * </p>
 *
 * @return Lösung als <tt>String</tt>
 */
	String
	genSolutionHTML ()
	{
		String
			str
			;

		str = "not implemented";

		return str;
	}

/**
 * <p>
 * Liefert die Lösung als <tt>String</tt> in OpenOffice.org-Math-Format.
 * </p>
 *
 * @return Lösung als <tt>String</tt> in OpenOffice.org-Math-Format
 */
	String
	genSolutionOO ()
	{
		String
			ooStr
			;

		ooStr = "";
		
		
		// Builds the solution markup for currMethod from cs1, cs2 and the fields x and y set by
		// genF1; any other value of currMethod returns the empty string. Each branch ends with the
		// solution set, except the branches for infinitely many solutions, which break out early.
		switch (currMethod) {

		// genF1 sets both y-coefficients to 1 for this method, so each equation reads y = m x + b
		// with m = -a/b and b = c/b. For example 2x + y = 5 gives m = -2 and b = 5.
		case METHOD_SEQ:
			// Heading: the equating instruction, then "solve for x".
			ooStr +=	
				"alignl{ \""
				+ strTempl01 + "\""
				+ " } newline alignl{ \""
				+ strTempl02 + "\" ~ x ~ \"" + strTempl03 + ":\""
				+ " } newline alignl{ "
				;
		
			// Generate Gleichsetzungsverfahren solution step by step
			
			TFraction m1 = cs1[0].arithmetic ('/', cs1[1]).arithmetic ('*', -1L);
			TFraction m2 = cs2[0].arithmetic ('/', cs2[1]).arithmetic ('*', -1L);
			
			TFraction b1 = cs1[2].arithmetic ('/', cs1[1]);
			TFraction b2 = cs2[2].arithmetic ('/', cs2[1]);
			
			// Slopes are compared as doubles. Equal slopes lead to either identical lines (also
			// equal intercepts) or parallel lines (a contradiction); otherwise the x value is
			// derived.
			if (m1.doubleValue () == m2.doubleValue ()) {
				
				// Identical lines: the markup subtracts b1 from both sides and then divides by m1
				// to reach x = x. Each step is skipped when b1 is 0 or m1 is 1.
				if (b1.doubleValue () == b2.doubleValue ()) {
					
					// Both lines are identical
					
					ooStr +=  // Math markup
							" matrix{ "
							+	"alignr{ "
							+		polynomToOO (new TFraction [] {m1, b1})
							+	" } # {}={} # "
	
							+ "alignl{ "
							+	polynomToOO (new TFraction [] {m2, b2})
							+	" } # "
								
							+ (
									b1.doubleValue () == 0.0 ?
											""
										:
											"alignl{left lline "
											+ (b1.doubleValue () < 0.0 ?
													" + " + b1.arithmetic ('*', -1L).toOOMath ()
												:
													" - " + b1.toOOMath ())
											+ " right none} ## "
												
											+ "alignr{ "
											+	polynomToOO (new TFraction [] {m1, new TFraction (0L)})
											+	" } # {}={} # "
							
											+ "alignl{ "
											+	polynomToOO (new TFraction [] {m2, new TFraction (0L)})
											+	" } # "
								)
								
							+ (
									m1.doubleValue () == 1.0 ?
											""
										:
											"alignl{left lline `div` "
											+ (m1.doubleValue () < 0.0 ?
													" left( " + m1.toOOMath () + " right) "
												:
													m1.toOOMath ())
											+ " right none} ## "
							
											+ "alignr{x} # {}={} # alignl{x} # "
								)
							+ "{} } "
							;
				} else {
					
					// Both lines are parallel: contradiction
					
					ooStr +=  // Math markup
							" matrix{ "
							+	"alignr{ "
							+		polynomToOO (new TFraction [] {m1, b1})
							+	" } # {}={} # "
	
							+ "alignl{ "
							+	polynomToOO (new TFraction [] {m2, b2})
							+	" } # "
							
							+ "alignl{left lline `-` "
							+	(
									m1.doubleValue () < 0.0 ?
											" left( " + m1.toOOMath () + " x right) "
										:
											m1.toOOMath () + " x "
								)
							+ " right none} ## "
												
							+ "alignr{ "
							+	b1.toOOMath ()
							+	" } # {}={} # "
							+ "alignl{ "
							+	b2.toOOMath ()
							+	" } # "
							+ "alignl{ %Widerspruch }"
							+ "}"
							;
				}
			} else {
				
				// Rearranging m1 x + b1 = m2 x + b2 gives (m1 - m2) x = b2 - b1. For y = 2x + 1
				// and y = -x + 7 this is tf1 = 6 and tf2 = 3.
				TFraction tf1 = b2.arithmetic ('-', b1);
				TFraction tf2 = m1.arithmetic ('-', m2);
				
				// This local x shadows the field, so the code after this block uses this.x for the
				// generated solution. For the example above x = 6 / 3 = 2.
				TFraction x = b2.arithmetic ('-', b1).arithmetic ('/', m1.arithmetic ('-', m2));
				
				// Shows the equated line, then "- b1" (skipped when b1 is 0), then "- m2 x"
				// (skipped when m2 is 0), then division by tf2 (skipped when tf2 is 1). A
				// coefficient of ±1 is written as a bare sign.
				ooStr +=  // Math markup
						" matrix { "
						
						+ "alignr{ "
						+	polynomToOO (new TFraction [] {m1, b1})
						+ " } # {}={} # "

						+ "alignl{ "
						+	polynomToOO (new TFraction [] {m2, b2})
						+ " } # "
						
						+ (
								b1.doubleValue () == 0.0 ?
										""
									:
										" alignl{left lline "
										+ (b1.doubleValue () < 0.0 ?
												" + " + b1.arithmetic ('*', -1L).toOOMath ()
											:
												" - " + b1.toOOMath ())
										+ " right none} ## "

										+ "alignr{ "
										+	polynomToOO (new TFraction [] {m1, new TFraction (0L)})
										+ " } # {}={} # "
						
										+ "alignl{ "
										+	polynomToOO (new TFraction [] {m2, tf1})
										+ " } # "
							)
						
						+ (
								m2.doubleValue () == 0.0 ?
										""
									:
										"alignl{left lline "
										+ (m2.doubleValue () < 0.0 ?
												" + "
												+ (m2.doubleValue () == -1.0 ?
														""
													:
														m2.arithmetic ('*', -1L).toOOMath ())
											:
												" - "
												+ (m2.doubleValue () == 1.0 ?
														""
													:
														m2.toOOMath ()))
										+ " x right none} ## "

										+ "alignr{ "
										+	polynomToOO (new TFraction [] {tf2, new TFraction (0L)})
										+ " } # {}={} # "
										+ "alignl{ "
										+	tf1.toOOMath ()
										+ " } # "
							)

						+ (
								tf2.doubleValue () == 1.0 ?
										""
									:
										"alignl{left lline {} div "
										+ (tf2.doubleValue () < 0.0 ?
												" left ( " + tf2.toOOMath () + " right ) "
											:
												tf2.toOOMath ())
										+ " right none} ## "
									
										+ "alignr{ x } # {}={} # "
										+ "alignl{ " + x.toOOMath () + " } # "
							)
						+ "{} }"
						;
			}
			
			// Substitutes x into y = m1 x + b1. The factor m1 and its cdot are left out when m1 is
			// 1, and negative x is bracketed only when a factor precedes it. For example m1 = 2, x
			// = -1, b1 = 3 gives y = 2 · (-1) + 3 = y.
			ooStr += 
				"} newline alignl{ \"" + strTempl04 + "\" "
				+ "~ x `=` " + this.x.toOOMath () + " ~ \"" + strTempl05 + "\""
				+ " ~ " + "y `=` " + polynomToOO (new TFraction [] {m1, b1}) + " \":\""
				
				+ " } newline alignl{ "
				+ "y `=` "
				+ (
					m1.doubleValue () == 1.0 ?
							""
						:
							m1.toOOMath () + " `cdot` "
						)
				+ (
					this.x.doubleValue () < 0 && m1.doubleValue () != 1.0 ?
							" left( " + this.x.toOOMath () + " right) "
						:
							this.x.toOOMath ()
					)
				+ (b1.doubleValue () == 0.0
						?
							""
						:
							(b1.doubleValue () < 0.0
								?
									" `-` " + b1.arithmetic ('*', -1L).toOOMath ()
								:
									" `+` " + b1.toOOMath ()
								)
					)
				+ " `=` "
				+ y.toOOMath ()

				+ " } newline alignl{ "
				+ "{}drarrow ~~~ "
				+ solSetName
				+ " `=` left lbrace left( "
				+ ((this.x.getDenominator () != 1) ? " left none " : "")
				+ this.x.toOOMath ()
				+ ((this.x.getDenominator () != 1) ? " ~ right rline ~ " : " ~ left lline ~ ")
				+ y.toOOMath ()
				+ ((this.x.getDenominator () != 1) ? "" : " right none ")
				+ " right) right rbrace }"
				;
			// Ends the equating case; later cases may reuse names declared here, because the
			// switch body is one scope.
			break;

		// Equation (1) in standard form a x + b y = c. A coefficient of 1 is omitted, -1 becomes a
		// bare minus, and a negative b is written as subtraction of its magnitude, e.g. 2x - y =
		// 3.
		case METHOD_INS:
			// Equations (1) and (2) of the system
			
			String eq1 = "alignr{ "
					+ (cs1[0].doubleValue () == 1.0 ?
							""
						:
							(cs1[0].doubleValue () == -1.0 ? "-" : cs1[0].toOOMath ()))
					+ " x "
					+ (cs1[1].doubleValue () < 0.0 ?
							 " `-` "	+ (cs1[1].doubleValue () == -1.0 ?
							 		""
							 	:
									cs1[1].arithmetic ('*', -1L).toOOMath ())
						:
							" `+` "	+ (cs1[1].doubleValue () == 1.0 ?
									""
								: 
									cs1[1].toOOMath ()))
									
					+ " y } # {}={} # "
				
					+ "alignl{ "
					+ cs1[2].toOOMath ()
					+ " } ";
				
			
			// Equation (2) already solved for one variable: a2 x = -b2 y + c2 when methodInsXVar
			// is set, otherwise b2 y = -a2 x + c2. The same text is built in genExerciseOO, so the
			// solution starts from what was shown.
			String eq2;
			
			if (methodInsXVar)
				eq2 = "alignr{ "
						+ (cs2[0].doubleValue () == 1.0 ?
								""
							:
								(cs2[0].doubleValue () == -1.0 ? "-" : cs2[0].toOOMath ()))
						+ " x } "
						+ "# {}={} # alignl{ "
						+ polynomToOO (new TFraction [] {cs2[1].arithmetic ('*',-1L), cs2[2]}, "y")
						+ " } ";
			else
				eq2 = "alignr{ "
						+ (cs2[1].doubleValue () == 1.0 ?
								""
							:
								(cs2[1].doubleValue () == -1.0 ? "-" : cs2[1].toOOMath ()))
						+ " y } "
						+ "# {}={} # alignl{ "
						+ polynomToOO (new TFraction [] {cs2[0].arithmetic('*', -1L), cs2[2]}, "x")
						+ " } ";
			
			// Shows both numbered equations and the instruction to substitute (2) into (1).
			ooStr +=
				"alignl{ "
				+ "matrix{ "
				+ "alignc{(1)} # "
				+ eq1
				+ " ## "
				+ "alignc{(2)} # "
				+ eq2
				
				+ " }"
					
				+ "} newline alignl{ \"" + strTempl09 + "\""
				+ " ~ (" + ("2") + ") ~ \"" + strTempl10 + "\""
				+ " ~ (" + ("1") + ") ~ \"" + strTempl06 + ":\""
				+ " }"
				;
			
			// Reduce the solved variable's coefficient of (2) to 1 (equation (2'))
			TFraction [] cs2t = new TFraction [cs2.length];
			
			// When the solved variable's coefficient is not 1, (2) is divided by it to give (2').
			// For example 2x = -4y + 6 becomes x = -2y + 3, stored as cs2t = {1, 2, 3}, since the
			// y-term is shown as -cs2t[1] y.
			if (methodInsXVar && cs2[0].doubleValue () != 1.0) { 
				// The new 1 gets the same display mode and precision that genF1 gives generated
				// values.
				cs2t[0] = new TFraction (1L);
				cs2t[0].setDoubleView (fracOrDec);
				cs2t[0].setPrecision (precision);

				// Reduce x1 to 1
				cs2t[1] = cs2[1].arithmetic ('/', cs2[0]);
				cs2t[2] = cs2[2].arithmetic ('/', cs2[0]);
				
				ooStr +=
						" newline alignl{ " + "matrix{ " + "alignc{(2)} # " + eq2
						+ " # alignl{ left lline ~ div` "
										+ (
												cs2[0].doubleValue () < 0.0 ?
														" left( " + cs2[0].toOOMath () + " right) "
													:
														cs2[0].toOOMath ()
											)
										+ " right none } "
										+ "## alignc{(2')} # alignr{ x } # {}={} # alignl{ "
										+ polynomToOO (new TFraction [] {cs2t[1].arithmetic ('*', -1L), cs2t[2]}, "y")
										+ " }"
										+ " # {}"
										+ " }}"
										;
			} else if (!methodInsXVar && cs2[1].doubleValue () != 1.0) {
				// Same reduction as above with y as the solved variable: each entry of (2) is
				// divided by the y-coefficient.
				cs2t[1] = new TFraction (1L);
				cs2t[1].setDoubleView (fracOrDec);
				cs2t[1].setPrecision (precision);

				
				// Reduce x2 to 1
				cs2t[0] = cs2[0].arithmetic ('/', cs2[1]);
				cs2t[2] = cs2[2].arithmetic ('/', cs2[1]);
				
				ooStr +=
						" newline alignl{ " + "matrix{ " + "alignc{(2)} # " + eq2
						+ " # alignl{ left lline ~ div` "
										+ (
												cs2[1].doubleValue () < 0.0 ?
														" left( " + cs2[1].toOOMath () + " right) "
													:
														cs2[1].toOOMath ()
											)
										+ " right none } "
										+ "## alignc{(2')} # alignr{ y } # {}={} # alignl{ "
										+ polynomToOO (new TFraction [] {cs2t[0].arithmetic ('*', -1L), cs2t[2]}, "x")
										+ " }"
										+ " # {}"
										+ " }}"
										;
			} else {
				// Coefficient already 1: cs2t refers to the same entries as cs2 and no (2') step
				// is shown.
				cs2t[0] = cs2[0];
				cs2t[1] = cs2[1];
				cs2t[2] = cs2[2];
			}
				
				// Insert (2) into (1) and solve
				
				if (methodInsXVar) {
					// Writes (1) with x replaced by -cs2t[1] y + cs2t[2]. Brackets appear only
					// when a1 is not 1 and both b1 and the constant are nonzero; with a zero
					// constant a cdot is used instead.
					ooStr +=
						" newline alignl{ " + "matrix{ "

						+ "alignr{ "
						+ (cs1[0].doubleValue () == 1.0 ?
								""
							:
								(cs1[0].doubleValue () == -1.0 && 
										cs1[1].doubleValue () != 0.0 && cs2[2].doubleValue () != 0.0 ? 
										" - "
									:
										cs1[0].toOOMath ()))
						+ (cs1[1].doubleValue () == 0.0 ? 
								""
							:
								(cs1[0].doubleValue () == 1.0 ?
										""
									:
										(cs2[2].doubleValue () != 0.0 ? " left( " : " `cdot` ")))
						+ polynomToOO (new TFraction [] {cs2t[1].arithmetic ('*', -1L), cs2t[2]}, "y")
						+ ((cs1[1].doubleValue () == 0.0 || cs1[0].doubleValue () == 1.0) ? 
								""
							:
								(cs2[2].doubleValue () != 0.0 ? " right) " : ""))
					
						+ (cs1[1].doubleValue () == 0.0 ? 
								""
							:
								(cs1[1].doubleValue () < 0.0 ?
										" `-` "
										+ (cs1[1].doubleValue () == -1.0 ? 
												""
											:
												cs1[1].arithmetic ('*', -1L).toOOMath ())
									:
										" `+` "
										+ (cs1[1].doubleValue () == 1.0 ? 
												""
											: 
												cs1[1].toOOMath ())
								)) 
						+ " y "
					
						+ " } # {}={} # alignl{ "
						+ cs1[2].toOOMath ()
						+ " } # "
						;
					
						// When cs1[0] != 1.0, display steps "auflösen" and "zusammenfassen"
						if (cs1[0].doubleValue () != 1.0) 
							ooStr +=
									" {} ## alignr{ "
									+ polynomToOO (new TFraction [] {
												cs2t[1].arithmetic ('*', -1L).arithmetic ('*', cs1[0]),
												cs2t[2].arithmetic ('*', cs1[0])}, "y")
									+ (cs1[1].doubleValue () == 0.0 ? 
											""
										:
											(cs1[1].doubleValue () < 0.0 ?
													" `-` "
													+ (cs1[1].doubleValue () == -1.0 ? 
															""
														:
															cs1[1].arithmetic ('*', -1L).toOOMath ())
												:
													" `+` "
													+ (cs1[1].doubleValue () == 1.0 ? 
															""
														: 
															cs1[1].toOOMath ()))) 
									+ " y "
								
									+ " } # {}={} # alignl{ "
									+ cs1[2].toOOMath ()
									+ " } # "
									;
						
						// After expansion the y-coefficient is t2 = -a1·cs2t[1] + b1 and the
						// constant is t1 = a1·cs2t[2]. For (1) 3x + 2y = 7 and (2') x = -y + 2: t1
						// = 6, t2 = -3 + 2 = -1, so -y + 6 = 7 and y = -1.
						TFraction t1 = cs2t[2].arithmetic ('*', cs1[0]);
						TFraction t2 = cs2t[1].arithmetic ('*', -1L).arithmetic ('*', cs1[0]).arithmetic ('+', cs1[1]);
						
						// A zero y-coefficient means (1) and (2) describe the same line. The
						// markup closes the matrix and the break leaves the switch, so no
						// back-substitution or solution set is appended.
						if (t2.doubleValue () == 0) {
							ooStr += " {} }} newline alignl{{} drarrow ~ \"" + strTempl08 + "\" }";
							break;
						}
						
						// Shows the collected equation and then subtracts t1 from both sides; the
						// right side becomes c1 - t1.
						if (cs1[1].doubleValue () != 0)
							ooStr +=
									" {} ## alignr{ "
									+ polynomToOO (new TFraction [] {t2, t1}, "y")
									+ " } # {}={} # alignl{ "
									+ cs1[2].toOOMath ()
									+ " } # "
									+ "alignl{ left lline ~ "
									+	(
											t1.doubleValue () < 0 ?
												" +"
												+ " " + t1.arithmetic ('*', -1L).toOOMath ()
											:
												" -"
												+ " " + t1.toOOMath ()
										)
									+ " right none } "
									+ "## alignr{ "
									+	polynomToOO (new TFraction [] {t2, TFraction.ZERO}, "y")
									+ " } # {}={} # alignl{ "
									+ cs1[2].arithmetic ('-', t1).toOOMath ()
									+ " } # "
									;
						
						// Divides by t2 unless it is already 1; the value shown comes from the
						// field y set by genF1, not from this computation.
						if (t2.doubleValue () != 1) 
							ooStr +=
									" alignl{ left lline ~ div` "
									+ (t2.doubleValue () < 0 ? " left( "  : "")
									+	t2.toOOMath ()
									+ (t2.doubleValue () < 0 ? " right) "  : "")
									+ " right none } ## alignr{ y } # {}={} # alignl{ "
									+ y.toOOMath ()
									+ " } # ";
						
						ooStr += " {} }}";

					} else {
						// y-branch: writes (1) with y replaced by -cs2t[0] x + cs2t[2]. The sign
						// of b1 is written before the substituted term, and its magnitude is left
						// out when it is 1.
						ooStr += " newline alignl{ " + "matrix{ "
							
							+ "alignr{ "
							+	(cs1[0].doubleValue () == 1.0 ? 
									""
								:
									(cs1[0].doubleValue () == -1.0 ?
											" - "
										:
											cs1[0].toOOMath ()))
							+ " x "
							+ (cs1[1].doubleValue () < 0 ? 
									" `-` "
								: 
									" `+` "
								)
							+ (Math.abs (cs1[1].doubleValue ()) == 1.0 ?
									""
								: 
									(cs1[1].doubleValue () < 0 ?
											cs1[1].arithmetic ('*', -1L).toOOMath ()
										:
											cs1[1].toOOMath ()))
									;
							// Decides whether the substituted expression is bracketed and,
							// together with that, whether an expanded line follows.
							boolean brackets = false;
							
							// With b1 = 1 brackets are needed only when the x-term being inserted
							// is negative, e.g. "+ (-2x + 3)".
							if (cs1[1].doubleValue () == 1.0) {
								brackets = cs2t[0].arithmetic ('*', -1L).doubleValue () < 0.0;

								ooStr +=
									(brackets ? " left( " : "")
									+ polynomToOO (new TFraction [] {cs2t[0].arithmetic ('*', -1L), cs2t[2]}, "x")
									+ (brackets ? " right) " : "")
									;
							} else if (cs1[1].doubleValue () < 0.0) {
								// With negative b1 brackets are used unless the inserted
								// x-coefficient is positive and the constant is zero.
								brackets = !(cs2t[0].arithmetic ('*', -1L).doubleValue () > 0.0) || (cs2t[2].doubleValue () != 0.0);
								
								ooStr +=
									(brackets ? " left( " : "")
									+ polynomToOO (new TFraction [] {cs2t[0].arithmetic ('*', -1L), cs2t[2]}, "x")
									+ (brackets ? " right) " : "")
									;
							} else {
								// Positive b1 other than 1 always counts as bracketed, but with a
								// zero constant it is written as a product using cdot.
								brackets = true;

								ooStr +=
									(cs2t[2].doubleValue () == 0.0 ? " `cdot` " : " left( ")
										+ polynomToOO (new TFraction [] {cs2t[0].arithmetic ('*', -1L), cs2t[2]}, "x")
										+ (cs2t[2].doubleValue () == 0.0 ? "" : " right) ")
									;
								
							}
								
							ooStr += " } # {}={} # alignl{ "
								+ cs1[2].toOOMath ()
								+ " } # ";
					
							// Expansion of b1·(-cs2t[0] x + cs2t[2]): _t1 is the resulting
							// x-coefficient and _t2 the constant.
							TFraction _t1 = cs1[1].arithmetic ('*', cs2t[0].arithmetic ('*', -1L));
							TFraction _t2 = cs1[1].arithmetic ('*', cs2t[2]);
							
							if (brackets)
								ooStr += " {} ## alignr{ "
									+	(cs1[0].doubleValue () == 1.0 ? 
											""
										:
											(cs1[0].doubleValue () == -1.0 ?
													" - "
												:
													cs1[0].toOOMath ()))
									+ " x "
									+ (_t1.doubleValue () < 0 ?
											" `-` "
										: 
											" `+` "
										)
									+ (Math.abs (_t1.doubleValue ()) == 1.0 ?
											""
										: 
											(_t1.doubleValue () < 0 ?
													_t1.arithmetic ('*', -1L).toOOMath ()
												:
													_t1.toOOMath ()))
									+ " x "
									+	(_t2.doubleValue () < 0 ?
											" `-` " + _t2.arithmetic ('*', -1L).toOOMath ()
										:
											" `+` " + _t2.toOOMath ())
									+ " } # {}={} # alignl{ "
									+ cs1[2].toOOMath ()
									+ " } # ";
							
							// Total x-coefficient a1 + _t1. For (1) 2x + 3y = 13 and (2') y = -x +
							// 3: _t1 = -3 + 2 = -1 and _t2 = 9, so -x + 9 = 13 and x = -4.
							_t1 = _t1.arithmetic ('+', cs1[0]);
							
							// The x-terms cancel, so the system has infinitely many solutions; the
							// markup is closed and the switch is left as in the x-branch.
							if (_t1.doubleValue () == 0) {
								ooStr += " {} }} newline alignl{{} drarrow ~ \"" + strTempl08 + "\" }";
								break;
							}
							
							ooStr += " {} ## alignr{ "
									+ polynomToOO (new TFraction [] {_t1, _t2})
									+ " } # {}={} # alignl{ "
									+ cs1[2].toOOMath ()
									+ " } # ";
								
							// Subtracts the constant when there is one; the right side becomes c1
							// - _t2.
							if (_t2.doubleValue () != 0)
								ooStr += " alignl{ left lline ~ "
									+	(_t2.doubleValue () < 0 ?
												"+ " + _t2.arithmetic ('*', -1L).toOOMath ()
											:
												"-` " + _t2.toOOMath ())
									+ " right none } ## alignr{ "
									+	polynomToOO (new TFraction [] {_t1, TFraction.ZERO})
									+ " } # {}={} # alignl{ "
									+ cs1[2].arithmetic ('-', _t2).toOOMath ()
									+ " } # ";
												
							// Divides by the collected coefficient unless it is 1; the result
							// shown is the field x from genF1.
							if (_t1.doubleValue () != 1)
								ooStr +=
									" alignl{ left lline ~ div` "
									+ (_t1.doubleValue () < 0 ? " left( "  : "")
									+ _t1.toOOMath ()
									+ (_t1.doubleValue () < 0 ? " right) "  : "")
									+ " right none } ## alignr{ x } # {}={} # alignl{ "
									+ x.toOOMath ()
									+ " } # "
									;
									
							// Closes the step matrix opened for this branch.
							ooStr += " {} }}";
					}
			
			// Instruction to put the found value back. The label is "2'" under the same
			// coefficient-not-1 test that produced the (2') step above.
			if (methodInsXVar)
				ooStr += " newline alignl{ " 
						+ "\"" + strTempl04 + "\""
						+ " ~ " + "y `=` " + y.toOOMath ()
						+ " ~ \"" + strTempl05 + "\"" + " ~ "
						+ "(" + (cs2[0].doubleValue () != 1.0 ? "2'" : "2") + ")" 
						+ " ~ \"" + strTempl06
						+ ":\""
						+ " }"					
						;
			else
				ooStr += " newline alignl{ " 
					+ "\"" + strTempl04 + "\""
					+ " ~ " + "x `=` " + this.x.toOOMath ()
					+ " ~ \"" + strTempl05 + "\"" + " ~ "
					+ "(" + (cs2[1].doubleValue () != 1.0 ? "2'" : "2") + ")" 
					+ " ~ \"" + strTempl06
					+ ":\""
					+ " }"
					;
				
			// Back-substitution into the solved form x = -cs2t[1] y + cs2t[2]. The factor is
			// dropped when it equals 1, and negative y is bracketed only when a factor precedes
			// it.
			if (methodInsXVar)
				ooStr += " newline alignl{ " 
				 	+ "x `=` "
				 	+ (cs2t[1].doubleValue () != -1.0 ?
				 			cs2t[1].arithmetic ('*', -1L).toOOMath () + " `cdot` " : "")
 					+ (y.doubleValue () < 0 && cs2t[1].doubleValue () != -1.0 ?
 						" left( " + y.toOOMath () + " right) "
 						:
							y.toOOMath ())
					+ (cs2t[2].doubleValue () == 0.0 ?
							""
						:
							(cs2t[2].doubleValue () < 0.0 ?
								" `-` " + cs2t[2].arithmetic ('*', -1L).toOOMath ()
							: 
								" `+` " + cs2t[2].toOOMath ()))
					+ " `=` "
					+ this.x.toOOMath ()
				  	+ "}"
				;
			 else
				ooStr += " newline alignl{ " 
				 + "y `=` "
					+ (cs2t[0].doubleValue () != -1.0 ?
							cs2t[0].arithmetic ('*', -1L).toOOMath () + " `cdot` " : "")
 						+ (this.x.doubleValue () < 0 && cs2t[0].doubleValue () != -1.0 ?
 							" left( " + this.x.toOOMath () + " right) "
 							:
 								this.x.toOOMath ()) 
					+ (cs2t[2].doubleValue () == 0.0 ?
							""
						:
									(cs2t[2].doubleValue () < 0.0 ?
											" `-` " + cs2t[2].arithmetic ('*', -1L).toOOMath ()
										: 
											" `+` " + cs2t[2].toOOMath ())
												)
					+ " `=` "
					+ y.toOOMath ()
			  	+ "}"
				;

			// Solution set {(x | y)}; the delimiter pairing around the separating bar depends on
			// whether x has denominator 1.
			ooStr += " newline alignl{ {} "
				+ "drarrow ~ "
				+ solSetName + " `=` left lbrace left( "
				+ ((this.x.getDenominator () != 1) ? " left none " : "")
				+ this.x.toOOMath ()
				+ ((this.x.getDenominator () != 1) ? " ~ right rline ~ " : " ~ left lline ~ ")
				+ y.toOOMath ()
				+ ((this.x.getDenominator () != 1) ? "" : " right none ")
				+ " right) right rbrace }"
				;

			// Reached only when neither infinite-solution break was taken.
			break;
			
		case METHOD_ADD:
			// phantom renders its content invisibly, so these cells reserve the width of four
			// digits and keep the matrix columns aligned.
			String phantom = "phantom{0000}";
			
			// Heading, then an underlined stack: the original system with a multiplier note (when
			// needed) and the scaled system to be added.
			ooStr += "alignl{ \""
				+ strTempl07
				+ ":\" } newline "
				
				+ "alignl{underline{binom{ "
				+ "matrix  {"
				;
			
			// cs2t was declared in the substitution case. The switch body is one scope, so the
			// name is reused here but must be assigned before it is read.
			cs2t = new TFraction [cs2.length];

			// Find -cs1[0,1] div cs2[0,1] with least denominator
			TFraction f1 = cs1[0].arithmetic ('/', cs2[0]).arithmetic ('*',-1L);
			TFraction f2 = cs1[1].arithmetic ('/', cs2[1]).arithmetic ('*',-1L);
			
			// If any is 1 (-1 - sign changes order) use it
			TFraction f;
			
			// Prefers a factor of 1 (equation (2) stays unchanged), then -1, then the factor with
			// the smaller denominator; a tie picks f1. In the example f2 = 1 is chosen.
			if (f1.doubleValue () == 1.0)
				f = f1;
			else if (f2.doubleValue () == 1.0)
				f = f2;
			else if (f1.doubleValue () == -1.0)
				f = f1;
			else if (f2.doubleValue () == -1.0)
				f = f2;
			else // Get the one with the smaller denominator
				f = f1.getDenominator () <= f2.getDenominator () ? f1 : f2;

			// f is printed in the multiplier note, so it gets the module's display mode and
			// precision.
			f.setDoubleView (fracOrDec);
			f.setPrecision (precision);

			// Shows the system in the form c = a x ± b y, with "· f" next to equation (2). The
			// coefficient cells repeat the ±1 and zero omissions used elsewhere.
			if (f.doubleValue () != 1.0) {
				// Multiply the second equation by f
				ooStr +=
					"alignr{ " + cs1[2].toOOMath () + "} # {}={} # "
					+ "alignr{"
					+	(cs1[0].doubleValue () == 0.0 ? 
							""
						:
							(cs1[0].doubleValue () == -1.0 ?
								"-"
							:
								(cs1[0].doubleValue () == 1.0 ?
									""
								:
									cs1[0].toOOMath ())) + " x")
					+ "} # {}"
					+ (cs1[1].doubleValue () < 0 ? "-" : "+")
					+ "{} # alignr{"
					+	(cs1[1].doubleValue () == 0.0 ?
							""
						:
							(cs1[1].doubleValue () == -1.0 ?
								" y "
							:
								(cs1[1].doubleValue () == 1.0 ?
									" y "
								:
									(cs1[1].doubleValue () < 0
										?
											cs1[1].arithmetic ('*', -1L).toOOMath () + " y "
										:
											cs1[1].toOOMath () + " y ")
									)
								))
					+ " } # {phantom{stack{0 # 0}}} ## alignr{ " 
					+ cs2[2].toOOMath () + "} # {}={} # "
					+ "alignr{"
										+ (cs2[0].doubleValue () == 0.0 ? 
											""
										:
											(cs2[0].doubleValue () == -1.0 ?
												"-"
											:
												(cs2[0].doubleValue () == 1.0 ?
													""
												:
													cs2[0].toOOMath ())) + " x")
					+ "} # {}"
					+ (cs2[1].doubleValue () < 0 ? "-" : "+") 
					+ "{} # alignr{"
					+	(cs2[1].doubleValue () == 0.0 ?
							""
						:
							(cs2[1].doubleValue () == -1.0 ?
								" y "
							:
								(cs2[1].doubleValue () == 1.0 ?
									" y "
								:
									(cs2[1].doubleValue () < 0
										?
											cs2[1].arithmetic ('*', -1L).toOOMath () + " y "
										:
											cs2[1].toOOMath () + " y ")
									)
								))
					+ " } # "
					+ "alignl{left lline {} cdot` "
					+	(f.doubleValue () < 0 ?
							" left( " + f.toOOMath () + " right) "
						:
							f.toOOMath ())
					+ " right none " + "phantom{stack{0 # 0}}} ## " + phantom + " # "
						+ "phantom{{}={}} # " + phantom + " # phantom{{}+{}} # phantom{b} # "
					+ phantom + " }";
				
					// All three entries of (2), the constant included, are multiplied by f.
					for (int i=0;i<cs2.length;i++)
						cs2t[i] = cs2[i].arithmetic ('*', f);
				} else {
					// f is 1, so the scaled system is equation (2) itself and the first slot of
					// the stack stays empty.
					for (int i=0;i<cs2.length;i++)
						cs2t[i] = cs2[i];
					
					ooStr += " ~ } ";
				}

				// The scaled system, with a plus sign beside the rule. The invisible filler is a
				// stacked fraction when either scaled coefficient has a denominator other than 1,
				// and a single 0 otherwise.
				ooStr += " } { { matrix { "
					+ "alignr{ " + cs1[2].toOOMath () + "}"
					+ " # {}={} # "
					+ "alignr{"
					+	(cs1[0].doubleValue () == 0.0 ?
							""
						:
							(cs1[0].doubleValue () == -1.0 ?
								"-"
							:
								(cs1[0].doubleValue () == 1.0 ?
									""
								:
									cs1[0].toOOMath () )) + " x")
					+ "} # {}"
					+ (cs1[1].doubleValue () < 0 ? "-" : "+")
					+ "{} # alignr{"
					+	(cs1[1].doubleValue () == 0.0 ?
							""
						:
							(cs1[1].doubleValue () == -1.0 ?
								" y "
							:
								(cs1[1].doubleValue () == 1.0 ?
									" y "
								:
									(cs1[1].doubleValue () < 0
										?
											cs1[1].arithmetic ('*', -1L).toOOMath () + " y "
										:
											cs1[1].toOOMath () + " y ")
									)
								))
					+ " } # {} ## "
					+ "alignr{ " + cs2t[2].toOOMath () + "}"
					+ " # {}={} # "
					+ "alignr{"
					+	(cs2t[0].doubleValue () == 0.0 ?
							""
						:
							(cs2t[0].doubleValue () == -1.0 ?
								"-"
							:
								(cs2t[0].doubleValue () == 1.0 ?
									""
								:
									cs2t[0].toOOMath ())) + " x")
					+ "} # {}"
					+ (cs2t[1].doubleValue () < 0 ? "-" : "+")
					+ "{} # alignr{"
					+	(cs2t[1].doubleValue () == 0.0 ?
							""
						:
							(cs2t[1].doubleValue () == -1.0 ?
								" y "
							:
								(cs2t[1].doubleValue () == 1.0 ?
									" y "
								:
									(cs2t[1].doubleValue () < 0
										?
											cs2t[1].arithmetic ('*', -1L).toOOMath () + " y "
										:
											cs2t[1].toOOMath () + " y ")
									)
								))
					+ "} # {} ## " + phantom + " # "
						+ "phantom{{}={}} # " + phantom + " # phantom{{}+{}} # " + phantom + " # " + phantom 
				+ " } "
				+ "binom{left ] phantom{binom{phantom{stack{0 # 0}}}{phantom{stack{0 # 0}}}}right none"
					+ " + {}}{phantom{  "
					+ (cs2t[0].getDenominator () == 1L && cs2t[1].getDenominator () == 1L ?
						"0" 
					:
						"{{alignc{0}} over {alignc{0}}}")
					+ " }}}" 
				+ "}}}" 
				+ " newline "
				+ "alignl{ matrix{ "

				+ "alignr{ ";
			
			// Sum of both equations
			TFraction v2 = cs1[2].arithmetic ('+', cs2t[2]); 
			// Adding (1) and the scaled (2) gives v0 x + v1 y = v2. With f = f1 v0 is 0, and with
			// f = f2 v1 is 0; in the example v1 = 3 + (-3) = 0.
			TFraction v0 = cs1[0].arithmetic ('+', cs2t[0]);
			TFraction v1 = cs1[1].arithmetic ('+', cs2t[1]);

			// True, if x remains after adding
			boolean xVal = v0.doubleValue () != 0.0; 
			
			// f is reused as the coefficient of the variable that remains, which is the divisor
			// for the next step.
			f = xVal ? v0 : v1;
			
			// Writes the summed equation: just 0 when both coefficients vanish, otherwise the
			// remaining term with ±1 written as a sign only.
			ooStr +=
					v2.toOOMath ()
					+ " } # {}={} # alignr{ "
					+ (v0.doubleValue () == 0 && v1.doubleValue () == 0 ?
						"0 } "
						+ "  # {} # {} # "
					:
						(v0.doubleValue () == 0 ? 
							" } # "
							+ (v1.doubleValue () < 0 ? "{}-{}" : "{}") + " # alignr{ "
							+	(Math.abs (v1.doubleValue ()) == 1.0 ?
									""
								: 
									(v1.doubleValue () < 0 ?
											v1.arithmetic ('*', -1L).toOOMath ()
										:
											v1.toOOMath ()))
							+ " y} # "
						:
							(v0.doubleValue () == -1.0 ? 
								"-" 
							:
								(v0.doubleValue () == 1.0 ?
									""
								:
									v0.toOOMath ()
								)
							)
						+ " x} # {} # {} #  "
						)
					);

			// Divides by the remaining coefficient when it is neither 0 nor 1, showing the
			// variable's value; the other column stays empty.
			if (f.doubleValue () != 0.0 && f.doubleValue () != 1.0) {
				TFraction _v2 = v2.arithmetic ('/', f);

				// Print intermediate system
				ooStr += "alignl{ left lline ~ div` "
					+ (f.doubleValue () < 0.0 ?
							"left( " + f.toOOMath () + " right) "
						:
							f.toOOMath ())
					+	" right none } ## alignr{ "
					+   _v2.toOOMath () + " } # {}={} # "
					+	"alignr{ " + (v0.doubleValue () != 0 ? "x}" + " # {} # {}" : "} # {} # alignr{" + "y}") + " # "
					;

			}

			// Invisible padding row that keeps the column widths of the rows above.
			ooStr +=  
				" {} ## "
				+ phantom + " # "
				+ "phantom{{}={}} # " + phantom + " # phantom{{}+{}} # "	+ phantom + " # " + phantom				
				;
				
			// Both sums are zero, so the equations are multiples of each other. The solution set
			// is written as all (x | y) satisfying equation (1), and the break skips
			// back-substitution and the final solution set.
			if (v0.doubleValue () == 0 && v1.doubleValue () == 0) {
				ooStr += "}}"
					+ " newline alignl{{} drarrow ~ \"" + strTempl08 + "\" }}"
					+ " newline alignl{{} drarrow ~ "
					+ solSetName
					+ " `=` left lbrace "
							+ "(x ~ divides ~ y) `left lline` "
							+ cs1[2].toOOMath () + " `=` "
							+ (cs1[0].doubleValue () == 1.0 ?
								""
							:
								(cs1[0].doubleValue () == -1.0 ? "-" : cs1[0].toOOMath ())
									)
							+ " x "
							+ (cs1[1].doubleValue () < 0.0 ? 
									 " `-` " + (cs1[1].doubleValue () == -1.0 ? "" : cs1[1].arithmetic ('*', -1L).toOOMath ())
								:
									 " `+` " + (cs1[1].doubleValue () == 1.0 ? "" : cs1[1].toOOMath ())
							)
							+ " y"
							+ " right none right rbrace "
							+ "}"
					;
				
					break;
				}
				
				// Calculate x res. y after first step
				TFraction _v2 = v2.arithmetic ('/', f);
				// f is nonzero here because the case with both sums zero has already left the
				// switch. The instruction substitutes the found value into equation (1).
				ooStr += "}"
					+ "} newline alignl{\""
					+ strTempl04 + "\""
					+ " ~ "
					+ (xVal ? "x `=` " :  "y `=` ") + _v2.toOOMath ()
					+ " ~ \"" + strTempl05 + "\""
					+ " ~ "
					+ cs1[2].toOOMath ()
					+	" `=` "
					+	(cs1[0].doubleValue () == 1.0 ?
								""
							:
								(cs1[0].doubleValue () == -1.0 ? "-" : cs1[0].toOOMath ())) 
					+	" x "
					+	(cs1[1].doubleValue () < 0.0 ? 
								" `-` " + (cs1[1].doubleValue () == -1.0 ? "" : cs1[1].arithmetic ('*', -1L).toOOMath ())
						:
							" `+` " + (cs1[1].doubleValue () == 1.0 ? "" : cs1[1].toOOMath ())
						)
					+	" y"
					+ " ~ \"" + strTempl06
						
				+ ":\""
				+ "}"

				+ " newline alignl{ matrix{ ";
			
				// x is known (_v2), so (1) is solved for y: _t1 = -a1·_v2 and _t2 = c1 + _t1. For
				// a1 = 2, _v2 = 3, c1 = 9, b1 = 3: _t1 = -6, _t2 = 3, so 3y = 3 and y = 1.
				if (xVal) {							
										
					TFraction _t1 = cs1[0].arithmetic ('*', _v2).arithmetic ('*', -1L);
					TFraction _t2 = cs1[2].arithmetic ('+', _t1);
					
					// The product line a1 · _v2 is shown only when neither factor is 1, because
					// otherwise it would repeat the next line.
					if (cs1[0].doubleValue () != 1.0 &&
							_v2.doubleValue () != 1.0)
						ooStr +=
							"alignr{ "
							+ cs1[2].toOOMath ()
							+ " } # {}={} # "
							+ "alignl{ "
							+	cs1[0].toOOMath ()
							+	" `cdot` "
								+ (_v2.doubleValue () < 0 ? " left( " + _v2.toOOMath () + " right) " : _v2.toOOMath ())
							+	(cs1[1].doubleValue () < 0.0 ? 
									" `-` " + (cs1[1].doubleValue () == -1.0 ? "" : cs1[1].arithmetic ('*', -1L).toOOMath ())
								:
									" `+` " + (cs1[1].doubleValue () == 1.0 ? "" : cs1[1].toOOMath ())
								)
							+	" y }"
							+ " # {}"
							+ " ## ";				
					
					ooStr +=
						"alignr{ "
						+ cs1[2].toOOMath ()
						+ " } # {}={} #"
						+	" alignl{ "
						+ _t1.arithmetic ('*', -1L).toOOMath ()
						+	(cs1[1].doubleValue () < 0.0 ? 
								" `-` " + (cs1[1].doubleValue () == -1.0 ? "" : cs1[1].arithmetic ('*', -1L).toOOMath ())
							:
								" `+` " + (cs1[1].doubleValue () == 1.0 ? "" : cs1[1].toOOMath ()))
							+	" y }"					
							+ " # "
							;
	
					// Moves the known term to the left side; the step is skipped when it is zero.
					if (_t1.doubleValue () != 0)
							ooStr +=
								" alignl{ left lline ~ "
								+	(_t1.doubleValue () < 0 ?
									_t1.toOOMath ()
								:
									"+ " + _t1.toOOMath ())
								+ " right none } "
								+ "## alignr{"
								+	_t2.toOOMath ()
								+ " } # {}={} # "
								+	"alignl{ "
								+	(cs1[1].doubleValue () < 0.0 ? 
										" - " + (cs1[1].doubleValue () == -1.0 ? "" : cs1[1].arithmetic ('*', -1L).toOOMath ())
									:
										cs1[1].doubleValue () == 1.0 ? "" : cs1[1].toOOMath ())
										+	" y } # "
								;
					
					// Divides by b1 unless it is 1. The result row is written as value = y,
					// matching the constant-first layout.
					if (cs1[1].doubleValue () != 1)									
						ooStr +=	" alignl{ left lline ~ div` "
							+	(cs1[1].doubleValue () < 0 ? 
									" left( " + cs1[1].toOOMath () + " right) "
								: 
									cs1[1].toOOMath ()
								)
							+ " right none } ## alignr{ "
							+	y.toOOMath ()
							+ " } # {}={} # " 
							+ "alignl{ y } # "
							;
					
					
					ooStr += " {} ";
				} else {
					// y is known, so (1) is solved for x: t11 = b1·_v2, t1 = -t11 and t2 = c1 +
					// t1, leaving a1 x = t2.
					TFraction t11 = cs1[1].arithmetic ('*', _v2);
					TFraction t1 = t11.arithmetic ('*', -1L);
					TFraction t2 = cs1[2].arithmetic ('+', t1);

					if (cs1[1].doubleValue () != 1.0 &&
							_v2.doubleValue () != 1.0)
						ooStr +=
							"alignr{ "
							+ cs1[2].toOOMath ()
							+ " } # {}={} # "
							+ "alignl{ "
							+	(cs1[0].doubleValue () < 0.0 ? 
									" - " + (cs1[0].doubleValue () == -1.0 ? "" : cs1[0].arithmetic ('*', -1L).toOOMath ())
								:
									cs1[0].doubleValue () == 1.0 ? "" : cs1[0].toOOMath ())
							+	" x "
							+	(cs1[1].doubleValue () < 0.0 ? 
										" `-` " + cs1[1].arithmetic ('*', -1L).toOOMath ()
								:
									" `+` " + cs1[1].toOOMath ()
								)
							+ " `cdot` "
							+ (_v2.doubleValue () < 0 ?
								" left( " + _v2.toOOMath () + " right) " 
								: 
								_v2.toOOMath ())
							+	" }"
							+ " # {}"
							+ " ## ";				
					
					ooStr +=
						"alignr{ "
						+ cs1[2].toOOMath ()
						+ " } # {}={} #"
						+	" alignl{ "
						+	(cs1[0].doubleValue () < 0.0 ? 
								" - " + (cs1[0].doubleValue () == -1.0 ? "" : cs1[0].arithmetic ('*', -1L).toOOMath ())
							:
								cs1[0].doubleValue () == 1.0 ? "" : cs1[0].toOOMath ())
							+	" x "
							+ (t11.doubleValue () < 0 ?
									" `-` " + t1.toOOMath ()
								:
									" `+` " + t11.toOOMath ()
								)
							+	 " }"
							+ " # "
							;
	
					// Moves the known y-term to the left side unless it is zero.
					if (t1.doubleValue () != 0)
							ooStr +=
								" alignl{ left lline ~ "
								+	(t1.doubleValue () < 0 ?
									t1.toOOMath ()
								:
									"+ " + t1.toOOMath ())
								+ " right none } "
								+ "## alignr{"
								+	t2.toOOMath ()
								+ " } # {}={} # "
								+	"alignl{ "
								+	(cs1[0].doubleValue () < 0.0 ? 
										" - " + (cs1[0].doubleValue () == -1.0 ? "" : cs1[0].arithmetic ('*', -1L).toOOMath ())
									:
										cs1[0].doubleValue () == 1.0 ? "" : cs1[0].toOOMath ())
										+	" x } # "
								;
					
					// Divides by a1 unless it is 1, writing value = x in the same layout.
					if (cs1[0].doubleValue () != 1)									
						ooStr +=	" alignl{ left lline ~ div` "
							+	(cs1[0].doubleValue () < 0 ? 
									" left( " + cs1[0].toOOMath () + " right) "
								: 
									cs1[0].toOOMath ()
								)
							+ " right none } ## alignr{ "
							+	x.toOOMath ()
							+ " } # {}={} # " 
							+ "alignl{ x } # "
							;
					
					ooStr += " {} ";
				}

  				// Closes the step matrix and appends the solution set from the fields x and y.
  				ooStr += " }}"
			 	+ " newline alignl{ {} "
				+ "drarrow ~"
				+ solSetName + " `=` left lbrace "
				+ "left( "
				+ (x.getDenominator () != 1 ? " left none " : "")
				+ x.toOOMath () 
				+ (x.getDenominator () != 1 ? " ~ right rline ~ " : " ~ left lline ~ ")
				+ y.toOOMath ()
				+ (x.getDenominator () != 1 ? "" : " right none ")
				+ " right) right rbrace }"
				;
			
				break;
				
		}
		
		// Empty when currMethod matches no case.
		return ooStr;
	}



	/**
	 <p>
	 Generates a random coefficient within the c-range. Parameters precision
	 and fracOrDec influence the resulting denominator.
	 If zero is not allowed, 0 is replaced by 1.
	 With decimal display and a given precision the value is multiplied by
	 div, unless div is 0.
	 </p>

	 @param div factor for decimal display
	 @param val true, if 0 is allowed
	 @return random coefficient
	 */
	TFraction
	randomC (int div, boolean val)
	{
		TFraction
			c
			;

		// Draws a fraction in cRange with at most maxDenominator as denominator, shaped by
		// precision and fracOrDec as the other random values are.
		c =
			TFraction.randomR (
				maxDenominator,
				cRange.getB1 (), cRange.getB2 (),
				precision,
				fracOrDec);

		// When zero is not allowed, a drawn 0 becomes 1 with the same display settings. genF1
		// relies on this to keep every coefficient nonzero.
		if (! val && c.doubleValue () == 0)
		{
			c = (TFraction) TFraction.ONE.clone ();
			c.setDoubleView (fracOrDec);
			c.setPrecision (precision);
		}

		// Scales only in decimal mode with a set precision and a nonzero div; genF1 passes div =
		// 0, so its coefficients are never scaled here.
		if (fracOrDec && -1 < precision  && div != 0)
			c = c.arithmetic ('*', div);
		
		// Returns the value reduced by cancelDown.
		return c.cancelDown ();
	}

	/**
	 * <p>
	 * Generates the system of the exercise from a random solution
	 * <tt>x</tt>, <tt>y</tt> and random coefficients.
	 * </p>
	 */
	void
	genF1 ()
	{
		
		// For MIXED, Math.round(Math.random () * 2) gives 0 for [0, 0.5), 1 for [0.5, 1.5) and 2
		// for [1.5, 2). That makes SEQ, INS and ADD come up with probabilities 1/4, 1/2 and 1/4.
		if (method == METHOD_MIXED)
			currMethod = (int) Math.round (Math.random () * 2);
		else /* Generate fixed method given */
			currMethod = method;
		
		/*
		 * Determine x/y.
		 */
		x =
			TFraction.randomR (
				maxDenominator,
				xRange.getB1 (), xRange.getB2 (),
				precision,
				fracOrDec)
			;
		
		// x and y are drawn first; the constants are derived from them at the end, so the system
		// always has exactly this solution.
		y =
			TFraction.randomR (
				maxDenominator,
				yRange.getB1 (), yRange.getB2 (),
				precision,
				fracOrDec)
			;

		// Reduces both solution values with cancelDown.
		x = x.cancelDown ();
		
		y = y.cancelDown ();

		/* Method independent steps to determine system */
		for (int i=0;i<cs1.length - 1;i++) {
			// Fills only slots 0 and 1 (length - 1 is 2) with nonzero coefficients; slot 2 is
			// computed last.
			cs1[i] = randomC (0, false);
			cs2[i] = randomC (0, false);
				
			// Avoid equal coefficients in both equations
			if (cs1[i].doubleValue () == cs2[i].doubleValue ())
				cs1[i] = cs2[i].arithmetic ('*', -1L);
		}
		
		/* Method dependent steps */
		switch (currMethod) {
		
		// Both y-coefficients become 1, so each equation can be shown directly as y = -a x + c.
		case METHOD_SEQ:
			// Make cs1[1] and cs2[1] = 1
			// so equation may be solved for y
			cs1[1] = (TFraction) TFraction.ONE.clone ();
			cs1[1].setDoubleView (fracOrDec);
			cs1[1].setPrecision (precision);

			cs2[1] = (TFraction) TFraction.ONE.clone ();
			cs2[1].setDoubleView (fracOrDec);
			cs2[1].setPrecision (precision);

			break;
			
		case METHOD_INS:
			
			// 30%: the x-coefficient of (2) becomes 1 and (2) is solved for x. 40%: the
			// y-coefficient becomes 1 and (2) is solved for y. The remaining 30% picks the
			// variable at random without forcing a 1, which brings in the (2') division step.
			double r = Math.random ();
			if (r < 0.3) { // Meth.INS.x require cs2[0] = 1
				cs2[0] = new TFraction (1L);
				cs2[0].setDoubleView (fracOrDec);
				cs2[0].setPrecision (precision);
				methodInsXVar = true;
			} else if (r < 0.7) {
				cs2[1] = new TFraction (1L);
				cs2[1].setDoubleView (fracOrDec);
				cs2[1].setPrecision (precision);
				methodInsXVar = false;
			} else {
				methodInsXVar = Math.random () < 0.5;
			}

			break;

			// f is ±1 with equal odds. In 30% of cases the x-coefficients become equal or opposite
			// and in 40% the y-coefficients; otherwise the coefficients stay as drawn.
			case METHOD_ADD:
				
				// Make one coefficient of equation 1 equal or opposite
				// to the one of equation 2.
				int f = Math.random () < 0.5 ? -1 : 1;
				
				// r was declared in the substitution case; the shared switch scope lets this case
				// assign it again.
				r = Math.random ();
				if (r < 0.3) {
					cs1[0] = cs2[0].arithmetic ('*', f);
				} else if (r < 0.7) {
					cs1[1] = cs2[1].arithmetic ('*', f);
				}
				
				break;
		}
		
		// The right-hand sides are computed only after the method-specific changes, so (x, y)
		// satisfies both equations. For cs1 = {2, 3}, x = 1 and y = -2: cs1[2] = 2 - 6 = -4.
		cs1[2] = cs1[0].arithmetic ('*', x).arithmetic ('+', cs1[1].arithmetic ('*', y));
		cs2[2] = cs2[0].arithmetic ('*', x).arithmetic ('+', cs2[1].arithmetic ('*', y));
	}

	/**
	 * Objects currently added to the plotter, kept so clearPlotter can remove them before the next
	 * plot; null until the first plot.
	 */
	StraightLine sl1 = null;
	StraightLine sl2 = null;
	SinglePoint sp = null;
	
/**
 * <p>
 * Exercises to plotter.
 * </p>
 */
	void
	plot ()
	{
		// Removes the previous lines and point so plots do not pile up.
		clearPlotter ();

		// Display both lines
		sl1 = new StraightLine (
						cs1[0].arithmetic ('/', cs1[1]).arithmetic ('*', -1L).doubleValue (), 
						cs1[2].arithmetic ('/', cs1[1]).doubleValue ());

		// Each line is drawn as y = (-a/b) x + c/b in doubles; this divides by the y-coefficient,
		// which genF1 keeps nonzero.
		sl2 = new StraightLine (
				cs2[0].arithmetic ('/', cs2[1]).arithmetic ('*', -1L).doubleValue (), 
				cs2[2].arithmetic ('/', cs2[1]).doubleValue ());

		// Limits the drawn part of both lines to the plotter's current ranges.
		sl1.setVisibleRanges (plotter.getXRange (), plotter.getYRange ());
		sl2.setVisibleRanges (plotter.getXRange (), plotter.getYRange ());


		sl1.setName ("g_1");
		sl2.setName ("g_2");

		plotter.add (sl1, Color.BLUE);
		plotter.add (sl2, GREEN);

		// Infinitely many solutions when equation (1) is f times equation (2) with f = b1/b2. For
		// 2x + 4y = 6 and x + 2y = 3: f = 2, 2 = 2·1 and 6 = 2·3. The same test appears in both
		// action handlers and must stay identical.
		TFraction f = cs1[1].arithmetic ('/', cs2[1]);
		boolean inf = 
			  cs1[0].doubleValue () == cs2[0].arithmetic ('*', f).doubleValue ()
			&&
			  cs1[2].doubleValue () == cs2[2].arithmetic ('*', f).doubleValue ()
			;

		// A single intersection exists, so it is marked with both coordinates shown and labelled
		// with ipName.
		if (! inf)
		{
			// Display point only when a single intersection exists
			sp = new SinglePoint (x.doubleValue (), y.doubleValue ());

			sp.setVisibleRanges (plotter.getXRange (), plotter.getYRange ());
			sp.setShowVerticalCoordinate (true);
			sp.setShowHorizontalCoordinate (true);
			sp.setName (ipName);

			plotter.add (sp, Color.RED);
		} else
			sp = null;
		/*
		 * Vertical/Horizontal Stretching.
		 */
		double 
			stretchX = 1,
			stretchY = 1,
			xMax = Math.abs (x.doubleValue ()),
			yMax = Math.abs (y.doubleValue ())
			;

		// Picks a stretch step from |x|: above 4 gives 5, above 9 gives 10, up to above 4000
		// giving 10000. For example |x| = 30 gives 10, and |x| ≤ 4 keeps 1.
		if (4.e3 < xMax)
			stretchX = 10.e3;
		else if (0.9e3 < xMax)
			stretchX = 1.e3;
		else if (0.4e3 < xMax)
			stretchX = 0.2e3;
		else if (0.09e3 < xMax)
			stretchX = 0.1e3;
		else if (0.04e3 < xMax)
			stretchX = 0.05e3;
		else if (0.009e3 < xMax)
			stretchX = 0.01e3;
		else if (0.004e3 < xMax)
			stretchX = 0.005e3;

		// Same steps for |y|.
		if (4.e3 < yMax)
			stretchY = 10.e3;
		else if (0.9e3 < yMax)
			stretchY = 1.e3;
		else if (0.4e3 < yMax)
			stretchY = 0.2e3;
		else if (0.09e3 < yMax)
			stretchY = 0.1e3;
		else if (0.04e3 < yMax)
			stretchY = 0.05e3;
		else if (0.009e3 < yMax)
			stretchY = 0.01e3;
		else if (0.004e3 < yMax)
			stretchY = 0.005e3;

		// Applies the chosen stretch factors to the plotter.
		plotter.setStretchX (stretchX);
		plotter.setStretchY (stretchY);
	}

	void
	clearPlotter ()
	{
		// Removes only what the last plot call added; entries that were never created are null and
		// skipped.
		if (sl1 != null)
			plotter.remove (sl1);
		if (sl2 != null)
			plotter.remove (sl2);
		if (sp != null)
			plotter.remove (sp);
	}

/**
 * <p>
 * Check answer.
 * </p>
 *
 * @param msg
 *            Message as StringBuffer (for returning values)
 *
 * @return true, if solution is valid
 */
	@Override
	protected boolean
	actionPerformedCheck (StringBuffer msg)
	{
		// Check whether the system has infinitely many solutions
		TFraction f = cs1[1].arithmetic ('/', cs2[1]);
		// Same infinite-solution test as in plot.
		boolean inf = 
			  cs1[0].doubleValue () == cs2[0].arithmetic ('*', f).doubleValue ()
			&&
			  cs1[2].doubleValue () == cs2[2].arithmetic ('*', f).doubleValue ()
			;		
		
		/*
		 * Validity of input
		 */
		boolean
			ok = true
			;

		// Both fields are parsed as TFraction and accepted when each value lies inside the
		// inclusive tolerance band. For example x = 0.5 with tolerance 0.1 accepts any value from
		// 0.4 to 0.6.
		if (! inf)
		{
			try
			{
				TFraction ux = new TFraction (tfXVal.getText ());
				TFraction uy = new TFraction (tfYVal.getText ());
				ok =
					x.doubleValue () - tolerance <= ux.doubleValue ()
					&& ux.doubleValue () <= x.doubleValue () + tolerance
					&&
					y.doubleValue () - tolerance <= uy.doubleValue ()
					&& uy.doubleValue () <= y.doubleValue () + tolerance;
			} catch (NumberFormatException ex)
			{
				// Unparsable input, or arithmetic failure while building the fraction, counts as a
				// wrong answer instead of propagating.
				ok = false;
			} catch (ArithmeticException ex)
			{
				ok = false;
			}
		} else
		{
			// If the linear system has infinitely many solutions, the user answers with "x"
			ok = tfXVal.getText ().trim ().toLowerCase ().equals ("x");
		}

		// On success the inputs are locked, the solution and plot are shown, and the message
		// buffer, used as an out-parameter, is replaced with strMsg1.
		if (ok)
		{
			tfXVal.setEditable (false);
			tfYVal.setEditable (false);

			mdSolution.setFormula (genSolutionOO ());
			mdSolution.setBackground (Color.WHITE);

			plot ();

			msg.setLength (0);
			msg.append (strMsg1);

			return (true);
		} else
		{
			// On failure the inputs stay editable and no solution is revealed.
			msg.setLength (0);
			msg.append (strMsg2);

			return (false);
		}
	}

/**
 * <p>
 * Create a new exercise.
 * </p>
 */
	@Override
	protected void
	actionPerformedNew ()
	{
		// Clears and unlocks both inputs so the new exercise can be answered.
		tfXVal.setText ("");		
		tfYVal.setText ("");
		tfXVal.setEditable (true);		
		tfYVal.setEditable (true);

		// genF1 must run first because genExerciseOO reads the new coefficients and currMethod.
		genF1 ();
		mdTerm.setFormula (genExerciseOO ());
		// Hides the previous solution and plot; the new plot is drawn only by check or solve.
		mdSolution.setBackground (null);
		mdSolution.setFormula ("");
		
		clearPlotter ();
	}

/**
 * <p>
 * Display solution.
 * </p>
 */
	@Override
	protected String
	actionPerformedSolve ()
	{
		// Check whether the system has infinitely many solutions
		TFraction f = cs1[1].arithmetic ('/', cs2[1]);
		// Same infinite-solution test as in plot and actionPerformedCheck.
		boolean inf = 
			  cs1[0].doubleValue () == cs2[0].arithmetic ('*', f).doubleValue ()
			&&
			  cs1[2].doubleValue () == cs2[2].arithmetic ('*', f).doubleValue ()
			;		
		
		// Locks the inputs so the revealed values cannot be edited and re-checked.
		tfXVal.setEditable (false);
		tfYVal.setEditable (false);

		// With infinitely many solutions y is shown depending on x
		tfXVal.setText (inf ? "x" : x.toString ());
		tfYVal.setText (inf ? "@x" : y.toString ());

		// Draws the lines and, for a unique solution, the intersection point.
		plot ();

		// White background marks the solution area as filled.
		mdSolution.setBackground (Color.WHITE);
		mdSolution.setFormula (genSolutionOO ());

		// The returned text is the message for a revealed solution.
		return (strMsg3);
	}

/**
 * <p>
 * Generate display area component array.
 * </p>
 *
 * @return component array
 */
	@Override
	protected JComponent []
	getDisplayComponents ()
	{
		setLayoutSettigngs (1, 1, 10);

		/*
		 * Panel als Panel mit Scroller.
		 */
		GridBagLayout
			l
			;

		l = new GridBagLayout ();

		JPanel
			p
			;

		p = new JPanel (l);

		GridBagConstraints
			c
			;

		c = new GridBagConstraints ();

		// plotter and mdSolution are created here and used later by plot and the action handlers.
		plotter = new DisplayF ();
		
		mdSolution = new MDisplay ();
		mdSolution.setBackground (null);

		/* Spacing. */
		int
			ind
			;

		ind = 5;

		/*
		 * Plotter.
		 */
		c.gridx = 0;
		// The plotter takes row 0 at its natural size (fill NONE), aligned left.
		c.gridy = 0;

		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;

		c.weightx = 1.0;
		c.weighty = 0.0;

		c.insets = new Insets (ind, ind, 0, ind);

		l.addLayoutComponent (plotter, c);

		p.add (plotter);

		/*
		 * MDisplay.
		 */
		c.gridx = 0;
		// The solution display takes row 1 and absorbs the extra space (fill BOTH, weighty 1).
		c.gridy = 1;

		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;

		c.weightx = 1.0;
		c.weighty = 1.0;

		c.insets = new Insets (ind, ind, ind, ind);
		
		JPanel
			ps
			;

		// Wraps the solution display in an etched-border panel.
		ps = new JPanel (new BorderLayout ());
		ps.add (mdSolution, BorderLayout.CENTER);
		ps.setBorder (BorderFactory.createEtchedBorder ());
		
		l.addLayoutComponent (ps, c);

		p.add (ps);

		// The whole display panel scrolls when it is larger than the available area.
		return (new JComponent [] {new JScrollPane (p)});
	}

/**
 * <p>
 * Generate exercise area component array.
 * </p>
 *
 * @return component array
 */
	@Override
	protected JComponent []
	getExerciseComponents ()
	{
		/*
		 * Exercise.
		 */
		edtExercise = new JEditorPane ("text/html", "");
		// Read-only HTML pane holding the raw exercise text; restart later sets the text with the
		// placeholder replaced.
		edtExercise.setEditable (false);
		edtExercise.setText (exercise);

		mdTerm = new MDisplay ();
		// Matches the formula background to the text pane so the two read as one area.
		mdTerm.setBackground (edtExercise.getBackground ());

		JScrollPane
			sp
			;

		sp = new JScrollPane (mdTerm);
		// Borderless scroll pane so the formula blends with the text above.
		sp.setBorder (BorderFactory.createEmptyBorder ());

		/*
		 * Component array.
		 */
		return (new JComponent []{edtExercise, sp});
	}

/**
 * <p>
 * Generate input area component array.
 * </p>
 *
 * @return component array
 */
	@Override
	protected JComponent []
	getInputComponents ()
	{
		JPanel
			panel
			;

		GridBagLayout
			l
			;

		GridBagConstraints
			gbc
			;

		panel = new JPanel ();
		l = new GridBagLayout ();
		gbc = new GridBagConstraints ();
		panel.setLayout (l);

		JLabel
			l1
			;

		Box
			ip1
			;
		// Gap in pixels between each "x = " / "y = " label and its field.
		int ind = 2;
		ip1 = Box.createHorizontalBox ();
		
		l1 = new JLabel ("x = ");
		l1.setFont (l1.getFont ().deriveFont (Font.BOLD));
		ip1.add (l1);
		ip1.add (Box.createHorizontalStrut (ind));

		// Creates the x answer field (8 columns) and stores it in the field read by the action
		// handlers.
		ip1.add (tfXVal = new JTextField (8));
		
		ip1.add (Box.createHorizontalGlue ());

		Box
			ip2
			;

		ip2 = Box.createHorizontalBox ();

		JLabel
			l2
			;

		l2 = new JLabel ("y = ");
		l2.setFont (l2.getFont ().deriveFont (Font.BOLD));
		ip2.add (l2);
		ip2.add (Box.createHorizontalStrut (ind));
		
		// Creates the y answer field, read by actionPerformedCheck and written by
		// actionPerformedSolve.
		ip2.add (tfYVal = new JTextField (8));
		ip2.add (Box.createHorizontalGlue ());

		Box
			p
			;

		p = Box.createVerticalBox ();

		p.add (ip1);
		p.add (Box.createVerticalStrut (5));
		p.add (ip2);
		p.add (Box.createVerticalGlue ());

		gbc.gridx = 0;
		gbc.gridy = 0;

		// 0 is the value of GridBagConstraints.REMAINDER, so the box takes the rest of the row and
		// column.
		gbc.gridwidth = 0;
		gbc.gridheight = 0;

		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.weighty = 1;

		// Centres the input box inside the scroll panel.
		gbc.anchor = GridBagConstraints.CENTER;

		l.addLayoutComponent (p, gbc);

		panel.add (p);

		return (new JComponent [] {new JScrollPane (panel)});	
	}

/**
 * <p>
 * Get list of items this module can transfer.
 * </p>
 *
 * @return item names
 */
	@Override
	public String []
	getTransferList ()
	{
		// The labels come from the resource bundle rb, and getTransferObject compares its item
		// against the same keys, so both must use the same keys.
		return (
			new String []
	        {
	         rb.getString ("TRANSFER.EXERCISE"),
	         rb.getString ("TRANSFER.GRAPH"),
	         rb.getString ("TRANSFER.SOLUTION"),
	        });
	}

/**
 * <p>
 * Get clipboard copy for the special field.
 * </p>
 *
 * @param item
 *            Selected text (from <tt>getTransferList</tt>)
 * @param settings
 *            Settings for transfer (including render resolution)
 *
 * @return object to transfer or <tt>null</tt>
 */
	@Override
	protected Object
	getTransferObject (String item, TransferSettings settings)
	{
		Object
			obj
			;
		obj = null;

		// Exercise transfer: OO markup and image are regenerated from the current coefficients.
		if (item.equals (rb.getString ("TRANSFER.EXERCISE")))
			switch (settings.getTextFormat ())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN:
					obj = "not implemented";
					break;

				case TransferSettings.TEXT_FORMAT_HTML:
					obj = "not implemented";
					break;

				case TransferSettings.TEXT_FORMAT_OO:
					obj = genExerciseOO ();
					break;

				case TransferSettings.TEXT_FORMAT_IMG:
					obj =
						mdTerm.getRenderedFormula (genExerciseOO (), settings);
					break;
			}
		else if (item.equals (rb.getString ("TRANSFER.SOLUTION")))
			switch (settings.getTextFormat ())
			{
				case TransferSettings.TEXT_FORMAT_PLAIN:
					obj = genSolutionPlain ();
					break;

				case TransferSettings.TEXT_FORMAT_HTML:
					obj = genSolutionHTML ();
					break;

				case TransferSettings.TEXT_FORMAT_OO:
					obj = genSolutionOO ();
					break;

				case TransferSettings.TEXT_FORMAT_IMG:
					obj =
						mdSolution.getRenderedFormula (genSolutionOO (), settings);
					break;
			}
		else if (item.equals (rb.getString ("TRANSFER.GRAPH")))
			obj =
				plotter.getImage (
					settings.getUnitResolution (),
					settings.getThickness ());

		// null when the item matches none of the three labels or the format matches no case.
		return (obj);
	}


/**
 * <p>
 * Generates the system of the exercise in OpenOffice.org-Math-Format.
 * </p>
 *
 * @return <tt>String</tt>
 */
	String
	genExerciseOO ()
	{
		String
			ooStr
			;
		
		ooStr = "";
	
		String eq1 = "";
		String eq2 = "";
		
		// The layout follows currMethod: solved for y for equating, standard form plus solved (2)
		// for substitution, constant first for addition. Any other value leaves both equations
		// empty.
		switch (currMethod) {
			case METHOD_SEQ:
				// Slope -a/b and intercept c/b; with b = 1, as genF1 sets for this method, these
				// are simply -a and c.
				eq1 = "alignr{ y } # {}={} # alignl{ " + 
						polynomToOO (new TFraction [] {cs1[0].arithmetic ('/', cs1[1]).arithmetic ('*', -1L), cs1[2].arithmetic ('/',  cs1[1])}) + " } ";
				
				eq2 = "alignr{ y } # {}={} # alignl{ " + 
						polynomToOO (new TFraction [] {cs2[0].arithmetic ('/', cs2[1]).arithmetic ('*', -1L), cs2[2].arithmetic ('/',  cs2[1])}) + " } ";
				
				break;
				
			case METHOD_INS:
				eq1 = "alignr{ "
					+ (cs1[0].doubleValue () == 1.0 ?
							""
						:
							(cs1[0].doubleValue () == -1.0 ? "-" : cs1[0].toOOMath ()))
					+ " x "
					+ (cs1[1].doubleValue () < 0.0 ?
							 " `-` "	+ (cs1[1].doubleValue () == -1.0 ?
							 		""
							 	:
									cs1[1].arithmetic ('*', -1L).toOOMath ())
						:
							" `+` "	+ (cs1[1].doubleValue () == 1.0 ?
									""
								: 
									cs1[1].toOOMath ()))		
					+ " y } # {}={} # "
					+ "alignl{ "
					+ cs1[2].toOOMath ()
					+ " } ";
				
				// Same solved form as in genSolutionOO, chosen by methodInsXVar.
				if (methodInsXVar)
					eq2 = "alignr{ "
						+ (cs2[0].doubleValue () == 1.0 ?
								""
							:
								(cs2[0].doubleValue () == -1.0 ? "-" : cs2[0].toOOMath ())) 
 
						+ " x } # "
						+ "{}={} # alignl{ "
						+ polynomToOO (new TFraction [] {cs2[1].arithmetic ('*',-1L), cs2[2]}, "y")
						+ " } ";
				else
				eq2 = "alignr{ "
					+ (cs2[1].doubleValue () == 1.0 ?
							""
						:
							(cs2[1].doubleValue () == -1.0 ? "-" : cs2[1].toOOMath ())) 

					+ " y } # "
					+ "{}={} # alignl{ "
					+ polynomToOO (new TFraction [] {cs2[0].arithmetic('*', -1L), cs2[2]}, "x")
					+ " } ";
				
				break;
				
			case METHOD_ADD:
				// Constant on the left, matching the rows of the addition-method solution.
				eq1 = "alignr{ " 
					+ cs1[2].toOOMath ()
					+ " }  # {}={} # "
					+ "alignl{ "
					+ (cs1[0].doubleValue () == 1.0 ?
							""
						:
							(cs1[0].doubleValue () == -1.0 ? "-" : cs1[0].toOOMath ()))
					+ " x "
					+ (cs1[1].doubleValue () < 0.0 ?
							 " `-` "	+ (cs1[1].doubleValue () == -1.0 ?
							 		""
							 	:
									cs1[1].arithmetic ('*', -1L).toOOMath ())
						:
							" `+` "	+ (cs1[1].doubleValue () == 1.0 ?
									""
								: 
									cs1[1].toOOMath ()))		
					+ " y }";
				
				eq2 = "alignr{ " 
					+ cs2[2].toOOMath ()
					+ " }  # {}={} # "
					+ "alignl{ "
					+ (cs2[0].doubleValue () == 1.0 ?
							""
						:
							(cs2[0].doubleValue () == -1.0 ? "-" : cs2[0].toOOMath ()))
					+ " x "
					+ (cs2[1].doubleValue () < 0.0 ?
							 " `-` "	+ (cs2[1].doubleValue () == -1.0 ?
							 		""
							 	:
									cs2[1].arithmetic ('*', -1L).toOOMath ())
						:
							" `+` "	+ (cs2[1].doubleValue () == 1.0 ?
									""
								: 
									cs2[1].toOOMath ()))		
					+ " y }";
		}
		
		// Stacks the two equations as rows of one matrix so their columns line up.
		ooStr = "matrix{ " 
				+	eq1 
				+	" ## "
				+	eq2
				+ " }"
				;
		
		return (ooStr);
	}

}
