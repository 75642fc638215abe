package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;

public class MenusTest extends AppCase {
	private Intent lastOutside() {
		return phone.outside.get(phone.outside.size() - 1);
	}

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
		assertEquals("image/png", shared().getType());
		assertNotNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));
		phone.menu("Video");
		phone.dialog("Si");
		assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
		assertTrue(lastOutside().getDataString().startsWith("rtsp://"));
		phone.nav("Posiciones");
		phone.menu("Compartir");
		phone.dialog("Sí");
		assertEquals(3, phone.outside.size());
		assertEquals("image/png", shared().getType());
	}

	@Test
	public void navigationListStartsEachScreenAndMarksIt() {
		games();
		Class<?>[] screens = {PosicionesActivity.class, Calendario.class, EstadisticasActivity.class, NoticiasActivity.class};
		String[] entries = {"Posiciones", "Calendario", "Estadísticas", "Noticias"};
		for (int i = 0; i < screens.length; i++) {
			phone.nav(entries[i]);
			assertEquals(screens[i], phone.current().getClass());
			assertEquals(i + 1, ((SherlockFragmentActivity) phone.current()).getSupportActionBar().getSelectedNavigationIndex());
		}
		phone.nav("Compartir");
		assertEquals("text/plain", shared().getType());
		assertEquals(NoticiasActivity.class, phone.current().getClass());
		phone.nav("Acerca de");
		assertEquals(AcercaDeActivity.class, phone.current().getClass());
		phone.back();
		assertEquals(4, ((SherlockFragmentActivity) phone.current()).getSupportActionBar().getSelectedNavigationIndex());
		phone.nav("Partidos");
		assertEquals(PartidosActivity.class, phone.current().getClass());
		assertEquals(1, phone.stack.size());
	}
}
