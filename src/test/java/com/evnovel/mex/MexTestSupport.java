package com.evnovel.mex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.MexResourceBundle;
import com.evnovel.mex.application.frames.BaseInternalFrame;

/**
 * Shared test helpers: MEX.home on a copy of cnf/, frames built as MEX builds them, component
 * search and clicks on the event thread.
 */
public final class MexTestSupport {
	private static Path home;

	private MexTestSupport() {
	}

	/**
	 * Points MEX.home at a temporary copy of the project's cnf/ folder, once per JVM, so that tests
	 * leave the tracked settings unchanged. Returns the copy's home folder.
	 */
	public static synchronized Path home() {
		// Synchronized and done once per JVM; later calls return the same folder.
		if (home == null) {
			try {
				home = Files.createTempDirectory("mex-home");
				// Relative to the working directory, so tests must run from the project root.
				// Files.list is not recursive, and Files.copy makes an empty folder for a
				// subfolder.
				Path src = Paths.get("cnf");
				Path dst = Files.createDirectories(home.resolve("cnf"));
				try (Stream<Path> files = Files.list(src)) {
					for (Path f : (Iterable<Path>) files::iterator) {
						Files.copy(f, dst.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// Set only after the copy has succeeded.
			System.setProperty("MEX.home", home.toString());
		}
		return home;
	}

	public static MexResourceBundle bundle() {
		return new MexResourceBundle(ResourceBundle.getBundle("MEX"));
	}

	/** Runs the call on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		try {
			// invokeAndWait throws an Error when called on the event thread itself, so callers
			// must not be on it.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Throwable t) {
					error.set(t);
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
		if (error.get() != null) {
			throw new IllegalStateException(error.get());
		}
		// Null for the Runnable form.
		return result.get();
	}

	public static void onEdt(Runnable run) {
		onEdt(() -> {
			run.run();
			return null;
		});
	}

	/** Builds a frame as MEX.initIFs does: (desktop, bundle), with MEX.home on the cnf copy. */
	public static <F extends BaseInternalFrame> F frame(Class<F> type) {
		home();
		// Needs a public (JDesktopPane, ResourceBundle) constructor; any other frame fails with
		// IllegalStateException.
		return onEdt(() -> type.getConstructor(JDesktopPane.class, ResourceBundle.class)
				.newInstance(new JDesktopPane(), bundle()));
	}

	/** The frame's tab whose module class has the given simple name, or null. */
	public static Component module(BaseInternalFrame frame, String simpleName) {
		// Only the first tabbed pane is searched; a frame without one throws NullPointerException.
		JTabbedPane tabs = find(frame, JTabbedPane.class, t -> true);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			Component c = tabs.getComponentAt(i);
			// Matches the simple name only, so with two classes of one name the first tab wins.
			if (c.getClass().getSimpleName().equals(simpleName)) {
				return c;
			}
		}
		return null;
	}

	/** The first component of the given type under root (depth first) that matches. */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		List<T> all = findAll(root, type, test);
		return all.isEmpty() ? null : all.get(0);
	}

	public static <T extends Component> List<T> findAll(Component root, Class<T> type, Predicate<T> test) {
		List<T> out = new ArrayList<>();
		collect(root, type, test, out);
		return out;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> out) {
		// Parent before children, so find returns the outermost match.
		if (type.isInstance(c) && test.test(type.cast(c))) {
			out.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, out);
			}
		}
	}

	/**
	 * Clicks the button while a watcher reads and closes the first message dialog it opens; returns
	 * the dialog's message, or null if it opened none.
	 */
	public static String clickAndCloseMessage(Component root, String text) {
		AtomicReference<String> message = new AtomicReference<>();
		Thread closer = new Thread(() -> {
			// Polls every 50 ms until it finds a dialog or is interrupted.
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					// Only showing dialogs that hold an option pane count.
					JOptionPane p = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, x -> true) : null;
					if (p != null) {
						message.set(String.valueOf(p.getMessage()));
						// Disposed on the event thread; this ends the modal loop that click is
						// waiting in.
						SwingUtilities.invokeLater(w::dispose);
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
		click(root, text); // returns once a modal message is closed
		// If no dialog opened, this stops the watcher and the result is null.
		closer.interrupt();
		try {
			closer.join();
		} catch (InterruptedException e) {
			// Keeps the interrupt visible to the caller.
			Thread.currentThread().interrupt();
		}
		return message.get();
	}

	/** Clicks the first button under root whose text is the given one. */
	public static void click(Component root, String text) {
		// First match in depth-first order; the text must be equal, not just contained.
		AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
		if (b == null) {
			throw new IllegalArgumentException("no button " + text);
		}
		// doClick on the event thread, so listeners have run when this returns.
		onEdt(() -> b.doClick());
	}

	/** A field of BaseModule (the control bar is protected there). */
	@SuppressWarnings("unchecked")
	public static <T> T base(BaseModule m, String name) {
		try {
			Field f = BaseModule.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(m);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
