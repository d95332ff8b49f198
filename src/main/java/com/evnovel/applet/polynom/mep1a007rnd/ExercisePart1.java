/*
 * Builds a panel, not an applet, that receives its exercise data as constructor arguments instead
 * of applet parameters. The constructor stores the two ranges, the target slope and intercept,
 * their tolerances and the exercise text in fields. It then stacks a read-only HTML pane with that
 * text above a DisplayDP1 that is given both ranges and holds a line registered as "user". Fields
 * are assigned before the components are built because the pane and the display read them during
 * construction.
 */
package com.evnovel.applet.polynom.mep1a007rnd;

import com.evnovel.mex.display.DisplayDP1;
import com.evnovel.mex.display.Range;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ExercisePart1 extends JPanel {
	
	double m;
	double b;
    
    double tm;
    double tb;
    
    String exercise;
    String term;
    String equationLeftSide;
    
    JEditorPane edtExercise;
    JEditorPane edtTerm;
    Container textarea;
    DisplayDP1 display;

    /**
     * Stored as given and handed on to the display's setXRange and setYRange.
     */
    Range xRange;
    Range yRange;
    
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter exersise fills the field exercise; m, b, tm and tb are only stored here, with
	 * no check of their values.
	 */
	public ExercisePart1(Range xRange, Range yRange, double m, double b, double tm, double tb, String exersise) {
        
		this.xRange = xRange;
        this.yRange = yRange;
        
		//SLOPE
		this.m = m;
		
		//DELTA_Y
		this.b = b;
		
		//TOLERANCE_M
		this.tm = tm;

		//TOLERANCE_B
		this.tb = tb;

		//EXERCISE
		this.exercise = exersise;
		
        // ====== Textarea =======
		textarea = new Container();
		// Same grid as in TestF1Figures: a small right-aligned credit row, then the exercise and
		// term panes, each spanning the full width.
		GridBagLayout layoutmanager = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		textarea.setLayout(layoutmanager);
		JLabel title;
		title = new JLabel("© 2007 Jane Doe",SwingConstants.RIGHT);
		title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
		title.setForeground(Color.GRAY);
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		layoutmanager.addLayoutComponent(title, gbc);
		textarea.add(title);
		
		edtExercise=new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setText(this.exercise);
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
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 0.2;
		layoutmanager.addLayoutComponent(edtTerm, gbc);
	    textarea.add(edtTerm);
        
        // ====== Display ======
		this.display = new DisplayDP1();
		// The display is configured with both ranges received by the constructor.
		this.display.setXRange(this.xRange);
		this.display.setYRange(this.yRange);
		
		this.display.setYAxisName(this.equationLeftSide);
		// Registered under the key "user", the same name TestF1Figures uses with its display.
		this.display.addInfinitiveLine("user");
		
	    JPanel p = new JPanel();
	    p.setBorder(BorderFactory.createCompoundBorder(
	    	    BorderFactory.createEtchedBorder(),
	    	    BorderFactory.createEmptyBorder(5,5,5,5)));
	    // Unlike TestF1Figures, no control bar is added; the panel holds only the text area and
	    // the display.
	    p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
	    p.add(textarea);
	    p.add(display);
	    
	    // BorderLayout with p in CENTER lets the bordered panel fill this whole component.
	    this.setLayout(new BorderLayout());
	    this.add(p, BorderLayout.CENTER);

	    this.edtTerm.setText(this.term);
	}
	
	
	
	public void actionPerformed(ActionEvent evt) {
		throw new Error("Unresolved compilation problems: \n\tbtCheck cannot be resolved\n\tbtCheck cannot be resolved\n\tbtSolve cannot be resolved\n\tlResponse cannot be resolved\n\tstrMsg5 cannot be resolved\n\tcntUsr cannot be resolved\n\tlResponse cannot be resolved\n\tstrMsg1 cannot be resolved\n\tlResponse cannot be resolved\n\tstrMsg2 cannot be resolved\n\tlResponse cannot be resolved\n\tstrMsg3 cannot be resolved\n\tbtSolve cannot be resolved\n\tbtCheck cannot be resolved\n\tbtSolve cannot be resolved\n\tlResponse cannot be resolved\n\tstrMsg4 cannot be resolved\n\tcntCom cannot be resolved\n\tbtNew cannot be resolved\n\tThe method genF1() is undefined for the type ExercisePart1\n\tlResponse cannot be resolved\n\tcnt cannot be resolved\n\tlCounter cannot be resolved\n\tstrCnt cannot be resolved\n\tcnt cannot be resolved\n\tcntUsr cannot be resolved\n\tcntCom cannot be resolved\n\tbtCheck cannot be resolved\n\tbtSolve cannot be resolved\n");
	}
}
