/*
 * Lets the user type a search word, choose which books to search, and pick text or subject search,
 * then starts the matching hits activity. The book list comes from SQLiteRepository.listAllBook,
 * and each BookTO's searchable flag, toggled by tapping its row, holds the selection. When the
 * launching Intent carries a searchScope, that comma-separated id list sets the starting flags.
 * The keyboard search action and the search button both join the selected ids with commas and pass
 * them with the word as the extras "searchableBooks" and "searchWord"; the subjectSearch flag
 * picks SearchHitsActivity or SubjectSearchHitsActivity.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import net.lornevia.hadith.transferobject.BookTO;

public class SearchFormActivity extends CommonListActivity {

	/**
	 * Assigned only after the clear button's listener is registered; the listener reads it on
	 * click, by which time it is set.
	 */
	EditText searchWord = null;

	boolean subjectSearch = false ;

	ImageButton subjectSearchButton ;

	ImageButton right_button ;

	/**
	 * Comma-separated book ids from the launching Intent; stays null when no extras arrive, and
	 * then the flags returned by the repository are kept as they are.
	 */
	String searchScope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_search_form);
		super.onCreate(savedInstanceState);



		String searchWordSource = null ;

		// When extras exist, both the searchWord and searchScope keys are read and converted, so a
		// caller that sends extras must supply both.
		if(getIntent().getExtras() != null){
			searchWordSource = getIntent().getExtras().getCharSequence("searchWord").toString() ; 
			searchScope = getIntent().getExtras().getCharSequence("searchScope").toString() ; 
		}

		ImageButton searchButton =  (ImageButton) findViewById(R.id.search_buton);
		ImageButton clearSearch =  (ImageButton) findViewById(R.id.clear_searchword);

		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchWord.setText("");
			}
		});
		
		searchWord = (EditText) findViewById(R.id.searchWord);
		
		searchWord.setSelection(0);
		searchWord.setCursorVisible(true);

		if(searchWordSource != null){
			searchWord.setText(searchWordSource);
		}

		searchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  

					String searchableBooks ="";

					// An empty word gets a toast and the action returns false.
					if (!searchWord.getText().toString().equals("")){

						for(int i = 0 ; i <getListView().getCount() ; i++){
							if(((BookTO)getListAdapter().getItem(i)).isSearchable()){
								searchableBooks+=","+((BookTO)getListAdapter().getItem(i)).getId();
							}
						}
						// Each selected id is added with a leading comma, so books 3 and 7 give
						// ",3,7"; dropping the first comma leaves "3,7".
						searchableBooks = searchableBooks.replaceFirst(",", "");

						// No book selected leaves the string empty; the search is refused with a
						// toast and false is returned, so the action is not consumed.
						if(searchableBooks.length() == 0){
							Toast.makeText(getApplicationContext(), R.string.selectSearchableBooks, 5).show();
							return false ;
						}

						Intent i ;

						if(!subjectSearch)
							i = new Intent(SearchFormActivity.this , SearchHitsActivity.class);
						else 
							i = new Intent(SearchFormActivity.this , SubjectSearchHitsActivity.class);

						i.putExtra("searchableBooks", searchableBooks);
						// Sends the Editable itself; the receiving activity reads it back with
						// getCharSequence.
						i.putExtra("searchWord", searchWord.getText());
						startActivity(i);
						return true ;

					}else{
						Toast.makeText(getApplicationContext(), R.string.entersearchword, 5).show();
					}   
				}  
				return false;  
			}  
		});  

		subjectSearchButton = (ImageButton) findViewById(R.id.SubjectSearchButton);

		// Unlike the hits and notes screens, the book list is read on the main thread, not in a
		// task.
		SQLiteRepository sqliteRepository = new SQLiteRepository(getApplicationContext());
		ArrayList<BookTO> listBookTO = (ArrayList<BookTO>) sqliteRepository.listAllBook();

		if(searchScope != null){
			String [] searchableBookArr = searchScope.split(",");
			for(int i = 0 ; i < listBookTO.size() ; i++){
				// Ids are compared as whole string tokens: with scope "3,13", book 3 and book 13
				// are marked searchable but book 1 is not.
				if(Arrays.asList(searchableBookArr).contains(listBookTO.get(i).getId()+"")){
					listBookTO.get(i).setSearchable(true);
				}else { 
					listBookTO.get(i).setSearchable(false);	
				}
			}
		}

		right_button =  (ImageButton) findViewById(R.id.right_buton);

		right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		BooksAdapter adapter = new BooksAdapter(getBaseContext(), R.layout.book_row, listBookTO);
		setListAdapter(adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {

				ImageView imageView = (ImageView) view.findViewById(R.id.icon_selected);

				// The icon reflects the state being switched to: a book that was searchable gets
				// the unselected icon, and its flag is flipped just after.
				if(((BookTO)parent.getAdapter().getItem(position)).isSearchable())
					imageView.setImageResource(R.drawable.search_form_book_unselected);
				else 
					imageView.setImageResource(R.drawable.search_form_book_selected);

				((BookTO)(parent.getAdapter().getItem(position))).setSearchable(!((BookTO)(parent.getAdapter().getItem(position))).isSearchable());
			}
		});

		subjectSearchButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hint and icon are set for the mode being entered; the flag flips last.
				if(subjectSearch){
					subjectSearchButton.setImageResource(R.drawable.search_form_off);
					searchWord.setHint(R.string.searchinbooktext);
				}else {
					searchWord.setHint(R.string.subjectsearch);
					subjectSearchButton.setImageResource(R.drawable.search_form_on);
				}

				subjectSearch = !subjectSearch ;
			}
		});


		// Repeats the keyboard action's steps (empty-word check, id joining, empty-selection
		// check, target choice) but returns nothing.
		searchButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String searchableBooks = "";

				if (!searchWord.getText().toString().equals("")){

					for(int i = 0 ; i <getListView().getCount() ; i++){

						if(((BookTO)getListAdapter().getItem(i)).isSearchable()){
							searchableBooks+=","+((BookTO)getListAdapter().getItem(i)).getId();
						}
					}

					searchableBooks = searchableBooks.replaceFirst(",", "");

					if(searchableBooks.length() == 0){
						Toast.makeText(getApplicationContext(), R.string.selectSearchableBooks, 5).show();
						return ;
					}

					Intent i ;

					if(!subjectSearch)
						i = new Intent(SearchFormActivity.this , SearchHitsActivity.class);
					else 
						i = new Intent(SearchFormActivity.this , SubjectSearchHitsActivity.class);

					i.putExtra("searchableBooks", searchableBooks);
					i.putExtra("searchWord", searchWord.getText());
					startActivity(i);

				}else{
					Toast.makeText(getApplicationContext(), R.string.entersearchword, 5).show();
				}

			}

		});
		
	}


}
