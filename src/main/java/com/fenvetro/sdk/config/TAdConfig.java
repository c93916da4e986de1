package com.fenvetro.sdk.config;

public class TAdConfig {
	public enum AD_TYPE {
		CAULY, INMOBI, ADMOB, FOCUS, WEB
	}

	// Set by the SDK to keep banners from being shown.
	public static boolean BROWSER_BANNER_BANED = false;
}
