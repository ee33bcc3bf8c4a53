// Stand-in for the ads SDK's logger.
package m1;

import android.util.Log;

public final class g {
    public static void d(String message) {
        Log.d("Ads", message);
    }

    public static void j(String message, Throwable e) {
        Log.e("Ads", message, e);
    }

    public static void k(String message, Throwable e) {
        Log.w("Ads", message, e);
    }
}
