package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PosicionesTest extends AppCase {
	/** One row per team: name, games, won, lost, games behind, as the stand-in computed them, best first. */
	@Test
	public void standingsRowPerTeam() {
		games();
		phone.nav("Posiciones");
		phone.idle(1000);
		assertEquals(PosicionesActivity.class, phone.current().getClass());
		List<String> t = phone.texts();
		int at = t.indexOf("Leones");
		// Rows are five texts per team. Games behind is ((leader W − W) + (L − leader L)) / 2:
		// Leones 4-1 leads ("-"), and Aguilas 3-1 gives (1 + 0) / 2 = 0.5.
		assertEquals(Arrays.asList("Leones", "5", "4", "1", "-", "Aguilas", "4", "3", "1", "0.5"), t.subList(at, at + 10));
		// Offset 35 is the eighth row. Cardenales 1-4 gives (3 + 3) / 2 = 3.0.
		assertEquals(Arrays.asList("Cardenales", "5", "1", "4", "3.0"), t.subList(at + 35, at + 40));
	}

	/** A failed load shows the toast and no rows. */
	@Test
	public void failedLoadShowsToast() {
		games();
		servers.stop();
		phone.nav("Posiciones");
		phone.idle(1000);
		assertEquals("Fallo de conexi\u00f3n", ShadowToast.getTextOfLatestToast());
		assertFalse(phone.texts().contains("Leones"));
	}
}
