/*
 * Runs MainActivity against a local ConfigServer that serves files from a temporary folder; its
 * URL reaches the app through system properties set before each test. Each test writes config or
 * ads files, launches, then calls settle, which joins the RemoteConfigThread and AdLoaderThread
 * instances and runs what they posted until none remain. Purchases are supplied through
 * setTestPurchase before the flows that read them. Ad timing is checked through
 * LAST_INTERSTITIAL_TIME, and Pro state through IS_PRO in BaseActivity.prefs.
 */
package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import app.ads.AdLoaderThread;
import app.ads.BaseActivity;
import app.ads.IconTextAdapter;
import app.ads.RemoteConfigThread;
import com.android.billingclient.api.Purchase;
import configserver.ConfigServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 25-27: Pro upgrade through the billing stand-in, ads and consent, remote config and promo. */
@RunWith(RobolectricTestRunner.class)
public class ProTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();
    /**
     * Root folder served by the server; the file helper writes into it.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private final ConfigServer server = new ConfigServer();
    private String base;
    private ActivityController<MainActivity> ctl;

    @Before
    public void serve() throws Exception {
        // start returns the base URL; the app reads its config from there and its promo list from
        // base plus "/ads", the file written as "ads".
        base = server.start(dir.getRoot());
        System.setProperty("config.base.url", base);
        System.setProperty("config.fallback.url", base + "/ads");
    }

    @After
    public void stop() {
        // Stops the server after each test, so every test starts its own.
        server.stop();
    }

    private MainActivity start() throws Exception {
        // The controller is kept so tests can pause and resume, and can read a recreated activity
        // through ctl.get().
        ctl = launch();
        settle();
        return ctl.get();
    }

    /** Lets the config and promo threads end, then runs what they posted. */
    private static void settle() throws Exception {
        // Repeats because running posted work can start new threads; a pass that finds no such
        // thread ends the loop.
        for (boolean waited = true; waited; ) {
            waited = false;
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t instanceof RemoteConfigThread || t instanceof AdLoaderThread) {
                    // Waits up to ten seconds per thread; the assertion fails the test instead of
                    // letting a stuck thread go unnoticed.
                    t.join(10000);
                    assertFalse(t.isAlive());
                    waited = true;
                }
            idle();
        }
    }

    private void file(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    private static boolean shown(String title) {
        // Searches every dialog shown so far, not only the latest, for one still showing with
        // exactly this title.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return true;
        return false;
    }

    private static long lastInterstitial() {
        // A value of 0 means no interstitial time has been recorded.
        return BaseActivity.prefs.getLong("LAST_INTERSTITIAL_TIME", 0L);
    }

    @Test
    public void upgradeFromTheMenuEndsUnpaidAndStaysNonPro() throws Exception {
        MainActivity main = start();
        assertNull(shadowOf(main).getNextStartedActivity()); // the review request launches nothing
        assertTrue(main.billingReady);
        assertNotNull(main.productDetails);
        StringBuilder shown = new StringBuilder(); // the snackbar goes when the screen is recreated
        ((ViewGroup) main.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            // Records the text of each view added to the content, so the snackbar is captured
            // before recreation removes it.
            public void onChildViewAdded(View parent, View child) { shown.append(text(child)); }
            public void onChildViewRemoved(View parent, View child) {}
        });
        // With no test purchase set, the upgrade fails, the activity is recreated, and it stays
        // non-Pro with ads.
        menu(main, "Upgrade");
        assertEquals(main.getString(R.string.purchase_failed), shown.toString().trim());
        MainActivity again = ctl.get();
        assertTrue(again != main && !again.isPro);
        assertFalse(BaseActivity.prefs.getBoolean("IS_PRO", false));
        assertEquals(View.VISIBLE, again.findViewById(R.id.adSpace).getVisibility());
    }

    @Test
    public void startPageUpgradeWithATestPurchaseTurnsProOn() throws Exception {
        MainActivity main = start();
        Purchase purchase = new Purchase("premium_upgrade", Purchase.PurchaseState.PURCHASED, "t");
        // Set before the flow, so the purchase started from the start-page offer completes as
        // bought.
        M0.b_2.setTestPurchase(purchase);
        menu(main, "Settings");
        // Item 1004 is the Pro-only start-page setting, which offers the upgrade.
        pick(1004);
        AlertDialog offer = dialog();
        assertEquals("Set Start Page (Pro)", title(offer));
        button(offer, DialogInterface.BUTTON_POSITIVE);
        assertTrue(BaseActivity.prefs.getBoolean("IS_PRO", false));
        // A completed purchase is also acknowledged.
        assertTrue(purchase.c.optBoolean("acknowledged"));
        MainActivity pro = ctl.get();
        assertTrue(pro != main && pro.isPro);
        assertTrue(text(pro.findViewById(2131231245)).contains(" Pro"));
        assertEquals(2131165416, ((IconTextAdapter) ((GridView) pro.findViewById(2131230921)).getAdapter()).icons[7]);
        assertEquals(View.GONE, pro.findViewById(R.id.adSpace).getVisibility());
        // With Pro on, no interstitial is attempted, so no time is recorded.
        pro.maybeShowInterstitialAd();
        assertFalse(BaseActivity.prefs.contains("LAST_INTERSTITIAL_TIME"));
    }

    @Test
    public void nonProLaunchStartsAdsAndTheConfiguredGapSpacesInterstitials() throws Exception {
        file("config", "MIN_AD_GAP_MINS=1\n");
        MainActivity main = start();
        // MIN_AD_GAP_MINS from the served config sets the gap in minutes.
        assertEquals(1L, main.adGapMinutes);
        assertTrue(main.initStarted.get());
        int bannerHeight = main.getAdSize().a(main);
        assertTrue(bannerHeight > 0);
        // The banner container is sized to the banner height.
        assertEquals(bannerHeight, ((ViewGroup) main.findViewById(R.id.adContainer)).getChildAt(0).getHeight());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adSpace).getVisibility());
        menu(main, "Calendar"); // the first check only starts the gap
        long first = lastInterstitial();
        assertTrue(Math.abs(System.currentTimeMillis() - first) < 5000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Backdating the last interstitial by two minutes makes the one-minute gap due, so the
        // next back press starts a load.
        store("LAST_INTERSTITIAL_TIME", first - 120000);
        main.onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // The time is recorded when the load starts, not when an ad appears.
        assertTrue(lastInterstitial() >= first);
        idle(); // the load ends with no fill
        assertFalse(loading.isShowing());
        assertNull(main.interstitialAd);
    }

    @Test
    public void configDrivesTheUpdatePromptAndThePromoInTheExitDialog() throws Exception {
        file("config", "LAST_VER_CODE=2\nSHOW_UPDATE_DIALOG=Y\nSHOW_EXIT_DIALOG=Y\n");
        // The promo line points at an image the server also serves; a 4 by 4 PNG is written for
        // it.
        file("ads", "com.example.promo G " + base + "/img/p.png\n");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir.newFolder("img"), "p.png"));
        MainActivity main = start();
        assertEquals("Update Available!", title(dialog()));
        assertTrue(BaseActivity.prefs.getLong("LAST_UPDATE_TIME_MS", 0) > 0);
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // Dismissing the prompt records the version it was shown for.
        assertEquals(2, BaseActivity.prefs.getInt("LAST_UPDATE_VERSION_CODE", 0));
        assertTrue(main.adEligible);
        boolean promo = main.exitBanner.packageName.equals("com.example.promo");
        // The exit banner is either the promo with its image loaded or, if the promo was not
        // taken, the fallback kind.
        assertTrue(promo ? main.exitBanner.image != null : main.exitBanner.kind == 2131165356);
        // Moves the start 11 seconds back, so the back press comes at least 11 seconds after
        // launch.
        main.startTime -= 11000;
        main.onBackPressed();
        AlertDialog exit = dialog();
        assertTrue(exit.isShowing());
        assertNotNull(((ImageView) exit.findViewById(2131230945)).getDrawable());
        // This view only closes the exit dialog; the activity keeps running.
        exit.findViewById(2131230944).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pendingPurchaseShowsItsDialogAndGivesNoPro() throws Exception {
        MainActivity main = start();
        M0.b_2.setTestPurchase(new Purchase("premium_upgrade", 2, "t")); // pending
        menu(main, "Upgrade");
        assertEquals("Purchase Pending", title(dialog()));
        // Pausing and resuming queries purchases again; a pending one still gives no Pro and no
        // recreation.
        ctl.pause().resume();
        settle();
        assertTrue(ctl.get() == main && !main.isPro);
        assertFalse(BaseActivity.prefs.getBoolean("IS_PRO", false));
    }

    @Test
    public void ownedPurchaseGatesAdsPromoAndStartPageAndItsLossRevokesPro() throws Exception {
        file("config", "SHOW_EXIT_DIALOG=Y\n");
        M0.b_2.setTestPurchase(new Purchase("premium_upgrade", Purchase.PurchaseState.PURCHASED, "t"));
        // The owned purchase is found after billing setup, and IS_PRO is saved before the second
        // launch reads it.
        start(); // the purchases query after billing setup restores Pro
        assertTrue(BaseActivity.prefs.getBoolean("IS_PRO", false));
        store("START_PAGE", "DAY");
        MainActivity pro = start(); // next launch
        assertTrue(pro.isPro && pro.adEligible);
        // As Pro, ads are never initialized and no exit banner is loaded, though the app stays
        // eligible.
        assertFalse(pro.initStarted.get());
        assertNull(pro.exitBanner);
        assertEquals(View.GONE, pro.findViewById(R.id.adSpace).getVisibility());
        M0.b_2.setTestPurchase(null);
        // With the purchase gone, the resume query revokes Pro in memory and in preferences.
        ctl.pause().resume();
        settle();
        assertFalse(pro.isPro || BaseActivity.prefs.getBoolean("IS_PRO", true));
        assertEquals("MENU", start().currentScreen); // START_PAGE is not used without Pro
    }

    @Test
    public void updatePromptOncePerVersionAndEvery72Hours() throws Exception {
        file("config", "LAST_VER_CODE=2\nSHOW_UPDATE_DIALOG=Y\n");
        // Version 2 has already been prompted, so config version 2 shows nothing.
        store("LAST_UPDATE_VERSION_CODE", 2); // version 2 already prompted
        start();
        assertFalse(shown("Update Available!"));
        file("config", "LAST_VER_CODE=3\nSHOW_UPDATE_DIALOG=Y\n");
        // Version 3 is new, but the last prompt was 71 hours ago, which is under 72 hours, so no
        // prompt appears.
        long recent = System.currentTimeMillis() - 71 * 3600000L;
        store("LAST_UPDATE_TIME_MS", recent);
        ctl.pause().resume();
        settle();
        assertFalse(shown("Update Available!"));
        // Two hours earlier puts the last prompt 73 hours back, which is past 72, so the prompt
        // shows.
        store("LAST_UPDATE_TIME_MS", recent - 2 * 3600000L);
        ctl.pause().resume();
        settle();
        assertTrue(shown("Update Available!"));
    }

    @Test
    public void interstitialIsDueOnlyAfterAWholeNonZeroGap() throws Exception {
        MainActivity main = start();
        long now = System.currentTimeMillis();
        // A gap of 0 never shows an ad, even after 24 hours; gap 5 with 4 minutes passed is not
        // yet due, and with 5 minutes it is.
        long[][] cases = {{0, 24 * 60}, {5, 4}, {5, 5}}; // gap minutes, minutes since the last one
        for (long[] c : cases) {
            main.adGapMinutes = c[0];
            store("LAST_INTERSTITIAL_TIME", now - c[1] * 60000);
            main.maybeShowInterstitialAd();
            assertEquals(c[0] == 5 && c[1] == 5, ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        }
        // Only the due case records a time, and it is at or after the time taken before the loop.
        assertTrue(lastInterstitial() >= now);
    }

    @Test
    public void consentDialogShowsOnlyWithoutTheNeededConsents() throws Exception {
        SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        tcf.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1011")
                .putString("IABTCF_VendorConsents", new String(new char[754]).replace('\0', '0') + "1").commit();
        MainActivity main = start();
        // With these consents the initializing dialog is not shown and ads keep their space.
        assertFalse(shown(main.getString(R.string.initializing)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adSpace).getVisibility());
        tcf.edit().putString("IABTCF_PurposeConsents", "1001").commit(); // purpose 3 refused
        main = start();
        assertTrue(shown(main.getString(R.string.initializing)));
        AlertDialog consent = dialog();
        // Without the needed consents the dialog offers to go without ads, and the ad space is
        // hidden meanwhile.
        assertEquals(main.getString(R.string.dont_show_ads), consent.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.adSpace).getVisibility());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Choosing no ads clears the stored consent keys and recreates the activity.
        assertFalse(tcf.contains("IABTCF_gdprApplies"));
        assertTrue(ctl.get() != main);
    }

    @Test
    public void aBadConfigLineDropsOnlyItsOwnSetting() throws Exception {
        // The gap value is not a number, so only that setting falls back to 0, and the exit-dialog
        // line still applies.
        file("config", "MIN_AD_GAP_MINS=x\nSHOW_EXIT_DIALOG=Y\n");
        MainActivity main = start();
        assertEquals(0L, main.adGapMinutes);
        assertTrue(main.adEligible);
        assertEquals(2131165356, main.exitBanner.kind); // promo list unreachable: the fallback banner
    }
}
