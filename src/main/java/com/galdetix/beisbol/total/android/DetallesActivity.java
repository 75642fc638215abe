/*
 * Shows live detail for one baseball game: a scoreboard with runs per inning, runs, hits and
 * errors, the ball-strike-out count and which bases are occupied, play-by-play comments grouped by
 * half-inning, and stats for the current batter and pitcher. onCreate looks up the selected game
 * and builds a three-panel horizontal pager driven by raw touch events. onResume starts a Timer
 * that posts a new GetDataTask to the UI thread at once and then every 60 seconds. The task
 * reloads details, lineup and player stats through singleton managers off the UI thread, then
 * onPostExecute calls mostrarDetalles, which rebuilds every view and ends with
 * mostrarDetallesJugadores. onPause cancels the timer and onStop cancels the last timer-started
 * task.
 */
package com.galdetix.beisbol.total.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.korovyansk.android.slideout.SlideoutActivity;
import com.markupartist.android.widget.PullToRefreshListView;
import com.galdetix.adview.AdView;
import com.galdetix.beisbol.total.android.SectionList.CommentEntryItem;
import com.galdetix.beisbol.total.android.SectionList.CommentsEntryAdapter;
import com.galdetix.beisbol.total.android.SectionList.Item;
import com.galdetix.beisbol.total.android.SectionList.SectionItem;
import com.galdetix.beisbol.total.android.managers.AlineacionManager;
import com.galdetix.beisbol.total.android.managers.DetallesJugadorManager;
import com.galdetix.beisbol.total.android.managers.DetallesManager;
import com.galdetix.beisbol.total.android.managers.EquiposManager;
import com.galdetix.beisbol.total.android.managers.LocalyticsManager;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.managers.PartidosManager;
import com.galdetix.beisbol.total.android.menulateral.MenuActivityLeft;
import com.galdetix.beisbol.total.android.menulateral.MenuActivityRight;
import com.galdetix.beisbol.total.android.objects.Detalles;
import com.galdetix.beisbol.total.android.objects.Estadistica;
import com.galdetix.beisbol.total.android.objects.Logos;
import com.galdetix.beisbol.total.android.objects.Partido;

