/*
 * Binds each TakhreejTO to the two-line row layout: toptext holds the source book's name and
 * bottomtext holds the bab name with the abbreviation.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.TakhreejTO;

/**
 * Rows of the takhreej list: the source book's name, then its bab name and abbreviation.
 */
public class TakhreejAdapter extends ArrayAdapter<TakhreejTO> {

	public TakhreejAdapter(Context context, int textViewResourceId, ArrayList<TakhreejTO> items) {
		super(context, textViewResourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
		}
		// For bab name "X" and abbreviation "a", bottomtext reads "X (a)". A null part is printed
		// as the word "null" by string concatenation.
		TakhreejTO takhreejTO = getItem(position);
		((TextView) v.findViewById(R.id.toptext)).setText(takhreejTO.getBookName());
		((TextView) v.findViewById(R.id.bottomtext)).setText(takhreejTO.getBabName() + " (" + takhreejTO.getAbbreviation() + ")");
		return v;
	}
}
