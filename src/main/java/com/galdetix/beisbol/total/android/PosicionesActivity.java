/*
 * A screen that shows the standings table, loading it through PosicionesManager once and reusing
 * the loaded data afterwards. onResume starts GetDataTask only when no task is running and nothing
 * is loaded. The task shows a cancelable progress dialog, loads in the background and then calls
 * mostrar, which builds a new ListView over entries taken from the manager's iterator. The menu
 * shares a screenshot of the root layout through a chooser. onStop cancels the running task and
 * clears it, so the next onResume can start a new one.
 */
package com.galdetix.beisbol.total.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galdetix.adview.AdView;
import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.managers.PartidosManager;
import com.galdetix.beisbol.total.android.managers.PosicionesManager;
import com.galdetix.beisbol.total.android.objects.Logos;
import com.galdetix.beisbol.total.android.objects.Posiciones;

import java.util.ArrayList;
import java.util.Iterator;

public class PosicionesActivity extends ActivityManager {
	AdView ad;
	private ListView lv = null;
	private IconListViewAdapter m_adapter;
	/**
	 * Backing list for m_adapter; mostrar replaces it on each call.
	 */
	private ArrayList<PosicionEntry> posiciones = null;
	GetDataTask hilo = null;
	private Logos imagen; 
	/**
	 * Wraps one Posiciones row as the adapter's item type.
	 */
	public static class PosicionEntry {
		
		private Posiciones pos;

		public PosicionEntry(Posiciones posicion) {
			pos = posicion;
		}

		public Posiciones getPosicion() {
			return this.pos;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posiciones);
		// Must run after setContentView, because it looks up RelativeLayout2.
		setBackGround();
}

	@Override
	public void onResume(){
		super.onResume();
		// Stores 1 in the inherited position field and selects that item in the action bar
		// navigation on every resume.
		position = 1;
		getSupportActionBar().setSelectedNavigationItem(position);
		
		// Starts a load only when none is running (onStop drops a task) and nothing is loaded yet;
		// loaded data is shown without a network call.
		if(hilo==null&&!PosicionesManager.getInstance().isLoaded()){
		 	hilo = new GetDataTask();
		 	hilo.execute(false);
		}
		else if(PosicionesManager.getInstance().isLoaded()){
			mostrar();
		}
	}
	
