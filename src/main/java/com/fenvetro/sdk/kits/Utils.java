/*
 * Helpers for reading the "TAdSdk" preferences, building banner order strings, naming ad types by
 * letter and checking connectivity.
 */
package com.fenvetro.sdk.kits;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvetro.sdk.config.TAdConfig;

public class Utils {
	public static final String PREFERENCES_NAME = "TAdSdk";

	public static String getConfigString(final Context context, final String key) {
		// A missing key gives "", never null.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	// Appends an entry to a banner order, joined by ':'.
	public static String appendOrder(final String order, final String entry) {
		// For example, appendOrder("C", "W=2") gives "C:W=2"; order must not be null.
		return order.equals("") ? entry : order + ":" + entry;
	}

	public static String getAdTypeById(final TAdConfig.AD_TYPE adTypeId) {
		// Takes the first letter of the constant: ADMOB gives "A" and WEB gives "W"; all five
		// letters differ.
		return adTypeId.name().substring(0, 1);
	}

	public static boolean isNetworkConnected(final Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}
}
