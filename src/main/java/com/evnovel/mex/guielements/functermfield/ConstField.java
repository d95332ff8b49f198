/*
 * Field for one constant term: an operator chosen from " ", "+", "-", "*", ":" and a factor typed
 * as a fraction. The factor text is checked by parsing it as a TFraction when Enter is released or
 * the text field loses focus. Text that does not parse is replaced by the last accepted value.
 * Content listeners are notified when a new operator is selected or an accepted factor differs
 * from the previous one. getTerm builds a ConstTerm from the current operator and factor, with ':'
 * standing for '/'.
 */
package com.evnovel.mex.guielements.functermfield;

import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ConstTerm;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ConstField extends BaseField implements FocusListener, KeyListener, ItemListener {
	private static final long serialVersionUID = 1L;
	JComboBox cbOp;
	JTextField tfFactor;
	/**
	 * Last accepted factor, kept in TFraction's toString form; it is written back when new text
	 * fails to parse.
	 */
	String currFactor="1";
	String currPower="";
    public ConstField(ConstTerm t) { this(); setValue(t); }
    public ConstField() {
        cbOp=new JComboBox(new String[] {" ", "+", "-", "*", ":"}); 
        tfFactor=new JTextField(4);
        cbOp.addFocusListener(this); tfFactor.addFocusListener(this);
        cbOp.setBackground(Color.WHITE); tfFactor.setBackground(Color.WHITE);
        tfFactor.addKeyListener(this); tfFactor.setText(currFactor);
        cbOp.addItemListener(this);
        Box field=Box.createHorizontalBox(), base=Box.createHorizontalBox();
        base.add(cbOp); base.add(new JLabel("(")); 
        base.add(tfFactor); base.add(new JLabel(")"));
        Box b=Box.createVerticalBox(); b.add(Box.createVerticalStrut(UPPER_STRUT));
        b.add(base); Box power=Box.createVerticalBox();
        power.add(Box.createVerticalStrut(UPPER_STRUT));
        field.add(b); field.add(power);
        setLayout(new BorderLayout()); add(field, BorderLayout.CENTER);
    }
    /**
     * Focus on either the combo box or the text field selects the whole field.
     */
    public void focusGained(FocusEvent e) { setSelected(true); }
    public void focusLost(FocusEvent e) {
        // Test, ob tfFactor in Ordnung ist; wenn notwendig Änderung rückgängig
        // machen und currFactor wiederherstellen
        if(e.getSource().equals(tfFactor)) checkTFactorInput();
    }
    public void setValue(ConstTerm t) {
        char op=t.getOp(); TFraction f=t.getFactor();
        // An operator '/' is shown as the ":" item. Changing the selection here fires
        // itemStateChanged and so a content notification, while setting the factor text fires
        // none.
        cbOp.setSelectedItem((new StringBuilder().append(op)).toString().replace('/',':'));
        tfFactor.setText(f.toString()); currFactor=f.toString();
    }
    // Test, ob tfFactor in Ordnung ist; wenn notwendig Änderung rückgängig
    // machen und currFactor wiederherstellen
    void checkTFactorInput() {
        try { 
            TFraction tf=new TFraction(tfFactor.getText());
            // The comparison uses the toString form, so new text that gives the same string as
            // currFactor sends no notification. The text field keeps the text as typed.
            if(!currFactor.equals(tf.toString())) notifyContentChange();
            currFactor=tf.toString();
        } catch(NumberFormatException e1) {
            tfFactor.setText(currFactor);
        } catch(ArithmeticException e1) {
            tfFactor.setText(currFactor);
        }
    }
    public void itemStateChanged(ItemEvent e) {
        // JComboBox reports DESELECTED for the old item and SELECTED for the new one, so this
        // check gives one notification per change.
        if(e.getStateChange()==ItemEvent.SELECTED) notifyContentChange();
    }
    public TFraction getFactor() { 
    	// Parses the text as shown now, which may not yet be validated before Enter or focus loss;
    	// parse exceptions reach the caller.
    	TFraction tf=new TFraction(tfFactor.getText());
        return tf;
    }
    public char getOp() { 
        // Maps ":" back to '/'; the blank item gives ' '.
        return ((String)cbOp.getSelectedItem()).replace(':','/').charAt(0); 
    }
    // Gibt den Term in OOMath-Syntax zurück
    public String toOOString() {
    	return getTerm().toOOMath();
    }
    public void setEditable(boolean b) {
        // For the combo box, editable means free text may be typed in place of a listed item; this
        // is separate from setEnabled.
        cbOp.setEditable(b); tfFactor.setEditable(b);
    }
    public void setEnabled(boolean b) {
        // Disabling also disables the BaseField itself, so mouse clicks no longer select it.
        super.setEnabled(b); cbOp.setEnabled(b); tfFactor.setEnabled(b);
    }
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) { 
        // Enter validates at once instead of waiting for focus loss.
        if(KeyEvent.VK_ENTER==e.getKeyCode() && e.getSource().equals(tfFactor))
            checkTFactorInput();
    }
    public void keyTyped(KeyEvent e) {}
	public BaseTerm getTerm() {
		return new ConstTerm(getOp(),getFactor());
	}
}
