/*
 * Exercises the banner view on the games and calendar screens against the local servers. Each
 * banner is fetched and drawn, logged through a request, opened in a browser on tap, and cached on
 * disk with its click URL. The zone's preferences keep the ids of its newest banners. The GIF
 * tests sample pixels over time to see the frames change, and check that leaving the screen ends
 * the animation thread. The last test drives Storage directly to show a zone keeping two banners
 * and deleting the oldest one's files.
 */
package com.galdetix.beisbol.total.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;

import com.galdetix.adview.AdView;
import com.galdetix.mobilex.Storage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdViewTest extends AppCase {
	/**
	 * Reads the colour at the middle of the bitmap drawn right now, so sampling it over time shows
	 * whether the frames are changing.
	 */
	private int centre(AdView ad) {
		android.graphics.Bitmap b = ((BitmapDrawable) ad.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void gamesScreenShowsLogsOpensAndCachesItsZonesBanner() throws Exception {
		games();
		phone.idle(1000);
		AdView ad = (AdView) phone.find("#adViewPartido");
		// The decoded bitmap must be 320 pixels wide, which shows the downloaded image is what the
		// view draws.
		assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
		// The log request must carry this banner's id, its campaign and zone 338. Whatever follows
		// cb= is not compared.
		assertTrue(servers.requests().stream().anyMatch(r -> r.startsWith(
				"GET ads.example/www/delivery/lg.php?bannerid=7&campaignid=3&zoneid=338&loc=http%3A%2F%2F127.0.0.1%2Ftest.php&cb=")));
		phone.tap("#adViewPartido");
		// Intents that leave the app are recorded in outside, so the newest entry is the one the
		// tap sent.
		Intent view = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/promo/7", view.getDataString());
		File cache = phone.app.getCacheDir();
		// The cached image is named by banner id and extension, and it must match the served PNG
		// byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/banner.png").toPath()), Files.readAllBytes(new File(cache, "7.png").toPath()));
		assertEquals("http://www.example.com/promo/7", new Storage(phone.app).readCacheFile("7").get("clickurl"));
		// The zone's preferences, main_ plus the zone id, hold a count and slots numbered from 1.
		// One banner gives count 1 with id 7 in slot 1.
		SharedPreferences zone = phone.app.getSharedPreferences("main_338", Context.MODE_PRIVATE);
		assertEquals(1, zone.getInt("count", -1));
		assertEquals("7", zone.getString("1", null));
	}

	@Test
	public void gifBannerPlaysItsFrames() {
		games();
		phone.nav("Calendario");
		phone.idle(1500);
		AdView ad = (AdView) phone.find("#adViewCalendario");
		Set<Integer> colours = new HashSet<>();
		// Twelve samples 150 ms apart cover about 1800 ms, which is more than one 1200 ms pass of
		// three frames, so every colour is seen.
		for (int i = 0; i < 12; i++) {
			colours.add(centre(ad));
			phone.idle(150);
		}
		assertEquals(3, colours.size()); // red, green and blue frames, 400 ms each
		assertTrue(new File(phone.app.getCacheDir(), "8.gif").exists());
		phone.tap("#adViewCalendario"); // the click URL comes in more than one piece of text
		assertEquals("http://www.example.com/promo?banner=8&zone=calendario", phone.outside.get(phone.outside.size() - 1).getDataString());
	}

	@Test
	public void leavingTheScreenStopsItsEndlessGif() throws Exception {
		games();
		phone.nav("Calendario");
		phone.idle(1500);
		phone.back();
		Thread.sleep(1500); // the frames of the current pass, 400 ms each
		// A live thread whose stack still names an AdView inner class would mean the animation
		// kept running after the screen closed.
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.toString(t.getStackTrace()).contains("AdView$")));
	}

	@Test
	public void zoneCacheKeepsTheTwoNewestBanners() {
		Storage s = new Storage(phone.app);
		s.setZoneId("1");
		s.createPersistenceMain();
		// Banner 3 is added twice, and the repeat must not take a second slot. The four adds leave
		// count 2 with ids 2 and 3, while banner 1 is evicted and its png and json files are
		// deleted.
		for (String id : new String[] {"1", "2", "3", "3"}) {
			s.addBannerMain(id);
			s.createBannerFile(new ByteArrayInputStream(new byte[] {1, 2, 3}), id, "png");
			s.createCacheFile(id, "http://click/" + id, "http://log/" + id, "png");
		}
		File cache = phone.app.getCacheDir();
		assertFalse(new File(cache, "1.png").exists() || new File(cache, "1.json").exists());
		assertTrue(s.checkIfExists("2", "png") && s.checkIfExists("3", "png"));
		SharedPreferences zone = phone.app.getSharedPreferences("main_1", Context.MODE_PRIVATE);
		assertEquals(2, zone.getInt("count", -1));
		assertEquals("2", zone.getString("1", null));
		assertEquals("3", zone.getString("2", null));
	}
}