import gestures.ActivitySwipeDetector;
import gestures.SwipeInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DetallesActivity extends SherlockFragmentActivity implements SwipeInterface {

	/**
	 * A new Timer is built in each onResume and cancelled in onPause, because a cancelled Timer
	 * cannot be scheduled again.
	 */
	Timer timer;
	
	// CLASE ASINCRONA PARA CARGAR DATOS EN BACKGROUND
    private GetDataTask hilo = null;
    
    /**
     * Index (0, 1 or 2) of the panel the container is snapped to; the snapped scroll offset is
     * always position * screen width.
     */
    int position;
    
    /**
     * Filled in onCreate from the default display; the width is the panel width and swipe menu
     * size, the height decides the ad banner, and both size the background gradient.
     */
    DisplayMetrics metrics;
    
    LinearLayout hly;
    
    /**
     * X of the last ACTION_DOWN, used as the origin for the drag offset and for the swipe
     * direction on ACTION_UP.
     */
    float xpos;
    
    long lastswipe = 0;
    
    // CLASE ASINCRONA PARA CARGAR DATOS EN BACKGROUND
	private class GetDataTask extends AsyncTask<Boolean, Void, Integer> {
		ProgressDialog pd = null;
		
		@Override
	    protected void onPreExecute() {
			if(isCancelled())
				return;
	    }
		
		/**
		 * Returns 0 if cancelled before starting, -1 when details or lineup fail to load, -2 when
		 * a player's stats fail, and 1 on success.
		 */
		@Override
		protected Integer doInBackground(Boolean... params) {
			if(isCancelled())
				return 0;
			// Both callers pass true, so the details cache is always cleared before each reload.
			if(params[0])
				DetallesManager.getInstance().clean();

			if(DetallesManager.getInstance().loadData(DetallesActivity.this) == -1){
				return -1;
			}
			// Limpiamos los datos de los jugadores
			AlineacionManager.getInstance().clean();
			
			if(AlineacionManager.getInstance().loadData(DetallesActivity.this)== -1){
				return -1;
			}
			
			// Player ids come from the details just loaded, so they follow the game as it
			// progresses.
			int currb = DetallesManager.getInstance().getDetalle().getCurrentBatterId();
			int currp = DetallesManager.getInstance().getDetalle().getCurrentPitcherId();
			
			// Stats are fetched only when nothing is cached or the player changed, so a 60-second
			// refresh with the same batter does not reload them. DetallesJugadorManager keeps only
			// the last loaded player, which is why the batter is captured before the pitcher is
			// loaded.
			if(CurrentBatter == null || CurrentBatter.getPlayerId() != currb) {
				if(DetallesJugadorManager.getInstance().loadData(DetallesActivity.this, String.valueOf(currb)) != 0){
					CurrentBatter = null;
					// Returning here leaves the pitcher unchanged; onPostExecute treats -2 like
					// success, and a null batter just leaves the batter panel as it was.
					return -2;
				}
				CurrentBatter = DetallesJugadorManager.getInstance().getEstadistica();
				// setImagen is called here, on the background thread, before
				// mostrarDetallesJugadores reads getImagen on the UI thread.
				CurrentBatter.setImagen(DetallesActivity.this);
			}
			if(CurrentPitcher == null || CurrentPitcher.getPlayerId() != currp) {
				if(DetallesJugadorManager.getInstance().loadData(DetallesActivity.this, String.valueOf(currp))  != 0){
					CurrentPitcher = null;
					return -2;
				}
				CurrentPitcher = DetallesJugadorManager.getInstance().getEstadistica();
				CurrentPitcher.setImagen(DetallesActivity.this);
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(isCancelled())
				return;
			
	        // Only -1 shows the connection error; -2 and 1 both redraw the screen.
	        if(result == -1){
	        	Toast.makeText(DetallesActivity.this, "Fallo de conexion",Toast.LENGTH_LONG).show();
	        }else{
	        	mostrarDetalles();
		        // lv was just recreated by mostrarDetalles, so it is not null here and its refresh
		        // state is reset.
		        lv.onRefreshComplete();
	        }
	    }
	}

	/**
	 * Replaced with a new instance on every successful load.
	 */
	private PullToRefreshListView lv = null;

	/**
	 * Resolved in onCreate from the id selected in PartidosManager; a null result finishes the
	 * activity.
	 */
	Partido partido;
	
	/**
	 * Makes the analytics event fire once per activity instance, even though the details are
	 * redrawn every minute.
	 */
	boolean data_sended;
	
	AdView ad;
	
	/**
	 * Cached stats of the current batter and pitcher; cleared in onCreate and set to null again
	 * when their load fails.
	 */
	Estadistica CurrentBatter;
	Estadistica CurrentPitcher;
	
	// Metodo llamado cuando se crea la actividad
	@Override
	public void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
	    super.onCreate(savedInstanceState);
	    data_sended = false;
	    CurrentBatter = null;
	    CurrentPitcher = null;
	    // Cargamos el layout
	    setContentView(R.layout.detalles);
        // Cogemos las metricas de la pantalla del dispositivo
        metrics = new DisplayMetrics();
        // The metrics are taken once here and not updated later, including in
        // onConfigurationChanged.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        //Registramos el swipe a la actividad
        ActivitySwipeDetector swipe = new ActivitySwipeDetector(this);
	    RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout2);
        
        // The detector gets this activity as its SwipeInterface, so swipes on relativeLayout2
        // reach left2right and right2left, which open the side menus.
        rl.setOnTouchListener(swipe);		// listener

        
        // En primer lugar cargamos el partido que se va a mostrar
        if(PartidosManager.getInstance().getSelectedID() != null)
        	partido = PartidosManager.getInstance().getPartidoById(Integer.parseInt(PartidosManager.getInstance().getSelectedID()));
        else
        	finish();
        
        // Por si acaso falla mostramos el error y cerramos la ventana
        if(partido == null) {
        	// finish() does not return from onCreate, so the layout setup below still runs after
        	// this log.
        	Log.e("Error:", "getPartidoById nos ha retornado null para el indice:" + PartidosManager.getInstance().getSelectedID());
        	finish();
        }
        
        // 80 dp converted to pixels for the device density, e.g. 120 px at density 1.5.
        int alto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        
        // Inicializamos los layouts de los tres botones
        LinearLayout.LayoutParams layparam = new LinearLayout.LayoutParams(metrics.widthPixels,alto);
        // Every panel gets exactly the screen width, so panel n begins at n * width, matching the
        // scroll offsets the touch handler snaps to.
        RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLeft);
		leftLayout.setLayoutParams(layparam);
		RelativeLayout centerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCenter);
		centerLayout.setLayoutParams(layparam);
		RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.relativeLayoutRight);
		rightLayout.setLayoutParams(layparam);

		hly = (LinearLayout) findViewById(R.id.horizontalLayoutContainer);
		position = 0;
		lastswipe = System.currentTimeMillis();
		// Acts as a hand-built pager: dragging moves the container with the finger, and releasing
		// snaps it to a neighbouring panel and updates the selector.
		hly.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {

				switch(ev.getAction()){
				
				case MotionEvent.ACTION_DOWN:
					xpos = ev.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging is allowed only while the scroll stays at or right of zero and
					// below two screen widths, keeping the three full-width panels (0, 1, 2)
					// within reach; the panel follows the finger from where it was snapped.
					if(position * metrics.widthPixels + (xpos - ev.getX())>= 0 &&
							hly.getScrollX() < 2 * metrics.widthPixels){
						// Example: width 1080, position 1, finger 200 px left of where it went
						// down, so scrollTo(1080 + 200 = 1280).
						hly.scrollTo(position * metrics.widthPixels + (int)(xpos - ev.getX()), 0);
					}
					break;
				case MotionEvent.ACTION_UP:
					// A finger ending left of where it started (newpos < xpos) gives -1 and moves
					// to the next panel; anything else gives 1 and moves back.
					float newpos = ev.getX();
					int direccion = 0;
					if(newpos - xpos < 0)
						direccion = -1;
					else
						direccion = 1;
					
					// Movements under 10 px are taken as taps and never snap, so the container
					// keeps whatever small offset the drag left. A longer gesture still moves only
					// one panel.
					if(Math.abs(xpos - newpos) >= 10){	
						if(direccion == -1){
							// Moving left from panel 2, or right from panel 0, matches no case and
							// changes nothing.
							switch(position){
							case 0:
								hly.scrollTo(metrics.widthPixels, 0);
								setSelector(1);
								position = 1;
								break;
							case 1:
								hly.scrollTo(2*metrics.widthPixels, 0);
								setSelector(2);
								position = 2;
								break;
							}
						}else if(direccion == 1){
							switch(position){
							case 1:
								hly.scrollTo(0,0);
								setSelector(0);
								position = 0;
								break;
							case 2:
								hly.scrollTo(metrics.widthPixels,0);
								setSelector(1);
								position = 1;
								break;
							}
						}
					}
					break;
				}
				// Returning true consumes every event, so children of the container do not get
				// these touches.
				return true;
			}
		});
		
    }
    
	/**
	 * Shows exactly one of the three selector frames to match the panel index; any value other
	 * than 0, 1 or 2 leaves them unchanged.
	 */
	public void setSelector(int seleccion){
		FrameLayout izq = (FrameLayout)findViewById(R.id.selectorIzquierdo);
		FrameLayout cen = (FrameLayout)findViewById(R.id.selectorCentral);
		FrameLayout der = (FrameLayout)findViewById(R.id.selectorDerecho);
		switch(seleccion){
		case 0:
			izq.setVisibility(View.VISIBLE);
			cen.setVisibility(View.INVISIBLE);
			der.setVisibility(View.INVISIBLE);
			break;
		case 1:
			izq.setVisibility(View.INVISIBLE);
			cen.setVisibility(View.VISIBLE);
			der.setVisibility(View.INVISIBLE);
			break;
		case 2:
			izq.setVisibility(View.INVISIBLE);
			cen.setVisibility(View.INVISIBLE);
			der.setVisibility(View.VISIBLE);
			break;
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	setBackGround();
    	// The cache is cleared before the first timer tick, so each resume starts from freshly
    	// loaded details.
    	DetallesManager.getInstance().clean();
    	// Cargamos los logos de los equipos si aun no estan cargados
		if(!LogosViewManager.getInstance().getLoaded())
    		LogosViewManager.getInstance().loadLogos(this);
    	timer = new Timer();
    	// Actualizamos los datos periodicamente
    	timer.scheduleAtFixedRate(new TimerTask(){
	    	  public void run(){
	    		  // AsyncTask has to be created and executed on the main thread, so the Timer
	    		  // thread only posts this Runnable.
	    		  DetallesActivity.this.runOnUiThread(new Runnable() {
	    	            public void run() {
	    	            	// hilo is overwritten on each tick, so only the newest timer-started
	    	            	// task can be cancelled in onStop.
	    	            	hilo = new GetDataTask();
		            		hilo.execute(true);
	    	            }
	    	          });    		  
	    	  }
	    	},0,60000);		// Cada 60 segundos 60000
    }    
    
    @Override
    protected void onPause() {
    	// Nos aseguramos de matar el timer de actualizacion
    	timer.cancel();
    	// Plays the exit animation, the counterpart of the one set in onCreate.
    	overridePendingTransition( R.anim.hold, R.anim.push_out_to_left );
    	super.onPause();
    }
    
    /**
     * A task that is still running after onPause is cancelled here; cancel(true) may also
     * interrupt its thread.
     */
    @Override
	protected void onStop() {
    	// Cerramos la hebra que carga los datos en background
    	if(hilo != null)
    		hilo.cancel(true);
		
		super.onStop();
	}
    
    
    // Metodo para mostrar los detalles del partido
    private void mostrarDetalles() {
    	
    	// Must run after a successful GetDataTask load, because it reads the managers' freshly
    	// loaded data.
    	Detalles detalles = DetallesManager.getInstance().getDetalle();
    	//Abrimos la sesion de localytics para el evento de mostrar el detallado de un partido
    	if(LocalyticsManager.localyticsSession() == null){
			LocalyticsManager.newLocalytics(getApplicationContext());
			LocalyticsManager.localyticsSession().open();
		}
    	// En primer lugar comprobamos si ya hemos hecho el registro del evento
    	// Si no esta tomado	
    	if(!data_sended){
    		Map<String, String> values = new HashMap<String, String>();
    		values.put( "Home", detalles.getShortNameTeam1());
    		values.put( "Visita", detalles.getShortNameTeam2());
    		LocalyticsManager.localyticsSession().tagEvent( "Detalles Partido", values );
    		LocalyticsManager.localyticsSession().upload();
    		data_sended = true;
    	}
    	
    	// Ahora ponemos el banner en consecuencia de la resolucion de la pantalla
    	if(metrics.heightPixels > 720) {
        	AdView ad = (AdView) findViewById(R.id.adViewPartidoDetalle);
    		ad.setVisibility(View.VISIBLE);
    		ad.setZoneId(338);
    	}
    	
    	// Encontramos las views, imageviews, de los layouts que luego asignaremos valores
        ImageView equipo1View = (ImageView) findViewById(R.id.imageEquipo1);
        ImageView equipo2View = (ImageView) findViewById(R.id.imageEquipo2);
        
        ImageView imageViewTop = (ImageView) findViewById(R.id.imageViewTop);
        ImageView imageViewBottom = (ImageView) findViewById(R.id.imageViewBottom);
        
        ImageView primera_base = (ImageView) findViewById(R.id.imageViewPrimeraBase);
        ImageView segunda_base = (ImageView) findViewById(R.id.imageViewSegundaBase);
        ImageView tercera_base = (ImageView) findViewById(R.id.imageViewTerceraBase);
        
        TextView carreras1 = (TextView) findViewById(R.id.resultado1);
        TextView carreras2 = (TextView) findViewById(R.id.resultado2);
        
        TextView nombre1 = (TextView) findViewById(R.id.nombreEquipo1);
        TextView nombre2 = (TextView) findViewById(R.id.nombreEquipo2);
        
        TextView nombrecorto1 = (TextView) findViewById(R.id.equipo1Text);
        TextView nombrecorto2 = (TextView) findViewById(R.id.equipo2Text);
        
        TextView textViewIning = (TextView) findViewById(R.id.textViewIning);
        TextView textViewBSO = (TextView) findViewById(R.id.textViewBSO);
        
        TextView C1 =(TextView) findViewById(R.id.textView1C);
        TextView C2 =(TextView) findViewById(R.id.textView2C);
        
        
        TextView H1 =(TextView) findViewById(R.id.textView1H);
        TextView H2 =(TextView) findViewById(R.id.textView2H);
        
        
        TextView E1 =(TextView) findViewById(R.id.textView1E);
        TextView E2 =(TextView) findViewById(R.id.textView2E);
        
        
        TextView estadio =(TextView) findViewById(R.id.textViewEstadio);
        
        // Cogemos las parciales de cada equipo
        String[] inning_up = detalles.getITeam1();
        String[] inning_down = detalles.getITeam2();
        
        // TextViews de cada una de las carreras o columnas de las parciales
        TextView[] TextViewInningUp = new TextView[10];
        TextView[] TextViewInningDown = new TextView[10];
        
        TextViewInningUp[0] = (TextView) findViewById(R.id.textViewI11);
		TextViewInningUp[1] = (TextView) findViewById(R.id.textViewI12);
		
		TextViewInningUp[2] = (TextView) findViewById(R.id.textViewI13);
		TextViewInningUp[3] = (TextView) findViewById(R.id.textViewI14);
		TextViewInningUp[4] = (TextView) findViewById(R.id.textViewI15);
		TextViewInningUp[5] = (TextView) findViewById(R.id.textViewI16);
		TextViewInningUp[6] = (TextView) findViewById(R.id.textViewI17);
		TextViewInningUp[7] = (TextView) findViewById(R.id.textViewI18);
		TextViewInningUp[8] = (TextView) findViewById(R.id.textViewI19);
		TextViewInningUp[9] = (TextView) findViewById(R.id.textViewI1E);
		
		// Asignamos las Views de las parciales del equipo visitante
		TextViewInningDown[0] = (TextView) findViewById(R.id.textViewI21);
		TextViewInningDown[1] = (TextView) findViewById(R.id.textViewI22);
		TextViewInningDown[2] = (TextView) findViewById(R.id.textViewI23);
		TextViewInningDown[3] = (TextView) findViewById(R.id.textViewI24);
		TextViewInningDown[4] = (TextView) findViewById(R.id.textViewI25);
		TextViewInningDown[5] = (TextView) findViewById(R.id.textViewI26);
		TextViewInningDown[6] = (TextView) findViewById(R.id.textViewI27);
		TextViewInningDown[7] = (TextView) findViewById(R.id.textViewI28);
		TextViewInningDown[8] = (TextView) findViewById(R.id.textViewI29);
		TextViewInningDown[9] = (TextView) findViewById(R.id.textViewI2E);
		
		// AHora comprobamos si hay en total 9 parciales o hay mas, en cuyo caso
		// obtendremos las parciales a mostrar
		int fin1 = 9;
		int fin2 = 9;
		
		// fin1 stops at the first empty entry from index 9 onward, capped at 20. The entry is read
		// before the cap is checked, so indexes up to 20 may be read.
		for(;!inning_up[fin1].equals("") && fin1 < 20;){
			fin1++;
		}
		
		for(;!inning_down[fin2].equals("") && fin2 < 20;){
			fin2++;
		}
		// Only the first nine innings get their own columns; empty entries are shown as two
		// spaces.
		for(int i = 0; i < 9; i++) {			
			if(inning_up[i].equals(""))
				TextViewInningUp[i].setText("  ");
			else
				TextViewInningUp[i].setText(inning_up[i]);
			if(inning_down[i].equals(""))
				TextViewInningDown[i].setText("  ");
			else
				TextViewInningDown[i].setText(inning_down[i]);
		}
		// En el caso de que haya mas entradas mostramos la ultima en la columna extra
		if(fin1 == 9) {
			TextViewInningUp[9].setText("  ");
		}else {
        	findViewById(R.id.PosNumtextView).setVisibility(View.VISIBLE);
			TextViewInningUp[9].setText(inning_up[fin1-1]);
		}
		if(fin2 == 9){
			TextViewInningDown[9].setText("  ");
		}else {
        	findViewById(R.id.PosNumtextView).setVisibility(View.VISIBLE);
			TextViewInningDown[9].setText(inning_down[fin2-1]);
		}
        
        
        // Asignamos el nombre del estadio
        estadio.setText(detalles.getName());
        
        try {
            // substring(0, 3) throws for names shorter than three characters, and the empty catch
            // then leaves the short-name views unchanged.
            nombrecorto1.setText(detalles.getShortNameTeam1().substring(0,3));
            nombrecorto2.setText(detalles.getShortNameTeam2().substring(0, 3));
        }catch(Exception e) {
        	
        }
        
        Logos logo1;
        Logos logo2;
        
        // Each team's logo supplies both the big image and the long team name used below.
        logo1 = LogosViewManager.getInstance().getLogoById(detalles.getIdTeam1());
        logo2 = LogosViewManager.getInstance().getLogoById(detalles.getIdTeam2());
        
        if(equipo1View!=null)
        	equipo1View.setImageDrawable(logo1.getBig());
        if(equipo2View!=null)
        	equipo2View.setImageDrawable(logo2.getBig());
                
        nombre1.setText(logo1.getNombreLargo());
        nombre2.setText(logo2.getNombreLargo());
        
        textViewIning.setText(detalles.getInning());
        carreras1.setText(detalles.getRunsTeam1());
        carreras2.setText(detalles.getRunsTeam2());
        // Builds e.g. "B:2 S:1 O:0" from getB, getK and getO.
        textViewBSO.setText("B:"+detalles.getB()+" S:"+detalles.getK()+" O:"+detalles.getO());
        
        // The C columns repeat the run totals shown in the header.
        C1.setText(detalles.getRunsTeam1());
        C2.setText(detalles.getRunsTeam2());
        
        H1.setText(detalles.getHitsTeam1());
        H2.setText(detalles.getHitsTeam2());
        
        E1.setText(detalles.getErrorsTeam1());
        E2.setText(detalles.getErrorsTeam2());
        
        // "Alta" shows the top-half indicator and "Baja" the bottom one; any other value leaves
        // both as they were.
        if(detalles.getParte().equals("Alta")){
        	imageViewTop.setVisibility(View.VISIBLE);
        	imageViewBottom.setVisibility(View.INVISIBLE);
        } else if(detalles.getParte().equals("Baja")){
        	imageViewTop.setVisibility(View.INVISIBLE);
        	imageViewBottom.setVisibility(View.VISIBLE);
        }
        // A base player id of "0" selects base2 and any other id selects base1; second and third
        // base follow the same rule.
        if(!detalles.getFirstBasePlayerId().equals("0")){
        	primera_base.setImageResource(R.drawable.base1);
        }else{
        	primera_base.setImageResource(R.drawable.base2);
        }
        
        
        if(!detalles.getSecondBasePlayerId().equals("0")){
        	segunda_base.setImageResource(R.drawable.base1);
        }else{
        	segunda_base.setImageResource(R.drawable.base2);
        }
        
        if(!detalles.getThirdBasePlayerId().equals("0")){
        	tercera_base.setImageResource(R.drawable.base1);
        }else{
        	tercera_base.setImageResource(R.drawable.base2);
        }
        
        // Each part title is a key into comentarios, and the list shows a section header for each
        // part followed by its comments in array order.
        String[] parte = detalles.getPartes();
        
        HashMap<String,String[]> comentarios = detalles.getComentarios();
        ArrayList<Item> items = new ArrayList<Item>();
        
		for(int i = 0; i < parte.length; i++){
			items.add(new SectionItem(parte[i]));
			String[] resume = comentarios.get(parte[i]);
			boolean part = false;
			// The flag passed to every comment of a part is true when the part title contains
			// "Alta".
			if(parte[i].contains("Alta"))
				part = true;
			for(int j = 0; j < resume.length; j++){
				items.add(new CommentEntryItem(resume[j], part));
			}
		}
		
        // Guardamos nuestro adaptador
		CommentsEntryAdapter adapter = new CommentsEntryAdapter(this, items);
		// The old list is discarded and a new PullToRefreshListView is built on every redraw, so
		// the list is rebuilt from scratch each time.
		FrameLayout fl = (FrameLayout) findViewById(R.id.list_container);
		fl.removeAllViewsInLayout();
        lv = new PullToRefreshListView(this);
        fl.addView(lv);
        lv.setAdapter(adapter);
        
        lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
            	// A pull starts its own GetDataTask, which is not stored in hilo.
            	new GetDataTask().execute(true);
            }

        });
        // The player panels are filled last, from the stats cached by GetDataTask.
        mostrarDetallesJugadores();
    }
    
    /**
     * Fills the batter and pitcher panels from the cached stats; a null stats object leaves its
     * panel unchanged. Each group of eight cells holds four label/value pairs, with the label at
     * an even index and the value at the next one.
     */
    void mostrarDetallesJugadores(){
    	TextView valoresBateador[] = new TextView[8];
        TextView valoresLanzador[] = new TextView[8];
        // Primer paso obtenemos las views
        TextView nombreBateador = (TextView)findViewById(R.id.bateadorNombretextView);
        TextView equipoBateador = (TextView)findViewById(R.id.bateadorEquipotextView);
        ImageView bateadorImg = (ImageView)findViewById(R.id.bateadorimageView);
        
        TextView nombrePitcher = (TextView)findViewById(R.id.pitcherNombretextView);
        TextView equipoPitcher = (TextView)findViewById(R.id.pitcherEquipotextView);
        ImageView pitcherImg = (ImageView)findViewById(R.id.pitcherimageView);
        
        valoresBateador[0] = (TextView)findViewById(R.id.battextView1); 
        valoresBateador[1] = (TextView)findViewById(R.id.battextView2);
        valoresBateador[2] = (TextView)findViewById(R.id.battextView3); 
        valoresBateador[3] = (TextView)findViewById(R.id.battextView4);
        valoresBateador[4] = (TextView)findViewById(R.id.battextView5); 
        valoresBateador[5] = (TextView)findViewById(R.id.battextView6);
        valoresBateador[6] = (TextView)findViewById(R.id.battextView7); 
        valoresBateador[7] = (TextView)findViewById(R.id.battextView8);
        
        valoresLanzador[0] = (TextView)findViewById(R.id.pittextView1); 
        valoresLanzador[1] = (TextView)findViewById(R.id.pittextView2);
        valoresLanzador[2] = (TextView)findViewById(R.id.pittextView3); 
        valoresLanzador[3] = (TextView)findViewById(R.id.pittextView4);
        valoresLanzador[4] = (TextView)findViewById(R.id.pittextView5); 
        valoresLanzador[5] = (TextView)findViewById(R.id.pittextView6);
        valoresLanzador[6] = (TextView)findViewById(R.id.pittextView7); 
        valoresLanzador[7] = (TextView)findViewById(R.id.pittextView8);
        
        int i = 0;
        if(CurrentBatter != null){
        	if(nombreBateador != null)
        		nombreBateador.setText(CurrentBatter.getNombre() + " " + CurrentBatter.getApellido());
        	if(equipoBateador != null)
        		equipoBateador.setText(EquiposManager.getNombreEquipoById(CurrentBatter.getTeamId()));
        	if(bateadorImg != null)
        		bateadorImg.setImageDrawable(CurrentBatter.getImagen());
        
	        LinkedHashMap<String,String> valoresBat = CurrentBatter.getValoresMap();
	        Iterator<Map.Entry<String, String>> entries = valoresBat.entrySet().iterator();
	        i = 0;
	        // The loop stops when i reaches 8, so only the first four entries in the map's
	        // insertion order appear; a map with six entries shows its first four.
	        while (entries.hasNext() && i < 8) {
	            Map.Entry<String, String> entry = entries.next();
	            String key = entry.getKey();
	            String value = entry.getValue();
	            valoresBateador[i].setText(key);
	            valoresBateador[i+1].setText(value);
	            i = i + 2;
	        }
        }
        
        if(CurrentPitcher != null) {
	        if(nombrePitcher != null)
	        	nombrePitcher.setText(CurrentPitcher.getNombre() + " " + CurrentPitcher.getApellido());
			if(equipoPitcher != null)
				equipoPitcher.setText(EquiposManager.getNombreEquipoById(CurrentPitcher.getTeamId()));
			if(pitcherImg != null)
				pitcherImg.setImageDrawable(CurrentPitcher.getImagen());
        
	        LinkedHashMap<String,String> valoresPit = CurrentPitcher.getValoresMap();
			Iterator<Map.Entry<String, String>> entries = valoresPit.entrySet().iterator();
			i = 0;
			while (entries.hasNext() && i < 8) {
				Map.Entry<String, String> entry = entries.next();
				String key = entry.getKey();
				String value = entry.getValue();

				valoresLanzador[i].setText(key);
				valoresLanzador[i+1].setText(value);
				i = i + 2;
			}
        }
    }


	/*
    Integration of swipe
    ************************************************************************************************************************
    */

	// Implementamos la escucha para cada una de las direcciones del swipe
	public void bottom2top(View v) {
		
	}

	/**
	 * Passes inner_content and half the screen width (e.g. 540 for 1080 px) to
	 * SlideoutActivity.prepare before starting the left menu; (0, 0) turns off the default
	 * transition.
	 */
	public void left2right(View v) {
		int width = metrics.widthPixels/2;
		SlideoutActivity.prepare(this, R.id.inner_content, width);
		startActivity(new Intent(this,MenuActivityLeft.class));
	    overridePendingTransition( 0, 0 );
	}
	
	/**
	 * Same as left2right, but it opens MenuActivityRight.
	 */
	public void right2left(View v) {
		int width = metrics.widthPixels/2;
		SlideoutActivity.prepare(this, R.id.inner_content, width);
		startActivity(new Intent(this,MenuActivityRight.class));
	    overridePendingTransition( 0, 0 );
	}

	
	public void top2bottom(View v) {
		
	}
	
	// End of the swipe
	/*
	************************************************************************************************************************
	*/
	
	// Cogemos el fondo mediante degradado
    private void setBackGround() {
    	
    	// The radius is based on the larger screen side; for 1080x1920 it is 1920, giving a
    	// gradient radius of 960.
    	int radius;
		if(metrics.widthPixels > metrics.heightPixels)
			radius = metrics.widthPixels;
		else
			radius = metrics.heightPixels;
    	
    	

		RelativeLayout fondo = (RelativeLayout) findViewById(R.id.inner_content);
		// Empezamos a cargar el fondo...
		int[] temp = {0xFF3D3F3C,0xFF010200};
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR,temp);
		// RADIAL_GRADIENT centred at (0.5, 0.5) makes the first color sit at the middle of the
		// view and fade to the second toward the edges.
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(radius / 2);
		g.setGradientCenter(0.5f,  0.5f);
		fondo.setBackgroundDrawable(g);
    }
    
    /**
     * Only calls the superclass, so the metrics and panel widths set in onCreate are not
     * recomputed.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
