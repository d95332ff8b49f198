/*
 * Swing row for editing a trigonometric term ±factor · sin or cos(k · x) on a single line, with
 * literal parenthesis labels around k and the variable. setValue splits a TrigTerm into sign,
 * magnitude, function, variable choice and k, and getTerm and toOOString rebuild it from the
 * widgets. currFactor and currK hold the last accepted canonical text that the check methods
 * compare on focus loss or Enter. They either notify a content change or restore the old text, and
 * any combo change also notifies.
 */
package com.evnovel.mex.guielements.functermfield;

import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.TrigTerm;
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

public class TrigField extends BaseField implements FocusListener, ItemListener, KeyListener {
 
    JComboBox cbSign; 
    JTextField tfFactor;
    JComboBox cbTrig;
    JTextField tfK;
    JComboBox cbVariable;
    
    /**
     * Last accepted canonical text of the factor and k fields, used both to detect changes and to
     * restore rejected input.
     */
    String currFactor = "1";
    String currK = "1";
	
	private static final long serialVersionUID = 1L;

public TrigField(TrigTerm t){
    	this();
    	this.setValue(t);
    }	
	
    public TrigField(){
		cbSign = new JComboBox(new String[] {"+","-"});
		tfFactor = new JTextField(4);
		cbTrig = new JComboBox(new String[] {"sin","cos"});
		tfK = new JTextField(3);
		cbVariable = new JComboBox(new String[] {" ","x"});
		
		cbSign.addFocusListener(this);
		tfFactor.addFocusListener(this);
		cbTrig.addFocusListener(this);
		tfK.addFocusListener(this);
		cbVariable.addFocusListener(this);
		cbSign.setBackground(Color.WHITE);
		tfFactor.setBackground(Color.WHITE);
		cbTrig.setBackground(Color.WHITE);
		tfK.setBackground(Color.WHITE);
		cbVariable.setBackground(Color.WHITE);
		cbSign.addItemListener(this);
		cbTrig.addItemListener(this);
		cbVariable.addItemListener(this);
		tfFactor.addKeyListener(this);
		tfK.addKeyListener(this);
		tfFactor.setText(currFactor);
		tfK.setText(currK);
		
		Box base = Box.createHorizontalBox();
        base.add(cbSign);
        base.add(tfFactor);
       	base.add(cbTrig);
       	base.add(new JLabel(" ( ")); 
       	base.add(tfK);
       	base.add(cbVariable); 
       	base.add(new JLabel(" )"));

		Box b = Box.createVerticalBox();
		b.add(Box.createVerticalStrut(5));
        b.add(base);  
		
		this.setLayout(new BorderLayout());
		this.add(b, BorderLayout.CENTER);   
    }
    
    /**
     * Any child gaining focus marks the whole field selected, and that selection is what a
     * FieldGroup tracks.
     */
    public void focusGained(FocusEvent e){
    	this.setSelected(true);
    }
    
    /**
     * Only the factor and k text fields are checked here; the combos notify through
     * itemStateChanged.
     */
    public void focusLost(FocusEvent e){
        if(e.getSource().equals(tfFactor)){
        	checkTFactorInput();
        }else if(e.getSource().equals(tfK)){
        	checkKInput();
        }
    }
    

	
	/**
	 * A negative factor is shown as '-' plus its magnitude, so -2 gives sign index 1 and text 2.
	 * In the function combo index 0 is sin, and in the variable combo index 1 is x.
	 */
	public void setValue(TrigTerm t){
		TFraction f, k;
		f = t.getFactor(); 
		k  = t.getFactorK();
				
		if(f.doubleValue() < 0){
			cbSign.setSelectedIndex(1);
			f = f.arithmetic('*', -1);
		}else{
			cbSign.setSelectedIndex(0);
		}
		tfFactor.setText(f.toString());
		currFactor = f.toString();
		
		if(t.isSin()){
			cbTrig.setSelectedIndex(0);
		}else{
			cbTrig.setSelectedIndex(1);
		}
			
		if(!t.containsTrigVar()){
			cbVariable.setSelectedIndex(0);
		}else{
			cbVariable.setSelectedIndex(1);
		}
		
		// The k text and currK are set together, so the next focus loss sees no change.
		tfK.setText(k.toString());
		currK = k.toString();
	}
	
	
	/**
	 * Parses the factor text; a canonical value that differs from currFactor notifies a content
	 * change, and input that TFraction rejects is replaced by the last accepted text. On success
	 * the field keeps what the user typed.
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
	 * Checks the k field.
	 */
	void checkKInput(){
		// Same validate-or-restore rule as the factor check, applied to k and currK.
		try{
        	TFraction tf = new TFraction(tfK.getText());
			if(!currK.equals(tf.toString())){
	            	notifyContentChange();
	        	}
			currK = tf.toString();
        }catch(NumberFormatException e){
        	tfK.setText(currK);
        }catch(ArithmeticException e){
        	tfK.setText(currK);
        }
}
        /**
         * Reacting only to SELECTED avoids a second notice from the DESELECTED event Swing fires
         * for the old item.
         */
        public void itemStateChanged(ItemEvent e) {             
            
            	if (e.getStateChange() == ItemEvent.SELECTED) {
               	 notifyContentChange();
                }
            
        }
        
	/**
	 * The text is parsed untrimmed, so a parse exception reaches the caller; '-' negates the
	 * magnitude.
	 */
	public TFraction getFactor(){
		TFraction tf = new TFraction(tfFactor.getText());		
		if(cbSign.getSelectedItem().equals("-")){
			tf = tf.arithmetic('*', -1);
		}
		return tf;
	}
	
    public TFraction getFactorK(){
    	// A blank k is read as 0.
    	if (tfK.getText().trim().equals(""))
	        return new TFraction(0);
	    return new TFraction(tfK.getText().trim());
    }         
	
    /**
     * The markup is the factor, the function name in nitalic braces, then k and the variable item
     * between left( and right). With the blank variable the item is a space, so only k appears
     * inside the parentheses.
     */
    public String toOOString(){
		String term = getFactor().toOOMath();
		term += " nitalic{"
			+ cbTrig.getSelectedItem()
			+ "} left(" 
			+ getFactorK().toOOMath() 
			+ " " + cbVariable.getSelectedItem()
			+ " right) ";

		return term;
	}
	
	public void setEditable(boolean b){
		cbSign.setEditable(b);
		tfFactor.setEditable(b);
		cbVariable.setEditable(b);
		tfK.setEditable(b);
	}
	
	
    public void setEnabled(boolean b){
    	super.setEnabled(b);
		cbSign.setEnabled(b);
		tfFactor.setEnabled(b);
		cbVariable.setEnabled(b);
		tfK.setEnabled(b);
    }
    

	public void keyPressed(KeyEvent e){}
	
	/**
	 * Enter runs the same checks as focus loss.
	 */
	public void keyReleased(KeyEvent e){
		if(e.getKeyCode() == KeyEvent.VK_ENTER){
        	if(e.getSource().equals(tfFactor)){
        		checkTFactorInput();
        	}else if(e.getSource().equals(tfK)){
				checkKInput();
        	}			
		}
	}
	public void keyTyped(KeyEvent e){}
	

        /**
         * The sin flag and the variable flag come from the selected combo items, matched as the
         * strings 'sin' and 'x'.
         */
        public BaseTerm getTerm(){
        	return (BaseTerm)new TrigTerm(getFactor(), cbTrig.getSelectedItem().equals("sin"), getFactorK(), cbVariable.getSelectedItem().equals("x"));
        }
}
