package com.galdetix.beisbol.total.android.SectionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.beisbol.total.android.R;

import java.util.ArrayList;

/**
 * Adapter for the game comments: inning headers and comment rows; like CalendarEntryAdapter every
 * row is freshly inflated, so convertView is never reused.
 */
public class CommentsEntryAdapter extends ArrayAdapter<Item>{

	private ArrayList<Item> items;
	private LayoutInflater vi;

	public CommentsEntryAdapter(Context context,ArrayList<Item> items) {
		// Resource 0 is passed because getView inflates its own layouts, so ArrayAdapter's default
		// row view is never used.
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A null item falls through, and convertView is returned as given.
		final Item i = items.get(position);
		if (i != null) {
			// Items reporting isSection must be SectionItem and others CommentEntryItem.
			if(i.isSection()){
				SectionItem si = (SectionItem)i;
				// With a null parent, the root's layout params from the XML are not applied.
				v = vi.inflate(R.layout.list_item_section, null);

				// Header rows do not react to clicks.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());
			}else{
				CommentEntryItem ci = (CommentEntryItem)i;
				v = vi.inflate(R.layout.comments_list_item, null);

				final TextView comentario = (TextView) v.findViewById(R.id.comments_text);
				final ImageView flecha = (ImageView) v.findViewById(R.id.comments_parte);
				// Either view may be missing from the layout. The row is still returned, with what
				// it has.
				if(comentario != null)
					comentario.setText(ci.comentario);
				// parte is true for the top half ("Alta"), shown with the same arrows as the
				// games list.
				if(flecha != null)
					flecha.setImageResource(ci.parte ? R.drawable.top : R.drawable.bottom);
			}
		}
		return v;
	}
}
