/*
 * Lists the books that cite one hadith and opens a detail page for the one the user picks.
 * onCreate hides the list behind a loading label and starts DownloadWebPageTask with the
 * takhreejId from the intent. The task uses the cached list from SQLiteRepository when it has at
 * least one entry. Otherwise it downloads XML, turns every Book element into a TakhreejTO and
 * caches the whole list. onPostExecute, on the UI thread, either swaps the label for the list and
 * sends item clicks to TakhreejPageActivity, or shows the no-internet message.
 */
package net.lornevia.hadith;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.lornevia.hadith.transferobject.TakhreejTO;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TakhreejActivity extends ListActivity {
	/**
	 * Serves as both the loading label and the error label; it is visible whenever the list is
	 * hidden.
	 */
	TextView loadingarea;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takhreej);
		
		ImageView cancel=(ImageView)findViewById(R.id.cancel);        
		loadingarea=(TextView)findViewById(R.id.loadingarea);
		loadingarea.setText(getResources().getString(R.string.loading));
		loadingarea.setVisibility(View.VISIBLE);
		// The list stays GONE until the task has a non-empty result, so an empty list is never
		// shown.
		getListView().setVisibility(View.GONE);
		ImageView close=(ImageView)findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
        // A missing extra gives 0, which goes to the task like any other id.
        int takhreejId=this.getIntent().getExtras().getInt("takhreejId");
        DownloadWebPageTask task = new DownloadWebPageTask();
        task.execute(""+takhreejId);
	}
	/**
	 * Same lookup as in the detail activities: the first matching descendant and the text of its
	 * first child, with a NullPointerException when either is absent.
	 */
	public String getValue(Element item, String str) {  
	    NodeList n = item.getElementsByTagName(str);  
	    return n.item(0).getFirstChild().getNodeValue();  
	}

		private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        /**
         * If this is null or empty after doInBackground, the load failed; onPostExecute checks for
         * both cases.
         */
        ArrayList<TakhreejTO> takhreejTOList;
        	@Override
			protected String doInBackground(String... urls) {
					Integer takhreejId=new Integer(urls[0]);
					String response = "";
					SQLiteRepository sqliteRepository=new SQLiteRepository(getApplicationContext());
					takhreejTOList=(ArrayList<TakhreejTO>)sqliteRepository.listTakhreej(takhreejId);
					// An empty cached list counts as a miss, so an id with no stored rows is
					// fetched again on every visit.
					if(takhreejTOList==null || takhreejTOList.size()<=0) {
						DefaultHttpClient client = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet("http://www.hadith-library.example/mainpage/iapp_takhreej.php?linkid="+takhreejId);
						try {
							HttpResponse execute = client.execute(httpGet);
							InputStream content = execute.getEntity().getContent();
							BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
							String s = "";
							// Lines are added to the response without their line breaks.
							while ((s = buffer.readLine()) != null) {
								response += s;
							}
							DocumentBuilder builder;
							try {
								DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
								// keep external entities out of the downloaded document
								try {
									factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
									factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
								} catch (ParserConfigurationException e) {
									// parser does not know these features
								}
								builder = factory.newDocumentBuilder();
								InputStream stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
								Document doc = builder.parse(stream);
								NodeList items = doc.getElementsByTagName("Book");
								// The list is replaced only once parsing has succeeded. A Book
								// with a missing child tag makes getValue throw, and the outer
								// catch then drops the whole list.
								takhreejTOList=new ArrayList<TakhreejTO>();
								for(int i=0;i<items.getLength();i++) {
									Element item = (Element)items.item(i);
									TakhreejTO takhreejTO=new TakhreejTO();
									takhreejTO.setBookName(getValue(item,"Name"));
									takhreejTO.setBabName(getValue(item,"BabName"));
									takhreejTO.setAbbreviation(getValue(item,"Abbrev"));
									takhreejTO.setBabLink(getValue(item,"BabLink"));
									// The book id is not an element of its own; it is read from
									// the bookid query parameter of BabLink. For a link ending in
									// ?bookid=7&bookhad=15 this gives 7. If the parameter is
									// missing, new Integer(null) throws NumberFormatException and
									// the whole list is dropped.
									Uri uri=Uri.parse(takhreejTO.getBabLink());
									takhreejTO.setBookId(new Integer(uri.getQueryParameter("bookid")));
									// Every entry gets the requested id, which ties the cached
									// rows to the id that listTakhreej was called with.
									takhreejTO.setTakhreejId(takhreejId);
									
									takhreejTOList.add(takhreejTO);
								}
								// Only a list parsed in full reaches the cache.
								sqliteRepository.cacheTakhreejList(takhreejTOList);
							}
							catch (ParserConfigurationException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							// a list that broke off is not shown as whole
							takhreejTOList = null;
							e.printStackTrace();
						}
						client.getConnectionManager().shutdown();
					}
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				if(takhreejTOList!=null && takhreejTOList.size()>0) {
					loadingarea.setVisibility(View.GONE);
					getListView().setVisibility(View.VISIBLE);
					// Built from the activity's base context with the row layout; TakhreejAdapter
					// decides how each entry is drawn.
					TakhreejAdapter adapter=new TakhreejAdapter(TakhreejActivity.this.getBaseContext(),R.layout.row, takhreejTOList);
					TakhreejActivity.this.setListAdapter(adapter);
					ListView list = (ListView)findViewById(android.R.id.list);
					
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView parent, View arg1,int position, long arg3) {
							TakhreejTO takhreejTO = (TakhreejTO)parent.getAdapter().getItem(position);
							Uri uri=Uri.parse(takhreejTO.getBabLink());
							Intent i = new Intent(TakhreejActivity.this,  TakhreejPageActivity.class);
							i.putExtra("bookid",uri.getQueryParameter("bookid"));
							i.putExtra("bookhad",uri.getQueryParameter("bookhad"));
							TakhreejActivity.this.startActivity(i);
						}
					});
				}
				else {
					loadingarea.setVisibility(View.VISIBLE);
					loadingarea.setText(getResources().getString(R.string.nointernetaccess));
					getListView().setVisibility(View.GONE);
				}
				super.onPostExecute(result);
			}
		}
}
