package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * The phone's part under Robolectric, which starts no activity by itself: it launches the
 * manifest's launcher activity, starts the activity named by each started intent, keeps the back
 * stack, hands results back, and acts as the user (tap, menu, navigation list, dialogs, swipes,
 * back, the home-screen widget). It prints each screen's activity and texts and saves a
 * screenshot.
 */
public class Phone {
	/** An activity on the back stack, with the intent that started it. */
	static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		Screen(ActivityController<? extends Activity> controller, Intent intent) {
			this.controller = controller;
			this.intent = intent;
		}
	}

	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The top screen is at the head: push and peek.
	 */
	public final Deque<Screen> stack = new ArrayDeque<>();
	/** Intents that name no activity of the app (share, view, calendar), in the order started. */
	public final List<Intent> outside = new ArrayList<>();
	/** The widget's view while the user looks at the home screen, else null. */
	public View widget;
	private int widgetId;
	private int shots = 0;
	private int toasts = 0;
	private android.app.Dialog dialog;

	public Activity current() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/** Starts the manifest's launcher activity, as the phone's launcher does. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first launcher activity found is used; an app with none makes get(0) throw.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, info.activityInfo.name);
		start(main);
		return current();
	}

	/** Runs the main looper and lets background work go on for ms of real time. */
	public void idle(long ms) {
		// Sleeping in real time lets background threads finish, and idle() runs what they posted
		// to the main looper. The loop always runs at least once.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		} while (System.currentTimeMillis() < end);
		// One more idle() runs whatever was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** Starts the activities named by the intents started since the last call, and pops finished ones. */
	public void follow() {
		// Repeats until a pass starts and pops nothing, since a started activity may finish and a
		// resumed one may start another.
		boolean again = true;
		while (again) {
			again = false;
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				// Only explicit intents for the app's own package are started here; implicit ones
				// go to outside.
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
					widget = null; // an activity started from the home screen's widget is shown over it
					start(next);
					again = true;
				} else {
					outside.add(next);
					Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's intent
					System.out.println("  [intent] " + next + (next.getExtras() != null ? " " + next.getExtras() : "")
							+ (inner != null && inner.getExtras() != null ? " " + inner.getExtras() : ""));
				}
			}
			// The scan stops after one removal because the stack has changed; the outer loop
			// rescans it.
			for (Iterator<Screen> it = stack.iterator(); it.hasNext();) {
				Screen s = it.next();
				if (s.controller.get().isFinishing()) {
					boolean top = s == stack.peek();
					it.remove();
					s.controller.pause().stop().destroy();
					Activity back = current();
					// Only a finished top screen passes its result back and resumes the one below;
					// a finished screen lower down is just destroyed.
					if (back != null && top) {
						// receiveResult matches the result to its request by the intent that
						// started the finished screen.
						shadowOf(back).receiveResult(s.intent, shadowOf(s.controller.get()).getResultCode(),
								shadowOf(s.controller.get()).getResultIntent());
						stack.peek().controller.restart().resume().visible();
						shadowOf(Looper.getMainLooper()).idle();
					}
					again = true;
					break;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		String name = intent.getComponent().getClassName();
		// With CLEAR_TOP, an unfinished instance of the same class is reused and everything above
		// it is closed.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (Screen s : stack) {
				if (s.controller.get().getClass().getName().equals(name) && !s.controller.get().isFinishing()) {
					boolean top = s == stack.peek();
					closeAbove(s);
					// The activity gets the intent itself: paused around it when on top, else restarted.
					System.out.println("  [new intent] " + s.controller.get().getClass().getSimpleName() + (top ? " top" : ""));
					if (top) s.controller.pause(); else s.controller.restart();
					s.controller.newIntent(intent).resume();
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
		}
		if (!stack.isEmpty()) {
			// The old top is paused and stopped before the new activity is created.
			stack.peek().controller.pause().stop();
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
			System.out.println("  [start] " + type.getSimpleName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
			// Pushed before setup, so current() is the new activity while it is created.
			stack.push(new Screen(c, intent));
			// setup() runs create, start, postCreate, resume and visible.
			c.setup();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Closes the screens above the given one (all of them for null), top first: only the top one is resumed. */
	public void closeAbove(Screen s) {
		// Only the first screen popped was resumed, so it is paused and stopped; the others are
		// already stopped and are only destroyed. With null, nothing matches, so the stack is
		// emptied.
		for (boolean resumed = true; !stack.isEmpty() && stack.peek() != s; resumed = false) {
			ActivityController<? extends Activity> above = stack.pop().controller;
			(resumed ? above.pause().stop() : above).destroy();
		}
	}

	/** The root of what the user sees: the showing dialog, the widget, or the current activity. */
	public View root() {
		// The widget's view is fetched and laid out again each time, because an update replaces
		// it.
		if (widget != null) return widget = layout(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) return d.getWindow().getDecorView();
		return current().getWindow().getDecorView();
	}

	/** The texts of the visible text views, in layout order. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(root(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Blank texts are skipped, and all texts are trimmed. Hidden subtrees were skipped above.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Prints the screen's name, its texts, new toasts and dialogs already closed, and saves its screenshot under target/screens. */
	public void show() {
		String name = widget != null ? "widget" : current().getClass().getSimpleName();
		System.out.println("== " + name + " ==");
		// Only the latest toast is printed, even if several were shown since the last call.
		if (toasts < ShadowToast.shownToastCount()) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
		// A newly seen dialog is remembered either way. It is printed here only if it is already
		// closed; a showing one is the root, and its texts print below.
		if (ShadowDialog.getLatestDialog() != dialog && !(dialog = ShadowDialog.getLatestDialog()).isShowing()) {
			List<String> said = new ArrayList<>();
			collect(dialog.getWindow().getDecorView(), said);
			System.out.println("  [dialog] " + String.join(" / ", said));
		}
		for (String t : texts()) System.out.println("  " + t.replace('\n', ' '));
		View v = root();
		// A root that has not been laid out has zero size, and no screenshot is taken of it.
		if (v.getWidth() > 0 && v.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(b));
			File dir = new File("target/screens");
			dir.mkdirs();
			// The counter numbers screenshots in order, e.g. "03-widget.png".
			File f = new File(dir, String.format("%02d-%s.png", ++shots, name));
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.out.println("  [screenshot] " + f.getPath());
		}
	}

	/** The visible view whose text (or id name, given as #name) is the given one. */
	public View find(String what) {
		View v = find(root(), what);
		if (v == null) throw new IllegalArgumentException("not on screen: " + what);
		return v;
	}

	private View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// "#name" matches a resource entry name, and ids of 0 or less never match. The first match
		// in depth-first order wins.
		if (what.startsWith("#") ? v.getId() > 0 && name(v.getId()).equals(what.substring(1))
				: v instanceof TextView && ((TextView) v).getText().toString().trim().equals(what)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), what);
				if (found != null) return found;
			}
		}
		return null;
	}

	private String name(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return "";
		}
	}

	/** Taps the view: a list row is clicked as an item, else the nearest clickable view. */
	public void tap(String what) {
		View v = find(what);
		while (v != null) {
			ViewParent p = v.getParent();
			// The list check comes first at each level, so a list row is item-clicked even if the
			// row itself is clickable.
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				break;
			}
			if (v.hasOnClickListeners() || v.isClickable()) {
				v.performClick();
				break;
			}
			// If nothing up to the root is clickable, nothing is clicked.
			v = p instanceof View ? (View) p : null;
		}
		idle(300);
	}

	/** Chooses the options menu item with the given title. */
	public void menu(String title) {
		Activity a = current();
		// A fresh menu each time, so the activity builds and prepares it as when the menu opens.
		Menu m = new RoboMenu(a);
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
		a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
		for (int i = 0; i < m.size(); i++) {
			MenuItem item = m.getItem(i);
			if (title.equals(String.valueOf(item.getTitle()))) {
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				idle(300);
				return;
			}
		}
		throw new IllegalArgumentException("no menu item " + title);
	}

	/** Picks the entry with the given text in the action bar's navigation list. */
	public void nav(String entry) {
		// The position is looked up in R.array.locations, so that array must be the one the
		// navigation list shows.
		String[] entries = app.getResources().getStringArray(com.galdetix.beisbol.total.android.R.array.locations);
		((SherlockFragmentActivity) current()).getSupportActionBar().setSelectedNavigationItem(Arrays.asList(entries).indexOf(entry));
		idle(300);
	}

	/** Presses the button with the given text on the showing alert dialog. */
	public void dialog(String button) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			if (d.getButton(which) != null && button.equals(d.getButton(which).getText().toString())) {
				d.getButton(which).performClick();
				idle(300);
				return;
			}
		}
		throw new IllegalArgumentException("no button " + button);
	}

	/** Drags a finger across the view from its centre by dx, dy pixels. */
	public void drag(View v, int dx, int dy) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre is in window coordinates, and events go through the root so they reach the
		// view as real touches do.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		// Five moves 20 ms apart and the up event at 120 ms keep the stroke well within
		// ActivitySwipeDetector.MAX_DURATION. With dx 300, the moves land at 60, 120, 180, 240 and
		// 300.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle(300);
	}

	/** Presses back. */
	public void back() {
		// On the home screen, back only leaves it; the activities are not touched.
		if (widget != null) {
			widget = null;
			return;
		}
		current().onBackPressed();
		idle(300);
	}

	/**
	 * Goes to the home screen and looks at the provider's widget, placing it there first as a
	 * launcher does (AppWidgetManager binds it and sends the provider its update). A tap on one of
	 * its views sends the view's PendingIntent, which Robolectric hands to the manifest's receiver.
	 */
	public View widget(Class<? extends AppWidgetProvider> provider, int layout) {
		int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, provider));
		// A widget already bound to the provider is reused, so repeated calls do not add more
		// widgets.
		widgetId = ids.length > 0 ? ids[0] : shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
		widget = layout(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId));
		return widget;
	}

	/** Lays the widget's view out as the home screen does: the screen's width, 110dp (the provider's minHeight) high. */
	private View layout(View v) {
		android.util.DisplayMetrics m = app.getResources().getDisplayMetrics();
		v.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec((int) (110 * m.density), View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}
}
