/*
 * Binds a list of Partido games to scoreboard rows. Each row shows logos, team names, runs, hits
 * and errors per team, the inning, the start time or final status, a half-inning arrow and a live
 * indicator. getView inflates elementos_lista_partidos only when no convertView is supplied. It
 * caches the child lookups in a ViewHolder stored as the view's tag, so a recycled row skips
 * findViewById. Every field is then rewritten from the current Partido, with explicit clears,
 * because a recycled view still shows the previous game's values.
 */
package com.galdetix.beisbol.total.android.SectionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.beisbol.total.android.R;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.objects.Logos;
import com.galdetix.beisbol.total.android.objects.Partido;

import java.util.ArrayList;

public class PartidosEntryAdapter extends ArrayAdapter<Item> {
	
	private Context context;
	private ArrayList<Partido> items;
	private LayoutInflater vi;

	/**
	 * The Partido list is kept in a field, and super receives no items. getView indexes this field
	 * directly by position.
	 */
	public PartidosEntryAdapter(Context context,ArrayList<Partido> items) {
		super(context, 0);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// position must be a valid index into the Partido list, or get throws.
		Partido part = items.get(position);
		if(v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.elementos_lista_partidos, null);
		}
		if(part != null)
        {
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
        	TextView textViewHora;
        	ImageView imageViewFlecha;
        	ImageView imageViewVivo;
        	
			ViewHolder holder;

			// A null tag means the view was just inflated here. The lookups run once and are
			// attached with setTag below. A tag set anywhere else would be cast to ViewHolder and
			// fail.
			if(v.getTag() == null) {
				holder = new ViewHolder();

				imageEquipo1 = (ImageView) v.findViewById(R.id.imageEquipo1);
				holder.imageEquipo1 = imageEquipo1;
				imageEquipo2 = (ImageView) v.findViewById(R.id.imageEquipo2);
				holder.imageEquipo2 = imageEquipo2;
				equipo1 = (TextView)v.findViewById(R.id.equipo1);
				holder.equipo1 = equipo1;
				equipo2 = (TextView)v.findViewById(R.id.equipo2);
				holder.equipo2 = equipo2;
				resultado1_1 = (TextView)v.findViewById(R.id.resultado1_1);
				holder.resultado1_1 = resultado1_1;
				resultado1_2 = (TextView)v.findViewById(R.id.resultado1_2);
				holder.resultado1_2 = resultado1_2;
				resultado1_3 = (TextView)v.findViewById(R.id.resultado1_3);
				holder.resultado1_3 = resultado1_3;
				resultado2_1 = (TextView)v.findViewById(R.id.resultado2_1);
				holder.resultado2_1 = resultado2_1;
				resultado2_2 = (TextView)v.findViewById(R.id.resultado2_2);
				holder.resultado2_2 = resultado2_2;
				resultado2_3 = (TextView)v.findViewById(R.id.resultado2_3);
				holder.resultado2_3 = resultado2_3;
				textViewIning = (TextView)v.findViewById(R.id.textViewIning);
				holder.textViewIning = textViewIning;
				textViewHora = (TextView)v.findViewById(R.id.textViewHora);
				holder.textViewHora = textViewHora;
				imageViewFlecha = (ImageView)v.findViewById(R.id.imageViewFlecha);
				holder.imageViewFlecha = imageViewFlecha;
				imageViewVivo = (ImageView)v.findViewById(R.id.imageViewVivo);
				holder.imageViewVivo = imageViewVivo;

				v.setTag(holder);
			}else{
				// A recycled view carries the holder from its first bind, so the cached references
				// still point into this same view.
				holder = (ViewHolder)v.getTag();

				imageEquipo1 = holder.imageEquipo1;
				imageEquipo2 = holder.imageEquipo2;
				equipo1 = holder.equipo1;
				equipo2 = holder.equipo2;
				resultado1_1 = holder.resultado1_1;
				resultado1_2 = holder.resultado1_2;
				resultado1_3 = holder.resultado1_3;
				resultado2_1 = holder.resultado2_1;
				resultado2_2 = holder.resultado2_2;
				resultado2_3 = holder.resultado2_3;
				textViewIning = holder.textViewIning;
				textViewHora = holder.textViewHora;
				imageViewFlecha = holder.imageViewFlecha;
				imageViewVivo = holder.imageViewVivo;
			}
        	
        	
        	// Logos are resolved by team id through the LogosViewManager singleton, and the big
        	// drawable is used for both teams.
        	Logos logo_equipo1 = LogosViewManager.getInstance().getLogoById(part.getIdTeam1());    
            Logos logo_equipo2 = LogosViewManager.getInstance().getLogoById(part.getIdTeam2());  
            
            if(imageEquipo1 != null)
            	imageEquipo1.setImageDrawable(logo_equipo1.getBig());
            if(imageEquipo2 != null)
            	imageEquipo2.setImageDrawable(logo_equipo2.getBig());
            if(equipo1 != null)
            	equipo1.setText(part.getNombreTeam1());
            if(equipo2 != null)
            	equipo2.setText(part.getNombreTeam2());
            // The suffixes _1, _2 and _3 take runs, hits and errors, with resultado1 for team 1
            // and resultado2 for team 2.
            if(resultado1_1 != null)
            	resultado1_1.setText(part.getCarrerasTeam1());
            if(resultado1_2 != null)
            	resultado1_2.setText(part.getHitsTeam1());
            if(resultado1_3 != null)
            	resultado1_3.setText(part.getErroresTeam1());
            if(resultado2_1 != null)
            	resultado2_1.setText(part.getCarrerasTeam2());
            if(resultado2_2 != null)
            	resultado2_2.setText(part.getHitsTeam2());
            if(resultado2_3 != null)
            	resultado2_3.setText(part.getErroresTeam2());
            if(textViewIning != null)
            	textViewIning.setText(part.getInning());
            if(textViewHora != null)
            {
	            // An empty status is treated as a game not yet started. The start date is split on
	            // spaces and its second and third parts are shown, so "<day> 7:00 PM" gives "7:00
	            // PM". A value with fewer than three parts throws ArrayIndexOutOfBoundsException.
	            if(part.getStatus().equals(""))
	            {
	            	String[] hora = part.getStartDate().split(" ");
			  		textViewHora.setText(hora[1]+" "+hora[2]);
	            }
	            else if(part.getStatus().equals("Finalizado"))
				{
			  		textViewHora.setText("Finalizado");
				}
	            else
	            {
	            	// Any other status blanks the text, so a recycled row does not keep an earlier
	            	// game's time.
	            	textViewHora.setText("");
	            }
            }
            if(imageViewFlecha != null){
	            // Other parte values clear the arrow, also on a recycled view.
	            if(part.getParte().equals("Baja"))
	            	imageViewFlecha.setBackgroundResource(R.drawable.bottom);
	            else if(part.getParte().equals("Alta"))
	            	imageViewFlecha.setBackgroundResource(R.drawable.top);
	            else
	            	imageViewFlecha.setBackgroundResource(0);
            }
            // Hidden again for any other game, so a recycled row does not keep the indicator from
            // an earlier game.
            if(imageViewVivo != null && part.getTvName().equals("Meridiano TV"))
            {
            	imageViewVivo.setVisibility(View.VISIBLE);
            }
            else if(imageViewVivo != null)
            {
            	imageViewVivo.setVisibility(View.INVISIBLE);
            }
        }
		return v;
	}

	/**
	 * Holds one row's child views. The fields are filled once per inflated view and reused on
	 * every later bind of that view.
	 */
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
		TextView textViewHora;
		ImageView imageViewFlecha;
		ImageView imageViewVivo;
	}
}
