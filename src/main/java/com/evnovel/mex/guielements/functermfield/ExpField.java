/*
 * Swing row for editing an exponential term of the form ±factor · e^(power · x ± constant), with
 * the exponent widgets raised above the base by offset struts. setValue splits an ExpTerm into
 * unsigned magnitudes and sign combo choices. getFactor, getExponent and getExponentConst reverse
 * that split, and getTerm and toOOString build the term or its markup from the current widgets.
 * Each text field has a last accepted canonical string that the check methods compare against on
 * focus loss or Enter: they either notify a content change or restore the old text. Focus on any
 * child marks the whole field selected.
 */
package com.evnovel.mex.guielements.functermfield;

import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ExpTerm;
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

public class ExpField extends BaseField implements FocusListener, ItemListener, KeyListener {

	JComboBox cbSign; 
	JTextField tfFactor;
	
	JTextField tfPower;
	JComboBox cbVariable;
	JComboBox cbExpSign;
	JTextField tfExpConst;
	
	/**
	 * Last accepted text of each field, in TFraction's canonical string form. It is also used to
	 * restore a field when new input fails to parse.
	 */
	String currFactor = "1";
	String currPower = "1";
	String currExpConst = "0";

	private static final long serialVersionUID = 1L;

	/**
	 * setValue runs after every listener is attached, so any combo selection it changes also goes
	 * through itemStateChanged.
	 */
	public ExpField(ExpTerm t){
    	this();
    	this.setValue(t);
    }
	
	public ExpField(){
		cbSign = new JComboBox(new String[] {"+","-"});
		tfFactor = new JTextField(4);
		cbVariable = new JComboBox(new String[] {" ","x"});
		tfPower = new JTextField(3);
		cbExpSign = new JComboBox(new String[] {"+","-"});
		tfExpConst = new JTextField (3);

		cbSign.addFocusListener(this);
		tfFactor.addFocusListener(this);
		tfPower.addFocusListener(this);
		cbVariable.addFocusListener(this);
		cbExpSign.addFocusListener(this);
		tfExpConst.addFocusListener(this);

		cbSign.setBackground(Color.WHITE);
		tfFactor.setBackground(Color.WHITE);
		tfPower.setBackground(Color.WHITE);
		cbVariable.setBackground(Color.WHITE);
		cbExpSign.setBackground(Color.WHITE);
		tfExpConst.setBackground(Color.WHITE);

		cbSign.addItemListener(this);
		cbVariable.addItemListener(this);
		cbExpSign.addItemListener(this);

		tfFactor.addKeyListener(this);
		tfPower.addKeyListener(this);
		tfExpConst.addKeyListener(this);

		tfFactor.setText(currFactor);
		tfPower.setText(currPower);
		tfExpConst.setText(currExpConst);

	        Box field = Box.createHorizontalBox(); 

	        Box base = Box.createHorizontalBox();
	        base.add(cbSign);
	        base.add(tfFactor);
    		base.add(new JLabel(" e "));        

		// The strut above the base pushes it down, while the exponent box puts its strut
		// underneath, so the exponent sits 10 pixels higher like a superscript.
		Box b = Box.createVerticalBox();
		b.add(Box.createVerticalStrut(10));
        	b.add(base);   

		Box exp = Box.createHorizontalBox();
	        exp.add(tfPower);
	        exp.add(cbVariable); 
		exp.add(cbExpSign);
		exp.add(tfExpConst);
			 
		Box power = Box.createVerticalBox();
		power.add(exp);
		power.add(Box.createVerticalStrut(10));

	        field.add(b);
	        field.add(power);
 
		this.setLayout(new BorderLayout());
		this.add(field, BorderLayout.CENTER);   
	}

	/**
	 * Any child gaining focus selects the whole field; a FieldGroup listens for this field's
	 * selection changes to deselect the previously selected field.
	 */
	public void focusGained(FocusEvent e){
		this.setSelected(true);
	}
	
	 /**
	  * Only the three text fields are validated here; the combo boxes report their changes through
	  * itemStateChanged instead.
	  */
	 public void focusLost(FocusEvent e) {
	        if(e.getSource().equals(tfFactor)){
	        	checkTFactorInput();
	        }else if(e.getSource().equals(tfPower)){
	        	checkTPowerInput();
	        }else if(e.getSource().equals(tfExpConst)){
	        	checkTExpConstInput();
	        }
	    }