	  @Override
      public boolean onCreateOptionsMenu(Menu menu) {
              // Item id 0 is the id that onOptionsItemSelected checks.
              menu.add(0, 0, 0, "Compartir").setIcon(R.drawable.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
              return true;
	  }
      /**
       * Returns true for every item, including ids other than 0.
       */
      public boolean onOptionsItemSelected(MenuItem id)
      {
              if(id.getItemId()==0){
            		  AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                      alertDialog.setMessage("¿Desea compartir esta pantalla?");
                      alertDialog.setPositiveButton("Sí",
                              new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int which) {
                                              PosicionesActivity.this.compartir();
                                              dialog.cancel();
                                      }
                      });
                      alertDialog.setNegativeButton("No",
                              new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int which) {
                                              dialog.cancel();
                                      }
                              });
                      alertDialog.show();
                     
              }
              return true;
      }
      /**
       * Draws RelativeLayout2 into an RGB_565 bitmap of its current size, saves it to MediaStore
       * images and shares the returned content URI. The layout needs a non-zero size, because
       * createBitmap rejects zero dimensions. A null path from insertImage ends the method without
       * sharing.
       */
      private void compartir(){
    	 
    	  RelativeLayout rlv = ( RelativeLayout)findViewById(R.id.RelativeLayout2);
    	  Bitmap screenshot = Bitmap.createBitmap(rlv.getWidth(), rlv.getHeight(),
    		        Bitmap.Config.RGB_565);
    		      Canvas c = new Canvas(screenshot);
    		      rlv.draw(c);
    		      String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot, "title", null);
    		      if (path == null) return;
    		      Uri screenshotUri = Uri.parse(path);
    		      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    		      sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		      sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
    		      sharingIntent.setType("image/jpeg");
    		      sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "La Pizarra - Béisbol Total");
    		      sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Así va la clasificación del Beísbol Venezolano.\n#LaPizarraBeisbolTotal\n\nhttp://bit.ly/QjERNA");
    		      startActivity(Intent.createChooser(sharingIntent,"Compartir via"));
    	 
      }
	/**
	 * Tags the analytics event, sets the ad zone and builds a new adapter and ListView on each
	 * call. list_container is emptied first, so repeated calls replace the list instead of
	 * stacking lists.
	 */
	public void mostrar() {
			
		if(LocalyticsManager.localyticsSession() == null){
			LocalyticsManager.newLocalytics(getApplicationContext());
			LocalyticsManager.localyticsSession().open();
		}
		LocalyticsManager.localyticsSession().tagEvent("Posiciones");
		
		ad = (AdView)findViewById(R.id.adViewPosiciones);
		ad.setZoneId(340);
		posiciones = new ArrayList<PosicionEntry>();
		m_adapter = new IconListViewAdapter(PosicionesActivity.this,R.layout.elementos_lista_estadisticas, posiciones);
		Iterator<Posiciones> it = PosicionesManager.getInstance().getIterator();
		while (it.hasNext()) {
			PosicionEntry pos = new PosicionEntry(it.next());
			m_adapter.add(pos);
		}
		FrameLayout fl = (FrameLayout) findViewById(R.id.list_container);
		fl.removeAllViews();
		lv = new ListView(PosicionesActivity.this);
		fl.addView(lv);
		lv.setAdapter(m_adapter);

	}
	public class IconListViewAdapter extends ArrayAdapter<PosicionEntry> {
		private ArrayList<PosicionEntry> items;

		public IconListViewAdapter(Context context, int textViewResourceId,
				ArrayList<PosicionEntry> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {


			// Reuses the row already on screen for this position, found as position minus the
			// first visible index, instead of convertView. When getChildAt returns null because
			// the row is off screen, a new row is inflated.
			View v = lv.getChildAt(position - lv.getFirstVisiblePosition());


			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(PosicionesActivity.this.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.elemento_lista_posicion, null);
			}

			Posiciones part = items.get(position).getPosicion();
			if (part != null) {
				ImageView imageViewEquipo = null;
				TextView textViewEquipo = null;
				TextView textViewDif = null;
				TextView textViewJP = null;
				TextView textViewJG = null;
				TextView textViewJJ = null;
				// The ViewHolder tag is attached the first time a row is set up, so later passes
				// skip the findViewById lookups.
				if (v.getTag() == null) {
					ViewHolder holder = new ViewHolder();
					imageViewEquipo = (ImageView) v.findViewById(R.id.imageViewEquipo);
					holder.imageViewEquipo = imageViewEquipo;
					textViewEquipo = (TextView) v.findViewById(R.id.textViewEquipo);
					holder.textViewEquipo = textViewEquipo;
					textViewDif = (TextView) v.findViewById(R.id.textViewDif);
					holder.textViewDif = textViewDif;
					textViewJP = (TextView) v.findViewById(R.id.textViewJP);
					holder.textViewJP = textViewJP; 
					textViewJG = (TextView) v.findViewById(R.id.textViewJG);
					holder.textViewJG = textViewJG; 
					textViewJJ = (TextView) v.findViewById(R.id.textViewJJ);
					holder.textViewJJ = textViewJJ; 
					v.setTag(holder);

				} else {
					ViewHolder holder = (ViewHolder) v.getTag();
					imageViewEquipo = holder.imageViewEquipo;
					textViewEquipo = holder.textViewEquipo;
					textViewDif = holder.textViewDif;
					textViewJP = holder.textViewJP;
					textViewJG = holder.textViewJG;
					textViewJJ = holder.textViewJJ;
				}

				// The logo is set only when one is found for the team id; otherwise the row keeps
				// whatever image it already had.
				if (imageViewEquipo != null) {
					Drawable logo = null;
					imagen = LogosViewManager.getInstance().getLogoById(part.getTeamId());
					if(imagen!=null)
						logo = imagen.getBig();
					if(logo!=null)
						imageViewEquipo.setImageDrawable(logo);
				}
				
				if (textViewEquipo != null) {
					textViewEquipo.setText(part.getNickName());
				}
				
				if (textViewDif != null) {
					textViewDif.setText(part.getDiff());
				}
				if (textViewJP != null) {
					textViewJP.setText(part.getL());
				}
				if (textViewJG != null) {
					textViewJG.setText(part.getW());
				}
				if (textViewJJ != null) {
					textViewJJ.setText(part.getG());
				}
			}

			return v;
		}

		private class ViewHolder {
			ImageView  imageViewEquipo;
			TextView textViewEquipo;
			TextView textViewDif;
			TextView textViewJP;
			TextView textViewJG;
			TextView textViewJJ;
		}
	
	}

	/**
	 * The Boolean parameter, when true, clears PartidosManager before the standings load; onResume
	 * passes false.
	 */
	private class GetDataTask extends
	AsyncTask<Boolean, Void, Integer> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// The last argument makes the dialog cancelable by the user.
			if(!isCancelled())
			pd = ProgressDialog.show(PosicionesActivity.this, "Espere.","Cargando Información", true, true);
		}

		@Override
		protected Integer doInBackground(Boolean... params) {
			// A task cancelled before it starts returns -1, the same value as a failed load.
			if(!isCancelled()){
			if(params[0])
			PartidosManager.getInstance().clean();
			return PosicionesManager.getInstance().loadData(
					PosicionesActivity.this);
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(!isCancelled()){
			// Any exception from cancelling the dialog is ignored, so the result is still handled.
			try {
				pd.cancel();
				pd = null;
			} catch (Exception e) {

			}
			if (result == -1) {
				Toast.makeText(PosicionesActivity.this,
						"Fallo de conexión", Toast.LENGTH_LONG)
						.show();
			} else {

				mostrar();
			}
			
			}
		}
		@Override
		protected void onCancelled() {
			if(pd != null)
				pd.cancel();
		}
	}
	@Override
	protected void onPause(){
		if(LocalyticsManager.localyticsSession() != null)
			LocalyticsManager.localyticsSession().upload();
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}
	@Override
	protected void onStop(){
		// Cancelling and nulling the task lets onResume start a fresh load if nothing was loaded.
		if(hilo!=null){
		hilo.cancel(true);
		hilo=null;
		}
		
		super.onStop();
		
	}
	/**
	 * Converts dp to pixels using the display density and truncates; 10 dp at density 1.5 gives
	 * 15.
	 */
	private int dptopx(int dp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
	}
	/**
	 * Sets a centered radial gradient whose radius is half the longer screen side, so a 1280x720
	 * display gets a radius of 640.
	 */
	private void setBackGround(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int r;
		if(dm.widthPixels>dm.heightPixels)
			r = dm.widthPixels;
		else
			r = dm.heightPixels;
		RelativeLayout fondo = (RelativeLayout)findViewById(R.id.RelativeLayout2);
		GradientDrawable rd = new GradientDrawable(GradientDrawable.Orientation.TL_BR,new int[] {0xff3d3f3c,0xff010200});  
		rd.setGradientType(GradientDrawable.RADIAL_GRADIENT);  
		rd.setGradientRadius(r/2);
		rd.setGradientCenter(0.5f, 0.5f);  
		fondo.setBackgroundDrawable(rd); 
	}
}
