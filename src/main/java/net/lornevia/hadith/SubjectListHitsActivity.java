/*
 * Lists the paragraphs attached to one subject. It reads linkId and searchableBooks from the
 * launching intent and looks up the subject's title on the main thread. LoadHitsTask then fetches
 * the matching pages in the background and hands them to a SearchHitsAdapter. Tapping a row opens
 * PageActivity on that hit, together with the row's position and the total count. The hit list
 * sits in a static field that every instance of this activity shares.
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

import net.lornevia.hadith.transferobject.HitTO;
import net.lornevia.hadith.transferobject.SubjectHitTO;

public class SubjectListHitsActivity extends  CommonListActivity {

	SQLiteRepository sqliteRepository;
	int linkId;
	String searchableBooks;
	TextView searching;
	TextView title;
	/**
	 * Static, so a task started by another instance of this activity overwrites it. The background
	 * task writes it and onPostExecute reads it on the UI thread.
	 */
	static ArrayList hitsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_hits);
		super.onCreate(savedInstanceState);
		ImageButton right_button = (ImageButton)findViewById(R.id.right_buton);

		searching = (TextView) findViewById(R.id.searching);
		// Both extras are required: getExtras() returns null when the intent carries none, and a
		// missing searchableBooks makes toString throw.
		linkId  = getIntent().getExtras().getInt("linkId");

		searchableBooks = getIntent().getExtras().getCharSequence("searchableBooks").toString();



		sqliteRepository = new SQLiteRepository(this.getApplicationContext());
		// This runs synchronously on the main thread, before the background load starts.
		SubjectHitTO subjectHitTO = sqliteRepository.getSubjectHitTO(linkId);

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.subsearchresult) + subjectHitTO.getTitle());


		LoadHitsTask task = new LoadHitsTask();
		// doInBackground ignores its argument; the query inputs come from the fields set above.
		task.execute(new String[] { "" });








		this.getListView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				Intent i = new Intent(SubjectListHitsActivity.this,PageActivity.class);
				// The position indexes the adapter that onPostExecute installed, so each item must
				// be a HitTO.
				i.putExtra("bookId", ((HitTO)parent.getAdapter().getItem(position)).getBookId());

				i.putExtra("pageId", ((HitTO)parent.getAdapter().getItem(position)).getParagraphId());
				// The tapped row's position and the adapter size travel with the hit.
				i.putExtra("hitIndex", position);
				i.putExtra("hitsCount", parent.getAdapter().getCount());
				i.putExtra("forSearch", true);
				i.putExtra("searchType", "SUBJECT_SEARCH");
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


	private class LoadHitsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {		
			// This runs off the UI thread, and its only output is the static list. The returned
			// string is just a placeholder.
			hitsList = (ArrayList)sqliteRepository.listPagesByLinkId(searchableBooks,linkId);	
			return "";
		}
		@Override
		protected void onPostExecute(String result) {

			try {

				// If listPagesByLinkId returned null, size() throws, the catch prints it, and the
				// searching view keeps its text.
				if (hitsList.size()>0) {
					searching.setVisibility(View.GONE);

					SearchHitsAdapter adapter = new SearchHitsAdapter(SubjectListHitsActivity.this.getBaseContext(), R.layout.row, hitsList);

					SubjectListHitsActivity.this.setListAdapter(adapter);
				}else{
					// With no hits the searching view stays visible, and its text switches to the
					// not-found message.
					searching.setText(getResources().getString(R.string.nosearchitemsfound ));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

}
