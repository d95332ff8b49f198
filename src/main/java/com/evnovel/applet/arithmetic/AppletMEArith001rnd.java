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

/** This applet creates 'real addition' exercises with random formulas.
 * The detailed solution is shown after 'Solution' button is pressed.
 *
 * Applet parameter:<br>
 * <br>
 * EXERCISE xxx<br>
 *   Exercise description (html).<br>
 * <br>
 * MAX_HIGH_DIGITS xxx<br>
 *   Max. number of digits high of comma.<br>
 *   (at least 1; 3 if invalid)<br>
 * <br>
 * MAX_LOW_DIGITS xxx<br>
 *   Max. number of digits low of comma.<br>
 *   (at least 0; 2 if invalid)<br>
 * <br>
 * VAR_NUM_OF_DIGITS [true | false]<br>
 *   If true, the number of digits high and low<br>
 *   of comma will be variable. (default=false)<br>
 * <br>
 * NUM_OF_SUMS xxx<br>
 *   Number of summands per term (at least 2; 2 if invalid).<br>
 * <br>
 * BUTTON_CHECK xxx<br>
 *   Label of 'Check' button (default: 'Prüfen').<br>
 * <br>
 * BUTTON_SOLVE xxx<br>
 *   Label of 'Solution' button (default: 'Lösung').<br>
 * <br>
 * BUTTON_NEW xxx<br>
 *   Label of 'New task' button (default: 'Neue Aufgabe'). <br>
 * <br>
 * COUNTER xxx<br>
 *   Label of task counter (default: 'Aufgabe').<br>
 * <br>
 * MESSAGE01 xxx<br>
 *   Message after displaying solution (default: 'Das ist das richtige Ergebnis!').<br>
 * <br>
 * MESSAGE02 xxx<br>
 *   Message after successful task (default: 'Richtig').<br>
 * <br>
 * MESSAGE03 xxx<br>
 *   Message after wrong computation (default: 'Falsch').<br>
 * <br>
 * LABEL01 xxx<br>
 *   Label of result textbox (default: 'Ergebnis: ')<br>
 * <br>
 * TEMPLATE01 xxx<br>
 *   Heading of the solution method (default: 'Lösungsweg:'). <br>
 * <br>
 * TEMPLATE02 xxx<br>
 *   Template caption of summation method (default: 'Untereinander schreiben und addieren:'). <br>
 */
public class AppletMEArith001rnd extends JApplet implements ActionListener {

    /** Current exercise (computer-readable from RealAddition.genRealAddition).
     */
    String [] exerc;

    /** Exercise description (applet parameter EXERCISE).
     */
    String exercise;

    /** Exercise description: The formula to solve (formatted html, left lower text field).
     */
    String term;

    /** Solution to the exercise as text.
     */
    String solution;

    /** Solution to the exercise (numeric 'double').
     */
    double sol;

    /** Left upper text area ('Exercise') with html page.
     */
    JEditorPane edtExercise;

    /** Left lower text area ('Term') with html page.
     */
    JEditorPane edtTerm;

    /** Upper long layout container around left text areas: exercise and term.
     */
    Container textarea;

    /** Text area for the detailed solution with html page.
     */
    JEditorPane edtSolution;

    /** Text field for solution input.
     */
    JTextField tfSolution;

    /** 'Check' button.
     */
    JButton btCheck;

    /** 'Solution' button.
     */
    JButton btSolve;

    /** 'New' button.
     */
    JButton btNew;

    /** 'Counter' label.
     */
    JLabel lCounter;
    
    /** Computer response text area with html page.
     */
    JEditorPane lResponse;

    /** Lower control embedding layout container around control elements; upper: input field; lower: buttons.
     */
    Container controlbar;

    // Counters
    /** Total counter (start counting with 1).
     */
    int cnt = 1;
    /** Register all user responses.
     */
    int cntUsr = 0;
    /** Register all computer responses.
     */
    int cntCom = 0;

    // Applet parameters
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Das ist das richtige Ergebnis!";
    String strMsg2 = "Richtig";
    String strMsg3 = "Falsch";
    String strLabel01 = "Ergebnis: ";
    String strTempl1 = "L&ouml;sungsweg:";
    String strTempl2 = "Untereinander schreiben und addieren:";
    int maxHighDigits = 3;
    int maxLowDigits;
    boolean varDigits = false;
    int numOfSums = 2;

    private static final long serialVersionUID = 1L;

