/*
 * Lists any CommonTO items by name, using the single-TextView layout given at construction.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.lornevia.hadith.transferobject.CommonTO;

/**
 * Each row is the TextView of the given layout, showing the item's name.
 */
public class CommonAdapter extends ArrayAdapter<CommonTO> {

	public CommonAdapter(Context context, int textViewResourceId, List<CommonTO> items) {
		super(context, textViewResourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or recycles the row, which requires the layout's root to be a
		// TextView; its default toString text is then replaced by the item's name.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}
