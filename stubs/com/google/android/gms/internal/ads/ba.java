// Stand-in for the ads SDK's loaded interstitial; the loader stand-in never delivers one.
package com.google.android.gms.internal.ads;

import android.app.Activity;

public final class ba extends n1.a_2 {
    public final i1.J_2 c = callback -> {
    };

    @Override
    public void b(Activity activity) {
    }
}
