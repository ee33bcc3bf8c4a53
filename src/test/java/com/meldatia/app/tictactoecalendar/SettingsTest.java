package com.meldatia.app.tictactoecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.ads.AdLoaderThread;
import app.ads.BaseActivity;
import app.ads.IconTextAdapter;
import app.ads.RemoteConfigThread;
import com.android.billingclient.api.Purchase;
import configserver.ConfigServer;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();
    private ConfigServer server;

    @Before
    public void noNetwork() {
        System.setProperty("config.base.url", "http://127.0.0.1:9");
        System.setProperty("config.fallback.url", "http://127.0.0.1:9/ads");
    }

    @After
    public void unpaid() {
        M0.b_2.setTestPurchase(null);
        if (server != null)
            server.stop();
    }

    private void serve(String config) throws Exception {
        File dir = Files.createTempDirectory("config").toFile();
        Files.writeString(new File(dir, "config").toPath(), config);
        String base = (server = new ConfigServer()).start(dir);
        System.setProperty("config.base.url", base);
        System.setProperty("config.fallback.url", base + "/ads");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the config threads onResume started, then runs what they posted. */
    private static void configRead() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof RemoteConfigThread || t instanceof AdLoaderThread)
                t.join(10000);
        idle();
    }

    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    private static ActivityController<MainActivity> launchPro() {
        M0.b_2.setTestPurchase(new Purchase("premium_upgrade", Purchase.PurchaseState.PURCHASED, "t"));
        launch();
        return launch();
    }

    private static void tapMenu(MainActivity a, String label) {
        GridView grid = a.findViewById(2131230921);
        IconTextAdapter adapter = (IconTextAdapter) grid.getAdapter();
        int i = Arrays.asList(adapter.labels).indexOf(label);
        grid.performItemClick(adapter.getView(i, null, grid), i, i);
        idle();
    }

    private static void settings(MainActivity a, int itemId) {
        tapMenu(a, "Settings");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(5, popup.getMenu().size());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static String snackbar(MainActivity a) {
        TextView t = a.findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static boolean fullscreen(MainActivity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static int icon(MainActivity a, int i) {
        return ((IconTextAdapter) ((GridView) a.findViewById(2131230921)).getAdapter()).icons[i];
    }

    private static int drawable(MainActivity a, String name) {
        return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
    }

    @Test
    public void welcomeHelpShowsOnlyOnTheFirstRun() {
        launch();
        AlertDialog welcome = dialog();
        assertEquals("How to Use", title(welcome));
        assertTrue(shadowOf(welcome).getMessage().toString().startsWith("Welcome to Task Calendar!"));
        assertEquals("GOT IT", welcome.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(BaseActivity.prefs2.getBoolean("HELP_INTRO_SHOWN", false));
        assertFalse(BaseActivity.prefs2.getBoolean("IS_BACK_KEY_EXIT_USER", true));
        ShadowAlertDialog.reset();
        launch();
        assertNull(dialog());
    }

    @Test
    public void darkColourBlindAndFullscreenRecreateTheScreen() {
        ActivityController<MainActivity> c = launch();
        MainActivity light = c.get();
        assertTrue(fullscreen(light));
        settings(light, 1001);
        MainActivity dark = c.get();
        assertNotSame(light, dark);
        assertTrue(BaseActivity.prefs2.getBoolean("IS_DARK", false));
        assertTrue(fullscreen(dark));
        assertEquals(0xFF222222, ((ColorDrawable) dark.findViewById(2131230976).getBackground()).getColor());
        assertEquals(drawable(dark, "ic_calendar_view_dark"), icon(dark, 0));
        assertEquals(drawable(dark, "ic_day_view_dark"), icon(dark, 1));

        settings(dark, 1002);
        assertTrue(BaseActivity.prefs2.getBoolean("IS_COLOR_BLIND", false));
        assertEquals(drawable(dark, "ic_calendar_view_cb_dark"), icon(c.get(), 0));
        settings(c.get(), 1002);
        assertFalse(BaseActivity.prefs2.getBoolean("IS_COLOR_BLIND", true));
        assertEquals(drawable(dark, "ic_calendar_view_dark"), icon(c.get(), 0));

        settings(c.get(), 1003);
        assertFalse(BaseActivity.prefs2.getBoolean("IS_FULLSCREEN", true));
        assertFalse(fullscreen(c.get()));
    }

    @Test
    public void mondayWeekRelabelsTheDays() {
        MainActivity a = launch().get();
        settings(a, 1000);
        assertTrue(BaseActivity.prefs2.getBoolean("MONDAY_WEEK", false));
        assertEquals("Week start set as Monday", snackbar(a));
        assertEquals("Mo", ((TextView) a.dayLabels.get(0)).getText().toString());
        settings(a, 1000);
        assertFalse(BaseActivity.prefs2.getBoolean("MONDAY_WEEK", true));
    }

    @Test
    public void proStartPageIsUsedAtTheNextLaunch() {
        MainActivity a = launchPro().get();
        settings(a, 1004);
        assertEquals("Set Start Page", title(dialog()));
        int day = Arrays.asList(a.screenTitles).indexOf("Day View");
        dialog().getListView().performItemClick(null, day, day);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("DAY", BaseActivity.prefs2.getString("START_PAGE", ""));
        MainActivity next = launch().get();
        assertEquals("DAY", next.currentScreen);
        assertEquals(View.VISIBLE, next.findViewById(2131230980).getVisibility());
    }

    @Test
    public void nonProStartPageOffersTheUpgrade() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        settings(a, 1004);
        assertEquals("Set Start Page (Pro)", title(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(a, c.get()); // the purchase flow ran and ended: the screen is recreated
        assertFalse(c.get().isPro);
        assertFalse(BaseActivity.prefs2.getBoolean("IS_PRO", false));
        BaseActivity.saveString("START_PAGE", "DAY");
        assertEquals("MENU", launch().get().currentScreen);
    }

    @Test
    public void helpMailGoesToSupport() {
        MainActivity a = launch().get();
        tapMenu(a, "Help");
        assertEquals("How to Use", title(dialog()));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Contact Us", title(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(a).getNextStartedActivity());

        tapMenu(a, "Help");
        press(DialogInterface.BUTTON_NEUTRAL);
        ((EditText) dialog().findViewById(R.id.input_feedback)).setText("hi");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getDataString();
        assertTrue(uri, uri.startsWith("mailto:") && uri.contains("subject=") && uri.endsWith("body=hi"));
    }

    @Test
    public void proFeedbackRateOpensTheStore() {
        MainActivity a = launchPro().get();
        tapMenu(a, "Feedback");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        assertTrue(rate.getDataString().endsWith("details?id=" + a.getPackageName()));
    }

    @Test
    public void calendarHelpDemoRunsTheAnimation() {
        MainActivity a = launch().get();
        tapMenu(a, "Calendar");
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Calendar Help", title(dialog()));
        press(DialogInterface.BUTTON_NEUTRAL);
        LinearLayout layout = (LinearLayout) shadowOf(dialog()).getView();
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) layout.getChildAt(0)).getBackground();
        assertTrue(animation.isRunning());
    }

    @Test
    public void newYearGreetingShowsOnceInTheFirstTenDays() {
        MainActivity a = launch().get();
        BaseActivity.prefs2.edit().remove("HNY_SHOWN_" + a.thisYear).commit(); // launched on Jan 1-10 it has shown
        a.thisMonth = 0;
        a.todayDay = 11;
        ShadowAlertDialog.reset();
        a.showNewYearGreeting();
        assertNull(dialog());
        a.todayDay = 10;
        a.showNewYearGreeting();
        assertEquals("HAPPY NEW YEAR!", title(dialog()));
        assertTrue(BaseActivity.prefs2.getBoolean("HNY_SHOWN_" + a.thisYear, false));
        ShadowAlertDialog.reset();
        a.showNewYearGreeting();
        assertNull(dialog());
    }

    @Test
    public void updatePromptOncePerVersionAndEvery72Hours() throws Exception {
        serve("LAST_VER_CODE=2\nSHOW_UPDATE_DIALOG=Y\n");
        ActivityController<MainActivity> c = launch();
        configRead();
        assertEquals("Update Available!", title(dialog()));
        assertTrue(BaseActivity.prefs2.getLong("LAST_UPDATE_TIME_MS", 0) > 0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, BaseActivity.prefs2.getInt("LAST_UPDATE_VERSION_CODE", 0));
        ShadowAlertDialog.reset();
        BaseActivity.prefs2.edit().putLong("LAST_UPDATE_TIME_MS", 0).commit();
        c.pause().resume();
        configRead();
        assertNull(dialog());

        server.stop();
        serve("LAST_VER_CODE=3\nSHOW_UPDATE_DIALOG=Y\n");
        long recent = System.currentTimeMillis() - 71 * 3600000L;
        BaseActivity.prefs2.edit().putLong("LAST_UPDATE_TIME_MS", recent).commit();
        c.pause().resume();
        configRead();
        assertNull(dialog());
        BaseActivity.prefs2.edit().putLong("LAST_UPDATE_TIME_MS", recent - 2 * 3600000L).commit();
        c.pause().resume();
        configRead();
        assertEquals("Update Available!", title(dialog()));
    }

    @Test
    public void backReturnsToThePreviousScreen() {
        MainActivity a = launch().get();
        tapMenu(a, "My Tasks");
        assertEquals("TASKS", a.currentScreen);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("MENU", a.currentScreen);
        assertEquals(View.VISIBLE, a.findViewById(2131230977).getVisibility());

        a.showCalendar();
        a.imgMoreClicked(null);
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(1001));
        assertEquals("REPORTS", a.currentScreen);
        a.onBackPressed();
        assertEquals("CALENDAR", a.currentScreen);
    }

    @Test
    public void backOnTheMenuShowsTheExitDialogToNonPro() throws Exception {
        serve("SHOW_EXIT_DIALOG=Y\n");
        MainActivity a = launch().get();
        configRead();
        a.startTime = System.currentTimeMillis() - 11000;
        ShadowAlertDialog.reset();
        a.onBackPressed();
        AlertDialog exit = dialog();
        assertTrue(exit.isShowing());
        ImageView banner = exit.findViewById(2131230945);
        assertEquals(2131165356, shadowOf(banner.getDrawable()).getCreatedFromResId());
        exit.findViewById(2131230944).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void screenStaysOnUntilThreeMinutesIdle() {
        MainActivity a = launch().get();
        assertTrue(a.keepScreenView.getKeepScreenOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
        assertFalse(a.keepScreenView.getKeepScreenOn());
        a.onUserInteraction();
        assertTrue(a.keepScreenView.getKeepScreenOn());
    }

    @Test
    public void clockLabelShowsTheTime() throws InterruptedException {
        MainActivity a = launch().get();
        TextView clock = a.findViewById(2131231253);
        clock.setText("");
        SimpleDateFormat hm = new SimpleDateFormat("h:mm");
        String before = hm.format(new Date());
        Thread.sleep(1300);
        idle();
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(hm.format(new Date())));
    }

    @Test
    public void menuReturnsAfterTenMinutesAwayForNonPro() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        a.showTasks();
        c.pause();
        a.pausedAt = System.currentTimeMillis() - 5 * 60000L;
        c.resume();
        assertEquals("TASKS", a.currentScreen);
        c.pause();
        a.pausedAt = System.currentTimeMillis() - 11 * 60000L;
        c.resume();
        assertEquals("MENU", a.currentScreen);

        ActivityController<MainActivity> p = launchPro();
        p.get().showTasks();
        p.pause();
        p.get().pausedAt = System.currentTimeMillis() - 60 * 60000L;
        p.resume();
        assertEquals("TASKS", p.get().currentScreen);
    }
}
