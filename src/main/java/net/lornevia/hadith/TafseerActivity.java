/*
 * Lists the tafseer books available for one aya and opens the chosen one. The sura and aya numbers
 * arrive as strings in the intent. DownloadWebPageTask first asks SQLiteRepository for a cached
 * list, and only when that is empty fetches an XML list over HTTP. It parses each Tafseer element
 * into a TafseerTO and caches the result. onPostExecute shows the list, or a no-internet message
 * when it is empty, and a tap opens TafseerPageActivity for that book, sura and aya.
 */
package net.lornevia.hadith;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.lornevia.hadith.transferobject.TafseerTO;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TafseerActivity extends ListActivity {
	TextView searching;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tafseer);
		ImageView close = (ImageView)findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		
		});
		
		ImageView cancel = (ImageView)findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		
		});
			
		
		// Both extras must be decimal integer strings: doInBackground parses them with new Integer
		// outside any try block.
		String surano =getIntent().getExtras().getString("surano");
		String ayano =getIntent().getExtras().getString("ayano");
		searching = (TextView)findViewById(R.id.searching);
		DownloadWebPageTask task = new DownloadWebPageTask();
		task.execute(new String[] { surano,ayano });			
		
		
		

	}
	
	/**
	 * Returns the text of the first element named nodeName under parent. When that element is
	 * missing or empty, item(0) or getFirstChild() is null and this throws.
	 */
	public String getValue(Element parent, String nodeName) {		
	  return parent.getElementsByTagName(nodeName).item(0).getFirstChild().getNodeValue();
	}

	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		/**
		 * Filled on the background thread and read by onPostExecute on the UI thread.
		 */
		ArrayList<TafseerTO> tafseerTOList;
		@Override
		protected String doInBackground(String... urls) {						
			int suraNO =new Integer(urls[0]);
			int ayaNo =new Integer(urls[1]);
			String response = "";
			SQLiteRepository sqliteRepository = new SQLiteRepository(TafseerActivity.this.getApplicationContext());
			tafseerTOList = (ArrayList) sqliteRepository.listTafaseer(suraNO, ayaNo);
			// fetch from the server only when nothing is cached locally
			if (tafseerTOList==null || tafseerTOList.size()<=0){
			 	
			// A new client is made for every fetch and shut down once the attempt ends.
			DefaultHttpClient client = new DefaultHttpClient();			
			HttpGet httpGet = new HttpGet("http://tafseer.example/mainpage/iapp_tafseer.php?surano=" + suraNO + "&ayano=" + ayaNo);
			try {
				HttpResponse execute = client.execute(httpGet);			
				InputStream content = execute.getEntity().getContent();				 
				BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
				
				String s = "";
				// readLine drops line breaks, so the lines are joined with no separators before
				// parsing.
				while ((s = buffer.readLine()) != null) {
					response += s;
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setExpandEntityReferences(false);
				// keep external entities out of the downloaded document
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (ParserConfigurationException e) {
					// parser does not know these features
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				// The joined text is encoded as UTF-8 bytes for the parser. InputStreamReader
				// above decoded the response with the platform default charset.
				InputStream stream = new ByteArrayInputStream ( response.getBytes( "UTF-8" ) );
				Document doc = builder.parse(stream );
				NodeList items = doc.getElementsByTagName("Tafseer");
				tafseerTOList = new ArrayList();
				TafseerTO tafseerTO;
				Uri uri;
				for (int i = 0; i < items.getLength(); i++) {
					Element item = (Element) items.item(i);
					tafseerTO = new TafseerTO(); 
					tafseerTO.setName(getValue(item, "Name"));					
					uri = Uri.parse(getValue(item, "Link"));
										
					// Book, aya and sura come from the query string of each Link. A missing
					// parameter gives null, new Integer throws, and the catch below empties the
					// list.
					tafseerTO.setBookId (new Integer(uri.getQueryParameter("bookid")));
					tafseerTO.setAyaNo(new Integer(uri.getQueryParameter("aya")));
					tafseerTO.setSuraNo(new Integer(uri.getQueryParameter("sura")));
					// The order records each entry's position in the server response.
					tafseerTO.setOrder(i);
					
					tafseerTOList.add(tafseerTO);
				}
				// The list is cached only after every item has parsed, so a failed fetch stores
				// nothing.
				sqliteRepository.cacheTafseerList(tafseerTOList);
				
			} catch (Exception e) {
				// a list that broke off is not shown as whole
				tafseerTOList = new ArrayList();
				e.printStackTrace();
			} 
			// Runs after both success and failure, but only on the fetch path.
			client.getConnectionManager().shutdown();
			}
			// The raw response is returned, or an empty string when the list came from the cache.
			// onPostExecute ignores it.
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			// An empty list shows the no-internet text, whether the fetch failed or the server
			// listed nothing.
			if (tafseerTOList.size()>0){
			TafseerAdapter adapter = new TafseerAdapter(TafseerActivity.this.getBaseContext(), R.layout.row, tafseerTOList);          
			TafseerActivity.this.setListAdapter(adapter);
			searching.setVisibility(View.GONE);
			}else{
				searching.setText(getResources().getString(R.string.nointernetaccess));
			}
			// The listener is attached even when the list is empty, where it never fires.
			TafseerActivity.this.getListView().setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position,
						long id) {										
					Intent i = new Intent(TafseerActivity.this,TafseerPageActivity.class);
					// Each extra is read from the tapped TafseerTO, so the page opens on the book,
					// sura and aya parsed from its Link.
					i.putExtra("bookid", ((TafseerTO)parent.getAdapter().getItem(position)).getBookId());
					i.putExtra("surano", ((TafseerTO)parent.getAdapter().getItem(position)).getSuraNo());
					i.putExtra("ayano", ((TafseerTO)parent.getAdapter().getItem(position)).getAyaNo());
					i.putExtra("bookname", ((TafseerTO)parent.getAdapter().getItem(position)).getName());					
					startActivity(i);		    	  
				}
			
			});
			super.onPostExecute(result);
		}
	}

}
