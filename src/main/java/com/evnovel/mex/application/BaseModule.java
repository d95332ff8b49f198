/*
 * Supplies the shared base for exercise modules: a subclass returns up to three component groups
 * (exercise, display, input) and three action hooks, and initGUI arranges the groups in a
 * GridBagLayout with a button bar underneath. Button clicks reach actionPerformed, which calls the
 * hooks, keeps the three counters and shows feedback in an HTML pane. setEnvironment supplies the
 * value and definition properties that getValueDialog turns into a paged settings dialog, which
 * can also write the module as applet or HTML code from the parameters collected in ppList.
 * transfer sends strings, images or rendered formulas to the system clipboard or a file. Static
 * and instance helpers render coefficient arrays, highest power first, as plain text, HTML or
 * OpenOffice Math.
 */
package com.evnovel.mex.application;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.Value;
import com.evnovel.mex.application.modules.ValueBoolean;
import com.evnovel.mex.application.modules.ValueDouble;
import com.evnovel.mex.application.modules.ValueEnumerarion;
import com.evnovel.mex.application.modules.ValueFloat;
import com.evnovel.mex.application.modules.ValueIRange;
import com.evnovel.mex.application.modules.ValueInteger;
import com.evnovel.mex.application.modules.ValueString;
import com.evnovel.mex.application.modules.ValueTable;
import com.evnovel.mex.images.ImageTransferHandler;
import com.evnovel.mex.images.TransferImage;
import com.evnovel.mex.mdisplay.Formula;
import com.evnovel.mex.types.BigTFraction;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Diese Klasse stellt die Grunddienste fuer alle MEX-Module bereit.
 * Hierzu gehoeren ein einheitlicher Zugriff auf die Grundpanels, das Anzeigen der
 * automatisch generierten Werte-Dialogbox, der Zaehler und Counterbuttons, sowie
 * die Uebertragunge aus der Mex HTML-Loesung und HTML-Textdarstellung.
 */
@SuppressWarnings({"unchecked"})
public abstract class BaseModule extends JComponent
implements Module, ClipboardOwner, ActionListener{

    private static final long serialVersionUID = 1L;
    // Localized texts for dialogs and for getName; set by setEnvironment, so it is null before
    // that call.
    protected ModuleResourceBundle rb;
    // vals holds the current setting values, def the definitions; getValueDialog reads a
    // "<key>.TYPE" entry and an optional "<key>.INDEX" entry from def for each key of vals.
    protected Properties vals, def;
    protected String modName;
    // Built on the first successful getValueDialog call and returned unchanged afterwards.
    protected MexValueDialog valueDialog = null;
    protected JLabel title;
    // btSolve stays null in the solver layout, which creates only btCheck and btNew, so every use
    // checks for null.
    protected JButton btCheck, btSolve, btNew;
    // Counter label and response pane exist only in the non-solver control bar; all later accesses
    // are guarded against null.
    protected JLabel lCounter;
    protected JEditorPane lResponse;
    // Empty padding in pixels inside the line border of every area panel and of the control bar.
    protected int binset = 5;
    // Prefix of the counter text; stored by createControlPanel and reused whenever the counter
    // label is rewritten.
    protected String strCnt;
    // cnt counts New presses, cntUsr successful checks, cntCom Solve presses; shown as "<strCnt>
    // cnt (cntUsr:cntCom)".
    protected int cnt,cntUsr,cntCom;

    // Fill and anchor passed to createPanel for the exercise area; like the two pairs below,
    // changed through setLayoutSettigngs and read only when initGUI builds the panels.
    protected int edaFill = GridBagConstraints.BOTH, 
                  edaAlignment = GridBagConstraints.NORTHWEST;
    protected int ddaFill = GridBagConstraints.NONE, 
                  ddaAlignment = GridBagConstraints.CENTER;
    protected int idaFill = GridBagConstraints.BOTH,
                  idaAlignment = GridBagConstraints.NORTHWEST;

    // Selectors for setLayoutSettigngs; any other value leaves all settings unchanged.
    protected final static int EXERCISE_AREA = 0, 
                               DISPLAY_AREA = 1, 
                               INPUT_AREA = 2;
    
    // Records which control bar variant initGUI built.
    protected boolean solverModule;
    
    DialogWait dw;
    // Shared by all module instances and created lazily by transfer; each filter keeps the
    // TransferSettings of the call that created it.
    static FileFilter ffTxt=null, ffImg=null, ffFrm=null;
    static JFileChooser fc=null;
    
    //Data Elements
    ParameterPool pp;
    // Parameter name to value pairs gathered by getParameter, setParameter and the settings
    // dialog; createAppletCode writes one param tag per entry.
    Hashtable ppList;
    // Vertical weight of the input area: 0.3 by default, 0.7 after setBigInputPanel. In the
    // two-column layout the exercise area above it gets 1 minus this value.
    double sizeInputPanel = 0.3;
    
    public BaseModule(ParameterPool pp) {
        this.pp = pp;
        ppList = new Hashtable();
    }
    
    // Only takes effect if called before initGUI, because the layout reads sizeInputPanel while
    // adding the panels.
    protected void setBigInputPanel() {
        sizeInputPanel = 0.7;
    }
    
    // Must run before initGUI, since createPanel uses these values only while the panels are being
    // built.
    protected void setLayoutSettigngs(int area, int fill, int alignment){
        switch(area) {
            case EXERCISE_AREA:
                edaFill = fill;
                edaAlignment = alignment;
                break;
                
            case DISPLAY_AREA:
                ddaFill = fill;
                ddaAlignment = alignment;
                break;
                
            case INPUT_AREA:
                idaFill = fill;
                idaAlignment = alignment;
                break;
        }
    }

    // Resets all three counters, re-enables whichever buttons exist and shows the counter as
    // "<strCnt> 0 (0:0)"; lResponse is cleared so no old feedback stays visible.
    public void minRestart() {
        this.cnt = 0;
        this.cntUsr = 0;
        this.cntCom = 0;

        if (btCheck != null)
          btCheck.setEnabled(true);
        if (btSolve != null)
          btSolve.setEnabled(true);
        if (btNew != null)
          btNew.setEnabled(true);
    
        if (lCounter != null)
          lCounter.setText(this.strCnt+" "+this.cnt+" ("+this.cntUsr+":"+this.cntCom+")");
        if (lResponse!=null) lResponse.setText("");
    }
    
    // Subclasses can override this to also create a fresh exercise; the base version only resets
    // counters and controls.
    public void restart() {
        minRestart();
    } 

    /** wird von Unterklassen verwendet */
    protected void initGUI(String strSolve, String strNew) {
      // Solver variant: the label passed as strSolve becomes the text of btCheck, since the solver
      // control bar has only a check and a new button, and the counter prefix is empty.
      initGUI(strSolve, "", strNew,"",true);
    }

    /** wird von Unterklassen verwendet */
    protected void initGUI(String strCheck, String strSolve, String strNew, String strCnt) {
        // Full variant with check, solve and new buttons, counter and response pane.
        initGUI(strCheck,strSolve,strNew,strCnt,false);
    }
    
    /** initialisiert die Steuerleiste und baut einfache Presentationsregionen auf */
    void initGUI(String strCheck, String strSolve, String strNew, String strCnt, boolean solverModule) {
        // initialisiert den HTML-Parser vorab
        new ParserDelegator();
        
        // The flag is also passed on to the layout methods, which hand it to createControlPanel.
        this.solverModule = solverModule;
        
        // Three-pixel empty margin around the whole module.
        int i = 3;
        setBorder(BorderFactory.createEmptyBorder(i,i,i,i));

//First we read out the presentation components
        JComponent[] ecs = getExerciseComponents();
        // The subclass getters run once, before any panel is built; a null array leaves that area
        // out of the layout completely.
        JComponent[] dcs = getDisplayComponents();
        JComponent[] ics = getInputComponents();
        
        // Only the exact value "MEX" selects the two-column layout; any other application name
        // stacks all areas in one column.
        if(MEX.application.equals("MEX")) {
            horizontalGUI(ecs,dcs,ics,strCheck,strSolve,strNew,strCnt,solverModule);
        }else{
            verticalGUI(ecs,dcs,ics,strCheck,strSolve,strNew,strCnt,solverModule);
        }
    }
    
    
     // Two-column layout: title in row 0, exercise top left, input below it, display on the right
     // spanning both, and the control bar across the bottom row.
     void horizontalGUI(JComponent[] ecs, JComponent[] dcs, JComponent[] ics,
            String strCheck, String strSolve, String strNew, String strCnt,
            boolean solverModule) {

//Then the presentation components are put into panels
        JPanel ecsp = (ecs != null) ? createPanel(ecs, edaFill, edaAlignment) : null;
        // Each area is wrapped in its own bordered GridBag panel; absent areas stay null and are
        // skipped below.
        JPanel dcsp = (dcs != null) ? createPanel(dcs, ddaFill, ddaAlignment) : null;
        JPanel icsp = (ics != null) ? createPanel(ics, idaFill, idaAlignment) : null;

        // setBorder replaces the compound border from createPanel, so the exercise panel keeps a
        // black line but loses the inner padding.
        if (ecsp != null) {
            ecsp.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }

// All panels get the same column width
        int colWith = 0;
        // The widest current width among the present panels becomes the width of all of them, each
        // keeping its own height, so the columns line up.
        if (ecsp != null) {
            colWith = Math.max(colWith, ecsp.getSize().width);
        }
        if (dcsp != null) {
            colWith = Math.max(colWith, dcsp.getSize().width);
        }
        if (icsp != null) {
            colWith = Math.max(colWith, icsp.getSize().width);
        }
        if (ecsp != null) {
            Dimension s = new Dimension(colWith, ecsp.getSize().height);
            ecsp.setSize(s);
            ecsp.setPreferredSize(s);
        }
        if (dcsp != null) {
            Dimension s = new Dimension(colWith, dcsp.getSize().height);
            dcsp.setSize(s);
            dcsp.setPreferredSize(s);
        }
        if (icsp != null) {
            Dimension s = new Dimension(colWith, icsp.getSize().height);
            icsp.setSize(s);
            icsp.setPreferredSize(s);
        }

//Now we prepare the GridBagLayout for master layout
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

//Firs we construct a label for the identifier to cheat the
//GridBagLayout on how much rows are present at all
        title = new JLabel("MEX \u00A9 2008-2010 Max Muster", SwingConstants.RIGHT);
        // The title spans both columns; when no area exists its height is RELATIVE so the control
        // bar still ends up as the last row.
        title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
        title.setForeground(Color.GRAY);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = ecs == null && dcs == null && ics == null ?
            GridBagConstraints.RELATIVE : 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        add(title);
        layout.addLayoutComponent(title, gbc);


//First we add the exercise area if present
        if (ecs != null) {
            // Exercise sits at column 0, row 1. With an input area its vertical weight is 1 -
            // sizeInputPanel, so with the default 0.3 it gets 0.7 against the input's 0.3; without
            // one it takes weight 1.
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.gridheight = ics == null ? GridBagConstraints.RELATIVE : 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 2, 2);
            gbc.weightx = 0.5;
            gbc.weighty = ics == null ? 1 : 1 - sizeInputPanel;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            add(ecsp);
            layout.addLayoutComponent(ecsp, gbc);
        }

//Now we add the display area
        if (dcs != null) {
            // Display sits in column 1, row 1 and spans two rows when exercise and input are both
            // present, so it runs beside both; otherwise it is RELATIVE, the next-to-last row.
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = ics == null ?
                GridBagConstraints.RELATIVE :
                ecs == null ?
                GridBagConstraints.RELATIVE : 2;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 2, 0);
            gbc.weightx = 0.5;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.CENTER;
            add(dcsp);
            layout.addLayoutComponent(dcsp, gbc);
        }

