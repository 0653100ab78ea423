/*
 * Shows one narrator's details in a WebView, for the numeric id passed in the "ids" intent extra.
 * onCreate shows a loading message and starts DownloadWebPageTask. In the background, the task
 * first looks the narrator up in SQLiteRepository. Only on a cache miss does it fetch XML over
 * HTTP, read Name and Details from the first Alam element and cache the result. The field rawiTo
 * carries the outcome to onPostExecute: non-null shows the escaped details right-to-left, and null
 * shows the no-internet message. Both the close and cancel images finish the activity.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.lornevia.hadith.transferobject.RawiTO;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AalamActivity extends Activity {
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aalam);
		
		webview = (WebView) findViewById(R.id.alaam_webview);
		webview.setBackgroundColor(120);
		
		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AalamActivity.this.finish();
			}
		});
		
		ImageView cancel = (ImageView) findViewById(R.id.cancel);
		// The extra must be present and hold an integer, because the background step passes it to
		// new Integer(id).
		String ids = getIntent().getExtras().getString("ids");
		DownloadWebPageTask task = new DownloadWebPageTask();
		webview.setBackgroundColor(Color.WHITE);
		webview.getSettings().setJavaScriptEnabled(true);
		// This placeholder stays visible until onPostExecute replaces the page.
		webview.loadDataWithBaseURL("","<div  style='text-align: center;'>"+getResources().getString(R.string.loading)+"</div>", "text/html", "UTF-8", "");
		task.execute(new String[] { ids });
		
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AalamActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Returns the text of the first child of the first element with this tag. If the tag is
	 * missing or the element is empty, item(0) or getFirstChild() is null and a
	 * NullPointerException is thrown, which the task treats as "narrator not found".
	 */
	public String getValue(Element item, String str) { 
	     NodeList n = item.getElementsByTagName(str);
	     return n.item(0).getFirstChild().getNodeValue();
	   }
	
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Written in doInBackground and read in onPostExecute; null there means nothing could be
		 * loaded.
		 */
		RawiTO rawiTo;

		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			String id = urls[0];
			SQLiteRepository sqliteRepository = new SQLiteRepository(getApplicationContext());
			// Use the cached narrator if present, otherwise fetch and cache it
			rawiTo = sqliteRepository.getRawiByRawiId(new Integer(id));
			// The network is used only when no cached row exists for this id.
			if (rawiTo == null) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(
						"http://www.hadithportal.example/mainpage/iapp_alam.php?ids="
								+ id);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					// readLine drops line breaks, so response is all lines joined without
					// separators, which the XML parser tolerates.
					while ((s = buffer.readLine()) != null) {
						response += s;
					}
	
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Connections are released whether or not the request succeeded. If it failed,
				// response stays "", the parse below throws SAXException and rawiTo stays null.
				client.getConnectionManager().shutdown();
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
					DocumentBuilder db = factory.newDocumentBuilder();
					// The decoded text is turned back into UTF-8 bytes because the parser takes a
					// stream.
					InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
					Document dom = db.parse(is);
					NodeList nl = dom.getElementsByTagName("Alam");
					// If the answer has no Alam element, n1 is null and the first getValue call
					// throws into the NullPointerException handler.
					Element n1 = (Element) nl.item(0);
	
					rawiTo = new RawiTO();
					rawiTo.setRawiId(new Integer(id));
					rawiTo.setName(getValue(n1, "Name"));
					rawiTo.setRawidetails(getValue(n1, "Details"));
					// The narrator is cached only after both fields are read, so a partial answer
					// is never stored.
					sqliteRepository.cacheRawi(rawiTo);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					// the answer lacks the narrator, or his name or details
					rawiTo = null;
					e.printStackTrace();
				}
			}
			// onPostExecute ignores this value apart from passing it to super; the display depends
			// only on rawiTo.
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if(rawiTo != null){
				// htmlEncode makes any markup in the details show as plain text, even though
				// JavaScript is enabled.
				webview.loadDataWithBaseURL("","<div dir='rtl' style='direction:rtl; text-align:justify;'>"+TextUtils.htmlEncode(rawiTo.getRawidetails())+"</div>", "text/html", "UTF-8", "");
			} else {
				webview.loadDataWithBaseURL("","<div  style='text-align: center;'>"+getResources().getString(R.string.nointernetaccess)+"</div>", "text/html", "UTF-8", "");
			}
			super.onPostExecute(result);
		}
		
	}
}
