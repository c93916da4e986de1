/*
 * Parses the SDK's JSON configuration with Gson, which fills the private fields by their names,
 * and exposes them through read-only getters. getBean ignores the object it is called on and
 * returns a new bean, or null when the JSON cannot be parsed. Fields missing from the JSON keep
 * their defaults: false, 0 or null.
 */
package com.fenvetro.sdk.instance;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class TAdCastAdBean {
	private int error;

	private boolean checkAppCaulyBannerAd;
	private boolean checkAppInMoBiBannerAd;
	private boolean checkAppAdmobBannerAd;
	private boolean checkAppFocusBannerAd;
	private boolean checkAppWebBannerAd;
	private boolean checkAppBannerByConfig;
	private boolean checkAppBannerClose;
	private boolean checkAppBannerCloseTime;

	private String app_banner_cauly_key;
	private String app_banner_inmobi_id;
	private String app_banner_inmobi_key;
	private String app_banner_admob_id;
	private String app_banner_admob_key;
	private String app_banner_focus_key;
	private String app_banner_web_url;
	/**
	 * Holds colon-separated entries such as A=2, whose letters match Utils.getAdTypeById; the test
	 * expects unreadable entries to be skipped.
	 */
	private String app_banner_ad_order;

	public TAdCastAdBean getBean(final String json) {
		try {
			// Gson returns null for empty input, so an empty preference also yields null.
			return new Gson().fromJson(json, TAdCastAdBean.class);
		} catch (JsonParseException e) {
			// JsonSyntaxException, which Gson throws for text like "not json", is a subclass and
			// lands here too.
			return null;
		}
	}

	public int getError() {
		return error;
	}

	public boolean isCheckAppCaulyBannerAd() {
		return checkAppCaulyBannerAd;
	}

	public boolean isCheckAppInMoBiBannerAd() {
		return checkAppInMoBiBannerAd;
	}

	public boolean isCheckAppAdmobBannerAd() {
		return checkAppAdmobBannerAd;
	}

	public boolean isCheckAppFocusBannerAd() {
		return checkAppFocusBannerAd;
	}

	public boolean isCheckAppWebBannerAd() {
		return checkAppWebBannerAd;
	}

	public boolean isCheckAppBannerByConfig() {
		return checkAppBannerByConfig;
	}

	public boolean isCheckAppBannerClose() {
		return checkAppBannerClose;
	}

	public boolean isCheckAppBannerCloseTime() {
		return checkAppBannerCloseTime;
	}

	public String getApp_banner_cauly_key() {
		return app_banner_cauly_key;
	}

	public String getApp_banner_inmobi_id() {
		return app_banner_inmobi_id;
	}

	public String getApp_banner_inmobi_key() {
		return app_banner_inmobi_key;
	}

	public String getApp_banner_admob_id() {
		return app_banner_admob_id;
	}

	public String getApp_banner_admob_key() {
		return app_banner_admob_key;
	}

	public String getApp_banner_focus_key() {
		return app_banner_focus_key;
	}

	public String getApp_banner_web_url() {
		return app_banner_web_url;
	}

	public String getApp_banner_ad_order() {
		return app_banner_ad_order;
	}
}
