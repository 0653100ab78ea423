/*
 * Stand-in for SocialAuth for Android's error (not served by any registry).
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

	public SocialAuthError(String message) {
		super(message);
	}
}
