/*
 * Names the five banner sources and holds one mutable global flag.
 */
package com.fenvetro.sdk.config;

public class TAdConfig {
	public enum AD_TYPE {
		CAULY, INMOBI, ADMOB, FOCUS, WEB
	}

	public static boolean BROWSER_BANNER_BANED = false;
}
