/*
 * Opens player details from a game's right lineup. One player has a photo, height, weight, average
 * and season rows, and another has no photo and shows the user icon. Both end with the progress
 * bar gone.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class JugadorTest extends AppCase {
	/**
	 * The resource id behind the player's photo; the user drawable's id means the fallback icon.
	 */
	private int photo() {
		return shadowOf(((ImageView) phone.current().findViewById(R.id.JugadorimageView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playerDetailFromTheLineupWithPhotoOrUserIcon() {
		games();
		phone.tap("Tigres");
		phone.idle(1500);
		// A leftward drag on the lineup opens the right menu, where Luis Mendoza is listed.
		phone.drag(phone.find("Carlos Rangel"), -200, 0);
		phone.tap("Luis Mendoza");
		phone.idle(1500);
		assertEquals(DetallesJugadorActivity.class, phone.current().getClass());
		assertTrue(phone.texts().containsAll(Arrays.asList("Luis", "Mendoza", "Leones del Caracas", "1.80 m", "78 Kg", ".322")));
		assertTrue(((LinearLayout) phone.current().findViewById(R.id.temporadaLayout)).getChildCount() > 0);
		assertNotEquals(R.drawable.user, photo());
		assertEquals(View.GONE, phone.current().findViewById(R.id.progressBar1).getVisibility());
		phone.back();
		phone.current().getWindow().getDecorView().requestLayout(); // laid out again, as the phone shows it again
		phone.idle(300);
		// Going back and laying out again must not duplicate the lineup rows.
		assertEquals(1, Collections.frequency(phone.texts(), "Carlos Rangel"));
		phone.tap("Carlos Rangel");
		phone.idle(1500);
		// This player's detail opens with id 102.
		assertEquals("102", phone.current().getIntent().getStringExtra("PlayerId"));
		assertEquals(R.drawable.user, photo());
		assertEquals(View.GONE, phone.current().findViewById(R.id.progressBar1).getVisibility());
	}
}
