/*
 * Checks how ConnectionManager and PrefManager handle downloaded feeds. A fetch stores the body in
 * the cache dir under the given name, and reading with the cache flag returns that file without a
 * new request. Failures set the last error to -1. An HTTP error keeps the earlier file, while a
 * body cut midway keeps nothing and no server gives null. The cache time expires after ten days,
 * and the check that finds it expired stores a new time.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.PrefManager;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import standin.Servers;

public class CacheTest extends AppCase {
	/**
	 * The games feed URL ending at its date parameter; each call appends a date.
	 */
	private static final String GAMES = "http://stats.example/ws/stats_json.aspx?metodo=Games&gameDate=";

	@Test
	public void feedIsDownloadedIntoTheCacheDirAndReadFromThereWhenTried() throws Exception {
		games();
		File feed = new File(phone.app.getCacheDir(), "partidos");
		assertTrue(feed.length() > 0);
		int requests = servers.requests().size();
		ConnectionManager cm = ConnectionManager.getInstance(phone.app);
		// With the flag true the stream comes from the cache file: the bytes equal the file and
		// the request count does not grow.
		try (InputStream in = cm.getInputStreamFrom(GAMES + "2000-01-01", "partidos", true)) {
			assertArrayEquals(Files.readAllBytes(feed.toPath()), in.readAllBytes());
		}
		assertEquals(0, cm.getLastError());
		assertEquals(requests, servers.requests().size());
	}

	@Test
	public void httpErrorOrNoNetworkGivesTheErrorTheParsersCheck() throws Exception {
		ConnectionManager cm = ConnectionManager.getInstance(phone.app);
		cm.getInputStreamFrom(GAMES + "2000-01-01", "partidos", false).close();
		assertEquals(0, cm.getLastError());
		cm.getInputStreamFrom(GAMES + "no-date", "partidos", false).close(); // 400: the old file, flagged
		assertEquals(-1, cm.getLastError());
		// Pointing the proxy at the cutting server makes this fetch receive only part of a chunk.
		Servers.proxyTo(cutMidway());
		assertNull(cm.getInputStreamFrom(GAMES + "2000-01-01", "partidos", false)); // cut midway: no stream, nothing of it kept
		assertEquals(-1, cm.getLastError());
		assertNull(cm.getFileStream("partidos"));
		// With the servers stopped nothing answers on the proxy port, so a fetch under a new name
		// fails and returns null.
		servers.stop();
		assertNull(cm.getInputStreamFrom(GAMES + "2000-01-01", "otro", false));
		assertEquals(-1, cm.getLastError());
	}

	/** A server that answers one request with the first bytes of a chunked body, then hangs up. */
	private static int cutMidway() throws IOException {
		// The socket listens on loopback with a backlog of one, and the thread serves exactly one
		// connection before the try block closes both sockets.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket s = server; Socket c = s.accept()) {
				// The request is read first, up to 8 KB, and then the reply announces a chunk of
				// hex 400, that is 1024 bytes, but sends only a few before hanging up.
				c.getInputStream().read(new byte[8192]);
				c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n[{\"GameId\"".getBytes());
			} catch (IOException e) {
			}
		}).start();
		return server.getLocalPort();
	}

	@Test
	public void cacheTimeIsTenDays() {
		PrefManager prefs = PrefManager.getInstance(phone.app);
		assertFalse(prefs.checkCacheTime()); // none kept yet: expired, and now kept
		assertTrue(prefs.checkCacheTime());
		long day = 24 * 3600 * 1000L;
		// Nine days back is inside the ten-day window, so the check passes. Eleven days back fails
		// once and stores the current time, so the next check passes.
		phone.app.getSharedPreferences(PrefManager.preferencesFileOpciones, Context.MODE_PRIVATE).edit().putLong("old_time", System.currentTimeMillis() - 9 * day).commit();
		assertTrue(prefs.checkCacheTime());
		phone.app.getSharedPreferences(PrefManager.preferencesFileOpciones, Context.MODE_PRIVATE).edit().putLong("old_time", System.currentTimeMillis() - 11 * day).commit();
		assertFalse(prefs.checkCacheTime());
		assertTrue(prefs.checkCacheTime());
	}
}
