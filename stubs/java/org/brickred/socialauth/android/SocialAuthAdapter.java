/*
 * Stand-in for SocialAuth for Android, a sign-in and posting service that no registry serves and
 * that is not rebuilt here. authorize completes the listener as if the user signed in; updateStatus
 * posts nowhere: it keeps the message and the provider, for the run or a test to read, and answers
 * with a success status.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

public class SocialAuthAdapter {

	public enum Provider {
		TWITTER, FACEBOOK
	}

	/** The last message posted, and where. */
	public static String lastStatus;

	public static Provider lastProvider;

	private final DialogListener listener;

	private Provider provider;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty here; in the library it registers the provider and logo for its sharing dialog.
	 */
	public void addProvider(Provider provider, int logo) {
	}

	public void authorize(Context context, Provider provider) {
		this.provider = provider;
		listener.onComplete(new Bundle());
	}

	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareOption) {
		lastStatus = message;
		lastProvider = provider;
		listener.onExecute(provider.name(), 200);
	}
}
