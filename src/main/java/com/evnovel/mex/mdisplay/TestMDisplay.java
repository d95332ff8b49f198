/*
 * Shows a formula rendered by MDisplay in a Swing window: the constructor puts the display in the
 * frame's center, and main packs the frame to fit it before showing it.
 */
package com.evnovel.mex.mdisplay;

import java.awt.BorderLayout;
import java.awt.HeadlessException;

import javax.swing.JFrame;

public class TestMDisplay extends JFrame {
	
	private static final long serialVersionUID = 1L;

	public TestMDisplay() throws HeadlessException {
		String f="~ f ~ P_1 left [ 2 ~ left lline  ~ {2 over 3} right none right ] + 2 `=` left ( {{alignc{4x^2} } over {alignc{ y + 4 }}} right) newline alignl{nitalic{%over~%bl\u00f6dmann}}";
		
		String m="matrix{ alignr{x} # {}={} # alignl{x^2 `cdot` 5 ~ drarrow ~ divides ~ div } ## alignr{langevariable} # {}={} # alignl{nochl\u00e4ngerevariable}}";
		
		MDisplay md=new MDisplay("{}= emptyset");
		// Rebuilds the fonts at 150 pixels and reparses the stored formula, which resizes the
		// panel.
		md.setFontSize(150);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(md, BorderLayout.CENTER);
	}

	public static void main(String[] args) {
		TestMDisplay tmd=new TestMDisplay();
		
		// Pack uses the display's preferred size, which is the formula's size plus a 10-pixel
		// inset on each side.
		tmd.pack();
		tmd.setVisible(true);
	}

}
