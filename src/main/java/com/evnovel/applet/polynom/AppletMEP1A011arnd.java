/*
 * Runs a practice exercise on lines through two points. It draws two random points with fraction
 * coordinates, asks the learner for the slope m and intercept b of y = mx + b, checks the typed
 * answer, and can show a worked Gaussian elimination. init reads applet parameters, builds the
 * Swing layout and calls genF1, which draws both points through genP and fills the matrix and m
 * and b. genSolution later renders that same matrix as an HTML table and prints a formula-markup
 * copy to standard output. actionPerformed drives the cycle Check or Solve, then New, with p1, p2,
 * matrix, m and b as the state every step reads; points sharing an x-coordinate get fixed texts
 * instead of numbers.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.types.TFraction;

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
import javax.swing.SwingConstants;

/**
 * The applet is also the listener for all three buttons, so actionPerformed tells them apart by
 * event source.
 */
public class AppletMEP1A011arnd extends JApplet implements ActionListener {


	// 
	// CLASS FIELDS
	TFraction[] p1;
	/**
	 * Second point as {x, y}, like p1; genF1 replaces both together for each new exercise.
	 */
	TFraction[] p2;
	/**
	 * Elimination steps, eight rows of four columns: column 0 is the coefficient of m, column 1
	 * that of b, column 2 the right side, and column 3 the factor of the row operation printed
	 * beside that row. When P1 lies on the y-axis only rows 0 to 5 are used and rows 6 and 7 are
	 * null.
	 */
	TFraction[][] matrix;
	// 
	// APPLET PARAMETER
	boolean dfp = false;			//DISPLAY_FP [YES | NO]
	/**
	 * Allowed deviation of the typed slope from the rounded m when checking; 0 unless TOLERANCE_M
	 * parses as a double.
	 */
	double tm;
	/**
	 * Allowed deviation of the typed intercept from the rounded b, read from TOLERANCE_B the same
	 * way.
	 */
	double tb;
	/**
	 * Set by genF1 and again by genSolution from the final matrix rows; only read while the two
	 * points differ in x.
	 */
	TFraction m;			// solution for m
	TFraction b;			// solution for b
	/**
	 * Name written before the equation, "g" by default, and the base for equationLeftSide.
	 */
	String lineName1;
	/**
	 * Either "g : y" or "g(x)" with the default name; it is shown before the input fields and in
	 * the solution's result line.
	 */
	String equationLeftSide;
	/**
	 * True only when EQUATION_OR_FUNCTION is exactly "EQUATION".
	 */
	boolean eqOrFnc;
	/**
	 * Digits handed to MathUtil.round for checking and for decimal display; -1 when PRECISION is
	 * missing or not an integer.
	 */
	int precision;
	/**
	 * Denominator cap passed to TFraction.random for each coordinate; 4 by default.
	 */
	int denominatorMax;
	/**
	 * HTML from the EXERCISE parameter, shown above the points; empty when absent.
	 */
	String exercise;
	/**
	 * HTML line listing P1 and P2, rebuilt by genF1 for every exercise.
	 */
	String term;

	/**
	 * Turns the learner's m and b text into numbers; its parse result is cast to Double in
	 * actionPerformed.
	 */
	FractionParser fp;

	JEditorPane edtExercise;
	JEditorPane edtTerm;
	/**
	 * Upper block holding the title, exercise text and points, with its own GridBagLayout.
	 */
	Container textarea;

	/**
	 * Worked solution, shown inside a scroll pane; empty until a check succeeds or Solve is
	 * pressed, and cleared by New.
	 */
	JEditorPane edtSolution;

	/**
	 * Check and Solve are disabled after a correct check or after Solve and enabled again by New.
	 */
	JButton btCheck;
	JButton btSolve;
	JButton btNew;
	/**
	 * Shows the exercise number and "(solved:revealed)" counts, refreshed only in init and on New.
	 */
	JLabel lCounter;
	/**
	 * Right-aligned feedback: the error messages joined by "; ", strMsg4 on a correct answer, or
	 * strMsg3 after Solve.
	 */
	JLabel lResponse;
	/**
	 * Slope input: "m" or "M" for identical points, empty or "-" for two points on one vertical
	 * line, otherwise any text the FractionParser accepts.
	 */
	JTextField tfM;
	JTextField tfB;
	//
	Container controlbar;

	/**
	 * Number of the current exercise, starting at 1 and raised by each New.
	 */
	int cnt = 1;
	/**
	 * Exercises the learner answered correctly through Check.
	 */
	int cntUsr = 0;
	/**
	 * Exercises whose solution was revealed through Solve.
	 */
	int cntCom = 0;

	/**
	 * Default button and message texts; each can be replaced by its applet parameter in init.
	 */
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Steigung ist falsch";
	String strMsg2 = "y-Achsenabschnitt ist falsch";
	String strMsg3 = "Das ist die gesuchte Funktionsgleichung!";
	String strMsg4 = "Richtig";
	/**
	 * HTML heading and fixed texts for genSolution; TEMPLATE02 is used for identical points and
	 * TEMPLATE03 when only the x-coordinates match.
	 */
	String strTempl01 = "L&ouml;sungsweg:";
	String strTempl02 = "Die Punkte sind identisch =&gt; es gibt unendlich viele Geraden durch P<sub>1</sub> und P<sub>2</sub>.";
	String strTempl03 = "Das LGS besitzt keine L&ouml;sung.";

	/**
	 * Bounds for random x-coordinates, -5 to 5 unless X_RANGE gives "b1;b2".
	 */
	Range xRange;
	/**
	 * Bounds for random y-coordinates, set the same way from Y_RANGE.
	 */
	Range yRange;

	private static final long serialVersionUID = 1L;

