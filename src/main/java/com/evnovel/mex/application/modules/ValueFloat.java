/*
 * Edits a bounded float property through a text field. setDefs takes MIN, MAX, DEFAULT and NAME
 * from def, using fallbacks when they are missing or unparsable, and setValue parses stored text.
 * Typed text is checked in focusLost, or in updateValue while the field still has focus. Text that
 * fails to parse or leaves the inclusive range is replaced by the last accepted value, and
 * updateValue stores that value in vals.
 */
package com.evnovel.mex.application.modules;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ValueFloat extends Value implements FocusListener
{
    private static final long serialVersionUID = 1L;
    float min;
    float max;
    float value;
    JTextField tfF;

    public ValueFloat(String modName, String name, Properties def, Properties vals, ResourceBundle rb)
    {
	super(modName, name, def, vals, rb);
    }

    @Override
    protected void setDefs()
    {
	// A missing bound becomes plus or minus Float.MAX_VALUE; an unparsable MIN gives -5.0 and an
	// unparsable MAX gives 5.0.
	if (def.containsKey(name+".MIN"))
	{
            try
            {
                min = Float.parseFloat(def.getProperty(name+".MIN"));
            } catch (NumberFormatException e)
            {
                min = -5.0F;
            }
	}
	else
            min = -Float.MAX_VALUE;
	if (def.containsKey(name+".MAX"))
	{
            try
            {
                max = Float.parseFloat(def.getProperty(name+".MAX"));
            }
            catch (NumberFormatException e)
            {
                max = 5.0F;
            }
	}
	else
            max = Float.MAX_VALUE;
        // Keeps the range non-empty: MIN 1.5 and MAX 1.5 give max 2.5.
        if (max <= min)
            max = min + 1.0F;
	// Without DEFAULT, -5.0 is clamped into the range, so min 2 and max 8 give 2.0; an unparsable
	// DEFAULT gives -5.0.
	if (def.containsKey(name+".DEFAULT"))
	{
            String str = def.getProperty(name+".DEFAULT");
            try
            {
                value = Float.parseFloat(str.trim());
            } catch (NumberFormatException e)
            {
                value = -5.0F;
            }
	}
	else
            value = Math.min(Math.max(-5.0F, min), max);
        if (def.containsKey(name+".NAME"))
            valName = rb.getString(def.getProperty(name+".NAME"));
        else
            valName = name;
    }

    @Override
    protected void setValue(String val)
    {
	try
	{
            value = Float.parseFloat(val.trim());
	}
	catch (NumberFormatException e)
	{
            // Unparsable stored text becomes -5.0.
            value = -5.0F;
	}	
    }

    public float getMin()
    {
        return min;
    }

    public float getMax()
    {
        return max;
    }

    @Override
    protected void createGUI()
    {
        setLayout(new BorderLayout());
	
        Box box = Box.createHorizontalBox();

        // Textfelder
        tfF = new JTextField(""+value, 8);
        tfF.setHorizontalAlignment(SwingConstants.RIGHT);

        box.add(tfF);
        box.add(Box.createHorizontalGlue());

        tfF.addFocusListener(this);
        
        add(box, BorderLayout.WEST);
	
        setBorder();
    }
    
    /**
     * Writes the field's text as typed, without parsing or a range check.
     */
    public void updateVal()
    {
        // Updates the properties table-entry
        updateVal(tfF.getText());
    }

    @Override
    public void updateValue()
    {
        // Updates the properties table-entry
        if (tfF.hasFocus())
	{
            // The field may still hold unchecked text while it has focus, so it is checked here
            // before writing; with range 0 to 1, typing 1.5 restores the previous value in the
            // field.
            try
            {
		float v = Float.parseFloat(tfF.getText().trim());
                if (min <= v && v <= max)
		    value = v;
		else
		    tfF.setText(""+value);
            }
            catch (NumberFormatException ex)
            {
                tfF.setText(""+value);
            }
	}	
        updateVal(""+value);
    }
    
    @Override
    public void focusGained(FocusEvent e)
    {
        
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // Validate the entered text when the field loses focus
        if (e.getSource().equals(tfF))
	{
            try
            {
		float v = Float.parseFloat(tfF.getText().trim());
		// Inclusive bounds: with min 0 and max 1, both 0 and 1 are accepted.
		if (min <= v && v <= max)
		    value = v;
		else
		    tfF.setText(""+value);
            }
            catch (NumberFormatException ex)
            {
                tfF.setText(""+value);
            }
	}
    }

    @Override
    protected void updateGUI()
    {
	tfF.setText(""+value);
    }
}
