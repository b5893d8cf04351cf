package com.quavazo.THEONE;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavazo.docache.DoCache;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * The backend stand-in that the tests talk to, started once per JVM on a free port of this machine
 * (or the server that -Dtheone.server already names), and a wait that runs the main looper meanwhile.
 */
public final class TestBackend {
	private static BackendServer server;
	private static int port;

	private TestBackend() {
	}

	/** The running stand-in; null when -Dtheone.server names an outside one. */
	public static synchronized BackendServer server() {
		if (server == null && System.getProperty("theone.server") == null) {
			server = BackendServer.start(0);
			port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
			System.setProperty("theone.server", server.baseUrl());
		}
		return server;
	}

	public static synchronized void stop() {
		server().stop();
	}

	/** Starts the stand-in again on the same port: the app's URL stays, the server's state is new. */
	public static synchronized void restart() {
		server = BackendServer.start(port);
	}

	/** No user signed in: the session as logout leaves it, in memory and in DoCache. */
	public static void signOut() {
		GloableValues.currentUserBean = null;
		GloableValues.currentUserStatus = false;
		GloableValues.offerLoginStatus = 0;
		DoCache.get(RuntimeEnvironment.getApplication()).remove("currentUserBean");
	}

	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!done.call()) {
			if (System.currentTimeMillis() > deadline) {
				fail("no " + what + " within 10 s");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
