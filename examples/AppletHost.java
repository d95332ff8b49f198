/*
 * STAND-IN for the applet host (a browser's Java plug-in, which is not served for this JDK).
 * Creates the applet named on the command line, serves it NAME=VALUE parameters from the command
 * line through an AppletStub, calls init() and start() and shows it in a window:
 *
 *   java -cp target/classes examples/AppletHost.java com.evnovel.mex.exercises.eq.AppletMEEQA001rnd 'M_RANGE=-3;3'
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The java.applet API is deprecated for removal; this silences the warnings its use raises.
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
	final Map<String, String> params = new HashMap<>();
	final Applet applet;

	/**
	 * Each argument is split at its first '=', so "M_RANGE=-3;3" gives name M_RANGE and value
	 * "-3;3". An argument without '=' makes substring throw, and a repeated name keeps its last
	 * value.
	 */
	AppletHost(Applet applet, String[] nameValues) {
		this.applet = applet;
		for (String nv : nameValues) {
			int i = nv.indexOf('=');
			params.put(nv.substring(0, i), nv.substring(i + 1));
		}
	}

	/**
	 * args[0] must name an Applet class with a public no-argument constructor. The stub is set
	 * before init() so parameters can be read there. Then init, start and the window setup run on
	 * the event thread, in the order a browser uses.
	 */
	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getConstructor().newInstance();
		AppletHost host = new AppletHost(applet, java.util.Arrays.copyOfRange(args, 1, args.length));
		applet.setStub(host);
		SwingUtilities.invokeAndWait(() -> {
			applet.init();
			applet.start();
			JFrame frame = new JFrame(args[0]);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(applet);
			frame.setSize(850, 600);
			frame.setVisible(true);
		});
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	/**
	 * Both bases are the current working directory as a file URL.
	 */
	public URL getCodeBase() {
		try {
			return new java.io.File(".").toURI().toURL();
		} catch (java.net.MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	// AppletContext: one applet, no browser
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return java.awt.Toolkit.getDefaultToolkit().getImage(url); }
	/**
	 * Lookup by name always gives null, even for the hosted applet.
	 */
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
