/*
 * Shows one player's profile, chosen by the "PlayerId" intent extra. onResume starts GetDataTask,
 * which runs DetallesJugadorManager.loadData off the UI thread behind a progress dialog. On
 * success, mostrar copies the manager's Estadistica into the layout's text views and builds the
 * season columns, and then DownloadImageTask fetches the player's picture. Both tasks read the
 * same Estadistica held by the manager singleton, so the picture is requested only after the data
 * load has filled it. onStop cancels both tasks so that neither posts results to a hidden screen.
 */
package com.galdetix.beisbol.total.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetix.beisbol.total.android.managers.DetallesJugadorManager;
import com.galdetix.beisbol.total.android.managers.EquiposManager;
import com.galdetix.beisbol.total.android.objects.Estadistica;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DetallesJugadorActivity extends Activity {
	
	/**
	 * Cleared only when onStop cancels it before it finished, so onResume starts one data load per
	 * activity instance, and again after a load that was stopped.
	 */
	private GetDataTask hilo = null;
	/**
	 * Created after the first load that shows data. onStop cancels it but leaves the field set, so
	 * the picture is requested at most once per activity instance.
	 */
	private DownloadImageTask hilo2 = null;
	String playerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalles_jugador);
		// Read once here and passed to loadData on each run of GetDataTask.
		playerId=getIntent().getStringExtra("PlayerId");
		setBackGround();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (hilo == null) {
			hilo = new GetDataTask();
			hilo.execute(true);
		}
	}
	
	@Override
	protected void onStop() {
		// Cancelling here stops onPostExecute from touching views after the screen is hidden; an
		// unfinished load is dropped, so returning to the screen loads again.
		if(hilo!=null&&hilo.getStatus()!=AsyncTask.Status.FINISHED){hilo.cancel(true);hilo=null;}
		if(hilo2!=null)hilo2.cancel(true);
		super.onStop();
	}
	
	@Override
	public void onPause(){
	    super.onPause();
	}
	
	private class GetDataTask extends AsyncTask<Boolean, Void, Integer> {
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			if (!isCancelled()) {
				// The dialog is cancelable, so back can dismiss it, but dismissing it does not
				// stop the load.
				pd = ProgressDialog.show(DetallesJugadorActivity.this,
						"Espere.", "Cargando Información", true, true);
			}
		}

		@Override
		protected Integer doInBackground(Boolean... params) {
			if (!isCancelled()) {
				// The integer from loadData goes to onPostExecute, where -1 is taken as a
				// connection failure and any other value as data ready to show.
				return DetallesJugadorManager.getInstance().loadData(DetallesJugadorActivity.this,playerId);
			}
			else
				return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (!isCancelled()) {
				try {
					// Any exception while dismissing the dialog is swallowed, so the result below
					// is still handled.
					pd.cancel();
					pd = null;
				} catch (Exception e) {
				}
				if (result == -1) {
					Toast.makeText(DetallesJugadorActivity.this, "Fallo de conexión",
							Toast.LENGTH_LONG).show();
				} else {
					mostrar();
					if(hilo2==null)
					{
						hilo2 = new DownloadImageTask(DetallesJugadorActivity.this);
						hilo2.execute();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (pd != null)
				pd.cancel();
		}
	}
	
	/**
	 * Fills the header views from the manager's Estadistica and finishes with
	 * mostrarValoresTemporada. Each named view is set only when the layout has it; the four
	 * summary slots are set without that check.
	 */
	private void mostrar() {

		TextView[] valoresTitulos = new TextView[4];
		TextView[] valoresDatos = new TextView[4];

		Estadistica detobj = DetallesJugadorManager.getInstance()
				.getEstadistica();

		TextView nombre = (TextView) findViewById(R.id.NombrestextView);
		TextView apellido = (TextView) findViewById(R.id.ApellidostextView);
		TextView equipo = (TextView) findViewById(R.id.EquipotextView);
		TextView nacimiento = (TextView) findViewById(R.id.NacimientotextView);
		TextView altura = (TextView) findViewById(R.id.AlturatextView);
		TextView peso = (TextView) findViewById(R.id.PesotextView);
		TextView batea = (TextView) findViewById(R.id.BateatextView);
		TextView lanza = (TextView) findViewById(R.id.LanzatextView);
		TextView view = (TextView) findViewById(R.id.EquipotextView);
		TextView pos = (TextView) findViewById(R.id.PostextView);
		valoresTitulos[0] = (TextView) findViewById(R.id.ValoresTitulo1textView);
		valoresTitulos[1] = (TextView) findViewById(R.id.ValoresTitulo2textView);
		valoresTitulos[2] = (TextView) findViewById(R.id.ValoresTitulo3textView);
		valoresTitulos[3] = (TextView) findViewById(R.id.ValoresTitulo4textView);
		valoresDatos[0] = (TextView) findViewById(R.id.ValoresVal1textView);
		valoresDatos[1] = (TextView) findViewById(R.id.ValoresVal2textView);
		valoresDatos[2] = (TextView) findViewById(R.id.ValoresVal3textView);
		valoresDatos[3] = (TextView) findViewById(R.id.ValoresVal4textView);
		// getValoresMap is a LinkedHashMap, so its first four entries in insertion order fill the
		// title and value slots. With six entries the last two are not shown; with two entries,
		// slots three and four keep whatever text the layout gives them.
		LinkedHashMap<String, String> valoresD = detobj.getValoresMap();
		Iterator<Map.Entry<String, String>> entries = valoresD.entrySet()
				.iterator();
		int i = 0;
		while (entries.hasNext() && i < 4) {
			Map.Entry<String, String> entry = entries.next();
			String key = entry.getKey();
			String value = entry.getValue();
			valoresTitulos[i].setText(key);
			valoresDatos[i++].setText(value);
		}

		if (nombre != null)
			nombre.setText(detobj.getNombre());
		if (apellido != null)
			apellido.setText(detobj.getApellido());
		if (equipo != null)
			equipo.setText(detobj.getTeamName());
		if (nacimiento != null)
			nacimiento.setText(detobj.getFechaNacimiento() + "\n"
					+ detobj.getLugarNacimiento());
		if (altura != null)
			altura.setText(detobj.getAltura() + " m");
		if (peso != null)
			peso.setText(detobj.getPeso() + " Kg");
		// This replaces the getTeamName text set above with the name EquiposManager returns for
		// the team id, so the lookup is what the screen shows.
		if (equipo != null)
			equipo.setText(EquiposManager.getNombreEquipoById(detobj
					.getTeamId()));
		if (batea != null)
			batea.setText(detobj.getBatea());
		if (lanza != null)
			lanza.setText(detobj.getLanza());
		if (pos != null)
			pos.setText(detobj.getPosition());

		mostrarValoresTemporada();
	}
	
	/**
	 * Appends one column to temporadaLayout for each entry of getValoresTemporadaMap, in map
	 * order. Each column is a 40dp-wide RelativeLayout with the key at the top and the bold value
	 * at the bottom. Nothing is added when the layout is missing.
	 */
	void mostrarValoresTemporada() {

		Estadistica detobj = DetallesJugadorManager.getInstance()
				.getEstadistica();
		LinearLayout tlayout = (LinearLayout) findViewById(R.id.temporadaLayout);
		if (tlayout != null) {
			// 40dp converted to pixels for the current density: at a density of 2.0 this gives 80
			// pixels per column, and the int cast drops any fraction.
			int ancho = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
							.getDisplayMetrics());
			RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which switches the rule on; the same two LayoutParams
			// objects are passed to the label and the value of every column.
			paramsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			paramsTop.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			paramsTop.topMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
							.getDisplayMetrics());

			RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			paramsBottom.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			paramsBottom.bottomMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
							.getDisplayMetrics());

			LinkedHashMap<String, String> valoresT = detobj
					.getValoresTemporadaMap();
			Iterator<Map.Entry<String, String>> entries = valoresT.entrySet()
					.iterator();
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				String key = entry.getKey();
				String value = entry.getValue();
				RelativeLayout contenedor = new RelativeLayout(
						DetallesJugadorActivity.this);

				TextView nombre = new TextView(DetallesJugadorActivity.this);
				TextView valor = new TextView(DetallesJugadorActivity.this);
				nombre.setSingleLine(true);
				valor.setSingleLine(true);
				nombre.setText(key);
				valor.setText(value);
				valor.setTypeface(Typeface.DEFAULT_BOLD);
				nombre.setGravity(Gravity.CENTER_HORIZONTAL);
				valor.setGravity(Gravity.CENTER_HORIZONTAL);
				contenedor.setLayoutParams(new ViewGroup.LayoutParams(ancho,
						ViewGroup.LayoutParams.MATCH_PARENT));
				contenedor.addView(nombre, paramsTop);
				contenedor.addView(valor, paramsBottom);
				tlayout.addView(contenedor);
			}
		}
	}
	
	/**
	 * Maneja la carga de la imagen del jugador como un hilo asíncrono
	 */
	static class DownloadImageTask extends
			AsyncTask<Integer, Void, Drawable> {

		WeakReference<DetallesJugadorActivity> context;
		DetallesJugadorActivity activity;
		
		/**
		 * Constructor de Clase
		 * 
		 * @param estadisticasActivity
		 *            Actividad donde se muestra la imagen cargada
		 */
		public DownloadImageTask(DetallesJugadorActivity estadisticasActivity) {
			if(!isCancelled()){
				context = new WeakReference<DetallesJugadorActivity>(estadisticasActivity);	
				activity=context.get();
			}
		}

		/**
		 * Metodo que carga la imagen del jugador como un hilo asíncrono
		 * 
		 * @param paths
		 *            No se usa
		 * 
		 */
		protected Drawable doInBackground(Integer... paths) {
			if (!isCancelled()) {
				// setImagen is handed the activity, and the Drawable it returns becomes the
				// onPostExecute argument; a null result shows the default user picture instead.
				return DetallesJugadorManager.getInstance().getEstadistica().setImagen(activity);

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
				// Found through the activity when the picture arrives; if the layout has no such
				// view, neither the picture nor the spinner is changed.
				ImageView itemImageView = (ImageView)activity.findViewById(R.id.JugadorimageView);
						
				if (itemImageView != null) {
					if (poster != null) {
						itemImageView.setImageDrawable(poster);
					} else {
						itemImageView.setImageResource(R.drawable.user);
					}
					ProgressBar p=(ProgressBar)activity.findViewById(R.id.progressBar1);
					p.setVisibility(View.GONE);

				}
			}
		}
	}
	
	/**
	 * Paints a radial gradient on LinearLayout1, centred on the screen, with a radius of half the
	 * longer side. On a 1080 by 1920 screen the radius is 960 pixels, so the gradient runs from
	 * the first colour at the centre to the second at the top and bottom edges.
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
		LinearLayout fondo=(LinearLayout)findViewById(R.id.LinearLayout1);
		int[] colores={0xFF3D3F3C,0xFF010200};
		GradientDrawable g=new GradientDrawable(GradientDrawable.Orientation.TL_BR,colores);
		g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		g.setGradientRadius(radius/2);
		g.setGradientCenter(0.5f, 0.5f);
		fondo.setBackgroundDrawable(g);
	}
}
