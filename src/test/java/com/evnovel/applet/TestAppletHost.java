package com.evnovel.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.evnovel.mex.MexTestSupport;

/**
 * The host's part for tests: serves NAME=VALUE parameters and runs init() and start() on the
 * event thread.
 */
@SuppressWarnings("removal")
public final class TestAppletHost implements AppletStub {
	final Map<String, String> params = new HashMap<>();

	/**
	 * Each argument is split at its first '='. One without '=' makes substring throw, and a
	 * repeated name keeps its last value.
	 */
	private TestAppletHost(String... nameValues) {
		for (String nv : nameValues) {
			int i = nv.indexOf('=');
			params.put(nv.substring(0, i), nv.substring(i + 1));
		}
	}

	/** Gives the applet its parameters, then calls init() and start() as a browser does. */
	public static <A extends Applet> A start(A applet, String... nameValues) {
		// The stub is set before init() so the applet can read its parameters there.
		applet.setStub(new TestAppletHost(nameValues));
		MexTestSupport.onEdt(() -> {
			applet.init();
			applet.start();
		});
		return applet;
	}

	public boolean isActive() { return true; }
	/**
	 * The bases and the context are null, so an applet that needs them fails under this host.
	 */
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) { }
}
