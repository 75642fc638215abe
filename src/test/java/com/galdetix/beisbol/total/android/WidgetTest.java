/*
 * Tests the games home-screen widget: paging through today's games one at a time, wrapping at both
 * ends, refreshing, opening a game and the app, and the text shown when loading fails.
 * gamesRequests counts Games calls in the server's request log, so a refresh can be seen to reach
 * the network.
 */
package com.galdetix.beisbol.total.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;

import com.galdetix.beisbol.total.android.managers.PartidosManager;

import org.junit.Test;

public class WidgetTest extends AppCase {
	/**
	 * Puts the widget on the harness's home screen and waits for its first load.
	 */
	private void home() {
		phone.widget(PartidosWidget.class, R.layout.partidos_widget);
		phone.idle(1000);
	}

	/**
	 * Log entries read "METHOD host/path?query", so this matches every Games call whatever its
	 * date.
	 */
	private long gamesRequests() {
		return servers.requests().stream().filter(r -> r.contains("metodo=Games")).count();
	}

	@Test
	public void showsTodaysGamesOneAtATimeAndOpensTheGameAndTheApp() {
		home();
		assertTrue(phone.texts().containsAll(asList("1/4", "Cardenales", "Caribes", "Finalizado")));
		phone.tap("#ButtonDown");
		phone.tap("#ButtonDown");
		assertTrue(phone.texts().containsAll(asList("3/4", "Tigres", "Leones", "En juego")));
		assertEquals(View.VISIBLE, phone.find("#imageViewFlecha").getVisibility()); // the live game's half inning
		long loads = gamesRequests();
		phone.tap("#imageViewRefresh");
		phone.idle(1000);
		// A refresh makes exactly one new Games request.
		assertEquals(loads + 1, gamesRequests());
		assertTrue(phone.texts().contains("Tigres"));
		phone.tap("#contenedor");
		assertEquals(DetallesActivity.class, phone.current().getClass());
		// Tapping the shown game selects it by id before the detail screen opens.
		assertEquals("1021", PartidosManager.getInstance().getSelectedID());
		home();
		phone.tap("#imageViewIcon");
		assertEquals(PartidosActivity.class, phone.current().getClass());
	}

	@Test
	public void upAndDownWrapAroundAlsoOnAViewMadeAgain() {
		home();
		AppWidgetManager manager = AppWidgetManager.getInstance(phone.app);
		// Rebuilds the widget's view as after a rotation, so the taps below check that the buttons
		// still work on a view made again.
		shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(manager.getAppWidgetIds(new ComponentName(phone.app, PartidosWidget.class))[0]);
		phone.tap("#ButtonUp");
		// Up from the first game wraps to the last.
		assertTrue(phone.texts().containsAll(asList("4/4", "Navegantes", "7:30 PM")));
		phone.tap("#abajo");
		assertTrue(phone.texts().containsAll(asList("1/4", "Cardenales")));
		phone.tap("#arriba");
		assertTrue(phone.texts().contains("4/4"));
		phone.tap("#ButtonDown");
		assertTrue(phone.texts().contains("1/4"));
	}

	@Test
	public void failedLoadShowsNoInformation() {
		servers.stop();
		home();
		// With the server stopped the widget shows only this message and the two button labels.
		assertEquals(asList("No hay información", "Subir", "Bajar"), phone.texts());
	}
}
