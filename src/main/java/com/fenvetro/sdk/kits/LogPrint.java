/*
 * Writes info-level log messages under the fixed tag "TAdSdk".
 */
package com.fenvetro.sdk.kits;

import android.util.Log;

public class LogPrint {
	public static void i(final String msg) {
		Log.i("TAdSdk", msg);
	}
}
