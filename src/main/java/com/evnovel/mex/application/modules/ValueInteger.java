/*
 * Holds one integer bounded by min and max and edits it in a single right-aligned text field.
 * setDefs reads the limits, default and display name from def, under keys made of name plus a
 * suffix. focusLost and updateValue accept typed text only when it parses and lies within the
 * limits; otherwise the field is reset to the current value. updateValue then passes the current
 * value on through updateVal.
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

public class ValueInteger extends Value implements FocusListener {

	private static final long serialVersionUID = 1L;

	int min, max, current;

	JTextField tfI;

	public ValueInteger(final String modName, final String name,
			final Properties def, final Properties vals, final ResourceBundle rb) {
		super(modName, name, def, vals, rb);
	}

	@Override
	protected void setDefs() {
		if (def.containsKey(name + ".MIN")) {
			try {
				min = Integer.parseInt(def.getProperty(name + ".MIN"));
			} catch (NumberFormatException err) {
				min = -5;
			}
		} else {
			min = Integer.MIN_VALUE;
		}

		if (def.containsKey(name + ".MAX")) {
			try {
				max = Integer.parseInt(def.getProperty(name + ".MAX"));
			} catch (NumberFormatException err) {
				max = 5;
			}
		} else {
			max = Integer.MAX_VALUE;
		}
		if (max <= min) {
			max = min + 1;
		}

		if (def.containsKey(name + ".DEFAULT")) {
			final String text = def.getProperty(name + ".DEFAULT");
			try {
				current = Integer.parseInt(text.trim());
			} catch (NumberFormatException err) {
				current = -5;
			}
		} else {
			// Without a default, -5 is clamped into the limits; for example min 0 and max 10 give
			// 0.
			current = Math.min(Math.max(-5, min), max);
		}

		if (def.containsKey(name + ".NAME")) {
			valName = rb.getString(def.getProperty(name + ".NAME"));
		} else {
			valName = name;
		}
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	@Override
	protected void setValue(final String val) {
		try {
			// Unparsable text falls back to -5 without checking min or max.
			current = Integer.parseInt(val.trim());
		} catch (NumberFormatException err) {
			current = -5;
		}
	}

	@Override
	protected void createGUI() {
		setLayout(new BorderLayout());
		final Box box = Box.createHorizontalBox();
		tfI = new JTextField(current + "", 8);
		tfI.setHorizontalAlignment(SwingConstants.RIGHT);
		box.add(tfI);
		box.add(Box.createHorizontalGlue());
		tfI.addFocusListener(this);
		add(box, BorderLayout.WEST);
		setBorder();
	}

	public void updateVal() {
		// Sends the field text as typed, skipping the limit check.
		updateVal(tfI.getText());
	}

	@Override
	public void updateValue() {
		if (tfI.hasFocus()) {
			try {
				final int parsed = Integer.parseInt(tfI.getText().trim());
				if (min <= parsed && parsed <= max) {
					current = parsed;
				} else {
					tfI.setText(current + "");
				}
			} catch (NumberFormatException err) {
				tfI.setText(current + "");
			}
		}
		// Sent even when the field lacks focus, so the last accepted value is always passed on.
		updateVal(current + "");
	}

	@Override
	public void focusGained(final FocusEvent e) {
	}

	@Override
	public void focusLost(final FocusEvent e) {
		if (e.getSource().equals(tfI)) {
			try {
				final int parsed = Integer.parseInt(tfI.getText().trim());
				if (min <= parsed && parsed <= max) {
					current = parsed;
				} else {
					tfI.setText(current + "");
				}
			} catch (NumberFormatException err) {
				tfI.setText(current + "");
			}
		}
	}

	@Override
	protected void updateGUI() {
		tfI.setText(current + "");
	}

}