    @Override
    public void init() {
        // Applet parameters
        if (getParameter("EXERCISE") != null) exercise = getParameter("EXERCISE");
        else exercise = "";
        // These fields are set only when the parameter is present. A number below the minimum is
        // raised by Math.max, e.g. "0" becomes 1, and unparsable text falls back to 3.
        if (getParameter("MAX_HIGH_DIGITS") != null) {
            try {
                maxHighDigits = Math.max(1, Integer.parseInt(getParameter("MAX_HIGH_DIGITS")));
            } catch (NumberFormatException e) {
                maxHighDigits = 3;
            }
        }
        if (getParameter("MAX_LOW_DIGITS") != null) {
            try {
                // Zero is allowed here, so a value of 0 asks RealAddition for no digits after the
                // comma.
                maxLowDigits = Math.max(0, Integer.parseInt(getParameter("MAX_LOW_DIGITS")));
            } catch (NumberFormatException e) {
                maxLowDigits = 2;
            }
        }
        if (getParameter("VAR_NUM_OF_DIGITS") != null) {
            // Only the exact, case-sensitive string "true" enables variable digits; any other
            // value gives false.
            varDigits = getParameter("VAR_NUM_OF_DIGITS").equals("true");
        }
        if (getParameter("NUM_OF_SUMS") != null) {
            try {
                // At least two summands are enforced, e.g. "1" becomes 2, and unparsable text also
                // gives 2.
                numOfSums = Math.max(2, Integer.parseInt(getParameter("NUM_OF_SUMS")));
            } catch (NumberFormatException e) {
                numOfSums = 2;
            }
        }
        if (getParameter("BUTTON_CHECK") != null) strCheck = getParameter("BUTTON_CHECK");
        if (getParameter("BUTTON_SOLVE") != null) strSolve = getParameter("BUTTON_SOLVE");
        if (getParameter("BUTTON_NEW") != null) strNew = getParameter("BUTTON_NEW");
        if (getParameter("COUNTER") != null) strCnt = getParameter("COUNTER");
        if (getParameter("MESSAGE01") != null) strMsg1 = getParameter("MESSAGE01");
        if (getParameter("MESSAGE02") != null) strMsg2 = getParameter("MESSAGE02");
        if (getParameter("MESSAGE03") != null) strMsg3 = getParameter("MESSAGE03");
        if (getParameter("LABEL01") != null) strLabel01 = getParameter("LABEL01");
        if (getParameter("TEMPLATE01") != null) strTempl1 = getParameter("TEMPLATE01");
        if (getParameter("TEMPLATE02") != null) strTempl2 = getParameter("TEMPLATE02");

        // Create upper window with exercise and term.
        textarea = new Container();
        GridBagLayout layoutmanager = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        textarea.setLayout(layoutmanager);
        // Small right-aligned title (programmer info)
        JLabel title = new JLabel("MEX \u00a9 2008-2010 Max Mustermann", SwingConstants.RIGHT);
        title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
        title.setForeground(Color.GRAY);
        gbc.gridx=0; gbc.gridy=0;
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.weightx=1.0; gbc.weighty=0;
        layoutmanager.addLayoutComponent(title,gbc);
        textarea.add(title);
        // Editor pane 'Exercise'(upper text field)
        edtExercise = new JEditorPane("text/html","");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        // Using the label's background makes the read-only panes blend into the panel.
        edtExercise.setBackground(title.getBackground());
        gbc.gridx=0; gbc.gridy=1;
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.weightx=1.0; gbc.weighty=0;
        layoutmanager.addLayoutComponent(edtExercise,gbc);
        textarea.add(edtExercise);
        // Editor pane 'Term'(lower text field)
        edtTerm = new JEditorPane("text/html","");
        edtTerm.setEditable(false);
        // The term is still unset at this point; it is filled after genF1 runs at the end of init.
        edtTerm.setText(term);
        edtTerm.setBackground(title.getBackground());
        gbc.gridx=0; gbc.gridy=2;
        // A gridheight of 0 (REMAINDER) makes the term pane the last row of this container.
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.weightx=1; gbc.weighty=0.2;
        layoutmanager.addLayoutComponent(edtTerm,gbc);
        textarea.add(edtTerm);
        // Editor pane 'Solution'
        edtSolution = new JEditorPane("text/html","");
        edtSolution.setEditable(false);
        edtSolution.setBackground(null);

        // Input controll bar with input box and buttons
        controlbar = new Container();
        layoutmanager = new GridBagLayout();
        controlbar.setLayout(layoutmanager);
        // Input panel
        Container inputPanel = new Container();
        GridBagLayout l = new GridBagLayout();
        inputPanel.setLayout(l);
        // Label for input box
        JLabel label = new JLabel(strLabel01);
        gbc.gridx=0; gbc.gridy=1;
        gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=0;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx=0; gbc.weighty=0;
        l.addLayoutComponent(label,gbc);
        inputPanel.add(label);
        // Input field (text box)
        tfSolution = new JTextField("",8);
        gbc.gridx=1; gbc.gridy=0;
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=0;
        gbc.fill=GridBagConstraints.NONE;
        gbc.weightx=1.; gbc.weighty=0;
        l.addLayoutComponent(tfSolution,gbc);
        inputPanel.add(tfSolution);
        // Assemble button bar with input field
        gbc.gridx=0; gbc.gridy=0;
        // The input panel spans the four columns used by the row below: three buttons and the
        // response pane.
        gbc.gridwidth=4; gbc.gridheight=1;
        gbc.fill=GridBagConstraints.NONE;
        gbc.weightx=0; gbc.weighty=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(5,2,2,2);
        layoutmanager.addLayoutComponent(inputPanel,gbc);
        controlbar.add(inputPanel);
        // Button 'Check' (solution)
        btCheck = new JButton(strCheck);
        btCheck.addActionListener(this);
        gbc.gridx=0; gbc.gridy=1;
        gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.RELATIVE;
        gbc.fill=GridBagConstraints.NONE;
        gbc.weightx=0;  gbc.weighty=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(5,0,2,2);
        layoutmanager.addLayoutComponent(btCheck,gbc);
        controlbar.add(btCheck);
        // Button 'Solution'
        btSolve = new JButton(strSolve);
        btSolve.addActionListener(this);
        gbc.gridx=1; gbc.gridy=1;
        gbc.gridwidth=1; gbc.gridheight=GridBagConstraints.RELATIVE;
        gbc.fill=GridBagConstraints.NONE;
        gbc.weightx=0;  gbc.weighty=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(5,2,2,2);
        layoutmanager.addLayoutComponent(btSolve,gbc);
        controlbar.add(btSolve);
        // Button 'New'
        btNew = new JButton(strNew);
        btNew.addActionListener(this);
        gbc.gridx=2; gbc.gridy=1;
        gbc.gridwidth=GridBagConstraints.RELATIVE; gbc.gridheight=GridBagConstraints.RELATIVE;
        gbc.fill=GridBagConstraints.NONE;
        gbc.weightx=0;  gbc.weighty=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(5,2,2,2);
        layoutmanager.addLayoutComponent(btNew,gbc);
        controlbar.add(btNew);
        // Caption of counter
        lCounter = new JLabel(strCnt);
        gbc.gridx=0; gbc.gridy=2;
        gbc.gridwidth=3; gbc.gridheight=0;
        gbc.fill=GridBagConstraints.NONE;
        gbc.weightx=0;  gbc.weighty=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(5,0,2,2);
        layoutmanager.addLayoutComponent(lCounter,gbc);
        controlbar.add(lCounter);
        
        lResponse = new JEditorPane("text/html", "");
        lResponse.setEditable(false);
        lResponse.setEditable(false);
        lResponse.setBackground(null);
        gbc.gridx=3; gbc.gridy=1;
        // The response pane spans rows 1 and 2, to the right of the buttons and the counter, and
        // takes all extra width and height.
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=2;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.weightx=1; gbc.weighty=1;
        gbc.anchor=GridBagConstraints.EAST;
        gbc.insets=new Insets(5,2,2,2);
        JScrollPane sp = new JScrollPane(lResponse); // scroll pane
        // The empty border removes the scroll pane's frame so the response reads like a label.
        sp.setBorder(BorderFactory.createEmptyBorder()); // remove 'soft' border
        layoutmanager.addLayoutComponent(sp,gbc);
        controlbar.add(sp);
        
        
        JPanel p = new JPanel();
        layoutmanager = new GridBagLayout();
        p.setLayout(layoutmanager);
        gbc.gridx=0; gbc.gridy=0;
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=1;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx=1; gbc.weighty=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(0,0,0,0);
        layoutmanager.addLayoutComponent(textarea,gbc);
        p.add(textarea);
        // The solution pane gets the only vertical weight in the outer panel, so it grows with the
        // applet while the exercise and control rows keep their preferred height.
        sp = new JScrollPane(edtSolution);
        gbc.gridx=0; gbc.gridy=1;
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.RELATIVE;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.weightx=1; gbc.weighty=1;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(0,0,0,0);
        layoutmanager.addLayoutComponent(sp,gbc);
        p.add(sp);
        gbc.gridx=0; gbc.gridy=2;
        gbc.gridwidth=GridBagConstraints.REMAINDER; gbc.gridheight=GridBagConstraints.REMAINDER;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx=1; gbc.weighty=0;
        gbc.anchor=GridBagConstraints.WEST;
        gbc.insets=new Insets(0,0,0,0);
        layoutmanager.addLayoutComponent(controlbar,gbc);
        p.add(controlbar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p, BorderLayout.CENTER);
        // The first exercise is generated only after the layout is built and all parameters are
        // read, because genF1 needs the digit and summand settings.
        genF1();
        edtTerm.setText(term);
        // The counter label has the format "<label> <task> (<user>:<solutions shown>)", e.g.
        // "Aufgabe 1 (0:0)".
        lCounter.setText(strCnt + " " + cnt + " (" +  cntUsr + ":" +cntCom+ ")");
    }

