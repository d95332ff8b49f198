/*
 * Exercises three module jobs on the straight-line module MEP1A001rnd: Save objects to files and
 * the clipboard, the transfer settings dialog writing MEX.cnf, and the module preferences dialog
 * with its bound checks, help page, applet and HTML code and saving. moduleFiles writes the
 * module's .def and .cnf into the temporary MEX.home's cnf folder where they do not exist yet. A
 * call that opens a modal dialog runs through later on the event thread. The test thread meanwhile
 * finds and fills that dialog with choose or answer, and result waits for the call to return.
 */
package com.evnovel.mex.application;

import static com.evnovel.mex.MexTestSupport.click;
import static com.evnovel.mex.MexTestSupport.find;
import static com.evnovel.mex.MexTestSupport.home;
import static com.evnovel.mex.MexTestSupport.onEdt;
import static com.evnovel.mex.Modal.answer;
import static com.evnovel.mex.Modal.choose;
import static com.evnovel.mex.Modal.later;
import static com.evnovel.mex.Modal.result;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evnovel.mex.MexTestSupport;
import com.evnovel.mex.application.frames.BaseInternalFrame;
import com.evnovel.mex.application.modules.ValueInteger;
import com.evnovel.mex.application.modules.ValueIRange;
import com.evnovel.mex.display.DisplayF;

/**
 * Save objects, Save object preferences and Module preferences, on the straight-line module
 * MEP1A001rnd. Where its tracked cnf files are not in cnf/ yet, the test writes stand-ins into
 * the temporary MEX.home only.
 */
class ModuleJobsTest {
	/**
	 * Module name used for the frame, for the .def and .cnf files, and for the applet class name
	 * checked in the generated tags.
	 */
	static final String MOD = "MEP1A001rnd";

	/**
	 * Per-test temporary directory that the chosen files are saved into; it is separate from
	 * MEX.home.
	 */
	@TempDir
	Path tmp;

	/** cnf/MEP1A001rnd.def/.cnf in the temporary home, written only where cnf/ has none. */
	static synchronized Path moduleFiles() throws IOException {
		// The method is synchronized so that two callers cannot both see the files missing and
		// write over each other.
		Path cnf = home().resolve("cnf");
		Path def = cnf.resolve(MOD + ".def");
		// An existing .def is kept as it is. A missing one gets two integer ranges -10..10 with
		// minimum width 2, an integer denominator 2..10, a double tolerance 0..1 and a yes/no
		// flag.
		if (!Files.exists(def)) {
			// The trailing empty element makes the file end with a newline, and ISO-8859-1 is the
			// encoding Properties.load reads from a stream.
			Files.write(def, String.join("\n",
					"X_RANGE.TYPE=IRANGE", "X_RANGE.NAME=PARAM_X_RANGE", "X_RANGE.DEFAULT=-5;5",
					"X_RANGE.MIN=-10", "X_RANGE.MAX=10", "X_RANGE.MIN_RANGE=2",
					"Y_RANGE.TYPE=IRANGE", "Y_RANGE.NAME=PARAM_Y_RANGE", "Y_RANGE.DEFAULT=-5;5",
					"Y_RANGE.MIN=-10", "Y_RANGE.MAX=10", "Y_RANGE.MIN_RANGE=2",
					"MAX_DENOMINATOR.TYPE=INTEGER", "MAX_DENOMINATOR.NAME=PARAM_MAX_DENOMINATOR",
					"MAX_DENOMINATOR.DEFAULT=4", "MAX_DENOMINATOR.MIN=2", "MAX_DENOMINATOR.MAX=10",
					"TOLERANCE_M.TYPE=DOUBLE", "TOLERANCE_M.NAME=PARAM_TOLERANCE_M", "TOLERANCE_M.DEFAULT=0.001",
					"TOLERANCE_M.MIN=0", "TOLERANCE_M.MAX=1",
					"GRADIENT_ONLY.TYPE=BOOLEAN", "GRADIENT_ONLY.NAME=PARAM_GRADIENT_ONLY",
					"GRADIENT_ONLY.DEFAULT=NO", "").getBytes(StandardCharsets.ISO_8859_1));
		}
		// The values file repeats the .def defaults, so a fresh module starts with the x range
		// -5;5 and the denominator 4.
		Path vals = cnf.resolve(MOD + ".cnf");
		if (!Files.exists(vals)) {
			Files.write(vals, String.join("\n", "X_RANGE=-5;5", "Y_RANGE=-5;5", "MAX_DENOMINATOR=4",
					"TOLERANCE_M=0.001", "GRADIENT_ONLY=NO", "").getBytes(StandardCharsets.ISO_8859_1));
		}
		return cnf;
	}

