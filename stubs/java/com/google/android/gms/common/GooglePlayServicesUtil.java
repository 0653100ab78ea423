/*
 * Stand-in for Google Play services' availability check (not served by any registry): the
 * services are missing on this host, and that is not an error the user can recover from.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {

	/**
	 * Always SERVICE_MISSING here, whatever the context, unlike the library, which checks the
	 * device.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		return new AlertDialog.Builder(activity).setOnCancelListener(cancelListener).create();
	}
}
