/*
 * Stand-in for Google Play services' Google+ share builder, a sign-in service that no registry
 * serves: the Builder makes a plain-text share intent carrying what it was given.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");

		public Builder(Activity activity) {
		}

		public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
			intent.putExtra("callToActionLabel", label);
			intent.putExtra("callToActionUrl", uri.toString());
			intent.putExtra("callToActionDeepLinkId", deepLinkId);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra("contentUrl", uri.toString());
			return this;
		}

		/**
		 * Title, description and thumbnail are dropped here; the library's builder puts them in
		 * the intent.
		 */
		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
			intent.putExtra("contentDeepLinkId", deepLinkId);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
