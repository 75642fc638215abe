/*
 * Exercises the games screen reached through games(): its rows and live marker, the day arrows, a
 * load that fails and is retried, and a day left while loading. lvOf reads the list the screen
 * puts into its container.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Servers;

public class PartidosTest extends AppCase {
	@Test
	public void gamesOfTodayAndTheDayArrows() {
		PartidosActivity a = games();
		assertTrue(phone.texts().containsAll(Arrays.asList("Cardenales", "Caribes", "Finalizado", "Tigres", "Leones", "En juego", "7:30 PM")));
		ListView lv = lvOf(a);
		// Only the third row, the game in progress, shows the live marker.
		assertEquals(View.VISIBLE, lv.getChildAt(2).findViewById(R.id.imageViewVivo).getVisibility());
		assertEquals(View.INVISIBLE, lv.getChildAt(3).findViewById(R.id.imageViewVivo).getVisibility());
		// One tap right gives a day with three games, a second a day with none; two taps left come
		// back to a day with games.
		phone.tap("#RelativeLayoutFlechaDerecha");
		assertEquals(3, lvOf(a).getCount());
		phone.tap("#RelativeLayoutFlechaDerecha");
		assertTrue(phone.texts().contains("No hay juego"));
		phone.tap("#RelativeLayoutFlechaIzquierda");
		phone.tap("#RelativeLayoutFlechaIzquierda");
		assertFalse(phone.texts().contains("No hay juego"));
		phone.tap("Tigres");
		assertEquals(DetallesActivity.class, phone.current().getClass());
	}

	@Test
	public void failedLoadShowsToastThenATapRetries() {
		PartidosActivity a = games();
		// With the server stopped the next load fails.
		servers.stop();
		phone.tap("#RelativeLayoutFlechaDerecha");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fallo de conexi"));
		assertTrue(phone.texts().contains("Toque para Actualizar"));
		assertEquals(0, ((FrameLayout) a.findViewById(R.id.list_container)).getChildCount());
		// A new server gets a new free port, and startAsProxy points the JVM's HTTP proxy at it
		// before the retry.
		servers = Servers.startAsProxy();
		phone.tap("Toque para Actualizar");
		assertEquals(3, lvOf(a).getCount());
		assertFalse(phone.texts().contains("Toque para Actualizar"));
	}

	@Test
	public void aDayLeftWhileLoadingLoadsWhenTheUserComesBack() throws Exception {
		PartidosActivity a = games();
		leftWhileLoading(() -> phone.tap("#RelativeLayoutFlechaDerecha"));
		assertEquals(3, lvOf(a).getCount());
	}

	/**
	 * Assumes the list is the container's first child; with no child getChildAt(0) gives null.
	 */
	private static ListView lvOf(PartidosActivity a) {
		return (ListView) ((FrameLayout) a.findViewById(R.id.list_container)).getChildAt(0);
	}
}
