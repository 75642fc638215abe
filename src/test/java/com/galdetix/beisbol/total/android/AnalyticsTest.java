/*
 * Follows the analytics session across screens. The games screen opens one session, pausing a
 * screen uploads, and every screen tags its event on that same session. The game detail's event
 * carries the home and visiting teams as attributes.
 */
package com.galdetix.beisbol.total.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.localytics.android.LocalyticsSession;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class AnalyticsTest extends AppCase {
	@Test
	public void screensTagTheirEventsOnOneSessionAndUploadOnPause() {
		games();
		LocalyticsSession session = LocalyticsManager.localyticsSession();
		assertTrue(session.isOpen());
		int uploads = session.getUploadCount();
		phone.tap("Tigres");
		assertTrue(session.getUploadCount() > uploads); // the games screen paused
		phone.back();
		phone.nav("Posiciones");
		assertSame(session, LocalyticsManager.localyticsSession());
		// The LinkedHashSet drops repeated tags but keeps the order they were first seen, so only
		// the sequence of distinct screens is compared.
		assertEquals(asList("Splash", "Partidos", "Detalles Partido", "Posiciones"),
				new ArrayList<>(new LinkedHashSet<>(session.getTaggedEvents())));
		int detail = session.getTaggedEvents().indexOf("Detalles Partido");
		assertEquals("Tigres", session.getEventAttributes().get(detail).get("Home"));
		assertEquals("Leones", session.getEventAttributes().get(detail).get("Visita"));
	}
}
