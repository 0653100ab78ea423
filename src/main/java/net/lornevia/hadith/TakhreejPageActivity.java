/*
 * Shows the text of one cited hadith in a WebView. onCreate builds a relative request path from
 * the bookid and bookhad extras, shows a loading message and hands the path to
 * DownloadWebPageTask. The task uses that path both as the argument to
 * SQLiteRepository.getTakhreejByLink and, joined to the server base, as the download address. On a
 * miss it reads Details from the first Book element and caches a TakhreejTO whose bab link is that
 * same path. onPostExecute then shows the escaped text or the no-internet message.
 */
package net.lornevia.hadith;

import android.app.Activity;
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

import net.lornevia.hadith.transferobject.TakhreejTO;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TakhreejPageActivity extends Activity {
	WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_takhreej_page);
		ImageView close=(ImageView) this.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView cancel=(ImageView) this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		DownloadWebPageTask task = new DownloadWebPageTask();
		// Read with getString because TakhreejActivity passes these values as query-parameter
		// strings; a missing one becomes the text null in the path.
		String bookid=this.getIntent().getExtras().getString("bookid");
		String bookhad=this.getIntent().getExtras().getString("bookhad");
        
		// This layout reuses the tafseer_page_webview id for its WebView.
		this.webview=(WebView)this.findViewById(R.id.tafseer_page_webview);
		this.webview.setBackgroundColor(0x78);
		this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.loadDataWithBaseURL("", "<div  style='width:100%,height:100%;text-align:center;'>"+getResources().getString(R.string.loading)+"</div>", "text/html", "UTF-8", "");

		// The path is the task's only argument. For bookid 3 and bookhad 12 it is
		// iapp_details.php?bookid=3&bookhad=12, and building it the same way every time means the
		// cache lookup always gets the same string.
		task.execute("iapp_details.php?bookid="+bookid+"&bookhad="+bookhad);
	}
	
	/**
	 * Returns the first child text of the first descendant named str; a missing tag or an empty
	 * element throws NullPointerException.
	 */
	public String getValue(Element item, String str) {  
	    NodeList n = item.getElementsByTagName(str);  
	    return n.item(0).getFirstChild().getNodeValue();  
	}

	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        /**
         * Carries the result from the background thread to onPostExecute; null means the error
         * page is shown.
         */
        TakhreejTO takhreejTO;
        	@Override
			protected String doInBackground(String... requestUrl) {
        			SQLiteRepository sqliteRepository=new SQLiteRepository(getApplicationContext());
        			String hadithTakhreejLink=requestUrl[0];
        			takhreejTO=sqliteRepository.getTakhreejByLink(hadithTakhreejLink);
					String response = "";
					// A cache hit leaves response empty and skips the network.
					if(takhreejTO==null) {
						DefaultHttpClient client = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet("http://www.hadith-library.example/mainpage/"+hadithTakhreejLink);
						try {
							HttpResponse execute = client.execute(httpGet);
							InputStream content = execute.getEntity().getContent();
							BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
							String s = "";
							while ((s = buffer.readLine()) != null) {
								// Lines are added to the response without their line breaks.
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
								// Only the first Book is read. If there is none, getValue throws
								// NullPointerException and the outer catch clears the result.
								Element item = (Element)items.item(0);
								takhreejTO=new TakhreejTO();
								takhreejTO.setTakhreejText(getValue(item,"Details"));
								// The request path is stored as the bab link, and
								// getTakhreejByLink gets that same path on later visits, so both
								// must use the same form.
								takhreejTO.setBabLink(hadithTakhreejLink);
								// Reached only when parsing and the Details lookup both succeeded,
								// so nothing half-filled is cached.
								sqliteRepository.cacheTakhreej(takhreejTO);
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
							takhreejTO = null;
							e.printStackTrace();
						}
						// Runs on both paths, because every exception above is caught.
						client.getConnectionManager().shutdown();
					}
			return response;
		}

			@Override
			protected void onPostExecute(String result) {
				if(takhreejTO!=null) {
					// The text is HTML-escaped, so tags in the downloaded Details appear as
					// literal characters.
					TakhreejPageActivity.this.webview.loadDataWithBaseURL("","<div  style='direction:rtl; text-align:justify;background-color: #ECECEC;width:100%,height:100%;'>"+TextUtils.htmlEncode(takhreejTO.getTakhreejText())+"</div>", "text/html", "UTF-8","");
				}
				else {
					TakhreejPageActivity.this.webview.loadDataWithBaseURL("","<div  style='background-color: #ECECEC;width:100%,height:100%;text-align:center;'>"+getResources().getString(R.string.nointernetaccess)+"</div>", "text/html", "UTF-8","");
				}
				super.onPostExecute(result);
			}
		}
}