//For last we add the input area
        if (ics != null) {
            // Input moves up to row 1 when there is no exercise area, otherwise it goes into row 2
            // below it.
            gbc.gridx = 0;
            gbc.gridy = ecs == null ? 1 : 2;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.gridheight = GridBagConstraints.RELATIVE;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 2, 2);
            gbc.weightx = 0.5;
            gbc.weighty = sizeInputPanel;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            add(icsp);
            layout.addLayoutComponent(icsp, gbc);
        }

//Now something to end the column definitions of the GridBagLayout
        JPanel cntrPanel = this.createControlPanel(strCheck, strSolve, strNew, strCnt, solverModule);
        // The control bar row is 3 when both exercise and input occupy rows 1 and 2, otherwise 2.
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, making it the final row across
        // both columns.
        gbc.gridx = 0;
        gbc.gridy = ecs != null && ics != null ? 3 : 2;
        gbc.gridwidth = 2;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        add(cntrPanel);
        layout.addLayoutComponent(cntrPanel, gbc);
    }
    
    // One-column layout: title, exercise, display, input and control bar each get their own
    // full-width row in that order, skipping absent areas.
    void verticalGUI(JComponent[] ecs, JComponent[] dcs, JComponent[] ics,
            String strCheck, String strSolve, String strNew, String strCnt,
            boolean solverModule) {

//Now we prepare the GridBagLayout for master layout
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

//Firs we construct a label for the identifier to cheat the
//GridBagLayout on how much rows are present at all
        title = new JLabel("MEX \u00A9 2008-2010 Max Muster", SwingConstants.RIGHT);
        title.setFont(new Font("Sans Serif", Font.PLAIN, 8));
        title.setForeground(Color.GRAY);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = ecs == null && dcs == null && ics == null ?
            GridBagConstraints.RELATIVE : 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        add(title);
        layout.addLayoutComponent(title, gbc);

        // y is the next free row; ins gives the first area no top gap and every later area a
        // 2-pixel top gap.
        int y = 1;
        Insets ins = new Insets(0, 0, 2, 0);

//First we add the exercise placeholder if present, and store the
//row used at all
        if (ecs != null) {
            // Exercise weight: 0.2 when a display follows, 0.8 when only an input follows, 1 when
            // it is the only area.
            gbc.gridx = 0;
            gbc.gridy = y;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = dcs == null && ics == null ?
                GridBagConstraints.RELATIVE : 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = ins;
            gbc.weightx = 1;
            gbc.weighty = dcs == null ? ics == null ? 1 : 0.8 : 0.2;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            JPanel p = createPanel(ecs,edaFill,edaAlignment);
            p.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            add(p);
            layout.addLayoutComponent(p, gbc);
            y += 1;
            ins = new Insets(2, 0, 2, 0);
        }

//Now we add the display area
        if (dcs != null) {
            // Display weight: 1 when alone, 0.8 with only one of exercise or input, 0.6 with both.
            // With all three and defaults the weights are 0.2, 0.6 and 0.3, shared in that ratio.
            gbc.gridx = 0;
            gbc.gridy = y;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = ics == null ?
                GridBagConstraints.RELATIVE : 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = ins;
            gbc.weightx = 1;
            gbc.weighty = ecs == null ? ics == null ? 1 : 0.8 : ics == null ? 0.8 : 0.6;
            gbc.anchor = GridBagConstraints.CENTER;
            JPanel p = createPanel(dcs,ddaFill,ddaAlignment);
            add(p);
            layout.addLayoutComponent(p, gbc);
            y += 1;
            ins = new Insets(2, 0, 2, 0);
        }

//For last we add the input area
        if (ics != null) {
            // The input area always uses sizeInputPanel as its weight, so setBigInputPanel
            // enlarges it here too.
            gbc.gridx = 0;
            gbc.gridy = y;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = GridBagConstraints.RELATIVE;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = ins;
            gbc.weighty = 0.2;
            gbc.weighty = sizeInputPanel;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            JPanel p = createPanel(ics,idaFill,idaAlignment);
            add(p);
            layout.addLayoutComponent(p, gbc);
            y += 1;
            ins = new Insets(2, 0, 2, 0);
        }
        
        

//buttons controling the exercise
        JPanel cntrPanel = this.createControlPanel(strCheck, strSolve, strNew, strCnt, solverModule);
        // Placed in row y after all present areas; gridheight 0 (REMAINDER) closes the grid, and
        // weighty 0 keeps its preferred height.
        gbc.gridx = 0;
        gbc.gridy = y;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        add(cntrPanel);
        layout.addLayoutComponent(cntrPanel, gbc);
    }
    
    
    // Called once by initGUI; return null to omit an area. The returned components are added to a
    // new panel.
    protected abstract JComponent[] getExerciseComponents();
    protected abstract JComponent[] getDisplayComponents();
    protected abstract JComponent[] getInputComponents();
    
    // Stacks the components one per row in a bordered panel. The last row gets all extra vertical
    // space (weighty 1) and REMAINDER height, the one before it RELATIVE; with three components
    // rows 0, 1, 2 get heights 1, RELATIVE, REMAINDER. An empty array gives an empty bordered
    // panel.
    JPanel createPanel(JComponent[] cs, int fill, int alignment) {
        JPanel p = new JPanel();
        
        Border b = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black,1), BorderFactory.createEmptyBorder(binset,binset,binset,binset));
        p.setBorder(b);
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();
        p.setLayout(layout);

        for(int i = 0; i < cs.length; i++) {
          gbc.gridx = 0;
          gbc.gridy = i;
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          gbc.gridheight = i==cs.length-1 ? GridBagConstraints.REMAINDER : i==cs.length-2 ? GridBagConstraints.RELATIVE : 1;
          gbc.fill = fill;
          gbc.weightx = 1;
          gbc.weighty = i==cs.length-1 ? 1 : 0;
          gbc.anchor = alignment;
          p.add(cs[i]);
          layout.addLayoutComponent(cs[i], gbc);
        }
        return p;
    }

    /**
     * Generiert die unteren Knoeepfe, Zaehler und das Antwortfeld
     * @param solverModule true, wenn das Modul nur Pruefen- und Neu-Knopf
     * erhaelt, ohne Loesen-Knopf, Zaehler und Antwortfeld
     * @return die Steuerleiste
     */
    protected JPanel createControlPanel(String strCheck, String strSolve, String strNew, String strCnt, boolean solverModule) {
        // Stored so that minRestart and the New handler can rebuild the counter text.
        this.strCnt = strCnt;

        JPanel controlbar = new JPanel();
        GridBagLayout layoutmanager = new GridBagLayout();
        controlbar.setLayout(layoutmanager);
        GridBagConstraints gbc = new GridBagConstraints();
     
        Border b = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black,1), BorderFactory.createEmptyBorder(binset,binset,binset,binset));
        controlbar.setBorder(b);
        
        int n;
        // Solver bar: one row with btCheck and btNew; btNew takes weightx 1, so the extra width
        // lies to its right and both buttons stay at the left.
        if(solverModule) {
            n = 0;
            btCheck = new JButton(strCheck);
            btCheck.addActionListener(this);
            gbc.gridx = 0;
            gbc.gridy = n;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5,0,2,2);
            layoutmanager.addLayoutComponent(btCheck, gbc);
            controlbar.add(btCheck);

            btNew = new JButton(strNew);
            btNew.addActionListener(this);
            gbc.gridx = 1;
            gbc.gridy = n;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5,2,2,2);
            layoutmanager.addLayoutComponent(btNew, gbc);
            controlbar.add(btNew);
        }else{  
            // Full bar: row 0 holds check, solve and new in columns 0 to 2, row 1 the counter
            // across those three columns, and column 3 the response pane over both rows with all
            // extra width.
            n = 0;
            btCheck = new JButton(strCheck);
            btCheck.addActionListener(this);
            gbc.gridx = 0;
            gbc.gridy = n;
            gbc.gridwidth = 1;
            gbc.gridheight = GridBagConstraints.RELATIVE;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5,0,2,2);
            layoutmanager.addLayoutComponent(btCheck, gbc);
            controlbar.add(btCheck);

            btSolve = new JButton(strSolve);
            btSolve.addActionListener(this);
            gbc.gridx = 1;
            gbc.gridy = n;
            gbc.gridwidth = 1;
            gbc.gridheight = GridBagConstraints.RELATIVE;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5,2,2,2);
            layoutmanager.addLayoutComponent(btSolve, gbc);
            controlbar.add(btSolve);

            btNew = new JButton(strNew);
            btNew.addActionListener(this);
            gbc.gridx = 2;
            gbc.gridy = n;
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.gridheight = GridBagConstraints.RELATIVE;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5,2,2,2);
            layoutmanager.addLayoutComponent(btNew, gbc);
            controlbar.add(btNew);

            n = 1;
            // Shows only the prefix until minRestart or a New press writes the numbers.
            lCounter = new JLabel(strCnt);
            gbc.gridx = 0;
            gbc.gridy = n;
            gbc.gridwidth = 3;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5,0,2,2);
            layoutmanager.addLayoutComponent(lCounter, gbc);
            controlbar.add(lCounter);

            // An HTML pane so hook messages can carry markup; it is read-only, and a null
            // background makes it take the background of its parent. The borderless scroll pane
            // lets long feedback scroll.
            lResponse = new JEditorPane("text/html","");
            lResponse.setEditable(false);
            lResponse.setBackground(null);
            gbc.gridx = 3;
            gbc.gridy = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = 2;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets(5,2,2,2);
            JScrollPane sp = new JScrollPane(lResponse);
            sp.setBorder(BorderFactory.createEmptyBorder());
            layoutmanager.addLayoutComponent(sp, gbc);
            controlbar.add(sp);
        }

        return controlbar;
    }
    
    // title is created in initGUI, so initGUI must run before this call. The same vals and def
    // objects are later read and written by the settings dialog.
    public void setEnvironment(String modName,ModuleResourceBundle rb, Properties vals, Properties def) {
        this.modName = modName;
        this.rb = rb;
        this.vals = vals;
        this.def = def;

        title.setToolTipText(modName);
    }
    
    // Item names offered for transfer; each is passed back as item to transfer and
    // getTransferObject.
    public abstract String[] getTransferList();

    /** Liefer das Uebertragungsobjekt in gewuenschter Form */
    protected abstract Object getTransferObject(String item,TransferSettings s);
    
    /** Transferiert Objekte ins angegebene Ziel */ 
    public boolean transfer(String item, TransferSettings s) {
        
        // getTransferObject may return a String, BufferedImage or Formula; any other type or a
        // destination other than clipboard or file ends in the final return false. An
        // OutOfMemoryError while building the object shows an error dialog and counts as handled
        // (true).
        Object obj=null;
        
        try {
            obj = getTransferObject(item,s);
        } catch (OutOfMemoryError e) {
            JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_ERROR02"),rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_ERROR_DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
            return true;
        }
        
        if( obj == null) return false;
                
        // Strings go to the clipboard as a StringSelection owned by this module, or to a text file
        // picked in a save dialog.
        if( obj instanceof String) {
            
            String term = (String)obj;

            switch(s.getDestination()) {
                case TransferSettings.TO_CLIPBOARD: // Zwischenablage
                    StringSelection strs = new StringSelection(term);
                    Clipboard cb = getToolkit().getSystemClipboard();
                    cb.setContents(strs, this);
                    if(s.showSendDialog()) {
                        JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_SUCCESSFUL"));
                    }
                    return true;
                case TransferSettings.TO_FILE: // Datei
                    final TransferSettings fs = s;
                    // The filter accepts directories and names whose lowercase form ends with the
                    // text suffix of the settings passed when it was first created.
                    if(ffTxt==null) ffTxt = new FileFilter() {
                        public boolean accept(File f) {
                            if(f.getName().toLowerCase().endsWith(fs.getTextFileSuffix()) || f.isDirectory()) {
                                return true;
                            }else{
                                return false;
                            }
                        }
                        public String getDescription() {
                            return fs.getTextFileSuffix();
                        }
                    };
                    if(fc==null) fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fc.setFileFilter(ffTxt);
                    
                    // Only an approved selection writes; cancelling still returns true, as does
                    // declining the overwrite question.
                    int ret = fc.showSaveDialog(this);
                    switch(ret) {
                        case JFileChooser.APPROVE_OPTION: 
                            String fn = fc.getSelectedFile().toString();
                            // Appends "." plus the suffix when the lowercase name does not already
                            // end with it, e.g. "result" with suffix "txt" becomes "result.txt".
                            if(!fn.toLowerCase().endsWith("."+s.getTextFileSuffix())) fn+="."+s.getTextFileSuffix();
                            File nf = new File(fn);
                            boolean doWrite = true;
                            if(nf.exists()) {
                                int yn = JOptionPane.showConfirmDialog(this,rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION",new String[]{fn}));
                                doWrite = yn==JOptionPane.YES_OPTION;
                            }
                            if(doWrite) {
                                try {
                                    // PrintWriter(File) throws FileNotFoundException when the file
                                    // cannot be created or opened, which makes transfer return
                                    // false.
                                    PrintWriter pw = new PrintWriter(nf);
                                    pw.print(term);
                                    pw.close();
                                }catch (FileNotFoundException fnf) {
                                    return false;
                                }
                            }
                            break;
                    }                    
                    return true;
            }
            
        }else if( obj instanceof BufferedImage) {
            // Images are wrapped in a TransferImage whose ImageTransferHandler exports them to the
            // system clipboard as a copy.
            BufferedImage bi = (BufferedImage)obj;
            
            switch(s.getDestination()) {
                case TransferSettings.TO_CLIPBOARD: // Zwischenablage

                    TransferImage ti = new TransferImage(bi);
                    ti.setTransferHandler(new ImageTransferHandler());
                    TransferHandler th = ti.getTransferHandler();
                    th.exportToClipboard(ti,getToolkit().getSystemClipboard(),TransferHandler.COPY);
                    
                    if(s.showSendDialog()) {
                        JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_SUCCESSFUL"));
                    }
                    
                    return true;
                case TransferSettings.TO_FILE: // Datei
                    final TransferSettings fs = s;
                    // Separate filter for image files, matched against the graphic suffix; the
                    // file itself is encoded with ImageIO in the graphic format from the settings.
                    if(ffImg==null) ffImg = new FileFilter() {
                        public boolean accept(File f) {
                            if(f.getName().toLowerCase().endsWith(fs.getGraphicSuffix()) || f.isDirectory()) {
                                return true;
                            }else{
                                return false;
                            }
                        }
                        public String getDescription() {
                            return fs.getGraphicSuffix();
                        }
                    };
                    if(fc==null) fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fc.setFileFilter(ffImg);
                    
                    int ret = fc.showSaveDialog(this);
                    switch(ret) {
                        case JFileChooser.APPROVE_OPTION: 
                            String fn = fc.getSelectedFile().toString();
                            if(!fn.toLowerCase().endsWith("."+s.getGraphicSuffix())) fn+="."+s.getGraphicSuffix();
                            File nf = new File(fn);
                            boolean doWrite = true;
                            if(nf.exists()) {
                                int yn = JOptionPane.showConfirmDialog(this,rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION",new String[]{fn}));
                                doWrite = yn==JOptionPane.YES_OPTION;
                            }
                            if(doWrite) {
                                try {
                                   // An IOException from ImageIO ends the transfer with false.
                                   ImageIO.write(bi,s.getGraphicFormat(),nf);
                                }catch (IOException io) {
                                    return false;
                                }
                            }
                            break;
                    }                    
                    return true;
            }
        }else if( obj instanceof Formula) {
            // The formula is rendered to an image once, before the destination is examined, and
            // then treated like a BufferedImage.
            final BufferedImage bi = ((Formula)obj).getRenderedFormula();
            
            switch(s.getDestination()) {
                case TransferSettings.TO_CLIPBOARD: // Zwischenablage

                    TransferImage ti = new TransferImage(bi);
                    ti.setTransferHandler(new ImageTransferHandler());
                    TransferHandler th = ti.getTransferHandler();
                    
                    // An OutOfMemoryError during the clipboard export shows its own error message;
                    // the method still returns true.
                    try {
                        th.exportToClipboard(ti,getToolkit().getSystemClipboard(),TransferHandler.COPY);
                        if(s.showSendDialog()) {
                            JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_SUCCESSFUL"));
                        }
                    } catch (OutOfMemoryError e) {
                        JOptionPane.showMessageDialog(this,rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_ERROR01"),rb.getString("[MEX]DIALOG.TRANSFER_TO_CLIPBOARD_ERROR_DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
                    }
                    return true;
                case TransferSettings.TO_FILE: // Datei
                    final TransferSettings fs = s;
                    // For formula files the name check uses the graphic text suffix, while ImageIO
                    // still writes in the graphic format.
                    if(ffFrm==null) ffFrm = new FileFilter() {
                        public boolean accept(File f) {
                            if(f.getName().toLowerCase().endsWith(fs.getGraphicTxtSuffix()) || f.isDirectory()) {
                                return true;
                            }else{
                                return false;
                            }
                        }
                        public String getDescription() {
                            return fs.getGraphicTxtSuffix();
                        }
                    };
                    if(fc==null) fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fc.setFileFilter(ffFrm);
                    
                    int ret = fc.showSaveDialog(this);
                    switch(ret) {
                        case JFileChooser.APPROVE_OPTION: 
                            String fn = fc.getSelectedFile().toString();
                            if(!fn.toLowerCase().endsWith("."+s.getGraphicTxtSuffix())) fn+="."+s.getGraphicTxtSuffix();
                            File nf = new File(fn);
                            boolean doWrite = true;
                            if(nf.exists()) {
                                int yn = JOptionPane.showConfirmDialog(this,rb.getString("[MEX]DIALOG.OVERWRITE_FILE_QUESTION",new String[]{fn}));
                                doWrite = yn==JOptionPane.YES_OPTION;
                            }
                            if(doWrite) {
                                try {
                                   ImageIO.write(bi,s.getGraphicFormat(),nf);
                                }catch (IOException io) {
                                    return false;
                                }
                            }
                            break;
                    }                    
                    return true;
            }
            
        }
        
        return false;
    }

    // Returns the cached dialog if one exists and null when no value properties were supplied.
    // Each key of vals that has a TYPE entry in def becomes a matching Value editor; keys without
    // one, and unknown types, leave null slots that the dialog skips.
    public MexValueDialog getValueDialog(MEX owner, MexResourceBundle mrb) {
        if(valueDialog != null) return valueDialog;
        if(vals == null) return null;
        
        // One slot per key of vals, so the array length equals the number of settings.
        Value[] vs = new Value[vals.size()];
        Enumeration valNames = vals.keys();
        String valName,type;
        int i=0,idx;
        while(valNames.hasMoreElements()) {
            valName = (String)valNames.nextElement();
            // i counts every key, with or without a TYPE entry, so it is the fallback position;
            // Properties gives keys in hash order, so fallback positions follow that order.
            if(def.containsKey(valName+".TYPE")) {
                type = def.getProperty(valName+".TYPE");
                idx = i;
                // An INDEX entry overrides the position; an unparsable number keeps the fallback,
                // and values past the end are cut to the last slot, e.g. INDEX 9 with 4 keys lands
                // in slot 3.
                if(def.containsKey(valName+".INDEX")) {
                    try {
                        idx = Integer.parseInt(def.getProperty(valName+".INDEX"));                        
                    } catch (NumberFormatException e) {}
                    idx = Math.min(idx, vs.length-1);
                }
                if(type.equals("IRANGE")) {
                    vs[idx] = new ValueIRange(modName,valName,def,vals,rb);
                }else if(type.equals("DOUBLE")) {
                    vs[idx] = new ValueDouble(modName,valName,def,vals,rb);
                }else if(type.equals("FLOAT")) {
                    vs[idx] = new ValueFloat(modName,valName,def,vals,rb);
                }else if(type.equals("INTEGER")) {
                    vs[idx] = new ValueInteger(modName,valName,def,vals,rb);
                }else if(type.equals("STRING")) {
                    vs[idx] = new ValueString(modName,valName,def,vals,rb);
                }else if(type.equals("BOOLEAN")) {
                    vs[idx] = new ValueBoolean(modName,valName,def,vals,rb);
                }else if(type.equals("ENUMERATION")) {
                    vs[idx] = new ValueEnumerarion(modName,valName,def,vals,rb);
                }else if(type.equals("TABLE")) {
                    vs[idx] = new ValueTable(modName,valName,def,vals,rb);
                }else{
                    vs[idx] = null;
                }
            }
            i++;
        }
        
        // The title prefix comes from the application bundle, the module title from getName, and
        // the class string has the form "class package.Name", which the dialog turns into the
        // applet class file.
        valueDialog = (new ValueDialog(owner,mrb.getString("DIALOG.PREFERENCES"),getName(),getClass().toString(),modName,vs,mrb));
        
        return valueDialog;
    }
    
    // Reads the "NAME" entry of the module bundle, so it needs setEnvironment to have run.
    public String getName() {
        return rb.getString("NAME");
    }

    // Clipboard ownership loss needs no handling; the module keeps no copy of what it placed
    // there.
    public void lostOwnership(Clipboard clipboard, Transferable contents) {}
    
    // Settings dialog: the Value editors are spread over tab pages, and the buttons below cancel,
    // apply, apply and close, show help, or export the module as applet or HTML code.
    class ValueDialog extends MexValueDialog implements ActionListener, ClipboardOwner {

    	private static final long serialVersionUID = 1L;
        
        /**
         * Module title shown in the dialog title and in the generated HTML.
         */
        String title;
        String modClass;
        String modName;
        Value[] vs;
        JButton btAppletCode,btHTMLCode, btCancel, btUpdate, btOk,btHelp;
        /**
         * Set when Update or OK applies values, cleared each time the dialog is shown; read
         * through valueChanged.
         */
        boolean vc=false;
        MexResourceBundle rb;
        /**
         * Chooser for HTML export, built on first use and reused so it keeps its last folder.
         */
        JFileChooser fc=null;
        MEX owner;
        
        protected ValueDialog(MEX owner, String titlePrefix, String title, String modPath, String modName, Value[] vs, MexResourceBundle rb) {
            super(owner,titlePrefix+": "+title);
            this.owner = owner;
            this.title = title;
            modClass = modPath;
            // Drops the "class " prefix and inserts "Applet" before the simple name, e.g. "class
            // a.b.Foo" becomes "a.b.AppletFoo.class".
            modClass = modClass.substring("class ".length());
            modClass = modClass.substring(0,modClass.lastIndexOf('.')+1)+"Applet"+modClass.substring(modClass.lastIndexOf('.')+1)+".class";
            this.modName = modName;
            this.vs = vs;
            this.rb = rb;
            
            Container c = getContentPane();
            c.setLayout(new BorderLayout());
            
            JTabbedPane tp = new JTabbedPane();
            // Page height limit is 80% of the owner's height; pages are numbered from 1.
            int h = (int)(owner.getSize().height*0.8);
            int cnt = 1;
            Box box = Box.createVerticalBox();
            for(int i=0; i < vs.length; i++) {
              if(vs[i] != null) {
                  vs[i].setAlignmentX(Component.LEFT_ALIGNMENT);
                  // Keeps the maximum width but pins the maximum height to the preferred height,
                  // so the vertical box does not stretch editors.
                  Dimension ms = new Dimension(vs[i].getMaximumSize().width,vs[i].getPreferredSize().height);
                  vs[i].setMaximumSize(ms);
                  // A new page starts when the next editor would push the current page past h,
                  // e.g. h = 400, page 350, editor 80; a single editor taller than h still lands
                  // on a page of its own.
                  if(h < box.getPreferredSize().height+vs[i].getPreferredSize().height) {
                      box.add(Box.createVerticalGlue());
                      tp.addTab(rb.getString("DIALOG.TAB_PAGE")+" "+cnt,box);
                      ++cnt;
                      box = Box.createVerticalBox();
                  }
                  box.add(vs[i]);
              }
            }
            // The last page is always added, so with no editors at all the dialog shows one empty
            // page.
            box.add(Box.createVerticalGlue());
            tp.addTab(rb.getString("DIALOG.TAB_PAGE")+" "+cnt,box);
            c.add(tp, BorderLayout.NORTH);
                
            // The button row is laid out in a horizontal box; left-aligned export buttons and
            // right-aligned action buttons are separated by glue.
            box = Box.createHorizontalBox();
                btAppletCode = new JButton(rb.getString("DIALOG.BUTTON_APPLET_CODE"));
                btHTMLCode = new JButton(rb.getString("DIALOG.BUTTON_HTML_CODE"));
                btCancel = new JButton(rb.getString("DIALOG.BUTTON_CANCEL"));
                btUpdate = new JButton(rb.getString("DIALOG.BUTTON_UPDATE"));
                btOk = new JButton(rb.getString("DIALOG.BUTTON_OK"));
                btHelp = new JButton(rb.getString("DIALOG.BUTTON_HELP"));
                
                btAppletCode.setAlignmentX(Component.LEFT_ALIGNMENT);
                btHTMLCode.setAlignmentX(Component.LEFT_ALIGNMENT);
                btCancel.setAlignmentX(Component.RIGHT_ALIGNMENT);
                btUpdate.setAlignmentX(Component.RIGHT_ALIGNMENT);
                btOk.setAlignmentX(Component.RIGHT_ALIGNMENT);
                btHelp.setAlignmentX(Component.RIGHT_ALIGNMENT);
                
                btAppletCode.addActionListener(this);
                btHTMLCode.addActionListener(this);
                btCancel.addActionListener(this);
                btUpdate.addActionListener(this);
                btOk.addActionListener(this);
                btHelp.addActionListener(this);

                final int padding = 5;
                
                // Export buttons appear only for module names ending in "rnd" and a license policy
                // above 0.
                if(modName.endsWith("rnd") && MEX.licMgr.getPolicy() > 0) {
                    box.add(btAppletCode);
                    box.add(Box.createHorizontalStrut(padding));
                    box.add(btHTMLCode);
                    box.add(Box.createHorizontalStrut(padding));
                }
                
                box.add(Box.createHorizontalGlue());
                box.add(btCancel);
                box.add(Box.createHorizontalStrut(padding));
                box.add(btUpdate);
                box.add(Box.createHorizontalStrut(padding));
                box.add(btOk);
                box.add(Box.createHorizontalStrut(2*padding));
                box.add(btHelp);
                
            final int inset = 10;
            box.setBorder(BorderFactory.createEmptyBorder(inset,inset,inset,inset));
            c.add(box, BorderLayout.SOUTH);

            
            // Fixed size, as the tab pages are already sized to the owner's height.
            setResizable(false);
        }
        
        /**
         * Each present editor reloads its displayed value.
         */
        public void refresh() {
            for(int i=0; i < vs.length; i++) {
                if(vs[i] != null) vs[i].refresh();
            }            
        }
        
        /**
         * Cancel hides the dialog and makes each editor reset its displayed value. Update and OK
         * write every editor's value, copy it into ppList for code export, save all values and set
         * vc; only OK also closes. Help opens beside the right edge of the dialog.
         */
        public void actionPerformed(ActionEvent e) {
            if(e.getSource().equals(this.btCancel)) {
                this.setVisible(false);
                for(int i=0; i < vs.length; i++) {
                    if(vs[i] != null) vs[i].reset();
                }                 
            }else if(e.getSource().equals(this.btUpdate) || e.getSource().equals(this.btOk)) {
                for(int i=0; i < vs.length; i++) {
                    if(vs[i] != null) {
                        vs[i].updateValue();
                        // Hashtable rejects null values, so after updateValue each editor's name
                        // must have an entry in vals.
                        ppList.put(vs[i].getName(),vals.getProperty(vs[i].getName()));
                    }
                }
                
                // The settings file is "<modName>.cnf" in the "cnf" directory under MEX.home, where
                // BaseInternalFrame.addModule reads it. Write failures are only printed; the
                // dialog still reports the values as changed.
                File f = new File(new File(new File(System.getProperty("MEX.home")).getAbsoluteFile(),"cnf"),modName+".cnf");
                // The settings are written in Properties format with a header naming the module.
                try {
                    vals.store(new FileOutputStream(f),"MEX settings for module "+modName);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                
                vc = true;
                if(e.getSource().equals(this.btOk)) this.setVisible(false);
            }else if(e.getSource().equals(this.btAppletCode)) {
                createAppletCode(false,modName);
            }else if(e.getSource().equals(this.btHTMLCode)) {
                createAppletCode(true,modName);
            }else if(e.getSource().equals(this.btHelp)) {
                // The help window is placed at the dialog's top right corner on screen.
                Point loc = getLocationOnScreen();
                loc.x += getSize().width;
                owner.showParameterDescriptionHelp(pp.getParameter("MNAME"),title,vs,loc);
            }
        }
        
        /**
         * Builds an applet tag that loads modClass from the applet archive at 600 by 600 with one
         * param per ppList entry; complete wraps it into a full HTML page with a title, heading
         * and a note paragraph. Hashtable gives no fixed order, so the param order may vary.
         */
        public void createAppletCode(boolean complete,String modName) {
            String str="",indent="";
            if(complete) {
                str+="<html>\n <head>\n  <title>MEX - "+pp.getParameter("MNAME")+": "+title+"</title>\n";
                str+="  <meta name=\"author\" content=\"generateted by MEX\">\n";
                str+="  <link rel=\"stylesheet\" type=\"text/css\" href=\"MEX.css\">\n";
                str+=" </head>\n";
                str+=" <body>\n";
                str+=" <h1>MEX - "+pp.getParameter("MNAME")+": "+title+"</h1>\n <p>\n";
                indent = " ";
            }
            str+=indent+"<applet code=\""+this.modClass+"\""+" archive=\"mexapplet.jar\" width=\"600\" height=\"600\">\n";
            // Only parameters read or set so far are in ppList, so the tag carries just those
            // values.
            Enumeration names = ppList.keys();
            while(names.hasMoreElements()) {
                String name = (String)names.nextElement();
                str+=indent+" <param name=\""+name+"\" value=\""+ppList.get(name)+"\">\n";
            }
            str+=indent+"</applet>";
            if(complete) {
                str+=" </p>\n <p>\n  Hinweis: F&uuml;r das interaktive Aufgabenfeld muss das kostenfreie Java 1.6 (oder h&ouml;her) installiert sein [<a href=\"http://java.com/\" target=\"_blank\">java.com</a>]. Interaktives Aufgabenfeld mit einem Mausklick aktivieren.\n </p>\n </body>\n</html>";
            }

            // Without complete the choice stays YES, so the applet button always saves to a file;
            // only the HTML button asks. The option dialog returns 0, 1 or 2 for the three
            // buttons, which equal YES_OPTION, NO_OPTION and CANCEL_OPTION; closing it returns -1
            // and matches no case.
            int saveToFile=JOptionPane.YES_OPTION;
            if(complete) {
                Object[] opts = new Object[3];
                opts[0] = rb.getString("DIALOG.BUTTON_FILE");
                opts[1] = rb.getString("DIALOG.BUTTON_CLIPBOARD");
                opts[2] = rb.getString("DIALOG.BUTTON_CANCEL");
                saveToFile = JOptionPane.showOptionDialog(this, 
                        rb.getString("DIALOG.APPLET_CODE_TO_FILE_OR_CLIPBOARD"), 
                        rb.getString("DIALOG.APPLET_CODE_TO_FILE_OR_CLIPBOARD_TITLE"), 
                        JOptionPane.YES_NO_CANCEL_OPTION, 
                        JOptionPane.QUESTION_MESSAGE, 
                        null, 
                        opts, 
                        opts[0]);
            }

            int ret;
            switch(saveToFile) {
                case JOptionPane.YES_OPTION:
                    // Set up once per dialog, starting in the working directory from the MEX
                    // settings.
                    if(fc==null) {
                        fc = new JFileChooser(MEX.getMexSettings().getWorkingDir());
                        final FileFilter ff1 = new FileFilter() {
                            public boolean accept(File f) {
                                if(f.getName().toLowerCase().endsWith(".htm") || f.isDirectory()) {
                                    return true;
                                }else{
                                    return false;
                                }
                            }
                            public String getDescription() {
                                return "htm";
                            }
                        };
                        final FileFilter ff2 = new FileFilter() {
                            public boolean accept(File f) {
                                if(f.getName().toLowerCase().endsWith(".html") || f.isDirectory()) {
                                    return true;
                                }else{
                                    return false;
                                }
                            }
                            public String getDescription() {
                                return "html";
                            }
                        };

                        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                        // setFileFilter also adds each filter to the choosable list, so both are
                        // offered and the second, html, is selected.
                        fc.setFileFilter(ff1);
                        fc.setFileFilter(ff2);
                    }
                    
                    ret = fc.showSaveDialog(this);
                    switch(ret) {
                        case JFileChooser.APPROVE_OPTION: 
                            String fn = fc.getSelectedFile().toString();
                            // Keeps ".htm" or ".html" in any case, otherwise appends ".html", e.g.
                            // "page" becomes "page.html" and "Page.HTM" stays.
                            if(!fn.toLowerCase().endsWith(".html") && !fn.toLowerCase().endsWith(".htm")) fn+=".html";
                            File nf = new File(fn);
                            boolean doWrite = true;
                            // An existing file is overwritten only after a YES answer.
                            if(nf.exists()) {
                                int yn = JOptionPane.showConfirmDialog(this,rb.getString("DIALOG.OVERWRITE_FILE_QUESTION",new String[]{fn}));
                                doWrite = yn==JOptionPane.YES_OPTION;
                            }
                            // A failed open shows the exception message; the parent folder is
                            // stored as the new working directory after any attempt to write.
                            if(doWrite) {
                                try {
                                    PrintWriter pw = new PrintWriter(nf);
                                    pw.print(str);
                                    pw.close();
                                }catch (FileNotFoundException fnf) {
                                    JOptionPane.showMessageDialog(this,fnf.getMessage());
                                }
                                MEX.getMexSettings().setWorkingDir(nf.getParentFile());
                            }
                            break;
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    // The dialog registers itself as clipboard owner, with an empty lostOwnership.
                    Clipboard cb = getToolkit().getSystemClipboard();
                    
                    StringSelection strs = new StringSelection(str);
                    cb.setContents(strs, this);
    
                    JOptionPane.showMessageDialog(this, rb.getString("DIALOG.ALLPET_CODE_TO_CLIPBOARD_SUCCESSFUL"));
                    break;
                case JOptionPane.CANCEL_OPTION:
            }
            
        }

        /**
         * Showing the dialog first clears vc and reloads each editor, so it displays the stored
         * values and valueChanged reports only changes made during this showing.
         */
        public void setVisible(boolean v) {
            if(v) {
                vc = false;
                refresh();
            }
            super.setVisible(v);
        }
        
        public boolean valueChanged() {
            return vc;
        }

        public void lostOwnership(Clipboard clipboard, Transferable contents) {}
    }

    // Routes the control bar buttons to the subclass hooks. Counters change here, but the counter
    // label is rewritten only on New, e.g. after 3 New presses, 1 successful check and 1 Solve it
    // reads "<strCnt> 3 (1:1)".
    public void actionPerformed(ActionEvent evt) {
        // A successful check locks check and solve until New and counts one user success; the
        // hook's message is shown either way, scrolled to its start.
        if( evt.getSource().equals(btCheck)) {
            StringBuffer msg = new StringBuffer();
            if(actionPerformedCheck(msg)) {
                if(btCheck!=null) btCheck.setEnabled(false);
                if(btSolve!=null) btSolve.setEnabled(false);
                this.cntUsr++;
            }
            if(lResponse!=null) lResponse.setText(msg.toString());
            if(this.lResponse!=null) this.lResponse.setCaretPosition(0); 
        }else if (evt.getSource().equals(btSolve)) {
            // Solve locks checking, disables itself only when a New button exists, shows the
            // solution text and counts one computer solution.
            if(btCheck!=null) btCheck.setEnabled(false);
            if(btSolve!=null&&btNew!=null) btSolve.setEnabled(false);
            String msg = actionPerformedSolve();
            if(lResponse!=null) lResponse.setText(msg);
            this.cntCom++;
        }else if(evt.getSource().equals(btNew)) {
            // New lets the subclass build the next exercise, then counts it, refreshes the
            // counter, clears feedback and re-enables check and solve.
            actionPerformedNew();
            this.cnt++;
            if(lCounter!=null) lCounter.setText(this.strCnt+" "+this.cnt+" ("+this.cntUsr+":"+this.cntCom+")");
            if(lResponse!=null) lResponse.setText("");
            if(btCheck!=null) btCheck.setEnabled(true);
            if(btSolve!=null) btSolve.setEnabled(true);
        }    
    }

    /** Konvertiert Strings in wirliches HTML */
    public static String toHTMLStr(String str) {
        // Replaces German umlauts and sharp s with named entities and every space with a
        // non-breaking space so the text does not wrap; all other characters pass through
        // unchanged.
        String html = str.replace("Ä","&Auml;");
        html = html.replace("Ö","&Ouml;");
        html = html.replace("Ü","&Uuml;");
        html = html.replace("ä","&auml;");
        html = html.replace("ö","&ouml;");
        html = html.replace("ü","&uuml;");
        html = html.replace("ß","&szlig;");        
        html = html.replace(" ","&nbsp;");
        return html;
    }
    
    /** Wandelt Strings in OpenOffice-Mathstrings */
    protected String toOOStr(String str) {
        // Puts a "%" before each word that starts with a letter, at the start or after a space,
        // except words beginning with "und" or "oder", then turns spaces into backticks.
        String oo = str;

        // A leading word counts only if the string is non-empty and its first character is a
        // letter.
        if(!oo.startsWith("und") && !oo.startsWith("oder") && oo.length() > 0 && Character.isLetter(oo.charAt(0))) oo = "%"+oo;
        int i=1;
        // After an insertion i jumps by 2 past the "%" and the letter, e.g. "a und b" becomes "%a
        // und %b" and finally "%a`und`%b".
        while(i < oo.length()){
            if(oo.charAt(i-1) == ' ' && Character.isLetter(oo.charAt(i))) {
                if(!oo.substring(i).startsWith("und") && !oo.substring(i).startsWith("oder")) {
                    oo=oo.substring(0,i)+"%"+oo.substring(i);
                    i+=2;
                }else{
                    ++i;
                }
            }else{
                ++i;
            }
        }
        
        // Runs after the scan, so backticks never affect which words get a "%".
        oo = oo.replace(' ','`');
        
        return oo;
    }
    
    /** Liefert eine Zeichenkette fuer Polynomen indem vorgebene Funktionsvariablen-Strings 
     * durch einzelne Aufgaberefaktoren-Strings verknuepft werden. */
    protected String polynomToPlain(TFraction[] cs, TFraction v) {
        // cs lists coefficients from the highest power down, so cs[i] belongs to exponent
        // cs.length-1-i. Each non-constant term gets "* " plus v to that power, in parentheses
        // when negative, and f = true keeps coefficients of 1 visible in front of those numbers.
        String[] vs  = new String[cs.length];
        TFraction t;
        for(int i=0, j=cs.length-1; i < cs.length; i++, j--){
            switch(j) {
                case 0: vs[i] = "";
                    break;
                default: //x^z
                    // v.pow(j) is evaluated once per term, from exponent cs.length-1 down to 1.
                    t=v.pow(j);
                    vs[i] = "* "+(t.doubleValue()<0?"("+t+")":""+t);
            }
        }
        
        return polynomToPlain(cs,vs,true);
    }
    
    /** Liefert eine Zeichenkette fuer Polynome */
    protected String polynomToPlain(TFraction[] cs) {
        // Builds "x^j", "x" and "" for exponents j above 1, j = 1 and j = 0, and passes f = false
        // so coefficients of plus or minus 1 are dropped.
        String[] vs  = new String[cs.length];
        for(int i=0, j=cs.length-1; i < cs.length; i++, j--){
            switch(j) {
                case 0: vs[i] = "";
                    break;
                case 1: vs[i] = "x";
                    break;
                default: //x^z
                    vs[i] = "x^"+j;
            }
        }
        
        return polynomToPlain(cs,vs,false);
    }
    
    // Joins coefficients and their term strings; zero coefficients are skipped. A coefficient of
    // plus or minus 1 is printed only when it is the constant term or f is true; later negative
    // ones print " - " and the negated value.
    String polynomToPlain(TFraction[] cs,Object[] vs, boolean f) {
        // Fewer term strings than coefficients returns an empty string.
        if(vs.length < cs.length) return "";
        
        // An empty array or one whose coefficients are all zero yields "0".
        boolean zero = true;
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                zero = false;
                break;
            }
        }
        if(zero) return "0";
        
        String str = "";
        
        // The first printed coefficient joins its term directly, later terms get a space, e.g. cs
        // = [a, c, -b] gives "ax^2 + c x - b " with a trailing space from the empty constant term.
        boolean first = true;
        String sep="";
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                if( !first) {
                    if( cs[i].doubleValue() < 0 ) {
                        str += " - ";
                        if(cs[i].doubleValue() != -1 || i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L);
                    }else{
                        str += " + ";
                        if(cs[i].doubleValue() !=  1 || i == cs.length-1 || f) str += cs[i];
                    }
                }else{
                    // A leading -1 prints only "-" before the variable part, except as constant
                    // term or with f set.
                    if(cs[i].doubleValue() == -1 ) {
                        str += "-";
                        if(i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L);
                        sep = "";
                    }else if(cs[i].doubleValue() ==  1 ) {
                        if(i == cs.length-1 || f) str += cs[i];
                        sep = "";
                    }else {
                        str += cs[i];
                    }
                    first = false;
                }
                str += sep+vs[i];
                sep = " ";
            }
        }
        return str;
    }

    /** Liefert eine HTML-Zeichenkette fuer Polynomen indem vorgebene Funktionsvariablen-Strings 
     * durch einzelne Aufgaberefaktoren-Strings verknuepft werden. 
     */
    protected String polynomToHTML(TFraction[] cs, TFraction v) {
        // HTML counterpart of the evaluated plain form: "*&nbsp;" plus v to the power of each
        // exponent, negative values in parentheses, and f = true.
        String[] vs  = new String[cs.length];
        TFraction t;
        for(int i=0, j=cs.length-1; i < cs.length; i++, j--){
            switch(j) {
                case 0: vs[i] = "";
                    break;
                default: //x^z
                    t=v.pow(j);
                    vs[i] = "*&nbsp;"+(t.doubleValue()<0?"("+t+")":""+t);
            }
        }

        return polynomToHTML(cs,vs,true);
    }
    
    /** Liefert eine Zeichenkette fuer Polynome */
    protected String polynomToHTML(TFraction[] cs) {
        // Terms are italic x with the exponent as superscript; exponent 1 has no superscript and
        // the constant term is empty.
        String[] vs  = new String[cs.length];
        for(int i=0, j=cs.length-1; i < cs.length; i++, j--){
            switch(j) {
                case 0: vs[i] = "";
                    break;
                case 1: vs[i] = "<i>x</i>";
                    break;
                default: //x^z
                    vs[i] = "<i>x</i><sup>"+j+"</sup>";
            }
        }
        
        return polynomToHTML(cs,vs,false);
    }
    
    /**
     * Liefert eine Zeichenkette fuer Polynome
     */
    String polynomToHTML(TFraction[] cs,Object[] vs, boolean f) {
        // Same rules as polynomToPlain, with non-breaking spaces around the signs and between
        // later coefficients and terms.
        if(vs.length < cs.length) return "";
        
        boolean zero = true;
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                zero = false;
                break;
            }
        }
        if(zero) return "0";
        
        String str = "";
        
        boolean first = true;
        String sep="";
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                if( !first) {
                    if( cs[i].doubleValue() < 0 ) {
                        str += "&nbsp;-&nbsp;";
                        if(cs[i].doubleValue() != -1 || i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L);
                    }else{
                        str += "&nbsp;+&nbsp;";
                        if(cs[i].doubleValue() !=  1 || i == cs.length-1 || f) str += cs[i];
                    }
                }else{
                    if(cs[i].doubleValue() == -1 ) {
                        str += "-";
                        if(i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L);
                        sep = "";
                    }else if(cs[i].doubleValue() ==  1 ) {
                        if(i == cs.length-1 || f) str += cs[i];
                        sep = "";
                    }else {
                        str += cs[i];
                    }
                    first = false;
                }
                str += sep+vs[i];
                sep = "&nbsp;";
            }
        }
        return str;
    }
    
    /** Liefert Polynomoperation in OpenOffice Math <br>
     * @param cs Polynomcoeffizienten
     * @param v Wert der Funktionsvariablen */
    public static String polynomToOO(TFraction[] cs, TFraction v){
        // Shortcut that evaluates each power of v to a number.
        return polynomToOO(cs, v, true);
    }
    
    /** Liefert Polynomoperation in OpenOffice Math <br>
     * @param cs Polynomcoeffizienten
     * @param v Wert der Funktionsvariablen
     * @param evalV Der Parameter bestimmt, ob die Funktionsvariable ausgewertet oder unaufgeloest werden soll */
    public static String polynomToOO(TFraction[] cs, TFraction v, boolean evalV){
        // Builds a "`cdot` " term for each non-constant power. With evalV the value of v to that
        // power is inserted, wrapped in left( right) when negative; otherwise v itself is raised
        // to the exponent.
        String[] vs  = new String[cs.length];
        TFraction t;
        for(int i=0, j=cs.length-1; i < cs.length; i++, j--){
            switch(j) {
                case 0: vs[i] = "";
                    break;

                default: 
                    //x^z
                    if(evalV) {
                        //Hier wird der Potenzwert ausgerechnet und eingesetzt
                        t=v.pow(j);
                        // The computed power is formatted with toOOMath, e.g. v = -2, j = 3 gives
                        // "`cdot`  left( " plus the text for -8 plus " right) ".
                        vs[i] = "`cdot` "+(
                                   t.doubleValue()<0?
                                       " left( "+ t.toOOMath() +" right) ":
                                           ""+ t.toOOMath())+
                                "";
                    }else{
                        //Hier wird die Funktionsvariable als Potenz eingesetzt
                        if(j >= 2 && v.doubleValue() != 0) {
                            // For exponent 2 or more and non-zero v, v is bracketed when negative
                            // or a true fraction, so v = 1/2 and j = 3 give "`cdot`  left( " + v +
                            // " right) ^{3}".
                            vs[i] = "`cdot` "+((v.doubleValue()<0 ||v.getDenominator() > 1)?
                                            " left( "+ v.toOOMath() +" right) ":
                                                ""+ v.toOOMath())+
                                    "^{"+j+"}";
                        }else{
                            // Exponent 1, or v equal to zero, inserts v without an exponent,
                            // bracketed only when negative.
                            vs[i] = "`cdot` "+(v.doubleValue()<0?
                                              " left( "+ v.toOOMath() +" right) ":
                                                ""+ v.toOOMath());
                        }
                    }
            }
        }
        
        // f = true keeps coefficients of 1 visible, since the term is a number and not a variable.
        return polynomToOO(cs,vs,true);
    }
    
    /** Liefert Polynomoperation in OpenOffice Math <br> */
    public static String polynomToOO(TFraction[] cs){
        // Uses "x" as the variable name.
        return polynomToOO(cs,"x");
    }
    
    /** Liefert Polynomoperation in OpenOffice Math <br> */
    public static String polynomToOO(BigTFraction[] cs){
        // Uses "x" as the variable name for the big-fraction coefficients.
        return polynomToOO(cs,"x");
    }
    
    /** Liefert Polynomoperation in OpenOffice Math <br>
     * @param cs Polynomcoeffizienten
     * @param varName Name der Polynomvariablen */
    public static String polynomToOO(TFraction[] cs, String varName){
        // Each term string starts with a space so it separates from the first coefficient, which
        // is written without a separator; powers above 1 use braces, e.g. " x^{3} ".
        String[] vs  = new String[cs.length];
        for(int i=0, j=cs.length-1; i < cs.length; i++, j--){
            switch(j) {
                case 0: vs[i] = "";
                    break;
                case 1: vs[i] = " "+varName;
                    break;
                default: //x^z
                    vs[i] = " "+varName+"^{"+j+"} ";
            }
        }
        return polynomToOO(cs,vs,false);
    }
    
    /** Liefert Polynomoperation in OpenOffice Math <br>
     * @param cs Polynomcoeffizienten
     * @param varName Name der Polynomvariablen */
    public static String polynomToOO(BigTFraction[] cs, String varName){
        // Same term strings as the TFraction version, for BigTFraction coefficients.
        String[] vs  = new String[cs.length];
        for(int i=0, j=cs.length-1; i < cs.length; i++, j--){
            switch(j) {
                case 0: vs[i] = "";
                    break;
                case 1: vs[i] = " "+varName;
                    break;
                default: //x^z
                    vs[i] = " "+varName+"^{"+j+"} ";
            }
        }
        return polynomToOO(cs,vs,false);
    }
    
    /** Liefert Polynomoperationen in OpenOffice Math verknuepft durch vorgegebene Funktionsvariablen-Strings */    
    public static String polynomToOO(TFraction[] cs,Object[] vs, boolean f) {
        // Same joining rules as polynomToPlain, with coefficients formatted by toOOMath. The
        // result is trimmed and at most one backtick is removed at each end.
        if(vs.length < cs.length) return "";
        
        boolean zero = true;
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                zero = false;
                break;
            }
        }
        if(zero) return "0";
        
        String str = "";
        
        boolean first = true;
        String sep="";
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                if( !first) {
                    if( cs[i].doubleValue() < 0 ) {
                        str += " - ";
                        if(cs[i].doubleValue() != -1 || i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L).toOOMath();
                    }else{
                        str += " + ";
                        if(cs[i].doubleValue() !=  1 || i == cs.length-1 || f) str += cs[i].toOOMath();
                    }
                }else{
                    if(cs[i].doubleValue() == -1 ) {
                        str += "-";
                        if(i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L).toOOMath();
                        sep = "";
                    }else if(cs[i].doubleValue() ==  1 ) {
                        if(i == cs.length-1 || f) str += cs[i].toOOMath();
                        sep = "";
                    }else {
                        str += cs[i].toOOMath();
                    }
                    first = false;
                }
                str += sep+vs[i];
                sep = " ";
            }
        }
        // Trimming drops the trailing space left by an empty constant term before the backtick
        // check.
        str = str.trim();
        if(str.startsWith("`")) str = str.substring(1);
        if(str.endsWith("`")) str = str.substring(0,str.length()-1);
        return str;
    }

    /** Liefert Polynomoperationen in OpenOffice Math verknuepft durch vorgegebene Funktionsvariablen-Strings */    
    public static String polynomToOO(BigTFraction[] cs,Object[] vs, boolean f) {
        // Big-fraction version that uses backticks instead of spaces, "`-`" and "`+`" as operators
        // and "`" between later coefficients and terms.
        if(vs.length < cs.length) return "";
        
        boolean zero = true;
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                zero = false;
                break;
            }
        }
        if(zero) return "0";
        
        String str = "";
        
        boolean first = true;
        String sep="";
        for(int i = 0; i < cs.length; i++) {
            if(cs[i].doubleValue() != 0) {
                if( !first) {
                    if( cs[i].doubleValue() < 0 ) {
                        // With cs = [a, -b] and terms [" x", ""] the loop builds "a x`-`b`", and
                        // the trailing backtick is removed at the end.
                        str += "`-`";
                        if(cs[i].doubleValue() != -1 || i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L).toOOMath();
                    }else{
                        str += "`+`";
                        if(cs[i].doubleValue() !=  1 || i == cs.length-1 || f) str += cs[i].toOOMath();
                    }
                }else{
                    if(cs[i].doubleValue() == -1 ) {
                        str += "-";
                        if(i == cs.length-1 || f) str += cs[i].arithmetic('*',-1L).toOOMath();
                        sep = "";
                    }else if(cs[i].doubleValue() ==  1 ) {
                        if(i == cs.length-1 || f) str += cs[i].toOOMath();
                        sep = "";
                    }else {
                        str += cs[i].toOOMath();
                    }
                    first = false;
                }
                str += sep+vs[i];
                sep = "`";
            }
        }
        str = str.trim();
        if(str.startsWith("`")) str = str.substring(1);
        if(str.endsWith("`")) str = str.substring(0,str.length()-1);
        return str;
    }

    /** Formatiert die aktuelle Koeffizienten elegant und einheitlich */
    public static String formatCoefficient(TFraction c, String term, boolean add) {
        // An empty term is replaced by "1" only for coefficients of plus or minus 1; other
        // coefficients are followed by a space and the term as given.
        String t;
        if(term.length() <= 0) t="1";
        else t = term;

        // A coefficient of 1 gives " + t" when add is set, else t alone; -1 always gives " - t",
        // whatever add says, and 0 gives an empty string.
        if(c.doubleValue()==1) {
            return add ? " + "+t : t;
        }else if(c.doubleValue() == -1){
            return " - "+t;
        }else if(c.doubleValue()==0) {
            return "";
        }else{
            // Only positive coefficients get " + " when add is set; negative ones receive no
            // operator from here, so their sign must come from toOOMath.
            return ((add&&c.doubleValue()>0)?" + ":"") + 
                     c.toOOMath() +" "+ term;
        }
    }
    
    /** Liest das Woerterbuch aus den Modulparametern */
    protected Properties loadDictionary() {
        // Each MATHFORMAT parameter that exists is stored under the same key without the prefix;
        // missing parameters leave their key out.
        Properties dic = new Properties();
        String val;
        // Reading through getParameter records each found value in ppList, so these texts also
        // appear in exported applet code.
        val = getParameter("[MEX]MATHFORMAT.DI_NO_SOLUTION"); if(val != null) dic.setProperty("DI_NO_SOLUTION", val);
        val = getParameter("[MEX]MATHFORMAT.DI_FACTOR_OUT"); if(val != null) dic.setProperty("DI_FACTOR_OUT", val);
        val = getParameter("[MEX]MATHFORMAT.DI_RULE_NULL_PROD"); if(val != null) dic.setProperty("DI_RULE_NULL_PROD", val);
        val = getParameter("[MEX]MATHFORMAT.DI_OR"); if(val != null) dic.setProperty("DI_OR", val);
        val = getParameter("[MEX]MATHFORMAT.DI_SET"); if(val != null) dic.setProperty("DI_SET", val);
        val = getParameter("[MEX]MATHFORMAT.DI_SET_FORMULA"); if(val != null) dic.setProperty("DI_SET_FORMULA", val);
        val = getParameter("[MEX]MATHFORMAT.DI_SUBST"); if(val != null) dic.setProperty("DI_SUBST", val);
        val = getParameter("[MEX]MATHFORMAT.DI_RSUBST"); if(val != null) dic.setProperty("DI_RSUBST", val);
        val = getParameter("[MEX]MATHFORMAT.DI_DERIVATIONS"); if(val != null) dic.setProperty("DI_DERIVATIONS", val);
        val = getParameter("[MEX]MATHFORMAT.DI_NO_TURNING_POINTS"); if(val != null) dic.setProperty("DI_NO_TURNING_POINTS", val);
        val = getParameter("[MEX]MATHFORMAT.DI_INTO1"); if(val != null) dic.setProperty("DI_INTO1", val);
        val = getParameter("[MEX]MATHFORMAT.DI_INTO2"); if(val != null) dic.setProperty("DI_INTO2", val);
        val = getParameter("[MEX]MATHFORMAT.DI_NO_TURNING_POINT"); if(val != null) dic.setProperty("DI_NO_TURNING_POINT", val);
        val = getParameter("[MEX]MATHFORMAT.DI_LOCAL_MAXIMUM"); if(val != null) dic.setProperty("DI_LOCAL_MAXIMUM", val);
        val = getParameter("[MEX]MATHFORMAT.DI_LOCAL_MINIMUM"); if(val != null) dic.setProperty("DI_LOCAL_MINIMUM", val);
        val = getParameter("[MEX]MATHFORMAT.DI_AT_LOCATION"); if(val != null) dic.setProperty("DI_AT_LOCATION", val);
        val = getParameter("[MEX]MATHFORMAT.DI_OLD"); if(val != null) dic.setProperty("DI_OLD", val);
        val = getParameter("[MEX]MATHFORMAT.DI_NEW"); if(val != null) dic.setProperty("DI_NEW", val);
        val = getParameter("[MEX]MATHFORMAT.DI_SECOND_FROM_GTR"); if(val != null) dic.setProperty("DI_SECOND_FROM_GTR", val);
        val = getParameter("[MEX]MATHFORMAT.DI_HORNER_SCHEME"); if(val != null) dic.setProperty("DI_HORNER_SCHEME", val);
        
        // The map holds only the keys whose parameters were present.
        return dic;
    }
    
    // Reads from the parameter pool and records every non-null result in ppList for export.
    public String getParameter(String name) {
        String val = pp.getParameter(name);
        if(val != null) ppList.put(name, val);
        return val;
    }
    // Only a ModuleParameterPool can be changed; for other pools, or a null value, the call does
    // nothing.
    public void setParameter(String name, String val) {
        if(pp instanceof ModuleParameterPool && val != null) {
            ((ModuleParameterPool)pp).setParameter(name, val);
            ppList.put(name,val);
        }
    }

    
    // Hooks behind the buttons: Check appends feedback, which may contain HTML, to msg and returns
    // true when the answer is right; Solve returns the text to show; New prepares the next
    // exercise.
    protected abstract boolean actionPerformedCheck(StringBuffer msg);
    protected abstract String actionPerformedSolve();
    protected abstract void actionPerformedNew();

    // Modal message window run on its own thread, since setVisible(true) on a modal dialog blocks
    // the calling thread until it is hidden.
    class DialogWait extends JDialog implements Runnable {

        private static final long serialVersionUID = 1L;
        
        /**
         * Text of the only label in the dialog.
         */
        String msg;
        /**
         * volatile, so the waiting thread sees the change made by show.
         */
        volatile boolean v;
        
        /**
         * Modal, untitled dialog with the message centered.
         */
        public DialogWait(JFrame owner, String msg) {
            super(owner,"",true);
            this.msg = msg;
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(new JLabel(msg),BorderLayout.CENTER);
        }
        
        /**
         * setVisible(true) returns only after show hides the dialog, so the loop then finds v
         * false and ends; the polling every 10 ms covers a v cleared before the dialog appeared.
         */
        public void run() {
            if(v)
                setVisible(true);
            while(v) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Hides the dialog in case v was cleared before it was shown.
            setVisible(false);
        }
        
        /**
         * show(true) opens the dialog on the first call and clears v and hides the dialog on the next
         * call. show(false) has no effect.
         */
        public void show(boolean s) {
            // A thread is started only when v was false, so repeated calls never create a second
            // one.
            if(s) {
                if(!v) {
                    v = true;
                    (new Thread(this)).start();
                }else{
                    v = false;
                    setVisible(false);
                }
            }
        }
    }
    
}
