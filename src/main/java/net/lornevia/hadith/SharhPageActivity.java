/*
 * Shows a sharh text, picked by book, hadith, sharh book and sharh id, in a WebView. onCreate
 * reads the four ids from the intent extras, shows a loading placeholder and starts
 * DownloadWebPageTask with the ids as strings. The task first looks the entry up through
 * SQLiteRepository. On a miss it downloads XML over HTTP, takes the Details text from the first
 * Book element and caches it. The result reaches the UI thread through the shared sharhTO field,
 * which onPostExecute renders or replaces with a no-connection message.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.lornevia.hadith.transferobject.SharhTO;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SharhPageActivity extends Activity {
	WebView webview;
	Intent email;
	AppAdapter adapter = null;
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs these one after the
	 * other, so the UI side sees the finished object.
	 */
	SharhTO sharhTO;
	int sharhBookid;
	int sharhId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharh_page);
		
		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		DownloadWebPageTask task = new DownloadWebPageTask();
		// The activity must be started with extras, because getExtras() is dereferenced without a
		// check.
		int bookId = getIntent().getExtras().getInt("bookId");
		int hadithId = getIntent().getExtras().getInt("hadithId");
		// Read under the key sharfBookId, spelled so. A caller using another key gets getInt's
		// default of 0.
		sharhBookid = getIntent().getExtras().getInt("sharfBookId");
		sharhId = getIntent().getExtras().getInt("sharhId");
		webview = (WebView) this.findViewById(R.id.tafseer_page_webview);
		webview.setBackgroundColor(Color.WHITE);
		webview.getSettings().setJavaScriptEnabled(true);
		// Placeholder shown until onPostExecute replaces the page content.
		webview.loadDataWithBaseURL("",
				"<div  style='background-color: #ECECEC;width:100%,height:100%;text-align:center;'>"
						+ getResources().getString(R.string.loading)
						+ "</div>", "text/html", "UTF-8", "");
		// The ids cross into the task as strings and are parsed back into Integers in
		// doInBackground.
		task.execute(
				new String[] { "" + bookId, "" + hadithId, "" + sharhBookid, ""+sharhId });
	}

	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Stays empty when the entry comes from the cache. onPostExecute renders sharhTO, not
			// this returned value.
			String response = "";
			Integer bookId = new Integer(urls[0]);
			Integer hadithId = new Integer(urls[1]);
			Integer sharhBookId = new Integer(urls[2]);
			Integer sharhId = new Integer(urls[3]);
			// initiate database object
			SQLiteRepository sqLiteRepository = new SQLiteRepository(
					getApplicationContext());

			// get cached sharh object
			sharhTO = sqLiteRepository.getSharh(bookId, hadithId, sharhBookId,sharhId);

			if (sharhTO == null) {
				sharhTO = new SharhTO();
				// The book name is looked up before the download, so it is set even when the
				// download fails.
				sharhTO.setSharhBookName(sqLiteRepository.getSharhBook(sharhBookId));
				// download sharh data
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet request = new HttpGet(
						"http://www.hadith-library.example/mainpage/iapp_sharh.php?bookid="
								+ sharhBookId + "&id=" + sharhId);
				try {
					HttpResponse responseObj = httpclient.execute(request);
					HttpEntity responseEntity = responseObj.getEntity();
					InputStream input = responseEntity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input));
					String line = null;
					// Lines are joined without separators, so line breaks in the reply are dropped
					// before parsing.
					while ((line = reader.readLine()) != null) {
						response += line;
					}
				} catch (Exception e) {
					// A network failure leaves response partial or empty. The parse below then
					// throws and nothing is cached.
					e.printStackTrace();

				}
				// Runs after the try, so the connection manager is shut down on both the success
				// and the failure path.
				httpclient.getConnectionManager().shutdown();

				try {
					DocumentBuilderFactory fctr = DocumentBuilderFactory
							.newInstance();
					// keep external entities out of the downloaded document
					try {
						fctr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						fctr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						fctr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					} catch (ParserConfigurationException e) {
						// parser does not know these features
					}
					DocumentBuilder bldr;

					bldr = fctr.newDocumentBuilder();
					InputStream input = new ByteArrayInputStream(
							response.getBytes("UTF-8"));
					Document doc = bldr.parse(input);
					// Only the first Book element is used. If there is none, eElement is null and
					// getValue throws the NullPointerException caught below.
					NodeList nList = doc.getElementsByTagName("Book");
					Element eElement = (Element) nList.item(0);
					// get basic data for TO
					sharhTO.setBookId(bookId);
					sharhTO.setPageId(hadithId);
					sharhTO.setSharhBookId(sharhBookId);
					sharhTO.setSharhId(sharhId);
					// If getValue throws, cacheSharh is skipped, so a failed download is tried
					// again the next time this page opens.
					sharhTO.setSharhText(getValue(eElement, "Details"));

					// caching sharh data into DB
					sqLiteRepository.cacheSharh(sharhTO);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					// the answer lacks the sharh text, which then stays unset
					e.printStackTrace();
				}
			}else{
				// A cached entry gets its book name looked up again from its own sharh book id.
				sharhTO.setSharhBookName(sqLiteRepository.getSharhBook(sharhTO.getSharhBookId()));
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null sharhTO or a missing text, as left by a failed download or parse, shows the
			// no-connection message instead. The text itself is HTML-escaped so markup characters
			// in it display literally.
			if (sharhTO != null && sharhTO.getSharhText() != null)
				webview.loadDataWithBaseURL("",
						"<body ><div style='direction:rtl; text-align:justify;'>"
						+sharhTO.getSharhBookName()+"<br/>"	
						+ TextUtils.htmlEncode(sharhTO.getSharhText())
								+ "</div></body>", "text/html", "UTF-8", "");
			else
				webview.loadDataWithBaseURL(
						"",
						"<div style='text-align: center;'>"
								+ getResources().getString(
										R.string.nointernetaccess) + "</div>",
						"text/html", "UTF-8", "");
			super.onPostExecute(result);
		}

	}

	/**
	 * Returns the value of the first child of the first descendant named str. If there is no such
	 * element, or it has no child, the chained call throws NullPointerException.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		return n.item(0).getFirstChild().getNodeValue();
	}

	/**
	 * Adapter over ResolveInfo entries that shows each app's label and icon, loaded through the
	 * stored PackageManager, in row_sharing rows.
	 */
	class AppAdapter extends ArrayAdapter<ResolveInfo> {
		private PackageManager pm = null;

		AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
			super(SharhPageActivity.this, R.layout.row_sharing, apps);
			this.pm = pm;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is and only rebound, which avoids inflating a new layout
			// per item.
			if (convertView == null) {
				convertView = newView(parent);
			}
			bindView(position, convertView);
			return (convertView);
		}

		private View newView(ViewGroup parent) {
			return (getLayoutInflater().inflate(R.layout.row_sharing, parent,
					false));
		}

		private void bindView(int position, View row) {
			TextView label = (TextView) row.findViewById(R.id.label);
			label.setText(getItem(position).loadLabel(pm));
			ImageView icon = (ImageView) row.findViewById(R.id.icon);
			icon.setImageDrawable(getItem(position).loadIcon(pm));
		}
	}
}
