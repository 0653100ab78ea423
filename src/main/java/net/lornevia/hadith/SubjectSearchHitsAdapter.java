/*
 * Renders subject hits as rows of subject_search_hits_row, each showing the subject title. The
 * whole words containing the search word get a background highlight. getView finds the word in the
 * title, then widens the span to word boundaries with getNearestSpace: back to the start of the
 * word and forward to the next space. searchWord must be set before rows are drawn. bookList is
 * only stored and returned.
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
import java.util.List;

import net.lornevia.hadith.transferobject.SubjectHitTO;

public class SubjectSearchHitsAdapter extends ArrayAdapter<SubjectHitTO> {

	/**
	 * The same list that was handed to the ArrayAdapter superclass, read directly by getView.
	 */
	private ArrayList<SubjectHitTO> items;
	private  List bookList;
	private   String searchWord;


	public List getBookList() {
		return bookList;
	}

	public void setBookList(List bookList) {
		this.bookList = bookList;
	}

	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public SubjectSearchHitsAdapter(Context context, int textViewResourceId, ArrayList<SubjectHitTO> items) {
			super(context, textViewResourceId, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as is, and only its text is replaced below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.subject_search_hits_row, null);
		}
		SubjectHitTO subjectHitTO = items.get(position);



		if (subjectHitTO != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);

			if (tt != null) {

				String hitText = subjectHitTO.getTitle();

			
				try {
					// Example: for title "abc defg hi" and word "ef", start is 5. The backward
					// scan returns 4 and the forward scan from 7 returns 8, so the span [4,8)
					// covers "defg".
					int start = hitText.indexOf(searchWord);
					int actualStart = getNearestSpace(hitText,start,true);
					start = hitText.indexOf(searchWord);
					
					// highlight the whole words containing the search word
					Spannable spanText = Spannable.Factory.getInstance().newSpannable(hitText);
					// The span is exclusive at both ends, so the end index is the space itself, or
					// the text length, and is never coloured.
					spanText.setSpan( new BackgroundColorSpan(0xBFFFAEC9),actualStart, getNearestSpace(hitText,start + searchWord.length(),false),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );				
					tt.setText(spanText);		
				} catch (Exception e) {
					// Any failure, such as a null searchWord, shows the plain title without a
					// highlight.
					tt.setText(hitText);	
				}			
						
			}
		}
		return v;

	}
	

	/**
	 * With back set, it returns the index just after the last space before positionRefr, or 0 when
	 * there is none. Otherwise it returns the index of the first space at or after positionRefr,
	 * or the text length.
	 */
	private int getNearestSpace(String hitText,int positionRefr,boolean back	) {
		int nearestSpace;
		if (back) {
			nearestSpace = 0;
			for (int i=0;i<positionRefr;i++){
				if(hitText.charAt(i) ==' ')
					nearestSpace = i;
			}
			// A space at index 0 cannot be told apart from no space, so the start stays 0 in that
			// case.
			if(nearestSpace != 0) nearestSpace +=1;
			return nearestSpace;
		}else{
			nearestSpace = hitText.length();
			for (int i=positionRefr;i<hitText.length();i++){
				if(hitText.charAt(i) ==' '){
					nearestSpace = i;
					break;
				}
			}
			return nearestSpace;
		}	
	}

}
