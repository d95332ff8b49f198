package com.evnovel.mex.mdisplay;

import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.mdisplay.parser.PFormula;
import com.evnovel.mex.mdisplay.parser.ParserException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** Main display class. This will be a JComponent rendering the formulae.
 * Should be placed directly into a JFrame. Should not be used so that other
 * image elements get rendered on it. Will not save it's background. Use setBackground to update
 * the background color. (You'd have to build you own border anyway!)
 */
public class MDisplay extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The root box to be displayed.
	 */
	MDisplayBox root;

	/**
	 * The size of the root box. Used for painting and calculation of size of this component.
	 */
	Size rootSize;

	/**
	 * Size of insets (top, bottom, left, right) in pixels.
	 */
	int inset;

	String formula;

	/**
	 * All information about the used fonts and so on.
	 */
	Environment env;
	
	PFormula pf;

	public MDisplay() {
		this("");
	}

	/**
	 * Builds all fonts at 18 px, parses the formula and sizes the panel to the result plus an
	 * inset on each side.
	 */
	public MDisplay(String formula) {
		this.formula=formula;
		//Create default fonts etc.
		int fs=18; //font size
		Font fontNormal = new Font("Times New Roman", Font.PLAIN, fs);
		// The small fonts are 5/9 of the normal size, so 18 px gives 10 px.
		Font fontSmall = fontNormal.deriveFont(5/9f*fs);
		Font fontNormalI = fontNormal.deriveFont(Font.ITALIC);
		Font fontSmallI = fontSmall.deriveFont(Font.ITALIC);
		Font fontNormalB = fontNormal.deriveFont(Font.BOLD);
		Font fontSmallB = fontSmall.deriveFont(Font.BOLD);
		Font fontNormalSS = new Font("SansSerif", Font.PLAIN, fs);
		Font fontSmallSS = fontNormalSS.deriveFont(5/9f*fs);
		
		// The metrics come from this component's getFontMetrics, so the environment measures text
		// as the panel renders it.
		this.env = new Environment(fontNormal, getFontMetrics(fontNormal), fontSmall, getFontMetrics(fontSmall),
				fontNormalI, getFontMetrics(fontNormalI), fontSmallI, getFontMetrics(fontSmallI),
				fontNormalB, getFontMetrics(fontNormalB), fontSmallB, getFontMetrics(fontSmallB),
				fontNormalSS, getFontMetrics(fontNormalSS), fontSmallSS, getFontMetrics(fontSmallSS));

		// Create parser
		this.pf = new PFormula(env);

		try {
			// Parse
			root = pf.parse(formula);
		} catch (ParserException e) {
			// On a parse error the exception text is shown in place of the formula, so root is
			// never null after this.
			root = new BoxNumber(env, e.toString());
		}

		// Calculate size
		rootSize = root.getSize();

		// Determine inset
		inset = 10;

		// Set size
		Dimension dim = new Dimension(rootSize.width + 2 * inset, rootSize.getHeight() + 2 * inset);
		// Width and height include the inset twice. For example, a 100x40 box with inset 10 gives
		// 120x60.
		setSize(dim);
		setPreferredSize(dim);

	}


	@Override
	public void setBackground(Color bgCol) {
		super.setBackground(bgCol);
		// env is still null if the superclass constructor calls setBackground before this class's
		// constructor has assigned it.
		if (env!=null) {
			// The tree is reparsed because each box keeps the environment it was built with. The
			// new background reaches only boxes built after the change.
			this.env = env.changeBackground(bgCol);

			// Create parser
			this.pf = new PFormula(env);

			try {
				// Parse
				root = pf.parse(formula);
			} catch (ParserException e) {
				root = new BoxNumber(env, e.toString());
			}

			// Calculate size
			rootSize = root.getSize();

			// Determine inset
			inset = 10;

			// Set size
			Dimension dim = new Dimension(rootSize.width + 2 * inset, rootSize.getHeight() + 2 * inset);
			setSize(dim);
			setPreferredSize(dim);
		}
	}

	
	/**
	 * @param fs - fontsize in pixels
	 */
	public void setFontSize(int fs) {
		// Rebuilds the environment with the default colors and alignment, then reparses the stored
		// formula at the new pixel size.
		Font fontNormal = new Font("Times New Roman", Font.PLAIN, fs);
		Font fontSmall = fontNormal.deriveFont(5/9f*fs);
		Font fontNormalI = fontNormal.deriveFont(Font.ITALIC);
		Font fontSmallI = fontSmall.deriveFont(Font.ITALIC);
		Font fontNormalB = fontNormal.deriveFont(Font.BOLD);
		Font fontSmallB = fontSmall.deriveFont(Font.BOLD);
		Font fontNormalSS = new Font("SansSerif", Font.PLAIN, fs);
		Font fontSmallSS = fontNormalSS.deriveFont(5/9f*fs);
		
		this.env = new Environment(fontNormal, getFontMetrics(fontNormal), fontSmall, getFontMetrics(fontSmall),
				fontNormalI, getFontMetrics(fontNormalI), fontSmallI, getFontMetrics(fontSmallI),
				fontNormalB, getFontMetrics(fontNormalB), fontSmallB, getFontMetrics(fontSmallB),
				fontNormalSS, getFontMetrics(fontNormalSS), fontSmallSS, getFontMetrics(fontSmallSS));

		// Create parser
		this.pf = new PFormula(env);

		try {
			// Parse
			root = pf.parse(formula);
		} catch (ParserException e) {
			root = new BoxNumber(env, e.toString());
		}

		// Calculate size
		rootSize = root.getSize();

		// Determine inset
		inset = 10;

		// Set size
		Dimension dim = new Dimension(rootSize.width + 2 * inset, rootSize.getHeight() + 2 * inset);
		setSize(dim);
		setPreferredSize(dim);

	}
	
	/**
	 * Reparses a new formula and sets the size of the main component to fit to
	 * display.
	 * 
	 * @param formula
	 */
	public void setFormula(String formula) {
		//Store formula
		this.formula=formula;
		
		// Create parser
		this.pf = new PFormula(env);

		try {
			// Parse
			root = pf.parse(formula);
		} catch (ParserException e) {
			root = new BoxNumber(env, e.toString());
		}

		// Calculate size
		rootSize = root.getSize();

		// Determine inset
		inset = 10;

		// Set size
		Dimension dim = new Dimension(rootSize.width + 2 * inset, rootSize.getHeight() + 2 * inset);
		setSize(dim);
		setPreferredSize(dim);
		// Unlike the other rebuild paths, this one also sets the minimum size and revalidates, so
		// the surrounding layout picks up the new size.
		setMinimumSize(dim);
		
		//Necessary to revalidate the container and so on.
		this.revalidate();
		this.repaint();
	}

	String getFormula() {
		return formula;
	}
	
	@Override
	public void paint(Graphics g) {
		// The panel background is written into the root's environment before drawing, so boxes
		// sharing that instance draw with the current background.
		root.getEnvironment().setBgColor(getBackground());
		paint(g, root, rootSize, inset);
	}

	/** Paints the box on the specified position.
	 * This method should be used to paint the main box on the screen instead of using the draw method.
	 * @param g The given graphics context.
	 * @param r MDisplayBox to be (re-)drawn
	 * @param rs Size of the passed MDisplayBox
	 * @param ins Size of insets in pixels
	 */
	public void paint(Graphics g, MDisplayBox r, Size rs, int ins) {
		//Clear rectangle
		g.setColor(env.getBgColor());
		// clearRect fills with the graphics background, not with the color just set.
		g.clearRect(ins, ins, rs.getWidth(), rs.getHeight());

		// smoothing
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D) g).setRenderingHint(
					RenderingHints.KEY_TEXT_ANTIALIASING,
					r.getEnvironment().isTextAntiAliasing() ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
							: RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
		
		// The fill starts at the origin so the insets get the background too. It spans the maximum
		// size, which covers the whole panel.
		g.setColor(r.getEnvironment().getBgColor());
		g.fillRect(0, 0, this.getMaximumSize().width,
				this.getMaximumSize().height);
		
		//Draw the box at the inset position
		r.draw(g, ins, ins);
	}

	/**
	 * Generates a BufferedImage of the stored formula, for use elsewhere, for
	 * in a textprocessor for example
	 */
	public Formula getRenderedFormula(TransferSettings ts) {
		return getRenderedFormula(formula, ts);
	}

	/**
	 * Generates a BufferedImage of the passed formula, for use elsewhere, for
	 * in a textprocessor for example
	 */
	public Formula getRenderedFormula(String f, TransferSettings ts) {

		// The transfer resolution is used directly as the font size in pixels, so higher values
		// give a larger image.
		int fontSize = ts.getTxtResolution();

		// Create new environment
		Font fontNormal = new Font("Times New Roman", Font.PLAIN, fontSize);
		Font fontSmall = fontNormal.deriveFont(5 / 9f * fontSize);
		Font fontNormalI = fontNormal.deriveFont(Font.ITALIC);
		Font fontSmallI = fontSmall.deriveFont(Font.ITALIC);
		Font fontNormalB = fontNormal.deriveFont(Font.BOLD);
		Font fontSmallB = fontSmall.deriveFont(Font.BOLD);
		Font fontNormalSS = new Font("SansSerif", Font.PLAIN, fontSize);
		Font fontSmallSS = fontNormalSS.deriveFont(5 / 9f * fontSize);

		// Create new environment
		Environment env = new Environment(fontNormal, getFontMetrics(fontNormal), fontSmall,
				getFontMetrics(fontSmall), fontNormalI, getFontMetrics(fontNormalI), fontSmallI,
				getFontMetrics(fontSmallI), fontNormalB, getFontMetrics(fontNormalB), fontSmallB,
				getFontMetrics(fontSmallB), fontNormalSS, getFontMetrics(fontNormalSS), fontSmallSS,
				getFontMetrics(fontSmallSS));

		// This is set on the new environment only. Boxes built with changed environments start
		// with anti-aliasing on.
		env.setTextAntiAliasing(ts.isTextAntialiasing());
		
		MDisplayBox r;
		PFormula pf=new PFormula(env);

		try {
			// Parse
			r = pf.parse(f);
		} catch (ParserException e) {
			r = new BoxNumber(env, e.toString());
		}

		// Get box and determine size
		BufferedImage bi = new BufferedImage(r.getSize().getWidth() + 2 * inset,
				r.getSize().getHeight() + 2 * inset, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.getGraphics();

		// Paint box to buffered image
		g.setClip(0, 0, bi.getWidth(), bi.getHeight());
		
		// Forces a white background on the exported image, whatever the panel color.
		r.getEnvironment().setBgColor(Color.WHITE);

		paint(g, r, r.getSize(), inset);
		

		return new Formula(f, bi);
	}
	
	MDisplayBox getMatrix() {
		// Create new environment
		Font fontNormal = new Font("Times New Roman", Font.PLAIN, 18);
		// Uses fixed 18 px normal and 10 px small fonts, independent of setFontSize.
		Font fontSmall = fontNormal.deriveFont(10f);
		Font fontNormalI = fontNormal.deriveFont(Font.ITALIC);
		Font fontSmallI = fontSmall.deriveFont(Font.ITALIC);
		Font fontNormalB = fontNormal.deriveFont(Font.BOLD);
		Font fontSmallB = fontSmall.deriveFont(Font.BOLD);
		Font fontNormalSS = new Font("SansSerif", Font.PLAIN, 18);
		Font fontSmallSS = fontNormalSS.deriveFont(10*5/9f);

		// Create new environment
		Environment env = new Environment(fontNormal, getFontMetrics(fontNormal), fontSmall,
				getFontMetrics(fontSmall), fontNormalI, getFontMetrics(fontNormalI), fontSmallI,
				getFontMetrics(fontSmallI), fontNormalB, getFontMetrics(fontNormalB), fontSmallB,
				getFontMetrics(fontSmallB), fontNormalSS, getFontMetrics(fontNormalSS), fontSmallSS,
				getFontMetrics(fontSmallSS));

		//Test
		BoxMatrix matrix=new BoxMatrix(env);
		
		// Builds a fixed sample matrix of two rows and three columns.
		matrix.add(0, 0, new BoxString(env.changeAlignment(Environment.RIGHT), "Volumen"));
		matrix.add(0, 1, new BoxNumber(env.changeAlignment(Environment.CENTER), "="));
		matrix.add(0, 2, new BoxBrace(env, new BoxOver(env, new BoxNumber(env, "123"), new BoxNumber(env, "2")), 3));
		matrix.add(1, 0, new BoxString(env.changeAlignment(Environment.RIGHT), "Fl\u00e4che"));
		matrix.add(1, 1, new BoxNumber(env.changeAlignment(Environment.CENTER), "="));
		matrix.add(1, 2, new BoxSup(env.changeAlignment(Environment.LEFT), new BoxString(env, "Kante"), new BoxNumber(env.changeFontSize(Environment.FONT_SMALL), "2")));

		return matrix;
	}

}
