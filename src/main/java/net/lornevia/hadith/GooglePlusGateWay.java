/*
 * Short-lived screen that turns a hadith reference into a Google+ interactive post. onCreate reads
 * the book id, item id and text from the intent extras, builds the share intent, launches it and
 * finishes immediately.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.plus.PlusShare;

public class GooglePlusGateWay extends Activity {
    private static final String LABEL_VIEW_ITEM = "VIEW_ITEM";
    private static final int REQUEST_CODE_INTERACTIVE_POST = 1;
    int bookId;
    int id;
    String text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_plus_gate_way);
        // Extras must be present; missing int keys read as 0.
        bookId = getIntent().getExtras().getInt("bookId");
        id = getIntent().getExtras().getInt("id");
        text = getIntent().getExtras().getString("text");
        startActivityForResult(getInteractivePostIntent(), REQUEST_CODE_INTERACTIVE_POST);
        finish();
    }
    private Intent getInteractivePostIntent() {
        // The same query is appended to both the deep-link URL and the deep-link id. For example,
        // bookId 3 and id 42 give /flag=1&bookid=3&id=42&fromurl=yes&LoadTab=LoadBookDetail.
        final String action = "/flag=1" +
                "&bookid=" + bookId +
                "&id=" + id +
                "&fromurl=yes"
                + "&LoadTab=LoadBookDetail";
        Uri callToActionUrl = Uri.parse(getString(R.string.plus_example_deep_link_url)
                + action);
        String callToActionDeepLinkId = getString(R.string.plus_example_deep_link_id)
                + action;

        PlusShare.Builder builder = new PlusShare.Builder(this);
        // Call-to-action button label + action.
        builder.addCallToAction(LABEL_VIEW_ITEM, callToActionUrl, callToActionDeepLinkId);
        // The post content itself points at the bare deep link, without the item query.
        builder.setContentUrl(Uri.parse(getString(R.string.plus_example_deep_link_url)));
        builder.setContentDeepLinkId(getString(R.string.plus_example_deep_link_id), null, null, null);
        builder.setText(text);
        return builder.getIntent();
    }

}
