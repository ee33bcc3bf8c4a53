/*
 * Robolectric tests of the settings menu and the app-wide behaviour around it: theme, colour-blind
 * and fullscreen toggles, the week start, the start page, help and feedback intents, the new-year
 * greeting, back navigation, keep-screen-on, the clock label and the return to the menu after a
 * pause. Each test launches MainActivity, acts through the home menu, a dialog or the lifecycle
 * controller, and checks the prefs, the recreated activity and any dialog or intent produced.
 * Tests that need Pro use launchPro, and the rule resets the test purchase after each test.
 */
package com.meldatia.app.tictactoecalendar;

import static com.meldatia.app.tictactoecalendar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import app.ads.BaseActivity;
import app.ads.IconTextAdapter;
import com.android.billingclient.api.Purchase;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public final SharedStateReset reset = new SharedStateReset();

    /** Buys Pro through the billing stand-in; the purchases query of the first launch restores it for the second. */
    private static ActivityController<MainActivity> launchPro() {
        M0.b_2.setTestPurchase(new Purchase("premium_upgrade", Purchase.PurchaseState.PURCHASED, "t"));
        launch();
        return launch();
    }

    private static void settings(MainActivity a, int itemId) {
        menu(a, "Settings");
        // Settings opens a five-item popup, whose item ids are 1000 plus their position.
        assertEquals(5, pick(itemId).getMenu().size());
    }

    private static boolean fullscreen(MainActivity a) {
        // True only while FLAG_FULLSCREEN is set on the window.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static int icon(MainActivity a, int i) {
        return ((IconTextAdapter) ((GridView) a.findViewById(2131230921)).getAdapter()).icons[i];
    }

    private static int drawable(MainActivity a, String name) {
        // Resolves a drawable by name; an unknown name gives 0, which would fail the icon checks.
        return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
    }

    @Test
    public void darkColourBlindAndFullscreenRecreateTheScreen() {
        ActivityController<MainActivity> c = launch();
        MainActivity light = c.get();
        assertTrue(fullscreen(light));
        // Item 1001 turns dark on and recreates the activity, so the controller then returns a new
        // instance.
        settings(light, 1001);
        MainActivity dark = c.get();
        assertNotSame(light, dark);
        assertTrue(BaseActivity.prefs.getBoolean("IS_DARK", false));
        // The fullscreen flag survives the recreation.
        assertTrue(fullscreen(dark));
        assertEquals(0xFF222222, ((ColorDrawable) dark.findViewById(2131230976).getBackground()).getColor());
        assertEquals(drawable(dark, "ic_calendar_view_dark"), icon(dark, 0));
        assertEquals(drawable(dark, "ic_day_view_dark"), icon(dark, 1));

        // Item 1002 toggles colour-blind icons: the first pick switches to the _cb_dark set, the
        // second switches back.
        settings(dark, 1002);
        assertTrue(BaseActivity.prefs.getBoolean("IS_COLOR_BLIND", false));
        assertEquals(drawable(dark, "ic_calendar_view_cb_dark"), icon(c.get(), 0));
        settings(c.get(), 1002);
        assertFalse(BaseActivity.prefs.getBoolean("IS_COLOR_BLIND", true));
        assertEquals(drawable(dark, "ic_calendar_view_dark"), icon(c.get(), 0));

        // Item 1003 turns fullscreen off, and the recreated window loses the flag.
        settings(c.get(), 1003);
        assertFalse(BaseActivity.prefs.getBoolean("IS_FULLSCREEN", true));
        assertFalse(fullscreen(c.get()));
    }

    @Test
    public void mondayWeekRelabelsTheDays() {
        MainActivity a = launch().get();
        // Item 1000 toggles the Monday week start, and the first day label becomes Mo.
        settings(a, 1000);
        assertTrue(BaseActivity.prefs.getBoolean("MONDAY_WEEK", false));
        assertEquals("Week start set as Monday", snackbar(a));
        assertEquals("Mo", ((TextView) a.dayLabels.get(0)).getText().toString());
        settings(a, 1000);
        assertFalse(BaseActivity.prefs.getBoolean("MONDAY_WEEK", true));
    }

    @Test
    public void proStartPageIsUsedAtTheNextLaunch() {
        MainActivity a = launchPro().get();
        settings(a, 1004);
        assertEquals("Set Start Page", title(dialog()));
        // Looks up the list position of Day View so the test does not depend on the list order.
        int day = Arrays.asList(a.screenTitles).indexOf("Day View");
        dialog().getListView().performItemClick(null, day, day);
        // Confirming stores the screen's key, and the next launch opens on that screen.
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("DAY", BaseActivity.prefs.getString("START_PAGE", ""));
        MainActivity next = launch().get();
        assertEquals("DAY", next.currentScreen);
        assertEquals(View.VISIBLE, next.findViewById(2131230980).getVisibility());
    }

    @Test
    public void helpMailGoesToSupport() {
        MainActivity a = launch().get();
        menu(a, "Help");
        assertEquals("How to Use", title(dialog()));
        // Neutral moves from the how-to dialog to the contact form.
        button(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Contact Us", title(dialog()));
        // With the feedback box empty, confirming starts nothing.
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(a).getNextStartedActivity());

        menu(a, "Help");
        button(dialog(), DialogInterface.BUTTON_NEUTRAL);
        ((EditText) dialog().findViewById(R.id.input_feedback)).setText("hi");
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getDataString();
        // The mailto URI carries a subject and ends with the typed text as its body.
        assertTrue(uri, uri.startsWith("mailto:") && uri.contains("subject=") && uri.endsWith("body=hi"));
    }

    @Test
    public void proFeedbackRateOpensTheStore() {
        MainActivity a = launchPro().get();
        menu(a, "Feedback");
        // Positive starts a view intent bound to the store app's package and pointing at this
        // app's details page.
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        assertTrue(rate.getDataString().endsWith("details?id=" + a.getPackageName()));
    }

    @Test
    public void newYearGreetingShowsOnceInTheFirstTenDays() {
        MainActivity a = launch().get();
        BaseActivity.prefs.edit().remove("HNY_SHOWN_" + a.thisYear).commit(); // launched on Jan 1-10 it has shown
        // Month 0 with day 11 is just past the greeting window; day 10 is its last day.
        a.thisMonth = 0;
        a.todayDay = 11;
        // reset() forgets earlier dialogs, so dialog() returns null unless a new one is shown.
        ShadowAlertDialog.reset();
        a.showNewYearGreeting();
        assertNull(dialog());
        a.todayDay = 10;
        a.showNewYearGreeting();
        assertEquals("HAPPY NEW YEAR!", title(dialog()));
        // The per-year flag is what keeps the third call from showing the greeting again.
        assertTrue(BaseActivity.prefs.getBoolean("HNY_SHOWN_" + a.thisYear, false));
        ShadowAlertDialog.reset();
        a.showNewYearGreeting();
        assertNull(dialog());
    }

    @Test
    public void backReturnsToThePreviousScreen() {
        MainActivity a = launch().get();
        menu(a, "My Tasks");
        assertEquals("TASKS", a.currentScreen);
        // The back press is sent as a down event followed by an up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("MENU", a.currentScreen);
        assertEquals(View.VISIBLE, a.findViewById(2131230977).getVisibility());
    }

    @Test
    public void screenStaysOnUntilThreeMinutesIdle() {
        MainActivity a = launch().get();
        assertTrue(a.keepScreenView.getKeepScreenOn());
        // 190 s passes the three-minute idle limit with some margin.
        idleFor(Duration.ofSeconds(190));
        assertFalse(a.keepScreenView.getKeepScreenOn());
        // Any user interaction turns keep-screen-on back on.
        a.onUserInteraction();
        assertTrue(a.keepScreenView.getKeepScreenOn());
    }

    @Test
    public void clockLabelShowsTheTime() throws InterruptedException {
        MainActivity a = launch().get();
        TextView clock = a.findViewById(2131231253);
        // Clearing the label lets the loop tell when the timer has written to it.
        clock.setText("");
        SimpleDateFormat hm = new SimpleDateFormat("h:mm");
        String before = hm.format(new Date());
        for (int i = 0; i < 100 && clock.getText().length() == 0; i++) { // the Timer's first run is after 1 s
            Thread.sleep(100);
            idle();
        }
        String shown = clock.getText().toString();
        // Either the minute seen before polling or the minute after is accepted, since the minute
        // can roll over during up to ten seconds of polling.
        assertTrue(shown, shown.equals(before) || shown.equals(hm.format(new Date())));
    }

    @Test
    public void menuReturnsAfterTenMinutesAwayForNonPro() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        a.showTasks();
        c.pause();
        // Five minutes away keeps the current screen.
        a.pausedAt = System.currentTimeMillis() - 5 * 60000L;
        c.resume();
        assertEquals("TASKS", a.currentScreen);
        c.pause();
        // Eleven minutes away, past the ten-minute limit, sends a non-Pro user back to the menu.
        a.pausedAt = System.currentTimeMillis() - 11 * 60000L;
        c.resume();
        assertEquals("MENU", a.currentScreen);

        ActivityController<MainActivity> p = launchPro();
        p.get().showTasks();
        p.pause();
        // With Pro, even an hour away keeps the current screen.
        p.get().pausedAt = System.currentTimeMillis() - 60 * 60000L;
        p.resume();
        assertEquals("TASKS", p.get().currentScreen);
    }
}