	/**
	 * A negative factor or constant is shown as the '-' sign plus its magnitude. For example,
	 * factor -3 gives sign index 1 and text 3, which getFactor turns back into -3. The current
	 * strings are updated together with the text, so a later focus loss does not report a change.
	 */
	public void setValue(ExpTerm t){
		TFraction f, e, b;
		f = t.getFactor(); 
		e = t.getExponentFactor();
		b  = t.getExponentConst();
		if(f.doubleValue() < 0){
			cbSign.setSelectedIndex(1);
			f = f.arithmetic('*', -1);
		}else{
			cbSign.setSelectedIndex(0);
		}
		tfFactor.setText(f.toString());
		currFactor = f.toString();
		
		cbVariable.setSelectedIndex(1);
		tfPower.setText(e.toString());
		currPower = e.toString();
		
		// The variable combo shows whether the term's exponent includes x; index 0 is the blank
		// entry.
		if(!t.containsExpVar()){
			cbVariable.setSelectedIndex(0);
		}else{
			cbVariable.setSelectedIndex(1);
		}
		
		if(b.doubleValue() < 0){
			cbExpSign.setSelectedIndex(1);
			b = b.arithmetic('*', -1);
		}else{
			cbExpSign.setSelectedIndex(0);
		}
		tfExpConst.setText(b.toString());
		currExpConst = b.toString();
	}
	
	
	/**
	 * Parses the text; only a canonical value that differs from currFactor triggers
	 * notifyContentChange, so leaving the field unchanged stays silent. Text that TFraction
	 * rejects with NumberFormatException or ArithmeticException is replaced by the last accepted
	 * value. On success the field keeps the user's own spelling, and only currFactor stores the
	 * canonical form.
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
	 * Same validate-or-restore rule as checkTFactorInput, applied to the exponent coefficient.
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
	 * Same validate-or-restore rule as checkTFactorInput, applied to the magnitude of the
	 * exponent's constant.
	 */
	void checkTExpConstInput(){
		try{
        		TFraction tf = new TFraction(tfExpConst.getText());				
			if(!currExpConst.equals(tf.toString())){
	            	notifyContentChange();
	        	}
	        	currExpConst = tf.toString();
	        }catch(NumberFormatException e){
	        	tfExpConst.setText(currExpConst);
	        }catch(ArithmeticException e){
	        	tfExpConst.setText(currExpConst);
	        }
	}


        /**
         * Filtering on SELECTED gives one notice per combo change, since Swing also delivers a
         * DESELECTED event for the old item.
         */
        public void itemStateChanged(ItemEvent e) {         
            
            	if (e.getStateChange() == ItemEvent.SELECTED) {
               	 notifyContentChange();
                }
            
        }

	/**
	 * The text is parsed untrimmed, so any parse exception reaches the caller; a '-' sign negates
	 * the magnitude.
	 */
	public TFraction getFactor(){
		TFraction tf = new TFraction(tfFactor.getText());		
		if(cbSign.getSelectedItem().equals("-")){
			tf = tf.arithmetic('*', -1);
		}
		return tf;
	}

        public TFraction getExponent(){
        	// A blank power is read as 0.
        	if (tfPower.getText().trim().equals(""))
	        return new TFraction(0);
	    return new TFraction(tfPower.getText().trim());
        }         

        public TFraction getExponentConst(){
        	if (tfExpConst.getText().trim().equals(""))
	        return new TFraction(0);
	    // Sign index 0 is '+', so the magnitude is multiplied by 1, and otherwise by -1. For
	    // example, '-' with text 2 yields -2.
	    return new TFraction(tfExpConst.getText().trim()).arithmetic('*', cbExpSign.getSelectedIndex() == 0 ? 1 : -1);
        }         

        /**
         * The markup is the factor, ' func e^{', the coefficient, the variable item (blank or x)
         * and the constant. A non-negative constant gets an explicit ' + ' separator, while a
         * negative one is joined with only a space.
         */
        public String toOOString(){
		TFraction b = getExponentConst();
		String term = getFactor().toOOMath();
		term += " func e^{"
			+ getExponent().toOOMath() 
			+ " " + cbVariable.getSelectedItem()
			+ (0 <= b.doubleValue() ? " + " : " " ) 
			+ b.toOOMath()
			+ "}";

		return term;
	}
	
	public void setEditable(boolean b){
		cbSign.setEditable(b);
		tfFactor.setEditable(b);
		cbVariable.setEditable(b);
		tfPower.setEditable(b);
		cbExpSign.setEditable(b);
		tfExpConst.setEditable(b);
	}
	
	
        public void setEnabled(boolean b){
        	super.setEnabled(b);
		cbSign.setEnabled(b);
		tfFactor.setEnabled(b);
		cbVariable.setEnabled(b);
		tfPower.setEnabled(b);
		cbExpSign.setEnabled(b);
		tfExpConst.setEnabled(b);
        }

	public void keyPressed(KeyEvent e){}
	
	/**
	 * Enter runs the same checks as leaving the field.
	 */
	public void keyReleased(KeyEvent e){
		if(e.getKeyCode() == KeyEvent.VK_ENTER){
	        	if(e.getSource().equals(tfFactor)){
	        		checkTFactorInput();
	        	}else if(e.getSource().equals(tfPower)){
	   				checkTPowerInput();
	        	}else if(e.getSource().equals(tfExpConst)){
	        		checkTExpConstInput();
	        	}
		}	
	
	}
	public void keyTyped(KeyEvent e){}

       /**
        * The variable flag is true only when 'x' is chosen.
        */
       public BaseTerm getTerm(){
        	return (BaseTerm)new ExpTerm(getFactor(), getExponent(), cbVariable.getSelectedItem().equals("x"), getExponentConst());
        }

}
