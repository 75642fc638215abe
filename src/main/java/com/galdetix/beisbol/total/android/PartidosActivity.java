/*
 * Shows the baseball games for one day as a list, loading them in the background and drawing each
 * row with team logos, runs, hits, errors, inning and start time or status. onResume starts a
 * GetDataTask, which reloads PartidosManager for the current day offset. The arrow buttons shift
 * that offset and load again. When a load ends, onPostExecute either shows a tap-to-retry message
 * on a -1 result or calls inicializarLista, which rebuilds the ListView from the manager's games.
 * The field hilo holds the task that is in flight, and onResume, onStop and inicializarLista use
 * it to agree on whether a load is pending.
 */
package com.galdetix.beisbol.total.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galdetix.adview.AdView;
import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.managers.PartidosManager;
import com.galdetix.beisbol.total.android.objects.Logos;
import com.galdetix.beisbol.total.android.objects.Partido;
import com.galdetix.beisbol.total.android.utils.Utilitis;

import java.util.ArrayList;
import java.util.Iterator;

public class PartidosActivity extends ActivityManager implements View.OnClickListener {
	
	AdView ad;

	/**
	 * Backing list for m_adapter, created again on each call to inicializarLista, so a day change
	 * never mixes games from two days.
	 */
	private ArrayList<PartidosEntry> partidos =null;
	private IconListViewAdapter m_adapter;
	/**
	 * Created in inicializarLista; getView reads it to find the row already shown at a position.
	 */
	private ListView lv=null;
	/**
	 * Non-null from the moment a load starts until inicializarLista clears it or onStop cancels
	 * it; onResume starts a load only when it is null.
	 */
	private GetDataTask hilo=null;
	private boolean loaded=false;
	/**
	 * Day offset from today, passed to Utilitis.getFecha and to loadData; each arrow tap moves it
	 * by one, so two right taps then one left give 1. It is not reset in onResume, so returning to
	 * the screen reloads the same day.
	 */
	private int dia=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partidos);
		setBackGround();

		// Logos must be loaded before any row is drawn, because getView looks up every team's logo
		// by id in LogosViewManager.
		LogosViewManager.getInstance().loadLogos(this);
		
		RelativeLayout BotonDerecho=(RelativeLayout)findViewById(R.id.RelativeLayoutFlechaDerecha);
		RelativeLayout BotonIzquierdo=(RelativeLayout)findViewById(R.id.RelativeLayoutFlechaIzquierda);

		BotonDerecho.setOnClickListener(this);
		BotonIzquierdo.setOnClickListener(this);
	}
	public void onResume() {
		super.onResume();

		// position is not declared in this class, so it belongs to the parent; setting it to 0
		// selects the first navigation item on every resume.
		position=0;
		getSupportActionBar().setSelectedNavigationItem(position);
		
		if(hilo==null){
			hilo = new GetDataTask();
			// Passing true makes doInBackground clear PartidosManager before loading, so a resume
			// replaces any games held from before; the arrow and retry paths pass false instead.
			hilo.execute(true);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items use id 0, so onOptionsItemSelected tells them apart only by title; renaming a
		// title means changing the matching string there too.
		menu.add(0,0,0,"Compartir").setIcon(R.drawable.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0,0,0,"Video").setIcon(R.drawable.envivo).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem id) {
		// Each menu choice first asks for confirmation in a dialog, and "No" only closes it.
		if(id.getTitle().equals("Compartir")){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);	
			alertDialog.setMessage("¿Desea compartir esta pantalla?");
			alertDialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					compartir();
					dialog.cancel();
				}});
			alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.cancel();
				}});
			alertDialog.show();
		}else if(id.getTitle().equals("Video")){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);	
			alertDialog.setMessage("El servicio de video por streaming puede consumir su plan de datos por lo que recomendamos usar wifi.\n\n ¿Desea continuar?");
			alertDialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {			
					// Playback is left to whichever installed app handles ACTION_VIEW for this
					// RTSP URI.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("rtsp://203.0.113.10:1935/live/stream2"));
					startActivity(i);
					dialog.cancel();
				}});
			alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {			
					dialog.cancel();
				}});
			alertDialog.show();
		}
		
		return true;
	}

	/**
	 * Snapshots the root layout into a bitmap, stores it in the media store and offers it to share
	 * apps with a subject and text.
	 */
	private void compartir(){
		RelativeLayout rlv=(RelativeLayout)findViewById(R.id.RelativeLayout1);
		// Uses the layout's current measured size; RGB_565 keeps no alpha, which is enough for the
		// opaque gradient background.
		Bitmap bitmap = Bitmap.createBitmap(rlv.getWidth(), rlv.getHeight(), Bitmap.Config.RGB_565);
		rlv.draw(new Canvas(bitmap));
		
		// insertImage returns the new image's content URI as a string, or null if it could not be
		// stored, in which case nothing is shared.
		String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "title", null);
		if (path != null)
		{
			Uri imageUri = Uri.parse(path);

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			sharingIntent.setType("image/jpeg");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "La Pizarra - Beisbol Total");
			sharingIntent.putExtra(Intent.EXTRA_TEXT,"Estos son los partidos de hoy en el Beisbol Venezolano.\n#LaPizarraBeisbolTotal\n\nhttp://bit.ly/QjERNA");
			startActivity(Intent.createChooser(sharingIntent, "Compartir via"));
		}
	}
	/**
	 * Uploads pending analytics events each time the screen leaves the foreground, but only once
	 * inicializarLista has opened a session.
	 */
	protected void onPause() {
		if(LocalyticsManager.localyticsSession()!=null)
			LocalyticsManager.localyticsSession().upload();
		overridePendingTransition(R.anim.incoming,R.anim.outgoin);
		super.onPause();
	}
	public void onStop(){
		// Cancelling here makes onPostExecute skip its work, so no list is touched after the screen
		// is stopped; onCancelled closes the dialog, and onResume loads again.
		if(hilo!=null){
			hilo.cancel(true);
			hilo=null;
		}
		super.onStop();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void inicializarLista(){
		hilo=null;
		
		if(LocalyticsManager.localyticsSession()==null){
			LocalyticsManager.newLocalytics(getApplicationContext());
			LocalyticsManager.localyticsSession().open();
		}
		LocalyticsManager.localyticsSession().tagEvent("Partidos");
		
		ad=(AdView)findViewById(R.id.adViewPartido);
		ad.setZoneId(338);

		FrameLayout fl=(FrameLayout)findViewById(R.id.list_container);
		// Drops the previous ListView, so that loading another day does not stack a second list on
		// top of the first.
		fl.removeAllViews();

		String fecha=Utilitis.getFecha(dia);
		TextView sectionView= (TextView)findViewById(R.id.list_item_section_text);
		sectionView.setText(Utilitis.getDayOfWeek(fecha)+" "+fecha);

		// This list is only checked for emptiness; the entries themselves come from the manager's
		// iterator below.
		ArrayList<Partido> itera=PartidosManager.getInstance().getArrayList();
		if(!itera.isEmpty()) {
			partidos = new ArrayList<PartidosEntry>();
			// The adapter wraps partidos, so each m_adapter.add appends to that list, and getView
			// later reads the same list by position.
			this.m_adapter = new IconListViewAdapter(this, R.layout.elementos_lista_partidos, partidos);
			Partido dum;

			Iterator<Partido> it = PartidosManager.getInstance().getIterator();
			while(it.hasNext()){
				dum = it.next();
				PartidosEntry entry=new PartidosEntry(dum);
				m_adapter.add(entry);
			}
			
			lv=new ListView(this);
			fl.addView(lv);
			lv.setAdapter(this.m_adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// The chosen game's id is kept in the shared PartidosManager rather than put
					// in the intent, so DetallesActivity has to read it from there.
					PartidosManager.getInstance().setSelectedID(m_adapter.getItem(position).getPartido().getGameId());
					Intent myIntent = new Intent(PartidosActivity.this,DetallesActivity.class);
					// SINGLE_TOP together with CLEAR_TOP brings an existing DetallesActivity back
					// instead of stacking another copy.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}
			});
		} else {
			TextView refresh=(TextView)findViewById(R.id.textViewRefresh);
			refresh.setText("No hay juego");
			refresh.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Paints a radial gradient between two colours, with a radius of half the longer screen side;
	 * on a 1280x720 screen it is 640 in either orientation.
	 */
	private void setBackGround(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int width=0;
		if(metrics.widthPixels>metrics.heightPixels)
			width=metrics.widthPixels;
		else
			width=metrics.heightPixels;

		RelativeLayout fondo=(RelativeLayout)this.findViewById(R.id.RelativeLayout1);
		int[] colores={0xff3D3F3C,0xff010200};
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR,colores);
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(width/2);
		g.setGradientCenter(0.5f, 0.5f);

		fondo.setBackgroundDrawable(g);

	}

	/**
	 * Adapter item wrapping one Partido; getView and the row click read the game through
	 * getPartido.
	 */
	public static class PartidosEntry {
		private Partido partido;

		public PartidosEntry(Partido partido) {
			this.partido = partido;
		}
		public Partido getPartido() {
			return partido;
		}
	}
	@Override
	public void onClick(View v) {

		// Both arrows clear the manager here, so the task is started with false; each tap assigns
		// a new task to hilo even if an earlier one is still running.
		if(v.getId()==R.id.RelativeLayoutFlechaDerecha){
			dia++;
			PartidosManager.getInstance().clean();
			hilo = new GetDataTask();
			hilo.execute(false);
		}else if(v.getId()==R.id.RelativeLayoutFlechaIzquierda){
			dia--;
			PartidosManager.getInstance().clean();
			hilo = new GetDataTask();
			hilo.execute(false);
		}
	}
	/**
	 * Loads the games off the UI thread. The Boolean parameter says whether to clear the manager
	 * first, and the Integer result comes from loadData, where -1 is treated as a connection
	 * failure and any other value leads to building the list.
	 */
	private class GetDataTask extends AsyncTask<Boolean,Void,Integer>{

		ProgressDialog pd;
		TextView refresh;
		RelativeLayout pantalla;
		@Override
		protected void onPreExecute() {
			// Hides the retry text and removes the screen's tap listener, so a tap during a load
			// cannot start a second one; then it shows a progress dialog.
			if(!isCancelled()){
				refresh=(TextView)findViewById(R.id.textViewRefresh);
				pantalla=(RelativeLayout)findViewById(R.id.RelativeLayout1);

				if(refresh!=null)
					refresh.setVisibility(View.INVISIBLE);
				if(pantalla!=null)
					pantalla.setOnClickListener(null);

				// The trailing true, true make the dialog indeterminate and cancelable; dismissing
				// it with back does not cancel the task.
				pd = ProgressDialog.show(PartidosActivity.this, "Espere.",
						"Cargando Información", true, true);
			}
		}

		@Override
		protected Integer doInBackground(Boolean... params) {

			// Cancellation is checked once, before the manager is touched; a cancel after this
			// point still lets loadData run to the end.
			if(isCancelled())
				return 0;
			else{
				if(params[0])
					PartidosManager.getInstance().clean();

				return PartidosManager.getInstance().loadData(PartidosActivity.this,dia);
			}

		}

		@Override
		protected void onPostExecute(Integer result) {

			if(!isCancelled()){
				// Any exception from closing the dialog, for example if it has already been
				// dismissed, is ignored so that the result is still handled.
				try{
					pd.cancel();
					pd=null;
				}catch(Exception e){}

				// On -1 the list is cleared and the whole screen becomes a retry button behind a
				// "Toque para Actualizar" message.
				if(result==-1){
					Toast.makeText(PartidosActivity.this,"Fallo de conexión",Toast.LENGTH_LONG).show();
					FrameLayout fl=(FrameLayout)findViewById(R.id.list_container);
					fl.removeAllViews();

					refresh.setText("Toque para Actualizar");
					refresh.setVisibility(View.VISIBLE);
					pantalla.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refresh.setVisibility(View.INVISIBLE);
							// The retry passes false, so the manager is not cleared before loading
							// again.
							hilo=new GetDataTask();
							hilo.execute(false);
						}
					});


				} else
					inicializarLista();

			}
		}

		@Override
		protected void onCancelled() {
			// Android calls this instead of onPostExecute after cancel, so it is the only place
			// that closes the dialog for a cancelled load.
			if(pd!=null)
				pd.cancel();
		}

	}

	/**
	 * Draws one game row per PartidosEntry, reading the list it was built with.
	 */
	public class IconListViewAdapter extends ArrayAdapter<PartidosEntry> {
		private ArrayList<PartidosEntry> items;

		public IconListViewAdapter(Context context, int textViewResourceId, ArrayList<PartidosEntry> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		private class ViewHolder {
			ImageView imageEquipo1;
			ImageView imageEquipo2;
			TextView equipo1;
			TextView equipo2;
			TextView resultado1_1;
			TextView resultado1_2;
			TextView resultado1_3;
			TextView resultado2_1;
			TextView resultado2_2;
			TextView resultado2_3;
			TextView textViewIning;
			TextView TextViewHora;
			ImageView imageViewFlecha;
			ImageView imageViewVivo;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Takes the row already on screen at this position from the ListView instead of using
			// convertView, and inflates a new row only when that position has no visible child.
			View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
			if(v == null){
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.elementos_lista_partidos, null);
			}

			Partido part=items.get(position).getPartido();

			if (part != null) {
				ImageView imageEquipo1;
				ImageView imageEquipo2;
				TextView equipo1;
				TextView equipo2;
				TextView resultado1_1;
				TextView resultado1_2;
				TextView resultado1_3;
				TextView resultado2_1;
				TextView resultado2_2;
				TextView resultado2_3;
				TextView textViewIning;
				TextView TextViewHora;
				ImageView imageViewFlecha;
				ImageView imageViewVivo;

				// The tag caches the row's child views in a ViewHolder, so findViewById runs only
				// once for each row view.
				if(v.getTag() == null){
					ViewHolder viewHolder = new ViewHolder();
					imageEquipo1 = (ImageView) v.findViewById(R.id.imageEquipo1);
					viewHolder.imageEquipo1 = imageEquipo1;
					imageEquipo2 = (ImageView) v.findViewById(R.id.imageEquipo2);
					viewHolder.imageEquipo2 = imageEquipo2;
					equipo1=(TextView)v.findViewById(R.id.equipo1);
					viewHolder.equipo1=equipo1;
					equipo2=(TextView)v.findViewById(R.id.equipo2);
					viewHolder.equipo2=equipo2;
					resultado1_1=(TextView)v.findViewById(R.id.resultado1_1);
					viewHolder.resultado1_1=resultado1_1;
					resultado1_2=(TextView)v.findViewById(R.id.resultado1_2);
					viewHolder.resultado1_2=resultado1_2;
					resultado1_3=(TextView)v.findViewById(R.id.resultado1_3);
					viewHolder.resultado1_3=resultado1_3;
					resultado2_1=(TextView)v.findViewById(R.id.resultado2_1);
					viewHolder.resultado2_1=resultado2_1;
					resultado2_2=(TextView)v.findViewById(R.id.resultado2_2);
					viewHolder.resultado2_2=resultado2_2;
					resultado2_3=(TextView)v.findViewById(R.id.resultado2_3);
					viewHolder.resultado2_3=resultado2_3;
					textViewIning=(TextView)v.findViewById(R.id.textViewIning);
					viewHolder.textViewIning=textViewIning;
					TextViewHora=(TextView)v.findViewById(R.id.textViewHora);
					viewHolder.TextViewHora=TextViewHora;
					imageViewFlecha=(ImageView)v.findViewById(R.id.imageViewFlecha);
					viewHolder.imageViewFlecha=imageViewFlecha;
					imageViewVivo=(ImageView)v.findViewById(R.id.imageViewVivo);
					viewHolder.imageViewVivo=imageViewVivo;

					v.setTag(viewHolder);
				}else{
					ViewHolder viewHolder = (ViewHolder)v.getTag();
					imageEquipo1 = viewHolder.imageEquipo1;
					imageEquipo2 = viewHolder.imageEquipo2;
					equipo1=viewHolder.equipo1;
					equipo2=viewHolder.equipo2;
					resultado1_1=viewHolder.resultado1_1;
					resultado1_2=viewHolder.resultado1_2;
					resultado1_3=viewHolder.resultado1_3;
					resultado2_1=viewHolder.resultado2_1;
					resultado2_2=viewHolder.resultado2_2;
					resultado2_3=viewHolder.resultado2_3;
					textViewIning=viewHolder.textViewIning;
					TextViewHora=viewHolder.TextViewHora;
					imageViewFlecha=viewHolder.imageViewFlecha;
					imageViewVivo=viewHolder.imageViewVivo;
				}

				// Logos are looked up by team id in the set loaded in onCreate.
				Logos logo_equipo1=LogosViewManager.getInstance().getLogoById(part.getIdTeam1());
				Logos logo_equipo2=LogosViewManager.getInstance().getLogoById(part.getIdTeam2());
				
				if (imageEquipo1 != null) {
					imageEquipo1.setImageDrawable(logo_equipo1.getBig());
				}
				if (imageEquipo2 != null) {
					imageEquipo2.setImageDrawable(logo_equipo2.getBig());
				}
				if(equipo1!=null){
					equipo1.setText(part.getNombreTeam1());
				}
				if(equipo2!=null){
					equipo2.setText(part.getNombreTeam2());
				}
				if(resultado1_1!=null){
					resultado1_1.setText(part.getCarrerasTeam1());
				}
				if(resultado1_2!=null){
					resultado1_2.setText(part.getHitsTeam1());
				}
				if(resultado1_3!=null){
					resultado1_3.setText(part.getErroresTeam1());
				}
				if(resultado2_1!=null){
					resultado2_1.setText(part.getCarrerasTeam2());
				}
				if(resultado2_2!=null){
					resultado2_2.setText(part.getHitsTeam2());
				}
				if(resultado2_3!=null){
					resultado2_3.setText(part.getErroresTeam2());
				}
				if(textViewIning!=null){
					textViewIning.setText(part.getInning());
				}
				if(TextViewHora!=null){
					// An empty status means no status text is given, so the start time is shown
					// instead: the date is split on spaces, the first piece is skipped, and only
					// hours and minutes plus the third piece are kept, so "x 7:30:00 PM" shows
					// "7:30 PM".
					if(part.getStatus().equals("")){
						String hora[]=part.getStartDate().split(" ");
						String hora_separada[]=hora[1].split(":");
						TextViewHora.setText(hora_separada[0]+":"+hora_separada[1]+" "+hora[2]);
					}else
						TextViewHora.setText(part.getStatus());
				}
				if(imageViewFlecha!=null){
					// The arrow is set only for "Baja" or "Alta"; any other value leaves the row's
					// current background unchanged.
					if(part.getParte().equals("Baja"))
						imageViewFlecha.setBackgroundResource(R.drawable.bottom);
					else if(part.getParte().equals("Alta"))
						imageViewFlecha.setBackgroundResource(R.drawable.top);
				}
				if(imageViewVivo!=null){
					// Visibility is only ever set to VISIBLE here, and only for one channel name.
					if(part.getTvName().equals("Meridiano TV"))
						imageViewVivo.setVisibility(View.VISIBLE);
				}
			}
			return v;
		}

	}

}
