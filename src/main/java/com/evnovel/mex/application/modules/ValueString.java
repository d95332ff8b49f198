/*
 * Holds a free text value edited in one left-aligned text field. setDefs takes the default and
 * display name from def, using an empty string when no default is set. The field is copied into
 * text when it loses focus, or by updateValue while it has focus. updateValue then passes text on
 * through updateVal.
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

public class ValueString extends Value implements FocusListener {

	private static final long serialVersionUID = 1L;

	String text;

	JTextField tfStr;

	public ValueString(final String modName, final String name,
			final Properties def, final Properties vals, final ResourceBundle rb) {
		super(modName, name, def, vals, rb);
	}

	@Override
	protected void setDefs() {
		if (def.containsKey(name + ".DEFAULT")) {
			text = def.getProperty(name + ".DEFAULT");
		} else {
			text = "";
		}

		if (def.containsKey(name + ".NAME")) {
			valName = rb.getString(def.getProperty(name + ".NAME"));
		} else {
			valName = name;
		}
	}

	@Override
	protected void setValue(final String val) {
		text = val;
	}

	@Override
	protected void createGUI() {
		setLayout(new BorderLayout());
		final Box box = Box.createHorizontalBox();
		tfStr = new JTextField(text, 16);
		tfStr.setHorizontalAlignment(SwingConstants.LEFT);
		box.add(tfStr);
		box.add(Box.createHorizontalGlue());
		tfStr.addFocusListener(this);
		add(box, BorderLayout.WEST);
		setBorder();
	}

	public void updateVal() {
		updateVal(tfStr.getText());
	}

	@Override
	public void updateValue() {
		// Without focus the field is not read, so the text last stored by focusLost or setValue is
		// what gets sent.
		if (tfStr.hasFocus()) {
			text = tfStr.getText();
		}
		updateVal(text);
	}

	@Override
	public void focusGained(final FocusEvent e) {
	}

	@Override
	public void focusLost(final FocusEvent e) {
		if (e.getSource().equals(tfStr)) {
			text = tfStr.getText();
		}
	}

	@Override
	protected void updateGUI() {
		tfStr.setText(text);
	}

}