	static Properties load(Path p) throws IOException {
		Properties props = new Properties();
		// try-with-resources closes the stream even when load throws.
		try (FileInputStream in = new FileInputStream(p.toFile())) {
			props.load(in);
		}
		return props;
	}

	/** The user leaves the field: its focus listeners get focusLost. */
	static void focusLeft(JTextField field) {
		// Calls the listeners directly instead of moving real focus, so the field's accept or
		// refuse logic runs even when no window has focus; this is done on the event thread, as
		// Swing requires.
		onEdt(() -> {
			FocusEvent e = new FocusEvent(field, FocusEvent.FOCUS_LOST);
			for (java.awt.event.FocusListener l : field.getFocusListeners()) {
				l.focusLost(e);
			}
		});
	}

	@Test
	void saveObjectsWritesExerciseTextGraphAndFormulaToFilesAndImageToClipboard() throws Exception {
		moduleFiles();
		MexResourceBundle rb = MexTestSupport.bundle();
		// Builds the frame on its own desktop pane and adds the module from the polynom package.
		BaseInternalFrame frame = onEdt(() -> {
			BaseInternalFrame f = new BaseInternalFrame(new JDesktopPane(), "IF_STRAIGHT_LINE.NAME", 850, 600, rb);
			f.addModule("com.evnovel.applet.polynom", MOD, rb);
			return f;
		});
		// the Save objects menu items: graph, solution
		String[] items = onEdt(frame::getTransferList);
		// Only the text format is changed between the file calls below; the 30 is the value the
		// graph width check reads as pixels per unit.
		TransferSettings toFile = new TransferSettings(TransferSettings.TO_FILE, "png", 30, 0.04f,
				TransferSettings.TEXT_FORMAT_OO, "png", 30, false);

		// transfer opens a file chooser, so it runs via later while choose approves "exercise";
		// the file then appears with the .txt extension added.
		CompletableFuture<Boolean> text = later(() -> frame.transfer(items[1], toFile));
		choose(tmp.resolve("exercise").toFile());
		assertTrue(result(text));
		String saved = new String(Files.readAllBytes(tmp.resolve("exercise.txt")), StandardCharsets.UTF_8);
		assertTrue(saved.contains(" ~=~ "), saved);

		CompletableFuture<Boolean> graph = later(() -> frame.transfer(items[0], toFile));
		choose(tmp.resolve("graph").toFile());
		assertTrue(result(graph));
		// With x range -5;5, for example, the range 10 times 30 gives an expected width of 300,
		// with 2 pixels of slack.
		BufferedImage g = ImageIO.read(tmp.resolve("graph.png").toFile());
		assertNotNull(g);
		// 30 pixels per unit of the module's x range
		assertEquals(find(frame, DisplayF.class, d -> true).getXRange().getRange() * 30, g.getWidth(), 2.0);

		// The same settings object now has the image text format, so the solution item is saved as
		// a png instead of as text.
		toFile.setTextFormat(TransferSettings.TEXT_FORMAT_IMG);
		CompletableFuture<Boolean> formula = later(() -> frame.transfer(items[1], toFile));
		choose(tmp.resolve("formula").toFile());
		assertTrue(result(formula));
		assertNotNull(ImageIO.read(tmp.resolve("formula.png").toFile()));

		TransferSettings toClipboard = new TransferSettings(TransferSettings.TO_CLIPBOARD, "png", 30, 0.04f,
				TransferSettings.TEXT_FORMAT_IMG, "png", 30, false);
		// No chooser opens for the clipboard, so the call runs directly on the event thread and
		// returns at once.
		assertTrue(onEdt(() -> frame.transfer(items[0], toClipboard)));
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		BufferedImage clip = (BufferedImage) cb.getData(DataFlavor.imageFlavor);
		// The clipboard image must match the saved graph's width, so both paths render at the same
		// resolution.
		assertEquals(g.getWidth(), clip.getWidth());
	}

