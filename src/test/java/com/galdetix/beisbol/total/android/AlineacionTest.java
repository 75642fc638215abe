/*
 * Checks the lineup panels on a game's detail. A rightward drag on the players opens the left
 * lineup menu and a leftward one opens the right menu. Rows show each player's base marker, and
 * tapping a player opens his detail carrying his id.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galdetix.beisbol.total.android.menulateral.MenuActivityLeft;
import com.galdetix.beisbol.total.android.menulateral.MenuActivityRight;

import org.junit.Test;

import java.util.Collections;

public class AlineacionTest extends AppCase {
	/**
	 * Finds the row that holds the player's name and returns the resource id its base icon's
	 * background was built from, so markers compare as drawable ids.
	 */
	private int marker(String player) {
		View row = (View) phone.find(player).getParent();
		return shadowOf(row.findViewById(R.id.imageViewBase).getBackground()).getCreatedFromResId();
	}

	@Test
	public void swipesOpenTheLineupsAndAPlayerOpensHisDetail() {
		games();
		phone.tap("Tigres");
		phone.idle(1500);
		View players = phone.find("Carlos Rangel");
		phone.drag(players, 200, 0);
		assertEquals(MenuActivityLeft.class, phone.current().getClass());
		assertTrue(phone.texts().contains("Víctor Escalona"));
		phone.tap("Víctor Escalona");
		phone.idle(1500);
		phone.back();
		phone.current().getWindow().getDecorView().requestLayout(); // laid out again, as the phone shows it again
		phone.idle(300);
		// After coming back and laying out again, the player must appear exactly once, so
		// returning does not duplicate the rows.
		assertEquals(1, Collections.frequency(phone.texts(), "Víctor Escalona"));
		phone.back();
		assertEquals(DetallesActivity.class, phone.current().getClass());
		phone.drag(phone.find("Carlos Rangel"), -200, 0);
		assertEquals(MenuActivityRight.class, phone.current().getClass());
		assertEquals(R.drawable.firstbase, marker("Luis Mendoza"));
		assertEquals(R.drawable.currentbatter, marker("Carlos Rangel"));
		phone.tap("Luis Mendoza");
		assertEquals(DetallesJugadorActivity.class, phone.current().getClass());
		assertEquals("101", phone.current().getIntent().getStringExtra("PlayerId"));
	}
}
