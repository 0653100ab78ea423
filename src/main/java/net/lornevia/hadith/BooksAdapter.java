/*
 * Binds each BookTO to a book_row view for the search form's list: getView reuses a recycled row
 * or inflates a new one, then writes the book's name and picks the selected or unselected icon
 * from isSearchable.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.BookTO;

/**
 * Rows of the search form: the book's name, and an icon telling whether it is searched.
 */
public class BooksAdapter extends ArrayAdapter<BookTO> {

	public BooksAdapter(Context context, int textViewResourceId, ArrayList<BookTO> items) {
		super(context, textViewResourceId, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.book_row, null);
		}
		// Both the name and the icon are written on every call, because a recycled row still shows
		// the previous book's values.
		BookTO bookTO = getItem(position);
		((TextView) v.findViewById(R.id.booktitle)).setText(bookTO.getName());
		((ImageView) v.findViewById(R.id.icon_selected)).setImageResource(bookTO.isSearchable()
				? R.drawable.search_form_book_selected : R.drawable.search_form_book_unselected);
		return v;
	}
}
