/*
 * A 300 by 300 internal frame with all window controls, titled and placed from a shared counter.
 */
package com.evnovel.mex.application;

import javax.swing.JInternalFrame;

public class MyInternalFrame extends JInternalFrame {
	private static final long serialVersionUID = 1L;
	static int openFrameCount = 0;
	   
	static final int xOffset = 30, yOffset = 30;

	public MyInternalFrame() {
		// Counted first, so frame one is "Document #1" at (30, 30).
		super("Document #" + (++openFrameCount), true, // resizable
				true, // closable
				true, // maximizable
				true);// iconifiable

		setSize(300, 300);

		// Set the window's location.
		setLocation(xOffset * openFrameCount, yOffset * openFrameCount);
	}
}
