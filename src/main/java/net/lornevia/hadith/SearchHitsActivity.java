/*
 * Shows search hits for a word in a set of books and loads more, page by page, when the user
 * scrolls to the end. Each LoadHitsTask asks SQLiteRepository.searchPage for hits after lastHitId,
 * moves lastHitId to the general id of the last hit returned, and records the search with
 * cacheSearch. On the main thread it appends that page to hitsList and sets a new adapter over the
 * whole list. The task's argument, FIRST or SCROLL, comes back as the result and decides whether
 * the selection is moved near the end. Tapping a hit opens PageActivity at that hit's paragraph
 * with the word, position and loaded count.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.HitTO;

public class SearchHitsActivity extends CommonListActivity {

	TextView searching ;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate replaces it with an
	 * empty list each time.
	 */
	static ArrayList hitsList ;
	String searchableBooks ;
	String searchWord ;

	TextView title ;

	ImageButton right_button ;
	
	/**
	 * Paging cursor: 0 until a page returns, then the general id of the last hit loaded, passed to
	 * searchPage to get the next page.
	 */
	int lastHitId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_hits);
		super.onCreate(savedInstanceState);
		hitsList = new ArrayList() ;

		searching = (TextView) findViewById(R.id.searching);
		title = (TextView) findViewById(R.id.title);

		// Requires the searchWord and searchableBooks extras, which SearchFormActivity supplies.
		searchWord =  getIntent().getExtras().getCharSequence("searchWord").toString();
		
		// replace lam-alef ligatures with their separate letters
		searchWord = searchWord.replace("\uFEFB" ,"\u0644\u0627"); 
		searchWord = searchWord.replace("\uFEF5" ,"\u0644\u0622"); 
		searchWord = searchWord.replace("\uFEF7" ,"\u0644\u0623"); 
		searchWord = searchWord.replace("\uFEF9" ,"\u0644\u0625");

		title.setText(getResources().getString(R.string.hitslistforword)+" "+searchWord);
		
		searchableBooks =  getIntent().getExtras().getCharSequence("searchableBooks").toString();

		right_button =  (ImageButton) findViewById(R.id.right_buton);

		LoadHitsTask task = new LoadHitsTask(); 
		task.execute(new String[] { "FIRST" });
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(SearchHitsActivity.this, PageActivity.class);
				i.putExtra("bookId",((HitTO)parent.getAdapter().getItem(position)).getBookId());
				i.putExtra("pageId",((HitTO)parent.getAdapter().getItem(position)).getParagraphId());
				i.putExtra("searchWord",searchWord);
				i.putExtra("hitIndex",position);
				// The count is the number of hits loaded so far, not the total number of matches.
				i.putExtra("hitsCount",parent.getAdapter().getCount());
				i.putExtra("forSearch", true);
				i.putExtra("searchType", "PAGE_SEARCH");
				startActivity(i);

			}
		});

		right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
				
		// Keeps the latest scroll values from onScroll because onScrollStateChanged does not
		// receive them.
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			private int currentVisibleItemCount;
			private int currentScrollState;
			private int currentFirstVisibleItem;
			private int totalItemCount;

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCounts)
			{
				this.currentFirstVisibleItem = firstVisibleItem;
				this.currentVisibleItemCount = visibleItemCount;
				this.totalItemCount = totalItemCounts;  
			}

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				this.currentScrollState = scrollState;
				this.isScrollCompleted();
			}

			private void isScrollCompleted() {

				// Loads only when scrolling stops with the last row on screen: first visible 10, 5
				// visible and 15 in total gives 10 + 5 = 15, so the next page is requested.
				if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE)
				{
					if(this.currentFirstVisibleItem + currentVisibleItemCount == totalItemCount){
						loadMoreData();
					}
				}
			}

			private void loadMoreData() {
				LoadHitsTask task = new LoadHitsTask(); 
				task.execute(new String[] { "SCROLL" });

			}


		});

	}

	private class LoadHitsTask extends AsyncTask<String, Void, String> {
		ArrayList hitsListT;

		protected String doInBackground(String... params) {

			SQLiteRepository sqliteRepository = new SQLiteRepository(getApplicationContext());
			// lastHitId is read and updated on the background thread.
			hitsListT = (ArrayList<HitTO>) sqliteRepository.searchPage(searchableBooks, searchWord, lastHitId);
			
            // An empty page leaves lastHitId unchanged, so reaching the end again repeats the same
            // query.
            if(hitsListT.size() != 0){
            	lastHitId = ((HitTO)hitsListT.get(hitsListT.size()-1)).getGeneralId();
            }
            	
			sqliteRepository.cacheSearch(searchableBooks, searchWord);

			// The mode string passes through unchanged to onPostExecute as its result.
			return params[0];

		}

		protected void onPostExecute(String result) {
			// The list that the shown adapter holds grows on the main thread only.
			hitsList.addAll(hitsListT);

			try{

				// With hits loaded, a new adapter is set over the whole list; after a SCROLL load
				// the selection is moved to the row before the last so the view stays near where
				// the user was.
				if (hitsList.size() > 0){
					searching.setVisibility(View.GONE);
					SearchHitsAdapter adapter = new SearchHitsAdapter(getBaseContext(), R.layout.row, hitsList);
					adapter.setSearchWord(searchWord);
					setListAdapter(adapter);
					if(result.equals("SCROLL"))
						getListView().setSelection(getListView().getCount()-2);
				}else {
					// With no hits at all, the searching label stays visible and reports that
					// nothing was found.
					searching.setText(getResources().getString(R.string.nosearchitemsfound));
					if(result.equals("SCROLL"))
						getListView().setSelection(getListView().getCount()-1);
				}

			}catch (Exception e) { 
				e.printStackTrace();
			} 
			super.onPostExecute(result);

		}

	}

}
