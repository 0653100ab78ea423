/*
 * Stand-in for SocialAuth for Android's result listener (not served by any registry).
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {

	void onExecute(String provider, T result);

	void onError(SocialAuthError error);
}
