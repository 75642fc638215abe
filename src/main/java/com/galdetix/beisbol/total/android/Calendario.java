/*
 * Shows the baseball game schedule as a list grouped under date headers. Data comes from the
 * shared CalendarioPartidosManager, loaded once in the background by GetDataTask and rendered by
 * mostrar. A date picked in CalendarViewActivity comes back through onActivityResult and becomes a
 * list position that mostrar scrolls to on the next resume. Tapping a game asks for confirmation
 * and then hands the game to the device calendar through an ACTION_EDIT event intent. The items
 * list built by inicializarLista is the shared state that the scroll lookup searches.
 */
package com.galdetix.beisbol.total.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import calendario.CalendarViewActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galdetix.adview.AdView;
import com.galdetix.beisbol.total.android.SectionList.CalendarEntryAdapter;
import com.galdetix.beisbol.total.android.SectionList.CalendarEntryItem;
import com.galdetix.beisbol.total.android.SectionList.Item;
import com.galdetix.beisbol.total.android.SectionList.SectionItem;
import com.galdetix.beisbol.total.android.managers.CalendarioPartidosManager;
import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.galdetix.beisbol.total.android.objects.CalendarioFechasPartidos;
import com.galdetix.beisbol.total.android.objects.CalendarioPartido;
import com.galdetix.beisbol.total.android.utils.Utilitis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

