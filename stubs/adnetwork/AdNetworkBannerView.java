// Stand-in for the Cauly, InMobi, AdMob and Focus banner SDKs (ad services): it shows the
// network's name and reports an ad when every key is set.
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdNetworkBannerView extends TextView {
	public interface AdListener {
		void onAdLoaded(boolean received);
	}

	private final String[] keys;

	public AdNetworkBannerView(final Context context, final String network, final String... keys) {
		super(context);
		this.keys = keys;
		setText(network);
	}

	/**
	 * Succeeds whenever every key is non-empty, without any network request, unlike real ad SDKs.
	 */
	public void loadAd(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				boolean received = true;
				for (final String key : keys) {
					received &= key != null && !key.equals("");
				}
				listener.onAdLoaded(received);
			}
		});
	}
}
