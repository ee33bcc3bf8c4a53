// Stand-in for Play Billing's ProductDetailsParams.
package M0;

import com.google.android.gms.internal.ads.hk;

public final class c_2 {
    public c_2(hk builder) {
    }
}
