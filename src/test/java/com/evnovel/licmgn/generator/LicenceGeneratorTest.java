/*
 * Generates a licence key by filling the generator window's fields and pressing its button, then
 * checks the key's text layout. It then expects a licence manager, using PublicKeyMex01 and a
 * temporary folder, to refuse that key.
 */
package com.evnovel.licmgn.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.evnovel.licmgn.LicManager;
import com.evnovel.licmgn.mex.PublicKeyMex01;
import com.evnovel.mex.MexTestSupport;

import org.junit.jupiter.api.Test;

class LicenceGeneratorTest {

	@Test
	void generatedKeyIsFormattedAndRefusedByMex() throws Exception {
		// The window is created and driven on the event thread; its text area is read afterwards
		// and the window is disposed.
		LicenceGenerator gen = MexTestSupport.onEdt(LicenceGenerator::new);
		MexTestSupport.onEdt(() -> {
			gen.tfLicNumber.setText("4711");
			gen.tfLicPolicy.setText("2");
			gen.tfLicContent.setText("Schule Musterstadt");
			gen.btGenerate.doClick();
		});
		String key = gen.taLicense.getText();
		gen.dispose();

		// 64 encrypted bytes: 4 lines of 4 groups of 8 hex digits, as the licence dialog takes them.
		String[] lines = key.trim().split("\n");
		assertEquals(4, lines.length);
		assertTrue(lines[0].matches("[0-9A-F]{8}( - [0-9A-F]{8}){3}"), lines[0]);

		LicManager lm = new LicManager(Files.createTempDirectory("lic").toString(), "MEX", new PublicKeyMex01());
		// Spaces, line breaks and hyphens are removed before the key is given to the manager, and
		// the policy is then expected to stay 0.
		assertFalse(lm.checkAndSaveLicenceKey(key.replaceAll("[\\s-]", "")));
		assertEquals(0, lm.getPolicy());
	}
}
