package com.evnovel.mex.mdisplay;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The environment class simulates an object similar to a graphics context. But in addition, it
 * stores all fonts and associated font metrics. Transfer of the environment makes it easier to
 * simulate an environment of parentheses (they behave differently than in the environment outside
 * the parantheses) especially for different fonts and different font sizes.
 */
public class Environment {
	
	//Constants for font size:
	public final static int FONT_NORMAL = 1;
	/**
	 * FONT_NORMAL and FONT_SMALL are the only sizes the getters map. Any other fontSize makes
	 * every font and metrics getter return null.
	 */
	public final static int FONT_SMALL = 2;
	
	//Constants for textstyle:
	public final static int TEXT_PLAIN = 0;
	/**
	 * The style constants affect only getTextFont and getTextFontMetrics. getFont and
	 * getFontMetrics ignore textStyle.
	 */
	public final static int TEXT_BOLD = 1;
	public final static int TEXT_ITALIC = 2;
	
	//Constants for alignment:
	public final static int LEFT=1;
	public final static int CENTER=2;
	public final static int RIGHT=3;
	
	/**
	 * This flag is not passed through the constructors, so every environment built by a change*
	 * method starts with anti-aliasing on again.
	 */
	boolean textAntiAliasing = true;

	/**
	 * Each font pairs with the FontMetrics field of the same suffix. The getters rely on that
	 * pairing so that measured sizes fit the drawn glyphs.
	 */
	Font fontSmall;
	Font fontNormal;
	Font fontSmallSS;
	Font fontNormalSS;
	Font fontSmallI;
	Font fontNormalI;
	Font fontSmallB;
	Font fontNormalB;
	
	FontMetrics fmSmall;
	FontMetrics fmSmallI;
	FontMetrics fmSmallB;
	FontMetrics fmSmallSS;
	FontMetrics fmNormal;
	FontMetrics fmNormalI;
	FontMetrics fmNormalB;
	FontMetrics fmNormalSS;
	
	Color color;
	Color bgColor;
	
	/**
	 * fontsize. Take one of the FONT_* - constants
	 */
	int fontSize;

	/**
	 * Textstyle. Takes one of the TEXT_* - constants
	 */
	int textStyle;
	
	/**
	 * Alignment of text, strings and ints. Not for Boxes
	 */
	int alignment;

	/**
	 * The full constructor lets the change* methods copy every font and metrics reference into a
	 * new environment.
	 */
	protected Environment(Font fontNormal, FontMetrics fmNormal, Font fontSmall, FontMetrics fmSmall,
			Font fontNormalI, FontMetrics fmNormalI, Font fontSmallI, FontMetrics fmSmallI,
			Font fontNormalB, FontMetrics fmNormalB, Font fontSmallB, FontMetrics fmSmallB,
			Font fontNormalSS, FontMetrics fmNormalSS, Font fontSmallSS, FontMetrics fmSmallSS,
			Color color, Color bgColor, int alignment, int fontSize, int textstyle)
	{
		this.fontNormal = fontNormal;
		this.fmNormal = fmNormal;
		this.fontSmall = fontSmall;
		this.fmSmall = fmSmall;
		this.fontNormalI = fontNormalI;
		this.fmNormalI = fmNormalI;
		this.fontSmallI = fontSmallI;
		this.fmSmallI = fmSmallI;
		this.fontNormalB = fontNormalB;
		this.fmNormalB = fmNormalB;
		this.fontSmallB = fontSmallB;
		this.fmSmallB = fmSmallB;
		this.fontNormalSS = fontNormalSS;
		this.fmNormalSS = fmNormalSS;
		this.fontSmallSS = fontSmallSS;
		this.fmSmallSS = fmSmallSS;
		this.color = color;
		this.bgColor = bgColor;
		this.alignment = alignment;
		this.fontSize = fontSize;
		this.textStyle = textstyle;
	}
	
	
	
	/**
	 * The defaults are black on white, centred, normal size and italic text style.
	 */
	public Environment(Font fontNormal, FontMetrics fmNormal, Font fontSmall, FontMetrics fmSmall,
			Font fontNormalI, FontMetrics fmNormalI, Font fontSmallI, FontMetrics fmSmallI,
			Font fontNormalB, FontMetrics fmNormalB, Font fontSmallB, FontMetrics fmSmallB,
			Font fontNormalSS, FontMetrics fmNormalSS, Font fontSmallSS, FontMetrics fmSmallSS)
	{
		this(fontNormal, fmNormal, fontSmall, fmSmall,
				fontNormalI, fmNormalI, fontSmallI, fmSmallI,
				fontNormalB, fmNormalB, fontSmallB, fmSmallB,
				fontNormalSS, fmNormalSS, fontSmallSS, fmSmallSS,
				Color.BLACK, Color.WHITE, Environment.CENTER, Environment.FONT_NORMAL, Environment.TEXT_ITALIC);
	}
	
	/**
	 * Returns the plain font for the current size, whatever the textStyle.
	 */
	public Font getFont() {
		Font font=null;
		switch (fontSize) {
		case FONT_NORMAL:
			font = fontNormal; 
			break;
		case FONT_SMALL:
			font = fontSmall;
			break;
		}
		return font; 
	}
	
	public Font getSSFont() {
		Font font=null;
		switch (fontSize) {
		case FONT_NORMAL:
			font = fontNormalSS; 
			break;
		case FONT_SMALL:
			font = fontSmallSS;
			break;
		}
		return font; 
	}
	
