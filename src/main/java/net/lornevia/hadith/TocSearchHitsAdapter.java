/*
 * Draws each table-of-contents hit as a short snippet with the search word highlighted;
 * setSearchWord must be called before any row is drawn.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.TocTO;

public class TocSearchHitsAdapter extends ArrayAdapter<TocTO> {
	private String searchWord;
	private ArrayList<TocTO> items;
	public String getSearchWord() {
		return searchWord;
	}


	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}


	public TocSearchHitsAdapter(Context context, int textViewResourceId, ArrayList<TocTO> items) {
		super(context, textViewResourceId, items);
		this.items = items;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one and inflates list_toc_item_3 otherwise.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_toc_item_3, null);
		}  
		TocTO tocTO = items.get(position);
		if (tocTO != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			if (tt != null) {

				// show the hit with at most five characters of leading context
				String hitText=tocTO.getName();
				// Keeps at most five characters before the match. For a name with the word at
				// index 8, the text becomes " ... " plus the name from index 3, and the match then
				// sits at index 10.
				int start=hitText.indexOf(searchWord);
				hitText = ((start>5)?" ... ":"") 
							+ hitText.substring(start>5?start-5:0);

				// Searched again, because the prefix and the cut move the match to a new position.
				start=hitText.indexOf(searchWord);
				Spannable spanText = Spannable.Factory.getInstance().newSpannable(hitText);
				spanText.setSpan(new BackgroundColorSpan(0xBFFFAEC9), start, start + searchWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tt.setText(spanText);
			}
		}
		return v;
	}

}
