package start;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's side of a widget's partial update, which Robolectric's AppWidgetManager leaves
 * out: as the widget service does, the new actions are merged into the views kept for the widget,
 * which then go onto the widget's view. A partial update before any full one is dropped.
 */
@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {
	/**
	 * Holds the last full views for each widget id. A partial update has nothing to merge into
	 * until one is kept.
	 */
	private final Map<Integer, RemoteViews> kept = new HashMap<>();

	@Implementation
	@Override
	protected void updateAppWidget(int appWidgetId, RemoteViews views) {
		// The object itself is kept, so later merges change it in place.
		kept.put(appWidgetId, views);
		super.updateAppWidget(appWidgetId, views);
	}

	@Implementation
	protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
		for (int id : appWidgetIds) {
			RemoteViews all = kept.get(id);
			if (all != null) {
				all.mergeRemoteViews(views);
				// Passing through updateAppWidget keeps the merged views and puts them on the
				// widget's view.
				updateAppWidget(id, all);
			}
		}
	}
}
