// Stand-in for Play Billing's purchases-query timeout task (never due: the stand-in query answers at once).
package com.google.android.gms.internal.play_billing;

import app.ads.BillingHandler;

public final class o0_2 implements Runnable {
    public final M0.b_2 client;
    public final BillingHandler handler;

    public o0_2(M0.b_2 client, int kind, BillingHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onPurchasesUpdated(client.g(), N_2.o);
    }
}
