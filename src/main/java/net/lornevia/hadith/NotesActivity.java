/*
 * Edits the single note stored for a book page. The page is identified by the "pageId" and
 * "bookId" extras; Bundle.getInt yields 0 for either one if it is missing. The existing note is
 * loaded once in onCreate and prefills the text field. A null result means there is no note yet,
 * so save inserts one, and otherwise it updates it. Delete acts only when a note exists and asks
 * for confirmation first. Insert and delete report to PageActivity.updateStatus with true and
 * false respectively; update makes no such call. Every path that changes the database ends with
 * finish().
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import net.lornevia.hadith.transferobject.NoteTO;

public class NotesActivity extends Activity {
	ImageView cancel;
	ImageView save;
	ImageView delete;
	ImageView close;
	EditText noteText;
	NoteTO noteTO;
	int pageId;
	int bookId;
	SQLiteRepository sqlRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes);

		pageId = this.getIntent().getExtras().getInt("pageId");
		bookId = this.getIntent().getExtras().getInt("bookId");

		sqlRepository = new SQLiteRepository(getApplicationContext());
		noteTO = sqlRepository.getNote(bookId, pageId);

		cancel = (ImageView) findViewById(R.id.cancel);
		save = (ImageView) findViewById(R.id.save);
		delete = (ImageView) findViewById(R.id.delete);
		close = (ImageView) findViewById(R.id.close);
		noteText = (EditText) findViewById(R.id.notetext);

		if (noteTO != null) {
			noteText.setText(noteTO.getNote());
		}
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//check delete
				if(noteTO!=null){
					new AlertDialog.Builder(NotesActivity.this)
						.setTitle(getResources().getString(R.string.confirm))
						.setMessage(getResources().getString(R.string.confirmdeleteNote))
						.setPositiveButton(getResources().getString(R.string.confirmdeleteNoteyes), new DialogInterface.OnClickListener() {
  
						// Only the positive button deletes the note. The negative handler is
						// empty, so that button just closes the dialog.
						public void onClick(DialogInterface dialog, int whichButton) {
							//delete record
							sqlRepository.deleteNote(noteTO.getId());
							//message  
		         			PageActivity.updateStatus(0,false);
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleteNote), 3).show();
												
							finish();
						}})
						 .setNegativeButton(getResources().getString(R.string.confirmdeleteNoteno), new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface dialog, int whichButton) {
						//alert dialog close
					}}).show();
				}
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Aggiungi
				if (!noteText.getText().toString().equals("")) {
					// Empty text saves nothing and keeps the screen open. Text made only of spaces
					// still counts as non-empty.
					if (noteTO == null) {
						sqlRepository.saveNote(bookId, pageId,
								noteText.getText().toString());
						PageActivity.updateStatus(0,true);
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.addNote), 3).show();
						noteTO = sqlRepository.getNote(bookId, pageId);
						finish();
					}// Aggiorna
					else {
						sqlRepository.updateNote(noteTO.getId(), noteText.getText().toString());						
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.updateNote), 3).show();
						finish();
					}
				}
			}
		});
	}

}
