/*
 * Runs the help dialog's main and finds the showing MexHelpDialog among all windows on the event
 * thread. Non-breaking spaces in its page text are turned into plain spaces, and the text must
 * then contain the sample line "TTT: ttt". The dialog is disposed at the end.
 */
package com.evnovel.mex.application.help;

import static com.evnovel.mex.MexTestSupport.find;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;

class MexHelpDialogTest {
	@Test
	void mainShowsTheParameterPageOfItsSample() {
		MexHelpDialog.main(new String[0]);
		MexHelpDialog shown = onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof MexHelpDialog && w.isShowing()) {
					return (MexHelpDialog) w;
				}
			}
			return null;
		});
		assertNotNull(shown);
		JEditorPane page = find(shown, JEditorPane.class, p -> true);
		String text = onEdt(() -> page.getDocument().getText(0, page.getDocument().getLength())).replace('\u00A0', ' ');
		assertTrue(text.contains("TTT: ttt"), text);
		onEdt(shown::dispose);
	}
}
