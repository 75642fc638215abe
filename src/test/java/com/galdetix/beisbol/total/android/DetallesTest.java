/*
 * Checks the game detail screen for the live game: teams, count, stadium, pitchers and batters,
 * per-inning runs and base icons. A pull to refresh with the servers down must show a connection
 * toast. It also opens a game from earlier days for its extra-inning column, and checks that the
 * leaders list is still filled after a visit to a game detail.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DetallesTest extends AppCase {
	private String text(int id) {
		return ((TextView) phone.current().findViewById(id)).getText().toString();
	}

	/**
	 * The resource id an image's drawable was built from, so base icons compare as drawable ids.
	 */
	private int image(int id) {
		return shadowOf(((ImageView) phone.current().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void liveGameDetailAndPullToRefresh() {
		games();
		phone.tap("Tigres");
		phone.idle(1500);
		Activity a = phone.current();
		assertEquals(DetallesActivity.class, a.getClass());
		assertTrue(phone.texts().containsAll(Arrays.asList("Tigres de Aragua", "Leones del Caracas", "B:2 S:1 O:1",
				"Estadio Universitario", "Carlos Rangel", "Víctor Escalona", "AVG", ".271", "EFE", "2.15", "Baja 5", "Alta 5")));
		assertEquals("3", text(R.id.textView1C));
		assertEquals("  ", text(R.id.textViewI17));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.PosNumtextView).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageViewBottom).getVisibility());
		assertEquals(R.drawable.base1, image(R.id.imageViewPrimeraBase));
		assertEquals(R.drawable.base2, image(R.id.imageViewSegundaBase));
		ListView comments = (ListView) ((FrameLayout) a.findViewById(R.id.list_container)).getChildAt(0);
		// The servers are stopped first so that the refresh the drag starts cannot connect.
		servers.stop();
		// Dragging the comments list 150 px down is the pull that starts the refresh.
		phone.drag(comments, 0, 150);
		phone.idle(1000);
		assertEquals("Fallo de conexion", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void extraInningColumnShowsTheLastInning() {
		games();
		for (int i = 0; i < 12; i++) phone.tap("#RelativeLayoutFlechaIzquierda");
		phone.tap("Leones");
		phone.idle(1500);
		// The inning-number label, invisible for the live game, is visible here, and the extra
		// column shows the last inning's runs.
		assertEquals(View.VISIBLE, phone.current().findViewById(R.id.PosNumtextView).getVisibility());
		assertEquals("0", text(R.id.textViewI19));
		assertEquals("1", text(R.id.textViewI1E));
		assertEquals("0", text(R.id.textViewI2E));
	}

	@Test
	public void leadersSurviveAGameDetail() {
		games();
		phone.nav("Estadísticas");
		phone.nav("Partidos");
		phone.tap("Tigres");
		// Returning from the detail must leave the leaders' data in place for the next visit.
		phone.back();
		phone.nav("Estadísticas");
		assertTrue(phone.texts().containsAll(Arrays.asList("Alexis Guevara", "Omar Chirinos")));
	}
}
