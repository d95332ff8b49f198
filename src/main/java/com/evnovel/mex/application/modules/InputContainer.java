/*
 * Collects labelled input lines and lays them out in a two-column Swing panel. Each add method
 * builds an input widget, handing it this container, and addLine stores an HTML label and that
 * widget at the same index in labels and inputs, while map records the index under the caller's
 * id. getValue and changeLabel reach a line through that index; checkValues, reset and setEnabled
 * walk every input. getContainer builds the panel from the lines added so far, so lines must be
 * added before its first call.
 */
package com.evnovel.mex.application.modules;

import com.evnovel.mex.application.modules.ic.TArithExpr;
import com.evnovel.mex.application.modules.ic.TEnum;
import com.evnovel.mex.application.modules.ic.TFrac;
import com.evnovel.mex.application.modules.ic.TInteger;
import com.evnovel.mex.application.modules.ic.TPoint;
import com.evnovel.mex.application.modules.ic.Type;
import com.evnovel.mex.application.modules.ic.ValueSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class InputContainer implements FocusListener
{
    // Maps an input id to its line index
    Hashtable map;
    /**
     * Parallel to inputs: element i of labels and element i of inputs form one line, and map holds
     * i for that line's id.
     */
    Vector labels;
    Vector inputs;
    JPanel container;
    /**
     * True after checkValues found at least one failing input; focusGained then clears the
     * annotations once and resets it.
     */
    boolean marked;
    /**
     * The default -1 is passed to every input's getValue until setPrecision changes it.
     */
    int precision;
    
    public InputContainer()
    {
        precision = -1;
        map = new Hashtable();
        labels = new Vector();
        inputs = new Vector();
        
        container = null;
    }
    
    /**
     * Sets the precision passed on by getValue
     *
     * @param digits  precision or -1 (as given)
     */
    public void setPrecision(int digits)
    {
        precision = digits;
    }
    
    public JComponent getContainer()
    {
        // The panel is built on the first call and returned unchanged afterwards, so lines added
        // later never appear in it.
        if (container == null)
        {
            Vector order = new Vector();
            int labOrientation = GridBagConstraints.EAST;
            int inpOrientation = GridBagConstraints.WEST;
            
            container = new JPanel();
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            container.setLayout(layout);

            constraints.fill = GridBagConstraints.NONE;
            constraints.ipadx = 5;
            constraints.ipady = 5;
            constraints.insets = new Insets(2,2,2,2);
            
            constraints.weighty = 0.0;
            for(int i = 0; i < labels.size(); i++)
            {
                // Labels
                constraints.gridx = 0;
                constraints.gridy = i;
                constraints.gridwidth = GridBagConstraints.RELATIVE;
                // Every label spans one row except the last, which gets RELATIVE height; with
                // three lines, rows 0 and 1 get height 1 and row 2 gets RELATIVE.
                constraints.gridheight = 
                    (i < labels.size() - 1) 
                    ? 1 
                    : GridBagConstraints.RELATIVE;
                constraints.weightx = 0.0;
                constraints.anchor = labOrientation;

                container.add((JEditorPane)labels.elementAt(i));
                layout.addLayoutComponent(
                    (JEditorPane)labels.elementAt(i),
                    constraints);

                // Inputs
                constraints.gridx = 1;
                // REMAINDER closes the row, and weightx 1.0 gives the input column all extra width
                // while labels keep weightx 0.
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                constraints.weightx = 1.0;
                constraints.anchor = inpOrientation;

                container.add((JPanel)inputs.elementAt(i));
                layout.addLayoutComponent(
                    (JPanel)inputs.elementAt(i),
                    constraints);
                order.add(inputs.elementAt(i));
            }
            
            // Verteilt den restlichen vertikalen Platz, weil wir y-Weights haben
            constraints.gridx = 0;
            // The filler sits in the row after the last line, which is row 0 when no lines exist,
            // and is the only cell with weighty 1.0 and fill BOTH.
            constraints.gridy = inputs.size();
            constraints.gridwidth = 2;
            constraints.gridheight = GridBagConstraints.REMAINDER;

            constraints.weightx = 1.0;
            constraints.weighty = 1.0;
            constraints.fill = GridBagConstraints.BOTH;
            JPanel filler = new JPanel ();
            container.add(filler);
            layout.addLayoutComponent(filler, constraints);
        }
        return container;
    }
    
    public void setEnabled(boolean transp)
    {
	for(int i = 0; i < inputs.size(); i++)
            ((Type)inputs.elementAt(i)).setElementsEnabled(transp);
    }
    
    public void reset()
    {
	for(int i = 0; i < inputs.size(); i++)
            ((Type)inputs.elementAt(i)).reset();	
    }
    
    void addLine(String id, String label, JPanel input)
    {
        // The index is the size before adding, so the first line gets 0; a repeated id overwrites
        // the map entry, leaving the older line in the vectors but no longer reachable by id.
        map.put(id, new Integer(labels.size()));

        JEditorPane ep = new JEditorPane("text/html", label);
        ep.setEditable(false);
        // A null background makes the label use its parent's background, and being unfocusable
        // keeps it out of keyboard focus traversal.
        ep.setBackground(null);
        ep.setFocusable(false);
        labels.add(ep);
        inputs.add(input);
    }

    public Object getValue(String id)
    {
        // Returns the value for the id, or null if the id is unknown
        Object value = null;
        // The widget receives the container's precision; an unknown id yields null.
        Integer idx = (Integer)map.get(id);
        if (idx != null)
            value = ((Type)inputs.elementAt(
            idx.intValue())).getValue(precision);
        return value;
    }
        
    public void addPoint(String id, String label, ValueSet valueSet)
    {
        TPoint point = new TPoint(this, valueSet);
        addLine(id, label, point);
    }
    
    public void addFraction(String id, String label, ValueSet valueSet)
    {
        TFrac fraction = new TFrac(this, valueSet);
        addLine(id, label, fraction);
    }
    
    public void addInteger(String id, String label, ValueSet valueSet)
    {
        TInteger integer = new TInteger(this, valueSet);
        addLine(id, label, integer);
    }
        
    public void addEnumeration(String id, String label, Object[] items)
    {
        TEnum enumeration = new TEnum(this, items);
        addLine(id, label, enumeration);
    }
        
    public void addArithExpr(String id, String label, char[] validOps)
    {
        TArithExpr expr = new TArithExpr(this, validOps);
        addLine(id, label, expr);
    }
    
    public void changeLabel(String id, String label)
    {
	// Find the label
	Integer idx = (Integer)map.get(id);
	if (idx != null)
	{
            ((JEditorPane)labels.elementAt(idx.intValue())).setText(label);
	}
    }
    
    public boolean checkValues()
    {
        marked = true;
        // Each input's checkValues runs before the AND, so all inputs are checked even after one
        // fails.
        for(int i = 0; i < inputs.size(); i++)
	{
            boolean ok = ((Type)inputs.elementAt(i)).checkValues();
            marked = marked && ok;
	}
        // After the loop marked means all passed, so it is inverted: with results true and false,
        // marked becomes false, then true, and the method returns false.
        marked = !marked;
        return marked ? false : true;
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        // Remove marking
        if (marked)
	{
            // Runs only after a failed check; every input drops its annotation, and clearing
            // marked skips this loop on later focus events.
            for(int i = 0; i < inputs.size(); i++)
		((Type)inputs.elementAt(i)).removeAnnotation();
            marked = false;
	}
    }
    
    @Override
    public void focusLost(FocusEvent e)
    {
    }
}
