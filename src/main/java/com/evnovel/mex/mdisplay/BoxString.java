/*
 * A BoxNumber that shows arbitrary text, with the font and metrics getters overridden to return
 * the environment's text font.
 */
package com.evnovel.mex.mdisplay;

import java.awt.Font;
import java.awt.FontMetrics;

public class BoxString extends BoxNumber {
	public BoxString(Environment env, String s) {
		super(env,s);
	}

	protected Font getFont() {
		return this.env.getTextFont();
	}
	
	protected FontMetrics getFontMetrics() {
		return env.getTextFontMetrics();
	}

}
