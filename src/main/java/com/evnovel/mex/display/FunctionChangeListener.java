/*
 * Callback DisplayF uses to repaint when a plotted function changes.
 */
package com.evnovel.mex.display;

public interface FunctionChangeListener {
	public void notifyFunctionChange(FunctionChangeEvent evt);
}
