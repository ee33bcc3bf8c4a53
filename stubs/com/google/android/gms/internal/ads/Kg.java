// Stand-in for the ads SDK's second background init task (not chosen: its flag is off).
package com.google.android.gms.internal.ads;

import android.content.Context;

import i1.C0_2;

public final class Kg implements Runnable {
    private final C0_2 mobileAds;
    private final Context context;

    public Kg(C0_2 mobileAds, int kind, Context context) {
        this.mobileAds = mobileAds;
        this.context = context;
    }

    @Override
    public void run() {
        mobileAds.p(context);
    }
}
