// Stand-in for the ads SDK's init-status listener handed to the settings manager.
package com.google.android.gms.internal.ads;

import i1.C0_2;

public final class Vm {
    public Vm(C0_2 mobileAds, int kind) {
    }
}
