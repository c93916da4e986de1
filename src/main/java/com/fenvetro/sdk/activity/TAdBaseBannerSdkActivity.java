/*
 * Builds one FrameLayout that holds one banner view per ad source. Each view is tagged with its
 * AD_TYPE and is hidden when added, and only the views adViewSwitch selects are shown. Each init
 * method creates its view, adds it, then starts the load. Results come back through onReceivedAd
 * and onFailedToReceiveAd, which are empty hooks for subclasses to override. onCreate must run
 * first, because every init method and adViewSwitch use bannerLayout.
 */
package com.fenvetro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.fenvetro.sdk.config.TAdConfig;

import adnetwork.AdNetworkBannerView;

public class TAdBaseBannerSdkActivity extends Activity {
	private FrameLayout bannerLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bannerLayout = new FrameLayout(this);
		setContentView(bannerLayout);
	}

	protected void initCaulyAd(final String key) {
		initNetworkAd(TAdConfig.AD_TYPE.CAULY, "Cauly", key);
	}

	protected void initInmobiAd(final String id, final long key) {
		// A zero key is passed as null rather than "0", so it counts as absent.
		initNetworkAd(TAdConfig.AD_TYPE.INMOBI, "InMobi", id, key == 0 ? null : String.valueOf(key));
	}

	protected void initAdMobAd(final String id, final String key) {
		initNetworkAd(TAdConfig.AD_TYPE.ADMOB, "AdMob", id, key);
	}

	protected void initFocusAd(final String key) {
		initNetworkAd(TAdConfig.AD_TYPE.FOCUS, "Focus", key);
	}

	private void initNetworkAd(final TAdConfig.AD_TYPE adTypeId, final String network, final String... keys) {
		final AdNetworkBannerView bannerView = new AdNetworkBannerView(this, network, keys);
		addBanner(adTypeId, bannerView);
		// The listener can fire after this method returns, and it reports with the adTypeId
		// captured here.
		bannerView.loadAd(new AdNetworkBannerView.AdListener() {

			@Override
			public void onAdLoaded(final boolean received) {
				if (received) {
					onReceivedAd(adTypeId);
				} else {
					onFailedToReceiveAd(adTypeId);
				}
			}
		});
	}

	protected void initWebAd(final String url) {
		final WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			// A page that failed is reported finished too.
			private boolean failed;

			@Override
			public void onPageFinished(final WebView view, final String url) {
				if (!failed) {
					onReceivedAd(TAdConfig.AD_TYPE.WEB);
				}
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
				// This is set before reporting, so the onPageFinished that follows the error
				// reports no success.
				failed = true;
				onFailedToReceiveAd(TAdConfig.AD_TYPE.WEB);
			}
		});
		addBanner(TAdConfig.AD_TYPE.WEB, webView);
		webView.loadUrl(url);
	}

	private void addBanner(final TAdConfig.AD_TYPE adTypeId, final View bannerView) {
		// The tag is the enum constant itself, which adViewSwitch compares with ==.
		bannerView.setTag(adTypeId);
		bannerView.setVisibility(View.GONE);
		bannerLayout.addView(bannerView);
	}

	protected void onReceivedAd(final TAdConfig.AD_TYPE adTypeId) {
	}

	protected void onFailedToReceiveAd(final TAdConfig.AD_TYPE adTypeId) {
	}

	protected void adViewSwitch(final TAdConfig.AD_TYPE adTypeId) {
		for (int i = 0; i < bannerLayout.getChildCount(); i++) {
			final View bannerView = bannerLayout.getChildAt(i);
			// A type with no view hides every banner.
			bannerView.setVisibility(bannerView.getTag() == adTypeId ? View.VISIBLE : View.GONE);
		}
	}
}
