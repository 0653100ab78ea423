/*
 * Searches subject titles for a word within a set of books and lists the matching subjects. The
 * word from the intent has its lam-alef ligatures split into separate letters. It is then shown in
 * the title and used both for the query and for highlighting. The book list loads on the main
 * thread, while searchSubject runs in SearchSubjectsTask; the results, the word and the book list
 * then go to a SubjectSearchHitsAdapter. Tapping a subject opens SubjectListHitsActivity with that
 * subject's linkId and the same searchableBooks.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lornevia.hadith.transferobject.SubjectHitTO;

public  class SubjectSearchHitsActivity extends  CommonListActivity {
	
	SQLiteRepository sqliteRepository;
	String searchWord;
	String searchableBooks;	
	TextView searching;	
	TextView title;
	/**
	 * Loaded once in onCreate and only handed to the adapter.
	 */
	List bookList;
	ArrayList hitsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_hits);
		super.onCreate(savedInstanceState);
		sqliteRepository = new SQLiteRepository(this.getApplicationContext());
		searchWord = getIntent().getExtras().getCharSequence("searchWord").toString();
		
		// Each of these replacements turns a single lam-alef ligature code point into lam (U+0644)
		// followed by the matching alef letter. The query and the highlight then work on separate
		// letters rather than on the ligature form.
		searchWord = searchWord.replace("\uFEFB","\u0644\u0627");
		searchWord = searchWord.replace("\uFEF5","\u0644\u0622");
		searchWord = searchWord.replace("\uFEF7","\u0644\u0623");
		searchWord = searchWord.replace("\uFEF9","\u0644\u0625");
		
		ImageButton right_button = (ImageButton)findViewById(R.id.right_buton);
		title = (TextView) findViewById(R.id.title);
		
		// The title shows the word after the ligature split, which is also the form that is
		// searched.
		title.setText(getResources().getString(R.string.hitslistforword) + " " + searchWord);
		
		
			
		
		searching = (TextView) findViewById(R.id.searching);

		searchableBooks = getIntent().getExtras().getCharSequence("searchableBooks").toString();
			
		// This runs synchronously on the main thread, before the search task starts.
		bookList = sqliteRepository.listAllBook();

		SearchSubjectsTask task = new SearchSubjectsTask();
		task.execute(new String[] { "" });

		
		this.getListView().setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				Intent i = new Intent(SubjectSearchHitsActivity.this,SubjectListHitsActivity.class);
				// Of these extras, the SubjectListHitsActivity code here reads only
				// searchableBooks and linkId. It requires both.
				i.putExtra("searchableBooks", searchableBooks);				
				i.putExtra("linkId", ((SubjectHitTO)parent.getAdapter().getItem(position)).getLinkId());				
				i.putExtra("searchWord",searchWord);
				i.putExtra("hitIndex", position);
				i.putExtra("hitsCount", parent.getAdapter().getCount());				
				i.putExtra("forSearch", false);
				startActivity(i);											    
			}	          
		});
		right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private class SearchSubjectsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Written on the background thread and read in onPostExecute on the UI thread.
			hitsList = (ArrayList)sqliteRepository.searchSubject(searchableBooks,searchWord);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			try {

				// A null result from searchSubject throws here; the catch prints it and the
				// searching message stays as it was.
				if (hitsList.size()>0) {
					searching.setVisibility(View.GONE);
					SubjectSearchHitsAdapter adapter = new SubjectSearchHitsAdapter(SubjectSearchHitsActivity.this.getBaseContext(), 
							R.layout.row, hitsList);  
					// The word and the book list are set before setListAdapter, so the first
					// getView already has the word to highlight.
					adapter.setSearchWord(searchWord);
					adapter.setBookList(bookList);
					SubjectSearchHitsActivity.this.setListAdapter(adapter); 	 
				}else{
					// With no matches the searching view stays visible, showing the not-found
					// text.
					searching.setText(getResources().getString(R.string.nosearchitemsfound ));
				}
				
			} catch (Exception e) {

				e.printStackTrace();

			}

			
			super.onPostExecute(result);
		}

	}

}
