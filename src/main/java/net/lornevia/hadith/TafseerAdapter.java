/*
 * Binds each TafseerTO to the shared row layout, showing its name in toptext.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.TafseerTO;

/**
 * Rows of the tafseer list: the tafseer book's name.
 */
public class TafseerAdapter extends ArrayAdapter<TafseerTO> {

	public TafseerAdapter(Context context, int textViewResourceId, ArrayList<TafseerTO> items) {
		super(context, textViewResourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as it is. Only toptext is overwritten, so the rest of the row
		// layout keeps its inflated content.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
		}
		((TextView) v.findViewById(R.id.toptext)).setText(getItem(position).getName());
		return v;
	}
}
