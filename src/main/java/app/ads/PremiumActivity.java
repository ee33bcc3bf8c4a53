/*
 * Base activity that handles ads and the single in-app "premium_upgrade" product. setupAds builds
 * one banner sized by getAdSize, or removes it through cleanUpAd once isPro is set. initializeAds
 * lets only its first call per instance run. Billing goes through billingClient:
 * queryProductDetails and queryPurchases hand their results to a BillingHandler, and
 * launchPurchaseFlow needs billingReady and productDetails. onPurchasesUpdated turns a purchased
 * result into isPro, a saved IS_PRO flag, an acknowledgement and banner removal. The static prefs
 * must be assigned before incrementPlayedCount or onPurchasesUpdated runs.
 */
package app.ads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.text.HtmlCompat;

import com.google.android.material.snackbar.Snackbar;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.A7;
import com.google.android.gms.internal.ads.Gg;
import com.google.android.gms.internal.ads.Kg;
import com.google.android.gms.internal.ads.Ma;
import com.google.android.gms.internal.ads.Vm;
import com.google.android.gms.internal.ads.Z7;
import com.google.android.gms.internal.ads.hk;
import com.meldatia.app.tictactoecalendar.R;

import i1.C0_2;
import tasks.DeferredTask;
import views.ViewTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PremiumActivity extends ScreenWakeActivity implements M0.i_2 {
    public static final int defaultState = 0;
    /**
     * Static, so every instance of every subclass shares the same preferences object.
     */
    public static SharedPreferences prefs;
    public LinearLayout adContainer;
    public b1.e_2 adSize;
    /**
     * Alias of this, used where a Context or the activity is needed, as in getAdSize and the
     * pending-purchase dialog.
     */
    public final PremiumActivity self = this;
    public b1.f_2 adView = null;
    public b1.d adListener = null;
    public final String playedCountKey = "PLAYED_COUNT";
    public long lastRequestTime = 0L;
    /**
     * Set true by onPurchasesUpdated on a purchased premium_upgrade; setupAds then removes the
     * banner instead of loading it.
     */
    public boolean isPro = false;
    /**
     * When false, launchPurchaseFlow shows a failure message and queryPurchases returns at once.
     */
    public boolean billingReady = false;
    public int retryCount = 0;
    public final String lastInterstitialKey = "LAST_INTERSTITIAL_TIME";
    public long lastInterstitialTime = 0L;
    // Billing
    public M0.b_2 billingClient;
    public M0.h_2 productDetails;
    public n1.a_2 interstitialAd;
    public ProgressDialog progressDialog;
    /**
     * Flipped by the first initializeAds call, so later calls on this instance return immediately.
     */
    public final AtomicBoolean initStarted = new AtomicBoolean(false);

    public Q1.S_2 adsInitializer;
    /**
     * Set by DialogChoiceListener before launching a purchase; it makes onPurchasesUpdated
     * recreate the activity after a result arrives.
     */
    public boolean pendingPurchase = false;

    /**
     * Zero or negative sizes leave that dimension unchanged, so (view, 0, h) only sets the height.
     */
    public final void layoutBanner(View v, int w, int h) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (w > 0) {
            lp.width = w;
        }
        if (h > 0) {
            lp.height = h;
        }
        // Re-applying the params is what makes the view request a layout with the new size.
        v.setLayoutParams(lp);
    }

    public static Spanned fromHtml(String source) {
        // API 24 and above use HtmlCompat in legacy mode; older versions fall back to the
        // one-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            // version 24 and above
            return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static void hideView(View v) {
        // Any exception, such as one from a null view, is swallowed, so callers can pass
        // findViewById results straight in.
        try {
            v.setVisibility(View.GONE);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown. The finally block in cleanUpAd still clears adView
        // and hides the ad space if the release throws.
        cleanUpAd();
    }

    @Override
    public void onPause() {
        // The banner is called before super.onPause, and onResume makes its matching call before
        // super.onResume.
        if (adView != null)
            adView.c();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.d();

        super.onResume();

        // Runs on every resume, and returns at once until billingReady is true.
        queryPurchases();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // PLAYED_COUNT grows each time the user chooses to leave the activity, as reported by
        // onUserLeaveHint.
        incrementPlayedCount();
    }

    public final void incrementPlayedCount() {
        // play count
        int count = prefs.getInt(playedCountKey, 0) + 1;
        prefs.edit().putInt(playedCountKey, count).commit();
        Log.i("appdev", "In incrementPlayedCount " + count);
    }

    public final void initializeAds() {
        // Prevent re-entrance
        if (initStarted.getAndSet(true)) return;
        final ActivityHolder _withThis = new ActivityHolder(this);
        C0_2 mobileAds = C0_2.f();
        // The lock on mobileAds.a allows three outcomes. With b set, the holder is queued on e and
        // nothing else runs. With c set, d is called and DeferredTask 1 is posted to the UI
        // thread. Otherwise, b is set and the holder is queued before the setup below.
        synchronized (mobileAds.a) {
            if (mobileAds.b) {
                // Initialization already in progress: wait for its completion
                ((ArrayList) mobileAds.e).add(_withThis);
                return;
            } else if (mobileAds.c) {
                // Already initialized
                mobileAds.d();
                runOnUiThread(new DeferredTask(this, 1));
                return;
            }
            mobileAds.b = true;
            ((ArrayList) mobileAds.e).add(_withThis);
        }
        // This second phase holds a separate lock on mobileAds.d. A RemoteException from the setup
        // calls is logged and does not stop the dispatch below.
        synchronized (mobileAds.d) {
            try {
                mobileAds.a(this);
                ((i1.a0_2) mobileAds.f).m3(new Vm(mobileAds, 1));
                ((i1.a0_2) mobileAds.f).D1(new Ma());
                ((b1.l_2) mobileAds.g_2).getClass();
                ((b1.l_2) mobileAds.g_2).getClass();
            } catch (RemoteException e) {
                m1.g.j("MobileAdsSettingManager initialization failed", e);
            }
            A7.a(this);
            // Picks one of three paths, and the first two also need the A7.ha setting: an executor
            // from m1.b_2.a, another from m1.b_2.b, or p called directly on this thread.
            if (((Boolean) Z7.a.t()).booleanValue() && ((Boolean) i1.r_2.d.c.a(A7.ha)).booleanValue()) {
                m1.g.d("Initializing on bg thread");
                m1.b_2.a.execute(new Gg(mobileAds, 20, this));
            } else if (((Boolean) Z7.b.t()).booleanValue() && ((Boolean) i1.r_2.d.c.a(A7.ha)).booleanValue()) {
                m1.b_2.b.execute(new Kg(mobileAds, 19, this));
            } else {
                m1.g.d("Initializing on calling thread");
                mobileAds.p(this);
            }
        }
    }

    public final b1.e_2 getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Width in dp, truncated: 1080 px at density 2.75 gives 392.
        int deviceWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        // Get adaptive ad size and return for setting on the ad view.
        Context context = self;
        b1.e_2 presetSize = b1.e_2.i;
        O1.e_2 adUtil = m1.d.b;
        int portraitHeightDp;
        // Any null among context, resources, metrics or configuration yields -1, which selects the
        // preset b1.e_2.k.
        if (context != null) {
            Resources resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                    .getResources();
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration != null) {
                        // Orientation 1 is portrait, so the height is taken; in landscape the
                        // width is taken instead, so both orientations give the portrait height.
                        if (1 == configuration.orientation) {
                            portraitHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                        } else {
                            portraitHeightDp = Math.round(displayMetrics.widthPixels / displayMetrics.density);
                        }
                    } else {
                        portraitHeightDp = -1;
                    }
                } else {
                    portraitHeightDp = -1;
                }
            } else {
                portraitHeightDp = -1;
            }
        } else {
            portraitHeightDp = -1;
        }
        b1.e_2 size;
        if (portraitHeightDp == -1) {
            size = b1.e_2.k;
        } else {
            // Height is at most 15% of the screen height (max 90) and at least 50
            int maxHeight = Math.min(90, Math.round(portraitHeightDp * 0.15F));
            int height;
            // These bands scale the height in proportion to widths 728, 468 and 320 (heights 90,
            // 60 and 50), with fixed heights of 81 and 68 between them.
            if (deviceWidth > 655) {
                height = Math.round(deviceWidth / 728.0F * 90.0F);
            } else if (deviceWidth > 632) {
                height = 81;
            } else if (deviceWidth > 526) {
                height = Math.round(deviceWidth / 468.0F * 60.0F);
            } else if (deviceWidth > 432) {
                height = 68;
            } else {
                height = Math.round(deviceWidth / 320.0F * 50.0F);
            }
            // Example: portrait height 780 dp and width 392 dp give maxHeight min(90, 117) = 90;
            // 392 is at most 432, so height = round(61.25) = 61, which stays 61 after clamping to
            // 50..90.
            height = Math.max(Math.min(height, maxHeight), 50);
            size = new b1.e_2(deviceWidth, height);
        }
        // Set on both the computed size and the preset fallback.
        size.d_2 = true;
        return size;
    }

    public final void cleanUpAd() {
        try {
            if (adView != null)
                adView.a();
            // If adContainer is null, the exception is swallowed and the finally block still runs.
            adContainer.post(new ViewTask(this, 4));
        } catch (Exception ignore) {
        } finally {
            // Cleared even when a call above throws, so the next setupAds builds a fresh banner.
            adView = null;
            hideView(findViewById(R.id.adSpace));
        }
    }

    public final boolean isAdsDisabled() {
        // Boolean.valueOf is true only for "true", ignoring case; a missing setting gives null and
        // so false.
        return Boolean.valueOf(
                Settings.System.getString(getContentResolver(), "firebase.test.lab"));
    }

    public final void setupAds() {
        if (isPro) {
            cleanUpAd();
            return;
        }
        // The banner is made once; each later call asks for a new load into it.
        if (adView == null) {
            adSize = getAdSize();
            // adSize is computed only together with a new banner, so later calls reuse it until
            // cleanUpAd clears adView.
            adContainer.addView(adView = new b1.f_2(this, adSize));
            adListener = new b1.d() {
                @Override
                public void b(b1.i_2 error) {
                    Log.i("appdev", "Banner Ad Failed: " + (String) error.c);
                }
            };
        }
        adView.b(adListener);
    }

    public final void dismissProgressDialog() {
        // The null check and clearing make repeated calls harmless, as when both
        // InterstitialAdLoader paths dismiss the dialog.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    public final void showToastResource(int stringId) {
        // Requires a view with id layout in the current content.
        View view = findViewById(R.id.layout);
        Snackbar.make(view, view.getResources().getText(stringId), Snackbar.LENGTH_SHORT).show();
    }

    public final void showMessage(String message) {
        Snackbar.make(findViewById(R.id.layout), message, Snackbar.LENGTH_SHORT).show();
    }

    public final void onPurchasesUpdated(M0.f_2 billingResult, List<Purchase> purchases) {
        // Code 0 with a non-empty list is checked one purchase at a time; code 0 with an empty
        // list falls through to the purchase_failed toast.
        if (billingResult.a == 0 && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // The first purchase whose a() contains premium_upgrade ends the method at the
                // return below, whatever b() gives. The pendingPurchase recreate at the end is
                // therefore never reached for it.
                if (purchase.a().contains("premium_upgrade")) {
                    if (purchase.b() == 1) {
                        isPro = true;
                        // Uses the static prefs; apply writes in the background, unlike the commit
                        // used for PLAYED_COUNT.
                        this.prefs.edit().putBoolean("IS_PRO",
                                isPro).apply();
                        showToastResource(R.string.restore_success);
                        // Order: persist IS_PRO, show the toast, acknowledge, drop the banner,
                        // then recreate when the purchase was launched from this screen.
                        acknowledgePurchase(purchase);
                        cleanUpAd();
                        if (pendingPurchase) {
                            // Restart this activity to show ad free screen
                            this.recreate();
                        }
                    } else if (purchase.b() == 2) {
                        try {
                            new AlertDialog.Builder(self).setTitle("Purchase Pending").setMessage(
                                    "Your purchase is pending.\n\nPlease Check mail from Google for further instructions.").setPositiveButton(
                                    "CLOSE", null).show();
                        } catch (Exception e) {
                            showMessage("Your purchase is pending.");
                        }
                    }
                    return;
                }
            }
        } else if (billingResult.a == 7) {
            // Code 7 only shows the already-owned toast; isPro is left unchanged on this path.
            showToastResource(R.string.item_already_owned);
        } else {
            showToastResource(R.string.purchase_failed);
        }
        // Reached for failed results and for lists with no matching purchase; a launched purchase
        // still recreates the activity.
        if (pendingPurchase) {
            recreate();
        }
    }

    public final void acknowledgePurchase(Purchase purchase) {
        try {
            // Only b() == 1 continues. An entry without an acknowledged key counts as acknowledged
            // because of the true default, so nothing is sent for it.
            if (purchase.b() != 1) return;
            if (!purchase.c.optBoolean("acknowledged", true)) {
                // Prefers the token key and falls back to purchaseToken.
                String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                B2.b_2 params = new B2.b_2(1);
                params.l = token;
                s2.e_2 acknowledgeListener = new s2.e_2(2);
                // The listener is created fresh for each acknowledgement; any exception on the way
                // here is swallowed, and the caller goes on to remove the banner.
                billingClient.a(params, acknowledgeListener);
            }
        } catch (Exception ignore) {
            // nothing to do
        }
    }

    public final void launchPurchaseFlow() {
        // Both must be set before a flow can start; otherwise the user sees the same message as
        // for any later failure.
        if (!billingReady || productDetails == null) {
            showMessage("Unable to initiate purchase.");
            return;
        }
        try {
            ArrayList<M0.c_2> productDetailsParamsList = new ArrayList<>();
            hk productDetailsBuilder = new hk(6, false);
            productDetailsBuilder.l = productDetails;
            // to get an offer token, call ProductDetails.getOfferDetails()
            // for a list of offers that are available to the user
            if (productDetails.a() != null) {
                productDetails.a().getClass();
                String offerToken = productDetails.a().b;
                if (offerToken != null)
                    productDetailsBuilder.m = offerToken;
            }
            M0.h_2 details = (M0.h_2) productDetailsBuilder.l;
            if (details == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            // A non-null h with no offer token throws, and the catch turns that into the failure
            // message.
            if (details.h != null && (String) productDetailsBuilder.m == null) {
                throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }
            productDetailsParamsList.add(new M0.c_2(productDetailsBuilder));

            // Set the list of products for purchase.
            V.a_2 billingFlowParamsBuilder = new V.a_2(7);
            B2.a_2 params = new B2.a_2(2);
            params.l = true;
            billingFlowParamsBuilder.m = params;
            billingFlowParamsBuilder.l = new ArrayList<>(productDetailsParamsList);
            M0.d flowParams = billingFlowParamsBuilder.j();
            M0.f_2 billingResult = billingClient.c(this, flowParams);
            // Only result code 0 returns quietly; any other code, or an exception, falls through
            // to the message below.
            if (billingResult.a == 0) return;
        } catch (Exception ignore) {
            // nothing to do
        }
        showMessage("Unable to initiate purchase.");
    }

    /**
     * Static and takes the activity explicitly; the results go to a BillingHandler for that
     * activity.
     */
    public static void queryProductDetails(PremiumActivity self) {
        // Construct the query request
        List<M0.l_2> products = new ArrayList<>();
        M0.k_2 queryProductDetailsParams = new M0.k_2();
        queryProductDetailsParams.k = "premium_upgrade";
        queryProductDetailsParams.l = "inapp"; // BillingClient.ProductType.INAPP
        products.add(new M0.l_2(queryProductDetailsParams));

        M0.j_2 queryUserdetailsParams = new M0.j_2();

        if (products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet<String> productTypes = new HashSet<>();
        for (M0.l_2 product : products) {
            // play_pass_subs entries are left out of the same-type check.
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        queryUserdetailsParams.a = com.google.android.gms.internal.play_billing.x_2.o(products);
        if (queryUserdetailsParams.a == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        // A second params object carries only the product list into the query.
        M0.j_2 params = new M0.j_2();
        params.a = queryUserdetailsParams.a;
        // Query the product details
        BillingHandler handler = new BillingHandler(self);
        self.billingClient.d(params, handler);
    }


    public final void queryPurchases() {
        // Each path below reports to the same BillingHandler, so the result handling for queries
        // and purchases is shared.
        if (!billingReady) return;
        M0.b_2 billingClient = this.billingClient;
        BillingHandler listener = new BillingHandler(this);
        // When b() is false, no query is made: a fixed result and an empty list go straight to the
        // listener.
        if (!billingClient.b()) {
            M0.f_2 billingResult = M0.y_2.k;
            billingClient.t( 2, 9, billingResult);
            com.google.android.gms.internal.play_billing.u_2 emptyList = com.google.android.gms.internal.play_billing.x_2.l;
            listener.onPurchasesUpdated(billingResult, com.google.android.gms.internal.play_billing.N_2.o);
        }
        else if (TextUtils.isEmpty("inapp")) {
            com.google.android.gms.internal.play_billing.s0.f("BillingClient", "Please provide a valid product type.");
            M0.f_2 billingResult2 = M0.y_2.f;
            billingClient.t(50, 9, billingResult2);
            com.google.android.gms.internal.play_billing.u_2 emptyList2 = com.google.android.gms.internal.play_billing.x_2.l;
            listener.onPurchasesUpdated(billingResult2, com.google.android.gms.internal.play_billing.N_2.o);
        }
        else if (M0.b_2.f(new M0.m_2(billingClient, listener), 30000L,
                new com.google.android.gms.internal.play_billing.o0_2(billingClient, 7, listener), billingClient.r(), billingClient.i()) == null) {
            // Reached when f, given 30000L, returns null; the result of g() and an empty list are
            // then passed to the listener.
            M0.f_2 billingResult3 = billingClient.g();
            billingClient.t( 25, 9, billingResult3);
            com.google.android.gms.internal.play_billing.u_2 emptyList3 = com.google.android.gms.internal.play_billing.x_2.l;
            listener.onPurchasesUpdated(billingResult3, com.google.android.gms.internal.play_billing.N_2.o);
        }
    }
}
