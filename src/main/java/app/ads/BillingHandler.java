/*
 * Handles billing callbacks for a PremiumActivity. A successful setup marks billing as ready and
 * starts both a product query and a purchase query. A product result is stored when its first
 * entry is premium_upgrade; otherwise the query is repeated while the retry limit allows. Purchase
 * updates set isPro, and write it under IS_PRO when it changes.
 */
package app.ads;

import billing.BaseStringUtils;
import billing.ProductInfo;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class BillingHandler {
    public final PremiumActivity activity;

    public BillingHandler(PremiumActivity activity) {
        this.activity = activity;
    }

    public void onBillingSetupFinished(BaseStringUtils billingResult) {
        // Response code 0 is the billing library's OK. Any other code leaves billingReady
        // unchanged and starts no query.
        if (billingResult.responseCode == 0) {
            activity.billingReady = true;
            PremiumActivity.queryProductDetails(activity);
            activity.queryPurchases();
        }
    }

    public void onProductDetails(BaseStringUtils billingResult, ArrayList productDetailsList) {
        PremiumActivity activity = this.activity;
        if (billingResult.responseCode == 0 && !productDetailsList.isEmpty()
                && ((ProductInfo) productDetailsList.get(0)).productId.equals("premium_upgrade")) {
            activity.productDetails = (ProductInfo) productDetailsList.get(0);
            String offerToken = activity.productDetails.getOfferDetails().offerToken;
        } else if (++activity.retryCount < 5) {
            PremiumActivity.queryProductDetails(activity);
        }
    }

    public void onPurchasesUpdated(BaseStringUtils billingResult, List purchases) {
        if (billingResult.responseCode == 0) {
            PremiumActivity activity = this.activity;
            boolean remove_ads = false;
            if (purchases != null && !purchases.isEmpty()) {
                for (Object object : purchases) {
                    Purchase purchase = (Purchase) object;
                    // The loop acknowledges only the first purchase whose a() contains
                    // premium_upgrade and whose b() equals PURCHASED, and stops there.
                    if (purchase.a().contains("premium_upgrade"))
                        if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
                            activity.acknowledgePurchase(purchase);
                            remove_ads = true;
                            break;
                        }
                }
            }
            // The preference is written only on a change, but isPro is always reset. A successful
            // update with no qualifying purchase, including a null or empty list, turns Pro off.
            if (remove_ads != activity.isPro)
                activity.prefs.edit().putBoolean("IS_PRO", remove_ads).apply();
            activity.isPro = remove_ads;
        }
    }
}
