package com.evnovel.mex.application.modules;

import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Base for one setting backed by two property tables. def holds NAME, DEFAULT, HELP and the
 * type-specific keys under "name.", and vals holds the current value under name itself.
 */
public abstract class Value extends JPanel
{
    protected String modName;
    protected String name;
    protected Properties def;
    protected Properties vals;
    protected ResourceBundle rb;
    protected String valName;
    protected static final int inset = 2;
    
    /**
     * The order matters. setDefs fills in the defaults, a stored value then overrides them, and
     * createGUI runs last because it reads the resulting fields. Subclass fields are not yet
     * initialised by their own constructors at this point.
     */
    public Value(String modName, String name, Properties def, Properties vals, ResourceBundle rb)
    {
	this.name   = name;
	this.def    = def;
	this.vals   = vals;
	this.rb     = rb;
	
	// Set Default values according to their type
	setDefs();
	// Set actual values according to their type
	if (vals.containsKey(name))
            setValue(vals.getProperty(name));

        // Create GUI for Type
        createGUI();
    }
    
    public void refresh()
    {
	// With no stored value the GUI keeps showing whatever it had before.
	if (vals.containsKey(name))
	{
            setValue(vals.getProperty(name));
            updateGUI();
	}
    }

    protected abstract void updateGUI();

    protected abstract void setDefs();

    protected abstract void setValue(String val);
    
    protected abstract void createGUI();

    /**
     * Set border of panel
     */
    protected void setBorder()
    {
	setBorder(
            BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(inset,inset,inset,inset),
            BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(valName),
            BorderFactory.createEmptyBorder(inset,inset,inset,inset)
            )));
    }

    public abstract void updateValue();
    
    public void reset()
    {
    }

    /**
     * Updates this value's representation in the properties table
     *
     * @param newVal New value of this value
     */
    protected void updateVal(String newVal)
    {
        vals.setProperty(name, newVal);
    }
    
    /**
     * Updates this value's representation in the properties table
     *
     * @param keySuffix suffix for that occurrence of the property
     * @param newVal new value of that occurrence of the property
     */
    protected void updateVal(String keySuffix, String newVal)
    {
        // The key is the name, a dot and the suffix, e.g. name "size" and suffix "x" give
        // "size.x".
        vals.setProperty(name+"."+keySuffix, newVal);
    }

    /**
     * Removes this value's representation in the properties table
     */
    protected void removeVal()
    {
        vals.remove(name);
    }

    /**
     * Removes a value's representation in the properties table
     *
     * @param keySuffix suffix for that occurrence of the property
     */
    protected void removeVal(String keySuffix)
    {
        vals.remove(name+"."+keySuffix);
    }
    
    /**
     * Returns the unique name of this value
     */
    @Override
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the display name of this value
     */
    public String getValName()
    {
        return valName;
    }

    /**
     * Returns the String representation of this value's default value
     */
    public String getDefault()
    {
        // An empty string is returned when no default is defined.
        String dVal = "";
        if (def.containsKey(name+".DEFAULT"))
            dVal = def.getProperty(name+".DEFAULT");
        return dVal;
    }

    /**
     * Returns the HELP_TEXT to this value
     */
    public String getHelp()
    {
        String help = "";
	
        // The ResourceBundle lookup throws MissingResourceException if the key is absent from the
        // bundle.
        if (def.containsKey(name+".HELP"))
            help = rb.getString(def.getProperty(name+".HELP"));
        else
            help = rb.getString("[MEX]HELP_DIALOG.NO_HELP_MESSAGE");

        return help;
    }
}
