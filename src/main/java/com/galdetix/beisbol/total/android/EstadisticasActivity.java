/*
 * Lists the top player for each statistics category. onResume either loads through
 * EstadisticasManager in GetDataTask or, once the manager reports its data loaded, goes straight
 * to inicializarLista, which builds a fresh adapter and ListView. Row pictures are fetched lazily
 * by DownloadImageTask, keyed by list position; the static lv and m_adapter let that static task
 * find both the adapter item and the visible row. Tapping a row records its category in the
 * manager and opens DetalleEstadisticaActivity. onStop cancels a running load, and onPause uploads
 * the analytics session.
 */
package com.galdetix.beisbol.total.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetix.adview.AdView;
import com.galdetix.beisbol.total.android.managers.EstadisticasManager;
import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.objects.Estadistica;
import com.galdetix.beisbol.total.android.objects.Logos;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EstadisticasActivity extends ActivityManager {

	/**
	 * Static so that the static DownloadImageTask can reach the list; inicializarLista replaces it
	 * with each new ListView.
	 */
	private static ListView lv=null;
	AdView ad;
	private static IconListViewAdapter m_adapter;
	private ArrayList<EstadisticaEntry> estadisticas= null;
	GetDataTask hilo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.pull_in_from_left,R.anim.hold);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estadisticas);
		setBackGround();
	}

	@Override
	public void onResume() {
		super.onResume();
		// position is an inherited field; setting it to 3 also selects navigation item 3 in the
		// action bar.
		position=3;
		getSupportActionBar().setSelectedNavigationItem(position);
		// Once the manager reports loaded data, each resume rebuilds the list from the cache
		// instead of loading again; onStop drops a task, so a stopped or failed load runs again.
		if(hilo==null&&!EstadisticasManager.getInstance().isLoaded()){
			
			hilo= new GetDataTask(this);
			hilo.execute();
			
		}else if(EstadisticasManager.getInstance().isLoaded()){
			inicializarLista();
		}
	}
	
	@Override
	protected void onPause() {	
	    if (LocalyticsManager.localyticsSession() != null) {
            // Sends the session's tagged events before the screen leaves the foreground.
            LocalyticsManager.localyticsSession().upload();
        }
	    overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
	    super.onPause();
	  }
	
	@Override
	protected void onStop() {
		if(hilo!=null){hilo.cancel(true);hilo=null;}
		super.onStop();

	}

	public void inicializarLista(){
		
		// The analytics session is created and opened on first use, so that tagEvent below has an
		// open session.
		if(LocalyticsManager.localyticsSession()==null)
		{
			LocalyticsManager.newLocalytics(getApplicationContext());
		    LocalyticsManager.localyticsSession().open();
		}
		LocalyticsManager.localyticsSession().tagEvent("Estadisticas");
		
		ad = (AdView) findViewById(R.id.adViewEstadistica);	    
		ad.setZoneId(526);
		// A new list and adapter are made on every call, with one entry per category in the order
		// getCategorias returns, so returning to the screen rebuilds the rows from the manager's
		// cached data.
		estadisticas = new ArrayList<EstadisticaEntry>();
		m_adapter = new IconListViewAdapter(this, R.layout.elementos_lista_estadisticas,
				estadisticas);
		
		String[] categorias = EstadisticasManager.getInstance().getCategorias();
		for (int i = 0; i < categorias.length; i++) {

			EstadisticaEntry part = new EstadisticaEntry(EstadisticasManager
					.getInstance().getTopPlayer(categorias[i]));

			m_adapter.add(part);

		}
				
		FrameLayout fl =(FrameLayout)findViewById(R.id.list_container);
		// Old views are removed first, so repeated calls replace the list instead of stacking
		// another ListView in the container.
		fl.removeAllViews();
		lv= new ListView(this);
		fl.addView(lv);
		lv.setAdapter(m_adapter);
		lv.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
	        @Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
		long id) {
	        	// The tapped row's category is stored in the manager before the detail screen
	        	// opens. CLEAR_TOP with SINGLE_TOP reuses an existing instance of that screen and
	        	// drops the activities above it.
	        	EstadisticasManager.getInstance().setSelectedCategorie(m_adapter.getItem(position).getEstadistica().getCategoria());
	        	Intent myIntent = new Intent(EstadisticasActivity.this, DetalleEstadisticaActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
		}});

	}
	
	public class IconListViewAdapter extends ArrayAdapter<EstadisticaEntry> {
		private ArrayList<EstadisticaEntry> items;
		private class ViewHolder{
			
		    ImageView imageJugador;
			TextView textNombreJugador;
			TextView textViewEquipo;
			TextView textEstadistica;
	    }
		public IconListViewAdapter(Context context, int textViewResourceId,
				ArrayList<EstadisticaEntry> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are found by position among the list's current children rather than from
			// convertView. For position 7 with position 5 first on screen, child 2 is reused; when
			// no child sits at that offset, a new row is inflated.
			View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
			if (v == null) {				
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
				v = vi.inflate(R.layout.elementos_lista_estadisticas, null);
			}

			Estadistica part = items.get(position).getEstadistica();
			if (part != null) {
				ImageView imageJugador;
				TextView textNombreJugador;
				TextView textNombreEquipo;
				TextView textEstadistica;
				// The ViewHolder kept in the tag saves the four findViewById lookups on later
				// calls for the same row view.
				if(v.getTag()==null){
					ViewHolder more=new ViewHolder();
					imageJugador = (ImageView) v
							.findViewById(R.id.imageViewJugador);
					more.imageJugador=imageJugador;
					textNombreJugador = (TextView) v
							.findViewById(R.id.textViewJugador);
					more.textNombreJugador=textNombreJugador;
					textNombreEquipo = (TextView) v
							.findViewById(R.id.textViewEquipo);
					
					more.textViewEquipo=textNombreEquipo;
					textEstadistica = (TextView) v
							.findViewById(R.id.textViewEstadistica);
					more.textEstadistica=textEstadistica;
					v.setTag(more);
				}
				else
				{
					ViewHolder more = (ViewHolder) v.getTag();
					imageJugador = more.imageJugador;
					textNombreJugador = more.textNombreJugador;
					textNombreEquipo = more.textViewEquipo;
					textEstadistica=more.textEstadistica;
				}
					
				// While the player's picture is missing, each call for this position starts a
				// DownloadImageTask. Once getImagen returns a Drawable, the row shows it and hides
				// its spinner.
				if (part.getImagen() == null) {
					DownloadImageTask hilo = new DownloadImageTask(EstadisticasActivity.this);
					hilo.execute(position);
					
				} else {
					ProgressBar p=(ProgressBar)v.findViewById(R.id.idProgressBar);
					p.setVisibility(View.GONE);
					imageJugador.setImageDrawable(part.getImagen());
				}

				if (textNombreJugador != null) {
					textNombreJugador.setText(part.getNombre()+" "+part.getApellido());
				}

				if (textNombreEquipo != null) {
					// The long team name comes from the logo matched to the player's team id.
					Logos logo = LogosViewManager.getInstance()
							.getLogoById(part.getTeamId());
					textNombreEquipo
							.setText(logo.getNombreLargo());
				}			
				
				if (textEstadistica != null) {
					textEstadistica.setText(part.getValor()+" "+part.getCategoria());
				}
			}

			return v;
		}

	}
	
	/**
	 * Maneja la carga de la imagen del jugador como un hilo asíncrono
	 */
	static class DownloadImageTask extends
			AsyncTask<Integer, Void, Drawable> {

		WeakReference<EstadisticasActivity> context;
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
		 * visible on the UI thread.
		 */
		int index;
		EstadisticasActivity activity;
		// The adapter of the list that asked for the picture, taken on the UI thread.
		IconListViewAdapter adapter = m_adapter;

		/**
		 * Constructor de Clase
		 * 
		 * @param estadisticasActivity
		 *            Actividad que contiene la lista de jugadores
		 */
		public DownloadImageTask(EstadisticasActivity estadisticasActivity) {
			if(!isCancelled()){
				context = new WeakReference<EstadisticasActivity>(estadisticasActivity);	
				activity=context.get();
			}
		}

		/**
		 * Metodo que carga la imagen del jugador como un hilo asíncrono
		 * 
		 * @param paths
		 *            Posicion del jugador en la lista
		 * 
		 */
		protected Drawable doInBackground(Integer... paths) {
			if (!isCancelled()) {
				index = paths[0];
				// The Drawable that setImagen returns for the entry at that position becomes the
				// onPostExecute argument.
				return adapter.getItem(index).getEstadistica().setImagen(activity);

			} else
				return null;
		}

		/**
		 * Se ejecuta al termino del hilo y cambia la imagen
		 * 
		 * @param poster
		 *            Imagen cargada
		 */
		protected void onPostExecute(Drawable poster) {

			if (!isCancelled()) {
				ListView lv =EstadisticasActivity.lv;
				if (lv != null) {
					// The row is found with the same offset as in getView. If the position has
					// scrolled out of view, getChildAt returns null and nothing here changes.
					View itemView = lv.getChildAt(index
							- lv.getFirstVisiblePosition());

					if (itemView != null) {
						ImageView itemImageView = (ImageView) itemView
								.findViewById(R.id.imageViewJugador);
						if (itemImageView != null) {
							if (poster != null) {
								itemImageView.setImageDrawable(poster);
							} else {
								// A null result shows the default user picture.
								itemImageView.setImageResource(R.drawable.user);
							}
						}
						ProgressBar p=(ProgressBar)itemView.findViewById(R.id.idProgressBar);
						p.setVisibility(View.GONE);
	
					}
				}
			}
		}
	}
	
	public static class EstadisticaEntry {

		public EstadisticaEntry(Estadistica estadistica) {
			super();
			this.estadistica = estadistica;
		}

		public Estadistica getEstadistica() {
			return estadistica;
		}

		private Estadistica estadistica;

	}

	/**
	 * Runs EstadisticasManager.loadData behind a progress dialog. A result of -1 shows a
	 * connection-failure toast; any other value builds the list through inicializarLista.
	 */
	static class GetDataTask extends AsyncTask<String, Void, Integer> {
		ProgressDialog pd;
		WeakReference<EstadisticasActivity> context;
		EstadisticasActivity activity;

		/**
		 * The activity is taken out of the weak reference at once and kept in activity for the
		 * dialog, the load and inicializarLista.
		 */
		public GetDataTask(EstadisticasActivity activity) {
			if (!isCancelled()) {
				context = new WeakReference<EstadisticasActivity>(
						activity);
				this.activity=context.get();
			}
		}

		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				pd = ProgressDialog.show(activity,
						"Espere.", "Cargando Información", true, true);
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			if (!isCancelled()) {				
				return EstadisticasManager.getInstance().loadData(activity);
			} else {
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (!isCancelled()) {
				try {
					pd.cancel();
					pd=null;
				} catch (Exception e) {
				}
				if (result == -1) {
					Toast.makeText(activity, "Fallo de conexión",
							Toast.LENGTH_LONG).show();
				} else {
					activity.inicializarLista();
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute after onStop's cancel, so the dialog is closed here.
			if (pd != null) pd.cancel();
		}
	}

	/**
	 * Same radial background as the player screen, painted on list_container with half the longer
	 * screen side as its radius.
	 */
	private void setBackGround()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int radius;
		if(metrics.widthPixels>metrics.heightPixels)
			radius=metrics.widthPixels;
		else
			radius=metrics.heightPixels;
		FrameLayout fondo=(FrameLayout)findViewById(R.id.list_container);
		int[] colores={0xFF3D3F3C,0xFF010200};
		GradientDrawable g=new GradientDrawable(GradientDrawable.Orientation.TL_BR,colores);
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(radius/2);
		g.setGradientCenter(0.5f, 0.5f);
		fondo.setBackgroundDrawable(g);
	}
}
