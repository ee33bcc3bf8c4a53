// Stand-in for the ads SDK's interstitial implementation: c its remote ad; never made, as every load fails.
package com.google.android.gms.internal.ads;

public abstract class ba extends n1.a_2 {
    public i1.J_2 c;
}
