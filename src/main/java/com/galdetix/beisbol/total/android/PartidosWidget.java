/*
 * A home-screen widget that shows one game at a time from the list held by PartidosManager and
 * lets the user step through that list. onUpdate and the refresh tap start GetDataTask, which
 * reloads the manager's data in the background. When it finishes, the task binds click broadcasts
 * through postLoad and draws the current game through mostrarDetalles. Taps come back as
 * broadcasts, and their action strings are looked up in CLICK_INTENT_ACTIONS_MAP to move through
 * the list, reload, open the game details or open the games screen. The context, widget ids,
 * manager, list and position are kept in static fields, so values set during one broadcast are
 * still there when a later broadcast arrives on another instance.
 */
package com.galdetix.beisbol.total.android;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.managers.PartidosManager;
import com.galdetix.beisbol.total.android.objects.Partido;
import com.galdetix.beisbol.total.android.utils.Utilitis;

import java.util.ArrayList;
import java.util.HashMap;

public class PartidosWidget extends AppWidgetProvider {
	public static final String ACTION_WIDGET_BUTTON_UP = "btn_up";
	public static final String ACTION_WIDGET_STOP = "btn_down";
	public static final String ACTION_WIDGET_CONTAINER = "container";
	public static final String ACTION_WIDGET_REFRESH = "refresh";
	public  static final String ACTION_WIDGET_LY_UP = "ly_up";
	public static final String ACTION_WIDGET_LY_DOWN = "ly_down";
	public static final String ACTION_WIDGET_ICON = "img_icon";

	 /**
	  * Maps each action string to the view id it is bound to; onReceive reads it the other way,
	  * turning the action of an incoming broadcast back into a view id for its switch.
	  */
	 private static final HashMap<String, Integer> CLICK_INTENT_ACTIONS_MAP; 
	private static final ArrayList<String> ACTIONS;
	 static {
	    CLICK_INTENT_ACTIONS_MAP = new HashMap<String, Integer>();
	    CLICK_INTENT_ACTIONS_MAP.put(ACTION_WIDGET_BUTTON_UP, R.id.ButtonUp);
	    CLICK_INTENT_ACTIONS_MAP.put(ACTION_WIDGET_STOP, R.id.ButtonDown);
	    CLICK_INTENT_ACTIONS_MAP.put(ACTION_WIDGET_CONTAINER, R.id.contenedor);
	    CLICK_INTENT_ACTIONS_MAP.put(ACTION_WIDGET_REFRESH, R.id.imageViewRefresh);
	    CLICK_INTENT_ACTIONS_MAP.put(ACTION_WIDGET_LY_UP, R.id.arriba);
	    CLICK_INTENT_ACTIONS_MAP.put(ACTION_WIDGET_LY_DOWN, R.id.abajo);
	    CLICK_INTENT_ACTIONS_MAP.put(ACTION_WIDGET_ICON, R.id.imageViewIcon);
	   

	    // ACTIONS holds the map's keys in the map's own iteration order. postLoad pairs
	    // ACTIONS.get(i) with the i-th element of values(), and the pairs only line up because
	    // both come from the same HashMap, which is never changed after this block.
	    ACTIONS = new ArrayList<String>();
	    ACTIONS.addAll(CLICK_INTENT_ACTIONS_MAP.keySet());
	  }
	private static int appWidgetIds[];
	private static Context context;
    private static PartidosManager partman;
    private static ArrayList<Partido> partidos;
    /**
     * Index into partidos of the game on screen; it persists between broadcasts and is wrapped by
     * mostrarDetalles.
     */
    private static int position = 0;
    /**
     * Holds only the task that this instance started.
     */
    private GetDataTask hilo=null;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		PartidosWidget.appWidgetIds = appWidgetIds;
		PartidosWidget.context = context;
		partman = PartidosManager.getInstance();
		LogosViewManager.getInstance().loadLogos(PartidosWidget.context);
		
