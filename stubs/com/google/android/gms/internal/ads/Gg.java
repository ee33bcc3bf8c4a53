// Stand-in for the ads SDK's background-thread init task (not chosen: its flag is off).
package com.google.android.gms.internal.ads;

import android.content.Context;

import i1.C0_2;

public final class Gg implements Runnable {
    private final C0_2 mobileAds;
    private final Context context;

    public Gg(C0_2 mobileAds, int kind, Context context) {
        this.mobileAds = mobileAds;
        this.context = context;
    }

    @Override
    public void run() {
        mobileAds.p(context);
    }
}