	/**
	 * Picks the font by both size and style, so FONT_SMALL with TEXT_BOLD gives fontSmallB. An
	 * unknown size or style returns null.
	 */
	public Font getTextFont() {
		Font font=null;
		switch (fontSize) {
		case FONT_NORMAL:
			switch (textStyle) {
			case TEXT_PLAIN:
				font = fontNormal; 
				break;
			case TEXT_BOLD:
				font = fontNormalB; 
				break;
			case TEXT_ITALIC:
				font = fontNormalI; 
				break;
			}
			break;
		case FONT_SMALL:
			switch (textStyle) {
			case TEXT_PLAIN:
				font = fontSmall; 
				break;
			case TEXT_BOLD:
				font = fontSmallB; 
				break;
			case TEXT_ITALIC:
				font = fontSmallI; 
				break;
			}
			break;
		}
		return font; 
	}
	
	/**
	 * These metrics match getFont, not getTextFont.
	 */
	public FontMetrics getFontMetrics() {
		FontMetrics fm=null;
		switch (fontSize) {
		case FONT_NORMAL:
				fm=fmNormal; 
			break;
		case FONT_SMALL:
				fm=fmSmall;
			break;
		}
		return fm; 
	}
	
	public FontMetrics getSSFontMetrics() {
		FontMetrics fm=null;
		switch (fontSize) {
		case FONT_NORMAL:
				fm=fmNormalSS; 
			break;
		case FONT_SMALL:
				fm=fmSmallSS;
			break;
		}
		return fm; 
	}
	
	/**
	 * These metrics match getTextFont for the same size and style.
	 */
	public FontMetrics getTextFontMetrics() {
		FontMetrics fm=null;
		switch (fontSize) {
		case FONT_NORMAL:
			switch (textStyle) {
			case TEXT_PLAIN:
				fm = fmNormal; 
				break;
			case TEXT_BOLD:
				fm = fmNormalB; 
				break;
			case TEXT_ITALIC:
				fm = fmNormalI; 
				break;
			}
			break;
		case FONT_SMALL:
			switch (textStyle) {
			case TEXT_PLAIN:
				fm = fmSmall; 
				break;
			case TEXT_BOLD:
				fm = fmSmallB; 
				break;
			case TEXT_ITALIC:
				fm = fmSmallI; 
				break;
			}
			break;
		}
		return fm; 
	}

	public Color getColor() {
		return color;
	}
	

	public Color getBgColor() {
		return bgColor;
	}
	
	/**
	 * Changes this environment in place, unlike changeBackground. Every box holding this same
	 * instance sees the new color.
	 */
	public void setBgColor(Color bgColor) {
		this.bgColor=bgColor;
	}
	

	/**
	 * 
	 * @return one of the TEXT_* constants for textstyle
	 */
	public int getTextstyle() {
		return textStyle;
	}

	/**
	 * 
	 * @return one of the LEFT, CENTER or RIGHT constants for alignment
	 */
	public int getAlignment() {
		return alignment;
	}

	
	/**
	 * 
	 * @param fontSize - one of the FONT_* - constants
	 * @return The changed environment
	 */
	public Environment changeFontSize(int fontSize) {
		// Each change* method returns a new environment and leaves this one as it is. A box can
		// therefore hand its children an altered environment without affecting other boxes.
		return new Environment(fontNormal, fmNormal, fontSmall, fmSmall,
				fontNormalI, fmNormalI, fontSmallI, fmSmallI,
				fontNormalB, fmNormalB, fontSmallB, fmSmallB,
				fontNormalSS, fmNormalSS, fontSmallSS, fmSmallSS,
				color, bgColor, alignment, fontSize, textStyle);
	}
	
	/**
	 * @param textStyle - Textstyle. Takes one of the TEXT_* - constants
	 * @return The changed environment
	 */
	public Environment changeTextstyle(int textStyle) {
		return new Environment(fontNormal, fmNormal, fontSmall, fmSmall,
				fontNormalI, fmNormalI, fontSmallI, fmSmallI,
				fontNormalB, fmNormalB, fontSmallB, fmSmallB,
				fontNormalSS, fmNormalSS, fontSmallSS, fmSmallSS,
				color, bgColor, alignment, fontSize, textStyle);
	}
	
	/**
	 * @param alignment - Alignment. One of the LEFT, CENTER or RIGHT constants
	 * @return The changed environment
	 */
	public Environment changeAlignment(int alignment) {
		return new Environment(fontNormal, fmNormal, fontSmall, fmSmall,
				fontNormalI, fmNormalI, fontSmallI, fmSmallI,
				fontNormalB, fmNormalB, fontSmallB, fmSmallB,
				fontNormalSS, fmNormalSS, fontSmallSS, fmSmallSS,
				color, bgColor, alignment, fontSize, textStyle);
	}
	
	/**
	 * @param bg - background color
	 * @return The changed environment
	 */
	public Environment changeBackground(Color bg) {
		return new Environment(fontNormal, fmNormal, fontSmall, fmSmall,
				fontNormalI, fmNormalI, fontSmallI, fmSmallI,
				fontNormalB, fmNormalB, fontSmallB, fmSmallB,
				fontNormalSS, fmNormalSS, fontSmallSS, fmSmallSS,
				color, bg, alignment, fontSize, textStyle);
	}

	/**
	 * @return the textAntiAliasing
	 */
	public boolean isTextAntiAliasing() {
		return textAntiAliasing;
	}

	/**
	 * @param textAntiAliasing the textAntiAliasing to set
	 */
	public void setTextAntiAliasing(boolean textAntiAliasing) {
		this.textAntiAliasing = textAntiAliasing;
	}

}
