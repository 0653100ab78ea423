/*
 * Builds list rows for search hits, each showing a snippet of the hit's text with the search word
 * highlighted and, below it, the book name and toc name. The caller must set searchWord before the
 * list is drawn, because getView reads it for every row.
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

import net.lornevia.hadith.transferobject.HitTO;

public class SearchHitsAdapter extends ArrayAdapter<HitTO> {

	/**
	 * The same list handed to ArrayAdapter; SearchHitsActivity passes its shared hitsList here.
	 */
	private ArrayList<HitTO> items;
	
	private String searchWord ;
	
	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
	
	public SearchHitsAdapter(Context context, int textViewResourceId, ArrayList<HitTO> items) {
		super(context, textViewResourceId, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.search_hits_row, null);
		}
		
		HitTO hitTO = items.get(position);
		
		if (hitTO != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);
			if (tt != null) {
				
				// strip markup tags
				String hitText = hitTO.getDataWithout().replaceAll("\\<.*?\\>", "" );
				
				try{
					
					// The snippet starts 20 characters before the first match when the match lies
					// further in, otherwise at the match: a match at 50 keeps text from 30, one at
					// 12 keeps text from 12. The added prefix shifts positions, so the match is
					// found again before the span is set.
					int start = hitText.indexOf(searchWord) ;
					hitText = " ... "+hitText.substring(start > 20 ? start-20 : start);
					
					start = hitText.indexOf(searchWord) ;
					
					Spannable spanText = Spannable.Factory.getInstance().newSpannable(hitText);
					spanText.setSpan(new BackgroundColorSpan(0xBFFFAEC9), start, start+searchWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 

					tt.setText(spanText);				
					
				}catch (Exception e) {
					tt.setText(hitText);
				}
			}
			if (bt != null) {
				bt.setText(hitTO.getBookName()+" - "+hitTO.getTocName());
			}
		}
		return v;
	}
}
