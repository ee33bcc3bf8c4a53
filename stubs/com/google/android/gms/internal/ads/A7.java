// Stand-in for the ads SDK's feature flags: a(Context) loads them (nothing to load), ha one flag key.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class A7 {
    public static final Object ha = "init_on_bg_thread";

    public static void a(Context context) {
    }
}
