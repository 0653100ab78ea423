/*
 * Builds a status message from the name and description extras plus a library link to the book and
 * page, then authorizes with Facebook through SocialAuthAdapter. Once authorization completes, the
 * message is posted. Every outcome (offline, error, cancel, back or completion) finishes the
 * activity, so it never stays on screen.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Shares a page's link with its name and description on Facebook, then finishes. It is started
 * with the extras bookId, pageId, name and description.
 */
public class FacebookActivity extends Activity {

	private SocialAuthAdapter socialAuthAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int bookId = getIntent().getExtras().getInt("bookId");
		int pageId = getIntent().getExtras().getInt("pageId");
		String name = getIntent().getExtras().getString("name");
		String description = getIntent().getExtras().getString("description");

		// The return matters here, because finish does not stop onCreate and the adapter would
		// otherwise still be built.
		if (!Utils.isOnline(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "Check your internet connection..", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		final String message = name + " - " + description + " "
				+ "http://www.hadith-library.example/maktaba/index.php?flag=1&bookid=" + bookId + "&id=" + pageId
				+ "&fromurl=yes&LoadTab=LoadBookDetail";
		// The listener reads the socialAuthAdapter field, which is assigned before authorize runs,
		// so it is set by the time onComplete is called.
		socialAuthAdapter = new SocialAuthAdapter(new DialogListener() {
			public void onComplete(Bundle values) {
				socialAuthAdapter.updateStatus(message, new SocialAuthListener<Integer>() {
					public void onExecute(String provider, Integer status) {
						// Only the HTTP success codes 200, 201 and 204 show a toast. Any other
						// status and any error pass silently.
						if (status == 200 || status == 201 || status == 204)
							Toast.makeText(getApplicationContext(), "Post shared", Toast.LENGTH_SHORT).show();
					}

					public void onError(SocialAuthError e) {
					}
				}, true);
				// The activity finishes right after the update starts, without waiting for its
				// result.
				finish();
			}

			public void onError(SocialAuthError error) {
				finish();
			}

			public void onCancel() {
				finish();
			}

			public void onBack() {
				finish();
			}
		});
		socialAuthAdapter.addProvider(Provider.FACEBOOK, R.drawable.facebook);
		socialAuthAdapter.authorize(this, Provider.FACEBOOK);
	}
}