	@Test
	void transferSettingsDialogSavesChangedDestinationIntoMexCnf() throws Exception {
		// Makes sure MEX.home is set before the property is read on the next line.
		home();
		// the file MEX reads its settings from
		File file = new File(new File(new File(System.getProperty("MEX.home")).getAbsoluteFile(), "cnf"), "MEX.cnf");
		MexSettings ms = new MexSettings(file.getAbsolutePath());
		MexResourceBundle rb = MexTestSupport.bundle();
		TransferSettingsDialog tsd = onEdt(() -> new TransferSettingsDialog(null,
				rb.getString("TRANSFER_SETTINGS_DIALOG.NAME"), ms.getTransferSettings(), rb));
		// Before any change the stored destination is 2, the clipboard choice, which the end of
		// the test restores.
		assertEquals("2", load(file.toPath()).getProperty("TRANSFER_SETTINGS.DESTINATION"));

		click(tsd, rb.getString("TRANSFER_SETTINGS_DIALOG.FILE"));
		// a resolution outside 1..500 is put back to the stored one
		List<JTextField> fields = MexTestSupport.findAll(tsd, JTextField.class, f -> true);
		// Only the field whose text equals the stored unit resolution is set to 0, which is
		// outside 1..500.
		onEdt(() -> fields.forEach(f -> {
			if (f.getText().equals("" + ms.getTransferSettings().getUnitResolution())) {
				f.setText("0");
			}
		}));
		// OK writes MEX.cnf: the destination becomes 1 from the File choice, and the resolution
		// stays 100 because 0 was refused.
		click(tsd, rb.getString("DIALOG.BUTTON_OK"));

		Properties saved = load(file.toPath());
		assertEquals("1", saved.getProperty("TRANSFER_SETTINGS.DESTINATION"));
		assertEquals("100", saved.getProperty("TRANSFER_SETTINGS.UNIT_RESOLUTION"));
		// A fresh MexSettings reading the same file sees TO_FILE, so the file itself changed, not
		// only the dialog.
		assertEquals(TransferSettings.TO_FILE, new MexSettings(file.getAbsolutePath()).getTransferSettings().getDestination());

		// back to the copied state for the other tests of this run
		click(tsd, rb.getString("TRANSFER_SETTINGS_DIALOG.CLIPPBOARD"));
		click(tsd, rb.getString("DIALOG.BUTTON_OK"));
		assertEquals("2", load(file.toPath()).getProperty("TRANSFER_SETTINGS.DESTINATION"));
	}

