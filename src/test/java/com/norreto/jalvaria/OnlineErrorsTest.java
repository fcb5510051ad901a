/*
 * A Robolectric test of how the database check screen reports failures. A JDK `HttpServer` binds
 * to the host's loopback address on the port taken from `DbFunctions.HOST` and answers each
 * request with the current `reply`. For each case the test sets the reply, or removes the active
 * network for the offline case, and opens the check from Settings. It then waits for Quit and
 * asserts the expected message with no Update button.
 */
package com.norreto.jalvaria;

import static com.norreto.jalvaria.AppRunner.waitFor;
import static com.norreto.jalvaria.OnlineTest.dbCheck;
import static com.norreto.jalvaria.OnlineTest.settings;
import static com.norreto.jalvaria.OnlineTest.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvaria.common.DbFunctions;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The failures the database check shows: no network, and a server (here a canned one on the
 * stand-in's port) that answers an error code, an unreadable reply or nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineErrorsTest {

	/** What the canned server answers to every request; null drops the connection unanswered. */
	private static volatile String reply;
	/**
	 * Shared by the start and stop hooks so that one server serves every test in the class.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(DbFunctions.HOST).getPort()), 0);
		// The handler runs on the server's thread, which is why `reply` is volatile. A null reply
		// closes the exchange without sending headers, so the client gets no answer at all.
		server.createContext("/", exchange -> {
			String body = reply;
			if (body != null) {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void dbCheckShowsEachFailureWithOnlyQuit() {
		// A well-formed reply is in place before the first launch runs.
		reply = "{\"error\":false,\"date\":1}";
		ActivityController<A2_Settings> settings = settings(0);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		String offline = "offline";
		String[][] cases = {{offline, "No connection: check your network and try again."},
				{"{\"error\":true,\"code\":1}", "The server's database is not ready yet."},
				{"{\"date\":1}", "The server's reply could not be understood."},
				{"{\"error\":false}", "The server's answer could not be read."},
				{"<html>busy</html>", "The server could not answer."},
				{null, "The server could not answer."}};
		for (String[] c : cases) {
			reply = c[0];
			// The offline sentinel is compared by identity, so only that string object removes the
			// network. The other cases keep the network, so the request reaches the server.
			shadowOf(connectivity).setActiveNetworkInfo(c[0] == offline ? null : network);
			A21_DbMgmt db = dbCheck(settings.get());
			waitFor(() -> shows(db, "Quit"));
			assertTrue(c[1], shows(db, c[1]));
			assertFalse(shows(db, "Update"));
			// Returning to Settings puts it back in the foreground before the next case taps its
			// check entry again.
			settings.pause().stop().start().resume();
		}
	}
}
