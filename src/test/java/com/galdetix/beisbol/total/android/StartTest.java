/*
 * Starting the app shows the splash, then the download page, and Salir leads to today's games as
 * the only activity on the stack.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppCase {
	@Test
	public void splashThenDownloadPageThenGamesOfToday() {
		assertEquals(SplashActivity.class, phone.launch().getClass());
		phone.idle(3500);
		assertEquals(DownloadActivity.class, phone.current().getClass());
		phone.tap("Salir");
		phone.idle(1000);
		assertEquals(PartidosActivity.class, phone.current().getClass());
		assertEquals(1, phone.stack.size());
		assertTrue(phone.texts().containsAll(java.util.Arrays.asList("Tigres", "Leones", "En juego", "7:30 PM")));
	}
}
