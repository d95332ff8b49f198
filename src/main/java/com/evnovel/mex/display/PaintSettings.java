/*
 * Holds stroke widths, font size and style, and whether draggable-point markers are drawn. Every
 * width and the font size are multiplied by factor on read, so a single setFactor call scales a
 * whole rendering.
 */
package com.evnovel.mex.display;

import java.awt.Font;

public class PaintSettings {
 	float gridWidth, axisWidth, curveWidth, dpWidth;
 	int fontSize, fontStyle;
 	boolean showDP;
 	/**
 	 * Starts at 1.0 in both constructors; only setFactor changes it.
 	 */
 	float factor;
 	
 	public PaintSettings() {
 		gridWidth = 1.0f;
 		axisWidth = 1.5f;
 		curveWidth = 1.0f;
 		dpWidth = 1.0f;
 		fontSize = 12;
 		fontStyle = Font.PLAIN;
 		showDP = true;
 		factor = 1.0f;
 	}
 	
 	public PaintSettings(float gridWidth, float axisWidth, float curveWidth, float dpWidth, int fontSize, int fontStyle, boolean showDP) {
 		this.gridWidth = gridWidth;
 		this.axisWidth = axisWidth;
 		this.curveWidth = curveWidth;
 		this.dpWidth = dpWidth;
 		this.fontSize = fontSize;
 		this.fontStyle = fontStyle;
 		this.showDP = showDP;
 		factor = 1.0f;
 	}
 	
 	public float getAxisWidth() {
 		return factor * axisWidth;	
 	}
 	
 	public float getCurveWidth() {
 		return factor * curveWidth;
 	}

 	public void setFactor(float factor) {
 		this.factor = factor;
 	}
 	
 	public float getFactor() {
 		return factor;
 	}
 	
 	public int getFontSize() {
 		// Rounded after scaling: factor 4.0 and size 8 give 32.
 		return Math.round(factor * fontSize);
 	}

 	/**
 	 * Unlike the sizes, the style is returned unscaled.
 	 */
 	public int getFontStyle() {
 		return fontStyle;
 	}

  	public float getGridWidth() {
 		return factor * gridWidth;
 	}
  	
  	public float getDpWidth() {
 		return factor * dpWidth;
 	}

  	public boolean isShowDP() {
 		return showDP;
 	}

}
