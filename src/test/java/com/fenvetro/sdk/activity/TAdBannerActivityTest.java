/*
 * Runs TAdBannerActivity under Robolectric with a JSON configuration written to preferences. start
 * clears the shared config bean, stores the JSON under CONSTANT_SDK_CONFIG and drives the activity
 * through setup. shown idles the main looper so posted ad callbacks run, then joins the tags of
 * the visible banners. Rotation is checked with real sleeps, so the timing expectations depend on
 * wall-clock delays in the activity.
 */
package com.fenvetro.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvetro.sdk.config.TAdConfig;
import com.fenvetro.sdk.instance.TAdActivityDB;
import com.fenvetro.sdk.kits.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TAdBannerActivityTest {
	/**
	 * The fragments use single quotes, which start swaps for double quotes; CAULY opens the object
	 * and each test adds the closing brace.
	 */
	private static final String CAULY = "{'checkAppCaulyBannerAd':true,'app_banner_cauly_key':'c'";
	private static final String ADMOB = ",'checkAppAdmobBannerAd':true,'app_banner_admob_id':'a','app_banner_admob_key':'k'";
	private static final String WEB = ",'checkAppWebBannerAd':true,'app_banner_web_url':'http://localhost/'";

	private static TAdBannerActivity start(final String config) {
		// The singleton outlives each activity, so clearing it keeps one test's bean from reaching
		// the next.
		TAdActivityDB.getInstance().setConfigBean(null);
		RuntimeEnvironment.getApplication().getSharedPreferences(Utils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("CONSTANT_SDK_CONFIG", config.replace('\'', '"')).commit();
		return Robolectric.buildActivity(TAdBannerActivity.class).setup().get();
	}

	private static ViewGroup banners(final TAdBannerActivity activity) {
		// The content view's first child is taken as the layout holding one child per banner.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String shown(final TAdBannerActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		String shown = "";
		for (int i = 0; i < banners(activity).getChildCount(); i++) {
			// The tags are AD_TYPE constants, so the result is a name such as "CAULY", or "" when
			// nothing is visible.
			shown += banners(activity).getChildAt(i).isShown() ? banners(activity).getChildAt(i).getTag() : "";
		}
		return shown;
	}

	@Test
	public void storedConfigurationStartsEachEnabledNetworkAndRotatesThemInTheDefaultOrder() throws Exception {
		final TAdBannerActivity activity = start(CAULY + ADMOB + WEB + ",'checkAppInMoBiBannerAd':true,"
				+ "'app_banner_inmobi_id':'i','app_banner_inmobi_key':'7','checkAppFocusBannerAd':true,'app_banner_focus_key':'f'}");
		assertEquals(5, banners(activity).getChildCount());
		assertEquals("http://localhost/", shadowOf((WebView) banners(activity).getChildAt(3)).getLastLoadedUrl());
		// InMobi is started first; Cauly leads the default order.
		assertEquals("INMOBI", shown(activity));
		Thread.sleep(6500);
		assertEquals("CAULY", shown(activity));
	}

	@Test
	public void missingOrRefusedConfigurationFinishesWithNoNetwork() {
		// Covers an empty preference, text Gson cannot parse, and a config whose error is 4.
		for (final String config : new String[] { "", "not json", CAULY + ",'error':4}" }) {
			final TAdBannerActivity activity = start(config);
			assertTrue(config, activity.isFinishing());
			assertEquals(config, 0, banners(activity).getChildCount());
		}
	}

	@Test
	public void noAdIsShownAtOnceFromAnEmptyKeyOrWhenBannedOrOffline() {
		// Focus, started first, fails on its empty key.
		assertEquals("CAULY", shown(start(CAULY + ",'checkAppFocusBannerAd':true,'app_banner_focus_key':''}")));
		// The flag is static, so it is set back to false before the next start.
		TAdConfig.BROWSER_BANNER_BANED = true;
		assertEquals("", shown(start(CAULY + "}")));
		TAdConfig.BROWSER_BANNER_BANED = false;
		// With no active network, Utils.isNetworkConnected reports false.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals("", shown(start(CAULY + "}")));
	}

	@Test
	public void configuredOrderStepsPastBadEntriesAndFailedNetworks() throws Exception {
		final TAdBannerActivity activity = start(CAULY + ADMOB + WEB + ",'checkAppBannerByConfig':true,'app_banner_ad_order':'A=2:bad:W=2:C=2'}");
		final WebView web = (WebView) banners(activity).getChildAt(1);
		// The page reports finished and then fails, so both hooks fire for WEB, success first.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, null, null);
		Thread.sleep(9000);
		assertEquals("CAULY", shown(activity));
	}

	@Test
	public void aNetworkThatDeliversAfterTheFirstRotationJoinsItUntilTheScreenIsDestroyed() throws Exception {
		final TAdBannerActivity activity = start(CAULY + WEB + ",'checkAppBannerByConfig':true,'app_banner_ad_order':'W=2:C=2'}");
		Thread.sleep(6500);
		final WebView web = (WebView) banners(activity).getChildAt(0);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		// W at 12 s, C at 14 s.
		Thread.sleep(6000);
		assertEquals("WEB", shown(activity));
		// Called directly, without the activity controller; no banner changes are expected
		// afterwards.
		activity.onDestroy();
		Thread.sleep(2000);
		assertEquals("WEB", shown(activity));
	}
}
