// Stand-in for the Play Billing client: unpaid (product premium_upgrade, no purchases, purchase flow cancelled) unless a test calls setTestPurchase.
package M0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.o0_2;

import app.ads.BillingHandler;

import billing.ProductInfo;
import billing.PurchasesListener;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class b_2 {
    static Purchase testPurchase;
    private final PurchasesListener listener;
    protected boolean ready;

    public b_2(PurchasesListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchase the next purchase flow and purchases queries report; null for none. */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public boolean b() {
        return ready;
    }

    /** Answers with the details of each queried product the store sells: only premium_upgrade. */
    public void d(j_2 params, BillingHandler handler) {
        ArrayList<ProductInfo> products = new ArrayList<>();
        for (Object product : params.a)
            if (((l_2) product).a.equals("premium_upgrade"))
                products.add(new ProductInfo(((l_2) product).a));
        r().post(() -> handler.onProductDetails(new f_2(0), products));
    }

    public static Object f(m_2 task, long timeoutMillis, o0_2 onTimeout, Handler handler, Object executor) {
        task.call();
        return task;
    }

    public Handler r() {
        return new Handler(Looper.getMainLooper());
    }

    public Executor i() {
        return Runnable::run;
    }

    public f_2 g() {
        return new f_2(-3);
    }

    public void t(int reason, int operation, f_2 result) {
    }

    public f_2 c(Activity activity, d params) {
        Purchase purchase = testPurchase;
        r().post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new f_2(1), null);
            } else {
                ArrayList<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(new f_2(0), purchases);
            }
        });
        return new f_2(0);
    }

    public void a(B2.b_2 params, s2.e_2 listener) {
        Purchase purchase = testPurchase;
        if (purchase != null && purchase.c.optString("purchaseToken").equals(params.l))
            purchase.acknowledge();
    }
}
