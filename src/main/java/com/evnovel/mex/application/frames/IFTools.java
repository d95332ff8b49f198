/*
 * Builds an internal frame offering three tools, FormulaEditor, FunctionPlotter and PFinder, each
 * registered through addModule by package and class name, in that order.
 */
package com.evnovel.mex.application.frames;

import java.util.ResourceBundle;

import javax.swing.JDesktopPane;

public class IFTools extends BaseInternalFrame {
	private static final long serialVersionUID = 1L;

	public IFTools(JDesktopPane parent, ResourceBundle rb) {
		super(parent, "IF_TOOLS.NAME", 850, 600, rb);
		addModule("com.evnovel.mex.application.modules.tools", "FormulaEditor", rb);
		addModule("com.evnovel.mex.application.modules.tools", "FunctionPlotter", rb);
		addModule("com.evnovel.mex.application.modules.tools", "PFinder", rb);
	}
}