@TargetApi(11)
public class Calendario extends ActivityManager{
	/**
	 * Request code for the date picker, matched in onActivityResult.
	 */
	private static int GET_CODE = 0;
	/**
	 * Day and month are zero-padded and joined with the year by "/" to match the section titles
	 * built from each date's getFecha.
	 */
	private String dia;
	private String mes;
	private String agno;
	/**
	 * A fresh ListView is created on every inicializarLista call.
	 */
	private ListView lv=null;
	/**
	 * Non-null while a load is in progress, so onResume does not start a second load.
	 */
	private GetDataTask hilo = null;
	/**
	 * The last tapped game, kept so that agendar can read it after the dialog is confirmed.
	 */
	CalendarEntryItem objeto;
	CalendarEntryAdapter adapter = null;
	ArrayList<Item> items = null;
	/**
	 * Zero means no date was chosen, and mostrar then falls back to today's section; a real match
	 * at index 0 also falls back this way.
	 */
	private int scroll_pos = 0;
	AdView ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.pull_in_from_left,R.anim.hold);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendario);
		// A new instance starts at today's section.
		scroll_pos = 0;
	}

	@Override
	protected void onPause() {
		// Pushes pending analytics before the screen goes away.
		if(LocalyticsManager.localyticsSession() != null)
			LocalyticsManager.localyticsSession().upload();
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Cancelling the load and clearing the field lets onResume start a new load if the data is
		// still not loaded.
		if(hilo != null){
			hilo.cancel(true);
			hilo = null;
		}
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,0,0, "Calendario").setIcon(R.drawable.calendar).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Paints the background here, after setContentView has run in onCreate, so the layout root
		// can be found.
		setBackGround();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem id) {
		if(id.getItemId() == 0){
			Intent myIntent = new Intent(this, CalendarViewActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The chosen date comes back to onActivityResult under GET_CODE.
			startActivityForResult(myIntent, GET_CODE);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_CODE){
			if (resultCode == RESULT_OK){
				// A picked day of 5 becomes "05"; parseInt throws if the extra is absent or not
				// numeric.
				int x = Integer.parseInt(data.getStringExtra("dia"));
				dia = String.format("%02d", x);
				x = Integer.parseInt(data.getStringExtra("mes"));
				mes = String.format("%02d",x);
				agno = data.getStringExtra("a\u00c3\u00b1o");
				// The month is then raised by one (0-based to 1-based) and padded again, so a
				// result of 3 becomes "04", as in the dd/MM/yyyy section titles.
				int sumar_mes = Integer.parseInt(mes);
				sumar_mes ++;
				mes = String.format("%02d", sumar_mes);
				// For day 5 and a returned month of 3, this looks up "05/04/" plus the year. The
				// found position is applied by mostrar when onResume runs after the result.
				scroll_pos = setCalendarScrollPos(dia+"/"+mes+"/"+agno);
			}
		}
	}
	
	/**
	 * Counts every row, headers and games alike, so the result is a ListView index. It returns 0
	 * when no header matches, and it needs items to have been built by an earlier mostrar.
	 */
	private int setCalendarScrollPos(String fecha){
	    	Iterator <Item> iterador = items.iterator();
	    	int pos = 0;
	    	while(iterador.hasNext()){
	    		Item dum = iterador.next();
	    		if(dum.isSection()){
	    			SectionItem si = (SectionItem)dum;
	    			if(si.getTitle().equals(fecha))
	    				return pos;
	    		}
	    		pos++;
	    	}
	    	return 0;
	    }
	    
	@Override
	public void onResume() {
		super.onResume();
		// Highlights the third navigation entry for this screen.
		position = 2; 
		getSupportActionBar().setSelectedNavigationItem(position);
		// If data is already loaded, it renders at once. If a load is running but not finished,
		// nothing is done here, and onPostExecute renders later.
		if(hilo == null && !CalendarioPartidosManager.getInstance().isLoaded()){
			hilo = new GetDataTask();
			hilo.execute();
		}
		else if(CalendarioPartidosManager.getInstance().isLoaded())
			mostrar();
	}

	public void mostrar(){
		// Opens an analytics session only if none exists yet.
		if(LocalyticsManager.localyticsSession() == null){
             LocalyticsManager.newLocalytics(getApplicationContext()); 		 
             LocalyticsManager.localyticsSession().open();
		}
		LocalyticsManager.localyticsSession().tagEvent( "Calendario" );
		ad = (AdView)findViewById(R.id.adViewCalendario);
		ad.setZoneId(339);
		inicializarLista();
		// With no chosen date, it jumps to the section whose title matches today's date.
		if(scroll_pos == 0)
			scroll_pos = setCalendarScrollPos(Utilitis.getFecha(0));
		// Runs after inicializarLista has set the adapter, so the index refers to the new rows.
		lv.setSelection(scroll_pos);
	}

	@TargetApi(11)
	public void inicializarLista(){
		// Flattens the manager's data into one header row per date, each followed by that date's
		// games in order.
		items = new ArrayList<Item>();
		Iterator <CalendarioFechasPartidos> dum = CalendarioPartidosManager.getInstance().getIterator(); 
		while(dum.hasNext()){
			CalendarioFechasPartidos eventos = dum.next(); 
			items.add(new SectionItem(eventos.getFecha()));
			Iterator<CalendarioPartido> juegos_iterator = eventos.getIterator();
			while(juegos_iterator.hasNext()){
				CalendarioPartido juego = juegos_iterator.next();
				// Expects the start date as "date time am/pm", so a value like "d 7:05 pm" yields
				// hour "7:05 pm" and date "d". Fewer than three tokens throws.
				String[] horario = juego.getStartDate().split(" ");
				items.add(new CalendarEntryItem(juego.getNameTeam1(), juego.getNameTeam2(), juego.getCity(), horario[1] + " " +horario[2] , horario[0], juego.getIdTeam1(), juego.getIdTeam2()));
			}
		}
		adapter= new CalendarEntryAdapter(this,items);
		FrameLayout fl = (FrameLayout)findViewById(R.id.list_container);
		// Clears the previous list so that repeated calls to mostrar do not stack ListViews.
		fl.removeAllViewsInLayout();
		lv= new ListView(this);
		fl.addView(lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
					objeto = (CalendarEntryItem)arg0.getItemAtPosition(position);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Calendario.this);
					alertDialog.setMessage("\u00bfDesea agregar a su agenda este partido?");
					alertDialog.setPositiveButton("S\u00ed",
					        new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog,
					                                int which) {
					            	agendar();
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
		});
	}

	/**
	 * Loads the schedule off the UI thread behind a cancelable progress dialog. A result of -1
	 * shows a connection-failure toast; any other result renders the list.
	 */
	private class GetDataTask extends AsyncTask<String, Void, Integer> {
		ProgressDialog pd;       
		protected void onPreExecute ()  {
			if(!isCancelled()){
				pd = ProgressDialog.show(Calendario.this, "Espere.", 
						"Cargando Informaci\u00f3n",  true, true) ;
			}
		}
		protected Integer doInBackground(String...params) { 
			// Returns 0 without loading if the task is cancelled before it starts working.
			return !isCancelled()?CalendarioPartidosManager.getInstance().loadData(Calendario.this):0; 
		}
		protected void onPostExecute(Integer result){
			if(!isCancelled()){
				try{
					// Swallows errors from closing the dialog, for example when onPreExecute
					// skipped creating it.
					pd.cancel();
					pd = null;
				}catch(Exception e){}
				if(result == -1)
					Toast.makeText( Calendario.this, "Fallo de conexi\u00f3n", Toast.LENGTH_LONG).show();
				else
					mostrar();
			}
		}
		/**
		 * Closes the progress dialog if the task is cancelled.
		 */
		protected void onCancelled(){
			if(pd != null)
				pd.cancel();
		}
	}

	/**
	 * Turns the stored "dd/MM/yyyy" date and "h:mm am" time into a one-hour calendar event, then
	 * opens the system event editor.
	 */
	private void agendar() {
		if(objeto != null){		
			String[] fecha = objeto.fecha.split("/");
			String[] hora_completa = objeto.hora.split(" ");
			String[] hora_corta = hora_completa[0].split(":");
			// The stored day goes into DAY_OF_MONTH as is, so "15/06/2013" schedules the 15th;
			// month is lowered to Calendar's 0-based range, so "06" becomes 5 (June).
			int dia = Integer.parseInt(fecha[0]);
			int mes = Integer.parseInt(fecha[1]) - 1;
			int agno = Integer.parseInt(fecha[2]);
			// Calendar.HOUR takes 0-11, so 12 am/pm maps to 0
			int hora = Integer.parseInt(hora_corta[0]) % 12;
			int minutos = Integer.parseInt(hora_corta[1]);
			int postm;
			// Any suffix other than "am" or "AM" is treated as PM.
			if(!hora_completa[1].equals("am") && !hora_completa[1].equals("AM"))
				postm = Calendar.PM;
			else
				postm = Calendar.AM;
			Calendar cal = Calendar.getInstance();
			// Clearing first keeps the current time out of fields that are not set below. For
			// "7:05 pm", HOUR 7, MINUTE 5 and PM give 19:05.
			cal.clear();
			cal.set(Calendar.YEAR, agno);
			cal.set(Calendar.MONTH, mes);
			cal.set(Calendar.DAY_OF_MONTH,dia);
			cal.set(Calendar.HOUR, hora);
			cal.set(Calendar.MINUTE, minutos);
			cal.set(Calendar.SECOND,0);
			cal.set(Calendar.MILLISECOND,0);
			cal.set(Calendar.AM_PM, postm );
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("beginTime", cal.getTimeInMillis());
			// The event lasts 3,600,000 ms, which is one hour.
			intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 60 * 1000);
			intent.putExtra("title", objeto.equipo1 + " vs " + objeto.equipo2);
			intent.putExtra("eventLocation", objeto.estadio);
			intent.putExtra("description", "Partido entre " + objeto.equipo1 + " y " + objeto.equipo2);
			startActivity(intent);
		}
	}

	/**
	 * Scales dp by screen density, so 10 dp at density 2.0 gives 20 px.
	 */
	private int dptopx(int dp) {
		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}

	/**
	 * The radial gradient is centred on the screen with a radius of half the longer side, so
	 * 1280×720 gives 640.
	 */
	private void setBackGround() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int radius;
		if (metrics.widthPixels > metrics.heightPixels)
			radius = metrics.widthPixels;
		else
			radius = metrics.heightPixels;
		RelativeLayout fondo = (RelativeLayout)findViewById(R.id.RelativeLayout1);
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0xFF3D3F3C,0xFF010200});
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(radius / 2);
		g.setGradientCenter(0.5f, 0.5f);
		fondo.setBackgroundDrawable(g);
	}
}
