/*
 * Lists saved bookmarks and opens the tapped one in PageActivity. LoadBookmarksTask fills the
 * shared bookmarkList field from SQLiteRepository off the UI thread. onPostExecute then attaches a
 * BookmarkAdapter, on the UI thread. A tap passes that bookmark's bookId and pageId as extras, and
 * the right button finishes the activity.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.lornevia.hadith.transferobject.BookmarkTO;

public class BookmarkActivity extends CommonListActivity {
	
	List bookmarkList;
	Context context = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bookmark);
		super.onCreate(savedInstanceState);
		// Kept so the adapter built inside the task can get the activity as its context.
		context = this;
		Button right_button = (Button) findViewById(R.id.right_buton); 
				
		LoadBookmarksTask task = new LoadBookmarksTask();
		task.execute(new String[] { "" });
		ListView listView = getListView();
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(BookmarkActivity.this, PageActivity.class);
				// The item is read back from the adapter by position, so it matches the row that
				// was tapped.
				i.putExtra("bookId",((BookmarkTO)parent.getAdapter().getItem(position)).getBookId());
				i.putExtra("pageId",((BookmarkTO)parent.getAdapter().getItem(position)).getPageId());
				startActivity(i);
			}
		});
		
		right_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				BookmarkActivity.this.finish();
			}
		});
	}
	
	private class LoadBookmarksTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			
			SQLiteRepository sqliteRepository = new SQLiteRepository(getApplicationContext());
			bookmarkList = sqliteRepository.listBookmarks();
			
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				// With no bookmarks, no adapter is set and the list stays empty.
				if(bookmarkList.size() > 0){
					// The cast needs listBookmarks to return an ArrayList. Any exception in this
					// block, including a null list, is printed and leaves the list without an
					// adapter.
					BookmarkAdapter arr = new BookmarkAdapter(context, R.layout.row , (ArrayList) bookmarkList);
					setListAdapter(arr);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			super.onPostExecute(result);
			
		}
		
	}
	
}
