// Stand-in for the ads SDK's InterstitialAd.load: every load fails with "No fill" on the main thread, unless a test sets fill.
package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.ba;

import adrequest.AdLoadRequest;

public final class InterstitialLoader {
	/** For tests only: deliver a loaded ad instead of failing. */
	public static volatile boolean fill;

	public static void load(Context context, String adUnitId, AdLoadRequest request, n1.b_2 callback) {
		boolean loaded = fill;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (loaded)
				callback.d(new ba());
			else
				callback.b(new b1.i_2("No fill"));
		});
	}
}
