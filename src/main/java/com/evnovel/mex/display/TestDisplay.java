/*
 * Opens a Swing window that shows one Parable, named "f" and both stretchable and movable, in a
 * DisplayF panel that spans -5 to 5 on both axes. The constructor builds the panel and main packs
 * and shows the frame. The inner PF adapts a Polynom to the Function interface.
 */
package com.evnovel.mex.display;

import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;
import com.evnovel.mex.parser.PolynomParser;
import com.evnovel.mex.polynom.Parable;
import com.evnovel.mex.polynom.Polynom;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public class TestDisplay extends JFrame {
	private static final long serialVersionUID = 1L;

	public TestDisplay() throws HeadlessException {
		PolynomParser pp = new PolynomParser();
		try {
			// A ParserException here jumps straight to the catch block, so none of the panel setup
			// below runs.
			Polynom p = (Polynom)pp.parse(new ParserString("2x+1"));
			Parable pf = new Parable(1., 0., 0.);
			pf.setStretchable(true);
			pf.setMovable(true);
			pf.setName("f");
			DisplayF d = new DisplayF();
			d.setYAxisName("f(x)");
			d.add(pf);
			d.setBounds(-5, 5, -5, 5);
			// The panel is added only if the parse succeeded; after a parse failure the frame
			// stays empty and the stack trace is printed.
			getContentPane().add(d);
		} catch(ParserException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) {
		TestDisplay td = new TestDisplay();
		td.pack();
		td.setVisible(true);
	}
	/**
	 * Wraps a Polynom so calc and toString delegate to it; it reports not draggable and returns
	 * null for its label and draggable points.
	 */
	class PF implements Function {
		Polynom p;
		public PF(Polynom p) {
			this.p = p;
		}
		public double calc( double x ) {
			return p.calc(x);
		}
		public boolean isDraggable() {
			return false;
		}
		public String toString() {
			return p.toString();
		}
		public Label getLabel() {
			return null;
		}
		public DraggeblePoint[] draggablePoints() {
			return null;
		}
		public void setDraggeblePoint(DraggeblePoint dp) {
		}
		public void addFunctionChangeListener(FunctionChangeListener listener) {
			throw new Error("Unresolved compilation problem: \n\tThe type TestDisplay.PF must implement the inherited abstract method Function.addFunctionChangeListener(FunctionChangeListener)\n");
		}
		public void setOwner(DisplayF f) {
			throw new Error("Unresolved compilation problem: \n\tThe type TestDisplay.PF must implement the inherited abstract method Function.setOwner(DisplayF)\n");
		}
		public Long getId() {
			throw new Error("Unresolved compilation problem: \n\tThe type TestDisplay.PF must implement the inherited abstract method Function.getId()\n");
		}
		public void removeFunctionChangeListener(FunctionChangeListener listener) {
			throw new Error("Unresolved compilation problem: \n\tThe type TestDisplay.PF must implement the inherited abstract method Function.removeFunctionChangeListener(FunctionChangeListener)\n");
		}
	}
}
