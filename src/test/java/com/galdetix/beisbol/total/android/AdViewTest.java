package com.galdetix.beisbol.total.android;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdViewTest extends AppCase {
	@Test
	public void explore() {
		ShadowLog.stream = System.out;
		games();
		phone.idle(3000);
		for (String r : servers.requests()) System.out.println("REQ " + r);
		System.out.println(java.util.Arrays.toString(phone.app.getCacheDir().list()));
	}
}
