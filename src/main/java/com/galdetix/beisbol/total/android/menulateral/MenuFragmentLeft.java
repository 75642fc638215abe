/*
 * Fills the left half-menu with the lineup that AlineacionManager returns for index 1, one row per
 * player with name and average. Rows for the players on first, second or third base or at bat are
 * marked using the shared Detalles from DetallesManager, and tapping a row opens
 * DetallesJugadorActivity for that player. The rows are built after layout: onResume registers a
 * listener that runs mostrar once, and mostrar first paints a radial background on the host
 * activity and then rebuilds the rows.
 */
package com.galdetix.beisbol.total.android.menulateral;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.beisbol.total.android.DetallesJugadorActivity;
import com.galdetix.beisbol.total.android.R;
import com.galdetix.beisbol.total.android.managers.AlineacionManager;
import com.galdetix.beisbol.total.android.managers.DetallesManager;
import com.galdetix.beisbol.total.android.objects.Alineacion;
import com.galdetix.beisbol.total.android.objects.Detalles;

import java.util.Iterator;

public class MenuFragmentLeft extends Fragment {
	
		@Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View viewer = inflater.inflate(R.layout.half_menu, container, false);
	        return viewer;
	    }
	    
	    @Override
	    public void onResume(){
	    	// The listener removes itself after its first call, so mostrar runs once per resume on
	    	// the next layout pass rather than on every later layout change.
	    	ViewTreeObserver vto = getView().getViewTreeObserver(); 
	    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	    	  @Override 
	    	  public void onGlobalLayout() { 
	    	    mostrar();           
	    	    ViewTreeObserver obs = getView().getViewTreeObserver();          
	    	    obs.removeGlobalOnLayoutListener(this); 
	    	  } 
	    	                             });
	    	super.onResume();
	    }
	   
	    
	    private void mostrar(){
	    	setBackGround();
	    	
	    	LinearLayout contenedor = (LinearLayout) getView().findViewById(R.id.contenedor);
	    	// Clearing first keeps repeated resumes from stacking duplicate rows.
	    	contenedor.removeAllViews();
	    	
	    	Detalles detalles = DetallesManager.getInstance().getDetalle();
	    	Alineacion jugador;
	    	LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	Iterator<Alineacion> dum = AlineacionManager.getInstance().getAlineacionIterator(1);
	    	
	    	
	    	while(dum.hasNext()){
	    		jugador = dum.next(); 
	    		// A null Detalles or a null entry ends the loop: rows already added stay and
	    		// nothing after the null entry is shown, and with no Detalles the list stays
	    		// empty.
	    		if(detalles==null || jugador==null)
	    			break;
	    		
	    		View base = vi.inflate(R.layout.listitem, null);
	    		TextView nombre = (TextView) base.findViewById(R.id.NombreTV);
		        TextView avg=(TextView)base.findViewById(R.id.AvgTV);
		        ImageView baseImage  = (ImageView) base.findViewById(R.id.imageViewBase);	
		        
		        nombre.setText(jugador.getNombre());
		        avg.setText(jugador.getAVG());
		        // The id stored as tag is what the click handler later sends as the PlayerId
		        // extra.
		        base.setTag(jugador.getId());
		        
		        // Only the first matching case sets an icon, checked in the order first, second,
		        // third base, then batter; the batter id is an int, so it is turned into text
		        // before comparing, e.g. 27 becomes "27".
		        if (jugador.getId().equals(detalles.getFirstBasePlayerId())) 
		            baseImage.setBackgroundResource(R.drawable.firstbase);   	        
		        else if (jugador.getId().equals(detalles.getSecondBasePlayerId())) 
		            baseImage.setBackgroundResource(R.drawable.secondbase);
		        else if (jugador.getId().equals(detalles.getThirdBasePlayerId())) 
		             baseImage.setBackgroundResource(R.drawable.thirdbase);
		        else if (jugador.getId().equals(String.valueOf(detalles.getCurrentBatterId()))) 
		            baseImage.setBackgroundResource(R.drawable.currentbatter);
		        
		        base.setOnClickListener(new View.OnClickListener() {
		        	public void onClick(View arg0) {		      
		        	Context context = arg0.getContext();
		        	Intent myIntent = new Intent(context, DetallesJugadorActivity.class);
		        	// SINGLE_TOP together with CLEAR_TOP reuses an instance of the detail activity
		        	// already on the task stack, clearing the activities above it, instead of
		        	// stacking a new one.
		        	myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        	myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	myIntent.putExtra("PlayerId",  arg0.getTag().toString());
		        	context.startActivity(myIntent);
		        	}
		        });
		        
	    		contenedor.addView(base);
	    	}
	    	
	    }
	    
	    private void setBackGround(){
	    	int radius;
	    	DisplayMetrics metrics = new DisplayMetrics();    	
	    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    	
	    	// Radius is the longer screen side and is halved below; on a 1080x1920 display this
	    	// gives 1920 and a gradient radius of 960 pixels, centred in the middle of the view.
	    	if(metrics.widthPixels > metrics.heightPixels) 
	    		radius=metrics.widthPixels;
	    	else
	    		radius=metrics.heightPixels;
	    	
	    	// Construye el fondo
		    LinearLayout fondo = (LinearLayout) getActivity().findViewById(R.id.LinearLayout1);
		     
	    	final GradientDrawable g= new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { 0xff3d3f3c, 0xff010200 });
	    	g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
	    	g.setGradientRadius(radius/2);
	    	g.setGradientCenter(0.5f, 0.5f);
	    	fondo.setBackgroundDrawable(g);
	    }
	    
	}
