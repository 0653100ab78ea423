/*
 * Holds static helpers. isOnline asks ConnectivityManager for the active network.
 */
package net.lornevia.hadith;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isOnline(Context context) {
		// No active network gives null, which the check turns into false.
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
