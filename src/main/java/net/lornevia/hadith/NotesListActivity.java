/*
 * Shows the user's saved notes in a list and lets a tap either open the note's page or, in edit
 * mode, reveal that row's delete controls. The layout is set before super.onCreate runs.
 * LoadNotesTask reads the notes into the notesList field in the background, then builds a
 * NoteAdapter from it on the main thread. The editable flag, flipped by the edit button, decides
 * what a row tap does: outside edit mode it starts PageActivity with the note's book and page ids,
 * inside it shows that row's delete controls.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import net.lornevia.hadith.transferobject.NoteTO;

public class NotesListActivity extends CommonListActivity {

	/**
	 * Filled by LoadNotesTask from SQLiteRepository.listNotes and cast to ArrayList when the
	 * adapter is built; if that cast fails, the exception is caught in onPostExecute and no
	 * adapter is set.
	 */
	List notesList;
	
	Button right_buton ;

	ImageButton edit ;

	/**
	 * Starts false, so taps open pages until the edit button is pressed.
	 */
	boolean editable ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notes_list);
		super.onCreate(savedInstanceState);

		edit =  (ImageButton) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Leaving edit mode: every visible row hides its delete controls so none stays
				// shown after the switch.
				if(editable){
					edit.setImageResource(R.drawable.edit_n_icon);
					// only the visible rows exist as child views
					for(int i = 0 ; i < getListView().getChildCount() ;i++){
						getListView().getChildAt(i).findViewById(R.id.deleteControl).setVisibility(View.GONE);
						getListView().getChildAt(i).findViewById(R.id.deletepullet).setVisibility(View.GONE);
					}
				}
				else {
					edit.setImageResource(R.drawable.edit_s_icon);
				}
				
				// Flipped only after the icon is set, so the test above checks the mode being
				// left, not the one being entered.
				editable = !editable;
			}
		});

		right_buton =  (Button) findViewById(R.id.right_buton);
		right_buton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});


		LoadNotesTask task = new LoadNotesTask(); 
		// The string argument is not read by doInBackground.
		task.execute(new String[] { "" });

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (!editable){
					Intent i = new Intent(NotesListActivity.this , PageActivity.class);
					i.putExtra("bookId", ((NoteTO)parent.getAdapter().getItem(position)).getBookId());
					i.putExtra("pageId", ((NoteTO)parent.getAdapter().getItem(position)).getPageId());
					startActivity(i);
				}else {
					// Only the tapped row's controls are shown; other rows keep their current
					// state.
					view.findViewById(R.id.deleteControl).setVisibility(View.VISIBLE);
					view.findViewById(R.id.deletepullet).setVisibility(View.VISIBLE);
				}
				
			}
		});

	}

	private class LoadNotesTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... params) {
			// The query runs here on the background thread, so the main thread is not blocked
			// while notes are read.
			SQLiteRepository sqliteRepository = new SQLiteRepository(getApplicationContext());
			notesList = sqliteRepository.listNotes();	
			return "";
		}

		protected void onPostExecute(String result) {

			try{

				// Runs on the main thread after doInBackground has filled notesList; any exception
				// here is printed and the list stays without an adapter.
				NoteAdapter adapter = new NoteAdapter(getBaseContext(), R.layout.row, (ArrayList<NoteTO>) notesList);
				setListAdapter(adapter);

			}catch (Exception e) { 
				e.printStackTrace();
			} 
			super.onPostExecute(result);

		}

	}


}
