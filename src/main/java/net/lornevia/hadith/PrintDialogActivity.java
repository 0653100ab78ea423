/*
 * Shows a page, handed over as a URI, in a full-screen WebView under the title extra.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Before API 19 PageActivity hands the page here as a file (the intent's data, text/html) with a
 * "title" extra; both are shown, the page in a WebView.
 */
public class PrintDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		setContentView(webView);
		// The intent must carry data, since getData is dereferenced directly.
		webView.loadUrl(getIntent().getData().toString());
	}
}
