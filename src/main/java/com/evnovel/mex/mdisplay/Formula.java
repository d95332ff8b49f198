package com.evnovel.mex.mdisplay;

import java.awt.image.BufferedImage;

/**
 * A rendered formula, to pass in this format to the clipboard, for displaying
 * in textprocessors and so on
 */
public class Formula {
	
	String formula;
	BufferedImage renderedFormula;

	public Formula(String formula, BufferedImage renderedFormula) {
		super();
		this.formula = formula;
		this.renderedFormula = renderedFormula;
	}
	
	@Override
	public String toString() {
		return formula;
	}

	public BufferedImage getRenderedFormula() {
		return renderedFormula;
	}

}
