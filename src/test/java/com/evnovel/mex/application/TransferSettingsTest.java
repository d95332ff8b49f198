/*
 * Tests how TransferSettings is read, changed and saved in three setups. The first builds it from
 * a bare Properties object with no owner. The second loads it through MexSettings from a settings
 * file. The third builds it in memory from explicit values. The TRANSFER_SETTINGS.* keys are the
 * state shared by all three: the setters change the settings object, save writes them through the
 * owning MexSettings, and a fresh MexSettings on the same file reads them back. Tests that touch
 * disk work on a copy in a JUnit temporary directory, so the project's cnf/MEX.cnf stays as it is.
 */
package com.evnovel.mex.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading TransferSettings from the MEX.cnf keys, writing them back through MexSettings. */
class TransferSettingsTest {
	/**
	 * JUnit injects a new temporary directory for each test and deletes it afterwards, so every
	 * test starts without a MEX.cnf of its own.
	 */
	@TempDir
	Path tmp;

	@Test
	void missingOrBadValuesFallBackToTheDefaults() {
		// Each value set here is unreadable for its kind: "x" is no destination, "thin" is no
		// number, and "yes" is not the exact upper-case YES, so every getter must fall back.
		Properties p = new Properties();
		p.setProperty("TRANSFER_SETTINGS.DESTINATION", "x");
		p.setProperty("TRANSFER_SETTINGS.THICKNESS", "thin");
		p.setProperty("TRANSFER_SETTINGS.TXT_ANTI_ALIASING", "yes");
		// The first argument is null, so these settings have no owner and are read only from p.
		TransferSettings ts = new TransferSettings(null, p);
		assertEquals(TransferSettings.TO_CLIPBOARD, ts.getDestination());
		// Keys that are absent altogether give an empty graphic format and a resolution of 100.
		assertEquals("", ts.getGraphicFormat());
		assertEquals(100, ts.getUnitResolution());
		assertEquals(TransferSettings.STD_THICKNESS, ts.getThickness());
		assertEquals(TransferSettings.TEXT_FORMAT_PLAIN, ts.getTextFormat());
		assertEquals(100, ts.getTxtResolution());
		assertEquals("", ts.getGraphicTxtFormat());
		assertFalse(ts.isTextAntialiasing()); // only exactly YES is on
		assertTrue(ts.showSendDialog()); // a missing key is on

		// Removing the key and adding an explicit NO tests the other direction of each boolean: an
		// absent anti-aliasing key reads as on, while NO turns the dialog off.
		p.remove("TRANSFER_SETTINGS.TXT_ANTI_ALIASING");
		p.setProperty("TRANSFER_SETTINGS.SHOW_SEND_DIALOG", "NO");
		ts = new TransferSettings(null, p);
		assertTrue(ts.isTextAntialiasing());
		assertFalse(ts.showSendDialog());
	}

	@Test
	void settersWriteThroughAndMexSettingsSavesAndReadsThemBack() throws IOException {
		Path file = tmp.resolve("MEX.cnf");
		// The shipped file is resolved against the working directory, and the asserts below expect
		// it to hold clipboard, png and the OO text format.
		Files.copy(Path.of("cnf", "MEX.cnf"), file);
		MexSettings ms = new MexSettings(file.toString());
		TransferSettings ts = ms.getTransferSettings();
		assertEquals(TransferSettings.TO_CLIPBOARD, ts.getDestination());
		assertEquals("png", ts.getGraphicFormat());
		assertEquals(TransferSettings.TEXT_FORMAT_OO, ts.getTextFormat());

		ts.setDestination(TransferSettings.TO_FILE);
		ts.setGraphicFormat("jpg");
		ts.setUnitResolution(42);
		ts.setThickness(0.5f);
		ts.setTextFormat(TransferSettings.TEXT_FORMAT_IMG);
		ts.setGraphicTxtFormat("bmp");
		ts.setTxtResolution(77);
		ts.setTextAntialiasing(false);
		ts.setShowSendDialog(false);
		// Save is called on the TransferSettings itself; the assertions that follow prove it
		// reaches the file of the MexSettings that handed it out.
		ts.save();

		// The file is read raw with Properties to check that booleans are stored as the literal
		// text NO and not as false.
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(file.toFile())) {
			saved.load(in);
		}
		assertEquals("NO", saved.getProperty("TRANSFER_SETTINGS.TXT_ANTI_ALIASING"));
		assertEquals("NO", saved.getProperty("TRANSFER_SETTINGS.SHOW_SEND_DIALOG"));
		// A new MexSettings on the same file shows that each setter value survived the round trip;
		// the suffix getters return the formats set as jpg and bmp.
		TransferSettings back = new MexSettings(file.toString()).getTransferSettings();
		assertEquals(TransferSettings.TO_FILE, back.getDestination());
		assertEquals("jpg", back.getGraphicSuffix());
		assertEquals(42, back.getUnitResolution());
		// An exact float comparison is fine here because 0.5 is exactly representable, so writing
		// it as text and parsing it back gives the same value.
		assertEquals(0.5f, back.getThickness());
		assertEquals(TransferSettings.TEXT_FORMAT_IMG, back.getTextFormat());
		assertEquals("bmp", back.getGraphicTxtSuffix());
		assertEquals(77, back.getTxtResolution());
		assertFalse(back.isTextAntialiasing());
		assertFalse(back.showSendDialog());
	}

	@Test
	void aMissingSettingsFileGivesTheDefaultsAndIsWrittenOnSave() throws IOException {
		Path file = tmp.resolve("MEX.cnf");
		// The file does not exist yet; the constructor must not fail and must hand out default
		// transfer settings.
		MexSettings ms = new MexSettings(file.toString());
		assertEquals(TransferSettings.TO_CLIPBOARD, ms.getTransferSettings().getDestination());
		ms.getTransferSettings().setDestination(TransferSettings.TO_FILE);
		// Saving through MexSettings creates the file, which the next MexSettings then reads.
		ms.save();
		assertEquals(TransferSettings.TO_FILE, new MexSettings(file.toString()).getTransferSettings().getDestination());
	}

	@Test
	void inMemorySettingsSaveNothingAndTextSuffixFollowsTheFormat() throws IOException {
		// Built from explicit values with no owning MexSettings, so save has nowhere to write.
		TransferSettings ts = new TransferSettings(TransferSettings.TO_FILE, "png", 50, 0.1f,
				TransferSettings.TEXT_FORMAT_HTML, "png", 40, true);
		ts.setDestination(TransferSettings.TO_CLIPBOARD);
		ts.save(); // no owner: nothing is written, nothing fails
		assertEquals(TransferSettings.TO_CLIPBOARD, ts.getDestination());
		// The text file suffix depends only on the text format: HTML gives html, PLAIN and OO both
		// give txt, and IMG gives null.
		assertEquals("html", ts.getTextFileSuffix());
		ts.setTextFormat(TransferSettings.TEXT_FORMAT_PLAIN);
		assertEquals("txt", ts.getTextFileSuffix());
		ts.setTextFormat(TransferSettings.TEXT_FORMAT_OO);
		assertEquals("txt", ts.getTextFileSuffix());
		ts.setTextFormat(TransferSettings.TEXT_FORMAT_IMG);
		assertNull(ts.getTextFileSuffix());
		// The no-argument constructor defaults the text resolution to 25, unlike the fallback of
		// 100 used when a property is unreadable.
		assertEquals(25, new TransferSettings().getTxtResolution());
	}
}