	    hilo = new GetDataTask();
	 	hilo.execute(PartidosWidget.context);
	 	Log.i("widget", "update");
	}
	/**
	 * Binds every click target to a broadcast back to this provider that carries the mapped
	 * action. It uses a full updateAppWidget, so these bindings replace earlier ones. All
	 * PendingIntents share request code 0, and the different actions are what keep them apart.
	 */
	public void postLoad(){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Takes the ids of all placed instances of this provider, not only those passed to
		// onUpdate, so every widget gets the handlers.
		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PartidosWidget.class.getName()));
	    RemoteViews views;
		 views = new RemoteViews(context.getPackageName(), R.layout.partidos_widget);
	    
	    int i = 0;
	    
	    int mapSize = CLICK_INTENT_ACTIONS_MAP.size();

	      ArrayList<Integer> btnIds = new ArrayList<Integer>();

	      btnIds.addAll(CLICK_INTENT_ACTIONS_MAP.values());

	      // For example, the entry for "btn_up" makes a tap on ButtonUp broadcast an intent whose
	      // action is "btn_up".
	      for (i = 0; i < mapSize; i++) {
	        Intent activeIntent = new Intent(context, PartidosWidget.class);
	        activeIntent.setAction(ACTIONS.get(i));
	        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0,
	            activeIntent, 0);
	        views.setOnClickPendingIntent(btnIds.get(i), actionPendingIntent);
	      }
	    
	   
	    
	     appWidgetManager.updateAppWidget(appWidgetIds, views);
	     
	}

	@Override
	public void onReceive(Context context,Intent intent){
		
		// Set first because every handler below reads the static context.
		PartidosWidget.context = context;
		String action = intent.getAction();
	      if (ACTIONS.contains(action)) {
	        // get cannot return null here, because the contains check above passed.
	        switch (CLICK_INTENT_ACTIONS_MAP.get(action).intValue()) {
	        case R.id.ButtonUp: case R.id.arriba: mostrarDetalles(-1); break;
	        case R.id.ButtonDown: case R.id.abajo: mostrarDetalles(1); break;
	        case R.id.imageViewRefresh: hilo = new GetDataTask(); hilo.execute(context); break;
	        case R.id.contenedor: irPartido(); break;
	        case R.id.imageViewIcon: goHome(); break;
	        }
	      }
	      super.onReceive(context, intent);
	}
	/**
	 * Opens a Localytics session if none exists yet, tags the event and starts PartidosActivity.
	 * FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an Activity.
	 */
	private void goHome(){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		if(LocalyticsManager.localyticsSession() == null){
			LocalyticsManager.newLocalytics(context);
			LocalyticsManager.localyticsSession().open();
		}
		LocalyticsManager.localyticsSession().tagEvent("Widget a Partidos");
		Intent i = new Intent(context, PartidosActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	/**
	 * Does nothing while the list is missing or empty. Otherwise it records the selected game's id
	 * on the PartidosManager singleton before starting DetallesActivity.
	 */
	private void irPartido(){
		if(partidos!=null&&partidos.size()!=0){
			
			if(LocalyticsManager.localyticsSession() == null){
			
				LocalyticsManager.newLocalytics(context);
				LocalyticsManager.localyticsSession().open();
			}
			LocalyticsManager.localyticsSession().tagEvent("Widget a Detalles Partido");
		
		Partido partido = partidos.get(position);
		Intent i = new Intent(context, DetallesActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PartidosManager.getInstance().setSelectedID(partido.getGameId());
		context.startActivity(i);
		}
	}
	/**
	 * Moves position by incremento (-1, 0 or +1) with wrap-around and pushes the game's fields
	 * with partial updates. If no manager has been set since the process started, it starts a load
	 * instead; that load's onPostExecute calls back here with 0.
	 */
	private void mostrarDetalles(int incremento){
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetIds= appWidgetManager.getAppWidgetIds(new ComponentName(context, PartidosWidget.class.getName()));
		RemoteViews views;
		
		if(partman==null){
		    hilo = new GetDataTask();
		 	hilo.execute(context);
		}else{
			if(context==null){
				Log.i("context","null");
			}
			if(appWidgetIds==null){
				Log.i("appWidgetIds","null");
			}
			if(appWidgetManager==null||context==null||appWidgetIds==null)
				return;
			views =  new RemoteViews(context.getPackageName(),R.layout.partidos_widget);
			
			// The date label is written before the list is checked, so it updates even when an
			// error follows.
			views.setTextViewText(R.id.textViewDia, Utilitis.getFecha(0));
			appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
			// Reads the list from the manager on each call, so data from a reload is picked up.
			partidos = partman.getArrayList();
		  	if(partidos==null){
		  		mostrarError("No hay datos");
		  		return;
		  	}	
		  	if(partidos.size()==0){
		  		mostrarError("No hay juego");
		  		return;
		  	}
		  	
		  	// Wraps at both ends. With 5 games, position 4 plus 1 gives 5, which is at least 5, so
		  	// position becomes 0; position 0 minus 1 gives -1, so it becomes 4. After a reload
		  	// shrinks the list, an increment of 0 from an index past the end also resets position
		  	// to 0.
		  	if(position+incremento>=partidos.size())
		  		position=0;
		  	else if(position+incremento<0)
		  		position = partidos.size()-1;
		  	else
		  		position+=incremento;
		  	Partido partido = partidos.get(position);
		  	if(partido!=null){
		  	
		  		views.setTextViewText(R.id.equipo1, partido.getNombreTeam1());	
		  		views.setTextViewText(R.id.equipo2, partido.getNombreTeam2());	
		  		views.setTextViewText(R.id.resultado1_1, partido.getCarrerasTeam1());	
		  		views.setTextViewText(R.id.resultado1_2, partido.getHitsTeam1());	
		  		views.setTextViewText(R.id.resultado1_3, partido.getErroresTeam1());	
		  		views.setTextViewText(R.id.resultado2_1, partido.getCarrerasTeam2());	
		  		views.setTextViewText(R.id.resultado2_2, partido.getHitsTeam2());	
		  		views.setTextViewText(R.id.resultado2_3, partido.getErroresTeam2());	
		  		// The counter is 1-based, so position 2 of 5 games shows "3/5".
		  		views.setTextViewText(R.id.textViewContador, (position+1)+"/"+partidos.size());
		  		views.setTextViewText(R.id.textViewIning, partido.getInning());
		  		views.setViewVisibility(R.id.imageViewFlecha, View.VISIBLE);
		  		// "Baja" shows the bottom arrow and "Alta" shows the top arrow; any other value
		  		// hides the arrow.
		  		if(partido.getParte().equals("Baja")){
		  			
		  			views.setImageViewResource(R.id.imageViewFlecha, R.drawable.bottom);
		  		}
		  		else if(partido.getParte().equals("Alta")){
		  			
		  			views.setImageViewResource(R.id.imageViewFlecha, R.drawable.top);
		  		}
		  		else{
		  			
		  			views.setViewVisibility(R.id.imageViewFlecha, View.INVISIBLE);
		  		}
		  			
		  		// The live icon appears only when the TV name matches this string exactly.
		  		if(partido.getTvName().equals("Meridiano TV")){
		  			views.setViewVisibility(R.id.imageViewVivo, View.VISIBLE);
		  		}
		  		else 
		  			views.setViewVisibility(R.id.imageViewVivo, View.INVISIBLE);
		  		// An empty status shows the start time. The date is split on spaces: the first
		  		// token is dropped, the hour and minute of the second are kept, and the third is
		  		// appended, so "A 7:05:00 PM" shows "7:05 PM".
		  		if(partido.getStatus().equals("")){
		  			
		  			String hora[] = partido.getStartDate().split(" ");
		  			String hora_separada[] = hora[1].split(":");
		  			views.setTextViewText(R.id.textViewHora,hora_separada[0]+":"+hora_separada[1]+" "+hora[2]);
		  		}
		  		else{
		  			
		  			views.setTextViewText(R.id.textViewHora, partido.getStatus());	
		  		
		  		}
		  		appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
		  	}
		  	
		}
	}
	/**
	 * cleanFields must run before the message is written, because it also blanks textViewHora.
	 */
	private void mostrarError(String message){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetIds= appWidgetManager.getAppWidgetIds(new ComponentName(context, PartidosWidget.class.getName()));
		RemoteViews views;
		views =  new RemoteViews(context.getPackageName(),R.layout.partidos_widget);
		cleanFields();
		views.setTextViewText(R.id.textViewHora, message);	
		appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
	}
	/**
	 * Blanks every game field and hides both icons, so an error message never appears next to an
	 * older game's data.
	 */
	private void cleanFields(){
	  	
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetIds= appWidgetManager.getAppWidgetIds(new ComponentName(context, PartidosWidget.class.getName()));
		RemoteViews views;
		views =  new RemoteViews(context.getPackageName(),R.layout.partidos_widget);
		views.setTextViewText(R.id.equipo1, "");	
  		views.setTextViewText(R.id.equipo2, "");	
  		views.setTextViewText(R.id.resultado1_1, "");	
  		views.setTextViewText(R.id.resultado1_2,"");	
  		views.setTextViewText(R.id.resultado1_3, "");	
  		views.setTextViewText(R.id.resultado2_1, "");	
  		views.setTextViewText(R.id.resultado2_2, "");	
  		views.setTextViewText(R.id.resultado2_3, "");	
  		views.setTextViewText(R.id.textViewContador, "");
  		
  		views.setTextViewText(R.id.textViewIning, "");
  		views.setViewVisibility(R.id.imageViewFlecha, View.INVISIBLE);
			
		views.setViewVisibility(R.id.imageViewVivo, View.INVISIBLE);
		views.setTextViewText(R.id.textViewHora, "");	
  		appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
		
	}
	/**
	 * The RemoteViews built in onPreExecute is kept in the views field and reused in onPostExecute
	 * to swap the progress bar back for the refresh icon.
	 */
	private class GetDataTask extends AsyncTask<Context,Void,Integer>{
		RemoteViews views; 
		
		@Override
		protected void onPreExecute(){
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PartidosWidget.class.getName()));
			
			if(appWidgetManager!=null){
				views = new RemoteViews(context.getPackageName(), R.layout.partidos_widget);
				views.setViewVisibility(R.id.imageViewRefresh, View.INVISIBLE);
				if(Build.VERSION.SDK_INT>8)
					views.setViewVisibility(R.id.progressBar1, View.VISIBLE);
				appWidgetManager.updateAppWidget(appWidgetIds, views);
			}
		}
		@Override
		protected Integer doInBackground(Context... context) {
			// Setting partman here is what lets the next mostrarDetalles take the display path.
			// The manager is cleared before loading, and a result of -1 is treated as a failure
			// afterwards.
			partman = PartidosManager.getInstance();
			partman.clean();
			return partman.loadData(context[0],0);
		}
		@Override 
		protected void onPostExecute(Integer estado){
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PartidosWidget.class.getName()));
			
			if(appWidgetManager!=null){
				// Click handlers are bound again after each load, before the views are updated; the
				// updates after it are partial, so they keep the handlers.
				postLoad();
				views.setViewVisibility(R.id.imageViewRefresh, View.VISIBLE);
				if(Build.VERSION.SDK_INT>8)
					views.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
				appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
				// -1 shows the error; any other result redraws the game at the current position,
				// wrapping to 0 if that position is now past the end.
				if(estado==-1)
					mostrarError("No hay información");
				else
					mostrarDetalles(0);
			}
		}
	}



}
