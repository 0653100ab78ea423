/*
 * Binds notes to rows. The top text is the first entry of the note's page path. The bottom text is
 * the last entry, then " - ", then the second entry. Each row's delete button is mapped to the
 * position it was last bound to. On click, the button deletes that note from the database and from
 * the adapter, then hides the row's delete controls and shows a toast.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.lornevia.hadith.transferobject.NoteTO;

public class NoteAdapter extends ArrayAdapter<NoteTO> {

	private ArrayList<NoteTO> items;
	View v;
	int position;
	NoteTO noteTO;
	LayoutInflater vi;
	boolean opened = false;
	private Context context;
	private HashMap<View, Integer> itemsView;
	public NoteAdapter(Context context, int textViewResourceId,
			ArrayList<NoteTO> items) {
		super(context, textViewResourceId, items);
		this.items=items;
		this.context=context;
		itemsView= new HashMap<View, Integer>();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		v = convertView;
		if (v == null) {
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.note_row, null);
		}
		// The click handler reads the position from this map, so a recycled row view deletes the
		// note it currently shows.
		itemsView.put( v.findViewById(R.id.deletebutton),position);
		this.position=position;
		noteTO = items.get(position);

		final View deletebutton=v.findViewById(R.id.deletebutton);
		
		deletebutton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					SQLiteRepository sqliteRepository= new SQLiteRepository(context);
					// The database delete and the adapter removal both look up the same index, and
					// the database delete comes first. Reversing the order would make the second
					// lookup hit the next note.
					sqliteRepository.deleteNote(items.get(itemsView.get(v)).getId());
					NoteAdapter.this.remove(items.get(itemsView.get(v)));
					((View)v.getParent()).setVisibility(View.GONE);
					((View)v.getParent().getParent()).findViewById(R.id.deletepullet).setVisibility(View.GONE);
					items.remove(v);
					Toast.makeText(context, context.getResources().getString(R.string.removenote), 3).show();
				}			
		});

		if (noteTO != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);
			if (tt != null) {
				// The page path needs at least two entries, or the bottom text's get(1) throws.
				// Example: the path [A, B, C] gives top "A" and bottom "C - B".
				tt.setText(noteTO.getPagePath().get(0).getName());
			}
			if (bt != null) {
				bt.setText(noteTO.getPagePath().get(noteTO.getPagePath().size()-1).getName()+" - "+noteTO.getPagePath().get(1).getName());
			}
		}

		return v;
	}
}
