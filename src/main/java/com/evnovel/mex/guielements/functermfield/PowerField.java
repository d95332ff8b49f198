/*
 * Swing row for editing a power term ±factor · x^power, with the exponent field raised above the
 * base by offset struts. The variable combo drives the exponent field: choosing x makes it
 * editable with 1, and choosing blank empties and locks it. A blank exponent reads as 0. setValue
 * splits a PowerTerm into sign, magnitude and exponent, and getTerm and toOOString rebuild it from
 * the widgets. currFactor and currPower hold the last accepted text that the check methods compare
 * against on focus loss or Enter.
 */
package com.evnovel.mex.guielements.functermfield;

import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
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
import javax.swing.JTextField;

public class PowerField extends BaseField implements FocusListener, ItemListener, KeyListener {
	

	JComboBox cbSign; 
	JTextField tfFactor;
	JComboBox cbVariable;
	JTextField tfPower;
	
	/**
	 * currPower starts empty to match the blank, locked exponent field shown when no variable is
	 * chosen.
	 */
	String currFactor = "1";
	String currPower = "";
	
	
	private static final long serialVersionUID = 1L;

public PowerField(PowerTerm pt){
    	this();
    	setValue(pt);
    }
    public PowerField(){
		cbSign = new JComboBox(new String[] {"+","-"});
		tfFactor = new JTextField(4);
		cbVariable = new JComboBox(new String[] {" ","x"});
		tfPower = new JTextField(3);	
		
		cbSign.addFocusListener(this);
		tfFactor.addFocusListener(this);
		cbVariable.addFocusListener(this);
		tfPower.addFocusListener(this);
		
		cbSign.setBackground(Color.WHITE);
		tfFactor.setBackground(Color.WHITE);
		cbVariable.setBackground(Color.WHITE);
		tfPower.setBackground(Color.WHITE);
		
		cbSign.addItemListener(this);
		cbVariable.addItemListener(this);
		tfFactor.addKeyListener(this);
		tfPower.addKeyListener(this);
		
		tfFactor.setText(currFactor);
		tfPower.setText(currPower);
		// The exponent stays locked until x is chosen in the variable combo.
		tfPower.setEditable(false);
		
		Box field = Box.createHorizontalBox();
		
		Box base = Box.createHorizontalBox();
		base.add(cbSign);
		base.add(tfFactor);
		base.add(cbVariable);
		
		Box b = Box.createVerticalBox();
		b.add(Box.createVerticalStrut(10));
		b.add(base);
		
		Box power = Box.createVerticalBox();
		power.add(tfPower);
		power.add(Box.createVerticalStrut(10));
		
		field.add(b);
		field.add(power);

		
		this.setLayout(new BorderLayout());
		this.add(field, BorderLayout.CENTER);

    }
    
    public void focusGained(FocusEvent e){
    	this.setSelected(true);
    }
    
    public void focusLost(FocusEvent e){
        if(e.getSource().equals(tfFactor)){
        	checkTFactorInput();
        }else if(e.getSource().equals(tfPower)){
        	checkTPowerInput();
        }
    }
    
    /**
     * A negative factor is shown as '-' plus its magnitude. An exponent of exactly 0 means no
     * variable, so the combo is set to blank and the power is emptied; an exponent of 2 instead
     * selects x and shows 2.
     */
    public void setValue(PowerTerm t){
    	TFraction f, e;
    	f = t.getFactor(); 
    	e = t.getExponent();
    	
		if(f.doubleValue() < 0){
			cbSign.setSelectedIndex(1);
			f = f.arithmetic('*', -1);
		}else{
			cbSign.setSelectedIndex(0);
		}
		tfFactor.setText(f.toString());
		currFactor = f.toString();
		
		// The combo is set before the text because a change of index runs itemStateChanged, which
		// overwrites tfPower and currPower with 1 or an empty string. Writing the exponent
		// afterwards keeps the term's own value.
		if(e.doubleValue() == 0.0){
			cbVariable.setSelectedIndex(0);
			tfPower.setText("");
			currPower = "";
		}else{
			cbVariable.setSelectedIndex(1);
			tfPower.setText(e.toString());
			currPower = e.toString();
		}
    }
    
    
	
