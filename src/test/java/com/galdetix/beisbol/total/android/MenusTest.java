/*
 * Exercises the menu entries and the navigation list of the started app through the shared phone
 * harness. Intents that leave the app are collected in phone.outside, and both helpers read only
 * its newest entry, so each check refers to whatever was started last. One test follows screenshot
 * shares and the video link, one revisits screens left while loading, and one walks every
 * navigation entry checking the screen class and the marked index.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;

public class MenusTest extends AppCase {
	/**
	 * The newest intent started outside the app; with none yet, size() - 1 is -1 and get throws
	 * IndexOutOfBoundsException.
	 */
	private Intent lastOutside() {
		return phone.outside.get(phone.outside.size() - 1);
	}

	/**
	 * Asserts that the last intent is a chooser and unwraps the intent it carries, which holds the
	 * shared type and stream.
	 */
	private Intent shared() {
		Intent chooser = lastOutside();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareScreenshotOfGamesAndStandingsAndOpenVideo() {
		games();
		phone.menu("Compartir");
		assertTrue(phone.texts().contains("¿Desea compartir esta pantalla?"));
		phone.dialog("Si");
		assertEquals("image/jpeg", shared().getType());
		assertNotNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));
		phone.menu("Video");
		phone.dialog("Si");
		assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
		assertTrue(lastOutside().getDataString().startsWith("rtsp://"));
		phone.nav("Posiciones");
		phone.menu("Compartir");
		phone.dialog("Sí");
		// Three intents have left the app by now: the first share, the video view and this share.
		assertEquals(3, phone.outside.size());
		assertEquals("image/jpeg", shared().getType());
	}

	@Test
	public void aScreenLeftWhileLoadingLoadsWhenTheUserComesBack() throws Exception {
		games();
		for (String entry : new String[] {"Posiciones", "Calendario", "Estad\u00edsticas", "Noticias"}) {
			// Each screen must end up with content in its list container even though it was first
			// left while loading.
			Dialog loading = leftWhileLoading(() -> phone.nav(entry));
			assertTrue(entry, ((FrameLayout) phone.find("#list_container")).getChildCount() > 0);
			if (entry.equals("Noticias")) assertFalse(loading.isShowing()); // the hung load's dialog is closed
		}
	}

	@Test
	public void navigationListStartsEachScreenAndMarksIt() {
		games();
		Class<?>[] screens = {PosicionesActivity.class, Calendario.class, EstadisticasActivity.class, NoticiasActivity.class};
		String[] entries = {"Posiciones", "Calendario", "Estadísticas", "Noticias"};
		for (int i = 0; i < screens.length; i++) {
			phone.nav(entries[i]);
			assertEquals(screens[i], phone.current().getClass());
			// The four entries sit at navigation indexes 1 to 4 in this order, so Posiciones gives
			// 1 and Noticias gives 4.
			assertEquals(i + 1, ((SherlockFragmentActivity) phone.current()).getSupportActionBar().getSelectedNavigationIndex());
		}
		// Compartir from the list shares plain text and does not change the current screen.
		phone.nav("Compartir");
		assertEquals("text/plain", shared().getType());
		assertEquals(NoticiasActivity.class, phone.current().getClass());
		phone.nav("Acerca de");
		assertEquals(AcercaDeActivity.class, phone.current().getClass());
		phone.back();
		// Coming back from Acerca de, Noticias is still the marked entry.
		assertEquals(4, ((SherlockFragmentActivity) phone.current()).getSupportActionBar().getSelectedNavigationIndex());
		phone.nav("Partidos");
		assertEquals(PartidosActivity.class, phone.current().getClass());
		// Going back to Partidos leaves one activity on the stack, none of the screens opened
		// before.
		assertEquals(1, phone.stack.size());
	}
}
