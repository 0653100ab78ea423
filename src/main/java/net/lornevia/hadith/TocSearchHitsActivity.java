/*
 * Searches one book's table of contents for a word and lists the matching entries. onCreate
 * normalizes the word, then loads the book title and the hits from SQLiteRepository on the main
 * thread before the screen is shown. It gives the same normalized word to TocSearchHitsAdapter for
 * highlighting. A tap opens PageActivity at the entry's first page and passes along the word, the
 * hit's position and the number of hits.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.BookTO;
import net.lornevia.hadith.transferobject.TocTO;

public class TocSearchHitsActivity extends CommonListActivity {
	private ListView mDrawerList;
	private Button right_button;
	String searchWord;

	int bookId;
	TextView searching;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_toc_search_hits);
		super.onCreate(savedInstanceState);
	
		// A missing bookId becomes 0, but searchW must be present, because toString is called on
		// it directly.
		bookId=this.getIntent().getExtras().getInt("bookId",0);		
		searchWord=this.getIntent().getExtras().getCharSequence("searchW").toString();
		// split lam-alef ligatures into their two separate letters
		searchWord=searchWord.replace("\ufefb","\u0644\u0627");
		searchWord=searchWord.replace("\ufef5","\u0644\u0622");
		searchWord=searchWord.replace("\ufef7","\u0644\u0623");
		searchWord=searchWord.replace("\ufef9","\u0644\u0625");
		right_button=(Button)findViewById(R.id.right_buton);
		
		
		SQLiteRepository sqliteRepository=new SQLiteRepository(this.getApplicationContext());
		BookTO bookTO=sqliteRepository.getBook(bookId);
		TextView title=(TextView)this.findViewById(R.id.title);
		title.setText(bookTO.getName());
		// searchTOC gets the normalized word, and the adapter below gets the same string, so
		// highlighting looks for exactly what was searched.
		ArrayList<TocTO> tocList = (ArrayList<TocTO>)sqliteRepository.searchTOC(bookId, searchWord);
		searching=(TextView)this.findViewById(R.id.searching);
		if(tocList.size()>0) {
			TocSearchHitsAdapter adapter=new TocSearchHitsAdapter(this.getBaseContext(),R.layout.row, tocList);
			adapter.setSearchWord(searchWord);
			TocSearchHitsActivity.this.setListAdapter(adapter);
			searching.setVisibility(View.GONE);
		}
		else {
			// With no hits, the searching label stays visible and shows the not-found message
			// instead of a list.
			searching.setText(this.getResources().getString(R.string.nosearchitemsfound));
		}
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent i = new Intent(TocSearchHitsActivity.this, PageActivity.class);
				i.putExtra("parentId",((TocTO)arg0.getAdapter().getItem(arg2)).getId());
				i.putExtra("bookId",((TocTO)arg0.getAdapter().getItem(arg2)).getBookId());
				i.putExtra("pageId",((TocTO)arg0.getAdapter().getItem(arg2)).getPageIdFrom());
				i.putExtra("searchWord",searchWord);
				// hitIndex is the list position, counted from 0, and hitsCount is the number of
				// rows in the adapter.
				i.putExtra("hitIndex", arg2);
				i.putExtra("hitsCount", arg0.getAdapter().getCount());
				i.putExtra("forSearch",false);
				startActivity(i);
			}
		});
		
		right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
