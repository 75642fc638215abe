/*
 * Shows a scrolling list of news items loaded through NoticiasManager, and opens the link of a
 * tapped item in a viewer. On resume, the list is built at once if the data is already loaded.
 * Otherwise GetDataTask shows a progress dialog, loads the data in the background and then calls
 * inicializarLista. That method fills the adapter and puts a new ListView into the container. Rows
 * show a title and a picture, and a missing picture is fetched by DownloadImageTask. The static lv
 * and m_adapter fields are how the static nested tasks and the adapter reach the list currently on
 * screen.
 */
package com.galdetix.beisbol.total.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetix.adview.AdView;
import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.galdetix.beisbol.total.android.managers.NoticiasManager;
import com.galdetix.beisbol.total.android.objects.Noticia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class NoticiasActivity extends ActivityManager {
	/**
	 * Static so that the static DownloadImageTask can find the current list. inicializarLista
	 * replaces it each time it runs.
	 */
	private static ListView lv = null;
	private static IconListViewAdapter m_adapter;
	AdView ad;

	private ArrayList<NoticiasEntry> noticias = null;
	private GetDataTask hilo = null;

	/**
	 * Adapter item that wraps one Noticia. The list and the click handler read the item back with
	 * getNoticia.
	 */
	public static class NoticiasEntry {
		public NoticiasEntry(Noticia noticia) {
			estadistica = noticia;
		}

		public Noticia getNoticia() {
			return estadistica;
		}

		private Noticia estadistica;
	}

	/**
	 * Builds one row's picture in the background through the item's setImagen. It sets the result
	 * only if that row is still on screen when the task finishes.
	 */
	static class DownloadImageTask extends AsyncTask<Integer, Void, Drawable> {
		WeakReference<NoticiasActivity> context;
		NoticiasActivity activity;
		int index;
		// The adapter of the list that asked for the picture, taken on the UI thread.
		IconListViewAdapter adapter = m_adapter;

		public DownloadImageTask(NoticiasActivity noticiasActivity) {
			this.context = new WeakReference<NoticiasActivity>(noticiasActivity);
			this.activity = context.get();
		}

		@Override
		protected Drawable doInBackground(Integer... position) {
			index = position[0];
			// Runs off the UI thread; the index is the adapter position passed to execute.
			return adapter.getItem(index).getNoticia().setImagen(activity);
		}

		@Override
		protected void onPostExecute(Drawable poster) {
			if (!isCancelled()) {
				if (lv != null) {
					// Converts the adapter position to a child index among the visible rows. For
					// example, position 7 with first visible position 5 gives child 2. If the row
					// has scrolled out of view, getChildAt returns null and the picture is not
					// shown.
					View itemView = lv.getChildAt(index - lv.getFirstVisiblePosition());
					if (itemView != null) {
						ImageView itemImageView = (ImageView) itemView.findViewById(R.id.imageViewNoticia);
						if (itemImageView != null && poster != null)
							itemImageView.setImageDrawable(poster);
					}
				}
			}
		}
	}

	/**
	 * Loads the news data in the background behind a cancelable progress dialog, then rebuilds the
	 * list or shows a connection-failure toast.
	 */
	static class GetDataTask extends AsyncTask<String, Void, Integer> {
		ProgressDialog pd;
		WeakReference<NoticiasActivity> context;
		NoticiasActivity activity;

		public GetDataTask(NoticiasActivity noticiasActivity) {
			this.context = new WeakReference<NoticiasActivity>(noticiasActivity);
			this.activity = context.get();
		}

		@Override
		protected void onPreExecute() {
			if (!isCancelled())
				pd = ProgressDialog.show(activity, "Espere.", "Cargando Información", true, true);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// onPostExecute treats -1 as a failed connection. A task cancelled before this point
			// also returns -1.
			return (!isCancelled()) ? NoticiasManager.getInstance().loadData(activity) : -1;
		}

		@Override
		protected void onPostExecute(final Integer result) {

			if (!isCancelled()) {
				// Any exception from closing the dialog is ignored, so the result is still
				// handled.
				try {
					pd.cancel();
					pd = null;
				} catch (Exception e) {
				}
				if (result == -1)
					Toast.makeText(activity, "Fallo de conexión", Toast.LENGTH_LONG).show();
				else {
					activity.inicializarLista();
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (pd != null)
				pd.cancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticias);
		setBackGround();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks navigation item 4 as this screen's entry in the action bar.
		position = 4;
		getSupportActionBar().setSelectedNavigationItem(position);
		// hilo stays set after the task ends until onStop drops it, so later resumes rely on
		// isLoaded to rebuild the list, and a stopped or failed load runs again.
		if (hilo == null && !NoticiasManager.getInstance().isLoaded()) {
			hilo = new GetDataTask(this);
			hilo.execute();
		} else if (NoticiasManager.getInstance().isLoaded()) {
			inicializarLista();
		}
	}

	@Override
	protected void onPause() {
		// Uploads the analytics session only if one was opened, which happens in inicializarLista.
		if (LocalyticsManager.localyticsSession() != null)
			LocalyticsManager.localyticsSession().upload();
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (hilo != null) {
			// Cancelling makes onPostExecute skip the toast and the list rebuild; onCancelled
			// closes the dialog.
			hilo.cancel(true);
			hilo = null;
		}
		super.onStop();
	}

	/**
	 * Opens the analytics session on first use and tags the event. It then sets the ad zone and
	 * rebuilds the adapter from the manager's current items. The old list view is removed before
	 * the new one is added, so each call leaves exactly one ListView in the container.
	 */
	public void inicializarLista() {
		if (LocalyticsManager.localyticsSession() == null) {
			LocalyticsManager.newLocalytics(getApplicationContext());
			LocalyticsManager.localyticsSession().open(); // open the session
		}
		LocalyticsManager.localyticsSession().tagEvent("Noticias");

		ad = (AdView) findViewById(R.id.adViewNoticia);
		ad.setZoneId(337);

		noticias = new ArrayList<NoticiasEntry>();
		// The adapter is backed by noticias, so each add below also appends to that list, which
		// getView reads through items.
		m_adapter = new IconListViewAdapter(this, R.layout.elemento_lista_noticia, noticias);
		Iterator<Noticia> dum = NoticiasManager.getInstance().getIterator();
		while (dum.hasNext()) {
			NoticiasEntry entry = new NoticiasEntry(dum.next());
			m_adapter.add(entry);
		}

		FrameLayout fl = (FrameLayout) findViewById(R.id.list_container);
		fl.removeAllViews();

		lv = new ListView(this);
		fl.addView(lv);
		lv.setAdapter(m_adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Noticia dum = m_adapter.getItem(position).getNoticia();
				Log.i("Noticia:", dum.getTitulo());
				// The address is the item's link appended to a fixed base address.
				Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wap.diario.example/" + dum.getLink()));
				startActivity(i1);
			}
		});
	}

	public class IconListViewAdapter extends ArrayAdapter<NoticiasEntry> {

		private ArrayList<NoticiasEntry> items;

		public IconListViewAdapter(Context context, int textViewResourceId, ArrayList<NoticiasEntry> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * The row is taken from the list's visible children by position, not from convertView. A
		 * new row is inflated only when no visible child matches.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuse the row already shown in the list instead of convertView
			View v = lv.getChildAt(position - lv.getFirstVisiblePosition());

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) NoticiasActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.elemento_lista_noticia, null);
			}

			Noticia part = items.get(position).getNoticia();
			if (part != null) {
				ImageView imageViewNoticia;
				TextView textViewTituloNoticia;

				// The first time a row view is used, a ViewHolder caches its two child views in
				// the tag, so later calls skip findViewById.
				if (v.getTag() == null) {
					final ViewHolder holder = new ViewHolder();
					imageViewNoticia = (ImageView) v.findViewById(R.id.imageViewNoticia);
					holder.imageViewNoticia = imageViewNoticia;

					textViewTituloNoticia = (TextView) v.findViewById(R.id.textViewTituloNoticia);
					holder.textViewTituloNoticia = textViewTituloNoticia;

					v.setTag(holder);
				} else {
					final ViewHolder holder = (ViewHolder) v.getTag();
					imageViewNoticia = holder.imageViewNoticia;
					textViewTituloNoticia = holder.textViewTituloNoticia;
				}

				if (imageViewNoticia != null) {
					// While the picture is still null, each call for this position starts a new
					// download task. Once the picture is set, it is reused directly.
					if (part.getImagen() == null) {
						new DownloadImageTask(NoticiasActivity.this).execute(position);
					} else {
						imageViewNoticia.setImageDrawable(part.getImagen());
					}
				}

				if (textViewTituloNoticia != null)
					textViewTituloNoticia.setText(part.getTitulo());

			}
			return v;
		}

		private class ViewHolder {
			ImageView imageViewNoticia;
			TextView textViewTituloNoticia;
		}
	}

	/**
	 * Paints a radial gradient from dark grey to near-black, centred on the screen. The radius is
	 * half the larger screen dimension; for example, 480x800 pixels gives a radius of 400.
	 */
	private void setBackGround() {
		// Se obtine el alto y el ancho de la pantalla.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int radius = (metrics.widthPixels > metrics.heightPixels) ? metrics.widthPixels : metrics.heightPixels;

		RelativeLayout fondo = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { 0xff3d3f3c, 0xff010200 });
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(radius / 2);
		g.setGradientCenter(0.5f, 0.5f);
		fondo.setBackgroundDrawable(g);
	}
}
