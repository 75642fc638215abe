package com.galdetix.beisbol.total.android;

import com.galdetix.beisbol.total.android.managers.LocalyticsManager;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import start.Phone;
import standin.Servers;

/**
 * Runs the app as the start does: the server stand-in up, the JVM's proxy pointed at it, and the
 * phone. The app keeps its state in singletons, which outlive a test in Robolectric's sandbox, so
 * each test begins with them as a fresh process has them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppCase {
	protected Servers servers;
	protected Phone phone;

	@Before
	public void up() throws Exception {
		// Clearing each manager's static instance makes getInstance build a fresh one. A manager
		// left off this list carries state into the next test.
		for (String name : new String[] {"AlineacionManager", "CalendarioPartidosManager", "ConnectionManager",
				"DetallesJugadorManager", "DetallesManager", "EquiposManager", "EstadisticasManager",
				"LogosViewManager", "NoticiasManager", "PartidosManager", "PosicionesManager", "PrefManager"}) {
			Class<?> c = Class.forName("com.galdetix.beisbol.total.android.managers." + name);
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals("instance")) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		ActivityManager.position = 0;
		for (String name : new String[] {"position", "partman", "partidos"}) { // the home-screen widget's state
			Field f = PartidosWidget.class.getDeclaredField(name);
			f.setAccessible(true);
			// Position goes back to 0 and the other fields to null.
			f.set(null, name.equals("position") ? 0 : null);
		}
		// Clearing the session makes the first screen open a new one in every test.
		Field session = LocalyticsManager.class.getDeclaredField("localyticsSession");
		session.setAccessible(true);
		session.set(null, null);
		// Servers start after the reset and before the phone, so the very first launch goes
		// through the proxy.
		servers = Servers.startAsProxy();
		phone = new Phone();
	}

	/** Closes every screen, top first, so no timer or load of this test runs into the next. */
	@After
	public void down() {
		// Null closes every screen.
		phone.closeAbove(null);
		servers.stop();
	}

	/**
	 * Starts a load on a network that does not answer, leaves the screen for "Acerca de" while the
	 * load hangs, and comes back with the network up. Returns the hung load's dialog.
	 */
	protected Dialog leftWhileLoading(Runnable load) throws IOException {
		Dialog loading;
		// Port 0 picks a free port. The socket never accepts or answers, so the load hangs until
		// the port closes at the end of this block.
		try (ServerSocket silent = new ServerSocket(0)) {
			Servers.proxyTo(silent.getLocalPort());
			load.run();
			loading = ShadowDialog.getLatestDialog();
			phone.nav("Acerca de");
		}
		// The proxy points back at the servers before returning, so the reload on coming back
		// succeeds.
		Servers.proxyTo(servers.port());
		phone.back();
		phone.idle(1000);
		return loading;
	}

	/** From the launcher, past the splash and the download page, to today's games. */
	protected PartidosActivity games() {
		phone.launch();
		// Waits out the 3.5 s splash, then leaves the download page through "Salir".
		phone.idle(3500);
		phone.tap("Salir");
		phone.idle(1000);
		return (PartidosActivity) phone.current();
	}
}
