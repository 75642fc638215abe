/*
 * Checks that the About screen, reached through its navigation entry from today's games, shows the
 * version name "Version 1.0".
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AcercaDeTest extends AppCase {
	/** About shows the manifest's versionName. */
	@Test
	public void aboutShowsVersion() {
		games();
		phone.nav("Acerca de");
		assertEquals(AcercaDeActivity.class, phone.current().getClass());
		assertTrue(phone.texts().contains("Version 1.0"));
	}
}
