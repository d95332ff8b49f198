/*
 * A Swing panel for editing one variable term. It has an operator combo, a fraction factor field,
 * a variable combo and an exponent field, laid out so the exponent sits higher than the base. The
 * two text fields are checked when they lose focus or when Enter is released. The text is parsed
 * as a TFraction, and notifyContentChange is called if its string form differs from the last
 * accepted value; otherwise the field reverts. A new combo selection calls notifyContentChange at
 * once, and getTerm builds a VarTerm from whatever the widgets hold.
 */
package com.evnovel.mex.guielements.functermfield;

import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.VarTerm;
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

public class VarField extends BaseField implements FocusListener, KeyListener,
		ItemListener {

	public static final String VAR_NAMES[] = { "a", "b", "c", "d", "e", "f",
			"m", "n", "p", "q", "r", "s", "t", "u", "v", "x", "y", "z" };

	JComboBox cbOp;
	JTextField tfFactor;
	JComboBox cbVariable;
	JTextField tfPower;

	/**
	 * Last accepted string forms of factor and exponent. They are used both to detect a real
	 * change and to restore the field after unparsable input.
	 */
	String currFactor = "1";
	String currPower = "1";

	private static final long serialVersionUID = 1L;

	public VarField(VarTerm t) {
		this();
		setValue(t);
	}

	public VarField() {
		cbOp = new JComboBox(new String[] { " ", "+", "-", "*", ":" });
		tfFactor = new JTextField(4);
		cbVariable = new JComboBox(VAR_NAMES);
		tfPower = new JTextField(3);

		cbOp.addFocusListener(this);
		tfFactor.addFocusListener(this);
		cbVariable.addFocusListener(this);
		tfPower.addFocusListener(this);
		cbOp.setBackground(Color.WHITE);
		tfFactor.setBackground(Color.WHITE);
		cbVariable.setBackground(Color.WHITE);
		tfPower.setBackground(Color.WHITE);

		tfFactor.addKeyListener(this);
		tfPower.addKeyListener(this);

		tfFactor.setText(this.currFactor);
		tfPower.setText(this.currPower);

		cbOp.addItemListener(this);
		cbVariable.addItemListener(this);

		Box field = Box.createHorizontalBox();
		Box base = Box.createHorizontalBox();
		base.add(cbOp);
		base.add(new JLabel("("));
		base.add(tfFactor);
		base.add(new JLabel(")"));
		base.add(cbVariable);
		// The strut above the base and the one below the exponent offset the two rows by 10
		// pixels, so the power reads as a superscript.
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

	public void focusGained(FocusEvent e) {
		this.setSelected(true);
	}

	public void focusLost(FocusEvent e) {
		if (e.getSource().equals(tfFactor)) {
			checkTFactorInput();
		} else if (e.getSource().equals(tfPower)) {
			checkTPowerInput();
		}
	}

	public void setValue(VarTerm t) {
		TFraction f = t.getFactor();
		TFraction e = t.getExponent();
		// The combo lists ':' for division, so '/' is shown as ':'. getOp maps it back, for
		// example '/' becomes ":" and then '/' again.
		cbOp.setSelectedItem((t.getOp() + "").replace('/', ':'));
		tfFactor.setText(f.toString());
		this.currFactor = f.toString();
		cbVariable.setSelectedItem(t.getVar());
		tfPower.setText(e.toString());
		this.currPower = e.toString();
	}

	void checkTFactorInput() {
		try {
			TFraction tf = new TFraction(tfFactor.getText());
			// Only the parsed string form is compared, so typing text that yields the same string
			// form gives no change notice. The field keeps the user's own text.
			if (!this.currFactor.equals(tf.toString())) {
				notifyContentChange();
			}
			this.currFactor = tf.toString();
		} catch (NumberFormatException e1) {
			tfFactor.setText(this.currFactor);
		} catch (ArithmeticException e1) {
			tfFactor.setText(this.currFactor);
		}
	}

	void checkTPowerInput() {
		try {
			TFraction tf = new TFraction(tfPower.getText());
			if (!this.currPower.equals(tf.toString())) {
				notifyContentChange();
			}
			this.currPower = tf.toString();
		} catch (NumberFormatException e1) {
			tfPower.setText(this.currPower);
		} catch (ArithmeticException e1) {
			tfPower.setText(this.currPower);
		}
	}

	public char getOp() {
		// The blank item gives the char ' ', and ":" gives '/'.
		return ((String) cbOp.getSelectedItem()).replace(':', '/').charAt(0);
	}

	public void itemStateChanged(ItemEvent e) {
		// One change of selection fires both a DESELECTED and a SELECTED event, so filtering gives
		// one notice per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			notifyContentChange();
		}
	}

	public TFraction getFactor() {
		// The raw text is parsed with no trim or fallback, so a parse exception reaches the
		// caller.
		TFraction tf = new TFraction(tfFactor.getText());
		return tf;
	}

	public String getVariable() {
		return (String) cbVariable.getSelectedItem();
	}

	public TFraction getExponent() {
		// A blank exponent counts as 0, not as the initial "1".
		if (tfPower.getText().trim().equals("")) {
			return new TFraction(0L);
		}
		return new TFraction(tfPower.getText().trim());
	}

	public String toOOString() {
		return getTerm().toOOMath();
	}

	public void setEditable(boolean b) {
		cbOp.setEditable(b);
		tfFactor.setEditable(b);
		cbVariable.setEditable(b);
		tfPower.setEditable(b);
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		cbOp.setEnabled(b);
		tfFactor.setEnabled(b);
		cbVariable.setEnabled(b);
		tfPower.setEnabled(b);
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * After Enter, a later focus loss checks the same text again, but it then matches the stored
	 * value, so no second notice is sent.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (e.getSource().equals(tfFactor)) {
				checkTFactorInput();
			} else if (e.getSource().equals(tfPower)) {
				checkTPowerInput();
			}
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public BaseTerm getTerm() {
		return new VarTerm(getOp(), getFactor(), getVariable(), getExponent());
	}
}
