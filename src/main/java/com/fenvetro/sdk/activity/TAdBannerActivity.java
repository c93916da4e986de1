/*
 * Rotates banner ads from several ad networks inside one activity, driven by a configuration bean
 * taken from a singleton or rebuilt from a stored string. On creation the activity reads that
 * config, initializes each enabled network, and starts a rotation loop on a scheduled pool after
 * six seconds. Networks that deliver an ad are added to a shared map, and networks that fail are
 * removed from it. The loop walks an order list of "key=seconds" entries and picks the next entry
 * whose network is in the map. It hands that network to a handler that switches the view, then
 * reschedules itself for the entry's seconds.
 */
package com.fenvetro.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvetro.sdk.config.TAdConfig;
import com.fenvetro.sdk.instance.TAdActivityDB;
import com.fenvetro.sdk.instance.TAdCastAdBean;
import com.fenvetro.sdk.kits.LogPrint;
import com.fenvetro.sdk.kits.Utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TAdBannerActivity extends TAdBaseBannerSdkActivity {
	private int caulyFailCount;
	private int inmobiFailCount;
	private int admobFailCount;
	private int focusFailCount;
	private int webFailCount;

	private final int MAX_FAIL = 3;

	private boolean isFirstLoad = true;

	/**
	 * Each entry has the form "key=seconds". The key is compared with the strings from
	 * Utils.getAdTypeById, which are also the keys of adMap.
	 */
	private String[] browserOrderArray;
	/**
	 * Index of the next order entry to try. It persists across rotations so the order advances
	 * round-robin.
	 */
	private int browserLastBannerTypeId = 0;
	private boolean isCheckBrowserBannerClose;
	private boolean isCheckBrowserOrderConfig;

	private String browser_cauly_key;
	private String browser_inmobi_id;
	private long browser_inmobi_key;
	private String browser_admob_id;
	private String browser_admob_key;
	private String browser_focus_key;
	private String browser_web_key;

	private static TAdCastAdBean castAdBean;
	private boolean isCheckBrowserBannerCloseTime;

	/**
	 * This field is static and so is shared by every instance, but initData replaces it with a new
	 * empty map on each creation.
	 */
	private static ConcurrentHashMap<String, TAdConfig.AD_TYPE> adMap = null;

	/**
	 * Rotation tasks run on these pool threads, not the UI thread, so they pass the switch to
	 * showAdHandler instead of changing views directly.
	 */
	private final ScheduledExecutorService adSwitchPool = Executors.newScheduledThreadPool(5);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
		// initData calls finish() when the config cannot be loaded, so network setup is skipped in
		// that case.
		if (isFinishing()) {
			return;
		}

		initBrowserBannerAd();
	}

	private void initData() {
		// The map is recreated before the config loads, so onReceivedAd and onFailedToReceiveAd
		// always find a map even if loading fails.
		adMap = new ConcurrentHashMap<String, TAdConfig.AD_TYPE>();
		try {
			// get the configuration bean in order to initialize the SDK
			// precisely.
			castAdBean = TAdActivityDB.getInstance().getConfigBean();

			if (castAdBean == null) {
				final String configBeanStr = Utils.getConfigString(this, "CONSTANT_SDK_CONFIG");
				if (configBeanStr.equalsIgnoreCase("")) {
					finish();
				}

				final TAdCastAdBean configBean = new TAdCastAdBean();
				TAdActivityDB.getInstance().setConfigBean(configBean.getBean(configBeanStr));
				castAdBean = TAdActivityDB.getInstance().getConfigBean();

				// when castAdBean is null or reports an error, stop the activity.
				if (castAdBean == null || // Null
						castAdBean.getError() == 4 || // Block
						castAdBean.getError() == 3 || // Package
						castAdBean.getError() == 1) { // Identity
					LogPrint.i("Full Init Stop:Null/Block/Package/Identity");
					finish();
					return;
				}
			}

			if (castAdBean.isCheckAppCaulyBannerAd()) {
				browser_cauly_key = castAdBean.getApp_banner_cauly_key();
			}

			if (castAdBean.isCheckAppInMoBiBannerAd()) {
				browser_inmobi_id = castAdBean.getApp_banner_inmobi_id();
				// A non-numeric key leaves 0, and InMobi fails.
				try {
					browser_inmobi_key = Long.parseLong(castAdBean.getApp_banner_inmobi_key());
				} catch (NumberFormatException e) {
				}
			}

			if (castAdBean.isCheckAppAdmobBannerAd()) {
				browser_admob_id = castAdBean.getApp_banner_admob_id();
				browser_admob_key = castAdBean.getApp_banner_admob_key();
			}

			if (castAdBean.isCheckAppFocusBannerAd()) {
				browser_focus_key = castAdBean.getApp_banner_focus_key();
			}

			if (castAdBean.isCheckAppWebBannerAd()) {
				browser_web_key = castAdBean.getApp_banner_web_url();
			}

			isCheckBrowserOrderConfig = castAdBean.isCheckAppBannerByConfig();
			isCheckBrowserBannerClose = castAdBean.isCheckAppBannerClose();
			isCheckBrowserBannerCloseTime = castAdBean.isCheckAppBannerCloseTime();
			if (isCheckBrowserOrderConfig) {
				// For example, "C=20:A=40" gives two entries, C for 20 seconds and then A for 40.
				browserOrderArray = castAdBean.getApp_banner_ad_order().split(":");
			} else { // default order, 30 seconds per enabled network
				String bannerOrderStr = "";
				if (castAdBean.isCheckAppCaulyBannerAd()) {
					bannerOrderStr = Utils.appendOrder(bannerOrderStr, "C=30");
				}
				if (castAdBean.isCheckAppInMoBiBannerAd()) {
					bannerOrderStr = Utils.appendOrder(bannerOrderStr, "I=30");
				}
				if (castAdBean.isCheckAppAdmobBannerAd()) {
					bannerOrderStr = Utils.appendOrder(bannerOrderStr, "A=30");
				}
				if (castAdBean.isCheckAppFocusBannerAd()) {
					bannerOrderStr = Utils.appendOrder(bannerOrderStr, "F=30");
				}
				if (castAdBean.isCheckAppWebBannerAd()) {
					bannerOrderStr = Utils.appendOrder(bannerOrderStr, "W=30");
				}
				browserOrderArray = bannerOrderStr.split(":");
			}
		} catch (Exception e) {
		}
	}

	private void initBrowserBannerAd() {
		isFirstLoad = true;
		// Rotation restarts from the first order entry, and the first network to report an ad is
		// shown at once.
		browserLastBannerTypeId = 0;
		// check whether to init different sdk by the configuration bean.
		if (castAdBean.isCheckAppInMoBiBannerAd()) {
			initInmobiAd(browser_inmobi_id, browser_inmobi_key);
		}
		if (castAdBean.isCheckAppAdmobBannerAd()) {
			initAdMobAd(browser_admob_id, browser_admob_key);
		}
		if (castAdBean.isCheckAppFocusBannerAd()) {
			initFocusAd(browser_focus_key);
		}
		if (castAdBean.isCheckAppWebBannerAd()) {
			initWebAd(browser_web_key);
		}
		if (castAdBean.isCheckAppCaulyBannerAd()) {
			initCaulyAd(browser_cauly_key);
		}

		// The six-second delay gives the networks time to report through onReceivedAd before the
		// first rotation.
		adSwitchPool.schedule(new Runnable() {

			@Override
			public void run() {
				if (!TAdConfig.BROWSER_BANNER_BANED) {
					adViewSwitchByConfig();
				}
			}
		}, 6, TimeUnit.SECONDS);
	}

	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, here the
	 * thread that creates the activity. adViewSwitch therefore runs there, whichever thread sent
	 * the message.
	 */
	private final Handler showAdHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			final TAdConfig.AD_TYPE adTypeId = (TAdConfig.AD_TYPE) msg.obj;
			adViewSwitch(adTypeId);

			LogPrint.i("Swicth:" + adTypeId);
		}

	};

	@Override
	protected void onReceivedAd(final TAdConfig.AD_TYPE adTypeId) {
		super.onReceivedAd(adTypeId);
		String adTypeStr = Utils.getAdTypeById(adTypeId);
		// Registering the network before the connectivity check keeps it eligible for rotation
		// even when it cannot be shown right away.
		adMap.put(adTypeStr, adTypeId);
		if (!Utils.isNetworkConnected(TAdBannerActivity.this)) {
			LogPrint.i("No Network");
			return;
		}

		// Only the first delivered ad is shown immediately. Later arrivals wait for their turn in
		// the rotation.
		if (isFirstLoad && !TAdConfig.BROWSER_BANNER_BANED) {
			isFirstLoad = false;
			adViewSwitch(adTypeId);
		}
	}

	private final Runnable adViewSwitchTask = new Runnable() {

		@Override
		public void run() {
			adViewSwitchByConfig();
		}
	};

	private void adViewSwitchByConfig() {
		LogPrint.i("AD Size:" + adMap.size());

		// Rotation needs at least two available networks. With one or none, the same check simply
		// repeats every six seconds.
		if (adMap.size() <= 1) { // only one ad, check again in six seconds;
			adSwitchPool.schedule(adViewSwitchTask, 6, TimeUnit.SECONDS);
			return;
		}
		// Wraps the index after the previous pass consumed the last entry.
		if (browserLastBannerTypeId >= browserOrderArray.length) {
			browserLastBannerTypeId = 0;
		}
		LogPrint.i("browserLastBannerTypeId:" + browserLastBannerTypeId + " browserOrderArray:" + browserOrderArray.length);
		int i = 0;
		int browserBannerInterval = 0;
		try {
			// Tries at most as many entries as the order has, starting at the saved index.
			for (i = 0; i < browserOrderArray.length; i++) {
				// Malformed entries are skipped. The limit of 1 to 9 digits keeps parseInt below
				// Integer.MAX_VALUE.
				if (!browserOrderArray[browserLastBannerTypeId].matches("[^=]*=\\d{1,9}")) {
					browserLastBannerTypeId++;
					continue;
				}
				// For example, the entry "A=40" gives key "A" and an interval of 40. If "A" is in
				// adMap, A is shown and the next rotation follows 40 seconds later.
				String equalsStr = browserOrderArray[browserLastBannerTypeId].split("=")[0];
				browserBannerInterval = Integer.parseInt(browserOrderArray[browserLastBannerTypeId].split("=")[1]);
				TAdConfig.AD_TYPE adType = adMap.get(equalsStr);
				// The index advances even when the network is absent, so the next pass resumes
				// after this entry.
				browserLastBannerTypeId++;
				if (adType != null) {
					final Message msg = new Message();
					msg.obj = adType;
					showAdHandler.sendMessage(msg);
					break;
				}
			}
		} catch (Exception e) {
		}
		// An order with no usable entry has nothing to rotate.
		if (browserBannerInterval == 0 && i == browserOrderArray.length) {
			return;
		}
		adSwitchPool.schedule(adViewSwitchTask, browserBannerInterval, TimeUnit.SECONDS);
	}

	@Override
	protected void onFailedToReceiveAd(final TAdConfig.AD_TYPE adTypeId) {
		super.onFailedToReceiveAd(adTypeId);
		// Dropping the network makes the rotation skip its entries until it delivers an ad again.
		adMap.remove(Utils.getAdTypeById(adTypeId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending rotation task so no switch runs after the activity is gone.
		adSwitchPool.shutdownNow();
	}

}
