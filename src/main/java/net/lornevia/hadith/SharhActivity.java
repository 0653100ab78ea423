/*
 * Lists the sharh entries for one hadith and opens the chosen one in SharhPageActivity. onCreate
 * reads the bookId and hadithId extras and passes them to LoadSharhTask as strings, which it
 * parses back. The task runs SQLiteRepository.listSharh in the background, then on the main thread
 * either shows the list or puts the nointernetaccess text in the searching label. The item click
 * listener is attached only after the load finishes.
 */
package net.lornevia.hadith;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.lornevia.hadith.transferobject.SharhTO;

import org.w3c.dom.Element;

public class SharhActivity  extends ListActivity{

	TextView searching ;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharh);

		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView cancel =  (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getInt returns 0 for a missing key, so absent ids become 0; getExtras itself must not be
		// null.
		final Integer bookId = getIntent().getExtras().getInt("bookId");
		final Integer hadithId = getIntent().getExtras().getInt("hadithId");

		searching = (TextView) findViewById(R.id.searching);
		
		SharhActivity.LoadSharhTask task = new SharhActivity.LoadSharhTask(); 
		// AsyncTask params here are strings, so the ids travel as text and are parsed back in
		// doInBackground.
		task.execute(new String[] { bookId+"" , hadithId+""});

	}


	/**
	 * Returns the text of the first child of the first element named nodeName; throws if no such
	 * element or child exists.
	 */
	public String getValue(Element parent, String nodeName) {   
		return parent.getElementsByTagName(nodeName).item(0).getFirstChild().getNodeValue();  
	}

	private class LoadSharhTask extends AsyncTask<String, Void, String> {

		ArrayList<SharhTO> sharhTOList;

		protected String doInBackground(String... params) {

			int bookId = new Integer(params[0]);
			int hadithId = new Integer(params[1]);

			SQLiteRepository sqliteRepository = new SQLiteRepository(getApplicationContext());
			sharhTOList = (ArrayList<SharhTO>) sqliteRepository.listSharh(bookId,hadithId);

			return "";
		}


		protected void onPostExecute(String result) {

			// An empty result sets no adapter and leaves the label visible with the
			// nointernetaccess text.
			if(sharhTOList.size() > 0){

				SharhAdapter adapter = new SharhAdapter(getBaseContext(), R.layout.row, sharhTOList);
				setListAdapter(adapter);
				searching.setVisibility(View.GONE);

			}else {
				searching.setText(getResources().getString(R.string.nointernetaccess));	
			}
			
			
			// Each tap passes the entry's book, page, sharh book and sharh ids; the page id is
			// sent under the key hadithId.
			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent i = new Intent( SharhActivity.this , SharhPageActivity.class);

					// The key spellings "bookId" and "sharfBookId" must match what
					// SharhPageActivity reads.
					i.putExtra("bookId", ((SharhTO)parent.getAdapter().getItem(position)).getBookId());
					i.putExtra("hadithId", ((SharhTO)parent.getAdapter().getItem(position)).getPageId());
					i.putExtra("sharfBookId", ((SharhTO)parent.getAdapter().getItem(position)).getSharhBookId());
					i.putExtra("sharhId", ((SharhTO)parent.getAdapter().getItem(position)).getSharhId());

					startActivity(i);

				}
			});

			super.onPostExecute(result);
		}

	}

}
