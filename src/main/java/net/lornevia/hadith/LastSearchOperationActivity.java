/*
 * Loads past search operations from SQLiteRepository in a background task and lists them, with two
 * modes controlled by the `editable` flag. Outside edit mode, a tap opens SearchHitsActivity with
 * the chosen entry's search scope and word. In edit mode, a tap marks the row as selected in
 * LastSearchOperationAdapter and shows its delete controls. Leaving edit mode clears every
 * selection and hides those controls again. The adapter exists only after
 * LoadSearchOperationsTask.onPostExecute has run, so every adapter cast here depends on that task
 * having finished.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.lornevia.hadith.transferobject.SearchOperationTO;

public class LastSearchOperationActivity extends CommonListActivity {
	List lastSearchOperationList;
	Button right_buton;
	ImageButton edit;
	boolean editable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 setContentView(R.layout.activity_last_search_operation);
		super.onCreate(savedInstanceState);
		edit =(ImageButton) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The branch tests the state before the toggle below, so true here means edit mode
				// is being left. Off-screen rows get a detached view from getViewByPosition, so
				// hiding controls on it changes nothing on screen. Those rows pick up the cleared
				// flag from the adapter when they are next bound.
				if(editable){ 
					edit.setImageResource(R.drawable.edit_n_icon);
					for(int i=0;i<getListView().getCount();i++){
						try {
							((LastSearchOperationAdapter)getListView().getAdapter()).updateSelectedItems(i, false);
							getViewByPosition(i, getListView()).findViewById(R.id.deleteControl).setVisibility(View.GONE);
							getViewByPosition(i, getListView()).findViewById(R.id.deletepullet).setVisibility(View.GONE);
						} catch (Exception ex) {
							// A failure on one row is printed and the loop goes on with the next
							// one. This includes a missing adapter before loading finishes.
							ex.printStackTrace();
						}
					}
				}else{
					edit.setImageResource(R.drawable.edit_s_icon);				
				}
				// Flipping after the branch keeps the image and the cleanup matched to the state
				// being left.
				editable=!editable;
			}
		});
		right_buton=(Button)findViewById(R.id.right_buton);
		right_buton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LoadSearchOperationsTask task = new LoadSearchOperationsTask();
	        task.execute(new String[] { "" });		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override               
            public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
            	// In edit mode the tap records the selection in the adapter before showing the
            	// controls. The flag makes the controls reappear when the row view is recycled and
            	// bound again.
            	if(!editable){
            		Intent i=new Intent(LastSearchOperationActivity.this,SearchHitsActivity.class);
            		i.putExtra("searchableBooks", ((SearchOperationTO)parent.getAdapter().getItem(position)).getSearchScope());
            		i.putExtra("searchWord", ((SearchOperationTO)parent.getAdapter().getItem(position)).getSearchWord());
            		startActivity(i);
    	    	}else{
    	    		((LastSearchOperationAdapter)getListView().getAdapter()).updateSelectedItems(position, true);
    	    		getViewByPosition(position, getListView()).findViewById(R.id.deleteControl).setVisibility(View.VISIBLE);
    	    		getViewByPosition(position, getListView()).findViewById(R.id.deletepullet).setVisibility(View.VISIBLE);
    	    	}
            }
       });	
	}
	/**
	 * Returns the live child view for a row on screen, and otherwise a new view built by the
	 * adapter that is not attached to the list. For example, with first visible position 5 and 4
	 * children, rows 5 to 8 are on screen: pos 7 gives child 2, and pos 10 gives a fresh view.
	 */
	public View getViewByPosition(int pos, ListView listView) {
	    final int firstListItemPosition = listView.getFirstVisiblePosition();
	    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

	    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
	        return listView.getAdapter().getView(pos, null, listView);
	    } else {
	        final int childIndex = pos - firstListItemPosition;
	        return listView.getChildAt(childIndex);
	    }
	}
    private class LoadSearchOperationsTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... params) {
    	SQLiteRepository sqliteRepository=new SQLiteRepository(getApplicationContext());
		// The list is written on the worker thread and only read in onPostExecute on the UI
		// thread, after doInBackground has returned.
		lastSearchOperationList=sqliteRepository.listLastSearchOperation();
		return "";
    }
    @Override
    protected void onPostExecute(String result) {
    	try {
			// The cast needs listLastSearchOperation to return an ArrayList. Otherwise the
			// exception is printed and no adapter is set.
			LastSearchOperationAdapter adapter = new LastSearchOperationAdapter(getBaseContext(), R.layout.row, (ArrayList<SearchOperationTO>) lastSearchOperationList);
			setListAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
        super.onPostExecute(result);
    }
    }
}
