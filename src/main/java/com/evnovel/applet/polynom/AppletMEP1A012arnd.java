/*
 * Runs a Swing applet exercise. It draws a random point P and a slope m as fractions, asks the
 * learner for the line through P, and checks the typed m and b. init reads applet parameters for
 * ranges, tolerances, labels and display mode, builds the layout, and then calls genF1 to make the
 * first task. actionPerformed handles the three buttons: check compares parsed input with m and b
 * within the tolerances, solve reveals the answer, and new draws a fresh task and re-enables
 * input. genSolution renders the worked steps as HTML for the pane and as formula markup copied to
 * the system clipboard. points, m, b, term and the counters are shared state that genF1 sets
 * before any check or solve.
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
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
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

public class AppletMEP1A012arnd extends JApplet implements ActionListener, ClipboardOwner {
    /**
     * Point P as {x, y}. genF1 sets it and genSolution reads it when listing the steps.
     */
    TFraction[] points;
    /**
     * Slope as drawn by genF1. m starts equal to it, and it is echoed in the console printout of
     * the task.
     */
    TFraction initialM;

    /**
     * Absolute tolerances accepted for m and b by the check button. Each is 0 when its parameter
     * is missing or not a number.
     */
    double tm;
    double tb;

    /**
     * Expected answer. genF1 derives b as y - m*x, so P lies on y = mx + b by construction.
     */
    TFraction m;
    TFraction b;
    String lineName;
    String equationLeftSide;
    /**
     * True only when EQUATION_OR_FUNCTION is exactly "EQUATION". It selects the left side "g : y"
     * instead of "g(x)" when lineName is g.
     */
    boolean eqOrFnc;
    /**
     * Digits passed to MathUtil.round for every displayed or compared decimal. It is -1 when the
     * parameter is absent or cannot be parsed.
     */
    int precision;

    String exercise;
    String term;

    FractionParser fp;
    
    JEditorPane edtExercise;
    JEditorPane edtTerm;
    Container textarea;
    JEditorPane edtSolution;
    JButton btCheck;
    JButton btSolve;
    JButton btNew;
    JLabel lCounter;
    JLabel lResponse;

    /**
     * When true, numbers in the fields and in the solution are shown as rounded decimals;
     * otherwise they are shown as fractions through their string form.
     */
    boolean dfp = false;

    /**
     * Largest denominator handed to TFraction.random. It is 4 when DENOMINATOR_MAX is missing or
     * not an integer.
     */
    int denominatorMax;

    JTextField tfM;
    JTextField tfB;
    
    Container controlbar;
    
    /**
     * cnt is the task number shown in the counter label. cntUsr counts tasks solved by the learner
     * (check passed) and cntCom counts tasks revealed with solve.
     */
    int cnt = 1;
    int cntUsr = 0;
    int cntCom = 0;
    
    /**
     * Default German texts. init replaces each one with the matching applet parameter when that
     * parameter is present.
     */
    String strCheck = "Prüfen";
    String strSolve = "Lösung";
    String strNew = "Neue Aufgabe";
    String strCnt = "Aufgabe";
    String strMsg1 = "Steigung ist falsch";
    String strMsg2 = "y-Achsenabschnitt ist falsch";
    String strMsg3 = "Das ist die gesuchte Funktionsgleichung!";
    String strMsg4 = "Richtig";
    String strTempl01 = "L&ouml;sungsweg:";
    String strTempl02 = "P und m in g(x)=mx+b einsetzen";
    
    Range xRange;               // working range of x
    Range yRange;               // working range of y
    
    private static final long serialVersionUID = 1L;

    public void init() {
        
        points = new TFraction[2];

        // The parameter format is "from;to", so "-3;7" gives Range(-3, 7). A value without ';' or
        // starting with ';' is ignored, and a non-number prints a stack trace and keeps the
        // default -5..5.
        xRange = new Range(-5, 5);
        if (getParameter("X_RANGE")!=null) {
            String paramValue = getParameter("X_RANGE");
            if (paramValue.indexOf(";")>0) {
                try {
                    int from = Integer.parseInt(paramValue.substring(0, paramValue.indexOf(";")));
                    int to   = Integer.parseInt(paramValue.substring(paramValue.indexOf(";")+1));
                    xRange = new Range(from, to);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Same format as X_RANGE, but parse errors are swallowed silently and leave -5..5.
        yRange = new Range(-5, 5);
        if (getParameter("Y_RANGE")!=null) {
            String paramValue = getParameter("Y_RANGE");
            if (paramValue.indexOf(";")>0) {
                try {
                    int from = Integer.parseInt(paramValue.substring(0, paramValue.indexOf(";")));
                    int to   = Integer.parseInt(paramValue.substring(paramValue.indexOf(";")+1));
                    yRange = new Range(from, to);
                } catch (NumberFormatException e) {
                }
            }
        }
        
        if (getParameter("TOLERANCE_M")!=null) {
            try {
                tm = Double.parseDouble(getParameter("TOLERANCE_M"));
            } catch (NumberFormatException e) {
                tm = 0;
            }
        } else {
            tm = 0;
        }
        if (getParameter("TOLERANCE_B")!=null) {
            try {
                tb = Double.parseDouble(getParameter("TOLERANCE_B"));
            } catch (NumberFormatException e) {
                tb = 0;
            }
        } else {
            tb = 0;
        }
        
        if (getParameter("DENOMINATOR_MAX")!=null) {
            try {
                denominatorMax = Integer.parseInt(getParameter("DENOMINATOR_MAX"));
            } catch (NumberFormatException e) {
                denominatorMax = 4;
            }
        } else {
            denominatorMax = 4;
        }
        
        if (getParameter("EXERCISE")!=null)
            exercise = getParameter("EXERCISE");
        else
            exercise = "";

        if (getParameter("LINE_NAME")!=null) {
            lineName = getParameter("LINE_NAME");
        } else {
            lineName = "g";
        }

        if (getParameter("EQUATION_OR_FUNCTION")!=null) {
            eqOrFnc = getParameter("EQUATION_OR_FUNCTION").equals("EQUATION");
        } else {
            eqOrFnc = false;
        }
        
        if (getParameter("DISPLAY_FP") != null) {
            dfp = getParameter("DISPLAY_FP").equals("YES");            
        } else {
            dfp = false;
        }
        
        // With lineName "g", the function form gives "g(x)" and the equation form gives "g : y".
        // This string prefixes the input row and the final line of the solution.
        equationLeftSide = (eqOrFnc) ? lineName + " : y" : lineName + "(x)";

        if (getParameter("BUTTON_CHECK")!=null) strCheck = getParameter("BUTTON_CHECK");
        if (getParameter("BUTTON_SOLVE")!=null) strSolve = getParameter("BUTTON_SOLVE");
        if (getParameter("BUTTON_NEW")!=null) strNew = getParameter("BUTTON_NEW");
        if (getParameter("COUNTER")!=null) strCnt = getParameter("COUNTER");
        if (getParameter("MESSAGE01")!=null) strMsg1 = getParameter("MESSAGE01");
        if (getParameter("MESSAGE02")!=null) strMsg2 = getParameter("MESSAGE02");
        if (getParameter("MESSAGE03")!=null) strMsg3 = getParameter("MESSAGE03");
        if (getParameter("MESSAGE04")!=null) strMsg4 = getParameter("MESSAGE04");
        if (getParameter("TEMPLATE01")!=null) strTempl01 = getParameter("TEMPLATE01");
        if (getParameter("TEMPLATE02")!=null) strTempl02 = getParameter("TEMPLATE02");
        if (getParameter("PRECISION")!=null) {
            try {
                precision = Integer.parseInt(getParameter("PRECISION"));
            } catch (NumberFormatException e) {
                precision = -1;
            }
        } else {
            precision = -1;
        }
        
        // The text area stacks three full-width rows: a small gray caption, the exercise HTML and
        // the term HTML. Only the term row has vertical weight, so it takes any extra height
        // within this block.
        textarea = new Container();
        GridBagLayout layoutmanager = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        textarea.setLayout(layoutmanager);

        JLabel title = new JLabel("MEX © 2008-2010 Jan Beispiel", SwingConstants.RIGHT);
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
        
        edtExercise = new JEditorPane("text/html", "");
        edtExercise.setEditable(false);
        edtExercise.setText(exercise);
        // Using the caption's background lets the read-only HTML panes blend into the panel.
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

        edtTerm = new JEditorPane("text/html", "");
        edtTerm.setEditable(false);
        // term is built only by genF1, which runs near the end of init, so the pane is filled
        // again once the first task exists.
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
        
        // The solution pane starts empty with no background. Check or solve fill it, and new
        // clears it again.
        edtSolution = new JEditorPane("text/html", "");
        edtSolution.setEditable(false);
        edtSolution.setBackground(null);

        // The control bar holds the input row "g(x) = [m] x [b]" in row 0, the three buttons in
        // row 1, and the counter and feedback in row 2.
        controlbar = new Container();
        layoutmanager = new GridBagLayout();
        controlbar.setLayout(layoutmanager);
        Container point = new Container();
        point.setLayout(new BoxLayout(point, BoxLayout.LINE_AXIS));
        JLabel label = new JLabel(" " + equationLeftSide + " = ");
        point.add(label);
        
        tfM = new JTextField("", 8);
        point.add(tfM);
        
        label = new JLabel(" x ");
        point.add(label);

        // No "+" label sits between the two fields. When an answer is filled in, b is written with
        // its sign, for example "+2" when b = 2.
        tfB = new JTextField("", 8);
        point.add(tfB);
        
        label = new JLabel("");
        point.add(label);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 2, 2, 2);
        layoutmanager.addLayoutComponent(point, gbc);
        controlbar.add(point);
        
        btCheck = new JButton(strCheck);
        btCheck.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 2, 2);
        layoutmanager.addLayoutComponent(btCheck, gbc);
        controlbar.add(btCheck);
        
        btSolve = new JButton(strSolve);
        btSolve.addActionListener(this);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 2, 2, 2);
        layoutmanager.addLayoutComponent(btSolve, gbc);
        controlbar.add(btSolve);
        
        btNew = new JButton(strNew);
        btNew.addActionListener(this);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 2, 2, 2);
        layoutmanager.addLayoutComponent(btNew, gbc);
        controlbar.add(btNew);

        lCounter = new JLabel(strCnt);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 2, 2);
        layoutmanager.addLayoutComponent(lCounter, gbc);
        controlbar.add(lCounter);

        // The feedback label takes all the remaining width and aligns right, so messages sit at
        // the far end of the counter's row.
        lResponse = new JLabel("");
        lResponse.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 2, 2, 2);
        layoutmanager.addLayoutComponent(lResponse, gbc);
        controlbar.add(lResponse);
        
        // The main panel stacks the text area, the scrolling solution pane and the control bar.
        // Only the scroll pane has vertical weight, so it grows when the applet is taller.
        JPanel mainPanel = new JPanel();
        layoutmanager = new GridBagLayout();
        mainPanel.setLayout(layoutmanager);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets          = new Insets(0,0,0,0);
        layoutmanager.addLayoutComponent(textarea, gbc);
        mainPanel.add(textarea);

        JScrollPane scrollPane = new JScrollPane(edtSolution);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets          = new Insets(0,0,0,0);
        layoutmanager.addLayoutComponent(scrollPane, gbc);
        mainPanel.add(scrollPane);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets          = new Insets(0,0,0,0);
        layoutmanager.addLayoutComponent(controlbar, gbc);
        mainPanel.add(controlbar);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // The parser turns the typed m and b into numbers in actionPerformed, so it must exist
        // before any button fires.
        fp = new FractionParser();

        // genP inside genF1 reads denominatorMax and both ranges, so this call has to come after
        // the parameter parsing above.
        genF1();
        edtTerm.setText(term);
        
        // With the defaults the label reads "Aufgabe 1 (0:0)": the task number, then tasks solved
        // by check versus tasks revealed by solve.
        lCounter.setText(strCnt + " " + cnt + " ("+cntUsr+":"+cntCom+")");
    }

    /**
     * Builds the four-row worked solution for y = mx + b through P. For P(2|3) and m = 1/2 it
     * shows "3 = 1/2 * 2 + b", "3 = 1 + b | - 1", "3 - 1 = b" and "2 = b", then "g(x) = 1/2 x +2".
     * It returns the HTML and, as a side effect, prints the task and copies the markup version to
     * the clipboard.
     */
    String genSolution() {

        String html = "<html><body><b>" + strTempl01 + "</b><br>";

        html += strTempl02 + "<br>";
        html += "<table border=\"0\">";
        
        html += "<tr>";
        html += "<td align=\"right\">"+((dfp) ? MathUtil.round(points[1].doubleValue(), precision) : points[1])+"</td>";
        html += "<td> = </td><td align=\"left\">"+((dfp) ? MathUtil.round(m.doubleValue(), precision) : m)+" * ";
        // A negative x is put in parentheses so the product does not read as "m * -2".
        html += ((points[0].doubleValue()<0)?"(":"")+((dfp) ? MathUtil.round(points[0].doubleValue(), precision) : points[0])+((points[0].doubleValue()<0)?")":"")+" + b</td>";
        html += "<td align=\"right\"></td></tr>";

        html += "<tr>";
        
        // temp = m*x, the part moved across the equation to isolate b.
        TFraction temp = m.arithmetic('*', points[0]);
        
        html += "<td align=\"right\">"+((dfp) ? MathUtil.round(points[1].doubleValue(), precision) : points[1]) + "</td><td> = </td><td align=\"left\">"+((dfp) ? MathUtil.round(temp.doubleValue(), precision) : temp) + " + b</td>";
        // The side note names the step that removes temp. temp = -1 shows "| + 1" and temp = 1
        // shows "| - 1"; a negative temp is negated so that only its size is printed.
        html += "<td align=\"right\"> | "+((temp.doubleValue()<0)?" + ":" - ")+((dfp) ? MathUtil.round((temp.doubleValue()<0) ? temp.doubleValue()*-1 : temp.doubleValue(), precision) : (temp.doubleValue()<0) ? new TFraction(-1,1).arithmetic('*', temp): temp)+"</td>";        
        html += "</tr>";
        
        html += "<tr>";
        // Same sign flip as the side note, now written on the left side: y = 3 and temp = -1 give
        // "3 + 1".
        html += "<td align=\"right\">"+((dfp) ? MathUtil.round(points[1].doubleValue(), precision) : points[1]) + ((temp.doubleValue()<0)?" + ":" - ")+((dfp) ? MathUtil.round((temp.doubleValue()<0) ? -1*temp.doubleValue() : temp.doubleValue(), precision) : (temp.doubleValue()<0) ? new TFraction(-1,1).arithmetic('*', temp): temp)+"</td>";
        html += "<td> = </td><td align=\"left\"> b</td><td align=\"right\"></td>";
        html += "</tr>";

        html += "<tr>";
        
        // Computes b again as y - temp, which matches the b that genF1 made.
        html += "<td align=\"right\">"+((dfp) ? MathUtil.round(points[1].doubleValue() - temp.doubleValue(), precision) : points[1].arithmetic('-',temp)) + "</td>";
        html += "<td> = </td><td align=\"left\"> b</td><td align=\"right\"></td>";
        html += "</tr>";
        
        html += "</table>";

        // The final line drops the "m x" term when m is 0 and the b term when b is 0. A "+" is
        // added only when b > 0 and m is nonzero, so m = 0, b = 2 gives "g(x) = 2", while a
        // negative b relies on its own sign.
        html += "=&gt; "+ equationLeftSide + " = " + ((m.doubleValue()==0) ? "" : ((dfp) ? MathUtil.round(m.doubleValue(), precision) : m) + " x ") + ((b.doubleValue()==0) ? "" : ((b.doubleValue()<0||m.doubleValue()==0) ? "" : "+") + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b) );

        html += "</body></html>";
        
        // Builds the same steps again as markup from toOOMath. Matrix rows are joined by "##" and
        // cells by "#", and the side note sits in a cell with only a left bar.
        String oom = "";

        oom += "alignl{ matrix{ ";
        oom += "alignr{ "+((dfp) ? MathUtil.round(points[1].doubleValue(), precision) : points[1].toOOMath()) + " } # {}={} # alignl{ ";
        oom += ((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath())+" `cdot` "+((points[0].doubleValue()<0)?" left( ":"")+((dfp) ? MathUtil.round(points[0].doubleValue(), precision) : points[0].toOOMath())+((points[0].doubleValue()<0)?" right) ":"")+" + b} # {}";

        oom += " ## ";
        
        temp = m.arithmetic('*', points[0]);
        
        oom += "alignr{ "+((dfp) ? MathUtil.round(points[1].doubleValue(), precision) : points[1].toOOMath()) + " } # {}={} # alignl{ "+((dfp) ? MathUtil.round(temp.doubleValue(), precision) : temp.toOOMath()) + " + b } # alignr{ left lline "+((temp.doubleValue()<0)?" + ":" - ")+((dfp) ? MathUtil.round((temp.doubleValue()<0) ? temp.doubleValue()*-1 : temp.doubleValue(), precision) : (temp.doubleValue()<0) ? new TFraction(-1,1).arithmetic('*', temp).toOOMath(): temp.toOOMath())+" right none } ";

        oom += " ## ";
        
        oom += "alignr{ "+((dfp) ? MathUtil.round(points[1].doubleValue(), precision) : points[1].toOOMath()) + ((temp.doubleValue()<0)?" + ":" - ")+((dfp) ? MathUtil.round((temp.doubleValue()<0) ? -1*temp.doubleValue() : temp.doubleValue(), precision) : (temp.doubleValue()<0) ? new TFraction(-1,1).arithmetic('*', temp).toOOMath(): temp)+"} # {}={} # alignl{ b } # {} ";

        oom += " ## ";
        
        oom += "alignr{ "+((dfp) ? MathUtil.round(points[1].doubleValue() - temp.doubleValue(), precision) : points[1].arithmetic('-',temp).toOOMath()) + "} # {}={} # alignl{ b } # {} ";
        oom += " }} newline ";
        oom += "alignl{ {} drarrow  "+ equationLeftSide + " = " + ((m.doubleValue()==0) ? "" : ((dfp) ? MathUtil.round(m.doubleValue(), precision) : m.toOOMath()) + " x ") + ((b.doubleValue()==0) ? "" : ((b.doubleValue()<0||m.doubleValue()==0) ? "" : "+") + ((dfp) ? MathUtil.round(b.doubleValue(), precision) : b.toOOMath()) )+"}";

        // The task and its markup also go to standard output, one item per line.
        System.out.println("Aufgab"+"e:");
        // The two branches differ only in where the bar between x and y is grouped, depending on
        // whether x is a whole number.
        if (points[0].getDenominator()!=1) {
            System.out.println(" P left( left none "+points[0].toOOMath()+" ~ right lline ~"+points[1].toOOMath()+" right)");
        } else {
            System.out.println(" P left( "+points[0].toOOMath()+" ~ left lline ~"+points[1].toOOMath()+" right none right)");
        }
        System.out.println(" m `=` "+initialM.toOOMath());
        System.out.println("L"+"ösung:");
        System.out.println(" "+oom);
        // Copying happens on every call, so both a successful check and solve replace the
        // clipboard contents.
        toClipboard(oom);
        return html;
    }

    /**
     * Required by ClipboardOwner. Losing the clipboard needs no action here.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {}
    /**
     * Registers this applet as the owner, so lostOwnership is called when another copy replaces
     * the text.
     */
    void toClipboard(String text) {
        Clipboard clipboard = getToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(text);
        clipboard.setContents(selection, this);
    }

    /**
     * Draws a new task. The slope is the x-part of a second random pair, so it uses xRange and
     * denominatorMax. b then follows from y = mx + b: P(2|3) with m = 1/2 gives b = 3 - 1 = 2, and
     * term holds the task text shown in edtTerm.
     */
    void genF1() {
        points = genP();

        initialM = genP()[0];
        m = initialM;
        b = points[1].arithmetic('-', m.arithmetic('*', points[0]));
        // The &nbsp; entities keep P, its coordinates and m on one line in the HTML pane.
        term = "<html><body>P(&nbsp;"+points[0]+"&nbsp;|&nbsp;"+points[1]+"&nbsp;)&nbsp;&nbsp;&nbsp;m="+m+"</body></html>";
    }
    
    /**
     * Returns {x, y}. x is a random fraction drawn with xRange's bounds, y with yRange's bounds,
     * and both use denominatorMax.
     */
    TFraction[] genP() {
        return new TFraction[] {TFraction.random(denominatorMax, xRange.getB1(), xRange.getB2()), TFraction.random(denominatorMax, yRange.getB1(), yRange.getB2())};
    }
    
    /**
     * Handles the three buttons by comparing the event source. Check and solve lock the input
     * until new is pressed.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(btCheck)) {
            boolean ok = true;
            String msg = "";
            try {
                // The input is parsed, cast to Double and rounded with the same precision as m, so
                // both sides are compared at equal rounding. A parse failure marks m as wrong.
                double um = MathUtil.round((Double) fp.parse(new ParserString(tfM.getText())),precision);
                // The accepted band is closed on both ends. With m = 0.5 and tm = 0.1, any input
                // from 0.4 to 0.6 passes. With tm = 0, the rounded input must equal the rounded m.
                double rm = MathUtil.round(m.doubleValue(),precision);
                if (um < rm-tm || rm+tm < um) {
                    msg += strMsg1;
                    ok = false;
                }
            } catch (ParserException pe) {
                msg += strMsg1;
                ok = false;
            }
            // b is checked independently of m, so both messages can appear together, joined by ";
            // ".
            try {
                double ub = MathUtil.round((Double) fp.parse(new ParserString(tfB.getText())),precision);
                double rb = MathUtil.round(b.doubleValue(),precision);
                if (ub < rb-tb || rb+tb < ub) {
                    if (msg.length() > 0) msg += "; ";
                    msg += strMsg2;
                    ok = false;
                }
            } catch (ParserException pe) {
                if (msg.length() > 0) msg += "; ";
                msg += strMsg2;
                ok = false;
            }
            // On success the fields are overwritten with the exact answer, input is locked, and
            // cntUsr counts a learner solve.
            if (ok) {
                tfM.setText(((dfp) ? MathUtil.round(m.doubleValue(),precision) :m)+"");
                // b gets an explicit "+" when b >= 0, so b = 2 shows "+2" and b = 0 shows "+0".
                // This lets it read as the continuation of "m x".
                tfB.setText(((0<=b.doubleValue())?"+":"")+((dfp) ? MathUtil.round(b.doubleValue(),precision) : b));
                tfM.setEditable(false);
                tfB.setEditable(false);
                btCheck.setEnabled(false);
                btSolve.setEnabled(false);
                edtSolution.setText(genSolution());
                edtSolution.setCaretPosition(0);
                lResponse.setText(strMsg4);
                cntUsr++;
            } else {
                // On failure the fields stay editable so the learner can retry, and the counters
                // are not touched.
                lResponse.setText(msg);
            }
        } else if (evt.getSource().equals(btSolve)) {
            lResponse.setText(strMsg3);
            tfM.setEditable(false);
            tfB.setEditable(false);
            btCheck.setEnabled(false);
            btSolve.setEnabled(false);
            // A white background marks a revealed solution; new resets it to null.
            edtSolution.setBackground(Color.WHITE);
            edtSolution.setText(genSolution());
            edtSolution.setCaretPosition(0);
            tfM.setText(((dfp) ? MathUtil.round(m.doubleValue(),precision) :m)+"");
            tfB.setText(((0<=b.doubleValue())?"+":"")+((dfp) ? MathUtil.round(b.doubleValue(),precision) : b));
            cntCom++;
        } else if (evt.getSource().equals(btNew)) {
            // genF1 replaces points, m, b and term. The old solution is then cleared and the
            // counter advances before input is unlocked.
            genF1();
            edtTerm.setText(term);
            lResponse.setText("");
            edtSolution.setBackground(null);
            edtSolution.setText("");
            cnt++;
            lCounter.setText(strCnt + " " + cnt + " ("+cntUsr+":"+cntCom+")");
            tfM.setText("");
            tfB.setText("");
            tfM.setEditable(true);
            tfB.setEditable(true);
            btCheck.setEnabled(true);
            btSolve.setEnabled(true);
        }
    }
    
    class Fraction {
        public int n;
        public int d;
        public Fraction(int n, int d) {
            this.n = n;
            this.d = d;
        }
        public Double toDouble(int precision) {
            if (d == 0) {
                return new Double(0);
            } else if (d == 1) {
                return new Double(n);
            } else {
                return new Double(MathUtil.round((double)n / (double)d, precision));
            }
        }
        public boolean equals(Object other) {
            if (other instanceof Fraction) {
                if (this.toDouble(-1).doubleValue() == ((Fraction)other).toDouble(-1).doubleValue()) {
                    return true;
                } else return false;
            } else {
                return false;
            }
        }
    }
}
