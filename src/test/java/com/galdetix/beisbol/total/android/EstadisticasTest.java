/*
 * Walks the statistics screens. The leaders list shows the top of each category, with the user
 * icon where a photo fails. Tapping a leader opens that category's full ranking in descending
 * order. After scrolling to its end, the last player still opens his detail with his id.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdetix.beisbol.total.android.objects.Estadistica;

import java.util.Arrays;

import org.junit.Test;

public class EstadisticasTest extends AppCase {
	private ListView list() {
		return (ListView) ((FrameLayout) phone.find("#list_container")).getChildAt(0);
	}

	/** Leaders: top of each category (user icon where the photo fails); a category lists all its players best first; a player opens, also after scrolling. */
	@Test
	public void leadersThenCategoryThenPlayerAfterScrolling() {
		games();
		phone.nav("Estad\u00edsticas");
		phone.idle(1500);
		assertEquals(6, list().getCount());
		assertTrue(phone.texts().containsAll(Arrays.asList(".333 AVG", "Alexis Guevara", "Caribes de Anzo\u00e1tegui", "1.98 EFE", "Omar Chirinos")));
		// The fourth row's photo does not load, so its image falls back to the user drawable.
		ImageView noPhoto = (ImageView) list().getChildAt(3).findViewById(R.id.imageViewJugador);
		assertEquals(R.drawable.user, shadowOf(noPhoto.getDrawable()).getCreatedFromResId());

		phone.tap("Alexis Guevara");
		phone.idle(500);
		assertEquals(DetalleEstadisticaActivity.class, phone.current().getClass());
		ListView lv = list();
		assertEquals(16, lv.getCount());
		// Values are parsed as doubles, and each must be no greater than the one before it.
		for (int i = 1; i < lv.getCount(); i++) {
			assertTrue(Double.parseDouble(player(lv, i - 1).getValor()) >= Double.parseDouble(player(lv, i).getValor()));
		}
		// Two 300 px upward drags scroll to the end, which the last visible position equalling the
		// last item confirms.
		phone.drag(lv, 0, -300);
		phone.drag(lv, 0, -300);
		Estadistica last = player(lv, lv.getLastVisiblePosition());
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		phone.tap(last.getNombre() + " " + last.getApellido());
		assertEquals(DetallesJugadorActivity.class, phone.current().getClass());
		assertEquals(String.valueOf(last.getPlayerId()), phone.current().getIntent().getStringExtra("PlayerId"));
	}

	/**
	 * Reads the statistic behind a list row from its entry.
	 */
	private static Estadistica player(ListView lv, int i) {
		return ((DetalleEstadisticaActivity.EstadisticaEntry) lv.getItemAtPosition(i)).getEstadistica();
	}
}
