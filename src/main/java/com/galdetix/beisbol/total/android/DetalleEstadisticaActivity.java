/*
 * Lists the entries of the statistics category currently selected in EstadisticasManager, one row
 * per player with photo, name, team long name and value. The list and adapter are rebuilt on each
 * resume. Tapping a row opens DetallesJugadorActivity with that row's PlayerId. A missing photo is
 * fetched by DownloadImageTask in the background, which reaches the visible row through the static
 * lv and m_adapter it shares with the activity.
 */
package com.galdetix.beisbol.total.android;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galdetix.adview.AdView;
import com.galdetix.beisbol.total.android.managers.EstadisticasManager;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.objects.Estadistica;
import com.galdetix.beisbol.total.android.objects.Logos;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class DetalleEstadisticaActivity extends SherlockFragmentActivity {
	AdView ad;
	/**
	 * Static so that the static DownloadImageTask can find rows on screen; it is replaced on each
	 * inicializarLista.
	 */
	private static ListView lv=null;
	private ArrayList<EstadisticaEntry> estadisticas = null;
	/**
	 * Read by every new DownloadImageTask, which keeps the adapter that was current when the task
	 * was created.
	 */
	private static IconListViewAdapter m_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.pull_in_from_right,R.anim.hold);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalle_estadistica);
		setBackGround();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so the list follows the currently selected category.
		inicializarLista();
	}

	public void inicializarLista(){
		ad = (AdView)findViewById(R.id.adViewEstadisticaDetalle);
		ad.setZoneId(526);
		estadisticas = new ArrayList<EstadisticaEntry>();
		// The adapter wraps estadisticas, so each add below also appends to that list.
		m_adapter = new  IconListViewAdapter(this, R.layout.elemento_lista_detalle_estadistica,estadisticas );
		Iterator <Estadistica> dum = EstadisticasManager.getInstance().getIterator(EstadisticasManager.getInstance().getSelectedCategorie()); 
		while(dum.hasNext()){
			Estadistica tmp = dum.next();
			m_adapter.add(new EstadisticaEntry(tmp));
		}
		FrameLayout fl = (FrameLayout)findViewById(R.id.list_container);
		fl.removeAllViews();
		lv= new ListView(this);
		fl.addView(lv);
		lv.setAdapter(m_adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// PlayerId in the tag is refreshed on every getView bind, so it matches the entry
				// that the tapped row currently shows.
				ViewHolder holder = (ViewHolder)arg1.getTag();				
				Context context= arg0.getContext();
				Intent myIntent = new Intent(context,DetallesJugadorActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Passed as a String extra.
				myIntent.putExtra("PlayerId", String.valueOf(holder.PlayerId));
				context.startActivity(myIntent);
			}
		});
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_left);
		super.onPause();
	}

	private void setBackGround() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int radius;
		// Uses half of the longer screen side as the gradient radius.
		radius = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels ;
		RelativeLayout fondo = (RelativeLayout)findViewById(R.id.RelativeLayout2);
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0xFF3D3F3C,0xFF010200});
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(radius/2);
		g.setGradientCenter(0.5f, 0.5f);
		fondo.setBackgroundDrawable(g); 
	}

	/**
	 * Wraps one Estadistica as an adapter element.
	 */
	public static class EstadisticaEntry{
		private Estadistica estadistica;
		public EstadisticaEntry(Estadistica estadistica){
			this.estadistica = estadistica;
		}
		public Estadistica getEstadistica(){
			return estadistica;
		}
	}

	public class IconListViewAdapter extends ArrayAdapter<EstadisticaEntry>{
		private  ArrayList<EstadisticaEntry> items;

		public IconListViewAdapter(Context context, int textViewResourceId,ArrayList<EstadisticaEntry> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row already on screen at this position, found by subtracting the first
			// visible index. A new row is inflated only when none is showing; convertView is
			// ignored.
			View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
			if (v == null) {
				LayoutInflater vi =
					(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.elemento_lista_detalle_estadistica, null);
			}
			Estadistica part = items.get(position).getEstadistica(); 
			if (part != null) {
				ImageView imageJugador; 
				TextView textViewJugador, textNombreEquipo, textViewValor; 
				// The holder is filled the first time a view gets a tag; PlayerId follows each binding.
				if(v.getTag() == null){
				    ViewHolder holder = new ViewHolder();
					imageJugador = (ImageView) v.findViewById(R.id.imageViewJugador);
					holder.imageJugador = imageJugador;
					textViewJugador = (TextView) v.findViewById(R.id.textViewJugador);
					holder.textViewJugador = textViewJugador;
					textViewValor = (TextView) v.findViewById(R.id.textViewEstadistica);
					holder.textViewValor = textViewValor;
					textNombreEquipo = (TextView) v.findViewById(R.id.textViewEquipo);
					holder.textNombreEquipo = textNombreEquipo;
					holder.PlayerId = part.getPlayerId();
					v.setTag(holder);
				}else{
					ViewHolder holder = (ViewHolder) v.getTag();
					imageJugador = holder.imageJugador;
					textViewJugador = holder.textViewJugador;
					textNombreEquipo = holder.textNombreEquipo;
					textViewValor = holder.textViewValor;
					holder.PlayerId = part.getPlayerId();
				}
				// With no picture yet, a background download keyed by this position starts, and
				// the row's progress bar stays visible until it ends.
				if(part.getImagen() == null){
					new DownloadImageTask(DetalleEstadisticaActivity.this).execute(position);
				}else{
					ProgressBar barra = (ProgressBar)v.findViewById(R.id.idProgressBar);
					barra.setVisibility(View.GONE);
					imageJugador.setImageDrawable(part.getImagen());
				}
				if (textNombreEquipo != null) {
					// Looks up the team's long name by team id.
					Logos logo = LogosViewManager.getInstance().getLogoById(part.getTeamId());
					textNombreEquipo.setText(logo.getNombreLargo());
				}
				if (textViewJugador != null) {
					textViewJugador.setText(part.getNombre() + " " + part.getApellido());
				}
				if (textViewValor != null) {
					// A value of 25 in category C shows as "25 C".
					textViewValor.setText(String.valueOf(part.getValor()) + " " + part.getCategoria());
				}
			}
			return v;
		}
	}
	
	/**
	 * Caches a row's views and the player id read by the click handler.
	 */
	private class ViewHolder {
		int PlayerId;
		ImageView imageJugador; 
		TextView textViewJugador, textNombreEquipo, textViewValor; 
	}
	
	/**
	 * Holds the activity through a WeakReference and loads one entry's picture by list position.
	 */
	static class DownloadImageTask extends AsyncTask<Integer, Void, Drawable> {
	    int index;
		WeakReference<DetalleEstadisticaActivity> context;
	    DetalleEstadisticaActivity activity;
	    // The adapter of the list that asked for the picture, taken on the UI thread.
	    IconListViewAdapter adapter = m_adapter;
	    public DownloadImageTask(DetalleEstadisticaActivity estadisticasActivity) {
			context = new WeakReference<DetalleEstadisticaActivity>(estadisticasActivity);
			// Takes a strong reference at once for use in doInBackground.
			activity = context.get();
		}		
	    protected Drawable doInBackground(Integer...position) {
	    	index = position[0];
	    	// The drawable returned by setImagen is the one passed to onPostExecute.
	    	return adapter.getItem(index).getEstadistica().setImagen(activity);
	    }

	    protected void onPostExecute(Drawable poster) {
	    	if(!isCancelled()){
	    		// Draws only if the row for this index is still on screen; a row that has scrolled
	    		// off gets nothing here.
	    		if(lv != null){
					View itemView = lv.getChildAt(index - lv.getFirstVisiblePosition());
					if(itemView != null){
						ImageView itemImageView = (ImageView)itemView.findViewById(R.id.imageViewJugador);
						if(itemImageView != null){
							if(poster != null){
								itemImageView.setImageDrawable(poster);
		    				}else{
		    					// A null result shows the default user picture.
		    					itemImageView.setImageResource(R.drawable.user);
		    				}
						}
						ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.idProgressBar);
						// Hides the spinner whether or not a picture arrived.
						progressBar.setVisibility(View.GONE);
					}
	    		}
	    	}
	      }
	  }
	
}
