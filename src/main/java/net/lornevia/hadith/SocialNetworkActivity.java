/*
 * Shares a book page by email, as a Google+ interactive post, as a Twitter status, or through
 * FacebookActivity. onCreate copies the page ids and texts from the intent extras into fields, and
 * each button's listener builds its own message and link from them. The Twitter path shows a
 * progress dialog and authorizes through SocialAuthAdapter. ResponseListener.onComplete then posts
 * the status, and UploadImageListener reports the result. Every callback on that path dismisses
 * the progress dialog. onCreateDialog and onCancel deal with a missing or broken Google Play
 * services install.
 */
package net.lornevia.hadith;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class SocialNetworkActivity extends Activity implements
		View.OnClickListener, DialogInterface.OnCancelListener {
	/**
	 * Filled from the extras in onCreate and read by every share listener.
	 */
	Integer bookId;
	Integer pageId;
	String name;
	String description;
	String content;
	String bookName;
	String title;
	private SocialAuthAdapter socialAuthAdapter;
	/**
	 * Shown when Twitter sharing starts. Every callback checks that it is non-null and still
	 * showing before dismissing it.
	 */
	private ProgressDialog pd;
	ImageView close;
	ImageView mail;
	ImageView facebook;
	ImageView google;
	ImageView twitter;
	protected static final String TAG = "ShareActivity";
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	/**
	 * Dialog id handled by onCreateDialog.
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private static final int REQUEST_CODE_INTERACTIVE_POST = 1;
	/**
	 * Label of the call-to-action button added to the interactive post.
	 */
	private static final String LABEL_VIEW_ITEM = "VIEW_ITEM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_network);
		pageId = getIntent().getExtras().getInt("pageId");
		bookId = getIntent().getExtras().getInt("bookId");
		// The extras must hold Strings, since each CharSequence is cast to String.
		name = (String) getIntent().getExtras().getCharSequence("name");
		bookName = (String) getIntent().getExtras().getCharSequence("bookName");
		description = (String) getIntent().getExtras().getCharSequence(
				"description");
		title = (String) getIntent().getExtras().getCharSequence("title");
		content = (String) getIntent().getExtras().getCharSequence("content");

		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mail = (ImageView) findViewById(R.id.mail);
		mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an empty mailto address limits the chooser to mail apps and
				// leaves the recipient to the user.
				final Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SENDTO, Uri.fromParts(
								"mailto", "", null));
				// Html.fromHtml turns this markup into styled text: a fixed Arabic heading, the
				// book name, the title, and a link to the page built from bookId and pageId.
				emailIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								Html.fromHtml("<div dir='rtl' style='direction:rtl; text-align:justify;'> "
										+ "موسوعة الحديث الشريف - مكتبة الحديث"
										+ "<br>"
										+ bookName
										+ "<br>"
										+ title
										+ "<br/><a href='http://www.hadith-library.example/maktaba/index.php?flag=1&bookid="
										+ bookId
										+ "&id="
										+ pageId
										+ "&fromurl=yes&LoadTab=LoadBookDetail'>http://www.hadith-library.example/maktaba/index.php?flag=1&bookid="
										+ bookId
										+ "&id="
										+ pageId
										+ "&fromurl=yes&LoadTab=LoadBookDetail</a><br><br>"
										+ "مكتبة الحديث" + "<br>"
										+ "<a href='www.hadith-library.example'>"
										+ "www.hadith-library.example" + "</a><br/>"
										+ "</div>"));
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						("موسوعة الحديث الشريف - مكتبة الحديث"));
				startActivity(Intent.createChooser(emailIntent, "إرسال بريد"));
			}
		});
		google = (ImageView) findViewById(R.id.google);
		google.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(getInteractivePostIntent(),
						REQUEST_CODE_INTERACTIVE_POST);
			}
		});
		twitter = (ImageView) findViewById(R.id.twitter);
		twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, only a toast is shown and no dialog or adapter is created.
				if (Utils.isOnline(getApplicationContext())) {
					pd = ProgressDialog.show(SocialNetworkActivity.this, null,
							null);
					String bookDetails = "http://www.hadith-library.example/maktaba/index.php?flag=1&bookid="
							+ bookId
							+ "&id="
							+ pageId
							+ "&fromurl=yes&LoadTab=LoadBookDetail";
					// The text is "name - description", cut to at most 135 minus the link length.
					// " ..." and the link follow it. With a 100-character link the cap is 35, so a
					// 50-character text keeps its first 35 characters and a 20-character text is
					// kept whole.
					String nameDescs = (name + " - " + description)
							.substring(
									0,
									(((135 - bookDetails.length()) <= (name
											+ " - " + description).length()) ? (135 - bookDetails
											.length()) : (name + " - "
											+ description).length()));
					nameDescs += " ...";
					// The listener carries the finished status text. authorize opens the sign-in,
					// and the listener posts the status once sign-in completes.
					socialAuthAdapter = new SocialAuthAdapter(
							new ResponseListener(nameDescs + " "
									+ "http://www.hadith-library.example/maktaba/index.php?flag=1&bookid="
									+ bookId + "&id=" + pageId
									+ "&fromurl=yes&LoadTab=LoadBookDetail"));
					socialAuthAdapter.addProvider(Provider.TWITTER,
							R.drawable.twitter);
					socialAuthAdapter.authorize(SocialNetworkActivity.this,
							Provider.TWITTER);
				} else
					Toast.makeText(getApplicationContext(),
							"Check your internet connection..",
							Toast.LENGTH_LONG).show();

			}
		});
		facebook = (ImageView) findViewById(R.id.facebook);
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the ids, name and description are passed on, and the new activity is
				// started in a new task.
				Intent i = new Intent(SocialNetworkActivity.this,
						FacebookActivity.class);
				i.putExtra("bookId", bookId);
				i.putExtra("pageId", pageId);
				i.putExtra("name", name);
				i.putExtra("description", description);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

	}

	/**
	 * Builds the Google+ share intent. The same query suffix is appended to both the deep-link URL
	 * and the deep-link id resources, so the call-to-action button points at this page. The
	 * content URL and the content id use the bare resources, and description becomes the
	 * pre-filled text.
	 */
	private Intent getInteractivePostIntent() {
		String action = "/flag=1&bookid=" + bookId + "&id=" + pageId
				+ "&fromurl=yes&LoadTab=LoadBookDetail";
		Uri callToActionUrl = Uri.parse(getString(R.string.plus_example_deep_link_url)
				+ action);
		String callToActionDeepLinkId = getString(R.string.plus_example_deep_link_id)
				+ action;

		PlusShare.Builder builder = new PlusShare.Builder(this);

		// Set call-to-action metadata.
		builder.addCallToAction(LABEL_VIEW_ITEM, callToActionUrl,
				callToActionDeepLinkId);

		// Set the target url (for desktop use).
		builder.setContentUrl(Uri.parse(getString(R.string.plus_example_deep_link_url)));

		// Set the target deep-link ID (for mobile use).
		builder.setContentDeepLinkId(getString(R.string.plus_example_deep_link_id), null,
				null, null);

		// Set the pre-filled message.
		builder.setText(description);

		return builder.getIntent();
	}

	/**
	 * For DIALOG_GET_GOOGLE_PLAY_SERVICES this returns one of three results. When the error is
	 * user-recoverable, it returns the library's recovery dialog. For any other error, it returns
	 * a cancellable generic error dialog. When services are available, it returns null. Other ids
	 * go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			int errorCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			if (errorCode != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
					// This activity is passed as the cancel listener, so cancelling the dialog
					// ends the activity through onCancel.
					return GooglePlayServicesUtil
							.getErrorDialog(errorCode, this,
									REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES,
									this);
				} else {
					dialog = new AlertDialog.Builder(SocialNetworkActivity.this)
							.setMessage(R.string.plus_generic_error)
							.setCancelable(true).setOnCancelListener(this)
							.create();
				}
			} else {
				dialog = null;
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		Log.e(TAG, "Unable to sign the user in.");
		finish();
	}

	/**
	 * Handles clicks routed to the activity itself. Only send_interactive_button is acted on, and
	 * it starts the same interactive post as the google icon.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_interactive_button:
			startActivityForResult(getInteractivePostIntent(),
					REQUEST_CODE_INTERACTIVE_POST);
			break;
		}
	}

	/**
	 * Receives SocialAuth sign-in results. onComplete posts message as a status, while back, error
	 * and cancel only close the dialog and log.
	 */
	private class ResponseListener implements DialogListener {
		String message;
		Bitmap bitmap;

		public ResponseListener(Bitmap bitmap,
				String message) {
			this.bitmap = bitmap;
			this.message = message;
		}

		public ResponseListener(String message) {
			this.message = message;
		}

		public void onComplete(Bundle values) {

			try {
				// Any exception from posting is passed to UploadImageListener.onError, so the
				// dialog still closes and the failure toast still shows.
				socialAuthAdapter.updateStatus(message,
						new UploadImageListener(), true);
			} catch (Exception e) {
				e.printStackTrace();
				new UploadImageListener().onError(null);
			}

		}

		public void onBack() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Log.d("ShareTwitter", "Dialog Closed by pressing Back Key");

		}

		public void onError(SocialAuthError socialAuthError) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Log.d("ShareTwitter",
					"Authentication Error: " + socialAuthError.getMessage());
		}

		public void onCancel() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Log.d("ShareTwitter", "Authentication Cancelled");
		}
	}

	// To get status of message after authentication
	private final class UploadImageListener implements
			SocialAuthListener<Integer> {

		/**
		 * Counts 200, 201 and 204 as success. Any other status, or a null one that throws
		 * NullPointerException on intValue, shows the failure toast. The dialog is dismissed on
		 * every path.
		 */
		public void onExecute(String provider, Integer status) {
			try {
				if (status.intValue() == 200 || status.intValue() == 201
						|| status.intValue() == 204) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(SocialNetworkActivity.this,
							"Image Uploaded", Toast.LENGTH_SHORT).show();
				} else {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(SocialNetworkActivity.this,
							"Image not Uploaded", Toast.LENGTH_SHORT).show();
				}
			} catch (NullPointerException e) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(SocialNetworkActivity.this,
						"Image not Uploaded", Toast.LENGTH_SHORT).show();
			}

		}

		public void onError(SocialAuthError e) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Toast.makeText(SocialNetworkActivity.this,
					"Image not Uploaded", Toast.LENGTH_SHORT).show();
		}
	}
}
