/*
 * Edits a property chosen from a fixed list in a combo box, keeping the chosen key in selItem.
 * setDefs splits the LIST definition into CBEntry items whose raw key is the stored value and
 * whose displayed text comes from the resource bundle. createGUI and updateGUI select the entry
 * matching selItem, actionPerformed copies the user's choice back, and updateValue writes selItem
 * into vals.
 */
package com.evnovel.mex.application.modules;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JComboBox;

public class ValueEnumerarion extends Value implements ActionListener
{
    private static final long serialVersionUID = 1L;
    String selItem;
    CBEntry[] list;
    JComboBox cbSelection;

    public ValueEnumerarion(String modName, String name, Properties def, Properties vals, ResourceBundle rb)
    {
	super(modName, name, def, vals, rb);
    }

    @Override
    protected void setDefs()
    {
	// Get default value
        if (def.containsKey(name+".DEFAULT"))
            selItem = def.getProperty(name+".DEFAULT");
        else
            selItem = "";
        if (def.containsKey(name+".NAME"))
            valName = rb.getString(def.getProperty(name+".NAME"));
        else
            valName = name;
        if (def.containsKey(name+".LIST"))
        {
            // Tokens are split on semicolons and trimmed, and empty tokens are skipped, so A; B;;C
            // gives the three entries A, B and C.
            StringTokenizer st = new StringTokenizer(def.getProperty(name+".LIST"), ";", false);
            list = new CBEntry[st.countTokens()];
            for (int i = 0; i < list.length; i++)
                list[i] = new CBEntry(st.nextToken().trim(), rb);
        }
        else
            list = new CBEntry[0];
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public CBEntry[] getValueList()
    {
        return list;
    }
    
    @Override
    protected void setValue(String val)
    {
	selItem = val;
    }

    @Override
    protected void createGUI()
    {
        setLayout(new BorderLayout());
	
        Box box = Box.createHorizontalBox();

        // Komboboxmodell
        cbSelection = new JComboBox(list);
	// Selects the first entry whose key equals selItem; if none matches, the combo box keeps its
	// model's initial selection while selItem keeps its own text.
	for(int i = 0; i < list.length; i++)
	{
            if (selItem.equals(list[i].getValue()))
            {
		cbSelection.setSelectedIndex(i);
		break;
            }		
	}
        box.add(Box.createHorizontalGlue());
        box.add(cbSelection);
        box.add(Box.createHorizontalGlue());

	// Registered after the initial selection, so that selection does not run actionPerformed.
	cbSelection.addActionListener(this);

        add(box, BorderLayout.WEST);
	
        setBorder();
    }
    
    public void updateVal()
    {
        // Updates the properties table-entry
        updateVal(selItem);
    }

    @Override
    public void updateValue()
    {
	// Updates the properties table-entry
	updateVal(selItem);	
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
	// User has changed the selection
	selItem = ((CBEntry)cbSelection.getSelectedItem()).getValue();
    } 	

    public class CBEntry
    {
        String value;
        ResourceBundle rb;
        
        public CBEntry(String value, ResourceBundle rb)
        {
            this.value = value;
            this.rb = rb;
        }
        
        @Override
        public String toString()
        {
            // The key is shown through the resource bundle; getString throws
            // MissingResourceException for an unknown key.
            return rb.getString(value);
        }
        
        public String getValue()
        {
            return value;
        }
    }

    @Override
    protected void updateGUI()
    {
	for(int i = 0; i < list.length; i++)
	{
            if (selItem.equals(list[i].getValue()))
            {
		cbSelection.setSelectedIndex(i);
		break;
            }		
	}
    }
}