    /** Create an exercise.
     */
    void genF1() {
        // Call function to generate exercise
        exerc = RealAddition.genRealAddition(maxHighDigits, maxLowDigits, varDigits, numOfSums);
        // First line is exercise
        term = "<html><body>" + exerc[0] + "</body></html>";
        // The second-to-last entry of exerc is read as the numeric result, with a decimal comma
        // turned into a point first, so "12,5" becomes 12.5. Double.parseDouble throws
        // NumberFormatException here if that entry is not a number, and nothing in this method
        // catches it.
        sol = Double.parseDouble(exerc[exerc.length-2].replace(',','.').trim());
    }

    /** Format solution tableau as string.
     */
    String genSolution() {
        // The two templates are inserted as HTML without escaping, so parameter values may carry
        // markup such as "&ouml;".
        String str = "<html><body><u><b>" + strTempl1 + "</b></u><br><b>" + strTempl2 + "</b><br><pre>";
        // The loop starts at 1 because entry 0 is the term already shown above. Each remaining
        // entry becomes one line of the preformatted block, so column alignment in those strings
        // is kept.
        for (int i=1; i<exerc.length; i++) {
            str += "\n" + exerc[i];
        }
        str += "</pre></body></html>";
        return str;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(btCheck)) {
            // Check button
        	try {
                // The input is trimmed and its comma replaced before parsing, so " 12,5 " and
                // "12.5" give the same value. Any text that still does not parse is treated as a
                // wrong answer by the catch below.
                double inp = Double.parseDouble(tfSolution.getText().trim().replace(',','.'));
                // This is an exact double comparison, so "12,50" and "012,5" both equal 12.5 and
                // count as right. Both sides go through the same comma-to-point parsing, so an
                // equal decimal string yields an equal value.
                if (inp == sol) {
                    lResponse.setText(strMsg2);
                    cntUsr++;
                    // After a correct answer, input and both check and solution buttons are locked
                    // until 'New' resets them. This prevents checking again or revealing the
                    // solution for the same task.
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
            // Solution button
            tfSolution.setText(exerc[exerc.length-2].trim());
            tfSolution.setEditable(false);
            btCheck.setEnabled(false);
            btSolve.setEnabled(false);
            // The solution pane stays transparent, with a null background, while it is empty. It
            // turns white only while a solution is shown, and the 'New' handler sets it back.
            edtSolution.setBackground(Color.WHITE);
            edtSolution.setText(genSolution());
            // The caret is moved to 0 so the scroll pane shows the start of the solution rather
            // than its end.
            edtSolution.setCaretPosition(0);
            lResponse.setText(strMsg1);
            lResponse.setCaretPosition(0);
            // Only revealed solutions are counted here; the counter label shows them as the second
            // number, e.g. "Aufgabe 3 (0:1)".
            cntCom++;
        } else if (evt.getSource().equals(btNew)) {
            // New task button
            edtSolution.setBackground(null);
            edtSolution.setText("");
            // Order matters: genF1 replaces exerc, term and sol, and only then can the term pane
            // be refreshed.
            genF1();
            edtTerm.setText(term);
            lResponse.setText("");
            // cnt starts at 1 for the first task made in init, so it equals the number of the task
            // now shown.
            cnt++;
            lCounter.setText(strCnt + " " + cnt + " (" +  cntUsr + ":" +cntCom+ ")");
            btCheck.setEnabled(true);
            btSolve.setEnabled(true);
            tfSolution.setText("");
            tfSolution.setEditable(true);
        }
    }

}
