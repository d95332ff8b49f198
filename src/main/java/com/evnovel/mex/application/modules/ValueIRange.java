/*
 * Holds an integer range low..high that is read and written as a "low;high" string. It has
 * absolute limits min and max and optional limits on the span high minus low. setDefs reads the
 * limits, the default range and the display name from the def properties, under keys made of name
 * plus a suffix. createGUI builds two right-aligned text fields for the bounds. When one field
 * loses focus, or updateValue runs while it has focus, the typed bound is clamped, the other bound
 * is moved to keep the span limits, and both fields are rewritten; only updateValue passes the
 * result on through updateVal.
 */
package com.evnovel.mex.application.modules;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ValueIRange extends Value implements FocusListener {

	private static final long serialVersionUID = 1L;

	/**
	 * min and max bound both ends of the range. maxRange and minRange limit high minus low, and a
	 * negative value switches that limit off, because the span checks only run for values of zero
	 * or more.
	 */
	int min, max, maxRange, minRange, low, high;

	JTextField tfL, tfH;

	public ValueIRange(final String modName, final String name,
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
		// Keeps max above min; for example MIN 5 with MAX 3 gives max 6.
		if (max <= min) {
			max = min + 1;
		}

		if (def.containsKey(name + ".MAX_RANGE")) {
			try {
				maxRange = Integer.parseInt(def.getProperty(name + ".MAX_RANGE"));
			} catch (NumberFormatException err) {
				maxRange = -1;
			}
		} else {
			maxRange = -1;
		}

		if (def.containsKey(name + ".MIN_RANGE")) {
			try {
				minRange = Integer.parseInt(def.getProperty(name + ".MIN_RANGE"));
			} catch (NumberFormatException err) {
				minRange = -1;
			}
		} else {
			minRange = -1;
		}

		if (def.containsKey(name + ".DEFAULT")) {
			final String range = def.getProperty(name + ".DEFAULT");
			// The split needs a semicolon after at least one character; a default without one does
			// not assign low or high here.
			if (range.indexOf(";") > 0) {
				try {
					low = Integer.parseInt(range.substring(0, range.indexOf(";")).trim());
					high = Integer.parseInt(range.substring(range.indexOf(";") + 1)
							.trim());
				} catch (NumberFormatException err) {
					low = -5;
					high = 5;
				}
			}
		} else {
			low = -5;
			high = 5;
		}

		if (def.containsKey(name + ".NAME")) {
			valName = rb.getString(def.getProperty(name + ".NAME"));
		} else {
			valName = name;
		}
	}

	@Override
	protected void setValue(final String val) {
		// Text with no semicolon past its first character leaves the range as it is. Both parts
		// are parsed before either bound is assigned, so a bad second part cannot leave a
		// half-applied update.
		if (val.indexOf(";") > 0) {
			try {
				final int newLow = Integer
						.parseInt(val.substring(0, val.indexOf(";")).trim());
				final int newHigh = Integer.parseInt(val.substring(val.indexOf(";") + 1)
						.trim());
				low = newLow;
				high = newHigh;
			} catch (NumberFormatException err) {
				low = -5;
				high = 5;
			}
		}
	}

	@Override
	protected void createGUI() {

		setLayout(new BorderLayout());
		final Box box = Box.createHorizontalBox();
		tfL = new JTextField(low + "", 8);
		tfH = new JTextField(high + "", 8);
		tfL.setHorizontalAlignment(SwingConstants.RIGHT);
		tfH.setHorizontalAlignment(SwingConstants.RIGHT);
		box.add(tfL);
		box.add(new JLabel(" - "));
		box.add(tfH);
		box.add(Box.createHorizontalGlue());
		tfL.addFocusListener(this);
		tfH.addFocusListener(this);
		add(box, BorderLayout.WEST);
		setBorder();
	}

	/**
	 * Sends the raw text of both fields joined by a semicolon, without the clamping that
	 * updateValue and focusLost apply.
	 */
	public void updateVal() {
		updateVal(tfL.getText() + ";" + tfH.getText());
	}

	@Override
	public void updateValue() {

		// Clamp the edited bound and pull the other one along to respect the range limits
		if (tfL.hasFocus()) {
			// Example with min 0, max 10, maxRange 3, minRange 1 and range 2;4: typing 4 sets low
			// to 4 and passes the maxRange test, but 4 > 4 - 1, so high becomes min(10, 5) and the
			// fields show 4;5. A value above high is ignored, yet the span checks still run.
			try {
				final int parsed = Integer.parseInt(tfL.getText().trim());
				if (parsed <= high) {
					if (parsed < min) {
						low = min;
					} else {
						low = parsed;
					}
				}

				if (maxRange >= 0) {
					if (low < high - maxRange) {
						high = low + maxRange;
					}
				}

				if (minRange >= 0) {
					if (low > high - minRange) {
						// If low sits too close to max to fit the minimum span, low is pulled down
						// first so that high can stay within max.
						if (low > max - minRange) {
							low = Math.max(min, max - minRange);
						}
						high = Math.min(max, low + minRange);
					}
				}
				tfL.setText(low + "");
				tfH.setText(high + "");
			} catch (NumberFormatException err) {
				tfL.setText(low + "");
			}
		}

		if (tfH.hasFocus()) {
			try {
				// Mirror of the low case: from 2;4 with the same limits, typing 9 sets high to 9,
				// then 2 + 3 < 9 drags low up to 6, giving 6;9.
				final int parsed = Integer.parseInt(tfH.getText().trim());
				if (low <= parsed) {
					if (max < parsed) {
						high = max;
					} else {
						high = parsed;
					}
				}

				if (maxRange >= 0) {
					if (low + maxRange < high) {
						low = high - maxRange;
					}
				}

				if (minRange >= 0) {
					if (low + minRange > high) {
						if (high < min + minRange) {
							high = Math.min(max, min + minRange);
						}
						low = Math.max(min, high - minRange);
					}
				}
				tfL.setText(low + "");
				tfH.setText(high + "");
			} catch (NumberFormatException err) {
				tfH.setText(high + "");
			}
		}
		// Runs whether or not either field had focus, so the current range is always passed on.
		updateVal(low + ";" + high);
	}

	@Override
	public void focusGained(final FocusEvent e) {
	}

	@Override
	public void focusLost(final FocusEvent e) {
		// Applies the same clamping as updateValue to whichever field lost focus, but does not
		// call updateVal.
		if (e.getSource().equals(tfL)) {
			try {
				final int parsed = Integer.parseInt(tfL.getText().trim());
				if (parsed <= high) {
					if (parsed < min) {
						low = min;
					} else {
						low = parsed;
					}
				}

				if (maxRange >= 0) {
					if (low < high - maxRange) {
						high = low + maxRange;
					}
				}

				if (minRange >= 0) {
					if (low > high - minRange) {
						if (low > max - minRange) {
							low = Math.max(min, max - minRange);
						}
						high = Math.min(max, low + minRange);
					}
				}
				tfL.setText(low + "");
				tfH.setText(high + "");
			} catch (NumberFormatException err) {
				tfL.setText(low + "");
			}
		} else if (e.getSource().equals(tfH)) {
			try {
				final int parsed = Integer.parseInt(tfH.getText().trim());
				if (low <= parsed) {
					if (max < parsed) {
						high = max;
					} else {
						high = parsed;
					}
				}

				if (maxRange >= 0) {
					if (low + maxRange < high) {
						low = high - maxRange;
					}
				}

				if (minRange >= 0) {
					if (low + minRange > high) {
						if (high < min + minRange) {
							high = Math.min(max, min + minRange);
						}
						low = Math.max(min, high - minRange);
					}
				}
				tfL.setText(low + "");
				tfH.setText(high + "");
			} catch (NumberFormatException err) {
				tfH.setText(high + "");
			}
		}
	}

	@Override
	protected void updateGUI() {
		tfL.setText(low + "");
		tfH.setText(high + "");
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public int getMaxRange() {
		return maxRange;
	}

	public int getMinRange() {
		return minRange;
	}

}
