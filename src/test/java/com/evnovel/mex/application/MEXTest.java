/*
 * Builds the main window once for the class on the event thread, after pointing the program at a
 * test home and loading the resource bundle, and disposes it after all tests. One test checks the
 * unregistered title, the five top menus in order, the trainer and solver menu sizes, and that the
 * solver and plotter menus start disabled. The other test fills every field of the licence key
 * dialog with one made-up value and checks that OK brings the invalid-key message.
 */
package com.evnovel.mex.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenuBar;

import com.evnovel.licmgn.gui.InputField;
import com.evnovel.licmgn.gui.InputLicKeyDialog;
import com.evnovel.mex.MexTestSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MEXTest {
	/**
	 * Shared by both tests; it is built in buildAsMainDoes before any test runs and disposed in
	 * close after the last one.
	 */
	static MEX mex;
	static MexResourceBundle rb;

	@BeforeAll
	static void buildAsMainDoes() {
		MexTestSupport.home();
		rb = MexTestSupport.bundle();
		mex = MexTestSupport.onEdt(MEX::new);
	}

	@AfterAll
	static void close() {
		MexTestSupport.onEdt(() -> mex.dispose());
	}

	@Test
	void windowAndMenusAreLabelledAndGatedByTheLicence() {
		assertEquals("MEX Trainer [" + rb.getString("LIC.UNREGISTERED") + "]", mex.getTitle());
		JMenuBar bar = mex.getJMenuBar();
		String[] menus = { "MENU.FILE", "MENU.MODULE", "MENU.TOOLS", "MENU.WINDOW", "MENU.HELP" };
		assertEquals(menus.length, bar.getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			assertEquals(rb.getString(menus[i]), bar.getMenu(i).getText());
		}
		assertEquals(15, mex.cbmTrainers.getItemCount());
		assertEquals(rb.getString("IF_EQ.NAME"), mex.cbmTrainers.getItem(0).getText());
		assertEquals(8, mex.cbmSolvers.getItemCount());
		assertFalse(mex.cbmSolvers.isEnabled());
		assertFalse(mex.cbmiPlotter.isEnabled());
		assertEquals(3, mex.tools.length);
	}

	@Test
	void madeUpKeyIsRefusedAndPolicyStaysZero() throws Exception {
		InputLicKeyDialog dialog = MexTestSupport.onEdt(() -> new InputLicKeyDialog(mex, rb, MEX.licMgr));
		List<InputField> fields = MexTestSupport.findAll(dialog, InputField.class, f -> true);
		assertEquals(16, fields.size());
		// All 16 fields get the same text, so the key as a whole is that value repeated 16 times.
		MexTestSupport.onEdt(() -> fields.forEach(f -> f.setText("0123ABCD")));

		assertEquals(rb.getString("LICDIALOG.INVALID_LICENCE_KEY"),
				MexTestSupport.clickAndCloseMessage(dialog, rb.getString("LICDIALOG.OK")));
		// The refusal must leave no trace: the policy is still 0, and no licence file exists in
		// the test home.
		assertEquals(0, MEX.licMgr.getPolicy());
		assertTrue(Files.notExists(MexTestSupport.home().resolve("MEX.lic")));
		MexTestSupport.onEdt(() -> dialog.dispose());
	}
}
