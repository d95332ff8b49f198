/*
 * Edits a YES/NO property with a pair of grouped radio buttons, keeping the current choice in yes.
 * The Value constructor fills yes through setDefs and then setValue from vals, and builds the
 * buttons in createGUI; refresh later calls setValue and updateGUI. updateValue writes yes back as
 * YES or NO.
 */
package com.evnovel.mex.application.modules;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ValueBoolean extends Value implements ActionListener
{
    private static final long serialVersionUID = 1L;
    boolean yes;
    JRadioButton rbYes;
    JRadioButton rbNo;

    public ValueBoolean(String modName, String name, Properties def, Properties vals, ResourceBundle rb)
    {
	super(modName, name, def, vals, rb);
    }

    @Override
    protected void setDefs()
    {
        // Only the exact text YES counts as true; any other DEFAULT, or none, gives false.
        if (def.containsKey(name+".DEFAULT"))
            yes = def.getProperty(name+".DEFAULT").equals("YES");
        else
            yes = false;
        if (def.containsKey(name+".NAME"))
            valName = rb.getString(def.getProperty(name+".NAME"));
        else
            valName = name;
    }

    @Override
    protected void setValue(String val)
    {
	// Same rule for stored values: YES in any other case, such as yes, reads as false.
	yes = val.equals("YES");
    }
    
    @Override
    protected void createGUI()
    {
        setLayout(new BorderLayout());
	
        Box box = Box.createHorizontalBox();

        // Radio buttons
        rbYes = new JRadioButton(rb.getString("[MEX]DIALOG.FIELD_YES"));
        rbNo  = new JRadioButton(rb.getString("[MEX]DIALOG.FIELD_NO"));
	if (yes)
	    rbYes.setSelected(true);
	else
	    rbNo.setSelected(true);
	// The group lets only one button be selected, so actionPerformed can read rbYes alone.
	ButtonGroup bg = new ButtonGroup();
	bg.add(rbYes);
	bg.add(rbNo);
	
        box.add(Box.createHorizontalGlue());
        box.add(rbYes);
        box.add(Box.createHorizontalGlue());
        box.add(rbNo);
        box.add(Box.createHorizontalGlue());

        rbYes.addActionListener(this);
        rbNo.addActionListener(this);

        add(box, BorderLayout.WEST);
	
        setBorder();
    }
    
    public void updateVal()
    {
        // Updates the properties table-entry
        updateVal(yes ? "YES" : "NO");
    }

    @Override
    public void updateValue()
    {
	// Updates the properties table-entry
	updateVal(yes ? "YES" : "NO");
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
	// Update cache
	yes = rbYes.isSelected();
    }

    @Override
    protected void updateGUI()
    {
	// setSelected raises no action event, so yes is not rewritten here.
	if (yes)
	    rbYes.setSelected(true);
	else
	    rbNo.setSelected(true);
    }

}