	/**
	 * Parses the factor; a canonical value that differs from currFactor triggers
	 * notifyContentChange, and unparseable input is reverted to currFactor. On success the field
	 * keeps the user's spelling.
	 */
	void checkTFactorInput(){
		try{
        		TFraction tf = new TFraction(tfFactor.getText());
			if(!currFactor.equals(tf.toString())){
	            	notifyContentChange();
	        	}
	        	currFactor = tf.toString();
	        }catch(NumberFormatException e){
	        	tfFactor.setText(currFactor);
	        }catch(ArithmeticException e){
	        	tfFactor.setText(currFactor);
	        }
	}
	/**
	 * Same validate-or-restore rule as checkTFactorInput, applied to the exponent text and
	 * currPower.
	 */
	void checkTPowerInput(){
		try{
        	TFraction tf = new TFraction(tfPower.getText());
			if(!currPower.equals(tf.toString())){
	            	notifyContentChange();
	        	}
			currPower = tf.toString();
        }catch(NumberFormatException e){
        	tfPower.setText(currPower);
        }catch(ArithmeticException e){
        	tfPower.setText(currPower);
        }
}
	
    /**
     * For the variable combo, the exponent field is reset before notifying so listeners read the
     * new state: x gives an editable exponent of 1, and blank gives an empty locked one. A sign
     * change only notifies.
     */
    public void itemStateChanged(ItemEvent e) {            	
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if(e.getSource().equals(cbVariable)){
					if(e.getItem().equals("x")){
						tfPower.setEditable(true);
						currPower = "1";
					}else{
						currPower = "";
						tfPower.setEditable(false);
					}
					tfPower.setText(currPower);
				}
				notifyContentChange();
			}
    }
    
	public TFraction getFactor(){
		TFraction tf = new TFraction(tfFactor.getText());		
		if(cbSign.getSelectedItem().equals("-")){
			tf = tf.arithmetic('*', -1);
		}
		return tf;
	}
	/**
	 * A blank exponent, as when no variable is chosen, is read as 0.
	 */
	public TFraction getExponent(){
		if (tfPower.getText().trim().equals(""))
			return new TFraction(0);
		else
			return new TFraction(tfPower.getText().trim());
	
	}
	/**
	 * ' x^{', the exponent's markup and '}' are appended only when x is chosen; otherwise the
	 * markup is the factor alone.
	 */
	public String toOOString(){
		String term = getFactor().toOOMath();
		if(cbVariable.getSelectedItem().equals("x")){
			term += " x^{" + getExponent().toOOMath() + "}";
		}
		
		return term;
	}
	
	public void setEditable(boolean b){
		cbSign.setEditable(b);
		tfFactor.setEditable(b);
		cbVariable.setEditable(b);
		tfPower.setEditable(b);
	}
	
	
    public void setEnabled(boolean b){
    	super.setEnabled(b);
		cbSign.setEnabled(b);
		tfFactor.setEnabled(b);
		cbVariable.setEnabled(b);
		tfPower.setEnabled(b);
    }
    

	

	public void keyPressed(KeyEvent e){}
	
	/**
	 * Enter runs the same checks as focus loss.
	 */
	public void keyReleased(KeyEvent e){
		if(e.getKeyCode() == KeyEvent.VK_ENTER){
	        	if(e.getSource().equals(tfFactor)){
	        		checkTFactorInput();
	        	}else if(e.getSource().equals(tfPower)){
	        		checkTPowerInput();
	        	}
		}
	}
	public void keyTyped(KeyEvent e){}
	


       /**
        * The variable choice reaches the term only through the exponent, which is 0 when it is
        * blank.
        */
       public BaseTerm getTerm(){
        	return (BaseTerm)new PowerTerm(getFactor(), getExponent());
        }

    
}
