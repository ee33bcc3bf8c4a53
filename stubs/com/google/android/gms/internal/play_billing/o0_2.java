// Stand-in for Play Billing's purchases-query timeout task (never due: the stand-in query answers at once).
package com.google.android.gms.internal.play_billing;

import app.ads.BillingHandler;

public final class o0_2 {
    public o0_2(M0.b_2 client, int kind, BillingHandler handler) {
    }
}
