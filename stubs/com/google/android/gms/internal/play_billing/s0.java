// Stand-in for Play Billing's logger.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class s0 {
    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
