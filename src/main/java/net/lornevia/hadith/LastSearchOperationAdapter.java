/*
 * Binds search operations to rows showing the search word and, in parentheses, the names of the
 * books in its scope. It keeps a selected flag per position, which decides whether a row's delete
 * controls are visible. The activity sets the flags through updateSelectedItems, and getView
 * applies them every time a row is bound. Each row's delete button is mapped to the position it
 * was last bound to. On click, the button uses that position to delete the record from the
 * database and from the adapter, and shifts the flags of later rows up by one.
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

import net.lornevia.hadith.transferobject.SearchOperationTO;

public class LastSearchOperationAdapter extends ArrayAdapter<SearchOperationTO> {

	private ArrayList<SearchOperationTO> items;
	View v;
	int position;
	SearchOperationTO searchOperationTO;
	LayoutInflater vi;
	boolean opened = false;
	private Context context;
	/**
	 * Keyed by delete-button view. When a row view is recycled, its entry is overwritten with the
	 * new position, so it always holds the latest binding.
	 */
	private HashMap<View, Integer> itemsView;
	private HashMap<Integer, Boolean> selectedItems;
	
	public void updateSelectedItems(Integer pos, boolean val){
		selectedItems.put(pos, val);
	}
	
	public LastSearchOperationAdapter(Context context, int textViewResourceId,
			ArrayList<SearchOperationTO> items) {
		super(context, textViewResourceId, items);
		this.items=items;
		this.context=context;
		itemsView= new HashMap<View, Integer>();
		selectedItems= new HashMap<Integer, Boolean>();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		v = convertView;
		if (v == null) {
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.searchoperation_row, null);
		}
		// The position is recorded per button because the click handler below reads it from this
		// map, not from the getView parameter.
		itemsView.put( v.findViewById(R.id.deletebutton),position);
		
		// A position with no entry defaults to false so that unboxing the flag on the next line
		// cannot throw.
		if (selectedItems.get(position)==null)
			selectedItems.put(position, false);
		if(selectedItems.get(position)){
			v.findViewById(R.id.deleteControl).setVisibility(View.VISIBLE);
			v.findViewById(R.id.deletepullet).setVisibility(View.VISIBLE);
		}else{
			v.findViewById(R.id.deleteControl).setVisibility(View.GONE);
			v.findViewById(R.id.deletepullet).setVisibility(View.GONE);
		}
		
		this.position=position;
		searchOperationTO = items.get(position);
		
		final View deletebutton=v.findViewById(R.id.deletebutton);
		
		deletebutton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					SQLiteRepository sqliteRepository= new SQLiteRepository(context);
					// All lookups use the position recorded for this button. The row is deleted
					// from the database before it leaves the adapter; the marks of the rows below
					// move up with them.
					sqliteRepository.deleteSearchOperation(items.get(itemsView.get(v)).getId());
					// Runs while items still holds the deleted row. Example: deleting position 1
					// of 4 copies flags 2→1, 3→2 and 4→3. Position 4 has no entry, so 3 gets null,
					// which getView later resets to false.
					for (int i = itemsView.get(v); i < items.size(); i++)
						selectedItems.put(i, selectedItems.remove(i + 1));
					// The index lookups above must happen before this removal, because afterwards
					// the same position names a different record.
					LastSearchOperationAdapter.this.remove(items.get(itemsView.get(v)));
					((View)v.getParent()).setVisibility(View.GONE);
					((View)v.getParent().getParent()).findViewById(R.id.deletepullet).setVisibility(View.GONE);
					items.remove(v);
					Toast.makeText(context, context.getResources().getString(R.string.removesearchoperation), 3).show();
				}			
		});
	
		if (searchOperationTO != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);
			if (tt != null) {
				tt.setText(searchOperationTO.getSearchWord());
			}
			if (bt != null) {
				String searchScope=searchOperationTO.getSearchScope();
				if(searchScope!=null){
					// The scope is a comma-separated list of book ids. Each id goes through new
					// Integer, so a non-numeric entry throws NumberFormatException.
					String[] searchScopeArr=searchScope.split(",");
					String searchScopeBookNames="(";
					for(int i=0;i<searchScopeArr.length;i++){
						for(int j=0;j<searchOperationTO.getBooksList().size();j++){
							if(searchOperationTO.getBooksList().get(j).equals(new Integer(searchScopeArr[i]))){
								// The name's first space-separated word is removed with replace,
								// which removes every occurrence of it. The comma depends on the
								// scope index i, not on whether a name was already added. Example:
								// scope "3,7" with books "Book Alpha" and "Book Beta" gives "(
								// Alpha, Beta)".
								searchScopeBookNames+=i!=0?
										(","+(searchOperationTO.getBooksList().get(j)).getName().replace(searchOperationTO.getBooksList().get(j).getName().split(" ")[0],"")):
										(searchOperationTO.getBooksList().get(j)).getName().replace(searchOperationTO.getBooksList().get(j).getName().split(" ")[0],"");
							}
						}
					}
					searchScopeBookNames +=")";
					bt.setText(searchScopeBookNames);
					
				}
			}
		}

		return v;
	}
}