	@Test
	void modulePreferencesSaveRangeRefuseOutOfBoundsWriteAppletCodeAndShowHelp() throws Exception {
		Path cnf = moduleFiles();
		Properties def = load(cnf.resolve(MOD + ".def"));
		// OneFrameMEX builds the whole main window with only this module's frame, so trs[0] is
		// that frame.
		MEX mex = onEdt(OneFrameMEX::new);
		MexResourceBundle rb = MexTestSupport.bundle();
		BaseInternalFrame frame = mex.trs[0];
		BaseModule module = (BaseModule) MexTestSupport.module(frame, MOD);
		// Selects the module's tab and makes its frame current, so the menu action below acts on
		// this module.
		onEdt(() -> {
			find(frame, JTabbedPane.class, t -> true).setSelectedComponent(module);
			mex.setFrame(frame);
		});

		// Module > Module preferences
		CompletableFuture<Void> open = later(() -> {
			// The action shows the modal preferences dialog and blocks until it closes, so open
			// completes only after OK is clicked further down.
			mex.actionPerformed(new ActionEvent(mex, ActionEvent.ACTION_PERFORMED, "openValueDialog"));
			return null;
		});
		// The test relies on getValueDialog returning the dialog the action shows, and polls for
		// up to 20 s until it is visible.
		MexValueDialog vd = onEdt(() -> module.getValueDialog(mex, rb));
		long end = System.currentTimeMillis() + 20000;
		while (!onEdt(vd::isShowing) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(onEdt(vd::isShowing));

		ValueIRange xr = find(vd, ValueIRange.class, v -> v.getName().equals("X_RANGE"));
		// The range's two fields: index 0 is the low bound, index 1 the high bound.
		List<JTextField> lh = MexTestSupport.findAll(xr, JTextField.class, f -> true);
		int min = Integer.parseInt(def.getProperty("X_RANGE.MIN"));
		// min - 50 is far below the minimum, for example -60 for MIN -10, and leaving the field
		// sets it to the minimum.
		onEdt(() -> lh.get(0).setText("" + (min - 50)));
		focusLeft(lh.get(0));
		assertEquals("" + min, lh.get(0).getText()); // below MIN: set to MIN, as ValueIRange does
		// The range becomes -2..3, width 5, which the saved .cnf check after OK expects.
		onEdt(() -> lh.get(0).setText("-2"));
		focusLeft(lh.get(0));
		onEdt(() -> lh.get(1).setText("3"));
		focusLeft(lh.get(1));

		ValueInteger den = find(vd, ValueInteger.class, v -> v.getName().equals("MAX_DENOMINATOR"));
		JTextField tfDen = find(den, JTextField.class, f -> true);
		String oldDen = tfDen.getText();
		// One above the maximum, for example 11 for MAX 10. The field keeps its old text, which is
		// also the value later saved and written into the applet tag.
		onEdt(() -> tfDen.setText("" + (den.getMax() + 1)));
		focusLeft(tfDen);
		assertEquals(oldDen, tfDen.getText()); // above MAX: refused, the old value stays

		// Help: the parameter page
		click(vd, rb.getString("DIALOG.BUTTON_HELP"));
		// Help shows the main window's help dialog mhd, whose page must name the x range parameter
		// and the IRANGE type text.
		assertTrue(onEdt(mex.mhd::isShowing));
		JTextComponent page = find(mex.mhd, JEditorPane.class, p -> true);
		String shown = onEdt(() -> page.getDocument().getText(0, page.getDocument().getLength()));
		assertTrue(shown.contains(xr.getValName()) && shown.contains(rb.getString("HELP_DIALOG.TYPE_IRANGE")), shown);

		// Applet code: the tag goes to a file (the button is there behind the licence check)
		BaseModule.ValueDialog dialog = (BaseModule.ValueDialog) vd;
		// The button opens a file chooser, so it runs via later; choose saves "applet", which is
		// read back as applet.html.
		CompletableFuture<Void> applet = later(() -> {
			dialog.btAppletCode.doClick();
			return null;
		});
		choose(tmp.resolve("applet").toFile());
		result(applet);
		String code = new String(Files.readAllBytes(tmp.resolve("applet.html")), StandardCharsets.UTF_8);
		assertTrue(code.startsWith("<applet code=\"com.evnovel.applet.polynom.Applet" + MOD + ".class\""), code);
		assertTrue(code.contains("<param name=\"MAX_DENOMINATOR\" value=\"" + oldDen + "\">"), code);

		// HTML code to the clipboard
		CompletableFuture<Void> html = later(() -> {
			// HTML code first asks where to send the code: answer picks the clipboard button, then
			// OK dismisses the following message before the click returns.
			dialog.btHTMLCode.doClick();
			return null;
		});
		answer(rb.getString("DIALOG.BUTTON_CLIPBOARD"));
		answer(javax.swing.JOptionPane.OK_OPTION);
		result(html);
		String clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(clip.startsWith("<html>") && clip.contains("Applet" + MOD + ".class"), clip);

		// OK: saved to cnf/<module>.cnf under MEX.home, the module restarts with the new range
		click(vd, rb.getString("DIALOG.BUTTON_OK"));
		// OK closes the dialog, so the blocked action returns and open completes.
		result(open);
		Properties saved = load(cnf.resolve(MOD + ".cnf"));
		assertEquals("-2;3", saved.getProperty("X_RANGE"));
		assertEquals(oldDen, saved.getProperty("MAX_DENOMINATOR"));
		DisplayF display = find(module, DisplayF.class, d -> true);
		// btNew starts a new exercise, which takes the saved range into the display, giving bounds
		// -2 and 3.
		onEdt(() -> module.btNew.doClick());
		assertEquals(-2, display.getXRange().getB1());
		assertEquals(3, display.getXRange().getB2());
		// Both the help dialog and the window are disposed here, since this test builds its own
		// MEX.
		onEdt(() -> {
			mex.mhd.dispose();
			mex.dispose();
		});
	}

	/**
	 * MEX as its constructor builds it (settings, licence manager, menus, help dialog), with only
	 * the frame of the module under test in place of all frames of initIFs.
	 */
	static class OneFrameMEX extends MEX {
		private static final long serialVersionUID = 1L;

		@Override
		void initIFs() {
			// Same frame as in the save test, but on the window's own desktop; the solver and tool
			// arrays are set to empty arrays.
			BaseInternalFrame f = new BaseInternalFrame(desktop, "IF_STRAIGHT_LINE.NAME", 850, 600, rb);
			f.addModule("com.evnovel.applet.polynom", MOD, rb);
			trs = new BaseInternalFrame[] { f };
			slvs = new BaseInternalFrame[0];
			tools = new BaseInternalFrame[0];
		}
	}
}
