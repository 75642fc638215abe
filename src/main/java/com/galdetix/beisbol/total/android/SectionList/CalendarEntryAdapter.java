/*
 * Renders a calendar list that mixes day headers and game rows from a list of Item objects.
 * getView checks isSection on each item. SectionItem rows become a header that ignores clicks and
 * shows the day of week before the title. CalendarEntryItem rows show both team names, "stadium -
 * time" and each team's large logo, fetched from LogosViewManager by poster id. A new view is
 * inflated on every call, so any convertView passed in is replaced rather than reused.
 */
package com.galdetix.beisbol.total.android.SectionList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.beisbol.total.android.R;
import com.galdetix.beisbol.total.android.managers.LogosViewManager;
import com.galdetix.beisbol.total.android.objects.Logos;
import com.galdetix.beisbol.total.android.utils.Utilitis;

import java.util.ArrayList;

public class CalendarEntryAdapter extends ArrayAdapter<Item>{

	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater vi;
	private Logos logo = null;

	public CalendarEntryAdapter(Context context,ArrayList<Item> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A null item skips all binding and returns convertView unchanged, which may itself be
		// null.
		final Item i = items.get(position);
		if (i != null) {
			if(i.isSection()){
				SectionItem si = (SectionItem)i;
				v = vi.inflate(R.layout.list_item_section, null);
				
				// Clearing the listeners and turning off long clicks keeps the header from
				// reacting to taps meant for game rows.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);
				
				final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
				// The title is passed to Utilitis.getDayOfWeek, and that result goes in front of
				// the title, separated by a space.
				sectionView.setText(Utilitis.getDayOfWeek(si.getTitle())+" "+si.getTitle());
			}else{
				CalendarEntryItem ei = (CalendarEntryItem)i;
				v = vi.inflate(R.layout.elementos_calendario, null);
				
				final TextView nombreEquipo1 = (TextView)v.findViewById(R.id.textViewEquipo1);
				final TextView nombreEquipo2 = (TextView)v.findViewById(R.id.textViewEquipo2);
				final TextView nombreEstadio = (TextView)v.findViewById(R.id.textViewEstadio);
				final ImageView logo1 = (ImageView) v.findViewById(R.id.imageEquipo1);
				final ImageView logo2 = (ImageView) v.findViewById(R.id.imageEquipo2);
                
                // Each view lookup is null-checked, so a layout without one of these ids still
                // binds the other fields.
                if (nombreEquipo1 != null)
                {
                    nombreEquipo1.setText(ei.equipo1);                            
                }
                if(nombreEquipo2 != null)
                {
                	nombreEquipo2.setText(ei.equipo2);
                }
                if(nombreEstadio != null)
                {
                	nombreEstadio.setText(ei.estadio+" - "+ei.hora);
                }
                // getLogoById may return null for an unknown id. The drawable then stays null, no
                // image is set, and the ImageView keeps whatever the layout gives it.
                Logos logos1 = LogosViewManager.getInstance().getLogoById(ei.posterid1);
                Logos logos2 = LogosViewManager.getInstance().getLogoById(ei.posterid2);

				Drawable log1 = null;
				Drawable log2 = null;
                if(logos1 != null) {
                    log1 = logos1.getBig();
                }
                if(logos2 != null) {
                    log2 = logos2.getBig();
                }
                if (logo1 != null && log1 != null) {
                	logo1.setImageDrawable(log1);
                }
                if (logo2 != null && log2 != null) {
                	logo2.setImageDrawable(log2);
                }
                
			}
		}
		return v;
	}
}
