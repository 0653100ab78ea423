/*
 * Shows the commentary text for one verse. onCreate reads the sura, aya and book numbers from the
 * intent, puts a loading message in the WebView and starts DownloadWebPageTask. The task first
 * asks SQLiteRepository for a cached TafseerTO. Only when there is none does it fetch XML from the
 * server, read the first Book element, build a TafseerTO and cache it. The task's tafseerTO field
 * carries the result from doInBackground to onPostExecute, which shows either the escaped text or
 * the no-internet message on the UI thread.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import net.lornevia.hadith.transferobject.TafseerTO;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TafseerPageActivity extends Activity {
	WebView webview;
	/**
	 * Comes from the intent, not from the download, and is the heading shown above the text even
	 * when that text came from the cache.
	 */
	String bookname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tafseer_page);
		
		ImageView cancel=(ImageView)findViewById(R.id.cancel);
		ImageView close=(ImageView)findViewById(R.id.close);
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
		
		DownloadWebPageTask task = new DownloadWebPageTask();
		// getInt gives 0 for a missing key, so a missing extra becomes a request for number 0
		// rather than an error.
		Integer surano=this.getIntent().getExtras().getInt("surano");
		Integer ayano=this.getIntent().getExtras().getInt("ayano");
		Integer bookid=this.getIntent().getExtras().getInt("bookid");
		bookname=(String)this.getIntent().getExtras().getCharSequence("bookname");

		this.webview=(WebView)this.findViewById(R.id.tafseer_page_webview);
		this.webview.setBackgroundColor(Color.WHITE);
		this.webview.getSettings().setJavaScriptEnabled(true);
		// The loading string stays visible until onPostExecute replaces the page.
		this.webview.loadDataWithBaseURL("", getResources().getString(R.string.loading), "text/html", "UTF-8", "");

		// The numbers are sent as strings because the task takes String parameters; doInBackground
		// parses them back in the same order: sura, aya, book id.
		task.execute(""+surano,""+ayano,""+bookid);
	}
	
	/**
	 * Returns the text of the first child of the first descendant named str. A missing tag or an
	 * empty element puts a null in the chain and throws NullPointerException, which in the task
	 * reaches the outer catch.
	 */
	public String getValue(Element item, String str) {  
	    NodeList n = item.getElementsByTagName(str);  
	    return n.item(0).getFirstChild().getNodeValue();  
	}
	
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		/**
		 * Written on the background thread and read in onPostExecute; if it is null at the end,
		 * only the no-internet message is shown.
		 */
		TafseerTO tafseerTO;
		@Override
		protected String doInBackground(String... urls) {
				int suraNO=new Integer(urls[0]).intValue();
				int ayaNo=new Integer(urls[1]).intValue();
				int bookid=new Integer(urls[2]).intValue();
				String response = "";
				
				SQLiteRepository sqliteRepository=new SQLiteRepository(getApplicationContext());
				tafseerTO=sqliteRepository.getTafaseer(bookid, suraNO, ayaNo);
				
				// A cache hit skips the network entirely, and response then stays empty.
				if(tafseerTO==null) {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet("http://www.hadith-library.example/mainpage/iapp_details.php?bookid="+bookid+"&surano="+suraNO+"&ayano="+ayaNo);
					try {
						HttpResponse execute = client.execute(httpGet);
						InputStream content = execute.getEntity().getContent();
						BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
						String s = "";
						// readLine drops line breaks, so the lines are joined into one string
						// without them before parsing.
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
							// The reader decoded the bytes with the platform default charset; here
							// the text is encoded again as UTF-8 bytes for the parser.
							InputStream stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
							Document doc = builder.parse(stream);
							NodeList items = doc.getElementsByTagName("Book");
							// Only the first Book element is read. If there is none, item is null,
							// getValue throws, and the outer catch turns that into a null result.
							Element item = (Element)items.item(0);
							tafseerTO=new TafseerTO();
							tafseerTO.setName(getValue(item,"BookName"));
							tafseerTO.setTafseerText(getValue(item,"Details"));
							// The verse and book numbers come from the request, not from the XML,
							// so the cached record carries the same three numbers that getTafaseer
							// was called with.
							tafseerTO.setAyaNo(ayaNo);
							tafseerTO.setSuraNo(suraNO);
							tafseerTO.setBookId(bookid);
							// Caching happens only after every field is set; a parse failure skips
							// this line, so no partial record is stored.
							sqliteRepository.cacheTafseer(tafseerTO);
						}
						catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (SAXException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						// no text to show, not even a half-read one
						tafseerTO = null;
						e.printStackTrace();
					}
					// Reached on success and on failure alike, because every exception above is
					// caught.
					client.getConnectionManager().shutdown();
				}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if(tafseerTO!=null) {
				// htmlEncode escapes both the book name and the text, so markup characters in them
				// show as literal characters instead of being read as HTML by the WebView.
				TafseerPageActivity.this.webview.loadDataWithBaseURL("","<div dir='rtl' style='direction:rtl; text-align:justify;'>"+TextUtils.htmlEncode(bookname)+"<br/>"+TextUtils.htmlEncode(tafseerTO.getTafseerText())+"</div>", "text/html", "UTF-8","");
			}
			else {
				TafseerPageActivity.this.webview.loadDataWithBaseURL("",getResources().getString(R.string.nointernetaccess), "text/html", "UTF-8","");
			}
			super.onPostExecute(result);
		}
	}
}
