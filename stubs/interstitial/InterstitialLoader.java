// Stand-in for the ads SDK's InterstitialAd.load: every load fails with "No fill" on the main thread.
package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adrequest.AdLoadRequest;

public final class InterstitialLoader {
    public static void load(Context context, String adUnitId, AdLoadRequest request, n1.b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new b1.i_2("No fill")));
    }
}
