/*
 * Starts an equation applet with one parameter and checks that a button shows that text. It also
 * checks that AppletParameterPool reads parameters through the applet and returns null for a name
 * the host never set.
 */
package com.evnovel.applet.polynom;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.AbstractButton;

import com.evnovel.applet.TestAppletHost;
import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.exercises.eq.AppletMEEQA001rnd;

import org.junit.jupiter.api.Test;

class AppletParameterPoolTest {

	@Test
	void moduleAppletShowsWhatItsHostGivesIt() {
		AppletMEEQA001rnd applet = TestAppletHost.start(new AppletMEEQA001rnd(), "BUTTON_CHECK=Los geht's");
		assertNotNull(MexTestSupport.find(applet, AbstractButton.class, b -> "Los geht's".equals(b.getText())));
		assertNull(new AppletParameterPool(applet).getParameter("BUTTON_SOLVE"));
	}
}