	/**
	 * Initialise GUI.
	 * @see java.applet.Applet#init()
	 */
	@Override
	public void init() {
		// Reused for the bounds of both range parameters.
		int b1;
		int b2;
		// c is the content pane, point the row holding the answer fields, and p the outer panel.
		Container c;
		Container point;
		JLabel label;
		JPanel p;
		JScrollPane sp;
		JLabel title;

		// get parameter
		// x range
		String str;
		this.p1 = new TFraction[2];
		this.p2 = new TFraction[2];
		// Eight steps by four columns, filled in place by genF1 and never reallocated; p1 and p2
		// are replaced with fresh arrays by genP.
		this.matrix = new TFraction[8][4];
		// X_RANGE [b1;b2]
		this.xRange = new Range(-5, 5);
		// The ';' must come after at least one character. "-3;7" gives Range(-3, 7); ";7", "5" or
		// a part that is not an integer keep -5 to 5.
		if ((str = this.getParameter("X_RANGE")) != null) {
			if (str.indexOf(';') > 0) {
				try {
					b1 = Integer.parseInt(str.substring(0, str.indexOf(';')));
					b2 = Integer.parseInt(str.substring(str.indexOf(';') + 1));
					this.xRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// x range
		// Y_RANGE [b1;b2]
		this.yRange = new Range(-5, 5);
		// Same format and fallback as X_RANGE, except that a parse error is dropped without
		// printing.
		if ((str = this.getParameter("Y_RANGE")) != null) {
			if (str.indexOf(';') > 0) {
				try {
					b1 = Integer.parseInt(str.substring(0, str.indexOf(';')));
					b2 = Integer.parseInt(str.substring(str.indexOf(';') + 1));
					this.yRange = new Range(b1, b2);
				} catch (NumberFormatException e) {
				}
			}
		}
		// y range
		// TOLERANCE_M
		if (this.getParameter("TOLERANCE_M") != null) {
			// A missing or unparsable value both mean zero tolerance, so the rounded answer must
			// match the rounded m exactly.
			try {
				this.tm = Double.parseDouble(this.getParameter("TOLERANCE_M"));
			} catch (NumberFormatException e) {
				this.tm = 0;
			}
		} else {
			this.tm = 0;
		}
		// TOLERANCE_M
		// TOLERANCE_B
		if (this.getParameter("TOLERANCE_B") != null) {
			try {
				this.tb = Double.parseDouble(this.getParameter("TOLERANCE_B"));
			} catch (NumberFormatException e) {
				this.tb = 0;
			}
		} else {
			this.tb = 0;
		}
		// TOLERANCE_B

		if (this.getParameter("DENOMINATOR_MAX") != null) { // DENOMINATOR_MAX
			try {
				// Text that is not an integer falls back to 4, the same as a missing parameter.
				this.denominatorMax = Integer.parseInt(this.getParameter("DENOMINATOR_MAX"));
			} catch (NumberFormatException e) {
				this.denominatorMax = 4;
			}
		} else {
			this.denominatorMax = 4;
		}

		if (this.getParameter("EXERCISE") != null) {
			// HTML text shown above the term
			this.exercise = this.getParameter("EXERCISE");
		} else {
			this.exercise = "";
		}

		if (this.getParameter("LINE_NAME") != null) {
			this.lineName1 = this.getParameter("LINE_NAME");
		} else {
			this.lineName1 = "g";
		}

		if (this.getParameter("EQUATION_OR_FUNCTION") != null) {
			// The comparison is case-sensitive; any other value selects the function form.
			this.eqOrFnc = this.getParameter("EQUATION_OR_FUNCTION").equals("EQUATION");
		} else {
			this.eqOrFnc = false;
		}

		if (this.getParameter("DISPLAY_FP") != null) {
			// Only the exact text "YES" switches output from fraction text to rounded decimals.
			this.dfp = this.getParameter("DISPLAY_FP").equals("YES"); // DISPLAY_FP [ YES | NO ]
		} else {
			this.dfp = false;
		}

		// Computed once here, after both LINE_NAME and EQUATION_OR_FUNCTION are known; later
		// parameter reads do not change it.
		this.equationLeftSide = (this.eqOrFnc) ? this.lineName1 + " : y" : this.lineName1 + "(x)";

		// more optional parameters
		if (this.getParameter("BUTTON_CHECK") != null) {
			this.strCheck = this.getParameter("BUTTON_CHECK");
		}

		if (this.getParameter("BUTTON_SOLVE") != null) {
			this.strSolve = this.getParameter("BUTTON_SOLVE");
		}

		if (this.getParameter("BUTTON_NEW") != null) {
			this.strNew = this.getParameter("BUTTON_NEW");
		}

		if (this.getParameter("COUNTER") != null) {
			this.strCnt = this.getParameter("COUNTER");
		}

		if (this.getParameter("MESSAGE01") != null) {
			this.strMsg1 = this.getParameter("MESSAGE01");
		}

		if (this.getParameter("MESSAGE02") != null) {
			this.strMsg2 = this.getParameter("MESSAGE02");
		}

		if (this.getParameter("MESSAGE03") != null) {
			this.strMsg3 = this.getParameter("MESSAGE03");
		}

		if (this.getParameter("MESSAGE04") != null) {
			this.strMsg4 = this.getParameter("MESSAGE04");
		}

		if (this.getParameter("TEMPLATE01") != null) {
			this.strTempl01 = this.getParameter("TEMPLATE01");
		}

		if (this.getParameter("TEMPLATE02") != null) {
			this.strTempl02 = this.getParameter("TEMPLATE02");
		}

		if (this.getParameter("TEMPLATE03") != null) {
			this.strTempl03 = this.getParameter("TEMPLATE03");
		}

		if (this.getParameter("PRECISION") != null) {
			try {
				// -1 also stands for a PRECISION value that does not parse; what it means for
				// rounding is decided by MathUtil.round.
				this.precision = Integer.parseInt(this.getParameter("PRECISION"));
			} catch (NumberFormatException e) {
				this.precision = -1;
			}
		} else {
			this.precision = -1;
		}
		// end of more optional parameters
		// end of initial parameters

		// build the GUI
		// textarea (upper part)
		this.textarea = new Container();
		// A single constraints object is reused for every component. addLayoutComponent stores a
		// copy of it, so each block below sets again every field it relies on.
		GridBagLayout layoutmanager = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.textarea.setLayout(layoutmanager);
		// title
		title = new JLabel("MEX \u00a9 2008-2010 Jan Muster", SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Full-width top row; weighty 0 keeps it at its preferred height.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		layoutmanager.addLayoutComponent(title, gbc);
		this.textarea.add(title);
		// exercise
		this.edtExercise = new JEditorPane("text/html", "");
		this.edtExercise.setEditable(false);
		this.edtExercise.setText(this.exercise);
		// Copying the label's background makes the read-only pane look like part of the panel.
		this.edtExercise.setBackground(title.getBackground());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		layoutmanager.addLayoutComponent(this.edtExercise, gbc);
		this.textarea.add(this.edtExercise);
		// term of exercise
		this.edtTerm = new JEditorPane("text/html", "");
		this.edtTerm.setEditable(false);
		// term has no value yet at this point; the shown text is set after genF1 near the end of
		// init.
		this.edtTerm.setText(this.term);
		this.edtTerm.setBackground(title.getBackground());
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the points are the last row;
		// weighty 0.2 lets that row take some spare height.
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.2;
		layoutmanager.addLayoutComponent(this.edtTerm, gbc);
		this.textarea.add(this.edtTerm);

		// solution
		this.edtSolution = new JEditorPane("text/html", "");
		this.edtSolution.setEditable(false);
		// With a null background the pane shows its parent's colour until Solve sets white; New
		// sets null again.
		this.edtSolution.setBackground(null);
		// end of textarea (upper part)

		// control bar (lower part)
		// container, gridbag(boxlayout), buttons, textfields, labels
		this.controlbar = new Container();
		layoutmanager = new GridBagLayout();
		this.controlbar.setLayout(layoutmanager);
		// point(boxlayout), label, textfields, label
		// labels
		point = new Container();
		// Row 0 of the control bar reads "g(x) = [m] x [b]", with the b field directly after the
		// x.
		point.setLayout(new BoxLayout(point, BoxLayout.LINE_AXIS));
		label = new JLabel(" " + this.equationLeftSide + " = ");
		point.add(label);
		// textfield M
		this.tfM = new JTextField("", 8);
		point.add(this.tfM);
		label = new JLabel(" x ");
		point.add(label);
		// textfield B
		this.tfB = new JTextField("", 8);
		point.add(this.tfB);
		label = new JLabel("");
		point.add(label);
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Spans the three button columns in the row below.
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		// The top inset of 5 separates the answer row from the text area above.
		gbc.insets = new Insets(5, 2, 2, 2); // insets: top, left, bottom, right
		layoutmanager.addLayoutComponent(point, gbc);
		this.controlbar.add(point);
		// button check
		this.btCheck = new JButton(this.strCheck);
		this.btCheck.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		// RELATIVE makes the button row the next-to-last row, with the counter row after it as
		// REMAINDER.
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		// A left inset of 0 aligns Check with the counter label below it.
		gbc.insets = new Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(this.btCheck, gbc);
		this.controlbar.add(this.btCheck);
		// button solve
		this.btSolve = new JButton(this.strSolve);
		this.btSolve.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(this.btSolve, gbc);
		this.controlbar.add(this.btSolve);
		// button new
		this.btNew = new JButton(this.strNew);
		this.btNew.addActionListener(this);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(this.btNew, gbc);
		this.controlbar.add(this.btNew);
		// counter
		this.lCounter = new JLabel(this.strCnt);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 2, 2);
		layoutmanager.addLayoutComponent(this.lCounter, gbc);
		this.controlbar.add(this.lCounter);
		// message
		this.lResponse = new JLabel("");
		this.lResponse.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		// The response label takes all spare width and height, which keeps the counter at its
		// preferred size on the left.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 2, 2, 2);
		layoutmanager.addLayoutComponent(this.lResponse, gbc);
		this.controlbar.add(this.lResponse);
		// end of control bar (lower part)

		// panel
		p = new JPanel();
		layoutmanager = new GridBagLayout();
		p.setLayout(layoutmanager);
		// textarea
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		// Insets and anchor are set again because the shared constraints still hold the control
		// bar's last values.
		gbc.insets = new Insets(0, 0, 0, 0);
		layoutmanager.addLayoutComponent(this.textarea, gbc);
		p.add(this.textarea);
		// solution (scrollable)
		sp = new JScrollPane(this.edtSolution);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		layoutmanager.addLayoutComponent(sp, gbc);
		p.add(sp);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		layoutmanager.addLayoutComponent(this.controlbar, gbc);
		p.add(this.controlbar);
		// end of panel

		// add content pane
		c = this.getContentPane();
		c.setLayout(new BorderLayout());
		c.add(p, BorderLayout.CENTER);

		// The parser is created and the first points drawn before the points text and counter can
		// be shown.
		this.fp = new FractionParser();
		this.genF1();
		this.edtTerm.setText(this.term);
		// Reads for example "Aufgabe 1 (0:0)": the exercise number, then the solved and revealed
		// counts.
		this.lCounter.setText(this.strCnt + " " + this.cnt + " (" + this.cntUsr + ":" + this.cntCom + ")");

	}

	/**
	 * Builds the HTML worked solution from p1, p2 and the matrix filled by genF1, and also prints
	 * the exercise and a formula-markup copy of the steps to standard output. It reads rows genF1
	 * wrote, so it must follow genF1 for the current points. Each cell shows the TFraction text
	 * or, when dfp is set, the value rounded to precision.
	 */
	String genSolution() {
		// str collects HTML and oom the same steps in formula markup, where # separates columns,
		// ## separates rows, and the lline groups draw the vertical bars.
		String str = "<html><body><b>" + this.strTempl01 + "</b><br>";
		String oom = "";

		// Matching x leaves no single line y = mx + b: matching y as well means infinitely many
		// lines, otherwise the system has no solution.
		if ((this.p1[0]).doubleValue() == (this.p2[0]).doubleValue()) {
			if ((this.p1[1]).equals(this.p2[1])) {
				// P1 and P2 are equal => infinitely many lines fit through
				str += this.strTempl02;
				oom += "nitalic{" + this.strTempl02 + "}";
			} else {
				// no solution
				str += this.strTempl03;
				oom += "nitalic{" + this.strTempl03 + "}";
			}
		} else {
			// When x1 is 0, one subtraction and one scaling suffice and six rows are shown;
			// otherwise the eight-row elimination follows.
			if ((this.p1[0]).doubleValue() == 0) {
				// *********************************
				// case: P1 lies on the y-axis
				str += "<table border=\"0\">";
				str += "<tr>";
				// Cells per row: label [k], coefficient of m, spacer, coefficient of b, bar, right
				// side, bar, and the row operation.
				str += "<td>[1] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[0][0]).doubleValue(), this.precision)) : (this.matrix[0][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[0][1]).doubleValue(), this.precision)) : (this.matrix[0][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[0][2]).doubleValue(), this.precision)) : (this.matrix[0][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr><tr>";
				str += "<td>[2] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[1][0]).doubleValue(), this.precision)) : (this.matrix[1][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[1][1]).doubleValue(), this.precision)) : (this.matrix[1][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[1][2]).doubleValue(), this.precision)) : (this.matrix[1][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"> + " + (((this.matrix[1][3]).doubleValue() < 0.0) ? ("(" + ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toString()) + ")") : ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toString())) + " [1]</td>";
				str += "</tr><tr>";
				str += "<td colspan=\"6\"></td>";
				str += "</tr><tr>";
				str += "<td>[3] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[2][0]).doubleValue(), this.precision)) : (this.matrix[2][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[2][1]).doubleValue(), this.precision)) : (this.matrix[2][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[2][2]).doubleValue(), this.precision)) : (this.matrix[2][2]).toString()) + "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr><tr>";
				str += "<td>[4] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[3][0]).doubleValue(), this.precision)) : (this.matrix[3][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[3][1]).doubleValue(), this.precision)) : (this.matrix[3][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[3][2]).doubleValue(), this.precision)) : (this.matrix[3][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"> * " + (((this.matrix[3][3]).doubleValue() < 0.0) ? ("(" + ((this.dfp) ? (MathUtil.round((this.matrix[3][3]).doubleValue(), this.precision)) : (this.matrix[3][3]).toString()) + ")") : ((this.dfp) ? (MathUtil.round((this.matrix[3][3]).doubleValue(), this.precision)) : (this.matrix[3][3]).toString())) + "</td>";
				str += "</tr><tr>";
				str += "<td colspan=\"6\"></td>";
				str += "</tr><tr>";
				str += "<td>[5] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[4][0]).doubleValue(), this.precision)) : (this.matrix[4][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[4][1]).doubleValue(), this.precision)) : (this.matrix[4][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[4][2]).doubleValue(), this.precision)) : (this.matrix[4][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr><tr>";
				str += "<td>[6] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[5][0]).doubleValue(), this.precision)) : (this.matrix[5][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[5][1]).doubleValue(), this.precision)) : (this.matrix[5][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[5][2]).doubleValue(), this.precision)) : (this.matrix[5][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr>";
				str += "</table>";

				// Row [5] ends with y1 as b and row [6] with (y2 - y1)/x2 as m; for P1(0|2) and
				// P2(4|10) both are 2.
				this.b = this.matrix[4][2];
				this.m = this.matrix[5][2];

				// The m term is left out when m is 0, and the b term when b is 0. '+' is put only
				// before a positive b that follows a non-zero m, since a negative b shows its own
				// minus. For m = 2 and b = 2 the fraction form reads "g(x) = 2 x +2".
				str += "=&gt; " + this.equationLeftSide + " = " + ((this.m.doubleValue() == 0.0) ? "" : ((this.dfp) ? (MathUtil.round(this.m.doubleValue(), this.precision)) : this.m.toString()) + "&nbsp;x&nbsp;") + ((this.b.doubleValue() == 0.0) ? "" : (((this.b.doubleValue() < 0.0) || (this.m.doubleValue() == 0.0)) ? ((this.dfp) ? this.b : this.matrix[4][2].toString()) : "+" + ((this.dfp) ? (MathUtil.round(this.b.doubleValue(), this.precision)) : this.b.toString())))
						+ "";

				// OOMath
				oom = "alignl{ matrix { ";

				oom += "alignr{[1]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[0][0]).doubleValue(), this.precision)) : (this.matrix[0][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[0][1]).doubleValue(), this.precision)) : (this.matrix[0][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[0][2]).doubleValue(), this.precision)) : (this.matrix[0][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += " ## ";
				oom += "alignr{[2]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[1][0]).doubleValue(), this.precision)) : (this.matrix[1][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[1][1]).doubleValue(), this.precision)) : (this.matrix[1][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[1][2]).doubleValue(), this.precision)) : (this.matrix[1][2]).toOOMath()) + "} # left lline binom{}{} right none # alignl{+ " + (((this.matrix[1][3]).doubleValue() < 0.0) ? (" left( " + ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toOOMath()) + " right) ") : ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toOOMath())) + " [1] }";
				oom += " ## ";
				// An empty row of eight cells separates the blocks of steps, matching the empty
				// colspan row in the HTML table.
				oom += "{} # {} # {} # {} # {} # {} # {} # {}";
				oom += " ## ";
				//
				oom += "alignr{[3]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[2][0]).doubleValue(), this.precision)) : (this.matrix[2][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[2][1]).doubleValue(), this.precision)) : (this.matrix[2][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[2][2]).doubleValue(), this.precision)) : (this.matrix[2][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += " ## ";
				oom += "alignr{[4]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[3][0]).doubleValue(), this.precision)) : (this.matrix[3][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[3][1]).doubleValue(), this.precision)) : (this.matrix[3][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[3][2]).doubleValue(), this.precision)) : (this.matrix[3][2]).toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + (((this.matrix[3][3]).doubleValue() < 0.0) ? (" left( " + ((this.dfp) ? (MathUtil.round((this.matrix[3][3]).doubleValue(), this.precision)) : (this.matrix[3][3]).toOOMath()) + " right) ") : ((this.dfp) ? (MathUtil.round((this.matrix[3][3]).doubleValue(), this.precision)) : (this.matrix[3][3]).toOOMath())) + " }";
				oom += " ## ";
				oom += "{} # {} # {} # {} # {} # {} # {} # {}";
				oom += " ## ";
				//
				oom += "alignr{[5]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[4][0]).doubleValue(), this.precision)) : (this.matrix[4][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[4][1]).doubleValue(), this.precision)) : (this.matrix[4][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[4][2]).doubleValue(), this.precision)) : (this.matrix[4][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += " ## ";
				oom += "alignr{[6]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[5][0]).doubleValue(), this.precision)) : (this.matrix[5][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[5][1]).doubleValue(), this.precision)) : (this.matrix[5][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[5][2]).doubleValue(), this.precision)) : (this.matrix[5][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += "}} newline ";
				// Uses the same omission and sign rules as the HTML result line above.
				oom += "alignl{{}drarrow " + this.equationLeftSide + " = " + ((this.m.doubleValue() == 0.0) ? "" : ((this.dfp) ? (MathUtil.round(this.m.doubleValue(), this.precision)) : this.m.toOOMath()) + " x ") + ((this.b.doubleValue() == 0.0) ? "" : (((this.b.doubleValue() < 0.0) || (this.m.doubleValue() == 0.0)) ? ((this.dfp) ? this.b : this.matrix[4][2].toOOMath()) : "+" + ((this.dfp) ? (MathUtil.round(this.b.doubleValue(), this.precision)) : this.b.toString())))
						+ "}";
			} else {
				// *********************************
				// general case
				str += "<table border=\"0\">";
				str += "<tr>";
				str += "<td>[1] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[0][0]).doubleValue(), this.precision)) : (this.matrix[0][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[0][1]).doubleValue(), this.precision)) : (this.matrix[0][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[0][2]).doubleValue(), this.precision)) : (this.matrix[0][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr><tr>";
				str += "<td>[2] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[1][0]).doubleValue(), this.precision)) : (this.matrix[1][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[1][1]).doubleValue(), this.precision)) : (this.matrix[1][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[1][2]).doubleValue(), this.precision)) : (this.matrix[1][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"> + " + (((this.matrix[1][3]).doubleValue() < 0.0) ? ("(" + ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toString()) + ")") : ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toString())) + " [1]</td>";
				str += "</tr><tr>";
				str += "<td colspan=\"6\"></td>";
				str += "</tr><tr>";
				str += "<td>[3] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[2][0]).doubleValue(), this.precision)) : (this.matrix[2][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[2][1]).doubleValue(), this.precision)) : (this.matrix[2][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[2][2]).doubleValue(), this.precision)) : (this.matrix[2][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"> + " + (((this.matrix[2][3]).doubleValue() < 0.0) ? ("(" + ((this.dfp) ? (MathUtil.round((this.matrix[2][3]).doubleValue(), this.precision)) : (this.matrix[2][3]).toString()) + ")") : ((this.dfp) ? (MathUtil.round((this.matrix[2][3]).doubleValue(), this.precision)) : (this.matrix[2][3]).toString())) + " [4]</td>";
				str += "</tr><tr>";
				str += "<td>[4] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[3][0]).doubleValue(), this.precision)) : (this.matrix[3][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[3][1]).doubleValue(), this.precision)) : (this.matrix[3][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[3][2]).doubleValue(), this.precision)) : (this.matrix[3][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr><tr>";
				str += "<td colspan=\"6\"></td>";
				str += "</tr><tr>";
				str += "<td>[5] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[4][0]).doubleValue(), this.precision)) : (this.matrix[4][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[4][1]).doubleValue(), this.precision)) : (this.matrix[4][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[4][2]).doubleValue(), this.precision)) : (this.matrix[4][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"> * " + (((this.matrix[4][3]).doubleValue() < 0.0) ? ("(" + ((this.dfp) ? (MathUtil.round((this.matrix[4][3]).doubleValue(), this.precision)) : (this.matrix[4][3]).toString()) + ")") : ((this.dfp) ? (MathUtil.round((this.matrix[4][3]).doubleValue(), this.precision)) : (this.matrix[4][3]).toString())) + "</td>";
				str += "</tr><tr>";
				str += "<td>[6] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[5][0]).doubleValue(), this.precision)) : (this.matrix[5][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[5][1]).doubleValue(), this.precision)) : (this.matrix[5][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[5][2]).doubleValue(), this.precision)) : (this.matrix[5][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"> * " + (((this.matrix[5][3]).doubleValue() < 0.0) ? ("(" + ((this.dfp) ? (MathUtil.round((this.matrix[5][3]).doubleValue(), this.precision)) : (this.matrix[5][3]).toString()) + ")") : ((this.dfp) ? (MathUtil.round((this.matrix[5][3]).doubleValue(), this.precision)) : (this.matrix[5][3]).toString())) + "</td>";
				str += "</tr><tr>";
				str += "<td colspan=\"6\"></td>";
				str += "</tr><tr>";
				str += "<td>[7] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[6][0]).doubleValue(), this.precision)) : (this.matrix[6][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[6][1]).doubleValue(), this.precision)) : (this.matrix[6][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[6][2]).doubleValue(), this.precision)) : (this.matrix[6][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr><tr>";
				str += "<td>[8] |</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[7][0]).doubleValue(), this.precision)) : (this.matrix[7][0]).toString())
						+ "</td><td>&nbsp;</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[7][1]).doubleValue(), this.precision)) : (this.matrix[7][1]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"center\">" + ((this.dfp) ? (MathUtil.round((this.matrix[7][2]).doubleValue(), this.precision)) : (this.matrix[7][2]).toString())
						+ "</td><td align=\"center\">|</td><td align=\"left\"></td>";
				str += "</tr>";
				str += "</table>";

				// Rows [7] and [8] end with m and b; for P1(1|3) and P2(2|5) they give m = 2 and b
				// = 1.
				this.m = this.matrix[6][2];
				this.b = this.matrix[7][2];

				// For m = 2 and b = 1 this reads "g(x) = 2 x +1"; for m = 0 and b = -3 it reads
				// "g(x) = -3".
				str += "=&gt; " + this.equationLeftSide + " = " + ((this.m.doubleValue() == 0.0) ? "" : ((this.dfp) ? (MathUtil.round(this.m.doubleValue(), this.precision)) : this.m.toString()) + "&nbsp;x&nbsp;") + ((this.b.doubleValue() == 0.0) ? "" : (((this.b.doubleValue() < 0.0) || (this.m.doubleValue() == 0.0)) ? ((this.dfp) ? (MathUtil.round(this.b.doubleValue(), this.precision)) : this.b.toString()) : "+" + ((this.dfp) ? (MathUtil.round(this.b.doubleValue(), this.precision)) : this.b.toString())));

				// OOMath
				oom += "alignl{ matrix { ";

				oom += "alignr{[1]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[0][0]).doubleValue(), this.precision)) : (this.matrix[0][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[0][1]).doubleValue(), this.precision)) : (this.matrix[0][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[0][2]).doubleValue(), this.precision)) : (this.matrix[0][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += " ## ";
				oom += "alignr{[2]~left lline binom{}{} right none} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[1][0]).doubleValue(), this.precision)) : (this.matrix[1][0]).toOOMath()) + "} # {} # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[1][1]).doubleValue(), this.precision)) : (this.matrix[1][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((this.dfp) ? (MathUtil.round((this.matrix[1][2]).doubleValue(), this.precision)) : (this.matrix[1][2]).toOOMath()) + "} # left lline binom{}{} right none # alignl{ + " + (((this.matrix[1][3]).doubleValue() < 0.0) ? (" left( " + ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toOOMath()) + " right)") : ((this.dfp) ? (MathUtil.round((this.matrix[1][3]).doubleValue(), this.precision)) : (this.matrix[1][3]).toOOMath())) + " [1] } ";
				oom += " ## ";
				oom += "{} # {} # {} # {} # {} # {} # {} # {}";
				oom += " ## ";
				oom += "alignr{[3]~left lline binom{}{} right none} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[2][0]).doubleValue(), this.precision)) : (this.matrix[2][0]).toOOMath()) + "} # {} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[2][1]).doubleValue(), this.precision)) : (this.matrix[2][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{"
				+ ((dfp) ? (MathUtil.round((this.matrix[2][2]).doubleValue(), this.precision)) : (this.matrix[2][2]).toOOMath()) + "} # left lline binom{}{} right none # alignl{ + " + (((this.matrix[2][3]).doubleValue() < 0.0) ? (" left( " + ((dfp) ? (MathUtil.round((this.matrix[2][3]).doubleValue(), this.precision)) : (this.matrix[2][3]).toOOMath()) + " right)") : ((dfp) ? (MathUtil.round((this.matrix[2][3]).doubleValue(), this.precision)) : (this.matrix[2][3]).toOOMath())) + " [4] } ";
				oom += " ## ";
				oom += "alignr{[4]~left lline binom{}{} right none} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[3][0]).doubleValue(), this.precision)) : (this.matrix[3][0]).toOOMath()) + "} # {} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[3][1]).doubleValue(), this.precision)) : (this.matrix[3][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[3][2]).doubleValue(), this.precision)) : (this.matrix[3][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += " ## ";
				oom += "{} # {} # {} # {} # {} # {} # {} # {}";
				oom += " ## ";
				oom += "alignr{[5]~left lline binom{}{} right none} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[4][0]).doubleValue(), this.precision)) : (this.matrix[4][0]).toOOMath()) + "} # {} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[4][1]).doubleValue(), this.precision)) : (this.matrix[4][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[4][2]).doubleValue(), this.precision)) : (this.matrix[4][2]).toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + (((this.matrix[4][3]).doubleValue() < 0.0) ? (" left( " + ((dfp) ? (MathUtil.round((this.matrix[4][3]).doubleValue(), this.precision)) : (this.matrix[4][3]).toOOMath()) + " right)") : ((dfp) ? (MathUtil.round((this.matrix[4][3]).doubleValue(), this.precision)) : (this.matrix[4][3]).toOOMath())) + " } ";
				oom += " ## ";
				oom += "alignr{[6]~left lline binom{}{} right none} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[5][0]).doubleValue(), this.precision)) : (this.matrix[5][0]).toOOMath()) + "} # {} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[5][1]).doubleValue(), this.precision)) : (this.matrix[5][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[5][2]).doubleValue(), this.precision)) : (this.matrix[5][2]).toOOMath()) + "} # left lline binom{}{} right none # alignl{ `cdot` " + (((this.matrix[5][3]).doubleValue() < 0.0) ? (" left( " + ((dfp) ? (MathUtil.round((this.matrix[5][3]).doubleValue(), this.precision)) : (this.matrix[5][3]).toOOMath()) + " right)") : ((dfp) ? (MathUtil.round((this.matrix[5][3]).doubleValue(), this.precision)) : (this.matrix[5][3]).toOOMath())) + " } ";
				oom += " ## ";
				oom += "{} # {} # {} # {} # {} # {} # {} # {}";
				oom += " ## ";
				oom += "alignr{[7]~left lline binom{}{} right none} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[6][0]).doubleValue(), this.precision)) : (this.matrix[6][0]).toOOMath()) + "} # {} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[6][1]).doubleValue(), this.precision)) : (this.matrix[6][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[6][2]).doubleValue(), this.precision)) : (this.matrix[6][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += " ## ";
				oom += "alignr{[8]~left lline binom{}{} right none} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[7][0]).doubleValue(), this.precision)) : (this.matrix[7][0]).toOOMath()) + "} # {} # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[7][1]).doubleValue(), this.precision)) : (this.matrix[7][1]).toOOMath()) + "} # left lline binom{}{} right none # alignc{" + ((dfp) ? (MathUtil.round((this.matrix[7][2]).doubleValue(), this.precision)) : (this.matrix[7][2]).toOOMath()) + "} # left lline binom{}{} right none # {}";
				oom += "}} newline ";
				oom += "alignl{{}drarrow " + this.equationLeftSide + " = " + ((this.m.doubleValue() == 0.0) ? "" : ((dfp) ? (MathUtil.round(this.m.doubleValue(), this.precision)) : this.m.toOOMath()) + " x ") + ((this.b.doubleValue() == 0.0) ? "" : (((this.b.doubleValue() < 0.0) || (this.m.doubleValue() == 0.0)) ? ((dfp) ? this.b : this.b.toOOMath()) : "+" + ((dfp) ? (MathUtil.round(this.b.doubleValue(), this.precision)) : this.b.toOOMath()))) + "}";

			}
		}
		// The closing tags are added on every path, including the two fixed-text cases.
		str += "</body></html>";

		// output exercise in OOMath notation
		System.out.println("Aufgabe:");
		// A denominator other than 1 changes the side of the bar delimiter on which the
		// x-coordinate sits inside the point's brackets.
		if ((this.p1[0]).getDenominator() != 1) {
			System.out.println(" P_1 left( left none " + (this.p1[0]).toOOMath() + " ~ right lline ~" + (this.p1[1]).toOOMath() + " right)");
		} else {
			System.out.println(" P_1 left( " + (this.p1[0]).toOOMath() + " ~ left lline ~" + (this.p1[1]).toOOMath() + " right none right)");
		}
		if ((this.p2[0]).getDenominator() != 1) {
			System.out.println(" P_2 left( left none " + (this.p2[0]).toOOMath() + " ~ right lline ~" + (this.p2[1]).toOOMath() + " right)");
		} else {
			System.out.println(" P_2 left( " + (this.p2[0]).toOOMath() + " ~ left lline ~" + (this.p2[1]).toOOMath() + " right none right)");
		}
		// output solution in OOMath notation
		System.out.println("Lösung:");
		System.out.println(" " + oom);

		return str;
	}

	/**
	 * Draws two new points and rebuilds term, matrix, m and b. When the x-coordinates match,
	 * nothing further is computed and matrix, m and b keep the previous exercise's values.
	 * genSolution, actionPerformed and showSolutionMB each test for matching x first and do not
	 * read them in that case.
	 */
	void genF1() {
		this.p1 = this.genP();
		this.p2 = this.genP();

		// Points are printed through TFraction's string form with subscripted indices, for example
		// "P1( 1 | 3 ) P2( 2 | 5 )".
		this.term = "<html><body>P<sub>1</sub>(&nbsp;" + this.p1[0] + "&nbsp;|&nbsp;" + this.p1[1] + "&nbsp;)&nbsp;&nbsp;&nbsp;P<sub>2</sub>(&nbsp;" + this.p2[0] + "&nbsp;|&nbsp;"
				+ this.p2[1] + "&nbsp;)</body></html>";

		// only points with different x define a unique line
		if ((this.p1[0]).doubleValue() != (this.p2[0]).doubleValue()) {
			// With x1 = 0 row [1] reads 0·m + b = y1, so b is known at once and only m has to be
			// solved.
			if ((this.p1[0]).doubleValue() == 0) {
				// P1 on the y-axis: b = p1y, m = (p2y - p1y) / p2x
				this.matrix[0][0] = this.p1[0];
				// Column 1 is b's coefficient, 1 in both original equations x·m + b = y.
				this.matrix[0][1] = new TFraction(1L, 1L);
				this.matrix[0][2] = this.p1[1];
				this.matrix[0][3] = null;
				this.matrix[1][0] = this.p2[0];
				this.matrix[1][1] = new TFraction(1L, 1L);
				this.matrix[1][2] = this.p2[1];
				// 
				// II - I
				this.matrix[1][3] = new TFraction(-1L, 1L);
				this.matrix[2][0] = this.p1[0];
				this.matrix[2][1] = new TFraction(1L, 1L);
				this.matrix[2][2] = this.p1[1];
				// 
				this.matrix[3][0] = this.p2[0];
				this.matrix[3][1] = new TFraction(0L, 1L);
				this.matrix[3][2] = this.p2[1].arithmetic('-', this.p1[1]);
				// x2 is non-zero here because x1 is 0 and the x-values differ, so 1/x2 is defined.
				this.matrix[3][3] = new TFraction(1L, 1L).arithmetic('/', this.p2[0]);
				// 
				// I unchanged
				this.matrix[4][0] = this.p1[0];
				this.matrix[4][1] = new TFraction(1L, 1L);
				this.matrix[4][2] = this.p1[1];
				this.matrix[4][3] = null;
				// 
				// II * p2x^-1
				this.matrix[5][0] = this.p2[0].arithmetic('*', this.matrix[3][3]);
				this.matrix[5][1] = new TFraction(0L, 1L);
				this.matrix[5][2] = this.matrix[3][2].arithmetic('*', this.matrix[3][3]);
				this.matrix[5][3] = null;
				// Rows 6 and 7 are cleared because this path has only six steps; matrix[2][3] is
				// not written here, and genSolution does not read it on this path.
				this.matrix[6][0] = null;
				this.matrix[6][1] = null;
				this.matrix[6][2] = null;
				this.matrix[6][3] = null;
				this.matrix[7][0] = null;
				this.matrix[7][1] = null;
				this.matrix[7][2] = null;
				this.matrix[7][3] = null;
				// b and m are read from the two finished rows, b from row [5] and m from row [6].
				this.b = this.matrix[4][2];
				this.m = this.matrix[5][2];
			} else {
				// fac = -(x2/x1) removes m when fac times row [1] is added to row [2]; for x1 = 1
				// and x2 = 2 it is -2.
				TFraction fac = (new TFraction(-1L, 1L)).arithmetic('*', this.p2[0].arithmetic('/', this.p1[0]));
				//
				// gaussian algorithm
				this.matrix[0][0] = this.p1[0];
				this.matrix[0][1] = new TFraction(1L, 1L);
				this.matrix[0][2] = this.p1[1];
				this.matrix[0][3] = null;
				this.matrix[1][0] = this.p2[0];
				this.matrix[1][1] = new TFraction(1L, 1L);
				this.matrix[1][2] = this.p2[1];
				this.matrix[1][3] = fac;
				// II + -(p2x/p1x) * I
				this.matrix[2][0] = this.p1[0];
				this.matrix[2][1] = new TFraction(1L, 1L);
				this.matrix[2][2] = this.p1[1];
				// 
				this.matrix[3][0] = new TFraction(0L, 1L);
				// 1 + fac equals (x1 - x2)/x1, which is never zero because the x-values differ, so
				// the later divisions by it are defined; in the example it is -1.
				this.matrix[3][1] = new TFraction(1L, 1L).arithmetic('+', fac);
				// The right side is y2 + fac·y1; for P1(1|3) and P2(2|5) this is 5 - 6 = -1.
				this.matrix[3][2] = this.p2[1].arithmetic('+', fac.arithmetic('*', this.p1[1]));
				this.matrix[3][3] = null;
				// 
				// I + fac * II eliminates y
				fac = (new TFraction(-1L, 1L)).arithmetic('/', new TFraction(1L, 1L).arithmetic('+', fac));
				// Stored on row index 2 because genSolution prints it beside row [3], the row
				// being changed.
				this.matrix[2][3] = fac;
				this.matrix[4][0] = this.p1[0];
				this.matrix[4][1] = new TFraction(0L, 1L);
				// The right side becomes y1 + factor·(right side of row [4]); in the example 3 +
				// 1·(-1) = 2, leaving x1·m = 2.
				this.matrix[4][2] = this.p1[1].arithmetic('+', fac.arithmetic('*', this.matrix[3][2]));
				// Holds 1/x1, the scaling shown beside row [5]; x1 is non-zero on this path.
				this.matrix[4][3] = (this.matrix[4][0].doubleValue() == 0) ? new TFraction(0L, 1L) : new TFraction(1L, 1L).arithmetic('/', this.matrix[4][0]);
				// 
				// II unchanged
				this.matrix[5][0] = new TFraction(0L, 1L);
				this.matrix[5][1] = this.matrix[3][1];
				this.matrix[5][2] = this.matrix[3][2];
				// Holds 1/(1 + fac), shown beside row [6]; in the example 1/(-1) = -1.
				this.matrix[5][3] = (this.matrix[5][1].doubleValue() == 0) ? new TFraction(0L, 1L) : new TFraction(1L, 1L).arithmetic('/', this.matrix[5][1]);
				// 
				// normalized rows give m and b
				this.matrix[6][0] = new TFraction(1L, 1L);
				this.matrix[6][1] = new TFraction(0L, 1L);
				// m is the right side divided by x1, here 2/1 = 2.
				this.matrix[6][2] = this.matrix[4][2].arithmetic('/', this.matrix[4][0]);
				this.matrix[6][3] = null;
				// 
				this.matrix[7][0] = new TFraction(0L, 1L);
				this.matrix[7][1] = new TFraction(1L, 1L);
				// b is the right side divided by 1 + fac, here -1/-1 = 1, giving y = 2x + 1, which
				// passes through both points.
				this.matrix[7][2] = this.matrix[5][2].arithmetic('/', this.matrix[5][1]);
				this.matrix[7][3] = null;
				this.m = this.matrix[6][2];
				this.b = this.matrix[7][2];
			}
		}
	}

	/**
	 * Returns a new {x, y} pair: x from TFraction.random with the x-range bounds, y with the
	 * y-range bounds, both under denominatorMax. The two calls in genF1 are independent, so
	 * identical points or a shared x can occur, and every reader handles those cases.
	 */
	TFraction[] genP() {
		return new TFraction[] { TFraction.random(this.denominatorMax, this.xRange.getB1(), this.xRange.getB2()),
				TFraction.random(this.denominatorMax, this.yRange.getB1(), this.yRange.getB2())
		};
	}

	/**
	 * takes care of Button events
	 * @param evt
	 *            event object
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Events are matched by source against the three buttons; any other source changes
		// nothing.
		if (evt.getSource().equals(this.btCheck)) {
			// *******************
			// check
			boolean ok = true;
			String msg = "";
			double um;
			double ub;

			// Matching x-coordinates expect text answers, because m and b are not computed for
			// such points.
			if ((this.p1[0]).doubleValue() == (this.p2[0]).doubleValue()) {
				if ((this.p1[1]).doubleValue() == (this.p2[1]).doubleValue()) {
					// For identical points the learner must type the letters themselves, m or M
					// and b or B.
					if (!this.tfM.getText().equals("m") && !this.tfM.getText().equals("M")) {
						msg += this.strMsg1;
						ok = false;
					}
					if (!this.tfB.getText().equals("b") && !this.tfB.getText().equals("B")) {
						if (msg.length() > 0) {
							msg += "; ";
						}
						msg += this.strMsg2;
						ok = false;
					}
				} else {
					// For two points on one vertical line, each field must be empty or a single
					// '-'.
					if (!this.tfM.getText().equals("") && !this.tfM.getText().equals("-")) {
						msg += this.strMsg1;
						ok = false;
					}
					if (!this.tfB.getText().equals("") && !this.tfB.getText().equals("-")) {
						if (msg.length() > 0) {
							msg += "; ";
						}
						msg += this.strMsg2;
						ok = false;
					}
				}
			} else {
				// Each field is parsed and judged separately, so one bad field does not hide the
				// result for the other.
				try {
					// Both the parsed input and m are rounded to precision before comparing, so
					// with a tolerance of 0 the two must be equal after rounding.
					um = MathUtil.round((Double) this.fp.parse(new ParserString(this.tfM.getText())), this.precision);
					double roundedM = MathUtil.round(this.m.doubleValue(), this.precision);
					// The accepted band is the rounded m plus or minus tm; with tm = 0.1 and a
					// rounded m of 0.5, an input of 0.55 passes and 0.7 fails.
					if (um < roundedM - this.tm || roundedM + this.tm < um) {
						msg += this.strMsg1;
						ok = false;
					}
				} catch (ParserException e) {
					// Text the parser rejects counts as a wrong slope.
					msg += this.strMsg1;
					ok = false;
				}
				try {
					ub = MathUtil.round((Double) this.fp.parse(new ParserString(this.tfB.getText())), this.precision);
					double roundedB = MathUtil.round(this.b.doubleValue(), this.precision);
					if (ub < roundedB - this.tb || roundedB + this.tb < ub) {
						// Messages are joined with "; " so both can show at once.
						if (msg.length() > 0) {
							msg += "; ";
						}
						msg += this.strMsg2;
						ok = false;
					}
				} catch (ParserException e) {
					if (msg.length() > 0) {
						msg += "; ";
					}
					msg += this.strMsg2;
					ok = false;
				}
			}

			// On success the solved count rises, the fields receive the exact answer, and input
			// stays locked until New.
			if (ok) {
				this.lResponse.setText("" + this.strMsg4);
				this.cntUsr++;

				// Overwrites the learner's text with the exact form of m and b.
				this.showSolutionMB();

				this.tfM.setEditable(false);
				this.tfB.setEditable(false);
				this.btCheck.setEnabled(false);
				this.btSolve.setEnabled(false);
				// The worked solution is shown as well; unlike Solve, this path does not set the
				// pane's background to white.
				this.edtSolution.setText(this.genSolution());
				// Scrolls the pane back to the start of the text just set.
				this.edtSolution.setCaretPosition(0);
			} else {
				this.lResponse.setText("" + msg);
			}
			// *******************
		} else if (evt.getSource().equals(this.btSolve)) {
			// *******************
			// solution
			this.lResponse.setText("" + this.strMsg3);
			this.tfM.setEditable(false);
			this.tfB.setEditable(false);
			this.btCheck.setEnabled(false);
			this.btSolve.setEnabled(false);
			this.edtSolution.setBackground(Color.WHITE);
			this.edtSolution.setText(this.genSolution());
			this.edtSolution.setCaretPosition(0);
			this.showSolutionMB();
			// The counter label shows this count only after the next New.
			this.cntCom++;
			// *******************
		} else if (evt.getSource().equals(this.btNew)) {
			// *******************
			// new
			this.genF1();
			this.edtTerm.setText(this.term);
			this.lResponse.setText("");
			// Restores the inherited background that Solve replaced with white.
			this.edtSolution.setBackground(null);
			this.edtSolution.setText("");
			this.cnt++;
			this.lCounter.setText(this.strCnt + " " + this.cnt + " (" + this.cntUsr + ":" + this.cntCom + ")");
			this.tfM.setText("");
			this.tfB.setText("");
			this.tfM.setEditable(true);
			this.tfB.setEditable(true);
			this.btCheck.setEnabled(true);
			this.btSolve.setEnabled(true);
			// *******************
		}
	}

	/**
	 * Shows the solution in the m and b fields: "m" and "b" for two equal points, "-" for two
	 * points on one vertical line, else the slope and intercept.
	 */
	void showSolutionMB() {
		if ((this.p1[0]).equals(this.p2[0])) {
			if ((this.p1[1]).equals(this.p2[1])) {
				this.tfM.setText("m");
				this.tfB.setText("b");
			} else {
				this.tfM.setText("-");
				this.tfB.setText("-");
			}
		} else {
			// With dfp the rounded decimal is written, otherwise the fraction text.
			this.tfM.setText((this.dfp) ? (MathUtil.round(this.m.doubleValue(), this.precision)) + "" : this.m.toString());
			// A non-negative b gets a leading '+', so the row reads like "g(x) = 2 x +1"; b = 0
			// also gets the '+'.
			this.tfB.setText(((0.0 <= this.b.doubleValue()) ? "+" : "") + ((this.dfp) ? (MathUtil.round(this.b.doubleValue(), this.precision)) + "" : this.b.toString()));
		}
	}

	/**
	 * Pair of an int numerator and an int denominator, compared by numeric value.
	 */
	class Fraction {

		public int n; // numerator
		public int d; // denominator

		public Fraction(int n, int d) {
			this.n = n;
			this.d = d;
		}

		/**
		 * Returns 0 for a zero denominator, the numerator itself for denominator 1, and otherwise
		 * n/d rounded by MathUtil.round with the given precision.
		 */
		public Double toDouble(int precision) {
			if (this.d == 0) {
				return new Double(0);
			}
			if (this.d == 1) {
				return new Double(this.n);
			}
			// n is widened to double first so the division is not integer division; 1/4 gives 0.25
			// before rounding, not 0.
			return new Double(MathUtil.round((((double) this.n) / this.d), precision)); // rounded
		}

		/**
		 * Compares two Fraction objects by their values.
		 * @param f
		 *            the other Fraction object
		 * @return true if both Fraction objects have the same value
		 */
		@Override
		public boolean equals(Object f) {
			// Both values are converted with precision -1 and compared as doubles; anything that
			// is not a Fraction, including null, is unequal.
			if (f instanceof Fraction) {
				if (this.toDouble(-1).doubleValue() == ((Fraction) f).toDouble(-1).doubleValue()) {
					return true;
				}
				return false;
			}
			return false;
		}

	}
}
