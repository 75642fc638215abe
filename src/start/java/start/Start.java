package start;

import com.galdetix.beisbol.total.android.PartidosWidget;
import com.galdetix.beisbol.total.android.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import standin.Servers;

/**
 * The start: brings up the server stand-ins, points the JVM's HTTP proxy at them, and runs the
 * app's launcher activity on the phone (Robolectric). After the splash and the first screen it
 * reads the user's actions, one a line, from standard input, or separated by ';' from the system
 * property start.actions:
 * tap TEXT | tap #id | menu TITLE | nav ENTRY | dialog BUTTON | swipe left|right|up|down [TEXT|#id] | back |
 * wait SECONDS | widget | show.
 */
public class Start {
	public static void main(String[] args) {
		// Servers start before the run so the app's first requests at launch already go through
		// the proxy.
		Servers servers = Servers.startAsProxy();
		// The phone runs inside a JUnit test so that Robolectric's runner can build its sandbox
		// around it.
		Result r = new JUnitCore().run(Run.class);
		for (Failure f : r.getFailures()) System.out.println(f.getTrace());
		servers.stop();
		// Exits with 0 only when the run passed. Any thread the app left running ends here too.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void run() throws Exception {
			Phone phone = new Phone();
			phone.launch();
			// The phone is shown once on the splash and again after 3.5 s idle on the first
			// screen.
			phone.show();
			phone.idle(3500);
			phone.show();
			String given = System.getProperty("start.actions", "");
			// An unset or empty property means the actions come from standard input, read as
			// UTF-8.
			BufferedReader in = new BufferedReader(given.isEmpty() ? new InputStreamReader(System.in, "UTF-8")
					: new StringReader(given.replace(';', '\n')));
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty()) continue;
				System.out.println("> " + line);
				// The argument is everything after the first word, trimmed. It is empty for "back"
				// or "show".
				String cmd = line.split(" ")[0], arg = line.substring(cmd.length()).trim();
				switch (cmd) {
				case "tap": phone.tap(arg); break;
				case "menu": phone.menu(arg); break;
				case "nav": phone.nav(arg); break;
				case "dialog": phone.dialog(arg); break;
				case "swipe":
					String dir = arg.split(" ")[0];
					// With only a direction given, the root view is dragged. Otherwise the rest of
					// the line names the view, as in "swipe left #list".
					android.view.View on = arg.equals(dir) ? phone.root() : phone.find(arg.substring(dir.length()).trim());
					// A sideways swipe moves half the root's width and a vertical one a third of
					// its height. A 720 px wide root gives a 360 px drag.
					int w = phone.root().getWidth() / 2, h = phone.root().getHeight() / 3;
					phone.drag(on, dir.equals("right") ? w : dir.equals("left") ? -w : 0, dir.equals("down") ? h : dir.equals("up") ? -h : 0);
					break;
				case "back": phone.back(); break;
				// Seconds may be fractional: "wait 1.5" idles 1500 ms. A value that is not a
				// number throws and fails the run.
				case "wait": phone.idle((long) (Double.parseDouble(arg) * 1000)); break;
				case "widget": phone.widget(PartidosWidget.class, R.layout.partidos_widget); phone.idle(2000); break;
				case "show": break;
				default: System.out.println("  unknown: " + cmd);
				}
				// The phone is shown after every line, unknown commands included.
				phone.show();
			}
		}
	}
}
