package com.evnovel.mex;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives modal dialogs from the test thread: a call that opens one runs later on the event
 * thread, and the dialog is found and answered from outside, so no test blocks.
 */
public final class Modal {
	private Modal() {
	}

	/** Runs the call on the event thread without waiting for it (it may open a modal dialog). */
	public static <T> CompletableFuture<T> later(Callable<T> call) {
		CompletableFuture<T> f = new CompletableFuture<>();
		// invokeLater, not invokeAndWait: a modal dialog blocks the call until it is answered, so
		// the test thread has to stay free to find and answer it.
		SwingUtilities.invokeLater(() -> {
			try {
				f.complete(call.call());
			} catch (Throwable t) {
				// Any Throwable, including assertion errors, is passed to the future so that
				// result() reports it instead of it being lost on the event thread.
				f.completeExceptionally(t);
			}
		});
		return f;
	}

	public static <T> T result(CompletableFuture<T> f) {
		try {
			// The 20 s bound makes a dialog nobody answers fail the test instead of hanging it. A
			// timeout, an interrupt and a failed call all become an AssertionError.
			return f.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The first component of the type in a showing dialog, waiting up to 20 s for one. */
	public static <T extends Component> T await(Class<T> type) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Windows and their components are read on the event thread. The test thread only
			// waits between tries.
			T found = MexTestSupport.onEdt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing()) {
						T c = MexTestSupport.find(w, type, x -> true);
						if (c != null) {
							return c;
						}
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			try {
				// Poll every 50 ms until the 20 s deadline.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	/** Answers the showing option pane with the value (an option, or YES_OPTION etc.). */
	public static JOptionPane answer(Object value) {
		JOptionPane p = await(JOptionPane.class);
		MexTestSupport.onEdt(() -> p.setValue(value));
		return p;
	}

	/** Picks the file in the showing file chooser and approves it. */
	public static void choose(File file) {
		JFileChooser fc = await(JFileChooser.class);
		MexTestSupport.onEdt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}
}
